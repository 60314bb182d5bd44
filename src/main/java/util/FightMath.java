/*
 * Collects the numeric formulas of a role-based fight system as static constants and methods. They
 * cover stat growth for player roles, NPCs and horses, attack, defence and damage rolls,
 * experience and money rewards, capture chance, and level/experience tables. Float results are
 * turned into ints through Tools.floatToint. One shared Random feeds attack spread, small
 * experience rolls and the PK escape bonus. getLvlNeedExpCount and getLvlByCurExp both add up
 * per-level costs from getUpdateNeedExp, so changing that curve shifts both.
 */
package util;

import java.util.Random;

public class FightMath {
	public static final int GRADE_1_NEED_EXP = 100;
	public static final int GRADE_1_STANDDARD_EXP = 50;
	public static final int GRADE_1_EXP = 0;

	public static final int GRADE_1_NEED_FIGHT_NUM = 2;
	public static final int GRADE_1_FIGHT_NUM = 0;

	public static final int GRADE_1_MONEY = 500;
	public static final int CREATE_ROLE_NUM = 3;

	public static final int MAX_FIGHT_BOUT = 99;// 系统规定最大回合数
	public static final int DF_MUL = 2;// 防御点数加成倍数
	public static final int WEIGHT_INIT = 50;// 初始负重
	public static final int WEIGHT_MUL = 2;// 负载重量乘数 负载与攻击点相关

	public static final int TEAM_MAX_COUNT = 5;

	public static final int MIN_PK_FLAG = -5;
	
	public static final int MAX_PK_FLAG = 5;

	public static final int EACH_LVL_POINT = 8;

	public static final int FIGHT_FAIL_TO_SCENE = 493;

	

	public static int getAddDf(int add_hp_p) {
		return add_hp_p * DF_MUL;
	}

	public static int getAddWeight(int add_ap_p) {
		return add_ap_p * WEIGHT_MUL;
	}

	/**
	 * Per-role multipliers indexed by roleType; each array has three entries, so roleType must be
	 * 0, 1 or 2 or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	public static float[] hp_G = new float[] { 1.1f, 1.1f, 1.0f };
	public static float[] mp_G = new float[] { 0.6f, 1.0f, 1.3f };
	public static float[] ap_G = new float[] { 1.3f, 1.1f, 0.7f };
	public static float[] sp_G = new float[] { 1.0f, 0.8f, 1.1f };

	public static int getAddMaxSp(int add_sp_p, int roleType) {
		return Tools.floatToint(add_sp_p * sp_G[roleType]);
	}

	/**
	 * The level factor uses integer division: at lvl 20, (100 - 20) / 5 = 16, so the factor is 36;
	 * with dp 2 and roleType 0 that is 36 * 2 * 1.1 = 79.2 before conversion.
	 */
	public static int getAddMaxHp(int lvl, int dp, int roleType) {

		return Tools.floatToint((lvl + (100 - lvl) / 5) * dp * hp_G[roleType]);
	}

	public static int getAddMaxAp(int lvl, int dp, int roleType) {
		return Tools.floatToint((lvl + (100 - lvl) / 5) * dp * ap_G[roleType]
				/ 5.0f);
	}

	public static int getAddMaxMp(int lvl, int dp, int roleType) {
		return Tools.floatToint((lvl + (100 - lvl) / 5) * dp * mp_G[roleType]);
	}

	/**
	 * Base defence rises by level band (up to 10: 15, to 30: 20, to 50: 25, to 70: 30, above: 35)
	 * and is added to the doubled points; lvl 40 with 3 points gives 6 + 25 = 31. calcNpcDf
	 * computes the same value.
	 */
	public static int getNpcAddDF(int lvl, int add_hp_p) {
		int baseDf = 15;
		if (lvl <= 10) {
			baseDf = 15;
		} else if (lvl <= 30) {
			baseDf = 20;
		} else if (lvl <= 50) {
			baseDf = 25;
		} else if (lvl <= 70) {
			baseDf = 30;
		} else {
			baseDf = 35;
		}
		return add_hp_p * DF_MUL + baseDf;
	}

	public static int getNpcAddSp(int add_sp_p, float czl) {
		return Tools.floatToint(add_sp_p * czl);
	}

	public static int getNpcAddHp(int lvl, int add_hp_p, float czl) {
		return Tools.floatToint(lvl * czl * add_hp_p);
	}

	public static int getNpcAddAp(int lvl, int add_ap_p, float czl) {
		return Tools.floatToint(0.2f * czl * lvl * add_ap_p);
	}

	public static int getNpcAddMp(int lvl, int add_mp_p, float czl) {
		return Tools.floatToint(lvl * czl * add_mp_p);
	}

	public static int calcMaxSp(int point, float gain, int armingV) {
		return Tools.floatToint((point + 10) * gain + armingV);
	}

	public static int calcMaxHp(int lvl, int point, float gain, int initV,
			int armingV) {
		int i = Tools.floatToint((100 - lvl) / 5);
		return Tools.floatToint((i + lvl) * point * gain + initV + armingV);
	}

	public static int calcMaxMp(int lvl, int point, float gain, int initV,
			int armingV) {
		int i = Tools.floatToint((100 - lvl) / 5);
		return Tools.floatToint((i + lvl) * point * gain + initV + armingV);
	}

	public static int calcMaxAp(int lvl, int point, float gain, int initV,
			int armingV) {
		int i = Tools.floatToint((100 - lvl) / 5);
		return Tools.floatToint((i + lvl) * point * gain / 5 + initV + armingV);
	}

	public static int calcNpcMaxSp(float gain, int point, int initV) {
		return Tools.floatToint((initV + point) * gain);
	}

	public static int calcNpcDf(int hp_p, int lvl) {
		int baseDf = 15;
		if (lvl <= 10) {
			baseDf = 15;
		} else if (lvl <= 30) {
			baseDf = 20;
		} else if (lvl <= 50) {
			baseDf = 25;
		} else if (lvl <= 70) {
			baseDf = 30;
		} else {
			baseDf = 35;
		}
		return hp_p * DF_MUL + baseDf;
	}

	/**
	 * Points and 70% of the base are both scaled by lvl * czl, then the base is added; lvl 10,
	 * hp_p 2, czl 1, hp_ini 100 gives 20 + 700 + 100 = 820.
	 */
	public static int calcNpcMaxHp(int lvl, int hp_p, float czl, int hp_ini) {
		return Tools.floatToint(lvl * czl * hp_p + 0.7f * czl * lvl * hp_ini
				+ hp_ini);
	}

	public static int calcNpcMaxMp(int lvl, int mp_p, float czl, int mp_ini) {
		return Tools.floatToint(lvl * czl * mp_p + 0.7f * czl * lvl * mp_ini
				+ mp_ini);
	}

	public static int calcNpcMaxAp(int lvl, int ap_p, float czl, int ap_ini) {
		return Tools.floatToint(0.2f * czl * lvl * ap_p + 0.14f * czl * lvl
				* ap_ini + ap_ini);
	}

	private static Random random = new Random();

	public static int getAttValue(int ap, float skillMul, boolean bj) {
		// Spread is 20% of ap, and the fallback of 2 keeps the bound given to nextInt positive.
		// With ap 100 the base is 90 and the roll adds 0 to 19, giving 90 to 109 before
		// multipliers.
		int randRange = Tools.floatToint(ap * 2 * 0.1f);
		if (randRange <= 0) {
			randRange = 2;
		}

		int reaLAttValue = Tools.floatToint(ap - ap * 0.1f)
				+ random.nextInt(randRange);
		// A skill multiplier of zero or below leaves the roll unchanged; a critical (bj) then
		// multiplies by 1.5 on top, so 100 with skillMul 2 becomes 300.
		if (skillMul > 0) {
			reaLAttValue = Tools.floatToint(reaLAttValue * skillMul);
		}

		if (bj) {
			reaLAttValue = Tools.floatToint(reaLAttValue * 1.5f);
		}
		return reaLAttValue;
	}

	public static int getRecValue(int df) {
		return df;
	}

	public static int getHurtValue(int attValue, int recValue, float wlkx) {
		// Resistance is subtracted first, then wlkx removes a fraction: 100 attack, 40 resistance
		// and wlkx 0.25 give 45. Any result of zero or below becomes 1, so every hit deals damage.
		int hurt = Tools.floatToint((attValue - recValue) * (1 - wlkx));
		if (hurt <= 0) {
			hurt = 1;
		}

		return hurt;
	}

	public static int getPlayerWinExp(int playerLvl, int npcLvl, int standartExp,
			int npcnum) {
		int exp = 0;
		if (playerLvl == 0) {
			exp = 20;
		} else if ((npcLvl - playerLvl) > 5) {
			// (playerLvl + 5) / playerLvl is integer division, 6 at level 1 but 1 from level 6 up;
			// the level 0 branch above keeps this from dividing by zero. Player 10 against NPC 20,
			// standartExp 50 and 2 NPCs gives 1 * 25 + 5 * 2 = 35.
			exp = Tools.floatToint(((playerLvl + 5) / playerLvl
					* (standartExp * 0.5f) + (standartExp * 0.1f) * npcnum));
		} else if ((playerLvl - npcLvl) > 10) {
			exp = random.nextInt(10) + 1;
		} else {
			// Each level of gap adds or removes 5% of standartExp: player 10, NPC 12, standartExp
			// 50 and one NPC give 20 + 5 + 7.5 = 32.5 before conversion.
			exp = Tools
					.floatToint((standartExp * 0.4f + (npcLvl - playerLvl)
							* standartExp * 0.05f)
							+ (standartExp * 0.15f) * npcnum);
		}
		
		if(exp == 0){
			exp = random.nextInt(10) + 1;
		}
		return exp;
	}

	public static int getFightFailExp(int playerUpLvlExp) {
		return Tools.floatToint(playerUpLvlExp * 0.02f);
	}

	/**
	 * PK被逃跑后加经验
	 */
	public static int getPkFailExp(int playerUpLvlExp) {
		// nextInt(21) + 10 picks 10 to 30, so playerUpLvlExp 1000 yields 100 to 300.
		return Tools.floatToint(playerUpLvlExp * ((random.nextInt(21) + 10) / 100f));
	}

	
	
	public static float getMzl(float mzl, float dsl) {
		return mzl - dsl;
	}

	public static int calcHorseAp(int lvl, int ap_ini, int ap_p, float czl) {
		return Tools.floatToint((ap_ini * 0.7f + ap_p) * lvl * czl / 5.0f
				+ ap_ini);
	}

	public static int calcHorseHp(int lvl, int hp_ini, int hp_p, float czl) {
		return Tools.floatToint((hp_ini * 0.7f + hp_p) * lvl * czl + hp_ini);
	}

	public static int calcHorseMp(int lvl, int mp_ini, int mp_p, float czl) {
		return Tools.floatToint((mp_ini * 0.7f + mp_p) * lvl * czl + mp_ini);
	}

	public static int calcHorseSp(int sp_ini, int sp_p, float czl) {
		return Tools.floatToint((sp_ini + sp_p) * czl);
	}

	public static int getFightNum(int roleCurLvl) {
		float num = 0;
		// Each level builds on the previous value, so the loop replays every level: 2 at level 1,
		// plus 3 per level to 29 at level 10, then (10 + 29) * 1.05 = 40.95 at level 11; zero or
		// negative levels give 0.
		for (int i = 1; i <= roleCurLvl; i++) {
			if (i == 1) {
				num = 2;
			} else if (i <= 10) {
				num = num + 3;
			} else if (i <= 20) {
				num = (10 + num) * 1.05f;
			} else if (i <= 30) {
				num = (20 + num) * 1.05f;
			} else if (i <= 100) {
				num = num * 1.05f;
			} else {
				num = num * 1.04f;
			}
		}
		return Tools.floatToint(num);
	}

	public static int getUplLvlJlMoney(int roleCurLvl) {
		float money = 0;

		// Starts at 500 for level 1, and the per-level step grows by 50 every ten levels, so level
		// 10 is 950 and level 11 is 1050.
		for (int i = 1; i <= roleCurLvl; i++) {
			if (i == 1) {
				money = 500;
			} else if (i <= 10) {
				money = 50 + money;
			} else if (i <= 20) {
				money = 100 + money;
			} else if (i <= 30) {
				money = 150 + money;
			} else if (i <= 40) {
				money = 200 + money;
			} else if (i <= 50) {
				money = 250 + money;
			} else if (i <= 60) {
				money = 300 + money;
			} else if (i <= 70) {
				money = 350 + money;
			} else if (i <= 80) {
				money = 400 + money;
			} else if (i <= 90) {
				money = 450 + money;
			} else {
				money = 500 + money;
			}
		}
		return Tools.floatToint(money);
	}

	public static int getWinMoney(int roleCurLvl, int npcLvl) {
		int money = 0;
		if (roleCurLvl - npcLvl <= 5 && roleCurLvl > 10) {
			if (roleCurLvl <= 20) {
				money = 40;
			} else if (roleCurLvl <= 30) {
				money = 60;
			} else if (roleCurLvl <= 40) {
				money = 80;
			} else {
				money = 100;
			}
		}
		return money;
	}

	public static int getCatchMzl(int npcCurHp, int npcMaxHp, int playerLvl,
			int npcLvl, boolean jjl) {
		// A percentage: 10 base, up to 20 more as the NPC's hp falls, plus 0.2 per level of
		// advantage. Half hp at equal level gives (0.1 + 0.1) * 100 = 20; jjl adds a flat 100.
		int mzl = (int) Tools
				.floatToint((0.1f + (1 - (float) npcCurHp / npcMaxHp) * 0.2f + ((playerLvl - npcLvl) * 0.2f / 100)) * 100.0f);
		if (jjl) {
			mzl += 100;
		}

		return mzl;
	}

	// 人物目前等级需要的总经验
	public static int getLvlNeedExpCount(int roleCurLvl) {
		float exp = 0;

		// Adds getUpdateNeedExp for levels 1 to roleCurLvl - 1: level 2 needs 100 and level 3
		// needs 100 + 250 = 350. Each term reruns its own loop, so the cost grows quadratically
		// with level.
		for (int i = 1; i <= roleCurLvl; i++) {
			if (i == 1) {
				exp = 0;
			} else {
				exp += getUpdateNeedExp(i - 1);

			}
		}
		return Tools.floatToint(exp);
	}

	public static int getLvlByCurExp(int curExp) {
		float exp = 0;

		// Scans up to level 121 and returns the last level whose total is not above curExp;
		// experience at or beyond the total of level 121 returns 121.
		for (int i = 1; i <= 121; i++) {
			if (i == 1) {
				exp = 0;
			} else {
				exp += getUpdateNeedExp(i - 1);
			}
			// With curExp 300 the totals run 0, 100, 350, so the check first passes at i = 3 and
			// level 2 is returned; a negative curExp returns 0.
			if (exp > curExp) {
				return i - 1;
			}
		}
		return 121;
	}

	// 人物升级需要的经验
	public static int getUpdateNeedExp(int roleCurLvl) {
		float exp = 0;
		// Level 1 costs 100 and levels 2 to 10 add 150 each (1450 at level 10); levels 11 to 30
		// add a fixed amount and then grow 10% (level 11: (500 + 1450) * 1.1 = 2145); later levels
		// grow 10% per level, then 6% from level 41.
		for (int i = 1; i <= roleCurLvl; i++) {
			if (i == 1) {
				exp = 100;
			} else if (i <= 10) {
				exp = 150 + exp;
			} else if (i <= 20) {
				exp = (500 + exp) * 1.1f;
			} else if (i <= 30) {
				exp = (1000 + exp) * 1.1f;
			} else if (i <= 40) {
				exp = exp * 1.1f;
			} else {
				exp = exp * 1.06f;
			}
		}
		return Tools.floatToint(exp);
	}

}
