package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import game.MyLayer;
import java.util.Vector;
import jallano.obj.Skill;
import jallano.obj.Title;
import jallano.sprite.CortegeSprite;
import jallano.sprite.RoleSprite;
import jallano.stage.WorldStage;
import util.Resources;
import util.StringUtils;
import util.Tools;

/**
 * Turns server replies for the player's own role into updates on WorldStage's main sprite. Each
 * reply is split on "`B1!" into fields, nested lists use "`B2@" and "`B3#", and most handlers then
 * fire a CanvasEvent with the same code.
 */
public class Parser implements ResponseListener {


	private GameLogic gameLogic;
	private CanvasEvent canvasEvent;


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
}
