package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.BagStage;
import jallano.stage.UseGoodsStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UseGoodsTest {
	/** 操作→使用 on 金创药 (usedType 5) opens the target picker listing the player (hp 60/100); 选择 sends 321. */
	@Test
	public void medicineIsUsedOnThePickedTarget() throws Exception {
		Device d = Device.toWorld();
		Bag.open(d);
		// The bag opens on the 金创药 cell; the two presses are 操作 → 使用.
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		assertTrue(d.until("UseGoodsStage", 2000));
		d.shot("use_picker");
		d.key("SOFT_LEFT");
		assertEquals("使用成功", Bag.waitAlert(d, "使用成功", 5000));
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof BagStage);
		// Checked after the success alert, so the 321 has already been answered.
		assertEquals("5`B1!101`B1!10001`B1!0", Device.request(321)[1]);
	}
}
