package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import util.StringUtils;
import util.Tools;

//解析
public class Parser implements ResponseListener{
	private CanvasEvent canvasEvent;
	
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
						// falls through: 891 is also handled as 900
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

}
