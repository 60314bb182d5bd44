/*
 * Runs the equipment screen, with six worn-equipment slots and a description panel across the top
 * and a scrollable bag grid of the player's other items below. Focus is either on a slot
 * (activeBody with selectBodyIndex) or on a bag cell (selectIndex with startRow). Every focus
 * move, key press or tap rebuilds the description paragraph, the floating hint and the soft-key
 * labels from that state. Equip and unequip only send a request through GameLogic's request
 * listener and show a waiting alert; GameLogic.bodyArming changes only when doEvent gets the
 * reply, and then the bag, rows, hint and keys are rebuilt. The constructor must build armList
 * before it computes rows, paragraph, hint and keys, because all of them read it.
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
import jallano.obj.Arming;
import jallano.obj.ObjectSG;

import util.HashList;
import util.Resources;
import util.StringUtils;
import util.Tools;

/**
 * 装备界面
 * 
 */
public class ArmingStage extends RectBaseStage implements AlertSoftKeyListener {
	/** 装备列表 */
	private HashList armList;

	/** 总行数 */
	private int totalRowNum;
	/** 页面列数、行数 */
	private int rectColumnNum, rectRowNum;
	/** 框区域默认内边距 */
	private int rectLeftDX = MyLayer.getZoom() * 2, rectTopDY = MyLayer.getZoom() * 3;
	/**背包格子总高度 */
	private int rectTotalH;
	/** 信息栏高度 */
	private int infoH;
	/** 信息栏描述 */
	private Paragraph paragraph;
	/**
	 * Width of the description panel: the solid width minus infoH, so the panel fills what the
	 * square slot area on the left leaves.
	 */
	private int messageW;

	/** 描述区域默认内边距 */
	private int padding = MyLayer.getZoom() * 4;

	// 焦点位置相关
	private boolean activeBody;	//是否正在操作已装备的武器
	/**
	 * Index 0 to 5 into myArmPosition and GameLogic.bodyArming; it only means something while
	 * activeBody is true.
	 */
	private int selectBodyIndex;	//已装备的武器焦点
	/**
	 * Index into the bag grid, counted over all cells, including the empty padding cells beyond
	 * armList.size(). Callers therefore compare it with the list size before they read an item.
	 */
	private int selectIndex;
	/**
	 * First visible grid row, kept between 0 and totalRowNum - rectRowNum by checkShowRect and
	 * pointerDragged.
	 */
	private int startRow;
	/**
	 * Drag distance summed by pointerDragged; every 10 units equal one row of scroll.
	 */
	private int pointDy;

	/** 验证装备穿戴的匹配信息 */
	private final int[] bodyMatch = { 0, 3, 4, 1, 2, 5 };

	/**
	 * Top-left offsets of the six worn slots, indexed like GameLogic.bodyArming and filled in the
	 * constructor.
	 */
	private int[][] myArmPosition;

	/**
	 * True only when the bag needs more rows than fit on one page; it gates dragging and is passed
	 * to the scroll bar painter.
	 */
	private boolean isScroll;

	/**
	 * Menu labels. menuButtonAction matches commands against these same strings, so a label and
	 * its handler must change together.
	 */
	private String insert = "镶嵌宝石", load = "装备", unload = "卸下", drap = "丢弃";

	public ArmingStage(Stage perStage) {
		super(perStage, "装备", Stage.iconRectEdgeWidth, Stage.iconRectEdgeHeight, Stage.iconRectBlankW,
				Stage.iconRectBlankH);
		super.setRightKeyName("返回");
		super.setLayout(16);
		// Slots are spaced rectEdgeHeight + rectBlankH * 3 apart; three such steps plus 6 zoom
		// units of margin give the height of the top strip.
		infoH = (rectEdgeHeight + rectBlankH * 3) * 3 + MyLayer.getZoom() * 6;
		messageW = getSolidWidth() - infoH;

		// Slots sit on a three-by-three lattice whose step is an edge plus three blanks. Slots 0
		// and 1 are in columns 1 and 2 of the top row, slots 2 and 3 in columns 0 and 2 of the
		// middle row, and slots 4 and 5 in columns 0 and 2 of the bottom row, which leaves the
		// other cells free.
		myArmPosition = new int[6][2];
		myArmPosition[0][0] = MyLayer.getZoom() * 4 + rectEdgeWidth + rectBlankW * 3;
		myArmPosition[0][1] = MyLayer.getZoom() * 4;
		myArmPosition[1][0] = MyLayer.getZoom() * 4 + (rectEdgeWidth + rectBlankW * 3) * 2;
		myArmPosition[1][1] = MyLayer.getZoom() * 4;
		myArmPosition[2][0] = MyLayer.getZoom() * 4;
		myArmPosition[2][1] = MyLayer.getZoom() * 4 + rectEdgeHeight + rectBlankH * 3;
		myArmPosition[3][0] = MyLayer.getZoom() * 4 + (rectEdgeWidth + rectBlankW * 3) * 2;
		myArmPosition[3][1] = MyLayer.getZoom() * 4 + rectEdgeHeight + rectBlankH * 3;
		myArmPosition[4][0] = MyLayer.getZoom() * 4;
		myArmPosition[4][1] = MyLayer.getZoom() * 4 + (rectEdgeHeight + rectBlankH * 3) * 2;
		myArmPosition[5][0] = MyLayer.getZoom() * 4 + (rectEdgeWidth + rectBlankW * 3) * 2;
		myArmPosition[5][1] = MyLayer.getZoom() * 4 + (rectEdgeHeight + rectBlankH * 3) * 2;

		// The bag area gets the solid height that remains below the top strip.
		rectTotalH = super.getSolidHeight() - infoH;

		// 初始化装备列表
		initArmingList();
		// 格子列数、边距
		rectColumnNum = (getSolidWidth() - rectLeftDX * 2 - 3 - rowNumW + rectBlankW) / (rectEdgeWidth + rectBlankW);
		// Fits as many columns as the width allows, then centres them. For example, width 200,
		// padding 2, rowNumW 10, cell 22 and blank 2 give (200-4-3-10+2)/24 = 7 columns and a new
		// left margin of (200-168+2-3+10)/2 = 20. The row count and top margin below use the same
		// fit-then-centre steps.
		rectLeftDX = (getSolidWidth() - (rectEdgeWidth + rectBlankW) * rectColumnNum + rectBlankW - 3 + rowNumW) / 2;
		// 格子行数、边距
		rectRowNum = (rectTotalH - rectTopDY * 2 - packageInfoH + rectBlankH) / (rectEdgeHeight + rectBlankH);
		rectTopDY = (rectTotalH - (rectEdgeHeight + rectBlankH) * rectRowNum + rectBlankH - packageInfoH) / 2;
		
		// Needs armList, rectColumnNum and rectRowNum to be set already.
		initRowNum();
		
		//初始化描述
		initParagraph();
		// 悬浮框内容
		initFloatWindows();

		// Runs last, because the labels depend on the focused item and so on the list and focus
		// state.
		changeKey();
		
	}
	
	/**
	 * 装备列表(可装备和不可装备)
	 */
	private void initArmingList() {
		// Rebuilds the bag from GameLogic.myArmingObject. It skips type-9 entries that
		// GameLogic.isNotOnBody reports as worn and copies every other entry under its original
		// key. It then hands the base class a fresh canUsed array with one flag per bag entry;
		// entries that are not type 9 keep the default false.
		armList = new HashList(4, 4);
		for (int i = 0; i < GameLogic.myArmingObject.size(); i++) {
			ObjectSG objectSG = (ObjectSG) GameLogic.myArmingObject.elementAt(i);
			// 已穿在身上的装备不列入背包
			if(objectSG.getType()==9&&!GameLogic.isNotOnBody(objectSG.getId()))
			{
				
			}
			else
			{
				armList.add(GameLogic.myArmingObject.elementKeyAt(i), GameLogic.myArmingObject.elementAt(i));
			}
		}
		boolean[] canUsed = new boolean[armList.size()];
		for (int i = 0; i < armList.size(); i++) {
			ObjectSG objectSG = (ObjectSG) armList.elementAt(i);
			if (objectSG.getType() == 9) {
				// checkCanUsed compares the item's requirements with the current sprite's stats at
				// the time the list is built.
				canUsed[i] = checkCanUsed((Arming) objectSG);
			}
		}
		super.setCanUsed(canUsed);
	}

	/**
	 * 按装备列表重新计算总行数和是否滚动
	 */
	private void initRowNum() {
		// Ceiling division of items by columns: 9 items in 4 columns give 3 rows.
		totalRowNum = armList.size() % rectColumnNum == 0 ? armList.size() / rectColumnNum : armList.size()
				/ rectColumnNum + 1;
		// Short lists are padded to a full page, so totalRowNum is never below rectRowNum. For
		// example, 5 items, 4 columns and 3 visible rows give 2 rows, padded to 3, with no
		// scrolling.
		if (totalRowNum > rectRowNum) {
			isScroll = true;
		} else {
			totalRowNum = rectRowNum;
			isScroll = false;
		}
	}

	/**
	 * Paints the slots at the origin and the description panel to their right. The bag grid
	 * follows below infoH, shifted by the bag header height, then the header itself and the scroll
	 * bar along the right edge. The floating hint comes last so it lies over the rest. The grid
	 * shows focus only when activeBody is false.
	 */
	public void paintSolid(Graphics g) {
		// 画出已装备的武器
		paintMyArming(g, 0, 0);
		//描述
		paintMessage(g, infoH, 3);
		// 画背包区域
		paintRect(g, rectLeftDX, infoH + rectTopDY + packageInfoH, !activeBody, startRow, selectIndex, armList,
				rectRowNum, rectColumnNum, 1);
		//背包信息
		super.paintMyBag(g, 8, infoH + rectTopDY + 1);
		// 画出滚动条
		paintScroll(g, isScroll, super.getSolidWidth() - 2 - 3, infoH + rectTopDY + packageInfoH, super
				.getSolidHeight()
				- (infoH + rectTopDY + packageInfoH) - 6, totalRowNum, rectRowNum, startRow);
		//hint
		paintFloatWindows(g);
	}

	/**
	 * 画装备
	 */
	private void paintMyArming(Graphics g, int x, int y) {
		for (int i = 0; i < myArmPosition.length; i++) {
			// 画格子
			g.setColor(0xa4512f);
			// The fill is inset by one pixel on each side, so the 0xaf8f70 outline drawn next
			// stays visible.
			g.fillRect(myArmPosition[i][0] + x + 1, myArmPosition[i][1] + y + 1, rectEdgeWidth - 2,
					rectEdgeHeight - 2);
			g.setColor(0xaf8f70);
			g.drawRect(myArmPosition[i][0] + x, myArmPosition[i][1] + y, rectEdgeWidth, rectEdgeHeight);
			//焦点格子
			if (activeBody && i == selectBodyIndex) {
				// The focus frame is drawn only when loadIndex mod 6 is 3, 4 or 5, so it blinks as
				// loadIndex changes.
				if((loadIndex % 6) > 2 )
				{
				g.setColor(0xffff00);
				g.drawRect(myArmPosition[i][0] + x - 1, myArmPosition[i][1] + y - 1, rectEdgeWidth - 1 + 2,
						rectEdgeHeight - 1 + 2);
				}
			}
			else if(!activeBody&&getCurrentObjectSG()!=null&&getCurrentObjectSG().getType()==9&&i == bodyMatch[((Arming)getCurrentObjectSG()).getTypeId() - 1])
			{
				// While a type-9 bag item is focused, its target slot, found through bodyMatch
				// from its typeId, blinks green with the same timing; typeId 2, for example,
				// lights slot 3.
				if((loadIndex % 6) > 2)
				{
				g.setColor(0x00ff00);
				g.drawRect(myArmPosition[i][0] + x - 1, myArmPosition[i][1] + y - 1, rectEdgeWidth - 1 + 2,
						rectEdgeHeight - 1 + 2);
				}
			}
			// 装备图标
			if (GameLogic.bodyArming[i] != 0) {
				// Worn items are looked up by the key "9." followed by the id held in bodyArming;
				// 0 marks an empty slot.
				Arming arming = (Arming) GameLogic.myArmingObject.get(String.valueOf(9) + "."
						+ String.valueOf(GameLogic.bodyArming[i]));
				if (arming != null) {
					Image img = Resources.getMapStageImage("icon/t.hf", true);
					// The slot background is cut from a sheet three cells wide of 20*zoom squares,
					// indexed by base_id - 1, so base_id 5 gives column 1, row 1.
					int srcX = ((arming.getBase_id() - 1) % 3) * 20 * MyLayer.getZoom();
					int srcY = ((arming.getBase_id() - 1) / 3) * 20 * MyLayer.getZoom();
					g.drawRegion(img, srcX, srcY, 20 * MyLayer.getZoom(), 20 * MyLayer.getZoom(), 0, myArmPosition[i][0]
							+ x + 1, myArmPosition[i][1] + y + 1, Graphics.TOP | Graphics.LEFT);
					
					// When iconIndex gives -1, the icon is loaded as its own image. Any other
					// value selects a cell from a sheet ten cells wide of 18*zoom by 20*zoom;
					// index 23, for example, is column 3, row 2.
					int index = iconIndex(iconName, arming.getPic());
					if(index == -1){
						img = Resources.getIconImage(arming.getPic());
						g.drawImage(img, myArmPosition[i][0]
								+ x + 1+2, myArmPosition[i][1] + y + 1, Graphics.TOP | Graphics.LEFT);
					}else{
						img = Resources.getMapStageImage("icon/icon.hf", true);
						srcX = ((index) % 10) * 18 * MyLayer.getZoom();
						srcY = ((index) / 10) * 20 * MyLayer.getZoom();  
						g.drawRegion(img, srcX, srcY, 18 * MyLayer.getZoom(), 20 * MyLayer.getZoom(), 0, myArmPosition[i][0]
						+ x + 1+2, myArmPosition[i][1] + y + 1, Graphics.TOP | Graphics.LEFT);
					}
					// The level is painted after the icon, so it lands on top of it.
					paintLevel(g, myArmPosition[i][0] + x + 1, myArmPosition[i][1] + y + 1, rectEdgeHeight - 2, arming.getLevel());
				}
			}
		}
		// The sprite is drawn after the slots, at x infoH / 2 and 4 pixels above the bottom of the
		// strip.
		WorldStage.getMySprite().paint(g, infoH / 2 + x, infoH + y - 4, 0);
	}

	/**
	 * 描述
	 */
	private void paintMessage(Graphics g, int x, int y) {
		// 底
		g.setColor(0x77341b);
		// The panel starts at x = infoH and is infoH tall. The paragraph is inset by padding and
		// may be null, in which case only the background is drawn.
		g.fillRect(x, y, messageW, infoH);
		if (paragraph != null) {
			paragraph.itemPaint(g, x + padding, y + padding, false);
		}
	}

	/**
	 * Sets the hint text and anchor for the focused slot or cell and passes them to the base
	 * class. It returns without calling the base class when focus is on an empty slot, on an id
	 * with no entry, or on a padding cell past the end of armList.
	 */
	private void initFloatWindows() {
		String content ;
		int x, y;
		if (activeBody) {
			if (GameLogic.bodyArming[selectBodyIndex] == 0) {
				return;
			}
			Arming arming = (Arming) GameLogic.myArmingObject.get(String.valueOf(9) + "."
					+ String.valueOf(GameLogic.bodyArming[selectBodyIndex]));
			if (arming == null) {
				return;
			}
			content = GameInfo.getCurrentArmingSimpleSI(arming);
			x = myArmPosition[selectBodyIndex][0];
			y = myArmPosition[selectBodyIndex][1];
		} else {
			if(selectIndex > armList.size() - 1 )
				return ;
			if (getCurrentObjectSG().getType() == 9) {
				content = GameInfo.getCurrentArmingSimpleSI((Arming) getCurrentObjectSG());
			} else {
				content = GameInfo.getCurrentGoodsSimpleSI(getCurrentObjectSG());
			}
			// The anchor follows the cell: the column is selectIndex mod columns and the row is
			// counted from startRow. For example, selectIndex 9, 4 columns and startRow 1 give
			// column 1 and visible row 1, then the anchor moves down one font height.
			x = rectLeftDX + (rectEdgeWidth + rectBlankW) * (selectIndex % rectColumnNum) ;
			y = infoH + rectTopDY + (rectEdgeHeight + rectBlankH) * (selectIndex / rectColumnNum - startRow)
					+ StringUtils.FH;
		}
		super.initFloatWindows(content, x, y);
	}

	/**
	 * True when focus is on an empty worn slot or on a padding cell that holds no bag item.
	 */
	public boolean getNoShow() {
		return activeBody ? GameLogic.bodyArming[selectBodyIndex] == 0 : selectIndex > armList.size() - 1;
	}

	/**
	 * 检测是否可以使用
	 */
	private boolean checkCanUsed(Arming arming) {
		// In both branches, the role type must be 0 or match the sprite's base role type, and the
		// required level must not exceed the sprite's. Items with base_id 5 then need only two of
		// the four minimums (力, 敏, 精, 血); meeting 力 and 敏 but neither of the others gives num 2
		// and passes. Every other item must meet all four.
		boolean canUsed = false;
		if(arming.getBase_id()==5)
		{
			if ((arming.getRoleType() == 0 || arming.getRoleType() == WorldStage.getMySprite().getBaseRoletype())
					&& arming.getN_level()<=WorldStage.getMySprite().getLvl()) {
				int num=0;
				// 力
				if (arming.getN_ll() <= WorldStage.getMySprite().getAp_p()) {
					num++;
				}
				// 敏
				if (arming.getN_mj() <= WorldStage.getMySprite().getSp_p()) {
					num++;
				}
				// 精
				if (arming.getN_jl() <= WorldStage.getMySprite().getMp_p()) {
					num++;
				}
				// 血
				if (arming.getN_qx() <= WorldStage.getMySprite().getHp_p()) {
					num++;
				}
				// 符合其中任意两种
				if(num>=2)
				{
					canUsed = true;
				}
			}
		}
		else
		{
			if ((arming.getRoleType() == 0 || arming.getRoleType() == WorldStage.getMySprite().getBaseRoletype())
					&& arming.getN_level()<=WorldStage.getMySprite().getLvl()
					&& arming.getN_ll() <= WorldStage.getMySprite().getAp_p()
					&& arming.getN_mj() <= WorldStage.getMySprite().getSp_p()
					&& arming.getN_jl() <= WorldStage.getMySprite().getMp_p()
					&& arming.getN_qx() <= WorldStage.getMySprite().getHp_p()) {
				canUsed = true;
			}
		}
		return canUsed;
	}

	private void initParagraph() {
		// Only type-9 items get text. In the bag, the text lists stat changes against whatever is
		// worn in the slot that bodyMatch picks for the item's typeId. On a worn slot the
		// paragraph is empty. Other items set it to null.
		if (getCurrentObjectSG() == null || getCurrentObjectSG().getType() != 9) {
			paragraph = null;
		} else {
			Arming newArming = (Arming) getCurrentObjectSG();
			if (newArming == null) {
				paragraph = null;
			} else {
				int armType = newArming.getTypeId();
				// bodyArming holds 0 for an empty slot. If the lookup then returns null,
				// compareArming treats every old stat as 0, so the change shown equals the new
				// item's stats.
				int currentId = GameLogic.bodyArming[bodyMatch[armType - 1]];
				Arming oldArming = (Arming) GameLogic.myArmingObject.get(String.valueOf(9) + "."
						+ String.valueOf(currentId));
				// 正在操作装备
				if (activeBody) {
					paragraph = new Paragraph(messageW - padding * 2, "" , 1, false);
				} else {
					StringBuffer sb = new StringBuffer();
					sb.append("[c=ccb204]变化:[/c]");
					sb.append(compareArming(oldArming, newArming));
					paragraph = new Paragraph(messageW - padding * 2, sb.toString(), 1, false);
				}
			}
		}
	}

	/**
	 * Returns the worn arming for the focused slot, or the bag entry at selectIndex. It returns
	 * null for an empty slot or a padding cell, which lets callers tell an empty focus apart.
	 */
	private ObjectSG getCurrentObjectSG() {
		ObjectSG sg = null;
		if (activeBody) {
			if (GameLogic.bodyArming[selectBodyIndex] != 0) {
				sg =(ObjectSG)(Arming) GameLogic.myArmingObject.get(String.valueOf(9) + "."
						+ String.valueOf(GameLogic.bodyArming[selectBodyIndex]));
			}
		} else {
			if(selectIndex <= armList.size() - 1 )
				sg = (ObjectSG) armList.elementAt(selectIndex);
		}
		return sg;
	}

	/** 改变按钮名称 */
	private void changeKey() {
		// The left key shows 卸下 on an occupied slot and 装备 on a bag arming. The middle key shows
		// 操作 whenever an item is focused, and both keys are cleared when the focus is empty.
		if (activeBody) {
			if (GameLogic.bodyArming[selectBodyIndex] == 0) {
				super.setLeftKeyName(null);
				super.setMiddleKeyName(null);
			} else {
				super.setLeftKeyName("卸下");
				super.setMiddleKeyName("操作");
			}
		} else {
			if(selectIndex > armList.size() - 1 )
			{
				super.setLeftKeyName(null);
				super.setMiddleKeyName(null);
			}
			else
			{
				if (getCurrentObjectSG().getType() == 9) {
					super.setLeftKeyName("装备");
				}
				else
				{
					super.setLeftKeyName(null);
				}
				super.setMiddleKeyName("操作");
			}
		}
	}

	/**
	 * Works in two phases around the base handler. Before it, a middle-key code (8 or 11) with an
	 * item focused appends that item's action menu. After it, if no menu is showing, the left soft
	 * key or code 9 sends request 332 for a worn slot or 331 for a usable bag arming, built as id,
	 * the `B1! separator and typeId. A waiting alert is shown first.
	 */
	public void keyPressed(int key, int code) {
		if (!super.isShowMenu()) {
			// 中按键
			if (activeBody) {
				if (code == 8 || code == 11) {
					if (GameLogic.bodyArming[selectBodyIndex] == 0) {
						return;
					}
					String[] menu = new String[] { unload, "详情", insert };
					super.appendMidMenu(menu);
				}
			} else {
				if (code == 8 || code == 11) {
					if(selectIndex >= armList.size()){//防止0装备，启动游戏没异常,添加武器异常
						return ;
					}
					if (getCurrentObjectSG().getType() == 9) {
						String[] menu = new String[] { load, "详情", insert , drap};
						super.appendMidMenu(menu);
					} else {
						String[] menu = new String[] { "详情", drap };
						super.appendMidMenu(menu);
					}
					
				}
			}
		}
		super.keyPressed(key, code);
		if (!super.isShowMenu()) {
			// 卸下
			if (activeBody) {
				if (key == super.getLeftKey() || code == 9) {
					if (GameLogic.bodyArming[selectBodyIndex] == 0) {
						return;
					}
					canvasControlListener.showAlert(new Alert("提交请求中", 1, this));
					Arming arming = (Arming) GameLogic.myArmingObject.get(String.valueOf(9) + "."
							+ String.valueOf(GameLogic.bodyArming[selectBodyIndex]));
					// 请求服务器卸下此装备
					GameLogic.getRequestListener().sendContent(332,
							arming.getId() + "`B1!" + arming.getTypeId());
					return;
				}
			} else {
				//装备
				if (key == super.getLeftKey() || code == 9) {
					if (getCurrentObjectSG() != null) {
						if (getCurrentObjectSG().getType() == 9) {
							// Items that checkCanUsed flagged as unusable get a 无法装备 alert and no
							// request is sent.
							if(selectIndex<super.getCanUsed().length&&!super.getCanUsed()[selectIndex])
							{
								canvasControlListener.showAlert(new Alert("无法装备", 11, this));
								return;
							}
							canvasControlListener.showAlert(new Alert("提交请求中", 1, this));
							// 请求服务器装备此武器
							GameLogic.getRequestListener().sendContent(331,
									getCurrentObjectSG().getId() + "`B1!" + ((Arming) getCurrentObjectSG()).getTypeId());
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * 移动焦点时检测是否需要滚动格子
	 */
	private void checkShowRect() {
		// Moves the view by at most one row per call: up when selectIndex falls before the first
		// visible row, down when it passes the last one. For example, with 4 columns, 3 visible
		// rows and startRow 0, selectIndex 12 gives 12 - 12 + 1 = 1 > 0, so startRow becomes 1.
		// Moves of one cell or one row never need more.
		if ((selectIndex - startRow * rectColumnNum) < 0) {
			startRow -= 1;
		}
		if ((selectIndex - ((startRow + rectRowNum) * rectColumnNum) + 1) > 0) {
			startRow += 1;
		}
	}

	/**
	 * Type 19 is the 是否确定丢弃？ confirmation raised by menuButtonAction. On confirm, a type-9 item is
	 * dropped with request 334 and its id. Anything else is dropped with request 322 and its type,
	 * id and a count of 1, each field followed by `B1!.
	 */
	public void alertSoftKeyAction(int type, int keyCode, int keyAction) {
		if (type == 19) {
			if (keyCode == super.getLeftKey() || keyAction == 9) {
				if (getCurrentObjectSG().getType() == 9) {
					// 丢弃装备
					GameLogic.getRequestListener().sendContent(334,
							String.valueOf(getCurrentObjectSG().getId()));
					canvasControlListener.showAlert(new Alert("正在丢弃中", 1, this));
				} else {
					// 丢弃物品
					GameLogic.getRequestListener().sendContent(322,
							getCurrentObjectSG().getType() + "`B1!" + getCurrentObjectSG().getId() + "`B1!" + 1
									+ "`B1!");
					canvasControlListener.showAlert(new Alert("正在丢弃中", 1, this));
				}
			}
		}
	}

	public void alertSelect(int type, int index, Object info) {
	}

	@Override
	public void StageRun(int leftTimes) {
		// Base processing runs before focus moves on each tick.
		super.StageRun(leftTimes);
		moveFocus(leftTimes);
	}

	/**
	 * 焦点移动
	 * 
	 * @param leftTimes 按键状态
	 */
	private void moveFocus(int leftTimes) {
		// Reads direction bits from leftTimes: 4 is previous, 0x20 next, 2 up and 0x40 down. When
		// several bits are set, they are applied in that order within one call. Each move rebuilds
		// the paragraph, hint and key labels.
		if (super.isShowMenu()) {
			return;
		}
		// Among the slots, previous and next step by 1, and up and down step by 2. Stepping off
		// either end hands focus to the bag: below 0 selects the last grid cell and shows the last
		// page, and past slot 5 selects cell 0 on the first page.
		if (activeBody) {
			// 上一个
			if ((leftTimes & 4) != 0) {
				selectBodyIndex -= 1;
				if (selectBodyIndex < 0) {
					activeBody = false;
					// With 5 total rows, 3 visible and 4 columns, this selects cell 19 and shows
					// rows 2 to 4.
					selectIndex = totalRowNum * rectColumnNum - 1;
					startRow = totalRowNum - rectRowNum;
				}
				paragraph = null;
				initParagraph();
				// 悬浮框
				initFloatWindows();
				changeKey();
			}
			// 下一个
			if ((leftTimes & 0x20) != 0) {
				selectBodyIndex += 1;
				if (selectBodyIndex > bodyMatch.length - 1) {
					activeBody = false;
					selectIndex = 0;
					startRow = 0;
				}
				paragraph = null;
				initParagraph();
				// 悬浮框
				initFloatWindows();
				changeKey();
			}
			// 上移
			if ((leftTimes & 2) != 0) {
				selectBodyIndex -= 2;
				if (selectBodyIndex < 0) {
					activeBody = false;
					selectIndex = totalRowNum * rectColumnNum - 1;
					startRow = totalRowNum - rectRowNum;
				}
				paragraph = null;
				initParagraph();
				// 悬浮框
				initFloatWindows();
				changeKey();
			}
			// 下移
			if ((leftTimes & 0x40) != 0) {
				selectBodyIndex += 2;
				if (selectBodyIndex > bodyMatch.length - 1) {
					activeBody = false;
					selectIndex = 0;
					startRow = 0;
				}
				paragraph = null;
				initParagraph();
				// 悬浮框
				initFloatWindows();
				changeKey();
			}
		} else {
			// 上一个
			if ((leftTimes & 4) != 0) {
				// In the bag, previous and next step by one cell, and up and down step by
				// rectColumnNum. Leaving the grid at the top moves focus to slot 5, and passing
				// the last cell moves it to slot 0; both reset selectIndex and startRow to 0.
				// Padding cells can be reached, so focus may rest on an empty cell.
				selectIndex -= 1;
				if (selectIndex < 0) {
					activeBody = true;
					selectBodyIndex = bodyMatch.length - 1;
					selectIndex = 0;
					startRow = 0;
				} else {
					checkShowRect();
				}
				initParagraph();
				// 悬浮框
				initFloatWindows();
				changeKey();
			}
			// 下一个
			if ((leftTimes & 0x20) != 0) {
				selectIndex += 1;
				if (selectIndex > totalRowNum * rectColumnNum - 1) {
					activeBody = true;
					selectBodyIndex = 0;
					selectIndex = 0;
					startRow = 0;
				} else {
					checkShowRect();
				}
				initParagraph();
				// 悬浮框
				initFloatWindows();
				changeKey();
			}
			// 上移
			if ((leftTimes & 2) != 0) {
				selectIndex -= rectColumnNum;
				if (selectIndex < 0) {
					activeBody = true;
					selectBodyIndex = bodyMatch.length - 1;
					selectIndex = 0;
					startRow = 0;
				} else {
					checkShowRect();
				}
				initParagraph();
				// 悬浮框
				initFloatWindows();
				changeKey();
			}
			// 下移
			if ((leftTimes & 0x40) != 0) {
				selectIndex += rectColumnNum;
				if (selectIndex > totalRowNum * rectColumnNum - 1) {
					activeBody = true;
					selectBodyIndex = 0;
					selectIndex = 0;
					startRow = 0;
				} else {
					checkShowRect();
				}
				initParagraph();
				// 悬浮框
				initFloatWindows();
				changeKey();
			}
		}
	}

	/**
	 * Handles server replies. Event 335 rebuilds everything, including the paragraph. Events 313,
	 * 314 and 344 rebuild the list, rows, hint and keys but leave the paragraph as it is.
	 */
	public void doEvent(int eventId, Object returnEvent) {
		if (eventId == 335) {
			initArmingList();
			initRowNum();
			initFloatWindows();
			initParagraph();
			changeKey();
		} else if (eventId == 331 || eventId == 332) {
			String[] info = (String[]) returnEvent;
			// info[1] is the item id, info[2] a 1-based typeId looked up through bodyMatch, and
			// info[3] the text to show. For example, typeId 3 updates slot 4.
			int objId = Tools.getInt(info[1]);
			int deport = Tools.getInt(info[2]);
			String result = info[3];
			switch (eventId) {
			case 331:
				// 331 stores the item id in its slot, and 332 sets the slot back to 0.
				GameLogic.bodyArming[bodyMatch[deport - 1]] = objId;
				break;
			case 332:
				GameLogic.bodyArming[bodyMatch[deport - 1]] = 0;
				break;
			}
			// 刷新列表
			initArmingList();
			// The list was rebuilt after the slot change, so the item moves between bag and slots.
			// selectIndex is kept, and the null and size checks in the methods below cover it if
			// it now points at a padding cell.
			initRowNum();
			initFloatWindows();
			initParagraph();
			
			canvasControlListener.showAlert(new Alert(result, 11, this));
			
			//装备改变刷新等级
			GameLogic.initArmingLevel(true);
			//刷新按钮
			changeKey();
		} else if(eventId == 313 || eventId == 314 ||eventId == 344){
			
			initArmingList();
			initRowNum();
			initFloatWindows();
			changeKey();
		}
	}

	/**
	 * Dispatches menu commands by label. 详情 shows a detail alert, unload and load send the same
	 * requests as the left key, and insert opens InsertStage. Drop either asks for a count or asks
	 * for confirmation.
	 */
	public void menuButtonAction(String command) {
		if (command.equals("详情")) {
			String showDetail;
			if (activeBody) {
				showDetail = GameInfo.getCurrentArmingDetail((Arming) GameLogic.myArmingObject
						.get(String.valueOf(9) + "."
								+ String.valueOf(GameLogic.bodyArming[selectBodyIndex])));

			} else {
				if (getCurrentObjectSG().getType() == 9) {
					showDetail = GameInfo.getCurrentArmingDetail((Arming) getCurrentObjectSG());
				} else {
					showDetail = GameInfo.getCurrentGoodsDetailSI(getCurrentObjectSG(), false);
				}
			}
			// 显示装备详情
			canvasControlListener.showAlert(new Alert(showDetail, 11, this));
		} else if (command.equals(unload)) {
			if (GameLogic.bodyArming[selectBodyIndex] != 0) {
				canvasControlListener.showAlert(new Alert("提交请求中", 1, this));
				Arming arming = (Arming) GameLogic.myArmingObject.get(String.valueOf(9) + "."
						+ String.valueOf(GameLogic.bodyArming[selectBodyIndex]));
				// 请求服务器卸下此装备
				GameLogic.getRequestListener().sendContent(332,
						arming.getId() + "`B1!" + arming.getTypeId());
			}
		} else if (command.equals(load)) {
			if (getCurrentObjectSG() != null) {
				if (getCurrentObjectSG().getType() == 9) {
					// The flag array has one entry per bag item, and this menu is only appended
					// when selectIndex is below armList.size().
					if(!super.getCanUsed()[selectIndex])
					{
						canvasControlListener.showAlert(new Alert("无法装备", 11, this));
						return;
					}
					canvasControlListener.showAlert(new Alert("提交请求中", 1, this));
					// 请求服务器装备此武器
					GameLogic.getRequestListener().sendContent(331,
							getCurrentObjectSG().getId() + "`B1!" + ((Arming) getCurrentObjectSG()).getTypeId());
				}
			}
		} else if (command.equals(insert)) {
			Arming arming;
			if (activeBody) {
				arming = (Arming) GameLogic.myArmingObject.get(String.valueOf(9) + "."
						+ String.valueOf(GameLogic.bodyArming[selectBodyIndex]));
			} else {
				if (getCurrentObjectSG().getType() != 9) {
					return;
				}
				arming = (Arming) getCurrentObjectSG();
			}
			// The current stage becomes InsertStage, with this stage passed as its previous stage.
			Stage infoStage = new InsertStage(this, arming);
			canvasControlListener.setCurrentStage(infoStage);
		} else if(command.equals(drap)){
			// 多个物品时输入丢弃数量
			if (getCurrentObjectSG().getType() != 9 && getCurrentObjectSG().getHasNum()!=1) {
				
				// Non-arming items with a count other than 1 go to OpStage with code 322, the
				// owned count and a type`B1!id prefix. Single items and armings go to the type-19
				// confirmation that alertSoftKeyAction handles.
				StringBuffer sb = new StringBuffer();
				sb.append("输入您要丢弃的数量");
				sb.append(StringUtils.strret);
				sb.append("(您拥有");
				sb.append(getCurrentObjectSG().getHasNum());
				sb.append("个)");
				Stage opStage = new OpStage(this, sb.toString(), "个", 322, getCurrentObjectSG()
						.getHasNum(), getCurrentObjectSG().getType() + "`B1!" + getCurrentObjectSG().getId(), 0, 0);
				canvasControlListener.setCurrentStage(opStage);	
				
			} else {
				canvasControlListener.showAlert(new Alert("是否确定丢弃？", 19, this));
			}
		}
	}

	/*
	 * 对比装备
	 */
	private String compareArming(Arming oldArming, Arming newArming) {
		// Builds a change list of new minus old for each stat and skips zeros. Each entry is the
		// label, the value wrapped in [n=10] and [/n], and a comma. A null oldArming counts as all
		// zeros. For example, new 攻 15 against old 10 adds 攻[n=10]5[/n], and negative changes keep
		// their minus sign.
		StringBuffer compareSB = new StringBuffer();
		// 体
		if (newArming.getA_qx() - (oldArming == null ? 0 : oldArming.getA_qx()) != 0) {
			compareSB.append("体");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getA_qx() - (oldArming == null ? 0 : oldArming.getA_qx())));
			compareSB.append("[/n],");
		}
		// 智
		if (newArming.getA_jl() - (oldArming == null ? 0 : oldArming.getA_jl()) != 0) {
			compareSB.append("智");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getA_jl() - (oldArming == null ? 0 : oldArming.getA_jl())));
			compareSB.append("[/n],");
		}
		// 力
		if (newArming.getA_ll() - (oldArming == null ? 0 : oldArming.getA_ll()) != 0) {
			compareSB.append("力");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getA_ll() - (oldArming == null ? 0 : oldArming.getA_ll())));
			compareSB.append("[/n],");
		}
		// 敏
		if (newArming.getA_mj() - (oldArming == null ? 0 : oldArming.getA_mj()) != 0) {
			compareSB.append("敏");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getA_mj() - (oldArming == null ? 0 : oldArming.getA_mj())));
			compareSB.append("[/n],");
		}
		// 防
		if (newArming.getDf() - (oldArming == null ? 0 : oldArming.getDf()) != 0) {
			compareSB.append("防");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getDf() - (oldArming == null ? 0 : oldArming.getDf())));
			compareSB.append("[/n],");
		}
		// 血
		if (newArming.getHp() - (oldArming == null ? 0 : oldArming.getHp()) != 0) {
			compareSB.append("血");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getHp() - (oldArming == null ? 0 : oldArming.getHp())));
			compareSB.append("[/n],");
		}
		// 精
		if (newArming.getMp() - (oldArming == null ? 0 : oldArming.getMp()) != 0) {
			compareSB.append("精");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getMp() - (oldArming == null ? 0 : oldArming.getMp())));
			compareSB.append("[/n],");
		}
		// 攻
		if (newArming.getAp() - (oldArming == null ? 0 : oldArming.getAp()) != 0) {
			compareSB.append("攻");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getAp() - (oldArming == null ? 0 : oldArming.getAp())));
			compareSB.append("[/n],");
		}
		// 速
		if (newArming.getSp() - (oldArming == null ? 0 : oldArming.getSp()) != 0) {
			compareSB.append("速");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getSp() - (oldArming == null ? 0 : oldArming.getSp())));
			compareSB.append("[/n],");
		}

		// 抗物理
		if (newArming.getK_wl() - (oldArming == null ? 0 : oldArming.getK_wl()) != 0) {
			compareSB.append("抗物理");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getK_wl() - (oldArming == null ? 0 : oldArming.getK_wl())));
			compareSB.append("[/n],");
		}
		// 抗玄击
		if (newArming.getK_xj() - (oldArming == null ? 0 : oldArming.getK_xj()) != 0) {
			compareSB.append("抗玄击");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getK_xj() - (oldArming == null ? 0 : oldArming.getK_xj())));
			compareSB.append("[/n],");
		}
		// 抗封
		if (newArming.getK_suo() - (oldArming == null ? 0 : oldArming.getK_suo()) != 0) {
			compareSB.append("抗封");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getK_suo() - (oldArming == null ? 0 : oldArming.getK_suo())));
			compareSB.append("[/n],");
		}
		// 抗乱
		if (newArming.getK_luan() - (oldArming == null ? 0 : oldArming.getK_luan()) != 0) {
			compareSB.append("抗乱");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getK_luan() - (oldArming == null ? 0 : oldArming.getK_luan())));
			compareSB.append("[/n],");
		}
		// 抗围
		if (newArming.getK_wei() - (oldArming == null ? 0 : oldArming.getK_wei()) != 0) {
			compareSB.append("抗围");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getK_wei() - (oldArming == null ? 0 : oldArming.getK_wei())));
			compareSB.append("[/n],");
		}
		// 抗风
		if (newArming.getK_sha() - (oldArming == null ? 0 : oldArming.getK_sha()) != 0) {
			compareSB.append("抗风");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getK_sha() - (oldArming == null ? 0 : oldArming.getK_sha())));
			compareSB.append("[/n],");
		}
		// 抗火
		if (newArming.getK_yao() - (oldArming == null ? 0 : oldArming.getK_yao()) != 0) {
			compareSB.append("抗火");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getK_yao() - (oldArming == null ? 0 : oldArming.getK_yao())));
			compareSB.append("[/n],");
		}
		// 抗毒
		if (newArming.getK_du() - (oldArming == null ? 0 : oldArming.getK_du()) != 0) {
			compareSB.append("抗毒");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getK_du() - (oldArming == null ? 0 : oldArming.getK_du())));
			compareSB.append("[/n],");
		}
		// 抗雷
		if (newArming.getK_ll() - (oldArming == null ? 0 : oldArming.getK_ll()) != 0) {
			compareSB.append("抗雷");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getK_ll() - (oldArming == null ? 0 : oldArming.getK_ll())));
			compareSB.append("[/n],");
		}

		// 命中
		if (newArming.getR_mz() - (oldArming == null ? 0 : oldArming.getR_mz()) != 0) {
			compareSB.append("命中");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getR_mz() - (oldArming == null ? 0 : oldArming.getR_mz())));
			compareSB.append("[/n],");
		}
		// 暴击
		if (newArming.getR_bj() - (oldArming == null ? 0 : oldArming.getR_bj()) != 0) {
			compareSB.append("暴击");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getR_bj() - (oldArming == null ? 0 : oldArming.getR_bj())));
			compareSB.append("[/n],");
		}
		// 反击
		if (newArming.getR_fj() - (oldArming == null ? 0 : oldArming.getR_fj()) != 0) {
			compareSB.append("反击");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getR_fj() - (oldArming == null ? 0 : oldArming.getR_fj())));
			compareSB.append("[/n],");
		}
		// 致命
		if (newArming.getR_zm() - (oldArming == null ? 0 : oldArming.getR_zm()) != 0) {
			compareSB.append("致命");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getR_zm() - (oldArming == null ? 0 : oldArming.getR_zm())));
			compareSB.append("[/n],");
		}
		// 法暴
		if (newArming.getR_mf() - (oldArming == null ? 0 : oldArming.getR_mf()) != 0) {
			compareSB.append("法暴");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getR_mf() - (oldArming == null ? 0 : oldArming.getR_mf())));
			compareSB.append("[/n],");
		}
		// 反震
		if (newArming.getR_fz() - (oldArming == null ? 0 : oldArming.getR_fz()) != 0) {
			compareSB.append("反震");
			compareSB.append("[n=10]");
			compareSB.append("" + (newArming.getR_fz() - (oldArming == null ? 0 : oldArming.getR_fz())));
			compareSB.append("[/n],");
		}

		// 躲避
		if (newArming.getR_hb() - (oldArming == null ? 0 : oldArming.getR_hb()) != 0) {
			compareSB.append("躲避");
			compareSB.append("[n=10]");
			compareSB.append(
					"" + (newArming.getR_hb() - (oldArming == null ? 0 : oldArming.getR_hb())));
			compareSB.append("[/n],");
		}
		//去掉逗号
		if (compareSB.length() > 0) {
			// Removes the comma after the last entry; an empty result stays empty.
			compareSB.deleteCharAt(compareSB.length() - 1);

		}
		return compareSB.toString();
		

	}

	/**
	 * Taps mirror the keys. A tap on the slot or cell that already has focus opens its menu by
	 * appending it and sending middle-key code 8 to the base handler. A tap elsewhere moves focus
	 * and rebuilds paragraph, hint and keys. A tapped empty slot only gets focus, and the method
	 * always returns -1.
	 */
	public int pointerPressed(int x, int y) {
		if (super.isShowMenu()) {
			super.pointerPressed(x, y);
		} else {
			int selectI = pointMyArming(x, y);
			if (selectI != -1) {
				activeBody = true;
				if (selectI == selectBodyIndex) {
					if (GameLogic.bodyArming[selectBodyIndex] != 0) {
						String[] menu = new String[] { unload, "详情", insert };
						super.appendMidMenu(menu);
						// 检测中按键
						super.keyPressed(0, 8);
					}
				} else {
					selectBodyIndex = selectI;
					paragraph = null;
					initParagraph();
					// 悬浮框
					initFloatWindows();
					changeKey();
				}
			} else {
				int selectI2 = pointPackage(x, y);
				if (selectI2 != -1) {
					activeBody = false;
					if (selectI2 == selectIndex) {
						
						if(selectIndex >= armList.size()){//防止0装备，启动游戏没异常,添加武器异常
							return -1;
						}
						if (getCurrentObjectSG().getType() == 9) {
							String[] menu = new String[] { load, "详情", insert , drap};
							super.appendMidMenu(menu);
						} else {
							String[] menu = new String[] { "详情", drap };
							super.appendMidMenu(menu);
						}
						// 检测中按键
						super.keyPressed(0, 8);
						
					} else {
						selectIndex = selectI2;
						initParagraph();
						// 悬浮框
						initFloatWindows();
						changeKey();
					}
				}
			}
		}
		return -1;
	}

	//点是否在已装备武器区域 return 返回已装备索引
	private int pointMyArming(int x, int y){
		// Hit-tests the six slots with strict bounds, so a point on the outline misses; y is
		// measured from getSolidY().
		for (int i = 0; i < 6; i++) {
			if (x > myArmPosition[i][0] + 0
					&& x < myArmPosition[i][0] + 0+rectEdgeWidth
						&&
					y> super.getSolidY() + myArmPosition[i][1]
						&&
					y< super.getSolidY()+ myArmPosition[i][1]+rectEdgeHeight						
							) {
				return i;
			}
		}
		return -1;
	}
	
	//点是否在背包区域 return 返回背包索引
	private int pointPackage(int x,int y){
		// Hit-tests only the visible rows; each cell's area is 2 wider and taller than rectEdge.
		// It returns the absolute index, padding cells included: startRow 2, visible row 1, column
		// 3 and 4 columns give (2 + 1) * 4 + 3 = 15.
		for (int i = 0; i < rectRowNum; i++) {
			for (int j = 0; j < rectColumnNum; j++) {
				if (x > rectLeftDX + (rectEdgeWidth + rectBlankW) * j
						&&
					x< rectLeftDX + (rectEdgeWidth + rectBlankW) * j+rectEdgeWidth+2	
						&&
					y> super.getSolidY()+ infoH + rectTopDY + packageInfoH + (rectEdgeHeight + rectBlankH) * i
						&&
					y< super.getSolidY()+ infoH + rectTopDY + packageInfoH + (rectEdgeHeight + rectBlankH) * i+ rectEdgeHeight+2		
							) {
					return  (startRow + i) * rectColumnNum + j;
				}
			}
		}
		return -1;
	}
	/**
	 * Scrolls only when the list overflows. The drag delta is subtracted from pointDy, and
	 * startRow becomes pointDy / 10, clamped to 0..totalRowNum - rectRowNum, with pointDy reset to
	 * match the clamp. For example, starting from 0, a py of -25 gives pointDy 25 and startRow 2.
	 * The hint is cleared because its anchor was computed for the old startRow, and selectIndex is
	 * left unchanged.
	 */
	public int pointerDragged(int x, int y, int px, int py) {
		if (isScroll) {
			super.clearFloatWindows();
			//移动
			pointDy -= py;			
			int dSRow = pointDy/10;
			if (dSRow < 0) {
				pointDy = 0;
				startRow = 0;
			} else if (dSRow > totalRowNum - rectRowNum) {
				pointDy = (totalRowNum - rectRowNum) * 10;
				startRow = totalRowNum - rectRowNum;
			} else {
				startRow = dSRow;
			}
		}
		return -1;
	}

	/**
	 * Refreshes the list, rows and hint, but not the paragraph or the key labels.
	 */
	public void reload(int alertId) {
		// 刷新列表
		initArmingList();
		initRowNum();
		// 悬浮框
		initFloatWindows();
	}
}
