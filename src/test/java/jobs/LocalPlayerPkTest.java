package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import game.MyLayer;
import jallano.sprite.HumanSprite;
import jallano.stage.FightStage;
import jallano.stage.LocalPlayerStage;
import jallano.stage.PlayerVsPlayerStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalPlayerPkTest {
	/** On 城外 (map type 2, PK allowed) 本地 → the next page (14) → 孙七 → PK (2008) starts the fight the server sends (2012). */
	@Test
	public void pkAPlayerOfThisMap() throws Exception {
		Device d = Device.toWorld();
		// Map coordinates are scaled by the zoom before becoming screen taps; at zoom 2, 100
		// becomes 200.
		int z = MyLayer.getZoom();
		d.tap(WorldStage.map.getX() + Map.getDx() + 100 * z, WorldStage.map.getY() + Map.getDy() + 300 * z);
		assertTrue(d.until("WaitStage", 8000));
		assertTrue(d.until("WorldStage", 20000));
		assertEquals(2, WorldStage.map.getId());
		// the notice of the field map (野外场景) goes on a tap
		d.tap(160, 260);
		// The first tap opens 本地. The same spot then pages on, which sends 14.
		d.tap(120, 452);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof LocalPlayerStage);
		d.tap(120, 452);
		assertEquals("2`B1!1`B1!10", Device.request(14)[1]);
		d.key("DPAD_CENTER");
		d.waitMs(100);
		d.shot("18_local_menu");
		// PK, the last entry of 孙七's menu
		d.tap(160, 324);
		assertEquals("20005`B1!0", Device.request(2008)[1]);
		assertTrue(d.until("PlayerVsPlayerStage", 10000));
		// Waits up to 20 s for Fight.until to report 1 before reading the stage.
		assertEquals(1, Fight.until(d, 20000, 1));
		d.shot("18_local_pk");
		FightStage fight = (FightStage) MainMidlet.canvas.getCurrentStage();
		assertEquals(PlayerVsPlayerStage.PK, fight.getFightType());
		// The first enemy must be the player picked, the same 20005 that 2008 carried.
		assertEquals(20005, ((HumanSprite) ((Vector<?>) Shown.of(fight, "enemySide")).elementAt(0)).getId());
	}
}
