/*
 * Draws a fixed-size key badge: a background image with the key number centred on it. Numbers 0 to
 * 9 are cut from one ten-cell strip image, and larger numbers load an image named after the
 * number. The item takes no input and cannot be selected.
 */
package jallano.item;

import game.MyLayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.Resources;
import util.Tools;

public class KeyItem extends Item {
	private Image keyBackImg;
	private Image keyNumImg;
	private int keyNum;
	private int perW;
	private int perH;
	
	public KeyItem(String keyName) {
		itemWidth = 14 * MyLayer.getZoom();
		itemHeight = 14 * MyLayer.getZoom();
		
		keyBackImg = Resources.getMapStageImage("r/key.hf", true);
		keyNumImg = Resources.getMapStageImage("r/0.hf",true);
		
		// The strip holds ten equal cells, so digit d starts at x = d * perW; a 100-pixel strip
		// puts 7 at x 70.
		perW = keyNumImg.getWidth()/10;
		perH = keyNumImg.getHeight();
		
		keyNum = Tools.getIntArray(keyName)[0];
	}
	
	public boolean canBeSelected() {
		return false;
	}

	@Override
	public void itemKeyPressed(int key, int keyAction) {
	}

	@Override
	public void itemPaint(Graphics g, int clipX, int clipY, boolean selected) {
		g.drawImage(keyBackImg, clipX, clipY, Graphics.TOP | Graphics.LEFT);
		
		if (keyNum > 9) {
			Image num = Resources.getMapStageImage("r/"+keyNum+".hf",true);
			g.drawImage(num, clipX + itemWidth/2, clipY + itemHeight/2,Graphics.VCENTER | Graphics.HCENTER);
		} else {
			g.drawRegion(keyNumImg, perW * keyNum, 0, perW, perH, 0, clipX + itemWidth/2, clipY + itemHeight/2, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	public void itemPointerPressed(int moveX, int moveY) {
	}
}
