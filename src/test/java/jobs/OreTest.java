/*
 * Uses the blacksmith's two bag screens: one combines ore, the other restores an unworn arming to
 * ore. After each step the test checks the alert, the recorded request (652, then 653), and the
 * bag counts under keys 501 and 502. It ends with the role's silver.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.GameLogic;
import jallano.obj.ObjectSG;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OreTest {
	/** 铁匠 → 矿石合成: 合成 on 铁矿石, 确定: 652; then 装备还原矿石: 还原 on 铁剑 (the one not worn), 确定: 653. */
	@Test
	public void combineOreAndRestoreAnArming() throws Exception {
		Device d = Device.toWorld();
		d.tap(WorldStage.map.getX() + Map.getDx() + 180, WorldStage.map.getY() + Map.getDy() + 90);
		assertTrue(d.until("FunctionStage", 6000));
		// One down reaches the ore combining entry, and DPAD_CENTER opens its BagStage.
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertTrue(d.until("BagStage", 2000));
		d.key("DPAD_CENTER");
		assertEquals("确定合成？", Bag.alert());
		d.key("SOFT_LEFT");
		assertEquals("合成成功，获得精铁矿石", Bag.waitAlert(d, "合成成功", 5000));
		assertEquals("501", Device.request(652)[1]);
		// After combining, 501 keeps one piece and 502 holds the new ore.
		assertEquals(1, ((ObjectSG) GameLogic.myArmingObject.get("501")).getHasNum());
		assertEquals("精铁矿石", ((ObjectSG) GameLogic.myArmingObject.get("502")).getName());
		d.shot("12_ore_combined");
		// DPAD_CENTER clears the result; SOFT_RIGHT leaves the bag for the FunctionStage.
		d.key("DPAD_CENTER");
		d.key("SOFT_RIGHT");
		assertTrue(d.until("FunctionStage", 2000));
		// From the FunctionStage, one more down leads to the arming restore bag.
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertTrue(d.until("BagStage", 2000));
		d.key("DPAD_CENTER");
		assertEquals("确定还原？", Bag.alert());
		d.key("SOFT_LEFT");
		assertEquals("还原成功，获得铁矿石", Bag.waitAlert(d, "还原成功", 5000));
		assertEquals("302", Device.request(653)[1]);
		// The restored arming 9.302 leaves the bag and the 501 count rises from 1 to 2.
		assertNull(GameLogic.myArmingObject.get("9.302"));
		assertEquals(2, ((ObjectSG) GameLogic.myArmingObject.get("501")).getHasNum());
		// Silver must be 700 after both steps.
		assertEquals(700, WorldStage.getMySprite().getSilver());
	}
}
