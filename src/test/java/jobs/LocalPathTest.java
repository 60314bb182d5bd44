package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.obj.Position;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalPathTest {
	/** 本地寻路: walk to the resident 驿站老板 (his menu opens on arrival); then, from the second tab, to 城外营地 on map 2 (route 168) and back to 新手村广场 on map 1. */
	@Test
	public void findTheWayToAResidentAndToAPlaceOnAnotherMap() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_RIGHT");
		d.shot("path_menu");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertTrue(d.until("UITabListStage", 3000));
		// One press per entry before 驿站老板, so the cursor ends on him. The order follows
		// positionList[0].
		for (int i = 0; !"驿站老板".equals(((Position) GameLogic.positionList[0].elementAt(i)).getPositionName()); i++) {
			d.key("DPAD_DOWN");
		}
		d.shot("path_residents");
		d.key("DPAD_CENTER");
		assertTrue(d.until("FunctionStage", 6000));
		// Arrival is checked within 8 of the target, as the walk stops near it rather than exactly
		// on it.
		assertTrue(Math.abs(WorldStage.getMySprite().getX() - 150) <= 8);
		assertTrue(Math.abs(WorldStage.getMySprite().getY() - 230) <= 8);
		d.key("SOFT_RIGHT");
		assertTrue(d.until("WorldStage", 3000));
		d.key("SOFT_RIGHT");
		d.shot("path_menu_again");
		d.key("DPAD_CENTER");
		assertTrue(d.until("UITabListStage", 3000));
		d.key("DPAD_RIGHT");
		d.tap(60, 153);
		d.shot("path_places");
		// A first tap may only select the row. A second is needed when no 168 went out.
		if (Device.request(168) == null) {
			d.tap(60, 153);
		}
		assertEquals("2`B1!300`B1!250", Device.request(168)[1]);
		// A map change passes through WaitStage before the world shows again.
		assertTrue(d.until("WaitStage", 10000));
		assertTrue(d.until("WorldStage", 20000));
		d.waitMs(500);
		// the first visit to a field map shows a help note; a tap closes it and the walk goes on
		d.tap(160, 230);
		// Polls at most 40 × 200 ms = 8 s for the walk to end near x 300.
		for (int i = 0; i < 40 && Math.abs(WorldStage.getMySprite().getX() - 300) > 8; i++) {
			d.waitMs(200);
		}
		d.shot("path_other_map");
		assertEquals(2, WorldStage.map.getId());
		assertTrue(Math.abs(WorldStage.getMySprite().getX() - 300) <= 8);
		assertTrue(Math.abs(WorldStage.getMySprite().getY() - 250) <= 8);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof WorldStage);
		// from 城外 back to 新手村广场 (map 1, 240,120): the route starts on this map, at its exit 21
		d.key("SOFT_RIGHT");
		d.key("DPAD_CENTER");
		assertTrue(d.until("UITabListStage", 3000));
		d.key("DPAD_RIGHT");
		// Two taps: the first selects the row, the second starts the route.
		d.tap(60, 98);
		d.tap(60, 98);
		assertTrue(d.until("WaitStage", 15000));
		assertTrue(d.until("WorldStage", 20000));
		d.tap(160, 230);
		// Polls at most 8 s for the walk to end near y 120.
		for (int i = 0; i < 40 && Math.abs(WorldStage.getMySprite().getY() - 120) > 8; i++) {
			d.waitMs(200);
		}
		assertTrue(WorldStage.map.getId() == 1 && Math.abs(WorldStage.getMySprite().getX() - 240) <= 8
				&& Math.abs(WorldStage.getMySprite().getY() - 120) <= 8);
	}
}
