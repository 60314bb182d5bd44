/*
 * Opens the sect ranking from the left key of the sect screen and picks 军团历史 from its menu. The
 * history screen is filled by 196, and its text is then read from the screen's first row.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.stage.BaseStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectHistoryTest {
	/** 军团 → 军团排行 (left key of my sect) → 操作 → 军团历史 on 青龙军: 196 fills the history screen. */
	@Test
	public void sectHistory() throws Exception {
		Device d = Device.toWorld();
		Sects.open(d);
		d.key("SOFT_LEFT");
		assertTrue(d.until("TabListStage", 2000));
		d.waitMs(1000);
		// Menu index 2 is 军团历史.
		Sects.menu(d, 2);
		assertTrue(d.until("UIListStage", 2000));
		d.waitMs(1000);
		d.shot("17_sect_history");
		assertEquals("301`B1!10`B1!0", Device.request(196)[1]);
		String text = CharacterScreens.rows((BaseStage) CharacterScreens.stage()).get(0);
		// The whole history is one row, so both entries are searched in the same string, which is
		// also the failure message.
		assertTrue(text, text.startsWith("三月一日 白虎军成立") && text.contains("三月九日 白虎军升为1级"));
	}
}
