/*
 * The server pushes a type 73 notice inviting the role into 张三's team. The test waits for it to
 * reach WorldStage.newNoticeV, then accepts it on the notice screen. It checks request 6010, a
 * two-member team and teamState 1.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.stage.NoticeOPStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeamInvitationTest {
	/** 张三 invites the role into his team (notice 51); 同意 (6010) joins it (6015). */
	@Test
	public void acceptAnInvitationIntoATeam() throws Exception {
		Device d = Device.toWorld();
		// The record holds notice kind 51, inviter id 20001 and team id t20001; 6010 sends back
		// that same team id after a leading 0.
		server.StandInServer.pushed.add("73`A6|14`B2@51`B2@20001`B2@张三`B2@t20001`B2@12:00`B2@1`B2@12`B2@1`B2@`B2@01_1`B2@1`B2@`B1!`A5@");
		// Waits at most 20 s in 200 ms steps; SOFT_RIGHT then opens the notice.
		for (long end = System.currentTimeMillis() + 20000; WorldStage.newNoticeV.size() < 1 && System.currentTimeMillis() < end;) {
			d.waitMs(200);
		}
		d.key("SOFT_RIGHT");
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof NoticeOPStage);
		d.shot("team_invitation");
		// Two steps down reach 同意.
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertEquals("0`B1!t20001", Device.request(6010)[1]);
		assertEquals(2, GameLogic.teamMemberList.size());
		assertEquals(1, GameLogic.teamState);
	}
}
