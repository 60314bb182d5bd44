/*
 * Shows the player's attendant lieutenants ("corteges") as five selectable slots, with a details
 * list and a context menu for the selected one. The constructor sizes the layout from the player's
 * level. It then builds the ordered cortege list (fighters first, counted by warNum) and the
 * detail items for the current tab. The tab index is the only selection state: getSelectCortege
 * maps it into showCortegeV, and the menu, soft keys, painting and every request read it. Menu
 * actions either open another stage or send a numbered request; replies come back through doEvent,
 * which rebuilds the list or details or shows the message.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jallano.GameLogic;
import jallano.item.HMPItem;
import jallano.item.Paragraph;
import jallano.item.TwoPartStringItem;
import jallano.sprite.CortegeSprite;

import util.Resources;
import util.StringUtils;

/**
 * Also acts as the listener for its own alerts, so the dismissal confirmation (alert type 19)
 * comes back through alertSoftKeyAction.
 */
public class MyCortegeStage extends BaseStage implements AlertSoftKeyListener {

	/**
	 * Holds the corteges in display order: the ones currently taken into battle come first, then
	 * every other owned cortege. A slot's position equals its index here and equals the tab index.
	 */
	private Vector showCortegeV;

	/**
	 * Count of leading entries in showCortegeV that are fighting. Any tab index below it is a
	 * fighter, which decides the rest/go-to-battle wording and the flag sent with request 382.
	 */
	private int warNum;

	/**
	 * Slot frame size, scaled by the layer zoom like the other pixel measures here.
	 */
	private int rectW = 26 * MyLayer.getZoom();
	private int rectH = 40 * MyLayer.getZoom();

	/**
	 * Left edge of the first slot, computed in the constructor so the five slots and their four
	 * gaps are centred.
	 */
	private int rectX;

	/**
	 * Horizontal gap between slots. It includes twice the inherited rowDh, so field initialisation
	 * order matters: rowDh must already hold its value when this runs.
	 */
	private int dw = 10 * MyLayer.getZoom() + rowDh * 2;

	/**
	 * Vertical spacing between the badge row, the slot row and the info box. dbH is the top and
	 * bottom padding inside the info box.
	 */
	private int dh = 6 * MyLayer.getZoom();
	private int dbH = 3 * MyLayer.getZoom();
	private int baseInfoH;

	/**
	 * Width passed to every TwoPartStringItem, 3 pixels narrower than the base width.
	 */
	private final int twoPartW = getBaseWidth() + 0 - 3;

	private Paragraph nameParagraph;

	private Paragraph paragraph;

	private HMPItem hmpItem;

	private Image fightImg;

	/**
	 * The title means attendant lieutenants and the right key reads back, as the strings show.
	 */
	public MyCortegeStage(Stage perStage) {
		super(perStage, "随身副将");
		super.setRightKeyName("返回");

		fightImg = Resources.getStageTempImage("r/t2.hf", true);

		// Below level 40 a hint paragraph occupies a solid strip above the slots, naming the next
		// level that unlocks another fighter (20 for two, 40 for three). At 40 and above no
		// paragraph is created and layout 6 is used instead of 22.
		if (WorldStage.getMySprite().getLvl() < 40) {
			
			if (WorldStage.getMySprite().getLvl() < 20) {
				paragraph = new Paragraph(getBaseWidth() - 8 * MyLayer.getZoom(),
						"满[c=ffff00]20级[/c]可以设置两名参战副将", 1, false);
			} else if (WorldStage.getMySprite().getLvl() < 40) {
				paragraph = new Paragraph(getBaseWidth() - 8 * MyLayer.getZoom(),
						"满[c=ffff00]40级[/c]可以设置三名参战副将", 1, false);
			}

			paragraph.setMoreHeight(false);

			super.setLayout(22);

			super.appendSolid(paragraph.getItemHeight(), 1);

			// Centres five slots and four gaps. For example, with base width 240, rectW 26 and dw
			// 14: (240 - 130 - 56) / 2 = 27.
			rectX = (getBaseWidth() - rectW * 5 - dw * 4) / 2;

			baseInfoH = Math.max(paragraph.getItemHeight(), 16) + dbH * 2;
			
			// The select area stacks, top to bottom: spacing, the battle badge image, spacing, the
			// slot frame, spacing, then the info box holding name and HP/MP.
			int selectH = dh + fightImg.getHeight() + dh + rectH + dh + baseInfoH;
			
			super.appendSelect(selectH, 5);
		} else {
			super.setLayout(6);
			
			rectX = (getBaseWidth() - rectW * 5 - dw * 4) / 2;

			baseInfoH = Math.max(StringUtils.FH, 16 * MyLayer.getZoom()) + dbH * 2;
			
			int selectH = dh + fightImg.getHeight() + dh + rectH + dh + baseInfoH;
			
			super.appendSelect(selectH, 5);
		}

		// The list must be built before initIntrList and changeKey, because both read the selected
		// cortege from it.
		initCortegeList();
		initIntrList();

		changeKey();
	}
	
	/**
	 * Hides the left (explanation) and middle (actions) soft keys when the current tab has no
	 * cortege, for example an empty slot beyond the list's end.
	 */
	private void changeKey() {
		if (getSelectCortege() == null) {
			super.setLeftKeyName(null);
			super.setMiddleKeyName(null);
		} else {
			super.setLeftKeyName("说明");
			super.setMiddleKeyName("操作");
		}
	}

	/**
	 * Builds the action menu for the selected cortege. A fighter gets "rest" in first place; a
	 * non-fighter gets "go to battle" and, last, "dismiss". Only sorts below 5 get the equipment
	 * and skill-details entries. Labels must match the strings tested in menuButtonAction exactly,
	 * except the banquet label, which carries its price and is matched by prefix.
	 */
	protected void initMenu() {
		if (getSelectCortege() != null) {
			String[] tabMidMenu = null;
			
			if (super.getTabIndex() < warNum) {
				if (getSelectCortege().getSort() < 5) {
					tabMidMenu = new String[9];
					tabMidMenu[0] = "休息";
					tabMidMenu[1] = "奖赏";
					tabMidMenu[2] = "分配属性点";
					tabMidMenu[3] = "装备";
					tabMidMenu[4] = "技能详情";
					tabMidMenu[5] = "宴请[90金]";
					tabMidMenu[6] = "战斗数据";
					tabMidMenu[7] = "副将培养";
					tabMidMenu[8] = "查看生平";
				} else {
					tabMidMenu = new String[8];
					tabMidMenu[0] = "休息";
					tabMidMenu[1] = "奖赏";
					tabMidMenu[2] = "分配属性点";
					tabMidMenu[3] = "宴请[90金]";
					tabMidMenu[4] = "战斗数据";
					tabMidMenu[5] = "副将培养";
					tabMidMenu[6] = "查看生平";
				}
			} else {
				if (getSelectCortege().getSort() < 5) {
					tabMidMenu = new String[10];
					tabMidMenu[0] = "出战";
					tabMidMenu[1] = "奖赏";
					tabMidMenu[2] = "分配属性点";
					tabMidMenu[3] = "装备";
					tabMidMenu[4] = "技能详情";
					tabMidMenu[5] = "宴请[90金]";
					tabMidMenu[6] = "战斗数据";
					tabMidMenu[7] = "副将培养";
					tabMidMenu[8] = "查看生平";
					tabMidMenu[9] = "解雇";
				} else {
					tabMidMenu = new String[9];
					tabMidMenu[0] = "出战";
					tabMidMenu[1] = "奖赏";
					tabMidMenu[2] = "分配属性点";
					tabMidMenu[3] = "宴请[90金]";
					tabMidMenu[4] = "战斗数据";
					tabMidMenu[5] = "副将培养";
					tabMidMenu[6] = "查看生平";
					tabMidMenu[7] = "解雇";
				}
			}
			
			super.appendMidMenu(tabMidMenu);
		}
	}
	
	/**
	 * Rebuilds showCortegeV and warNum from the player sprite's cortege array and
	 * GameLogic.myCortegeSpriteTable. Null array entries are skipped. Table entries already listed
	 * as fighters are skipped through Vector.contains, which compares with equals.
	 */
	private void initCortegeList() {
		showCortegeV = new Vector(4, 4);

		for (int i = 0; i < WorldStage.getMySprite().getCortegeSprite().length; i++) {
			if (WorldStage.getMySprite().getCortegeSprite()[i] != null) {
				showCortegeV.addElement(WorldStage.getMySprite()
						.getCortegeSprite()[i]);
			}
		}
		
		// the corteges taken into battle come first
		warNum = showCortegeV.size();
		
		for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++) {
			Object obj = GameLogic.myCortegeSpriteTable.elementAt(i);
			if (!showCortegeV.contains(obj)) {
				showCortegeV.addElement(obj);
			}
		}
	}
	
	public CortegeSprite getSelectCortege() {
		return getSelectCortege(super.getTabIndex());
	}
	
	/**
	 * Returns null for any index at or past the list's end, which is how empty slots are detected
	 * by painting, the soft keys and the menu.
	 */
	public CortegeSprite getSelectCortege(int index) {
		return index >= showCortegeV.size() ? null : (CortegeSprite) showCortegeV.elementAt(index);
	}

	/**
	 * Rebuilds the detail items for the current tab and resets the name paragraph and HP/MP item.
	 * With no selection everything stays empty and null. Each TwoPartStringItem carries an event
	 * id, 0 for skill rows and 1 to 12 for the stats, which showEventIntr turns into help text.
	 */
	private void initIntrList() {
		super.clearItem();
		nameParagraph = null;
		hmpItem = null;

		if (getSelectCortege() != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("[c=ffff00]");
			sb.append(getSelectCortege().getName());
			sb.append("[/c]");
			sb.append(StringUtils.getSortName(getSelectCortege().getSort()));
			sb.append(" [l]");
			sb.append(getSelectCortege().getRoletype() + "," + getSelectCortege().getLvl() + ",");
			sb.append("[/l]");

			nameParagraph = new Paragraph(sb.toString(), 1, false);
			nameParagraph.setMoreHeight(false);

			hmpItem = new HMPItem(getSelectCortege().getHp(), getSelectCortege()
					.getHp_max(), getSelectCortege().getMp(),
					getSelectCortege().getMp_max(), false);

			// Skill rows appear only for sorts below 5 at level 10 or above. With no skills a
			// single "not learned" row is shown.
			if (getSelectCortege().getSort() < 5 && getSelectCortege().getLvl() > 9) {
				if (getSelectCortege().getSkill() == null) {
					super.append(new TwoPartStringItem("技能", "(未学)", 0,
							twoPartW));
				} else {
					// Shows zhuan + 1 skill rows and numbers them only when zhuan is 1. For
					// example, zhuan 1 with one learned skill gives row 1 with that skill and row
					// 2 marked as none. chineseNum is indexed by level - 1, so a skill level must
					// be at least 1.
					for (int i = 0; i < getSelectCortege().getZhuan() + 1; i++) {
						if (i < getSelectCortege().getSkill().length) {
							super.append(new TwoPartStringItem(
									"技能"
											+ (getSelectCortege().getZhuan() == 1 ? String
													.valueOf(i + 1)
													: ""),
									(getSelectCortege().getSkill()[i]
											.getEffectType() == 1 ? "化境" : "")
											+ GameLogic.chineseNum[getSelectCortege()
													.getSkill()[i].getLevel() - 1]
											+ "级"
											+ getSelectCortege().getSkill()[i]
													.getName()
											+ "("
											+ getSelectCortege().getSkill()[i]
													.getSld() + "熟)",
									0, twoPartW));
						} else {
							super.append(new TwoPartStringItem(
									"技能"
											+ (getSelectCortege().getZhuan() == 1 ? String
													.valueOf(i + 1)
													: ""), "(无)", 0,
									twoPartW));
						}
					}
				}
			}

			// sortStr is indexed by sort - 1, so sort is treated as starting at 1.
			super.append(new TwoPartStringItem("头衔",
					CortegeSprite.sortStr[getSelectCortege().getSort() - 1], 1,
					twoPartW));
			super.append(new TwoPartStringItem("默契",
					String.valueOf(getSelectCortege().getMqd()), 2, twoPartW));
			super.append(new TwoPartStringItem("升级经验",
					String.valueOf(getSelectCortege().getExp()), 3, twoPartW));
			super.append(new TwoPartStringItem("忠诚",
					String.valueOf(getSelectCortege().getZcd()), 4, twoPartW));
			super.append(new TwoPartStringItem("攻击",
					String.valueOf(getSelectCortege().getAp()), 5, twoPartW));
			super.append(new TwoPartStringItem("速度",
					String.valueOf(getSelectCortege().getSp()) + (getSelectCortege().getBaseRoletype() == 2 ? "(减速10%)" : ""), 6,
					twoPartW));
			super.append(new TwoPartStringItem("防御",
					String.valueOf(getSelectCortege().getDf()), 7, twoPartW));
			super.append(new TwoPartStringItem("可分配属性点",
					String.valueOf(getSelectCortege().getAttpoint()), 8,
					twoPartW));
			super.append(new TwoPartStringItem("体质点",
					String.valueOf(getSelectCortege().getHp_p()), 9, twoPartW));
			super.append(new TwoPartStringItem("智力点",
					String.valueOf(getSelectCortege().getMp_p()), 10, twoPartW));
			super.append(new TwoPartStringItem("力量点",
					String.valueOf(getSelectCortege().getAp_p()), 11, twoPartW));
			super.append(new TwoPartStringItem("敏捷点",
					String.valueOf(getSelectCortege().getSp_p()), 12, twoPartW));
		}
	}

	/**
	 * Draws the level hint paragraph at the top of the solid strip.
	 */
	public void paintSolid(Graphics g) {
		super.paintSolid(g);
		paragraph.itemPaint(g, 0, 0, false);
	}

	/**
	 * Draws the slot strip: a filled background below a three-line border at y 0 to 2, then each
	 * of the five slots. Only the first five list entries ever get a slot.
	 */
	public void paintSelect(Graphics g) {
		g.setColor(0x602815);
		g.fillRect(0, 3, getBaseWidth() + 0, super.getTabHeight() - 3);

		g.setColor(0x511B0D);
		g.drawLine(0, 0, getBaseWidth() + 0 - 1, 0);

		g.setColor(0xECFF51);
		g.drawLine(0, 1, getBaseWidth() + 0 - 1, 1);

		g.setColor(0x511B0D);
		g.drawLine(0, 2, getBaseWidth() + 0 - 1, 2);
		
		g.setFont(StringUtils.font);

		for (int i = 0; i < 5; i++) {
			g.setColor(0xAF8F70);
			g.drawRect(rectX + (rectW + dw) * i, dh + fightImg.getHeight() + dh, rectW, rectH);

			// The selected slot gets two extra yellow frames, 1 and 2 pixels outside the plain
			// frame.
			if (super.getTabIndex() == i) {
				g.setColor(0xFFFF00);
				g.drawRect(rectX + (rectW + dw) * i - 1, dh + fightImg.getHeight() + dh - 1, rectW
						- 1 + 2, rectH - 1 + 2);
				g.drawRect(rectX + (rectW + dw) * i - 2, dh + fightImg.getHeight() + dh - 2, rectW
						- 1 + 4, rectH - 1 + 4);
			}

			if (getSelectCortege(i) != null) {
				if (i < warNum) {
					// Anchor 17 is HCENTER|TOP in MIDP Graphics, so the battle badge is centred
					// over the fighter's slot at y = dh.
					g.drawImage(fightImg, rectX + (rectW + dw) * i + rectW / 2, dh, 17);
				}
				
				if (getSelectCortege(i).isIsTop()) {
					GameLogic.topCortegeSprite.paint(g, rectX + (rectW + dw) * i + 1 + 4, StringUtils.FH + 1 + dh + 8);
					// Advancing frames inside paint ties the animation speed to the repaint rate.
					GameLogic.topCortegeSprite.nextFrame();
				}
			
				// Anchor 24 is RIGHT|TOP. The sort icon's right edge sits just past the slot's
				// right edge, and its image name is built from the sort number.
				g.drawImage(Resources.getMapStageImage("r/c_" + getSelectCortege(i).getSort() + ".hf"), rectX + (rectW + dw) * i + 1 + rectW - 1 + 2 + 3, StringUtils.FH + 1 + dh - 6, 24);
				getSelectCortege(i).paint(g, rectX + (rectW + dw) * i + rectW / 2, StringUtils.FH + rectH + dh, 0);
				getSelectCortege(i).nextFrame();
			}
		}

		// Draws an upward-pointing triangle under the selected slot. Its apex is 5 pixels right of
		// the triangle's left corner and 5 pixels above its base.
		g.setColor(0xFFFF00);
		g.fillTriangle(rectX + (rectW + dw) * super.getTabIndex() + rectW / 2
				- 5, rectH + StringUtils.FH + dh - 8 + 8 + dh, rectX
				+ (rectW + dw) * super.getTabIndex() + rectW / 2 - 5 + 5,
				rectH + StringUtils.FH + dh - 8 + 3 + dh, rectX
						+ (rectW + dw) * super.getTabIndex() + rectW / 2 - 5
						+ 10, rectH + StringUtils.FH + dh - 8 + 8 + dh);

		g.drawRect(1, rectH + StringUtils.FH + dh + dh, getBaseWidth() - 8, baseInfoH);

		if (nameParagraph != null) {
			nameParagraph.itemPaint(g, 10, rectH + StringUtils.FH + dh + dbH + dh, false);
		}

		if (hmpItem != null) {
			// Placed directly to the right of the name text, so it relies on nameParagraph being
			// non-null whenever hmpItem is, which initIntrList ensures.
			hmpItem.itemPaint(g, nameParagraph.getItemWidth() + 10, rectH + StringUtils.FH + dh + dbH + dh, false);
		}
	}

	/**
	 * Actions 8 and 11 open the menu. The menu must be built before the base class handles the
	 * key, and the key is swallowed when the slot is empty. Afterwards, actions 2 and 5 rebuild
	 * the details and soft keys from whatever tab the base class left selected.
	 */
	public void keyPressed(int keyCode, int keyAction) {
		if (keyAction == 8 || keyAction == 11) {
			if (!super.isShowMenu()) {
				if (getSelectCortege() == null) {
					return;
				} else {
					initMenu();
				}
			}
		}

		super.keyPressed(keyCode, keyAction);

		if (!super.isShowMenu()) {
			if (keyAction == 2 || keyAction == 5) {
				initIntrList();
				changeKey();
			} else if (keyCode == getLeftKey() || keyAction == 9) {
				// The cast holds because initIntrList appends only TwoPartStringItem items. The
				// item's event id selects the help text.
				if (getSelectCortege() != null) {
					canvasControlListener.showAlert(new Alert(
							showEventIntr(((TwoPartStringItem) getCurrentItem())
									.getEventId()), 11, this));
				}
			}
		}
	}

	/**
	 * Handles request replies. 381 refreshes details. 382, 386 and 305 show the server's message,
	 * which must be a String. 384 and 385 can change list membership or order, so the list is
	 * rebuilt before the details.
	 */
	public void doEvent(int eventType, Object obj) {
		switch (eventType) {
		case 381:
			initIntrList();
			break;
		case 382:
		case 386:
		case 305:
			canvasControlListener.showAlert(new Alert((String) obj,
					11, this));
			break;
		case 384:
		case 385:
			initCortegeList();
			initIntrList();
			break;
		}
	}
	
	public void alertSoftKeyAction(int alertEventType,
			int softKeyOrientatio, int eventType) {
		// Type 19 is the dismissal confirmation from menuButtonAction. It reads the cortege at the
		// current tab, so the selection must not change while the alert is open.
		if (alertEventType == 19) {
			if (softKeyOrientatio == getLeftKey() || eventType == 9) {
				canvasControlListener.showAlert(new Alert("提交解雇请求中",
						1, this));
				GameLogic.getRequestListener().sendContent(
						390,
						getSelectCortege().getId() + "");
			}
		}
	}
	
	public void alertSelect(int alertEventType, int index, Object obj) {
	}

	/**
	 * Returns help text for an event id from initIntrList. Ids outside 0 to 12 give an empty
	 * string. Case 3 presents getExp as the experience still missing for level + 1.
	 */
	private String showEventIntr(int index) {
		String intrStr = "";

		switch (index) {
		case 0:
			intrStr = "英才和将才副将，满10级后都可以找左慈天师学习技能";
			break;
		case 1:
			intrStr = " [c=ccb204]副将分类：[/c]常人，英才，将才" + StringUtils.strret;
			intrStr += "将才是综合素质最高的一类副将。英才和将才在10级以后可以学习技能，常人不可以。";
			break;
		case 2:
			intrStr = " [c=ccb204]默契度提升：[/c]";
			intrStr += "[c=ffff00]每次战斗+1，升级+100，死亡-20，宴请一次+1000，通过邮寄或摊位购入将损失10%，上限为20万[/c]";
			intrStr += StringUtils.strret + StringUtils.strret;
			intrStr += "默契度越高副将的战斗力越高，提升效果可查看副将战斗数据。";
			break;
		case 3:
			intrStr = "还差[c=ffff00]" + getSelectCortege().getExp() + "[/c]点经验升到[c=ffff00]"
					+ (getSelectCortege().getLvl() + 1) + "级[/c]";
			break;
		case 4:
			intrStr = "当副将忠诚度低于70时，在战斗中有可能不出战，可通过奖赏提高副将忠诚度。"
					+ StringUtils.strret + "[c=ffff00]40级以上(含40级)将才副将在邮寄或购入时忠诚度为重置为0[/c]";
			break;
		case 5:
			intrStr = "攻击数值决定了物理攻击的效果";
			break;
		case 6:
			intrStr = "速度决定了出手的快慢";
			break;
		case 7:
			intrStr = "防御数值决定了防御物理打击的效果";
			break;
		case 8:
			intrStr = "未分配的属性点数";
			break;
		case 9:
			intrStr = "决定气血和防御值";
			break;
		case 10:
			intrStr = "决定精力值";
			break;
		case 11:
			intrStr = "决定攻击和负重";
			break;
		case 12:
			intrStr = "决定速度";
			break;
		}
		return intrStr;
	}

	// bonus percentages scale with mqd up to its cap of 200000
	private String getFightStr() {
		// Returns null with no selection. Otherwise each rate line shows the cortege's own value
		// plus its bonus, and appears if either one is nonzero.
		if (getSelectCortege() == null) {
			return null;
		}
		
		StringBuffer sb = new StringBuffer();
		if (getSelectCortege().getR_mz() != 0
				|| (getSelectCortege().getMqd() * 15 / 200000) != 0) {
			sb.append(" [c=ccb204]");
			sb.append("命中率：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getR_mz());
			sb.append("%");
			sb.append(" + ");
			sb.append("[c=ffff00]");
			// Bonus = mqd * 15 / 200000. With int arithmetic, mqd 200000 gives 15% and mqd 100000
			// gives 7, because 7.5 is truncated.
			sb.append((getSelectCortege().getMqd() * 15 / 200000));
			sb.append("%");
			sb.append("[/c]");
			sb.append(StringUtils.strret);
		}

		if (getSelectCortege().getR_bj() != 0
				|| (getSelectCortege().getMqd() * 10 / 200000) != 0) {
			sb.append(" [c=ccb204]");
			sb.append("暴击率：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getR_bj());
			sb.append("%");
			sb.append(" + ");
			sb.append("[c=ffff00]");
			sb.append((getSelectCortege().getMqd() * 10 / 200000));
			sb.append("%");
			sb.append("[/c]");
			sb.append(StringUtils.strret);
		}

		if (getSelectCortege().getR_fj() != 0
				|| (getSelectCortege().getMqd() * 10 / 200000) != 0) {
			sb.append(" [c=ccb204]");
			sb.append("反击率：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getR_fj());
			sb.append("%");
			sb.append(" + ");
			sb.append("[c=ffff00]");
			sb.append((getSelectCortege().getMqd() * 10 / 200000));
			sb.append("%");
			sb.append("[/c]");
			sb.append(StringUtils.strret);
		}

		if (getSelectCortege().getR_zm() != 0
				|| (getSelectCortege().getMqd() * 5 / 200000) != 0) {
			sb.append(" [c=ccb204]");
			sb.append("致命率：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getR_zm());
			sb.append("%");
			sb.append(" + ");
			sb.append("[c=ffff00]");
			sb.append((getSelectCortege().getMqd() * 5 / 200000));
			sb.append("%");
			sb.append("[/c]");
			sb.append(StringUtils.strret);
		}

		if (getSelectCortege().getR_mf() != 0
				|| (getSelectCortege().getMqd() * 15 / 200000) != 0) {
			sb.append(" [c=ccb204]");
			sb.append("法术暴：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getR_mf());
			sb.append("%");
			sb.append(" + ");
			sb.append("[c=ffff00]");
			sb.append((getSelectCortege().getMqd() * 15 / 200000));
			sb.append("%");
			sb.append("[/c]");
			sb.append(StringUtils.strret);
		}

		// The counter-shock rate has no bonus term and shows only when nonzero.
		if (getSelectCortege().getR_fz() != 0) {
			sb.append(" [c=ccb204]");
			sb.append("反震率：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getR_fz());
			sb.append("%");
			sb.append(StringUtils.strret);
		}

		if (getSelectCortege().getR_hb() != 0
				|| (getSelectCortege().getMqd() * 10 / 200000) != 0) {
			sb.append(" [c=ccb204]");
			sb.append("躲避率：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getR_hb());
			sb.append("%");
			sb.append(" + ");
			sb.append("[c=ffff00]");
			sb.append((getSelectCortege().getMqd() * 10 / 200000));
			sb.append("%");
			sb.append("[/c]");
			sb.append(StringUtils.strret);
		}

		if (getSelectCortege().getR_lj() != 0
				|| (getSelectCortege().getMqd() * 10 / 200000) != 0) {
			sb.append(" [c=ccb204]");
			sb.append("连击率：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getR_lj());
			sb.append("%");
			sb.append(" + ");
			sb.append("[c=ffff00]");
			sb.append((getSelectCortege().getMqd() * 10 / 200000));
			sb.append("%");
			sb.append("[/c]");
			sb.append(StringUtils.strret);
		}

		// Blank line separating rates from resistances. Resistances have no bonus and each shows
		// only when nonzero.
		sb.append(StringUtils.strret);

		if (getSelectCortege().getK_wl() != 0) {
			sb.append(" [c=ccb204]");
			sb.append("抗物理：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getK_wl());
			sb.append("%");
			sb.append(StringUtils.strret);
		}

		if (getSelectCortege().getK_xj() != 0) {
			sb.append(" [c=ccb204]");
			sb.append("抗玄击：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getK_xj());
			sb.append("%");
			sb.append(StringUtils.strret);
		}

		if (getSelectCortege().getK_suo() != 0) {
			sb.append(" [c=ccb204]");
			sb.append("抗封锁：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getK_suo());
			sb.append("%");
			sb.append(StringUtils.strret);
		}

		if (getSelectCortege().getK_luan() != 0) {
			sb.append(" [c=ccb204]");
			sb.append("抗扰乱：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getK_luan());
			sb.append("%");
			sb.append(StringUtils.strret);
		}

		if (getSelectCortege().getK_wei() != 0) {
			sb.append(" [c=ccb204]");
			sb.append("抗围困：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getK_wei());
			sb.append("%");
			sb.append(StringUtils.strret);
		}

		if (getSelectCortege().getK_sha() != 0) {
			sb.append(" [c=ccb204]");
			sb.append("抗风沙：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getK_sha());
			sb.append("%");
			sb.append(StringUtils.strret);
		}

		if (getSelectCortege().getK_yao() != 0) {
			sb.append(" [c=ccb204]");
			sb.append("抗妖火：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getK_yao());
			sb.append("%");
			sb.append(StringUtils.strret);
		}

		if (getSelectCortege().getK_du() != 0) {
			sb.append(" [c=ccb204]");
			sb.append("抗毒术：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getK_du());
			sb.append("%");
			sb.append(StringUtils.strret);
		}

		if (getSelectCortege().getK_ll() != 0) {
			sb.append(" [c=ccb204]");
			sb.append("抗落雷：");
			sb.append("[/c]");
			sb.append(getSelectCortege().getK_ll());
			sb.append("%");
			sb.append(StringUtils.strret);
		}

		return sb.toString();
	}

	/**
	 * Dispatches a menu label. Network actions show a waiting alert (type 1) and send a request
	 * code with the cortege id. Their replies come back through doEvent.
	 */
	public void menuButtonAction(String btnName) {
		if (btnName.equals("出战") || btnName.equals("休息")) {
			canvasControlListener.showAlert(new Alert("提交请求中",
					1, this));
			// The trailing flag is 2 when the selected cortege is currently fighting and 1 when it
			// is not.
			GameLogic.getRequestListener().sendContent(
					382,
					getSelectCortege().getId() + "`B1!" + (super.getTabIndex() < warNum ? 2 : 1));
		} else if (btnName.equals("奖赏")) {
			canvasControlListener.showAlert(new Alert("提交请求中",
					1, this));
			GameLogic.getRequestListener().sendContent(
					383,
					getSelectCortege().getId() + "");
		} else if (btnName.equals("装备")) {
			// Equipment is refused only when roletype is below 10 and level below 29; otherwise
			// the arming stage opens.
			if (getSelectCortege().getRoletype() < 10
					&& getSelectCortege().getLvl() < 29) {
				canvasControlListener.showAlert(new Alert(
						"到达30级后可以进行装备提高抗性", 11, this));
			} else {
				Stage stage = new CortegeArmingStage(this, getSelectCortege());
				canvasControlListener.setCurrentStage(stage);
			}
		} else if (btnName.startsWith("宴请")) {
			canvasControlListener.showAlert(new Alert("宴请副将中",
					1, this));
			GameLogic.getRequestListener().sendContent(
					391,
					getSelectCortege().getId() + "");
		} else if (btnName.equals("分配属性点")) {
			Stage stage = (Stage) new AttributeConfigStage(this, getSelectCortege(), false);
			canvasControlListener.setCurrentStage(stage);
		} else if (btnName.equals("战斗数据")) {
			gameLogic.changeStage(10, 0, new String[] {
					"战斗数据", getFightStr() });
		} else if (btnName.equals("查看生平")) {
			canvasControlListener.showAlert(new HeadInfoAlert(
					getSelectCortege(), getSelectCortege().getIntr(),
					getSelectCortege().getRoletype() <= 10 ? false : true, this));

		} else if (btnName.equals("副将培养")) {
			// The training stage becomes current first, then the waiting alert is shown and
			// request 387 asks for its data.
			CortegeTrainStage stage = new CortegeTrainStage(this,
					getSelectCortege());
			canvasControlListener.setCurrentStage(stage);

			canvasControlListener.showAlert(new Alert("获取真将信息中",
					1, this));
			GameLogic.getRequestListener().sendContent(
					387,
					getSelectCortege().getId() + "");
		} else if (btnName.equals("解雇")) {
			canvasControlListener.showAlert(new Alert("确定要解雇"
					+ getSelectCortege().getName() + "[l]"
					+ getSelectCortege().getRoletype() + ","
					+ getSelectCortege().getLvl() + ",[/l]", 19, this));
		} else if (btnName.equals("技能详情")) {
			// Passes the current stage as the parent, so returning lands back here.
			Stage stage = new MySkillStage(canvasControlListener
					.getCurrentStage(), getSelectCortege().getSkill(),
					getSelectCortege().getLvl(), getSelectCortege().getRoletype(), false);
			canvasControlListener.setCurrentStage(stage);
		}
	}

	public void alertPointerPressed(int x, int y) {
	}

	/**
	 * If the menu is open, taps go only to the base class. Otherwise a base result of 4 acts as
	 * the left key, and a tap on a slot either opens the menu (the slot was already selected) or
	 * selects it and rebuilds the details. Always returns -1.
	 */
	public int pointerPressed(int x, int y) {
		if (super.isShowMenu()) {
			super.pointerPressed(x, y);
		} else {
			if (super.pointerPressed(x, y) == 4) {
				keyPressed(getLeftKey(), 0);
			}
			
			int index = pointIndex(x, y);
			if (index != -1) {
				if (index == super.getTabIndex()) {
					keyPressed(0, 8);
				} else {
					super.setTabIndex(index);
					initIntrList();
					changeKey();
				}
			}
		}

		return -1;
	}

	/**
	 * Hit-tests the slot row using the tab's screen y. The bounds are strict, so taps exactly on a
	 * frame edge or in a gap return -1.
	 */
	private int pointIndex(int x, int y) {
		if (y > (super.getTabY() + StringUtils.FH + dh) && y < (super.getTabY() + StringUtils.FH + dh + rectH)) {
			for (int i=0; i<5; i++) {
				if (x > rectX + (rectW + dw) * i && x < rectX + (rectW + dw) * i + rectW) {
					return i;
				}
			}
		}
		
		return -1;
	}

	/**
	 * selectIndex is not used; only the detail items are rebuilt, the cortege list is kept.
	 */
	public void reload(int selectIndex) {
		initIntrList();
	}
}
