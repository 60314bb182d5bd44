/*
 * Checks the two 指南 entries that bind and unbind a phone. Each one types the account and password,
 * sends its request, and accepts the alert that offers an SMS. Robolectric's shadow SmsManager
 * records that SMS, so its destination and text can be asserted.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import device.Device;
import device.J2meTestRunner;

import game.Alert;

import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindPhoneTest {
	/** 指南→绑定手机号 and 指南→解除绑定: account and password typed (requests 2050, 2055), the SMS each answer asks for is sent. */
	@Test
	public void bindThenUnbindSendTheirSms() throws Exception {
		Device d = Device.toWorld();
		send(d, 286, 2050);
		// getLastSentTextMessageParams returns only the most recent SMS, so the second read sees
		// the unbind message.
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10658008", sms.getDestinationAddress());
		assertEquals("BDguest", sms.getText());

		send(d, 382, 2055);
		sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("JBguest", sms.getText());
	}

	/** Opens 指南's entry at y, types the account and password, submits, and confirms sending the SMS. */
	private static void send(Device d, int y, int request) throws Exception {
		d.key("SOFT_LEFT");
		// Each shot draws the menu before the tap, so the tapped points land on entries that have
		// been laid out.
		d.shot("9_menu");
		d.tap(28, 291);
		d.shot("9_menu_guide");
		d.tap(97, y);
		assertTrue(d.until("OpStage", 2000));
		// Centre opens the account field, down and centre open the password field, and the left
		// soft key submits both.
		d.key("DPAD_CENTER");
		d.text("guest");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.text("guest");
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		assertEquals("guest`B1!guest", Device.request(request)[1]);
		assertEquals(Alert.CHECK_OP, MainMidlet.canvas.getCurrentAlert().getAlertType());
		assertEquals("已收到短信指令，是否立即发送", Screen9.alertText());
		d.key("SOFT_LEFT");
		d.waitMs(1000);
		assertEquals("短信已发送", Screen9.alertText());
		d.key("SOFT_RIGHT");
	}
}
