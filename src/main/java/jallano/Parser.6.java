package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import game.Stage;
import java.util.Vector;
import jallano.item.Paragraph;
import jallano.obj.ActivityInfo;
import jallano.obj.ListUnit;
import jallano.sprite.Player;
import jallano.stage.WorldStage;
import util.RmsUtils;
import util.StringUtils;
import util.Tools;

/**
 * 解析类
 */
public class Parser implements ResponseListener {
	private GameLogic gameLogic;
	private CanvasEvent canvasEvent;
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
}
