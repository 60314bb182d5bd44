/*
 * Opens the local player list, moves to the next page, then opens a player's menu and sends a
 * friend request. The test checks the 14 and 74 requests and that the current stage is a
 * LocalPlayerStage.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.LocalPlayerStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalPlayersTest {
	/** 本地 lists the players on this map; 下一页 asks the server (14); a player's menu asks to be friends (74). */
	@Test
	public void playersOnThisMapAndTheirMenu() throws Exception {
		Device d = Device.toWorld();
		// The same point is tapped twice: the first tap opens LocalPlayerStage, the second pages
		// on and sends 14.
		d.tap(120, 452);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof LocalPlayerStage);
		d.tap(120, 452);
		d.waitMs(1500);
		assertEquals("1`B1!1`B1!10", Device.request(14)[1]);
		LocalPlayerStage stage = (LocalPlayerStage) MainMidlet.canvas.getCurrentStage();
		// Item index 1 must exist, so the next page filled the list.
		assertTrue(stage.getItem(1) != null);
		d.key("DPAD_CENTER");
		d.shot("local_menu");
		// This row of the player's menu sends 74 with the player's id.
		d.tap(160, 212);
		d.waitMs(1000);
		assertEquals("20005", Device.request(74)[1]);
	}
}
