package jallano.stage;

import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.fight.SelectMenu;
import jallano.item.FightItem;
import jallano.item.Paragraph;
import jallano.obj.ObjectSG;
import jallano.sprite.CortegeSprite;
import jallano.sprite.HumanSprite;
import jallano.sprite.RoleSprite;
import util.Resources;
import util.StringUtils;

public class FightStage extends Stage implements AlertSoftKeyListener {

	public boolean isPlayerFlee() {
		return false;
	}

	/* 主对象 */
	protected RoleSprite me;
	public Image sp_back;
	/* 攻击类型选择 */
	protected int[][] menuXE = null;
	private Image mo;
	private Image menuItem_2;
	private Image menuItem_3;
	// 攻击类型菜单
	protected int[] attackTypeMenuTemp = null;
	// 当前选中的攻击类型
	protected int attTypeIndex;
	protected int[] allowSelect = null;

	protected int topH = 32 * MyLayer.getZoom();
	protected int aboveW;
	protected int aboveH;
	protected int aboveRowH = StringUtils.FH + th * 2;
	// 对方列表选择或战队列表
	protected int selectObjectIndex = 0;
	// 选中的技能或道具的id
	protected int attId = 0;
	// 显示道具菜单
	SelectMenu item;
	protected int animationCounter = 0;

	protected boolean paintAlter(Graphics g, String hitNum) {
		boolean isOut = false;
		// Shows the box for 15 calls, appending the counter to hitNum; the 16th call only resets
		// the counter and returns true, so callers can use the result as an end signal.
		if (animationCounter < 15) {
			animationCounter++;
			g.setFont(StringUtils.font);
			g.setColor(0x88E3);
			g.fillRect((getWidth() - 100 * MyLayer.getZoom()) / 2,
					(getHeight() - 30 * MyLayer.getZoom()) / 2,
					100 * MyLayer.getZoom(), 30 * MyLayer.getZoom());
			g.setFont(StringUtils.font);
			g.setColor(0xffffff);
			g.drawString(hitNum + animationCounter, getWidth() / 2,
					getHeight() / 2 - 5 * MyLayer.getZoom(), Graphics.HCENTER
							| Graphics.TOP);
		} else {
			isOut = true;
			animationCounter = 0;
		}
		return isOut;
	}

	/*
	 * 需要选择属性值动态生成的玩家菜单
	 */
	protected void initRollMenuList(String[] itemn, String[] value, int[] val,
			boolean fastSelect) {
		item = new FightItem(itemn, value, val, false);
		itemX = getWidth();
	}

	int scene_offset_y;

	boolean a = false;

	public void openTopInfo() {
		close = false;
	}

	public void closeTopInfo() {
		close = true;
	}

	/* 退出状态 */
	boolean close = false;

	int ff = 0;

	int tt = 0;

	// ======================== 显示全屏黑背景的信息
	private String topInfo;
	private int a_f;

	/** 0不显示 1展开 2收起 */
	private int b_t;

	/**
	 * Starts the top banner: state 1 expands it, and aaaa is reset so the hold period restarts
	 * even if a previous banner was still showing.
	 */
	public void initTopInfo(String info) {
		topInfo = info;
		b_t = 1;
		aaaa = 0;
	}

	private int aaaa;

	public void paintTopBlackForInfo(Graphics g) {
		if (b_t != 0) {
			if (b_t == 2) {
				// Collapses 15*zoom pixels per frame; when the offset reaches zero the banner is
				// turned off entirely (b_t = 0), so nothing is painted next frame.
				if (a_f > 0) {
					a_f -= 15 * MyLayer.getZoom();
					if (a_f < 0) {
						a_f = 0;
						b_t = 0;
					}
				}
			} else {
				if (a_f < topH) {
					a_f += 15 * MyLayer.getZoom();
					if (a_f > topH)
						a_f = topH;
				}

				if (a_f == topH) {
					// Holds the fully opened banner for four frames (aaaa counts 0..3, the test
					// fires once the pre-increment value passes 2) before switching to collapse.
					if (aaaa++ > 2) {
						b_t = 2;
						aaaa = 0;
					}
				}
			}

			// Clips to below topH so the strip drawn at offset a_f only shows the part that has
			// slid out; the clip is restored to the full screen right after.
			g.setClip(0, topH, Stage.getWidth(), Stage.getHeight());
			// Tiles the rotated key background one pixel column at a time across the full width.
			for (int i = 0; i < getWidth(); i++) {
				g.drawRegion(keyBImage, 0, 0, keyBImage.getWidth(), keyBImage
						.getHeight(), Sprite.TRANS_ROT180, i, a_f,
						Graphics.TOP | Graphics.LEFT);
			}
			g.setClip(0, 0, Stage.getWidth(), Stage.getHeight());

			drawString(g, topInfo, 0xffff00, 0x791414,
					(getWidth() - StringUtils.getFontWidth(topInfo)) / 2, topH
							+ 4 * MyLayer.getZoom(), Graphics.TOP
							| Graphics.LEFT);
		}
	}

	/**
	 * Slides the turn-role panel in or out: ff grows by turnRoleW/6 per frame while open and
	 * shrinks by 25*zoom per frame when closed; tt moves the background strip 5 pixels per frame,
	 * clamped to 0..topH.
	 */
	public void paintTurnSpriteTopInfo(Graphics g) {
		if (close) {
			if (ff > 0) {
				ff -= 25 * MyLayer.getZoom();
				if (ff < 0)
					ff = 0;
			}

			if (tt > 0) {
				tt -= 5;
				if (tt < 0)
					tt = 0;
			}

		} else {
			if (ff < turnRoleW) {
				ff += turnRoleW / 6;
				if (ff > turnRoleW)
					ff = turnRoleW;
			}

			if (tt < topH) {
				tt += 5;
				if (tt > topH)
					tt = topH;
			}
		}
		if (turnSprite != null) {
			g.setClip(0, topH, Stage.getWidth(), Stage.getHeight());
			for (int i = 0; i < getWidth(); i++) {
				g.drawRegion(keyBImage, 0, 0, keyBImage.getWidth(), keyBImage
						.getHeight(), Sprite.TRANS_ROT180, i, tt,
						Graphics.TOP | Graphics.LEFT);
			}
			g.setClip(0, 0, Stage.getWidth(), Stage.getHeight());
			g.setColor(0x602815);
			g.fillRect(getWidth() - ff, topH, ff,
					StringUtils.FH + 6);
			g.setColor(0x511B0D);
			g.drawRect(getWidth() - ff + 1, topH + 1, ff,
					StringUtils.FH + 3);
			g.setColor(0xF7B848);
			g.drawRect(getWidth() - ff + 2, topH + 2, ff,
					StringUtils.FH + 1);
			g.setColor(0x7D472D);
			g.drawRect(getWidth() - ff + 3, topH + 3, ff,
					StringUtils.FH - 1);
			if (turnSprite != null) {
				// 名字
				drawString(g, turnSprite.getName(), 0xffff00, 0x791414,
						getWidth() + 17 * MyLayer.getZoom() - ff, topH
								+ 3 * MyLayer.getZoom(), Graphics.TOP
								| Graphics.LEFT);
			}

			if (trunLvlP != null && turnSprite != null) {
				trunLvlP.itemPaint(g, getWidth() + 17 * MyLayer.getZoom()
						+ StringUtils.getFontWidth(turnSprite.getName())
						- ff, topH + 3 * MyLayer.getZoom()
						+ (StringUtils.FH - 14 * MyLayer.getZoom()) / 2, false);
			}
			// 生命值变量

			if (turnSprite != null) {
				// HP and MP numbers share x, placed after the name plus a 46*zoom gap, and are
				// stacked 8 pixels apart (8*zoom and 16*zoom below topH).
				paintNum(g, String.valueOf(turnSprite.getHp()), getWidth()
						+ 17 * MyLayer.getZoom()
						+ StringUtils.getFontWidth(turnSprite.getName())
						+ 40 * MyLayer.getZoom() + 6 * MyLayer.getZoom()
						- ff, topH + 8 * MyLayer.getZoom()
						+ (StringUtils.FH - 16 * MyLayer.getZoom()) / 2,
						Graphics.LEFT, "fh");
				paintNum(g, String.valueOf(turnSprite.getMp()), getWidth()
						+ 17 * MyLayer.getZoom()
						+ StringUtils.getFontWidth(turnSprite.getName())
						+ 40 * MyLayer.getZoom() + 6 * MyLayer.getZoom()
						- ff, topH + 16 * MyLayer.getZoom()
						+ (StringUtils.FH - 16 * MyLayer.getZoom()) / 2,
						Graphics.LEFT, "fm");
			}
		}
	}

	int moX;

	int menuStartPaintY;

	/** 退出状态 */
	boolean menuClose = false;

	/** 显示战斗菜单 */
	public void openMenuBar() {
		menuClose = false;
	}

	/** 清除战斗菜单 */
	public void closeMenuBar() {
		menuClose = true;
	}

	protected void paintAttackTypeList(Graphics g) {
		if (moX > 0) {
			moX -= 25 * MyLayer.getZoom();
			if (moX < 0)
				moX = 0;
		}
		// Each entry slides from its start x toward its target x (menuXE[i][1]) by a third of the
		// target per frame and is clamped so it never overshoots.
		for (int i = 0; i < attackTypeMenuTemp.length; i++) {
			if (menuXE[i][0] > menuXE[i][1]) {
				menuXE[i][0] -= menuXE[i][1] / 3;
				if (menuXE[i][0] < menuXE[i][1])
					menuXE[i][0] = menuXE[i][1];
			}
			// Entries marked 1 in allowSelect use the menuItem_3 strip (rows remapped by
			// getMenuItem_3); the others use menuItem_2, indexed directly by menu value.
			if (allowSelect[i] == 1) {
				g.drawRegion(menuItem_3, 0, getMenuItem_3(attackTypeMenuTemp[i])
						* 22 * MyLayer.getZoom(), 38 * MyLayer.getZoom(),
						22 * MyLayer.getZoom(), 0, menuXE[i][0],
						menuStartPaintY + (28 * MyLayer.getZoom() + Stage.rowDh)
								* i + scene_offset_y, Graphics.VCENTER
								| Graphics.LEFT);
			} else {

				g.setColor(0xffffff);
				g.drawImage(mo, getWidth() / 2 + moX
						- 30 * MyLayer.getZoom(), menuStartPaintY + 4
						* MyLayer.getZoom()
						+ (28 * MyLayer.getZoom() + Stage.rowDh) * i
						+ scene_offset_y, Graphics.VCENTER | Graphics.LEFT);
				g.drawRegion(menuItem_2, 0, attackTypeMenuTemp[i] * 28
						* MyLayer.getZoom(), 50 * MyLayer.getZoom(), 28
						* MyLayer.getZoom(), 0, menuXE[i][0] + 5
						* MyLayer.getZoom(), menuStartPaintY
						+ (28 * MyLayer.getZoom() + Stage.rowDh) * i
						+ scene_offset_y, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/**
	 * Maps a menu value to its row in the menuItem_3 strip: 1->0, 6->1, 2->2, 3->3, 7->4; any
	 * other value falls back to row 0.
	 */
	public int getMenuItem_3(int val) {
		int t = 0;
		if (val == 1) {
			t = 0;
		} else if (val == 2) {
			t = 2;
		} else if (val == 3) {
			t = 3;
		} else if (val == 6) {
			t = 1;
		} else if (val == 7) {
			t = 4;
		}

		return t;
	}

	/**
	 * Wraps the index: below 0 goes to the last entry, past the end goes to 0; the mo marker is
	 * also restarted 70*zoom to the right so it slides in again.
	 */
	public void setAttTypeIndex(int attTypeIndex) {
		if (attTypeIndex < 0)
			attTypeIndex = attackTypeMenuTemp.length - 1;
		this.attTypeIndex = attTypeIndex > attackTypeMenuTemp.length - 1 ? 0
				: attTypeIndex;
		moX = 70 * MyLayer.getZoom();
	}

	/**
	 * Column 0 is the current x, starting off-screen to the right and staggered 20*zoom per entry
	 * so the items arrive one after another; column 1 is the shared target x, 12*zoom left of
	 * centre.
	 */
	public void setAttackTypeMenuTemp(int[] attackTypeMenuTemp) {
		this.attackTypeMenuTemp = attackTypeMenuTemp;
		menuXE = new int[attackTypeMenuTemp.length][3];
		for (int i = 0; i < this.attackTypeMenuTemp.length; i++) {
			menuXE[i][0] = getWidth() + i * 20 * MyLayer.getZoom();
			menuXE[i][1] = getWidth() / 2 - 12 * MyLayer.getZoom();
		}
	}

	/**
	 * Builds the player's attack-type menu; a 1 in allowSelect marks an entry whose requirement is
	 * not met (no skills, no item of type 1-3, no catch, or no usable cortege).
	 */
	protected void initPlayerAttackTypeSelectList(int[] map) {
		attTypeIndex = 0;
		attId = 0;
		setAttackTypeMenuTemp(map);
		selectObjectIndex = 0;

		if (attackTypeMenuTemp != null) {
			allowSelect = new int[attackTypeMenuTemp.length];
			for (int i = 0; i < attackTypeMenuTemp.length; i++) {
				if (attackTypeMenuTemp[i] == 1) {
					// Because of && before ||, getSkill() is still called when me is null.
					if (me != null && me.getSkill() == null
							|| me.getSkill().length == 0) {
						allowSelect[i] = 1;
					}
				} else if (attackTypeMenuTemp[i] == 2) {
					boolean item = false;
					for (int j = 0; j < GameLogic.myObjectSG.size(); j++) {
						ObjectSG objectSG = (ObjectSG) GameLogic.myObjectSG
								.elementAt(j);
						if (objectSG.getType() == 1 || objectSG.getType() == 2
								|| objectSG.getType() == 3) {
							item = true;
							break;
						}
					}
					if (item == false) {
						allowSelect[i] = 1;
					}
				} else if (attackTypeMenuTemp[i] == 6) {
					boolean item = allowCatch();
					if (item == false) {
						allowSelect[i] = 1;
					}
				} else if (attackTypeMenuTemp[i] == 3) {
					Vector cortegeSprites = new Vector();
					for (int j = 0; j < GameLogic.myCortegeSpriteTable.size(); j++) {
						CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable
								.elementAt(j);
						if (cortegeSprite.getHp() > 5
								&& !isFightCortege(cortegeSprite.getId())) {
							cortegeSprites.addElement(cortegeSprite);
						}
					}

					// Cortege entry is blocked when the fighting count has reached the level limit
					// or no cortege with HP above 5 is free.
					if (getMyFightCortegeCount(me.getId()) >= GameLogic
							.getUserMaxFightCortege(me.getLvl())
							|| cortegeSprites.size() == 0) {
						allowSelect[i] = 1;
					}
				}
			}

			// Default target is the first enemy that is non-null and has HP above 0; if none
			// qualifies selectObjectIndex stays 0.
			for (int i = 0; i < enemySide.size(); i++) {
				HumanSprite enemyAtt = (HumanSprite) enemySide.elementAt(i);
				if (enemyAtt == null || enemyAtt.getHp() <= 0)
					continue;
				selectObjectIndex = i;
				break;
			}
			aboveW = 80;
			aboveH = aboveRowH * attackTypeMenuTemp.length - 1;
		}

	}

	public int getMyFightCortegeCount(int id) {
		return 0;
	}

	public boolean allowCatch() {
		return false;
	}

	/**
	 * On maps 1 and 2 below level 5 the menu has a single entry (value 0); otherwise it is
	 * 0,1,2,5,7, which is the order the fixed indices 1, 2 and 4 below rely on.
	 */
	public void initCortegeAttackTypeSelectList() {
		if (WorldStage.getMySprite().getLvl() < 5
				&& (WorldStage.map.getId() == 1 || WorldStage.map.getId() == 2)) {
			int[] map = new int[1];
			setAttackTypeMenuTemp(map);
		} else {
			int[] map = new int[5];
			map[1] = 1;
			map[2] = 2;
			map[3] = 5;
			map[4] = 7;
			setAttackTypeMenuTemp(map);
		}
		attTypeIndex = 0;
		attId = 0;
		selectObjectIndex = 0;
		if (attackTypeMenuTemp != null) {
			allowSelect = new int[attackTypeMenuTemp.length];
			// On maps 1 and 2 the method returns here, leaving every entry selectable and the
			// target index at 0.
			if (WorldStage.map.getId() == 1 || WorldStage.map.getId() == 2) {
				return;
			}
			if (turnSprite.getSkill() == null || turnSprite.getSkill().length == 0) {
				allowSelect[1] = 1;
			}

			boolean item = false;
			for (int j = 0; j < GameLogic.myObjectSG.size(); j++) {
				ObjectSG objectSG = (ObjectSG) GameLogic.myObjectSG
						.elementAt(j);
				if (objectSG.getType() == 1 || objectSG.getType() == 2
						|| objectSG.getType() == 3) {
					item = true;
					break;
				}
			}
			if (item == false) {
				allowSelect[2] = 1;
			}
			Vector cortegeSprites = new Vector();
			for (int j = 0; j < GameLogic.myCortegeSpriteTable.size(); j++) {
				CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable
						.elementAt(j);
				// Only corteges with HP above 5, not already fighting, and at most 10 levels above
				// me qualify, unless me.isZhuanBoolean() is true.
				if (cortegeSprite.getHp() > 5
						&& (cortegeSprite.getLvl() - me.getLvl() <= 10 || me
								.isZhuanBoolean())
						&& !isFightCortege(cortegeSprite.getId())) {
					cortegeSprites.addElement(cortegeSprite);
				}
			}
			if (cortegeSprites.size() == 0) {
				allowSelect[4] = 1;
			}

			for (int i = 0; i < enemySide.size(); i++) {
				HumanSprite enemyAtt = (HumanSprite) enemySide.elementAt(i);
				if (enemyAtt == null || enemyAtt.getHp() <= 0)
					continue;
				selectObjectIndex = i;
				break;
			}
			aboveW = 80 * MyLayer.getZoom();
			aboveH = aboveRowH * attackTypeMenuTemp.length - 1;
		}

	}

	int itemX;

	public int paintHMpW;
	public int hpW;
	public int mpW;
	public Image hpmpcao;
	private Paragraph trunLvlP;
	private int turnRoleW;
	protected HumanSprite turnSprite;
	public Vector enemySide;

	/**
	 * Bar widths scale to paintHMpW-2 pixels. For example, with paintHMpW 34 and 50 of 100 HP, hpW
	 * is 32*50/100 = 16. A zero maximum gives width 0.
	 */
	protected void paintMySideHMP(Graphics g, HumanSprite att) {
		if (att.getHp_max() == 0) {
			hpW = 0;
		} else {
			hpW = ((paintHMpW - 2) * att.getTempHp()) / att.getHp_max();
		}

		// Keeps at least one pixel showing while any HP remains, since integer division can round
		// a small value down to 0.
		if (hpW == 0 && att.getTempHp() != 0) {
			hpW = 1;
		}

		if (att.getMp_max() == 0) {
			mpW = 0;
		} else {
			mpW = ((paintHMpW - 2) * att.getTempMp()) / att.getMp_max();
		}

		if (mpW == 0 && att.getTempMp() != 0) {
			mpW = 1;
		}

		if (att.getSpindex() > 0) {
			g.drawImage(sp_back, att.getFight_x() - 18 * MyLayer.getZoom(), att
					.getFight_y()
					- 30 * MyLayer.getZoom() - 9 * MyLayer.getZoom(),
					Graphics.BOTTOM | Graphics.HCENTER);
			// The digit strip is cut in 5*zoom-wide cells indexed by getSpindex().
			Image sp = Resources.getMapStageImage("r/n.hf", true);
			g.drawRegion(sp, att.getSpindex() * 5 * MyLayer.getZoom(), 0,
					5 * MyLayer.getZoom(), 7 * MyLayer.getZoom(), 0, att
							.getFight_x()
							- 18 * MyLayer.getZoom(),
					att.getFight_y() - 30 * MyLayer.getZoom()
							- 9 * MyLayer.getZoom() - 7 * MyLayer.getZoom(),
					Graphics.VCENTER | Graphics.HCENTER);
		}

		// Transform 2 is Sprite.TRANS_MIRROR, so the frame is flipped horizontally for the player
		// side, while the enemy side draws it unflipped and right-anchored.
		g.drawRegion(hpmpcao, 0, 0, hpmpcao.getWidth(), hpmpcao.getHeight(), 2,
				att.getFight_x() - 17 * MyLayer.getZoom(), att.getFight_y()
						- 30 * MyLayer.getZoom() - 9 * MyLayer.getZoom(),
				Graphics.TOP | Graphics.LEFT);

		g.drawRegion(hpmpcao, 0, 0, hpmpcao.getWidth(), hpmpcao.getHeight(), 2,
				att.getFight_x() - 20 * MyLayer.getZoom(), att.getFight_y()
						- 30 * MyLayer.getZoom() - 12 * MyLayer.getZoom(),
				Graphics.TOP | Graphics.LEFT);

		g.setColor(0xff);
		g.drawLine(att.getFight_x() - 17 * MyLayer.getZoom(), att.getFight_y()
				- 30 * MyLayer.getZoom() - 7 * MyLayer.getZoom(), att
				.getFight_x()
				- 17 * MyLayer.getZoom() + mpW, att.getFight_y() - 30
				* MyLayer.getZoom() - 7 * MyLayer.getZoom());

		g.drawLine(att.getFight_x() - 16 * MyLayer.getZoom(), att.getFight_y()
				- 30 * MyLayer.getZoom() - 6 * MyLayer.getZoom(), att
				.getFight_x()
				- 16 * MyLayer.getZoom() + mpW, att.getFight_y() - 30
				* MyLayer.getZoom() - 6 * MyLayer.getZoom());
		// 血
		g.setColor(0xff0000);
		g.drawLine(att.getFight_x() - 18 * MyLayer.getZoom(), att.getFight_y()
				- 30 * MyLayer.getZoom() - 10 * MyLayer.getZoom(), att
				.getFight_x()
				- 18 * MyLayer.getZoom() + hpW, att.getFight_y() - 30
				* MyLayer.getZoom() - 10 * MyLayer.getZoom());

		g.drawLine(att.getFight_x() - 17 * MyLayer.getZoom(), att.getFight_y()
				- 30 * MyLayer.getZoom() - 9 * MyLayer.getZoom(), att
				.getFight_x()
				- 17 * MyLayer.getZoom() + hpW, att.getFight_y() - 30
				* MyLayer.getZoom() - 9 * MyLayer.getZoom());
	}

	/**
	 * Same bar maths as paintMySideHMP; here only the HP lines are drawn, offset to the enemy's
	 * side of the sprite.
	 */
	protected void paintEnemySideHMP(Graphics g, HumanSprite att) {
		if (att.getHp_max() == 0) {
			hpW = 0;
		} else {
			hpW = ((paintHMpW - 2) * att.getTempHp()) / att.getHp_max();
		}

		if (hpW == 0) {
			if (att.getTempHp() != 0) {
				hpW = 1;
			}
		}

		if (att.getMp_max() == 0) {
			mpW = 0;
		} else {
			mpW = ((paintHMpW - 2) * att.getTempMp()) / att.getMp_max();
		}

		if (mpW == 0) {
			if (att.getTempMp() != 0) {
				mpW = 1;
			}
		}

		if (att.getSpindex() > 0) {
			g.drawImage(sp_back, att.getFight_x() + 18 * MyLayer.getZoom(), att
					.getFight_y()
					- 30 * MyLayer.getZoom() - 9 * MyLayer.getZoom(),
					Graphics.BOTTOM | Graphics.HCENTER);
			Image sp = Resources.getMapStageImage("r/n.hf");
			g.drawRegion(sp, att.getSpindex() * 5 * MyLayer.getZoom(), 0,
					5 * MyLayer.getZoom(), 7 * MyLayer.getZoom(), 0, att
							.getFight_x()
							+ 18 * MyLayer.getZoom(),
					att.getFight_y() - 30 * MyLayer.getZoom()
							- 9 * MyLayer.getZoom() - 7 * MyLayer.getZoom(),
					Graphics.VCENTER | Graphics.HCENTER);
		}

		g.drawImage(hpmpcao, att.getFight_x() + 20 * MyLayer.getZoom(), att
				.getFight_y()
				- 30 * MyLayer.getZoom() - 12 * MyLayer.getZoom(),
				Graphics.TOP | Graphics.RIGHT);
		// 血
		g.setColor(0xff0000);
		g.drawLine(att.getFight_x() - 16 * MyLayer.getZoom(), att.getFight_y()
				- 30 * MyLayer.getZoom() - 10 * MyLayer.getZoom(), att
				.getFight_x()
				- 16 * MyLayer.getZoom() + hpW, att.getFight_y() - 30
				* MyLayer.getZoom() - 10 * MyLayer.getZoom());

		g.drawLine(att.getFight_x() - 17 * MyLayer.getZoom(), att.getFight_y()
				- 30 * MyLayer.getZoom() - 9 * MyLayer.getZoom(), att
				.getFight_x()
				- 17 * MyLayer.getZoom() + hpW, att.getFight_y() - 30
				* MyLayer.getZoom() - 9 * MyLayer.getZoom());

	}
}
