/*
 * Runs a turn-based battle screen: the constructor and initStart prepare an intro, paintStart
 * plays it until loadImage has loaded the battle images, and StagePaint then draws the field, both
 * sides' sprites and an overlay chosen by the integer status. Input from keyPressed,
 * pointerPressed and pointerDragged is routed by that same status into menu and target selection,
 * while setStatus records the previous status, refreshes the acting sprite and starts the menu
 * slide effects. Each round's AttackLogs are queued in attackObject and played by two BoutAniPro
 * instances in boutAniProPaint. When the queue drains, aniEndLogic starts either a new round or
 * the result screen. Battle images live in fightScreenFor40Cache and are released in phases as the
 * intro, the fight and the result screen finish.
 */
package jallano.stage;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Image;

import jallano.GameLogic;
import jallano.fight.BoutAniPro;
import jallano.fight.SelectMenu;
import jallano.fight.bean.AttackLogs;
import jallano.item.Paragraph;
import jallano.sprite.CommonSprite;
import jallano.sprite.FunctionSprite;
import jallano.sprite.HumanSprite;
import jallano.sprite.NPCSprite;
import jallano.sprite.PlayerSprite;
import jallano.sprite.RoleSprite;
import jallano.sprite.ShowSprite;

import util.Cache;
import util.HashList;
import util.Resources;
import util.StringUtils;
import game.Alert;
import game.MySprite;
import jallano.fight.FightLogic;
import jallano.fight.SkillEffect;
import jallano.item.FightItem;
import jallano.obj.Medicine;
import jallano.obj.ObjectSG;
import jallano.obj.Skill;
import jallano.sprite.CortegeSprite;
import jallano.sprite.Player;
import jallano.sprite.SkillSprite;
import java.util.Enumeration;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import util.FightMath;
import util.Tools;

/**
 * Receives the paint, run, key and pointer callbacks of the Stage framework. The int field status
 * is the state every one of those callbacks branches on, and the status constants below are the
 * values it takes.
 */
public class FightStage extends Stage implements AlertSoftKeyListener {
	/** 副将选技能 */
	protected final static int CORTEGE_SELECT_SKILL = 9;
	/**
	 * 将物品
	 */
	protected final static int CORTEGE_SELECT_GOODS = 8;
	/**
	 * 将对敌人
	 */
	protected final static int CORTEGE_SELECT_ATTACK_ENEMY = 5;
	/**
	 * Status 3 shares the attack-type menu with status 1: StagePaint paints the same list for
	 * both, and keyPressed sends both to selectAttactTypeKeyPressed.
	 */
	protected final static int CORTEGE_SELECT_ATTACK_TYPE = 3;
	/**
	 * 主人对象
	 */
	protected final static int CORTEGE_SELECT_OWN_OBJECT = 15;
	/**
	 * Paired with status 16. In both statuses a pointer tap on my-side index 0 is ignored, so the
	 * first slot of mySide cannot be picked as the target.
	 */
	protected final static int CORTEGE_SELECT_CORTEGE_OBJECT = 17;
	/**
	 * 玩家选敌人
	 */
	protected final static int PLAYER_SELECT_ATTACK_ENEMY = 2;
	/**
	 * 玩家选攻击类型
	 */
	protected final static int PLAYER_SELECT_ATTACK_TYPE = 1;
	/**
	 * 主人选物品
	 */
	protected final static int PLAYER_SELECT_GOODS = 6;
	/**
	 * With status 17, routed to selectOwnCortegeObjectKeyPressed by keyPressed and painted with
	 * the own-side target tags by paintMySide.
	 */
	protected final static int PLAYER_SELECT_CORTEGE_OBJECT = 16;
	/**
	 * 主人选技能
	 */
	protected final static int PLAYER_SELECT_SKILL = 7;
	/**
	 * 主人选己方对象
	 */
	protected final static int PLAYER_SELECT_OWN_OBJECT = 12;
	/**
	 * When a choice is confirmed in this roll-menu status, rollMenuKeyPressed calls setAttack(0,
	 * 2, type, attId, 0) at once, with no target-selection step.
	 */
	protected final static int PLAYER_CALL_CORTEGE_SELECT = 10;
	/**
	 * Confirming in this roll-menu status calls setAttack with the acting sprite's id and object
	 * index, so the action is tied to turnSprite instead of a chosen target.
	 */
	protected final static int CORTEGE_CHANGE_CORTEGE_SELECT = 11;
	
	
	
	/**
	 * Chooses the intro images in initStart (0 or 1, 21, or any other value) and the result-menu
	 * entries in paintFightResult, so it must be set before the constructor calls initStart.
	 */
	private int fightType;

	/**
	 * Two independent animation players let two attack logs play at once. Both are created in
	 * loadImage, and StagePaint reads their drawBlackBack flags once the intro is over, so
	 * loadImage has to run before the first non-intro paint.
	 */
	protected BoutAniPro aniPro1;
	protected BoutAniPro aniPro2;

	/**
	 * The log each player is currently showing. A null value means that lane is free to take the
	 * next log from attackObject.
	 */
	AttackLogs log1 = null;
	AttackLogs log2 = null;
	/**
	 * The start flags are true while the matching player is animating its log. The tran flags
	 * remember that object_pos was shifted when that player entered status 1, so the shift is
	 * undone exactly once at status 6.
	 */
	boolean log1start = false, log2start = false;
	boolean log1_tran = false, log2_tran = false;


	/**
	 * Optional text drawn centred in the framed box of the intro. paintStart skips the box while
	 * this is null.
	 */
	public Paragraph startParagraph;

	/**
	 * Label for the first enemy added, built in addEnemySideObject with the name before the level
	 * tag. p2 is its my-side mirror, with the level tag first.
	 */
	public Paragraph p1;

	public Paragraph p2;


	/**
	 * INIT is assigned directly in the constructor. StageRun skips the horse switch while the
	 * status is INIT or LOADING_IMAGE.
	 */
	protected final static int INIT = -101;
	protected final static int INIT_END = -102;

	/**
	 * paintStart sets this at intro frame 20, and keyPressed ignores all input while it holds.
	 */
	protected final static int LOADING_IMAGE = -100;
	/**
	 * Set by loadImage. The intro only ends on a frame after frame 20 that reads this value.
	 */
	protected final static int LOADING_IMAGE_END = -99;

	/** 回合动画初始化 */
	protected final static int BOUT_ANIMATION_PROCESSING_INIT = 100;

	/** 回合动画移动 */
	protected final static int BOUT_ANIMATION_PROCESSING_START = 101;

	/**
	 * Result screen. StagePaint stops drawing the field and calls paintFightResult, and keyPressed
	 * switches to the end-menu handling.
	 */
	protected final static int FIGHT_RESULT = 102;

	/**
	 * Set when an entry of the result menu is confirmed.
	 */
	protected final static int FIGHT_OVER = 103;

	/**
	 * While this status holds, topBarPaint hides the round countdown.
	 */
	protected final static int WAIT_FIGHT_RESULT = 105;

	/**
	 * Prize-box phase. StagePaint keeps it for 16 painted frames and then moves to FIGHT_RESULT,
	 * clearing the fight images on the way.
	 */
	protected final static int SHOW_PRIZE_BOX = 106;



	/**
	 * Indexed by roletype % 10 when the cortege change list is built. Index 0 is the empty string.
	 */
	public static final String[] roleyshotname = { "", "武", "文", "异" };


	/**
	 * attackTypeMenuTemp holds indexes into this array. getAttactType compares the label at the
	 * chosen index to get an action code, and the same index selects the 28*zoom-high row of the
	 * menuItem_2 strip.
	 */
	protected String[] attackTypeMenu = { "攻击", "技能", "物品", "招将", "逃跑", "休息",
			"劝降", "换将" };

	/**
	 * Parallel to attackTypeMenu, one entry per label in the same order.
	 */
	protected String[] attackTypeIntro = { "普通攻击", "发动技能", "恢复血精",
			"招出副将", "逃离战斗", "本次休息", "收为己用", "更换副将" };

	
	/**
	 * Set only when an enemy of sprite type 1 is added. paintFightResult checks isAiNpc on it, and
	 * the result menu entry of type 3 passes it to the player-detail view.
	 */
	public PlayerSprite emenySprite;

	/**
	 * Queue of AttackLogs for one round. boutAniProInit resolves their sprites and moves flee logs
	 * to the end, then boutAniProPaint takes entries from the front.
	 */
	protected Vector attackObject;
	
	// 当前选中的攻击类型
	// 选择攻击方式索引
	protected int attTypeIndex;

	private String attackEffectName;

	private String attackEffectValue;

	/* 攻击类型选择 */
	protected int[][] menuXE = null;

	// 攻击类型菜单
	// 本次拥有的攻击菜单列表
	protected int[] attackTypeMenuTemp = null;

	// 攻击菜单项禁用标记（1为不可选）
	protected int[] allowSelect = null;

	/**
	 * Read by aniEndLogic when the queue is empty, to choose between the result screen and a new
	 * round.
	 */
	protected boolean fightOver;

	public int rectDY;

	/**
	 * Padding used twice in aboveRowH, one font height plus 2*th.
	 */
	protected int th = 2 * MyLayer.getZoom();

	public Image sp_back;

	
	
	public Image hpmpcao;

	protected int enemyH = 60 * MyLayer.getZoom();

	protected int playerH = 60 * MyLayer.getZoom();

	protected int selectMenuX = 100 * MyLayer.getZoom();

	/*
	 * 菜单类变量
	 */
	// 信息框高度
	protected int topH = 32 * MyLayer.getZoom();

	public Image top_bar_sword;

	
	/**
	 * Backdrop drawn behind the selected action tile and behind each enabled entry of the
	 * attack-type list.
	 */
	private Image mo;

	/**
	 * 是BOTOMBAR对高度
	 */
	// 底部菜单颜色块
	protected int bottomH = 0;

	
	// 主菜单框的高
	protected int aboveH;
	// 行高
	int rowH;
	// 主菜单框的宽
	protected int aboveW;
	// 主菜单行高
	protected int aboveRowH = StringUtils.FH + 2 * th;
	 
	/*
	 * 状态控制
	 */
	// 上一个状态
	protected int perStatus = 0;

	// 主界面状态
	protected int status = 0;

	protected boolean forceOut = false;

	protected boolean NPC_RESULT_RECEIVED = false;

	/**
	 * 选中对象的序号
	 */
	// 对方列表选择或战队列表
	// 选择索引
	protected int selectObjectIndex = 0;

	// 选中的技能或道具的id
	protected int attId = 0;

	/**
	 * Counts the frames paintAlter has shown its box. It is reset when the box finishes.
	 */
	protected int animationCounter = 0;

	protected int loadIndex = 0;

	
	
	/**
	 * The currently chosen target. setAttackEffectValue reads it, together with turnSprite, for
	 * its damage or chance preview.
	 */
	private HumanSprite selectSprite;
	
	/**
	 * Re-read from getTurn on every setStatus call, so it follows the status transitions and not
	 * the animation frames.
	 */
	protected HumanSprite turnSprite;
	
	public Image scene_yj;
	
	private Image scene_gd;

	/**
	 * Filled from the current map's fight type in loadImage.
	 */
	private int scene_index = 0;

	private int rand_element_pos_Index = 0;

	private CommonSprite[] scene_sprite = null;

	private Image[] scene_element = null;

	// 场景X偏离值
	protected int scene_x_offset;


	private int[][][][] scene_sprite_array = new int[][][][] {
			{ { { 0, 25, 35 } }, { { 1, -10, 60 } } },
			{ { { 2, 80, 60 } }, { { 2, 180, 60 } }, { { 2, 70, 150 } }, { { 2, 170, 150 } } },
			{},
			{ { { 7, 38, 40 } }, { { 8, 0, 15 } } },
			{ { { 6, 85, 30 } } },
			{ { { 5, 137, 40 }, { 5, 181, 50 } }, { { 9, 137, 40 }, { 9, 181, 50 } } },
			{ { { 4, 171, 60 } } },
			{},
			{}
	};

	
	private int[][][][] scene_element_array = new int[][][][] {
			{ { { 15, 104 }, { 192, 93 } }, { { 6, 192 }, { 228, 106 } },
					{ { 229, 105 }, { 7, 200 } } },
			{ { { 1, 143 }, { 57, 127 }, { 234, 140 }, { 233, 123 } },
					{ { 3, 160 }, { 229, 129 }, { 12, 164 }, { 99, 133 } },
					{ { 238, 151 }, { 237, 170 }, { 16, 110 }, { 77, 121 } } },
			{ { { 242, 104 } }, { { 13, 101 } } },
			{ { { 208, 161 }, { 40, 130 } }, { { 227, 122 }, { 48, 150 } } },
			{ { { 94, 100 }, { 146, 100 }, { 20, 117 }, { 238, 110 } },
					{ { 94, 100 }, { 146, 100 }, { 230, 130 }, { 6, 118 } } },
			{ { { 198, 195 }, { 40, 117 }, { 193, 128 } }, { { 229, 118 }, { 77, 116 }, { 180, 168 } },
					{ { 11, 162 }, { 67, 154 }, { 180, 138 } } },
			{},
			{},
			{}
	};

	// 场景Y偏离值
	int scene_offset_y = 0;// 场景在移动时在Ｙ方向所移动的位置


	/**
	 * One-frame flash. initFlashScene sets it, and StagePaint fills the field with flash_RGB once
	 * and clears the flag in that same frame.
	 */
	private boolean flash_scene = false;

	private int flash_RGB = 0;

	private int f1 = 0;

	private int f2 = 0;

	private int f3 = 0;

	
	private int f5;

	private int f6;

	/**
	 * Intro text box geometry. It keeps a rectX margin on both sides and is tall enough for three
	 * text lines plus 20*zoom.
	 */
	public int rectX = 20 * MyLayer.getZoom();

	public int rectW = Stage.getWidth() - 2 * rectX;

	public int rectH = 20 * MyLayer.getZoom() + 3 * StringUtils.FH;

	protected int headH = 60 * MyLayer.getZoom() + 25 * MyLayer.getZoom()
			+ 1 * StringUtils.FH;

	protected int headDX = 40 * MyLayer.getZoom();

	/**
	 * Left offset that centres a 240*zoom-wide layout. At zoom 1 on a 360-wide screen it is (360 -
	 * 240) / 2 = 60.
	 */
	protected int sHeadX = (Stage.getWidth() - 240 * MyLayer.getZoom()) / 2;

	/**
	 * Splits the height left over by the head row and the text box into thirds. At zoom 1, height
	 * 320 and font height 16: headH = 60 + 25 + 16 = 101, rectH = 20 + 48 = 68, headDY = (320 -
	 * 101 - 68) / 3 = 50, and rectY = 101 + 2 * 50 = 201.
	 */
	protected int headDY = (Stage.getHeight() - headH - rectH) / 3;

	protected int rectY = headH + 2 * headDY;

	
	
	private int tw = 8;

	private boolean autoNotice = false;

	private int autoNoticeFrame;

	public int curframe = 0;

	/**
	 * Extra vertical offset applied, together with translate and the shake, only while the side
	 * sprites and the prize box are painted.
	 */
	public int skill_moving_down = 0;

	/**
	 * Horizontal offset of the characters. paintNormalFightScene moves the background sprite by
	 * half of it.
	 */
	public int translate = 0;

	public int object_pos = 0;

	public int step = 3;

	/**
	 * The shake offsets are driven by translate() from shakeType and shakeNum, and StagePaint
	 * applies them to both the scene and the characters.
	 */
	public int shakeX = 0;

	public int shakeY = 0;

	public int shakeType = 0;

	public int shakeNum = 0;

	Image exp;

	Image exp_f;

	Image exp_l;

	Image goods_icon;

	Image silver;

	/**
	 * Half of translate, recomputed each frame for the background sprite.
	 */
	int sprite_tran;

	int chibi_secne_y = 0;

	int chibi_secne_frame_step = 1;

	int chibi_secne_frame = 0;

	int bb = 0;

	
	
	public Image secen_temp1;

	public Image secen_temp2;

	

	Image wz;

	int wz_x, wz_y;

	int s_x = 0;

	/**
	 * Target y for the sliding tile of the selected action. paintSelectAttackType eases s_x toward
	 * it, and setStatus moves it when leaving the attack-type menu.
	 */
	int endX = topH + 15 * MyLayer.getZoom();

	private String selectObjectName = "";

	int a_x = 0;

	/**
	 * Target y of the target-name banner. paintSelectItem eases a_x toward it.
	 */
	int end_a_x = topH;

	/**
	 * Horizontal offset of the two top-bar swords from screen centre. It lies between -30*zoom
	 * (retracted) and -3*zoom (fully out).
	 */
	private int sword_pos = -30 * MyLayer.getZoom();

	/**
	 * Sword state used by topBarPaint. 1 slides in and then stops at 0, 3 slides in and then
	 * switches to 2, 2 slides out and ends at 100, and only 100 shows the round countdown.
	 */
	public int sword_type = 0;

	boolean a = false;

	public boolean b;

	int e;

	int ddd;

	int gg;

	int hh;

	int line;

	int hmX;

	/**
	 * Per-sprite label paragraphs keyed "0_" or "1_" plus the sprite id, so an enemy and a my-side
	 * sprite with the same id get separate entries.
	 */
	private Cache spriteIntrCache = new Cache(14, false);

	private Cache spritePositionCache = new Cache(14, false);
  
	/**
	 * Left x of the roll menu. Each init sets it to the screen width, and paintRollMenuList eases
	 * it toward width minus the menu width.
	 */
	int itemX = 0;

	HumanSprite cortegeTemp = null;

	// 显示道具菜单
	SelectMenu item;

	/** 退出状态 */
	boolean menuClose;

	Image selectBackImage;

	// 选择框宽度
	int selectW;

	// 选择框X坐标
	int selectX;

	int selectBackCutW;

	// 提示文字开始X坐标（字符框内）
	int selectStartX;

	private Image xuanzhongImage;

	public int splitX, splitY;

	/**
	 * Target offsets of the win or lose banner on the result screen. After frame 7, wz_x and wz_y
	 * grow toward them.
	 */
	int wz_x_m = getWidth() / 2 - 48 * MyLayer.getZoom();

	int wz_y_m = getHeight() / 2 - 68 * MyLayer.getZoom();

	/**
	 * Three widths that grow by 50*zoom per frame on the result screen, starting after frames 13,
	 * 14 and 15, each capped at showWidth.
	 */
	int[] back_line = new int[3];

	/**
	 * kuan_x eases toward kuan_d on the result screen. kuan_d changes to 70*zoom at frame 13 and
	 * to -10*zoom at frame 17.
	 */
	int kuan_x = 95 * MyLayer.getZoom();

	int kuan_d = 95 * MyLayer.getZoom();

	/**
	 * Height of the result-menu panel measured up from the bottom edge. On the first result frame
	 * it is set to the full menu height.
	 */
	int select_y = -10 * MyLayer.getZoom();

	int select_d = -10 * MyLayer.getZoom();

	// 结束menu索引
	int menu_index = 0;

	boolean allowKeyPress = false;

	/**
	 * Result-menu labels with a parallel action type per entry. Confirming an entry of type 3
	 * opens the opponent's details. paintFightResult may replace both arrays when the result
	 * screen first builds.
	 */
	String[] menu = { "返回场景", "快速吃药" };

	int[] menu_type = { 2, 0 };

	// 提示文字的起点
	private int noticeX = getWidth();

	// 提示文字滚动的速度
	private int scrollSpeed = 4 * MyLayer.getZoom();

	private int showH = 60 * MyLayer.getZoom();

	int w = 0;

	int h = 0;

	private Image menuItem_1;

	private Image menuItem_2;

	private Image menuItem_3;
  
	private Image select_flag;
	
	private Image select_flag1;

	private Image Left_w;

	private Image Right_w;
  
	public String name1, name2;

	public String header1, header2;
  
	
	/**
	 * Frame counter of the result screen, driving its fixed animation schedule.
	 */
	int result_frame;

	// 获胜玩家id
	protected int winer;

	//赢家的serverId;
	protected int winerAreaid;

	

	//专门存放40屏分辨率下的临时资源
	//绘制开场动画
	public boolean drawStart;

	public boolean drawEnd;

	public boolean drawCharacter;


	protected int lvl1;

	protected int lvl2;
	private int goods_show_height;
	
	private int jl_info_height;
	private CommonSprite s_luan;
	private CommonSprite s_wei;

	private CommonSprite s_du;

	private Image s_gu;

	private Image s_su;

	private Image s_f;

	private Image s_an;

	public Vector spriteList;

	private FunctionSprite boxSprite;
	int showBoxFrame;
	
	/**
	 * Static, so setFightResult can fill it before a stage exists. The constructor resets it to
	 * null. Each row holds four fields of one cortege entry.
	 */
	public static String[][] fj_jy = null;

	/**
	 * Four fields from the player section of the result string. Index 2 equal to "1" shows the
	 * level-up effect and the next level.
	 */
	public static String[] p_info = null;

	int hulao_dy;

	CommonSprite p_u = null;

	CommonSprite c_u = null;

	protected int roleid1, roleid2;
	
	protected int roletype1,roletype2;

	int showWidth;

	/**
	 * Holds the zoomed images loaded by getFightScreenImage. It is emptied in phases by the three
	 * clear...TempImage methods.
	 */
	private Cache fightScreenFor40Cache = new Cache(100, false);

	/* 退出状态 */
	boolean close = true;

	/**
	 * ff is the width of the turn-info strip and tt the y of its lower edge.
	 * paintTurnSpriteTopInfo slides both in or out depending on close.
	 */
	int ff = 0;

	int tt = 0;

	// ======================== 显示全屏黑背景的信息
	private String topInfo = "";

	/**
	 * y position of the lower edge of the info strip. paintTopBlackForInfo moves it according to
	 * b_t.
	 */
	private int a_f = 0;

	/** 0不显示 1展开 2收起 */
	private int b_t = 0;

	private int aaaa = 0;

	int cc = 0;

	int moX = 0;

	/**
	 * y of the first attack-type row. Rows follow at 28*zoom plus rowDh, and pointMenuIndex uses
	 * the same spacing for hit testing.
	 */
	int menuStartPaintY = 76 * MyLayer.getZoom() + Stage.rowDh * 2;

	public int paintHMpW = 34 * MyLayer.getZoom();

	public int hpW = 0;

	public int mpW = 0;

	public int incdesHpW = 0;

	public int incdesMpW = 0;

	/**
	 * Round text shown one paragraph per action. addFightBoutDescr limits its size, and a new
	 * round empties it.
	 */
	private Vector fightBoutDescr = new Vector(5);

	// 玩家是否失败
	protected boolean playerFail = false;

	/**
	 * Both sides keep sprites in slot order. Slots may hold null, and every loop over them skips
	 * nulls.
	 */
	public Vector enemySide = new Vector(1);

	public Vector mySide = new Vector(1);

	Image b1;
    Image b2;
    Image b3;
	/**
	 * Chosen at random in initNormalSceneSpriteElement: 0 scrolls the background sprite one way at
	 * 1 pixel per frame, any other value the other way at 2.
	 */
	private int scene_transType;
	 
	
	private Paragraph trunLvlP;

	private Paragraph roleP;

	private Paragraph guideParagraph;

	private int statusTranX;

	private int enemySideRoleId;
	
	
	Image hld_back;

	Image hld_s;

	public String newStatus;

	/* 主对象 */
	protected RoleSprite me;

	/**
	 * Drops image and sprite references and asks for garbage collection. It calls clear on both
	 * animation players, so it needs loadImage to have created them.
	 */
	public void systemGc() {
	
		mo = null;
		menuItem_3 = null;
		menuItem_2 = null;
		menuItem_1 = null;
		top_bar_sword = null;
		selectSprite=null;
		turnSprite=null;
		mySide = null;
		hpmpcao = null;
		enemySide = null;
		attackObject = null;
		scene_sprite = null;
		scene_element = null;
		sp_back = null;
		fight_name_back = null;
		aniPro1.clear();
		aniPro2.clear();
		boxSprite = null;
		ppp = null;
		prize_goods = null;
		clearFightResultStageTempImage();
		System.gc();
	}

	/**
	 * Evicts every sprite image and matrix name collected in the two static lists from the
	 * Resources caches, then starts fresh lists so the same names are not evicted again.
	 */
	private void clearFightSpriteRes() {
		if (needClearSpriteImageTable.size() > 0) {
			for (int i = 0; i < needClearSpriteImageTable.size(); i++)
				Resources.cleanSpriteImageCache((String) needClearSpriteImageTable
						.elementAt(i));
			needClearSpriteImageTable = new HashList(30);
		}
		if (needClearSpriteBinTable.size() > 0) {
			for (int i = 0; i < needClearSpriteBinTable.size(); i++)
				Resources.cleanMatrixCache((String) needClearSpriteBinTable
						.elementAt(i));
			needClearSpriteBinTable = new HashList(30);
		}
	}

	/**
	 * Static lists that clearImageCache calls fill with resource names. clearFightSpriteRes
	 * empties them when the fight ends.
	 */
	public static HashList needClearSpriteImageTable = new HashList(30);

	public static HashList needClearSpriteBinTable = new HashList(30);

	/**
	 * The order matters here. fightType is stored before initStart picks the intro images,
	 * fightHeight is set before apartDy is derived from it, and apartDy is set before initPos
	 * builds the slot tables. At height 320, bottomH 0 and topH 32: apartDy = 30 * 288 / 190 = 45.
	 */
	public FightStage(Stage perStage, int fightType) {
		super(perStage);
		status = INIT;
		this.fightType = fightType;
		initStart();
		fightWidth = Stage.getWidth();
		wz_x_m = getWidth() / 2 - 48 * MyLayer.getZoom();
		fightHeight = Stage.getHeight() - bottomH;
		fj_jy = null;
		jl_info = "战斗结果正在计算中，请稍等...";
		ppp = null;
		prize_goods = null;
		spriteList = new Vector(1);
		forceOut = false;
		apartDy=(30*(fightHeight-topH)/(222-topH));
		initPos();
	}

	/**
	 * Built on first use and shared by every fallen player-type sprite. Each one calls nextFrame
	 * on it, so with two fallen players it advances two frames per paint.
	 */
	protected NPCSprite getXuRuoSprite() {
		if (xuRuoSprite == null) {
			xuRuoSprite = new NPCSprite(0x15, 0x26);
			String[] resArray = { "xr_h", "xr_b", "xr" };
			xuRuoSprite.setResArray(resArray);
			xuRuoSprite.initDefault(GameLogic.actionName[0], true);
		}
		return xuRuoSprite;
	}

	/**
	 * Lazily built glow that is drawn over the same fallen sprites as the shared sprite above.
	 */
	protected ShowSprite getXuRuoGuangSprite() {
		if (xuRuoGuangSprite == null) {
			xuRuoGuangSprite = new ShowSprite(0, 0);
			xuRuoGuangSprite.initDefault("fs/kulou", "fs/xrxg", true);
		}
		return xuRuoGuangSprite;
	}

	private NPCSprite xuRuoSprite;

	private ShowSprite xuRuoGuangSprite;

	/**
	 * Static, so getWidth and every instance of the class share the last values the constructor
	 * assigned.
	 */
	protected static int fightHeight;

	protected static int fightWidth;

	/**
	 * Static result data written by setFightResult. The constructor clears both, so a new fight
	 * does not show the previous prize.
	 */
	public static Paragraph ppp = null;

	public static Paragraph prize_goods = null;

	public static String jl_info;

	private Image fight_name_back;
	
	private Image scene_dm;
	
	private Image scene_jj;
	private Image scene_jj_1;

	private CommonSprite htmd_1;
	private CommonSprite htmd_2;

	/** 取缩放后的战斗界面图片, 已加载的从缓存中取 */
	public Image getFightScreenImage(String resName) {
		// On a cache miss the image is loaded, zoomed and stored under its name. Later calls with
		// that name return the same Image until one of the clear methods removes it.
		Image image = (Image) fightScreenFor40Cache.get(resName);
		if (image == null) {
			image = Resources.zoomImage(Resources.loadImageCode(resName));
			fightScreenFor40Cache.add(resName, image);
		}
		return image;
	}

	/**
	 * Must run after the intro has set LOADING_IMAGE. Its final setStatus(LOADING_IMAGE_END) is
	 * the signal paintStart waits for before it ends the intro.
	 */
	public void loadImage() {
		scene_index = WorldStage.map.getFightType();
		initNormalSceneSpriteElement();
		menuItem_1 = getFightScreenImage("ff/sel_tit_1.hf");
		menuItem_2 = getFightScreenImage("ff/sel_tit_2.hf");
		menuItem_3 = getFightScreenImage("ff/sel_tit_3.hf");
		select_flag = getFightScreenImage("ff/select_flag.hf");
		select_flag1 = getFightScreenImage("ff/select_flag1.hf");
		mo = getFightScreenImage("ff/mo.hf");
		xuanzhongImage = getFightScreenImage("ff/xuanzhong.hf"); 
		top_bar_sword = getFightScreenImage("ff/sword.hf");
		hpmpcao = getFightScreenImage("ff/hpmpcao.hf");
		sp_back = getFightScreenImage("ff/sp_back.hf");
		scene_yj = Resources.getStageTempImage("c/y1.hf", true);
		scene_gd = Resources.getStageTempImage("c/y2.hf", true);
		drawCharacter = true;
		stageId = 300;
		// Both players take topH and bottomH, so they work inside the same field band that
		// StagePaint blackens.
		aniPro1 = new BoutAniPro(this, topH, bottomH);
		aniPro2 = new BoutAniPro(this, topH, bottomH);
		setStatus(LOADING_IMAGE_END);
	}
  
	private int turnRoleW;

	protected int sideFlag;
	
	/**
	 * Keyed by String.valueOf of the replaced object index. aniEndLogic drops the whole table at
	 * the end of each round.
	 */
	private Hashtable change_cortege_temp;

	/**
	 * Indexed as [sideCount - 1][slot] giving {x, y}, so the layout depends on how many sprites
	 * the side holds.
	 */
	private int[][][] playerSidePos, enemySidePos;
	
	
	
	/**
	 * x is 30/240 of the width in from the right edge for my side and from the left edge for
	 * enemies. y is topH + apartDy + 35 plus k/5 of the remaining height. At width 240, height
	 * 320, topH 32 and apartDy 45, the band is 243, so a lone sprite sits at x 210 or 30 and y 32
	 * + 45 + 35 + 97 = 209.
	 */
	private void initPos() {
		
		playerSidePos = new int[][][] {
				{ { fightWidth - fightWidth * 30 / 240, topH + this.apartDy + 35 + (Stage.getHeight()-topH-this.apartDy) * 2 / 5 }, },//一人 
				
				{ { fightWidth - fightWidth * 30 / 240, topH + this.apartDy + 35 + (Stage.getHeight()-topH-this.apartDy) * 2 / 5 },
					{ fightWidth - fightWidth * 30 / 240, topH + this.apartDy + 35+ (Stage.getHeight()-topH-this.apartDy)  * 3 / 5 }},//二人
				{ { fightWidth - fightWidth * 30 / 240, topH + this.apartDy + 35 + (Stage.getHeight()-topH-this.apartDy) * 1 / 5 },
					{ fightWidth - fightWidth * 30 / 240, topH + this.apartDy + 35 + (Stage.getHeight()-topH-this.apartDy) * 2 / 5 },
					{ fightWidth - fightWidth * 30 / 240, topH + this.apartDy + 35+ (Stage.getHeight()-topH-this.apartDy)  * 3 / 5 }},//三人
				{ { fightWidth - fightWidth * 30 / 240, topH + this.apartDy + 35 + (Stage.getHeight()-topH-this.apartDy) * 1 / 5 },
					{ fightWidth - fightWidth * 30 / 240, topH + this.apartDy + 35 + (Stage.getHeight()-topH-this.apartDy) * 2 / 5 },
					{ fightWidth - fightWidth * 30 / 240, topH + this.apartDy + 35 + (Stage.getHeight()-topH-this.apartDy) * 3 / 5 },
					{ fightWidth - fightWidth * 30 / 240, topH + this.apartDy + 35 + (Stage.getHeight()-topH-this.apartDy) * 4 / 5 }}//四人
				};
		
		
		enemySidePos = new int[][][] {
				{ { fightWidth * 30 / 240, topH +this.apartDy + 35 + (Stage.getHeight()-topH-this.apartDy) * 2 / 5 }, },//一人 
				{ { fightWidth * 30 / 240, topH + this.apartDy + 35 + (Stage.getHeight()-topH-this.apartDy) * 2 / 5 },
					{ fightWidth * 30 / 240, topH + this.apartDy + 35+ (Stage.getHeight()-topH-this.apartDy)  * 3 / 5 }},//二人
				{ { fightWidth * 30 / 240, topH + this.apartDy + 35 + (Stage.getHeight()-topH-this.apartDy) * 1 / 5 },
					{ fightWidth * 30 / 240, topH + this.apartDy + 35 + (Stage.getHeight()-topH-this.apartDy) * 2 / 5 },
					{ fightWidth * 30 / 240, topH + this.apartDy + 35+ (Stage.getHeight()-topH-this.apartDy)  * 3 / 5 }},//三人
				{ { fightWidth * 30 / 240, topH + this.apartDy + 35 + (Stage.getHeight()-topH-this.apartDy) * 1 / 5 },
					{ fightWidth * 30 / 240, topH + this.apartDy + 35 + (Stage.getHeight()-topH-this.apartDy) * 2 / 5 },
					{ fightWidth * 30 / 240, topH + this.apartDy + 35 + (Stage.getHeight()-topH-this.apartDy) * 3 / 5 },
					{ fightWidth * 30 / 240, topH + this.apartDy + 35 + (Stage.getHeight()-topH-this.apartDy) * 4 / 5 }}//四人
				};
	}
	
	private int apartDy;

/**
 * Intro counters. paintStart increments each of them within fixed ranges of curframe.
 */
private int flashStep1;
private int flashStep2;
private int flashStep3;
private int flashStep5;
private int flashStep6;
boolean flag;


/**
 * Slot reuse is only attempted once four or more sprites are present. Otherwise the sprite is
 * always appended. Transform 0 is applied before storing, so my side keeps the untransformed
 * image.
 */
public void addMySideObject(HumanSprite sprite) {
	int index = -1;
	if (mySide.size() >= 4) {
		for(int i=0;i<mySide.size();i++){
			HumanSprite tempSprite = (HumanSprite) mySide.elementAt(i);
			if(tempSprite!=null){
				if(tempSprite.getSpriteType()!=1 && tempSprite.getTempHp()<=0){
					index = i;
					break;
				}
			}
		}
	}
	sprite.setTransType(0);
	
	// A dead non-player's slot, position 0 included, is reused; otherwise the sprite is appended.
	if (index >= 0) {
		mySide.setElementAt(sprite,index);
	}else{
		mySide.addElement(sprite);
	}
	
	// Tracks the side of the most recently added sprite, not of the first one.
	sideFlag = sprite.getFightSide();
	
	// Only the first my-side sprite fills the intro label fields. Later additions leave name2, the
	// head and p2 unchanged, and a missing head id falls back to "default".
	if(name2==null){
		name2 = sprite.getName();
		header2 = sprite.getRealHeadId();
		lvl2 = sprite.getLvl();
		roleid2 = sprite.getId();
		roletype2 = sprite.getRoletype();
		if(header2==null)header2 = "default";
		p2 = new Paragraph("[l]"+roletype2+","+lvl2+",[/l][c=ffff00]"+name2+"[/c]",1,false);
	}
}

public void setEnemySideRoleId(int enemySideRoleId) {
	this.enemySideRoleId = enemySideRoleId;
}

/**
 * Mirrors addMySideObject. Enemies of sprite type 1 are additionally recorded in the player cache,
 * and the sprite gets transform 2, the value paintSkillStatus compares with Sprite.TRANS_MIRROR.
 */
public void addEnemySideObject(HumanSprite sprite) 
{
	int index = -1;
	if(enemySide.size() >= 4)
	{
		for(int i=0;i<enemySide.size();i++)
		{
			HumanSprite tempSprite = (HumanSprite) enemySide.elementAt(i);
			if(tempSprite!=null)
			{
				if(tempSprite.getSpriteType()!=1 && tempSprite.getTempHp()<=0)
				{
					index = i;
					break;
				}
			}
		}
	}
	
	
	if(sprite.getSpriteType()==1)
	{
		emenySprite = (PlayerSprite) sprite;
		// Players from another area are cached under "area_id", so the same id in two areas does
		// not collide. Area 3 with id 1001 gives "3_1001", while own-area players use "1001".
		boolean isOtherArea = (emenySprite.getAreaId()!=0 && emenySprite.getAreaId()!=GameLogic.config.getMyAreaId());
		Player player = (Player)GameLogic.playerCache.get((isOtherArea?emenySprite.getAreaId()+"_":"")+emenySprite.getId());
		// Only a missing cache entry is filled. An existing entry for this player is kept as it
		// is.
		if(player == null)
		{
			//保存敌人的信息
			Player player1 = new Player();
			player1.setId(emenySprite.getId());
			player1.setLevel(emenySprite.getLvl());
			player1.setRoleType(emenySprite.getRoletype());
			player1.setName(emenySprite.getName());
			player1.setRealHeadId(emenySprite.getRealHeadId());
			player1.setOnline(1);
			player1.setSex(emenySprite.getSex());
			player1.setSingleSmallHeader(emenySprite.getSingleSmallHeader());
			player1.setTitleName(emenySprite.getTitleName());
			player1.setAreaId(emenySprite.getAreaId());
			player1.setAreaName(emenySprite.getAreaName());
			GameLogic.playerCache.add((isOtherArea?emenySprite.getAreaId()+"_":"")+emenySprite.getId(), player1);
		}
	}
	
	
	sprite.setTransType(2);
	if (index >= 0) {
		enemySide.setElementAt(sprite,index);
	}else{
		enemySide.addElement(sprite);
	}
	
	
	if(name1==null){
		name1 = sprite.getName();
		header1 = sprite.getRealHeadId();
		lvl1 = sprite.getLvl();
		roleid1 = sprite.getId();
		roletype1 = sprite.getRoletype();
		if(header1==null)header1 = "default";
		// The first enemy added fixes name1, the head, the level and p1. Its label puts the name
		// first, mirroring p2.
		p1 = new Paragraph("[c=ffff00]"+name1+"[/c][l]"+roletype1+","+lvl1+",[/l]",1,false);
	}
	
}

/**
 * Static and returns fightWidth, which the constructor sets from Stage.getWidth(). Every
 * unqualified getWidth() call in this class reads it.
 */
public static int getWidth(){
	return fightWidth;
}
public int getFightType() {
	return fightType;
}

/**
 * The flash lasts a single painted frame, because StagePaint clears flash_scene right after
 * filling the colour.
 */
public void initFlashScene(int RGB){
	flash_RGB = RGB;
	flash_scene = true;
}

/**
 * True during the intro or drawEnd. pointerPressed then ignores taps on the auto-fight image.
 */
public boolean isDrawWindows(){
	return drawStart || drawEnd;
}

/**
 * Sorts copies of (objectIndex, vector position) with a pairwise swap, then gives slot j to the
 * j-th smallest objectIndex. With object indexes 7, 3, 5, the sprite with 3 gets slot 0, 5 gets
 * slot 1 and 7 gets slot 2. scene_offset_y is added to each y.
 */
public void initPlayerSidePos(){
	int[][] order = new int[mySide.size()][2];
	for(int i=0;i<mySide.size();i++){
		HumanSprite tempSprite = (HumanSprite)mySide.elementAt(i);
		order[i][0] = tempSprite.getObjectIndex();
		order[i][1] = i;
	}

	//按objectIndex排序,决定站位顺序
	for(int i=0;i<order.length;i++){
		for(int j=i+1;j<order.length;j++){
			if(order[j][0]<order[i][0]){
				int[] temp = order[i];
				order[i] = order[j];
				order[j] = temp;
			}
		}
	}
	
	for(int j=0;j<order.length;j++){
		HumanSprite tempSprite = (HumanSprite)mySide.elementAt(order[j][1]);
		if(tempSprite!=null){
			tempSprite.setCurrentMotion(GameLogic.actionName[0], true);

			tempSprite.setFightPos(playerSidePos[mySide.size()-1][j][0], playerSidePos[mySide.size()-1][j][1]+scene_offset_y);
		}
	}
}

/**
 * Unlike the my-side version, the slots follow vector order directly, and the layout row is chosen
 * by the number of enemies.
 */
public void initEnemySidePos()
{
	for(int i=0;i<enemySide.size();i++)
	{
		HumanSprite tempSprite = (HumanSprite)enemySide.elementAt(i);
		if(tempSprite!=null)
		{
			tempSprite.setCurrentMotion(GameLogic.actionName[0], true);
			tempSprite.setFightPos(enemySidePos[enemySide.size()-1][i][0], enemySidePos[enemySide.size()-1][i][1]+scene_offset_y);
		}
	}
}


public void changeCortege(int replaceObjectIndex){
}

/**
 * Matches the value's objectIndex, not the table key. The key holds the replaced index, so a
 * lookup by new index has to scan all values.
 */
public HumanSprite getChangeCortege(int objectIndex){
	if(change_cortege_temp==null){
		return null;
	}
	Enumeration en = change_cortege_temp.elements();
	while(en.hasMoreElements()){
		HumanSprite cortege = (HumanSprite) en.nextElement();
		if(cortege!=null && cortege.getObjectIndex()==objectIndex){
			return cortege;
		}
	}
	return null;
}

/**
 * Storing under an existing key replaces the earlier entry, so only one pending change per
 * replaced slot is kept.
 */
public void addChangeCortege(int replaceObjectIndex,HumanSprite sprite){
	if(change_cortege_temp==null){
		change_cortege_temp = new Hashtable(2);
	}
	change_cortege_temp.put(String.valueOf(replaceObjectIndex), sprite);
}

/**
 * Expects addChangeCortege to have created the table first.
 */
public HumanSprite removeChangeCortege(int replaceObjectIndex){
	return (HumanSprite) change_cortege_temp.remove(String.valueOf(replaceObjectIndex));
}

/**
 * A box that would land in the left half is moved to the screen centre. At width 240, x 50 becomes
 * x 120 with y at half the field height, while x 150 keeps its position.
 */
public void initPrizeBoxSprite(int x,int y){
	boxSprite = new FunctionSprite(30*MyLayer.getZoom(),40*MyLayer.getZoom());
	boxSprite.setId(90);
	boxSprite.setName("箱子");
	boxSprite.setRealHeadId("gn_30");
	
	if(x<getWidth()/2){
		x=getWidth()/2;
		y = (Stage.getHeight()-bottomH)/2;
	}
	boxSprite.setPosition(x, y);
	// Split on "|" gives the head, arm and body resource names used by this function sprite.
	String[] resArray = StringUtils.split("gn1_90_h|gn1_14_arm|gn1_90|","|");
	boxSprite.setResArray(resArray);
	boxSprite.initDefault();
	
}
/**
 * Picks the two intro images from fightType: one pair for 0 or 1, one for 21 and one for every
 * other value. The background image for the names is loaded as well, and drawStart enables
 * paintStart.
 */
public void initStart() {
	String Left_w_Pic = null;
	String Right_w_Pic = null;
	if(fightType==0 || fightType==1){
		Left_w_Pic="ff/j.hf";
		Right_w_Pic = "ff/j-ray.hf";
	}else{
		if(fightType==21){
			Left_w_Pic="ff/p.hf";
			Right_w_Pic = "ff/k.hf";
		}else{
			Left_w_Pic = "ff/v.hf";
			Right_w_Pic = "ff/s.hf";
		}
	}
	Left_w = getFightScreenImage(Left_w_Pic);
	Right_w = getFightScreenImage(Right_w_Pic);
	fight_name_back = getFightScreenImage("ff/fight_name_back.hf");
	drawStart = true;
}

/**
 * Replaces the cache object as well as clearing it, so later getFightScreenImage calls start from
 * an empty cache.
 */
private void clearFightResultStageTempImage(){
	fightScreenFor40Cache.clear();
	fightScreenFor40Cache = new Cache(100, false);
}

/**
 * Called once the intro ends. It drops the intro images from the cache, whichever pair was loaded.
 */
private void clearStartStageTempImage(){
	fightScreenFor40Cache.remove("ff/back_1.hf");
	fightScreenFor40Cache.remove("ff/j.hf");
	fightScreenFor40Cache.remove("ff/j-ray.hf");
	fightScreenFor40Cache.remove("ff/p.hf");
	fightScreenFor40Cache.remove("ff/k.hf");
	fightScreenFor40Cache.remove("ff/v.hf");
	fightScreenFor40Cache.remove("ff/s.hf");
}

/**
 * Called on entering the result screen. It drops every menu and top-bar image of the fight phase,
 * then clears the temporary matrix and sprite-image caches.
 */
private void clearFightingStageTempImage(){
	fightScreenFor40Cache.remove("ff/bj_w.hf");
	fightScreenFor40Cache.remove("ff/fj_w.hf");
	fightScreenFor40Cache.remove("ff/lj_w.hf");
	fightScreenFor40Cache.remove("ff/zm_w.hf");
	fightScreenFor40Cache.remove("ff/fz_w.hf");
	fightScreenFor40Cache.remove("ff/fb_w.hf");
	fightScreenFor40Cache.remove("ff/wz_w.hf");
	fightScreenFor40Cache.remove("ff/sel_tit_1.hf");
	fightScreenFor40Cache.remove("ff/sel_tit_2.hf");
	fightScreenFor40Cache.remove("ff/sel_tit_3.hf");
	fightScreenFor40Cache.remove("ff/select_flag.hf");
	fightScreenFor40Cache.remove("ff/select_flag1.hf");
	fightScreenFor40Cache.remove("ff/mo.hf");
	fightScreenFor40Cache.remove("ff/xuanzhong.hf");
	fightScreenFor40Cache.remove("ff/sword.hf");
	fightScreenFor40Cache.remove("ff/hpmpcao.hf");
	fightScreenFor40Cache.remove("ff/sp_back.hf");
	fightScreenFor40Cache.remove("ff/auto_str1.hf");
	fightScreenFor40Cache.remove("ff/auto_str2.hf");
	fightScreenFor40Cache.remove("ff/auto_str3.hf");
	
	Resources.cleanMatrixTempCache();
	Resources.cleanSpriteImageTempCache();
}
/**
 * Driven by curframe. flashStep1 counts frames up to 4, flashStep2 frames 4 to 6, flashStep3
 * frames 7 to 9 and flashStep6 frames 4 to 9, so by frame 9 the name backgrounds have moved 3
 * steps and the heads 6 steps.
 */
public void paintStart(Graphics g) {
	if(curframe<=4)flashStep1++;
	if(curframe>=4 && curframe<=6)flashStep2++;
	if(curframe>=7 && curframe<=9)flashStep3++;
	if(curframe>=4 && curframe<=9)flashStep6++;
	
	flashStep5+=15*MyLayer.getZoom();
	
	int Left_shuiyin_w = 30*MyLayer.getZoom();
	
	// Keeps getHeight() - flashStep5 from going above rectY, so the value never passes the top of
	// the text box.
	if(getHeight()-flashStep5<rectY){
		flashStep5 = getHeight()-rectY;
	}
	
	g.setColor(0x231916);
	g.fillRect(0, 0, Stage.getWidth(), Stage.getHeight());
	
	// The name background is split at screen centre. Each half is clipped to its own side plus
	// 10*zoom of overlap and slides 22*zoom outward per step.
	if(flashStep3>0){
		g.setClip(Stage.getWidth()/2-MyLayer.getZoom()*10, 0, Stage.getWidth()/2, Stage.getHeight());
		g.drawImage(fight_name_back, Stage.getWidth()/2+flashStep3*22*MyLayer.getZoom(), headH+headDY-25*MyLayer.getZoom(), Graphics.RIGHT|Graphics.BOTTOM);
	
		g.setClip(0, 0, Stage.getWidth()/2+MyLayer.getZoom()*10, Stage.getHeight());
		g.drawRegion(fight_name_back, 0, 0, fight_name_back.getWidth(), fight_name_back.getHeight(), Sprite.TRANS_MIRROR, Stage.getWidth()/2-flashStep3*22*MyLayer.getZoom(), headH+headDY-21*MyLayer.getZoom(), Graphics.LEFT|Graphics.TOP);
	}
	
	g.setClip(0, 0, Stage.getWidth(), Stage.getHeight());
	// Each head moves headDX per step from its side toward the middle. A head id without an image
	// falls back to the "default" head.
	if(flashStep6>0)
	{
		if(Resources.getResources().getRHeadImage(header2)==null){
			g.drawImage(Resources.getResources().getRHeadImage("default"), sHeadX+flashStep6*headDX, headH+headDY, Graphics.RIGHT|Graphics.BOTTOM);
		}else{
			g.drawImage(Resources.getResources().getRHeadImage(header2), sHeadX+flashStep6*headDX, headH+headDY, Graphics.RIGHT|Graphics.BOTTOM);
		}
		
		if(p2!=null){
			p2.itemPaint(g, sHeadX+flashStep6*headDX-p2.getItemWidth(), headH+headDY, false);
		}
		if(Resources.getResources().getRHeadImage(header1)==null){
			g.drawImage(Resources.getResources().getRHeadImage("default"), Stage.getWidth()-flashStep6*headDX-sHeadX, headH+headDY-25, Graphics.LEFT|Graphics.BOTTOM);
		}else{
			g.drawImage(Resources.getResources().getRHeadImage(header1), Stage.getWidth()-flashStep6*headDX-sHeadX, headH+headDY-25, Graphics.LEFT|Graphics.BOTTOM);
		}
		if(p1!=null){
			p1.itemPaint(g, Stage.getWidth()-flashStep6*headDX-sHeadX, headH+headDY-25, false);
		}
	}
	
	
	// For fightType 0 or 1 the images fly in for the first three steps of flashStep1 and then rest
	// mirrored at the centre. Other types use a different fly-in and rest position.
	if(fightType==0 || fightType==1){
		if(flashStep1<=3){
			g.drawImage(Right_w, -20*MyLayer.getZoom()+flashStep1*40, headH+headDY-30*MyLayer.getZoom(), 10);
			g.drawImage(Left_w, -Left_shuiyin_w+flashStep1*40, headH+headDY-25*MyLayer.getZoom(), 3);
			g.drawRegion(Right_w,0,0,Right_w.getWidth(),Right_w.getHeight(),2,Stage.getWidth()-(flashStep1*30-10)*MyLayer.getZoom(),headH+headDY-30*MyLayer.getZoom(),6);
			g.drawRegion(Left_w,0,0,Left_w.getWidth(),Left_w.getHeight(),2,Stage.getWidth()-flashStep1*30*MyLayer.getZoom(),headH+headDY-25*MyLayer.getZoom(),3);
		}else{
			g.drawImage(Left_w, Stage.getWidth()/2, headH+headDY-25*MyLayer.getZoom(), 3);
			g.drawRegion(Left_w,0,0,Left_w.getWidth(),Left_w.getHeight(),2,Stage.getWidth()/2,headH+headDY-25*MyLayer.getZoom(),3);
		}
	}else{
		if(flashStep1<=3){
			g.drawImage(Left_w, flashStep1*45, headH+headDY-10*MyLayer.getZoom(), 40);
			g.drawImage(Right_w, Stage.getWidth()-47*flashStep1*MyLayer.getZoom(), headH+headDY-30*MyLayer.getZoom(), 20);
		}else{
			g.drawImage(Left_w, Stage.getWidth()/2+10*MyLayer.getZoom(), headH+headDY-10*MyLayer.getZoom(), 40);
			g.drawImage(Right_w, Stage.getWidth()/2-15*MyLayer.getZoom(), headH+headDY-30*MyLayer.getZoom(), 20);
		}
	}
	// The box is drawn as a fill plus three nested outlines in different colours, with the
	// paragraph centred horizontally.
	if(startParagraph!=null){
		g.setColor(0x683721);
		g.fillRect(rectX, rectY, rectW, rectH);
		g.setColor(0x671f19);
		g.drawRect(rectX, rectY, rectW-1, rectH-1);
		g.setColor(0xfdfd71);
		g.drawRect(rectX+1, rectY+1, rectW-3, rectH-3);
		g.setColor(0xde841d);
		g.drawRect(rectX+2, rectY+2, rectW-5, rectH-5);
		startParagraph.itemPaint(g,rectX+(rectW-startParagraph.getItemWidth())/2, rectY+rectDY, false);
	}
	
	
	// At frame 20 the status becomes LOADING_IMAGE. A LOADING_IMAGE_END set before this frame is
	// overwritten here, so the intro keeps repeating its last frame until -99 is read on a later
	// frame.
	if(curframe==20){
		setStatus(-100);
	}
	// curframe restarts at 0 when the intro ends, so the frame-25 horse switch in StageRun counts
	// from this point.
	if(curframe>20 && status == -99){
		setStatus(0);
		drawStart = false;
		Left_w = null;
		Right_w = null;
		curframe = 0;
		clearStartStageTempImage();
	}
}

@Override
public void StagePaint(Graphics g) 
{
	curframe++;
	
	if(drawStart){
		paintStart(g);
	}
	else
	{
		// showBoxFrame is compared before it is incremented, so comparisons against 0 through 15
		// keep the box and the 17th paint moves to FIGHT_RESULT.
		if(status == 106 && showBoxFrame++>15){
			setStatus(102);
			clearFightingStageTempImage();
			clearFightSpriteRes();
		}
		if(status == 102){
			paintFightResult(g);
		}else{
			// Updates the shake offsets before they are applied, so the scene and the characters
			// shift by the same amount in this frame.
			translate();
	    	g.translate(scene_x_offset, 0);
	    	g.translate(shakeX, shakeY);
			// The split transition scene replaces the normal background only while both temporary
			// images are set.
			if(secen_temp1!=null && secen_temp2!=null){
				paintFightTempScene(g);
			}else{
				paintNormalFightScene(g, 0, translate);	
			}
			
		    g.translate(-shakeX, -shakeY);
	    	// Blackens only the band between the top bar and the bottom bar, so the side sprites
	    	// drawn afterwards stay visible.
	    	if(aniPro1.drawBlackBack || aniPro2.drawBlackBack){
	    		g.setColor(0);
	    		g.fillRect(0, topH, getWidth(), Stage.getHeight()-bottomH-topH);
	    	}
	    	
	    	if(flash_scene){
	    		flash_scene = false;
	    		g.setColor(flash_RGB);
	    		g.fillRect(0, topH, getWidth(), Stage.getHeight()-bottomH-topH);
	    	}
	    	
	    	// Characters and the prize box get translate and skill_moving_down on top of the scene
	    	// offset. The matching negative translate right after restores the origin.
	    	g.translate(translate+shakeX, shakeY+skill_moving_down);
	    	if(drawCharacter){
	    		paintMySide(g);
	    		paintEnemySide(g);
				if(boxSprite!=null){
					boxSprite.paint(g, boxSprite.getX(), boxSprite.getY(), 0);
					boxSprite.nextFrame();
				}
	    	}
	    	
	    	g.translate(-translate-shakeX, -shakeY-skill_moving_down);
	    	
	    	// The acting-sprite strip is hidden during round animation and on the result screen.
	    	if(status!=101 && status!=102){
	    		paintTurnSpriteTopInfo(g);	
	    	}
	    	
			paintSkillSprite(g);
			
	    	paintTopBlackForInfo(g);
			
	    	
		    // The overlay follows the status constants: 1 and 3 show the action list, the target
		    // statuses show the name banner and the selected tile, the roll-menu statuses show the
		    // roll menu and the tile, and 101 plays the round.
		    switch(status){
		    case 1:  
		    case 3:  
		    	paintAttackTypeList(g);
		    	break;
		    case 2:  
		    case 5:  
		    case 12:
		    case 15:
		    case 16:
		    case 17:
		    	paintSelectItem(g);
		    	paintSelectAttackType(g);
		    	break;
		    case 6:
		    case 7:
		    case 8:
		    case 9:
		    case 10:
		    case 11:
		    	paintRollMenuList(g);
		    	paintSelectAttackType(g);
		    	break;
		    case 101:
		    	g.translate(shakeX, shakeY);
		    	boutAniProPaint(g);
		    	g.translate(-shakeX,-shakeY);
		    	break;
		    }
		    

            // The auto-fight image is shown only when me is in state 1, at level 20 or above, and
            // in the menu or animation statuses. autoNotice instead scrolls a text 8 pixels per
            // frame for 41 frames and then turns the notice off.
            if(me.getState()==1 && me.getLvl()>=20 && (status == 1 || status == 3 || status == 101)){
    			if(autoNotice){
    				g.setClip(0, getHeight()-bottomH -StringUtils.FH, getWidth(), StringUtils.FH);
    				drawString(g,"使用过充值卡即可永久开启自动战斗",autoNoticeFrame%3==0?0xfffafa:0xffff00,0x791414,getWidth()-autoNoticeFrame*8,getHeight()-bottomH -StringUtils.FH,20);
    				g.setClip(0, 0, Stage.getWidth(), Stage.getHeight());
    				if(++autoNoticeFrame>40){
    					autoNoticeFrame = 0;
    					autoNotice = false;
    				}
    			}else{
    				g.drawImage(me.isAutoFight()?getFightScreenImage("ff/auto_str1.hf"):getFightScreenImage("ff/auto_str2.hf"), getWidth()/2, getHeight()-bottomH, Graphics.BOTTOM|Graphics.HCENTER);
    			}
			}else if(status == 2 || status == 5 || status == 12 || status == 15 || status == 16 || status == 17 || status == 6 || status == 8 || status == 7 || status == 9 || status == 10 || status == 11){
				g.drawImage(getFightScreenImage("ff/auto_str3.hf"), getWidth()/2, getHeight()-bottomH, Graphics.BOTTOM|Graphics.HCENTER);
			}
            
            
            g.setColor(0);
			g.fillRect(0, Stage.getHeight()-bottomH, Stage.getWidth(), bottomH);
			
			topBarPaint(g);
		    
		    g.translate(-scene_x_offset, 0);
		    g.setClip(0, 0, Stage.getWidth(), Stage.getHeight());
		    // Removes any positive x translation still left after the nested translates.
		    if(g.getTranslateX()>0){
		    	g.translate(-g.getTranslateX(), 0);
		    }
		}
	    
	}
}

    
    /**
     * Entries are removed once their current frame reaches the frame count. The index is stepped
     * back after removal, so the element that shifts into this index is not skipped.
     */
    public void paintSkillSprite(Graphics g) {
    	for(int i = 0 ; i < spriteList.size() ; i++) {
    		MySprite ms = (MySprite)spriteList.elementAt(i);
    		ms.paint(g ,  ms.getFight_x() , ms.getFight_y() , ms.getTransType());
    		ms.nextFrame();
    		if(ms.currentFrame() == ms.getNumberFrames()) {
    			spriteList.removeElementAt(i);
    			i--;
    		}
    	}
    }

    /**
     * A null string removes the guide. Otherwise the text wraps to the screen width minus tw on
     * each side.
     */
    private void setGuide(String guideStr) {
        if(guideStr == null) {
            guideParagraph = null;
        } else {
            guideParagraph = new Paragraph(Stage.getWidth() - tw * 2, guideStr, 1, false);
        }
    }
    
    // Flips the shake offset each frame; one shake is counted on every positive swing
    private void translate() {
        if(shakeType != 0) {
            // With shakeType 1, shakeNum 2 and zoom 1, shakeY goes 3 (count 1), -3, 3 (count 0),
            // and the next frame resets every shake field to 0.
            if(shakeNum > 0) {
                if (shakeType == 1) {
                    shakeY = (shakeY == 0 ? 3 * MyLayer.getZoom() : -shakeY);
                } else if (shakeType == 2) {
                    shakeX = (shakeX == 0 ? 3 * MyLayer.getZoom() : -shakeX);
                }
                if(shakeX > 0 || shakeY > 0) {
                    shakeNum--;
                }
            } else {
                shakeType = 0;
                shakeNum = 0;
                shakeX = 0;
                shakeY = 0;
            }
        }
    }
    
    /**
     * While b is set, the two halves move apart by 3 pixels per frame in opposite directions over
     * a black fill.
     */
    private void paintFightTempScene(Graphics g) {
        if(secen_temp1 == null || secen_temp2 == null) {
            return;
        } else {
            if(b) {
                splitX += 3;
            }
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(secen_temp1, splitX, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(secen_temp2, -splitX, splitY, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    public void clearTempScene() {
        secen_temp1 = null;
        secen_temp2 = null;
        b = false;
    }
    
    /**
     * The bar image is drawn once per row of topH, unmirrored to the left of centre and mirrored
     * to the right. name1 goes on the left and name2 on the right.
     */
    private void paintTop(Graphics g) {
        g.setColor(0x721600);
        g.fillRect(0, 0, getWidth(), topH);
        
        for(int i = 0 ; i < topH ; i++) {
            g.drawImage(Resources.getStageTempImage("r/bar.hf", true), getWidth()/2, i, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(Resources.getStageTempImage("r/bar.hf", true), 0, 0, Resources.getStageTempImage("r/bar.hf", true).getWidth(), Resources.getStageTempImage("r/bar.hf", true).getHeight(), Sprite.TRANS_MIRROR, getWidth()/2, i, Graphics.TOP | Graphics.LEFT);
        }
        
        g.setColor(0x671F19);
        g.drawLine(0, topH - 1, getWidth() - 1, topH - 1);
        g.setColor(0xFDFD71);
        g.drawLine(0, topH - 2, getWidth() - 1, topH - 2);
        g.setColor(0xDE841D);
        g.drawLine(0, topH - 3, getWidth() - 1, topH - 3);
        drawString(g, name1, 0xFEFF92, 0, 20*MyLayer.getZoom(), (topH - (2*MyLayer.getZoom()) - StringUtils.FH) / 2, Graphics.TOP | Graphics.LEFT);
        drawString(g, name2, 0xFEFF92, 0, getWidth() - 20*MyLayer.getZoom(), (topH - (2*MyLayer.getZoom()) - StringUtils.FH) / 2, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * Builds the single moving background sprite and registers its resource names in the static
     * cleanup lists.
     */
    private void initNormalSceneSpriteElement() {
        scene_transType = Tools.getRandomInt(2) != 0 ? 0 : 2;
        scene_sprite = new CommonSprite[1];
        scene_sprite[0] = new CommonSprite(0, 0, 8);
        scene_sprite[0].setCurrentMotion(GameLogic.scene_sprite_name[10], true);
        scene_sprite[0].clearImageCache(needClearSpriteImageTable, needClearSpriteBinTable); 
    }

    /**
     * Two colour bands split at apartDy - 9 below the top bar. The ground tile is repeated a
     * rounded-up number of times across fightWidth: width 240 with a 64-wide tile gives 240 / 64 +
     * 1 = 4 tiles.
     */
    private void paintNormalFightScene(Graphics g, int offsetY, int translate) {
        g.setColor(0xA13B1D);
        g.fillRect((Stage.getWidth() - fightWidth) / 2, topH, fightWidth, (apartDy - 9));
        g.setColor(0x9A7E53);
        g.fillRect((Stage.getWidth() - fightWidth) / 2, topH + (apartDy - 9), fightWidth, (fightHeight - topH) - (apartDy - 9));
        g.drawRegion(Resources.getStageTempImage("c/d1.hf", true), 0, 0, Resources.getStageTempImage("c/d1.hf", true).getWidth(), Resources.getStageTempImage("c/d1.hf", true).getHeight(), Sprite.TRANS_MIRROR, (Stage.getWidth() + fightWidth) / 2 + 10, topH + (apartDy - 10), Graphics.TOP | Graphics.RIGHT);
        g.drawRegion(Resources.getStageTempImage("c/d2.hf", true), 0, 0, Resources.getStageTempImage("c/d2.hf", true).getWidth(), Resources.getStageTempImage("c/d2.hf", true).getHeight(), Sprite.TRANS_MIRROR, (Stage.getWidth() + fightWidth) / 2 + 10 - Resources.getStageTempImage("c/d1.hf", true).getWidth(), ((topH + (apartDy - 10)) + Resources.getStageTempImage("c/d1.hf", true).getHeight()), Graphics.TOP | Graphics.HCENTER);
        g.drawImage(Resources.getStageTempImage("c/d1.hf", true), (Stage.getWidth() - fightWidth) / 2, fightHeight, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(scene_yj, Stage.getWidth() / 2, topH + (apartDy - 24), Graphics.BOTTOM | Graphics.HCENTER);
        
        int num;
        if ((fightWidth % scene_gd.getWidth()) == 0) {
            num = fightWidth / scene_gd.getWidth();
        } else {
            num = fightWidth / scene_gd.getWidth() + 1;
        }
        
        for(int k = 0 ; k < num ; k++) {
            g.drawImage(scene_gd, (Stage.getWidth() - fightWidth) / 2 + scene_gd.getWidth() * k, topH + apartDy, Graphics.BOTTOM | Graphics.LEFT);
        }
        if(scene_sprite != null) {
            sprite_tran = translate / 2;
            if(scene_transType == 0) {
                // In the first direction the sprite moves 1 pixel per frame and wraps from past
                // 260*zoom back to -200*zoom. In the other it moves 2 pixels left and wraps below
                // -20*zoom to 460*zoom.
                if((++hulao_dy) > 260*MyLayer.getZoom()) {
                    hulao_dy = -200*MyLayer.getZoom();
                } 
            } else {
                if((hulao_dy -= 2) < -20*MyLayer.getZoom()) {
                    hulao_dy = 460*MyLayer.getZoom();
                } 
            }
            scene_sprite[0].paint(g, hulao_dy + sprite_tran, topH + apartDy - 40*MyLayer.getZoom(), scene_transType);
            scene_sprite[0].nextFrame();
        }
    }
    
    /**
     * Three passes over mySide: bodies first, then bars and status icons, then target tags. A
     * later pass cannot be covered by a neighbouring body drawn in an earlier one.
     */
    private void paintMySide(Graphics g) {
        int i;
        
        if(mySide != null) {
            for(i = 0 ; i < mySide.size() ; i++) {
                HumanSprite sprite = (HumanSprite)mySide.elementAt(i);
                
                // Own-target statuses mark the sprite at selectObjectIndex, while the menu and
                // enemy-target statuses mark turnSprite. The marker is drawn before the body, so
                // it sits underneath it.
                if ((status == 12) || (status == 15) || (status == 16) || (status == 17)) {
					if (selectObjectIndex == i && sprite != null && !sprite.isHidden()) {
						paintSelect(g, sprite);
					}
				} else if ((status == 1) || (status == 3) || (status == 2) || (status == 5)) {
					if (sprite == turnSprite) {
						paintSelect(g, sprite);
					}
				}
                
                if(sprite==null || sprite.isHidden()) {
                    continue;
                }
                
                // A fallen sprite whose fail picture is enabled is drawn as the shared animation
                // when it is a player type, and as a static mirrored image otherwise.
                if(sprite.getTempHp() <= 0 && sprite.isShowFailPic()) {
                    if(sprite.getSpriteType() == 1) {
                        getXuRuoSprite().paint(g, sprite.getFight_x(), sprite.getFight_y(), 0);
                        getXuRuoSprite().nextFrame();
                        
                        getXuRuoGuangSprite().paint(g, sprite.getFight_x(), sprite.getFight_y(), 0);
                        getXuRuoGuangSprite().nextFrame();
                    } else {
                        g.drawRegion(Resources.getStageTempImage("r/dead.hf", true), 0, 0, Resources.getStageTempImage("r/dead.hf", true).getWidth(), Resources.getStageTempImage("r/dead.hf", true).getHeight(), Sprite.TRANS_MIRROR, sprite.getFight_x(), sprite.getFight_y() + 10*MyLayer.getZoom(), Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    
                } else {
                    sprite.paintFight(g);
                    // A sprite whose isWeiShow is true is drawn without advancing its frame, so
                    // its pose is held.
                    if(!sprite.isWeiShow()) {
                        sprite.nextFrame();
                    }
                }
            }
            
            for(i = 0 ; i < mySide.size() ; i++) {
                HumanSprite sprite = (HumanSprite)mySide.elementAt(i);
                if(sprite==null || sprite.isHidden() || (sprite.getTempHp() <= 0 && sprite.isShowFailPic())) {
                    continue;
                }
                // During round animation the bars are only shown for sprites that one of the two
                // players is currently targeting.
                if(status != 101 || (status == 101 && (aniPro1.isAttackObject(sprite) || aniPro2.isAttackObject(sprite)))) {
                    paintMySideHMP(g, sprite);
                }
                paintSkillStatus(g, sprite);
            }
            
            if ((status == 12) || (status == 15) || (status == 16) || (status == 17)) {
                for(i = 0 ; i < mySide.size() ; i++) {
                    HumanSprite sprite = (HumanSprite)mySide.elementAt(i);
                    if(sprite==null || sprite.isHidden() || (sprite.getTempHp() <= 0 && sprite.isShowFailPic())) {
                        continue;
                    }
                    paintSelectSpriteInfo(g, sprite, false, i == selectObjectIndex);
                }
            }
        }
    }
    
    private void paintSelect(Graphics g, HumanSprite sprite) {
    	 GameLogic.smallSelectSprite.paint(g, sprite.getFight_x(), sprite.getFight_y(), 0);
         GameLogic.smallSelectSprite.nextFrame();
         g.drawImage(xuanzhongImage, sprite.getFight_x() - 15 * MyLayer.getZoom(), sprite.getFight_y(), Graphics.BOTTOM | Graphics.LEFT);
         g.drawRegion(xuanzhongImage, 0, 0, xuanzhongImage.getWidth(), xuanzhongImage.getHeight(), Sprite.TRANS_MIRROR, sprite.getFight_x() + 15 * MyLayer.getZoom(), sprite.getFight_y(), Graphics.BOTTOM | Graphics.RIGHT);
    }
    
    /**
     * Same three passes as paintMySide, with two extra rules: the selection marker skips fallen
     * sprites that show the fail picture, and bars are hidden for sprites whose isAn is true.
     */
    private void paintEnemySide(Graphics g) {
        int i;
        
        if(enemySide != null) {
            for(i = 0 ; i < enemySide.size() ; i++) {
                HumanSprite sprite = (HumanSprite) enemySide.elementAt(i);
                
                if (selectObjectIndex == i&&(status == 2 || status == 5)&& sprite != null && !sprite.isHidden() && (sprite.getTempHp() > 0 || !sprite.isShowFailPic())) {
                	paintSelect(g , sprite);
                }

                if(sprite==null || sprite.isHidden()) {
                    continue;
                }
                
                if(sprite.getTempHp() <= 0 && sprite.isShowFailPic()) {
                    if(sprite.getSpriteType() == 1) {
                        getXuRuoSprite().paint(g, sprite.getFight_x(), sprite.getFight_y(), 2);
                        getXuRuoSprite().nextFrame();
                        
                        getXuRuoGuangSprite().paint(g, sprite.getFight_x(), sprite.getFight_y(), 0);
                        getXuRuoGuangSprite().nextFrame();
                    } else {
                        g.drawImage(Resources.getStageTempImage("r/dead.hf", true), sprite.getFight_x(), sprite.getFight_y() + 10, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    
                } else {
                    sprite.paintFight(g);
                    if(!sprite.isWeiShow()) {
                        sprite.nextFrame();
                    }
                }
            }
            
            for(i = 0 ; i < enemySide.size() ; i++) {
                HumanSprite sprite = (HumanSprite) enemySide.elementAt(i);
                if(sprite==null || sprite.isHidden() || (sprite.getTempHp() <= 0 && sprite.isShowFailPic())) {
                    continue;
                }
                if((status != 101 || (status == 101 && (aniPro1.isAttackObject(sprite) || aniPro2.isAttackObject(sprite)))) && !sprite.isAn()) {
                    paintEnemySideHMP(g, sprite);
                }
                paintSkillStatus(g, sprite);
            }

            
            if (status == 2 || status == 5) {
                for(i = 0 ; i < enemySide.size() ; i++) {
                    HumanSprite sprite = (HumanSprite) enemySide.elementAt(i);
                    if (sprite==null || sprite.isHidden() || (sprite.getTempHp() <= 0 && sprite.isShowFailPic())) {
                        continue;
                    }
                    paintSelectSpriteInfo(g, sprite, true, i == selectObjectIndex);
                }
            }
        }
        
    }
    
    /**
     * Draws a framed name tag beside the sprite with a flag pointing at it. Selected tags get blue
     * colours. The enemy tag shows HP unless isAn, and my-side tags show both HP and MP.
     */
    private void paintSelectSpriteInfo(Graphics g, HumanSprite sprite, boolean isEmeny, boolean isSelected) {
        Paragraph paragraph = getSpriteParagraph(sprite, isEmeny);
        int[] position = getSpritePosition(paragraph, sprite, isEmeny);
        
        if(isSelected) {
            if(isEmeny) {
                g.drawImage(select_flag1, position[0] + 5*MyLayer.getZoom(), sprite.getFight_y() - 9*MyLayer.getZoom(), Graphics.TOP | Graphics.RIGHT);
            } else {
                g.drawRegion(select_flag1, 0, 0, select_flag1.getWidth(), select_flag1.getHeight(), Sprite.TRANS_MIRROR, position[0] + position[2] - 5*MyLayer.getZoom(), sprite.getFight_y() - 9*MyLayer.getZoom(), Graphics.TOP | Graphics.LEFT);
            }
        } else {
            if(isEmeny) {
                g.drawImage(select_flag, position[0] + 5*MyLayer.getZoom(), sprite.getFight_y() - 9*MyLayer.getZoom(), Graphics.TOP | Graphics.RIGHT);
            } else {
                g.drawRegion(select_flag, 0, 0, select_flag.getWidth(), select_flag.getHeight(), Sprite.TRANS_MIRROR, position[0] + position[2] - 5*MyLayer.getZoom(), sprite.getFight_y() - 9*MyLayer.getZoom(), Graphics.TOP | Graphics.LEFT);
            }
        }
        
        if(isSelected) {
            g.setColor(0x4f82);
        } else {
            g.setColor(0x632719);
        }
        g.fillRect(position[0] + 2, position[1] + 2, position[2] - 3, position[3] - 3);
        if(isSelected) {
            g.setColor(0x4892C1);
        } else {
            g.setColor(0);
        }
        g.drawLine(position[0] + 1, position[1], position[0] + position[2] - 1, position[1]);
        g.drawLine(position[0] + 1, position[1] + position[3], position[0] + position[2] - 1, position[1] + position[3]);
        if(isEmeny) {
            // The vertical edge next to the flag is drawn 7 pixels shorter: the left edge for
            // enemies, the right edge for my side.
            g.drawLine(position[0], position[1] + 1, position[0], position[1] + position[3] - 7);
            g.drawLine(position[0] + position[2], position[1] + 1, position[0] + position[2], position[1] + position[3] - 1);
        } else {
            g.drawLine(position[0], position[1] + 1, position[0], position[1] + position[3] - 1);
            g.drawLine(position[0] + position[2], position[1] + 1, position[0] + position[2], position[1] + position[3] - 7);
        }
        if(isSelected) {
            g.setColor(0xa3dbff);
        } else {
            g.setColor(0xE9993F);
        }
        g.drawRect(position[0] + 1, position[1] + 1, position[2] - 2, position[3] - 2);
        paragraph.itemPaint(g, position[0] + 5, position[1] + 3, false);
        if(isEmeny) {
            if(!sprite.isAn()) {
                paintNum(g, String.valueOf(sprite.getHp()), position[0] + position[2] - 6*MyLayer.getZoom(), position[1] + 3*MyLayer.getZoom() + paragraph.getItemHeight() + 2*MyLayer.getZoom(), 8, "fh");
            }
        } else {
            paintNum(g, String.valueOf(sprite.getHp()), position[0] + position[2] - 6*MyLayer.getZoom(), position[1] + 3*MyLayer.getZoom() + paragraph.getItemHeight() + 2*MyLayer.getZoom(), 8, "fh");
            paintNum(g, String.valueOf(sprite.getMp()), position[0] + position[2] - 6*MyLayer.getZoom(), position[1] + 3*MyLayer.getZoom() + paragraph.getItemHeight() + 2*MyLayer.getZoom() + 10*MyLayer.getZoom(), 8, "fm");
        }
    }
    
    /**
     * Each indicator sprite or image is created on first use and shared by all sprites.
     * statusTranX pushes successive icons sideways and is reset at the end. With zoom 1, du, gu
     * and su on a mirrored sprite, gu is drawn at x + 15 and su at x + 27.
     */
    public void paintSkillStatus(Graphics g, HumanSprite sprite) {
        if (sprite.isFengShow()) {
            if(s_wei == null) {
                s_wei = new CommonSprite(0, 0, 8);
                s_wei.setCurrentMotion(GameLogic.commonName[17], true);
                s_wei.clearImageCache(needClearSpriteImageTable, needClearSpriteBinTable);
            }
            s_wei.paint(g, sprite.getFight_x(), sprite.getFight_y() - 10*MyLayer.getZoom(), 0);
            s_wei.nextFrame();
        }
        
        if (sprite.isWeiShow()) {
            if(s_f == null) {
                s_f = Resources.getStageTempImage("fs/s_f.hf", true);
            }
            g.drawImage(s_f, sprite.getFight_x(), sprite.getFight_y() + 5*MyLayer.getZoom(), Graphics.BOTTOM | Graphics.HCENTER);
        }
        
        if (sprite.isLuanShow()) {
            if(s_luan == null) {
                s_luan = new CommonSprite(0, 0, 8);
                s_luan.setCurrentMotion(GameLogic.commonName[19], true);
                s_luan.clearImageCache(needClearSpriteImageTable, needClearSpriteBinTable);
            }
            s_luan.paint(g, sprite.getFight_x(), sprite.getFight_y() - 30*MyLayer.getZoom(), 0);
            s_luan.nextFrame();
        }
        
        if (sprite.isHuiShow()) {
            // A bout count of 0 or 1 shows the first animation and 2 the second. Any other count
            // shows neither. Both are drawn at the sprite's initial fight position.
            if(sprite.getHtmdBoutCount() == 1 || sprite.getHtmdBoutCount() == 0) {
                if(htmd_1 == null) {
                    htmd_1 = new CommonSprite(0, 0, 8);
                    htmd_1.setCurrentMotion("htmd_1", true);
                    htmd_1.clearImageCache(needClearSpriteImageTable, needClearSpriteBinTable);
                }
                htmd_1.paint(g, sprite.getFightInit_x(), sprite.getFightInit_y(), 0);
                htmd_1.nextFrame();
            } else if(sprite.getHtmdBoutCount() == 2) {
                if(htmd_2 == null) {
                    htmd_2 = new CommonSprite(0, 0, 8);
                    htmd_2.setCurrentMotion("htmd_2", true);
                    htmd_2.clearImageCache(needClearSpriteImageTable, needClearSpriteBinTable);
                }
                htmd_2.paint(g, sprite.getFightInit_x(), sprite.getFightInit_y(), 0);
                htmd_2.nextFrame();
            }
        }
        
        if (sprite.isDuShow()) {
            if(s_du == null) {
                s_du = new CommonSprite(0, 0, 8);
                s_du.setCurrentMotion(GameLogic.commonName[18], true);
                s_du.clearImageCache(needClearSpriteImageTable, needClearSpriteBinTable);
            }
            if(sprite.getTransType() == Sprite.TRANS_MIRROR) {
                s_du.paint(g, sprite.getFight_x() + 10*MyLayer.getZoom(), sprite.getFight_y() - 35*MyLayer.getZoom(), 0);
            } else {
                s_du.paint(g, sprite.getFight_x() - 10*MyLayer.getZoom(), sprite.getFight_y() - 35*MyLayer.getZoom(), 0);
            }
            s_du.nextFrame();
            statusTranX += 5*MyLayer.getZoom();
        }
        if (sprite.isGuShow()) {
            if(s_gu == null) {
                s_gu = Resources.getStageTempImage("fs/s_gu.hf", true);
            }
            if(sprite.getTransType() == Sprite.TRANS_MIRROR) {
                g.drawImage(s_gu, sprite.getFight_x() + 10*MyLayer.getZoom() + statusTranX, sprite.getFight_y() - 30*MyLayer.getZoom(), Graphics.BOTTOM | Graphics.LEFT);
            } else {
                g.drawImage(s_gu, sprite.getFight_x() - 10*MyLayer.getZoom() - statusTranX, sprite.getFight_y() - 30*MyLayer.getZoom(), Graphics.BOTTOM | Graphics.RIGHT);
            }
            statusTranX += 12*MyLayer.getZoom();
        }
        
        if (sprite.isSuShow()) {
            if(s_su == null) {
                s_su = Resources.getStageTempImage("fs/s_su.hf", true);
            }
            if(sprite.getTransType() == Sprite.TRANS_MIRROR) {
                g.drawRegion(s_su, 0, 0, s_su.getWidth(), s_su.getHeight(), Sprite.TRANS_MIRROR, sprite.getFight_x() + 10*MyLayer.getZoom() + statusTranX, sprite.getFight_y() - 30*MyLayer.getZoom(), Graphics.BOTTOM | Graphics.LEFT);
            } else {
                g.drawImage(s_su, sprite.getFight_x() - 10*MyLayer.getZoom() - statusTranX, sprite.getFight_y() - 30*MyLayer.getZoom(), Graphics.BOTTOM | Graphics.RIGHT);
            }
            statusTranX += 12;
        }
        
        sprite.isAnShow();
        
        statusTranX = 0;
    }

	/**
	 * Set when the sword slide-in of type 1 completes. It makes topBarPaint skip drawing the
	 * swords for exactly one frame.
	 */
	boolean boutFlag;

	/**
	 * Builds a preview for the acting and target sprites. For a skill (type 2) it finds the skill
	 * with id attId and labels the result a chance when '%' appears after the first character,
	 * otherwise as power with a minus sign. A normal attack (type 1) gets a FightMath damage
	 * estimate.
	 */
	private void setAttackEffectValue() {
		attackEffectValue = "";
		attackEffectName = "";
		if (null != turnSprite && null != selectSprite) {
			int attackType = getAttactType();
			if (attackType == 2) {
				Skill skill = null;
				Skill[] skills = turnSprite.getSkill();
				if (null != skills && 0 != skills.length) {
					for (int i = 0; i < skills.length; i++) {
						if (null != skills[i] && skills[i].getId() == attId) {
							skill = skills[i];
							break;
						}
					}
					if (null != skill) {
						attackEffectValue = SkillEffect.getCurSkillEffect(attId, skill.getLevel(), skill.getSld(), turnSprite
								.getMp());

						if (attackEffectValue.indexOf("%") > 0) {
							attackEffectName = "机率";
						} else {
							attackEffectValue = "-" + attackEffectValue;
							attackEffectName = "威力";
						}
					}
				}
			} else if (attackType == 1) {
				attackEffectValue = "-" + FightMath.getHurtValue(FightMath.getAttValue(turnSprite.getAp(), 0f, false), FightMath
						.getRecValue(selectSprite.getDf()), selectSprite.getK_wl() / 100f);
				attackEffectName = "威力";
			}
		}
	}

	/**
	 * Each frame s_x moves a third of the remaining gap plus 1 more, clamped at endX. From 160
	 * toward 47, it goes to 160 - 37 - 1 = 122, then 122 - 25 - 1 = 96.
	 */
	public final void paintSelectAttackType(Graphics g) {
		if (s_x > endX) {
			s_x += ((endX - s_x) / 3) - 1;
			if (s_x < endX) {
				s_x = endX;
			}
		}
		g.drawImage(mo, getWidth() / 2 - 30 * MyLayer.getZoom(), s_x, 6);
		g.drawRegion(menuItem_2, 0, attackTypeMenuTemp[attTypeIndex] * 28 * MyLayer.getZoom(), 50 * MyLayer.getZoom(), 28 * MyLayer.getZoom(), 0,
				getWidth() / 2 + 5 * MyLayer.getZoom(), s_x, 3);
	}

	/**
	 * Restarts the banner from half the width and resets the tile target, so every new selection
	 * slides in again.
	 */
	public void setSelectObjectName(String name) {
		selectObjectName = name;
		a_x = getWidth() / 2;
		endX = topH + 15 * MyLayer.getZoom();
	}

	/**
	 * Uses the same easing as the action tile. An empty name hides the banner, and setStatus(0)
	 * sets it empty.
	 */
	public final void paintSelectItem(Graphics g) {
		if (selectObjectName.length() > 0) {
			if (a_x > end_a_x) {
				a_x += ((end_a_x - a_x) / 3) - 1;
				if (a_x < end_a_x) {
					a_x = end_a_x;
				}
			}
			g.drawRegion(fight_name_back, 0, 0, fight_name_back.getWidth(), fight_name_back.getHeight(), 2, getWidth() / 2 + 20
					* MyLayer.getZoom(), a_x + scene_offset_y, 20);
			drawString(g, selectObjectName, 0xffff00, 0x791414, getWidth() / 2 + 55 * MyLayer.getZoom(), a_x + 3 * MyLayer.getZoom()
					+ scene_offset_y, 20);
		}
	}

	/**
	 * With zoom 1, type 1 moves -30 to -20, -10, then clamps to -3 and becomes 0, three frames in
	 * all. Type 2 retracts 10 pixels per frame to -30 and becomes 100, after which a countdown
	 * clamped at 0 is drawn.
	 */
	public final void topBarPaint(Graphics g) {
		this.paintTop(g);
		if (this.sword_type == 1 || this.sword_type == 3) {
			sword_pos += 10 * MyLayer.getZoom();
			if (sword_pos > -3 * MyLayer.getZoom()) {
				sword_pos = -3 * MyLayer.getZoom();
				if (sword_type == 3) {
					sword_type = 2;
				} else {
					sword_type = 0;
					boutFlag = true;
				}
			}
		} else if (sword_type == 2) {
			sword_pos -= 10 * MyLayer.getZoom();
			if (sword_pos <= -30 * MyLayer.getZoom()) {
				sword_pos = -30 * MyLayer.getZoom();
				sword_type = 100;
			}
		}

		if (!boutFlag) {
			g.drawImage(top_bar_sword, getWidth() / 2 + sword_pos, 17 * MyLayer.getZoom(), 3);
			g.drawRegion(top_bar_sword, 0, 0, top_bar_sword.getWidth(), top_bar_sword.getHeight(), 2, getWidth() / 2 - sword_pos,
					17 * MyLayer.getZoom(), 3);
		} else {
			boutFlag = false;
		}
		if (status != 105) {
			if (sword_type == 100) {
				this.paintNum(g, String.valueOf(getMarginTime() < 0 ? 0 : getMarginTime()), getWidth() / 2 + 14 * MyLayer.getZoom(),
						17 * MyLayer.getZoom(), 8, "ft");
			}
		}
	}

	/**
	 * Draws the text four times offset by one pixel in the border colour, then once in the main
	 * colour on top, giving a one-pixel outline. Null text draws nothing.
	 */
	public void drawString(Graphics g, String str, int color, int border_color, int x, int y, int anchor) {
		if (str != null) {
			g.setFont(StringUtils.font);
			g.setColor(border_color);
			g.drawString(str, x, y - 1, anchor);
			g.drawString(str, x, y + 1, anchor);
			g.drawString(str, x - 1, y, anchor);
			g.drawString(str, x + 1, y, anchor);
			g.setColor(color);
			g.drawString(str, x, y, anchor);
		}
	}

	/**
	 * Digit glyphs come from the strip "r/<rs>.hf", one cell per digit. Values 11 to 13 use
	 * separate images. Strip "0" leaves a 1-pixel gap between glyphs, while the others overlap by
	 * 1. With a LEFT anchor the digits run rightward from x. With a RIGHT anchor they are laid out
	 * from the last digit leftward, so the number ends at x.
	 */
	protected void paintNum(Graphics g, String num, int x, int y, int anchor, String rs) {
		if (rs == null) {
			rs = "0";
		}
		int l = rs.equals("0") ? 1 : -1;
		int[] arr = Tools.getIntArray(num);
		g.translate((x), (y));
		int stx = 0;
		if ((anchor & Graphics.TOP) == Graphics.TOP) {
			stx = 4 * MyLayer.getZoom();
		} else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
			stx = -4 * MyLayer.getZoom();
		}
		int lastX = 0;
		Image imgN = Resources.getMapStageImage("r/" + rs + ".hf", true);
		int pix = imgN.getHeight();
		// these digit strips hold 11 glyphs, the others 10
		int par;
		if (rs.equals("fb_h") || rs.equals("fd") || rs.equals("fe") || rs.equals("fh") || rs.equals("fm")) {
			par = imgN.getWidth() / 11;
		} else {
			// Example: an 88-pixel-wide "fh" strip gives par 8, and with the 1-pixel overlap each
			// glyph advances 7 pixels.
			par = imgN.getWidth() / 10;
		}
		if ((anchor & Graphics.LEFT) == Graphics.LEFT) {
			for (int i = 0; i < arr.length; i++) {
				if (arr[i] == 11) {
					Image temp = Resources.getMapStageImage("r/11.hf", true);
					g.drawImage(temp, lastX, stx, Graphics.VCENTER | Graphics.LEFT);
				} else if (arr[i] == 12) {
					Image temp = Resources.getMapStageImage("r/12.hf", true);
					g.drawImage(temp, lastX, stx, Graphics.VCENTER | Graphics.LEFT);
				} else if (arr[i] == 13) {
					Image temp = Resources.getMapStageImage("r/13.hf", true);
					g.drawImage(temp, lastX, stx, Graphics.VCENTER | Graphics.LEFT);
				} else {

					g.drawRegion(imgN, arr[i] * par, 0, par, pix, Sprite.TRANS_NONE, lastX, stx, Graphics.VCENTER | Graphics.LEFT);
				}
				lastX += par + l;
			}
		} else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
			for (int i = arr.length - 1; i > -1; i--) {
				if (arr[i] == 11) {
					Image temp = Resources.getMapStageImage("r/11.hf", true);
					g.drawImage(temp, lastX, stx, Graphics.VCENTER | Graphics.RIGHT);
				} else if (arr[i] == 12) {
					Image temp = Resources.getMapStageImage("r/12.hf", true);
					g.drawImage(temp, lastX, stx, Graphics.VCENTER | Graphics.RIGHT);
				} else if (arr[i] == 13) {
					Image temp = Resources.getMapStageImage("r/13.hf", true);
					g.drawImage(temp, lastX, stx, Graphics.VCENTER | Graphics.RIGHT);
				} else {
					g.drawRegion(imgN, arr[i] * par, 0, par, pix, Sprite.TRANS_NONE, lastX, stx, Graphics.VCENTER | Graphics.RIGHT);
				}
				lastX -= par + l;
			}
		}
		g.translate(-(x), -(y));
	}

	@Override
	public void keyPressed(int keyCode, int keyAction) {
		if (status == -100) {
			return;
		}
		// 'm' or '0' opens the battle report or the chat list
		if ((keyCode == 109 || keyCode == 48)) {
			// On event maps whose event entry is present, a status list opens and handling
			// continues below. On all other maps the chat list opens and the method returns.
			if (WorldStage.map.getId() == 29 && GameLogic.currentHuoDong.get(String.valueOf(29)) != null) {
				String[] menu;
				if (WorldStage.map.getType() == 5) {
					menu = new String[]{"本场战绩", "查看资料", "私聊", "发邮包"};
				} else {
					menu = new String[]{"本场战绩", "查看资料", "私聊", "发邮包", "切磋"};
				}
				String t;
				if (GameLogic.currentHuoDong.get(String.valueOf(29)) != null) {
					t = "查询本场战况中";
				} else {
					t = "查询上场战况中";
				}
				ListStage l = new ListStage(this, t, 2025, null, true);
				l.appendMidMenu(menu);
				canvasControlListener.setCurrentStage(l);
			} else if (WorldStage.map.getId() == 37 && GameLogic.currentHuoDong.get(String.valueOf(37)) != null) {
				String t;
				if (GameLogic.currentHuoDong.get(String.valueOf(37)) != null) {
					t = "本场战况";
				} else {
					t = "上场战况";
				}
				ListStage l = new ListStage(this, t, 6051, null, false);
				canvasControlListener.setCurrentStage(l);
			} else if (WorldStage.map.getId() == 38 && GameLogic.currentHuoDong.get(String.valueOf(38)) != null) {
				gameLogic.changeStage(11, "当前战况", 6068, null);
			} else if (WorldStage.map.getId() == 25 && GameLogic.currentHuoDong.get(String.valueOf(25)) != null) {
				Stage listStage = new ListStage(this, "当前战况", 6177, null, true);
				canvasControlListener.setCurrentStage(listStage);
			} else if (WorldStage.map.getId() == 75 && GameLogic.currentHuoDong.get(String.valueOf(75)) != null) {
				Stage listStage = new ListStage(this, "当前战况", 106177, null, true);
				canvasControlListener.setCurrentStage(listStage);
			} else if (WorldStage.map.getId() == 73 && GameLogic.currentHuoDong.get(String.valueOf(73)) != null) {
				Stage listStage = new ListStage(this, "当前战况", 6203, null, true);
				canvasControlListener.setCurrentStage(listStage);
			} else {
				Stage groupChatListStage = new GroupChatListStage(this, GameLogic.simpleChatAlert.getCurrentChannelIndex(), true);
				canvasControlListener.setCurrentStage(groupChatListStage);
				return;
			}
		}

		// Only a player with payRecord above 1 can toggle auto-fight. The flag is flipped on both
		// me and the world sprite, and autoFight runs unless a round is animating. Other players
		// only get the scrolling notice.
		if (me != null && me.getState() == 1 && me.getLvl() >= 20
				&& (status == 1 || status == 3 || status == 101)) {
			if (keyCode == getRightKey() || keyAction == 12) {
				if (me.getPayRecord() > 1) {
					me.setAutoFight(!me.isAutoFight());
					WorldStage.getMySprite().setAutoFight(!WorldStage.getMySprite().isAutoFight());
					if (status != 101) {
						autoFight();
					}
					return;
				} else {
					autoNotice = true;
				}
			}
		}

		// The result menu accepts keys only after its first frame has set allowKeyPress. Up and
		// down wrap around the menu, and confirming an entry of type 3 opens the opponent details
		// before FIGHT_OVER is set.
		if (this.status == 102) {
			if (allowKeyPress) {
				if (keyAction == 8 || keyCode == getLeftKey()
						|| keyAction == 9 || keyAction == 11) {
					if (menu_type[menu_index] == 3) {
						GameLogic.eventShowPlayerDetail(this, emenySprite, this);
					}
					setStatus(103);
				} else if (keyCode != getRightKey() && keyAction != 12) {
					if (keyAction == 1) {
						menu_index--;
						if (menu_index < 0) {
							menu_index = menu.length - 1;
						}
					} else if (keyAction == 6) {
						menu_index++;
						if (menu_index >= menu.length) {
							menu_index = 0;
						}
					}
				}
			}
		} else {
			// After a target key is handled, the sprite at the new selectObjectIndex is
			// re-selected so the effect preview follows the cursor.
			if (status == 1 || status == 3) {
				selectAttactTypeKeyPressed(keyCode, keyAction);
			} else if (status == 2 || status == 5) {
				selectAttactObjectKeyPressed(keyCode, keyAction);
				setSelectSprite((HumanSprite) enemySide.elementAt(selectObjectIndex), true);
			} else if (status == 12 || status == 15) {
				selectOwnObjectKeyPressed(keyCode, keyAction);
				setSelectSprite((HumanSprite) mySide.elementAt(selectObjectIndex), false);
			} else if (status == 16 || status == 17) {
				selectOwnCortegeObjectKeyPressed(keyCode, keyAction);
			} else if (status == 6 || status == 8 || status == 7
					|| status == 9 || status == 10 || status == 11) {
				rollMenuKeyPressed(keyCode, keyAction);
			}
		}
	}

	public void showAlert(String info) {
		canvasControlListener.showAlert(new Alert(info, 11, this));
	}

	/**
	 * Cached by side and id. An enemy with id 25 is stored under "0_25", so tags built once are
	 * not rebuilt every frame.
	 */
	private Paragraph getSpriteParagraph(HumanSprite sprite, boolean enemy) {
		String key = (enemy ? "0_" : "1_") + String.valueOf(sprite.getId());
		Paragraph p = (Paragraph) spriteIntrCache.get(key);
		if (null == p) {
			StringBuffer sb = new StringBuffer();
			sb.append("[l]");
			sb.append(sprite.getRoletype() + "," + sprite.getLvl() + ",");
			sb.append("[/l]");
			sb.append("[c=ffff00]");
			sb.append(sprite.getName());
			sb.append("[/c]");
			p = new Paragraph(Stage.getWidth(), sb.toString(), 1, false);
			spriteIntrCache.add(key, p);
		}
		return p;
	}

	/**
	 * Enemy tags start 24*zoom to the right of the sprite. My-side tags end 24*zoom to its left
	 * and are 10*zoom taller for the MP row. With a paragraph height of 16 at zoom 1, an enemy box
	 * is 28 high, its top at y - 31 and its bottom at y - 3.
	 */
	private int[] getSpritePosition(Paragraph p, HumanSprite sprite, boolean enemy) {
		String key = (enemy ? "0_" : "1_") + String.valueOf(sprite.getId());
		int[] position = (int[]) spritePositionCache.get(key);
		if (null == position) {
			position = new int[4];
			if (enemy) {
				position[2] = p.getUseWidth() + 8 * MyLayer.getZoom();
				position[0] = sprite.getFight_x() + 24 * MyLayer.getZoom();
				position[3] = p.getItemHeight() + 12 * MyLayer.getZoom();
				position[1] = sprite.getFight_y() - 10 * MyLayer.getZoom() - (position[3] - 7 * MyLayer.getZoom());
			} else {
				position[2] = p.getUseWidth() + 8 * MyLayer.getZoom();
				position[0] = sprite.getFight_x() - 24 * MyLayer.getZoom() - position[2];
				position[3] = p.getItemHeight() + 12 * MyLayer.getZoom() + 10 * MyLayer.getZoom();
				position[1] = sprite.getFight_y() - 10 * MyLayer.getZoom() - (position[3] - 7 * MyLayer.getZoom());
			}
		}
		return position;
	}

	/**
	 * A null sprite leaves the previous target and its preview in place.
	 */
	private void setSelectSprite(HumanSprite sprite, boolean emeny) {
		if (null != sprite) {
			selectSprite = sprite;
			setAttackEffectValue();
		}
	}

	/**
	 * The menu slides from the screen width toward width minus its window width, moving by half
	 * the gap plus zoom each frame.
	 */
	public void paintRollMenuList(Graphics g) {
		if (itemX > getWidth() - item.WIN_W) {
			itemX += ((getWidth() - item.WIN_W - itemX) / 2) + 1 * MyLayer.getZoom();
			if (itemX < getWidth() - item.WIN_W) {
				itemX = getWidth() - item.WIN_W;
			}
		}
		if (item != null) {
			item.itemPaint(g, itemX, (80 * MyLayer.getZoom()) + scene_offset_y);
		}
	}

	/**
	 * The result string has three parts split on "`B1!": cortege entries, result text and player
	 * data. The player part is split on "`B2@", with fields 0, 1, 3 and 4 going to p_info and
	 * field 2 being a prize list of "`B3#" entries, each holding an icon and a text split on
	 * "`B4$".
	 */
	public static void setFightResult(String s) {
		String[] tempStr = StringUtils.split(s, "`B1!");
		jl_info = tempStr[1];
		ppp = new Paragraph(jl_info, 1, false);

		StringBuffer sb;
		String[] arr;
		arr = StringUtils.split(tempStr[2], "`B2@");
		if (arr.length > 0) {
			p_info = new String[4];
			p_info[0] = arr[0];
			p_info[1] = arr[1];
			p_info[2] = arr[3];
			p_info[3] = arr[4];
		}
		if (arr[2].length() > 0) {
			sb = new StringBuffer();
			String[] prize_g = StringUtils.split(arr[2], "`B3#");
			for (int i = 0; i < prize_g.length; i++) {
				String[] p = StringUtils.split(prize_g[i], "`B4$");
				sb.append("[i=3]icon/" + p[0] + ".hf[/i] ");
				sb.append(p[1]);
				sb.append("  ");
			}
			prize_goods = new Paragraph(sb.toString(), 1, false);
		}
		
		// Cortege entries are split on "`B2@" and each one on "`B3#" into four fields. Field 2 is
		// looked up as a cortege id in paintFightResult, and field 3 equal to "1" shows the
		// level-up effect.
		String[] fj = StringUtils.split(tempStr[0], "`B2@");
		if (fj.length > 0) {
			fj_jy = new String[fj.length][4];
			for (int i = 0; i < fj.length; i++) {
				String[] fj_ = StringUtils.split(fj[i], "`B3#");
				fj_jy[i][0] = fj_[0];
				fj_jy[i][1] = fj_[1];
				fj_jy[i][2] = fj_[2];
				fj_jy[i][3] = fj_[3];
			}
		}
	}

	/**
	 * The first frame (wz still null) builds the menu, the images and the level paragraph. Every
	 * later frame advances the fixed schedule keyed on result_frame and repaints the whole screen.
	 */
	public void paintFightResult(Graphics g) {
		result_frame += 1;
		if (wz == null) {
			if (ppp == null && jl_info != null) {
				ppp = new Paragraph(jl_info, 1, false);
			}

			// For fightType 0 or 1 the menu changes only when the player lost, and menu_type stays
			// as it was. Other types rebuild both arrays, and map 29 with its event active gets a
			// three-entry menu.
			if (fightType == 0 || fightType == 1) {
				if (playerFail) {
					menu = new String[] { "返回阴阳道" };
				}
			} else {
				if (emenySprite != null && emenySprite.isAiNpc()) {
					menu = new String[] { "返回场景" };

				} else {
					menu = new String[] { "返回场景","对手资料"};
				}
				menu_type = new int[] { 2, 3 };

				if (WorldStage.map.getId() == 29 && GameLogic.currentHuoDong.get(String.valueOf(29)) != null) {
					menu = new String[] { "返回斗将", "离开斗将","对手资料" };
					menu_type = new int[] { 2, 1, 3 };
				}
			}

			selectStartX = 0;
			selectX = 5 * MyLayer.getZoom();
			selectW = Stage.getWidth() - selectX * 2;
			showWidth = Stage.getWidth();

			String wz_pic = "";
			if (winer == me.getId() && (winerAreaid == 0 || winerAreaid == GameLogic.config.getMyAreaId())) {
				wz_pic = "ff/li.hf";
			} else {
				wz_pic = "ff/bai.hf";
			}
			b1 = getFightScreenImage("ff/b1.hf");
			b2 = getFightScreenImage("ff/b2.hf");
			b3 = getFightScreenImage("ff/b3.hf");

			hld_back = getFightScreenImage("ff/hld_back.hf");
			hld_s = getFightScreenImage("ff/hld_s.hf");

			exp_l = getFightScreenImage("ff/exp_l.hf");
			exp_f = getFightScreenImage("ff/exp_f.hf");

			wz = getFightScreenImage(wz_pic);

			exp = Resources.getStageTempImage("r/exp.hf", true);
			selectBackImage = Resources.getStageTempImage("r/select_back.hf", true);
			silver = Resources.getStageTempImage("r/y.hf", true);

			selectBackCutW = selectBackImage.getWidth() - (selectW / 2 - 6);
			if (selectBackCutW < 0) {
				selectBackCutW = 0;
			}
			rowH = StringUtils.FH + 10 * MyLayer.getZoom() + rowDh * 2;
			StringBuffer sb = new StringBuffer();
			// When p_info[2] is "1" the level label shows me's level plus one.
			if(p_info!=null&&p_info[2].equals("1")){
				sb.append("[l]" + (me.getLvl()+1) + "[/l]");
			}else{
				sb.append("[l]" + me.getLvl() + "[/l]");
			}
			roleP = new Paragraph(sb.toString(), 1, false);
		}
		// Pushes the two name-background halves apart by 20*zoom per frame until the gap reaches
		// at least 100*zoom.
		if (ddd < 100 * MyLayer.getZoom()) {
			ddd += 20 * MyLayer.getZoom();
			;
		}
		// At frames 9 to 12 the panels jump into place in steps. For example hmX becomes 55, 110
		// and 165 (times zoom) at frames 10, 11 and 12.
		if (result_frame == 9) {
			gg += 10 * MyLayer.getZoom();
			hh += 12 * MyLayer.getZoom();
		}

		if (result_frame == 10) {
			e += 46 * MyLayer.getZoom();
			gg += 46 * MyLayer.getZoom();

			hh += 12 * MyLayer.getZoom();

			hmX += 55 * MyLayer.getZoom();

		}
		if (result_frame == 11) {
			gg += 40 * MyLayer.getZoom();

			hh += 12 * MyLayer.getZoom();

			hmX += 55 * MyLayer.getZoom();
			line += 50 * MyLayer.getZoom();

		}
		if (result_frame == 12) {
			gg += 30 * MyLayer.getZoom();

			hmX += 55 * MyLayer.getZoom();
			line += 50 * MyLayer.getZoom();

		}
		if (result_frame == 13) {
			line += 50 * MyLayer.getZoom();
			kuan_d = 70 * MyLayer.getZoom();
		}
		if (kuan_x > kuan_d) {
			kuan_x += ((kuan_d - kuan_x) / 3) - 1;
			if (kuan_x < kuan_d)
				kuan_x = kuan_d;
		}
		if (select_y < select_d) {
			select_y += ((select_d - select_y) / 3) + 1 * MyLayer.getZoom();
			if (select_y > select_d)
				select_y = select_d;
		}
		if (result_frame > 13) {
			if (back_line[0] < showWidth) {
				back_line[0] += 50 * MyLayer.getZoom();
			}
			;
			if (back_line[0] > showWidth)
				back_line[0] = showWidth;
		}
		if (result_frame > 14) {
			if (back_line[1] < showWidth) {
				back_line[1] += 50 * MyLayer.getZoom();
			}
			;
			if (back_line[1] > showWidth)
				back_line[1] = showWidth;
		}
		if (result_frame == 17) {
			kuan_d = -10 * MyLayer.getZoom();
		}
		// The menu panel appears at full height on the first frame, and keys are enabled at the
		// same time.
		if (result_frame == 1) {
			select_y = menu.length * rowH + 18 * MyLayer.getZoom();
			allowKeyPress = true;
		}

		if (result_frame > 15) {
			if (back_line[2] < showWidth) {
				back_line[2] += 50 * MyLayer.getZoom();
			}
			;
			if (back_line[2] > showWidth)
				back_line[2] = showWidth;
		}

		// After frame 7 the banner moves a quarter of its target per frame. At width 240 and zoom
		// 1 the x target is 120 - 48 = 72, reached in four steps of 18.
		if (result_frame > 7) {
			if (wz_x < wz_x_m) {
				wz_x += wz_x_m / 4;
				if (wz_x > wz_x_m)
					wz_x = wz_x_m;
			}
			if (wz_y < wz_y_m) {
				wz_y += wz_y_m / 4;
				if (wz_y > wz_y_m)
					wz_y = wz_y_m;
			}
		}

		g.setColor(0x2d140c);
		g.fillRect(0, 0, Stage.getWidth(), Stage.getHeight());

		g.setColor(0x731c00);
		g.fillRect(0, Stage.getHeight() - select_y, Stage.getWidth(), select_y);

		// The first setClip is overridden at once. The two following clips keep each half of the
		// name background on its own side of the moving banner.
		g.setClip(0, 0, showWidth, Stage.getHeight());
		g.setClip(showWidth / 2 - wz_x - 20 * MyLayer.getZoom(), 0, showWidth, Stage.getHeight());
		g.drawImage(fight_name_back, showWidth / 2 - 35 * MyLayer.getZoom() + ddd - wz_x, Stage.getHeight() / 2
				- 35 * MyLayer.getZoom() - wz_y, 10);
		g.setClip(0, 0, showWidth / 2 - wz_x + 20 * MyLayer.getZoom(), Stage.getHeight());
		g.drawRegion(fight_name_back, 0, 0, fight_name_back.getWidth(), fight_name_back.getHeight(), 2, showWidth / 2
				+ 35 * MyLayer.getZoom() - ddd - wz_x, Stage.getHeight() / 2 - 10 * MyLayer.getZoom() - wz_y, 6);
		g.setClip(0, 0, showWidth, Stage.getHeight() - select_y);
		g.drawImage(wz, showWidth / 2 - wz_x, Stage.getHeight() / 2 - 25 * MyLayer.getZoom() - wz_y, 3);

		g.drawRegion(fight_name_back, 0, 0, fight_name_back.getWidth(), fight_name_back.getHeight(), 2, showWidth
				- gg, showH, 36);
		drawString(g, me.getName(), 0xffff00, 0x791414, showWidth - gg + 20 * MyLayer.getZoom(), showH - 10, 36);

		g.drawImage(b1, showWidth - hmX, showH, 36);
		for (int i = 0; i < 22 * MyLayer.getZoom(); i++) {
			g.drawImage(b2, showWidth - hmX, showH + i, 20);
		}
		;

		g.drawImage(b3, showWidth - hmX, showH + 22 * MyLayer.getZoom(), 20);
		paintNum(g, String.valueOf(me.getHp() + "/" + me.getHp_max()), showWidth - hmX + 100 * MyLayer.getZoom(),
				showH + 6 * MyLayer.getZoom(), 8, "fh");
		paintNum(g, String.valueOf(me.getMp() + "/" + me.getMp_max()), showWidth - hmX + 100 * MyLayer.getZoom(),
				showH + 16 * MyLayer.getZoom(), 8, "fm");

		g.drawImage(hld_back, showWidth - hmX + 108 * MyLayer.getZoom(), showH + 3 * MyLayer.getZoom(), 20);

		// Fight states 0, 1 and 2 pick the first, second or third 25*zoom-wide cell of hld_s.
		// Other states draw no cell.
		if (me.getFightState() == 0) {
			g.drawRegion(hld_s, 0, 0, 25 * MyLayer.getZoom(), hld_s.getHeight(), 0,
					showWidth - hmX + 110 * MyLayer.getZoom(), showH + 4 * MyLayer.getZoom(), 20);
		} else if (me.getFightState() == 1) {
			g.drawRegion(hld_s, 25 * MyLayer.getZoom(), 0, 25 * MyLayer.getZoom(), hld_s.getHeight(),
					0, showWidth - hmX + 110 * MyLayer.getZoom(), showH + 4 * MyLayer.getZoom(), 20);
		} else if (me.getFightState() == 2) {
			g.drawRegion(hld_s, 50 * MyLayer.getZoom(), 0, 25 * MyLayer.getZoom(), hld_s.getHeight(),
					0, showWidth - hmX + 110 * MyLayer.getZoom(), showH + 4 * MyLayer.getZoom(), 20);
		}
		paintNum(g, String.valueOf(me.getBodyNum()), showWidth - hmX + 139 * MyLayer.getZoom(), showH + 6
				* MyLayer.getZoom(), 20, "0");

		// The level-up effect is drawn only after frame 13, and only when the result data reported
		// a level gain.
		if (result_frame > 13 && p_info != null&&p_info[2].equals("1")) {
			if (p_u == null) {
				p_u = new CommonSprite(0, 0, 8);
				p_u.setCurrentMotion("p_u", true);
			}

			p_u.paint(g, showWidth - e + 15 * MyLayer.getZoom(), showH, 0);
			p_u.nextFrame();
			g.drawImage(Resources.getStageTempImage("m/rise_3.hf", true), showWidth - e, showH
					- 35 * MyLayer.getZoom(), 40);
		}

		if (Resources.getResources().getRHeadImage(header2) != null) {
			g.drawImage(Resources.getResources().getRHeadImage(header2), showWidth - e, showH, 36);
		} else {
			g.drawImage(Resources.getResources().getRHeadImage("default"), showWidth - e, showH, 36);
		}

		if (result_frame > 13) {

			g.setColor(0x592c15);
			g.drawLine(0, showH + 25 * MyLayer.getZoom(), showWidth, showH + 25 * MyLayer.getZoom()); // 25
			g.setColor(0x3a1a10);

			g.fillRect(0, showH + 26 * MyLayer.getZoom(), showWidth, 20 * MyLayer.getZoom());
			g.drawImage(exp, 20 * MyLayer.getZoom(), showH + 30 * MyLayer.getZoom(), 20);

			// Positive amounts get a leading "+". The silver icon and the second amount move right
			// by 3 pixels per character of the first amount.
			if (p_info != null)
				paintNum(g, (Tools.getInt(p_info[0]) > 0 ? "+" : "") + p_info[0], 42 * MyLayer.getZoom(),
					showH + 31 * MyLayer.getZoom(), 20, "0");

			if (p_info != null)
				g.drawImage(silver, 45 * MyLayer.getZoom() + p_info[0].length() * 3 + 15 * MyLayer.getZoom(), showH
					+ 31 * MyLayer.getZoom(), 20);
			if (p_info != null)
				paintNum(g, (Tools.getInt(p_info[1]) > 0 ? "+" : "") + p_info[1], 45 * MyLayer.getZoom()
					+ p_info[0].length() * 3 + 35 * MyLayer.getZoom(), showH + 31 * MyLayer.getZoom(), 20, "0");

			g.setColor(0x592c15);
			g.drawLine(0, showH + 46 * MyLayer.getZoom(), showWidth, showH + 46 * MyLayer.getZoom());

			if (prize_goods != null) {
				goods_show_height = 20 * MyLayer.getZoom();
				g.setColor(0x1e0e08);
				g.fillRect(0, showH + 47 * MyLayer.getZoom(), showWidth, goods_show_height);

				prize_goods.itemPaint(g, (showWidth - prize_goods.getItemWidth()) / 2,
						showH + 47 * MyLayer.getZoom(), false);
			}

			g.setColor(0x592c15);
			g.drawLine(0, showH + 47 * MyLayer.getZoom() + goods_show_height, showWidth, showH + 47 * MyLayer.getZoom()
					+ goods_show_height);

			// Text wider than the screen scrolls left by scrollSpeed per frame and restarts at the
			// right edge once it is completely off the left. Narrower text is centred.
			if (ppp != null) {
				jl_info_height = ppp.getItemHeight();
				if (ppp.getItemWidth() > showWidth) {

					noticeX -= scrollSpeed;
					if (noticeX + ppp.getItemWidth() < 0) {
						noticeX = showWidth;
					}
					ppp.itemPaint(g, noticeX, showH + 46 * MyLayer.getZoom() + goods_show_height, false);
				} else {
					ppp.itemPaint(g, (showWidth - ppp.getItemWidth()) / 2, showH + 46
							* MyLayer.getZoom() + goods_show_height, false);
				}
			}

			// Two cortege entries fit per row, rounded up, plus one row for a horse. Three entries
			// and a horse give 2 + 1 = 3 rows.
			int line = 0;
			if (fj_jy != null) {
				if (fj_jy.length % 2 == 0) {
					line = fj_jy.length / 2;
				} else {
					line = fj_jy.length / 2 + 1;
				}
			}
			if (me.getHorse() > 0&&p_info!=null) {
				line++;
			}

			if (line > 0) {
				g.setColor(0x00);
				g.drawLine(0, showH + 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + 1, showWidth, showH
						+ 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + 1);
				g.setColor(0xffff00);
				g.drawLine(0, showH + 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + 2, showWidth, showH
						+ 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + 2);

				g.setColor(0x00);
				g.drawLine(0, showH + 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + 3, showWidth, showH
						+ 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + 3);

				g.setColor(0x3a1a10);
				g.fillRect(0, showH + 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + 4, showWidth, line
						* 26 * MyLayer.getZoom());

				w = 10 * MyLayer.getZoom();
				h = 0;
				if (fj_jy != null) {
					// Entries 0 and 2 go in the left column and the others in the right. The row
					// index becomes 1 from entry 2 on, so the grid holds up to four entries.
					for (int i = 0; i < fj_jy.length; i++) {
						if (i == 0 || i == 2) {
							w = 10 * MyLayer.getZoom();
						} else {
							w = showWidth / 2 + 10 * MyLayer.getZoom();
						}
						if (i == 2) {
							h = 1;
						}
						// Only corteges still present in mySide with sprite type 2 are drawn. An
						// entry whose id is not found is skipped.
						cortegeTemp = getMyCortegeById(Tools.getInt(fj_jy[i][2]));
						if (cortegeTemp != null) {
							if (fj_jy[i][3].equals("1")) {
								if (c_u == null) {
									c_u = new CommonSprite(0, 0, 8);
									c_u.setCurrentMotion("c_u", true);
								}
								c_u.paint(g, w + 20 * MyLayer.getZoom() + 2
										+ cortegeTemp.getName().length() * StringUtils.CFW + 8, showH + 46
										* MyLayer.getZoom() + goods_show_height + jl_info_height + h * 26
										* MyLayer.getZoom() + 11 * MyLayer.getZoom(), 0);
								c_u.nextFrame();
							}
							g.drawImage(Resources.getSpriteImage(cortegeTemp.getSmallHeader()), w, showH + 46
									* MyLayer.getZoom() + goods_show_height + jl_info_height + h * 26
									* MyLayer.getZoom() + 4 * MyLayer.getZoom(), 20);
							drawString(g, cortegeTemp.getName(), 0xffff00, 0x791414, w + 22
									* MyLayer.getZoom(), showH + 46 * MyLayer.getZoom() + goods_show_height
									+ jl_info_height + h * 26 * MyLayer.getZoom() + 4 + (22 - StringUtils.FH)
									/ 2, 20);
							g.drawImage(exp, w + 24 * MyLayer.getZoom() + cortegeTemp.getName().length()
									* StringUtils.CFW, showH + 46 * MyLayer.getZoom() + goods_show_height
									+ jl_info_height + h * 26 * MyLayer.getZoom() + 4 * MyLayer.getZoom()
									+ (22 - exp.getHeight()) / 2, 20);
							paintNum(g, (Tools.getInt(fj_jy[i][1]) > 0 ? "+" : "") + fj_jy[i][1],
									w + 25 * MyLayer.getZoom() + cortegeTemp.getName().length()
											* StringUtils.CFW + 21 * MyLayer.getZoom(), showH + 46 * MyLayer.getZoom()
											+ goods_show_height + jl_info_height + h * 26 * MyLayer.getZoom()
											+ 4 * MyLayer.getZoom() + 7, 20, "0");
						}
					}
				}
				w = 10 * MyLayer.getZoom();
				// The horse fills the last row. Its name index is the tens digit minus 1 for
				// values above 9, otherwise the value minus 1: horse 23 gives index 1 and horse 4
				// gives index 3.
				if (me.getHorse() > 0&&p_info!=null) {
					h = line - 1;
					g.drawImage(getFightScreenImage("role/h" + me.getHorse() + ".hf"), w, showH + 46
							* MyLayer.getZoom() + goods_show_height + jl_info_height + h * 26
							* MyLayer.getZoom() + 4 * MyLayer.getZoom(), 20);
					String[] horseName = Resources.getArrayText("horseName");
					int horseIndex = -1;
					if (me.getHorse() > 9) {
						horseIndex = me.getHorse() / 10 - 1;
					} else {
						horseIndex = me.getHorse() - 1;
					}
					drawString(g, horseName[horseIndex], 0xffff00, 0x791414, w + 22 * MyLayer.getZoom(), showH
							+ 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + h * 26
							* MyLayer.getZoom() + 4 * MyLayer.getZoom() + (22 - StringUtils.FH) / 2, 20);

					g.drawImage(
							exp,
							w
									+ 24
									* MyLayer.getZoom()
									+ Resources.getArrayText("horseName")[me.getHorse() > 9 ? (me.getHorse() / 10 - 1)
											: (me.getHorse() - 1)].length() * StringUtils.CFW, showH + 46
									* MyLayer.getZoom() + goods_show_height + jl_info_height + h * 26
									* MyLayer.getZoom() + 4 * MyLayer.getZoom() + (22 - exp.getHeight()) / 2, 20);
					paintNum(
							g,
							(Tools.getInt(p_info[3]) > 0 ? "+" : "") + p_info[3],
							w
									+ 25
									* MyLayer.getZoom()
									+ Resources.getArrayText("horseName")[me.getHorse() > 9 ? (me.getHorse() / 10 - 1)
											: (me.getHorse() - 1)].length() * StringUtils.CFW + 21 * MyLayer.getZoom(),
							showH + 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + h * 26
									* MyLayer.getZoom() + 11 * MyLayer.getZoom(), 20, "0");
				}
				g.setColor(0x592c15);
				g.drawLine(0, showH + 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + (h + 1)
						* 26 * MyLayer.getZoom() + 4 * MyLayer.getZoom(), showWidth, showH + 46 * MyLayer.getZoom()
						+ goods_show_height + jl_info_height + (h + 1) * 26 * MyLayer.getZoom() + 4
						* MyLayer.getZoom());
			}
			// offset of the experience marker on an 89-pixel bar
			int expW = (int) (89f * WorldStage.getMySprite().getLastExp())
					/ FightMath.getUpdateNeedExp(me.getLvl()) * MyLayer.getZoom();
			// With lastExp 500, 1000 needed and zoom 1, expW = 44500 / 1000 = 44 pixels. A
			// negative lastExp or zero exp pins the marker to the start.
			if (WorldStage.getMySprite().getLastExp() < 0 || me.getExp() <= 0) {
				expW = 0;
			}
			me.getExp();

			g.setColor(255, 255, 0);
			g.drawLine(showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom(), showH + 22 * MyLayer.getZoom(),
					showWidth, showH + 22 * MyLayer.getZoom());
			g.setColor(0, 0, 0);
			g.drawLine(showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom(), showH + 23 * MyLayer.getZoom(),
					showWidth, showH + 23 * MyLayer.getZoom());

			g.drawImage(exp_l, showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom() + expW, showH + 24
					* MyLayer.getZoom(), 20);
			g.drawImage(exp_l, showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom() + expW, showH + 25
					* MyLayer.getZoom(), 20);
			g.drawImage(exp_l, showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom() + expW, showH + 26
					* MyLayer.getZoom(), 20);
			g.drawImage(exp_l, showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom() + expW, showH + 27
					* MyLayer.getZoom(), 20);

			g.setColor(0, 0, 0);
			g.drawLine(showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom(), showH + 28 * MyLayer.getZoom(),
					showWidth, showH + 28 * MyLayer.getZoom());

			g.drawLine(showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom(), showH + 30 * MyLayer.getZoom(),
					showWidth, showH + 30 * MyLayer.getZoom());

			g.setColor(255, 255, 0);
			g.drawLine(showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom(), showH + 29 * MyLayer.getZoom(),
					showWidth, showH + 29 * MyLayer.getZoom());

			g.drawImage(exp_f, showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom(), showH + 22
					* MyLayer.getZoom(), 24);
		}
		// Drawn outside the frame-13 block, so the level label slides in with hh from frame 9 on.
		roleP.itemPaint(g, showWidth - hh, showH + 19 * MyLayer.getZoom(), false);
		g.setClip(0, 0, Stage.getWidth(), Stage.getHeight());
		// Rows stack upward from the bottom edge by select_y. Each non-selected row is covered
		// with the "unselect_on" block, and only the selected row's text is bright yellow.
		for (int k = 0; k < menu.length; k++) {
			g.setColor(0xde671d);
			g.drawLine(selectStartX + selectX, Stage.getHeight() - select_y + 8 + rowH * k + 1, selectStartX + selectX,
					Stage.getHeight() - select_y + 8 + rowH * k + 1 + rowH - 3);
			g.drawLine(selectStartX + selectX + selectW - 1, Stage.getHeight() - select_y + 8 + rowH * k + 1,
					selectStartX + selectX + selectW - 1, Stage.getHeight() - select_y + 8 + rowH * k + 1 + rowH - 3);

			g.setColor(0xe59517);
			g.drawRect(selectStartX + selectX + 1, Stage.getHeight() - select_y + 8 + rowH * k + 1, selectW - 3, rowH
					- 3);
			g.setColor(0x410008);
			g.drawRect(selectStartX + selectX + 2, Stage.getHeight() - select_y + 8 + rowH * k + 2, selectW - 5, rowH
					- 5);
			g.setColor(0x6d1b0f);
			g.fillRect(selectStartX + selectX + 3, Stage.getHeight() - select_y + 8 + rowH * k + 3, selectW - 6,
					rowH - 6);
			g.drawLine(selectStartX + selectX + 3, Stage.getHeight() - select_y + 8 + rowH * k + 3, selectStartX
					+ selectX + selectW - 4, Stage.getHeight() - select_y + 8 + rowH * k + 3);
			g.setColor(0x86bd);
			g.drawLine(selectStartX + selectX + 3, Stage.getHeight() - select_y + 8 + rowH * k + 3, selectW
					+ selectStartX + selectX - 4, Stage.getHeight() - select_y + 8 + rowH * k + 3);

			g.setColor(0xdf2700);
			g.fillRect(selectStartX + selectX + 3, Stage.getHeight() - select_y + 8 + rowH * k + 4, selectW - 6,
					rowH - 8);
			// The back image is drawn once per row of the button, as two halves meeting at the
			// centre, each trimmed by selectBackCutW so they do not overrun the button width.
			for (int i = 0; i < rowH - 8; i++) {
				g.drawRegion(selectBackImage, 0, 0, selectBackImage.getWidth() - selectBackCutW,
						selectBackImage.getHeight(), Sprite.TRANS_NONE, selectStartX + selectX + selectW / 2,
						Stage.getHeight() - select_y + 8 + rowH * k + 4 + i, Graphics.TOP | Graphics.RIGHT);
				g.drawRegion(selectBackImage, 0, 0, selectBackImage.getWidth() - selectBackCutW,
						selectBackImage.getHeight(), Sprite.TRANS_MIRROR, selectStartX + selectX + selectW / 2,
						Stage.getHeight() - select_y + 8 + rowH * k + 4 + i, Graphics.TOP | Graphics.LEFT);
			}
			g.setColor(0x86bd);
			g.drawLine(selectStartX + selectX + 3, Stage.getHeight() - select_y + 8 + rowH * k + rowH - 4, selectStartX
					+ selectX + selectW - 4, Stage.getHeight() - select_y + 8 + rowH * k + rowH - 4);

			if (k != menu_index) {
				Resources.drawBlock(g, selectStartX + selectX, Stage.getHeight() - select_y + 8 + rowH * k + 1,
						selectW, rowH - 1, "unselect_on");
			}

			if (k == menu_index) {
				g.setColor(0xffff00);
			} else {
				g.setColor(0xcaca00);
			}
			g.drawString(menu[k], selectStartX + selectX + selectW / 2, Stage.getHeight() - select_y + 8 + rowH * k + 5
					+ rowDh, 17);
		}
	}

	public boolean isPlayerFlee() {
		return false;
	}

	/**
	 * Shows the box for 15 calls, appending the running count to hitNum. The 16th call resets the
	 * counter and returns true.
	 */
	protected boolean paintAlter(Graphics g, String hitNum) {
		boolean isOut = false;
		if (animationCounter < 15) {
			animationCounter++;
			g.setFont(StringUtils.font);
			g.setColor(0x88E3);
			g.fillRect((getWidth() - 100 * MyLayer.getZoom()) / 2,
					(getHeight() - 30 * MyLayer.getZoom()) / 2,
					100 * MyLayer.getZoom(), 30 * MyLayer.getZoom());
			g.setFont(StringUtils.font);
			g.setColor(0xffffff);
			g.drawString(hitNum + animationCounter, getWidth() / 2,
					getHeight() / 2 - 5 * MyLayer.getZoom(), Graphics.HCENTER
							| Graphics.TOP);
		} else {
			isOut = true;
			animationCounter = 0;
		}
		return isOut;
	}

	/*
	 * 需要选择属性值动态生成的玩家菜单
	 */
	protected void initRollMenuList(String[] itemn, String[] value, int[] val,
			boolean fastSelect) {
		// Each new menu starts off screen at the right edge, so paintRollMenuList slides it in.
		item = new FightItem(itemn, value, val, false);
		itemX = getWidth();
	}

	/**
	 * Only sets the flag. paintTurnSpriteTopInfo then slides the strip in, and closeTopInfo slides
	 * it out.
	 */
	public void openTopInfo() {
		close = false;
	}

	public void closeTopInfo() {
		close = true;
	}

	/**
	 * Restarts the black info strip in its expanding phase with a fresh hold counter.
	 */
	public void initTopInfo(String info) {
		topInfo = info;
		b_t = 1;
		aaaa = 0;
	}

	/**
	 * The strip grows 15*zoom per frame up to topH, stays for about four frames while the hold
	 * counter passes 2, then shrinks 15*zoom per frame and turns off at 0.
	 */
	public void paintTopBlackForInfo(Graphics g) {
		if (b_t != 0) {
			if (b_t == 2) {
				if (a_f > 0) {
					a_f -= 15 * MyLayer.getZoom();
					if (a_f < 0) {
						a_f = 0;
						b_t = 0;
					}
				}
			} else {
				if (a_f < topH) {
					a_f += 15 * MyLayer.getZoom();
					if (a_f > topH)
						a_f = topH;
				}

				if (a_f == topH) {
					if (aaaa++ > 2) {
						b_t = 2;
						aaaa = 0;
					}
				}
			}

			g.setClip(0, topH, Stage.getWidth(), Stage.getHeight());
			// The edge image is drawn once for every x across the width, rotated, at y a_f below
			// the top bar.
			for (int i = 0; i < getWidth(); i++) {
				g.drawRegion(keyBImage, 0, 0, keyBImage.getWidth(), keyBImage
						.getHeight(), Sprite.TRANS_ROT180, i, a_f,
						Graphics.TOP | Graphics.LEFT);
			}
			g.setClip(0, 0, Stage.getWidth(), Stage.getHeight());

			drawString(g, topInfo, 0xffff00, 0x791414,
					(getWidth() - StringUtils.getFontWidth(topInfo)) / 2, topH
							+ 4 * MyLayer.getZoom(), Graphics.TOP
							| Graphics.LEFT);
		}
	}

	/**
	 * When open, the width grows by a sixth of turnRoleW per frame, so it fills in six frames, and
	 * the height grows 5 pixels per frame up to topH. When closed, they shrink by 25*zoom and 5
	 * per frame.
	 */
	public void paintTurnSpriteTopInfo(Graphics g) {
		if (close) {
			if (ff > 0) {
				ff -= 25 * MyLayer.getZoom();
				if (ff < 0)
					ff = 0;
			}

			if (tt > 0) {
				tt -= 5;
				if (tt < 0)
					tt = 0;
			}

		} else {
			if (ff < turnRoleW) {
				ff += turnRoleW / 6;
				if (ff > turnRoleW)
					ff = turnRoleW;
			}

			if (tt < topH) {
				tt += 5;
				if (tt > topH)
					tt = topH;
			}
		}
		if (turnSprite != null) {
			g.setClip(0, topH, Stage.getWidth(), Stage.getHeight());
			for (int i = 0; i < getWidth(); i++) {
				g.drawRegion(keyBImage, 0, 0, keyBImage.getWidth(), keyBImage
						.getHeight(), Sprite.TRANS_ROT180, i, tt,
						Graphics.TOP | Graphics.LEFT);
			}
			g.setClip(0, 0, Stage.getWidth(), Stage.getHeight());
			g.setColor(0x602815);
			g.fillRect(getWidth() - ff, topH, ff,
					StringUtils.FH + 6);
			g.setColor(0x511B0D);
			g.drawRect(getWidth() - ff + 1, topH + 1, ff,
					StringUtils.FH + 3);
			g.setColor(0xF7B848);
			g.drawRect(getWidth() - ff + 2, topH + 2, ff,
					StringUtils.FH + 1);
			g.setColor(0x7D472D);
			g.drawRect(getWidth() - ff + 3, topH + 3, ff,
					StringUtils.FH - 1);
			if (turnSprite != null) {
				// 名字
				drawString(g, turnSprite.getName(), 0xffff00, 0x791414,
						getWidth() + 17 * MyLayer.getZoom() - ff, topH
								+ 3 * MyLayer.getZoom(), Graphics.TOP
								| Graphics.LEFT);
			}

			if (trunLvlP != null && turnSprite != null) {
				trunLvlP.itemPaint(g, getWidth() + 17 * MyLayer.getZoom()
						+ StringUtils.getFontWidth(turnSprite.getName())
						- ff, topH + 3 * MyLayer.getZoom()
						+ (StringUtils.FH - 14 * MyLayer.getZoom()) / 2, false);
			}
			// 生命值变量

			if (turnSprite != null) {
				// HP and MP are placed after the name width plus 46*zoom, so they move with the
				// slide offset ff.
				paintNum(g, String.valueOf(turnSprite.getHp()), getWidth()
						+ 17 * MyLayer.getZoom()
						+ StringUtils.getFontWidth(turnSprite.getName())
						+ 40 * MyLayer.getZoom() + 6 * MyLayer.getZoom()
						- ff, topH + 8 * MyLayer.getZoom()
						+ (StringUtils.FH - 16 * MyLayer.getZoom()) / 2,
						Graphics.LEFT, "fh");
				paintNum(g, String.valueOf(turnSprite.getMp()), getWidth()
						+ 17 * MyLayer.getZoom()
						+ StringUtils.getFontWidth(turnSprite.getName())
						+ 40 * MyLayer.getZoom() + 6 * MyLayer.getZoom()
						- ff, topH + 16 * MyLayer.getZoom()
						+ (StringUtils.FH - 16 * MyLayer.getZoom()) / 2,
						Graphics.LEFT, "fm");
			}
		}
	}

	/** 显示战斗菜单 */
	public void openMenuBar() {
		menuClose = false;
	}

	/** 清除战斗菜单 */
	public void closeMenuBar() {
		menuClose = true;
	}

	/**
	 * Each entry moves left by a third of its target x per frame. At width 240 and zoom 1, entry 0
	 * goes 240, 204, 168, 132 and clamps at 108. Disabled entries are drawn from menuItem_3 in
	 * place of the tile.
	 */
	protected void paintAttackTypeList(Graphics g) {
		if (moX > 0) {
			moX -= 25 * MyLayer.getZoom();
			if (moX < 0)
				moX = 0;
		}
		for (int i = 0; i < attackTypeMenuTemp.length; i++) {
			if (menuXE[i][0] > menuXE[i][1]) {
				menuXE[i][0] -= menuXE[i][1] / 3;
				if (menuXE[i][0] < menuXE[i][1])
					menuXE[i][0] = menuXE[i][1];
			}
			if (allowSelect[i] == 1) {
				g.drawRegion(menuItem_3, 0, getMenuItem_3(attackTypeMenuTemp[i])
						* 22 * MyLayer.getZoom(), 38 * MyLayer.getZoom(),
						22 * MyLayer.getZoom(), 0, menuXE[i][0],
						menuStartPaintY + (28 * MyLayer.getZoom() + Stage.rowDh)
								* i + scene_offset_y, Graphics.VCENTER
								| Graphics.LEFT);
			} else {

				g.setColor(0xffffff);
				g.drawImage(mo, getWidth() / 2 + moX
						- 30 * MyLayer.getZoom(), menuStartPaintY + 4
						* MyLayer.getZoom()
						+ (28 * MyLayer.getZoom() + Stage.rowDh) * i
						+ scene_offset_y, Graphics.VCENTER | Graphics.LEFT);
				g.drawRegion(menuItem_2, 0, attackTypeMenuTemp[i] * 28
						* MyLayer.getZoom(), 50 * MyLayer.getZoom(), 28
						* MyLayer.getZoom(), 0, menuXE[i][0] + 5
						* MyLayer.getZoom(), menuStartPaintY
						+ (28 * MyLayer.getZoom() + Stage.rowDh) * i
						+ scene_offset_y, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/**
	 * Maps an attackTypeMenu index to its row in the disabled-entry strip: 1 to 0, 2 to 2, 3 to 3,
	 * 6 to 1 and 7 to 4. Any other index uses row 0.
	 */
	public int getMenuItem_3(int val) {
		int t = 0;
		if (val == 1) {
			t = 0;
		} else if (val == 2) {
			t = 2;
		} else if (val == 3) {
			t = 3;
		} else if (val == 6) {
			t = 1;
		} else if (val == 7) {
			t = 4;
		}

		return t;
	}

	/**
	 * Wraps the index: -1 goes to the last entry and one past the last goes to 0. With five
	 * entries, 5 becomes 0 and -1 becomes 4. moX is reset so the backdrop slides in again.
	 */
	public void setAttTypeIndex(int attTypeIndex) {
		if (attTypeIndex < 0)
			attTypeIndex = attackTypeMenuTemp.length - 1;
		this.attTypeIndex = attTypeIndex > attackTypeMenuTemp.length - 1 ? 0
				: attTypeIndex;
		moX = 70 * MyLayer.getZoom();
	}

	/**
	 * Entry i starts 20*zoom further right per index off screen, so the entries arrive one after
	 * another at the shared target x.
	 */
	public void setAttackTypeMenuTemp(int[] attackTypeMenuTemp) {
		this.attackTypeMenuTemp = attackTypeMenuTemp;
		menuXE = new int[attackTypeMenuTemp.length][3];
		for (int i = 0; i < this.attackTypeMenuTemp.length; i++) {
			menuXE[i][0] = getWidth() + i * 20 * MyLayer.getZoom();
			menuXE[i][1] = getWidth() / 2 - 12 * MyLayer.getZoom();
		}
	}

	/**
	 * Marks entries not allowed: skills without skills, items without a usable item of type 1 to
	 * 3, catching when allowCatch is false, and calling a cortege when the fight limit is reached
	 * or no cortege above 5 HP is free. The default target becomes the first enemy still alive.
	 */
	protected void initPlayerAttackTypeSelectList(int[] map) {
		attTypeIndex = 0;
		attId = 0;
		setAttackTypeMenuTemp(map);
		selectObjectIndex = 0;

		if (attackTypeMenuTemp != null) {
			allowSelect = new int[attackTypeMenuTemp.length];
			for (int i = 0; i < attackTypeMenuTemp.length; i++) {
				if (attackTypeMenuTemp[i] == 1) {
					if (me != null && me.getSkill() == null
							|| me.getSkill().length == 0) {
						allowSelect[i] = 1;
					}
				} else if (attackTypeMenuTemp[i] == 2) {
					boolean item = false;
					for (int j = 0; j < GameLogic.myObjectSG.size(); j++) {
						ObjectSG objectSG = (ObjectSG) GameLogic.myObjectSG
								.elementAt(j);
						if (objectSG.getType() == 1 || objectSG.getType() == 2
								|| objectSG.getType() == 3) {
							item = true;
							break;
						}
					}
					if (item == false) {
						allowSelect[i] = 1;
					}
				} else if (attackTypeMenuTemp[i] == 6) {
					boolean item = allowCatch();
					if (item == false) {
						allowSelect[i] = 1;
					}
				} else if (attackTypeMenuTemp[i] == 3) {
					Vector cortegeSprites = new Vector();
					for (int j = 0; j < GameLogic.myCortegeSpriteTable.size(); j++) {
						CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable
								.elementAt(j);
						if (cortegeSprite.getHp() > 5
								&& !isFightCortege(cortegeSprite.getId())) {
							cortegeSprites.addElement(cortegeSprite);
						}
					}

					if (getMyFightCortegeCount(me.getId()) >= GameLogic
							.getUserMaxFightCortege(me.getLvl())
							|| cortegeSprites.size() == 0) {
						allowSelect[i] = 1;
					}
				}
			}

			for (int i = 0; i < enemySide.size(); i++) {
				HumanSprite enemyAtt = (HumanSprite) enemySide.elementAt(i);
				if (enemyAtt == null || enemyAtt.getHp() <= 0)
					continue;
				selectObjectIndex = i;
				break;
			}
			aboveW = 80;
			aboveH = aboveRowH * attackTypeMenuTemp.length - 1;
		}

	}

	public int getMyFightCortegeCount(int id) {
		return 0;
	}

	public boolean allowCatch() {
		return false;
	}

	/**
	 * Below level 5 on maps 1 and 2 the menu has a single entry, 0. Elsewhere it is indexes 0, 1,
	 * 2, 5 and 7, and the checks below address positions 1, 2 and 4 of that list.
	 */
	public void initCortegeAttackTypeSelectList() {
		if (WorldStage.getMySprite().getLvl() < 5
				&& (WorldStage.map.getId() == 1 || WorldStage.map.getId() == 2)) {
			int[] map = new int[1];
			setAttackTypeMenuTemp(map);
		} else {
			int[] map = new int[5];
			map[1] = 1;
			map[2] = 2;
			map[3] = 5;
			map[4] = 7;
			setAttackTypeMenuTemp(map);
		}
		attTypeIndex = 0;
		attId = 0;
		selectObjectIndex = 0;
		if (attackTypeMenuTemp != null) {
			allowSelect = new int[attackTypeMenuTemp.length];
			// On maps 1 and 2 it returns before any entry is disabled and before a living enemy is
			// chosen as default target, so the target stays at index 0.
			if (WorldStage.map.getId() == 1 || WorldStage.map.getId() == 2) {
				return;
			}
			if (turnSprite.getSkill() == null || turnSprite.getSkill().length == 0) {
				allowSelect[1] = 1;
			}

			boolean item = false;
			for (int j = 0; j < GameLogic.myObjectSG.size(); j++) {
				ObjectSG objectSG = (ObjectSG) GameLogic.myObjectSG
						.elementAt(j);
				if (objectSG.getType() == 1 || objectSG.getType() == 2
						|| objectSG.getType() == 3) {
					item = true;
					break;
				}
			}
			if (item == false) {
				allowSelect[2] = 1;
			}
			Vector cortegeSprites = new Vector();
			for (int j = 0; j < GameLogic.myCortegeSpriteTable.size(); j++) {
				CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable
						.elementAt(j);
				// A cortege is offered only with more than 5 HP, at most 10 levels above me unless
				// me.isZhuanBoolean(), and when it is not already fighting.
				if (cortegeSprite.getHp() > 5
						&& (cortegeSprite.getLvl() - me.getLvl() <= 10 || me
								.isZhuanBoolean())
						&& !isFightCortege(cortegeSprite.getId())) {
					cortegeSprites.addElement(cortegeSprite);
				}
			}
			if (cortegeSprites.size() == 0) {
				allowSelect[4] = 1;
			}

			for (int i = 0; i < enemySide.size(); i++) {
				HumanSprite enemyAtt = (HumanSprite) enemySide.elementAt(i);
				if (enemyAtt == null || enemyAtt.getHp() <= 0)
					continue;
				selectObjectIndex = i;
				break;
			}
			aboveW = 80 * MyLayer.getZoom();
			aboveH = aboveRowH * attackTypeMenuTemp.length - 1;
		}

	}

	/**
	 * Bar lengths are scaled to paintHMpW - 2 pixels, and a non-zero value shows at least 1 pixel.
	 * With paintHMpW 34 and 50 of 400 HP, hpW = 32 * 50 / 400 = 4, and 5 of 400 gives 0, raised to
	 * 1.
	 */
	protected void paintMySideHMP(Graphics g, HumanSprite att) {
		if (att.getHp_max() == 0) {
			hpW = 0;
		} else {
			hpW = ((paintHMpW - 2) * att.getTempHp()) / att.getHp_max();
		}

		if (hpW == 0 && att.getTempHp() != 0) {
			hpW = 1;
		}

		if (att.getMp_max() == 0) {
			mpW = 0;
		} else {
			mpW = ((paintHMpW - 2) * att.getTempMp()) / att.getMp_max();
		}

		if (mpW == 0 && att.getTempMp() != 0) {
			mpW = 1;
		}

		// A positive spindex draws one 5*zoom-wide digit cell from the "r/n.hf" strip over its own
		// backdrop.
		if (att.getSpindex() > 0) {
			g.drawImage(sp_back, att.getFight_x() - 18 * MyLayer.getZoom(), att
					.getFight_y()
					- 30 * MyLayer.getZoom() - 9 * MyLayer.getZoom(),
					Graphics.BOTTOM | Graphics.HCENTER);
			Image sp = Resources.getMapStageImage("r/n.hf", true);
			g.drawRegion(sp, att.getSpindex() * 5 * MyLayer.getZoom(), 0,
					5 * MyLayer.getZoom(), 7 * MyLayer.getZoom(), 0, att
							.getFight_x()
							- 18 * MyLayer.getZoom(),
					att.getFight_y() - 30 * MyLayer.getZoom()
							- 9 * MyLayer.getZoom() - 7 * MyLayer.getZoom(),
					Graphics.VCENTER | Graphics.HCENTER);
		}

		g.drawRegion(hpmpcao, 0, 0, hpmpcao.getWidth(), hpmpcao.getHeight(), 2,
				att.getFight_x() - 17 * MyLayer.getZoom(), att.getFight_y()
						- 30 * MyLayer.getZoom() - 9 * MyLayer.getZoom(),
				Graphics.TOP | Graphics.LEFT);

		g.drawRegion(hpmpcao, 0, 0, hpmpcao.getWidth(), hpmpcao.getHeight(), 2,
				att.getFight_x() - 20 * MyLayer.getZoom(), att.getFight_y()
						- 30 * MyLayer.getZoom() - 12 * MyLayer.getZoom(),
				Graphics.TOP | Graphics.LEFT);

		g.setColor(0xff);
		g.drawLine(att.getFight_x() - 17 * MyLayer.getZoom(), att.getFight_y()
				- 30 * MyLayer.getZoom() - 7 * MyLayer.getZoom(), att
				.getFight_x()
				- 17 * MyLayer.getZoom() + mpW, att.getFight_y() - 30
				* MyLayer.getZoom() - 7 * MyLayer.getZoom());

		g.drawLine(att.getFight_x() - 16 * MyLayer.getZoom(), att.getFight_y()
				- 30 * MyLayer.getZoom() - 6 * MyLayer.getZoom(), att
				.getFight_x()
				- 16 * MyLayer.getZoom() + mpW, att.getFight_y() - 30
				* MyLayer.getZoom() - 6 * MyLayer.getZoom());
		// 血
		g.setColor(0xff0000);
		g.drawLine(att.getFight_x() - 18 * MyLayer.getZoom(), att.getFight_y()
				- 30 * MyLayer.getZoom() - 10 * MyLayer.getZoom(), att
				.getFight_x()
				- 18 * MyLayer.getZoom() + hpW, att.getFight_y() - 30
				* MyLayer.getZoom() - 10 * MyLayer.getZoom());

		g.drawLine(att.getFight_x() - 17 * MyLayer.getZoom(), att.getFight_y()
				- 30 * MyLayer.getZoom() - 9 * MyLayer.getZoom(), att
				.getFight_x()
				- 17 * MyLayer.getZoom() + hpW, att.getFight_y() - 30
				* MyLayer.getZoom() - 9 * MyLayer.getZoom());
	}

	/**
	 * Same scaling as paintMySideHMP. Enemies get a single gauge image anchored on their right and
	 * only an HP line, with no MP line.
	 */
	protected void paintEnemySideHMP(Graphics g, HumanSprite att) {
		if (att.getHp_max() == 0) {
			hpW = 0;
		} else {
			hpW = ((paintHMpW - 2) * att.getTempHp()) / att.getHp_max();
		}

		if (hpW == 0) {
			if (att.getTempHp() != 0) {
				hpW = 1;
			}
		}

		if (att.getMp_max() == 0) {
			mpW = 0;
		} else {
			mpW = ((paintHMpW - 2) * att.getTempMp()) / att.getMp_max();
		}

		if (mpW == 0) {
			if (att.getTempMp() != 0) {
				mpW = 1;
			}
		}

		if (att.getSpindex() > 0) {
			g.drawImage(sp_back, att.getFight_x() + 18 * MyLayer.getZoom(), att
					.getFight_y()
					- 30 * MyLayer.getZoom() - 9 * MyLayer.getZoom(),
					Graphics.BOTTOM | Graphics.HCENTER);
			Image sp = Resources.getMapStageImage("r/n.hf");
			g.drawRegion(sp, att.getSpindex() * 5 * MyLayer.getZoom(), 0,
					5 * MyLayer.getZoom(), 7 * MyLayer.getZoom(), 0, att
							.getFight_x()
							+ 18 * MyLayer.getZoom(),
					att.getFight_y() - 30 * MyLayer.getZoom()
							- 9 * MyLayer.getZoom() - 7 * MyLayer.getZoom(),
					Graphics.VCENTER | Graphics.HCENTER);
		}

		g.drawImage(hpmpcao, att.getFight_x() + 20 * MyLayer.getZoom(), att
				.getFight_y()
				- 30 * MyLayer.getZoom() - 12 * MyLayer.getZoom(),
				Graphics.TOP | Graphics.RIGHT);
		// 血
		g.setColor(0xff0000);
		g.drawLine(att.getFight_x() - 16 * MyLayer.getZoom(), att.getFight_y()
				- 30 * MyLayer.getZoom() - 10 * MyLayer.getZoom(), att
				.getFight_x()
				- 16 * MyLayer.getZoom() + hpW, att.getFight_y() - 30
				* MyLayer.getZoom() - 10 * MyLayer.getZoom());

		g.drawLine(att.getFight_x() - 17 * MyLayer.getZoom(), att.getFight_y()
				- 30 * MyLayer.getZoom() - 9 * MyLayer.getZoom(), att
				.getFight_x()
				- 17 * MyLayer.getZoom() + hpW, att.getFight_y() - 30
				* MyLayer.getZoom() - 9 * MyLayer.getZoom());

	}

	/**
	 * Resolves the attacker and every target to sprites by object index. A target not on either
	 * side is looked up among pending cortege changes. Flee logs (type 4) are moved to the end of
	 * the queue in their original order, and the index is stepped back after each removal.
	 */
	protected void boutAniProInit() {
		Vector flee_temp = new Vector(1);
		for (int i = 0; i < attackObject.size(); i++) {
			AttackLogs log = (AttackLogs) attackObject.elementAt(i);
			if (log.getAttacker() != null) {
				log.setAttackerSprite(getHumanSprite(log.getAttacker()[0]));
			}
			if (log.getAttackObject() != null) {
				for (int j = 0; j < log.getAttackObject().size(); j++) {
					int a[] = (int[]) log.getAttackObject().elementAt(j);
					HumanSprite h = getHumanSprite(a[0]);
					if (h == null) {
						h = getChangeCortege(a[0]);
					}
					log.addAttackObjectSprite(h);
				}
			}
			if (log.getAttackType() == 4) {
				flee_temp.addElement(log);
				attackObject.removeElementAt(i);
				i--;
			}
		}
		if (flee_temp.size() > 0) {
			for (int i = 0; i < flee_temp.size(); i++) {
				attackObject.addElement(flee_temp.elementAt(i));
			}
		}
	}

	/**
	 * Compares the label of the chosen entry: attack 1, skill 2, item 3, flee 4, rest 5, persuade
	 * 6, call cortege 7 and change cortege 8. An unmatched label keeps 1.
	 */
	protected int getAttactType() {
		int attacktype = 1;
		if(attackTypeMenu[attackTypeMenuTemp[attTypeIndex]]!=null){
			if (attackTypeMenu[attackTypeMenuTemp[attTypeIndex]].equals("攻击")) {
				attacktype = 1;
			} else if (attackTypeMenu[attackTypeMenuTemp[attTypeIndex]]
					.equals("技能")) {
				attacktype = 2;
			} else if (attackTypeMenu[attackTypeMenuTemp[attTypeIndex]]
					.equals("物品")) {
				attacktype = 3;
			} else if (attackTypeMenu[attackTypeMenuTemp[attTypeIndex]]
					.equals("休息")) {
				attacktype = 5;
			} else if (attackTypeMenu[attackTypeMenuTemp[attTypeIndex]]
					.equals("逃跑")) {
				attacktype = 4;
			} else if (attackTypeMenu[attackTypeMenuTemp[attTypeIndex]]
					.equals("劝降")) {
				attacktype = 6;
			} else if (attackTypeMenu[attackTypeMenuTemp[attTypeIndex]]
					.equals("招将")) {
				attacktype = 7;
			} else if (attackTypeMenu[attackTypeMenuTemp[attTypeIndex]]
					.equals("换将")) {
				attacktype = 8;
			}
		}
		
		return attacktype;
	}

	/**
	 * Lists items of type 1 to 3 that still have uses left after this fight's count. Each row
	 * holds name, effect text, id, remaining count, picture and level. The effect shows the fixed
	 * amount unless it is 0, then the rate in percent.
	 */
	protected void initPlayerGoodsList() {
		Vector goods = new Vector();
		for (int i = 0; i < GameLogic.myObjectSG.size(); i++) {
			ObjectSG objectSG = (ObjectSG) GameLogic.myObjectSG.elementAt(i);
			if ((objectSG.getType() == 1 || objectSG.getType() == 2 || objectSG
					.getType() == 3)
					&& (objectSG.getHasNum() - this.getGoodsUseCount(objectSG
							.getId())) > 0) {
				goods.addElement(objectSG);
			}
		}
		String info[][] = new String[goods.size()][6];
		for (int i = 0; i < goods.size(); i++) {
			ObjectSG objectSG = (ObjectSG) goods.elementAt(i);
			info[i][0] = objectSG.getName();
			if (objectSG.getType() == 1) {
				if (((Medicine) objectSG).getAdd_hp() == 0) {
					info[i][1] = "血+" + ((Medicine) objectSG).getAdd_hp_rate()
							+ "%";
				} else {
					info[i][1] = "血+" + ((Medicine) objectSG).getAdd_hp();
				}
			} else if (objectSG.getType() == 2) {
				if (((Medicine) objectSG).getAdd_mp() == 0) {
					info[i][1] = "精+" + ((Medicine) objectSG).getAdd_mp_rate()
							+ "%";
				} else {
					info[i][1] = "精+" + ((Medicine) objectSG).getAdd_mp();
				}
			} else if (objectSG.getType() == 3) {
				info[i][1] = "血+" + ((Medicine) objectSG).getAdd_hp_rate()
						+ "%,精+" + ((Medicine) objectSG).getAdd_mp_rate()
						+ "%";
			}
			info[i][2] = String.valueOf(objectSG.getId());
			info[i][3] = String.valueOf((objectSG.getHasNum() - this
					.getGoodsUseCount(objectSG.getId())));
			info[i][4] = objectSG.getPic();
			info[i][5] = String.valueOf(objectSG.getLevel());
		}
		item = new FightGoodsStage(info);
		itemX = getWidth();
	}

	/**
	 * The text for each skill is chosen in order: not enough MP, then skill id 1 with HP under 10%
	 * of max (99 of 1000 is below 100), then chance text for roletype % 10 == 2, otherwise power.
	 * Chance values exist only for skill ids 5, 11, 12, 16 and 19.
	 */
	protected void initSkillList(Skill[] skills, int roletype, int mp, int hp,
			int maxHp) {
		if (skills != null) {
			String info[] = new String[skills.length];
			String name[] = new String[skills.length];
			int id[] = new int[skills.length];
			for (int i = 0; i < skills.length; i++) {
				Skill bean = skills[i];
				name[i] = bean.getName();
				int needMp = SkillEffect.getSkillNeedMp(roletype, bean
						.getEffectType(), bean.getLevel(), bean.getSld());
				if (needMp > mp) {
					info[i] = "精力不够\n请用蓝药补精力";
				} else if (bean.getId() == 1 && hp < ((float) maxHp * 0.1f)) {
					info[i] = "气血不够\n请用红药补气血";
				} else {
					if ((roletype % 10) == 2) {
						info[i] = "几率:";
						switch (bean.getId()) {
						case 5:
							info[i] += SkillEffect.wr_Skill_id5_Mz(bean
									.getEffectType(), bean.getLevel(), bean
									.getSld())
									+ "%";
							break;
						case 11:
							info[i] += SkillEffect.wr_Skill_id11_Mz(bean
									.getEffectType(), bean.getLevel(), bean
									.getSld())
									+ "%";
							break;
						case 12:
							info[i] += SkillEffect.wr_Skill_id12_Mz(bean
									.getEffectType(), bean.getLevel(), bean
									.getSld())
									+ "%";
							break;
						case 16:
							info[i] += SkillEffect.wr_Skill_id16_Mz(bean
									.getEffectType(), bean.getLevel(), bean
									.getSld())
									+ "%";
							break;
						case 19:
							info[i] += SkillEffect.wr_Skill_id19_Mz(bean
									.getEffectType(), bean.getLevel(), bean
									.getSld())
									+ "%";
							break;
						}
						info[i] += "\n熟练度:" + bean.getSld() + "\n需精力:" + needMp;
					} else {
						info[i] = "威力:" + bean.getEffect() + "\n熟练度:"
								+ bean.getSld() + "\n需精力:" + needMp;
					}
				}
				id[i] = bean.getId();
			}
			initRollMenuList(name, info, id, true);
		} else {
			initRollMenuList(null, null, null, true);
		}
	}

	/**
	 * The argument is only checked for null. The entries come from GameLogic.myCortegeSpriteTable
	 * with the same eligibility rules as the cortege menu. Labels read level, name and the class
	 * mark from roleyshotname, so roletype 21 uses index 1.
	 */
	protected void initCallChangeCortegeList(HashList myCortegeSpriteTable) {
		if (myCortegeSpriteTable != null) {
			Vector corteges = new Vector();
			CortegeSprite cortegeSprite;
			for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
				cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable
						.elementAt(i);
				if (cortegeSprite.getHp() > 5
						&& (cortegeSprite.getLvl() - me.getLvl() <= 10 || me
								.isZhuanBoolean())
						&& !isFightCortege(cortegeSprite.getId())) {
					corteges.addElement(cortegeSprite);
				}
			}
			CortegeSprite objectSG;
			String name[] = new String[corteges.size()];
			String info[] = new String[corteges.size()];
			int id[] = new int[corteges.size()];
			for (int i = 0; i < corteges.size(); i++) {
				objectSG = (CortegeSprite) corteges.elementAt(i);
				name[i] = "" + objectSG.getLvl() + "级" + objectSG.getName()
						+ "(" + roleyshotname[objectSG.getRoletype() % 10]
						+ ")";
				info[i] = "忠诚度:" + objectSG.getZcd();
				id[i] = objectSG.getId();
			}
			initRollMenuList(name, info, id, false);
		} else {
			initRollMenuList(null, null, null, false);

		}
	}

	/**
	 * Once the list holds more than five entries, the last one is dropped before the new paragraph
	 * is appended.
	 */
	private void addFightBoutDescr(String descr) {
		if (fightBoutDescr.size() > 5) {
			fightBoutDescr.removeElementAt(fightBoutDescr.size() - 1);
		}
		Paragraph a = new Paragraph(200, descr, 1, false);
		fightBoutDescr.addElement(a);
	}

	public String toString() {
		return "";
	}

	/**
	 * Two lanes take logs from the front of the queue, lane 1 first. A lane starts its log when
	 * the other lane is idle, when the other player reached status 100, or when it reached status
	 * 6 with a different attacker and neither log targeting the other's attacker. A lane is freed
	 * when paintAniPro returns true.
	 */
	public void boutAniProPaint(Graphics g) {

		if (log1 == null && attackObject.size() > 0 && !log1start) {
			log1 = (AttackLogs) attackObject.elementAt(0);
			attackObject.removeElementAt(0);
		}
		if (log1 != null && !log1start) {
			if (log2 == null
					|| ((aniPro2.getStatus() == 6
							&& !log1.isAttackObject(log2.getAttackerSprite()
									.getObjectIndex()) && !log2
							.isAttackObject(log1.getAttackerSprite()
									.getObjectIndex())) && log2.getAttacker()[0] != log1
							.getAttacker()[0])
					|| aniPro2.getStatus() == 100) {
				log1start = true;
				aniPro1.init();
				addFightBoutDescr(log1.getDescr());
			}
		}
		if (log1start) {
			if (aniPro1.paintAniPro(g, log1)) {
				log1 = null;
				log1start = false;
				aniPro1.clearImageCache();
			}
		}

		if (log2 == null && attackObject.size() > 0 && !log2start) {
			log2 = (AttackLogs) attackObject.elementAt(0);
			attackObject.removeElementAt(0);
		}
		if (log2 != null && !log2start) {
			if (log1 == null
					|| ((aniPro1.getStatus() == 6
							&& !log2.isAttackObject(log1.getAttackerSprite()
									.getObjectIndex()) && !log1
							.isAttackObject(log2.getAttackerSprite()
									.getObjectIndex())) && log2.getAttacker()[0] != log1
							.getAttacker()[0])
					|| aniPro1.getStatus() == 100) {
				log2start = true;
				aniPro2.init();
				addFightBoutDescr(log2.getDescr());
			}
		}
		if (log2start) {
			if (aniPro2.paintAniPro(g, log2)) {
				log2 = null;
				log2start = false;
				aniPro2.clearImageCache();
			}
		}
		// When a player enters status 1, object_pos moves 10*zoom in a direction set by the
		// attacker's transform. The tran flags make the opposite move happen once at status 6.
		if (!log2_tran && aniPro2.getStatus() == 1) {

			if (aniPro2.getAttackSpriteTransType() == 2) {
				object_pos -= MyLayer.getZoom() * 10;
				step = 3;
			} else {
				object_pos += MyLayer.getZoom() * 10;
				step = 3;
			}
			log2_tran = true;
		} else if (log2_tran && aniPro2.getStatus() == 6) {
			if (aniPro2.getAttackSpriteTransType() == 2) {
				object_pos += MyLayer.getZoom() * 10;
				step = 3;
			} else {
				object_pos -= MyLayer.getZoom() * 10;
				step = 3;
			}
			log2_tran = false;
		}
		if (!log1_tran && aniPro1.getStatus() == 1) {

			if (aniPro1.getAttackSpriteTransType() == 2) {
				object_pos -= MyLayer.getZoom() * 10;
				step = 3;
			} else {
				object_pos += MyLayer.getZoom() * 10;
				step = 3;
			}
			log1_tran = true;
		} else if (log1_tran && aniPro1.getStatus() == 6) {
			if (aniPro1.getAttackSpriteTransType() == 2) {
				object_pos += MyLayer.getZoom() * 10;
				step = 3;
			} else {
				object_pos -= MyLayer.getZoom() * 10;
				step = 3;
			}
			log1_tran = false;
		}

		//动画处理结束
		if (log1 == null && log2 == null && attackObject.size() == 0) {
			aniEndLogic();
		}
	}
	
	 /**
	  * Resets both players, starts the sword retract and drops pending cortege changes. A finished
	  * fight names the winner, using the area check for me, then shows the prize box when there is
	  * a prize or goes straight to the result screen. Otherwise the round text is cleared and the
	  * next round starts at status 0.
	  */
	 public void aniEndLogic(){
		aniPro1.init();
		aniPro2.init();
		sword_type = 2;
		change_cortege_temp = null;
		if (fightOver) {
			aniPro1.clear();
			aniPro2.clear();
			String winName;
			if (winer == me.getId()
					&& (winerAreaid == 0 || winerAreaid == GameLogic.config
							.getMyAreaId())) {
				winName = name2;
			} else {
				winName = name1;
			}
			addFightBoutDescr(FightLogic.getA_C(winName) + "战胜!");
			if (prize_goods != null) {
				initPrizeBoxSprite(BoutAniPro.last_attackObject_X,
						BoutAniPro.last_attackObject_Y);
				setStatus(106);
			} else {
				setStatus(102);
				clearFightingStageTempImage();
				clearFightSpriteRes();
			}

		} else {
			fightBoutDescr.removeAllElements();
			selectObjectName = "";
			setStatus(0);
			autoFight();
		}
	}

	public void autoFight(){
		
	}
	
	/**
	 * Only flags passed as false are written. A true argument leaves that state unchanged. The
	 * search checks my side first and stops at the first sprite with the object index.
	 */
	public void setSkillStatusAniEnd(int objectIndex, boolean feng,
			boolean luan, boolean wei, boolean gu, boolean du, boolean su,
			boolean an) {
		if (mySide != null) {
			for (int i = 0; i < mySide.size(); i++) {
				HumanSprite fightAtt = (HumanSprite) mySide.elementAt(i);
				if (fightAtt != null && fightAtt.getObjectIndex() == objectIndex) {
					if (!feng) {
						fightAtt.setFeng(feng);
					}
					if (!luan) {
						fightAtt.setLuan(luan);
					}
					if (!wei) {
						fightAtt.setWei(wei);
					}
					if (!gu) {
						fightAtt.setGu(gu);
					}
					if (!du) {
						fightAtt.setDu(du);
					}
					if (!su) {
						fightAtt.setSu(su);
					}
					if (!an) {
						fightAtt.setAn(an);
					}
					return;
				}

			}
		}
		if (enemySide != null) {
			for (int i = 0; i < enemySide.size(); i++) {
				HumanSprite enemyAtt = (HumanSprite) enemySide.elementAt(i);
				if (enemyAtt != null
						&& enemyAtt.getObjectIndex() == objectIndex) {
					if (!feng) {
						enemyAtt.setFeng(feng);
					}
					if (!luan) {
						enemyAtt.setLuan(luan);
					}
					if (!wei) {
						enemyAtt.setWei(wei);
					}
					if (!gu) {
						enemyAtt.setGu(gu);
					}
					if (!du) {
						enemyAtt.setDu(du);
					}
					if (!su) {
						enemyAtt.setSu(su);
					}
					if (!an) {
						enemyAtt.setAn(an);
					}
					return;
				}
			}
		}
	}

	/**
	 * Event 384 resets every my-side sprite to transform 0. Event 309 stores the string argument,
	 * parsed as an int, as me's body count.
	 */
	public void doEvent(int type, Object object) {
		if (type == 384) {
			HumanSprite tempSprite;
			for (int i = 0; i < mySide.size(); i++) {
				tempSprite = (HumanSprite) mySide.elementAt(i);
				if (tempSprite != null) {
					tempSprite.setTransType(0);
				}
			}

		} else if (type == 309) {
			me.setBodyNum(Tools.getInt((String) object));
		}
	}

	/**
	 * The right soft key leaves the menu for status 0. Each pair of key codes below jumps to slot
	 * 1 to 8, and when setSelectIndex accepts it the method calls itself with a left-key FIRE to
	 * confirm the choice.
	 */
	public void rollMenuKeyPressed(int keyCode, int keyAction) {
		if (keyCode == getRightKey() || keyAction == 12) {
			setStatus(0);
			return;
		}
		if (keyCode == 114 || keyCode == 49) {
			if (item.setSelectIndex(1)) {
				rollMenuKeyPressed(getLeftKey(), Canvas.FIRE);
			}
			return;
		}
		if (keyCode == 116 || keyCode == 50) {
			if (item.setSelectIndex(2)) {
				rollMenuKeyPressed(getLeftKey(), Canvas.FIRE);
			}
			return;
		}
		if (keyCode == 121 || keyCode == 51) {
			if (item.setSelectIndex(3)) {
				rollMenuKeyPressed(getLeftKey(), Canvas.FIRE);
			}
			return;
		}
		if (keyCode == 102 || keyCode == 52) {
			if (item.setSelectIndex(4)) {
				rollMenuKeyPressed(getLeftKey(), Canvas.FIRE);
			}
			return;
		}
		if (keyCode == 103 || keyCode == 53) {
			if (item.setSelectIndex(5)) {
				rollMenuKeyPressed(getLeftKey(), Canvas.FIRE);
			}
			return;
		}
		if (keyCode == 104 || keyCode == 54) {
			if (item.setSelectIndex(6)) {
				rollMenuKeyPressed(getLeftKey(), Canvas.FIRE);
			}
			return;
		}
		if (keyCode == 118 || keyCode == 55) {
			if (item.setSelectIndex(7)) {
				rollMenuKeyPressed(getLeftKey(), Canvas.FIRE);
			}
			return;
		}
		if (keyCode == 98 || keyCode == 56) {
			if (item.setSelectIndex(8)) {
				rollMenuKeyPressed(getLeftKey(), Canvas.FIRE);
			}
			return;
		}
		if (keyAction == Canvas.FIRE || keyCode == getLeftKey()
				|| keyAction == Canvas.GAME_A|| keyAction == Canvas.GAME_C) {
			attId = item.getSelectId();
			// An id of 0 means nothing is selected, so the press is consumed with no transition.
			if (attId != 0) {
				if (status == 6) {
					initOwnObjectList();
					setStatus(12);
					setSelectObjectName(item.getSelectName());
				} else if (status == 7) {

					// 这些技能作用于己方
					if (attId == 6 || attId == 16
							|| attId == 7 || attId == 15
							|| attId == 18 || attId == 19) {
						initOwnObjectList();
						setStatus(12);
					} else {
						initAttackEnemyList();
						setStatus(2);
					}
					setSelectObjectName(item.getSelectName());

				} else if (status == 8) {
					initOwnObjectList();
					setStatus(15);
					setSelectObjectName(item.getSelectName());
				} else if (status == 9) {
					// 这些技能作用于己方
					if (attId == 6 || attId == 16
							|| attId == 7 || attId == 15
							|| attId == 18 || attId == 19) {
						initOwnObjectList();
						setStatus(15);
					} else {
						initAttackEnemyList();
						setStatus(5);
					}
					setSelectObjectName(item.getSelectName());

				} else if (status == 10) {
					setAttack(0, 2,
							getAttactType(), attId, 0);
				} else if (status == 11) {
					setAttack(turnSprite.getId(),
							2,
							getAttactType(), attId, turnSprite.getObjectIndex());
				}
			}
			return;
		}
		if (keyAction == Canvas.UP) {
			item.up();
		} else if (keyAction == Canvas.DOWN) {
			item.down();
		} else if (keyAction == Canvas.LEFT) {
			item.left();
		} else if (keyAction == Canvas.RIGHT) {
			item.right();
		}
	}

	/**
	 * perStatus is recorded before the change, so the slide effects below can react to the menu
	 * being left. turnRoleW sizes the turn strip: a 48-wide name at zoom 1 with HP 1234 and MP 56
	 * gives max(32, 16) = 32 and 48 + 40 + 32 + 11 + 12 = 143.
	 */
	public void setStatus(int s) {
        this.perStatus = status;
		this.status = s;
        this.turnSprite = this.getTurn();
        if (turnSprite != null) {
            trunLvlP = new Paragraph("[l]" + turnSprite.getLvl() + "[/l]", 1, false);
            trunLvlP.setMoreHeight(false);
            int hmpW = 8 * MyLayer.getZoom() * String.valueOf(turnSprite.getHp()).toCharArray().length;
            hmpW = Math.max(hmpW, 8 * String.valueOf(turnSprite.getMp()).toCharArray().length);
            turnRoleW = StringUtils.getFontWidth(turnSprite.getName()) + 40 * MyLayer.getZoom() + hmpW + 11 * MyLayer.getZoom() + 12 * MyLayer.getZoom();
        }
        
		// Status 0 clears the target name. The target statuses preselect the sprite at
		// selectObjectIndex and hide the top info. The menu statuses reopen it, and 100 starts the
		// sword slide-in.
		if (status == 0) {
			this.setSelectObjectName("");
		} else if (status == 2
				|| status == 5) {
			this.setSelectSprite(
					(HumanSprite) enemySide.elementAt(this.selectObjectIndex),
					true);
			this.closeTopInfo();
		} else if (status == 1
				|| status == 3) {
			this.setAttTypeIndex(attTypeIndex);
			this.openTopInfo();
			this.openMenuBar();
		} else if (status == 12
				|| status == 15
				|| status == 16
				|| status == 17) {
			this.setSelectSprite(
					(HumanSprite) mySide.elementAt(this.selectObjectIndex),
					false);
			this.closeTopInfo();
		} else if(status == 7 || status == 6 
                || status == 8 || status == 9){
            this.closeTopInfo();
        }else if(status == 100){
			sword_type = 1;
			closeTopInfo();
		}

		/************************ 设置界面特效 ****************************/
		if (perStatus == 1
				|| perStatus == 3) {
			s_x = this.getHeight() / 2;
			endX = topH + 15 ;
		    if (status == 10 || status == 11) {//取消信息栏的显示
                this.closeTopInfo();
		        endX = topH + 25 ;
		    }
		}

		if (perStatus == 1
				|| perStatus == 3) {
			this.closeMenuBar(); // 子菜单退出特效
		}
	}

	public void setFightType(int fightType) {
		this.fightType = fightType;
	}

	/**
	 * 获取每回合的间隔时间
	 */
	protected long getMarginTime() {
		return 0;
	}

	protected int getGoodsUseCount(int gid){
		return 0;
	}

	protected boolean isFightCortege(int cid){
		return false;
	}

	public void setAttack(int attObjectId, int attObjectType,
			int attackType, int attId , int attObjectIndex) {
	}

	/**
	 * Default target is the first own sprite that is a player type or still alive. If none
	 * qualifies the index stays 0.
	 */
	protected void initOwnObjectList() {
		selectObjectIndex = 0;
		loadIndex = 0;
		for (int i = 0; i < mySide.size(); i++) {
			HumanSprite myAtt = (HumanSprite) mySide.elementAt(i);
			if (myAtt != null && 
					(myAtt.getSpriteType() == 1 || myAtt.getHp() > 0)) {
				selectObjectIndex = i;
				break;
			}
		}

		aboveW = 80;
		aboveH = aboveRowH * attackTypeMenuTemp.length - 1;
	}

	/**
	 * Default target is the first enemy with HP above 0, or index 0 when none is alive.
	 */
	protected void initAttackEnemyList() {
		selectObjectIndex = 0;
		loadIndex = 0;
		for (int i = 0 ; i < enemySide.size() ; i ++) {
			HumanSprite enemyAtt = (HumanSprite)enemySide.elementAt(i);
			if (enemyAtt != null && enemyAtt.getHp() > 0) {
				selectObjectIndex = i;
				break;
			}
       	}

		aboveW = 80;
		aboveH = aboveRowH*attackTypeMenuTemp.length - 1;
	}
	
	/**
	 * Like initOwnObjectList, but the player type is excluded, so only a living cortege can be the
	 * default.
	 */
	protected void initOwnCortegeObjectList() {
		selectObjectIndex = 0;
		loadIndex = 0;
		for (int i = 0; i < mySide.size(); i++) {
			HumanSprite myAtt = (HumanSprite) mySide.elementAt(i);
			if (myAtt != null && myAtt.getHp() > 0 && myAtt.getSpriteType() != 1) {
				selectObjectIndex = i;
				break;
			}
		}

		aboveW = 80;
		aboveH = aboveRowH * attackTypeMenuTemp.length - 1;
	}

    /**
     * My side is searched first, so an object index present on both sides resolves to the my-side
     * sprite.
     */
    public HumanSprite getHumanSprite(int objectIndex) {
		if (mySide != null) {
			for (int i = 0; i < mySide.size(); i++) {
				HumanSprite enemyAtt = (HumanSprite) mySide.elementAt(i);
				if (enemyAtt != null && enemyAtt.getObjectIndex() == objectIndex) {
					return enemyAtt;
				}
			}
		}
		if (enemySide != null) {
			for (int i = 0; i < enemySide.size(); i++) {
				HumanSprite enemyAtt = (HumanSprite) enemySide.elementAt(i);
				if (enemyAtt != null && enemyAtt.getObjectIndex() == objectIndex) {
					return enemyAtt;
				}
			}
		}
		return null;
	}

	/**
	 * Matches sprite type 2 only, so a player sprite with the same id is never returned.
	 */
	public HumanSprite getMyCortegeById(int id) {
		if (mySide != null) {
			for (int i = 0; i < mySide.size(); i++) {
				HumanSprite fightAtt = (HumanSprite) mySide.elementAt(i);
				if (fightAtt != null && fightAtt.getSpriteType() == 2 && fightAtt.getId() == id) {
					return fightAtt;
				}
			}
		}
		return null;
	}
	
	/**
	 * 选择攻击方式
	 */
	protected void selectAttactTypeKeyPressed(int keyCode, int keyAction) {
    }

	/**
	 * 选择攻击对象
	 */
	protected void selectAttactObjectKeyPressed(int keyCode, int keyAction) {
	}
	
	/**
	 * 选择援护对象
	 */
	protected void selectOwnObjectKeyPressed(int keyCode, int keyAction) {
    }
	
	/**
	 * 选择援护随从对象
	 */
	protected void selectOwnCortegeObjectKeyPressed(int keyCode, int keyAction) {
    }
	
    /**
	 * 获取当前回合行动的HumanSprite对象
	 */
	public HumanSprite getTurn() {
		return null;
	}

	@Override
	public void StageRun(int keyStates) {
		// At curframe 25, outside INIT and LOADING_IMAGE, each mounted sprite switches once to its
		// unmounted default motion. The flag it sets keeps the switch from repeating.
		GameLogic.prepareHeartBeat();

		for(int i =0 ; i< mySide.size() ; i++){
			HumanSprite tempSprite = (HumanSprite)mySide.elementAt(i);
            if (tempSprite != null){
				if (!tempSprite.isNotShowHorse() && tempSprite.getHorse() > 0 && status != -101 && status != -100 && this.curframe == 25) {
					tempSprite.setNotShowHorse(true);
					tempSprite.initDefault(GameLogic.actionName[0], true);
				}
                // A pending isWeiJc state spawns one effect sprite at the sprite's position, and
                // setWeiJc is called first so the same state does not spawn again on the next
                // frame.
                if(tempSprite.isWeiJc()){
                    tempSprite.setWeiJc();
                    addSkillSprite(tempSprite.getFight_x(), tempSprite.getFight_y(), GameLogic.commonName[32], tempSprite.getTransType(), 0);
                }
            }
		}

		for(int i =0 ; i< enemySide.size() ; i++){
			HumanSprite tempSprite = (HumanSprite)enemySide.elementAt(i);
            if (tempSprite != null){
				if (!tempSprite.isNotShowHorse() && tempSprite.getHorse() > 0 && status != -101 && status != -100 && this.curframe == 25) {
					tempSprite.setNotShowHorse(true);
					tempSprite.initDefault(GameLogic.actionName[0], true);
				}
                if(tempSprite.isWeiJc()){
                    tempSprite.setWeiJc();
                    addSkillSprite(tempSprite.getFight_x(), tempSprite.getFight_y(), GameLogic.commonName[32], tempSprite.getTransType(), 0);
                }
            }
		}
	}
	
	/**
	 * 添加技能精灵
	 */
	 public void addSkillSprite(int x, int y, String skillName, int trans, int startDelayFrame){
		 // The motion is set not to loop, so paintSkillSprite removes the sprite once its last
		 // frame is reached. Its resources are added to the fight cleanup lists.
		 SkillSprite sprite = new SkillSprite(0, 0, 8);
		 sprite.setCurrentMotion(skillName, false);
		 sprite.setFightPos(x, y);
		 sprite.setTransType(trans);
		 sprite.setStartDelayFrame(startDelayFrame);
		 sprite.clearImageCache(needClearSpriteImageTable, needClearSpriteBinTable);
		 spriteList.addElement(sprite);
		
	 }

	public void setSpriteHorseStatus() {
	}
	
	/**
	 * Clears skill states and move offsets and restores the mounted default motion on every
	 * my-side sprite.
	 */
	public void endInitSpriteStatus() {
		for(int i =0 ; i< mySide.size() ; i++){
            HumanSprite tempSprite = (HumanSprite)mySide.elementAt(i);
			if (tempSprite != null) {
				tempSprite.initSkillStatus();
                tempSprite.clearFightMoveXY();
				tempSprite.setNotShowHorse(false);
				tempSprite.initDefault(GameLogic.actionName[0], true);
			}
		}
    }

	@Override
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
	}

	@Override
	public void alertSelect(int alertType, int selectIndex, Object object) {
	}

	public void synchrodata() {
	}

	@Override
	public void alertPointerPressed(int x, int y) {
	}

	@Override
	public int pointerPressed(int x, int y) {
        // Taps follow a select-then-confirm pattern. A tap on a different entry only moves the
        // selection, and a tap on the selected one sends keyPressed(0, 8), the confirm the
        // result-menu branch accepts.
        if (this.status == 102) {
        	//结束
            int index = pointEndMenuIndex(x, y);
            if (index != -1) {
                if (this.menu_index == index) {
                    this.keyPressed(0, 8);
                } else {
                    this.menu_index = index;
                }
            }
        }
		else if(!isDrawWindows() && y > this.getHeight() - bottomH - this.getFightScreenImage("ff/auto_str1.hf").getHeight() && y < this.getHeight() - bottomH && x > (this.getWidth() - this.getFightScreenImage("ff/auto_str1.hf").getWidth()) / 2 && x < (this.getWidth() + this.getFightScreenImage("ff/auto_str1.hf").getWidth()) / 2) {
			//自动战斗
			this.keyPressed(Stage.getRightKey(), 0);
		}
		else if (this.status == 1
				|| this.status == 3) {//攻击方式菜单
			int index = pointMenuIndex(x, y);
			if(index != -1 && allowSelect[index] != 1){
				this.attTypeIndex = index;
				this.keyPressed(0, 8);
			}
		} else if(this.status == 2
				|| this.status == 5){
			int index = pointEmenyIndex(x, y);
			if(index != -1){
				if(index == this.selectObjectIndex){
					this.keyPressed(0, 8);
				}else{
					this.selectObjectIndex = index;
					this.setSelectSprite((HumanSprite)this.enemySide.elementAt(this.selectObjectIndex), true);
				}
			}
		}else if(this.status == 12
				|| this.status == 15){
			int index = pointMyIndex(x, y);
			if(index != -1){
				if(index == this.selectObjectIndex){
					this.keyPressed(0, 8);
				}else{
					this.selectObjectIndex = index;
					this.setSelectSprite((HumanSprite)this.mySide.elementAt(this.selectObjectIndex), false);
				}
			}
		}else if(this.status == 16
				|| this.status == 17){
			int index = pointMyIndex(x, y);
			// Index 0 of my side is not selectable in the cortege-target statuses.
			if(index != -1 && index != 0){
				if(index == this.selectObjectIndex){
					this.keyPressed(0, 8);
				}else{
					this.selectObjectIndex = index;
				}
			}
        }else if (status == 6 || status == 8 || status == 7 || status == 9 || status == 10 || status == 11) {
            // The tap is converted to coordinates local to the roll menu. An event of 0 from the
            // menu confirms through keyPressed.
            if ((x > this.scene_x_offset + this.getWidth() - item.WIN_W) && (x < this.scene_x_offset + this.getWidth()) && (y > scene_offset_y + MyLayer.getZoom() * 80) && (y < scene_offset_y + item.WIN_H + MyLayer.getZoom() * 80)) {
                int event = this.item.point(x - (this.scene_x_offset + this.getWidth() - item.WIN_W), y - (scene_offset_y + MyLayer.getZoom() * 80));
                if (event == 0) {
                    this.keyPressed(0, 8);
                }
            }
        }
		return -1;
    }

	/**
	 * Returns the sprite missing the most HP (max minus current) among living sprites and player
	 * types, excluding exceptIndex. With missing amounts 100, 300 and 0 the second sprite is
	 * returned, and null when nobody is missing HP.
	 */
	public HumanSprite getMySideMinHp(int exceptIndex) {
		HumanSprite temp = null;
		int hp_temp = 0;
		for (int i = 0; i < mySide.size(); i++) {
			HumanSprite fightAtt = (HumanSprite) mySide.elementAt(i);
			if ((fightAtt != null && fightAtt.getObjectIndex() != exceptIndex)
					&& (hp_temp == 0 || hp_temp < fightAtt.getHp_max() - fightAtt.getHp())
					&& (fightAtt.getTempHp() > 0 || fightAtt.getSpriteType() == 1)) {
				hp_temp = fightAtt.getHp_max() - fightAtt.getHp();
				if (hp_temp > 0) {
					temp = fightAtt;
				}
			}
		}
		return temp;
	}

	/**
	 * Picks uniformly among own sprites that are alive or player type, excluding exceptIndex. It
	 * returns null when none qualifies.
	 */
	public HumanSprite getRandMySide(int exceptIndex) {
		Vector v = new Vector();
		for (int i = 0; i < mySide.size(); i++) {
			HumanSprite fightAtt = (HumanSprite) mySide.elementAt(i);
			if ((fightAtt != null && fightAtt.getObjectIndex() != exceptIndex)
					&& (fightAtt.getTempHp() > 0 || fightAtt.getSpriteType() == 1)) {
				v.addElement(fightAtt);
			}
		}
		return v.size() > 0 ? (HumanSprite) v.elementAt(Tools.getRandomInt(v.size())) : null;
	}

	/**
	 * The hit area runs from the tag box's left edge to 12 pixels past the sprite. Vertically it
	 * covers both the 40*zoom above the sprite's foot and the tag box.
	 */
	private int pointMyIndex(int x, int y) {
		for (int i = 0; i < mySide.size(); i++) {
			HumanSprite sprite = (HumanSprite) mySide.elementAt(i);
			Paragraph paragraph = this.getSpriteParagraph(sprite, false);
			int[] position = getSpritePosition(paragraph, sprite, false);

			if (x > position[0]
					&& x < this.scene_x_offset + sprite.getFight_x() + 12
					&& y > Math.min(scene_offset_y + sprite.getFight_y() - 40 * MyLayer.getZoom(), position[1])
					&& y < Math.max(scene_offset_y + sprite.getFight_y(), position[1] + position[3])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The hit area starts 12 pixels left of the sprite. Vertically it uses the same union of
	 * sprite height and tag box as pointMyIndex.
	 */
	private int pointEmenyIndex(int x, int y) {
		for (int i = 0; i < enemySide.size(); i++) {
			HumanSprite sprite = (HumanSprite) enemySide.elementAt(i);

			Paragraph paragraph = this.getSpriteParagraph(sprite, true);
			int[] position = getSpritePosition(paragraph, sprite, true);
			if (x > this.scene_x_offset + sprite.getFight_x() - 12
					&& x < position[0] + position[1]
					&& y > Math.min(scene_offset_y + sprite.getFight_y() - 40 * MyLayer.getZoom(), position[1])
					&& y < Math.max(scene_offset_y + sprite.getFight_y(), position[1] + position[3])) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Rows are hit within 14*zoom above or below their centre, with the spacing
	 * paintAttackTypeList uses, and only inside a 50*zoom-wide column around the screen centre.
	 */
	private int pointMenuIndex(int x, int y) {
		if (x > (scene_x_offset + this.getWidth() / 2 - 20 * MyLayer.getZoom()) && x < (scene_x_offset
				+ this.getWidth() / 2 + 30 * MyLayer.getZoom())) {
			for (int i = 0; i < attackTypeMenuTemp.length; i++) {
				if (y > menuStartPaintY + (28 * MyLayer.getZoom() + rowDh) * i + scene_offset_y - 14 * MyLayer.getZoom()
						&& y < menuStartPaintY
								+ (28 * MyLayer.getZoom() + rowDh) * i
								+ scene_offset_y + 14 * MyLayer.getZoom()) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Uses the layout of the result-menu rows: full button width, rows rowH apart from the panel
	 * top.
	 */
	private int pointEndMenuIndex(int x, int y) {
		if (x > selectStartX + selectX
				&& x < selectStartX + selectX + selectW) {
			for (int i = 0; i < menu.length; i++) {
				if (y > Stage.getHeight() - select_y + 8 * MyLayer.getZoom() + rowH * i + 1
						&& y < Stage.getHeight() - select_y + 8 * MyLayer.getZoom() + rowH
								* i + 1 + rowH) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public int pointerDragged(int x, int y, int dx, int dy) {
		
		// Drags are forwarded to the roll menu only in the roll-menu statuses, and 0 is returned
		// in every case.
		if (this.status == 6 || this.status == 8 || this.status == 7 || this.status == 9 || this.status == 10 || this.status == 11)
		{
			 item.pointerDragged(x, y, dx, dy);
		}
		return 0;
	}
	
}
