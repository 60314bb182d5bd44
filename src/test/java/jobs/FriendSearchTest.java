/*
 * Uses 密探 in the friends list to search for 赵六 (88) and sends him a friend request (74). It then
 * accepts his request from the notice: the second choice sends 75 with 1, and he becomes the first
 * friend.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.sprite.Player;
import jallano.stage.ListStage;
import jallano.stage.NoticeOPStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendSearchTest {
	/** 密探 searches a name (88), 加为好友 asks (74); the player asks back, and agreeing (75) makes a friend. */
	@Test
	public void searchAddAndAnswerAFriendRequest() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.tap(28, 100);
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		// The tap opens the name input, and the tap at (40, 452) submits the search.
		d.tap(160, 229);
		d.text("赵六");
		d.tap(40, 452);
		d.waitMs(1500);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof ListStage);
		assertEquals("赵六`B1!10`B1!0", Device.request(88)[1]);
		d.key("DPAD_CENTER");
		d.tap(160, 244);
		d.waitMs(1500);
		assertEquals("20004", Device.request(74)[1]);
		d.tap(160, 230);
		d.key("SOFT_RIGHT");
		d.key("SOFT_RIGHT");
		d.key("SOFT_RIGHT");
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof NoticeOPStage);
		d.shot("friend_request");
		// Down moves to the notice's second choice, the one that agrees.
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.waitMs(1500);
		assertEquals("1`B1!20004", Device.request(75)[1]);
		assertEquals("赵六", ((Player) GameLogic.snsPlayerList[0].elementAt(0)).getName());
	}
}
