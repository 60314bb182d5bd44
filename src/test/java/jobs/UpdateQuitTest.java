/*
 * Two system-menu actions in one run. Checking for updates when none is newer shows a plain
 * message with the current version. Quitting shows the exit alert, sends 808 and finishes the
 * activity.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;

import game.Alert;

import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateQuitTest {
	/** 系统→检查更新 with no newer version known (an alert with the version), then 系统→退出游戏: alert 9, request 808, the app ends. */
	@Test
	public void checkUpdateThenQuit() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.shot("9_menu");
		d.tap(28, 323);
		d.shot("9_menu_system");
		d.tap(97, 390);
		d.shot("9_update");
		assertEquals(Alert.MESSAGE, MainMidlet.canvas.getCurrentAlert().getAlertType());
		assertTrue(Screen9.alertText().contains("(2.0.1)"));
		assertTrue(Screen9.alertText().contains("您的客户端为最新版本"));
		// The right key closes the message so the menu can be opened again from the world.
		d.key("SOFT_RIGHT");

		d.key("SOFT_LEFT");
		d.shot("9_menu");
		d.tap(28, 323);
		d.shot("9_menu_system");
		d.tap(97, 422);
		d.shot("9_quit");
		assertEquals(Alert.EXIT, MainMidlet.canvas.getCurrentAlert().getAlertType());
		d.key("SOFT_LEFT");
		// The wait lets the quit request be recorded before its body is read.
		d.waitMs(2000);
		assertEquals("0", Device.request(808)[1]);
		assertTrue(d.midlet.isFinishing());
	}
}
