/*
 * Opens the sect ranking by taps on the world menu and checks its request and first two rows. From
 * the second row's menu it opens that other sect's information screen, then checks the request and
 * the fields shown. CharacterScreens reads the rows and the private sect field off each stage.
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
public class SectListTest {
	/** 排行 → 军团排行: the sect list (182); 操作 → 军团资料 on 白虎军 asks 211 and shows that sect (MySectStage). */
	@Test
	public void sectListAndAnotherSectsInformation() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.tap(28, 196);
		d.shot("17_rank_menu");
		d.tap(98, 228);
		assertTrue(d.until("TabListStage", 2000));
		d.waitMs(1000);
		assertEquals("1`B1!10`B1!0", Device.request(182)[1]);
		BaseStage list = (BaseStage) CharacterScreens.stage();
		assertEquals(" [c=ccb204]1.[/c][c=ffff00]青龙军.[2级][/c]", CharacterScreens.rows(list).get(0));
		assertEquals(" [c=ccb204]2.[/c][c=00ff00]白虎军.[1级][/c]", CharacterScreens.rows(list).get(1));
		// One step down focuses the second row, so the info request and screen that follow belong
		// to that sect, matching the name checked at the end.
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.shot("17_sect_list_menu");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertTrue(d.until("MySectStage", 2000));
		d.waitMs(1000);
		d.shot("17_other_sect");
		assertEquals("302", Device.request(211)[1]);
		// The rows are read by index from the new stage, so a change in row order on the info
		// screen breaks these checks.
		BaseStage sect = (BaseStage) CharacterScreens.stage();
		assertEquals("军团声望|80", CharacterScreens.rows(sect).get(0));
		assertEquals("入会要求|达到15级", CharacterScreens.rows(sect).get(2));
		assertEquals("军团成员[名将]|8[2]", CharacterScreens.rows(sect).get(3));
		assertEquals("白虎军", ((jallano.obj.Sect) CharacterScreens.field(sect, "sect")).getName());
	}
}
