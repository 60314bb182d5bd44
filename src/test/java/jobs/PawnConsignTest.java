/*
 * Cancels the 铁剑 listed at 500 through a confirm alert, then reaches the split stage from the menu
 * and lists the item again at 600. Requests 6511, 6503 and 6500 are checked in the order they go
 * out. After the final answer, the rows show the new price and the menu is closed.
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
public class PawnConsignTest {
	/** The merchant → 当铺寄售 (6511): cancel the 铁剑 on sale (6503), then consign it again at 600 gold bricks (6500). */
	@Test
	public void cancelAndConsign() throws Exception {
		Device d = Device.toWorld();
		Shown.npc(d, 10);
		assertTrue(d.until("PawnStage", 5000));
		assertEquals("0", Device.request(6511)[1]);
		// Prices in the rows are wrapped in the [n=9] tag, so the old price 500 is matched with
		// that markup.
		assertTrue(Shown.rows().contains("[n=9]500[/n]"));
		d.key("SOFT_LEFT");
		assertEquals("确定要删除您寄售的商品么？", Shown.alert());
		d.key("SOFT_LEFT");
		assertEquals("0", Device.request(6503)[1]);
		assertEquals("已撤销寄售，物品已退回背包", Shown.alert());
		d.tap(160, 150);
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		assertTrue(d.until("MailApartStage", 3000));
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		d.text("600");
		d.key("SOFT_LEFT");
		d.shot("pawn_consigned");
		// The 600 typed into the field is the third of the four fields of 6500.
		assertEquals("1`B1!302`B1!600`B1!0", Device.request(6500)[1]);
		assertEquals("寄售成功，售价600金砖", Shown.alert());
		assertTrue(Shown.rows().contains("[n=9]600[/n]"));
		// The last answer must close the menu; if it were left open, later key presses would land
		// in it.
		assertFalse(((jallano.stage.BaseStage) Shown.stage()).isShowMenu());
	}
}
