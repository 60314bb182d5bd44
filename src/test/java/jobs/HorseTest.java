/*
 * Opens the horse list from the status menu, mounts the first horse and then rests it. Each action
 * sends 352 with the horse id and a flag, and the test checks the horse's state in
 * GameLogic.myHorseSpriteTable and the role's horse value after each step.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.sprite.HorseSprite;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HorseTest {
	/** 状态 → 坐骑: 骑乘 the first horse (352, flag 1) mounts the role; 休息 (flag 0) dismounts it. */
	@Test
	public void rideThenRest() throws Exception {
		Device d = Device.toWorld();
		// SOFT_LEFT, DPAD_CENTER, five DPAD_DOWN moves and DPAD_CENTER reach HorseStage;
		// HorseTrainTest follows the same path.
		d.key("SOFT_LEFT");
		d.key("DPAD_CENTER");
		for (int i = 0; i < 5; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		assertTrue(d.until("HorseStage", 3000));
		d.shot("13_horses");
		d.key("DPAD_CENTER");
		assertEquals("已骑乘坐骑", Bag.waitAlert(d, "已骑乘", 5000));
		assertEquals("401`B1!1", Device.request(352)[1]);
		assertEquals(1, ((HorseSprite) GameLogic.myHorseSpriteTable.get("401")).getState());
		// While mounted, the role's horse value is 2; after resting it drops back to 0.
		assertEquals(2, WorldStage.getMySprite().getHorse());
		// The tap comes between the alert and the next DPAD_CENTER, which sends 352 again, this
		// time with flag 0.
		d.tap(160, 230);
		d.key("DPAD_CENTER");
		assertEquals("坐骑已休息", Bag.waitAlert(d, "坐骑已休息", 5000));
		assertEquals("401`B1!0", Device.request(352)[1]);
		assertEquals(0, ((HorseSprite) GameLogic.myHorseSpriteTable.get("401")).getState());
		assertEquals(0, WorldStage.getMySprite().getHorse());
	}
}
