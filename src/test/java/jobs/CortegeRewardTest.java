/*
 * Uses entries 1 and 5 of 关羽's companion menu and checks requests 383 and 391, plus the 默契 value
 * left after the feast.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.sprite.CortegeSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CortegeRewardTest {
	/** 关羽 → 奖赏 sends 383 and shows its message; 宴请[90金] sends 391, whose answer sets hp, mp, exp and 默契. */
	@Test
	public void rewardThenFeast() throws Exception {
		Device d = Device.toWorld();
		Cortege.open(d);
		Cortege.menu(d, 1);
		assertEquals("奖赏成功，副将忠诚度提高了", Bag.waitAlert(d, "奖赏成功", 5000));
		assertEquals("3001", Device.request(383)[1]);
		d.tap(160, 230);
		Cortege.menu(d, 5);
		assertEquals("宴请成功，默契度+1000", Bag.waitAlert(d, "宴请成功", 5000));
		assertEquals("3001", Device.request(391)[1]);
		// The 391 answer leaves 默契 at 2000 while the alert reports +1000.
		assertEquals(2000, ((CortegeSprite) GameLogic.myCortegeSpriteTable.get("3001")).getMqd());
	}
}
