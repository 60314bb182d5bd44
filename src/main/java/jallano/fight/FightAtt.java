/*
 * FightAtt holds one combatant's state for a fight and wraps a HumanSprite. HP, MP, experience and
 * level are read from and written to the sprite, and HP and MP changes are clamped between zero
 * and the sprite's maxima. The object also stores the chosen action: its type, id and target. Most
 * combat stats are kept as a base value plus equipment, skill and sometimes map-position parts,
 * and the getters add these parts together. Timed status effects are each kept as a flag, a length
 * in rounds and a count of rounds done. Per-round increase methods end an effect when its count
 * reaches the length, or end it early on a random roll, while checkSkillStatusEnd ends effects one
 * round sooner.
 */
package jallano.fight;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jallano.fight.bean.Counter;
import jallano.fight.bean.HtmdSkillBean;
import jallano.fight.bean.WgjdBean;
import jallano.obj.Skill;
import jallano.sprite.HumanSprite;

import util.Tools;

public class FightAtt {

	/**
	 * Id of the chosen action; its meaning depends on attType, such as a skill id for SKILL_ATT.
	 */
	int attId;
	/**
	 * Values for objectType; isPlayer compares against PLAYER.
	 */
	public static final int NPC = 0;
	public static final int PLAYER = 1;
	// 攻击
	public static final int COMMMON_ATT = 1;
	// 使用技能
	public static final int SKILL_ATT = 2;
	// 使用道具
	public static final int USE_GOODS = 3;
	// 逃跑
	public static final int FLEE_ATT = 4;
	// 防守
	public static final int DEFEND_ATT = 5;
	// 捉宠
	public static final int CATCH_NPC = 6;
	// 召唤随从进入战斗
	public static final int CALL_CORTEGE = 7;
	// 切换随从
	public static final int CHANGE_CORTEGE = 8;
	// 随从
	public static final int CORTEGE = 2;

	/**
	 * Side values; unlike the constants above, these are not final and are shared by all
	 * instances.
	 */
	public static int WE = 0;
	public static int ENEMY = 1;
	private boolean canCatch = true;
	/**
	 * Sum of every amount passed to descreateExp, including any part that was clipped when
	 * experience hit zero.
	 */
	private int loseExp = 0;
	private int getExp = 0;
	private int objectType;
	/**
	 * Round counter; it starts at 0 in the constructor and only nextBout changes it.
	 */
	private int bout;
	/**
	 * Defaults to COMMMON_ATT in the constructor until setAttType is called.
	 */
	int attType;
	private int attObject;
	private int attObjectType;
	private int incMoney;
	private int cortegeid;
	private boolean fight;
	private int masterId;
	private int mqd;
	private String masterName;
	/**
	 * Freeze-type lock: a flag, its length in rounds and the rounds already done; smcgInit clears
	 * all three.
	 */
	private boolean smcglock;
	private int smcglockBout;
	private int smcglockedBoutCount;
	/**
	 * Lock state; setting luan or smcglock to true clears it through lockInit.
	 */
	private boolean lock;
	private int lockBout;
	private int lockedBoutCount;
	private int firstCortegeid;
	private int masterRoleType;
	private boolean delete;
	private float sxjl;
	private boolean useSkill7;
	private float hdwlsxjl;
	/**
	 * 是否眩晕
	 */
	private boolean luan;
	/**
	 * 眩晕持续回合
	 */
	private int luanBout;
	/**
	 * 已经眩晕的回合数
	 */
	private int luanedBoutCount;
	/**
	 * Skills the NPC can use; null until setNpcSkillList is called.
	 */
	Skill npcSkillList[] = null;
	private int df_skill;
	/**
	 * Net HP change since clearLastdesHp; descreateHp subtracts and increateHp adds the full
	 * requested amount, before any clamping.
	 */
	private int lastdesHp;
	private boolean grjtskill;
	private int grjtskillBout;
	private int grjtskillBoutCount;
	private boolean adccskill;
	private int adccskillBout;
	private int adccskillBoutCount;
	private float smcgSxjl;
	private boolean htmd_main_subject;
	/**
	 * Pending HtmdSkillBean entries; it is null, not empty, when there are none, and
	 * isHtmd_attacker tests for that.
	 */
	Vector htmdSkill = null;
	private boolean attacked;
	private int pk_flag;
	private int spouse;
	private PlayerVsNpcBout fightBout;
	private boolean isAutoUnLock;
	private int changeCortegeIndex;
	/**
	 * Active damage-over-time entries (WgjdBean); it is reset to null when the last one is
	 * removed, so isWgjd is just a null test.
	 */
	Vector wgjdskill = null;

	private int npcsort;
	/**
	 * 防御力
	 */
	private float fzl;
	// 防御力----装备加成
	private float fzl_arming;
	// 防御力----技能加成
	private float fzl_skill;
	// 武力
	private float wlbjl;
	/**
	 * Equipment parts add up through the inc*_arming methods, while base, skill and site parts are
	 * replaced by their setters.
	 */
	private float wlbjl_arming;
	private float wlbjl_skill;
	// 智力
	private float zml;
	private float zml_arming;
	private float zml_skill;

	// 命中率
	private float mzl;
	private float mzl_arming;
	private float mzl_skill;
	/**
	 * 连击率
	 */
	private float ljl;
	private float ljl_arming;
	private float ljl_skill;
	/**
	 * 抗冰冻率
	 */
	private float kyh;
	private float kyh_arming;
	private float kyh_skill;
	/**
	 * 抗眩晕率
	 */
	private float kxhp;
	private float kxhp_arming;
	private float kxhp_skill;

	/**
	 * 抗闪避技能
	 */
	private float kwldj;
	private float kwldj_arming;
	private float kwldj_skill;
	/**
	 * 抗武器
	 */
	private float kwk;
	private float kwk_arming;
	private float kwk_skill;
	/**
	 * 抗护甲
	 */
	private float kwb;
	private float kwb_arming;
	private float kwb_skill;
	/**
	 * 抗攻刺率--- 用于抗拼刀技能
	 */
	private float krl;
	private float krl_arming;
	private float krl_skill;
	/**
	 * 抗法术攻击
	 */
	private float kfs;
	private float kfs_arming;
	private float kfs_skill;
	/**
	 * 抗烈焰
	 */
	private float kll;
	private float kll_arming;
	private float kll_skill;

	/**
	 * 抗封禁技能
	 */
	private float kfjn;
	private float kfjn_arming;
	private float kfjn_skill;
	/**
	 * 抗魅惑
	 */
	private float kd;
	private float kd_arming;
	private float kd_skill;

	/**
	 * 方舟几率
	 */
	private float fjl;
	// 方舟几率--技能加成
	private float fjl_skill;
	// 方舟几率--装备加成
	private float fjl_arming;
	/**
	 * 逃跑几率
	 */
	private float dsl;
	// 逃跑几率--技能加成
	private float dsl_skill;
	// 逃跑几率--装备加成
	private float dsl_arming;

	/**
	 * 封神榜几率
	 */
	private float fsbjl;
	private float fsbjl_arming;
	private float fsbjl_skill;
	// 是否逃跑
	private boolean flee;
	/**
	 * 技能SP加成
	 */
	private float skillSpMul;
	/**
	 * 技能MP加成
	 */
	private float skillMpMul;
	private float skillHpMul;
	private float skillApMul;
	/**
	 * 技能AP加成回合数
	 */
	private int skillApMulLastBout;

	private int honour;
	/**
	 * 战斗地图位置
	 */
	private float dsl_site;
	private float fjl_site;
	// 武力百分比
	private float wlbjl_site;
	// 智力百分比
	private float zml_site;
	// 命中率
	private float mzl_site;
	// 防御力----位置加成
	private float fzl_site;
	// 封神榜几率
	private float fsbjl_site;

	private float ljl_site;
	/**
	 * 连击数 --装备加成
	 */
	private int lj_count_arming;

	public int getTempHp() {
		return sprite.getTempHp();
	}

	public int getTempMp() {
		return sprite.getTempMp();
	}

	/**
	 * @param masterRoleType
	 *            the masterRoleType to set
	 */
	public void setMasterRoleType(int masterRoleType) {
		this.masterRoleType = masterRoleType;
	}

	/**
	 * @return the masterRoleType
	 */
	public int getMasterRoleType() {
		return masterRoleType;
	}

	public boolean isCanCatch() {
		return canCatch;
	}

	public void setCanCatch(boolean canCatch) {
		this.canCatch = canCatch;
	}

	private HumanSprite sprite;

	/**
	 * objectType is expected to be NPC or PLAYER. The constructor sets up an empty skill-use table
	 * and copies the sprite's current HP and MP into its temp values.
	 */
	public FightAtt(HumanSprite sprite, int objectType) {
		this.sprite = sprite;
		this.objectType = objectType;
		bout = 0;

		attType = COMMMON_ATT;

		fight = true;
		skillCounter = new Hashtable();

		// Temp HP and MP start as a snapshot of the real values; isAliveTemp reads the temp HP.
		sprite.setTempHp(sprite.getHp());
		sprite.setTempMp(sprite.getMp());
	}

	/**
	 * Maps each skill id, boxed through Tools.toInteger, to a Counter of how often this combatant
	 * used it.
	 */
	private Hashtable skillCounter;

	public HumanSprite getSprite() {
		return sprite;
	}

	public int getObjectID() {
		return this.sprite.getId();
	}

	/**
	 * Each state is ended when its count plus one equals its length, one round before the increase
	 * methods would end it. For example, lockBout 3 with lockedBoutCount 2 gives 2+1==3, so
	 * lockInit runs now. Because the test is ==, a count already past its length is not caught
	 * here.
	 */
	public void checkSkillStatusEnd() {
		if (isLock()) {
			// The auto-unlock flag must be set before lockInit, because setAutoUnLock only records
			// while lock is still true.
			if (lockedBoutCount + 1 == this.lockBout) {
				setAutoUnLock(true);
				lockInit();
			}

		}

		if (isAdccskill()) {
			if (adccskillBoutCount + 1 == this.adccskillBout) {
				initAdcc();
			}
		}

		if (isLuan()) {
			if (luanedBoutCount + 1 == this.luanBout) {
				luanInit();
			}

		}

		if (isSmcgLock()) {
			if (smcglockedBoutCount + 1 == this.smcglockBout) {
				smcgInit();
			}
		}

		if (isGrjtskill()) {
			if (grjtskillBoutCount + 1 == this.grjtskillBout) {
				initGrjt();
			}
		}

		isHtmd_attacker();
		if (wgjdskill != null) {
			for (int i = 0; i < wgjdskill.size(); i++) {
				WgjdBean b = (WgjdBean) wgjdskill.elementAt(i);
				// Drops entries whose next round would go past lastBout. The i-- keeps the index
				// on the element that shifts into the freed slot.
				if (b.getDoneBoutCount() + 1 > b.getLastBout()) {

					wgjdskill.removeElementAt(i);
					i--;
				}
			}

			if (wgjdskill.size() == 0) {
				// Going back to null keeps isWgjd and getWgjdHurtHp consistent with "no entries".
				wgjdskill = null;
			}

		}

		/**
		 * 技能加成回合为零的时候还原技能效果
		 */
		if (skillApMulLastBout - 1 == 0) {
			initLbwb();
		}
	}

	/**
	 * 技能加成回合减一
	 */
	public void descreateSkillApMulLastBout() {
		// Only decrements while positive, so it never goes below 0. The skill bonuses are cleared
		// on the call that brings it to 0.
		if (skillApMulLastBout > 0) {
			skillApMulLastBout--;

			if (skillApMulLastBout == 0) {
				initLbwb();
			}

		}
	}

	/**
	 * Clears the SP and AP multipliers, the skill parts of mzl, wlbjl, fzl and zml, and useSkill7.
	 * skillHpMul and skillMpMul are left as they are.
	 */
	public void initLbwb() {
		this.skillSpMul = 0;
		this.skillApMul = 0;
		this.mzl_skill = 0;
		this.wlbjl_skill = 0;
		this.fzl_skill = 0;
		this.zml_skill = 0;
		this.useSkill7 = false;
	}

	public String getName() {
		return sprite.getName();
	}

	public int getRoletype() {
		return sprite.getRoletype();
	}

	public int getBaseRoletype() {
		return sprite.getBaseRoletype();
	}

	public int getExp() {
		return sprite.getExp();
	}

	public int getLvl() {
		return sprite.getLvl();
	}

	public int getHp() {
		return sprite.getHp();
	}

	public int getMp() {
		return sprite.getMp();
	}

	public int getAp() {
		return sprite.getAp();
	}

	public int getSpouse() {
		return this.spouse;
	}

	public int getSp() {
		// Example: sp 100 and skillSpMul 1.5 give 150; the cast truncates any fraction.
		int ll = sprite.getSp();
		if (skillSpMul > 0) {
			ll = (int) (this.sprite.getSp() * skillSpMul);

		}
		return ll;
	}

	public int getDf() {
		// With sprite df 40, mulDf 2 and df_skill 5 this gives 2*40+5 = 85; with mulDf 0 it gives
		// 40+5 = 45.
		int d = sprite.getMulDf() > 0 ? (sprite.getMulDf() * sprite.getDf())
				+ df_skill : sprite.getDf() + df_skill;
		return d;
	}

	public int getHonour() {

		return this.honour;
	}

	public void setHonour(int honour) {

		this.honour = honour;
	}

	public void descreateMp(int descreateV) {
		// MP is not reduced for AI NPCs; for others it is floored at 0.
		if (!this.getSprite().isAiNpc()) {
			sprite.setMp(sprite.getMp() - descreateV);
			if (sprite.getMp() < 0) {
				sprite.setMp(0);
			}
		}

	}

	public void descreateHp(int descreateV) {
		// Any positive damage breaks the lock. Unlike the timed paths, the auto-unlock flag is not
		// set here.
		if (isLock()) {
			if (descreateV > 0) {
				lockInit();
			}
		}
		sprite.setHp(sprite.getHp() - descreateV);
		// Records the full damage even when HP is clipped, so 15 damage at 10 HP stores -15.
		this.lastdesHp += -(descreateV);
		// Pending htmd entries are dropped only when HP went below zero. Exactly 10 damage at 10
		// HP leaves HP at 0 and keeps them.
		if (sprite.getHp() < 0) {
			sprite.setHp(0);
			htmdSkill = null;
		}
	}

	public void setHpFull() {
		sprite.setHp(sprite.getHp_max());
	}

	public void setMpFull() {
		sprite.setMp(sprite.getMp_max());
	}

	/**
	 * Adds MP and then caps it at the sprite's maximum.
	 */
	public void increateMp(int increateV) {

		sprite.setMp(sprite.getMp() + increateV);
		if (sprite.getMp() > sprite.getMp_max()) {
			sprite.setMp(sprite.getMp_max());
		}

	}

	public void increateOnePkFlag() {
		// Increments and decrements keep pk_flag within -5..5; setPk_flag sets it directly without
		// these limits.
		this.pk_flag++;
		if (this.pk_flag > 5) {
			this.pk_flag = 5;
		}

	}

	public void descreateOnePkFlag() {
		this.pk_flag--;
		if (this.pk_flag < -5) {
			this.pk_flag = -5;
		}

	}

	public void increateHp(int increateV) {

		sprite.setHp(sprite.getHp() + increateV);

		// The full heal is recorded before the cap, so healing 50 with 20 missing still adds +50.
		this.lastdesHp += increateV;

		if (sprite.getHp() > sprite.getHp_max()) {
			sprite.setHp(sprite.getHp_max());
		}

	}

	public void setHp(int v) {
		sprite.setHp(v);
	}

	public void setHpZero() {
		setHp(0);
	}

	public void increateExp(int increateExp) {
		// Experience is only gained below level 100.
		if (this.getLvl() < 100) {
			sprite.setExp(sprite.getExp() + increateExp);
		}

	}

	public void descreateExp(int descreateV) {
		loseExp += descreateV;
		sprite.setExp(sprite.getExp() - descreateV);
		if (sprite.getExp() < 0) {
			sprite.setExp(0);
		}

	}

	public int getLoseExp() {

		return loseExp;
	}

	public int getAttType() {
		return attType;
	}

	public int getAttId() {
		return attId;
	}

	public void setFlee(boolean flee) {
		this.flee = flee;
	}

	public void setSkillIncrAp(float skillApMul) {
		this.skillApMul = skillApMul;
	}

	public void setSkillIncrHp(float skillHpMul) {
		this.skillHpMul = skillHpMul;
	}

	public void setSkillIncrMp(float skillMpMul) {
		this.skillMpMul = skillMpMul;
	}

	public void setSkillIncrSp(float skillSpMul) {
		this.skillSpMul = skillSpMul;
	}

	public void setZml_skill(float zml_skill) {
		this.zml_skill = zml_skill;
	}

	public void setZml(float zml) {
		this.zml = zml;
	}

	public void setWlbjl_skill(float wlbjl_skill) {
		this.wlbjl_skill = wlbjl_skill;
	}

	public void incWlbjl_arming(float wlbjl_arming) {
		this.wlbjl_arming += wlbjl_arming;
	}

	public void setWlbjl(float wlbjl) {
		this.wlbjl = wlbjl;
	}

	public void setMzl_skill(float mzl_skill) {
		this.mzl_skill = mzl_skill;
	}

	public void incMzl_arming(float mzl_arming) {
		this.mzl_arming += mzl_arming;
	}

	public void setMzl(float mzl) {
		this.mzl = mzl;
	}

	public void setLjl_skill(float ljl_skill) {
		this.ljl_skill = ljl_skill;
	}

	public void incLjl_arming(float ljl_arming) {
		this.ljl_arming += ljl_arming;
	}

	public void setLjl(float ljl) {
		this.ljl = ljl;
	}

	public void setKyh_skill(float kyh_skill) {
		this.kyh_skill = kyh_skill;
	}

	public void incKyh_arming(float kyh_arming) {
		this.kyh_arming += kyh_arming;
	}

	public void setKyh(float kyh) {
		this.kyh = kyh;
	}

	public void setKxhp_skill(float kxhp_skill) {
		this.kxhp_skill = kxhp_skill;
	}

	public void incKxhp_arming(float kxhp_arming) {
		this.kxhp_arming += kxhp_arming;
	}

	public void setKxhp(float kxhp) {
		this.kxhp = kxhp;
	}

	public void setKwldj_skill(float kwldj_skill) {
		this.kwldj_skill = kwldj_skill;
	}

	public void incKwldj_arming(float kwldj_arming) {
		this.kwldj_arming += kwldj_arming;
	}

	public void setKwldj(float kwldj) {
		this.kwldj = kwldj;
	}

	public void setKwk_skill(float kwk_skill) {
		this.kwk_skill = kwk_skill;
	}

	public void incKwk_arming(float kwk_arming) {
		this.kwk_arming += kwk_arming;
	}

	public void setKwk(float kwk) {
		this.kwk = kwk;
	}

	public void setKwb_skill(float kwb_skill) {
		this.kwb_skill = kwb_skill;
	}

	public void incKwb_arming(float kwb_arming) {
		this.kwb_arming += kwb_arming;
	}

	public void setKwb(float kwb) {
		this.kwb = kwb;
	}

	public void setKrl_skill(float krl_skill) {
		this.krl_skill = krl_skill;
	}

	public void incKrl_arming(float krl_arming) {
		this.krl_arming += krl_arming;
	}

	public void setKrl(float krl) {
		this.krl = krl;
	}

	public void setKfs_skill(float kfs_skill) {
		this.kfs_skill = kfs_skill;
	}

	public void incKfs_arming(float kfs_arming) {
		this.kfs_arming += kfs_arming;
	}

	public void setKfs(float kfs) {
		this.kfs = kfs;
	}

	public void setKfjn_skill(float kfjn_skill) {
		this.kfjn_skill = kfjn_skill;
	}

	public void incKfjn_arming(float kfjn_arming) {
		this.kfjn_arming += kfjn_arming;
	}

	public void setKfjn(float kfjn) {
		this.kfjn = kfjn;
	}

	public void setKd_skill(float kd_skill) {
		this.kd_skill = kd_skill;
	}

	public void incKd_arming(float kd_arming) {
		this.kd_arming += kd_arming;
	}

	public void incKll_arming(float kll_arming) {
		this.kll_arming += kll_arming;
	}

	public void setKd(float kd) {
		this.kd = kd;
	}

	public void setFzl_skill(float fzl_skill) {
		this.fzl_skill = fzl_skill;
	}

	public void incFzl_arming(float fzl_arming) {
		this.fzl_arming += fzl_arming;
	}

	public void setFzl(float fzl) {
		this.fzl = fzl;
	}

	public void setFsbjl_skill(float fsbjl_skill) {
		this.fsbjl_skill = fsbjl_skill;
	}

	public void incFsbjl_arming(float fsbjl_arming) {
		this.fsbjl_arming += fsbjl_arming;
	}

	public void setFsbjl(float fsbjl) {
		this.fsbjl = fsbjl;
	}

	public void setFjl_skill(float fjl_skill) {
		this.fjl_skill = fjl_skill;
	}

	public void incFjl_arming(float fjl_arming) {
		this.fjl_arming += fjl_arming;
	}

	public void incZml_arming(float zml_arming) {
		this.zml_arming += zml_arming;
	}

	public void setFjl(float fjl) {

		this.fjl = fjl;
	}

	public void setDsl_skill(float dsl_skill) {

		this.dsl_skill = dsl_skill;
	}

	public void incDsl_arming(float dsl_arming) {

		this.dsl_arming += dsl_arming;
	}

	public void setDsl(float dsl) {
		this.dsl = dsl;
	}

	public void setAttId(int attId) {
		this.attId = attId;
	}

	public void setAttType(int attType) {
		this.attType = attType;
	}

	public void setAttObject(int attObject) {
		this.attObject = attObject;
	}

	public void setIncMoney(int incMoney) {
		this.incMoney = incMoney;
	}

	public void setCortegeid(int cortegeid) {

		this.cortegeid = cortegeid;
	}

	public void setAttObjectType(int attObjectType) {

		this.attObjectType = attObjectType;
	}

	public void setFight(boolean fight) {

		this.fight = fight;
	}

	public void setMasterId(int masterId) {

		this.masterId = masterId;
	}

	public void setMqd(int mqd) {
		this.mqd = mqd;
	}

	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}

	public int getWgjdHurtHp() {
		// Sum of hurtHp over all active entries; 0 when there are none.
		int v = 0;
		if (wgjdskill != null) {
			for (int i = 0; i < wgjdskill.size(); i++) {
				WgjdBean b = (WgjdBean) wgjdskill.elementAt(i);
				v += b.getHurtHp();
			}
			return v;
		}

		return v;
	}

	public boolean isWgjd() {
		return wgjdskill != null;
	}

	/**
	 * Advances each entry by one round and then removes entries whose done count now exceeds
	 * lastBout. With lastBout 2, an entry is removed on its third call.
	 */
	public void increateWgjdCount() {
		if (wgjdskill != null) {
			for (int i = 0; i < wgjdskill.size(); i++) {
				WgjdBean b = (WgjdBean) wgjdskill.elementAt(i);
				b.increateDoneBoutCount();
				if (b.getDoneBoutCount() > b.getLastBout()) {

					wgjdskill.removeElementAt(i);
					i--;
				}
			}

			if (wgjdskill.size() == 0) {
				wgjdskill = null;
			}

		}

	}

	/**
	 * Each call adds a separate entry, so several effects stack and are summed by getWgjdHurtHp.
	 */
	public void setWgjd(int hurtV, int lastBout) {
		if (wgjdskill == null) {
			wgjdskill = new Vector();
		}

		wgjdskill.addElement(new WgjdBean(hurtV,lastBout));
	}

	/**
	 * Turning this lock on clears luan and the other lock. setAutoUnLock runs before lockInit so a
	 * cleared lock is still reported. Passing false only changes the flag; smcgInit does the full
	 * reset.
	 */
	public void setSmcgLock(boolean lock) {
		if (lock) {
			setAutoUnLock(true);
			luanInit();
			lockInit();
		}
		this.smcglock = lock;

	}

	/**
	 * Setting a new length also restarts the rounds-done count.
	 */
	public void setSmcgLockBout(int skill5lock) {

		this.smcglockBout = skill5lock;
		smcglockedBoutCount = 0;
	}

	/**
	 * Only sets the flag; setLockBout resets the count.
	 */
	public void setLock(boolean skill8lock) {

		this.lock = skill8lock;
	}

	public void setLockBout(int skill8lockBout) {

		this.lockBout = skill8lockBout;
		this.lockedBoutCount = 0;
	}

	public void setLuanBout(int luanBout) {

		this.luanBout = luanBout;
		this.luanedBoutCount = 0;
	}

	public void setMulDf(int mulDf) {

		sprite.setMulDf(mulDf);
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public void setObjectSide(int objectSide) {
		sprite.setFightSide(objectSide);
	}

	public void setNpcsort(int npcsort) {

		this.npcsort = npcsort;
	}

	public void setSkillApMulLastBout(int skillApMulLastBout) {
		this.skillApMulLastBout = skillApMulLastBout;
	}

	public void setUseSkill7(boolean useSkill7) {

		this.useSkill7 = useSkill7;
	}

	/**
	 * Same exclusion as setSmcgLock: turning luan on clears both locks. luanInit calls this with
	 * false, which does not recurse.
	 */
	public void setLuan(boolean luan) {
		if (luan) {
			setAutoUnLock(true);
			smcgInit();
			lockInit();
		}

		this.luan = luan;
	}

	public void setSxjl(float sxjl) {

		this.sxjl = sxjl;
	}

	public void setHdwlsxjl(float hdwlsxjl) {
		this.hdwlsxjl = hdwlsxjl;
	}

	public void setKll(float kll) {

		this.kll = kll;
	}

	public void setKll_skill(float kll_skill) {

		this.kll_skill = kll_skill;
	}

	public void setNpcSkillList(Skill[] npcSkillList) {

		this.npcSkillList = npcSkillList;
	}

	public void setDf_skill(int df_skill) {

		this.df_skill = df_skill;
	}

	public void setGrjtskill(boolean grjtskill) {
		this.grjtskill = grjtskill;
	}

	public void setGrjtskillBout(int grjtskillBout) {

		this.grjtskillBout = grjtskillBout;
		this.grjtskillBoutCount = 0;
	}

	public void setGrjtskillBoutCount(int grjtskillBoutCount) {

		this.grjtskillBoutCount = grjtskillBoutCount;
	}

	/**
	 * @param htmd_main_subject
	 *            the htmd_main_subject to set
	 */
	public void setHtmd_main_subject(boolean htmd_main_subject) {
		this.htmd_main_subject = htmd_main_subject;
	}

	/**
	 * @param attacked
	 *            the attacked to set
	 */
	public void setAttacked(boolean attacked) {
		this.attacked = attacked;
	}

	/**
	 * @param pk_flag
	 *            the pk_flag to set
	 */
	public void setPk_flag(int pk_flag) {
		this.pk_flag = pk_flag;
	}

	/**
	 * @param spouse
	 *            the spouse to set
	 */
	public void setSpouse(int spouse) {
		this.spouse = spouse;
	}

	/**
	 * @param fightBout
	 *            the fightBout to set
	 */
	public void setFightBout(PlayerVsNpcBout fightBout) {
		this.fightBout = fightBout;
	}

	/**
	 * @param lj_count_arming
	 *            the lj_count_arming to set
	 */
	public void setLj_count_arming(int lj_count_arming) {
		this.lj_count_arming = lj_count_arming;
	}

	public void setAdccskill(boolean adccskill) {

		this.adccskill = adccskill;
	}

	/**
	 * Adds to the current length rather than replacing it; only initAdcc puts it back to 0.
	 */
	public void setAdccskillBout(int adccskillBout) {

		this.adccskillBout += adccskillBout;
	}

	/**
	 * @param changeCortegeIndex
	 *            the changeCortegeIndex to set
	 */
	public void setChangeCortegeIndex(int changeCortegeIndex) {
		this.changeCortegeIndex = changeCortegeIndex;
	}

	/**
	 * @param dsl_site
	 *            the dsl_site to set
	 */
	public void setDsl_site(float dsl_site) {
		this.dsl_site = dsl_site;
	}

	/**
	 * @param fjl_site
	 *            the fjl_site to set
	 */
	public void setFjl_site(float fjl_site) {
		this.fjl_site = fjl_site;
	}

	/**
	 * @param fsbjl_site
	 *            the fsbjl_site to set
	 */
	public void setFsbjl_site(float fsbjl_site) {
		this.fsbjl_site = fsbjl_site;
	}

	/**
	 * @param fzl_site
	 *            the fzl_site to set
	 */
	public void setFzl_site(float fzl_site) {
		this.fzl_site = fzl_site;
	}

	/**
	 * @param wlbjl_site
	 *            the wlbjl_site to set
	 */
	public void setWlbjl_site(float wlbjl_site) {
		this.wlbjl_site = wlbjl_site;
	}

	/**
	 * @param zml_site
	 *            the zml_site to set
	 */
	public void setZml_site(float zml_site) {
		this.zml_site = zml_site;
	}

	/**
	 * @param mzl_site
	 *            the mzl_site to set
	 */
	public void setMzl_site(float mzl_site) {
		this.mzl_site = mzl_site;
	}

	/**
	 * @param ljl_site
	 *            the ljl_site to set
	 */
	public void setLjl_site(float ljl_site) {
		this.ljl_site = ljl_site;
	}

	/**
	 * Only records while lock is true, so callers must call this before lockInit clears the lock.
	 */
	public void setAutoUnLock(boolean isAutoUnLock) {
		if (lock) {

			this.isAutoUnLock = isAutoUnLock;
		}
	}

	public void setAutoAttack(boolean autoAttack) {
		this.sprite.setAutoAttack(autoAttack);
	}

	public void setObjectIndex(int objectIndex) {
		this.sprite.setObjectIndex(objectIndex);
	}

	/**
	 * @return the htmd_main_subject
	 */
	public boolean isHtmd_main_subject() {
		return htmd_main_subject;
	}

	public void setSmcgsxjl(float smcgsxjl) {
		this.smcgSxjl = smcgsxjl;

	}

	/**
	 * Keeps the first nonzero id given; later changes update only cortegeid.
	 */
	public void changeCortegeid(int cortegeid) {
		if (this.firstCortegeid == 0) {

			this.firstCortegeid = cortegeid;
		}
		this.cortegeid = cortegeid;

	}

	/**
	 * When the count reaches luanBout the state ends; otherwise a release roll is made.
	 */
	public void increateLuanedBoutCount() {
		this.luanedBoutCount++;
		if (luanedBoutCount >= luanBout) {
			luanInit();
		} else {
			this.luanSxjl();
		}
	}

	/**
	 * 眩晕属性解开
	 */
	public void luanSxjl() {
		// Chance in percent is (krl total + sxjl) * 100. For krl 0.2 and sxjl 0.1 that gives 30,
		// and the state ends when the random roll is at most 30.
		int a = Tools.floatToint((this.getKrl() + sxjl) * 100);

		int temp = Tools.getRandomInt(100);
		if (temp <= a) {
			luanInit();
		}
	}

	/**
	 * 眩晕初始化
	 */
	public void luanInit() {

		setLuan(false);
		luanBout = 0;
		setSxjl(0f);
		luanedBoutCount = 0;
	}

	/**
	 * Uses a strict >, so with grjtskillBout 2 the state ends on the third call, one call later
	 * than the luan and lock counters.
	 */
	public void increateGrjtBoutCount() {
		this.grjtskillBoutCount++;
		if (grjtskillBoutCount > grjtskillBout) {
			initGrjt();
		}
	}

	/**
	 * 技能回合结束后初始化相关属性
	 */
	private void initGrjt() {
		grjtskill = false;
		grjtskillBoutCount = 0;
		grjtskillBout = 0;
		this.setKwldj_skill(0);
		this.setKrl_skill(0);
		this.setKwk_skill(0);
		this.setKfjn_skill(0);
		this.setKfs_skill(0);
		this.setKyh_skill(0);
		this.setKll_skill(0);
		this.setKd_skill(0);
		this.setDf_skill(0);
	}

	/**
	 * Ends the lock at its length; otherwise it rolls a release chance through smcgSxjl.
	 */
	public void increateSmcgLockedBoutCount() {
		this.smcglockedBoutCount++;
		if (smcglockedBoutCount >= smcglockBout) {
			smcgInit();
		} else {
			this.smcgSxjl();
		}

	}

	/**
	 * 冰冻属性解开
	 */
	public void smcgSxjl() {
		// Uses the capped kfjn total plus smcgSxjl. For 0.25 + 0.05 the threshold is 30.
		int a = Tools.floatToint((this.getKfjn() + smcgSxjl) * 100);
		int temp = Tools.getRandomInt(100);
		if (temp <= a) {
			smcgInit();
		}
	}

	public void smcgInit() {
		setSmcgLock(false);
		smcglockBout = 0;
		setSmcgsxjl(0f);
		smcglockedBoutCount = 0;
	}

	/**
	 * At its length the lock ends and is flagged for auto-unlock; otherwise hdwlSxjl rolls.
	 */
	public void increateLockedBoutCount() {
		this.lockedBoutCount++;
		if (lockedBoutCount >= lockBout) {
			setAutoUnLock(true);
			lockInit();
		} else {
			this.hdwlSxjl();
		}

	}

	/**
	 * Clears the flag, the length, the release bonus and the count. It does not set the
	 * auto-unlock flag itself.
	 */
	public void lockInit() {
		setLock(false);
		lockBout = 0;
		setHdwlsxjl(0f);
		lockedBoutCount = 0;
	}

	/**
	 * 锁定状态解开几率
	 */
	public void hdwlSxjl() {
		// Same kfjn-based roll as smcgSxjl, using hdwlsxjl as the bonus.
		int a = Tools.floatToint((this.getKfjn() + hdwlsxjl) * 100);
		int temp = Tools.getRandomInt(100);
		if (temp <= a) {
			setAutoUnLock(true);
			lockInit();
		}
	}

	public void desreateMqd(int desV) {
		// mqd is floored at 0.
		mqd -= desV;
		if (mqd < 0) {
			mqd = 0;
		}
	}

	public void increateMqd(int increV) {
		// mqd is capped at 200000; for example 199990 + 20 gives 200000.
		if (mqd + increV > 200000) {
			mqd = 200000;
		} else {
			mqd += increV;
		}

	}

	public void increateSkillUseCount(Skill skill) {
		// Creates a Counter on the first use of a skill id and increments the existing one after
		// that.
		if (skillCounter.containsKey(Tools.toInteger(skill.getId()))) {
			Counter a = (Counter) (skillCounter.get(Tools.toInteger(skill
					.getId())));
			a.increateCount(1);
		} else {
			Counter a = new Counter(skill.getId());
			a.increateCount(1);
			skillCounter.put(Tools.toInteger(skill.getId()), a);
		}

	}

	public int getSkillUseCount(int skill) {

		// Returns 0 for a skill that was never used.
		return skillCounter.containsKey(Tools.toInteger(skill)) ? ((Counter) (skillCounter.get(Tools.toInteger(skill))))
				.getCount() : 0;
	}

	public boolean isAlive() {

		// Real HP is used here; isAliveTemp checks the snapshot taken in the constructor or set
		// later.
		return this.sprite.getHp() > 0;
	}

	public boolean isAliveTemp() {
		return sprite.getTempHp() > 0;
	}

	public Enumeration getSkillList() {
		return skillCounter.elements();
	}

	/**
	 * @return the bout
	 */
	public int getBout() {
		return bout;
	}

	public int getMaxMp() {

		return sprite.getMp_max();
	}

	public int getMaxHp() {
		return sprite.getHp_max();
	}

	public boolean isFlee() {
		return flee;
	}

	public float getDsl() {
		// The four parts are summed with no upper cap, unlike the resistance getters below.
		return this.dsl + this.dsl_arming + this.dsl_skill + this.dsl_site;
	}

	public float getFjl() {
		return this.fjl + this.fjl_arming + this.fjl_skill + this.fjl_site;
	}

	public float getFzl() {
		return this.fzl + this.fzl_arming + fzl_skill + this.fzl_site;
	}

	public float getKd() {
		// Resistance totals are capped at 1.0: 0.6 + 0.3 + 0.2 = 1.1 returns 1.0. There is no
		// lower bound, and no site part is added.
		return kd + kd_arming + kd_skill > 1.0f ? 1.0f : kd + kd_arming
				+ kd_skill;
	}

	public float getKfjn() {
		return kfjn + kfjn_arming + kfjn_skill > 1.0f ? 1.0f : kfjn
				+ kfjn_arming + kfjn_skill;
	}

	public float getKll() {
		return kll + kll_arming + kll_skill > 1.0f ? 1.0f : kll + kll_arming
				+ kll_skill;
	}

	public float getKfs() {
		return kfs + kfs_arming + kfs_skill > 1.0f ? 1.0f : kfs + kfs_arming
				+ kfs_skill;
	}

	public float getKrl() {
		return krl + krl_arming + krl_skill > 1.0f ? 1.0f : krl + krl_arming
				+ krl_skill;
	}

	public float getKwb() {
		return kwb + kwb_arming + kwb_skill > 1.0f ? 1.0f : kwb + kwb_arming
				+ kwb_skill;
	}

	public float getKwk() {
		return kwk + kwk_arming + kwk_skill > 1.0f ? 1.0f : kwk + kwk_arming
				+ kwk_skill;
	}

	public float getKwldj() {
		return kwldj + kwldj_arming + kwldj_skill > 1.0f ? 1.0f : kwldj
				+ kwldj_arming + kwldj_skill;
	}

	public float getKxhp() {
		return kxhp + kxhp_arming + kxhp_skill > 1.0f ? 1.0f : kxhp
				+ kxhp_arming + kxhp_skill;
	}

	public float getKyh() {
		return kyh + kyh_arming + kyh_skill > 1.0f ? 1.0f : kyh + kyh_arming
				+ kyh_skill;
	}

	public float getLjl() {

		// Base, equipment, skill and site parts are summed with no cap.
		return this.ljl + this.ljl_arming + this.ljl_skill + this.ljl_site;
	}

	public float getMzl() {

		return this.mzl + this.mzl_arming + this.mzl_skill + this.mzl_site;
	}

	public float getWlbjl() {
		return this.wlbjl + this.wlbjl_arming + this.wlbjl_skill
				+ this.wlbjl_site;
	}

	public float getZml() {
		return this.zml + this.zml_arming + this.zml_skill + this.zml_site;
	}

	public float getFsbjl() {
		return this.fsbjl + this.fsbjl_arming + this.fsbjl_skill
				+ this.fsbjl_site;
	}

	public float getSkillSpMul() {
		return skillSpMul;
	}

	public float getSkillMpMul() {
		return skillMpMul;
	}

	public float getSkillHpMul() {
		return skillHpMul;
	}

	public float getSkillApMul() {
		return skillApMul;
	}

	public int getAttObject() {

		return attObject;
	}

	public int getIncMoney() {

		return incMoney;
	}

	public int getCortegeid() {

		return cortegeid;
	}

	public int getObjectType() {

		return objectType;
	}

	public int getAttObjectType() {

		return attObjectType;
	}

	public boolean isFight() {
		return fight;
	}

	public int getMasterId() {

		return masterId;
	}

	public int getMqd() {

		return mqd;
	}

	public String getMasterName() {

		return masterName;
	}

	public boolean isSmcgLock() {

		return smcglock;
	}

	public int getSmcgLockBout() {

		return smcglockBout;
	}

	public boolean isLock() {
		return lock;
	}

	public int getLockBout() {

		return lockBout;
	}

	public int getLuanedBoutCount() {

		return luanedBoutCount;
	}

	public int getSmcgLockedBoutCount() {

		return smcglockedBoutCount;
	}

	public int getLockedBoutCount() {

		return lockedBoutCount;
	}

	public int getFirstCortegeid() {

		return firstCortegeid;
	}

	public boolean isDelete() {
		return delete;
	}

	public int getObjectSide() {

		return sprite.getFightSide();
	}

	public void clearLastdesHp() {

		this.lastdesHp = 0;
	}

	public int getNpcsort() {

		return this.npcsort;
	}

	public boolean isUseSkill7() {

		return useSkill7;
	}

	public boolean isLuan() {

		return luan;
	}

	public float getSxjl() {

		return sxjl;
	}

	public float getHdwlsxjl() {
		return hdwlsxjl;
	}

	public Skill[] getNpcSkillList() {

		return this.npcSkillList;
	}

	public int getDf_skill() {

		return this.df_skill;
	}

	public boolean isGrjtskill() {

		return grjtskill;
	}

	public int getGrjtskillBout() {

		return grjtskillBout;
	}

	public int getGrjtskillBoutCount() {

		return grjtskillBoutCount;
	}

	/**
	 * @return the attacked
	 */
	public boolean isAttacked() {
		return attacked;
	}

	/**
	 * @return the pk_flag
	 */
	public int getPk_flag() {
		return pk_flag;
	}

	/**
	 * @return the fightBout
	 */
	public PlayerVsNpcBout getFightBout() {
		return fightBout;
	}

	/**
	 * @return the lj_count_arming
	 */
	public int getLj_count_arming() {
		return lj_count_arming;
	}

	public boolean isAdccskill() {

		return adccskill;
	}

	public int getAdccskillBout() {

		return this.adccskillBout;
	}

	/**
	 * @return the changeCortegeIndex
	 */
	public int getChangeCortegeIndex() {
		return changeCortegeIndex;
	}

	/**
	 * Read-once flag: returns 1 and clears it, so a second call returns 0 until the flag is set
	 * again.
	 */
	public int getAutoUnLock() {
		int i = 0;
		if (isAutoUnLock) {

			isAutoUnLock = false;
			i = 1;
		}

		return i;
	}

	/**
	 * @return the autoAttack
	 */
	public boolean isAutoAttack() {
		return sprite.isAutoAttack();
	}

	/**
	 * @return the objectIndex
	 */
	public int getObjectIndex() {
		return sprite.getObjectIndex();
	}

	public float getSmcgsxjl() {

		return this.smcgSxjl;
	}

	/**
	 * @return the lastdesHp
	 */
	public String getLastdesHp() {
		// Formats the net change: -15 becomes "-15", 20 becomes "+20", and 0 becomes an empty
		// string.
		return this.lastdesHp < 0 ? this.lastdesHp + "" : this.lastdesHp > 0 ? "+"
				+ this.lastdesHp : "";
	}

	/**
	 * Each call queues a new entry; the list is created on first use.
	 */
	public void setHtmdSkillAttacker(int main_subject_hurt,
			int other_subject_hurt, int main_subject_index) {
		if (htmdSkill == null) {

			htmdSkill = new Vector();
		}

		htmdSkill.addElement(new HtmdSkillBean(main_subject_hurt,
				other_subject_hurt, main_subject_index));
	}

	public boolean isHtmd_attacker() {

		return this.htmdSkill != null;
	}

	/**
	 * Returns the first started entry, or null when none has started or the list is null.
	 */
	public HtmdSkillBean getHtmdSkillStart() {
		if (htmdSkill != null) {
			for (int i = 0; i < htmdSkill.size(); i++) {
				HtmdSkillBean b = (HtmdSkillBean) htmdSkill.elementAt(i);
				if (b != null) {
					if (b.isStart()) {

						return b;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Strict >, so the state lasts one call longer than its length before initAdcc runs.
	 */
	public void increateAdccBoutCount() {
		this.adccskillBoutCount++;
		if (adccskillBoutCount > this.adccskillBout) {
			initAdcc();
		}
	}

	private void initAdcc() {
		adccskillBoutCount = 0;
		adccskillBout = 0;
		adccskill = false;
	}

	/**
	 * Entries not yet started count up and are marked started once their count reaches 3. An entry
	 * already started when this runs is removed, so it can be read from getHtmdSkillStart until
	 * the next call.
	 */
	public void increateHtmdSkillBoutCount() {

		if (htmdSkill != null) {
			for (int i = 0; i < htmdSkill.size(); i++) {
				HtmdSkillBean b = (HtmdSkillBean) htmdSkill.elementAt(i);
				if (b != null) {
					if (!b.isStart()) {
						b.increateBoutCount();
						if (b.getBout_count() >= 3) {
							b.setStart(true);
						}

					} else {
						htmdSkill.removeElementAt(i);
						i--;
					}
				}
			}

			// Goes back to null when empty, which isHtmd_attacker relies on.
			if (htmdSkill.size() == 0) {
				htmdSkill = null;
			}

		}
	}

	/**
	 * Only advances the round number; status counters are advanced through their own increase
	 * methods.
	 */
	public void nextBout() {
		bout++;
	}

	public boolean isPlayer() {

		return objectType == FightAtt.PLAYER;
	}

}
