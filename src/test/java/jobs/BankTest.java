/*
 * Opens the deposit screen through merchant entry 7 and checks the balance request 559 and its
 * row. It types 30 gold and 200 silver and confirms with the left soft key. The 550 body carries
 * both amounts, gold first, and the alert repeats them.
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
public class BankTest {
	/** The merchant → 存款: the balance (559) shows; 30 gold and 200 silver typed go in (550). */
	@Test
	public void deposit() throws Exception {
		Device d = Device.toWorld();
		Shown.npc(d, 7);
		assertTrue(d.until("UIListStage", 5000));
		d.waitMs(1000);
		assertEquals("0", Device.request(559)[1]);
		assertTrue(Shown.rows().contains("[n=9]50[/n]  [i=3]r/y.hf[/i][n=9]5000[/n]"));
		// The tap at y 44 focuses the gold field. The field at y 78 is tapped twice, with pauses,
		// before its text goes in.
		d.tap(190, 44);
		d.waitMs(300);
		d.text("30");
		d.tap(190, 78);
		d.waitMs(300);
		d.tap(190, 78);
		d.waitMs(300);
		d.text("200");
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		d.shot("bank_deposit");
		assertEquals("30`B1!200", Device.request(550)[1]);
		assertEquals("已存入金子30、银子200", Shown.alert());
	}
}
