/*
 * Has the test server push an update message and waits up to 20 s for the cancelable update alert,
 * then closes it. The same version must then be offered from the system menu. Accepting it must
 * start a VIEW intent for the pushed link and finish the activity.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import device.Device;
import device.J2meTestRunner;

import game.Alert;

import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateOfferTest {
	/** The server pushes 1500 (a newer version): alert 80; the right key closes it; 系统→检查更新 offers 2.1.0; the left key opens the link and ends the app. */
	@Test
	public void pushedUpdateIsOfferedAndOpened() throws Exception {
		Device d = Device.toWorld();
		server.StandInServer.pushed.add("1500`A6|1`B1!2.1.0`B1!http://localhost/jieyi.apk`B1!发现新版本2.1.0`B1!`A5@");
		// Polls every 200 ms; if the deadline passes, the loop ends quietly and the text assertion
		// below fails instead.
		for (long end = System.currentTimeMillis() + 20000; MainMidlet.canvas.getShowAlertType() != Alert.UPDATE_CAN_CANCEL
				&& System.currentTimeMillis() < end;) {
			d.waitMs(200);
		}
		assertEquals("发现新版本2.1.0", Screen9.alertText());
		d.key("SOFT_RIGHT");
		assertEquals(null, MainMidlet.canvas.getCurrentAlert());

		d.key("SOFT_LEFT");
		d.tap(28, 323);
		d.tap(97, 390);
		d.shot("9_update_offer");
		assertEquals(Alert.UPDATE_CAN_CANCEL, MainMidlet.canvas.getShowAlertType());
		assertTrue(Screen9.alertText().contains("当前最新版本:2.1.0"));
		d.key("SOFT_LEFT");
		// Robolectric records started activities on the shadow, which is how the link is read
		// without opening a browser.
		Intent link = shadowOf(d.midlet).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://localhost/jieyi.apk", link.getDataString());
		assertTrue(d.midlet.isFinishing());
	}
}
