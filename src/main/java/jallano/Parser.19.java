package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import game.Stage;
import java.util.Vector;
import jallano.item.ClockItem;
import jallano.item.Paragraph;
import jallano.obj.ActivityInfo;
import jallano.obj.ListUnit;
import jallano.obj.Sect;
import jallano.sprite.Player;
import jallano.stage.WorldStage;
import util.HashList;
import util.StringUtils;
import util.Tools;

/**
 * Parses server messages for team, sect, and activity events and passes the results on
 * through the canvas event dispatcher.
 */
public class Parser implements ResponseListener
{
	private GameLogic gameLogic;
	private CanvasEvent canvasEvent;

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

}
