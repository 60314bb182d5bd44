package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForgeTooDearTest {
	/** 铁匠 → 打造装备: 锁子甲 costs 5000 silver, the role has 1000: 打造 says there is no material, and nothing goes out. */
	@Test
	public void tooLittleSilverToForge() throws Exception {
		Device d = Device.toWorld();
		d.tap(WorldStage.map.getX() + Map.getDx() + 180, WorldStage.map.getY() + Map.getDy() + 90);
		assertTrue(d.until("FunctionStage", 6000));
		d.key("DPAD_CENTER");
		assertTrue(d.until("BagStage", 2000));
		// The first tap selects 锁子甲's cell and the second asks to forge it.
		d.tap(58, 68);
		d.tap(58, 68);
		assertEquals("无材料，无法打造。", Bag.alert());
		// With too little silver, no forge request (651) goes out.
		assertNull(Device.request(651));
	}
}
