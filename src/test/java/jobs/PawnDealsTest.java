/*
 * Opens the merchant's closed-deals list and checks that request 6512 and the rows show one
 * purchase and one sale.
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
public class PawnDealsTest {
	/** The merchant → 当铺成交 (6512): the 青龙刀 bought from 张三 and the 铁剑 sold to 李四. */
	@Test
	public void closedDeals() throws Exception {
		Device d = Device.toWorld();
		Shown.npc(d, 12);
		assertTrue(d.until("ListStage", 5000));
		assertEquals("10`B1!0", Device.request(6512)[1]);
		// The short wait lets the rows fill from the answer before they are read as one string.
		d.waitMs(100);
		String rows = Shown.rows();
		// A single row holds the price, the 购入 mark, the icon and the item name, so all four are
		// matched together.
		assertTrue(rows.contains("[n=9]800[/n] [c=64ff64]购入[/c] [i=3]icon/a1.hf[/i][c=ffff00]青龙刀[/c]"));
		assertTrue(rows.contains("[c=ff6b6b]买家[/c] [c=ffff00]李四[/c]"));
	}
}
