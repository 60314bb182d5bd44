/*
 * Opens the 斗将台's battle report from the activity menu. It checks the list request, the title
 * shown outside the activity, the first ranked row's markup and the player's own rank paragraph.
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
public class ActivityReportTest {
	/** 活动 → 斗将 → the 斗将台's 斗将战况: ListStage 2025 (上场战况 outside the activity), ranked rows and my rank (2026). */
	@Test
	public void battleReport() throws Exception {
		Device d = Device.toWorld();
		Shown.menu(d, 30, 228, 120, 252);
		d.waitMs(1000);
		// Row 1 of the 斗将台's menu is 斗将战况; row 0, used to join, is not taken here.
		Shown.npc(d, 1);
		assertTrue(d.until("ListStage", 3000));
		assertEquals("10`B1!0", Sent.await(d, 2025, "10`B1!0", 5000));
		d.shot("activity_report");
		assertEquals("上场战况", Shown.of(Shown.stage(), "topStr"));
		// All rows come back as one string, so the first row is checked with startsWith and the
		// row of 张三 with contains.
		String rows = Shown.rows();
		assertTrue(rows, rows.startsWith("[c=ffff00]第1名[/c] [i=3]"));
		assertTrue(rows, rows.contains("张三[l]1,50,[/l][积分:120 [c=ffd374]6胜[/c][c=74d6ff]1败[/c]"));
		assertEquals("您排名[c=ffff00]第2[/c]", ((jallano.item.Paragraph) Shown.of(Shown.stage(), "intrStrP")).getContent());
	}
}
