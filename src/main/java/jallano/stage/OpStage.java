/*
 * Shows a modal input window over the previous stage, with one constructor per kind of form: chat,
 * account changes, legion creation, number and count pickers, date, resistance and job choices.
 * Each constructor sets type, the row count and a centred window size. StagePaint draws the parent
 * stage and then the framed box and rows for the current type. keyPressed moves the row cursor or
 * the count, sends edit keys to the selected InputItem or opens a choice menu, and on the left key
 * checks the fields and sends a request whose fields are joined by the `B1! separator. Menu picks
 * come back through menuButtonAction, and pointerPressed turns taps into the same key actions.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.item.InputItem;
import jallano.item.Paragraph;
import jallano.sprite.Player;

import util.Resources;
import util.StringUtils;
import util.Tools;

/**
 * 输入窗
 */
public class OpStage extends BaseStage implements AlertSoftKeyListener {
	/**
	 * Values for type. Each constructor fixes one, and StagePaint, keyPressed and pointerPressed
	 * all branch on it, so a new form kind needs a branch in each of the three.
	 */
	public static final int SECT_KANG=1;//军团抗性设置
	public static final int SECT_CREAT=2;//军团创建
	public static final int INPUT_NUM=3;//输入数字
	public static final int INPUT_STR=4;//输入字符串
	public static final int SELECT_NUM=5;//选择数量
	public static final int CHAT=7;//聊天
	public static final int GOLD_BUSINESS=6;//金币单
	public static final int GOLD_BORROW=8;//借款
	public static final int ABOUT_ACCOUNT=9;//帐号相关
	public static final int PHONE_AND_NAME=10;//游戏推荐
	public static final int DATE=11;//时间
	public static final int ZHUAN = 12;
	/**
	 * CORTEGE_ZHUAN and CORTEGE_ROLETYPE_CHANGE are set only through the role-choice constructor
	 * that takes a type argument; they share its single role row.
	 */
	public static final int CORTEGE_ZHUAN = 13;
	public static final int CORTEGE_ROLETYPE_CHANGE = 14;
	/**
	 * Window geometry is set once in the constructor and read by both painting and hit testing, so
	 * any layout change has to keep the two in step.
	 */
	private int opRectW;//窗口宽
	private int opRectH;//窗口高
	private int opRectX;//窗口X
	private int opRectY;//窗口Y
	/**
	 * Intro text at the top of the window. Constructors that test their intro string for null
	 * leave this null when none is given; the rest build it directly.
	 */
	private Paragraph mainParagraph;
	/**
	 * Input rows from top to bottom. otherInputItem and thirdInputItem exist only in forms that
	 * have a second or third row.
	 */
	private InputItem mainInputItem;
	private InputItem otherInputItem;
	private InputItem thirdInputItem;
	/**
	 * Second paragraph: the pay line of SELECT_NUM when perPrice is positive, or the second intro
	 * string of GOLD_BORROW and of the second INPUT_NUM constructor.
	 */
	private Paragraph otherParagraph;
	private int type;
	/**
	 * Row cursor, kept in 0..totalRow-1; up and down wrap around at both ends.
	 */
	private int selectIndex;//被选中行
	private int totalRow;//总行数
	/**
	 * Extra value sent with the input in several requests, usually placed before it with a
	 * separator.
	 */
	private String content;
	/**
	 * Chooses which request is sent on submit inside the INPUT_NUM, INPUT_STR, SELECT_NUM,
	 * GOLD_BORROW and ABOUT_ACCOUNT branches.
	 */
	private int orderId;//操作类型必须要有类型ID
	private int minNum;//最小数量
	/**
	 * Upper bound: the count cap for SELECT_NUM and GOLD_BORROW, and the largest accepted value
	 * for INPUT_NUM.
	 */
	private long maxNum;//最大数量
	/**
	 * Picked count for SELECT_NUM and GOLD_BORROW. It starts at 1, and the arrow keys keep it
	 * between 1 and maxNum.
	 */
	private long selectNum;//选择的数量
	/**
	 * Price per unit. When positive, the pay line is built and rebuilt after each count change.
	 */
	private int perPrice;//单价
	/**
	 * Besides the check messages in INPUT_NUM, numType 1 or 2 picks the currency icon in initPay;
	 * other values show no icon.
	 */
	private int numType;//1为银两，2为金子，3为等级，4为筹码
	private int minSize;//最小字数
	private int areaId;//聊天区域ID
	private int chatChannelId;//聊天频道ID
	/**
	 * Account form mode: 1 adds a new-password row, 2 adds a new-account row, and other values
	 * leave two rows.
	 */
	private int inputType;
	/**
	 * Sprite sheet for the count arrows. StagePaint cuts regions at x offsets 0, 15, 30 and 52,
	 * each scaled by MyLayer.getZoom().
	 */
	private Image jImg;
	private int jHeight;
	/**
	 * Count box sized for four digits plus 4 pixels of padding, and at least one font line plus 4
	 * high.
	 */
	private int inputRectW;
	private int inputRectH;
	/**
	 * Choices for the legion type row. The first one is prefilled, and the chosen text is sent
	 * directly after the name.
	 */
	private final String[] sectType = new String[]{"军","教","族","会"};
	private String unit;
	/**
	 * Unit text drawn to the right of the GOLD_BORROW count box. Its width shifts the box and the
	 * arrows to the left so the whole group stays centred.
	 */
	private Paragraph unitParagraph;
	/**
	 * 1 is a purchase (labels say buy, and submit checks silver); 2 is a sale checked against
	 * gold.
	 */
	private int businessType;
	/**
	 * 转职
	 */
	public OpStage(Stage perStage) {
		// Job-change form with the player's current sex and base role type prefilled. Role types
		// are 1-based, hence the -1 when indexing roleTypeName; sex is used as a 0-based index.
		super(perStage, null);
		this.type=ZHUAN;
		totalRow=2;
		opRectW=super.getBaseWidth();
		opRectX=(BaseStage.getWidth()-super.getBaseWidth())/2;
		StringBuffer sb=new StringBuffer();
		sb.append("当前性别[c=ffff00]<"+GameLogic.sexStr[WorldStage.getMySprite().getSex()]
				+">[/c]，职业[c=ffff00]<"+GameLogic.roleTypeName[WorldStage.getMySprite().getBaseRoletype()-1]+">[/c]");
		sb.append(StringUtils.strret);
		sb.append(StringUtils.strret);
		sb.append("选择转职性别和职业");
		// Content is 16 narrower than the window, which leaves the 8-pixel margins that StagePaint
		// adds with its +8 offsets.
		mainParagraph=new Paragraph(opRectW-16, sb.toString(), 1, false);
		mainInputItem=new InputItem("性别", GameLogic.sexStr[WorldStage.getMySprite().getSex()], opRectW-16);
		otherInputItem=new InputItem("职业", GameLogic.roleTypeName[WorldStage.getMySprite().getBaseRoletype()-1], opRectW-16);
		// The 16 covers the 8-pixel top and bottom margins around the intro and rows.
		int titleH=(mainParagraph==null?0:mainParagraph.getItemHeight())+16;
		opRectH=titleH+mainInputItem.getItemHeight()+otherInputItem.getItemHeight();
		// Centres the box in the screen height left above the soft-key bar. For example, screen
		// 320, box 200 and softKeyH 30 give (320-200-30)/2 = 45.
		opRectY=(BaseStage.getHeight()-opRectH-softKeyH)/2;
		changeKey();
	}
	/**
	 * 帐号操作
	 */
	public OpStage(Stage perStage,
			int orderId,int type,String intrStr) {
		// Account form: current account and password rows, plus a third row chosen by inputType.
		// orderId later picks which request is sent and how many fields it carries.
		super(perStage, null);
		this.type=ABOUT_ACCOUNT;
		this.orderId=orderId;
		this.inputType = type;
		totalRow=3;
		opRectW=super.getBaseWidth();
		opRectX=(BaseStage.getWidth()-super.getBaseWidth())/2;
		mainParagraph=new Paragraph(opRectW-16, intrStr, 1, false);
		mainInputItem=new InputItem("当前帐号", null, 20, 6, false, opRectW-16);
		otherInputItem=new InputItem("当前密码", null, 20, 6, false, opRectW-16);
		// totalRow drops to 2 for any mode other than 1 or 2, so the cursor never reaches a third
		// row.
		if (inputType==1) {
			thirdInputItem=new InputItem("输入新密码", null, 20, 6, false, opRectW-16);
		}else if (inputType==2) {
			thirdInputItem=new InputItem("输入新账号", null, 20, 6, false, opRectW-16);
		}else {
			totalRow=2;
		}
		int titleH=(mainParagraph==null?0:mainParagraph.getItemHeight())+16;
		// Only inputType 3 leaves the third row's height out of the window.
		opRectH=titleH+mainInputItem.getItemHeight()+otherInputItem.getItemHeight()+(inputType==3?0:thirdInputItem.getItemHeight());
		opRectY=(BaseStage.getHeight()-opRectH-softKeyH)/2;
		changeKey();
	}
	/**
	 * 职业选择
	 */
	public OpStage(Stage perStage,
			int roleType,String intr,String content,int type) {
		// Single role row prefilled from a 1-based roleType. content is kept and sent after the
		// chosen role index on submit.
		super(perStage, null);
		this.type=type;
		this.content=content;
		this.totalRow=1;
		opRectW=super.getBaseWidth();
		opRectX=(BaseStage.getWidth()-super.getBaseWidth())/2;
		mainParagraph=new Paragraph(opRectW-16, intr, 1, false);
		mainInputItem=new InputItem("职业", GameLogic.roleTypeName[roleType-1], opRectW-16);
		int titleH=(mainParagraph==null?0:mainParagraph.getItemHeight())+16;
		opRectH=titleH+mainInputItem.getItemHeight();
		opRectY=(BaseStage.getHeight()-opRectH-softKeyH)/2;
		changeKey();
	}
	/**
	 * 创建军团
	 */
	public OpStage(Stage perStage,String intrStr) {
		// Legion creation with three rows: name, a type picked from sectType, and slogan. Only the
		// type row is filled by a menu; the other two are typed.
		super(perStage, null);
		this.type=SECT_CREAT;
		totalRow=3;
		opRectW=super.getBaseWidth();
		opRectX=(BaseStage.getWidth()-super.getBaseWidth())/2;
		int titleH=0;
		mainParagraph=new Paragraph(opRectW-16, intrStr, 1, false);
		titleH=mainParagraph==null?0:mainParagraph.getItemHeight();
		mainInputItem=new InputItem("名称", null, 2, 0, false, opRectW-16);
		otherInputItem=new InputItem("类型", sectType[0], opRectW-16);
		thirdInputItem=new InputItem("口号", null, 20, 0, false, opRectW-16);
		titleH+=16;
		opRectH=mainInputItem.getItemHeight()+otherInputItem.getItemHeight()+thirdInputItem.getItemHeight()+titleH;
		opRectY=(BaseStage.getHeight()-opRectH-softKeyH)/2;
		changeKey();
	}
	/**
	 * 日期选择
	 */
	public OpStage(Stage perStage,
			String intrStr,int orderId) {
		// Date form with month and year prefilled from the current time. The year row allows four
		// characters, and submit checks both values before opening the results list.
		super(perStage, null);
		this.type=DATE;
		this.orderId=orderId;
		totalRow=2;
		opRectW=super.getBaseWidth();
		opRectX=(BaseStage.getWidth()-super.getBaseWidth())/2;
		int titleH=0;
		if (intrStr!=null) {
			mainParagraph=new Paragraph(opRectW-16, intrStr, 1, false);
			titleH=mainParagraph.getItemHeight();
		}
		mainInputItem=new InputItem("月份", StringUtils.nowTimestamp("MM"), 2, 1, false, opRectW-16);
		otherInputItem=new InputItem("年份", StringUtils.nowTimestamp("yyyy"), 4, 1, false, opRectW-16);
		titleH+=16;
		opRectH=mainInputItem.getItemHeight()+otherInputItem.getItemHeight()+titleH;
		opRectY=(BaseStage.getHeight()-opRectH-softKeyH)/2;
		changeKey();
	}
	/**
	 * 军团抗性设置
	 */
	public OpStage(Stage perStage,
			String intrStr,int mainIndex,int otherIndex) {
		// Resistance form. An index of 0 leaves that row empty; any other index is shifted down by
		// one and passed to MySectStage.kangName for the shown text.
		super(perStage, null);
		this.type=SECT_KANG;
		totalRow=2;
		opRectW=super.getBaseWidth();
		opRectX=(BaseStage.getWidth()-super.getBaseWidth())/2;
		mainParagraph=new Paragraph(opRectW-16, intrStr, 1, false);
		mainInputItem=new InputItem("主抗性", mainIndex==0?null:MySectStage.kangName(mainIndex-1), opRectW-16);
		otherInputItem=new InputItem("副抗性", otherIndex==0?null:MySectStage.kangName(otherIndex-1), opRectW-16);
		int titleH=(mainParagraph==null?0:mainParagraph.getItemHeight())+16;
		opRectH=titleH+mainInputItem.getItemHeight()+otherInputItem.getItemHeight();
		opRectY=(BaseStage.getHeight()-opRectH-softKeyH)/2;
		changeKey();
	}
	/**
	 * 聊天发言
	 */
	public OpStage(Stage perStage,
			String intrStr,int chatChannelId,int areaId, String channelName) {
		// Chat form. The intro gets an extra line naming the current channel in yellow, and the
		// channel and area ids are kept for building the send request.
		super(perStage, null);
		this.type=CHAT;
		this.chatChannelId=chatChannelId;
		this.areaId=areaId;
		totalRow=1;
		opRectW=super.getBaseWidth();
		opRectX=(BaseStage.getWidth()-super.getBaseWidth())/2;
		int titleH=0;
		// The [c=...] markup is interpreted by Paragraph as colour, the same tag form used for the
		// other intro texts here.
		StringBuffer sb=new StringBuffer();
		sb.append(intrStr);
		sb.append(StringUtils.strret);
		sb.append(" [c=ffff00]当前频道: ");
		sb.append(channelName);
		sb.append("[/c]");
		mainParagraph=new Paragraph(opRectW-16, sb.toString(), 1, false);
		titleH=mainParagraph==null?0:mainParagraph.getItemHeight();
		mainInputItem=new InputItem(" 发言内容", null, 30, 0, false,opRectW-16, true);
		titleH+=16;
		opRectH=mainInputItem.getItemHeight()+titleH;
		opRectY=(BaseStage.getHeight()-opRectH-softKeyH)/2;
		changeKey();
	}
	/**
	 * 数字输入窗
	 */
	public OpStage(Stage perStage,
			String intrStr,int orderId,String inputName,int num,int minNum,long maxNum,int size,int numType) {
		// Number entry prefilled with num. minNum, maxNum and numType are used only on submit,
		// where the value is checked before orderId chooses the request.
		super(perStage, null);
		this.type=INPUT_NUM;
		this.orderId=orderId;
		this.minNum=minNum;
		this.maxNum=maxNum;
		this.numType=numType;//1为银两，2为金子
		this.totalRow=1;
		opRectW=super.getBaseWidth();
		opRectX=(BaseStage.getWidth()-super.getBaseWidth())/2;
		if (intrStr!=null) {
			mainParagraph=new Paragraph(opRectW-16, intrStr, 1, false);
		}
		mainInputItem=new InputItem(inputName, String.valueOf(num), size,1,false, opRectW-16);
		int titleH=(mainParagraph==null?0:mainParagraph.getItemHeight())+16;
		opRectH=mainInputItem.getItemHeight()+titleH;
		opRectY=(BaseStage.getHeight()-opRectH-softKeyH)/2;
		changeKey();
	}
	/**
	 * 金币买卖
	 */
	public OpStage(Stage perStage,
			String intrStr,String mainStr,int businessType) {
		// Gold order form. The price row is prefilled with mainStr, the quantity row starts at
		// "1", and the labels follow businessType.
		super(perStage, null);
		this.type=GOLD_BUSINESS;
		this.businessType=businessType;
		this.totalRow=2;
		opRectW=super.getBaseWidth();
		opRectX=(BaseStage.getWidth()-super.getBaseWidth())/2;
		int titleH=0;
		mainParagraph=new Paragraph(opRectW-16, intrStr, 1, false);
		titleH=(mainParagraph==null?0:mainParagraph.getItemHeight())+16;
		mainInputItem=new InputItem(businessType==1?"求购价格":"出售价格", mainStr, 5, 1,false, opRectW-16);
		otherInputItem=new InputItem(businessType==1?"求购数量":"出售数量", "1", 5, 1,false, opRectW-16);
		opRectH=mainInputItem.getItemHeight()+otherInputItem.getItemHeight()+titleH;
		opRectY=(BaseStage.getHeight()-opRectH-softKeyH)/2;
		changeKey();
	}
	/**
	 * 字符串输入窗
	 */
	public OpStage(Stage perStage,
			String intrStr,int orderId,String showText,int minSize,int maxSize,String content) {
		// String entry with no label. maxSize goes to the InputItem, and minSize is checked on
		// submit only when it is positive.
		super(perStage, null);
		this.type=INPUT_STR;
		this.orderId=orderId;
		this.content=content;
		this.minSize=minSize;
		this.totalRow=1;
		opRectW=super.getBaseWidth();
		opRectX=(BaseStage.getWidth()-super.getBaseWidth())/2;
		if (intrStr!=null) {
			mainParagraph=new Paragraph(opRectW-16, intrStr, 1, false);
		}
		int titleH=(mainParagraph==null?0:mainParagraph.getItemHeight())+16;
		mainInputItem=new InputItem(null, showText, maxSize, 0,false, opRectW-16);
		opRectH=mainInputItem.getItemHeight()+titleH;
		opRectY=(BaseStage.getHeight()-opRectH-softKeyH)/2;
		changeKey();
	}
	/**
	 * 推荐短信的手机号和署名
	 */
	public OpStage(Stage perStage,
			String intrStr,int orderId,boolean phoneFirst) {
		// Phone number row, then signature row; submit requires exactly 11 characters in the first
		// and a non-empty second.
		super(perStage, null);
		this.type=PHONE_AND_NAME;
		this.orderId=orderId;
		this.totalRow=2;
		opRectW=super.getBaseWidth();
		opRectX=(BaseStage.getWidth()-super.getBaseWidth())/2;
		if (intrStr!=null) {
			mainParagraph=new Paragraph(opRectW-16, intrStr, 1, false);
		}
		int titleH=(mainParagraph==null?0:mainParagraph.getItemHeight())+16;
		mainInputItem=new InputItem("我的手机号", null, 11, 7, false, opRectW-16);
		otherInputItem=new InputItem("短信内署名", null, 5, 0, false, opRectW-16);
		opRectH=mainInputItem.getItemHeight()+otherInputItem.getItemHeight()+titleH;
		opRectY=(BaseStage.getHeight()-opRectH-softKeyH)/2;
		changeKey();
	}
	/**
	 * 数量选择
	 */
	public OpStage(Stage perStage,
			String intrStr,String unit,int orderId,int maxNum,String content,int perPrice,int numType) {
		// Count picker: an up control, the count box with side arrows and the unit, and a down
		// control, with an optional pay line below. selectNum starts at 1.
		super(perStage, null);
		this.type=SELECT_NUM;
		this.orderId=orderId;
		this.maxNum=maxNum;
		this.unit=unit;
		this.content=content;
		this.perPrice=perPrice;
		this.numType=numType;
		this.selectNum=1;
		this.jImg=Resources.getStageTempImage("r/j.hf", true);
		this.jHeight=jImg.getHeight();
		this.inputRectW=StringUtils.getFontWidth("0000")+4;
		this.inputRectH=StringUtils.FH+4;
		this.totalRow=1;
		opRectW=super.getBaseWidth();
		opRectX=(BaseStage.getWidth()-super.getBaseWidth())/2;
		if (intrStr!=null) {
			mainParagraph=new Paragraph(opRectW-16, intrStr, 1, false);
		}
		// The pay line exists only for a positive price, so later code must check otherParagraph
		// for null.
		if (perPrice>0) {
			otherParagraph=initPay();
		}
		// Height stack: up control (jHeight), 6 pixels of gaps, down control (jHeight), the count
		// box and 16 of margins, plus the intro and pay line added on the next line.
		int titleH=jHeight+6+jHeight+inputRectH+16;
		opRectH=(mainParagraph==null?0:mainParagraph.getItemHeight())+titleH+(otherParagraph==null?0:otherParagraph.getItemHeight());
		opRectY=(BaseStage.getHeight()-opRectH-softKeyH)/2;
		changeKey();
	}
	/**
	 * 借款数量选择
	 */
	public OpStage(Stage perStage,
			String intrStr,String intrStr2,String unit,int orderId,int maxNum,String content) {
		// Loan count picker on a single line: left arrow, count box, unit, right arrow. Only the
		// left and right keys change the count here.
		super(perStage, null);
		this.type=GOLD_BORROW;
		this.orderId=orderId;
		this.maxNum=maxNum;
		this.unit=unit;
		this.content=content;
		this.selectNum=1;
		this.jImg=Resources.getStageTempImage("r/j.hf", true);
		this.jHeight=jImg.getHeight();
		this.unitParagraph=new Paragraph(unit, 1, false);
		this.inputRectW=StringUtils.getFontWidth("0000")+4;
		// The box is made tall enough for the unit paragraph as well, so the number and unit share
		// one baseline row.
		this.inputRectH=Math.max(unitParagraph.getItemHeight(), StringUtils.FH+4);
		this.totalRow=1;
		opRectW=super.getBaseWidth();
		opRectX=(BaseStage.getWidth()-super.getBaseWidth())/2;
		int titleH=0;
		if (intrStr!=null) {
			mainParagraph=new Paragraph(opRectW-16, intrStr, 1, false);
		}
		if (intrStr2!=null) {
			otherParagraph=new Paragraph(opRectW-16, intrStr2, 1, false);
		}
		// The row takes the taller of the arrow image and the box, plus 2 pixels of gap and 16 of
		// margins.
		titleH=Math.max(jHeight, inputRectH)+2+16;
		opRectH=(mainParagraph==null?0:mainParagraph.getItemHeight())+(otherParagraph==null?0:otherParagraph.getItemHeight())+titleH;
		opRectY=(BaseStage.getHeight()-opRectH-softKeyH)/2;
		changeKey();
	}
	/**
	 * 数字输入窗
	 */
	public OpStage(Stage perStage,
			String intrStr,String intrStr2,int orderId,String inputName,int num,int minNum,long maxNum,int size,int numType) {
		// Number entry like the first INPUT_NUM constructor, but it can also keep a second intro
		// paragraph.
		super(perStage, null);
		this.type=INPUT_NUM;
		this.orderId=orderId;
		this.minNum=minNum;
		this.maxNum=maxNum;
		this.numType=numType;//1为银两，2为金子
		this.totalRow=1;
		opRectW=super.getBaseWidth();
		opRectX=(BaseStage.getWidth()-super.getBaseWidth())/2;
		int titleH=0;
		if (intrStr!=null) {
			mainParagraph=new Paragraph(opRectW-16, intrStr, 1, false);
		}
		if (intrStr2!=null) {
			otherParagraph=new Paragraph(opRectW-16, intrStr2, 1, false);
		}
		mainInputItem=new InputItem(inputName, String.valueOf(num), size,1,false, opRectW-16);
		titleH+=mainParagraph==null?0:mainParagraph.getItemHeight();
		
		opRectH=mainInputItem.getItemHeight()+titleH+16;
		opRectY=(BaseStage.getHeight()-opRectH-softKeyH)/2;
		changeKey();
	}
	/**
	 * Builds the first INPUT_NUM form and then stores content, which orders such as 881, 903, 921,
	 * 892, 805, 6505 and 41002 send before the entered number.
	 */
	public OpStage(Stage perStage,
			String intrStr,int orderId,String inputName,int num,int minNum,long maxNum,int size, int numType,String content) {
		this(perStage, intrStr, orderId, inputName, num, minNum, maxNum, size, numType);
		this.content=content;
	}
	/**
	 * Builds the pay line: a yellow label, the currency icon for numType 1 or 2, and the total
	 * selectNum*perPrice. For example, 3 units at 50 give 150. The window height is not changed
	 * afterwards, so the line has to stay within the height set in the constructor.
	 */
	private Paragraph initPay(){
		StringBuffer sb=new StringBuffer();
		sb.append(" [c=ffff00]需要支付[/c] ");
		if (numType==1) {
			sb.append("[i=3]r/y.hf[/i]");
		}else if (numType==2) {
			sb.append("[i=3]r/z.hf[/i]");
		}
		sb.append("[n=9]"+selectNum*perPrice+"[/n]");
		Paragraph payMoney = new Paragraph(opRectW-16,sb.toString(), 1, false);
		return payMoney;
	}
	/**
	 * Every form uses submit on the left key and back on the right key. The two count pickers also
	 * clear the middle key, since they have no InputItem row to edit.
	 */
	public void changeKey(){
		super.setLeftKeyName("提交");
		super.setRightKeyName("返回");
		if (type==SELECT_NUM || type==GOLD_BORROW) {
			super.setMiddleKeyName(null);
		}
	}
	/**
	 * Paints the parent stage first so the window appears on top of it, then the frame, the rows
	 * for the current type, the soft-key labels and last the menu, so an open menu covers
	 * everything else.
	 */
	@Override
	public void StagePaint(Graphics g) {
		perStage.StagePaint(g);
		//掩护
		g.setColor(0x000000);
		// The black fill hides the parent stage inside the box.
		g.fillRect(opRectX, opRectY, opRectW, opRectH);
		// 画边框
		g.setColor(0x701808);
		// Four nested rectangles, each inset one pixel more than the last, give a layered border 4
		// pixels thick. The corner image is then drawn four times, mirrored or rotated to fit each
		// corner.
		g.drawRect(opRectX, opRectY, opRectW - 1, opRectH - 1);
		g.setColor(0xf8e868);
		g.drawRect(opRectX + 1, opRectY+0 + 1, opRectW - 3, opRectH - 3);
		g.setColor(0x882820);
		g.drawRect(opRectX + 2, opRectY+0 + 2, opRectW - 5, opRectH - 5);
		g.setColor(0xa2623b);
		g.drawRect(opRectX + 3, opRectY+0 + 3, opRectW - 7, opRectH - 7);
		// 画角
		// 左上角
		g.drawImage(alertCImage, opRectX, opRectY, Graphics.TOP
				| Graphics.LEFT);
		// 右上角
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage
				.getHeight(), Sprite.TRANS_MIRROR, opRectX+0 + opRectW,
				 opRectY+0, Graphics.RIGHT | Graphics.TOP);
		// 左下角
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage
				.getHeight(), Sprite.TRANS_MIRROR_ROT180, opRectX+0, opRectY+0
				+ opRectH, Graphics.LEFT | Graphics.BOTTOM);
		// 右下角
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage
				.getHeight(), Sprite.TRANS_ROT180, opRectX+0 + opRectW, opRectY+0
				+ opRectH, Graphics.RIGHT | Graphics.BOTTOM);
		
		// Rows stack downward from opRectY+8, each drawn at the bottom of the one above it. The
		// row whose index equals selectIndex is drawn as selected.
		if (type==CHAT){
			mainParagraph.itemPaint(g, opRectX+8, opRectY+8, false);
			mainInputItem.itemPaint(g, opRectX+8, opRectY+8+mainParagraph.getItemHeight(), selectIndex==0);
		}else if(type==SECT_KANG||type==GOLD_BUSINESS|| type==PHONE_AND_NAME || type == DATE || type == ZHUAN ){
			mainParagraph.itemPaint(g, opRectX+8, opRectY+8, false);
			mainInputItem.itemPaint(g, opRectX+8, opRectY+8+mainParagraph.getItemHeight(), selectIndex==0);
			otherInputItem.itemPaint(g, opRectX+8, opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight(), selectIndex==1);
		}else if(type==SECT_CREAT){
			mainParagraph.itemPaint(g, opRectX+8, opRectY+8, false);
			mainInputItem.itemPaint(g, opRectX+8, opRectY+8+mainParagraph.getItemHeight(), selectIndex==0);
			otherInputItem.itemPaint(g, opRectX+8, opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight(), selectIndex==1);
			thirdInputItem.itemPaint(g, opRectX+8, opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()+otherInputItem.getItemHeight(), selectIndex==2);
		}else if (type == GOLD_BORROW){
			// The box's left edge is (W - box - unit)/2 so that the box and unit together are
			// centred. For example, W 200, box 40 and unit 20 put the box at 70..110, the unit
			// from about 112 and the right arrow at 130.
			mainParagraph.itemPaint(g, opRectX+8, opRectY+8, false);
			g.setColor(0xffffff);
			g.fillRect((opRectW-inputRectW-unitParagraph.getItemWidth())/2+opRectX, opRectY+8+mainParagraph.getItemHeight()+2, inputRectW, inputRectH);
			g.setColor(0x000000);
			// The number is right-aligned 2 pixels inside the box's right edge.
			g.drawString(String.valueOf(selectNum), (opRectW+inputRectW-unitParagraph.getItemWidth())/2-2+opRectX, opRectY+8+mainParagraph.getItemHeight()+2+2, Graphics.TOP|Graphics.RIGHT);
			unitParagraph.itemPaint(g, opRectX+(opRectW+inputRectW-unitParagraph.getItemWidth())/2+2, opRectY+8+mainParagraph.getItemHeight()+2+2, false);
			// The 0..15 slice is the left arrow, right-aligned to the box; the 15..30 slice is the
			// right arrow, placed after the unit.
			g.drawRegion(jImg, 0, 0, 15*MyLayer.getZoom(), 17*MyLayer.getZoom(), 0, opRectX+(opRectW-inputRectW-unitParagraph.getItemWidth())/2, opRectY+8+mainParagraph.getItemHeight()+2+inputRectH/2, Graphics.VCENTER|Graphics.RIGHT);
			g.drawRegion(jImg, 15*MyLayer.getZoom(), 0, 15*MyLayer.getZoom(), 17*MyLayer.getZoom(), 0, opRectX+(opRectW+inputRectW+unitParagraph.getItemWidth())/2, opRectY+8+mainParagraph.getItemHeight()+2+inputRectH/2, Graphics.VCENTER|Graphics.LEFT);
			if (otherParagraph != null) {
				otherParagraph.itemPaint(g, opRectX+8, opRectY+opRectH-8-otherParagraph.getItemHeight(), false);
			}
		}else if (type == SELECT_NUM) {
			// The 52..74 slice is centred above the box and the 30..52 slice below it. These are
			// the tap targets for +10 and -10 in pointerPressed.
			mainParagraph.itemPaint(g, opRectX+8, opRectY+8, false);
			g.drawRegion(jImg, 52*MyLayer.getZoom(), 0, 22*MyLayer.getZoom(), 17*MyLayer.getZoom(), 0, opRectX+opRectW/2, opRectY+8+mainParagraph.getItemHeight()+2, Graphics.TOP|Graphics.HCENTER);
			g.setColor(0xffffff);
			g.fillRect((opRectW-inputRectW)/2+opRectX, opRectY+8+mainParagraph.getItemHeight()+2+jHeight+2, inputRectW, inputRectH);
			g.setColor(0x000000);
			g.drawString(String.valueOf(selectNum), (opRectW+inputRectW)/2-2+opRectX, opRectY+8+mainParagraph.getItemHeight()+2+jHeight+4, Graphics.TOP|Graphics.RIGHT);
			g.drawRegion(jImg, 0, 0, 15*MyLayer.getZoom(), 17*MyLayer.getZoom(), 0, opRectX+(opRectW-inputRectW)/2, opRectY+8+mainParagraph.getItemHeight()+2+jHeight+inputRectH/2+2, Graphics.VCENTER|Graphics.RIGHT);
			g.drawRegion(jImg, 15*MyLayer.getZoom(), 0, 15*MyLayer.getZoom(), 17*MyLayer.getZoom(), 0, opRectX+(opRectW+inputRectW)/2, opRectY+8+mainParagraph.getItemHeight()+2+jHeight+inputRectH/2+2, Graphics.VCENTER|Graphics.LEFT);
			g.setColor(0xffffff);
			// The unit is drawn in white to the right of the box, one jHeight past its edge,
			// leaving room for the right arrow.
			g.drawString(unit, (opRectW+inputRectW)/2+jHeight+opRectX, opRectY+8+mainParagraph.getItemHeight()+2+jHeight+4, Graphics.TOP|Graphics.LEFT);
			g.drawRegion(jImg, 30*MyLayer.getZoom(), 0, 22*MyLayer.getZoom(), 17*MyLayer.getZoom(), 0, opRectX+opRectW/2, opRectY+8+(jHeight+2+inputRectH)+mainParagraph.getItemHeight()+4, Graphics.TOP|Graphics.HCENTER);
			if (otherParagraph != null) {
				// The pay line is drawn right-aligned in the bottom margin.
				otherParagraph.itemPaint(g, opRectX+opRectW-8-otherParagraph.getUseWidth(), opRectY+opRectH-8-otherParagraph.getItemHeight(), false);
			}
		}else if (type == ABOUT_ACCOUNT) {
			mainParagraph.itemPaint(g, opRectX+8, opRectY+8, false);
			mainInputItem.itemPaint(g, opRectX+8, opRectY+8+mainParagraph.getItemHeight(), selectIndex==0);
			otherInputItem.itemPaint(g, opRectX+8, opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight(), selectIndex==1);
			if (inputType!=3) {
				thirdInputItem.itemPaint(g, opRectX+8, opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()+otherInputItem.getItemHeight(), selectIndex==2);
			}
		}else {
			// Covers the remaining types: INPUT_NUM, INPUT_STR and the role-choice forms. Without
			// an intro, the input row starts at the top margin.
			if (mainParagraph == null) {
				mainInputItem.itemPaint(g, opRectX+8, opRectY+8, selectIndex==0);
			}else {
				mainParagraph.itemPaint(g, opRectX+8, opRectY+8, false);
				mainInputItem.itemPaint(g, opRectX+8, opRectY+8+mainParagraph.getItemHeight(), selectIndex==0);
			}
		}
		super.paintKeyName(g);
		paintMenu(g);
	}
	
	/**
	 * Routes keys. While a menu is open, the base stage takes every key. Otherwise, actions 1 and
	 * 6 are up and down, 2 and 5 are left and right, 8 and 11 edit the current row, left key or 9
	 * submits, and right key or 12 goes back.
	 */
	@Override
	public void keyPressed(int keyCode, int keyAction) {
		// 菜单优先
		if (super.isShowMenu()) {
			super.keyPressed(keyCode, keyAction);
		} else {
			// In SELECT_NUM, up adds 10 and is capped at maxNum. For example, maxNum 25 and count
			// 20 give 30, clamped to 25. Other forms move the cursor and wrap from row 0 to the
			// last row.
			if (keyAction == 1) {//上
				if (type==SELECT_NUM) {
					selectNum+=10;
					if (selectNum>maxNum) {
						selectNum=maxNum;
					}
					if (perPrice>0) {
						otherParagraph=initPay();
					}
				}else{
					selectIndex--;
					if (selectIndex < 0)
						selectIndex = totalRow - 1;
				}
			} else if (keyAction == 6) {//下
				// Down removes 10 with a floor of 1 in SELECT_NUM; elsewhere it moves the cursor
				// and wraps from the last row to 0.
				if (type==SELECT_NUM) {
					selectNum-=10;
					if (selectNum<1) {
						selectNum=1;
					}
					if (perPrice>0) {
						otherParagraph=initPay();
					}
				}else{
					selectIndex++;
					if (selectIndex > totalRow - 1)
						selectIndex = 0;
				}
			} else if (keyAction == 2) {//左
				// Left and right change the count by one in both pickers. The pay line is rebuilt
				// only when a price is set, which in practice means SELECT_NUM.
				if (type==SELECT_NUM || type==GOLD_BORROW) {
					selectNum--;
					if (selectNum<1) {
						selectNum=1;
					}
					if (perPrice>0) {
						otherParagraph=initPay();
					}
				}
			} else if (keyAction == 5) {//右
				if (type==SELECT_NUM || type==GOLD_BORROW) {
					selectNum++;
					if (selectNum>maxNum) {
						selectNum=maxNum;
					}
					if (perPrice>0) {
						otherParagraph=initPay();
					}
				}
			} else if (keyAction == 8||keyAction == 11) {//操作当前输入项
				// The count pickers have no editable rows. In the other forms, choice rows fill a
				// mid menu and pass the key to the base stage to open it, while text rows get the
				// key directly.
				if (type!=SELECT_NUM && type!=GOLD_BORROW) {
					if (type==SECT_KANG) {
						// Choosing the main resistance again clears the secondary one, so an old
						// secondary choice cannot be left equal to the new main.
						if (selectIndex==0) {
							otherInputItem.setText(null);
						}
						super.appendMidMenu(MySectStage.KANG_NAMES);
						super.keyPressed(keyCode, keyAction);
					} else if (type==ZHUAN) {
						if (selectIndex==0) {
							super.appendMidMenu(GameLogic.sexStr);
							super.keyPressed(keyCode, keyAction);
						} else if (selectIndex==1) {
							super.appendMidMenu(GameLogic.roleTypeName);
							super.keyPressed(keyCode, keyAction);
						}
					} else if (type==CORTEGE_ZHUAN || type==CORTEGE_ROLETYPE_CHANGE) {
						super.appendMidMenu(GameLogic.roleTypeName);
						super.keyPressed(keyCode, keyAction);
					} else if (type==SECT_CREAT) {
						if (selectIndex==1) {
							super.appendMidMenu(sectType);
							super.keyPressed(keyCode, keyAction);
						} else if (selectIndex==0) {
							mainInputItem.itemKeyPressed(keyCode, keyAction);
						} else if (selectIndex==2) {
							thirdInputItem.itemKeyPressed(keyCode, keyAction);
						}
					} else if (type==GOLD_BUSINESS || type==PHONE_AND_NAME || type==DATE) {
						if (selectIndex==0) {
							mainInputItem.itemKeyPressed(keyCode, keyAction);
						} else if (selectIndex==1) {
							otherInputItem.itemKeyPressed(keyCode, keyAction);
						}
					} else if (type==CHAT) {
						mainInputItem.itemKeyPressed(keyCode, keyAction);
					} else if (type==ABOUT_ACCOUNT) {
						if (selectIndex==0) {
							mainInputItem.itemKeyPressed(keyCode, keyAction);
						} else if (selectIndex==1) {
							otherInputItem.itemKeyPressed(keyCode, keyAction);
						} else if (selectIndex==2) {
							thirdInputItem.itemKeyPressed(keyCode, keyAction);
						}
					} else {
						mainInputItem.itemKeyPressed(keyCode, keyAction);
					}
				}
			} else if (keyCode == BaseStage.getLeftKey()||keyAction==9) {
				if (type == CHAT) {
					// For chat channel 6 the message goes to one player, looked up in playerCache
					// by the channel id. When the area differs from the player's own, the key is
					// prefixed with the area, so area 3 and id 1001 give "3_1001". A player not in
					// the cache means nothing is sent.
					if (GameLogic.simpleChatAlert.getCurrentChannel()==6) {
						String chat=String.valueOf(chatChannelId);
						if (areaId!=0 && areaId!=GameLogic.config.getMyAreaId()) {
							chat=areaId+"_"+chat;
						}
						Player p=(Player) GameLogic.playerCache.get(chat);
						if (p!=null) {
							GameLogic.insertPsersonalMessage(chat, mainInputItem.getInputText());
							GameLogic.getRequestListener().sendContent(72, new StringBuffer().append(GameLogic.getLastChatId()).append("`B1!")
									.append(p.getId()).append("`B1!")
									.append(mainInputItem.getInputText()).append("`B1!")
									.append(p.getAreaId()).append("`B1!").toString());
							GameLogic.orderLastContact(p);
						}
					}else {
						// The other channels send the channel id plus one and area 0 as the last
						// field.
						GameLogic.getRequestListener().sendContent(72, new StringBuffer().append(GameLogic.getLastChatId()).append("`B1!")
								.append(chatChannelId+1).append("`B1!")
								.append(mainInputItem.getInputText()).append("`B1!")
								.append(0).append("`B1!").toString());
					}
				}  else if (type == PHONE_AND_NAME) {
					// The phone number must be exactly 11 characters and the signature non-empty
					// before order 8000 is sent.
					if (mainInputItem.getInputText()==null || mainInputItem.getInputText().equals("") || mainInputItem.getInputText().length()!=11) {
						canvasControlListener.showAlert(new Alert("请输入正确的手机号", 11, this));
						return;
					}
					if (otherInputItem.getInputText()==null || otherInputItem.getInputText().equals("")) {
						canvasControlListener.showAlert(new Alert("您的名字不能为空", 11, this));
						return;
					}
					canvasControlListener.showAlert(new Alert("获取推荐短信中，请稍候", 11, this));
					GameLogic.getRequestListener().sendContent(8000, new StringBuffer().append(mainInputItem.getInputText()).append("`B1!")
							.append(otherInputItem.getInputText()).toString());
				} else if (type==DATE) {
					// Month must be 1..12 and year between 2011 and the current year. Nothing is
					// sent here; the results list opens after the close step below.
					if (mainInputItem.getInputText()==null || mainInputItem.getInputText().equals("") || Tools.getInt(mainInputItem.getInputText())>12 || Tools.getInt(mainInputItem.getInputText())<1) {
						canvasControlListener.showAlert(new Alert("请输入正确的月份", 11, this));
						return;
					}
					if (otherInputItem.getInputText()==null || otherInputItem.getInputText().equals("") || Tools.getInt(otherInputItem.getInputText())<2011 || Tools.getInt(otherInputItem.getInputText())>Tools.getInt(StringUtils.nowTimestamp("yyyy"))) {
						canvasControlListener.showAlert(new Alert("请输入正确的年份", 11, this));
						return;
					}
				}else if (type==SECT_KANG) {
					// Names are mapped back to KANG_ID+1. A blank or unmatched row stays 0, so
					// index 2 with KANG_ID[2] of 4 sends 5, and no choice sends 0.
					int[] n=new int[2];
					for (int i = 0; i < MySectStage.KANG_NAMES.length; i++) {
						if (MySectStage.KANG_NAMES[i].equals(mainInputItem.getInputText())) {
							n[0]=1+MySectStage.KANG_ID[i];
							break;
						}
					}
					for (int i = 0; i < MySectStage.KANG_NAMES.length; i++) {
						if (MySectStage.KANG_NAMES[i].equals(otherInputItem.getInputText())) {
							n[1]=1+MySectStage.KANG_ID[i];
							break;
						}
					}
					canvasControlListener.showAlert(new Alert("提交抗性设置中",1, this));
					GameLogic.getRequestListener().sendContent(194, new StringBuffer().append(GameLogic.mySect.getId()).append("`B1!")
							.append(n[0]).append("`B1!")
							.append(n[1]).toString());
				} else if (type == ZHUAN) {
					// Sex is sent as its 0-based index and role as a 1-based index; an unmatched
					// role text stays 0.
					int[] n = new int[2];
					for (int i = 0; i < GameLogic.sexStr.length; i++) {
						if (GameLogic.sexStr[i].equals(mainInputItem.getInputText())) {
							n[0] = i;
							break;
						}
					}
					for (int i = 0; i < GameLogic.roleTypeName.length; i++) {
						if (GameLogic.roleTypeName[i].equals(otherInputItem.getInputText())) {
							n[1] = i + 1;
							break;
						}
					}
					canvasControlListener.showAlert(new Alert("提交转职请求中，请稍候",1, this));
					GameLogic.getRequestListener().sendContent(41000, new StringBuffer().append(n[0]).append("`B1!")
							.append(n[1]).append("`B1!").toString());
				} else if (type == CORTEGE_ZHUAN) {
					// Finds the 1-based index of the chosen role and sends it with the stored
					// content.
					int n = 0;
					for (int i = 0; i < GameLogic.roleTypeName.length; i++) {
						if (GameLogic.roleTypeName[i].equals(mainInputItem.getInputText())) {
							n = i + 1;
							break;
						}
					}
					canvasControlListener.showAlert(new Alert("提交转职请求中，请稍候",1, this));
					GameLogic.getRequestListener().sendContent(41001, new StringBuffer().append(n).append("`B1!")
							.append(this.content).append("`B1!").toString());
				} else if (type == CORTEGE_ROLETYPE_CHANGE) {
					int n = 0;
					for (int i = 0; i < GameLogic.roleTypeName.length; i++) {
						if (GameLogic.roleTypeName[i].equals(mainInputItem.getInputText())) {
							n = i + 1;
							break;
						}
					}
					canvasControlListener.showAlert(new Alert("提交更换职业请求中，请稍候",1, this));
					GameLogic.getRequestListener().sendContent(396, new StringBuffer().append(n).append("`B1!")
							.append(this.content).append("`B1!").toString());
				}else if (type == GOLD_BUSINESS) {
					// A zero price or quantity returns without any alert and without closing. A
					// buy checks price times quantity against silver, so 100 at 3 needs 300. A
					// sale checks the quantity against gold.
					int t=Tools.getInt(mainInputItem.getInputText());
					int s=Tools.getInt(otherInputItem.getInputText());
					if (t==0 || s==0) {
						return ;
					}
					if (businessType==1) {
						if (t*s>WorldStage.getMySprite().getSilver()) {
							canvasControlListener.showAlert(new Alert("您没有足够的银两", 11, this));
							return ;
						}
					}else if (businessType==2) {
						if (s>WorldStage.getMySprite().getGold()) {
							canvasControlListener.showAlert(new Alert("您没有足够的金砖", 11, this));
							return ;
						}
					}
					canvasControlListener.showAlert(new Alert("提交订单", 1, this));
					GameLogic.getRequestListener().sendContent(560, new StringBuffer().append(businessType).append("`B1!")
									.append(t).append("`B1!")
									.append(s).toString());
				}else if (type==SECT_CREAT) {
					// Name and slogan must be non-empty. The type text is appended straight after
					// the name with no separator, giving name+type, separator, slogan.
					if (mainInputItem.getInputText()==null || mainInputItem.getInputText().equals("")) {
						canvasControlListener.showAlert(new Alert("军团名称不能为空", 11, this));
						return;
					}
					if (thirdInputItem.getInputText()==null || thirdInputItem.getInputText().equals("")) {
						canvasControlListener.showAlert(new Alert("军团口号不能为空", 11, this));
						return;
					}
					canvasControlListener.showAlert(new Alert("创建中", 1, this));
					GameLogic.getRequestListener().sendContent(776, new StringBuffer().append(mainInputItem.getInputText()).append(otherInputItem.getInputText()).append("`B1!")
							.append(thirdInputItem.getInputText()).toString());
				}else if (type==INPUT_NUM) {
					// Range checks depend on numType. For silver with min equal to max, only that
					// exact amount passes, so min=max=500 and an entry of 400 is rejected. Any
					// other numType skips all checks. An orderId with no branch below sends
					// nothing but still reaches the close step.
					int n=Tools.getInt(mainInputItem.getInputText());
					switch (numType) {
					case 1:
						if (maxNum==minNum && n!=maxNum) {
							canvasControlListener.showAlert(new Alert("输入的银两数与实际支付的银两数不符，无法购买！", 11, this));
							return;
						}
						if (n>maxNum) {
							canvasControlListener.showAlert(new Alert("您没有足够的银两，或超过上限[i=3]r/y.hf[/i][n=9]"+maxNum+"[/n]", 11, this));
							return ;
						}
						if (n<minNum) {
							canvasControlListener.showAlert(new Alert("最少不能小于[i=3]r/y.hf[/i][n=9]"+minNum+"[/n]", 11, this));
							return ;
						}
						break;
					case 2:
						if (n>maxNum) {
							canvasControlListener.showAlert(new Alert("您没有足够的金子，或超过上限[i=3]r/z.hf[/i][n=9]"+maxNum+"[/n]", 11, this));
							return ;
						}
						if (n<minNum) {
							canvasControlListener.showAlert(new Alert("最少不能小于[i=3]r/z.hf[/i][n=9]"+minNum+"[/n]", 11, this));
							return ;
						}
						break;
					case 3:
						if (n>maxNum) {
							canvasControlListener.showAlert(new Alert("设置的等级不能超过99级", 11, this));
							return ;
						}
						if (n<minNum) {
							canvasControlListener.showAlert(new Alert("等级不能小于"+minNum, 11, this));
							return ;
						}
						break;
					case 4:
						if (n>maxNum) {
							canvasControlListener.showAlert(new Alert("您没有足够的筹码", 11, this));
							return ;
						}
						if (n<minNum) {
							canvasControlListener.showAlert(new Alert("最少不能小于[i=3]icon/cm.hf[/i][n=9]"+minNum+"[/n]", 11, this));
							return ;
						}
						break;
					default:
						break;
					}
					if (orderId==195) {
						canvasControlListener.showAlert(new Alert("提交入会限制中",1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(GameLogic.mySect.getId()).append("`B1!")
								.append(mainInputItem.getInputText()).toString());
					}else if (orderId==778) {
						// This minimum check also runs for numType values that skipped the checks
						// above.
						if (n<minNum) {
							canvasControlListener.showAlert(new Alert("最少贡献"+minNum+"两", 11, this));
							return ;
						}
						canvasControlListener.showAlert(new Alert("贡献中",1, this));
						GameLogic.getRequestListener().sendContent(orderId,mainInputItem.getInputText());
					}else if (orderId==881) {
						canvasControlListener.showAlert(new Alert("下注中，请稍候",1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(content).append("`B1!")
								.append(mainInputItem.getInputText()).toString());
					}else if (orderId==903) {
						canvasControlListener.showAlert(new Alert("下注中，请稍候",1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(content).append("`B1!")
								.append(mainInputItem.getInputText()).toString());
					}else if (orderId == 921) {
						canvasControlListener.showAlert(new Alert("发布您的挑战中，请稍候",1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(numType).append("`B1!")
								.append(content).append("`B1!").append(mainInputItem.getInputText()).toString());
					} else if (orderId==877) {
						canvasControlListener.showAlert(new Alert("提交打包价格中", 1, this));
						GameLogic.getRequestListener().sendContent(orderId, mainInputItem.getInputText());
					} else if (orderId==892) {
						canvasControlListener.showAlert(new Alert("提交购买请求中", 1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(content).append("`B1!")
								.append(mainInputItem.getInputText()).append("`B1!").append(1).toString());
					}else if (orderId==805) {
						canvasControlListener.showAlert(new Alert("正在提取这个附件", 1, this));
						GameLogic.getRequestListener().sendContent(orderId, new StringBuffer().append(content).append("`B1!")
								.append(mainInputItem.getInputText()).toString());
					}else if (orderId==6505) {
						canvasControlListener.showAlert(new Alert("提交购买请求中", 1, this));
						GameLogic.getRequestListener().sendContent(orderId, new StringBuffer().append(content).append("`B1!")
								.append(mainInputItem.getInputText()).toString());
					}else if (orderId==41002) {
						canvasControlListener.showAlert(new Alert("提交兑换请求中", 1, this));
						GameLogic.getRequestListener().sendContent(orderId, new StringBuffer().append(content).append("`B1!")
								.append(mainInputItem.getInputText()).toString());
					}
				}else if (type==INPUT_STR) {
					// Text must be non-empty and at least minSize long when minSize is positive.
					// Orders 6120 and 891 open a list stage instead of sending; 6120 keeps this
					// window as the list's parent, and 891 uses the parent stage.
					if (mainInputItem.getInputText()==null || mainInputItem.getInputText().equals("")) {
						canvasControlListener.showAlert(new Alert("内容不能为空", 11, this));
						return;
					}
					if (minSize>0 && mainInputItem.getInputText().length()<minSize) {
						canvasControlListener.showAlert(new Alert("字数不能少于"+minSize, 11, this));
						return;
					}
					if (orderId==775) {
						canvasControlListener.showAlert(new Alert("散财中，请稍候",1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(content).append("`B1!")
								.append(mainInputItem.getInputText()).toString());
					}else if (orderId==6120) {
						Stage s=new ListStage(this, "结拜席位", 6120, mainInputItem.getInputText(), false);
						canvasControlListener.setCurrentStage(s);
					}else if (orderId==210) {
						canvasControlListener.showAlert(new Alert("提交新口号中，请稍候",1, this));
						GameLogic.getRequestListener().sendContent(orderId, mainInputItem.getInputText());
					}else if (orderId==780) {
						canvasControlListener.showAlert(new Alert("正在搜索，耐心等待",1, this));
						GameLogic.getRequestListener().sendContent(orderId, mainInputItem.getInputText());
					}else if (orderId==900) {
						canvasControlListener.showAlert(new Alert("提交名字中，请稍候",1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(mainInputItem.getInputText()).append("`B1!")
								.append(content).toString());
					}else if (orderId==876) {
						canvasControlListener.showAlert(new Alert("提交摊位名称中，请稍候",1, this));
						GameLogic.getRequestListener().sendContent(orderId, mainInputItem.getInputText());
					}else if (orderId==891) {
						ListStage stage=new ListStage(perStage, "搜索结果", 891, mainInputItem.getInputText(), true);
						stage.appendMidMenu(new String[]{"摊位详情","和摊主私聊","摊主成交记录","摊主资料"});
						canvasControlListener.setCurrentStage(stage);
					}else {
						canvasControlListener.showAlert(new Alert("提交内容中，请稍候",1, this));
						GameLogic.getRequestListener().sendContent(orderId,mainInputItem.getInputText());
					}
				}else if (type == SELECT_NUM) {
					// Order 691 only asks for confirmation. The alert of type 19 is answered in
					// alertSoftKeyAction. The shown exp is per*n plus per*n*(n-1)/100, so 100 per
					// hour for 3 hours gives 300 + 6 = 306. The cost is trainPrice*n and the
					// stamina 20*n.
					if (orderId == 691) {
						StringBuffer sb=new StringBuffer();
						sb.append("训练[c=ffff00]"+selectNum+"[/c]小时，");
						sb.append("将获得[c=ffff00]"+(FunctionStage.trainPerHourExp*selectNum+FunctionStage.trainPerHourExp*selectNum*(selectNum-1)/100)+"[/c]点经验。");
						sb.append(StringUtils.strret);
						sb.append("将花费[i=3]r/z.hf[/i][n=9]"+FunctionStage.trainPrice*selectNum+"[/n]，");
						sb.append("并消耗[c=ffff00]"+selectNum*20+"[/c]点体力值。");
						sb.append(StringUtils.strret);
						sb.append("确认要训练[c=ffff00]"+selectNum+"[/c]小时么？");
						canvasControlListener.showAlert(new Alert(sb.toString(), 19, this));
					}else if (orderId == 633) {
						canvasControlListener.showAlert(new Alert("提交修炼中",1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(content).append("`B1!")
								.append(selectNum).toString());
					}else if (orderId == 634) {
						canvasControlListener.showAlert(new Alert("提交修炼中",1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(content).append("`B1!")
								.append(selectNum).toString());
					}else if (orderId == 641 || orderId == 6406) {
						canvasControlListener.showAlert(new Alert("提交存储请求中",1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(content).append("`B1!")
								.append(selectNum).toString());
					}else if (orderId == 642 || orderId == 6407) {
						canvasControlListener.showAlert(new Alert("提交提取请求中",1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(content).append("`B1!")
								.append(selectNum).toString());
					}else if (orderId == 612) {
						canvasControlListener.showAlert(new Alert("提交出售请求中",1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(content).append("`B1!")
								.append(selectNum).toString());
					}else if (orderId == 601 || orderId == 611 || orderId == 621) {
						canvasControlListener.showAlert(new Alert("提交购买请求中",1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(content).append("`B1!")
								.append(selectNum).toString());
					}else if (orderId == 322) {
						canvasControlListener.showAlert(new Alert("正在丢弃中",1, this));
						GameLogic.getRequestListener().sendContent(322,new StringBuffer().append(content).append("`B1!")
								.append(selectNum).toString());
					}else if (orderId == 892) {
						canvasControlListener.showAlert(new Alert("提交购买请求中",1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(content).append("`B1!")
								.append(selectNum*perPrice).append("`B1!")
								.append(selectNum).toString());
					}
				}else if (type == GOLD_BORROW) {
					// Only order 6507 sends the loan count; any other order sends nothing.
					if (orderId==6507) {
						canvasControlListener.showAlert(new Alert("提交借款信息中", 1, this));
						GameLogic.getRequestListener().sendContent(6507, String.valueOf(selectNum));
					}
				}else if (type == ABOUT_ACCOUNT) {
					// Current account and password must be non-empty, and the new value too in
					// modes 1 and 2. Orders 2051 and 2052 send three fields, 2050 and 2055 send
					// two, and any other order adds the third only when that row exists.
					if (mainInputItem.getInputText()==null || mainInputItem.getInputText().equals("")) {
						canvasControlListener.showAlert(new Alert("当前帐号不能为空", 11, this));
						return;
					}
					if (otherInputItem.getInputText()==null || otherInputItem.getInputText().equals("")) {
						canvasControlListener.showAlert(new Alert("当前密码不能为空", 11, this));
						return;
					}
					if (inputType==1) {
						if (thirdInputItem.getInputText()==null || thirdInputItem.getInputText().equals("")) {
							canvasControlListener.showAlert(new Alert("新密码不能为空", 11, this));
							return;
						}
	        		}else if (inputType==2) {
	        			if (thirdInputItem.getInputText()==null || thirdInputItem.getInputText().equals("")) {
	        				canvasControlListener.showAlert(new Alert("新帐号不能为空", 11, this));
	        				return;
						}
	        		}
					if (orderId==2051 || orderId==2052) {
						canvasControlListener.showAlert(new Alert("提交修改请求中",1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(mainInputItem.getInputText()).append("`B1!")
						.append(otherInputItem.getInputText()).append("`B1!")
						.append(thirdInputItem.getInputText()).toString());
					}else if (orderId==2050 || orderId==2055) {
						canvasControlListener.showAlert(new Alert("获取短信中",1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(mainInputItem.getInputText()).append("`B1!")
								.append(otherInputItem.getInputText()).toString());
					}else {
						canvasControlListener.showAlert(new Alert("获取短信中",1, this));
						GameLogic.getRequestListener().sendContent(orderId,new StringBuffer().append(mainInputItem.getInputText()).append("`B1!")
								.append(otherInputItem.getInputText())
								.append(thirdInputItem==null?"":"`B1!"+thirdInputItem.getInputText()).toString());
					}
				}
				// This step is skipped for orders 691, 891 and 6120 and for failed validation, so
				// each of those keeps control of the screen itself.
				if (orderId!=691
						&& orderId!=891 && orderId!=6120) {
					super.keyPressed(BaseStage.getRightKey(), keyAction);
				}
				// After the close step, order 88 opens the friend search list. On map type 5 its
				// menu has four entries instead of five.
				if (type == INPUT_STR && orderId==88) {
					String[] menu;
					if (WorldStage.map.getType()==5) {
						menu=new String[]{"查看资料","私聊","加为好友","发邮包"};
					}else {
						menu=new String[]{"查看资料","私聊","加为好友","发邮包","切磋"};
					}
					ListStage stage=new ListStage(perStage, "搜索好友", 88, mainInputItem.getInputText(), true);
					stage.setLoadingStr("获取搜索结果中");
					stage.appendMidMenu(menu);
					canvasControlListener.setCurrentStage(stage);
				}else if(type == DATE) {
					StringBuffer sb=new StringBuffer();
					sb.append(otherInputItem.getInputText());
					sb.append("`B1!");
					sb.append(mainInputItem.getInputText());
					String[] menu;
					if (WorldStage.map.getType()==5) {
						menu=new String[]{"详细战绩","查看资料","私聊","发邮包"};
					}else {
						menu=new String[]{"详细战绩","查看资料","私聊","发邮包","切磋"};
					}
					ListStage stage=new ListStage(perStage, otherInputItem.getInputText()+"年"+mainInputItem.getInputText()+"月战况", 2020, sb.toString(), true);
					stage.appendMidMenu(menu);
					canvasControlListener.setCurrentStage(stage);
				}
			} else if (keyCode == BaseStage.getRightKey()||keyAction==12) {
				// Back goes to the base stage.
				super.keyPressed(keyCode, keyAction);
			}
		}
	}

	/**
	 * Writes a menu pick into the row that opened the menu. A secondary resistance equal to the
	 * main one is refused with an alert and leaves the row unchanged.
	 */
	@Override
	public void menuButtonAction(String buttonName) {
		if (type==SECT_KANG) {
			if (selectIndex==0) {
				mainInputItem.setText(buttonName);
			}else if (selectIndex==1) {
				if (buttonName.equals(mainInputItem.getInputText())) {
					canvasControlListener.showAlert(new Alert("副抗性不能和主抗性一样",11, this));
				}else {
					otherInputItem.setText(buttonName);
				}
			}
		} else if (type == ZHUAN) {
			if (selectIndex == 0) {
				mainInputItem.setText(buttonName);
			} else if (selectIndex == 1) {
				otherInputItem.setText(buttonName);
			}
		} else if (type == CORTEGE_ZHUAN || type == CORTEGE_ROLETYPE_CHANGE) {
			mainInputItem.setText(buttonName);
		}else if (type==SECT_CREAT) {
			if (selectIndex==1) {
				otherInputItem.setText(buttonName);
			}
		}
	}
	/**
	 * Handles only the training confirmation (alert type 19). Confirming sends the count under
	 * orderId and returns to the parent stage; cancelling just hides the alert and leaves this
	 * window open.
	 */
	@Override
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		if (alertType==19) {
			if (keyCode == BaseStage.getLeftKey()
					|| keyAction == 9) {//左键有效
				canvasControlListener.showAlert(new Alert("提交训练请求中",1, this));
				GameLogic.getRequestListener().sendContent(orderId,String.valueOf(selectNum));
				canvasControlListener.setCurrentStage(perStage);
			}else if (keyCode == BaseStage.getRightKey()|| keyAction == 12){
				canvasControlListener.hideAlert();
			} 
		}
	}

	@Override
	public void alertSelect(int type, int selIndex, Object obj) {
	}

	@Override
	public void doEvent(int _type, Object obj) {
		// Events go to the parent stage, so it keeps receiving them while this window covers it.
		perStage.doEvent(_type, obj);
	}

	/**
	 * Maps taps onto the layout drawn in StagePaint and replays them as key actions. Row taps set
	 * selectIndex and then send action 8. Bounds use strict comparisons, so a tap exactly on an
	 * edge hits nothing. The method returns -1 in every case.
	 */
	@Override
	public int pointerPressed(int x, int y) {
		if (super.isShowMenu()) {
			super.pointerPressed(x, y);
		} else {
			if (type==CHAT) {
				// Only the input row reacts; taps on the intro text are ignored.
				if(x > opRectX && x < opRectX+super.getBaseWidth()){
					if (y > opRectY+8+mainParagraph.getItemHeight() && y < opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()){
						keyPressed(0, 8);
					}
				}
			} else if (type == SECT_KANG||type==GOLD_BUSINESS||type==PHONE_AND_NAME||type==DATE||type ==ZHUAN) {
				if(x > opRectX && x < opRectX+super.getBaseWidth()){
					if (y > opRectY+8+mainParagraph.getItemHeight() && y < opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()){
						selectIndex=0;
						keyPressed(0, 8);
					}else if(y > opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()
							 && y < opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()*2){
						selectIndex=1;
						keyPressed(0, 8);
					}
				}
			}else if (type==SECT_CREAT) {
				if(x > opRectX && x < opRectX+super.getBaseWidth()){
					if (y > opRectY+8+mainParagraph.getItemHeight() && y < opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()){
						selectIndex=0;
						keyPressed(0, 8);
					}else if(y > opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()
							 && y < opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()*2){
						selectIndex=1;
						keyPressed(0, 8);
					}else if (y > opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()*2
							&& y < opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()*3) {
						selectIndex=2;
						keyPressed(0, 8);
					}
				}
			}else if (type==SELECT_NUM) {
				// In order: the 15*zoom strip left of the box decrements, the strip right of it
				// increments, the 22*zoom-wide up control adds 10, and the down control subtracts
				// 10. This matches the slice widths drawn in StagePaint.
				if (x > (opRectW-inputRectW)/2+opRectX-15*MyLayer.getZoom() && x < (opRectW-inputRectW)/2+opRectX
						&& y > opRectY+8+mainParagraph.getItemHeight()+2+jHeight+2 && y < opRectY+8+mainParagraph.getItemHeight()+2+jHeight+inputRectH+2){
					keyPressed(0, 2);
				}else if (x > (opRectW+inputRectW)/2+opRectX && x < (opRectW+inputRectW)/2+opRectX+15*MyLayer.getZoom()
						&& y > opRectY+8+mainParagraph.getItemHeight()+2+jHeight+2 && y < opRectY+8+mainParagraph.getItemHeight()+2+jHeight+inputRectH+2){
					keyPressed(0, 5);
				}else if (x > opRectW/2+opRectX-11*MyLayer.getZoom() && x < opRectW/2+opRectX+11*MyLayer.getZoom()
						&& y > opRectY+8+mainParagraph.getItemHeight()+2 && y < opRectY+8+mainParagraph.getItemHeight()+2+17*MyLayer.getZoom()){
					keyPressed(0, 1);
				}else if (x > opRectW/2+opRectX-11*MyLayer.getZoom() && x < opRectW/2+opRectX+11*MyLayer.getZoom()
						&& y > opRectY+8+(jHeight+2+inputRectH)+mainParagraph.getItemHeight()+4 && y < opRectY+8+(jHeight+2+inputRectH)+mainParagraph.getItemHeight()+4+17*MyLayer.getZoom()){
					keyPressed(0, 6);
				}
			}else if (type==GOLD_BORROW) {
				// Only the arrow strips, 17*zoom wide on each side of the box and unit group and
				// within the box's height, react.
				if (y > opRectY+8+mainParagraph.getItemHeight()+2 && y < opRectY+8+mainParagraph.getItemHeight()+2+inputRectH){
					if (x > (opRectW-inputRectW-unitParagraph.getItemWidth())/2+opRectX-17*MyLayer.getZoom() && x < (opRectW-inputRectW-unitParagraph.getItemWidth())/2+opRectX){
						keyPressed(0, 2);
					}else if (x > (opRectW+inputRectW+unitParagraph.getItemWidth())/2+opRectX && x < (opRectW+inputRectW+unitParagraph.getItemWidth())/2+opRectX+17*MyLayer.getZoom()){
						keyPressed(0, 5);
					}
				}
			}else if (type==ABOUT_ACCOUNT) {
				if(x > opRectX && x < opRectX+super.getBaseWidth()){
					if (y > opRectY+8+mainParagraph.getItemHeight() && y < opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()){
						selectIndex=0;
						keyPressed(0, 8);
					}else if(y > opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()
							 && y < opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()*2){
						selectIndex=1;
						keyPressed(0, 8);
					}else if (y > opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()*2
							&& y < opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()*3
							&& inputType!=3) {
						// The third row can be tapped only when the form has one.
						selectIndex=2;
						keyPressed(0, 8);
					}
				}
			}else {
				// Without an intro the input row starts right at the top margin, matching the
				// default painting branch.
				if (mainParagraph==null) {
					if(x > opRectX && x < opRectX+super.getBaseWidth()){
						if (y > opRectY+8 && y < opRectY+8+mainInputItem.getItemHeight()){
							keyPressed(0, 8);
						}
					}
				}else{
					if(x > opRectX && x < opRectX+super.getBaseWidth()){
						if (y > opRectY+8+mainParagraph.getItemHeight() && y < opRectY+8+mainParagraph.getItemHeight()+mainInputItem.getItemHeight()){
							keyPressed(0, 8);
						}
					}
				}
			}
		}
		return -1;
	}
	
	@Override
	public void StageRun(int keys) {
		// Over a FightStage, the parent's update keeps running so the fight is not paused while
		// the window is open.
		if (perStage instanceof FightStage) {
			perStage.StageRun(keys);
		}else {
			super.StageRun(keys);
		}
	}
}
