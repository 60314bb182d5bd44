package jallano.obj;

/**
 * <p>
 * Description: 装备实体类 装备实际数据
 * </p>
 * 
 */
public class Arming extends ObjectSG {
	/**
	 * Passes kind 9 to ObjectSG and fixes the count at 1, so every equipment piece is a single
	 * item.
	 */
	public Arming() {
		super(9);
		super.setHasNum(1);
	}
	
	private int buildObjectId;	//仓库中的表id基址
	/**
	 * Same array reference as given to setXqStone; its length is not checked against xqk.
	 */
	private Stone[] xqStone ;	//镶嵌的宝石

	public void setBuildObjectId(int buildObjectId) {
		this.buildObjectId = buildObjectId;
	}

	public int getBuildObjectId() {
		return buildObjectId;
	}

	private int roleType = 0; // 0物理 1谋略

	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}

	public int getRoleType() {
		return roleType;
	}

	private int type_id = 0; // 装备类别id

	public void setTypeId(int type_id) {
		this.type_id = type_id;
	}

	public int getTypeId() {
		return type_id;
	}

	/**
	 * Meaning of each slot number is listed here; code elsewhere relies on these values.
	 */
	private int class_id = 0; // 装备部位 0头盔 1衣服 2鞋子 3武器1 4饰品1 5饰品2 6武器2 7饰品3 8坐骑

	private int base_id = 0; // 装备唯一id

	private int n_qx = 0; // 武将需求等级

	private int n_jl = 0; // 武将气需求

	private int n_ll = 0; // 武将力需求

	private int n_mj = 0; // 武将敏需求

	private int n_level = 0; // 装备评分 等级

	private int k_wl = 0; // 物伤抗性

	private int k_xj = 0; // 刃伤抗性

	private int k_suo = 0; // 封技抗性

	private int k_luan = 0; // 混乱抗性

	private int k_wei = 0; // 危机抗性

	private int k_sha = 0; // 减速抗性

	private int k_yao = 0; // 妖术抗性

	private int k_du = 0; // 中毒抗性

	private int k_ll = 0; // 灵力抗性

	private int ap = 0; // 物攻

	private int df = 0; // 防御

	private int hp = 0; // 增加hp上限

	private int mp = 0; // 增加mp上限

	private int sp = 0; // 增加斗气上限

	private int a_qx = 0; // 增加武将气

	private int a_jl = 0; // 增加武将力

	private int a_ll = 0; // 增加武将灵力

	private int a_mj = 0; // 增加武将敏捷

	private int r_mz = 0; // 命中率

	/**
	 * Other rate fields are turned into floats by dividing by 100, e.g. r_mz 1550 gives 15.5; r_lj
	 * has no float getter.
	 */
	private int r_lj = 0; // 连击率 0-10000

	private int r_bj = 0; // 暴击率

	private int r_fj = 0; // 反击率

	private int r_zm = 0; // 重生率

	private int r_mf = 0; // 敏捷概率

	private int r_fz = 0; // 反震概率

	private int r_hb = 0; // 闪避概率

	private int lj_count = 0;// 追加连击次数

	private int state = 0; // 状态：0装备中，1仓库中

	private int xqk = 0; // 镶嵌孔数(0-10)

	/**
	 * Three states, with 2 meaning unlocked, so 0 is not the "no lock" default even though fields
	 * start at 0.
	 */
	private int is_lock = 0; // 锁定状态 0金币锁定 1元宝锁定 2未锁定

	public void setIs_lock(int is_lock) {
		this.is_lock = is_lock;
	}

	public void setLj_count(int lj_count) {
		this.lj_count = lj_count;
	}

	public int getIs_lock() {
		return is_lock;
	}

	public int getLj_count() {
		return lj_count;
	}

	/**
	 * 命中率，浮点格式
	 * 
	 * @return 浮点命中率数值
	 */
	public float getR_mz_f() {
		// Rates are stored as integers scaled by 100; e.g. 1234 returns 12.34f. All the _f getters
		// below use the same scale.
		return r_mz / 100f;
	}

	/**
	 * 暴击率，浮点格式
	 * 
	 * @return 浮点暴击率数值
	 */
	public float getR_bj_f() {
		return r_bj / 100f;
	}

	/**
	 * 反击率，浮点格式
	 * 
	 * @return 浮点反击率数值
	 */
	public float getR_fj_f() {
		return r_fj / 100f;
	}

	/**
	 * 重生率，浮点格式
	 * 
	 * @return 浮点重生率数值
	 */
	public float getR_zm_f() {
		return r_zm / 100f;
	}

	/**
	 * 敏捷概率，浮点格式
	 * 
	 * @return 敏捷概率浮点数值
	 */
	public float getR_mf_f() {
		return r_mf / 100f;
	}

	/**
	 * 反震概率，浮点格式
	 * 
	 * @return 反震概率浮点数值
	 */
	public float getR_fz_f() {
		return r_fz / 100f;
	}

	/**
	 * 闪避概率，浮点格式
	 * 
	 * @return 闪避概率浮点数值
	 */
	public float getR_hb_f() {
		return r_hb / 100f;
	}

	/**
	 * 物伤抗性，浮点格式
	 * 
	 * @return 物伤抗性浮点数值
	 */
	public float getK_wl_f() {
		// Resistances use the same x100 integer storage as the rates, e.g. k_wl 500 returns 5.0f.
		return k_wl / 100f;
	}

	/**
	 * 刃伤抗性，浮点格式
	 * 
	 * @return 刃伤抗性浮点数值
	 */
	public float getK_xj_f() {
		return k_xj / 100f;
	}

	/**
	 * 封技抗性，浮点格式
	 * 
	 * @return 封技抗性浮点数值
	 */
	public float getK_suo_f() {
		return k_suo / 100f;
	}

	/**
	 * 混乱抗性，浮点格式
	 * 
	 * @return 混乱抗性浮点数值
	 */
	public float getK_luan_f() {
		return k_luan / 100f;
	}

	/**
	 * 危机抗性，浮点格式
	 * 
	 * @return 危机抗性浮点数值
	 */
	public float getK_wei_f() {
		return k_wei / 100f;
	}

	/**
	 * 减速抗性，浮点格式
	 * 
	 * @return 减速抗性浮点数值
	 */
	public float getK_sha_f() {
		return k_sha / 100f;
	}

	/**
	 * 妖术抗性，浮点格式
	 * 
	 * @return 妖术抗性浮点数值
	 */
	public float getK_yao_f() {
		return k_yao / 100f;
	}

	/**
	 * 中毒抗性，浮点格式
	 * 
	 * @return 中毒抗性浮点数值
	 */
	public float getK_du_f() {
		return k_du / 100f;
	}

	/**
	 * 灵力抗性，浮点格式
	 * 
	 * @return 灵力抗性浮点数值
	 */
	public float getK_ll_f() {
		return k_ll / 100f;
	}

	/**
	 * 增加武将力，整数格式
	 * 
	 * @return 增加武将力整数数值
	 */
	public int getA_jl() {
		return a_jl;
	}

	/**
	 * 设置增加武将力，整数格式
	 * 
	 * @param a_jl
	 *            增加武将力整数数值
	 */
	public void setA_jl(int a_jl) {
		this.a_jl = a_jl;
	}

	/**
	 * 增加武将灵力，整数格式
	 * 
	 * @return 增加武将灵力整数数值
	 */
	public int getA_ll() {
		return a_ll;
	}

	/**
	 * 设置增加武将灵力，整数格式
	 * 
	 * @param a_ll
	 *            增加武将灵力整数数值
	 */
	public void setA_ll(int a_ll) {
		this.a_ll = a_ll;
	}

	/**
	 * 增加武将敏捷，整数格式
	 * 
	 * @return 增加武将敏捷整数数值
	 */
	public int getA_mj() {
		return a_mj;
	}

	/**
	 * 设置增加武将敏捷，整数格式
	 * 
	 * @param a_mj
	 *            增加武将敏捷整数数值
	 */
	public void setA_mj(int a_mj) {
		this.a_mj = a_mj;
	}

	/**
	 * 增加武将气，整数格式
	 * 
	 * @return 增加武将气整数数值
	 */
	public int getA_qx() {
		return a_qx;
	}

	/**
	 * 设置增加武将气，整数格式
	 * 
	 * @param a_qx
	 *            增加武将气整数数值
	 */
	public void setA_qx(int a_qx) {
		this.a_qx = a_qx;
	}

	/**
	 * 装备攻击力，整数格式
	 * 
	 * @return 装备攻击力整数数值
	 */
	public int getAp() {
		return ap;
	}

	/**
	 * 设置装备攻击力，整数格式
	 * 
	 * @param ap
	 *            装备攻击力整数数值
	 */
	public void setAp(int ap) {
		this.ap = ap;
	}

	/**
	 * 装备基本ID，整数格式
	 * 
	 * @return 装备基本ID
	 */
	public int getBase_id() {
		return base_id;
	}

	/**
	 * 设置装备基本ID，整数格式
	 * 
	 * @param base_id
	 *            装备基本ID
	 */
	public void setBase_id(int base_id) {
		this.base_id = base_id;
	}

	/**
	 * 装备部位类型，整数格式
	 * 
	 * @return 装备部位的类型
	 */
	public int getClass_id() {
		return class_id;
	}

	/**
	 * 设置装备部位类型，整数格式
	 * 
	 * @param class_id
	 *            装备部位类型
	 */

	public void setClass_id(int class_id) {
		this.class_id = class_id;
	}

	/**
	 * 装备防御值，整数格式
	 * 
	 * @return 装备防御值
	 */
	public int getDf() {
		return df;
	}

	/**
	 * 设置装备防御值，整数格式
	 * 
	 * @param df
	 *            装备防御值
	 */
	public void setDf(int df) {
		this.df = df;
	}

	/**
	 * 装备HP增加值，整数格式
	 * 
	 * @return 装备HP增加值
	 */
	public int getHp() {
		return hp;
	}

	/**
	 * 设置装备HP增加值，整数格式
	 * 
	 * @param hp
	 *            装备HP增加值
	 */
	public void setHp(int hp) {
		this.hp = hp;
	}

	/**
	 * 中毒抗性，整数格式
	 * 
	 * @return 装备中毒抗性
	 */

	public int getK_du() {
		return k_du;
	}

	/**
	 * 设置中毒抗性，整数格式
	 * 
	 * @param k_du
	 *            装备中毒抗性
	 */
	public void setK_du(int k_du) {
		this.k_du = k_du;
	}

	/**
	 * 减速抗性，整数格式
	 * 
	 * @return 装备减速抗性
	 */

	public int getK_sha() {
		return k_sha;
	}

	/**
	 * 设置减速抗性，整数格式
	 * 
	 * @param k_sha
	 *            装备减速抗性
	 */
	public void setK_sha(int k_sha) {
		this.k_sha = k_sha;
	}

	/**
	 * 封技抗性，整数格式
	 * 
	 * @return 装备封技抗性
	 */

	public int getK_suo() {
		return k_suo;
	}

	/**
	 * 设置封技抗性，整数格式
	 * 
	 * @param k_suo
	 *            装备封技抗性
	 */
	public void setK_suo(int k_suo) {
		this.k_suo = k_suo;
	}

	/**
	 * 混乱抗性，整数格式
	 * 
	 * @return 装备混乱抗性
	 */

	public int getK_luan() {
		return k_luan;
	}

	/**
	 * 设置混乱抗性，整数格式
	 * 
	 * @param k_luan
	 *            装备混乱抗性
	 */

	public void setK_luan(int k_luan) {
		this.k_luan = k_luan;
	}

	/**
	 * 危机抗性，整数格式
	 * 
	 * @return 装备危机抗性
	 */

	public int getK_wei() {
		return k_wei;
	}

	/**
	 * 设置危机抗性,整数格式
	 * 
	 * @param k_wei
	 *            装备危机抗性
	 */
	public void setK_wei(int k_wei) {
		this.k_wei = k_wei;
	}

	/**
	 * 物伤抗性，整数格式
	 * 
	 * @return 装备物伤抗性
	 */
	public int getK_wl() {
		return k_wl;
	}

	/**
	 * 设置物伤抗性，整数格式
	 * 
	 * @param k_wl
	 *            装备物伤抗性
	 */
	public void setK_wl(int k_wl) {
		this.k_wl = k_wl;
	}

	/**
	 * 刃伤抗性，整数格式
	 * 
	 * @return 装备刃伤抗性
	 */
	public int getK_xj() {
		return k_xj;
	}

	/**
	 * 设置刃伤抗性，整数格式
	 * 
	 * @param k_xj
	 *            装备刃伤抗性
	 */
	public void setK_xj(int k_xj) {
		this.k_xj = k_xj;
	}

	/**
	 * 妖术抗性，整数格式
	 * 
	 * @return 装备妖术抗性
	 */
	public int getK_yao() {
		return k_yao;
	}

	/**
	 * 设置妖术抗性
	 * 
	 * @param k_yao
	 *            装备妖术抗性
	 */
	public void setK_yao(int k_yao) {
		this.k_yao = k_yao;
	}

	/**
	 * mp上限增加值，整数格式
	 * 
	 * @return 装备mp上限增加值
	 */
	public int getMp() {
		return mp;
	}

	/**
	 * 设置mp上限增加值，整数格式
	 * 
	 * @param mp
	 *            装备mp上限增加值
	 */

	public void setMp(int mp) {
		this.mp = mp;
	}

	/**
	 * 装备的武将气需求，整数格式
	 * 
	 * @return 装备的武将气需求
	 */

	public int getN_jl() {
		return n_jl;
	}

	/**
	 * 设置装备的武将气需求，整数格式
	 * 
	 * @param n_jl
	 *            装备的武将气需求
	 */
	public void setN_jl(int n_jl) {
		this.n_jl = n_jl;
	}

	/**
	 * 装备的武将力需求，整数格式
	 * 
	 * @return 装备的武将力需求
	 */
	public int getN_ll() {
		return n_ll;
	}

	/**
	 * 设置装备的武将力需求，整数格式
	 * 
	 * @param n_ll
	 *            装备的武将力需求
	 */

	public void setN_ll(int n_ll) {
		this.n_ll = n_ll;
	}

	public int getN_mj() {
		return n_mj;
	}

	public void setN_mj(int n_mj) {
		this.n_mj = n_mj;
	}

	public int getN_qx() {
		return n_qx;
	}

	public void setN_qx(int n_qx) {
		this.n_qx = n_qx;
	}

	public int getR_bj() {
		return r_bj;
	}

	public void setR_bj(int r_bj) {
		this.r_bj = r_bj;
	}

	public int getR_fj() {
		return r_fj;
	}

	public void setR_fj(int r_fj) {
		this.r_fj = r_fj;
	}

	public int getR_fz() {
		return r_fz;
	}

	public void setR_fz(int r_fz) {
		this.r_fz = r_fz;
	}

	public int getR_hb() {
		return r_hb;
	}

	public void setR_hb(int r_hb) {
		this.r_hb = r_hb;
	}

	public int getR_mf() {
		return r_mf;
	}

	public void setR_mf(int r_mf) {
		this.r_mf = r_mf;
	}

	public int getR_mz() {
		return r_mz;
	}

	public void setR_mz(int r_mz) {
		this.r_mz = r_mz;
	}

	public void setR_lj(int r_lj) {
		this.r_lj = r_lj;
	}

	public int getR_lj() {
		return r_lj;
	}

	public int getR_zm() {
		return r_zm;
	}

	public void setR_zm(int r_zm) {
		this.r_zm = r_zm;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getN_level() {
		return n_level;
	}

	public void setN_level(int n_level) {
		this.n_level = n_level;
	}

	public int getSp() {
		return sp;
	}

	public void setSp(int sp) {
		this.sp = sp;
	}

	public Stone[] getXqStone() {
		return xqStone;
	}

	public void setXqStone(Stone[] xqStone) {
		this.xqStone = xqStone;
	}

	public void setXqk(int xqk) {
		this.xqk = xqk;
	}

	public int getXqk() {
		return xqk;
	}

	public int getK_ll() {
		return k_ll;
	}

	public void setK_ll(int k_ll) {
		this.k_ll = k_ll;
	}
}
