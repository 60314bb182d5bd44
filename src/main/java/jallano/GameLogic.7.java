package jallano;

import connect.ErrorListener;
import game.Alert;
import game.AlertSoftKeyListener;
import game.CanvasControlListener;
import game.CanvasEvent;
import game.KeyListener;
import game.MyLayer;
import game.Stage;
import game.menu.MenuButtonListener;
import jallano.item.InputItem;
import jallano.item.Paragraph;
import jallano.item.RealHeadItem;
import jallano.item.SeparatorItem;
import jallano.item.TwoPartStringItem;
import jallano.obj.Position;
import jallano.stage.BaseStage;
import jallano.stage.WorldStage;
import util.HashList;
import util.Resources;
import util.StringUtils;

/**
 * Game-wide controller: implements the listener interfaces and fills each stage's items from the
 * player sprite and the static lists below.
 */
public class GameLogic implements ErrorListener, AlertSoftKeyListener, CanvasEvent, KeyListener, MenuButtonListener, ReloadStageListener, TextBoxListener {

	public static String baiduAccessToken; // 百度access_token

	private static CanvasControlListener canvasControlListener;

	public static HashList placePositionList; // 传送点信息列表

	// 触发的坐标列表
	public static HashList[] positionList;

	// 社交玩家名次列表
	public static HashList[] snsPlayerList;

	
	public static int payForChannel = 0; // 充值方式, 2为百度多酷

	// 百度角色信息
	public static int baiduKuNum = 0; // 拥有的酷币
	
	public static final String fightState[] = { "充沛", "正常", "疲劳" };
	
	private final int twoPartW;

	private String[] payDChannelName; // 充值通道名称

	private String[][] payDTypeStr; // 充值金额列表

	private boolean isGetKuNum;

	
	/**
	 * Rebuilds the item list of a stage from scratch, chosen by stage type and then by tab index;
	 * stage types other than 1, 2, 13 and 16 are left empty after clearItem.
	 */
	public void initStage(BaseStage stage) {
		stage.clearItem();
		switch (stage.getStageType()) {
		case 1:
			// 角色信息界面
			switch (stage.getTabIndex()) {
			case 0:
				// 基本信息
				stage.append(new RealHeadItem(WorldStage.getMySprite()
						.getRealHeadId()));
				String nameStr = "[c=ffff00]" + WorldStage.getMySprite().getName() + "[ID:"
						+ WorldStage.getMyId() + "][/c]";
				stage.append(new Paragraph(twoPartW, nameStr, 1, false));
				stage.append(new SeparatorItem(2, 0, Stage.getWidth()));
				String infoStr = "[l]" + WorldStage.getMySprite().getRoletype()
						+ ","
						+ WorldStage.getMySprite().getLvl()
						+ ",[/l][p]"
						+ WorldStage.getMySprite().getHp()
						+ ","
						+ WorldStage.getMySprite().getHp_max()
						+ ","
						+ WorldStage.getMySprite().getMp()
						+ ","
						+ WorldStage.getMySprite().getMp_max()+",[/p]";
				stage.append(new Paragraph(twoPartW, infoStr, 1, false));
				stage.append(new SeparatorItem(2, 0, Stage.getWidth()));
				String moneyStr = "[i=3]r/z.hf[/i][n=9]"
						+ WorldStage.getMySprite().getGold()
						+ "[/n][i=3]r/y.hf[/i][n=9]"
						+ WorldStage.getMySprite().getSilver() + "[/n]";
				stage.append(new Paragraph(twoPartW, moneyStr, 1, false));
				stage.append(new SeparatorItem(2, 0, Stage.getWidth()));
				stage.append(new SeparatorItem(1, 4, Stage.getWidth() - 9 - 3));
				stage.append(new TwoPartStringItem("升级需经验",
						String.valueOf(WorldStage.getMySprite().getLastExp()),
						0, twoPartW));
				// An effect of 0 shows as 0%; any other value is shown as 100 plus its excess over
				// 100, so 130 gives (100+30)%.
				stage.append(new TwoPartStringItem("升级效率",
						WorldStage.getMySprite().getEffect() == 0 ? "0%" : ("(100+"
								+ String.valueOf(WorldStage.getMySprite()
										.getEffect() - 100) + ")%"),
						1, twoPartW));
				stage.append(new TwoPartStringItem("活力值",
						String.valueOf(WorldStage.getMySprite().getHuoyuedu()),
						2, twoPartW));
				// getFightState() indexes fightState directly and must be 0, 1 or 2, or an
				// ArrayIndexOutOfBoundsException is thrown.
				stage.append(new TwoPartStringItem("状态[体力值]",
						fightState[WorldStage.getMySprite().getFightState()]
								+ "[" + WorldStage.getMySprite().getBodyNum()+ "]",
						3, twoPartW));
				// The backpack-duration row is shown only while the expiry time is still in the
				// future; once it has passed the row is left out, so later rows shift up.
				if (WorldStage.getMySprite().getMoreWeightTime() > System
						.currentTimeMillis()) {
					// Whole hours remaining, truncated; for example 90,000,000 ms left gives 25
					// hours.
					int hour = (int) ((WorldStage.getMySprite()
							.getMoreWeightTime() - System.currentTimeMillis()) / 3600000);
					String showTime;
					if(hour>0){
						// Only more than 24 hours is split into days and hours: 25 hours shows as
						// 1天1时, while exactly 24 shows as 24时.
						if(hour>24){
							showTime = hour/24 +"天"+hour%24 +"时";
						}else{
							showTime = hour + "时";
						}
					}else{
						// Under one hour the remainder is shown in whole minutes, truncated, so
						// anything below 60,000 ms shows as 0分.
						showTime = String
								.valueOf((WorldStage.getMySprite()
										.getMoreWeightTime() - System
										.currentTimeMillis()) / 60000)
								+ "分";
					}
					
					stage.append(new TwoPartStringItem("背包时效", showTime,
							27, twoPartW));
				}
				stage.append(new TwoPartStringItem("当月杀人数",
						String.valueOf(WorldStage.getMySprite().getKillNum())
								+"人",
						7, twoPartW));
				// getBuildingLevel() is used as an index into buildingLevel and must lie within
				// that array.
				stage.append(new TwoPartStringItem("房产",
						GameLogic.buildingLevel[WorldStage.getMySprite()
								.getBuildingLevel()],
						8, twoPartW));
				stage.append(new TwoPartStringItem("居住地",
						WorldStage.getMySprite().getHomeplace(),
						9, twoPartW));
				stage.findNearestNeighborDown();
				break;
			case 1:
				// 属性
				stage.append(new TwoPartStringItem("攻击", String
						.valueOf(WorldStage.getMySprite().getAp()),
						4, twoPartW));
				stage.append(new TwoPartStringItem("防御", String
						.valueOf(WorldStage.getMySprite().getDf()),
						5, twoPartW));
				stage.append(new TwoPartStringItem("速度", String
						.valueOf(WorldStage.getMySprite().getSp()),
						6, twoPartW));
				stage.append(new TwoPartStringItem("命中率", String
						.valueOf(WorldStage.getMySprite().getR_mz())+"%",
						10, twoPartW));
				stage.append(new TwoPartStringItem("暴击率", String
						.valueOf(WorldStage.getMySprite().getR_bj())+"%",
						11, twoPartW));
				stage.append(new TwoPartStringItem("反击率", String
						.valueOf(WorldStage.getMySprite().getR_fj())+"%",
						12, twoPartW));
				stage.append(new TwoPartStringItem("致命率", String
						.valueOf(WorldStage.getMySprite().getR_zm())+"%",
						13, twoPartW));
				stage.append(new TwoPartStringItem("法暴率", String
						.valueOf(WorldStage.getMySprite().getR_mf())+"%",
						14, twoPartW));
				
				stage.append(new TwoPartStringItem("反震率", String
						.valueOf(WorldStage.getMySprite().getR_fz())+"%",
						15, twoPartW));
				stage.append(new TwoPartStringItem("躲避率", String
						.valueOf(WorldStage.getMySprite().getR_hb())+"%",
						16, twoPartW));
				stage.append(new TwoPartStringItem("连击率", String
						.valueOf(WorldStage.getMySprite().getR_lj())+"%",
						17, twoPartW));
				stage.append(new TwoPartStringItem("抗物理", String
						.valueOf(WorldStage.getMySprite().getK_wl())+"%",
						18, twoPartW));
				stage.append(new TwoPartStringItem("抗玄击", String
						.valueOf(WorldStage.getMySprite().getK_xj())+"%",
						19, twoPartW));
				stage.append(new TwoPartStringItem("抗围困", String
						.valueOf(WorldStage.getMySprite().getK_wei())+"%",
						20, twoPartW));
				stage.append(new TwoPartStringItem("抗扰乱", String
						.valueOf(WorldStage.getMySprite().getK_luan())+"%",
						21, twoPartW));
				stage.append(new TwoPartStringItem("抗封锁", String
						.valueOf(WorldStage.getMySprite().getK_suo())+"%",
						22, twoPartW));
				stage.append(new TwoPartStringItem("抗风沙", String
						.valueOf(WorldStage.getMySprite().getK_sha())+"%",
						23, twoPartW));
				stage.append(new TwoPartStringItem("抗妖火", String
						.valueOf(WorldStage.getMySprite().getK_yao())+"%",
						24, twoPartW));
				stage.append(new TwoPartStringItem("抗落雷", String
						.valueOf(WorldStage.getMySprite().getK_ll())+"%",
						25, twoPartW));
				stage.append(new TwoPartStringItem("抗毒术", String
						.valueOf(WorldStage.getMySprite().getK_du())+"%",
						26, twoPartW));
				break;
			case 2:
				// 配点
				String attStr;
				// Until the reset has been used, the caption notes how many early levels can be
				// redistributed, capped at 20: level 35 shows 20, level 12 shows 12.
				if (!WorldStage.getMySprite().isResetPoint()) {
					attStr = "当前属性点" + "(可重置前"
							+ Math.min(WorldStage.getMySprite().getLvl(), 20)
							+ "级配点)";
				} else {
					attStr = "当前属性点";
				}
				stage.append(new TwoPartStringItem(attStr,
						String.valueOf(WorldStage.getMySprite().getAttpoint()),
						twoPartW, true));
				stage.append(new TwoPartStringItem("体质点", String
						.valueOf(WorldStage.getMySprite().getHp_p()), twoPartW,
						true));
				stage.append(new TwoPartStringItem("智力点", String
						.valueOf(WorldStage.getMySprite().getMp_p()), twoPartW,
						true));
				stage.append(new TwoPartStringItem("力量点", String
						.valueOf(WorldStage.getMySprite().getAp_p()), twoPartW,
						true));
				stage.append(new TwoPartStringItem("敏捷点", String
						.valueOf(WorldStage.getMySprite().getSp_p()), twoPartW,
						true));
				break;
			}
			break;
		case 2:
			// 朋友列表显示界面
			for (int i = 0; i < GameLogic.snsPlayerList[stage.getTabIndex()]
					.size(); i++) {
				Object object = GameLogic.snsPlayerList[stage.getTabIndex()]
						.elementAt(i);
				StringBuffer sb = new StringBuffer();
				sb.append(" [c=ccb204]");
				sb.append(i + 1);
				sb.append(".");
				sb.append("[/c]");
				sb.append(object.toString());
				Paragraph paragraph = new Paragraph(sb.toString(),
						1, true);
				stage.append(paragraph);
			}

			break;
		case 13:
			// 充值
			if (GameLogic.payForChannel == 2) {
				if (stage.getTabIndex() == 0) {
					StringBuffer sb = new StringBuffer();
					sb.append("充值角色：[c=ffff00]");
					sb.append(WorldStage.getMySprite().getName());
					sb.append("[/c] ID:[c=ffff00]");
					sb.append(WorldStage.getMyId());
					sb.append("[/c]");

					StringBuffer sb1 = new StringBuffer();
					// The card amounts listed here are fixed text, and the amount options
					// themselves come from payDTypeStr.
					sb1.append("充值明细：100元充[i=3]r/z.hf[/i][n=9]10000[/n]，");
					sb1.append("50元充[i=3]r/z.hf[/i][n=9]5000[/n]，");
					sb1.append("30元充[i=3]r/z.hf[/i][n=9]3000[/n]");
					sb1.append(StringUtils.strret);
					sb1.append(" [c=00ff00]说明：[/c]");
					sb1.append(StringUtils.strret);
					sb1.append(" [c=00ff00]1.请选择与卡面额相符的金额充值，实到金额最终以卡面额为准[/c]");
					sb1.append(StringUtils.strret);
					sb1.append(" [c=00ff00]2.适用范围:全国通用充值卡,暂不支持地方卡[/c]");
					sb1.append(StringUtils.strret);
					sb1.append(" [c=00ff00]3.充值客服电话:4000000000[/c]");

					stage.append(new Paragraph(stage.getBaseWidth() - 16, sb
							.toString(), 1, false));
					// The card type and amount fields start at the first channel and the first
					// amount of that channel, so payDChannelName and payDTypeStr[0] must be filled
					// before this tab is built.
					stage.append(new InputItem("充值卡类型",
							payDChannelName[0], stage.getBaseWidth() - 16));
					stage.append(new InputItem("充值卡面额",
							payDTypeStr[0][0], stage.getBaseWidth() - 16));
					stage.append(new InputItem("充值卡序列号",
							null, 20, 0, false, stage.getBaseWidth()
									- 16));
					stage.append(new InputItem("充值卡密码", null,
							20, 0, false,
							stage.getBaseWidth() - 16));
					stage.append(new Paragraph(stage.getBaseWidth() - 16, sb1
							.toString(), 1, false));
					stage.findNearestNeighborDown();
					stage.setLeftKeyName("提交");
					stage.setMiddleKeyName("编辑");
				} else if (stage.getTabIndex() == 1) {
					// The coin balance is requested only once per GameLogic instance; later visits
					// reuse baiduKuNum, which may be stale until a reply updates it.
					if (!isGetKuNum) {
						isGetKuNum = true;
						canvasControlListener.showAlert(new Alert("获取酷币余额中，请稍候",
								1, this));
						// Request 10090 carries the access token; the alert shown just before
						// keeps the user waiting until the reply arrives.
						getRequestListener().sendContent(
								10090,
								GameLogic.baiduAccessToken);
					}
					// The balance text uses the value held right now, so it shows 0 or an old
					// figure until the stage is rebuilt after the reply.
					StringBuffer sb = new StringBuffer(); // 提示语
					sb.append("您拥有 [c=ffff00]");
					// baiduKuNum is kept in hundredths of a coin, so 250 shows as 2.5.
					sb.append(GameLogic.baiduKuNum / 100.0f);
					sb.append("[/c] 酷币");
					stage.append(new Paragraph(stage.getBaseWidth() - 16, sb
							.toString(), 1, false));
					stage.append(new InputItem("兑换酷币数", null,
							10, 1, false,
							stage.getBaseWidth() - 16));
					StringBuffer sb1 = new StringBuffer();
					sb1.append("充值明细：1酷币充[i=3]r/z.hf[/i][n=9]100[/n]");
					sb1.append(StringUtils.strret);
					sb1.append(" [c=00ff00]说明：[/c]");
					sb1.append(StringUtils.strret);
					sb1.append(" [c=00ff00]1.酷币是百度多酷统一的货币名称[/c]");
					sb1.append(StringUtils.strret);
					sb1
							.append(" [c=00ff00]2.获得酷币后可在百度多酷平台购买正版小说、时尚手机铃声、绿色软件等[/c]");
					sb1.append(StringUtils.strret);
					sb1
							.append(" [c=00ff00]3.请登陆 duokoo.baidu.com/game，查看更多游戏、充值酷币[/c]");
					stage.append(new Paragraph(stage.getBaseWidth() - 16, sb1
							.toString(), 1, false));
				} else if (stage.getTabIndex() == 2) {
					Paragraph paragraph = new Paragraph(
							stage.getBaseWidth() - 16, Resources
									.getText("payReward"),
							1, false);
					stage.append(paragraph);
					// The rewards tab has nothing to submit or edit, so both soft key labels are
					// cleared.
					stage.setLeftKeyName(null);
					stage.setMiddleKeyName(null);
				}
			} else {
				if (stage.getTabIndex() == 0) {
					StringBuffer sb = new StringBuffer();
					sb.append("充值角色：[c=ffff00]");
					sb.append(WorldStage.getMySprite().getName());
					sb.append("[/c] ID:[c=ffff00]");
					sb.append(WorldStage.getMyId());
					sb.append("[/c]");

					StringBuffer sb1 = new StringBuffer();
					sb1.append("充值明细：100元充[i=3]r/z.hf[/i][n=9]10000[/n]，");
					sb1.append("50元充[i=3]r/z.hf[/i][n=9]5000[/n]，");
					sb1.append("30元充[i=3]r/z.hf[/i][n=9]3000[/n]");
					Paragraph paragraph = new Paragraph(
							stage.getBaseWidth() - 16, sb.toString(),
							1, false);
					// In this branch the two paragraphs are built with setMoreHeight(false),
					// unlike the channel 2 layout.
					paragraph.setMoreHeight(false);
					stage.append(paragraph);
					stage.append(new InputItem("充值卡类型",
							payDChannelName[0], stage.getBaseWidth() - 16));
					stage.append(new InputItem("充值卡面额",
							payDTypeStr[0][0], stage.getBaseWidth() - 16));
					stage.append(new InputItem("充值卡序列号",
							null, 20, 0, false, stage.getBaseWidth()
									- 16));
					stage.append(new InputItem("充值卡密码", null,
							20, 0, false,
							stage.getBaseWidth() - 16));
					Paragraph paragraph1 = new Paragraph(
							stage.getBaseWidth() - 16, sb1.toString(),
							1, false);
					paragraph1.setMoreHeight(false);
					stage.append(paragraph1);
					stage.findNearestNeighborDown();
					// Only the left key is set here; the middle key label is neither set nor
					// cleared in this branch.
					stage.setLeftKeyName("提交");
				} else if (stage.getTabIndex() == 1) {
					Paragraph paragraph = new Paragraph(stage.getBaseWidth()
							- 16, Resources.getText("payReward"),
							1, false);
					stage.append(paragraph);
					stage.setLeftKeyName(null);
					stage.setMiddleKeyName(null);
				}
			}
			break;
		case 16:
			// 传送点显示
			for (int i = 0; i < GameLogic.positionList[stage.getTabIndex()]
					.size(); i++) {
				Position position = (Position) GameLogic.positionList[stage
						.getTabIndex()].elementAt(i);
				StringBuffer pS = new StringBuffer();
				pS.append("[c=ccb204]");
				pS.append(i + 1);
				pS.append(".");
				pS.append("[/c]");
				pS.append(position.getPositionName());
				pS
						.append("[");
				pS.append("[c=ffff00]");
				// Stored coordinates are divided by the map zoom to give the shown values; with a
				// zoom of 2, x 240 shows as 120. Integer division drops any remainder.
				pS.append(position.getPositionX() / MyLayer.getZoom());
				pS.append(".");
				pS.append(position.getPositionY() / MyLayer.getZoom());
				pS.append("[/c]");
				
				pS.append("]");
				stage.append(new Paragraph(pS.toString(),
						1, true));
			}

			// Tab 1 also lists the teleport points after a separator, numbered again from 1 and
			// shown by name only, with no coordinates.
			if (stage.getTabIndex() == 1) {
				stage.append(new SeparatorItem(1, 6, stage
						.getBaseWidth() - 12));
				for (int i = 0; i < GameLogic.placePositionList.size(); i++) {
					Position position = (Position) GameLogic.placePositionList
							.elementAt(i);
					StringBuffer pS = new StringBuffer();
					pS.append("[c=ccb204]");
					pS.append(i + 1);
					pS.append(".");
					pS.append("[/c]");
					pS.append(position.getPositionName());
					stage.append(new Paragraph(pS.toString(),
							1, true));
				}
			}
			break;
		}
	}
}
