/*
 * Moves the player in two ways, then checks the heartbeat. A held left key changes only x. A tap
 * well below the player starts a path walk. The test then scans the requests the server has
 * received for a type 10 heartbeat that reports the new place, and checks the other players that
 * its answer brings.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import device.Device;
import device.J2meTestRunner;
import game.MyLayer;
import jallano.sprite.PlayerSprite;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkTest {
	/** Hold left, then tap a spot below (A* walk); the heartbeat sends the place, its answer shows the others. */
	@Test
	public void walkByKeysAndTapThenHeartbeatShowsOthers() throws Exception {
		Device d = Device.toWorld();
		jallano.sprite.RoleSprite me = WorldStage.getMySprite();
		int x0 = me.getX(), y0 = me.getY();
		// Key down and key up go straight to the midlet 800 ms apart so the key counts as held,
		// rather than going through d.key.
		d.midlet.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		d.waitMs(800);
		d.midlet.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		int x1 = me.getX();
		assertTrue(x1 < x0);
		assertEquals(y0, me.getY());
		d.tap(160, 330);
		d.waitMs(4000);
		d.shot("walk_tap");
		assertTrue(me.getY() > y0 + 60);
		String beat = null;
		// Polls for at most 12 s (120 × 100 ms), stopping at the first pass that finds a beat.
		for (int i = 0; i < 120 && beat == null; i++) {
			d.waitMs(100);
			for (String[] r : server.StandInServer.received.toArray(new String[0][])) {
				// Empty beats and those starting 240`B1!192 are skipped, since that is the start
				// position; only a beat sent after the walk is taken.
				if (r[0].equals("10") && !r[1].isEmpty() && !r[1].startsWith("240`B1!192")) {
					beat = r[1];
				}
			}
		}
		d.waitMs(1000);
		int z = MyLayer.getZoom();
		// Sprite coordinates are zoomed, so they are divided by the zoom, and the beat's last
		// field is cut off before comparing; with zoom 2, x 500 is sent as 250.
		assertEquals(me.getX() / z + "`B1!" + me.getY() / z, beat.substring(0, beat.lastIndexOf("`B1!")));
		// The answer brings three players. 20001, 张三 at x 260 and red-named, is added to the
		// sprites, while 20002 is not kept in areaPlayerSprites.
		assertEquals(3, WorldStage.areaPlayerNum);
		PlayerSprite other = (PlayerSprite) WorldStage.areaPlayerSprites.get("20001");
		assertNotNull(other);
		assertEquals("张三", other.getName());
		assertEquals(260 * z, other.getX());
		assertTrue(other.isRedName());
		assertTrue(WorldStage.allSpriteV.contains(other));
		assertNull(WorldStage.areaPlayerSprites.get("20002"));
		d.shot("walk_others");
	}
}
