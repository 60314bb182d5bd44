/*
 * Plain bean for one NPC that a quest points to: its name, X/Y coordinates, map id and map name.
 * Each value is stored and returned unchanged. Task.toString reads only the map name and the NPC
 * name.
 */
package jallano.obj;

public class TaskNpc {
	/**
	 * NPC的名字
	 * */
	private String npcName;
	/**
	 * NPC的X坐标
	 * */
	private int npcX;
	/**
	 * NPC的Y坐标
	 * */
	private int npcY;
	/**
	 * NPC的所属地图Id
	 */
	private int npcMapId;
	/**
	 * NPC的所属地图名称
	 */
	private String npcMapName;

	public void setNpcName(String npcName) {
		this.npcName = npcName;
	}

	public String getNpcName() {
		return npcName;
	}

	public void setNpcX(int npcX) {
		this.npcX = npcX;
	}

	public int getNpcX() {
		return npcX;
	}

	public void setNpcY(int npcY) {
		this.npcY = npcY;
	}

	public int getNpcY() {
		return npcY;
	}

	public void setNpcMapId(int npcMapId) {
		this.npcMapId = npcMapId;
	}

	public int getNpcMapId() {
		return npcMapId;
	}

	public void setNpcMapName(String npcMapName) {
		this.npcMapName = npcMapName;
	}

	public String getNpcMapName() {
		return npcMapName;
	}

}
