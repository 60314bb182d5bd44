/*
 * Runs the gem-combining screen: two slots sit under a hint paragraph, a picker fills them, and a
 * confirmed combine sends both stone ids to the server. The selected slot is the base stage's tab
 * index. Each change to a slot calls changeKey and then initFloatWindows, so the soft keys and the
 * float window follow the stone array. The flow runs in this order: "添加" in keyPressed opens
 * MailApartStage, the pick comes back through appendPart, the left key raises alert 19,
 * alertSoftKeyAction sends request 41005, and doEvent clears slots when the reply arrives.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jallano.GameInfo;
import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.item.SellParagraphItem;
import jallano.obj.ObjectSG;
import jallano.obj.Stone;

import util.HashList;
import util.Resources;
import util.StringUtils;
import util.Tools;

/*
 * 宝石合成界面
 */

public class MixStoneStage extends RectBaseStage implements
		AlertSoftKeyListener, MailInsertListener {

	private int dw = MyLayer.getZoom() * 10 + Stage.rowDh * 2;// 矿石之间的间隙
	private int dh = MyLayer.getZoom() * 12;// 上下间隙

	private int rectX;// 矩形动态位置
	private Stone stone[] = new Stone[2];

	private Paragraph paragraph;

	private String menu[] = { "删除", "详情" };

	private int infoH;
	private int solidH;

	/**
	 * w is the width of one level-bar column and also shifts each icon right by that much; d is
	 * the gap between the two level columns.
	 */
	int w = 2;
	int d = 1;

	public MixStoneStage(Stage perStage) {
		super(perStage, "宝石合成", Stage.iconRectEdgeWidth,
				Stage.iconRectEdgeHeight, Stage.iconRectBlankW,
				Stage.iconRectBlankH);
		super.setRightKeyName("返回");
		super.setLayout(10);

		// Example: with base width 240, edge 40 and dw 30, rectX is (240-80-60)/2 = 50, so slot 0
		// starts at x 50 and slot 1 at 50+70 = 120.
		rectX = (getBaseWidth() - 2 * Stage.iconRectEdgeWidth - 2 * dw) / 2;
		paragraph = new Paragraph(getSolidWidth() - 8, "选择两块同等级宝石进行合成", 1,
				false);
		infoH = paragraph.getItemHeight();

		// The last zoom*30 band is the strip where paintSelect draws the bag, at solidH minus that
		// band.
		solidH = infoH + dh + Stage.iconRectEdgeWidth + 2 * dh
				+ MyLayer.getZoom() * 30;

		super.appendSelect(solidH, 2);

		initDetail();

		super.appendMidMenu(menu);

		changeKey();
	}

	private void initDetail() {
		StringBuffer sb = new StringBuffer();
		sb.append("[c=ffff00]合成规则：[/c]");
		sb.append(StringUtils.strret);
		sb.append(' ');
		sb
				.append("[c=00ff00]1.必须为两块同样等级的宝石才能合成；[/c]");
		sb.append(StringUtils.strret);
		sb.append(' ');
		sb.append("[c=00ff00]2.10级宝石合成，只提升宝石属性，不提高宝石等级；[/c]");
		sb.append(StringUtils.strret);
		sb.append(' ');
		sb.append("[c=00ff00]3.合成存在一定的失败几率，失败后会失去其中的一块宝石，合成宝石等级越高，失败几率越低。[/c]");
		super.append(new Paragraph(getSolidWidth() - 8, sb.toString(), 1, false));
	}

	private void changeKey() {
		// A null left key name also turns off the combine branch in keyPressed, which needs
		// getLeftKeyName to be non-null.
		if (stone == null || stone[0] == null || stone[1] == null) {
			super.setLeftKeyName(null);
		} else {
			super.setLeftKeyName("合成");
		}
		// keyPressed reads this name back to choose between opening the picker and passing the key
		// to the base handler.
		if (stone == null || stone[super.getTabIndex()] == null) {
			super.setMiddleKeyName("添加");
		} else {
			super.setMiddleKeyName("操作");
		}
		super.setRightKeyName("返回");
	}

	public void paintSelect(Graphics g) {
		g.setColor(0x511b0d);
		g.drawLine(0, 0, 0 + getBaseWidth() - 1, 0);
		g.setColor(0xecff51);
		g.drawLine(0, 1, 0 + getBaseWidth() - 1, 1);
		g.setColor(0x511b0d);
		g.drawLine(0, 2, 0 + getBaseWidth() - 1, 2);

		paragraph.itemPaint(g, 4, dh, false);

		for (int i = 0; i < super.getTabNum(); i++) {
			g.setColor(0x818181);
			// Slot i is drawn at rectX+(edge+dw)*i, infoH+2*dh; the selected slot gets a yellow
			// box one pixel larger on each side.
			g.drawRect(rectX + (Stage.iconRectEdgeWidth + dw) * i, infoH + dh
					* 2, Stage.iconRectEdgeWidth - 1,
					Stage.iconRectEdgeWidth - 1);
			if (super.getTabIndex() == i) {
				g.setColor(0xffff00);
				g.drawRect(rectX + (Stage.iconRectEdgeWidth + dw) * i - 1,
						infoH + dh * 2 - 1, Stage.iconRectEdgeWidth - 1 + 2,
						Stage.iconRectEdgeWidth - 1 + 2);
			}
			if (stone == null || stone.length <= 0 || i >= stone.length
					|| stone[i] == null) {
				continue;
			}
			// An index of -1 loads a standalone icon; any other index cuts an 18x20 cell from a
			// sheet ten icons wide, scaled by zoom. Example: index 23 gives column 3 and row 2, so
			// the source is 54*zoom, 40*zoom.
			int index = iconIndex(iconName, stone[i].getPic());
			if (index == -1) {
				Image img = Resources.getIconImage(stone[i].getPic());
				g.drawImage(img, rectX + (Stage.iconRectEdgeWidth + dw) * i + 1
						+ w, infoH + dh * 2 + 1,
						(Graphics.LEFT | Graphics.TOP));
			} else {
				Image img = Resources.getMapStageImage("icon/icon.hf", true);
				int iconX = (index % 10) * 18;
				int srcX = iconX * MyLayer.getZoom();
				int iconY = (index / 10) * 20;
				int srcY = iconY * MyLayer.getZoom();
				int srcW = 18 * MyLayer.getZoom();
				int srcH = 20 * MyLayer.getZoom();
				int destX = rectX + (Stage.iconRectEdgeWidth + dw) * i + 1;
				g.drawRegion(img, srcX, srcY, srcW, srcH, 0, w + destX,
						infoH + dh * 2 + 1, (Graphics.LEFT | Graphics.TOP));
			}
			if (stone[i].getShowNum() > 1) {
				paintNum(g, stone[i].getShowNum(), rectX
						+ (Stage.iconRectEdgeWidth + dw) * i + 1 + w,
						infoH + dh * 2 + 1, 40, "n");
			}

			paintLevel(g, rectX + (Stage.iconRectEdgeWidth + dw) * i + 1, infoH
					+ dh * 2 + 1, Stage.iconRectEdgeHeight - 2, stone[i]
					.getLevel());
		}
		super.paintMyBag(g, 8, solidH - MyLayer.getZoom() * 30);

		super.paintFloatWindows(g);
	}

	/**
	 * Draws one line every 2 px for each level. Above level 10, ten lines fill the left column and
	 * the rest go in a second column. Example: with w=2 and d=1, level 13 puts 3 lines from x+3 to
	 * x+4.
	 */
	protected void paintLevel(Graphics g, int x, int y, int h, int level) {
		if (level < 11) {
			g.setColor(0);
			g.fillRect(x, y, w, h);
			g.setColor(0xffff00);
			for (int l = 0; l < level; l++) {
				g.drawLine(x, l * 2 + y, w + x - 1, l * 2 + y);
			}
		} else {
			g.setColor(0);
			g.fillRect(x, y, 2 * w + d, h);
			g.setColor(0xffff00);
			int l;
			for (l = 0; l < 10; l++) {
				g.drawLine(x, l * 2 + y, w + x - 1, l * 2 + y);
			}
			for (l = 0; l < level - 10; l++) {
				g.drawLine(w + x + d, l * 2 + y, w + x - 1
						+ w + d, l * 2 + y);
			}
		}
	}

	/**
	 * Takes the id and level of the last filled slot. With no slot filled, it lists every owned
	 * object of type 6 whose present is 0. Otherwise it leaves out that stone's id and keeps only
	 * the same level, unless that level is 0.
	 */
	private HashList getShowList() {
		ObjectSG objectSG;
		int stoneId = 0;
		int level = 0;
		for (int i = 0; i < stone.length; i++) {
			if (stone[i] != null) {
				stoneId = stone[i].getId();
				level = stone[i].getLevel();
			}
		}

		HashList showList = new HashList(4, 4);
		if (stoneId == 0) {
			for (int i = 0; i < GameLogic.myArmingObject.size(); i++) {
				objectSG = (ObjectSG) GameLogic.myArmingObject.elementAt(i);
				if (objectSG.getType() == 6
						&& objectSG.getPresent() == 0) {
					showList.add(String.valueOf(objectSG.getId()), objectSG);
				}
			}
			return showList;
		} else {
			for (int i = 0; i < GameLogic.myArmingObject.size(); i++) {
				objectSG = (ObjectSG) GameLogic.myArmingObject.elementAt(i);
				if (objectSG.getType() == 6
						&& objectSG.getPresent() == 0
						&& objectSG.getId() != stoneId
						&& (level == 0 || objectSG.getLevel() == level))
					showList.add(String.valueOf(objectSG.getId()), objectSG);
			}
		}
		return showList;
	}

	public void keyPressed(int keyCode, int keyAction) {
		// The picker branch runs only for key actions 8 or 11 while the middle key reads "添加";
		// every other key goes to the base handler first.
		if (!(keyAction == 8 || keyAction == 11)
				|| super.getMiddleKeyName() == null
				|| !super.getMiddleKeyName().equals("添加")) {
			super.keyPressed(keyCode, keyAction);
			if (!super.isShowMenu()) {
				// 只有在无菜单弹出的时候才响应事件
				if ((keyCode == getLeftKey() || keyAction == 9)
						&& super.getLeftKeyName() != null) {
					// The cost is the first stone's level plus one, times 100; a level 3 stone
					// shows 400. Alert type 19 sends the answer back to alertSoftKeyAction.
					canvasControlListener
							.showAlert(new Alert(
									"合成宝石将花费[i=3]r/y.hf[/i][n=9]"
											+ ((stone[0].getLevel() + 1) * 100)
											+ "[/n]。合成失败将损失其中一块宝石。"
											+ StringUtils.strret + "确定合成？",
									19, this));
				} else if (keyAction == 2 || keyAction == 5) {
					// Syncs the keys and the float window again with whichever slot the base
					// handler now has selected.
					changeKey();
					initFloatWindows();
				}
			}

		} else {
			HashList showList = getShowList();
			if (showList == null || showList.size() == 0) {
				canvasControlListener.showAlert(new Alert("您没有可以用来合成的宝石",
						11, this));
			} else {
				// This stage is passed both as the previous stage and as the listener, so the
				// chosen item arrives through appendPart.
				MailApartStage mailApartStage = new MailApartStage(this, this,
						showList);
				canvasControlListener.setCurrentStage(mailApartStage);
			}
		}
	}

	public void alertSelect(int alertType, int selectIndex, Object object) {

	}

	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		// Both ids are sent, each followed by "`B1!"; the result comes back through doEvent with
		// type 41005.
		if (alertType == 19
				&& (keyCode == getLeftKey() || keyAction == 9)) {
			canvasControlListener.showAlert(new Alert("合成中",
					1, this));
			GameLogic.getRequestListener().sendContent(
					41005,
					new StringBuilder(String.valueOf(stone[0].getId()))
							.append("`B1!").append(stone[1].getId())
							.append("`B1!").toString());
		}
	}

	public void menuButtonAction(String buttonName) {
		if (buttonName.equals("删除")) {
			// Clears only the selected slot; the other stone stays in place.
			stone[super.getTabIndex()] = null;
			changeKey();
			initFloatWindows();
		} else if (buttonName.equals("详情")) {
			canvasControlListener.showAlert(new Alert(GameInfo
					.getCurrentGoodsDetailSI(stone[super.getTabIndex()], false),
					11, this));
		}
	}

	public int pointerPressed(int x, int y) {
		if (super.isShowMenu()) {
			super.pointerPressed(x, y);
			return -1;
		}

		// Tapping another slot selects it. Tapping the selected slot acts as key action 8, which
		// opens the picker when the slot is empty.
		int index = pointIndex(x, y);
		if (index != -1) {
			if (index != super.getTabIndex()) {
				super.setTabIndex(index);
				changeKey();
				initFloatWindows();
			} else {
				keyPressed(0, 8);
			}
		}
		return -1;
	}

	private int pointIndex(int x, int y) {
		// Strict comparisons mean a tap exactly on a slot's edge misses it; y is measured from
		// getTabY.
		if (y > super.getTabY() + infoH + dh * 2
				&& y < super.getTabY() + infoH + dh * 2
						+ Stage.iconRectEdgeWidth) {
			for (int i = 0; i < super.getTabNum(); i++) {
				if (x > rectX + (Stage.iconRectEdgeWidth + dw) * i
						&& x < rectX + (Stage.iconRectEdgeWidth + dw) * i
								+ Stage.iconRectEdgeWidth) {
					return i;
				}
			}
		}
		return -1;
	}

	public void appendPart(SellParagraphItem sellParagraphItem) {
		// Fills the selected slot and replaces any stone already there.
		stone[super.getTabIndex()] = (Stone) sellParagraphItem.getObject();
		changeKey();
		initFloatWindows();
	}

	public boolean getNoShow() {
		return stone[super.getTabIndex()] == null;
	}

	private void initFloatWindows() {
		// A float window is built only for a filled slot, placed at that slot's top-left corner.
		if (stone[super.getTabIndex()] != null) {
			// 初始化浮动窗口
			String content = getCurrentStoneSI(stone[super.getTabIndex()]);
			int x = rectX + (Stage.iconRectEdgeWidth + dw) * super.getTabIndex();
			int y = infoH + dh * 2;
			super.initFloatWindows(content, x, y);
		}
	}

	/***
	 * 生成宝石的属性信息
	 **/
	private String getCurrentStoneSI(Stone stone) {
		StringBuffer sb = new StringBuffer();
		sb.append(stone.getName());
		sb.append(" [l]" + stone.getLevel() + "[/l]");
		sb.append(StringUtils.strret);
		sb.append(stone.getDesc());
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]嵌于:[/c]");
		sb.append(insertPart(stone));
		return sb.toString();

	}

	private String insertPart(Stone stone) {
		StringBuffer sb = new StringBuffer();
		// Each bit of insertPart that matches an entry of insertPartValue adds the part name at
		// the same index. Every name keeps a trailing comma.
		for (int i = 0; i < Stone.insertPartValue.length; i++) {
			// 按位掩码判断可镶嵌部位
			if ((stone.getInsertPart() & Stone.insertPartValue[i]) == Stone.insertPartValue[i]) {
				sb.append(GameLogic.part[i]);
				sb.append(",");
			}
		}
		return sb.toString();
	}

	public void doEvent(int type, Object obj) {
		// Type 343 empties both slots at once.
		if (type == 343) {
			stone = new Stone[2];
			changeKey();
		} else if (type == 41005) {
			// The reply holds one id. Only the first slot holding that id is cleared, so the other
			// stone stays in its slot.
			int id = Tools.getInt((String) obj);
			for (int i = 0; i < 2; i++) {
				if (stone[i] != null && stone[i].getId() == id) {
					stone[i] = null;
					break;
				}
			}
			changeKey();
			initFloatWindows();
		}
	}

}
