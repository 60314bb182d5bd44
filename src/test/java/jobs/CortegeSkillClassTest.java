/*
 * Turns 马超 (3004) into class 13 through a pushed companion record, learns a new skill over his
 * first one, then changes his class. The check is on requests 675 and 396 and on the sprite each
 * answer leaves. The sprite changes only when the pushed message arrives, so the skill screen must
 * not open before roletype reads 13.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.sprite.CortegeSprite;
import server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CortegeSkillClassTest {
	/**
	 * 马超 (changed class 13 by a pushed 381): on his first skill 学新技能 warns of the price and sends 675 (392:
	 * 百鸟朝凤); on his name 更换职业 → 文人 sends 396; the answer's 381 makes him 12 without skills.
	 */
	@Test
	public void newSkillThenNewClass() throws Exception {
		Device d = Device.toWorld();
		// Cortege.maChao builds a companion record with id 3004 and class 13 plus the given
		// skills; adding it to pushed makes the server send it.
		StandInServer.pushed.add(Cortege.maChao(3004, 13, 120, 1,
				"7`B2@龙胆`B2@0`B2@3`B2@50`B2@攻击+30`B2@1`B2@8`B2@七探`B2@0`B2@2`B2@30`B2@速度+10`B2@1`B2@"));
		CortegeSprite ma = (CortegeSprite) GameLogic.myCortegeSpriteTable.get("3004");
		// The loop waits up to 300 × 100 = 30 000; if the class never changes, the assert below
		// fails.
		for (int i = 0; i < 300 && ma.getRoletype() != 13; i++) {
			d.waitMs(100);
		}
		assertEquals(13, ma.getRoletype());
		Cortege.officer(d, 2);
		assertTrue(d.until("SkillLearnStage", 3000));
		// Five steps down reach 马超's first skill.
		for (int i = 0; i < 5; i++) {
			d.key("DPAD_DOWN");
		}
		d.shot("13_skill_class");
		d.key("SOFT_LEFT");
		// The warning, in markup, gives the price 50 and says the old skill's proficiency is
		// cleared.
		assertEquals("花费[i=3]r/z.hf[/i][n=9]50[/n]学习新技能将清空原有技能的熟练度", Bag.alert());
		d.key("SOFT_LEFT");
		assertEquals("学习成功，副将学会了新技能", Bag.waitAlert(d, "学习成功", 5000));
		assertEquals("3004`B1!7", Device.request(675)[1]);
		assertEquals("百鸟朝凤", ma.getSkill()[0].getName());
		d.tap(160, 230);
		// After the alert closes, four steps down reach his name, where the left key opens the
		// OpStage of classes.
		for (int i = 0; i < 4; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("SOFT_LEFT");
		assertTrue(d.until("OpStage", 3000));
		d.key("DPAD_CENTER");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.key("SOFT_LEFT");
		assertEquals("更换职业成功", Bag.waitAlert(d, "更换职业", 5000));
		assertEquals("2`B1!3004`B1!", Device.request(396)[1]);
		// Class 12 and a null skill array show that the class change left him without skills.
		assertEquals(12, ma.getRoletype());
		assertNull(ma.getSkill());
	}
}
