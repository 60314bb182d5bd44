/*
 * Hires the mercenary 张角 at the companion officer and sends him out. It checks requests 8005, 811,
 * 8006 and 8007 in that order, and the first row's status after each answer.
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
public class EmployTest {
	/** 副将官 → 雇佣: the list (8005), 张角's details (811), hired (8006), then sent out (8007). */
	@Test
	public void mercenaryHiredAndSentOut() throws Exception {
		Device d = Device.toWorld();
		Cortege.officer(d, 3);
		assertTrue(d.until("EmployStage", 3000));
		// The pause lets the 8005 list arrive before the rows are read.
		d.waitMs(1500);
		d.shot("13_employ");
		assertEquals("0", Device.request(8005)[1]);
		assertEquals("张角|未雇佣", CharacterScreens.rows((jallano.stage.BaseStage) CharacterScreens.stage()).get(0));
		d.key("DPAD_CENTER");
		d.waitMs(1500);
		// 811 carries 10 and the mercenary id 5001; its answer shows the details as an alert.
		assertEquals("10`B1!5001", Device.request(811)[1]);
		assertTrue(Bag.alert() != null);
		// The tap closes the details; the left key asks to hire, and the question ends with his
		// name.
		d.tap(160, 230);
		d.key("SOFT_LEFT");
		assertTrue(Bag.alert().endsWith("雇用 [c=00ff00]张角[/c]"));
		d.key("SOFT_LEFT");
		assertEquals("雇佣成功", Bag.waitAlert(d, "雇佣成功", 5000));
		assertEquals("5001", Device.request(8006)[1]);
		// The status goes from 未雇佣 to 已雇佣(7天), and after 8007 to 已出战(7天).
		assertEquals("张角|已雇佣(7天)", CharacterScreens.rows((jallano.stage.BaseStage) CharacterScreens.stage()).get(0));
		d.tap(160, 230);
		// With the hire done, the left key now sends him out as 8007 with the flag 2.
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		assertEquals("5001`B1!2", Device.request(8007)[1]);
		assertEquals("张角|已出战(7天)", CharacterScreens.rows((jallano.stage.BaseStage) CharacterScreens.stage()).get(0));
	}
}
