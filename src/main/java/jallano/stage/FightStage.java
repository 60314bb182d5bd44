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
	protected final static int CORTEGE_SELECT_ATTACK_TYPE = 3;
	/**
	 * 主人对象
	 */
	protected final static int CORTEGE_SELECT_OWN_OBJECT = 15;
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
	protected final static int PLAYER_SELECT_CORTEGE_OBJECT = 16;
	/**
	 * 主人选技能
	 */
	protected final static int PLAYER_SELECT_SKILL = 7;
	/**
	 * 主人选己方对象
	 */
	protected final static int PLAYER_SELECT_OWN_OBJECT = 12;
	protected final static int PLAYER_CALL_CORTEGE_SELECT = 10;
	protected final static int CORTEGE_CHANGE_CORTEGE_SELECT = 11;
	
	
	
	private int fightType;

	protected BoutAniPro aniPro1;
	protected BoutAniPro aniPro2;

	AttackLogs log1 = null;
	AttackLogs log2 = null;
	boolean log1start = false, log2start = false;
	boolean log1_tran = false, log2_tran = false;


	public Paragraph startParagraph;

	public Paragraph p1;

	public Paragraph p2;


	/**
	 * INIT and the loading states are negative so they never collide with the positive selection
	 * and fight states.
	 */
	protected final static int INIT = -101;
	protected final static int INIT_END = -102;

	protected final static int LOADING_IMAGE = -100;
	protected final static int LOADING_IMAGE_END = -99;

	/** 回合动画初始化 */
	protected final static int BOUT_ANIMATION_PROCESSING_INIT = 100;

	/** 回合动画移动 */
	protected final static int BOUT_ANIMATION_PROCESSING_START = 101;

	/**
	 * The value 104 is not used between FIGHT_OVER and WAIT_FIGHT_RESULT, so any new state needs a
	 * distinct value.
	 */
	protected final static int FIGHT_RESULT = 102;

	protected final static int FIGHT_OVER = 103;

	protected final static int WAIT_FIGHT_RESULT = 105;

	protected final static int SHOW_PRIZE_BOX = 106;



	/**
	 * Index 0 is empty so the other entries can be looked up directly by a type value starting at
	 * 1.
	 */
	public static final String[] roleyshotname = { "", "武", "文", "异" };


	/**
	 * attackTypeMenu and attackTypeIntro are parallel arrays, so an entry added to one needs a
	 * matching entry in the other at the same index.
	 */
	protected String[] attackTypeMenu = { "攻击", "技能", "物品", "招将", "逃跑", "休息",
			"劝降", "换将" };

	protected String[] attackTypeIntro = { "普通攻击", "发动技能", "恢复血精",
			"招出副将", "逃离战斗", "本次休息", "收为己用", "更换副将" };

	
	public PlayerSprite emenySprite;

	protected Vector attackObject;
	
	protected int attTypeIndex;

	private String attackEffectName;

	private String attackEffectValue;

	protected int[][] menuXE = null;

	protected int[] attackTypeMenuTemp = null;

	protected int[] allowSelect = null;

	protected boolean fightOver;

	public int rectDY;

	protected int th = 2 * MyLayer.getZoom();

	public Image sp_back;

	
	
	public Image hpmpcao;

	protected int enemyH = 60 * MyLayer.getZoom();

	protected int playerH = 60 * MyLayer.getZoom();

	protected int selectMenuX = 100 * MyLayer.getZoom();

	protected int topH = 32 * MyLayer.getZoom();

	public Image top_bar_sword;

	
	private Image mo;

	/**
	 * 是BOTOMBAR对高度
	 */
	protected int bottomH = 0;

	
	protected int aboveH;
	int rowH;
	protected int aboveW;
	protected int aboveRowH = StringUtils.FH + 2 * th;
	 
	protected int perStatus = 0;

	protected int status = 0;

	protected boolean forceOut = false;

	protected boolean NPC_RESULT_RECEIVED = false;

	/**
	 * 选中对象的序号
	 */
	protected int selectObjectIndex = 0;

	protected int attId = 0;

	protected int animationCounter = 0;

	protected int loadIndex = 0;

	
	
	private HumanSprite selectSprite;
	
	protected HumanSprite turnSprite;
	
	public Image scene_yj;
	
	private Image scene_gd;

	private int scene_index = 0;

	private int rand_element_pos_Index = 0;

	private CommonSprite[] scene_sprite = null;

	private Image[] scene_element = null;

	protected int scene_x_offset;


	/**
	 * Rows are indexed by scene_index. Each entry is a group of {sprite index, x, y} triples, and
	 * an empty row means that scene has no animated sprites.
	 */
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

	
	/**
	 * Rows are indexed by scene_index. Each entry holds {x, y} pairs for scene elements, and an
	 * empty row means none are placed.
	 */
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

	int scene_offset_y = 0;// 场景在移动时在Ｙ方向所移动的位置


	private boolean flash_scene = false;

	private int flash_RGB = 0;

	private int f1 = 0;

	private int f2 = 0;

	private int f3 = 0;

	
	private int f5;

	private int f6;

	public int rectX = 20 * MyLayer.getZoom();

	/**
	 * The rect is centred with equal rectX margins, so a 240-wide screen at zoom 1 gives rectW =
	 * 200.
	 */
	public int rectW = Stage.getWidth() - 2 * rectX;

	public int rectH = 20 * MyLayer.getZoom() + 3 * StringUtils.FH;

	protected int headH = 60 * MyLayer.getZoom() + 25 * MyLayer.getZoom()
			+ 1 * StringUtils.FH;

	protected int headDX = 40 * MyLayer.getZoom();

	protected int sHeadX = (Stage.getWidth() - 240 * MyLayer.getZoom()) / 2;

	/**
	 * This splits the height left over after the heads and the rect into thirds. rectY then sits
	 * two of those gaps below the heads.
	 */
	protected int headDY = (Stage.getHeight() - headH - rectH) / 3;

	protected int rectY = headH + 2 * headDY;

	
	
	private int tw = 8;

	private boolean autoNotice = false;

	private int autoNoticeFrame;

	public int curframe = 0;

	public int skill_moving_down = 0;

	public int translate = 0;

	public int object_pos = 0;

	public int step = 3;

	public int shakeX = 0;

	public int shakeY = 0;

	public int shakeType = 0;

	public int shakeNum = 0;

	Image exp;

	Image exp_f;

	Image exp_l;

	Image goods_icon;

	Image silver;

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

	int endX = topH + 15 * MyLayer.getZoom();

	private String selectObjectName = "";

	int a_x = 0;

	int end_a_x = topH;

	private int sword_pos = -30 * MyLayer.getZoom();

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
	 * Both caches hold at most 14 entries.
	 */
	private Cache spriteIntrCache = new Cache(14, false);

	private Cache spritePositionCache = new Cache(14, false);
  
	int itemX = 0;

	HumanSprite cortegeTemp = null;

	SelectMenu item;

	boolean menuClose;

	Image selectBackImage;

	int selectW;

	int selectX;

	int selectBackCutW;

	int selectStartX;

	private Image xuanzhongImage;

	public int splitX, splitY;

	int wz_x_m = getWidth() / 2 - 48 * MyLayer.getZoom();

	int wz_y_m = getHeight() / 2 - 68 * MyLayer.getZoom();

	int[] back_line = new int[3];

	int kuan_x = 95 * MyLayer.getZoom();

	int kuan_d = 95 * MyLayer.getZoom();

	int select_y = -10 * MyLayer.getZoom();

	int select_d = -10 * MyLayer.getZoom();

	int menu_index = 0;

	boolean allowKeyPress = false;

	String[] menu = { "返回场景", "快速吃药" };

	int[] menu_type = { 2, 0 };

	private int noticeX = getWidth();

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
  
	
	int result_frame;

	protected int winer;

	protected int winerAreaid;

	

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
	
	public static String[][] fj_jy = null;

	public static String[] p_info = null;

	int hulao_dy;

	CommonSprite p_u = null;

	CommonSprite c_u = null;

	protected int roleid1, roleid2;
	
	protected int roletype1,roletype2;

	int showWidth;

	private Cache fightScreenFor40Cache = new Cache(100, false);

	boolean close = true;

	int ff = 0;

	int tt = 0;

	private String topInfo = "";

	private int a_f = 0;

	private int b_t = 0;

	private int aaaa = 0;

	int cc = 0;

	int moX = 0;

	int menuStartPaintY = 76 * MyLayer.getZoom() + Stage.rowDh * 2;

	public int paintHMpW = 34 * MyLayer.getZoom();

	public int hpW = 0;

	public int mpW = 0;

	public int incdesHpW = 0;

	public int incdesMpW = 0;

	private Vector fightBoutDescr = new Vector(5);

	protected boolean playerFail = false;

	public Vector enemySide = new Vector(1);

	public Vector mySide = new Vector(1);

	Image b1;
    Image b2;
    Image b3;
	private int scene_transType;
	 
	
	private Paragraph trunLvlP;

	private Paragraph roleP;

	private Paragraph guideParagraph;

	private int statusTranX;

	private int enemySideRoleId;
	
	
	Image hld_back;

	Image hld_s;

	public String newStatus;

	protected RoleSprite me;

	/**
	 * Drops references so System.gc() can reclaim fight images and sprites. aniPro1 and aniPro2
	 * are only created in loadImage(), so this must not run before loadImage().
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
		// Temporary result images are released before System.gc() so that the collection can
		// reclaim them too.
		clearFightResultStageTempImage();
		System.gc();
	}

	/**
	 * Releases the sprite images and matrices recorded during the fight. Each list is replaced
	 * with a new empty HashList afterwards, so later fights do not clean the same names again.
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
	 * These lists are static, so they collect names across stage instances until
	 * clearFightSpriteRes empties them.
	 */
	public static HashList needClearSpriteImageTable = new HashList(30);

	public static HashList needClearSpriteBinTable = new HashList(30);

	/**
	 * The stage starts in INIT. The negative status values are for setup and loading, and the
	 * positive values are for the fight itself.
	 */
	public FightStage(Stage perStage, int fightType) {
		super(perStage);
		status = INIT;
		this.fightType = fightType;
		// initStart() runs before fightWidth and fightHeight are assigned, so it cannot rely on
		// them.
		initStart();
		fightWidth = Stage.getWidth();
		// This recomputes the field initialiser from the same getWidth() value.
		wz_x_m = getWidth() / 2 - 48 * MyLayer.getZoom();
		fightHeight = Stage.getHeight() - bottomH;
		// fj_jy, jl_info, ppp and prize_goods are static. They are reset here so results from an
		// earlier fight are not shown in this one.
		fj_jy = null;
		jl_info = "战斗结果正在计算中，请稍等...";
		ppp = null;
		prize_goods = null;
		spriteList = new Vector(1);
		forceOut = false;
		// apartDy must be set before initPos(), which reads it for every slot. It scales a gap of
		// 30 from a 222-high reference screen to the real fight height. Example: fightHeight 320
		// and topH 32 give 30*288/190 = 45, using integer division.
		apartDy=(30*(fightHeight-topH)/(222-topH));
		// This runs after fightWidth, fightHeight and apartDy are set, because the position tables
		// are built from those values once and never recomputed.
		initPos();
	}

	/**
	 * The sprite is built lazily on first request and reused afterwards.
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
	 * This sprite is also built lazily and reused, like the one in getXuRuoSprite().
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

	protected static int fightHeight;

	protected static int fightWidth;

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
		Image image = (Image) fightScreenFor40Cache.get(resName);
		if (image == null) {
			image = Resources.zoomImage(Resources.loadImageCode(resName));
			fightScreenFor40Cache.add(resName, image);
		}
		return image;
	}

	/**
	 * Loads every image the fight screen needs, then moves to LOADING_IMAGE_END. The status change
	 * comes last so no state sees half-loaded images.
	 */
	public void loadImage() {
		// scene_index selects the row used in scene_sprite_array and scene_element_array. That
		// value must stay within the nine rows those tables define.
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
		// Both animation processors get the same top and bottom bar heights, so they share one
		// drawable area.
		aniPro1 = new BoutAniPro(this, topH, bottomH);
		aniPro2 = new BoutAniPro(this, topH, bottomH);
		setStatus(LOADING_IMAGE_END);
	}
  
	private int turnRoleW;

	protected int sideFlag;
	
	private Hashtable change_cortege_temp;

	private int[][][] playerSidePos, enemySidePos;
	
	
	
	/**
	 * Builds the standing slots for each side. The outer index is the number of fighters on that
	 * side minus one, from one to four. The inner index is that fighter's slot.
	 */
	private void initPos() {
		
		// The player side stands at fightWidth*30/240 from the right edge, so a 240-wide screen
		// gives x = 210. Rows are fifths of the space below topH+apartDy, plus 35. Two fighters
		// use rows 2 and 3, and three or four fighters start at row 1.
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
		
		
		// This mirrors playerSidePos. The enemy side stands at fightWidth*30/240 from the left
		// edge, so x = 30 on a 240-wide screen, and the rows match the player side.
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
	
}
