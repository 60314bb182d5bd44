/*
 * Opens the stable through the cortege officer and adopts the free first horse, then checks the
 * alert, the 351 request and GameLogic.myHorseSpriteTable.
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
public class HorseAdoptTest {
	/** 副将官 → 马棚 (HorseStage 1): the free first horse is adopted (351 with its type); 353 adds it to my horses. */
	@Test
	public void freeHorseAdopted() throws Exception {
		Device d = Device.toWorld();
		Cortege.officer(d, 0);
		assertTrue(d.until("HorseStage", 3000));
		d.shot("13_stable");
		// The first row must start with the coloured free-adopt label, or SOFT_LEFT would act on
		// another row.
		assertTrue(Shown.rows().startsWith("[c=ffff00]免费领养[/c]"));
		d.key("SOFT_LEFT");
		assertEquals("领养成功", Bag.waitAlert(d, "领养成功", 5000));
		assertEquals("1", Device.request(351)[1]);
		// The adopted horse is stored under key 403 with type 1.
		assertEquals(1, ((HorseSprite) GameLogic.myHorseSpriteTable.get("403")).getType());
		// The table then holds 3 horses.
		assertEquals(3, GameLogic.myHorseSpriteTable.size());
	}
}
