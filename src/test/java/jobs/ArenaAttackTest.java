package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.sprite.HumanSprite;
import jallano.stage.FightStage;
import jallano.stage.ListStage;
import jallano.stage.PlayerVsPlayerStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArenaAttackTest {
	/** The arena opens (notice 212, its NPC shows); 进入决斗场 (6200) loads map 73; key 0 lists its fights (6203); 本地 lists the opponents (6201); 攻击 (6202) starts the fight the server sends (2012). */
	@Test
	public void attackAnArenaOpponent() throws Exception {
		Device d = Device.toWorld();
		// A pushed notice 212 opens the arena. The loop polls for up to 20 s until activity 73 is
		// recorded, because the arena NPC shows only after that.
		server.StandInServer.pushed.add("73`A6|15`B2@212`B2@0`B2@决斗场`B2@决斗场开放了！`B2@12:00`B2@`B1!`A5@");
		for (long end = System.currentTimeMillis() + 20000; GameLogic.currentHuoDong.get("73") == null && System.currentTimeMillis() < end;) {
			d.waitMs(200);
		}
		Shown.npc(d, 0);
		assertEquals("0", Sent.await(d, 6200, "0", 5000));
		// Waits for the map request for 73 without asserting it. The map id check below covers the
		// load.
		Sent.await(d, 1140, "73", 8000);
		assertTrue(d.until("WorldStage", 15000));
		// Lets the new map settle before its id is read.
		d.waitMs(1000);
		assertEquals(73, WorldStage.map.getId());
		// key 0: the battle list (6203)
		d.key("0");
		assertTrue(Shown.rows().contains("吴刚"));
		// The right soft key, then the tap at the bottom, choose 本地, which lists the opponents
		// (6201).
		d.key("SOFT_RIGHT");
		d.tap(120, 452);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof ListStage);
		assertEquals("10`B1!0", Device.request(6201)[1]);
		d.waitMs(100);
		d.shot("18_arena_list");
		// 攻击 on the first opponent
		d.key("DPAD_CENTER");
		assertEquals("20031", Device.request(6202)[1]);
		assertTrue(d.until("PlayerVsPlayerStage", 10000));
		assertEquals(1, Fight.until(d, 20000, 1));
		d.shot("18_arena_pk");
		FightStage fight = (FightStage) MainMidlet.canvas.getCurrentStage();
		assertEquals(PlayerVsPlayerStage.ARENAPK, fight.getFightType());
		// The first entry of the private enemySide vector must be the opponent that was attacked
		// (20031).
		assertEquals(20031, ((HumanSprite) ((Vector<?>) Shown.of(fight, "enemySide")).elementAt(0)).getId());
	}
}
