/*
 * Pushes a spouse record and a divorce notice from 郑十, waits for the notice, agrees to it, and
 * checks request 6098 and the cleared spouse fields.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.NoticeOPStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DivorceTest {
	/** The spouse 郑十 asks for a divorce (notice 52); agreeing (6098) leaves the role without a spouse. */
	@Test
	public void agreeToADivorce() throws Exception {
		Device d = Device.toWorld();
		// A single push carries two messages, 6095 and 73, joined in one string, so both arrive
		// together.
		server.StandInServer.pushed.add("6095`A6|20008`B1!郑十`B1!`A5@"
				+ "73`A6|11`B2@52`B2@20008`B2@郑十`B2@想和你离婚`B2@12:00`B2@2`B2@8`B2@0`B2@`B2@02_1`B2@1`B2@`B1!`A5@");
		// Waits at most 20 000 for a first notice; the spouse name checked next shows the 6095
		// part arrived as well.
		for (long end = System.currentTimeMillis() + 20000; WorldStage.newNoticeV.size() < 1 && System.currentTimeMillis() < end;) {
			d.waitMs(200);
		}
		assertEquals("郑十", WorldStage.getMySprite().getSpouseName());
		// The right soft key opens the notice as a NoticeOPStage, where down and centre choose to
		// agree.
		d.key("SOFT_RIGHT");
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof NoticeOPStage);
		d.shot("divorce_notice");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertEquals("0", Device.request(6098)[1]);
		// Spouse id 0 and an empty name mean the role has no spouse.
		assertEquals(0, WorldStage.getMySprite().getSpouseId());
		assertEquals("", WorldStage.getMySprite().getSpouseName());
	}
}
