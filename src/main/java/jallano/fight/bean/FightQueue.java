/*
 * Holds one queued fight action: its type, key and sp values, the index of the acting object, and
 * a done flag.
 */
package jallano.fight.bean;

public class FightQueue {
	private int type;

	private int key;

	private int sp;
	
	// 行动者的index
	private int objectIndex;
	
	// 动作是否结束
	private boolean done;

	/**
	 * Set to true once the action has finished; a new entry starts with false.
	 */
	public void setDone(boolean done) {
		this.done = done;
	}

	public boolean isDone() {
		return done;
	}

	public int getType() {
		return type;
	}

	public int getKey() {
		return key;
	}

	public int getSp() {
		return sp;
	}
	
	public int getObjectIndex() {
		return objectIndex;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public void setSp(int sp) {
		this.sp = sp;
	}
	
	public void setObjectIndex(int objectIndex) {
		this.objectIndex = objectIndex;
	}
}
