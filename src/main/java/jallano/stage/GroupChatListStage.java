/*
 * Shows one tab per chat channel, each listing messages from GameLogic.worldChat, except channel
 * 6, which lists the history with one player from GameLogic.personalChatTable; a middle-key menu
 * acts on the sender of the selected message. Tab labels come from simpleChatAlert.getChatGroup().
 * initItem rebuilds the list and copies the tab index into simpleChatAlert, and changeKey then
 * sets the soft-key labels from that channel. Tab switches by key, pointer or events 70/71 run
 * initItem first and changeKey second, because changeKey and the menu handlers read the current
 * channel that initItem has just set.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import java.util.Vector;

import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.obj.ListUnit;
import jallano.sprite.Player;

import util.StringUtils;

/**
 * 频道聊天显示和编辑界面
 */

public class GroupChatListStage extends BaseStage implements
		AlertSoftKeyListener {
	/**
	 * Built only when GameLogic.mySect is null at construction; initItem shows it in channel 1 in
	 * place of messages.
	 */
	private Paragraph noSectChatP;
	/**
	 * The private-chat target used for channel 6; both stay zero with the three-argument
	 * constructor, and areaId 0 counts as the player's own area.
	 */
	private int playerId;
	private int areaId;

	public GroupChatListStage(Stage perStage, int selectTabIndex,
			boolean showPerStage) {
		super(perStage, "频道聊天");
		// Each chat-group entry is an index into GameLogic.channelName, so a group of {0, 1, 6}
		// gives the names stored at positions 0, 1 and 6 as tab labels.
		String[] channelName = new String[GameLogic.simpleChatAlert
				.getChatGroup().length];
		for (int i = 0; i < channelName.length; i++) {
			channelName[i] = GameLogic.channelName[GameLogic.simpleChatAlert
					.getChatGroup()[i]];
		}
		super.setShowPerStage(showPerStage);
		super.setTabIndex(selectTabIndex);
		super.setLayout(5);
		super.appendTab(channelName);
		super.setRightKeyName("返回");
		if (GameLogic.mySect == null) {
			StringBuffer sb = new StringBuffer();
			sb.append("[c=00ff00]左键菜单-排行-军团排行，加入军团，争霸天下！[/c]");
			noSectChatP = new Paragraph(super.getBaseWidth() - 16, sb.toString(), 1,
					false);
		}
		// initItem must run before changeKey, since it sets the current channel from the tab index
		// and changeKey reads that channel.
		initItem();
		changeKey();
	}

	public GroupChatListStage(Stage perStage, int selectTabIndex,
			boolean showPerStage, int playerId, int areaId) {
		// The chained constructor has already run initItem with playerId and areaId still zero, so
		// the list is built again here with the real private-chat key.
		this(perStage, selectTabIndex, showPerStage);
		this.playerId = playerId;
		this.areaId = areaId;
		initItem();
	}

	private void changeKey() {
		int currentChannel = GameLogic.simpleChatAlert.getCurrentChannel();
		// Because && stops at the first false test, worldChat is not indexed when the channel is 3
		// or 6; the middle key appears only for a channel that has messages.
		if (currentChannel != 3
				&& currentChannel != 6
				&& GameLogic.worldChat[currentChannel].size() > 0) {
			super.setMiddleKeyName("操作");
		} else {
			super.setMiddleKeyName(null);
		}
		if (currentChannel == 3) {
			super.setLeftKeyName(null);
		} else {
			super.setLeftKeyName("发言");
		}
	}

	private void initItem() {
		super.clearItem();
		GameLogic.simpleChatAlert.setChannelState(0);
		GameLogic.simpleChatAlert.setCurrentChannelIndex(super
				.getTabIndex());
		if (GameLogic.simpleChatAlert.getCurrentChannel() == 6) {
			// 私聊
			// 如果是同区同分区的，则无区id，否则即为区_id
			String key = String.valueOf(playerId);
			// For example, playerId 123 with areaId 7, which is not the player's own area, gives
			// the key "7_123"; with areaId 0 the key is "123".
			if (areaId != 0 && areaId != GameLogic.config.getMyAreaId()) {
				key = areaId + "_" + key;
			}
			Vector chatListV = (Vector) GameLogic.personalChatTable.get(key);
			// With no stored history, the list stays empty.
			if (chatListV != null) {
				for (int i = 0; i < chatListV.size(); i++) {
					ListUnit listUnit = (ListUnit) chatListV.elementAt(i);
					Paragraph paragraph = new Paragraph(
							super.getBaseWidth() - 16, listUnit
									.getListContent(), 1, true, false);
					super.append(paragraph);
				}
				return;
			}
		} else if (GameLogic.simpleChatAlert.getCurrentChannel() == 1
				&& GameLogic.mySect == null) {
			super.append(noSectChatP);
		} else {
			if (GameLogic.worldChat[GameLogic.simpleChatAlert
					.getCurrentChannel()].size() > 0) {
				for (int i = 0; i < GameLogic.worldChat[GameLogic.simpleChatAlert
						.getCurrentChannel()].size(); i++) {
					ListUnit listUnit = (ListUnit) GameLogic.worldChat[GameLogic.simpleChatAlert
							.getCurrentChannel()].elementAt(i);
					Paragraph paragraph = new Paragraph(
							super.getBaseWidth() - 16, listUnit
									.getListContent(), 1, true, true);
					super.append(paragraph);
				}
				// The menu is attached only when the channel has messages; "切磋" is left out on map
				// type 5, and menuButtonAction checks this again.
				Vector menuV = new Vector(5, 4);
				menuV.addElement("查看资料");
				menuV.addElement("私聊");
				menuV.addElement("加为好友");
				menuV.addElement("发邮包");
				if (WorldStage.map.getType() != 5) {
					menuV.addElement("切磋");
				}
				String[] menuStr = StringUtils.vectorToString(menuV);
				appendMidMenu(menuStr);
				return;
			}
		}
	}

	public void keyPressed(int keyCode, int keyAction) {
		int currentChannel = GameLogic.simpleChatAlert.getCurrentChannel();
		// Actions 8 and 11 with no menu open are ignored for an out-of-range channel, an empty
		// channel, or a selected sender whose id is 1000; the two range checks come first, so
		// getCurrentPlayerId only indexes a non-empty list.
		if ((!isShowMenu())
				&& (keyAction == 8 || keyAction == 11)) {
			// 没有可操作的消息或选中的是系统消息时不响应
			if (currentChannel > GameLogic.worldChat.length - 1
					|| GameLogic.worldChat[currentChannel].size() == 0
					|| getCurrentPlayerId() == 1000) {
				return;
			}
		}
		super.keyPressed(keyCode, keyAction);
		if (!super.isShowMenu()) {
			// currentChannel was read before super.keyPressed, so the branches below use the
			// channel as it was when the key arrived.
			if (keyAction == 1 || keyAction == 6) {
				changeKey();
				return;
			} else if (keyAction == 2 || keyAction == 5) {
				initItem();
				changeKey();
				return;
			} else if (keyCode == BaseStage.getLeftKey() || keyCode == 42
					|| keyAction == 9) {
				// Channel 3 has no speak action, which matches the hidden left key set in
				// changeKey.
				if (currentChannel == 3) {
					return;
				}
				// The alert uses type 19, which alertSoftKeyAction handles by opening name entry.
				if (WorldStage.getMySprite().isNoName()) {
					canvasControlListener
							.showAlert(new HeadInfoAlert(
									GameLogic.kfPlayer,
									"您还没有名字，说话了也认不出你。马上取个名字吧？",
									false, this,
									19));
					return;
				}
				// Channel 1 needs both a sect and full membership before speaking.
				if (currentChannel == 1) {
					if (GameLogic.mySect == null) {
						canvasControlListener
								.showAlert(new Alert(
										"您还没有军团，无法在军团频道发言",
										11, this));
						return;
					} else if (!GameLogic.mySect.getIsIn()) {
						canvasControlListener
								.showAlert(new Alert(
										"您还不是正式成员，无法在军团频道发言",
										11, this));
						return;
					}
				}
				Stage opStage = null;
				// For private chat, OpStage gets the target player and area; for other channels it
				// gets the channel number and 0.
				if (currentChannel == 6) {
					opStage = new OpStage(this, "您想说什么？", this.playerId,
							this.areaId, GameLogic.channelName[currentChannel]);
				} else {
					opStage = new OpStage(this, "您想说什么？", currentChannel,
							0, GameLogic.channelName[currentChannel]);
				}
				canvasControlListener.setCurrentStage(opStage);
			} else if (keyCode == 48) {
				canvasControlListener.setCurrentStage(perStage);
			} else if ((keyCode == 35)) {
				// The tab index wraps, so with three tabs, index 2 becomes 3, which is past the
				// last index, and resets to 0.
				int tabI = super.getTabIndex()+1;
				if(tabI>GameLogic.simpleChatAlert.getChatGroup().length-1){
					tabI = 0;
				}
				super.setTabIndex(tabI);
				initItem();
				changeKey();
			}
		}
	}

	/**
	 * Returns the id of the selected entry in the current channel's worldChat; callers must first
	 * make sure that list is non-empty.
	 */
	private int getCurrentPlayerId() {
		int currentChannel = GameLogic.simpleChatAlert.getCurrentChannel();
		ListUnit listUnit = (ListUnit) GameLogic.worldChat[currentChannel]
				.elementAt(super.getCurrentSelectIndex());
		return listUnit.getId();
	}

	/**
	 * Resolves the selected sender to a cached Player with the same key scheme as private chat,
	 * using the sign as the area id, or builds a minimal Player from the list entry; actions on
	 * oneself are refused, and friend, mail and fight requests need the same area.
	 */
	public void menuButtonAction(String buttonName) {
		int currentChannel = GameLogic.simpleChatAlert.getCurrentChannel();
		ListUnit listUnit = (ListUnit) GameLogic.worldChat[currentChannel]
				.elementAt(super.getCurrentSelectIndex());
		String key = String.valueOf(listUnit.getId());
		if (listUnit.getSign() != 0
				&& listUnit.getSign() != GameLogic.config.getMyAreaId()) {
			key = listUnit.getSign() + "_" + key;
		}
		Player player = (Player) GameLogic.playerCache.get(key);
		if (player == null) {
			player = new Player();
			player.setId(listUnit.getId());
			player.setName(listUnit.getName());
			player.setAreaId(listUnit.getSign());
		}
		if ((player.getAreaId() == 0 || player.getAreaId() == GameLogic.config
				.getMyAreaId())
				&& player.getId() == WorldStage.getMyId()) {
			canvasControlListener.showAlert(new Alert("无法对自己进行这个操作",
					11, this));
			return;
		}
		if (buttonName.equals("查看资料")) {
			GameLogic.eventShowPlayerDetail(this, player, this);
		} else if (buttonName.equals("私聊")) {
			GameLogic.eventSendPersonalMessage(this, player, true);
		} else if (buttonName.equals("加为好友")) {
			if (player.getAreaId() == 0
					|| player.getAreaId() == GameLogic.config.getMyAreaId()) {
				GameLogic.eventAddFriend(player.getId(), this);
			} else {
				canvasControlListener.showAlert(new Alert(
						"对方和您不再一个分区，无法进行这项操作", 11, this));
			}
		} else if (buttonName.equals("发邮包")) {
			if (player.getAreaId() == 0
					|| player.getAreaId() == GameLogic.config.getMyAreaId()) {
				GameLogic.eventSendMail(this, player);
			} else {
				canvasControlListener.showAlert(new Alert(
						"对方和您不再一个分区，无法进行这项操作", 11, this));
			}
		} else if (buttonName.equals("切磋")) {
			// The map type is checked again because the menu was built when the list was filled,
			// and the map may have changed since.
			if (WorldStage.map.getType() == 5) {
				canvasControlListener.showAlert(new Alert("活动场景无法进行这项操作",
						11, this));
				return;
			}
			if (player.getAreaId() == 0
					|| player.getAreaId() == GameLogic.config.getMyAreaId()) {
				GameLogic.eventSendFightAsk(player.getId(), textBoxListener);
			} else {
				canvasControlListener.showAlert(new Alert(
						"对方和您不再一个分区，无法进行这项操作",
						11, this));
			}
		}
	}

	public void doEvent(int type, Object object) {
		switch (type) {
		// Events 70 and 71 rebuild the list here; every other event goes to the previous stage.
		case 70:
		case 71:
			initItem();
			changeKey();
			break;
		default:
			perStage.doEvent(type, object);
			break;
		}
	}

	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		switch (alertType) {
		case 19:
			// Type 19 is the no-name alert raised in keyPressed; confirming it replaces this
			// screen with the name input.
			if (keyCode == BaseStage.getLeftKey() || keyAction == 9) {
				canvasControlListener.hideAlert();
				Stage opStage10w = new OpStage(this, "输入您的名字(2-4个字)",
						900, null, 0,
						4, "2");
				canvasControlListener.setCurrentStage(opStage10w);
			}
			break;
		}
	}

	public void alertSelect(int alertType, int selectIndex, Object object) {

	}

	public void alertPointerPressed(int x, int y) {
	}

	/**
	 * Returns -1 on every path. Event 2 rebuilds only if the tab index really changed, event 4
	 * replays the middle action through keyPressed(0, 8), so the empty-channel guard still
	 * applies, and event 3 only refreshes the keys.
	 */
	public int pointerPressed(int x, int y) {
		if (isShowMenu()) {
			super.pointerPressed(x, y);
		} else {
			int perTabIndex = super.getTabIndex();
			int pointEvent = super.pointerPressed(x, y);
			if (pointEvent == 2
					&& perTabIndex != super.getTabIndex()) {
				initItem();
				changeKey();
			} else if (pointEvent == 4) {
				keyPressed(0, 8);
			} else if (pointEvent == 3) {
				changeKey();
			}
		}
		return -1;
	}

	public void StageRun(int keyStates) {
		// When opened from a FightStage, that stage keeps running in place of this stage's own
		// base update.
		if (perStage instanceof FightStage) {
			perStage.StageRun(keyStates);
		} else {
			super.StageRun(keyStates);
		}
	}
	
	/**
	 * The state argument is not used; the list is simply rebuilt.
	 */
	public void reload(int state){
		initItem();
	}
}
