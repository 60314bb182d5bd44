/*
 * Plain bean for one quest choice: its id, its name and where the next NPC is. The coordinate
 * setters also switch on the path-finding flag. Nothing in the class ever turns that flag off, so
 * once any non-zero coordinate is set it stays true.
 */
package jallano.obj;

/**
 * 任务的选择性，以及选择后的动作
 * 
 */
public class TaskSelect {
	/**
	 * 选择的内容id
	 */
	private int selectId;
	/**
	 * 选择的内容的名称
	 */
	private String selectName;
	/**
	 * 下一个任务的NPC地图id
	 */
	private int nextNpcMapId;
	/**
	 * 下一任务的NPC的x坐标
	 */
	private int nextNpcX;
	/**
	 * 下一任务的NPC的y坐标
	 */
	private int nextNpcY;

	/**
	 * 下一任务的NPC是否和当前的相同
	 */
	private boolean nextIsSameNpc;

	/**
	 * 此次任务需要寻路
	 */
	private boolean isPathFind;

	public int getNextNpcMapId() {
		return nextNpcMapId;
	}

	public int getNextNpcX() {
		return nextNpcX;
	}

	public int getSelectId() {
		return selectId;
	}

	public String getSelectName() {
		return selectName;
	}

	public int getNextNpcY() {
		return nextNpcY;
	}

	/**
	 * Becomes true only through setNextNpcX or setNextNpcY with a non-zero value.
	 */
	public boolean isIsPathFind() {
		return isPathFind;
	}

	public boolean getNextIsSameNpc() {
		return nextIsSameNpc;
	}

	public void setNextNpcMapId(int nextNpcMapId) {
		this.nextNpcMapId = nextNpcMapId;
	}

	/**
	 * Zero is ignored. The field then keeps its previous value (0 on a new object), and isPathFind
	 * is not changed.
	 */
	public void setNextNpcX(int nextNpcX) {
		if (nextNpcX != 0) {
			this.isPathFind = true;
			this.nextNpcX = nextNpcX;
		}
	}

	/**
	 * Same rule as setNextNpcX. A call with a non-zero Y alone is enough to turn path finding on.
	 */
	public void setNextNpcY(int nextNpcY) {
		if (nextNpcY != 0) {
			this.isPathFind = true;
			this.nextNpcY = nextNpcY;
		}
	}

	public void setSelectName(String selectName) {
		this.selectName = selectName;
	}

	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	public void setNextIsSameNpc(boolean nextIsSameNpc) {
		this.nextIsSameNpc = nextIsSameNpc;
	}

}
