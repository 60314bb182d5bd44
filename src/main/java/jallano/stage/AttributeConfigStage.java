/*
 * Lets the player spread attribute points over four attributes, for the role or for a cortege, and
 * shows how the derived values would change. It runs either for real, where points come out of the
 * sprite's pool and are submitted, or in a simulation (beSupose) that predicts a level from the
 * point total. Each constructor snapshots the sprite's points and values. keyPressed and
 * pointerPressed then change showPointList, refresh addPoint and addValueList through changeValueR
 * or changeValueC, and StagePaint draws from those arrays. Confirmations come back through
 * alertSoftKeyAction and server replies through doEvent.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.sprite.CortegeSprite;
import jallano.sprite.RoleSprite;

import util.FightMath;
import util.Resources;
import util.StringUtils;

/**
 * Stage for distributing attribute points of the player role or of a cortege.
 */
public class AttributeConfigStage extends BaseStage implements
		AlertSoftKeyListener {
	/**
	 * Width of the left column: a label, the left arrow frame, three digits, a gap and the right
	 * arrow frame.
	 */
	private int leftMinW = 0;
	private int rightMinW = 0;
	/**
	 * Spare width split into three gaps. With width 240, zoom 1, CFW 12, jW 15 and numW 5,
	 * leftMinW is 58, rightMinW is 91 and dx is (240-58-91-6-1)/3 = 28.
	 */
	private int dx = 0;


	private int numW = 5;
	/**
	 * Sprite sheet with frames jW wide: frame 0 is drawn left of a point count and frame 1 right
	 * of it; pointerPressed maps these to decrease and increase.
	 */
	private Image jImg;
	/**
	 * Drawn before a positive change of a derived value, while j4img marks a negative one.
	 */
	private Image j3img;
	private Image j4img;
	private int jW;
	private int jH;

	private int type;// 0 = role, 1 = cortege

	private boolean beSupose;// simulation mode: points are only previewed, not submitted

	private int level;
	private int roleType;

	/**
	 * 0 to 3 select an attribute row; opTotalRowNum (4) selects the reset row, which exists only
	 * for the role outside simulation while the sprite's reset is unused.
	 */
	private int opSelectIndex;
	private int opRectH;
	private int opRectY;

	private String pointList[];
	private String pointValueList[];

	private int showPointList[];
	private int firstPointList[];
	/**
	 * Change of each derived value for the current addPoint; the role needs six entries and a
	 * cortege five, so changeValueR must only run for type 0.
	 */
	private int addValueList[];
	/**
	 * Difference between the shown and the opening points per attribute; this is what gets
	 * submitted.
	 */
	private int addPoint[];
	private int firstValueList[];

	private int opTotalRowNum = 0;

	/**
	 * Outside simulation this is the sprite's unspent pool; in simulation it is the points left
	 * before the total reaches showLevel * 8.
	 */
	private int restAttPoint = 0;
	private int showLevel;
	/**
	 * Last predicted level seen, so an increase can tell when the total has just crossed into a
	 * new level.
	 */
	private int perShowLevel;
	/**
	 * Set only outside simulation; true when the pool is not empty, and it gates the submit label
	 * and confirmation.
	 */
	private boolean needConfig;

	private int spriteId;
	private float czl;

	/**
	 * Attribute configuration for the player role.
	 * 
	 * @param perStage
	 * @param opSelectIndex
	 * @param roleSprite
	 * @param beSupose
	 */
	public AttributeConfigStage(Stage perStage, int opSelectIndex,
			RoleSprite roleSprite, boolean beSupose) {
		super(perStage, null);

		// Sizes are multiplied by the zoom so the layout scales with the display.
		numW = 5 * (MyLayer.getZoom());
		jImg = Resources.getStageTempImage("r/j.hf", true);
		j3img = Resources.getStageTempImage("r/13.hf", true);
		j4img = Resources.getStageTempImage("r/12.hf", true);
		jW = 15 * (MyLayer.getZoom());
		jH = 17 * (MyLayer.getZoom());

		type = 0;
		this.beSupose = beSupose;
		level = roleSprite.getLvl();
		// FightMath takes the role type counted from 0.
		roleType = roleSprite.getBaseRoletype() - 1;
		this.opSelectIndex = opSelectIndex;
		leftMinW = StringUtils.CFW + jW + numW * 3 + (1) * (MyLayer.getZoom())
				+ jW;
		rightMinW = StringUtils.CFW * 2 + numW * 6 + (1)
				* (MyLayer.getZoom()) + numW + numW * 6
				+ (1) * (MyLayer.getZoom());
		dx = (getWidth() - leftMinW - rightMinW - 6 * (MyLayer.getZoom()) - 1
				* (MyLayer.getZoom())) / 3;

		// Panel height: 8 pixels of padding top and bottom, two header lines, and six rows (four
		// attributes plus reset, or the six derived values), each as tall as the taller of arrow
		// and text.
		opRectH = 8 * 2 * (MyLayer.getZoom()) + StringUtils.FH * 2
				+ Math.max(jH, StringUtils.FH) * 6 + (4) * (MyLayer.getZoom());

		// Centres the panel in the space above the soft key bar.
		opRectY = (getHeight() - opRectH - softKeyH) / 2;

		pointList = new String[] { "\u4f53", "\u667a", "\u529b", "\u654f" };
		pointValueList = new String[] { "\u6c14\u8840", "\u7cbe\u529b",
				"\u653b\u51fb", "\u9632\u5fa1", "\u901f\u5ea6", "\u8d1f\u91cd" };

		showPointList = new int[] { roleSprite.getHp_p(),
				roleSprite.getMp_p(), roleSprite.getAp_p(),roleSprite.getSp_p() };
		firstPointList = new int[] { roleSprite.getHp_p(),
				roleSprite.getMp_p(), roleSprite.getAp_p(),roleSprite.getSp_p() };
		addValueList = new int[6];
		addPoint = new int[4];
		firstValueList = new int[] { roleSprite.getHp_max(),
				roleSprite.getMp_max(), roleSprite.getAp(), roleSprite.getDf(),roleSprite.getSp(),
				roleSprite.getMax_weight() };

		opTotalRowNum = pointList.length;
		restAttPoint = roleSprite.getAttpoint();

		// The predicted level rounds up: a total of 13 gives 13/8+1 = 2, leaving 16-13 = 3 points;
		// a total of 16 gives level 2 with 0 left.
		if (beSupose) {
			int totalPoint = roleSprite.getHp_p()+
					roleSprite.getMp_p()+
					roleSprite.getAp_p()+
					roleSprite.getSp_p();
			showLevel = (totalPoint % 8) == 0 ? (totalPoint / 8)
					: (totalPoint / 8 + 1);
			perShowLevel = showLevel;
			restAttPoint = showLevel * 8 - totalPoint;

		}
		if (beSupose) {
		} else {
			if (restAttPoint==0) {
				needConfig=false;
			}else {
				needConfig=true;
			}
		}

		changeKey();

	}

	/**
	 * Attribute configuration for a cortege.
	 * 
	 * @param perStage
	 * @param cortegeSprite
	 * @param beSupose
	 */
	public AttributeConfigStage(Stage perStage, CortegeSprite cortegeSprite,
			boolean beSupose) {
		super(perStage, null);
		numW = 5 * (MyLayer.getZoom());
		jImg = Resources.getStageTempImage("r/j.hf", true);
		j3img = Resources.getStageTempImage("r/13.hf", true);
		j4img = Resources.getStageTempImage("r/12.hf", true);
		jW = 15 * (MyLayer.getZoom());
		jH = 17 * (MyLayer.getZoom());
		this.beSupose = beSupose;
		type = 1;

		spriteId = cortegeSprite.getId();

		level = cortegeSprite.getLvl();
		czl = cortegeSprite.getCzl();
		leftMinW = StringUtils.CFW + jW + numW * 3 + (1) * (MyLayer.getZoom())
				+ jW;
		rightMinW = StringUtils.CFW * 2 + numW * 6 + (1)
				* (MyLayer.getZoom()) + numW + numW * 6
				+ (1) * (MyLayer.getZoom());
		dx = (getWidth() - leftMinW - rightMinW - 6 * (MyLayer.getZoom()) - 1
				* (MyLayer.getZoom())) / 3;

		// Only five rows are reserved here, since a cortege has five derived values and no reset
		// row.
		opRectH = 16 + StringUtils.FH * 2
				+ Math.max(jH, StringUtils.FH) * 5
				+ (4) * (MyLayer.getZoom());

		opRectY = (getHeight() - opRectH - softKeyH) / 2;

		pointList = new String[] { "\u4f53", "\u667a", "\u529b", "\u654f" };
		pointValueList = new String[] { "\u6c14\u8840", "\u7cbe\u529b",
				"\u653b\u51fb", "\u9632\u5fa1", "\u901f\u5ea6" };

		showPointList = new int[] { cortegeSprite.getHp_p(),
				cortegeSprite.getMp_p(), cortegeSprite.getAp_p(), cortegeSprite.getSp_p() };
		firstPointList = new int[] { cortegeSprite.getHp_p(),
				cortegeSprite.getMp_p(), cortegeSprite.getAp_p(), cortegeSprite.getSp_p() };
		addValueList = new int[5];
		addPoint = new int[4];
		firstValueList = new int[] { cortegeSprite.getHp_max(),
				cortegeSprite.getMp_max(), cortegeSprite.getAp(),
				cortegeSprite.getDf(),cortegeSprite.getSp() };

		opTotalRowNum = pointList.length;
		restAttPoint = cortegeSprite.getAttpoint();
		if (beSupose) {
			int totalPoint = cortegeSprite.getHp_p()+
				cortegeSprite.getMp_p()+
				cortegeSprite.getAp_p()+
				cortegeSprite.getSp_p();
			showLevel = (totalPoint % 8) == 0 ? (totalPoint / 8)
					: (totalPoint / 8 + 1);
			perShowLevel = showLevel;
			restAttPoint = showLevel * 8 - totalPoint;
		}
		if (beSupose) {
		} else {
			if (restAttPoint==0) {
				needConfig=false;
			}else {
				needConfig=true;
			}
		}

		changeKey();

	}

	// update the soft key labels
	private void changeKey() {
		if (beSupose) {
			super.setLeftKeyName("\u91cd\u7f6e\u4e3a1\u7ea7");
		} else {
			if (needConfig) {
				super.setLeftKeyName("\u63d0\u4ea4");
			}else {
				super.setLeftKeyName(null);
			}
		}

		super.setMiddleKeyName("\u53c2\u8003\u914d\u70b9");
		super.setRightKeyName("\u8fd4\u56de");
	}

	public void StagePaint(Graphics g) {

		// The previous stage is painted first so this panel overlays it.
		perStage.StagePaint(g);

		// frame background and borders
		g.setColor(0);
		g.fillRect(2, opRectY, getWidth() - 4, opRectH);

		g.setColor(0x701808);
		g.drawRect(2, opRectY, getWidth() - 4 - 1, opRectH - 1);
		g.setColor(0xF8E868);
		g.drawRect(3, opRectY + 1, getWidth() - 4 - 3, opRectH - 3);
		g.setColor(0x882820);
		g.drawRect(4, opRectY + 2, getWidth() - 4 - 5, opRectH - 5);
		g.setColor(0xA2623B);
		g.drawRect(5, opRectY + 3, getWidth() - 4 - 7, opRectH - 7);

		// One corner image is reused for all four corners through MIDP transform codes 2 (mirror),
		// 1 (mirror rotated 180) and 3 (rotated 180).
		g.drawImage(alertCImage, 2, opRectY, Graphics.LEFT | Graphics.TOP);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage
				.getHeight(), 2, getWidth() + 2 - 4, opRectY,
				Graphics.RIGHT | Graphics.TOP);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage
				.getHeight(), 1, 2, opRectH + opRectY,
				Graphics.LEFT | Graphics.BOTTOM);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage
				.getHeight(), 3, getWidth() + 2 - 4, opRectH + opRectY,
				Graphics.RIGHT | Graphics.BOTTOM);

		g.setFont(StringUtils.font);
		g.setColor(0xffffff);

		if (beSupose) {
			g.drawString("\u5f53\u524d\u7b49\u7ea7", dx, opRectY + 8,
					Graphics.LEFT | Graphics.TOP);
			// The offset (FH - 7*zoom)/2 centres a number 7*zoom high inside one text line.
			paintNum(g, level, dx + StringUtils.CFW * 5
					+ numW * 4, opRectY
					+ 8 + (StringUtils.FH - MyLayer.getZoom() * 7) / 2,
					Graphics.RIGHT | Graphics.TOP, null);
			g.drawString("\u9884\u6d4b\u7b49\u7ea7", dx
					+ StringUtils.CFW * 6 + numW * 4, opRectY
					+ 8, Graphics.LEFT | Graphics.TOP);
			paintNum(g, showLevel, dx + StringUtils.CFW * 6
					+ numW * 4 + StringUtils.CFW * 5 + numW
					* 4, opRectY + 8
					+ (StringUtils.FH - MyLayer.getZoom() * 7) / 2,
					Graphics.RIGHT | Graphics.TOP, null);
			g
					.drawString("\u672c\u7ea7\u5269\u4f59\u5c5e\u6027\u70b9", dx, opRectY
							+ StringUtils.FH + 8, Graphics.LEFT
							| Graphics.TOP);
			paintNum(g, restAttPoint, dx + StringUtils.CFW
					* 8 + numW * 4, opRectY + StringUtils.FH
					+ 8 + (StringUtils.FH - MyLayer.getZoom() * 7) / 2,
					Graphics.RIGHT | Graphics.TOP, null);
		} else {
			g.drawString("\u5f53\u524d\u7b49\u7ea7", dx, opRectY + 8,
					Graphics.LEFT | Graphics.TOP);
			paintNum(g, level, dx + StringUtils.CFW * 5
					+ numW * 4, opRectY + 8
					+ (StringUtils.FH - MyLayer.getZoom() * 7) / 2,
					Graphics.RIGHT | Graphics.TOP, null);
			g.drawString("\u5269\u4f59\u5c5e\u6027\u70b9", dx, opRectY + StringUtils.FH + 8,
					Graphics.LEFT | Graphics.TOP);
			paintNum(g, restAttPoint, dx + StringUtils.CFW
					* 5 + numW * 4, opRectY + StringUtils.FH
					+ 8 + (StringUtils.FH - MyLayer.getZoom() * 7) / 2,
					Graphics.RIGHT | Graphics.TOP, null);
		}

		g.setColor(0x6B6B6B);
		// Highlight bar for the selected row; rows start below the two header lines at opRectY + 8
		// + 2*FH + 8, each max(jH, FH) high, so index 4 lands on the reset row.
		g.fillRect(6, opRectY + 8 + StringUtils.FH * 2 + 8
				+ Math.max(jH, StringUtils.FH) * opSelectIndex,
				dx * 3 / 2 + leftMinW, Math.max(jH,
						StringUtils.FH));

		for (int i = 0; i < pointList.length; i++) {
			g.setColor(0xffffff);
			g.drawString(pointList[i], dx, opRectY + 8 + StringUtils.FH
					* 2 + 8 + Math.max(jH, StringUtils.FH) * i,
					Graphics.LEFT | Graphics.TOP);
			g.drawRegion(jImg, jW * 0, 0, jW, jH,
					Sprite.TRANS_NONE, StringUtils.CFW + dx,
					(StringUtils.FH - jH) / 2 + opRectY + 8
							+ StringUtils.FH * 2 + 8
							+ Math.max(jH, StringUtils.FH) * i,
					Graphics.LEFT | Graphics.TOP);
			paintNum(g, showPointList[i], dx
					+ StringUtils.CFW + jW + numW * 3
					+ 1, opRectY
					+ 8 + StringUtils.FH * 2 + 8 + Math.max(jH, StringUtils.FH)
					* i + (StringUtils.FH - MyLayer.getZoom() * 7) / 2,
					Graphics.RIGHT | Graphics.TOP, null);
			g.drawRegion(jImg, jW * 1, 0, jW, jH,
					Sprite.TRANS_NONE, dx + StringUtils.CFW + jW + numW*3
							+ 1, (StringUtils.FH
							- jH)
							/ 2
							+ opRectY
							+ 8
							+ StringUtils.FH
							* 2
							+ 8 + Math.max(jH, StringUtils.FH) * i,
					Graphics.LEFT | Graphics.TOP);

		}
		// Same condition that adds the fifth selectable row in keyPressed, so the reset button is
		// only drawn when it can be selected.
		if (type == 0 && !beSupose && !WorldStage.getMySprite().isResetPoint()) {

			// reset button below the attribute rows
			Image img = Resources.getStageTempImage("r/reset.hf", true);
			g.drawImage(img,
					(dx * 3 / 2 + leftMinW) / 2 + 6,
					opRectY + 8 + StringUtils.FH * 2 + 8
							+ Math.max(jH, StringUtils.FH) * 4
							+ Math.max(jH, StringUtils.FH) / 2,
					Graphics.HCENTER | Graphics.VCENTER);

		}
		g.setColor(0xffffff);
		for (int i = 0; i < pointValueList.length; i++) {
			g
					.drawString(pointValueList[i], dx + StringUtils.CFW + jW
							+ numW * 3 + 1 + jW + dx + 1, opRectY + 8 + StringUtils.FH
							* 2 + 8 + Math.max(jH, StringUtils.FH) * i,
							Graphics.LEFT | Graphics.TOP);
			paintNum(g, firstValueList[i], dx
					+ StringUtils.CFW + jW + numW * 3
					+ 1 + jW + dx + 1
					+ StringUtils.CFW * 2 + numW * 6 + 1, opRectY
					+ 8 + StringUtils.FH * 2 + 8 + Math.max(jH, StringUtils.FH)
					* i + (StringUtils.FH - MyLayer.getZoom() * 7) / 2,
					Graphics.RIGHT | Graphics.TOP, null);
			// A zero change draws only the base value, without sign image or delta.
			if (addValueList[i] == 0) {
			} else {
				if (addValueList[i] < 0) {
					g.drawImage(j4img, dx + StringUtils.CFW + jW + numW * 3
							+ 1 + jW + dx + 1
							+ StringUtils.CFW * 2 + numW * 6
							+ 1 + 2, opRectY + 8 + StringUtils.FH * 2 + 8
							+ Math.max(jH, StringUtils.FH) * i
							+ (StringUtils.FH - j3img.getHeight()) / 2,
							Graphics.LEFT | Graphics.TOP);

					paintNum(g, Math.abs(addValueList[i]), dx
							+ StringUtils.CFW + jW + numW * 3
							+ 1 + jW + dx
							+ StringUtils.CFW * 2 + 1
							+ numW * 6 + 1 + numW + numW * 6 + 1, opRectY
							+ 8 + StringUtils.FH * 2 + 8
							+ Math.max(jH, StringUtils.FH) * i
							+ (StringUtils.FH - MyLayer.getZoom() * 7) / 2,
							Graphics.RIGHT | Graphics.TOP, null);
				} else {

					g.drawImage(j3img, dx + StringUtils.CFW + jW + numW * 3
							+ 1 + jW + dx + 1
							+ StringUtils.CFW * 2 + numW * 6
							+ 1 + 2, opRectY + 8 + StringUtils.FH * 2 + 8
							+ Math.max(jH, StringUtils.FH) * i
							+ (StringUtils.FH - j3img.getHeight()) / 2,
							Graphics.LEFT | Graphics.TOP);

					paintNum(g, Math.abs(addValueList[i]), dx
							+ StringUtils.CFW + jW + numW * 3
							+ 1 + jW + dx
							+ StringUtils.CFW * 2 + 1
							+ numW * 6 + 1 + numW + numW * 6 + 1, opRectY
							+ 8 + StringUtils.FH * 2 + 8
							+ Math.max(jH, StringUtils.FH) * i
							+ (StringUtils.FH - MyLayer.getZoom() * 7) / 2,
							Graphics.RIGHT | Graphics.TOP, null);
				}
			}
		}
		paintKeyName(g);

	}

	// recalculate value changes for a cortege
	public void changeValueC() {
		// Cortege deltas use the growth value czl; defence is derived from the first attribute's
		// points, as for the role.
		addPoint[0] = showPointList[0] - firstPointList[0];
		addPoint[1] = showPointList[1] - firstPointList[1];
		addPoint[2] = showPointList[2] - firstPointList[2];
		addPoint[3] = showPointList[3] - firstPointList[3];
		addValueList[0] = FightMath.getNpcAddHp(level, addPoint[0], czl);
		addValueList[1] = FightMath.getNpcAddMp(level, addPoint[1], czl);
		addValueList[2] = FightMath.getNpcAddAp(level, addPoint[2], czl);
		addValueList[3] = FightMath.getAddDf(addPoint[0]);
		addValueList[4] = FightMath.getNpcAddSp(addPoint[3], czl);
	}

	// recalculate value changes for the role
	public void changeValueR() {
		// Role deltas: the first attribute also drives defence and the third also drives carrying
		// weight, so one point can change two displayed values.
		addPoint[0] = showPointList[0] - firstPointList[0];
		addPoint[1] = showPointList[1] - firstPointList[1];
		addPoint[2] = showPointList[2] - firstPointList[2];
		addPoint[3] = showPointList[3] - firstPointList[3];
		addValueList[0] = FightMath.getAddMaxHp(level, addPoint[0], roleType);
		addValueList[1] = FightMath.getAddMaxMp(level, addPoint[1], roleType);
		addValueList[2] = FightMath.getAddMaxAp(level, addPoint[2], roleType);
		addValueList[3] = FightMath.getAddDf(addPoint[0]);
		addValueList[4] = FightMath.getAddMaxSp(addPoint[3], roleType);
		addValueList[5] = FightMath.getAddWeight(addPoint[2]);

	}

	public void StageRun(int t) {
	}

	public void keyPressed(int key, int c) {
		// Moving up from row 0 wraps to the last row, which is the reset row when it is available
		// and row 3 otherwise.
		if (c == 1) {
			if (type == 0 && !beSupose && !WorldStage.getMySprite().isResetPoint()) {
				if (opSelectIndex > 0) {
					opSelectIndex--;
				} else {
					opSelectIndex = opTotalRowNum;
				}
			} else {
				if (opSelectIndex > 0) {
					opSelectIndex--;
				} else {
					opSelectIndex = opTotalRowNum - 1;
				}
			}

			changeKey();
		} else if (c == 6) {
			if (type == 0 && !beSupose && !WorldStage.getMySprite().isResetPoint()) {
				if (opSelectIndex < opTotalRowNum) {
					opSelectIndex++;
				} else {
					opSelectIndex = 0;
				}
			} else {
				if (opSelectIndex < opTotalRowNum - 1) {
					opSelectIndex++;
				} else {
					opSelectIndex = 0;
				}
			}

			changeKey();
		} else if (c == 2) {
			// The reset row takes no point changes.
			if (opSelectIndex <= opTotalRowNum - 1) {

				if (beSupose) {
					// In simulation an attribute never drops below 1.
					if (showPointList[opSelectIndex] > 1) {
						showPointList[opSelectIndex] -= 1;
						if (type == 0) {
							changeValueR();
						} else if (type == 1) {
							changeValueC();
						}
						int totalPoint = showPointList[0] + showPointList[1]
								+ showPointList[2] + showPointList[3];
						showLevel = (totalPoint % 8) == 0 ? (totalPoint / 8)
								: (totalPoint / 8 + 1);
						int minV = Math
								.min(
										Math.min(showPointList[0],
												showPointList[1]),
										Math.min(showPointList[2],
												showPointList[3]));
						// Each attribute must stay at or above the predicted level, so the step is
						// undone when it would break that. From 3,3,3,3, decreasing the first to 2
						// gives total 11, level 2, minimum 2, which is kept; decreasing it to 1
						// gives level 2 above minimum 1, so it goes back to 2.
						if (showLevel > minV) {
							showPointList[opSelectIndex] += 1;
							if (type == 0) {
								changeValueR();
							} else if (type == 1) {
								changeValueC();
							}
							totalPoint = showPointList[0] + showPointList[1]
									+ showPointList[2] + showPointList[3];
							showLevel = (totalPoint % 8) == 0 ? (totalPoint / 8)
									: (totalPoint / 8 + 1);
						}
						perShowLevel = showLevel;
						restAttPoint = showLevel * 8 - totalPoint;
					}
				} else {
					// Outside simulation points can only be taken back down to the opening value,
					// and each one returns to the pool.
					if (showPointList[opSelectIndex] > firstPointList[opSelectIndex]) {
						showPointList[opSelectIndex] -= 1;
						restAttPoint++;
						if (type == 0) {
							changeValueR();
						} else if (type == 1) {
							changeValueC();
						}
					}
				}

			}
		} else if (c == 5) {
			if (opSelectIndex <= opTotalRowNum - 1) {
				if (beSupose) {
					showPointList[opSelectIndex] += 1;
					if (type == 0) {
						changeValueR();
					} else if (type == 1) {
						changeValueC();
					}
					int totalPoint = showPointList[0] + showPointList[1]
							+ showPointList[2] + showPointList[3];
					showLevel = (totalPoint % 8) == 0 ? (totalPoint / 8)
							: (totalPoint / 8 + 1);
					// Crossing into a new level adds one point to every attribute. From 2,2,2,2
					// (total 8, level 1), increasing the first gives total 9, level 2, then
					// 4,3,3,3 with total 13 and 3 points left.
					if (showLevel > perShowLevel) {
						showPointList[0] += 1;
						showPointList[1] += 1;
						showPointList[2] += 1;
						showPointList[3] += 1;
						totalPoint = showPointList[0] + showPointList[1]
								+ showPointList[2] + showPointList[3];
						perShowLevel = showLevel;
					}
					restAttPoint = showLevel * 8 - totalPoint;
				} else {
					// Nothing is spent when the pool is empty.
					if (restAttPoint > 0) {
						showPointList[opSelectIndex] += 1;
						restAttPoint--;
						if (type == 0) {
							changeValueR();
						} else if (type == 1) {
							changeValueC();
						}
					}
				}

			}
		} else if (key == getRightKey() || c == 12) {
			// Leaving is handled by BaseStage.
			super.keyPressed(key, c);
		} else if (key == getLeftKey() || c == 9) {

			// In simulation the left key sets every attribute to 1; showLevel and restAttPoint are
			// recomputed from the new total.
			if (beSupose) {
				// After the reset the total is 4, so showLevel is 1 and restAttPoint is 4.
				showPointList[0] = 1;
				showPointList[1] = 1;
				showPointList[2] = 1;
				showPointList[3] = 1;
				if (type == 0) {
					changeValueR();
				} else if (type == 1) {
					changeValueC();
				}
				int totalPoint = showPointList[0] + showPointList[1]
						+ showPointList[2] + showPointList[3];
				showLevel = (totalPoint % 8) == 0 ? (totalPoint / 8)
						: (totalPoint / 8 + 1);
				perShowLevel = showLevel;
				restAttPoint = showLevel * 8 - totalPoint;
			} else {
				// Alert type 19 sends the choice back to alertSoftKeyAction.
				if (needConfig) {
					canvasControlListener.showAlert(new Alert("\u786e\u5b9a\u5206\u914d\u5417?", 19,
							this));
				}
				
			}

		} else if (c == 8 || c == 11) {
			// On the reset row the middle key asks for reset confirmation through the same alert
			// type 19 used for submitting.
			if (type == 0 && !beSupose && opSelectIndex == opTotalRowNum) {
				canvasControlListener.showAlert(new Alert(
						"\u662f\u5426\u91cd\u7f6e20\u7ea7\u4ee5\u524d\u4e3a\u60a8\u81ea\u52a8\u5206\u914d\u7684\u5c5e\u6027\u70b9\u6570\uff1f",
						19, this));

			} else {
				canvasControlListener.showAlert(new Alert(
						"\u83b7\u53d6\u53c2\u8003\u5206\u914d\u4fe1\u606f\u4e2d", 1,
						this));
				// The request key is 10000 plus 100 times the base role type, so base role types
				// 1, 2 and 3 give 10100, 10200 and 10300, the keys doEvent handles.
				GameLogic.getRequestListener().sendContent(
						WorldStage.getMySprite().getBaseRoletype() * 100 + 10000,
						"0");
			}

		}
	}

	public void alertSoftKeyAction(int alertType, int key, int c) {
		if (alertType == 19 && ((key == getLeftKey()) || (c == 9))) {
			// Reset and submit share alert type 19; the selected row tells them apart.
			if (opSelectIndex == opTotalRowNum) {
				if (alertType == 19) {
					canvasControlListener.showAlert(
							new Alert("\u63d0\u4ea4\u8bf7\u6c42\u4e2d\uff0c\u8bf7\u7a0d\u5019", 1, this));
					GameLogic.getRequestListener().sendContent(
							8008, "0");
				}

			} else {
				// The previous stage and the waiting alert are shown before the request goes, so
				// that a quick reply to 305 or 386 (an alert from doEvent) is not covered by them.
				canvasControlListener.setCurrentStage(perStage);
				canvasControlListener.showAlert(new Alert("\u63d0\u4ea4\u5206\u914d\u4e2d", 1,
						this));
				if (type == 0) {
					// The four point differences are joined with "`B1!", so 2,0,1,0 becomes
					// "2`B1!0`B1!1`B1!0".
					GameLogic.getRequestListener().sendContent(305,
							addPoint[0] + "`B1!" + addPoint[1] + "`B1!"
									+ addPoint[2] + "`B1!" + addPoint[3]);
				} else if (type == 1) {
					// The cortege request puts the sprite id in front of the four differences with
					// the same separator.
					GameLogic.getRequestListener().sendContent(
							386,
							spriteId + "`B1!" + addPoint[0] + "`B1!"
									+ addPoint[1] + "`B1!" + addPoint[2]
									+ "`B1!" + addPoint[3]);
				}
			}

		}
	}

	public void alertSelect(int alertType, int selectIndex, Object selectObj) {
	}

	public void doEvent(int req_key, Object obj) {
		// The reply text for a submission is shown as an alert of type 11.
		if (req_key == 386 || req_key == 305) {
			canvasControlListener
					.showAlert(new Alert((String) obj, 11, this));

		} else if (req_key == 8008) {
			// After a reset reply the waiting alert is hidden and the previous stage returns.
			canvasControlListener.hideAlert();
			canvasControlListener.setCurrentStage(perStage);

		} else if (req_key == 10100
				|| req_key == 10200
				|| req_key == 10300) {

			// A null reply means no reference data, and the stage stays open with an alert.
			if (obj == null) {
				canvasControlListener
						.showAlert(new Alert("\u6682\u65f6\u65e0\u6cd5\u83b7\u5f97\u4fe1\u606f\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01",
								11, this));
			} else {
				String s[] = new String[2];
				// The title for the new stage reuses the middle key label.
				s[0] = "\u53c2\u8003\u914d\u70b9";
				s[1] = (String) obj;
				gameLogic.changeStage(10, 0, s);
				canvasControlListener.hideAlert();
			}
		}
	}

	/**
	 * Selects the touched row, then acts on the touched arrow frame as if the matching key were
	 * pressed; it always returns -1.
	 */
	public int pointerPressed(int itemX, int itemY) {
		int i = pointIndex(itemX, itemY);
		if (i != -1) {
			opSelectIndex = i;
			changeKey();
			// pointIndex returns this index only for the role outside simulation, so the beSupose
			// check below only matters if that hit test changes.
			if (i == opTotalRowNum) {
				// reset row
				if (!beSupose) {
					canvasControlListener.showAlert(new Alert(
							"\u662f\u5426\u91cd\u7f6e20\u7ea7\u4ee5\u524d\u4e3a\u60a8\u81ea\u52a8\u5206\u914d\u7684\u5c5e\u6027\u70b9\u6570\uff1f", 19,
							this));
				}
			} else if (itemX > dx + StringUtils.CFW
					&& itemX < dx + StringUtils.CFW + jW) {
				keyPressed(0, 2);
			} else if (itemX > dx + StringUtils.CFW + jW + numW * 3
					+ 1
					&& itemX < dx + StringUtils.CFW + jW + numW * 3
							+ 1 + jW) {
				keyPressed(0, 5);
			}
		}

		return -1;
	}

	/**
	 * Maps a touch to a row index, or -1; x must fall inside the highlight bar, and each row band
	 * is shifted by (FH - jH)/2 to match where the arrow frames are drawn.
	 */
	private int pointIndex(int itemX, int itemY) {
		if (WorldStage.getMySprite().isResetPoint()) {
			// reset already used: only the attribute rows are selectable
			if (itemX > 6 && itemX < dx * 3 / 2 + leftMinW + 6) {
				for (int i = 0; i < pointList.length; i++) {
					if (itemY> opRectY + 8 + StringUtils.FH * 2 + 8
							+ Math.max(jH, StringUtils.FH) * i
							+ (StringUtils.FH - jH) / 2
							&&
							itemY< opRectY + 8 + StringUtils.FH * 2 + 8
							+ Math.max(jH, StringUtils.FH) * (i + 1)
							+ (StringUtils.FH - jH) / 2) {
						return i;
					}
				}
			} else {
				return -1;
			}
		} else {
			if (itemX > 6 && itemX < dx * 3 / 2 + leftMinW + 6) {
				// The extra reset row is hit-testable only for the role outside simulation,
				// matching what StagePaint draws.
				for (int i = 0; i < pointList.length + (type == 0 && !beSupose ? 1 : 0); i++) {
					if (itemY> opRectY + 8 + StringUtils.FH * 2 + 8
							+ Math.max(jH, StringUtils.FH) * i
							+ (StringUtils.FH - jH) / 2
							&&
							itemY< opRectY + 8 + StringUtils.FH * 2 + 8
							+ Math.max(jH, StringUtils.FH) * (i + 1)
							+ (StringUtils.FH - jH) / 2) {
						return i;
					}
				}
			} else {
				return -1;
			}
		}
		// Reached when x is inside the bar but y lies above the first row or below the last.
		return -1;
	}

}
