/*
 * Tracks progress toward a kill target for one kind of NPC. killNum counts kills, totalNum is the
 * target, and isComplete reports whether the count has reached the target.
 */
package jallano.obj;

/**
 * 杀怪记录
 */
public class KillRecord {
	
	private int killNum;

	private String npcName;
	
	private int npcParentId;
	
	private int totalNum;
	
	public boolean isComplete() {
		// Uses >=, so a count past the target still counts as complete. With totalNum left at its
		// default 0, a fresh record is already complete.
		return (killNum >= totalNum);
	}
	
	public int getKillNum() {
		return killNum;
	}
	
	public String getNpcName() {
		return npcName;
	}
	
	public int getNpcParentId() {
		return npcParentId;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setKillNum(int killNum) {
		this.killNum = killNum;
	}
	
	public void setNpcName(String npcName) {
		this.npcName = npcName;
	}

	public void setNpcParentId(int npcParentId) {
		this.npcParentId = npcParentId;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
