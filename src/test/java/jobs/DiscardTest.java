/*
 * Discards 易容丹 from the bag, checking the 322 request, that key 202 leaves myObjectSG, and that 8
 * entries remain.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscardTest {
	/** 操作→丢弃 on 易容丹 (one held) asks, 确定 sends 322; the answer's 314 takes it out of the bag. */
	@Test
	public void discardedItemLeavesTheBag() throws Exception {
		Device d = Device.toWorld();
		Bag.open(d);
		// The cell is tapped twice before two steps down and the centre key choose 丢弃 and open the
		// question.
		d.tap(85, 69);
		d.tap(85, 69);
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.shot("discard_ask");
		d.key("SOFT_LEFT");
		assertEquals("丢弃成功", Bag.waitAlert(d, "丢弃成功", 5000));
		// The body carries 202, the item's key in myObjectSG, among other fields.
		assertEquals("4`B1!202`B1!1`B1!", Device.request(322)[1]);
		assertNull(GameLogic.myObjectSG.get("202"));
		assertEquals(8, GameLogic.myObjectSG.size());
	}
}
