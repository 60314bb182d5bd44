/*
 * Learns a first skill for 关羽 at the companion officer, then upgrades it, checking requests 673
 * and 674, the skill on the sprite, and the row on screen.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import jallano.GameLogic;
import jallano.sprite.CortegeSprite;
import device.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CortegeSkillLearnTest {
	/** 副将官 → 副将技能学习: 关羽 学新技能 sends 673 (392 gives 破军); then 升级技能 on 破军 sends 674 (破军 level 2). */
	@Test
	public void learnThenUpgrade() throws Exception {
		Device d = Device.toWorld();
		// Entry 2 of the officer's menu leads to SkillLearnStage, which the next line awaits.
		Cortege.officer(d, 2);
		assertTrue(d.until("SkillLearnStage", 3000));
		d.shot("13_skill_learn");
		d.key("SOFT_LEFT");
		assertEquals("是否要学习技能？", Bag.alert());
		d.key("SOFT_LEFT");
		assertEquals("学习成功，副将学会了新技能", Bag.waitAlert(d, "学习成功", 5000));
		assertEquals("3001", Device.request(673)[1]);
		CortegeSprite guanYu = (CortegeSprite) GameLogic.myCortegeSpriteTable.get("3001");
		assertEquals("破军", guanYu.getSkill()[0].getName());
		// After the alert closes, one step down and the centre key upgrade 破军 directly, with no
		// confirmation asked.
		d.tap(160, 230);
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertEquals("技能升级成功", Bag.waitAlert(d, "升级成功", 5000));
		assertEquals("3001`B1!5", Device.request(674)[1]);
		// Level 2 on the sprite matches the 5 the request carried after the id only through the
		// answer; the request itself does not set the level.
		assertEquals(2, guanYu.getSkill()[0].getLevel());
		// Shown.rows reads the rows on screen; this one joins the level, the name and 0
		// proficiency.
		assertTrue(Shown.rows().contains("二级破军(0熟)"));
	}
}
