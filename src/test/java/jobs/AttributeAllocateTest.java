/*
 * Walks from the world into the character tabs and on into AttributeConfigStage. It checks the
 * reference allocation screen (request 10200), then sends a manual split of the 5 free points as
 * request 305. The tab stage is held before leaving it so its rows can be read again once the
 * answer refreshes them. The config stage is held so its showPointList and restAttPoint fields can
 * be read while keys are pressed.
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.AttributeConfigStage;
import jallano.stage.BaseStage;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttributeAllocateTest {
	/**
	 * After the cancel of the automatic points, 加点 opens AttributeConfigStage: the middle key asks the reference
	 * allocation of the class (10000 + 100 x 2); six presses on 体 stop at the 5 free points; then 体 +3, 智 +2,
	 * 提交 and confirm: request 305; the answer (301, 305) refreshes the tab.
	 */
	@Test
	public void referenceThenAllocate() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		assertTrue(d.until("UITabListStage", 3000));
		// Kept so the same tab object can be checked after 305 comes back; by then another stage
		// is current.
		BaseStage tab = (BaseStage) CharacterScreens.stage();
		d.key("DPAD_RIGHT");
		d.key("DPAD_RIGHT");
		d.key("SOFT_LEFT");
		d.key("SOFT_LEFT");
		d.waitMs(1500);
		d.key("DPAD_CENTER");
		assertTrue(d.until("AttributeConfigStage", 2000));
		AttributeConfigStage a = (AttributeConfigStage) CharacterScreens.stage();
		d.key("DPAD_CENTER");
		assertTrue(d.until("UIListStage", 3000));
		d.shot("11_reference");
		// Opening the reference screen sends 10200 with body 0, and the answer's class text
		// becomes the first row.
		assertEquals("0", Device.request(10200)[1]);
		assertEquals("文人：智力、敏捷为主\n每级：体2 智4 力0 敏2",
				CharacterScreens.rows((BaseStage) CharacterScreens.stage()).get(0));
		d.key("SOFT_RIGHT");
		assertTrue(d.until("AttributeConfigStage", 2000));
		// Six presses on 体 raise it to only 5: the free points cap the increase, so the sixth
		// press changes nothing.
		for (int i = 0; i < 6; i++) {
			d.key("DPAD_RIGHT");
		}
		assertArrayEquals(new int[] { 5, 0, 0, 0 }, (int[]) CharacterScreens.field(a, "showPointList"));
		// Two lefts take 体 from 5 to 3, down moves to 智, and two rights give 智 2. That spends all
		// 5 points (3 + 2), hence restAttPoint 0 and the 305 body 3, 2, 0, 0.
		d.key("DPAD_LEFT");
		d.key("DPAD_LEFT");
		d.key("DPAD_DOWN");
		d.key("DPAD_RIGHT");
		d.key("DPAD_RIGHT");
		assertEquals(0, CharacterScreens.field(a, "restAttPoint"));
		d.shot("11_allocate");
		d.key("SOFT_LEFT");
		assertEquals("确定分配吗?", CharacterScreens.alertText());
		d.key("SOFT_LEFT");
		assertTrue(d.until("UITabListStage", 2000));
		d.waitMs(1500);
		assertEquals("3`B1!2`B1!0`B1!0", Device.request(305)[1]);
		// The 305 answer sets the sprite's hp points to 3, the same value the held tab now shows
		// as 体质点.
		assertEquals(3, WorldStage.getMySprite().getHp_p());
		assertEquals("当前属性点|0", CharacterScreens.rows(tab).get(0));
		assertEquals("体质点|3", CharacterScreens.rows(tab).get(1));
		assertEquals("智力点|2", CharacterScreens.rows(tab).get(2));
	}
}
