/*
 * Opens the task list from the left menu's fourth entry and taps 寻路 on the second task. It checks
 * the route request 168, then the request 100 that follows the loading screen.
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
public class TaskListTest {
	/** 菜单 → 任务: the list from 1677; 寻路 on 城外探路 (its NPC is on map 2) asks the route (168) and walks. */
	@Test
	public void taskListRoutesToTheTaskNpc() throws Exception {
		Device d = Device.toWorld();
		// The world fixture holds two tasks. A single DPAD_DOWN focuses the second one, whose NPC
		// stands on map 2.
		assertEquals(2, GameLogic.taskList.size());
		d.key("SOFT_LEFT");
		for (int i = 0; i < 3; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		assertTrue(d.until("ListStage", 3000));
		d.key("DPAD_DOWN");
		d.shot("tasks");
		d.tap(200, 452);
		d.waitMs(800);
		assertEquals("2`B1!300`B1!250", Device.request(168)[1]);
		// The route first walks the player to the exit, so the loading screen is given up to 10 s
		// to appear.
		assertTrue(d.until("WaitStage", 10000));
		assertTrue(d.until("WorldStage", 20000));
		d.shot("tasks_route");
		assertEquals("11", Device.request(100)[1]);
	}
}
