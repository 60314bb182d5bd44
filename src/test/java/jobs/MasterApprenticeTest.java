/*
 * Opens the matchmaker's master post list and asks a poster to become an apprentice. It then opens
 * the apprentice post list and asks a poster to become the master. Each list's request (750, 751)
 * and each ask (756, 758) is checked, along with the alert type after the first ask.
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
public class MasterApprenticeTest {
	/** 红娘's 拜师贴 lists the master posts (750); 收他为徒 asks the poster (756); 收徒贴 (751) and 拜他为师 (758). */
	@Test
	public void readMasterPostsAndTakeAnApprentice() throws Exception {
		Device d = Device.toWorld();
		d.tap(WorldStage.map.getX() + Map.getDx() + 280, WorldStage.map.getY() + Map.getDy() + 130);
		assertTrue(d.until("FunctionStage", 6000));
		d.shot("npc_menu");
		d.key("DPAD_CENTER");
		d.waitMs(1500);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof ListStage);
		assertEquals("10`B1!0", Device.request(750)[1]);
		d.key("DPAD_CENTER");
		d.shot("master_menu");
		// The tap at (160, 276) picks the same menu row in both lists, and each list sends its own
		// request.
		d.tap(160, 276);
		d.waitMs(1000);
		assertEquals("20007", Device.request(756)[1]);
		assertEquals(11, MainMidlet.canvas.getShowAlertType());
		// Clears the alert; SOFT_RIGHT goes back to the menu, and four downs reach the apprentice
		// post entry.
		d.tap(160, 230);
		d.key("SOFT_RIGHT");
		for (int i = 0; i < 4; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		d.waitMs(1500);
		assertEquals("10`B1!0", Device.request(751)[1]);
		d.key("DPAD_CENTER");
		d.tap(160, 276);
		d.waitMs(1000);
		assertEquals("20010", Device.request(758)[1]);
	}
}
