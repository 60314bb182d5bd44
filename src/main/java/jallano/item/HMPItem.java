/*
 * Shows two right-aligned number rows, hp/maxhp on top and mp/maxmp 9*zoom below, drawn from two
 * sprite strips of glyph frames. The constructor turns each text into an int array with
 * Tools.getIntArray and sizes the item from the longer array. Painting walks each array from its
 * end.
 */
package jallano.item;

import game.MyLayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.Resources;
import util.Tools;

/**
 * HP到数字，MP到数字
 *
 */
public class HMPItem extends Item {

	private Image fhImg;
	private Image fmImg;
	private int perW;
	private int perH;
	private int [] hpArray;//HP显示
	private int [] mpArray;//MP显示
	
	public HMPItem(int hp,int maxhp,int mp,int maxmp, boolean showRect){
		fhImg = Resources.getStageTempImage("r/fh.hf", true);
		fmImg = Resources.getStageTempImage("r/fm.hf", true);
		// Each strip holds eleven glyph frames of equal width.
		perW = fhImg.getWidth() / 11;// 单个字符宽度
		perH = fhImg.getHeight();// 高度
		
		StringBuffer hpStr = new StringBuffer().append(hp).append(" / ").append(maxhp);
		StringBuffer mpStr = new StringBuffer().append(mp).append(" / ").append(maxmp);
		
		hpArray = Tools.getIntArray(hpStr.toString());
		mpArray = Tools.getIntArray(mpStr.toString());
		
		// 最长宽度
		int hpw = hpArray.length * 6 * MyLayer.getZoom() + 
		MyLayer.getZoom() * 2;

		int mpw = mpArray.length * 6 * MyLayer.getZoom() + 
		MyLayer.getZoom() * 2;

		int minW = Math.max(hpw, mpw);
		
		itemWidth = minW;
		itemHeight = MyLayer.getZoom() * 20;
	}
	
	
	public void itemPaint(Graphics g, int x, int y, boolean isSelected) {
		
		int drawX = itemWidth;
		for (int i = hpArray.length - 1; i >= 0; --i) {
			// A negative entry draws nothing and only shifts one pixel left. An entry above 9 uses
			// the eleventh frame, and 0 to 9 use their own frame. Each glyph moves drawX left by
			// perW-1, so neighbouring glyphs overlap by one pixel.
			if (hpArray[i]<0) {
				drawX--;
				continue;
			}
			if (hpArray[i] > 9) {
				g.drawRegion(fhImg, perW * 10, 0, perW, perH, 0, x + drawX, y,
						Graphics.TOP| Graphics.RIGHT);
				drawX -= perW - 1;
				continue;
			}
			g.drawRegion(fhImg, perW * hpArray[i], 0, perW, perH, 0, x + drawX, y,
					Graphics.TOP| Graphics.RIGHT);
			drawX -= perW - 1;
		}
		
		drawX = itemWidth;
		for (int i = mpArray.length - 1; i >= 0; --i) {
			if (mpArray[i]<0) {
				drawX--;
				continue;
			}
			if (mpArray[i] > 9) {
				g.drawRegion(fmImg, perW * 10, 0, perW, perH, 0, x + drawX, y + 9 * MyLayer.getZoom(),
						Graphics.TOP| Graphics.RIGHT);
				drawX -= perW - 1;
				continue;
			}
			g.drawRegion(fmImg, perW * mpArray[i], 0, perW, perH, 0, x + drawX, y + 9 * MyLayer.getZoom(),
					Graphics.TOP| Graphics.RIGHT);
			drawX -= perW - 1;
		}
	}


	public boolean canBeSelected() {
		return false;
	}


	public void itemKeyPressed(int keyCode, int keyAction) {
		
	}


	@Override
	public void itemPointerPressed(int x, int y) {
		
	}
}
