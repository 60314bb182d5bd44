package jallano;

import connect.ResponseListener;
import game.CanvasEvent;
import connect.CommunicationManager;
import game.MyLayer;
import game.Stage;
import jallano.fight.FightLogic;
import jallano.fight.bean.AttackLogs;
import jallano.item.ClockItem;
import jallano.item.Paragraph;
import jallano.item.SellParagraphItem;
import jallano.obj.ActivityInfo;
import jallano.obj.Arming;
import jallano.obj.KillRecord;
import jallano.obj.ListUnit;
import jallano.obj.Mail;
import jallano.obj.Market;
import jallano.obj.Medicine;
import jallano.obj.ObjectSG;
import jallano.obj.Position;
import jallano.obj.Sect;
import jallano.obj.Server;
import jallano.obj.Skill;
import jallano.obj.Stone;
import jallano.obj.Task;
import jallano.obj.TaskNpc;
import jallano.obj.TaskSelect;
import jallano.obj.Title;
import jallano.sprite.AliveBuildingSprite;
import jallano.sprite.CortegeSprite;
import jallano.sprite.Emeny;
import jallano.sprite.FunctionSprite;
import jallano.sprite.GroupSprite;
import jallano.sprite.HorseSprite;
import jallano.sprite.HumanSprite;
import jallano.sprite.NPCSprite;
import jallano.sprite.OpenCortegeSprite;
import jallano.sprite.Player;
import jallano.sprite.PlayerSprite;
import jallano.sprite.RoleSprite;
import jallano.sprite.ShowSprite;
import jallano.stage.BaseStage;
import jallano.stage.FightStage;
import jallano.stage.FunctionStage;
import jallano.stage.PlayerVsPlayerStage;
import jallano.stage.WorldStage;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import main.MainMidlet;
import util.Base64;
import util.Config;
import util.HashList;
import util.Resources;
import util.RmsUtils;
import util.StringUtils;
import util.Tools;

/**
 * Receives server responses as a ResponseListener; holds the GameLogic and CanvasEvent passed to
 * the constructor, and each instance creates its own DataSaveThread.
 */
public class Parser implements ResponseListener {
	
	/**
	 * Separator tokens FGF_1 to FGF_4, FGF_C and FGF_C2 are distinct strings, so each can mark a
	 * different split level.
	 */
	public static final String FGF_1 = "`B1!";
	public static final String FGF_2 = "`B2@";
	public static final String FGF_3 = "`B3#";
	public static final String FGF_4 = "`B4$";
	public static final String FGF_C = "`A5@";
	public static final String FGF_C2 = "`A6|";
	
	private DataSaveThread dataSaveThread = new DataSaveThread();
	
	private final String[] singleStr = { "公", "军", "商", "世","队","跨","战" };
	
	private GameLogic gameLogic;
	//场景事件接收者
	private CanvasEvent canvasEvent;
	
	public Parser(GameLogic gameLogic, CanvasEvent canvasEvent){
		this.gameLogic = gameLogic;
		this.canvasEvent = canvasEvent;
	}

	//解析
	
	/**
	 * Expects records shaped as type`A6|payload and separated by `A5@, for example
	 * `A5@12`A6|abc`A5@9`A6|x, which holds two records: type 12 with payload abc, and type 9 with
	 * payload x.
	 */
	@Override
	public void read(String response) {
		
		// One try block covers the whole loop, so an exception in any record stops the rest of
		// this response from being handled and is swallowed.
		try {
			// 相应
			if (response.indexOf("`A5@") > -1) {

				 // Any empty or single-character piece, such as one before the first separator, is
				 // skipped by the length check below.
				 String[] nrs = StringUtils.split(response, "`A5@");

				for (int i = 0; i < nrs.length; i++) {
					// A piece needs at least a type digit and the field separator, so pieces of
					// length 0 or 1 are skipped.
					if (nrs[i].length() > 1) {
					
					// If the piece has no `A6| separator, index is -1, substring throws, and the
					// catch below abandons the remaining records.
					int index = nrs[i].indexOf("`A6|");
					// The text before the separator must read as an integer type. The switch below
					// matches that value exactly.
					int type = Tools.getInt(nrs[i].substring(0, index));
					
					// The payload is everything after the first `A6|. Any later `A6| stays in the
					// payload for the handler to split.
					String nr = nrs[i]
					.substring(index + "`A6|".length());
					
					
					// Clears the array slot before dispatch, so the split array no longer holds
					// this piece while a possibly long-running handler runs.
					nrs[i] = null;
					switch (type) {
					case 1:
						parser_1(nr);
						break;
					case 2:
						parser_2(nr);
						break;
					case 3:
						parser_3(nr);
						break;
					case 4:
						parser_4(nr);
						break;
					case 5:
						parser_5(nr);
						break;
					case 6:
						parser_6(nr);
						break;
					case 7:
						parser_7(nr);
						break;
//					 只有字符串
					case 8:
						// Handlers that take a type receive the value passed here, which is not
						// always the record's own type. Several cases below pass 1000 instead.
						parserOnlyStr(type, nr);
						break;
					case 9:
						parserOnlyStr(9, nr);			//踢人
						break;
					case 11:
						parser_11(nr);
						break;
					case 12:
						parser_12(nr);
						break;
					case 13:
						parser_13(nr);
						break;
					case 14:
						parser_14(nr);
						break;
					case 15:
						parser_15(nr);
						break;
					case 16:
						parser_16(nr);
						break;
					case 17:
						parser_17(nr);
						break;
					case 18:
						parser_18(nr);
						break;
					case 19:
						parser_19(nr);
						break;
					case 20:
						parser_20(nr);
						break;
					case 21:
						parser_21(nr);
						break;
					case 31:
						parser_31(nr);
						break;
					case 32:
						parser_32(nr);
						break;
					case 70:
						parser_70(nr);
						break;
					case 71:
						parser_71(nr);
						break;
					case 73:
						parser_73(nr);
						break;
					case 77:
						parser_77(nr);
						break;
					case 78:
						parser_78(nr);
						break;
					case 79:
						parser_79(nr);
						break;
					case 82:
						parserOnlyStr(type, nr);
						break;
					case 83:
						parser_83( nr);
						break;
					case 84:						//联盟信息//type long1->联盟id,int2成员数量,string->名称，公告，忍者，图腾1，2
						parserOnlyStr(type, nr);
						break;
					case 85:								//好友
						// Passes 1000 rather than 85, so parserOnlyStr treats this payload the
						// same way as the other records remapped to 1000.
						parserOnlyStr(1000, nr);
						break;
					case 86:						//联盟申请
						parser_86(nr);
						break;
					case 87:
					case 196:
					case 872:
					case 6068:
						// These four record types share one content-list handler under the code
						// 30001, so that handler cannot tell which of them it received.
						parserContentList(30001, nr);
						break;
					case 88:						//添加联盟成员
						parser_88(nr);
						break;
					case 90:						//联盟战信息
						parser_90(nr);
						break;
					case 91:						//修改联盟
						parser_91(nr);
						break;
					case 100:						//通知联盟加成
						parser_100(nr);
						break;
					case 102:						//个人信息
						parser_102(nr);
						break;
					case 105:						//迁城
						parser_105(nr);
						break;
					case 106:						//千人斩名单
						parser_106(nr);
						break;
					case 107:						//千人斩战报
						parser_107(nr);
						break;
					case 110:						//联盟斩不断刷新
						parser_110(nr);
						break;
					case 160:						//斩不断战报
						parser_160(nr);
						break;
					case 162:						//斩不断贡献
						parser_162(nr);
						break;
					case 163:						//军团战
						parser_163(nr);
						break;
					case 165:						//常量
						parser_165(nr);
						break;
					case 166:						//合纵信息
						parser_166(nr);
						break;
					case 168:						//合纵战报
						parser_168(nr);
						break;
					case 169:
						// Remapped to 1000 like type 85.
						parserOnlyStr(1000, nr);
						break;
					case 170:						//月卡，基金信息
						parser_170(nr);
						break;
					case 171:						//基金信息
						parser_171(nr);
						break;
					case 172:						//等级基金
						parser_172(nr);
						break;
					case 173:						//充值信息
						parser_173(nr);
						break;
					case 175:						//常量信息
						parser_175(nr);
						break;
					case 176:						//渠道
						parser_176(nr);
						break;
					case 178:						//闪电战
						parser_178(nr);
						break;
					case 179:						//闪电战战报
						parser_179(nr);
						break;
					case 180:						//合纵信息
						parser_180(nr);
						break;
					case 181:						//合纵战报
						parser_181(nr);
						break;
					case 182:						//合纵信息
						parser_182(nr);
						break;
					case 183:						//合纵战报
						parser_183(nr);
						break;
					case 185:						//新信息
						parser_185(nr);
						break;
					case 190:						//所有占领信息
						parser_190(nr);
						break;
					case 191:						//所有占领哪里信息
						parser_191(nr);
						break;
					case 192:						//所有占领积分信息
						parser_192(nr);
						break;
					case 194:
						parserOnlyStr(type, nr);
						break;
					case 195:
						parserOnlyStr(type, nr);
						break;
					case 197:
						parserOnlyStr(type, nr);
						break;
					case 198:
						parserOnlyStr(type, nr);
						break;
					case 202:
						parser_202(nr);
						break;
					case 203:
						parserOnlyStr(type, nr);
						break;
					case 206:
						parser_206(nr);
						break;
					case 209:
						parser_209(nr);
						break;
					case 211:					//道具排行榜
						parser_211(nr);
						break;
					case 212:					//公会排行榜
						parser_212(nr);
						break;
					case 213:					//异步
						parser_213(nr);
						break;
					case 214:					//道具
						parser_214(nr);
						break;
					case 215:					//礼包
						parser_215(nr);
						break;
					case 216:					//威望,徽章，联盟，福袋
						parser_216(nr);
						break;
					case 217:					//福袋发放信息
						parser_217(nr);
						break;
					case 300:
						parser_300(nr);
						break;
					case 301:
						parser_301(nr);
						break;
					case 302:				//序列号（道具）
						parser_302(nr);
						break;
					case 303:				//英雄属性
						parser_303(nr);
						break;
					case 304:				//道具
						parser_304(nr);
						break;
					case 305:
						parserOnlyStr(type, nr);
						break;
					case 306:				//技能
						parser_306(nr);
						break;
					case 307:				//影子
						parser_307(nr);
						break;
					case 308:				//技能开放
						parser_308(nr);
						break;
					case 309:				//裹挟奖励
						parser_309(nr);
						break;
					case 310:				//地点
						parser_310(nr);
						break;
					case 311:				//卫星
						parser_311(nr);
						break;
					case 312:				//地点详细
						parser_312(nr);
						break;
					case 313:				//战争公告
						parser_313(nr);
						break;
					case 314:				//奖章,配置，随机数据
						parser_314(nr);
						break;
					case 317:				//开放信息
						parser_317(nr);
						break;
					case 318:
						parser_318(nr);
						break;
					case 319:				//任务
						parser_319(nr);
						break;
					case 320:
						parser_320(nr);
						break;
					case 321:
						parserOnlyStr(1000, nr);
						break;
					case 322:
						parserOnlyStr(1000, nr);
						break;
					case 325:				//等级奖励
						parser_325(nr);
						break;
					case 326:
						parser_326(nr);		//天命
						break;
					case 327:				//积分抽奖
						parser_327(nr);		
						break;
					case 328:
						parser_328(nr);		//战法，天赋
						break;
					case 330:
						parser_330(nr);		//荣誉兑换
						break;
					case 331:
						parser_331(nr);		//年兽
						break;
					case 332:
						parser_332(nr);		//宝箱
						break;
					case 333:
						parser_333(nr);		//雷峰塔
						break;
					case 334:
						parserOnlyStr(1000, nr);		//帮派副本4
						break;
					case 335:
						parser_335(nr);		//攻打铜雀台*
						break;
					case 336:
						parser_336(nr);			//神器*
						break;
					case 341:
						parserOnlyStr(type, nr);		//乱世*
						break;
					case 342:
						parserOnlyStr(type, nr);		//赤壁*
						break;
					case 343:
						parser_343(nr);			//后宫*
						break;
					case 344:
						parser_344(nr);			//攻城掠地*
						break;
					case 350:
						parser_350(nr);			//声望
						break;
					case 352:
						parser_352(nr);			//活跃度*
						break;
					case 353:
						parser_353(nr);			//所有数据
						break;
					case 354:
						parser_354(nr);			//增量数据*
						break;
					case 355:
						// Type 355 reuses the type 353 handler, so a change to parser_353 affects
						// both record types.
						parser_353(nr);			//帮派副本部分数据*
						break;
					case 361:
						parserOnlyStr(type, nr);			//年兽活动
						break;
					case 362:
						parserOnlyStr(type, nr);			//宝箱活动
						break;
					case 380:
						parser_380(nr);			//话题
						break;
					case 381:
						parser_381(nr);			//话题详情
						break;
					case 382:
						parser_382(nr);			//活动配置pvp,pve*
						break;
					case 383:
						parser_383(nr);			//pvp信息*
						break;
					case 384:
						parser_384(nr);			//侦查pve信息*
						break;
					case 385:
						parser_385(nr);			//侦查pvp信息*
						break;
					case 386:
						parserOnlyStr(1000, nr);
						break;
					case 387:
						parser_387(nr);			//碾压胜利*
						break;
					case 388:
						parserOnlyStr(1000, nr);			//合服活动
						break;
					case 389:
						parser_389(nr);			//聊天室
						break;
					case 391:
						parser_391(nr);			//众筹
						break;
					case 392:
						parser_392(nr);			//众筹活动
						break;
					case 500:
						parser_500(nr);
						break;
					case 501:
						parser_501(nr);
						break;
					case 502:
						parser_502(nr);
						break;
					case 503:
						parser_503(nr);
						break;
					case 505:
						parser_505(nr);
						break;
					case 510:
						parser_510(nr);
						break;
					case 511:
						parser_511(nr);
						break;
					case 512:
						parser_512(nr);
						break;
					case 515:
						parser_515(nr);
						break;
					case 520:
						parser_520(nr);		//资源判断
						break;
					case 521:
						parser_521(nr);		//资源数据
						break;	
					case 559:
						parser_559(nr);		//攻城前各方初始支援*
						break;
					case 565:
						parser_565(nr);		//皇雄
						break;
					case 567:
						parser_567(nr);		//限时神将
						break;
					case 601:
						parserOnlyStr(1000, nr);		//邀请
						break;
					case 611:
						parserOnlyStr(1000, nr);		//集字
						break;
					case 615:
						parserOnlyStr(1000, nr);		//礼包
						break;
					case 616:
						parserOnlyStr(1000, nr);		//召唤
						break;
					case 621:
						parserOnlyStr(1000, nr);		//VIP
						break;
					case 630:
						parser_630(nr);		//FB活动
						break;
					case 631:
						parserOnlyStr(1000, nr);		//充值返利
						break;
					case 641:
						parserOnlyStr(type, nr);		//七星
						break;
					case 642:
						parserOnlyStr(type, nr);		//全名将
						break;
					case 643:
						parser_643(nr);
						break;
					case 644:
						parserOnlyStr(type, nr);		//黄巾
						break;
					case 645:
						parserOnlyStr(type, nr);		//群雄
						break;
					case 646:
						parserOnlyStr(type, nr);		//全名将
						break;
					case 647:
						parserOnlyStr(type, nr);		//乱世
						break;
					case 650:
						parser_650(nr);		//叫价
						break;
					case 651:
						parserOnlyStr(1000, nr);		//全名将十周年
						break;
					case 654:
						parser_654(nr);		//无双·极致
						break;
					case 665:	
						parser_665(nr);		//虎符*
						break;
					case 666:	
						parser_666(nr);		//虎符*
						break;
					// Types 667 and 668 share one handler and do not pass their type, so the
					// handler cannot tell them apart.
					case 667:
					case 668:
						parser_667(nr);		//攻防Buff
						break;
					case 669:
						parserOnlyStr(type, nr);		
						break;
					case 670:
						parser_670(nr);
						break;
					case 671:
						parserOnlyStr(1000, nr);		//大丰收
						break;
					case 673:
						parserOnlyStr(1000, nr);		//万圣节招将
						break;
					case 674:
						parserOnlyStr(1000, nr);		//万圣节兑换
						break;
					case 675:
						parserOnlyStr(1000, nr);		//刮刮卡
						break;
					case 682:
						parserOnlyStr(1000, nr);		//能量
						break;
					case 683:
						parserOnlyStr(1000, nr);		//复活
						break;
					case 685:
						parser_685(nr);			//灭门
						break;
					case 690:
						parser_690(nr);			//优惠
						break;
					case 691:
						parserOnlyStr(type, nr);			//第一次购买
						break;
					case 692:
						parser_692(nr);			//消费排名
						break;
					case 693:
						parser_693(nr);			//利益最大化
						break;
					case 711:
						parser_711(nr);			//条目活动
						break;
					case 712:
						parser_712(nr);			//合服条目活动
						break;
					case 713:
						parser_713(nr);			//首服冲榜
						break;
					case 714:
						parser_714(nr);			//首服答题
						break;
					case 715:
						parser_715(nr);			//限时神将
						break;
					case 716:
						parser_716(nr);			//限时神将
						break;
					case 750:
						// parser_list gets the real type, 750 or 751, and can branch on it.
						parser_list(type, nr);			//帮派战信息
						break;
					case 751:
						parser_list(type, nr);			//帮派战信息
						break;
					case 754:
						// parser_content likewise gets 754 or 755.
						parser_content(type, nr);			//帮派战战报
						break;
					case 755:
						parser_content(type, nr);			//帮派战战报
						break;
					case 762:
						parser_762(nr);			//宿命
						break;
					case 780:
						parser_780(nr);			//新兵
						break;
					case 781:
						parser_781(nr);			//进度
						break;
					case 800:
						parserOnlyStr(type, nr);			//蟠龙战
						break;
					// Types 801 and 802 share a handler and pass the type as the second argument,
					// unlike most handlers that take it first.
					case 801:
					case 802:
						parser_801(nr,type);			//蟠龙战战报
						break;
					case 803:
						parserOnlyStr(type, nr);			//闪电袭粮
						break;
					case 805:
						parserOnlyStr(type, nr);			//凭谁会盟
						break;
					case 806:
						parserOnlyStr(type, nr);			//将星会显
						break;
					case 807:
						parser_807(nr);			//汜水关战
						break;
					case 808:
						parser_808(nr);			//汜水关战报
						break;
					case 809:
						parser_809(nr);			//守关英雄列表
						break;
					case 811:
						parser_811(nr);			//梁山伯
						break;
					case 860:
						parser_860(nr);			//大富翁
						break;
					case 865:
						parser_865(nr);			//小乔
						break;
					case 870:
						parser_870(nr);			//占星
						break;
					case 871:
						parser_871(nr);			//神魔
						break;
					case 873:
						parserOnlyStr(type, nr);			//充值
						break;
					case 875:
						parser_875(nr);			//限时神将
						break;
					case 880:
						parser_880(nr);			//荣誉
						break;
					case 882:
						parser_882(nr);			//神兵
						break;
					case 883:
						parserStringList(883, nr);			//荣誉
						break;
					case 884:
						parserStringList(884, nr);			//荣誉
						break;
					case 885:
						parser_885(nr);			//率土沙城
						break;
					case 890:
						parser_890(nr);			//烽火戏诸侯
						break;
					case 891:
						parser_891(nr);			//烽火戏诸侯
						break;
					case 900:
						parser_900(nr);
						break;
					case 901:
						parser_901(nr);			//移动商城
						break;
					case 902:
						parser_902(nr);			//移动商城
						break;
					// Types 903 and 6073 are matched here only so they do not fall to the default
					// case. Their payload is discarded.
					case 903:										//战法5
					case 6073:										//战法5
						break;
					case 904:
						parserStringList(904, nr);			//migu话费返礼包
						break;
					case 905:
						parserStringList(905, nr);			//元宝返礼包
						break;
					case 920:		
						parser_920(nr);			//滚服
						break;
					case 923:
						parser_923(nr);
						break;
					case 924:
						parser_924(nr);
						break;
					case 950:
						parser_950(nr);			//三国记录
						break;
					case 951:
						parser_951(nr);			//三国记录信息
						break;
					case 999:
						// Type 999 bypasses the parser methods and forwards the raw payload with
						// event code 999 to canvasEvent.
						canvasEvent.doEvent(999,nr);
						break;
					case 1000:
						parserOnlyStr(type, nr);			//在线礼包发放
						break;
					case 1102:
						parser_1102(nr);
						break;
					case 1103:
						parser_1103(nr);
						break;
					case 1140:
						parser_1140(nr);
						break;
					case 1141:
						parser_1141(nr);
						break;
					case 1146:
						parser_1146(nr);
						break;
					case 1147:
						parser_1147(nr);
						break;
					case 1500:
						parser_1500(nr);
						break;
					case 1501:
						parser_1501(nr);
						break;
					case 1502:
						parser_1502(nr);
						break;
					case 1677:
						parser_1677(nr);
						break;
					case 2000:						//天仙阁信息
						parser_2000(nr);
						break;
					case 2006:						//校验警告
						// Stores the raw payload string as is. A later 2006 record in the same or
						// a later response replaces it.
						GameLogic.dataVerifyWaring=nr;
						break;
					case 2008:						//本服开发信息
						parser_2008(nr);
						break;
					case 2009:						//忍者信息
						parser_2009(nr);
						break;
					case 2010:						//充值提示信息
						parser_2010(nr);
						break;
					case 2012:						//移动计费成功
						parser_2012(nr);
						break;
					case 2013:						//充值活动
						parser_2013(nr);
						break;
					case 2015:						//忍者称号
						parser_2015(nr);
						break;
					case 2016:						//限时挑战
						parser_2016(nr);
						break;
					case 2018:						//巅峰对决
						parser_2018(nr);
						break;
					case 2019:						//巅峰对决信息
						parser_2019(nr);
						break;
					case 2020:						//悬赏
						parser_2020(nr);
						break;
					case 2021:						//限时神将
						parser_2021(nr);
						break;
					case 2022:						//专属神将
						parser_2022(nr);
						break;
					case 2023:						//群魔乱舞
						parser_2023(nr);
						break;
					case 2025:						//聚宝盆
						parser_2025(nr);
						break;
					case 2026:						//能量池
						parser_2026(nr);
						break;
					case 2051:	
					case 2052:	
						parser_2051(nr);
						break;
					case 6000:						//神将通缉
						parser_6000(nr);
						break;
					case 6001:						//神将通缉战报
						parser_6001(nr);
						break;
					case 6002:						//神将通缉挑战成功
						parser_6002(nr);
						break;
					case 6005:						//忍者传信
						parser_6005(nr);
						break;
					case 6006:						//申请指点忍者
						parser_6006(nr);
						break;
					case 6007:						//指点忍者
						parser_6007(nr);
						break;
					case 6008:						//个人排名
						parser_6008(nr);
						break;
					case 6010:						//新成就条目
						parser_6010(nr);
						break;
					case 6012:						//解散排名
						parser_6012(nr);
						break;
					case 6013:
						parser_6013(nr);
						break;
					case 6015:						//斩不断
						parser_6015(nr);
						break;
					case 6050:						//装备
						parser_6050(nr);
						break;
					case 6051:						//图腾
						parser_6051(nr);
						break;
					case 6052:						//竞速
						parser_6052(nr);
						break;
					case 6055:						//情缘
						parser_6055(nr);
						break;
					case 6056:						//闭月
						parser_6056(nr);
						break;
					case 6057:						//芳心
						parser_6057(nr);
						break;
					case 6060:						//天赋
						parser_6060(nr);
						break;
					case 6061:						//图腾高*
						parserOnlyStr(1000, nr);	
						break;
					case 6065:						//团购商品(购买)
						parser_6065(nr);
						break;
					case 6066:						//团购恢复
						parser_6066(nr);
						break;
					case 6067:						//团购领取
						parser_6067(nr);
						break;
					case 6070:						//EDM数据
						parser_6070(nr);
						break;
					case 6072:						//终章
						parser_6072(nr);
						break;
					case 6075:						//限时有礼
						parser_6075(nr);
						break;
					case 6076:						//限时有礼
						parser_6076(nr);
						break;
					case 6077:						//限时有礼
						parser_6077(nr);
						break;
					case 6078:						//战法组合*
						parser_6078(nr);
						break;
					case 6079:						//搜地图
						parser_6079(nr);
						break;
					case 6080:						//massDraw九宫格抽奖
						parser_6080(nr);
						break;
					case 6081:						//新成就转盘
						parser_6081(nr);
						break;
						
					case 6090:						//益州书屋
					case 6125:						//益州书屋
						// Types 6090 and 6125 share one handler, which receives the type so it can
						// tell them apart.
						parser_6090_6125(type, nr);
						break;
					case 6092:						//排名活动
						parser_6092(type,nr);
						break;
					case 6095:
					case 6097:
					case 6098:						//军备活动
						parser_6095(nr);
						break;
					case 6100:						//石榴园
						parser_6100(nr);
						break;
					case 6120:						//王者杯
					case 6128:						//烽火燎原
					case 6151:						//天梯，钓鱼
						// Types 6120, 6128 and 6151 share parser_6120, which receives the type to
						// tell them apart.
						parser_6120(type,nr);
						break;
					case 6127:						//石榴园（王者杯）
						parser_6127(type,nr);
						break;
					case 6130:						//移动
						parser_6130(nr);
						break;
					case 6160:						//三国大富翁
						parser_6160(nr);
						break;
					case 6161:						//三国大富翁
						parser_6161(nr);
						break;
					case 6162:						//三国大富翁
						parser_6162(nr);
						break;
					case 6163:						//三国大富翁
						parser_6163(nr);
						break;
					case 6170:						//三国大富翁
						parser_6170(nr);
						break;
					case 6171: 						//相国寺
						parser_6171(nr);
						break;
					case 6175:						//属效PANEL
						parser_6175(nr);
						break;
					case 6176:
						parser_6176(nr);			//最高战力
						break;
					case 6177:
						parser_6177(nr);			//粮草迷阵
						break;
					case 6178:
						parser_6178(nr);			//洛水情
						break;
					case 6179:
						parser_6179(nr);			//粽情
						break;
					case 6200:
						parser_6200(nr);			//挖宝藏
						break;
					case 6201:
						parser_6201(nr);			//Flop
						break;
					case 6203:
						parser_6203(nr);			//搜粮草
						break;
					case 6205:
						parser_6205(nr);			//发财树
						break;
					case 6206:
						parser_6206(nr);			//发财树树状态
						break;
					case 6400:
						parser_6400(nr);			//大丰收活動
						break;
					case 6408:
						parser_6408(nr);			//EDM数据
						break;
					case 6406:
					case 6407:
						parserOnlyStr(type, nr);
						break;
					case 6501:						//角斗场
						parser_6501(nr);
						break;
					case 6502:						//角斗场
						parser_6502(nr);
						break;
					case 6506:						//角斗*
						parser_6506(nr);
						break;
					case 6508:						//抽奖*
						parser_6508(nr);
						break;
					case 6511:						//令牌*
						parser_6511(nr);
						break;
					case 6512:						//护卫*
						parser_6512(nr);
						break;
					case 6601:						//问鼎中原*
						parser_6601(nr);
						break;
					case 6602:						//可开占城池*
						parser_6602(nr);
						break;
					case 6603:						//开始问鼎数据*
						parser_6603(nr);
						break;
					case 8002:						//常量
						parser_8002(nr);
						break;
					case 8003:						//日拜*
						parser_8003(nr);
						break;
					case 8005:						//公式*
						parser_8005(nr);
						break;
					case 8007:						//运营*
						parser_8007(nr);
						break;
					case 8008:						//忍术*
						parser_8008(nr);
						break;
					case 10086:						//SMS
						parser_sms(nr);
						break;
					case 10090:						//百度余额
						parser_baiduYE(nr);
						break;
					case 10092:
						// Stores the payload directly as the token, with no parsing. Each new
						// 10092 record overwrites it.
						GameLogic.baiduAccessToken = nr;
						break;
					case 10100:						//账号信息
					case 10200:						//角色信息
					case 10300:						//忍者信息
						// Account, role and ninja info share one handler, which receives the type
						// to choose the section.
						parserInfo(type, nr);
						break;
					case 30000:						//聊天
						parser_30000(nr);
						break;
					case 41005:							//					摧毁
						parser_41005(nr);
						break;
					case 41006:							//					侦查
						parser_41006(nr);
						break;
					// These nine loadout types, together with types 56201 to 56299 in the default
					// case, all go to parser_arming without their type.
					case 50117:							//					上阵
					case 50127:
					case 50137:
					case 50217:
					case 50227:
					case 50237:
					case 50317:
					case 50327:
					case 50337://刷新上阵武将
					parser_arming(nr);
					break;
					case 50600:						//加入搜索*
						parser_50600(nr);
						break;
					case 50611:						//刷新城池,资源
					case 50612:						//刷新兵种信息
					case 50615:						//刷新城墙
					    // City, troop and wall refreshes share one handler that is not told which
					    // of the three it received.
					    parser_object(nr);
						break;
					case 102016:						//荣耀广播*
						parser_102016(nr);
						break;
					case 102018:						//占领广播*
						parser_102018(nr);
						break;
					case 102019:						//占领广播*
						parser_102019(nr);
						break;
					case 102020:						//荣耀工部*
						parser_102020(nr);
						break;
					case 102021:						//荣耀细作*
						parser_102021(nr);
						break;
					case 102022:	
					case 102025:						//荣耀榜单*
						// Types 102022 and 102025 share one handler that receives the type.
						parser_102025(type,nr);
						break;
					case 102026:						//攻打斩经广播*
						parser_102026(nr);
						break;
					case 106170:							//宗门排名new
						parser_106170(nr);
						break;
					case 106171:							//个人排名new
						parser_106171(nr);
						break;
					case 106175:							//宗门大乱hou
						parser_106175(nr);
						break;
					case 106176:							//宗门大乱hou（出现伤害）
						parser_106176(nr);
						break;
					case 106177:							//宗门大乱hou (摘除果实)
						parser_106177(nr);
						break;
					case 106178:							//元气面板(宗门大乱)
						parser_106178(nr);
						break;
					case 106179:							//树情况
						parser_106179(nr);
						break;
				default:
					// The bounds are exclusive, so 56200 and 56300 themselves are ignored and only
					// 56201 to 56299 reach parser_arming. Every other unknown type is dropped
					// without notice.
					if(type>56200 &&type<56300)
						{
						
						parser_arming(nr);
						}
					break;
						}
					}

					// Also clears pieces that were skipped by the length check. Slots that were
					// dispatched are already null.
					nrs[i] = null;
				
				}
				// Returns after the loop. The path with no separator also ends the method without
				// doing anything.
				return;

			}
		} catch (Exception e) {
			// malformed responses are ignored
		}
	}

	/*
	 * Splits incoming server response strings and passes the parsed results on
	 * to the canvas event listener.
	 */
  /**
   * 登陆，注册，快速登陆返回参数处理
   * @param nr_str String 返回字符串
   */
  private void parser_1(String nr_str) {
    // Fields for a successful response (type 0): 1 is the display message, 2 and 3 are the
    // username and password kept in the stored config, 4 is the session id, and 5 and 6 are
    // optional; any type other than 0 or 1 is ignored.
    String[] ss = StringUtils.split(nr_str, "`B1!");

    int type = Tools.getInt(ss[0]);

    if (type == 0) {
      if (GameLogic.config == null) {
        GameLogic.config = new Config();
      }

      // The config is saved before the event and session id are handled, so the credentials
      // persist even if a later step fails.
      GameLogic.config.setUsername(ss[2]);
      GameLogic.config.setPassword(ss[3]);
      RmsUtils.saveConfig(GameLogic.config);

      canvasEvent.doEvent(10, ss[1]);
      CommunicationManager.setSid(ss[4]);
      if (ss.length > 5) {
        GameLogic.payForChannel = Tools.getInt(ss[5]);
      }

      if (ss.length > 6) {
        GameLogic.baiduAccessToken = ss[6];
      }

    }
    else if (type == 1) {
      canvasEvent.doEvent(1000, ss[1]);
    }
  }
  /**
   * Same layout as parser_1 with the credential fields left out: 1 message, 2 session id, then
   * optional 3 and 4.
   */
  private void parser_2(String nr_str) {
    String[] ss = StringUtils.split(nr_str, "`B1!");

    int type = Tools.getInt(ss[0]);

    if (type == 0) {
      canvasEvent.doEvent(20, ss[1]);
      CommunicationManager.setSid(ss[2]);

      if (ss.length > 3) {
        GameLogic.payForChannel = Tools.getInt(ss[3]);
      }
      //百度登陆
      if (ss.length > 4) {
        GameLogic.baiduAccessToken = ss[4];
      }

    }
    else if (type == 1) {
      canvasEvent.doEvent(1000, ss[1]);
    }
  }
  private void parser_3(String nr_str) {
    String[] ss = StringUtils.split(nr_str, "`B1!");

    int type = Tools.getInt(ss[0]);

    if (type == 0) {
      canvasEvent.doEvent(30, ss[1]);
      CommunicationManager.setSid(ss[2]);
      // GameLogic.config must already exist here; unlike parser_1, this method never creates it.
      GameLogic.config.setAlreadyReg(true);
      GameLogic.config.setSid(ss[2]);
      
      RmsUtils.saveConfig(GameLogic.config);
            
      if (ss.length > 3) {
        GameLogic.payForChannel = Tools.getInt(ss[3]);
      }
      //百度登陆
      if (ss.length > 4) {
        GameLogic.baiduAccessToken = ss[4];
      }
    }
    else if (type == 1) {
      canvasEvent.doEvent(1000, ss[1]);
    }
  }




  /**
   * 服务器列表
   * @param nr_str String 返回字符串
   */
  private void parser_4(String nr_str) {
    // Every server record needs fields 0 to 10; field 10 holds that server's role list, split by
    // the third and fourth separators.
    String[] ss = StringUtils.split(nr_str, "`B1!");

    if (ss==null||ss.length<=0)
      return;

    Vector serverV = new Vector(4, 4);
    for (int i = 0; i < ss.length; i++) {
      String[] ss1 = StringUtils.split(ss[i], "`B2@");
      Server server = new Server();
      server.setLastServerSign(Tools.getInt(ss1[0]));
      server.setServerId(Tools.getInt(ss1[1]));
      server.setServerName(ss1[2]);

      server.setServerIp(ss1[3]);
      server.setServerPath(ss1[4]);
      server.setState(Tools.getInt(ss1[5]));
      server.setIntr(ss1[6]);
      server.setState2(Tools.getInt(ss1[7]));
      server.setSendNumber(ss1[8]);
      server.setSendContent(ss1[9]);

      String[] ss2 = StringUtils.split(ss1[10], "`B3#");
      if (ss2!=null&&ss2.length>0) {
        RoleSprite[] roleList = new RoleSprite[ss2.length];
        for (int j = 0; j < ss2.length; j++) {
          String[] ss3 = StringUtils.split(ss2[j], "`B4$");

          roleList[j] = new RoleSprite(21, 38);
          roleList[j].setId(Tools.getInt(ss3[0]));
          roleList[j].setName(ss3[1]);

          roleList[j].setSex(Tools.getInt(ss3[2]));
          roleList[j].setRoletype(Tools.getInt(ss3[3]));
          roleList[j].setLvl(Tools.getInt(ss3[4]));

          roleList[j].setCurrentMapId(Tools.getInt(ss3[5]));
          roleList[j].setCurrentMapName(ss3[6]);
          roleList[j].setAllowLogin(Tools.getInt(ss3[7]));
          roleList[j].setAllowIntr(ss3[8]);

          roleList[j].setCurrentMapFirghtType(Tools.getInt(ss3[9]));
          roleList[j].setArmingLevel(Tools.getInt(ss3[10]));
          roleList[j].setRealHeadId(ss3[11]);
          // The head image is requested while the list is parsed, before the resources are checked
          // and the role is initialised.
          Resources.getResources().getRHeadImage(ss3[11]);
          Resources.checkRoleSpriteRes(roleList[j],false,0);
          roleList[j].initDefault(GameLogic.actionName[0],true);
        }
        server.setRoleSprite(roleList);
      }
      serverV.addElement(server);
    }
    canvasEvent.doEvent(4, serverV);
  }

  /**
   * 版本更新
   * @param nr_str String 返回字符串
   */
  private void parser_5(String nr_str) {
    String[] ss = StringUtils.split(nr_str, "`B1!");
    if (ss != null || ss.length == 2){
      // Any non-null split is accepted here, whatever its length.
      GameLogic.updataStr = ss;
    }
  }

  /**
   * 角色信息
   * @param nr_str String 返回字符串
   */
  private void parser_6(String nr_str) {
    canvasEvent.doEvent(6, nr_str);
  }
  //百度余额
   private void parser_baiduYE(String nr_str) {
    canvasEvent.doEvent(10090, nr_str);
  }

  /**
   * 角色列表
   * @param nr_str String 返回字符串
   */
  private void parser_7(String nr_str) {
    // Field 0 is read but its value is not used; field 1 holds the roles, separated by the second
    // separator with each role's fields separated by the third.
    String[] ss = StringUtils.split(nr_str, "`B1!");

    if (ss==null||ss.length<=0)
      return;

    // Field 1 must be present even though only the length check on field 0 comes first.
    Tools.getInt(ss[0]);
    String[] ss1 = StringUtils.split(ss[1], "`B2@");
    RoleSprite[] roleList = new RoleSprite[ss1.length];
    for (int i = 0; i < ss1.length; i++) {
      String[] ss2 = StringUtils.split(ss1[i], "`B3#");
      roleList[i] = new RoleSprite(21, 38);
      roleList[i].setId(Tools.getInt(ss2[0]));
      roleList[i].setName(ss2[1]);

      roleList[i].setSex(Tools.getInt(ss2[2]));
      roleList[i].setRoletype(Tools.getInt(ss2[3]));
      roleList[i].setLvl(Tools.getInt(ss2[4]));

      roleList[i].setCurrentMapId(Tools.getInt(ss2[5]));
      roleList[i].setCurrentMapName(ss2[6]);
      roleList[i].setAllowLogin(Tools.getInt(ss2[7]));
      roleList[i].setAllowIntr(ss2[8]);

      roleList[i].setCurrentMapFirghtType(Tools.getInt(ss2[9]));
      roleList[i].setArmingLevel(Tools.getInt(ss2[10]));
      roleList[i].setRealHeadId(ss2[11]);
      roleList[i].initDefault(GameLogic.actionName[0],true);
    }
    canvasEvent.doEvent(7, roleList);
  }

  /**
   * 心跳
   * @param nr_str String 返回字符串
   */
  private void parser_90(String nr_str) {
    String[] ss = StringUtils.split(nr_str, "`B1!");
    // Each field is one integer id; an empty or null split still sends event 90, with null data.
    if (ss!=null&&ss.length>0) {
      int id[] = new int[ss.length];
      for (int i=0;i<ss.length;i++) {
        id[i] = Tools.getInt(ss[i]);
      }
      canvasEvent.doEvent(90, id);
    }
    else {
      canvasEvent.doEvent(90, null);
    }
  }

  private void parserOnlyStr(int id,String nr_str) {
    canvasEvent.doEvent(id, nr_str);
  }
  private void parserContentList(int id,String nr_str) {
    // Every field separator becomes a line break, so the listener gets one displayable string.
    nr_str = StringUtils.replaceAll(nr_str,"`B1!",String.valueOf(StringUtils.strret));
    canvasEvent.doEvent(id, nr_str);
  }
  private void parserInfo(int type,String nr_str) {
    // Here "|" is the line separator rather than the field separator.
    nr_str = StringUtils.replaceAll(nr_str,"|",String.valueOf(StringUtils.strret));
    canvasEvent.doEvent(type, nr_str);
  }
  private void parser_30000(String nr_str) {
    // Each field becomes its own entry, with "|" inside it turned into line breaks.
    String[] ss = StringUtils.split(nr_str,"`B1!");
    String[] info = new String[ss.length];
    for (int i=0;i<ss.length;i++) {
      info[i] = StringUtils.replaceAll(ss[i],"|",String.valueOf(StringUtils.strret));
    }
    canvasEvent.doEvent(30000, info);
  }

  private void parser_11(String nr_str) {
    // The count is stored before event 11 is sent, so the listener reads the new value.
    WorldStage.areaPlayerNum = Tools.getInt(nr_str);
    canvasEvent.doEvent(11, null);
  }
  
  
      

  /**
   * 场景人物信息
   * @param nr_str String 返回字符串
   */
  private void parser_12(String nr_str) {
    String[] ss = StringUtils.split(nr_str, "`B1!");
    if (ss==null||ss.length<=0)
      return;

    for(int i=0;i<ss.length;i++) {
      String[] ss1 = StringUtils.split(ss[i], "`B2@");

      int id = Tools.getInt(ss1[0]);
      boolean isExist = true;
      boolean isOtherArea = false;
      int areaId = 0;
      if (ss1.length>21) {
        isOtherArea = true;
        areaId =Tools.getInt( ss1[21]);
      }

      // Only players other than the local one are stored, with one exception: a record carrying a
      // nonzero area id that differs from the local area still passes even when its id matches the
      // local player, because && binds tighter than ||.
      if(areaId != 0 && areaId != GameLogic.config.getMyAreaId()||id != WorldStage.getMyId()) {
        // The lookup key is the raw area id text followed by "_" and the player id, for example
        // "3_1024", or just "1024" when no area field is sent; the key built on insert at the end
        // of this loop must come out the same, or the same player would be added twice.
        PlayerSprite playerSprite = (PlayerSprite)
          WorldStage.areaPlayerSprites.get(
            (isOtherArea?ss1[21] + "_": "") + id);

        if(playerSprite==null) {
          playerSprite = new PlayerSprite(21, 38);
          playerSprite.setId(id);
          isExist = false;
        }

        // Fields are read by fixed position, so a record must carry at least 21 fields (22 or more
        // marks it as from another area, and such a record from a foreign area also needs field
        // 22); field 9 is never read here.
        playerSprite.setName(ss1[1]);
        playerSprite.setLvl(Tools.getInt(ss1[2]));
        playerSprite.setSex(Tools.getInt(ss1[3]));
        playerSprite.setRoletype(Tools.getInt( ss1[4]));
        playerSprite.setRealHeadId(ss1[5]);
        playerSprite.setSingleSmallHeader(ss1[6]);
        playerSprite.setSectName(ss1[7]);
        playerSprite.setTitleName(ss1[8]);
        playerSprite.setSpouseName(ss1[10]);
        playerSprite.setMasterName(ss1[11]);
        playerSprite.setState(Tools.getInt(ss1[12]));
        // Server coordinates are scaled by the layer zoom before being stored as a pixel position.
        playerSprite.setPosition(Tools.getInt(ss1[13]) *MyLayer.getZoom(),
                                 Tools.getInt(ss1[14])*MyLayer.getZoom());
        // A known player's old retinue sprites are taken out of the shared sprite list before the
        // new ones are added, so a refresh does not leave duplicates drawn on the map.
        if(isExist) {
          for(int ci=0;ci<playerSprite.getCortegeSprite().length;ci++) {
            if(playerSprite.getCortegeSprite()[ci]!=null) {
              WorldStage.allSpriteV.removeElement(playerSprite.getCortegeSprite()[ci]);
            }
          }

          playerSprite.clearCortegeSprite();
        }
        else {
          Resources.checkRoleSpriteRes(playerSprite,true,2);
          playerSprite.initDefault(GameLogic.actionName[0],true);
        }

        String[] c = StringUtils.split(ss1[15],"`B3#");
        if (c!=null&&c.length>0) {
          for(int k=0;k<c.length;k++) {
            String[] c1 = StringUtils.split(c[k],"`B4$");
            // Retinue entries with one field or less are skipped; once an entry has two fields,
            // all of indexes 0 to 9 are read.
            if(c1.length>1) {
              CortegeSprite cortegeSprite = new CortegeSprite(0, 0);
              cortegeSprite.setId(Tools.getInt(c1[0]));
              cortegeSprite.setName(c1[1]);
              cortegeSprite.setLvl(Tools.getInt(c1[3]));
              cortegeSprite.setRoletype(Tools.getInt(c1[4]));
              cortegeSprite.setRealHeadId(c1[5]);
              cortegeSprite.setSingleSmallHeader(c1[6]);
              cortegeSprite.setIsTop(Tools.getInt(c1[7]));
              cortegeSprite.setSex(Tools.getInt(c1[8]));
              cortegeSprite.setSort(Tools.getInt(c1[9]));
              // An empty resource field falls back to the role sprite resources; otherwise the
              // "|"-separated list names the resources to check.
              if(c1[2]==null||c1[2].equals("")) {
                Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite,true,2);
              }
              else {
                String[] resArray = StringUtils.split(c1[2],"|");
                cortegeSprite.setResArray(resArray);
                Resources.checkRoleConfig(resArray,cortegeSprite.spriteHasAction(),true,2);
              }
              cortegeSprite.initDefault(GameLogic.actionName[0],true);
              WorldStage.allSpriteV.addElement(cortegeSprite);
              playerSprite.initCortegeSprite(cortegeSprite,k);
            }
          }
        }
        playerSprite.setHorse(Tools.getInt(ss1[16]));
        int type = Tools.getInt(ss1[18]);//是哪一方势力
        if(type == 2){
          playerSprite.setShowTitle(true);
        }else{
          playerSprite.setShowTitle(false);
        }
        //是不是红名
        playerSprite.setRedName(ss1[19].equals("1"));
        playerSprite.setCanBeFather(ss1[20].equals("1"));

        if(isOtherArea) {
          playerSprite.setAreaId(areaId);
          if(areaId!=0 && areaId != GameLogic.config.getMyAreaId())
            playerSprite.setAreaName(ss1[22]);
        }
        int huodongState = Tools.getInt(ss1[17]);
        if (WorldStage.map != null) {
          // On map 38 field 17 holds a sect id and the player counts as an enemy when it differs
          // from the local sect; on map 25 it is compared with the current activity state instead.
          if(WorldStage.map.getId() == 38) {
            playerSprite.setSectId(huodongState);
            if(GameLogic.mySect != null && huodongState!= GameLogic.mySect.getId()) {
              playerSprite.setHuodongIsEmeny(1);
            }
            else {
              playerSprite.setHuodongIsEmeny(0);
            }

          }
          else if (WorldStage.map.getId() == 25) {
            ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(25));
            // A missing activity record for map 25 returns from the whole method: later records
            // are skipped, a new player is never added to the sprite lists, and event 12 is not
            // sent.
            if(activityInfo == null)
              return;
            if(activityInfo.getState() == huodongState)
              playerSprite.setHuodongIsEmeny(0);
            else
              playerSprite.setHuodongIsEmeny(1);
          }
        }
        if(!isExist){
          WorldStage.allSpriteV.addElement(playerSprite);
          WorldStage.areaPlayerSprites.add((isOtherArea?String.valueOf(playerSprite.getAreaId()) + "_":"")+ playerSprite.getId(),playerSprite);
        }
      }

    }
    canvasEvent.doEvent(12, null);
  }

  /**
   * 场景人物信息
   * @param nr_str String 返回字符串
   */
  private void parser_18(String nr_str) {
    String[] ss = StringUtils.split(nr_str, "`B1!");
    if (ss==null||ss.length<=0)
      return;

    for(int i=0;i<ss.length;i++) {

      String[] ss1 = StringUtils.split(ss[i], "`B2@");

      int id = Tools.getInt(ss1[0]);
      boolean isExist = true;
      boolean isOtherArea = false;
      int areaId = 0;
      if (ss1.length>21) {
        isOtherArea = true;
        areaId =Tools.getInt( ss1[21]);
      }

      // Same precedence as in parser_12: a foreign area id lets a record through even when its id
      // is the local player's.
      if(areaId != 0 && areaId != GameLogic.config.getMyAreaId()||id != WorldStage.getMyId()) {
        PlayerSprite playerSprite = (PlayerSprite)
          WorldStage.areaPlayerSprites.get(
            (isOtherArea?ss1[21] + "_": "") + id);

        if(playerSprite==null) {
          playerSprite = new PlayerSprite(21, 38);
          playerSprite.setId(id);
          isExist = false;
        }

        playerSprite.setName(ss1[1]);
        playerSprite.setLvl(Tools.getInt(ss1[2]));
        playerSprite.setSex(Tools.getInt(ss1[3]));
        playerSprite.setRoletype(Tools.getInt( ss1[4]));
        playerSprite.setRealHeadId(ss1[5]);
        playerSprite.setSingleSmallHeader(ss1[6]);
        playerSprite.setSectName(ss1[7]);
        playerSprite.setTitleName(ss1[8]);
        playerSprite.setSpouseName(ss1[10]);
        playerSprite.setMasterName(ss1[11]);
        playerSprite.setState(Tools.getInt(ss1[12]));
        playerSprite.setPosition(Tools.getInt(ss1[13]) *MyLayer.getZoom(),
                                 Tools.getInt(ss1[14])*MyLayer.getZoom());
        if(isExist) {
          for(int ci=0;ci<playerSprite.getCortegeSprite().length;ci++) {
            if(playerSprite.getCortegeSprite()[ci]!=null) {
              WorldStage.allSpriteV.removeElement(playerSprite.getCortegeSprite()[ci]);
            }
          }

          playerSprite.clearCortegeSprite();
        }
        else {
          Resources.checkRoleSpriteRes(playerSprite,true,1);
          playerSprite.initDefault(GameLogic.actionName[0],true);
        }

        String[] c = StringUtils.split(ss1[15],"`B3#");
        if (c!=null&&c.length>0) {
          for(int k=0;k<c.length;k++) {
            String[] c1 = StringUtils.split(c[k],"`B4$");
            if(c1.length>1) {
              CortegeSprite cortegeSprite = new CortegeSprite(0, 0);
              cortegeSprite.setId(Tools.getInt(c1[0]));
              cortegeSprite.setName(c1[1]);
              cortegeSprite.setLvl(Tools.getInt(c1[3]));
              cortegeSprite.setRoletype(Tools.getInt(c1[4]));
              cortegeSprite.setRealHeadId(c1[5]);
              cortegeSprite.setSingleSmallHeader(c1[6]);
              cortegeSprite.setIsTop(Tools.getInt(c1[7]));
              cortegeSprite.setSex(Tools.getInt(c1[8]));
              cortegeSprite.setSort(Tools.getInt(c1[9]));
              if(c1[2]==null||c1[2].equals("")) {
                Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite,true,1);
              }
              else {
                String[] resArray = StringUtils.split(c1[2],"|");
                cortegeSprite.setResArray(resArray);
                Resources.checkRoleConfig(resArray,cortegeSprite.spriteHasAction(),true,1);
              }
              cortegeSprite.initDefault(GameLogic.actionName[0],true);
              WorldStage.allSpriteV.addElement(cortegeSprite);
              playerSprite.initCortegeSprite(cortegeSprite,k);
            }
          }
        }
        playerSprite.setHorse(Tools.getInt(ss1[16]));
          int type = Tools.getInt(ss1[18]);//是哪一方势力
          if(type == 2){
            playerSprite.setShowTitle(true);
          }else{
            playerSprite.setShowTitle(false);
          }

          //是不是红名
          playerSprite.setRedName(ss1[19].equals("1"));
          playerSprite.setCanBeFather(ss1[20].equals("1"));

        if(isOtherArea) {
          playerSprite.setAreaId(areaId);
          if(areaId!=0 && areaId != GameLogic.config.getMyAreaId())
            playerSprite.setAreaName(ss1[22]);
        }
        int huodongState = Tools.getInt(ss1[17]);
        if (WorldStage.map != null) {

          if(WorldStage.map.getId() == 38) {
            playerSprite.setSectId(huodongState);
            if(GameLogic.mySect != null && huodongState!= GameLogic.mySect.getId()) {
              playerSprite.setHuodongIsEmeny(1);
            }
            else {
              playerSprite.setHuodongIsEmeny(0);
            }

          }
          else if (WorldStage.map.getId() == 25) {
            ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(25));
            // As in parser_12, a missing map 25 activity returns early, dropping the remaining
            // records and event 18.
            if(activityInfo == null)
              return;
            if(activityInfo.getState() == huodongState)
              playerSprite.setHuodongIsEmeny(0);
            else
              playerSprite.setHuodongIsEmeny(1);
          }
        }
        if(!isExist){
          WorldStage.allSpriteV.addElement(playerSprite);
          WorldStage.areaPlayerSprites.add((isOtherArea?String.valueOf(playerSprite.getAreaId()) + "_":"")+ playerSprite.getId(),playerSprite);
        }
      }
    }


    canvasEvent.doEvent(18, null);
  }




  /**
   * 角色下线处理
   * @param nr_str String
   */
  private void parser_13(String nr_str) {
    String[] ss = StringUtils.split(nr_str, "`B1!");
    if (ss==null||ss.length<=0)
      return;
    for (int i = 0; i < ss.length; i++) {

      // A record with no inner separator is a bare player id in the local area (area 0); otherwise
      // it holds an id and an area id.
      if (ss[i].indexOf("`B2@") == -1) {
        // Event 13 is sent once for each player actually removed, so one response can send it
        // several times or not at all.
        if(GameLogic.deletePlayer(Tools.getInt(ss[i]), 0))
          canvasEvent.doEvent(13, null);
      }
      else {
        String ss1[] = StringUtils.split(ss[i], "`B2@");
        int areaId = Tools.getInt(ss1[1]);
        // A player in the local area is removed with area 0, so the lookup matches how local
        // players were stored without an area prefix.
        if(areaId == GameLogic.config.getMyAreaId()) {
          if(GameLogic.deletePlayer(Tools.getInt(ss1[0]), 0))
            canvasEvent.doEvent(13, null);
        }
        else {
          if(GameLogic.deletePlayer(Tools.getInt(ss1[0]), areaId))
            canvasEvent.doEvent(13, null);
        }
      }
    }
  }

	private void parser_14(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");

		if (ss != null && ss.length > 0) {
			HashList hashList = new HashList(4, 4);
			for (int i = 0; i < ss.length; i++) {

				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);

				boolean isOtherArea = false;
				int areaId = 0;
				// A record longer than 16 fields carries an area id; the area name at index 17 is
				// read only when that area is non-zero and differs from ours.
				if (ss1.length > 16) {
					isOtherArea = true;
					areaId = Tools.getInt(ss1[16]);
				}

				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setLevel(Tools.getInt(ss1[2]));
				player.setSex(Tools.getInt(ss1[3]));
				player.setRoleType(Tools.getInt(ss1[4]));
				player.setRealHeadId(ss1[5]);
				player.setSingleSmallHeader(ss1[6]);
				player.addDesc("sectName", ss1[7]);
				player.setTitleName(ss1[8]);
				player.addDesc("masterName", ss1[13]);
				player.addDesc("redName", ss1[14]);
				player.addDesc("canBeFather", ss1[15]);

				if (isOtherArea) {
					player.setAreaId(areaId);
					if (areaId != 0 && areaId != GameLogic.config.getMyAreaId()) {
						player.setAreaName(ss1[17]);
					}
				}
				// Players from another area are keyed as "areaId_id" so they cannot collide with a
				// local player of the same id; for example area 3, id 42 becomes "3_42", while a
				// local player stays "42".
				hashList.add((isOtherArea ? (player.getAreaId() + "_") : "")
						+ player.getId(), player);
			}
			// Listeners receive null rather than an empty list when nothing was parsed.
			if (hashList.size() == 0) {
				canvasEvent.doEvent(14, null);
				return;
			}
			canvasEvent.doEvent(14, hashList);
		} else {
			canvasEvent.doEvent(14, null);
		}
	}

	private void parser_19(String nr_str) {
		ClockItem.checkTime = Tools.getLong(nr_str);
	}

	private void parser_20(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		int id = Tools.getInt(ss[0]);
		PlayerSprite playerSprite = (PlayerSprite) WorldStage.areaPlayerSprites.get(String.valueOf(id));
		if (playerSprite != null) {
			if (ss[1].equals("1")) {
				playerSprite.setRedName(true);
			} else if (ss[1].equals("0")) {
				playerSprite.setRedName(false);
			}
		}
	}

	private void parser_15(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);

				boolean isOtherArea = false;
				if (ss1.length > 19) {
					if (!ss1[19].equals("0") && !ss1[19].equals(String.valueOf(GameLogic.config.getMyAreaId()))) {
						isOtherArea = true;
					}
				}

				// The lookup key must match how area sprites were stored: "areaId_id" for another
				// area, plain id otherwise. An area field of "0" or our own area counts as local.
				PlayerSprite playerSprite = (PlayerSprite) WorldStage.areaPlayerSprites.get("" + (isOtherArea ? (ss1[19] + "_") : "") + String
								.valueOf(id));
				if (playerSprite != null) {
					if (ss1[1] != null && !ss1[1].equals("")) {
						playerSprite.setName(ss1[1]);
					}
					if (ss1[2] != null && !ss1[2].equals("")) {
						playerSprite.setLvl(Tools.getInt(ss1[2]));
						playerSprite.setUpgradeMotion();
					}
					if (ss1[3] != null && !ss1[3].equals("")) {
						playerSprite.setSex(Tools.getInt(ss1[3]));
					}
					if (ss1[4] != null && !ss1[4].equals("")) {
						playerSprite.setRoletype(Tools.getInt(ss1[4]));
					}
					if (ss1[5] != null && !ss1[5].equals("")) {
						playerSprite.setState(Tools.getInt(ss1[5]));
					}
					if (ss1[6] != null && !ss1[6].equals("") && ss1[7] != null && !ss1[7].equals("")) {
						playerSprite.setAimPosition(Tools.getInt(ss1[6]) * MyLayer.getZoom(),
										Tools.getInt(ss1[7]) * MyLayer.getZoom());
					}

					if (ss1[8] != null && !ss1[8].equals("")) {
						playerSprite.setRealHeadId(ss1[8]);
					}
					if (ss1[9] != null && !ss1[9].equals("")) {
						playerSprite.setSingleSmallHeader(ss1[9]);
					}
					if (ss1[10] != null && !ss1[10].equals("")) {
						// Old retinue sprites are removed from the global draw list before the
						// sprite's own slots are cleared; clearing first would lose the references
						// and leave stale sprites drawn.
						for (int ci = 0; ci < playerSprite.getCortegeSprite().length; ci++) {
							if (playerSprite.getCortegeSprite()[ci] != null) {
								WorldStage.allSpriteV.removeElement(playerSprite
												.getCortegeSprite()[ci]);
							}
						}
						playerSprite.clearCortegeSprite();
						String[] c = StringUtils.split(ss1[10],
										"`B3#");
						if (c != null && c.length > 0) {
							for (int k = 0; k < c.length; k++) {
								String[] c1 = StringUtils.split(c[k], "`B4$");
								// Entries with fewer than two fields are skipped, but once
								// accepted the entry is read up to index 9, so a record must carry
								// all ten fields.
								if (c1.length > 1) {
									CortegeSprite cortegeSprite = new CortegeSprite(0, 0);
									cortegeSprite.setId(Tools.getInt(c1[0]));
									cortegeSprite.setName(c1[1]);
									cortegeSprite.setLvl(Tools.getInt(c1[3]));
									cortegeSprite.setRoletype(Tools.getInt(c1[4]));
									cortegeSprite.setRealHeadId(c1[5]);
									cortegeSprite.setSingleSmallHeader(c1[6]);

									cortegeSprite.setIsTop(Tools.getInt(c1[7]));
									cortegeSprite.setSex(Tools.getInt(c1[8]));
									cortegeSprite.setSort(Tools.getInt(c1[9]));
									// With an explicit resource list the role config is checked
									// from it; otherwise resources are derived as for a role
									// sprite. Both run before initDefault so the default action
									// has its resources.
									if (c1[2] != null && !c1[2].equals("")) {
										String[] resArray = StringUtils.split(c1[2], "|");
										cortegeSprite.setResArray(resArray);
										Resources.checkRoleConfig(resArray,
														cortegeSprite.spriteHasAction(), true,
														2);
									} else {
										Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite,
														true, 2);
									}
									cortegeSprite.initDefault(GameLogic.actionName[0], true);
									WorldStage.allSpriteV.addElement(cortegeSprite);
									playerSprite.initCortegeSprite(cortegeSprite, k);
								}
							}
						}
					}
					if (ss1[11] != null && !ss1[11].equals("")) {
						int type = Tools.getInt(ss1[11]);
						// Changing the mount changes which resources the sprite needs, so
						// resources are rechecked and the default action re-initialised after
						// setHorse.
						playerSprite.setHorse(type);
						Resources.checkRoleSpriteRes(playerSprite, true,
										2);
						playerSprite.initDefault(GameLogic.actionName[0], true);
					}
					if (ss1[12] != null && !ss1[12].equals("")) {
						playerSprite.setSectId(Tools.getInt(ss1[12]));
					}
					// The title is shown only when the field equals 2; an empty field also hides
					// it, unlike most fields here where empty means leave unchanged.
					if (ss1[13] != null && !ss1[13].equals("")) {
						if (Tools.getInt(ss1[13]) == 2) {
							playerSprite.setShowTitle(true);
						} else {
							playerSprite.setShowTitle(false);
						}
					} else {
						playerSprite.setShowTitle(false);
					}
					// Title and spouse are cleared on an empty field, while name, level and other
					// fields keep their old value when empty.
					if (ss1[14] != null && !ss1[14].equals("")) {
						playerSprite.setTitleName(ss1[14]);
					} else {
						playerSprite.setTitleName(null);
					}
					if (ss1[15] != null && !ss1[15].equals("")) {
						playerSprite.setMasterName(ss1[15]);
					}
					if (ss1[16] != null && !ss1[16].equals("")) {
						playerSprite.setSpouseName(ss1[16]);
					} else {
						playerSprite.setSpouseName(null);
					}
					// Only "1" and "0" change the red-name and can-be-father flags; any other
					// value leaves them as they were. Fields 17 and 18 must be present, since they
					// are read without a null check.
					if (ss1[17].equals("1")) {
						playerSprite.setRedName(true);
					} else if (ss1[17].equals("0")) {
						playerSprite.setRedName(false);
					}
					if (ss1[18].equals("1")) {
						playerSprite.setCanBeFather(true);
					} else if (ss1[18].equals("0")) {
						playerSprite.setCanBeFather(false);
					}
				}
			}
		}
	}

	private void parser_16(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			int id = Tools.getInt(ss[0]);

			PlayerSprite playerSprite = new PlayerSprite(21, 38);
			playerSprite.setId(id);
			playerSprite.setName(ss[1]);
			playerSprite.setRelation(Tools.getInt(ss[2]));
			playerSprite.setFriendlyPoint(Tools.getInt(ss[3]));
			int line = Tools.getInt(ss[5]);
			// Line 0 shows the "none" label; line n uses chineseNum[n - 1], so line 1 takes the
			// first numeral.
			playerSprite.addDesc("line", line == 0 ? "无"
							: GameLogic.chineseNum[line - 1] + "线名将");
			playerSprite.setRealHeadId(ss[6]);
			playerSprite.setRoletype(Tools.getInt(ss[7]));
			playerSprite.setLvl(Tools.getInt(ss[8]));
			playerSprite.setTitleName(ss[9]);
			playerSprite.setSex(Tools.getInt(ss[10]));
			playerSprite.setSectName(ss[11]);
			playerSprite.setKillNum(Tools.getInt(ss[12]));
			playerSprite.setKDesc(ss[14]);
			playerSprite.setHp(Tools.getInt(ss[15]));
			playerSprite.setHp_max(Tools.getInt(ss[16]));
			playerSprite.setMp(Tools.getInt(ss[17]));
			playerSprite.setMp_max(Tools.getInt(ss[18]));
			playerSprite.setAp(Tools.getInt(ss[19]));
			playerSprite.setDf(Tools.getInt(ss[20]));
			playerSprite.setSp(Tools.getInt(ss[21]));

			String[] c = StringUtils.split(ss[22], "`B2@");
			if (c != null && c.length > 0) {
				for (int k = 0; k < c.length; k++) {
					String[] c1 = StringUtils.split(c[k], "`B3#");
					if (c1.length > 1) {
						CortegeSprite cortegeSprite = new CortegeSprite(0, 0);
						cortegeSprite.setId(Tools.getInt(c1[0]));
						cortegeSprite.setName(c1[1]);
						cortegeSprite.setLvl(Tools.getInt(c1[3]));
						cortegeSprite.setRoletype(Tools.getInt(c1[4]));
						cortegeSprite.setRealHeadId(c1[5]);
						cortegeSprite.setSort(Tools.getInt(c1[6]));

						cortegeSprite.setFightDesc(c1[7]);
						cortegeSprite.setCzl(Tools.getFloat(c1[8]));
						cortegeSprite.setHp_ini(Tools.getInt(c1[9]));
						cortegeSprite.setMp_ini(Tools.getInt(c1[10]));
						cortegeSprite.setAp_ini(Tools.getInt(c1[11]));
						cortegeSprite.setSp_ini(Tools.getInt(c1[12]));
						cortegeSprite.setKDesc(c1[13]);

						cortegeSprite.setSingleSmallHeader(c1[14]);
						cortegeSprite.setSex(Tools.getInt(c1[15]));
						cortegeSprite.setIsTop(Tools.getInt(c1[16]));

						if (c1[2] != null && !c1[2].equals("")) {
							String[] resArray = StringUtils.split(c1[2], "|");
							cortegeSprite.setResArray(resArray);
							Resources.checkRoleConfig(resArray, cortegeSprite.spriteHasAction(), false, 2);
						} else {
							Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite, false, 2);
						}
						cortegeSprite.initDefault(GameLogic.actionName[0], true);
						WorldStage.allSpriteV.addElement(cortegeSprite);
						playerSprite.initCortegeSprite(cortegeSprite, k);
					}
				}
			}

			String[] s = StringUtils.split(ss[23], "`B2@");
			if (s != null && s.length > 0) {
				int[] snsType = new int[s.length];
				Player[] snsPlayer = new Player[s.length];
				for (int k = 0; k < s.length; k++) {
					String[] s1 = StringUtils.split(s[k], "`B3#");
					snsType[k] = Tools.getInt(s1[0]);
					int snsPid = Tools.getInt(s1[1]);
					Player player = new Player();
					player.setId(snsPid);
					player.setName(s1[2]);
					player.setSex(Tools.getInt(s1[3]));
					player.setRoleType(Tools.getInt(s1[4]));
					player.setLevel(Tools.getInt(s1[5]));
					player.setRealHeadId(s1[6]);
					// The relation field is optional and is read only when an eighth field exists.
					if (s1.length > 7) {
						player.setRelation(Tools.getInt(s1[7]));
					}
					snsPlayer[k] = player;
				}
				playerSprite.setSns(snsType, snsPlayer);
			}

			String[] a = StringUtils.split(ss[24], "`B2@");
			if (a != null && a.length > 0) {
				Arming[] arming = new Arming[a.length];
				for (int k = 0; k < a.length; k++) {
					String[] a1 = StringUtils.split(a[k], "`B3#");
					// Short entries leave a null slot in the arming array, so consumers must
					// expect nulls.
					if (a1.length > 1) {
						arming[k] = new Arming();
						arming[k].setName(a1[0]);
						arming[k].setLevel(Tools.getInt(a1[1]));
						arming[k].setWeight(Tools.getInt(a1[2]));
						arming[k].setDesc("描述：" + a1[3] + StringUtils.strret + "佩戴条件：" + a1[4]);
						arming[k].setXqk(Tools.getInt(a1[5]));
						arming[k].setPic(a1[6]);
						arming[k].setBase_id(Tools.getInt(a1[7]));
					}
				}
				playerSprite.setArming(arming);
			}

			playerSprite.setHuoyuedu(Tools.getInt(ss[25]));

			String[] ss1 = StringUtils.split(ss[26], "`B2@");
			if (ss1.length > 0) {
				int type = Tools.getInt(ss1[0]);
				// Mount type 1 is replaced by sex + 10, so a sprite with sex 1 gets type 11. The
				// record then needs six fields even though only a non-empty split is checked.
				if (type == 1) {
					type = playerSprite.getSex() + 10;
				}
				HorseSprite horseSprite = new HorseSprite(type);
				horseSprite.setShowType(type);
				horseSprite.setLvl(Tools.getInt(ss1[1]));
				horseSprite.setHp(Tools.getInt(ss1[2]));
				horseSprite.setMp(Tools.getInt(ss1[3]));
				horseSprite.setAp(Tools.getInt(ss1[4]));
				horseSprite.setSp(Tools.getInt(ss1[5]));
				Resources.checkHorseSpriteRes(horseSprite, 2);
				horseSprite.initDefault(true);
				playerSprite.setHorseSprite(horseSprite);
			} else {
				playerSprite.setHorseSprite(null);
			}

			playerSprite.setBuildingLevel(Tools.getInt(ss[27]));
			
			// Area id and area name come as a pair; the check only guards index 28, so a record of
			// 29 fields fails at index 29.
			if(ss.length>28){
				playerSprite.setAreaId(Tools.getInt(ss[28]));
				playerSprite.setAreaName(ss[29]);
			}

			canvasEvent.doEvent(16, playerSprite);
		}
	}

	private void parser_17(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		canvasEvent.doEvent(17, ss);
	}

	private void parser_21(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			Vector vector = new Vector(4, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);

				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setLevel(Tools.getInt(ss1[2]));
				player.setSex(Tools.getInt(ss1[3]));
				player.setRoleType(Tools.getInt(ss1[4]));
				player.setRealHeadId(ss1[5]);

				vector.addElement(player);
			}
			if (vector.size() == 0) {
				canvasEvent.doEvent(19, null);
				return;
			}
			canvasEvent.doEvent(19, vector);
		} else {
			canvasEvent.doEvent(19, null);
		}
	}

	private void parser_31(String nr_str) {
		Resources.getResources().newPointStrean(nr_str);
	}
	
	private void parser_32(String nr_str) {
		Resources.getResources().newWarPointStrean(nr_str);
	}

	private void parser_70(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				String[] message = StringUtils.split(ss[i], "`B2@");

				boolean isExist = true;

				boolean isOtherArea = false;
				if (message.length > 10) {
					if (!message[10].equals("0") && !message[10].equals(String.valueOf(GameLogic.config.getMyAreaId()))) {
						isOtherArea = true;
					}
				}

				// The cache key follows the same "areaId_id" rule as the sprite map, so lookup and
				// the later add use identical keys and a player is cached once per area.
				Player player = (Player) GameLogic.playerCache.get((isOtherArea ? (message[10] + "_") : "") + message[4]);
				if (player == null) {
					player = new Player();
					player.setId(Tools.getInt(message[4]));
					// New players are added to the cache only after their fields are filled;
					// existing cached entries are updated in place.
					isExist = false;

				}
				player.setName(message[3]);

				player.setRoleType(Tools.getInt(message[6]));
				player.setSex(Tools.getInt(message[7]));
				player.setLevel(Tools.getInt(message[8]));
				player.setRealHeadId(message[9]);

				if (message.length > 10) {
					player.setAreaId(Tools.getInt(message[10]));
					player.setAreaName(message[11]);
				} else {
					player.setAreaId(0);
					player.setAreaName(null);
				}

				if (!isExist) {
					GameLogic.playerCache.add((isOtherArea ? (message[10] + "_") : "") + message[4], player);
				}

				// The chat id is parsed with Long.parseLong, so a non-numeric id throws
				// NumberFormatException and stops the rest of the batch.
				GameLogic.setLastChatId(Long.parseLong(message[0]));

				int channel = Tools.getInt(message[1]);
				String msconteng = message[5].trim();
				// Line breaks are stripped so a chat line renders as a single row.
				msconteng = StringUtils.replaceAll(msconteng, String.valueOf(StringUtils.strret), "");
				ListUnit listUnit = new ListUnit();
				listUnit.setId(Tools.getInt(message[4]));
				listUnit.setName(player.getName());
				StringBuffer sbb = new StringBuffer();

				sbb.append("[");
				sbb.append(message[2]);
				sbb.append("]");
				sbb.append("[c=ffff00]"+player.getName()+":[/c]");
				sbb.append(msconteng);

				if (message.length > 10) {
					listUnit.setSign(Tools.getInt(message[10]));
				}
				listUnit.setListContent(sbb.toString());
				GameLogic.addWordChat(channel, listUnit);
				// The event fires once per message, after each one is added to its channel.
				canvasEvent.doEvent(70, null);
				
				StringBuffer sb = new StringBuffer();
				if (channel == 2) {
					sb.append("[c=4fff4f][");
				} else if (channel == 4) {
					sb.append("[c=ffff7a][");
				} else {
					sb.append("[c=e8e8e8][");
				}
				// Channel is 1-based: channel 1 maps to singleStr[0], so a channel of 0 or above 7
				// indexes outside the seven labels and throws.
				sb.append(singleStr[channel - 1]);
				sb.append(message[2]);
				sb.append("][/c]");
				sb.append("[c=ffff00]"+player.getName()+":[/c]");
				sb.append(msconteng);

				// The width is the stage width minus 4, leaving a two-pixel margin on each side.
				Paragraph paragraph = new Paragraph(Stage.getWidth() - 4,
						sb.toString(), 1, true, false);
				paragraph.setMoreHeight(false);
				GameLogic.simpleChatAlert.addSimpleChat(paragraph, channel - 1);
			}
		}
	}

	
	/**
	 *	71<br>
	 *	公聊、商聊、世聊、军聊、组聊、跨服聊<br>
	 */
	private void parser_71(final String nrStr) {
			// Chat is ignored while the own sprite is below level 2; with no sprite yet, messages
			// are still processed.
			if (WorldStage.getMySprite() != null &&
					WorldStage.getMySprite().getLvl() < 2)
				return;
			final String[] ss = StringUtils.split(nrStr, "`B1!");
			if (ss == null || ss.length <= 0)
				return;
			final Vector worldMessageV = new Vector(4, 4);
			for (int i = 0; i < ss.length; i++) {
				final String[] message = StringUtils.split(ss[i], "`B2@");
				// Records need at least fields 0-9; shorter ones are skipped, while fields 10 and
				// 11 (area id and area name) are optional.
				if (message == null || message.length < 10)
					continue;
				int channel = Tools.getInt(message[1]);
				// Channel is 1-based and indexes singleStr at channel - 1, so values outside 1..7
				// are dropped to avoid an out-of-range index.
				if (channel < 1 || channel > singleStr.length)
					continue;
				boolean isExist = true;
				boolean isOtherArea = false;
				// An area id of "0" or the own area counts as local; any other area keys the cache
				// as "area_id", e.g. "3_1024", so equal ids from different areas stay apart.
				if (message.length > 10)
					if (!message[10].equals("0") &&
							!message[10].equals(String
									.valueOf(GameLogic.config.getMyAreaId())))
						isOtherArea = true;
				Player player = (Player) GameLogic.playerCache.get((isOtherArea ? message[10] + "_"
						: "")
						+ message[4]);
				if (player == null) {
					player = new Player();
					player.setId(Tools.getInt(message[4]));
					isExist = false;
				}
				player.setName(message[3]);
				player.setRoleType(Tools.getInt(message[6]));
				player.setSex(Tools.getInt(message[7]));
				player.setLevel(Tools.getInt(message[8]));
				player.setRealHeadId(message[9]);
				if (message.length > 10) {
					player.setAreaId(Tools.getInt(message[10]));
					player.setAreaName(message.length > 11 ? message[11] : null);
				} else {
					player.setAreaId(0);
					player.setAreaName(null);
				}				
				if (!isExist)
					GameLogic.playerCache.add((isOtherArea ? message[10] + "_"
							: "")
							+ message[4], player);
				// Long.parseLong throws on a non-numeric field 0, which ends the whole batch
				// rather than skipping one record.
				GameLogic.setLastChatId(Long.parseLong(message[0]));
				String msconteng = message[5].trim();
				msconteng = StringUtils.replaceAll(msconteng, String.valueOf(StringUtils.strret), "");

				final ListUnit listUnit = new ListUnit();
				listUnit.setId(Tools.getInt(message[4]));
				listUnit.setName(player.getName());

				final StringBuffer sbb = new StringBuffer();
				sbb.append("[");
				sbb.append(message[2]);
				sbb.append("]");
				sbb.append("[c=ffff00]"+player.getName()+":[/c]");
				sbb.append(msconteng);
				// 设置跨服战标识
				if (message.length > 10)
					listUnit.setSign(Tools.getInt(message[10]));
				listUnit.setListContent(sbb.toString());

				GameLogic.addWordChat(channel, listUnit);

				canvasEvent.doEvent(71, null);

				final StringBuffer sb = new StringBuffer();
				if (channel == 2)
					sb.append("[c=4fff4f][");
				else if (channel == 4)
					sb.append("[c=ffff7a][");
				else
					sb.append("[c=e8e8e8][");
				sb.append(singleStr[channel - 1]);
				sb.append(message[2]);
				sb.append("][/c]");
				sb.append("[c=ffff00]"+player.getName()+":[/c]");
				sb.append(msconteng);

				Paragraph paragraph = new Paragraph(Stage.getWidth() - 4,
						sb.toString(), 1, true, false);
				paragraph.setMoreHeight(false);
				GameLogic.simpleChatAlert.addSimpleChat(paragraph,
						channel - 1);
				final String worldMessage = "[c=00ff00]"+player.getName()+":[/c]"
						+msconteng;
				worldMessageV.addElement(worldMessage);
			}
			// The bottom alert shows the collected lines only while the simple chat alert is
			// hidden, possibly an empty list.
			if (!GameLogic.simpleChatAlert.isVisible())
				gameLogic.showBottomAlert(worldMessageV);
	}

	/*
	 * 解析类
	 */
	/**
	 * 返回chatId和有消息的人列表
	 * @param nrStr
	 */
	private void parser_73(String nrStr) {
		// Records are separated by "`B1!" and fields inside a record by "`B2@". A null or empty
		// split means there is nothing to process.
		String[] lineS = StringUtils.split(nrStr, "`B1!");
		if(lineS == null || lineS.length <= 0) {
			return;
		}
		for(int i=0;i<lineS.length;i++) {
			String[] infoS = StringUtils.split(lineS[i], "`B2@");
			// This runs for every record, so after the loop the last chat id comes from the final
			// record in the batch.
			GameLogic.setLastChatId(Long.parseLong(infoS[0]));
			int[] info = new int[3];
			info[0] = Tools.getInt(infoS[1]);//消息所属的类别
			info[1] = Tools.getInt(infoS[2]);
			// Every type not listed here is added to the notice list under the key
			// "type_playerId". For example, type 5 from player 500 gives "5_500".
			if(info[0] != 6 && info[0] != 7 && info[0] != 8
					&& info[0] != 108 && info[0] != 201 && info[0] != 202
					&& info[0] != 205 && info[0] != 206
					&& info[0] != 207 && info[0] != 208
					&& info[0] != 209 && info[0] != 210
					&& info[0] != 211 && info[0] != 212
					&& info[0] != 213 && info[0] != 215
					&& info[0] != 216 && info[0] != 217
					&& info[0] != 218 && info[0] != 219
					&& info[0] != 220 && info[0] != 221 && info[0] != 222) {
				WorldStage.addNewNotice(infoS[1]+"_"+infoS[2], info);
			}
			// Types not listed here are handled as player notices. The listed types, along with 3
			// and 116, go to the system-notice branch below. Types 6, 7 and 8 pass this check, but
			// 8 matches no case.
			if(info[0] != 3 && info[0] != 108 
					&& info[0] != 116 && info[0] != 201
					&& info[0] != 202 && info[0] != 203
					&& info[0] != 205 && info[0] != 206
					&& info[0] != 207 && info[0] != 208
					&& info[0] != 209 && info[0] != 210
					&& info[0] != 211 && info[0] != 212
					&& info[0] != 213 && info[0] != 215
					&& info[0] != 216 && info[0] != 217
					&& info[0] != 218 && info[0] != 219
					&& info[0] != 220 && info[0] != 221 && info[0] != 222) {//玩家相关的通知
				// Types 114 and 113 only fire their canvas event. They skip the player cache and
				// the notice table entirely.
				if(info[0] == 114) {
					canvasEvent.doEvent(7114, null);
					continue;
				} else if(info[0] == 113) {
					canvasEvent.doEvent(7113, infoS[2]);
					continue;
				}
				boolean isExist = true;
				int areaId_t = 0;
				// Field 12, when present, carries the sender's area id. It is also stored in
				// info[2].
				if(infoS.length > 12) {//带有区号
					areaId_t = Tools.getInt(infoS[12]);
					info[2] = areaId_t;
				}
				String key = String.valueOf(info[1]);
				// Players from another area get their cache key prefixed with the area id. For
				// example, area 3 and player 500, seen from area 1, give "3_500". A player from my
				// own area keeps "500".
				if(areaId_t != 0 && areaId_t != GameLogic.config.getMyAreaId()) {//其他区的用户,缓存键加上区号
					key = areaId_t+"_"+key;
				}
				Player player = (Player)GameLogic.playerCache.get(key);
				if(player == null) {
					player = new Player();
					player.setId(info[1]);
					isExist = false;
				}
				// Type 7 records do not update the name. Every other type overwrites it from field
				// 3.
				if(info[0] != 7) {
					player.setName(infoS[3]);//用户名可能改变
				}
				switch(info[0]) {
				case 1:
				case 2:
				{//有新消息
					ListUnit listUnit = new ListUnit();
					StringBuffer sb = new StringBuffer();
					sb.append("[");
					sb.append(infoS[5]);
					sb.append("]");
					sb.append("[c=00ff00]"+infoS[3]+":[/c]");
					sb.append(infoS[4]);
					listUnit.setListContent(sb.toString());
					Paragraph paragraph = new Paragraph(Stage.getWidth() - 4, sb.toString(), 1, true, false);
					listUnit.replaceParagraph(paragraph);
					Vector userMessageV = (Vector)GameLogic.personalChatTable.get(key);
					// The RMS history is loaded only when nothing is cached yet. A later message
					// therefore prepends to the in-memory list instead of being replaced by the
					// stored copy.
					if(userMessageV == null) {//聊天记录为空的时候才到RMS中去取,避免覆盖当前聊天记录
						userMessageV = new Vector(4, 4);
						byte[] chatByte = RmsUtils.findPersonalChat(WorldStage.getMyId()+"_"+player.getId());//我和此用户的聊天记录保存在RMS
						if(chatByte != null) {
							try {
								String chatText = new String(chatByte, "UTF-8");
								String[] chatS = StringUtils.split(chatText, String.valueOf(StringUtils.strret));
								for(int j=0;j<chatS.length;j++) {
									ListUnit unit = new ListUnit();
									unit.setListContent(chatS[j]);
									userMessageV.addElement(unit);
								}
							} catch (Exception e) {
								//RMS出错,不显示;
							}
						}
						// Type 2 profile fields are applied only on this first load, while the
						// history is not yet cached.
						if(info[0] == 2) {
							player.setRoleType(Tools.getInt(infoS[6]));
							player.setLevel(Tools.getInt(infoS[7]));
							player.setSex(Tools.getInt(infoS[8]));
							player.setTitleName(infoS[9]);
							player.setRealHeadId(infoS[10]);
							player.setOnline(1);//既然能收到消息,一定在线
							if(infoS.length > 12) {
								player.setAreaId(areaId_t);
								player.setAreaName(infoS[13]);
							}
						}
					}
					// Removing the oldest entry when there are more than 9, then inserting at the
					// front, keeps at most 10 messages with the newest first.
					if(userMessageV.size() > 9) {
						userMessageV.removeElementAt(userMessageV.size() - 1);
					}
					userMessageV.insertElementAt(listUnit, 0);//将最新的消息放在第一条记录
					// The contact order and the chat table are updated before event 7300 fires, so
					// the handler sees the new message.
					GameLogic.orderLastContact(player);
					GameLogic.personalChatTable.put(key, userMessageV);
					canvasEvent.doEvent(7300, null);
					break;
				}
				case 4:
				case 5:
				case 9:
				case 20:
				case 21:
				case 22:
				case 23:
				case 50:
				case 51:
				case 52:
				case 55:
				{
					// Field 4 means something different per type. For type 9 it is stored in
					// info[2], which overwrites any area id set above. For 50 and 51 it is a team
					// key, and for 55 a mate id.
					if(info[0] == 9) {
						info[2] = Tools.getInt(infoS[4]);
					} else if(info[0] == 50 || info[0] == 51) {
						player.addDesc("teamKey", infoS[4]);
					} else if(info[0] == 55) {
						player.addDesc("mateId", infoS[4]);
					}
					player.setRoleType(Tools.getInt(infoS[6]));
					player.setLevel(Tools.getInt(infoS[7]));
					player.setSex(Tools.getInt(infoS[8]));
					player.setTitleName(infoS[9]);
					player.setRealHeadId(infoS[10]);
					if(info[0] == 5 || info[0] == 22 || info[0] == 23) {//建立关系
						if(info[0] == 22) {
							// The relation is a bit set. OR-ing adds one relation and keeps the
							// existing ones: 0xa for type 22, 0x64 for type 23 and 1 for type 5.
							player.setRelation(player.getRelation() | 0xa);
							WorldStage.getMySprite().setDiscipleNum(WorldStage.getMySprite().getDiscipleNum()+1);
						} else if(info[0] == 23) {
							player.setRelation(player.getRelation() | 0x64);
							WorldStage.getMySprite().setMasterId(player.getId());
							WorldStage.getMySprite().setMasterName(player.getName());
						} else if(info[0] == 5) {
							player.setRelation(player.getRelation() | 1);
							player.setOnline(Tools.getInt(infoS[11]));
						}
						// The player is put at the head of list 0 only when not already a friend,
						// which prevents a duplicate entry.
						if(!GameLogic.isFriend(player.getId())) {
							player.setShowOnlineType(true);
							player.setBackStr(GameLogic.getSnsPlayerBackStr(player, 0));
							GameLogic.snsPlayerList[0].insertElementAt(String.valueOf(player.getId()), player, 0);//放在表头
						}
					}
					break;
				}
				case 6://上线
				case 7://下线
				{
					int onlineState = 0;
					if(info[0] == 6) {
						// The bottom alert is shown only when the relation yields a non-empty
						// text.
						String relationStr = GameLogic.getRelationShip(player.getRelation(), player.getSex(), false, false);
						if(!relationStr.equals("")) {
							Vector floatV = new Vector(1, 1);
							floatV.addElement(relationStr);
							gameLogic.showBottomAlert(floatV);//底部边框显示
						}
						player.setRoleType(Tools.getInt(infoS[6]));
						player.setLevel(Tools.getInt(infoS[7]));
						player.setSex(Tools.getInt(infoS[8]));
						player.setTitleName(infoS[9]);
						player.setRealHeadId(infoS[10]);
						if(infoS.length > 11) {
							player.addDesc("canBeSon", infoS[11]);
						}
						onlineState = 1;
					} else if(info[0] == 7) {
						onlineState = 0;
					}
					player.setOnline(onlineState);
					player.setShowOnlineType(true);
					//如果下线,将其放在各个关系列表的后面
					if(onlineState == 0) {
						if(GameLogic.snsPlayerList[0].contains(player)) {
							GameLogic.snsPlayerList[0].remove(player);
							player.setBackStr(GameLogic.getSnsPlayerBackStr(player, 0));
							// The index is taken after the removal. For example, with 5 entries
							// left the player goes to index 3.
							GameLogic.snsPlayerList[0].insertElementAt(String.valueOf(player.getId()), player, GameLogic.snsPlayerList[0].size()-2);
						}
						if(GameLogic.snsPlayerList[1].contains(player)) {
							GameLogic.snsPlayerList[1].remove(player);
							player.setBackStr(GameLogic.getSnsPlayerBackStr(player, 1));
							GameLogic.snsPlayerList[1].add(String.valueOf(player.getId()), player);
						}
						if(GameLogic.snsPlayerList[2].contains(player)) {
							GameLogic.snsPlayerList[2].remove(player);
							player.setBackStr(GameLogic.getSnsPlayerBackStr(player, 2));
							GameLogic.snsPlayerList[2].add(String.valueOf(player.getId()), player);
						}
						if(GameLogic.snsPlayerList[3].contains(player)) {
							GameLogic.snsPlayerList[3].remove(player);
							player.setBackStr(GameLogic.getSnsPlayerBackStr(player, 3));
							GameLogic.snsPlayerList[3].add(String.valueOf(player.getId()), player);
						}
					} else if(onlineState == 1){//将用户排在最前面
						if(GameLogic.snsPlayerList[0].contains(player)) {
							GameLogic.snsPlayerList[0].remove(player);
							player.setBackStr(GameLogic.getSnsPlayerBackStr(player, 0));
							GameLogic.snsPlayerList[0].insertElementAt(String.valueOf(player.getId()), player, 0);//最前面
						}
						if(GameLogic.snsPlayerList[1].contains(player)) {
							GameLogic.snsPlayerList[1].remove(player);
							player.setBackStr(GameLogic.getSnsPlayerBackStr(player, 1));
							GameLogic.snsPlayerList[1].insertElementAt(String.valueOf(player.getId()), player, 0);//最前面
						}
						if(GameLogic.snsPlayerList[2].contains(player)) {
							GameLogic.snsPlayerList[2].remove(player);
							player.setBackStr(GameLogic.getSnsPlayerBackStr(player, 2));
							GameLogic.snsPlayerList[2].insertElementAt(String.valueOf(player.getId()), player, 0);//最前面
						}
						if(GameLogic.snsPlayerList[3].contains(player)) {
							GameLogic.snsPlayerList[3].remove(player);
							player.setBackStr(GameLogic.getSnsPlayerBackStr(player, 3));
							GameLogic.snsPlayerList[3].insertElementAt(String.valueOf(player.getId()), player, 0);//最前面
						}
					}
					break;
				}
				case 60:
				{
					// Type 60 switches to kfPlayer, so only that object gets the ping. If the key
					// was not cached, the cache add below stores kfPlayer under this key.
					player = GameLogic.kfPlayer;
					player.addDesc("ping", infoS[3]);
					break;
				}
				default:
					break;
				}
				// Only these types enter the notice table. Player 1001 is always kept out of it.
				switch(info[0]) {
				case 1:
				case 2:
				case 4:
				case 5:
				case 9:
				case 20:
				case 21:
				case 22:
				case 23:
				case 50:
				case 51:
				case 52:
				case 55:
					if(player.getId() != 1001) {
						GameLogic.noticePlayerTable.add(key, player);
					}
					break;
				default:
					break;
				}
				// A new player is cached only after all fields above are set. Cached players were
				// updated in place.
				if(!isExist){//新人
					GameLogic.playerCache.add(key, player);
				}
			} else {//系统通知
				// System notices are capped at 10 the same way, with the newest first.
				StringBuffer sb = new StringBuffer();
				sb.append("[c=ffff00]["+infoS[5]+"][/c]");
				sb.append("[c=ffff00]"+infoS[3]+"[/c]");
				sb.append(infoS[4]);
				sb.append(StringUtils.strret);
				if(GameLogic.systemNotice.size()>9) {
					GameLogic.systemNotice.removeElementAt(GameLogic.systemNotice.size()-1);
				}
				GameLogic.systemNotice.insertElementAt(sb.toString(), 0);
				// Type 108 sets the sect state to 2.
				if(info[0] == 108) {
					GameLogic.mySect.setState(2);
				} else if(info[0] == 201) {
					// Start notices share one pattern. The activity entry is created only if
					// absent, and event 999 with the text from field 4 fires only on that first
					// creation. The per-type event fires every time, so repeated notices do not
					// repeat the 999 event.
					ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(29));
					if(activityInfo == null) {
						activityInfo = new ActivityInfo();
						activityInfo.setCurrentActivityType(29);
						GameLogic.currentHuoDong.add(String.valueOf(29), activityInfo);
						canvasEvent.doEvent(999, infoS[4]);
					}
					canvasEvent.doEvent(201, null);
				} else if(info[0] == 202) {
					// End notices remove the activity by its key. Removing an absent key is part
					// of the same path.
					GameLogic.currentHuoDong.removeByKey(String.valueOf(29));
				} else if(info[0] == 206) {
					GameLogic.currentHuoDong.removeByKey(String.valueOf(37));
				} else if(info[0] == 205) {
					ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(37));
					if(activityInfo == null) {
						activityInfo = new ActivityInfo();
						activityInfo.setCurrentActivityType(37);
						GameLogic.currentHuoDong.add(String.valueOf(37), activityInfo);
						canvasEvent.doEvent(999, infoS[4]);
					}
					canvasEvent.doEvent(205, null);
				} else if(info[0] == 207) {
					ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(38));
					if(activityInfo == null) {
						activityInfo = new ActivityInfo();
						activityInfo.setCurrentActivityType(38);
						// Activity 38 begins with state 1 here. Type 209 later moves it to 2.
						activityInfo.setState(1);
						GameLogic.currentHuoDong.add(String.valueOf(38), activityInfo);
						canvasEvent.doEvent(999, infoS[4]);
					}
					canvasEvent.doEvent(207, null);
				} else if(info[0] == 208) {
					GameLogic.currentHuoDong.removeByKey(String.valueOf(38));
				} else if(info[0] == 209) {
					// Type 209 creates the entry if needed and always sets state 2, without firing
					// event 999. The centre alert appears only while the current map id is 38.
					ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(38));
					if(activityInfo == null) {
						activityInfo = new ActivityInfo();
						activityInfo.setCurrentActivityType(38);
					}
					activityInfo.setState(2);
					GameLogic.currentHuoDong.add(String.valueOf(38), activityInfo);
					if(WorldStage.map.getId() == 38) {
						WorldStage.addShowAlertAtCenterOfScreen("\u6218\u6597\u5f00\u59cb\uff01\u9650\u65f650\u5206\u949f\uff01");
					}
				} else if(info[0] == 210) {
					ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(25));
					if(activityInfo == null) {
						activityInfo = new ActivityInfo();
						activityInfo.setCurrentActivityType(25);
						GameLogic.currentHuoDong.add(String.valueOf(25), activityInfo);
						canvasEvent.doEvent(999, infoS[4]);
					}
					canvasEvent.doEvent(210, null);
				} else if(info[0] == 211) {
					GameLogic.currentHuoDong.removeByKey(String.valueOf(25));
				} else if(info[0] == 212) {
					ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(73));
					if(activityInfo == null) {
						activityInfo = new ActivityInfo();
						activityInfo.setCurrentActivityType(73);
						GameLogic.currentHuoDong.add(String.valueOf(73), activityInfo);
						canvasEvent.doEvent(999, infoS[4]);
					}
					canvasEvent.doEvent(212, null);
				} else if(info[0] == 213) {
					GameLogic.currentHuoDong.removeByKey(String.valueOf(73));
				} else if(info[0] == 215) {
					ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(999));
					if(activityInfo == null) {
						activityInfo = new ActivityInfo();
						activityInfo.setCurrentActivityType(999);
						GameLogic.currentHuoDong.add(String.valueOf(999), activityInfo);
						canvasEvent.doEvent(999, infoS[4]);
					}
					canvasEvent.doEvent(215, null);
				} else if(info[0] == 216) {
					GameLogic.currentHuoDong.removeByKey(String.valueOf(999));
					canvasEvent.doEvent(216, null);
				} else if(info[0] == 217) {
					ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(74));
					if(activityInfo == null) {
						activityInfo = new ActivityInfo();
						activityInfo.setCurrentActivityType(74);
						GameLogic.currentHuoDong.add(String.valueOf(74), activityInfo);
						canvasEvent.doEvent(999, infoS[4]);
					}
					canvasEvent.doEvent(217, null);
				} else if(info[0] == 218) {
					GameLogic.currentHuoDong.removeByKey(String.valueOf(74));
					canvasEvent.doEvent(218, null);
				} else if(info[0] == 219) {
					ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(75));
					if(activityInfo == null) {
						activityInfo = new ActivityInfo();
						activityInfo.setCurrentActivityType(75);
						GameLogic.currentHuoDong.add(String.valueOf(75), activityInfo);
						canvasEvent.doEvent(999, infoS[4]);
					}
					canvasEvent.doEvent(219, null);
				} else if(info[0] == 220) {
					GameLogic.currentHuoDong.removeByKey(String.valueOf(75));
					canvasEvent.doEvent(220, null);
				} else if(info[0] == 221) {
					ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(998));
					if(activityInfo == null) {
						activityInfo = new ActivityInfo();
						activityInfo.setCurrentActivityType(998);
						GameLogic.currentHuoDong.add(String.valueOf(998), activityInfo);
						canvasEvent.doEvent(999, infoS[4]);
					}
					canvasEvent.doEvent(221, null);
				} else if(info[0] == 222) {
					GameLogic.currentHuoDong.removeByKey(String.valueOf(998));
					canvasEvent.doEvent(222, null);
				}
			}
		}
	}

	/*
	 * Turns delimited server response strings into Player, NPC, list and dialog objects, stores them
	 * in GameLogic tables, and reports each result through canvasEvent.doEvent with the matching code.
	 */
	private void parser_77(String str) {
		// A body equal to the record separator alone carries no records. Both lists are reset and
		// list 0 gets only mtPlayer and kfPlayer, the same as the end of the other branch.
		if (str.equals("0`B1!")) {
			GameLogic.snsPlayerList[0] = new HashList(4, 4);
			GameLogic.snsPlayerList[1] = new HashList(4, 4);
			GameLogic.snsPlayerList[0].add(String.valueOf(GameLogic.mtPlayer
					.getId()), GameLogic.mtPlayer);
			GameLogic.snsPlayerList[0].add(String.valueOf(GameLogic.kfPlayer
					.getId()), GameLogic.kfPlayer);
			canvasEvent.doEvent(77, null);
		} else {
			GameLogic.snsPlayerList[0] = new HashList(4, 4);
			GameLogic.snsPlayerList[1] = new HashList(4, 4);
			String items[] = StringUtils.split(str, "`B1!");
			if (items != null && items.length > 0) {
				Player player;
				for (int i = 0; i < items.length; i++) {
					String fields[] = StringUtils.split(items[i], "`B2@");
					// Each record is split on "`B2@". The fields are read by position up to index
					// 8, so a record with fewer than 9 fields throws
					// ArrayIndexOutOfBoundsException.
					int id = Tools.getInt(fields[0]);
					boolean isExist = true;
					// A Player already in playerCache is updated in place, so every list holding
					// that Player sees the new values. A new one is added to the cache only after
					// its fields are set.
					player = (Player) GameLogic.playerCache.get(String
							.valueOf(id));
					if (player == null) {
						player = new Player();
						player.setId(id);
						isExist = false;
					}
					player.setLevel(Tools.getInt(fields[1]));
					player.setRoleType(Tools.getInt(fields[2]));
					player.setSex(Tools.getInt(fields[3]));
					player.setName(fields[4]);
					player.setOnline(Tools.getInt(fields[5]));
					player.setRelation(Tools.getInt(fields[6]));
					player.setFriendlyPoint(Tools.getInt(fields[7]));
					player.setRealHeadId(fields[8]);
					// Field 9 is optional and is stored as the "canBeSon" description only when it
					// is present.
					if (fields.length > 9)
						player.addDesc("canBeSon", fields[9]);
					player.setShowOnlineType(true);
					if (!isExist)
						GameLogic.playerCache.add(String.valueOf(id), player);
					// A relation above 1 puts the player in list 1 with back-string type 1.
					// Anything else goes to list 0 with type 0.
					if (player.getRelation() > 1) {
						player.setBackStr(GameLogic.getSnsPlayerBackStr(player,
								1));
						GameLogic.snsPlayerList[1].add(String.valueOf(id),
								player);
						continue;
					}
					player.setBackStr(GameLogic.getSnsPlayerBackStr(player, 0));
					GameLogic.snsPlayerList[0].add(String.valueOf(id), player);
				}

			}
			// mtPlayer and kfPlayer are added to list 0 after the parsed records. A record with
			// the same id is therefore followed by these entries, and the result depends on how
			// HashList handles a duplicate key.
			GameLogic.snsPlayerList[0].add(String.valueOf(GameLogic.mtPlayer
					.getId()), GameLogic.mtPlayer);
			GameLogic.snsPlayerList[0].add(String.valueOf(GameLogic.kfPlayer
					.getId()), GameLogic.kfPlayer);
			canvasEvent.doEvent(77, null);
		}
	}

	private void parser_78(String str) {
		// List 3 is rebuilt from scratch on every call, so no player from an earlier response
		// remains. Event 78 fires even when there are no items.
		GameLogic.snsPlayerList[3] = new HashList(4, 4);
		String items[] = StringUtils.split(str, "`B1!");
		if (items != null && items.length > 0) {
			Player player;
			for (int i = 0; i < items.length; i++) {
				String fields[] = StringUtils.split(items[i], "`B2@");
				int id = Tools.getInt(fields[0]);
				boolean isExist = true;
				player = (Player) GameLogic.playerCache
						.get(String.valueOf(id));
				if (player == null) {
					player = new Player();
					player.setId(id);
					isExist = false;
				}
				player.setLevel(Tools.getInt(fields[1]));
				player.setRoleType(Tools.getInt(fields[2]));
				player.setSex(Tools.getInt(fields[3]));
				player.setName(fields[4]);
				player.setOnline(Tools.getInt(fields[5]));
				player.setRealHeadId(fields[6]);
				if (!isExist)
					GameLogic.playerCache.add(String.valueOf(id), player);
				player.setShowOnlineType(true);
				player.setBackStr(GameLogic
						.getSnsPlayerBackStr(player, 3));
				GameLogic.snsPlayerList[3].add(String.valueOf(player.getId()),
						player);
			}

		}
		canvasEvent.doEvent(78, null);
	}

	/**
	 * This only updates players already in playerCache and ignores unknown ids. It builds no list
	 * and fires no event.
	 */
	private void parser_79(String str) {
		String items[] = StringUtils.split(str, "`B1!");
		if (items != null && items.length > 0) {
			Player player;
			for (int i = 0; i < items.length; i++) {
				String fields[] = StringUtils.split(items[i], "`B2@");
				// The cache is looked up with the raw id string, with no Tools.getInt round-trip
				// as in the other parsers, so the key must match the cached text exactly.
				player = (Player) GameLogic.playerCache.get(fields[0]);
				if (player != null) {
					player.setOnline(Tools.getInt(fields[1]));
					player.setShowOnlineType(true);
					player.setBackStr(GameLogic.getSnsPlayerBackStr(player,
							2));
				}
			}

		}
	}

	private void parser_83(String str) {
		String items[] = StringUtils.split(str, "`B1!");
		if (items != null && items.length > 0) {
			Vector vector = new Vector(items.length);
			for (int i = 0; i < items.length; i++) {
				String fields[] = StringUtils.split(items[i], "`B2@");
				ListUnit listUnit = new ListUnit();
				listUnit.setId(Tools.getInt(fields[0]));
				listUnit.setName(fields[1]);
				StringBuffer stringbuffer = new StringBuffer();
				stringbuffer.append(fields[1]);
				stringbuffer.append("[c=ffff00][");
				stringbuffer.append(fields[2]);
				stringbuffer.append("\u7968][/c]");
				listUnit.setListContent(stringbuffer.toString());
				vector.addElement(listUnit);
			}

			canvasEvent.doEvent(83, vector);
		} else {
			canvasEvent.doEvent(83, null);
		}
	}

	private void parser_86(String str) {
		String items[] = StringUtils.split(str, "`B1!");
		if (items != null && items.length > 0) {
			Vector vector = new Vector(items.length, 4);
			for (int i = 0; i < items.length; i++) {
				String fields[] = StringUtils.split(items[i], "`B2@");
				int id = Tools.getInt(fields[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(fields[1]);
				player.setRoleType(Tools.getInt(fields[2]));
				player.setSex(Tools.getInt(fields[3]));
				player.setLevel(Tools.getInt(fields[4]));
				player.setRealHeadId(fields[5]);
				vector.addElement(player);
			}

			// Event 86 fires only when there is at least one item. An empty response sends no
			// event at all.
			canvasEvent.doEvent(86, vector);
		}
	}

	private void parser_88(String str) {
		String items[] = StringUtils.split(str, "`B1!");
		if (items != null && items.length > 0) {
			Vector vector = new Vector(4, 4);
			for (int i = 0; i < items.length; i++) {
				String fields[] = StringUtils.split(items[i], "`B2@");
				int id = Tools.getInt(fields[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(fields[1]);
				player.setLevel(Tools.getInt(fields[2]));
				player.setRealHeadId(fields[3]);
				player.setRoleType(Tools.getInt(fields[4]));
				player.setSex(Tools.getInt(fields[5]));
				player.setSingleSmallHeader(fields[6]);
				player.setOnline(Tools.getInt(fields[7]));
				player.setShowOnlineType(true);
				vector.addElement(player);
			}

			// Every item adds exactly one element, so this size check never fires once items is
			// non-empty. The else branch below covers an empty response.
			if (vector.size() == 0) {
				canvasEvent.doEvent(88, null);
				return;
			}
			canvasEvent.doEvent(88, vector);
		} else {
			canvasEvent.doEvent(88, null);
		}
	}

	private void parser_91(String str) {
		String items[] = StringUtils.split(str, "`B1!");
		// items[0] is the player id and items[1] is the change in friendly points, added to the
		// current total. A null split or fewer than 2 items throws here.
		Player player = (Player) GameLogic.playerCache.get(items[0]);
		if (player != null) {
			player.setFriendlyPoint(player.getFriendlyPoint()
					+ Tools.getInt(items[1]));
			// The back string is recomputed with the same relation rule parser_77 uses to choose
			// between list 0 and list 1.
			if (player.getRelation() > 1)
				player.setBackStr(GameLogic.getSnsPlayerBackStr(player, 1));
			else
				player.setBackStr(GameLogic
						.getSnsPlayerBackStr(player, 0));
			canvasEvent.doEvent(91, null);
		}
	}

	private void parser_100(String str) {
		if (str != null)
			canvasEvent.doEvent(100, str);
	}

	private void parser_102(String str) {
		String items[] = StringUtils.split(str, "`B1!");
		if (items != null && items.length > 0) {
			// The buffer is replaced only when there are items. An empty response leaves the
			// previous deadToBack unchanged.
			FunctionStage.deadToBack = new StringBuffer();
			for (int i = 0; i < items.length; i++) {
				String fields[] = StringUtils.split(items[i], "`B2@");
				FunctionStage.deadToBack.append("\u56DE ");
				FunctionStage.deadToBack.append(fields[1]);
				if (i == items.length - 1)
					FunctionStage.deadToBack.append("(\u5BB6)");
				FunctionStage.deadToBack.append("|");
				FunctionStage.deadToBack.append(102);
				FunctionStage.deadToBack.append("|");
				FunctionStage.deadToBack.append(fields[0]);
				FunctionStage.deadToBack.append("`B1!");
				FunctionStage.deadToBack.append(fields[2]);
				FunctionStage.deadToBack.append("`B1!");
				FunctionStage.deadToBack.append(fields[3]);
				FunctionStage.deadToBack.append("`B1!");
				FunctionStage.deadToBack.append("|");
				FunctionStage.deadToBack.append(fields[0]);
				FunctionStage.deadToBack.append("|");
				FunctionStage.deadToBack.append(fields[4]);
				FunctionStage.deadToBack.append("|");
				FunctionStage.deadToBack.append("#");
			}

		}
	}

	private void parser_105(String str) {
		String items[] = StringUtils.split(str, "`B1!");
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				String fields[] = StringUtils.split(items[i], "`B2@");
				Position position = new Position();
				position.setPositionMapId(Tools.getInt(fields[0]));
				position.setPositionName(fields[1]);
				// Server coordinates are multiplied by the layer zoom, so with a zoom of 2 an x of
				// 10 is stored as 20.
				position.setPositionX(Tools.getInt(fields[2])
						* MyLayer.getZoom());
				position.setPositionY(Tools.getInt(fields[3])
						* MyLayer.getZoom());
				position.setType(2);
				// Entries are keyed by their index in this response. A later call overwrites keys
				// 0..n-1 but keeps any higher keys from a longer earlier response.
				GameLogic.placePositionList
						.add(String.valueOf(i), position);
			}

		}
	}

	private void parser_106(String str) {
	}

	private void parser_107(String str) {
	}

	private void parser_110(String str) {
		canvasEvent.doEvent(110, str);
	}

	private void parser_160(String str) {
		String items[] = StringUtils.split(str, "`B1!");
		// NPCs play the appear motion only when sprites were already on screen before this
		// response.
		boolean showNpc = true;
		if (GameLogic.liveSpriteTable.size() == 0)
			showNpc = false;
		if (items != null && items.length > 0) {
			NPCSprite npcsprite;
            for (int i = 0; i < items.length; i++) {
                String npcInfo[] = StringUtils.split(items[i], "`B2@");
                // A record with one field or none is skipped entirely.
                if (npcInfo.length > 1)  {
                int id = Tools.getInt(npcInfo[0]);
                boolean isExisted = true;
                npcsprite = (NPCSprite) GameLogic.liveSpriteTable
                        .get(String.valueOf(id));
                if (npcsprite == null) {
                    int height = 0;
                    // Height is optional field 13 and is only used when the sprite is created.
                    // Fields 1 to 4 are likewise applied only to new sprites.
                    if (npcInfo.length > 13) {
                        height = Tools.getInt(npcInfo[13]);
                    }
                    npcsprite = new NPCSprite(21, height);
                    isExisted = false;
                    npcsprite.setId(Tools.getInt(npcInfo[0]));
                    npcsprite.setName(npcInfo[1]);
                    npcsprite
                            .setPosition(
                                    Tools.getInt(npcInfo[2])
                                            * MyLayer.getZoom(),
                                    Tools.getInt(npcInfo[3])
                                            * MyLayer.getZoom());
                    String resArray[] = StringUtils.split(
                            npcInfo[4], "|");
                    npcsprite.setResArray(resArray);
                    Resources.checkRoleConfig(resArray, npcsprite
                            .spriteHasAction(), true, 1);
                }
                // Field 5 holds the finish conditions, separated by "`B3#". Each condition has at
                // least 3 ints, separated by "`B4$". A condition of 1 character or less leaves its
                // row as zeros.
                if (npcInfo[5].length() > 0) {
                    String[] finish_npc_con = StringUtils.split(
                            npcInfo[5], "`B3#");
                    int finishCon[][] = new int[finish_npc_con.length][3];
                    for (int k = 0; k < finish_npc_con.length; k++) {
                        if (finish_npc_con[k].length() > 1) {
                            String[] finish_info = StringUtils.split(finish_npc_con[k], "`B4$");
                            for(int l=0; l<3;l++){
                                finishCon[k][l] = Tools.getInt(finish_info[l]);
                            }

                            //判断是否杀敌
                            if (finishCon[k][0] == 3) {
                                // When condition type 3 has no KillRecord, one is built from
                                // parent id, kill count and field 3, but it is never stored in
                                // taskKillRecord.
                                KillRecord killRecord = (KillRecord) GameLogic.taskKillRecord.get(String.valueOf(finishCon[k][1]));
                                if (killRecord == null) {
									killRecord = new KillRecord();
									killRecord.setNpcParentId(finishCon[k][1]);
									killRecord.setKillNum(finishCon[k][2]);
									killRecord.setNpcName(finish_info[3]);
                                }
                            } else if (finishCon[k][0] == 4) {
                                canvasEvent.doEvent(1604, null);
                            } else if (finishCon[k][0] == 1) {
                                canvasEvent.doEvent(1601, null);
                            }
                        }
                    }
                    npcsprite.setTaskStatus(finishCon);
                } else {
                    npcsprite.setTaskStatus(null);
                }
                npcsprite
                        .setFailStr(parserDialogStrGroup(npcInfo[6]));
                npcsprite
                        .setTalkStr(parserDialogStrGroup(npcInfo[7]));
                npcsprite.setReward(npcInfo[8]);
                // Field 9 holds select options. Each needs at least 8 parts to reach
                // selectInfo[7], although the guard only checks for more than 1.
                String selects[] = StringUtils.split(npcInfo[9], "`B3#");
                if (selects != null && selects.length > 0) {
                    Vector selectV = new Vector(4, 4);
                    for (int j2 = 0; j2 < selects.length; j2++) {
                        String selectInfo[] = StringUtils.split(selects[j2], "`B4$");
                        if (selectInfo != null && selectInfo.length > 1) {
                            TaskSelect ts = new TaskSelect();
                            ts
                                    .setSelectId(Tools
                                            .getInt(selectInfo[0]));
                            ts.setNextNpcX(Tools
                                    .getInt(selectInfo[3]));
                            ts.setNextNpcY(Tools
                                    .getInt(selectInfo[4]));
                            ts
                                    .setNextNpcMapId(Tools
                                            .getInt(selectInfo[5]));
                            // isIsPathFind is read before anything calls a path-find setter here,
                            // so it reflects only TaskSelect's own initial state.
                            if (ts.isIsPathFind()) {
                                ts
                                        .setSelectName((new StringBuilder(
                                                String
                                                        .valueOf(selectInfo[1])))
                                                .append("(")
                                                .append(selectInfo[6])
                                                .append(")")
                                                .toString());
                            } else {
                                ts.setSelectName(selectInfo[1]);
                            }
                            if (Tools.getInt(selectInfo[7]) == 1) {
                                ts.setNextIsSameNpc(true);
                            } else {
                                ts.setNextIsSameNpc(false);
                            }
                            selectV.addElement(ts);
                        }
                    }
                    npcsprite.setSelectV(selectV);
                } else {
                    npcsprite.setSelectV(null);
                }
                // In exFlag, bit 1 sets canDoNextMission and bit 2 sets hasNextMission. For
                // example, 3 sets both and 2 sets only hasNextMission.
                int exFlag = Tools.getInt(npcInfo[10]);
                if ((exFlag & 1) == 0) {
                    npcsprite.setCanDoNextMission(false);
                } else {
                    npcsprite.setCanDoNextMission(true);
                }
                if ((exFlag & 2) == 0) {
                    npcsprite.setHasNextMission(false);
                } else {
                    npcsprite.setHasNextMission(true);
                }
                npcsprite.setRealHeadId(npcInfo[11]);
                int trans = Tools.getInt(npcInfo[12]);
                // transType is changed only when trans is 1. Otherwise an existing sprite keeps
                // its earlier value.
                if (trans == 1) {
                    npcsprite.setTransType(2);
                }
                // New sprites are initialised and registered in both allSpriteV and
                // liveSpriteTable only once, so later responses only refresh their task data.
                if (!isExisted) {
                    if (showNpc) {
                        npcsprite.setAppearMotion();
                    }
                    npcsprite.initDefault(
                            GameLogic.actionName[0], true);
                    WorldStage.allSpriteV.addElement(npcsprite);
                    GameLogic.liveSpriteTable.put(String
                            .valueOf(npcsprite.getId()), npcsprite);
                }
                Position position = new Position();
                position.setPositionName(npcsprite.getName());
                position.setType(1);
                position.setPositionX(npcsprite.getX());
                position.setPositionY(npcsprite.getY());
                GameLogic.positionList[0].add(String.valueOf(npcsprite.getId()), position);
                }
            }

		}
		canvasEvent.doEvent(160, null);
	}

    // 解析字符串
    private String[][] parserDialogStrGroup(String srcStr) {
        if (srcStr == null || srcStr.equals("")) {
            return null;
        }
        srcStr = srcStr.replace('p', ' ');
        String[] p = StringUtils.split(srcStr, "e");
        // Returns null for null or empty input, or when splitting gives no parts.
        if (p.length == 0) {
            return null;
        }
        String[][] talk = new String[p.length][2];
        for (int n = 0; n < p.length; ++n) {
            p[n] = getFormatString(p[n]).trim();
            if (p[n].startsWith("y")) {
                // Any other first letter leaves the speaker null. The first character is still
                // removed, and an empty part throws in substring.
                talk[n][0] = "0";
            } else if (p[n].startsWith("m")) {
                talk[n][0] = "1";
            }
            talk[n][1] = p[n].substring(1);
        }
        return talk;
    }

    // 将控制字符替换为空格并去除首尾空白
    public static String getFormatString(String srcStr) {
        // Characters 0 to 31 are turned into spaces and the ends are then trimmed.
        for (byte n = 0; n < 32; ++n) {
            srcStr = srcStr.replace((char) n, ' ');
        }
        return srcStr.trim();
    }
	private void parser_162(String str) {
        String[][] talk = null;
        Dialog dialog = null;
        //				 <<ID>>`B1!<<名字>>`B1!<<对话内容>>
        String[] p = StringUtils.split(str, "`B1!");

        // The response needs at least id, name and text. Anything shorter is dropped without an
        // event.
        if (p == null || p.length <= 2) {
            return;
        }
        dialog = new Dialog();
        dialog.setId(Tools.getInt(p[0]));
        dialog.setName(p[1]);
        // The text is decoded the same way as parserDialogStrGroup, but it is kept in a Vector and
        // always returns an array, never null.
        p[2] = p[2].replace('p', ' ');
        String[] tempTalk = StringUtils.split(p[2], "e");
        Vector talkS = new Vector(tempTalk.length, 4);
        for (int j=0; j<tempTalk.length; ++j) {
            tempTalk[j] = getFormatString(tempTalk[j]).trim();
            String[] perTalk = new String[2];
            if (tempTalk[j].startsWith("y")) {
                perTalk[0] = "0";
            } else if (tempTalk[j].startsWith("m")) {
                perTalk[0] = "1";
            }
            perTalk[1] = tempTalk[j].substring(1);
            talkS.addElement(perTalk);
        }

        talk = new String[talkS.size()][];

        for (int j=0; j<talkS.size(); ++j) {
            talk[j] = (String[]) talkS.elementAt(j);
        }
        dialog.setTalk(talk);
        // The dialog is reported with event 5004 rather than 162.
        canvasEvent.doEvent(5004, dialog);

	}

	/*
	 * Decodes server responses into game objects. Records nest by delimiter level: "`B1!" splits
	 * records, "`B2@" splits the fields of a record, "`B3#" splits sub-records inside a field, and
	 * "`B4$" splits the fields of a sub-record. A handler whose payload is a single record starts one
	 * level higher.
	 */
  
  
  /**
   * Builds the enemy list and hands it to event 5005. The array keeps one slot per record, so a
   * record that splits to nothing leaves a null slot at its index rather than shifting later
   * enemies down.
   */
  private void parser_163(String data)
  {
    String[] records = StringUtils.split(data, "`B1!");
    if ((records == null) || (records.length <= 0)) {
      return;
    }
    Emeny[] enemies = new Emeny[records.length];
    for (int i = 0; i < records.length; ++i)
    {
      String[] fields = StringUtils.split(records[i], "`B2@");
      if ((fields == null) || (fields.length <= 0)) {
        continue;
      }
      // Fields 3 and 4 are not read here. The layout differs from parser_166, so index changes
      // must be made per handler.
      enemies[i] = new Emeny();
      enemies[i].setId(Tools.getInt(fields[0]));
      enemies[i].setName(fields[1]);
      String[] resArray = StringUtils.split(fields[2], "|");
      enemies[i].setResArray(resArray);
      enemies[i].setLevel(Tools.getInt(fields[5]));
      enemies[i].setAp(Tools.getInt(fields[6]));
      enemies[i].setSp(Tools.getInt(fields[7]));
      enemies[i].setHp_max(Tools.getInt(fields[8]));
      enemies[i].setHp(Tools.getInt(fields[9]));
      enemies[i].setMp_max(Tools.getInt(fields[10]));
      enemies[i].setMp(Tools.getInt(fields[11]));
      enemies[i].setAp_p(Tools.getInt(fields[12]));
      enemies[i].setSp_p(Tools.getInt(fields[13]));
      enemies[i].setHp_p(Tools.getInt(fields[14]));
      enemies[i].setMp_p(Tools.getInt(fields[15]));
      enemies[i].setCzl(Float.parseFloat(fields[16]));
      
      enemies[i].setHpIni(Tools.getInt(fields[17]));
      enemies[i].setMpIni(Tools.getInt(fields[18]));
      enemies[i].setApIni(Tools.getInt(fields[19]));
      enemies[i].setSpIni(Tools.getInt(fields[20]));
      
      enemies[i].setSex(Tools.getInt(fields[21]));
      
      enemies[i].setR_mz(Tools.getInt(fields[22]));
      enemies[i].setR_bj(Tools.getInt(fields[23]));
      enemies[i].setR_fj(Tools.getInt(fields[24]));
      enemies[i].setR_zm(Tools.getInt(fields[25]));
      enemies[i].setR_mf(Tools.getInt(fields[26]));
      enemies[i].setR_fz(Tools.getInt(fields[27]));
      enemies[i].setR_hb(Tools.getInt(fields[28]));

      enemies[i].setK_wl(Tools.getInt(fields[29]));
      enemies[i].setK_xj(Tools.getInt(fields[30]));
      enemies[i].setK_luan(Tools.getInt(fields[31]));
      enemies[i].setK_wei(Tools.getInt(fields[32]));
      enemies[i].setK_suo(Tools.getInt(fields[33]));
      enemies[i].setK_sha(Tools.getInt(fields[34]));
      enemies[i].setK_yao(Tools.getInt(fields[35]));
      enemies[i].setK_du(Tools.getInt(fields[36]));
      enemies[i].setK_ll(Tools.getInt(fields[37]));
      enemies[i].setR_lj(Tools.getInt(fields[38]));
      
      enemies[i].setFightType(Tools.getInt(fields[39]));
      enemies[i].setRoleType(Tools.getInt(fields[40]));
      
      enemies[i].setSort(Tools.getInt(fields[41]));
      
      // The role resources are checked for the six basic actions before the enemy is used.
      Resources.checkRoleConfig(resArray, new String[] { GameLogic.actionName[0], GameLogic.actionName[1], GameLogic.actionName[2], GameLogic.actionName[3], GameLogic.actionName[4], GameLogic.actionName[5] }, true, 1);
      
      String[] skillRecords = StringUtils.split(fields[42], "`B3#");
      // An enemy with no skill records still stays in the array, only without skills.
      if ((skillRecords == null) || (skillRecords.length <= 0)) {
        continue;
      }
      Skill[] skills = new Skill[skillRecords.length];
      for (int j = 0; j < skillRecords.length; ++j)
      {
        String[] skillFields = StringUtils.split(skillRecords[j], "`B4$");
        skills[j] = new Skill();
        skills[j].setId(Tools.getInt(skillFields[0]));
        skills[j].setNpcSkillBran(Tools.getInt(skillFields[1]));
        skills[j].setNpcSkillEran(Tools.getInt(skillFields[2]));
        skills[j].setName(skillFields[3]);
        skills[j].setEffectType(Tools.getInt(skillFields[4]));
        skills[j].setLevel(Tools.getInt(skillFields[5]));
        skills[j].setSld(Tools.getInt(skillFields[6]));
      }
      enemies[i].setSkill(skills);
    }
    // This is true whenever any record arrived, because the array length equals the record count.
    if (enemies.length > 0) this.canvasEvent.doEvent(5005, enemies);
  }

  /**
   * Places enemy groups on the world map. One GroupSprite is added for every position of a record.
   * All those sprites share the same emenyConfig and resArray instances.
   */
  private void parser_165(String data)
  {
    String[] records = StringUtils.split(data, "`B1!");
    if ((records == null) || (records.length <= 0)) {
      return;
    }
    for (int i = 0; i < records.length; ++i)
    {
      String[] fields = StringUtils.split(records[i], "`B2@");
      int id = Tools.getInt(fields[0]);
      String name = fields[1];
      String[] resArray = StringUtils.split(fields[2], "|");
      int level = Tools.getInt(fields[3]);
      String realHeadId = fields[4];
      // Field 7 is optional. A record with only seven fields gets height 0.
      int height = 0;
      if (fields.length > 7) {
        height = Tools.getInt(fields[7]);
      }
      String[] enemyRecords = StringUtils.split(fields[5], "`B3#");
      // Each row holds three integers from one "`B4$" sub-record.
      int[][] emenyConfig = new int[enemyRecords.length][3];
      for (int j = 0; j < enemyRecords.length; ++j)
      {
        String[] enemyFields = StringUtils.split(enemyRecords[j], "`B4$");
        emenyConfig[j][0] = Tools.getInt(enemyFields[0]);
        emenyConfig[j][1] = Tools.getInt(enemyFields[1]);
        emenyConfig[j][2] = Tools.getInt(enemyFields[2]);
      }
      String[] positionRecords = StringUtils.split(fields[6], "`B3#");
      for (int j = 0; j < positionRecords.length; ++j)
      {
        String[] position = StringUtils.split(positionRecords[j], "`B4$");
        GroupSprite groupSprite = new GroupSprite(21, height);
        groupSprite.setId(id);
        groupSprite.setName(name);
        groupSprite.setResArray(resArray);
        groupSprite.setLevel(level);
        groupSprite.setEmenyConfig(emenyConfig);
        groupSprite.setRealHeadId(realHeadId);
        // Server coordinates are in unzoomed units. For example, x = 10 at zoom 2 becomes 20.
        groupSprite.setPosition(Tools.getInt(position[0]) * MyLayer.getZoom(), Tools.getInt(position[1]) * MyLayer.getZoom());
        // Resources must be checked before initDefault selects the first action.
        Resources.checkRoleConfig(resArray, groupSprite.spriteHasAction(), true, 1);
        groupSprite.initDefault(GameLogic.actionName[0], true);

        WorldStage.allSpriteV.addElement(groupSprite);
      }
    }
  }

  /**
   * Fills GameLogic.groupEmenyTable, keyed by the raw id string in fields[0]. A later record with
   * the same key is put over the earlier entry. Unlike parser_163, fields 3 and 4 carry level and
   * ap, and index 27/28 hold R_lj and Lj_count.
   */
  private void parser_166(String data)
  {
    String[] records = StringUtils.split(data, "`B1!");
    if ((records == null) || (records.length <= 0)) {
      return;
    }
    for (int i = 0; i < records.length; ++i)
    {
      String[] fields = StringUtils.split(records[i], "`B2@");

      Emeny emeny = new Emeny();
      emeny.setId(Tools.getInt(fields[0]));
      emeny.setName(fields[1]);
      String[] resArray = StringUtils.split(fields[2], "|");
      emeny.setResArray(resArray);
      emeny.setLevel(Tools.getInt(fields[3]));
      emeny.setAp(Tools.getInt(fields[4]));
      emeny.setSp(Tools.getInt(fields[5]));
      emeny.setHp_max(Tools.getInt(fields[6]));
      emeny.setHp(Tools.getInt(fields[7]));
      emeny.setMp_max(Tools.getInt(fields[8]));
      emeny.setMp(Tools.getInt(fields[9]));
      emeny.setAp_p(Tools.getInt(fields[10]));
      emeny.setSp_p(Tools.getInt(fields[11]));
      emeny.setHp_p(Tools.getInt(fields[12]));
      emeny.setMp_p(Tools.getInt(fields[13]));
      emeny.setCzl(Float.parseFloat(fields[14]));
      
      emeny.setHpIni(Tools.getInt(fields[15]));
      emeny.setMpIni(Tools.getInt(fields[16]));
      emeny.setApIni(Tools.getInt(fields[17]));
      emeny.setSpIni(Tools.getInt(fields[18]));
      
      emeny.setSex(Tools.getInt(fields[19]));
      
      emeny.setR_mz(Tools.getInt(fields[20]));
      emeny.setR_bj(Tools.getInt(fields[21]));
      emeny.setR_fj(Tools.getInt(fields[22]));
      emeny.setR_zm(Tools.getInt(fields[23]));
      emeny.setR_mf(Tools.getInt(fields[24]));
      emeny.setR_fz(Tools.getInt(fields[25]));
      emeny.setR_hb(Tools.getInt(fields[26]));
      emeny.setR_lj(Tools.getInt(fields[27]));
      emeny.setLj_count(Tools.getInt(fields[28]));

      emeny.setK_wl(Tools.getInt(fields[29]));
      emeny.setK_xj(Tools.getInt(fields[30]));
      emeny.setK_luan(Tools.getInt(fields[31]));
      emeny.setK_wei(Tools.getInt(fields[32]));
      emeny.setK_suo(Tools.getInt(fields[33]));
      emeny.setK_sha(Tools.getInt(fields[34]));
      emeny.setK_yao(Tools.getInt(fields[35]));
      emeny.setK_du(Tools.getInt(fields[36]));
      emeny.setK_ll(Tools.getInt(fields[37]));
      
      emeny.setFightType(Tools.getInt(fields[38]));
      emeny.setRoleType(Tools.getInt(fields[39]));
      
      emeny.setSort(Tools.getInt(fields[40]));
      // Field 41 is optional. When it is present, 0 means catchable. When it is absent, the Emeny
      // keeps its own default.
      if (fields.length > 41) {
        emeny.setCanCatch(Tools.getInt(fields[41]) == 0);
      }
      Resources.checkRoleConfig(resArray, new String[] { GameLogic.actionName[0], GameLogic.actionName[1], GameLogic.actionName[2], GameLogic.actionName[3], GameLogic.actionName[4], GameLogic.actionName[5] }, true, 1);

      GameLogic.groupEmenyTable.put(fields[0], emeny);
    }
  }
  
  
  /**
   * Replaces GameLogic.taskList as a whole with a new list keyed by the task id as a string. An
   * empty payload returns early and leaves the previous list in place.
   */
  private void parser_1677(String data)
  {
    String[] records = StringUtils.split(data, "`B1!");
    if ((records == null) || (records.length <= 0))
      return;
    HashList list = new HashList(4,4);
    for (int i = 0; i < records.length; ++i) {
      String[] fields = StringUtils.split(records[i], "`B2@");
      Task task = new Task();
      task.setTaskId(Tools.getInt(fields[0]));
      task.setTaskName(fields[1]);
      task.setTaskRequest(fields[2]);
      task.setTaskPoint(fields[3]);
      String[] npcRecords = StringUtils.split(fields[4], "`B3#");
      // setTaskNpc is only called when at least one NPC sub-record exists.
      if (npcRecords.length > 0) {
        TaskNpc[] taskNpcs = new TaskNpc[npcRecords.length];
        for (int j = 0; j < npcRecords.length; ++j) {
          String[] npcFields = StringUtils.split(npcRecords[j],
              "`B4$");
          taskNpcs[j] = new TaskNpc();
          taskNpcs[j].setNpcName(npcFields[0]);
          taskNpcs[j].setNpcX(Tools.getInt(npcFields[1]));
          taskNpcs[j].setNpcY(Tools.getInt(npcFields[2]));
          taskNpcs[j].setNpcMapId(Tools.getInt(npcFields[3]));
          taskNpcs[j].setNpcMapName(npcFields[4]);
        }
        task.setTaskNpc(taskNpcs);
      }
      task.setType(Tools.getInt(fields[5]));
      task.setTaskReward(fields[6]);
      list.add(String.valueOf(task.getTaskId()), task);
    }
    // The list is assigned only after every record is parsed.
    GameLogic.taskList = list;
  }
  
  
  /**
   * The payload is the key of the task to drop. Event 172 fires even when there was no list to
   * remove it from.
   */
  private void parser_172(String data)
  {
    if ((GameLogic.taskList != null) && (GameLogic.taskList.size() > 0)) {
      GameLogic.taskList.removeByKey(data);
    }
    this.canvasEvent.doEvent(172, null);
  }

  /**
   * Parses a single task. It has the same fields as parser_1677 but one delimiter level higher,
   * because the payload is not a list of records.
   */
  private void parser_173(String data)
  {
    String[] fields = StringUtils.split(data, "`B1!");
    if ((fields != null) && (fields.length > 0)) {
      Task task = new Task();
      task.setTaskId(Tools.getInt(fields[0]));
      task.setTaskName(fields[1]);
      task.setTaskRequest(fields[2]);
      task.setTaskPoint(fields[3]);
      String[] npcRecords = StringUtils.split(fields[4], "`B2@");
      if (npcRecords.length > 0) {
        TaskNpc[] taskNpcs = new TaskNpc[npcRecords.length];
        for (int i = 0; i < npcRecords.length; ++i) {
          String[] npcFields = StringUtils.split(npcRecords[i],
              "`B3#");
          taskNpcs[i] = new TaskNpc();
          taskNpcs[i].setNpcName(npcFields[0]);
          taskNpcs[i].setNpcX(Tools.getInt(npcFields[1]));
          taskNpcs[i].setNpcY(Tools.getInt(npcFields[2]));
          taskNpcs[i].setNpcMapId(Tools.getInt(npcFields[3]));
          taskNpcs[i].setNpcMapName(npcFields[4]);
        }
        task.setTaskNpc(taskNpcs);
      }
      task.setType(Tools.getInt(fields[5]));
      task.setTaskReward(fields[6]);

      this.gameLogic.setTask(task);
      this.canvasEvent.doEvent(173, null);
    }
  }

  /**
   * Parses a path as a list of three-integer steps and passes it to event 5001. The alert is
   * hidden only after the event, and only when at least one step arrived.
   */
  private void parser_168(String data)
  {
    String[] records = StringUtils.split(data, "`B1!");
    if ((records != null) && (records.length > 0)) {
      int[][] path = new int[records.length][3];
      for (int i = 0; i < records.length; ++i) {
        String[] step = StringUtils.split(records[i],
            "`B2@");
        path[i][0] = Tools.getInt(step[0]);
        path[i][1] = Tools.getInt(step[1]);
        path[i][2] = Tools.getInt(step[2]);
      }
      this.canvasEvent.doEvent(5001, path);
      this.gameLogic.hideAlert();
    }
  }

  /**
   * The payload is the sprite key. The entry leaves liveSpriteTable even when it held no
   * NPCSprite, and the world list is touched only if one was found.
   */
  private void parser_170(String data)
  {
    if (data != null) {
      NPCSprite npcSprite = (NPCSprite)GameLogic.liveSpriteTable
          .get(data);
      GameLogic.liveSpriteTable.remove(data);
      if (npcSprite != null)
        WorldStage.allSpriteV.removeElement(npcSprite);
    }
  }

  /**
   * Rebuilds the task progress state. The kill records and tips are cleared first so that nothing
   * from the previous update survives a payload with fewer entries. The data must be non-null.
   */
  private void parser_171(String data)
  {
    GameLogic.taskKillRecord.clear();
    WorldStage.taskTips = null;
    // This exact payload means there is no tracked progress, and it is reported as event 171
    // instead of being parsed.
    if (data.equals("0`B1!")) {
      this.canvasEvent.doEvent(171, null);
    } else {
      String[] records = StringUtils.split(data, "`B1!");
      if ((records != null) && (records.length > 0)) {
        for (int i = 0; i < records.length; ++i)
        {
          String[] fields = StringUtils.split(records[i], "`B2@");

          // Type 1 is kill progress, type 2 is finding a target named in field 2, and type 3 shows
          // field 2 as is.
          int type = Tools.getInt(fields[0]);
          StringBuffer tips = new StringBuffer();
          if (type == 1) {
            int lineType = Tools.getInt(fields[2]);
            String[] killRecords = StringUtils.split(fields[1],
                "`B3#");
            if ((killRecords != null) && (killRecords.length > 0))
              for (int j = 0; j < killRecords.length; ++j) {
                // Kill sub-fields are 0 for the parent id, which is also the record key; 1 for the
                // name; 2 for the kills so far; 3 for the total; 4 for the task key; and 5 for
                // extra text.
                String[] killFields = StringUtils.split(
                    killRecords[j], "`B4$");
                KillRecord killRecord = new KillRecord();
                killRecord
                    .setNpcParentId(Tools.getInt(killFields[0]));
                killRecord.setNpcName(killFields[1]);
                killRecord
                    .setKillNum(Tools.getInt(killFields[2]));
                killRecord.setTotalNum(Tools
                    .getInt(killFields[3]));
                GameLogic.taskKillRecord.add(killFields[0],
                    killRecord);
                // Only line types 1 and 2 add to the tip. Several kill records are appended with
                // no separator between them.
                if ((lineType == 1) || (lineType == 2)) {
                  tips.append("杀"
                      + killRecord.getNpcName() + ":"
                      + killRecord.getKillNum() + "/"
                      + killRecord.getTotalNum());
                }
                if ((GameLogic.taskList != null)
                    && (GameLogic.taskList.size() > 0))
                {
                  Task task = (Task)GameLogic.taskList
                      .get(killFields[4]);
                  if (task != null) {
                    // This rewrites the task's request text. For example, a total of 10, the name
                    // X and 3 kills give "打败10个X[i=1]…[/i],你目前已打败3".
                    StringBuffer request = new StringBuffer();
                    request.append("打败");
                    request.append(killFields[3]);
                    request.append("个");
                    request.append(killFields[1]);
                    request.append("[i=1]");
                    request.append(killFields[5]);
                    request.append("[/i],你目前已打败");
                    request.append(killFields[2]);

                    task.setTaskRequest(request
                        .toString());
                  }
                }
              }
          }
          else if (type == 2) {
            tips.append("找");
            tips.append(fields[2]);
          } else if (type == 3) {
            tips.append(fields[2]);
          }
          // This is assigned once per record, so only the last record's tip remains.
          WorldStage.taskTips = tips.toString();
        }
      } else {
        WorldStage.taskTips = null;
      }
    }
  }

  /**
   * Builds the companion sprite for a fight and stores it in GameLogic.npcFightTemp. It is not
   * added to the world sprite list. Field 2 is read last because it decides the resource path.
   */
  private void parser_175(String data) {
    String[] fields = StringUtils.split(data, "`B1!");
    if ((fields != null) && (fields.length > 0)) {
      CortegeSprite cortegeSprite = new CortegeSprite(0, 0);
      cortegeSprite.setId(Tools.getInt(fields[0]));
      cortegeSprite.setName(fields[1]);
      cortegeSprite.setLvl(Tools.getInt(fields[3]));
      cortegeSprite.setRoletype(Tools.getInt(fields[4]));
      cortegeSprite.setAp(Tools.getInt(fields[5]));
      cortegeSprite.setSp(Tools.getInt(fields[6]));
      cortegeSprite.setHp_max(Tools.getInt(fields[7]));
      cortegeSprite.setHp(Tools.getInt(fields[8]));
      cortegeSprite.setMp_max(Tools.getInt(fields[9]));
      cortegeSprite.setMp(Tools.getInt(fields[10]));

      cortegeSprite.setAp_p(Tools.getInt(fields[11]));
      cortegeSprite.setSp_p(Tools.getInt(fields[12]));
      cortegeSprite.setHp_p(Tools.getInt(fields[13]));
      cortegeSprite.setMp_p(Tools.getInt(fields[14]));
      cortegeSprite.setCzl(Float.parseFloat(fields[15]));

      cortegeSprite.setHp_ini(Tools.getInt(fields[16]));
      cortegeSprite.setMp_ini(Tools.getInt(fields[17]));
      cortegeSprite.setAp_ini(Tools.getInt(fields[18]));
      cortegeSprite.setSp_ini(Tools.getInt(fields[19]));

      cortegeSprite.setSex(Tools.getInt(fields[20]));

      cortegeSprite.setR_mz(Tools.getInt(fields[21]));
      cortegeSprite.setR_bj(Tools.getInt(fields[22]));
      cortegeSprite.setR_fj(Tools.getInt(fields[23]));
      cortegeSprite.setR_zm(Tools.getInt(fields[24]));
      cortegeSprite.setR_mf(Tools.getInt(fields[25]));
      cortegeSprite.setR_fz(Tools.getInt(fields[26]));
      cortegeSprite.setR_hb(Tools.getInt(fields[27]));

      cortegeSprite.setK_wl(Tools.getInt(fields[28]));
      cortegeSprite.setK_xj(Tools.getInt(fields[29]));
      cortegeSprite.setK_luan(Tools.getInt(fields[30]));
      cortegeSprite.setK_wei(Tools.getInt(fields[31]));
      cortegeSprite.setK_suo(Tools.getInt(fields[32]));
      cortegeSprite.setK_sha(Tools.getInt(fields[33]));
      cortegeSprite.setK_yao(Tools.getInt(fields[34]));
      cortegeSprite.setK_du(Tools.getInt(fields[35]));
      cortegeSprite.setK_ll(Tools.getInt(fields[36]));

      // The skills sit one level below the fields here, so they use "`B2@" and "`B3#" instead of
      // the "`B3#"/"`B4$" used in parser_163.
      String[] skillRecords = StringUtils.split(fields[37],
          "`B2@");
      if ((skillRecords != null) && (skillRecords.length > 0)) {
        Skill[] skills = new Skill[skillRecords.length];
        for (int i = 0; i < skillRecords.length; ++i) {
          String[] skillFields = StringUtils.split(skillRecords[i],
              "`B3#");
          skills[i] = new Skill();
          skills[i].setId(Tools.getInt(skillFields[0]));
          skills[i].setNpcSkillBran(Tools.getInt(skillFields[1]));
          skills[i].setNpcSkillEran(Tools.getInt(skillFields[2]));
          skills[i].setName(skillFields[3]);
          skills[i].setEffectType(Tools.getInt(skillFields[4]));
          skills[i].setLevel(Tools.getInt(skillFields[5]));
          skills[i].setSld(Tools.getInt(skillFields[6]));
        }
        cortegeSprite.setSkill(skills);
      }

      cortegeSprite.setSort(Tools.getInt(fields[38]));

      // without own resources the sprite borrows the role sprite's
      if ((fields[2] == null) || (fields[2].equals(""))) {
        Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite, true,
            1);
      } else {
        String[] resArray = StringUtils.split(fields[2],
            "|");
        cortegeSprite.setResArray(resArray);
        Resources.checkRoleConfig(resArray,
            cortegeSprite.spriteHasAction(), true, 1);
      }
      // This runs only after the resources are resolved in either branch.
      cortegeSprite.initDefault(GameLogic.actionName[0], true);
      GameLogic.npcFightTemp = cortegeSprite;
    }
  }

	/*
	 * Turns server message bodies into game objects; each parser_N handles one message code N and
	 * passes results on through canvasEvent or by setting GameLogic / WorldStage state.
	 */
	/**
	 * Builds the mercenary sprite from one record of at least 40 `B1! fields; an empty or
	 * unsplittable body clears GameLogic.mercenary instead.
	 */
	private void parser_176(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			CortegeSprite sprite = new CortegeSprite(0, 0);
			sprite.setId(Tools.getInt(ss[0]));
			sprite.setName(ss[1]);
			sprite.setLvl(Tools.getInt(ss[3]));
			sprite.setRoletype(Tools.getInt(ss[4]));
			sprite.setAp(Tools.getInt(ss[5]));
			sprite.setSp(Tools.getInt(ss[6]));
			sprite.setHp_max(Tools.getInt(ss[7]));
			sprite.setHp(Tools.getInt(ss[8]));
			sprite.setMp_max(Tools.getInt(ss[9]));
			sprite.setMp(Tools.getInt(ss[10]));
			sprite.setAp_p(Tools.getInt(ss[11]));
			sprite.setSp_p(Tools.getInt(ss[12]));
			sprite.setHp_p(Tools.getInt(ss[13]));
			sprite.setMp_p(Tools.getInt(ss[14]));
			sprite.setCzl(Float.parseFloat(ss[15]));
			sprite.setHp_ini(Tools.getInt(ss[16]));
			sprite.setMp_ini(Tools.getInt(ss[17]));
			sprite.setAp_ini(Tools.getInt(ss[18]));
			sprite.setSp_ini(Tools.getInt(ss[19]));
			sprite.setSex(Tools.getInt(ss[20]));
			sprite.setR_mz(Tools.getInt(ss[21]));
			sprite.setR_bj(Tools.getInt(ss[22]));
			sprite.setR_fj(Tools.getInt(ss[23]));
			sprite.setR_zm(Tools.getInt(ss[24]));
			sprite.setR_mf(Tools.getInt(ss[25]));
			sprite.setR_fz(Tools.getInt(ss[26]));
			sprite.setR_hb(Tools.getInt(ss[27]));
			sprite.setK_wl(Tools.getInt(ss[28]));
			sprite.setK_xj(Tools.getInt(ss[29]));
			sprite.setK_luan(Tools.getInt(ss[30]));
			sprite.setK_wei(Tools.getInt(ss[31]));
			sprite.setK_suo(Tools.getInt(ss[32]));
			sprite.setK_sha(Tools.getInt(ss[33]));
			sprite.setK_yao(Tools.getInt(ss[34]));
			sprite.setK_du(Tools.getInt(ss[35]));
			sprite.setK_ll(Tools.getInt(ss[36]));
			// Field 37 lists skills, split by `B2@ between skills and `B3# within a skill. A null
			// or empty split keeps whatever skills the new sprite already has.
			String[] ss2 = StringUtils.split(ss[37], "`B2@");
			if (ss2 != null && ss2.length > 0) {
				Skill[] skill = new Skill[ss2.length];
				for (int j = 0; j < ss2.length; j++) {
					String[] ss3 = StringUtils.split(ss2[j], "`B3#");
					skill[j] = new Skill();
					skill[j].setId(Tools.getInt(ss3[0]));
					skill[j].setNpcSkillBran(Tools.getInt(ss3[1]));
					skill[j].setNpcSkillEran(Tools.getInt(ss3[2]));
					skill[j].setName(ss3[3]);
					skill[j].setEffectType(Tools.getInt(ss3[4]));
					skill[j].setLevel(Tools.getInt(ss3[5]));
					skill[j].setSld(Tools.getInt(ss3[6]));
				}
				sprite.setSkill(skill);
			}
			sprite.setSort(Tools.getInt(ss[38]));
			// Field 2 is a resource list joined by "|". When it is empty, resources are checked in
			// the role-sprite way, so this check must run before initDefault below.
			if (ss[2] != null && !ss[2].equals("")) {
				String[] resArray = StringUtils.split(ss[2], "|");
				sprite.setResArray(resArray);
				Resources.checkRoleConfig(resArray, sprite.spriteHasAction(), true, 1);
			} else {
				Resources.checkCortegeSpriteLikeRoleSpriteRes(sprite, true, 1);
			}
			// initDefault comes after the resource check and after setResArray, so the default
			// action starts from resources that are already in place.
			sprite.initDefault(GameLogic.actionName[0], true);
			// Field 39 holds exactly six AI weights split by `B2@; fewer than six entries throws
			// ArrayIndexOutOfBoundsException.
			String[] rand = StringUtils.split(ss[39], "`B2@");
			sprite.setAiRand(new int[] { Tools.getInt(rand[0]),
					Tools.getInt(rand[1]), Tools.getInt(rand[2]),
					Tools.getInt(rand[3]), Tools.getInt(rand[4]),
					Tools.getInt(rand[5]) });
			// Marked as an AI-driven NPC, then published as the global mercenary last, so other
			// code only ever sees a fully built sprite.
			sprite.setAiNpc(true);
			GameLogic.mercenary = sprite;
		} else {
			GameLogic.mercenary = null;
		}
	}
	/**
	 * 坐标返回 178
	 * 坐标数据 B151X B2@ Y
	 * **/
	private void parser_178(String nr_str) {
		// Takes exactly two fields, X and Y; any other count is ignored. Both are scaled by the
		// layer zoom, e.g. X=10 at zoom 2 gives 20.
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length == 2) {
			GameLogic.appendWuShiQu(Tools.getInt(ss[0]) * MyLayer.getZoom(),
					Tools.getInt(ss[1]) * MyLayer.getZoom());
		}
	}
	/**
	 * 战报 聊天对话框 使用
	 * **/
	private void parser_179(String nr_str) {
		canvasEvent.doEvent(179, nr_str);
	}
	/**
	 * 
	 * 聊天面板上的搜索会话列表
	 * 类型B1!说明B1!列表B1!...
	 * */
	private void parser_180(String nr_str) {
		// Field 0 is the list type and field 1 a caption; entries start at index 2. Each entry's
		// description is keyed "180_<type>" so different list types stay apart on one player.
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			int type = Tools.getInt(ss[0]);
			String disc = ss[1];
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 2; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.addDesc(String.valueOf(180) + "_" + type, ss1[2]);
				player.setRealHeadId(ss1[3]);
				player.setRoleType(Tools.getInt(ss1[4]));
				player.setLevel(Tools.getInt(ss1[5]));
				player.setSex(Tools.getInt(ss1[6]));
				player.setSingleSmallHeader(ss1[7]);
				// The leading space keeps the back text away from whatever is drawn before it.
				player.setBackStr(" " + ss1[2]);
				listVector.addElement(player);
			}
			// The caption is sent as event 1800 before the list as event 1801, so the panel can
			// set its header first.
			canvasEvent.doEvent(1800, disc);
			canvasEvent.doEvent(1801, listVector);
		}
	}
	/**
	 * 聊天面板上显示图标随从列表
	 * **/
	private void parser_181(String nr_str) {
		// Field 0 is sent on its own as event 1810; entries from index 1 need at least 10 `B2@
		// fields each. Empty entries are skipped.
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			canvasEvent.doEvent(1810, ss[0]);
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 1; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				if (ss1.length != 0) {
					CortegeSprite cortegeSprite = new CortegeSprite(21, 38);
					cortegeSprite.setSort(Tools.getInt(ss1[0]));
					cortegeSprite.setId(Tools.getInt(ss1[1]));
					cortegeSprite.setName(ss1[2]);
					cortegeSprite.setRoletype(Tools.getInt(ss1[3]));
					cortegeSprite.setSex(Tools.getInt(ss1[4]));
					cortegeSprite.setLvl(Tools.getInt(ss1[5]));
					cortegeSprite.setSingleSmallHeader(ss1[6]);
					cortegeSprite.setOwnerId(Tools.getInt(ss1[7]));
					cortegeSprite.setOwnerName(ss1[8]);
					cortegeSprite.setIsTop(Tools.getInt(ss1[9]));
					// Builds rich text for display: a "top" marker or two spaces to keep
					// alignment, the head icon, and the name in yellow when the local player owns
					// this cortege.
					StringBuffer pS = new StringBuffer();
					if (cortegeSprite.isIsTop()) {
						pS.append("[m]top[/m]");
					} else {
						pS.append("  ");
					}
					pS.append("[i=3]" + cortegeSprite.getSmallHeader() + "[/i]");
					if (cortegeSprite.getOwnerId() == WorldStage.getMyId()) {
						pS.append("[c=ffff00]");
					}
					pS.append(cortegeSprite.getName());
					if (cortegeSprite.getOwnerId() == WorldStage.getMyId()) {
						pS.append("[/c]");
					}
					pS.append(StringUtils.getSortName(cortegeSprite.getSort()));
					// [l] carries role type and level as a comma-separated pair with a trailing
					// comma.
					pS.append("[l]" + cortegeSprite.getRoletype() + ","
							+ cortegeSprite.getLvl() + ",[/l]");
					// Here the sprite id, not the owner id, is compared with the local player's
					// id, so the owner label turns yellow only when those match.
					if (cortegeSprite.getId() == WorldStage.getMyId()) {
						pS.append("[c=ffff00]");
					}
					pS.append("[主公:" + cortegeSprite.getOwnerName() + "]");
					if (cortegeSprite.getId() == WorldStage.getMyId()) {
						pS.append("[/c]");
					}
					cortegeSprite.setCortegeSpriteStr(pS.toString());
					listVector.addElement(cortegeSprite);
				}
			}
			canvasEvent.doEvent(181, listVector);
		}
	}
	/**
	 * 门派列表
	 * 类型B1!列表B1!
	 * */
	private void parser_182(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			int type = Tools.getInt(ss[0]);
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 1; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Sect sect = new Sect();
				sect.setId(Tools.getInt(ss1[0]));
				sect.setName(ss1[1]);
				// Description keyed "182_<type>", the same scheme as message 180.
				sect.addDesc(String.valueOf(182) + "_" + type, ss1[2]);
				StringBuffer pS = new StringBuffer();
				// Highlights the local player's own sect in yellow and every other sect in green;
				// with no sect, every sect is green.
				if(GameLogic.mySect != null&&sect.getId() == GameLogic.mySect.getId()) {
					pS.append("[c=ffff00]");
				}
				else {
					pS.append("[c=00ff00]");
				}
				pS.append(sect.getName() + ".[" + ss1[2] + "]");
				pS.append("[/c]");
				sect.setSectStr(pS.toString());
				listVector.addElement(sect);
			}
			canvasEvent.doEvent(182, listVector);
		}
	}
	/**
	 * 随机牌子
	 * 类型B1!列表B1!
	 * */
	private void parser_183(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			int type = Tools.getInt(ss[0]);
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 1; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setRoleType(Tools.getInt(ss1[2]));
				player.setSex(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				// Field 5 serves both as the keyed description and, wrapped in brackets, as the
				// back text.
				player.addDesc(String.valueOf(183) + "_" + type, ss1[5]);
				player.setRealHeadId(ss1[6]);
				player.setBackStr("[" + ss1[5] + "]");
				listVector.addElement(player);
			}
			canvasEvent.doEvent(183, listVector);
		}
	}
	/**
	 * 栏杆障碍物列表
	 * B1!列表 / 障碍物名称B2@XB2@Y
	 * **/
	private void parser_185(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		// Cleared first, so an empty or unparseable message leaves no obstacles instead of stale
		// ones.
		GameLogic.pointList =null;
		if (ss != null && ss.length > 0) {
			GameLogic.pointList = new HashList(ss.length);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				// Each obstacle is name`B2@X`B2@Y; points are stored unscaled, keyed by name. A
				// repeated name goes into HashList again.
				int[] point = new int[] { Tools.getInt(ss1[1]),
						Tools.getInt(ss1[2]) };
				GameLogic.pointList.add(ss1[0], point);
			}
		}
	}
	/**
	 * 返回我的门派
	 * 返回数据门派ID B1 门派 名称 B1 门派简介B1 门武器硬币 B1 门派掌门人B1
	 * 门派 掌门人名称 B1 进入门派 最低级别B1 门派 成员数量B1 门派 精英人数B1 门派 人心 B1 门派 级别 B1 门派探出 B1 门派勤奋
	 * B1 门派 补给 B1 门派 招募 B1 门派 捐赠B1 门派 官衔 B1 是否入派B1 是否可以加入B1 门派状态 B1
	 * 防止守方精英人数B1 进攻精英人数B1 破坏防御精英人数B1
	 * 
	 * **/
	private void parser_190(String nr_str) {
		// The exact body "0`B1!" means no sect. A parsed id of 0 also clears mySect. Event 190
		// fires in every case, with null when there is no sect.
		if (nr_str.equals("0`B1!")) {
			GameLogic.mySect = null;
		} else {
			String[] ss = StringUtils.split(nr_str, "`B1!");
			if (ss != null && ss.length > 0) {
				int id = Tools.getInt(ss[0]);
				if (id != 0) {
					GameLogic.mySect = new Sect();
					GameLogic.mySect.setId(id);
					GameLogic.mySect.setName(ss[1]);
					GameLogic.mySect.setIntr(ss[2]);
					GameLogic.mySect.setMoney(ss[3]);
					GameLogic.mySect.setChairmanId(Tools.getInt(ss[4]));
					GameLogic.mySect.setChairmanName(ss[5]);
					GameLogic.mySect.setMinLevelIn(Tools.getInt(ss[6]));
					GameLogic.mySect.setMemberNum(Tools.getInt(ss[7]));
					GameLogic.mySect.setAceNum(Tools.getInt(ss[8]));
					GameLogic.mySect.setPopular(ss[9]);
					GameLogic.mySect.setLevel(Tools.getInt(ss[10]));
					GameLogic.mySect.setSectK_1(Tools.getInt(ss[11]));
					GameLogic.mySect.setSectK_2(Tools.getInt(ss[12]));
					GameLogic.mySect.setSupply(ss[13]);
					GameLogic.mySect.setK_1(ss[14]);
					GameLogic.mySect.setK_2(ss[15]);
					GameLogic.mySect.setOfficeType(Tools.getInt(ss[16]));
					GameLogic.mySect.setIsIn(Tools.getInt(ss[17]));
					GameLogic.mySect.setAddNum(Tools.getInt(ss[18]));
					GameLogic.mySect.setState(Tools.getInt(ss[19]));
					GameLogic.mySect.setFirstAceNum(Tools.getInt(ss[20]));
					GameLogic.mySect.setSecondAceNum(Tools.getInt(ss[21]));
					GameLogic.mySect.setThirdAceNum(Tools.getInt(ss[22]));
					// The sect name is copied to the local sprite only when a sect exists;
					// clearing mySect leaves the sprite's old sect name in place.
					WorldStage.getMySprite().setSectName(ss[1]);
				} else {
					GameLogic.mySect = null;
				}
			}
		}
		canvasEvent.doEvent(190, GameLogic.mySect);
	}
	/**
	 * 门派信息界面 门派成员列表
	 * **/
	private void parser_191(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.addDesc("sectOfficeName", ss1[2]); //官阶
				player.setLevel(Tools.getInt(ss1[3]));  //等级
				player.setRoleType(Tools.getInt(ss1[6]));
				player.setSex(Tools.getInt(ss1[7]));
				player.setRealHeadId(ss1[8]);
				StringBuffer showBuffer = new StringBuffer();
				// The office name is shown only when it is not empty. Unlike 192, it is followed
				// by a "/" separator.
				if(ss1[2] != null&&!ss1[2].equals("")) {
					showBuffer.append("[c=33ffff]"+ ss1[2]+"/[/c]");
				}
				showBuffer.append("[c=ffff00]"+ ss1[4]+"活力/");
				showBuffer.append(ss1[9] +"贡献[/c]");
				player.setOnline(Tools.getInt(ss1[10]));
				// Field 5 is a 1-based line number for the "famous general" tag; line 3 reads
				// chineseNum[2]. 0 or below adds no tag, and values past the table throw.
				int line =Tools.getInt(ss1[5]);
				if(line>0) {
					showBuffer.append("[c=ffff00]/"+GameLogic.chineseNum[line-1]+"线名将[/c]");
				}
				player.addDesc("191", showBuffer.toString());
				listVector.addElement(player);
			}
			canvasEvent.doEvent(191, listVector);
		}
	}
	/**
	 * 门派信息界面 门派成员 门派 在线 186 花名册排序号(1.官阶 2.名字 3.等级，4.贡献，5.活力，-1倒序)B1 页号B1 类型B1
	 * ***/
	private void parser_192(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setLevel(Tools.getInt(ss1[3]));
				player.setRoleType(Tools.getInt(ss1[6]));
				player.setSex(Tools.getInt(ss1[7]));
				player.setRealHeadId(ss1[8]);
				StringBuffer showBuffer = new StringBuffer();
				// Same layout as 191 but with no "/" after the office, and with no sectOfficeName
				// description stored.
				if(ss1[2] != null&&!ss1[2].equals("")) {
					showBuffer.append("[c=33ffff]"+ ss1[2]+"[/c]");
				}
				showBuffer.append("[c=ffff00]"+ ss1[4]+"活力/");
				showBuffer.append(ss1[9] +"贡献[/c]");
				player.setOnline(Tools.getInt(ss1[10]));
				int line =Tools.getInt(ss1[5]);
				if(line>0) {
					showBuffer.append("[c=ffff00]/"+GameLogic.chineseNum[line-1]+"线名将[/c]");
				}
				player.addDesc("192", showBuffer.toString());
				listVector.addElement(player);
			}
			canvasEvent.doEvent(192, listVector);
		}
	}
	/**
	 * 门派信息界面 判断角色是否符合加入门派资格的消息
	 * **/
	private void parser_202(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setRoleType(Tools.getInt(ss1[2]));
				player.setSex(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				player.setRealHeadId(ss1[5]);
				listVector.addElement(player);
			}
			canvasEvent.doEvent(202, listVector);
		}
	}
	/**
	 * 门派信息界面 门派资金出现变化
	 * **/
	private void parser_206(String nr_str) {
		// Only applies while a sect is known. Needs at least six fields when it is non-empty.
		// Event 206 fires even when the split is empty.
		if(GameLogic.mySect!=null) {
			String[] ss = StringUtils.split(nr_str, "`B1!");
			if (ss.length > 0) {
				GameLogic.mySect.setSectK_1(Tools.getInt(ss[0]));
				GameLogic.mySect.setSectK_2(Tools.getInt(ss[1]));
				GameLogic.mySect.setSupply(ss[2]);
				GameLogic.mySect.setK_1(ss[3]);
				GameLogic.mySect.setK_2(ss[4]);
				GameLogic.mySect.setMoney(ss[5]);
			}
			canvasEvent.doEvent(206, null);
		}
	}
	/**
	 * 门派官职信息变化
	 * **/
	private void parser_209(String nr_str) {
		// Updates only the chairman and member counts of the current sect; no event is sent, so
		// views refresh only on their own.
		if(GameLogic.mySect!=null) {
			String[] ss = StringUtils.split(nr_str, "`B1!");
			if (ss.length > 0) {
				GameLogic.mySect.setChairmanId(Tools.getInt(ss[0]));
				GameLogic.mySect.setChairmanName(ss[1]);
				GameLogic.mySect.setMemberNum(Tools.getInt(ss[2]));
				GameLogic.mySect.setAceNum(Tools.getInt(ss[3]));
			}
		}
	}
	/**
	 * 门派详细信息
	 * **/
	private void parser_211(String nr_str) {
		// An empty body sends null for event 211, so the receiver must handle a missing sect.
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			Sect sect = new Sect();
			sect.setId(Tools.getInt(ss[0]));
			sect.setName(ss[1]);
			sect.setIntr(ss[2]);
			sect.setMoney(ss[3]);
			sect.setChairmanId(Tools.getInt(ss[4]));
			sect.setChairmanName(ss[5]);
			sect.setMinLevelIn(Tools.getInt(ss[6]));
			sect.setMemberNum(Tools.getInt(ss[7]));
			sect.setAceNum(Tools.getInt(ss[8]));
			sect.setPopular(ss[9]);
			sect.setLevel(Tools.getInt(ss[10]));
			sect.setState(Tools.getInt(ss[11]));
			canvasEvent.doEvent(211, sect);
		}else {
			canvasEvent.doEvent(211, null);
		}
	}
	/**
	 * 保持任务状态
	 * **/
	private void parser_212(String nr_str) {
			WorldStage.getMySprite().setMissionState(nr_str);
	}
	/**
	 *  更新自身的经验和升级经验
	 * **/
	private void parser_213(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		// Requires both fields, current exp and exp for the next level; a single field throws.
		if(ss.length>0) {
			WorldStage.getMySprite().setExp(Tools.getInt(ss[0]));
			WorldStage.getMySprite().setLastExp(Tools.getInt(ss[1]));
		}
	}
	
	/**
	 * Replaces the local player's full skill list; each skill needs seven `B2@ fields. An empty
	 * body sets the skills to null, not to an empty array.
	 */
	private void parser_214(String nr_str) {
		String[] allSkill = StringUtils.split(nr_str, "`B1!");
		if (allSkill != null && allSkill.length > 0) {
			Skill[] skill = new Skill[allSkill.length];
			for (int s = 0; s < allSkill.length; s++) {
				String[] skillDesc = StringUtils.split(allSkill[s], "`B2@");
				skill[s] = new Skill();
				skill[s].setId(Tools.getInt(skillDesc[0]));
				skill[s].setName(skillDesc[1]);
				skill[s].setEffectType(Tools.getInt(skillDesc[2]));
				skill[s].setLevel(Tools.getInt(skillDesc[3]));
				skill[s].setSld(Tools.getInt(skillDesc[4]));
				skill[s].setUsed(Tools.getInt(skillDesc[5]));
				skill[s].setEffect(skillDesc[6]);
			}
			WorldStage.getMySprite().setSkill(skill);
		} else {
			WorldStage.getMySprite().setSkill(null);
		}
	}
	/**
	 * 自动寻路的位置
	 * **/
	private void parser_215(String nr_str) {
		// Target for auto pathing: id, name, X, Y and fight type, all five needed.
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss!=null&&ss.length>0) {
			WorldStage.getMySprite().setLocateId(Tools.getInt(ss[0]));
			WorldStage.getMySprite().setLocateName(ss[1]);
			WorldStage.getMySprite().setLocateX(Tools.getInt(ss[2]));
			WorldStage.getMySprite().setLocateY(Tools.getInt(ss[3]));
			WorldStage.getMySprite().setLocateFightType(Tools.getInt(ss[4]));
		}
		
	}
	/**
	 * 保持自身的杀戮PK值
	 * B1!杀戮值/
	 * B1!杀死黄巾数量
	 * **/
	private void parser_216(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss!=null&&ss.length>0) {
			WorldStage.getMySprite().setPk_flag(Tools.getInt(ss[0]));
			// A PK value above 2 marks a red name, so 3 is red and 2 is not.
			WorldStage.getMySprite().setRedName(Tools.getInt(ss[0])>2?true:false);
			WorldStage.getMySprite().setKillNum(Tools.getInt(ss[1]));
			
		}
		
	}
	/***
	 * 保存头像
	 * *****/
	private void parser_217(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss!=null&&ss.length>0) {
			WorldStage.getMySprite().setRealHeadId(ss[0]);
		}
	}

	/*
	 * Turns server replies for the player's own role into updates on WorldStage's main sprite. Each
	 * reply is split on "`B1!" into fields, nested lists use "`B2@" and "`B3#", and most handlers then
	 * fire a CanvasEvent with the same code.
	 */
	/**
	 * 玩家进入房间后
	 * 人物基本信息
	 *
	 * @param nr_str 详细信息
	 */
	private void parser_300(String nr_str) {
		// The fields are read by fixed position, so the server's field order must match the
		// indexes below exactly.
		String[] ss = StringUtils.split(nr_str, "`B1!");


		// Fields up to index 84 are read even though only more than 35 are checked here. The catch
		// below ends parsing at the first failing index, leaving earlier fields already set.
		if (ss.length > 35) {
			RoleSprite mySprite = WorldStage.getMySprite();

			try {
				mySprite.setIsMe(true);//设置角色是否是My精灵

				mySprite.setId(Tools.getInt(ss[0])); //0，主精灵id
				mySprite.setUserid(Tools.getInt(ss[1])); //1，玩家id
				mySprite.setRoletype(Tools.getInt(ss[2])); //2，选择的角色
				mySprite.setName(ss[3]); //3，玩家名称
				mySprite.setSingleSmallHeader(ss[4]); //4，小头像
				mySprite.setSilver(Tools.getInt(ss[7]));//7，银币
				mySprite.setGold(Tools.getInt(ss[8]));//8，元宝
				mySprite.setSex(Tools.getInt(ss[9]));//9，性别
				mySprite.setExp(Tools.getInt(ss[11]));//11，当前经验
				mySprite.setLvl(Tools.getInt(ss[12]));//12，当前等级
				mySprite.setHp(Tools.getInt(ss[13]));//13，血
				mySprite.setHp_max(Tools.getInt(ss[14]));//14，血
				mySprite.setMp(Tools.getInt(ss[15]));//15，蓝
				mySprite.setMp_max(Tools.getInt(ss[16]));//16，蓝
				mySprite.setAp(Tools.getInt(ss[17]));//17，武力
				mySprite.setSp(Tools.getInt(ss[18]));//18，智力
				mySprite.setDf(Tools.getInt(ss[19]));//19，防御
				mySprite.setWeight(Tools.getInt(ss[20]));//20，当前负重
				mySprite.setHp_p(Tools.getInt(ss[21]));//21，血上限加成
				mySprite.setMp_p(Tools.getInt(ss[22]));//22，蓝上限加成
				mySprite.setAp_p(Tools.getInt(ss[23]));//23，武力加成
				mySprite.setSp_p(Tools.getInt(ss[24]));//24，智力加成
				mySprite.setAttpoint(Tools.getInt(ss[25]));//25，可用属性点
				mySprite.setSpouseName(ss[26].equals("") ? null : ss[26]);//26，配偶
				int pkFlag = Tools.getInt(ss[29]);
				mySprite.setPk_flag(pkFlag);//29,pk状态
				// Only a pk state above 2 marks the name red; for example 3 is red and 2 is not.
				mySprite.setRedName(pkFlag > 2);//设置红名状态
				mySprite.setHuoyuedu(Tools.getInt(ss[33]));//33,活跃度

				mySprite.initDefault(GameLogic.actionName[0], true);//初始化主精灵
				Resources.checkRoleSpriteRes(mySprite, true, 1);//检查资源，并加载程序更新角色资源
				// Server coordinates are in unzoomed units, so they are scaled here. For example,
				// x 10 at zoom 2 becomes 20.
				mySprite.setPosition(Tools.getInt(ss[34]) * MyLayer.getZoom(), Tools.getInt(ss[35]) * MyLayer.getZoom());//34,35,role position
				mySprite.setRealHeadId(ss[36]);//36,真实头像ID

				//37，伙伴ID列表
				String[] c = StringUtils.split(ss[37], "`B2@");

				int i;
				// With no cortege sprites loaded yet, the ids are kept on the sprite and applied
				// once the cortege sprites arrive.
				if (GameLogic.myCortegeSpriteTable.size() == 0) {
					//保存临时COrte_ID,待角精灵传过来后设置
					int[] cId = new int[3];
					for (i = 0; i < c.length; i++) {
						cId[i] = Tools.getInt(c[i]);
					}
					mySprite.setTempCorteId(cId);

				} else {
					//设置伴侣
					for (i = 0; i < Math.min(c.length, 3); i++) {
						// Empty slots in the partner list are skipped, so positions 0 to 2 keep
						// their slot index.
						if (!c[i].equals("")) {

							//set corteSprite 设置伴侣在场景中的坐标
							CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.get(c[i]);//根据Id获取全局变量中的伙伴
							mySprite.initCortegeSprite(cortegeSprite, i);
							WorldStage.allSpriteV.addElement(cortegeSprite);

							// A partner whose zcd is below 51 gets a notice keyed "400_<id>", for
							// example "400_17". The third notice slot stays 0.
							if (cortegeSprite.getZcd() < 51) { //添加提醒
								int[] newNotice = new int[3];
								newNotice[0] = 400;
								newNotice[1] = cortegeSprite.getId();
								WorldStage.addNewNotice(newNotice[0] + "_" + newNotice[1], newNotice);
							}
						}
					}
				}

				// The experience needed to level up is read as a long here.
				mySprite.setLastExp(Long.parseLong(ss[38]));//38,升级所需的经验
				mySprite.setEffect(Tools.getInt(ss[39]));//39,效果id
				//effectValue
				String[] ev = StringUtils.split(ss[40], ","); //40,效果数值id
				// An empty effect list stores null rather than an empty array.
				if (ev.length > 0) {
					int[] effectValue = new int[ev.length];
					for (i = 0; i < ev.length; i++) {
						effectValue[i] = Tools.getInt(ev[i]);
					}
					mySprite.setEffectValue(effectValue);
				} else {
					mySprite.setEffectValue(null);
				}
				mySprite.setR_mz(Tools.getInt(ss[41]));//41,Role当前装备的武器
				mySprite.setR_bj(Tools.getInt(ss[42]));//42,Role当前装备的护甲
				mySprite.setR_fj(Tools.getInt(ss[43]));//43,Role当前装备的副甲
				mySprite.setR_zm(Tools.getInt(ss[44]));//44,Role当前装备的坐骑
				//---------饰品栏----------------------
				mySprite.setR_mf(Tools.getInt(ss[45]));//45,Role当前装备的名符
				mySprite.setR_fz(Tools.getInt(ss[46]));//46,Role当前装备的符战
				mySprite.setR_hb(Tools.getInt(ss[47]));//47,Role当前装备的红宝
				mySprite.setR_lj(Tools.getInt(ss[48]));//48,Role当前装备的龙甲
				mySprite.setLj_count(Tools.getInt(ss[49]));//49,Role龙甲耐久度
				mySprite.setK_wl(Tools.getInt(ss[50]));//50,Role当前揭开宝石的无聊数量
				mySprite.setK_xj(Tools.getInt(ss[51]));//51,Role当前揭开宝石的献祭数量
				mySprite.setK_wei(Tools.getInt(ss[52]));//52,Role当前揭开宝石的危数量
				mySprite.setK_luan(Tools.getInt(ss[53]));//53,Role当前揭开宝石的乱数量
				mySprite.setK_suo(Tools.getInt(ss[54]));//54,Role当前揭开宝石的索数量
				mySprite.setK_sha(Tools.getInt(ss[55]));//55,Role当前揭开宝石的杀数量
				mySprite.setK_yao(Tools.getInt(ss[56]));//56,Role当前揭开宝石的妖数量
				mySprite.setK_ll(Tools.getInt(ss[57]));//57,Role当前揭开宝石的流数量
				mySprite.setK_du(Tools.getInt(ss[58]));//58,Role当前揭开宝石的毒数量

				//技能
				String[] allSkill = StringUtils.split(ss[59], "`B2@");
				int si;
				// The skill list on the sprite is replaced only when at least one entry is
				// present; otherwise the old list is kept.
				if (allSkill != null && allSkill.length > 0) {
					Skill[] skill = new Skill[allSkill.length];
					for (si = 0; si < allSkill.length; si++) {
						// Each skill entry needs seven "`B3#" fields, in the order id, name,
						// effect type, level, sld, used, effect.
						String[] skillDesc = StringUtils.split(allSkill[si], "`B3#");
						skill[si] = new Skill();
						skill[si].setId(Tools.getInt(skillDesc[0]));
						skill[si].setName(skillDesc[1]);
						skill[si].setEffectType(Tools.getInt(skillDesc[2]));
						skill[si].setLevel(Tools.getInt(skillDesc[3]));
						skill[si].setSld(Tools.getInt(skillDesc[4]));
						skill[si].setUsed(Tools.getInt(skillDesc[5]));
						skill[si].setEffect(skillDesc[6]);

					}
					mySprite.setSkill(skill);
				}


				mySprite.setHomePlaceId(Tools.getInt(ss[60]));//60,城镇id
				
				mySprite.setKillNum(Tools.getInt(ss[61]));
				mySprite.setMax_weight(Tools.getInt(ss[62]));
				mySprite.setSpouseId(Tools.getInt(ss[63]));

				//称号
				String[] title = StringUtils.split(ss[64], "`B2@");
				if (title != null && title.length > 0) {
					Vector titleV = new Vector(title.length, 4);
					for (si = 0; si < title.length; si++) {
						String[] title1 = StringUtils.split(title[si], "`B3#");
						Title t = new Title();
						t.setId(Tools.getInt(title1[0]));
						t.setName(title1[1]);
						t.setState(Tools.getInt(title1[2]));
						t.setType(Tools.getInt(title1[3]));

						StringBuffer sb = new StringBuffer();
						// State 2 marks the title currently shown; it is drawn in white with a
						// marker, and the others in grey.
						if (t.getState() == 2) {
							sb.append("[c=ffffff]");
							sb.append(t.getName());
							sb.append("(当前显示)");
							sb.append("[/c]");
						} else {
							sb.append("[c=bbbbbb]");
							sb.append(t.getName());
							sb.append("[/c]");
						}
						t.setTitleStr(sb.toString());

						titleV.addElement(t);
						// If several titles have state 2, the last one in the list decides the
						// shown title.
						if (t.getState() == 2) { //当前显示
							mySprite.setTitleId(t.getId());
							mySprite.setTitleName(t.getName());
							// Only type 2 turns on the title display; any other type turns it off.
							if (t.getType() == 2) {
								mySprite.setShowTitle(true);
							} else {
								mySprite.setShowTitle(false);
							}
						}
					}
					mySprite.setTitleV(titleV);
				}

				mySprite.setBuildingLevel(Tools.getInt(ss[65]));//城镇建筑等级
				
				mySprite.setHomeplace(ss[66]);//城镇名称
				
				mySprite.setPayRecord(Tools.getInt(ss[67]));//充值记录
				mySprite.setMasterId(Tools.getInt(ss[68]));//师傅id
				mySprite.setMasterName(ss[69].equals("") ? null : ss[69]);//师傅名称
				
				//徒弟s
				String[] discipleStr = StringUtils.split(ss[70], "`B2@");
				if (discipleStr != null && discipleStr.length > 0) {
					String[] discipleStrSS = new String[discipleStr.length];
					String[] d1;
					for (int s1 = 0; s1 < discipleStr.length; s1++) {
						d1 = StringUtils.split(discipleStr[s1], "`B3#");
						discipleStrSS[s1] = d1[1] + "[" + d1[0] + "]";
					}
					// Only the number of disciples is kept on the sprite.
					mySprite.setDiscipleNum(discipleStr.length);
				} else {
					mySprite.setDiscipleNum(0);
				}
				
				mySprite.setMissionState(ss[71]);//当前副本状态
				
				mySprite.setBodyNum(Tools.getInt(ss[72]));//当前领取尸块个数 
				mySprite.setFightState(Tools.getInt(ss[73]));//当前战斗状态
				
				mySprite.setCanGetBodyNum(Tools.getInt(ss[74]));//听功领奖，今日可领取奖励。
				mySprite.setUserBodyNum(Tools.getInt(ss[75]));//斩杀敌人所得戎功
				mySprite.setIsGetBodyNum(Tools.getInt(ss[76]) == 0 ? false : true);//今日是否领奖


				//定位参数。
				mySprite.setLocateId(Tools.getInt(ss[77]));
				mySprite.setLocateName(ss[78]);
				mySprite.setLocateX(Tools.getInt(ss[79]));
				mySprite.setLocateY(Tools.getInt(ss[80]));
				mySprite.setLocateFightType(Tools.getInt(ss[81]));

				gameLogic.setStrangeSetConfig(Tools.getInt(ss[82]));//系统设置id。
				gameLogic.setShowPersonNumConfig(Tools.getInt(ss[83]));//屏显人数信息id。

				WorldStage.getMySprite().setMoreWeightTime(Tools.getLong(ss[84]));//84,增加负重所剩时间。

				// Field 85 is optional and is read only when the reply has at least 86 fields;
				// otherwise resetPoint keeps its value.
				if (ss.length > 85) {
					mySprite.setResetPoint(Tools.getInt(ss[85]) == 1);
				}

				// This is set only after every field above has parsed, so it marks a complete
				// load.
				mySprite.setHasDetail(true);
				// The main sprite is registered among the area players under its id as a string.
				WorldStage.areaPlayerSprites.add(String.valueOf(mySprite.getId()), mySprite);
				// The position is packed as x*10000+y, for example (120, 45) becomes "1200045".
				// This only decodes correctly while y stays below 10000.
				canvasEvent.doEvent(5000, String.valueOf((long) mySprite.getX() * 10000 + (long) mySprite.getY()));
			} catch (Exception e) {
			}

		}
	}


	/**
	 * 获取我的属性全部信息
	 * (获取我的详细信息,用于查看人物属性)
	 */
	private void parser_301(String nr_str) {
		// This reply carries the attribute view in its own field order, different from reply 300.
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			RoleSprite mySprite = WorldStage.getMySprite();
			mySprite.setId(Tools.getInt(ss[0]));      //0,主精灵id
			mySprite.setSilver(Tools.getInt(ss[1]));  //1,银币
			mySprite.setGold(Tools.getInt(ss[2]));    //2,元宝
			mySprite.setExp(Tools.getInt(ss[3]));     //3,当前经验
			mySprite.setLvl(Tools.getInt(ss[4]));     //4,当前等级
			mySprite.setHp(Tools.getInt(ss[5]));      //5,血
			mySprite.setHp_max(Tools.getInt(ss[6]));  //6,血
			mySprite.setMp(Tools.getInt(ss[7]));      //7,蓝
			mySprite.setMp_max(Tools.getInt(ss[8]));  //8,蓝
			mySprite.setAp(Tools.getInt(ss[9]));      //9,武力
			mySprite.setSp(Tools.getInt(ss[10]));     //10,智力
			mySprite.setDf(Tools.getInt(ss[11]));     //11,防御
			mySprite.setWeight(Tools.getInt(ss[12]));     //12,当前负重
			mySprite.setMax_weight(Tools.getInt(ss[13]));     //13,最大负重
			mySprite.setHp_p(Tools.getInt(ss[14]));   //14,血上限加成
			mySprite.setMp_p(Tools.getInt(ss[15]));   //15,蓝上限加成
			mySprite.setAp_p(Tools.getInt(ss[16]));   //16,武力加成
			mySprite.setSp_p(Tools.getInt(ss[17]));   //17,智力加成
			mySprite.setAttpoint(Tools.getInt(ss[18]));   //18,可用属性点
			String[] allSkill = StringUtils.split(ss[19], "`B2@");      //19
			int si;


			if (allSkill != null && allSkill.length > 0) {
				Skill[] skill = new Skill[allSkill.length];

				for (si = 0; si < allSkill.length; si++) {
					String[] skillDesc = StringUtils.split(allSkill[si], "`B3#");
					skill[si] = new Skill();
					skill[si].setId(Tools.getInt(skillDesc[0]));
					skill[si].setName(skillDesc[1]);
					skill[si].setEffectType(Tools.getInt(skillDesc[2]));
					skill[si].setLevel(Tools.getInt(skillDesc[3]));
					skill[si].setSld(Tools.getInt(skillDesc[4]));
					skill[si].setUsed(Tools.getInt(skillDesc[5]));
					skill[si].setEffect(skillDesc[6]);


				}

				mySprite.setSkill(skill);
			}

			mySprite.setLastExp(Tools.getInt(ss[20]));
		}

		// The event fires even when the reply is empty, so the view refreshes either way.
		canvasEvent.doEvent(301, null);
	}


	/**
	 * 获取我装备信息
	 * (获取我的详细信息,用于查看人物属性)
	 */
	private void parser_302(String nr_str) {
		// The equipment fields here follow the same order as fields 41 to 58 of reply 300.
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			RoleSprite mySprite = WorldStage.getMySprite();

			mySprite.setR_mz(Tools.getInt(ss[0]));      //0,Role当前装备的武器
			mySprite.setR_bj(Tools.getInt(ss[1]));    //1,Role当前装备的护甲
			mySprite.setR_fj(Tools.getInt(ss[2]));     //2,Role当前装备的副甲
			mySprite.setR_zm(Tools.getInt(ss[3]));     //3,Role当前装备的坐骑
			mySprite.setR_mf(Tools.getInt(ss[4]));     //4,Role当前装备的名符
			mySprite.setR_fz(Tools.getInt(ss[5]));     //5,Role当前装备的符战
			mySprite.setR_hb(Tools.getInt(ss[6]));      //6,Role当前装备的红宝
			mySprite.setR_lj(Tools.getInt(ss[7]));      //7,Role当前装备的龙甲
			mySprite.setLj_count(Tools.getInt(ss[8]));  //8,Role龙甲耐久度
			mySprite.setK_wl(Tools.getInt(ss[9]));      //9,无聊数量 
			mySprite.setK_xj(Tools.getInt(ss[10]));     //10,献祭数量 
			mySprite.setK_wei(Tools.getInt(ss[11]));    //11,危数量 
			mySprite.setK_luan(Tools.getInt(ss[12]));   //12,乱 数量 
			mySprite.setK_suo(Tools.getInt(ss[13]));    //13,索数量 
			mySprite.setK_sha(Tools.getInt(ss[14]));    //14,杀数量 
			mySprite.setK_yao(Tools.getInt(ss[15]));    //15,妖数量 
			mySprite.setK_ll(Tools.getInt(ss[16]));     //16,流数量 
			mySprite.setK_du(Tools.getInt(ss[17]));     //17,毒数量 
		}

		canvasEvent.doEvent(302, null);
	}


	/**
	 * 刷新我的称号列表
	 */
	private void parser_303(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		// Here titles are separated by "`B1!" and their fields by "`B2@", one level shallower than
		// in reply 300.
		if (ss.length > 0 && ss != null && ss.length > 0) {
			Vector titleV = new Vector(ss.length, 4);
			// The shown title is cleared first, so a list with no state 2 entry leaves no title
			// shown.
			WorldStage.getMySprite().setTitleId(0);
			WorldStage.getMySprite().setTitleName(null);
			WorldStage.getMySprite().setShowTitle(false);
			for (int si = 0; si < ss.length; si++) {
				String[] title1 = StringUtils.split(ss[si], "`B2@");
				Title title = new Title();
				title.setId(Tools.getInt(title1[0]));
				title.setName(title1[1]);
				title.setState(Tools.getInt(title1[2]));
				title.setType(Tools.getInt(title1[3]));

				StringBuffer sb = new StringBuffer();
				if (title.getState() == 2) {
					sb.append("[c=ffffff]");
					sb.append(title.getName());
					sb.append("(当前显示)");
					sb.append("[/c]");
				} else {
					sb.append("[c=bbbbbb]");
					sb.append(title.getName());
					sb.append("[/c]");
				}
				title.setTitleStr(sb.toString());

				titleV.addElement(title);
				if (title.getState() == 2) { //当前显示
					WorldStage.getMySprite().setTitleId(title.getId());
					WorldStage.getMySprite().setTitleName(title.getName());
					if (title.getType() == 2) {
						WorldStage.getMySprite().setShowTitle(true);
					} else {
						WorldStage.getMySprite().setShowTitle(false);
					}
				}
			}
			WorldStage.getMySprite().setTitleV(titleV);
		}

		canvasEvent.doEvent(303, null);
	}


	/**
	 * 刷新我的hp和mp
	 */
	private void parser_304(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			RoleSprite mySprite = WorldStage.getMySprite();
			// While the sprite is in state 1, 2 or 3 the new hp and mp are ignored and event 304
			// is not fired.
			if (mySprite.getState() == 1 || mySprite.getState() == 2 || mySprite.getState() == 3) {
				return;
			} else {
				mySprite.setHp(Tools.getInt(ss[0]));//0,我的新hp
				mySprite.setMp(Tools.getInt(ss[1]));//1,我的新mp
			}
		}

		canvasEvent.doEvent(304, null);
	}


	/**
	 * 换性别
	 */
	private void parser_306(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");

		if (ss.length > 0) {
			RoleSprite mySprite = WorldStage.getMySprite();

			mySprite.setSex(Tools.getInt(ss[0]));//性别
			mySprite.setRoletype(Tools.getInt(ss[1]));//选择的角色

			// After the sex or role type changes, the sprite is rebuilt and its resources are
			// checked so that it draws with the new look.
			mySprite.initDefault(GameLogic.actionName[0], true);
			Resources.checkRoleSpriteRes(mySprite, true, 1);

			// This runs after the rebuild so the motion plays on the new sprite.
			mySprite.setUpgradeMotion();
		}
		canvasEvent.doEvent(306, null);
	}


	/**
	 * 刷新配偶名称
	 */
	private void parser_307(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		// An empty master name is stored as null, the same as an empty spouse name.
		String noName = null;
		if (ss.length > 0) {
			RoleSprite mySprite = WorldStage.getMySprite();

			mySprite.setSpouseId(Tools.getInt(ss[0]));   //0,配偶ID
			// An empty name means there is no spouse and is stored as null.
			mySprite.setSpouseName(ss[1].equals("") ? null : ss[1]);  //1,Spouse name
			mySprite.setMasterId(Tools.getInt(ss[2]));  //2,师傅id
			mySprite.setMasterName(ss[3].equals("") ? noName : ss[3]);    //3,师傅名称

			//徒弟s
			String[] discipleStr = StringUtils.split(ss[4], "`B2@");
			if (discipleStr != null && discipleStr.length > 0) {
				String[] discipleStrSS = new String[discipleStr.length];

				String[] d1;
				for (int s1 = 0; s1 < discipleStr.length; s1++) {
					d1 = StringUtils.split(discipleStr[s1], "`B3#");
					discipleStrSS[s1] = d1[1] + "[" + d1[0] + "]";
				}
				mySprite.setDiscipleNum(discipleStr.length);
			} else {
				mySprite.setDiscipleNum(0);
			}
		}
	}


	/**
	 * 城镇信息
	 */
	private void parser_308(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");

		if (ss.length > 0) {
			WorldStage.getMySprite().setHomePlaceId(Tools.getInt(ss[0]));
			WorldStage.getMySprite().setHomeplace(ss[1]);//城镇名称
		}

		canvasEvent.doEvent(308, null);
	}


	/**
	 * 当前领取尸块数 (309)
	 */
	private void parser_309(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			WorldStage.getMySprite().setBodyNum(Tools.getInt(ss[0]));//0,当前领取尸块人数 
			WorldStage.getMySprite().setFightState(Tools.getInt(ss[1]));//当前战斗状态

			// The event fires only when the reply has data, and it passes the raw body count
			// string.
			canvasEvent.doEvent(309, ss[0]);
		}
	}


	/**
	 * 听功领奖界面。(326)
	 */
	private void parser_326(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			WorldStage.getMySprite().setBodyNum(Tools.getInt(ss[0]));
			WorldStage.getMySprite().setFightState(Tools.getInt(ss[1]));

			WorldStage.getMySprite().setCanGetBodyNum(Tools.getInt(ss[2]));
			WorldStage.getMySprite().setUserBodyNum(Tools.getInt(ss[3]));

			// Any nonzero value means today's reward has already been taken.
			WorldStage.getMySprite().setIsGetBodyNum(Tools.getInt(ss[4]) == 0 ? false : true);
		}
	}


	/**
	 * 活跃度
	 */
	private void parser_327(String nr_str) {
		// A null or empty reply leaves the activity value unchanged.
		if (nr_str != null && !nr_str.equals("")) {
			WorldStage.getMySprite().setHuoyuedu(Tools.getInt(nr_str));
		}
	}


	/**
	 * 效果信息
	 */
	private void parser_328(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			WorldStage.getMySprite().setEffect(Tools.getInt(ss[0])); //0,效果id

			//effectValue
			String[] ev = StringUtils.split(ss[1], ","); //1,效果数值id
			// As in reply 300, an empty list of effect values is stored as null.
			if (ev.length > 0) {
				int[] effectValue = new int[ev.length];
				for (int i = 0; i < ev.length; i++) {
					effectValue[i] = Tools.getInt(ev[i]);
				}
				WorldStage.getMySprite().setEffectValue(effectValue);
			} else {
				WorldStage.getMySprite().setEffectValue(null);
			}
		}
	}

	private void parser_310(String nr_str) {
		// keys of the current entries; those not sent again are removed afterwards
		Hashtable tempTable = new Hashtable();
		// Only types 1, 2 and 3 are collected. Other objects in the same table are left alone by
		// this refresh.
		if (GameLogic.myObjectSG != null) {
			for (int i = 0; i < GameLogic.myObjectSG.size(); i++) {
				ObjectSG objectSG = (ObjectSG) GameLogic.myObjectSG.elementAt(i);
				if (objectSG.getType() == 1 || objectSG.getType() == 2
						|| objectSG.getType() == 3) {
					tempTable.put(GameLogic.myObjectSG.elementKeyAt(i), GameLogic.myObjectSG.elementKeyAt(i));
				}
			}
		}

		// An empty message still runs the removal step below, which clears every entry of these
		// types.
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				// The index must be greater than 0 so that the record has a non-empty first field
				// before the separator.
				if (ss[i].indexOf("`B2@") > 0) {
					String[] info = StringUtils.split(ss[i], "`B2@");
					if (info.length > 1) {
						int type = Tools.getInt(info[4]);

						// Hashtable.contains checks values, not keys. It finds the id here because
						// every entry was stored with its key as its value.
						if (tempTable.contains(info[0])) {
							tempTable.remove(info[0]);
						}

						Medicine medicine = new Medicine(type);
						medicine.setId(Tools.getInt(info[0]));
						medicine.setHasNum(Tools.getInt(info[1]));
						medicine.setName(info[2]);
						medicine.setLevel(Tools.getInt(info[3]));
						medicine.setUsedType(Tools.getInt(info[5]));
						medicine.setPresent(Tools.getInt(info[6]));
						medicine.setAdd_hp(Tools.getInt(info[7]));
						medicine.setAdd_mp(Tools.getInt(info[8]));
						medicine.setAdd_hp_rate(Tools.getInt(info[9]));
						medicine.setAdd_mp_rate(Tools.getInt(info[10]));
						medicine.setWeight(Tools.getInt(info[11]));
						medicine.setDesc(info[12]);
						medicine.setPic(info[13]);
						medicine.setHs_price(Tools.getInt(info[14]));
						// The list position is passed through, so the entries keep the order in
						// which they were sent.
						gameLogic.insertObjectSG(medicine, i);
					}
				}
			}
		}

		// Entries of these types that were not in the new list are dropped. This makes the list a
		// full replacement rather than a merge.
		if (tempTable.size() != 0) {
			Enumeration e = tempTable.keys();
			while (e.hasMoreElements()) {
				GameLogic.myObjectSG.remove(e.nextElement());
			}
		}
		// The event is raised after the removals, so listeners see the final list.
		canvasEvent.doEvent(310, null);
	}

	private void parser_311(String nr_str) {
		Hashtable tempTable = new Hashtable();
		if (GameLogic.myArmingObject != null) {
			for (int i = 0; i < GameLogic.myArmingObject.size(); i++) {
				ObjectSG objectSG = (ObjectSG) GameLogic.myArmingObject.elementAt(i);
				// Only type 5 entries are replaced. Other arming entries in the shared table are
				// kept.
				if (objectSG.getType() == 5) {
					tempTable.put(GameLogic.myArmingObject.elementKeyAt(i), GameLogic.myArmingObject.elementKeyAt(i));
				}
			}
		}

		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				if (ss[i].indexOf("`B2@") > 0) {
					String[] info = StringUtils.split(ss[i], "`B2@");
					if (info.length > 1) {
						Tools.getInt(info[4]);

						if (tempTable.contains(info[0])) {
							tempTable.remove(info[0]);
						}

						ObjectSG mine = new ObjectSG(5);
						mine.setId(Tools.getInt(info[0]));
						mine.setHasNum(Tools.getInt(info[1]));
						mine.setName(info[2]);
						mine.setLevel(Tools.getInt(info[3]));
						mine.setUsedType(Tools.getInt(info[5]));
						mine.setPresent(Tools.getInt(info[6]));
						mine.setWeight(Tools.getInt(info[11]));
						mine.setDesc(info[12]);
						mine.setPic(info[13]);
						mine.setHs_price(Tools.getInt(info[14]));
						// The build price is optional. A record of 15 fields leaves it unset.
						if (info.length > 15) {
							mine.setBuildPrice(Tools.getInt(info[15]));
						}
						// This is keyed by plain id, so a repeated id replaces the earlier entry.
						GameLogic.myArmingObject.add(String.valueOf(mine.getId()), mine);
					}
				}
			}
		}

		if (tempTable.size() != 0) {
			Enumeration e = tempTable.keys();
			while (e.hasMoreElements()) {
				GameLogic.myArmingObject.remove(e.nextElement());
			}
		}
		canvasEvent.doEvent(311, null);
	}

	private void parser_312(String nr_str) {
		Hashtable tempTable = new Hashtable();
		if (GameLogic.myObjectSG != null) {
			for (int i = 0; i < GameLogic.myObjectSG.size(); i++) {
				ObjectSG objectSG = (ObjectSG) GameLogic.myObjectSG.elementAt(i);
				// Types 4, 7 and 8 are refreshed here, and 1 to 3 are refreshed separately, so the
				// two refreshes share one table without removing each other's entries.
				if (objectSG.getType() == 7
						|| objectSG.getType() == 4
						|| objectSG.getType() == 8) {
					tempTable.put(GameLogic.myObjectSG.elementKeyAt(i), GameLogic.myObjectSG.elementKeyAt(i));
				}
			}
		}

		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				if (ss[i].indexOf("`B2@") > 0) {
					String[] info = StringUtils.split(ss[i], "`B2@");
					if (info.length > 1) {
						int type = Tools.getInt(info[4]);

						if (tempTable.contains(info[0])) {
							tempTable.remove(info[0]);
						}

						// The object type comes from field 4. Unlike the medicine refresh, fields
						// 7 to 10 and 14 are not read.
						ObjectSG objectSG = new ObjectSG(type);
						objectSG.setId(Tools.getInt(info[0]));
						objectSG.setHasNum(Tools.getInt(info[1]));
						objectSG.setName(info[2]);

						objectSG.setLevel(Tools.getInt(info[3]));
						objectSG.setUsedType(Tools.getInt(info[5]));
						objectSG.setPresent(Tools.getInt(info[6]));
						objectSG.setWeight(Tools.getInt(info[11]));
						objectSG.setDesc(info[12]);
						objectSG.setPic(info[13]);
						GameLogic.myObjectSG.add(String.valueOf(objectSG.getId()), objectSG);
					}
				}
			}
		}

		if (tempTable.size() != 0) {
			Enumeration e = tempTable.keys();
			while (e.hasMoreElements()) {
				GameLogic.myObjectSG.remove(e.nextElement());
			}
		}
		canvasEvent.doEvent(312, null);
	}

	private void parser_313(String nr_str) {
		// This message holds a single item, split by the record separator rather than the field
		// separator. The item goes to a table chosen by its type.
		String[] info = StringUtils.split(nr_str, "`B1!");

		if (info != null && info.length > 1) {
			int type = Tools.getInt(info[4]);
			// Types not listed here are not stored, but the event is still raised.
			switch (type) {
			case 1:
			case 2:
			case 3:
				Medicine medicine = new Medicine(type);
				medicine.setId(Tools.getInt(info[0]));
				medicine.setHasNum(Tools.getInt(info[1]));
				medicine.setName(info[2]);
				medicine.setLevel(Tools.getInt(info[3]));
				medicine.setUsedType(Tools.getInt(info[5]));
				medicine.setPresent(Tools.getInt(info[6]));
				medicine.setAdd_hp(Tools.getInt(info[7]));
				medicine.setAdd_mp(Tools.getInt(info[8]));
				medicine.setAdd_hp_rate(Tools.getInt(info[9]));
				medicine.setAdd_mp_rate(Tools.getInt(info[10]));
				medicine.setWeight(Tools.getInt(info[11]));
				medicine.setDesc(info[12]);
				medicine.setPic(info[13]);
				// The price is optional for medicine here. Without it, 14 fields are enough.
				if (info.length > 14) {
					medicine.setHs_price(Tools.getInt(info[14]));
				}
				GameLogic.myObjectSG.add(String.valueOf(medicine.getId()), medicine);
				break;
			case 4:
			case 7:
			case 8:
				ObjectSG objectSG = new ObjectSG(type);
				objectSG.setId(Tools.getInt(info[0]));
				objectSG.setHasNum(Tools.getInt(info[1]));
				objectSG.setName(info[2]);
				objectSG.setLevel(Tools.getInt(info[3]));
				objectSG.setUsedType(Tools.getInt(info[5]));
				objectSG.setPresent(Tools.getInt(info[6]));
				objectSG.setWeight(Tools.getInt(info[11]));
				objectSG.setDesc(info[12]);
				objectSG.setPic(info[13]);
				GameLogic.myObjectSG.add(String.valueOf(objectSG.getId()), objectSG);
				break;
			case 5:
				ObjectSG mine = new ObjectSG(5);
				mine.setId(Tools.getInt(info[0]));
				mine.setHasNum(Tools.getInt(info[1]));
				mine.setName(info[2]);
				mine.setLevel(Tools.getInt(info[3]));
				mine.setUsedType(Tools.getInt(info[5]));
				mine.setPresent(Tools.getInt(info[6]));
				mine.setWeight(Tools.getInt(info[11]));
				mine.setDesc(info[12]);
				mine.setPic(info[13]);
				// Unlike medicine, this branch reads field 14 without a length check, so a type 5
				// record needs at least 15 fields.
				mine.setHs_price(Tools.getInt(info[14]));
				if (info.length > 15) {
					mine.setBuildPrice(Tools.getInt(info[15]));
				}
				GameLogic.myArmingObject.add(String.valueOf(mine.getId()), mine);
				break;
			}
		}
		canvasEvent.doEvent(313, null);
	}

	private void parser_314(String nr_str) {
		// Each field is a key that is removed from both tables. A key missing from one table is
		// simply not found there.
		String[] info = StringUtils.split(nr_str, "`B1!");

		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				GameLogic.myObjectSG.removeByKey(info[i]);
				GameLogic.myArmingObject.removeByKey(info[i]);
			}
		}
		canvasEvent.doEvent(314, null);
	}

	private void parser_317(String nr_str) {
		String[] info = StringUtils.split(nr_str, "`B1!");

		if (info != null) {
			// The first field is silver and the second is gold.
			WorldStage.getMySprite().setSilver(Tools.getInt(info[0]));
			WorldStage.getMySprite().setGold(Tools.getInt(info[1]));
		}
	}

	private void parser_318(String nr_str) {
		String[] info = StringUtils.split(nr_str, "`B1!");

		if (info != null) {
			WorldStage.getMySprite().setWeight(Tools.getInt(info[0]));
			WorldStage.getMySprite().setMax_weight(Tools.getInt(info[1]));

			// The third field is optional. Without it, the earlier time value is kept.
			if (info.length > 2) {
				WorldStage.getMySprite().setMoreWeightTime(Tools.getLong(info[2]));
			}
		}
	}

	private void parser_319(String nr_str) {
		String[] info = StringUtils.split(nr_str, "`B1!");
		// All 30 fields are read in a fixed order. The positions must match the sender exactly.
		if (info != null) {
			WorldStage.getMySprite().setHp(Tools.getInt(info[0]));
			WorldStage.getMySprite().setHp_max(Tools.getInt(info[1]));
			WorldStage.getMySprite().setMp(Tools.getInt(info[2]));
			WorldStage.getMySprite().setMp_max(Tools.getInt(info[3]));
			WorldStage.getMySprite().setAp(Tools.getInt(info[4]));
			WorldStage.getMySprite().setSp(Tools.getInt(info[5]));
			WorldStage.getMySprite().setDf(Tools.getInt(info[6]));
			WorldStage.getMySprite().setWeight(Tools.getInt(info[7]));

			WorldStage.getMySprite().setHp_p(Tools.getInt(info[8]));
			WorldStage.getMySprite().setMp_p(Tools.getInt(info[9]));
			WorldStage.getMySprite().setAp_p(Tools.getInt(info[10]));
			WorldStage.getMySprite().setSp_p(Tools.getInt(info[11]));

			WorldStage.getMySprite().setR_mz(Tools.getInt(info[12]));
			WorldStage.getMySprite().setR_bj(Tools.getInt(info[13]));
			WorldStage.getMySprite().setR_fj(Tools.getInt(info[14]));
			WorldStage.getMySprite().setR_zm(Tools.getInt(info[15]));
			WorldStage.getMySprite().setR_mf(Tools.getInt(info[16]));
			WorldStage.getMySprite().setR_fz(Tools.getInt(info[17]));
			WorldStage.getMySprite().setR_hb(Tools.getInt(info[18]));

			WorldStage.getMySprite().setK_wl(Tools.getInt(info[19]));
			WorldStage.getMySprite().setK_xj(Tools.getInt(info[20]));
			WorldStage.getMySprite().setK_wei(Tools.getInt(info[21]));
			WorldStage.getMySprite().setK_luan(Tools.getInt(info[22]));
			WorldStage.getMySprite().setK_suo(Tools.getInt(info[23]));
			WorldStage.getMySprite().setK_sha(Tools.getInt(info[24]));
			WorldStage.getMySprite().setK_yao(Tools.getInt(info[25]));
			WorldStage.getMySprite().setK_ll(Tools.getInt(info[26]));
			WorldStage.getMySprite().setK_du(Tools.getInt(info[27]));
			WorldStage.getMySprite().setR_lj(Tools.getInt(info[28]));
			WorldStage.getMySprite().setLj_count(Tools.getInt(info[29]));
		}
	}

	private void parser_330(String nr_str) {
		Hashtable tempTable = new Hashtable();
		if (GameLogic.myArmingObject != null) {
			for (int i = 0; i < GameLogic.myArmingObject.size(); i++) {
				ObjectSG objectSG = (ObjectSG) GameLogic.myArmingObject.elementAt(i);
				// Only type 6 entries are candidates for removal in this refresh.
				if (objectSG.getType() == 6) {
					tempTable.put(GameLogic.myArmingObject.elementKeyAt(i), GameLogic.myArmingObject.elementKeyAt(i));
				}
			}
		}

		String[] ss = StringUtils.split(nr_str, "`B1!");
		// Records without a non-empty first field before the separator are skipped.
		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				if (ss[i].indexOf("`B2@") > 0) {
					String[] info = StringUtils.split(ss[i], "`B2@");
					if (info.length > 1) {
						int type = Tools.getInt(info[4]);

						if (tempTable.contains(info[0])) {
							tempTable.remove(info[0]);
						}

						Stone stone = new Stone();
						stone.setId(Tools.getInt(info[0]));
						stone.setHasNum(Tools.getInt(info[1]));
						stone.setName(info[2]);
						stone.setLevel(Tools.getInt(info[3]));
						stone.setUsedType(Tools.getInt(info[5]));
						stone.setPresent(Tools.getInt(info[6]));
						stone.setWeight(Tools.getInt(info[11]));
						stone.setDesc(info[12]);
						stone.setPic(info[13]);
						stone.setHs_price(Tools.getInt(info[14]));
						// Field 15 is read for every stone, so stone records need at least 16
						// fields.
						stone.setInsertPart(Tools.getInt(info[15]));

						// The key is the type, a dot, then the id, which matches the key format
						// used for armings.
						GameLogic.myArmingObject.add(String.valueOf(type) + "." + String.valueOf(stone.getId()), stone);
					}
				}
			}
		}

		if (tempTable.size() != 0) {
			Enumeration e = tempTable.keys();
			while (e.hasMoreElements()) {
				GameLogic.myArmingObject.remove(e.nextElement());
			}
		}
		canvasEvent.doEvent(330, null);

	}

	private void parser_320(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				if (ss[i].indexOf("`B2@") > 0) {
					String[] info = StringUtils.split(ss[i], "`B2@");

					// Only records with at least 46 fields are read. Indexes up to 45 are used,
					// and index 42 is never read.
					if (info.length > 45) {
						Arming arming = new Arming();

						arming.setId(Tools.getInt(info[0]));
						arming.setName(info[1]);
						arming.setClass_id(Tools.getInt(info[2]));
						arming.setTypeId(Tools.getInt(info[3]));
						arming.setBase_id(Tools.getInt(info[4]));
						arming.setPic(info[5]);
						arming.setDesc(info[6]);
						arming.setLevel(Tools.getInt(info[7]));
						arming.setWeight(Tools.getInt(info[8]));
						arming.setN_qx(Tools.getInt(info[9]));
						arming.setN_jl(Tools.getInt(info[10]));
						arming.setN_ll(Tools.getInt(info[11]));
						arming.setN_mj(Tools.getInt(info[12]));
						arming.setN_level(Tools.getInt(info[13]));
						arming.setK_wl(Tools.getInt(info[14]));
						arming.setK_xj(Tools.getInt(info[15]));
						arming.setK_suo(Tools.getInt(info[16]));
						arming.setK_luan(Tools.getInt(info[17]));
						arming.setK_wei(Tools.getInt(info[18]));
						arming.setK_sha(Tools.getInt(info[19]));
						arming.setK_yao(Tools.getInt(info[20]));
						arming.setK_du(Tools.getInt(info[21]));
						arming.setK_ll(Tools.getInt(info[22]));
						arming.setAp(Tools.getInt(info[23]));
						arming.setDf(Tools.getInt(info[24]));
						arming.setHp(Tools.getInt(info[25]));
						arming.setMp(Tools.getInt(info[26]));
						arming.setSp(Tools.getInt(info[27]));
						arming.setA_qx(Tools.getInt(info[28]));
						arming.setA_jl(Tools.getInt(info[29]));
						arming.setA_ll(Tools.getInt(info[30]));
						arming.setA_mj(Tools.getInt(info[31]));
						arming.setR_mz(Tools.getInt(info[32]));
						arming.setR_bj(Tools.getInt(info[33]));
						arming.setR_fj(Tools.getInt(info[34]));
						arming.setR_zm(Tools.getInt(info[35]));
						arming.setR_mf(Tools.getInt(info[36]));
						arming.setR_fz(Tools.getInt(info[37]));
						arming.setR_hb(Tools.getInt(info[38]));
						arming.setR_lj(Tools.getInt(info[39]));
						arming.setLj_count(Tools.getInt(info[40]));
						arming.setIs_lock(Tools.getInt(info[41]));

						// Index 43 holds the inlaid stones as one sub-list, split by a third
						// separator.
						String[] stoneS = StringUtils.split(info[43], "`B3#");

						if (stoneS != null && stoneS.length > 0) {
							// six fields per inlaid stone, the last one is its 1-based slot
							Stone[] stone = new Stone[3];
							// Each stone takes six fields, and a trailing group with fewer than
							// six is ignored. With 14 fields, only s = 0 and s = 6 are read.
							for (int s = 0; s + 5 < stoneS.length; s += 6) {
								// The slot index is 1-based, so "2" puts the stone in stone[1].
								// Slots outside 1..3 are skipped, which keeps the three-element
								// array from being indexed out of range.
								int p = Tools.getInt(stoneS[s + 5]) - 1;
								if (p < 0 || p >= stone.length) {
									continue;
								}
								stone[p] = new Stone();
								stone[p].setId(Tools.getInt(stoneS[s]));
								stone[p].setName(stoneS[s + 1]);
								stone[p].setDesc(stoneS[s + 2]);
								stone[p].setPic(stoneS[s + 3]);
								stone[p].setLevel(Tools.getInt(stoneS[s + 4]));
							}
							arming.setXqStone(stone);
							// The stone count is fields divided by six, rounded down, so 13 fields
							// count as 2 stones. It does not depend on how many slots were
							// actually filled.
							arming.setXqk(stoneS.length / 6);
						}
						// These are read after the stones, so a record without stones still gets
						// its role type and build id.
						arming.setRoleType(Tools.getInt(info[44]));
						arming.setBuildObjectId(Tools.getInt(info[45]));

						// The key is the arming type, a dot, then the id. This keeps ids from
						// clashing with other entries in the same table.
						GameLogic.myArmingObject.add(
								String.valueOf(arming.getType()) + "." + String.valueOf(arming.getId()), arming);
					}
				}
			}
		}
		// Levels are recalculated once, after the whole list is loaded, and not once per item.
		GameLogic.initArmingLevel(false);
	}

	
	private void parser_333(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		String[] stoneS;
		// A record needs at least 42 fields before any index is read; ss[43] to ss[45] are read as
		// well, so a record of 42 to 45 fields still fails below. Field 42 is skipped.
		if (ss.length > 41) {
			String armingKey = ss[0];
			// Items of this kind are stored under the key "9.<id>". The existing object is reused,
			// so views that hold it see the update in place.
			Arming arming = (Arming)GameLogic.myArmingObject.get(new StringBuilder(String.valueOf(String.valueOf(9))).append(".").append(armingKey).toString());
			if (arming == null) {
				arming = new Arming();
			}
			arming.setId(Tools.getInt(ss[0]));
			arming.setName(ss[1]);
			arming.setClass_id(Tools.getInt(ss[2]));
			arming.setTypeId(Tools.getInt(ss[3]));
			arming.setBase_id(Tools.getInt(ss[4]));
			arming.setPic(ss[5]);
			arming.setDesc(ss[6]);
			arming.setLevel(Tools.getInt(ss[7]));
			
			arming.setWeight(Tools.getInt(ss[8]));
			arming.setN_qx(Tools.getInt(ss[9]));
			arming.setN_jl(Tools.getInt(ss[10]));
			arming.setN_ll(Tools.getInt(ss[11]));
			arming.setN_mj(Tools.getInt(ss[12]));
			arming.setN_level(Tools.getInt(ss[13]));
			arming.setK_wl(Tools.getInt(ss[14]));
			arming.setK_xj(Tools.getInt(ss[15]));
			arming.setK_suo(Tools.getInt(ss[16]));
			arming.setK_luan(Tools.getInt(ss[17]));
			arming.setK_wei(Tools.getInt(ss[18]));
			arming.setK_sha(Tools.getInt(ss[19]));
			arming.setK_yao(Tools.getInt(ss[20]));
			arming.setK_du(Tools.getInt(ss[21]));
			arming.setK_ll(Tools.getInt(ss[22]));
			
			arming.setAp(Tools.getInt(ss[23]));
			arming.setDf(Tools.getInt(ss[24]));
			arming.setHp(Tools.getInt(ss[25]));
			arming.setMp(Tools.getInt(ss[26]));
			arming.setSp(Tools.getInt(ss[27]));
			arming.setA_qx(Tools.getInt(ss[28]));
			arming.setA_jl(Tools.getInt(ss[29]));
			arming.setA_ll(Tools.getInt(ss[30]));
			arming.setA_mj(Tools.getInt(ss[31]));
			arming.setR_mz(Tools.getInt(ss[32]));
			arming.setR_bj(Tools.getInt(ss[33]));
			arming.setR_fj(Tools.getInt(ss[34]));
			arming.setR_zm(Tools.getInt(ss[35]));
			arming.setR_mf(Tools.getInt(ss[36]));
			arming.setR_fz(Tools.getInt(ss[37]));
			arming.setR_hb(Tools.getInt(ss[38]));
			arming.setR_lj(Tools.getInt(ss[39]));
			arming.setLj_count(Tools.getInt(ss[40]));
			
			arming.setIs_lock(Tools.getInt(ss[41]));
			
			stoneS = StringUtils.split(ss[43], "`B2@");
			if ((stoneS != null) && (stoneS.length > 0)) {
				Stone[] stone = new Stone[3];
				int p = 0;
				for (int s = 0; s < stoneS.length; s += 6) {
					// Each stone record is 6 fields and field 5 is a 1-based slot number, so slot
					// 1..3 maps to index 0..2 of a 3-element array; a slot outside 1..3 throws.
					// Example: 12 fields give two stones and setXqk(2), even if they fill slots 1
					// and 3.
					p = (Tools.getInt(stoneS[s+5]))-1;
					stone[p] = new Stone();
					stone[p].setId(Tools.getInt(stoneS[s]));
					stone[p].setName(stoneS[s + 1]);
					stone[p].setDesc(stoneS[s + 2]);
					stone[p].setPic(stoneS[s + 3]);
					stone[p].setLevel(Tools.getInt(stoneS[s + 4]));
				}
				arming.setXqStone(stone);
				// The count of socketed stones comes from the field count, not from how many array
				// slots are filled, so a repeated slot overwrites the earlier stone but still
				// counts twice.
				arming.setXqk(stoneS.length/6);
			} else {
				arming.setXqStone(null);
				arming.setXqk(0);
			}
			
			arming.setRoleType(Tools.getInt(ss[44]));
			arming.setBuildObjectId(Tools.getInt(ss[45]));
			// Re-adding under the same key keeps the table in step when the object was just
			// created above.
			GameLogic.myArmingObject.add(new StringBuilder(String.valueOf(String.valueOf(9))).append(".")
					.append(String.valueOf(arming.getId())).toString(), arming);
			this.canvasEvent.doEvent(333, arming);
		}
	}

	/**
	 * Removes every listed id from the "9." key space; ids that are not present are ignored. The
	 * event fires even when nothing was removed.
	 */
	private void parser_335(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				if (GameLogic.myArmingObject.containsKey(new StringBuilder(String.valueOf(String.valueOf(9)))
						.append(".").append(ss[i]).toString())) {
					GameLogic.myArmingObject.removeByKey(new StringBuilder(String.valueOf(String
							.valueOf(9))).append(".").append(ss[i]).toString());
				}
			}
		}
		this.canvasEvent.doEvent(335, null);
	}

	public void parser_336(String nr_str) {
		WorldStage.getMySprite().setPayRecord(Tools.getInt(nr_str));
	}
	
	/**
	 * Stones are keyed as "<type>.<id>", where type comes from field 4. The check only ensures 2
	 * fields, yet fields up to 15 are read, so a short record throws.
	 */
	private void parser_343(String nr_str) {
		String[] info = StringUtils.split(nr_str, "`B1!");
		if ((info != null) && (info.length > 1)) {
			int type = Tools.getInt(info[4]);
			Stone stone = new Stone();
			stone.setId(Tools.getInt(info[0]));
			stone.setHasNum(Tools.getInt(info[1]));
			stone.setName(info[2]);
			stone.setLevel(Tools.getInt(info[3]));
			stone.setUsedType(Tools.getInt(info[5]));
			stone.setPresent(Tools.getInt(info[6]));
			stone.setWeight(Tools.getInt(info[11]));
			stone.setDesc(info[12]);
			stone.setPic(info[13]);
			stone.setHs_price(Tools.getInt(info[14]));
			stone.setInsertPart(Tools.getInt(info[15]));
			GameLogic.myArmingObject.add(new StringBuilder(String.valueOf(String.valueOf(type))).append(".")
					.append(String.valueOf(stone.getId())).toString(), stone);
			this.canvasEvent.doEvent(343, null);
		}
	}
	
	/**
	 * Removes ids only from the "6." key space, so entries stored under any other type prefix are
	 * left alone.
	 */
	private void parser_344(String nr_str) {
		String[] info = StringUtils.split(nr_str, "`B1!");
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				GameLogic.myArmingObject.removeByKey(new StringBuilder(String.valueOf(String.valueOf(6))).append(".").append(info[i]).toString());
			}
		}
		this.canvasEvent.doEvent(344, null);
	}
	
	/**
	 * A null body skips the removal, but the event is still sent and passes the raw string through
	 * unchanged.
	 */
	private void parser_41005(String nr_str) {
		if (nr_str != null) {
			GameLogic.myArmingObject.removeByKey(new StringBuilder(String.valueOf(String.valueOf(6))).append(".").append(nr_str).toString());
		}
		this.canvasEvent.doEvent(41005, nr_str);
	}
	
	/**
	 * Only entries that contain the inner separator after position 0 are parsed; any other entry
	 * is silently skipped. Fields 9 and 10 are optional, which lets shorter records still load.
	 */
	private void parser_350(String nr_str) {
		HorseSprite horseSprite;
		String[] ss = StringUtils.split(nr_str, "`B1!");
		int state = 0;
		if (ss != null) {
			for (int i = 0; i < ss.length; i++) {
				if (ss[i].indexOf("`B2@") > 0) {
					String[] ss1 = StringUtils.split(ss[i], "`B2@");
					int type = Tools.getInt(ss1[2]);
					horseSprite = new HorseSprite(type);
					horseSprite.setShowType(type);
					horseSprite.setId(Tools.getInt(ss1[0]));
					state = Tools.getInt(ss1[1]);
					// State 1 means the horse in use, so the player's sprite takes on this horse's
					// type. If several entries have state 1, the last one wins.
					if (state == 1) {
						WorldStage.getMySprite().setHorse(type);
					}
					horseSprite.setState(state);
					horseSprite.setLvl(Tools.getInt(ss1[3]));
					horseSprite.setExp(Tools.getInt(ss1[4]));
					horseSprite.setHp(Tools.getInt(ss1[5]));
					horseSprite.setMp(Tools.getInt(ss1[6]));
					horseSprite.setAp(Tools.getInt(ss1[7]));
					horseSprite.setSp(Tools.getInt(ss1[8]));
					if (ss1.length > 9) {
						horseSprite.setCzl(Tools.getFloat(ss1[9]));
					}
					if (ss1.length > 10) {
						horseSprite.setZhuan(Tools.getInt(ss1[10]));
					}
					horseSprite.initDefault(true);
					// Resources are checked before the sprite is added, so a listed horse already
					// has its graphics requested.
					Resources.checkHorseSpriteRes(horseSprite, 1);
					GameLogic.myHorseSpriteTable.add(ss1[0], horseSprite);
				}
			}
		}
		// The player sprite is rebuilt after all entries are applied, so a horse change shows up
		// in the default action.
		WorldStage.getMySprite().initDefault(GameLogic.actionName[0], true);
		this.canvasEvent.doEvent(350, null);
	}
	
	/**
	 * Clears the mount first, then marks only the matching id as state 1 and all others as 0. If
	 * no horse matches, the player is left with no mount.
	 */
	private void parser_352(String nr_str) {
		int id = Tools.getInt(nr_str);
		WorldStage.getMySprite().setHorse(0);
		for (int i = 0; i < GameLogic.myHorseSpriteTable.size(); i++) {
			HorseSprite horseSprite = (HorseSprite)GameLogic.myHorseSpriteTable.elementAt(i);
			if (horseSprite.getId() == id) {
				horseSprite.setState(1);
				WorldStage.getMySprite().setHorse(horseSprite.getType());
				Resources.checkRoleSpriteRes(WorldStage.getMySprite(), true, 2);
			} else {
				horseSprite.setState(0);
			}
		}
		WorldStage.getMySprite().initDefault(GameLogic.actionName[0], true);
		this.canvasEvent.doEvent(352, null);
	}

	
	/**
	 * Updates the horse in place when its id is already known; a new one is added only once it is
	 * fully filled, which avoids a duplicate key.
	 */
	private void parser_353(String nr_str) {
		HorseSprite horseSprite;
		String[] ss = StringUtils.split(nr_str, "`B1!");
		int state = 0;
		boolean isExist = true;
		if (ss != null) {
			int type = Tools.getInt(ss[2]);
			horseSprite = (HorseSprite)GameLogic.myHorseSpriteTable.get(ss[0]);
			if (horseSprite == null) {
				horseSprite = new HorseSprite(type);
				horseSprite.setShowType(type);
				horseSprite.setId(Tools.getInt(ss[0]));
				isExist = false;
			}
			state = Tools.getInt(ss[1]);
			if (state == 1) {
				WorldStage.getMySprite().setHorse(type);
			}
			horseSprite.setState(state);
			horseSprite.setLvl(Tools.getInt(ss[3]));
			horseSprite.setExp(Tools.getInt(ss[4]));
			horseSprite.setHp(Tools.getInt(ss[5]));
			horseSprite.setMp(Tools.getInt(ss[6]));
			horseSprite.setAp(Tools.getInt(ss[7]));
			horseSprite.setSp(Tools.getInt(ss[8]));
			if (ss.length > 9) {
				horseSprite.setCzl(Tools.getFloat(ss[9]));
			}
			if (ss.length > 10) {
				horseSprite.setZhuan(Tools.getInt(ss[10]));
			}
			horseSprite.initDefault(true);
			if (!isExist) {
				GameLogic.myHorseSpriteTable.add(ss[0], horseSprite);
			}
		}
		WorldStage.getMySprite().initDefault(GameLogic.actionName[0], true);
		this.canvasEvent.doEvent(353, null);
	}
	
	private void parser_354(String nr_str) {
		HorseSprite horseSprite;
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null) {
			horseSprite = (HorseSprite)GameLogic.myHorseSpriteTable.get(ss[0]);
			if (horseSprite != null) {
				horseSprite.setExp(Tools.getInt(ss[1]));
			}
		}
		this.canvasEvent.doEvent(354, null);
	}
	
	private void parser_331(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		this.canvasEvent.doEvent(331, ss);
	}
	
	private void parser_332(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		this.canvasEvent.doEvent(332, ss);
	}
	
	/**
	 * Field 0 is skipped and fields 1.. fill a fixed array of 6, so more than 7 fields throws.
	 */
	private void parser_325(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			int i;
			int[] armId = new int[6];
			for (i = 1; i < ss.length; i++) {
				armId[i - 1] = Tools.getInt(ss[i]);
			}
			this.gameLogic.setBodyArming(armId);
		}
		// Arming levels are recomputed even when the message is empty.
		GameLogic.initArmingLevel(false);
	}

	private void parser_380(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		CortegeSprite cortegeSprite;
		if (ss.length > 0) {
			int i;
			String[] allSkill;
			String[] allArming;
			String[] stoneS;
			String[] info;
			Skill[] skill;
			Stone[] stone;
			Arming[] arming;
			String[] resArray;
			boolean isExist;
			int p=0;
			for (i = 0; i < ss.length; i++) {
				// Each companion is a record split by the inner separator, with its id in field 1;
				// an existing sprite is updated in place so references to it stay valid.
				if (ss[i].indexOf("`B2@") > 0) {
					info = StringUtils.split(ss[i], "`B2@");
					if (info.length > 1) {
						isExist = true;
						cortegeSprite = (CortegeSprite)GameLogic.myCortegeSpriteTable.get(info[1]);
						if (cortegeSprite == null) {
							cortegeSprite = new CortegeSprite(21, 38);
							cortegeSprite.setId(Tools.getInt(info[1]));
							isExist = false;
						}
						cortegeSprite.setFightState(Tools.getInt(info[0]));
						cortegeSprite.setRoletype(Tools.getInt(info[2]));
						cortegeSprite.setName(info[3]);
						cortegeSprite.setExp(Tools.getInt(info[5]));
						cortegeSprite.setLvl(Tools.getInt(info[6]));
						cortegeSprite.setHp(Tools.getInt(info[7]));
						cortegeSprite.setHp_max(Tools.getInt(info[8]));
						cortegeSprite.setMp(Tools.getInt(info[9]));
						cortegeSprite.setMp_max(Tools.getInt(info[10]));
						cortegeSprite.setAp(Tools.getInt(info[11]));
						cortegeSprite.setSp(Tools.getInt(info[12]));
						cortegeSprite.setDf(Tools.getInt(info[13]));
						cortegeSprite.setHp_p(Tools.getInt(info[14]));
						cortegeSprite.setMp_p(Tools.getInt(info[15]));
						cortegeSprite.setAp_p(Tools.getInt(info[16]));
						cortegeSprite.setSp_p(Tools.getInt(info[17]));
						cortegeSprite.setAttpoint(Tools.getInt(info[18]));
						cortegeSprite.setIntr(info[19]);
						cortegeSprite.setR_mz(Tools.getInt(info[20]));
						cortegeSprite.setR_bj(Tools.getInt(info[21]));
						cortegeSprite.setR_fj(Tools.getInt(info[22]));
						cortegeSprite.setR_zm(Tools.getInt(info[23]));
						cortegeSprite.setR_mf(Tools.getInt(info[24]));
						cortegeSprite.setR_fz(Tools.getInt(info[25]));
						cortegeSprite.setR_hb(Tools.getInt(info[26]));
						cortegeSprite.setR_lj(Tools.getInt(info[27]));
						cortegeSprite.setLj_count(Tools.getInt(info[28]));
						cortegeSprite.setK_wl(Tools.getInt(info[29]));
						cortegeSprite.setK_xj(Tools.getInt(info[30]));
						cortegeSprite.setK_suo(Tools.getInt(info[31]));
						cortegeSprite.setK_luan(Tools.getInt(info[32]));
						cortegeSprite.setK_wei(Tools.getInt(info[33]));
						cortegeSprite.setK_sha(Tools.getInt(info[34]));
						cortegeSprite.setK_yao(Tools.getInt(info[35]));
						cortegeSprite.setK_du(Tools.getInt(info[36]));
						cortegeSprite.setK_ll(Tools.getInt(info[37]));
						cortegeSprite.setSort(Tools.getInt(info[38]));
						cortegeSprite.setMqd(Tools.getInt(info[39]));
						cortegeSprite.setZcd(Tools.getInt(info[40]));
						
						allSkill = StringUtils.split(info[41], "`B3#");
						if ((allSkill != null) && (allSkill.length > 0)) {
							// Skills come in groups of 7 fields. A trailing group shorter than 7
							// leaves the array too small for the last index, so the field count
							// must be a multiple of 7. Example: 14 fields give 2 skills.
							skill = new Skill[allSkill.length/7];
							for (int s = 0; s < allSkill.length; s += 7) {
								skill[s/7] = new Skill();
								skill[s/7].setId(Tools.getInt(allSkill[s]));
								skill[s/7].setName(allSkill[s + 1]);
								skill[s/7].setEffectType(Tools.getInt(allSkill[s + 2]));
								skill[s/7].setLevel(Tools.getInt(allSkill[s + 3]));
								skill[s/7].setSld(Tools.getInt(allSkill[s + 4]));
								skill[s/7].setEffect(allSkill[s + 5]);
								skill[s/7].setUsed(Tools.getInt(allSkill[s + 6]));
							}
							cortegeSprite.setSkill(skill);
						} else {
							cortegeSprite.setSkill(null);
						}
						// Field 42 is not read. Field 45 uses Float.parseFloat, which throws on a
						// malformed value instead of going through Tools.
						cortegeSprite.setZhuan(Tools.getInt(info[43]));
						cortegeSprite.setRealHeadId(info[44]);
						cortegeSprite.setCzl(Float.parseFloat(info[45]));
						cortegeSprite.setHp_ini(Tools.getInt(info[46]));
						cortegeSprite.setMp_ini(Tools.getInt(info[47]));
						cortegeSprite.setAp_ini(Tools.getInt(info[48]));
						cortegeSprite.setSp_ini(Tools.getInt(info[49]));
						cortegeSprite.setSex(Tools.getInt(info[50]));
						cortegeSprite.setParentId(Tools.getInt(info[51]));
						cortegeSprite.setSingleSmallHeader(info[52]);
						cortegeSprite.setIsTop(Tools.getInt(info[53]));
						
						// Equipment is optional. When field 54 is missing, any equipment set
						// earlier on an existing sprite is kept.
						if (info.length > 54) {
							allArming = StringUtils.split(info[54], "`B3#");
							if ((allArming != null) && (allArming.length > 0)) {
								arming = new Arming[3];
								for (int a = 0; a < allArming.length; a += 9) {
									// Each equipment group is 9 fields, and field 0 is a 1-based
									// slot into a 3-element array; its stones use the next nested
									// separator and the same 6-field, 1-based slot layout.
									p = Tools.getInt(allArming[a])-1;
									arming[p] = new Arming();
									arming[p].setId(Tools.getInt(allArming[a + 1]));
									arming[p].setName(allArming[a + 2]);
									arming[p].setDesc(allArming[a + 3]);
									arming[p].setPic(allArming[a + 4]);
									arming[p].setLevel(Tools.getInt(allArming[a + 5]));
									arming[p].setBase_id(Tools.getInt(allArming[a + 6]));
									arming[p].setTypeId(Tools.getInt(allArming[a + 7]));
						
									stoneS = StringUtils.split(allArming[a + 8], "`B4$");
									if ((stoneS != null) && (stoneS.length > 0)) {
										stone = new Stone[3];
										for (int s = 0; s < stoneS.length; s += 6) {
											int sp = (Tools.getInt(stoneS[s + 5]))-1;
											stone[sp] = new Stone();
											stone[sp].setId(Tools.getInt(stoneS[s]));
											stone[sp].setName(stoneS[s + 1]);
											stone[sp].setDesc(stoneS[s + 2]);
											stone[sp].setPic(stoneS[s + 3]);
											stone[sp].setLevel(Tools.getInt(stoneS[s + 4]));
										}
										arming[p].setXqStone(stone);
										arming[p].setXqk(stoneS.length/6);
									}
								}
								cortegeSprite.setArmingG(arming);
								cortegeSprite.setArmingNum(allArming.length/9);
							} else {
								cortegeSprite.setArmingG(null);
								cortegeSprite.setArmingNum(0);
							}
						}
						
						// A non-empty field 4 lists resources separated by "|". When it is empty,
						// resources are looked up the way they are for a role sprite.
						if ((info[4] != null) && (!info[4].equals(""))) {
							resArray = StringUtils.split(info[4], "|");
							cortegeSprite.setResArray(resArray);
							Resources.checkRoleConfig(resArray, cortegeSprite.spriteHasAction(), true, 1);
						} else {
							Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite, true, 1);
						}
						cortegeSprite.initDefault(GameLogic.actionName[0], true);
						if (!isExist) {
							GameLogic.myCortegeSpriteTable.add(String.valueOf(cortegeSprite.getId()), cortegeSprite);
						}
					}
				}
			}
		}
		// Companions queued on the player are attached only after the whole list is parsed, so
		// their ids can be resolved in the table. A zero id marks an empty position.
		if (WorldStage.getMySprite().getTempCorteId() != null) {
			for(int i = 0;i < WorldStage.getMySprite().getTempCorteId().length;i++)
			{
				if(WorldStage.getMySprite().getTempCorteId()[i] != 0)
				{
					cortegeSprite = (CortegeSprite)GameLogic.myCortegeSpriteTable.get(String.valueOf(WorldStage.getMySprite().getTempCorteId()[i]));
					WorldStage.getMySprite().initCortegeSprite(cortegeSprite,i);
					WorldStage.allSpriteV.addElement(cortegeSprite);
					// A value below 51 queues notice 400 for this companion under the key
					// "400_<id>".
					if (cortegeSprite.getZcd() < 51) {
						int[] newNotice = new int[3];
						newNotice[0] = 400;
						newNotice[1] = cortegeSprite.getId();
						WorldStage.addNewNotice(new StringBuilder(String.valueOf(newNotice[0])).append("_").append(newNotice[1])
								.toString(), newNotice);
					}
				}
			}
			// The queue is cleared so the same companions are not attached twice.
			WorldStage.getMySprite().setTempCorteId(null);
		}
	}

    /**
     * Fills a companion from one "`B1!"-separated record. Fields are read by fixed position up to
     * index 53, so the record must have at least 54 fields.
     */
    private void parser_381(String nr_str) {
        String[] info = StringUtils.split(nr_str, "`B1!");
        if (info.length > 0) {
            int id = Tools.getInt(info[1]);
            // An id already in the table updates that sprite in place. Only a new id is created
            // and registered below.
            boolean isExist = true;
            CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.get(String.valueOf(id));
            if (cortegeSprite == null) {
                cortegeSprite = new CortegeSprite(0, 0);
                isExist = false;
            }
            cortegeSprite.setFightState(Tools.getInt(info[0]));
            cortegeSprite.setId(id);
            cortegeSprite.setRoletype(Tools.getInt(info[2]));
            cortegeSprite.setName(info[3]);
            cortegeSprite.setExp(Tools.getInt(info[5]));
            cortegeSprite.setLvl(Tools.getInt(info[6]));
            cortegeSprite.setHp(Tools.getInt(info[7]));
            cortegeSprite.setHp_max(Tools.getInt(info[8]));
            cortegeSprite.setMp(Tools.getInt(info[9]));
            cortegeSprite.setMp_max(Tools.getInt(info[10]));
            cortegeSprite.setAp(Tools.getInt(info[11]));
            cortegeSprite.setSp(Tools.getInt(info[12]));
            cortegeSprite.setDf(Tools.getInt(info[13]));
            cortegeSprite.setHp_p(Tools.getInt(info[14]));
            cortegeSprite.setMp_p(Tools.getInt(info[15]));
            cortegeSprite.setAp_p(Tools.getInt(info[16]));
            cortegeSprite.setSp_p(Tools.getInt(info[17]));
            cortegeSprite.setAttpoint(Tools.getInt(info[18]));
            cortegeSprite.setIntr(info[19]);
            cortegeSprite.setR_mz(Tools.getInt(info[20]));
            cortegeSprite.setR_bj(Tools.getInt(info[21]));
            cortegeSprite.setR_fj(Tools.getInt(info[22]));
            cortegeSprite.setR_zm(Tools.getInt(info[23]));
            cortegeSprite.setR_mf(Tools.getInt(info[24]));
            cortegeSprite.setR_fz(Tools.getInt(info[25]));
            cortegeSprite.setR_hb(Tools.getInt(info[26]));
            cortegeSprite.setR_lj(Tools.getInt(info[27]));
            cortegeSprite.setLj_count(Tools.getInt(info[28]));
            cortegeSprite.setK_wl(Tools.getInt(info[29]));
            cortegeSprite.setK_xj(Tools.getInt(info[30]));
            cortegeSprite.setK_suo(Tools.getInt(info[31]));
            cortegeSprite.setK_luan(Tools.getInt(info[32]));
            cortegeSprite.setK_wei(Tools.getInt(info[33]));
            cortegeSprite.setK_sha(Tools.getInt(info[34]));
            cortegeSprite.setK_yao(Tools.getInt(info[35]));
            cortegeSprite.setK_du(Tools.getInt(info[36]));
            cortegeSprite.setK_ll(Tools.getInt(info[37]));
            cortegeSprite.setSort(Tools.getInt(info[38]));
            cortegeSprite.setMqd(Tools.getInt(info[39]));
            cortegeSprite.setZcd(Tools.getInt(info[40]));

            // Field 4, when present, is a "|"-separated resource list. Without it, resources are
            // looked up the same way as for role sprites.
            if (info[4] != null && !info[4].equals("")) {
                String[] resArray = StringUtils.split(info[4], "|");
                cortegeSprite.setResArray(resArray);
                Resources.checkRoleConfig(resArray, cortegeSprite.spriteHasAction(), true, 1);
            } else {
                Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite, true, 1);
            }

            String[] allSkill = StringUtils.split(info[41], "`B2@");
            if (allSkill != null && allSkill.length > 0) {
                // Skills arrive as one flat list, seven fields per skill (id, name, effect type,
                // level, sld, effect, used), so 14 fields give two skills.
                Skill[] skill = new Skill[allSkill.length / 7];
                for (int s = 0; s < allSkill.length; s += 7) {
                    skill[s / 7] = new Skill();

                    skill[s / 7].setId(Tools.getInt(allSkill[s]));
                    skill[s / 7].setName(allSkill[s + 1]);
                    skill[s / 7].setEffectType(Tools.getInt(allSkill[s + 2]));
                    skill[s / 7].setLevel(Tools.getInt(allSkill[s + 3]));

                    skill[s / 7].setSld(Tools.getInt(allSkill[s + 4]));
                    skill[s / 7].setEffect(allSkill[s + 5]);
                    skill[s / 7].setUsed(Tools.getInt(allSkill[s + 6]));
                }
                cortegeSprite.setSkill(skill);
            } else {
                cortegeSprite.setSkill(null);
            }

            cortegeSprite.setZhuan(Tools.getInt(info[43]));
            cortegeSprite.setRealHeadId(info[44]);
            cortegeSprite.setCzl(Float.parseFloat(info[45]));

            cortegeSprite.setHp_ini(Tools.getInt(info[46]));
            cortegeSprite.setMp_ini(Tools.getInt(info[47]));
            cortegeSprite.setAp_ini(Tools.getInt(info[48]));
            cortegeSprite.setSp_ini(Tools.getInt(info[49]));

            cortegeSprite.setSex(Tools.getInt(info[50]));
            cortegeSprite.setParentId(Tools.getInt(info[51]));

            cortegeSprite.setSingleSmallHeader(info[52]);

            cortegeSprite.setIsTop(Tools.getInt(info[53]));

            // Field 54 may be absent. In that case the sprite's current equipment is left as it
            // is.
            if (info.length > 54) {
                String[] allArming = StringUtils.split(info[54], "`B2@");
                if (allArming != null && allArming.length > 0) {
                    Arming[] arming = new Arming[3];
                    // Each item takes nine fields. The first field is a 1-based slot number, so a
                    // value of 2 fills arming[1]. Only three slots exist.
                    for (int a = 0; a < allArming.length; a += 9) {
                        int p = Tools.getInt(allArming[a]) - 1;
                        arming[p] = new Arming();
                        arming[p].setId(Tools.getInt(allArming[a + 1]));
                        arming[p].setName(allArming[a + 2]);
                        arming[p].setDesc(allArming[a + 3]);
                        arming[p].setPic(allArming[a + 4]);
                        arming[p].setLevel(Tools.getInt(allArming[a + 5]));

                        arming[p].setBase_id(Tools.getInt(allArming[a + 6]));
                        arming[p].setTypeId(Tools.getInt(allArming[a + 7]));

                        String[] stoneS = StringUtils.split(allArming[a + 8], "`B3#");
                        if (stoneS != null && stoneS.length > 0) {
                            Stone[] stone = new Stone[3];
                            // Stones take six fields each, and the sixth field is the 1-based
                            // slot. Xqk counts stones, so 12 fields give 2.
                            for (int s = 0; s < stoneS.length; s += 6) {
                                int sp = Tools.getInt(stoneS[s + 5]) - 1;
                                stone[sp] = new Stone();
                                stone[sp].setId(Tools.getInt(stoneS[s]));
                                stone[sp].setName(stoneS[s + 1]);
                                stone[sp].setDesc(stoneS[s + 2]);
                                stone[sp].setPic(stoneS[s + 3]);
                                stone[sp].setLevel(Tools.getInt(stoneS[s + 4]));
                            }
                            arming[p].setXqStone(stone);
                            arming[p].setXqk(stoneS.length / 6);
                        }
                    }
                    cortegeSprite.setArmingG(arming);
                    // This counts the items sent, not the filled slots of the three-slot array.
                    cortegeSprite.setArmingNum(allArming.length / 9);
                } else {
                    cortegeSprite.setArmingG(null);
                    cortegeSprite.setArmingNum(0);
                }
            }

            cortegeSprite.initDefault(GameLogic.actionName[0], true);

            // Only a newly created companion is added to the table and the world. An existing one
            // is already in both.
            if (!isExist) {
                cortegeSprite.setAppearMotion();

                GameLogic.myCortegeSpriteTable.add(String.valueOf(cortegeSprite.getId()), cortegeSprite);

                // A fighting companion (state 1) takes the first empty companion slot. If every
                // slot is full, it stays only in the table.
                if (cortegeSprite.getFightState() == 1) {
                    for (int c = 0; c < WorldStage.getMySprite().getCortegeSprite().length; c++) {
                        if (WorldStage.getMySprite().getCortegeSprite()[c] == null) {
                            WorldStage.getMySprite().initCortegeSprite(cortegeSprite, c);
                            WorldStage.allSpriteV.addElement(cortegeSprite);
                            break;
                        }
                    }
                }
            }
            canvasEvent.doEvent(381, null);
        }
    }

    private void parser_382(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            // The first field is parsed, but its value is not used. Only the message in field 1 is
            // passed on.
            Tools.getInt(ss[0]);
            String message = ss[1];
            canvasEvent.doEvent(382, message);
        }
    }

    private void parser_383(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            // As in 382, only the message is used, shown as an alert of type 11.
            Tools.getInt(ss[0]);
            String message = ss[1];
            gameLogic.showAlert(message, 11);
        }
    }

    /**
     * Rebuilds the attached companions from the ids sent, in slot order.
     */
    private void parser_384(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        //先把身上哪些同伴都干掉
        for (int ci = 0; ci < WorldStage.getMySprite().getCortegeSprite().length; ci++) {
            if (WorldStage.getMySprite().getCortegeSprite()[ci] != null) {
                WorldStage.allSpriteV.removeElement(WorldStage.getMySprite().getCortegeSprite()[ci]);
            }
        }
        WorldStage.getMySprite().clearCortegeSprite();
        //然后再根据设置重新加载同伴
        if (ss.length > 0) {
            // At most three ids are used, and each fills the slot of the same index. An empty id
            // leaves its slot empty.
            for (int i = 0; i < Math.min(ss.length, 3); i++) {
                if (!ss[i].equals("")) {
                    CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.get(ss[i]);
                    if (cortegeSprite != null) {
                        WorldStage.getMySprite().initCortegeSprite(cortegeSprite, i);
                        WorldStage.allSpriteV.addElement(cortegeSprite);
                        int[] newNotice;
                        // A notice is queued when zcd is below 51, under the key "400_" plus the
                        // id. A repeated id reuses the same key.
                        if (cortegeSprite.getZcd() < 51) {
                            newNotice = new int[3];
                            newNotice[0] = 400;
                            newNotice[1] = cortegeSprite.getId();
                            WorldStage.addNewNotice(newNotice[0] + "_" + newNotice[1], newNotice);
                        }

                        // A second notice (401) is queued for sort-3 companions below level 10.
                        if (cortegeSprite.getLvl() < 10 && cortegeSprite.getSort() == 3) {
                            newNotice = new int[3];
                            newNotice[0] = 401;
                            newNotice[1] = cortegeSprite.getId();
                            WorldStage.addNewNotice(newNotice[0] + "_" + newNotice[1], newNotice);
                        }
                    }
                }
            }
        }
        canvasEvent.doEvent(384, ss);
    }

    private void parser_385(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            // Each id is dropped from both the companion table and the world sprite list. Unknown
            // ids are ignored.
            for (int i = 0; i < ss.length; i++) {
                int cortegeId = Tools.getInt(ss[i]);
                if (GameLogic.myCortegeSpriteTable.containsKey(String.valueOf(cortegeId))) {
                    CortegeSprite myCortege = (CortegeSprite) GameLogic.myCortegeSpriteTable.get(String.valueOf(cortegeId));
                    GameLogic.myCortegeSpriteTable.removeByKey(String.valueOf(cortegeId));
                    WorldStage.allSpriteV.removeElement(myCortege);
                }
            }
        }
        canvasEvent.doEvent(385, null);
    }

    private void parser_387(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        canvasEvent.doEvent(387, ss);
    }

    /**
     * 更新伙伴的血量，魔量
     */
    private void parser_389(String nr_str) {
        // Each entry is "id`B2@hp`B2@mp". Entries for unknown companions are skipped.
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.get(ss1[0]);
                if (cortegeSprite != null) {
                    cortegeSprite.setHp(Tools.getInt(ss1[1]));
                    cortegeSprite.setMp(Tools.getInt(ss1[2]));
                }
            }
        }
        // Event 0 is raised even when nothing was updated.
        canvasEvent.doEvent(0, null);
    }

    /**
     * 更新伙伴的血量，魔量，经验值,明气灯
     */
    private void parser_391(String nr_str) {
        // The fields are id, hp, mp, exp and mqd, in that order.
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.get(ss[0]);
            if (cortegeSprite != null) {
                cortegeSprite.setHp(Tools.getInt(ss[1]));
                cortegeSprite.setMp(Tools.getInt(ss[2]));
                cortegeSprite.setExp(Tools.getInt(ss[3]));
                cortegeSprite.setMqd(Tools.getInt(ss[4]));
            }
        }
        canvasEvent.doEvent(0, null);
    }

    /**
     * 更改伙伴技能
     */
    private void parser_392(String nr_str) {
        // The first field is the companion id. The second holds skills split by "`B2@", and each
        // skill's seven fields are split by "`B3#".
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss != null && ss.length > 0) {
            CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable.get(ss[0]);
            if (cortegeSprite != null) {
                String[] ss1 = StringUtils.split(ss[1], "`B2@");
                if (ss1.length > 0) {
                    Skill[] skill = new Skill[ss1.length];
                    for (int i = 0; i < ss1.length; i++) {
                        String skillS[] = StringUtils.split(ss1[i], "`B3#");
                        skill[i] = new Skill();
                        skill[i].setId(Tools.getInt(skillS[0]));
                        skill[i].setName(skillS[1]);
                        skill[i].setEffectType(Tools.getInt(skillS[2]));
                        skill[i].setLevel(Tools.getInt(skillS[3]));

                        skill[i].setSld(Tools.getInt(skillS[4]));
                        skill[i].setEffect(skillS[5]);

                        skill[i].setUsed(Tools.getInt(skillS[6]));
                    }
                    cortegeSprite.setSkill(skill);
                } else {
                    cortegeSprite.setSkill(null);
                }
            }
        }
        canvasEvent.doEvent(392, null);
    }

    /**
     * 获取人物真实头像
     */
    private void parser_500(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            Hashtable<String, byte[]> png_v = new Hashtable<String, byte[]>();
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                // An entry is used only when it has exactly a key and non-empty Base64 image data.
                if (ss1 != null && ss1.length == 2 && !ss1[1].equals("")) {
                    String key = ss1[0];
                    byte[] data = Base64.decode(ss1[1]);
                    // The head image is decoded, cached after scaling, and then saved with save
                    // type 1.
                    Resources.doHasRealHeadInRmsCache(key);
                    Resources.addRHeadImageCache(key, Resources.zoomImage(Image.createImage(data, 0, data.length)));
                    dataSaveThread.save(1, key, data);
                }
            }
        }
    }

    /**
     * 获取短缩略图
     */
    private void parser_501(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                if (ss1 != null && ss1.length == 2 && !ss1[1].equals("")) {
                    String key = ss1[0];
                    byte[] data = Base64.decode(ss1[1]);
                    // The image is cached and saved with type 6, and its key is removed from the
                    // pending short-icon list.
                    Resources.addStageTempImageCache(key, Resources.zoomImage(Image.createImage(data, 0, data.length)));

                    GameLogic.shortIconList.removeByKey(key);
                    dataSaveThread.save(6, key, data);
                }
            }
        }
    }

    /**
     * 获取缩略图
     */
    private void parser_505(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                if (ss1 != null && ss1.length == 2 && !ss1[1].equals("")) {
                    String key = ss1[0];
                    byte[] data = Base64.decode(ss1[1]);
                    // This handles entries the same way as 501.
                    Resources.addStageTempImageCache(key, Resources.zoomImage(Image.createImage(data, 0, data.length)));
                    GameLogic.shortIconList.removeByKey(key);
                    dataSaveThread.save(6, key, data);
                }
            }
        }
    }

    private void parser_503(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            canvasEvent.doEvent(503, ss);
        }
    }

    private void parser_502(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            canvasEvent.doEvent(502, ss);
        }
    }

    /**
     * 进入某种活动的信息
     */
    private void parser_510(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        // Exactly two fields are expected: the remaining count, then the message.
        if (ss.length > 0 && ss.length == 2) {
            int count = Tools.getInt(ss[0]);
            // Activity type 27 is kept under the key "27". The entry is created on first use and
            // re-added after every change.
            ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(27));
            if (activityInfo == null) {
                activityInfo = new ActivityInfo();
                activityInfo.setCurrentActivityType(27);
            }
            activityInfo.setCount(count);
            GameLogic.currentHuoDong.add(String.valueOf(27), activityInfo);
            // The remaining count is appended to the message only while it is above zero.
            if (count > 0) {
                canvasEvent.doEvent(510, ss[1] + StringUtils.strret + "剩余次数:" + ss[0]);
            } else {
                canvasEvent.doEvent(510, ss[1]);
            }
        }
    }

    private void parser_511(String nr_str) {
        // The raw text is forwarded as event 1000 before the activity entry is touched.
        canvasEvent.doEvent(1000, nr_str);

        ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(27));
        if (activityInfo == null) {
            activityInfo = new ActivityInfo();
            activityInfo.setCurrentActivityType(27);
        }
        // The count for activity 27 is set to a fixed 100.
        activityInfo.setCount(100);
        GameLogic.currentHuoDong.add(String.valueOf(27), activityInfo);
    }

    /**
     * 更新活动消息，最多保留3条
     */
    private void parser_512(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(27));
            if (activityInfo == null) {
                activityInfo = new ActivityInfo();
                activityInfo.setCurrentActivityType(27);
            }
            Vector messageV = activityInfo.getActivityMessage();
            long messageId = activityInfo.getActivityMessageId();
            if (messageV == null) {
                messageV = new Vector(3, 4);
            }
            Vector wbV = new Vector(3, 4);
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                // Each entry is "id`B2@text". The stored message id keeps the largest id seen so
                // far.
                long id = Tools.getLong(ss1[0]);
                if (messageId < id) {
                    messageId = id;
                }
                wbV.addElement(ss1[1]);
            }
            if (wbV.size() >= 3) {
                for (int i = 0; i < 3; i++) {
                    messageV.addElement(wbV.elementAt(i));
                }
            } else {
                // With fewer than three new messages, only as many old ones are kept as fit in
                // three. The new ones are then put in front in the order received. For example,
                // old [a,b,c] plus new [x] keeps a and b and gives [x,a,b].
                int length = 3 - wbV.size();
                if (messageV.size() > length) {
                    Vector tv = new Vector(length);
                    for (int i = 0; i < length; i++) {
                        tv.addElement(messageV.elementAt(i));
                    }
                    messageV = new Vector(3, 4);
                    for (int i = 0; i < tv.size(); i++) {
                        messageV.addElement(tv.elementAt(i));
                    }
                }
                for (int i = wbV.size() - 1; i >= 0; i--) {
                    messageV.insertElementAt(wbV.elementAt(i), 0);
                }
            }
            if (messageV.size() > 3) {
                for (int i = 0; i < messageV.size() - 3; i++) {
                    messageV.removeElementAt(messageV.size() - 1);
                }
            }
            activityInfo.setActivityMessage(messageV);
            activityInfo.setActivityMessageId(messageId);
            GameLogic.currentHuoDong.add(String.valueOf(27), activityInfo);

            // Only the messages from this record are shown in the bottom alert, not the merged
            // list.
            gameLogic.showBottomAlert(wbV);
            canvasEvent.doEvent(512, null);
        }
    }

    private void parser_515(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(27));
            if (activityInfo == null) {
                activityInfo = new ActivityInfo();
                activityInfo.setCurrentActivityType(27);
            }
            // The fields are map id, message and count. The message is field 1, and the count is
            // field 2.
            activityInfo.setActivityMapId(Tools.getInt(ss[0]));
            activityInfo.setCount(Tools.getInt(ss[2]));
            GameLogic.currentHuoDong.add(String.valueOf(27), activityInfo);

            canvasEvent.doEvent(515, ss[1]);
        }
    }

    /**
     * 公告
     */
    private void parser_520(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            Vector vector = new Vector(ss.length, 4);
            for (int i = 0; i < ss.length; i++) {
                // Each entry is "id`B2@name`B2@sign". Sign 0 gives a white name, and any other
                // sign gives a grey one.
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                ListUnit listUnit = new ListUnit();
                listUnit.setId(Tools.getInt(ss1[0]));
                listUnit.setName(ss1[1]);
                int sign = Tools.getInt(ss1[2]);
                listUnit.setSign(sign);
                StringBuffer sb = new StringBuffer();
                if (sign == 0) {
                    sb.append("[c=ffffff]");
                    sb.append(listUnit.getName());
                    sb.append("[/c]");
                } else {
                    sb.append("[c=bbbbbb]");
                    sb.append(listUnit.getName());
                    sb.append("[/c]");
                }
                listUnit.setListContent(sb.toString());
                vector.addElement(listUnit);
            }
            canvasEvent.doEvent(520, vector);
        } else {
            canvasEvent.doEvent(520, null);
        }
    }

    private void parser_521(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            // Field 1 is the title, shown in yellow, and field 2 is the body. A green
            // end-of-article footer is appended.
            canvasEvent.doEvent(521, "[c=ffff00]" + ss[1] + "[/c]" + StringUtils.strret + ss[2] + StringUtils.strret
                    + StringUtils.strret + "[c=00ff00]--------------" + StringUtils.strret + "<已经是文章结尾>" + StringUtils.strret + "--------------[/c]");
        } else {
            canvasEvent.doEvent(521, null);
        }
    }

	/**
	 * The event payload is a two-int array only when exactly two fields arrive; any other count
	 * sends null.
	 */
	private void parser_559(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0 && ss.length == 2) {
			int[] bankIn = { Tools.getInt(ss[0]), Tools.getInt(ss[1]) };
			canvasEvent.doEvent(559, bankIn);
		} else {
			canvasEvent.doEvent(559, null);
		}
	}

	/**
	 * Splits market rows into buy (type 1) and sell (type 2) lists at index 0 and 1. Rows of any
	 * other type are parsed but added to neither list.
	 */
	private void parser_565(String nr_str) {
		@SuppressWarnings("unchecked")
		Vector[] listUnitV = { new Vector(3), new Vector(3) };

		// An input of only two separators means both lists are empty; listeners still get the two
		// empty vectors.
		if (nr_str.equals("`B1!`B1!")) {
			canvasEvent.doEvent(565, listUnitV);
		} else {
			String[] ss = StringUtils.split(nr_str, "`B1!");

			if (ss.length > 0) {

				long sellLow = 0;
				long buyHeight = 0;

				for (int i = 0; i < ss.length; i++) {
					String[] ss1 = StringUtils.split(ss[i], "`B2@");

					ListUnit listUnit = new ListUnit();
					// The sign is the row's position in the input, not its type.
					listUnit.setSign(i);

					StringBuffer sb = new StringBuffer();
					int type = Tools.getInt(ss1[0]);
					long money = Tools.getLong(ss1[1]);

					if (type == 1) {
						buyHeight = Math.max(buyHeight, money);
						sb.append("[c=64ff64]求购价:");
					} else if (type == 2) {
						// Zero marks "no sell price seen yet", so the first sell entry is taken as
						// is and later ones keep the minimum. A real price of 0 would be
						// overwritten by the next entry.
						if (sellLow == 0) {
							sellLow = money;
						} else {
							sellLow = Math.min(sellLow, money);
						}
						sb.append("[c=ff6b6b]出售价:");
					}

					sb.append("[/c]");
					sb.append("[i=3]r/y.hf[/i]");
					sb.append("[n=9]");
					sb.append(ss1[1]);
					sb.append("[/n]");

					if (type == 1) {
						sb.append("[c=64ff64]求[/c] [n]");
						sb.append(ss1[2]);
						sb.append("[/n][c=64ff64]个[/c]");
					} else if (type == 2) {
						sb.append("[c=ff6b6b]售[/c] [n]");
						sb.append(ss1[2]);
						sb.append("[/n][c=ff6b6b]个[/c]");
					}

					listUnit.setParagraph(sb.toString());

					String[] ss2 = StringUtils.split(ss1[3], "`B3#");
					if (ss2.length > 0) {
						Vector listUnitV_1 = new Vector(ss2.length, 4);
						for (int j = 0; j < ss2.length; j++) {
							String[] ss3 = StringUtils.split(ss2[j], "`B4$");

							Player player = new Player();
							player.setId(Tools.getInt(ss3[0]));
							player.setName(ss3[1]);
							player.setRoleType(Tools.getInt(ss3[2]));
							player.setSex(Tools.getInt(ss3[3]));
							player.setLevel(Tools.getInt(ss3[4]));
							// Fields 5 and 6 are skipped here and used below for the day and count
							// text, and field 7 is the head id.
							player.setRealHeadId(ss3[7]);

							StringBuffer pS = new StringBuffer();
							if (type == 1) {
								pS.append("[c=64ff64][");
								pS.append(ss3[5]);
								pS.append("日求购[/c] [n]");
								pS.append(ss3[6]);
								pS.append("[/n][c=64ff64]个][/c]");
							} else if (type == 2) {
								pS.append("[c=ff6b6b][");
								pS.append(ss3[5]);
								pS.append("日出售[/c] [n]");
								pS.append(ss3[6]);
								pS.append("[/n][c=ff6b6b]个][/c]");
							}

							player.setBackStr(pS.toString());

							listUnitV_1.addElement(player);
						}
						listUnit.setListUnit(listUnitV_1);
					}

					if (type == 1) {
						listUnitV[0].addElement(listUnit);
					} else if (type == 2) {
						listUnitV[1].addElement(listUnit);
					}
				}

				// highest buy price and lowest sell price
				canvasEvent.doEvent(5651, String.valueOf(buyHeight));
				canvasEvent.doEvent(5652, String.valueOf(sellLow));
			}

			canvasEvent.doEvent(565, listUnitV);
		}
	}

	/**
	 * Splits orders by state: states 0 and 1 go to list 0, state 2 to list 1, and other states are
	 * dropped. The row's type is stored as the sign.
	 */
	private void parser_567(String nr_str) {
		@SuppressWarnings("unchecked")
		Vector[] listUnitV = { new Vector(3), new Vector(3) };

		if (nr_str.equals("`B1!`B1!")) {
			canvasEvent.doEvent(567, listUnitV);
		} else {
			String[] ss = StringUtils.split(nr_str, "`B1!");

			if (ss.length > 0) {
				for (int i = 0; i < ss.length; i++) {
					String[] ss1 = StringUtils.split(ss[i], "`B2@");
					if (ss1 == null || ss1.length == 0)
						continue;

					ListUnit listUnit = new ListUnit();
					int state = Tools.getInt(ss1[6]);
					int type = Tools.getInt(ss1[1]);

					listUnit.setId(Tools.getInt(ss1[0]));
					listUnit.setSign(type);

					StringBuffer sb = new StringBuffer();

					// Rows in state 2 get their name drawn in yellow.
					if (state == 2) {
						sb.append("[c=ffff00]");
					}
					sb.append(ss1[2]);
					if (state == 2) {
						sb.append("[/c]");
					}

					if (type == 1) {
						sb.append("[c=64ff64]求购[/c]");
					} else if (type == 2) {
						sb.append("[c=ff6b6b]出售[/c]");
					}

					sb.append("[i=3]r/z.hf[/i][n=9]");
					sb.append(ss1[4]);
					sb.append("[/n]");

					sb.append(" [[i=3]r/y.hf[/i][n=9]");
					sb.append(ss1[3]);
					sb.append("[/n]/");
					sb.append("[i=3]r/z.hf[/i][n=9]1[/n]]");

					listUnit.setListContent(sb.toString());

					String[] ss2 = StringUtils.split(ss1[7], "`B3#");
					if (ss2.length > 0) {
						StringBuffer sb_1 = new StringBuffer();

						for (int j = 0; j < ss2.length; j++) {
							String[] ss3 = StringUtils.split(ss2[j], "`B4$");

							sb_1.append("["+"[c=ffff00]" + ss3[0]	+ "[/c]]以");
							sb_1.append("[i=3]r/y.hf[/i][n=9]");
							sb_1.append(ss3[2]);
							sb_1.append("[/n]");
							if (type == 1) {
								sb_1.append("[c=64ff64]购入[/c]");
							} else if (type == 2) {
								sb_1.append("[c=ff6b6b]售出[/c]");
							}
							sb_1.append("[i=3]r/z.hf[/i][n=9]");
							sb_1.append(ss3[1]);
							sb_1.append("[/n]");
							sb_1.append(StringUtils.strret);
						}

						// A key is set only when the sub-list splits into at least one entry;
						// otherwise it keeps its default.
						if (sb_1.toString().equals("")) {
							listUnit.setKey(null);
						} else {
							listUnit.setKey(sb_1.toString());
						}
					}

					if (state == 0 || state == 1) {
						listUnitV[0].addElement(listUnit);
					} else if (state == 2) {
						listUnitV[1].addElement(listUnit);
					}
				}
			}

			canvasEvent.doEvent(567, listUnitV);
		}
	}

	private void parser_630(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");

		if (ss.length > 0) {
			WorldStage.getMySprite().setBuildingLevel(Tools.getInt(ss[1]));
			FunctionStage.miState = Tools.getInt(ss[2]);
			int minute = Tools.getInt(ss[3]);
			// Minutes from the server become an absolute end time in milliseconds. The product is
			// int arithmetic, so a value above about 35791 minutes overflows before being added to
			// the clock.
			FunctionStage.miEndTime = System.currentTimeMillis() + minute * 60
					* 1000;
			FunctionStage.yanState = Tools.getInt(ss[4]);
			minute = Tools.getInt(ss[5]);
			// Same conversion as above for the second timer; a zero or negative minute count gives
			// an end time at or before now.
			FunctionStage.yanEndTime = System.currentTimeMillis() + minute * 60
					* 1000;

			canvasEvent.doEvent(630, null);
		}
	}

	private void parser_6400(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");

		if (ss.length > 0) {
			// A single "0" field means the bag is empty and sends null; any other content is
			// parsed into a map keyed "type.id".
			if (ss.length != 1 || !ss[0].equals("0")) {
				HashList baoV = new HashList(4, 4);
				for (int i = 0; i < ss.length; i++) {
					String[] ss1 = StringUtils.split(ss[i], "`B2@");
					if (ss1 == null)
						continue;

					ObjectSG obj = new ObjectSG(Tools.getInt(ss1[1]));
					obj.setId(Tools.getInt(ss1[0]));
					obj.setName(ss1[2]);
					obj.setPic(ss1[3]);
					obj.setHasNum(Tools.getInt(ss1[4]));
					obj.setLevel(Tools.getInt(ss1[5]));
					obj.setDesc(ss1[6]);
					// The key joins the type and the id, so the same id under two types stays
					// separate. A repeated key goes to HashList.add unchanged.
					baoV.add(ss1[1] + "." + ss1[0], obj);
				}
				canvasEvent.doEvent(6400, baoV);
			} else {
				canvasEvent.doEvent(6400, null);
				return;
			}
		}
	}

	private void parser_643(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");

		if (ss.length > 0) {
			// A single "0" field means no followers and sends null.
			if (ss.length != 1 || !ss[0].equals("0")) {
				HashList cortegeV = new HashList(ss.length, 4);
				Vector cortegeSmallHeadV = new Vector(ss.length, 4);
				for (int i = 0; i < ss.length; i++) {
					String[] ss1 = StringUtils.split(ss[i], "`B2@");
					if (ss1 == null)
						continue;
					CortegeSprite cortegeSprite = new CortegeSprite(0, 0);
					cortegeSprite.setId(Tools.getInt(ss1[0]));
					cortegeSprite.setName(ss1[1]);
					cortegeSprite.setSex(Tools.getInt(ss1[3]));
					cortegeSprite.setRoletype(Tools.getInt(ss1[4]));
					cortegeSprite.setLvl(Tools.getInt(ss1[5]));
					cortegeSprite.setSingleSmallHeader(ss1[6]);
					cortegeSprite.setSort(Tools.getInt(ss1[7]));
					cortegeSprite.setIsTop(Tools.getInt(ss1[8]));
					if (ss1[2] != null && !ss1[2].equals("")) {
						String[] resArray = StringUtils.split(ss1[2], "|");
						cortegeSprite.setResArray(resArray);
					}
					// Small head names are gathered so that all of their resources are checked in
					// one call before the event fires.
					cortegeSmallHeadV.addElement(cortegeSprite.getSmallHeader());
					cortegeSprite.initDefault(GameLogic.actionName[0], true);
					cortegeV.add(ss1[0], cortegeSprite);
				}
				Resources.checkSmallHeadRes(StringUtils
						.vectorToString(cortegeSmallHeadV));
				canvasEvent.doEvent(643, cortegeV);
			} else {
				canvasEvent.doEvent(643, null);
			}
		}
	}

	/**
	 * Each row is a key and a config string. The 665 event fires even when there are no rows.
	 */
	private void parser_665(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				GameLogic.addFunSpriteConfig(ss1[0], ss1[1]);
			}
		}
		canvasEvent.doEvent(665, null);
	}

	/**
	 * Builds the function sprites on the world map and registers a named map position for each. No
	 * completion event is sent.
	 */
	private void parser_666(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				// Rows with 7 or fewer fields use the default height of 34.
				int height = 34;
				if (ss1.length > 7)
					height = Tools.getInt(ss1[7]);
				int id = Tools.getInt(ss1[0]);
				FunctionSprite functionSprite = new FunctionSprite(30, height);
				functionSprite.setId(id);
				functionSprite.setName(ss1[1]);
				// Server coordinates are scaled by the layer zoom before placement, and the
				// position entry reuses those scaled values.
				functionSprite.setPosition(Tools.getInt(ss1[2])
						* MyLayer.getZoom(), Tools.getInt(ss1[3])
						* MyLayer.getZoom());
				functionSprite.setRealHeadId(ss1[4]);
				String[] resArray = StringUtils.split(ss1[5], "|");
				functionSprite.setResArray(resArray);
				Resources.checkRoleConfig(resArray,
						functionSprite.spriteHasAction(), true, 1);
				if (Tools.getInt(ss1[6]) == 1) {
					functionSprite.setTransType(2);
				}
				functionSprite.initDefault();
				WorldStage.allSpriteV.addElement(functionSprite);

				Position position = new Position();
				position.setPositionName(functionSprite.getName());
				position.setType(2);
				// Sprite 28's position is placed 16 pixels below its sprite.
				if (id == 28) {
					position.setPositionX(functionSprite.getX());
					position.setPositionY(functionSprite.getY() + 16);
				} else {
					position.setPositionX(functionSprite.getX());
					position.setPositionY(functionSprite.getY());
				}
				GameLogic.positionList[0].add(
						String.valueOf(functionSprite.getId()), position);
			}
		}
	}

	/**
	 * Null or empty text leaves the stored tips unchanged and sends no event.
	 */
	private void parser_667(String nr_str) {
		if (nr_str != null && !nr_str.equals("")) {
			FunctionStage.paohuanTaskTips = nr_str;

			canvasEvent.doEvent(667, nr_str);
		}
	}

	private void parser_6408(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");

		if (ss.length > 0) {
			if (ss.length != 1 || !ss[0].equals("0")) {
				HashList armingV = new HashList(4, 4);
				for (int i = 0; i < ss.length; i++) {
					String[] ss1 = StringUtils.split(ss[i], "`B2@");
					if (ss1 == null)
						continue;

					// Type 9 rows are equipment with their own field layout: field 4 is the level
					// and field 6 the base id. All other types use the bag item layout.
					if (Tools.getInt(ss1[1]) == 9) {
						Arming arming = new Arming();
						arming.setId(Tools.getInt(ss1[0]));
						arming.setName(ss1[2]);
						arming.setPic(ss1[3]);
						arming.setLevel(Tools.getInt(ss1[4]));
						arming.setDesc(ss1[5]);
						arming.setBase_id(Tools.getInt(ss1[6]));
						armingV.add(ss1[1] + "." + ss1[0], arming);
					} else {
						ObjectSG obj = new ObjectSG(Tools.getInt(ss1[1]));
						obj.setId(Tools.getInt(ss1[0]));
						obj.setName(ss1[2]);
						obj.setPic(ss1[3]);
						obj.setHasNum(Tools.getInt(ss1[4]));
						obj.setLevel(Tools.getInt(ss1[5]));
						obj.setDesc(ss1[6]);
						armingV.add(ss1[1] + "." + ss1[0], obj);
					}
				}
				canvasEvent.doEvent(6408, armingV);
			} else {
				canvasEvent.doEvent(6408, null);
				return;
			}
		}
	}

	/**
	 * Every field is parsed as an int, in order; empty input gives an empty array.
	 */
	private void parser_650(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		int[] t = new int[ss.length];
		for (int i = 0; i < t.length; i++) {
			t[i] = Tools.getInt(ss[i]);
		}
		canvasEvent.doEvent(650, t);
	}

	/**
	 * Only the first field is read; "1" sets the notice flag and anything else clears it.
	 */
	private void parser_654(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			GameLogic.hasNewGongGao = ss[0].equals("1");
		}
	}

	/**
	 * Builds a dialog script for the skill NPC, config key 671. Type 0 rows get the "not ready"
	 * option, and every other type gets the learn option, which carries the skill id.
	 */
	private void parser_670(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {

			StringBuffer opSb = new StringBuffer();
			StringBuffer sb;
			boolean canLearn = false;
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				sb = new StringBuffer();
				int type = Tools.getInt(ss1[2]);
				String color = "ffffff";
				if (type == 0) {
					color = "aaaaaa";
				} else if (type == 1) {
					color = "ffff00";
				}
				sb.append((i + 1) + ".");
				sb.append("[c=" + color + "]" + ss1[1] + "[/c]");
				sb.append("[i=3]skill/s" + ss1[0] + "s.hf[/i]");
				// The colour of the bracketed fourth field is chosen again here; for type 1 it is
				// white, unlike the yellow used for the name.
				if (type == 0) {
					color = "aaaaaa";
				} else if (type == 1) {
					color = "ffffff";
				}
				sb.append("[c=" + color + "][" + ss1[3] + "][/c]");
				opSb.append("{c}");
				opSb.append(671);
				opSb.append("#");
				opSb.append(sb.toString());
				opSb.append("{/c}");
				if (type == 0) {
					opSb.append("{op}");
					opSb.append(5);
					opSb.append("#");
					opSb.append("还未达到学习该技能的要求哦！");
					opSb.append("#");
					opSb.append("{/op}");
				} else {
					canLearn = true;
					opSb.append("{op}");
					opSb.append(6);
					opSb.append("#");
					opSb.append("让我来送你一程");
					opSb.append("#");
					opSb.append(ss1[0]);
					opSb.append("#");
					opSb.append("{/op}");
				}
				opSb.append("{br/}");
			}

			sb = new StringBuffer();
			sb.append("{show}");
			// The header text depends on whether any row was learnable.
			if (canLearn) {
				sb.append("你可以学习新的技能了哦！");
			} else {
				sb.append("以你现在的情况，还不能学习新的技能。");
			}
			sb.append("{/show}");
			sb.append(opSb.toString());

			GameLogic.addFunSpriteConfig(String.valueOf(671), sb.toString());
			canvasEvent.doEvent(670, null);
		}
	}

	/**
	 * This reply uses "#" and "|" as separators instead of the backquote markers. Field 0 of each
	 * row is not read.
	 */
	private void parser_685(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "#");
		if (ss.length > 0) {
			Vector openCortegeList = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "|");
				if (ss1 != null) {
					OpenCortegeSprite openCortege = new OpenCortegeSprite();
					openCortege.setName(ss1[1]);
					openCortege.setSex(Tools.getInt(ss1[2]));
					openCortege.setRoletype(Tools.getInt(ss1[3]));
					openCortege.setSort(Tools.getInt(ss1[4]));
					openCortege.setRealHeadId(ss1[5]);
					openCortege.setSmallHeadName(ss1[6]);
					openCortege.setCzlMin(Tools.getFloat(ss1[7]));
					openCortege.setCzlMax(Tools.getFloat(ss1[8]));
					openCortege.setHp_iniMin(Tools.getInt(ss1[9]));
					openCortege.setHp_iniMax(Tools.getInt(ss1[10]));
					openCortege.setMp_iniMin(Tools.getInt(ss1[11]));
					openCortege.setMp_iniMax(Tools.getInt(ss1[12]));
					openCortege.setAp_iniMin(Tools.getInt(ss1[13]));
					openCortege.setAp_iniMax(Tools.getInt(ss1[14]));
					openCortege.setSp_iniMin(Tools.getInt(ss1[15]));
					openCortege.setSp_iniMax(Tools.getInt(ss1[16]));
					openCortege.setIntr(ss1[17]);
					openCortegeList.addElement(openCortege);
				}
			}
			canvasEvent.doEvent(685, openCortegeList);
		} else {
			canvasEvent.doEvent(685, null);
		}

	}

	private void parser_690(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			FunctionStage.trainState = Tools.getInt(ss[0]);
			FunctionStage.trainPrice = Tools.getInt(ss[1]);
			FunctionStage.trainPerHourExp = Tools.getInt(ss[2]);
			if (FunctionStage.trainState == 2) {
				// Only in state 2 is the fourth field read as remaining minutes; other states
				// leave trainEndTime unchanged.
				int minute = Tools.getInt(ss[3]);
				FunctionStage.trainEndTime = System.currentTimeMillis()
						+ minute * 60 * 1000;
			}
			// trainIntr always takes ss[3], even when state 2 already used that field as a minute
			// count, so in that state it holds the number text.
			FunctionStage.trainIntr = ss[3];
		}
		canvasEvent.doEvent(690, null);
	}

	/**
	 * Builds a plain player list; an empty reply sends no event.
	 */
	private void parser_692(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");

				int id = Tools.getInt(ss1[0]);

				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setRoleType(Tools.getInt(ss1[2]));
				player.setSex(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				player.setRealHeadId(ss1[5]);

				listVector.addElement(player);
			}

			canvasEvent.doEvent(692, listVector);
		}
	}

    /**
     * Each record is split on "`B1!" and each field within a record on "`B2@". Fields in order:
     * id, name, role type, sex, level, experience, head id.
     */
    private void parser_693(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss != null && ss.length > 0) {
            Vector listVector = new Vector(ss.length, 4);
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                int id = Tools.getInt(ss1[0]);
                Player player = new Player();
                player.setId(id);
                player.setName(ss1[1]);
                player.setRoleType(Tools.getInt(ss1[2]));
                player.setSex(Tools.getInt(ss1[3]));
                player.setLevel(Tools.getInt(ss1[4]));
                player.addDesc("693", ss1[5]);
                player.setRealHeadId(ss1[6]);
                StringBuffer pS= new StringBuffer();
                // The entry whose id matches WorldStage.getMyId() is wrapped in yellow colour tags
                // so the user's own line stands out. Other entries get the plain text.
                if(player.getId()== WorldStage.getMyId())pS.append("[c=ffff00]");
                pS.append(" 获得"+ss1[5]+"经验");
                if(player.getId()== WorldStage.getMyId())pS.append("[/c]");
                player.setBackStr(pS.toString());
                listVector.addElement(player);
            }
            canvasEvent.doEvent(693,listVector);
        }
        else {
            return;
        }
    }

    /**
     * The fields are split on "`B1!". Index 1 is passed to the ObjectSG constructor, and index 0
     * is set as the id afterwards.
     */
    private void parser_711(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            ObjectSG obj = new ObjectSG(Tools.getInt(ss[1]));
            obj.setId(Tools.getInt(ss[0]));
            obj.setName(ss[2]);
            obj.setPic(ss[3]);
            obj.setHasNum(Tools.getInt(ss[4]));
            obj.setLevel(Tools.getInt(ss[5]));
            obj.setDesc(ss[6]);
            canvasEvent.doEvent(711, obj);
        }
    }

    private void parser_712(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            // Exactly the first three fields are read, in the order they arrive.
            int[] t = new int[3];
            t[0] = Tools.getInt(ss[0]);
            t[1] = Tools.getInt(ss[1]);
            t[2] = Tools.getInt(ss[2]);
            canvasEvent.doEvent(712, t);
        }
    }

    /**
     * Field 2 is read last, because it decides how sprite resources are checked.
     */
    private void parser_713(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            CortegeSprite cortegeSprite = new CortegeSprite(0, 0);
            cortegeSprite.setId(Tools.getInt(ss[0]));
            cortegeSprite.setName(ss[1]);
            cortegeSprite.setSex(Tools.getInt(ss[3]));
            cortegeSprite.setRoletype(Tools.getInt(ss[4]));
            cortegeSprite.setLvl(Tools.getInt(ss[5]));
            cortegeSprite.setSingleSmallHeader(ss[6]);
            cortegeSprite.setSort(Tools.getInt(ss[7]));
            cortegeSprite.setIsTop(Tools.getInt(ss[8]));
            // A non-empty field 2 is a "|"-separated resource list that is checked directly. An
            // empty or null field falls back to checking the sprite like a role sprite.
            if (ss[2] != null && !ss[2].equals("")) {
                String[] resArray = StringUtils.split(ss[2], "|");
                cortegeSprite.setResArray(resArray);
                Resources.checkRoleConfig(resArray,
                        cortegeSprite.spriteHasAction(), false, 2);
            }
            else
                Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite, false, 2);
            // Runs after the resource check so the default action is set up against the resources
            // just registered.
            cortegeSprite.initDefault(GameLogic.actionName[0], true);
            canvasEvent.doEvent(713, cortegeSprite);
        }
    }

    private void parser_714(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            canvasEvent.doEvent(714, ss[0]);
        }
    }

    private void parser_715(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            // Field 1 is not read here; the name starts at field 2.
            Arming arming = new Arming();
            arming.setId(Tools.getInt(ss[0]));
            arming.setName(ss[2]);
            arming.setPic(ss[3]);
            arming.setLevel(Tools.getInt(ss[4]));
            arming.setDesc(ss[5]);
            arming.setBase_id(Tools.getInt(ss[6]));
            canvasEvent.doEvent(715, arming);
        }
    }

    private void parser_716(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            canvasEvent.doEvent(716, ss[0]);
        }
    }

    /**
     * Shared by several list orders. The per-record layout differs from 693: field 2 is stored
     * under the order number passed in, and field 3 is stored under "750_1".
     */
    private void parser_list(int type, String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss != null && ss.length > 0) {
            Vector listVector = new Vector(ss.length, 4);
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                int id = Tools.getInt(ss1[0]);
                Player player = new Player();
                player.setId(id);
                player.setName(ss1[1]);
                player.addDesc(String.valueOf(type), ss1[2]);
                player.addDesc("750_1", ss1[3]);
                player.setRoleType(Tools.getInt(ss1[4]));
                player.setSex(Tools.getInt(ss1[5]));
                player.setLevel(Tools.getInt(ss1[6]));
                player.setRealHeadId(ss1[7]);
                listVector.addElement(player);
            }
            canvasEvent.doEvent(type, listVector);
        }
        else {
            // An empty or null split still raises the event, with null, so the listener can show
            // an empty list.
            canvasEvent.doEvent(type,null);
        }
    }

    private void parser_content(int type, String nr_str) {
        canvasEvent.doEvent(type, nr_str);
    }

    private void parser_762(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss != null && ss.length > 0) {
            // Every player in this list is marked online, whatever the server sent.
            Vector playerV =new Vector(4,4);
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                int id = Tools.getInt(ss1[0]);
                Player player = new Player();
                player.setId(id);
                player.setName(ss1[1]);
                player.setRoleType(Tools.getInt(ss1[2]));
                player.setSex(Tools.getInt(ss1[3]));
                player.setLevel(Tools.getInt(ss1[4]));
                player.setRealHeadId(ss1[5]);
                player.setSingleSmallHeader(ss1[6]);
                player.setOnline(1);
                playerV.addElement(player);
            }
            canvasEvent.doEvent(762, playerV);
        } else {
            canvasEvent.doEvent(762, null);        }
    }

    private void parser_780(String nr_str) {
        String[] t = StringUtils.split(nr_str, "`B1!");
        if (t.length > 0) {
            canvasEvent.doEvent(780, t);
        }
    }

    /**
     * The array length follows the field count, so an empty split sends an empty array rather than
     * skipping the event.
     */
    private void parser_781(String nr_str) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        int[] t = new int[ss.length];
        for (int i = 0; i < t.length; i++) {
            t[i] = Tools.getInt(ss[i]);
        }
        canvasEvent.doEvent(781, t);
    }

    /**
     * Mails nest four separator levels. "`B1!" divides mails, "`B2@" divides mail fields, "`B3#"
     * divides attachments, and "`B4$" divides attachment fields. Mail field 1 is not read.
     */
    private void parser_801(String nr_str, int orderId) {
        String[] ss = StringUtils.split(nr_str, "`B1!");
        if (ss.length > 0) {
            Vector mailV = new Vector(4, 4);
            for (int i = 0; i < ss.length; i++) {
                String[] ss1 = StringUtils.split(ss[i], "`B2@");
                Mail mail = new Mail();
                mail.setId(Tools.getInt(ss1[0]));
                // A mail starts as fully collected. Any attachment with state 0 below flips it to
                // 0, so the state is settled only after the attachment loop.
                mail.setState(1);//0-有未获取的 1-都已获取
                mail.setDate(ss1[2]);
                mail.setSenderId(Tools.getInt(ss1[3]));
                mail.setSenderName(ss1[4]);
                mail.setMessage(ss1[5]);

                String[] ss2 = StringUtils.split(ss1[6], "`B3#");
                if (ss2 != null && ss2.length > 0) {
                    Vector partV = new Vector(4, 4);
                    for (int j = 0; j < ss2.length; j++) {
                        String[] ss3 = StringUtils.split(ss2[j], "`B4$");
                        // Attachment fields: state, type, id, name, icon name, count, price. Field
                        // 4 is used only in the icon path.
                        int state = Tools.getInt(ss3[0]);
                        int type = Tools.getInt(ss3[1]);
                        int id = Tools.getInt(ss3[2]);
                        String name = ss3[3];
                        int num = Tools.getInt(ss3[5]);
                        int price = Tools.getInt(ss3[6]);
                        StringBuffer contentSB = new StringBuffer();//头 文字
                        // Type 3 uses a role icon and type 0 uses a fixed icon that ignores field
                        // 4. Every other type uses an icon from the icon folder.
                        if (type == 3) contentSB.append("[i=3]role/" + ss3[4] + ".hf[/i]   ");
                        else if (type == 0) contentSB.append("[i=3]r/y.hf[/i]   ");
                        else contentSB.append("[i=3]icon/" + ss3[4] + ".hf[/i]   ");
                        if (state == 0) { //0-未取 1-已取
                            mail.setState(0);//0-有未获取的
                            contentSB.append(name);
                            // The count is shown only above 1. For example, num 5 appends
                            // "[[c=ffff00]5[/c]个]", while num 1 shows the name alone.
                            if (num > 1) {
                                contentSB.append("[[c=ffff00]");
                                contentSB.append(num);
                                contentSB.append("[/c]个]");
                            }
                            // A price of 0 marks the item as a gift. Otherwise the price in silver
                            // is shown with the icon.
                            contentSB.append(price == 0 ? "[赠送]" :
                                    "[提取需"+"[i=3]r/y.hf[/i]"+"[n=9]" + price + "[/n]银两]");
                        }
                        else {
                            // Collected attachments are greyed out with colour aaaaaa. The count,
                            // when shown, stays yellow.
                            if (num > 1) {
                                contentSB.append("[c=aaaaaa]");
                                contentSB.append(name);
                                contentSB.append("[/c][[c=ffff00]");
                                contentSB.append(num);
                                contentSB.append("[/c][c=aaaaaa]个][已提取][/c]");
                            }
                            else {
                                contentSB.append("[c=aaaaaa]");
                                contentSB.append(name);
                                contentSB.append("[已提取][/c]");
                            }
                        }
                        SellParagraphItem sellP =
                                new SellParagraphItem(contentSB.toString(), 1);
                        sellP.setState(state);
                        sellP.setId(id);
                        sellP.setType(type);
                        sellP.setPrice(price);
                        sellP.setNum(num);
                        partV.addElement(sellP);
                    }
                    mail.setListUnit(partV);
                }
                StringBuffer sb = new StringBuffer();
                // Must follow the attachment loop, which is the only place the state can become 0.
                // Uncollected mails get a bright date and a normal-colour sender. Collected ones
                // get a dimmer date and a grey sender.
                if(mail.getState()==0){
                    sb.append("[c=ffff00][");
                    sb.append(ss1[2]);
                    sb.append("][/c]");
                    sb.append(ss1[4]);
                }
                else {
                    sb.append("[c=dede00][");
                    sb.append(ss1[2]);
                    sb.append("][/c][c=cccccc]");
                    sb.append(ss1[4]);
                    sb.append("[/c]");
                }
                mail.setListContent(sb.toString());
                mailV.addElement(mail);
            }
            // The event id is the caller's order id, so one parser can serve several mail orders.
            canvasEvent.doEvent(orderId,mailV);
        }
        else {
            canvasEvent.doEvent(orderId,null);
        }
    }
    /**
     * A single mail, one separator level shallower than 801. "`B1!" divides mail fields, "`B2@"
     * divides attachments, and "`B3#" divides attachment fields. Only attachment field 6 is used.
     */
    private void parser_807(String nr_str) {
        String[] ss1 = StringUtils.split(nr_str, "`B1!");
        if (ss1.length > 0) {
            String[] ss2 = StringUtils.split(ss1[6], "`B2@");
            // The vector is created before the null check, so the event always gets a vector,
            // empty when there are no attachments.
            Vector partV = new Vector(4, 4);
            if(ss2!=null&&ss2.length>0){
                for (int j = 0; j < ss2.length; j++) {
                    String[] ss3 = StringUtils.split(ss2[j], "`B3#");
                    int state = Tools.getInt(ss3[0]);
                    int type = Tools.getInt(ss3[1]);
                    int id = Tools.getInt(ss3[2]);
                    String name = ss3[3];
                    int num = Tools.getInt(ss3[5]);
                    int price = Tools.getInt(ss3[6]);
                    StringBuffer contentSB = new StringBuffer();//头 文字
                    if (type == 3) contentSB.append("[i=3]role/" + ss3[4] + ".hf[/i]   ");
                    else if (type == 0) contentSB.append("[i=3]r/y.hf[/i]   ");
                    else contentSB.append("[i=3]icon/" + ss3[4] + ".hf[/i]   ");
                    // Same text rules as the attachments in 801, but the mail state is not tracked
                    // here.
                    if (state == 0) { //0-未取 1-已取
                        contentSB.append(name);
                        if (num > 1) {
                            contentSB.append("[[c=ffff00]");
                            contentSB.append(num);
                            contentSB.append("[/c]个]");
                        }
                        contentSB.append(price == 0 ? "[赠送]" :
                                "[提取需"+"[i=3]r/y.hf[/i]"+"[n=9]" + price + "[/n]银两]");
                    }
                    else {
                        if (num > 1) {
                            contentSB.append("[c=aaaaaa]");
                            contentSB.append(name);
                            contentSB.append("[/c][[c=ffff00]");
                            contentSB.append(num);
                            contentSB.append("[/c][c=aaaaaa]个][已提取][/c]");
                        }
                        else {
                            contentSB.append("[c=aaaaaa]");
                            contentSB.append(name);
                            contentSB.append("[已提取][/c]");
                        }
                    }
                    SellParagraphItem sellP =
                            new SellParagraphItem(contentSB.toString(), 1);
                    sellP.setState(state);
                    sellP.setId(id);
                    sellP.setType(type);
                    sellP.setPrice(price);
                    sellP.setNum(num);
                    partV.addElement(sellP);
                }
            }
            canvasEvent.doEvent(807,partV);
        }
    }
    private void parser_808(String nr_str) {
        // Ends the application and passes it the exit URL from resources. The payload is ignored.
        MainMidlet.instance.destroyApp(Resources.getResources().getExitUrl());
    }
    private void parser_809(String nr_str) {
        // The raw payload is shown as an alert with the value 10.
        gameLogic.showAlert(nr_str, 10);
    }

	// Handlers that decode server response strings for items, cortege sprites,
	// markets and player lists, then pass the results to the canvas event.
	private void parser_811(String nr_str) {
		// Field 0 selects the kind of object; each case reads its own fixed field layout, and an
		// unknown kind or item type produces no event.
		String[] ss = StringUtils.split(nr_str, "`B1!");

		int partType = Tools.getInt(ss[0]);
		switch (partType) {
		case 1:// 物品
		{
			// Item subtypes share one layout: 1-3 become Medicine with HP/MP fields, while 4, 7, 8
			// and 5 skip fields 8-11, and 5 also reads a recovery price.
			int type = Tools.getInt(ss[5]);
			switch (type) {
			case 1:
			case 2:
			case 3:
			{ // Medicine
				Medicine medicine = new Medicine(type);
				medicine.setId(Tools.getInt(ss[1]));
				medicine.setName(ss[3]);
				medicine.setLevel(Tools.getInt(ss[4]));
				medicine.setUsedType(Tools.getInt(ss[6]));
				medicine.setPresent(Tools.getInt(ss[7]));
				medicine.setAdd_hp(Tools.getInt(ss[8]));
				medicine.setAdd_mp(Tools.getInt(ss[9]));
				medicine.setAdd_hp_rate(Tools.getInt(ss[10]));
				medicine.setAdd_mp_rate(Tools.getInt(ss[11]));
				medicine.setWeight(Tools.getInt(ss[12]));
				medicine.setDesc(ss[13]);
				medicine.setPic(ss[14]);
				medicine.setHasDetail(true);
				canvasEvent.doEvent(811, medicine);
			}
				break;
			case 4:
			case 7:
			case 8: { // ObjectSG
				ObjectSG objectSG = new ObjectSG(type);
				objectSG.setId(Tools.getInt(ss[1]));
				objectSG.setName(ss[3]);
				objectSG.setLevel(Tools.getInt(ss[4]));
				objectSG.setUsedType(Tools.getInt(ss[6]));
				objectSG.setPresent(Tools.getInt(ss[7]));
				objectSG.setWeight(Tools.getInt(ss[12]));
				objectSG.setDesc(ss[13]);
				objectSG.setPic(ss[14]);
				objectSG.setHasDetail(true);
				canvasEvent.doEvent(811, objectSG);
			}
				break;
			case 5: { // Mine
				ObjectSG mine = new ObjectSG(5);
				mine.setId(Tools.getInt(ss[1]));
				mine.setName(ss[3]);
				mine.setLevel(Tools.getInt(ss[4]));
				mine.setUsedType(Tools.getInt(ss[6]));
				mine.setPresent(Tools.getInt(ss[7]));
				mine.setWeight(Tools.getInt(ss[12]));
				mine.setDesc(ss[13]);
				mine.setPic(ss[14]);
				mine.setHs_price(Tools.getInt(ss[15]));
				// The build price is optional and is only set when a sixteenth field follows the
				// recovery price.
				if (ss.length > 16) {
					mine.setBuildPrice(Tools.getInt(ss[16]));
				}
				mine.setHasDetail(true);
				canvasEvent.doEvent(811, mine);
			}
				break;
			}
		}
			break;
		case 2: // 装备
		{
			Arming arming = new Arming();
			arming.setId(Tools.getInt(ss[1]));
			arming.setName(ss[2]);
			arming.setClass_id(Tools.getInt(ss[3]));
			arming.setTypeId(Tools.getInt(ss[4]));
			arming.setBase_id(Tools.getInt(ss[5]));
			arming.setPic(ss[6]);
			arming.setDesc(ss[7]);
			arming.setLevel(Tools.getInt(ss[8]));
			arming.setWeight(Tools.getInt(ss[9]));
			arming.setN_qx(Tools.getInt(ss[10]));
			arming.setN_jl(Tools.getInt(ss[11]));
			arming.setN_ll(Tools.getInt(ss[12]));
			arming.setN_mj(Tools.getInt(ss[13]));
			arming.setN_level(Tools.getInt(ss[14]));
			arming.setK_wl(Tools.getInt(ss[15]));
			arming.setK_xj(Tools.getInt(ss[16]));
			arming.setK_suo(Tools.getInt(ss[17]));
			arming.setK_luan(Tools.getInt(ss[18]));
			arming.setK_wei(Tools.getInt(ss[19]));
			arming.setK_sha(Tools.getInt(ss[20]));
			arming.setK_yao(Tools.getInt(ss[21]));
			arming.setK_du(Tools.getInt(ss[22]));
			arming.setK_ll(Tools.getInt(ss[23]));
			arming.setAp(Tools.getInt(ss[24]));
			arming.setDf(Tools.getInt(ss[25]));
			arming.setHp(Tools.getInt(ss[26]));
			arming.setMp(Tools.getInt(ss[27]));
			arming.setSp(Tools.getInt(ss[28]));
			arming.setA_qx(Tools.getInt(ss[29]));
			arming.setA_jl(Tools.getInt(ss[30]));
			arming.setA_ll(Tools.getInt(ss[31]));
			arming.setA_mj(Tools.getInt(ss[32]));
			arming.setR_mz(Tools.getInt(ss[33]));
			arming.setR_bj(Tools.getInt(ss[34]));
			arming.setR_fj(Tools.getInt(ss[35]));
			arming.setR_zm(Tools.getInt(ss[36]));
			arming.setR_mf(Tools.getInt(ss[37]));
			arming.setR_fz(Tools.getInt(ss[38]));
			arming.setR_hb(Tools.getInt(ss[39]));
			arming.setR_lj(Tools.getInt(ss[40]));
			arming.setLj_count(Tools.getInt(ss[41]));
			arming.setIs_lock(Tools.getInt(ss[42]));
			// 镶嵌宝石: 每6个字段一组, 最后一个字段是槽位(从1开始)
			String[] stoneS = StringUtils.split(ss[44], "`B2@");
			if (stoneS != null && stoneS.length > 0) {
				Stone[] stone = new Stone[3];
				for (int s = 0; s < stoneS.length; s += 6) {
					// The last field of each six-field stone group is a 1-based slot, so
					// subtracting 1 maps slots 1..3 onto stone[0..2]; a slot outside 1..3 throws
					// ArrayIndexOutOfBoundsException, and a repeated slot lets the later group
					// overwrite the earlier one.
					int p = Tools.getInt(stoneS[s + 5]) - 1;
					stone[p] = new Stone();
					stone[p].setId(Tools.getInt(stoneS[s]));
					stone[p].setName(stoneS[s + 1]);
					stone[p].setDesc(stoneS[s + 2]);
					stone[p].setPic(stoneS[s + 3]);
					stone[p].setLevel(Tools.getInt(stoneS[s + 4]));
				}
				arming.setXqStone(stone);
				// The inlay count is the number of complete six-field groups, so 12 fields give 2
				// even if the slots used are 1 and 3; any leftover fields are dropped from the
				// count.
				arming.setXqk(stoneS.length / 6);
			}
			arming.setRoleType(Tools.getInt(ss[45]));
			arming.setBuildObjectId(Tools.getInt(ss[46]));
			arming.setHasDetail(true);
			canvasEvent.doEvent(811, arming);
		}
			break;
		case 3:
		case 10:
		{
			// Kinds 3 and 10 share the same cortege layout.
			CortegeSprite cortegeSprite = new CortegeSprite(0, 0);
			// fightstate
			cortegeSprite.setFightState(Tools.getInt(ss[1]));
			// id
			cortegeSprite.setId(Tools.getInt(ss[2]));
			// roletype
			cortegeSprite.setRoletype(Tools.getInt(ss[3]));
			// name
			cortegeSprite.setName(ss[4]);
			// exp
			cortegeSprite.setExp(Tools.getInt(ss[6]));
			// level
			cortegeSprite.setLvl(Tools.getInt(ss[7]));
			// hp
			cortegeSprite.setHp(Tools.getInt(ss[8]));
			// hp_max
			cortegeSprite.setHp_max(Tools.getInt(ss[9]));
			// mp
			cortegeSprite.setMp(Tools.getInt(ss[10]));
			// mp_max
			cortegeSprite.setMp_max(Tools.getInt(ss[11]));
			// ap
			cortegeSprite.setAp(Tools.getInt(ss[12]));
			// sp
			cortegeSprite.setSp(Tools.getInt(ss[13]));
			// df
			cortegeSprite.setDf(Tools.getInt(ss[14]));
			// hp_p
			cortegeSprite.setHp_p(Tools.getInt(ss[15]));
			// mp_p
			cortegeSprite.setMp_p(Tools.getInt(ss[16]));
			// ap_p
			cortegeSprite.setAp_p(Tools.getInt(ss[17]));
			// sp_p
			cortegeSprite.setSp_p(Tools.getInt(ss[18]));
			// 潜力点数
			cortegeSprite.setAttpoint(Tools.getInt(ss[19]));
			// 武将介绍
			cortegeSprite.setIntr(ss[20]);
			// 几率属性
			cortegeSprite.setR_mz(Tools.getInt(ss[21]));
			cortegeSprite.setR_bj(Tools.getInt(ss[22]));
			cortegeSprite.setR_fj(Tools.getInt(ss[23]));
			cortegeSprite.setR_zm(Tools.getInt(ss[24]));
			cortegeSprite.setR_mf(Tools.getInt(ss[25]));
			cortegeSprite.setR_fz(Tools.getInt(ss[26]));
			cortegeSprite.setR_hb(Tools.getInt(ss[27]));
			cortegeSprite.setR_lj(Tools.getInt(ss[28]));
			cortegeSprite.setLj_count(Tools.getInt(ss[29]));
			// 抗性属性
			cortegeSprite.setK_wl(Tools.getInt(ss[30]));
			cortegeSprite.setK_xj(Tools.getInt(ss[31]));
			cortegeSprite.setK_suo(Tools.getInt(ss[32]));
			cortegeSprite.setK_luan(Tools.getInt(ss[33]));
			cortegeSprite.setK_wei(Tools.getInt(ss[34]));
			cortegeSprite.setK_sha(Tools.getInt(ss[35]));
			cortegeSprite.setK_yao(Tools.getInt(ss[36]));
			cortegeSprite.setK_du(Tools.getInt(ss[37]));
			cortegeSprite.setK_ll(Tools.getInt(ss[38]));

			// sort
			cortegeSprite.setSort(Tools.getInt(ss[39]));
			cortegeSprite.setMqd(Tools.getInt(ss[40]));
			cortegeSprite.setZcd(Tools.getInt(ss[41]));

			// A non-empty resource field is split on "|" and used as the sprite's resource list;
			// when it is empty the resources are resolved the way a role sprite's are.
			if (ss[5] != null && !ss[5].equals("")) {
				String[] resArray = StringUtils.split(ss[5], "|");
				cortegeSprite.setResArray(resArray);
				Resources.checkRoleConfig(resArray, cortegeSprite.spriteHasAction(), false, 2);
			} else {
				Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite, false, 2);
			}
			String[] allSkill = StringUtils.split(ss[42], "`B2@");
			if (allSkill != null && allSkill.length > 0) {
				// Each skill takes seven fields, so 21 fields make 3 skills; if the count is not a
				// multiple of 7 the loop reads past the end of allSkill.
				Skill[] skill = new Skill[allSkill.length / 7];
				for (int s = 0; s < allSkill.length; s += 7) {
					skill[s / 7] = new Skill();
					skill[s / 7].setId(Tools.getInt(allSkill[s]));
					skill[s / 7].setName(allSkill[s + 1]);
					skill[s / 7].setEffectType(Tools.getInt(allSkill[s + 2]));
					skill[s / 7].setLevel(Tools.getInt(allSkill[s + 3]));
					skill[s / 7].setSld(Tools.getInt(allSkill[s + 4]));
					skill[s / 7].setEffect(allSkill[s + 5]);
					skill[s / 7].setUsed(Tools.getInt(allSkill[s + 6]));
				}
				cortegeSprite.setSkill(skill);
			}
			cortegeSprite.setZhuan(Tools.getInt(ss[44]));
			// 获取真实头像
			cortegeSprite.setRealHeadId(ss[45]);
			// Unlike the other numeric fields this one is parsed with Float.parseFloat, so a blank
			// or malformed value throws NumberFormatException instead of going through
			// Tools.getInt.
			cortegeSprite.setCzl(Float.parseFloat(ss[46]));
			// ini
			cortegeSprite.setHp_ini(Tools.getInt(ss[47]));
			cortegeSprite.setMp_ini(Tools.getInt(ss[48]));
			cortegeSprite.setAp_ini(Tools.getInt(ss[49]));
			cortegeSprite.setSp_ini(Tools.getInt(ss[50]));
			// 性别
			cortegeSprite.setSex(Tools.getInt(ss[51]));
			cortegeSprite.setParentId(Tools.getInt(ss[52]));
			// 单个小头像
			cortegeSprite.setSingleSmallHeader(ss[53]);
			cortegeSprite.setIsTop(Tools.getInt(ss[54]));
			// Field 55 is optional; shorter responses leave the arming count untouched.
			if (ss.length > 55) {
				cortegeSprite.setArmingNum(Tools.getInt(ss[55]));
			}
			// 详细信息标记
			cortegeSprite.setHasDetail(true);

			// Initialization comes after every field and the resource list are set, so the default
			// action sees the finished sprite before it goes to the canvas event.
			cortegeSprite.initDefault(GameLogic.actionName[0], true);
			canvasEvent.doEvent(811, cortegeSprite);
		}
			break;
		case 5: // 宝石
		{
			Stone stone = new Stone();
			// id
			stone.setId(Tools.getInt(ss[1]));
			// name
			stone.setName(ss[3]);
			// level
			stone.setLevel(Tools.getInt(ss[4]));
			stone.setUsedType(Tools.getInt(ss[6]));
			stone.setPresent(Tools.getInt(ss[7]));
			stone.setWeight(Tools.getInt(ss[12]));
			stone.setDesc(ss[13]);
			stone.setPic(ss[14]);
			// 回收价格
			stone.setHs_price(Tools.getInt(ss[15]));
			// 镶嵌部位
			stone.setInsertPart(Tools.getInt(ss[16]));
			// 详细信息标记
			stone.setHasDetail(true);
			canvasEvent.doEvent(811, stone);
		}
			break;
		}
	}

	/**
	 * 获取实时时间显示
	 * 
	 * @param nr_str
	 *            String
	 */
	private void parser_860(final String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		// The fields are passed in the order 3, 1, 2, so a response needs at least four fields
		// even though only length > 0 is checked.
		if (ss.length > 0) {
			WorldStage.setTimeWork(Tools.getInt(ss[3]), Tools.getInt(ss[1]), ss[2]);
		}
	}

	private void parser_865(final String nr_str) {
		if (nr_str == null || nr_str.equals("")) {
			return;
		}
		// The whole response is stored unparsed as function-sprite config under key "58"; empty
		// input is ignored and no event fires.
		GameLogic.addFunSpriteConfig(String.valueOf(58), nr_str);
		canvasEvent.doEvent(865, null);
	}

	private void parser_870(final String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			// Each record becomes one Player in response order, with an initial capacity equal to
			// the record count.
			Vector marketV = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setRoleType(Tools.getInt(ss1[2]));
				player.setSex(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				player.setRealHeadId(ss1[5]);
				player.addDesc(String.valueOf(870), ss1[6]);
				StringBuffer pS = new StringBuffer();
				pS.append("[c=00ff00]");
				pS.append(player.getDescByKey(String.valueOf(870)));
				pS.append("[/c]");
				pS.append(" ");
				// The text uses inline markup: [c=...] sets colour, [i=3] embeds an image, and
				// each tag must be closed in order.
				pS.append("[i=3]" + player.getSmallHeader() + "[/i]");
				// The current player's name is wrapped in a yellow colour tag so it stands out in
				// the list; the check runs twice to open and close the same tag.
				if (player.getId() == WorldStage.getMyId()) {
					pS.append("[c=ffff00]");
				}
				pS.append(player.getName());
				if (player.getId() == WorldStage.getMyId()) {
					pS.append("[/c]");
				}
				player.setToStringResult(pS.toString());

				marketV.addElement(player);
			}
			canvasEvent.doEvent(870, marketV);
		} else {
			canvasEvent.doEvent(870, null);
		}
	}

	private void parser_871(final String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			Market market = new Market();

			// Field 0 is the owner's user id, and the name, total price and item list follow it.
			market.setUserId(Tools.getInt(ss[0]));
			// 摊位名称
			market.setMarketName(ss[1]);
			// 总价, 为0时逐个显示单价
			market.setAllPrice(Tools.getInt(ss[2]));

			String[] ss1 = StringUtils.split(ss[3], "`B2@");

			if (ss1 != null && ss1.length > 0) {
				SellParagraphItem[] sellPG = new SellParagraphItem[5];
				for (int i = 0; i < ss1.length; i++) {
					String[] ss2 = StringUtils.split(ss1[i], "`B3#");
					int position = Tools.getInt(ss2[0]);
					int type = Tools.getInt(ss2[1]);
					int id = Tools.getInt(ss2[2]);
					String name = ss2[3];
					int num = Tools.getInt(ss2[4]);
					int price = Tools.getInt(ss2[5]);
					String pic = ss2[6];
					if (type == 3) {
						// Only type 3 pictures are stored as a bare name, so they are expanded
						// into a role resource path; other types keep the picture string as sent.
						pic = "role/" + pic + ".hf";
					}

					StringBuffer contentSB = new StringBuffer();
					// With a total price of 0 each item shows its own unit price; otherwise the
					// unit-price line is left out and only quantity and name appear.
					if (market.getAllPrice() == 0) {
						contentSB.append(" [c=ccb204]出售单价：[/c][i=3]r/y.hf[/i][n=9]" + price + "[/n]");
						contentSB.append(StringUtils.strret);
					}
					contentSB.append(" [c=ccb204]出售数量：[/c][c=ffff00]");
					contentSB.append(num);
					contentSB.append("[/c]个");
					contentSB.append(StringUtils.strret);
					contentSB.append(" [c=ccb204]名称：[/c]");
					contentSB.append(name);

					// The item width is the stage width minus 36, for example 240 - 20 - 16 = 204
					// pixels.
					SellParagraphItem sellP = new SellParagraphItem(BaseStage.getWidth() - 20 - 16,
							contentSB.toString(), 1, false);

					sellP.setId(id);

					sellP.setType(type);
					sellP.setPrice(price);
					sellP.setNum(num);

					sellP.setPic(pic);

					sellP.setState(1);

					// The position field indexes directly into the five-slot array, so it must be
					// 0..4; empty slots stay null and a repeated position keeps only the last
					// item.
					sellPG[position] = sellP;
				}
				market.setSellPG(sellPG);
			}
			canvasEvent.doEvent(871, market);
		} else {
			canvasEvent.doEvent(871, null);
		}
	}

	/**
	 * Same layout as the 871 handler but without the leading user id, so every field index is one
	 * lower.
	 */
	private void parser_875(final String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			Market market = new Market();
			// 摊位名称
			market.setMarketName(ss[0]);
			// 总价, 为0时逐个显示单价
			market.setAllPrice(Tools.getInt(ss[1]));

			String[] ss1 = StringUtils.split(ss[2], "`B2@");

			if (ss1 != null && ss1.length > 0) {
				SellParagraphItem[] sellPG = new SellParagraphItem[5];
				for (int i = 0; i < ss1.length; i++) {
					String[] ss2 = StringUtils.split(ss1[i], "`B3#");
					int position = Tools.getInt(ss2[0]);
					int type = Tools.getInt(ss2[1]);
					int id = Tools.getInt(ss2[2]);
					String name = ss2[3];
					int num = Tools.getInt(ss2[4]);
					int price = Tools.getInt(ss2[5]);
					String pic = ss2[6];
					if (type == 3) {
						pic = "role/" + pic + ".hf";
					}

					StringBuffer contentSB = new StringBuffer();
					if (market.getAllPrice() == 0) {
						contentSB.append(" [c=ccb204]出售单价：[/c][i=3]r/y.hf[/i][n=9]" + price + "[/n]");
						contentSB.append(StringUtils.strret);
					}
					contentSB.append(" [c=ccb204]出售数量：[/c][c=ffff00]");
					contentSB.append(num);
					contentSB.append("[/c]");
					contentSB.append(StringUtils.strret);
					contentSB.append(" [c=ccb204]名称：[/c]");
					contentSB.append(name);

					SellParagraphItem sellP = new SellParagraphItem(BaseStage.getWidth() - 20 - 16,
							contentSB.toString(), 1, false);

					sellP.setId(id);

					sellP.setType(type);
					sellP.setPrice(price);
					sellP.setNum(num);

					sellP.setPic(pic);

					sellP.setState(1);

					sellPG[position] = sellP;
				}
				market.setSellPG(sellPG);
			}

			canvasEvent.doEvent(875, market);
		} else {
			canvasEvent.doEvent(875, null);
		}
	}

	private void parser_880(final String nr_str) {
		canvasEvent.doEvent(880, nr_str);
	}

	private void parser_882(final String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		String[] ss1;
		// Unlike the 870 list, an empty response fires no event here.
		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setRoleType(Tools.getInt(ss1[2]));
				player.setSex(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				player.addDesc(String.valueOf(882), ss1[5]);
				listVector.addElement(player);
			}

			canvasEvent.doEvent(882, listVector);
		}
	}

	private void parser_885(final String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		String[] ss1;
		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setRoleType(Tools.getInt(ss1[2]));
				player.setSex(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				player.addDesc(String.valueOf(885), ss1[5]);
				// The back text is the description wrapped in square brackets, so "abc" is shown
				// as "[abc]".
				player.setBackStr("[" + player.getDescByKey(String.valueOf(885)) + "]");
				listVector.addElement(player);
			}

			canvasEvent.doEvent(885, listVector);
		}
	}

	/**
	 * Builds notice list units from records split by `B1! and fields by `B2@. Each record needs at
	 * least 8 fields, since field 7 holds the type. An empty split sends event 890 with null.
	 */
	private void parser_890(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss.length>0){
			Vector marketV = new Vector(ss.length,4);
			for(int i=0;i<ss.length;i++){
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				ListUnit listUnit = new ListUnit();
				// 公告id
				listUnit.setId(Tools.getInt(ss1[0]));
				int type = Tools.getInt(ss1[7]);
				StringBuffer sb = new StringBuffer();
				sb.append("[i=3]r/y.hf[/i][n=9]"+ss1[5]+"[/n]");
				if(type==1){
					sb.append("[i=3]r/14.hf[/i]");
					sb.append("[c=ffff00]"+ss1[4]+"[/c] "); // 国王名称
				}
				sb.append("[i=3]"+ss1[2]+".hf[/i]"); // 头像
				// The player's own notice is drawn yellow and others green; type 1 adds the king's
				// name and type 3 adds the country name.
				if(listUnit.getId()==WorldStage.getMyId()){
					sb.append("[c=ffff00]"+ss1[1]+"[/c]"); // 市场名称
				}else{
					sb.append("[c=00ff00]"+ss1[1]+"[/c]"); // 市场名称
				}
				if(type==3){				
					int sort = Tools.getInt(ss1[6]);
					sb.append(StringUtils.getSortName(sort)); //国家
				}
				sb.append("[l]"+ss1[3]+"[/l]"); // 公告内容
				listUnit.setListContent(sb.toString());
				marketV.addElement(listUnit);
			}
			canvasEvent.doEvent(890, marketV);
		}else{
			canvasEvent.doEvent(890, null);
		}
	}

	/**
	 * Same layout as 890, except the market name is always yellow.
	 */
	private void parser_891(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss.length>0){
			Vector marketV = new Vector(ss.length,4);
			for(int i=0;i<ss.length;i++){
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				ListUnit listUnit = new ListUnit();
				// 公告id
				listUnit.setId(Tools.getInt(ss1[0]));
				int type = Tools.getInt(ss1[7]);
				StringBuffer sb = new StringBuffer();
				sb.append("[i=3]r/y.hf[/i][n=9]"+ss1[5]+"[/n]");
				if(type==1){
					sb.append("[i=3]r/14.hf[/i]");
					sb.append("[c=ffff00]"+ss1[4]+"[/c] "); // 国王名称
				}
				sb.append("[i=3]"+ss1[2]+".hf[/i]"); // 头像
				sb.append("[c=ffff00]"+ss1[1]+"[/c]"); // 市场名称
				if(type==3){				
					int sort = Tools.getInt(ss1[6]);
					sb.append(StringUtils.getSortName(sort)); //国家
				}
				sb.append("[l]"+ss1[3]+"[/l]"); // 公告内容
				listUnit.setListContent(sb.toString());
				marketV.addElement(listUnit);
			}
			canvasEvent.doEvent(891, marketV);
		}else{
			canvasEvent.doEvent(891, null);
		}
	}

	private void parser_900(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			// Registration is marked done and saved only when the reply has at least one field.
			GameLogic.config.setAlreadyReg(true);
			RmsUtils.saveConfig(GameLogic.config);
			canvasEvent.doEvent(900, ss);
		}
	}

	private void parser_902(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss.length>0){
			Vector marketV = new Vector(ss.length,4);
			for(int i=0;i<ss.length;i++){
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setRoleType(Tools.getInt(ss1[2]));
				player.setSex(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				player.addDesc(String.valueOf(902), ss1[5]);
				player.setBackStr("  [i=3]icon/cm.hf[/i][n=9]"+ss1[5]+"[/n]");
				marketV.addElement(player);
			}
			canvasEvent.doEvent(902, marketV);
		}else{
			canvasEvent.doEvent(902, null);
		}
	}
	
	private void parserStringList(int type, String nr_str){
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss.length>0){
			Vector lunV = new Vector(ss.length);
			for(int i=0;i<ss.length;i++){
				ListUnit listUnit = new ListUnit();
				listUnit.setListContent(ss[i]);
				lunV.addElement(listUnit);
			}
			canvasEvent.doEvent(type, lunV);
		}else{
			canvasEvent.doEvent(type, null);
		}
	}

	private void parser_901(String nr_str) {
		canvasEvent.doEvent(901, nr_str);
	}

	/**
	 * Field 1 picks the icon: 1 and 2 have one each, and other values get none. No event is sent
	 * when the list is empty.
	 */
	private void parser_920(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss!=null && ss.length>0){
			Vector listVector = new Vector(ss.length,4);
			for(int i=0;i<ss.length;i++){
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				// Here the player id is field 3, while field 0 is kept under the "920_"
				// description key.
				int id = Tools.getInt(ss1[3]);	
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[4]);
				player.setRoleType(Tools.getInt(ss1[5]));
				player.setSex(Tools.getInt(ss1[6]));
				player.setLevel(Tools.getInt(ss1[7]));
				StringBuffer sb = new StringBuffer();
				if(Tools.getInt(ss1[1])==1){
					sb.append("[i=3]r/y.hf[/i]");
				}else if(Tools.getInt(ss1[1])==2){
					sb.append("[i=3]r/z.hf[/i]");
				}
				sb.append("[n=9]"+ss1[2]+"[/n]");
				player.addDesc("920*", sb.toString());
				player.addDesc("920_", ss1[0]);
				player.setBackStr(" 挑战"+sb.toString());
				listVector.addElement(player);
			}
			canvasEvent.doEvent(920, listVector);
		}
	}

	private void parser_923(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss!=null && ss.length>0){
			Vector listVector = new Vector(ss.length,4);
			for (int i = 0; i < ss.length; i++) {
				listVector.addElement(ss[i]);
			}
			canvasEvent.doEvent(923, listVector);
		}else{
			canvasEvent.doEvent(923, null);
		}
	}

	private void parser_924(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss!=null && ss.length>0){
			Vector listVector = new Vector(ss.length,4);
			for(int i=0;i<ss.length;i++){
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[1]);	
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[2]);
				player.setRoleType(Tools.getInt(ss1[3]));
				player.setSex(Tools.getInt(ss1[4]));
				player.setLevel(Tools.getInt(ss1[5]));
				// The description key carries field 0, so each record gets its own key.
				player.addDesc("924_"+ss1[0], ss1[6]);
				player.setBackStr("("+ss1[6]+")");
				listVector.addElement(player);
			}
			canvasEvent.doEvent(924, listVector);		
		}else{
			canvasEvent.doEvent(924, null);
		}
	}

	private void parser_950(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		canvasEvent.doEvent(950, ss);		
	}
	
	private void parser_951(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss.length>0){
			Vector lunV = new Vector(ss.length);
			for(int i=0;i<ss.length;i++){
				String[] ss1 = StringUtils.split(ss[i],"`B2@");
				ListUnit listUnit = new ListUnit();
				listUnit.setId(Tools.getInt(ss1[0]));
				listUnit.setSign(Tools.getInt(ss1[2]));
				StringBuffer pS = new StringBuffer();
				// The sign picks the label: 0 target, 1 unclaimed, 2 claimed; any other value
				// shows the text alone.
				if(listUnit.getSign()==0){
					pS.append(" [c=00ff00][目标][/c] ");
					pS.append(ss1[1]);
				}else if(listUnit.getSign()==1){
					pS.append(" [c=ffff00][未领取] ");
					pS.append(ss1[1]);
					pS.append("[/c]");
				}else if(listUnit.getSign()==2){
					pS.append(" [c=a8a8a8][已领] ");
					pS.append(ss1[1]);
					pS.append("[/c]");
				}else{
					pS.append(ss1[1]);
				}
				listUnit.setListContent(pS.toString());
				lunV.addElement(listUnit);
			}
			canvasEvent.doEvent(951, lunV);
		}else{
			canvasEvent.doEvent(951, null);
		}
	}

	private void parser_1500(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss.length>0){
			int type = Tools.getInt(ss[0]);
			// Expects at least four fields: type, version, link and description. Type 1 raises
			// alert 80, any other type alert 81.
			GameLogic.newVession = ss[1];
			GameLogic.updateUrl  = ss[2];
			String desc = ss[3];
			gameLogic.alertForUpdate(desc, type==1?80:81);
		}
	}

	private void parser_1501(String nr_str) {
		gameLogic.setStrangeSetConfig(Tools.getInt(nr_str));
	}
	
	private void parser_1502(String nr_str) {
		gameLogic.setShowPersonNumConfig(Tools.getInt(nr_str));
	}

	private void parser_2000(String nr_str) {
		FightStage.setFightResult(nr_str);
	}

	private void parser_2008(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		canvasEvent.doEvent(2008, ss.length > 0 ? ss : null);		
	}

	private void parser_2009(String nr_str) {
		//请求进入AR系统
		GameLogic.getRequestListener().sendContent(2009, "0`B1!");
	}	

	private void parser_2012(String nr_str) {
		String[] ss1 = StringUtils.split(nr_str, "`B1!");
		if(ss1.length>0){
			String fightType = ss1[0];
			String p1        = ss1[1]; // 我方
			String p2        = ss1[2]; // 敌方
			
			String[] p1_array = StringUtils.split(p1,"`B2@");
			// A PvP stage is built from one `B1!-separated message: field 0 the fight type, 1 our
			// side, 2 the enemy side; each side lists units split by `B2@, each unit's fields
			// split by `B3#. Integer.parseInt throws on a non-numeric fight type, unlike
			// Tools.getInt.
			PlayerVsPlayerStage stage=new PlayerVsPlayerStage(GameLogic.worldStage,Integer.parseInt(fightType));
			int i=0;
			for(;i<p1_array.length;i++){
				String[] parts=StringUtils.split(p1_array[i], "`B3#");
				if(parts!=null && parts.length>0){
					HumanSprite sprite = null;
					// Field 1 equal to 1 marks the role itself; any other value builds a follower
					// sprite, and the casts further down depend on this same test.
					if(Tools.getInt(parts[1])==1){
						sprite = new RoleSprite(0, 0);
						// Area id and name are read only when the unit carries more than 23
						// fields, so shorter records keep the sprite's default area.
						if(parts.length>23){
							((RoleSprite)sprite).setAreaId(Tools.getInt(parts[23]));
							((RoleSprite)sprite).setAreaName(parts[24]);
						}
					}else
						sprite=new CortegeSprite(0, 0);
					
					sprite.initSkillStatus(); //技能置为可用
					
					sprite.setId(Tools.getInt(parts[0]));
					sprite.setObjectIndex(Tools.getInt(parts[2]));
					sprite.setName(parts[3]);
					sprite.setRoletype(Tools.getInt(parts[4]));
					sprite.setSex(Tools.getInt(parts[5]));
					sprite.setExp(Tools.getInt(parts[6]));
					sprite.setLvl(Tools.getInt(parts[7]));
					sprite.setHp(Tools.getInt(parts[8]));
					// The temp HP and MP copies are taken right after each setter, so they start
					// equal to the values sent for this fight.
					sprite.setTempHp(sprite.getHp());
					sprite.setHp_max(Tools.getInt(parts[9]));
					sprite.setMp(Tools.getInt(parts[10]));
					sprite.setTempMp(sprite.getMp());
					sprite.setMp_max(Tools.getInt(parts[11]));
					sprite.setFightSide(Tools.getInt(parts[13]));
					sprite.setSingleSmallHeader(parts[14]);
					sprite.setSort(Tools.getInt(parts[15]));
					sprite.setDf(Tools.getInt(parts[16]));
					sprite.setAp(Tools.getInt(parts[17]));
					sprite.setK_wl(Tools.getInt(parts[18]));
					sprite.setRealHeadId(parts[19]);
					sprite.setHorse(Tools.getInt(parts[20]));
					sprite.setArmingLevel(Tools.getInt(parts[21]));
					sprite.setAiNpc(Tools.getInt(parts[22])==1);
					// A unit that arrives with zero HP is flagged to show the defeat picture from
					// the start.
					if(sprite.getTempHp()==0){
						sprite.setShowFailPic(true);
					}
					
					//**** 角色的资源如果已经存在, 就不读取资源
					if(parts[12]==null || parts[12].equals("") || parts[12].equals("null")){
						if(Tools.getInt(parts[1])==1)
							Resources.checkRoleSpriteRes((RoleSprite)sprite, true,2);						
						else
							Resources.checkCortegeSpriteLikeRoleSpriteRes((CortegeSprite)sprite,
									true, 2);
					}else{
						String[] resArray=StringUtils.split(parts[12], "|");
						sprite.setResArray(resArray);
						Resources.checkRoleConfig(resArray,sprite.spriteHasAction(), true,2);
					}
					
					// initDefault runs only after the resources are checked, so the default action
					// is set on a sprite whose resources have been requested.
					sprite.initDefault(GameLogic.actionName[0],true);
					
					// Our followers get their skills from the local follower table by id; if the
					// table has no entry, the sprite's skills are set to null.
					if(sprite.getSpriteType()==2){
						CortegeSprite cs=(CortegeSprite)GameLogic.myCortegeSpriteTable.get(String.valueOf(sprite.getId()));
						Skill[] skill = null;
						if(cs!=null)
							skill=cs.getSkill();
						sprite.setSkill(skill);
					}
					stage.addMySideObject(sprite);
				}
			}
			
			// Only the last unit whose type field is 1 sets the enemy role id; if none has it, the
			// id stays 0.
			int enemySideRoleId=0,enemySideAreaId=0;
			String[] p2_array = StringUtils.split(p2,"`B2@");
			for(i=0;i<p2_array.length;i++){
				String[] parts=StringUtils.split(p2_array[i], "`B3#");
				if(parts!=null && parts.length>0){
					HumanSprite sprite = null;
					if(Tools.getInt(parts[1])==1){
						// Enemy units are placed at 21,38, while our units start at 0,0.
						sprite = new PlayerSprite(21,38);
						enemySideRoleId=Tools.getInt(parts[0]);
						if(parts.length>23){
							((RoleSprite)sprite).setAreaId(Tools.getInt(parts[23]));
							((RoleSprite)sprite).setAreaName(parts[24]);
						}
					}else
						sprite=new CortegeSprite(21,38);
					
					sprite.initSkillStatus(); //技能置为可用
					
					sprite.setId(Tools.getInt(parts[0]));
					sprite.setObjectIndex(Tools.getInt(parts[2]));
					sprite.setName(parts[3]);
					sprite.setRoletype(Tools.getInt(parts[4]));
					sprite.setSex(Tools.getInt(parts[5]));
					sprite.setExp(Tools.getInt(parts[6]));
					sprite.setLvl(Tools.getInt(parts[7]));
					sprite.setHp(Tools.getInt(parts[8]));
					sprite.setTempHp(sprite.getHp());
					sprite.setHp_max(Tools.getInt(parts[9]));
					sprite.setMp(Tools.getInt(parts[10]));
					sprite.setTempMp(sprite.getMp());
					sprite.setMp_max(Tools.getInt(parts[11]));
					sprite.setFightSide(Tools.getInt(parts[13]));
					sprite.setSingleSmallHeader(parts[14]);
					sprite.setSort(Tools.getInt(parts[15]));
					sprite.setDf(Tools.getInt(parts[16]));
					sprite.setAp(Tools.getInt(parts[17]));
					sprite.setK_wl(Tools.getInt(parts[18]));
					sprite.setRealHeadId(parts[19]);
					sprite.setHorse(Tools.getInt(parts[20]));
					sprite.setArmingLevel(Tools.getInt(parts[21]));
					sprite.setAiNpc(Tools.getInt(parts[22])==1);
					if(sprite.getTempHp()==0){
						sprite.setShowFailPic(true);
					}
					
					//**** 角色的资源如果已经存在, 就不读取资源
					if(parts[12]==null || parts[12].equals("") || parts[12].equals("null")){
						if(Tools.getInt(parts[1])==1){
							String key = String.valueOf(enemySideRoleId);
							if(parts.length>23){
								enemySideAreaId=Tools.getInt(parts[23]);
							}
							// The cache key gets an area prefix only when the enemy is in a
							// nonzero area other than ours, e.g. area 7, role 1234 gives "7_1234";
							// in our own area the key is just "1234".
							if(enemySideAreaId!=0){
								if(enemySideAreaId!=GameLogic.config.getMyAreaId()){
									key = enemySideAreaId+"_"+key;
								}
							}
							Player player = (Player)GameLogic.playerCache.get(key);
							// A missing cache entry is filled from the sprite just read; an
							// existing entry keeps its name and level, and only its area is
							// updated.
							if(player==null){
								player = new Player();
								player.setId(enemySideRoleId);
								player.setName(sprite.getName());
								player.setSex(sprite.getSex());
								player.setRoleType(sprite.getRoletype());
								player.setLevel(sprite.getLvl());
								player.setRealHeadId(sprite.getRealHeadId());
								GameLogic.playerCache.add(key, player);
							}
							if(parts.length>23){
								player.setAreaId(enemySideAreaId);
								player.setAreaName(parts[24]);
							}
							Resources.checkRoleSpriteRes((RoleSprite)sprite, true, 3);
						}else{
							Resources.checkCortegeSpriteLikeRoleSpriteRes((CortegeSprite)sprite,
									true, 3);
						}
					}else{
						String[] resArray=StringUtils.split(parts[12], "|");
						sprite.setResArray(resArray);
						Resources.checkRoleConfig(resArray,sprite.spriteHasAction(), true,3);
					}
					
					sprite.initDefault(GameLogic.actionName[0], true);
					
					stage.addEnemySideObject(sprite);
				}
			}
			
			stage.setEnemySideRoleId(enemySideRoleId);
			// This key must be built the same way as the cache key above, so the chat history
			// matches the same player.
			String key = String.valueOf(enemySideRoleId);
			if(enemySideAreaId!=0){
				if(enemySideAreaId!=GameLogic.config.getMyAreaId()){
					key = enemySideAreaId+"_"+key;
				}
			}
			// Chat history is loaded only once per key; later fights reuse the vector already in
			// the table.
			Vector userMessageV = (Vector)GameLogic.personalChatTable.get(key);
			if(userMessageV==null){
				userMessageV = new Vector(4,4);
				byte[] chatByte = RmsUtils.findPersonalChat(String.valueOf(WorldStage.getMyId()) + "_"
						+ String.valueOf(enemySideRoleId));
				if (chatByte != null) {
					try {
						// Stored chat is decoded as UTF-8 and split on the line separator into one
						// list unit per line. A decoding or layout error leaves the vector partly
						// filled, and it is still stored.
						String str = new String(chatByte, "UTF-8");
						String[] chatStr = StringUtils.split(str,
								String.valueOf(StringUtils.strret));
						for (int j = 0; j < chatStr.length; j++) {
							ListUnit unit = new ListUnit();
							unit.setListContent(chatStr[j]);
							Paragraph paragtaph = new Paragraph(
									Stage.getWidth() - 4, chatStr[j], 1, false);
							unit.replaceParagraph(paragtaph);
							userMessageV.addElement(unit);
						}
					} catch (Exception e) {
					}
				}
				GameLogic.personalChatTable.put(key, userMessageV);
			}
			gameLogic.hideAlert();
			GameLogic.simpleChatAlert.init(true, true);
			// Stage 400 gets the new stage through an event; any other current stage is replaced
			// directly.
			if(gameLogic.getCanvasControlListener().getCurrentStageId()==400){
				canvasEvent.doEvent(2012,stage);
			}else
				gameLogic.getCanvasControlListener().setCurrentStage(stage);
		}
	}

	// 攻击列表详细

	private void parser_2013(String nr_str) {
		// Records are split on "`B1!". Record 0 is a header and every later record is one attack
		// log, so the loop starts at 1.
		String[] ss1 = StringUtils.split(nr_str, "`B1!");
		if (ss1.length > 0) {
			Vector v = new Vector();
			// Inside a log record, fields are split on "`B2@". Fields 0 to 9 are always read, and
			// field 10 only when at least 11 fields are present.
			for (int i = 1; i < ss1.length; i++) {
				AttackLogs log = new AttackLogs();
				String[] a = StringUtils.split(ss1[i], "`B2@");
				log.setAttackType(Tools.getInt(a[0]));
				log.setAttackTypeId(Tools.getInt(a[1]));
				// Field 10 fills the fifth attacker slot only when it is sent. Otherwise the fifth
				// slot keeps its default of 0.
				if (a.length >= 11) {
					log.setAttacker(new int[] { Tools.getInt(a[2]), Tools.getInt(a[3]), Tools.getInt(a[4]),
							Tools.getInt(a[5]), Tools.getInt(a[10]) });
				} else {
					int is[] = new int[5];
					is[0] = Tools.getInt(a[2]);
					is[1] = Tools.getInt(a[3]);
					is[2] = Tools.getInt(a[4]);
					is[3] = Tools.getInt(a[5]);
					log.setAttacker(is);
				}
				{
					Vector v1 = new Vector(1);
					// Field 6 lists the attacked objects, split on "`B3#". Each entry holds four
					// ints split on "`B4$", and every entry must carry all four.
					String[] b = StringUtils.split(a[6], "`B3#");
					String[] c;
					if (b != null && b.length > 0) {
						for (int j = 0; j < b.length; j++) {
							c = StringUtils.split(b[j], "`B4$");
							v1.addElement(
									new int[] { Tools.getInt(c[0]), Tools.getInt(c[1]), Tools.getInt(c[2]), Tools.getInt(c[3]) });
						}
					}
					// The attack object vector is set even when it is empty, so later readers get
					// an empty vector and never a null one.
					log.setAttackObject(v1);
				}
				// The log is added to the result before the rest of its fields are filled. The
				// later setters still change this same object, which is already in v.
				v.addElement(log);
				// 处理恢复人物
				{
					HumanSprite sprite;
					// Field 7 describes the sprite to restore, split on "`B3#". It needs at least
					// 19 subfields (indices 0 to 18) once it is non-empty.
					String[] c = StringUtils.split(a[7], "`B3#");
					if (c != null && c.length > 0) {
						// 人物或从将
						if (Tools.getInt(c[1]) == 1)
							sprite = new RoleSprite(0, 0);
						else
							sprite = new CortegeSprite(0, 0);

						// These steps run in order: the id and stats are set first, then the
						// resources are checked, then initDefault runs last, once the res array or
						// the defaults are in place.
						sprite.setId(Tools.getInt(c[0]));
						sprite.setObjectIndex(Tools.getInt(c[2]));
						sprite.setName(c[3]);
						sprite.setRoletype(Tools.getInt(c[4]));
						sprite.setSex(Tools.getInt(c[5]));
						sprite.setExp(Tools.getInt(c[6]));
						sprite.setLvl(Tools.getInt(c[7]));
						sprite.setHp(Tools.getInt(c[8]));
						// The temp HP and MP copy the values just read, so they start equal to the
						// current HP and MP.
						sprite.setTempHp(sprite.getHp());
						sprite.setHp_max(Tools.getInt(c[9]));
						sprite.setMp(Tools.getInt(c[10]));
						sprite.setTempMp(sprite.getMp());
						sprite.setMp_max(Tools.getInt(c[11]));
						sprite.setFightSide(Tools.getInt(c[13]));
		                sprite.setSingleSmallHeader(c[14]);
		                sprite.setSort(Tools.getInt(c[15]));
		                sprite.setDf(Tools.getInt(c[16]));
		                sprite.setAp(Tools.getInt(c[17]));
		                sprite.setK_wl(Tools.getInt(c[18]));
						// Subfield 12 lists resources split on "|". An empty value or the literal
						// text "null" means none were sent, so the default resources for the
						// sprite kind are used instead.
						if (c[12] != null && !c[12].equals("") && !c[12].equals("null")) {
							String[] resArray = StringUtils.split(c[12], "|");
							sprite.setResArray(resArray);
							Resources.checkRoleConfig(resArray, sprite.spriteHasAction(), true, 3);
						} else {
							// 查找默认图片
							if (Tools.getInt(c[1]) == 1)
								Resources.checkRoleSpriteRes((RoleSprite) sprite, true, 3);
							else
								Resources.checkCortegeSpriteLikeRoleSpriteRes((CortegeSprite) sprite, true, 3);
						}
						
						sprite.initDefault(GameLogic.actionName[0],true);

						// Attack type 8 sends the attack type id as event 5 before the sprite goes
						// out as event 6. Every other type sends the sprite as event 3.
						if (log.getAttackType() == 8) {
							// 触发随机事件
							canvasEvent.doEvent(5, String.valueOf(log.getAttackTypeId()));
							canvasEvent.doEvent(6, sprite);
						} else {
							canvasEvent.doEvent(3, sprite);
						}

					}
				}

				// 恢复物品
				if (a[8].length() > 0) {
					String[] lj = StringUtils.split(a[8], "`B3#");
					int ljRec[] = new int[lj.length];
					for (int k = 0; k < lj.length; k++) {
						ljRec[k] = Tools.getInt(lj[k]);
					}
					log.setLjRec(ljRec);
				}
				log.setDescr(a[9]);

			}
			// The header record is sent as event 2 only when its first field is "2". The log
			// vector is always sent afterwards as event 1, even when it is empty.
			String[] bb = StringUtils.split(ss1[0], "`B2@");
			if (bb[0].equals("2")) {
				canvasEvent.doEvent(2, bb);
			}
			canvasEvent.doEvent(1, v);

		}
	}

	private void parser_2015(String nr_str) {
		canvasEvent.doEvent(2015, nr_str);
	}

	private void parser_2010(String nr_str) {
		canvasEvent.doEvent(2010, nr_str);
	}

	private void parser_2016(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			// Activity 29 reuses its existing ActivityInfo when one is present. Otherwise a new
			// one is created and stored under the same key.
			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String
					.valueOf(29));
			if (activityInfo == null) {
				activityInfo = new ActivityInfo();
				activityInfo.setCurrentActivityType(29);
			}
			activityInfo.setActivityMapId(Tools.getInt(ss[0]));
			// The message id is a time 20 seconds past now plus ClockItem.checkTime. For example,
			// if now is 1000000 and checkTime is 0, the result is 1020000.
			activityInfo.setActivityMessageId(System.currentTimeMillis() + ClockItem.checkTime + 20 * 1000L);
			GameLogic.currentHuoDong.add(String.valueOf(29), activityInfo);
			WorldStage.initHdmP1();
			// The flag in ss[1] picks the text to show. A value of 0 sends ss[2] as event 1000,
			// and any other value sends ss[3] as event 2016, so both fields must be present.
			int n = Tools.getInt(ss[1]);
			if (n == 0) {
				canvasEvent.doEvent(1000, ss[2]);
			} else {
				canvasEvent.doEvent(2016, ss[3]);
			}
		}
	}

	private void parser_2018(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			// There is one paragraph per ranking record. Each record's position, starting at 1, is
			// used as its displayed rank.
			Paragraph[] hdmParagraph = new Paragraph[ss.length];
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setId(Tools.getInt(ss1[0]));
				player.setName(ss1[1]);
				player.setSex(Tools.getInt(ss1[2]));
				player.setRoleType(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				player.addDesc(String.valueOf(2018), ss1[5]);
				StringBuffer sb = new StringBuffer();
				sb.append("第" + (i + 1) + "名");
				sb.append("[i=3]" + player.getSmallHeader() + "[/i]");
				// The local player's own name is wrapped in a yellow color tag. The same check
				// appears on both sides so the open and close tags stay paired.
				if (player.getId() == WorldStage.getMyId())
					sb.append("[c=ffff00]");
				sb.append(player.getName());
				if (player.getId() == WorldStage.getMyId())
					sb.append("[/c]");
				sb.append(" [c=7cff6a]" + ss1[5] + "分[/c]");
				sb.append("[c=ffd374]" + ss1[6] + "胜");
				sb.append(ss1[7] + "败[/c]");
				sb.append(StringUtils.strret);
				// Each paragraph is 10 pixels narrower than the stage.
				hdmParagraph[i] = new Paragraph(Stage.getWidth() - 10, sb.toString(), 1, false);

			}
			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String
					.valueOf(29));
			if (activityInfo == null) {
				activityInfo = new ActivityInfo();
				activityInfo.setCurrentActivityType(29);
			}
			activityInfo.setHdmParagraphG(hdmParagraph);
			GameLogic.currentHuoDong.add(String.valueOf(29), activityInfo);
		}
	}

	private void parser_2019(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("[c=ffff00]我的排名:第" + ss[0] + "名[/c]");
			sb.append(" [c=7cff6a]" + ss[1] + "分[/c]");
			sb.append("[c=ffd374]" + ss[2] + "胜");
			sb.append(ss[3] + "败[/c]");
			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String
					.valueOf(29));
			if (activityInfo == null) {
				activityInfo = new ActivityInfo();
				activityInfo.setCurrentActivityType(29);
			}
			activityInfo.setActivityShortMessage(sb.toString());
			GameLogic.currentHuoDong.add(String.valueOf(29), activityInfo);
			WorldStage.initHdmP1();
		}
	}

	private void parser_2020(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			// An empty reply sends null instead of an empty vector, so the listener must handle
			// null.
			Vector winV = new Vector(10, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setId(Tools.getInt(ss1[0]));
				player.setName(ss1[1]);
				player.setSex(Tools.getInt(ss1[2]));
				player.setRoleType(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				StringBuffer sb = new StringBuffer();
				sb.append("积分:");
				sb.append(ss1[5]);
				player.addDesc("2020", sb.toString());
				player.setRealHeadId(ss1[6]);
				player.setBackStr("[" + sb.toString() + "]");
				winV.addElement(player);
			}
			canvasEvent.doEvent(2020, winV);
		} else {
			canvasEvent.doEvent(2020, null);
		}
	}

	private void parser_2021(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			Vector winV = new Vector(10, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				// In this format field 0 is the win flag, which is 1 for a win. The player data
				// therefore starts at field 1.
				player.setId(Tools.getInt(ss1[1]));
				player.setName(ss1[2]);
				player.setSex(Tools.getInt(ss1[3]));
				player.setRoleType(Tools.getInt(ss1[4]));
				player.setLevel(Tools.getInt(ss1[5]));
				player.addDesc("2021", ss1[6]);
				player.setRealHeadId(ss1[7]);
				player.addDesc("20211", ss1[0]);
				int r = Tools.getInt(ss1[0]);
				if (r == 1)
					player.setFrontStr("[c=ff4800]战胜 [/c]");
				else
					player.setFrontStr("[c=d3d3d3]败给 [/c]");
				player.setBackStr("[c=ffff00](得" + ss1[6] + "分)[/c]");

				winV.addElement(player);
			}
			canvasEvent.doEvent(2021, winV);
		} else {
			canvasEvent.doEvent(2021, null);
		}
	}

	private void parser_2022(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			Vector winV = new Vector(10, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setId(Tools.getInt(ss1[1]));
				player.setName(ss1[2]);
				player.setSex(Tools.getInt(ss1[3]));
				player.setRoleType(Tools.getInt(ss1[4]));
				player.setLevel(Tools.getInt(ss1[5]));
				player.addDesc("2022", ss1[6]);
				player.setRealHeadId(ss1[7]);
				player.addDesc("20221", ss1[0]);
				winV.addElement(player);
			}
			canvasEvent.doEvent(2022, winV);
		} else {
			canvasEvent.doEvent(2022, null);
		}
	}

	private void parser_2023(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			StringBuffer opSb = new StringBuffer();
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				// Each record becomes one option pointing at function config 2024. Field 1 is the
				// label, field 2 is the reward text and field 0 is the request value. The parts
				// are joined by "#" in the order the config format reads them.
				opSb.append("{c}");
				opSb.append(2024);
				opSb.append("#");
				opSb.append(ss1[1]);
				opSb.append("{/c}");
				opSb.append("{op}");
				opSb.append(20);
				opSb.append("#");
				opSb.append("您可以领的奖励如下：" + StringUtils.strret + ss1[2]);
				opSb.append("#");
				opSb.append("提交领取奖励请求中，请稍候");
				opSb.append("#");
				opSb.append(ss1[0]);
				opSb.append("#");
				opSb.append("{/op}");
				opSb.append("{br/}");
			}
			StringBuffer sb = new StringBuffer();
			sb.append("{show}");
			sb.append("你要领哪份奖励？");
			sb.append("{/show}");
			sb.append(opSb.toString());
			// The config is registered before event 2023 fires, so the event handler can find the
			// 2024 entry.
			GameLogic.addFunSpriteConfig(String.valueOf(2024), sb.toString());
			canvasEvent.doEvent(2023, null);

		}
	}

	private void parser_2025(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			Vector winV = new Vector(10, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setId(Tools.getInt(ss1[0]));
				player.setName(ss1[1]);
				player.setSex(Tools.getInt(ss1[2]));
				player.setRoleType(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				StringBuffer sb = new StringBuffer();
				sb.append("积分:");
				sb.append(ss1[5]);
				sb.append(" ");
				sb.append("[c=ffd374]" + ss1[6] + "胜[/c]");
				sb.append("[c=74d6ff]" + ss1[7] + "败[/c]");
				sb.append(StringUtils.strret);
				player.addDesc("2025", sb.toString());
				// The real head id is taken from field 6, the same field shown as the win count
				// above.
				player.setRealHeadId(ss1[6]);
				player.setBackStr("[" + sb.toString() + "]");
				winV.addElement(player);
			}
			canvasEvent.doEvent(2025, winV);
		} else {
			canvasEvent.doEvent(2025, null);
		}
	}

	private void parser_2026(String nr_str) {
		canvasEvent.doEvent(2026, nr_str);
	}

	private void parser_102016(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			// This mirrors parser_2016, but for activity 74, and it refreshes initHdmP2.
			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String
					.valueOf(74));
			if (activityInfo == null) {
				activityInfo = new ActivityInfo();
				activityInfo.setCurrentActivityType(74);
			}
			activityInfo.setActivityMapId(Tools.getInt(ss[0]));
			activityInfo.setActivityMessageId(System.currentTimeMillis() + ClockItem.checkTime + 20 * 1000L);
			GameLogic.currentHuoDong.add(String.valueOf(74), activityInfo);
			WorldStage.initHdmP2();
			int n = Tools.getInt(ss[1]);
			if (n == 0) {
				canvasEvent.doEvent(1000, ss[2]);
			} else {
				canvasEvent.doEvent(102016, ss[3]);
			}
		}
	}

	private void parser_102018(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			Paragraph[] hdmParagraph = new Paragraph[ss.length];
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setAreaId(Tools.getInt(ss1[0]));
				player.setAreaName(ss1[1]);
				player.setId(Tools.getInt(ss1[2]));
				player.setName(ss1[3]);
				player.setSex(Tools.getInt(ss1[4]));
				player.setRoleType(Tools.getInt(ss1[5]));
				player.setLevel(Tools.getInt(ss1[6]));
				player.addDesc(String.valueOf(2018), ss1[7]);
				StringBuffer sb = new StringBuffer();
				sb.append("第" + (i + 1) + "名");
				sb.append("[i=3]" + player.getSmallHeader() + "[/i]");
				// An area id of 0 or the player's own area is treated as the same server. The id
				// is checked only then, so a player from another area with the same id is not
				// highlighted.
				if ((player.getAreaId() == 0 || player.getAreaId() == GameLogic.config.getMyAreaId())
						&& player.getId() == WorldStage.getMyId())
					sb.append("[c=ffff00]");
				sb.append(player.getName());
				if ((player.getAreaId() == 0 || player.getAreaId() == GameLogic.config.getMyAreaId())
						&& player.getId() == WorldStage.getMyId())
					sb.append("[/c]");
				sb.append(" [c=7cff6a]" + ss1[7] + "分[/c]");
				sb.append("[c=ffd374]" + ss1[8] + "胜");
				sb.append(ss1[9] + "败[/c]");
				sb.append(StringUtils.strret);
				hdmParagraph[i] = new Paragraph(Stage.getWidth() - 10, sb.toString(), 1, false);

			}
			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String
					.valueOf(74));
			if (activityInfo == null) {
				activityInfo = new ActivityInfo();
				activityInfo.setCurrentActivityType(74);
			}
			activityInfo.setHdmParagraphG(hdmParagraph);
			GameLogic.currentHuoDong.add(String.valueOf(74), activityInfo);
		}
	}

	private void parser_102019(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("[c=ffff00]我的排名:第" + ss[0] + "名[/c]");
			sb.append(" [c=7cff6a]" + ss[1] + "分[/c]");
			sb.append("[c=ffd374]" + ss[2] + "胜");
			sb.append(ss[3] + "败[/c]");
			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String
					.valueOf(74));
			if (activityInfo == null) {
				activityInfo = new ActivityInfo();
				activityInfo.setCurrentActivityType(74);
			}
			activityInfo.setActivityShortMessage(sb.toString());
			GameLogic.currentHuoDong.add(String.valueOf(74), activityInfo);
			WorldStage.initHdmP2();
		}
	}

	private void parser_102021(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			Vector winV = new Vector(10, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setAreaId(Tools.getInt(ss1[1]));
				player.setAreaName(ss1[2]);
				player.setId(Tools.getInt(ss1[3]));
				player.setName(ss1[4]);
				player.setSex(Tools.getInt(ss1[5]));
				player.setRoleType(Tools.getInt(ss1[6]));
				player.setLevel(Tools.getInt(ss1[7]));
				player.addDesc("2021", ss1[8]);
				player.addDesc("20211", ss1[0]);
				int r = Tools.getInt(ss1[0]);
				if (r == 1)
					player.setFrontStr("第" + ss1[9] + "场[c=ff4800]战胜 [/c]");
				else
					player.setFrontStr("第" + ss1[9] + "场[c=d3d3d3]败给 [/c]");
				winV.addElement(player);
			}
			canvasEvent.doEvent(102021, winV);
		} else {
			canvasEvent.doEvent(102021, null);
		}
	}

	/**
	 * The type parameter is used both as the description key and as the event id sent.
	 */
	private void parser_102025(int type, String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			Vector winV = new Vector(10, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setAreaId(Tools.getInt(ss1[0]));
				player.setAreaName(ss1[1]);
				player.setId(Tools.getInt(ss1[2]));
				player.setName(ss1[3]);
				player.setSex(Tools.getInt(ss1[4]));
				player.setRoleType(Tools.getInt(ss1[5]));
				player.setLevel(Tools.getInt(ss1[6]));
				StringBuffer sb = new StringBuffer();
				sb.append("积分:");
				sb.append(ss1[7]);
				sb.append(StringUtils.strret);
				player.addDesc(String.valueOf(type), sb.toString());
				player.setBackStr("[" + sb.toString() + "]");
				winV.addElement(player);
			}
			canvasEvent.doEvent(type, winV);
		} else {
			canvasEvent.doEvent(type, null);
		}
	}

	private void parser_102020(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			Vector winV = new Vector(10, 4);
			for (int i = 0; i < ss.length; i++) {
				ListUnit listUnit = new ListUnit();
				StringBuffer sb = new StringBuffer();
				sb.append("第");
				sb.append(ss[i]);
				sb.append("届 华山论剑");
				listUnit.setListContent(sb.toString());
				// Each season number is kept as both the label text and the list id.
				listUnit.setId(Tools.getInt(ss[i]));
				winV.addElement(listUnit);
			}
			canvasEvent.doEvent(102020, winV);
		} else {
			canvasEvent.doEvent(102020, null);
		}
	}

	/*
	 * Parses server messages for team, sect, and activity events and passes the results on
	 * through the canvas event dispatcher.
	 */
	// 102026
	private void parser_102026(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{
			Vector winV = new Vector(10, 4);
			for (int i = 0; i < ss.length; i++)
			{
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setId(Tools.getInt(ss1[0]));
				player.setName(ss1[1]);
				player.setSex(Tools.getInt(ss1[2]));
				player.setRoleType(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));

				player.setRealHeadId(ss1[5]);

				winV.addElement(player);
			}

			canvasEvent.doEvent(102026, winV);
		}
		else
		{
			canvasEvent.doEvent(102026, null);
		}
	}

	// 2051错误提示
	private void parser_2051(String nr_str)
	{
		canvasEvent.doEvent(1000, nr_str);

		// Login history is cleared and an account change is flagged after the error text is shown.
		GameLogic.config.clearLoginHistroy();
		gameLogic.isChangeAccount = true;
	}

	// 10086短信相关
	private void parser_sms(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{
			canvasEvent.doEvent(10086, ss);
		}
	}

	// 6000创建队伍返回
	private void parser_6000(String nr_str)
	{
		GameLogic.isTeamLead = true;
		GameLogic.simpleChatAlert.init(1, false, false);

		Player player = new Player();
		player.setId(WorldStage.getMyId());
		player.setName(WorldStage.getMySprite().getName());
		player.setLevel(WorldStage.getMySprite().getLvl());
		player.setRealHeadId(WorldStage.getMySprite().getRealHeadId());
		player.setRoleType(WorldStage.getMySprite().getRoletype());
		player.setSex(WorldStage.getMySprite().getSex());
		player.setSingleSmallHeader(WorldStage.getMySprite().getSingleSmallHeader());

		player.setTitleName(WorldStage.getMySprite().getTitleName());
		// The leader adds itself as the first team member, keyed by its own id as a string, so
		// later member lookups by id string find it.
		GameLogic.teamMemberList.add(String.valueOf(WorldStage.getMyId()),
				player);
		canvasEvent.doEvent(6000, null);
	}

	// 6001请求入队返回
	private void parser_6001(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{
			for (int i = 0; i < ss.length; i++)
			{
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = (Player) GameLogic.teamMemberList
						.get(ss1[0]);
				// Only other members get the 6001 detail; the local player's own entry and unknown
				// ids are skipped.
				if (player != null && player.getId() != WorldStage.getMyId())
				{
					player.addDesc("6001", ss1[1]);
				}
			}
		}
	}

	// 6002入队邀请返回
	private void parser_6002(String nr_str)
	{
		GameLogic.simpleChatAlert.init(1, false, false);
		gameLogic.showAlert(nr_str, 11);
	}

	// 6005队伍活动返回
	private void parser_6005(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{
			Player player = (Player) GameLogic.teamMemberList.get(ss[0]);
			if (player != null)
			{
				// The contribution value is stored under key "6012", the same key that the 6012
				// and 6015 parsers use for each member's detail, so it overwrites that value.
				player.addDesc(String.valueOf(6012), ss[1]);

				StringBuffer sb = new StringBuffer();
				sb.append("[");
				sb.append(ss[2]);
				sb.append("]");
				sb.append("[c=ffff00]");
				sb.append(player.getName());
				sb.append("[/c]");
				sb.append(" 贡献");
				sb.append(ss[3]);
				sb.append("点");

				// Newest entry goes first; after the insert the list is trimmed to at most 10
				// entries by removing the oldest one at the end.
				GameLogic.teamHistroy.insertElementAt(sb.toString(), 0);
				if (GameLogic.teamHistroy.size() > 10)
				{
					GameLogic.teamHistroy.removeElementAt(GameLogic.teamHistroy.size() - 1);
				}

				canvasEvent.doEvent(6005, null);
			}
		}
	}

	// 6006踢人:被T人
	private void parser_6006(String nr_str)
	{
		int id = Tools.getInt(nr_str);
		if (id == WorldStage.getMyId())
		{
			gameLogic.showAlert("您已经被移出队伍", 11);
			// 清空队伍信息
			GameLogic.simpleChatAlert.init(0, false, false);
			// Team state is rebuilt from fresh containers instead of being cleared in place, so
			// any holder of the old vector or HashList keeps the stale data.
			GameLogic.teamHistroy = new Vector(4, 4);
			// Capacity 5 with growth 4 matches the other places where teamMemberList is reset; a
			// team larger than five still fits because the list grows.
			GameLogic.teamMemberList = new HashList(5, 4);
			// Index 4 of worldChat holds the team chat channel, which is reset together with the
			// member list.
			GameLogic.worldChat[4] = new Vector(4, 4);

			canvasEvent.doEvent(6006, "0");
		}
		else
		{
			Player player = (Player) GameLogic.teamMemberList.get(String.valueOf(id));
			if (player != null)
			{
				gameLogic.showAlert(player.getName() + "已被移出队伍", 11);
			}
			// Removal runs even when the id is not in the list, so an unknown id still fires event
			// 6006 with "1".
			GameLogic.teamMemberList.removeByKey(String.valueOf(id));
			canvasEvent.doEvent(6006, "1");
		}
	}

	// 6007离开队伍返回
	private void parser_6007(String nr_str)
	{
		int id = Tools.getInt(nr_str);
		if (id == WorldStage.getMyId())
		{
			gameLogic.showAlert("您已离开队伍", 11);
			// 清空队伍信息
			GameLogic.simpleChatAlert.init(0, false, false);
			GameLogic.teamHistroy = new Vector(4, 4);
			GameLogic.teamMemberList = new HashList(5, 4);
			GameLogic.worldChat[4] = new Vector(4, 4);

			canvasEvent.doEvent(6007, "0");
		}
		else
		{
			Player player = (Player) GameLogic.teamMemberList.get(String.valueOf(id));
			if (player != null)
			{
				gameLogic.showAlert(player.getName() + "离开队伍", 11);
			}
			// Removal runs even when the id is not in the list, so an unknown id still fires event
			// 6007 with "1".
			GameLogic.teamMemberList.removeByKey(String.valueOf(id));

			canvasEvent.doEvent(6007, "1");
		}
	}

	// 6008转让队长、T人成功
	private void parser_6008(String nr_str)
	{
		// Only non-leaders see the server text; the leader flag is cleared afterwards, so this
		// check must run before the reset.
		if (!GameLogic.isTeamLead)
		{
			gameLogic.showAlert(nr_str, 11);
		}
		GameLogic.isTeamLead = false;

		// 清空队伍信息
		GameLogic.simpleChatAlert.init(0, false, false);
		GameLogic.teamHistroy = new Vector(4, 4);
		GameLogic.teamMemberList = new HashList(5, 4);
		GameLogic.worldChat[4] = new Vector(4, 4);
		canvasEvent.doEvent(6008, null);
	}

	// 6010队伍广播
	private void parser_6010(String nr_str)
	{
		// 简单提示
		GameLogic.simpleChatAlert.init(1, false, false);
		gameLogic.showAlert(nr_str, 11);
	}

	// 6012打开队伍信息
	private void parser_6012(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{
			HashList playerV = new HashList(ss.length);
			for (int i = 0; i < ss.length; i++)
			{
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setId(Tools.getInt(ss1[0]));
				player.setName(ss1[1]);
				player.setRoleType(Tools.getInt(ss1[2]));
				player.setLevel(Tools.getInt(ss1[3]));
				player.setSex(Tools.getInt(ss1[4]));

				player.setRealHeadId(ss1[5]);
				player.addDesc(String.valueOf(6012), ss1[6]);
				playerV.add(String.valueOf(player.getId()), player);
			}
			canvasEvent.doEvent(6012, playerV);
		}
		else
		{
			canvasEvent.doEvent(6012, null);
		}
	}

	// 6013组队列表
	private void parser_6013(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{
			Vector listVector = new Vector(ss.length);
			for (int i = 0; i < ss.length; i++)
			{
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				ListUnit listUnit = new ListUnit();
				listUnit.setKey(ss1[2]);
				StringBuffer sb = new StringBuffer();
				sb.append("[c=ffff00]");
				sb.append(ss1[0]);
				sb.append("[/c]");

				sb.append("[l]");
				// Rows with more than five fields get an extra prefix field and trailing comma
				// around the leader field; shorter rows show the leader field alone.
				if (ss1.length > 5)
				{
					sb.append(ss1[5]);
					sb.append(",");
				}
				sb.append(ss1[1]);
				if (ss1.length > 5)
				{
					sb.append(",");
				} 
				sb.append("[/l] 的队伍[c=d5d5d5]");
				sb.append("(");
				sb.append(ss1[3]);
				sb.append("/");
				sb.append(ss1[4]);
				sb.append(")");
				sb.append("[/c]");
				listUnit.setListContent(sb.toString());
				listVector.addElement(listUnit);
			}

			canvasEvent.doEvent(6013, listVector);
		}
		else
		{
			canvasEvent.doEvent(6013, null);
		}
	}

	// 6015 队员列表更新
	private void parser_6015(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{
			// The member list is replaced only when the message has entries; an empty message
			// keeps the old list, but event 6015 is still fired.
			GameLogic.teamMemberList = new HashList(5, 4);

			for (int i = 0; i < ss.length; i++)
			{
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setId(Tools.getInt(ss1[0]));
				player.setName(ss1[1]);
				player.setRoleType(Tools.getInt(ss1[2]));
				player.setLevel(Tools.getInt(ss1[3]));
				player.setSex(Tools.getInt(ss1[4]));

				player.setRealHeadId(ss1[5]);
				player.addDesc(String.valueOf(6012), ss1[6]);
				GameLogic.teamMemberList.add(String.valueOf(player.getId()), player);
			}
		}
		canvasEvent.doEvent(6015, null);
	}

	// 进入怪物岛
	private void parser_6050(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{

			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(37));
			if (activityInfo == null)
			{
				activityInfo = new ActivityInfo();
				activityInfo.setCurrentActivityType(37);
			}

			activityInfo.setActivityMapId(Tools.getInt(ss[0]));
			// 活动信息有效时间为15秒
			activityInfo.setActivityMessageId(System.currentTimeMillis() + ClockItem.checkTime + 15000L);

			GameLogic.currentHuoDong.add(String.valueOf(37), activityInfo);

			// 初始化地图
			WorldStage.initHdmP1();

			int n = Tools.getInt(ss[1]);
			// When the second field is 0, the third field is shown as a plain alert; otherwise the
			// fourth field is passed with event 6050.
			if (n == 0)
			{
				// 最后一层
				canvasEvent.doEvent(1000, ss[2]);
			}
			else
			{
				canvasEvent.doEvent(6050, ss[3]);
			}
		}
	}

	// 进入军团战
	private void parser_6051(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{
			Vector sectV = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++)
			{
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Sect sect = new Sect();
				sect.setId(Tools.getInt(ss1[0]));
				sect.setName(ss1[1]);
				sect.addDesc(String.valueOf(6051), ss1[2]);

				StringBuffer pS = new StringBuffer();
				if (GameLogic.mySect != null && sect.getId() == GameLogic.mySect.getId())
				{
					pS.append("[c=ffff00]");
				}
				else
				{
					pS.append("[c=00ff00]");
				}
				pS.append(sect.getName());
				pS.append("[/c]");
				pS.append(" ");
				pS.append(ss1[2]);
				pS.append("胜");

				sect.setSectStr(pS.toString());

				sectV.addElement(sect);
			}

			canvasEvent.doEvent(6051, sectV);
		}
		else
		{
			canvasEvent.doEvent(6051, null);
		}
	}

	// 军团战对阵列表
	private void parser_6052(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{
			Vector winV = new Vector(10, 4);
			for (int i = 0; i < ss.length; i++)
			{
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setId(Tools.getInt(ss1[0]));
				player.setName(ss1[1]);
				player.setSex(Tools.getInt(ss1[2]));
				player.setRoleType(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));

				player.setRealHeadId(ss1[5]);
				player.addDesc("6052", ss1[6]);
				player.setBackStr("[c=ffff00](" + ss1[6] + "胜)[/c]");

				winV.addElement(player);
			}

			canvasEvent.doEvent(6052, winV);
		}
		else
		{
			canvasEvent.doEvent(6052, null);
		}
	}

	// 6055军团战势力信息;
	private void parser_6055(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{
			Vector sectV = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++)
			{
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Sect sect = new Sect();
				sect.setId(Tools.getInt(ss1[0]));
				sect.setName(ss1[1]);
				StringBuffer pS = new StringBuffer();
				if (GameLogic.mySect != null && sect.getId() == GameLogic.mySect.getId())
				{
					pS.append("[c=ffff00]");
				}
				else
				{
					pS.append("[c=00ff00]");
				}
				pS.append(sect.getName());
				pS.append("[/c]");

				sect.setSectStr(pS.toString());

				sectV.addElement(sect);
			}

			canvasEvent.doEvent(6055, sectV);
		}
		else
		{
			canvasEvent.doEvent(6055, null);
		}
	}

	// 6056排行榜
	private void parser_6056(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{
			Paragraph[] hdmParagraph = new Paragraph[ss.length];
			
			for (int i = 0; i < ss.length; i++)
			{
				String[] ss1 = StringUtils.split(ss[i], "`B2@");

				StringBuffer sb = new StringBuffer();
				// Ranks start at 1 and follow the order of the entries in the message.
				sb.append("第" + (i + 1) + "名 ");
				sb.append("[c=ffff00]");
				sb.append(ss1[1]);
				sb.append("[/c]");
				sb.append(" (");
				sb.append(ss1[2]);
				sb.append("胜)");

				// The paragraph width is the stage width minus a 10-pixel margin.
				hdmParagraph[i] = new Paragraph(Stage.getWidth() - 10, sb.toString(), 1, false);

			}

			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(37));
			if (activityInfo == null)
			{
				activityInfo = new ActivityInfo();
				activityInfo.setCurrentActivityType(37);
			}

			activityInfo.setHdmParagraphG(hdmParagraph);
			GameLogic.currentHuoDong.add(String.valueOf(37), activityInfo);
		}
	}

	// 6057个人排名
	private void parser_6057(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("[c=ffff00]我的战绩:[/c]");
			sb.append(" " + ss[0] + "胜");
			sb.append(" " + ss[1] + "败");

			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(37));
			if (activityInfo == null)
			{
				activityInfo = new ActivityInfo();
				activityInfo.setCurrentActivityType(37);
			}
			activityInfo.setHdmSingleParagraph(new Paragraph(Stage.getWidth() - 10, sb.toString(), 1, false));
			GameLogic.currentHuoDong.add(String.valueOf(37), activityInfo);
		}
	}

	// 6060进入江湖战
	private void parser_6060(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{

			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(38));
			if (activityInfo == null)
			{
				activityInfo = new ActivityInfo();
				activityInfo.setCurrentActivityType(38);
			}

			activityInfo.setActivityMapId(Tools.getInt(ss[0]));
			// 活动信息有效时间为15秒
			activityInfo.setActivityMessageId(System.currentTimeMillis() + ClockItem.checkTime + 15000L);

			int n = Tools.getInt(ss[1]);
			// A nonzero second field carries placement data in fields 4 to 9; when it is 0, only
			// the third field is read and shown as an alert.
			if (n != 0)
			{
				// 非最后一层
				canvasEvent.doEvent(6060, ss[3]);

				// 处理阵位信息，阵位为-1的一方排在前面
				int[] jtdata1 = new int[3];
				int[] jtdata2 = new int[3];
				int[][] jtdata = new int[2][];
				jtdata1[0] = Tools.getInt(ss[4]);
				// The second field of each side arrives one-based and is stored zero-based, so a
				// value of 1 becomes 0.
				jtdata1[1] = Tools.getInt(ss[5]) - 1;
				jtdata1[2] = Tools.getInt(ss[6]);

				jtdata2[0] = Tools.getInt(ss[7]);
				// Same shift as above: a value of 1 becomes 0.
				jtdata2[1] = Tools.getInt(ss[8]) - 1;
				jtdata2[2] = Tools.getInt(ss[9]);

				if (jtdata1[2] == -1)
				{
					jtdata[0] = jtdata1;
					jtdata[1] = jtdata2;
				}
				else
				{
					jtdata[0] = jtdata2;
					jtdata[1] = jtdata1;
				}

				// 初始化阵位，并记录和设置到本人
				for (int i = 0; i < jtdata.length; i++)
				{

					// GameLogic.mySect is dereferenced here without a null check, unlike parsers
					// 6051 and 6055, so this branch assumes the player belongs to a sect.
					if (jtdata[i][0] == GameLogic.mySect.getId())
					{
						GameLogic.mySect.setJtzPlace(jtdata[i][2]);
						WorldStage.getMySprite().setJtzAtPlace(jtdata[i][2]);
					}
				}

				activityInfo.setJtInfo(jtdata);
			}
			else
			{
				canvasEvent.doEvent(1000, ss[2]);
				// 最后一层
			}

			GameLogic.currentHuoDong.add(String.valueOf(38), activityInfo);
		}
	}

	// 6065设置警通战成功
	private void parser_6065(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{
			int placeType = Tools.getInt(ss[0]);
			switch (placeType)
			{
			case 1:
				// 复活设置中间区域
				WorldStage.getMySprite().setJtzAtPlace(0);
				break;
			case 2:
				// 复活设置在左，自己的势力
				WorldStage.getMySprite().setJtzAtPlace(GameLogic.mySect.getJtzPlace());
				break;
			case 3:
				// 复活设置在右，敌对的势力，如果是自己的势力，就设置在左
				WorldStage.getMySprite().setJtzAtPlace(-GameLogic.mySect.getJtzPlace());
				break;
			}
			WorldStage.getMySprite().resetPosition(Tools.getInt(ss[1]), Tools.getInt(ss[2]));
		}

		canvasEvent.doEvent(6065, null);
	}

	// 6066江湖战技士统计
	private void parser_6066(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		// This is the only parser that checks the split result for null.
		if (ss != null && ss.length > 0)
		{
			Vector playerV = new Vector(4, 4);
			for (int i = 0; i < ss.length; i++)
			{
				String[] ss1 = StringUtils.split(ss[i], "`B2@");

				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setSex(Tools.getInt(ss1[2]));
				player.setRoleType(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				player.setRealHeadId(ss1[5]);

				int fightState = Tools.getInt(ss1[6]);
				if (fightState == 1)
				{
					// When both flags are set, the junior flag's marker overwrites the fight
					// marker; a juntuan state of 0 or less always blanks the front marker, even
					// when fightState is 1.
					player.setFrontStr("[m]att[/m]");
					player.addDesc("6066_f", "att");
				}

				int juntuanState = Tools.getInt(ss1[7]);
				if (juntuanState > 0)
				{
					player.setFrontStr("[m]jt_att[/m]");
					player.addDesc("6066_f", "jt_att");
				}
				else
				{
					player.setFrontStr("  ");
				}
				player.addDesc("6066", ss1[8]);
				player.setBackStr("[c=33ffff]" + ss1[8] + "[/c]");

				playerV.addElement(player);
			}

			canvasEvent.doEvent(6066, playerV);
		}
		else
		{
			canvasEvent.doEvent(6066, null);
		}

	}

	// 江湖战对阵表
	private void parser_6067(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("第");
			sb.append(ss[0]);
			sb.append("轮");
			sb.append(StringUtils.strret);
			// Entry 0 is the round number, so the matchups start at index 1 and use fields 1 and 3
			// of each entry.
			for (int i = 1; i < ss.length; i++)
			{
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				sb.append(" [c=ffff00]" + ss1[1] + "[/c]");
				sb.append(" VS ");
				sb.append("[c=ffff00]" + ss1[3] + "[/c]");
				sb.append(StringUtils.strret);
			}
			canvasEvent.doEvent(1000, sb.toString());
		}
		else
		{
			canvasEvent.doEvent(1000, "无当前对阵表");
		}
	}

	// 6070江湖战决赛通知
	private void parser_6070(String nr_str)
	{
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0)
		{
			long stime = Tools.getLong(ss[0]);
			long etime = Tools.getLong(ss[1]);

			int type = Tools.getInt(ss[2]);

			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(38));
			if (activityInfo == null)
			{
				activityInfo = new ActivityInfo();
				activityInfo.setCurrentActivityType(38);
			}

			// The countdown length is end minus start, for example 1000000 - 940000 = 60000 ms,
			// which shows as 01:00.
			activityInfo.setShowTime(etime - stime);
			// The end time is stored as the message id, so it serves as the expiry for this
			// activity entry.
			activityInfo.setActivityMessageId(etime);
			GameLogic.currentHuoDong.add(String.valueOf(38), activityInfo);

			// 设置活动状态并在屏幕中央显示倒计时提示
			if (type == 0)
			{
				activityInfo.setState(1);
				WorldStage.addShowAlertAtCenterOfScreen("离军团战决赛打响"
						+ StringUtils.strret + "还有"
						+ StringUtils.formatDateTime(activityInfo.getShowTime(),
								"mm:ss"));
			}
			else if (type == 1)
			{
				activityInfo.setState(2);
				WorldStage.addShowAlertAtCenterOfScreen(StringUtils.formatDateTime(activityInfo.getShowTime(), "mm:ss") + "后战斗结束！" + StringUtils.strret + "冲啊！");
			}
		}
	}

	private void parser_6072(String nr_str) {
		// 城门被攻破
		if(WorldStage.map.getId() == 38) {
			// 城门被攻破的公会的id
			int sectId = Tools.getInt(nr_str);
			// The lookup key is built from the raw message text, while sectId is the parsed
			// number. The message is expected to be just the sect id.
			AliveBuildingSprite aliveBuidlingSprite = (AliveBuildingSprite) WorldStage.juntuanSpriteList.get(nr_str + "_m");
			if(aliveBuidlingSprite != null) {
				// 把城门的血设置为0
				aliveBuidlingSprite.setHP(0);
				// Same re-initialisation as a zero-HP gate in the 6075 update, so both paths leave
				// the gate looking the same.
				aliveBuidlingSprite.initDefault(3, aliveBuidlingSprite.getLevel() + 10);
			}
			// 提示我方城门已被攻破
			if(sectId == GameLogic.mySect.getId()) {
				WorldStage.addShowAlertAtCenterOfScreen("我方城门已被攻破！");
			} else {
				WorldStage.addShowAlertAtCenterOfScreen("对方城门已被攻破！");
			}
			gameLogic.hideAlert();
		}
	}
	
	private void parser_6073(String nr_str) {
		// 军旗被摧毁，宣布胜负
		if(WorldStage.map.getId() == 38) {
			// 军旗被摧毁的公会的id
			int sectId = Tools.getInt(nr_str);
			// 提示我方旗帜已被摧毁
			if(sectId == GameLogic.mySect.getId()) {
				WorldStage.addShowAlertAtCenterOfScreen("我方军旗已被摧毁！" + StringUtils.strret + " [c=ffff00]对方获胜！[/c]");
			} else {
				WorldStage.addShowAlertAtCenterOfScreen("对方军旗已被摧毁！" + StringUtils.strret + " [c=ffff00]我方获胜！[/c]");
			}
			gameLogic.hideAlert();
		}
	}
	
	/**
	 * Updates hit points for both sides' buildings. Each entry holds a sect id, the gate HP and
	 * the flag HP, separated by `B2@. The gate sprite is keyed "<id>_m" and the flag sprite
	 * "<id>_q". Sprites not on the current map are skipped. Listeners are notified even when no
	 * entry matched.
	 */
	private void parser_6075(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss.length > 0) {
			for(int i = 0;i < ss.length;i ++) {
				String[] ss_1 = StringUtils.split(ss[i], "`B2@");
				AliveBuildingSprite aliveBuidlingSprite = (AliveBuildingSprite) WorldStage.juntuanSpriteList.get(ss_1[0] + "_m");
				if(aliveBuidlingSprite != null) {
					int hp = Tools.getInt(ss_1[1]);
					aliveBuidlingSprite.setHP(hp);
					// 血为0时重新初始化显示
					if(hp == 0) {
						aliveBuidlingSprite.initDefault(3, aliveBuidlingSprite.getLevel() + 10);
					}
				}
				AliveBuildingSprite aliveBuidlingSprite1 = (AliveBuildingSprite) WorldStage.juntuanSpriteList.get(ss_1[0] + "_q");
				if(aliveBuidlingSprite1 != null) {
					aliveBuidlingSprite1.setHP(Tools.getInt(ss_1[2]));
				}
			}
		}
		canvasEvent.doEvent(6075, null);
	}
	
	/**
	 * Builds the scoreboard line for activity 38. The fields in order are: side-one id, name, head
	 * count, wins, state; then the same five fields for side two. The player's own sect is wrapped
	 * in yellow colour tags. State 1 or 2 appends an icon; any other state appends nothing.
	 */
	private void parser_6076(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss.length > 0) {
			StringBuffer sb = new StringBuffer();
			// 第一方，自己的公会用黄色显示
			int id1 = Tools.getInt(ss[0]);
			if(id1 == GameLogic.mySect.getId()) {
				sb.append("[c=ffff00]");
			}
			sb.append(ss[1]);
			sb.append("(");
			sb.append(ss[2]);
			sb.append("人");
			sb.append(ss[3]);
			sb.append("胜");
			sb.append(")");
			if(id1 == GameLogic.mySect.getId()) {
				sb.append("[/c]");
			}
			
			int state = Tools.getInt(ss[4]);
			if(state == 1) {
				sb.append("[i=3]");
				sb.append("r/jt_c.hf");
				sb.append("[/i]");
			} else if(state == 2) {
				sb.append("[i=3]");
				sb.append("r/jt_q.hf");
				sb.append("[/i]");
			}
			
			sb.append(" VS ");
			
			// 第二方，自己的公会用黄色显示
			int id2 = Tools.getInt(ss[5]);
			if(id2 == GameLogic.mySect.getId()) {
				sb.append("[c=ffff00]");
			}
			sb.append(ss[6]);
			sb.append("(");
			sb.append(ss[7]);
			sb.append("人");
			sb.append(ss[8]);
			sb.append("胜");
			sb.append(")");
			if(id2 == GameLogic.mySect.getId()) {
				sb.append("[/c]");
			}
			
			state = Tools.getInt(ss[9]);
			if(state == 1) {
				sb.append("[i=3]");
				sb.append("r/jt_c.hf");
				sb.append("[/i]");
			} else if(state == 2) {
				sb.append("[i=3]");
				sb.append("r/jt_q.hf");
				sb.append("[/i]");
			}
			
			Paragraph[] hdmParagraph = {new Paragraph(Stage.getWidth()-10, sb.toString(), 1, false)};
			hdmParagraph[0].setMoreHeight(false);
			// 活动信息列表中添加该活动
			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(38));
			// Creates the activity entry on first use, then stores it back under the same key, so
			// later messages update one shared entry.
			if(activityInfo == null) {
				activityInfo = new ActivityInfo();
				// 新增活动
				activityInfo.setCurrentActivityType(38);
			}
			activityInfo.setHdmParagraphG(hdmParagraph);
			GameLogic.currentHuoDong.add(String.valueOf(38), activityInfo);
		}
	}
	
	/**
	 * Records the player's own wins and losses for activity 38.
	 */
	private void parser_6077(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss.length > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("[c=ffff00]我的战绩:[/c]");
			sb.append(" " + ss[0] + "胜");
			sb.append(" " + ss[1] + "败");
			
			// 活动信息列表中添加该活动
			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(38));
			if(activityInfo == null) {
				activityInfo = new ActivityInfo();
				// 新增活动
				activityInfo.setCurrentActivityType(38);
			}
			// 显示活动开战或结束信息（开始倒数，等待开战中；结束倒数，等待结束中）
			if(activityInfo.getActivityMessageId() != 0) {
				sb.append(" [t]");
				sb.append(activityInfo.getActivityMessageId());
				if(activityInfo.getState() == 1) {
					sb.append(",开始倒数,等待开战中,[/t]");
				} else if(activityInfo.getState() == 2) {
					sb.append(",结束倒数,等待结束中,[/t]");
				}
			}
			activityInfo.setHdmSingleParagraph(new Paragraph(Stage.getWidth()-10, sb.toString(), 1, false));
			GameLogic.currentHuoDong.add(String.valueOf(38), activityInfo);
		}
	}
	
	/**
	 * Moves the player to tile coordinates (x, y). The map view is centred in pixels, so with zoom
	 * 2 a move to (10, 5) sets the map position to (20, 10).
	 */
	private void parser_6078(String nr_str) {
		// 主角传送到具体坐标
		String[] ss = StringUtils.split(nr_str, "`B1!");
		RoleSprite mySprite = WorldStage.getMySprite();
		mySprite.resetPosition(Tools.getInt(ss[0]), Tools.getInt(ss[1]));
		mySprite.setJtzAtPlace(GameLogic.mySect.getJtzPlace());
		WorldStage.setMapPosition(Tools.getInt(ss[0]) * MyLayer.getZoom(), Tools.getInt(ss[1]) * MyLayer.getZoom());
	}
	
	private void parser_6079(String nr_str) {
		WorldStage.addShowAlertAtCenterOfScreen(nr_str);
	}
	
	/**
	 * Sect ranking. Each entry holds rank, sect id and name. The rank is also kept in the sect's
	 * description under "6080", and the player's own sect is shown yellow instead of green. An
	 * empty message notifies listeners with null.
	 */
	private void parser_6080(String nr_str) {
		// 公会排名
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			Vector sectV = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i ++) {
				String[] ss_1 = StringUtils.split(ss[i], "`B2@");
				Sect sect = new Sect();
				sect.setId(Tools.getInt(ss_1[1]));
				sect.setName(ss_1[2]);
				sect.addDesc(String.valueOf(6080), ss_1[0]);
				// 构建公会显示信息
				StringBuffer pS = new StringBuffer();
				pS.append("[c=ffff00]");
				pS.append("第" + ss_1[0] + "名");
				pS.append("[/c] ");
				// mySect is checked for null here, so a player with no sect can still view the
				// ranking.
				if(GameLogic.mySect != null && sect.getId() == GameLogic.mySect.getId()) {
					pS.append("[c=ffff00]");
				} else {
					pS.append("[c=00ff00]");
				}
				pS.append(sect.getName());
				pS.append("[/c]");				
				sect.setSectStr(pS.toString());
				// 添加公会到列表中
				sectV.addElement(sect);
			}
			// 显示公会排行榜
			canvasEvent.doEvent(6080, sectV);
		} else {
			canvasEvent.doEvent(6080, null);
		}
	}
	
	/**
	 * 带战功的玩家列表
	 */
	private void parser_6081(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			Vector playerV = new Vector(4, 4);
			for (int i = 0; i < ss.length; i ++) {
				String[] ss_1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss_1[0]);
	            Player player = new Player();
	            player.setId(id);
	            player.setName(ss_1[1]);
	            player.setSex(Tools.getInt(ss_1[2]));
	            player.setRoleType(Tools.getInt(ss_1[3]));
	            player.setLevel(Tools.getInt(ss_1[4]));
	            player.setRealHeadId(ss_1[5]);
	            // 记录战功
	    		player.addDesc("6081", ss_1[6]);
	    		player.setBackStr("[c=ffff00](战功" + ss_1[6] + ")[/c]");
	    		playerV.addElement(player);
			}
			canvasEvent.doEvent(6081, playerV);
		} else {
			canvasEvent.doEvent(6081, null);
		}
	}
	
	/**
	 * 玩家列表
	 */
	private void parser_6092(int type, String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i ++) {
				String[] ss_1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss_1[0]);
	            Player player = new Player();
	            player.setId(id);
	            player.setName(ss_1[1]);
	            player.setLevel(Tools.getInt(ss_1[2]));
	            player.setSex(Tools.getInt(ss_1[3]));
	            player.setRoleType(Tools.getInt(ss_1[4]));
	            player.setRealHeadId(ss_1[5]);
	    		listVector.addElement(player);
			}
			canvasEvent.doEvent(type, listVector);
		} else {
			canvasEvent.doEvent(type, null);
		}
	}
	
	/**
	 * 为配偶添加姓名与id
	 */
	private void parser_6095(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length == 2) {
			int id = Tools.getInt(ss[0]);
			String name = ss[1];
			WorldStage.getMySprite().setSpouseId(id);
			WorldStage.getMySprite().setSpouseName(name);
		} else {
			WorldStage.getMySprite().setSpouseId(0);
			WorldStage.getMySprite().setSpouseName("");
		}
	}
	
	/**
	 * 在两名玩家的位置播放烟花
	 */
	private void parser_6100(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length == 2) {
			for (int i = 0; i < ss.length; i ++) {
				int uid = Tools.getInt(ss[i]);
				RoleSprite roleSprite = (RoleSprite) WorldStage.areaPlayerSprites.get(String.valueOf(uid));
				if (roleSprite != null) {
					GameLogic.yanHuaSprite = new ShowSprite(0, 0);
					GameLogic.yanHuaSprite.setPosition(roleSprite.getX(), roleSprite.getY());
					GameLogic.yanHuaSprite.initDefault("m/yh", "m/yh", true);
					GameLogic.yanHuaSprite.setVisible(true);
				}
			}
		}
	}
	
	/**
	 * 带友好度的玩家列表
	 */
	private void parser_6090_6125(int type, String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i ++) {
				String[] ss_1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss_1[0]);
	            Player player = new Player();
	            player.setId(id);
	            player.setName(ss_1[1]);
	            player.setFriendlyPoint(Tools.getInt(ss_1[2]));
	            player.setLevel(Tools.getInt(ss_1[3]));
	            player.setSex(Tools.getInt(ss_1[4]));
	            player.setRoleType(Tools.getInt(ss_1[5]));
	            player.setRealHeadId(ss_1[6]);
	    		player.setBackStr("友好度" + player.getFriendlyPoint());
	    		listVector.addElement(player);
			}
			canvasEvent.doEvent(type, listVector);
		} else {
			canvasEvent.doEvent(type, null);
		}
	}
	
	/**
	 * 席位列表，至少显示5个席位，空席位的id为0
	 */
	private void parser_6120(int type, String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			// 席位上的玩家
			String[] ss_1 = StringUtils.split(ss[3], "`B2@");
			Vector listVector = new Vector(ss_1.length, 4);
			for (int i = 0; i < Math.max(ss_1.length, 5); i ++) {
				Player player = new Player();
				if (i < ss_1.length) {
					String[] ss_2 = StringUtils.split(ss_1[i], "`B3#");
					int id = Tools.getInt(ss_2[0]);
		            player.setId(id);
		            player.setName(ss_2[1]);
		            player.setSex(Tools.getInt(ss_2[2]));
		            player.setLevel(Tools.getInt(ss_2[3]));
		            player.setRoleType(Tools.getInt(ss_2[4]));
		            player.setRealHeadId(ss_2[5]);
		    		StringBuffer sb = new StringBuffer();
		    		// The seat label comes from GameLogic.chineseNum by position, so that table
		    		// needs at least as many entries as there are occupied seats.
		    		sb.append("  席位" + GameLogic.chineseNum[i] + "：");
		    		player.setFrontStr(sb.toString());
				} else {
					player.setId(0);
				}
	    		listVector.addElement(player);
			}
			canvasEvent.doEvent(type, listVector);
		} else {
			canvasEvent.doEvent(type, null);
		}
	}
	
	private void parser_6130(String nr_str) {
    	canvasEvent.doEvent(6130, nr_str);
	}
	
	/**
	 * 玩家列表，附带mateid
	 */
	private void parser_6127(int type, String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i ++) {
				String[] ss_1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss_1[1]);
	            Player player = new Player();
	            player.setId(id);
	            player.addDesc("mateid", ss_1[0]);
	            player.setName(ss_1[2]);
	            player.setLevel(Tools.getInt(ss_1[3]));
	            player.setSex(Tools.getInt(ss_1[4]));
	            player.setRoleType(Tools.getInt(ss_1[5]));
	            player.setRealHeadId(ss_1[6]);
	    		listVector.addElement(player);
			}
			canvasEvent.doEvent(type, listVector);
		} else {
			canvasEvent.doEvent(type, null);
		}
	}
	
	/**
	 * Only states 2 and 3 carry a creator id, in the third field. Other states leave
	 * FunctionStage.mateCreater unchanged.
	 */
	private void parser_6160(String nr_str) {
		if (nr_str.length() > 0) {
			String[] ss = StringUtils.split(nr_str, "`B1!");
			if (ss.length > 0) {
				int state = Tools.getInt(ss[0]);
				// 状态为2或3时记录创建者
				if (state == 2 || state == 3) {
					FunctionStage.mateCreater = Tools.getInt(ss[2]);
				}
			}
		}
    }
	
	/**
	 * Entries 6 to 10 are stored in the description under keys prefixed "6161_". The level stored
	 * there also forms the front text, so a row reads like "<level>级 时被 <name> PK".
	 */
	private void parser_6161(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i ++) {
				String[] ss_1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss_1[0]);
	            Player player = new Player();
	            player.setId(id);
	            player.setName(ss_1[1]);
	            player.setSex(Tools.getInt(ss_1[2]));
	            player.setRoleType(Tools.getInt(ss_1[3]));
	            player.setLevel(Tools.getInt(ss_1[4]));
	            player.setRealHeadId(ss_1[5]);
	            // 我的等级
	            player.addDesc("6161_mylevel", ss_1[6]);
	            // 我的排名
	            player.addDesc("6161_place", ss_1[7]);
	            // 我的经验
	            player.addDesc("6161_exp", ss_1[8]);
	            // 我的财富
	            player.addDesc("6161_money", ss_1[9]);
	            player.addDesc("6161_time", ss_1[10]);
	            player.setFrontStr("[c=ffff00]" + ss_1[6] + "级[/c] 时被 ");
	            player.setBackStr(" PK");
	    		listVector.addElement(player);
			}
			canvasEvent.doEvent(6161, listVector);
		} else {
			canvasEvent.doEvent(6161, null);
		}
	}
	
	private void parser_6163(String nr_str) {
		canvasEvent.doEvent(6163, null);
	}
	
	/**
	 * 令牌id与对应的npc id
	 */
	private void parser_6162(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			FightLogic.lingPaiId = new int[ss.length];
			FightLogic.lingPai_NpcId = new int[ss.length];
			for (int i = 0; i < ss.length; i ++) {
				String[] ss_1 = StringUtils.split(ss[i], "`B2@");
				FightLogic.lingPaiId[i] = Tools.getInt(ss_1[0]);
				FightLogic.lingPai_NpcId[i] = Tools.getInt(ss_1[1]);
			}
		}
	}
	
	
	/**
	 * 赤壁大战开始通知
	 */
	private void parser_6170(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		int state = Tools.getInt(ss[0]);
		String s = ss[2];
		ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(25));
		if(activityInfo == null) {
			activityInfo = new ActivityInfo();
			// 新增活动
			activityInfo.setCurrentActivityType(25);
		}
		activityInfo.setState(state);
		activityInfo.setCbName(ss[2]);
		GameLogic.currentHuoDong.add(String.valueOf(25), activityInfo);
		StringBuffer sb = new StringBuffer();
		sb.append("[c=00ff00]赤壁大战已经打响！冲啊！攻打敌方军旗！[/c]");
		WorldStage.addShowAlertAtCenterOfScreen(sb.toString());
		
		canvasEvent.doEvent(6170, ss[3]);
	}
	
	private void parser_6171(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i ++) {
				String[] ss_1 = StringUtils.split(ss[i], "`B2@");
	            Player player = new Player();
	            player.setId(Tools.getInt(ss_1[0]));
	            player.setName(ss_1[1]);
	            player.setSex(Tools.getInt(ss_1[2]));
	            player.setRoleType(Tools.getInt(ss_1[3]));
	            player.setLevel(Tools.getInt(ss_1[4]));
	            player.setRealHeadId(ss_1[5]);
	            // An empty score field leaves the player without a description or back text.
	            if (!ss_1[6].equals("")) {
	            	 // 战胜可得的分数
		            player.addDesc("6171", ss_1[6]);
		            player.setBackStr("[c=ffff00](战胜可得" + ss_1[6] + "分)[/c]");
	            }
	            listVector.addElement(player);
			}
			canvasEvent.doEvent(6171, listVector);
		} else {
			canvasEvent.doEvent(6171, null);
		}
	}
	
	/**
	 * 赤壁大战双方胜场与我的战功
	 */
	private void parser_6175(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("[c=ffff00]曹军[/c][c=00ff00]");
			sb.append(ss[0]);
			sb.append("[/c][c=ffff00]胜[/c]");
			sb.append(" [c=ff0000]VS[/c] ");
			sb.append("[c=ffff00]孙刘联军[/c][c=00ff00]");
			sb.append(ss[1]);
			sb.append("[/c][c=ffff00]胜[/c]");
			Paragraph[] hdmParagraph = {new Paragraph(Stage.getWidth() - 10, sb.toString(), 1, false)};
			
			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(25));
			if(activityInfo == null) {
				activityInfo = new ActivityInfo();
				// 新增活动
				activityInfo.setCurrentActivityType(25);
			}
			activityInfo.setHdmParagraphG(hdmParagraph);
			// 根据state，判断我的阵营
			StringBuffer sb_1 = new StringBuffer();
			sb_1.append("我" + (activityInfo.getState() == 1 ? "([c=cccccc]曹[/c])" : "([c=cccccc]孙刘[/c])") + "的战功：[c=00ff00]");
			sb_1.append(ss[3]);
			sb_1.append("[/c] [c=ffff00]第" + ss[4] + "名[/c]");
			activityInfo.setHdmSingleParagraph(new Paragraph(Stage.getWidth() - 10, sb_1.toString(), 1, false));
			GameLogic.currentHuoDong.add(String.valueOf(25), activityInfo);
		}
	}

	/*
	 * Turns server response strings into list data or activity state and hands the results to
	 * canvasEvent. Records are separated by "`B1!" and the fields within a record by "`B2@". Fields
	 * are read by fixed position, so each record must carry every index a parser reads.
	 */
/**
	 * 6176命令：获取本阵营玩家战功列表
	 * 每条记录：玩家ID、名字、性别、类型、等级、头像、战功
	 */
	private void parser_6176(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			// The initial capacity equals the record count, so the vector only grows if more
			// elements are added later.
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setSex(Tools.getInt(ss1[2]));
				player.setRoleType(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				// The head ID is passed as the raw string, not converted with getInt.
				player.setRealHeadId(ss1[5]);
				player.addDesc("6176", ss1[6]);
				// The back string repeats the score stored in desc "6176", shown in yellow.
				player.setBackStr("[c=ffff00](战功"+ss1[6]+"分)[/c]");
				
				listVector.addElement(player);
			}
			// Passing null for an empty response lets the listener tell "no records" apart from a
			// list.
			canvasEvent.doEvent(6176, listVector);
		}else{
			canvasEvent.doEvent(6176, null);
		}
	}
	
	/**
	 * 6177命令：获取本阵营战斗记录
	 * 每条记录：胜利方ID、名字、头像参数(2-4)，失败方ID(6)、名字(7)、头像参数(8-10)
	 */
	private void parser_6177(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				StringBuffer sb = new StringBuffer();
				sb.append("[i=3]"+StringUtils.getPngName(Tools.getInt(ss1[2]), Tools.getInt(ss1[3]), Tools.getInt(ss1[4]))+"_h.hf[/i]");
				// The opening colour tag and the closing tag below use the same ID test, so the
				// markup stays balanced. Change both together or neither.
				if(Tools.getInt(ss1[0]) == WorldStage.getMyId()){
					sb.append("[c=ffff00]");
				}
				sb.append(ss1[1]);
				if(Tools.getInt(ss1[0]) == WorldStage.getMyId()){
					sb.append("[/c]");
				}
				// The link carries the second and third head parameters, the same values passed to
				// getPngName above.
				sb.append("[l]"+Tools.getInt(ss1[3])+","+Tools.getInt(ss1[4])+",[/l]");
				sb.append(" [i=3]r/vs.hf[/i] ");
				sb.append("[i=3]"+StringUtils.getPngName(Tools.getInt(ss1[8]), Tools.getInt(ss1[9]), Tools.getInt(ss1[10]))+"_h.hf[/i]");
				// The second participant is highlighted by the same paired test, using the ID at
				// index 6.
				if(Tools.getInt(ss1[6]) == WorldStage.getMyId()){
					sb.append("[c=ffff00]");
				}
				sb.append(ss1[7]);
				if(Tools.getInt(ss1[6]) == WorldStage.getMyId()){
					sb.append("[/c]");
				}
				sb.append("[l]"+Tools.getInt(ss1[9])+","+Tools.getInt(ss1[10])+",[/l]");
				listVector.addElement(sb.toString());
			}
			canvasEvent.doEvent(6177, listVector);
		}else{
			canvasEvent.doEvent(6177, null);
		}
	}
	
	/**
	 * 6178命令：获取本阵营玩家战斗记录
	 * 每条记录：玩家ID、名字、性别、类型、等级、头像、0=失败/1=成功、获得战功
	 */
	private void parser_6178(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setSex(Tools.getInt(ss1[2]));
				player.setRoleType(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				player.setRealHeadId(ss1[5]);
				
				// The raw result and score are kept as desc entries so later screens can read them
				// without parsing the display strings.
				player.addDesc("6178_1", ss1[6]);
				player.addDesc("6178_2", ss1[7]);
				int r = Tools.getInt(ss1[6]);
				// Only the value 1 counts as a win. Every other value, including a malformed field
				// that getInt parses, shows the loss prefix.
				if(r == 1){
					player.setFrontStr("[c=ff4800]战胜 [/c]");
				}else{
					player.setFrontStr("[c=d3d3d3]败给 [/c]");
				}
				player.setBackStr("[c=ffff00](战功"+ss1[7]+"分)[/c]");
				
				listVector.addElement(player);
			}
			canvasEvent.doEvent(6178, listVector);
		}else{
			canvasEvent.doEvent(6178, null);
		}
	}
	
	/**
	 * 获取本阵营传送点命令响应
	 * 响应内容：X坐标、Y坐标
	 */
	private void parser_6179(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		RoleSprite mySprite = WorldStage.getMySprite();
		// This handler expects at least two fields. Unlike the list parsers, it has no empty
		// check.
		mySprite.resetPosition(Tools.getInt(ss[0]), Tools.getInt(ss[1]));
		// The sprite gets the raw coordinates, but the map position is scaled by the layer zoom.
		// For example, x=12 at zoom 2 places the map at 24. Keep both calls in step.
		WorldStage.setMapPosition(Tools.getInt(ss[0])*MyLayer.getZoom(), Tools.getInt(ss[1])*MyLayer.getZoom());
	}
	
	/**
	 * 跨区征服战开始：记录状态和名称，并提示玩家
	 */
	private void parser_106170(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		int state = Tools.getInt(ss[0]);
		String s = ss[2];
		// The entry is created only when missing. Only the state and name are overwritten, and the
		// entry is re-added under key "75".
		ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(75));
		if(activityInfo == null){
			activityInfo = new ActivityInfo();
			activityInfo.setCurrentActivityType(75);
		}
		activityInfo.setState(state);
		activityInfo.setCbName(ss[2]);
		GameLogic.currentHuoDong.add(String.valueOf(75), activityInfo);
		StringBuffer sb = new StringBuffer();
		sb.append("[c=00ff00]跨区征服战已经打响！冲啊！攻打敌方军旗！[/c]");
		WorldStage.addShowAlertAtCenterOfScreen(sb.toString());
		// The listener receives the fourth field as a plain string, not a list.
		canvasEvent.doEvent(106170, ss[3]);
	}
	
	/**
	 * 跨区玩家列表
	 * 每条记录：区ID、区名、玩家ID、名字、性别、类型、等级、头像、战胜可得分数(可为空)
	 */
	private void parser_106171(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setAreaId(Tools.getInt(ss1[0]));
				player.setAreaName(ss1[1]);
				player.setId(Tools.getInt(ss1[2]));
				player.setName(ss1[3]);
				player.setSex(Tools.getInt(ss1[4]));
				player.setRoleType(Tools.getInt(ss1[5]));
				player.setLevel(Tools.getInt(ss1[6]));
				player.setRealHeadId(ss1[7]);
				// An empty score field means no score is shown. The desc entry and the back string
				// are both skipped, so readers of "106171" must allow it to be absent.
				if(!ss1[8].equals("")){
					player.addDesc("106171", ss1[8]);
					player.setBackStr("[c=ffff00](战胜可得"+ss1[8]+"分)[/c]");
				}
				
				listVector.addElement(player);
			}
			canvasEvent.doEvent(106171, listVector);
		}else{
			canvasEvent.doEvent(106171, null);
		}
	}
	
	/**
	 * 跨区征服战概况：双方胜场和我的战功、名次
	 */
	private void parser_106175(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			StringBuffer sb = new StringBuffer();
			sb.append("[c=ffff00]"+ss[0]+"[/c][c=00ff00]");
			sb.append(ss[1]);
			sb.append("[/c][c=ffff00]胜[/c]");
			sb.append(" [c=ff0000]VS[/c] ");
			sb.append("[c=ffff00]"+ss[2]+"[/c][c=00ff00]");
			sb.append(ss[3]);
			sb.append("[/c][c=ffff00]胜[/c]");
			// The paragraph width leaves a 10-pixel margin off the stage width.
			Paragraph[] hdmParagraph = {new Paragraph(Stage.getWidth() - 10, sb.toString(), 1, false)};
			// The existing entry for activity 75 is reused so fields set by other responses stay
			// intact. The add call below stores it back under the same key.
			ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(75));
			if(activityInfo == null){
				activityInfo = new ActivityInfo();
				activityInfo.setCurrentActivityType(75);
			}
			activityInfo.setHdmParagraphG(hdmParagraph);
			StringBuffer sb1 = new StringBuffer();
			// A state of exactly 1 picks the first camp label. Any other state, including an entry
			// newly created here with its default state, shows the second label.
			sb1.append("我"+(activityInfo.getState() == 1 ? "([c=cccccc]曹[/c])" : "([c=cccccc]孙刘[/c])")+"的战功：[c=00ff00]");
			sb1.append(ss[5]);
			sb1.append("[/c] [c=ffff00]第"+ss[6]+"名[/c]");
			activityInfo.setHdmSingleParagraph(new Paragraph(Stage.getWidth() - 10, sb1.toString(), 1, false));
			GameLogic.currentHuoDong.add(String.valueOf(75), activityInfo);
		}
	}
	
	/**
	 * 跨区战功列表
	 * 每条记录：区ID、区名、玩家ID、名字、性别、类型、等级、头像、战功
	 */
	private void parser_106176(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setAreaId(Tools.getInt(ss1[0]));
				player.setAreaName(ss1[1]);
				player.setId(Tools.getInt(ss1[2]));
				player.setName(ss1[3]);
				player.setSex(Tools.getInt(ss1[4]));
				player.setRoleType(Tools.getInt(ss1[5]));
				player.setLevel(Tools.getInt(ss1[6]));
				player.setRealHeadId(ss1[7]);
				player.addDesc("106176", ss1[8]);
				player.setBackStr("[c=ffff00](战功"+ss1[8]+"分)[/c]");
				
				listVector.addElement(player);
			}
			canvasEvent.doEvent(106176, listVector);
		}else{
			canvasEvent.doEvent(106176, null);
		}
	}
	
	/**
	 * 跨区战斗记录，名字前加所在区名的首字
	 */
	private void parser_106177(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				StringBuffer sb = new StringBuffer();
				sb.append("[i=3]"+StringUtils.getPngName(Tools.getInt(ss1[4]), Tools.getInt(ss1[5]), Tools.getInt(ss1[6]))+"_h.hf[/i]");
				if(Tools.getInt(ss1[2]) == WorldStage.getMyId()){
					sb.append("[c=ffff00]");
				}
				// Only the first character of the area name is shown, in angle brackets. The empty
				// check keeps substring(0, 1) from throwing on an empty name.
				if(!ss1[1].equals("")){
					sb.append("<");
					sb.append(ss1[1].substring(0, 1));
					sb.append(">");
				}
				sb.append(ss1[3]);
				if(Tools.getInt(ss1[2]) == WorldStage.getMyId()){
					sb.append("[/c]");
				}
				sb.append("[l]"+Tools.getInt(ss1[5])+","+Tools.getInt(ss1[6])+",[/l]");
				sb.append(" [i=3]r/vs.hf[/i] ");
				sb.append("[i=3]"+StringUtils.getPngName(Tools.getInt(ss1[12]), Tools.getInt(ss1[13]), Tools.getInt(ss1[14]))+"_h.hf[/i]");
				if(Tools.getInt(ss1[10]) == WorldStage.getMyId()){
					sb.append("[c=ffff00]");
				}
				sb.append(ss1[11]);
				if(Tools.getInt(ss1[10]) == WorldStage.getMyId()){
					sb.append("[/c]");
				}
				// Same area prefix for the second participant, but it is appended after the name
				// rather than before it.
				if(!ss1[9].equals("")){
					sb.append("<");
					sb.append(ss1[9].substring(0, 1));
					sb.append(">");
				}
				sb.append("[l]"+Tools.getInt(ss1[13])+","+Tools.getInt(ss1[14])+",[/l]");
				listVector.addElement(sb.toString());
			}
			canvasEvent.doEvent(106177, listVector);
		}else{
			canvasEvent.doEvent(106177, null);
		}
	}
	
	/**
	 * 跨区玩家战斗记录
	 * 每条记录：区ID、区名、玩家ID、名字、性别、类型、等级、头像、0=失败/1=成功、获得战功
	 */
	private void parser_106178(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.setAreaId(Tools.getInt(ss1[0]));
				player.setAreaName(ss1[1]);
				player.setId(Tools.getInt(ss1[2]));
				player.setName(ss1[3]);
				player.setSex(Tools.getInt(ss1[4]));
				player.setRoleType(Tools.getInt(ss1[5]));
				player.setLevel(Tools.getInt(ss1[6]));
				player.setRealHeadId(ss1[7]);
				player.addDesc("106178_1", ss1[8]);
				player.addDesc("106178_2", ss1[9]);
				int r = Tools.getInt(ss1[8]);
				// Same win rule as 6178, but the result sits at index 8 because the area ID and
				// area name come first.
				if(r == 1){
					player.setFrontStr("[c=ff4800]战胜 [/c]");
				}else{
					player.setFrontStr("[c=d3d3d3]败给 [/c]");
				}
				player.setBackStr("[c=ffff00](战功"+ss1[9]+"分)[/c]");
				
				listVector.addElement(player);
			}
			canvasEvent.doEvent(106178, listVector);
		}else{
			canvasEvent.doEvent(106178, null);
		}
	}
	
	/**
	 * 跨区传送点命令响应
	 * 响应内容：X坐标、Y坐标
	 */
	private void parser_106179(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		RoleSprite mySprite = WorldStage.getMySprite();
		mySprite.resetPosition(Tools.getInt(ss[0]), Tools.getInt(ss[1]));
		// Same scaling as the 6179 handler: the sprite gets raw values and the map gets values
		// multiplied by the zoom.
		WorldStage.setMapPosition(Tools.getInt(ss[0])*MyLayer.getZoom(), Tools.getInt(ss[1])*MyLayer.getZoom());
	}
	
	
	/**
	 * 活动或者活动结果
	 * @param nr_str
	 */
	private void parser_6200(String nr_str){
		ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(73));
		if(activityInfo == null){
			activityInfo = new ActivityInfo();
			activityInfo.setCurrentActivityType(73);
		}
		// The listener receives the unparsed response string.
		canvasEvent.doEvent(6200, nr_str);
	}
	
	
	/**
	 * 获取空岛伏猎信息
	 * 每条记录：玩家ID、性别、职业、等级、伏猎可得经验、0没有战斗/1战斗中
	 */
	private void parser_6201(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setSex(Tools.getInt(ss1[1]));
				player.setRoleType(Tools.getInt(ss1[2]));
				player.setLevel(Tools.getInt(ss1[3]));
				player.addDesc("6201", ss1[4]);
				player.addDesc("6201_fight", ss1[5]);
				// Any value other than "0" marks the player as in a fight and adds the attack
				// marker. A null value leaves no marker.
				if(ss1[5] != null && !ss1[5].equals("0")){
					player.setFrontStr("[m]att[/m]");
				}
				player.setBackStr("[c=ffff00](战胜可得[/c][c=00ff00]"+ss1[4]+"[/c][c=ffff00]经验)[/c]");
				
				listVector.addElement(player);
			}
			canvasEvent.doEvent(6201, listVector);
		}else{
			canvasEvent.doEvent(6201, null);
		}
	}
	
	
	/**
	 * 6203命令：获取空岛伏猎战斗记录
	 * 每条记录：一方ID、名字、头像参数(2-4)，另一方ID(6)、名字(7)、头像参数(8-10)
	 * 是我自己的名字显示为黄色
	 */
	private void parser_6203(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				StringBuffer sb = new StringBuffer();
				sb.append("[i=3]"+StringUtils.getPngName(Tools.getInt(ss1[2]), Tools.getInt(ss1[3]), Tools.getInt(ss1[4]))+"_h.hf[/i]");
				if(Tools.getInt(ss1[0]) == WorldStage.getMyId()){
					sb.append("[c=ffff00]");
				}
				sb.append(ss1[1]);
				if(Tools.getInt(ss1[0]) == WorldStage.getMyId()){
					sb.append("[/c]");
				}
				sb.append("[l]"+Tools.getInt(ss1[3])+","+Tools.getInt(ss1[4])+",[/l]");
				
				sb.append(" [i=3]r/vs.hf[/i] ");
				sb.append("[i=3]"+StringUtils.getPngName(Tools.getInt(ss1[8]), Tools.getInt(ss1[9]), Tools.getInt(ss1[10]))+"_h.hf[/i]");
				if(Tools.getInt(ss1[6]) == WorldStage.getMyId()){
					sb.append("[c=ffff00]");
				}
				sb.append(ss1[7]);
				if(Tools.getInt(ss1[6]) == WorldStage.getMyId()){
					sb.append("[/c]");
				}
				sb.append("[l]"+Tools.getInt(ss1[9])+","+Tools.getInt(ss1[10])+",[/l]");
				listVector.addElement(sb.toString());
			}
			canvasEvent.doEvent(6203, listVector);
		}else{
			canvasEvent.doEvent(6203, null);
		}
	}
	
	/**
	 * 空岛伏猎的战斗记录，胜方与败方分两行显示
	 * 每条记录：胜方ID、名字、头像参数(2-4)，败方ID(6)、名字(7)、头像参数(8-10)
	 */
	private void parser_6205(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				StringBuffer sb = new StringBuffer();
				
				sb.append(" [c=ff4800]胜方[/c] ");
				sb.append("[i=3]"+StringUtils.getPngName(Tools.getInt(ss1[2]), Tools.getInt(ss1[3]), Tools.getInt(ss1[4]))+"_h.hf[/i]");
				if(Tools.getInt(ss1[0]) == WorldStage.getMyId()){
					sb.append("[c=ffff00]");
				}
				sb.append(ss1[1]);
				if(Tools.getInt(ss1[0]) == WorldStage.getMyId()){
					sb.append("[/c]");
				}
				sb.append("[l]"+Tools.getInt(ss1[3])+","+Tools.getInt(ss1[4])+",[/l]");
				
				// The line break puts the loser on a second line, and the leading spaces indent it
				// under the winner.
				sb.append(StringUtils.strret);
				sb.append("     [c=d3d3d3]败方[/c] ");
				sb.append("[i=3]"+StringUtils.getPngName(Tools.getInt(ss1[8]), Tools.getInt(ss1[9]), Tools.getInt(ss1[10]))+"_h.hf[/i]");
				if(Tools.getInt(ss1[6]) == WorldStage.getMyId()){
					sb.append("[c=ffff00]");
				}
				sb.append(ss1[7]);
				if(Tools.getInt(ss1[6]) == WorldStage.getMyId()){
					sb.append("[/c]");
				}
				sb.append("[l]"+Tools.getInt(ss1[9])+","+Tools.getInt(ss1[10])+",[/l]");
				listVector.addElement(sb.toString());
			}
			canvasEvent.doEvent(6205, listVector);
		}else{
			canvasEvent.doEvent(6205, null);
		}
	}
	
	/**
	 * 空岛伏猎概述
	 * 响应内容：今日获胜场数、获得经验
	 */
	private void parser_6206(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			StringBuffer sb = new StringBuffer();
			ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(73));
			if(activityInfo == null){
				activityInfo = new ActivityInfo();
				activityInfo.setCurrentActivityType(73);
			}
			StringBuffer sb1 = new StringBuffer();
			sb1.append("今日获胜[c=ffff00]"+ss[0]+"[/c]场     获得[c=00ff00]"+ss[1]+"[/c]经验");
			// The summary replaces any earlier single paragraph for activity 73. The entry is then
			// stored back under key "73".
			activityInfo.setHdmSingleParagraph(new Paragraph(Stage.getWidth() - 10, sb1.toString(), 1, false));
			GameLogic.currentHuoDong.add(String.valueOf(73), activityInfo);
		}
	}
	
	
	/**
	 * 6501命令：获取列表
	 */
	private void parser_6501(String nr_str){
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if(ss != null && ss.length > 0){
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				ListUnit listUnit = new ListUnit();
				listUnit.setId(Tools.getInt(ss1[0]));
				StringBuffer sb = new StringBuffer();
				listUnit.setId(Tools.getInt(ss1[0]));
				// The type is read before any markup is built. Only type 2 appends the sort name
				// taken from index 8.
				int type = Tools.getInt(ss1[7]);
				// The sign value drives both the unit's sign and the number shown after the first
				// icon.
				listUnit.setSign(Tools.getInt(ss1[3]));
				sb.append("[i=3]r/z.hf[/i][n=9]"+ss1[3]+"[/n]");
				sb.append("[i=3]"+ss1[5]+".hf[/i]");
				// The name is yellow for this player and green for everyone else. Field 1 below
				// uses yellow versus white.
				if(listUnit.getId() == WorldStage.getMyId()){
					sb.append("[c=ffff00]"+ss1[2]+"[/c]");
				}else{
					sb.append("[c=00ff00]"+ss1[2]+"[/c]");
				}
				if(type == 2){
					int sort = Tools.getInt(ss1[8]);
					sb.append(StringUtils.getSortName(sort));
				}
				sb.append("[l]"+ss1[6]+"[/l]");
				if(listUnit.getId() == WorldStage.getMyId()){
					sb.append("[c=ffff00]"+ss1[1]+"[/c]");
				}else{
					sb.append("[c=ffffff]"+ss1[1]+"[/c]");
				}
				
				listUnit.setListContent(sb.toString());
				listVector.addElement(listUnit);
			}
			canvasEvent.doEvent(6501, listVector);
		}else{
			canvasEvent.doEvent(6501, null);
		}
	}
	
	/**
	 * 6502，直接转交响应内容
	 */
	private void parser_6502(String nr_str){
		// The response is passed through unparsed, so the listener must do its own splitting.
		canvasEvent.doEvent(6502, nr_str);
	}

	// Turns server response strings into lists, images and binary data, and passes
	// the results on to the canvas event handler.
	private void parser_6506(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");

		if (ss != null && ss.length > 0) {
			int[] is = new int[ss.length];
			for (int i = 0; i < ss.length; i++) {
				is[i] = Tools.getInt(ss[i]);
			}

			canvasEvent.doEvent(6506, is);
		} else {
			canvasEvent.doEvent(6506, null);

		}
	}

	private void parser_6508(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");

		if (ss != null && ss.length > 0) {
			int[] is = new int[ss.length];
			for (int i = 0; i < ss.length; i++) {
				is[i] = Tools.getInt(ss[i]);
			}

			canvasEvent.doEvent(6508, is);
		} else {
			canvasEvent.doEvent(6508, null);

		}
	}

	private void parser_6511(String nr_str) {

		canvasEvent.doEvent(6511, nr_str);
	}

	private void parser_6512(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");

		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				ListUnit listUnit = new ListUnit();
				listUnit.setId(Tools.getInt(ss1[0]));
				listUnit.setId(Tools.getInt(ss1[0]));
				int type = Tools.getInt(ss1[7]);
				int sellType = Tools.getInt(ss1[9]);
				listUnit.setSign(Tools.getInt(ss1[3]));

				StringBuffer sb = new StringBuffer();
				// ss1[3] is both the list sign and the displayed number. sellType 1 and 0 choose
				// the green and red wording, and any other value adds no verb.
				sb.append("[i=3]r/z.hf[/i][n=9]" + ss1[3] + "[/n]");
				if (sellType == 1) {
					sb.append(" [c=64ff64]购入[/c] ");
				} else if (sellType == 0) {
					sb.append(" [c=ff6b6b]售出[/c] ");
				}
				sb.append("[i=3]" + ss1[5] + ".hf[/i]");
				sb.append("[c=ffff00]" + ss1[2] + "[/c]");

				// The sort name is added only for type 2 rows.
				if (type == 2) {
					int sort = Tools.getInt(ss1[8]);
					sb.append(StringUtils.getSortName(sort));
				}
				sb.append("[l]" + ss1[6] + "[/l]");
				if (sellType == 1) {
					sb.append(" [c=64ff64]卖家[/c] [c=ffff00]" + ss1[1] + "[/c]");
				} else if (sellType == 0) {
					sb.append(" [c=ff6b6b]买家[/c] [c=ffff00]" + ss1[1] + "[/c]");
				}

				listUnit.setListContent(sb.toString());
				listVector.addElement(listUnit);

			}
			canvasEvent.doEvent(6512, listVector);
		} else {
			canvasEvent.doEvent(6512, null);

		}
	}

	private void parser_6601(String nr_str) {

		canvasEvent.doEvent(6601, nr_str);
	}

	private void parser_6602(String nr_str) {

		canvasEvent.doEvent(6602, nr_str);
	}

	private void parser_6603(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		// This assumes split never returns null, unlike parser_6506, which checks for it. Each
		// record is split on "`B2@", and the fields are read by position.
		if (ss.length > 0) {
			Vector marketV = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setLevel(Tools.getInt(ss1[2]));
				player.setRoleType(Tools.getInt(ss1[3]));
				player.setSex(Tools.getInt(ss1[4]));
				// Field 5 is a score shown in brackets after the name, e.g. "12" becomes "(12分)".
				player.setBackStr("(" + ss1[5] + "分)");

				marketV.addElement(player);
			}

			canvasEvent.doEvent(6603, marketV);
		} else {
			canvasEvent.doEvent(6603, null);

		}
	}

	
	private void parser_8002(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				Player player = new Player();
				player.addDesc("8002_sid", ss1[0]);
				// An empty ss1[1] is not stored as a description. State 0 gives the lighter name
				// colour and the gift icon.
				if (!ss1[1].equals("")) {
					player.addDesc("8002_sname", ss1[1]);
				}
				player.addDesc("8002_lid", ss1[2]);
				player.setId(Tools.getInt(ss1[3]));
				player.setName(ss1[4]);
				player.setLevel(Tools.getInt(ss1[5]));
				player.addDesc("8002_state", ss1[6]);
				
				StringBuffer sb = new StringBuffer();

				if (ss1[1] != null && !ss1[1].equals("")) {
					sb.append("[c=ffffff][");
					sb.append(ss1[1]);
					sb.append("][/c]");
				}

				int state = Tools.getInt(ss1[6]);
				if (state == 0) {
					sb.append("[c=ffffa3]");
				} else {
					sb.append("[c=ffff00]");
				}

				sb.append(player.getName());
				sb.append("[/c]");

				sb.append("[l]" + player.getLevel() + "[/l]");

				if (state == 0) {
					sb.append("[i=3]icon/gift.hf[/i]");

				}
				
				player.setToStringResult(sb.toString());
				listVector.addElement(player);

			}
			canvasEvent.doEvent(8002, listVector);
		} else {
			canvasEvent.doEvent(8002, null);

		}
	}

	private void parser_8003(String nr_str) {

		canvasEvent.doEvent(8003, nr_str);
	}

	private void parser_8005(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				CortegeSprite cortegeSprite = new CortegeSprite(0, 0);
				cortegeSprite.setId(Tools.getInt(ss1[0]));
				cortegeSprite.setName(ss1[1]);
				cortegeSprite.setSingleSmallHeader(ss1[3]);
				cortegeSprite.setSex(Tools.getInt(ss1[4]));
				cortegeSprite.setLvl(Tools.getInt(ss1[5]));
				cortegeSprite.setRoletype(Tools.getInt(ss1[6]));
				cortegeSprite.setHp(Tools.getInt(ss1[7]));
				// The current and maximum HP both come from field 7, and the MP values both come
				// from field 8, so the sprite starts full.
				cortegeSprite.setHp_max(Tools.getInt(ss1[7]));
				cortegeSprite.setMp(Tools.getInt(ss1[8]));
				cortegeSprite.setMp_max(Tools.getInt(ss1[8]));
				cortegeSprite.setSort(Tools.getInt(ss1[9]));
				cortegeSprite.setFightState(Tools.getInt(ss1[10]));
				cortegeSprite.setState(Tools.getInt(ss1[11]));
				
				cortegeSprite.setIntr(ss1[12]);
				
				// Field 2 is a "|"-separated list of resources. When it is empty, resources are
				// looked up the same way as for a role sprite.
				if(ss1[2] != null && !ss1[2].equals("")) {
					String[] resArray = StringUtils.split(ss1[2], "|");
					cortegeSprite.setResArray(resArray);
					Resources.checkRoleConfig(resArray, cortegeSprite.spriteHasAction(), true, 2);
				}else {
					Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite, true, 2);
				}
				// Sprites must be set up with the first action name before they are listed.
				cortegeSprite.initDefault(GameLogic.actionName[0], true);
				listVector.addElement(cortegeSprite);
			}
			canvasEvent.doEvent(8005, listVector);
		} else {
			canvasEvent.doEvent(8005, null);

		}
	}

	

	
	private void parser_8007(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			// Only the second "`B1!" field is passed on, so a body needs at least two fields.
			canvasEvent.doEvent(8007, ss[1]);
		}
	}
	
	 
	
	
	private void parser_8008(String nr_str) {
		
		// A body of "1" turns the reset point on for the player's own sprite, and any other value
		// turns it off.
		WorldStage.getMySprite().setResetPoint(Tools.getInt(nr_str)==1);
		canvasEvent.doEvent(8008, null);

	}
	
	
	private void parser_41006(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				ListUnit listUnit = new ListUnit();
				listUnit.setId(Tools.getInt(ss1[0]));
				int count = Tools.getInt(ss1[3]);
				listUnit.setSign(count);
				StringBuffer sb = new StringBuffer();
				// Zero means nothing needs repair, and the whole text is shown in green. A
				// positive count adds the repair note instead. Field 1 is written directly before
				// field 2 and then "%", e.g. "a" and "80" give "a80%".
				if(count==0) {
					sb.append("[c=00ff00]");
				}
				sb.append(ss1[1]);
				sb.append(ss1[2]);
				sb.append("%");
				if(count==0) {
					sb.append("[/c] ");
				}
				
				if (count > 0) {
					sb.append("(需修补"+count+")");
				}
				
				listUnit.setListContent(sb.toString());
				listVector.addElement(listUnit);

			}
			canvasEvent.doEvent(41006, listVector);
		} else {
			canvasEvent.doEvent(41006, null);

		}
	}
	private void parser_1140(String nr_str) {
		String[] ss;

		ss = StringUtils.split(nr_str, "`B1!");

		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				byte[] data;

				// The Base64 text is cleared right after decoding so the large string can be
				// collected. One event is raised per entry, not per response.
				data = Base64.decode(ss1[1]);
				ss1[1] = null;
				RmsUtils.saveMapBin(ss1[0], data);
				canvasEvent.doEvent(1140, data);

			}
		}
	}

	private void parser_1141(String nr_str) {
		String[] ss;
		

		ss = StringUtils.split(nr_str, "`B1!");

		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				// Entries that are not exactly "key`B2@data", or that have empty data, are skipped
				// and do not stop the batch. Event 1141 is raised once after the whole loop.
				if (ss1 == null || ss1.length !=2 || ss1[1].equals("")) {
					continue;
				}
				
				String key = ss1[0];
				byte[] data = Base64.decode(ss1[1]);
				
				ss1[1] = null;
				Image image = null;
                // Data that fails to decode or scale as an image is dropped without notice. Only
                // images that load are cached and kept as raw bytes in netMapImgTable.
                try {
                	image = Resources.zoomImage(Image.createImage(data, 0, data.length));
				} catch (Exception e) {
					
				}
                if(image!=null) {
                	Resources.addMapElementImageCache(key, image);
                	Resources.netMapImgTable.put(key, data);
                }
				
			}

			canvasEvent.doEvent(1141, null);

		}
	}
	
	
	
	private void parser_1146(String nr_str) {
		String[] ss;
		ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				byte[] data;
				data = Base64.decode(ss1[1]);
				ss1[1] = null;
				RmsUtils.saveMapBin(ss1[0], data);
				canvasEvent.doEvent(1146, data);

			}
		}
	}
	
	private void parser_1147(String nr_str) {
		String[] ss;

		ss = StringUtils.split(nr_str, "`B1!");

		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				if (ss1 == null || ss1.length !=2 || ss1[1].equals("")) {
					continue;
				}
				String key = ss1[0];

				byte[] data;
				data = Base64.decode(ss1[1]);
				ss1[1] = null;
				Image image = null;
                try {
                	image = Resources.zoomImage(Image.createImage(data, 0, data.length));
				} catch (Exception e) {
					
				}
                if(image!=null) {
                	// Unlike 1141, this response keeps only the raw bytes. The scaled image is
                	// built to check the data and then thrown away, and nothing goes into the
                	// image cache.
                	Resources.netMapImgTable.put(key, data);
                }
				
			}

			canvasEvent.doEvent(1147, null);

		}
	}

	private void parser_1102(String nr_str) {
		// A body of exactly "0" means nothing was sent, and 1102 is raised with null.
		if (nr_str.equals("0")) {
			canvasEvent.doEvent(1102, null);
		} else {
			String[] ss = StringUtils.split(nr_str, "`B1!");
			if (ss.length > 0) {
				for (int i = 0; i < ss.length; i++) {
					String[] ss1 = StringUtils.split(ss[i], "`B2@");
					// ss1[0] is read before the length check. A null split result would therefore
					// fail here instead of being skipped.
					String key = ss1[0];
					
					if (ss1 == null || ss1.length !=2 || ss1[1].equals("")) {
						continue;
					}
					byte[] data;
					data = Base64.decode(ss1[1]);
					ss1[1] = null;
					// Names listed in onlyNetSpriteBinNameTable are handled once and then removed.
					// A "tempCache" value sends the data only to the temporary cache. Any other
					// name is stored and also recorded in netSpriteBinTable for the later
					// record-store write.
					if (Resources.onlyNetSpriteBinNameTable
							.containsKey(key)) {
						String value = (String) Resources.onlyNetSpriteBinNameTable
								.get(key);
						if (value != null && value.equals("tempCache")) {
							// 缓存到缓存区
							Resources.getSpriteBinTemp("role/" + key, data);
						} else {
							// 加入到存盘
							Resources.getSpriteBin("role/" + key, data);

						}
						Resources.onlyNetSpriteBinNameTable.remove(key);
					} else {
						// 加入到存盘
						Resources.getSpriteBin("role/" + key, data);
						
						Resources.netSpriteBinTable.put("role/" + key, data);
					}
				}
			}

			canvasEvent.doEvent(1102, null);
		}
	}

	private void parser_1103(String nr_str) {
		if (nr_str.equals("0")) {
			canvasEvent.doEvent(1103, null);
		} else {
			String[] ss = StringUtils.split(nr_str, "`B1!");
			if (ss.length > 0) {
				for (int i = 0; i < ss.length; i++) {
					String[] ss1 = StringUtils.split(ss[i], "`B2@");
					String key = ss1[0].trim();
					
					if (ss1 == null || ss1.length !=2 || ss1[1].equals("")) {
						continue;
					}
					byte[] data;
					data = Base64.decode(ss1[1]);
					ss1[1] = null;
					Image image = null;
					try {
						image = Resources.zoomImage(Image.createImage(data, 0,
								data.length));
					} catch (Exception e) {

					}
					if (image != null) {
						// This follows the same one-shot rule as the binary path in parser_1102.
						// Only images not in the only-net table are kept in netSpriteImgTable.
						if (Resources.onlyNetSpriteImageNameTable
								.containsKey(key)) {
							String value = (String) Resources.onlyNetSpriteImageNameTable
									.get(key);
							if (value != null && value.equals("tempCache")) {
								Resources.addSpriteImageTempCache(
										"role/" + key, image);
							} else {
								Resources.addSpriteImageCache("role/" + key,
										image);
							}
							Resources.onlyNetSpriteImageNameTable.remove(key);
						} else {
							Resources.addSpriteImageCache("role/" + key,
									image);
							Resources.netSpriteImgTable.put("role/" + key, data);
						}
					}
				}
			}

			canvasEvent.doEvent(1103, null);
		}
	}
	
	/**
	 * Called once a batch of responses has been read. It turns every pending resource name into
	 * follow-up requests: 1103 for images, 1102 for sprite binaries. When any request was queued
	 * it raises 5998 and sends request 10. It always ends by raising 5888.
	 */
	@Override
	public void readEnd() {
		boolean needNetGet = false;
		StringBuffer sb;
		if (Resources.netGetImageName != null
				&& Resources.netGetImageName.size() > 0) {
			sb = new StringBuffer();
			for (int i = 0; i < Resources.netGetImageName.size(); i++) {
				String value = (String) Resources.netGetImageName.elementAt(i);
				sb.append(value);
				sb.append(",");

			}
			if (sb.length() > 0) {
				needNetGet = true;
				GameLogic.getRequestListener().insertContent(1103,
						sb.toString());

			}

			// 清理，只获取图片,只获取一次
			Resources.netGetImageName = new Vector(4, 4);

		}

		if (Resources.netGetBinName != null
				&& Resources.netGetBinName.size() > 0) {
			sb = new StringBuffer();
			for (int i = 0; i < Resources.netGetBinName.size(); i++) {
				String value = (String) Resources.netGetBinName.elementAt(i);
				sb.append(value);
				sb.append(",");

			}
			if (sb.length() > 0) {
				needNetGet = true;
				GameLogic.getRequestListener().insertContent(1102,
						sb.toString());

			}

			// 清理，只获取一次
			Resources.netGetBinName = new Vector(4, 4);

		}

		// 角色图片数据流
		StringBuffer netGetString = new StringBuffer();

		if (Resources.needSpriteImgTable != null
				&& Resources.needSpriteImgTable.size() > 0) {
			// Each "net_" entry that gets requested moves to "getnet_" under the same record key.
			// The "net_" entry is then removed even when it was empty. That lets the later 1103
			// and 1102 results be matched against "getnet_" lists.
			for (int i = 0; i < Resources.spriteRecordKey.length; i++) {
				Vector nameV = (Vector) Resources.needSpriteImgTable
						.get("net_" + Resources.spriteRecordKey[i]);
				if (nameV != null && nameV.size() > 0) {
					needNetGet = true;
					for (int j = 0; j < nameV.size(); j++) {
						String imageName = (String) nameV.elementAt(j);
						// Only the part after the first "/" is sent, e.g. "role/abc" becomes
						// "abc". The 1103 and 1102 parsers add "role/" back when they store the
						// result.
						netGetString.append(imageName.substring(imageName
								.indexOf("/") + 1));
						netGetString.append(",");

					}

					Resources.needSpriteImgTable.put(
							"getnet_" + Resources.spriteRecordKey[i], nameV);
				}

				Resources.needSpriteImgTable.remove("net_"
						+ Resources.spriteRecordKey[i]);

			}
			// doRead is true only when nothing has to be fetched. In that case event 5997 gets "2"
			// here and "1" for binaries further down, and the record store is read as well as
			// written.
			boolean doRead = false;
			if (netGetString.length() > 0) {
				GameLogic.getRequestListener().insertContent(1103,
						netGetString.toString());
			} else {
				doRead = true;
				canvasEvent
						.doEvent(5997, String.valueOf(2));
			}
			RmsUtils.rmsReadAndWrite("roleImg", Resources.needSpriteImgTable,
					Resources.netSpriteImgTable, doRead);

			if (Resources.netSpriteImgTable.size() == 0) {
				Resources.netSpriteImgTable = new Hashtable<String, byte[]>();
			}

		}
		netGetString = new StringBuffer();
		// Unlike the image table, this block runs even when the table is empty. So 5997 with "1"
		// and the "roleBin" record-store pass happen whenever the table exists.
		if (Resources.needSpriteBinTable != null) {

			for (int i = 0; i < Resources.spriteRecordKey.length; i++) {
				Vector nameV = (Vector) Resources.needSpriteBinTable
						.get("net_" + Resources.spriteRecordKey[i]);
				if (nameV != null && nameV.size() > 0) {
					needNetGet = true;
					for (int j = 0; j < nameV.size(); j++) {
						String binName = (String) nameV.elementAt(j);
						netGetString.append(binName.substring(binName
								.indexOf("/") + 1));
						netGetString.append(",");

					}

					Resources.needSpriteBinTable.put(
							"getnet_" + Resources.spriteRecordKey[i], nameV);
				}

				Resources.needSpriteBinTable.remove("net_"
						+ Resources.spriteRecordKey[i]);

			}

			// 回写
			boolean doRead = false;
			if (netGetString.length() > 0) {
				GameLogic.getRequestListener().insertContent(1102,
						netGetString.toString());
			} else {
				doRead = true;
				canvasEvent
						.doEvent(5997, String.valueOf(1));
			}
			RmsUtils.rmsReadAndWrite("roleBin", Resources.needSpriteBinTable,
					Resources.netSpriteBinTable, doRead);
			if (Resources.netSpriteBinTable.size() == 0) {
				Resources.netSpriteBinTable = new Hashtable<String, byte[]>();
			}
		}
		if (needNetGet) {
			canvasEvent.doEvent(5998, null);
			GameLogic.getRequestListener().sendContent(10, null);
		}
		canvasEvent.doEvent(5888, null);

	}
	
	
	private void parser_50600(String nr_str) {
		// These lists use "#" between records and "|" between fields, not the "`B" markers.
		// HashList is keyed by the raw id text, ss1[0].
		String[] ss = StringUtils.split(nr_str, "#");
		if (ss.length > 0) {
			HashList baoV = new HashList(4, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "|");
				if(ss1==null){
					continue;
				}
				ObjectSG bao = new ObjectSG(7);
				bao.setId(Tools.getInt(ss1[0]));
				bao.setName(ss1[1]);
				bao.setDesc(ss1[2]);
				bao.setPic(ss1[3]);
				bao.setPrice(Tools.getInt(ss1[4]));
				bao.setLevel(Tools.getInt(ss1[5]));
				bao.setPriceType(Tools.getInt(ss1[6]));
				baoV.add(ss1[0], bao);
			}
			
			canvasEvent.doEvent(50600, baoV);
		} else {
			canvasEvent.doEvent(50600, null);
		}
	}
	

	
	private void parser_object(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "#");
		if (ss.length > 0) {
			HashList baoV = new HashList(4, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "|");
				if(ss1==null){
					continue;
				}
				// Field 2 is the object type passed to the constructor, and the price type is
				// always 1.
				ObjectSG obj = new ObjectSG(Tools.getInt(ss1[2]));
				obj.setId(Tools.getInt(ss1[0]));
				obj.setName(ss1[1]);
				obj.setPic(ss1[3]);
				obj.setWeight(Tools.getInt(ss1[4]));
				obj.setPrice(Tools.getInt(ss1[5]));
				// Field 4 is the weight and field 5 the price. The effect and description come
				// after the price.
				obj.setPriceType(1);
				obj.setEffect(ss1[6]);
				obj.setDesc(ss1[7]);
				obj.setLevel(Tools.getInt(ss1[8]));
				baoV.add(ss1[0], obj);
			}
			
			canvasEvent.doEvent(50610, baoV);
		} else {
			canvasEvent.doEvent(50610, null);
		}
	}
	
	
	private void parser_arming(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "#");
		if (ss.length > 0) {
			HashList baoV = new HashList(4, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "|");
				if(ss1==null){
					continue;
				}
				Arming arming = new Arming();
				arming.setId(Tools.getInt(ss1[0]));
				arming.setName(ss1[1]);
				arming.setTypeId(Tools.getInt(ss1[2]));
				arming.setPic(ss1[3]);
				arming.setWeight(Tools.getInt(ss1[4]));
				arming.setPrice(Tools.getInt(ss1[5]));
				arming.setPriceType(1);
				arming.setEffect(ss1[6]);
				arming.setDesc(ss1[7]);
				// Fields 8 to 17 are read in a fixed order, so each record needs 18 fields.
				arming.setN_qx(Tools.getInt(ss1[8]));
				arming.setN_jl(Tools.getInt(ss1[9]));
				arming.setN_ll(Tools.getInt(ss1[10]));
				arming.setN_mj(Tools.getInt(ss1[11]));
				arming.setN_level(Tools.getInt(ss1[12]));
				arming.setBase_id(Tools.getInt(ss1[13]));
				arming.setRoleType(Tools.getInt(ss1[14]));
				arming.setBuildObjectId(Tools.getInt(ss1[15]));
				arming.setBuildPrice(Tools.getInt(ss1[16]));
				arming.setLevel(Tools.getInt(ss1[17]));
				baoV.add(ss1[0], arming);
			}
			
			canvasEvent.doEvent(50620, baoV);
		} else {
			canvasEvent.doEvent(50620, null);
		}
	}
}
