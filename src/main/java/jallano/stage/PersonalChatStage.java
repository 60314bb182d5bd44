/*
 * Shows a one-to-one chat with a player. A fixed top area paints the player's head, an info
 * paragraph and the input box, and the scrolling body lists the messages stored in
 * GameLogic.personalChatTable. The table key is the player id, prefixed with "areaId_" when the
 * player's area is non-zero and differs from the own area. initChat, send and the right-key save
 * each build this key the same way and must agree. Sending stores the text locally, sends request
 * 72, reorders contacts and rebuilds the list. Event 7300 reloads the history and clears notices
 * for this player.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;
import jallano.item.InputItem;
import jallano.item.Paragraph;
import jallano.obj.ListUnit;
import jallano.sprite.Player;

import util.RmsUtils;
import util.StringUtils;

/**
 * 
 *		< 私人会话框 >
 */
public class PersonalChatStage extends BaseStage implements AlertSoftKeyListener{
	/**
	 * Horizontal inset, counted on both sides in contentW and in the input width.
	 */
	private final int hPadding = 8;
	private final int headW = GameLogic.realHeadW + 6;
	private final int showW = getSolidWidth() - headW - hPadding;
	/**
	 * Example: with a solid width of 240 and realHeadW 40, headW is 46, showW is 186 and contentW
	 * is 170. The pointer hit-test uses the same contentW width.
	 */
	private final int contentW = showW - (hPadding<<1);
	private final int headH = GameLogic.realHeadH + 10;
	private final int minH = headH;

	private final int drawGap = 4;

	private Player player;
	private InputItem inputItem;
	private Paragraph paragraph;
	/**
	 * showH is the info paragraph height plus 8, never less than the head height. solidH adds the
	 * input height, drawGap and 2.
	 */
	private int showH;
	private int solidH;
	
	/**
	 * The info paragraph must be measured before solidH is computed and passed to appendSolid.
	 * Player 1001 gets a fixed greeting, while others get getRelationShip. The left-label
	 * condition must match the one in keyPressed: when it holds, the left key opens a menu instead
	 * of sending.
	 */
	public PersonalChatStage(Stage perStage, Player player, boolean isJumpPerStage) {
		super(perStage, 
				"\u4e0e " + player.getName() + " \u804a\u5929");
		this.player = player;
		super.setShowPerStage(isJumpPerStage);
		inputItem = new InputItem("\u6211\u8bf4", null, 30,
				0, false, super.getBaseWidth()
						- (hPadding << 1) - 6, true);
		if (player.getId() == 1001) {
			paragraph = new Paragraph(contentW,
					"\u6211\u662f\u4e71\u821e\u4e09\u56fd\u7684\u5ba2\u670d\uff0c\u6709\u4ec0\u4e48\u9700\u8981\u5e2e\u5fd9\u7684\u4e48\uff1f",
					Graphics.HCENTER, false);
		} else {
			paragraph = new Paragraph(contentW, getRelationShip(player),
					Graphics.HCENTER, false);
		}
		showH = paragraph.getItemHeight() + 8;
		showH = Math.max(showH, minH);

		solidH = inputItem.getItemHeight() + drawGap + showH + 2;
		super.setLayout(24);
		super.appendSolid(solidH, 1);
		if (player.getRelation() == 0 && player.getId() != 1001
				&& (player.getAreaId() == 0 || player.getAreaId() == GameLogic.config
						.getMyAreaId())) {
			super
					.setLeftKeyName("\u64cd\u4f5c");
		} else {
			super.setLeftKeyName("\u53d1\u9001");
		}
		super.setRightKeyName("\u8fd4\u56de");
		initChat();
	}

	/**
	 * Each stored ListUnit becomes a full-width paragraph. With no history under the key, the
	 * stage stays empty.
	 */
	private void initChat() {
		super.clearItem();
		String key = String.valueOf(player.getId());
		if (player.getAreaId() != 0
				&& player.getAreaId() != GameLogic.config.getMyAreaId()) {
			key = String.valueOf(player.getAreaId()) + "_" + key;
		}
		Vector chatListV = (Vector) GameLogic.personalChatTable
				.get(key);
		if (chatListV != null)
			for (int i = 0; i < chatListV.size(); i++) {
				ListUnit listUnit = (ListUnit) chatListV.elementAt(i);
				Paragraph paragraph = new Paragraph(
						super.getBaseWidth() - (hPadding << 1),
						listUnit.getListContent(), 1, true,
						false);
				paragraph.setMoreHeight(false);
				super.append(paragraph);
			}
		else
			return;
	}

	@Override
	public void paintSolid(Graphics g) {
		g.setColor(0x602815);
		g.fillRect(0, 0, super.getBaseWidth() + 0, super.getSolidHeight());
		super.paintRealHead(g, hPadding, 4, true, player
				.getRealHeadId(), player.getRoleType() > 10);
		paragraph.itemPaint(g, hPadding + headW + 8, hPadding, false);
		inputItem.itemPaint(g, hPadding, showH + 2 + drawGap, true);
	}

	@Override
	public void StageRun(int keyStates) {
		super.StageRun(keyStates);
	}

	/**
	 * Empty input only raises an alert. The local insert runs before GameLogic.getLastChatId is
	 * read for the payload lastChatId`B1!playerId`B1!text`B1!areaId`B1!. The text is cleared only
	 * after the list is rebuilt.
	 */
	private void send() {
		if (inputItem.getInputText() == null
				|| inputItem.getInputText().equals("")) {
			canvasControlListener.showAlert(new Alert(
					"\u8f93\u5165\u7684\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a",
					11, this));
			return;
		}
		String key = String.valueOf(player.getId());
		if (player.getAreaId() != 0
				&& player.getAreaId() != GameLogic.config.getMyAreaId()) {
			key = String.valueOf(player.getAreaId()) + "_" + key;
		}
		GameLogic.insertPsersonalMessage(key, inputItem.getInputText());
		GameLogic.getRequestListener()
				.sendContent(72,
						String.valueOf(GameLogic.getLastChatId())
								+ "`B1!"
								+ String.valueOf(player.getId())
								+ "`B1!"
								+ inputItem.getInputText()
								+ "`B1!"
								+ String.valueOf(player.getAreaId())
								+ "`B1!");
		GameLogic.orderLastContact(player);
		initChat();
		inputItem.setText(null);
	}

	/**
	 * With no menu open, keys 8 and 11 go straight to the input box. Digit key codes are typed
	 * into it directly.
	 */
	@Override
	public void keyPressed(int keyCode, int key) {
		if (!super.isShowMenu()
				&& (key == 8
						|| key == 11)) {
			if (inputItem != null) {
				inputItem.itemKeyPressed(keyCode, key);
				return;
			} else
				return;
		}
		super.keyPressed(keyCode, key);
		if (inputItem == null || super.isShowMenu())
			return;
		if (keyCode == getLeftKey() || key == 9) {
			if (player.getRelation() == 0 && player.getId() != 1001
					&& (player.getAreaId() == 0 || player.getAreaId() == GameLogic.config.getMyAreaId())) {
				super.appendMidMenu(new String[] {
						"\u53d1\u9001",
						"\u52a0\u4e3a\u597d\u53cb" });
				super.activeMenu();
			} else {
				send();
			}
		} else if (keyCode == getRightKey()
				|| key == 12) {
			// On right or key 12, the history is joined with StringUtils.strret and saved as UTF-8
			// under myId_key. Players from another area are not saved, and save errors are
			// ignored.
			boolean saveRms = true;
			String key1 = String.valueOf(player.getId());
			if (player.getAreaId() != 0
					&& player.getAreaId() != GameLogic.config.getMyAreaId()) {
				key1 = String.valueOf(player.getAreaId()) + "_" + key1;
				saveRms = false;
			}
			Vector chatListV = (Vector) GameLogic.personalChatTable
					.get(key1);
			if (chatListV == null || chatListV.size() == 0) {
				return;
			}
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < chatListV.size(); i++) {
				ListUnit listUnit = (ListUnit) chatListV.elementAt(i);
				sb.append(listUnit.getListContent());
				sb.append(StringUtils.strret);
			}
			if (saveRms) {
				try {// 存rms
					RmsUtils.savePersonalChat(WorldStage.getMyId()
							+ "_" + key1, sb.toString().getBytes("UTF-8"));
				} catch (Exception e) {
				}
			}
		} else {
			if (keyCode >= '0' && keyCode <= '9') {
				inputItem.itemKeyPressed(keyCode, key);
			}
		}
	}

	/**
	 * Builds the info text: the name in colour markup, then role type, level and any title. A
	 * player from another area stops there.
	 */
	public static String getRelationShip(Player player) {
		StringBuffer sb = new StringBuffer();
		sb.append("[c=ffff00]");
		sb.append(player.getName());
		sb.append("[/c]");
		sb.append("[l]");
		sb.append(player.getRoleType() + "," + player.getLevel() + ",");
		sb.append("[/l]");
		if(null != player.getTitleName() && !player.getTitleName().equals("")){
			sb.append(" ");
			sb.append(player.getTitleName());
		}
		if (player.getAreaId() != 0
				&& player.getAreaId() != GameLogic.config
						.getMyAreaId()) {
			return sb.toString();
		}
		// The relation flags are tested in a fixed order and the first match wins; for example,
		// relation 1 passes only the last test. In the 1000 case, a sex other than 0 or 1 adds no
		// word.
		if (player.getRelation() > 0) {
			sb.append(StringUtils.strret);
			sb.append("\u60a8\u7684 ");
			sb.append("[c=ffff00]");
			if ((player.getRelation() & 10000) == 10000) {
				if (player.getSex() == 1)
					sb.append("\u592b\u541b");
				else
					sb.append("\u5a18\u5b50");
			} else if ((player.getRelation() & 1000) == 1000) {
				if (player.getSex() == 0) {
					sb.append("\u59d0\u59b9");
				} else if(player.getSex() == 1){
					sb.append("\u5144\u5f1f");
				}
			} else if ((player.getRelation() & 100) == 100) {
				sb.append("\u5e08\u5085");
			} else if ((player.getRelation() & 10) == 10) {
				sb.append("\u5f92\u5f1f");
			} else if ((player.getRelation() & 1) == 1) {
				sb.append("\u597d\u53cb");
			}
			sb.append("[/c]");
		}
		// The sect name is added last, also for players without a relation.
		if (player.getDescByKey("sectName") != null
				&& !player.getDescByKey("sectName")
						.equals("")) {
			sb.append("\uff0c");
			sb.append("\u6240\u5c5e");
			sb.append(player.getDescByKey("sectName"));
		}
		return sb.toString();
	}

	@Override
	public void doEvent(int eventId, Object message) {
		switch (eventId) {
		// Reloads the list, then removes each notice whose second int is this player's id. Going
		// backwards keeps removeAt from skipping entries.
		case 7300:
			initChat();
			int noticeId = player.getId();
			for (int i = WorldStage.newNoticeV.size() - 1; i >= 0; i--) {
				if (((int[]) (WorldStage.newNoticeV.elementAt(i)))[1] == noticeId) {
					WorldStage.newNoticeV.removeAt(i);
				}
			}
			break;
		}
	}

	/**
	 * The first menu entry sends; the second asks GameLogic to add the player as a friend, with
	 * this stage as the listener.
	 */
	@Override
	public void menuButtonAction(String menuName) {
		if (menuName.equals("\u53d1\u9001")) {
			send();
		} else if (menuName.equals("\u52a0\u4e3a\u597d\u53cb")) {
			GameLogic.eventAddFriend(player.getId(), this);
		}
	}

	@Override
	public void alertSoftKeyAction(int alertId, int keyCode, int key){}

	@Override
	public void alertSelect(int alertId, int index, Object selectObject){}

	/**
	 * A tap inside the input box, within contentW horizontally and the box height vertically, acts
	 * like key 8. The method always returns -1.
	 */
	@Override
	public int pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		if (x > hPadding && x < hPadding + contentW
				&& y > super.getSolidY() + showH + 2 + drawGap
				&& y < super.getSolidY() + showH + 2 + drawGap
								+ inputItem.getItemHeight()) {
			keyPressed(0, 8);
		}
		return -1;
	}
}
