/*
 * Draws a number as a row of glyph images. The constructor picks a glyph image and cell size from
 * colorType, adds an optional +, * or % by sign, converts the text with Tools.getIntArray and
 * sizes the item. Paint then walks the glyph values left to right.
 */
package jallano.item;

import game.MyLayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import util.Resources;
import util.Tools;

/**
 * 数字Item
 * 
 *
 */
public class NumItem extends Item {

	private int[] numArray;
	private int perW;
	private String colorType;
	private int cType;
	private int trans = Sprite.TRANS_NONE;

	/**
	 * 构造函数
	 * @param num : 要显示的数字
	 * @param colorType : 颜色类型
	 * @param sign : 1:显示数值前是否需要显示'+';2:显示*;3:显示%
	 */
	public NumItem(int num, int colorType, int sign) {
		cType = colorType;
		
		switch (colorType) {
		
		case 6:
			// For type 6, any num of 10 or more is reduced to its last digit and drawn mirrored,
			// so 13 shows a mirrored 3.
			if (num/10 > 0) {
				trans = Sprite.TRANS_MIRROR;
				num = num % 10;
			}
			this.colorType = "cai";
			perW = 30 * MyLayer.getZoom();
			itemHeight = 30 * MyLayer.getZoom();
			break;
			
		case 7:
			this.colorType = "dx";
			perW = 30 * MyLayer.getZoom();
			itemHeight = 30 * MyLayer.getZoom();
			break;
			
		case 8:
			this.colorType = "g";
			perW = 6 * MyLayer.getZoom();
			itemHeight = 8 * MyLayer.getZoom();
			break;
			
		case 9:
			this.colorType = "m";
			perW = 7 * MyLayer.getZoom();
			itemHeight = 10 * MyLayer.getZoom();
			break;
			
		default: 
			this.colorType = "0";
			perW = 4 * MyLayer.getZoom();
			itemHeight = 8 * MyLayer.getZoom();
		}
		String gao = "";
		String end = "";
		switch (sign) {
		case 0:
			break;
		case 1:
			// Zero and negative values get no plus sign.
			if (num > 0) {
				gao = "+";
			}
			break;
		case 2:
			gao = "*";
			break;
		case 3:
			end = "%";
			break;
		}
		numArray = Tools.getIntArray(gao + String.valueOf(num) + end);
		// For type 0 each cell gets an extra pixel: zoom 1, num 25 and no sign give (4 + 1) * 2 +
		// 1 = 11.
		itemWidth = (perW + (colorType == 0 ? 1 : 0)) * numArray.length + 1;
	}

	public boolean canBeSelected() {
		return false;
	}

	public void itemKeyPressed(int key, int keyAction) {
		
	}

	public void itemPaint(Graphics g, int clipX, int clipY, boolean selected) {
		int x = 0;
		
		for (int i = 0; i < numArray.length; i++) {
			// Values above 9 are not strip cells, so they are drawn from an image named after the
			// value.
			if (numArray[i] > 9) {
				g.drawImage(Resources.getMapStageImage("r/" + String.valueOf(numArray[i]) + ".hf",true), clipX + x, clipY + itemHeight/2, Graphics.LEFT | Graphics.VCENTER);
			} else if(colorType.equals("m") && (numArray.length-i)>4) {
				g.drawRegion(Resources.getMapStageImage("r/" + colorType + ".hf",true), numArray[i] * perW, itemHeight, perW, itemHeight, trans, clipX + x, clipY + itemHeight/2, Graphics.LEFT | Graphics.VCENTER);
			} else {
				g.drawRegion(Resources.getMapStageImage("r/" + colorType + ".hf",true), numArray[i] * perW, 0, perW, itemHeight, trans, clipX + x, clipY + itemHeight/2, Graphics.LEFT | Graphics.VCENTER);
			}
			x += perW + (cType == 0 ? 1 : -1);
		}
	}

	public void itemPointerPressed(int moveX, int moveY) {
	}
}
