/*
 * Opens 生平 from the status menu, checks the page request 87 and the text row it fills, then turns
 * to the next page. Stage type 11 marks the biography list. Both pages arrive in the same stage
 * object held as s.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.BaseStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BiographyTest {
	/** 状态 → 生平 asks 87 for page 0 and shows the answer as text; 下一页 (the second soft key) asks page 1. */
	@Test
	public void theBiographyAndItsNextPage() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.key("DPAD_CENTER");
		// Eight downs from the top of the status menu select 生平.
		for (int i = 0; i < 8; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		assertTrue(d.until("UIListStage", 3000));
		d.waitMs(1500);
		BaseStage s = (BaseStage) CharacterScreens.stage();
		assertEquals(11, s.getStageType());
		assertEquals("10001`B1!10`B1!0", Device.request(87)[1]);
		assertEquals("页0\n初入新手村\n取名小明\n", CharacterScreens.rows(s).get(0));
		d.shot("11_biography");
		// The tap near the screen bottom hits 下一页. The last field of 87 goes from 0 to 1, and the
		// stage still has one row, now page 1's text.
		d.tap(120, 460);
		d.waitMs(1500);
		assertEquals("10001`B1!10`B1!1", Device.request(87)[1]);
		assertEquals(1, CharacterScreens.rows(s).size());
		assertEquals("页1\n初入新手村\n取名小明\n", CharacterScreens.rows(s).get(0));
	}
}
