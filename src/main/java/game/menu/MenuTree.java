/*
 * Draws a menu button with a dropdown list of option strings, and handles key and pointer input on
 * that list in either single-choice or multi-choice mode. paint draws the button label and a
 * marker triangle. Once isShowTree opens the list, paintTree positions and draws it, storing treeX
 * and treeY so that defaultMenuItemPointAction can hit-test taps against the box drawn last.
 * treeIndex is the highlighted row, while selectIndex (single mode) or selectedArray (multi mode)
 * holds the confirmed choice; most list actions close the list again by clearing showTree.
 */
package game.menu;

import game.MyLayer;
import game.Stage;

import javax.microedition.lcdui.Graphics;

import util.StringUtils;

public class MenuTree extends MenuModule {
	private String[] tree;
	private int selectIndex;
	private boolean isMult;
	private boolean[] selectedArray;
	private boolean showTree;
	private int treeIndex;
	private int treeWidth;
	private int perTreeHeight;
	private int treeHeight;
	private int treeX;
	private int treeY;
	/**
	 * moreY and moreX are the vertical and horizontal padding added around the list box, scaled by
	 * the layer zoom.
	 */
	private int moreY = ( 10 * MyLayer.getZoom());
	private int moreX = ( 8 * MyLayer.getZoom());

	public MenuTree(String _buttonName, String[] _tree, boolean _isMult){
		super(_buttonName);
		moduleWidth += StringUtils.CFW / 4 * 3;
		tree = _tree;
		isMult = _isMult;
		if(isMult){
			selectedArray = new boolean[tree.length];
		}
		for(int i = 0; i < tree.length; i ++){
			int temptreeWidth = StringUtils.font.stringWidth(tree[i]);
			if(temptreeWidth > treeWidth){
				treeWidth = temptreeWidth;
			}
		}
		// The list is as wide as its widest option plus one character width and dw; each row is
		// four pixels taller than the button itself.
		treeWidth += StringUtils.CFW + dw;
		perTreeHeight = StringUtils.FH + 1 + 2 * Stage.rowDh + 4;
		treeHeight = tree.length * perTreeHeight;
		moduleHeight = StringUtils.FH + 1 + 2 * Stage.rowDh;
	}

	@Override
	public void paint(Graphics g, int x, int y, int _drawSelectWidth) {
		g.setFont(StringUtils.font);
		g.setColor(0);
		g.drawString(buttonName, StringUtils.CFW / 2 + x, y + 1 + Stage.rowDh + 1, Graphics.TOP | Graphics.LEFT);
		g.setColor(menuFontColor);
		g.drawString(buttonName, StringUtils.CFW / 2 + x, y + 1 + Stage.rowDh, Graphics.TOP | Graphics.LEFT);
		g.fillTriangle(x + _drawSelectWidth - StringUtils.CFW / 2, y + 1 + Stage.rowDh + (StringUtils.FH) / 4, 
				x + _drawSelectWidth - StringUtils.CFW / 4, y + 1 + Stage.rowDh + (StringUtils.FH) / 2, 
				x + _drawSelectWidth - StringUtils.CFW / 2, y + 1 + Stage.rowDh + StringUtils.FH / 4 * 3);
	}
	
	@Override
	public void paintTree(Graphics g, int x, int y, int _drawSelectWidth){
		if(!showTree){
			return;
		}
		// Places the list just right of the button when it fits on screen, otherwise pushes it
		// left so its right edge meets the screen edge.
		if(x + _drawSelectWidth + ( moreX / 2 ) + ( treeWidth + ( moreX ) ) <= Stage.getWidth()){
			treeX = x + _drawSelectWidth + ( moreX / 2 );
		}else if(x + _drawSelectWidth + ( moreX / 2 ) + ( treeWidth + ( moreX ) ) > Stage.getWidth()){
			treeX = Stage.getWidth() - treeWidth - ( moreX );
		}
		treeY = y;
		// Lifts the list one text line at a time until its bottom sits at least one and a half
		// font heights above the screen bottom.
		while(treeY + treeHeight > Stage.getHeight() - StringUtils.FH * 3 / 2){
			treeY -= StringUtils.FH + 1;
		}
		g.setColor(0x9a5c34);
		// The filled box plus four rectangles, each inset one pixel further, form a layered
		// border.
		g.fillRect(treeX, treeY - ( moreY / 2 ), treeWidth + ( moreX ), treeHeight + ( moreY ));
		g.setColor(0x882820);
		g.drawRect(treeX, treeY - ( moreY / 2 ), treeWidth + ( moreX ) - 1, treeHeight + ( moreY ) - 1);
		g.setColor(0xf7b848);
		g.drawRect(treeX + 1, treeY - ( moreY / 2 ) + 1, treeWidth + ( moreX ) - 2 - 1, treeHeight + ( moreY ) - 2 - 1);
		g.setColor(0xc54c1f);
		g.drawRect(treeX + 2, treeY - ( moreY / 2 ) + 2, treeWidth + ( moreX ) - 4 - 1, treeHeight + ( moreY ) - 4 - 1);
		g.setColor(0x671f19);
		g.drawRect(treeX + 3, treeY - ( moreY / 2 ) + 3, treeWidth + ( moreX ) - 6 - 1, treeHeight + ( moreY ) - 6 - 1);
		for(int i = 0; i < tree.length; i ++){
			g.setFont(StringUtils.font);
			g.setColor(0);
			// Each option is drawn twice, one pixel apart with black first, giving shadowed text.
			g.drawString(tree[i], treeX + StringUtils.CFW / 2 + moreX / 2, treeY + Stage.rowDh + perTreeHeight * i + 1, Graphics.TOP | Graphics.LEFT);
			g.setColor(menuFontColor);
			g.drawString(tree[i], treeX + StringUtils.CFW / 2 + moreX / 2, treeY + Stage.rowDh + perTreeHeight * i, Graphics.TOP | Graphics.LEFT);
			if(i < tree.length - 1){
				g.setColor(0x441100);
				g.drawLine(treeX + 4, treeY + perTreeHeight * (i + 1) - 2, treeX + treeWidth + ( moreX ) - 1 - 1 - 4, treeY + perTreeHeight * (i + 1) - 2);
				g.setColor(0xe97e49);
				g.drawLine(treeX + 4, treeY + perTreeHeight * (i + 1) - 1, treeX + treeWidth + ( moreX ) - 1 - 1 - 4, treeY + perTreeHeight * (i + 1) - 1);
			}
		}
	}

	@Override
	public boolean beShowTree() {
		return showTree;
	}

	@Override
	public void hideTree() {
		showTree = false;
	}

	@Override
	public boolean isShowTree() {
		showTree = true;
		return true;
	}
	
	@Override
	public boolean canBeSelected() {
		return true;
	}
	
	@Override
	public String getButtonName() {
		return tree[treeIndex];
	}
	@Override
	public boolean doOrder() {
		return !showTree ;
	}
	/**
	 * treeIndex is left as is, so the highlighted row can differ from the new selection.
	 */
	public void setSelectedIndex(int index){
		if(!isMult){
			// Touches selectedArray only in single-select mode, where the constructor never
			// allocates it, so it is allocated here on first use.
			selectIndex = index;
			if(selectedArray == null){
				selectedArray = new boolean[tree.length];
			}
			for(int i = 0; i < selectedArray.length; i ++){
				if(i == index){
					selectedArray[i] = true;
				}else{
					selectedArray[i] = false;
				}
			}
		}
	}
	public int getSelectedIndex(){
		return isMult ? -1 : selectIndex;
	}
	
	/**
	 * Keeps the caller's array itself. In single mode the first true flag wins and later ones are
	 * cleared, so {false, true, true} gives selectIndex 1 and the array {false, true, false}. With
	 * no true flag, index 0 is chosen and flagged.
	 */
	public void setSelectedFlags(boolean[] _selectedArray){
		selectedArray = null;
		selectedArray = _selectedArray;
		if(!isMult){
			int index = check(selectedArray);
			selectIndex = index == -1 ? 0 : index;
			if(index == -1){
				selectedArray[0] = true;
			}else{
				for(int i = index + 1; i < selectedArray.length; i ++){
					selectedArray[i] = false;
				}
			}
		}
	}
	
	private int check(boolean[] selectedArray) {
		for(int i = 0; i < selectedArray.length; i ++){
			if(selectedArray[i]){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Single mode builds a fresh array with only selectIndex set; multi mode returns the stored
	 * array, so changes to it affect this menu.
	 */
	public boolean[] getSelectedFlags(){
		if(!isMult){
			boolean[] flags = new boolean[tree.length];
			flags[selectIndex] = true;
			return flags;
		}
		return selectedArray;
	}

	@Override
	public void defaultMenuItemKeyAction(int keyCode, int keyAction) {
		// 数字键 1-9、0 以及 r t y f g h v b n m 直接选中对应的第 1-10 项
		if((keyCode >= 48 && keyCode <= 57) || keyCode == 114 || keyCode == 116 
				  || keyCode == 121 || keyCode == 102 
				  || keyCode == 103 || keyCode == 104 
				  || keyCode == 118 || keyCode == 98 
				  || keyCode == 110 || keyCode == 109
				 ){
			int key = 0 ;
			if(keyCode >= 48 && keyCode <= 57){
				// Digit codes 49 to 57 map to rows 0 to 8; code 48 yields -1, which becomes row 9
				// below.
				key = keyCode - 49 ;
			}else{
				switch(keyCode){
				case 114 :
					key = 0 ;
					break ;
				case 116:
					key = 1 ;
					break;
				case 121:
					key = 2 ;
					break;
				case 102:
					key = 3 ;
					break;
				case 103:
					key = 4 ;
					break;
				case 104:
					key = 5 ;
					break;
				case 118:
					key = 6 ;
					break;
				case 98:
					key = 7 ;
					break;
				case 110:
					key = 8 ;
					break;
				case 109:
					key = 9 ;
					break;
				
				}
			}
			if(key < 0){
				key = 9 ;
			}
			// Keys beyond the list length are ignored, and the list stays open.
			if(key <= tree.length - 1){
				treeIndex = key ;
				showTree = false;
			}
		}else if (keyAction == 2) {
			showTree = false;
		} else if (keyAction == 1) {
			// Actions 1 and 6 move the highlight back or forward with wraparound, so moving back
			// from row 0 goes to the last row.
			treeIndex --;
			if(treeIndex < 0){
				treeIndex = tree.length - 1;
			}
		} else if (keyAction == 6) {
			treeIndex ++;
			if(treeIndex > tree.length - 1){
				treeIndex = 0;
			}
		} else if(keyAction == 8 || keyAction == 11){
			// In multi mode confirming toggles the highlighted row's flag; in single mode it makes
			// that row the selection.
			if(isMult){
				selectedArray[treeIndex] = selectedArray[treeIndex] ? false : true; 
			}else{
				selectIndex = treeIndex;
			}
			showTree = false;
		}
	}

	@Override
	public boolean defaultMenuItemPointAction(int x, int y) {
		boolean hit = false;
		if(x > treeX && x < treeX + treeWidth + (  moreX ) && y > treeY - ( moreY / 2 ) && y < treeY - ( moreY / 2 ) + treeHeight + (  moreY  )){
			// Rows are counted from treeY with ceiling division: with perTreeHeight 20, dy 25
			// gives i = 2 (row 1) and dy 20 gives row 0. Taps in the top padding (dy <= 0) pick
			// nothing.
			int dy = y - treeY;
			if(dy > 0){
				int i;
				if(dy % perTreeHeight == 0){
					i = dy / perTreeHeight;
				}else{
					i = dy / perTreeHeight + 1;
				}
				if(i > 0 && i <= tree.length){
					treeIndex = i - 1;
					showTree = false;
				}
			}
			// Any tap inside the box counts as handled, even when no row was picked.
			hit = true;
		}
		return hit;
	}

}
