package jallano.stage;

import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.sprite.CommonSprite;
import jallano.sprite.HumanSprite;
import jallano.sprite.PlayerSprite;
import jallano.sprite.RoleSprite;
import util.FightMath;
import util.Resources;
import util.StringUtils;
import util.Tools;

public class FightStage extends Stage implements AlertSoftKeyListener {
	int result_frame;
	String[] menu;
	int[] menu_type;
	int menu_index;
	Image wz;
	int wz_x;
	int wz_y;
	int wz_x_m;
	int wz_y_m;
	int selectW;
	int selectX;
	Image exp;
	int kuan_x;
	int kuan_d;
	int showWidth;
	Image b1;
	Image b2;
	Image b3;
	int line;
	Image exp_f;
	Image exp_l;
	int[] back_line;
	int selectStartX;
	protected RoleSprite me;
	public PlayerSprite emenySprite;
	Image selectBackImage;
	int selectBackCutW;
	int rowH;
	Image silver;
	int ddd;
	int select_y;
	int select_d;
	boolean allowKeyPress;
	int e;
	int gg;

	int hmX;

	int hh = 0;

	public static String jl_info;

	public static String[][] fj_jy = null;

	public String header2;

	Image hld_back;

	Image hld_s;

	private Paragraph roleP;
	public static String[] p_info = null;

	public static Paragraph ppp = null;
	public static Paragraph prize_goods = null;

	private Image fight_name_back;
	private int showH;
	private int goods_show_height = 0;
	private int jl_info_height = 0;

	private int noticeX; // 提示文字的起点
	private int scrollSpeed; // 提示文字滚动的速度

	int w;
	int h;

	protected int winer; // 获胜玩家id
	protected int winerAreaid; //赢家的serverId;
	protected boolean playerFail; // 玩家是否失败

	CommonSprite p_u;

	CommonSprite c_u;
	HumanSprite cortegeTemp;

	private int fightType = 0;

	public void paintFightResult(Graphics g) {
		result_frame += 1;
		// wz doubles as the "already set up" flag: everything in this block runs once, on the
		// first frame after wz is cleared, and loads the images every later frame relies on.
		if (wz == null) {
			// The reward text paragraph is built only once, while ppp is still null and jl_info is
			// present.
			if (ppp == null && jl_info != null) {
				ppp = new Paragraph(jl_info, 1, false);
			}

			// For fight types 0 and 1 a menu is assigned only on a loss; otherwise menu keeps
			// whatever it held before, and it must be non-null because result_frame 1 and the menu
			// loop read its length.
			if (fightType == 0 || fightType == 1) {
				if (playerFail) {
					menu = new String[] { "返回阴阳道" };
				}
			} else {
				if (emenySprite != null && emenySprite.isAiNpc()) {
					menu = new String[] { "返回场景" };

				} else {
					menu = new String[] { "返回场景","对手资料"};
				}
				// menu_type always has two entries here, even when the menu above holds only
				// "返回场景".
				menu_type = new int[] { 2, 3 };

				if (WorldStage.map.getId() == 29 && GameLogic.currentHuoDong.get(String.valueOf(29)) != null) {
					// Map 29 with an active event entry under key "29" overrides the default menu
					// with three entries; menu_type stays parallel to menu, one type per row.
					menu = new String[] { "返回斗将", "离开斗将","对手资料" };
					menu_type = new int[] { 2, 1, 3 };
				}
			}

			selectStartX = 0;
			selectX = 5 * MyLayer.getZoom();
			selectW = Stage.getWidth() - selectX * 2;
			showWidth = Stage.getWidth();

			String wz_pic = "";
			// The win picture needs both a matching winner id and either no area (0) or the
			// player's own area, so an equal id from another server counts as a loss.
			if (winer == me.getId() && (winerAreaid == 0 || winerAreaid == GameLogic.config.getMyAreaId())) {
				wz_pic = "ff/li.hf";
			} else {
				wz_pic = "ff/bai.hf";
			}
			b1 = getFightScreenImage("ff/b1.hf");
			b2 = getFightScreenImage("ff/b2.hf");
			b3 = getFightScreenImage("ff/b3.hf");

			hld_back = getFightScreenImage("ff/hld_back.hf");
			hld_s = getFightScreenImage("ff/hld_s.hf");

			exp_l = getFightScreenImage("ff/exp_l.hf");
			exp_f = getFightScreenImage("ff/exp_f.hf");

			wz = getFightScreenImage(wz_pic);

			exp = Resources.getStageTempImage("r/exp.hf", true);
			selectBackImage = Resources.getStageTempImage("r/select_back.hf", true);
			silver = Resources.getStageTempImage("r/y.hf", true);

			// selectBackCutW trims the half-row background image to fit half of selectW less 6
			// pixels; it is clamped at zero so a narrow image is drawn whole and never with a
			// negative width.
			selectBackCutW = selectBackImage.getWidth() - (selectW / 2 - 6);
			if (selectBackCutW < 0) {
				selectBackCutW = 0;
			}
			// Each menu row is the font height plus 10 zoomed pixels plus rowDh padding above and
			// below.
			rowH = StringUtils.FH + 10 * MyLayer.getZoom() + rowDh * 2;
			StringBuffer sb = new StringBuffer();
			// p_info[2] equal to "1" marks a level gain, so the shown level is one above the
			// stored level; p_info must then hold at least three entries.
			if(p_info!=null&&p_info[2].equals("1")){
				sb.append("[l]" + (me.getLvl()+1) + "[/l]");
			}else{
				sb.append("[l]" + me.getLvl() + "[/l]");
			}
			roleP = new Paragraph(sb.toString(), 1, false);
		}
		// ddd grows by 20 per frame up to 100 (zoomed), sliding the two name banners apart over
		// about five frames.
		if (ddd < 100 * MyLayer.getZoom()) {
			ddd += 20 * MyLayer.getZoom();
			;
		}
		// Frames 9 to 13 each advance the slide-in offsets once: gg totals 126, hh 36, hmX 165, e
		// 46 and line 150, all times zoom.
		if (result_frame == 9) {
			gg += 10 * MyLayer.getZoom();
			hh += 12 * MyLayer.getZoom();
		}

		if (result_frame == 10) {
			e += 46 * MyLayer.getZoom();
			gg += 46 * MyLayer.getZoom();

			hh += 12 * MyLayer.getZoom();

			hmX += 55 * MyLayer.getZoom();

		}
		if (result_frame == 11) {
			gg += 40 * MyLayer.getZoom();

			hh += 12 * MyLayer.getZoom();

			hmX += 55 * MyLayer.getZoom();
			line += 50 * MyLayer.getZoom();

		}
		if (result_frame == 12) {
			gg += 30 * MyLayer.getZoom();

			hmX += 55 * MyLayer.getZoom();
			line += 50 * MyLayer.getZoom();

		}
		if (result_frame == 13) {
			line += 50 * MyLayer.getZoom();
			kuan_d = 70 * MyLayer.getZoom();
		}
		// kuan_x eases toward kuan_d by a third of the gap minus one each frame, then snaps so it
		// never passes the target.
		if (kuan_x > kuan_d) {
			kuan_x += ((kuan_d - kuan_x) / 3) - 1;
			if (kuan_x < kuan_d)
				kuan_x = kuan_d;
		}
		// select_y eases upward by a third of the remaining gap plus one zoomed pixel and is
		// clamped at select_d, so the menu panel always settles exactly.
		if (select_y < select_d) {
			select_y += ((select_d - select_y) / 3) + 1 * MyLayer.getZoom();
			if (select_y > select_d)
				select_y = select_d;
		}
		// The three back_line bars start on frames 14, 15 and 16 and widen by 50 zoomed pixels per
		// frame, clamped to showWidth; back_line must already have at least three slots.
		if (result_frame > 13) {
			if (back_line[0] < showWidth) {
				back_line[0] += 50 * MyLayer.getZoom();
			}
			;
			if (back_line[0] > showWidth)
				back_line[0] = showWidth;
		}
		if (result_frame > 14) {
			if (back_line[1] < showWidth) {
				back_line[1] += 50 * MyLayer.getZoom();
			}
			;
			if (back_line[1] > showWidth)
				back_line[1] = showWidth;
		}
		if (result_frame == 17) {
			kuan_d = -10 * MyLayer.getZoom();
		}
		// On the first frame select_y is set to the full menu height plus 18 zoomed pixels, and
		// only from then on are key presses accepted.
		if (result_frame == 1) {
			select_y = menu.length * rowH + 18 * MyLayer.getZoom();
			allowKeyPress = true;
		}

		if (result_frame > 15) {
			if (back_line[2] < showWidth) {
				back_line[2] += 50 * MyLayer.getZoom();
			}
			;
			if (back_line[2] > showWidth)
				back_line[2] = showWidth;
		}

		// After frame 7, wz_x and wz_y close in on their targets in steps of a quarter of the
		// target, so about four frames, with a clamp on the last step.
		if (result_frame > 7) {
			if (wz_x < wz_x_m) {
				wz_x += wz_x_m / 4;
				if (wz_x > wz_x_m)
					wz_x = wz_x_m;
			}
			if (wz_y < wz_y_m) {
				wz_y += wz_y_m / 4;
				if (wz_y > wz_y_m)
					wz_y = wz_y_m;
			}
		}

		g.setColor(0x2d140c);
		g.fillRect(0, 0, Stage.getWidth(), Stage.getHeight());

		g.setColor(0x731c00);
		g.fillRect(0, Stage.getHeight() - select_y, Stage.getWidth(), select_y);

		g.setClip(0, 0, showWidth, Stage.getHeight());
		// The two clips split the screen near its centre so that each banner half draws only on
		// its own side, the right one normally and the left one mirrored (transform 2).
		g.setClip(showWidth / 2 - wz_x - 20 * MyLayer.getZoom(), 0, showWidth, Stage.getHeight());
		g.drawImage(fight_name_back, showWidth / 2 - 35 * MyLayer.getZoom() + ddd - wz_x, Stage.getHeight() / 2
				- 35 * MyLayer.getZoom() - wz_y, 10);
		g.setClip(0, 0, showWidth / 2 - wz_x + 20 * MyLayer.getZoom(), Stage.getHeight());
		g.drawRegion(fight_name_back, 0, 0, fight_name_back.getWidth(), fight_name_back.getHeight(), 2, showWidth / 2
				+ 35 * MyLayer.getZoom() - ddd - wz_x, Stage.getHeight() / 2 - 10 * MyLayer.getZoom() - wz_y, 6);
		// The clip stops above the menu panel so the win or loss picture never draws over the
		// rising menu.
		g.setClip(0, 0, showWidth, Stage.getHeight() - select_y);
		g.drawImage(wz, showWidth / 2 - wz_x, Stage.getHeight() / 2 - 25 * MyLayer.getZoom() - wz_y, 3);

		g.drawRegion(fight_name_back, 0, 0, fight_name_back.getWidth(), fight_name_back.getHeight(), 2, showWidth
				- gg, showH, 36);
		drawString(g, me.getName(), 0xffff00, 0x791414, showWidth - gg + 20 * MyLayer.getZoom(), showH - 10, 36);

		g.drawImage(b1, showWidth - hmX, showH, 36);
		// b2 is stamped once per row to stretch the HP/MP frame to 22 zoomed pixels in height,
		// between the b1 top cap and the b3 bottom cap.
		for (int i = 0; i < 22 * MyLayer.getZoom(); i++) {
			g.drawImage(b2, showWidth - hmX, showH + i, 20);
		}
		;

		g.drawImage(b3, showWidth - hmX, showH + 22 * MyLayer.getZoom(), 20);
		paintNum(g, String.valueOf(me.getHp() + "/" + me.getHp_max()), showWidth - hmX + 100 * MyLayer.getZoom(),
				showH + 6 * MyLayer.getZoom(), 8, "fh");
		paintNum(g, String.valueOf(me.getMp() + "/" + me.getMp_max()), showWidth - hmX + 100 * MyLayer.getZoom(),
				showH + 16 * MyLayer.getZoom(), 8, "fm");

		g.drawImage(hld_back, showWidth - hmX + 108 * MyLayer.getZoom(), showH + 3 * MyLayer.getZoom(), 20);

		// hld_s is a strip of 25-zoomed-pixel cells; fight state 0, 1 or 2 picks the cell at x 0,
		// 25 or 50. Any other state draws no cell.
		if (me.getFightState() == 0) {
			g.drawRegion(hld_s, 0, 0, 25 * MyLayer.getZoom(), hld_s.getHeight(), 0,
					showWidth - hmX + 110 * MyLayer.getZoom(), showH + 4 * MyLayer.getZoom(), 20);
		} else if (me.getFightState() == 1) {
			g.drawRegion(hld_s, 25 * MyLayer.getZoom(), 0, 25 * MyLayer.getZoom(), hld_s.getHeight(),
					0, showWidth - hmX + 110 * MyLayer.getZoom(), showH + 4 * MyLayer.getZoom(), 20);
		} else if (me.getFightState() == 2) {
			g.drawRegion(hld_s, 50 * MyLayer.getZoom(), 0, 25 * MyLayer.getZoom(), hld_s.getHeight(),
					0, showWidth - hmX + 110 * MyLayer.getZoom(), showH + 4 * MyLayer.getZoom(), 20);
		}
		paintNum(g, String.valueOf(me.getBodyNum()), showWidth - hmX + 139 * MyLayer.getZoom(), showH + 6
				* MyLayer.getZoom(), 20, "0");

		// The level-up effect sprite is created lazily and advances one frame per paint.
		if (result_frame > 13 && p_info != null&&p_info[2].equals("1")) {
			if (p_u == null) {
				p_u = new CommonSprite(0, 0, 8);
				p_u.setCurrentMotion("p_u", true);
			}

			p_u.paint(g, showWidth - e + 15 * MyLayer.getZoom(), showH, 0);
			p_u.nextFrame();
			g.drawImage(Resources.getStageTempImage("m/rise_3.hf", true), showWidth - e, showH
					- 35 * MyLayer.getZoom(), 40);
		}

		if (Resources.getResources().getRHeadImage(header2) != null) {
			g.drawImage(Resources.getResources().getRHeadImage(header2), showWidth - e, showH, 36);
		} else {
			g.drawImage(Resources.getResources().getRHeadImage("default"), showWidth - e, showH, 36);
		}

		if (result_frame > 13) {

			g.setColor(0x592c15);
			g.drawLine(0, showH + 25 * MyLayer.getZoom(), showWidth, showH + 25 * MyLayer.getZoom()); // 25
			g.setColor(0x3a1a10);

			g.fillRect(0, showH + 26 * MyLayer.getZoom(), showWidth, 20 * MyLayer.getZoom());
			g.drawImage(exp, 20 * MyLayer.getZoom(), showH + 30 * MyLayer.getZoom(), 20);

			// A "+" is added only to positive amounts; zero and negative values show as given.
			if (p_info != null)
				paintNum(g, (Tools.getInt(p_info[0]) > 0 ? "+" : "") + p_info[0], 42 * MyLayer.getZoom(),
					showH + 31 * MyLayer.getZoom(), 20, "0");

			if (p_info != null)
				g.drawImage(silver, 45 * MyLayer.getZoom() + p_info[0].length() * 3 + 15 * MyLayer.getZoom(), showH
					+ 31 * MyLayer.getZoom(), 20);
			if (p_info != null)
				paintNum(g, (Tools.getInt(p_info[1]) > 0 ? "+" : "") + p_info[1], 45 * MyLayer.getZoom()
					+ p_info[0].length() * 3 + 35 * MyLayer.getZoom(), showH + 31 * MyLayer.getZoom(), 20, "0");

			g.setColor(0x592c15);
			g.drawLine(0, showH + 46 * MyLayer.getZoom(), showWidth, showH + 46 * MyLayer.getZoom());

			if (prize_goods != null) {
				goods_show_height = 20 * MyLayer.getZoom();
				g.setColor(0x1e0e08);
				g.fillRect(0, showH + 47 * MyLayer.getZoom(), showWidth, goods_show_height);

				prize_goods.itemPaint(g, (showWidth - prize_goods.getItemWidth()) / 2,
						showH + 47 * MyLayer.getZoom(), false);
			}

			g.setColor(0x592c15);
			g.drawLine(0, showH + 47 * MyLayer.getZoom() + goods_show_height, showWidth, showH + 47 * MyLayer.getZoom()
					+ goods_show_height);

			if (ppp != null) {
				jl_info_height = ppp.getItemHeight();
				// Reward text wider than the screen scrolls left by scrollSpeed per frame and
				// wraps to the right edge once it has fully left the screen; narrower text is
				// centred.
				if (ppp.getItemWidth() > showWidth) {

					noticeX -= scrollSpeed;
					if (noticeX + ppp.getItemWidth() < 0) {
						noticeX = showWidth;
					}
					ppp.itemPaint(g, noticeX, showH + 46 * MyLayer.getZoom() + goods_show_height, false);
				} else {
					ppp.itemPaint(g, (showWidth - ppp.getItemWidth()) / 2, showH + 46
							* MyLayer.getZoom() + goods_show_height, false);
				}
			}

			// This local line shadows the animation field. It counts two-column rows:
			// ceil(fj_jy.length / 2), for example 3 entries give 2 rows, plus one row for the
			// horse.
			int line = 0;
			if (fj_jy != null) {
				if (fj_jy.length % 2 == 0) {
					line = fj_jy.length / 2;
				} else {
					line = fj_jy.length / 2 + 1;
				}
			}
			if (me.getHorse() > 0&&p_info!=null) {
				line++;
			}

			if (line > 0) {
				g.setColor(0x00);
				g.drawLine(0, showH + 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + 1, showWidth, showH
						+ 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + 1);
				g.setColor(0xffff00);
				g.drawLine(0, showH + 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + 2, showWidth, showH
						+ 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + 2);

				g.setColor(0x00);
				g.drawLine(0, showH + 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + 3, showWidth, showH
						+ 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + 3);

				g.setColor(0x3a1a10);
				g.fillRect(0, showH + 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + 4, showWidth, line
						* 26 * MyLayer.getZoom());

				w = 10 * MyLayer.getZoom();
				h = 0;
				if (fj_jy != null) {
					for (int i = 0; i < fj_jy.length; i++) {
						// Entries 0 and 2 go in the left column and all others in the right
						// column. Only index 2 moves down to row 1, so the layout assumes at most
						// four entries.
						if (i == 0 || i == 2) {
							w = 10 * MyLayer.getZoom();
						} else {
							w = showWidth / 2 + 10 * MyLayer.getZoom();
						}
						if (i == 2) {
							h = 1;
						}
						// Entries whose id fj_jy[i][2] has no matching companion are skipped;
						// fj_jy[i][3] equal to "1" adds the level-up sprite next to the name.
						cortegeTemp = getMyCortegeById(Tools.getInt(fj_jy[i][2]));
						if (cortegeTemp != null) {
							if (fj_jy[i][3].equals("1")) {
								if (c_u == null) {
									c_u = new CommonSprite(0, 0, 8);
									c_u.setCurrentMotion("c_u", true);
								}
								c_u.paint(g, w + 20 * MyLayer.getZoom() + 2
										+ cortegeTemp.getName().length() * StringUtils.CFW + 8, showH + 46
										* MyLayer.getZoom() + goods_show_height + jl_info_height + h * 26
										* MyLayer.getZoom() + 11 * MyLayer.getZoom(), 0);
								c_u.nextFrame();
							}
							g.drawImage(Resources.getSpriteImage(cortegeTemp.getSmallHeader()), w, showH + 46
									* MyLayer.getZoom() + goods_show_height + jl_info_height + h * 26
									* MyLayer.getZoom() + 4 * MyLayer.getZoom(), 20);
							drawString(g, cortegeTemp.getName(), 0xffff00, 0x791414, w + 22
									* MyLayer.getZoom(), showH + 46 * MyLayer.getZoom() + goods_show_height
									+ jl_info_height + h * 26 * MyLayer.getZoom() + 4 + (22 - StringUtils.FH)
									/ 2, 20);
							g.drawImage(exp, w + 24 * MyLayer.getZoom() + cortegeTemp.getName().length()
									* StringUtils.CFW, showH + 46 * MyLayer.getZoom() + goods_show_height
									+ jl_info_height + h * 26 * MyLayer.getZoom() + 4 * MyLayer.getZoom()
									+ (22 - exp.getHeight()) / 2, 20);
							paintNum(g, (Tools.getInt(fj_jy[i][1]) > 0 ? "+" : "") + fj_jy[i][1],
									w + 25 * MyLayer.getZoom() + cortegeTemp.getName().length()
											* StringUtils.CFW + 21 * MyLayer.getZoom(), showH + 46 * MyLayer.getZoom()
											+ goods_show_height + jl_info_height + h * 26 * MyLayer.getZoom()
											+ 4 * MyLayer.getZoom() + 7, 20, "0");
						}
					}
				}
				w = 10 * MyLayer.getZoom();
				if (me.getHorse() > 0&&p_info!=null) {
					// The horse always takes the last row, after the companion rows.
					h = line - 1;
					g.drawImage(getFightScreenImage("role/h" + me.getHorse() + ".hf"), w, showH + 46
							* MyLayer.getZoom() + goods_show_height + jl_info_height + h * 26
							* MyLayer.getZoom() + 4 * MyLayer.getZoom(), 20);
					String[] horseName = Resources.getArrayText("horseName");
					int horseIndex = -1;
					// Horse ids above 9 map by tens, so 23 gives index 1; ids 1 to 9 map directly,
					// so 3 gives index 2.
					if (me.getHorse() > 9) {
						horseIndex = me.getHorse() / 10 - 1;
					} else {
						horseIndex = me.getHorse() - 1;
					}
					drawString(g, horseName[horseIndex], 0xffff00, 0x791414, w + 22 * MyLayer.getZoom(), showH
							+ 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + h * 26
							* MyLayer.getZoom() + 4 * MyLayer.getZoom() + (22 - StringUtils.FH) / 2, 20);

					g.drawImage(
							exp,
							w
									+ 24
									* MyLayer.getZoom()
									+ Resources.getArrayText("horseName")[me.getHorse() > 9 ? (me.getHorse() / 10 - 1)
											: (me.getHorse() - 1)].length() * StringUtils.CFW, showH + 46
									* MyLayer.getZoom() + goods_show_height + jl_info_height + h * 26
									* MyLayer.getZoom() + 4 * MyLayer.getZoom() + (22 - exp.getHeight()) / 2, 20);
					paintNum(
							g,
							(Tools.getInt(p_info[3]) > 0 ? "+" : "") + p_info[3],
							w
									+ 25
									* MyLayer.getZoom()
									+ Resources.getArrayText("horseName")[me.getHorse() > 9 ? (me.getHorse() / 10 - 1)
											: (me.getHorse() - 1)].length() * StringUtils.CFW + 21 * MyLayer.getZoom(),
							showH + 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + h * 26
									* MyLayer.getZoom() + 11 * MyLayer.getZoom(), 20, "0");
				}
				g.setColor(0x592c15);
				g.drawLine(0, showH + 46 * MyLayer.getZoom() + goods_show_height + jl_info_height + (h + 1)
						* 26 * MyLayer.getZoom() + 4 * MyLayer.getZoom(), showWidth, showH + 46 * MyLayer.getZoom()
						+ goods_show_height + jl_info_height + (h + 1) * 26 * MyLayer.getZoom() + 4
						* MyLayer.getZoom());
			}
			// offset of the experience marker on an 89-pixel bar
			int expW = (int) (89f * WorldStage.getMySprite().getLastExp())
					/ FightMath.getUpdateNeedExp(me.getLvl()) * MyLayer.getZoom();
			// A negative last exp or a non-positive current exp puts the marker at the start of
			// the bar.
			if (WorldStage.getMySprite().getLastExp() < 0 || me.getExp() <= 0) {
				expW = 0;
			}
			me.getExp();

			g.setColor(255, 255, 0);
			g.drawLine(showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom(), showH + 22 * MyLayer.getZoom(),
					showWidth, showH + 22 * MyLayer.getZoom());
			g.setColor(0, 0, 0);
			g.drawLine(showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom(), showH + 23 * MyLayer.getZoom(),
					showWidth, showH + 23 * MyLayer.getZoom());

			g.drawImage(exp_l, showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom() + expW, showH + 24
					* MyLayer.getZoom(), 20);
			g.drawImage(exp_l, showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom() + expW, showH + 25
					* MyLayer.getZoom(), 20);
			g.drawImage(exp_l, showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom() + expW, showH + 26
					* MyLayer.getZoom(), 20);
			g.drawImage(exp_l, showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom() + expW, showH + 27
					* MyLayer.getZoom(), 20);

			g.setColor(0, 0, 0);
			g.drawLine(showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom(), showH + 28 * MyLayer.getZoom(),
					showWidth, showH + 28 * MyLayer.getZoom());

			g.drawLine(showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom(), showH + 30 * MyLayer.getZoom(),
					showWidth, showH + 30 * MyLayer.getZoom());

			g.setColor(255, 255, 0);
			g.drawLine(showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom(), showH + 29 * MyLayer.getZoom(),
					showWidth, showH + 29 * MyLayer.getZoom());

			g.drawImage(exp_f, showWidth - 89 * MyLayer.getZoom() - 36 * MyLayer.getZoom(), showH + 22
					* MyLayer.getZoom(), 24);
		}
		// The level paragraph slides in from the right by hh, which stops growing after frame 11.
		roleP.itemPaint(g, showWidth - hh, showH + 19 * MyLayer.getZoom(), false);
		// The clip is reset to the full screen so the menu rows are not cut by the earlier clip
		// that ends above select_y.
		g.setClip(0, 0, Stage.getWidth(), Stage.getHeight());
		for (int k = 0; k < menu.length; k++) {
			g.setColor(0xde671d);
			g.drawLine(selectStartX + selectX, Stage.getHeight() - select_y + 8 + rowH * k + 1, selectStartX + selectX,
					Stage.getHeight() - select_y + 8 + rowH * k + 1 + rowH - 3);
			g.drawLine(selectStartX + selectX + selectW - 1, Stage.getHeight() - select_y + 8 + rowH * k + 1,
					selectStartX + selectX + selectW - 1, Stage.getHeight() - select_y + 8 + rowH * k + 1 + rowH - 3);

			g.setColor(0xe59517);
			g.drawRect(selectStartX + selectX + 1, Stage.getHeight() - select_y + 8 + rowH * k + 1, selectW - 3, rowH
					- 3);
			g.setColor(0x410008);
			g.drawRect(selectStartX + selectX + 2, Stage.getHeight() - select_y + 8 + rowH * k + 2, selectW - 5, rowH
					- 5);
			g.setColor(0x6d1b0f);
			g.fillRect(selectStartX + selectX + 3, Stage.getHeight() - select_y + 8 + rowH * k + 3, selectW - 6,
					rowH - 6);
			g.drawLine(selectStartX + selectX + 3, Stage.getHeight() - select_y + 8 + rowH * k + 3, selectStartX
					+ selectX + selectW - 4, Stage.getHeight() - select_y + 8 + rowH * k + 3);
			g.setColor(0x86bd);
			g.drawLine(selectStartX + selectX + 3, Stage.getHeight() - select_y + 8 + rowH * k + 3, selectW
					+ selectStartX + selectX - 4, Stage.getHeight() - select_y + 8 + rowH * k + 3);

			g.setColor(0xdf2700);
			g.fillRect(selectStartX + selectX + 3, Stage.getHeight() - select_y + 8 + rowH * k + 4, selectW - 6,
					rowH - 8);
			// Each row's background is drawn one pixel line at a time, in two halves that meet at
			// the centre: the right half mirrored and the left half normal, both trimmed by
			// selectBackCutW.
			for (int i = 0; i < rowH - 8; i++) {
				g.drawRegion(selectBackImage, 0, 0, selectBackImage.getWidth() - selectBackCutW,
						selectBackImage.getHeight(), Sprite.TRANS_NONE, selectStartX + selectX + selectW / 2,
						Stage.getHeight() - select_y + 8 + rowH * k + 4 + i, Graphics.TOP | Graphics.RIGHT);
				g.drawRegion(selectBackImage, 0, 0, selectBackImage.getWidth() - selectBackCutW,
						selectBackImage.getHeight(), Sprite.TRANS_MIRROR, selectStartX + selectX + selectW / 2,
						Stage.getHeight() - select_y + 8 + rowH * k + 4 + i, Graphics.TOP | Graphics.LEFT);
			}
			g.setColor(0x86bd);
			g.drawLine(selectStartX + selectX + 3, Stage.getHeight() - select_y + 8 + rowH * k + rowH - 4, selectStartX
					+ selectX + selectW - 4, Stage.getHeight() - select_y + 8 + rowH * k + rowH - 4);

			// Rows other than menu_index get the dimmed "unselect_on" overlay and a darker text
			// colour.
			if (k != menu_index) {
				Resources.drawBlock(g, selectStartX + selectX, Stage.getHeight() - select_y + 8 + rowH * k + 1,
						selectW, rowH - 1, "unselect_on");
			}

			if (k == menu_index) {
				g.setColor(0xffff00);
			} else {
				g.setColor(0xcaca00);
			}
			g.drawString(menu[k], selectStartX + selectX + selectW / 2, Stage.getHeight() - select_y + 8 + rowH * k + 5
					+ rowDh, 17);
		}
	}

}
