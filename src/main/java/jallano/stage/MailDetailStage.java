/*
 * Shows one mail: a fixed text block with the other party, an optional message and the time is
 * painted in the solid area, and each attachment is a list item below it. The left soft key and
 * the middle menu depend on whether the mail was received and on the selected attachment's state.
 * Menu and key actions send requests 803, 805, 806 or 811 through the request listener and show a
 * waiting alert. Replies come back through doEvent, which refreshes the keys, rebuilds the list,
 * returns to the previous stage or shows attachment details.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import jallano.GameInfo;
import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.item.SellParagraphItem;
import jallano.obj.Arming;
import jallano.obj.Mail;
import jallano.obj.ObjectSG;
import jallano.sprite.CortegeSprite;

import util.StringUtils;

/**
 * 邮件详细内容
 * 
 */
public class MailDetailStage extends BaseStage implements AlertSoftKeyListener {

	private Mail mail;
	private boolean isReceive;
	private Paragraph paragraph;

	/**
	 * 构造方法
	 * 
	 * @param perStage
	 *            上页面
	 * @param mail
	 *            邮件
	 * @param isReceive
	 *            是否是收邮件
	 */
	public MailDetailStage(Stage perStage, Mail mail, boolean isReceive) {
		// The title prefix depends on isReceive, but the name always comes from getSenderName.
		super(perStage, (isReceive ? "来自:" : "发给") + mail.getSenderName());
		super.setLayout(20);
		this.mail = mail;
		this.isReceive = isReceive;

		StringBuffer mailContent = new StringBuffer();
		mailContent.append(isReceive ? "发信人：" : "收信人：");
		mailContent.append(mail.getSenderName());
		mailContent.append(StringUtils.strret);
		// The message line is added only when the message is non-null and non-empty, so a mail
		// without one shows just the name line and the time line.
		if (mail.getMessage() != null && !mail.getMessage().equals("")) {
			mailContent.append("消息内容：");
			mailContent.append(mail.getMessage());
			mailContent.append(StringUtils.strret);
		}
		mailContent.append("时间：");
		mailContent.append(mail.getDate());

		paragraph = new Paragraph(super.getSolidWidth(), mailContent.toString(),
				1, false);
		// The solid area is the paragraph height plus 6, which leaves room for the paragraph drawn
		// at offset (3,3) in paintSolid.
		super.appendSolid(paragraph.getItemHeight() + 6, 1);
		// initMail must run before changeKey, because changeKey reads the current item, which only
		// exists once the attachments are appended.
		initMail();
		changeKey();
	}

	/**
	 * The left key name doubles as a flag: keyPressed starts an extraction only when it reads
	 * "提取". That name is set only for a received mail whose selected SellParagraphItem has state
	 * 0.
	 */
	private void changeKey() {
		if (isReceive
				&& getCurrentItem() instanceof SellParagraphItem
				&& ((SellParagraphItem) getCurrentItem()).getState() == 0) {
			super.setLeftKeyName("提取");
		} else {
			super.setLeftKeyName(null);
		}
		super.setMiddleKeyName("操作");
		super.setRightKeyName("返回");
	}

	private void initMail() {
		// Clearing first lets doEvent 807 call this again to replace the list instead of adding
		// duplicates.
		super.clearItem();
		if (mail.getListUnit() != null) {
			for (int i = 0; i < mail.getListUnit().size(); i++) {
				append((SellParagraphItem) mail.getListUnit().elementAt(i));
			}
		}
	}

	@Override
	public void paintSolid(Graphics g) {
		super.paintSolid(g);
		paragraph.itemPaint(g, 3, 3, false);
	}

	public void initMenu() {
		String[] menu;
		// The option lists differ by direction: only a received mail with a state-0 attachment
		// offers extraction, and only a sent mail offers deleting an attachment.
		if (getCurrentItem() instanceof Paragraph) {
			if (isReceive) {
				if (isReceive
						&& getCurrentItem() instanceof SellParagraphItem
						&& ((SellParagraphItem) getCurrentItem()).getState() == 0) {
					menu = new String[] { "附件详情", "提取附件", "删除邮包" };
				} else {
					menu = new String[] { "附件详情", "删除邮包" };
				}
			} else {
				menu = new String[] { "附件详情", "删除附件", "删除邮包" };
			}
		} else {
			menu = new String[] { "删除邮包" };
		}
		appendMidMenu(menu);
	}

	@Override
	public void keyPressed(int keyCode, int keyAction) {
		// The menu is rebuilt before the base class handles the key, so it matches the current
		// item when it opens; it is left alone while a menu is already showing.
		if ((keyAction == 8 || keyAction == 11)
				&& !super.isShowMenu()) {
			initMenu();
		}
		super.keyPressed(keyCode, keyAction);
		if (!super.isShowMenu()) {
			// Actions 1 and 6 can change the selection, so the soft keys are refreshed after the
			// base class moves it.
			if (getCurrentItem() != null && keyAction == 1) {
				changeKey();
			} else if (getCurrentItem() != null && keyAction == 6) {
				changeKey();
			} else if ((keyCode == getLeftKey() || keyAction == 9)
					&& isReceive && super.getLeftKeyName() != null
					&& super.getLeftKeyName().equals("提取")) {
				int needMoney = ((SellParagraphItem) getCurrentItem())
						.getPrice();
				// A free attachment is requested at once with the mail id, type, item id and 0,
				// joined by `B1!; for example mail 12, type 2, item 7 sends "12`B1!2`B1!7`B1!0". A
				// priced one opens an OpStage with the price and a payload that has no amount.
				if (needMoney == 0) {
					canvasControlListener.showAlert(new Alert(
							"正在提取这个附件", 1, this));
					GameLogic.getRequestListener().sendContent(
							805,
							mail.getId() + "`B1!"
									+ ((SellParagraphItem) getCurrentItem())
											.getType()
									+ "`B1!"
									+ ((SellParagraphItem) getCurrentItem())
											.getId() + "`B1!" + needMoney);
				} else {
					Stage opStage = new OpStage(
							this,
							"请输入您提取附件所需要支付的银两数"
									+ "[i=3]r/y.hf[/i][n=9]"
									+ needMoney + "[/n]",
							805, null,
							0, needMoney, needMoney,
							10, 1,
							mail.getId() + "`B1!"
									+ ((SellParagraphItem) getCurrentItem())
											.getType()
									+ "`B1!"
									+ ((SellParagraphItem) getCurrentItem())
											.getId());
					canvasControlListener.setCurrentStage(opStage);
				}
			}
		}
	}

	@Override
	public void alertSoftKeyAction(int type, int key, int keyAction) {

	}

	@Override
	public void alertSelect(int type, int selectIndex, Object object) {

	}

	@Override
	public void doEvent(int type, Object object) {
		switch (type) {
		// Extract and delete-attachment replies show the returned text and recheck the left key,
		// since the item's state may have changed.
		case 805:
		case 806:
			canvasControlListener.showAlert(new Alert((String) object,
					11, this));
			changeKey();
			break;
		case 803:
			// After the mail is deleted, control goes back to the previous stage, and 803 is
			// passed on so that stage can react.
			canvasControlListener.setCurrentStage(perStage);
			perStage.doEvent(803, null);
			break;
		case 807:
			mail.setListUnit((Vector) object);
			initMail();
			break;
		case 811:
			// The fetched object is stored on the item, so a later detail request shows it without
			// asking the server again.
			SellParagraphItem sellItem = (SellParagraphItem) getCurrentItem();
			sellItem.setObject(object);
			canvasControlListener.hideAlert();
			showDetail(sellItem.getType(), sellItem.getObject());
			break;
		}
	}

	@Override
	public void menuButtonAction(String buttonName) {
		if (buttonName.equals("删除邮包")) {
			canvasControlListener.showAlert(new Alert(
					"删除邮件中", 1, this));
			GameLogic.getRequestListener().sendContent(
					803, mail.getId() + "");
		} else if (buttonName.equals("删除附件")) {
			canvasControlListener.showAlert(new Alert(
					"删除附件中", 1, this));
			GameLogic.getRequestListener().sendContent(
					806,
					mail.getId() + "`B1!"
							+ ((SellParagraphItem) getCurrentItem()).getType()
							+ "`B1!"
							+ ((SellParagraphItem) getCurrentItem()).getId());
		} else if (buttonName.equals("提取附件")) {
			int needMoney = ((SellParagraphItem) getCurrentItem()).getPrice();
			if (needMoney == 0) {
				canvasControlListener.showAlert(new Alert(
						"正在提取这个附件", 1, this));
				GameLogic.getRequestListener().sendContent(
						805,
						mail.getId() + "`B1!"
								+ ((SellParagraphItem) getCurrentItem())
										.getType()
								+ "`B1!"
								+ ((SellParagraphItem) getCurrentItem())
										.getId() + "`B1!" + needMoney);
			} else {
				Stage opStage = new OpStage(
						this,
						"请输入您提取附件所需要支付的银两数"
								+ "[i=3]r/y.hf[/i][n=9]" + needMoney
								+ "[/n]", 805, null,
						0, needMoney, needMoney,
						10, 1,
						mail.getId() + "`B1!"
								+ ((SellParagraphItem) getCurrentItem())
										.getType()
								+ "`B1!"
								+ ((SellParagraphItem) getCurrentItem())
										.getId());
				canvasControlListener.setCurrentStage(opStage);
			}
		} else if (buttonName.equals("附件详情")) {
			SellParagraphItem sellItem = (SellParagraphItem) getCurrentItem();
			// A type-0 attachment shows only its number from getNum, with no request.
			if (sellItem.getType() == 0) {
				StringBuffer sb = new StringBuffer();
				sb.append("   [i=3]r/y.hf[/i]");
				sb.append("[n=9]");
				sb.append(sellItem.getNum());
				sb.append("[/n]");
				canvasControlListener.showAlert(new Alert(sb.toString(),
						11, this));
			} else {
				// Details are fetched only while none are cached; the reply arrives as event 811.
				if (sellItem.getObject() == null) {
					canvasControlListener.showAlert(new Alert("获取附件详情中", 1, this));
					GameLogic.getRequestListener()
							.sendContent(811,
									((SellParagraphItem) getCurrentItem())
											.getType()
											+ "`B1!"
											+ ((SellParagraphItem) getCurrentItem()).getId());
				} else {
					showDetail(sellItem.getType(), sellItem.getObject());
				}
			}
		}
	}

	private void showDetail(int partType, Object object) {
		// Types 1 and 5 show goods details, 2 shows arming details and 3 shows cortege details;
		// any other type shows nothing.
		switch (partType) {
		case 1:
		case 5:
			canvasControlListener.showAlert(new Alert(GameInfo.getCurrentGoodsDetailSI((ObjectSG) object, false), 11, this));
			break;
		case 2:
			canvasControlListener.showAlert(new Alert(GameInfo.getCurrentArmingDetail((Arming) object), 11, this));
			break;
		case 3:
			canvasControlListener.showAlert(new Alert(GameInfo
					.getCurrentCortegeDetail((CortegeSprite) object), 11, this));
			break;
		}
	
	}

	@Override
	public int pointerPressed(int x, int y) {
		if (super.isShowMenu()) {
			super.pointerPressed(x, y);
		} else {
			int pointEvent = super.pointerPressed(x, y);
			// Pointer event 4 is replayed as key action 8, so it builds and opens the menu the
			// same way the key does; event 3 only refreshes the soft keys.
			if (pointEvent == 4) {
				keyPressed(0, 8);
			} else if (pointEvent == 3) {
				changeKey();
			}
		}
		// The result is -1 in every case, including while a menu is shown.
		return -1;
	}
	
}
