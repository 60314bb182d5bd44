/*
 * Starts the 文曲星 quiz from the 活动 NPC list, answers B to the first question and checks the result
 * text. The question comes with 6601 and the answer goes out with 6602.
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
public class QuizTest {
	/** 活动 → 文曲星 → 开始答题 asks a question (6601) and lists its options; the second one (B) goes out as 6602; the result shows. */
	@Test
	public void answerQuestion() throws Exception {
		Device d = Device.toWorld();
		// The last coordinate is a lower submenu row than the one in LuckyKingTest.
		Shown.menu(d, 30, 228, 120, 284);
		d.waitMs(1000);
		Shown.npc(d, 0);
		assertTrue(d.until("WenQuXingStage", 3000));
		assertEquals("0", Sent.await(d, 6601, "0", 5000));
		assertEquals("A.诸葛亮\nB.庞统\nC.司马懿\nD.周瑜\n", Shown.rows());
		d.shot("quiz");
		// The options start on A, so one DPAD_DOWN selects B.
		d.key("DPAD_DOWN");
		d.key("SOFT_LEFT");
		assertEquals("B", Sent.await(d, 6602, "B", 5000));
		// The result replaces the options and names both the answer given and the right answer.
		assertEquals("你的答案：B，正确答案：A\n\n点击屏幕进入下一题\n", Shown.rows());
		d.shot("quiz_result");
	}
}
