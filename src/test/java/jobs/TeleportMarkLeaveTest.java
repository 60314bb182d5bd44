package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeleportMarkLeaveTest {
	/** 回城符 (item 74): 定位 marks where the player stands (636 → 215); 出发 (637) calls the horse, which carries the player there (102). */
	@Test
	public void markAPlaceThenLeaveForIt() throws Exception {
		Device d = Device.toWorld();
		useItem74(d);
		d.shot("tp_use");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		// 定位 sends the player's place, 240,192.
		assertEquals("240`B1!192", Sent.await(d, 636, "240`B1!192", 5000));
		assertEquals("定位成功", Bag.waitAlert(d, "定位成功", 5000));
		assertEquals("新手村", WorldStage.getMySprite().getLocateName());
		assertEquals(240, WorldStage.getMySprite().getLocateX());
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		d.shot("tp_use_again");
		d.key("DPAD_CENTER");
		assertEquals("0", Sent.await(d, 637, "0", 5000));
		assertTrue(d.until("WaitStage", 30000));
		assertTrue(d.until("WorldStage", 20000));
		// The horse carries the player to the marked 240,192 on map 1.
		assertEquals("1`B1!240`B1!192`B1!0`B1!", Device.request(102)[1]);
		assertEquals(1, WorldStage.map.getId());
	}

	/** The 回城符 of the starting bag (5.txt): the bag's 4th cell, 操作 → 使用 opens its menu. */
	static void useItem74(Device d) {
		Bag.open(d);
		d.tap(112, 69);
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
	}
}
