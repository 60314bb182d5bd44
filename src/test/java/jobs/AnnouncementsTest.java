/*
 * Opens the official announcements through the 活动使者 and checks the article list request and its
 * two rendered rows. It then opens the first article and checks the request that names it and the
 * text shown.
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
public class AnnouncementsTest {
	/** 活动 → 活动使者 (summoned beside the player, its menu from 665) → 官方公告: the articles (520), one opened (521). */
	@Test
	public void announcementIsRead() throws Exception {
		Device d = Device.toWorld();
		Shown.menu(d, 30, 228, 120, 412);
		d.waitMs(1000);
		Shown.npc(d, 0);
		assertTrue(d.until("TabListStage", 3000));
		assertEquals("1`B1!10`B1!0", Sent.await(d, 520, "1`B1!10`B1!0", 5000));
		assertEquals(" [c=ccb204]1.[/c][c=ffffff]新区开放[/c]\n [c=ccb204]2.[/c][c=bbbbbb]活动时间表[/c]\n", Shown.rows());
		// The centre key opens the focused first row, article 101, whose number request 521
		// carries.
		d.key("DPAD_CENTER");
		assertEquals("101", Sent.await(d, 521, "101", 5000));
		assertTrue(d.until("UIListStage", 3000));
		d.shot("announcement");
		assertTrue(Shown.rows(), Shown.rows().startsWith("[c=ffff00]第101号文章[/c]"));
		assertTrue(Shown.rows(), Shown.rows().contains("欢迎来到新区"));
	}
}
