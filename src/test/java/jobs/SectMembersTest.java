/*
 * Switching right twice on the sect screen shows the members tab and then the aces tab. Each tab
 * sends its own request with the same fields, and the same stage object holds the rows of
 * whichever tab is showing.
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
public class SectMembersTest {
	/** 军团: the tabs 成员 (191) and 名将 (192) list the sect's people with office, vitality and contribution. */
	@Test
	public void membersAndAces() throws Exception {
		Device d = Device.toWorld();
		Sects.open(d);
		d.key("DPAD_RIGHT");
		d.waitMs(1000);
		// Both tab requests carry the sect id 301, then 10 and 0.
		assertEquals("301`B1!10`B1!0", Device.request(191)[1]);
		BaseStage sect = (BaseStage) CharacterScreens.stage();
		assertEquals(3, CharacterScreens.rows(sect).size());
		// A member row ends with the name, a [l] tag, the office, then vitality and contribution;
		// the row text is also the failure message.
		assertTrue(CharacterScreens.rows(sect).get(1), CharacterScreens.rows(sect).get(1).endsWith("张三[l]1,12,[/l][[c=33ffff]左丞相/[/c][c=ffff00]80活力/300贡献[/c]]"));
		d.key("DPAD_RIGHT");
		d.waitMs(1000);
		d.shot("17_sect_aces");
		assertEquals("301`B1!10`B1!0", Device.request(192)[1]);
		assertEquals(1, CharacterScreens.rows(sect).size());
		// An ace row puts the rank after vitality and contribution, unlike a member row.
		assertTrue(CharacterScreens.rows(sect).get(0), CharacterScreens.rows(sect).get(0).contains("李四[/c][l]2,30,[/l][[c=ffff00]60活力/200贡献[/c][c=ffff00]/二线名将[/c]]"));
	}
}
