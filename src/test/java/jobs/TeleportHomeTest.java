package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.MyLayer;
import game.MySprite;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeleportHomeTest {
	/**
	 * 回城符 (item 74) → 回家 uses it (321); the answer 110 holds the way home, and the horse carries the player there (102);
	 * the same from the bag of the 常用 grid.
	 */
	@Test
	public void goHome() throws Exception {
		Device d = Device.toWorld();
		TeleportMarkLeaveTest.useItem74(d);
		d.shot("tp_home_menu");
		d.key("DPAD_CENTER");
		// Waits up to 5 s for a 321 with exactly this content: 2, then the item id 74.
		assertEquals("2`B1!74", Sent.await(d, 321, "2`B1!74", 5000));
		// until drops the stages it has matched, so WaitStage must show before WorldStage does.
		assertTrue(d.until("WaitStage", 30000));
		assertTrue(d.until("WorldStage", 20000));
		assertEquals("1`B1!240`B1!120`B1!0`B1!", Device.request(102)[1]);
		assertEquals(1, WorldStage.map.getId());
		// map 1's people come with it: the merchant stands there again
		boolean merchant = false;
		for (Object o : WorldStage.allSpriteV.toArray()) {
			merchant |= o instanceof MySprite && "商人".equals(((MySprite) o).getName());
		}
		assertTrue(merchant);
		// The answer gives y in map units; the sprite is placed at y times the zoom.
		assertEquals(120 * MyLayer.getZoom(), WorldStage.getMySprite().getY());
		// map 1 greets each arrival with a cry for help; once it is closed, again from 常用 → 常用功能 → 物品 (key 4):
		// 回家 leaves the grid for the world, and the horse comes again
		Bag.waitAlert(d, "救命啊", 5000);
		d.key("DPAD_CENTER");
		d.key("SOFT_RIGHT");
		d.key("DPAD_CENTER");
		d.key("4");
		assertTrue(d.until("BagStage", 3000));
		// The same bag cell useItem74 taps, where the 回城符 lies.
		d.tap(112, 69);
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		assertTrue(d.until("WaitStage", 30000));
		assertTrue(d.until("WorldStage", 20000));
	}
}
