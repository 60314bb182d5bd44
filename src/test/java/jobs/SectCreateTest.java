/*
 * Talking to the sect NPC while the role still leads a sect must be refused by the client. The
 * alert shows, the NPC's stage stays open, and request 776 is never sent.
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
public class SectCreateTest {
	/** 军团使者 → 创建军团 while the role leads 青龙军: refused on the spot (no 776). */
	@Test
	public void createRefusedInASect() throws Exception {
		Device d = Device.toWorld();
		// The point is offset by the map position and scroll, so it lands on map point (240, 300)
		// wherever the map is scrolled.
		d.tap(WorldStage.map.getX() + Map.getDx() + 240, WorldStage.map.getY() + Map.getDy() + 300);
		assertTrue(d.until("FunctionStage", 6000));
		d.shot("17_sect_npc");
		d.key("DPAD_CENTER");
		assertEquals("您现在仍在军团中，无法创建新军团", CharacterScreens.alertText());
		// A 100 ms limit means the NPC stage must already be current once the alert shows.
		assertTrue(d.until("FunctionStage", 100));
		// A null request means 776 was never sent during the whole run.
		assertNull(Device.request(776));
	}
}
