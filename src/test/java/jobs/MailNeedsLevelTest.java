/*
 * Fills the new-mail form for a level-1 player and shows that 发送 is refused on the client. The
 * refusal alert's text is read from the alert's private paragraph field. The last check on request
 * 800 proves that nothing reached the server.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.item.InputItem;
import jallano.item.Paragraph;
import jallano.stage.NewMailStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** 交易 → 发邮包 at level 1: the form is filled, 发送 is refused (mail needs level 15) and nothing is sent. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailNeedsLevelTest {
	@Test
	public void sendingBelowLevel15IsRefused() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.tap(25, 163); // 交易
		d.shot("mail_level_1_menu");
		d.tap(90, 163); // 发邮包
		assertTrue(d.until("NewMailStage", 2000));
		// The stage is kept so that the typed value can be read from its input item.
		NewMailStage s = (NewMailStage) MainMidlet.canvas.getCurrentStage();
		d.tap(160, 62); // 收件人
		d.text("张三");
		d.tap(190, 96); // 赠送银两: the first tap selects, the second opens the input
		d.tap(190, 96);
		d.text("50");
		// Item 1 of the form is the silver field.
		assertEquals("50", ((InputItem) s.getItem(1)).getInputText());
		d.tap(40, 452); // 发送
		d.shot("mail_level_2_refused");
		// Type 11 is the alert the refusal raises, which differs from the send confirmation of
		// type 19.
		assertEquals(11, MainMidlet.canvas.getShowAlertType());
		Paragraph p = ReflectionHelpers.getField(MainMidlet.canvas.getCurrentAlert(), "paragraph");
		assertTrue(p.getContent().contains("15"));
		// A null here means request 800 was never sent.
		assertNull(Device.request(800));
	}
}
