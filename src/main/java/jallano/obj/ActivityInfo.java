/*
 * Holds the state of one activity taking part on the client: a set of activity type codes, the
 * current activity type, its map id, message id and text, a display time, and paragraphs for the
 * activity screen. All fields are set and read through plain accessors. The two paragraph setters
 * also switch off extra height on the paragraphs they store. So a stored paragraph always has that
 * flag false, whatever it held before it was passed in.
 */
package jallano.obj;

import java.util.Vector;

import jallano.item.Paragraph;

/**
 * 参加活动信息类
 * 
 */
public class ActivityInfo {
	/**
	 * Activity type codes exposed as public constants. The values are neither ordered nor
	 * contiguous, so compare each one as a distinct code, not as a range.
	 */
	public static final int WENQUXING = 998;

	public static final int XINGYUNWANG = 999;

	public static final int JUE_DOU = 73;

	public static final int HEQU_WAR = 75;

	public static final int WA_BAO = 27;// 挖宝

	public static final int CHI_BI = 25;

	public static final int DOU_JIANG = 29;// 斗将

	public static final int HUASHAN_LUNJIAN = 74;// 华山论剑

	public static final int JUNTUAN_ZIGE = 37;// 军团资格赛

	public static final int JUNTUAN_JUESAI = 38;// 军团决赛

	/**
	 * Stored and returned by reference. The setter keeps the caller's array itself, so later
	 * changes through either side are visible to the other.
	 */
	private int jtInfo[][];

	private String cbName;
	private int state;

	// 活动时间
	private long showTime;

	/**
	 * Both paragraph fields may be left null. Only the setters below touch their layout flag.
	 */
	private Paragraph[] hdmParagraphG;
	private Paragraph hdmSingleParagraph;
	private int count;
	private int currentActivityType;// 当前正在进行的活动
	private int activityMapId;// 活动地图号
	private long activityMessageId;//活动信息id
	private String activityShortMessage;//活动信息
	/**
	 * Raw Vector with no element type. Callers must know what it holds when they read it.
	 */
	private Vector activityMessage;
	
	public String getCbName() {
		return cbName;
	}

	public void setCbName(String cbName) {
		this.cbName = cbName;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int[][] getJtInfo() {
		return jtInfo;
	}

	public void setJtInfo(int[][] jtInfo) {
		this.jtInfo = jtInfo;
	}

	public long getShowTime() {
		return showTime;
	}

	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}

	public final Paragraph[] getHdmParagraphG() {
		return hdmParagraphG;
	}

	public final void setHdmParagraphG(Paragraph[] hdmparagraphg) {
		hdmParagraphG = hdmparagraphg;
		// A null array is accepted and stored as null. Null slots inside a non-null array are
		// skipped, and only non-null paragraphs get the flag cleared.
		if (hdmParagraphG != null) {
			for (int i = 0; i < hdmParagraphG.length; i++) {
				if (hdmParagraphG[i] != null) {
					hdmParagraphG[i].setMoreHeight(false);
				}
			}
		}
	}

	public final Paragraph getHdmSingleParagraph() {
		return hdmSingleParagraph;
	}

	public final void setHdmSingleParagraph(Paragraph hdmsingleparagraph) {
		hdmSingleParagraph = hdmsingleparagraph;
		// The argument must not be null, because setMoreHeight is called on it with no check.
		// Unlike the array setter, this one does not skip null.
		hdmSingleParagraph.setMoreHeight(false);
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getCurrentActivityType() {
		return currentActivityType;
	}

	public final void setCurrentActivityType(int currentactivitytype) {
		currentActivityType = currentactivitytype;
	}

	public final int getActivityMapId() {
		return activityMapId;
	}

	public final void setActivityMapId(int activitymapid) {
		activityMapId = activitymapid;
	}

	public final long getActivityMessageId() {
		return activityMessageId;
	}

	public final void setActivityMessageId(long activitymessageid) {
		activityMessageId = activitymessageid;
	}

	public final Vector getActivityMessage() {
		return activityMessage;
	}

	public final void setActivityMessage(Vector activitymessage) {
		activityMessage = activitymessage;
	}

	public final String getActivityShortMessage() {
		return activityShortMessage;
	}

	public final void setActivityShortMessage(String activityshortmessage) {
		activityShortMessage = activityshortmessage;
	}

}
