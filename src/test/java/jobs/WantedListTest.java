package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.stage.FightStage;
import jallano.stage.PlayerVsPlayerStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WantedListTest {
	/** 捕快's 通缉榜 lists the wanted of this map (21); PK on oneself is refused, PK on another (2008) starts the fight the server sends (2012). */
	@Test
	public void pkFromTheWantedList() throws Exception {
		Device d = Device.toWorld();
		// The map point 330,40 becomes screen coordinates by adding the map's position and Map's
		// offset.
		d.tap(WorldStage.map.getX() + Map.getDx() + 330, WorldStage.map.getY() + Map.getDy() + 40);
		assertTrue(d.until("FunctionStage", 8000));
		d.key("DPAD_CENTER");
		assertTrue(d.until("ListStage", 5000));
		assertEquals("1`B1!10`B1!0", Device.request(21)[1]);
		assertTrue(Shown.rows().contains("黑风[l]1,22,[/l]"));
		// PK on oneself (the second row) is refused, nothing goes out
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		// Lets the row's menu appear before the shot and tap.
		d.waitMs(100);
		d.shot("18_wanted_self");
		// 160,196 is the first entry of the row's menu, PK.
		d.tap(160, 196);
		assertEquals("无法对自己进行这个操作", Shown.alert());
		// Null: no 2008 has reached the server yet.
		assertEquals(null, Device.request(2008));
		d.key("SOFT_RIGHT");
		d.key("DPAD_UP");
		d.key("DPAD_CENTER");
		d.waitMs(100);
		d.shot("18_wanted_menu");
		// PK, the first entry of the list's menu
		d.tap(160, 196);
		// The PK sends the other role's id, 20011.
		assertEquals("20011`B1!0", Device.request(2008)[1]);
		assertTrue(d.until("PlayerVsPlayerStage", 10000));
		assertEquals(1, Fight.until(d, 20000, 1));
		d.shot("18_wanted_pk");
		FightStage fight = (FightStage) MainMidlet.canvas.getCurrentStage();
		// The stage is read as a FightStage so its fight type can be checked as PK.
		assertEquals(PlayerVsPlayerStage.PK, fight.getFightType());
		// a PK puts the role in state 3 for the fight
		assertEquals(3, WorldStage.getMySprite().getState());
	}
}
