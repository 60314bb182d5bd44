/*
 * Changes several settings on the settings screen, saves them, ends the app and starts a new
 * Device. The test then checks that the new Config holds the chosen values. next steps the focus
 * between choices, because a single down press may only scroll the list.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;

import jallano.GameLogic;
import jallano.stage.BaseStage;

import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import util.Config;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	/**
	 * 系统→游戏设置: name display 只显示我, 5 players, other players' companions hidden, strangers' chat and mail
	 * refused, 节约模式; the left key saves (1501, 1502) and the app, started again (its logo menu works), reads
	 * them back from RMS.
	 */
	@Test
	public void settingsAreSavedAndKeptAfterRestart() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.shot("9_menu");
		d.tap(28, 323);
		d.shot("9_menu_system");
		d.tap(97, 326);
		assertTrue(d.until("SettingStage", 2000));
		// the choices in order: names 0-3, players 4-5, companions 6-7, my companion 8-11, chat 12-13, mail 14-15, eat 16-17
		int[] moves = { 0, 4, 3, 6, 2, 2 };
		for (int m : moves) {
			for (int i = 0; i < m; i++) {
				next(d);
			}
			d.key("DPAD_CENTER");
		}
		d.shot("9_settings");
		d.key("SOFT_LEFT");
		d.waitMs(1000);
		assertTrue(d.until("WorldStage", 1000));
		assertEquals("3", Device.request(1501)[1]);
		assertEquals("5", Device.request(1502)[1]);

		Config before = GameLogic.config;
		d.midlet.notifyDestroyed();
		d.waitMs(500);
		d = new Device();
		d.waitMs(6500);
		d.shot("9_restarted");
		d.tap(160, 365);
		assertTrue(d.until("LoginStage", 2000));
		Config c = GameLogic.config;
		// A different Config object shows the values below were read from storage after the
		// restart, not kept from the old instance.
		assertNotSame(before, c);
		assertEquals(0, c.getShowName());
		assertEquals(0, c.getShowPersonSetType());
		assertEquals(1, c.getMapShowCortege());
		assertEquals(1, c.getStrangeChatSetType());
		assertEquals(1, c.getStrangeMailSetType());
		assertEquals(1, c.getQuickEat());
	}

	/** Down until the focus moves to the next choice (a press may only scroll the list). */
	private static void next(Device d) {
		Object item = ((BaseStage) MainMidlet.canvas.getCurrentStage()).getCurrentItem();
		// Presses down at most 10 times and stops once the current item is a different object.
		for (int i = 0; i < 10 && item == ((BaseStage) MainMidlet.canvas.getCurrentStage()).getCurrentItem(); i++) {
			d.key("DPAD_DOWN");
		}
	}
}
