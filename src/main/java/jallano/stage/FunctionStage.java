/*
 * Shows the dialog that opens when the player talks to a function NPC. The dialog has the NPC's
 * head, an intro text in a talk bar, and a scrollable list of options. Both come from a markup
 * string stored in GameLogic.funSpriteConfig under configKey. Some keys have no fixed string:
 * newConfig builds one from live player, follower, horse or building state and stores it before a
 * FunctionStage opens on that key. Picking a row runs its "{ju}" checks, then funBeSelect acts on
 * its "{op}" fields or hands its id to eventSelect, which opens another stage, shows an alert or
 * sends a request. Server replies come back through doEvent, and confirmation alerts through
 * alertSoftKeyAction; both read the row at selectIndex, so the selection must not change while a
 * reply is pending.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MySprite;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.MainMidlet;

import jallano.GameLogic;
import jallano.TextBoxListener;
import jallano.item.Paragraph;
import jallano.obj.ActivityInfo;
import jallano.sprite.AliveBuildingSprite;
import jallano.sprite.CortegeSprite;
import jallano.sprite.FunctionSprite;
import jallano.sprite.HorseSprite;

import util.Resources;
import util.RmsUtils;
import util.StringUtils;
import util.Tools;

public class FunctionStage extends BaseStage implements AlertSoftKeyListener, TextBoxListener {

	public static final int ACTNPC = 58;
	public static final int ARM_1 = 7;
	public static final int ARM_2 = 56;
	public static final int ARM_3 = 57;
	public static final int BANK = 4;
	public static final int BAO = 100;
	public static final int BAOZANG_QIANG_1 = 30;
	public static final int BAOZANG_QIANG_10 = 39;
	public static final int BAOZANG_QIANG_2 = 31;
	public static final int BAOZANG_QIANG_3 = 32;
	public static final int BAOZANG_QIANG_4 = 33;
	public static final int BAOZANG_QIANG_5 = 34;
	public static final int BAOZANG_QIANG_6 = 35;
	public static final int BAOZANG_QIANG_7 = 36;
	public static final int BAOZANG_QIANG_8 = 37;
	public static final int BAOZANG_QIANG_9 = 38;
	public static final int BIANQUE = 42;
	public static final int BUTOU = 12;
	public static final int CAISHEN = 43;
	public static final int CHIBI_IN = 210;
	public static final int CHIBI_JUNQI = 202;
	public static final int CHIBI_OUT_1 = 211;
	public static final int CHIBI_OUT_2 = 212;
	public static final int CHUANZHI = 216;
	public static final int CHU_XINFA = 80;
	public static final int DATING = 18;
	public static final int DOUJIANG_IN = 40;
	public static final int DOUJIANG_OUT = 41;
	public static final int DU_CHUANG = 21;
	public static final int DU_DAXIAO = 20;
	/**
	 * Separators of the config markup: F_1 splits judge groups and op fields and divides a row id
	 * from its label, F_2 splits the numbers inside one judge group, and Fbr ends each option row.
	 */
	public static final String F_1 = "#";
	public static final String F_2 = "|";
	public static final String Fbr = "{br/}";
	public static final int GAO_XINFA = 81;
	public static final int GONGGAO = 99;
	public static final int GUAN_ER_GE = 55;
	public static final int HEQU_JUNQI = 203;
	public static final int HORSE_SEAL = 44;
	public static final int HOUSE_MANAGER = 16;
	public static final int HOUSE_MISHI = 161;
	public static final int HOUSE_YANWU = 162;
	public static final int IRON = 6;
	public static final int JUEDOU_IN = 213;
	public static final int JUEDOU_OUT = 214;
	public static final int JUNTUAN_CHENGMEN = 200;
	public static final int JUNTUAN_JUESAI_IN = 47;
	public static final int JUNTUAN_JUESAI_OUT = 48;
	public static final int JUNTUAN_JUNQI = 201;
	public static final int JUNTUAN_ZIGE_IN = 45;
	public static final int JUNTUAN_ZIGE_OUT = 46;
	public static final int KONG = 11;
	public static final int LONG_IN = 28;
	public static final int LONG_OUT = 29;
	public static final int L_HOSPITAL = 2;
	public static final int MARKET = 50;
	public static final int MATONG = 3;
	public static final int MENGPO = 22;
	public static final int PAOHUAN_10 = 24;
	public static final int PAOHUAN_100 = 27;
	public static final int PAOHUAN_30 = 25;
	public static final int PAOHUAN_5 = 23;
	public static final int PAOHUAN_60 = 26;
	public static final int PAWN_SHOP = 8;
	public static final int SANCAI = 19;
	public static final int SECT_MANAGER = 17;
	public static final int SELECT_CHANGREN_TO_LOOK = 65;
	public static final int SELECT_CORTEGE_FOLLOWED = 70;
	public static final int SELECT_CORTEGE_TO_LEARN_SKILL = 68;
	public static final int SELECT_CORTEGE_TO_UPDATA_SKILL = 69;
	public static final int SELECT_CORTEGE_TYPE_TO_LOOK = 62;
	public static final int SELECT_DAZAO_PART = 60;
	public static final int SELECT_JIANGCAI_TO_LOOK = 63;
	public static final int SELECT_ROLETYPE_SKILL = 71;
	public static final int SELECT_WR_SKILL = 73;
	public static final int SELECT_WS_SKILL = 72;
	public static final int SELECT_YINGCAI_TO_LOOK = 64;
	public static final int SELECT_YR_SKILL = 74;
	public static final int SELECT_ZHAOXIAN_TYPE = 61;
	public static final int SKILL_SCHOOL = 14;
	public static final int S_HOSPITAL = 1;
	public static final int TEMPLE = 9;
	public static final int TE_XINFA = 82;
	public static final int TRAIN_PLACE = 15;
	public static final int WENQUXING = 100;
	public static final int WU_SHIQU = 90;
	public static final int WanChengXunLian = 292;
	public static final int XINGYUNWANG = 215;
	public static final int YONGBING = 220;
	public static final int YUELAO = 10;
	public static final int ZAHUO = 5;
	public static final int ZHAOXIAN = 13;
	public static final int ZhengZaiXunLian = 291;
	public static final int baiShiTie = 50;
	public static final int buyBuilding = 73;
	public static final int buyHorse = 82;
	public static final int caiBao = 80;
	public static final int cancelQiuHun = 202;
	public static final int chuanSong = 3;
	public static final int cortegeChangeRoleType = 36;
	public static final int cortegeSkillLearn = 34;
	public static final int cortegeSkillUpdate = 35;
	public static final int cortegeZhuan = 344;
	public static final int cunKuan = 9;
	public static final int daZaoZhuangBei = 13;
	public static final int dazaoHuWan = 65;
	public static final int dazaoTouKui = 61;
	public static final int dazaoWuqi = 62;
	public static final int dazaoXiangLian = 64;
	public static final int dazaoYiFu = 63;
	public static final int dazaoZhanXue = 66;
	public static StringBuffer deadToBack;
	public static final int duChuang = 44;
	public static final int duDaXiao = 43;
	public static final int fuJiangShangXi = 32;
	public static final int getReward = 81;
	public static final int gmArm1 = 94;
	public static final int gmArm2 = 95;
	public static final int gmArm3 = 96;
	public static final int goldBusiness = 10;
	public static final int gouMaiJiShouPin = 20;
	public static final int gouMaiZaWu = 18;
	public static final int heChengBaoShi = 15;
	public static final int heChengKuangShi = 16;
	public static final int horseZhuan = 345;
	public static final int huanYuanKuangShi = 17;
	public static final int huiShouBaoShi = 14;
	public static final int jb_create = 210;
	public static final int jb_delete = 211;
	public static final int jb_jb = 216;
	public static final int jb_join = 215;
	public static final int jb_quit = 212;
	public static final int jb_xwList = 217;
	public static final int jiShouGuiZhongPin = 19;
	public static final int jieBai = 45;
	public static final int jieHun = 25;
	public static final int jieShouXunLian = 29;
	public static final int jinZhuanGuiHuan = 79;
	public static final int jinZhuanJieYong = 21;
	public static final int kangRepair = 343;
	public static final int lingQuTiLiDan = 22;
	public static final int maiYao = 2;
	public static int mateCreater;
	/**
	 * Read by eventSelect for selection 75: while miState is 1, the dialog shows the time left
	 * until miEndTime instead of opening the book list.
	 */
	public static long miEndTime;
	public static final int miShi = 75;
	public static int miState;
	public static final int myBaiShi = 52;
	public static final int myZhaoTu = 53;
	/**
	 * Text shown by eventSelect for selection 667; doEvent clears it on event 669.
	 */
	public static String paohuanTaskTips;
	public static final int payFor = 49;
	public static final int playerSearch = 42;
	public static final int qiFu = 23;
	public static final int qiuQian_c = 70;
	public static final int qiuQian_me = 24;
	public static final int quKuan = 8;
	public static final int qzLiHun = 203;
	public static final int san100J = 28;
	public static final int san10WY = 26;
	public static final int san50J = 27;
	public static final int sectCreat = 37;
	public static final int sectHistroy = 40;
	public static final int sectList = 41;
	public static final int sectPay = 411;
	public static final int sectPayfor = 39;
	public static final int sectSet = 412;
	public static final int sectUpdate = 38;
	public static final int selectChangRenLook = 48;
	public static final int selectCortegeToLearnSkill = 341;
	public static final int selectJangCaiLook = 46;
	public static final int selectRealIntr = 342;
	public static final int selectYingCaiLook = 47;
	public static final int showCortegeQiuQian = 71;
	public static final int skillIntr = 83;
	public static final int skillUpdate = 33;
	public static final int tongJiBang = 30;
	/**
	 * Training parameters read by eventSelect for selection 29: trainState 0 shows trainIntr,
	 * trainState 2 means a session is still running, and trainPrice and trainPerHourExp drive the
	 * hour count and the prompt.
	 */
	public static long trainEndTime;
	public static String trainIntr;
	public static int trainPerHourExp;
	public static int trainPrice;
	public static int trainState;
	public static final int updateBuilding = 74;
	public static final int wangHun = 201;
	public static final int wrSkill = 92;
	public static final int wsSkill = 91;
	public static final int wuPinSuo = 7;
	public static final int xyLiHun = 200;
	/**
	 * Same role as miState and miEndTime, but for selection 76.
	 */
	public static long yanEndTime;
	public static int yanState;
	public static final int yanWuTing = 76;
	public static final int yrSkill = 93;
	public static final int zhaoMuFuJiang = 31;
	public static final int zhaoTuTie = 51;
	public static final int zhaoXinRen = 54;

	/**
	 * Horizontal margin of the panel. The panel is alertW wide and centred, so the margin is taken
	 * from both sides.
	 */
	private static final int alertD = Stage.rowDh + 4;
	/**
	 * Instance field rather than static because it needs getWidth(). It is set after the
	 * superclass constructor runs, so the canvas size is already known.
	 */
	private final int alertW = getWidth() - alertD * 2;

	/**
	 * Stores the number in the first field of an event 780 reply. It decides which kind of alert
	 * is shown.
	 */
	private int tempId;
	private static final int alertDW = 8;
	private static final int dw = 3;
	/**
	 * Head box size: the portrait plus room for the name that paintHeadImg draws under it.
	 */
	private final int headW = GameLogic.realHeadW + 6;
	private final int headH = GameLogic.realHeadH + 10;
	/**
	 * The intro area is never shorter than the head box plus one font line, so the portrait and
	 * name always fit beside the talk bar.
	 */
	private final int minH = headH + StringUtils.FH;

	private final int hcW = 8;
	/**
	 * Width of the talk bar: the panel minus inner padding on both sides, the head box and the gap
	 * between head and bar. contentW takes off padding again and is the wrap width of the intro
	 * paragraph.
	 */
	private final int showW = alertW - alertDW * 2 - headW - hcW;
	private final int contentW = showW - alertDW * 2;

	/**
	 * Row height is the font height plus padding, but at least 26. For example, a 12 px font with
	 * rowDh 2 gives 12+4+4=20, which is raised to 26.
	 */
	private final int alertRowSelectH = Math.max(StringUtils.FH + 4 + Stage.rowDh * 2, 26);
	private final int slertRowSelectW = alertW - alertDW * 2;

	/**
	 * Parsed option rows, in the order of the config string. When null, the dialog shows only the
	 * intro and the middle soft key is blank.
	 */
	private FunSelect[] funSelectG;
	private FunctionSprite funSprite;
	/**
	 * maxRow is the number of rows visible at once and totalRow the number of options. When
	 * totalRow is larger, isShowScrollBar is set and startIndex is the first visible option.
	 */
	private int maxRow;
	private int totalRow;
	/**
	 * Pixel width of each option label. paintSelectList uses it to decide whether the selected
	 * label must scroll sideways.
	 */
	private int[] perListTotalW;
	private int startIndex;
	private int selectIndex;
	private boolean isShowScrollBar;
	private Paragraph showIntrParagraph;
	/**
	 * Height of the intro area, derived from showIntrParagraph and minH.
	 */
	private int showH;

	/**
	 * Panel top, panel height and y of the first option row, all set by initListW. pointDy is the
	 * drag distance collected by pointerDragged.
	 */
	private int alertY;
	private int totalH;
	private int selectRowY;
	private int pointDy;

	/**
	 * Key of the config string this dialog shows. doEvent and reload use it to re-read the string
	 * after it changes.
	 */
	private String configKey;

	/**
	 * Keys 200 to 203 are rebuilt by newConfig on every open, so their text matches the current
	 * building and activity state. This must happen before initFunConfig reads the string. The
	 * change list is then replaced with an empty Vector, so change marks set earlier for any key
	 * are dropped.
	 */
	public FunctionStage(Stage perStage, FunctionSprite funSprite, String key) {
		super(perStage, null);
		this.funSprite = funSprite;
		this.configKey = key;
		int kt = Tools.getInt(key);
		if (kt == 200 || kt == 201 || kt == 202 || kt == 203) {
			newConfig(kt);
		}
		initFunConfig((String) GameLogic.funSpriteConfig.get(key));
		GameLogic.funSpriteConfigChangeList = new Vector();
		changeKey();
	}

	/**
	 * Uses the NPC's own id as the config key.
	 */
	public FunctionStage(Stage perStage, FunctionSprite funSprite) {
		this(perStage, funSprite, String.valueOf(funSprite.getId()));
	}

	/**
	 * Parses the markup into showIntrParagraph and funSelectG, then recomputes the layout. A null
	 * string changes neither field and only resets the layout. If the string has no {show} block,
	 * a paragraph from an earlier parse stays in place.
	 */
	private void initFunConfig(String str) {
		if (str == null) {
			initListW();
			return;
		}
		int f0 = str.indexOf("{show}");
		int f1 = str.indexOf("{/show}");
		if (f0 != -1 && f1 != -1) {
			// 6 and 7 are the lengths of "{show}" and "{/show}". Only the text after the closing
			// tag is split into option rows.
			String showStr = str.substring(f0 + 6, f1);
			showIntrParagraph = new Paragraph(contentW, showStr == null ? "" : showStr, 1, false);
			showIntrParagraph.setMoreHeight(false);
			str = str.substring(f1 + 7);
		}
		String[] str3 = StringUtils.split(str, Fbr);
		funSelectG = new FunSelect[str3.length];
		for (int i = 0; i < str3.length; i++) {
			funSelectG[i] = new FunSelect();
			f0 = str3[i].indexOf("{c}");
			f1 = str3[i].indexOf("{/c}");
			// The id is taken up to the first '#' inside the {c} block, and everything after it is
			// the label. So "{c}70#A#B{/c}" gives id 70 and label "A#B".
			if (f0 != -1 && f1 != -1) {// ....{c}23#名字{/c}....
				String cutStr = str3[i].substring(f0 + 3, f1);
				int middle = cutStr.indexOf(F_1);
				funSelectG[i].id = Tools.getInt(cutStr.substring(0, middle));
				String name = cutStr.substring(middle + 1);
				funSelectG[i].nameParagraph = new Paragraph(name == null ? "" : name, 1, false);
			}
			// Each '#' group is one check of the form type|value. For example,
			// "{ju}1|30#3|500{/ju}" gives judgeG {{1,30},{3,500}}, which funBeSelect tests in that
			// order.
			f0 = str3[i].indexOf("{ju}");// 判断
			f1 = str3[i].indexOf("{/ju}");
			if (f0 != -1 && f1 != -1) {
				String[] judgeStrG = StringUtils.split(str3[i].substring(f0 + 4, f1), F_1);
				funSelectG[i].judgeG = new int[judgeStrG.length][];
				for (int j = 0; j < judgeStrG.length; j++) {
					String[] strJ = StringUtils.split(judgeStrG[j], F_2);
					funSelectG[i].judgeG[j] = new int[strJ.length];
					for (int n = 0; n < strJ.length; n++) {
						funSelectG[i].judgeG[j][n] = Tools.getInt(strJ[n]);
					}
				}
			}
			// Op fields are kept as strings. Field 0 is the action type that funBeSelect switches
			// on, and the meaning of the rest depends on that type.
			f0 = str3[i].indexOf("{op}");// 操作列表
			f1 = str3[i].indexOf("{/op}");
			if (f0 != -1 && f1 != -1) {
				String cutStr = str3[i].substring(f0 + 4, f1);
				funSelectG[i].operateG = StringUtils.split(cutStr, F_1);
			}
		}
		initListW();
	}

	/**
	 * Sets the soft key labels. Right is always back, left is always blank, and the middle select
	 * key appears only when there is at least one option.
	 */
	private void changeKey() {
		super.setRightKeyName("返回");
		super.setLeftKeyName(null);
		if (funSelectG == null || funSelectG.length == 0) {
			super.setMiddleKeyName(null);
		} else {
			super.setMiddleKeyName("选择");
		}
	}

	/**
	 * Resets selection, scroll and drag, then sizes the panel. For example, with height 320, showH
	 * 60, softKeyH 30 and row height 26, maxRow = (320-60-3-30)/26 = 8. With 12 options the scroll
	 * bar shows; with 5, maxRow shrinks to 5 and the panel fits them exactly.
	 */
	private void initListW() {
		selectIndex = 0;
		startIndex = 0;
		pointDy = 0;
		if (showIntrParagraph == null) {
			showH = minH;
		} else {
			showH = Math.max(showIntrParagraph.getItemHeight(), minH);
		}
		maxRow = (getHeight() - showH - dw - softKeyH) / alertRowSelectH;
		if (funSelectG == null) {
			totalH = showH + alertDW * 2;
			// With no options, the panel is just the intro area, centred in the space above the
			// soft key bar.
			alertY = (getHeight() - totalH - softKeyH) / 2;
			return;
		}
		totalRow = funSelectG.length;
		perListTotalW = new int[totalRow];
		for (int i = 0; i < totalRow; i++) {
			perListTotalW[i] = funSelectG[i].nameParagraph.getItemWidth();
		}
		if (maxRow < totalRow) {
			isShowScrollBar = true;
		} else {
			maxRow = totalRow;
			isShowScrollBar = false;
		}
		// Panel height is the intro, the visible rows, the gap dw and the top and bottom padding.
		// alertY centres it above the soft key bar, and selectRowY is where row 0 starts.
		totalH = showH + alertRowSelectH * maxRow + dw + alertDW * 2;
		alertY = (getHeight() - totalH - softKeyH) / 2;
		selectRowY = alertY + alertDW + dw + showH;
	}

	private static final int rowD = 2;

	@Override
	public void StagePaint(Graphics g) {
		GameLogic.worldStage.StagePaint(g);
		g.setColor(0x602815);
		g.fillRect(alertD, alertY, alertW, totalH);
		g.setFont(StringUtils.font);
		paintNpcHead(g);
		paintSelectList(g, funSelectG);
		// The scroll bar gets the visible height, the full list height and the pixel offset of
		// startIndex, all counted in whole rows.
		paintScroll(g, alertD + alertW - alertDW - dw, selectRowY, maxRow * alertRowSelectH, totalRow
				* alertRowSelectH, startIndex * alertRowSelectH, isShowScrollBar);
		g.setColor(0x651A01);
		g.drawRect(alertD, alertY, alertW - 1, totalH - 1);
		g.setColor(0xFFFDA0);
		g.drawRect(alertD + 1, alertY + 1, alertW - 3, totalH - 3);
		g.setColor(0xF4761C);
		g.drawRect(alertD + 2, alertY + 2, alertW - 5, totalH - 5);
		g.setColor(0x651A01);
		g.drawRect(alertD + 3, alertY + 3, alertW - 7, totalH - 7);
		// One corner image is placed at all four corners: mirrored for top right, mirrored and
		// turned 180 degrees for bottom left, and turned 180 degrees for bottom right.
		g.drawImage(alertCImage, alertD - 1, alertY - 1, Graphics.TOP | Graphics.LEFT);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), Sprite.TRANS_MIRROR, alertD
				+ alertW + 1, alertY - 1, Graphics.TOP | Graphics.RIGHT);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), Sprite.TRANS_MIRROR_ROT180,
				alertD - 1, alertY + totalH + 1, Graphics.BOTTOM | Graphics.LEFT);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), Sprite.TRANS_ROT180, alertD
				+ alertW + 1, alertY + totalH + 1, Graphics.BOTTOM | Graphics.RIGHT);
		super.paintKeyName(g);
		paintMenu(g);
	}

	private static final int blank = 3;

	/**
	 * The intro text starts blank pixels left of the talk bar padding and dw*2 below the panel
	 * top, inside the bar that paintTalkBar draws.
	 */
	protected void paintNpcHead(Graphics g) {
		paintHeadImg(g, funSprite, alertD + alertDW, alertY + alertDW);
		paintTalkBar(g, alertD + alertDW + headW + hcW, alertY + alertDW, showW, showH, false);
		if (showIntrParagraph != null) {
			showIntrParagraph.itemPaint(g, alertD + alertDW + headW + hcW + alertDW - blank, alertY + alertDW
					+ dw * 2, false);
		}
	}

	/**
	 * Paints a black list area and clips to it. It then draws only the maxRow options from
	 * startIndex on, and puts the full-screen clip back at the end so later painting is not cut
	 * off.
	 */
	protected void paintSelectList(Graphics g, FunSelect[] funSelectG) {
		if (funSelectG == null || funSelectG.length == 0) {
			return;
		}
		g.setColor(0);
		g.fillRect(alertD + alertDW, selectRowY, slertRowSelectW, alertRowSelectH * maxRow);
		g.setClip(alertD + alertDW, selectRowY, slertRowSelectW, selectRowY + alertRowSelectH * (maxRow + 1));
		g.setFont(StringUtils.font);
		for (int i = 0; i < maxRow; i++) {
			// The selected row blinks on loadCount: for 3 of every 6 frames it gets a bright
			// triple border, otherwise a single border.
			if (selectIndex == startIndex + i) {
				g.setColor(0x4F82);
				g.fillRect(alertD + alertDW, selectRowY + alertRowSelectH * i, slertRowSelectW, alertRowSelectH);
				if (loadCount % 6 > 2) {
					g.setColor(0xA3DBFF);
					g.drawRect(alertD + alertDW, selectRowY + alertRowSelectH * i, slertRowSelectW - 1,
							alertRowSelectH - 1);
					g.setColor(0x4892C1);
					g.drawRect(alertD + alertDW - 1, selectRowY + alertRowSelectH * i - 1, slertRowSelectW + 1,
							alertRowSelectH + 1);
					g.drawRect(alertD + alertDW + 1, selectRowY + alertRowSelectH * i + 1, slertRowSelectW - 3,
							alertRowSelectH - 3);
				} else {
					g.setColor(0x4892C1);
					g.drawRect(alertD + alertDW, selectRowY + alertRowSelectH * i, slertRowSelectW - 1,
							alertRowSelectH - 1);
				}
			}
			Paragraph paragraph = funSelectG[startIndex + i].nameParagraph;
			if (paragraph != null) {
				if (startIndex + i == selectIndex) {
					// 选中项过长时横向滚动显示
					if (perListTotalW[startIndex + i] > slertRowSelectW) {
						if (++listCount * 2 > (perListTotalW[startIndex + i] - (slertRowSelectW >> 1))) {
							listCount = -((slertRowSelectW >> 1) / 2);
						}
					}
					paragraph.itemPaint(g, alertD + alertDW + alertDW - listCount * 2, selectRowY + 2
							+ alertRowSelectH * i, false);
				} else {
					paragraph.itemPaint(g, alertD + alertDW + alertDW, selectRowY + 2 + alertRowSelectH * i, false);
				}
			}
		}
		g.setClip(0, 0, getWidth(), getHeight());
	}

	/**
	 * Draws the portrait and centres the sprite's name under it, using the same width and height
	 * offsets as headW and headH.
	 */
	private void paintHeadImg(Graphics g, MySprite mySprite, int x, int y) {
		super.paintRealHead(g, x, y, true, mySprite.getRealHeadId(), false);
		g.setColor(0xFFFF00);
		g.drawString(mySprite.getName(), x + (GameLogic.realHeadW + 6) / 2, y + GameLogic.realHeadH + 10, Graphics.TOP
				| Graphics.HCENTER);
	}

	/**
	 * Draws the bubble as layered 1 px lines. Each side line changes colour at three quarters of
	 * the height for shading. The corner images are fetched from Resources on every call. isAtLeft
	 * decides which side gets the pointer image; this class always passes false, so the pointer
	 * sits at the left edge, toward the head.
	 */
	private void paintTalkBar(Graphics g, int x, int y, int w, int h, boolean isAtLeft) {
		g.setColor(0x3F1F14);
		g.fillRect(x + 4, y + 4, w - 8, h - 8);
		g.setColor(0x701808);
		g.drawLine(x + 7, y, x + w - 8, y);
		g.drawLine(x + 7, y + h - 1, x + w - 8, y + h - 1);
		g.drawLine(x, y + 7, x, y + h - 8);
		g.drawLine(x + w - 1, y + 7, x + w - 1, y + h - 8);
		g.setColor(0xF8E868);
		g.drawLine(x + 7, y + 1, x + w - 8, y + 1);
		g.drawLine(x + 1, y + 7, x + 1, h * 3 / 4 + y - 8);
		g.drawLine(x + w - 1 - 1, y + 7, x + w - 1 - 1, h * 3 / 4 + y - 8);
		g.setColor(0xF8B028);
		g.drawLine(x + 7, y + h - 1 - 1, x + w - 8, y + h - 1 - 1);
		g.drawLine(x + 1, h * 3 / 4 + y - 8, x + 1, y + h - 8);
		g.drawLine(x + w - 1 - 1, h * 3 / 4 + y - 8, x + w - 1 - 1, y + h - 8);
		g.setColor(0xF5C533);
		g.drawLine(x + 7, y + 2, x + w - 8, y + 2);
		g.drawLine(x + 7, y + h - 1 - 2, x + w - 8, y + h - 1 - 2);
		g.drawLine(x + 2, y + 7, x + 2, y + h - 8);
		g.drawLine(x + w - 1 - 2, y + 7, x + w - 1 - 2, y + h - 8);
		g.setColor(0x671F19);
		g.drawLine(x + 7, y + 3, x + w - 8, y + 3);
		g.drawLine(x + 7, y + h - 1 - 3, x + w - 8, y + h - 1 - 3);
		g.drawLine(x + 3, y + 7, x + 3, y + h - 8);
		g.drawLine(x + w - 1 - 3, y + 7, x + w - 1 - 3, y + h - 8);
		g.drawImage(Resources.getMapStageImage("r/t_t_c.hf"), x, y, Graphics.TOP | Graphics.LEFT);
		g.drawRegion(Resources.getMapStageImage("r/t_t_c.hf"), 0, 0, Resources.getMapStageImage("r/t_t_c.hf")
				.getWidth(), Resources.getMapStageImage("r/t_t_c.hf").getHeight(), Sprite.TRANS_MIRROR, x + w, y,
				Graphics.TOP | Graphics.RIGHT);
		g.drawImage(Resources.getMapStageImage("r/t_b_c.hf"), x, y + h, Graphics.BOTTOM | Graphics.LEFT);
		g.drawRegion(Resources.getMapStageImage("r/t_b_c.hf"), 0, 0, Resources.getMapStageImage("r/t_b_c.hf")
				.getWidth(), Resources.getMapStageImage("r/t_b_c.hf").getHeight(), Sprite.TRANS_MIRROR, x + w, y + h,
				Graphics.BOTTOM | Graphics.RIGHT);
		if (isAtLeft) {
			g.drawRegion(Resources.getMapStageImage("r/t_t_j.hf"), 0, 0,
					Resources.getMapStageImage("r/t_t_j.hf").getWidth(), Resources.getMapStageImage("r/t_t_j.hf")
							.getHeight(), Sprite.TRANS_MIRROR, x + w + 10, y + 5, Graphics.TOP | Graphics.RIGHT);
		} else {
			g.drawImage(Resources.getMapStageImage("r/t_t_j.hf"), x - 10, y + 5, Graphics.TOP | Graphics.LEFT);
		}
	}

	@Override
	public void keyPressed(int keyCode, int keyAction) {
		if (keyCode == getRightKey() || keyAction == 12) {
			super.keyPressed(keyCode, keyAction);
		} else if (funSelectG == null || funSelectG.length == 0) {
			return;
		}
		if (keyAction == Canvas.UP) {
			listCount = 0;
			if (selectIndex > 0) {
				if (selectIndex == startIndex) {
					startIndex--;
				}
				selectIndex--;
			} else {
				selectIndex = totalRow - 1;
				if (isShowScrollBar) {
					startIndex = totalRow - maxRow;
				}
			}
		} else if (keyAction == Canvas.DOWN) {
			listCount = 0;
			if (selectIndex < totalRow - 1) {
				if (selectIndex == startIndex + maxRow - 1) {
					startIndex++;
				}
				selectIndex++;
			} else {
				// Down from the last row wraps to the top and shows the first page again.
				selectIndex = 0;
				startIndex = 0;
			}
		} else if (keyAction == Canvas.FIRE || keyAction == 11) {
			funBeSelect(funSelectG[selectIndex]);
		}
	}

	/**
	 * Runs every check of the row in order. The first failing check shows a type 11 alert and
	 * stops. Check types 1 and 2 are level limits that do not apply once isZhuanBoolean() is true,
	 * types 3 to 5 are silver, gold and stamina minimums, type 6 needs a payRecord of at least 2,
	 * type 7 needs a name, and type 11 needs isZhuanBoolean(). Any other type passes.
	 */
	private void funBeSelect(FunSelect funSelect) {
		if (funSelect == null) {
			return;
		}
		if (funSelect.judgeG != null) {
			for (int i = 0; i < funSelect.judgeG.length; i++) {
				switch (funSelect.judgeG[i][0]) {
				case 1:
					if ((WorldStage.getMySprite().isZhuanBoolean() == false)
							&& (WorldStage.getMySprite().getLvl() < funSelect.judgeG[i][1])) {
						canvasControlListener.showAlert(new Alert("您的等级还不满[c=ffff00]" + funSelect.judgeG[i][1]
								+ "级[/c]哦！", 11, this));
						return;
					}
					break;
				case 2:
					if ((WorldStage.getMySprite().isZhuanBoolean() == false)
							&& (WorldStage.getMySprite().getLvl() > funSelect.judgeG[i][1])) {
						canvasControlListener.showAlert(new Alert("您的等级超过[c=ffff00]" + funSelect.judgeG[i][1]
								+ "级[/c]哦！", 11, this));
						return;
					}
					break;
				case 3:
					if (WorldStage.getMySprite().getSilver() < funSelect.judgeG[i][1]) {
						canvasControlListener.showAlert(new Alert("您的银两不够[i=3]r/y.hf[/i][n=9]"
								+ funSelect.judgeG[i][1] + "[/n]哦！", 11, this));
						return;
					}
					break;
				case 4:
					if (WorldStage.getMySprite().getGold() < funSelect.judgeG[i][1]) {
						canvasControlListener.showAlert(new Alert("您的金砖不够[i=3]r/z.hf[/i][n=9]"
								+ funSelect.judgeG[i][1] + "[/n]哦！", 11, this));
						return;
					}
					break;
				case 5:
					if (WorldStage.getMySprite().getBodyNum() < funSelect.judgeG[i][1]) {
						canvasControlListener.showAlert(new Alert("您的体力值不够[c=ffff00]" + funSelect.judgeG[i][1]
								+ "点[/c]哦！", 11, this));
						return;
					}
					break;
				case 6:
					if (WorldStage.getMySprite().getPayRecord() < 2) {
						canvasControlListener.showAlert(new Alert("您还没使用过充值卡充值哦！", 11, this));
						return;
					}
					break;
				case 7:
					if (WorldStage.getMySprite().isNoName() == true) {
						canvasControlListener.showAlert(new Alert("您还没取名哦！", 11, this));
						return;
					}
					break;
				case 11:
					if (WorldStage.getMySprite().isZhuanBoolean() == false) {
						canvasControlListener.showAlert(new Alert("您还没转职哦！", 11, this));
						return;
					}
					break;
				}
			}
		}
		// A row with no op fields hands only its id to eventSelect, with no op array.
		if (funSelect.operateG == null || funSelect.operateG.length == 0) {
			eventSelect(0, funSelect.id, null);
			return;
		}
		int opType = Tools.getInt(funSelect.operateG[0]);
		switch (opType) {
		case 1:
		case 2:
		case 3:
			// Op types 1 to 3 are passed as a mode number to UseGoodsStage, together with the row
			// id.
			Stage useGoodsStage = new UseGoodsStage(this, opType, funSelect.id);
			canvasControlListener.setCurrentStage(useGoodsStage);
			break;
		case 4:
			String intr = null;
			// Type 4 reads fields 1 to 5: a prompt (a default prompt replaces an empty one), a
			// string, two numbers and a string, all passed to OpStage with the row id.
			if (funSelect.operateG[1].equals("")) {
				intr = "请输入内容";
			} else {
				intr = funSelect.operateG[1];
			}
			Stage jb_createStage = new OpStage(this, intr, funSelect.id, funSelect.operateG[2], Tools
					.getInt(funSelect.operateG[3]), Tools.getInt(funSelect.operateG[4]), funSelect.operateG[5]);
			canvasControlListener.setCurrentStage(jb_createStage);
			break;
		// Type 5 only shows text: field 1 is the message and field 2 an optional alert type, 11 by
		// default. newConfig uses it for grey rows that cannot be chosen.
		case 5:// 5#提示#类型
			int alertType = 11;
			if (funSelect.operateG.length > 2) {
				alertType = Tools.getInt(funSelect.operateG[2]);
			}
			canvasControlListener.showAlert(new Alert(funSelect.operateG[1], alertType, this));
			break;
		// Type 6 shows field 1 as a waiting alert and sends field 2 to the server under the row
		// id, with no further confirmation. For example, the horse rows from newConfig send the
		// horse id under 41004.
		case 6:// 6#提示#发送内容#类型
			int alertType1 = 1;
			if (funSelect.operateG.length > 3) {
				alertType1 = Tools.getInt(funSelect.operateG[3]);
			}
			canvasControlListener.showAlert(new Alert(funSelect.operateG[1], alertType1, this));
			GameLogic.getRequestListener().sendContent(funSelect.id, funSelect.operateG[2]);
			break;
		case 7:// 弹出密码输入
			Stage opStage = new OpStage(canvasControlListener.getCurrentStage(), funSelect.id, 3,
					"请输入您当前的帐号密码");
			canvasControlListener.setCurrentStage(opStage);
			break;
		// Type 20 only asks for confirmation with alert type 19. alertSoftKeyAction then reads
		// fields 2 and 3 of this same row and sends the request.
		case 20:
			Alert alert = new Alert(funSelect.operateG[1], 19, this);
			canvasControlListener.showAlert(alert);
			break;
		// Type 25 opens a nested FunctionStage on the key in field 1. This stage becomes its
		// previous stage.
		case 25:
			canvasControlListener.setCurrentStage(new FunctionStage(this, funSprite, funSelect.operateG[1]));
			break;
		case 26:// 列出副将
			int type = Tools.getInt(funSelect.operateG[1]);
			// Builds the follower list under key 70 at run time. Each row has id 70 and op
			// "71#id". Since 71 is not a case here, the row goes to eventSelect through the
			// default branch, where case 71 looks the follower up by that id string. With no
			// followers, only the intro is written.
			if (type == 1) {
				StringBuffer sb = new StringBuffer();
				if (GameLogic.myCortegeSpriteTable != null && GameLogic.myCortegeSpriteTable.size() != 0) {
					sb.append("{show}");
					sb.append("只能一个一个来噢！");
					sb.append("{/show}");
					for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
						CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.elementAt(i);
						sb.append("{c}");
						sb.append(70);
						sb.append("#");
						if (cortegeSprite.isIsTop()) {
							sb.append("[m]top[/m]");
						} else {
							sb.append("  ");
						}
						sb.append("[i=3]" + cortegeSprite.getSmallHeader() + "[/i]");
						sb.append("[c=ffff00]");
						sb.append(cortegeSprite.getName());
						sb.append("[/c]");
						sb.append("[l]" + cortegeSprite.getRoletype() + "," + cortegeSprite.getLvl() + ",[/l]");
						sb.append("{/c}");
						sb.append("{op}");
						sb.append(71);
						sb.append("#");
						sb.append(cortegeSprite.getId());
						sb.append("#");
						sb.append("{/op}");
						sb.append("{br/}");
					}
				} else {
					sb.append("{show}");
					sb.append("等你有副将和你一起来的时候再说！");
					sb.append("{/show}");
				}
				GameLogic.addFunSpriteConfig(String.valueOf(70), sb.toString());
				canvasControlListener.setCurrentStage(new FunctionStage(this, funSprite, String.valueOf(70)));
			}
			break;
		case 29:// 29#地图id#活动名
			// The player joins only once the map data and images are ready. Otherwise a request is
			// sent, and doEvent 1146 or 1147 finishes the join for the row that is still selected.
			if (getActivityMapInfo(Tools.getInt(funSelect.operateG[1]), funSelect.operateG[2])) {
				inActivityMap(funSelect.operateG[2], funSelect.id);
			}
			break;
		case 30:
		case 31:
			break;
		// Sends three integers, each followed by "`B1!", as request 102. It then waits for the map
		// in field 1 and clears the current map state.
		case 50:
			GameLogic.getRequestListener().insertContent(102,
					Tools.getInt(funSelect.operateG[1]) + "`B1!" + Tools.getInt(funSelect.operateG[2]) + "`B1!"
							+ Tools.getInt(funSelect.operateG[3]) + "`B1!");
			WaitStage stage = new WaitStage(perStage);
			stage.setBackToWorld(Tools.getInt(funSelect.operateG[1]));
			canvasControlListener.setCurrentStage(stage);
			GameLogic.clearForChangeMap();
			break;
		default:
			// Any other op type is itself a selection id for eventSelect, which also gets the
			// whole op array. This is how generated rows such as "634#3#80#" reach eventSelect
			// with price and tier fields.
			eventSelect(0, Tools.getInt(funSelect.operateG[0]), funSelect.operateG);
			break;
		}
	}

	/**
	 * Builds a config string for selectId and stores it with GameLogic.addFunSpriteConfig, often
	 * under a different key than selectId; callers then open a FunctionStage on that key. It uses
	 * {op}5 for grey rows and {op}6 for rows that send a request. An unknown selectId stores
	 * nothing.
	 */
	private void newConfig(int selectId) {
		StringBuffer sb = new StringBuffer();
		switch (selectId) {
		// Book tiers for the room. The tables are indexed by building level minus 1, so the level
		// must be 1 to 5. Each row's op "634#tier#price#" reaches eventSelect 634 with field 1 as
		// the tier and field 2 as the price; tier 3 costs 80. The result is stored under 634.
		case 75:
			int[] timeG = new int[5];
			timeG[0] = 150;
			timeG[1] = 120;
			timeG[2] = 90;
			timeG[3] = 60;
			timeG[4] = 30;
			sb.append("{show}");
			sb.append(GameLogic.chineseNum[WorldStage.getMySprite().getBuildingLevel() - 1]);
			sb.append("级密室每炼一本技能书需要");
			sb.append(timeG[WorldStage.getMySprite().getBuildingLevel() - 1]);
			sb.append("分钟。");
			sb.append("{/show}");
			int[] money = { 50, 60, 80, 100, 120 };
			for (int i = 0; i < 5; i++) {
				sb.append("{c}");
				sb.append(634);
				sb.append("#");
				sb.append(i + 1);
				sb.append(".");
				sb.append(GameLogic.chineseNum[i]);
				sb.append("级技能书[i=3]icon/jineng" + (i + 1) + ".hf[/i]");
				sb.append("([i=3]r/z.hf[/i][n=9]" + money[i] + "[/n]/本)");
				sb.append("{/c}");
				sb.append("{op}");
				sb.append(634);
				sb.append("#");
				sb.append(i + 1);
				sb.append("#");
				sb.append(money[i]);
				sb.append("#");
				sb.append("{/op}");
				sb.append("{br/}");
			}
			GameLogic.addFunSpriteConfig(String.valueOf(634), sb.toString());
			break;
		case 76:
			int[] timey = new int[3];
			timey[0] = 60;
			timey[1] = 40;
			timey[2] = 20;
			sb.append("{show}");
			// This room's tables are indexed by building level minus 3, so the level must be 3 to
			// 5. canLevel = level - 3 is the highest book tier open (0 to 2). The price of tier i
			// is (i+4)*10, which gives 40, 50 and 60.
			sb.append(GameLogic.chineseNum[WorldStage.getMySprite().getBuildingLevel() - 3]);
			sb.append("级演武厅每炼一本心法书需");
			sb.append(timey[WorldStage.getMySprite().getBuildingLevel() - 3]);
			sb.append("分钟。");
			if (WorldStage.getMySprite().getBuildingLevel() == 3) {
				sb.append("需指派一名英才或将才。");
			} else if (WorldStage.getMySprite().getBuildingLevel() > 3) {
				sb.append("英才只能修炼初级副将心法书。");
			}
			sb.append("{/show}");
			// checkType is 2 if any follower for whom isNotOnWar is true has a sort below 4. It is
			// 1 if the lowest such sort is exactly 4, and 0 if there is none. The loop stops at
			// the first follower with a sort below 4.
			int checkType = 0;
			for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {// 副将
				CortegeSprite cortege = (CortegeSprite) GameLogic.myCortegeSpriteTable.elementAt(i);
				if (GameLogic.isNotOnWar(cortege.getId()) && cortege != null) {
					if (cortege.getSort() < 4) {// 将才以上
						checkType = 2;
						break;
					}
					if (cortege.getSort() < 5) {
						checkType = 1;
					}
				}
			}
			int canLevel = WorldStage.getMySprite().getBuildingLevel() - 2 - 1;
			String[] ns = new String[3];
			ns[0] = "初";
			ns[1] = "高";
			ns[2] = "特";
			for (int i = 0; i < 3; i++) {
				if (checkType != 0 && i <= canLevel) {
					// With only sort-4 followers, tier 0 alone can be picked, and higher tiers are
					// grey. For example, at level 4 (canLevel 1), tier 1 gives the no-follower
					// reason and tier 2 the house-level reason.
					if (checkType == 1) {
						if (i == 0) {
							// An enabled row has id and op type "633" followed by the tier digit,
							// so 6330 to 6332. funBeSelect passes this to eventSelect through the
							// default branch, and newConfig then builds the follower pick list for
							// that tier.
							sb.append("{c}");
							sb.append(633);
							sb.append(i);
							sb.append("#");
							sb.append(i + 1);
							sb.append(".");
							sb.append(ns[i]);
							sb.append("级副将心法书[i=3]icon/ebook" + (i + 1) + ".hf[/i]");
							sb.append("([i=3]r/z.hf[/i][n=9]" + (i + 4) * 10 + "[/n]/本)");
							sb.append("{/c}");
							sb.append("{op}");
							sb.append(633);
							sb.append(i);
							sb.append("#");
							sb.append(i + 1);
							sb.append("#");
							sb.append((i + 4) * 10);
							sb.append("#");
							sb.append("{/op}");
							sb.append("{br/}");
						} else {
							sb.append("{c}");
							sb.append(0);
							sb.append("#");
							sb.append(i + 1);
							sb.append(".[c=aaaaaa]");
							sb.append(ns[i]);
							sb.append("级副将心法书[/c][i=3]icon/ebook" + (i + 1) + ".hf[/i][c=aaaaaa]");
							sb.append("([/c][i=3]r/z.hf[/i][n=9]" + (i + 4) * 10 + "[/n][c=aaaaaa]/本)[/c]");
							sb.append("{/c}");
							sb.append("{op}");
							sb.append(5);
							sb.append("#");
							if (i > canLevel) {
								sb.append("您的房子未达到修炼要求的等级");
							} else {
								sb.append("无将才可指派修炼");
							}
							sb.append("#");
							sb.append("{/op}");
							sb.append("{br/}");
						}
					} else if (i > canLevel) {
						sb.append("{c}");
						sb.append(0);
						sb.append("#");
						sb.append(i + 1);
						sb.append(".[c=aaaaaa]");
						sb.append(ns[i]);
						sb.append("级副将心法书[/c][i=3]icon/ebook" + (i + 1) + ".hf[/i][c=aaaaaa]");
						sb.append("([/c][i=3]r/z.hf[/i][n=9]" + (i + 4) * 10 + "[/n][c=aaaaaa]/本)[/c]");
						sb.append("{/c}");
						sb.append("{op}");
						sb.append(5);
						sb.append("#");
						sb.append("您的房子未达到修炼要求的等级");
						sb.append("#");
						sb.append("{/op}");
						sb.append("{br/}");
					} else {
						sb.append("{c}");
						sb.append(633);
						sb.append(i);
						sb.append("#");
						sb.append(i + 1);
						sb.append(".");
						sb.append(ns[i]);
						sb.append("级副将心法书[i=3]icon/ebook" + (i + 1) + ".hf[/i]");
						sb.append("([i=3]r/z.hf[/i][n=9]" + (i + 4) * 10 + "[/n]/本)");
						sb.append("{/c}");
						sb.append("{op}");
						sb.append(633);
						sb.append(i);
						sb.append("#");
						sb.append(i + 1);
						sb.append("#");
						sb.append((i + 4) * 10);
						sb.append("#");
						sb.append("{/op}");
						sb.append("{br/}");
					}
				} else {
					sb.append("{c}");
					sb.append(0);
					sb.append("#");
					sb.append(i + 1);
					sb.append(".[c=aaaaaa]");
					sb.append(ns[i]);
					sb.append("级副将心法书[/c][i=3]icon/ebook" + (i + 1) + ".hf[/i][c=aaaaaa]");
					sb.append("([/c][i=3]r/z.hf[/i][n=9]" + (i + 4) * 10 + "[/n][c=aaaaaa]/本)[/c]");
					sb.append("{/c}");
					sb.append("{op}");
					sb.append(5);
					sb.append("#");
					if (i > canLevel) {
						sb.append("您的房子未达到修炼要求的等级");
					} else {
						sb.append("无英才或将才可指派修炼");
					}
					sb.append("#");
					sb.append("{/op}");
					sb.append("{br/}");
				}
			}
			// The whole book list is stored under 6334, the key eventSelect 76 opens.
			GameLogic.addFunSpriteConfig(String.valueOf(6334), sb.toString());
			break;
		case 200:
			AliveBuildingSprite aliveSprite = (AliveBuildingSprite) funSprite;
			// k is the absolute value of the three area numbers added together. Only 0 to 3
			// produce text and rows. Any other sum leaves an empty intro block and no options.
			int k = Math.abs(aliveSprite.getBelongArea() + GameLogic.mySect.getJtzPlace()
					+ WorldStage.getMySprite().getJtzAtPlace());
			sb.append("{show}");
			switch (k) {
			case 0:
			case 1:
				if (aliveSprite.getMaxHp() == 0) {
					sb.append("敌军城门形同虚设，全军杀入城内，全力进攻敌军军旗！");
				} else {
					if (aliveSprite.getHp() == 0) {
						sb.append("我军先锋已攻破敌军城门！现在全军可杀进城内，全力进攻敌军军旗！");
					} else {
						sb.append("敌军城门耐久" + StringUtils.strret + aliveSprite.getHp() + "/"
								+ aliveSprite.getMaxHp());
					}
				}
				break;
			case 2:
			case 3:
				if (aliveSprite.getMaxHp() == 0) {
					sb.append("我军城门形同虚设，须尽快升级军团！加强城门防御！");
				} else {
					if (aliveSprite.getHp() == 0) {
						sb.append("我军城门已被攻破，全力保护我军军旗");
					} else {
						sb.append("我军城门耐久" + StringUtils.strret + aliveSprite.getHp() + "/"
								+ aliveSprite.getMaxHp());
					}
				}
				break;
			}
			sb.append("{/show}");
			switch (k) {
			case 0:
				if (aliveSprite.getHp() == 0) {
					sb.append("{c}");
					sb.append(6065);
					sb.append("#");
					sb.append("杀进敌城");
					sb.append("{/c}");
					sb.append("{op}");
					sb.append(6);
					sb.append("#");
					sb.append("杀进敌城中");
					sb.append("#");
					sb.append(3);
					sb.append("`B1!");
					// Enter and leave rows send "dir`B1!x`B1!y`B1!state`B1!" under id 6065. x and
					// y come from throughPositon, and the pair depends on whether jtzPlace is -1.
					// For example, k=1 with jtzPlace -1 sends "1`B1!516`B1!328`B1!" followed by
					// the state. doEvent 6065 then returns to the previous stage.
					if (GameLogic.mySect.getJtzPlace() == -1) {
						sb.append(throughPositon[3][0]);
						sb.append("`B1!");
						sb.append(throughPositon[3][1]);
						sb.append("`B1!");
					} else {
						sb.append(throughPositon[0][0]);
						sb.append("`B1!");
						sb.append(throughPositon[0][1]);
						sb.append("`B1!");
					}
					sb.append(WorldStage.getMySprite().getState());
					sb.append("`B1!");
					sb.append("#");
					sb.append("{/op}");
					sb.append("{br/}");
				} else {
					// While the gate still has hp, the only choice is attack, which eventSelect
					// 6071 sends with argument 1. The banner case uses argument 2 for its attack
					// row.
					sb.append("{c}");
					sb.append(6071);
					sb.append("#");
					sb.append("进攻城门");
					sb.append("{/c}");
					sb.append("{op}");
					sb.append(6071);
					sb.append("#");
					sb.append(1);
					sb.append("#");
					sb.append("{/op}");
					sb.append("{br/}");
				}
				break;
			case 1:
				sb.append("{c}");
				sb.append(6065);
				sb.append("#");
				sb.append("出城");
				sb.append("{/c}");
				sb.append("{op}");
				sb.append(6);
				sb.append("#");
				sb.append("出城中");
				sb.append("#");
				sb.append(1);
				sb.append("`B1!");
				if (GameLogic.mySect.getJtzPlace() == -1) {
					sb.append(throughPositon[2][0]);
					sb.append("`B1!");
					sb.append(throughPositon[2][1]);
					sb.append("`B1!");
				} else {
					sb.append(throughPositon[1][0]);
					sb.append("`B1!");
					sb.append(throughPositon[1][1]);
					sb.append("`B1!");
				}
				sb.append(WorldStage.getMySprite().getState());
				sb.append("`B1!");
				sb.append("#");
				sb.append("{/op}");
				sb.append("{br/}");
				break;
			case 2:
				sb.append("{c}");
				sb.append(6065);
				sb.append("#");
				sb.append("回城防守");
				sb.append("{/c}");
				sb.append("{op}");
				sb.append(6);
				sb.append("#");
				sb.append("回城中");
				sb.append("#");
				sb.append(2);
				sb.append("`B1!");
				if (GameLogic.mySect.getJtzPlace() == -1) {
					sb.append(throughPositon[0][0]);
					sb.append("`B1!");
					sb.append(throughPositon[0][1]);
					sb.append("`B1!");
				} else {
					sb.append(throughPositon[3][0]);
					sb.append("`B1!");
					sb.append(throughPositon[3][1]);
					sb.append("`B1!");
				}
				sb.append(WorldStage.getMySprite().getState());
				sb.append("`B1!");
				sb.append("#");
				sb.append("{/op}");
				sb.append("{br/}");
				break;
			case 3:
				sb.append("{c}");
				sb.append(6065);
				sb.append("#");
				sb.append("出城迎战");
				sb.append("{/c}");
				sb.append("{op}");
				sb.append(6);
				sb.append("#");
				sb.append("出城中");
				sb.append("#");
				sb.append(1);
				sb.append("`B1!");
				if (GameLogic.mySect.getJtzPlace() == -1) {
					sb.append(throughPositon[1][0]);
					sb.append("`B1!");
					sb.append(throughPositon[1][1]);
					sb.append("`B1!");
				} else {
					sb.append(throughPositon[2][0]);
					sb.append("`B1!");
					sb.append(throughPositon[2][1]);
					sb.append("`B1!");
				}
				sb.append(WorldStage.getMySprite().getState());
				sb.append("`B1!");
				sb.append("#");
				sb.append("{/op}");
				sb.append("{br/}");
				break;
			}
			GameLogic.addFunSpriteConfig(String.valueOf(200), sb.toString());
			break;
		case 201:
			AliveBuildingSprite aliveSpriteJQ = (AliveBuildingSprite) funSprite;
			sb.append("{show}");
			// The banner is ours when its area equals the player's jtzPlace. Only office types 1
			// and 2 get the command row 6079. That row has no op, so eventSelect opens text input
			// and setText sends the text.
			if (aliveSpriteJQ.getBelongArea() == GameLogic.mySect.getJtzPlace()) {
				sb.append("我军军旗耐久" + StringUtils.strret + aliveSpriteJQ.getHp() + "/" + aliveSpriteJQ.getMaxHp());
			} else {
				sb.append("敌军军旗耐久" + StringUtils.strret + aliveSpriteJQ.getHp() + "/" + aliveSpriteJQ.getMaxHp());
			}
			sb.append("{/show}");
			if (aliveSpriteJQ.getBelongArea() == GameLogic.mySect.getJtzPlace()) {
				// 军团权利
				if (GameLogic.mySect.getOfficeType() == 1 || GameLogic.mySect.getOfficeType() == 2) {
					sb.append("{c}");
					sb.append(6079);
					sb.append("#");
					sb.append("指挥战斗");
					sb.append("{/c}");
					sb.append("{br/}");
				}
				sb.append("{c}");
				sb.append(6081);
				sb.append("#");
				sb.append("当前战功排行");
				sb.append("{/c}");
				sb.append("{br/}");
			} else {
				sb.append("{c}");
				sb.append(6071);
				sb.append("#");
				sb.append("进攻军旗");
				sb.append("{/c}");
				sb.append("{op}");
				sb.append(6071);// 动作类型
				sb.append("#");
				sb.append(2);
				sb.append("#");
				sb.append("{/op}");
				sb.append("{br/}");
			}
			GameLogic.addFunSpriteConfig(String.valueOf(201), sb.toString());
			break;
		case 202:
			AliveBuildingSprite aliveSpriteCBJQ = (AliveBuildingSprite) funSprite;
			// Reads activity 25. Without it, the text is shown but there are no rows. The enemy
			// side is 2 when our state is 1, and 1 otherwise.
			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(25));
			sb.append("{show}");
			if (activityInfo != null) {
				if (aliveSpriteCBJQ.getBelongArea() == activityInfo.getState()) {
					sb.append("查看我方人员战功排行");
				} else {
					sb.append("选择敌方人员战斗！");
				}
			} else {
				sb.append("[c=aaaaaa]（这是一面军旗）[/c]");
			}
			sb.append("{/show}");
			if (activityInfo != null) {
				if (aliveSpriteCBJQ.getBelongArea() == activityInfo.getState()) {
					sb.append("{c}");
					sb.append(61761);
					sb.append("#");
					sb.append("本方战功排行");
					sb.append("{/c}");
					sb.append("{op}");
					sb.append(61761);// 动作类型
					sb.append("#");
					sb.append(activityInfo.getState());
					sb.append("#");
					sb.append("{/op}");
					sb.append("{br/}");
				} else {
					sb.append("{c}");
					sb.append(6171);
					sb.append("#");
					sb.append("选择攻击对象");
					sb.append("{/c}");
					sb.append("{op}");
					sb.append(6171);// 动作类型
					sb.append("#");
					sb.append(activityInfo.getState() == 1 ? 2 : 1);
					sb.append("#");
					sb.append("{/op}");
					sb.append("{br/}");
				}
			}
			GameLogic.addFunSpriteConfig(String.valueOf(202), sb.toString());
			break;
		case 203:
			AliveBuildingSprite aliveSpriteHQJQ = (AliveBuildingSprite) funSprite;
			// Same layout as case 202, but for activity 75 and with the 1061761 and 106171
			// selection ids.
			ActivityInfo activityHQInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(75));
			sb.append("{show}");
			if (activityHQInfo != null) {
				if (aliveSpriteHQJQ.getBelongArea() == activityHQInfo.getState()) {
					sb.append("查看我方人员战功排行");
				} else {
					sb.append("选择敌方人员战斗！");
				}
			} else {
				sb.append("[c=aaaaaa]（这是一面军旗）[/c]");
			}
			sb.append("{/show}");
			if (activityHQInfo != null) {
				if (aliveSpriteHQJQ.getBelongArea() == activityHQInfo.getState()) {
					sb.append("{c}");
					sb.append(1061761);
					sb.append("#");
					sb.append("本方战功排行");
					sb.append("{/c}");
					sb.append("{op}");
					sb.append(1061761);// 动作类型
					sb.append("#");
					sb.append(activityHQInfo.getState());
					sb.append("#");
					sb.append("{/op}");
					sb.append("{br/}");
				} else {
					sb.append("{c}");
					sb.append(106171);
					sb.append("#");
					sb.append("选择攻击对象");
					sb.append("{/c}");
					sb.append("{op}");
					sb.append(106171);// 动作类型
					sb.append("#");
					sb.append(activityHQInfo.getState() == 1 ? 2 : 1);
					sb.append("#");
					sb.append("{/op}");
					sb.append("{br/}");
				}
			}
			GameLogic.addFunSpriteConfig(String.valueOf(203), sb.toString());
			break;
		case 344:
			sb.append("{show}");
			sb.append("选择要转职的副将");
			sb.append("{/show}");
			// Skips followers with sort 5 or more, or with roletype 10 or more. Followers at level
			// 110 or higher get op "41001#baseRoletype#id#prompt#", which eventSelect 41001 passes
			// on to OpStage. Lower ones get a grey row that shows the level requirement.
			for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
				CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.elementAt(i);
				if (cortegeSprite.getSort() >= 5 || cortegeSprite.getRoletype() >= 10) {
					continue;
				}
				if (cortegeSprite.getLvl() >= 110) {
					sb.append("{c}");
					sb.append(41001);
					sb.append("#");
					if (cortegeSprite.isIsTop()) {
						sb.append("[m]top[/m]");
					} else {
						sb.append("");
					}
					sb.append("[i=3]" + cortegeSprite.getSmallHeader() + "[/i]");
					sb.append("[c=ffff00]");
					sb.append(cortegeSprite.getName());
					sb.append("[/c]");
					sb.append(StringUtils.getSortName(cortegeSprite.getSort()));
					sb.append("[l]");
					sb.append(cortegeSprite.getRoletype() + "," + cortegeSprite.getLvl() + ",");
					sb.append("[/l]");
					sb.append("{/c}");
					sb.append("{op}");
					sb.append(41001);// 动作类型
					sb.append("#");
					sb.append(cortegeSprite.getBaseRoletype());
					sb.append("#");
					sb.append(cortegeSprite.getId());
					sb.append("#");
					sb.append("选择[c=ffff00]" + cortegeSprite.getName() + "[/c]转职后的职业");
					sb.append("#");
					sb.append("{/op}");
					sb.append("{br/}");
				} else {
					sb.append("{c}");
					sb.append(41001);
					sb.append("#");
					if (cortegeSprite.isIsTop()) {
						sb.append("[m]top[/m]");
					} else {
						sb.append("");
					}
					sb.append("[i=3]" + cortegeSprite.getSmallHeader() + "[/i]");
					sb.append("[c=aaaaaa]");
					sb.append(cortegeSprite.getName());
					sb.append("[/c]");
					sb.append(StringUtils.getSortName(cortegeSprite.getSort()));
					sb.append("[l]");
					sb.append(cortegeSprite.getRoletype() + "," + cortegeSprite.getLvl() + ",");
					sb.append("[/l]");
					sb.append("{/c}");
					sb.append("{op}");
					sb.append(5);// 动作类型
					sb.append("#");
					sb.append("[c=ffff00]");
					sb.append(cortegeSprite.getName());
					sb.append("[/c]还未达到110级，无法进行转职");
					sb.append("#");
					sb.append("{/op}");
					sb.append("{br/}");
				}
			}
			GameLogic.addFunSpriteConfig(String.valueOf(344), sb.toString());
			break;
		case 345:// 选坐骑
			sb.append("{show}");
			sb.append("选择要飞升的坐骑");
			sb.append("{/show}");
			// Only horses with getZhuan() of 0 are listed, and the name comes from the horseName
			// array at type-1. Horses at level 100 or higher send their id under 41004 through op
			// type 6. Lower ones get a grey row.
			for (int i = 0; i < GameLogic.myHorseSpriteTable.size(); i++) {
				HorseSprite horseSprite = (HorseSprite) GameLogic.myHorseSpriteTable.elementAt(i);
				if (horseSprite.getZhuan() != 0) {
					continue;
				}
				if (horseSprite.getLvl() >= 100) {
					sb.append("{c}");
					sb.append(41004);
					sb.append("#");
					sb.append("[i=3]role/h" + horseSprite.getShowType() + ".hf[/i]");
					sb.append("[c=ffff00]");
					sb.append(Resources.getArrayText("horseName")[horseSprite.getType() - 1]);
					sb.append("[/c]");
					sb.append("[l]");
					sb.append(horseSprite.getLvl());
					sb.append("[/l]");
					sb.append("{/c}");
					sb.append("{op}");
					sb.append(6);// 动作类型
					sb.append("#");
					sb.append("请求飞升中，请稍候");
					sb.append("#");
					sb.append(horseSprite.getId());
					sb.append("#");
					sb.append("{/op}");
					sb.append("{br/}");
				} else {
					sb.append("{c}");
					sb.append(41004);
					sb.append("#");
					sb.append("[i=3]role/h" + horseSprite.getShowType() + ".hf[/i]");
					sb.append("[c=aaaaaa]");
					sb.append(Resources.getArrayText("horseName")[horseSprite.getType() - 1]);
					sb.append("[/c]");
					sb.append("[l]");
					sb.append(horseSprite.getLvl());
					sb.append("[/l]");
					sb.append("{/c}");
					sb.append("{op}");
					sb.append(5);// 动作类型
					sb.append("#");
					sb.append("[c=ffff00]");
					sb.append(Resources.getArrayText("horseName")[horseSprite.getType() - 1]);
					sb.append("[/c]还未达到100级，无法进行飞升");
					sb.append("#");
					sb.append("{/op}");
					sb.append("{br/}");
				}
			}
			GameLogic.addFunSpriteConfig(String.valueOf(345), sb.toString());
			break;
		case 673:
			sb.append("{show}");
			sb.append("记住哦，重学技能将清空原有技能熟练度！");
			sb.append("{/show}");
			// Followers of level 9 or lower, or of sort 5 or more, are skipped. Each remaining row
			// uses confirm op 20: field 1 is the question (a cost warning when a skill already
			// exists), field 2 the waiting text and field 3 the follower id, which is sent under
			// 673 after the player confirms.
			for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
				CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.elementAt(i);
				if (cortegeSprite.getLvl() <= 9 || cortegeSprite.getSort() >= 5) {
					continue;
				}
				sb.append("{c}");
				sb.append(673);
				sb.append("#");
				if (cortegeSprite.isIsTop()) {
					sb.append("[m]top[/m]");
				} else {
					sb.append("  ");
				}
				sb.append("[i=3]" + cortegeSprite.getSmallHeader() + "[/i]");
				sb.append("[c=ffff00]");
				sb.append(cortegeSprite.getName());
				sb.append("[/c]");
				sb.append("[l]");
				sb.append(cortegeSprite.getRoletype() + "," + cortegeSprite.getLvl() + ",");
				sb.append("[/l]");
				if (cortegeSprite.getSkill() != null) {
					sb.append(" [c=eeff7e]<技>[/c][c=00ff00]");
					for (int s = 0; s < cortegeSprite.getSkill().length; s++) {
						sb.append(cortegeSprite.getSkill()[s].getLevel() + "级" + cortegeSprite.getSkill()[s].getName());
					}
					sb.append("[/c]");
				} else {
					sb.append(" [c=eeff7e]<技>[/c][c=aaaaaa]无[/c]");
				}
				sb.append("{/c}");
				sb.append("{op}");
				sb.append(20);// 动作类型
				sb.append("#");
				if (cortegeSprite.getSkill() == null) {
					sb.append("是否要学习技能？");
				} else {
					sb.append("花费[i=3]r/z.hf[/i][n=9]50[/n]学习新技能将清空原有技能的熟练度");
				}
				sb.append("#");
				sb.append("提交学习请求中，请稍候");
				sb.append("#");
				sb.append(cortegeSprite.getId());
				sb.append("#");
				sb.append("{/op}");
				sb.append("{br/}");
			}
			GameLogic.addFunSpriteConfig(String.valueOf(673), sb.toString());
			break;
		case 674:
			sb.append("{show}");
			sb.append("我可以提升副将的技能等级哦！");
			sb.append("{/show}");
			// One row per skill of each follower. Confirming sends "followerId`B1!skillId" under
			// 674 with no further question.
			for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
				CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.elementAt(i);
				if (cortegeSprite.getSkill() != null) {
					for (int s = 0; s < cortegeSprite.getSkill().length; s++) {
						sb.append("{c}");
						sb.append(674);
						sb.append("#");
						if (cortegeSprite.isIsTop()) {
							sb.append("[m]top[/m]");
						} else {
							sb.append("  ");
						}
						sb.append("[i=3]" + cortegeSprite.getSmallHeader() + "[/i]");
						sb.append("[c=ffff00]");
						sb.append(cortegeSprite.getName());
						sb.append("[/c]");
						sb.append("[l]");
						sb.append(cortegeSprite.getRoletype() + "," + cortegeSprite.getLvl() + ",");
						sb.append("[/l]");
						sb.append(" [c=eeff7e]<技>[/c][c=00ff00]");
						sb.append(cortegeSprite.getSkill()[s].getLevel() + "级"
								+ cortegeSprite.getSkill()[s].getName());
						sb.append("[/c]");
						sb.append("{/c}");
						sb.append("{op}");
						sb.append(6);// 动作类型
						sb.append("#");
						sb.append("提交升级请求中，请稍候");
						sb.append("#");
						sb.append(cortegeSprite.getId() + "`B1!" + cortegeSprite.getSkill()[s].getId());
						sb.append("#");
						sb.append("{/op}");
						sb.append("{br/}");
					}
				}
			}
			GameLogic.addFunSpriteConfig(String.valueOf(674), sb.toString());
			break;
		// Follower pick list for tier 0. Followers are skipped if they are null, listed in the
		// player's cortege array (isFight) or of sort 5 or more. Op "633#1`B1!id#40#" reaches
		// eventSelect 633 with field 1 as "tier`B1!id" and field 2 as a price of 40.
		case 6330:
			sb.append("{show}");
			sb.append("你得派个人来才能修炼哦！");
			sb.append("{/show}");
			for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
				CortegeSprite cortege = (CortegeSprite) GameLogic.myCortegeSpriteTable.elementAt(i);
				if (cortege == null || isFight(cortege.getId()) || cortege.getSort() >= 5) {
					continue;
				}
				sb.append("{c}");
				sb.append(633);
				sb.append("#");
				if (cortege.isIsTop()) {
					sb.append("[m]top[/m]");
				} else {
					sb.append("  ");
				}
				sb.append("[i=3]" + cortege.getSmallHeader() + "[/i]");
				sb.append("[c=ffff00]");
				sb.append(cortege.getName());
				sb.append("[/c]");
				sb.append("[l]" + cortege.getRoletype() + "," + cortege.getLvl() + ",[/l]");
				sb.append("{/c}");
				sb.append("{op}");
				sb.append(633);
				sb.append("#");
				sb.append(selectId % 10 + 1 + "`B1!" + cortege.getId());
				sb.append("#");
				sb.append(40);
				sb.append("#");
				sb.append("{/op}");
				sb.append("{br/}");
			}
			GameLogic.addFunSpriteConfig(String.valueOf(633), sb.toString());
			break;
		// Tiers 1 and 2 need a sort below 4. selectId%10+1 gives tier 2 or 3, and the price
		// (selectId%10+4)*10 gives 50 or 60. Like case 6330, this writes key 633, so the last pick
		// list built replaces the earlier one.
		case 6331:
		case 6332:
			sb.append("{show}");
			sb.append("你得派个人来才能修炼哦！");
			sb.append("{/show}");
			for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
				CortegeSprite cortege = (CortegeSprite) GameLogic.myCortegeSpriteTable.elementAt(i);
				if (cortege == null || isFight(cortege.getId()) || cortege.getSort() >= 4) {
					continue;
				}
				sb.append("{c}");
				sb.append(633);
				sb.append("#");
				if (cortege.isIsTop()) {
					sb.append("[m]top[/m]");
				} else {
					sb.append("  ");
				}
				sb.append("[i=3]" + cortege.getSmallHeader() + "[/i]");
				sb.append("[c=ffff00]");
				sb.append(cortege.getName());
				sb.append("[/c]");
				sb.append("[l]" + cortege.getRoletype() + "," + cortege.getLvl() + ",[/l]");
				sb.append("{/c}");
				sb.append("{op}");
				sb.append(633);
				sb.append("#");
				sb.append(selectId % 10 + 1 + "`B1!" + cortege.getId());
				sb.append("#");
				sb.append((selectId % 10 + 4) * 10);
				sb.append("#");
				sb.append("{/op}");
				sb.append("{br/}");
			}
			GameLogic.addFunSpriteConfig(String.valueOf(633), sb.toString());
			break;
		// The first row is the player with argument 0, followed by every follower whose roletype
		// is above 10. Each row sends its id to eventSelect 41006, which lists the repair options
		// for it.
		case 41006:
			sb.append("{show}");
			sb.append("可用5级以上技能熟练度来修补转职前职业抗性");
			sb.append("{/show}");
			sb.append("{c}");
			sb.append(41006);
			sb.append("#");
			sb.append("[i=3]" + WorldStage.getMySprite().getSmallHeader() + "[/i]");
			sb.append("[c=ffff00]");
			sb.append(WorldStage.getMySprite().getName());
			sb.append("[/c]");
			sb.append("[l]");
			sb.append(WorldStage.getMySprite().getRoletype() + "," + WorldStage.getMySprite().getLvl() + ",");
			sb.append("[/l]");
			sb.append("{/c}");
			sb.append("{op}");
			sb.append(41006);// 动作类型
			sb.append("#");
			sb.append(0);
			sb.append("#");
			sb.append("{/op}");
			sb.append("{br/}");
			for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {// 副将
				CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.elementAt(i);
				if (cortegeSprite.getRoletype() > 10) {
					sb.append("{c}");
					sb.append(41006);
					sb.append("#");
					if (cortegeSprite.isIsTop()) {
						sb.append("[m]top[/m]");
					} else {
						sb.append("");
					}
					sb.append("[i=3]" + cortegeSprite.getSmallHeader() + "[/i]");
					sb.append("[c=ffff00]");
					sb.append(cortegeSprite.getName());
					sb.append("[/c]");
					sb.append(StringUtils.getSortName(cortegeSprite.getSort()));
					sb.append("[l]");
					sb.append(cortegeSprite.getRoletype() + "," + cortegeSprite.getLvl() + ",");
					sb.append("[/l]");
					sb.append("{/c}");
					sb.append("{op}");
					sb.append(41006);// 动作类型
					sb.append("#");
					sb.append(cortegeSprite.getId());
					sb.append("#");
					sb.append("{/op}");
					sb.append("{br/}");
				}
			}
			GameLogic.addFunSpriteConfig(String.valueOf(41006), sb.toString());
			break;
		}

	}

	/**
	 * Returns true when the id matches a non-null entry of the player's cortege array.
	 */
	private static boolean isFight(int id) {
		for (int i = 0; i < WorldStage.getMySprite().getCortegeSprite().length; i++) {
			if (WorldStage.getMySprite().getCortegeSprite()[i] != null
					&& WorldStage.getMySprite().getCortegeSprite()[i].getId() == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Four map coordinates for the area entry and exit rows of newConfig case 200, indexed by k
	 * and by whether jtzPlace is -1.
	 */
	private static final int throughPositon[][] = { { 260, 164 }, { 340, 252 }, { 516, 328 }, { 624, 404 } };

	/**
	 * Handles a selection id after the checks have passed. Most cases open another stage on top of
	 * this one or show an alert and send a request; several rebuild a key with newConfig and open
	 * a nested FunctionStage. Any open alert is hidden first. The operateG array is used only by
	 * the cases that come from generated op rows. An unknown id does nothing beyond hiding the
	 * alert.
	 */
	private void eventSelect(int alertType, int selectId, String[] operateG) {
		canvasControlListener.hideAlert();
		switch (selectId) {
		case 2:
			Stage businessStage = new BusinessStage(this, 1, funSprite.getId() == 1 ? 611 : 612);
			canvasControlListener.setCurrentStage(businessStage);
			break;
		// Cases 8 and 9 differ only in the number passed to repeatPaper. Both first ask for the
		// balance with request 559 and show a waiting alert until it arrives.
		case 8:
			canvasControlListener.showAlert(new Alert("获取银行存款数", 1, this));
			gameLogic.repeatPaper(18, null, 0, null);
			GameLogic.getRequestListener().sendContent(559, "0");
			break;
		case 9:
			canvasControlListener.showAlert(new Alert("获取银行存款数", 1, this));
			gameLogic.repeatPaper(17, null, 0, null);
			GameLogic.getRequestListener().sendContent(559, "0");
			break;
		case 10:
			Stage goldBusinessStage = new GoldBusinessStage(this);
			canvasControlListener.setCurrentStage(goldBusinessStage);
			break;
		case 15:
			Stage mixStoneStage = new MixStoneStage(this);
			canvasControlListener.setCurrentStage(mixStoneStage);
			break;
		case 16:
			Stage mixMineStage = new BagStage(this, "矿石合成", "两块同样的矿石可合成为一块更高级的矿石", 0);
			canvasControlListener.setCurrentStage(mixMineStage);
			break;
		case 17:
			Stage restoreArmingStage = new BagStage(this, "装备还原矿石", "支付一定费用，可以将装备还原成矿石", 4);
			canvasControlListener.setCurrentStage(restoreArmingStage);
			break;
		case 18:
			Stage businessStage1 = new BusinessStage(this, 5, 615);
			canvasControlListener.setCurrentStage(businessStage1);
			break;
		case 19:
			// Bit 5 of payRecord (the value 32) must be set, or an alert refuses the pawn shop.
			if ((WorldStage.getMySprite().getPayRecord() & 1 << 5) != 1 << 5) {
				canvasControlListener.showAlert(new Alert("您充值总额未达到[i=3]r/z.hf[/i][n=9]" + 10000
						+ "[/n]，无法使用当铺寄售功能。", 11, this));
			} else {
				Stage pawnStage = new PawnStage(this);
				canvasControlListener.setCurrentStage(pawnStage);
			}
			break;
		case 20:
			ListStage rListStage4 = new ListStage(this, "寄售商品", 6501, null, true);
			rListStage4.appendMidMenu(new String[] { "购买", "寄售品详情", "卖主资料" });
			canvasControlListener.setCurrentStage(rListStage4);
			break;
		case 24:
			AttributeConfigStage attributeConfigStage = new AttributeConfigStage(this, 0, WorldStage.getMySprite(),
					true);
			canvasControlListener.setCurrentStage(attributeConfigStage);
			break;
		case 25:
			ListStage jieHunStage = new ListStage(this, "我的姻缘薄", 6090, null, true);
			jieHunStage.appendMidMenu(new String[] { "查看资料", "向" + (WorldStage.getMySprite().getSex() == 0 ? "他" : "她") + "求婚" });
			canvasControlListener.setCurrentStage(jieHunStage);
			break;
		case 29: // 练武场
			// Checks run in order: enough gold for one hour, at least 20 stamina, trainState 0
			// (shows trainIntr), and trainState 2 (a session still running). Only then is the hour
			// count worked out.
			if (WorldStage.getMySprite().getGold() < trainPrice) {
				StringBuffer xlsb = new StringBuffer();
				xlsb.append("您拥有的金砖不够支付训练，无法进行训练！");
				xlsb.append(StringUtils.strret);
				xlsb.append("[c=afafaf](当前级别参加训练，每小时将获得" + trainPerHourExp
						+ "点经验。您离升级还需" + WorldStage.getMySprite().getLastExp() + "点经验。)[/c]");
				if (WorldStage.getMySprite().getLvl() < 26) {
					xlsb.append(StringUtils.strret);
					xlsb.append("充值提示：1元 = [i=3]r/z.hf[/i][n=9]100[/n]，可以通过[c=00ff00]菜单-系统-充值[/c]或者[c=00ff00]菜单-财神[/c]对话后选择充值");
				}
				canvasControlListener.showAlert(new Alert(xlsb.toString(), 11, this));
				return;
			}
			if (WorldStage.getMySprite().getBodyNum() < 20) {
				StringBuffer xlsb = new StringBuffer();
				xlsb.append("您的体力值不够[c=ffff00]20[/c]点，无法进行训练！");
				if (WorldStage.getMySprite().getLvl() < 26) {
					xlsb.append(StringUtils.strret);
					xlsb.append("[c=afafaf](达到20级后每日可以到主持处领取体力值，也可以购买体力丹补充体力)[/c]");
				}
				canvasControlListener.showAlert(new Alert(xlsb.toString(), 11, this));
				return;
			}
			if (trainState == 0) {
				canvasControlListener.showAlert(new Alert(trainIntr, 11, this));
				return;
			}
			if (trainState == 2) {// 未结束
				canvasControlListener.showAlert(new Alert("您的上次训练还没有结束", 11, this));
				return;
			}
			// The hour count is the smallest of 10, gold/trainPrice and stamina/20. For example,
			// gold 350, price 100 and stamina 50 give min(10,3)=3 and then min(3,2)=2 hours.
			int max = Math.min(10, (int) (WorldStage.getMySprite().getGold() / trainPrice));
			if (max == 0) {
				StringBuffer xlsb = new StringBuffer();
				xlsb.append("您携带的金砖不够[i=3]r/z.hf[/i][n=9]" + trainPrice + "[/n]，无法进行训练！");
				xlsb.append(StringUtils.strret);
				xlsb.append("[c=afafaf](当前级别参加训练，每小时将获得" + trainPerHourExp
						+ "点经验。您离升级还需" + WorldStage.getMySprite().getLastExp() + "点经验。)[/c]");
				if (WorldStage.getMySprite().getLvl() < 26) {
					xlsb.append(StringUtils.strret);
					xlsb.append("充值提示：1元 = [i=3]r/z.hf[/i][n=9]100[/n]，可以通过[c=00ff00]菜单-系统-充值[/c]或者[c=00ff00]菜单-财神[/c]对话后选择充值");
				}
				canvasControlListener.showAlert(new Alert(xlsb.toString(), 11, this));
				return;
			}
			max = Math.min(max, WorldStage.getMySprite().getBodyNum() / 20);
			if (max == 0) {
				StringBuffer xlsb = new StringBuffer();
				xlsb.append("您的体力值不够[c=ffff00]20[/c]点，无法进行训练！");
				if (WorldStage.getMySprite().getLvl() < 26) {
					xlsb.append(StringUtils.strret);
					xlsb.append("[c=afafaf](达到20级后每日可以到主持处领取体力值，也可以购买体力丹补充体力)[/c]");
				}
				canvasControlListener.showAlert(new Alert(xlsb.toString(), 11, this));
				return;
			}
			StringBuffer sbb = new StringBuffer();
			sbb.append("您现在的等级，每小时可获得:");
			sbb.append(StringUtils.strret);
			sbb.append(" [c=ffff00]");
			sbb.append(trainPerHourExp);
			sbb.append("点经验[/c]");
			sbb.append(StringUtils.strret);
			sbb.append("选择训练时间：");
			sbb.append(StringUtils.strret);
			sbb.append("(您拥有");
			sbb.append("[i=3]r/z.hf[/i]");
			sbb.append("[n=9]" + WorldStage.getMySprite().getGold() + "[/n]");
			sbb.append("及");
			sbb.append(WorldStage.getMySprite().getBodyNum());
			sbb.append("点体力值");
			sbb.append("，可以训练");
			sbb.append("[c=ffff00]" + max + "[/c]");
			sbb.append("小时)");
			Stage opStage1 = new OpStage(this, sbb.toString(), "小时", 691, max, null, trainPrice, 2);
			canvasControlListener.setCurrentStage(opStage1);
			break;
		case 30:
			ListStage siteList = new ListStage(this, "通缉榜", 21, String.valueOf(WorldStage.map.getId()), true);
			siteList.appendMidMenu(new String[] { "PK", "查看资料", "私聊", "发邮包" });
			canvasControlListener.setCurrentStage(siteList);
			break;
		case 37:
			if (GameLogic.mySect != null) {
				canvasControlListener.showAlert(new Alert("您现在仍在军团中，无法创建新军团", 11, this));
				return;
			}
			if (WorldStage.getMySprite().getLvl() < 30) {
				canvasControlListener.showAlert(new Alert("您的等级不够30级，无法创建军团", 11, this));
				return;
			}
			canvasControlListener.showAlert(new Alert(
					"创建军团需要等级达到30级，拥有[i=3]r/y.hf[/i][n=9]500000[/n]或者军团令牌，才可以创建。并且要求在创建后24小时内入会人数超过10人，才能成立成功。", 11, this));
			canvasControlListener.hideAlert();
			Stage opStage = new OpStage(this, "创建军团");
			canvasControlListener.setCurrentStage(opStage);
			break;
		case 39:
			if (WorldStage.getMySprite().getSilver() < 100) {
				canvasControlListener.showAlert(new Alert("您的银子不够[i=3]r/y.hf[/i][n=9]100[/n]", 11, this));
				return;
			}
			opStage = new OpStage(this, "贡献度上限15000，向军团捐献[i=3]r/y.hf[/i][n=9]100[/n]可增加增加1贡献度，贡献度每周衰减1%",
					778, null, 100, 100, WorldStage.getMySprite().getSilver(), 10, 1);
			canvasControlListener.setCurrentStage(opStage);
			break;
		case 40:
			gameLogic.changeStage(11, "军团历史", 196, String.valueOf(GameLogic.mySect.getId()));
			break;
		case 41:
			TabListStage groupNoticStage = new TabListStage(canvasControlListener.getCurrentStage(),
					GameLogic.menuStr2[1], GameLogic.menuStr22, 0, 182, true);
			groupNoticStage.appendMidMenu(new String[] { "加入", "军团资料", "军团历史" });
			canvasControlListener.setCurrentStage(groupNoticStage);
			break;
		case 43:
			Stage duDaxiaoStage = new DuDaxiaoStage(this);
			canvasControlListener.setCurrentStage(duDaxiaoStage);
			break;
		case 46:
			Stage jcCortegeStage = new CortegeListStage(this, "将才赏析", 3);
			canvasControlListener.setCurrentStage(jcCortegeStage);
			break;
		case 47:
			Stage ycCortegeStage = new CortegeListStage(this, "英才赏析", 4);
			canvasControlListener.setCurrentStage(ycCortegeStage);
			break;
		case 48:
			Stage crCortegeStage = new CortegeListStage(this, "常人赏析", 5);
			canvasControlListener.setCurrentStage(crCortegeStage);
			break;
		case 49:
			if (WorldStage.getMySprite().getPayRecord() < 2) {
				canvasControlListener.showAlert(new Alert(Resources.getText("firstPay"), 11, this));
			}
			gameLogic.changeStage(13);
			break;
		case 50:
			if (WorldStage.getMySprite().isNoName() == true) {
				canvasControlListener.showAlert(new HeadInfoAlert(GameLogic.kfPlayer,
						"您还没有名字，说话了也认不出你。马上取个名字吧？", false, this, 19));
				return;
			}
			ListStage listStage = new ListStage(this, "拜师贴列表", 750, null, true);
			listStage.appendMidMenu(new String[] { "查看资料", "帖子详情", "收他为徒" });
			canvasControlListener.setCurrentStage(listStage);
			break;
		case 51:
			if (WorldStage.getMySprite().isNoName() == true) {
				canvasControlListener.showAlert(new HeadInfoAlert(GameLogic.kfPlayer,
						"您还没有名字，说话了也认不出你。马上取个名字吧？", false, this, 19));
				return;
			}
			ListStage listStage1 = new ListStage(this, "收徒贴列表", 751, null, true);
			listStage1.appendMidMenu(new String[] { "查看资料", "帖子详情", "拜他为师" });
			canvasControlListener.setCurrentStage(listStage1);
			break;
		case 52:
			if (GameLogic.hasMaster()) {
				canvasControlListener.showAlert(new Alert("您已经有师傅了，不需要再发拜师贴", 11, this));
				return;
			}
			canvasControlListener.showAlert(new Alert("正在获取我的拜师贴", 1, this));
			gameLogic.changeStage(14);
			GameLogic.getRequestListener().sendContent(754, String.valueOf(10) + "`B1!" + "0");
			break;
		case 53:
			canvasControlListener.showAlert(new Alert("正在获取我的收徒贴", 1, this));
			gameLogic.changeStage(15);
			GameLogic.getRequestListener().sendContent(755, String.valueOf(10) + "`B1!" + "0");
			break;
		case 54:
			ListStage listStage2 = new ListStage(this, "新人列表", 762, null, false);
			listStage2.appendMidMenu(new String[] { "收他为徒", "查看资料", "私聊" });
			canvasControlListener.setCurrentStage(listStage2);
			break;
		case 61:
		case 62:
		case 63:
		case 64:
		case 65:
		case 66:
			// dt is the equipment slot, 1 to 6. Slots up to 3 add the player's base roletype times
			// 10, so with base roletype 2, selection 62 gives 6222; slots above 3 do not, so
			// selection 65 gives 6205. The bag list is loaded after the stage becomes current.
			int dt = selectId - 60;
			Stage mixStage = new BagStage(this, "打造装备", null, 1, (dt > 3 ? 0
					: WorldStage.getMySprite().getBaseRoletype() * 10) + 6200 + dt);
			canvasControlListener.setCurrentStage(mixStage);
			((BagStage) mixStage).getList();
			break;
		case 71:
			CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.get(operateG[1]);
			AttributeConfigStage attributeConfigStage1 = new AttributeConfigStage(this, cortegeSprite, true);
			canvasControlListener.setCurrentStage(attributeConfigStage1);
			break;
		// State 1 shows the remaining time instead. Otherwise the book list is rebuilt under 634
		// and opened.
		case 75:
			if (miState == 1) {
				StringBuffer sb13 = new StringBuffer();
				sb13.append("您正在修炼 技能书");
				sb13.append(StringUtils.strret);
				sb13.append(" [t]" + miEndTime + ",剩余,即将修炼完成,[/t]");
				canvasControlListener.showAlert(new Alert(sb13.toString(), 11, this));
			} else {
				newConfig(selectId);
				canvasControlListener.setCurrentStage(new FunctionStage(this, funSprite, String.valueOf(634)));
			}
			break;
		case 76:
			if (yanState == 1) {
				StringBuffer sb14 = new StringBuffer();
				sb14.append("您正在修炼 心法书");
				sb14.append(StringUtils.strret);
				sb14.append(" [t]" + yanEndTime + ",剩余,即将修炼完成,[/t]");
				canvasControlListener.showAlert(new Alert(sb14.toString(), 11, this));
			} else {
				newConfig(selectId);
				canvasControlListener.setCurrentStage(new FunctionStage(this, funSprite, String.valueOf(6334)));
			}
			break;
		case 80:
			Stage baoBusinessStage = new BusinessStage(this, 3, 600);
			canvasControlListener.setCurrentStage(baoBusinessStage);
			break;
		case 82:
			Stage horseIntrStage = new HorseStage(this, 1);
			canvasControlListener.setCurrentStage(horseIntrStage);
			break;
		case 94:
		case 95:
		case 96:
			int rmsid = 0;
			// Shop id = base roletype * 10 plus 107, 207 or 307. For example, base roletype 3 with
			// selection 95 gives 237.
			if (selectId == 94) {
				rmsid = (WorldStage.getMySprite().getBaseRoletype() * 10 + 107);
			} else if (selectId == 95) {
				rmsid = (WorldStage.getMySprite().getBaseRoletype() * 10 + 207);
			} else if (selectId == 96) {
				rmsid = (WorldStage.getMySprite().getBaseRoletype() * 10 + 307);
			}
			Stage businessStage2 = new BusinessStage(this, 4, rmsid);
			canvasControlListener.setCurrentStage(businessStage2);
			break;
		case 201:
			ListStage wangHunStage = new ListStage(this, "向您求婚的好友", 6092, null, true);
			wangHunStage.appendMidMenu(new String[] { "查看资料", "我要" + (WorldStage.getMySprite().getSex() == 0 ? "嫁他" : "娶她") });
			canvasControlListener.setCurrentStage(wangHunStage);
			break;
		case 215:
			ListStage jb_join = new ListStage(this, "邀请我加入结拜的好友", 6127, null, true);
			jb_join.appendMidMenu(new String[] { "查看资料", "与Ta结拜" });
			canvasControlListener.setCurrentStage(jb_join);
			break;
		case 217:
			Stage jb_xwListBStage = new ListStage(this, "结拜席位", 6151, null, false);
			canvasControlListener.setCurrentStage(jb_xwListBStage);
			break;
		case 291:
		case 292:
			String[] menuStr = new String[4];
			menuStr[0] = "查看资料";
			menuStr[1] = "私聊";
			menuStr[2] = "发邮包";
			menuStr[3] = "切磋";
			// 291 opens tab 0 and 292 tab 1. Both use list ids 692 and 693, that is selectId +
			// 401.
			TabListStage tabListStage = new TabListStage(this, "训练场", new String[] { "正在训练", "完成训练" },
					selectId - 291, selectId + 692 - 291, true);
			tabListStage.appendMidMenu(menuStr);
			canvasControlListener.setCurrentStage(tabListStage);
			break;
		case 342:
			canvasControlListener.showAlert(new Alert(Resources.getText("realIntr"), 11, this));
			break;
		case 343:// 补充抗性
			newConfig(41006);
			canvasControlListener.setCurrentStage(new FunctionStage(this, funSprite, String.valueOf(41006)));
			break;
		case 344:
			newConfig(344);
			canvasControlListener.setCurrentStage(new FunctionStage(this, funSprite, String.valueOf(344)));// 副将转职
			break;
		case 345:
			newConfig(345);
			canvasControlListener.setCurrentStage(new FunctionStage(this, funSprite, String.valueOf(345)));
			break;
		case 412:// 选择军团抗性
			Stage opStage13 = new OpStage(this, "选择您的军团抗性(主副抗性不能重复)", GameLogic.mySect.getSectK_1(), GameLogic.mySect
					.getSectK_2());
			canvasControlListener.setCurrentStage(opStage13);
			break;
		// Field 2 of the op row is the unit price, and field 1 is passed on as the tier and
		// follower string. Unlike training, the count is gold/price with no cap.
		case 633:
			if (WorldStage.getMySprite().getGold() < Tools.getInt(operateG[2])) {
				canvasControlListener.showAlert(new Alert("您的金子不够支付修炼", 11, this));
				return;
			}
			max = (int) (WorldStage.getMySprite().getGold() / Tools.getInt(operateG[2]));
			if (max == 0) {
				canvasControlListener.showAlert(new Alert("您携带的金砖不够[i=3]r/z.hf[/i][n=9]"
						+ Tools.getInt(operateG[2]) + "[/n]，无法修炼", 11, this));
				return;
			}
			StringBuffer sb11 = new StringBuffer();
			sb11.append("选择修炼数量：");
			sb11.append(StringUtils.strret);
			sb11.append("(您拥有");
			sb11.append("[i=3]r/z.hf[/i]");
			sb11.append("[n=9]" + WorldStage.getMySprite().getGold() + "[/n]");
			sb11.append("，可以修炼");
			sb11.append("[n]" + max + "[/n]");
			sb11.append("本)");
			Stage opStage10 = new OpStage(this, sb11.toString(), "本", 633, max, operateG[1],
					Tools.getInt(operateG[2]), 2);
			canvasControlListener.setCurrentStage(opStage10);
			break;
		case 634:
			if (WorldStage.getMySprite().getGold() < Tools.getInt(operateG[2])) {
				canvasControlListener.showAlert(new Alert("您的金子不够支付修炼", 11, this));
				return;
			}
			max = (int) (WorldStage.getMySprite().getGold() / Tools.getInt(operateG[2]));
			if (max == 0) {
				canvasControlListener.showAlert(new Alert("您携带的金砖不够[i=3]r/z.hf[/i][n=9]"
						+ Tools.getInt(operateG[2]) + "[/n]，无法修炼", 11, this));
				return;
			}
			StringBuffer sbbb = new StringBuffer();
			sbbb.append("选择修炼数量：");
			sbbb.append(StringUtils.strret);
			sbbb.append("(您拥有");
			sbbb.append("[i=3]r/z.hf[/i]");
			sbbb.append("[n=9]" + WorldStage.getMySprite().getGold() + "[/n]");
			sbbb.append("，可以修炼");
			sbbb.append("[n]" + max + "[/n]");
			sbbb.append("本)");
			Stage opStage11 = new OpStage(this, sbbb.toString(), "本", 634, max, operateG[1],
					Tools.getInt(operateG[2]), 2);
			canvasControlListener.setCurrentStage(opStage11);
			break;
		case 643:
			// The NPC with id 16 picks the other variant of the storage stage. The list is then
			// requested and a waiting alert shown until it arrives.
			Stage cortegeStoreStage = new BusinessStage(this, funSprite.getId() == 16 ? 22 : 21);
			canvasControlListener.setCurrentStage(cortegeStoreStage);
			canvasControlListener.showAlert(new Alert("获取留守副将列表", 1, this));
			GameLogic.getRequestListener().sendContent(643, "0");
			break;
		case 667:
			canvasControlListener.showAlert(new Alert(paohuanTaskTips, 11, this));
			break;
		case 673:
			Stage skillLearnStage = new SkillLearnStage(this, "副将技能学习", null);
			canvasControlListener.setCurrentStage(skillLearnStage);
			break;
		case 674:
			newConfig(selectId);
			canvasControlListener.setCurrentStage(new FunctionStage(this, funSprite, String.valueOf(674)));
			break;
		case 870:
			Stage marketListStage = new TabListStage(this, "跳蚤市场", new String[] { "摊位", "药品", "书籍", "宝石", "副将" },
					0, 890, true);
			canvasControlListener.setCurrentStage(marketListStage);
			break;
		case 875:
			if (WorldStage.getMySprite().getPayRecord() < 2) {
				canvasControlListener.showAlert(new Alert("您未使用充值卡进行充值，无法使用摊位出售物品。", 11, this));
				return;
			}
			if (WorldStage.getMySprite().getLvl() < 20) {
				canvasControlListener.showAlert(new Alert("您未满20级，无法使用摊位功能！", 11, this));
				return;
			}
			canvasControlListener.showAlert(new Alert("获取我的摊位信息中", 1, this));
			GameLogic.getRequestListener().sendContent(875, "0");
			Stage myMarketStage = new MyMarketStage(this, true);
			canvasControlListener.setCurrentStage(myMarketStage);
			break;
		case 883:
			Stage rListStage = new ListStage(this, "往期结果", 883, null, true);
			canvasControlListener.setCurrentStage(rListStage);
			break;
		case 884:
			Stage rListStage1 = new ListStage(this, "投注记录", 884, null, true);
			canvasControlListener.setCurrentStage(rListStage1);
			break;
		case 885:
			String[] menu2;
			// On maps of type 5, the last player-menu entry is left out. The same rule is used for
			// the other ranking lists below.
			if (WorldStage.map.getType() == 5) {
				menu2 = new String[3];
				menu2[0] = "查看资料";
				menu2[1] = "私聊";
				menu2[2] = "发邮包";
			} else {
				menu2 = new String[4];
				menu2[0] = "查看资料";
				menu2[1] = "私聊";
				menu2[2] = "发邮包";
				menu2[3] = "切磋";
			}
			ListStage playerList = new ListStage(this, "赚钱排行", 885, null, true);
			playerList.appendMidMenu(menu2);
			canvasControlListener.setCurrentStage(playerList);
			break;
		case 901:
			Stage duShenStage = new DuShenStage(this);
			canvasControlListener.setCurrentStage(duShenStage);
			break;
		case 902:
			String[] menu4;
			if (WorldStage.map.getType() == 5) {
				menu4 = new String[3];
				menu4[0] = "查看资料";
				menu4[1] = "私聊";
				menu4[2] = "发邮包";
			} else {
				menu4 = new String[4];
				menu4[0] = "查看资料";
				menu4[1] = "私聊";
				menu4[2] = "发邮包";
				menu4[3] = "切磋";
			}
			ListStage listStage10 = new ListStage(this, "上场排行", 902, null, true);
			listStage10.appendMidMenu(menu4);
			canvasControlListener.setCurrentStage(listStage10);
			break;
		case 904:
			ListStage rListStage2 = new ListStage(this, "历史记录", 904, null, true);
			canvasControlListener.setCurrentStage(rListStage2);
			break;
		case 905:
			Stage rListStage3 = new ListStage(this, "投注记录", 905, null, true);
			canvasControlListener.setCurrentStage(rListStage3);
			break;
		case 920:
			String[] menu6 = new String[6];
			menu6[0] = "应战";
			menu6[1] = "发起挑战";
			menu6[2] = "查看资料";
			menu6[3] = "私聊";
			menu6[4] = "发邮包";
			menu6[5] = "切磋";
			ListStage cListStage = new ListStage(this, "挑战列表", 920, null, false);
			cListStage.appendMidMenu(menu6);
			canvasControlListener.setCurrentStage(cListStage);
			break;
		case 921:
			Stage caiStage = new CaiStage(this);
			canvasControlListener.setCurrentStage(caiStage);
			break;
		case 923:
			TabListStage tabListStage5 = new TabListStage(this, "猜拳记录", new String[] { "挑战记录", "应战记录" }, 0, 923,
					true);
			canvasControlListener.setCurrentStage(tabListStage5);
			break;
		case 924:
			TabListStage tabListStage6 = new TabListStage(this, "猜拳排行", new String[] { "赚钱排行", "赢家排行" }, 0, 924,
					true);
			canvasControlListener.setCurrentStage(tabListStage6);
			break;
		case 2020:
			OpStage dateOpStage = new OpStage(this, "输入需要查询的月份", 2020);
			canvasControlListener.setCurrentStage(dateOpStage);
			break;
		case 2025:
			String[] menu1;
			if (WorldStage.map.getType() == 5) {
				menu1 = new String[4];
				menu1[0] = "本场战绩";
				menu1[1] = "查看资料";
				menu1[2] = "私聊";
				menu1[3] = "发邮包";
			} else {
				menu1 = new String[5];
				menu1[0] = "本场战绩";
				menu1[1] = "查看资料";
				menu1[2] = "私聊";
				menu1[3] = "发邮包";
				menu1[4] = "切磋";
			}
			String topS;
			// The title depends on whether activity 29 is in currentHuoDong.
			if (GameLogic.currentHuoDong.get(String.valueOf(29)) != null) {
				topS = "本场战况";
			} else {
				topS = "上场战况";
			}
			ListStage djcListStage = new ListStage(this, topS, 2025, null, true);
			djcListStage.appendMidMenu(menu1);
			canvasControlListener.setCurrentStage(djcListStage);
			break;
		case 5200:
			TabListStage tabListStage4 = new TabListStage(canvasControlListener.getCurrentStage(), "万事通",
					new String[] { "官方公告", "游戏攻略" }, 0, 520, true);
			canvasControlListener.setCurrentStage(tabListStage4);
			break;
		case 5201:
			TabListStage tabListStage3 = new TabListStage(canvasControlListener.getCurrentStage(), "万事通",
					new String[] { "官方公告", "游戏攻略" }, 1, 520, true);
			canvasControlListener.setCurrentStage(tabListStage3);
			break;
		case 6051:
		case 6055:
			String topS1 = null;
			if (selectId == 6051) {
				if (GameLogic.currentHuoDong.get(String.valueOf(37)) != null) {
					topS1 = "本场战况";
				} else {
					topS1 = "上场战况";
				}
			} else if (selectId == 6055) {
				topS1 = "入围军团";
			}
			Stage listStage3 = new ListStage(this, topS1, selectId, null, false);
			canvasControlListener.setCurrentStage(listStage3);
			break;
		case 6068:
			gameLogic.changeStage(11, "当前战况", 6068, null);
			break;
		case 6071:
			// Goes back to the world, shows an alert for the building, and sends op field 1 (1 for
			// the gate, 2 for the banner) under 6071.
			canvasControlListener.setCurrentStage(perStage);
			canvasControlListener.showAlert(new Alert((AliveBuildingSprite) funSprite, this));
			GameLogic.getRequestListener().sendContent(6071, operateG[1]);
			break;
		case 6079:
			// The text the player types comes back through setText, which sends it under 6079.
			MainMidlet.canvas.showLocalInput("输入指挥信息", null, 0, 30, this, false);
			break;
		case 6080:
			Stage listStage5 = new ListStage(this, "参赛军团", 6080, null, false);
			canvasControlListener.setCurrentStage(listStage5);
			break;
		case 6081:
			ListStage rListStage77 = new ListStage(this, "战功排行", 6081, String.valueOf(GameLogic.mySect.getId()), true);
			canvasControlListener.setCurrentStage(rListStage77);
			break;
		case 6171:
			Stage listStage8 = new ListStage(this, "敌军列表", 6171, operateG[1], true);
			canvasControlListener.setCurrentStage(listStage8);
			break;
		case 6176:
			String[] menu3;
			if (WorldStage.map.getType() == 5) {
				menu3 = new String[4];
				menu3[0] = "详细战绩";
				menu3[1] = "查看资料";
				menu3[2] = "私聊";
				menu3[3] = "发邮包";
			} else {
				menu3 = new String[5];
				menu3[0] = "详细战绩";
				menu3[1] = "查看资料";
				menu3[2] = "私聊";
				menu3[3] = "发邮包";
				menu3[4] = "切磋";
			}
			TabListStage tabListStage1 = new TabListStage(this, "战功排行", new String[] { "全部", "曹军", "孙刘联军" }, 0,
					6176, true);
			tabListStage1.appendMidMenu(menu3);
			canvasControlListener.setCurrentStage(tabListStage1);
			break;
		case 6205:
			ListStage listStage6 = new ListStage(this, "战斗记录", 6205, null, true);
			canvasControlListener.setCurrentStage(listStage6);
			break;
		case 6330:
			newConfig(selectId);
			canvasControlListener.setCurrentStage(new FunctionStage(this, funSprite, String.valueOf(633)));
			break;
		case 6331:
		case 6332:
			newConfig(selectId);
			canvasControlListener.setCurrentStage(new FunctionStage(this, funSprite, String.valueOf(633)));
			break;
		case 6400:
			// Both storage cases pick their variant by the NPC with id 16, then request the stored
			// items and wait for them behind an alert.
			Stage goodsStoreStage = new BusinessStage(this, funSprite.getId() == 16 ? 14 : 13);
			canvasControlListener.setCurrentStage(goodsStoreStage);
			canvasControlListener.showAlert(new Alert("获取已存储物品", 1, this));
			GameLogic.getRequestListener().sendContent(6400, "0");
			break;
		case 6408:
			Stage goodsStoreStage1 = new BusinessStage(this, funSprite.getId() == 16 ? 12 : 11);
			canvasControlListener.setCurrentStage(goodsStoreStage1);
			canvasControlListener.showAlert(new Alert("获取已存储装备", 1, this));
			GameLogic.getRequestListener().sendContent(6408, "0");
			break;
		case 6512:
			ListStage rListStage5 = new ListStage(this, "成交记录", 6512, null, true);
			canvasControlListener.setCurrentStage(rListStage5);
			break;
		case 6601:
			Stage wenQuXingStage = new WenQuXingStage(this);
			canvasControlListener.setCurrentStage(wenQuXingStage);
			break;
		case 6603:
			String[] menu6603;
			if (WorldStage.map.getType() == 5) {
				menu6603 = new String[3];
				menu6603[0] = "查看资料";
				menu6603[1] = "私聊";
				menu6603[2] = "发邮包";
			} else {
				menu6603 = new String[4];
				menu6603[0] = "查看资料";
				menu6603[1] = "私聊";
				menu6603[2] = "发邮包";
				menu6603[3] = "切磋";
			}
			ListStage listStage6603 = new ListStage(this, "文曲星排行", 6603, null, true);
			listStage6603.appendMidMenu(menu6603);
			canvasControlListener.setCurrentStage(listStage6603);
			break;
		case 8000:
			Stage opStage12 = new OpStage(this, "输入您的手机号和您的名字，获取属于您的推荐短信", 8000, true);
			canvasControlListener.setCurrentStage(opStage12);
			break;
		case 8002:
			Stage listStage9 = new ListStage(this, "举荐人才列表", 8002, null, true);
			canvasControlListener.setCurrentStage(listStage9);
			break;
		case 8005:
			EmployStage employStage = new EmployStage(this, "雇佣列表", new String[] { "15级可雇", "25级可雇" }, 8005);
			canvasControlListener.setCurrentStage(employStage);
			break;
		case 10005:
			canvasControlListener.showAlert(new Alert(Resources.getText("tiliIntr"), 11, this));
			break;
		case 10007:
			StringBuffer sb = new StringBuffer();
			sb.append("您今日的PK标记数为 ");
			sb.append(WorldStage.getMySprite().getPk_flag());
			sb.append(StringUtils.strret);
			// A PK flag count above 2 gets the wanted note instead of the daily reset note.
			if (WorldStage.getMySprite().getPk_flag() > 2) {
				sb.append("(当前处于被通缉状态)");
			} else {
				sb.append("(明日将自动清空)");
			}
			canvasControlListener.showAlert(new Alert(sb.toString(), 11, this));
			break;
		case 41000:
			Stage opStage15 = new OpStage(this);
			canvasControlListener.setCurrentStage(opStage15);
			break;
		case 41001:
			// Op fields from case 344: field 1 is the base roletype, passed as a number, and field
			// 3 and field 2 are passed as strings in that order.
			Stage opStage16 = new OpStage(this, Tools.getInt(operateG[1]), operateG[3], operateG[2], 13);
			canvasControlListener.setCurrentStage(opStage16);
			break;
		case 41006:
			ListStage rListStage7 = new ListStage(this, "修补抗性列表", 41006, operateG[1], false);
			canvasControlListener.setCurrentStage(rListStage7);
			break;
		case 61761:
			ListStage listStage7 = new ListStage(this, "战功排行", 6176, operateG[1], true);
			listStage7.appendMidMenu(new String[] { "详细战绩", "查看资料", "私聊", "发邮包" });
			canvasControlListener.setCurrentStage(listStage7);
			break;
		case 102020:
			String[] menu10 = new String[1];
			menu10[0] = "详细排名";
			ListStage listStage20 = new ListStage(this, "历届榜单", 102020, null, true);
			listStage20.appendMidMenu(menu10);
			canvasControlListener.setCurrentStage(listStage20);
			break;
		case 102026:
			String[] menu11 = new String[4];
			menu11[0] = "查看资料";
			menu11[1] = "私聊";
			menu11[2] = "发邮包";
			menu11[3] = "切磋";
			ListStage listStage26 = new ListStage(this, "参赛名单", 102026, null, true);
			listStage26.appendMidMenu(menu11);
			canvasControlListener.setCurrentStage(listStage26);
			break;
		case 106171:
			Stage listStage80 = new ListStage(this, "敌军列表", 106171, operateG[1], true);
			canvasControlListener.setCurrentStage(listStage80);
			break;
		case 106176:
			String[] menu30;
			if (WorldStage.map.getType() == 5) {
				menu30 = new String[4];
				menu30[0] = "详细战绩";
				menu30[1] = "查看资料";
				menu30[2] = "私聊";
				menu30[3] = "发邮包";
			} else {
				menu30 = new String[5];
				menu30[0] = "详细战绩";
				menu30[1] = "查看资料";
				menu30[2] = "私聊";
				menu30[3] = "发邮包";
				menu30[4] = "切磋";
			}
			TabListStage tabListStage10 = new TabListStage(this, "战功排行", new String[] { "全部", "我方", "敌方" }, 0,
					106176, true);
			tabListStage10.appendMidMenu(menu30);
			canvasControlListener.setCurrentStage(tabListStage10);
			break;
		case 1061761:
			ListStage listStage70 = new ListStage(this, "战功排行", 106176, operateG[1], true);
			listStage70.appendMidMenu(new String[] { "详细战绩", "查看资料", "私聊", "发邮包" });
			canvasControlListener.setCurrentStage(listStage70);
			break;
		}
	}

	/**
	 * One option row: its selection id, its check pairs, its rendered label and its raw op fields.
	 * Any field stays null when its tag is missing.
	 */
	class FunSelect {
		int id;
		int[][] judgeG;
		Paragraph nameParagraph;
		String[] operateG;
	}

	/**
	 * Replies from the server and from other stages. Depending on the type, it re-reads a changed
	 * config, moves to another map through WaitStage, shows an alert, or opens a follow-up stage.
	 * The soft keys are refreshed at the end, since the option list may have changed.
	 */
	@Override
	public void doEvent(int type, Object obj) {
		// Re-parses only if this stage's key was marked as changed, then removes the mark so the
		// next 665 does nothing.
		if (type == 665) {
			if (GameLogic.funSpriteConfigChangeList.contains(configKey)) {
				initFunConfig((String) GameLogic.funSpriteConfig.get(configKey));
				GameLogic.funSpriteConfigChangeList.removeElement(configKey);
			}
		} else if (type == 670) {
			if (configKey.equals(String.valueOf(671))
					&& GameLogic.funSpriteConfigChangeList.contains(String.valueOf(671))) {
				initFunConfig((String) GameLogic.funSpriteConfig.get(String.valueOf(671)));
				GameLogic.funSpriteConfigChangeList.removeElement(String.valueOf(671));
			} else {
				canvasControlListener.setCurrentStage(new FunctionStage(this, this.funSprite, String.valueOf(671)));
				canvasControlListener.hideAlert();
			}
		} else if (type == 381) {
			// Rebuilds the key from current state, then re-parses it. For keys newConfig does not
			// know, the stored string is just re-parsed.
			newConfig(Tools.getInt(configKey));
			initFunConfig((String) GameLogic.funSpriteConfig.get(configKey));
			initListW();
		} else if (type == 353) {
			newConfig(Tools.getInt(configKey));
			initFunConfig((String) GameLogic.funSpriteConfig.get(configKey));
			initListW();
		} else if (type == 2023) {
			canvasControlListener.setCurrentStage(new FunctionStage(this, this.funSprite, String.valueOf(2024)));
			canvasControlListener.hideAlert();
		} else if (type == 667 || type == 669) {
			if (type == 669) {
				paohuanTaskTips = null;
			}
			canvasControlListener.showAlert(new Alert((String) obj, 11, this));
		} else if (type == 650) {
			if (obj == null) {
				return;
			}
			// The first element of the int array is the target map id.
			int[] t = (int[]) obj;
			WaitStage stage = new WaitStage(GameLogic.worldStage);
			stage.setChangeMap(t[0]);
			canvasControlListener.setCurrentStage(stage);
			canvasControlListener.hideAlert();
			GameLogic.clearForChangeMap();
		} else if (type == 781) {
			if (obj == null) {
				return;
			}
			// Needs at least four values, and sends them in the order 0, 2, 3, 1, each followed by
			// "`B1!", as request 102. The move goes back to the world on map t[0].
			int[] t = (int[]) obj;
			if (t.length < 4) {
				return;
			}
			canvasControlListener.hideAlert();
			StringBuffer sb = new StringBuffer();
			sb.append(t[0]);
			sb.append("`B1!");
			sb.append(t[2]);
			sb.append("`B1!");
			sb.append(t[3]);
			sb.append("`B1!");
			sb.append(t[1]);
			sb.append("`B1!");
			GameLogic.getRequestListener().insertContent(102, sb.toString());
			WaitStage stage = new WaitStage(perStage);
			stage.setBackToWorld(t[0]);
			canvasControlListener.setCurrentStage(stage);
			GameLogic.clearForChangeMap();
		} else if (type == 515) {
			// Each of these types waits for a special map with a fixed negative id: 515 gives -2,
			// 2016 -3, 6050 -4, 6060 -5, 6170 -6, 6200 -7, 102016 -8 and 106170 -9.
			canvasControlListener.hideAlert();
			WaitStage stage = new WaitStage(perStage);
			stage.setSpaceMap(-2);
			canvasControlListener.setCurrentStage(stage);
			GameLogic.clearForChangeMap();
		} else if (type == 2016) {
			canvasControlListener.hideAlert();
			WaitStage stage = new WaitStage(perStage);
			stage.setSpaceMap(-3);
			canvasControlListener.setCurrentStage(stage);
			GameLogic.clearForChangeMap();
		} else if (type == 102016) {
			canvasControlListener.hideAlert();
			WaitStage stage = new WaitStage(perStage);
			stage.setSpaceMap(-8);
			canvasControlListener.setCurrentStage(stage);
			GameLogic.clearForChangeMap();
		} else if (type == 6050) {
			canvasControlListener.hideAlert();
			WaitStage stage = new WaitStage(perStage);
			stage.setSpaceMap(-4);
			canvasControlListener.setCurrentStage(stage);
			GameLogic.clearForChangeMap();
		} else if (type == 6060) {
			canvasControlListener.hideAlert();
			WaitStage stage = new WaitStage(perStage);
			stage.setSpaceMap(-5);
			canvasControlListener.setCurrentStage(stage);
			GameLogic.clearForChangeMap();
		} else if (type == 6170) {
			canvasControlListener.hideAlert();
			WaitStage stage = new WaitStage(perStage);
			stage.setSpaceMap(-6);
			canvasControlListener.setCurrentStage(stage);
			GameLogic.clearForChangeMap();
		} else if (type == 106170) {
			canvasControlListener.hideAlert();
			WaitStage stage = new WaitStage(perStage);
			stage.setSpaceMap(-9);
			canvasControlListener.setCurrentStage(stage);
			GameLogic.clearForChangeMap();
		} else if (type == 6200) {
			canvasControlListener.hideAlert();
			WaitStage stage = new WaitStage(perStage);
			stage.setSpaceMap(-7);
			canvasControlListener.setCurrentStage(stage);
			GameLogic.clearForChangeMap();
		} else if (type == 6065) {
			canvasControlListener.hideAlert();
			canvasControlListener.setCurrentStage(perStage);
		} else if (type == 194 || type == 691) {
			canvasControlListener.showAlert(new HeadInfoAlert(this.funSprite, (String) obj, false, this));
		} else if (type == 780) {
			if (obj == null) {
				canvasControlListener.hideAlert();
			} else {
				// A first field of 0 shows an info alert, and a positive one a type 19
				// confirmation. A negative value shows nothing.
				String[] str = (String[]) obj;
				tempId = Tools.getInt(str[0]);
				if (tempId == 0) {
					canvasControlListener.showAlert(new Alert(str[1], 11, this));
				} else if (tempId > 0) {
					canvasControlListener.showAlert(new Alert(str[1], 19, this));
				}
			}
		} else if (type == 179) {
			GameLogic.removeWuShiQu();
			canvasControlListener.setCurrentStage(perStage);
			canvasControlListener.showAlert(new Alert((String) obj, 11, this));
		} else if (type == 20234) {
			canvasControlListener.hideAlert();
		} else if (type == 2008) {
			if (obj == null) {
				canvasControlListener.hideAlert();
				return;
			}
			gameLogic.changeStage(100, 0, obj);
		} else if (type == 1146) {
			if (obj == null) {
				canvasControlListener.showAlert(new Alert("无法获取地图数据", 11, this));
				return;
			}
			// The map data has arrived; this checks images for the row that is still selected.
			// Fields 1 and 2 of its op are the map id and the activity name, as set by op type 29.
			if (getActivityMapImage(Tools.getInt(funSelectG[selectIndex].operateG[1]), (byte[]) obj,
					funSelectG[selectIndex].operateG[2])) {
				inActivityMap(funSelectG[selectIndex].operateG[2], funSelectG[selectIndex].id);
			}
		} else if (type == 1147) {
			// Saves the fetched images, then joins the activity of the selected row.
			RmsUtils.mapImageWrite("mapImg_new", Resources.needMapImgTable, Resources.netMapImgTable);
			inActivityMap(funSelectG[selectIndex].operateG[2], funSelectG[selectIndex].id);
		} else if (type == 6506) {
			if (obj == null) {
				canvasControlListener.showAlert(new Alert("无法获取借用信息，请稍候再试", 11, this));
				return;
			}
			// info holds credit, borrowable amount and current debt. The loan is chosen in units
			// of 1000, so 12500 borrowable shows 12000 and the picker allows at most 12. With a
			// debt and less than 1000 left, an alert refuses more borrowing.
			int[] info = (int[]) obj;
			if (info.length != 3) {
				canvasControlListener.showAlert(new Alert("无法获取还款信息，请稍候再试", 11, this));
				return;
			}
			canvasControlListener.hideAlert();
			StringBuffer sb1 = new StringBuffer();
			sb1.append("您当前信用 [c=ffff00]");
			sb1.append(info[0]);
			sb1.append("[/c]");
			sb1.append(StringUtils.strret);
			if (info[2] == 0) {
				sb1.append("您当前没有借款，共可借 [i=3]r/z.hf[/i][n=9]" + info[1] / 1000 * 1000 + "[/n]");
				sb1.append(StringUtils.strret);
				sb1.append("您要借");
			} else {
				sb1.append("您欠 [i=3]r/z.hf[/i][n=9]" + info[2] + "[/n]，");
				if (info[1] < 1000) {
					sb1.append("当前可借余额不足[i=3]r/z.hf[/i][n=9]1000[/n]无法继续借款");
					canvasControlListener.showAlert(new Alert(sb1.toString(), 11, this));
					return;
				}
				sb1.append("您可借 [i=3]r/z.hf[/i][n=9]" + info[1] + "[/n]");
				sb1.append(StringUtils.strret);
				sb1.append("您要借");
			}
			StringBuffer sb2 = new StringBuffer();
			sb2.append(" [c=00ff00]注：[/c]");
			sb2.append(StringUtils.strret);
			sb2.append(" [c=00ff00]1.三天内归还只需1%利息，超过三天每天增加1%利息；[/c]");
			sb2.append(StringUtils.strret);
			sb2.append(" [c=00ff00]2.每次三天内归还可增加信用额度，即能提高借金砖的数量。[/c]");
			Stage opStage = new OpStage(this, sb1.toString(), sb2.toString(), "x [i=3]r/z.hf[/i][n=9]1000[/n]", 6507,
					info[1] / 1000, null);
			canvasControlListener.setCurrentStage(opStage);
		} else if (type == 6508) {
			if (obj == null) {
				canvasControlListener.showAlert(new Alert("无法获取还款信息，请稍候再试", 11, this));
				return;
			}
			int[] info = (int[]) obj;
			if (info.length != 3) {
				canvasControlListener.showAlert(new Alert("无法获取还款信息，请稍候再试", 11, this));
				return;
			}
			// Shows a type 19 confirmation. On yes, alertSoftKeyAction sees the selected row id
			// 6508 and sends the repayment request.
			StringBuffer sb = new StringBuffer();
			sb.append("您当前信用 [c=ffff00]");
			sb.append(info[0]);
			sb.append("[/c]");
			if (info[2] != 0) {
				sb.append(" 今天还款将增加 [c=ffff00]");
				sb.append(info[2]);
				sb.append("[/c] 信用");
			}
			sb.append(StringUtils.strret);
			sb.append("您共借 [i=3]r/z.hf[/i][n=9]" + info[1] + "[/n]");
			sb.append(StringUtils.strret);
			sb.append("确定要归还您借的金砖么？");
			sb.append(StringUtils.strret);
			sb.append(StringUtils.strret);
			sb.append(" [c=00ff00]注：[/c]");
			sb.append(StringUtils.strret);
			sb.append(" [c=00ff00]1.三天内归还只需1%利息，超过三天每天增加1%利息；[/c]");
			sb.append(StringUtils.strret);
			sb.append(" [c=00ff00]2.每次三天内归还可增加信用额度，即能提高借金砖的数量。[/c]");
			canvasControlListener.showAlert(new Alert(sb.toString(), 19, this));
		} else if (type == 30000) {
			if (obj == null) {
				canvasControlListener.showAlert(new Alert("暂时无法获得信息，请稍候再试！", 11, this));
				return;
			}
			gameLogic.changeStage(10, 0, obj);
			canvasControlListener.hideAlert();
		}
		changeKey();
	}

	@Override
	public void reload(int perReturnType) {
		if (GameLogic.funSpriteConfigChangeList.contains(configKey)) {
			initFunConfig((String) GameLogic.funSpriteConfig.get(configKey));
			GameLogic.funSpriteConfigChangeList.removeElement(configKey);
		}
	}

	@Override
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		if (alertType == 19) {
			if (keyCode == getLeftKey() || keyAction == 9) {
				if (funSelectG[selectIndex].id == 6508) {
					canvasControlListener.showAlert(new Alert("还款中，请稍候", 1, this));
					GameLogic.getRequestListener().sendContent(6510, "1");
				} else {
					int i = 1;
					if (funSelectG[selectIndex].operateG.length > 4) {
						i = Tools.getInt(funSelectG[selectIndex].operateG[4]);
					}
					canvasControlListener.showAlert(new Alert(funSelectG[selectIndex].operateG[2], i, this));
					GameLogic.getRequestListener().sendContent(funSelectG[selectIndex].id,
							funSelectG[selectIndex].operateG[3]);
				}
			}
		} else if (alertType == 100) {
			if (keyCode == getRightKey() || keyAction == 12) {
				GameLogic.getRequestListener().sendContent(6071, "3");
				canvasControlListener.hideAlert();
			}
		} else if (alertType == 71) {
			if (keyCode == getLeftKey() || keyAction == 9) {
				if (funSelectG[selectIndex].operateG.length < 6) {
					canvasControlListener.hideAlert();
				} else {
					// Type 71 needs at least 6 op fields: field 3 is a map id, and fields 4 and 5
					// are the target. On the current map the path is found at once. Otherwise the
					// route is requested as "map`B1!x`B1!y" under 168. In both cases the dialog
					// returns to the world.
					if (Tools.getInt(funSelectG[selectIndex].operateG[3]) == WorldStage.map.getId()) {
						WorldStage
								.doPathFind(Tools.getInt(funSelectG[selectIndex].operateG[4]), Tools
										.getInt(funSelectG[selectIndex].operateG[5]));
						canvasControlListener.hideAlert();
					} else {
						canvasControlListener.showAlert(new Alert("获取路径信息", 11, this));
						GameLogic.getRequestListener().sendContent(168,
								funSelectG[selectIndex].operateG[3] + "`B1!"
										+ funSelectG[selectIndex].operateG[4] + "`B1!"
										+ funSelectG[selectIndex].operateG[5]);
					}
					canvasControlListener.setCurrentStage(perStage);
				}
			}
		} else if (alertType == 72) {
			if (keyCode == getLeftKey() || keyAction == 9) {
				// A notice id of 0 just closes the alert. Any other id opens the notice, with the
				// row label as its title.
				int noticeId = Tools.getInt(funSelectG[selectIndex].operateG[3]);
				if (noticeId == 0) {
					canvasControlListener.hideAlert();
				} else {
					gameLogic.changeStage(11, funSelectG[selectIndex].nameParagraph.getContent(), 521,
							String.valueOf(noticeId));
				}
			}
		} else if (alertType == 73) {
			if (keyCode == getLeftKey() || keyAction == 9) {
				// Op field 3 is handed to platformRequest, and any exception it throws is ignored.
				String url = funSelectG[selectIndex].operateG[3];
				if (url == null) {
					canvasControlListener.hideAlert();
				} else {
					try {
						MainMidlet.instance.platformRequest(url);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	@Override
	public void alertSelect(int alertType, int selectIndex, Object object) {
	}

	@Override
	public void setText(String text) {
		if (text != null) {
			canvasControlListener.showAlert(new Alert("已经发送,请返回", 11, this));
			GameLogic.getRequestListener().sendContent(6079, text);
		}
	}

	@Override
	public int pointerPressed(int x, int y) {
		// Tapping the selected row acts like FIRE (Canvas.FIRE is 8). Tapping another row only
		// selects it and restarts its marquee. The return value is always -1.
		int index = pointIndex(x, y);
		if (index != -1) {
			if (startIndex + index == selectIndex) {
				keyPressed(0, 8);
			} else {
				listCount = 0;
				selectIndex = startIndex + index;
			}
		}
		return -1;
	}

	@Override
	public int pointerDragged(int x, int y, int dx, int dy) {
		// Dragging up grows pointDy, and every 10 px scroll one row. For example, a 35 px drag
		// gives startIndex 3. The value is clamped to 0 to totalRow-maxRow, and pointDy is clamped
		// with it so a reverse drag responds at once. selectIndex is not changed.
		if (isShowScrollBar) {
			pointDy -= dy;
			// 每拖动10像素滚动一行
			int dStartIndex = pointDy / 10;
			if (dStartIndex < 0) {
				pointDy = 0;
				startIndex = 0;
			} else if (dStartIndex > totalRow - maxRow) {
				pointDy = (totalRow - maxRow) * 10;
				startIndex = totalRow - maxRow;
			} else {
				startIndex = dStartIndex;
			}
		}
		return -1;
	}

	/**
	 * Returns the visible row index under the point, or -1. The bounds are strict, so points on a
	 * row's edge lines do not count.
	 */
	private int pointIndex(int x, int y) {
		for (int i = 0; i < maxRow; i++) {
			if (x > alertD + alertDW && x < alertD + alertDW + slertRowSelectW && y > selectRowY + alertRowSelectH * i
					&& y < selectRowY + alertRowSelectH * (i + 1)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns true when local map data exists and getActivityMapImage finds nothing to download.
	 * Otherwise it sends request 1146 for the data, shows a waiting alert and returns false, and
	 * the caller waits for doEvent.
	 */
	private boolean getActivityMapInfo(int mapId, String mapName) {
		byte[] mapData = Resources.getMapBin(String.valueOf(mapId));
		if (mapData != null && mapData.length != 0) {
			return getActivityMapImage(mapId, mapData, mapName);
		}
		canvasControlListener.showAlert(new Alert(mapName + "地图数据获取中，请稍候", 12, this));
		GameLogic.getRequestListener().sendContent(1146, String.valueOf(mapId));
		return false;
	}

	private boolean getActivityMapImage(int mapId, byte[] mapData, String mapName) {
		// When checkMapImageComplete returns true, the names listed under each "net_" key are
		// joined into a comma-ended list such as "a,b,". Each list is moved to "getnet_" and the
		// "net_" key is removed. If any names were found, they are requested with 1147 and the
		// method returns false.
		if (Resources.checkMapImageComplete(mapId, mapData)) {
			StringBuffer netGetString = new StringBuffer();
			for (int i = 0; i < Resources.mapImgRecordKey.length; i++) {
				Vector nameV = (Vector) Resources.needMapImgTable.get("net_" + Resources.mapImgRecordKey[i]);
				if (nameV != null && nameV.size() > 0) {
					for (int j = 0; j < nameV.size(); j++) {
						netGetString.append((String) nameV.elementAt(j));
						netGetString.append(",");
					}
					Resources.needMapImgTable.put("getnet_" + Resources.mapImgRecordKey[i], nameV);
				}
				Resources.needMapImgTable.remove("net_" + Resources.mapImgRecordKey[i]);
			}
			if (netGetString.length() > 0) {
				canvasControlListener.showAlert(new Alert(mapName + "地图图片获取中，请稍候", 12, this));
				GameLogic.getRequestListener().sendContent(1147, netGetString.toString());
				return false;
			}
		}
		return true;
	}

	/**
	 * Sends the join request under the row id with "0" as content, and shows a waiting alert with
	 * the activity name.
	 */
	private void inActivityMap(String activityName, int selectId) {
		canvasControlListener.showAlert(new Alert("请求加入" + activityName + "中", 1, this));
		GameLogic.getRequestListener().sendContent(selectId, "0");
	}
}
