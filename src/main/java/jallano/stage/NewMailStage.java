/*
 * Builds a mail-writing stage with three input fields (recipient, silver amount, message), a
 * separator and an attachment label, followed by attachment paragraphs that other stages add
 * through appendPart. tempShowItemV holds the same attachment items that are appended to the
 * stage, so replacing, deleting and sending each work on both. The left key or key 9 checks the
 * input, then raises confirmation alert 19. Confirming that alert in alertSoftKeyAction builds the
 * mail text and sends it as request 800. When event 800 returns, its message is shown and the form
 * is rebuilt through initItem.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import java.util.Vector;

import jallano.GameInfo;
import jallano.GameLogic;
import jallano.item.InputItem;
import jallano.item.Paragraph;
import jallano.item.SellParagraphItem;
import jallano.item.SeparatorItem;
import jallano.item.StringItem;
import jallano.obj.Arming;
import jallano.obj.ObjectSG;
import jallano.sprite.CortegeSprite;

import util.StringUtils;
import util.Tools;

/**
 * 
 *		< 新邮包舞台 >
 */
public class NewMailStage extends BaseStage
		implements AlertSoftKeyListener, MailInsertListener {
	/**
	 * Attachments currently on the stage, each a SellParagraphItem; initItem replaces the vector,
	 * so a rebuild also drops every earlier attachment.
	 */
	private Vector tempShowItemV = new Vector(4, 4);
	/**
	 * nickname and userid only prefill the recipient field. A non-null nickname wins, and userid 0
	 * means no prefill.
	 */
	private String nickname;
	private int userid;

	/**
	 * initItem must run before changeKey, because changeKey casts item 1 to InputItem.
	 */
	public NewMailStage(Stage perStage, int userid, String nickname) {
		super(perStage, "\u65b0\u90ae\u5305");
		super.setLayout(4);
		this.nickname = nickname;
		this.userid = userid;
		initItem();
		changeKey();
	}

	/**
	 * With no recipient given, nickname stays null and userid stays 0, so the recipient field
	 * starts empty.
	 */
	public NewMailStage(Stage perStage) {
		super(perStage, "\u65b0\u90ae\u5305");
		super.setLayout(4);
		initItem();
		changeKey();
	}

	/**
	 * The middle label is set on a Paragraph, cleared on anything but an InputItem, and left
	 * unchanged on an InputItem. The left label is only set here, when there is no silver and no
	 * attachment, and is never cleared.
	 */
	private void changeKey() {
		if (getCurrentItem() instanceof Paragraph)
			super.setMiddleKeyName("\u64cd\u4f5c");
		else if (!(getCurrentItem() instanceof InputItem))
			super.setMiddleKeyName(null);
		String silver = ((InputItem) super.getItem(1)).getInputText();
		if ((silver == null || silver.equals("")) && tempShowItemV.size() == 0)
			super.setLeftKeyName("\u53d1\u9001");
		super.setLeftSecondKeyName("\u6dfb\u52a0\u9644\u4ef6");
		super.setRightKeyName("\u8fd4\u56de");
	}

	/**
	 * Items are rebuilt in a fixed order: indices 0, 1 and 2 are read elsewhere as recipient,
	 * silver and message, so the order must stay. Attachments follow the label at index 4.
	 */
	private void initItem() {
		super.clearItem();
		tempShowItemV = new Vector(4, 4);
		append(new InputItem(
				"\u6536\u4ef6\u4ebaID\u6216\u540d\u5b57:",
				nickname == null ? (userid == 0 ? null : String.valueOf(userid))
						: nickname, 20, 0, true,
				getSolidWidth() - 10));
		append(new InputItem("\u8d60\u9001\u94f6\u4e24:", null, 6,
				1, false, getSolidWidth() - 10));
		append(new InputItem("\u9644\u52a0\u4fe1\u606f:", null, 20,
				0, false, getSolidWidth() - 10));
		append(new SeparatorItem(1, 6, getSolidWidth() - 6));

		new StringBuffer();
		append(new StringItem(16776960,
				"\u9644\u4ef6:"));
	}

	/**
	 * Any attachment with the same type and id is removed first, so picking the same object again
	 * replaces it instead of adding a copy. The loop runs backwards so removals don't shift
	 * entries not yet visited. Example: [A(1,5), B(2,5)] plus C(1,5): at i=1 the type differs, at
	 * i=0 A matches and is removed, giving [B, C].
	 */
	@Override
	public void appendPart(SellParagraphItem para) {
		for (int i = (tempShowItemV.size() - 1); i >= 0; i--) {
			SellParagraphItem sellP = (SellParagraphItem)tempShowItemV.elementAt(i);
			if (sellP.getType() == para.getType()
						&& sellP.getId() == para.getId()) {
					deleteItem(sellP);
					tempShowItemV.removeElement(sellP);
				}
		}
		tempShowItemV.addElement(para);
		super.append(para);
	}

	/**
	 * With no menu open, keys 8 and 11 do one of three things. On an attachment paragraph they
	 * load the two-entry paragraph menu and fall through. On an InputItem they forward key 8 and
	 * refresh labels. On anything else they are swallowed. Key 10 loads and opens the three-entry
	 * attachment-type menu.
	 */
	@Override
	public void keyPressed(int keyCode, int key) {
		if (!super.isShowMenu()
				&& (key == 8 || key == 11)) {
			if (getCurrentItem() instanceof Paragraph) {
				super
						.appendMidMenu(new String[] { "\u9644\u4ef6\u8be6\u60c5",
								"\u5220\u9664\u9644\u4ef6" });
			} else if (getCurrentItem() instanceof InputItem) {
				((InputItem) getCurrentItem()).itemKeyPressed(0,
						8);
				changeKey();
				return;
			} else
				return;
		} else if (key == 10) {
			super
					.appendMidMenu(new String[] { "\u7269\u54c1", "\u88c5\u5907", "\u526f\u5c06" });
			super.activeMenu();
		}
		// The base handler runs after the menus are loaded. If no menu is showing afterwards, the
		// left key or key 9 starts sending, and keys 1 and 6 only refresh the labels.
		super.keyPressed(keyCode, key);
		if (!super.isShowMenu()) {
			if (keyCode == getLeftKey() || key == 9) {
				// Below level 15, sending is refused with an alert before any field is read.
				if (WorldStage.getMySprite().getLvl() < 15) {
					canvasControlListener
							.showAlert(new Alert(
									"\u60a8\u672a\u6ee115\u7ea7\uff0c\u65e0\u6cd5\u4f7f\u7528\u90ae\u5305\u529f\u80fd\uff01",
									11, this));
					return;
				}
				String user = ((InputItem) super.getItem(0)).getInputText();
				if (user == null || user.equals("")) {
					canvasControlListener.showAlert(new Alert(
							"\u6536\u4ef6\u4eba\u4e0d\u80fd\u4e3a\u7a7a",
							11, this));
					return;
				}
				String silver = ((InputItem) super.getItem(1)).getInputText();
				// A mail needs either a silver amount or at least one attachment.
				if ((silver == null || silver.equals(""))
						&& tempShowItemV.size() == 0) {
					canvasControlListener
							.showAlert(new Alert(
									"\u8bf7\u6dfb\u52a0\u94f6\u4e24\u6216\u8981\u53d1\u9001\u7684\u9644\u4ef6\u540e\u518d\u53d1\u9001",
									11, this));
				} else {
					int silverNum = Tools.getInt(silver);
					// Negative amounts are rejected. Otherwise alert 19 is raised, the only id
					// that alertSoftKeyAction acts on.
					if (silverNum < 0) {
						canvasControlListener
								.showAlert(new Alert(
										"\u53d1\u9001\u7684\u94f6\u4e24\u6570\u4e0d\u80fd\u4e3a\u8d1f",
										11, this));
					} else {
						canvasControlListener.showAlert(new Alert(
								"[c=ffff00]\u518d\u6b21\u786e\u8ba4\u60a8\u6240\u5bc4\u9001\u7684\u9644\u4ef6\u4ef7\u683c\uff01[/c]"
										+ StringUtils.strret
										+ "\u7acb\u5373\u53d1\u9001?",
								19, this));
					}
				}
			} else {
				if (key == 1) {
					changeKey();
				} else if (key == 6) {
					changeKey();
				}
			}
		}
	}

	/**
	 * Types 1 to 3 become MailApartStage's second argument 0 to 2. This stage is passed as the
	 * listener that receives the chosen attachments via appendPart. If hasShow is false, an alert
	 * is shown instead of switching stage.
	 */
	private void appendApart(int type) {
		// type==1 物品
		// type==2 装备
		// type==3 副将
		if (type == 1) {
			MailApartStage mailApartStage = new MailApartStage(this, 0, this,
					0, null);
			if (mailApartStage.hasShow()) {
				canvasControlListener.setCurrentStage(mailApartStage);
			} else {
				canvasControlListener.showAlert(new Alert(
						"\u65e0\u53ef\u90ae\u5bc4\u7684\u7269\u54c1",
						11, this));
			}
		} else if (type == 2) {
			MailApartStage mailApartStage = new MailApartStage(this, 1, this,
					0, null);
			if (mailApartStage.hasShow()) {
				canvasControlListener.setCurrentStage(mailApartStage);
			} else {
				canvasControlListener.showAlert(new Alert(
						"\u65e0\u53ef\u90ae\u5bc4\u7684\u88c5\u5907",
						11, this));
			}
		} else if (type == 3) {
			MailApartStage mailApartStage = new MailApartStage(this, 2, this,
					0, null);
			if (mailApartStage.hasShow()) {
				canvasControlListener.setCurrentStage(mailApartStage);
			} else {
				canvasControlListener.showAlert(new Alert(
						"\u65e0\u53ef\u90ae\u5bc4\u7684\u526f\u5c06",
						11, this));
			}
		}
	}

	/**
	 * Only alert 19 is handled: the left key or key 9 sends the mail, and the right key or key 12
	 * just hides the alert.
	 */
	@Override
	public void alertSoftKeyAction(int alertId, int keyCode, int key) {
		if (alertId == 19) {
			if (keyCode == BaseStage.getLeftKey()
					|| key == 9) {
				String user = ((InputItem) super.getItem(0)).getInputText();
				String silver = ((InputItem) super.getItem(1)).getInputText();
				String message = ((InputItem) super.getItem(2)).getInputText();
				// A waiting alert with id 0 is shown; doEvent shows the server's reply once event
				// 800 arrives.
				canvasControlListener.showAlert(new Alert("\u53d1\u9001\u90ae\u4ef6\u4e2d",
						0, this));
				// The format is recipient`B1!message`B1!, then entries of the form
				// type`B3#id`B3#num`B3#price`B3#name`B3#`B2@, closed by `B1!. Example: recipient
				// "abc", empty message, silver "50", no attachments gives
				// "abc`B1!`B1!0`B3#0`B3#50`B3#0`B3#<silver label>`B3#`B2@`B1!".
				StringBuffer mailSend = new StringBuffer();
				mailSend.append(user);
				mailSend.append("`B1!");
				mailSend.append(message == null ? "" : message);
				mailSend.append("`B1!");

				// Silver goes first as a type-0 entry with id 0, the amount in the num slot and
				// price 0.
				if (silver != null && !silver.equals("")) {
					mailSend.append(0); // 类型索引（0：银两1：物品2：装备3：副将)
					mailSend.append("`B3#");
					mailSend.append("0");
					mailSend.append("`B3#");
					mailSend.append(silver);
					mailSend.append("`B3#");
					mailSend.append("0");
					mailSend.append("`B3#");
					mailSend.append("\u94f6\u4e24");
					mailSend.append("`B3#");
					mailSend.append("`B2@");
				}
				// Attachments follow in the order they were added, after any silver entry.
				for (int i = 0; i < tempShowItemV.size(); i++) {
					SellParagraphItem sellParagraphItem = (SellParagraphItem) tempShowItemV
							.elementAt(i);
					mailSend.append(sellParagraphItem.getType()); // 类型索引（0：银两1：物品2：装备3：副将)
					mailSend.append("`B3#");
					mailSend.append(sellParagraphItem.getId());
					mailSend.append("`B3#");
					mailSend.append(sellParagraphItem.getNum());
					mailSend.append("`B3#");
					mailSend.append(sellParagraphItem.getPrice());
					mailSend.append("`B3#");
					mailSend.append(sellParagraphItem.getName());
					mailSend.append("`B3#");
					mailSend.append("`B2@");
				}
				mailSend.append("`B1!");
				GameLogic.getRequestListener().sendContent(800, mailSend.toString());
			} else if (keyCode == BaseStage.getRightKey()
					|| key == 12) {
				canvasControlListener.hideAlert();
			}
		}
	}

	@Override
	public void alertSelect(int alertId, int index, Object selectObject) {

	}

	@Override
	public void doEvent(int eventId, Object message) {
		switch (eventId) {
		// The reply text is shown as alert 11, and initItem clears the silver and message fields
		// and drops every attachment. The recipient is prefilled again from nickname or userid.
		case 800:
			canvasControlListener.showAlert(new Alert(
					(String) message,
					11, this));
			initItem();
			break;
		}
		
	}

	@Override
	public void menuButtonAction(String menuName) {
		if (menuName.equals("\u5220\u9664\u9644\u4ef6")) {
			// Removed from the list first: deleting it from the stage moves the selection on.
			tempShowItemV.removeElement(getCurrentItem());
			deleteItem(getCurrentItem());
		} else if (menuName.equals("\u9644\u4ef6\u8be6\u60c5")) {
			// The detail entry is only offered on a Paragraph, and the current item is cast to
			// SellParagraphItem here.
			SellParagraphItem sellItem = (SellParagraphItem) getCurrentItem();
			showDetail(sellItem.getType(), sellItem.getObject());
		} else if (menuName.equals("\u7269\u54c1")) {
			appendApart(1);
		} else if (menuName.equals("\u88c5\u5907")) {
			appendApart(2);
		} else if (menuName.equals("\u526f\u5c06")) {
			appendApart(3);
		}
	}

	/**
	 * Kinds 1 and 5 are shown as goods, 2 as Arming and 3 as CortegeSprite. A null object or any
	 * other kind shows nothing.
	 */
	private void showDetail(int kind, Object object) {
		if (object != null) {
			switch (kind) {
			case 1:
			case 5:
				canvasControlListener
						.showAlert(new Alert(GameInfo
								.getCurrentGoodsDetailSI(
										(ObjectSG) object, false),
								11, this));
				break;
			case 2:
				canvasControlListener
						.showAlert(new Alert(
								GameInfo
										.getCurrentArmingDetail((Arming) object),
								11, this));
				break;
			case 3:
				canvasControlListener
						.showAlert(new Alert(
								GameInfo
										.getCurrentCortegeDetail((CortegeSprite) object),
								11, this));
				break;
			}
		}
	}

	/**
	 * With a menu open, the tap is only forwarded. Otherwise a base result of 4 acts like key 8
	 * and a result of 3 refreshes the labels. The method always returns -1.
	 */
	@Override
	public int pointerPressed(int x, int y) {
		if (super.isShowMenu()) {
			super.pointerPressed(x, y);
		} else {
			int keyType = super.pointerPressed(x, y);
			if(keyType == 4) {
				keyPressed(0, 8);
			}else if(keyType == 3){
				changeKey();
			}
		}
		return -1;
	}
}
