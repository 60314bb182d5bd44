/*
 * Walks a role below level 10 through the team channel. Opening it asks for the list with 6013.
 * SOFT_LEFT's create is refused with alert type 11 and sends no 6000. A listed team is then opened
 * (6012) and joined (6001). Leaving sends 6007, empties teamMemberList and returns to the world.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.stage.ListStage;
import jallano.stage.TeamDetailStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeamTest {
	/** 组队频道 lists teams (6013); creating one is refused below level 10; join one (6012, 6001), then leave (6007). */
	@Test
	public void listJoinAndLeaveATeam() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_RIGHT");
		d.tap(160, 260);
		d.waitMs(1500);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof ListStage);
		assertEquals("0", Device.request(6013)[1]);
		d.key("SOFT_LEFT");
		// The refusal is decided on the client, since no 6000 goes out. The null from
		// Device.request proves that no request of that type was sent.
		assertEquals(11, MainMidlet.canvas.getShowAlertType());
		assertNull(Device.request(6000));
		// The tap closes the refusal, and the center key opens the first listed team, t20001.
		d.tap(160, 230);
		d.key("DPAD_CENTER");
		d.waitMs(1500);
		assertEquals("t20001", Device.request(6012)[1]);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof TeamDetailStage);
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		assertEquals("t20001", Device.request(6001)[1]);
		assertEquals(2, GameLogic.teamMemberList.size());
		// teamState is 1 after joining, just as after an accepted invitation.
		assertEquals(1, GameLogic.teamState);
		d.shot("team_joined");
		d.tap(160, 230);
		// These presses leave the joined team's screens. The tap reopens the team channel, which
		// now shows the team's detail stage.
		d.key("SOFT_RIGHT");
		d.key("SOFT_RIGHT");
		d.key("SOFT_RIGHT");
		d.tap(160, 260);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof TeamDetailStage);
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		// Leaving sends only 0, and the client clears the member list itself once the answer
		// comes.
		assertEquals("0", Device.request(6007)[1]);
		assertEquals(0, GameLogic.teamMemberList.size());
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof WorldStage);
	}
}
