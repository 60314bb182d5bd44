/*
 * Acts as the game client's central controller. It keeps account-wide and map-wide state in static
 * fields, builds the world menus and most form stages, and receives every key, pointer, menu,
 * alert, text and network event through the listener interfaces it implements. Events for a stage
 * with a positive stage type go to the private stage* handlers, keyed by that type; other stages
 * get the event directly or through their parent stage. init() must run once to create the shared
 * tables before backToSelectServer(), clearForChangeMap() or any stage that reads them. clear()
 * resets map-level state, and backToSelectServer() also resets per-account state. Requests leave
 * through the static RequestListener, usually with fields joined by the "`B1!" separator, and
 * replies come back through doEvent.
 */
package jallano;

import android.telephony.SmsManager;
import connect.ErrorListener;
import connect.RequestListener;
import game.AlertSoftKeyListener;
import game.CanvasControlListener;
import game.CanvasEvent;
import game.KeyListener;
import game.MyLayer;
import game.SimpleChatAlert;
import game.Stage;
import game.menu.MenuButtonListener;

import java.util.Hashtable;
import java.util.Vector;
import jallano.item.Paragraph;
import jallano.obj.ListUnit;
import jallano.obj.Sect;
import jallano.sprite.CortegeSprite;
import jallano.sprite.FunctionSprite;
import jallano.sprite.Player;
import jallano.sprite.ShowSprite;
import jallano.stage.LogoStage;
import jallano.stage.WorldStage;

import util.Cache;
import util.Config;
import util.HashList;
import util.RmsUtils;
import connect.CommunicationManager;
import game.Alert;
import game.menu.Menu;
import game.menu.MenuItem;
import game.menu.MenuSeparator;
import game.menu.MenuTree;
import jallano.item.ClockItem;
import jallano.item.InputItem;
import jallano.item.RealHeadItem;
import jallano.item.SeparatorItem;
import jallano.item.TwoPartStringItem;
import jallano.obj.ActivityInfo;
import jallano.obj.Arming;
import jallano.obj.ObjectSG;
import jallano.obj.Position;
import jallano.obj.Task;
import jallano.sprite.PlayerSprite;
import jallano.stage.ArmingStage;
import jallano.stage.AttributeConfigStage;
import jallano.stage.BagStage;
import jallano.stage.BaseStage;
import jallano.stage.FunctionStage;
import jallano.stage.GroupChatListStage;
import jallano.stage.HorseStage;
import jallano.stage.ListStage;
import jallano.stage.MapStage;
import jallano.stage.MyCortegeStage;
import jallano.stage.MyMarketStage;
import jallano.stage.MySectStage;
import jallano.stage.MySkillStage;
import jallano.stage.NewMailStage;
import jallano.stage.OpStage;
import jallano.stage.PersonalChatStage;
import jallano.stage.PlayerDetailStage;
import jallano.stage.ServerSelectStage;
import jallano.stage.SettingStage;
import jallano.stage.SimpleOPStage;
import jallano.stage.TabListStage;
import jallano.stage.TeamDetailStage;
import jallano.stage.UIListStage;
import jallano.stage.UITabListStage;
import jallano.stage.WaitStage;
import main.MainMidlet;
import util.Resources;
import util.StringUtils;
import util.Tools;

public class GameLogic implements ErrorListener, AlertSoftKeyListener,
		CanvasEvent, KeyListener, MenuButtonListener, ReloadStageListener,
		TextBoxListener {

	public static final String channelName[] = new String[] { "公共", "军团", "商业",
			"世界", "队伍", "跨区", "战" };

	/** 后台发送短信并提示结果 */
	class SendMessage extends Thread {
		private String phoneNum;
		private String message;

		/**
		 * Only stores the target number and text. Nothing is sent until run() starts, which
		 * alertSoftKeyAction does when the type 19 alert is confirmed while sendSMS is set.
		 */
		SendMessage(String _phoneNum, String _message) {
			phoneNum = _phoneNum;
			message = _message;
		}

		public void run() {
			// Sending runs on its own thread; any exception from the SMS call is reported to the
			// player instead of being rethrown.
			try {
				// No sent or delivery intent is passed, so the call gives no callback. The success
				// alert only means the message was handed to the platform without an exception.
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(phoneNum, null, message, null, null);
				alertMessage("短信已发送");
			} catch (Exception e) {
				alertMessage("短信发送失败");
			}
		}
	}

	public static final int ATTRIBUTE_GROUP = 0xb7;
	/**
	 * Several of these codes equal stage types that changeStage builds: MY_INFO 1, MY_SNS 2,
	 * CONTENT 10, MORE_CONTENT 11, PAY_D 13, BAISHITIE 14, ZHAOTUTIE 15, LOCAL_PATH_FIND 16,
	 * MONEY_SAVE 17, MONEY_DRAW 18 and HD_END 100. The handlers in this class switch on the
	 * literal numbers, so the two must be kept in step by hand.
	 */
	public static final int BAISHITIE = 14;// 拜师贴
	public static final int CARD_100 = 8;
	public static final int CARD_30 = 2;
	public static final int CARD_50 = 4;
	public static final int CONTENT = 10;// 服务内容
	public static final int GOLD_10000 = 32;
	public static final int GOLD_5000 = 16;
	public static final int HD_END = 100;// 活动结束提醒
	public static final int LOCAL_PATH_FIND = 16;
	public static final int MONEY_DRAW = 18;// 提现
	public static final int MONEY_SAVE = 17;// 存储
	public static final int MORE_CONTENT = 11;// 详细服务内容
	public static final int MY_INFO = 1;
	public static final int MY_SECT = 3;// 我的宗门
	public static final int MY_SNS = 2;// 社区
	public static final int PAY_D = 13;// 充值
	public static final int PLAYER_GROUP = 0xb4;
	public static final int SECT_GROUP = 0xb6;
	public static final int SHORT_MESSAGE = 1;
	public static final int ZHAOTUTIE = 15;// 招徒贴

	public static ShowSprite bigSelectSprite;
	/**
	 * Sized by the layer zoom when the class loads. At zoom 2 the real head area is 92 by 120
	 * pixels.
	 */
	public static int realHeadW = MyLayer.getZoom() * 46, realHeadH = MyLayer.getZoom() * 60;

	// 百度access_token
	//百度token
	public static String baiduAccessToken;

	/**
	 * Filled by initBiaoQing. Each label from biaoqingRes maps to an 18 by 18 icon sprite, in the
	 * same order as that array.
	 */
	public static HashList biaoqingList;
	//用户身上穿的道具
	public static int[] bodyArming;
	public static ShowSprite canReachSprite;
	public static String dataVerifyWaring;

	/**
	 * A key-to-value table. addFunSpriteConfig also lists any overwritten key in
	 * funSpriteConfigChangeList. init and backToSelectServer create a fresh table, while clear()
	 * only renews the change list.
	 */
	public static Hashtable funSpriteConfig;
	public static Vector funSpriteConfigChangeList;
	public static Hashtable groupEmenyTable;
	/**
	 * Attack targets per cortege, keyed by the cortege id as a string. Each value is an int[4]
	 * laid out like palyerAttackTemp. setCortegeAttackTemp fills it, and every map change empties
	 * it through clearAttackTemp.
	 */
	public static HashList cortegeAttackTemp;

	public static CortegeSprite mercenary = null;
	public static boolean hasNewGongGao;
	public static HashList noticePlayerTable;
	public static CortegeSprite npcFightTemp = null;

	/**
	 * Slots 0 to 3 hold, in order, the attack object, its type, the attack type and the attack id
	 * passed to setPlayerAttackTemp. clearAttackTemp swaps in a new zeroed array rather than
	 * clearing this one.
	 */
	public static int[] palyerAttackTemp = new int[4];

	// 充值方式, 2为百度多酷
	// 2 百度
	public static int payForChannel = 0;
	/** 百度库币显示 */
	// 百度角色信息
	// 拥有的酷币
	// 百度酷币数量
	public static int baiduKuNum = 0;

	public static int fightOrderId = 2030;

	/**
	 * Created once in init from a fixed hint text, wrapped to the screen width less 8 pixels.
	 * backToSelectServer does not rebuild it.
	 */
	public static Paragraph noSectChatP;

	/**
	 * The attribute tab indexes this directly with the sprite's fight state, so only 0, 1 and 2
	 * are valid.
	 */
	public static final String[] fightState = {"充沛", "正常", "疲劳" };

	/**
	 * Indexed by map type. Types 0, 4 and 7 give an empty tag. Type 5, which the menu handlers
	 * refuse for summons and duels, carries the activity scene tag.
	 */
	public static final String[] mapType = {
		""
		, " [c=00ff00]<新手村>[/c]", " [c=abeb00]<野外场景>[/c]",
			" [c=ff9000]<练功场景>[/c]"
			, ""
			, " [c=ebeb00]<活动场景>[/c]", " [c=00ff00]<主城>[/c]"
			, ""
			, " [c=ebeb00]<挖宝场景>[/c]"};
	/**
	 * Activities keyed by map id as a string. prepareHeartBeat looks up key 27, and
	 * activityIsRuning scans every value as an ActivityInfo. backToSelectServer replaces it with a
	 * new empty list.
	 */
	public static HashList currentHuoDong = new HashList(1, 1);
	/**
	 * A value of 1 means the player is in a team, so the team menu entry opens TeamDetailStage
	 * with teamMemberList; any other value opens the team channel list instead. backToSelectServer
	 * resets it to 0.
	 */
	public static int teamState = 0;
	/**
	 * initMenu offers a team invite only while this list holds fewer than 5 members.
	 */
	public static HashList teamMemberList = new HashList(5, 4);
	/** 最近组队 */
	public static Vector teamHistroy = new Vector(4, 4);

	/**
	 * Together with team size and level gap, this decides whether initMenu offers the invite
	 * entry. backToSelectServer sets it back to false.
	 */
	public static boolean isTeamLead;

	public static final String chineseNum[] = {"一", "二", "三", "四", "五"};
	public static final String roleTypeName[] = {"武士", "文人", "异人"};
	public static final String sexStr[] = {"女", "男"};
	/**
	 * Indexed by the sprite's building level. Index 0 is the no-house text, so valid levels run
	 * from 0 to 5.
	 */
	public static final String buildingLevel[] = {"(暂无)", "草庐(一级)",
		"瓦房(二级)", "宅院(三级)", "庄院(四级)", "府第(五级)"};

	/**
	 * Each row is one {x, y} pair. The blank lines only group the rows visually; the array itself
	 * is flat.
	 */
	public static final int[][] goldPosition = new int[][]{
			{160, 380},
			{124, 356},
			{88, 324},
			{56, 224},
			{36, 256}
			,{20, 312}
			,{36, 372},
			{92, 520},
			{52, 524},
			
			{244, 472},
			{232, 508},
			{228, 540},
			{236, 580},
			{276, 588}
			,{276, 544}
			,{444, 456}
			,{472, 488}
			,{472, 536}
			,{432, 600}
			,{472, 604},
			
			{288, 72},
			{344, 136},
			{316, 148},
			{384, 64},
			{424, 96}
			,{472, 116}
			,{536, 104}
			,{548, 132}
			,{520, 156}
			,{540, 192}
			,{616, 240}
			,{652, 256}
			,{732, 136}
			,{660, 120}
			,{644, 164},
			
			{768, 360},
			{356, 508},
			{372, 444}
			,{724, 108}
			,{752, 288}
			,{332, 180}
			,{332, 512}
			,{424, 552}
			,{56, 280}
			,{40, 332}
			,{56, 396}
			,{68, 492}
			,{84, 544}
			,{320, 60}
			,{330, 92}
			,{356, 92}
			,{744, 256}
			,{628, 192}
			,{700, 132}
			,{504, 556},
	};
	public static final int jtPosition_q[][] = new int[][]{
			{80,160},
			{756,492},

	};
	public static final int jtPosition_m[][] = new int[][]{
			{304,224},
			{576,384},
	};
	/**
	 * The array is three levels deep. The outer index picks one of two point groups of different
	 * lengths (9 and 7 rows), and each inner row is an {x, y} pair.
	 */
	public static final int jtPosition_w[][][] = new int[][][]{
			{
				{0,368},
				{32,352},
				{96,320},
				{160,288},
				{400,160},
				{464,128},
				{528,96},
				{592,64},
				{656,32},
			},{
				{336,496},
				{368,480},
				{432,448},
				{672,320},
				{736,288},
				{800,256},
				{864,224},
			},
	};
	public static final int jtMaxHp[][] = new int[][]{
			{0,500},
			{500,1000},
			{1000,1500},
			{2000,2000},
			{3000,2500},
	};

	/**
	 * Set by initWorld. The local pathfinding handlers use it to place the pointer sprite, so
	 * initWorld must have run before those handlers.
	 */
	public static WorldStage worldStage;
	public static Player kfPlayer;
	/**
	 * init, the key handlers and loadLastContact use the literals 1001 and 1002 rather than kfId
	 * and mtId. Changing a constant alone therefore does not move the fixed contacts.
	 */
	public static final int kfId = 1001;
	public static Player mtPlayer;
	public static final int mtId = 1002;
	public static final String part[] = new String[] { "头盔", "武器", "铠甲", "项饰",
			"护腕", "战靴" };

	public static HashList pointList;
	/**
	 * Index 0, "s", is the action every reset sprite starts with in clearForChangeMap and
	 * initArmingLevel, so it must stay first.
	 */
	public static final String[] actionName = new String[] { "s", "w", "att",
			"hurt", "qc", "ht", "act", "ready", "bs" };
	public static HashList myHorseSpriteTable;
	public static HashList myCortegeSpriteTable;
	/**
	 * Keyed as "<type>.<id>". initArmingLevel looks up the body armour under type 9, for example
	 * "9.305".
	 */
	public static HashList myArmingObject;
	/**
	 * Keyed by each item's id as a string through insertObjectSG, so ids must be unique here.
	 */
	public static HashList myObjectSG;
	public static final String attName[] = new String[] {
			"3_att_eff"
	};
	/** 普通场景魔法resId */
	public static final String commonName[] = new String[] { "att_ico",
			"explode", "sword_light", "kulou", "sy_goods", "mf_skill_sg",
			"skill_sg", "skill_qc", "lphs", "wgjd_zd", "wgjd_dh", "xuanzhong",
			"skill_mf_gq", "xuehua", "chdj", "yhly", "yhly_zh", "s_wei",
			"s_du", "s_luan", "qc_hc", "xh_s", "xh_m", "xh_b",
			"sword_light_oblique", "explode1", "explode2", "adcc", "cy",
			"explode3", "npc_talk", "yhly_explode", "simianchuge",
			"sy_goods_hp", "htmd_1", "htmd_2", "htmd_3", "htmd_q", "htmd_y" };
	public static final String scene_sprite_name[] = new String[] {
			"s0_s_sb", "s0_s_th", "s1_s_hy", "s6_s_hy", "s6_s_hy_back",
			"butterfly", "s4_fire", "s3_flag", "s3_dayan", "butterfly2",
			"dayan" };
	/**
	 * setShowPersonNumConfig stores the index of a matching entry, not the number itself.
	 * Reordering this array would change the meaning of stored settings.
	 */
	public static final int[] showPersonNum = new int[] { 5, 10, 15, 20 };
	public static final String horseRes[] = {"gn1_3_h", "gn1_3_b", "gn1_3"};
	/**
	 * Ranking menu labels. menuButtonAction matches on the label text, and menuStr21, menuStr22
	 * and menuStr241 become the tab titles of the ranking stages it opens.
	 */
	public static String[] menuStr2 = new String[] { "玩家排行", "军团排行",
			"副将排行", "抗性排行" };
	public static String[] menuStr21 = new String[] { "高手", "富豪", "恶人",
			"赌鬼", "美女" };
	public static String[] menuStr22 = new String[] { "人数", "活力", "声望" };
	/**
	 * The world handlers test these by index: 0 opens common functions, 1 local pathfinding, 2 the
	 * team channel and 3 the global map. The order is therefore fixed.
	 */
	public static String[] rightMenuStr = { "常用功能", "本地寻路", "组队频道", "全局地图" };
	// 传送点信息列表
	public static HashList placePositionList;
	public static final int perPageNum = 10;
	/**
	 * Each entry is one notice string. The system info page joins them with line breaks in stored
	 * order.
	 */
	public static Vector systemNotice;
	/**
	 * Maps a chat key to a Vector of ListUnit, newest first. The key is the player id, or for
	 * another area the area id, an underscore and the player id, as built in
	 * eventSendPersonalMessage.
	 */
	public static Hashtable personalChatTable;
	public static final int channelToRight = 4;
	//任务列表
	public static HashList taskList;
	public static HashList taskKillRecord;
	// 触发的坐标列表
	public static HashList positionList[];

	// 社交玩家名次列表
	public static HashList[] snsPlayerList;

	/**
	 * Six channel lists, created by init and backToSelectServer. addWordChat takes a channel
	 * number that starts at 1.
	 */
	public static Vector worldChat[];

	public static final int jarType = 11;

	/**
	 * Cache of function sprites, keyed by the id requested in showFunSprite. clear() replaces it
	 * on every map change, so each map builds its own sprites and adds them to the new allSpriteV.
	 */
	public static HashList tempFunSpriteList;

	public static ShowSprite unReachSprite;

	public static ShowSprite[] firghtSprite;

	public static Vector deadSprite;

	/**
	 * Holds up to 20 players. loadLastContact updates a cached Player instead of creating a second
	 * object for the same id.
	 */
	public static Cache playerCache;

	public static Hashtable liveSpriteTable;
	
	//游戏的设置
	public static Config config;

	private int opAlertState;
	/**
	 * Set by initRequestListener. Every request in this class goes through it, so it must be set
	 * before any handler that sends a request runs.
	 */
	private static RequestListener requestListener;

	/**
	 * Only increases, through setLastChatId, and is sent with every heart beat. The constructor
	 * and backToSelectServer reset it to 0.
	 */
	private static long lastChatId;

	//切磋请求id
	private static int fightAskId;

	/**
	 * Holds only the most recently added box sprite, which is the one removeWuShiQu removes from
	 * allSpriteV.
	 */
	private static FunctionSprite shiFunSprite;

	/**
	 * Created in init and reset through initChat and init in backToSelectServer.
	 */
	public static SimpleChatAlert simpleChatAlert;

	//画布控制接口,此对象用于控制画布将要显示的内容以及各种配置
	private static CanvasControlListener canvasControlListener;

	public static ShowSprite smallSelectSprite;

	/**
	 * The change role menu entry reads and clears this flag to choose between two ways of leaving
	 * the world.
	 */
	public boolean isChangeAccount;

	/**
	 * Null means no newer version is known. The update check entry then shows the up-to-date text
	 * instead of offering the update.
	 */
	public static String newVession;
	/**
	 * Handed to the platform request in jumpForUpdate.
	 */
	public static String updateUrl;
	public static String[] updataStr;

	//---------------------------------常用物品列表
	public static HashList shortIconList = new HashList(4, 4);

	public static ShowSprite topCortegeSprite;
	public static ShowSprite dianjiSprite;
	public static Sect mySect;
	public static ShowSprite zhuanSprite;
	public static ShowSprite yanHuaSprite;

	protected final int tw = 8;

	public GameLogic(CanvasControlListener canvasControlListener) {
		twoPartW = Stage.getWidth() - 3 - 4;
		// The listener field is static, so every static helper uses the listener of the most
		// recently constructed GameLogic.
		GameLogic.canvasControlListener = canvasControlListener;
		// The config is loaded from RMS before the logo stage is built. initRequestListener
		// applies its proxy flag only if the config is already loaded. The password and account
		// forms and the two config setters write it back with RmsUtils.saveConfig.
		config = RmsUtils.findConfig();
		// The logo stage is the first stage shown. The account-change paths later build it again
		// with false as the second argument.
		Stage stage = new LogoStage(this, true);
		canvasControlListener.setCurrentStage(stage);
		lastChatId = 0;
	}

	/**
	 * A key that is already present is queued in funSpriteConfigChangeList before its value is
	 * replaced; a new key is only stored. Putting "a" twice queues "a" once, on the second call.
	 * Hashtable throws on a null key or value.
	 */
	public static void addFunSpriteConfig(String key, String value) {
		if (funSpriteConfig.containsKey(key)) {
			funSpriteConfigChangeList.addElement(key);
		}
		funSpriteConfig.put(key, value);
	}

	/**
	 * The channel number starts at 1, so channel 3 writes to worldChat[2]. Numbers above the count
	 * of lists are ignored, and the number must be at least 1.
	 */
	public static void addWordChat(int channel, ListUnit listUnit) {
		// 每个频道最多保留10条，最新的放在最前面
		channel--;
		if (channel <= worldChat.length - 1) {
			if (worldChat[channel].size() > 9) {
				worldChat[channel].removeElementAt(worldChat[channel].size() - 1);
			}
			worldChat[channel].insertElementAt(listUnit, 0);
		}
	}

	/**表情*/
	private String[][] biaoqingRes = {
			{"微笑","wei_xiao"},{"撇嘴","pie_zui"},{"色","se"},{"睡觉","shui_jiao"},{"发怒","fa_nu"},{"调皮","tiao_pi"},
			{"大笑","da_xiao"},{"呕吐","ou_tu"},{"傲慢","ao_man"},{"流汗","liu_han"},{"衰","shuai"},
			{"鄙视","bi_shi"},{"委屈","wei_qu"},{"亲亲","qin_qin"},{"可怜","ke_lian"},{"猪头","zhu_tou"},{"玫瑰","mei_gui"},
			{"爱心","xin"},{"心碎","xin_sui"},{"闪电","shan_dian"},{"炸弹","zha_dan"},{"刀","dao"},{"赞","zan"},{"握手","wo_shou"},
	};
	/**
	 * Labels of the world menus. Positions matter because menuButtonAction reads them by index;
	 * for example menuStr0[5] opens the horse list and menuStr0[8] the life record.
	 */
	String[] mainMenuStr = new String[] {"财神"};
	String[] menuStr0 = new String[] { "属性", "装备", "物品", "副将", "技能","坐骑","称号","性格","生平" };
	String[] menuStr3 = new String[] { "发邮包", "邮箱", "市场", "摊位", };
	String[] menuStr241 = new String[]{"物","围","乱","封","风","火","雷","毒"};
	/**
	 * Each activity label leads to one summon id in menuButtonAction, from 210 for index 0 to 58
	 * for index 7. The schedule text is part of the label and therefore part of the match.
	 */
	String[] menuStr4 = new String[] { "赤壁大战 [周一晚]",
			"幸运王[周二晚]", 
			"斗将 [周三/五晚]", "文曲星 [周四晚]",
			"军团资格赛 [周一~五晚]", "军团决赛 [周六/日晚]", "决斗场 [每日中午]","活动使者"};
	
	String[] menuStr5 = new String[] { "系统信息", "绑定手机号", "修改密码",
			"修改账号", "解除绑定", "表情浏览" };
	String[] baidumenuStr5 = new String[] { "系统信息" };
	/**
	 * The handler compares against menuStr7 only. menuStr71 lacks the update-check entry, but its
	 * other labels are the same text, so they still reach the same branches.
	 */
	String[] menuStr7 = new String[] { "重置坐标", "充值", "客服",
			"游戏设置", "更换角色", "检查更新", "退出游戏" };
	String[] menuStr71 = new String[] { "重置坐标", "充值", "客服",
			"游戏设置", "更换角色", "退出游戏" };
	/**
	 * The screen width less 7 pixels, fixed at construction. It is the width of the two-part rows
	 * and name lines in the attribute stage.
	 */
	private final int twoPartW;
	/**
	 * Parallel arrays: getPayType returns the payCount value at the index whose label matches, so
	 * both arrays must keep the same length and order.
	 */
	private String[] payTypeStr = new String[] {"100元充值卡","50元充值卡","30元充值卡"};
	private int[] payCount = new int[] {100,50,30};
	// 充值通道名称
	// 支付渠道列表
	private String[] payDChannelName = new String[] { "移动充值卡",
		"联通充值卡", "电信充值卡"};
	/**
	 * These names are the first two entries of payDChannelName, so isChannel and getChannelIndex
	 * still recognise a choice made from this shorter list.
	 */
	private String[] payBaiduChannelName = new String[] { "移动充值卡",
	"联通充值卡"};
	/**
	 * Parallel to payDChannelName: getChannelType returns payValue[i] for channel name i. The
	 * first channel is sent as 0, the second as 1 and the third as 4 in request 918.
	 */
	private int[] payValue = new int[] {0,1,4};
	// 充值金额列表
	// 支付方式列表
	private String[][] payDTypeStr = new String[][]{
			{"100元","50元","30元"},
			{"100元","50元","30元"},
			{"100元","50元"},
			};
	/**
	 * One row per channel, matching payDTypeStr cell by cell. The third channel offers only two
	 * amounts, so its row is shorter, and getPayDType returns the number stored here for the
	 * matching label.
	 */
	private int[][] payDCount = new int[][]{
			{100,50,30},
			{100,50,30},
			{100,50},
			};
	/**
	 * Kept per instance, so the coin balance is requested at most once for the life of this
	 * GameLogic, even across account changes.
	 */
	private boolean isGetKuNum = false;
	private SendMessage sendMessage;
	/**
	 * Set when a 10086 reply prepares a message. It decides whether the next confirmed type 19
	 * world alert sends the message or opens the legion ranking.
	 */
	private boolean sendSMS;

	/**
	 * Icons are added in biaoqingRes order, each with an 18 by 18 frame and the shared "b/b" base
	 * resource.
	 */
	private void initBiaoQing() {
		// 初始化表情
		biaoqingList = new HashList(biaoqingRes.length, 4);
		for(int i = 0;i < biaoqingRes.length;i++){
			ShowSprite iconSprite = new ShowSprite(18,18);
			iconSprite.initDefault("b/b", "b/" + biaoqingRes[i][1], true);
			biaoqingList.add(biaoqingRes[i][0], iconSprite);
		}
	}

    
    /**
     * Sets up all shared tables and sprites. It must run before backToSelectServer or
     * clearForChangeMap, which use simpleChatAlert, mtPlayer and kfPlayer created here.
     */
    public void init() {
        // Every shared table is created fresh here. init must run before the first stage or
        // handler that reads them, since they start out null.
        funSpriteConfig = new Hashtable();
        funSpriteConfigChangeList = new Vector();
        myCortegeSpriteTable = new HashList(5);
        myHorseSpriteTable = new HashList(9);
        liveSpriteTable = new Hashtable();
        groupEmenyTable = new Hashtable();
        deadSprite = new Vector(4, 4);
        // Four lists in the order of the social stage tabs (friends, relatives, recent contacts,
        // enemies), so a tab index picks its list directly. orderLastContact caps list 2 at 20
        // entries.
        snsPlayerList = new HashList[4];
        snsPlayerList[0] = new HashList(4, 4);
        snsPlayerList[1] = new HashList(4, 4);
        snsPlayerList[2] = new HashList(4, 4);
        snsPlayerList[3] = new HashList(4, 4);
        // Up to 20 players. loadLastContact looks players up here before creating new ones.
        playerCache = new Cache(20, false);
        noticePlayerTable = new HashList(4, 4);

        // Six chat lists, for channel indexes 0 to 5.
        worldChat = new Vector[6];
        for (int i = 0; i < 6; i++) {
            worldChat[i] = new Vector(4, 4);
        }
        myObjectSG = new HashList(4, 4);
        myArmingObject = new HashList(4, 4);
        cortegeAttackTemp = new HashList(4, 4);
        personalChatTable = new Hashtable();
        systemNotice = new Vector(4, 4);
        taskKillRecord = new HashList(4, 4);
        // Two point lists, one for each tab of the local pathfinding stage.
        positionList = new HashList[2];
        positionList[0] = new HashList(4, 4);
        positionList[1] = new HashList(4, 4);
        placePositionList = new HashList(4, 4);

        // The search contact is a locally built Player with a fixed id and header. It never comes
        // from the network.
        mtPlayer = new Player();
        mtPlayer.setId(1002);
        mtPlayer.setName("密探[搜索好友]");
        mtPlayer.setSingleSmallHeader("9999");
        mtPlayer.setRealHeadId("52");
        StringBuffer sb = new StringBuffer();
        sb.append("[i=3]" + mtPlayer.getSmallHeader() + "[/i]");
        sb.append(mtPlayer.getName());
        // The search contact is always the first entry of friend list 0, ahead of support.
        snsPlayerList[0].add(String.valueOf(1002), mtPlayer);

        kfPlayer = new Player();
        kfPlayer.setId(1001);
        kfPlayer.setName("客服妹妹");
        kfPlayer.setSingleSmallHeader("jn0_52_h");
        kfPlayer.setRealHeadId("52");
        StringBuffer sb1 = new StringBuffer();
        sb1.append("[i=3]" + kfPlayer.getSmallHeader() + "[/i]");
        sb1.append(kfPlayer.getName());
        // Support is added after the search contact, so list 0 starts with 1002 and then 1001.
        snsPlayerList[0].add(String.valueOf(1001), kfPlayer);

        smallSelectSprite = new ShowSprite(0, 0);
        smallSelectSprite.initDefault("m/focus", "m/s_focus", true);

        bigSelectSprite = new ShowSprite(0, 0);
        bigSelectSprite.initDefault("m/focus", "m/b_focus", true);

        // Index 3 is not assigned here and stays null, so callers that index this array must allow
        // for it.
        firghtSprite = new ShowSprite[5];
        firghtSprite[0] = new ShowSprite(20, 18);
        firghtSprite[0].initDefault("m/state_1", "m/state", true);
        firghtSprite[1] = new ShowSprite(20, 18);
        firghtSprite[1].initDefault("m/state_2", "m/state", true);
        firghtSprite[2] = new ShowSprite(20, 18);
        firghtSprite[2].initDefault("m/state_3", "m/state", true);
        firghtSprite[4] = new ShowSprite(16, 16);
        firghtSprite[4].initDefault("m/jt_att", "m/jt_att", true);
        topCortegeSprite = new ShowSprite(15, 15);
        topCortegeSprite.initDefault("m/topsign", "m/topsign", true);
        
        zhuanSprite = new ShowSprite(17, 17);
        zhuanSprite.initDefault("m/z", "m/z", true);

        canReachSprite = new ShowSprite(0, 0);
        // These marker sprites change frame at most once every 100 ms.
        canReachSprite.setMinFrameTime(100);
        canReachSprite.initDefault("r/pm", "r/pm_can", false);
        unReachSprite = new ShowSprite(0, 0);
        unReachSprite.setMinFrameTime(100);
        unReachSprite.initDefault("r/pm", "r/pm_un", false);
        dianjiSprite = new ShowSprite(0, 0);
        dianjiSprite.setMinFrameTime(100);
        dianjiSprite.initDefault("m/dianji", "m/dianji", false);
        // The emoji icons are built last, after the shared sprites.
        initBiaoQing();

        StringBuffer sb2 = new StringBuffer();
        sb2.append("[c=00ff00]左键菜单-排行-军团排行，加入军团，争霸天下！[/c]");
        noSectChatP = new Paragraph(Stage.getWidth() - 8, sb2.toString(), 1,false);
        simpleChatAlert = new SimpleChatAlert(0, false, false);
    }
    
    /**
     * Resets only map-level state: sprites, positions, attack targets and resource caches. Account
     * data such as friends, items and chat survives, so it can be shared by map change and server
     * switch.
     */
    private static void clear() {
        FunctionStage.paohuanTaskTips = null;
        positionList = new HashList[2];
        positionList[0] = new HashList(4, 4);
        positionList[1] = new HashList(4, 4);
        deadSprite = new Vector(4, 4);
        liveSpriteTable = new Hashtable();
        groupEmenyTable = new Hashtable();
        // tempFunSpriteList starts empty, so showFunSprite builds new sprites on the next map
        // instead of reusing sprites that belong to the old allSpriteV.
        tempFunSpriteList = new HashList(4, 4);
        funSpriteConfigChangeList = new Vector();
        // Runs inside clear(), so stored attack targets are dropped together with the old map's
        // sprites. Both the cortege table and the player array are replaced.
        clearAttackTemp();
        WorldStage.setShowPlay(false);
        WorldStage.taskTips = null;
        // The new sprite vectors start empty. clearForChangeMap puts the player's own sprite and
        // corteges back in afterwards.
        WorldStage.allSpriteV = new Vector(4, 4);
        WorldStage.showSpriteV = new Vector(4, 4);
        WorldStage.juntuanSpriteList = new HashList(4, 4);
        WorldStage.emptyGoldSprite = new Vector(4, 4);
        WorldStage.areaPlayerSprites = new HashList(4, 4);
        // The count starts at 1 because the player's own sprite is added back to areaPlayerSprites
        // after a map change.
        WorldStage.areaPlayerNum = 1;
        // The image, matrix and head caches are emptied and the resource name tables replaced, so
        // the next map looks up its resources afresh.
        Resources.cleanSpriteImageCache();
        Resources.cleanMatrixCache();
        Resources.clearRHeadImage();
        Resources.clearStageTempImage();
        // The name tables are replaced with new objects rather than cleared, so any holder of an
        // old table keeps its old content.
        Resources.onlyNetSpriteImageNameTable = new HashList();
        Resources.onlyNetSpriteBinNameTable = new HashList();
        Resources.needSpriteImgTable = new Hashtable();
        Resources.needSpriteBinTable = new Hashtable();
        Resources.netSpriteImgTable = new Hashtable();
        Resources.netSpriteBinTable = new Hashtable();
    }

    /**
     * clear() runs first for the shared map state. Then every per-account table is rebuilt, and
     * the two fixed contacts 1002 and 1001 are put back into list 0 so they are present before any
     * login data arrives.
     */
    public static void backToSelectServer() {
        clear();
        funSpriteConfig = new Hashtable();
        // pointList and taskList become null rather than empty. setTask builds taskList again on
        // first use, and the task menu treats null as an empty list.
        pointList = null;
        myCortegeSpriteTable = new HashList(5);
        myHorseSpriteTable = new HashList(9);
        taskList = null;
        snsPlayerList = null;
        snsPlayerList = new HashList[4];
        snsPlayerList[0] = new HashList(4, 4);
        snsPlayerList[1] = new HashList(4, 4);
        snsPlayerList[2] = new HashList(4, 4);
        snsPlayerList[3] = new HashList(4, 4);
        // The fixed contacts are put back in the same order as in init, search first and support
        // second.
        snsPlayerList[0].add(String.valueOf(1002), mtPlayer);
        snsPlayerList[0].add(String.valueOf(1001), kfPlayer);
        noticePlayerTable = new HashList(4, 4);
        myObjectSG = new HashList(4, 4);
        myArmingObject = new HashList(4, 4);
        cortegeAttackTemp = new HashList(4, 4);
        personalChatTable = new Hashtable();
        systemNotice = new Vector(4, 4);
        currentHuoDong = new HashList(4, 4);
        taskKillRecord = new HashList(4, 4);
        placePositionList = new HashList(4, 4);
        // The player cache is renewed too, so loadLastContact builds new Player objects after an
        // account switch.
        playerCache = new Cache(20, false);

        worldChat = new Vector[6];
        for (int i = 0; i < 6; i++) {
            worldChat[i] = new Vector(4, 4);
        }
        // lastChatId goes back to 0, so the next account's heart beat starts its chat position
        // from zero.
        lastChatId = 0;
        npcFightTemp = null;
        mySect = null;
        bodyArming = null;
        isTeamLead = false;
        teamState = 0;
        teamHistroy = new Vector(4, 4);
        teamMemberList = new HashList(5, 4);
        WorldStage.cleanTimeWork();
        WorldStage.newNoticeV = new HashList(4, 4);
        // Once mySprite and map are null, any code that reads the player's sprite or map must wait
        // until a new world is loaded.
        WorldStage.mySprite = null;
        WorldStage.map = null;
        WorldStage.showStrList = new Vector(4, 4);
        // simpleChatAlert is created in init(), so init() must have run before this method.
        simpleChatAlert.initChat();
        simpleChatAlert.init(0, false, false);
        // A hint to the virtual machine after the old account's objects have been dropped.
        System.gc();
    }

    /**
     * clear() replaces WorldStage.allSpriteV and areaPlayerSprites, so the player's own sprite and
     * every non-null cortege must be added back afterwards. Otherwise they vanish on the new map.
     */
    public static void clearForChangeMap() {
        clear();
        // clear() emptied the image caches, so the own sprite's resources are checked and reloaded
        // before the sprite is reset to the standing action.
        Resources.checkRoleSpriteRes(WorldStage.getMySprite(), true,1);
        WorldStage.getMySprite().initDefault(actionName[0], true);
        WorldStage.allSpriteV.addElement(WorldStage.getMySprite());
        // The own sprite is keyed by its plain id, the same key form deletePlayer builds for area
        // 0.
        WorldStage.areaPlayerSprites.add(String.valueOf(WorldStage.getMySprite().getId()), WorldStage.getMySprite());
        CortegeSprite cortegeSprite[] = WorldStage.getMySprite().getCortegeSprite();
        for (int i = 0; i < cortegeSprite.length; i++) {
            if (cortegeSprite[i] != null) {
                // Corteges without their own resource array load resources the same way as a role
                // sprite.
                if (cortegeSprite[i].getResArray() == null) {
                    Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite[i], true,1);
                } else {
                    Resources.checkRoleConfig(cortegeSprite[i].getResArray(), cortegeSprite[i].spriteHasAction(), true, 1);
                }
                // Corteges go into allSpriteV only, not into areaPlayerSprites.
                WorldStage.allSpriteV.addElement(cortegeSprite[i]);
            }
        }
        // With no entries in list 2 nothing is sent, and this early return also skips the gc call
        // below.
        if (snsPlayerList[2] == null || snsPlayerList[2].size() == 0) {
            return;
        }
        StringBuffer sendSB = new StringBuffer();
        // Every key is followed by a comma, trailing one included. For example, keys 7 and 9
        // become "7,9,", which is sent as request 79.
        for (int i = 0; i < snsPlayerList[2].size(); i++) {
            sendSB.append(snsPlayerList[2].elementKeyAt(i));
            sendSB.append(",");
        }
        if ((sendSB != null) && (!sendSB.toString().equals(""))) {
            // Request 79 carries the recent contact ids in the same "id," form that
            // loadLastContact returns.
            getRequestListener().insertContent(79, sendSB.toString());
        }
        System.gc();
    }

    /**
     * Items are keyed by their id as a string, so the id must be unique within myObjectSG.
     */
    public void insertObjectSG(ObjectSG obj, int index) {
        // The object is placed at the given position instead of appended, so the caller controls
        // the shown order.
        myObjectSG.insertElementAt(String.valueOf(obj.getId()), obj, index);
    }

    /**
     * Writes the four fields into the shared array in place, so anyone holding that array sees the
     * change.
     */
    public static void setPlayerAttackTemp(int attObject, int attObjectType, int atttype, int attid) {
        palyerAttackTemp[0] = attObject;
        palyerAttackTemp[1] = attObjectType;
        palyerAttackTemp[2] = atttype;
        palyerAttackTemp[3] = attid;
    }

    /**
     * Both the cortege table and the player array are replaced, so references handed out before
     * this call no longer track the live state.
     */
    public static void clearAttackTemp() {
        cortegeAttackTemp.clear();
        cortegeAttackTemp = new HashList(4, 4);
        palyerAttackTemp = new int[4];
    }

    /**
     * An unknown cortege gets a new zero-filled array that is not stored, so writing to it has no
     * effect.
     */
    public static int[] getCortegeAttackTemp(int cortegeid) {
        return cortegeAttackTemp.containsKey(String.valueOf(cortegeid)) ? ((int[]) cortegeAttackTemp.get(String.valueOf(cortegeid))) : new int[4];
    }

    /**
     * A known cortege's array is overwritten in place, so any holder of the array returned earlier
     * sees the new values.
     */
    public static void setCortegeAttackTemp(int cortegeid, int attObject, int attObjectType, int atttype, int attid) {
        int temp[];
        if (cortegeAttackTemp.containsKey(String.valueOf(cortegeid))) {
            temp = (int[]) cortegeAttackTemp.get(String.valueOf(cortegeid));
        } else {
            temp = new int[4];
            // The new array is registered before it is filled, so the stored array and temp are
            // the same object.
            cortegeAttackTemp.add(String.valueOf(cortegeid), temp);
        }
        temp[0] = attObject;
        temp[1] = attObjectType;
        temp[2] = atttype;
        temp[3] = attid;
    }
    
    /**
     * The armour level comes from the arming stored under key "9.<bodyArming[3]>". It falls back
     * to 1 when there is no arming list, no body arming, id 0, or no matching entry.
     */
    public static void initArmingLevel(boolean reLoad) {
        int armingLevel;
        if (myArmingObject == null || myArmingObject.size() == 0||bodyArming==null||bodyArming[3]==0) {
            armingLevel = 1;
        } else {
            int armingId = bodyArming[3];
            // For bodyArming[3] = 305 the lookup key is "9.305".
            Arming arming = (Arming) myArmingObject.get(String.valueOf(9) + "." + String.valueOf(armingId));
            if (arming == null) {
                armingLevel = 1;
            } else {
                armingLevel = arming.getLevel();
            }
        }
        // The sprite is only touched when the level actually changes. With reLoad it is also
        // re-initialised so its look follows the new level.
        if (armingLevel != WorldStage.getMySprite().getArmingLevel()) {
            WorldStage.getMySprite().setArmingLevel(armingLevel);
            if (reLoad) {
                WorldStage.getMySprite().initDefault(actionName[0], true);
            }
        }
    }

    /**
     * Keeps the caller's array itself, so later writes to that array show through in
     * initArmingLevel and isNotOnBody. backToSelectServer sets the field back to null.
     */
    public void setBodyArming(int[] bodyArming) {
        GameLogic.bodyArming = bodyArming;
    }

    /**
     * Each contact keeps at most 10 messages, newest first at index 0. Once the list holds 10, the
     * oldest one at the end is dropped before the new one is inserted.
     */
    public static void insertPsersonalMessage(String userKey, String content) {
        ListUnit listUnit = new ListUnit();
        StringBuffer sbb = new StringBuffer();
        sbb.append("[");
        // Each line starts with the local time as HH:mm, then the player's own name in red, then
        // the text.
        sbb.append(StringUtils.nowTimestamp("HH:mm"));
        sbb.append("]");
        sbb.append("[c=ff0000]" + WorldStage.getMySprite().getName() + "：[/c]");
        sbb.append(content);
        listUnit.setListContent(sbb.toString());
        // The paragraph wraps to the screen width less 4 pixels, the same width used for messages
        // loaded from RMS.
        Paragraph paragtaph = new Paragraph(Stage.getWidth() - 4, sbb.toString(), 1, true,false);

        listUnit.replaceParagraph(paragtaph);
        Vector userMessageV = (Vector) personalChatTable.get(userKey);
        // The first message to a contact creates its list. The put below stores it in both cases.
        if (userMessageV == null) {
            userMessageV = new Vector(4, 4);
        }
        if (userMessageV.size() > 9) {
            userMessageV.removeElementAt(userMessageV.size() - 1);
        }
        userMessageV.insertElementAt(listUnit, 0);
        personalChatTable.put(userKey, userMessageV);
    }

    /**
     * The value only moves upward, so an older or repeated id can never move the chat position
     * back.
     */
    public static void setLastChatId(long id) {
        if (id > lastChatId) {
            lastChatId = id;
        }
    }

    public static long getLastChatId() {
        return lastChatId;
    }

    /**
     * Alert type 2 with this object as listener, so its soft keys come back to alertSoftKeyAction.
     */
    public void reportError(String error) {
        canvasControlListener.showAlert(new Alert(error, 2, this));
    }

    /**
     * A type 0 alert used while waiting, with this object as listener.
     */
    public void alertWait(String waitStr) {
        canvasControlListener.showAlert(new Alert(waitStr, 0, this));
    }
    
    /**
     * A type 11 alert. Reply handlers in doStageEvent leave type 11 alerts open, so this message
     * is not hidden by a later reply.
     */
    public void reportMessage(String message) {
        canvasControlListener.showAlert(new Alert(message, 11, this));
    }

    /**
     * The proxy setting is only applied if config is already loaded when the listener is set. A
     * config loaded later is not pushed here.
     */
    public void initRequestListener(RequestListener _requestListener) {
        requestListener = _requestListener;
        if (config != null) {
            requestListener.setRequestType(config.isUseProxy());
        }
    }

    public static RequestListener getRequestListener() {
        return requestListener;
    }

    public CanvasControlListener getCanvasControlListener() {
        return canvasControlListener;
    }

    /**
     * Builds the relation label from the flag tests below. With forCancel false, each matching
     * label is followed by "." and the last dot is cut off before returning. With forCancel true,
     * the first matching label among master, apprentice and friend is returned at once with no
     * dot. An empty result stays empty.
     */
    public static String getRelationShip(int relation, int sex,boolean forCancel,boolean showChou) {
        StringBuffer relationBF = new StringBuffer();
        if(showChou&&!forCancel&&(relation & 100000) == 100000){
            relationBF.append("[c=ff0000]仇人[/c]");
            relationBF.append(".");
        }
        if (!forCancel&&(relation & 10000) == 10000) {
            if (sex == 0) {
                relationBF.append("娘子.");
            } else if (sex == 1) {
                relationBF.append("夫君.");
            }
        }
        if (!forCancel&&(relation & 1000) == 1000) {
            if (sex == 0) {
                relationBF.append("姐妹");
            } else if (sex == 1) {
                relationBF.append("兄弟");
            }
            if(forCancel){
                return relationBF.toString();
            }
            relationBF.append(".");
        }
        // For example, relation 110 sets both the 100 and the 10 flags, which builds "师傅.徒弟." and,
        // after the final cut, "师傅.徒弟". With forCancel the method returns "师傅" at this step.
        if ((relation & 100) == 100) {
            relationBF.append("师傅");
            if(forCancel){
                return relationBF.toString();
            }
            relationBF.append(".");
        }
        if ((relation & 10) == 10) {
            relationBF.append("徒弟");
            if(forCancel){
                return relationBF.toString();
            }
            relationBF.append(".");
        }
        // Only reached when forCancel is true, so the inner forCancel check always returns here.
        if (forCancel&&(relation & 1) == 1) {
            relationBF.append("好友");
            if(forCancel){
                return relationBF.toString();
            }
            relationBF.append(".");
        }
        String relationName = relationBF.toString();
        // Strips the separator dot after the last label. This is guarded so an empty string is
        // never cut.
        if ((relationName != null) && (!relationName.equals(""))) {
            relationName = relationName.substring(0, relationName.length() - 1);
        }
        return relationName;
    }

    /**
     * Returns true if any friend in list 0 has the master flag. An empty or missing list gives
     * false.
     */
    public static boolean hasMaster(){
        boolean hasMaster = false;
        if (snsPlayerList[0] == null || snsPlayerList[0].size() == 0) {
            return hasMaster;
        }
        for (int i = 0; i < snsPlayerList[0].size(); i++) {
            Player player = (Player) snsPlayerList[0].elementAt(i);
            if((player.getRelation() & 100) == 100){
                hasMaster = true;
                break;
            }
        }
        return hasMaster;
    }
    
    /**
     * Builds the world stage with a left-top main menu and a centred right menu. Items are
     * separated by MenuSeparator entries.
     */
    public Stage initWorld() {
        WorldStage stage = new WorldStage();

        // Menu 0 is the main menu pinned to the top left, and menu 1 is the right menu in the
        // centre. Both report clicks to menuButtonAction on this object.
        Menu worldMenu[] = new Menu[2];
        worldMenu[0] = new Menu(this);
        worldMenu[0].append(new MenuTree("状态", menuStr0, false));
        worldMenu[0].append(new MenuSeparator());
        worldMenu[0].append(new MenuItem("军团"));
        worldMenu[0].append(new MenuSeparator());
        worldMenu[0].append(new MenuItem("好友"));
        worldMenu[0].append(new MenuSeparator());
        worldMenu[0].append(new MenuItem("任务"));
        worldMenu[0].append(new MenuSeparator());
        worldMenu[0].append(new MenuTree("交易", menuStr3, false));
        worldMenu[0].append(new MenuSeparator());
        worldMenu[0].append(new MenuTree("排行", menuStr2, false));
        worldMenu[0].append(new MenuSeparator());
        worldMenu[0].append(new MenuTree("活动", menuStr4, false));
        worldMenu[0].append(new MenuSeparator());
         // The fortune entry is a single item, not a tree, and always summons sprite 43.
         worldMenu[0].append(new MenuItem("财神"));
        worldMenu[0].append(new MenuSeparator());
        // Channel 2 gets the single-entry guide menu.
        if (payForChannel == 2) {
            worldMenu[0].append(new MenuTree("指南", baidumenuStr5, false));
        } else {
            worldMenu[0].append(new MenuTree("指南", menuStr5, false));
        }

        worldMenu[0].append(new MenuSeparator());
        // For this cid the system menu omits the update-check entry.
        if (Resources.getResources().getCid().equals("5524")) {
            worldMenu[0].append(new MenuTree("系统", menuStr71, false));
        } else {
            worldMenu[0].append(new MenuTree("系统", menuStr7, false));
        }
        worldMenu[0].setToLeftTopCorner();
        worldMenu[1] = new Menu(this);
        // The right menu takes its labels straight from rightMenuStr, whose order the handler
        // relies on.
        worldMenu[1].append(rightMenuStr);
        worldMenu[1].setToCenter();

        stage.appendMenu(worldMenu);
        // Stored statically so the pathfinding handlers can reach the world stage.
        worldStage = stage;
        return worldStage;
    }

    
    public void keyPressed(int keyCode, int keyAction) {
        // Input is only forwarded when the stage type is positive, which is the condition for
        // treating the stage as a BaseStage.
        if (canvasControlListener.getCurrentStage().getStageType() > 0) {
            stageKeyPressed((BaseStage) canvasControlListener.getCurrentStage(), keyCode, keyAction);
        }
    }

    public int pointerPressed(int x, int y) {
        // Returns 0 without handling the press when the current stage is not a positive-type
        // stage.
        return canvasControlListener.getCurrentStage().getStageType() > 0 ? stagePointerPressed((BaseStage) canvasControlListener.getCurrentStage(), x, y) : 0;
    }

	/*
	 * Routes world menu clicks by comparing the clicked button's label against the menu string arrays.
	 * Every label must therefore be unique across all arrays, because the first matching branch wins
	 * and later branches with the same text are never reached.
	 */
	
	

	/**
	 * 在世界里一些菜单点击处理函数
	 * @param buttonName
	 */
	@Override
	public void menuButtonAction(String buttonName){
		
		// Any stage with a positive type handles its own menu buttons, so a name that also appears
		// in the world menus below never reaches the world handlers while such a stage is current.
		// Only stage type 0 or below falls through to the name matching.
		if(this.canvasControlListener.getCurrentStage().getStageType() > 0){
			
			stageMenuButtonAction(
					(BaseStage)this.canvasControlListener.getCurrentStage()
					, buttonName);
			
		}else if(buttonName.equals(menuStr0[0])){
			// Opens the attribute stage at tab 0 through the one-argument changeStage.
			changeStage(1);
		}else if(buttonName.equals(menuStr0[2])){
			// The bag stage opens on the player's items with 2 as its last argument; the emoji
			// entry below uses the same class with 3.
			Stage goodsStage = 
			new BagStage(canvasControlListener.getCurrentStage(), "我的物品", null, 2);
			this.canvasControlListener.setCurrentStage(goodsStage);
		}else if(buttonName.equals(menuStr0[1])){
			Stage infoStage = 
				new ArmingStage(canvasControlListener.getCurrentStage());
			this.canvasControlListener.setCurrentStage(infoStage);
		}else if(buttonName.equals(menuStr0[3])){
			// A null or empty cortege table shows an alert instead of an empty stage.
			if(myCortegeSpriteTable == null 
					|| myCortegeSpriteTable.size() == 0){
				this.canvasControlListener.showAlert(
						new Alert("我还没有任何副将", 11, this));
			}else{
				Stage myCortegeStage = 
					new MyCortegeStage(canvasControlListener.getCurrentStage());
				this.canvasControlListener.setCurrentStage(myCortegeStage);
			}
		}else if(buttonName.equals(menuStr0[4])){
			// The skill stage is only opened when the sprite has at least one skill.
			if(WorldStage.getMySprite().getSkill() == null 
					|| WorldStage.getMySprite().getSkill().length == 0){
				this.canvasControlListener.showAlert(
						new Alert("我还没有学任何技能", 11, this));
			}else{
				Stage infoStage = 
					new MySkillStage(canvasControlListener.getCurrentStage(), 
							WorldStage.getMySprite().getSkill(), 
							WorldStage.getMySprite().getLvl(),
							WorldStage.getMySprite().getRoletype(), true);
				this.canvasControlListener.setCurrentStage(infoStage);
			}
		}else if(buttonName.equals(menuStr7[1])){
			// A payment record below 2 only adds a first-payment notice on top. The recharge stage
			// still opens either way, because changeStage(13) runs unconditionally after the
			// alert.
			if(WorldStage.getMySprite().getPayRecord() < 2){ 
				this.canvasControlListener.showAlert(
						new Alert(Resources.getText("firstPay"), 11, this));
			}
			changeStage(13);
		}else if(buttonName.equals(menuStr3[0])){
			Stage newMailStage = 
			new NewMailStage(canvasControlListener.getCurrentStage());
			canvasControlListener.setCurrentStage(newMailStage);
		}else if(buttonName.equals(menuStr3[1])){
				// A mail list with two tabs and list id 812, starting on tab 0.
				Stage mailListStage = 
				new TabListStage(canvasControlListener.getCurrentStage(), 
						"邮件列表", new String[]{"收件箱","发件箱"}, 0,812, true);
				canvasControlListener.setCurrentStage(mailListStage);
		}else if(buttonName.equals(menuStr3[2])){
			// The market list has five tabs and list id 890, starting on tab 0.
			Stage marketListStage = 
				  new TabListStage(canvasControlListener.getCurrentStage(), 
						"跳蚤市场", new String[]{"摊位","药品","书籍","宝石","副将"},
						0, 890,true);
			canvasControlListener.setCurrentStage(marketListStage);
	}else if(buttonName.equals(menuStr3[3])){
			// The stall checks run in this order: payment record first, then level 20. A player
			// who fails both sees only the payment message.
			if(WorldStage.getMySprite().getPayRecord() < 2){ 
				this.canvasControlListener.showAlert(
						new Alert("您未使用充值卡进行充值，无法使用摊位出售物品。", 11, this));
			}else if(WorldStage.getMySprite().getLvl() < 20){
				this.canvasControlListener.showAlert(
						new Alert("您未满20级，无法使用摊位功能！", 11, this));
			}else{
				// The stall stage is made current before the loading alert is shown and request
				// 875 is sent, so the reply finds the stall stage already in place.
				Stage myMarketStage = 
				  new MyMarketStage(canvasControlListener.getCurrentStage(), true);
					canvasControlListener.setCurrentStage(myMarketStage);
					this.canvasControlListener.showAlert(
							new Alert("获取我的摊位信息中", 1, this));
					this.getRequestListener().sendContent(875,"0");
			}
		}else if(buttonName.equals(menuStr5[0])){
			StringBuffer systemSb = new StringBuffer();
			// Throws a NullPointerException if systemNotice has not been assigned yet. Each notice
			// is followed by a line break.
			for(int i=0;i<systemNotice.size();i++){
				String str = (String)systemNotice.elementAt(i);
				systemSb.append(str);
				systemSb.append(StringUtils.strret);
			}
			// The first argument is stage type 10, which needs a two-element array holding the
			// title and the body.
			changeStage(10,0,
					new String[] {"系统信息", systemSb.toString()});
		}else if(buttonName.equals(menuStr5[1])){
			OpStage opStage = 
				new OpStage(canvasControlListener.getCurrentStage(), 
						2050,3,
						"请输入您当前的帐号密码，获取[c=00ff00]绑定手机号[/c]所需的指令");
		    canvasControlListener.setCurrentStage(opStage);
		}else if(buttonName.equals(menuStr5[2])){
			// The config is saved before the password form opens, because a successful change
			// requires logging in again.
			RmsUtils.saveConfig(config);
			OpStage opStage = 
				new OpStage(canvasControlListener.getCurrentStage(),
						2051,1,
						" [c=ffff00]修改密码成功后请退出游戏重新登陆![/c]"+StringUtils.strret+
						"输入您当前的帐号密码，及[c=00ff00]新密码[/c]");
		    canvasControlListener.setCurrentStage(opStage);
		}else if(buttonName.equals(menuStr5[3])){
			// The config is saved before the account form opens, for the same reason: a successful
			// change requires logging in again.
			RmsUtils.saveConfig(config);
			OpStage opStage = 
				new OpStage(canvasControlListener.getCurrentStage(), 
						2052, 2,
						" [c=ffff00]修改帐号成功后请退出游戏重新登陆![/c]"+StringUtils.strret+
						"输入您当前的帐号密码，及[c=00ff00]新帐号[/c]");
		    canvasControlListener.setCurrentStage(opStage);
		}else if(buttonName.equals(menuStr5[4])){
			OpStage opStage = 
				new OpStage(canvasControlListener.getCurrentStage(), 
						2055, 3,
						"请输入您当前的帐号密码，获取[c=ff0000]解除绑定手机号[/c]所需的指令");
		    canvasControlListener.setCurrentStage(opStage);
		    
		}else if(buttonName.equals(menuStr5[5])){
			Stage selectBiaoQingStage = 
					  new BagStage(canvasControlListener.getCurrentStage(), 
							  menuStr5[5], null, 3);
			canvasControlListener.setCurrentStage(selectBiaoQingStage);
		}else if(buttonName.equals("军团")){
			if(mySect == null){
				// Type 19 is the confirm alert. With sendSMS clear, its left key in
				// alertSoftKeyAction opens the legion ranking list.
				this.canvasControlListener.showAlert(
						new Alert("你还没有加入军团,是否查看军团榜？", 19, GameLogic.this));
			}else{
		    	Stage sectStage = 
		    	new MySectStage(canvasControlListener.getCurrentStage(), 
		    			mySect, true);
			    canvasControlListener.setCurrentStage(sectStage);
			}
		}else if(buttonName.equals("好友")){
			// Opens the social stage at tab 0, the friend list.
			changeStage(2);
		}else if(buttonName.equals(menuStr7[2])){
			// The customer service entry opens a chat with the fixed contact kfPlayer.
			Stage chatListStage = 
			new PersonalChatStage(canvasControlListener.getCurrentStage(), 
					kfPlayer, false);
			canvasControlListener.setCurrentStage(chatListStage);
		}else if(buttonName.equals("任务")){
			Vector taskV;
			// An empty task list still opens the list stage, using an empty Vector. The copy means
			// the stage does not hold the shared taskList itself.
			if(taskList == null || taskList.size() == 0){
				taskV = new Vector();
			}else{
				taskV = new Vector(taskList.size());
				for(int i=0;i<taskList.size();i++){
					taskV.addElement(taskList.elementAt(i));
				} 
			}
			Stage listStage = 
				new ListStage(canvasControlListener.getCurrentStage(), 
						"任务列表", -1, taskV, 
						WorldStage.getMySprite().getLvl() < 11?
							" [c=fffccf]按[/c] [c=fff9a1]中间键[/c] [c=fffccf]寻路[/c]":
							null,
						null);
			canvasControlListener.setCurrentStage(listStage);
		}else if(buttonName.equals(menuStr2[0])){
			String[] menu ;
				// On maps of type 5 the player menu leaves out the duel entry "切磋". The same rule
				// is repeated for menuStr2[3].
				if(WorldStage.map.getType() == 5){
					menu = new String[]{"查看资料","私聊","发邮包",
							"加为好友"};
				}else{
					menu = new String[]{"查看资料","私聊","发邮包",
							"加为好友","切磋"};
				}
				TabListStage groupNoticStage = new TabListStage(this.canvasControlListener.
						getCurrentStage(),menuStr2[0], menuStr21, 0,  180, true);
				groupNoticStage.appendMidMenu(menu);
			this.canvasControlListener.setCurrentStage(groupNoticStage);
		}else if(buttonName.equals(menuStr2[1])){
				TabListStage groupNoticStage = new TabListStage(this.canvasControlListener.
						getCurrentStage(),menuStr2[1], menuStr22, 0,  182, true);
				groupNoticStage.appendMidMenu(
						new String[]{"加入","军团资料","军团历史"});
			this.canvasControlListener.setCurrentStage(groupNoticStage);
		}else if(buttonName.equals(menuStr2[2])){
			// The cortege ranking has no tabs and uses list id 181, with two actions in its middle
			// menu.
			ListStage groupNoticStage = new ListStage(this.canvasControlListener.
				getCurrentStage(),menuStr2[2], 181, null, true);
			groupNoticStage.appendMidMenu(new String[]{"副将信息","主公信息"});
			this.canvasControlListener.setCurrentStage(groupNoticStage);
		}else if(buttonName.equals(menuStr2[3])){
			String[] menu ;
			
			if(WorldStage.map.getType() == 5){
				menu = new String[]{"查看资料","私聊","发邮包",
						"加为好友"};
			}else{
				menu = new String[]{"查看资料","私聊","发邮包",
						"加为好友","切磋"};
			}
			TabListStage groupNoticStage = new TabListStage(this.canvasControlListener.
					getCurrentStage(),menuStr2[3], menuStr241, 0, 183, true);
			groupNoticStage.appendMidMenu(menu);
			this.canvasControlListener.setCurrentStage(groupNoticStage);
		}else if(buttonName.equals(mainMenuStr[0])){
			// The fortune entry summons sprite 43 without any map type check.
			this.showFunSprite(43);
		}else if(buttonName.equals(menuStr0[5])){
			// Unlike the cortege check above, there is no null test here. myHorseSpriteTable must
			// already be assigned before this button can be pressed.
			if(myHorseSpriteTable.size() == 0){
				this.canvasControlListener.showAlert(
						new Alert("您还没有坐骑", 11, GameLogic.this));
			}else{
				Stage myHorseStage = new HorseStage(
						canvasControlListener.getCurrentStage(), 0);
				canvasControlListener.setCurrentStage(myHorseStage);
			}
		}else if(buttonName.equals(menuStr0[6])){
			Stage rListStage = 
				new ListStage(canvasControlListener.getCurrentStage(), 
						"我的称号",0, WorldStage.getMySprite().getTitleV(), 
						null, null);
				canvasControlListener.setCurrentStage(rListStage);
		}else if(buttonName.equals(menuStr0[7])){
			
			ListStage myJudgeStage = new ListStage(
					canvasControlListener.getCurrentStage(),
					"我的性格", 83,
					String.valueOf(WorldStage.getMyId()) , false);
			// The judgement list gets four actions in its middle menu.
			myJudgeStage.appendMidMenu(new String[]{"新建[10金砖]","赞同",
					"票数详情","删除[10金砖]"});
			this.canvasControlListener.setCurrentStage(myJudgeStage);
		}else if(buttonName.equals(menuStr0[8])){	
			// The four-argument form passes a title, list index 87 and the player id as the object
			// of a type 11 stage.
			this.changeStage(11,"我的生平", 87, String.valueOf(WorldStage.getMyId()));
		}else if(buttonName.equals(menuStr7[0])){
			//活动场景中不能重置坐标
			if( WorldStage.map.getId() == 27 || WorldStage.map.getId() == 29
						|| WorldStage.map.getId() == 37 || WorldStage.map.getId() == 38
						|| WorldStage.map.getId() == 25 
						|| WorldStage.map.getId() == 73 
						|| WorldStage.map.getId() == 74){
				canvasControlListener.showAlert(
						new Alert("无法在活动场景使用重置坐标功能", 11, this));
			}else{ 
				// Auto pathfinding is stopped before the sprite is moved. Otherwise it would keep
				// steering from the old position after the reset.
				WorldStage.stopAutoPathFinding();
				WorldStage.getMySprite().resetPosition(
						WorldStage.map.getResetX(),
						WorldStage.map.getResetY());
				// The map view is moved to the same reset point as the sprite, so the camera
				// follows the sprite to its new place.
				WorldStage.setMapPosition(
						WorldStage.map.getResetX(),
						WorldStage.map.getResetY());
			}
		}else if(buttonName.equals(menuStr7[3])){
			Stage settingStage = 
				new SettingStage(canvasControlListener.getCurrentStage());
			this.canvasControlListener.setCurrentStage(settingStage);
		}else if(buttonName.equals(menuStr7[4])){//更换角色
			// Auto pathfinding is stopped on both branches before the stage is switched away from
			// the world.
			WorldStage.stopAutoPathFinding();
			
			// When isChangeAccount is set, the code goes straight back to server selection without
			// logging in again and clears the flag. A second press therefore takes the other
			// branch.
			if(this.isChangeAccount){
				Stage logoStage = new LogoStage(GameLogic.this, false);
				
				this.canvasControlListener.setCurrentStage(logoStage);
				
			CommunicationManager.setServer("login.gamestudio.example",
					"/game_portal/service?v=hf");
				// Account state is cleared only after the logo stage is current.
				backToSelectServer();
				this.canvasControlListener.hideAlert();
				isChangeAccount = false;
			}else{
				this.canvasControlListener.showAlert(
						new Alert("退出中请稍候", 1, GameLogic.this));
				// The logo stage is only created as the parent of the server-select stage, so
				// backing out of server selection lands on the logo.
				Stage logoStage = new LogoStage(GameLogic.this, false);
				Stage sStage = new ServerSelectStage(logoStage, null,
	                    this, false);
				// Server selection is shown while the login request below is under way.
				this.canvasControlListener.setCurrentStage(sStage);
				CommunicationManager.setServer("login.gamestudio.example",
				"/game_portal/service?v=hf");
				//清除服务器信息
				this.getRequestListener().clear();
				// Request 3 joins username, password, cid, version, platform, screen size and the
				// literal 11, each separated by "`B1!". The field order is fixed by whatever reads
				// this message.
				this.getRequestListener().sendContent(
						3,
		                this.config.getUsername()
	                    + "`B1!" + this.config.getPassword()
	                    + "`B1!" + Resources.getResources().getCid()
	                    + "`B1!" + MainMidlet.version
	                    + "`B1!" + MainMidlet.platform
	                    + "`B1!" + Stage.getScreenSize()
	                    + "`B1!" + 11);
				// State is cleared after request 3 is queued, so the request text is built from
				// the config, which backToSelectServer does not touch.
				backToSelectServer();
			}
		}else if(buttonName.equals(menuStr7[5])){
			//更新检查选择
			StringBuffer desc = new StringBuffer();
			if(this.newVession == null){
				desc.append(" [c=ffff00]乱舞三国OL ("+MainMidlet.version+")[/c]");
				desc.append(StringUtils.strret);
				desc.append(" [c=dbd800]您的客户端为最新版本，不需要更新[/c]");
				desc.append(StringUtils.strret);
				desc.append(StringUtils.strret);
				// Only payForChannel 2 shows the alternate store text when the client is up to
				// date. The update-available branch always shows the studio text.
				if(payForChannel == 2){
                    desc.append("  多酷游戏中心");
                    desc.append(StringUtils.strret);
                    desc.append("  (duokoo.baidu.com/game)");
				}else{
                    desc.append("  星辰工作室");
                    desc.append(StringUtils.strret);
                    desc.append("  (wap.gamestudio.example)");
                }
				this.canvasControlListener.showAlert(		
							new Alert(desc.toString(), 11, this));
			}else{
				// This branch hands its text to alertForUpdate with alert type 80 instead of
				// showing a plain type 11 alert.
				desc.append(" [c=dbd800]乱舞三国OL (");
				desc.append(MainMidlet.version);
				desc.append(")[/c]");
				desc.append(StringUtils.strret);
				desc.append(" [c=ffff00]当前最新版本:"+this.newVession+"[/c]");
				desc.append(StringUtils.strret);
				desc.append(" [c=ffff00]立即点击左键更新！[/c]");
				desc.append(StringUtils.strret);
				
				desc.append("  星辰工作室");
				desc.append(StringUtils.strret);
				desc.append("  (wap.gamestudio.example)");
				this.alertForUpdate(desc.toString(), 80);
			}
			
		}else if(buttonName.equals(menuStr7[6])){
			// A type 9 alert. Its left key in alertSoftKeyAction starts the exit sequence, and its
			// right key only hides it.
			this.canvasControlListener.showAlert(
					new Alert("是否需要退出游戏?", 9, GameLogic.this));
		}else if(buttonName.equals(rightMenuStr[1])){
			changeStage(16);
		}else if(buttonName.equals(rightMenuStr[0])){
			Stage simpleOPStage = 
				new SimpleOPStage(canvasControlListener.getCurrentStage());
			this.canvasControlListener.setCurrentStage(simpleOPStage);
		}else if(buttonName.equals(rightMenuStr[2])){
			if(teamState == 1){
				Stage teamDetailStage =  new TeamDetailStage(this.
						canvasControlListener.getCurrentStage(), 
						teamMemberList, true, null);
				this.canvasControlListener.setCurrentStage(teamDetailStage);
			}else{
				// Without a team, the team channel list is loaded with list id 6013 and shows a
				// loading text meanwhile.
				ListStage listStage = new ListStage(
						canvasControlListener.getCurrentStage(), 
						"组队频道", 6013,
						null, false);
				listStage.setLoadingStr("获取队伍列表中，请稍候");
				canvasControlListener.setCurrentStage(listStage);
			}
		}else if(buttonName.equals(rightMenuStr[3])){
			
			// Map 16 gets its own message and is checked before the activity-scene list.
			if(WorldStage.map.getId() == 16){
				this.canvasControlListener.showAlert(
						new Alert("无法在阴阳道查看全局地图", 11, this));
			}else if(WorldStage.map.getId() == 27 || WorldStage.map.getId() == 29
					|| WorldStage.map.getId() == 37 || WorldStage.map.getId() == 38
					|| WorldStage.map.getId() == 25 || WorldStage.map.getId() == 73
					|| WorldStage.map.getId() == 74 || WorldStage.map.getId() == 75){
				this.canvasControlListener.showAlert(
						new Alert("无法在活动场景查看全局地图", 11, this));
			}else{  
				// The current stage is passed twice to MapStage, and the current map id selects
				// the map shown.
				Stage mapStage = 
					new MapStage(this.canvasControlListener.getCurrentStage(), 
								this.canvasControlListener.getCurrentStage(), 
								WorldStage.map.getId());
				this.canvasControlListener.setCurrentStage(mapStage);
			}
		}else if(buttonName.equals(menuStr4[0])){
			// On type 5 maps summoning is refused, except on the one activity map that has its own
			// summon id, for example map 25 leading to sprite 211. On other maps the default id is
			// used, here 210.
			if(WorldStage.map.getType() == 5 && WorldStage.map.getId() != 25){
				this.canvasControlListener.showAlert(
						new Alert("在此场景无法召唤", 11, this));
			}else if(WorldStage.map.getId() == 25){
				this.showFunSprite(211);
			}else{
				this.showFunSprite(210);
			}
		}else if(buttonName.equals(menuStr4[1])){
			// These summon buttons have no activity-map exception, so every type 5 map refuses
			// them.
			if(WorldStage.map.getType() ==5){
				this.canvasControlListener.showAlert(
						new Alert("在此场景无法召唤", 11, this));
			}else{
				this.showFunSprite(215);
			}
		}else if(buttonName.equals(menuStr4[2])){
			// This follows the same pattern as the other summon branches, with map 29 using 41 and
			// other maps using 40.
			if(WorldStage.map.getType() == 5  && WorldStage.map.getId() != 29){
				this.canvasControlListener.showAlert(
						new Alert("在此场景无法召唤", 11, this));
			}else if( WorldStage.map.getId() == 29){
				this.showFunSprite(41);
			}else{
				this.showFunSprite(40);
			}
		}else if(buttonName.equals(menuStr4[3])){
			if(WorldStage.map.getType() == 5){
				this.canvasControlListener.showAlert(
						new Alert("在此场景无法召唤", 11, this));
			}else{
				this.showFunSprite(100);
			}
		}else if(buttonName.equals(menuStr4[4])){
			// Map 37 uses 46 and other maps use 45.
			if(WorldStage.map.getType() == 5  && WorldStage.map.getId() != 37){
				this.canvasControlListener.showAlert(
						new Alert("在此场景无法召唤", 11, this));
			}else if(WorldStage.map.getId() == 37){
				this.showFunSprite(46);
			}else{
				this.showFunSprite(45);
			}
		}else if(buttonName.equals(menuStr4[5])){
			// Map 38 uses 48 and other maps use 47.
			if(WorldStage.map.getType() == 5 && WorldStage.map.getId() != 38){
				this.canvasControlListener.showAlert(
						new Alert("在此场景无法召唤", 11, this));
			}else if(WorldStage.map.getId() == 38){
				this.showFunSprite(48);
			}else{
				this.showFunSprite(47);
			}
		}else if(buttonName.equals(menuStr4[6])){
			// Map 73 uses 214 and other maps use 213.
			if(WorldStage.map.getType() == 5 
					&& WorldStage.map.getId() != 73){
				this.canvasControlListener.showAlert(
						new Alert("在此场景无法召唤", 11, this));
			
			}else if(WorldStage.map.getId() == 73){
				this.showFunSprite(214);
			}else{
				this.showFunSprite(213);
			}
		}else if(buttonName.equals(menuStr4[7])){
			if(WorldStage.map.getType() == 5){
				this.canvasControlListener.showAlert(
						new Alert("在此场景无法召唤", 11, this));
			}else{
				this.showFunSprite(58);
			}
		}
	}

    /**
     * Gives back the function sprite for an id and creates it on first use. On maps 29, 37, 38, 25
     * and 73 the first id of a pair is swapped for its second id before the lookup. The sprite's
     * position is always reset relative to the player's own sprite.
     */
    public static FunctionSprite showFunSprite(int id){
        switch(WorldStage.map.getId()){
            case 29:
                if(id == 40){
                    id = 41;
                }
                break;
            case 37:
                if(id == 45){
                    id = 46;
                }
                break;
            case 38:
                if(id == 47){
                    id = 48;
                }
                break;
            case 25:
                if(id == 210){
                    id = 211;
                }
                break;
            case 73:
                if(id == 213){
                    id = 214;
                }
                break;
        }
        // A cached sprite is reused and only has its appear motion and position refreshed, so it
        // is not added to allSpriteV a second time.
        if (tempFunSpriteList != null) {
            FunctionSprite bean = (FunctionSprite) tempFunSpriteList.get(String.valueOf(id));
            if (bean != null) {
                // The cached sprite replays its appear motion at the new position each time it is
                // summoned.
                bean.setAppearMotion();
                switch (id) {
                    case 41:
                    case 40:
                        // Offsets scale with the layer zoom. At zoom 2 this places the sprite 40
                        // pixels right of and 40 pixels below the player.
                        bean.setPosition(WorldStage.getMySprite().getX() + MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() + MyLayer.getZoom() * 20);
                        break;
                    case 43:
                        // Sprite 43 stands 20 zoomed pixels to the right, at the player's height.
                        bean.setPosition(WorldStage.getMySprite().getX() + MyLayer.getZoom() * 20, WorldStage.getMySprite().getY());
                        break;
                    case 45:
                    case 46:
                        // Sprites 45 and 46 sit to the lower left: at zoom 2, 40 pixels left and
                        // 40 down.
                        bean.setPosition(WorldStage.getMySprite().getX() - MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() + MyLayer.getZoom() * 20);
                        break;
                    case 47:
                    case 48:
                        bean.setPosition(WorldStage.getMySprite().getX() - MyLayer.getZoom() * 20, WorldStage.getMySprite().getY());
                        break;
                    case 58:
                        bean.setPosition(WorldStage.getMySprite().getX() - MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() - MyLayer.getZoom()*20);
                        break;
                    case 100:
                        // This offset is a fixed 10 pixels, not multiplied by the zoom like the
                        // other cases.
                        bean.setPosition(WorldStage.getMySprite().getX(), WorldStage.getMySprite().getY() + 10);
                        break;
                    case 210:
                    case 211:
                        bean.setPosition(WorldStage.getMySprite().getX() + MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() - MyLayer.getZoom()*20);
                        break;
                    case 214:
                    case 213:
                        // The duel sprites sit to the left and half as far up: at zoom 2, 40
                        // pixels left and 20 up.
                        bean.setPosition(WorldStage.getMySprite().getX() - MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() - MyLayer.getZoom()*10);
                        break;
                    case 215:
                        bean.setPosition(WorldStage.getMySprite().getX(), WorldStage.getMySprite().getY() + MyLayer.getZoom() * 10);
                        break;
                    default:
                        break;
                }
                return bean;
            }
        } else {
            // On the first call the cache is created empty. Creation then falls through to the
            // switch below.
            GameLogic.tempFunSpriteList = new HashList(4, 4);
        }
        // An id with no case here still gets a new sprite back. That sprite has no id or name set
        // and is neither added to allSpriteV nor cached.
        FunctionSprite bean = new FunctionSprite(21, 38);
        switch (id) {
            case 41:
            case 40:
                // Cases 40 and 41 build the same sprite under the requested id. They are the only
                // ones here that keep the default transform type instead of setting 2.
                bean.setId(id);
                bean.setName("斗将台");
                bean.setPosition(WorldStage.getMySprite().getX() + MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() + MyLayer.getZoom() * 20);
                bean.setRealHeadId("gn_210");
                // The split gives the head, body and base resource names, plus an arm name when
                // there is one. Every build checks them with Resources.checkRoleConfig before
                // setResArray.
                String[] resArray210 = StringUtils.split("gn1_210_h|gn1_210_b|gn1_210|gn1_210_arm|", "|");
                Resources.checkRoleConfig(resArray210, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray210);
                bean.initDefault();
                bean.setAppearMotion();
                // Only newly built sprites join allSpriteV. The cached path above does not add
                // them again.
                WorldStage.allSpriteV.addElement(bean);
                // Each sprite is stored under the id that was requested, so the lookup above
                // finds it again with the same id.
                GameLogic.tempFunSpriteList.add(String.valueOf(id), bean);
                break;
            case 43:
                bean.setId(id);
                bean.setName("财神爷");
                bean.setPosition(WorldStage.getMySprite().getX() + MyLayer.getZoom() * 20, WorldStage.getMySprite().getY());
                bean.setRealHeadId("gn_43");
                String[] resArray43 = StringUtils.split("gn1_43_h|gn1_43_b|gn1_43|", "|");
                Resources.checkRoleConfig(resArray43, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray43);
                bean.setTransType(2);
                bean.initDefault();
                bean.setAppearMotion();
                bean.setIntr("仙界宝物，功效不俗哦！");
                WorldStage.allSpriteV.addElement(bean);
                // The key is written as the constant 43, which equals id in this case.
                GameLogic.tempFunSpriteList.add(String.valueOf(43), bean);
                break;
            case 46:
            case 45:
                bean.setId(id);
                bean.setName("军团资格战");
                bean.setPosition(WorldStage.getMySprite().getX() - MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() + MyLayer.getZoom() * 20);
                bean.setRealHeadId("gn_210");
                String[] resArray310 = StringUtils.split("gn1_210_h|gn1_210_b|gn1_210|gn1_210_arm|", "|");
                Resources.checkRoleConfig(resArray310, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray310);
                bean.setTransType(2);
                bean.initDefault();
                bean.setAppearMotion();
                WorldStage.allSpriteV.addElement(bean);
                GameLogic.tempFunSpriteList.add(String.valueOf(id), bean);
                break;
            case 48:
            case 47:
                bean.setId(id);
                bean.setName("军团决战");
                bean.setPosition(WorldStage.getMySprite().getX() - MyLayer.getZoom() * 20, WorldStage.getMySprite().getY());
                bean.setRealHeadId("gn_210");
                String[] resArray47 = StringUtils.split("gn1_210_h|gn1_210_b|gn1_210|gn1_210_arm|", "|");
                Resources.checkRoleConfig(resArray47, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray47);
                bean.setTransType(2);
                bean.initDefault();
                bean.setAppearMotion();
                WorldStage.allSpriteV.addElement(bean);
                GameLogic.tempFunSpriteList.add(String.valueOf(id), bean);
                break;
            case 58:
                bean.setId(id);
                bean.setName("活动使者");
                bean.setPosition(WorldStage.getMySprite().getX() - MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() - MyLayer.getZoom() * 20);
                bean.setRealHeadId("gn_58");
                String[] resArray58 = StringUtils.split("gn0_58_h|gn0_58_b|gn0_58|", "|");
                Resources.checkRoleConfig(resArray58, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray58);
                bean.setTransType(2);
                bean.initDefault();
                bean.setAppearMotion();
                bean.setIntr("提供最新活动消息，不要错过任何活动哦！");
                WorldStage.allSpriteV.addElement(bean);
                GameLogic.tempFunSpriteList.add(String.valueOf(58), bean);
                break;
            case 100:
                bean.setId(id);
                bean.setName("文曲星");
                bean.setPosition(WorldStage.getMySprite().getX(), WorldStage.getMySprite().getY() + 10);
                bean.setRealHeadId("gn_100");
                String[] resArray100 = StringUtils.split("gn1_100_h|gn1_100_b|gn1_100|", "|");
                Resources.checkRoleConfig(resArray100, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray100);
                bean.setTransType(2);
                bean.initDefault();
                bean.setAppearMotion();
                WorldStage.allSpriteV.addElement(bean);
                GameLogic.tempFunSpriteList.add(String.valueOf(100), bean);
                break;
            case 210:
            case 211:
                bean.setId(id);
                bean.setName("赤壁大战");
                bean.setPosition(WorldStage.getMySprite().getX() + MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() - MyLayer.getZoom()*20);
                bean.setRealHeadId("gn_210");
                String[] resArray420 = StringUtils.split("gn1_210_h|gn1_210_b|gn1_210|gn1_210_arm|", "|");
                Resources.checkRoleConfig(resArray420, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray420);
                bean.setTransType(2);
                bean.initDefault();
                bean.setAppearMotion();
                WorldStage.allSpriteV.addElement(bean);
                GameLogic.tempFunSpriteList.add(String.valueOf(id), bean);
                break;
            case 214:
            case 213:
                bean.setId(id);
                bean.setName("决斗场");
                bean.setPosition(WorldStage.getMySprite().getX() - MyLayer.getZoom() * 20, WorldStage.getMySprite().getY() - MyLayer.getZoom()*10);
                bean.setRealHeadId("gn_210");
                String[] resArray425 = StringUtils.split("gn1_210_h|gn1_210_b|gn1_210|gn1_210_arm|", "|");
                Resources.checkRoleConfig(resArray425, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray425);
                bean.setTransType(2);
                bean.initDefault();
                bean.setAppearMotion();
                WorldStage.allSpriteV.addElement(bean);
                GameLogic.tempFunSpriteList.add(String.valueOf(id), bean);
                break;
            case 215:
                bean.setId(id);
                bean.setName("幸运王");
                bean.setPosition(WorldStage.getMySprite().getX(), WorldStage.getMySprite().getY() + MyLayer.getZoom() * 10);
                bean.setRealHeadId("gn_20");
                String[] resArray20 = StringUtils.split("gn1_20_h|gn1_20_b|gn1_20|", "|");
                Resources.checkRoleConfig(resArray20, bean.spriteHasAction(), true, 2);
                bean.setResArray(resArray20);
                bean.setTransType(2);
                bean.initDefault();
                bean.setAppearMotion();
                WorldStage.allSpriteV.addElement(bean);
                GameLogic.tempFunSpriteList.add(String.valueOf(215), bean);
                break;
            default:
                break;
        }
        return bean;
    }

    //---------------------------------常用提示
    public void alertForUpdate(String alertContent, int currentPage) {
        // The page number is passed as the alert type, so a caller passing 80 gets the update
        // alert.
        GameLogic.canvasControlListener.showAlert(new Alert(alertContent, currentPage, this));
    }

    /**
     * A failed platform request is ignored, and the alert is hidden either way.
     */
    public static void jumpForUpdate() {
        try {
            // platformRequest hands updateUrl to the device. Any exception from it is swallowed.
            MainMidlet.instance.platformRequest(updateUrl);
        } catch (Exception ex) {
        }
        // The alert is hidden even when the request fails.
        canvasControlListener.hideAlert();
    }

    public void showAlert(String alertContent, int currentPage) {
        GameLogic.canvasControlListener.showAlert(new Alert(alertContent, currentPage, this));
    }

    public void showBottomAlert(Vector msgVec) {
        canvasControlListener.showBottomAirAlert(msgVec);
    }

    public void showTopAlert(Vector msgVec) {
        canvasControlListener.showTopAirAlert(msgVec);
    }

    public void hideAlert() {
        canvasControlListener.hideAlert();
    }

    /**
     * Queues everything the periodic beat carries, then fires it. Pending short-icon keys go first
     * and the list is cleared after, so each key is reported only once.
     */
    public static void prepareHeartBeat() {
        if (GameLogic.shortIconList != null && GameLogic.shortIconList.size() > 0) {
            StringBuffer binName = new StringBuffer();
            for (int i = 0; i < GameLogic.shortIconList.size(); i++) {
                String value = (String) shortIconList.elementKeyAt(i);
                // Each key gets a trailing comma. For the keys a and b the content is "a,b,".
                binName.append(value).append(",");
            }
            if(binName.length()>0)
                requestListener.insertContent(501, binName.toString());
            GameLogic.shortIconList = new HashList(4, 4);
        }
        // Coordinates are divided by the zoom so the map position is sent unscaled. For example, x
        // = 240 at zoom 2 is sent as 120. The fields are joined with the "`B1!" separator, and the
        // sprite state comes last.
        requestListener.insertContent(10, new StringBuilder().append(WorldStage.getMySprite().getX()/MyLayer.getZoom()).append("`B1!").append(WorldStage.getMySprite().getY()/MyLayer.getZoom()).append("`B1!").append(WorldStage.getMySprite().getState()).toString());
        // Every beat carries the highest chat id kept by setLastChatId.
        requestListener.insertContent(71, String.valueOf(getLastChatId()));
        // The activity message id is sent only on map 27, and only while an activity is registered
        // under key 27.
        if(WorldStage.map.getId()==27){
            if(currentHuoDong.get(String.valueOf(27)) != null){
                ActivityInfo bean = (ActivityInfo)currentHuoDong.get(String.valueOf(27));
                requestListener.insertContent(512, String.valueOf(bean.getActivityMessageId()));
            }
        }
        // Stage 300 beats every 6 seconds, and all other stages every 8 seconds. The interval is
        // set before doHeartBeat so the new value applies to this beat.
        if (canvasControlListener.getCurrentStage().getStageId() == 300) {
            CommunicationManager.waitBeatTime = 1000L * 6;
        } else {
            CommunicationManager.waitBeatTime = 1000L * 8;
        }
        // doHeartBeat sends everything queued above with insertContent.
        requestListener.doHeartBeat();
        // closeOverdueRmsDb runs after every beat.
        requestListener.closeOverdueRmsDb();
    }
     //---------------------------------获取玩家形象阶段数
    public static int getTransformTimes(int roletype) {
        // Counts the digits after the first one. Roletype 5 gives 0, 10 to 99 give 1, 100 to 999
        // give 2, 1000 to 9999 give 3, and 10000 or more falls back to 0.
        int transTime = 0;
        if(roletype>=10){
            if(roletype<100){
                transTime = 1;
            }else if(roletype<1000){
                transTime = 2;
            }else if(roletype<10000){
                transTime = 3;
            }
        }
        return transTime;
    }
    //---------------------------------获取用户出战武将数量
    public static int getUserMaxFightCortege(int level) {
        // Up to level 19 one cortege may fight, levels 20 to 39 allow 2, and level 40 or more
        // allows 3.
        int userMaxFightCortege = 0;
        if(level<20){
            userMaxFightCortege = 1;
        }else if(level<40){
            userMaxFightCortege = 2;
        }else{
            userMaxFightCortege = 3;
        }
        return userMaxFightCortege;
    }
    //---------------------------------判断活动类型是否正在进行
    public static boolean activityIsRuning(int activityType){
        // Scans every registered activity, so currentHuoDong must hold only ActivityInfo values.
        // An empty list gives false.
        for (int i = 0; i < currentHuoDong.size(); i++) {
            ActivityInfo activityInfo = (ActivityInfo)currentHuoDong.elementAt(i);
            if(activityInfo.getCurrentActivityType()==activityType){
                return true;
            }
        }
        return false;
    }
    //---------------------------------判断该武将是否不出战
    public static boolean isNotOnWar(int cortegeId){
        // Empty slots in the cortege array are skipped. The result is true unless some slot holds
        // this id.
        for (int i = 0; i < WorldStage.getMySprite().getCortegeSprite().length; i++) {
            if(WorldStage.getMySprite().getCortegeSprite()[i]!=null)
                if(WorldStage.getMySprite().getCortegeSprite()[i].getId()==cortegeId)
                    return false;
        }
        return true;
    }
    
    public static void eventShowPlayerDetail(Stage currentStage, Player playerInfo, AlertSoftKeyListener alertListener){
        // Copies only identity fields into a new 21 by 38 PlayerSprite, then calls the sprite
        // overload, so the self check there applies here too.
        PlayerSprite playerSprite = new PlayerSprite(21, 38);
        playerSprite.setId(playerInfo.getId());
        playerSprite.setName(playerInfo.getOnlyName());
        playerSprite.setLvl(playerInfo.getLevel());
        playerSprite.setRoletype(playerInfo.getRoleType());
        playerSprite.setSex(playerInfo.getSex());
        playerSprite.setRealHeadId(playerInfo.getRealHeadId());
        playerSprite.setAreaId(playerInfo.getAreaId());
        playerSprite.setAreaName(playerInfo.getAreaName());
        eventShowPlayerDetail(currentStage, playerSprite,alertListener);
    }
    public static void eventShowPlayerDetail(Stage currentStage, PlayerSprite playerSprite, AlertSoftKeyListener alertListener){
        // An area id of 0 counts as the player's own area. A player is treated as yourself only
        // when the id matches and the area is local.
        if((playerSprite.getAreaId()==0 || playerSprite.getAreaId()==config.getMyAreaId()) && playerSprite.getId() == WorldStage.getMyId()){
            canvasControlListener.showAlert(new Alert("这位可是你自己哦！", 11, alertListener));
        }else{
            Stage playerDetailStage = new PlayerDetailStage(currentStage, playerSprite);
            GameLogic.canvasControlListener.setCurrentStage(playerDetailStage);
        }
    }


    public static void eventSendPersonalMessage(Stage currentStage, PlayerSprite playerSprite, boolean isFocus){
        // Relation, title and area are copied too, because the Player overload uses the area to
        // choose the chat key and whether to use storage.
        Player player = new Player();
        player.setId(playerSprite.getId());
        player.setName(playerSprite.getOnlyName());
        player.setLevel(playerSprite.getLvl());
        player.setRoleType(playerSprite.getRoletype());
        player.setSex(playerSprite.getSex());
        player.setRealHeadId(playerSprite.getRealHeadId());
        player.setRelation(playerSprite.getRelation());
        player.setTitleName(playerSprite.getTitleName());
        player.setAreaId(playerSprite.getAreaId());
        player.setAreaName(playerSprite.getAreaName());
        eventSendPersonalMessage(currentStage, player,isFocus);
    }
    /**
     * For a local player, the fuller record is taken from the friend relation lists. List 2 is
     * never searched. If the id appears in several lists, the match in the last list searched
     * wins.
     */
    public static void eventSendPersonalMessage(Stage currentStage, Player player, boolean isFocus){
        // 本服玩家从好友关系列表中取完整信息
        if(player.getAreaId()==0 || player.getAreaId()==config.getMyAreaId()){
            Player playerInfo = null;
            for (int i = 0; i < snsPlayerList.length; i++) {
                if(i!=2) {
                    playerInfo = (Player) snsPlayerList[i].get(String.valueOf(player.getId()));
                    if (playerInfo!=null) {
                        player = playerInfo;
                    }
                }
            }
        }
        //---------------------------------------取出内存和rms印象表中的对话记录
        String playId =  String.valueOf(player.getId());
        boolean canSave = true;
        if(player.getAreaId()!=0 && player.getAreaId()!=config.getMyAreaId()){//跨服好友
            // Players from other areas are keyed as area_id so they cannot collide with local ids.
            // Their chat is never loaded from or kept in RMS.
            playId = player.getAreaId()+"_"+playId;
            canSave = false;//跨服好友聊天信息不保存
        }
        Vector messageV = (Vector)personalChatTable.get(playId);
        // Long-term storage is read only when memory holds nothing for this key. Once the result
        // is put in the table, even an empty vector, later calls reuse it.
        if (canSave && (messageV == null || messageV.size() == 0)) {
            messageV = new Vector(4, 4);
            //---------------------------------------短期记忆中获取不到时长期记忆中获取
            byte[] chatTemp = null;
            // The RMS record key is the own id and the chat key joined by an underscore. The text
            // is stored as UTF-8 with entries separated by StringUtils.strret.
            chatTemp = RmsUtils.findPersonalChat(String.valueOf(WorldStage.getMyId()) + "_" + playId);
            if (chatTemp != null) {
                try {
                    String allChat = new String(chatTemp, "UTF-8");
                    String[] chatStrs = StringUtils.split(allChat, String.valueOf(StringUtils.strret));
                    for (int i = 0; i < chatStrs.length; i++) {
                        ListUnit listUnit = new ListUnit();
                        listUnit.setListContent(chatStrs[i]);
                        // Each line is wrapped to the screen width less 4 pixels.
                        Paragraph paragtaph = new Paragraph(Stage.getWidth() - 4, chatStrs[i], 1, false);
                        listUnit.replaceParagraph(paragtaph);
                        messageV.addElement(listUnit);
                    }
                } catch (Exception ex) {
                }
            }
            personalChatTable.put(playId, messageV);
        }
        // The chat stage opens with the fuller player record when one was found in the friend
        // lists.
        Stage conversationToStage = new PersonalChatStage(currentStage, player, isFocus);
        GameLogic.canvasControlListener.setCurrentStage(conversationToStage);
    }
    public static void eventAddFriend(int playId, AlertSoftKeyListener alertListener){
        // Asking to add yourself only shows an alert and sends nothing.
        if(playId ==WorldStage.getMyId()){
            canvasControlListener.showAlert(new Alert("这位可是你自己哦！", 11, alertListener));
        }else{
            canvasControlListener.showAlert(new Alert("请求已发送，请返回", 11, alertListener));
            // The alert is shown before request 74 is sent.
            getRequestListener().sendContent(74, String.valueOf(playId));
        }
    }
    
    public static void eventSendMail(Stage currentStage, Player player){
        eventSendMail(currentStage, player.getId(), player.getOnlyName());
    }
    
    public static void eventSendMail(Stage currentStage,int playerId, String playerName){
        Stage newMailStage = new NewMailStage(currentStage, playerId, playerName);
        canvasControlListener.setCurrentStage(newMailStage);
    }
    
    /**
     * Remembers the target until the stake is entered in the local input box, which then calls
     * setText.
     */
    public static void eventSendFightAsk(int playId,TextBoxListener textBoxListener){
        fightAskId = playId;
        MainMidlet.canvas.showLocalInput("请输入切磋赌注", null , 1, 5, textBoxListener, false);
    }
    @Override
    public void setText(String contents) {
        // Stage types 14 and 15 treat the text as a message sent with request 752 or 753, and
        // blank text is dropped there. Any other stage sends the text as the stake of a fight
        // request, 2010, with a fixed "0" middle field.
        if(canvasControlListener.getCurrentStage().getStageType()!=14 && canvasControlListener.getCurrentStage().getStageType()!=15){
            canvasControlListener.showAlert(new Alert("已向对方发起切磋请求,请等待对方同意", 25, this));
            getRequestListener().sendContent(2010,  new StringBuilder().append(fightAskId).append("`B1!").append("0").append("`B1!").append(contents).toString());
            // Reset after sending so that a stale target is not reused.
            fightAskId = 0;
        }else{
            // Blank text for a post stage is dropped without an alert or a request.
            if (contents == null || contents.trim().equals("")) {
            } else {
                canvasControlListener.showAlert(new Alert("已发送", 25, this));
                getRequestListener().sendContent((canvasControlListener.getCurrentStage().getStageType()==14?752:753),  contents);
            }
        }
    }

	
	public static boolean isCanAcceptDisciple(){
		int myLvl = WorldStage.getMySprite().getLvl();
		// One disciple slot per 10 levels, capped at 5. Level 37 gives 3 slots, so this is true
		// while fewer than 3 disciples are taken.
		int num = myLvl /10;
		if(num >5){
			num =5;
		}
		return num > WorldStage.getMySprite().getDiscipleNum();
	}
 	
	public static boolean deletePlayer(int id,int areaId){
		// The key matches areaPlayerSprites: area, underscore and id for a positive area,
		// otherwise the plain id. A missing key gives null, and the overload then returns false.
		String key ;
		if(areaId>0){
			key=areaId+"_"+id;
		}else{
			key=""+id;
		}
		boolean isDel = false;
		PlayerSprite playSprite = (PlayerSprite) WorldStage.areaPlayerSprites.get(key);
		isDel = deletePlayer(playSprite);
		return isDel;
	}
	
	public static boolean deletePlayer(PlayerSprite playSprite){
		boolean isDel =false;
		if(playSprite!=null){
			// Corteges are removed from allSpriteV first, then the player from both collections.
			// Null cortege slots are skipped.
			if(playSprite.getCortegeSprite()!=null){
				for(int j=0;j<playSprite.getCortegeSprite().length;j++){
			   		if(playSprite.getCortegeSprite()[j]!=null){
			   			WorldStage.allSpriteV.removeElement(playSprite.getCortegeSprite()[j]);	
			   		}
			   	}
			}
           // areaPlayerSprites.remove is given the sprite itself, while lookups elsewhere go by
           // key.
           WorldStage.areaPlayerSprites.remove(playSprite);
           WorldStage.allSpriteV.removeElement(playSprite);
           isDel = true;
		}
		return isDel;
	}

	/**
	 * Only lists 0 and 1 are searched, so recent contacts and enemies do not count. The fixed
	 * contacts in list 0 do count.
	 */
	public static boolean isFriend(int id){
		for(int i=0;i<snsPlayerList[0].size();i++){
			Player player = (Player) snsPlayerList[0].elementAt(i);
			if(player.getId() == id) return true;
		}
		for(int i=0;i<snsPlayerList[1].size();i++){
			Player player = (Player) snsPlayerList[1].elementAt(i);
			if(player.getId() == id) return true;
		}
		return false;
	}

	public static boolean isNotOnBody(int id){
		// bodyArming must be set. An id found in any slot counts as worn.
		for(int i=0;i<bodyArming.length;i++){
			if(id == bodyArming[i]){
				return false;
			}
		}
		return true;
	}

	
	/**
	 * 设置新任务进任务列表
	 */
	public void setTask(Task newTask){
		if(taskList==null){
			taskList = new HashList(4,4);
		}
		// An empty list simply takes the new task.
		if(taskList.size()==0){
			taskList.add(""+newTask.getTaskId(), newTask);
		}else{
			Task task = (Task)(taskList.get(""+newTask.getTaskId()));
			if(task == null){
				// A type 1 task goes to the front, or just behind the first task when that task is
				// type 2, so a type 2 task at index 0 keeps its place.
				if(newTask.getType() == 1){
					 Task mainTask =(Task) taskList.elementAt(0);
					 if(mainTask.getType()==2){
						 taskList.insertElementAt(""+newTask.getTaskId(), newTask, 1);
					 }else{
						 taskList.insertElementAt(""+newTask.getTaskId(), newTask, 0);
					 }
				}else{
					if(newTask.getType()!=2){
						int insertIndex=0;
						// For types other than 1 and 2, the scan sets insertIndex to one past the
						// current row and stops at the first type 0 task whose id is at least the
						// new id. The new task lands right after that task, or at the end if there
						// is none. With rows [type 2 id 5, type 0 id 10, type 0 id 20], a type 0
						// task with id 15 stops at row 2 and goes to index 3.
						for(int i=0;i<taskList.size();i++){
							task=(Task) taskList.elementAt(i);
							insertIndex=i+1;
							if(task.getType()==0&&newTask.getTaskId()<=task.getTaskId()){
								break;
							}
						}
						taskList.insertElementAt(""+newTask.getTaskId(), newTask, insertIndex);
						return;
					}
					// A type 2 task always goes to index 0.
					taskList.insertElementAt(""+newTask.getTaskId(), newTask, 0);
				}
			}else{
				// A task id that is already in the list is passed to add again with the new task
				// object.
				taskList.add(""+newTask.getTaskId(), newTask);
			}
		}
	}
	
	
	public static void orderLastContact(Player player){
		// A contact already at the front leaves both the list and RMS untouched.
		if(snsPlayerList[2].indexOf(player)==0){
			return;
		}
		// A known contact is moved to the front. Only a newly added contact can push the list past
		// 20 and drop the last entry.
		if(snsPlayerList[2].contains(player)){
			snsPlayerList[2].remove(player);
			snsPlayerList[2].insertElementAt(""+player.getId(), player, 0);
		}else{
			snsPlayerList[2].insertElementAt(""+player.getId(), player, 0);
			if(snsPlayerList[2].size()>20){
				snsPlayerList[2].removeAt(snsPlayerList[2].size()-1);
			}
		}
		StringBuffer buffer = new StringBuffer();
		//获得加头像组装
		for(int i=0;i<snsPlayerList[2].size();i++){
			Player contactPlayer = (Player) snsPlayerList[2].elementAt(i);
			// Only contacts of this area are written, each as
			// id|name|level|roletype|sex|head|area|areaName| followed by '#'. Contacts of other
			// areas stay in memory only.
			if(contactPlayer.getAreaId()==0||contactPlayer.getAreaId()==config.getMyAreaId()){
				buffer.append(contactPlayer.getId()).append("|").append(contactPlayer.getName()).append("|");
				buffer.append(contactPlayer.getLevel()).append("|");
				buffer.append(contactPlayer.getRoleType()).append("|");
				buffer.append(contactPlayer.getSex()).append("|");
				buffer.append(contactPlayer.getRealHeadId()).append("|");
				buffer.append(contactPlayer.getAreaId()).append("|");
				buffer.append(contactPlayer.getAreaName()).append("|");
				buffer.append("#");
			}
		}
		try {
			// Stored as UTF-8 under the player's own id. A failing save is ignored.
			RmsUtils.saveLastContact(WorldStage.getMyId()+"", buffer.toString().getBytes("UTF-8"));
		} catch (Exception e) {
		}
	}
	public static String loadLastContact(){
		String content;
		try {
			// A missing record makes the String constructor throw, which returns null just like an
			// empty record.
			content = new String(RmsUtils.findLastContact(WorldStage.getMyId()+""),"UTF-8");
		} catch (Exception e) {
			return  null;
		}
		// An empty record also returns null, so callers cannot tell it apart from a missing one.
		if(content==null || content.equals("")){
			return null;
		}
		//临时拼接数字
		StringBuffer idBuff= new StringBuffer();
		String[] playerInfos = StringUtils.split(content, "#");
		if(playerInfos !=null&& playerInfos.length>0){
			for (int i=0;i<playerInfos.length;i++) {
				String[] infos = StringUtils.split(playerInfos[i], "|");
				int id = Tools.getInt(infos[0]);
				// Each id is appended with a trailing comma, so ids 7 and 9 return "7,9,".
				idBuff.append(infos[0]).append(",");
				boolean isExist=true;
				// A cached Player is updated in place. A new Player is added to the cache only
				// after its fields are set.
				Player player=(Player) playerCache.get(""+id);
				if(player==null){
					player = new Player();
					player.setId(id);
					isExist=false;
				}
				// The support contact 1001 always gets its fixed header, whatever was stored.
				if(id == 1001){
					player.setSingleSmallHeader("jn0_52_h");
				}
				player.setName(infos[1]);
				player.setLevel(Tools.getInt(infos[2]));
				player.setRoleType(Tools.getInt (infos[3]));
				player.setSex(Tools.getInt(infos[4]));
				player.setRealHeadId(infos[5]);
				// Records written without area fields have six parts and leave the area unset. A
				// record with area data must carry both area fields.
				if(infos.length>6){
					player.setAreaId(Tools.getInt(infos[6]));
					player.setAreaName(infos[7]);
				}
				if(!isExist){
					playerCache.add(""+id, player);
				}
				// Entries are added in stored order, which orderLastContact wrote newest first.
				snsPlayerList[2].add(""+player.getId(), player);
				
			}
		}
		return idBuff.toString();
	}
	
	/**取得好友列表字符串
	 */
	public static String getSnsPlayerBackStr(Player player,int index){
		StringBuffer str=new StringBuffer();
		// Offline players are wrapped in grey colour tags, opened here and closed at the end.
		if(player.getOnline()==0){
			str.append("[c=a8a8a8]");
		}
		str.append(getRelationShip(player.getRelation(), player.getSex(), false, false));
		// Friendly points are shown only for tabs 0 and 1, the friend and relative lists.
		if(index<2){
			str.append(".友好度").append(player.getFriendlyPoint());
		}
		if(player.getOnline()==0){
			str.append("[/c]");
		}
		return str.toString();
	}
	
	public void setStrangeSetConfig(int strangeSet){
		// Bit 0 sets the chat setting and bit 1 the mail setting. A value of 3 sets both to 1, and
		// 2 sets only mail.
		config.setStrangeChatSetType(strangeSet & 0x01);
		config.setStrangeMailSetType((strangeSet >>>1) & 0x01);
		RmsUtils.saveConfig(config);
	}
	public void setShowPersonNumConfig(int showNum){
		// A value not in showPersonNum leaves the setting unchanged, but the config is saved
		// anyway.
		for(int i=0;i<showPersonNum.length;i++){
			if(showNum==showPersonNum[i]){
				config.setShowPersonSetType(i);
				break;
			}
		}
		RmsUtils.saveConfig(config);
	}
	
	/**六品祥瑞
	 */
	public static void appendWuShiQu(int disx,int disy){
		// The size scales with the zoom, and the position is used as given rather than relative to
		// the player. Each call replaces shiFunSprite and adds another sprite to allSpriteV.
		shiFunSprite=new FunctionSprite(MyLayer.getZoom()*30,MyLayer.getZoom()*40);
		shiFunSprite.setId(90);
		shiFunSprite.setName("箱子");
		shiFunSprite.setRealHeadId("gn_30");
		shiFunSprite.setPosition(disx, disy);
		String []str =StringUtils.split("gn1_90_h|gn1_14_arm|gn1_90|", "|");
		Resources.checkRoleConfig(str, shiFunSprite.spriteHasAction(), true, 2);
		shiFunSprite.setResArray(str);
		shiFunSprite.initDefault();
		shiFunSprite.setIntr("(不知是谁遗失的箱子)");
		WorldStage.allSpriteV.addElement(shiFunSprite);
	}
	
	public static void removeWuShiQu(){
		// Removes the last box added. Because clear() replaces allSpriteV on a map change, this
		// only finds the sprite on the map where it was added.
		WorldStage.allSpriteV.removeElement(shiFunSprite);
	}
	
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		// Stages with a positive type get alert keys through stageAlertSoftKeyAction. The switch
		// below serves only world-level alerts.
		if (canvasControlListener.getCurrentStage().getStageType() > 0) {
			stageAlertSoftKeyAction((BaseStage)canvasControlListener.getCurrentStage(), alertType, keyCode, keyAction);
		}else{
			switch (alertType) {
			//退出询问的左键事件
			case 9:
				if(keyCode==Stage.getLeftKey()||keyAction==9){
					// The [t] tag gets an end time of now plus ClockItem.checkTime plus 6000 ms,
					// the same 6000 ms that DoExit waits before closing.
					canvasControlListener.showAlert(new Alert("退出游戏中  [t]"+(System.currentTimeMillis()+ClockItem.checkTime+6000L)+",请稍候...,,[/t]", 1, this));
					 // Request 808 is sent before the exit thread starts its countdown.
					 getRequestListener().sendContent(808,"0");
					 new DoExit().start();
				}else if(keyCode==Stage.getRightKey()||keyAction==12){
					hideAlert();
				}
				break;
			case 10:
				if(keyCode==Stage.getLeftKey()||keyAction==9){
					// Alert type 10 returns to the logo stage and clears all account state, the
					// same path as the change-account branch of the menu.
					Stage stage = new LogoStage(this,false);
					canvasControlListener.setCurrentStage(stage);
					CommunicationManager.setServer("login.game.example", "/game_portal/service?v=hf");
					backToSelectServer();
					hideAlert();
				}
				break;
			case 19:
		          if(keyCode==Stage.getLeftKey()||keyAction == 9) {
		        	  // sendSMS is cleared before start(), so a second confirm takes the legion
		        	  // ranking branch instead of starting the same thread twice.
		        	  if(sendSMS){
		        		  sendSMS=false;
		        		  canvasControlListener.showAlert(new Alert("发送指令中，请稍候", 11, this));
		        		  sendMessage.start();
		        	  }else{
		        		  // Opens the same legion ranking stage as the ranking menu: list id 182
		        		  // with the three legion actions.
		        		  TabListStage mailListStage = new TabListStage(canvasControlListener.getCurrentStage(), menuStr2[1], menuStr22, 0,182,true);
		      			  mailListStage.appendMidMenu(new String[]{"加入","军团资料","军团历史"});
		      			  canvasControlListener.setCurrentStage(mailListStage);
		        	  }
		          }
		          break;
			default:
				break;
			}
		}
	}

	public void alertSelect(int alertType, int selectIndex, Object obj) {
	}
	public void doEvent(int type, Object object) {
		// The open alert always sees the event first, whatever type follows.
		if(canvasControlListener.getCurrentAlert()!=null){
			canvasControlListener.getCurrentAlert().doEvent(type, object);
		}
		if(type==1000){
		     // Type 1000 text is shown as a type 11 alert unless a type 12 alert is open.
		     if(canvasControlListener.getShowAlertType()!=12){
		    	 canvasControlListener.showAlert(new Alert((String)object, 11, this));
		     }
		}else if(type==999){
			Vector tt = new Vector();
			// Type 999 wraps the single object in a vector for the top bar.
			tt.addElement(object);
			showTopAlert(tt);
		}else{
			// Type 10086 carries a {number, text} array. The message is only prepared here and is
			// sent after the type 19 confirm.
			if(type == 10086){
				if(object == null){
					canvasControlListener.showAlert(new Alert("无法获取对应指令", 11, this));
					return;
				}
				String[] strs = (String[])object;
				sendSMS = true;
				// A new SendMessage is created for each 10086 reply, since a Thread can be started
				// only once.
				sendMessage = new SendMessage(strs[0], strs[1]);
				canvasControlListener.showAlert(new Alert("已收到短信指令，是否立即发送", 19, this));
			}else if(type==2008){
				  // A null 2008 reply is handled as event 2017 through a recursive call, and
				  // processing stops there.
				  if(object ==null){
					  doEvent(2017, null);
					  return ;
				  }
				  // The activity text is shown as a type 100 stage only from stage 200 or 100,
				  // with element 0 as its title.
				  if(canvasControlListener.getCurrentStage().getStageId() == 200 || canvasControlListener.getCurrentStage().getStageId()==100){
					  changeStage(100, 0, object);
				  }
			}
			
			// After the special cases above, every event, including 10086 and 2008, is still
			// offered to the current stage.
			if(canvasControlListener.getCurrentStage().getStageType() > 0) {
				doStageEvent((BaseStage) canvasControlListener.getCurrentStage(), type, object);
			}else {
				// OpStage always passes events to its parent. The three other stage classes pass
				// on only the listed event types, and everything else goes to the current stage
				// itself.
				if(canvasControlListener.getCurrentStage() instanceof OpStage || 
						(canvasControlListener.getCurrentStage() instanceof GroupChatListStage &&(type!=70&&type!=71))
						|| (canvasControlListener.getCurrentStage() instanceof TabListStage &&(type==5651||type==5652||type==565)   )
						||(canvasControlListener.getCurrentStage() instanceof TeamDetailStage &&(type!=6005&&type!=6007&&type!=6006&&type!=6008&&type!=6015&&type!=6001   ))){
					// The parent handles the event the same way: through doStageEvent when its
					// type is positive, otherwise through its own doEvent.
					if(canvasControlListener.getCurrentStage().getPerStage().getStageType() > 0) {
						doStageEvent((BaseStage) canvasControlListener.getCurrentStage().getPerStage(),type,object);
					}else {
						canvasControlListener.getCurrentStage().getPerStage().doEvent(type, object);
					}
				}else {
					canvasControlListener.getCurrentStage().doEvent(type, object);
				}	
			}
		}
	}
	
	/**提示信息,不用关闭
	 */
	private void alertMessage(String alertStr){
		// A type 11 alert with this object as listener.
		canvasControlListener.showAlert(new Alert(alertStr,11, this));
	}
	
	
	public static void toSelectBiaoQing(SGTextBox sgTextBox){
	}
	
	/**
	 * select stages
	 */
	public void changeStage(int stage) {
		// The overloads fill in a null title, index 0 and a null object as needed, and all end in
		// the five-argument form with the current stage as parent.
		changeStage(stage, null, 0, null);
	}

	/**
	 * select stages
	 */
	public void changeStage(int stage, int indexStr) {
		changeStage(stage, null, indexStr, null);
	}
	
	/**
	 * select stages
	 */
	public void changeStage(int stage, int indexStr,Object obj) {
		changeStage(stage, null, indexStr,obj);
	}
	
	/**
	 * 切换界面(以当前界面的上一级界面作为返回界面)
	 */
	public void repeatPaper(int newType, String topStr, int indexStr,Object obj) {
		// Uses the current stage's parent as the back target, so the new stage replaces the
		// current one instead of stacking on it. doStageEvent uses this to rebuild the bank
		// stages.
		changeStage(canvasControlListener.getCurrentStage().getPerStage(), newType, topStr, indexStr, obj);
	}
	
	public void changeStage(int stage, String topStr, int indexStr,Object obj) {
		changeStage(canvasControlListener.getCurrentStage(), stage, topStr, indexStr, obj);
	}

	/*
	 * Builds and shows UI stages; this object is passed to each stage as its listeners, so key, menu
	 * and text events come back here.
	 */
    /**
     * Maps a stage type code to a new stage and makes it current. A type with no case leaves stage
     * null, and that null is still passed to setCurrentStage.
     */
    public void changeStage(Stage perStage, int type, String topStr, int index, Object object){
        BaseStage stage = null;
        String[] contentStr;
        int i;
        Paragraph p;
        switch (type){


            case 1:
                // This object is passed as all four listeners, so the stage's events return to
                // this class.
                stage = new UITabListStage(perStage, "个人属性", new String[] {"基础","战斗","属性"} , this, this, this, this);
                stage.setTabIndex(index);
                stage.setStageType(1);
                stage.setLayout(9);
                // changeKey runs before initStage, so the soft key labels for the chosen tab are
                // in place when the items are built.
                changeKey(stage);
                initStage(stage);

                break;
            case 2:
                stage = new UITabListStage(perStage, "社交圈", new String[] {"好友","亲属","最近联系","仇人"} , this, this, this, this);
                stage.setTabIndex(index);
                stage.setStageType(2);
                stage.setLayout(5);
                changeKey(stage);
                initStage(stage);
                break;

            case 10:{
                // object must be a String array: element 0 is the title and element 1 the body
                // text; fewer than two elements throws.
                contentStr = (String[]) object;
                stage = new UIListStage(perStage, contentStr[0], this, this, this, this);
                stage.setStageType(10);
                stage.setLayout(8);
                stage.setRightKeyName("返回");
                p = new Paragraph(Stage.getWidth() - 16, contentStr[1], 1, false);
                p.setMoreHeight(false);
                stage.append(p);
                p.setMoreHeight(false);
            }
                break;
            case 11:
                // The index and object are the list id and key. getNoticeList(this, true) then
                // requests the first page.
                stage = new UIListStage(perStage, topStr, index, (String) object, this, this, this, this);
                stage.setStageType(11);
                stage.setLayout(8);
                stage.setLeftKeyName("上一页");
                stage.setLeftSecondKeyName("下一页");
                stage.setRightKeyName("返回");
                ((UIListStage) stage).getNoticeList(this, true);
                break;



            case 13:
                // Only when payForChannel is 2 does the recharge center get a third tab, so tab
                // positions differ between the two layouts.
                if (payForChannel == 2) {
                    stage = new UITabListStage(perStage, "充值中心", new String[] {"充值卡" , "酷币", "奖励说明"}, this, this, this, this);
                } else {
                    stage = new UITabListStage(perStage, "充值中心", new String[] {"充值卡充值", "奖励说明"}, this, this, this, this);
                }
                // Type 13 skips changeKey, because initStage sets the soft keys for each recharge
                // tab itself.
                stage.setStageType(13);
                stage.setLayout(9);
                stage.setRightKeyName("返回");
                initStage(stage);
                break;
            case 14:{
                stage = new UIListStage(perStage, "我的拜师贴", 0, null, this, this, this, this);
                stage.setStageType(14);
                stage.setLayout(8);
                stage.setRightKeyName("返回");
                stage.setMiddleKeyName("编辑");
                stage.setLeftKeyName("清除");
                // clearItem empties the stage built from a null source before the post text is
                // added.
                stage.clearItem();

                // A null object shows the grey placeholder "<无>" instead of the post text.
                if(object == null){
                    p = new Paragraph(Stage.getWidth() - 16, "[c=999999]<无>[/c]", 1, false);
                }else{
                    p = new Paragraph(Stage.getWidth() - 16, (String) object, 1, false);
                }
                p.setMoreHeight(false);
                stage.append(p);
            }
                break;
            case 15:{
                stage = new UIListStage(perStage, "我的招徒贴", 0, null, this, this, this, this);
                stage.setStageType(15);
                stage.setLayout(8);
                stage.setRightKeyName("返回");
                stage.setMiddleKeyName("编辑");
                stage.setLeftKeyName("清除");
                // The post stage is built empty from a null source, so clearing before appending
                // leaves the paragraph as the only item.
                stage.clearItem();

                if(object == null){
                    p = new Paragraph(Stage.getWidth() - 16, "[c=999999]<无>[/c]", 1, false);
                }else{
                    p = new Paragraph(Stage.getWidth() - 16, (String) object, 1, false);
                }
                p.setMoreHeight(false);
                stage.append(p);
            }
                break;
            case 16:
                // The two tabs map onto positionList[0] and positionList[1] by index.
                stage = new UITabListStage(perStage, "本地寻路", new String[] {"居民", "常用"}, this, this, this, this);
                stage.setStageType(16);
                stage.setLayout(5);
                stage.setMiddleKeyName("寻路");
                stage.setRightKeyName("返回");

                // The middle key starts pathfinding to the selected point.
                initStage(stage);
                break;

            // 17: deposit, 18: withdrawal; object holds the bank balance {gold, silver}
            case 17:
            case 18:{
                int[] t;
                // A null balance shows 0 gold and 0 silver rather than failing; a non-null object
                // must be an int array of at least two elements.
                if (object == null) {
                    t = new int[2];
                } else {
                    t = (int[]) object;
                }
                stage = new UIListStage(perStage, type == 17 ? "存款" : "取款", 0, null, this, this, this, this);
                stage.setStageType(type);
                stage.setLayout(8);
                stage.setLeftKeyName("确定");
                stage.setRightKeyName("返回");
                // Both input fields start at "0". The gold field is appended first and the silver
                // field second, so code that reads them back by position depends on this order.
                stage.append(new InputItem(type == 17 ? "存入金子" : "取出金子", String.valueOf(0), 8, 1, false, Stage.getWidth() - 16));
                stage.append(new InputItem(type == 17 ? "存入银子" : "取出银子", String.valueOf(0), 8, 1, false, Stage.getWidth() - 16));
                stage.append(new SeparatorItem(2, 0, Stage.getWidth()));
                stage.append(new SeparatorItem(1, 4, Stage.getWidth() - 9 - 3));
                p = new Paragraph(Stage.getWidth() - 16, "钱庄存款数：", 1, false);
                p.setMoreHeight(false);
                stage.append(p);
                // Gold is shown first, then silver, from t[0] and t[1].
                p = new Paragraph(Stage.getWidth() - 16, "[i=3]r/z.hf[/i][n=9]" + t[0] + "[/n]  [i=3]r/y.hf[/i][n=9]" + t[1] + "[/n]", 1, false);
                p.setMoreHeight(false);
                stage.append(p);
                stage.append(new SeparatorItem(0, 4, Stage.getWidth() - 9 - 3));
                p = new Paragraph(Stage.getWidth() - 16, "随身现金数：", 1, false);
                p.setMoreHeight(false);
                stage.append(p);
                // The cash on hand is read from the player sprite when the stage is built and is
                // not refreshed while the stage is open.
                p = new Paragraph(Stage.getWidth() - 16, "[i=3]r/z.hf[/i][n=9]" + WorldStage.getMySprite().getGold() + "[/n]  [i=3]r/y.hf[/i][n=9]" + WorldStage.getMySprite().getSilver() + "[/n]", 1, false);
                p.setMoreHeight(false);
                stage.append(p);
            }

                break;

            case 100:{
                // Element 0 is the title and every later element becomes a paragraph. For example,
                // {title, a, b} gives paragraph a, a separator, then paragraph b.
                contentStr = (String[]) object;
                stage = new UIListStage(perStage, contentStr[0], this, this, this, this);
                stage.setStageType(100);
                stage.setLayout(8);
                stage.setRightKeyName("退出活动");
                for(i = 1; i < contentStr.length; i++){
                    // Widths here come from the stage's base width, not Stage.getWidth() as in the
                    // other cases.
                    p = new Paragraph(stage.getBaseWidth() - 16, contentStr[i], 1, false);
                    stage.append(p);
                    p.setMoreHeight(false);
                    // A separator is added only between paragraphs, never after the last one.
                    if(i != contentStr.length - 1){
                        stage.append(new SeparatorItem(1, 6, stage.getBaseWidth() - 12));
                    }
                }
                break;
            }

        }

        // canvasControlListener is static and never set in this class, so it must be assigned
        // before any stage change.
        canvasControlListener.setCurrentStage(stage);
    }

	/*
	 * Game-wide controller: implements the listener interfaces and fills each stage's items from the
	 * player sprite and the static lists below.
	 */
	
	/**
	 * Rebuilds the item list of a stage from scratch, chosen by stage type and then by tab index;
	 * stage types other than 1, 2, 13 and 16 are left empty after clearItem.
	 */
	public void initStage(BaseStage stage) {
		// Every rebuild starts from an empty stage, so items never pile up across tab changes or
		// replies.
		stage.clearItem();
		switch (stage.getStageType()) {
		case 1:
			// 角色信息界面
			switch (stage.getTabIndex()) {
			case 0:
				// 基本信息
				stage.append(new RealHeadItem(WorldStage.getMySprite()
						.getRealHeadId()));
				// The name line is yellow and shows the player's own id in brackets.
				String nameStr = "[c=ffff00]" + WorldStage.getMySprite().getName() + "[ID:"
						+ WorldStage.getMyId() + "][/c]";
				stage.append(new Paragraph(twoPartW, nameStr, 1, false));
				stage.append(new SeparatorItem(2, 0, Stage.getWidth()));
				// Role type and level go inside the [l] tag, and hp, max hp, mp and max mp inside
				// the [p] tag, each value followed by a comma.
				String infoStr = "[l]" + WorldStage.getMySprite().getRoletype()
						+ ","
						+ WorldStage.getMySprite().getLvl()
						+ ",[/l][p]"
						+ WorldStage.getMySprite().getHp()
						+ ","
						+ WorldStage.getMySprite().getHp_max()
						+ ","
						+ WorldStage.getMySprite().getMp()
						+ ","
						+ WorldStage.getMySprite().getMp_max()+",[/p]";
				stage.append(new Paragraph(twoPartW, infoStr, 1, false));
				stage.append(new SeparatorItem(2, 0, Stage.getWidth()));
				String moneyStr = "[i=3]r/z.hf[/i][n=9]"
						+ WorldStage.getMySprite().getGold()
						+ "[/n][i=3]r/y.hf[/i][n=9]"
						+ WorldStage.getMySprite().getSilver() + "[/n]";
				stage.append(new Paragraph(twoPartW, moneyStr, 1, false));
				stage.append(new SeparatorItem(2, 0, Stage.getWidth()));
				stage.append(new SeparatorItem(1, 4, Stage.getWidth() - 9 - 3));
				// The third argument is the event id that showEventIntr uses for the help text
				// when this row is confirmed. This row uses 0, and the battle tab rows use 4 to 6
				// and 10 to 26.
				stage.append(new TwoPartStringItem("升级需经验",
						String.valueOf(WorldStage.getMySprite().getLastExp()),
						0, twoPartW));
				// An effect of 0 shows as 0%; any other value is shown as 100 plus its excess over
				// 100, so 130 gives (100+30)%.
				stage.append(new TwoPartStringItem("升级效率",
						WorldStage.getMySprite().getEffect() == 0 ? "0%" : ("(100+"
								+ String.valueOf(WorldStage.getMySprite()
										.getEffect() - 100) + ")%"),
						1, twoPartW));
				// Event id 2 shows the activity help text from Resources.
				stage.append(new TwoPartStringItem("活力值",
						String.valueOf(WorldStage.getMySprite().getHuoyuedu()),
						2, twoPartW));
				// getFightState() indexes fightState directly and must be 0, 1 or 2, or an
				// ArrayIndexOutOfBoundsException is thrown.
				stage.append(new TwoPartStringItem("状态[体力值]",
						fightState[WorldStage.getMySprite().getFightState()]
								+ "[" + WorldStage.getMySprite().getBodyNum()+ "]",
						3, twoPartW));
				// The backpack-duration row is shown only while the expiry time is still in the
				// future; once it has passed the row is left out, so later rows shift up.
				if (WorldStage.getMySprite().getMoreWeightTime() > System
						.currentTimeMillis()) {
					// Whole hours remaining, truncated; for example 90,000,000 ms left gives 25
					// hours.
					int hour = (int) ((WorldStage.getMySprite()
							.getMoreWeightTime() - System.currentTimeMillis()) / 3600000);
					String showTime;
					if(hour>0){
						// Only more than 24 hours is split into days and hours: 25 hours shows as
						// 1天1时, while exactly 24 shows as 24时.
						if(hour>24){
							showTime = hour/24 +"天"+hour%24 +"时";
						}else{
							showTime = hour + "时";
						}
					}else{
						// Under one hour the remainder is shown in whole minutes, truncated, so
						// anything below 60,000 ms shows as 0分.
						showTime = String
								.valueOf((WorldStage.getMySprite()
										.getMoreWeightTime() - System
										.currentTimeMillis()) / 60000)
								+ "分";
					}
					
					stage.append(new TwoPartStringItem("背包时效", showTime,
							27, twoPartW));
				}
				stage.append(new TwoPartStringItem("当月杀人数",
						String.valueOf(WorldStage.getMySprite().getKillNum())
								+"人",
						7, twoPartW));
				// getBuildingLevel() is used as an index into buildingLevel and must lie within
				// that array.
				stage.append(new TwoPartStringItem("房产",
						GameLogic.buildingLevel[WorldStage.getMySprite()
								.getBuildingLevel()],
						8, twoPartW));
				// Event id 9 shows how the home place is used.
				stage.append(new TwoPartStringItem("居住地",
						WorldStage.getMySprite().getHomeplace(),
						9, twoPartW));
				// Moves the focus to the nearest selectable item below.
				stage.findNearestNeighborDown();
				break;
			// The battle tab lists attack, defence and speed with event ids 4 to 6, then
			// percentage rates and resistances with ids 10 to 26, which are the ids showEventIntr
			// covers.
			case 1:
				// 属性
				stage.append(new TwoPartStringItem("攻击", String
						.valueOf(WorldStage.getMySprite().getAp()),
						4, twoPartW));
				stage.append(new TwoPartStringItem("防御", String
						.valueOf(WorldStage.getMySprite().getDf()),
						5, twoPartW));
				stage.append(new TwoPartStringItem("速度", String
						.valueOf(WorldStage.getMySprite().getSp()),
						6, twoPartW));
				stage.append(new TwoPartStringItem("命中率", String
						.valueOf(WorldStage.getMySprite().getR_mz())+"%",
						10, twoPartW));
				stage.append(new TwoPartStringItem("暴击率", String
						.valueOf(WorldStage.getMySprite().getR_bj())+"%",
						11, twoPartW));
				stage.append(new TwoPartStringItem("反击率", String
						.valueOf(WorldStage.getMySprite().getR_fj())+"%",
						12, twoPartW));
				stage.append(new TwoPartStringItem("致命率", String
						.valueOf(WorldStage.getMySprite().getR_zm())+"%",
						13, twoPartW));
				stage.append(new TwoPartStringItem("法暴率", String
						.valueOf(WorldStage.getMySprite().getR_mf())+"%",
						14, twoPartW));
				
				stage.append(new TwoPartStringItem("反震率", String
						.valueOf(WorldStage.getMySprite().getR_fz())+"%",
						15, twoPartW));
				stage.append(new TwoPartStringItem("躲避率", String
						.valueOf(WorldStage.getMySprite().getR_hb())+"%",
						16, twoPartW));
				stage.append(new TwoPartStringItem("连击率", String
						.valueOf(WorldStage.getMySprite().getR_lj())+"%",
						17, twoPartW));
				stage.append(new TwoPartStringItem("抗物理", String
						.valueOf(WorldStage.getMySprite().getK_wl())+"%",
						18, twoPartW));
				stage.append(new TwoPartStringItem("抗玄击", String
						.valueOf(WorldStage.getMySprite().getK_xj())+"%",
						19, twoPartW));
				stage.append(new TwoPartStringItem("抗围困", String
						.valueOf(WorldStage.getMySprite().getK_wei())+"%",
						20, twoPartW));
				stage.append(new TwoPartStringItem("抗扰乱", String
						.valueOf(WorldStage.getMySprite().getK_luan())+"%",
						21, twoPartW));
				stage.append(new TwoPartStringItem("抗封锁", String
						.valueOf(WorldStage.getMySprite().getK_suo())+"%",
						22, twoPartW));
				stage.append(new TwoPartStringItem("抗风沙", String
						.valueOf(WorldStage.getMySprite().getK_sha())+"%",
						23, twoPartW));
				stage.append(new TwoPartStringItem("抗妖火", String
						.valueOf(WorldStage.getMySprite().getK_yao())+"%",
						24, twoPartW));
				stage.append(new TwoPartStringItem("抗落雷", String
						.valueOf(WorldStage.getMySprite().getK_ll())+"%",
						25, twoPartW));
				stage.append(new TwoPartStringItem("抗毒术", String
						.valueOf(WorldStage.getMySprite().getK_du())+"%",
						26, twoPartW));
				break;
			case 2:
				// 配点
				String attStr;
				// Until the reset has been used, the caption notes how many early levels can be
				// redistributed, capped at 20: level 35 shows 20, level 12 shows 12.
				if (!WorldStage.getMySprite().isResetPoint()) {
					attStr = "当前属性点" + "(可重置前"
							+ Math.min(WorldStage.getMySprite().getLvl(), 20)
							+ "级配点)";
				} else {
					attStr = "当前属性点";
				}
				// The tab 2 rows use the constructor without an event id, so confirming them opens
				// the point stage instead of a help text.
				stage.append(new TwoPartStringItem(attStr,
						String.valueOf(WorldStage.getMySprite().getAttpoint()),
						twoPartW, true));
				stage.append(new TwoPartStringItem("体质点", String
						.valueOf(WorldStage.getMySprite().getHp_p()), twoPartW,
						true));
				stage.append(new TwoPartStringItem("智力点", String
						.valueOf(WorldStage.getMySprite().getMp_p()), twoPartW,
						true));
				stage.append(new TwoPartStringItem("力量点", String
						.valueOf(WorldStage.getMySprite().getAp_p()), twoPartW,
						true));
				stage.append(new TwoPartStringItem("敏捷点", String
						.valueOf(WorldStage.getMySprite().getSp_p()), twoPartW,
						true));
				break;
			}
			break;
		case 2:
			// 朋友列表显示界面
			for (int i = 0; i < GameLogic.snsPlayerList[stage.getTabIndex()]
					.size(); i++) {
				// Each entry is shown through its toString, numbered from 1.
				Object object = GameLogic.snsPlayerList[stage.getTabIndex()]
						.elementAt(i);
				StringBuffer sb = new StringBuffer();
				sb.append(" [c=ccb204]");
				sb.append(i + 1);
				sb.append(".");
				sb.append("[/c]");
				sb.append(object.toString());
				// List rows use the Paragraph constructor without a width argument.
				Paragraph paragraph = new Paragraph(sb.toString(),
						1, true);
				stage.append(paragraph);
			}

			break;
		case 13:
			// 充值
			if (GameLogic.payForChannel == 2) {
				if (stage.getTabIndex() == 0) {
					StringBuffer sb = new StringBuffer();
					sb.append("充值角色：[c=ffff00]");
					sb.append(WorldStage.getMySprite().getName());
					sb.append("[/c] ID:[c=ffff00]");
					sb.append(WorldStage.getMyId());
					sb.append("[/c]");

					StringBuffer sb1 = new StringBuffer();
					// The card amounts listed here are fixed text, and the amount options
					// themselves come from payDTypeStr.
					sb1.append("充值明细：100元充[i=3]r/z.hf[/i][n=9]10000[/n]，");
					sb1.append("50元充[i=3]r/z.hf[/i][n=9]5000[/n]，");
					sb1.append("30元充[i=3]r/z.hf[/i][n=9]3000[/n]");
					sb1.append(StringUtils.strret);
					sb1.append(" [c=00ff00]说明：[/c]");
					sb1.append(StringUtils.strret);
					sb1.append(" [c=00ff00]1.请选择与卡面额相符的金额充值，实到金额最终以卡面额为准[/c]");
					sb1.append(StringUtils.strret);
					sb1.append(" [c=00ff00]2.适用范围:全国通用充值卡,暂不支持地方卡[/c]");
					sb1.append(StringUtils.strret);
					sb1.append(" [c=00ff00]3.充值客服电话:4000000000[/c]");

					stage.append(new Paragraph(stage.getBaseWidth() - 16, sb
							.toString(), 1, false));
					// The card type and amount fields start at the first channel and the first
					// amount of that channel, so payDChannelName and payDTypeStr[0] must be filled
					// before this tab is built.
					stage.append(new InputItem("充值卡类型",
							payDChannelName[0], stage.getBaseWidth() - 16));
					stage.append(new InputItem("充值卡面额",
							payDTypeStr[0][0], stage.getBaseWidth() - 16));
					stage.append(new InputItem("充值卡序列号",
							null, 20, 0, false, stage.getBaseWidth()
									- 16));
					stage.append(new InputItem("充值卡密码", null,
							20, 0, false,
							stage.getBaseWidth() - 16));
					stage.append(new Paragraph(stage.getBaseWidth() - 16, sb1
							.toString(), 1, false));
					stage.findNearestNeighborDown();
					stage.setLeftKeyName("提交");
					stage.setMiddleKeyName("编辑");
				} else if (stage.getTabIndex() == 1) {
					// The coin balance is requested only once per GameLogic instance; later visits
					// reuse baiduKuNum, which may be stale until a reply updates it.
					if (!isGetKuNum) {
						isGetKuNum = true;
						canvasControlListener.showAlert(new Alert("获取酷币余额中，请稍候",
								1, this));
						// Request 10090 carries the access token; the alert shown just before
						// keeps the user waiting until the reply arrives.
						getRequestListener().sendContent(
								10090,
								GameLogic.baiduAccessToken);
					}
					// The balance text uses the value held right now, so it shows 0 or an old
					// figure until the stage is rebuilt after the reply.
					StringBuffer sb = new StringBuffer(); // 提示语
					sb.append("您拥有 [c=ffff00]");
					// baiduKuNum is kept in hundredths of a coin, so 250 shows as 2.5.
					sb.append(GameLogic.baiduKuNum / 100.0f);
					sb.append("[/c] 酷币");
					stage.append(new Paragraph(stage.getBaseWidth() - 16, sb
							.toString(), 1, false));
					// The exchange count field. stageKeyPressed and the confirm alert both read it
					// as item 1.
					stage.append(new InputItem("兑换酷币数", null,
							10, 1, false,
							stage.getBaseWidth() - 16));
					StringBuffer sb1 = new StringBuffer();
					sb1.append("充值明细：1酷币充[i=3]r/z.hf[/i][n=9]100[/n]");
					sb1.append(StringUtils.strret);
					sb1.append(" [c=00ff00]说明：[/c]");
					sb1.append(StringUtils.strret);
					sb1.append(" [c=00ff00]1.酷币是百度多酷统一的货币名称[/c]");
					sb1.append(StringUtils.strret);
					sb1
							.append(" [c=00ff00]2.获得酷币后可在百度多酷平台购买正版小说、时尚手机铃声、绿色软件等[/c]");
					sb1.append(StringUtils.strret);
					sb1
							.append(" [c=00ff00]3.请登陆 duokoo.baidu.com/game，查看更多游戏、充值酷币[/c]");
					stage.append(new Paragraph(stage.getBaseWidth() - 16, sb1
							.toString(), 1, false));
				} else if (stage.getTabIndex() == 2) {
					// The reward text comes from Resources under the key payReward.
					Paragraph paragraph = new Paragraph(
							stage.getBaseWidth() - 16, Resources
									.getText("payReward"),
							1, false);
					stage.append(paragraph);
					// The rewards tab has nothing to submit or edit, so both soft key labels are
					// cleared.
					stage.setLeftKeyName(null);
					stage.setMiddleKeyName(null);
				}
			} else {
				if (stage.getTabIndex() == 0) {
					StringBuffer sb = new StringBuffer();
					sb.append("充值角色：[c=ffff00]");
					sb.append(WorldStage.getMySprite().getName());
					sb.append("[/c] ID:[c=ffff00]");
					sb.append(WorldStage.getMyId());
					sb.append("[/c]");

					StringBuffer sb1 = new StringBuffer();
					sb1.append("充值明细：100元充[i=3]r/z.hf[/i][n=9]10000[/n]，");
					sb1.append("50元充[i=3]r/z.hf[/i][n=9]5000[/n]，");
					sb1.append("30元充[i=3]r/z.hf[/i][n=9]3000[/n]");
					Paragraph paragraph = new Paragraph(
							stage.getBaseWidth() - 16, sb.toString(),
							1, false);
					// In this branch the two paragraphs are built with setMoreHeight(false),
					// unlike the channel 2 layout.
					paragraph.setMoreHeight(false);
					stage.append(paragraph);
					stage.append(new InputItem("充值卡类型",
							payDChannelName[0], stage.getBaseWidth() - 16));
					stage.append(new InputItem("充值卡面额",
							payDTypeStr[0][0], stage.getBaseWidth() - 16));
					stage.append(new InputItem("充值卡序列号",
							null, 20, 0, false, stage.getBaseWidth()
									- 16));
					stage.append(new InputItem("充值卡密码", null,
							20, 0, false,
							stage.getBaseWidth() - 16));
					Paragraph paragraph1 = new Paragraph(
							stage.getBaseWidth() - 16, sb1.toString(),
							1, false);
					paragraph1.setMoreHeight(false);
					stage.append(paragraph1);
					stage.findNearestNeighborDown();
					// Only the left key is set here; the middle key label is neither set nor
					// cleared in this branch.
					stage.setLeftKeyName("提交");
				} else if (stage.getTabIndex() == 1) {
					Paragraph paragraph = new Paragraph(stage.getBaseWidth()
							- 16, Resources.getText("payReward"),
							1, false);
					stage.append(paragraph);
					stage.setLeftKeyName(null);
					stage.setMiddleKeyName(null);
				}
			}
			break;
		case 16:
			// 传送点显示
			for (int i = 0; i < GameLogic.positionList[stage.getTabIndex()]
					.size(); i++) {
				// Each point shows its name and its zoom-divided coordinates, numbered from 1.
				Position position = (Position) GameLogic.positionList[stage
						.getTabIndex()].elementAt(i);
				StringBuffer pS = new StringBuffer();
				pS.append("[c=ccb204]");
				pS.append(i + 1);
				pS.append(".");
				pS.append("[/c]");
				pS.append(position.getPositionName());
				pS
						.append("[");
				pS.append("[c=ffff00]");
				// Stored coordinates are divided by the map zoom to give the shown values; with a
				// zoom of 2, x 240 shows as 120. Integer division drops any remainder.
				pS.append(position.getPositionX() / MyLayer.getZoom());
				pS.append(".");
				pS.append(position.getPositionY() / MyLayer.getZoom());
				pS.append("[/c]");
				
				pS.append("]");
				stage.append(new Paragraph(pS.toString(),
						1, true));
			}

			// Tab 1 also lists the teleport points after a separator, numbered again from 1 and
			// shown by name only, with no coordinates.
			if (stage.getTabIndex() == 1) {
				stage.append(new SeparatorItem(1, 6, stage
						.getBaseWidth() - 12));
				for (int i = 0; i < GameLogic.placePositionList.size(); i++) {
					Position position = (Position) GameLogic.placePositionList
							.elementAt(i);
					StringBuffer pS = new StringBuffer();
					pS.append("[c=ccb204]");
					pS.append(i + 1);
					pS.append(".");
					pS.append("[/c]");
					pS.append(position.getPositionName());
					stage.append(new Paragraph(pS.toString(),
							1, true));
				}
			}
			break;
		}
	}

	/*
	 * 游戏逻辑类
	 */
  /**
   * 修改键
   */
  private void changeKey(BaseStage baseStage) {
    switch (baseStage.getStageType()) { //修改键位
      case 1:
        // On the point tab the left key appears only before a reset. The other tabs get an
        // explanation key instead.
        if (baseStage.getTabIndex() == 2) {
          if (!WorldStage.getMySprite().isResetPoint()) {
            baseStage.setLeftKeyName("手动分配");
          } else {
            baseStage.setLeftKeyName(null);
          }
          // Matches the rule in stageKeyPressed: below level 21 without a reset, the middle key is
          // hidden because there is nothing to allocate by hand.
          if (WorldStage.getMySprite().getLvl() < 21 && !WorldStage.getMySprite().isResetPoint()) {
            baseStage.setMiddleKeyName(null);
          } else {
            baseStage.setMiddleKeyName("加点");
          }
        } else {
          baseStage.setMiddleKeyName("说明");
          baseStage.setLeftKeyName(null);
        }
        baseStage.setRightKeyName("返回");
        break;
      case 2:
        baseStage.setLeftKeyName(null);
        // snsPlayerList must have a non-null entry for every tab index, because this call does not
        // check for null the way stageKeyPressed does.
        if (snsPlayerList[baseStage.getTabIndex()].size() == 0) { // 如果列表为空
          baseStage.setMiddleKeyName(null);
        } else {
          baseStage.setMiddleKeyName("操作");
        }
        baseStage.setRightKeyName("返回");
        break;
      default:
        break;
    }
  }
  /**
   * 窗口按键事件
   */
  private void stageKeyPressed(BaseStage baseStage, int keyCode, int keyAction) {
    Alert alert;
    switch (baseStage.getStageType()) {
      case 1:
        // The stage handles the key first, so any tab change has already happened when the items
        // are rebuilt.
        baseStage.stageKeyPressed(keyCode, keyAction);
        if (keyAction == 2 || keyAction == 5) {
          initStage(baseStage);
          changeKey(baseStage);
        } else if (keyAction == 8 || keyAction == 11) {
          if (baseStage.getTabIndex() == 2) { // 属性页
            // Manual point assignment is allowed only above level 20 or after a reset, the same
            // condition changeKey uses to show the "加点" key.
            if (WorldStage.getMySprite().getLvl() > 20 || WorldStage.getMySprite().isResetPoint()) {
              int opSelectIndex = 0;
              if (baseStage.getCurrentSelectIndex() > 0) {
                // The attribute stage index is one less than the list index, since row 0 here is
                // not an attribute; rows 0 and 1 both map to attribute 0.
                opSelectIndex = baseStage.getCurrentSelectIndex() - 1;
              }
              AttributeConfigStage attributeConfigStage = new AttributeConfigStage(baseStage, opSelectIndex, WorldStage.getMySprite(), false);
              canvasControlListener.setCurrentStage(attributeConfigStage);
            }
          } else if (baseStage.getCurrentItem() instanceof TwoPartStringItem) {
            // A confirm on a two-part row shows that row's help text from showEventIntr.
            alert = new Alert(showEventIntr(((TwoPartStringItem) baseStage.getCurrentItem()).getEventId()), 11, this);
            canvasControlListener.showAlert(alert);
          }
        } else if ((keyCode == Stage.getLeftKey() || keyAction == 9) && baseStage.getTabIndex() == 2
            && !WorldStage.getMySprite().isResetPoint()) { //手动分配
          // Below level 20 the prompt explains that automatic allocation will be switched off; at
          // 20 or above it only offers to reset the points given before level 20.
          if (WorldStage.getMySprite().getLvl() < 20) {
            Alert confirmAlert = new Alert("是否取消20级以前属性点自动分配功能？" + StringUtils.strret
              + "取消后将重置到" + WorldStage.getMySprite().getLvl() + "级为您自动分配的属性点数，并切换到每级手动分配属性点模式。",
              19, this);
            canvasControlListener.showAlert(confirmAlert);
          } else {
            alert = new Alert("是否重置20级以前为您自动分配的属性点数？", 19, this);
            canvasControlListener.showAlert(alert);
          }
        }
        break;
      case 2:
        if ((keyAction == 8 || keyAction == 11) && !baseStage.isShowMenu()) {
          // A missing or empty friend list leaves nothing to select, so the confirm key does
          // nothing and the stage does not get the key.
          if (snsPlayerList[baseStage.getTabIndex()] == null || snsPlayerList[baseStage.getTabIndex()].size() == 0) {
            break;
          }
          // The selected row indexes the same list that the current tab shows.
          Player sPlayer = (Player) snsPlayerList[baseStage.getTabIndex()].elementAt(baseStage.getCurrentSelectIndex());
          // Ids 1001 and 1002 are fixed entries in the list rather than real friends: one opens a
          // message to kfPlayer, the other opens the friend search. Both return before the stage
          // handles the key.
          if (sPlayer.getId() == 1001) {
            eventSendPersonalMessage(baseStage, kfPlayer, false);
            break;
          } else if (sPlayer.getId() == 1002) {//查找好友
            // The friend search stage uses list id 88.
            Stage opStage = new OpStage(baseStage, "搜索好友 [输入昵称或ID]", 88, null, 0, 8, null);
            canvasControlListener.setCurrentStage(opStage);
            break;
          } else { // 其他好友
            initMenu(baseStage, sPlayer);
          }
        }
        // A confirm key on a normal friend builds its menu first, and then the key reaches the
        // stage here.
        baseStage.stageKeyPressed(keyCode, keyAction);
        // Key bindings and content are rebuilt only on a tab change with no menu open, so an open
        // menu keeps its current keys.
        if (!baseStage.isShowMenu() && (keyAction == 2 || keyAction == 5)) {
          changeKey(baseStage);
          initStage(baseStage);
        }
        break;
      case 10:
        baseStage.stageKeyPressed(keyCode, keyAction);
        break;
      case 11:
        if (keyAction == 10) {
          UIListStage list = (UIListStage) baseStage;
          list.getNoticeList(this, true);
        } else if (keyAction == 9) {
          UIListStage list = (UIListStage) baseStage;
          list.getNoticeList(this, false);
        } else {
          baseStage.stageKeyPressed(keyCode, keyAction);
        }
        break;
      case 13:
        if (baseStage.isShowMenu()) {
          baseStage.stageKeyPressed(keyCode, keyAction);
          // While a menu is open, every key goes to the menu and none of the form handling below
          // runs.
          return;
        }
        if (keyAction == 2 || keyAction == 5) {
          // A tab change rebuilds the form, which drops anything typed on the old tab.
          baseStage.stageKeyPressed(keyCode, keyAction);
          initStage(baseStage);
        } else if (keyAction == 1 || keyAction == 6) {
          baseStage.stageKeyPressed(keyCode, keyAction);
        } else {
          // Items on tab 0 follow initStage's order: 0 the heading, 1 card type, 2 amount, 3
          // serial, 4 password. The checks below read them by these positions.
          if (baseStage.getTabIndex() == 0) {
            if (keyCode == Stage.getLeftKey() || keyAction == 9) { //提交
              if (((InputItem) baseStage.getItem(3)).getInputText() == null || ((InputItem) baseStage.getItem(3)).getInputText().equals("")) {
                canvasControlListener.showAlert(new Alert("请输入卡号", 11, this));
                return;
              }
              // checkInput returns true for any non-digit, so a serial containing a letter is
              // refused.
              if (checkInput(((InputItem) baseStage.getItem(3)).getInputText())) {
                canvasControlListener.showAlert(new Alert("输入的卡号不正确，请重新输入", 11, this));
                return;
              }
              if (((InputItem) baseStage.getItem(4)).getInputText() == null || ((InputItem) baseStage.getItem(4)).getInputText().equals("")) {
                canvasControlListener.showAlert(new Alert("请输入卡密码", 11, this));
                return;
              }
              if (checkInput(((InputItem) baseStage.getItem(4)).getInputText())) {
                canvasControlListener.showAlert(new Alert("输入的卡密码不正确，请重新输入", 11, this));
                return;
              }
              // getPayDType returns 0 when the chosen channel and card type do not match, and 0 is
              // treated as an invalid choice, so it must never be a real type code.
              int num = getPayDType(((InputItem) baseStage.getItem(1)).getInputText(), ((InputItem) baseStage.getItem(2)).getInputText());
              if (num == 0) {
                canvasControlListener.showAlert(new Alert("您选择的充值卡类型不正确，请重新选择", 11, this));
                return;
              }
              // For example, card type 联通充值卡 with amount 50元 sends 50 as the amount field and 1
              // from payValue as the channel code.
              canvasControlListener.showAlert(new Alert("充值卡信息提交中，请稍候", 1, this));
              // The card number, password, card type, channel code, payment channel and access
              // token are joined with the "`B1!" separator in this fixed order, so the receiving
              // side depends on this field order.
              getRequestListener().sendContent(918, ((InputItem) baseStage.getItem(3)).getInputText() + "`B1!"
                + ((InputItem) baseStage.getItem(4)).getInputText() + "`B1!" + num
                + "`B1!" + payForChannel + "`B1!" + getChannelType(((InputItem) baseStage.getItem(1)).getInputText()) + "`B1!" + baiduAccessToken);
            } else if (keyAction == 8 || keyAction == 11) {
              if (baseStage.getCurrentSelectIndex() == 1) { // 选择支付渠道
                // Channel 2 has its own list of payment channels; every other value uses the
                // default list.
                if (payForChannel == 2) {
                  baseStage.appendMidMenu(payBaiduChannelName);
                } else {
                  baseStage.appendMidMenu(payDChannelName);
                }
                // The menu is attached before the stage gets the key, so the same key opens it.
                baseStage.stageKeyPressed(keyCode, keyAction);
              } else if (baseStage.getCurrentSelectIndex() == 2) { // 选择该渠道的支付方式
                // The payment types offered depend on the channel already picked in item 1, so the
                // channel must be chosen before item 2 makes sense.
                baseStage.appendMidMenu(payDTypeStr[getChannelIndex(((InputItem) baseStage.getItem(1)).getInputText())]);
                baseStage.stageKeyPressed(keyCode, keyAction);
              } else {
                // On other rows the item takes the key, so it can edit its own text.
                baseStage.getCurrentItem().itemKeyPressed(keyCode, keyAction);
              }
            }
          } else if (payForChannel == 2 && baseStage.getTabIndex() == 1) { // 百度酷币页
            if (keyCode == Stage.getLeftKey()) {
              if (((InputItem) baseStage.getItem(1)).getInputText() == null || ((InputItem) baseStage.getItem(1)).getInputText().equals("")) {
                canvasControlListener.showAlert(new Alert("请输入要兑换的酷币数量", 11, this));
                return;
              }
              // Parsed with Tools.getInt. Zero or a negative count is refused.
              int num = Tools.getInt(((InputItem) baseStage.getItem(1)).getInputText());
              if (num <= 0) {
                canvasControlListener.showAlert(new Alert("输入的酷币数量有误，请重新输入", 11, this));
                return;
              }
              // baiduKuNum is held in units of one hundredth of a ku coin, so the spendable amount
              // is baiduKuNum/100 whole coins; with baiduKuNum = 350, up to 3 coins can be
              // exchanged.
              if (num > baiduKuNum/100) {
                canvasControlListener.showAlert(new Alert("您没有足够的酷币可以兑换，请访问duokoo.baidu.com/game进行酷币充值", 11, this));
                return;
              }
              // The exchange rate shown is 1 ku coin to 100 of the in-game currency, so entering 3
              // displays 300; the actual request is sent only after this type-19 confirmation
              // alert is answered.
              canvasControlListener.showAlert(new Alert("您将用[c=ffff00]"+num+"酷币[/c]兑换[i=3]r/z.hf[/i][n=9]"+num*100+"[/n]" + StringUtils.strret + "确定兑换么？", 19, this));
            } else if (keyAction == 8) {
              baseStage.getCurrentItem().itemKeyPressed(keyCode, keyAction);
            }
          }
          // The back key is checked after the tab handling, so it returns to the previous stage
          // from any tab, including after a validation alert was shown.
          if (keyCode == Stage.getRightKey() || keyAction == 12) {
            canvasControlListener.setCurrentStage(baseStage.getPerStage());
          }
        }
        break;
      case 14:
      case 15:
        if (keyAction == 8 || keyAction == 11) {
          // The entered text comes back through setText, which sends it with 752 for type 14 or
          // 753 for type 15.
          MainMidlet.canvas.showLocalInput("输入帖子内容", null, 0, 100, this, false);
        } else {
          if (keyCode == Stage.getLeftKey() || keyAction == 9) {
            canvasControlListener.showAlert(new Alert("已发送删除请求", 1, this));
            // Stage type 14 sends request 760 and type 15 sends 761; the list is replaced with a
            // "<无>" placeholder right away instead of waiting for the reply.
            getRequestListener().sendContent(baseStage.getStageType() == 14 ? 760 : 761, "0");
            baseStage.clearItem();
            baseStage.append(new Paragraph(Stage.getWidth() - 16, "[c=999999]<无>[/c]", 1, false));
          }
          // The stage still gets the key after the delete handling.
          baseStage.stageKeyPressed(keyCode, keyAction);
        }
        break;
      case 16:
        if (keyAction == 8 || keyAction == 11) {
          Position position;
          if (baseStage.getTabIndex() == 1) {
            // An empty tab-1 list with the first row selected has no entry to act on, so the key
            // is ignored rather than falling through to the place list lookup.
            if (positionList[1].size() == 0 && baseStage.getCurrentSelectIndex() == 0) {
              break;
            }
            if (baseStage.getCurrentSelectIndex() > positionList[1].size() - 1) {
              // On tab 1 the list shows positionList[1] first, then one extra row, then
              // placePositionList, which is why the offset subtracts size() + 1; with 2 saved
              // positions, selection 3 maps to placePositionList element 0.
              position = (Position) placePositionList.elementAt(baseStage.getCurrentSelectIndex() - positionList[1].size() - 1);
              // A target on the current map is pathed locally at once; a target on another map
              // needs route data from the server (request 168), so the alert stays up until that
              // reply.
              if (position.getPositionMapId() == WorldStage.map.getId()) {
                canvasControlListener.showAlert(new Alert("获取路径信息中", 11, this));
                WorldStage.doPathFind(position.getPositionX(), position.getPositionY());
                worldStage.checkPointerSprite(position.getPositionX(), position.getPositionY());
                canvasControlListener.hideAlert();
              } else {
                canvasControlListener.showAlert(new Alert("获取路径信息中", 11, this));
                getRequestListener().sendContent(168, position.getPositionMapId() + "`B1!" + position.getPositionX() + "`B1!" + position.getPositionY());
              }
              // Both branches return to the parent stage.
              canvasControlListener.setCurrentStage(baseStage.getPerStage());
              break;
            }
          }
          if (positionList[baseStage.getTabIndex()] == null || positionList[baseStage.getTabIndex()].size() == 0) {
            break;
          }
          // On tab 0, and on tab 1 within positionList[1], the selected row indexes the list
          // directly.
          position = (Position) positionList[baseStage.getTabIndex()].elementAt(baseStage.getCurrentSelectIndex());
          // Pathfinding starts at once, and the pointer sprite marks the target.
          WorldStage.doPathFind(position.getPositionX(), position.getPositionY());
          worldStage.checkPointerSprite(position.getPositionX(), position.getPositionY());
          canvasControlListener.setCurrentStage(baseStage.getPerStage());
        }
        // The key still reaches the stage after any pathfinding, and a tab change rebuilds the
        // list.
        baseStage.stageKeyPressed(keyCode, keyAction);
        if (keyAction == 2 || keyAction == 5) {
          initStage(baseStage);
        }
        break;
      case 17:
        baseStage.stageKeyPressed(keyCode, keyAction);
        if (keyAction == 8 || keyAction == 11) {
          if (baseStage.getCurrentSelectIndex() == 0) {
            // A field whose currency is zero is not opened for input, so nothing can be typed into
            // it.
            if (WorldStage.getMySprite().getGold() == 0) {
              canvasControlListener.showAlert(new Alert("您身上无金子", 11, this));
              break;
            }
            ((InputItem) baseStage.getItem(0)).itemKeyPressed(keyCode, keyAction);
          } else if (baseStage.getCurrentSelectIndex() == 1) {
            if (WorldStage.getMySprite().getSilver() == 0) {
              canvasControlListener.showAlert(new Alert("您身上无银两", 11, this));
              break;
            }
            ((InputItem) baseStage.getItem(1)).itemKeyPressed(keyCode, keyAction);
          }
        } else if (keyCode == Stage.getLeftKey() || keyAction == 9) {
          // The amounts are parsed only to check them against what the sprite carries; the raw
          // input text is what is sent with request 550.
          long goldNum = Tools.getInt(((InputItem) baseStage.getItem(0)).getInputText());
          long silverNum = Tools.getInt(((InputItem) baseStage.getItem(1)).getInputText());
          // When the request is over the amount carried, the field is lowered to the most that can
          // be stored and nothing is sent, so the player has to confirm again.
          if (goldNum > WorldStage.getMySprite().getGold()) {
            canvasControlListener.showAlert(new Alert("现金(金)不足", 11, this));
            goldNum = WorldStage.getMySprite().getGold();
            ((InputItem) baseStage.getItem(0)).setText(String.valueOf(goldNum));
            break;
          }
          if (silverNum > WorldStage.getMySprite().getSilver()) {
            canvasControlListener.showAlert(new Alert("现金(银)不足", 11, this));
            silverNum = WorldStage.getMySprite().getSilver();
            ((InputItem) baseStage.getItem(1)).setText(String.valueOf(silverNum));
            break;
          }
          canvasControlListener.showAlert(new Alert("正在存储中", 1, this));
          // Sent as the gold text, the separator and the silver text.
          getRequestListener().sendContent(550, String.valueOf(((InputItem) baseStage.getItem(0)).getInputText()) + "`B1!" + ((InputItem) baseStage.getItem(1)).getInputText());
        }
        break;
      case 18:
        // Withdrawal passes the typed text on with request 552 without comparing it to the bank
        // balance here.
        baseStage.stageKeyPressed(keyCode, keyAction);
        if (keyAction == 8 || keyAction == 11) {
          if (baseStage.getCurrentSelectIndex() == 0) {
            ((InputItem) baseStage.getItem(0)).itemKeyPressed(keyCode, keyAction);
          } else if (baseStage.getCurrentSelectIndex() == 1) {
            ((InputItem) baseStage.getItem(1)).itemKeyPressed(keyCode, keyAction);
          }
        } else if (keyCode == Stage.getLeftKey() || keyAction == 9) {
          canvasControlListener.showAlert(new Alert("正在提取中", 1, this));
          getRequestListener().sendContent(552, String.valueOf(((InputItem) baseStage.getItem(0)).getInputText()) + "`B1!" + ((InputItem) baseStage.getItem(1)).getInputText());
        }
        break;
      case 100:
        if (keyCode == Stage.getRightKey() || keyAction == 12) {
          if (FunctionStage.deadToBack == null) {
            canvasControlListener.setCurrentStage(baseStage.getPerStage());
          } else {
            // deadToBack holds '#'-separated records, and the second record holds '|'-separated
            // fields: field 2 is the payload for request 102 and field 3 is the return target
            // given to WaitStage. Both str[1] and arr[3] must exist for this to work.
            String[] str = StringUtils.split(FunctionStage.deadToBack.toString(), "#");
            if (str.length > 0) {
              String[] arr = StringUtils.split(str[1], "|");
              getRequestListener().insertContent(102, arr[2]);
              WaitStage waitStage = new WaitStage(worldStage);
              waitStage.setBackToWorld(Tools.getInt(arr[3]));
              canvasControlListener.setCurrentStage(waitStage);
              // Map state is cleared only after the wait stage is installed, so the world is not
              // drawn with half-cleared data in between.
              clearForChangeMap();
            }
          }
        }
        break;
      default:
        break;
    }
  }
  /**
   * 鼠标事件
   */
  private int stagePointerPressed(BaseStage baseStage, int x, int y) {
    int flag = -1;
    int index;
    int pointEvent;
    switch (baseStage.getStageType()) {
      case 1:
        index = baseStage.getTabIndex();
        pointEvent = baseStage.stagePointerPressed(x, y);
        // Content is rebuilt only when a tap actually changed the tab; pointEvent 4 is handled as
        // a confirm key by sending a fake action 8.
        if (pointEvent == 2 && index != baseStage.getTabIndex()) {
          initStage(baseStage);
          changeKey(baseStage);
        } else if (pointEvent == 4) {
          // Tap event 4 is handled as a confirm key, with keyCode 0 and action 8.
          stageKeyPressed(baseStage, 0, 8);
        }
        break;
      case 2:
        // An open menu takes the tap, and -1 tells the caller the tap is handled and nothing else
        // needs to happen.
        if (baseStage.isShowMenu()) {
          baseStage.stagePointerPressed(x, y);
          return -1;
        }
        index = baseStage.getTabIndex();
        pointEvent = baseStage.stagePointerPressed(x, y);
        if (pointEvent == 2 && index != baseStage.getTabIndex()) {
          initStage(baseStage);
          changeKey(baseStage);
        } else if (pointEvent == 4) {
          stageKeyPressed(baseStage, 0, 8);
        }
        break;
      case 10:
        // Stage type 10 returns its own result to the caller.
        flag = baseStage.stagePointerPressed(x, y);
        break;
      case 11:
        baseStage.stagePointerPressed(x, y);
        break;
      case 13:
      case 16:
        if (baseStage.isShowMenu()) {
          baseStage.stagePointerPressed(x, y);
          return -1;
        }
        index = baseStage.getTabIndex();
        pointEvent = baseStage.stagePointerPressed(x, y);
        if (pointEvent == 2 && index != baseStage.getTabIndex()) {
          initStage(baseStage);
        } else if (pointEvent == 4) {
          stageKeyPressed(baseStage, 0, 8);
        }
        break;
      case 17:
      case 18:
        // Only tap event 4 matters here; it confirms the same way the key handler's action 8 does.
        if (baseStage.stagePointerPressed(x, y) == 4) {
          stageKeyPressed(baseStage, 0, 8);
        }
        break;
      case 100:
        flag = baseStage.stagePointerPressed(x, y);
        break;
      default:
        break;
    }
    // Only types 10 and 100 return the stage's own result; every other type returns -1.
    return flag;
  }

	
	private void stageAlertSoftKeyAction(BaseStage startStage, int alertType, int keyCode, int keyAction) {
		//alert确认事件
		switch(startStage.getStageType()) {
		case 1:
			// A confirm on the attribute stage sends request 8008, and the 8008 reply rebuilds the
			// stage in doStageEvent.
			if(alertType == 19 && (keyCode == Stage.getLeftKey() || keyAction == 9)) {
				canvasControlListener.showAlert(new Alert("提交请求中，请稍候", 1, this));
				getRequestListener().sendContent(8008, "0");
			}
			break;
		case 2:
			// Confirmation is accepted from either the left soft key or key action 9; other keys
			// on the alert do nothing here.
			if(alertType == 19 && (keyCode == Stage.getLeftKey() || keyAction == 9)) {
				// opAlertState 1 is set only by the "删除[5000两]" menu entry; any other confirm on
				// this stage is treated as cancelling a relationship. It is reset to 0 after the
				// delete request is sent and when a relation cancel is chosen.
				if(this.opAlertState == 1) {
					// The tab index selects which list in snsPlayerList is shown and the selected
					// row indexes into it, so both must still match the list the alert was raised
					// from.
					Player player = (Player)snsPlayerList[startStage.getTabIndex()].elementAt(startStage.getCurrentSelectIndex());
					canvasControlListener.showAlert(new Alert("删除这个仇人中，请稍候", 0, this));
					// Request 1506 carries only the enemy's id.
					getRequestListener().sendContent(1506, String.valueOf(player.getId()));
					this.opAlertState = 0;
				} else {
					Player player = (Player)snsPlayerList[startStage.getTabIndex()].elementAt(startStage.getCurrentSelectIndex());
					// Later tests override earlier ones. Relation 110 matches 100 and then 10, so
					// cancelType ends as 3; with no flag set it stays 0.
					int cancelType = 0;
					// Relation is tested with decimal masks (1000, 100, 10, 1), so a match depends
					// on those exact bit patterns of the int, not on decimal digits.
					if((player.getRelation() & 1000) == 1000) {
						cancelType = 1;
					}
					if((player.getRelation() & 100) == 100) {
						cancelType = 2;
					}
					if((player.getRelation() & 10) == 10) {
						cancelType = 3;
					}
					if((player.getRelation() & 1) == 1) {
						cancelType = 4;
					}
					// With forCancel, getRelationShip gives the first label among master,
					// apprentice and friend, and that label is used in the alert text.
					canvasControlListener.showAlert(new Alert("解除" + getRelationShip(player.getRelation(), player.getSex(), true, false) + "关系中", 1, this));
					// Request 89 carries the cancel type and the player id.
					getRequestListener().sendContent(89, cancelType + "`B1!" + player.getId());
				}
			}
			break;
		case 13:
			// Only the left key confirms here; key action 9 is not accepted.
			if(alertType == 19 && keyCode == Stage.getLeftKey()) {
				// The amount comes from input item 1 as typed; it is sent together with the stored
				// access token, so the token must be set before this stage can confirm.
				int baiduNum = Tools.getInt(((InputItem)startStage.getItem(1)).getInputText());
				canvasControlListener.showAlert(new Alert("酷币兑换金砖中，请稍等", 1, this));
				// Request 10091 carries the typed coin count and baiduAccessToken.
				getRequestListener().sendContent(10091, baiduNum + "`B1!" + baiduAccessToken);
			}
			break;
		}
	}

	private void stageMenuButtonAction(BaseStage startStage, String comText) {
		//菜单选择事件
		switch(startStage.getStageType()) {
		case 2:
			{
				// Menu actions use the row selected when the menu opened, in the list of the
				// current tab.
				Player player = (Player)snsPlayerList[startStage.getTabIndex()].elementAt(startStage.getCurrentSelectIndex());
				if(comText.equals("查看资料")) {
					eventShowPlayerDetail(startStage, player, this);
				} else if(comText.equals("私聊")) {
					// Order of checks sets the cancel type: a later bit test overrides an earlier
					// one, so if several relation flags are set the lowest one (1) wins and yields
					// 4; with none set the request carries 0.
					eventSendPersonalMessage(startStage, player, false);
				} else if(comText.equals("发邮包")) {
					eventSendMail(startStage, player);
				} else if(comText.equals("切磋")) {
					// The duel ask stores the id and opens the stake input, and setText then sends
					// the request.
					eventSendFightAsk(player.getId(), this);
				} else if(comText.equals("寻找")) {
					//此类地图中不能使用寻找功能
					if(WorldStage.map.getType() == 5) {
						canvasControlListener.showAlert(new Alert("无法在该场景使用此寻找好友功能！", 11, this));
					} else {
						// If the player's sprite is already in the current area, a local path is
						// used; otherwise the route is requested from the server. Either way the
						// stage returns to its parent.
						PlayerSprite sprite = (PlayerSprite)WorldStage.areaPlayerSprites.get(String.valueOf(player.getId()));
						if(sprite == null) {
							canvasControlListener.showAlert(new Alert("获取寻找对方路线中", 11, this));
							// Request 782 asks the server for the route to the friend.
							getRequestListener().sendContent(782, String.valueOf(player.getId()));
						} else {
							WorldStage.doPathFind(sprite.getX(), sprite.getY());
						}
						canvasControlListener.setCurrentStage(startStage.getPerStage());
					}
				} else if(comText.startsWith("解除")) {
					this.opAlertState = 0;
					canvasControlListener.showAlert(new Alert("确认要解除" + getRelationShip(player.getRelation(), player.getSex(), true, false) + "关系么？", 19, this));
				} else if(comText.equals("加为好友")) {
					eventAddFriend(player.getId(), this);
				} else if(comText.equals("邀请入队")) {
					canvasControlListener.showAlert(new Alert("已向对方发送组队邀请，等待他的回复。", 25, this));
					// Request 6009 carries only the invited player's id.
					getRequestListener().sendContent(6009, String.valueOf(player.getId()));
				} else if(comText.equals("收他为徒")) {
					// Level limit for taking a disciple; the menu entry itself only appears when
					// canBeSon is "1" and the player is below our own level.
					if(player.getLevel() > 50) {
						canvasControlListener.showAlert(new Alert("对方已经超过50级，无法收他为徒。", 25, this));
					} else {
						canvasControlListener.showAlert(new Alert("已向对方发送收徒邀请，等待他的回复。", 25, this));
						getRequestListener().sendContent(756, String.valueOf(player.getId()));
					}
				} else if(comText.equals("PK记录")) {
					ListStage listStage = new ListStage(startStage, "PK记录", 6161, null, true);
					canvasControlListener.setCurrentStage(listStage);
				} else if(comText.equals("删除[5000两]")) {
					this.opAlertState = 1;
					canvasControlListener.showAlert(new Alert("确认要删除这个仇人么？", 19, this));
				}
			}
			break;
		case 13:
			// Choosing a channel fills item 1 and resets item 2 to that channel's first type; any
			// other text is taken as a type for item 2.
			if(this.isChannel(comText)) {
				((InputItem)startStage.getItem(1)).setText(comText);
				((InputItem)startStage.getItem(2)).setText(this.payDTypeStr[this.getChannelIndex(comText)][0]);
			} else {
				((InputItem)startStage.getItem(2)).setText(comText);
			}
			break;
		}
	}
	
	private boolean isChannel(String channelStr) {
		for(int i=0; i<this.payDChannelName.length; i++) {
			// Only payDChannelName is checked. The names in payBaiduChannelName are contained in
			// it.
			if(channelStr.equals(this.payDChannelName[i])) {
				return true;
			}
		}
		return false;
	}

	private void doStageEvent(BaseStage startStage, int command, Object obj) {
		//命令处理
		switch(startStage.getStageType()) {
		case 1:
			// These replies refresh the whole attribute stage and its keys, and hide the waiting
			// alert.
			if(command == 305 || command == 213 || command == 304 || command == 308 || command == 309 || command == 301 || command == 8008) {
				this.initStage(startStage);
				this.changeKey(startStage);
				canvasControlListener.hideAlert();
			}
			break;
		case 2:
			// Replies 77 and 78 rebuild the social list and its keys.
			if(command == 77 || command == 78) {
				this.changeKey(startStage);
				this.initStage(startStage);
			}
			break;
		case 11:
			if(command == 30001) {
				// Alerts of type 11 are left open so a message raised by the user's own action is
				// not hidden by the reply.
				if(canvasControlListener.getShowAlertType() != 11) {
					canvasControlListener.hideAlert();
				}
				if(obj == null) {
					// With no content a grey placeholder paragraph is shown instead; the paragraph
					// width leaves 16 pixels of margin.
					Paragraph paragraph = new Paragraph(Stage.getWidth() - 16, "[c=999999]<暂无内容>[/c]", 1, false);
					startStage.append(paragraph);
					paragraph.setMoreHeight(false);
				} else {
					Paragraph paragraph = new Paragraph(Stage.getWidth() - 16, (String)obj, 1, false);
					startStage.append(paragraph);
					paragraph.setMoreHeight(false);
				}
			}
			break;
		case 13:
			if(command == 10090) {
				// The reply text is parsed as an int, and the coin tab is rebuilt so the new
				// balance shows.
				baiduKuNum = Tools.getInt((String)obj);
				this.initStage(startStage);
				// A type 11 alert stays open, as with the other replies.
				if(canvasControlListener.getShowAlertType() != 11) {
					canvasControlListener.hideAlert();
				}
			}
			break;
		case 14:
		case 15:
			// Replies 754 and 755 replace the post stage's content and hide the alert.
			if(command == 754 || command == 755) {
				String showStr = null;
				if(obj == null) {
					showStr = "[c=999999]<无>[/c]";
				} else {
					showStr = (String)obj;
					// The server text "无" is replaced by the same grey placeholder as a null
					// reply.
					if(showStr.equals("无")) {
						showStr = "[c=999999]<无>[/c]";
					}
				}
				startStage.clearItem();
				// The width leaves a 16 pixel margin, as when the stage was built.
				startStage.append(new Paragraph(Stage.getWidth() - 16, showStr, 1, false));
				canvasControlListener.hideAlert();
			}
			break;
		case 17:
		case 18:
			if(command == 559) {
				// Without data both bank values default to 0.
				int[] bankIn = new int[2];
				if(obj != null) {
					bankIn = (int[])obj;
				}
				// The bank stage is rebuilt with the new balance through repeatPaper, so it
				// replaces the old stage instead of stacking on it.
				repeatPaper(startStage.getStageType(), null, 0, bankIn);
				if(canvasControlListener.getShowAlertType() != 11) {
					canvasControlListener.hideAlert();
				}
			}
			break;
		}
	}
	
	private void initMenu(BaseStage startStage, Object obj) {
		//菜单初始化
		Vector menuV = new Vector(5,4);
		boolean canBeSon = false;
		switch(startStage.getStageType()) {
		case 2:
			{
				Player player = (Player)obj;
				// cancelStr is the same label that the cancel alert uses later.
				String cancelStr = getRelationShip(player.getRelation(), player.getSex(), true, false);
				if(player.getDescByKey("canBeSon") != null && player.getDescByKey("canBeSon").equals("1")) {
					canBeSon = true;
				}
				// Tabs 0 and 1 get the relation menu. The recent contact and enemy tabs get the
				// stranger menu.
				if(startStage.getTabIndex() == 0 || startStage.getTabIndex() == 1) {
					// Team invite needs us as leader, fewer than 5 members, and a level gap of at
					// most 10; e.g. level 30 may invite levels 20 to 40.
					if(isTeamLead == true && teamMemberList.size() < 5 && Math.abs(WorldStage.getMySprite().getLvl() - player.getLevel()) <= 10) {
						menuV.addElement("邀请入队");
					}
					// A disciple offer needs a free slot, a player level below ours and the
					// canBeSon flag.
					if(isCanAcceptDisciple() == true && player.getLevel() < WorldStage.getMySprite().getLvl()) {
						if(canBeSon == true) {
							menuV.addElement("收他为徒");
						}
					}
					menuV.addElement("私聊");
					menuV.addElement("发邮包");
					menuV.addElement("查看资料");
					// The duel entry is left out on type 5 maps, matching the ranking menus.
					if(WorldStage.map.getType() != 5) {
						menuV.addElement("切磋");
					}

					// Only online players can be searched for.
					if(player.getOnline() != 0) {
						menuV.addElement("寻找");
					}
					// Relations carrying flag 10000 cannot be cancelled from this menu.
					if((player.getRelation() & 10000) != 10000) {
						menuV.addElement("解除" + cancelStr + "关系");
					}
				} else {
					menuV.addElement("查看资料");
					menuV.addElement("私聊");
					// The add-friend entry is offered only to players not already in lists 0 or 1.
					if(!isFriend(player.getId())) {
						menuV.addElement("加为好友");
					}
					menuV.addElement("发邮包");
					if(WorldStage.map.getType() != 5) {
						menuV.addElement("切磋");
					}
					// Tab 3 holds the enemy list, which alone gets the PK record and paid delete
					// entries.
					if(startStage.getTabIndex() == 3) {
						menuV.addElement("PK记录");
						menuV.addElement("删除[5000两]");
					}
				}
			}
			break;
		}
		// The vector order becomes the menu order.
		String[] midMenu = StringUtils.vectorToString(menuV);
		startStage.appendMidMenu(midMenu);
	}
	
	/**
	 * Returns true when the string holds any non-digit character, so false means digits only,
	 * including for an empty string.
	 */
	private boolean checkInput(String str) {
		// Works on a char copy of the string. A null string throws.
		char[] chars = str.toCharArray();
		for(int i=0; i<chars.length; i++) {
			if(chars[i] < '0' || chars[i] > '9') {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Unknown names map to 0 in this and the following lookups.
	 */
	private int getPayType(String str) {
		// For example, "50元充值卡" gives 50.
		for(int i=0; i<payTypeStr.length; i++) {
			if(str.equals(payTypeStr[i])) {
				return payCount[i];
			}
		}
		return 0;
	}
	
	private int getPayDType(String channel, String str) {
		// The channel is looked up on every step, and an unknown channel uses row 0. For example,
		// 联通充值卡 with 50元 gives 50, while a label not in the row gives 0.
		for(int i=0; i<payDTypeStr[this.getChannelIndex(channel)].length; i++) {
			if(str.equals(payDTypeStr[this.getChannelIndex(channel)][i])) {
				return payDCount[this.getChannelIndex(channel)][i];
			}
		}
		return 0;
	}
	
	private int getChannelType(String str) {
		for(int i=0; i<payDChannelName.length; i++) {
			if(str.equals(payDChannelName[i])) {
				// For example, 电信充值卡 returns 4.
				return payValue[i];
			}
		}
		return 0;
	}
	
	private int getChannelIndex(String str) {
		for(int i=0; i<payDChannelName.length; i++) {
			if(str.equals(payDChannelName[i])) {
				return i;
			}
		}
		// An unknown channel name falls back to index 0, so the first channel's data is used
		// instead of failing.
		return 0;
	}

	public void reload() {
		//单独更新每个界面
		BaseStage currentStage = (BaseStage)canvasControlListener.getCurrentStage();
		if(currentStage != null) {
			switch(currentStage.getStageType()) {
			case 1:
				this.initStage(currentStage);
				break;
			case 2:
				this.initStage(currentStage);
				break;
			}
		}
	}

	/**
	 * Returns the help text for an event.
	 *
	 * @param eventId
	 *             The id of the event to describe.
	 * @return Details about the event, or an empty string for an unknown id.
	 */
	private String showEventIntr(int eventId) {
		String event = "";

		// Ids outside 0..27 fall through to the default and return the empty string.
		switch (eventId) {

			case 0: {
				// A remaining experience of -1 means the player must change class before
				// levelling, so no experience count is shown.
				if (WorldStage.getMySprite().getLastExp() == -1) {
					event = "需要转职";
				} else {
					StringBuffer msg = new StringBuffer();

					msg.append("还差");
					msg.append(WorldStage.getMySprite().getLastExp());
					msg.append("点经验升到");

					// The target level shown is the current level plus 1.
					msg.append(WorldStage.getMySprite().getLvl() + 1);
					msg.append("级").append(StringUtils.strret);

					msg.append("无法从低于自身5级以上的怪身上获得大量经验");

					event = msg.toString();
				}
				break;
			}

			case 1: {
				StringBuffer m = new StringBuffer();

				// Bonus labels in the order of getEffectValue's entries.
				String[] s = {"活力值", "体力值", "配偶", "师徒",
						"军团", "结拜"};

				if (WorldStage.getMySprite().getEffect() == 0) {
					m.append("额外 [n=30]0[/n] 加成效果:");
				}else {
					// A non-zero effect is shown minus 100, so an effect of 115 displays as 15;
					// zero is shown as 0 rather than -100.
					m.append("额外 [n=30]" + (WorldStage.getMySprite().getEffect() - 100) + "[/n] 加成效果:");
				}
				m.append(StringUtils.strret);

				// Indexes getEffectValue() by position in the label array, so that array needs at
				// least six entries in this order.
				for (int i = 0; i < s.length; i++) {
					m.append(s[i]).append("加成").append("  [n=30]").append(WorldStage.getMySprite().getEffectValue()[i]).append("[/n]").append(StringUtils.strret);
				}
				// The speed-up line reuses index 1 of getEffectValue(), the same value shown above
				// as the stamina bonus, so both rows always print the same number.
				m.append("副将升级效率").append("  [n=30]").append(WorldStage.getMySprite().getEffectValue()[1]).append("[/n]");

				event = m.toString();
				break;
			}

			case 2: {
				// Longer help texts come from Resources by key.
				event = Resources.getText("huoyueIntr");
				break;
			}

			case 3: {
				event = Resources.getText("tiliIntr");
				break;
			}

			case 4: {
				event = "攻击数值决定了您物理攻击的效果";
				break;
			}

			case 5: {
				event = "防御数值决定了您防御物理打击的效果";
				break;
			}

			case 6: {
				event = "速度决定了您出手的快慢";
				break;
			}

			case 7: {
				event = "当天杀人数达到3个进入通缉榜";
				break;
			}

			case 8: {
				event = Resources.getText("houseBuyIntr");
				break;
			}

			case 9: {
				event = "使用[c=ffff00]路书[/c]将回到你设定的居住地，可以在[c=00ff00]丫环[/c]处修改你的居住地";
				break;
			}

			case 10: {
				event = "击中对方的几率";
				break;
			}

			case 11: {
				event = "普通攻击中有一定几率触发暴击,额外增加50%的伤害";
				break;
			}

			case 12: {
				event = "被击中时有一定几率触发反击,对对方造成和普通攻击同等的伤害";
				break;
			}

			case 13: {
				event = "普通攻击中有一定几率触发致命攻击,额外增加等同于对方当前血量20%的伤害量";
				break;
			}

			case 14: {
				event = "法术攻击中有一定几率触发法术暴击,额外增加50%法术伤害";
				break;
			}

			case 15: {
				event = "被击中时有一定几率触发伤害反震,使对方受到跟自己同样的伤害量";
				break;
			}

			case 16: {
				event = "普通攻击中有一定几率躲避敌人攻击";
				break;
			}

			case 17: {
				event = "普通攻击中有一定几率对对方造成连击,造成的伤害值每次递减";
				break;
			}

			case 18: {
				event = "减少普通物理攻击和武士舍命一击技能所造成的伤害";
				break;
			}

			case 19: {
				event = "减少武士力劈华山、排山倒海所造成的伤害";
				break;
			}

			case 20: {
				event = "抵抗文人画地为牢技能命中的几率";
				break;
			}

			case 21: {
				event = "抵抗文人趁火打劫技能命中的几率";
				break;
			}

			case 22: {
				event = "抵抗文人四面楚歌技能命中的几率";
				break;
			}

			case 23: {
				event = "减少异人呼风唤雨技能所造成的伤害";
				break;
			}

			case 24: {
				event = "减少异人妖火燎原技能所造成的伤害";
				break;
			}

			case 25: {
				event = "减少异人五雷轰顶技能所造成的伤害";
				break;
			}

			case 26: {
				event = "减少异人巫蛊极毒技能所造成的效果";
				break;
			}

			case 27: {
				event = "使用背包后将在10天内增加100的负重上限";
				break;
			}

			default: {
				break;
			}
		}
		return event;
	}

	/**
	 * pointer pressed on warn menu.
	 */
	@Override
	public void alertPointerPressed(int x, int y) {
	}

	class DoExit extends Thread {

		/**
		 * Matches the 6000 ms countdown shown in the exit alert.
		 */
		private long waitTime = 6000L;		//等待时间（毫秒）

		/**
		 * Set when the thread object is created, so the wait counts from the exit confirmation.
		 */
		private long startTime = System.currentTimeMillis();	//线程创建时间

		@Override
		public void run() {
			//等待waitTime毫秒后退出
			while (System.currentTimeMillis() - startTime < waitTime) {
				try {
					// sleep is static and pauses the current thread, which here is this exit
					// thread.
					this.sleep(1000);
				} catch (Exception e) {
					// An interrupted sleep ends the app at once instead of waiting out the delay
					// and opening the exit URL.
					MainMidlet.instance.notifyDestroyed();
				}
			}

			// destroyApp receives the exit URL held by Resources.
			MainMidlet.instance.destroyApp(Resources.getResources().getExitUrl());
		}
	}

}
