package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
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
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		assertTrue(d.until("UseGoodsStage", 2000));
		d.shot("use_picker");
		d.key("SOFT_LEFT");
		assertEquals("使用成功", Bag.waitAlert(d, "使用成功", 5000));
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof BagStage);
		assertEquals("5`B1!101`B1!10001`B1!0", Device.request(321)[1]);
		// items used on a skill of the player's (usedType 8) or of a companion's (9, 关羽's 青龙斩) send 321 too
		server.StandInServer.pushed.add("313`A6|901`B1!1`B1!熟练丹`B1!1`B1!4`B1!8`B1!0`B1!0`B1!0`B1!0`B1!0`B1!1`B1!技能熟练度`B1!g1`B1!`A5@");
		server.StandInServer.pushed.add("313`A6|902`B1!1`B1!将熟丹`B1!1`B1!4`B1!9`B1!0`B1!0`B1!0`B1!0`B1!0`B1!1`B1!副将技能熟练度`B1!g1`B1!`A5@");
		Sent.pushedOut(d);
		useOnAFirstSkill(d, GameLogic.myObjectSG.indexOfKey("901"), 1, "8`B1!901`B1!1");
		useOnAFirstSkill(d, GameLogic.myObjectSG.indexOfKey("902"), 2, "9`B1!902`B1!0`B1!0`B1!3001`B1!1");
	}

	/** From the bag's 使用成功: closed, the cell tapped twice, 使用, the first row of each of the picker's panels; the 321 it sends. */
	private static void useOnAFirstSkill(Device d, int cell, int panels, String sent) throws Exception {
		d.key("DPAD_CENTER");
		int x = 33 + 263 * cell / 10;
		d.tap(x, 69);
		d.tap(x, 69);
		d.key("DPAD_CENTER");
		assertTrue(d.until("UseGoodsStage", 2000));
		d.shot("use_skill_" + panels);
		for (int i = 0; i < panels; i++) {
			d.key("SOFT_LEFT");
		}
		assertEquals(sent, Sent.await(d, 321, sent, 5000));
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof BagStage);
	}
}
