/*
 * Walks through the whole treasure dig. The inn keeper's entry joins map 27, a tap on a spot digs,
 * a tap on another spot with no digs left offers to buy more, and news arrive later. Sent.await
 * waits until a request with the given id and body has gone out. Every tap converts map
 * coordinates to screen by adding the map position and the view offset; on map 27 the coordinates
 * are also scaled by the zoom.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import game.MyLayer;
import jallano.GameLogic;
import jallano.obj.ActivityInfo;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DigTreasureTest {
	/** 驿站老板 → 挖宝 joins map 27 (1146, 515, 101); a dig (510) uses the last one; the next spot offers 100 digs (511); news come by 512. */
	@Test
	public void digForTreasureOnMap27() throws Exception {
		Device d = Device.toWorld();
		// 150, 220 is the inn keeper's place on map 1 before the screen offset is added.
		d.tap(WorldStage.map.getX() + Map.getDx() + 150, WorldStage.map.getY() + Map.getDy() + 220);
		assertTrue(d.until("FunctionStage", 6000));
		for (int i = 0; i < 3; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		// Joining sends 1146 with 27, then 515 with 0; the world only returns after the map load,
		// so the wait allows up to 20 000.
		assertEquals("27", Sent.await(d, 1146, "27", 5000));
		assertEquals("0", Sent.await(d, 515, "0", 5000));
		assertTrue(d.until("WorldStage", 20000));
		assertTrue(Device.request(101)[1].startsWith("2`B1!"));
		assertEquals(27, WorldStage.map.getId());
		assertEquals("挖宝场景", WorldStage.map.getName());
		// The dig spots 56, 214 and 36, 246 are in unscaled map units, so each is multiplied by
		// the zoom.
		int z = MyLayer.getZoom();
		d.tap(WorldStage.map.getX() + Map.getDx() + 56 * z, WorldStage.map.getY() + Map.getDy() + 214 * z);
		assertEquals("0", Sent.await(d, 510, "0", 8000));
		d.shot("dig_found");
		assertEquals("你挖到了100两银子", Shown.alert());
		d.key("DPAD_CENTER");
		d.tap(WorldStage.map.getX() + Map.getDx() + 36 * z, WorldStage.map.getY() + Map.getDy() + 246 * z);
		// Up to 40 waits of 200 for the alert that no digs are left; the left key then buys 100
		// more.
		for (int i = 0; i < 40 && !Shown.alert().contains("剩余挖掘次数为0"); i++) {
			d.waitMs(200);
		}
		d.shot("dig_none_left");
		d.key("SOFT_LEFT");
		assertEquals("0", Sent.await(d, 511, "0", 5000));
		assertEquals("购买成功，您获得了100次挖掘次数", Shown.alert());
		ActivityInfo dig = (ActivityInfo) GameLogic.currentHuoDong.get("27");
		assertEquals(100, dig.getCount());
		// The news arrive separately, so activityMessage stays null until they come; up to 60
		// waits of 200.
		for (int i = 0; i < 60 && dig.getActivityMessage() == null; i++) {
			d.waitMs(200);
		}
		assertEquals("小明在挖宝场景挖到了100两银子", dig.getActivityMessage().elementAt(0));
	}
}
