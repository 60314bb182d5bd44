/*
 * Submits a card's serial and password on the first tab of 充值 and checks what happens. The request
 * goes out as 918, the refusal alert is shown, and the player's gold doesn't change.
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
public class RechargeTest {
	/** 系统 → 充值: a card's serial and password (all zeros, no real card) go out (918); nothing is paid, and the screen says so. */
	@Test
	public void rechargeIsNotPaid() throws Exception {
		Device d = Device.toWorld();
		// The gold is read first, so the refusal can be shown to change nothing.
		long gold = jallano.stage.WorldStage.getMySprite().getGold();
		d.key("SOFT_LEFT");
		d.tap(28, 324);
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertTrue(d.until("UITabListStage", 3000));
		// Two DPAD_DOWN presses reach the serial field, and the next DPAD_DOWN reaches the
		// password field.
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.text("0000000000");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.text("000000");
		d.key("SOFT_LEFT");
		d.shot("recharge_unpaid");
		// The serial and the password lead the body of 918; only this prefix is checked.
		assertTrue(Device.request(918)[1].startsWith("0000000000`B1!000000`B1!"));
		assertEquals("充值未成功：未收到付款，金砖未增加", Shown.alert());
		assertEquals(gold, jallano.stage.WorldStage.getMySprite().getGold());
	}
}
