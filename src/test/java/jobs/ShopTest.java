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
public class ShopTest {
	/** The merchant (665/666) → 药品: the shop's list (50000 → 50611); buy two (611); sell two of the bag's three (612); 装备 lists the class's arming (50127), one is bought (621). */
	@Test
	public void buyAndSellMedicine() throws Exception {
		Device d = Device.toWorld();
		Shown.npc(d, 0);
		assertTrue(d.until("BusinessStage", 5000));
		d.waitMs(1000);
		// The shop list request, checked once the screen has settled.
		assertEquals("611", Device.request(50000)[1]);
		d.key("SOFT_LEFT");
		assertTrue(d.until("OpStage", 3000));
		// In the amount OpStage, right makes the count 2 (the alert says 共2个) before SOFT_LEFT
		// buys.
		d.key("DPAD_RIGHT");
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		assertEquals("2`B1!101`B1!2", Device.request(611)[1]);
		assertEquals("购买成功，共2个", Shown.alert());
		// Closes the alert and switches to the bag's side, where the same keys sell.
		d.tap(160, 150);
		d.tap(33, 258);
		d.waitMs(100);
		d.key("SOFT_LEFT");
		assertTrue(d.until("OpStage", 3000));
		d.key("DPAD_RIGHT");
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		d.shot("shop_sold");
		assertEquals("3`B1!101`B1!2", Device.request(612)[1]);
		assertEquals("出售成功，共2个", Shown.alert());
		// 装备: the arming shop of the role's class (50000 → 50127); buy one (621)
		d.tap(160, 150);
		// SOFT_RIGHT returns to the merchant's menu. Three downs reach 装备.
		d.key("SOFT_RIGHT");
		for (int i = 0; i < 3; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		assertTrue(d.until("BusinessStage", 5000));
		d.key("SOFT_LEFT");
		assertTrue(d.until("OpStage", 3000));
		d.key("SOFT_LEFT");
		assertEquals("购买成功，共1件", Shown.alert());
	}
}
