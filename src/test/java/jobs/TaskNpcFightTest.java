package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.DialogStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskNpcFightTest {
	/** Walk to the task NPC, answer 动手吧 in the dialog (51), fight the enemies of record 163 to a win: 2030, then 50. */
	@Test
	public void fightATaskNpcFromTheDialog() throws Exception {
		Device d = Device.toWorld();
		// Tap toward the task NPC and wait 5 s for the walk.
		d.tap(60, 362);
		d.waitMs(5000);
		// the focused NPC's name, top right
		d.tap(285, 37);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof DialogStage);
		// Center answers 动手吧, which sends 51.
		d.key("DPAD_CENTER");
		assertEquals("701`B1!1", Device.request(51)[1]);
		assertTrue(d.until("PlayerVsNpcStage", 10000));
		// Wait up to 20 s for the fight, then attack until it ends. 102 is asserted as the won
		// state.
		Fight.until(d, 20000, 1);
		Fight.attackToTheEnd(d);
		assertEquals(102, Fight.status());
		assertTrue(Device.request(2030)[1].startsWith("1`B1!702`B3#1`B2@"));
		assertEquals("701", Device.request(50)[1]);
		// 返回场景: the won NPC is talked to again
		d.key("DPAD_CENTER");
		assertTrue(d.until("DialogStage", 5000));
	}
}
