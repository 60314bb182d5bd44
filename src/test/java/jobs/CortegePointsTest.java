/*
 * Spends all five of 关羽's attribute points on the companion screen using key presses alone, then
 * checks the outgoing 386 request and the rows that its answer redraws. The device helper feeds
 * keys and taps into the game, and until waits for a stage by its class name within a time limit.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.BaseStage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CortegePointsTest {
	/** 关羽 → 分配属性点: 体 +3, 智 +2 of his 5 points, 确定 sends 386; the answer's 381 refreshes his rows. */
	@Test
	public void companionPointsAllocated() throws Exception {
		Device d = Device.toWorld();
		Cortege.open(d);
		Cortege.menu(d, 2);
		assertTrue(d.until("AttributeConfigStage", 2000));
		// Three presses right on one row and two on the row below put 3 + 2 = 5 points in, so
		// restAttPoint must already read 0 before confirming.
		for (int i = 0; i < 3; i++) {
			d.key("DPAD_RIGHT");
		}
		d.key("DPAD_DOWN");
		d.key("DPAD_RIGHT");
		d.key("DPAD_RIGHT");
		d.shot("13_points");
		assertEquals(0, CharacterScreens.field(CharacterScreens.stage(), "restAttPoint"));
		// The first left soft key opens the confirmation and the second accepts it; the answer is
		// then awaited by its alert text.
		d.key("SOFT_LEFT");
		assertEquals("确定分配吗?", Bag.alert());
		d.key("SOFT_LEFT");
		assertEquals("副将属性点分配成功", Bag.waitAlert(d, "分配成功", 5000));
		// The body starts with companion id 3001, followed by 3, 2, 0 and 0, the counts the
		// presses gave.
		assertEquals("3001`B1!3`B1!2`B1!0`B1!0", Device.request(386)[1]);
		assertTrue(d.until("MyCortegeStage", 1000));
		List<String> rows = CharacterScreens.rows((BaseStage) CharacterScreens.stage());
		assertTrue(rows.contains("可分配属性点|0"));
		assertTrue(rows.contains("体质点|3"));
		assertTrue(rows.contains("智力点|2"));
	}
}
