/*
 * Shows the equipment screen for one cortege sprite. A text header and up to three worn-item slots
 * sit above a scrolling grid of bag items that can be equipped. Focus is kept in activeBody,
 * selectBodyIndex, selectIndex and startRow. moveFocus and pointer taps change these fields, and
 * after each change initFloatWindows and changeKey are called to update the info popup and
 * soft-key labels. Confirming an alert of type 19 sends request 397 to equip or 398 to remove.
 * doEvent 333 and 335 then rebuild the list and layout.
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

public class CortegeArmingStage extends RectBaseStage implements
		AlertSoftKeyListener {
	
	/**
	 * Holds bag items of type 9 that GameLogic reports as not on a body, under the same keys as in
	 * GameLogic.myArmingObject. It is rebuilt from scratch on every reload and refresh event.
	 */
	private HashList armingList;
	
	/************************************************************/
	//矩形区域基本属性
	private int rectLeftDX = 2;
	/**
	 * Both margins are reset to 2 and 3 at the start of initPosition, so repeated layouts begin
	 * from the same minimum values.
	 */
	private int rectTopDY = 3;
	/**
	 * Grid height left after the header area, equal to the solid height minus infoH.
	 */
	private int rectTotalH;
	
	private int rectColumnNum;
	private int rectRowNum;
	
	// 之后分屏改变了的属性
	private int totalRowNum;
	/**
	 * First grid row on screen. It stays between 0 and totalRowNum - rectRowNum.
	 */
	private int startRow;
	/**
	 * True only when the items need more rows than fit on screen.
	 */
	private boolean isScroll;
	
	/**
	 * Grid cell index, not list index. It can point past the last item into an empty cell, which
	 * is why every use compares it with armingList.size() - 1.
	 */
	private int selectIndex;
	
	/**************************************************************/
	private Paragraph paragraph;
	/**
	 * Height of the header text plus the slot row, which is the taller of a slot cell and a font
	 * line, plus padding.
	 */
	private int infoH;
	private int padding = 4;
	
	private String hole = " 装备：";
	
	/**
	 * True while focus is on the worn slots. selectBodyIndex then runs from 0 to 2.
	 */
	private boolean activeBody;
	private int selectBodyIndex;
	
	private CortegeSprite cortegeSprite;
	
	public CortegeArmingStage(Stage perStage,CortegeSprite cortegeSprite) {
		super(perStage, "副将装备", Stage.iconRectEdgeWidth, Stage.iconRectEdgeHeight,
				Stage.iconRectBlankW, Stage.iconRectBlankH);
		
		this.cortegeSprite = cortegeSprite;
		
		this.setRightKeyName("返回");
		
		this.setLayout(16);
		
		// init must run before initPosition because infoH reads the paragraph height.
		// initArmingList must also run first because totalRowNum depends on the list size.
		init(cortegeSprite);
		initArmingList();

		
		initPosition();
		initFloatWindows();
		// 设置按键
		changeKey();
	}
	
	/**
	 * Builds the header markup from the sprite's small header icon, name, sort, role type and
	 * level. It is laid out to the solid width minus padding on both sides.
	 */
	private void init(CortegeSprite cortegeSprite){
		StringBuffer sb = new StringBuffer();
		sb.append("[c=ccb204]");
		sb.append("[/c]");
		sb.append("[i=3]"+cortegeSprite.getSmallHeader()+"[/i]");
		sb.append("[c=ffff00]");
		sb.append(cortegeSprite.getName());
		sb.append("[/c]");
		sb.append(StringUtils.getSortName(cortegeSprite.getSort()));
		sb.append(" ");
		
		sb.append("[l]");
		sb.append(cortegeSprite.getRoletype()+",");
		sb.append(cortegeSprite.getLvl()+",");
		sb.append("[/l]");
		paragraph = new Paragraph(getSolidWidth() - padding * 2, sb .toString(), 1,false);
	}
	
	/**
	 * 初始化副将装备列表
	 */
	private void initArmingList(){

		armingList = new HashList(4,4);
	
		for (int i = 0; i < GameLogic.myArmingObject.size(); i++) {
			ObjectSG object = (ObjectSG) GameLogic.myArmingObject.elementAt(i);
			// Only unworn items of type 9 are offered for equipping.
			if(object.getType() == 9 && GameLogic.isNotOnBody(object.getId())){
				armingList.add(GameLogic.myArmingObject.elementKeyAt(i),object);
			}
		}
	}
	
	/**
	 * 只会重新定位矩形区域
	 */
	private void initPosition(){
		rectLeftDX = 2;
		rectTopDY = 3;
		
		//------------------------------
		infoH = paragraph.getItemHeight() + Math.max(rectEdgeHeight + rectBlankH, StringUtils.FH)+padding;
		rectTotalH = getSolidHeight() - infoH;
		
		//---------------------------------------
		// 求除最优列数
		rectColumnNum = (getSolidWidth() - rectLeftDX * 2 - 3 + rectBlankW -  rowNumW) / (rectEdgeWidth + rectBlankW);
		// 求出单元格的左右距离
		rectLeftDX = (getSolidWidth() - (rectEdgeWidth + rectBlankW) * rectColumnNum + rectBlankW - 3 + rowNumW) / 2;
		// Row count is derived the same way from the grid height, less the bag label height
		// packageInfoH.
		rectRowNum = (rectTotalH - rectTopDY * 2 - packageInfoH + rectBlankH) / (rectEdgeHeight + rectBlankH);
		rectTopDY = (rectTotalH - (rectEdgeHeight + rectBlankH) * rectRowNum + rectBlankH - packageInfoH) / 2;
		
		//-------------------------------
		totalRowNum = (armingList.size()) % rectColumnNum == 0 ? (armingList.size()) / rectColumnNum
				: (armingList.size()) / rectColumnNum + 1;

		if (totalRowNum > rectRowNum) {
			isScroll = true;
		} else {
			// Short lists are padded to a full screen of rows so that key wrapping and scroll
			// limits treat the visible grid as full.
			totalRowNum = rectRowNum;
			isScroll = false;
		}
	}

	/**
	 * Drawing order is header, bag label, grid, scrollbar, then the float window last so it sits
	 * on top. The grid highlight is shown only when focus is not on the worn slots.
	 */
	public void paintSolid(Graphics g) {
		paintArmingInfo(g,0,0);
		
		super.paintMyBag(g, 8, infoH+rectTopDY + 1);
		
		paintRect(g, rectLeftDX , infoH+rectTopDY + packageInfoH , !activeBody, startRow, selectIndex, armingList, rectRowNum, rectColumnNum,1);

		// 滚动条
		paintScroll(g, isScroll, getSolidWidth() - 3 - 3,
				infoH+rectTopDY + packageInfoH, super.getSolidHeight() - (infoH+rectTopDY + packageInfoH) - 6, 
				totalRowNum, rectRowNum, startRow);

		// 浮动信息
		paintFloatWindows(g);
	}
	
	/**
	 * Draws the header paragraph, the label and one slot per getNum. Each slot is offset by four
	 * CFW widths plus one cell pitch per index.
	 */
	private void paintArmingInfo(Graphics g,int x,int y){
		g.setFont(StringUtils.font);
		paragraph.itemPaint(g, x+padding, y + padding, false);
		g.setColor(0xCCB204);
		g.drawString(hole, x + padding, y + padding + paragraph.getItemHeight(), Graphics.LEFT
				| Graphics.TOP);
		for (int j = 0; j < getNum(); j++) {
			g.setColor(0x3B1711);
			g.fillRect(x + padding + StringUtils.CFW*4 + (rectEdgeWidth + rectBlankW) * j, y + padding
					+ paragraph.getItemHeight(),
					rectEdgeWidth, rectEdgeHeight);
			// 绘制背景
			g.setColor(0xAF8F70);
			g.drawRect(x + padding + StringUtils.CFW*4 + (rectEdgeWidth + rectBlankW) * j, y + padding
					+ paragraph.getItemHeight(),
					rectEdgeWidth - 1, rectEdgeHeight - 1);
			
			// 闪烁的选中框
			if (activeBody && j == selectBodyIndex && loadIndex % 6 > 2) {
				g.setColor(0xFFFF00);
				g.drawRect(x + padding + StringUtils.CFW*4 + (rectEdgeWidth + rectBlankW) * j - 1, y + padding
						+ paragraph.getItemHeight() - 1,
						rectEdgeWidth - 1 + 2, rectEdgeHeight - 1 + 2);
			}
			
			if(cortegeSprite.getArmingG()!=null && cortegeSprite.getArmingG()[j] !=null){
				// 小图标
				Image img = Resources.getMapStageImage("icon/t.hf", true);
				// Picks a 20 by 20 background from a sheet three cells wide using the 1-based
				// base_id. For example, base_id 5 gives dx 20 and dy 20, and both are scaled by
				// the zoom.
				int dx = (cortegeSprite.getArmingG()[j].getBase_id() - 1) % 3 * 20;
				int dy = (cortegeSprite.getArmingG()[j].getBase_id() - 1) / 3 * 20;
				g.drawRegion(img, dx * MyLayer.getZoom(), dy * MyLayer.getZoom(), 20 * MyLayer.getZoom(), 20 * MyLayer.getZoom(), 0, x + padding + StringUtils.CFW*4
					 + (rectEdgeWidth + rectBlankW) * j + 1, y + padding
						+ paragraph.getItemHeight() + 1, Graphics.TOP | Graphics.LEFT);
				
				// A result of -1 means the picture is not in iconName and is loaded on its own.
				// Otherwise it is cut from a sheet ten icons wide with 18 by 20 cells; offX 23
				// gives dx 54 and dy 40.
				int offX = iconIndex(iconName, cortegeSprite.getArmingG()[j].getPic());
				if (offX == -1) {
					img = Resources.getIconImage(cortegeSprite.getArmingG()[j].getPic());
					g.drawImage(img, x + padding + StringUtils.CFW*4 + (rectEdgeWidth + rectBlankW) * j + 1 , y + padding
							+ paragraph.getItemHeight() + 1, Graphics.TOP | Graphics.LEFT );
				} else {
					img = Resources.getMapStageImage("icon/icon.hf", true);
					dx = offX % 10 * 18;
					dy = offX / 10 * 20;
					g.drawRegion(img, dx * MyLayer.getZoom(), dy * MyLayer.getZoom(), 18 * MyLayer.getZoom(), 20 * MyLayer.getZoom(), 0, x + padding + StringUtils.CFW*4
							+ (rectEdgeWidth + rectBlankW) * j + 1, y + padding
								+ paragraph.getItemHeight() + 1, Graphics.TOP | Graphics.LEFT);
				}
				
				paintLevel(g, x + padding + StringUtils.CFW*4
						+ (rectEdgeWidth + rectBlankW) * j + 1, y + padding
						+ paragraph.getItemHeight() + 1, rectEdgeHeight - 2, cortegeSprite.getArmingG()[j].getLevel());
			}
		}
	}
	/**
	 * Returns before calling super.initFloatWindows when the focused slot or cell is empty.
	 * Coordinates are relative to the solid area.
	 */
	private void initFloatWindows(){
		// 浮动信息窗口
		String _info = null;
		int fx = 0;
		int fy = 0;
		// 装备
		if (activeBody) {
			if(cortegeSprite.getArmingG()==null || cortegeSprite.getArmingG()[selectBodyIndex]==null) return;
			_info = GameInfo.getCurrentCortegeArmingSimpleSI(cortegeSprite.getArmingG()[selectBodyIndex]);
			fx = padding + StringUtils.CFW*4
			 + (rectEdgeWidth + rectBlankW) * selectBodyIndex + 1;
			fy = padding
			+ paragraph.getItemHeight() + 1;
		} else {
			// 选择的背包物品超过数量，则不显示
			if(selectIndex > armingList.size()-1) return;
				
			_info = GameInfo.getCurrentArmingSimpleSI(getCurrentArming());
			fx = rectLeftDX + (rectEdgeWidth + rectBlankW) * (selectIndex % rectColumnNum);
				
			// The row is made relative to the first visible row, so a cell in row 5 with startRow
			// 3 is drawn in screen row 2.
			fy = infoH + packageInfoH + rectTopDY + (rectEdgeHeight + rectBlankH)
					* ((selectIndex / rectColumnNum) - startRow);
		}
		super.initFloatWindows(_info, fx, fy);
	}
	
	/**
	 * Uses the same empty-slot and empty-cell tests as the early returns in initFloatWindows.
	 */
	public boolean getNoShow(){
		if (activeBody) {
			if(cortegeSprite.getArmingG()==null || cortegeSprite.getArmingG()[selectBodyIndex]==null) return true;
		} else {
			if(selectIndex > armingList.size() - 1) return true;
		}
		return false;
	}
	/**
	 * Appends GameLogic.part[i] and a comma for each insertPartValue whose bits are all set in the
	 * stone's mask. The result has a trailing comma, or is empty when no bit matches.
	 */
	private String insertPart(Stone stone){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < Stone.insertPartValue.length; i++) {
			if((stone.getInsertPart()&Stone.insertPartValue[i])==Stone.insertPartValue[i]){
				sb.append(GameLogic.part[i]);
				sb.append(",");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns null for an empty cell beyond the list.
	 */
	private Arming getCurrentArming(){
		return (selectIndex > armingList.size()-1) ? null : (Arming) armingList.elementAt(selectIndex);
	}
	
	/**
	 * Soft keys are cleared on empty slots or cells, so the key handlers also guard against nulls
	 * on their own.
	 */
	private void changeKey(){
		if(activeBody){
			if(cortegeSprite.getArmingG()==null || cortegeSprite.getArmingG()[selectBodyIndex]==null){
				this.setLeftKeyName(null);
				this.setMiddleKeyName(null);
			}else{
				this.setLeftKeyName("卸下");
				this.setMiddleKeyName("镶嵌宝石");
			}
		}else{
			if(selectIndex > armingList.size() - 1){
				this.setLeftKeyName(null);
				this.setMiddleKeyName(null);
			}else{
				this.setLeftKeyName("装备");
				this.setMiddleKeyName("镶嵌宝石");
			}
		}
	}

	public void keyPressed(int keyCode, int keyAction) {
		super.keyPressed(keyCode, keyAction);
		if (activeBody) {
			// Actions 8 and 11 open InsertStage for the focused item. For a worn item the sprite
			// id is passed as well.
			if (keyAction == 8 || keyAction == 11) {
				if(cortegeSprite.getArmingG() !=null && cortegeSprite.getArmingG()[selectBodyIndex] !=null){
					Stage infoStage = new InsertStage(this,cortegeSprite.getArmingG()[selectBodyIndex],cortegeSprite.getId());
					canvasControlListener.setCurrentStage(infoStage);
				}
			} else if (keyCode == getLeftKey() || keyAction == 9) {
				if(cortegeSprite.getArmingG()!=null && cortegeSprite.getArmingG()[selectBodyIndex]!=null)
					canvasControlListener.showAlert(new Alert("卸下副将装备后副将忠诚度将变为“0”"+StringUtils.strret+"确定要卸下这件装备么？",19,this));
			}
		} else {
			if (keyAction == 8 || keyAction == 11) {
				if(getCurrentArming() !=null  && ((Arming)getCurrentArming()).getType() == 9){
					Stage infoStage = new InsertStage(this,getCurrentArming());
					canvasControlListener.setCurrentStage(infoStage);
				}
			} else if (keyCode == getLeftKey() || keyAction == 9) {
				// The else belongs to the inner if. When armingList has no item at selectIndex, no
				// alert is shown. Otherwise a full sprite, one whose getArmingNum is already at
				// least getNum, gets a type 11 notice instead of the confirmation.
				if(selectIndex < armingList.size())
					if(cortegeSprite.getArmingG()!=null && cortegeSprite.getArmingNum()>=getNum())
						canvasControlListener.showAlert(new Alert("该副将不能再装备更多了",11,this));
					else
						canvasControlListener.showAlert(new Alert("确定给这个副将装备么？",19,this));
			}
		}
	}
	/**
	 * 移动焦点
	 * @param keyStates
	 */
	private void moveFocus(int keyStates) {
		// Several direction bits can be set in one call, and each is handled in turn on the
		// updated state.
		if (activeBody) {// 身上装备
			if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
				selectBodyIndex--;
				if (selectBodyIndex < 0) {
					activeBody = false;
					// Wraps to the last grid cell and scrolls to the bottom. For example, 3 rows
					// of 6 columns give index 17, and startRow becomes 3 - rectRowNum.
					selectIndex = totalRowNum * rectColumnNum -  1;
					startRow = totalRowNum - rectRowNum;
				}
				// 初始浮动窗口信息
				initFloatWindows();
				changeKey();
			}
			if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
				selectBodyIndex++;
				// Slot focus moves over indices 0 to 2 whatever getNum returns.
				if (selectBodyIndex > 2) {
					activeBody = false;
					selectIndex = 0;
					startRow = 0;
				}
				// 初始浮动窗口信息
				initFloatWindows();
				changeKey();
			}
			if ((keyStates & GameCanvas.UP_PRESSED) != 0) {
				activeBody = false;
				selectIndex = totalRowNum * rectColumnNum - 1;
				startRow = totalRowNum - rectRowNum;
				// 初始浮动窗口信息
				initFloatWindows();
				changeKey();
			}
			if ((keyStates & GameCanvas.DOWN_PRESSED) != 0) {
				activeBody = false;
				selectIndex = 0;
				startRow = 0;
				// 初始浮动窗口信息
				initFloatWindows();
				changeKey();
			}
		} else {// 背包
			if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
				selectIndex--;
				// Leaving the grid from its start moves focus to slot 2 and resets the grid to its
				// top.
				if (selectIndex < 0) {
					activeBody = true;
					selectBodyIndex = 2;
					selectIndex = 0;
					startRow = 0;
				} else {
					checkShowRect();
				}
				// 初始浮动窗口信息
				initFloatWindows();
				changeKey();
			}
			if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
				selectIndex++;
				// Passing the last cell, including padded empty cells, moves focus to slot 0.
				if (selectIndex > totalRowNum * rectColumnNum - 1) {
					activeBody = true;
					selectBodyIndex = 0;
					selectIndex = 0;
					startRow = 0;
				} else {
					checkShowRect();
				}
				// 初始浮动窗口信息
				initFloatWindows();
				changeKey();
			}
			if ((keyStates & GameCanvas.UP_PRESSED) != 0) {
				selectIndex -= rectColumnNum;
				if (selectIndex < 0) {
					activeBody = true;
					selectBodyIndex = 2;
					selectIndex = 0;
					startRow = 0;
				} else {
					checkShowRect();
				}
				// 初始浮动窗口信息
				initFloatWindows();
				changeKey();
			}
			if ((keyStates & GameCanvas.DOWN_PRESSED) != 0) {
				selectIndex += rectColumnNum;
				if (selectIndex > totalRowNum * rectColumnNum - 1) {
					activeBody = true;
					selectBodyIndex = 0;
					selectIndex = 0;
					startRow = 0;
				} else {
					checkShowRect();
				}
				changeKey();
				// 初始浮动窗口信息
				initFloatWindows();
			}
		}
	}
	
	/**
	 * Slot count: 3 when role type is above 10 or level above 89, 2 above 59, 1 above 29, else 0.
	 * For example, level 45 with role type 5 gives 1.
	 */
	private int getNum(){
		return (cortegeSprite.getRoletype()>10 || cortegeSprite.getLvl()>89)
			?3:(cortegeSprite.getLvl()>59)
					?2:(cortegeSprite.getLvl()>29)
							?1:0;
	}
	/**
	 * 检测显示是否正确
	 */
	private void checkShowRect() {
		// Scrolls by at most one row, which is enough because focus moves one cell or one row at a
		// time. For example, with startRow 0, 4 visible rows and 6 columns, index 24 gives 24 - 24
		// + 1 > 0, so startRow becomes 1.
		if (selectIndex - startRow * rectColumnNum < 0) {
			startRow--;
		}
		if (selectIndex - (startRow + rectRowNum) * rectColumnNum + 1 > 0) {
			startRow++;
		}
	}


	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		if (alertType == 19) {
			if (keyCode == getLeftKey() || keyAction == 9) {
				if(activeBody){
					canvasControlListener.showAlert(new Alert("提交解除装备请求中",1,this));
					// Removal sends the sprite id, the 1-based slot number and the item id, joined
					// by the "`B1!" separator.
					GameLogic.getRequestListener().sendContent(398, cortegeSprite.getId() + "`B1!" + (selectBodyIndex + 1)+"`B1!"+cortegeSprite.getArmingG()[selectBodyIndex].getId());
				}else{
					canvasControlListener.showAlert(new Alert("提交装备请求中",1,this));
					// Equipping sends the sprite id and the item id from the focused grid cell.
					GameLogic.getRequestListener().sendContent(397, cortegeSprite.getId() + "`B1!" + getCurrentArming().getId());
				}
			}
		}
	}

	public void alertSelect(int alertType, int selectIndex, Object obj) {
		
	}
	
	/**
	 * The base stage runs before focus is moved from the polled key states.
	 */
	public void StageRun(int keyStates) {
		super.StageRun(keyStates);
		
		moveFocus(keyStates);
	}

	/**
	 * 根据响应事件处理事件
	 * 
	 * @param type
	 * @param object
	 */
	public void doEvent(int type, Object object) {
		switch (type) {
		case 341:
		case 342:
			// For 341 and 342 the event object is expected to be the message text.
			canvasControlListener.showAlert(new Alert((String)object,11,this));
			break;
		case 335:
			// After a refresh the list, grid layout, popup and keys are all rebuilt, because the
			// item count may have changed.
			initArmingList();
			initPosition();
			initFloatWindows();
			changeKey();
			break;
		case 333:
			initArmingList();
			initPosition();
			initFloatWindows();
			changeKey();
			break;
		}
	}

	/**
	 * Unlike doEvent, this does not call initPosition, so totalRowNum and isScroll keep their last
	 * values.
	 */
	public void reload(int reloadState) {
		// 重新属性
		initArmingList();
		initFloatWindows();
		changeKey();
	}
	
	/**
	 * A tap on the already focused slot or cell acts like action 8. Any other hit only moves
	 * focus. Worn slots are tested before the grid, and the method returns -1 in every case.
	 */
	public int pointerPressed(int x, int y) {
		if (super.isShowMenu())
			super.pointerPressed(x, y);
		else {
			// 先检测身上装备，再检测背包
			int index = pointMyArming(x, y);
			if(index!=-1){
				// 激活，选择的索引
				
				activeBody = true;
				if(index == selectBodyIndex)
					keyPressed(0,8);
				else{
					selectBodyIndex= index;
					initFloatWindows();
					changeKey();
				}
			}else{
				index = pointPackage(x, y);
				if(index!=-1){
					activeBody = false;
					
					if(index == selectIndex)
						keyPressed(0,8);
					else{
						selectIndex = index;
						initFloatWindows();
						changeKey();
					}
				}
			}
		}


		return -1;
	}
	/**
	 * 点击副将身上的装备
	 * @param x
	 * @param y
	 */
	private int pointMyArming(int x,int y){
		// y is compared in screen terms by adding getSolidY, while x is compared without a
		// solid-area offset.
		if (y > super.getSolidY() + padding
				+ paragraph.getItemHeight()
				&& y < super.getSolidY() + padding
						+ paragraph.getItemHeight() + rectEdgeHeight) {
			// All three slot positions are tested, regardless of how many slots are drawn.
			for (int index = 0; index < 3; index++) {
				if (x > padding
						+ StringUtils.CFW*4
						+ (rectEdgeWidth + rectBlankW) * index
						&& x < padding
								+ StringUtils.CFW*4
								+ (rectEdgeWidth + rectBlankW)
								* index + rectEdgeWidth) {
					return index;
				}
			}
		}
		return -1;
	}
	/**
	 * 点击背包
	 * @param x
	 * @param y
	 */
	private int pointPackage(int x,int y){
		// Only visible rows are tested, and startRow is added back. The result can point to an
		// empty cell, which the later size checks handle.
		for (int i = 0; i < rectRowNum; i++) {
			for (int j = 0; j < rectColumnNum; j++) {
				if (x > rectLeftDX + (rectEdgeWidth + rectBlankW) * j
						&& x < rectLeftDX
								+ (rectEdgeWidth + rectBlankW) * j
								+ rectEdgeWidth + 2
						&& y > (super.getSolidY() + infoH + rectTopDY + packageInfoH)
								+ (rectEdgeHeight + rectBlankH) * i
						&& y < (super.getSolidY()
								+ infoH + rectTopDY + packageInfoH)
								+ (rectEdgeHeight + rectBlankH)
								* i + rectEdgeHeight + 2) {
					return (startRow + i)
							* rectColumnNum + j;
				}
			}
		}
		return -1;
	}


	/**
	 * Accumulated drag distance, where every 10 pixels scrolls one row.
	 */
	private int pointDy = 0;

	public int pointerDragged(int x, int y, int dx, int dy) {
		// 如果滚动
		if (isScroll) {
			super.clearFloatWindows();
			pointDy -= dy;
			// For example, a pointDy of 35 gives row 3. Values past either end are clamped, and
			// pointDy is reset to match the clamped row.
			int start = (pointDy / 10);
			if (start < 0) {
				pointDy = 0;
				startRow = 0;
			} else if (start > totalRowNum - rectRowNum) {
				pointDy = (totalRowNum - rectRowNum) * 10;
				startRow = totalRowNum - rectRowNum;
			} else {
				startRow = start;
			}
		}
		return -1;
	}
}
