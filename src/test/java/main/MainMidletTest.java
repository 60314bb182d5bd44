package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMidletTest {
	/** Logo, quick play, role creation (class 2, sex 1), loading, the world, then the name typed at the prompt. */
	@Test
	public void quickPlayCreatesARoleAndEntersTheWorld() throws Exception {
		Device.toWorld();
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof WorldStage);
		assertEquals("小明", WorldStage.getMySprite().getName());
		// the camera centres the player: sprites and the map are drawn shifted by MyLayer's offset
		assertEquals(320 / 2 - WorldStage.getMySprite().getX(), game.MyLayer.getDx());
		// Only the type is checked for request 1.
		assertEquals("1", Device.request(1)[0]);
		// Role creation sends class 2 and sex 1.
		assertEquals("`B1!2`B1!1`B1!12_1`B1!1", Device.request(7)[1]);
		assertTrue(Device.request(5)[1].startsWith("10001`B1!"));
		assertEquals("1", Device.request(1140)[1]);
		// The name typed at the prompt goes out with 900.
		assertEquals("小明`B1!2", Device.request(900)[1]);
	}
}
