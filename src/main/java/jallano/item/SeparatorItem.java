package jallano.item;

import game.MyLayer;
import game.Stage;

import javax.microedition.lcdui.Graphics;

/**
 * <p>
 * 分隔符Item。<br>
 * 	SeparatorItem.DOUBLE_LINE：横向的双线分隔符<br>
 * 	SeparatorItem.SINGLE_LINE：横向的单线分隔符<br>
 * 	SeparatorItem.BLANK：空白的分割符 
 *
 */
public class SeparatorItem extends Item {
	/**
	 * Single line type.
	 */
	public static final int SINGLE_LINE = 0;
	/**
	 * Double line type.
	 */
	public static final int DOUBLE_LINE = 1;
	/**
	 * Blank line type.
	 */
	public static final int BLANK = 2;
	
	private int type;
	private int dx;
	
	/**
	 * 分割符的构造函数.
	 * @param _type
	 * @param dx
	 * @param iWidth : 分割符宽度. 
	 */
	public SeparatorItem(int _type, int dx, int iWidth) {
		type = _type;
		this.dx = dx;
		itemWidth = iWidth;
		// Any type other than the three constants leaves itemHeight at 0.
		switch (type) {
			case SINGLE_LINE:
				itemHeight = 1 * MyLayer.getZoom();
				break;
			case DOUBLE_LINE:
				itemHeight = 2 * MyLayer.getZoom();
				break;
			case BLANK:
				itemHeight = 4 * MyLayer.getZoom();
				break;
		}
	}

	//可否被选中
	public boolean canBeSelected() {
		return false;
	}

	//事件
	public void doActive() {
	
	}
	public void itemKeyPressed(int key, int keyAction) {
	}

	/**
	 * 绘制函数.
	 * @param g
	 * @param clipX
	 * @param clipY : based on (0,0).
	 * @param selected : whether the Focus is on the item
	 */
	public void itemPaint(Graphics g, int clipX, int clipY, boolean selected) {
		
		// A single clipY cannot be both below the screen and above it, so this test never returns
		// early.
		if (clipY > Stage.getHeight() && (itemHeight+clipY) < 0) {
			return;
		}
		
		switch(type) {

			case SINGLE_LINE:
				g.setColor(0x3D3D3D);
				// The line starts at dx rather than clipX, so where the item sits across the
				// screen does not move it.
				g.drawLine(dx, clipY , itemWidth + dx , clipY );
				break;
			case DOUBLE_LINE:
				g.setColor(0x441100);
				g.drawLine(dx, clipY , itemWidth + dx , clipY );
				g.setColor(0xE97E49);
				// The double line puts a lighter second line one pixel under the dark one.
				g.drawLine(dx, clipY + 1, itemWidth + dx , clipY + 1);
				
				break;
			default:
				break;
		}
	}
	public void itemAbovePaint(Graphics g) {
		
	}

	public void itemPointerPressed(int moveX, int moveY) {
	}

}
