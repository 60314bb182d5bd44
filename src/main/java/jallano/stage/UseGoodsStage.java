/*
 * Shows a selection screen over the previous stage. It has one list of candidates (the own
 * character, followers, social contacts, nearby players or skills) and, for some kinds, a second
 * panel listing the skills of the highlighted row. One of two initSelectList overloads fills
 * selectListV with ListUnit rows and measures their widths, and initAbove then computes the layout
 * that painting and hit-testing read. Key and pointer input move per-panel indices chosen by
 * state. Confirming returns to the previous stage, shows a waiting alert and sends a request whose
 * content joins ids with "`B1!". A stage built with the second constructor gets its list, and the
 * objectSG read on confirm, only from initSelectList(ObjectSG).
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;
import jallano.obj.ListUnit;
import jallano.obj.ObjectSG;
import jallano.obj.Skill;
import jallano.sprite.CortegeSprite;
import jallano.sprite.Player;
import jallano.sprite.RoleSprite;

import util.FightMath;
import util.Resources;
import util.StringUtils;

public class UseGoodsStage extends BaseStage implements AlertSoftKeyListener {
	private ObjectSG objectSG;
	/**
	 * Height of each scroll arrow bar, one font height; with a font height of 16 each bar is 16
	 * pixels.
	 */
	private final int aboveScrollH = StringUtils.FH;
	private final int aboveScrollBgDH = 2;
	private final int aboveTh = 1;
	/**
	 * Row height is the font height plus 2, but at least 24, plus Stage.rowDh above and below;
	 * with a font height of 16 and rowDh of 2 this gives max(18, 24) + 4 = 28.
	 */
	private int aboveRowH = Math.max(StringUtils.FH + 2, 24)
			+ Stage.rowDh * 2;
	/**
	 * Half of the row height left over around a 16-pixel item; a 28-pixel row gives (28 - 16) / 2
	 * = 6.
	 */
	private int dh = (aboveRowH - 16) / 2;
	private final int aboveTd = 8;
	/**
	 * Index values for the per-panel arrays below, and the two values state takes: 0 for the first
	 * panel, 1 for the second.
	 */
	private final int ONEPANEL = 0;
	private final int TWOPANEL = 1;

	/**
	 * Entry count of each panel's whole list.
	 */
	private int[] totalRow = new int[2];
	/**
	 * Row count each panel actually draws: the whole list, or aboveMaxRow when it scrolls.
	 */
	private int[] showRow = new int[2];

	/**
	 * Shared limits from initAbove: the full height of a scrolling panel, the most rows that fit,
	 * and the top of the vertically centred tips-plus-panel block.
	 */
	private int aboveMaxH;
	private int aboveMaxRow;
	private int aboveMaxY;

	/**
	 * Per-panel layout set by initAbove and initSecondList: whether the panel scrolls, its top y,
	 * its width and its height.
	 */
	private boolean[] scrollList = new boolean[2];
	private int[] listY = new int[2];
	private int[] listW = new int[2];
	private int[] listH = new int[2];

	/**
	 * Prompt text drawn in the strip just above the first panel; it stays null until
	 * initSelectList picks a case that sets it.
	 */
	private String tips;
	private int tipsH = StringUtils.FH + 2;

	private int aboveX;

	private Vector selectListV;
	/**
	 * Absolute index of the highlighted row in each panel, and index of the first visible row;
	 * paint draws rows startIndex to startIndex + showRow - 1.
	 */
	private int[] aboveSelectIndex = new int[2];
	private int[] aboveStartIndex = new int[2];

	private boolean draggedController = false;

	/**
	 * Whether the current kind has a second panel; copied from initSelectList's local flag by
	 * initAbove.
	 */
	private boolean hasSecond;

	private Vector selectSecondListV;
	/**
	 * Which panel has focus (ONEPANEL or TWOPANEL); keyPressed indexes the selection arrays with
	 * it.
	 */
	private int state;
	/**
	 * True when the highlighted first-panel row carries a child list, so the second panel is drawn
	 * and can take focus.
	 */
	private boolean secondNotNull;

	/**
	 * Pixel offset of the visible window, startIndex times row height; the single-panel tap maps y
	 * to a row index through it.
	 */
	private int scrollY;
	/**
	 * Drag distance gathered since the last one-row scroll step.
	 */
	private int tempScroll;

	/**
	 * True when row 0 of the list is the own character; confirm then sends 0 in place of that
	 * row's id, and the flag is cleared after sending.
	 */
	private boolean hasMe;
	/**
	 * Set only by the type-based constructor; on confirm it chooses the orderId request over the
	 * item-use request.
	 */
	private boolean forShowList;
	private int type;
	private int orderId;

	/**
	 * Builds the list right away from the type number. The boolean result is ignored, so with no
	 * rows initAbove is not run and confirm returns early on the empty list.
	 */
	public UseGoodsStage(Stage perStage, int type, int orderId) {
		super(perStage, null);
		forShowList = true;
		this.type = type;
		this.orderId = orderId;
		initSelectList(type);
		super.setRightKeyName("返回");
		super.setLeftKeyName("选择");
	}

	/**
	 * Leaves the list unbuilt; initSelectList(ObjectSG) supplies the rows and the objectSG that
	 * confirm reads.
	 */
	public UseGoodsStage(Stage perStage) {
		super(perStage, null);
		super.setRightKeyName("返回");
		super.setLeftKeyName("选择");
	}

	@Override
	public void StagePaint(Graphics g) {
		// The previous stage is painted first and then covered by the back_b block, so this screen
		// shows as an overlay.
		perStage.StagePaint(g);
		Resources.drawBlock(g, 0, 0, getWidth(), getHeight(), "back_b");

		g.setFont(StringUtils.font);
		// The tips strip is tipsH tall and sits right above the first panel at the panel's width.
		g.setColor(0xc19265);
		g.fillRect(aboveX, listY[ONEPANEL] - tipsH, listW[ONEPANEL], tipsH);
		if (tips != null) {
			// The text is drawn twice, black and then white one pixel lower, giving a shadowed
			// line.
			g.setColor(0x0);
			g.drawString(tips, aboveX + 5, listY[ONEPANEL] - tipsH + 1,
					Graphics.LEFT | Graphics.TOP);
			g.setColor(0xffffff);
			g.drawString(tips, aboveX + 5, listY[ONEPANEL] - tipsH + 1 + 1,
					Graphics.LEFT | Graphics.TOP);
		}
		// Only the first panel may show arrows toward the second panel, and it looks active while
		// state is 0.
		paintList(g, selectListV, aboveX, listY[ONEPANEL],
				listW[ONEPANEL], listH[ONEPANEL], scrollList[ONEPANEL],
				showRow[ONEPANEL], aboveSelectIndex[ONEPANEL],
				aboveStartIndex[ONEPANEL], hasSecond, state == 0);
		// The second panel starts at aboveX plus the first width without the 6 pixels initAbove
		// added, so it covers that strip. The row arrows, drawn 10 to 6 pixels before the first
		// panel's right edge, stay visible.
		if (hasSecond && secondNotNull) {
			paintList(g, getCurrentSecondList(), aboveX
							+ listW[ONEPANEL] - 6,
					listY[TWOPANEL], listW[TWOPANEL], listH[TWOPANEL],
					scrollList[TWOPANEL], showRow[TWOPANEL],
					aboveSelectIndex[TWOPANEL], aboveStartIndex[TWOPANEL],
					false, state == 1);
		}
		super.paintKeyName(g);

	}

	/**
	 * Draws one panel: background, highlighted row, optional arrows, row text, separators, frame
	 * and scroll bars. Rows are read from listV starting at startIndex, so startIndex + showLine
	 * must not pass the list size.
	 */
	private void paintList(Graphics g, Vector listV, int x, int y, int w,
			int h, boolean scroll, int showLine, int selectIndex,
			int startIndex, boolean hasSecond, boolean listActive) {
		g.setFont(StringUtils.font);
		// The active panel gets a warm background and the inactive one a grey background; only the
		// active panel shows the highlight box.
		if (listActive) {
			g.setColor(0xa05f31);
		} else {
			g.setColor(0x5b5a58);
		}
		g.fillRect(x, y, w, h);
		int dy = 1;

		// In a scrolling panel the rows start below the top arrow bar, aboveScrollH + 2 down;
		// otherwise they start 1 pixel down.
		if (scroll) {
			dy = aboveScrollH + aboveScrollBgDH;
		}

		for (int i = 0; i < showLine; i++) {
			if (listActive && selectIndex == i + startIndex) {
				g.setColor(0x441100);
				g.fillRect(x, y + dy + aboveRowH * i, w, aboveRowH);
				g.setColor(0xffff00);
				g.drawRect(x + 1, y + dy + aboveRowH * i, w - 3,
						aboveRowH - 1);
			}

			// By operator precedence the arrow is yellow when this panel is active, or when focus
			// is in the second panel and this row is the highlighted one; otherwise it is grey.
			if (hasSecond && secondNotNull) {
				if (state == TWOPANEL && (selectIndex == i + startIndex)
						|| listActive) {
					g.setColor(0xffff00);
				} else {
					g.setColor(0x999999);
				}

				// arrow pointing to the second panel
				int m = y + dy + aboveRowH * i + aboveRowH / 2;
				g.fillTriangle(x + w - 10, m - 4, x + w - 10, m + 4, x + w
						- 10 + 4, m);
			}
			ListUnit listUnit = (ListUnit) listV.elementAt(i + startIndex);
			// Text is inset 8 pixels, which matches the 16 pixels added to each measured width
			// during list building.
			listUnit.getParagraph().itemPaint(g, x + 8,
					y + dy + 1 + aboveRowH * i, false);

			// Separators go between rows only, never under the last visible row.
			if (i < showLine - 1) {
				g.setColor(0x441100);
				g.drawLine(x, y + dy + 1 + (i + 1) * aboveRowH, x + w, y + dy
						+ 1 + (i + 1) * aboveRowH);
			}
		}
		g.setColor(0x0);
		g.drawRect(x, y, w - 1, h - 1);
		// The bottom bar is placed with aboveMaxH rather than h. A scrolling panel always has h
		// set to aboveMaxH, so both give the same position.
		if (scroll) {
			if (listActive) {
				g.setColor(0x003c64);
			} else {
				g.setColor(0x333333);
			}
			g.fillRect(x + 2, y + 2, w - 4,
					aboveScrollH);
			g.fillRect(x + 2, aboveMaxH + y - 2
					- aboveScrollH, w - 4,
					aboveScrollH);
			if (listActive) {
				g.setColor(0xffffff);
			} else {
				g.setColor(0x999999);
			}
			g.fillTriangle(w / 2 + x - 4, aboveScrollH / 2 + y + 8, w / 2
					+ x - 4 + 5, aboveScrollH / 2 + y + 3, w / 2 + x
					- 4 + 10, aboveScrollH / 2 + y + 8);
			g.fillTriangle(w / 2 + x - 4, y - aboveScrollH / 2
					+ aboveMaxH - 8, w / 2 + x - 4 + 5, y - aboveScrollH
					/ 2 + aboveMaxH - 4, w / 2 + x - 4 + 10, y
					- aboveScrollH / 2 + aboveMaxH - 8);

		}

	}

	/**
	 * Rebuilds the rows for an item from its use type, 4 to 10, and resets both panels to the top
	 * with focus on the first. Each row's width is its paragraph width plus 16, and the widest row
	 * sets the panel width. It returns true and lays out the panels only when at least one row was
	 * added; any other type leaves an empty list and returns false.
	 */
	public boolean initSelectList(ObjectSG objectSG) {
		this.objectSG = objectSG;
		int userType = objectSG.getUsedType();
		state = ONEPANEL;
		aboveSelectIndex[0] = 0;
		aboveStartIndex[0] = 0;
		aboveSelectIndex[1] = 0;
		aboveStartIndex[1] = 0;
		selectListV = new Vector(4, 4);
		// This local shadows the field; initAbove copies it into the field.
		boolean hasSecond = false;

		int[] w = new int[2];
		switch (userType) {
		// Use type 4: every follower, with two numbers from the level table.
		case 4:
			// followers with their experience
			{
				for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
					CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable
							.elementAt(i);

					// hasExp is the level's required total minus the current exp; for a total of
					// 1000 and exp of 250 it is 750. Both numbers go into the [e] tag.
					int totalExp = FightMath.getUpdateNeedExp(cortegeSprite.getLvl());
					int hasExp = totalExp - cortegeSprite.getExp();
					ListUnit listUnit = new ListUnit();
					listUnit.setId(cortegeSprite.getId());

					StringBuffer pSB = new StringBuffer();
					// The bracket tags are markup for the paragraph created in setParagraph, which
					// also gives the width measured below.
					pSB.append("[c=f8f8a8]");
					pSB.append(cortegeSprite.getName());
					pSB.append("[/c]");
					// [l]职业,等级[/l]
					pSB.append("[l]");
					pSB.append(cortegeSprite.getRoletype() + "," + cortegeSprite.getLvl() + ",");
					pSB.append("[/l]");
					// [e]x,y,[/e]
					pSB.append("[e]");
					pSB.append(hasExp);
					pSB.append(",");
					pSB.append(totalExp);
					pSB.append(",");
					pSB.append("[/e]");
					listUnit.setParagraph(pSB.toString());

					w[ONEPANEL] = Math.max(w[ONEPANEL],
							listUnit.getParagraph().getItemWidth() + 16);
					selectListV.addElement(listUnit);
				}
				tips = "请选择：";
				hasSecond = false;
			}
			break;
		// Use type 5: the own character and followers are listed unless the stat the item touches
		// is already full.
		case 5:
			// me and followers that still need hp/mp
			if (objectSG.getType() == 1
					&& WorldStage.getMySprite().getHp() == WorldStage.getMySprite().getHp_max() || 
					(objectSG.getType() == 2
					&& WorldStage.getMySprite().getMp() == WorldStage.getMySprite().getMp_max()) || 
					(objectSG.getType() == 3
					&& WorldStage.getMySprite().getHp() == WorldStage.getMySprite().getHp_max()
					&& WorldStage.getMySprite().getMp() == WorldStage.getMySprite().getMp_max())
					) {

			} else {
				// 我的人物
				hasMe = true;
				// When added, the own character is always row 0, which confirm relies on through
				// hasMe.
				ListUnit listUnit = new ListUnit();
				listUnit.setId(WorldStage.getMyId());
				StringBuffer pSB = new StringBuffer();
				pSB.append("[c=f8f8a8]");
				pSB.append(WorldStage.getMySprite().getName());
				pSB.append("[/c]");
				// [l]职业,等级[/l]
				pSB.append("[l]");
				pSB.append(WorldStage.getMySprite().getRoletype() + "," + WorldStage.getMySprite().getLvl()
						+ ",");
				pSB.append("[/l]");
				// [p] x,xx,x,xx[/p]
				pSB.append("[p]");
				String hp = WorldStage.getMySprite().getHp() + "";
				String hpx = WorldStage.getMySprite().getHp_max() + "";
				String mp = WorldStage.getMySprite().getMp() + "";
				String mpx = WorldStage.getMySprite().getMp_max() + "";
				pSB.append(hp);
				pSB.append(",");
				pSB.append(hpx);
				pSB.append(",");
				pSB.append(mp);
				pSB.append(",");
				pSB.append(mpx);
				pSB.append(",");

				pSB.append("[/p]");
				listUnit.setParagraph(pSB.toString());

				w[ONEPANEL] = Math.max(w[ONEPANEL],
						listUnit.getParagraph().getItemWidth() + 16);
				selectListV.addElement(listUnit);
			}

			for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
				CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable
						.elementAt(i);
				// The same full-stat test as for the own character decides which followers are
				// left out.
				if (objectSG.getType() == 1
						&& cortegeSprite.getHp() == cortegeSprite.getHp_max() || 
						(objectSG.getType() == 2
						&& cortegeSprite.getMp() == cortegeSprite.getMp_max()) || 
						(objectSG.getType() == 3
						&& cortegeSprite.getHp() == cortegeSprite.getHp_max()
						&& cortegeSprite.getMp() == cortegeSprite.getMp_max())

						) {
					continue;
				}

				ListUnit listUnit = new ListUnit();
				listUnit.setId(cortegeSprite.getId());
				StringBuffer pSB = new StringBuffer();
				pSB.append("[c=f8f8a8]");
				pSB.append(cortegeSprite.getName());
				pSB.append("[/c]");
				// [l]职业,等级[/l]
				pSB.append("[l]");
				pSB.append(cortegeSprite.getRoletype() + "," + cortegeSprite.getLvl()
						+ ",");
				pSB.append("[/l]");
				// [p] x,xx,x,xx[/p]
				pSB.append("[p]");
				String hp = cortegeSprite.getHp() + "";
				String hpx = cortegeSprite.getHp_max() + "";
				String mp = cortegeSprite.getMp() + "";
				String mpx = cortegeSprite.getMp_max() + "";
				pSB.append(hp);
				pSB.append(",");
				pSB.append(hpx);
				pSB.append(",");
				pSB.append(mp);
				pSB.append(",");
				pSB.append(mpx);
				pSB.append(",");
				pSB.append("[/p]");
				listUnit.setParagraph(pSB.toString());
				w[ONEPANEL] = Math.max(w[ONEPANEL],
						listUnit.getParagraph().getItemWidth() + 16);
				selectListV.addElement(listUnit);
			}
			tips = "请选择：";
			hasSecond = false;

			break;
		// Use type 6: two social lists, index 1 first and then index 0, so rows from list 1 come
		// first.
		case 6:
			// friends, then the other social list
			for (int i = 0; i < GameLogic.snsPlayerList[1].size(); i++) {
				Player player = (Player) GameLogic.snsPlayerList[1].elementAt(i);
				// Players with ids 1001 and 1002 are never listed.
				if (player.getId() == 1001 || player.getId() == 1002) {
					continue;
				}
				ListUnit listUnit = new ListUnit();
				listUnit.setId(player.getId());

				StringBuffer pSB = new StringBuffer();
				pSB.append("[i=3]"+player.getSmallHeader()+"[/i]");
				pSB.append("[c=ffff00]");
				pSB.append(player.getName());
				pSB.append("[/c]");
				// [l]职业,等级[/l]
				pSB.append("[l]");
				pSB.append(player.getRoleType() + "," + player.getLevel()
						+ ",");
				pSB.append("[/l]");
				pSB.append("[c=f8f8a8]");
				pSB.append("友好");
				pSB.append("[/c]");
				pSB.append(player.getFriendlyPoint());
				
				listUnit.setParagraph(pSB.toString());
				
				w[ONEPANEL] = Math.max(w[ONEPANEL],
						listUnit.getParagraph().getItemWidth() + 16);
				selectListV.addElement(listUnit);
			}
			
			for (int i = 0; i < GameLogic.snsPlayerList[0].size(); i++) {
				Player player = (Player) GameLogic.snsPlayerList[0].elementAt(i);
				if (player.getId() == 1001 || player.getId() == 1002) {
					continue;
				}
				ListUnit listUnit = new ListUnit();
				listUnit.setId(player.getId());
				StringBuffer pSB = new StringBuffer();
				pSB.append("[i=3]"+player.getSmallHeader()+"[/i]");
				pSB.append("[c=ffff00]");
				pSB.append(player.getName());
				pSB.append("[/c]");
				// [l]职业,等级[/l]
				pSB.append("[l]");
				pSB.append(player.getRoleType() + "," + player.getLevel()
						+ ",");
				pSB.append("[/l]");
				pSB.append("[c=f8f8a8]");
				pSB.append("友好");
				pSB.append("[/c]");
				pSB.append(player.getFriendlyPoint());
				listUnit.setParagraph(pSB.toString());
				
				w[ONEPANEL] = Math.max(w[ONEPANEL],
						listUnit.getParagraph().getItemWidth() + 16);
				selectListV.addElement(listUnit);
			}


			tips = "请选择：";
			hasSecond = false;

			break;
		// Use type 7: players in the area, leaving out the entry whose id equals the own id.
		case 7:
			// other players in the area
			for (int i = 0; i < WorldStage.areaPlayerSprites.size(); i++) {
				RoleSprite roleSprite = (RoleSprite) WorldStage.areaPlayerSprites
						.elementAt(i);
				if (roleSprite.getId() == WorldStage.getMyId()) {
					continue;
				}
				ListUnit listUnit = new ListUnit();
				listUnit.setId(roleSprite.getId());
				StringBuffer pSB = new StringBuffer();
				pSB.append("[c=f8f8a8]");
				pSB.append(roleSprite.getName());
				pSB.append("[/c]");
				// [l]职业,等级[/l]
				pSB.append("[l]");
				pSB.append(roleSprite.getRoletype()+ "," + roleSprite.getLvl()
						+ ",");
				pSB.append("[/l]");
				listUnit.setParagraph(pSB.toString());
				w[ONEPANEL] = Math.max(w[ONEPANEL],
						listUnit.getParagraph().getItemWidth() + 16);
				selectListV.addElement(listUnit);
			}
			tips = "请选择：";
			hasSecond = false;
			break;
		// Use type 8: the own character's skills, with no second panel. A null skill array gives
		// an empty list and a false return.
		case 8:
			// my skills
			if (WorldStage.getMySprite().getSkill() != null) {
				for (int i = 0; i < WorldStage.getMySprite().getSkill().length; i++) {
					Skill skill = WorldStage.getMySprite().getSkill()[i];
					ListUnit listUnit = new ListUnit();
					listUnit.setId(skill.getId());
	
					StringBuffer pSB = new StringBuffer();
					pSB.append("[c=f8f8a8]");
					// Effect type 0 shows the plain numeric level; any other type shows a prefix
					// and chineseNum[level - 1], so those levels must be at least 1 and within the
					// table.
					if (skill.getEffectType() == 0) {
						pSB.append(skill.getLevel());
						pSB.append("级");
					} else {
						pSB.append("化境");
						pSB.append(GameLogic.chineseNum[skill.getLevel() - 1]);
						pSB.append("级");
					}
					pSB.append(skill.getName());
					pSB.append("[/c]");
					pSB.append(" [n]");
					pSB.append(skill.getSld());
					pSB.append("[/n]");
					listUnit.setParagraph(pSB.toString());
	
					w[ONEPANEL] = Math.max(w[ONEPANEL],
							listUnit.getParagraph().getItemWidth() + 16);
					selectListV.addElement(listUnit);
				}
			}
			tips = "请选择：";
			hasSecond = false;

			break;
		// Use type 9: followers that have at least one skill. Each row carries a child vector of
		// skill rows for the second panel, and their widths set w[TWOPANEL].
		case 9:
			// followers with their skills in the second panel
			for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
				CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable
						.elementAt(i);
				if (cortegeSprite.getSkill() == null
						|| cortegeSprite.getSkill().length <= 0) {
					continue;
				}
				ListUnit listUnit = new ListUnit();
				listUnit.setId(cortegeSprite.getId());

				StringBuffer pSB = new StringBuffer();
				pSB.append("[c=f8f8a8]");
				pSB.append(cortegeSprite.getName());
				pSB.append("[/c]");
				// [l]职业,等级[/l]
				pSB.append("[l]");
				pSB.append(cortegeSprite.getRoletype() + "," + cortegeSprite.getLvl()
						+ ",");
				pSB.append("[/l]");
				listUnit.setParagraph(pSB.toString());
				w[ONEPANEL] = Math.max(w[ONEPANEL],
						listUnit.getParagraph().getItemWidth() + 16);
				Vector listUnitV = new Vector(4, 4);

				for (int j = 0; j < cortegeSprite.getSkill().length; j++) {
					ListUnit son = new ListUnit();
					son.setId(cortegeSprite.getSkill()[j].getId());
					StringBuffer gsb = new StringBuffer();
					gsb.append("[c=f8f8a8]");
					if (cortegeSprite.getSkill()[j].getEffectType() == 0) {
						gsb.append(cortegeSprite.getSkill()[j].getLevel());
						gsb.append("级");
					} else {
						gsb.append("化境");
						gsb.append(GameLogic.chineseNum[cortegeSprite.getSkill()[j].getLevel() - 1]);
						gsb.append("级");
					}
					gsb.append(cortegeSprite.getSkill()[j].getName());
					gsb.append("[/c]");
					gsb.append(" [n]");
					gsb.append(cortegeSprite.getSkill()[j].getSld());
					gsb.append("[/n]");
					son.setParagraph(gsb.toString());
					w[TWOPANEL] = Math.max(w[TWOPANEL],
							son.getParagraph().getItemWidth() + 16);
					listUnitV.addElement(son);
				}
				listUnit.setListUnit(listUnitV);

				selectListV.addElement(listUnit);
			}

			tips = "请选择：";
			hasSecond = true;
			break;
		// Use type 10: like type 9, but the own character comes first as row 0 when it has skills.
		case 10:
			// me and followers, with their skills in the second panel
			if (WorldStage.getMySprite().getSkill() == null
					|| WorldStage.getMySprite().getSkill().length <= 0) {

			} else {
				// 我的人物
				hasMe = true;
				ListUnit listUnit = new ListUnit();
				listUnit.setId(WorldStage.getMyId());
				StringBuffer pSB = new StringBuffer();
				pSB.append("[c=f8f8a8]");
				pSB.append(WorldStage.getMySprite().getName());
				pSB.append("[/c]");
				// [l]职业,等级[/l]
				pSB.append("[l]");
				pSB.append(WorldStage.getMySprite().getRoletype() + ","
						+ WorldStage.getMySprite().getLvl() + ",");
				pSB.append("[/l]");

				listUnit.setParagraph(pSB.toString());

				w[ONEPANEL] = Math.max(w[ONEPANEL],
						listUnit.getParagraph().getItemWidth() + 16);
				Vector listUnitV = new Vector(4, 4);
				for (int j = 0; j < WorldStage.getMySprite().getSkill().length; j++) {
					ListUnit son = new ListUnit();
					son.setId(WorldStage.getMySprite().getSkill()[j].getId());
					StringBuffer gsb = new StringBuffer();
					gsb.append("[c=f8f8a8]");
					if (WorldStage.getMySprite().getSkill()[j].getEffectType() == 0) {
						gsb.append(WorldStage.getMySprite().getSkill()[j].getLevel());
						gsb.append("级");
					} else {
						gsb.append("化境");
						gsb.append(GameLogic.chineseNum[WorldStage.getMySprite().getSkill()[j].getLevel() - 1]);
						gsb.append("级");
					}
					gsb.append(WorldStage.getMySprite().getSkill()[j].getName());
					gsb.append("[/c]");
					gsb.append(" [n]");
					gsb.append(WorldStage.getMySprite().getSkill()[j].getSld());
					gsb.append("[/n]");
					son.setParagraph(gsb.toString());
					w[TWOPANEL] = Math.max(w[TWOPANEL],
							son.getParagraph().getItemWidth() + 16);
					listUnitV.addElement(son);
				}
				listUnit.setListUnit(listUnitV);

				selectListV.addElement(listUnit);
			}
			for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
				CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable
						.elementAt(i);
				if (cortegeSprite.getSkill() == null
						|| cortegeSprite.getSkill().length <= 0) {
					continue;
				}
				ListUnit listUnit = new ListUnit();
				listUnit.setId(cortegeSprite.getId());

				StringBuffer pSB = new StringBuffer();
				pSB.append("[c=f8f8a8]");
				pSB.append(cortegeSprite.getName());
				pSB.append("[/c]");
				// [l]职业,等级[/l]
				pSB.append("[l]");
				pSB.append(cortegeSprite.getRoletype() + "," + cortegeSprite.getLvl()
						+ ",");
				pSB.append("[/l]");
				listUnit.setParagraph(pSB.toString());
				w[ONEPANEL] = Math.max(w[ONEPANEL],
						listUnit.getParagraph().getItemWidth() + 16);
				Vector listUnitV = new Vector(4, 4);

				for (int j = 0; j < cortegeSprite.getSkill().length; j++) {
					ListUnit son = new ListUnit();
					son.setId(cortegeSprite.getSkill()[j].getId());
					StringBuffer gsb = new StringBuffer();
					gsb.append("[c=f8f8a8]");
					if (cortegeSprite.getSkill()[j].getEffectType() == 0) {
						gsb.append(cortegeSprite.getSkill()[j].getLevel());
						gsb.append("级");
					} else {
						gsb.append("化境");
						gsb.append(GameLogic.chineseNum[cortegeSprite.getSkill()[j].getLevel() - 1]);
						gsb.append("级");
					}
					gsb.append(cortegeSprite.getSkill()[j].getName());
					gsb.append("[/c]");
					gsb.append(" [n]");
					gsb.append(cortegeSprite.getSkill()[j].getSld());
					gsb.append("[/n]");
					son.setParagraph(gsb.toString());
					w[TWOPANEL] = Math.max(w[TWOPANEL],
							son.getParagraph().getItemWidth() + 16);
					listUnitV.addElement(son);
				}
				listUnit.setListUnit(listUnitV);

				selectListV.addElement(listUnit);
			}

			tips = "请选择：";
			hasSecond = true;
			break;
		default:
			break;
		}

		// initAbove runs only for a non-empty list, so an empty result keeps the earlier layout
		// arrays and returns false.
		if (selectListV != null && selectListV.size() != 0) {
			initAbove(w, hasSecond);
			return true;
		}

		return false;
	}

	/**
	 * Rebuilds the rows for the type passed to the first constructor, resetting both panels the
	 * same way as the item overload. Type 1 lists the own character and all followers, type 2 all
	 * followers, and type 3 characters that have skills, with a skill panel. It returns false, and
	 * skips layout, when no row was added.
	 */
	public boolean initSelectList(int type) {
		state = ONEPANEL;
		aboveSelectIndex[0] = 0;
		aboveStartIndex[0] = 0;
		aboveSelectIndex[1] = 0;
		aboveStartIndex[1] = 0;
		selectListV = new Vector(4, 4);
		boolean hasSecond = false;
		int[] w = new int[2];
		switch (type) {
		// The own character is added unconditionally as row 0, then every follower follows without
		// filtering.
		case 1:
			// 我的人物
			{
				hasMe = true;
				ListUnit myListUnit = new ListUnit();
				myListUnit.setId(WorldStage.getMyId());
				StringBuffer myPSB = new StringBuffer();
				myPSB.append("[c=f8f8a8]");
				myPSB.append(WorldStage.getMySprite().getName());
				myPSB.append("[/c]");
				// [l]职业,等级[/l]
				myPSB.append("[l]");
				myPSB.append(WorldStage.getMySprite().getRoletype() + ","
						+ WorldStage.getMySprite().getLvl() + ",");
				myPSB.append("[/l]");

				myListUnit.setParagraph(myPSB.toString());

				w[ONEPANEL] = Math.max(w[ONEPANEL],
						myListUnit.getParagraph().getItemWidth() + 16);
				selectListV.addElement(myListUnit);
				for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
					CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable
							.elementAt(i);
					ListUnit listUnit = new ListUnit();
					listUnit.setId(cortegeSprite.getId());

					StringBuffer pSB = new StringBuffer();
					pSB.append("[c=f8f8a8]");
					pSB.append(cortegeSprite.getName());
					pSB.append("[/c]");
					// [l]职业,等级[/l]
					pSB.append("[l]");
					pSB.append(cortegeSprite.getRoletype() + ","
							+ cortegeSprite.getLvl() + ",");
					pSB.append("[/l]");

					listUnit.setParagraph(pSB.toString());

					w[ONEPANEL] = Math.max(w[ONEPANEL],
							listUnit.getParagraph().getItemWidth() + 16);
					selectListV.addElement(listUnit);
				}
				tips = "请选择：";
				hasSecond = false;
				break;
			}
		// Type 2 lists followers only, so hasMe is not set and the ids sent on confirm are the
		// follower ids.
		case 2:
			for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
				CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable
						.elementAt(i);
				int totalExp = FightMath.getUpdateNeedExp(cortegeSprite.getLvl());
				int hasExp = totalExp - cortegeSprite.getExp();
				ListUnit listUnit = new ListUnit();
				listUnit.setId(cortegeSprite.getId());

				StringBuffer pSB = new StringBuffer();
				pSB.append("[c=f8f8a8]");
				pSB.append(cortegeSprite.getName());
				pSB.append("[/c]");
				// [l]职业,等级[/l]
				pSB.append("[l]");
				pSB.append(cortegeSprite.getRoletype() + "," + cortegeSprite.getLvl()
						+ ",");
				pSB.append("[/l]");

				listUnit.setParagraph(pSB.toString());

				w[ONEPANEL] = Math.max(w[ONEPANEL],
						listUnit.getParagraph().getItemWidth() + 16);
				selectListV.addElement(listUnit);
			}
			tips = "请选择：";
			hasSecond = false;
			break;
		// Type 3 matches use type 10 but always shows the skill level as a plain number, whatever
		// the effect type.
		case 3:
			if (WorldStage.getMySprite().getSkill() == null
					|| WorldStage.getMySprite().getSkill().length <= 0) {

			} else {
				// 我的人物
				hasMe = true;
				ListUnit listUnit = new ListUnit();
				listUnit.setId(WorldStage.getMyId());
				StringBuffer pSB = new StringBuffer();
				pSB.append("[c=f8f8a8]");
				pSB.append(WorldStage.getMySprite().getName());
				pSB.append("[/c]");
				// [l]职业,等级[/l]
				pSB.append("[l]");
				pSB.append(WorldStage.getMySprite().getRoletype() + ","
						+ WorldStage.getMySprite().getLvl() + ",");
				pSB.append("[/l]");

				listUnit.setParagraph(pSB.toString());

				w[ONEPANEL] = Math.max(w[ONEPANEL],
						listUnit.getParagraph().getItemWidth() + 16);
				Vector listUnitV = new Vector(4, 4);
				for (int j = 0; j < WorldStage.getMySprite().getSkill().length; j++) {
					ListUnit son = new ListUnit();
					son.setId(WorldStage.getMySprite().getSkill()[j].getId());
					StringBuffer gsb = new StringBuffer();
					gsb.append("[c=f8f8a8]");
					gsb.append(WorldStage.getMySprite().getSkill()[j].getLevel());
					gsb.append("级");
					gsb.append(WorldStage.getMySprite().getSkill()[j].getName());
					gsb.append("[/c]");
					gsb.append(" [n]");
					gsb.append(WorldStage.getMySprite().getSkill()[j].getSld());
					gsb.append("[/n]");
					son.setParagraph(gsb.toString());
					w[TWOPANEL] = Math.max(w[TWOPANEL],
							son.getParagraph().getItemWidth() + 16);
					listUnitV.addElement(son);
				}
				listUnit.setListUnit(listUnitV);

				selectListV.addElement(listUnit);
			}
			for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
				CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable
						.elementAt(i);
				if (cortegeSprite.getSkill() == null
						|| cortegeSprite.getSkill().length <= 0) {
					continue;
				}
				ListUnit listUnit = new ListUnit();
				listUnit.setId(cortegeSprite.getId());

				StringBuffer pSB = new StringBuffer();
				pSB.append("[c=f8f8a8]");
				pSB.append(cortegeSprite.getName());
				pSB.append("[/c]");
				// [l]职业,等级[/l]
				pSB.append("[l]");
				pSB.append(cortegeSprite.getRoletype() + "," + cortegeSprite.getLvl()
						+ ",");
				pSB.append("[/l]");

				listUnit.setParagraph(pSB.toString());
				w[ONEPANEL] = Math.max(w[ONEPANEL],
						listUnit.getParagraph().getItemWidth() + 16);
				Vector listUnitV = new Vector(4, 4);
				for (int j = 0; j < cortegeSprite.getSkill().length; j++) {
					ListUnit son = new ListUnit();
					son.setId(cortegeSprite.getSkill()[j].getId());
					StringBuffer gsb = new StringBuffer();
					gsb.append("[c=f8f8a8]");
					gsb.append(cortegeSprite.getSkill()[j].getLevel());
					gsb.append("级");
					gsb.append(cortegeSprite.getSkill()[j].getName());
					gsb.append("[/c]");
					gsb.append(" [n]");
					gsb.append(cortegeSprite.getSkill()[j].getSld());
					gsb.append("[/n]");
					son.setParagraph(gsb.toString());
					w[TWOPANEL] = Math.max(w[TWOPANEL],
							son.getParagraph().getItemWidth() + 16);
					listUnitV.addElement(son);
				}
				listUnit.setListUnit(listUnitV);

				selectListV.addElement(listUnit);
			}

			tips = "请选择：";
			hasSecond = true;
			break;
		default:
			break;
		}

		if (selectListV != null && selectListV.size() != 0) {
			initAbove(w, hasSecond);
			return true;
		}

		return false;
	}

	/**
	 * Returns the child vector of the highlighted first-panel row, or whatever getListUnit gives
	 * for a row without children; initSecondList treats null as having no second panel.
	 */
	private Vector getCurrentSecondList() {
		return ((ListUnit) selectListV.elementAt(aboveSelectIndex[ONEPANEL])).getListUnit();
	}

	private void clearSelectList() {

		selectListV = null;
	}

	/**
	 * Computes the shared limits, then positions the first panel. With a map height of 300, tipsH
	 * 18, scroll bars 16 and rows 28: aboveMaxRow = (300 - 18 - 36) / 28 = 8, aboveMaxH = 8 * 28 +
	 * 36 = 260 and aboveMaxY = (300 - 18 - 260) / 2 = 11.
	 */
	private void initAbove(int[] w, boolean hasSecond) {
		this.hasSecond = hasSecond;
		totalRow[ONEPANEL] = selectListV.size();
		aboveMaxRow = (getMapHeight() - tipsH - (aboveScrollH + aboveScrollBgDH)
				* 2)
				/ aboveRowH;
		aboveMaxH = aboveMaxRow * aboveRowH + (aboveScrollH + aboveScrollBgDH)
				* 2;
		aboveMaxY = (getMapHeight() - tipsH - aboveMaxH) / 2;
		// The panel widths array becomes the w array built by initSelectList itself, so later
		// changes to listW write into that array.
		listW = w;
		// Twelve rows would scroll: 8 are shown from y = 11 + 18 = 29 at height 260. Three rows
		// would not: they are centred at (300 - 84) / 2 = 108 with height 86.
		if (totalRow[ONEPANEL] > aboveMaxRow) {
			scrollList[ONEPANEL] = true;
			showRow[ONEPANEL] = aboveMaxRow;
			listY[ONEPANEL] = aboveMaxY + tipsH;
			listH[ONEPANEL] = aboveMaxH;
		} else {
			scrollList[ONEPANEL] = false;
			showRow[ONEPANEL] = totalRow[ONEPANEL];
			listY[ONEPANEL] = (getMapHeight() - totalRow[ONEPANEL] * aboveRowH) / 2;
			listH[ONEPANEL] = totalRow[ONEPANEL] * aboveRowH + 2;
		}
		// With two panels their combined width is centred, and the first panel is then widened by
		// 6 pixels to make room for its arrows.
		if (hasSecond) {
			aboveX = (getWidth() - listW[ONEPANEL] - listW[TWOPANEL]) / 2;
			listW[ONEPANEL] += 6;
			initSecondList();
		} else {
			aboveX = (getWidth() - listW[ONEPANEL]) / 2;
		}

	}

	/**
	 * Fits the second panel to the highlighted first-panel row; it is called whenever that row
	 * changes. Its selection and start indices are not reset here.
	 */
	private void initSecondList() {
		selectSecondListV = getCurrentSecondList();
		if (selectSecondListV != null) {
			totalRow[TWOPANEL] = selectSecondListV.size();
			scrollList[TWOPANEL] = totalRow[TWOPANEL] > aboveMaxRow;
			showRow[TWOPANEL] = Math.min(totalRow[TWOPANEL], aboveMaxRow);

			listH[TWOPANEL] = scrollList[TWOPANEL] ? aboveMaxH
					: totalRow[TWOPANEL] * aboveRowH + 2;
			// rownum is the highlighted row's position in the visible window, and lessnum is how
			// many rows fit from there to the bottom.
			int rownum = aboveSelectIndex[ONEPANEL] - aboveStartIndex[ONEPANEL];
			int lessnum = aboveMaxRow - rownum;
			// A scrolling second panel takes the full top-aligned height. A shorter one is aligned
			// with the highlighted row, or moved up so its bottom meets the last row slot. With
			// aboveMaxRow 8 and rownum 5, a 4-row panel starts (8 - 4) * 28 = 112 below the first
			// panel's top, and a 2-row panel starts 5 * 28 = 140 below it.
			if (scrollList[TWOPANEL]) {
				listY[TWOPANEL] = aboveMaxY + tipsH;
			} else if (showRow[TWOPANEL] > lessnum) {
				listY[TWOPANEL] = listY[ONEPANEL] + (aboveMaxRow - showRow[TWOPANEL])
						* aboveRowH;
			} else {

				listY[TWOPANEL] = listY[ONEPANEL] + aboveRowH * rownum;
			}
			secondNotNull = true;
		} else {
			secondNotNull = false;
		}
	}

	@Override
	public void doEvent(int type, Object object) {

	}

	@Override
	public void keyPressed(int keyCode, int keyAction) {

		// Up moves the highlight in the focused panel. Stepping above the first visible row
		// scrolls the window by one, and stepping up from row 0 wraps to the last row. In a
		// scrolling list the window then shows the last page: 12 rows with 8 visible give a start
		// index of 4.
		if (keyAction == Canvas.UP) {
			if (aboveSelectIndex[state] > 0) {
				if (aboveSelectIndex[state] == aboveStartIndex[state]) {
					aboveStartIndex[state]--;
				}
				aboveSelectIndex[state]--;
			} else {
				aboveSelectIndex[state] = totalRow[state] - 1;
				if (scrollList[state]) {
					aboveStartIndex[state] = totalRow[state] - aboveMaxRow;
				}
			}
			// Moving the first panel's highlight changes which child list the second panel shows,
			// so it is rebuilt.
			if (hasSecond && state == ONEPANEL) {
				initSecondList();
			}
		} else if (keyAction == Canvas.DOWN) {
			// Down scrolls the window when leaving its last visible row, and wraps from the last
			// row back to row 0 and the top.
			if (aboveSelectIndex[state] < totalRow[state] - 1) {
				if (aboveSelectIndex[state] == aboveStartIndex[state] + aboveMaxRow
						- 1) {
					aboveStartIndex[state]++;
				}
				aboveSelectIndex[state]++;
			} else {
				aboveSelectIndex[state] = 0;
				aboveStartIndex[state] = 0;
			}
			if (hasSecond && state == ONEPANEL) {
				initSecondList();
			}
		} else if (keyAction == Canvas.LEFT) {
			// Going back to the first panel resets the second panel to its top, so re-entering it
			// starts at its first skill.
			state = ONEPANEL;
			aboveSelectIndex[TWOPANEL] = 0;
			aboveStartIndex[TWOPANEL] = 0;
		} else if (keyAction == Canvas.RIGHT) {
			// Focus moves right only when the highlighted row has a child list.
			if (secondNotNull) {
				state = TWOPANEL;
			}
		} else if (keyCode == getRightKey()
				|| keyAction == 12) {
			super.keyPressed(keyCode, keyAction);
		} else if (keyCode == getLeftKey()
				|| keyAction == 8
				|| keyAction == 9
				|| keyAction == 11) {
			// In two-panel mode the first confirm only moves focus to the skill panel; a request
			// is sent only from the second panel or from a single-panel list.
			if (hasSecond && state == ONEPANEL) {
				if (secondNotNull) {
					state = TWOPANEL;
				}
			} else {
				if (forShowList) {
					if (selectListV.size() == 0) {
						return;
					}
					// The previous stage is made current before the alert is shown, and this stage
					// is the alert's listener.
					canvasControlListener.setCurrentStage(perStage);
					canvasControlListener.showAlert(new Alert("正在获取结果中",
							1, this));
					switch (type) {
					// Type 1 sends the chosen id, or 0 for the own character's row, followed by
					// the separator and 0.
					case 1:
						if (!hasMe || aboveSelectIndex[ONEPANEL] != 0) {
							GameLogic
									.getRequestListener()
									.sendContent(
											orderId,
											((ListUnit) selectListV
													.elementAt(aboveSelectIndex[ONEPANEL]))
													.getId()
													+ "`B1!" + "0");
						} else {
							GameLogic.getRequestListener().sendContent(
									orderId,
									"0" + "`B1!" + "0");
						}
						hasMe = false;
						break;
					case 2:
						GameLogic
								.getRequestListener()
								.sendContent(
										orderId,
										((ListUnit) selectListV
												.elementAt(aboveSelectIndex[ONEPANEL])).getId()
												+ "`B1!" + "0");

						break;
					case 3:
						// Type 3 sends the owner id (0 for the own character) and the chosen skill
						// id, using the second panel's selection index.
						ListUnit listUnit = (ListUnit) selectListV
								.elementAt(aboveSelectIndex[ONEPANEL]);
						ListUnit listUnit_son = (ListUnit) listUnit
								.getListUnit().elementAt(aboveSelectIndex[TWOPANEL]);
						if (hasMe && aboveSelectIndex[ONEPANEL] == 0) {
							GameLogic.getRequestListener().sendContent(
									orderId,
									0 + "`B1!" + listUnit_son.getId());
						} else {
							GameLogic.getRequestListener().sendContent(
									orderId,
									((ListUnit) selectListV
											.elementAt(aboveSelectIndex[ONEPANEL]))
											.getId()
											+ "`B1!"
											+ listUnit_son.getId());
						}
						hasMe = false;
						break;
					default:
						break;
					}
					return;
				} else {
					// Item mode always sends request 321, starting with the use type and the item
					// id and then the target fields.
					int userType = objectSG.getUsedType();
					canvasControlListener.setCurrentStage(perStage);
					canvasControlListener.showAlert(new Alert("正在使用中",
							1, this));
					switch (userType) {
					// Types 4, 6, 7 and 8 send a single target id, the selected row's id.
					case 6:
					case 7:
					case 8:
					case 4:
						GameLogic
								.getRequestListener()
								.sendContent(
										321,
										userType
												+ "`B1!"
												+ objectSG.getId()
												+ "`B1!"
												+ ((ListUnit) selectListV
														.elementAt(aboveSelectIndex[ONEPANEL]))
														.getId());
						return;
					case 5:
						// Type 5 has two id slots and fills one: the own character's id followed
						// by 0, or 0 followed by the follower's id.
						if (hasMe && aboveSelectIndex[ONEPANEL] == 0) {
							GameLogic
									.getRequestListener()
									.sendContent(
											321,
											userType
													+ "`B1!"
													+ objectSG.getId()
													+ "`B1!"
													+ ((ListUnit) selectListV
															.elementAt(aboveSelectIndex[ONEPANEL]))
															.getId() + "`B1!"
													+ "0");
						} else {
							GameLogic
									.getRequestListener()
									.sendContent(
											321,
											userType
													+ "`B1!"
													+ objectSG.getId()
													+ "`B1!"
													+ "0"
													+ "`B1!"
													+ ((ListUnit) selectListV
															.elementAt(aboveSelectIndex[ONEPANEL]))
															.getId());
						}
						hasMe = false;
						break;
					case 9:
					case 10:
						ListUnit listUnit1 = (ListUnit) selectListV
								.elementAt(aboveSelectIndex[ONEPANEL]);
						ListUnit listUnit_son1 = (ListUnit) listUnit1
								.getListUnit().elementAt(aboveSelectIndex[TWOPANEL]);
						// Types 9 and 10 have four slots, an own pair and a follower pair, each
						// holding a character id and a skill id; the unused pair is zeros. Use
						// type 10, item 55, follower 7 and skill 3 give
						// "10`B1!55`B1!0`B1!0`B1!7`B1!3".
						if (hasMe && aboveSelectIndex[ONEPANEL] == 0) {
							GameLogic.getRequestListener().sendContent(
									321,
									userType + "`B1!" + objectSG.getId()
											+ "`B1!" + listUnit1.getId() + "`B1!"
											+ listUnit_son1.getId() + "`B1!" + "0"
											+ "`B1!" + "0");
						} else {
							GameLogic.getRequestListener().sendContent(
									321,
									userType + "`B1!" + objectSG.getId()
											+ "`B1!" + "0" + "`B1!" + "0"
											+ "`B1!" + listUnit1.getId() + "`B1!"
											+ listUnit_son1.getId());
						}
						hasMe = false;
						break;
					default:
					}
				}
			}
		}

	}

	@Override
	public int pointerPressed(int x, int y) {
		// With a second panel that scrolls, only taps on its top or bottom arrow bar are handled.
		// They are passed to keyPressed, which moves whichever panel state points at.
		if (hasSecond && secondNotNull) {
			if (scrollList[TWOPANEL]) {
				if (x > aboveX
						+ listW[ONEPANEL] - 6
						&& x < aboveX + listW[ONEPANEL] - 6 + listW[TWOPANEL]) {
					if (y > listY[TWOPANEL] + 2
							&& y < listY[TWOPANEL] + 2 + aboveScrollH) {
						keyPressed(0, Canvas.UP);
					} else if (y > listY[TWOPANEL] + aboveMaxH - 2 - aboveScrollH
							&& y < listY[TWOPANEL] + aboveMaxH - 2) {
						keyPressed(0, Canvas.DOWN);
					}
				}

			}else{
				// Otherwise a tap is tested against the first panel and then the second. The first
				// tap on a second-panel row moves focus there and highlights it, tapping the
				// highlighted row again confirms with action 8, and tapping another row just moves
				// the highlight.
				int firstIndex = pointFirstIndex(x, y);
				if(firstIndex == -1){
					int secondIndex = pointSecondIndex(x, y);
					if(secondIndex != -1){
						if(state == ONEPANEL){
							state = TWOPANEL;
							aboveSelectIndex[TWOPANEL] = secondIndex;
						}else{
							if(secondIndex == aboveSelectIndex[TWOPANEL]){
								keyPressed(0, 8);
							}else{
								aboveSelectIndex[TWOPANEL] = secondIndex;
							}
						}
					}
				}else{
					// A first-panel tap always moves focus back there; a new row also rebuilds the
					// second panel.
					state = ONEPANEL;
					if(firstIndex == aboveSelectIndex[ONEPANEL]){
						keyPressed(0, 8);
					}else{
						aboveSelectIndex[ONEPANEL] = firstIndex;
						if (hasSecond) {
							initSecondList();
						}
					}
				}
			}
		}else{
			// yy is the top of the first row: 2 below the panel top, plus the arrow bar height
			// when the list scrolls.
			int yy = 0;
			if (!scrollList[ONEPANEL]) {
				yy = listY[ONEPANEL] + 2;
			} else {
				yy = listY[ONEPANEL] + 2 + aboveScrollH;
			}
			
			// The tapped index adds the scrolled-away pixels to the offset inside the rows. With
			// start index 4, rows of 28, yy 47 and a tap at y 100, the index is (112 + 53) / 28 =
			// 5.
			scrollY = (aboveStartIndex[state] * aboveRowH);
			if (x > aboveX && x < aboveX + listW[ONEPANEL] - 4 && y > yy
					&& y < showRow[ONEPANEL] * aboveRowH + yy) {
				if (aboveSelectIndex[state] == (scrollY + y - yy) / aboveRowH) {
					keyPressed(0, 8);
				} else {
					aboveSelectIndex[state] = (scrollY + y - yy) / aboveRowH;
				}
			} else if (scrollList[ONEPANEL]) {
				if (x > aboveX && x < aboveX + listW[ONEPANEL]) {
					if (y > listY[ONEPANEL] + 2
							&& y < listY[ONEPANEL] + 2 + aboveScrollH) {
						keyPressed(0, Canvas.UP);
					} else if (y > listY[ONEPANEL] + aboveMaxH - 2 - aboveScrollH
							&& y < listY[ONEPANEL] + aboveMaxH - 2) {
						keyPressed(0, Canvas.DOWN);
					}
				}

			}else{
				int firstIndex = pointFirstIndex(x, y);
				if(firstIndex != -1){
					state = ONEPANEL;
					if(firstIndex == aboveSelectIndex[ONEPANEL]){
						keyPressed(0, 8);
					}else{
						aboveSelectIndex[ONEPANEL] = firstIndex;
						if (hasSecond) {
							initSecondList();
						}
					}
				}
			}
		}
		return -1;
	}
	/**
	 * Returns the absolute index of the first-panel row whose band holds y, or -1 when x is
	 * outside the panel or y is on a band edge. The bands use the same offsets as paintList.
	 */
	private int pointFirstIndex(int x, int y){
		int dy = 1;
		if (scrollList[ONEPANEL]) {
			dy = aboveScrollH + aboveScrollBgDH;
		}
		if (x > aboveX && x < aboveX + listW[ONEPANEL]) {
			for (int i = 0; i < showRow[ONEPANEL]; i++) {
				int u = listY[ONEPANEL] + dy + 1 + aboveRowH
						* i;
				int d = listY[ONEPANEL] + dy + 1
						+ (i + 1) * aboveRowH;
				if (y > u && y < d) {
					return aboveStartIndex[ONEPANEL] + i;
				}
			}
		}
		
		return -1;	
	}
	
	/**
	 * Same as pointFirstIndex for the second panel, with x taken from the first panel's widened
	 * width to the second panel's right edge; it returns -1 when there is no second panel or no
	 * hit.
	 */
	private int pointSecondIndex(int x, int y){
		int i = -1;
		if (hasSecond && secondNotNull) {
			int dy = 1;
			if (scrollList[TWOPANEL]) {
				dy = aboveScrollH + aboveScrollBgDH;
			}
			if (x > aboveX + listW[ONEPANEL]
					&& x < aboveX + listW[ONEPANEL] - 6
							+ listW[TWOPANEL]) {

				for (i = 0; i < showRow[TWOPANEL]; i++) {
					int u = listY[TWOPANEL] + dy + 1 + aboveRowH
							* i;
					int d = listY[TWOPANEL] + dy + 1
							+ (i + 1) * aboveRowH;
					if (y > u && y < d) {
						return aboveStartIndex[TWOPANEL] + i;
					}
				}
			}
		}
		return -1;
		
	}

	@Override
	public int pointerDragged(int x, int y, int dx, int dy) {

		// Dragging is handled only for single-panel lists.
		if (hasSecond || secondNotNull) {

		} else {
			listCount = 0;
			// scrollY and tempScroll both move against the finger. Once tempScroll passes one row
			// height, the window steps one row and tempScroll starts over; three drags of dy -10
			// reach 30, more than a row height of 28, and move the start index down one.
			scrollY -= dy;
			tempScroll -= dy;
			if (tempScroll > (aboveRowH) || tempScroll < -(aboveRowH)) {
				draggedController = true;
			}
			if (draggedController) {
				if (tempScroll < 0) {
					if (aboveStartIndex[state] > 0) {
						aboveStartIndex[state]--;
					}
					if (hasSecond && state == ONEPANEL) {
						initSecondList();
					}
				} else if (tempScroll > 0) {
					// The start index stays between 0 and the list length minus the visible row
					// count. The highlight itself does not move with the drag.
					if (aboveStartIndex[state] < totalRow[state]
							- showRow[ONEPANEL]) {
						aboveStartIndex[state]++;
					}
					if (hasSecond && state == ONEPANEL) {
						initSecondList();
					}
				}
				tempScroll = 0;
				draggedController = false;
			}

			// scrollY is held between 0 and the height of the rows that do not fit, (total -
			// shown) * rowH.
			if (scrollY < 0) {
				scrollY = 0;
			} else if ((showRow[ONEPANEL] * aboveRowH) + scrollY > (totalRow[ONEPANEL] * aboveRowH)) {
				scrollY = (totalRow[ONEPANEL] * aboveRowH)
						- (showRow[ONEPANEL] * aboveRowH);
			}
		}
		return -1;
	}

	/**
	 * This stage is the listener of the alerts shown on confirm, but it does nothing when they
	 * report a selection or a soft key.
	 */
	@Override
	public void alertSelect(int alertType, int selectIndex, Object object) {

	}

	@Override
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
	}

}
