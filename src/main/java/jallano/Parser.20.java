package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import game.MyLayer;
import game.Stage;
import java.util.Vector;

import jallano.fight.FightLogic;
import jallano.item.Paragraph;
import jallano.obj.ActivityInfo;
import jallano.obj.Sect;
import jallano.sprite.AliveBuildingSprite;
import jallano.sprite.Player;
import jallano.sprite.RoleSprite;
import jallano.sprite.ShowSprite;
import jallano.stage.FunctionStage;
import jallano.stage.WorldStage;
import util.StringUtils;
import util.Tools;

public class Parser implements ResponseListener{	
	private GameLogic gameLogic;
	private CanvasEvent canvasEvent;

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
}
