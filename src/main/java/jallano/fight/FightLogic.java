/*
 * Sets up and runs one turn-based battle between a player's side and a group of NPCs.
 * initPlayerVsNpcBoutFight turns the role, its corteges, an optional mercenary or token-summoned
 * helper, and the enemy sprites into FightAtt objects registered in a PlayerVsNpcBout, then sorts
 * the bout's queue. playerVsNpcBoutFightLogic resolves a round by walking that queue three times,
 * in this order: poison damage, HtmdSkillBean explosions, then each unit's chosen action,
 * dispatched through attack. The actions change HP and MP on the FightAtt objects and append
 * formatted messages through addAttackLogs. Static state in GameLogic and WorldStage.map is read
 * throughout, and lingPaiId and lingPai_NpcId must be filled together before a bout is built.
 */
package jallano.fight;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jallano.GameLogic;
import jallano.fight.bean.FightQueue;
import jallano.fight.bean.HtmdSkillBean;
import jallano.obj.Medicine;
import jallano.obj.ObjectSG;
import jallano.obj.Skill;
import jallano.sprite.CortegeSprite;
import jallano.sprite.EmenySprite;
import jallano.sprite.HumanSprite;
import jallano.sprite.RoleSprite;
import jallano.stage.WorldStage;

import util.FightMath;
import util.Resources;
import util.StringUtils;
import util.Tools;

public class FightLogic {
	/**
	 * Parallel to lingPai_NpcId: entry k is the item id that lets the NPC with id lingPai_NpcId[k]
	 * join the player's side. It must be at least as long as lingPai_NpcId, because the lookup
	 * loop runs over that array's length and indexes this one.
	 */
	public static int[] lingPaiId = null;
	/**
	 * NPC ids matched against GameLogic.npcFightTemp. It is only read when lingPaiId is non-null,
	 * so both arrays must be set together.
	 */
	public static int[] lingPai_NpcId = null;

	/**
	 * Returns null when the sprite is null, the NPC list is null or empty, the sprite is already
	 * fighting, or its FightAtt is missing or dead. Otherwise units are added in this order: the
	 * player, its corteges, at most one helper, then the enemies. addSortQueue runs last so the
	 * turn queue covers every unit.
	 */
	public static PlayerVsNpcBout initPlayerVsNpcBoutFight(
			RoleSprite sprite, Vector npcs, int fightmode) {
		PlayerVsNpcBout bout = null;
		// The do/while(false) block acts as a breakable scope: each early break leaves bout null,
		// and that null is what the caller receives.
		do {
			if (sprite == null) {
				break;
			}
			if (npcs == null || npcs.size() == 0) {
				break;
			}
			if (sprite.isFighting()) {
				break;
			}
			FightAtt playerAtt = loadPlayerFightAtt(sprite);
			if (playerAtt == null) {
				break;
			}
			if (!playerAtt.isAlive()) {
				break;
			}
			// The side is set before the bout is built around the player. NPCs get ENEMY further
			// down.
			playerAtt.setObjectSide(FightAtt.WE);
			bout = new PlayerVsNpcBout(playerAtt, fightmode);
			playerAtt.setFightBout(bout);
			FightAtt att;
			CortegeSprite cortegeSprite;
			int i;
			CortegeSprite[] list = sprite.getCortegeSprite();
			StringBuffer msg = new StringBuffer();
			StringBuffer msg_2 = new StringBuffer();
			// Each non-null cortege with more than 5 HP tries to join. If loadCortegeFightAtt
			// refuses it, the name goes to msg. A cortege with 5 HP or less goes to msg_2. Both
			// lists end every entry with a comma, and the comma is trimmed later.
			for (i = 0; i < list.length; i++) {
				cortegeSprite = list[i];
				if (cortegeSprite != null) {
					if (cortegeSprite.getHp() > 5) {
						att = loadCortegeFightAtt(sprite.getId(),
								sprite.getName(), cortegeSprite, sprite
										.getRoletype());
						if (att != null) {
							att.setFightBout(bout);
							bout.addCortege(att);
						} else {
							msg.append("[i=3]"
									+ cortegeSprite.getSmallHeader()
									+ "[/i]");
							msg.append("[c=ffff00]");
							msg.append(cortegeSprite.getName());
							msg.append("[/c],");
						}
					} else {
						msg_2.append("[i=3]" + cortegeSprite.getSmallHeader()
								+ "[/i]");
						msg_2.append("[c=ffff00]");
						msg_2.append(cortegeSprite.getName());
						msg_2.append("[/c],");
					}
				}
			}
			StringBuffer msg_0 = new StringBuffer();
			// A helper is only considered while fewer than 3 of this player's corteges are
			// fighting. The mercenary takes priority, and the token NPC is only tried when there
			// is no mercenary.
			if (bout.getMyFightCortegeCount(sprite.getId()) < 3) {
				if(GameLogic.mercenary!=null){
					if (GameLogic.mercenary != null) {
						// The mercenary's resources are prepared one of two ways: the
						// role-sprite-like path when it has no resource array, and the config path
						// otherwise.
						if(GameLogic.mercenary.getResArray()==null){
							Resources.checkCortegeSpriteLikeRoleSpriteRes(GameLogic.mercenary, true, 2);
						}else{
							Resources.checkRoleConfig(GameLogic.mercenary.getResArray(),GameLogic.mercenary.spriteHasAction(), true, 2);
						}
					}
					// A zcd of 100 falls in the branch of loadCortegeFightAtt that accepts without
					// a random roll. Full HP also makes the more-than-5-HP check pass whenever the
					// maximum is above 5.
					GameLogic.mercenary.setZcd(100);
					GameLogic.mercenary.setMp(GameLogic.mercenary.getMp_max());
					GameLogic.mercenary.setHp(GameLogic.mercenary.getHp_max());
					att = loadCortegeFightAtt(sprite.getId(),
							sprite.getName(), GameLogic.mercenary, sprite
									.getRoletype());
					if (att != null) {
						// Helpers fight with their own skill list and choose actions on their own
						// (setAutoAttack), unlike the player's corteges.
						att.setNpcSkillList(GameLogic.mercenary.getSkill());
						att.setAutoAttack(true);
						att.setFightBout(bout);
						bout.addCortege(att);
						msg_0.append("佣兵[c=00ff00]" + att.getName() + "[/c]");
						msg_0.append("出战助你一臂之力");
					}
				}else if (FightLogic.lingPaiId != null&&GameLogic.npcFightTemp!=null) {
					// Zero means no matching NPC id was found, so no token helper is added.
					int findLingPaiId = 0;
					for (int k = 0; k < FightLogic.lingPai_NpcId.length; k++) {
						if (FightLogic.lingPai_NpcId[k] == GameLogic.npcFightTemp
								.getId()) {
							findLingPaiId = FightLogic.lingPaiId[k];
							break;
						}
					}
					if (findLingPaiId != 0) {
						// The token item must be in the player's inventory with a count above
						// zero. Because the use is recorded below, the same item shows as spent to
						// useGoods for the rest of this bout.
						ObjectSG finalGoods = (ObjectSG) GameLogic.myObjectSG
								.get(String.valueOf(findLingPaiId));
						if (finalGoods != null) {
							if (finalGoods.getHasNum() > 0) {
								if(GameLogic.npcFightTemp!=null){
									if(GameLogic.npcFightTemp.getResArray()==null){
										Resources.checkCortegeSpriteLikeRoleSpriteRes(GameLogic.npcFightTemp, true, 2);
									}else{
										Resources.checkRoleConfig(GameLogic.npcFightTemp.getResArray(),GameLogic.npcFightTemp.spriteHasAction(), true, 1);
									}
								}
								// The use is recorded before loadCortegeFightAtt runs, so it
								// counts even if the helper ends up not joining.
								bout
										.increateGoodsUseCount(findLingPaiId);
								// zcd 100 again bypasses the random join roll. Unlike the
								// mercenary, this NPC's HP and MP are not reset, so the
								// more-than-5-HP check still applies to its current HP.
								GameLogic.npcFightTemp.setZcd(100);
								att = loadCortegeFightAtt(sprite.getId(),
										sprite.getName(),
										GameLogic.npcFightTemp, sprite
												.getRoletype());
								if (att != null) {
									att.setNpcSkillList(GameLogic.npcFightTemp
											.getSkill());
									att.setAutoAttack(true);
									att.setFightBout(bout);
									bout.addCortege(att);
									msg_0.append("[c=00ff00]" + att.getName()
											+ "[/c]");
									msg_0.append("出战助你一臂之力");
								}
							}
						}
					}
				}
			} else {
				// When 3 or more corteges are already fighting and a mercenary exists, the message
				// only explains that the mercenary stays out.
				if(GameLogic.mercenary!=null){
					msg_0.append("您已设置3个副将出战，所以[c=00ff00]"
							+ GameLogic.mercenary.getName() + "[/c]佣兵将无法出战相助");
				}
			}
			// Builds the warning text from the helper message and the two refusal lists, separated
			// by StringUtils.strret. The substring calls drop each list's trailing comma; for
			// example, "A,B," becomes "A,B" before the reason line is added.
			StringBuffer msg_out = new StringBuffer();
			if (msg_0.length() > 0) {
				msg_out.append(msg_0);
			}
			if (msg.length() > 0) {
				if (msg_out.length() > 0) {
					msg_out.append(StringUtils.strret);
				}
				msg_out.append(msg.toString().substring(0, msg.length() - 1));
				msg_out.append(StringUtils.strret);
				msg_out.append(" [c=d6d6d6]无法出战[/c]<忠诚度太低>");
			}
			if (msg_2.length() > 0) {
				if (msg_out.length() > 0) {
					msg_out.append(StringUtils.strret);
				}
				msg_out.append(msg_2.toString().substring(0,
						msg_2.length() - 1));
				msg_out.append(StringUtils.strret);
				msg_out.append(" [c=d6d6d6]无法出战[/c]<气血值太低>");
			}
			// Becomes an empty string when nothing needs reporting.
			bout.waringinfo = msg_out.toString();
			EmenySprite bean;
			FightAtt npcatt;
			for (i = 0; i < npcs.size(); i++) {
				bean = (EmenySprite) npcs.elementAt(i);
				if (bean != null) {
					// An enemy with level 0 is scaled to the player's level, with a floor of 30,
					// before its FightAtt is built.
					if (bean.getLvl() == 0) {
						initNpcLvl(bean, playerAtt.getLvl());
					}
					npcatt = loadNpcFightAtt(bean);
					npcatt.setNpcSkillList(bean.getSkill());
					if (npcatt != null) {
						npcatt.setCanCatch(bean.isCanCatch());
						npcatt.setFightBout(bout);
						npcatt.setObjectSide(FightAtt.ENEMY);
						bout.addNpc(npcatt);
					}
				}
			}
			// Must come after every addCortege and addNpc call, so that the queue includes all
			// units.
			bout.addSortQueue();
		} while (false);
		return bout;
	}

	/**
	 * Resolves one round. Poison ticks first, then explosions, then actions. Every pass checks
	 * isAlive, so a unit killed earlier in the round does not act. Each pass walks the sorted
	 * index array from its last entry down to 0. Queue type 1 is the player, type 0 is an NPC
	 * whose key indexes the NPC vector, and type 2 is a cortege whose key is converted with
	 * Tools.toInteger for the Hashtable lookup.
	 */
	public static void playerVsNpcBoutFightLogic(PlayerVsNpcBout fight) {
		FightQueue fightqueue;
		Vector fightqueues = fight.getFightqueue();
		int queue[] = fight.getFightqueueindex();
		Hashtable corteges = fight.getCorteges();
		Vector npclist = fight.getNpcs();
		FightAtt att = null;
		FightAtt rec = null;
		int j;
		Vector attackObject;
		String descr;
		for (j = queue.length - 1; j >= 0; j--) {
			fightqueue = (FightQueue) fightqueues.elementAt(queue[j]);
			if (fightqueue != null) {
				if (fightqueue.getType() == 1) {
					att = fight.getPlayer();
				} else if (fightqueue.getType() == 0) {
					att = (FightAtt) npclist.elementAt(fightqueue.getKey());
				} else if (fightqueue.getType() == 2) {
					att = (FightAtt) corteges.get(Tools.toInteger(fightqueue
							.getKey()));
				}
				if(att != null && att.isAlive()) {
					// Poison pass: a positive getWgjdHurtHp is subtracted from the unit's own HP,
					// setAutoUnLock(true) is called, and the loss is logged as a negative value
					// with log type 9.
					if(att.getWgjdHurtHp()>0){
						att.setAutoUnLock(true);
						att.descreateHp(att.getWgjdHurtHp());
						attackObject = new Vector(1);
						attackObject
								.addElement(new int[] { att.getObjectIndex(),
										-att.getWgjdHurtHp(), 0, 0 });
						descr = "上回合毒效果持续伤害" + getF_C(att.getName())
								+ getH_C(att.getWgjdHurtHp()) + "血";
						att.getFightBout().addAttackLogs(9, 0, null, attackObject, descr);
					}
				}
			}
		}
		Enumeration enumobj;
		for (j = queue.length - 1; j >= 0; j--) {
			fightqueue = (FightQueue) fightqueues.elementAt(queue[j]);
			if (fightqueue != null) {
				if (fightqueue.getType() == 1) {
					att = fight.getPlayer();
				} else if (fightqueue.getType() == 0) {
					att = (FightAtt) npclist.elementAt(fightqueue.getKey());
				} else if (fightqueue.getType() == 2) {
					att = (FightAtt) corteges.get(Tools.toInteger(fightqueue
							.getKey()));
				}
				if(att != null&&att.isAlive()) {
					// Explosion pass: a unit holding an HtmdSkillBean damages every living unit on
					// the opposite side. The unit whose index matches the main subject takes the
					// main value, and every other target takes the other value.
					HtmdSkillBean htmdSkill = att.getHtmdSkillStart();
					if(htmdSkill!=null) {
						attackObject = new Vector(1);
						for (int mm = queue.length - 1; mm >= 0; mm--) {
							FightQueue fightqueue_item = (FightQueue) fightqueues
									.elementAt(queue[mm]);
							if (fightqueue_item != null) {
								// only targets on the opposing side are hit
								if ((att.getObjectType() == 0 && (fightqueue_item
										.getType() == 1
										|| fightqueue_item.getType() == 2))
										|| ((att.getObjectType() == 1 || att
												.getObjectType() == 2) && fightqueue_item
												.getType() == 0)) {
									if (fightqueue_item.getType() == 1) {
										rec = fight.getPlayer();
									} else if (fightqueue_item.getType() == 0) {
										rec = (FightAtt) npclist.elementAt(fightqueue_item.getKey());
									} else if (fightqueue_item.getType() == 2) {
										rec = (FightAtt) corteges.get(Tools.toInteger(fightqueue_item.getKey()));
									}
									if (rec != null && rec.isAlive()) {
										// The damage is scaled by the target's kll. A kll of 1 or
										// more leaves 1 damage, a kll between 0 and 1 removes that
										// fraction, and a kll of 0 or less leaves the full value.
										// For example, 200 damage with kll 0.25 becomes
										// floatToint(0.75 * 200) = 150.
										int hurtValueTemp =0;
										if(rec.getObjectIndex()==htmdSkill.getMain_subject_index()){
											 hurtValueTemp = htmdSkill.getMain_subject_hurt_value();
											 float kll = rec.getKll();
											if(kll>=1){
												hurtValueTemp = 1;
											}else if(kll>0){
												hurtValueTemp = Tools.floatToint((1 - kll) * hurtValueTemp);
											}
											 rec.descreateHp(hurtValueTemp);
										}else{
											 hurtValueTemp = htmdSkill.getOther_subject_hurt_value();
											float kll = rec.getKll();
											if(kll>=1){
												hurtValueTemp = 1;
											}else if(kll>0){
												hurtValueTemp = Tools.floatToint((1 - kll) *hurtValueTemp);
											}
											 rec.descreateHp(hurtValueTemp);
										}
										attackObject.addElement(new int[] { rec.getObjectIndex(), -hurtValueTemp, 0, 0 });
									}
								}
							}
						}
						// All targets hit by one explosion share a single log entry of type 10.
						descr = getA_C(att.getName()) + "毁天灭地法术引爆";
						att.getFightBout().addAttackLogs(10, 0, null,
								attackObject, descr);
					}
				}
			}
		}
		// Action pass. Players and corteges act on the target chosen by getAttObjectType. If the
		// chosen NPC is dead, they retarget to the first living NPC with isFight set, and they
		// skip their action if there is none. Target type 1 is the player itself, for example when
		// using an item on itself.
		for (int i = queue.length - 1; i >= 0; i--) {
			fightqueue = (FightQueue) fightqueues.elementAt(queue[i]);
			if (fightqueue != null) {
				if (fightqueue.getType() == 1) {
					att = fight.getPlayer();
					if (att != null) {
						if (att.isAlive()) {
							if (att.getAttObjectType() == 0) {
								FightAtt npcTemp = (FightAtt) npclist
										.elementAt(att.getAttObject());
								if (!npcTemp.isAlive()) {
									for (int k = 0; k < npclist.size(); k++) {
										FightAtt npc = (FightAtt) npclist
												.elementAt(k);
										if (npc.isAlive() && npc.isFight()) {
											attack(att, npc);
											break;
										}
									}
								} else {
									attack(att, npcTemp);
								}
							} else if (att.getAttObjectType() == 1) {
								rec = fight.getPlayer();
								attack(att, rec);
							} else if (att.getAttObjectType() == 2) {
								rec = (FightAtt) corteges.get(Tools
										.toInteger(att.getAttObject()));
								attack(att, rec);
							}
						}
					}
				} else if (fightqueue.getType() == 0) {
					att = (FightAtt) npclist.elementAt(fightqueue.getKey());
					if (att != null) {
						if (att.isAlive() && att.isFight()) {
							// Before acting, a confused NPC may have its target and action
							// overwritten by playerVsNpcRaoLuan.
							playerVsNpcRaoLuan(fight, att);
							if (att.getAttObjectType() == 1) {
								rec = fight.getPlayer();
								// NPCs do not attack a player who has fled.
								if (rec.isAlive() && !rec.isFlee()) {
									attack(att, rec);
								}
							} else if (att.getAttObjectType() == 2) {
								rec = (FightAtt) corteges.get(Tools
										.toInteger(att.getAttObject()));
								// If an NPC's chosen cortege is missing, dead or fled, the NPC
								// takes the first living, non-fled cortege the Hashtable
								// enumeration returns. That order is not defined by Hashtable.
								if (rec == null || !rec.isAlive()
										|| rec.isFlee()) {
									enumobj = corteges.elements();
									while (enumobj.hasMoreElements()) {
										rec = (FightAtt) enumobj
												.nextElement();
										if (rec.isAlive() && !rec.isFlee()) {
											attack(att, rec);
											break;
										}
									}
								} else {
									attack(att, rec);
								}
							} else if (att.getAttObjectType() == 0) {
								FightAtt npcTemp = (FightAtt) npclist
										.elementAt(att.getAttObject());
								if (!npcTemp.isAlive()) {
									for (int k = 0; k < npclist.size(); k++) {
										FightAtt npc = (FightAtt) npclist
												.elementAt(k);
										if (npc.isAlive() && npc.isFight()) {
											attack(att, npc);
											break;
										}
									}
								} else {
									attack(att, npcTemp);
								}
							}
						}
					}
				} else if (fightqueue.getType() == 2) {
					att = (FightAtt) corteges.get(Tools.toInteger(fightqueue
							.getKey()));
					if (att != null) {
						if (att.isAlive()) {
							if (att.getAttObjectType() == 0) {
								FightAtt npcTemp = (FightAtt) npclist
										.elementAt(att.getAttObject());
								if (!npcTemp.isAlive()) {
									for (int k = 0; k < npclist.size(); k++) {
										FightAtt npc = (FightAtt) npclist
												.elementAt(k);
										if (npc.isAlive() && npc.isFight()) {
											attack(att, npc);
											break;
										}
									}
								} else {
									attack(att, npcTemp);
								}
							} else if (att.getAttObjectType() == 1) {
								rec = fight.getPlayer();
								attack(att, rec);
							} else if (att.getAttObjectType() == 2) {
								rec = (FightAtt) corteges.get(Tools
										.toInteger(att.getAttObject()));
								attack(att, rec);
							}
						}
					}
				}
				// The entry is marked done whether or not its unit actually acted.
				fightqueue.setDone(true);
			}
		}
	}

	/**
	 * Dispatches on getAttType. Types 1 and 2 need a living target. Items and capture only need a
	 * non-null target. Flee and type 5 are skipped while the actor is locked. Any other type does
	 * nothing.
	 */
	private static void attack(FightAtt att, FightAtt rec) {
		switch (att.getAttType()) {
		case 1:// 普通攻击
			if (att != null && rec != null && rec.isAlive())
				commonAttack(att, rec);
			break;
		case 2:// 技能攻击
			if (att != null && rec != null && rec.isAlive())
				skillAttack(att, rec);
			break;
		case 3:// 使用物品
			if (att != null && rec != null)
				useGoods(att, rec);
			break;
		case 4:// 逃跑
			if (att != null && !att.isLock())
				playerFlee(att);
			break;
		case 5:
			if (att != null && !att.isLock()) {
				att.isSmcgLock();
			}
			break;
		case 6:// 俘虏
			if (att != null && rec != null)
				catchNpc(att, rec);
			break;
		case 7:// 召唤副将
			if (att != null)
				callCortege(att);
			break;
		case 8:// 替换副将
			if (att != null)
				changeCortege(att, rec);
			break;
		}
	}

	/**
	 * A locked actor does nothing. After a successful hit roll, exactly one hit variant applies,
	 * checked in this order: critical, zm, combo, plain. Damage is applied once as the main hit
	 * plus any combo extras. The target may then reflect damage (isFz) and counter-attack (isFj),
	 * and both can happen in the same attack.
	 */
	private static void commonAttack(FightAtt att, FightAtt rec) {
		if (att.isLock() || att.isSmcgLock()) {
			return;
		}
		String descr = "";
		int hurtValue;
		int attlogtype = 1;
		if (isMz(att, rec)) {
			hurtValue = FightMath.getHurtValue(FightMath.getAttValue(att
					.getAp(), att.getSkillApMul(), false), FightMath
					.getRecValue(rec.getDf()), rec.getKwldj());
			int[] ljRecJurt = null;
			int ljHurtCount = 0;
			// A critical recomputes the attack value with the critical flag set to true and
			// replaces the base damage.
			if (isBj(att)) {
				hurtValue = FightMath.getHurtValue(FightMath.getAttValue(att
						.getAp(), att.getSkillApMul(), true), FightMath
						.getRecValue(rec.getDf()), rec.getKwldj());
				descr = getA_C(att.getName()) + getD_C("暴击") + getF_C(rec.getName()) + getH_C(hurtValue) + "血";
				attlogtype = 11;
			} else if (isZm(att)) {
				// Adds 20% of the target's current HP. For example, 100 base damage against a
				// target with 500 HP gives 100 + 100 = 200.
				hurtValue = hurtValue
						+ Tools.floatToint(rec.getHp() * 0.2F);
				attlogtype = 12;
				descr = getA_C(att.getName()) + getD_C("致命打击") + getF_C(rec.getName())
						+ getH_C(hurtValue) + "血";
			} else if (isLj(att)) {
				attlogtype = 21;
				// The number of extra hits is the random part plus the equipment bonus from
				// getLj_count_arming.
				int ljCount = Tools.getRandomInt(3) + 1;
				ljCount = ljCount + att.getLj_count_arming();
				ljRecJurt = new int[ljCount];
				int temp = hurtValue;
				// each follow-up hit does half the damage of the previous one
				for (int i = 0; i < ljCount; i++) {
					temp = Tools.floatToint(temp * 0.5F);
					ljRecJurt[i] = -temp;
					ljHurtCount = ljHurtCount + temp;
				}
				// For example, a base of 100 with two extra hits gives 50 and 25, so the message
				// reports 3 hits and 175 total damage.
				descr = getA_C(att.getName()) + getD_C("连续攻击") + getF_C(rec.getName())
						+ (ljRecJurt.length + 1) + "下,共伤" + getH_C((hurtValue + ljHurtCount)) + "血";
			} else {
				descr = getA_C(att.getName()) + getD_C("攻击") + getF_C(rec.getName())
						+ getH_C(hurtValue) + "血";
			}
			// A zero or negative result changes no HP. The log then flags the hit with 1 in its
			// last slot.
			if (hurtValue > 0) {
				rec.descreateHp((hurtValue + ljHurtCount));
			}
			Vector attackObject = new Vector(1);
			// The target's entry carries only the main hit. The combo extras are passed separately
			// as ljRecJurt.
			attackObject.addElement(new int[] { rec.getObjectIndex(),
					-hurtValue, 0, hurtValue > 0 ? 0 : 1 });
			att.getFightBout().addAttackLogs(attlogtype, 0,
					new int[] { att.getObjectIndex(), 0, 0, 0, 0 }, attackObject, ljRecJurt, descr);
			// Reflection costs the attacker the same hurtValue, which excludes combo extras. The
			// target must be alive and not locked for it to happen.
			if (rec.isAlive() && !rec.isSmcgLock() && !rec.isLock()&& isFz(rec)) {
				att.descreateHp(hurtValue);
				descr = getA_C(rec.getName()) + getD_C("反震") + getF_C(att.getName())
						+ getH_C(hurtValue) + "血";
				attackObject = new Vector(1);
				attackObject.addElement(new int[] { att.getObjectIndex(),
						-hurtValue, 0, hurtValue > 0 ? 0 : 1 });
				att.getFightBout().addAttackLogs(13, 0,
						new int[] { rec.getObjectIndex(), 0, 0, 0, 0 }, attackObject, descr);
			}
			if (rec.isAlive() && !rec.isSmcgLock() && !rec.isLock()&&  isFj(rec)) {
				// A counter-attack is computed fresh from the target's attack value against the
				// attacker's defence. It does not reuse the damage just dealt.
				hurtValue = FightMath.getHurtValue(FightMath.getAttValue(rec
						.getAp(), rec.getSkillApMul(), false), FightMath
						.getRecValue(att.getDf()), att.getKwldj());
				att.descreateHp(hurtValue);
				descr = getA_C(rec.getName()) + getD_C("反击") + getF_C(att.getName())
						+ getH_C(hurtValue) + "血";
				attackObject = new Vector(1);
				attackObject.addElement(new int[] { att.getObjectIndex(),
						-hurtValue, 0, hurtValue > 0 ? 0 : 1 });
				att.getFightBout().addAttackLogs(14, 0,
						new int[] { rec.getObjectIndex(), 0, 0, 0, 0 }, attackObject, descr);
			}
		} else {
			// A miss deals no damage and logs the target with the miss flag set to 1.
			Vector attackObject = new Vector(1);
			attackObject.addElement(new int[] { rec.getObjectIndex(), 0, 0, 1 });
			descr = getA_C(att.getName()) + getD_C("攻击") + getF_C(rec.getName()) + "未中";
			att.getFightBout().addAttackLogs(1, 0, new int[] { att.getObjectIndex(), 0, 0, 0, 0 }, attackObject, descr);
		}
	}

	/**
	 * Looks up the skill in the actor's sprite skill array by the id from getAttId. A missing
	 * sprite, an empty array or no matching id ends the method silently. Players and corteges must
	 * pass the SkillEffect permission check, which uses base role type, MP and skill data. NPCs
	 * always pass.
	 */
	private static void skillAttack(FightAtt att, FightAtt rec) {
		if (att.isLock() || att.isSmcgLock()) {
			return;
		}
		Skill skill = null;
		HumanSprite role = att.getSprite();
		if (role != null) {
			Skill[] skillArray = role.getSkill();
			if (skillArray == null || skillArray.length == 0) {
				return;
			} else {
				for (int i = 0; i < skillArray.length; i++) {
					if (skillArray[i] != null) {
						if(skillArray[i].getId()==att.getAttId()){
							skill = skillArray[i];
							break;
						}
					}
				}
				boolean isUseSkill = false;
				if (skill != null) {
					if (att.getObjectType() == 1) {
						isUseSkill = SkillEffect.allowPlayerUseSkill(att
								.getBaseRoletype(), att.getMp(), skill
								.getEffectType(), skill.getLevel(), skill
								.getSld());
					} else if (att.getObjectType() == 2) {
						isUseSkill = SkillEffect.allowCortegeUseSkill(att
								.getBaseRoletype(), att.getMp(), skill
								.getEffectType(), skill.getLevel(), skill
								.getSld());
					} else if (att.getObjectType() == 0) {
						isUseSkill = true;
					}
					if (isUseSkill) {
						// Each listed skill id maps to one SkillEffect handler. Any other id does
						// nothing and logs nothing.
						switch (skill.getId()) {
						case 1:
							SkillEffect.ws_Skill_1_ID1_Effect(skill, att, rec);
							break;
						case 5:
							SkillEffect.wr_Skill_1_ID5_Effect(skill, att, rec);
							break;
						case 3:
							SkillEffect.yr_Skill_1_ID3_Effect(skill, att, rec);
							break;
						case 9:
							SkillEffect.ws_Skill_4_ID9_Effect(skill, att, rec);
							break;
						case 8:
							SkillEffect.yr_Skill_3_ID8_Effect(skill, att, rec);
							break;
						case 10:
							SkillEffect.ws_Skill_5_ID10_Effect(skill, att, rec);
							break;
						case 11:
							SkillEffect.wr_Skill_4_ID11_Effect(skill, att, rec);
							break;
						case 13:
							SkillEffect.yr_Skill_4_ID13_Effect(skill, att, rec);
							break;
						case 12:
							SkillEffect.wr_Skill_5_ID12_Effect(skill, att, rec);
							break;
						case 14:
							SkillEffect.yr_Skill_5_ID14_Effect(skill, att, rec);
							break;
						case 15:
							SkillEffect.ws_Skill_6_ID15_Effect(skill, att, rec);
							break;
						case 16:
							SkillEffect.wr_Skill_6_ID16_Effect(skill, att, rec);
							break;
						case 17:
							SkillEffect.yr_Skill_6_ID17_Effect(skill, att, rec);
							break;
						case 18:
							SkillEffect.ws_Skill_ID18_Effect(skill, att, rec);
							break;
						case 19:
							SkillEffect.ws_Skill_ID19_Effect(skill, att, rec);
							break;
						}
					} else {
						// A refused skill is logged with type 15 and the skill id.
						int[] objs = { att.getObjectIndex(), 0, 0, 0 };
						String desc_temp = getA_C(att.getName()) + "精力不够,无法使用"
								+ getJ_C(skill.getName()) + "技能";
						att.getFightBout().addAttackLogs(
								15, skill.getId(), objs, null, desc_temp);
					}
				}
			}

		}
	}

	/**
	 * The actor must be alive and not smcg-locked. The target must be the player, even a dead one,
	 * or any living unit. Stock is the inventory count minus the uses already recorded in this
	 * bout. For example, a count of 3 with 3 recorded uses gives the out-of-items log, type 16.
	 */
	private static void useGoods(FightAtt att, FightAtt rec) {
		if (!att.isAlive() || att.isSmcgLock()) {
			return;
		}
		if (rec.getObjectType() == 1 || rec.isAlive()) {
			Medicine goods = (Medicine) GameLogic.myObjectSG.get(String
					.valueOf(att.getAttId()));

			// AI-controlled NPCs get a one-use medicine built on the spot that restores 50% of
			// maximum HP, so they never depend on the player's inventory.
			if (att.getSprite().isAiNpc()) {
				goods = new Medicine(1);
				goods.setHasNum(1);
				goods.setName("镇魂露");
				goods.setId(att.getAttId());
				goods.setAdd_hp_rate(50);
			}
			if (goods != null && goods.getHasNum() - att.getFightBout().getGoodsUseCount(att.getAttId()) > 0) {
				int[] goodsResult = goodsIncreateAtt(rec, goods);
				int attackType = 3;
				String descr = "";
				// Self-use and use on another unit only differ in wording. Both report HP and MP
				// gains only when they are positive.
				if (att.getObjectIndex() == rec.getObjectIndex()) {// 补给自己
					descr = getA_C(att.getName()) + "使用" + getJ_C(goods.getName());
					if (goodsResult[0] > 0) {
						descr = descr + ",气血加" + getH_C(goodsResult[0]);
					}
					if (goodsResult[1] > 0) {
						descr = descr + ",精力加" + getH_C(goodsResult[1]);
					}
				} else {
					descr = getA_C(att.getName()) + "给" + getF_C(rec.getName()) + "使用" + getJ_C(goods.getName());
					if (goodsResult[0] > 0) {
						descr = descr + ",气血加" + getH_C(goodsResult[0]);
					}
					if (goodsResult[1] > 0) {
						descr = descr + ",精力加" + getH_C(goodsResult[1]);
					}
				}
				Vector attackObject = new Vector(1);
				attackObject.addElement(new int[] { rec.getObjectIndex(),
						goodsResult[0], goodsResult[1], 0 });
				att.getFightBout().addAttackLogs(attackType, goods.getId(),
						new int[] { att.getObjectIndex(), 0, 0, 0, 0 }, attackObject, descr);
				// Only non-AI uses are recorded, because AI medicine is created fresh on every
				// call.
				if(!att.getSprite().isAiNpc())
					att.getFightBout().increateGoodsUseCount(att.getAttId());
			} else {
				String descr =  getA_C(att.getName()) + "物品使用完";
				int[] objs = { att.getObjectIndex(), 0, 0, 0, 0 };
				att.getFightBout().addAttackLogs(16, 0, objs, null, descr);
			}
		}
	}

	/**
	 * Succeeds when Tools.getRandomInt(100) returns a value below 33. Success sets the flee flag,
	 * which later makes NPCs skip this unit, and logs type 4. Failure logs type 18.
	 */
	private static void playerFlee(FightAtt att) {
		if (att.isSmcgLock()) {
			return;
		}
		String descr = "";
		int type = 4;
		if (Tools.getRandomInt(100) < 33) {
			att.setFlee(true);
			descr = getA_C(att.getName()) + "已经逃跑";
		} else {
			type = 18;
			descr = getA_C(att.getName()) + "逃跑失败";
		}
		int[] objs = { att.getObjectIndex(), 0, 0, 0, 0 };
		att.getFightBout().addAttackLogs(type, 0, objs, null, descr);
	}

	/**
	 * Capture costs 20 MP per target level. The target may be at most 10 levels above the actor.
	 * For example, a level-15 target needs and deducts 300 MP. The MP is spent before the success
	 * roll, so a failed attempt still costs it.
	 */
	private static void catchNpc(FightAtt att, FightAtt rec) {
		if (att.getMp() >= rec.getLvl() * 20
				&& rec.getLvl() - att.getLvl() <= 10) {
			att.descreateMp(rec.getLvl() * 20);
			if (catchNpcMzl(att, rec)) {
				// A captured NPC drops to zero HP so it leaves the fight, and request 2007 is sent
				// with its object id.
				rec.setHpZero();
				GameLogic.getRequestListener().sendContent(
						2007,
						String.valueOf(rec.getObjectID()));
				Vector attackObject = new Vector(1);
				attackObject.addElement(new int[] { rec.getObjectIndex(), 0, 0, 0 });
				String descr =getA_C(att.getName()) + "已成功收降副将";
				att.getFightBout().addAttackLogs(6, 0, new int[] { att.getObjectIndex(), 0, rec.getLvl() * -20, 0, 0, 0 }, attackObject,descr);
			} else {
				Vector attackObject = new Vector(1);
				attackObject.addElement(new int[] { rec.getObjectIndex(), 0, 0, 0 });
				String descr = getA_C(att.getName()) + "收降副将失败";
				att.getFightBout().addAttackLogs(17, 0, new int[] { att.getObjectIndex(), 0, rec.getLvl() * -20, 0, 0 }, attackObject,descr);
			}
		} else {
			String descr="精力不足，收降副将失败，请用蓝约补精";
			Vector attackObject = new Vector(1);
			attackObject.addElement(new int[] { rec.getObjectIndex(), 0, 0, 0 });
			att.getFightBout().addAttackLogs(22, 0, new int[] { att.getObjectIndex(), 0, 0, 0, 0 }, attackObject,descr);
		}

	}

	/**
	 * Only living NPCs with npcsort 5 can be caught. The chance b comes from
	 * FightMath.getCatchMzl. A value of b above 100 always succeeds, and otherwise the roll
	 * succeeds when the random value plus one is below b.
	 */
	private static boolean catchNpcMzl(FightAtt att, FightAtt rec) {
		boolean f = false;
		if (rec.isAlive() && rec.getNpcsort() == 5) {
			int b = FightMath.getCatchMzl(rec.getHp(), rec.getMaxHp(), att
					.getLvl(), rec.getLvl(), false);
			int rand = Tools.getRandomInt(100) + 1;
			if (b > 100) {
				f = true;
			} else if (rand < b) {
				f = true;
			}
		}
		return f;
	}

	/**
	 * The cortege limit comes from GameLogic.getUserMaxFightCortege for the actor's level. The
	 * cortege is looked up by getAttId and marked hidden before any other check, so it stays
	 * hidden even if the call fails. Any failure, including a refused random join, logs type 20.
	 */
	private static void callCortege(FightAtt att) {
		if (att.isSmcgLock()) {
			return;
		}
		boolean f = true;
		int a = att.getLvl();
		int count = GameLogic.getUserMaxFightCortege(a);
		if (att.getFightBout().getMyFightCortegeCount(att.getObjectID()) < count) {
			Object sprite = GameLogic.myCortegeSpriteTable.get(String
					.valueOf(att.getAttId()));
			if (sprite != null) {
				((CortegeSprite) sprite).setHidden(true);
				FightAtt callCortege = loadCortegeFightAtt(att.getObjectID(),
						att.getName(), (CortegeSprite) sprite, att
								.getRoletype());
				if (callCortege != null) {
					
					// The call fails if the actor has no transform times and the cortege is more
					// than 10 levels higher. It also fails if the cortege has transform times but
					// the actor has none.
					if(GameLogic.getTransformTimes(att.getRoletype())<=0
							&& (callCortege.getLvl() - att.getLvl()) > 10){
						f = false;
					}else if((GameLogic.getTransformTimes(callCortege.getRoletype())!= 0) && GameLogic.getTransformTimes(att.getRoletype())<=0){
						f = false;
					}else{
						att.getFightBout().addCortege(callCortege);
						callCortege.setFightBout(att.getFightBout());
						Vector attackObject = new Vector(1);
						attackObject.addElement(new int[] { callCortege
								.getObjectIndex(), 0, 0, 0 });
						String descr = getA_C(att.getName()) + "招出副将"
								+ getF_C(callCortege.getName());
						att.getFightBout().addAttackLogs(7, 0,
										new int[] { att.getObjectIndex(), 0, 0, 0, 0 }, attackObject, descr);
					}
				} else {
					f = false;
				}
			} else {
				f = false;
			}
		} else {
			f = false;
		}
		if (!f) {
			String descr = getA_C(att.getName()) + "招出副将失败";
			int[] objs = { att.getObjectIndex(), 0, 0, 0, 0 };
			att.getFightBout().addAttackLogs(20, 0, objs, null, descr);
		}
	}

	/**
	 * Replaces the fighting unit rec with the cortege named by getAttId. That cortege must not
	 * already be fighting. It is built from the actor's master id, name and role type, not the
	 * actor's own. On success it takes rec's object index and is swapped in by rec's object id. A
	 * failure logs type 19.
	 */
	private static void changeCortege(FightAtt att, FightAtt rec) {
		if (att.isLock() || att.isSmcgLock() || rec == null)
			return;
		boolean f = true;
		if (!att.getFightBout().isFightCortege(att.getAttId())) {
			Object sprite = GameLogic.myCortegeSpriteTable.get(String
					.valueOf(att.getAttId()));
			if (sprite != null) {
				FightAtt callCortege = loadCortegeFightAtt(att.getMasterId(),
						att.getMasterName(), (CortegeSprite) sprite, att
								.getMasterRoleType());
				if (callCortege != null) {
					callCortege.setFightBout(att.getFightBout());
					if ((GameLogic.getTransformTimes(callCortege.getRoletype())!= 0) && GameLogic.getTransformTimes(att.getMasterRoleType())<=0) {
						f = false;
					} else {
						callCortege.setChangeCortegeIndex(rec
								.getObjectIndex());
						att.getFightBout().updateCortege(callCortege, rec.getObjectID());
						Vector attackObject = new Vector(1);
						attackObject.addElement(new int[] { callCortege
								.getObjectIndex(), 0, 0, 0 });
						String descr = getA_C(att.getName()) + "换成"
								+ getA_C(rec.getName()) + "副将出战！";
						att.getFightBout().addAttackLogs(8, 0, new int[] { att.getObjectIndex(), 0, 0, 0, 0 }, attackObject, descr);
					}
				} else {
					f = false;
				}
			} else {
				f = false;
			}
		} else {
			f = false;
		}
		if (!f) {
			String descr = getA_C(att.getName()) + "副将更换失败";
			int[] objs = { att.getObjectIndex(), 0, 0, 0, 0 };
			att.getFightBout().addAttackLogs(19, 0, objs, null, descr);
		}

	}

	/**
	 * The probability helpers all share one pattern: the rate is scaled to a whole percentage b. A
	 * value above 100 always succeeds, and otherwise the check succeeds when getRandomInt(100) + 1
	 * is below b. For example, a rate of 0.3 gives b = 30.
	 */
	private static boolean isFj(FightAtt rec) {
		boolean fj = false;
		int rand = Tools.getRandomInt(100) + 1;
		int b = Tools.floatToint(rec.getFjl() * 100);
		if (b > 100) {
			fj = true;
		} else if (rand < b) {
			fj = true;
		}
		return fj;
	}

	public static boolean isFz(FightAtt rec) {
		boolean fz = false;
		int rand = Tools.getRandomInt(100) + 1;
		int b = Tools.floatToint(rec.getFzl() * 100);
		if (b > 100) {
			fz = true;
		} else if (rand < b) {
			fz = true;
		}
		return fz;
	}

	/**
	 * Combines the attacker's mzl with the target's dsl through FightMath.getMzl, then applies the
	 * same percentage roll as the other helpers.
	 */
	public static boolean isMz(FightAtt att, FightAtt rec) {
		boolean mz = false;
		int rand = Tools.getRandomInt(100) + 1;
		float a = FightMath.getMzl(att.getMzl(), rec.getDsl());
		int b = Tools.floatToint(100 * a);// 概率值
		if (b > 100) {
			mz = true;
		} else {
			if (rand < b) {
				mz = true;
			}
		}
		return mz;
	}

	private static boolean isBj(FightAtt att) {
		boolean bj = false;
		int rand = Tools.getRandomInt(100) + 1;
		int b = Tools.floatToint(att.getWlbjl() * 100);// 概率值
		if (b > 100) {
			bj = true;
		} else {
			if (rand < b) {
				bj = true;
			}
		}
		return bj;
	}

	private static boolean isLj(FightAtt att) {
		boolean lj = false;
		int rand = Tools.getRandomInt(100) + 1;
		int b = Tools.floatToint(att.getLjl() * 100);// 概率值
		if (b > 100) {
			lj = true;
		} else {
			if (rand < b) {
				lj = true;
			}
		}
		return lj;
	}

	private static boolean isZm(FightAtt att) {
		boolean zm = false;
		int rand = Tools.getRandomInt(100) + 1;
		int b = Tools.floatToint(att.getZml() * 100);// 概率值
		if (b > 100) {
			zm = true;
		} else {
			if (rand < b) {
				zm = true;
			}
		}
		return zm;
	}

	/**
	 * Only confused units (isLuan) are retargeted. When getRandomInt(100) returns 50 or less, the
	 * target is a random cortege, or the player when the cortege draw returns -1. Otherwise it is
	 * a random living NPC.
	 */
	private static void playerVsNpcRaoLuan(PlayerVsNpcBout fight, FightAtt att) {
		if (att != null && att.isLuan()) {
			int attobjectype;
			int attobject;
			if (Tools.getRandomInt(100) <= 50) {
				attobjectype = 2;
				attobject = fight.getRandCortegeAttObject();
				if (attobject == -1) {
					attobjectype = 1;
					attobject = fight.getPlayer().getObjectID();
				}
			} else {
				attobjectype = 0;
				attobject = fight.getRandAliveNpcIndex();
			}
			// a confused unit must not pick itself as the target
			if (attobjectype == 0 && (att.getObjectType() == 0&&fight.getNpcByIndex(attobject).getObjectIndex() == att.getObjectIndex())) {
				// An NPC that drew itself is sent against the player's side instead. A cortege
				// that drew itself is sent against a random NPC, with the player as the fallback
				// when the NPC draw returns -1.
				attobjectype = 2;
				attobject = fight.getRandCortegeAttObject();
				if (attobject == -1) {
					attobjectype = 1;
					attobject = fight.getPlayer().getObjectID();
				}
			} else if (attobjectype == 2
					&& (att.getObjectType() == 2 && att
							.getObjectID() == attobject)) {
				attobjectype = 0;
				attobject = fight.getRandAliveNpcIndex();
				if (attobject == -1) {
					attobjectype = 1;
					attobject = fight.getPlayer().getObjectID();
				}
			}
			raoLuan(att, attobjectype, attobject);
		}
	}

	/**
	 * Overwrites the target and forces a normal attack (type 1), which replaces any skill or item
	 * the unit had chosen.
	 */
	private static void raoLuan(FightAtt att, int attobjectype, int attobject) {
		att.setAttObjectType(attobjectype);
		att.setAttObject(attobject);
		att.setAttType(1);
	}

	/**
	 * Raises the level to at least 30 and puts 2 × level points into each of the four stats. For
	 * example, level 45 gives 45 * 8 / 4 = 90 points. The maxima are set equal to the computed HP
	 * and MP, so the NPC starts at full strength.
	 */
	private static void initNpcLvl(EmenySprite bean, int lvl) {
		if (lvl < 30) {
			lvl = 30;
		}
		bean.setLvl(lvl);
		bean.setAp_p(lvl * 8 / 4);
		bean.setMp_p(lvl * 8 / 4);
		bean.setSp_p(lvl * 8 / 4);
		bean.setHp_p(lvl * 8 / 4);
		bean.setAp(FightMath.calcNpcMaxAp( bean.getLvl(), bean.getAp_p(), bean.getCzl(),
				bean.getAp_ini()));
		bean.setSp(FightMath.calcNpcMaxSp(bean.getCzl(), bean.getSp_p(),
				bean.getSp_ini()));
		bean.setHp(FightMath.calcNpcMaxHp( bean.getLvl(), bean.getHp_p(), bean.getCzl(), bean
				.getHp_ini()));
		bean.setMp(FightMath.calcNpcMaxMp( bean.getLvl(), bean.getMp_p(), bean.getCzl(), bean
				.getMp_ini()));
		bean.setHp_max(bean.getHp());
		bean.setMp_max(bean.getMp());
	}

	/**
	 * Returns null for a null cortege, one with 5 HP or less, or a failed join roll on zcd. Below
	 * 11 it never joins, from 11 to 40 it joins when the roll is under 30, from 41 to 70 when the
	 * roll is under 50, and from 71 up it always joins. The resulting unit is tagged with its
	 * master's id, name and role type.
	 */
	public static FightAtt loadCortegeFightAtt(int masterId,
			String masterName, CortegeSprite cortege, int masterRoleType) {
		FightAtt cortegeAtt = null;
		if (cortege != null && cortege.getHp() > 5) {
			boolean f = false;
			int rand = Tools.getRandomInt(100) + 1;
			// the lower the loyalty, the less likely the cortege joins the fight
			if (cortege.getZcd() < 11) {
				f = false;
			} else if (cortege.getZcd() < 41) {
				if (rand < 30) {
					f = true;
				}
			} else if (cortege.getZcd() < 71) {
				if (rand < 50) {
					f = true;
				}
			} else {
				f = true;
			}
			if (f) {
				cortegeAtt = new FightAtt(cortege, 2);
				cortegeAtt.setMasterId(masterId);
				cortegeAtt.setMasterName(masterName);
				cortegeAtt.setMasterRoleType(masterRoleType);
				cortegeAtt.setMqd(cortege.getMqd());
				// Each rate is the base percentage divided by 100, plus a bonus from mqd. For
				// example, r_mz 20 and mqd 100000 give 0.2 + 0.5 * 0.15 = 0.275. fzl gets no mqd
				// bonus.
				cortegeAtt.setMzl(cortege.getR_mz() / 100f
						+ (cortege.getMqd() / 200000f) * 0.15f);
				cortegeAtt.setWlbjl(cortege.getR_bj() / 100f
						+ (cortege.getMqd() / 200000f) * 0.1f);
				cortegeAtt.setLjl(cortege.getR_lj() / 100f
						+ (cortege.getMqd() / 200000f) * 0.1f);
				cortegeAtt.setFjl(cortege.getR_fj() / 100f
						+ (cortege.getMqd() / 200000f) * 0.1f);
				cortegeAtt.setZml(cortege.getR_zm() / 100f
						+ 0.05f * (cortege.getMqd() / 200000f));
				cortegeAtt.setFsbjl(cortege.getR_mf() / 100f
						+ (cortege.getMqd() / 200000f) * 0.15f);
				cortegeAtt.setDsl(cortege.getR_hb() / 100f
						+ (cortege.getMqd() / 200000f) * 0.1f);
				cortegeAtt.setFzl(cortege.getR_fz() / 100f);
				String mapRoleTypes = String.valueOf(WorldStage.map
						.getInc_roletype());
				String baseRoleType = String.valueOf(cortegeAtt
						.getBaseRoletype());
				// Site bonuses apply when the digits of the map's inc_roletype contain the unit's
				// base role type as a substring. For example, "123" contains "2".
				if (mapRoleTypes.indexOf(baseRoleType) >= 0) {
					cortegeAtt.setMzl_site(WorldStage.map.getInc_mzl());
					cortegeAtt.setWlbjl_site(WorldStage.map.getInc_wlbjl());
					cortegeAtt.setLjl_site(WorldStage.map.getInc_ljl());
					cortegeAtt.setFjl_site(WorldStage.map.getInc_fjl());
					cortegeAtt.setZml_site(WorldStage.map.getInc_zml());
					cortegeAtt.setFsbjl_site(WorldStage.map.getInc_fsbjl());
					cortegeAtt.setFzl_site(WorldStage.map.getInc_fzl());
					cortegeAtt.setDsl_site(WorldStage.map.getInc_dsl());
				}
				cortegeAtt.setKwldj(cortege.getK_wl() / 100f);
				cortegeAtt.setKxhp(cortege.getK_xj() / 100f);
				cortegeAtt.setKrl(cortege.getK_luan() / 100f);
				cortegeAtt.setKwk(cortege.getK_wei() / 100f);
				cortegeAtt.setKfjn(cortege.getK_suo() / 100f);
				cortegeAtt.setKfs(cortege.getK_sha() / 100f);
				cortegeAtt.setKyh(cortege.getK_yao() / 100f);
				cortegeAtt.setKd(cortege.getK_du() / 100f);
				cortegeAtt.setKll(cortege.getK_ll() / 100f);
				cortegeAtt.setLj_count_arming(cortege.getLj_count());
			}
		} else {
			cortegeAtt = null;
		}
		return cortegeAtt;
	}

	/**
	 * Returns null only for a null player. The rates are the role's percentage values divided by
	 * 100 with no mqd bonus, and site bonuses use the same substring match as for corteges.
	 */
	public static FightAtt loadPlayerFightAtt(RoleSprite player) {
		FightAtt att = null;
		do {
			if (player == null) {
				break;
			}
			att = new FightAtt(player, 1);
			att.setPk_flag(player.getPk_flag());
			att.setSpouse(player.getSpouseId());
			att.setMzl(player.getR_mz() / 100f);
			att.setWlbjl(player.getR_bj() / 100f);
			att.setLjl(player.getR_lj() / 100f);
			att.setFjl(player.getR_fj() / 100f);
			att.setZml(player.getR_zm() / 100f);
			att.setFsbjl(player.getR_mf() / 100f);
			att.setFzl(player.getR_fz() / 100f);
			att.setDsl(player.getR_hb() / 100f);
			att.setLj_count_arming(player.getLj_count());
			String mapRoleTypes = String.valueOf(WorldStage.map
					.getInc_roletype());
			String baseRoleType = String.valueOf(att.getBaseRoletype());
			if (mapRoleTypes.indexOf(baseRoleType) >= 0) {
				att.setMzl_site(WorldStage.map.getInc_mzl());
				att.setWlbjl_site(WorldStage.map.getInc_wlbjl());
				att.setLjl_site(WorldStage.map.getInc_ljl());
				att.setFjl_site(WorldStage.map.getInc_fjl());
				att.setZml_site(WorldStage.map.getInc_zml());
				att.setFsbjl_site(WorldStage.map.getInc_fsbjl());
				att.setFzl_site(WorldStage.map.getInc_fzl());
				att.setDsl_site(WorldStage.map.getInc_dsl());
			}
			att.setKwldj(player.getK_wl() / 100f);
			att.setKxhp(player.getK_xj() / 100f);
			att.setKrl(player.getK_luan() / 100f);
			att.setKwk(player.getK_wei() / 100f);
			att.setKfjn(player.getK_suo() / 100f);
			att.setKfs(player.getK_sha() / 100f);
			att.setKyh(player.getK_yao() / 100f);
			att.setKd(player.getK_du() / 100f);
			att.setKll(player.getK_ll() / 100f);
		} while (false);
		return att;
	}

	/**
	 * Only the listed rates and resistances are copied, each as a percentage divided by 100. No
	 * site bonuses are applied to NPCs.
	 */
	private static FightAtt loadNpcFightAtt(EmenySprite bean) {
		FightAtt npcAtt = null;
		do {
			if (bean == null) {
				break;
			}
			npcAtt = new FightAtt(bean, 0);
			npcAtt.setNpcsort(bean.getSort());
			npcAtt.setMzl(bean.getR_mz() / 100f);
			npcAtt.setWlbjl(bean.getR_bj() / 100f);
			npcAtt.setFjl(bean.getR_fj() / 100f);
			npcAtt.setZml(bean.getR_zm() / 100f);
			npcAtt.setFsbjl(bean.getR_mf() / 100f);
			npcAtt.setDsl(bean.getR_hb() / 100f);
			npcAtt.setFzl(bean.getR_fz() / 100f);
			npcAtt.setKwldj(bean.getK_wl() / 100f);
			npcAtt.setKxhp(bean.getK_xj() / 100f);
			npcAtt.setKrl(bean.getK_luan() / 100f);
			npcAtt.setKwk(bean.getK_wei() / 100f);
			npcAtt.setKfjn(bean.getK_suo() / 100f);
			npcAtt.setKfs(bean.getK_sha() / 100f);
			npcAtt.setKyh(bean.getK_yao() / 100f);
			npcAtt.setKd(bean.getK_du() / 100f);
			npcAtt.setKll(bean.getK_ll() / 100f);
		} while (false);
		return npcAtt;
	}

	/**
	 * A flat amount takes priority over a rate, and a rate is a percentage of the maximum. For
	 * example, rate 50 with a maximum HP of 800 gives 400. The returned pair holds the computed HP
	 * and MP amounts that were passed to increateHp and increateMp, and these drive the log text.
	 */
	private static int[] goodsIncreateAtt(FightAtt att, Medicine p) {
		int hp = 0;
		int mp = 0;
		if (p.getAdd_hp() > 0) {
			hp = p.getAdd_hp();
		} else if (p.getAdd_hp_rate() > 0) {
			hp = Tools
					.floatToint(((float) p.getAdd_hp_rate() / 100) * att.getMaxHp());
		}
		if (p.getAdd_mp() > 0) {
			mp = p.getAdd_mp();
		} else if (p.getAdd_mp_rate() > 0) {
			mp = Tools
					.floatToint(((float) p.getAdd_mp_rate() / 100) * att.getMaxMp());
		}
		if (hp > 0) {
			att.increateHp(hp);
		}
		if (mp > 0) {
			att.increateMp(mp);
		}
		return new int[] { hp, mp };
	}

	/**
	 * These helpers wrap a value in the [c=...][/c] colour markup used by battle messages. getA_C
	 * and getF_C produce the same tag.
	 */
	public static String getA_C(String s) {
		return "[c=ffffff]" + s + "[/c]";
	}

	public static String getF_C(String s) {
		return "[c=ffffff]" + s + "[/c]";
	}

	public static String getJ_C(String s) {
		return "[c=489800]" + s + "[/c]";
	}

	public static String getD_C(String s) {
		return "[c=ffff00]" + s + "[/c]";
	}

	public static String getH_C(int s) {
		return "[c=ffa000]" + s + "[/c]";
	}

	public static String getM_C(int s) {
		return "[c=00ffFF]" + s + "[/c]";
	}
}
