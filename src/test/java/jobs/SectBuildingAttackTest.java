/*
 * Walks the sect-final flow up to a gate attack. An NPC entry sends 1146 and 6060, and the world
 * reloads on map 38. Taps placed by map coordinates then reach two function stages: the first
 * leaves through the gate (6065), the second sends the attack (6071). After that the alert's text
 * and its durability line are read.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import game.Map;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectBuildingAttackTest {
	/** 活动 → 军团决赛 → 进入军团决战 (1146, 6060) loads map 38 (101, exit -5); at the enemy gate 出城 (6065), then 进攻城门 sends 6071; its durability (6075) shows. */
	@Test
	public void attackGate() throws Exception {
		Device d = Device.toWorld();
		Shown.menu(d, 30, 228, 120, 348);
		d.waitMs(1000);
		Shown.npc(d, 0);
		assertEquals("38", Sent.await(d, 1146, "38", 5000));
		assertEquals("0", Sent.await(d, 6060, "0", 5000));
		Sent.await(d, 1140, "38", 8000);
		assertTrue(d.until("WorldStage", 15000));
		d.waitMs(1000);
		assertEquals(38, WorldStage.map.getId());
		// Only the first `B1!-separated field of request 101's body is checked.
		assertEquals("5", Device.request(101)[1].split("`B1!")[0]);
		d.shot("sect_war_map");
		int z = game.MyLayer.getZoom();
		// Turns map point (304,224) into screen pixels: map origin plus Map's offset plus the
		// point times the zoom. The tap lands on the same spot whatever the scroll or the scale.
		d.tap(WorldStage.map.getX() + Map.getDx() + 304 * z, WorldStage.map.getY() + Map.getDy() + 224 * z);
		assertTrue(d.until("FunctionStage", 6000));
		d.key("DPAD_CENTER");
		assertEquals("1`B1!340`B1!252`B1!0`B1!", Sent.await(d, 6065, "1`B1!340`B1!252`B1!0`B1!", 5000));
		assertTrue(d.until("WorldStage", 3000));
		assertEquals(0, WorldStage.getMySprite().getJtzAtPlace());
		d.tap(300, 28);
		assertTrue(d.until("FunctionStage", 6000));
		d.shot("sect_war_gate");
		d.key("DPAD_CENTER");
		assertEquals("1", Sent.await(d, 6071, "1", 5000));
		Object alert = MainMidlet.canvas.getCurrentAlert();
		assertEquals("正在进攻三级城门中，无法移动。", Shown.alert());
		assertEquals("耐久800/1000", Shown.of(alert, "aliveIntr"));
		d.shot("sect_war_attack");
	}
}
