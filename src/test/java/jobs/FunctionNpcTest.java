/*
 * Uses the inn keeper's menu: the second entry asks for news and refreshes the menu, then the
 * travel entry moves the role to map 2 through a wait screen.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunctionNpcTest {
	/** 驿站老板's menu (665): 打听消息 (op 6) sends 6650 and the menu is refreshed; 送我去城外 (op 50) travels to map 2. */
	@Test
	public void useAFunctionNpcsMenu() throws Exception {
		Device d = Device.toWorld();
		d.tap(WorldStage.map.getX() + Map.getDx() + 150, WorldStage.map.getY() + Map.getDy() + 220);
		assertTrue(d.until("FunctionStage", 6000));
		d.key("DPAD_DOWN");
		d.shot("fun_menu");
		d.key("DPAD_CENTER");
		// The wait lets the 6650 answer refresh the menu before the next keys act on it.
		d.waitMs(1000);
		assertEquals("500", Device.request(6650)[1]);
		d.shot("fun_refreshed");
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		// Travel shows WaitStage first, then the world once map 2 has loaded, up to 20 000.
		assertTrue(d.until("WaitStage", 5000));
		assertTrue(d.until("WorldStage", 20000));
		// 102 carries map 2 and the arrival point 240, 192.
		assertEquals("2`B1!240`B1!192`B1!", Device.request(102)[1]);
		assertEquals(2, WorldStage.map.getId());
	}
}
