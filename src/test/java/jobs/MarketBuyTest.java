/*
 * Opens the market from the world menu, then opens one stall from its list and buys from that
 * stall's first lot. The checks follow the three requests that go out (890, 871, 892) and the
 * alert after the purchase. The purchase must leave the stall screen open.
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
public class MarketBuyTest {
	/** 交易 → 市场: the stalls (890), one stall's goods (871), three of its first lot bought (892). */
	@Test
	public void browseAStallAndBuy() throws Exception {
		Device d = Device.toWorld();
		// The coordinates open 交易 and then its 市场 row.
		Shown.menu(d, 28, 163, 90, 227);
		assertTrue(d.until("TabListStage", 5000));
		d.waitMs(1000);
		assertEquals("0`B1!10`B1!0", Device.request(890)[1]);
		assertTrue(Shown.rows().contains("老王杂货铺"));
		// The tap on 操作 opens a menu. The 400 ms let it appear before its 查看 row is tapped.
		d.tap(200, 452);
		d.waitMs(400);
		d.tap(160, 163);
		assertTrue(d.until("MyMarketStage", 5000));
		d.waitMs(1000);
		assertEquals("2001", Device.request(871)[1]);
		assertTrue(Shown.rows().contains("金疮药"));
		d.key("SOFT_LEFT");
		assertTrue(d.until("OpStage", 3000));
		// Each DPAD_RIGHT raises the count by one, so the two presses give the 3 that 892 and the
		// alert report.
		d.key("DPAD_RIGHT");
		d.key("DPAD_RIGHT");
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		d.shot("market_buy");
		// 892 names the stall, the lot index, the price and the count.
		assertEquals("2001`B1!0`B1!60`B1!3", Device.request(892)[1]);
		assertEquals("MyMarketStage", Shown.stage().getClass().getSimpleName());
		assertEquals("购买成功，获得3件商品", Shown.alert());
	}
}
