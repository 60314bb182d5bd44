/*
 * Shows a grid of item cells for one of several views chosen by showType: ores to combine, gear to
 * build, the bag, emotes, or gear to restore. An intro paragraph can sit above the grid. The
 * constructor fills showList and computes the grid layout in initPosition. It then sets the
 * floating info window and the soft key labels for the selected cell, and each selection change
 * from keys or taps repeats those two steps. Key, tap and drag input move selectIndex and startRow
 * over a grid that can include empty cells past the end of the list. Confirmations go out as type
 * 19 alerts and come back through alertSoftKeyAction, which sends the request for the current
 * showType, while server replies arrive in doEvent.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;
import game.path.Block;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.MainMidlet;

import jallano.GameInfo;
import jallano.GameLogic;
import jallano.SGTextBox;
import jallano.item.Paragraph;
import jallano.obj.Arming;
import jallano.obj.ObjectSG;
import jallano.obj.Position;
import jallano.sprite.AutoMoveSprite;

import util.HashList;
import util.StringUtils;
import util.Tools;

/**
 * 矩形箱子类
 */
public class BagStage extends RectBaseStage implements AlertSoftKeyListener{
	/**
	 * initPosition overwrites this margin with the value that centres the columns.
	 */
	private int rectLeftDX = 2;// 左侧距离
	/**
	 * initPosition overwrites this margin with the value that centres the rows.
	 */
	private int rectTopDY = 3;// 顶部距离
	/**
	 * After initPosition this is never smaller than rectRowNum.
	 */
	private int totalRowNum;// 总行数
	/**
	 * Height left for the grid after the intro area and packageInfoH are taken off.
	 */
	private int rectTotalH;// 总高度
	private int rectRowNum;// 一页内行数
	private int rectColumnNum;// 一页内列数
	/**
	 * True when the list needs more rows than fit on one page; it turns on the scroll bar and
	 * dragging.
	 */
	private boolean isScroll;
	/**
	 * Elements are cast to ObjectSG, and to Arming in the build and restore views.
	 */
	private HashList showList = new HashList(4, 4);// 箱子展示内容
	/**
	 * 起始行
	 */
	private int startRow;
	/**
	 * Ranges over every cell of the totalRowNum by rectColumnNum grid, so it can point past the
	 * end of showList.
	 */
	private int selectIndex;// 选中的格子索引
	/**
	 * Padding in pixels around the intro paragraph.
	 */
	private int pd = 4;
	/**
	 * Height of the intro area; it stays 0 when no intro text is given, so the grid starts at the
	 * top.
	 */
	private int infoH;
	private Paragraph paragraph;
	/**
	 * Accumulated drag distance; every 10 pixels scroll one row.
	 */
	private int pointDy;
	/**
	 * Link received with event 950; while it is set, confirming the type 19 alert in the bag view
	 * opens the link instead of discarding.
	 */
	private String jumpUrl;
	private SGTextBox textBox;
	private int listType;// 非0时向服务器请求列表
	/**
	 * Set only by the emote picker constructor; it enables the select key and changes how the back
	 * key is handled.
	 */
	private boolean backDisplayable;
	private int showType;// 类型：0为矿石，1为打造，2为包裹，3为表情，4为还原
	private int drawType;// 选中物品的绘制样式

	/**
	 * The order of steps matters: initPosition needs infoH and the final list size, and
	 * initFloatWindows and changeKey need the computed layout.
	 */
	public BagStage(Stage perStage, String topStr, String intr, int showType,
			int listType) {
		super(perStage, topStr, Stage.iconRectEdgeWidth,
				Stage.iconRectEdgeHeight, Stage.iconRectBlankW,
				Stage.iconRectBlankH);
		this.showType = showType;
		this.listType = listType;
		// 根据展示类型决定选中物品的绘制样式
		if (showType == 0 || showType == 1 || showType == 4) {
			drawType = 1;
		}else if(showType==2){
			drawType = 0;
		}else if(showType==3){
			drawType = 5;
		}
		super.setRightKeyName("返回");
		// 信息
		if (intr != null && !intr.equals("")) {
			initMessage(intr);
		}
		if (showType == 0 || showType == 4) {
			// 以行展现的包裹内容（私有方法）
			initShowList();
		} else if (showType == 2) {
			// The bag and emote views share the global list object rather than a copy, so changes
			// made to it elsewhere appear here without a rebuild.
			this.showList = GameLogic.myObjectSG;
		} else if (showType == 3) {
			this.showList = GameLogic.biaoqingList;
		}
		initPosition();
		initFloatWindows();
		this.changeKey();
	}

	/**
	 * Shows a type 1 waiting alert and sends listType as a decimal string under request 50000.
	 */
	void getList() {
		// 向服务器请求打造列表
		this.canvasControlListener.showAlert(new Alert("获取打造列表", 1,
				this));
		GameLogic.getRequestListener().sendContent(50000,
				String.valueOf(listType));
	}

	public BagStage(Stage perStage, String topStr, String intr, int showType) {
		// Uses listType 0.
		this(perStage, topStr, intr, showType, 0);
	}

	/**
	 * 表情选择界面
	 */
	public BagStage(Stage perStage, String topStr) {
		this(perStage, topStr, null, 3);
		// This is set after the chained constructor has already run changeKey with the flag false,
		// so the middle key's select label first appears on the next changeKey call.
		backDisplayable = true;
		this.textBox = textBox;
	}

	private void initMessage(String intr) {
		// Wraps the text to the solid width minus padding on both sides; infoH adds the same
		// padding above and below, so a 30 pixel paragraph gives an infoH of 38.
		paragraph = new Paragraph(this.getSolidWidth() - pd * 2, intr, 1, false);
		infoH = paragraph.getItemHeight() + pd * 2;
	}

	/**
	 * 以行展现的包裹内容
	 */
	private void initShowList() {
		// Starts from a fresh list each time, so calls from doEvent replace what was shown; show
		// types other than 0 and 4 end up with an empty list.
		showList = new HashList(4, 4);
		if (showType == 0) {
			for (int i = 0; i < GameLogic.myArmingObject.size(); i++) {
				ObjectSG objectSG = (ObjectSG) GameLogic.myArmingObject
						.elementAt(i);
				// The ore view keeps only type 5 items, under the same keys they have in
				// myArmingObject, and then marks which ones can be combined.
				if (objectSG.getType() == 5) {
					showList.add(GameLogic.myArmingObject.elementKeyAt(i),
							objectSG);
				}
			}
			checkCanUsed(showList);
		} else if (showType == 4) {
			for (int i = 0; i < GameLogic.myArmingObject.size(); i++) {
				ObjectSG objectSG = (ObjectSG) GameLogic.myArmingObject
						.elementAt(i);
				// The restore view keeps type 9 items that are not on the body.
				if (objectSG.getType() == 9
						&& GameLogic.isNotOnBody(objectSG.getId())) {
					showList.add(GameLogic.myArmingObject.elementKeyAt(i),
							GameLogic.myArmingObject.elementAt(i));
				}
			}
		}
	}

	/**
	 * 检测那些物品可用
	 */
	private void checkCanUsed(HashList showList) {
		// Builds one flag per list entry, in list order, which keyPressed reads at selectIndex;
		// the bag and emote views leave the flags untouched.
		if (showType != 2 && showType != 3) {
			int size = showList.size();
			boolean[] canUsed = new boolean[size];
			switch (showType) {
			case 0:
				// 判断那些物品可以合成使用
				for (int i = 0; i < size; i++) {
					ObjectSG objectSG = (ObjectSG) showList.elementAt(i);
					// Two of the same ore are needed, so a count of exactly 1 is not enough.
					if (objectSG.getHasNum() > 1) {
						canUsed[i] = true;
					} else {
						canUsed[i] = false;
					}
				}
				break;
			case 1:
				// 判断那些物品可以打造使用
				for (int i = 0; i < size; i++) {
					Arming arming = (Arming) showList.elementAt(i);
					// The material is looked up in myArmingObject by the decimal string of
					// getBuildObjectId; an item is usable only when that material exists and
					// silver is at least getBuildPrice.
					ObjectSG buildObj = (ObjectSG) GameLogic.myArmingObject
							.get(String.valueOf(arming.getBuildObjectId()));
					if (buildObj != null
							&& WorldStage.getMySprite().getSilver() >= arming
									.getBuildPrice()) {
						canUsed[i] = true;
					} else {
						canUsed[i] = false;
					}
				}
				break;
			case 4:
				// 判断那些物品可以还原使用
				for (int i = 0; i < size; i++) {
					canUsed[i] = true;
				}
				break;
			}
			super.setCanUsed(canUsed);
		}
	}

	private void initPosition() {
		// The grid gets whatever height the solid area has left after the intro and packageInfoH.
		rectTotalH = this.getSolidHeight() - infoH - packageInfoH;
		// 重新计算列数行数
		rectColumnNum = (this.getSolidWidth() - rectLeftDX * 2 - 3
				+ rectBlankW - rowNumW)
				/ (rectEdgeWidth + rectBlankW);
		rectLeftDX = (this.getSolidWidth() - (rectEdgeWidth + rectBlankW)
				* rectColumnNum + rectBlankW - 3 + rowNumW) / 2;

		// Rows use the same fit and centring. With height 150, cell 30, gap 4 and margin 3,
		// (150-6+4)/34 gives 4 rows and (150-136+4)/2 gives a top margin of 9.
		rectRowNum = (rectTotalH - rectTopDY * 2 + rectBlankH)
				/ (rectEdgeHeight + rectBlankH);
		rectTopDY = (rectTotalH - (rectEdgeHeight + rectBlankH) * rectRowNum + rectBlankH) / 2;
		// 重新计算总行数
		totalRowNum = (showList.size() % rectColumnNum == 0 ? (showList.size() / rectColumnNum)
				: (showList.size() / rectColumnNum + 1));
		if (totalRowNum > rectRowNum) {
			isScroll = true;
		} else {
			totalRowNum = rectRowNum;
			isScroll = false;
		}
	}

	@Override
	public void paintSolid(Graphics g) {
		// Draws in this order: intro, package info, grid, scroll bar, and the float window last so
		// that it overlaps the cells.
		paintInfo(g, 0, 0);
		// 绘制物品矩形内部内容
		super.paintMyBag(g, rectLeftDX, rectTopDY + infoH);
		// The grid sits packageInfoH below the area that paintMyBag draws.
		paintRect(g, rectLeftDX, infoH + rectTopDY + packageInfoH, true,
				startRow, selectIndex, showList, rectRowNum, rectColumnNum,
				drawType);
		// The scroll bar sits 6 pixels in from the right edge and spans the grid height minus a 1
		// pixel border on each side.
		paintScroll(g, isScroll, this.getSolidWidth() - 3 - 3, infoH + 1
				+ packageInfoH, rectTotalH - 2 - packageInfoH, totalRowNum,
				rectRowNum, startRow);
		paintFloatWindows(g);
	}

	private void paintInfo(Graphics g, int x, int y) {
		// Only drawn when the constructor received non-empty intro text.
		if (paragraph != null) {
			g.setFont(StringUtils.font);
			g.setColor(0xFFFFFF);
			paragraph.itemPaint(g, pd + x, pd + y, false);
		}
	}

	@Override
	public void StageRun(int keyStates) {
		// Base handling runs first, then the key states move the selection.
		super.StageRun(keyStates);
		moveFocus(keyStates);
	}

	private void changeKey() {
		// An empty cell gets no left or middle action. In the bag view the left key follows the
		// same rules as initMenu: none for used type 1 or item type 6, auto-eat for types 1 to 3,
		// and use otherwise.
		if (getNoShow()) {
			super.setLeftKeyName(null);
			super.setMiddleKeyName(null);
		} else {
			switch (showType) {
			case 0:
				super.setMiddleKeyName("合成");
				break;
			case 1:
				super.setLeftKeyName("装备详情");
				super.setMiddleKeyName("打造");
				break;
			case 2:
				super.setMiddleKeyName("操作");
				if (getCurrentObjectSG().getUsedType() == 1
						|| getCurrentObjectSG().getType() == 6) {
					super.setLeftKeyName(null);
				} else if (getCurrentObjectSG().getType() == 1
						|| getCurrentObjectSG().getType() == 2
						|| getCurrentObjectSG().getType() == 3) {
					super.setLeftKeyName("自动吃药");
				} else {
					super.setLeftKeyName("使用");
				}

				break;
			case 3:
				if (backDisplayable) {
					super.setMiddleKeyName("选择");
				} else {
					super.setMiddleKeyName(null);
				}
				break;
			case 4:
				super.setMiddleKeyName("还原");
				break;
			}
		}
	}

	/**
	 * 初始化悬浮窗
	 */
	private void initFloatWindows() {
		// Only an occupied cell updates the float window.
		if (selectIndex <= showList.size() - 1) {
			String content = null;
			switch (showType) {
			case 0:// 矿石
				content = GameInfo.getCurrentMixMineSI(getCurrentObjectSG());
				break;
			case 1:// 装备
				content = GameInfo
						.getCurrentObjectSGSI((Arming) getCurrentObjectSG());
				break;
			case 2:// 包裹
				content = GameInfo.getCurrentGoodsSimpleSI(getCurrentObjectSG());
				break;
			case 3:// 表情
				// The emote view shows the emote's key from biaoqingList in brackets, read at
				// selectIndex.
				content = " [c=ccb204]输入：[/c]["
						+ (String) GameLogic.biaoqingList.elementKeyAt(selectIndex)+"]";
				break;
			case 4:// 装备
				content = GameInfo
						.getCurrentArmingSI((Arming) getCurrentObjectSG());
				break;
			}
			// The position is relative to the solid area: the column is selectIndex mod the column
			// count, and the row is counted from startRow. Index 7 with 5 columns and startRow 1
			// gives column 2 on the first visible row.
			int x = rectLeftDX
					+ (rectEdgeWidth + rectBlankW) * (selectIndex % rectColumnNum);
			int y = infoH
					+ packageInfoH
					+ rectTopDY
					+ (rectEdgeHeight + rectBlankH)
					* (selectIndex / rectColumnNum - startRow);

			super.initFloatWindows(content, x, y);
		}
	}

	/***************************************************************************
	 * 选中的格子是否没有物品
	 */
	@Override
	public boolean getNoShow() {
		// True for the filler cells past the list; with 13 items on a 20-cell grid, that is
		// indices 13 to 19.
		return (selectIndex > (showList.size() - 1));
	}
	
	private ObjectSG getCurrentObjectSG() {
		// Returns null for an empty cell.
		return (selectIndex > showList.size() - 1) ? null
				: (ObjectSG) showList.elementAt(selectIndex);
	}

	private void moveFocus(int keyStates) {
		// Key movement is suspended while a menu is open.
		if (!super.isShowMenu()) {
			// Bit 4 steps back one cell; stepping back from cell 0 wraps to the last cell and
			// scrolls to the last page, so 4 total rows of 5 give index 19 and startRow 0.
			if ((keyStates & 4) != 0) {
				selectIndex -= 1;
				if (selectIndex < 0) {
					selectIndex = totalRowNum * rectColumnNum - 1;
					startRow = totalRowNum - rectRowNum;
				} else {
					checkShowRect();
				}
				initFloatWindows();
				changeKey();
			}
			// Bit 0x20 steps forward one cell and wraps from the last cell to cell 0 and the first
			// page.
			if ((keyStates & 0x20) != 0) {
				selectIndex += 1;
				if (selectIndex > totalRowNum * rectColumnNum - 1) {
					selectIndex = 0;
					startRow = 0;
				} else {
					checkShowRect();
				}
				initFloatWindows();
				changeKey();
			}
			// Bit 2 moves up one row and wraps to the same column in the bottom row; with 4 rows
			// of 5, index 2 becomes -3 + 20 = 17.
			if ((keyStates & 2) != 0) {
				selectIndex -= rectColumnNum;
				if (selectIndex < 0) {
					selectIndex += totalRowNum * rectColumnNum;
					startRow = totalRowNum - rectRowNum;
				} else {
					checkShowRect();
				}
				initFloatWindows();
				changeKey();
			}
			// Bit 0x40 moves down one row and wraps to the same column in the top row, so 17 + 5 =
			// 22 becomes 2.
			if ((keyStates & 0x40) != 0) {
				selectIndex += rectColumnNum;
				if (selectIndex > totalRowNum * rectColumnNum - 1) {
					selectIndex -= totalRowNum * rectColumnNum;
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
	 * 检测显示位置,移动显示矩形
	 */
	private void checkShowRect() {
		// A move that does not wrap changes the row by at most one, so shifting startRow by one
		// row keeps the selected row on the visible page. With 4 visible rows of 5, startRow 0 and
		// index 20, 20 - 20 + 1 > 0 gives startRow 1.
		if ((selectIndex - startRow * rectColumnNum) < 0) {
			startRow--;
		}
		if ((selectIndex - (startRow + rectRowNum) * rectColumnNum + 1) > 0) {
			startRow++;
		}
	}

	private void initMenu() {
		// menuButtonAction matches these labels by their text, so a renamed entry needs the same
		// change there.
		Vector menuTempV = new Vector(4, 4);
		if (getCurrentObjectSG() != null
				&& getCurrentObjectSG().getUsedType() != 1
				&& getCurrentObjectSG().getType() != 6) {
			// The use entry is left out for used type 1 and item type 6, the same rule changeKey
			// applies.
			menuTempV.addElement("使用");
		}
		if (getCurrentObjectSG().getType() == 1
				|| getCurrentObjectSG().getType() == 2
				|| getCurrentObjectSG().getType() == 3) {
			menuTempV.addElement("自动吃药");
		}
		menuTempV.addElement("详情");
		menuTempV.addElement("丢弃");
		String[] tabMidMenu = StringUtils.vectorToString(menuTempV);
		super.appendMidMenu(tabMidMenu);
	}
	
	@Override
	public void keyPressed(int keyCode, int keyAction) {
		// Actions 8 and 11 confirm the selected cell when no menu is open; empty cells ignore
		// them.
		if ((keyAction == 8 || keyAction == 11) && !this.isShowMenu()) {
			if (getNoShow()) {
				return;
			}
			if (showType == 2) {
				// The bag view builds its menu and then continues to the base key handling.
				initMenu();
			} else {
				String alertStr = null;
				String alertMessage = null;
				switch (showType) {
				case 0:
					alertStr = "需要同样的两块矿石才可合成。";
					alertMessage = "确定合成？";
					break;
				case 1:
					alertStr = "无材料，无法打造。";
					alertMessage = "确定打造？";
					break;
				case 3:
					// The emote picker treats confirm as the right soft key passed to the base
					// handler; the plain emote view ignores it.
					if (backDisplayable) {
						super.keyPressed(getRightKey(), keyAction);
						return;
					} else {
						return;
					}
				case 4:
					alertStr = "";
					alertMessage = "确定还原？";
					break;
				}
				// The index is inside the list here, because empty cells returned above. Entries
				// flagged unusable get a type 11 alert with the reason, and the rest get a type 19
				// confirmation that alertSoftKeyAction answers.
				if (super.getCanUsed() != null
						&& !super.getCanUsed()[selectIndex]) {
					this.canvasControlListener.showAlert(new Alert(alertStr,
							11, this));
					return;
				}
				this.canvasControlListener.showAlert(new Alert(alertMessage,
						19, this));
			}
		} else if ((keyCode == getRightKey() || keyAction == 12) && backDisplayable) {
			return;
		}
		super.keyPressed(keyCode, keyAction);
		// 左软键
		if ((keyCode == getLeftKey() || keyAction == 9)
				&& !this.getNoShow()) {
			switch (showType) {
			case 1:
				this.canvasControlListener.showAlert(new Alert(GameInfo
						.getCurrentObjectSGDetailSI((Arming) getCurrentObjectSG()),
						11, this));
				break;
			case 2:
				// 包裹界面点击，判断使用类型
				if (getCurrentObjectSG().getType() == 1
						|| getCurrentObjectSG().getType() == 2
						|| getCurrentObjectSG().getType() == 3) {
					this.canvasControlListener.showAlert(new Alert("自动吃药中，请稍候",
							1, this));
					GameLogic.getRequestListener()
							.sendContent(
									616,
									String.valueOf(GameLogic.config
											.getQuickEat()));
				} else {
					use();
				}
				break;
			}
		}
	}

	/**
	 * 使用
	 */
	private void use() {
		// 点击物品
		if (!getNoShow()) {
			// Used types 4 to 10 open a target picker only when initSelectList finds a target.
			// Type 11 opens its own stage, types 2 and 3 are handled by item id, and other values
			// do nothing.
			int userType = getCurrentObjectSG().getUsedType();
			switch (userType) {
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				UseGoodsStage useGoodsStage = new UseGoodsStage(this);
				boolean showUse = useGoodsStage
						.initSelectList(getCurrentObjectSG());
				if (showUse) {
					this.canvasControlListener.setCurrentStage(useGoodsStage);
				} else {
					this.canvasControlListener.showAlert(new Alert("没有符合条件的使用对象",
							11, this));
				}
				break;
			case 11:
				UseYirongStage useYirongStage = new UseYirongStage(this);
				this.canvasControlListener.setCurrentStage(useYirongStage);
				break;
			case 2:
			case 3:
				// Items 74 and 310 open a menu and leave without a request, while item 263 and all
				// other items continue to request 321.
				if (getCurrentObjectSG().getId() == 263) {
					GameLogic.eventSendPersonalMessage(this, GameLogic.kfPlayer, false);
				} else if (getCurrentObjectSG().getId() == 74) {
					Vector menuV = new Vector(2, 1);
					// The departure entry is added only when the locate id is non-zero;
					// menuButtonAction matches both labels by prefix.
					if(WorldStage.getMySprite().getLocateId()!=0){
						menuV.addElement("出发["
								+ WorldStage.getMySprite().getLocateName() + " "
								+ WorldStage.getMySprite().getLocateX() + ","
								+ WorldStage.getMySprite().getLocateY() + "]");
					}
					menuV.addElement("回家["
							+ WorldStage.getMySprite().getHomeplace() + "]");
					menuV.addElement("定位");
					super.appendMidMenu(StringUtils.vectorToString(menuV));
					super.activeMenu();
					break;
				} else if(getCurrentObjectSG().getId() == 310){
					String[] menu = { "举荐任务介绍", "获取推荐短信", "我举荐的人才"};
					super.appendMidMenu(menu);
					super.activeMenu();
					break;
				} else {
					this.canvasControlListener.showAlert(new Alert("正在使用中",
							1, this));
				}
				// The payload is the used type and item id joined by `B1!, so used type 3 and id
				// 50 give 3`B1!50.
				GameLogic.getRequestListener().sendContent(
						321, new StringBuilder()
								.append(userType).append('`').append('B')
								.append('1').append('!')
								.append(getCurrentObjectSG().getId())
								.toString());
				break;
			}
		}
	}

	@Override
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		// Only type 19 confirmations answered with the left key or action 9 act here.
		if (alertType == 19) {
			if (keyCode == getLeftKey() || keyAction == 9) {
				 switch (showType) {
                 case 0:
                         this.canvasControlListener.showAlert(new Alert("正在合成中",
                                         1, this));
                         GameLogic.getRequestListener().sendContent(
                        		 652,
                                         String.valueOf(getCurrentObjectSG().getId()));
                         break;
                 case 1:
                         this.canvasControlListener.showAlert(new Alert("正在打造中",
                                         1, this));
                         GameLogic.getRequestListener().sendContent(
                        		 651,
                                         String.valueOf(getCurrentObjectSG().getId()));
                         break;
                 case 2:
                         // 丢弃物品
                         if (jumpUrl == null) {
                                 // Discards one item by sending type, id and count 1, each
                                 // followed by `B1!; type 4 and id 12 give 4`B1!12`B1!1`B1!.
                                 GameLogic.getRequestListener()
                                                 .sendContent(
                                                		 322,
                                                                 new StringBuilder()
                                                                                 .append(
                                                                                		 getCurrentObjectSG()
                                                                                                 .getType())
                                                                                 .append('`')
                                                                                 .append('B')
                                                                                 .append('1')
                                                                                 .append('!')
                                                                                 .append(
                                                                                		 getCurrentObjectSG()
                                                                                                 .getId())
                                                                                 .append('`')
                                                                                 .append('B')
                                                                                 .append('1')
                                                                                 .append('!')
                                                                                 .append("1")
                                                                                 .append('`')
                                                                                 .append('B')
                                                                                 .append('1')
                                                                                 .append('!')
                                                                                 .toString());
                                 this.canvasControlListener
                                                 .showAlert(new Alert("正在丢弃中",
                                                                 1, this));
                         } else {
                                 try {
                                         // Any exception from opening the link is ignored.
                                         MainMidlet.instance.platformRequest(jumpUrl);
                                 } catch (Exception e) {
                                 }
                         }
                         break;
                 case 4:
                         this.canvasControlListener.showAlert(new Alert("还原中",
                                         1, this));
                         GameLogic.getRequestListener().sendContent(
                        		 653,
                                         String.valueOf(getCurrentObjectSG().getId()));
                         break;
                 }
			}
		}
	}

	@Override
	public void alertSelect(int alertType, int selectIndex,
			Object obj) {
	}

	@Override
	public void doEvent(int type, Object obj)
	{
		// Events 313 and 314 rebuild the ore list; for the shared bag list they only refresh the
		// float window and the keys.
		if(type==313||type==314){
			if(showType==0){
				initShowList();
			}else if(showType==2){
				initFloatWindows();
				this.changeKey();
			}
		}else if(type == 50620){
			// Event 50620 replaces the list and recomputes the usable flags; the layout itself is
			// recomputed only on event 6100.
			showList = (HashList) obj;
			this.checkCanUsed(showList);
			initFloatWindows();
			this.canvasControlListener.hideAlert();
			this.changeKey();
		}else if(type == 6100){
			// Recomputes the layout from the current list size.
			initPosition();
			initFloatWindows();
			this.canvasControlListener.hideAlert();
		}else if(type==950){
			// The reply holds a message at index 0 and a link at index 1, and the link is kept for
			// alertSoftKeyAction.
			if(obj==null){
				this.canvasControlListener.showAlert(new Alert("使用无效", 11, this));
			}else{
				String[] ss=(String[])obj;
				this.canvasControlListener.showAlert(new Alert(ss[0]+StringUtils.strret+" [c=ffff00]<是否立即跳转查看详细？>[/c]", 19, this));
				jumpUrl=ss[1];
			}
		}else if(type==951){
			if(obj==null){
				this.canvasControlListener.showAlert(new Alert("使用无效", 11, this));
			}else{
				// Opens a reward list stage with the received vector.
				Stage listStage=new ListStage(this,"奖励领取列表",951,(Vector)obj,null, null);
				this.canvasControlListener.setCurrentStage(listStage);
				this.canvasControlListener.hideAlert();
			}
		}else if(type==30000){
			if(obj==null){
				this.canvasControlListener.showAlert(new Alert("暂时无法获得信息，请稍候再试！", 11, this));
			}else{
				// Passes the received data to changeStage with code 10.
				gameLogic.changeStage(10, 0, obj);
				this.canvasControlListener.hideAlert();
			}
		}else if(type==335){
			// Rebuilds the list through initShowList whatever the showType.
			initShowList();
		}
	};

	@Override
	public void menuButtonAction(String buttonName) {
		// Labels come from initMenu, the item 74 menu and the item 310 menu built in use.
		if (buttonName.equals("使用")) {
			use();
		} else if (buttonName.equals("自动吃药")) {
			this.canvasControlListener.showAlert(new Alert("自动吃药中，请稍候",
					1, this));
			GameLogic.getRequestListener().sendContent(
					616,
					String.valueOf(GameLogic.config.getQuickEat()));
		} else if (buttonName.equals("丢弃")) {
				jumpUrl = null;
				// A single item gets a type 19 confirmation, which sends count 1 in
				// alertSoftKeyAction. A stack opens OpStage with the owned count, request 322 and
				// the type`B1!id prefix.
				if (getCurrentObjectSG().getHasNum() == 1) {
					this.canvasControlListener.showAlert(new Alert(
							"是否确定要丢弃 [c=00ff00]" + getCurrentObjectSG().getName()
									+ "[/c] ？", 19, this));
				} else {
					StringBuffer sb = new StringBuffer();
					sb
							.append("输入您要丢弃 [c=00ff00]"
									+ getCurrentObjectSG().getName() + "[/c] 的数量");
					sb.append(StringUtils.strret);
					sb.append("(您拥有");
					sb.append(getCurrentObjectSG().getHasNum());
					sb.append("个)");
					Stage opStage = new OpStage(this, sb.toString(), "个",
							322, getCurrentObjectSG()
									.getHasNum(), new StringBuilder().append(
									getCurrentObjectSG().getType()).append(
									"`B1!").append(
									getCurrentObjectSG().getId()).toString(), 0, 0);
					this.canvasControlListener.setCurrentStage(opStage);
				}
		} else if (buttonName.equals("详情")) {
			this.canvasControlListener.showAlert(new Alert(GameInfo
					.getCurrentGoodsDetailSI(getCurrentObjectSG(), false), 11,
					this));
		} else if (buttonName.startsWith("出发") || buttonName.startsWith("回家")) {
			// Departure first stores the locate id, x, y and fight type, each followed by `B1!,
			// through setLSBackStr.
			if(buttonName.startsWith("出发")){
				StringBuffer sb=new StringBuffer();
				sb.append(WorldStage.getMySprite().getLocateId());
				sb.append("`B1!");
				sb.append(WorldStage.getMySprite().getLocateX());
				sb.append("`B1!");
				sb.append(WorldStage.getMySprite().getLocateY());
				sb.append("`B1!");
				sb.append(WorldStage.getMySprite().getLocateFightType());
				sb.append("`B1!");
				WorldStage.setLSBackStr(sb.toString());
			}
			// Switches to the world stage and adds a mount sprite near the player.
			this.canvasControlListener.setCurrentStage(GameLogic.worldStage);
			WorldStage.setShowPlay(true);
			AutoMoveSprite autoMoveSprite = new AutoMoveSprite(21, 38);
			autoMoveSprite.setResArray(GameLogic.horseRes);
			autoMoveSprite.initDefault();
			// With no stored positions the path starts at the player; otherwise it starts at a
			// random stored position. The target is 16 pixels left of and 8 below the player.
			if (GameLogic.positionList[1].size() == 0) {
				Block block = autoMoveSprite.setAimPosition(WorldStage
						.getMySprite().getX(), WorldStage.getMySprite().getY(),
						WorldStage.getMySprite().getX() - 16, WorldStage
								.getMySprite().getY()
								+ 8);
				int x;
				int y;
				// Without a block the sprite is placed at the target; otherwise it takes the
				// block's column and row.
				if (block == null) {
					x = WorldStage.getMySprite().getX() - 16;
					y = WorldStage.getMySprite().getY() + 8;
				} else {
					x = block.c;
					y = block.r;
				}
				autoMoveSprite.setPosition(x, y);
				WorldStage.allSpriteV.addElement(autoMoveSprite);
			} else {
				Position position = (Position) GameLogic.positionList[1]
						.elementAt(Tools
								.getRandomInt(GameLogic.positionList[1]
										.size()));
				Block block = autoMoveSprite.setAimPosition(position
						.getPositionX(), position.getPositionY(),
						WorldStage.getMySprite().getX() - 16, WorldStage
								.getMySprite().getY()
								+ 8);
				int x;
				int y;
				if (block == null) {
					x = WorldStage.getMySprite().getX() - 16;
					y = WorldStage.getMySprite().getY() + 8;
				} else {
					x = block.c;
					y = block.r;
				}
				autoMoveSprite.setPosition(x, y);
				WorldStage.allSpriteV.addElement(autoMoveSprite);
			}
			// Home sends use request 321 for the current item, and departure sends 637 with 0.
			if(buttonName.startsWith("回家")){
				// 使用回家物品
				GameLogic.getRequestListener().sendContent(
						321, new StringBuilder()
								.append(getCurrentObjectSG().getUsedType())
								.append('`').append('B').append('1').append('!')
								.append(getCurrentObjectSG().getId())
								.toString());
			}else if(buttonName.startsWith("出发")){
				GameLogic.getRequestListener().sendContent(
						637, String.valueOf(0));
			}
		} else if (buttonName.equals("定位")) {
			this.canvasControlListener.showAlert(new Alert("定位当前所在地中", 1, this));
			// Sends the player coordinates divided by the map zoom, separated by `B1!.
			GameLogic.getRequestListener().sendContent(
					636,
					new StringBuilder().append(WorldStage.getMySprite().getX()/MyLayer.getZoom()).append('`')
							.append('B').append('1').append('!')
							.append(WorldStage.getMySprite().getY()/MyLayer.getZoom()).toString());
		}else if(buttonName.equals("举荐任务介绍")){
			this.canvasControlListener.showAlert(new Alert("获取举荐任务说明中，请稍候", 1, this));
			// 向服务器请求举荐任务说明
			GameLogic.getRequestListener().sendContent(
					10013, "0");
		}else if(buttonName.equals("获取推荐短信")){
			// 获取推荐短信
			Stage opStage10 = new OpStage(this,
					"输入您的手机号和您的名字，获取属于您的推荐短信",8000,true);
			this.canvasControlListener.setCurrentStage(opStage10);
		}else if(buttonName.equals("我举荐的人才")){
			Stage listStage9 = new ListStage(this, "举荐人才列表", 8002, null,true);
			this.canvasControlListener.setCurrentStage(listStage9);
		}
	}

	@Override
	public int pointerPressed(int x, int y) {
		// While a menu is open, taps go to the base handler. Otherwise a tap on the selected cell
		// confirms it as action 8 would, and a tap on another cell only selects it; the result is
		// always -1.
		if (super.isShowMenu()) {
			super.pointerPressed(x, y);
		} else {
			int packageIndex = pointPackage(x, y);
			if (packageIndex != -1) {
				// 触发确定
				if (packageIndex == selectIndex) {
					keyPressed(0, 8);
				} else {
					selectIndex = packageIndex;
					initFloatWindows();
					this.changeKey();
				}
			}
		}
		return -1;
	}

	private int pointPackage(int x, int y) {
		// Hit tests only the visible rows, using exclusive bounds one cell plus 2 pixels wide and
		// high. y is measured from getSolidY and x from rectLeftDX directly. The returned index
		// counts from startRow and can be an empty cell.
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
					return ((startRow + i) * rectColumnNum + j);
				}
			}
		}
		return -1;
	}

	@Override
	public int pointerDragged(int x, int y, int dx, int dy) {
		// Dragging up, with a negative dy, increases pointDy, and every 10 pixels scroll one row,
		// clamped to 0 through totalRowNum - rectRowNum; a dy of -25 gives startRow 2. The
		// selection does not move, so it can leave the visible page.
		if (isScroll) {
			super.clearFloatWindows();
			pointDy -= dy;
			int dStartIndex = pointDy / 10;
			if (dStartIndex < 0) {
				pointDy = 0;
				startRow = 0;
			} else {
				if (dStartIndex > totalRowNum - rectRowNum) {
					pointDy = (totalRowNum - rectRowNum) * 10;
					startRow = totalRowNum - rectRowNum;
				} else {
					startRow = dStartIndex;
				}
			}
		}
		return -1;
	}
}
