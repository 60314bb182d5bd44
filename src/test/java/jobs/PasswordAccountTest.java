/*
 * Changes the password and then the account through 指南, each time sending the current account and
 * password together with the new value. change does the typing for both. After a change the saved
 * role is cleared. 更换角色 then leads to the logo menu instead of the server list, so the player logs
 * in again.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;

import jallano.GameLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordAccountTest {
	/**
	 * 指南→修改密码 and 指南→修改账号: account, password and the new one typed (requests 2051, 2052), the answer shown;
	 * the saved server and role are forgotten, and 系统→更换角色 then leads to the logo menu to log in again.
	 */
	@Test
	public void changePasswordThenAccount() throws Exception {
		Device d = Device.toWorld();
		change(d, 318, "newpw1");
		// The body is the account, the password and the new password.
		assertEquals("guest`B1!guest`B1!newpw1", Device.request(2051)[1]);
		assertEquals("密码已修改为newpw1,请重新登录", Screen9.alertText());
		// A role id of 0 shows the saved role was cleared.
		assertEquals(0, GameLogic.config.getRoleId());
		// Each result alert is closed before the next menu key, because it holds the key presses.
		d.key("SOFT_RIGHT");

		change(d, 350, "hero9");
		assertEquals("guest`B1!guest`B1!hero9", Device.request(2052)[1]);
		assertEquals("帐号已修改为hero9,请重新登录", Screen9.alertText());
		d.key("SOFT_RIGHT");

		d.key("SOFT_LEFT");
		d.shot("9_menu");
		d.tap(28, 323);
		d.shot("9_menu_system");
		d.tap(97, 358);
		// Because the saved server and role are gone, 更换角色 leads straight to LogoStage.
		assertTrue(d.until("LogoStage", 3000));
		d.shot("9_account_changed_logo");
	}

	/** Opens 指南's entry at y, types the account, the password and the new value, and submits. */
	private static void change(Device d, int y, String value) throws Exception {
		d.key("SOFT_LEFT");
		d.shot("9_menu");
		d.tap(28, 291);
		d.shot("9_menu_guide");
		d.tap(97, y);
		assertTrue(d.until("OpStage", 2000));
		d.key("DPAD_CENTER");
		d.text("guest");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.text("guest");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.text(value);
		d.key("SOFT_LEFT");
		d.waitMs(1500);
	}
}
