/*
 * Appoints 李四 and then dismisses 张三, each after a confirm alert. After the appointment, the
 * members list is asked again and stays on the same stage, so the second action runs on the
 * refreshed rows.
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
public class SectOfficeTest {
	/** 成员: 李四 → 任命 → 左丞相, confirmed: 197 (the list is asked again); 张三 (左丞相) → 免职, confirmed: 198. */
	@Test
	public void appointAndDismiss() throws Exception {
		Device d = Device.toWorld();
		Sects.open(d);
		d.key("DPAD_RIGHT");
		BaseStage sect = (BaseStage) CharacterScreens.stage();
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		Sects.menu(d, "任命");
		d.key("DPAD_CENTER");
		assertEquals("确认要把 李四 任命为左丞相？", CharacterScreens.alertText());
		d.key("SOFT_LEFT");
		// The sect id 301 and 李四's id 20002 come first, then 3 and 0.
		assertEquals("301`B1!20002`B1!3`B1!0", Device.request(197)[1]);
		assertEquals(3, CharacterScreens.rows(sect).size());
		assertTrue(CharacterScreens.stage() == sect);
		// 191 is sent once when the tab opens and once after the appointment, so any extra reload
		// or missing reload changes the count of 2.
		int lists = 0;
		for (String[] r : server.StandInServer.received) {
			lists += r[0].equals("191") ? 1 : 0;
		}
		assertEquals(2, lists);
		d.key("DPAD_DOWN");
		Sects.menu(d, "免职");
		assertEquals("确认要免职？", CharacterScreens.alertText());
		d.key("SOFT_LEFT");
		// 20001 is 张三's id.
		assertEquals("301`B1!20001", Device.request(198)[1]);
	}
}
