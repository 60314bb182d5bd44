/*
 * Opens 副将培养 for 关羽 and trains 成长 once. It checks the 387 query, the 388 request, and the values
 * its answer leaves in the sprite and in the stage's fields, read by reflection through
 * CharacterScreens.field.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.sprite.CortegeSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CortegeTrainTest {
	/** 关羽 → 副将培养 asks 387 (best values, 3 将军令); 培养 on 成长 sends 388; the answer raises 成长 to 1.3. */
	@Test
	public void growthTrained() throws Exception {
		Device d = Device.toWorld();
		Cortege.open(d);
		Cortege.menu(d, 7);
		assertTrue(d.until("CortegeTrainStage", 2000));
		// The pause gives the 387 answer time to fill realBelongName and num before they are read.
		d.waitMs(1500);
		assertEquals("3001", Device.request(387)[1]);
		Object s = CharacterScreens.stage();
		assertEquals("张三", CharacterScreens.field(s, "realBelongName"));
		// num is the count of 将军令: 3 before training and 2 after, so one training uses one.
		assertEquals(3, CharacterScreens.field(s, "num"));
		d.shot("13_train");
		d.key("DPAD_CENTER");
		assertEquals("培养成功，成长提高了", Bag.waitAlert(d, "培养成功", 5000));
		assertEquals("3001`B1!1", Device.request(388)[1]);
		// getCzl is a float, compared with 1.3 to within 0.001.
		assertEquals(1.3f, ((CortegeSprite) GameLogic.myCortegeSpriteTable.get("3001")).getCzl(), 0.001f);
		assertEquals(2, CharacterScreens.field(s, "num"));
		// The stage's paragraph is rebuilt to show the new count of 2.
		assertTrue(((Paragraph) CharacterScreens.field(s, "paragraph")).getContent().contains("您共有[/c] [c=00ff00]2"));
	}
}
