/*
 * Opens three of 关羽's views from the companion menu: 战斗数据 (entry 6), 查看生平 (entry 8) and 技能详情
 * (entry 4). Each is filled from the 381 data. The right soft key returns to MyCortegeStage
 * between views so the next Cortege.menu call starts from the companion screen.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CortegeInfoTest {
	/** 关羽's 战斗数据 (rates plus the 默契 bonus), 查看生平 (his biography) and 技能详情 (his skills), from 381. */
	@Test
	public void fightDataBiographySkills() throws Exception {
		Device d = Device.toWorld();
		Cortege.open(d);
		Cortege.menu(d, 6);
		assertTrue(d.until("UIListStage", 2000));
		d.shot("13_fight_data");
		// The row joins the base rate 90% and the 默契 bonus 0%.
		assertTrue(Shown.rows().startsWith(" [c=ccb204]命中率：[/c]90% + [c=ffff00]0%[/c]"));
		d.key("SOFT_RIGHT");
		assertTrue(d.until("MyCortegeStage", 2000));
		Cortege.menu(d, 8);
		d.shot("13_biography");
		assertEquals("关羽，字云长，河东解良人。", Bag.alert());
		// This closes the biography alert so entry 4 can be chosen from the companion screen.
		d.key("SOFT_RIGHT");
		Cortege.menu(d, 4);
		assertTrue(d.until("MySkillStage", 2000));
		d.shot("13_skills");
		assertTrue(Shown.rows().startsWith(" [c=ccb204]技能：[/c]青龙斩(1级)"));
	}
}
