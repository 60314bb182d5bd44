/*
 * Draws text in one colour with the font from StringUtils, one line per FH pixels. One constructor
 * keeps the text as a single line and leaves itemWidth at 0, while the other wraps the text to the
 * given width and sets the height from the line count.
 */
package jallano.item;

import javax.microedition.lcdui.Graphics;

import util.StringUtils;

/**
 * 字符串Item
 *
 */
public class StringItem extends Item {
	
	private String[] strG;	
	private int color;

	public StringItem(int color, String str) {
		this.color = color;
		this.strG = new String[]{str};
		itemHeight = StringUtils.FH;
	}
	
	public StringItem(int color, String str, int w) {
		this.color = color;
		itemWidth = w;
		this.strG = StringUtils.autoWrapString(str, itemWidth);
		itemHeight = StringUtils.FH * strG.length;
	}

	public boolean canBeSelected() {
		return false;
	}

	public void itemKeyPressed(int key, int keyAction) {
	}

	public void itemPaint(Graphics g, int clipX, int clipY, boolean selected) {
		g.setFont(StringUtils.font);
		for (int i = 0; i < strG.length; i++) {
			g.setColor(color);
			g.drawString(strG[i], clipX, clipY+StringUtils.FH * i , Graphics.LEFT | Graphics.TOP);
		}
	}

	public void itemPointerPressed(int moveX, int moveY) {
	}

}
