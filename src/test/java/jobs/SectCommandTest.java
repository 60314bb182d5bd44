/*
 * Sends a command in the sect final. After map 38 loads, the role is walked to its own flag. The
 * typed text must go out as request 6079, and after two BACKs the world shows it prefixed as a
 * centered alert.
 */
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
public class SectCommandTest {
	/** In the sect final (map 38, as SectBuildingAttackTest) the role walks to its own flag (756,492); 指挥战斗 sends the typed text (6079), shown mid-screen. */
	@Test
	public void command() throws Exception {
		Device d = Device.toWorld();
		Shown.menu(d, 30, 228, 120, 348);
		d.waitMs(1000);
		Shown.npc(d, 0);
		assertEquals("0", Sent.await(d, 6060, "0", 5000));
		assertTrue(d.until("WorldStage", 15000));
		d.waitMs(1000);
		assertEquals(38, WorldStage.map.getId());
		int z = game.MyLayer.getZoom();
		// Up to 8 rounds, each tapping toward the flag's screen point and waiting for the role to
		// stop. The loop ends early once the flag's function stage is open.
		for (int i = 0; i < 8 && !d.until("FunctionStage", 100); i++) {
			int x = WorldStage.map.getX() + Map.getDx() + 756 * z, y = WorldStage.map.getY() + Map.getDy() + 492 * z;
			// The target is clamped to at most (300,320) so the tap stays on screen when the flag
			// is far away; repeated rounds cover the rest of the walk.
			d.tap(Math.min(x, 300), Math.min(y, 320));
			// Polls every 300 ms, up to 40 times, until x+y is unchanged between two reads.
			// Starting was at -1 forces at least one wait.
			for (int was = -1, t = 0; t < 40 && was != WorldStage.getMySprite().getX() + WorldStage.getMySprite().getY(); t++) {
				was = WorldStage.getMySprite().getX() + WorldStage.getMySprite().getY();
				d.waitMs(300);
			}
		}
		assertTrue(d.until("FunctionStage", 3000));
		d.shot("sect_flag");
		d.key("DPAD_CENTER");
		d.text("全军进攻敌军城门");
		assertEquals("全军进攻敌军城门", Sent.await(d, 6079, "全军进攻敌军城门", 5000));
		assertEquals("已经发送,请返回", Shown.alert());
		d.key("BACK");
		d.key("BACK");
		assertTrue(d.until("WorldStage", 3000));
		d.waitMs(100);
		d.shot("sect_command");
		assertEquals("军团指挥：全军进攻敌军城门", ((Paragraph[]) Shown.of(Shown.stage(), "centerAlertP"))[0].getContent());
	}
}
