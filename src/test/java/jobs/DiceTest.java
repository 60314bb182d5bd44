/*
 * Opens the dice game from the 财神 menu and checks its round request 880, the rendered bet rows for
 * 买小 and 买大, and the period header.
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
public class DiceTest {
	/** 财神 summons 财神爷 (FunctionSprite 43); 骰子猜大小 opens DuDaxiaoStage, which asks for the round (880) and shows its bets. */
	@Test
	public void diceRound() throws Exception {
		Device d = Device.toWorld();
		Shown.menu(d, 30, 260);
		d.waitMs(1000);
		Shown.npc(d, 0);
		assertTrue(d.until("DuDaxiaoStage", 3000));
		assertEquals("0", Sent.await(d, 880, "0", 5000));
		d.shot("dice");
		String rows = Shown.rows();
		// Each row carries markup for the side, the amounts and their icons, and the test compares
		// that markup verbatim.
		assertTrue(rows, rows.startsWith("[c=ffff00]买小(1赔2)[/c] 已下[i=3]r/z.hf[/i][n=9]100[/n][i=3]r/y.hf[/i][n=9]2000[/n]"));
		assertTrue(rows, rows.contains("买大(1赔2)[/c] 已下[i=3]r/z.hf[/i][n=9]50[/n]"));
		assertTrue(((jallano.item.Paragraph) Shown.of(Shown.stage(), "topParagraph")).getContent().startsWith("第12期[t]"));
	}
}
