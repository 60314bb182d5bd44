package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import game.MyLayer;

import java.util.Vector;
import jallano.obj.KillRecord;
import jallano.obj.ListUnit;
import jallano.obj.Position;
import jallano.obj.TaskSelect;
import jallano.sprite.NPCSprite;
import jallano.sprite.Player;
import jallano.stage.FunctionStage;
import jallano.stage.WorldStage;
import util.HashList;
import util.Resources;
import util.StringUtils;
import util.Tools;

/**
 * Turns delimited server response strings into Player, NPC, list and dialog objects, stores them
 * in GameLogic tables, and reports each result through canvasEvent.doEvent with the matching code.
 */
public class Parser implements ResponseListener {
	private CanvasEvent canvasEvent;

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
					player.setShowOnlineType(true);
					player.setBackStr(GameLogic.getSnsPlayerBackStr(player,
							2));
					player.setOnline(Tools.getInt(fields[1]));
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

}
