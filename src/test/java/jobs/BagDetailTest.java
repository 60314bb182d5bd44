/*
 * Opens the bag from the world and checks that the items pushed at entry fill
 * GameLogic.myObjectSG: 9 entries, with 金创药 first. It then opens the item menu and its details
 * alert. Bag.alert returns the alert text, which is tested for the name, the effect and the
 * marked-up value.
 */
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
public class BagDetailTest {
	/** 状态→物品 shows the items pushed at entry (310/312); 操作→详情 shows the first item's details. */
	@Test
	public void bagShowsPushedItemsAndTheirDetails() throws Exception {
		Device d = Device.toWorld();
		Bag.open(d);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof BagStage);
		assertEquals(9, GameLogic.myObjectSG.size());
		assertEquals("金创药", ((jallano.obj.ObjectSG) GameLogic.myObjectSG.elementAt(0)).getName());
		d.key("DPAD_CENTER");
		d.shot("bag_menu");
		// From the top of the menu, two downs land on 详情 for the selected first item.
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.shot("bag_detail");
		String s = Bag.alert();
		assertTrue(s, s.contains("金创药") && s.contains("恢复50点气血") && s.contains("血[n=10]50[/n]"));
	}
}
