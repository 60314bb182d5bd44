/*
 * Pushes a server message with two notices, then answers both from the notice screen. Agreeing to
 * the first sends 759 and sets the master id; agreeing to the second sends 757 and adds one
 * disciple. The notices must be in WorldStage.newNoticeV before SOFT_RIGHT can open them.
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
public class MasterRequestAnswerTest {
	/** Notices 20 (周七 would take me as apprentice) and 21 (钱八 asks me to be the master): agreeing sends 759 and 757. */
	@Test
	public void agreeToAMasterAndAnApprentice() throws Exception {
		Device d = Device.toWorld();
		// The message is queued on the pushed list for the client to receive; its contents are
		// taken as written.
		server.StandInServer.pushed.add("73`A6|7`B2@20`B2@20011`B2@周七`B2@愿收你为徒`B2@12:00`B2@1`B2@40`B2@1`B2@`B2@01_1`B2@1`B2@`B1!"
				+ "8`B2@21`B2@20012`B2@钱八`B2@想拜你为师`B2@12:01`B2@1`B2@5`B2@0`B2@`B2@02_1`B2@1`B2@`B1!`A5@");
		// Polls every 200 ms for up to 20 s until two notices have arrived; a timeout leaves the
		// loop quietly, and the next assertion then fails.
		for (long end = System.currentTimeMillis() + 20000; WorldStage.newNoticeV.size() < 2 && System.currentTimeMillis() < end;) {
			d.waitMs(200);
		}
		d.key("SOFT_RIGHT");
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof NoticeOPStage);
		d.shot("master_notice");
		// DPAD_DOWN then DPAD_CENTER agrees to the shown notice.
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertEquals("20011`B1!1", Device.request(759)[1]);
		assertEquals(20011, WorldStage.getMySprite().getMasterId());
		// The count is saved before the second agreement, so the check is relative to it rather
		// than a fixed number.
		int disciples = WorldStage.getMySprite().getDiscipleNum();
		d.key("SOFT_RIGHT");
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof NoticeOPStage);
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertEquals("20012`B1!1", Device.request(757)[1]);
		assertEquals(disciples + 1, WorldStage.getMySprite().getDiscipleNum());
	}
}
