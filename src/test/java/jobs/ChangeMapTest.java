package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import game.MyLayer;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeMapTest {
	/**
	 * The exit to 深山 refuses a level-1 role (the exit keeps the focus); then a tap on the exit to 城外 (map 2): the walk
	 * reaches it, the loading screen asks 100 and 1140, the new map shows.
	 */
	@Test
	public void walkIntoAnExitLoadsTheNextMap() throws Exception {
		Device d = Device.toWorld();
		// Positions are map pixels times the zoom, so the test holds at any zoom.
		int z = MyLayer.getZoom();
		// The exit at (400, 100) leads to 深山. The refusal leaves the focus there, and the centre
		// key closes the alert.
		Fight.tapWorld(d, 400 * z, 100 * z);
		assertEquals("您的等级不够30级，无法进入这个场景。(按方向键离开)", Bag.waitAlert(d, "您的等级不够30级", 10000));
		d.key("DPAD_CENTER");
		// The 城外 exit at (100, 300) in map pixels, shifted by the view offset into screen
		// coordinates.
		d.tap(WorldStage.map.getX() + Map.getDx() + 100 * z, WorldStage.map.getY() + Map.getDy() + 300 * z);
		assertTrue(d.until("WaitStage", 20000));
		d.shot("map_loading");
		assertTrue(d.until("WorldStage", 20000));
		d.waitMs(500);
		d.shot("map_next");
		assertEquals("11", Device.request(100)[1]);
		assertEquals("2", Device.request(1140)[1]);
		assertEquals(2, WorldStage.map.getId());
		assertEquals("城外", WorldStage.map.getName());
		// The role lands at (240, 192) map pixels on map 2, scaled by the zoom.
		assertEquals(240 * z, WorldStage.getMySprite().getX());
		assertEquals(192 * z, WorldStage.getMySprite().getY());
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof WorldStage);
	}
}
