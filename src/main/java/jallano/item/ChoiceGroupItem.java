/*
 * Shows a label as a non-selectable block of text: the constructor wraps it to the item width and
 * sizes the item from the wrapped line count, and painting draws each wrapped line in yellow, one
 * font height apart. Key and pointer input do nothing.
 */
package jallano.item;

import game.MyLayer;

import javax.microedition.lcdui.Graphics;

import util.StringUtils;

//多选菜单项
public class ChoiceGroupItem extends Item {
	private boolean [] result;
	private int topPad = 1 * MyLayer.getZoom();
	
	private String [] showtext;
	/**
	 * 初始化组项目
	 * @param label
	 * @param itemW
	 */
	public ChoiceGroupItem(String label, int itemW) {
		if(label == null){
			throw new NullPointerException();
		}
		itemWidth = itemW;
		showtext = 
			StringUtils.autoWrapString(label, itemW);

		// One font height per wrapped line, plus topPad above and below the text.
		itemHeight = StringUtils.FH * showtext.length + topPad*2;
	}
	public void itemPaint(Graphics g, int x, int y, boolean isSelected) {
		g.setFont(StringUtils.font);
		g.setColor(0xffff00);
		
		for(int i = 0 ; i < showtext.length ; i++){
			g.drawString(showtext[i], x, topPad + y +
						StringUtils.FH*i, Graphics.TOP|Graphics.LEFT);

		}
	}

	public void itemAbovePaint(Graphics g) {
	}

	public void itemKeyPressed(int keyCode,int keyAction) {
	}

	public void itemPointerPressed(int x, int y) {

	}
	public boolean canBeSelected() {
		return false;
	}

}
