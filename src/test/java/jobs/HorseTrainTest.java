/*
 * Trains the first horse from the status menu's horse list. The test checks the price prompt, the
 * 356 request, and the exp of horse 401 in GameLogic.myHorseSpriteTable. It then checks that the
 * detail view shows the same exp value.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.sprite.HorseSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HorseTrainTest {
	/** 状态 → 坐骑 → 训练 asks with the price; 确定 sends 356; the answer's 354 sets the exp the detail shows. */
	@Test
	public void horseTrained() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		d.key("DPAD_CENTER");
		// The same five downs as in HorseTest reach the horse entry.
		for (int i = 0; i < 5; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		assertTrue(d.until("HorseStage", 3000));
		d.key("SOFT_LEFT");
		// Only the prompt's ending is checked, since its start carries the price.
		assertTrue(Bag.alert().endsWith("是否训练？"));
		d.key("SOFT_LEFT");
		assertEquals("训练成功，经验+20", Bag.waitAlert(d, "训练成功", 5000));
		assertEquals("401", Device.request(356)[1]);
		assertEquals(100, ((HorseSprite) GameLogic.myHorseSpriteTable.get("401")).getExp());
		// The tap opens the horse detail, whose rows must show 100, matching the exp just set.
		d.tap(160, 230);
		assertTrue(Shown.rows().contains("升级所需经验：[/c]100"));
	}
}
