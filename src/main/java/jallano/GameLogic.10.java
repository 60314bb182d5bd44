package jallano;

import android.telephony.SmsManager;
import connect.ErrorListener;
import game.AlertSoftKeyListener;
import game.CanvasEvent;
import game.KeyListener;
import game.menu.MenuButtonListener;

import main.MainMidlet;
import jallano.stage.WorldStage;
import util.Resources;
import util.StringUtils;

public class GameLogic implements ErrorListener, AlertSoftKeyListener, CanvasEvent, KeyListener, MenuButtonListener,
		ReloadStageListener, TextBoxListener {

	/**
	 * Returns the help text for an event.
	 *
	 * @param eventId
	 *             The id of the event to describe.
	 * @return Details about the event, or an empty string for an unknown id.
	 */
	private String showEventIntr(int eventId) {
		String event = "";

		// Ids outside 0..27 fall through to the default and return the empty string.
		switch (eventId) {

			case 0: {
				// A remaining experience of -1 means the player must change class before
				// levelling, so no experience count is shown.
				if (WorldStage.getMySprite().getLastExp() == -1) {
					event = "需要转职";
				} else {
					StringBuffer msg = new StringBuffer();

					msg.append("还差");
					msg.append(WorldStage.getMySprite().getLastExp());
					msg.append("点经验升到");

					msg.append(WorldStage.getMySprite().getLvl() + 1);
					msg.append("级").append(StringUtils.strret);

					msg.append("无法从低于自身5级以上的怪身上获得大量经验");

					event = msg.toString();
				}
				break;
			}

			case 1: {
				StringBuffer m = new StringBuffer();

				String[] s = {"活力值", "体力值", "配偶", "师徒",
						"军团", "结拜"};

				if (WorldStage.getMySprite().getEffect() == 0) {
					m.append("额外 [n=30]0[/n] 加成效果:");
				}else {
					// A non-zero effect is shown minus 100, so an effect of 115 displays as 15;
					// zero is shown as 0 rather than -100.
					m.append("额外 [n=30]" + (WorldStage.getMySprite().getEffect() - 100) + "[/n] 加成效果:");
				}
				m.append(StringUtils.strret);

				// Indexes getEffectValue() by position in the label array, so that array needs at
				// least six entries in this order.
				for (int i = 0; i < s.length; i++) {
					m.append(s[i]).append("加成").append("  [n=30]").append(WorldStage.getMySprite().getEffectValue()[i]).append("[/n]").append(StringUtils.strret);
				}
				// The speed-up line reuses index 1 of getEffectValue(), the same value shown above
				// as the stamina bonus, so both rows always print the same number.
				m.append("副将升级效率").append("  [n=30]").append(WorldStage.getMySprite().getEffectValue()[1]).append("[/n]");

				event = m.toString();
				break;
			}

			case 2: {
				event = Resources.getText("huoyueIntr");
				break;
			}

			case 3: {
				event = Resources.getText("tiliIntr");
				break;
			}

			case 4: {
				event = "攻击数值决定了您物理攻击的效果";
				break;
			}

			case 5: {
				event = "防御数值决定了您防御物理打击的效果";
				break;
			}

			case 6: {
				event = "速度决定了您出手的快慢";
				break;
			}

			case 7: {
				event = "当天杀人数达到3个进入通缉榜";
				break;
			}

			case 8: {
				event = Resources.getText("houseBuyIntr");
				break;
			}

			case 9: {
				event = "使用[c=ffff00]路书[/c]将回到你设定的居住地，可以在[c=00ff00]丫环[/c]处修改你的居住地";
				break;
			}

			case 10: {
				event = "击中对方的几率";
				break;
			}

			case 11: {
				event = "普通攻击中有一定几率触发暴击,额外增加50%的伤害";
				break;
			}

			case 12: {
				event = "被击中时有一定几率触发反击,对对方造成和普通攻击同等的伤害";
				break;
			}

			case 13: {
				event = "普通攻击中有一定几率触发致命攻击,额外增加等同于对方当前血量20%的伤害量";
				break;
			}

			case 14: {
				event = "法术攻击中有一定几率触发法术暴击,额外增加50%法术伤害";
				break;
			}

			case 15: {
				event = "被击中时有一定几率触发伤害反震,使对方受到跟自己同样的伤害量";
				break;
			}

			case 16: {
				event = "普通攻击中有一定几率躲避敌人攻击";
				break;
			}

			case 17: {
				event = "普通攻击中有一定几率对对方造成连击,造成的伤害值每次递减";
				break;
			}

			case 18: {
				event = "减少普通物理攻击和武士舍命一击技能所造成的伤害";
				break;
			}

			case 19: {
				event = "减少武士力劈华山、排山倒海所造成的伤害";
				break;
			}

			case 20: {
				event = "抵抗文人画地为牢技能命中的几率";
				break;
			}

			case 21: {
				event = "抵抗文人趁火打劫技能命中的几率";
				break;
			}

			case 22: {
				event = "抵抗文人四面楚歌技能命中的几率";
				break;
			}

			case 23: {
				event = "减少异人呼风唤雨技能所造成的伤害";
				break;
			}

			case 24: {
				event = "减少异人妖火燎原技能所造成的伤害";
				break;
			}

			case 25: {
				event = "减少异人五雷轰顶技能所造成的伤害";
				break;
			}

			case 26: {
				event = "减少异人巫蛊极毒技能所造成的效果";
				break;
			}

			case 27: {
				event = "使用背包后将在10天内增加100的负重上限";
				break;
			}

			default: {
				break;
			}
		}
		return event;
	}

	/**
	 * pointer pressed on warn menu.
	 */
	@Override
	public void alertPointerPressed(int x, int y) {
	}

	class DoExit extends Thread {

		private long waitTime = 6000L;		//等待时间（毫秒）

		private long startTime = System.currentTimeMillis();	//线程创建时间

		@Override
		public void run() {
			//等待waitTime毫秒后退出
			while (System.currentTimeMillis() - startTime < waitTime) {
				try {
					this.sleep(1000);
				} catch (Exception e) {
					// An interrupted sleep ends the app at once instead of waiting out the delay
					// and opening the exit URL.
					MainMidlet.instance.notifyDestroyed();
				}
			}

			MainMidlet.instance.destroyApp(Resources.getResources().getExitUrl());
		}
	}

	class SendMessage extends Thread {
		private String phoneNum;
		private String message;
		SendMessage(String _phoneNum, String _message) {
			phoneNum = _phoneNum;
			message = _message;
		}

		@Override
		public void run() {
			// Sending runs on its own thread; any exception from the SMS call is reported to the
			// player instead of being rethrown.
			try {
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(phoneNum, null, message, null, null);
				alertMessage("短信已发送");
			} catch (Exception e) {
				alertMessage("短信发送失败");
			}
		}
	}
}
