/*
 * Replies to the first inbox mail with goods, silver and a message. It checks the attachment row
 * the form built, the 800 body the confirmation sends, the alert afterwards, and that the form's
 * pending attachments were cleared. The static type helper is shared with the other mail tests. It
 * taps a field until a new dialog shows up, then types into it.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import device.Device;
import device.J2meTestRunner;
import jallano.item.InputItem;
import jallano.item.Paragraph;
import jallano.item.SellParagraphItem;
import jallano.stage.NewMailStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * 交易 → 邮箱 (812; the reply also brings level 15 and a bag with 3 竹简), 操作 → 回复: the new mail to 张三 gets
 * 2 竹简 from the bag (添加附件 → 物品, MailApartStage), 50 silver and a message; 发送 and its confirmation send 800.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailSendTest {
	@Test
	public void replyWithGoodsAndSilver() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.tap(25, 163); // 交易
		d.shot("mail_send_1_menu");
		d.tap(90, 195); // 邮箱
		d.waitMs(1000);
		d.tap(200, 452); // 操作
		d.tap(160, 195); // 回复
		assertTrue(d.until("NewMailStage", 2000));
		NewMailStage s = (NewMailStage) MainMidlet.canvas.getCurrentStage();
		// The reply form is opened with the sender already filled in as recipient.
		assertEquals("张三", ((InputItem) s.getItem(0)).getInputText());
		d.tap(120, 452); // 添加附件
		d.tap(160, 212); // 物品
		assertTrue(d.until("MailApartStage", 2000));
		d.tap(200, 452); // 添加 (the first goods, 金创药, is selected): count and price
		type(d, 200, 212, "2"); // 交易数量
		d.tap(40, 452); // 确定
		assertTrue(d.until("NewMailStage", 2000));
		// Item 5 is the first attachment row, built from the goods and the count typed in
		// MailApartStage.
		SellParagraphItem part = (SellParagraphItem) s.getItem(5);
		assertEquals(101, part.getId());
		assertEquals(2, part.getNum());
		type(d, 190, 96, "50"); // 赠送银两
		type(d, 190, 130, "收好"); // 附加信息
		d.shot("mail_send_2_form");
		d.tap(40, 452); // 发送
		assertEquals(19, MainMidlet.canvas.getShowAlertType());
		d.tap(40, 452); // 确定
		d.waitMs(1000);
		d.shot("mail_send_3_sent");
		// The body holds the recipient and message, then a silver part with 50, then the goods
		// part with id 101 and count 2.
		assertEquals("张三`B1!收好`B1!0`B3#0`B3#50`B3#0`B3#银两`B3#`B2@1`B3#101`B3#2`B3#0`B3#金创药`B3#`B2@`B1!",
				Device.request(800)[1]);
		Paragraph p = ReflectionHelpers.getField(MainMidlet.canvas.getCurrentAlert(), "paragraph");
		assertEquals("邮包已寄给张三", p.getContent());
		// The private tempShowItemV list of pending attachments is empty after sending.
		assertEquals(0, ((Vector) ReflectionHelpers.getField(s, "tempShowItemV")).size());
	}

	/** Taps a field until its input opens (a first tap may only select it), then types. */
	static void type(Device d, int x, int y, String text) {
		// The latest dialog before tapping is the reference: a different one means the input
		// opened.
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		// At most three taps. The loop stops as soon as a new dialog appears, so an input that
		// opens on the first tap is not tapped again.
		for (int i = 0; i < 3 && ShadowDialog.getLatestDialog() == before; i++) {
			d.tap(x, y);
		}
		// Typing happens even if no dialog opened within the three taps.
		d.text(text);
	}
}
