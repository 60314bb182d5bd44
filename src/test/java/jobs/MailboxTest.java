/*
 * Opens the inbox, reads its first mail and deletes that mail. The list's first row and the mail's
 * paragraph are checked against the answers. The count helper counts how many 812 requests the
 * server received, which shows that the deletion reloaded the list and didn't just go back to it.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.item.Paragraph;
import jallano.stage.BaseStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

/** 交易 → 邮箱: the inbox list (812 → 801), 操作 → 查看 shows the mail (MailDetailStage), 删除邮包 sends 803 and reloads the list. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailboxTest {
	@Test
	public void listReadAndDelete() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.tap(25, 163); // 交易
		d.shot("mailbox_1_menu");
		d.tap(90, 195); // 邮箱
		d.waitMs(1000);
		// The inbox is tab 0, asked for 10 rows from offset 0.
		assertEquals("0`B1!10`B1!0", Device.request(812)[1]);
		BaseStage list = (BaseStage) MainMidlet.canvas.getCurrentStage();
		assertEquals(" [c=ccb204]1.[/c][c=ffff00][2024-05-01][/c]张三", ((Paragraph) list.getItem(0)).getContent());
		d.tap(200, 452); // 操作
		d.tap(160, 163); // 查看
		assertTrue(d.until("MailDetailStage", 2000));
		d.shot("mailbox_2_read");
		BaseStage mail = (BaseStage) MainMidlet.canvas.getCurrentStage();
		// The mail text lives in the stage's private paragraph field. The attachments follow it as
		// items, and item 1 is the silver row.
		Paragraph text = ReflectionHelpers.getField(mail, "paragraph");
		assertTrue(text.getContent().startsWith("发信人：张三"));
		assertTrue(text.getContent().contains("消息内容：送你一些草药"));
		assertTrue(((Paragraph) mail.getItem(1)).getContent().contains("银两[[c=ffff00]200[/c]个][赠送]"));
		// Counted before the deletion so that exactly one more 812 can be expected afterwards.
		int lists = count(812);
		d.tap(200, 452); // 操作
		d.tap(160, 275); // 删除邮包
		assertTrue(d.until("TabListStage", 2000));
		// The 500 ms let the reload's 812 reach the server before counting.
		d.waitMs(500);
		assertEquals("9001", Device.request(803)[1]);
		assertEquals(lists + 1, count(812));
	}

	private static int count(int type) {
		int n = 0;
		// Locks the server's list while counting so that requests arriving meanwhile don't disturb
		// the loop.
		synchronized (StandInServer.received) {
			for (String[] r : StandInServer.received) {
				// Field 0 of a received request is its type number, as a string.
				n += r[0].equals(String.valueOf(type)) ? 1 : 0;
			}
		}
		return n;
	}
}
