/*
 * Runs a turn-based fight between the player's side and a group of computer-controlled enemies.
 * The enemies come either from a map group's random spawn table or from a fixed list tied to a
 * focused NPC. The constructors only build EmenySprite objects. StageRun then drives a status-code
 * state machine: initFight creates the PlayerVsNpcBout and places both sides; menu key handlers
 * and autoFight turn choices into bout actions; status 100 pulls the attack logs for animation;
 * and status 103 ends the fight and returns to the previous stage. Most methods delegate to the
 * shared bout, and synchrodata reports the outcome through GameLogic's request listener.
 */
package jallano.stage;

import game.Alert;
import game.MySprite;
import game.Stage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jallano.GameLogic;
import jallano.fight.FightAtt;
import jallano.fight.FightLogic;
import jallano.fight.PlayerVsNpcBout;
import jallano.fight.SkillEffect;
import jallano.fight.bean.Counter;
import jallano.item.Paragraph;
import jallano.obj.Point;
import jallano.obj.Skill;
import jallano.sprite.CortegeSprite;
import jallano.sprite.Emeny;
import jallano.sprite.EmenySprite;
import jallano.sprite.GroupSprite;
import jallano.sprite.HumanSprite;
import jallano.sprite.NPCSprite;

import util.Resources;
import util.StringUtils;
import util.Tools;

public class PlayerVsNpcStage extends FightStage {
	/**
	 * The fight engine for this stage. It is null until initFight succeeds and is cleared again at
	 * status 103, so the methods that delegate to it are only valid between those points.
	 */
	private PlayerVsNpcBout bout;
	/**
	 * Only the group constructor sets this. It stays null for NPC fights, which is why initFight
	 * and the status 103 teardown check it before recording a dead time.
	 */
	private GroupSprite gs;
	/**
	 * Holds the EmenySprite list built by a constructor. initFight reads it once and passes it to
	 * FightLogic to create the bout.
	 */
	private Vector npcSpriteGroup;
	/**
	 * Only the NPC constructor sets this. After a win it is used to replay an action on the NPC,
	 * to reactivate it in WorldStage, and to send its id in synchrodata.
	 */
	private MySprite focusNPC;

	/**
	 * Builds a fight of type 0 from a map group. Each enemy config row is rolled on its own, so
	 * the resulting group can have anywhere from none to all of the configured enemies.
	 */
	public PlayerVsNpcStage(Stage perStage, GroupSprite gs) {
		super(perStage, 0);
		this.gs = gs;
		// Runs before getEmenyConfig is read, on the group sprite the caller passed in.
		gs.initSprite();
		int[][] emenyConfig = gs.getEmenyConfig();
		npcSpriteGroup = new Vector();
		for (int i = 0; i < emenyConfig.length; i++) {
			// Each row is read as an enemy id in column 0 and two arguments for Tools.randomResult
			// in columns 1 and 2. The enemy is added only when that call returns true. If every
			// roll fails, npcSpriteGroup stays empty, and initFight returns to the previous stage
			// instead of fighting.
			if (Tools.randomResult(emenyConfig[i][1], emenyConfig[i][2])) {
				// The table is keyed by the id as a decimal string, so row value 12 looks up the
				// key "12".
				Emeny emeny = (Emeny) GameLogic.groupEmenyTable
						.get(String.valueOf(emenyConfig[i][0]));
				EmenySprite emenySprite = new EmenySprite(21, 38);
				emenySprite.setResArray(emeny.getResArray());

				// Checks the enemy's resources against the sprite's actions before any stats are
				// copied or the default motion is set.
				Resources.checkRoleConfig(emeny.getResArray(), emenySprite
						.spriteHasAction(), true, 2);

				// Copies every combat stat field by field from the Emeny template onto its own
				// sprite, so stat changes during the fight land on the sprite.
				emenySprite.setId(emeny.getId());
				emenySprite.setRealHeadId(gs.getRealHeadId());
				emenySprite.setLvl(emeny.getLevel());
				emenySprite.setName(emeny.getName());
				emenySprite.setHp(emeny.getHp());
				emenySprite.setMp(emeny.getMp());
				emenySprite.setSp(emeny.getSp());
				emenySprite.setAp(emeny.getAp());
				emenySprite.setHp_p(emeny.getHp_p());
				emenySprite.setMp_p(emeny.getMp_p());
				emenySprite.setSp_p(emeny.getSp_p());
				emenySprite.setAp_p(emeny.getAp_p());
				emenySprite.setHp_ini(emeny.getHpIni());
				emenySprite.setMp_ini(emeny.getMpIni());
				emenySprite.setSp_ini(emeny.getSpIni());
				emenySprite.setAp_ini(emeny.getApIni());
				emenySprite.setHp_max(emeny.getHp_max());
				emenySprite.setMp_max(emeny.getMp_max());
				emenySprite.setCzl(emeny.getCzl());

				emenySprite.setR_mz(emeny.getR_mz());
				emenySprite.setR_bj(emeny.getR_bj());
				emenySprite.setR_fj(emeny.getR_fj());
				emenySprite.setR_zm(emeny.getR_zm());
				emenySprite.setR_mf(emeny.getR_mf());
				emenySprite.setR_fz(emeny.getR_fz());
				emenySprite.setR_hb(emeny.getR_hb());
				emenySprite.setR_lj(emeny.getR_lj());
				emenySprite.setLj_count(emeny.getLj_count());
				emenySprite.setK_wl(emeny.getK_wl());
				emenySprite.setK_xj(emeny.getK_xj());
				emenySprite.setK_luan(emeny.getK_luan());
				emenySprite.setK_wei(emeny.getK_wei());
				emenySprite.setK_suo(emeny.getK_suo());
				emenySprite.setK_sha(emeny.getK_sha());
				emenySprite.setK_yao(emeny.getK_yao());
				emenySprite.setK_du(emeny.getK_du());
				emenySprite.setK_ll(emeny.getK_ll());
				emenySprite.setSkill(emeny.getSkill());

				emenySprite.setRoletype(emeny.getRoleType());
				emenySprite.setAttackEffectType(emeny.getFightType());
				emenySprite.setSort(emeny.getSort());
				emenySprite.setCanCatch(emeny.isCanCatch());
				// Starts the default motion last, after the resources and all stats are in place.
				emenySprite.initDefault(GameLogic.actionName[0], true);
				npcSpriteGroup.addElement(emenySprite);
			}
		}
	}

	/**
	 * Builds a fight of type 1 against a fixed enemy list. Unlike the group constructor, every
	 * element of the array becomes a sprite, with no random roll.
	 */
	public PlayerVsNpcStage(Stage perStage, Emeny[] emeny, MySprite focusNPC) {
		super(perStage, 1);
		this.focusNPC = focusNPC;
		npcSpriteGroup = new Vector();
		for (int i = 0; i < emeny.length; i++) {
			EmenySprite emenySprite = new EmenySprite(21, 38);
			emenySprite.setResArray(emeny[i].getResArray());

			Resources.checkRoleConfig(emeny[i].getResArray(), emenySprite
					.spriteHasAction(), true, 2);

			emenySprite.setId(emeny[i].getId());
			// Every enemy in this fight shares the focused NPC's head id instead of using its own.
			emenySprite.setRealHeadId(focusNPC.getRealHeadId());
			emenySprite.setLvl(emeny[i].getLevel());
			emenySprite.setName(emeny[i].getName());
			emenySprite.setHp(emeny[i].getHp());
			emenySprite.setMp(emeny[i].getMp());
			emenySprite.setSp(emeny[i].getSp());
			emenySprite.setAp(emeny[i].getAp());
			emenySprite.setHp_p(emeny[i].getHp_p());
			emenySprite.setMp_p(emeny[i].getMp_p());
			emenySprite.setSp_p(emeny[i].getSp_p());
			emenySprite.setAp_p(emeny[i].getAp_p());
			emenySprite.setHp_ini(emeny[i].getHpIni());
			emenySprite.setMp_ini(emeny[i].getMpIni());
			emenySprite.setSp_ini(emeny[i].getSpIni());
			emenySprite.setAp_ini(emeny[i].getApIni());
			emenySprite.setHp_max(emeny[i].getHp_max());
			emenySprite.setMp_max(emeny[i].getMp_max());
			emenySprite.setCzl(emeny[i].getCzl());

			emenySprite.setR_mz(emeny[i].getR_mz());
			emenySprite.setR_bj(emeny[i].getR_bj());
			emenySprite.setR_fj(emeny[i].getR_fj());
			emenySprite.setR_zm(emeny[i].getR_zm());
			emenySprite.setR_mf(emeny[i].getR_mf());
			emenySprite.setR_fz(emeny[i].getR_fz());
			emenySprite.setR_hb(emeny[i].getR_hb());
			emenySprite.setR_lj(emeny[i].getR_lj());
			emenySprite.setLj_count(emeny[i].getLj_count());
			emenySprite.setK_wl(emeny[i].getK_wl());
			emenySprite.setK_xj(emeny[i].getK_xj());
			emenySprite.setK_luan(emeny[i].getK_luan());
			emenySprite.setK_wei(emeny[i].getK_wei());
			emenySprite.setK_suo(emeny[i].getK_suo());
			emenySprite.setK_sha(emeny[i].getK_sha());
			emenySprite.setK_yao(emeny[i].getK_yao());
			emenySprite.setK_du(emeny[i].getK_du());
			emenySprite.setK_ll(emeny[i].getK_ll());
			emenySprite.setSkill(emeny[i].getSkill());

			emenySprite.setRoletype(emeny[i].getRoleType());
			emenySprite.setSort(emeny[i].getSort());
			emenySprite.setCanCatch(emeny[i].isCanCatch());
			emenySprite.setAttackEffectType(emeny[i].getFightType());
			emenySprite.initDefault(GameLogic.actionName[0], true);
			npcSpriteGroup.addElement(emenySprite);
		}
	}

	/**
	 * Called from StageRun at status -101. It either aborts back to the previous stage or creates
	 * the bout, places both sides, and hands the first turn to autoFight.
	 */
	public void initFight() {
		// Aborts when a data-verify warning is pending or no enemy survived the spawn rolls. In
		// the group case the group sprite is still stamped and added to GameLogic.deadSprite, so
		// it is handled as if its fight had ended.
		if (GameLogic.dataVerifyWaring != null || npcSpriteGroup == null
				|| npcSpriteGroup.size() <= 0) {
			if (gs != null) {
				gs.setDeadTime(System.currentTimeMillis());
				GameLogic.deadSprite.addElement(gs);
			}
			this.canvasControlListener.setCurrentStage(perStage);
			if (GameLogic.dataVerifyWaring != null) {
				this.canvasControlListener.showAlert(new Alert(
						GameLogic.dataVerifyWaring, 1, this));
			}
			return;
		}
		// The fight works on a clone, so HP and MP changes during the bout stay off the world
		// sprite. synchrodata later reads the world sprite for its verify block and the clone for
		// the result block.
		me = WorldStage.getMySprite().clone();
		// Raises a player who starts at 0 HP or below to 1 HP, so the bout does not begin with a
		// dead player.
		if (me.getHp() <= 0) {
			me.setHp(1);
		}
		bout = FightLogic.initPlayerVsNpcBoutFight(me, npcSpriteGroup,
				getFightType());
		// If the bout cannot be created, no sprites are placed and the status is left as it was.
		if (bout != null) {
			// The player sprite is added first, then each cortege, and only then are positions
			// laid out for both sides.
			addMySideObject(bout.getPlayer().getSprite());
			Enumeration e = bout.getCorteges().elements();
			while (e.hasMoreElements()) {
				FightAtt tempAtt = (FightAtt) e.nextElement();
				if (tempAtt != null) {
					addMySideObject(tempAtt.getSprite());
				}
			}
			Vector npcs = bout.getNpcs();
			for (int i = 0; i < npcs.size(); i++) {
				FightAtt npc = (FightAtt) npcs.elementAt(i);
				if (npc != null) {
					addEnemySideObject(npc.getSprite());
				}
			}
			this.initPlayerSidePos();
			this.initEnemySidePos();

			// An optional warning from the bout is wrapped into a paragraph 20 pixels narrower
			// than the window.
			if (bout.waringinfo != null && bout.waringinfo.length() > 0) {
				startParagraph = new Paragraph(this.rectW - 20,
						bout.waringinfo, 1, false);
				// Centres the paragraph vertically. For example, with rectH 200 and a paragraph
				// height of 60, rectDY becomes (200 - 60) / 2 = 70.
				rectDY = (rectH - startParagraph.getItemHeight()) / 2;
			}

			WorldStage.getMySprite().setState(1);
			me.setState(1);
			// autoFight may set status 100 if an automatic action is accepted. The setStatus(-102)
			// below runs afterwards, so -102 is the status left in place on return.
			autoFight();
			GameLogic.getRequestListener().sendContent(1, "");
			sword_type = 3;
			this.setStatus(-102);
		}
	}

	@Override
	public void aniEndLogic() {
		// newSkillStatus is a list of groups separated by "`B1!", and each group has eight fields
		// separated by "`B2@". Field 0 is an integer, and fields 1 to 7 become booleans that are
		// true only when equal to 1. For example, "5`B2@1`B2@0`B2@0`B2@0`B2@0`B2@0`B2@1" calls
		// setSkillStatusAniEnd(5, true, false, false, false, false, false, true). A group with
		// fewer than eight fields makes the array index throw.
		newStatus = bout.newSkillStatus;
		String[] groups = StringUtils.split(newStatus, "`B1!");
		if (groups.length > 0) {
			for (int i = 0; i < groups.length; i++) {
				String[] fields = StringUtils.split(groups[i], "`B2@");
				setSkillStatusAniEnd(Tools.getInt(fields[0]), Tools
						.getInt(fields[1]) == 1, Tools.getInt(fields[2]) == 1,
						Tools.getInt(fields[3]) == 1, Tools
								.getInt(fields[4]) == 1, Tools
								.getInt(fields[5]) == 1, Tools
								.getInt(fields[6]) == 1, Tools
								.getInt(fields[7]) == 1);
			}
		}
		// The parent's end-of-animation logic runs before the bout's last fight time is stamped.
		// The timestamp therefore marks the moment animation handling has finished.
		super.aniEndLogic();
		bout.setLastFightTime();
	}

	@Override
	public void StageRun(int keyStates) {
		// Every exception from a frame is swallowed, so one failing frame does not stop later
		// frames from running.
		try {
			// The parent runs first, so status values it sets are seen by the checks below in the
			// same frame.
			super.StageRun(keyStates);
			if (status == -101) {
				initFight();
			}
			if (status == -100) {
				loadImage();
			}
			// Nothing below runs while a window is shown or before the bout exists, or after the
			// teardown has cleared it.
			if (isDrawWindows() || bout == null) {
				return;
			}
			loadIndex++;
			// When the bout reports a timeout while it is still running, status is forced to 100.
			// The decision step is then skipped and the logs are fetched as they stand, unless the
			// stage is at status 102.
			if (!bout.isFigthboutOver() && bout.checkTimeOut()
					&& status != 102) {
				setStatus(100);
			}
			// Status 0 opens a menu for whoever has the turn. A sprite of type 1 gets the player
			// menu and status 1; any other sprite gets the cortege menu and status 3. If there is
			// no turn, the status stays at 0 and the check repeats on the next frame.
			if (status == 0) {
				HumanSprite turnAtt = this.getTurn();
				if (turnAtt != null) {
					if (turnAtt.getSpriteType() == 1) {
						// low-level players on the first maps get a reduced menu
						if (WorldStage.getMySprite().getLvl() < 5) {
							if (WorldStage.map.getId() == 1) {
								initPlayerAttackTypeSelectList(new int[] { 0 });
							} else if (WorldStage.getMySprite().getLvl() < 5
									&& WorldStage.map.getId() == 2) {
								initPlayerAttackTypeSelectList(new int[] { 0, 1 });
							} else {
								initPlayerAttackTypeSelectList(new int[] { 0, 1,
										2, 3, 4, 5, 6 });
							}
						} else {
							initPlayerAttackTypeSelectList(new int[] { 0, 1, 2,
									3, 4, 5, 6 });
						}
						this.setStatus(1);
					} else {
						initCortegeAttackTypeSelectList();
						this.setStatus(3);
					}
				}
			} else if (status == 100) {
				// Status 100 hands the bout's attack logs to the animation, finalises the result
				// if the bout is over, applies cortege swaps, and moves to status 101.
				attackObject = bout.getAttackLogs();
				if (bout.isFigthboutOver()) {
					fightOver = true;
					WorldStage.getMySprite().setState(0);
					me.setState(0);
					// The winner is the clone's id when the NPC side failed, and 0 otherwise.
					// synchrodata reads winer, so it has to be set before the call below.
					winer = bout.isNpcFail() ? me.getId() : 0;
					this.synchrodata();
					// The player counts as failed only when the clone is at exactly 0 HP and did
					// not win. A flee with HP left does not set playerFail.
					if (me.getHp() == 0 && winer != me.getId()) {
						playerFail = true;
					}
				}
				try {
					// A cortege with a positive change index is swapped onto the board at that
					// index and takes that index as its object index. A living cortege with no
					// sprite at its object index, and no pending change, is re-added to my side.
					// Every entry's change index is then reset to 0, so each swap is applied only
					// once.
					Enumeration e = bout.getCorteges().elements();
					while (e.hasMoreElements()) {
						FightAtt tempAtt = (FightAtt) e.nextElement();
						if (tempAtt != null
								&& tempAtt.getChangeCortegeIndex() > 0) {
							super.addChangeCortege(tempAtt
									.getChangeCortegeIndex(), tempAtt
									.getSprite());
							tempAtt.setObjectIndex(tempAtt
									.getChangeCortegeIndex());
						}
						if (tempAtt != null
								&& tempAtt.isAlive()
								&& this.getHumanSprite(tempAtt.getObjectIndex()) == null
								&& tempAtt.getChangeCortegeIndex() == 0) {
							addMySideObject(tempAtt.getSprite());
						}
						tempAtt.setChangeCortegeIndex(0);
					}
				} catch (Exception e) {
				}
				// Re-lays out my side after the swaps and additions above, before the bout
				// animation is set up.
				this.initPlayerSidePos();
				boutAniProInit();
				status = 101;
			} else if (status == 103) {
				// Status 103 is the teardown. Clearing bout here makes the next StageRun call
				// return early at the bout null check.
				bout = null;
				WorldStage.getMySprite().setState(0);
				WorldStage.getMySprite().setAutoFight(false);
				me.setState(0);
				me.setAutoFight(false);
				GameLogic.clearAttackTemp();
				if (gs != null) {
					gs.setDeadTime(System.currentTimeMillis());
					GameLogic.deadSprite.addElement(gs);
				}

				// After a win against an NPC, that NPC plays action 6 from GameLogic.actionName.
				if (focusNPC != null && focusNPC instanceof NPCSprite
						&& winer == me.getId()) {
					((NPCSprite) focusNPC).initDefault(GameLogic.actionName[6],
							true);
				}

				// When the current menu type is 0, an "auto-eating medicine" alert is shown and
				// request 616 is sent with the configured quick-eat value.
				if (this.menu_type[menu_index] == 0) {
					this.canvasControlListener
							.showAlert(new Alert("自动吃药中", 1, this));
					GameLogic.getRequestListener().sendContent(616,
							String.valueOf(GameLogic.config.getQuickEat()));
				}

				if (playerFail) {
					// After a defeat, players below level 16 go back to the previous stage with a
					// revival notice. Higher levels are sent to a WaitStage with space map -1, and
					// the map state is cleared.
					if (WorldStage.getMySprite().getLvl() < 16) {
						canvasControlListener.setCurrentStage(perStage);
						canvasControlListener
								.showAlert(new Alert(
										"您正处于新手保护中，原地满血复活。"
												+ StringUtils.strret
												+ "在下次战斗结束的时候，记得选[c=ffff00]自动吃药[/c]",
										11, this));
					} else {
						WaitStage stage = new WaitStage(perStage);
						stage.setSpaceMap(-1);
						canvasControlListener.setCurrentStage(stage);
						GameLogic.clearForChangeMap();
					}
				} else {
					this.canvasControlListener.setCurrentStage(perStage);
					// After a win against an NPC, WorldStage re-activates the focused NPC once the
					// previous stage is current again.
					if (focusNPC != null && focusNPC instanceof NPCSprite
							&& winer == me.getId()) {
						((WorldStage) perStage).activeFocusNPC();
					}
				}

				GameLogic.simpleChatAlert.init(false, false);
				endInitSpriteStatus();
				systemGc();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void changeCortege(int changeIndex) {
		// Takes back the sprite registered under changeIndex. If none is registered, nothing
		// changes.
		HumanSprite sprite = removeChangeCortege(changeIndex);
		if (sprite == null) {
			return;
		}
		sprite.setCurrentMotion(GameLogic.actionName[0], true);
		sprite.setTransType(0);
		// Only a positive index places the sprite. With 0 or below, the sprite is removed and its
		// motion reset but it is not put on the board.
		if (changeIndex > 0) {
			HumanSprite tempSprite = null;
			for (int i = 0; i < this.mySide.size(); i++) {
				tempSprite = (HumanSprite) mySide.elementAt(i);
				if (tempSprite == null) {
					continue;
				}
				// The new sprite takes the fight position of the my-side entry whose object index
				// matches and replaces that entry in place. The loop stops at the first match.
				if (tempSprite.getObjectIndex() == changeIndex) {
					sprite.setFightPos(tempSprite.getFight_x(), tempSprite
							.getFight_y());
					mySide.setElementAt(sprite, i);
					sideFlag = sprite.getFightSide();
					// The second header (name, head, level, id, role type and the p2 paragraph) is
					// filled only the first time a swap happens. Later swaps keep the first
					// swapped sprite's header.
					if (name2 == null) {
						name2 = sprite.getName();
						header2 = sprite.getRealHeadId();
						lvl2 = sprite.getLvl();
						roleid2 = sprite.getId();
						roletype2 = sprite.getRoletype();
						// A missing head id falls back to the "default" resource name.
						if (header2 == null) {
							header2 = "default";
						}
						p2 = new Paragraph("[l]" + roletype2 + "," + lvl2
								+ ",[/l][c=ffff00]" + name2 + "[/c]",
								1, false);
					}
					break;
				}
			}
		}
	}

	@Override
	public void setSpriteHorseStatus() {
		// Only the fight clone hides its horse; the world sprite is left alone.
		me.setNotShowHorse(true);
	}

	@Override
	public boolean isPlayerFlee() {
		// Delegates to the bout, so this is valid only while a bout exists.
		return bout.isPlayerFlee();
	}

	@Override
	public void selectAttactTypeKeyPressed(int keyCode, int keyAction) {
		// During a guided sequence, the current war point advances only when it is the
		// "selectEvent" point and its key code equals the highlighted menu entry's code.
		Point point = Resources.getResources().getCurrentWarPoint();
		if (point != null && point.getPointName().equals("selectEvent")) {
			if (point.getKeyCode() == attackTypeMenuTemp[attTypeIndex]) {
				Resources.getResources().toWarPointNext();
			}
		}

		// shortcut keys (a letter or a digit) pick a menu entry directly
		if (keyCode == 114 || keyCode == 49) {
			// allowSelect holds 1 for a disabled entry. A shortcut key for an enabled entry sets
			// the index and calls this method again with the left key and action 8, which takes
			// the confirm branch below. Shortcut keys for disabled or missing entries are
			// swallowed.
			if (allowSelect[0] != 1) {
				attTypeIndex = 0;
				selectAttactTypeKeyPressed(getLeftKey(), 8);
			}
			return;
		}

		if (keyCode == 116 || keyCode == 50) {
			if (allowSelect.length >= 2 && allowSelect[1] != 1) {
				attTypeIndex = 1;
				selectAttactTypeKeyPressed(getLeftKey(), 8);
			}
			return;
		}

		if (keyCode == 121 || keyCode == 51) {
			if (allowSelect.length >= 3 && allowSelect[2] != 1) {
				attTypeIndex = 2;
				selectAttactTypeKeyPressed(getLeftKey(), 8);
			}
			return;
		}

		if (keyCode == 102 || keyCode == 52) {
			if (allowSelect.length >= 4 && allowSelect[3] != 1) {
				attTypeIndex = 3;
				selectAttactTypeKeyPressed(getLeftKey(), 8);
			}
			return;
		}

		if (keyCode == 103 || keyCode == 53) {
			if (allowSelect.length >= 5 && allowSelect[4] != 1) {
				attTypeIndex = 4;
				selectAttactTypeKeyPressed(getLeftKey(), 8);
			}
			return;
		}

		if (keyCode == 104 || keyCode == 54) {
			if (allowSelect.length >= 6 && allowSelect[5] != 1) {
				attTypeIndex = 5;
				selectAttactTypeKeyPressed(getLeftKey(), 8);
			}
			return;
		}

		if (keyCode == 118 || keyCode == 55) {
			if (allowSelect.length >= 7 && allowSelect[6] != 1) {
				attTypeIndex = 6;
				selectAttactTypeKeyPressed(getLeftKey(), 8);
			}
			return;
		}

		if (keyCode == 98 || keyCode == 56) {
			if (allowSelect.length >= 8 && allowSelect[7] != 1) {
				attTypeIndex = 7;
				selectAttactTypeKeyPressed(getLeftKey(), 8);
			}
			return;
		}

		// Action 8, 9 or 11, or the left key, confirms. Status 1 is the player's menu and status 3
		// a cortege's menu, and each maps the chosen attack type to either an immediate action or
		// a follow-up list with its own status.
		if ((keyAction == 8)
				|| (keyCode == getLeftKey())
				|| (keyAction == 9)
				|| (keyAction == 11)) {
			if (status == 1) {
				// Types 4 and 5 are sent at once against the current selection, without a target
				// list.
				if (getAttactType() == 5
						|| getAttactType() == 4) {
					setAttack(selectObjectIndex, 0, getAttactType(), attId);
				} else if (getAttactType() == 3) {
					initPlayerGoodsList();
					this.setStatus(6);
				} else if (getAttactType() == 2) {
					initSkillList(me.getSkill(), me.getRoletype(), me.getMp(),
							me.getHp(), me.getHp_max());
					this.setStatus(7);
				} else if (getAttactType() == 7) {
					initCallChangeCortegeList(GameLogic.myCortegeSpriteTable);
					this.setStatus(10);
				} else if (getAttactType() == 6) {
					HumanSprite target = this.getHumanSprite(selectObjectIndex);
					// Blocks type 6 when the selected sprite is more than 10 levels above the
					// player. For example, a level 25 target against a level 14 player gives 25 -
					// 14 = 11, so the alert is shown and no action is sent.
					if (target != null && target.getLvl() - me.getLvl() > 10) {
						this.canvasControlListener.showAlert(new Alert(
								"对方级别比您大10级，无法使用",
								25, this));
					} else {
						setAttack(selectObjectIndex, 0, getAttactType(), attId);
					}
				} else {
					initAttackEnemyList();
					this.setStatus(2);

				}
			} else if (status == 3) {
				if (getAttactType() == 5
						|| getAttactType() == 4) {
					setAttack(selectObjectIndex, 0, getAttactType(), attId);
				} else if (getAttactType() == 3) {
					initPlayerGoodsList();
					this.setStatus(8);
				} else if (getAttactType() == 2) {
					// The skill list is built from the cortege whose turn it is, not from the
					// player.
					FightAtt att = bout.getMyTurnCortege();
					initSkillList(att.getSprite().getSkill(), att.getSprite()
							.getRoletype(), att.getSprite().getMp(), att
							.getSprite().getHp(), att.getSprite().getHp_max());
					this.setStatus(9);
				} else if (getAttactType() == 8) {
					initCallChangeCortegeList(GameLogic.myCortegeSpriteTable);
					this.setStatus(11);
				} else {
					this.setStatus(5);
					initAttackEnemyList();
				}
			}
		} else if (keyCode == getRightKey() || keyAction == 12) {
			// nothing to do on this menu
		} else if (keyAction == 1) {
			// Moving up skips disabled entries. For example, with allowSelect {0,1,1,0}, if the
			// index lands on 2, which is disabled, the downward scan first records 3 as freeIndex
			// and then picks 0, the nearest enabled entry below 2. If no enabled entry lies below,
			// freeIndex (the highest enabled entry) is used, so the menu wraps.
			setAttTypeIndex(attTypeIndex - 1);
			if (allowSelect[attTypeIndex] == 1) {
				int freeIndex = -1;
				for (int i = allowSelect.length - 1; i >= 0; i--) {
					if (freeIndex == -1 && allowSelect[i] == 0) {
						freeIndex = i;
					}
					if (i < attTypeIndex && allowSelect[i] == 0) {
						setAttTypeIndex(i);
						break;
					}
				}
				if (allowSelect[attTypeIndex] == 1) {
					setAttTypeIndex(freeIndex);
				}
			}
		} else if (keyAction == 6) {
			// Moving down mirrors the upward case: it takes the first enabled entry after the
			// landing index, and otherwise the lowest enabled entry.
			setAttTypeIndex(attTypeIndex + 1);
			if (allowSelect[attTypeIndex] == 1) {
				int freeIndex = -1;
				for (int i = 0; i < allowSelect.length; i++) {
					if (freeIndex == -1 && allowSelect[i] == 0) {
						freeIndex = i;
					}
					if (i > attTypeIndex && allowSelect[i] == 0) {
						setAttTypeIndex(i);
						break;
					}
				}
				if (allowSelect[attTypeIndex] == 1) {
					setAttTypeIndex(freeIndex);
				}
			}
		}
	}

	@Override
	public void selectAttactObjectKeyPressed(int keyCode, int keyAction) {
		// Confirm sends the current attack type against the selected enemy index, and cancel
		// returns to the menu at status 0.
		if ((keyAction == 8)
				|| (keyCode == getLeftKey())
				|| (keyAction == 9)
				|| (keyAction == 11)) {
			setAttack(selectObjectIndex, 0, getAttactType(), attId);
		} else if (keyCode == getRightKey() || keyAction == 12) {
			setStatus(0);
		} else if (keyAction == 1) {
			// Moving wraps at both ends. If the landing enemy is missing or has 0 HP, the scan
			// runs downward for the nearest living enemy below the index, then falls back to the
			// highest living one. If no enemy is alive, temp stays -1 and the selection becomes
			// -1.
			selectObjectIndex--;
			if (selectObjectIndex < 0) {
				selectObjectIndex = enemySide.size() - 1;
			}
			int temp = -1;
			boolean found = false;
			HumanSprite fightAtt = (HumanSprite) enemySide
					.elementAt(selectObjectIndex);
			if (fightAtt == null || fightAtt.getHp() <= 0) {
				for (int i = enemySide.size() - 1; i >= 0; i--) {
					HumanSprite fightAtt1 = (HumanSprite) enemySide
							.elementAt(i);
					if (fightAtt1 != null && fightAtt1.getHp() > 0) {
						if (temp == -1) {
							temp = i;
						}
						if (i < selectObjectIndex) {
							selectObjectIndex = i;
							found = true;
							break;
						}
					}
				}
				if (!found) {
					selectObjectIndex = temp;
				}
			}
		} else if (keyAction == 6) {
			// This is the downward counterpart: the nearest living enemy after the index,
			// otherwise the lowest living one.
			selectObjectIndex++;
			if (selectObjectIndex > enemySide.size() - 1) {
				selectObjectIndex = 0;
			}
			int temp = -1;
			boolean found = false;
			HumanSprite fightAtt = (HumanSprite) enemySide
					.elementAt(selectObjectIndex);
			if (fightAtt == null || fightAtt.getHp() <= 0) {
				for (int i = 0; i < enemySide.size(); i++) {
					HumanSprite fightAtt1 = (HumanSprite) enemySide
							.elementAt(i);
					if (fightAtt1 != null && fightAtt1.getHp() > 0) {
						if (temp == -1) {
							temp = i;
						}
						if (i > selectObjectIndex) {
							selectObjectIndex = i;
							found = true;
							break;
						}
					}
				}
				if (!found) {
					selectObjectIndex = temp;
				}
			}
		}
	}

	@Override
	public void selectOwnCortegeObjectKeyPressed(int keyCode, int keyAction) {
		// Confirm sends the action with target type 2 and the selected sprite's id rather than its
		// index.
		if ((keyAction == 8)
				|| (keyCode == getLeftKey())
				|| (keyAction == 9)
				|| (keyAction == 11)) {
			HumanSprite sprite = (HumanSprite) mySide
					.elementAt(selectObjectIndex);
			if (sprite != null) {
				setAttack(sprite.getId(), 2, this
						.getAttactType(), attId);
			}
		} else if (keyCode == getRightKey() || keyAction == 12) {
			setStatus(0);
		} else if (keyAction == 1) {
			selectObjectIndex--;
			if (selectObjectIndex < 0) {
				selectObjectIndex = mySide.size() - 1;
			}
			int temp = -1;
			boolean found = false;
			HumanSprite fightAtt = (HumanSprite) mySide
					.elementAt(selectObjectIndex);
			// The landing entry is rejected when it is missing, dead, or of sprite type 1. The
			// scan that follows only requires a living, non-null entry.
			if (fightAtt == null || fightAtt.getHp() <= 0
					|| fightAtt.getSpriteType() == 1) {
				for (int i = mySide.size() - 1; i >= 0; i--) {
					HumanSprite fightAtt1 = (HumanSprite) mySide.elementAt(i);
					if (fightAtt1 != null && fightAtt1.getHp() > 0) {
						if (temp == -1) {
							temp = i;
						}
						if (i < selectObjectIndex) {
							selectObjectIndex = i;
							found = true;
							break;
						}
					}
				}
				if (!found) {
					selectObjectIndex = temp;
				}
			}
		} else if (keyAction == 6) {
			selectObjectIndex++;
			if (selectObjectIndex > mySide.size() - 1) {
				selectObjectIndex = 0;
			}
			int temp = -1;
			boolean found = false;
			HumanSprite fgihtAtt = (HumanSprite) mySide
					.elementAt(selectObjectIndex);
			if (fgihtAtt == null || fgihtAtt.getHp() <= 0
					|| fgihtAtt.getSpriteType() == 1) {
				for (int i = 0; i < mySide.size(); i++) {
					HumanSprite fgihtAtt1 = (HumanSprite) mySide.elementAt(i);
					if (fgihtAtt1 != null && fgihtAtt1.getHp() > 0) {
						if (temp == -1) {
							temp = i;
						}
						if (i > selectObjectIndex) {
							selectObjectIndex = i;
							found = true;
							break;
						}
					}
				}
				if (!found) {
					selectObjectIndex = temp;
				}
			}
		}
	}

	@Override
	public void selectOwnObjectKeyPressed(int keyCode, int keyAction) {
		if ((keyAction == 8)
				|| (keyCode == getLeftKey())
				|| (keyAction == 9)
				|| (keyAction == 11)) {
			// Unlike the cortege picker, the target type sent is the sprite's own type, so the
			// player and corteges can both be chosen.
			HumanSprite att = (HumanSprite) mySide.elementAt(selectObjectIndex);
			if (att != null) {
				setAttack(att.getId(), att.getSpriteType(), this
						.getAttactType(), attId);
			}
		} else if (keyCode == getRightKey() || keyAction == 12) {
			setStatus(0);
		} else if (keyAction == 1) {
			selectObjectIndex--;
			if (selectObjectIndex < 0) {
				selectObjectIndex = mySide.size() - 1;
			}
			int temp = -1;
			boolean found = false;
			HumanSprite fightAtt = (HumanSprite) mySide
					.elementAt(selectObjectIndex);
			// A type-1 sprite stays selectable even at 0 HP or below. Other sprites must be alive
			// to be kept or chosen by the scan.
			if (fightAtt == null
					|| (fightAtt.getHp() <= 0 && fightAtt.getSpriteType() != 1)) {
				for (int i = mySide.size() - 1; i >= 0; i--) {
					HumanSprite fightAtt1 = (HumanSprite) mySide.elementAt(i);
					if (fightAtt1 != null
							&& (fightAtt1.getSpriteType() == 1 || fightAtt1
									.getHp() > 0)) {
						if (temp == -1) {
							temp = i;
						}
						if (i < selectObjectIndex) {
							selectObjectIndex = i;
							found = true;
							break;
						}
					}
				}
				if (!found) {
					selectObjectIndex = temp;
				}
			}
		} else if (keyAction == 6) {
			selectObjectIndex++;
			if (selectObjectIndex > mySide.size() - 1) {
				selectObjectIndex = 0;
			}
			int temp = -1;
			boolean found = false;
			HumanSprite fightAtt = (HumanSprite) mySide
					.elementAt(selectObjectIndex);
			if (fightAtt == null
					|| (fightAtt.getHp() <= 0 && fightAtt.getSpriteType() != 1)) {
				for (int i = 0; i < mySide.size(); i++) {
					HumanSprite fightAtt1 = (HumanSprite) mySide.elementAt(i);
					if (fightAtt1 != null
							&& (fightAtt1.getSpriteType() == 1 || fightAtt1
									.getHp() > 0)) {
						if (temp == -1) {
							temp = i;
						}
						if (i > selectObjectIndex) {
							selectObjectIndex = i;
							found = true;
							break;
						}
					}
				}
				if (!found) {
					selectObjectIndex = temp;
				}
			}
		}
	}

	@Override
	public void autoFight() {
		// Tries to choose an action automatically for each my-side sprite in order. It stops at
		// the first action the bout accepts, so at most one action is sent per call.
		HumanSprite tempSprite = null;
		int[] lastAttack = null;
		boolean sent = false;
		for (int i = 0; i < mySide.size(); i++) {
			tempSprite = (HumanSprite) mySide.elementAt(i);
			if (tempSprite == null) {
				continue;
			}
			// In full auto mode the player repeats its last recorded action. Corteges either
			// follow their AI roll table or repeat their own last action. Without auto mode, only
			// type-2 sprites with auto attack and HP left act by themselves.
			if (me.isAutoFight()) {
				if (tempSprite.getSpriteType() == 1) {
					// The array is read straight from the GameLogic field, so the fallback writes
					// below change the stored action for later rounds.
					lastAttack = GameLogic.palyerAttackTemp;
					// Falls back to a plain type-1 action when the recorded type is 0, 7 or 8, or
					// the recorded id is 0. For example, {x, 2, 3, 0} becomes {x, 0, 1, 0}.
					if (lastAttack[2] == 0 || lastAttack[3] == 0
							|| lastAttack[2] == 7
							|| lastAttack[2] == 8) {
						lastAttack[1] = 0;
						lastAttack[2] = 1;
						lastAttack[3] = 0;
					}
					if (lastAttack[2] == 2) {
						Skill skill = null;
						Skill[] skills = tempSprite.getSkill();
						for (int k = 0; k < skills.length; k++) {
							if (skills[k] != null
									&& skills[k].getId() == lastAttack[3]) {
								skill = skills[k];
								break;
							}
						}
						// A recorded skill is replaced by a plain attack when the sprite no longer
						// has it, has 0 MP, or has less MP than SkillEffect requires for that
						// skill's role type, effect, level and sld.
						if (skill == null
								|| tempSprite.getMp() == 0
								|| tempSprite.getMp() < SkillEffect
										.getSkillNeedMp(tempSprite
												.getRoletype(), skill
												.getEffectType(), skill
												.getLevel(), skill.getSld())) {
							lastAttack[1] = 0;
							lastAttack[2] = 1;
							lastAttack[3] = 0;
						}
					}
					// The enemy target is a random index within the current enemy side, not the
					// recorded target.
					sent = bout.setPlayerAttack(Tools
							.getRandomInt(enemySide.size()), lastAttack[1],
							lastAttack[2], lastAttack[3]);
				} else {
					if (tempSprite.getSpriteType() == 2
							&& tempSprite.isAutoAttack()) {
						int roll = Tools.getRandomInt(100);
						int[] aiRand = tempSprite.getAiRand();
						// 1: skill by roll, 2: plain attack, 3: support a teammate
						int attackType = 1;
						// Each pair in aiRand marks a half-open roll window (low, high]. For
						// example, with {0,50,50,80,80,100} a roll of 65 falls in (50,80] and
						// gives type 2. A roll of 0 matches no window and keeps the default type
						// 1, as does a missing table.
						if (aiRand != null) {
							if (roll > aiRand[0] && roll <= aiRand[1]) {
								attackType = 1;
							} else if (roll > aiRand[2] && roll <= aiRand[3]) {
								attackType = 2;
							} else if (roll > aiRand[4] && roll <= aiRand[5]) {
								attackType = 3;
							}
						}
						// A skill is used only when the roll also falls inside that skill's NPC
						// range. If no skill matches, nothing is sent for this sprite and the loop
						// moves on.
						if (attackType == 1) {
							if (tempSprite.getSkill() != null) {
								Skill skill = null;
								for (int j = 0; j < tempSprite.getSkill().length; j++) {
									skill = tempSprite.getSkill()[j];
									if (roll > skill.getNpcSkillBran()
											&& roll <= skill.getNpcSkillEran()) {
										sent = bout
												.setCortegeAttack(
														tempSprite.getId(),
														Tools
																.getRandomInt(enemySide
																		.size()),
														0,
														2,
														skill.getId());
										break;
									}
								}
							} else {
								sent = bout
										.setCortegeAttack(
												tempSprite.getId(),
												Tools.getRandomInt(enemySide
														.size()),
												0,
												1,
												0);
							}
						} else if (attackType == 2) {
							sent = bout
									.setCortegeAttack(
											tempSprite.getId(),
											Tools
													.getRandomInt(enemySide
															.size()),
											0,
											1, 0);
						} else if (attackType == 3) {
							// Sprite id 829 targets the my-side sprite returned by getMySideMinHp
							// with action type 3 and id 14, or falls back to a type-5 action.
							// Other sprites target a random teammate from getRandMySide, or attack
							// a random enemy when none is returned.
							if (tempSprite.getId() == 829) {
								HumanSprite temp = this
										.getMySideMinHp(tempSprite
												.getObjectIndex());
								if (temp != null) {
									sent = bout
											.setCortegeAttack(
													tempSprite.getId(), temp
															.getId(), temp
															.getSpriteType(),
													3,
													14);
								} else {
									sent = bout
											.setCortegeAttack(
													tempSprite.getId(),
													0, 2,
													5, 0);
								}
							} else {
								HumanSprite temp = this
										.getRandMySide(tempSprite
												.getObjectIndex());
								if (temp != null) {
									sent = bout
											.setCortegeAttack(
													tempSprite.getId(), temp
															.getId(), temp
															.getSpriteType(),
													3,
													14);
								} else {
									sent = bout
											.setCortegeAttack(
													tempSprite.getId(),
													Tools
															.getRandomInt(enemySide
																	.size()),
													0,
													1,
													0);
								}
							}
						}
					} else {
						// This repeats the player's fallback rules using this cortege's own
						// recorded action.
						lastAttack = GameLogic.getCortegeAttackTemp(tempSprite
								.getId());
						if (lastAttack[2] == 0 || lastAttack[3] == 0
								|| lastAttack[2] == 7
								|| lastAttack[2] == 8) {
							lastAttack[1] = 0;
							lastAttack[2] = 1;
							lastAttack[3] = 0;
						}
						if (lastAttack[2] == 2) {
							Skill skill = null;
							Skill[] skills = tempSprite.getSkill();
							for (int k = 0; k < skills.length; k++) {
								if (skills[k] != null
										&& skills[k].getId() == lastAttack[3]) {
									skill = skills[k];
									break;
								}
							}
							if (skill == null
									|| tempSprite.getMp() == 0
									|| tempSprite.getMp() < SkillEffect
											.getSkillNeedMp(tempSprite
													.getRoletype(), skill
													.getEffectType(), skill
													.getLevel(), skill.getSld())) {
								lastAttack[1] = 0;
								lastAttack[2] = 1;
								lastAttack[3] = 0;
							}
						}
						sent = bout.setCortegeAttack(tempSprite.getId(), Tools
								.getRandomInt(enemySide.size()), lastAttack[1],
								lastAttack[2], lastAttack[3]);
					}
				}
			} else {
				// Outside auto mode, the same roll-table logic applies, but only to living type-2
				// sprites with auto attack, so the player's turn is left to the menus.
				if (tempSprite.isAutoAttack()
						&& tempSprite.getHp() > 0
						&& tempSprite.getSpriteType() == 2) {
					int roll = Tools.getRandomInt(100);
					int[] aiRand = tempSprite.getAiRand();
					int attackType = 1;
					if (aiRand != null) {
						if (roll > aiRand[0] && roll <= aiRand[1]) {
							attackType = 1;
						} else if (roll > aiRand[2] && roll <= aiRand[3]) {
							attackType = 2;
						} else if (roll > aiRand[4] && roll <= aiRand[5]) {
							attackType = 3;
						}
					}
					if (attackType == 1) {
						if (tempSprite.getSkill() != null) {
							Skill skill = null;
							for (int j = 0; j < tempSprite.getSkill().length; j++) {
								skill = tempSprite.getSkill()[j];
								if (roll > skill.getNpcSkillBran()
										&& roll <= skill.getNpcSkillEran()) {
									sent = bout
											.setCortegeAttack(
													tempSprite.getId(),
													Tools
															.getRandomInt(enemySide
																	.size()),
													0,
													2,
													skill.getId());
									break;
								}
							}
						} else {
							sent = bout
									.setCortegeAttack(
											tempSprite.getId(),
											Tools.getRandomInt(enemySide.size()),
											0, 1,
											0);
						}
					} else if (attackType == 2) {
						sent = bout.setCortegeAttack(tempSprite.getId(), Tools
								.getRandomInt(enemySide.size()), 0,
								1, 0);
					} else if (attackType == 3) {
						if (tempSprite.getId() == 829) {
							HumanSprite temp = this.getMySideMinHp(tempSprite
									.getObjectIndex());
							if (temp != null) {
								sent = bout
										.setCortegeAttack(tempSprite.getId(),
												temp.getId(), temp
														.getSpriteType(),
												3,
												14);
							} else {
								sent = bout
										.setCortegeAttack(
												tempSprite.getId(),
												0,
												2,
												5, 0);
							}
						} else {
							HumanSprite temp = this.getRandMySide(tempSprite
									.getObjectIndex());
							if (temp != null) {
								sent = bout
										.setCortegeAttack(tempSprite.getId(),
												temp.getId(), temp
														.getSpriteType(),
												3,
												14);
							} else {
								sent = bout
										.setCortegeAttack(
												tempSprite.getId(),
												Tools.getRandomInt(enemySide
														.size()),
												0,
												1,
												0);
							}
						}
					}
				}
			}
			// Once an action is accepted, status 100 makes StageRun fetch the logs, the auto-fight
			// round counter is raised, and no later sprite is asked.
			if (sent) {
				this.setStatus(100);
				me.increatAutoFightBoutNum();
				break;
			}
		}
	}

	/**
	 * Convenience overload that passes objectIndex 0.
	 */
	public void setAttack(int attObjectId, int attObjectType, int attackType,
			int attId) {
		setAttack(attObjectId, attObjectType, attackType, attId, 0);
	}

	@Override
	public void setAttack(int attObjectId, int attObjectType, int attackType,
			int attId, int objectIndex) {
		// Statuses 12, 1, 2, 16 and 10 come from the player's menus and lists. Statuses 15, 3, 5
		// and 11 come from a cortege's. In any other status the call does nothing.
		if (status == 12
				|| status == 1
				|| status == 2
				|| status == 16
				|| status == 10) {
			// The choice is stored before it is sent, so autoFight can replay it later even if the
			// bout rejects it.
			GameLogic.setPlayerAttackTemp(attObjectId, attObjectType,
					attackType, attId);
			if (bout.setPlayerAttack(attObjectId, attObjectType, attackType,
					attId)) {
				this.setStatus(100);
				me.increatAutoFightBoutNum();
			} else {
				// A rejected action returns to status 0, which reopens the turn menu on the next
				// frame.
				setStatus(0);
			}
		} else if (status == 15
				|| status == 3
				|| status == 5
				|| status == 11) {
			// The cortege's choice is stored under the id of the sprite whose turn it is.
			GameLogic.setCortegeAttackTemp(turnSprite.getId(), attObjectId,
					attObjectType, attackType, attId);
			if (bout.setCortegeAttack(attObjectId, attObjectType, attackType,
					attId)) {
				this.setStatus(100);
				me.increatAutoFightBoutNum();
			} else {
				setStatus(0);
			}
		}
	}

	@Override
	public void doEvent(int type, Object object) {
		super.doEvent(type, object);
	}

	@Override
	public void synchrodata() {
		// Taken once at the start and appended to the end of the result message.
		long time = System.currentTimeMillis();
		StringBuffer sb = new StringBuffer();
		StringBuffer dataVerify = new StringBuffer();
		// Request 2001 lists used goods as id and count pairs. The buffer is replaced after each
		// send, so every message starts empty, and an empty list sends nothing and carries no text
		// forward.
		Enumeration goods = bout.getGoodsUseCount();
		Counter good;
		while (goods.hasMoreElements()) {
			good = (Counter) goods.nextElement();
			sb.append(good.getId());
			sb.append("`B2@");
			sb.append(good.getCount());
			sb.append("`B1!");
		}
		if (sb.length() > 0) {
			GameLogic.getRequestListener().sendContent(2001, sb.toString());
			sb = new StringBuffer();
		}
		// Request 2031 lists the player's skill counters with the count first and the id second,
		// the reverse of the goods and cortege orders.
		Enumeration en = bout.getPlayer().getSkillList();
		Counter skill;
		while (en.hasMoreElements()) {
			skill = (Counter) en.nextElement();
			sb.append(skill.getCount());
			sb.append("`B2@");
			sb.append(skill.getId());
			sb.append("`B1!");
		}
		if (sb.length() > 0) {
			GameLogic.getRequestListener().sendContent(2031, sb.toString());
			sb = new StringBuffer();
		}
		// Request 2032 lists each cortege's skill counters as id, count and the cortege's object
		// id.
		Hashtable corteges = bout.getCorteges();
		en = corteges.elements();
		while (en.hasMoreElements()) {
			FightAtt cortege = (FightAtt) en.nextElement();
			Enumeration en1 = cortege.getSkillList();
			while (en1.hasMoreElements()) {
				skill = (Counter) en1.nextElement();
				sb.append(skill.getId());
				sb.append("`B2@");
				sb.append(skill.getCount());
				sb.append("`B2@");
				sb.append(cortege.getObjectID());
				sb.append("`B1!");
			}
		}
		if (sb.length() > 0) {
			GameLogic.getRequestListener().sendContent(2032, sb.toString());
			sb = new StringBuffer();
		}
		// The verify block reads the world sprite rather than the fight clone. Fields are
		// separated by "`B2@", with a trailing separator before the "`B1!" group end.
		dataVerify.append(WorldStage.getMySprite().getHp());
		dataVerify.append("`B2@");
		dataVerify.append(WorldStage.getMySprite().getMp());
		dataVerify.append("`B2@");
		dataVerify.append(WorldStage.getMySprite().getAp());
		dataVerify.append("`B2@");
		dataVerify.append(WorldStage.getMySprite().getDf());
		dataVerify.append("`B2@");
		dataVerify.append(WorldStage.getMySprite().getSp());
		dataVerify.append("`B2@");
		dataVerify.append(WorldStage.getMySprite().getR_mz());
		dataVerify.append("`B2@");
		dataVerify.append(WorldStage.getMySprite().getR_bj());
		dataVerify.append("`B2@");
		dataVerify.append(WorldStage.getMySprite().getR_fj());
		dataVerify.append("`B2@");
		dataVerify.append(WorldStage.getMySprite().getR_zm());
		dataVerify.append("`B2@");
		dataVerify.append(WorldStage.getMySprite().getR_mf());
		dataVerify.append("`B2@");
		dataVerify.append(WorldStage.getMySprite().getR_fz());
		dataVerify.append("`B2@");
		dataVerify.append(WorldStage.getMySprite().getR_hb());
		dataVerify.append("`B2@");
		dataVerify.append(WorldStage.getMySprite().getK_wl());
		dataVerify.append("`B2@");
		dataVerify.append("`B1!");
		// Each non-null cortege adds a record whose fields are separated by "`B3#" and which ends
		// with "`B2@".
		CortegeSprite[] mySpriteCorteges = WorldStage.getMySprite()
				.getCortegeSprite();
		int i;
		for (i = 0; i < mySpriteCorteges.length; i++) {
			CortegeSprite cortege = mySpriteCorteges[i];
			if (cortege == null) {
				continue;
			}
			dataVerify.append(cortege.getId());
			dataVerify.append("`B3#");
			dataVerify.append(cortege.getMqd());
			dataVerify.append("`B3#");
			dataVerify.append(cortege.getHp());
			dataVerify.append("`B3#");
			dataVerify.append(cortege.getMp());
			dataVerify.append("`B3#");
			dataVerify.append(cortege.getAp());
			dataVerify.append("`B3#");
			dataVerify.append(cortege.getDf());
			dataVerify.append("`B3#");
			dataVerify.append(cortege.getSp());
			dataVerify.append("`B3#");
			dataVerify.append(cortege.getR_mz());
			dataVerify.append("`B3#");
			dataVerify.append(cortege.getR_bj());
			dataVerify.append("`B3#");
			dataVerify.append(cortege.getR_fj());
			dataVerify.append("`B3#");
			dataVerify.append(cortege.getR_zm());
			dataVerify.append("`B3#");
			dataVerify.append(cortege.getR_mf());
			dataVerify.append("`B3#");
			dataVerify.append(cortege.getR_fz());
			dataVerify.append("`B3#");
			dataVerify.append(cortege.getR_hb());
			dataVerify.append("`B3#");
			dataVerify.append(cortege.getK_wl());
			dataVerify.append("`B3#");
			dataVerify.append("`B2@");
		}
		dataVerify.append("`B1!");
		// The buffer already holds the player's block at this point, so request 2006 is sent on
		// every call.
		if (dataVerify.length() > 0) {
			GameLogic.getRequestListener().sendContent(2006,
					dataVerify.toString());
		}
		// The outcome code is 2 when the player fled, which takes precedence over the winner
		// check; 1 when winer equals the clone's id; and 0 otherwise.
		if (bout.getPlayer().isFlee()) {
			sb.append("2");
		} else {
			if (me.getId() == winer) {
				sb.append("1");
			} else {
				sb.append("0");
			}
		}
		sb.append("`B1!");
		// Enemy records give the object id and level. Null entries are skipped.
		Vector npcs = bout.getNpcs();
		for (i = 0; i < npcs.size(); i++) {
			FightAtt npc = (FightAtt) npcs.elementAt(i);
			if (npc == null) {
				continue;
			}
			sb.append(npc.getObjectID());
			sb.append("`B3#");
			sb.append(npc.getLvl());
			sb.append("`B2@");
		}
		sb.append("`B1!");
		// The player record uses the fight clone's HP, MP and experience, along with the current
		// map id.
		sb.append(me.getId());
		sb.append("`B2@");
		sb.append(me.getHp());
		sb.append("`B2@");
		sb.append(me.getMp());
		sb.append("`B2@");
		sb.append(WorldStage.map.getId());
		sb.append("`B2@");
		sb.append(me.getExp());
		sb.append("`B1!");
		// Each cortege record ends with its alive flag (0 alive, 1 dead), level, experience and
		// mqd value.
		en = corteges.elements();
		while (en.hasMoreElements()) {
			FightAtt cortege = (FightAtt) en.nextElement();
			sb.append(cortege.getObjectID());
			sb.append("`B3#");
			sb.append(cortege.getMp());
			sb.append("`B3#");
			sb.append(cortege.getHp());
			sb.append("`B3#");
			if (cortege.isAlive()) {
				sb.append(0);
			} else {
				sb.append(1);
			}
			sb.append("`B3#");
			sb.append(cortege.getLvl());
			sb.append("`B3#");
			sb.append(cortege.getExp());
			sb.append("`B3#");
			sb.append(cortege.getMqd());
			sb.append("`B2@");
		}
		sb.append("`B1!");

		// The outcome code was appended above, so this check always passes. The start timestamp
		// closes the message sent under GameLogic.fightOrderId.
		if (sb.length() > 0) {
			sb.append(time);
			sb.append("`B1!");
			GameLogic.getRequestListener().sendContent(
					GameLogic.fightOrderId, sb.toString());
		}
		// An extra request 50 with the focused NPC's id is sent only for a win in fight mode 1.
		if (me.getId() == winer && bout != null && bout.getFightMode() == 1) {
			GameLogic.getRequestListener().sendContent(50,
					"" + focusNPC.getId());
		}
	}

	@Override
	public int getMyFightCortegeCount(int roleid) {
		// Delegates to the bout, so this is valid only while a bout exists.
		return bout.getMyFightCortegeCount(roleid);
	}

	@Override
	public boolean allowCatch() {
		// Delegates to the bout, so this is valid only while a bout exists.
		return bout.allowCatch();
	}

	@Override
	public HumanSprite getTurn() {
		// Returns null when there is no bout or no current turn. A NullPointerException raised
		// while reading the sprite is also turned into null.
		HumanSprite sprite = null;
		if (bout != null && bout.getTurn() != null) {
			try {
				sprite = bout.getTurn().getSprite();
			} catch (NullPointerException npe) {
			}
		}
		return sprite;
	}

	@Override
	protected long getMarginTime() {
		// Delegates to the bout, so this is valid only while a bout exists.
		return bout.getMarginTime();
	}

	@Override
	protected int getGoodsUseCount(int gid) {
		// Delegates to the bout, so this is valid only while a bout exists.
		return bout.getGoodsUseCount(gid);
	}

	@Override
	protected boolean isFightCortege(int cid) {
		// Delegates to the bout, so this is valid only while a bout exists.
		return bout.isFightCortege(cid);
	}
}
