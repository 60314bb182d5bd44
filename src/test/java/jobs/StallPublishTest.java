/*
 * Publishes a lot on the role's stall. The market is opened first, then the stall screen. The
 * second slot's edit screen takes a count and a price, and the left key's first entry sends them.
 * The test then checks the alert, the row, the exact body, and that the stall text no longer
 * reports goods not yet out.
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
public class StallPublishTest {
	/** 交易 → 摊位: put 2 金创药 at 30 each in the empty second place (MailApartStage), then 出摊 (878): the stall comes back with the lot out. */
	@Test
	public void publishOnMyStall() throws Exception {
		Device d = Device.toWorld();
		// the market first (890): by then the role is level 20, which the stall needs
		Shown.menu(d, 28, 163, 90, 227);
		assertTrue(d.until("TabListStage", 5000));
		d.key("SOFT_RIGHT");
		assertTrue(d.until("WorldStage", 5000));
		Shown.menu(d, 28, 163, 90, 259);
		assertTrue(d.until("MyMarketStage", 5000));
		// One step right moves to the second slot; the two center presses around the wait open it
		// into MailApartStage.
		d.key("DPAD_RIGHT");
		d.key("DPAD_CENTER");
		d.waitMs(100);
		d.key("DPAD_CENTER");
		assertTrue(d.until("MailApartStage", 3000));
		// The count is typed into the first field, then one step down leads to the price field;
		// the left key saves both.
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		d.text("2");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.text("30");
		d.key("SOFT_LEFT");
		assertTrue(d.until("MyMarketStage", 3000));
		d.key("SOFT_LEFT");
		d.waitMs(100);
		d.tap(160, 195);
		d.shot("stall_published");
		assertEquals("出摊成功", Shown.alert());
		assertTrue(Shown.rows().contains("出售数量：[/c][c=ffff00]2"));
		// The typed count 2 and price 30 both appear in this body, so changing either input
		// changes the expected string.
		assertEquals("1`B2@1`B2@101`B2@2`B2@30`B2@`B1!", Device.request(878)[1]);
		// the stall comes back (875) with every lot out: no more (摊位中有商品未出摊)
		assertFalse(((jallano.item.Paragraph) Shown.of(Shown.stage(), "mainParagraph")).getContent().contains("未出摊"));
	}
}
