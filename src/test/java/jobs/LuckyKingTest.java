/*
 * Opens 幸运王大赛 through the 活动 menu and its first NPC, then checks the request the stage sends on
 * entry and the header text built from its answer. It places a bet twice: first under the minimum,
 * which is refused on the client, then at the minimum, which goes out. Last it opens the ranking.
 * Sent.await is given the expected body, and its result is compared with that body. Shown reads
 * screen text and private fields.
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
public class LuckyKingTest {
	/** 活动 → 幸运王 → 幸运王大赛 (901): a bet under the 500-chip minimum is refused; 500 on 买小 goes out as 903; 最新排行 asks 902. */
	@Test
	public void betAndRanking() throws Exception {
		Device d = Device.toWorld();
		// The four coordinates tap the world-menu entry and then a submenu row, which here lead to
		// the 活动 NPC list.
		Shown.menu(d, 30, 228, 120, 220);
		d.waitMs(1000);
		Shown.npc(d, 0);
		assertTrue(d.until("DuShenStage", 3000));
		// The entry request 901 carries a single field, 0.
		assertEquals("0", Sent.await(d, 901, "0", 5000));
		// The header lives in the stage's private field topParagraph, read through Shown.of.
		String top = ((jallano.item.Paragraph) Shown.of(Shown.stage(), "topParagraph")).getContent();
		assertTrue(top, top.startsWith("第3届幸运王第7局[t]"));
		assertTrue(top, top.endsWith("您当前有[i=3]icon/cm.hf[/i][n=9]2000[/n]，第5名"));
		d.key("DPAD_CENTER");
		assertTrue(d.until("OpStage", 3000));
		d.key("DPAD_CENTER");
		// 100 is below the 500-chip minimum, so the next SOFT_LEFT only raises the alert below.
		// BACK then closes it.
		d.text("100");
		d.key("SOFT_LEFT");
		assertEquals("最少不能小于[i=3]icon/cm.hf[/i][n=9]500[/n]", Shown.alert());
		d.key("BACK");
		d.key("DPAD_CENTER");
		d.text("500");
		d.key("SOFT_LEFT");
		// The bet body is the side chosen, then the amount.
		assertEquals("1`B1!500", Sent.await(d, 903, "1`B1!500", 5000));
		assertTrue(d.until("DuShenStage", 3000));
		assertEquals("下注成功，押下500筹码", Shown.alert());
		d.key("BACK");
		// The tap on the top-right tab asks for the newest ranking with 902.
		d.tap(267, 38);
		assertEquals("10`B1!0", Sent.await(d, 902, "10`B1!0", 5000));
		d.shot("luckyking_ranking");
		String rows = Shown.rows();
		// Rows are numbered with a colored index; the player's own row differs by the yellow color
		// around the name.
		assertTrue(rows, rows.startsWith(" [c=ccb204]1.[/c]"));
		assertTrue(rows, rows.contains("张三[l]2,12,[/l]  [i=3]icon/cm.hf[/i][n=9]9000[/n]"));
		assertTrue(rows, rows.contains(" [c=ccb204]2.[/c]"));
		assertTrue(rows, rows.contains("[c=ffff00]小明[/c][l]1,20,[/l]  [i=3]icon/cm.hf[/i][n=9]2000[/n]"));
	}
}
