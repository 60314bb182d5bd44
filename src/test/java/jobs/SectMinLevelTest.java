/*
 * Sets the sect's minimum level through its form and checks 195 and the refreshed sect rows.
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
public class SectMinLevelTest {
	/** 参军限制: the level typed (25) goes out as 195; the answered sect shows 达到25级. */
	@Test
	public void minimumLevel() throws Exception {
		Device d = Device.toWorld();
		Sects.open(d);
		// The stage is kept before the menu opens so the same object can be read after the answer.
		BaseStage sect = (BaseStage) CharacterScreens.stage();
		Sects.menu(d, 4);
		assertTrue(d.until("OpStage", 2000));
		d.key("DPAD_CENTER");
		d.text("25");
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		assertEquals("301`B1!25", Device.request(195)[1]);
		assertEquals("参军等级已设置", CharacterScreens.alertText());
		// The third row shows the requirement in label|value form.
		assertEquals("入会要求|达到25级", CharacterScreens.rows(sect).get(2));
	}
}
