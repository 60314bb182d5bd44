/*
 * Writes a new mail and attaches one 竹简 through MailApartStage. It then removes the attachment
 * from the form and sends the mail with silver only. MailSendTest.type is used for every input
 * field, because its taps open the field even when the first tap only selects it. The final check
 * on the 800 body proves that the dropped goods left no entry.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * 邮箱 → 操作 → 新邮包: 竹简 is attached, then taken off again (删除附件); the mail goes to 张三 with 50 silver only.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailDropPartTest {
	@Test
	public void droppedAttachmentIsNotSent() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.tap(25, 163); // 交易
		d.shot("mail_drop_1_menu");
		d.tap(90, 195); // 邮箱
		d.waitMs(1000);
		d.tap(200, 452); // 操作
		d.tap(160, 227); // 新邮包
		assertTrue(d.until("NewMailStage", 2000));
		MailSendTest.type(d, 160, 62, "张三");
		d.tap(120, 452); // 添加附件
		d.tap(160, 212); // 物品
		assertTrue(d.until("MailApartStage", 2000));
		d.tap(200, 452); // 添加
		d.tap(40, 452); // 确定 (1 竹简)
		assertTrue(d.until("NewMailStage", 2000));
		// An attachment row needs two taps: the first selects it and the second opens its menu.
		d.tap(100, 181); // the 竹简 row: selects it
		d.tap(100, 181); // opens its menu
		d.shot("mail_drop_2_menu");
		d.tap(160, 260); // 删除附件
		MailSendTest.type(d, 190, 96, "50"); // 赠送银两
		d.tap(40, 452); // 发送
		// Sending first shows the confirmation alert, type 19, and only its 确定 sends 800.
		assertEquals(19, MainMidlet.canvas.getShowAlertType());
		d.tap(40, 452); // 确定
		d.waitMs(1000);
		// After the silver part the body has no goods entry, unlike the body in MailSendTest.
		assertEquals("张三`B1!`B1!0`B3#0`B3#50`B3#0`B3#银两`B3#`B2@`B1!", Device.request(800)[1]);
	}
}
