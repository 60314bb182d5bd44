/*
 * Accepts an open rock-paper-scissors challenge. The NPC's list request (920) must go out before
 * the rows are read. The first row is opened, two steps right pick the hand, and the reply body
 * names the challenge and the hand. Afterwards the list stage returns with the accepted row greyed
 * and marked.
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
public class RockPaperScissorsTest {
	/** 财神爷 → 猜拳挑战 lists the challenges (920); 应战 on 张三's with 布 (two steps right) goes out as 922; the row is marked. */
	@Test
	public void acceptChallenge() throws Exception {
		Device d = Device.toWorld();
		Shown.menu(d, 30, 260);
		d.waitMs(1000);
		Shown.npc(d, 1);
		assertTrue(d.until("ListStage", 3000));
		assertEquals("0", Sent.await(d, 920, "0", 5000));
		String rows = Shown.rows();
		assertTrue(rows, rows.contains("张三[l]2,12,[/l] 挑战[i=3]r/y.hf[/i][n=9]5000[/n]"));
		assertTrue(rows, rows.contains("李四[l]3,30,[/l] 挑战[i=3]r/z.hf[/i][n=9]200[/n]"));
		// The first press opens the focused row's menu and the second takes its first entry; the
		// short wait lets the menu appear in between.
		d.key("DPAD_CENTER");
		d.waitMs(100);
		d.key("DPAD_CENTER");
		assertTrue(d.until("CaiStage", 3000));
		d.key("DPAD_RIGHT");
		d.key("DPAD_RIGHT");
		d.shot("rps_hand");
		d.key("DPAD_CENTER");
		d.key("SOFT_LEFT");
		// The body is the challenge number and then the hand, the same pair the alert repeats.
		assertEquals("31`B1!3", Sent.await(d, 922, "31`B1!3", 5000));
		assertTrue(d.until("ListStage", 3000));
		assertEquals("已应战第31号挑战，出拳3，结果请看猜拳记录", Shown.alert());
		assertTrue(Shown.rows(), Shown.rows().contains("[c=a8a8a8]张三[/c][l]2,12,[/l] [c=aaaaaa]已应战[/c]"));
		d.shot("rps_accepted");
	}
}
