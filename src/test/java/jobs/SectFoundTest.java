package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.GameLogic;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectFoundTest {
	/**
	 * Out of the sect (退位让贤, 叛军出走; the role is level 30 by then), 军团使者 → 创建军团: name 飞鹰, type 教, slogan
	 * typed; 776 carries them; the answered sect is the role's, still forming.
	 */
	@Test
	public void createASect() throws Exception {
		Device d = Device.toWorld();
		// Leaving first is needed, or 创建军团 is refused as in SectCreateTest.
		Sects.leave(d);
		d.tap(WorldStage.map.getX() + Map.getDx() + 240, WorldStage.map.getY() + Map.getDy() + 300);
		assertTrue(d.until("FunctionStage", 6000));
		d.key("DPAD_CENTER");
		assertTrue(d.until("OpStage", 2000));
		d.key("DPAD_CENTER");
		d.text("飞鹰");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		// The type field: DPAD_CENTER takes its choice, which ends up as 教.
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.text("展翅高飞");
		d.shot("17_create");
		d.key("SOFT_LEFT");
		// Name and type go out joined as 飞鹰教, then the slogan.
		assertEquals("飞鹰教`B1!展翅高飞", Device.request(776)[1]);
		assertEquals("飞鹰教已创建，24小时内入会人数超过10人即可成立", CharacterScreens.alertText());
		assertEquals("飞鹰教", GameLogic.mySect.getName());
		// State 1 means still forming, per the alert's 24-hour rule.
		assertEquals(1, GameLogic.mySect.getState());
		assertEquals(1, GameLogic.mySect.getOfficeType());
	}
}
