/*
 * Holds one sect's data as shown in lists and detail screens: id, level, name, introduction,
 * leader id and name, member and ace counts, join requirements, a description table and several
 * state values. Almost every member is a plain accessor. The exceptions are isIn, which setIsIn
 * derives from an int, and descTable, which maps string keys to description strings. toString
 * returns sectStr, so a list built from these objects shows that text.
 */
package jallano.obj;

import java.util.Hashtable;

public class Sect {
	public boolean getIsIn() {
		return isIn;
	}

	public void setIsIn(int isIn) {
		// The int is inverted into a boolean: 0 means in, and any other value means not in. For
		// example, setIsIn(0) makes getIsIn return true, while setIsIn(1) or setIsIn(-1) make it
		// return false.
		this.isIn = (isIn == 0);
	}

	/**
	 * Defaults to false until setIsIn is called.
	 */
	private boolean isIn;

	public void addDesc(String k, String v) {
		// Hashtable.put throws NullPointerException on a null key or value. A repeated key
		// replaces the earlier description.
		descTable.put(k, v);
	}

	public String getDescByKey(String key) {
		// Returns null for a key that was never added. The cast holds because addDesc only stores
		// Strings.
		return (String) descTable.get(key);
	}

	/* 志向表 */
	private Hashtable descTable = new Hashtable(6);

	private int officeType;

	public void setOfficeType(int officeType) {
		this.officeType = officeType;
	}

	public int getOfficeType() {
		return officeType;
	}

	private int minLevelIn;

	public void setMinLevelIn(int minLevelIn) {
		this.minLevelIn = minLevelIn;
	}

	public int getMinLevelIn() {
		return minLevelIn;
	}

	private int sectK_1;

	public void setSectK_1(int sectK_1) {
		this.sectK_1 = sectK_1;
	}

	public int getSectK_1() {
		return sectK_1;
	}

	private int sectK_2;

	public void setSectK_2(int sectK_2) {
		this.sectK_2 = sectK_2;
	}

	public int getSectK_2() {
		return sectK_2;
	}

	/**
	 * Kept as a String, like popular and money, so any arithmetic on these needs parsing first.
	 */
	private String supply;

	public void setSupply(String supply) {
		this.supply = supply;
	}

	public String getSupply() {
		return supply;
	}

	private String k_1;

	public void setK_1(String k_1) {
		this.k_1 = k_1;
	}

	public String getK_1() {
		return k_1;
	}

	private String k_2;

	public void setK_2(String k_2) {
		this.k_2 = k_2;
	}

	public String getK_2() {
		return k_2;
	}

	private int id;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	private int level;

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	private String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	private String intr;

	public void setIntr(String intr) {
		this.intr = intr;
	}

	public String getIntr() {
		return intr;
	}

	private String popular;

	public void setPopular(String popular) {
		this.popular = popular;
	}

	public String getPopular() {
		return popular;
	}

	private String money;

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMoney() {
		return money;
	}

	private int chairmanId;

	public void setChairmanId(int chairmanId) {
		this.chairmanId = chairmanId;
	}

	public int getChairmanId() {
		return chairmanId;
	}

	private String chairmanName;

	public void setChairmanName(String chairmanName) {
		this.chairmanName = chairmanName;
	}

	public String getChairmanName() {
		return chairmanName;
	}

	private int memberNum;

	public void setMemberNum(int memberNum) {
		this.memberNum = memberNum;
	}

	public int getMemberNum() {
		return memberNum;
	}

	/**
	 * aceNum, addNum and state are plain ints with no range checks here. Their meaning comes from
	 * whatever fills them.
	 */
	private int aceNum;

	private int addNum;

	private int state;

	public void setAceNum(int aceNum) {
		this.aceNum = aceNum;
	}

	public void setAddNum(int addNum) {
		this.addNum = addNum;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getAceNum() {
		return aceNum;
	}

	public int getAddNum() {
		return addNum;
	}

	public int getState() {
		return state;
	}

	private int jtzPlace;

	public void setJtzPlace(int jtzPlace) {
		this.jtzPlace = jtzPlace;
	}

	public int getJtzPlace() {
		return jtzPlace;
	}

	private int firstAceNum;

	public void setFirstAceNum(int firstAceNum) {
		this.firstAceNum = firstAceNum;
	}

	public int getFirstAceNum() {
		return firstAceNum;
	}

	private int secondAceNum;

	public void setSecondAceNum(int secondAceNum) {
		this.secondAceNum = secondAceNum;
	}

	public int getSecondAceNum() {
		return secondAceNum;
	}

	private int thirdAceNum;

	public void setThirdAceNum(int thirdAceNum) {
		this.thirdAceNum = thirdAceNum;
	}

	public int getThirdAceNum() {
		return thirdAceNum;
	}

	private String sectStr;

	public void setSectStr(String sectStr) {
		this.sectStr = sectStr;
	}

	// 在列表中显示的文字
	public String toString() {
		// Returns null until setSectStr is called.
		return sectStr;
	}
}
