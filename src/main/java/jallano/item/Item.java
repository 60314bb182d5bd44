package jallano.item;

import javax.microedition.lcdui.Graphics;

/**
 * Base for one row of a list: holds its size and draw position, and leaves painting and input to
 * each subclass.
 */
public abstract class Item {
	/**
	 * 真实宽度
	 */
	protected int itemWidth;
	/**
	 * 真实高度
	 */
	protected int itemHeight;
	/**
	 * 绘制的x坐标
	 */
	protected int viewX;
	/**
	 * 绘制的y坐标
	 */
	protected int viewY;

	public int getItemHeight() {
		return itemHeight;
	}

	public int getItemWidth() {
		return itemWidth;
	}
	
	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	/**
	 * 绘制.
	 * @param g
	 * @param clipX
	 * @param clipY : based on (0,0).
	 * @param selected : whether the Focus point on the item
	 */
	public abstract void itemPaint(Graphics g, int clipX, int clipY,
			boolean selected);

	/**
	 * Press a key.
	 * @param key
	 * @param keyAction
	 */
	public abstract void itemKeyPressed(int key, int keyAction);
	
	public abstract void itemPointerPressed(int moveX, int moveY);
	
	public abstract boolean canBeSelected();

	/*
	 * Get the Real x.
	 */
	public int getItemViewX() {
		return viewX;
	}

	/*
	 * Set the Real x.
	 */

	public void setItemViewX(int _itemX) {
		viewX = _itemX;
	}

	/*
	 * Get the Real y.
	 */
	public int getItemViewY() {
		return viewY;
	}

	/*
	 * Set the Real y.
	 */
	public void setItemViewY(int _itemY) {
		viewY = _itemY;
	}
	
	/**
	 * Has the same effect as modifyViewY; both add to viewY rather than set it.
	 */
	public void addItemViewY(int addY) {
		viewY += addY;
	}

	/*
	 * Shift the Real y.
	 */
	public void modifyViewY(int _my) {
		viewY += _my;
	}
}
