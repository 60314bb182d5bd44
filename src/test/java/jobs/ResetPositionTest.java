/*
 * Walks the player off its start point and then uses 系统→重置坐标. The test checks that the player ends
 * on the map's reset point, and that this point equals the position before the walk, so toWorld
 * places the player on it.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import device.Device;
import device.J2meTestRunner;

import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResetPositionTest {
	/** The player walks away (a tap on the map), then 系统→重置坐标 puts it back on the map's reset point (record 100). */
	@Test
	public void resetPutsThePlayerOnTheResetPoint() throws Exception {
		Device d = Device.toWorld();
		// The start position is saved as the reference for both the walk and the reset.
		int x = WorldStage.getMySprite().getX(), y = WorldStage.getMySprite().getY();
		d.tap(80, 330);
		// The 3 seconds give the walk time to move the sprite.
		d.waitMs(3000);
		d.shot("9_walked");
		// Comparing as "x,y" strings also catches a move along one axis only.
		assertNotEquals(x + "," + y, WorldStage.getMySprite().getX() + "," + WorldStage.getMySprite().getY());
		d.key("SOFT_LEFT");
		d.shot("9_menu");
		d.tap(28, 323);
		d.shot("9_menu_system");
		d.tap(97, 230);
		d.shot("9_reset");
		// Both coordinates match the map's reset values right after the tap, with no extra wait.
		assertEquals(WorldStage.map.getResetX(), WorldStage.getMySprite().getX());
		assertEquals(WorldStage.map.getResetY(), WorldStage.getMySprite().getY());
		assertEquals(x + "," + y, WorldStage.getMySprite().getX() + "," + WorldStage.getMySprite().getY());
	}
}
