/*
 * Opens the merchant's gold brick exchange, places a bid for 5 bricks, then opens the order list
 * and cancels one order. Each action is checked by reading element 1 of the request Device.request
 * records for its code and by the alert text that follows.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoldExchangeTest {
	/** The merchant → 金砖交易 (565): bid for 5 bricks at the lowest ask (560); my orders (567); cancel one (563). */
	@Test
	public void bidThenCancel() throws Exception {
		Device d = Device.toWorld();
		Shown.npc(d, 9);
		assertTrue(d.until("GoldBusinessStage", 5000));
		// The pause lets the exchange screen settle before its 565 request is checked.
		d.waitMs(1000);
		assertEquals("0", Device.request(565)[1]);
		d.key("SOFT_LEFT");
		assertTrue(d.until("OpStage", 3000));
		// Tap the count field, type 5, then tap the point at (40, 452); the 560 body and the alert
		// must both show that count of 5.
		d.tap(190, 260);
		d.waitMs(300);
		d.text("5");
		d.tap(40, 452);
		d.waitMs(1500);
		assertEquals("1`B1!110`B1!5", Device.request(560)[1]);
		assertEquals("订单已提交：每块110两，共5块", Shown.alert());
		// The tap clears the alert before DPAD_CENTER opens the order list.
		d.tap(160, 150);
		d.key("DPAD_CENTER");
		assertTrue(d.until("TabListStage", 5000));
		d.waitMs(1000);
		assertEquals("0", Device.request(567)[1]);
		// Two SOFT_LEFT presses with a pause between; the 563 body carries order 31, the same
		// number the alert reports.
		d.key("SOFT_LEFT");
		d.waitMs(400);
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		d.shot("gold_cancel");
		assertEquals("1`B1!31", Device.request(563)[1]);
		assertEquals("订单31已撤销", Shown.alert());
	}
}
