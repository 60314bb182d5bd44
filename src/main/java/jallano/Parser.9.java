package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import game.MyLayer;
import java.util.Vector;
import jallano.obj.Sect;
import jallano.obj.Skill;
import jallano.sprite.CortegeSprite;
import jallano.sprite.Player;
import jallano.stage.WorldStage;
import util.HashList;
import util.Resources;
import util.StringUtils;
import util.Tools;

/**
 * Turns server message bodies into game objects; each parser_N handles one message code N and
 * passes results on through canvasEvent or by setting GameLogic / WorldStage state.
 */
public class Parser implements ResponseListener {
	private CanvasEvent canvasEvent;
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

}
