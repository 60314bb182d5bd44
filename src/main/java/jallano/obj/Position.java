package jallano.obj;

/**
 * 位置: a named place on a map (exit, npc, function sprite or town) that the auto path can go to.
 * type: 0 exit, 1 npc, 2 function sprite or place.
 */
public class Position {
	private int positionMapId;
	private String positionName;
	/**
	 * Stored as given; nothing here checks them against the map that positionMapId names.
	 */
	private int positionX, positionY;
	private int type;

	public int getPositionMapId() {
		return positionMapId;
	}

	public void setPositionMapId(int positionMapId) {
		this.positionMapId = positionMapId;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public int getPositionX() {
		return positionX;
	}

	public void setPositionX(int positionX) {
		this.positionX = positionX;
	}

	public int getPositionY() {
		return positionY;
	}

	public void setPositionY(int positionY) {
		this.positionY = positionY;
	}

	public void setType(int type) {
		this.type = type;
	}
}
