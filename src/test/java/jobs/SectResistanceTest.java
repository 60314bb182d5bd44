/*
 * Sets the sect's main and secondary resistances in the form, where the same menu helper picks
 * each choice. Request 194 sends both choices, and the answer's values appear in the sect screen's
 * sixth row.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.GameLogic;
import jallano.stage.BaseStage;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectResistanceTest {
	/** 抗性设置: 主抗性 抗物理, 副抗性 抗封, sent as 194 (ids+1); the answer (206) shows under 享受能力. */
	@Test
	public void resistances() throws Exception {
		Device d = Device.toWorld();
		Sects.open(d);
		BaseStage sect = (BaseStage) CharacterScreens.stage();
		Sects.menu(d, 6);
		assertTrue(d.until("OpStage", 2000));
		// The first choice is made at index 0; one down moves to the second field before its
		// choice at index 1.
		Sects.menu(d, 0);
		d.key("DPAD_DOWN");
		Sects.menu(d, 1);
		d.shot("17_resistances");
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		// The sect id 301 comes first, then the two choices as sent values.
		assertEquals("301`B1!1`B1!3", Device.request(194)[1]);
		assertEquals("军团抗性已设置", CharacterScreens.alertText());
		// The row is read from the sect stage kept before the form opened.
		assertEquals("享受能力|抗物理5%,抗封3%,", CharacterScreens.rows(sect).get(5));
	}
}
