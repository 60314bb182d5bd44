/*
 * Starts a two-hour training at the activity NPC. It checks the confirm text, the request body and
 * the two trainee lists.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrainingHallTest {
	/** 活动使者 → 练武场 (state, price and stamina from the world entry, 690/309): 2 hours, confirmed, go out as 691; 正在训练 and 完成训练 list the trainees (692, 693). */
	@Test
	public void train() throws Exception {
		Device d = Device.toWorld();
		Shown.menu(d, 30, 228, 120, 412);
		d.waitMs(1000);
		Shown.npc(d, 2);
		assertTrue(d.until("OpStage", 3000));
		// The step right sets the hour count that the confirm text and the 691 body both show as
		// 2.
		d.key("DPAD_RIGHT");
		d.shot("training_hours");
		d.key("SOFT_LEFT");
		// Only the first line of the confirm alert is compared.
		assertEquals("训练[c=ffff00]2[/c]小时，将获得[c=ffff00]1010[/c]点经验。", Shown.alert().split("\n")[0]);
		d.key("SOFT_LEFT");
		assertEquals("2", Sent.await(d, 691, "2", 5000));
		assertTrue(d.until("FunctionStage", 3000));
		assertEquals("你开始训练2小时，结束后到练武场领取经验。", Shown.alert());
		d.key("BACK");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertTrue(d.until("TabListStage", 3000));
		assertEquals("10`B1!0", Sent.await(d, 692, "10`B1!0", 5000));
		assertTrue(Shown.rows(), Shown.rows().contains("张三[l]2,12,[/l]"));
		// Moving right switches to the finished tab, which sends its own request (693) with the
		// same body as the first tab.
		d.key("DPAD_RIGHT");
		assertEquals("10`B1!0", Sent.await(d, 693, "10`B1!0", 5000));
		assertTrue(Shown.rows(), Shown.rows().contains("[c=ffff00]小明[/c][l]1,20,[/l][c=ffff00] 获得1010经验[/c]"));
		d.shot("training_done");
	}
}
