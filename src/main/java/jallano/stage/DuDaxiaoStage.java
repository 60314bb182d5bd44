/*
 * A dice "big or small" betting screen with two tabs: the current period's bet totals, and the
 * previous period's dice, winnings and winners. Building the screen sends request 880. doEvent
 * splits the reply on the "`B1!" separator into the period number, a countdown, ten bet totals,
 * three dice and two winnings, then rebuilds the tab. The first visit to the second tab in each
 * period sends request 882 for the winner list. The middle key opens a bet menu whose choice
 * either opens an amount-entry OpStage (881) or sends a voucher bet (886) at once.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.obj.ObjectSG;
import jallano.sprite.Player;

import util.StringUtils;
import util.Tools;

public class DuDaxiaoStage extends BaseStage implements AlertSoftKeyListener {
	private String[] tabStr = { "本期结果", "上期结果" };
	private Paragraph topParagraph;
	private String thisTimes;// 第几期
	private String openTime;// 开奖时间
	/**
	 * Ten totals, two per bet type in betName order. Row k shows betMoney[2k] beside the icon also
	 * used for gold, and betMoney[2k+1] beside the silver icon.
	 */
	private int betMoney[];// 本期各下注数
	/**
	 * The three dice as received. The second tab shows each one minus one, while result() sums the
	 * raw values.
	 */
	private int perTimesResult[];// 上期结果
	private int perGetBetMoney[];// 上期各下注赢钱数
	private String[] betName = { "买小", "买大", "买单", "买双", "买豹子" };
	/**
	 * null means the winners of the current period have not been fetched yet. doEvent resets it
	 * when the period number changes, so the next visit to tab 1 fetches them again.
	 */
	private Vector winPlayer;

	public DuDaxiaoStage(Stage perStage) {
		super(perStage, "骰子猜大小");
		super.setLayout(4);
		// Sends the period request before any data exists. The tab content is built only when the
		// 880 reply reaches doEvent.
		getBetInfo();
		changeKey();
	}

	/**
	 * Tab 0 offers refresh and bet. Tab 1 clears the left and middle key names, and keyPressed
	 * ignores the bet key there.
	 */
	private void changeKey() {
		setRightKeyName("返回");
		switch (super.getTabIndex()) {
		case 0:
			setLeftKeyName("刷新");
			super.setMiddleKeyName("下注");
			break;
		case 1:
			super.setLeftKeyName(null);
			super.setMiddleKeyName(null);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the base content with initBase and rebuilds the selected tab from the fields doEvent
	 * fills. Tab 0 indexes betMoney and tab 1 indexes perTimesResult and perGetBetMoney, so an 880
	 * reply must arrive first.
	 */
	private void initTabInfo() {
		super.initBase();
		switch (super.getTabIndex()) {
		case 0:
			super.setLayout(21);
			appendTab(tabStr);

			StringBuffer sb = new StringBuffer();
			sb.append("第");
			sb.append(thisTimes);
			sb.append("期");
			sb.append(openTime);
			sb.append(StringUtils.strret);
			sb.append("各位客官赶快下啦买定离手咯！");
			// topParagraph is not appended. paintSolid draws it inside the solid area reserved
			// here, which is its height plus 4 pixels.
			topParagraph = new Paragraph(getBaseWidth() - 16, sb.toString(), 1, false);
			super.appendSolid(topParagraph.getItemHeight() + 4, 1);

			StringBuffer sb1 = new StringBuffer();
			sb1.append("[c=ffff00]");
			sb1.append("买小(1赔2)");
			sb1.append("[/c] 已下");
			sb1.append("[i=3]r/z.hf[/i]");
			sb1.append("[n=9]");
			sb1.append(betMoney[0]);
			sb1.append("[/n]");
			sb1.append("[i=3]r/y.hf[/i]");
			sb1.append("[n=9]");
			sb1.append(betMoney[1]);
			sb1.append("[/n]");
			append(new Paragraph(getBaseWidth() - 16, sb1.toString(), 1, true));

			StringBuffer sb11 = new StringBuffer();
			sb11.append("[c=ffff00]");
			sb11.append("买大(1赔2)");
			sb11.append("[/c] 已下");
			sb11.append("[i=3]r/z.hf[/i]");
			sb11.append("[n=9]");
			sb11.append(betMoney[2]);
			sb11.append("[/n]");
			sb11.append("[i=3]r/y.hf[/i]");
			sb11.append("[n=9]");
			sb11.append(betMoney[3]);
			sb11.append("[/n]");
			append(new Paragraph(getBaseWidth() - 16, sb11.toString(), 1, true));

			StringBuffer sb12 = new StringBuffer();
			sb12.append("[c=ffff00]");
			sb12.append("买单(1赔2)");
			sb12.append("[/c] 已下");
			sb12.append("[i=3]r/z.hf[/i]");
			sb12.append("[n=9]");
			sb12.append(betMoney[4]);
			sb12.append("[/n]");
			sb12.append("[i=3]r/y.hf[/i]");
			sb12.append("[n=9]");
			sb12.append(betMoney[5]);
			sb12.append("[/n]");
			append(new Paragraph(getBaseWidth() - 16, sb12.toString(), 1, true));

			StringBuffer sb13 = new StringBuffer();
			sb13.append("[c=ffff00]");
			sb13.append("买双(1赔2)");
			sb13.append("[/c] 已下");
			sb13.append("[i=3]r/z.hf[/i]");
			sb13.append("[n=9]");
			sb13.append(betMoney[6]);
			sb13.append("[/n]");
			sb13.append("[i=3]r/y.hf[/i]");
			sb13.append("[n=9]");
			sb13.append(betMoney[7]);
			sb13.append("[/n]");
			append(new Paragraph(getBaseWidth() - 16, sb13.toString(), 1, true));

			StringBuffer sb14 = new StringBuffer();
			sb14.append("[c=ffff00]");
			sb14.append("买豹子(1赔10)");
			sb14.append("[/c] 已下");
			sb14.append("[i=3]r/z.hf[/i]");
			sb14.append("[n=9]");
			sb14.append(betMoney[8]);
			sb14.append("[/n]");
			sb14.append("[i=3]r/y.hf[/i]");
			sb14.append("[n=9]");
			sb14.append(betMoney[9]);
			sb14.append("[/n]");
			append(new Paragraph(getBaseWidth() - 16, sb14.toString(), 1, true));
			break;
		case 1:
			// Layout 17 with no winners and 21 with winners, so the result block can take the
			// whole height when no list follows it.
			if (winPlayer == null || winPlayer.size() == 0) {
				super.setLayout(17);
			} else {
				super.setLayout(21);
			}
			appendTab(tabStr);

			StringBuffer sb2 = new StringBuffer();
			sb2.append("上期结果：");
			sb2.append(StringUtils.strret);
			for (int i = 0; i < perTimesResult.length; i++) {
				sb2.append(" " + "[n=7]" + (perTimesResult[i] - 1) + "[/n]");
			}
			sb2.append(result(perTimesResult));
			sb2.append(StringUtils.strret);
			sb2.append("赢家共赚：");
			sb2.append("[i=3]r/z.hf[/i]");
			sb2.append("[n=9]");
			sb2.append(perGetBetMoney[0]);
			sb2.append("[/n]");
			sb2.append("[i=3]r/y.hf[/i]");
			sb2.append("[n=9]");
			sb2.append(perGetBetMoney[1]);
			sb2.append("[/n]");

			// The "no winner info" note is added when winPlayer is null as well as when it is
			// empty.
			if (winPlayer == null || winPlayer.size() == 0) {
				sb2.append(StringUtils.strret);
				sb2.append("(无赢家信息)");
			}

			topParagraph = new Paragraph(getBaseWidth() - 16, sb2.toString(), 1, false);
			// With no winners the top block fills getHasHeight(). Otherwise it gets its own height
			// plus 16 pixels, matching the y offset of 8 in paintSolid.
			if (winPlayer == null || winPlayer.size() == 0) {
				super.appendSolid(super.getHasHeight(), 1);
			} else {
				super.appendSolid(topParagraph.getItemHeight() + 16, 1);
			}

			if (winPlayer != null) {
				for (int i = 0; i < winPlayer.size(); i++) {
					Player player = (Player) winPlayer.elementAt(i);
					StringBuffer pS = new StringBuffer();

					pS.append(" [c=ccb204]");
					pS.append(i + 1);
					pS.append(".");
					pS.append("[/c]");
					pS.append("[i=3]" + player.getSmallHeader() + "[/i]");
					// The current player's own name is wrapped in a yellow colour tag in the list.
					if (player.getId() == WorldStage.getMyId()) {
						pS.append("[c=ffff00]");
					}
					pS.append(player.getName());
					if (player.getId() == WorldStage.getMyId()) {
						pS.append("[/c]");
					}
					pS.append("[l]" + player.getRoleType() + "," + player.getLevel() + ",[/l]");
					pS.append("[" + player.getDescByKey(String.valueOf(882)) + "]");
					Paragraph paragraph = new Paragraph(pS.toString(), 1, true);
					super.append(paragraph);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns "" unless exactly three dice are given. A triple yields only the leopard label.
	 * Otherwise a total under 11 is small and even is double. Example: 2, 3, 5 sums to 10, giving
	 * 小 and 双. Example: 6, 4, 3 sums to 13, giving 大 and 单.
	 */
	private String result(int[] result) {
		String str;

		if (result.length != 3) {
			str = "";
		} else {
			if (result[0] == result[1] && result[0] == result[2]) {
				str = StringUtils.strret + " [c=ffff00]豹子(1赔10)[/c]";
				return str;
			} else {
				int total = result[0] + result[1] + result[2];
				StringBuffer sb = new StringBuffer();
				sb.append(StringUtils.strret);
				sb.append(" [c=ffff00]");
				if (total < 11) {
					sb.append("小(1赔2)、");
				} else {
					sb.append("大(1赔2)、");
				}
				if (total % 2 == 0) {
					sb.append("双(1赔2)");
				} else {
					sb.append("单(1赔2)");
				}
				sb.append("[/c]");
				str = sb.toString();
			}
		}
		return str;
	}

	private void getBetInfo() {
		canvasControlListener.showAlert(new Alert("获取当前场次信息", 1, this));
		GameLogic.getRequestListener().sendContent(880, "0");
	}

	private void getPerWinPlayer() {
		canvasControlListener.showAlert(new Alert("获取上期获胜玩家", 1, this));
		// Asks for the previous period's winners. For example, thisTimes "25" sends "24".
		// thisTimes must already be set by an 880 reply.
		GameLogic.getRequestListener().sendContent(882, String.valueOf(Tools.getInt(thisTimes) - 1));
	}

	public void paintSolid(Graphics g) {
		super.paintSolid(g);
		switch (super.getTabIndex()) {
		case 0:
			// The y offsets 2 and 8 match the extra heights 4 and 16 given to appendSolid in
			// initTabInfo.
			topParagraph.itemPaint(g, 8, 2, false);
			break;
		case 1:
			topParagraph.itemPaint(g, 8, 8, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void keyPressed(int keyCode, int c) {

		// With no menu open, c of 8 or 11 on tab 0 builds the bet menu. Each voucher entry appears
		// at most once, and only when the inventory holds item 123, 124 or 125. On tab 1 the key
		// is dropped and never reaches super.
		if (!isShowMenu() && (c == 8 || c == 11)) {
			switch (super.getTabIndex()) {
			case 0:
				Vector menuV = new Vector(2, 1);
				menuV.addElement("压银两");
				menuV.addElement("压金子");
				for (int i = 0; i < GameLogic.myObjectSG.size(); i++) {
					ObjectSG objectSG = (ObjectSG) GameLogic.myObjectSG.elementAt(i);
					if (objectSG.getId() == 123) {
						menuV.addElement("压1000银两代金券");
						break;
					}
				}
				for (int i = 0; i < GameLogic.myObjectSG.size(); i++) {
					ObjectSG objectSG = (ObjectSG) GameLogic.myObjectSG.elementAt(i);
					if (objectSG.getId() == 124) {
						menuV.addElement("压2000银两代金券");
						break;
					}
				}
				for (int i = 0; i < GameLogic.myObjectSG.size(); i++) {
					ObjectSG objectSG = (ObjectSG) GameLogic.myObjectSG.elementAt(i);
					if (objectSG.getId() == 125) {
						menuV.addElement("压3000银两代金券");
						break;
					}
				}
				appendMidMenu(StringUtils.vectorToString(menuV));
				break;
			case 1:
				return;
			default:
				return;
			}
		}

		// After super handles the key, c of 2 or 5 counts as a tab change and rebuilds content and
		// keys. Otherwise the left key or c of 9 on tab 0 requests fresh bet info.
		super.keyPressed(keyCode, c);
		if (!isShowMenu()) {
			if (c != 2 && c != 5) {
				if (super.getTabIndex() == 0 && (keyCode == getLeftKey() || c == 9)) {
					getBetInfo();
				}
			} else {
				// switching tabs: load last period's winners on first visit
				if (winPlayer == null && super.getTabIndex() == 1) {
					getPerWinPlayer();
				}
				initTabInfo();
				changeKey();
			}
		}
	}

	/**
	 * The selected row index picks the bet type in betName order. Silver bets send index*2+2 and
	 * gold bets send index*2+1. For example, 买大 at index 1 sends "4" for silver and "3" for gold.
	 */
	public void menuButtonAction(String keyName) {// 菜单点击处理函数
		if (keyName.equals("压银两")) {
			// The silver amount entry is capped at the player's current silver and submits request
			// 881 with the silver code as its last argument.
			Stage opStage = new OpStage(this, "您有[i=3]r/y.hf[/i][n=9]" + WorldStage.getMySprite().getSilver() + "[/n]"
					+ StringUtils.strret + "提示：娱乐心态切莫贪婪！", 881, "输入" + betName[super.getCurrentSelectIndex()] + "的银两数", 1, 1, WorldStage.getMySprite().getSilver(), 10, 1,
					String.valueOf(super.getCurrentSelectIndex() * 2 + 2));

			canvasControlListener.setCurrentStage(opStage);
		} else if (keyName.equals("压金子")) {
			Stage opStage = new OpStage(this, "您有[i=3]r/z.hf[/i][n=9]" + WorldStage.getMySprite().getGold() + "[/n]" + StringUtils.strret
					+ "提示：娱乐心态切莫贪婪！", 881, "输入" + betName[super.getCurrentSelectIndex()] + "的金子数", 1, 1, WorldStage.getMySprite().getGold(), 10, 2, String
					.valueOf(super.getCurrentSelectIndex() * 2 + 1));

			canvasControlListener.setCurrentStage(opStage);
		} else if (keyName.equals("压1000银两代金券")) {
			canvasControlListener.showAlert(new Alert("下注中，请稍候", 1, this));
			// A voucher bet skips amount entry. It sends the silver code for the row, the
			// separator and the voucher item id.
			GameLogic.getRequestListener().sendContent(886, String.valueOf(super.getCurrentSelectIndex() * 2 + 2) + "`B1!" + 123);
		} else if (keyName.equals("压2000银两代金券")) {
			canvasControlListener.showAlert(new Alert("下注中，请稍候", 1, this));
			GameLogic.getRequestListener().sendContent(886, String.valueOf(super.getCurrentSelectIndex() * 2 + 2) + "`B1!" + 124);
		} else if (keyName.equals("压3000银两代金券")) {
			canvasControlListener.showAlert(new Alert("下注中，请稍候", 1, this));
			GameLogic.getRequestListener().sendContent(886, String.valueOf(super.getCurrentSelectIndex() * 2 + 2) + "`B1!" + 125);
		}
	}

	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {

	}

	public void alertSelect(int alertType, int select, Object message) {
	}

	/**
	 * A 880 reply needs at least 17 fields. Field 0 is the period, 1 the seconds to the draw, 2–11
	 * the bet totals, 12–14 the dice and 15–16 the winners' earnings.
	 */
	public void doEvent(int networkState, Object obj) {
		if (networkState == 880) {
			if (obj != null) {
				String[] str = StringUtils.split((String) obj, "`B1!");
				if (!str[0].equals(thisTimes)) {
					winPlayer = null;
				}
				thisTimes = str[0];// 第几期

				int showTime = Tools.getInt(str[1]);
				// A negative countdown is clamped to 0. The [t] tag carries an absolute deadline,
				// so 30 seconds becomes now + 30000 ms.
				if (showTime < 0) {
					showTime = 0;
				}
				openTime = "[t]" + (System.currentTimeMillis() + showTime * 1000) + ",请下注,正在开奖,[/t]";

				betMoney = new int[10];
				for (int i = 0; i < 10; i++) {
					betMoney[i] = Tools.getInt(str[i + 2]);
				}

				perTimesResult = new int[3];
				for (int i = 0; i < 3; i++) {
					perTimesResult[i] = Tools.getInt(str[i + 12]);
				}

				perGetBetMoney = new int[2];
				for (int i = 0; i < 2; i++) {
					perGetBetMoney[i] = Tools.getInt(str[i + 15]);
				}
				initTabInfo();
				// The alert is left open when its type is 11. Any other alert, including the
				// loading alert from getBetInfo, is hidden.
				if (canvasControlListener.getShowAlertType() != 11) {
					canvasControlListener.hideAlert();
				}
				changeKey();
			} else {
				canvasControlListener.hideAlert();
			}

		} else if (networkState == 882) {
			// The 882 reply is a Vector of Player objects; a null reply leaves winPlayer null.
			// Either way the current tab is rebuilt.
			winPlayer = (Vector) obj;
			initTabInfo();
			canvasControlListener.hideAlert();
		}
	}

	/**
	 * Routes touches into the same paths as keys. A result of 2 with a changed tab index runs the
	 * tab-switch logic, and a result of 4 replays key 8 to open the bet menu. It always returns
	 * -1.
	 */
	public int pointerPressed(int x, int y) {
		if (super.isShowMenu()) {
			super.pointerPressed(x, y);
		} else {
			int ti = super.getTabIndex();
			int keyC = super.pointerPressed(x, y);
			if (keyC == 2 && ti != super.getTabIndex()) {
				if (winPlayer == null && super.getTabIndex() == 1) {
					getPerWinPlayer();
				}
				initTabInfo();
				changeKey();
			} else {
				if (keyC == 4) {
					keyPressed(0, 8);
				}
			}

		}
		return -1;
	}
}
