/*
 * Runs a leader's whole team life. After a pushed 301 record sets level 10, 创建队伍 sends 6000 and
 * makes the role lead a one-member team. The manage menu's friend invite sends 6009 with the
 * friend's id 20001. 解散队伍 sends 6008, empties teamMemberList and returns to the world.
 */
package jobs;

import static org.junit.Assert.assertEquals;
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
public class TeamCreateTest {
	/** At level 10 (the server's 301) 组队频道's 创建队伍 makes a team (6000); 管理→好友邀请 invites 张三 (6009); 解散队伍 (6008). */
	@Test
	public void createInviteAndDismissATeam() throws Exception {
		Device d = Device.toWorld();
		// This is the same level-10 record as in the application test. Without it, the create key
		// shows the level alert instead of sending 6000.
		server.StandInServer.pushed.add("301`A6|" + WorldStage.getMyId() + "`B1!1000`B1!100`B1!0`B1!10`B1!100`B1!100`B1!50`B1!50`B1!10`B1!10`B1!10`B1!0`B1!100`B1!0`B1!0`B1!0`B1!0`B1!0`B1!`B1!100`B1!`A5@");
		d.key("SOFT_RIGHT");
		d.tap(160, 260);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof ListStage);
		// The level is read once the list stage is up, by which time the pushed record has been
		// handled.
		assertEquals(10, WorldStage.getMySprite().getLvl());
		d.key("SOFT_LEFT");
		assertEquals("0", Device.request(6000)[1]);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof TeamDetailStage);
		assertTrue(GameLogic.isTeamLead);
		assertEquals(1, GameLogic.teamMemberList.size());
		d.key("SOFT_LEFT");
		d.shot("team_manage");
		d.key("DPAD_CENTER");
		d.shot("team_invite_list");
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		assertEquals("20001", Device.request(6009)[1]);
		d.tap(160, 230);
		d.key("SOFT_RIGHT");
		d.shot("team_back");
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof TeamDetailStage);
		d.key("SOFT_LEFT");
		// Two steps down the leader's menu reach 解散队伍.
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertEquals("0", Device.request(6008)[1]);
		assertEquals(0, GameLogic.teamMemberList.size());
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof WorldStage);
	}
}
