/*
 * Uses the 易容丹 from the bag to reach the head-choice stage, which asks for the list of heads and
 * loads them. Confirming the first head sends 504, and the alert then returns to the bag.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.BagStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortraitTest {
	/** 使用 on 易容丹 (usedType 11) lists heads (502) and loads them (503); 选择, 确定 sends the first (504). */
	@Test
	public void portraitIsChanged() throws Exception {
		Device d = Device.toWorld();
		Bag.open(d);
		// The same slot is tapped twice; DPAD_CENTER then leads to the head-choice stage checked
		// next.
		d.tap(85, 69);
		d.tap(85, 69);
		d.key("DPAD_CENTER");
		assertTrue(d.until("UseYirongStage", 2000));
		d.waitMs(1500);
		d.shot("portraits");
		// The heads come as one comma-ended list, so the trailing comma is part of the expected
		// value; its first entry 01_1 is what 504 later carries.
		assertEquals("01_1,01_2,02_1,", Device.request(503)[1]);
		d.key("DPAD_CENTER");
		d.key("SOFT_LEFT");
		assertEquals("头像已更换为01_1", Bag.waitAlert(d, "头像已更换", 5000));
		assertEquals("01_1", Device.request(504)[1]);
		// After the change, the bag is the current stage again, not the head-choice stage.
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof BagStage);
	}
}
