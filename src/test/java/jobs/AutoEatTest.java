package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.stage.BagStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoEatTest {
	/** In the bag, on a medicine the left soft key is 自动吃药: 616 goes out with the quick-eat setting. */
	@Test
	public void leftKeyOnMedicineAutoEats() throws Exception {
		Device d = Device.toWorld();
		Bag.open(d);
		// The bag opens on its first item, 金创药, a medicine, so the left key is 自动吃药.
		d.key("SOFT_LEFT");
		assertEquals("已自动吃药，气血已恢复", Bag.waitAlert(d, "自动吃药", 5000));
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof BagStage);
		// 616 carries the current quick-eat setting, read back from the config.
		assertEquals(String.valueOf(GameLogic.config.getQuickEat()), Device.request(616)[1]);
	}
}
