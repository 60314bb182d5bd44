/*
 * Opens the smith's forge list and forges 皮甲. It checks the 50000 query, request 651, the new
 * arming, and the ore and silver left.
 */
package jobs;

import static org.junit.Assert.assertEquals;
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
public class ForgeTest {
	/** 铁匠 → 打造装备: the list 6204 (50000); 打造 on 皮甲, 确定: 651; the answer brings 皮甲, takes ore and silver. */
	@Test
	public void forgeAnArming() throws Exception {
		Device d = Device.toWorld();
		// The smith stands at 180, 90 on the map; the tap adds the map position and the view
		// offset to reach him on screen.
		d.tap(WorldStage.map.getX() + Map.getDx() + 180, WorldStage.map.getY() + Map.getDy() + 90);
		assertTrue(d.until("FunctionStage", 6000));
		d.key("DPAD_CENTER");
		assertTrue(d.until("BagStage", 2000));
		// Opening the list sends 50000 with 6204, the list's id.
		assertEquals("6204", Device.request(50000)[1]);
		d.shot("12_forge_list");
		d.key("DPAD_CENTER");
		assertEquals("确定打造？", Bag.alert());
		d.key("SOFT_LEFT");
		assertEquals("打造成功，获得皮甲", Bag.waitAlert(d, "打造成功", 5000));
		assertEquals("3501", Device.request(651)[1]);
		assertEquals("皮甲", ((ObjectSG) GameLogic.myArmingObject.get("9.303")).getName());
		// Arming key 501 holds the ore, 2 of it left; silver drops from 1000 to 900.
		assertEquals(2, ((ObjectSG) GameLogic.myArmingObject.get("501")).getHasNum());
		assertEquals(900, WorldStage.getMySprite().getSilver());
	}
}
