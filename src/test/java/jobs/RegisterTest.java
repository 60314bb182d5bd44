package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;

import game.Alert;

import jallano.GameLogic;
import jallano.stage.WorldStage;

import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {
	/**
	 * Logo menu, 注册帐号 (top-right blue button): an empty name is refused, then a typed account registers (request
	 * 2) and opens role creation, where the third head is chosen before creating (request 7) and entering.
	 */
	@Test
	public void registerOpensRoleCreation() throws Exception {
		// The device is built by hand, not with toWorld, because the logo menu is needed.
		StandInServer.start(0);
		Device d = new Device();
		// Waits 6.5 seconds so the logo menu is up before the 注册帐号 tap at (220, 400).
		d.waitMs(6500);
		d.tap(220, 400);
		assertTrue(d.until("LoginStage", 2000));
		// SOFT_LEFT with both fields empty must bring a MESSAGE alert and send nothing.
		d.key("SOFT_LEFT");
		Alert a = MainMidlet.canvas.getCurrentAlert();
		assertEquals(Alert.MESSAGE, a.getAlertType());
		d.shot("9_register_empty");
		// One DPAD_CENTER to leave the alert, one to edit the name field.
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		d.text("hero1");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.text("pass1");
		d.shot("9_register_form");
		d.key("SOFT_LEFT");
		assertTrue(d.until("ServerSelectStage", 5000));
		d.waitMs(500);
		d.shot("9_register_done");
		// Request 2 begins with the name and password, each followed by `B1!.
		assertTrue(Device.request(2)[1].startsWith("hero1`B1!pass1`B1!"));
		assertEquals("hero1", GameLogic.config.getUsername());
		assertEquals("创建角色", Screen9.topStr());
		// the head row (up wraps to it), the third head, then 立即创建: request 7, and quick mode enters the game
		d.key("DPAD_UP");
		d.key("DPAD_LEFT");
		d.key("SOFT_LEFT");
		assertTrue(d.until("WorldStage", 30000));
		// The head id "01_3" is the fourth field of 7.
		assertEquals("`B1!1`B1!0`B1!01_3`B1!1", Device.request(7)[1]);
		assertEquals("01_3", WorldStage.getMySprite().getRealHeadId());
	}

}
