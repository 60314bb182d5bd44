package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import device.Device;
import device.J2meTestRunner;

import jallano.GameLogic;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
	/**
	 * 登录游戏 (top-left blue button) with a typed account (request 3), the server list of answer 4, the server chosen,
	 * the listed role entered with 进入 (queued 5, 1502, 690, 630, 1677), the loading screen, the world.
	 */
	@Test
	public void loginChoosesServerAndEntersWithTheRole() throws Exception {
		// The server must be running before the Device is created, so the client finds it on its
		// first connection.
		StandInServer.start(0);
		Device d = new Device();
		// The 6500 ms give the logo screen time to appear before the tap on its login button.
		d.waitMs(6500);
		d.tap(100, 400);
		assertTrue(d.until("LoginStage", 2000));
		d.key("DPAD_CENTER");
		d.text("hero_2");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.text("pass2");
		// The underscore in the account fails the letters-and-digits check, so submitting shows
		// the alert and sends nothing.
		d.key("SOFT_LEFT");
		assertEquals("用户名只允许数字和字母", Shown.alert());
		// A null here proves the refusal happened on the client: request 3 never left it.
		assertNull(Device.request(3));
		// SOFT_RIGHT closes the alert and DPAD_UP moves back to the account field. Opening the
		// field again shows the rejected text was kept, so typing replaces it.
		d.key("SOFT_RIGHT");
		d.key("DPAD_UP");
		d.key("DPAD_CENTER");
		assertEquals("hero_2", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
		d.text("hero2");
		d.key("SOFT_LEFT");
		assertTrue(d.until("ServerSelectStage", 5000));
		d.waitMs(300);
		d.shot("9_login_servers");
		// Request 3 carries the corrected account, then the password, as its leading fields.
		assertTrue(Device.request(3)[1].startsWith("hero2`B1!pass2`B1!"));
		assertEquals("选择服务器", Screen9.topStr());
		d.key("DPAD_CENTER");
		d.shot("9_login_roles");
		assertEquals("选择角色", Screen9.topStr());
		// Entering the first listed server stored its address in the shared config.
		assertEquals("s1.game.example", GameLogic.config.getServerIp());
		d.key("SOFT_LEFT");
		assertTrue(d.until("WaitStage", 2000));
		// The loading screen can take long, hence 30 seconds before the world must be up.
		assertTrue(d.until("WorldStage", 30000));
		assertTrue(Device.request(5)[1].startsWith("10001`B1!2.0.1`B1!"));
		assertEquals("10", Device.request(1502)[1]);
		assertEquals("0", Device.request(690)[1]);
		assertEquals("0", Device.request(630)[1]);
		assertEquals("1", Device.request(1677)[1]);
		// The session id and the sprite id both come from the login and enter answers.
		assertEquals("hero2", GameLogic.config.getSid());
		assertEquals(10001, WorldStage.getMySprite().getId());
	}
}
