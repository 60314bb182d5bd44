/*
 * Opens the world map from the right menu's fourth entry and picks two places. The first is a
 * level-locked 新手村, whose refusal shows alert type 11 and sends no 188. The second is 战场(抢宝),
 * which sends 188 with 17 and walks the route until the next map loads.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.MapStage;
import main.MainMidlet;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldMapTest {
	/**
	 * Reads a private int field of MapStage by reflection. The taps add worldDx and worldDy to
	 * fixed map points, so they follow the map wherever the stage has placed it.
	 */
	private static int field(Object o, String name) throws Exception {
		Field f = MapStage.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(o);
	}

	/** 全局地图: 新手村 needs level 2 (refused, nothing sent); 战场(抢宝) (17) is open: 188, and the route walks. */
	@Test
	public void pickACityOnTheWorldMapAndTravel() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_RIGHT");
		for (int i = 0; i < 3; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		assertTrue(d.until("MapStage", 3000));
		Object map = MainMidlet.canvas.getCurrentStage();
		int dx = field(map, "worldDx"), dy = field(map, "worldDy");
		// The point is tapped twice and then confirmed with the center key, the same three steps
		// used for 战场 below.
		d.tap(dx + 360, dy + 72);
		d.tap(dx + 360, dy + 72);
		d.key("DPAD_CENTER");
		d.shot("worldmap_refused");
		assertEquals(11, MainMidlet.canvas.getShowAlertType());
		assertNull(Device.request(188));
		// The center key closes the refusal before the next pick.
		d.key("DPAD_CENTER");
		d.tap(dx + 424, dy + 184);
		d.tap(dx + 424, dy + 184);
		d.shot("worldmap_menu");
		d.key("DPAD_CENTER");
		d.waitMs(1000);
		assertEquals("17", Device.request(188)[1]);
		// the route (record 168) walks the player to this map's exit, and the loading screen opens
		assertTrue(d.until("WaitStage", 8000));
		d.shot("worldmap_route");
		assertTrue(d.until("WorldStage", 20000));
		// 100 with 11 is the same content that the task-list route ends with once the new map has
		// loaded.
		assertEquals("11", Device.request(100)[1]);
	}
}
