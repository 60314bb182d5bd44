/*
 * Opens 副将心法修炼 through officer entry 5, picks 张飞 and cultivates one book. It checks the 633 body
 * and the alert, then checks that the 630 answer left FunctionStage.yanState at 1.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.stage.FunctionStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CortegeBookTest {
	/** 副将官 → 副将心法修炼 (house level 3: the first book only) → 张飞 (not in battle) → 1 本 sends 633; 630 makes the hall busy. */
	@Test
	public void companionBookCultivated() throws Exception {
		Device d = Device.toWorld();
		Cortege.officer(d, 5);
		assertTrue(d.until("FunctionStage", 3000));
		d.shot("13_books");
		d.key("DPAD_CENTER");
		// The companions offered for 633 come from GameLogic.funSpriteConfig. 张飞 is listed; 关羽,
		// who is in battle, is not.
		String companions = (String) GameLogic.funSpriteConfig.get("633");
		assertTrue(companions.contains("张飞") && !companions.contains("关羽"));
		d.key("DPAD_CENTER");
		assertTrue(d.until("OpStage", 3000));
		d.key("SOFT_LEFT");
		assertEquals("开始修炼副将心法书", Bag.waitAlert(d, "开始修炼", 5000));
		assertEquals("1`B1!3002`B1!1", Device.request(633)[1]);
		assertEquals(1, FunctionStage.yanState);
	}
}
