/*
 * Opens the merchant's companion store and moves companions both ways: 3003 out with 645, then
 * 3002 in with 644. Both grids of the stage's showList are then checked.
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
public class CortegeStorageTest {
	/** The merchant → 副将存储 (643): take 赵云 out (645), leave 张飞 in store (644). */
	@Test
	public void takeOutAndLeaveCortege() throws Exception {
		Device d = Device.toWorld();
		Shown.npc(d, 6);
		assertTrue(d.until("BusinessStage", 5000));
		// Opening the store sends 643 with body 0 before any key is pressed.
		assertEquals("0", Device.request(643)[1]);
		d.key("SOFT_LEFT");
		assertEquals("3003`B1!1", Device.request(645)[1]);
		assertEquals("已提取副将3003", Shown.alert());
		// The two taps pick 张飞 and the next control; the short wait comes before the left key
		// sends 644.
		d.tap(160, 150);
		d.tap(128, 408);
		d.waitMs(100);
		d.key("SOFT_LEFT");
		d.shot("cortege_left");
		assertEquals("3002", Device.request(644)[1]);
		assertEquals("副将3002已留守", Shown.alert());
		// showList holds two grids: afterwards the first has only 3002, and the second has three
		// companions with 3003 last.
		util.HashList[] grids = (util.HashList[]) Shown.of(Shown.stage(), "showList");
		assertEquals(1, grids[0].size());
		assertEquals("3002", grids[0].elementKeyAt(0));
		assertEquals(3, grids[1].size());
		assertEquals("3003", grids[1].elementKeyAt(2));
	}
}
