package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.item.Paragraph;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassChangeTest {
	/**
	 * A tap on 转职导师 walks there and opens its menu (665); 转职: pick 女 and 异人, confirm: 41000; the answer's 306 changes
	 * the role; 转职 again shows the base class.
	 */
	@Test
	public void changeClassAtTheNpc() throws Exception {
		Device d = Device.toWorld();
		// Taps add the map position and the Map offset, so the point lands on the same map spot
		// however far the view has scrolled.
		d.tap(WorldStage.map.getX() + Map.getDx() + 400, WorldStage.map.getY() + Map.getDy() + 200);
		assertTrue(d.until("FunctionStage", 6000));
		d.key("DPAD_CENTER");
		assertTrue(d.until("OpStage", 2000));
		// This key order picks 女 and 异人. Any change to the menus shifts the picks, and the sex 0
		// and role 13 asserted below no longer match.
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.shot("11_class_change");
		d.key("SOFT_LEFT");
		// Gives the 41000 answer time to arrive and be applied.
		d.waitMs(1500);
		assertEquals("0`B1!3`B1!", Device.request(41000)[1]);
		assertEquals(0, WorldStage.getMySprite().getSex());
		assertEquals(13, WorldStage.getMySprite().getRoletype());
		assertTrue(WorldStage.getMySprite().isZhuanBoolean());
		assertEquals("转职成功", CharacterScreens.alertText());
		// the NPC's menu again: 转职 once more names the class changed (13) by its base class 异人
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		assertTrue(d.until("OpStage", 2000));
		assertTrue(((Paragraph) CharacterScreens.field(CharacterScreens.stage(), "mainParagraph")).getContent().contains("职业[c=ffff00]<异人>"));
	}
}
