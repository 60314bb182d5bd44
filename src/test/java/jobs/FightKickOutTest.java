/*
 * Checks a duel that the server ends by kicking the role out. A 102 route and an empty 2008 are
 * queued on StandInServer before the attack, and the fight's result sets kickOut. 返回场景 then sends
 * 102 with the named place and lands the role on map 1.
 */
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
public class FightKickOutTest {
	/** In a duel the server kicks the role out (an empty 2008, with the places to go back to, 102): when the fight ends the role goes back to the first place (102 asked). */
	@Test
	public void kickedOutOfAFight() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.tap(28, 100);
		d.key("DPAD_CENTER");
		// 切磋 in 张三's menu, then the stake
		d.tap(160, 260);
		d.text("100");
		assertTrue(d.until("PlayerVsPlayerStage", 10000));
		assertEquals(1, Fight.until(d, 20000, 1));
		// Both pushes are queued before the attack keys are pressed.
		server.StandInServer.pushed.add("102`A6|1`B2@新手村`B2@230`B2@180`B2@1`B2@`B1!`A5@");
		server.StandInServer.pushed.add("2008`A6|`A5@");
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		assertEquals(102, Fight.until(d, 30000, 102));
		assertTrue(Shown.of(Shown.stage(), "kickOut").equals(Boolean.TRUE));
		d.shot("18_kick_result");
		// 返回场景: back to the place the server named
		d.key("DPAD_CENTER");
		assertEquals("1`B1!230`B1!180`B1!", Device.request(102)[1]);
		assertTrue(d.until("WaitStage", 5000));
		assertTrue(d.until("WorldStage", 20000));
		assertEquals(1, WorldStage.map.getId());
		// Sprite positions are map coordinates times MyLayer's zoom: 230 becomes 460 at zoom 2.
		assertEquals(230 * game.MyLayer.getZoom(), WorldStage.getMySprite().getX());
	}
}
