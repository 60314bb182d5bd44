/*
 * Opens the worn sword's inlay screen, inserts the red gem, then washes a hole. The test checks
 * the 341 and 342 requests and the arming stored under 9.301 in GameLogic.myArmingObject after
 * each step.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.obj.Arming;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InsertGemTest {
	/** Worn 青铜剑 → 镶嵌宝石: 红宝石 is inserted (341, arming update 333); then hole 1 is washed (342). */
	@Test
	public void gemIsInsertedThenAHoleWashed() throws Exception {
		Device d = Device.toWorld();
		Arm.open(d);
		// Selects the worn item; two downs and DPAD_CENTER reach the inlay entry.
		d.tap(49, 38);
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertTrue(d.until("InsertStage", 2000));
		d.shot("insert");
		d.key("DPAD_CENTER");
		d.key("SOFT_LEFT");
		assertEquals("镶嵌成功", Bag.waitAlert(d, "镶嵌成功", 5000));
		assertEquals("301`B1!401", Device.request(341)[1]);
		Arming a = (Arming) GameLogic.myArmingObject.get("9.301");
		// After the insert, getXqk is 2 and slot index 1 holds the gem; the gem's own bag key
		// 6.401 is gone.
		assertEquals(2, a.getXqk());
		assertEquals("红宝石", a.getXqStone()[1].getName());
		assertNull(GameLogic.myArmingObject.get("6.401"));
		// Two taps pick the first hole before SOFT_LEFT washes it; getXqk then drops to 0.
		d.tap(160, 400);
		d.tap(70, 99);
		d.key("SOFT_LEFT");
		assertEquals("洗孔成功", Bag.waitAlert(d, "洗孔成功", 5000));
		assertEquals("301`B1!1", Device.request(342)[1]);
		assertEquals(0, ((Arming) GameLogic.myArmingObject.get("9.301")).getXqk());
	}
}
