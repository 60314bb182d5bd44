package jallano.obj;

/**
 * 个人拥有的宝石
 * 
 */
public class Stone extends ObjectSG {
	/**
	 * 0x01 头 0x02 身体 0x04 手 0x08 裤 0x10 脚 0x20 坐骑
	 * */
	public static final int insertPartValue[] = { 0x01, 0x02, 0x04, 0x08, 0x10, 0x20 };
	/**
	 * Bit mask of the parts this stone fits, built from insertPartValue; a stone may fit several
	 * parts at once.
	 */
	private int insertPart;

	public Stone() {
		super(6);
	}

	public boolean canInsert(int part) {
		// The part index must be within 0 to 5, or the array lookup throws.
		if ((insertPart & insertPartValue[part]) == insertPartValue[part]) {
			return true;
		}
		return false;
	}

	public int getInsertPart() {
		return insertPart;
	}

	public void setInsertPart(int insertPart) {
		this.insertPart = insertPart;
	}

}
