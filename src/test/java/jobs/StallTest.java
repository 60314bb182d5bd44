/*
 * Runs three stall operations in turn from the left soft key menu: renaming, setting a bundle
 * price and removing the lot. Each is checked by its request body and by the redrawn stall text or
 * rows. stallMenu opens that menu and taps an entry by its screen row.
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
public class StallTest {
	/** 交易 → 摊位 (875): rename it (876), set a bundle price (877), take the lot off (879). */
	@Test
	public void runMyStall() throws Exception {
		Device d = Device.toWorld();
		// the market first (890): by then the role is level 20, which the stall needs
		Shown.menu(d, 28, 163, 90, 227);
		assertTrue(d.until("TabListStage", 5000));
		d.key("SOFT_RIGHT");
		assertTrue(d.until("WorldStage", 5000));
		Shown.menu(d, 28, 163, 90, 259);
		assertTrue(d.until("MyMarketStage", 5000));
		d.waitMs(1000);
		// The stall request must already have gone out with an empty body before any operation
		// starts.
		assertEquals("0", Device.request(875)[1]);
		assertTrue(Shown.rows().contains("金疮药"));
		stallMenu(d, 259);
		d.tap(160, 229);
		d.text("明记百货");
		d.tap(40, 452);
		d.waitMs(1500);
		assertEquals("明记百货", Device.request(876)[1]);
		assertEquals("摊位已改名为明记百货", Shown.alert());
		assertTrue(((jallano.item.Paragraph) Shown.of(Shown.stage(), "mainParagraph")).getContent().contains("明记百货"));
		d.tap(160, 300);
		stallMenu(d, 291);
		d.tap(160, 229);
		d.text("500");
		d.tap(40, 452);
		d.waitMs(1500);
		assertEquals("500", Device.request(877)[1]);
		assertTrue(((jallano.item.Paragraph) Shown.of(Shown.stage(), "mainParagraph")).getContent().contains("[n=9]500[/n]"));
		d.tap(160, 300);
		stallMenu(d, 227);
		d.waitMs(1500);
		d.shot("stall_removed");
		assertEquals("0", Device.request(879)[1]);
		// After removal the only row left is the empty-slot marker, so the whole row text must
		// equal it exactly.
		assertEquals("(空位)\n", Shown.rows());
	}

	/** The left soft key's menu (出摊 195, 删除 227, 修改摊名 259, 打包出售 291). */
	private static void stallMenu(Device d, int y) {
		d.key("SOFT_LEFT");
		d.waitMs(100);
		d.tap(160, y);
		d.waitMs(100);
	}
}
