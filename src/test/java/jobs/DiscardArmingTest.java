/*
 * Discards 铁剑 from the arming screen and checks request 334 and that the arming leaves
 * myArmingObject.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscardArmingTest {
	/** 装备: 操作→丢弃 on 铁剑 asks, 确定 sends 334; the answer's 335 takes the arming away. */
	@Test
	public void discardedArmingIsRemoved() throws Exception {
		Device d = Device.toWorld();
		Arm.open(d);
		// The cell is tapped twice, then three steps down and the centre key reach 丢弃; the left
		// key confirms.
		d.tap(111, 175);
		d.tap(111, 175);
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.key("SOFT_LEFT");
		assertEquals("装备已丢弃", Bag.waitAlert(d, "装备已丢弃", 5000));
		assertEquals("302", Device.request(334)[1]);
		// The arming is stored under the key 9.302, while the request body carries only 302.
		assertNull(GameLogic.myArmingObject.get("9.302"));
	}
}
