/*
 * Checks skill-book cultivation from officer menu row 6. The function stage's text comes from
 * config entry 634, and confirming sends 634. The answer sets FunctionStage.miState to 1.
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
public class SkillBookTest {
	/** 副将官 → 技能书修炼 (三级密室, 90 minutes) → 一级技能书 (50 gold; 50 held: 1 本) sends 634; 630 makes the room busy. */
	@Test
	public void skillBookCultivated() throws Exception {
		Device d = Device.toWorld();
		Cortege.officer(d, 6);
		assertTrue(d.until("FunctionStage", 3000));
		d.shot("13_skill_books");
		// The config text is checked before anything is sent, so a changed duration in the fixture
		// fails here and not at the alert.
		assertTrue(((String) GameLogic.funSpriteConfig.get("634")).startsWith("{show}三级密室每炼一本技能书需要90分钟。"));
		d.key("DPAD_CENTER");
		assertTrue(d.until("OpStage", 3000));
		d.key("SOFT_LEFT");
		assertEquals("开始修炼技能书", Bag.waitAlert(d, "开始修炼", 5000));
		assertEquals("1`B1!1", Device.request(634)[1]);
		// miState is static, so it is read straight off the class once the answer has been
		// handled.
		assertEquals(1, FunctionStage.miState);
	}
}
