/*
 * Starts in the world and goes back to the logo menu through 系统→更换角色 and the server list. On the
 * logo menu it checks three corner buttons in turn. Each alert is closed with SOFT_RIGHT before
 * the next tap, because the canvas shows one current alert at a time and the taps would otherwise
 * land on it. The repair is checked against RMS, and the quit is checked through the activity's
 * finishing state.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;

import game.Alert;

import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import util.RmsUtils;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoRepairAboutQuitTest {
	/**
	 * Back on the logo menu (系统→更换角色, then back) after map 1 was stored in RMS: 游戏关于 (bottom-right) shows the
	 * version, 修复游戏 (bottom-left) confirmed empties the stored maps, the top-right corner (退出游戏) ends the app.
	 */
	@Test
	public void aboutRepairAndQuitOnTheLogo() throws Exception {
		// toWorld leaves map 1 stored in RMS, and this is what the repair must remove later.
		Device d = Device.toWorld();
		assertNotNull(RmsUtils.findMapBinByKey("1"));
		d.key("SOFT_LEFT");
		d.shot("9_menu");
		d.tap(28, 323);
		d.shot("9_menu_system");
		d.tap(97, 358);
		assertTrue(d.until("ServerSelectStage", 3000));
		d.waitMs(1000);
		d.key("SOFT_RIGHT");
		assertTrue(d.until("LogoStage", 2000));

		d.tap(220, 433);
		// 游戏关于 only informs, so its alert is of the MESSAGE type.
		assertEquals(Alert.MESSAGE, MainMidlet.canvas.getCurrentAlert().getAlertType());
		assertTrue(Screen9.alertText().contains("当前版本号：2.0.1"));
		d.shot("9_logo_about");
		d.key("SOFT_RIGHT");

		d.tap(100, 433);
		// 修复游戏 asks first: the CHECK_OP alert waits for SOFT_LEFT before anything is cleared.
		assertEquals(Alert.CHECK_OP, MainMidlet.canvas.getCurrentAlert().getAlertType());
		d.key("SOFT_LEFT");
		d.shot("9_logo_repaired");
		assertEquals("清理完成,请登录游戏", Screen9.alertText());
		// After the confirmation the stored map is gone from RMS.
		assertNull(RmsUtils.findMapBinByKey("1"));
		d.key("SOFT_RIGHT");

		// Tapping the quit corner and pressing DPAD_CENTER still leaves the app running. Only
		// SOFT_LEFT on the CHECK_OP confirmation finishes the activity, which the two isFinishing
		// checks show.
		d.tap(305, 15);
		d.key("DPAD_CENTER");
		d.waitMs(300);
		assertFalse(d.midlet.isFinishing());
		assertEquals(Alert.CHECK_OP, MainMidlet.canvas.getCurrentAlert().getAlertType());
		d.key("SOFT_LEFT");
		d.waitMs(300);
		assertTrue(d.midlet.isFinishing());
	}
}
