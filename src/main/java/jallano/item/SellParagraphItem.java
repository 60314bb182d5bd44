package jallano.item;

/**
 * A selectable text row that stands for one mail attachment, stall slot or learnable skill,
 * and carries what the request for it needs.
 * type: 0 silver, 1 goods, 2 equipment, 3 companion (or a skill list's header row), 5 stone.
 * state: 0 not yet collected / posted, 1 done (a skill row: has a skill).
 */
public class SellParagraphItem extends Paragraph {
	/**
	 * The meaning depends on type: an attachment, stall slot or skill id.
	 */
	private int id;
	private int type;
	/**
	 * The setter stores any int; only 0 and 1 are given a meaning above.
	 */
	private int state;
	private String name;
	private int level;
	private int num;
	private int price;
	private String pic;
	private String otherInfo;
	/* the detail: ObjectSG, Arming, Stone or CortegeSprite, null until fetched (811) */
	private Object object;

	/** One line, no wrap; can be selected. */
	public SellParagraphItem(String content, int anchor) {
		// Always selectable. Use the four-argument form for a row that cannot be selected.
		super(content, anchor, true);
	}

	/**
	 * canBeSelected false gives a row that cannot be selected.
	 */
	public SellParagraphItem(int width, String content, int anchor, boolean canBeSelected) {
		super(width, content, anchor, canBeSelected);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
