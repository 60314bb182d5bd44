/*
 * Opens the sect NPC's donate form, types 500 and confirms, then checks that 778 carries only the
 * amount and that the answer's alert echoes it.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.GameLogic;
import jallano.stage.BaseStage;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectDonateTest {
	/** 军团使者 → 军团捐献: the amount typed (500) goes out as 778; the answer echoes it. */
	@Test
	public void donate() throws Exception {
		Device d = Device.toWorld();
		d.tap(WorldStage.map.getX() + Map.getDx() + 240, WorldStage.map.getY() + Map.getDy() + 300);
		assertTrue(d.until("FunctionStage", 6000));
		// One down from the first entry, 创建军团, selects 军团捐献.
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertTrue(d.until("OpStage", 2000));
		d.key("DPAD_CENTER");
		d.text("500");
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		// The request holds the amount alone, with no sect id in front.
		assertEquals("500", Device.request(778)[1]);
		assertEquals("你向军团捐献了500两", CharacterScreens.alertText());
	}
}
