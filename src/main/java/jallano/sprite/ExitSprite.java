/*
 * Exit marker sprite. The constructor loads the fixed m/es image and matrices as one looping
 * motion, and paint adds two outlined text lines above it when showName is set. The first line is
 * nextName. The second is levelDesc, which initLevelDesc builds from minLevel and maxLevel, so
 * those setters must run before initLevelDesc, and it must run before the label is shown.
 * fightType, nextId, nextDesc and enterLevel are only stored and returned.
 */
package jallano.sprite;

import game.MySprite;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;

import util.Resources;
import util.StringUtils;

public class ExitSprite extends MySprite {
	private int fightType;
	private int nextId;
	private String nextName;
	private String nextDesc;
	private int enterLevel;

	private int minLevel;
	private int maxLevel;

	private String levelDesc;

	public ExitSprite(int width, int height) {
		super(width, height, 7);
		// Motion setup happens at construction, so every instance can animate without a separate
		// init call.
		initDefault();
	}

	public void initDefault() {
		String[] motionImageName = { "m/es.hf" };
		Resources.getSpriteBin("m/es");
		String cellMatrixName = "m/es.bin";
		String indexMatrixName = "m/es_i.bin";
		super.initDefault(GameLogic.actionName[0], motionImageName,
				cellMatrixName, indexMatrixName, true);
	}

	public void paint(Graphics g) {
		super.paint(g);
		// Outline effect: four black copies offset one pixel left, right, up and down, then the
		// yellow text on top. The first line's bottom sits zoom*35 above the anchor, e.g. 70
		// pixels at zoom 2.
		if (showName) {
			g.setFont(StringUtils.font);
			g.setColor(0x0);
			g.drawString(nextName, getX() + getDx() - 1, getY() + getDy() - zoom*35,
					Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString(nextName, getX() + getDx() + 1, getY() + getDy() - zoom*35,
					Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString(nextName, getX() + getDx(), getY() + getDy() - zoom*35
					- 1, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString(nextName, getX() + getDx(), getY() + getDy() - zoom*35
					+ 1, Graphics.BOTTOM | Graphics.HCENTER);
			g.setColor(0xffff00);
			g.drawString(nextName, getX() + getDx(), getY() + getDy() - zoom*35,
					Graphics.BOTTOM | Graphics.HCENTER);

			// Same outline for the level range, one font height lower.
			g.setFont(StringUtils.font);
			g.setColor(0x0);
			g.drawString(levelDesc, getX() + getDx() - 1, getY() + getDy()
					- zoom*35 + StringUtils.FH, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString(levelDesc, getX() + getDx() + 1, getY() + getDy()
					- zoom*35 + StringUtils.FH, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString(levelDesc, getX() + getDx(), getY() + getDy()
					- zoom*35 + StringUtils.FH - 1, Graphics.BOTTOM
					| Graphics.HCENTER);
			g.drawString(levelDesc, getX() + getDx(), getY() + getDy()
					- zoom*35 + StringUtils.FH + 1, Graphics.BOTTOM
					| Graphics.HCENTER);
			g.setColor(0xffff00);
			g.drawString(levelDesc, getX() + getDx(), getY() + getDy()
					- zoom*35 + StringUtils.FH, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	public void setFightType(int fightType) {
		this.fightType = fightType;
	}

	public int getFightType() {
		return fightType;
	}

	public void setNextId(int nextId) {
		this.nextId = nextId;
	}

	public int getNextId() {
		return nextId;
	}

	public void setNextName(String nextName) {
		this.nextName = nextName;
	}

	public String getNextName() {
		return nextName;
	}

	public void setNextDesc(String desc) {
		this.nextDesc = desc;
	}

	public String getNextDesc() {
		return nextDesc;
	}

	public void setEnterLevel(int enterLevel) {
		this.enterLevel = enterLevel;
	}

	public int getEnterLevel() {
		return enterLevel;
	}

	public void setMinLevel(int minLevel) {
		this.minLevel = minLevel;
	}

	public int getMinLevel() {
		return minLevel;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public void initLevelDesc() {
		// E.g. minLevel 10 and maxLevel 20 give "10级-20级"; the text is not recomputed when the
		// levels change later.
		levelDesc = minLevel + "级-" + maxLevel + "级";
	}

	public String[] spriteHasAction() {
		return new String[] { GameLogic.actionName[0] };
	}

}
