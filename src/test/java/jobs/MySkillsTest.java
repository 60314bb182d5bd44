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
public class MySkillsTest {
	/** 状态 → 技能 shows the role's skills (record 300 field 59), one tab each, with the description the game writes. */
	@Test
	public void theSkillsAndTheirDescriptions() throws Exception {
		Device d = Device.toWorld();
		// SOFT_LEFT, then the first entry, then four downs reach 技能.
		d.key("SOFT_LEFT");
		d.key("DPAD_CENTER");
		for (int i = 0; i < 4; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		assertTrue(d.until("MySkillStage", 3000));
		BaseStage s = (BaseStage) CharacterScreens.stage();
		// The text is matched to the character, colour tags and newlines included.
		assertEquals(" [c=ccb204]技能：[/c]烈火斩(1级)\n [c=ccb204]熟练度：[/c]100(最高6000)\n"
				+ " [c=ccb204]消耗精力：[/c]262\n [c=ccb204]技能威力：[/c]638(最高2605)\n"
				+ " [c=ccb204]自损：[/c]33(最高2000)\n [c=ccb204]克制：[/c]抗物理\n [c=ccb204]介绍：[/c]技能1的说明。",
				CharacterScreens.rows(s).get(0));
		d.shot("11_skills");
		d.key("DPAD_RIGHT");
		assertEquals(1, s.getTabIndex());
		// This skill has no 技能威力 or 自损 line. Its 熟练度 of 30000 is printed as is, above the cap of
		// 20000.
		assertEquals(" [c=ccb204]技能：[/c]寒冰诀(化境一级)\n [c=ccb204]熟练度：[/c]30000(最高20000)\n"
				+ " [c=ccb204]消耗精力：[/c]7800\n [c=ccb204]介绍：[/c]技能2的说明。", CharacterScreens.rows(s).get(0));
		// This is the third tab.
		d.key("DPAD_RIGHT");
		// a free tab below level 10 tells when its skill can be learned
		assertEquals("10级以上学习", CharacterScreens.rows(s).get(0));
	}
}
