package jobs;

import static org.junit.Assert.assertEquals;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EquipTest {
	/** 装备: 铁剑 (fourth cell) is put on with the left key (331), then taken off from its slot, 卸下 (332). */
	@Test
	public void armingIsPutOnAndTakenOff() throws Exception {
		Device d = Device.toWorld();
		Arm.open(d);
		// One tap selects 铁剑; the left soft key puts it on directly.
		d.tap(111, 175);
		d.key("SOFT_LEFT");
		assertEquals("装备成功", Bag.waitAlert(d, "装备成功", 5000));
		assertEquals("302`B1!1", Device.request(331)[1]);
		// Slot 0 of the body holds the armed id, and 0 means empty.
		assertEquals(302, GameLogic.bodyArming[0]);
		d.shot("equip_on");
		d.tap(160, 300);
		// The tap at 49,38 picks the slot holding 铁剑; centre takes it off.
		d.tap(49, 38);
		d.key("DPAD_CENTER");
		assertEquals("已卸下", Bag.waitAlert(d, "已卸下", 5000));
		assertEquals("302`B1!1", Device.request(332)[1]);
		assertEquals(0, GameLogic.bodyArming[0]);
	}
}
