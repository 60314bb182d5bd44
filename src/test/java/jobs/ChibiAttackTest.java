package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.sprite.HumanSprite;
import jallano.stage.FightStage;
import jallano.stage.PlayerVsPlayerStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChibiAttackTest {
	/** 赤壁大战 opens (notice 210, its NPC shows); joining (6170) loads map 25; key 0 lists its fights (6177); the enemy flag lists the enemies (6171); 攻击 (6172) starts the fight the server sends (2012). */
	@Test
	public void attackAnEnemyAtChibi() throws Exception {
		Device d = Device.toWorld();
		server.StandInServer.pushed.add("73`A6|16`B2@210`B2@0`B2@赤壁大战`B2@赤壁大战开始了！`B2@12:00`B2@`B1!`A5@");
		// The pushed notice is handled asynchronously. Wait up to 20 s for the event of map 25 to
		// register before looking for its NPC. A timeout is not an error here; the asserts below
		// catch it.
		for (long end = System.currentTimeMillis() + 20000; GameLogic.currentHuoDong.get("25") == null && System.currentTimeMillis() < end;) {
			d.waitMs(200);
		}
		Shown.npc(d, 0);
		assertEquals("0", Sent.await(d, 6170, "0", 5000));
		// The map request for 25 is awaited but not asserted; the map id check below proves the
		// load.
		Sent.await(d, 1140, "25", 8000);
		assertTrue(d.until("WorldStage", 15000));
		d.waitMs(1000);
		assertEquals(25, WorldStage.map.getId());
		// key 0: the battle list (6177)
		d.key("0");
		assertTrue(Shown.rows().contains("吴卒"));
		d.key("SOFT_RIGHT");
		// the enemy flag (side 1): the walk there opens its menu, 选择攻击对象 lists side 1
		Fight.tapWorld(d, 320, 272);
		// The walk to the flag can take long: up to 30 rounds of 100 ms plus 1 s. The assert after
		// the loop fails the test if the menu never opens.
		for (int i = 0; i < 30 && !d.until("FunctionStage", 100); i++) {
			d.waitMs(1000);
		}
		assertTrue(d.until("FunctionStage", 100));
		d.shot("18_chibi_flag");
		d.key("DPAD_CENTER");
		assertTrue(d.until("ListStage", 5000));
		// The enemy list request names side 1, the enemy flag.
		assertEquals("1`B1!10`B1!0", Device.request(6171)[1]);
		assertTrue(Shown.rows().contains("曹兵"));
		d.key("DPAD_CENTER");
		assertEquals("20041", Device.request(6172)[1]);
		assertTrue(d.until("PlayerVsPlayerStage", 10000));
		assertEquals(1, Fight.until(d, 20000, 1));
		d.shot("18_chibi_pk");
		FightStage fight = (FightStage) MainMidlet.canvas.getCurrentStage();
		assertEquals(PlayerVsPlayerStage.CHIBI, fight.getFightType());
		// The first enemy sprite carries the id that 攻击 sent in 6172.
		assertEquals(20041, ((HumanSprite) ((Vector<?>) Shown.of(fight, "enemySide")).elementAt(0)).getId());
	}
}
