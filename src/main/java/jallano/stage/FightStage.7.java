package jallano.stage;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;
import jallano.fight.BoutAniPro;
import jallano.fight.FightLogic;
import jallano.fight.SelectMenu;
import jallano.fight.SkillEffect;
import jallano.fight.bean.AttackLogs;
import jallano.item.Paragraph;
import jallano.obj.Medicine;
import jallano.obj.ObjectSG;
import jallano.obj.Skill;
import jallano.sprite.CortegeSprite;
import jallano.sprite.HumanSprite;
import jallano.sprite.RoleSprite;
import util.HashList;
import util.Tools;

public class FightStage extends Stage implements AlertSoftKeyListener{

	public static final String roleyshotname[] = { "", "武", "文", "异" };
	public static Paragraph prize_goods = null;

	protected HumanSprite turnSprite;
	protected RoleSprite me;
	protected boolean fightOver;
	protected int winer, winerAreaid;
	protected BoutAniPro aniPro1, aniPro2;
	protected int attTypeIndex;
	protected Vector attackObject;
	private Hashtable change_cortege_temp;
	public String name1, name2;

	SelectMenu item;
	boolean a;
	int itemX;
	int h;

	AttackLogs log1, log2;
	boolean log1start, log2start;
	boolean log1_tran, log2_tran;

	public int object_pos;
	public int step;
	public int sword_type;

	public Vector enemySide;
	public Vector mySide;

	protected void boutAniProInit() {
		Vector flee_temp = new Vector(1);
		// The index moves down by one after each removal so the element that shifts into slot i is
		// still checked.
		for (int i = 0; i < attackObject.size(); i++) {
			AttackLogs log = (AttackLogs) attackObject.elementAt(i);
			if (log.getAttacker() != null) {
				log.setAttackerSprite(getHumanSprite(log.getAttacker()[0]));
			}
			if (log.getAttackObject() != null) {
				for (int j = 0; j < log.getAttackObject().size(); j++) {
					int a[] = (int[]) log.getAttackObject().elementAt(j);
					HumanSprite h = getHumanSprite(a[0]);
					if (h == null) {
						// A target not found among the fighting sprites is looked up among the
						// corteges changed in this bout; the sprite added may still be null if
						// neither lookup finds it.
						h = getChangeCortege(a[0]);
					}
					log.addAttackObjectSprite(h);
				}
			}
			// Logs with attack type 4 (flee) are moved to the end of attackObject, so every flee
			// plays after all other actions of the bout while the relative order of the rest is
			// kept.
			if (log.getAttackType() == 4) {
				flee_temp.addElement(log);
				attackObject.removeElementAt(i);
				i--;
			}
		}
		if (flee_temp.size() > 0) {
			for (int i = 0; i < flee_temp.size(); i++) {
				attackObject.addElement(flee_temp.elementAt(i));
			}
		}
	}

	protected String attackTypeMenu[] = { "攻击", "技能", "物品", "招将", "逃跑", "休息",
			"劝降", "换将" };

	protected int[] attackTypeMenuTemp = null;

	/**
	 * The selected menu label is mapped to an attack type code. Unknown labels fall back to 1
	 * (attack). The codes do not follow menu order: escape is 4, rest is 5, surrender is 6, summon
	 * is 7 and change cortege is 8.
	 */
	protected int getAttactType() {
		int attacktype = 1;
		if(attackTypeMenu[attackTypeMenuTemp[attTypeIndex]]!=null){
			if (attackTypeMenu[attackTypeMenuTemp[attTypeIndex]].equals("攻击")) {
				attacktype = 1;
			} else if (attackTypeMenu[attackTypeMenuTemp[attTypeIndex]]
					.equals("技能")) {
				attacktype = 2;
			} else if (attackTypeMenu[attackTypeMenuTemp[attTypeIndex]]
					.equals("物品")) {
				attacktype = 3;
			} else if (attackTypeMenu[attackTypeMenuTemp[attTypeIndex]]
					.equals("休息")) {
				attacktype = 5;
			} else if (attackTypeMenu[attackTypeMenuTemp[attTypeIndex]]
					.equals("逃跑")) {
				attacktype = 4;
			} else if (attackTypeMenu[attackTypeMenuTemp[attTypeIndex]]
					.equals("劝降")) {
				attacktype = 6;
			} else if (attackTypeMenu[attackTypeMenuTemp[attTypeIndex]]
					.equals("招将")) {
				attacktype = 7;
			} else if (attackTypeMenu[attackTypeMenuTemp[attTypeIndex]]
					.equals("换将")) {
				attacktype = 8;
			}
		}
		
		return attacktype;
	}

	protected int status = 0;
	protected int attId = 0;

	protected void initPlayerGoodsList() {
		Vector goods = new Vector();
		// Only item types 1 to 3 are listed, and only when some remain after the uses already
		// queued in this bout.
		for (int i = 0; i < GameLogic.myObjectSG.size(); i++) {
			ObjectSG objectSG = (ObjectSG) GameLogic.myObjectSG.elementAt(i);
			if ((objectSG.getType() == 1 || objectSG.getType() == 2 || objectSG
					.getType() == 3)
					&& (objectSG.getHasNum() - this.getGoodsUseCount(objectSG
							.getId())) > 0) {
				goods.addElement(objectSG);
			}
		}
		String info[][] = new String[goods.size()][6];
		for (int i = 0; i < goods.size(); i++) {
			ObjectSG objectSG = (ObjectSG) goods.elementAt(i);
			info[i][0] = objectSG.getName();
			// For type 1 and 2 a fixed amount of 0 means the item heals by rate, so a percentage
			// is shown instead. Type 3 always shows both rates.
			if (objectSG.getType() == 1) {
				if (((Medicine) objectSG).getAdd_hp() == 0) {
					info[i][1] = "血+" + ((Medicine) objectSG).getAdd_hp_rate()
							+ "%";
				} else {
					info[i][1] = "血+" + ((Medicine) objectSG).getAdd_hp();
				}
			} else if (objectSG.getType() == 2) {
				if (((Medicine) objectSG).getAdd_mp() == 0) {
					info[i][1] = "精+" + ((Medicine) objectSG).getAdd_mp_rate()
							+ "%";
				} else {
					info[i][1] = "精+" + ((Medicine) objectSG).getAdd_mp();
				}
			} else if (objectSG.getType() == 3) {
				info[i][1] = "血+" + ((Medicine) objectSG).getAdd_hp_rate()
						+ "%,精+" + ((Medicine) objectSG).getAdd_mp_rate()
						+ "%";
			}
			info[i][2] = String.valueOf(objectSG.getId());
			info[i][3] = String.valueOf((objectSG.getHasNum() - this
					.getGoodsUseCount(objectSG.getId())));
			info[i][4] = objectSG.getPic();
			info[i][5] = String.valueOf(objectSG.getLevel());
		}
		item = new FightGoodsStage(info);
		itemX = getWidth();
	}

	protected void initSkillList(Skill[] skills, int roletype, int mp, int hp,
			int maxHp) {
		if (skills != null) {
			String info[] = new String[skills.length];
			String name[] = new String[skills.length];
			int id[] = new int[skills.length];
			for (int i = 0; i < skills.length; i++) {
				Skill bean = skills[i];
				name[i] = bean.getName();
				int needMp = SkillEffect.getSkillNeedMp(roletype, bean
						.getEffectType(), bean.getLevel(), bean.getSld());
				// The checks run in priority order: low mp first, then for skill id 1 hp must be
				// at least 10% of max hp, for example 10 out of 100.
				if (needMp > mp) {
					info[i] = "精力不够\n请用蓝药补精力";
				} else if (bean.getId() == 1 && hp < ((float) maxHp * 0.1f)) {
					info[i] = "气血不够\n请用红药补气血";
				} else {
					// When roletype % 10 is 2, the skill shows a success chance instead of power.
					// Only the listed skill ids get a chance value, and others show just "几率:".
					if ((roletype % 10) == 2) {
						info[i] = "几率:";
						switch (bean.getId()) {
						case 5:
							info[i] += SkillEffect.wr_Skill_id5_Mz(bean
									.getEffectType(), bean.getLevel(), bean
									.getSld())
									+ "%";
							break;
						case 11:
							info[i] += SkillEffect.wr_Skill_id11_Mz(bean
									.getEffectType(), bean.getLevel(), bean
									.getSld())
									+ "%";
							break;
						case 12:
							info[i] += SkillEffect.wr_Skill_id12_Mz(bean
									.getEffectType(), bean.getLevel(), bean
									.getSld())
									+ "%";
							break;
						case 16:
							info[i] += SkillEffect.wr_Skill_id16_Mz(bean
									.getEffectType(), bean.getLevel(), bean
									.getSld())
									+ "%";
							break;
						case 19:
							info[i] += SkillEffect.wr_Skill_id19_Mz(bean
									.getEffectType(), bean.getLevel(), bean
									.getSld())
									+ "%";
							break;
						}
						info[i] += "\n熟练度:" + bean.getSld() + "\n需精力:" + needMp;
					} else {
						info[i] = "威力:" + bean.getEffect() + "\n熟练度:"
								+ bean.getSld() + "\n需精力:" + needMp;
					}
				}
				id[i] = bean.getId();
			}
			initRollMenuList(name, info, id, true);
		} else {
			initRollMenuList(null, null, null, true);
		}
	}

	protected void initCallChangeCortegeList(HashList myCortegeSpriteTable) {
		if (myCortegeSpriteTable != null) {
			Vector corteges = new Vector();
			CortegeSprite cortegeSprite;
			// The null check is on the parameter, but the loop reads
			// GameLogic.myCortegeSpriteTable.
			for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
				cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable
						.elementAt(i);
				// A cortege can be called only if its hp is above 5, it is not already fighting,
				// and it is at most 10 levels above me, unless me.isZhuanBoolean() is true.
				if (cortegeSprite.getHp() > 5
						&& (cortegeSprite.getLvl() - me.getLvl() <= 10 || me
								.isZhuanBoolean())
						&& !isFightCortege(cortegeSprite.getId())) {
					corteges.addElement(cortegeSprite);
				}
			}
			CortegeSprite objectSG;
			String name[] = new String[corteges.size()];
			String info[] = new String[corteges.size()];
			int id[] = new int[corteges.size()];
			for (int i = 0; i < corteges.size(); i++) {
				objectSG = (CortegeSprite) corteges.elementAt(i);
				// roletype % 10 indexes roleyshotname, so it must be in 0..3.
				name[i] = "" + objectSG.getLvl() + "级" + objectSG.getName()
						+ "(" + roleyshotname[objectSG.getRoletype() % 10]
						+ ")";
				info[i] = "忠诚度:" + objectSG.getZcd();
				id[i] = objectSG.getId();
			}
			initRollMenuList(name, info, id, false);
		} else {
			initRollMenuList(null, null, null, false);

		}
	}

	private Vector fightBoutDescr;

	private void addFightBoutDescr(String descr) {
		// The list is trimmed before adding, so it holds at most 6 entries. The removed entry is
		// always the newest one, so older lines stay.
		if (fightBoutDescr.size() > 5) {
			fightBoutDescr.removeElementAt(fightBoutDescr.size() - 1);
		}
		Paragraph a = new Paragraph(200, descr, 1, false);
		fightBoutDescr.addElement(a);
	}

	private String selectObjectName;

	public String toString() {
		return "";
	}

	public void boutAniProPaint(Graphics g) {

		// Two animation slots run side by side. Each empty slot takes the next log from the front
		// of attackObject, so logs start in queue order.
		if (log1 == null && attackObject.size() > 0 && !log1start) {
			log1 = (AttackLogs) attackObject.elementAt(0);
			attackObject.removeElementAt(0);
		}
		if (log1 != null && !log1start) {
			// Log 1 may start only when slot 2 is idle, when slot 2 has finished (status 100), or
			// when slot 2 has reached status 6 with no shared attacker and neither attacker
			// targeted by the other log. This keeps one sprite from being animated by both slots
			// at once.
			if (log2 == null
					|| ((aniPro2.getStatus() == 6
							&& !log1.isAttackObject(log2.getAttackerSprite()
									.getObjectIndex()) && !log2
							.isAttackObject(log1.getAttackerSprite()
									.getObjectIndex())) && log2.getAttacker()[0] != log1
							.getAttacker()[0])
					|| aniPro2.getStatus() == 100) {
				log1start = true;
				aniPro1.init();
				addFightBoutDescr(log1.getDescr());
			}
		}
		if (log1start) {
			if (aniPro1.paintAniPro(g, log1)) {
				log1 = null;
				log1start = false;
				aniPro1.clearImageCache();
			}
		}

		if (log2 == null && attackObject.size() > 0 && !log2start) {
			log2 = (AttackLogs) attackObject.elementAt(0);
			attackObject.removeElementAt(0);
		}
		if (log2 != null && !log2start) {
			// This is the mirror of the log 1 start rule, checked against slot 1.
			if (log1 == null
					|| ((aniPro1.getStatus() == 6
							&& !log2.isAttackObject(log1.getAttackerSprite()
									.getObjectIndex()) && !log1
							.isAttackObject(log2.getAttackerSprite()
									.getObjectIndex())) && log2.getAttacker()[0] != log1
							.getAttacker()[0])
					|| aniPro1.getStatus() == 100) {
				log2start = true;
				aniPro2.init();
				addFightBoutDescr(log2.getDescr());
			}
		}
		if (log2start) {
			if (aniPro2.paintAniPro(g, log2)) {
				log2 = null;
				log2start = false;
				aniPro2.clearImageCache();
			}
		}
		// The shared object_pos moves by zoom*10 when an animation reaches status 1 and moves back
		// by the same amount at status 6. The _tran flag makes each shift happen once and pairs it
		// with its undo. For example, with zoom 2 the offset goes 20 one way and then 20 back.
		if (!log2_tran && aniPro2.getStatus() == 1) {

			if (aniPro2.getAttackSpriteTransType() == 2) {
				object_pos -= MyLayer.getZoom() * 10;
				step = 3;
			} else {
				object_pos += MyLayer.getZoom() * 10;
				step = 3;
			}
			log2_tran = true;
		} else if (log2_tran && aniPro2.getStatus() == 6) {
			if (aniPro2.getAttackSpriteTransType() == 2) {
				object_pos += MyLayer.getZoom() * 10;
				step = 3;
			} else {
				object_pos -= MyLayer.getZoom() * 10;
				step = 3;
			}
			log2_tran = false;
		}
		if (!log1_tran && aniPro1.getStatus() == 1) {

			if (aniPro1.getAttackSpriteTransType() == 2) {
				object_pos -= MyLayer.getZoom() * 10;
				step = 3;
			} else {
				object_pos += MyLayer.getZoom() * 10;
				step = 3;
			}
			log1_tran = true;
		} else if (log1_tran && aniPro1.getStatus() == 6) {
			if (aniPro1.getAttackSpriteTransType() == 2) {
				object_pos += MyLayer.getZoom() * 10;
				step = 3;
			} else {
				object_pos -= MyLayer.getZoom() * 10;
				step = 3;
			}
			log1_tran = false;
		}

		//动画处理结束
		if (log1 == null && log2 == null && attackObject.size() == 0) {
			aniEndLogic();
		}
	}
	
	 public void aniEndLogic(){
		aniPro1.init();
		aniPro2.init();
		sword_type = 2;
		change_cortege_temp = null;
		if (fightOver) {
			aniPro1.clear();
			aniPro2.clear();
			String winName;
			// The name shown as winner is name2 when the winner id is me and the area id is 0 or
			// my own area. Otherwise it is name1.
			if (winer == me.getId()
					&& (winerAreaid == 0 || winerAreaid == GameLogic.config
							.getMyAreaId())) {
				winName = name2;
			} else {
				winName = name1;
			}
			addFightBoutDescr(FightLogic.getA_C(winName) + "战胜!");
			// When there is a prize, the prize box goes to status 106 and the images stay loaded.
			// Without a prize, status 102 releases the fight images and sprite resources at once.
			if (prize_goods != null) {
				initPrizeBoxSprite(BoutAniPro.last_attackObject_X,
						BoutAniPro.last_attackObject_Y);
				setStatus(106);
			} else {
				setStatus(102);
				clearFightingStageTempImage();
				clearFightSpriteRes();
			}

		} else {
			// For an ongoing fight, the bout text and selected target are cleared before the next
			// input round; autoFight is the hook for the automatic turn.
			fightBoutDescr.removeAllElements();
			selectObjectName = "";
			setStatus(0);
			autoFight();
		}
	}

	public void autoFight(){
		
	}
	
	/**
	 * A false flag clears that status on the sprite whose objectIndex matches. A true flag leaves
	 * the status as it is. Only the first match is changed, and mySide is searched before
	 * enemySide.
	 */
	public void setSkillStatusAniEnd(int objectIndex, boolean feng,
			boolean luan, boolean wei, boolean gu, boolean du, boolean su,
			boolean an) {
		if (mySide != null) {
			for (int i = 0; i < mySide.size(); i++) {
				HumanSprite fightAtt = (HumanSprite) mySide.elementAt(i);
				if (fightAtt != null && fightAtt.getObjectIndex() == objectIndex) {
					if (!feng) {
						fightAtt.setFeng(feng);
					}
					if (!luan) {
						fightAtt.setLuan(luan);
					}
					if (!wei) {
						fightAtt.setWei(wei);
					}
					if (!gu) {
						fightAtt.setGu(gu);
					}
					if (!du) {
						fightAtt.setDu(du);
					}
					if (!su) {
						fightAtt.setSu(su);
					}
					if (!an) {
						fightAtt.setAn(an);
					}
					return;
				}

			}
		}
		if (enemySide != null) {
			for (int i = 0; i < enemySide.size(); i++) {
				HumanSprite enemyAtt = (HumanSprite) enemySide.elementAt(i);
				if (enemyAtt != null
						&& enemyAtt.getObjectIndex() == objectIndex) {
					if (!feng) {
						enemyAtt.setFeng(feng);
					}
					if (!luan) {
						enemyAtt.setLuan(luan);
					}
					if (!wei) {
						enemyAtt.setWei(wei);
					}
					if (!gu) {
						enemyAtt.setGu(gu);
					}
					if (!du) {
						enemyAtt.setDu(du);
					}
					if (!su) {
						enemyAtt.setSu(su);
					}
					if (!an) {
						enemyAtt.setAn(an);
					}
					return;
				}
			}
		}
	}

	public void doEvent(int type, Object object) {
		if (type == 384) {
			HumanSprite tempSprite;
			for (int i = 0; i < mySide.size(); i++) {
				tempSprite = (HumanSprite) mySide.elementAt(i);
				if (tempSprite != null) {
					tempSprite.setTransType(0);
				}
			}

		} else if (type == 309) {
			me.setBodyNum(Tools.getInt((String) object));
		}
	}

	public void rollMenuKeyPressed(int keyCode, int keyAction) {
		if (keyCode == getRightKey() || keyAction == 12) {
			setStatus(0);
			return;
		}
		// Each pair of key codes, a letter or a digit 1 to 8, selects a menu row directly. If
		// setSelectIndex accepts the row, the method calls itself as a confirm key press.
		if (keyCode == 114 || keyCode == 49) {
			if (item.setSelectIndex(1)) {
				rollMenuKeyPressed(getLeftKey(), Canvas.FIRE);
			}
			return;
		}
		if (keyCode == 116 || keyCode == 50) {
			if (item.setSelectIndex(2)) {
				rollMenuKeyPressed(getLeftKey(), Canvas.FIRE);
			}
			return;
		}
		if (keyCode == 121 || keyCode == 51) {
			if (item.setSelectIndex(3)) {
				rollMenuKeyPressed(getLeftKey(), Canvas.FIRE);
			}
			return;
		}
		if (keyCode == 102 || keyCode == 52) {
			if (item.setSelectIndex(4)) {
				rollMenuKeyPressed(getLeftKey(), Canvas.FIRE);
			}
			return;
		}
		if (keyCode == 103 || keyCode == 53) {
			if (item.setSelectIndex(5)) {
				rollMenuKeyPressed(getLeftKey(), Canvas.FIRE);
			}
			return;
		}
		if (keyCode == 104 || keyCode == 54) {
			if (item.setSelectIndex(6)) {
				rollMenuKeyPressed(getLeftKey(), Canvas.FIRE);
			}
			return;
		}
		if (keyCode == 118 || keyCode == 55) {
			if (item.setSelectIndex(7)) {
				rollMenuKeyPressed(getLeftKey(), Canvas.FIRE);
			}
			return;
		}
		if (keyCode == 98 || keyCode == 56) {
			if (item.setSelectIndex(8)) {
				rollMenuKeyPressed(getLeftKey(), Canvas.FIRE);
			}
			return;
		}
		if (keyAction == Canvas.FIRE || keyCode == getLeftKey()
				|| keyAction == Canvas.GAME_A|| keyAction == Canvas.GAME_C) {
			attId = item.getSelectId();
			// Id 0 means nothing is selected, and the key is ignored.
			if (attId != 0) {
				// Status 6 and 8 are item menus, status 7 and 9 are skill menus, and status 10 and
				// 11 are cortege menus. For skills, ids 6, 7, 15, 16, 18 and 19 target my own
				// side, and all other skills target the enemy.
				if (status == 6) {
					initOwnObjectList();
					setStatus(12);
					setSelectObjectName(item.getSelectName());
				} else if (status == 7) {

					// 这些技能作用于己方
					if (attId == 6 || attId == 16
							|| attId == 7 || attId == 15
							|| attId == 18 || attId == 19) {
						initOwnObjectList();
						setStatus(12);
					} else {
						initAttackEnemyList();
						setStatus(2);
					}
					setSelectObjectName(item.getSelectName());

				} else if (status == 8) {
					initOwnObjectList();
					setStatus(15);
					setSelectObjectName(item.getSelectName());
				} else if (status == 9) {
					// 这些技能作用于己方
					if (attId == 6 || attId == 16
							|| attId == 7 || attId == 15
							|| attId == 18 || attId == 19) {
						initOwnObjectList();
						setStatus(15);
					} else {
						initAttackEnemyList();
						setStatus(5);
					}
					setSelectObjectName(item.getSelectName());

				} else if (status == 10) {
					setAttack(0, 2,
							getAttactType(), attId, 0);
				} else if (status == 11) {
					setAttack(turnSprite.getId(),
							2,
							getAttactType(), attId, turnSprite.getObjectIndex());
				}
			}
			return;
		}
		if (keyAction == Canvas.UP) {
			item.up();
		} else if (keyAction == Canvas.DOWN) {
			item.down();
		} else if (keyAction == Canvas.LEFT) {
			item.left();
		} else if (keyAction == Canvas.RIGHT) {
			item.right();
		}
	}

}
