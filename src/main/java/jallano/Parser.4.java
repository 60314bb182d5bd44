package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import game.MyLayer;
import game.Stage;
import java.util.Vector;
import jallano.item.ClockItem;
import jallano.item.Paragraph;
import jallano.obj.Arming;
import jallano.obj.ListUnit;
import jallano.sprite.CortegeSprite;
import jallano.sprite.HorseSprite;
import jallano.sprite.Player;
import jallano.sprite.PlayerSprite;
import jallano.stage.WorldStage;
import util.HashList;
import util.Resources;
import util.StringUtils;
import util.Tools;

public class Parser implements ResponseListener {

	private final String[] singleStr = { "\u516c", "\u519b", "\u5546", "\u4e16", "\u961f", "\u8de8",
			"\u6218" };

	private CanvasEvent canvasEvent;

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


}
