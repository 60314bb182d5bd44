/*
 * Gets notices from the activity NPC, returns to the world and opens them with the right key. It
 * checks the list title and that the first row is the newest notice.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemMessagesTest {
	/** The activity messenger's 最新消息 (request 73) brings notices (73); the world's right key opens the new one: 系统信息 (UIListStage 10), newest first. */
	@Test
	public void noticesAreListed() throws Exception {
		Device d = Device.toWorld();
		Shown.menu(d, 30, 228, 120, 412);
		d.waitMs(1000);
		Shown.npc(d, 7);
		assertEquals("0", Sent.await(d, 73, "0", 5000));
		// Two right-key presses leave the NPC screens for the world before a third opens the
		// notice list.
		d.key("SOFT_RIGHT");
		d.key("SOFT_RIGHT");
		assertTrue(d.until("WorldStage", 2000));
		d.key("SOFT_RIGHT");
		assertTrue(d.until("UIListStage", 2000));
		d.shot("system_messages");
		assertEquals("系统信息", Shown.of(Shown.stage(), "topStr"));
		String rows = Shown.rows();
		assertTrue(rows, rows.startsWith("[c=ffff00][20:01][/c][c=ffff00]活动[/c]赤壁大战开始了！"));
		assertTrue(rows, rows.contains("[c=ffff00][20:00][/c][c=ffff00]系统[/c]服务器将于今晚维护。"));
	}
}
