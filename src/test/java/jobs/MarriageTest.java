/*
 * Opens the matchmaker's marriage book, proposes to a listed friend, then opens the list of
 * friends who proposed and accepts one. The test checks the requests 6090, 6091, 6092 and 6095,
 * and the spouse name on the role afterwards.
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
public class MarriageTest {
	/** 红娘's 姻缘薄 lists the friends one may marry (6090); 向她求婚 proposes (6091); 向我求婚的好友 (6092) accepts one (6095). */
	@Test
	public void proposeFromTheMarriageBook() throws Exception {
		Device d = Device.toWorld();
		// Same map offset as the matchmaker taps in the master tests.
		d.tap(WorldStage.map.getX() + Map.getDx() + 280, WorldStage.map.getY() + Map.getDy() + 130);
		assertTrue(d.until("FunctionStage", 6000));
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.waitMs(1500);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof ListStage);
		assertEquals("10`B1!0", Device.request(6090)[1]);
		d.key("DPAD_CENTER");
		d.shot("marriage_menu");
		d.tap(160, 260);
		d.waitMs(1000);
		assertEquals("20008", Device.request(6091)[1]);
		// Alert type 11 shows after the proposal is sent.
		assertEquals(11, MainMidlet.canvas.getShowAlertType());
		// The tap clears the alert; SOFT_RIGHT returns to the matchmaker menu, where two downs
		// reach the third entry.
		d.tap(160, 230);
		d.key("SOFT_RIGHT");
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.waitMs(1500);
		assertEquals("10`B1!0", Device.request(6092)[1]);
		d.key("DPAD_CENTER");
		d.tap(160, 260);
		d.waitMs(1500);
		assertEquals("20008`B1!0", Device.request(6095)[1]);
		// Accepting (6095) sets the role's spouse name.
		assertEquals("郑十", WorldStage.getMySprite().getSpouseName());
	}
}
