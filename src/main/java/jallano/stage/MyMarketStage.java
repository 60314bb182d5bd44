/*
 * Shows a five-slot market stall screen, either the player's own stall (`isMine`) or another
 * player's. A header paragraph gives the stall name plus either an unlisted-goods notice or the
 * bundle price. A select row draws five icon boxes, and the item area under it shows the slot at
 * the current tab index. Server replies reach `doEvent`: 875 and 871 replace the market, and 811
 * attaches detail to the selected slot. Key, pointer and menu handling send requests 811, 876–879
 * and 892 or open sub-stages, then call `initSellDetail` and `changeKey` to match the tab index.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jallano.GameInfo;
import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.item.SellParagraphItem;
import jallano.obj.Arming;
import jallano.obj.Market;
import jallano.obj.ObjectSG;
import jallano.sprite.CortegeSprite;

import util.Resources;
import util.StringUtils;

// 摊位界面（我的摊位或别人的摊位）
public class MyMarketStage extends BaseStage implements AlertSoftKeyListener,
		MailInsertListener {

	/**
	 * Header paragraph, rebuilt on every `init` call and painted by `paintSolid` at offset 8,8.
	 */
	private Paragraph mainParagraph;

	/**
	 * `rectW`/`rectH` is the icon box size, `dw` the gap between boxes and `dh` the margin above
	 * the boxes; `rectX` and `selectH` are derived in `init`.
	 */
	private int rectW = iconRectEdgeWidth, rectH = iconRectEdgeHeight,
			rectX, dw = 10, dh = 12, selectH;

	private String[] menuStr = new String[] { "出摊", "修改摊名", "打包出售" };

	/**
	 * Picks owner or visitor behaviour in `changeKey` and `keyPressed`.
	 */
	private boolean isMine;

	/**
	 * Starts as an empty `Market` so `changeKey` and `init` can run before any server reply;
	 * `doEvent` replaces it.
	 */
	private Market market;

	public MyMarketStage(Stage perStage, boolean isMine) {
		super(perStage, isMine ? "我的摊位" : "摊位详情");
		this.isMine = isMine;
		// `market` must exist before `changeKey`, which reads `market.getSellPG()` without a null
		// check.
		market = new Market();
		changeKey(); // 初始化3个按键的名称
		init(false);
	}

	/**
	 * Rebuilds the whole layout; `needSell` makes the header show the unlisted notice instead of
	 * the bundle price.
	 */
	private void init(boolean needSell) {
		super.initBase();
		// 设置布局的样式
		super.setLayout(26);

		StringBuffer sb = new StringBuffer();
		{
			sb.append("摊位名称：");
			if (market != null && market.getMarketName() != null)
				sb.append(market.getMarketName());
			if (needSell) {
				sb.append(StringUtils.strret);
				sb.append(" [c=ffff00](摊位中有商品未出摊)[/c]");
			} else if (market != null && market.getAllPrice() != 0) {
				sb.append(StringUtils.strret);
				sb.append(" [c=ffff00]打包出售价格：[/c]");
				sb.append("[i=3]r/y.hf[/i]");
				sb.append("[n=9]" + market.getAllPrice() + "[/n]");
			}
			mainParagraph = new Paragraph(this.getBaseWidth() - 16, sb
					.toString(), 1, false);
			// Adds 16 to the paragraph height to leave the 8-pixel margin above and below it.
			super.appendSolid(mainParagraph.getItemHeight() + 16, 1);
		}

		// Centres five boxes with four gaps; for example, a width of 240 with `rectW` 36 and `dw`
		// 10 gives (240 − 180 − 40) / 2 = 10.
		rectX = (this.getBaseWidth() - 5 * rectW - 4 * dw) / 2;
		selectH = rectH + dh * 2;
		// Five select tabs, one per stall slot.
		super.appendSelect(selectH, 5);
		initSellDetail();
	}

	// 根据各元素状态来改变左中右键的名字
	private void changeKey() {
		if (isMine) {
			super.setLeftKeyName("操作");

			// On an empty slot the middle key offers to add goods; on a filled slot it offers
			// details.
			if (market.getSellPG() == null
					|| market.getSellPG()[super.getTabIndex()] == null)
				super.setMiddleKeyName("增加");
			else
				super.setMiddleKeyName("详情");
		} else {
			// `keyPressed` compares these left-key strings, so a label change here changes which
			// purchase path runs. In bundle mode every slot shows the bundle purchase.
			if (market.getSellPG() == null) { // 摊位为空
				super.setLeftKeyName(null);
			} else if (market.getAllPrice() == 0) { // 非打包出售的时候
				if (market.getSellPG()[super.getTabIndex()] == null) {
					// 该位置商品为空
					super.setLeftKeyName(null);
				} else {
					super.setLeftKeyName("购买");
				}
			} else { // 打包出售的时候
				super.setLeftKeyName("打包购买");
			}
			if (market.getSellPG() == null
					|| market.getSellPG()[super.getTabIndex()] == null)
				super.setMiddleKeyName(null);
			else
				super.setMiddleKeyName("详情");
		}
		super.setRightKeyName("返回");
	}

	/**
	 * Clears the item area and shows the current slot's item or an empty-slot paragraph. With a
	 * null `market` it leaves the area empty.
	 */
	private void initSellDetail() {
		super.clearItem();
		if (market == null) {
			return;
		} else {
			if (market.getSellPG() == null
					|| market.getSellPG()[super.getTabIndex()] == null) {
				Paragraph paragraph = new Paragraph(this.getBaseWidth() - 16,
						"(空位)", 1, false);
				super.append(paragraph);
			} else {
				super.append(market.getSellPG()[super.getTabIndex()]);
			}
		}
	}

	// 重载关于显示的方法
	public void paintSolid(Graphics g) {
		super.paintSolid(g);
		mainParagraph.itemPaint(g, 8, 8, false);
	}

	public void paintSelect(Graphics g) {
		// Brown band with a three-line top border, then a grey outline per box and a double yellow
		// outline on the selected box.
		g.setColor(0x602815);
		g.fillRect(0, 3, this.getBaseWidth() + 0, super.getTabHeight() - 3);
		g.setColor(0x511B0D);
		g.drawLine(0, 0, this.getBaseWidth() + 0 - 1, 0);
		g.setColor(0xECFF51);
		g.drawLine(0, 1, this.getBaseWidth() + 0 - 1, 1);
		g.setColor(0x511B0D);
		g.drawLine(0, 2, this.getBaseWidth() + 0 - 1, 2);

		int i = 0;
		for (i = 0; i < 5; i++) {
			g.setColor(0x818181);
			g.drawRect(rectX + (rectW + dw) * i, dh, rectW - 1, rectH - 1);
			if (super.getTabIndex() == i) {
				g.setColor(0xffff00);
				g.drawRect(rectX + (rectW + dw) * i - 1, dh - 1, rectW - 1 + 2,
						rectH - 1 + 2);
				g.drawRect(rectX + (rectW + dw) * i - 2, dh - 2, rectW - 1 + 4,
						rectH - 1 + 4);
			}
		}

		// 小三角形
		g.setColor(0xffff00);
		// Triangle under the selected box: base from centre−5 to centre+5 at y = `selectH`, apex
		// at the centre 5 pixels higher.
		g.fillTriangle(rectX + (rectW + dw) * super.getTabIndex() + rectW / 2 - 10 / 2,
				selectH - 8 + 8,
				rectX + (rectW + dw) * super.getTabIndex() + rectW / 2 - 10 / 2
						+ 10 / 2, selectH - 8 + 3,
				rectX + (rectW + dw) * super.getTabIndex() + rectW / 2 - 10 / 2
						+ 10, selectH - 8 + 8);

		if (market == null || market.getSellPG() == null)
			return;
		Image image = null;
		for (i = 0; i < 5; i++) {
			if (market.getSellPG()[i] == null)
				continue;
			// Type 3 slots, which `showDetail` treats as a `CortegeSprite`, take their picture
			// from the paragraph images; other types use icon images.
			if (market.getSellPG()[i].getType() == 3) {
				image = Resources.getParagraphShowImage(market.getSellPG()[i]
						.getPic());
			} else
				image = Resources
						.getIconImage(market.getSellPG()[i].getPic());
			if (image != null) {
				// Offset by 1 so the picture sits inside the box's 1-pixel outline.
				g.drawImage(image, rectX + (rectW + dw) * i + 1, dh + 1,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public void keyPressed(int keyCode, int keyAction) {

		if (isMine) {
			// Outside a menu, key actions 8 and 11 act on the selected slot, opening the add menu
			// or showing details.
			if (!super.isShowMenu()
					&& (keyAction == 8 || keyAction == 11)) {
				if (market.getSellPG() == null
						|| market.getSellPG()[super.getTabIndex()] == null) { // 当该单元格为空时
					String menu[] = new String[] { "出售物品", "出售装备", "出售副将" };
					super.appendMidMenu(menu);
				} else {
					SellParagraphItem sellItem = market.getSellPG()[super
							.getTabIndex()];
					// 获取商品的详情
					if (sellItem.getObject() == null) {
						// Details are fetched lazily: request 811 carries type`B1!id, and
						// `doEvent` stores the reply on the slot selected when it arrives.
						canvasControlListener.showAlert(new Alert("获取商品详情中",
								1, this));
						GameLogic
								.getRequestListener()
								.sendContent(
										811,
										(((SellParagraphItem) getCurrentItem())
												.getType())
												+ "`B1!"
												+ ((SellParagraphItem) getCurrentItem())
														.getId());
					} else
						showDetail(sellItem.getType(), sellItem.getObject());

					// Returning skips `super.keyPressed`, so the base stage does not handle the
					// same key again.
					return;
				}
			} else if (!super.isShowMenu()
					&& (keyCode == BaseStage.getLeftKey() || keyAction == 9)) {
				// The owner's operation menu; each name is handled in `menuButtonAction`.
				super.appendMidMenu(new String[] { "出摊", "删除", "修改摊名", "打包出售" });
				super.activeMenu();
				return;
			}
		} else {
			if (keyAction == 8 || keyAction == 11) {
				if (market.getSellPG() == null
						|| market.getSellPG()[super.getTabIndex()] == null) {
					return;
				}
				// 选中非空位置查看详情
				SellParagraphItem sellItem = market.getSellPG()[super
						.getTabIndex()];
				if (sellItem.getObject() == null) {
					// 发送请求，请求详细信息
					canvasControlListener.showAlert(new Alert("获取商品详情中",
							1, this));
					GameLogic
							.getRequestListener()
							.sendContent(
									811,
									(((SellParagraphItem) getCurrentItem())
											.getType())
											+ "`B1!"
											+ ((SellParagraphItem) getCurrentItem())
													.getId());
				} else {
					// 显示详情
					showDetail(sellItem.getType(), sellItem.getObject());
				}
			} else if (keyCode == BaseStage.getLeftKey() || keyAction == 9) {
				if (super.getLeftKeyName() == null)
					return;
				if (super.getLeftKeyName().equals("购买")) {
					SellParagraphItem sellItem = market.getSellPG()[super
							.getTabIndex()];
					// When the lot holds several units, the buyer must afford at least one. The
					// quantity cap is min(silver / price, num); for example, silver 500, price 120
					// and num 3 give min(4, 3) = 3.
					if (sellItem.getNum() > 1) { // 一批可以购买多个的时候，需要填写数量
						if (WorldStage.getMySprite().getSilver() < sellItem
								.getPrice()) {
							canvasControlListener
									.showAlert(new Alert("您携带的银两不够"
											+ "[i=3]r/z.hf[/i]"
											+ "[n=9]" + sellItem.getPrice()
											+ "[/n]，无法购买",
											11, this));
							return;
						}
						// 输入数目的页面
						Stage opStage = new OpStage(this, "请输入您要购买的数量"
								+ StringUtils.strret + "(商品以单价"
								+ "[i=3]r/y.hf[/i]" + "[n=9]"
								+ sellItem.getPrice() + "[/n]出售[c=ffff00]"
								+ sellItem.getNum() + "[/c]个)", "个",
								892,
								Math.min((int) (WorldStage.getMySprite()
										.getSilver()
										/ sellItem.getPrice()), sellItem
										.getNum()), market.getUserId()
										+ "`B1!" + super.getTabIndex(), sellItem
										.getPrice(), 1);
						canvasControlListener.setCurrentStage(opStage);
					} else { // 全部一起购买得时候
						// A single-unit lot asks for the spend, with minimum and maximum both set
						// to the price.
						Stage opStage = new OpStage(this, "请输入您购买需要花费的银两数"
								+ "[i=3]r/y.hf[/i]" + "[n=9]"
								+ sellItem.getPrice() + "[/n]",
								892, null,
								0, sellItem.getPrice(), sellItem.getPrice(), 10, 1,
								market.getUserId() + "`B1!"
										+ super.getTabIndex());
						canvasControlListener.setCurrentStage(opStage);
					}
				} else if (super.getLeftKeyName().equals("打包购买")) {
					// Bundle purchase spends the stall's total price, whichever slot is selected.
					Stage opStage = new OpStage(this, "请输入您打包购买需要花费的银两数"
							+ "[i=3]r/y.hf[/i]" + "[n=9]"
							+ market.getAllPrice() + "[/n]",
							892, null, 0,
							market.getAllPrice(), market.getAllPrice(), 10, 1,
							market.getUserId() + "`B1!"
									+ super.getTabIndex());
					canvasControlListener.setCurrentStage(opStage);
				}
			}
		}
		// After base handling, actions 2 and 5 outside a menu re-sync the item area and key labels
		// with the current tab index.
		super.keyPressed(keyCode, keyAction);
		if (!super.isShowMenu()
				&& (keyAction == 2 || keyAction == 5)) {
			initSellDetail();
			changeKey();
		}
	}

	public void doEvent(int type, Object object) {
		if (type == 875
				|| type == 871) { // 我的摊位或者别人摊位
			// A type-11 alert is left showing; other alerts, such as the loading alert, are
			// hidden.
			if (canvasControlListener.getShowAlertType() != 11)
				canvasControlListener.hideAlert();
			if (object == null) { // 摊位为空
				// An empty visitor stall returns to the previous stage, while an empty own stall
				// resets and warns that nothing is listed.
				if (type == 871) { // 当为别人摊位时，返回
					canvasControlListener.setCurrentStage(perStage);
					return;
				}
				if (type == 875) {
					market = new Market();
					init(false); // 我的摊位的时候，提示还没出摊
					canvasControlListener.showAlert(new Alert("您还未出摊",
							11, this));
					return;
				}
			}
			market = (Market) object;
			// Labels are updated before `init` so the key names match the new market's slots.
			changeKey();
			init(false);
		} else if (type == 811) { // 获取详细信息
			// The reply is attached to the slot at the current tab index.
			SellParagraphItem sellItem = market.getSellPG()[super.getTabIndex()];
			sellItem.setObject(object);
			canvasControlListener.hideAlert();
			showDetail(sellItem.getType(), sellItem.getObject());
		}
	}

	/**
	 * Stores the chosen item in the selected slot, then rescans all slots. Any slot in state 0
	 * (not yet listed) turns on the header notice.
	 */
	public void appendPart(SellParagraphItem sellParagraphItem) {

		market.setSellPG(super.getTabIndex(), sellParagraphItem);
		boolean needSell = false;
		for (int i = 0; i < market.getSellPG().length; i++) {
			if (market.getSellPG()[i] != null
					&& market.getSellPG()[i].getState() == 0)
				needSell = true;
		}
		changeKey();
		init(needSell);
	}

	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
	}

	public void alertSelect(int alertType, int selectIndex, Object object) {
	}

	public void menuButtonAction(String buttonName) {

		if (buttonName.equals("出售物品")) { // 出售物品，需要配合参考多选界面，出售配备，出售副将
			// The second argument selects the category (0 goods, 1 equipment, 2 generals); the
			// current slots are passed along. `hasShow()` being false means nothing is offered, so
			// an alert appears instead.
			MailApartStage mailApartStage = new MailApartStage(this,
					0, this, 1,
					market == null ? null : market.getSellPG());
			if (mailApartStage.hasShow()) {
				canvasControlListener.setCurrentStage(mailApartStage);
			} else {
				canvasControlListener.showAlert(new Alert("无可出售的物品",
						11, this));
			}
		} else if (buttonName.equals("出售装备")) {
			MailApartStage mailApartStage = new MailApartStage(this,
					1, this, 1,
					market == null ? null : market.getSellPG());
			if (mailApartStage.hasShow()) {
				canvasControlListener.setCurrentStage(mailApartStage);
			} else {
				canvasControlListener.showAlert(new Alert("无可出售的装备",
						11, this));
			}

		} else if (buttonName.equals("出售副将")) {
			MailApartStage mailApartStage = new MailApartStage(this,
					2, this, 1,
					market == null ? null : market.getSellPG());
			if (mailApartStage.hasShow()) {
				canvasControlListener.setCurrentStage(mailApartStage);
			} else {
				canvasControlListener.showAlert(new Alert("无可出售的副将",
						11, this));
			}

		} else if (buttonName.equals("删除")) { // 删除该位置出售商品
			// 若还未出摊，则直接删除
			if (market.getSellPG() != null
					&& market.getSellPG()[super.getTabIndex()] != null) {
				if (market.getSellPG()[super.getTabIndex()].getState() == 0) {
					market.setSellPG(super.getTabIndex(), null);
					initSellDetail();
				} else {
					// 已经出摊，请求服务器
					canvasControlListener.showAlert(new Alert("删除该出售物中",
							1, this));
					// Listed goods are removed by sending request 879 with the slot index.
					GameLogic.getRequestListener().sendContent(
							879,
							super.getTabIndex() + "");
				}
			}
		} else if (buttonName.equals("出摊")) {
			// 判断等级是否能够出摊
			if (WorldStage.getMySprite().getLvl() < 20) {
				canvasControlListener.showAlert(new Alert(
						"您未满20级，无法使用摊位功能！", 11,
						this));
				return;
			}

			if (market == null || market.getSellPG() == null) {
				canvasControlListener.showAlert(new Alert("您还没有添加要出售的商品",
						11, this));
				return;
			}
			// Each unlisted slot becomes slot, type, id, count and price, each followed by `B2@,
			// with the record closed by `B1!. For example, slot 2, type 1, id 55, count 3 and
			// price 100 give 2`B2@1`B2@55`B2@3`B2@100`B2@`B1!.
			StringBuffer marketSend = new StringBuffer();// 摊位内容
			for (int i = 0; i < market.getSellPG().length; i++) {
				if (market.getSellPG()[i] != null
						&& market.getSellPG()[i].getState() == 0) {
					marketSend.append(i + "");// 摊位位置
					marketSend.append("`B2@");
					marketSend.append(market.getSellPG()[i].getType() + "");// 类型
					marketSend.append("`B2@");
					marketSend.append(market.getSellPG()[i].getId() + "");// tid
					marketSend.append("`B2@");
					marketSend.append(market.getSellPG()[i].getNum() + "");// 数量
					marketSend.append("`B2@");
					marketSend
							.append(market.getSellPG()[i].getPrice() + "");// 单价
					marketSend.append("`B2@");
					marketSend.append("`B1!");
				}
			}
			// Only state-0 slots are written, so an empty buffer means no new goods.
			if (marketSend.toString().equals("")) {
				canvasControlListener.showAlert(new Alert("您的摊位没有任何变动,不需要再次出摊",
						11, this));
				return;
			}
			canvasControlListener.showAlert(new Alert("提交出摊请求中",
					0, this));
			GameLogic.getRequestListener().sendContent(
					878,
					marketSend.toString());
		} else if (buttonName.equals("修改摊名")) {
			String marketStr;
			// Without a stall name, the default offered is the player's name followed by the stall
			// suffix.
			if (market == null || market.getMarketName() == null)
				marketStr = WorldStage.getMySprite().getName() + "的摊位";
			else
				marketStr = market.getMarketName();
			Stage nameStage = new OpStage(this, "输入新摊位名称",
					876, marketStr, 4, 8, null);
			canvasControlListener.setCurrentStage(nameStage);
		} else if (buttonName.equals("打包出售")) {
			// 判断等级是否能够出摊
			if (WorldStage.getMySprite().getLvl() < 20) {
				canvasControlListener.showAlert(new Alert(
						"您未满20级，无法使用摊位功能！", 11,
						this));
				return;
			}

			if (market == null || market.getSellPG() == null) {
				canvasControlListener.showAlert(new Alert(
						"您还没有添加要出售的商品，无法打包出售", 11,
						this));
				return;
			}
			// Bundle selling is refused while any slot is still unlisted.
			for (int i = 0; i < market.getSellPG().length; i++) {
				if (market.getSellPG()[i] != null
						&& market.getSellPG()[i].getState() == 0) {
					canvasControlListener.showAlert(new Alert(
							"您还有商品未出摊，无法打包出售", 11,
							this));
					return;
				}
			}
			// Bundle price is requested in the range 1 to 99999999, sent as request 877.
			Stage opStage = new OpStage(this, "请设定打包购买所有商品的价格",
					877, null, 1,
					1, 99999999L, 8, 1);
			canvasControlListener.setCurrentStage(opStage);
		}
	}

	/**
	 * Types 1 and 5 hold an `ObjectSG`, type 2 an `Arming` and type 3 a `CortegeSprite`. Other
	 * types and a null object show nothing.
	 */
	private void showDetail(int partType, Object object) {
		if (object == null) {
			return;
		}
		switch (partType) {
		case 1:
		case 5:
			canvasControlListener.showAlert(new Alert(GameInfo
					.getCurrentGoodsDetailSI((ObjectSG) object, false),
					11, this));
			break;
		case 2:
			canvasControlListener
					.showAlert(new Alert(GameInfo
							.getCurrentArmingDetail((Arming) object),
							11, this));
			break;
		case 3:
			canvasControlListener.showAlert(new Alert(GameInfo
					.getCurrentCortegeDetail((CortegeSprite) object),
					11, this));
			break;

		default:
			break;
		}
	}

	public int pointerPressed(int x, int y) {
		if (super.isShowMenu()) {
			super.pointerPressed(x, y);
		} else {
			// A base result of 4 is treated as a left-key press.
			if (super.pointerPressed(x, y) == 4) {
				keyPressed(BaseStage.getLeftKey(), 0);
			}
			int index = pointIndex(x, y);
			if (index != -1) {
				// Tapping the selected box acts like select action 8; tapping another box moves
				// the tab and refreshes the item area and key labels.
				if (index == super.getTabIndex())
					keyPressed(0, 8);
				else {
					super.setTabIndex(index);
					initSellDetail();
					changeKey();
				}
					
			}
		}
		// Returns -1 in every case.
		return -1;
	}

	private int pointIndex(int x, int y) {
		// The hit test mirrors `paintSelect` offsets from `getTabY()` with strict bounds, so the
		// box edges and the gaps between boxes return -1.
		if (y > super.getTabY() + dh && y < super.getTabY() + dh + rectH) {
			for (int i = 0; i < 5; i++) {
				if (x > rectX + (rectW + dw) * i
						&& x < rectX + (rectW + dw) * i + rectW)
					return i;
			}
		}
		return -1;
	}
}
