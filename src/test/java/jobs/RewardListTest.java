/*
 * Using the gift from the bag sends 321 and opens its reward list, where claiming the first entry
 * sends 951. ListStage keeps its rows in a private field, so the claimed mark is read through
 * reflection. Renaming that field therefore breaks the test only when it runs.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.obj.ListUnit;
import jallano.stage.ListStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardListTest {
	/** 使用 on 新手礼包 (usedType 2) sends 321 at once; its reward list (951) opens; 领取 claims entry 1 (951). */
	@Test
	public void giftOpensItsRewardListAndAnEntryIsClaimed() throws Exception {
		Device d = Device.toWorld();
		Bag.open(d);
		d.tap(59, 69);
		d.tap(59, 69);
		d.shot("gift_menu");
		d.key("DPAD_CENTER");
		assertTrue(d.until("ListStage", 5000));
		// The gift's use type 2 is sent first, then 201.
		assertEquals("2`B1!201", Device.request(321)[1]);
		d.key("DPAD_CENTER");
		d.shot("reward_list");
		assertEquals("领取成功", Bag.waitAlert(d, "领取成功", 5000));
		assertEquals("1", Device.request(951)[1]);
		java.lang.reflect.Field f = ListStage.class.getDeclaredField("listVector");
		f.setAccessible(true);
		// f.get throws IllegalArgumentException if the current stage is not a ListStage, for
		// example if the claim alert replaced it.
		java.util.Vector<?> rows = (java.util.Vector<?>) f.get(MainMidlet.canvas.getCurrentStage());
		assertTrue(((ListUnit) rows.elementAt(0)).getListContent().contains("[已领]"));
	}
}
