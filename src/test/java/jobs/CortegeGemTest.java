/*
 * Opens 关羽's arming screen, then inserts a gem into his weapon and washes a hole. The tap on 青龙刀
 * opens InsertStage, where the first gem 红宝石 goes in as request 361. Two taps then pick the wash,
 * sent as 362 for hole 1. The weapon's getXqk count goes from 1 after the insert to 0 after the
 * wash.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.obj.Arming;
import jallano.sprite.CortegeSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CortegeGemTest {
	/** 关羽 → 装备 → his 青龙刀: 红宝石 is inserted (361; 381 and 344 answer), then hole 1 is washed (362). */
	@Test
	public void gemInsertedThenWashed() throws Exception {
		Device d = Device.toWorld();
		Cortege.open(d);
		Cortege.menu(d, 3);
		assertTrue(d.until("CortegeArmingStage", 2000));
		// The tap at (70, 64) selects the weapon slot and opens InsertStage.
		d.tap(70, 64);
		assertTrue(d.until("InsertStage", 2000));
		d.shot("13_insert");
		d.key("DPAD_CENTER");
		d.key("SOFT_LEFT");
		assertEquals("镶嵌成功", Bag.waitAlert(d, "镶嵌成功", 5000));
		// The body names the weapon 3101, the gem 401 and the companion 3001, in that order.
		assertEquals("3101`B1!401`B1!3001", Device.request(361)[1]);
		CortegeSprite c = (CortegeSprite) GameLogic.myCortegeSpriteTable.get("3001");
		assertEquals("红宝石", c.getArmingG()[0].getXqStone()[0].getName());
		// The gem leaves the bag table, and the stage's insertArming now counts one filled hole.
		assertNull(GameLogic.myArmingObject.get("6.401"));
		assertEquals(1, ((Arming) CharacterScreens.field(CharacterScreens.stage(), "insertArming")).getXqk());
		// The first tap closes the alert, and the second picks the wash for the filled hole.
		d.tap(160, 400);
		d.tap(70, 99);
		d.shot("13_wash");
		d.key("SOFT_LEFT");
		assertEquals("洗孔成功", Bag.waitAlert(d, "洗孔成功", 5000));
		assertEquals("3101`B1!1`B1!3001", Device.request(362)[1]);
		assertEquals(0, c.getArmingG()[0].getXqk());
	}
}
