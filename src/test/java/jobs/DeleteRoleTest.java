/*
 * Deletes the current role from the server's role list. 系统→更换角色 reaches ServerSelectStage, centre
 * opens the role list, and centre again opens its menu. The tap picks 删除 and the left key
 * confirms, which sends 90 and leaves the list offering 创建.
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
public class DeleteRoleTest {
	/** The server's role list (reached by 系统→更换角色), the middle key menu 操作→删除, the confirm alert: request 90. */
	@Test
	public void deleteRoleBelowLevel30() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.shot("9_menu");
		d.tap(28, 323);
		d.shot("9_menu_system");
		d.tap(97, 358);
		assertTrue(d.until("ServerSelectStage", 3000));
		d.waitMs(1000);
		d.key("DPAD_CENTER");
		assertEquals("选择角色", Screen9.topStr());
		assertEquals("进入", MainMidlet.canvas.getCurrentStage().getLeftKeyName());
		d.key("DPAD_CENTER");
		d.shot("9_role_menu");
		// The tap at (160, 260) hits 删除 in the role menu drawn by the shot just before it.
		d.tap(160, 260);
		assertEquals(Alert.CHECK_OP, MainMidlet.canvas.getCurrentAlert().getAlertType());
		d.shot("9_delete_confirm");
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		d.shot("9_deleted");
		assertEquals("1`B1!10001`B1!", Device.request(90)[1]);
		assertEquals("创建", MainMidlet.canvas.getCurrentStage().getLeftKeyName());
	}
}
