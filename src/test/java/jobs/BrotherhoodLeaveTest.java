/*
 * Queues a server push of notice 55 about 冯十一 leaving brotherhood m1, waits until the world holds
 * it, opens it with the right soft key and answers 气愤. The reply is checked as request 6150 and by
 * its alert.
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
public class BrotherhoodLeaveTest {
	/** 冯十一 leaves the brotherhood m1 (notice 55); 气愤 answers with 6150. */
	@Test
	public void answerABrotherLeaving() throws Exception {
		Device d = Device.toWorld();
		server.StandInServer.pushed.add("73`A6|12`B2@55`B2@20009`B2@冯十一`B2@m1`B2@12:00`B2@1`B2@15`B2@1`B2@`B2@01_1`B2@1`B2@`B1!`A5@");
		// Polls every 200 ms for up to 20 s until WorldStage.newNoticeV holds the notice. The loop
		// also ends on timeout, so the NoticeOPStage assertion is what fails if the notice never
		// arrives.
		for (long end = System.currentTimeMillis() + 20000; WorldStage.newNoticeV.size() < 1 && System.currentTimeMillis() < end;) {
			d.waitMs(200);
		}
		d.key("SOFT_RIGHT");
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof NoticeOPStage);
		d.shot("brother_left");
		// Two downs select 气愤. The 6150 body names m1, the sender 20009 and choice 2.
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertEquals("m1`B1!20009`B1!2`B1!", Device.request(6150)[1]);
		assertEquals("已回复对方", Shown.alert());
	}
}
