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

public class GameLogic implements ErrorListener, AlertSoftKeyListener,
		CanvasEvent, KeyListener, MenuButtonListener, ReloadStageListener,
		TextBoxListener {

	public static final String channelName[] = new String[] { "公共", "军团", "商业",
			"世界", "队伍", "跨区", "战" };

	/** 后台发送短信并提示结果 */
	class SendMessage extends Thread {
		private String phoneNum;
		private String message;

		SendMessage(String _phoneNum, String _message) {
			phoneNum = _phoneNum;
			message = _message;
		}

		public void run() {
			try {
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(phoneNum, null, message, null, null);
				alertMessage("短信已发送");
			} catch (Exception e) {
				alertMessage("短信发送失败");
			}
		}
	}

	public static final int ATTRIBUTE_GROUP = 0xb7;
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
	public static int realHeadW = MyLayer.getZoom() * 46, realHeadH = MyLayer.getZoom() * 60;

	public static String baiduAccessToken;

	public static HashList biaoqingList;
	public static int[] bodyArming;
	public static ShowSprite canReachSprite;
	public static String dataVerifyWaring;

	public static Hashtable funSpriteConfig;
	public static Vector funSpriteConfigChangeList;
	public static Hashtable groupEmenyTable;
	public static HashList cortegeAttackTemp;

	public static CortegeSprite mercenary = null;
	public static boolean hasNewGongGao;
	public static HashList noticePlayerTable;
	public static CortegeSprite npcFightTemp = null;

	public static int[] palyerAttackTemp = new int[4];

	public static int payForChannel = 0;
	/** 百度库币显示 */
	public static int baiduKuNum = 0;

	public static int fightOrderId = 2030;

	public static Paragraph noSectChatP;

	public static final String[] fightState = {"充沛", "正常", "疲劳" };

	public static final String[] mapType = {
		""
		, " [c=00ff00]<新手村>[/c]", " [c=abeb00]<野外场景>[/c]",
			" [c=ff9000]<练功场景>[/c]"
			, ""
			, " [c=ebeb00]<活动场景>[/c]", " [c=00ff00]<主城>[/c]"
			, ""
			, " [c=ebeb00]<挖宝场景>[/c]"};
	public static HashList currentHuoDong = new HashList(1, 1);
	public static int teamState = 0;
	public static HashList teamMemberList = new HashList(5, 4);
	/** 最近组队 */
	public static Vector teamHistroy = new Vector(4, 4);

	public static boolean isTeamLead;

	public static final String chineseNum[] = {"一", "二", "三", "四", "五"};
	public static final String roleTypeName[] = {"武士", "文人", "异人"};
	public static final String sexStr[] = {"女", "男"};
	public static final String buildingLevel[] = {"(暂无)", "草庐(一级)",
		"瓦房(二级)", "宅院(三级)", "庄院(四级)", "府第(五级)"};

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

	public static WorldStage worldStage;
	public static Player kfPlayer;
	public static final int kfId = 1001;
	public static Player mtPlayer;
	public static final int mtId = 1002;
	public static final String part[] = new String[] { "头盔", "武器", "铠甲", "项饰",
			"护腕", "战靴" };

	public static HashList pointList;
	public static final String[] actionName = new String[] { "s", "w", "att",
			"hurt", "qc", "ht", "act", "ready", "bs" };
	public static HashList myHorseSpriteTable;
	public static HashList myCortegeSpriteTable;
	public static HashList myArmingObject;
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
	public static final int[] showPersonNum = new int[] { 5, 10, 15, 20 };
	public static final String horseRes[] = {"gn1_3_h", "gn1_3_b", "gn1_3"};
	public static String[] menuStr2 = new String[] { "玩家排行", "军团排行",
			"副将排行", "抗性排行" };
	public static String[] menuStr21 = new String[] { "高手", "富豪", "恶人",
			"赌鬼", "美女" };
	public static String[] menuStr22 = new String[] { "人数", "活力", "声望" };
	public static String[] rightMenuStr = { "常用功能", "本地寻路", "组队频道", "全局地图" };
	public static HashList placePositionList;
	public static final int perPageNum = 10;
	public static Vector systemNotice;
	public static Hashtable personalChatTable;
	public static final int channelToRight = 4;
	public static HashList taskList;
	public static HashList taskKillRecord;
	public static HashList positionList[];

	public static HashList[] snsPlayerList;

	public static Vector worldChat[];

	public static final int jarType = 11;

	public static HashList tempFunSpriteList;

	public static ShowSprite unReachSprite;

	public static ShowSprite[] firghtSprite;

	public static Vector deadSprite;

	public static Cache playerCache;

	public static Hashtable liveSpriteTable;
	
	public static Config config;

	private int opAlertState;
	private static RequestListener requestListener;

	private static long lastChatId;

	private static int fightAskId;

	private static FunctionSprite shiFunSprite;

	public static SimpleChatAlert simpleChatAlert;

	private static CanvasControlListener canvasControlListener;

	public static ShowSprite smallSelectSprite;

	public boolean isChangeAccount;

	public static String newVession;
	public static String updateUrl;
	public static String[] updataStr;

	public static HashList shortIconList = new HashList(4, 4);

	public static ShowSprite topCortegeSprite;
	public static ShowSprite dianjiSprite;
	public static Sect mySect;
	public static ShowSprite zhuanSprite;
	public static ShowSprite yanHuaSprite;

	protected final int tw = 8;

	public GameLogic(CanvasControlListener canvasControlListener) {
		twoPartW = Stage.getWidth() - 3 - 4;
		GameLogic.canvasControlListener = canvasControlListener;
		config = RmsUtils.findConfig();
		Stage stage = new LogoStage(this, true);
		canvasControlListener.setCurrentStage(stage);
		lastChatId = 0;
	}

	public static void addFunSpriteConfig(String key, String value) {
		if (funSpriteConfig.containsKey(key)) {
			funSpriteConfigChangeList.addElement(key);
		}
		funSpriteConfig.put(key, value);
	}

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
	String[] mainMenuStr = new String[] {"财神"};
	String[] menuStr0 = new String[] { "属性", "装备", "物品", "副将", "技能","坐骑","称号","性格","生平" };
	String[] menuStr3 = new String[] { "发邮包", "邮箱", "市场", "摊位", };
	String[] menuStr241 = new String[]{"物","围","乱","封","风","火","雷","毒"};
	String[] menuStr4 = new String[] { "赤壁大战 [周一晚]",
			"幸运王[周二晚]", 
			"斗将 [周三/五晚]", "文曲星 [周四晚]",
			"军团资格赛 [周一~五晚]", "军团决赛 [周六/日晚]", "决斗场 [每日中午]","活动使者"};
	
	String[] menuStr5 = new String[] { "系统信息", "绑定手机号", "修改密码",
			"修改账号", "解除绑定", "表情浏览" };
	String[] baidumenuStr5 = new String[] { "系统信息" };
	String[] menuStr7 = new String[] { "重置坐标", "充值", "客服",
			"游戏设置", "更换角色", "检查更新", "退出游戏" };
	String[] menuStr71 = new String[] { "重置坐标", "充值", "客服",
			"游戏设置", "更换角色", "退出游戏" };
	private final int twoPartW;
	private String[] payTypeStr = new String[] {"100元充值卡","50元充值卡","30元充值卡"};
	private int[] payCount = new int[] {100,50,30};
	private String[] payDChannelName = new String[] { "移动充值卡",
		"联通充值卡", "电信充值卡"};
	private String[] payBaiduChannelName = new String[] { "移动充值卡",
	"联通充值卡"};
	private int[] payValue = new int[] {0,1,4};
	private String[][] payDTypeStr = new String[][]{
			{"100元","50元","30元"},
			{"100元","50元","30元"},
			{"100元","50元"},
			};
	private int[][] payDCount = new int[][]{
			{100,50,30},
			{100,50,30},
			{100,50},
			};
	private boolean isGetKuNum = false;
	private SendMessage sendMessage;
	private boolean sendSMS;

	private void initBiaoQing() {
		// 初始化表情
		biaoqingList = new HashList(biaoqingRes.length, 4);
		for(int i = 0;i < biaoqingRes.length;i++){
			ShowSprite iconSprite = new ShowSprite(18,18);
			iconSprite.initDefault("b/b", "b/" + biaoqingRes[i][1], true);
			biaoqingList.add(biaoqingRes[i][0], iconSprite);
		}
	}

}
