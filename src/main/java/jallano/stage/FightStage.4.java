package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.fight.SelectMenu;
import jallano.fight.SkillEffect;
import jallano.item.Paragraph;
import jallano.obj.Skill;
import jallano.sprite.HumanSprite;
import jallano.sprite.PlayerSprite;
import jallano.sprite.RoleSprite;

import util.Cache;
import util.FightMath;
import util.Resources;
import util.StringUtils;
import util.Tools;

public class FightStage extends Stage implements AlertSoftKeyListener {
	protected int attTypeIndex;
	protected int[] attackTypeMenuTemp = null;
	protected int topH = 32 * MyLayer.getZoom();
	protected HumanSprite turnSprite;
	protected RoleSprite me;
	protected int status = 0;
	protected int selectObjectIndex = 0;
	protected int attId = 0;
	int scene_offset_y;
	private boolean autoNotice;
	int s_x;
	int endX;
	private String selectObjectName;
	int a_x;
	int end_a_x;
	private int sword_pos;
	public int sword_type;
	boolean boutFlag;
	private Cache spriteIntrCache;
	private Cache spritePositionCache;
	int itemX;
	int menu_index;
	boolean allowKeyPress;
	String[] menu;
	int[] menu_type;
	private String attackEffectValue;
	private String attackEffectName;

	public Vector enemySide;
	public Vector mySide;
	public Image top_bar_sword;
	public PlayerSprite emenySprite;
	private HumanSprite selectSprite;

	private Image fight_name_back;
	private Image menuItem_2;
	private Image mo;
	SelectMenu item;

	private void setAttackEffectValue() {
		attackEffectValue = "";
		attackEffectName = "";
		if (null != turnSprite && null != selectSprite) {
			int attackType = getAttactType();
			if (attackType == 2) {
				Skill skill = null;
				Skill[] skills = turnSprite.getSkill();
				if (null != skills && 0 != skills.length) {
					for (int i = 0; i < skills.length; i++) {
						if (null != skills[i] && skills[i].getId() == attId) {
							skill = skills[i];
							break;
						}
					}
					if (null != skill) {
						attackEffectValue = SkillEffect.getCurSkillEffect(attId, skill.getLevel(), skill.getSld(), turnSprite
								.getMp());

						// The check is "> 0", not ">= 0", so a value that starts with "%" takes
						// the other branch and gets a "-" prefix like a power value.
						if (attackEffectValue.indexOf("%") > 0) {
							attackEffectName = "机率";
						} else {
							attackEffectValue = "-" + attackEffectValue;
							attackEffectName = "威力";
						}
					}
				}
			} else if (attackType == 1) {
				attackEffectValue = "-" + FightMath.getHurtValue(FightMath.getAttValue(turnSprite.getAp(), 0f, false), FightMath
						.getRecValue(selectSprite.getDf()), selectSprite.getK_wl() / 100f);
				attackEffectName = "威力";
			}
		}
	}

	public final void paintSelectAttackType(Graphics g) {
		if (s_x > endX) {
			// Each frame closes a third of the remaining gap plus one more pixel, so the menu
			// slides in fast, then slows, and still reaches endX when the gap is too small for the
			// third to move it. For example, s_x 100 and endX 40 give 100 - 21 = 79 on the next
			// frame.
			s_x += ((endX - s_x) / 3) - 1;
			// The extra pixel step can overshoot, so the position is clamped to endX.
			if (s_x < endX) {
				s_x = endX;
			}
		}
		g.drawImage(mo, getWidth() / 2 - 30 * MyLayer.getZoom(), s_x, 6);
		g.drawRegion(menuItem_2, 0, attackTypeMenuTemp[attTypeIndex] * 28 * MyLayer.getZoom(), 50 * MyLayer.getZoom(), 28 * MyLayer.getZoom(), 0,
				getWidth() / 2 + 5 * MyLayer.getZoom(), s_x, 3);
	}

	public void setSelectObjectName(String name) {
		selectObjectName = name;
		a_x = getWidth() / 2;
		endX = topH + 15 * MyLayer.getZoom();
	}

	public final void paintSelectItem(Graphics g) {
		if (selectObjectName.length() > 0) {
			if (a_x > end_a_x) {
				// This uses the same easing as the attack-type menu, toward end_a_x.
				a_x += ((end_a_x - a_x) / 3) - 1;
				if (a_x < end_a_x) {
					a_x = end_a_x;
				}
			}
			g.drawRegion(fight_name_back, 0, 0, fight_name_back.getWidth(), fight_name_back.getHeight(), 2, getWidth() / 2 + 20
					* MyLayer.getZoom(), a_x + scene_offset_y, 20);
			drawString(g, selectObjectName, 0xffff00, 0x791414, getWidth() / 2 + 55 * MyLayer.getZoom(), a_x + 3 * MyLayer.getZoom()
					+ scene_offset_y, 20);
		}
	}

	public final void topBarPaint(Graphics g) {
		this.paintTop(g);
		// Sword states: 1 and 3 slide the two sword halves in toward -3 zoom units. From there, 3
		// goes on to 2 and 1 stops at 0. State 2 slides them back out to -30 and stops at 100,
		// which is when the countdown number is shown.
		if (this.sword_type == 1 || this.sword_type == 3) {
			sword_pos += 10 * MyLayer.getZoom();
			if (sword_pos > -3 * MyLayer.getZoom()) {
				sword_pos = -3 * MyLayer.getZoom();
				if (sword_type == 3) {
					sword_type = 2;
				} else {
					sword_type = 0;
					// boutFlag hides the swords for exactly one frame, and the else branch below
					// clears it again.
					boutFlag = true;
				}
			}
		} else if (sword_type == 2) {
			sword_pos -= 10 * MyLayer.getZoom();
			if (sword_pos <= -30 * MyLayer.getZoom()) {
				sword_pos = -30 * MyLayer.getZoom();
				sword_type = 100;
			}
		}

		if (!boutFlag) {
			g.drawImage(top_bar_sword, getWidth() / 2 + sword_pos, 17 * MyLayer.getZoom(), 3);
			g.drawRegion(top_bar_sword, 0, 0, top_bar_sword.getWidth(), top_bar_sword.getHeight(), 2, getWidth() / 2 - sword_pos,
					17 * MyLayer.getZoom(), 3);
		} else {
			// This is the single skipped frame set when a slide-in ends in state 1.
			boutFlag = false;
		}
		if (status != 105) {
			if (sword_type == 100) {
				this.paintNum(g, String.valueOf(getMarginTime() < 0 ? 0 : getMarginTime()), getWidth() / 2 + 14 * MyLayer.getZoom(),
						17 * MyLayer.getZoom(), 8, "ft");
			}
		}
	}

	public void drawString(Graphics g, String str, int color, int border_color, int x, int y, int anchor) {
		if (str != null) {
			g.setFont(StringUtils.font);
			// The border colour is drawn one pixel up, down, left and right, and the fill colour
			// is drawn last on top. This gives a one-pixel outline.
			g.setColor(border_color);
			g.drawString(str, x, y - 1, anchor);
			g.drawString(str, x, y + 1, anchor);
			g.drawString(str, x - 1, y, anchor);
			g.drawString(str, x + 1, y, anchor);
			g.setColor(color);
			g.drawString(str, x, y, anchor);
		}
	}

	protected void paintNum(Graphics g, String num, int x, int y, int anchor, String rs) {
		if (rs == null) {
			rs = "0";
		}
		// The digit spacing is tighter by one pixel for the "0" strip and looser by one pixel for
		// every other strip.
		int l = rs.equals("0") ? 1 : -1;
		int[] arr = Tools.getIntArray(num);
		// Drawing is done relative to (x, y), and the translate at the end of the method must undo
		// this exactly.
		g.translate((x), (y));
		int stx = 0;
		// TOP and BOTTOM anchors only shift the digits' vertical centre by 4 zoom units. The
		// glyphs are always drawn with VCENTER.
		if ((anchor & Graphics.TOP) == Graphics.TOP) {
			stx = 4 * MyLayer.getZoom();
		} else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
			stx = -4 * MyLayer.getZoom();
		}
		int lastX = 0;
		Image imgN = Resources.getMapStageImage("r/" + rs + ".hf", true);
		int pix = imgN.getHeight();
		// these digit strips hold 11 glyphs, the others 10
		int par;
		if (rs.equals("fb_h") || rs.equals("fd") || rs.equals("fe") || rs.equals("fh") || rs.equals("fm")) {
			par = imgN.getWidth() / 11;
		} else {
			par = imgN.getWidth() / 10;
		}
		if ((anchor & Graphics.LEFT) == Graphics.LEFT) {
			for (int i = 0; i < arr.length; i++) {
				// Values 11, 12 and 13 are drawn from their own images instead of from the digit
				// strip.
				if (arr[i] == 11) {
					Image temp = Resources.getMapStageImage("r/11.hf", true);
					g.drawImage(temp, lastX, stx, Graphics.VCENTER | Graphics.LEFT);
				} else if (arr[i] == 12) {
					Image temp = Resources.getMapStageImage("r/12.hf", true);
					g.drawImage(temp, lastX, stx, Graphics.VCENTER | Graphics.LEFT);
				} else if (arr[i] == 13) {
					Image temp = Resources.getMapStageImage("r/13.hf", true);
					g.drawImage(temp, lastX, stx, Graphics.VCENTER | Graphics.LEFT);
				} else {

					g.drawRegion(imgN, arr[i] * par, 0, par, pix, Sprite.TRANS_NONE, lastX, stx, Graphics.VCENTER | Graphics.LEFT);
				}
				// The advance always uses the strip glyph width, even after one of the separate
				// 11, 12 or 13 images.
				lastX += par + l;
			}
		} else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
			// With a RIGHT anchor the digits are placed from the last one backwards, so the number
			// ends at x.
			for (int i = arr.length - 1; i > -1; i--) {
				if (arr[i] == 11) {
					Image temp = Resources.getMapStageImage("r/11.hf", true);
					g.drawImage(temp, lastX, stx, Graphics.VCENTER | Graphics.RIGHT);
				} else if (arr[i] == 12) {
					Image temp = Resources.getMapStageImage("r/12.hf", true);
					g.drawImage(temp, lastX, stx, Graphics.VCENTER | Graphics.RIGHT);
				} else if (arr[i] == 13) {
					Image temp = Resources.getMapStageImage("r/13.hf", true);
					g.drawImage(temp, lastX, stx, Graphics.VCENTER | Graphics.RIGHT);
				} else {
					g.drawRegion(imgN, arr[i] * par, 0, par, pix, Sprite.TRANS_NONE, lastX, stx, Graphics.VCENTER | Graphics.RIGHT);
				}
				lastX -= par + l;
			}
		}
		g.translate(-(x), -(y));
	}

	@Override
	public void keyPressed(int keyCode, int keyAction) {
		// Status -100 ignores all input.
		if (status == -100) {
			return;
		}
		// 'm' or '0' opens the battle report or the chat list
		if ((keyCode == 109 || keyCode == 48)) {
			// These branches run only while the event for that map id is active, so the else
			// branch inside them that picks the "previous" title can never be taken here.
			if (WorldStage.map.getId() == 29 && GameLogic.currentHuoDong.get(String.valueOf(29)) != null) {
				String[] menu;
				if (WorldStage.map.getType() == 5) {
					menu = new String[]{"本场战绩", "查看资料", "私聊", "发邮包"};
				} else {
					menu = new String[]{"本场战绩", "查看资料", "私聊", "发邮包", "切磋"};
				}
				String t;
				if (GameLogic.currentHuoDong.get(String.valueOf(29)) != null) {
					t = "查询本场战况中";
				} else {
					t = "查询上场战况中";
				}
				ListStage l = new ListStage(this, t, 2025, null, true);
				l.appendMidMenu(menu);
				canvasControlListener.setCurrentStage(l);
			} else if (WorldStage.map.getId() == 37 && GameLogic.currentHuoDong.get(String.valueOf(37)) != null) {
				String t;
				if (GameLogic.currentHuoDong.get(String.valueOf(37)) != null) {
					t = "本场战况";
				} else {
					t = "上场战况";
				}
				ListStage l = new ListStage(this, t, 6051, null, false);
				canvasControlListener.setCurrentStage(l);
			} else if (WorldStage.map.getId() == 38 && GameLogic.currentHuoDong.get(String.valueOf(38)) != null) {
				gameLogic.changeStage(11, "当前战况", 6068, null);
			} else if (WorldStage.map.getId() == 25 && GameLogic.currentHuoDong.get(String.valueOf(25)) != null) {
				Stage listStage = new ListStage(this, "当前战况", 6177, null, true);
				canvasControlListener.setCurrentStage(listStage);
			} else if (WorldStage.map.getId() == 75 && GameLogic.currentHuoDong.get(String.valueOf(75)) != null) {
				Stage listStage = new ListStage(this, "当前战况", 106177, null, true);
				canvasControlListener.setCurrentStage(listStage);
			} else if (WorldStage.map.getId() == 73 && GameLogic.currentHuoDong.get(String.valueOf(73)) != null) {
				Stage listStage = new ListStage(this, "当前战况", 6203, null, true);
				canvasControlListener.setCurrentStage(listStage);
			} else {
				Stage groupChatListStage = new GroupChatListStage(this, GameLogic.simpleChatAlert.getCurrentChannelIndex(), true);
				canvasControlListener.setCurrentStage(groupChatListStage);
				// Only the chat-list branch returns. The other branches fall through, and the same
				// key is still handled below.
				return;
			}
		}

		// Auto-fight can be toggled only by a player at level 20 or above, in state 1, while
		// choosing an action (status 1 or 3) or in status 101. It also requires getPayRecord above
		// 1. Otherwise only autoNotice is set.
		if (me != null && me.getState() == 1 && me.getLvl() >= 20
				&& (status == 1 || status == 3 || status == 101)) {
			if (keyCode == getRightKey() || keyAction == 12) {
				if (me.getPayRecord() > 1) {
					me.setAutoFight(!me.isAutoFight());
					// The fight copy and the world sprite are each flipped separately, so they
					// stay in step only if they already matched.
					WorldStage.getMySprite().setAutoFight(!WorldStage.getMySprite().isAutoFight());
					if (status != 101) {
						autoFight();
					}
					return;
				} else {
					autoNotice = true;
				}
			}
		}

		if (this.status == 102) {
			if (allowKeyPress) {
				if (keyAction == 8 || keyCode == getLeftKey()
						|| keyAction == 9 || keyAction == 11) {
					// Menu type 3 opens the enemy's details before the menu closes. Every confirm
					// moves to status 103.
					if (menu_type[menu_index] == 3) {
						GameLogic.eventShowPlayerDetail(this, emenySprite, this);
					}
					setStatus(103);
				} else if (keyCode != getRightKey() && keyAction != 12) {
					// Up and down wrap around the menu at both ends.
					if (keyAction == 1) {
						menu_index--;
						if (menu_index < 0) {
							menu_index = menu.length - 1;
						}
					} else if (keyAction == 6) {
						menu_index++;
						if (menu_index >= menu.length) {
							menu_index = 0;
						}
					}
				}
			}
		} else {
			if (status == 1 || status == 3) {
				selectAttactTypeKeyPressed(keyCode, keyAction);
			} else if (status == 2 || status == 5) {
				selectAttactObjectKeyPressed(keyCode, keyAction);
				// After each move, the enemy at the new index becomes the selection, which
				// recomputes the effect preview.
				setSelectSprite((HumanSprite) enemySide.elementAt(selectObjectIndex), true);
			} else if (status == 12 || status == 15) {
				selectOwnObjectKeyPressed(keyCode, keyAction);
				setSelectSprite((HumanSprite) mySide.elementAt(selectObjectIndex), false);
			} else if (status == 16 || status == 17) {
				selectOwnCortegeObjectKeyPressed(keyCode, keyAction);
			} else if (status == 6 || status == 8 || status == 7
					|| status == 9 || status == 10 || status == 11) {
				rollMenuKeyPressed(keyCode, keyAction);
			}
		}
	}

	public void showAlert(String info) {
		canvasControlListener.showAlert(new Alert(info, 11, this));
	}

	private Paragraph getSpriteParagraph(HumanSprite sprite, boolean enemy) {
		// Keys carry a "0_" or "1_" side prefix, so an enemy and an ally with the same id get
		// separate cache entries.
		String key = (enemy ? "0_" : "1_") + String.valueOf(sprite.getId());
		Paragraph p = (Paragraph) spriteIntrCache.get(key);
		if (null == p) {
			StringBuffer sb = new StringBuffer();
			sb.append("[l]");
			sb.append(sprite.getRoletype() + "," + sprite.getLvl() + ",");
			sb.append("[/l]");
			sb.append("[c=ffff00]");
			sb.append(sprite.getName());
			sb.append("[/c]");
			p = new Paragraph(Stage.getWidth(), sb.toString(), 1, false);
			spriteIntrCache.add(key, p);
		}
		return p;
	}

	/**
	 * Layout of the returned array: [0] x, [1] y, [2] width, [3] height. The box is placed to the
	 * right of an enemy and to the left of an ally, with 10 extra zoom units of height for allies.
	 */
	private int[] getSpritePosition(Paragraph p, HumanSprite sprite, boolean enemy) {
		String key = (enemy ? "0_" : "1_") + String.valueOf(sprite.getId());
		int[] position = (int[]) spritePositionCache.get(key);
		// The computed array is never added to spritePositionCache here, so it is rebuilt on every
		// call.
		if (null == position) {
			position = new int[4];
			if (enemy) {
				position[2] = p.getUseWidth() + 8 * MyLayer.getZoom();
				position[0] = sprite.getFight_x() + 24 * MyLayer.getZoom();
				position[3] = p.getItemHeight() + 12 * MyLayer.getZoom();
				position[1] = sprite.getFight_y() - 10 * MyLayer.getZoom() - (position[3] - 7 * MyLayer.getZoom());
			} else {
				position[2] = p.getUseWidth() + 8 * MyLayer.getZoom();
				position[0] = sprite.getFight_x() - 24 * MyLayer.getZoom() - position[2];
				position[3] = p.getItemHeight() + 12 * MyLayer.getZoom() + 10 * MyLayer.getZoom();
				position[1] = sprite.getFight_y() - 10 * MyLayer.getZoom() - (position[3] - 7 * MyLayer.getZoom());
			}
		}
		return position;
	}

	private void setSelectSprite(HumanSprite sprite, boolean emeny) {
		if (null != sprite) {
			selectSprite = sprite;
			setAttackEffectValue();
		}
	}

	public void paintRollMenuList(Graphics g) {
		if (itemX > getWidth() - item.WIN_W) {
			// This is half-step easing toward the right edge minus the menu width, with the
			// overshoot clamped.
			itemX += ((getWidth() - item.WIN_W - itemX) / 2) + 1 * MyLayer.getZoom();
			if (itemX < getWidth() - item.WIN_W) {
				itemX = getWidth() - item.WIN_W;
			}
		}
		if (item != null) {
			item.itemPaint(g, itemX, (80 * MyLayer.getZoom()) + scene_offset_y);
		}
	}

	public static String jl_info;
	public static Paragraph ppp = null;
	public static String[][] fj_jy = null;
	public static String[] p_info = null;
	public static Paragraph prize_goods = null;

	public static void setFightResult(String s) {
		// Layout of the result: section 0 lists rows of four fields, section 1 is the reward text,
		// and section 2 holds five fields. Field 2 of section 2 is the item list. Too few parts
		// raise ArrayIndexOutOfBoundsException.
		String[] tempStr = StringUtils.split(s, "`B1!");
		jl_info = tempStr[1];
		ppp = new Paragraph(jl_info, 1, false);

		StringBuffer sb;
		String[] arr;
		arr = StringUtils.split(tempStr[2], "`B2@");
		if (arr.length > 0) {
			p_info = new String[4];
			p_info[0] = arr[0];
			p_info[1] = arr[1];
			// Field 2 is skipped here because it is the item list parsed below.
			p_info[2] = arr[3];
			p_info[3] = arr[4];
		}
		if (arr[2].length() > 0) {
			sb = new StringBuffer();
			String[] prize_g = StringUtils.split(arr[2], "`B3#");
			for (int i = 0; i < prize_g.length; i++) {
				String[] p = StringUtils.split(prize_g[i], "`B4$");
				// Each item entry is an icon id followed by a label. The entries are joined into
				// one line, each followed by two spaces.
				sb.append("[i=3]icon/" + p[0] + ".hf[/i] ");
				sb.append(p[1]);
				sb.append("  ");
			}
			prize_goods = new Paragraph(sb.toString(), 1, false);
		}
		
		String[] fj = StringUtils.split(tempStr[0], "`B2@");
		if (fj.length > 0) {
			// Every row must have at least four "`B3#" fields.
			fj_jy = new String[fj.length][4];
			for (int i = 0; i < fj.length; i++) {
				String[] fj_ = StringUtils.split(fj[i], "`B3#");
				fj_jy[i][0] = fj_[0];
				fj_jy[i][1] = fj_[1];
				fj_jy[i][2] = fj_[2];
				fj_jy[i][3] = fj_[3];
			}
		}
	}
}
