/*
 * Borrows gold bricks from the merchant and then repays them, checking each step's recorded
 * request (6506, 6507, 6508, 6510) and the alert text that follows it. The repay menu is reached
 * again from the FunctionStage after the borrow alert is closed.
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
public class GoldLoanTest {
	/** The merchant → 借金砖 (6506): borrow 3 × 1000 (6507); → 还金砖 (6508): repay after the confirmation (6510). */
	@Test
	public void borrowAndRepay() throws Exception {
		Device d = Device.toWorld();
		Shown.npc(d, 13);
		assertTrue(d.until("OpStage", 5000));
		assertEquals("0", Device.request(6506)[1]);
		// Two DPAD_RIGHT moves set the count to 3 before SOFT_LEFT borrows; the 6507 body is that
		// count.
		d.key("DPAD_RIGHT");
		d.key("DPAD_RIGHT");
		d.key("SOFT_LEFT");
		assertEquals("3", Device.request(6507)[1]);
		assertEquals("已借到3×1000金砖", Shown.alert());
		// Closes the alert and goes back to the merchant's FunctionStage.
		d.tap(160, 150);
		assertTrue(d.until("FunctionStage", 3000));
		d.key("DPAD_DOWN");
		d.waitMs(100);
		d.key("DPAD_CENTER");
		assertEquals("0", Device.request(6508)[1]);
		// The alert holds markup tags, so only a substring is checked.
		assertTrue(Shown.alert().contains("您共借 [i=3]r/z.hf[/i][n=9]3030[/n]"));
		d.key("SOFT_LEFT");
		assertEquals("1", Device.request(6510)[1]);
		assertEquals("已归还借款，信用增加", Shown.alert());
	}
}
