/*
 * Plays a leader's side of a team application. A pushed 301 record lifts the role to level 10 and
 * a team is created. The test then polls WorldStage.newNoticeV until the applicant's notice
 * arrives. Agreeing on the notice screen sends 6002 and grows teamMemberList to two. The member
 * menu's remove entry sends 6006 and shrinks the list back to one.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.stage.NoticeOPStage;
import jallano.stage.TeamDetailStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeamApplyKickTest {
	/** Creating a team (6000) brings 孙九's application (notice 50); the leader agrees (6002), he joins (6015); 移除 removes him (6006). */
	@Test
	public void agreeToAnApplicantThenRemoveHim() throws Exception {
		Device d = Device.toWorld();
		// The record is queued before any key so that the level is 10 by the time 创建队伍 is pressed;
		// below level 10 the create is refused.
		server.StandInServer.pushed.add("301`A6|" + WorldStage.getMyId() + "`B1!1000`B1!100`B1!0`B1!10`B1!100`B1!100`B1!50`B1!50`B1!10`B1!10`B1!10`B1!0`B1!100`B1!0`B1!0`B1!0`B1!0`B1!0`B1!`B1!100`B1!`A5@");
		d.key("SOFT_RIGHT");
		d.tap(160, 260);
		d.key("SOFT_LEFT");
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof TeamDetailStage);
		d.key("SOFT_RIGHT");
		// Polls every 200 ms for at most 20 s. If no notice comes, the loop simply ends and the
		// NoticeOPStage assert fails.
		for (long end = System.currentTimeMillis() + 20000; WorldStage.newNoticeV.size() < 1 && System.currentTimeMillis() < end;) {
			d.waitMs(200);
		}
		d.key("SOFT_RIGHT");
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof NoticeOPStage);
		d.shot("team_application");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		// The content carries the applicant's id 20013, which the later 6006 sends again on its
		// own.
		assertEquals("0`B1!20013`B1!tk1", Device.request(6002)[1]);
		assertEquals(2, GameLogic.teamMemberList.size());
		d.tap(160, 230);
		d.key("SOFT_RIGHT");
		d.tap(160, 260);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof TeamDetailStage);
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.shot("team_member_menu");
		// Four steps down the member's menu reach 移除.
		for (int i = 0; i < 4; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		assertEquals("20013", Device.request(6006)[1]);
		assertEquals(1, GameLogic.teamMemberList.size());
	}
}
