/*
 * Taps 红娘 and opens 结拜席位, which sends 6151 and lists my seats in a ListStage. Moving to an empty
 * seat turns the left key into 邀请好友, which lists friends (6125). Picking one sends 邀请结拜 with the
 * friend's id (6126).
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.stage.ListStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrotherhoodInviteTest {
	/** 红娘's 结拜席位 shows my seats (6151); its creator's 邀请好友 on an empty seat lists friends (6125); 邀请结拜 (6126). */
	@Test
	public void inviteAFriendIntoMyBrotherhood() throws Exception {
		Device d = Device.toWorld();
		// The tap adds the map position and scroll to (280, 130), so it hits 红娘 wherever the view
		// is placed.
		d.tap(WorldStage.map.getX() + Map.getDx() + 280, WorldStage.map.getY() + Map.getDy() + 130);
		assertTrue(d.until("FunctionStage", 6000));
		// Eight downs select 结拜席位.
		for (int i = 0; i < 8; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		assertEquals("0", Device.request(6151)[1]);
		ListStage seats = (ListStage) MainMidlet.canvas.getCurrentStage();
		assertEquals("查看资料", seats.getLeftKeyName());
		// Moving down onto an empty seat switches the left key from 查看资料 to 邀请好友.
		d.key("DPAD_DOWN");
		d.shot("brotherhood_my_seats");
		assertEquals("邀请好友", seats.getLeftKeyName());
		d.key("SOFT_LEFT");
		assertEquals("10`B1!0", Device.request(6125)[1]);
		d.key("DPAD_CENTER");
		d.shot("brotherhood_invite_menu");
		// This tap picks 邀请结拜, and 6126 carries the chosen friend's id 20001.
		d.tap(160, 260);
		assertEquals("20001", Device.request(6126)[1]);
	}
}
