/*
 * Shows an alert with a framed portrait and name in a left column and wrapped message text on the
 * right. One constructor takes a MySprite, using alert type 23 and keeping the sprite to animate
 * when no portrait image exists; the other takes a Player and a caller-chosen type, and treats a
 * role type above 10 as the relive frame. Both set the same fields and call init, which sizes and
 * centres the box. StagePaint fills the box, draws its border, draws the portrait through
 * paintHeadImg and paintRealHead, then the text and key names.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MySprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.sprite.Player;

import util.Resources;
import util.StringUtils;

public class HeadInfoAlert extends Alert {
	/**
	 * Horizontal gap between the alert's left edge and the portrait.
	 */
	private final int dw = 3;
	/**
	 * The smallest alert height that fits the portrait, the name line below it and padding.
	 */
	private final int minH = GameLogic.realHeadH + 10 + StringUtils.FH+6;
	/**
	 * Width of the portrait column, including its 6-pixel frame.
	 */
	private final int headW = GameLogic.realHeadW+6;
	/**
	 * Set only by the MySprite constructor; when null, paintRealHead falls back to the "default"
	 * head image.
	 */
	private MySprite mySprite;
	private String realHeadId;
	private String name;
	private boolean isRelive;

	public HeadInfoAlert(MySprite mySprite, String info, boolean isRelive,
			AlertSoftKeyListener alertSoftKeyListener) {
		super(23, alertSoftKeyListener);
		this.mySprite = mySprite;
		this.realHeadId = mySprite.getRealHeadId();
		this.name = mySprite.getName();
		this.isRelive = isRelive;
		init(info);
	}

	public HeadInfoAlert(Player player, String info, boolean isRelive,
			AlertSoftKeyListener alertSoftKeyListener, int alertType) {
		super(alertType, alertSoftKeyListener);
		boolean relive = player.getRoleType() > 10;
		this.realHeadId = player.getRealHeadId();
		this.name = player.getName();
		this.isRelive = relive;
		init(info);
	}

	private void init(String info) {
		// Only types 19 and 20 get a confirm key, so the type-23 alert from the MySprite
		// constructor has only the return key.
		if (alertType == 19 || alertType == 20) {
			super.setLeftKeyName("确认");
		}
		super.setRightKeyName("返回");
		// The text width is the alert width minus the portrait column and 6 pixels. The height is
		// the larger of minH and the text height plus two alertTH, and alertY centres it: a screen
		// height of 320 with a height of 100 gives alertY 110.
		super.paragraph = new Paragraph(super.alertW - 6 - headW, info,
				1, false);
		super.alertShowH = Math.max(minH, paragraph.getItemHeight()
				+ alertTH * 2);
		super.alertY = (getHeight() - super.alertShowH) / 2;
		super.alertY = (getHeight() - super.alertShowH) / 2;
	}

	public void StagePaint(Graphics g) {
		g.setColor(0);
		g.fillRect(super.alertD, super.alertY, super.alertW, super.alertShowH);
		super.paintRect(g);
		// Centres a block of minH - 12 in the alert: with alertY 110, a height of 100 and minH 80,
		// the portrait top is 110 + 50 - 34 = 126.
		paintHeadImg(g, super.alertD
				+ dw, super.alertY
				+ super.alertShowH / 2 - (minH - 12) / 2, realHeadId, name,
				isRelive);
		g.setFont(StringUtils.font);
		g.setColor(0xffff00);
		super.paragraph.itemPaint(g, super.alertD + headW + 3, super.alertY
				+ 6, false);
		super.paintKeyName(g);
	}

	private void paintHeadImg(Graphics g, int x, int y, String realHeadId,
			String name, boolean isRelive) {
		paintRealHead(g, x, y, realHeadId, isRelive);
		g.setColor(0xffff00);
		// The name is centred under the portrait column, 10 pixels below the head height.
		g.drawString(name, headW / 2 + x, GameLogic.realHeadH
				+ y + 10, Graphics.TOP | Graphics.HCENTER);
	}

	protected void paintRealHead(Graphics g, int x, int y, String realHeadId,
			boolean isRelive) {
		String selectBackName = "";

		if (isRelive) {
			selectBackName = "r/role_bz_s.hf";
		} else {
			selectBackName = "r/role_b_s.hf";
		}
		// Draws the corner image four times: plain at top-left, mirrored at top-right, mirrored
		// and rotated 180° at bottom-left, and rotated 180° at bottom-right, around a realHeadW by
		// realHeadH area inset 3 pixels.
		Image roleBSImage = Resources.getMapStageImage(selectBackName, true);

		g.drawImage(roleBSImage, x + 3, y + 3, Graphics.TOP | Graphics.LEFT);
		g.drawRegion(roleBSImage, 0, 0, roleBSImage.getWidth(), roleBSImage
				.getHeight(), Sprite.TRANS_MIRROR,
				GameLogic.realHeadW + 3 + x - 1, y + 3,
				Graphics.RIGHT | Graphics.TOP);
		g.drawRegion(roleBSImage, 0, 0, roleBSImage.getWidth(), roleBSImage
				.getHeight(), Sprite.TRANS_MIRROR_ROT180, x + 3, y + 3
				+ GameLogic.realHeadH - 1, Graphics.LEFT | Graphics.BOTTOM);
		g.drawRegion(roleBSImage, 0, 0, roleBSImage.getWidth(), roleBSImage
				.getHeight(), Sprite.TRANS_ROT180,
				GameLogic.realHeadW + 3 + x - 1, y + 3
						+ GameLogic.realHeadH - 1, Graphics.RIGHT
						| Graphics.BOTTOM);
		// With no head image for the id, the Player form draws the "default" image, while the
		// MySprite form draws the sprite and advances one frame per paint, so it animates as the
		// alert repaints.
		if (Resources.getResources().getRHeadImage(realHeadId) == null) {
			if(mySprite==null){
				g.drawImage(Resources.getResources().getRHeadImage("default"), 3 + x, y
						+ 3, Graphics.TOP | Graphics.LEFT);
			}else{
				mySprite.paint(g,3 + x+GameLogic.realHeadW/2, y
						+ 3+GameLogic.realHeadH/2+20, 2);
				mySprite.nextFrame();
			}
		} else {
			g.drawImage(Resources.getResources().getRHeadImage(realHeadId),
					3 + x, y + 3, Graphics.TOP | Graphics.LEFT);
		}
		// Each side gets black, light and dark lines at insets 0, 1 and 2, starting 8 pixels in
		// from the ends so the corner pieces stay uncovered.
		g.setColor(0x000000);
		g
				.drawLine(x + 8, y + 0, x + 6 + GameLogic.realHeadW - 9,
						y + 0);
		g.drawLine(x + 8, y + 6 + GameLogic.realHeadH - 1, x
				+ 6 + GameLogic.realHeadW - 9, y + 6 + GameLogic.realHeadH - 1);
		g.drawLine(x + 0, y + 8, x + 0, y + 6 + GameLogic.realHeadH
				- 9);
		g.drawLine(x + 6 + GameLogic.realHeadW - 1, y + 8, x + 6
				+ GameLogic.realHeadW - 1, y + 6 + GameLogic.realHeadH - 9);
		g.setColor(0xf9ed9b);
		g
				.drawLine(x + 8, y + 1, x + 6 + GameLogic.realHeadW - 9,
						y + 1);
		g.drawLine(x + 8, y + 6 + GameLogic.realHeadH - 2, x
				+ 6 + GameLogic.realHeadW - 9, y + 6 + GameLogic.realHeadH - 2);
		g.drawLine(x + 1, y + 8, x + 1, y + 6 + GameLogic.realHeadH
				- 9);
		g.drawLine(x + 6 + GameLogic.realHeadW - 2, y + 8, x + 6
				+ GameLogic.realHeadW - 2, y + 6 + GameLogic.realHeadH - 9);
		g.setColor(0x651a01);
		g.drawLine(x + 8, y + 2, x + 6 + GameLogic.realHeadW - 9, y + 2);
		g.drawLine(x + 8, y + 6 + GameLogic.realHeadH - 3, x + 6 + GameLogic.realHeadW
				- 9, y + 6 + GameLogic.realHeadH - 3);
		g.drawLine(x + 2, y + 8, x + 2, y + 6 + GameLogic.realHeadH - 9);
		g.drawLine(x + 6 + GameLogic.realHeadW - 3, y + 8, x + 6
				+ GameLogic.realHeadW - 3, y + 6 + GameLogic.realHeadH - 9);
		// Below the head area the bottom edge gets four more rows: two blue, one orange, then
		// black.
		g.setColor(0x1b0572);
		g.drawLine(x + 8, y + 6 + GameLogic.realHeadH, x + 6 + GameLogic.realHeadW
				- 9, y + 6 + GameLogic.realHeadH);
		g.drawLine(x + 8, y + 6 + GameLogic.realHeadH + 1, x + 6
				+ GameLogic.realHeadW - 9, y + 6 + GameLogic.realHeadH + 1);
		g.setColor(0xffa436);
		g.drawLine(x + 8, y + 6 + GameLogic.realHeadH + 2, x + 6
				+ GameLogic.realHeadW - 9, y + 6 + GameLogic.realHeadH + 2);
		g.setColor(0x000000);
		g.drawLine(x + 8, y + 6 + GameLogic.realHeadH + 3, x + 6
				+ GameLogic.realHeadW - 9, y + 6 + GameLogic.realHeadH + 3);

		// 封底
		// 4个封底图
		// 下中
		g.drawImage(Resources.getMapStageImage("r/role_s_b.hf"),
				(GameLogic.realHeadW + 6) / 2 + x, y + 6
						+ GameLogic.realHeadH, Graphics.TOP | Graphics.RIGHT);
		// The mirrored copy meets the plain one at the column centre x + (realHeadW + 6) / 2, so
		// the two halves form one piece.
		g.drawRegion(Resources.getMapStageImage("r/role_s_b.hf"), 0, 0,
				Resources.getMapStageImage("r/role_s_b.hf").getWidth(),
				Resources.getMapStageImage("r/role_s_b.hf").getHeight(),
				Sprite.TRANS_MIRROR, x + (GameLogic.realHeadW + 6)
						/ 2, y + 6 + GameLogic.realHeadH,
				Graphics.TOP | Graphics.LEFT);
		// 下左
		g.drawImage(Resources.getMapStageImage("r/role_e.hf"), x + 0,
				y + 6 + GameLogic.realHeadH - 4, Graphics.TOP | Graphics.LEFT);
		g.drawRegion(Resources.getMapStageImage("r/role_e.hf"), 0, 0,
				Resources.getMapStageImage("r/role_e.hf").getWidth(),
				Resources.getMapStageImage("r/role_e.hf").getHeight(),
				Sprite.TRANS_MIRROR, (x + 6 + GameLogic.realHeadW), y + 6
						+ GameLogic.realHeadH - 4, Graphics.TOP
						| Graphics.RIGHT);

		// role_r is placed at the four outer corners, using the same mirror and rotation scheme as
		// the inner frame.
		g.drawImage(Resources.getMapStageImage("r/role_r.hf"), x + 0, y + 0,
				Graphics.TOP | Graphics.LEFT);
		g.drawRegion(Resources.getMapStageImage("r/role_r.hf"), 0, 0,
				Resources.getMapStageImage("r/role_r.hf").getWidth(),
				Resources.getMapStageImage("r/role_r.hf").getHeight(),
				Sprite.TRANS_MIRROR, x + 6 + GameLogic.realHeadW, y + 0,
				Graphics.TOP | Graphics.RIGHT);
		g.drawRegion(Resources.getMapStageImage("r/role_r.hf"), 0, 0,
				Resources.getMapStageImage("r/role_r.hf").getWidth(),
				Resources.getMapStageImage("r/role_r.hf").getHeight(),
				Sprite.TRANS_MIRROR_ROT180, x + 0, y + 6 + GameLogic.realHeadH,
				Graphics.LEFT | Graphics.BOTTOM);
		g.drawRegion(Resources.getMapStageImage("r/role_r.hf"), 0, 0,
				Resources.getMapStageImage("r/role_r.hf").getWidth(),
				Resources.getMapStageImage("r/role_r.hf").getHeight(),
				Sprite.TRANS_ROT180, x + 6 + GameLogic.realHeadW, y
						+ 6 + GameLogic.realHeadH, Graphics.RIGHT
						| Graphics.BOTTOM);
	}

	/**
	 * This alert handles no events.
	 */
	public void doEvent(int type, Object object) {

	}
}
