/*
 * Drives the merchant's arming storage from the world. Opening it sends 6408, the left soft key
 * takes the stored shield out (6407), and two taps plus the soft key store the bag's 铁剑 (6406).
 * Each step checks the sent request body and the alert, then reads the stage's two item grids from
 * its showList field.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArmingStorageTest {
	/** The merchant → 装备仓库 (6408): take the shield out (6407), put the bag's 铁剑 in (6406). */
	@Test
	public void takeOutAndStoreArming() throws Exception {
		Device d = Device.toWorld();
		Shown.npc(d, 5);
		assertTrue(d.until("BusinessStage", 5000));
		assertEquals("0", Device.request(6408)[1]);
		d.key("SOFT_LEFT");
		assertEquals("303`B1!1`B1!9`B1!1", Device.request(6407)[1]);
		assertEquals("已取出装备303", Shown.alert());
		d.tap(160, 150);
		d.tap(111, 258);
		d.waitMs(100);
		d.key("SOFT_LEFT");
		d.shot("arming_stored");
		assertEquals("302`B1!9`B1!1", Device.request(6406)[1]);
		assertEquals("已存入装备302", Shown.alert());
		// Afterwards grids[0] holds only 9.302, and grids[1] has gained 9.303 and lost 9.302, so
		// the two moves swapped the items between the grids.
		util.HashList[] grids = (util.HashList[]) Shown.of(Shown.stage(), "showList");
		assertEquals(1, grids[0].size());
		assertEquals("9.302", grids[0].elementKeyAt(0));
		assertTrue(grids[1].containsKey("9.303"));
		assertFalse(grids[1].containsKey("9.302"));
	}
}
