/*
 * Opens 关羽's arming screen and puts the bag's 铁剑 on him, with two confirmations, as request 397.
 * Then it selects the body slot and takes the sword off as request 398. After each answer it
 * checks both the companion's arming array and the bag table GameLogic.myArmingObject, so the item
 * is known to sit on exactly one side.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.sprite.CortegeSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CortegeEquipTest {
	/** 关羽 → 装备: the bag's 铁剑 is put on (397; 381 and 335 answer), then taken off from slot 2 (398; 381 and 320). */
	@Test
	public void armingOnThenOff() throws Exception {
		Device d = Device.toWorld();
		Cortege.open(d);
		Cortege.menu(d, 3);
		assertTrue(d.until("CortegeArmingStage", 2000));
		d.shot("13_arming");
		d.key("SOFT_LEFT");
		assertEquals("确定给这个副将装备么？", Bag.alert());
		d.key("SOFT_LEFT");
		assertEquals("装备成功", Bag.waitAlert(d, "装备成功", 5000));
		assertEquals("3001`B1!302", Device.request(397)[1]);
		CortegeSprite c = (CortegeSprite) GameLogic.myCortegeSpriteTable.get("3001");
		// The sword is in getArmingG index 1, and the bag table no longer has 9.302.
		assertEquals("铁剑", c.getArmingG()[1].getName());
		assertNull(GameLogic.myArmingObject.get("9.302"));
		// The first tap closes the success alert and the second picks the body slot at (96, 64).
		// The soft key then sets selectBodyIndex 1, while the 398 body names slot 2, one above
		// that index.
		d.tap(160, 230);
		d.tap(96, 64);
		d.shot("13_arming_body");
		d.key("SOFT_LEFT");
		assertEquals(1, CharacterScreens.field(CharacterScreens.stage(), "selectBodyIndex"));
		d.key("SOFT_LEFT");
		assertEquals("已卸下装备", Bag.waitAlert(d, "已卸下", 5000));
		assertEquals("3001`B1!2`B1!302", Device.request(398)[1]);
		// Index 1 is empty again, and 9.302 is back in the bag table.
		assertNull(c.getArmingG()[1]);
		assertNotNull(GameLogic.myArmingObject.get("9.302"));
	}
}
