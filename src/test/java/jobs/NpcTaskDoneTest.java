/*
 * Talks to the village head and picks his second choice, which hands in a task. The test checks
 * the 51 request, that task key 1 leaves GameLogic.taskList, and that a new dialog from him
 * follows.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.Dialog;
import jallano.GameLogic;
import jallano.stage.DialogStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NpcTaskDoneTest {
	/** 村长's second choice 我见过驿站老板了 (51): the answer removes the task 初入江湖 (172) and he speaks (162). */
	@Test
	public void handInATaskAtAnNpc() throws Exception {
		Device d = Device.toWorld();
		// Precondition: task key 1 holds the task before the talk starts.
		assertEquals("初入江湖", ((jallano.obj.Task) GameLogic.taskList.get("1")).getTaskName());
		d.tap(WorldStage.map.getX() + Map.getDx() + 330, WorldStage.map.getY() + Map.getDy() + 140);
		assertTrue(d.until("DialogStage", 6000));
		// SOFT_RIGHT then DPAD_DOWN selects the second choice; its 51 body ends in 2.
		d.key("SOFT_RIGHT");
		d.key("DPAD_DOWN");
		d.shot("npc_done_choice");
		d.key("DPAD_CENTER");
		assertEquals("101`B1!2", Device.request(51)[1]);
		assertTrue(d.until("DialogStage", 5000));
		assertNull(GameLogic.taskList.get("1"));
		// Only one task remains after the hand-in.
		assertEquals(1, GameLogic.taskList.size());
		// The dialog is a private field of DialogStage, so it is read by reflection.
		java.lang.reflect.Field f = DialogStage.class.getDeclaredField("dialog");
		f.setAccessible(true);
		assertEquals("村长", ((Dialog) f.get(MainMidlet.canvas.getCurrentStage())).getName());
	}
}
