/*
 * Makes the client take pay channel 2 and a coin token by pushing the answer named above, and
 * waits until the client has taken it. It then opens the coin tab of 充值, which asks the balance
 * with the token and shows it. Finally it exchanges one coin. The reply refuses the exchange, and
 * the test checks that the player's gold stays as it was before.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;

import jallano.GameLogic;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeCoinsTest {
	/** Pay channel 2 and a coin token (the quick-play answer 1, pushed again): 系统 → 充值 → 酷币 asks the balance (10090) and shows it; exchanging a coin (10091) is not paid. */
	@Test
	public void coinExchangeIsNotPaid() throws Exception {
		Device d = Device.toWorld();
		// The gold is read before anything else, so the unpaid exchange can be compared with it.
		long gold = WorldStage.getMySprite().getGold();
		server.StandInServer.pushed.add("1`A6|0`B1!快速体验帐号已创建`B1!guest`B1!guest`B1!guest`B1!2`B1!kutoken`B1!`A5@");
		// Polls every 200 ms, for up to 20 seconds, until the pushed answer has set the pay
		// channel.
		for (long end = System.currentTimeMillis() + 20000; GameLogic.payForChannel != 2 && System.currentTimeMillis() < end;) {
			d.waitMs(200);
		}
		d.key("SOFT_LEFT");
		d.tap(28, 324);
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertTrue(d.until("UITabListStage", 3000));
		// DPAD_RIGHT moves from the first tab to the coin tab, which sends the token as 10090.
		d.key("DPAD_RIGHT");
		assertEquals("kutoken", Device.request(10090)[1]);
		assertTrue(Shown.rows().startsWith("您拥有 [c=ffff00]1.0[/c] 酷币"));
		d.shot("recharge_coins");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.text("1");
		d.key("SOFT_LEFT");
		d.key("SOFT_LEFT");
		d.shot("recharge_coins_unpaid");
		// 10091 carries the number of coins, then the token.
		assertEquals("1`B1!kutoken", Device.request(10091)[1]);
		assertEquals("兑换未成功：未收到付款，金砖未增加", Shown.alert());
		assertEquals(gold, WorldStage.getMySprite().getGold());
		assertEquals(100, GameLogic.baiduKuNum);
	}
}
