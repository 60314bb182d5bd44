/*
 * Opens three ranking lists from the 排行 submenu and checks each list's request and rows. The
 * player list has tabs, and switching to the second tab asks 180 again with 2 as its first field.
 * SOFT_RIGHT leaves each list before open selects the next row.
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
public class RankingsTest {
	/** 排行 (a tap on the world menu), then row n of its submenu (0 玩家排行 .. 3 抗性排行). */
	private static void open(Device d, int row) {
		// Submenu rows are 32 pixels apart from y 196. For example, row 2 is tapped at y 260 and
		// row 3 at y 292.
		Shown.menu(d, 30, 196, 98, 196 + row * 32);
	}

	/** 排行 → 玩家排行 (180, tab 高手 then 富豪), 副将排行 (181), 抗性排行 (183): each list as the answers give it. */
	@Test
	public void rankingsInTheirTabs() throws Exception {
		Device d = Device.toWorld();
		open(d, 0);
		assertTrue(d.until("TabListStage", 3000));
		assertEquals("1`B1!10`B1!0", Sent.await(d, 180, "1`B1!10`B1!0", 5000));
		d.shot("rank_players");
		String rows = Shown.rows();
		assertTrue(rows, rows.startsWith(" [c=ccb204]1.[/c][i=3]"));
		assertTrue(rows, rows.contains("张三[l]1,50,[/l] 等级50"));
		// The stage keeps its tab introductions in the private array intrP, whose first entry
		// belongs to this tab.
		assertEquals("第1榜：本区前十名", ((jallano.item.Paragraph[]) Shown.of(Shown.stage(), "intrP"))[0].getContent());
		// DPAD_RIGHT switches to the second tab, which asks 180 again with 2 in front.
		d.key("DPAD_RIGHT");
		assertEquals("2`B1!10`B1!0", Sent.await(d, 180, "2`B1!10`B1!0", 5000));
		assertTrue(Shown.rows(), Shown.rows().contains("李四[l]2,45,[/l] 等级45"));
		d.key("SOFT_RIGHT");
		open(d, 2);
		assertTrue(d.until("ListStage", 3000));
		// 副将排行 has no tabs, so its 181 carries only the page size and offset.
		assertEquals("10`B1!0", Sent.await(d, 181, "10`B1!0", 5000));
		d.shot("rank_companions");
		rows = Shown.rows();
		assertTrue(rows, rows.contains("[m]top[/m][i=3]role/h1.hf[/i]关羽"));
		d.key("SOFT_RIGHT");
		open(d, 3);
		assertTrue(d.until("TabListStage", 3000));
		assertEquals("1`B1!10`B1!0", Sent.await(d, 183, "1`B1!10`B1!0", 5000));
		d.shot("rank_resistances");
		assertTrue(Shown.rows(), Shown.rows().contains("张三[l]1,50,[/l][抗性10%]"));
	}
}
