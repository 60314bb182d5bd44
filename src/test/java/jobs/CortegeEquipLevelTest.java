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
public class CortegeEquipLevelTest {
	/** 张飞 is level 12: 装备 only tells that arming comes at level 30, and the list stays open. */
	@Test
	public void lowLevelCompanionCannotBeEquipped() throws Exception {
		Device d = Device.toWorld();
		Cortege.open(d);
		d.key("DPAD_RIGHT");
		// Entry 3 is 装备. At level 12 it only alerts, below the level 30 it asks for.
		Cortege.menu(d, 3);
		assertEquals("到达30级后可以进行装备提高抗性", Bag.alert());
		// A short wait is enough: no CortegeArmingStage opens, and the list stays current.
		assertTrue(d.until("MyCortegeStage", 500));
	}
}
