/*
 * Opens the emoticon browser from the main menu, taps the second emoticon, and reads its floating
 * hint by reflection.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.stage.RectBaseStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmoticonTest {
	/** 指南→表情浏览 opens BagStage type 3 on the emoticons; a tap on the second one shows how to type it. */
	@Test
	public void emoticonsAreBrowsed() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		// Eight steps down in the left soft key's menu reach 指南, and five more reach 表情浏览.
		for (int i = 0; i < 8; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		for (int i = 0; i < 5; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		assertTrue(d.until("BagStage", 2000));
		d.tap(59, 69);
		d.shot("emoticons");
		// floatParagraph is declared on RectBaseStage, so it is looked up on that class and made
		// accessible before being read from the current stage.
		java.lang.reflect.Field f = RectBaseStage.class.getDeclaredField("floatParagraph");
		f.setAccessible(true);
		String s = ((Paragraph) f.get(MainMidlet.canvas.getCurrentStage())).getContent();
		// The hint names the key at index 1 of biaoqingList, the second emoticon in the grid.
		assertEquals(" [c=ccb204]输入：[/c][" + GameLogic.biaoqingList.elementKeyAt(1) + "]", s);
	}
}
