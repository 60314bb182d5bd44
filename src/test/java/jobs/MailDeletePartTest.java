/*
 * Opens the outbox, views its first mail and deletes that mail's attachment. The check is made
 * through the stage object taken while the mail was shown. The deletion reply rebuilds that same
 * stage, so the row kept in mail shows the result without looking the screen up again. The alert
 * text is read with MailTakeTest.alertText.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.item.SellParagraphItem;
import jallano.stage.BaseStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * 邮箱 → 发件箱 (812 with tab 1) → 查看 a sent mail: 删除附件 on 止血草 sends 806 and the mail comes back (807) with
 * only the silver left.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailDeletePartTest {
	@Test
	public void outboxDeleteAttachment() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.tap(25, 163); // 交易
		d.shot("mail_part_1_menu");
		d.tap(90, 195); // 邮箱
		d.waitMs(1000);
		d.tap(240, 40); // 发件箱
		d.waitMs(1000);
		// The outbox tab sends 812 with 1 as its first field, where the inbox sends 0.
		assertEquals("1`B1!10`B1!0", Device.request(812)[1]);
		d.tap(200, 452); // 操作
		d.tap(160, 180); // 查看
		assertTrue(d.until("MailDetailStage", 2000));
		// This reference is kept before the deletion so that the reloaded content can be checked
		// on the same stage.
		BaseStage mail = (BaseStage) MainMidlet.canvas.getCurrentStage();
		d.tap(200, 452); // 操作
		d.shot("mail_part_2_menu");
		d.tap(160, 243); // 删除附件
		d.waitMs(1000);
		d.shot("mail_part_3_deleted");
		// 806 names the mail, then the attachment index and the goods id.
		assertEquals("9001`B1!1`B1!501", Device.request(806)[1]);
		assertEquals("附件已删除", MailTakeTest.alertText());
		// After the reload the first row is the silver, of type 0, because the goods row is gone.
		assertEquals(0, ((SellParagraphItem) mail.getItem(0)).getType());
	}
}
