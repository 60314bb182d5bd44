/*
 * Draws a portrait inside a decorated frame. The head image for realHeadId, or the default one,
 * sits 3 pixels in from the top-left and is surrounded by mirrored corner pieces, coloured border
 * lines, a coloured band below and ornament images at the edges and corners. Item size is the head
 * size from GameLogic plus 6 wide and 10 high, and all offsets are unscaled pixels. Drawing order
 * matters because later pieces cover earlier ones.
 */
package jallano.item;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;

import util.Resources;

public class RealHeadItem extends Item {
    private String realHeadId;
	public RealHeadItem(String realHeadId) {
         this.realHeadId = realHeadId;
         // With realHeadW 40 and realHeadH 50 the item is 46 by 60, with 3 pixels of frame on each
         // side, 3 on top and 7 below for the band.
         itemWidth = GameLogic.realHeadW + 6;
		 itemHeight = GameLogic.realHeadH + 10;
	}

	public boolean canBeSelected() {
		return false;
	}

	public void itemKeyPressed(int key, int keyAction) {
	}


	public void itemPaint(Graphics g, int clipX, int clipY, boolean selected) {
		// One corner image is drawn four times, plain or mirrored and rotated, each anchored to a
		// different corner of the head area so they form matching inner corners.
		g.drawImage(Resources.getMapStageImage("r/role_b_s.hf",true), clipX + 3, clipY + 3, Graphics.LEFT | Graphics.TOP);
		g.drawRegion(Resources.getMapStageImage("r/role_b_s.hf",true), 0, 0, Resources.getMapStageImage("r/role_b_s.hf",true).getWidth(), Resources.getMapStageImage("r/role_b_s.hf",true).getHeight(), Sprite.TRANS_MIRROR, clipX + 3 + GameLogic.realHeadW-1, clipY + 3, Graphics.RIGHT | Graphics.TOP);
		g.drawRegion(Resources.getMapStageImage("r/role_b_s.hf",true), 0, 0, Resources.getMapStageImage("r/role_b_s.hf",true).getWidth(), Resources.getMapStageImage("r/role_b_s.hf",true).getHeight(), Sprite.TRANS_MIRROR_ROT180, clipX + 3, clipY + 3 + GameLogic.realHeadH-1, Graphics.LEFT | Graphics.BOTTOM);
		g.drawRegion(Resources.getMapStageImage("r/role_b_s.hf",true), 0, 0, Resources.getMapStageImage("r/role_b_s.hf",true).getWidth(), Resources.getMapStageImage("r/role_b_s.hf",true).getHeight(), Sprite.TRANS_ROT180, clipX + 3 + GameLogic.realHeadW-1, clipY + 3 + GameLogic.realHeadH-1, Graphics.RIGHT | Graphics.BOTTOM);
		
		// Falls back to the default head when there is no id or no image is found for it.
		if (realHeadId != null && Resources.getResources().getRHeadImage(realHeadId) != null) {
			g.drawImage(Resources.getResources().getRHeadImage(realHeadId), clipX + 3, clipY + 3, Graphics.LEFT | Graphics.TOP);
		} else {
			g.drawImage(Resources.getResources().getRHeadImage("default"), clipX + 3, clipY + 3, Graphics.LEFT | Graphics.TOP);
		}
			
		// Each side gets three lines, black at the outer edge and then two colours inward.
		// Horizontal lines run from x 8 to realHeadW - 3 and vertical ones from y 8 to realHeadH -
		// 3, which leaves the corners free for the corner ornaments drawn at the end.
		g.setColor(0x000000);
		g.drawLine(clipX + 8, clipY + 0 , GameLogic.realHeadW + 6 - 9+clipX , clipY + 0);
		g.drawLine(clipX + 8, clipY + 6 + GameLogic.realHeadH-1 , GameLogic.realHeadW + 6 - 9+clipX , clipY + 6 + GameLogic.realHeadH-1);
		g.drawLine(clipX + 0, clipY + 8 , clipX+0, clipY + 6 + GameLogic.realHeadH - 9);
		g.drawLine(GameLogic.realHeadW + 6 -1+clipX, clipY + 8 , GameLogic.realHeadW + 6-1+clipX, clipY + 6 + GameLogic.realHeadH - 9);
		
		g.setColor(0xF9ED9B);
		g.drawLine(clipX + 8, clipY + 1 , GameLogic.realHeadW + 6 - 9+clipX , clipY + 1);
		g.drawLine(clipX + 8, clipY + 6 + GameLogic.realHeadH-2 , GameLogic.realHeadW + 6 - 9+clipX , clipY + 6 + GameLogic.realHeadH-2);
		g.drawLine(clipX + 1, clipY + 8 , clipX+1, clipY + 6 + GameLogic.realHeadH - 9);
		g.drawLine(GameLogic.realHeadW + 6 -2+clipX, clipY + 8 , GameLogic.realHeadW + 6-2+clipX, clipY + 6 + GameLogic.realHeadH - 9);
		
		g.setColor(0x651A01);
		g.drawLine(clipX + 8, clipY + 2 , GameLogic.realHeadW + 6 - 9+clipX , clipY + 2);
		g.drawLine(clipX + 8, clipY + 6 + GameLogic.realHeadH-3 , GameLogic.realHeadW + 6 - 9+clipX , clipY + 6 + GameLogic.realHeadH-3);
		g.drawLine(clipX + 2, clipY + 8 , clipX+2, clipY + 6 + GameLogic.realHeadH - 9);
		g.drawLine(GameLogic.realHeadW + 6 -3+clipX, clipY + 8 , GameLogic.realHeadW + 6-3+clipX, clipY + 6 + GameLogic.realHeadH - 9);
		
		// These four rows fill the strip from y realHeadH + 6 to realHeadH + 9, the last row of
		// the item.
		g.setColor(0x1B0572);
		g.drawLine(clipX + 8, clipY + 6 + GameLogic.realHeadH , GameLogic.realHeadW + 6 - 9+clipX , clipY + 6 + GameLogic.realHeadH);
		g.drawLine(clipX + 8, clipY + 6 + GameLogic.realHeadH + 1 , GameLogic.realHeadW + 6 - 9+clipX , clipY + 6 + GameLogic.realHeadH + 1);
		
		g.setColor(0xFFA436);
		g.drawLine(clipX + 8, clipY + 6 + GameLogic.realHeadH + 2 , GameLogic.realHeadW + 6 - 9+clipX , clipY + 6 + GameLogic.realHeadH + 2);

		g.setColor(0x000000);
		g.drawLine(clipX + 8, clipY + 6 + GameLogic.realHeadH + 3 , GameLogic.realHeadW + 6 - 9+clipX , clipY + 6 + GameLogic.realHeadH + 3);
			
		// The two halves meet at the item's horizontal centre: the plain copy ends there and the
		// mirrored copy starts there, both hanging from y realHeadH + 6.
		g.drawImage(Resources.getMapStageImage("r/role_s_b.hf"), (GameLogic.realHeadW + 6)/2+clipX, clipY + 6 + GameLogic.realHeadH, Graphics.RIGHT | Graphics.TOP);
		g.drawRegion(Resources.getMapStageImage("r/role_s_b.hf"), 0, 0, Resources.getMapStageImage("r/role_s_b.hf").getWidth(), Resources.getMapStageImage("r/role_s_b.hf").getHeight(),Sprite.TRANS_MIRROR, (GameLogic.realHeadW + 6)/2+clipX, GameLogic.realHeadH+clipY+6, Graphics.LEFT | Graphics.TOP);
		
		g.drawImage(Resources.getMapStageImage("r/role_e.hf"), clipX + 0, clipY + 6 + GameLogic.realHeadH-4, Graphics.LEFT | Graphics.TOP);
		g.drawRegion(Resources.getMapStageImage("r/role_e.hf"), 0, 0, Resources.getMapStageImage("r/role_e.hf").getWidth(), Resources.getMapStageImage("r/role_e.hf").getHeight(), Sprite.TRANS_MIRROR, GameLogic.realHeadW + 6+clipX, clipY + 6 + GameLogic.realHeadH-4, Graphics.RIGHT | Graphics.TOP);

		// The outer corner ornaments come last so they cover the ends of the border lines; each
		// copy is mirrored or rotated to fit its corner.
		g.drawImage(Resources.getMapStageImage("r/role_r.hf"), clipX + 0, clipY + 0, Graphics.LEFT | Graphics.TOP);
		g.drawRegion(Resources.getMapStageImage("r/role_r.hf"), 0, 0, Resources.getMapStageImage("r/role_r.hf").getWidth(), Resources.getMapStageImage("r/role_r.hf").getHeight(), Sprite.TRANS_MIRROR, GameLogic.realHeadW + 6+clipX, clipY + 0, Graphics.RIGHT | Graphics.TOP);
		
		g.drawRegion(Resources.getMapStageImage("r/role_r.hf"), 0, 0, Resources.getMapStageImage("r/role_r.hf").getWidth(), Resources.getMapStageImage("r/role_r.hf").getHeight(), Sprite.TRANS_MIRROR_ROT180, clipX + 0, GameLogic.realHeadH + 6 + clipY, Graphics.LEFT | Graphics.BOTTOM);
		g.drawRegion(Resources.getMapStageImage("r/role_r.hf"), 0, 0, Resources.getMapStageImage("r/role_r.hf").getWidth(), Resources.getMapStageImage("r/role_r.hf").getHeight(), Sprite.TRANS_ROT180,GameLogic.realHeadW + 6+clipX, GameLogic.realHeadH + 6 + clipY, Graphics.RIGHT | Graphics.BOTTOM);
	}

	public void itemPointerPressed(int moveX, int moveY) {
	}
}
