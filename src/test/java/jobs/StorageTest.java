/*
 * Exercises the merchant's storage box, which is merchant menu row 4; opening it sends 6400. A
 * take-out and then a deposit are each checked by their request content and their alert.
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
public class StorageTest {
	/** The merchant → 储物箱 (6400): take the rod out (642), put two of the bag's three pills in (641). */
	@Test
	public void takeOutAndStoreGoods() throws Exception {
		Device d = Device.toWorld();
		Shown.npc(d, 4);
		assertTrue(d.until("BusinessStage", 5000));
		d.waitMs(1000);
		assertEquals("0", Device.request(6400)[1]);
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		// The take-out needs no count screen; SOFT_LEFT alone sends 642 for one item.
		assertEquals("5`B1!751`B1!1`B1!1", Device.request(642)[1]);
		assertEquals("已取出1个", Shown.alert());
		d.tap(160, 150);
		d.tap(33, 258);
		d.waitMs(100);
		d.key("SOFT_LEFT");
		assertTrue(d.until("OpStage", 3000));
		// DPAD_RIGHT on the OpStage raises the count from one to two, which matches the 2 at the
		// end of the 641 content.
		d.key("DPAD_RIGHT");
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		d.shot("storage_stored");
		assertEquals("1`B1!101`B1!2", Device.request(641)[1]);
		assertEquals("已存入2个", Shown.alert());
	}
}
