package jallano.obj;

/**
 * 
 * 药品的实体类
 */
public class Medicine extends ObjectSG{
	
	/**
	 * The kind is passed straight to ObjectSG, unlike Arming which fixes its own kind.
	 */
	public Medicine(int kind) {
		super(kind);

	}

	/* 增加的hp */
	private int add_hp;
	/* 增加hp百分比 */
	private int add_hp_rate;
	/* 增加的mp */
	private int add_mp;
	/* 增加mp百分比 */
	private int add_mp_rate;

	/**
	 * 增加的hp
	 * 
	 * @return 增加的hp
	 */
	public int getAdd_hp() {
		return add_hp;
	}
	/**
	 * 设置增加的hp
	 * 
	 * @param add_hp 增加的hp
	 */
	public void setAdd_hp(int add_hp) {
		this.add_hp = add_hp;
	}
	/**
	 * @return the add_hp_rate
	 */
	public int getAdd_hp_rate() {
		return add_hp_rate;
	}
	/**
	 * @param add_hp_rate
	 *            the add_hp_rate to set
	 */
	public void setAdd_hp_rate(int add_hp_rate) {
		this.add_hp_rate = add_hp_rate;
	}
	public int getAdd_mp() {
		return add_mp;
	}
	public void setAdd_mp(int add_mp) {
		this.add_mp = add_mp;
	}
	/**
	 * @return the add_mp_rate
	 */
	public int getAdd_mp_rate() {
		return add_mp_rate;
	}
	/**
	 * @param add_mp_rate
	 *            the add_mp_rate to set
	 */
	public void setAdd_mp_rate(int add_mp_rate) {
		this.add_mp_rate = add_mp_rate;
	}

}
