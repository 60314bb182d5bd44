/*
 * Walks through changing roles and continuing a saved session. The world's 系统 menu goes back to
 * server selection with a new login, and the logo menu's 继续游戏 re-enters the world through requests
 * 6, 9 and 5. A chat to customer service then makes entering the role from the role list ask for
 * that recent contact.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;

import jallano.GameLogic;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeRoleContinueTest {
	/**
	 * 系统→更换角色 in the world: back to the server list, logged in again with the saved account (request 3); back
	 * (right key) to the logo menu, whose red button is now 继续游戏 (the session is saved): requests 6 and 9, the world.
	 * A message to customer service, then the role entered from the server's role list asks for that recent contact (79).
	 */
	@Test
	public void changeRoleThenContinue() throws Exception {
		Device d = Device.toWorld();
		// the menus lay themselves out when drawn: a shot draws the screen before each tap
		d.key("SOFT_LEFT");
		d.shot("9_menu");
		d.tap(28, 323);
		d.shot("9_menu_system");
		d.tap(97, 358);
		assertTrue(d.until("ServerSelectStage", 3000));
		d.waitMs(1000);
		d.shot("9_change_role");
		// Only the prefix of the login request is compared; the fields after the version are not
		// checked.
		assertTrue(Device.request(3)[1].startsWith("guest`B1!guest`B1!1000`B1!2.0.1`B1!"));
		assertEquals("选择服务器", Screen9.topStr());
		assertEquals("guest", GameLogic.config.getSid());

		d.key("SOFT_RIGHT");
		assertTrue(d.until("LogoStage", 2000));
		d.shot("9_continue_menu");
		// The tap hits the red logo button, now 继续游戏; the world is given 30 s to load.
		d.tap(160, 365);
		assertTrue(d.until("WorldStage", 30000));
		assertEquals("guest`B1!guest`B1!1000", Device.request(6)[1]);
		assertEquals("10001", Device.request(9)[1]);
		assertTrue(Device.request(5)[1].startsWith("10001`B1!"));
		assertEquals(10001, WorldStage.getMySprite().getId());

		// the greeting of map 1 closed, a message to 系统→客服 makes a recent contact; 更换角色 again, and the role list's
		// 进入 asks for it (79)
		Bag.waitAlert(d, "救命啊", 5000);
		// Centre closes the greeting. The left soft key and the tap open 系统, two downs and centre
		// reach 客服, and centre opens its input, as in CustomerServiceChatTest.
		d.key("DPAD_CENTER");
		d.key("SOFT_LEFT");
		d.tap(28, 324);
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		d.text("你好");
		d.key("SOFT_LEFT");
		assertEquals("0`B1!1001`B1!你好`B1!0`B1!", Sent.await(d, 72, "0`B1!1001`B1!你好`B1!0`B1!", 5000));
		d.key("SOFT_RIGHT");
		d.key("SOFT_LEFT");
		d.shot("9_menu_again");
		d.tap(28, 323);
		d.shot("9_menu_system_again");
		d.tap(97, 358);
		assertTrue(d.until("ServerSelectStage", 3000));
		// Centre picks the server and shows its role list; the left soft key, 进入, enters the first
		// role.
		d.key("DPAD_CENTER");
		d.key("SOFT_LEFT");
		assertTrue(d.until("WorldStage", 30000));
		String[] contact = Device.request(79);
		assertTrue(contact != null && contact[1].startsWith("1001,"));
	}
}
