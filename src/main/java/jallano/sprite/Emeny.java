/*
 * Plain mutable record of a combat unit's stats: base values, current values, maxima, per-stat
 * extras, a block of integer attributes, a skill array and a few type codes. Every method is a
 * direct getter or setter. None derives, clamps or cross-checks a value, so keeping hp within
 * hp_max, or combining base, current and _p values, is left to callers. Array setters store the
 * caller's reference, so later edits to that array are seen here.
 */
package jallano.sprite;

import jallano.obj.Skill;

public class Emeny {

    /**
     * Stored as given by setResArray and returned as the same reference by getResArray; null until
     * set.
     */
    private String[] resArray;//资源数组
    private int sex;//性别
    /**
     * The four initial values are independent of the current hp/mp/ap/sp fields; setting one
     * neither resets nor scales the other.
     */
    private int hp_ini;//初始生命
    private int mp_ini;//初始法力
    private int ap_ini;//初始攻击力
    private int sp_ini;//初始速度

    private int id;
    private String name;
    private int level;//等级
    /**
     * A float, unlike every other numeric stat here; nothing in this class applies it to any
     * value.
     */
    private float czl;//成长率
    /**
     * No bound check on write: setHp stores negatives or values above hp_max unchanged.
     */
    private int hp;//生命
    private int mp;//法力
    private int ap;//攻击力
    private int sp;//攻击速度
    /**
     * Maxima start at 0 until set, so a caller comparing hp against hp_max before setHp_max is
     * called compares against 0.
     */
    private int hp_max;
    private int mp_max;
    /**
     * These four sit beside the current stats but are never added to them here; any total must be
     * computed by the caller.
     */
    private int hp_p;
    private int mp_p;
    private int ap_p;
    private int sp_p;
  //属性区
    protected int k_wl = 0;
    protected int k_xj = 0;
    protected int k_suo = 0;
    protected int k_luan = 0;
    protected int k_wei = 0;
    protected int k_sha = 0;
    protected int k_yao = 0;
    protected int k_du = 0;
    protected int k_ll = 0;
    /**
     * Same access and zero default as the k_ group.
     */
    protected int r_mz = 0;
    protected int r_bj = 0;
    protected int r_fj = 0;
    protected int r_zm = 0;
    protected int r_mf = 0;
    protected int r_fz = 0;
    protected int r_hb = 0;
    protected int r_lj = 0;
    /**
     * No initializer, so it starts at the int default 0 like the fields above.
     */
    protected int lj_count;
    /**
     * Plain int codes; their setters take any int with no validation.
     */
    private int fightType;
    private int roleType;
    private int sort;
    /**
     * false until setCanCatch(true) is called.
     */
    private boolean canCatch;//是否可捕捉

    /**
     * Null until setSkill is called; getSkill hands back that same array, not a copy.
     */
    protected Skill skill[];


    public void setResArray(String[] resArray) {
        this.resArray = resArray;
    }

    public String[] getResArray() {
        return resArray;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setHpIni(int hp_ini) {
        this.hp_ini = hp_ini;
    }

    public int getHpIni() {
        return hp_ini;
    }

    public void setMpIni(int mp_ini) {
        this.mp_ini = mp_ini;
    }

    public int getMpIni() {
        return mp_ini;
    }

    public void setApIni(int ap_ini) {
        this.ap_ini = ap_ini;
    }

    public int getApIni() {
        return ap_ini;
    }

    public void setSpIni(int sp_ini) {
        this.sp_ini = sp_ini;
    }

    public int getSpIni() {
        return sp_ini;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Only stored and returned; any calculation using it happens outside this class.
     */
    public void setCzl(float czl) {
        this.czl = czl;
    }

    public float getCzl() {
        return czl;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public int getHp() {
        return hp;
    }

    public void setMp(int mp) {
        this.mp = mp;
    }

    public int getMp() {
        return mp;
    }

    public void setHp_p(int hp_p) {
        this.hp_p = hp_p;
    }

    public int getHp_p() {
        return hp_p;
    }

    public void setMp_p(int mp_p) {
        this.mp_p = mp_p;
    }

    public int getMp_p() {
        return mp_p;
    }

    public void setAp_p(int ap_p) {
        this.ap_p = ap_p;
    }

    public int getAp_p() {
        return ap_p;
    }

    public void setSp_p(int sp_p) {
        this.sp_p = sp_p;
    }

    public int getSp_p() {
        return sp_p;
    }

    public int getHp_max() {
        return hp_max;
    }

    public void setHp_max(int hp_max) {
        this.hp_max = hp_max;
    }

    public int getMp_max() {
        return mp_max;
    }

    public void setMp_max(int mp_max) {
        this.mp_max = mp_max;
    }

    public int getAp() {
        return ap;
    }

    public void setAp(int ap) {
        this.ap = ap;
    }

    public int getSp() {
        return sp;
    }

    public int getK_du() {
        return k_du;
    }

    public int getK_ll() {
        return k_ll;
    }

    public int getK_luan() {
        return k_luan;
    }

    public int getK_sha() {
        return k_sha;
    }

    public int getK_suo() {
        return k_suo;
    }

    public int getK_wei() {
        return k_wei;
    }

    public int getK_wl() {
        return k_wl;
    }

    public int getK_xj() {
        return k_xj;
    }

    public int getK_yao() {
        return k_yao;
    }

    public int getR_bj() {
        return r_bj;
    }

    public int getR_fj() {
        return r_fj;
    }

    public int getR_fz() {
        return r_fz;
    }

    public int getR_hb() {
        return r_hb;
    }

    public int getR_mf() {
        return r_mf;
    }

    public int getR_mz() {
        return r_mz;
    }

    public int getR_zm() {
        return r_zm;
    }

    public Skill[] getSkill() {
        return skill;
    }

    public int getR_lj() {
        return r_lj;
    }

    public int getLj_count() {
        return lj_count;
    }

    public int getFightType() {
        return fightType;
    }

    public int getRoleType() {
        return roleType;
    }

    public int getSort() {
        return sort;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }

    public void setR_zm(int r_zm) {
        this.r_zm = r_zm;
    }

    public void setR_mz(int r_mz) {
        this.r_mz = r_mz;
    }

    public void setR_mf(int r_mf) {
        this.r_mf = r_mf;
    }

    public void setR_hb(int r_hb) {
        this.r_hb = r_hb;
    }

    public void setR_fz(int r_fz) {
        this.r_fz = r_fz;
    }

    public void setR_fj(int r_fj) {
        this.r_fj = r_fj;
    }

    public void setR_bj(int r_bj) {
        this.r_bj = r_bj;
    }

    public void setK_yao(int k_yao) {
        this.k_yao = k_yao;
    }

    public void setK_xj(int k_xj) {
        this.k_xj = k_xj;
    }

    public void setK_wl(int k_wl) {
        this.k_wl = k_wl;
    }

    public void setK_wei(int k_wei) {
        this.k_wei = k_wei;
    }

    public void setK_suo(int k_suo) {
        this.k_suo = k_suo;
    }

    public void setK_sha(int k_sha) {
        this.k_sha = k_sha;
    }

    public void setK_luan(int k_luan) {
        this.k_luan = k_luan;
    }

    public void setK_ll(int k_ll) {
        this.k_ll = k_ll;
    }

    public void setK_du(int k_du) {
        this.k_du = k_du;
    }

    /**
     * Keeps the passed array itself, so entries the caller changes afterwards change this unit's
     * skills too.
     */
    public void setSkill(Skill[] skill) {
        this.skill = skill;
    }

    public void setR_lj(int r_lj) {
        this.r_lj = r_lj;
    }

    public void setLj_count(int lj_count) {
        this.lj_count = lj_count;
    }

    public void setFightType(int fightType) {
        this.fightType = fightType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setCanCatch(boolean canCatch) {
        this.canCatch = canCatch;
    }

    public boolean isCanCatch() {
        return canCatch;
    }
}
