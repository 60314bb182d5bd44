/*
 * Withdraws money through merchant entry 8: 559 asks for the balance, then 20 gold and 1000 silver
 * typed into the fields at y 44 and y 78 go out as request 552, gold first. The alert repeats both
 * amounts.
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
public class BankWithdrawTest {
	/** The merchant → 取款: the balance (559) shows; 20 gold and 1000 silver typed come out (552). */
	@Test
	public void withdraw() throws Exception {
		Device d = Device.toWorld();
		Shown.npc(d, 8);
		assertTrue(d.until("UIListStage", 5000));
		assertEquals("0", Device.request(559)[1]);
		d.tap(190, 44);
		d.text("20");
		d.tap(190, 78);
		d.tap(190, 78);
		d.text("1000");
		d.key("SOFT_LEFT");
		d.shot("bank_withdraw");
		assertEquals("20`B1!1000", Device.request(552)[1]);
		assertEquals("已取出金子20、银子1000", Shown.alert());
	}
}
