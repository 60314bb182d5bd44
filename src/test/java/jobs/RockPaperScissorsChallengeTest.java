/*
 * Drives a whole rock-paper-scissors challenge through the emulated client. The test goes from the
 * world menu to an NPC, picks a hand, types a stake and checks the exact request body sent. It
 * then goes back to the NPC's function list and opens two lists in turn. Each screen is waited for
 * before its request is awaited, because Sent.await only matches a body that has already gone out.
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
public class RockPaperScissorsChallengeTest {
	/** 财神爷 → 发起猜拳: 剪刀, 下银两 1000 (all the role has) goes out as 921; then 猜拳记录 (923) and 猜拳排行 (924) list their rows. */
	@Test
	public void challengeAndLists() throws Exception {
		Device d = Device.toWorld();
		Shown.menu(d, 30, 260);
		d.waitMs(1000);
		Shown.npc(d, 2);
		assertTrue(d.until("CaiStage", 3000));
		// One step right selects the hand whose code, 2, appears both in the request body and in
		// the alert text.
		d.key("DPAD_RIGHT");
		d.key("DPAD_CENTER");
		d.waitMs(100);
		d.shot("rps_create_menu");
		d.key("DPAD_CENTER");
		assertTrue(d.until("OpStage", 3000));
		d.key("DPAD_CENTER");
		d.text("1000");
		d.key("SOFT_LEFT");
		// The body has three fields separated by `B1!, and the last one is the typed stake, so
		// changing the amount means changing this body and the alert together.
		assertEquals("1`B1!2`B1!1000", Sent.await(d, 921, "1`B1!2`B1!1000", 5000));
		assertEquals("已发起挑战，出拳2，押下1000", Shown.alert());
		d.shot("rps_created");
		d.key("BACK");
		d.key("BACK");
		assertTrue(d.until("FunctionStage", 3000));
		d.key("DPAD_DOWN");
		d.waitMs(100);
		d.key("DPAD_CENTER");
		assertTrue(d.until("TabListStage", 3000));
		// Both lists send the same body, so only the request number tells them apart.
		assertEquals("1`B1!10`B1!0", Sent.await(d, 923, "1`B1!10`B1!0", 5000));
		String rows = Shown.rows();
		assertTrue(rows, rows.contains(" [c=ccb204]1.[/c]你出布，王五出石头，你赢了[i=3]r/y.hf[/i][n=9]1900[/n]"));
		d.shot("rps_records");
		d.key("BACK");
		assertTrue(d.until("FunctionStage", 3000));
		// A single step down again reaches the rankings, so the function list keeps its focus
		// across BACK.
		d.key("DPAD_DOWN");
		d.waitMs(100);
		d.key("DPAD_CENTER");
		assertEquals("1`B1!10`B1!0", Sent.await(d, 924, "1`B1!10`B1!0", 5000));
		rows = Shown.rows();
		assertTrue(rows, rows.contains("张三[l]2,12,[/l](赢50000两)"));
		d.shot("rps_rankings");
	}
}
