/*
 * A scrolling menu with five visible rows. selectIndex is the absolute chosen entry and offset is
 * the first visible one; key steps, number keys, taps and drags all move these two, and must keep
 * the selection inside the view. menuName, menuInfo and selectMenuId are parallel arrays read at
 * selectIndex. Whenever the selection changes, curInfo is cleared, and the next paint wraps the
 * selected entry's info text and draws it in a panel to the left of the menu.
 */
package jallano.item;

import game.MyLayer;
import game.Stage;

import javax.microedition.lcdui.Graphics;

import jallano.fight.SelectMenu;

import util.StringUtils;

public class FightItem extends SelectMenu{
	    
	    String[] curInfo;
	    
	    int offset;
	    
	    int selectIndex;
	    
	    //容纳最多菜单条数
	    int showNum = 5;
		//每菜单条高度
		int entryHeight = StringUtils.FH + 2 * MyLayer.getZoom() + Stage.rowDh;
		int entryWidth = StringUtils.CFW + 2;
		boolean showButton = false;
		//能否快速标记
		boolean drawFastIndex = true;
		//是否提前显示浮动菜单
		boolean showFloat = false;
		
	    int floatWidth = 0; 
		String[] menuName;
		
		String[] menuInfo;
		//菜单项编号
		int[] selectMenuId;
		
		public FightItem(String[] showName,  String[] menuInfo,
				int[] selectId, boolean drawFastIndex) {
			
			// Widens WIN_W so the longest name plus its left margin fits; WIN_W only grows here.
			for(int i = 0 ; i < showName.length ; i++){
				if((StringUtils.getFontWidth(showName[i]) + 
						4 * Stage.rowDh + 9 * 4) > WIN_W ){
					WIN_W = StringUtils.getFontWidth(showName[i]) + 
					4 * Stage.rowDh + 9 * 4;
				}						
			}

			this.showNum = 5;
			menuName = showName;
			this.menuInfo = menuInfo;
			selectMenuId = selectId;
			
			this.showButton = (showName.length > this.showNum);
			
			WIN_H = this.showNum * (this.entryHeight + 1);
			this.drawFastIndex = drawFastIndex;
		}

		public void itemPaint(Graphics g, int x, int y) {

			// 背景
			g.setColor(0x602815);
			g.fillRect(x, y, WIN_W, WIN_H);

			// 行间线
			g.setColor(0x7D472D);
			for (int i = 0; i < (this.showNum); i++) {
				g.drawLine(x + 4, y + i * this.entryHeight + 3, x
						+ WIN_W, y + i * this.entryHeight + 3);
			}

			// 外边框
			g.setColor(0x511B0D);
			g.drawRect(x+1, y+1, WIN_W, WIN_H -2);
			g.setColor(0xF7B848);
			g.drawRect(x+2, y+2, WIN_W, WIN_H -4); 
			g.setColor(0x7D472D);
			g.drawRect(x+3, y+3, WIN_W, WIN_H -6); 

			

			for (int i = 0; i < this.showNum; i++) {
				
				g.setColor(0xffffff);
				//选中时
				if ((offset + i) == selectIndex) {
					// Builds the info panel only once per selection. A missing or empty info entry
					// leaves curInfo null, so no panel is drawn.
					if (curInfo == null && this.menuInfo != null && 
							(menuInfo.length -1 >= offset + i) &&
							this.menuInfo[offset + i].length() > 0) {
						curInfo = StringUtils.autoWrapString(this.menuInfo[offset + i]);
						floatWidth = 0; 
						for(int k = 0 ; k < curInfo.length ; k++){
							floatWidth = Math.max(StringUtils.getFontWidth(curInfo[k]) + Stage.rowDh,
								floatWidth);
						}		
					}
					
					if(curInfo != null && curInfo.length > 0){
						g.setColor(0x3F1F14);
						// The panel ends just left of x and is aligned with the selected row.
						g.fillRect(x -floatWidth - 3, entryHeight * i + y,
								floatWidth, StringUtils.FH * curInfo.length + 2);
						
						//外边框
						g.setColor(0x511B0D);
						g.drawRect(x - floatWidth - 5, entryHeight * i + y - 2,
								floatWidth + 3, StringUtils.FH * curInfo.length + 5);
						g.setColor(0xFD8D26);
						g.drawRect(x -floatWidth - 4, entryHeight * i + y - 1,
								floatWidth + 1, StringUtils.FH * curInfo.length + 3);
						
						g.setColor(0xEDE1BC);
						for(int j = 0 ; j < curInfo.length ; j++ ){
							g.drawString(curInfo[j],
									x -floatWidth - 4 + Stage.rowDh/2,
									entryHeight * i + y + StringUtils.FH * j + 1,
									Graphics.TOP | Graphics.LEFT);
						}
					}
					//选择项的背景色
					g.setColor(0x6D290F);
					g.fillRect(x + 4, entryHeight * i + y + 4, WIN_W,
							entryHeight - 2);
					//外边框
					g.setColor(0xFFFF00);
					g.drawRect(x + 4, entryHeight * i + y + 4, WIN_W, entryHeight - 2);
					
					
					// Each layer is drawn over the earlier ones, so the final look comes from the
					// light-blue fill and the slightly smaller blue fill inside it, which leaves a
					// light rim.
					g.setColor(0x004F82);
					g.fillRect(x + 4, entryHeight * i + y + 4, WIN_W,
							entryHeight - 2);
					
					g.setColor(0x4892C1);
					g.drawRect(x + 4-2, entryHeight * i + y + 4-2, WIN_W + 3, entryHeight - 2 +3);
					
					g.setColor(0xA3DBFF);
					g.fillRect(x + 4 -1, entryHeight * i + y + 4 -1,
							WIN_W + 1, entryHeight - 2 +1);	
					//选择项背影
					g.setColor(0x004F82);
					g.fillRect(x + 4, entryHeight * i + y + 4, WIN_W -1 ,
							entryHeight - 2 -1);	
					
					g.setColor(0xffff00);

					if(offset + i < menuName.length){
						g.drawString(menuName[offset + i], x + 18 + Stage.rowDh, entryHeight * i
								+ y + 4, Graphics.TOP | Graphics.LEFT);
					}
				}

				
				// For the selected row this draws the name again in the yellow set above; other
				// rows use the white set at the top of the loop.
				if(offset + i < menuName.length){
					g.drawString(menuName[offset + i], x + 18 + Stage.rowDh, entryHeight * i + y
							+ 4, Graphics.TOP | Graphics.LEFT);
				}

			
			}
		}
		
		
		public boolean setSelectIndex(int key_num) {
			// key_num is 1-based: key 7 selects index 6, and with offset 0 and five rows the view
			// scrolls to offset 2, so rows 2 to 6 show.
			if (this.drawFastIndex && key_num <= this.menuName.length) {
				selectIndex = key_num - 1 ;
				curInfo = null;
				if (selectIndex < offset) {
					offset = selectIndex;
				} else if (selectIndex >= offset + this.showNum) {
					offset = selectIndex - this.showNum + 1;
				}
				return true;
			} else {
				return false;
			}
		}
		
		public void up() {

			if (selectIndex > 0) {
				selectIndex -= 1;

			}
			// The view scrolls up one row per step but stops once the selection reaches the first
			// entry, unless the selection would otherwise be above the view.
			if (offset > 0 && selectIndex != 0) {
				offset -= 1;

			}
			if (offset > selectIndex) {
				offset = selectIndex;
			}
			curInfo = null;
		}

		public void down() {
			if (selectIndex < this.menuName.length -1) {
				selectIndex += 1;

			}
			// Scrolls one row when the selection is past the first five rows and entries remain
			// below the view; with 8 names this stops at offset 3.
			if (selectIndex >= this.showNum
					&& this.menuName.length - offset > this.showNum) {
				offset += 1;
			}
			curInfo = null;
		}

		public void left() {
		}

		public void right() {
			
		}
		
		
		
		public int getSelectId() {
			
			return selectMenuId[(int) selectIndex];

		}

		public String getSelectName() {

			return this.menuName[(int) selectIndex];
		}

		
		public String getSelectInfo() {
			return this.menuInfo[(int) selectIndex];
		}

		
		public int point(int x, int y) {
			
			// Taps use menu-relative coordinates. A tap on the already selected row returns 0. A
			// tap on any other valid row selects it and returns -1, as misses also do.
			if (x > 4 && x <  WIN_W) {
				int index = pointIndex(y);
				if (index == -1 || index > this.menuName.length - 1) {
					return -1;
				} else if (index == selectIndex) {
					return 0;
				} else {
					selectIndex = index;
					curInfo = null;
				}
			}

			return -1;
		}

		private int pointIndex( int y) {
			for (int i = 0; i < this.showNum; i++) {
				// Each row's hit band runs from 4 + i*entryHeight for entryHeight-2 pixels, with
				// both ends excluded, and y in the gaps gives -1. With entryHeight 20, y 30 hits
				// row 1, which is offset+1.
				if (y > 4 + i * entryHeight && y < 4 + i * entryHeight + entryHeight - 2) {
					return offset + i;
				}
			}
			return -1;
		}

		
		private int pointDy ;
		public int pointerDragged(int x, int y, int dx, int dy) {
			if (this.menuName.length > this.showNum) {
				// Drag distance builds up with dy reversed, and every 10 pixels moves the view one
				// row, so a dy of -35 gives offset 3. The total is clamped at 0 and at (length -
				// showNum)*10, so it cannot drift past either end. The selection itself does not
				// move.
				pointDy -= dy;
				int dStartIndex = pointDy / 10;
				if (dStartIndex < 0) {
					pointDy = 0;
					offset = 0;
				} else {
					if (dStartIndex > this.menuName.length - this.showNum) {
						pointDy = (this.menuName.length - this.showNum) * 10;
						offset = this.menuName.length - this.showNum;
					} else {
						offset = dStartIndex;
					}
				}
			}
			return -1;
			
		}

}
