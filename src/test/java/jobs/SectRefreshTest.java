/*
 * Picks 刷新 from the sect menu and checks that 190 goes out and that the answer's figures reach the
 * sect rows.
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
public class SectRefreshTest {
	/** 刷新: 190 asks the sect again; the answer (13 members, fame 125) is shown. */
	@Test
	public void refresh() throws Exception {
		Device d = Device.toWorld();
		Sects.open(d);
		// Index 8 of the leader's menu is 刷新.
		Sects.menu(d, 8);
		d.waitMs(1500);
		assertEquals("0", Device.request(190)[1]);
		BaseStage sect = (BaseStage) CharacterScreens.stage();
		// Rows are in label|value form; row 0 is fame and row 3 is member counts.
		assertEquals("军团声望|125", CharacterScreens.rows(sect).get(0));
		assertEquals("成员[一/二/三线]|13[1/1/1]", CharacterScreens.rows(sect).get(3));
	}
}
