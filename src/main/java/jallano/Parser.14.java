package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import game.MyLayer;
import java.util.Vector;
import jallano.obj.Arming;
import jallano.obj.ListUnit;
import jallano.obj.ObjectSG;
import jallano.obj.Position;
import jallano.sprite.CortegeSprite;
import jallano.sprite.FunctionSprite;
import jallano.sprite.OpenCortegeSprite;
import jallano.sprite.Player;
import jallano.stage.FunctionStage;
import jallano.stage.WorldStage;
import util.HashList;
import util.Resources;
import util.StringUtils;
import util.Tools;

public class Parser implements ResponseListener {

	private CanvasEvent canvasEvent;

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
}
