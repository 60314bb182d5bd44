/*
 * Shows a gem-socketing screen for one piece of equipment. The top area holds the item's
 * description and its three gem holes, and below it sits a scrollable grid of the gems (type 6)
 * found in the player's bag. Focus is on either the holes (activeBody true) or the grid, and it
 * moves by keys through StageRun or by touch. Every move rebuilds the floating tooltip and the
 * middle-key label. Confirming opens a type-19 alert, and the yes answer sends a socket or
 * hole-clearing request. doEvent then applies the server reply. The layout fields set in
 * initPosition are shared by painting, hit tests and dragging, so that method must run after
 * paragraph and stoneList exist.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import jallano.GameInfo;
import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.obj.Arming;
import jallano.obj.ObjectSG;
import jallano.obj.Stone;
import jallano.sprite.CortegeSprite;

import util.HashList;
import util.Resources;
import util.StringUtils;

public class InsertStage extends RectBaseStage implements AlertSoftKeyListener {

	/**
	 * rectLeftDX and rectTopDY start as margins and are then overwritten in initPosition to centre
	 * the grid; rectTotalH is the height left below the info block.
	 */
	private int rectLeftDX, rectTopDY, rectTotalH;
	/**
	 * rectRowNum and rectColumnNum are the visible grid size. totalRowNum is the row count of the
	 * gems, but it is never less than rectRowNum.
	 */
	private int totalRowNum, rectRowNum, rectColumnNum;
	private int padding;
	private int startRow;
	/**
	 * Accumulated drag distance in pixels; each 10 pixels scroll the grid one row.
	 */
	private int pointDy;
	private boolean isScroll;
	private int selectIndex; // 背包序号
	private int infoH;

	private boolean activeBody; // 默认false,背包序号;true,装备序号
	private int selectBodyIndex; // 0-2

	/**
	 * Label drawn before the hole boxes, which start StringUtils.CFW * 4 pixels to its right.
	 */
	private String hole = " 宝石孔:";
	/**
	 * Horizontal shift of a gem icon inside its hole box.
	 */
	private int iconOffsetX = 2;

	private Arming insertArming;
	private Paragraph paragraph; // 基本信息
	/**
	 * Keys are bag keys and values are gems, in bag order; selectIndex indexes this list directly.
	 */
	private HashList stoneList; // 镶嵌序号对象
	/**
	 * 洗孔费用
	 */
	private int[] cleanMoney = { 500, 1000, 2000, 4000, 8000, 12000, 18000,
			25000, 40000, 60000 };
	/**
	 * Zero means the item is the player's own; a positive id switches requests to codes 361/362
	 * and enables the lookup in doEvent 381.
	 */
	private int cortegeId;

	public InsertStage(Stage perStage, Arming armingOb) {
		this(perStage, armingOb, 0);
	}

	/**
	 * The order matters. initPosition needs the paragraph height and the gem count, and the
	 * tooltip needs the finished layout.
	 */
	public InsertStage(Stage perStage, Arming armingOb, int cortegeId) {
		super(perStage, "宝石镶嵌", Stage.iconRectEdgeWidth,
				Stage.iconRectEdgeHeight, Stage.iconRectBlankW,
				Stage.iconRectBlankH);
		rectLeftDX = 2;
		rectTopDY = 3;
		padding = 4;
		this.cortegeId = cortegeId;
		insertArming = armingOb;
		super.setRightKeyName("返回");
		super.setLayout(16);
		initInsertArming(insertArming);
		initStoneList();
		initPosition();
		initFloatWindows();
		changeKey();
	}

	private void initInsertArming(Arming armingOb) {
		// The text width is the solid width minus padding on both sides, so the description fits
		// inside the info block.
		paragraph = new Paragraph(super.getSolidWidth() - padding * 2,
				GameInfo.insertArmingEffect(armingOb), 1,
				false);		
	}

	/**
	 * 整理背包中宝石
	 */
	private void initStoneList() {
		stoneList = new HashList(4, 4);
		for (int i = 0; i < GameLogic.myArmingObject.size(); i++) {
			ObjectSG ob = (ObjectSG) GameLogic.myArmingObject.elementAt(i);
			// Only objects of type 6 are kept as gems; other bag items never enter the grid.
			if (ob.getType() == 6) {
				stoneList.add(GameLogic.myArmingObject.elementKeyAt(i), ob);
			}
		}
	}

	private void initPosition() {
		rectLeftDX = 2;
		rectTopDY = 3;
		// The info block height is the paragraph, plus the taller of a hole box or a text line,
		// plus padding.
		infoH = paragraph.getItemHeight()
				+ Math.max(super.rectEdgeHeight + super.rectBlankH,
						StringUtils.FH) + padding;
		rectTotalH = super.getSolidHeight() - infoH;
		// Fits as many cells of width rectEdgeWidth + rectBlankW as the width allows after
		// margins, the 3-pixel scroll bar and the row-number column. Example: width 176, edge 22,
		// blank 2, rowNumW 0 gives (176-4-3+2)/24 = 7 columns, then rectLeftDX = (176-168+2-3)/2 =
		// 3.
		rectColumnNum = (super.getSolidWidth() - rectLeftDX * 2 - 3
				+ super.rectBlankW - super.rowNumW)
				/ (super.rectEdgeWidth + super.rectBlankW);
		rectLeftDX = (super.getSolidWidth()
				- (super.rectEdgeWidth + super.rectBlankW) * rectColumnNum
				+ super.rectBlankW - 3 + super.rowNumW) / 2;
		// Same fitting vertically, with packageInfoH reserved for the bag header painted above the
		// grid.
		rectRowNum = (rectTotalH - rectTopDY * 2 - packageInfoH + super.rectBlankH)
				/ (super.rectEdgeHeight + super.rectBlankH);
		rectTopDY = (rectTotalH
				- (super.rectEdgeHeight + super.rectBlankH) * rectRowNum
				+ super.rectBlankH - packageInfoH) / 2;

		// Ceiling division. For example, 9 gems in 4 columns make 3 rows; if that fits, the count
		// is padded to rectRowNum and scrolling is off.
		totalRowNum = stoneList.size() % rectColumnNum == 0 ? stoneList.size()
				/ rectColumnNum : stoneList.size() / rectColumnNum + 1;
		if (totalRowNum > rectRowNum) {
			isScroll = true;
		} else {
			totalRowNum = rectRowNum;
			isScroll = false;
		}
	}

	public void paintSolid(Graphics g) {
		// The float windows are painted last so the tooltip lies over the grid and holes.
		paintArmingInfo(g, 0, 0);

		super.paintMyBag(g, 8, infoH + rectTopDY + 1);

		// The grid highlights its selection only while focus is not on the holes.
		paintRect(g, rectLeftDX, infoH + rectTopDY + packageInfoH,
				!activeBody, startRow, selectIndex, stoneList, rectRowNum,
				rectColumnNum, 1);

		paintScroll(g, isScroll, super.getSolidWidth() - 3 - 3, infoH
				+ rectTopDY + packageInfoH, super.getSolidHeight()
				- (infoH + rectTopDY + packageInfoH) - 6, totalRowNum,
				rectRowNum, startRow);

		super.paintFloatWindows(g);
	}

	/**
	 * 武器基本信息
	 */
	private void paintArmingInfo(Graphics g, int x, int y) {
		g.setFont(StringUtils.font);
		paragraph.itemPaint(g, padding + x, padding + y, false);
		g.setColor(0xccb204);
		g.drawString(hole, padding + x, padding + y + paragraph.getItemHeight(),
				Graphics.LEFT | Graphics.TOP);
		// There are exactly three holes; each box is filled 1 pixel inside the border drawn around
		// it.
		for (int i = 0; i < 3; i++) {
			g.setColor(0x3b1711);
			g.fillRect(padding + x + StringUtils.CFW * 4
					+ (rectEdgeWidth + rectBlankW) * i + 1, padding + y
					+ paragraph.getItemHeight() + 1, rectEdgeWidth,
					rectEdgeHeight);
			g.setColor(0xAF8F70);
			g.drawRect(padding + x + StringUtils.CFW * 4
					+ (rectEdgeWidth + rectBlankW) * i, padding + y
					+ paragraph.getItemHeight(), rectEdgeWidth - 1,
					rectEdgeHeight - 1);
			if (activeBody && i == selectBodyIndex) {
				// The highlight blinks: with loadIndex % 6 > 2 it shows on frames 3 to 5 of every
				// six.
				if (this.loadIndex % 6 > 2) {
					g.setColor(0xFFFF00);
					g.drawRect(padding + x + StringUtils.CFW * 4
							+ (rectEdgeWidth + rectBlankW) * i - 1, padding + y
							+ paragraph.getItemHeight() - 1, rectEdgeWidth - 1
							+ 2, rectEdgeHeight - 1 + 2);
				}
			}

			if (insertArming.getXqStone() != null
					&& insertArming.getXqStone()[i] != null) {
				// An index of -1 means the icon is not in the shared sheet, so its own image is
				// loaded; otherwise a cell is cut from the sheet.
				int isIconIndex = super.iconIndex(super.iconName, insertArming
						.getXqStone()[i].getPic());
				if (isIconIndex == -1) {
					Image image1 = Resources.getIconImage(insertArming
							.getXqStone()[i].getPic());
					g.drawImage(image1, padding + x + StringUtils.CFW * 4
							+ (rectEdgeWidth + rectBlankW) * i + 1
							+ iconOffsetX, padding + y
							+ paragraph.getItemHeight() + 1,
							Graphics.LEFT | Graphics.TOP);
				} else {
					Image image1 = Resources.getMapStageImage("icon/icon.hf",
							true);
					// The sheet holds 10 icons per row, each 18x20 scaled by the zoom. For
					// example, index 23 at zoom 1 gives source x 54 and y 40.
					int icon_sx = (isIconIndex % 10) * 18;
					icon_sx = MyLayer.getZoom() * icon_sx;
					int icon_sy = (isIconIndex / 10) * 20;
					icon_sy = MyLayer.getZoom() * icon_sy;
					int iconW = MyLayer.getZoom() * 18;
					int iconH = MyLayer.getZoom() * 20;
					int iconX = padding + x + StringUtils.CFW * 4
							+ (rectEdgeWidth + rectBlankW) * i + 1;
					g.drawRegion(image1, icon_sx, icon_sy, iconW, iconH, 0,
							iconX + iconOffsetX, padding + y
									+ paragraph.getItemHeight() + 1,
							Graphics.LEFT | Graphics.TOP);
				}
				paintLevel(g, padding + x + StringUtils.CFW * 4
						+ (rectEdgeWidth + rectBlankW) * i + 1, padding + y
						+ paragraph.getItemHeight() + 1, rectEdgeHeight - 2,
						insertArming.getXqStone()[i].getLevel());
			}
		}
	}

	/**
	 * The tooltip position matches where the slot is painted. Grid rows are taken relative to
	 * startRow. An empty hole or empty cell returns before any tooltip is set.
	 */
	private void initFloatWindows() {
		String floatDesc = null;
		int floatX = 0;
		int floatY = 0;
		if (activeBody) {
			if (insertArming.getXqStone() != null
					&& insertArming.getXqStone()[selectBodyIndex] != null) {
				floatDesc = getCurrentStoneSI(insertArming.getXqStone()[selectBodyIndex]);
				floatX = padding + StringUtils.CFW * 4
						+ (rectEdgeWidth + rectBlankW) * selectBodyIndex + 1;
				floatY = padding + paragraph.getItemHeight() + 1;
			} else {
				return;
			}
		} else {
			if (selectIndex > stoneList.size() - 1)
				return;
			floatDesc = getCurrentStoneSI(getCurrentStone());
			floatX = rectLeftDX + (rectEdgeWidth + rectBlankW)
					* (selectIndex % rectColumnNum);
			floatY = infoH + packageInfoH + rectTopDY
					+ (rectEdgeHeight + rectBlankH)
					* (selectIndex / rectColumnNum - startRow);
		}
		super.initFloatWindows(floatDesc, floatX, floatY);
	}

	/**
	 * True when the focused hole or grid cell holds no gem.
	 */
	public boolean getNoShow() {
		if (activeBody) {
			return insertArming.getXqStone() == null
					|| insertArming.getXqStone()[selectBodyIndex] == null;
		} else {
			return selectIndex > stoneList.size() - 1;
		}
	}

	/**
	 * The text is the name with a level tag, a line break, the description, another break, then a
	 * coloured label with the parts the gem fits.
	 */
	private String getCurrentStoneSI(Stone currentStone) {
		StringBuffer sb = new StringBuffer();
		sb.append(currentStone.getName());
		sb.append(" [l]" + currentStone.getLevel() + "[/l]");
		sb.append(StringUtils.strret);
		sb.append(currentStone.getDesc());
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]嵌于:[/c]");
		sb.append(insertPart(currentStone));
		return sb.toString();
	}

	private String insertPart(Stone stone) {
		StringBuffer sb = new StringBuffer();
		// Each flag in Stone.insertPartValue that is fully set in the gem's mask appends the
		// matching GameLogic.part name and a comma. A trailing comma is left after the last name.
		for (int i = 0; i < Stone.insertPartValue.length; i++) {
			if ((stone.getInsertPart() & Stone.insertPartValue[i]) == Stone.insertPartValue[i]) {
				sb.append(GameLogic.part[i]);
				sb.append(",");
			}
		}
		return sb.toString();
	}

	private Stone getCurrentStone() {
		// This is null for padded grid cells beyond the last gem.
		return selectIndex > stoneList.size() - 1 ? null : (Stone) stoneList
				.elementAt(selectIndex);
	}

	/**
	 * The middle key reads 洗孔 on a filled hole and 镶嵌 on a gem; null clears it on empty slots.
	 */
	private void changeKey() {
		String name = null;
		if (activeBody) {
			if (insertArming.getXqStone() != null
					&& insertArming.getXqStone()[selectBodyIndex] != null) {
				name = "洗孔";
			} else {
				name = null;
			}
		} else {
			if (selectIndex > stoneList.size() - 1) {
				name = null;
			} else {
				name = "镶嵌";
			}
		}
		super.setMiddleKeyName(name);
	}

	public void keyPressed(int keyCode, int keyAction) {
		super.keyPressed(keyCode, keyAction);
		if (activeBody) {
			// Actions 8 and 11 confirm; taps reach here as action 8. The cost is cleanMoney at gem
			// level - 1, so a level-3 gem shows 2000.
			if (keyAction == 8 || keyAction == 11) {
				if (insertArming.getXqStone() != null
						&& insertArming.getXqStone()[selectBodyIndex] != null) {
					Alert alert = new Alert("洗孔将摧毁已镶嵌宝石,并花费"
							+ "[i=3]r/y.hf[/i]"
							+ "[n=9]"
							+ cleanMoney[insertArming.getXqStone()[selectBodyIndex]
									.getLevel() - 1] + "[/n]." +
							StringUtils.strret + "确定要洗孔么？", 19,
							this);
					canvasControlListener.showAlert(alert);
				}
			}
		} else {
			if (keyAction == 8 || keyAction == 11) {
				if (selectIndex < stoneList.size()) {
					// getXqk of 3 or more means all holes are filled. Type-11 alerts only inform,
					// while type 19 asks for confirmation.
					if (insertArming.getXqStone() != null
							&& insertArming.getXqk() >= 3) {
						Alert alert = new Alert("该装备无空余宝石孔",
								11, this);
						canvasControlListener.showAlert(alert);
					} else {
						// The item type id minus 1 is the part index used both by canInsert and
						// GameLogic.part.
						if (!getCurrentStone().canInsert(
								insertArming.getTypeId() - 1)) {
							Alert alert = new Alert("该宝石无法装配在"
									+ GameLogic.part[insertArming.getTypeId() - 1]
									+ "上", 11, this);
							canvasControlListener.showAlert(alert);
						} else {
							Alert alert = new Alert("真的要镶嵌这个宝石么？",
									19, this);
							canvasControlListener.showAlert(alert);
						}
					}
				}
			}
		}

	}

	/**
	 * Shifts the visible window one row when the selection leaves it. Example: 4 columns, 3
	 * visible rows, startRow 0 and selectIndex 12 give 12-12+1 > 0, so startRow becomes 1.
	 */
	private void checkShowRect() {
		if (selectIndex - startRow * rectColumnNum < 0) {
			startRow--;
		}
		if (selectIndex - (startRow + rectRowNum) * rectColumnNum + 1 > 0) {
			startRow++;
		}
	}

	/**
	 * Only type-19 answers act, and only on the left soft key or action 9. A type-1 progress alert
	 * shows, then fields are sent joined by "`B1!"; the hole number goes out 1-based.
	 */
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		if (alertType == 19) {
			if (keyCode == super.getLeftKey() || keyAction == 9) {
				if (activeBody) { // 洗孔
					Alert alert = new Alert("提交洗孔请求中", 1,
							this);
					canvasControlListener.showAlert(alert);
					if (cortegeId > 0) {
						GameLogic.getRequestListener().sendContent(
									362,
									insertArming.getId() + "`B1!"
											+ (selectBodyIndex + 1) + "`B1!"
											+ cortegeId);
					} else {
						GameLogic.getRequestListener().sendContent(
									342,
									insertArming.getId() + "`B1!"
											+ (selectBodyIndex + 1));
					}
				} else { // 镶嵌
					Alert alert = new Alert("提交镶嵌请求中", 1,
							this);
					canvasControlListener.showAlert(alert);
					if (cortegeId > 0) {
						GameLogic.getRequestListener().sendContent(
										361,
										insertArming.getId() + "`B1!"
												+ getCurrentStone().getId()
												+ "`B1!" + cortegeId);
					} else {
						GameLogic.getRequestListener().sendContent(
									341,
									insertArming.getId() + "`B1!"
											+ getCurrentStone().getId());
					}
				}
			}
		}
	}

	public void alertSelect(int alertType, int alertSelectIndex, Object infoOb) {

	}

	/**
	 * The base stage runs first, then focus moves using the same key state.
	 */
	public void StageRun(int keyState) {
		super.StageRun(keyState);
		moveFocus(keyState);
	}

	/**
	 * The holes and grid form a loop. Moving left or up off the grid start lands on hole 2, and
	 * moving right or down past its end lands on hole 0. Leaving the holes by left or up goes to
	 * the last cell with the bottom rows shown, and by right or down goes to the first cell.
	 */
	private void moveFocus(int keyState) {
		if (activeBody) {
			if ((keyState & GameCanvas.LEFT_PRESSED) != 0) {
				selectBodyIndex--;
				if (selectBodyIndex < 0) {
					activeBody = false;
					selectIndex = totalRowNum * rectColumnNum - 1;
					// totalRowNum - rectRowNum is the last scroll position; it is 0 when the grid
					// does not scroll.
					startRow = totalRowNum - rectRowNum;
				}
				initFloatWindows();
				changeKey();
			}
			if ((keyState & GameCanvas.RIGHT_PRESSED) != 0) {
				selectBodyIndex++;
				if (selectBodyIndex > 2) {
					activeBody = false;
					selectIndex = 0;
					startRow = 0;
				}
				initFloatWindows();
				changeKey();
			}
			if ((keyState & GameCanvas.UP_PRESSED) != 0) {
				activeBody = false;
				selectIndex = totalRowNum * rectColumnNum - 1;
				startRow = totalRowNum - rectRowNum;
				initFloatWindows();
				changeKey();
			}
			if ((keyState & GameCanvas.DOWN_PRESSED) != 0) {
				activeBody = false;
				selectIndex = 0;
				startRow = 0;
				initFloatWindows();
				changeKey();
			}
		} else {
			if ((keyState & GameCanvas.LEFT_PRESSED) != 0) {
				selectIndex--;
				if (selectIndex < 0) {
					activeBody = true;
					selectBodyIndex = 2;
					selectIndex = 0;
					startRow = 0;
				} else {
					checkShowRect();
				}
				initFloatWindows();
				changeKey();
			}
			if ((keyState & GameCanvas.RIGHT_PRESSED) != 0) {
				selectIndex++;
				// Padded empty cells can be selected; the tooltip and middle key stay empty there.
				if (selectIndex > totalRowNum * rectColumnNum - 1) {
					activeBody = true;
					selectBodyIndex = 0;
					selectIndex = 0;
					startRow = 0;
				} else {
					checkShowRect();
				}
				initFloatWindows();
				changeKey();
			}
			if ((keyState & GameCanvas.UP_PRESSED) != 0) {
				selectIndex -= rectColumnNum;
				if (selectIndex < 0) {
					activeBody = true;
					selectBodyIndex = 2;
					selectIndex = 0;
					startRow = 0;
				} else {
					checkShowRect();
				}
				initFloatWindows();
				changeKey();
			}
			if ((keyState & GameCanvas.DOWN_PRESSED) != 0) {
				selectIndex += rectColumnNum;
				if (selectIndex > totalRowNum * rectColumnNum - 1) {
					activeBody = true;
					selectBodyIndex = 0;
					selectIndex = 0;
					startRow = 0;
				} else {
					checkShowRect();
				}
				initFloatWindows();
				changeKey();
			}
		}
	}

	/**
	 * Codes 341, 342, 361 and 362 are replies to the requests sent here and show the reply text.
	 * Code 333 brings the updated item, and 381 refreshes it from its cortege. Other codes rebuild
	 * the gem list.
	 */
	public void doEvent(int requestType, Object requestOb) {
		if (requestType == 341
				|| requestType == 342 
				|| requestType == 361
				|| requestType == 362 ) {
			Alert alert = new Alert((String) requestOb, 11, this);
			canvasControlListener.showAlert(alert);
		} else if (requestType == 333) {
			insertArming = (Arming) requestOb;
			initInsertArming(insertArming);
			initPosition();
		} else if (requestType == 381) {
			// The cortege's equipment is searched by item id so the screen holds the updated
			// object; without a match the current item is kept.
			CortegeSprite cortege = (CortegeSprite) GameLogic.myCortegeSpriteTable.get(String.valueOf(cortegeId));
			if(cortege.getArmingG() != null && cortege.getArmingG().length > 0) {
				search : for(int i = 0; i < cortege.getArmingG().length; i++) {
					if(cortege.getArmingG()[i] != null && cortege.getArmingG()[i].getId() == insertArming.getId()) {
						insertArming = cortege.getArmingG()[i];
						break search;
					}
				}
			}
			
			initInsertArming(insertArming);
			initStoneList();
			initPosition();
			initFloatWindows();
		} else {
			initStoneList();
			changeKey();
			initFloatWindows();
		}
	}

	// ---------------------此处触屏-----------------------

	public int pointerPressed(int x, int y) {
		if (super.isShowMenu()) {
			super.pointerPressed(x, y);
		} else {
			int my = pointMyArming(x, y);
			if (my != -1) {
				activeBody = true;
				if (my == selectBodyIndex) {
					keyPressed(0, 8);
				} else {
					selectBodyIndex = my;
					initFloatWindows();
					changeKey();
				}
			} else {
				int b = pointPackage(x, y);
				if (b != -1) {
					activeBody = false; 
					if (b == selectIndex) {
						keyPressed(0, 8);
					} else {
						selectIndex = b;
						initFloatWindows();
						changeKey();
					}
				}
			}
		}
		return -1;
	}

	private int pointMyArming(int x, int y) {
		// Returns hole 0 to 2 when the point lies strictly inside its box, else -1.
		if (y > super.getSolidY() + padding + paragraph.getItemHeight()
				&& y < super.getSolidY() + padding + paragraph.getItemHeight()
						+ rectEdgeHeight) {
			for (int i = 0; i < 3; i++) {
				if (x > padding + StringUtils.CFW * 4
						+ (rectEdgeWidth + rectBlankW) * i
						&& x < padding + StringUtils.CFW * 4
								+ (rectEdgeWidth + rectBlankW) * i
								+ rectEdgeWidth) {
					return i;
				}
			}
		}
		return -1;
	}

	private int pointPackage(int x, int y) {
		for (int i = 0; i < rectRowNum; i++) {
			for (int j = 0; j < rectColumnNum; j++) {
				if (x > rectLeftDX + (rectEdgeWidth + rectBlankW) * j
						&& x < rectLeftDX + (rectEdgeWidth + rectBlankW) * j
								+ rectEdgeWidth + 2
						&& y > super.getSolidY() + infoH + rectTopDY
								+ packageInfoH + (rectEdgeHeight + rectBlankH)
								* i
						&& y < super.getSolidY() + infoH + rectTopDY
								+ packageInfoH + (rectEdgeHeight + rectBlankH)
								* i + rectEdgeHeight + 2) {
					// The visible cell is converted to a list index by adding startRow; the hit
					// box is 2 pixels larger than the cell.
					return (startRow + i) * rectColumnNum + j;
				}
			}
		}
		return -1;
	}

	public int pointerDragged(int x, int y, int dx, int dy) {
		if (isScroll) {
			super.clearFloatWindows();
			// Subtracting dy makes an upward drag raise pointDy. For example, pointDy 25 gives
			// startRow 2, clamped between 0 and the last scroll row.
			pointDy = pointDy - dy;
			int dStartIndex = pointDy / 10;
			if (dStartIndex < 0) {
				pointDy = 0;
				startRow = 0;
			} else if (dStartIndex > totalRowNum - rectRowNum) {
				pointDy = (totalRowNum - rectRowNum) * 10;
				startRow = totalRowNum - rectRowNum;
			} else {
				startRow = dStartIndex;
			}
		}
		return -1;
	}
}
