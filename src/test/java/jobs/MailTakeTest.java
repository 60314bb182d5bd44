/*
 * Views the first inbox mail, reads its attachment detail, and then takes the attachment by paying
 * the silver due in OpStage. The mail stage is kept before these steps because the 805 reply
 * updates it in place: its first row becomes taken and its left key is removed. alertText is also
 * used by MailDeletePartTest.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.item.Paragraph;
import jallano.item.SellParagraphItem;
import jallano.stage.BaseStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * 邮箱 → 查看 a mail from 张三: 附件详情 of 止血草 fetches its detail (811); 提取 asks for the 100 silver due (OpStage 805),
 * the payment sends 805 and the mail comes back (807) with the attachment taken.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailTakeTest {
	@Test
	public void detailThenTakePaying() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.tap(25, 163); // 交易
		d.shot("mail_take_1_menu");
		d.tap(90, 195); // 邮箱
		d.waitMs(1000);
		d.tap(200, 452); // 操作
		d.tap(160, 163); // 查看
		assertTrue(d.until("MailDetailStage", 2000));
		// Kept so that the first row can be checked after the payment's reload.
		BaseStage mail = (BaseStage) MainMidlet.canvas.getCurrentStage();
		d.tap(200, 452); // 操作
		d.tap(160, 211); // 附件详情
		d.waitMs(1000);
		d.shot("mail_take_2_detail");
		assertEquals("1`B1!501", Device.request(811)[1]);
		assertTrue(alertText().contains("止血用的草药"));
		// The tap in the middle of the screen closes the detail alert, so the next tap reaches the
		// left key.
		d.tap(160, 300); // close the detail
		d.tap(40, 452); // 提取: 100 silver are due
		assertTrue(d.until("OpStage", 2000));
		MailSendTest.type(d, 160, 234, "100");
		d.shot("mail_take_3_pay");
		d.tap(40, 452); // 提交
		d.waitMs(1000);
		d.shot("mail_take_4_taken");
		// 805 names the mail, the attachment index and the goods id, then the 100 silver paid.
		assertEquals("9001`B1!1`B1!501`B1!100", Device.request(805)[1]);
		assertEquals("附件已提取", alertText());
		SellParagraphItem part = (SellParagraphItem) mail.getItem(0);
		// State 1 marks the attachment as taken, which also shows in the row text.
		assertEquals(1, part.getState());
		assertTrue(part.getContent().contains("[已提取]"));
		assertEquals(null, mail.getLeftKeyName()); // no 提取 for a taken attachment
	}

	/**
	 * Returns the text of the current alert's private paragraph field, which has no getter.
	 */
	static String alertText() {
		return ((Paragraph) ReflectionHelpers.getField(MainMidlet.canvas.getCurrentAlert(), "paragraph")).getContent();
	}
}
