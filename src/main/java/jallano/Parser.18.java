package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import game.Stage;
import java.util.Vector;
import jallano.fight.bean.AttackLogs;
import jallano.item.ClockItem;
import jallano.item.Paragraph;
import jallano.obj.ActivityInfo;
import jallano.obj.ListUnit;
import jallano.sprite.CortegeSprite;
import jallano.sprite.HumanSprite;
import jallano.sprite.Player;
import jallano.sprite.RoleSprite;
import jallano.stage.WorldStage;
import util.Resources;
import util.StringUtils;
import util.Tools;

public class Parser implements ResponseListener {

	private CanvasEvent canvasEvent;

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

}
