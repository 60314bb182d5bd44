/*
 * Bets a coupon instead of silver. With coupon 125 already in GameLogic.myObjectSG, the 下注 menu of
 * 买大 lists the coupons, and its fourth entry sends 886 with 押码 4 and coupon 124.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiceCouponTest {
	/** With the coupons 123-125 in the starting bag (5.txt), 骰子猜大小 → 买大 → 下注 offers them; 压2000银两代金券 sends 886. */
	@Test
	public void couponBet() throws Exception {
		Device d = Device.toWorld();
		assertTrue(GameLogic.myObjectSG.containsKey("125"));
		Shown.menu(d, 30, 260);
		d.waitMs(1000);
		Shown.npc(d, 0);
		assertTrue(d.until("DuDaxiaoStage", 3000));
		Sent.await(d, 880, "0", 5000);
		// Down moves from 买小 to 买大; the three downs in its menu reach 压2000银两代金券.
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.waitMs(100);
		d.shot("dice_coupon_menu");
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertEquals("4`B1!124", Sent.await(d, 886, "4`B1!124", 5000));
		assertTrue(d.until("DuDaxiaoStage", 3000));
		assertEquals("下注成功，押码4，用代金券124", Shown.alert());
	}
}
