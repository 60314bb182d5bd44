/*
 * Shows an animated ShowSprite sized to the sprite, which is either given directly or picked by
 * name from sprites held in GameLogic. Each paint draws the sprite at the item's horizontal centre
 * and bottom edge, then advances one frame, so the animation steps once per repaint.
 */
package jallano.item;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;
import jallano.sprite.ShowSprite;

public class MotionItem extends Item {
	private ShowSprite showSprite;
	
	public MotionItem(ShowSprite show) {
		showSprite = show;
		itemWidth = showSprite.getWidth();
		itemHeight = showSprite.getHeight();
	}
	
	public MotionItem(String itemName) {
		if (itemName.equals("top")) {
			showSprite = GameLogic.topCortegeSprite;
		} else if(itemName.equals("jt_att")) {
			showSprite = GameLogic.firghtSprite[4];
		} else if (itemName.equals("att")) {
			showSprite = GameLogic.firghtSprite[1];
		} else if(itemName.endsWith("z")) {
			showSprite = GameLogic.zhuanSprite;
		}
		itemWidth = showSprite.getWidth();
		itemHeight = showSprite.getHeight();
	}
	
	public boolean canBeSelected() {
		return false;
	}

	public void itemKeyPressed(int key, int keyAction) {
	}

	public void itemPaint(Graphics g, int clipX, int clipY, boolean selected) {
		showSprite.paint(g, clipX + itemWidth/2, clipY + itemHeight);
		showSprite.nextFrame();
	}

	public void itemPointerPressed(int moveX, int moveY) {
	}

}
