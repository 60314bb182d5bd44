/*
 * Applies the in-fight effects of individual skills, and recomputes the same skill numbers from
 * plain parameters as text or ints. Each *_Effect method first raises the caster's use count for
 * the skill and forms useCount from skill.getSld() plus that count. From the effect type (0 with
 * levels 1 to 5, or 1 with levels 1 and 2) and the level it then picks damage, chance, target
 * count and duration. It charges MP through getSkillNeedMp, changes HP, MP or status flags on the
 * FightAtt targets, and records the outcome on the caster's PlayerVsNpcBout through addAttackLogs;
 * reflection logs built by checkSkillFz come after the main log. Multi-target skills fill their
 * remaining slots by walking the bout's fight-queue index array from its last entry to its first.
 */
package jallano.fight;

import java.util.Vector;

import jallano.fight.bean.AttackLogs;
import jallano.fight.bean.FightQueue;
import jallano.obj.Skill;

import util.Tools;

public class SkillEffect {
	/**
	 * Effect-type code compared with skill.getEffectType() and the effectType parameters. Every
	 * formula has a branch for it with levels 1 to 5. A level outside a switch's cases leaves the
	 * chosen values at their zero defaults, so the skill does nothing beyond spending MP and
	 * logging.
	 */
	public static int EFFECTTYPE_COMMAND = 0;
	/**
	 * Second effect-type code. The *_Effect methods handle only levels 1 and 2 for it, while
	 * several int-returning helpers near the end also define a level 3 row. Any effect type that
	 * is neither 0 nor 1 falls through both branches and keeps zero values.
	 */
	public static int EFFECTTYPE_HUAJING = 1;

	/**
	 * Same value as the level 1 cap returned by getSkillMaxSLD for effect type 0, and the divisor
	 * in the level 1 MP formulas.
	 */
	public static int EACH_COMMAND_SKILL_PRO_MAX = 6000;
	/**
	 * 30000 is the divisor used by every effect-type 0 formula as useCount / 30000f, and the level
	 * 5 cap in getSkillMaxSLD. At useCount 30000 each scaling term reaches its full listed amount.
	 */
	public static int COMMAND_SKILL_PRO_MAX = 5 * 6000;
	/**
	 * Same value as the effect-type 1 cap in getSkillMaxSLD and the divisor 20000 in every
	 * effect-type 1 formula.
	 */
	public static int EACH_HUAJING_SKILL_PRO_MAX = 20000;

	/**
	 * Single-target strike that costs the caster HP as well as MP. The HP cost and the base damage
	 * both grow with useCount, and half the caster's getAp() is added to the damage. The caster
	 * can only use it while its HP is above 10% of its maximum.
	 */
	public static void ws_Skill_1_ID1_Effect(Skill skill, FightAtt att,
			FightAtt rec) {
		// Raised before useCount is read, so every number below already counts this cast.
		att.increateSkillUseCount(skill);

		// Mastery input for all formulas in this method: the skill's sld plus the caster's own
		// count for this skill id.
		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());
		// Effect-type 0 HP cost uses integer division, so 3000 and 3001 both give 1000. The
		// effect-type 1 branch below overwrites it.
		int descHp = useCount / 3;
		int hurtValue = 0;
		// The MP cost depends on the caster's base role type as well as the effect type, level and
		// useCount; see getSkillNeedMp.
		int descMp = getSkillNeedMp(att.getBaseRoletype(),
				skill.getEffectType(), skill.getLevel(), useCount);

		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {
			case 1:
				// Example: useCount 3000 (descHp 1000) and ap 400 at level 1 give 1000 + 600 + 200
				// = 1800. The HP the caster pays is part of the damage.
				hurtValue = Tools.floatToint(descHp + 600 + att.getAp() * 0.5f);
				break;
			case 2:
				hurtValue = Tools
						.floatToint(descHp + 1600 + att.getAp() * 0.5f);
				break;
			case 3:
				hurtValue = Tools
						.floatToint(descHp + 2800 + att.getAp() * 0.5f);
				break;
			case 4:
				hurtValue = Tools
						.floatToint(descHp + 4200 + att.getAp() * 0.5f);
				break;
			case 5:
				hurtValue = Tools
						.floatToint(descHp + 6000 + att.getAp() * 0.5f);
				break;
			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {
			switch (skill.getLevel()) {
			case 1:
				// Example: useCount 20000 and ap 0 give 18000 + 7000 = 25000 damage, and descHp
				// becomes 10000 + 2500 = 12500 instead of useCount / 3.
				hurtValue = Tools
						.floatToint(18000 + useCount * 7000 / 20000f
								+ att.getAp() * 0.5f);
				descHp = Tools
						.floatToint(10000 + useCount / 20000f * 2500f);
				break;
			case 2:
				hurtValue = Tools
						.floatToint(25000 + useCount * 7000 / 20000f
								+ att.getAp() * 0.5f);
				descHp = Tools
						.floatToint(12500 + useCount / 20000f * 2500f);
				break;
			}
		}

		// Gate on the caster's own HP: above 10% of its maximum the skill runs, otherwise the else
		// branch only logs a refusal and spends nothing.
		if (att.getHp() > att.getMaxHp() * 0.1f) {
			// With a dead target nothing is spent, damaged or logged, but the use count raised
			// above stays raised.
			if (rec.isAlive()) {

				// Caps the HP cost so the caster keeps at least 1 HP: with 800 HP and a cost of
				// 1000, 799 is taken.
				if (att.getHp() < descHp) {
					descHp = att.getHp() - 1;
				}

				// HP and MP are deducted here, only after both the caster gate and the target
				// check pass.
				att.descreateHp(descHp);
				att.descreateMp(descMp);

				if (hurtValue > 0) {
					// kwldj is read as a damage-reduction fraction. At 1 or more every hit deals
					// exactly 1. Between 0 and 1 it scales the damage down, and a negative value
					// scales it up.
					if (rec.getKwldj() >= 1) {
						hurtValue = 1;
					} else {
						// Example: 4000 damage against kwldj 0.25 becomes 4000 × 0.75 = 3000.
						hurtValue = Tools.floatToint(hurtValue
								* (1 - rec.getKwldj()));
					}
					rec.descreateHp(hurtValue);
				}

				// Caster entry for the log: slot 0 is the object index, 1 and 2 hold the HP and MP
				// change as negatives, and 3 holds the skill level. Slot 4 stays 0 here.
				int attacker[] = new int[5];
				attacker[0] = att.getObjectIndex(); // 攻击者
				attacker[1] = -descHp;
				attacker[2] = -descMp;
				attacker[3] = skill.getLevel();

				// One entry per target hit: slot 0 is the target index, 1 is minus the HP damage,
				// 2 is minus the MP damage (unused here), and 3 flags a miss.
				Vector attackObject = new Vector(1);
				int ao[] = new int[4];
				ao[0] = rec.getObjectIndex(); // 被击中对象
				ao[1] = -hurtValue; // 受伤害

				// With damage computed above 0 the kwldj step leaves it at 1 or more, so the miss
				// flag is set only when the level switch produced no damage.
				ao[3] = hurtValue > 0 ? 0 : 1; // 是否miss
				attackObject.addElement(ao);

				String descr = FightLogic.getA_C(att.getName()) + FightLogic.getJ_C(skill.getName())
						+ FightLogic.getD_C("攻") + FightLogic.getF_C(rec.getName()) + FightLogic.getH_C(hurtValue)
						+ "血";
				// Checked after descreateHp, so the defeat suffix reflects this hit.
				if (!rec.isAlive()) {
					descr += FightLogic.getF_C(rec.getName()) + "被打败";
				}
				// Main log goes in before the reflection log, so readers of the bout's logs see
				// the hit before any rebound.
				att.getFightBout().addAttackLogs(
						2, skill.getId(),
						attacker, attackObject, descr);

				// The reflection check runs after the damage. A target killed by this hit fails
				// the isAlive test in checkSkillFz and cannot reflect.
				att.getFightBout().addAttackLogs(
						checkSkillFz(att, rec, hurtValue));// 检测技能反震
			}
		} else {
			// Refusal path: the text reports the HP cost the caster would have paid. The log
			// carries no caster or target arrays, and no HP or MP is deducted.
			String descr = "气血不足" + Math.abs(descHp) + "点,无法使用"
					+ FightLogic.getJ_C(skill.getName());
			att.getFightBout().addAttackLogs(
					2, skill.getId(), null,
					null, descr);
		}
	}

	/**
	 * Drains a share of the target's current HP and MP, plus a flat amount per level, for an MP
	 * cost only. The share and the flat amount rise with level, and the share also rises with
	 * useCount.
	 */
	public static void ws_Skill_4_ID9_Effect(Skill skill, FightAtt att,
			FightAtt rec) {

		att.increateSkillUseCount(skill);

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());
		int hurtHpValue = 0;
		int hurtMpValue = 0;
		int descMp = getSkillNeedMp(att.getBaseRoletype(),
				skill.getEffectType(), skill.getLevel(), useCount);
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {
			case 1:
				// Example: level 1 with useCount 0 against 10000 HP takes about 17% of it, roughly
				// 1700, plus 100. MP uses the same rate on the target's current MP.
				hurtHpValue = Tools.floatToint(rec.getHp()
						* (0.17f + useCount / 30000f * 0.2f)) + 100;
				hurtMpValue = Tools.floatToint(rec.getMp()
						* (0.17f + useCount / 30000f * 0.2f)) + 100;
				break;
			case 2:
				hurtHpValue = Tools.floatToint(rec.getHp()
						* (0.19f + useCount / 30000f * 0.2f)) + 200;
				hurtMpValue = Tools.floatToint(rec.getMp()
						* (0.19f + useCount / 30000f * 0.2f)) + 200;
				break;
			case 3:
				hurtHpValue = Tools.floatToint(rec.getHp()
						* (0.21f + useCount / 30000f * 0.2f)) + 300;
				hurtMpValue = Tools.floatToint(rec.getMp()
						* (0.21f + useCount / 30000f * 0.2f)) + 300;
				break;
			case 4:
				hurtHpValue = Tools.floatToint(rec.getHp()
						* (0.23f + useCount / 30000f * 0.2f)) + 400;
				hurtMpValue = Tools.floatToint(rec.getMp()
						* (0.23f + useCount / 30000f * 0.2f)) + 400;
				break;
			case 5:
				hurtHpValue = Tools.floatToint(rec.getHp()
						* (0.25f + useCount / 30000f * 0.2f)) + 500;
				hurtMpValue = Tools.floatToint(rec.getMp()
						* (0.25f + useCount / 30000f * 0.2f)) + 500;
				break;
			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {
			switch (skill.getLevel()) {
			case 1:
				// Effect-type 1 rate: 0.47 plus up to 0.03 at useCount 20000, so a level 1 cast at
				// full mastery takes about half the target's HP and MP plus 600.
				hurtHpValue = Tools.floatToint(rec.getHp()
						* (0.47f + 0.03f * useCount / 20000)) + 600;
				hurtMpValue = Tools.floatToint(rec.getMp()
						* (0.47f + 0.03f * useCount / 20000)) + 600;
				break;
			case 2:
				hurtHpValue = Tools.floatToint(rec.getHp()
						* (0.5f + 0.04f * useCount / 20000)) + 800;
				hurtMpValue = Tools.floatToint(rec.getMp()
						* (0.5f + 0.04f * useCount / 20000)) + 800;
				break;
			}
		}

		// MP is spent only when the target is alive. A dead target leaves the caster's MP and the
		// bout's logs untouched.
		if (rec.isAlive()) {
			att.descreateMp(descMp);

			// The flat bonus keeps both values positive whenever a level matched, so these guards
			// only skip a call when no level case ran.
			if (hurtHpValue > 0) rec.descreateHp(hurtHpValue);
			if (hurtMpValue > 0) rec.descreateMp(hurtMpValue);

			int attacker[] = new int[5];
			attacker[0] = att.getObjectIndex(); // 攻击者
			// This skill costs no HP, so attacker slot 1 stays 0.
			attacker[2] = -descMp;
			attacker[3] = skill.getLevel();

			Vector attackObject = new Vector(1);
			int ao[] = new int[4];
			ao[0] = rec.getObjectIndex(); // 被击中对象
			ao[1] = -hurtHpValue; // 受伤害
			// Slot 2 carries the MP drain. The miss flag in slot 3 stays 0 for this skill.
			ao[2] = -hurtMpValue;

			attackObject.addElement(ao);

			String descr = FightLogic.getA_C(att.getName()) + FightLogic.getJ_C(skill.getName())
					+ FightLogic.getD_C("攻") + FightLogic.getF_C(rec.getName()) + FightLogic.getH_C(hurtHpValue)
					+ "血," + FightLogic.getM_C(hurtMpValue) + "精";
			if (!rec.isAlive()) {
				descr += FightLogic.getF_C(rec.getName()) + "被打败";
			}
			att.getFightBout().addAttackLogs(
					2, skill.getId(),
					attacker, attackObject, descr);

			// Only the HP part of the drain is offered to the reflection check; the MP drain never
			// rebounds.
			att.getFightBout().addAttackLogs(
					checkSkillFz(att, rec, hurtHpValue));
		}
	}

	/**
	 * Percentage HP and MP hit on the primary target, then on extra fight-queue targets up to
	 * attackNum. Each extra target is hit for its own current HP and MP times persent, plus
	 * basevalues.
	 */
	public static void ws_Skill_5_ID10_Effect(Skill skill, FightAtt att,
			FightAtt rec) {
		att.increateSkillUseCount(skill);

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());
		int attackNum = 0;
		int descMp = getSkillNeedMp(att.getBaseRoletype(),
				skill.getEffectType(), skill.getLevel(), useCount);
		int basevalues = 0;
		float persent = 0f;
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {
			case 1:
				attackNum = 2;
				persent = 0.11f + useCount / 30000f * 0.15f;
				basevalues = 50;
				break;
			case 2:
				attackNum = 2;
				persent = 0.12f + useCount / 30000f * 0.15f;
				basevalues = 100;
				break;
			case 3:
				attackNum = 2;
				persent = 0.13f + useCount / 30000f * 0.15f;
				basevalues = 150;
				break;
			case 4:
				// Uses >= 10000, unlike the > thresholds in other skills: exactly 10000 already
				// gives three targets at levels 4 and 5.
				if (useCount >= 10000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				persent = 0.14f + useCount / 30000f * 0.15f;
				basevalues = 200;
				break;
			case 5:
				if (useCount >= 10000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				persent = 0.15f + useCount / 30000f * 0.15f;
				basevalues = 250;
				break;
			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {
			switch (skill.getLevel()) {
			case 1:
				attackNum = 3;
				// Effect-type 1 rate: 0.31 + 0.02 × useCount / 20000, so 0.33 at full mastery for
				// level 1.
				persent = 0.31f + 0.02f * useCount / 20000;
				basevalues = 300;
				break;
			case 2:
				attackNum = 3;
				persent = 0.33f + 0.02f * useCount / 20000;
				basevalues = 400;
				break;
			}
		}

		// A caster whose object type is 0 hits only one target whatever the level allows.
		if (att.getObjectType() == 0) {
			attackNum = 1;
		}

		// MP is spent before the target check, so the cost is paid even when the primary target is
		// already dead.
		att.descreateMp(descMp);

		Vector attackObject = new Vector(1);
		// Reflection logs are collected while hitting and appended only after the summary log,
		// keeping the summary first.
		Vector fzLog = new Vector();
		// Running totals for the summary text: c counts targets hit, d sums HP damage, e sums MP
		// damage.
		int c = 0;
		int d = 0;
		int e = 0;

		// Computed from the primary target's current values. Example: 10000 HP at level 1 with
		// useCount 0 gives about 0.11 × 10000 + 50, roughly 1150.
		int hurtHpValue = Tools.floatToint(rec.getHp() * persent)
				+ basevalues;
		int hurtMpValue = Tools.floatToint(rec.getMp() * persent)
				+ basevalues;

		// k counts targets already hit and is compared with attackNum to decide whether the queue
		// walk runs and when it stops.
		int k = 0;
		if (rec.isAlive()) {
			if (hurtHpValue > 0) {
				// Reflection is checked right after each target's HP loss, so the check sees the
				// post-hit state.
				rec.descreateHp(hurtHpValue);
				fzLog.addElement(checkSkillFz(att, rec, hurtHpValue));
			}
			if (hurtMpValue > 0) {
				rec.descreateMp(hurtMpValue);
			}
			int ao[] = new int[4];
			ao[0] = rec.getObjectIndex(); // 被击中对象
			ao[1] = -hurtHpValue; // 受伤害
			ao[2] = -hurtMpValue;

			attackObject.addElement(ao);
			c++;
			d += hurtHpValue;
			e += hurtMpValue;
			k++;
		}

		// Extra targets are sought only if the primary hit did not already fill attackNum, for
		// example with attackNum 1.
		if (k < attackNum) {
			PlayerVsNpcBout fight = att.getFightBout();

			// fqs holds indexes into the fightqueue Vector. The loop walks it from the last entry
			// to the first, so later entries are picked first.
			int fqs[] = fight.getFightqueueindex();
			Vector fightqueues = fight.getFightqueue();
			FightQueue fightqueue;

			for (int i = fqs.length - 1; i >= 0; i--) {
				fightqueue = (FightQueue) fightqueues.elementAt(fqs[i]);

				// Skips null entries, the caster's own entry (type 1 keyed by its object id, or
				// type 2 keyed by its cortege id), and the primary target so it is not hit twice.
				if (fightqueue != null
						&& (fightqueue.getType() != 1 || fightqueue
								.getKey() != att.getObjectID())
						&& (fightqueue.getType() != 2 || fightqueue
								.getKey() != att.getCortegeid())
						&& fightqueue.getObjectIndex() != rec.getObjectIndex()) {

					FightAtt otherRec = null;
					// Only type 0 entries are resolved, through fight.getNpcs() by key. Entries of
					// other types leave otherRec null and are passed over without counting.
					if (fightqueue.getType() == 0) {
						otherRec = (FightAtt) fight.getNpcs().elementAt(
								fightqueue.getKey());
					}

					if (otherRec != null && otherRec.isAlive()) {
						c++;
						
						// Recomputed per target, so a target with more HP takes more. hurtHpValue
						// and hurtMpValue now hold the last target's values.
						hurtHpValue = Tools.floatToint(otherRec.getHp()
								* persent)
								+ basevalues;
						hurtMpValue = Tools.floatToint(otherRec.getMp()
								* persent)
								+ basevalues;
						d += hurtHpValue;
						e += hurtMpValue;

						if (hurtHpValue > 0) {
							otherRec.descreateHp(hurtHpValue);
							fzLog.addElement(checkSkillFz(att, otherRec, hurtHpValue));
						}
						if (hurtMpValue > 0) {
							otherRec.descreateMp(hurtMpValue);
						}

						int ao[] = new int[4];
						ao[0] = otherRec.getObjectIndex(); // 被击中对象
						ao[1] = -hurtHpValue; // 受伤害
						ao[2] = -hurtMpValue;
						attackObject.addElement(ao);

						k++;
						// Stops as soon as the cap is reached. Otherwise the walk ends when the
						// index array runs out, with fewer targets hit.
						if (k == attackNum) {
							break;
						}
					}

				}
			}
		}

		int[] attacker = new int[5];
		attacker[0] = att.getObjectIndex(); // 攻击者
		attacker[2] = -descMp;
		attacker[3] = skill.getLevel();

		// Summary text reports the target count and the HP and MP totals, not per-target numbers,
		// which live in attackObject.
		String descr = FightLogic.getA_C(att.getName()) + FightLogic.getJ_C(skill.getName())
				+ FightLogic.getD_C("命中") + FightLogic.getH_C(c) + "目标,共伤" + FightLogic.getH_C(d) + "血,"
				+ FightLogic.getM_C(e) + "精";
		att.getFightBout().addAttackLogs(
				2, skill.getId(), attacker,
				attackObject, descr);

		// Appended one by one in hit order after the summary. Each element is whatever
		// checkSkillFz returned for that hit.
		for (int i = 0; i < fzLog.size(); i++) {
			att.getFightBout().addAttackLogs((AttackLogs) fzLog.elementAt(i));
		}
	}

	/**
	 * Rolls a status for up to attackNum members: the primary target, then same-side players and
	 * corteges from the fight queue. Each member that passes the roll gets the adccskill flag with
	 * a duration of lastBout.
	 */
	public static void ws_Skill_ID19_Effect(Skill skill, FightAtt att,
			FightAtt rec) {
		att.increateSkillUseCount(skill);

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());

		int attackNum = 0;
		int lastBout = 0;
		int gl = 0;
		int descMp = getSkillNeedMp(att.getBaseRoletype(),
				skill.getEffectType(), skill.getLevel(), useCount);
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {

			case 1:
				attackNum = 1;
				lastBout = 3;
				// Effect-type 0 chance is the same formula at every level: 30 plus up to 40 at
				// useCount 30000. For example, useCount 15000 gives 30 + 20 = 50. Only the target
				// count and duration differ by level.
				gl = Tools.floatToint(30 + useCount / 30000f * 40f);
				break;
			case 2:
				attackNum = 2;
				lastBout = 3;
				gl = Tools.floatToint(30 + useCount / 30000f * 40f);
				break;
			case 3:
				attackNum = 3;
				lastBout = 4;
				gl = Tools.floatToint(30 + useCount / 30000f * 40f);
				break;
			case 4:
				attackNum = 3;
				lastBout = 4;
				gl = Tools.floatToint(30 + useCount / 30000f * 40f);
				break;
			case 5:
				attackNum = 4;
				lastBout = 5;
				gl = Tools.floatToint(30 + useCount / 30000f * 40f);
				break;
			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {
			switch (skill.getLevel()) {

			case 1:
				attackNum = 4;
				lastBout = 5;
				// Effect-type 1 chance starts at 75 (level 1) or 80 (level 2) and gains up to 5 at
				// useCount 20000.
				gl = Tools.floatToint(75f + useCount / 20000f * 5f);
				break;
			case 2:
				attackNum = 4;
				lastBout = 5;
				gl = Tools.floatToint(80f + useCount / 20000f * 5f);
				break;
			}
		}

		// A caster of object type 0 affects only the primary target.
		if (att.getObjectType() == 0) {
			attackNum = 1;
		}

		// MP is charged whatever the rolls below yield.
		att.descreateMp(descMp);

		Vector attackObject = new Vector(1);

		int k = 0;
		// The primary target is listed and counted in k whenever it is alive, even if its roll
		// fails, so it always uses one slot.
		if (rec.isAlive()) {

			// A roll from Tools.getRandomInt(100) below gl succeeds. A higher gl passes more
			// often.
			if (Tools.getRandomInt(100) < gl) {
				rec.setAdccskill(true);
				rec.setAdccskillBout(lastBout);
			}
			k++;
			int ao[] = new int[4];
			ao[0] = rec.getObjectIndex();
			attackObject.addElement(ao);
		}

		// The walk runs from the last queue index to the first and considers only player (type 1)
		// and cortege (type 2) entries.
		if (k < attackNum) {
			PlayerVsNpcBout fight = att.getFightBout();

			int fqs[] = fight.getFightqueueindex();
			Vector fightqueues = fight.getFightqueue();
			FightQueue fightqueue;

			for (int i = fqs.length - 1; i >= 0; i--) {
				fightqueue = (FightQueue) fightqueues.elementAt(fqs[i]);

				// Type 0 entries are never candidates for this skill.
				if (fightqueue == null
						|| fightqueue.getType() == 0) {
					continue;
				}
				// A cortege entry qualifies unless the caster's attack object is that very cortege
				// (attack object type 2 with the same key).
				if (fightqueue.getType() == 2
						&& (att.getAttObjectType() != 2 || fightqueue
								.getKey() != att.getAttObject())) {
					// Looked up in fight.getCorteges() by the queue key converted with
					// Tools.toInteger. A missing entry gives null and is skipped.
					FightAtt otherRec = (FightAtt) fight.getCorteges().get(
							Tools.toInteger(fightqueue.getKey()));

					// Only live members on the caster's own side are eligible. Others are skipped
					// without using a slot.
					if (otherRec == null
							|| otherRec.getObjectSide() != att.getObjectSide()
							|| !otherRec.isAlive()) {
						continue;
					}

					// Only successful rolls add an entry to attackObject, so the log lists the
					// primary target plus the extra members that passed.
					if (Tools.getRandomInt(100) < gl) {
						otherRec.setAdccskill(true);
						otherRec.setAdccskillBout(lastBout);

						int ao[] = new int[4];
						ao[0] = otherRec.getObjectIndex(); // 被击中对象

						attackObject.addElement(ao);
					}

					// The slot is used whether or not the roll passed, so failed rolls still
					// shorten the walk.
					k++;
					if (k == attackNum) {
						break;
					}
				} else if (fightqueue.getType() == 1
						&& (att.getAttObjectType() != 1 || fightqueue
								.getKey() != att.getAttObject())) {

					FightAtt otherRec = fight.getPlayer();

					if (otherRec == null
							|| otherRec.getObjectSide() != att.getObjectSide()
							|| !otherRec.isAlive()) {
						continue;
					}

					if (Tools.getRandomInt(100) < gl) {
						otherRec.setAdccskill(true);
						otherRec.setAdccskillBout(lastBout);

						int ao[] = new int[4];
						ao[0] = otherRec.getObjectIndex(); // 被击中对象
						attackObject.addElement(ao);
					}

					k++;
					if (k == attackNum) {
						break;
					}
				}
			}
		}

		int[] attacker = new int[5];
		attacker[0] = att.getObjectIndex(); // 攻击者
		attacker[2] = -descMp;
		attacker[3] = skill.getLevel();

		// Fixed text without the targets' names. The affected members appear only in attackObject.
		String descr = FightLogic.getA_C(att.getName()) + "使用暗度陈仓隐藏自己部分战斗数据";
		att.getFightBout()
				.addAttackLogs(2,
						skill.getId(), attacker, attackObject, descr);

	}

	/**
	 * Raises speed for the target and same-side members for lastBout rounds. Each member gets
	 * setSkillIncrSp(f), a duration and the useSkill7 flag, and its queue speed is updated; the
	 * whole queue is re-sorted once at the end.
	 */
	public static void ws_Skill_ID18_Effect(Skill skill, FightAtt att,
			FightAtt rec) {
		att.increateSkillUseCount(skill);

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());
		int attackNum = 0;
		int lastBout = 0;
		float f = 0f;
		int descMp = getSkillNeedMp(att.getBaseRoletype(),
				skill.getEffectType(), skill.getLevel(), useCount);
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {

			case 1:
				attackNum = 1;
				lastBout = 3;
				// Effect-type 0 multiplier is 1 plus up to 0.08 at useCount 30000. For example,
				// useCount 15000 gives about 1.04. The level sets only the member count and
				// duration.
				f = 1 + useCount / 30000f * 0.08f;
				break;
			case 2:
				// Target count grows with useCount past strict thresholds: above 1500 gives 2,
				// above 5000 gives 3 (level 4 and 5), and above 15000 gives 4 (level 5 only).
				if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				lastBout = 3;
				f = 1 + useCount / 30000f * 0.08f;
				break;
			case 3:
				if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				lastBout = 4;
				f = 1 + useCount / 30000f * 0.08f;
				break;
			case 4:
				if (useCount > 5000) {
					attackNum = 3;
				} else if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				lastBout = 4;
				f = 1 + useCount / 30000f * 0.08f;
				break;
			case 5:
				if (useCount > 15000) {
					attackNum = 4;
				} else if (useCount > 5000) {
					attackNum = 3;
				} else if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				lastBout = 5;
				f = 1 + useCount / 30000f * 0.08f;
				break;
			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {
			switch (skill.getLevel()) {

			case 1:
				attackNum = 4;
				lastBout = 5;
				// Effect-type 1 multiplier: 1.08 (level 1) or 1.1 (level 2), plus up to 0.02 at
				// useCount 20000.
				f = 1.08f + 0.02f * useCount / 20000;
				break;
			case 2:
				attackNum = 4;
				lastBout = 5;
				f = 1.1f + 0.02f * useCount / 20000;
				break;
			}
		}

		if (att.getObjectType() == 0) {
			attackNum = 1;
		}

		att.descreateMp(descMp);

		Vector attackObject = new Vector(1);

		// The primary target is buffed with no isAlive or side check, and the buff is applied
		// unconditionally, so it always fills the first slot.
		rec.setSkillIncrSp(f);
		rec.setSkillApMulLastBout(lastBout);// 攻速提高
		rec.setUseSkill7(true);
		// Called after the setters, passing whatever getSp() returns at that point, so the queue
		// sees the speed with this buff in place.
		rec.getFightBout().changeQueueSp(rec.getObjectIndex(), rec.getSp());
		int ao[] = new int[4];
		ao[0] = rec.getObjectIndex(); // 被击中对象

		attackObject.addElement(ao);

		// Starts at 1 because the primary target was already handled above.
		int k = 1;

		if (k < attackNum) {
			PlayerVsNpcBout fight = att.getFightBout();

			int fqs[] = fight.getFightqueueindex();
			Vector fightqueues = fight.getFightqueue();
			FightQueue fightqueue;

			for (int i = fqs.length - 1; i >= 0; i--) {
				fightqueue = (FightQueue) fightqueues.elementAt(fqs[i]);

				if (fightqueue == null
						|| fightqueue.getType() == 0) {
					continue;
				}
				if (fightqueue.getType() == 2
						&& (att.getAttObjectType() != 2 || fightqueue
								.getKey() != att.getAttObject())) {
					FightAtt otherRec = (FightAtt) fight.getCorteges().get(
							Tools.toInteger(fightqueue.getKey()));

					// Only the side is checked here: members on the caster's side are buffed
					// whether or not they are alive.
					if (otherRec == null
							|| otherRec.getObjectSide() != att.getObjectSide()) {
						continue;
					}

					otherRec.setSkillIncrSp(f);
					otherRec.setSkillApMulLastBout(lastBout);// 攻速提高
					otherRec.setUseSkill7(true);
					// Each extra member's queue speed is pushed individually, and the single
					// queueReSort call at the end orders the queue once for all of them.
					otherRec.getFightBout().changeQueueSp(
							otherRec.getObjectIndex(), otherRec.getSp());
					int ao1[] = new int[4];
					ao1[0] = otherRec.getObjectIndex(); // 被击中对象
					attackObject.addElement(ao1);

					k++;
					if (k == attackNum) {
						break;
					}
				} else if (fightqueue.getType() == 1
						&& (att.getAttObjectType() != 1 || fightqueue
								.getKey() != att.getAttObject())) {

					FightAtt otherRec = fight.getPlayer();

					if (otherRec == null
							|| otherRec.getObjectSide() != att.getObjectSide()) {
						continue;
					}

					otherRec.setSkillIncrSp(f);
					otherRec.setSkillApMulLastBout(lastBout);// 攻速提高
					otherRec.setUseSkill7(true);
					otherRec.getFightBout().changeQueueSp(
							otherRec.getObjectIndex(), otherRec.getSp());
					int ao1[] = new int[4];
					ao1[0] = otherRec.getObjectIndex(); // 被击中对象
					attackObject.addElement(ao1);

					k++;
					if (k == attackNum) {
						break;
					}
				}
			}
		}

		int[] attacker = new int[5];
		attacker[0] = att.getObjectIndex(); // 攻击者
		attacker[2] = -descMp;
		attacker[3] = skill.getLevel();

		String descr = FightLogic.getA_C(att.getName()) + "提高本方成员速度";
		att.getFightBout()
				.addAttackLogs(2,
						skill.getId(), attacker, attackObject, descr);

		// Re-sorts once after every changeQueueSp call of this cast. Leaving it out would leave
		// the queue in its old order with new speeds.
		att.getFightBout().queueReSort();
	}

	/**
	 * Grants a flat defense value f and resistance values a and b to the target and same-side
	 * members for lastBout rounds, flagged through setGrjtskill.
	 */
	public static void ws_Skill_6_ID15_Effect(Skill skill, FightAtt att,
			FightAtt rec) {
		att.increateSkillUseCount(skill);

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());

		int attackNum = 0;
		int lastBout = 0;
		// f is a flat value per level, from 200 at level 1 to 1000 at level 5, or 1500 and 2000
		// for effect type 1. It is passed to setDf_skill.
		int f = 0;
		float a = 0;
		float b = 0;
		int descMp = getSkillNeedMp(att.getBaseRoletype(),
				skill.getEffectType(), skill.getLevel(), useCount);
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {

			case 1:
				if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				lastBout = 3;
				f = 200;
				// Both values scale only with useCount at effect type 0: useCount 15000 gives a =
				// 0.075 and b = 0.05. At useCount 0 both are 0 before the floor below.
				a = 0.15f * (useCount / 30000f);
				b = 0.1f * (useCount / 30000f);
				break;
			case 2:
				if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				lastBout = 3;
				f = 400;
				a = 0.15f * (useCount / 30000f);
				b = 0.1f * (useCount / 30000f);
				break;
			case 3:
				if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				lastBout = 3;
				f = 600;
				a = 0.15f * (useCount / 30000f);
				b = 0.1f * (useCount / 30000f);
				break;
			case 4:
				if (useCount > 5000) {
					attackNum = 3;
				} else if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				lastBout = 4;
				f = 800;
				a = 0.15f * (useCount / 30000f);
				b = 0.1f * (useCount / 30000f);
				break;
			case 5:
				if (useCount > 15000) {
					attackNum = 4;
				} else if (useCount > 5000) {
					attackNum = 3;
				} else if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				lastBout = 5;
				f = 1000;
				a = 0.15f * (useCount / 30000f);
				b = 0.1f * (useCount / 30000f);
				break;
			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {
			switch (skill.getLevel()) {

			case 1:
				attackNum = 4;
				lastBout = 5;
				f = 1500;
				// Effect-type 1 values have a base: at level 1 with useCount 20000, a = 0.2 and b
				// = 0.15.
				a = 0.15f + 0.05f * (useCount / 20000f);
				b = 0.12f + 0.03f * (useCount / 20000f);
				break;
			case 2:
				attackNum = 4;
				lastBout = 5;
				f = 2000;
				a = 0.2f + 0.05f * (useCount / 20000f);
				b = 0.15f + 0.03f * (useCount / 20000f);
				break;
			}
		}

		if (att.getObjectType() == 0) {
			attackNum = 1;
		}

		// Floors both values at 0.01. For example, level 1 with useCount 1000 computes a = 0.005
		// and b ≈ 0.0033, and both become 0.01, so the log shows 1%.
		if (a < 0.01f) {
			a = 0.01f;
		}

		if (b < 0.01f) {
			b = 0.01f;
		}

		// MP is charged before any target checks.
		att.descreateMp(descMp);

		// a goes only to the kwldj resistance, which is the fraction read by
		// ws_Skill_1_ID1_Effect. b is written to seven other resistance setters, among them the
		// kfs, kyh, kll and kd fields read by the yr skills and the kwk, krl and kfjn fields read
		// by the hit-chance checks.
		rec.setKwldj_skill(a);
		rec.setDf_skill(f);
		rec.setKrl_skill(b);
		rec.setKwk_skill(b);
		rec.setKfjn_skill(b);
		rec.setKfs_skill(b);
		rec.setKyh_skill(b);
		rec.setKll_skill(b);
		rec.setKd_skill(b);
		// Duration and active flag are set after the values, matching the order used for the extra
		// members below.
		rec.setGrjtskillBout(lastBout);
		rec.setGrjtskill(true);

		Vector attackObject = new Vector(1);
		int ao[] = new int[4];
		ao[0] = rec.getObjectIndex(); // 被击中对象

		attackObject.addElement(ao);

		// The primary target counts as the first slot even though its isAlive state is not
		// checked.
		int k = 1;

		if (k < attackNum) {
			PlayerVsNpcBout fight = att.getFightBout();

			int fqs[] = fight.getFightqueueindex();
			Vector fightqueues = fight.getFightqueue();
			FightQueue fightqueue;

			for (int i = fqs.length - 1; i >= 0; i--) {
				fightqueue = (FightQueue) fightqueues.elementAt(fqs[i]);

				if (fightqueue == null
						|| fightqueue.getType() == 0) {
					continue;
				}
				if (fightqueue.getType() == 2
						&& (att.getAttObjectType() != 2 || fightqueue
								.getKey() != att.getAttObject())) {
					FightAtt otherRec = (FightAtt) fight.getCorteges().get(
							Tools.toInteger(fightqueue.getKey()));

					// Unlike the speed buff, dead members are skipped here, and skipping does not
					// use a slot.
					if (otherRec == null
							|| otherRec.getObjectSide() != att.getObjectSide()
							|| !otherRec.isAlive()) {
						continue;
					}

					otherRec.setKwldj_skill(a);
					otherRec.setDf_skill(f);
					otherRec.setKrl_skill(b);
					otherRec.setKwk_skill(b);
					otherRec.setKfjn_skill(b);
					otherRec.setKfs_skill(b);
					otherRec.setKyh_skill(b);
					otherRec.setKll_skill(b);
					otherRec.setKd_skill(b);
					otherRec.setGrjtskillBout(lastBout);
					otherRec.setGrjtskill(true);
					int ao1[] = new int[4];
					ao1[0] = otherRec.getObjectIndex(); // 被击中对象
					attackObject.addElement(ao1);

					k++;
					if (k == attackNum) {
						break;
					}
				} else if (fightqueue.getType() == 1
						&& (att.getAttObjectType() != 1 || fightqueue
								.getKey() != att.getAttObject())) {

					FightAtt otherRec = fight.getPlayer();

					if (otherRec == null
							|| otherRec.getObjectSide() != att.getObjectSide()
							|| !otherRec.isAlive()) {
						continue;
					}

					otherRec.setKwldj_skill(a);
					otherRec.setDf_skill(f);
					otherRec.setKrl_skill(b);
					otherRec.setKwk_skill(b);
					otherRec.setKfjn_skill(b);
					otherRec.setKfs_skill(b);
					otherRec.setKyh_skill(b);
					otherRec.setKll_skill(b);
					otherRec.setKd_skill(b);
					otherRec.setGrjtskillBout(lastBout);
					otherRec.setGrjtskill(true);// 给其他人设置技能效果
					int ao1[] = new int[4];
					ao1[0] = otherRec.getObjectIndex(); // 被击中对象
					attackObject.addElement(ao1);

					k++;
					if (k == attackNum) {
						break;
					}
				}
			}
		}

		int[] attacker = new int[5];
		attacker[0] = att.getObjectIndex(); // 攻击者
		attacker[2] = -descMp;
		attacker[3] = skill.getLevel();

		// The text shows a and b as whole percentages after the 0.01 floor, so the minimum shown
		// is 1%.
		String descr = FightLogic.getA_C(att.getName()) + "使用" + FightLogic.getJ_C(skill.getName())
				+ ",提高" + FightLogic.getH_C(Tools.floatToint(100 * a)) + "%物理抗性和"
				+ FightLogic.getH_C(Tools.floatToint(100 * b)) + "%法术抗性";
		att.getFightBout()
				.addAttackLogs(2,
						skill.getId(), attacker, attackObject, descr);
	}

	/**
	 * Magic hit on up to attackNum targets (the primary, then type 0 queue entries). A possible
	 * 1.5× critical multiplier applies to all of them, and each target's kfs value reduces its own
	 * damage.
	 */
	public static void yr_Skill_1_ID3_Effect(Skill skill, FightAtt att,
			FightAtt rec) {

		att.increateSkillUseCount(skill);

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());

		int hurtValue = 0;
		int attackNum = 0;
		int descMp = getSkillNeedMp(att.getBaseRoletype(),
				skill.getEffectType(), skill.getLevel(), useCount);
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {
			case 1:
				attackNum = 2;
				// Example: level 1 with useCount 30000 gives 400 + 2500 = 2900. The int product
				// useCount × 2500 is formed before the float division.
				hurtValue = Tools
						.floatToint(400 + useCount * 2500 / 30000f);
				break;
			case 2:
				attackNum = 2;
				hurtValue = Tools
						.floatToint(900 + useCount * 2500 / 30000f);
				break;
			case 3:
				// At levels 3 and 4, useCount above 5000 adds a third target. Level 5 also allows
				// a fourth above 15000.
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				hurtValue = Tools
						.floatToint(1100 + useCount * 2500 / 30000f);
				break;
			case 4:
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				hurtValue = Tools
						.floatToint(2000 + useCount * 2500 / 30000f);
				break;
			case 5:
				if (useCount > 15000) {
					attackNum = 4;
				} else if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				hurtValue = Tools
						.floatToint(2500 + useCount * 2500 / 30000f);
				break;
			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {
			switch (skill.getLevel()) {
			case 1:
				attackNum = 4;
				hurtValue = Tools
						.floatToint(6000 + useCount * 3000 / 20000f);
				break;
			case 2:
				attackNum = 4;
				hurtValue = Tools
						.floatToint(9000 + useCount * 3000 / 20000f);
				break;
			}
		}

		// A caster of object type 0 hits only the primary target.
		if (att.getObjectType() == 0) {
			attackNum = 1;
		}

		att.descreateMp(descMp);
		// One roll per cast. On success every target's base damage is 1.5× larger; 2900 becomes
		// 4350.
		boolean isfsbj=isFsBjl(att);
		if (isfsbj) {// 是否法术暴击
			hurtValue=Tools.floatToint(hurtValue*1.5f);
		}
		int c = 0;
		int d = 0;
		float kfs=rec.getKfs();
		int realHurtValue=0;
		// Resistance ladder: 1 or more deals exactly 1, between 0 and 1 scales by (1 − kfs), and 0
		// or below leaves the damage unchanged. 4350 against kfs 0.2 becomes about 3480.
		if (kfs>0) {//抗法术
			if (kfs>=1) {
				realHurtValue=1;
			}else {
				realHurtValue=Tools.floatToint((1-kfs)*hurtValue);
			}
		}else {
			realHurtValue=hurtValue;
		}
		Vector attackObject = new Vector(1);
		Vector fzLog = new Vector();
		int k = 0;
		// The primary target's damage was worked out before this check. A dead primary target adds
		// nothing and does not count toward attackNum.
		if (rec.isAlive()) {
			rec.descreateHp(realHurtValue);
			fzLog.addElement(checkSkillFz(att, rec, realHurtValue));

			int ao[] = new int[4];
			ao[0] = rec.getObjectIndex(); // 被击中对象
			ao[1] = -realHurtValue; // 受伤害
			attackObject.addElement(ao);
			c++;
			d += realHurtValue;
			k++;
		}

		if (k < attackNum) {
			PlayerVsNpcBout fight = att.getFightBout();

			int fqs[] = fight.getFightqueueindex();
			Vector fightqueues = fight.getFightqueue();
			FightQueue fightqueue;

			for (int i = fqs.length - 1; i >= 0; i--) {
				fightqueue = (FightQueue) fightqueues.elementAt(fqs[i]);

				// Same filter as the other multi-target damage skills: it skips the caster's own
				// entries and the primary target, and only type 0 entries resolve below.
				if (fightqueue != null
						&& (fightqueue.getType() != 1 || fightqueue
								.getKey() != att.getObjectID())
						&& (fightqueue.getType() != 2 || fightqueue
								.getKey() != att.getCortegeid())
						&& fightqueue.getObjectIndex() != rec.getObjectIndex()) {

					FightAtt otherRec = null;
					if (fightqueue.getType() == 0) {
						otherRec = (FightAtt) fight.getNpcs().elementAt(
								fightqueue.getKey());
					}

					if (otherRec != null && otherRec.isAlive()) {

						// Each extra target's reduction starts again from hurtValue, which already
						// includes the critical multiplier, not from the previous target's result.
						kfs=otherRec.getKfs();
						if (kfs>0) {//抗法术
							if (kfs>=1) {
								realHurtValue=1;
							}else {
								realHurtValue=Tools.floatToint((1-kfs)*hurtValue);
							}
						}else {
							realHurtValue=hurtValue;
						}
						c++;
						d += realHurtValue;
						otherRec.descreateHp(realHurtValue);
						fzLog.addElement(checkSkillFz(att, otherRec, realHurtValue));

						int ao[] = new int[4];
						ao[0] = otherRec.getObjectIndex(); // 被击中对象
						ao[1] = -realHurtValue; // 受伤害

						attackObject.addElement(ao);

						k++;
						if (k == attackNum) {
							break;
						}
					}

				}
			}
		}
		int attacker[] = new int[5];

		attacker[0] = att.getObjectIndex(); // 攻击者
		attacker[2] = -descMp;
		attacker[3] = skill.getLevel();
		// Slot 4 tells log readers a critical happened, since the damage numbers alone do not show
		// it.
		attacker[4] = (isfsbj == true ? 1 : 0);// 是不是有法术暴击

		String descr;
		
		// Splits the total into a base part and a critical bonus: d = 3480 shows as 2320 + 1160.
		// The split assumes every hit carried the 1.5× factor, which holds because the roll covers
		// the whole cast.
		if (isfsbj) {
			descr = FightLogic.getA_C(att.getName()) + FightLogic.getJ_C(skill.getName())
					+ FightLogic.getD_C("法术暴击") + FightLogic.getH_C(c) + "目标,共伤"
					+ FightLogic.getH_C(Tools.floatToint(d/1.5f)) + "+"
					+ FightLogic.getH_C(d - Tools.floatToint(d/1.5f)) + "血";
		} else {
			descr = FightLogic.getA_C(att.getName()) + FightLogic.getJ_C(skill.getName())
					+ "命中" + FightLogic.getH_C(c) + "目标,共伤" + FightLogic.getH_C(d) + "血";
		}
		att.getFightBout().addAttackLogs(
				2, skill.getId(), attacker,
				attackObject, descr);

		for (int i = 0; i < fzLog.size(); i++) {
			att.getFightBout().addAttackLogs((AttackLogs) fzLog.elementAt(i));
		}
	}

	/**
	 * Same flow and numbers as yr_Skill_1_ID3_Effect, but each target's kyh value is used for the
	 * damage reduction.
	 */
	public static void yr_Skill_3_ID8_Effect(Skill skill, FightAtt att,
			FightAtt rec) {

		att.increateSkillUseCount(skill);

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());
		int hurtValue = 0;
		int attackNum = 0;

		int descMp = getSkillNeedMp(att.getBaseRoletype(),
				skill.getEffectType(), skill.getLevel(), useCount);
		// Damage and target-count tables are identical to skill id 3. getCurSkillEffect also
		// returns the same values for ids 3 and 8.
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {
			case 1:
				attackNum = 2;
				hurtValue = Tools
						.floatToint(400 + useCount * 2500 / 30000f);
				break;
			case 2:
				attackNum = 2;
				hurtValue = Tools
						.floatToint(900 + useCount * 2500 / 30000f);
				break;
			case 3:
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				hurtValue = Tools
						.floatToint(1100 + useCount * 2500 / 30000f);
				break;
			case 4:
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				hurtValue = Tools
						.floatToint(2000 + useCount * 2500 / 30000f);
				break;
			case 5:
				if (useCount > 15000) {
					attackNum = 4;
				} else if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				hurtValue = Tools
						.floatToint(2500 + useCount * 2500 / 30000f);
				break;
			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {
			switch (skill.getLevel()) {
			case 1:
				attackNum = 4;
				hurtValue = Tools
						.floatToint(6000 + useCount * 3000 / 20000f);
				break;
			case 2:
				attackNum = 4;
				hurtValue = Tools
						.floatToint(9000 + useCount * 3000 / 20000f);
				break;
			}
		}

		if (att.getObjectType() == 0) {
			attackNum = 1;
		}

		att.descreateMp(descMp);
		// A single critical roll for the whole cast, applied to the base damage before any
		// target's kyh reduction.
		boolean isfsbj=isFsBjl(att);
		if (isfsbj) {// 是否法术暴击
			hurtValue=Tools.floatToint(hurtValue*1.5f);
		}
		int c = 0;
		int d = 0;
		float kyh=rec.getKyh();
		int realHurtValue=0;
		// Same ladder as kfs: 1 or more deals exactly 1, between 0 and 1 scales by (1 − kyh), and
		// 0 or below deals full damage.
		if (kyh>0) {
			if (kyh>=1) {
				realHurtValue=1;
			}else {
				realHurtValue=Tools.floatToint((1-kyh)*hurtValue);
			}
		}else {
			realHurtValue=hurtValue;
		}
		Vector attackObject = new Vector(1);
		Vector fzLog = new Vector();
		int k = 0;
		// Here the counters are raised before the log entry is built. The order does not change
		// the result.
		if (rec.isAlive()) {
			rec.descreateHp(realHurtValue);
			fzLog.addElement(checkSkillFz(att, rec, realHurtValue));
			c++;
			d += realHurtValue;
			k++;

			int ao[] = new int[4];
			ao[0] = rec.getObjectIndex(); // 被击中对象
			ao[1] = -realHurtValue; // 受伤害
			attackObject.addElement(ao);
		}

		if (k < attackNum) {
			PlayerVsNpcBout fight = att.getFightBout();

			int fqs[] = fight.getFightqueueindex();
			Vector fightqueues = fight.getFightqueue();
			FightQueue fightqueue;

			for (int i = fqs.length - 1; i >= 0; i--) {
				fightqueue = (FightQueue) fightqueues.elementAt(fqs[i]);

				if (fightqueue != null
						&& (fightqueue.getType() != 1 || fightqueue
								.getKey() != att.getObjectID())
						&& (fightqueue.getType() != 2 || fightqueue
								.getKey() != att.getCortegeid())
						&& fightqueue.getObjectIndex() != rec.getObjectIndex()) {

					FightAtt otherRec = null;
					if (fightqueue.getType() == 0) {
						otherRec = (FightAtt) fight.getNpcs().elementAt(
								fightqueue.getKey());
					}

					if (otherRec != null && otherRec.isAlive()) {
						// Each extra target's reduction starts again from the shared post-critical
						// hurtValue.
						kyh=otherRec.getKyh();
						if (kyh>0) {
							if (kyh>=1) {
								realHurtValue=1;
							}else {
								realHurtValue=Tools.floatToint((1-kyh)*hurtValue);
							}
						}else {
							realHurtValue=hurtValue;
						}
						c++;
						d += realHurtValue;
						otherRec.descreateHp(realHurtValue);
						fzLog.addElement(checkSkillFz(att, otherRec,realHurtValue));

						int ao[] = new int[4];
						ao[0] = otherRec.getObjectIndex(); // 被击中对象
						ao[1] = -realHurtValue; // 受伤害

						attackObject.addElement(ao);

						k++;
						if (k == attackNum) {
							break;
						}
					}

				}
			}
		}

		int attacker[] = new int[5];

		attacker[0] = att.getObjectIndex(); // 攻击者
		attacker[2] = -descMp;
		attacker[3] = skill.getLevel();
		attacker[4] = (isfsbj == true ? 1 : 0);// 是不是有法术暴击

		String descr;
		
		if (isfsbj) {
			descr = FightLogic.getA_C(att.getName()) + FightLogic.getJ_C(skill.getName())
					+ FightLogic.getD_C("法术暴击") + FightLogic.getH_C(c) + "目标,共伤"
					+ FightLogic.getH_C(Tools.floatToint(d/1.5f)) + "+"
					+ FightLogic.getH_C(d - Tools.floatToint(d/1.5f)) + "血";
		} else {
			descr = FightLogic.getA_C(att.getName()) + FightLogic.getJ_C(skill.getName())
					+ "命中" + FightLogic.getH_C(c) + "目标,共伤" + FightLogic.getH_C(d) + "血";
		}
		att.getFightBout().addAttackLogs(
				2, skill.getId(), attacker,
				attackObject, descr);

		for (int i = 0; i < fzLog.size(); i++) {
			att.getFightBout().addAttackLogs((AttackLogs) fzLog.elementAt(i));
		}
	}

	/**
	 * Single-target magic hit with a possible 1.5× critical, reduced by the target's kll value. MP
	 * is spent only if the target is alive.
	 */
	public static void yr_Skill_4_ID13_Effect(Skill skill, FightAtt att,
			FightAtt rec) {

		att.increateSkillUseCount(skill);

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());

		int hurtValue = 0;
		int descMp = getSkillNeedMp(att.getBaseRoletype(),
				skill.getEffectType(), skill.getLevel(), useCount);
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {
			case 1:

				// Example: level 2 with useCount 15000 gives 1600 + 3000 = 4600.
				hurtValue = Tools
						.floatToint(600 + useCount * 6000 / 30000f);
				break;
			case 2:
				hurtValue = Tools
						.floatToint(1600 + useCount * 6000 / 30000f);
				break;
			case 3:

				hurtValue = Tools
						.floatToint(2800 + useCount * 6000 / 30000f);
				break;
			case 4:

				hurtValue = Tools
						.floatToint(4200 + useCount * 6000 / 30000f);
				break;
			case 5:

				hurtValue = Tools
						.floatToint(6000 + useCount * 6000 / 30000f);
				break;
			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {
			switch (skill.getLevel()) {
			case 1:

				hurtValue = Tools
						.floatToint(14000 + useCount * 6000 / 20000f);
				break;
			case 2:

				hurtValue = Tools
						.floatToint(20000 + useCount * 6000 / 20000f);
				break;
			}
		}

		// Nothing, including MP, is spent on a dead target. The use count raised above stays
		// raised.
		if (rec.isAlive()) {
			att.descreateMp(descMp);
			// Here the critical roll happens only after the alive check, so a dead target costs no
			// roll.
			boolean isfsbj=isFsBjl(att);
			if (isfsbj) {// 是否法术暴击
				hurtValue=Tools.floatToint(hurtValue*1.5f);
			}
			if (hurtValue > 0) {
				// The critical factor is applied before kll, so 4600 becomes 6900 on a critical,
				// and kll 0.5 reduces that to about 3450.
				float kll=rec.getKll();
				if (kll>0) {
					if (kll>=1) {
						hurtValue=1;
					}else {
						hurtValue=Tools.floatToint((1-kll)*hurtValue);
					}
				}
				rec.descreateHp(hurtValue);
			}

			Vector attackObject = new Vector(1);

			int ao[] = new int[4];
			ao[0] = rec.getObjectIndex(); // 被击中对象
			ao[1] = -hurtValue; // 受伤害

			// A positive base damage stays at 1 or more after reduction, so the miss flag is set
			// only when no level case matched.
			ao[3] = hurtValue > 0 ? 0 : 1; // 是否miss
			attackObject.addElement(ao);

			int attacker[] = new int[5];

			attacker[0] = att.getObjectIndex(); // 攻击者
			attacker[2] = -descMp;
			attacker[3] = skill.getLevel();
			attacker[4] = (isfsbj == true ? 1 : 0);// 是不是有法术暴击

			String descr;
			
			// Splits the final damage into base and critical bonus: 6900 shows as 4600 + 2300.
			if (isfsbj) {
				descr = FightLogic.getA_C(att.getName()) + FightLogic.getJ_C(skill.getName())
						+ FightLogic.getD_C("法术暴击") + FightLogic.getF_C(rec.getName())
						+ FightLogic.getH_C(Tools.floatToint(hurtValue/1.5f)) + "+"
						+ FightLogic.getH_C(hurtValue - Tools.floatToint(hurtValue/1.5f)) + "血";
			} else {
				descr = FightLogic.getA_C(att.getName()) + FightLogic.getJ_C(skill.getName())
						+ "攻击" + FightLogic.getF_C(rec.getName()) + FightLogic.getH_C(hurtValue)
						+ "血";
			}

			att.getFightBout().addAttackLogs(
					2, skill.getId(),
					attacker, attackObject, descr);

			// Reflection uses the damage after kll and the critical factor.
			att.getFightBout().addAttackLogs(
					checkSkillFz(att, rec, hurtValue));
		}
	}

	/**
	 * Marks the target for a delayed blast instead of dealing damage now. It passes the main and
	 * secondary damage values with the target's index to the caster's setHtmdSkillAttacker.
	 */
	public static void yr_Skill_6_ID17_Effect(Skill skill, FightAtt att,
			FightAtt rec) {
		att.increateSkillUseCount(skill);

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());
		int maint_hurt = 0;
		int other_hurt = 0;
		int descMp = getSkillNeedMp(att.getBaseRoletype(),
				skill.getEffectType(), skill.getLevel(), useCount);
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {
			case 1:
				// Main damage uses the same table as skill id 13, and the secondary damage the
				// same table as skill id 3. For example, level 1 with useCount 0 gives 600 and
				// 400.
				maint_hurt = Tools
						.floatToint(600 + useCount * 6000 / 30000f);
				other_hurt = Tools
				.floatToint(400 + useCount * 2500 / 30000f);
				break;
			case 2:
				maint_hurt = Tools
						.floatToint(1600 + useCount * 6000 / 30000f);
				other_hurt = Tools
				.floatToint(900 + useCount * 2500 / 30000f);
				break;
			case 3:
				maint_hurt = Tools
						.floatToint(2800 + useCount * 6000 / 30000f);
				other_hurt = Tools
				.floatToint(1100 + useCount * 2500 / 30000f);
				break;
			case 4:
				maint_hurt = Tools
						.floatToint(4200 + useCount * 6000 / 30000f);
				other_hurt = Tools
				.floatToint(2000 + useCount * 2500 / 30000f);
				break;
			case 5:
				maint_hurt = Tools
						.floatToint(6000 + useCount * 6000 / 30000f);
				other_hurt = Tools
				.floatToint(2500 + useCount * 2500 / 30000f);
				break;
			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {
			switch (skill.getLevel()) {
			case 1:
				maint_hurt = Tools
						.floatToint(14000 + useCount * 6000 / 20000f);
				other_hurt = Tools
				.floatToint(6000 + useCount * 3000 / 20000f);
				break;
			case 2:
				maint_hurt = Tools
						.floatToint(20000 + useCount * 6000 / 20000f);
				other_hurt = Tools
				.floatToint(9000 + useCount * 3000 / 20000f);
				break;
			}
		}

		// MP is spent and the blast is set up only for a live target. No HP changes here, and no
		// critical or resistance step is applied at this point.
		if (rec.isAlive()) {
			att.descreateMp(descMp);
			att.setHtmdSkillAttacker(maint_hurt, other_hurt,
					rec.getObjectIndex());

			Vector attackObject = new Vector(1);
			int ao[] = new int[4];
			ao[0] = rec.getObjectIndex(); // 被击中对象

			attackObject.addElement(ao);

			int attacker[] = new int[5];

			attacker[0] = att.getObjectIndex(); // 攻击者
			attacker[2] = -descMp;
			attacker[3] = skill.getLevel();

			// The text states a delay of 3 rounds as a fixed number. It is not derived from any
			// value in this method.
			String descr = FightLogic.getA_C(att.getName()) + "对" + FightLogic.getF_C(rec.getName())
					+ "使用" + FightLogic.getJ_C(skill.getName()) + "," + FightLogic.getH_C(3)
					+ "回合后法术引爆";
			att.getFightBout().addAttackLogs(
					2, skill.getId(),
					attacker, attackObject, descr);
		}
	}

	/**
	 * Magic hit on up to attackNum targets that also calls setWgjd with each target's final damage
	 * and a duration of lastBout, before the damage is applied.
	 */
	public static void yr_Skill_5_ID14_Effect(Skill skill, FightAtt att,
			FightAtt rec) {

		att.increateSkillUseCount(skill);

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());

		int attackNum = 0;
		int lastBout = 0;
		int hurtValue = 0;
		int descMp = getSkillNeedMp(att.getBaseRoletype(),
				skill.getEffectType(), skill.getLevel(), useCount);
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {

			case 1:
				// Example: level 1 with useCount 0 gives 200. Effect type 1, level 1, at useCount
				// 20000 gives 3000 + 1500 = 4500.
				hurtValue = Tools
						.floatToint(200 + useCount * 1250 / 30000f);
				attackNum = 2;
				lastBout = 2;
				break;
			case 2:
				hurtValue = Tools
						.floatToint(450 + useCount * 1250 / 30000f);
				attackNum = 2;
				lastBout = 2;
				break;
			case 3:
				hurtValue = Tools
						.floatToint(550 + useCount * 1250 / 30000f);
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				lastBout = 3;
				break;
			case 4:
				hurtValue = Tools
						.floatToint(1000 + useCount * 1250 / 30000f);
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				lastBout = 3;
				break;
			case 5:
				hurtValue = Tools
						.floatToint(1250 + useCount * 1250 / 30000f);
				if (useCount > 15000) {
					attackNum = 4;
				} else if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				lastBout = 3;
				break;
			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {
			switch (skill.getLevel()) {
			case 1:
				hurtValue = Tools
						.floatToint(3000 + useCount * 1500 / 20000f);
				attackNum = 4;
				lastBout = 3;
				break;
			case 2:
				hurtValue = Tools
						.floatToint(4500 + useCount * 1500 / 20000f);
				attackNum = 4;
				lastBout = 3;
				break;
			}

		}

		if (att.getObjectType() == 0) {
			attackNum = 1;
		}

		att.descreateMp(descMp);
		// One critical roll for the whole cast, applied before any kd reduction.
		boolean isfsbj=isFsBjl(att);
		if (isfsbj) {// 是否法术暴击
			hurtValue=Tools.floatToint(hurtValue*1.5f);
		}
		int c = 0;
		int d = 0;
		int k = 0;

		Vector attackObject = new Vector(1);
		Vector fzLog = new Vector();
		float kd=rec.getKd();
		int realHurtValue=0;
		
		// The ladder checks kd of 1 or more first: that deals exactly 1, kd between 0 and 1 scales
		// by (1 − kd), and otherwise full damage. 200 against kd 0.5 becomes 100.
		if (kd>=1) {
			realHurtValue=1;
		}else if (kd>0) {
			realHurtValue=Tools.floatToint((1-kd)*hurtValue);
		}else {
			realHurtValue=hurtValue;
		}
		if (rec.isAlive()) {
			// setWgjd is given the reduced damage and the duration before the HP loss, so it
			// records the value this target actually took.
			rec.setWgjd(realHurtValue, lastBout);
			rec.descreateHp(realHurtValue);
			fzLog.addElement(checkSkillFz(att, rec, realHurtValue));

			d += realHurtValue;
			c++;
			k++;

			int ao[] = new int[4];
			ao[0] = rec.getObjectIndex(); // 被击中对象
			ao[1] = -realHurtValue; // 受伤害
			attackObject.addElement(ao);
		}

		if (k < attackNum) {
			PlayerVsNpcBout fight = att.getFightBout();

			int fqs[] = fight.getFightqueueindex();
			Vector fightqueues = fight.getFightqueue();
			FightQueue fightqueue;

			for (int i = fqs.length - 1; i >= 0; i--) {
				fightqueue = (FightQueue) fightqueues.elementAt(fqs[i]);

				if (fightqueue != null
						&& (fightqueue.getType() != 1 || fightqueue
								.getKey() != att.getObjectID())
						&& (fightqueue.getType() != 2 || fightqueue
								.getKey() != att.getCortegeid())
						&& fightqueue.getObjectIndex() != rec.getObjectIndex()) {

					FightAtt otherRec = null;
					if (fightqueue.getType() == 0) {
						otherRec = (FightAtt) fight.getNpcs().elementAt(
								fightqueue.getKey());
					}

					if (otherRec != null && otherRec.isAlive()) {

						// Each extra target's reduction is computed again from the shared
						// post-critical hurtValue.
						kd=otherRec.getKd();
						
						if (kd>=1) {
							realHurtValue=1;
						}else if (kd>0) {
							realHurtValue=Tools.floatToint((1-kd)*hurtValue);
						}else {
							realHurtValue=hurtValue;
						}
						
						otherRec.setWgjd(realHurtValue, lastBout);
						otherRec.descreateHp(realHurtValue);
						fzLog.addElement(checkSkillFz(att, otherRec, realHurtValue));

						int ao[] = new int[4];
						ao[0] = otherRec.getObjectIndex(); // 被击中对象
						ao[1] = -realHurtValue; // 受伤害
						attackObject.addElement(ao);

						d += realHurtValue;
						c++;
						k++;

						if (k == attackNum) {
							break;
						}
					}

				}
			}
		}
		int attacker[] = new int[5];

		attacker[0] = att.getObjectIndex(); // 攻击者
		attacker[2] = -descMp;
		attacker[3] = skill.getLevel();
		attacker[4] = (isfsbj == true ? 1 : 0);// 是不是有法术暴击

		String descr;
		
		if (isfsbj) {
			descr = FightLogic.getA_C(att.getName()) + FightLogic.getJ_C(skill.getName())
					+ FightLogic.getD_C("法术暴击") + FightLogic.getH_C(c) + "目标,共伤"
					+ FightLogic.getH_C(Tools.floatToint(d/1.5f)) + "+"
					+ FightLogic.getH_C(d - Tools.floatToint(d/1.5f)) + "血";
		} else {
			descr = FightLogic.getA_C(att.getName()) + FightLogic.getJ_C(skill.getName())
					+ "命中" + FightLogic.getH_C(c) + "目标,共伤" + FightLogic.getH_C(d) + "血";
		}
		att.getFightBout().addAttackLogs(
				2, skill.getId(), attacker,
				attackObject, descr);

		for (int i = 0; i < fzLog.size(); i++) {
			att.getFightBout().addAttackLogs((AttackLogs) fzLog.elementAt(i));
		}
	}

	/**
	 * Tries to lock up to attackNum enemies for lastBout rounds and sets the value passed to
	 * setHdwlsxjl. The hit chance comes from is_wr_Skill_1_Mz, which lowers it by the target's kwk
	 * value.
	 */
	public static void wr_Skill_1_ID5_Effect(Skill skill, FightAtt att,
			FightAtt rec) {

		att.increateSkillUseCount(skill);

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());

		int attackNum = 0;
		int lastBout = 0;
		float sxjl = 0;
		int descMp = getSkillNeedMp(att.getBaseRoletype(),
				skill.getEffectType(), skill.getLevel(), useCount);
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {
			case 1:
				attackNum = 1;
				// The value passed to setHdwlsxjl falls by 0.1 per level, from 0.2 at level 1 to
				// −0.2 at level 5. Effect type 1 uses −0.2 at both levels.
				sxjl = 0.2f;
				lastBout = 3;
				break;
			case 2:
				if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				sxjl = 0.1f;
				lastBout = 4;
				break;
			case 3:
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				sxjl = 0f;
				lastBout = 4;
				break;
			case 4:
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				sxjl = -0.1f;
				lastBout = 5;
				break;
			case 5:
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				sxjl = -0.2f;
				lastBout = 5;
				break;
			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {
			switch (skill.getLevel()) {
			case 1:
				attackNum = 3;
				lastBout = 5;
				sxjl = -0.2f;
				break;
			case 2:
				attackNum = 3;
				lastBout = 5;
				sxjl = -0.2f;
				break;
			}
		}
		// A caster of object type 0 affects only one target.
		if (att.getObjectType() == 0) {
			attackNum = 1;
		}

		att.descreateMp(descMp);
		int c = 0;
		// mz starts as 1, the miss flag, and becomes 0 only when the lock is applied.
		int mz = 1;

		Vector attackObject = new Vector(1);

		int k = 0;
		if (rec.isAlive()) {
			// The hit roll happens first. Even after a hit, a target in the luan or smcg lock
			// state keeps its state, is not locked, and is logged as a miss.
			if (is_wr_Skill_1_Mz(skill, att, rec)) { // 是否命中
				if (!rec.isLuan()&&!rec.isSmcgLock()) {
					mz = 0;
					rec.setLock(true);
					rec.setLockBout(lastBout);// 设置封印状态
					rec.setHdwlsxjl(sxjl);// 设置减伤比例
					c++;
				}
			}
			// A live primary target always uses a slot, hit or miss, and always appears in the
			// log.
			k++;
			int ao[] = new int[4];
			ao[0] = rec.getObjectIndex(); // 被击中对象
			ao[3] = mz; // 是否mz
			attackObject.addElement(ao);
		}

		if (k < attackNum) {
			PlayerVsNpcBout fight = att.getFightBout();

			int fqs[] = fight.getFightqueueindex();
			Vector fightqueues = fight.getFightqueue();
			FightQueue fightqueue;

			for (int i = fqs.length - 1; i >= 0; i--) {
				// Reset for each candidate, so one target's hit does not mark the next one as hit.
				mz = 1;
				fightqueue = (FightQueue) fightqueues.elementAt(fqs[i]);

				if (fightqueue != null
						&& (fightqueue.getType() != 1 || fightqueue
								.getKey() != att.getObjectID())
						&& (fightqueue.getType() != 2 || fightqueue
								.getKey() != att.getCortegeid())
						&& fightqueue.getObjectIndex() != rec.getObjectIndex()) {

					FightAtt otherRec = null;
					if (fightqueue.getType() == 0) {
						otherRec = (FightAtt) fight.getNpcs().elementAt(
								fightqueue.getKey());
					}

					if (otherRec != null && otherRec.isAlive()) {

						// is_wr_Skill_1_Mz recomputes useCount on its own, so the chance uses the
						// count after this cast's increment.
						if (is_wr_Skill_1_Mz(skill, att, otherRec)) { // 是否命中
							if (!otherRec.isLuan()&&!otherRec.isSmcgLock()) {
								mz = 0;
								otherRec.setLock(true);
								otherRec.setLockBout(lastBout);// 设置封印状态
								otherRec.setHdwlsxjl(sxjl);// 设置减伤比例
								c++;
							}
						}

						int ao[] = new int[4];
						ao[0] = otherRec.getObjectIndex(); // 被击中对象
						ao[3] = mz; // 是否mz

						attackObject.addElement(ao);

						// Counted for every live candidate, hit or miss, so misses use up the
						// target cap.
						k++;

						if (k == attackNum) {
							break;
						}
					}
				}
			}
		}
		int attacker[] = new int[5];

		attacker[0] = att.getObjectIndex(); // 攻击者
		attacker[2] = -descMp;
		attacker[3] = skill.getLevel();

		// c counts only targets actually locked, so the text can report 0 even when several were
		// tried.
		String descr = FightLogic.getA_C(att.getName()) + FightLogic.getJ_C(skill.getName())
				+ "命中" + FightLogic.getH_C(c) + "目标";
		att.getFightBout().addAttackLogs(
				2, skill.getId(), attacker,
				attackObject, descr);
	}

	/**
	 * Tries to put up to attackNum targets into the luan state for lastBout rounds and passes sxjl
	 * to setSxjl. The hit chance comes from is_wr_Skill_4_Mz, reduced by the target's krl value.
	 */
	public static void wr_Skill_4_ID11_Effect(Skill skill, FightAtt att,
			FightAtt rec) {
		att.increateSkillUseCount(skill);

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());

		int attackNum = 0;
		int lastBout = 0;
		float sxjl = 0;
		int descMp = getSkillNeedMp(att.getBaseRoletype(),
				skill.getEffectType(), skill.getLevel(), useCount);
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {
			case 1:
				// attackNum is 1 at every level of both effect types, so the queue walk below runs
				// only if the primary target is dead.
				attackNum = 1;
				lastBout = 3;
				sxjl = 0.2f;
				break;
			case 2:
				attackNum = 1;
				lastBout = 3;
				sxjl = 0.1f;
				break;
			case 3:
				attackNum = 1;
				lastBout = 4;
				sxjl = 0f;
				break;
			case 4:
				attackNum = 1;
				lastBout = 4;
				sxjl = -0.1f;
				break;
			case 5:
				attackNum = 1;
				lastBout = 5;
				sxjl = -0.2f;
				break;
			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {
			switch (skill.getLevel()) {
			case 1:
				attackNum = 1;
				lastBout = 5;
				sxjl = -0.2f;
				break;
			case 2:
				attackNum = 1;
				lastBout = 5;
				sxjl = -0.2f;
				break;
			}
		}
		if (att.getObjectType() == 0) {
			attackNum = 1;
		}

		att.descreateMp(descMp);
		int c = 0;
		Vector attackObject = new Vector(1);
		int mz = 1;
		int k = 0;
		if (rec.isAlive()) {
			// Unlike the lock skill, there is no check of existing states here: a hit sets luan
			// whatever state the target is already in.
			if (is_wr_Skill_4_Mz(skill, att, rec)) { // 是否命中
				mz = 0;
				rec.setLuan(true);
				rec.setLuanBout(lastBout);// 设置乱舞状态
				rec.setSxjl(sxjl);// 设置伤害减少比例
				c++;
			}
			k++;
			int ao[] = new int[4];
			ao[0] = rec.getObjectIndex(); // 被击中对象
			ao[3] = mz; // 是否mz

			attackObject.addElement(ao);
		}

		if (k < attackNum) {
			PlayerVsNpcBout fight = att.getFightBout();

			int fqs[] = fight.getFightqueueindex();
			Vector fightqueues = fight.getFightqueue();
			FightQueue fightqueue;

			for (int i = fqs.length - 1; i >= 0; i--) {
				fightqueue = (FightQueue) fightqueues.elementAt(fqs[i]);

				if (fightqueue != null
						&& (fightqueue.getType() != 1 || fightqueue
								.getKey() != att.getObjectID())
						&& (fightqueue.getType() != 2 || fightqueue
								.getKey() != att.getCortegeid())
						&& fightqueue.getObjectIndex() != rec.getObjectIndex()) {

					FightAtt otherRec = null;
					if (fightqueue.getType() == 0) {
						otherRec = (FightAtt) fight.getNpcs().elementAt(
								fightqueue.getKey());
					}

					// For extra targets an entry is added to attackObject only on a hit, while the
					// slot is used either way.
					if (otherRec != null && otherRec.isAlive()) {

						if (is_wr_Skill_4_Mz(skill, att, otherRec)) { // 是否命中
							mz = 0;
							otherRec.setLuan(true);
							otherRec.setLuanBout(lastBout);//设置乱舞状态
							otherRec.setSxjl(sxjl);//设置伤害减少比例

							int ao[] = new int[4];
							ao[0] = otherRec.getObjectIndex(); // 被击中对象
							ao[3] = mz; // 是否mz
							attackObject.addElement(ao);

							c++;
						}

						k++;

						if (k == attackNum) {
							break;
						}
					}
				}
			}
		}
		int attacker[] = new int[5];

		attacker[0] = att.getObjectIndex(); // 攻击者
		attacker[2] = -descMp;
		attacker[3] = skill.getLevel();

		String descr = FightLogic.getA_C(att.getName()) + FightLogic.getJ_C(skill.getName())
				+ "命中" + FightLogic.getH_C(c) + "目标";
		att.getFightBout().addAttackLogs(
				2, skill.getId(), attacker,
				attackObject, descr);
	}

	/**
	 * Tries to put a single target into the smcg lock state for lastBout rounds and passes sxjl to
	 * setSmcgsxjl. The hit chance comes from is_wr_Skill_5_Mz, reduced by the target's kfjn value.
	 */
	public static void wr_Skill_5_ID12_Effect(Skill skill, FightAtt att,
			FightAtt rec) {
		att.increateSkillUseCount(skill);

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());

		int attackNum = 0;
		int lastBout = 0;
		float sxjl = 0;
		int descMp = getSkillNeedMp(att.getBaseRoletype(),
				skill.getEffectType(), skill.getLevel(), useCount);
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {
			case 1:
				attackNum = 1;
				lastBout = 3;
				// The value passed to setSmcgsxjl falls from −0.1 at level 1 to −0.5 at level 5.
				// Effect type 1 uses −0.5 at level 1 and −0.2 at level 2.
				sxjl = -0.1f;
				break;
			case 2:
				attackNum = 1;
				lastBout = 3;
				sxjl = -0.2f;
				break;
			case 3:
				attackNum = 1;
				lastBout = 4;
				sxjl = -0.3f;
				break;
			case 4:
				attackNum = 1;
				lastBout = 4;
				sxjl = -0.4f;
				break;
			case 5:
				attackNum = 1;
				lastBout = 5;
				sxjl = -0.5f;
				break;
			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {
			switch (skill.getLevel()) {
			case 1:
				attackNum = 1;
				lastBout = 5;
				sxjl = -0.5f;
				break;
			case 2:
				attackNum = 1;
				lastBout = 5;
				sxjl = -0.2f;
				break;
			}
		}
		if (att.getObjectType() == 0) {
			attackNum = 1;
		}

		att.descreateMp(descMp);

		Vector attackObject = new Vector(1);
		int mz = 1;
		int c = 0;
		int k = 0;
		if (rec.isAlive()) {
			// A hit sets the smcg lock regardless of other states. The lock skill above refuses
			// targets already in this state.
			if (is_wr_Skill_5_Mz(skill, att, rec)) { // 是否命中
				mz = 0;
				rec.setSmcgLock(true);
				rec.setSmcgLockBout(lastBout);//设置神秘诡异状态
				rec.setSmcgsxjl(sxjl);//设置伤害减少比例

				c++;
			}
			k++;
			int ao[] = new int[4];
			ao[0] = rec.getObjectIndex(); // 被击中对象
			ao[3] = mz; // 是否mz

			attackObject.addElement(ao);
		}

		if (k < attackNum) {
			PlayerVsNpcBout fight = att.getFightBout();

			int fqs[] = fight.getFightqueueindex();
			Vector fightqueues = fight.getFightqueue();
			FightQueue fightqueue;

			for (int i = fqs.length - 1; i >= 0; i--) {
				fightqueue = (FightQueue) fightqueues.elementAt(fqs[i]);

				if (fightqueue != null
						&& (fightqueue.getType() != 1 || fightqueue
								.getKey() != att.getObjectID())
						&& (fightqueue.getType() != 2 || fightqueue
								.getKey() != att.getCortegeid())
						&& fightqueue.getObjectIndex() != rec.getObjectIndex()) {

					FightAtt otherRec = null;
					if (fightqueue.getType() == 0) {
						otherRec = (FightAtt) fight.getNpcs().elementAt(
								fightqueue.getKey());
					}

					if (otherRec != null && otherRec.isAlive()) {

						if (is_wr_Skill_5_Mz(skill, att, otherRec)) { // 是否命中
							mz = 0;
							otherRec.setSmcgLock(true);
							otherRec.setSmcgLockBout(lastBout);//设置神秘诡异状态
							otherRec .setSmcgsxjl(sxjl);//设置伤害减少比例
							int ao[] = new int[4];
							ao[0] = otherRec.getObjectIndex(); // 被击中对象
							ao[3] = mz; // 是否mz

							attackObject.addElement(ao);

							c++;
						}

						k++;
						if (k == attackNum) {
							break;
						}
					}
				}
			}
		}
		int attacker[] = new int[5];

		attacker[0] = att.getObjectIndex(); // 攻击者
		attacker[2] = -descMp;
		attacker[3] = skill.getLevel();

		String descr = FightLogic.getA_C(att.getName()) + FightLogic.getJ_C(skill.getName())
				+ "命中" + FightLogic.getH_C(c) + "目标";
		att.getFightBout().addAttackLogs(
				2, skill.getId(), attacker,
				attackObject, descr);
	}

	/**
	 * Rolls once to clear the smcg lock, lock and luan states from the target. It logs a success
	 * or a failure, and MP is spent either way.
	 */
	public static void wr_Skill_6_ID16_Effect(Skill skill, FightAtt att,
			FightAtt rec) {
		att.increateSkillUseCount(skill);

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());
		int gl = 0;
		int descMp = getSkillNeedMp(att.getBaseRoletype(),
				skill.getEffectType(), skill.getLevel(), useCount);
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {
			case 1:
				// Effect-type 0 chance is 35 plus up to 25 at useCount 30000, the same at every
				// level. For example, useCount 30000 gives 60.
				gl = Tools.floatToint(35 + useCount / 30000f * 25f);
				break;
			case 2:

				gl = Tools.floatToint(35 + useCount / 30000f * 25f);
				break;
			case 3:

				gl = Tools.floatToint(35 + useCount / 30000f * 25f);
				break;
			case 4:

				gl = Tools.floatToint(35 + useCount / 30000f * 25f);
				break;
			case 5:

				gl = Tools.floatToint(35 + useCount / 30000f * 25f);
				break;
			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {
			switch (skill.getLevel()) {
			case 1:
				// Effect-type 1 chance: 65 (level 1) or 70 (level 2), plus up to 5 at useCount
				// 20000.
				gl = Tools.floatToint(65 + useCount / 20000f * 5f);
				break;
			case 2:

				gl = Tools.floatToint(70 + useCount / 20000f * 5f);
				break;
			}
		}

		// Charged before the roll and with no isAlive check on the target.
		att.descreateMp(descMp);

		Vector attackObject = new Vector(1);
		int mz = 1;
		// Single roll against gl, with no resistance term, unlike the hit checks of the lock, luan
		// and smcg skills.
		if (Tools.getRandomInt(100) < gl) { // 是否命中
			mz = 0;
			// All three clears run together on success. The order among them does not depend on
			// which state was active.
			rec.smcgInit();// 解除神秘诡异状态
			rec.lockInit();// 解除封印状态
			rec.luanInit();// 解除乱舞状态
			
			
			String descr = FightLogic.getA_C(att.getName()) + "使用" + FightLogic.getJ_C(skill.getName())
					+ "成功解除" + FightLogic.getF_C(rec.getName()) + "中计状态";
			int ao[] = new int[4];
			ao[0] = rec.getObjectIndex(); // 被击中对象
			ao[3] = mz; // 是否mz
			attackObject.addElement(ao);

			int attacker[] = new int[5];

			attacker[0] = att.getObjectIndex(); // 攻击者
			attacker[2] = -descMp;
			attacker[3] = skill.getLevel();

			att.getFightBout().addAttackLogs(
					2, skill.getId(),
					attacker, attackObject, descr);
		} else {
			// On failure the target is still listed, with miss flag 1, and the same MP figure is
			// logged.
			String descr = FightLogic.getA_C(att.getName()) + "使用" + FightLogic.getJ_C(skill.getName())
					+ "计策失败未能解救目标";
			int ao[] = new int[4];
			ao[0] = rec.getObjectIndex(); // 被击中对象
			ao[3] = mz; // 是否mz
			attackObject.addElement(ao);

			int attacker[] = new int[5];

			attacker[0] = att.getObjectIndex(); // 攻击者
			attacker[2] = -descMp;
			attacker[3] = skill.getLevel();

			att.getFightBout().addAttackLogs(
					2, skill.getId(),
					attacker, attackObject, descr);
		}
	}

	/**
	 * Builds a reflection log for one hit, or returns null. When it builds a log it also takes the
	 * same HP amount from the attacker, so callers must call it only after the target's damage has
	 * been applied.
	 */
	public static AttackLogs checkSkillFz(FightAtt att, FightAtt rec,
			int hurtHp) {
		AttackLogs logs;
		// Every condition must hold: the target is alive, is in neither the smcg lock nor the lock
		// state, FightLogic.isFz(rec) passes, and the hit did positive damage. Zero or negative
		// damage never reflects.
		if (rec.isAlive() && !rec.isSmcgLock()&& !rec.isLock()&& FightLogic.isFz(rec) && hurtHp > 0) {
			logs = new AttackLogs();

			// The attacker loses exactly the damage it dealt. For example, a 1800 hit that
			// reflects costs the attacker 1800 HP.
			att.descreateHp(hurtHp);
			Vector attackObject1 = new Vector(1);
			int ao1[] = new int[4];
			ao1[0] = att.getObjectIndex();
			ao1[1] = -hurtHp;
			// hurtHp is positive on this path, so this flag is always 0.
			ao1[3] = hurtHp > 0 ? 0 : 1; // 是否miss
			attackObject1.addElement(ao1);

			int[] attacker1 = new int[5];
			// Roles are swapped in this log: the original target is the source in slot 0 and the
			// attacker is the object hit.
			attacker1[0] = rec.getObjectIndex(); // 攻击

			logs.setAttacker(attacker1);
			logs.setAttackObject(attackObject1);
			// Type 13 with type id 0 distinguishes these entries from the skill logs, which use
			// type 2 with the skill id.
			logs.setAttackType(13);
			logs.setAttackTypeId(0);
			logs.setDescr("技能反震");
		} else {
			logs = null;
		}
		return logs;
	}

	/**
	 * Hit roll for skill id 5: the base chance from useCount, minus the target's kwk value times
	 * 100.
	 */
	private static boolean is_wr_Skill_1_Mz(Skill skill, FightAtt att,
			FightAtt rec) {

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());
		int mzl = 0;
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {
			case 1:
				// Example: useCount 15000 against kwk 0.2 gives 15 + 60 − 20, about 55. The
				// formula is the same at every effect-type 0 level.
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f
						- rec.getKwk() * 100);
				break;
			case 2:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f
						- rec.getKwk() * 100);
				break;
			case 3:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f
						- rec.getKwk() * 100);
				break;
			case 4:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f
						- rec.getKwk() * 100);
				break;
			case 5:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f
						- rec.getKwk() * 100);
				break;

			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {

			switch (skill.getLevel()) {
			case 1:
				// Effect-type 1 chances start at 100 (level 1) or 110 (level 2) before resistance,
				// so even sizeable kwk values leave a high chance.
				mzl = Tools.floatToint(useCount * 10f / 20000f + 100
						- rec.getKwk() * 100);
				break;
			case 2:
				mzl = Tools.floatToint(110 + useCount * 10f / 20000
						- rec.getKwk() * 100);
				break;

			}
		}

		// A roll below mzl hits. A negative mzl, from resistance above the base, makes every roll
		// of 0 or more miss.
		if (Tools.getRandomInt(100) < mzl) {
			return true;
		}
		return false;
	}

	/**
	 * Hit roll for skill id 11, with the same effect-type 0 formula as skill id 5 but reduced by
	 * the target's krl value.
	 */
	private static boolean is_wr_Skill_4_Mz(Skill skill, FightAtt att,
			FightAtt rec) {

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());
		int mzl = 0;
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {
			case 1:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f
						- rec.getKrl() * 100);
				break;
			case 2:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f
						- rec.getKrl() * 100);
				break;
			case 3:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f
						- rec.getKrl() * 100);
				break;
			case 4:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f
						- rec.getKrl() * 100);
				break;
			case 5:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f
						- rec.getKrl() * 100);
				break;

			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {

			switch (skill.getLevel()) {
			case 1:
				// Effect-type 1 level 1 gains up to 20 from useCount, twice the level 2 gain, so
				// both reach 120 at useCount 20000 before resistance.
				mzl = Tools.floatToint(20f * useCount / 20000f + 100
						- rec.getKrl() * 100);
				break;
			case 2:
				mzl = Tools.floatToint(120 + 10f * useCount / 20000
						- rec.getKrl() * 100);
				break;

			}
		}

		if (Tools.getRandomInt(100) < mzl) {
			return true;
		}
		return false;
	}

	/**
	 * Hit roll for skill id 12, with the same shape as the id 11 roll but reduced by the target's
	 * kfjn value.
	 */
	private static boolean is_wr_Skill_5_Mz(Skill skill, FightAtt att,
			FightAtt rec) {

		int useCount = skill.getSld()
				+ att.getSkillUseCount(skill.getId());
		int mzl = 0;
		if (skill.getEffectType() == EFFECTTYPE_COMMAND) {
			switch (skill.getLevel()) {
			case 1:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f
						- rec.getKfjn() * 100);
				break;
			case 2:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f
						- rec.getKfjn() * 100);
				break;
			case 3:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f
						- rec.getKfjn() * 100);
				break;
			case 4:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f
						- rec.getKfjn() * 100);
				break;
			case 5:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f
						- rec.getKfjn() * 100);
				break;

			}
		} else if (skill.getEffectType() == EFFECTTYPE_HUAJING) {

			switch (skill.getLevel()) {
			case 1:
				// Effect-type 1 levels start at 100 and 120 before kfjn, so at full useCount both
				// reach 120.
				mzl = Tools.floatToint(20f * useCount / 20000f + 100
						- rec.getKfjn() * 100);
				break;
			case 2:
				mzl = Tools.floatToint(120 + 10f * useCount / 20000
						- rec.getKfjn() * 100);
				break;
			}
		}

		if (Tools.getRandomInt(100) < mzl) {
			return true;
		}
		return false;
	}

	// 获得技能当前效果文字描述
	public static String getCurSkillEffect(int skillid, int grade,
			int useCount, int mp) {
		// Shortcut that fixes the effect type at 0, the EFFECTTYPE_COMMAND value.
		return getCurSkillEffect(skillid, grade, useCount, 0, mp);
	}

	// 获得技能当前效果文字描述
	public static String getCurSkillEffect(int skillid, int grade,
			int useCount, int effecttype, int mp) {
		// Skill ids without a case return this empty string. Ids with a case but an unmatched
		// grade return "0" or "0%".
		String str = "";
		int value = 0;
		float f = 0;

		switch (skillid) {
		case 1:
			// Same damage table as ws_Skill_1_ID1_Effect, but without the getAp() term, since no
			// caster is given. Example: grade 3 with useCount 3000 gives 1000 + 2800 = 3800.
			int descHp = useCount / 3;
			if (effecttype == EFFECTTYPE_COMMAND) {
				switch (grade) {
				case 1:
					value = Tools.floatToint(descHp + 600);
					break;
				case 2:
					value = Tools.floatToint(descHp + 1600);
					break;
				case 3:
					value = Tools.floatToint(descHp + 2800);
					break;
				case 4:
					value = Tools.floatToint(descHp + 4200);
					break;
				case 5:
					value = Tools.floatToint(descHp + 6000);
					break;
				}
			} else if (effecttype == EFFECTTYPE_HUAJING) {
				switch (grade) {
				case 1:
					value = Tools
							.floatToint(18000 + useCount * 7000 / 20000f);
					break;
				case 2:
					value = Tools
							.floatToint(25000 + useCount * 7000 / 20000f);
					break;
				}
			}
			// 物伤害,消耗气血
			str = String.valueOf(value);
			break;
		case 3:
			if (effecttype == EFFECTTYPE_COMMAND) {
				switch (grade) {
				case 1:
					value = Tools
							.floatToint(400 + useCount * 2500 / 30000f);
					break;
				case 2:
					value = Tools
							.floatToint(900 + useCount * 2500 / 30000f);
					break;
				case 3:
					value = Tools
							.floatToint(1100 + useCount * 2500 / 30000f);
					break;
				case 4:
					value = Tools
							.floatToint(2000 + useCount * 2500 / 30000f);
					break;
				case 5:
					value = Tools
							.floatToint(2500 + useCount * 2500 / 30000f);
					break;
				}
			} else if (effecttype == EFFECTTYPE_HUAJING) {
				switch (grade) {
				case 1:
					value = Tools
							.floatToint(6000 + useCount * 3000 / 20000f);
					break;
				case 2:
					value = Tools
							.floatToint(9000 + useCount * 3000 / 20000f);
					break;
				}
			}

			str = String.valueOf(value);
			break;
		case 5:
			if (effecttype == EFFECTTYPE_COMMAND) {
				switch (grade) {
				case 1:
					// Hit chance for skill id 5 with zero resistance, returned as a bare number
					// without a percent sign, unlike ids 11, 12 and 16.
					value = Tools
							.floatToint(useCount / 30000f * 30f + 60f - 0f);
					break;
				case 2:
					value = Tools
							.floatToint(useCount / 30000f * 30f + 60f - 0f);
					break;
				case 3:
					value = Tools
							.floatToint(useCount / 30000f * 30f + 60f - 0f);
					break;
				case 4:
					value = Tools
							.floatToint(useCount / 30000f * 30f + 60f - 0f);
					break;
				case 5:
					value = Tools
							.floatToint(useCount / 30000f * 30f + 60f - 0f);
					break;
				}
			} else if (effecttype == EFFECTTYPE_HUAJING) {
				switch (grade) {
				case 1:
					value = Tools
							.floatToint(100 + 10f * useCount / 20000 - 0f);
					break;
				case 2:
					value = Tools
							.floatToint(110 + 10f * useCount / 20000 - 0f);
					break;
				}
			}

			// 效果命中率
			str = String.valueOf(value);
			break;
		case 8:
			if (effecttype == EFFECTTYPE_COMMAND) {
				switch (grade) {
				case 1:
					value = Tools
							.floatToint(400 + useCount * 2500 / 30000f);
					break;
				case 2:
					value = Tools
							.floatToint(900 + useCount * 2500 / 30000f);
					break;
				case 3:
					value = Tools
							.floatToint(1100 + useCount * 2500 / 30000f);
					break;
				case 4:
					value = Tools
							.floatToint(2000 + useCount * 2500 / 30000f);
					break;
				case 5:
					value = Tools
							.floatToint(2500 + useCount * 2500 / 30000f);
					break;
				}
			} else if (effecttype == EFFECTTYPE_HUAJING) {
				switch (grade) {
				case 1:
					value = Tools
							.floatToint(6000 + useCount * 3000 / 20000f);
					break;
				case 2:
					value = Tools
							.floatToint(9000 + useCount * 3000 / 20000f);
					break;
				}
			}

			str = String.valueOf(value);
			break;
		case 9:
			if (effecttype == EFFECTTYPE_COMMAND) {
				switch (grade) {
				case 1:
					f = 0.17f + useCount / 30000f * 0.2f;
					break;
				case 2:
					f = 0.19f + useCount / 30000f * 0.2f;
					break;
				case 3:
					f = 0.21f + useCount / 30000f * 0.2f;
					break;
				case 4:
					f = 0.23f + useCount / 30000f * 0.2f;
					break;
				case 5:
					f = 0.25f + useCount / 30000f * 0.2f;
					break;
				}
			} else if (effecttype == EFFECTTYPE_HUAJING) {
				switch (grade) {
				case 1:
					f = 0.47f + 0.03f * useCount / 20000;
					break;
				case 2:
					f = 0.5f + 0.04f * useCount / 20000;
					break;
				}
			}

			// The rate becomes a whole percent by truncation, so 0.17 shows as 17 and any fraction
			// of a percent is dropped.
			str = String.valueOf(String.valueOf((int) (100 * f))) + "%";
			break;
		case 10:
			if (effecttype == EFFECTTYPE_COMMAND) {
				switch (grade) {
				case 1:
					f = 0.11f + useCount / 30000f * 0.15f;
					break;
				case 2:
					f = 0.12f + useCount / 30000f * 0.15f;
					break;
				case 3:
					f = 0.13f + useCount / 30000f * 0.15f;
					break;
				case 4:
					f = 0.14f + useCount / 30000f * 0.15f;
					break;
				case 5:
					f = 0.15f + useCount / 30000f * 0.15f;
					break;
				}
			} else if (effecttype == EFFECTTYPE_HUAJING) {
				switch (grade) {
				case 1:
					f = 0.31f + 0.02f * useCount / 20000;
					break;
				case 2:
					f = 0.33f + 0.02f * useCount / 20000;
					break;
				}
			}

			str = String.valueOf(String.valueOf((int) (100 * f))) + "%";
			break;
		case 11:
			if (effecttype == EFFECTTYPE_COMMAND) {
				switch (grade) {
				case 1:
					// f receives the int from floatToint here, so the later (int) cast does not
					// change it.
					f = Tools
							.floatToint(useCount / 30000f * 30f + 60f - 0f);
					break;
				case 2:
					f = Tools
							.floatToint(useCount / 30000f * 30f + 60f - 0f);
					break;
				case 3:
					f = Tools
							.floatToint(useCount / 30000f * 30f + 60f - 0f);
					break;
				case 4:
					f = Tools
							.floatToint(useCount / 30000f * 30f + 60f - 0f);
					break;
				case 5:
					f = Tools
							.floatToint(useCount / 30000f * 30f + 60f - 0f);
					break;
				}
			} else if (effecttype == EFFECTTYPE_HUAJING) {
				switch (grade) {
				case 1:
					f = Tools
							.floatToint(100 + 20f * useCount / 20000 - 0f);
					break;
				case 2:
					f = Tools
							.floatToint(120 + 10f * useCount / 20000 - 0f);
					break;
				}
			}

			// 效果命中率
			str = String.valueOf((int) f) + "%";
			break;
		case 12:
			if (effecttype == EFFECTTYPE_COMMAND) {
				switch (grade) {
				case 1:
					f = Tools
							.floatToint(useCount / 30000f * 30f + 60f - 0f);
					break;
				case 2:
					f = Tools
							.floatToint(useCount / 30000f * 30f + 60f - 0f);
					break;
				case 3:
					f = Tools
							.floatToint(useCount / 30000f * 30f + 60f - 0f);
					break;
				case 4:
					f = Tools
							.floatToint(useCount / 30000f * 30f + 60f - 0f);
					break;
				case 5:
					f = Tools
							.floatToint(useCount / 30000f * 30f + 60f - 0f);
					break;
				}
			} else if (effecttype == EFFECTTYPE_HUAJING) {
				switch (grade) {
				case 1:
					f = Tools
							.floatToint(100 + 20f * useCount / 20000 - 0f);
					break;
				case 2:
					f = Tools
							.floatToint(120 + 10f * useCount / 20000 - 0f);
					break;
				}
			}

			// 效果命中率
			str = String.valueOf((int) f) + "%";
			break;
		case 13:
			if (effecttype == EFFECTTYPE_COMMAND) {
				switch (grade) {
				case 1:

					value = Tools
							.floatToint(600 + useCount * 6000 / 30000f);
					break;
				case 2:
					value = Tools
							.floatToint(1600 + useCount * 6000 / 30000f);
					break;
				case 3:

					value = Tools
							.floatToint(2800 + useCount * 6000 / 30000f);
					break;
				case 4:

					value = Tools
							.floatToint(4200 + useCount * 6000 / 30000f);
					break;
				case 5:

					value = Tools
							.floatToint(6000 + useCount * 6000 / 30000f);
					break;
				}
			} else if (effecttype == EFFECTTYPE_HUAJING) {
				switch (grade) {
				case 1:

					value = Tools
							.floatToint(14000 + useCount * 6000 / 20000f);
					break;
				case 2:

					value = Tools.floatToint(20000 + useCount * 6000 / 20000f);
					break;
				}
			}

			str = String.valueOf(value);
			break;
		case 14:
			if (effecttype == EFFECTTYPE_COMMAND) {
				switch (grade) {
				case 1:
					value = Tools
							.floatToint(200 + useCount * 1250 / 30000f);
					break;
				case 2:
					value = Tools
							.floatToint(450 + useCount * 1250 / 30000f);
					break;
				case 3:
					value = Tools
							.floatToint(550 + useCount * 1250 / 30000f);
					break;
				case 4:
					value = Tools
							.floatToint(1000 + useCount * 1250 / 30000f);
					break;
				case 5:
					value = Tools
							.floatToint(1250 + useCount * 1250 / 30000f);
					break;
				}
			} else if (effecttype == EFFECTTYPE_HUAJING) {
				switch (grade) {
				case 1:
					value = Tools
							.floatToint(3000 + useCount * 1500 / 30000f);
					break;
				case 2:
					value = Tools
							.floatToint(4500 + useCount * 1500 / 30000f);
					break;
				}
			}

			str = String.valueOf(value);
			break;
		case 15:
			if (effecttype == EFFECTTYPE_COMMAND) {
				switch (grade) {
				case 1:
					// Text shows only the effect-type 0 physical-resistance share as a whole
					// percent. For example, useCount 30000 gives 15%.
					f = Tools.floatToint(15 * (useCount / 30000f));
					break;
				case 2:
					f = Tools.floatToint(15 * (useCount / 30000f));
					break;
				case 3:
					f = Tools.floatToint(15 * (useCount / 30000f));
					break;
				case 4:
					f = Tools.floatToint(15 * (useCount / 30000f));
					break;
				case 5:
					f = Tools.floatToint(15 * (useCount / 30000f));
					break;
				}
			} else if (effecttype == EFFECTTYPE_HUAJING) {
				switch (grade) {
				case 1:
					f = Tools.floatToint(15 + useCount / 20000f * 5f);
					break;
				case 2:
					f = Tools.floatToint(20 + useCount / 20000f * 5f);
					break;
				}
			}

			str = String.valueOf((int) f) + "%";
			break;
		case 16:
			if (effecttype == EFFECTTYPE_COMMAND) {
				switch (grade) {
				case 1:
					f = Tools.floatToint(35 + useCount / 30000f * 25f);
					break;
				case 2:

					f = Tools.floatToint(35 + useCount / 30000f * 25f);
					break;
				case 3:

					f = Tools.floatToint(35 + useCount / 30000f * 25f);
					break;
				case 4:

					f = Tools.floatToint(35 + useCount / 30000f * 25f);
					break;
				case 5:

					f = Tools.floatToint(35 + useCount / 30000f * 25f);
					break;
				}
			} else if (effecttype == EFFECTTYPE_HUAJING) {
				switch (grade) {
				case 1:
					f = Tools.floatToint(65 + useCount / 20000f * 5f);
					break;
				case 2:

					f = Tools.floatToint(70 + useCount / 20000f * 5f);
					break;
				}
			}

			// 效果命中率
			str = String.valueOf((int) f) + "%";
			break;
		case 17:
			if (effecttype == EFFECTTYPE_COMMAND) {
				switch (grade) {
				case 1:

					value = Tools
							.floatToint(600 + useCount * 6000 / 30000f);
					break;
				case 2:
					value = Tools
							.floatToint(1600 + useCount * 6000 / 30000f);
					break;
				case 3:

					value = Tools
							.floatToint(2800 + useCount * 6000 / 30000f);
					break;
				case 4:

					value = Tools
							.floatToint(4200 + useCount * 6000 / 30000f);
					break;
				case 5:

					value = Tools
							.floatToint(6000 + useCount * 6000 / 30000f);
					break;
				}
			} else if (effecttype == EFFECTTYPE_HUAJING) {
				switch (grade) {
				case 1:

					value = Tools
							.floatToint(14000 + useCount * 6000 / 20000f);
					break;
				case 2:

					value = Tools.floatToint(20000 + useCount * 6000 / 20000f);
					break;
				}
			}

			str = String.valueOf(value);
			break;
		}
		return str;
	}
	/**
	 * Critical roll shared by the yr skills. A fsbjl value worth more than 100 percent always
	 * returns true. Otherwise true when the draw plus one is below fsbjl × 100, so 0.3 gives a
	 * threshold of about 30.
	 */
	private static boolean isFsBjl(FightAtt att) {
		boolean bj=false;
		// The +1 shifts the draw up by one before it is compared with b.
		int rand=Tools.getRandomInt(100)+1;
		int b=Tools.floatToint(att.getFsbjl()*100);
		if (b>100) {
			bj=true;
		}else if (rand<b) {
			bj=true;
		}
		return bj;
	}

	/**
	 * MP cost of a skill. Tables are chosen by the last digit of roletype (1, 2 or 3), then by
	 * effect type and level. Any other last digit, or an unmatched level, costs 0.
	 */
	public static int getSkillNeedMp(int roletype, int skillEffect, int skilllvl,
			int useCount) {
		int v = 0;
		// Only the last decimal digit counts: roletype 21 uses the same table as 1.
		switch (roletype%10) {
		case 1:
			if (skillEffect == EFFECTTYPE_COMMAND) {
				switch (skilllvl) {
				case 1:
					// The useCount term uses integer division before floatToint. Example: roletype
					// 1, effect type 0, level 3 with useCount 9000 gives 9000 × 550 / 18000 = 275,
					// plus 1100, for 1375.
					v = Tools.floatToint(useCount * 110 / 6000 + 220);
					break;
				case 2:
					v = Tools.floatToint(useCount * 250 / 12000 + 500);
					break;
				case 3:
					v = Tools.floatToint(useCount * 550 / 18000 + 1100);
					break;
				case 4:
					v = Tools.floatToint(useCount * 850 / 24000 + 1700);
					break;
				case 5:
					v = Tools.floatToint(useCount * 1400 / 30000 + 2800);
					break;
				}
			} else {
				switch (skilllvl) {
				case 1:
					v = Tools.floatToint(useCount * 1900 / 20000 + 3900);
					break;
				case 2:
					v = Tools.floatToint(useCount * 2400 / 20000 + 4600);
					break;
				case 3:
					v = Tools.floatToint(useCount * 2800 / 20000 + 5600);
					break;
				}
			}
			break;
		case 2:
			if (skillEffect == EFFECTTYPE_COMMAND) {
				switch (skilllvl) {
				case 1:
					v = Tools.floatToint(useCount * 130 / 6000 + 260);
					break;
				case 2:
					v = Tools.floatToint(useCount * 300 / 12000 + 600);
					break;
				case 3:
					v = Tools.floatToint(useCount * 600 / 18000 + 1200);
					break;
				case 4:
					v = Tools.floatToint(useCount * 1000 / 24000 + 2000);
					break;
				case 5:
					v = Tools.floatToint(useCount * 1600 / 30000 + 3200);
					break;
				}
			} else {
				switch (skilllvl) {
				case 1:
					v = Tools.floatToint(useCount * 2200 / 20000 + 4500);
					break;
				case 2:
					v = Tools.floatToint(useCount * 2600 / 20000 + 5400);
					break;
				case 3:
					v = Tools.floatToint(useCount * 3200 / 20000 + 6400);
					break;
				}
			}
			break;
		case 3:
			if (skillEffect == EFFECTTYPE_COMMAND) {
				switch (skilllvl) {
				case 1:
					v = Tools.floatToint(useCount * 150 / 6000 + 300);
					break;
				case 2:
					v = Tools.floatToint(useCount * 350 / 12000 + 700);
					break;
				case 3:
					v = Tools.floatToint(useCount * 700 / 18000 + 1400);
					break;
				case 4:
					v = Tools.floatToint(useCount * 1100 / 24000 + 2200);
					break;
				case 5:
					v = Tools.floatToint(useCount * 1800 / 30000 + 3600);
					break;
				}
			} else {
				switch (skilllvl) {
				case 1:
					v = Tools.floatToint(useCount * 2600 / 20000 + 5000);
					break;
				case 2:
					v = Tools.floatToint(useCount * 3100 / 20000 + 6000);
					break;
				case 3:
					v = Tools.floatToint(useCount * 3600 / 20000 + 7200);
					break;
				}
			}
			break;
		}

		return v;
	}

	public static boolean allowPlayerUseSkill(int roletype, int mp, int skillEffect,
			int skilllvl, int useCount) {
		// True when the current MP covers the cost. Equal MP is enough, and a cost of 0 always
		// passes for a non-negative mp.
		return getSkillNeedMp(roletype, skillEffect, skilllvl, useCount) <= mp;
	}

	public static boolean allowCortegeUseSkill(int roletype, int mp, int skillEffect,
			int skilllvl, int useCount) {
		// Same check as allowPlayerUseSkill, kept as a separate entry point for corteges.
		return getSkillNeedMp(roletype, skillEffect, skilllvl, useCount) <= mp;
	}

	/**
	 * Cap on sld per level: 6000 times the level for effect type 0, and 20000 for effect-type 1
	 * levels 1 to 3. Anything else gives 0.
	 */
	public static int getSkillMaxSLD(int skillLevel, int effectType) {
		int sld = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				sld = 6000;
				break;
			case 2:
				sld = 12000;
				break;
			case 3:
				sld = 18000;
				break;
			case 4:
				sld = 24000;
				break;
			case 5:
				sld = 30000;
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				sld = 20000;
				break;
			case 2:
				sld = 20000;
				break;
			case 3:
				sld = 20000;
				break;
			}
		}
		return sld;
	}

	/**
	 * Damage of skill id 1 from plain parameters, with half of ap added, as in the fight method.
	 * It takes descHp from ws_skill_id1_usedHP, so the HP cost is part of the effect-type 0
	 * damage.
	 */
	public static int ws_skill_effect_id1(int effectType, int skillLevel,
			int useCount, int ap) {
		// For effect type 1, descHp is computed but not used in the damage sum below, matching the
		// fight method, which adds it only for effect type 0.
		int descHp = ws_skill_id1_usedHP(effectType, skillLevel, useCount);
		int hurtValue = 0;

		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				hurtValue = Tools.floatToint(descHp + 600 + ap * 0.5f);
				break;
			case 2:
				hurtValue = Tools
						.floatToint(descHp + 1600 + ap * 0.5f);
				break;
			case 3:
				hurtValue = Tools
						.floatToint(descHp + 2800 + ap * 0.5f);
				break;
			case 4:
				hurtValue = Tools
						.floatToint(descHp + 4200 + ap * 0.5f);
				break;
			case 5:
				hurtValue = Tools
						.floatToint(descHp + 6000 + ap * 0.5f);
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				hurtValue = Tools
						.floatToint(18000 + useCount * 7000 / 20000f
								+ ap * 0.5f);
				break;
			case 2:
				hurtValue = Tools
						.floatToint(25000 + useCount * 7000 / 20000f
								+ ap * 0.5f);
				break;
			case 3:
				// Level 3 row: 34000 plus up to 12000 at useCount 20000, plus half of ap.
				hurtValue = Tools
						.floatToint(34000 + useCount * 12000 / 20000f
								+ ap * 0.5f);
				break;
			}
		}

		return hurtValue;
	}

	/**
	 * HP cost of skill id 1. Effect type 0 and any unmatched effect-type 1 level use useCount / 3
	 * with integer division. Effect-type 1 levels 1 to 3 use 10000, 12500 or 15000, plus up to
	 * 2500 at useCount 20000.
	 */
	public static int ws_skill_id1_usedHP(int effectType, int skillLevel,
			int useCount) {
		int descHp = useCount / 3;
		if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				descHp = Tools
						.floatToint(10000 + useCount / 20000f * 2500f);
				break;
			case 2:
				descHp = Tools
						.floatToint(12500 + useCount / 20000f * 2500f);
				break;
			case 3:
				descHp = Tools
						.floatToint(15000 + useCount / 20000f * 2500f);
				break;
			}
		}
		return descHp;
	}

	/**
	 * Flat defense value that the fight method of skill id 15 passes to setDf_skill. useCount does
	 * not affect it.
	 */
	public static int ws_skill_effect_id15_fangyu(int effectType,
			int skillLevel, int useCount) {
		int f = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				f = 200;
				break;
			case 2:
				f = 400;
				break;
			case 3:
				f = 600;
				break;
			case 4:
				f = 800;
				break;
			case 5:
				f = 1000;
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				f = 1500;
				break;
			case 2:
				f = 2000;
				break;
			case 3:
				f = 2500;
				break;
			}
		}
		return f;
	}

	/**
	 * Physical-resistance share of skill id 15 as a whole percent. The (int) cast truncates, so
	 * 0.155 would show as 15. The 0.01 floor of the fight method is not applied.
	 */
	public static int ws_skill_effect_id15_kwl(int effectType, int skillLevel,
			int useCount) {
		float a = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				a = 0.15f * (useCount / 30000f);
				break;
			case 2:
				a = 0.15f * (useCount / 30000f);
				break;
			case 3:
				a = 0.15f * (useCount / 30000f);
				break;
			case 4:
				a = 0.15f * (useCount / 30000f);
				break;
			case 5:
				a = 0.15f * (useCount / 30000f);
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				a = 0.15f + 0.05f * (useCount / 20000f);
				break;
			case 2:
				a = 0.20f + 0.05f * (useCount / 20000f);
				break;
			case 3:
				a = 0.25f + 0.05f * (useCount / 20000f);
				break;
			}
		}
		return (int) (100 * a);
	}

	/**
	 * Share for the other resistances of skill id 15 as a whole percent: 0.1 × useCount / 30000 at
	 * effect type 0, or 0.12, 0.15 or 0.18 plus up to 0.03 at effect type 1.
	 */
	public static int ws_skill_effect_id15_kfs(int effectType, int skillLevel,
			int useCount) {
		float b = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				b = 0.1f * (useCount / 30000f);
				break;
			case 2:
				b = 0.1f * (useCount / 30000f);
				break;
			case 3:
				b = 0.1f * (useCount / 30000f);
				break;
			case 4:
				b = 0.1f * (useCount / 30000f);
				break;
			case 5:
				b = 0.1f * (useCount / 30000f);
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				b = 0.12f + 0.03f * (useCount / 20000f);
				break;
			case 2:
				b = 0.15f + 0.03f * (useCount / 20000f);
				break;
			case 3:
				b = 0.18f + 0.03f * (useCount / 20000f);
				break;
			}
		}
		return (int) (100 * b);
	}

	/**
	 * Target count of skill id 15, using the same strict thresholds of 1500, 5000 and 15000 as the
	 * fight method. Effect type 1 always gives 4 at levels 1 to 3.
	 */
	public static int ws_skill_id15_attNum(int effectType, int skillLevel,
			int useCount) {
		int attackNum = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				break;
			case 2:
				if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				break;
			case 3:
				if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				break;
			case 4:
				if (useCount > 5000) {
					attackNum = 3;
				} else if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				break;
			case 5:
				if (useCount > 15000) {
					attackNum = 4;
				} else if (useCount > 5000) {
					attackNum = 3;
				} else if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				attackNum = 4;
				break;
			case 2:
				attackNum = 4;
				break;
			case 3:
				attackNum = 4;
				break;
			}
		}
		return attackNum;
	}

	/**
	 * Duration of skill id 15 in rounds: 3 for levels 1 to 3, then 4 and 5 at effect type 0, and 5
	 * for every effect-type 1 level.
	 */
	public static int ws_skill_id15_boutNum(int effectType, int skillLevel,
			int useCount) {
		int lastBout = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {

			case 1:
				lastBout = 3;
				break;
			case 2:
				lastBout = 3;
				break;
			case 3:
				lastBout = 3;
				break;
			case 4:
				lastBout = 4;
				break;
			case 5:
				lastBout = 5;
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {

			case 1:
				lastBout = 5;
				break;
			case 2:
				lastBout = 5;
				break;
			case 3:
				lastBout = 5;
				break;
			}
		}
		return lastBout;
	}

	/**
	 * Speed multiplier of skill id 18 returned as a percent, so 1.08 becomes 108.
	 */
	public static int ws_skill_effect_id18(int effectType, int skillLevel,
			int useCount) {
		float f = 0f;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				f = 1 + 0.08f * (useCount / 30000);
				break;
			case 2:
				f = 1 + 0.08f * (useCount / 30000);
				break;
			case 3:
				f = 1 + 0.08f * (useCount / 30000);
				break;
			case 4:
				f = 1 + 0.08f * (useCount / 30000);
				break;
			case 5:
				f = 1 + 0.08f * (useCount / 30000);
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				// Effect-type 1 rows: base 1.08, 1.1 or 1.12, plus up to 0.02 at useCount 20000.
				f = 1.08f + 0.02f * useCount / 20000;
				break;
			case 2:
				f = 1.1f + 0.02f * useCount / 20000;
				break;
			case 3:
				f = 1.12f + 0.02f * useCount / 20000;
				break;
			}
		}

		return (int) (100 * f);
	}

	/**
	 * Target count of skill id 18. It matches the fight method: level 1 is always 1, and higher
	 * levels step up past useCount 1500, 5000 and 15000.
	 */
	public static int ws_skill_id18_attNum(int effectType, int skillLevel,
			int useCount) {
		int attackNum = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {

			case 1:
				attackNum = 1;
				break;
			case 2:
				if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				break;
			case 3:
				if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				break;
			case 4:
				if (useCount > 5000) {
					attackNum = 3;
				} else if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				break;
			case 5:
				if (useCount > 15000) {
					attackNum = 4;
				} else if (useCount > 5000) {
					attackNum = 3;
				} else if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {

			case 1:
				attackNum = 4;
				break;
			case 2:
				attackNum = 4;
				break;
			case 3:
				attackNum = 4;
				break;
			}
		}
		return attackNum;
	}

	/**
	 * Duration of skill id 18: 3, 3, 4, 4, 5 across effect-type 0 levels, and 5 for effect type 1.
	 */
	public static int ws_skill_id18_boutNum(int effectType, int skillLevel,
			int useCount) {
		int lastBout = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				lastBout = 3;
				break;
			case 2:
				lastBout = 3;
				break;
			case 3:
				lastBout = 4;
				break;
			case 4:
				lastBout = 4;
				break;
			case 5:
				lastBout = 5;
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				lastBout = 5;
				break;
			case 2:
				lastBout = 5;
				break;
			case 3:
				lastBout = 5;
				break;
			}
		}
		return lastBout;
	}

	/**
	 * Share of current HP and MP drained by skill id 9, as a whole percent truncated by the cast.
	 * Example: level 1 with useCount 0 gives 17.
	 */
	public static int ws_skill_effect_id9(int effectType, int skillLevel,
			int useCount) {
		float f = 0f;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				f = 0.17f + useCount / 30000f * 0.2f;
				break;
			case 2:
				f = 0.19f + useCount / 30000f * 0.2f;
				break;
			case 3:
				f = 0.21f + useCount / 30000f * 0.2f;
				break;
			case 4:
				f = 0.23f + useCount / 30000f * 0.2f;
				break;
			case 5:
				f = 0.25f + useCount / 30000f * 0.2f;
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				f = 0.47f + 0.03f * useCount / 20000;
				break;
			case 2:
				f = 0.5f + 0.04f * useCount / 20000;
				break;
			case 3:
				f = 0.54f + 0.03f * useCount / 20000;
				break;
			}
		}
		return (int) (100 * f);
	}

	/**
	 * Flat amount that skill id 9 adds to both drains: 100 per level at effect type 0, and 600,
	 * 800 or 1000 at effect type 1.
	 */
	public static int ws_skill_base_effect_id9(int effectType, int skillLevel) {
		int f = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				f = 100;
				break;
			case 2:
				f = 200;
				break;
			case 3:
				f = 300;
				break;
			case 4:
				f = 400;
				break;
			case 5:
				f = 500;
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				f = 600;
				break;
			case 2:
				f = 800;
				break;
			case 3:
				f = 1000;
				break;
			}
		}
		return f;
	}

	/**
	 * Share of current HP and MP hit by skill id 10, as a truncated whole percent. Effect type 1
	 * level 3 starts at 0.35.
	 */
	public static int ws_skill_effect_id10(int effectType, int skillLevel,
			int useCount) {
		float f = 0f;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				f = 0.11f + useCount / 30000f * 0.15f;
				break;
			case 2:
				f = 0.12f + useCount / 30000f * 0.15f;
				break;
			case 3:
				f = 0.13f + useCount / 30000f * 0.15f;
				break;
			case 4:
				f = 0.14f + useCount / 30000f * 0.15f;
				break;
			case 5:
				f = 0.15f + useCount / 30000f * 0.15f;
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				f = 0.31f + 0.02f * useCount / 20000;
				break;
			case 2:
				f = 0.33f + 0.02f * useCount / 20000;
				break;
			case 3:
				f = 0.35f + 0.02f * useCount / 20000;
				break;
			}
		}
		return (int) (100 * f);
	}

	/**
	 * Flat amount added per target by skill id 10: 50 per level at effect type 0, and 300, 400 or
	 * 500 at effect type 1.
	 */
	public static int ws_skill_base_effect_id10(int effectType, int skillLevel) {
		int f = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				f = 50;
				break;
			case 2:
				f = 100;
				break;
			case 3:
				f = 150;
				break;
			case 4:
				f = 200;
				break;
			case 5:
				f = 250;
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				f = 300;
				break;
			case 2:
				f = 400;
				break;
			case 3:
				f = 500;
				break;
			}
		}
		return f;
	}

	/**
	 * Target count of skill id 10. As in the fight method, levels 4 and 5 reach 3 at useCount of
	 * 10000 or more.
	 */
	public static int ws_skill_id10_attNum(int effectType, int skillLevel,
			int useCount) {
		int attackNum = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				attackNum = 2;
				break;
			case 2:
				attackNum = 2;
				break;
			case 3:
				attackNum = 2;
				break;
			case 4:
				if (useCount >= 10000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				break;
			case 5:
				if (useCount >= 10000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				attackNum = 3;
				break;
			case 2:
				attackNum = 3;
				break;
			case 3:
				attackNum = 3;
				break;
			}
		}
		return attackNum;
	}

	/**
	 * Hit chance of skill id 5 before any target resistance. Effect type 0 gives 60 to 90, and
	 * effect type 1 gives 100, 110 or 120, plus up to 10 at useCount 20000.
	 */
	public static int wr_Skill_id5_Mz(int effectType, int skillLevel,
			int useCount) {
		int mzl = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f);
				break;
			case 2:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f);
				break;
			case 3:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f);
				break;
			case 4:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f);
				break;
			case 5:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f);
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				mzl = Tools
						.floatToint(100 + useCount * 10f / 20000);
				break;
			case 2:
				mzl = Tools
						.floatToint(110 + useCount * 10f / 20000);
				break;
			case 3:
				mzl = Tools
						.floatToint(120 + useCount * 10f / 20000);
				break;
			}
		}
		return mzl;
	}

	/**
	 * Target count of skill id 5: level 1 always 1, level 2 gives 2 above useCount 1500, and
	 * levels 3 to 5 give 3 above 5000.
	 */
	public static int wr_skill_id5_attNum(int effectType, int skillLevel,
			int useCount) {
		int attackNum = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				attackNum = 1;
				break;
			case 2:
				if (useCount > 1500) {
					attackNum = 2;
				} else {
					attackNum = 1;
				}
				break;
			case 3:
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				break;
			case 4:
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				break;
			case 5:
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {

			case 1:
				attackNum = 3;
				break;
			case 2:
				attackNum = 3;
				break;
			case 3:
				attackNum = 3;
				break;
			}
		}
		return attackNum;
	}

	/**
	 * Lock duration of skill id 5: 3, 4, 4, 5, 5 across effect-type 0 levels, and 5 for effect
	 * type 1.
	 */
	public static int wr_skill_id5_boutNum(int effectType, int skillLevel,
			int useCount) {
		int lastBout = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {

			case 1:
				lastBout = 3;
				break;
			case 2:
				lastBout = 4;
				break;
			case 3:
				lastBout = 4;
				break;
			case 4:
				lastBout = 5;
				break;
			case 5:
				lastBout = 5;
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				lastBout = 5;
				break;
			case 2:
				lastBout = 5;
				break;
			case 3:
				lastBout = 5;
				break;
			}
		}
		return lastBout;
	}

	/**
	 * Success chance of skill id 19 with the formula of the fight method: 30 plus up to 40 at
	 * effect type 0, and 75, 80 or 85 plus up to 5 at effect type 1.
	 */
	public static int wr_Skill_id19_Mz(int effectType, int skillLevel,
			int useCount) {
		int gl = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				gl = Tools.floatToint(useCount / 30000f * 40 + 30);
				break;
			case 2:

				gl = Tools.floatToint(useCount / 30000f * 40 + 30);
				break;
			case 3:

				gl = Tools.floatToint(useCount / 30000f * 40 + 30);
				break;
			case 4:

				gl = Tools.floatToint(useCount / 30000f * 40 + 30);
				break;
			case 5:

				gl = Tools.floatToint(useCount / 30000f * 40 + 30);
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				gl = Tools.floatToint(75 + useCount / 20000f * 5f);
				break;
			case 2:

				gl = Tools.floatToint(80 + useCount / 20000f * 5f);
				break;
			case 3:

				gl = Tools.floatToint(85 + useCount / 20000f * 5f);
				break;
			}
		}
		return gl;
	}

	/**
	 * Target count of skill id 19 from its own table, with thresholds at useCount 1500 for level 4
	 * and 5000 for level 5.
	 */
	public static int wr_skill_id19_attNum(int effectType, int skillLevel,
			int useCount) {
		int attackNum = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				attackNum = 1;
				break;
			case 2:
				attackNum = 2;
				break;
			case 3:
				attackNum = 3;
				break;
			case 4:
				if (useCount > 1500) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				break;
			case 5:
				if (useCount > 5000) {
					attackNum = 4;
				} else {
					attackNum = 2;
				}
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {

			case 1:
				attackNum = 4;
				break;
			case 2:
				attackNum = 4;
				break;
			case 3:
				attackNum = 4;
				break;
			}
		}
		return attackNum;
	}

	/**
	 * Duration of skill id 19: 3, 3, 4, 4, 5 across effect-type 0 levels, and 5 for effect type 1.
	 */
	public static int wr_skill_id19_boutNum(int effectType, int skillLevel,
			int useCount) {
		int lastBout = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				lastBout = 3;
				break;
			case 2:
				lastBout = 3;
				break;
			case 3:
				lastBout = 4;
				break;
			case 4:
				lastBout = 4;
				break;
			case 5:
				lastBout = 5;
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				lastBout = 5;
				break;
			case 2:
				lastBout = 5;
				break;
			case 3:
				lastBout = 5;
				break;
			}
		}
		return lastBout;
	}

	/**
	 * Success chance of skill id 16: 35 plus up to 25 at effect type 0, and 65 or 70 plus up to 5
	 * at effect type 1. No resistance term enters it.
	 */
	public static int wr_Skill_id16_Mz(int effectType, int skillLevel,
			int useCount) {
		int gl = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				gl = Tools.floatToint(useCount / 30000f * 25 + 35);
				break;
			case 2:
				gl = Tools.floatToint(useCount / 30000f * 25 + 35);
				break;
			case 3:
				gl = Tools.floatToint(useCount / 30000f * 25 + 35);
				break;
			case 4:
				gl = Tools.floatToint(useCount / 30000f * 25 + 35);
				break;
			case 5:
				gl = Tools.floatToint(useCount / 30000f * 25 + 35);
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				gl = Tools.floatToint(65 + useCount / 20000f * 5f);
				break;
			case 2:
				gl = Tools.floatToint(70 + useCount / 20000f * 5f);
				break;
			}
		}
		return gl;
	}

	/**
	 * Hit chance of skill id 11 before the target's krl value: 60 to 90 at effect type 0. Effect
	 * type 1 starts at 100, 120 or 130.
	 */
	public static int wr_Skill_id11_Mz(int effectType, int skillLevel,
			int useCount) {
		int mzl = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f);
				break;
			case 2:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f);
				break;
			case 3:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f);
				break;
			case 4:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f);
				break;
			case 5:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f);
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				mzl = Tools.floatToint(100 + 20f * useCount / 20000);
				break;
			case 2:
				mzl = Tools
						.floatToint(120 + useCount * 10f / 20000);
				break;
			case 3:
				mzl = Tools
						.floatToint(130 + useCount * 10f / 20000);
				break;
			}
		}
		return mzl;
	}

	/**
	 * Duration of skill id 11: 3, 3, 4, 4, 5 across effect-type 0 levels, and 5 for effect type 1.
	 */
	public static int wr_skill_id11_boutNum(int effectType, int skillLevel,
			int useCount) {
		int lastBout = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				lastBout = 3;
				break;
			case 2:
				lastBout = 3;
				break;
			case 3:
				lastBout = 4;
				break;
			case 4:
				lastBout = 4;
				break;
			case 5:
				lastBout = 5;
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				lastBout = 5;
				break;
			case 2:
				lastBout = 5;
				break;
			case 3:
				lastBout = 5;
				break;
			}
		}
		return lastBout;
	}

	/**
	 * Hit chance of skill id 12 before the target's kfjn value, with the same numbers as skill id
	 * 11.
	 */
	public static int wr_Skill_id12_Mz(int effectType, int skillLevel,
			int useCount) {
		int mzl = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f);
				break;
			case 2:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f);
				break;
			case 3:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f);
				break;
			case 4:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f);
				break;
			case 5:
				mzl = Tools.floatToint(useCount / 30000f * 30f + 60f);
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				mzl = Tools.floatToint(100 + 20f * useCount / 20000);
				break;
			case 2:
				mzl = Tools
						.floatToint(120 + useCount * 10f / 20000);
				break;
			case 3:
				mzl = Tools
						.floatToint(130 + useCount * 10f / 20000);
				break;
			}
		}
		return mzl;
	}

	/**
	 * Duration of skill id 12, with the same table as skill id 11.
	 */
	public static int wr_skill_id12_boutNum(int effectType, int skillLevel,
			int useCount) {
		int lastBout = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				lastBout = 3;
				break;
			case 2:
				lastBout = 3;
				break;
			case 3:
				lastBout = 4;
				break;
			case 4:
				lastBout = 4;
				break;
			case 5:
				lastBout = 5;
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				lastBout = 5;
				break;
			case 2:
				lastBout = 5;
				break;
			case 3:
				lastBout = 5;
				break;
			}
		}
		return lastBout;
	}

	/**
	 * Base damage of skill id 3 before any critical multiplier or kfs reduction. Level 3 of effect
	 * type 1 is 13500 plus up to 4500.
	 */
	public static int yr_skill_effect_id3(int effectType, int skillLevel,
			int useCount) {
		int hurtValue = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				hurtValue = Tools
						.floatToint(400 + useCount * 2500 / 30000f);
				break;
			case 2:
				hurtValue = Tools
						.floatToint(900 + useCount * 2500 / 30000f);
				break;
			case 3:
				hurtValue = Tools
						.floatToint(1100 + useCount * 2500 / 30000f);
				break;
			case 4:
				hurtValue = Tools
						.floatToint(2000 + useCount * 2500 / 30000f);
				break;
			case 5:
				hurtValue = Tools
						.floatToint(2500 + useCount * 2500 / 30000f);
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				hurtValue = Tools
						.floatToint(6000 + useCount * 3000 / 20000f);
				break;
			case 2:
				hurtValue = Tools
						.floatToint(9000 + useCount * 3000 / 20000f);
				break;
			case 3:
				hurtValue = Tools
						.floatToint(13500 + useCount * 4500 / 20000f);
				break;
			}
		}
		return hurtValue;
	}

	/**
	 * Target count of skill id 3: 2 by default, 3 above useCount 5000 at levels 3 to 5, and 4
	 * above 15000 at level 5.
	 */
	public static int yr_skill_id3_attNum(int effectType, int skillLevel,
			int useCount) {
		int attackNum = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				attackNum = 2;
				break;
			case 2:
				attackNum = 2;
				break;
			case 3:
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				break;
			case 4:
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				break;
			case 5:
				if (useCount > 15000) {
					attackNum = 4;
				} else if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				attackNum = 4;
				break;
			case 2:
				attackNum = 4;
				break;
			case 3:
				attackNum = 4;
				break;
			}
		}
		return attackNum;
	}

	/**
	 * Base damage of skill id 8, with the same table as skill id 3, before any critical multiplier
	 * or kyh reduction.
	 */
	public static int yr_skill_effect_id8(int effectType, int skillLevel,
			int useCount) {
		int hurtValue = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				hurtValue = Tools
						.floatToint(400 + useCount * 2500 / 30000f);
				break;
			case 2:
				hurtValue = Tools
						.floatToint(900 + useCount * 2500 / 30000f);
				break;
			case 3:
				hurtValue = Tools
						.floatToint(1100 + useCount * 2500 / 30000f);
				break;
			case 4:
				hurtValue = Tools
						.floatToint(2000 + useCount * 2500 / 30000f);
				break;
			case 5:
				hurtValue = Tools
						.floatToint(2500 + useCount * 2500 / 30000f);
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				hurtValue = Tools
						.floatToint(6000 + useCount * 3000 / 20000f);
				break;
			case 2:
				hurtValue = Tools
						.floatToint(9000 + useCount * 3000 / 20000f);
				break;
			case 3:
				hurtValue = Tools
						.floatToint(13500 + useCount * 4500 / 20000f);
				break;
			}
		}
		return hurtValue;
	}

	/**
	 * Target count of skill id 8, identical to skill id 3.
	 */
	public static int yr_skill_id8_attNum(int effectType, int skillLevel,
			int useCount) {
		int attackNum = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				attackNum = 2;
				break;
			case 2:
				attackNum = 2;
				break;
			case 3:
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				break;
			case 4:
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				break;
			case 5:
				if (useCount > 15000) {
					attackNum = 4;
				} else if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				attackNum = 4;
				break;
			case 2:
				attackNum = 4;
				break;
			case 3:
				attackNum = 4;
				break;
			}
		}
		return attackNum;
	}

	/**
	 * Main blast damage of skill id 17. Effect type 1 level 3 is 29000 plus up to 10000 at
	 * useCount 20000.
	 */
	public static int yr_skill_effect_id17(int effectType, int skillLevel,
			int useCount) {
		int maint_hurt = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				maint_hurt = Tools
						.floatToint(600 + useCount * 6000 / 30000f);
				break;
			case 2:
				maint_hurt = Tools
						.floatToint(1600 + useCount * 6000 / 30000f);
				break;
			case 3:
				maint_hurt = Tools
						.floatToint(2800 + useCount * 6000 / 30000f);
				break;
			case 4:
				maint_hurt = Tools
						.floatToint(4200 + useCount * 6000 / 30000f);
				break;
			case 5:
				maint_hurt = Tools
						.floatToint(6000 + useCount * 6000 / 30000f);
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				maint_hurt = Tools
						.floatToint(14000 + useCount * 6000 / 20000f);
				break;
			case 2:
				maint_hurt = Tools
						.floatToint(20000 + useCount * 6000 / 20000f);
				break;
			case 3:
				maint_hurt = Tools
						.floatToint(29000 + useCount * 10000 / 20000f);
				break;
			}
		}
		return maint_hurt;
	}

	/**
	 * Secondary blast damage of skill id 17, following the skill id 3 damage table.
	 */
	public static int yr_skill_other_effect_id17(int effectType, int skillLevel,
			int useCount) {
		int other_hurt = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				other_hurt = Tools
				.floatToint(400 + useCount * 2500 / 30000f);
				break;
			case 2:
				other_hurt = Tools
				.floatToint(900 + useCount * 2500 / 30000f);
				break;
			case 3:
				other_hurt = Tools
				.floatToint(1100 + useCount * 2500 / 30000f);
				break;
			case 4:
				other_hurt = Tools
				.floatToint(2000 + useCount * 2500 / 30000f);
				break;
			case 5:
				other_hurt = Tools
				.floatToint(2500 + useCount * 2500 / 30000f);
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				other_hurt = Tools
				.floatToint(6000 + useCount * 3000 / 20000f);
				break;
			case 2:
				other_hurt = Tools
				.floatToint(9000 + useCount * 3000 / 20000f);
				break;
			case 3:
				other_hurt = Tools
				.floatToint(13500 + useCount * 4500 / 20000f);
				break;
			}
		}
		return other_hurt;
	}

	/**
	 * Base damage of skill id 13 before any critical multiplier or kll reduction. It is the same
	 * table as the main blast of skill id 17.
	 */
	public static int yr_skill_effect_id13(int effectType, int skillLevel,
			int useCount) {
		int hurtValue = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				hurtValue = Tools
						.floatToint(600 + useCount * 6000 / 30000f);
				break;
			case 2:
				hurtValue = Tools
						.floatToint(1600 + useCount * 6000 / 30000f);
				break;
			case 3:
				hurtValue = Tools
						.floatToint(2800 + useCount * 6000 / 30000f);
				break;
			case 4:
				hurtValue = Tools
						.floatToint(4200 + useCount * 6000 / 30000f);
				break;
			case 5:
				hurtValue = Tools
						.floatToint(6000 + useCount * 6000 / 30000f);
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				hurtValue = Tools
						.floatToint(14000 + useCount * 6000 / 20000f);
				break;
			case 2:
				hurtValue = Tools
						.floatToint(20000 + useCount * 6000 / 20000f);
				break;
			case 3:
				hurtValue = Tools
						.floatToint(29000 + useCount * 10000 / 20000f);
				break;
			}
		}
		return hurtValue;
	}

	/**
	 * Base damage of skill id 14 before any critical multiplier or kd reduction. For example,
	 * effect type 1 level 3 at useCount 20000 gives 6600 + 2400 = 9000.
	 */
	public static int yr_skill_effect_id14(int effectType, int skillLevel,
			int useCount) {
		int hurtValue = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				hurtValue = Tools
						.floatToint(200 + useCount * 1250 / 30000f);
				break;
			case 2:
				hurtValue = Tools
						.floatToint(450 + useCount * 1250 / 30000f);
				break;
			case 3:
				hurtValue = Tools
						.floatToint(550 + useCount * 1250 / 30000f);
				break;
			case 4:
				hurtValue = Tools
						.floatToint(1000 + useCount * 1250 / 30000f);
				break;
			case 5:
				hurtValue = Tools
						.floatToint(1250 + useCount * 1250 / 30000f);
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				hurtValue = Tools
						.floatToint(3000 + useCount * 1500 / 20000f);
				break;
			case 2:
				hurtValue = Tools
						.floatToint(4500 + useCount * 1500 / 20000f);
				break;
			case 3:
				hurtValue = Tools
						.floatToint(6600 + useCount * 2400 / 20000f);
				break;
			}
		}
		return hurtValue;
	}

	/**
	 * Target count of skill id 14, with the same thresholds as skill ids 3 and 8.
	 */
	public static int yr_skill_id14_attNum(int effectType, int skillLevel,
			int useCount) {
		int attackNum = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {
			case 1:
				attackNum = 2;
				break;
			case 2:
				attackNum = 2;
				break;
			case 3:
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				break;
			case 4:
				if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				break;
			case 5:
				if (useCount > 15000) {
					attackNum = 4;
				} else if (useCount > 5000) {
					attackNum = 3;
				} else {
					attackNum = 2;
				}
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				attackNum = 4;
				break;
			case 2:
				attackNum = 4;
				break;
			case 3:
				attackNum = 4;
				break;
			}
		}
		return attackNum;
	}

	/**
	 * Duration passed to setWgjd by skill id 14: 2 at levels 1 and 2, and 3 at every higher level
	 * and every effect-type 1 level.
	 */
	public static int yr_skill_id14_boutNum(int effectType, int skillLevel,
			int useCount) {
		int lastBout = 0;
		if (effectType == EFFECTTYPE_COMMAND) {
			switch (skillLevel) {

			case 1:
				lastBout = 2;
				break;
			case 2:
				lastBout = 2;
				break;
			case 3:
				lastBout = 3;
				break;
			case 4:
				lastBout = 3;
				break;
			case 5:
				lastBout = 3;
				break;
			}
		} else if (effectType == EFFECTTYPE_HUAJING) {
			switch (skillLevel) {
			case 1:
				lastBout = 3;
				break;
			case 2:
				lastBout = 3;
				break;
			case 3:
				lastBout = 3;
				break;
			}
		}
		return lastBout;
	}
}
