/*
 * Walks to the home point on the map and takes out one item from each of its two stores. Each
 * store opens as a BusinessStage, and its private objectType field, read by reflection through
 * Shown.of, tells the two apart. The test then checks the recorded take-out requests 6407 and 645.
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
public class HomeStorageTest {
	/** A tap on 家 walks there; its 装备仓库 and 副将存储 take out with place 2 (6407, 645). */
	@Test
	public void takeOutAtHome() throws Exception {
		Device d = Device.toWorld();
		// Fixed screen point; the 15 s wait allows for the walk before the FunctionStage opens.
		d.tap(50, 128);
		assertTrue(d.until("FunctionStage", 15000));
		d.key("DPAD_CENTER");
		assertTrue(d.until("BusinessStage", 5000));
		// objectType 12 here and 22 for the second store mark which store is showing.
		assertEquals(12, Shown.of(Shown.stage(), "objectType"));
		assertEquals("0", Device.request(6408)[1]);
		d.key("SOFT_LEFT");
		assertEquals("303`B1!2`B1!9`B1!1", Device.request(6407)[1]);
		// The tap closes the take-out alert; SOFT_RIGHT returns to the FunctionStage.
		d.tap(160, 150);
		d.key("SOFT_RIGHT");
		assertTrue(d.until("FunctionStage", 3000));
		// Two DPAD_DOWN moves reach the second store.
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.waitMs(100);
		d.key("DPAD_CENTER");
		assertTrue(d.until("BusinessStage", 5000));
		assertEquals(22, Shown.of(Shown.stage(), "objectType"));
		d.key("SOFT_LEFT");
		d.shot("home_cortege_out");
		assertEquals("3003`B1!2", Device.request(645)[1]);
		assertEquals("已提取副将3003", Shown.alert());
	}
}
