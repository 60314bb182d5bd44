package jallano;

import connect.ErrorListener;
import game.Alert;
import game.AlertSoftKeyListener;
import game.CanvasControlListener;
import game.CanvasEvent;
import game.KeyListener;
import game.Stage;
import game.menu.MenuButtonListener;
import java.util.Vector;
import jallano.item.InputItem;
import jallano.item.Paragraph;
import jallano.sprite.Player;
import jallano.sprite.PlayerSprite;
import jallano.stage.BaseStage;
import jallano.stage.ListStage;
import jallano.stage.WorldStage;
import util.HashList;
import util.StringUtils;
import util.Tools;

public class GameLogic implements ErrorListener, AlertSoftKeyListener, CanvasEvent, KeyListener, MenuButtonListener, ReloadStageListener, TextBoxListener {

	//百度token
	public static String baiduAccessToken;
	public static int baiduKuNum = 0;
	
	public static HashList[] snsPlayerList = null;
	public static boolean isTeamLead = false;
	public static HashList teamMemberList = new HashList(5,4);
	private static CanvasControlListener canvasControlListener;
	
	private int opAlertState;

	
	private void stageAlertSoftKeyAction(BaseStage startStage, int alertType, int keyCode, int keyAction) {
		//alert确认事件
		switch(startStage.getStageType()) {
		case 1:
			if(alertType == 19) {
				canvasControlListener.showAlert(new Alert("提交请求中，请稍候", 1, this));
				getRequestListener().sendContent(8008, "0");
			}
			break;
		case 2:
			// Confirmation is accepted from either the left soft key or key action 9; other keys
			// on the alert do nothing here.
			if(alertType == 19 && (keyCode == Stage.getLeftKey() || keyAction == 9)) {
				// opAlertState 1 is set only by the "删除[5000两]" menu entry; any other confirm on
				// this stage is treated as cancelling a relationship. It is reset to 0 only after
				// the delete request is sent.
				if(this.opAlertState == 1) {
					// The tab index selects which list in snsPlayerList is shown and the selected
					// row indexes into it, so both must still match the list the alert was raised
					// from.
					Player player = (Player)snsPlayerList[startStage.getTabIndex()].elementAt(startStage.getCurrentSelectIndex());
					canvasControlListener.showAlert(new Alert("删除这个仇人中，请稍候", 0, this));
					getRequestListener().sendContent(1506, String.valueOf(player.getId()));
					this.opAlertState = 0;
				} else {
					Player player = (Player)snsPlayerList[startStage.getTabIndex()].elementAt(startStage.getCurrentSelectIndex());
					int cancelType = 0;
					// Relation is tested with decimal masks (1000, 100, 10, 1), so a match depends
					// on those exact bit patterns of the int, not on decimal digits.
					if((player.getRelation() & 1000) == 1000) {
						cancelType = 1;
					}
					if((player.getRelation() & 100) == 100) {
						cancelType = 2;
					}
					if((player.getRelation() & 10) == 10) {
						cancelType = 3;
					}
					if((player.getRelation() & 1) == 1) {
						cancelType = 4;
					}
					canvasControlListener.showAlert(new Alert("解除" + getRelationShip(player.getRelation(), player.getSex(), true, false) + "关系中", 1, this));
					getRequestListener().sendContent(89, cancelType + "`B1!" + player.getId());
				}
			}
			break;
		case 13:
			if(alertType == 19 && keyCode == Stage.getLeftKey()) {
				// The amount comes from input item 1 as typed; it is sent together with the stored
				// access token, so the token must be set before this stage can confirm.
				int baiduNum = Tools.getInt(((InputItem)startStage.getItem(1)).getInputText());
				canvasControlListener.showAlert(new Alert("酷币兑换金砖中，请稍等", 1, this));
				getRequestListener().sendContent(10091, baiduNum + "`B1!" + baiduAccessToken);
			}
			break;
		}
	}

	private void stageMenuButtonAction(BaseStage startStage, String comText) {
		//菜单选择事件
		switch(startStage.getStageType()) {
		case 2:
			{
				Player player = (Player)snsPlayerList[startStage.getTabIndex()].elementAt(startStage.getCurrentSelectIndex());
				if(comText.equals("查看资料")) {
					eventShowPlayerDetail(startStage, player, this);
				} else if(comText.equals("私聊")) {
					// Order of checks sets the cancel type: a later bit test overrides an earlier
					// one, so if several relation flags are set the lowest one (1) wins and yields
					// 4; with none set the request carries 0.
					eventSendPersonalMessage(startStage, player, false);
				} else if(comText.equals("发邮包")) {
					eventSendMail(startStage, player);
				} else if(comText.equals("切磋")) {
					eventSendFightAsk(player.getId(), this);
				} else if(comText.equals("寻找")) {
					//此类地图中不能使用寻找功能
					if(WorldStage.map.getType() == 5) {
						canvasControlListener.showAlert(new Alert("无法在该场景使用此寻找好友功能！", 11, this));
					} else {
						// If the player's sprite is already in the current area, a local path is
						// used; otherwise the route is requested from the server. Either way the
						// stage returns to its parent.
						PlayerSprite sprite = (PlayerSprite)WorldStage.areaPlayerSprites.get(String.valueOf(player.getId()));
						if(sprite == null) {
							canvasControlListener.showAlert(new Alert("获取寻找对方路线中", 11, this));
							getRequestListener().sendContent(782, String.valueOf(player.getId()));
						} else {
							WorldStage.doPathFind(sprite.getX(), sprite.getY());
						}
						canvasControlListener.setCurrentStage(startStage.getPerStage());
					}
				} else if(comText.startsWith("解除")) {
					canvasControlListener.showAlert(new Alert("确认要解除" + getRelationShip(player.getRelation(), player.getSex(), true, false) + "关系么？", 19, this));
				} else if(comText.equals("加为好友")) {
					eventAddFriend(player.getId(), this);
				} else if(comText.equals("邀请入队")) {
					canvasControlListener.showAlert(new Alert("已向对方发送组队邀请，等待他的回复。", 25, this));
					getRequestListener().sendContent(6009, String.valueOf(player.getId()));
				} else if(comText.equals("收他为徒")) {
					// Level limit for taking a disciple; the menu entry itself only appears when
					// canBeSon is "1" and the player is below our own level.
					if(player.getLevel() > 50) {
						canvasControlListener.showAlert(new Alert("对方已经超过50级，无法收他为徒。", 25, this));
					} else {
						canvasControlListener.showAlert(new Alert("已向对方发送收徒邀请，等待他的回复。", 25, this));
						getRequestListener().sendContent(756, String.valueOf(player.getId()));
					}
				} else if(comText.equals("PK记录")) {
					ListStage listStage = new ListStage(startStage, "PK记录", 6161, null, true);
					canvasControlListener.setCurrentStage(listStage);
				} else if(comText.equals("删除[5000两]")) {
					this.opAlertState = 1;
					canvasControlListener.showAlert(new Alert("确认要删除这个仇人么？", 19, this));
				}
			}
			break;
		case 13:
			// Choosing a channel fills item 1 and resets item 2 to that channel's first type; any
			// other text is taken as a type for item 2.
			if(this.isChannel(comText)) {
				((InputItem)startStage.getItem(1)).setText(comText);
				((InputItem)startStage.getItem(2)).setText(this.payDTypeStr[this.getChannelIndex(comText)][0]);
			} else {
				((InputItem)startStage.getItem(2)).setText(comText);
			}
			break;
		}
	}
	
	private boolean isChannel(String channelStr) {
		for(int i=0; i<this.payDChannelName.length; i++) {
			if(channelStr.equals(this.payDChannelName[i])) {
				return true;
			}
		}
		return false;
	}

	private void doStageEvent(BaseStage startStage, int command, Object obj) {
		//命令处理
		switch(startStage.getStageType()) {
		case 1:
			if(command == 305 || command == 213 || command == 304 || command == 308 || command == 309 || command == 301 || command == 8008) {
				this.initStage(startStage);
				this.changeKey(startStage);
				canvasControlListener.hideAlert();
			}
			break;
		case 2:
			if(command == 77 || command == 78) {
				this.changeKey(startStage);
				this.initStage(startStage);
			}
			break;
		case 11:
			if(command == 30001) {
				// Alerts of type 11 are left open so a message raised by the user's own action is
				// not hidden by the reply.
				if(canvasControlListener.getShowAlertType() != 11) {
					canvasControlListener.hideAlert();
				}
				if(obj == null) {
					// With no content a grey placeholder paragraph is shown instead; the paragraph
					// width leaves 16 pixels of margin.
					Paragraph paragraph = new Paragraph(Stage.getWidth() - 16, "[c=999999]<暂无内容>[/c]", 1, false);
					startStage.append(paragraph);
					paragraph.setMoreHeight(false);
				} else {
					Paragraph paragraph = new Paragraph(Stage.getWidth() - 16, (String)obj, 1, false);
					startStage.append(paragraph);
					paragraph.setMoreHeight(false);
				}
			}
			break;
		case 13:
			if(command == 10090) {
				baiduKuNum = Tools.getInt((String)obj);
				this.initStage(startStage);
				if(canvasControlListener.getShowAlertType() != 11) {
					canvasControlListener.hideAlert();
				}
			}
			break;
		case 14:
		case 15:
			if(command == 754 || command == 755) {
				String showStr = null;
				if(obj == null) {
					showStr = "[c=999999]<无>[/c]";
				} else {
					showStr = (String)obj;
					// The server text "无" is replaced by the same grey placeholder as a null
					// reply.
					if(showStr.equals("无")) {
						showStr = "[c=999999]<无>[/c]";
					}
				}
				startStage.clearItem();
				startStage.append(new Paragraph(Stage.getWidth() - 16, showStr, 1, false));
				canvasControlListener.hideAlert();
			}
			break;
		case 17:
		case 18:
			if(command == 559) {
				// Without data both bank values default to 0.
				int[] bankIn = new int[2];
				if(obj != null) {
					bankIn = (int[])obj;
				}
				repeatPaper(startStage.getStageType(), null, 0, bankIn);
				if(canvasControlListener.getShowAlertType() != 11) {
					canvasControlListener.hideAlert();
				}
			}
			break;
		}
	}
	
	private void initMenu(BaseStage startStage, Object obj) {
		//菜单初始化
		Vector menuV = new Vector(5,4);
		boolean canBeSon = false;
		switch(startStage.getStageType()) {
		case 2:
			{
				Player player = (Player)obj;
				String cancelStr = getRelationShip(player.getRelation(), player.getSex(), true, false);
				if(player.getDescByKey("canBeSon") != null && player.getDescByKey("canBeSon").equals("1")) {
					canBeSon = true;
				}
				if(startStage.getTabIndex() == 0 || startStage.getTabIndex() == 1) {
					// Team invite needs us as leader, fewer than 5 members, and a level gap of at
					// most 10; e.g. level 30 may invite levels 20 to 40.
					if(isTeamLead == true && teamMemberList.size() < 5 && Math.abs(WorldStage.getMySprite().getLvl() - player.getLevel()) <= 10) {
						menuV.addElement("邀请入队");
					}
					if(isCanAcceptDisciple() == true && player.getLevel() < WorldStage.getMySprite().getLvl()) {
						if(canBeSon == true) {
							menuV.addElement("收他为徒");
						}
					}
					menuV.addElement("私聊");
					menuV.addElement("发邮包");
					menuV.addElement("查看资料");
					if(WorldStage.map.getType() != 5) {
						menuV.addElement("切磋");
					}

					if(player.getOnline() != 0) {
						menuV.addElement("寻找");
					}
					// Relations carrying flag 10000 cannot be cancelled from this menu.
					if((player.getRelation() & 10000) != 10000) {
						menuV.addElement("解除" + cancelStr + "关系");
					}
				} else {
					menuV.addElement("查看资料");
					menuV.addElement("私聊");
					if(!isFriend(player.getId())) {
						menuV.addElement("加为好友");
					}
					menuV.addElement("发邮包");
					if(WorldStage.map.getType() != 5) {
						menuV.addElement("切磋");
					}
					// Tab 3 holds the enemy list, which alone gets the PK record and paid delete
					// entries.
					if(startStage.getTabIndex() == 3) {
						menuV.addElement("PK记录");
						menuV.addElement("删除[5000两]");
					}
				}
			}
			break;
		}
		String[] midMenu = StringUtils.vectorToString(menuV);
		startStage.appendMidMenu(midMenu);
	}
	
	/**
	 * Returns true when the string holds any non-digit character, so false means digits only,
	 * including for an empty string.
	 */
	private boolean checkInput(String str) {
		char[] chars = str.toCharArray();
		for(int i=0; i<chars.length; i++) {
			if(chars[i] < '0' || chars[i] > '9') {
				return true;
			}
		}
		return false;
	}
	
	private String[] payTypeStr;
	private int[] payCount;
	private String[] payDChannelName;
	private int[] payValue;
	private String[][] payDTypeStr;
	private int[][] payDCount;
	
	/**
	 * Unknown names map to 0 in this and the following lookups.
	 */
	private int getPayType(String str) {
		for(int i=0; i<payTypeStr.length; i++) {
			if(str.equals(payTypeStr[i])) {
				return payCount[i];
			}
		}
		return 0;
	}
	
	private int getPayDType(String channel, String str) {
		for(int i=0; i<payDTypeStr[this.getChannelIndex(channel)].length; i++) {
			if(str.equals(payDTypeStr[this.getChannelIndex(channel)][i])) {
				return payDCount[this.getChannelIndex(channel)][i];
			}
		}
		return 0;
	}
	
	private int getChannelType(String str) {
		for(int i=0; i<payDChannelName.length; i++) {
			if(str.equals(payDChannelName[i])) {
				return payValue[i];
			}
		}
		return 0;
	}
	
	private int getChannelIndex(String str) {
		for(int i=0; i<payDChannelName.length; i++) {
			if(str.equals(payDChannelName[i])) {
				return i;
			}
		}
		// An unknown channel name falls back to index 0, so the first channel's data is used
		// instead of failing.
		return 0;
	}

	public void reload() {
		//单独更新每个界面
		BaseStage currentStage = (BaseStage)canvasControlListener.getCurrentStage();
		if(currentStage != null) {
			switch(currentStage.getStageType()) {
			case 1:
				this.initStage(currentStage);
				break;
			case 2:
				this.initStage(currentStage);
				break;
			}
		}
	}
}
