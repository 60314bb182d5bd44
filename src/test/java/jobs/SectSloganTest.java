/*
 * Drives the sect slogan change from start to end. It opens the sect screen, picks menu entry 5,
 * types a slogan and confirms it. It then checks the 210 request content, the alert, the sect's
 * stored intro and the paragraph at the head of the sect screen.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.GameLogic;
import jallano.stage.BaseStage;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectSloganTest {
	/** 修改口号: the slogan typed goes out as 210; the answered sect shows it under the name. */
	@Test
	public void slogan() throws Exception {
		Device d = Device.toWorld();
		Sects.open(d);
		// The sect stage is kept before the menu opens, so its paragraph can still be read after
		// the input screen has closed.
		BaseStage sect = (BaseStage) CharacterScreens.stage();
		Sects.menu(d, 5);
		assertTrue(d.until("OpStage", 2000));
		d.key("DPAD_CENTER");
		d.text("同心协力");
		d.key("SOFT_LEFT");
		// The 1500 ms gives the request and its answer time to come through before the asserts
		// run.
		d.waitMs(1500);
		assertEquals("同心协力", Device.request(210)[1]);
		assertEquals("军团口号已修改", CharacterScreens.alertText());
		assertEquals("同心协力", GameLogic.mySect.getIntr());
		// The paragraph is read by reflection from the stage kept earlier, and it now holds the
		// slogan after a dash: ——同心协力.
		String head = ((jallano.item.Paragraph) CharacterScreens.field(sect, "paragraph")).getContent();
		assertTrue(head, head.contains("——同心协力"));
	}
}
