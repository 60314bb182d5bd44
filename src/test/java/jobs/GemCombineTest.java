/*
 * Drives the client from the world map to the blacksmith's gem combining screen with simulated
 * taps and keys, then checks the screen, the recorded 41005 request and the shared bag state in
 * GameLogic.myArmingObject. Each key sequence comes after a wait on the expected stage name, so
 * the keys land on that screen. The bag is checked before the combine, when key 6.403 holds the
 * second gem, and again after it.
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
public class GemCombineTest {
	/**
	 * The starting bag's second level 1 gem (绿宝石, 5.txt); 铁匠 → 宝石合成: 添加 红宝石 in the first slot, 绿宝石 in the
	 * second, 合成, 确定: 41005; the answer takes both gems, brings a level 2 红宝石 and empties the slots.
	 */
	@Test
	public void combineTwoGems() throws Exception {
		Device d = Device.toWorld();
		// The tap point is the map's screen origin plus the Map offsets plus a fixed map position,
		// so it hits the same spot however far the map has scrolled.
		d.tap(WorldStage.map.getX() + Map.getDx() + 180, WorldStage.map.getY() + Map.getDy() + 90);
		assertTrue(d.until("FunctionStage", 6000));
		assertEquals("绿宝石", ((ObjectSG) GameLogic.myArmingObject.get("6.403")).getName());
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		assertTrue(d.until("MixStoneStage", 2000));
		// Two picker rounds: the first fills slot one, then DPAD_RIGHT moves to the second slot
		// before the second pick.
		d.key("DPAD_CENTER");
		assertTrue(d.until("MailApartStage", 2000));
		d.key("DPAD_CENTER");
		d.key("DPAD_RIGHT");
		d.key("DPAD_CENTER");
		assertTrue(d.until("MailApartStage", 2000));
		d.key("DPAD_CENTER");
		assertEquals("合成", Shown.stage().getLeftKeyName());
		d.shot("12_gems_chosen");
		d.key("SOFT_LEFT");
		// The confirmation must contain 200 before the second SOFT_LEFT confirms it.
		assertTrue(Bag.alert().contains("200"));
		d.key("SOFT_LEFT");
		assertEquals("合成成功，获得2级红宝石", Bag.waitAlert(d, "合成成功", 5000));
		assertEquals("401`B1!403`B1!", Device.request(41005)[1]);
		assertNull(GameLogic.myArmingObject.get("6.401"));
		assertNull(GameLogic.myArmingObject.get("6.403"));
		// Both source keys are now empty and the result sits under 6.404 at level 2.
		assertEquals(2, ((ObjectSG) GameLogic.myArmingObject.get("6.404")).getLevel());
		// The middle key reading 添加 again shows the slots were emptied.
		assertEquals("添加", Shown.stage().getMiddleKeyName());
		assertEquals(800, WorldStage.getMySprite().getSilver());
	}
}
