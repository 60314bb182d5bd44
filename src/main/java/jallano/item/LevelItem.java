/*
 * Draws a level badge: a level label image followed by the level number, right-aligned at a fixed
 * x. The one-argument constructor gives the plain layout. The two-argument one adds a role image
 * chosen by type % 10, and for types of 10 or more it uses a wider layout that also paints and
 * advances the shared GameLogic.zhuanSprite. Digits come from one ten-cell strip.
 */
package jallano.item;

import game.MyLayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;

import util.Resources;
import util.Tools;

/**
 * 等级Item
 *
 */
public class LevelItem extends Item {
	private int[] numArray;
	private Image numImg;
	private int perW;
	private int imgH;
	private int showType;
	private int roleType;
	
	public LevelItem(int level) {
		itemHeight = 15 * MyLayer.getZoom();
		itemWidth = 38 * MyLayer.getZoom();
		numArray = Tools.getIntArray(String.valueOf(level));
		numImg = Resources.getMapStageImage("r/g.hf",true);
		perW = numImg.getWidth()/10;
		imgH = numImg.getHeight();
		showType = 0;
	}
	
	/**
	 * Type 0 is treated as 1. Types below 10 pick layout 1 (51 by 17, scaled) and others pick
	 * layout 2 (67 by 17); type 12, for example, gives layout 2 with role image r/role2.hf.
	 */
	public LevelItem(int type, int level) {
		if (type == 0) {
			type = 1;
		}
		if (type < 10) {
			showType = 1;
			itemHeight = 17 * MyLayer.getZoom();
			itemWidth = 51 * MyLayer.getZoom();
		} else {
			showType = 2;
			itemHeight = 17 * MyLayer.getZoom();
			itemWidth = 67 * MyLayer.getZoom();
		}
		roleType = type % 10;
		numArray = Tools.getIntArray(String.valueOf(level));
		numImg = Resources.getMapStageImage("r/g.hf",true);
		perW = numImg.getWidth()/10;
		imgH = numImg.getHeight();
	}
	
	public boolean canBeSelected() {
		return false;
	}

	public void itemKeyPressed(int key, int keyAction) {
	}

	public void itemPaint(Graphics g, int clipX, int clipY, boolean selected) {
		int offX = 0;
		
		switch (showType) {
			case 0:
				g.drawImage(Resources.getStageTempImage("r/lv.hf",true), clipX, clipY,Graphics.LEFT | Graphics.TOP);
				
				// Digits are drawn last to first, each right-anchored and shifted left by perW - 1
				// so neighbours overlap by one pixel; with perW 6 and zoom 1, level 27 puts 7
				// ending at clipX + 34 and 2 ending at clipX + 29.
				for(int i = numArray.length - 1; i > -1 ; i--) {
					g.drawRegion(numImg, numArray[i] * perW, 0,perW, imgH, Sprite.TRANS_NONE, clipX + MyLayer.getZoom() * 34 + offX, clipY + itemHeight/2, Graphics.VCENTER | Graphics.RIGHT);
					offX -= perW - 1;
				}
				
				break;
			case 1:
				g.drawImage(Resources.getStageTempImage("r/lv.hf",true), clipX + MyLayer.getZoom() * 13, clipY + 1 * 1,Graphics.LEFT | Graphics.TOP);
				
				g.drawImage(Resources.getStageTempImage("r/role" + roleType + ".hf",true), clipX, clipY,Graphics.LEFT | Graphics.TOP);
				
				for(int i = numArray.length - 1; i > -1 ; i--) {
					g.drawRegion(numImg, numArray[i] * perW, 0,perW, imgH, Sprite.TRANS_NONE, clipX + MyLayer.getZoom() * 47 + offX, clipY + 1* MyLayer.getZoom() + itemHeight/2, Graphics.VCENTER | Graphics.RIGHT);
					offX -= perW - 1;
				}
				
				break;
			case 2:
				g.drawImage(Resources.getStageTempImage("r/lv.hf",true), clipX + MyLayer.getZoom() * 29, clipY + 1 * 1,Graphics.LEFT | Graphics.TOP);
				
				g.drawImage(Resources.getStageTempImage("r/role" + roleType + ".hf",true), clipX + 16 * MyLayer.getZoom(), clipY,Graphics.LEFT | Graphics.TOP);
				
				GameLogic.zhuanSprite.paint(g, clipX + GameLogic.zhuanSprite.getWidth()/2, clipY + GameLogic.zhuanSprite.getHeight());
				// Advancing the frame here ties the animation speed to how often this item is
				// repainted, and it moves the same sprite that other users of zhuanSprite see.
				GameLogic.zhuanSprite.nextFrame();
				
				for(int i = numArray.length - 1; i > -1 ; i--) {
					g.drawRegion(numImg, numArray[i] * perW, 0,perW, imgH, Sprite.TRANS_NONE, clipX + MyLayer.getZoom() * 63 + offX, clipY + 1* MyLayer.getZoom() + itemHeight/2, Graphics.VCENTER | Graphics.RIGHT);
					offX -= perW - 1;
				}
			default:
				break;
		}
	}

	public void itemPointerPressed(int moveX, int moveY) {
	}
}
