/*
 * Bumps the role's stall from the market list and checks three effects: request 873, its message,
 * and exactly one more market-list request than before.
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
public class StallBumpTest {
	/** 市场 → 顶起我的摊位, confirmed: request 873; its message shows and the list is fetched anew (890). */
	@Test
	public void bumpMyStall() throws Exception {
		Device d = Device.toWorld();
		Shown.menu(d, 28, 163, 90, 227);
		assertTrue(d.until("TabListStage", 5000));
		d.waitMs(1000);
		// Counted before the taps so the later count reveals a single refetch.
		int lists = count(890);
		d.tap(200, 452);
		d.waitMs(100);
		d.tap(160, 323);
		d.waitMs(100);
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		d.shot("stall_bump");
		assertEquals("0", Device.request(873)[1]);
		assertEquals("您的摊位已顶起", Shown.alert());
		assertEquals(lists + 1, count(890));
	}

	private static int count(int type) {
		int n = 0;
		// Iterates inside a block synchronized on the received list, so the count is taken under
		// that list's lock.
		synchronized (server.StandInServer.received) {
			for (String[] r : server.StandInServer.received) {
				n += r[0].equals(String.valueOf(type)) ? 1 : 0;
			}
		}
		return n;
	}
}
