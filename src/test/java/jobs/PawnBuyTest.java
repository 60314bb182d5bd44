/*
 * Drives the merchant's consignment market with keys and taps, and after each step checks the
 * request the game sent and what the screen shows. The steps only work in this order: list, then
 * item details, then the buy form. In the buy form, confirming with the untouched field is refused
 * before 800 is typed and bought.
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
public class PawnBuyTest {
	/** The merchant → 寄售商品 (6501): 张三's 青龙刀, its details (6502), bought when the price is typed (6505; 0 left in the field is refused). */
	@Test
	public void lookAndBuy() throws Exception {
		Device d = Device.toWorld();
		Shown.npc(d, 11);
		assertTrue(d.until("ListStage", 5000));
		// Device.request returns the fields of the last request with that number, joined by `B1!;
		// index 1 holds them.
		assertEquals("10`B1!0", Device.request(6501)[1]);
		d.key("DPAD_CENTER");
		d.waitMs(100);
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertTrue(d.until("PawnStage", 3000));
		assertEquals("20001", Device.request(6502)[1]);
		assertTrue(Shown.rows().contains("张三"));
		d.key("SOFT_LEFT");
		assertTrue(d.until("OpStage", 3000));
		d.key("SOFT_LEFT");
		// The second SOFT_LEFT confirms with the price field left as it is, so the mismatch alert
		// must show before any amount exists.
		assertEquals("输入的银两数与实际支付的银两数不符，无法购买！", Shown.alert());
		d.tap(160, 150);
		d.tap(160, 234);
		d.text("800");
		d.key("SOFT_LEFT");
		d.shot("pawn_bought");
		// The id 20001 sent by 6502 comes back as the first field of the purchase, followed by the
		// typed 800.
		assertEquals("20001`B1!800", Device.request(6505)[1]);
		assertEquals("购买成功，花费800金砖", Shown.alert());
	}
}
