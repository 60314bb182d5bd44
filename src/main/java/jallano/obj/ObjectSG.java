package jallano.obj;

/**
 * 物品实体类: one owned or sold item, the base of Arming, Stone and Medicine.
 * type is the kind given to the constructor (5 goods, 6 stone, 7 treasure, 9 equipment, ...).
 */
public class ObjectSG {
	/**
	 * Set only by the constructor and there is no setter, so a different kind needs a new object.
	 */
	private int type;
	private int id;
	private String name;
	private int level;
	private String pic;
	private String desc;
	private String effect;
	/* 拥有数量 */
	private int hasNum;
	private int usedType;
	/* 0 有库存 (not given away or worn) */
	private int present;
	private int weight;
	private int price;
	/* 0 or 1, picks the currency shown with the price */
	private int priceType;
	/* 回收价 */
	private int hs_price;
	private int buildPrice;
	/* whether the detail (reply 811) is already filled in */
	private boolean hasDetail;

	/**
	 * Every other field starts at 0, null or false until its setter runs, so hasDetail is false
	 * for a new object.
	 */
	public ObjectSG(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public int getHasNum() {
		return hasNum;
	}

	public void setHasNum(int hasNum) {
		this.hasNum = hasNum;
	}

	/** The count drawn on the item's icon and offered for sale: the count owned. */
	public int getShowNum() {
		// Same field as getHasNum, so the two always agree.
		return hasNum;
	}

	public int getUsedType() {
		return usedType;
	}

	public void setUsedType(int usedType) {
		this.usedType = usedType;
	}

	public int getPresent() {
		return present;
	}

	public void setPresent(int present) {
		this.present = present;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getPirceType() {
		return priceType;
	}

	/**
	 * Stores any int; nothing here limits it to 0 or 1.
	 */
	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public int getHs_price() {
		return hs_price;
	}

	/**
	 * price, hs_price and buildPrice are independent; setting one leaves the others unchanged.
	 */
	public void setHs_price(int hs_price) {
		this.hs_price = hs_price;
	}

	public int getBuildPrice() {
		return buildPrice;
	}

	public void setBuildPrice(int buildPrice) {
		this.buildPrice = buildPrice;
	}

	public boolean isHasDetail() {
		return hasDetail;
	}

	public void setHasDetail(boolean hasDetail) {
		this.hasDetail = hasDetail;
	}
}
