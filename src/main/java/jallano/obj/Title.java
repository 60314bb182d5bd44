package jallano.obj;

/**
 * 称号: state 2 is the title shown now; type 2 shows it over the role.
 * Lists show the marked-up titleStr (toString).
 */
public class Title {
	private int id;
	private String name;
	private int state;
	private int type;
	private String titleStr;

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

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}

	/**
	 * Returns null until setTitleStr runs; name is never used in its place.
	 */
	public String toString() {
		return titleStr;
	}
}
