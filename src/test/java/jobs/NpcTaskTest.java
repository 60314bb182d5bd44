/*
 * Taps the village head, steps through his dialog until the task choice sends 51, and checks his
 * answer dialog and the new task. The answer is read from DialogStage's private dialog field by
 * reflection. The added task is checked under key 3 of GameLogic.taskList, and its tip appears in
 * WorldStage.taskTips.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.Dialog;
import jallano.GameLogic;
import jallano.obj.Task;
import jallano.stage.DialogStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NpcTaskTest {
	/** Tap 村长: the walk ends in his dialog; the choice 接下任务 sends 51, the task is added and he answers. */
	@Test
	public void talkToAnNpcAndTakeATask() throws Exception {
		Device d = Device.toWorld();
		d.tap(WorldStage.map.getX() + Map.getDx() + 330, WorldStage.map.getY() + Map.getDy() + 140);
		assertTrue(d.until("DialogStage", 6000));
		d.shot("npc_talk");
		// Presses DPAD_CENTER at most four times, stopping as soon as a 51 request is recorded, so
		// the number of dialog pages before the choice does not matter.
		for (int i = 0; i < 4 && Device.request(51) == null; i++) {
			d.key("DPAD_CENTER");
		}
		assertEquals("101`B1!1", Device.request(51)[1]);
		assertTrue(d.until("DialogStage", 5000));
		d.shot("npc_answer");
		// -1 means no alert is up over the answer.
		assertEquals(-1, MainMidlet.canvas.getShowAlertType());
		Field f = DialogStage.class.getDeclaredField("dialog");
		f.setAccessible(true);
		Dialog answer = (Dialog) f.get(MainMidlet.canvas.getCurrentStage());
		assertEquals("村长", answer.getName());
		assertEquals(101, answer.getId());
		// The answer offers no choices, so its select vector is null.
		assertTrue(answer.getSelectV() == null);
		Task task = (Task) GameLogic.taskList.get("3");
		assertNotNull(task);
		assertEquals("清除野狼", task.getTaskName());
		// The new task's tip starts at 0 of 5.
		assertEquals("杀野狼:0/5", WorldStage.taskTips);
	}
}
