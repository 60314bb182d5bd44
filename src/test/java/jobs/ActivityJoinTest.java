/*
 * Drives the game from the world map into the 斗将台 activity map. It checks each request on the way,
 * the activity stored in GameLogic.currentHuoDong, and the id and name of the map the world stage
 * ends on.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.obj.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityJoinTest {
	/** 活动 → 斗将 summons the 斗将台 (FunctionSprite 40); 进入斗将台 fetches map 29 (1146), asks to join (2016), and the admission (2016) loads the space map: WaitStage asks 101 (exit -3), answered with map 29 (101_3.txt). */
	@Test
	public void joinActivityMap() throws Exception {
		Device d = Device.toWorld();
		Shown.menu(d, 30, 228, 120, 252);
		// Gives the summoned 斗将台 a second to appear before Shown.npc picks its first row, 进入斗将台.
		d.waitMs(1000);
		Shown.npc(d, 0);
		assertEquals("29", Sent.await(d, 1146, "29", 5000));
		assertEquals("0", Sent.await(d, 2016, "0", 5000));
		assertEquals(29, ((ActivityInfo) GameLogic.currentHuoDong.get("29")).getActivityMapId());
		assertEquals("3`B1!240`B1!192", Sent.await(d, 101, "3`B1!240`B1!192", 5000));
		Sent.await(d, 1140, "29", 5000);
		// The space map loads through WaitStage, so the return to WorldStage is given up to 15 s.
		assertTrue(d.until("WorldStage", 15000));
		d.waitMs(1000);
		assertEquals(29, jallano.stage.WorldStage.map.getId());
		assertEquals("斗将台", jallano.stage.WorldStage.map.getName());
		d.shot("activity_joined");
	}
}
