/*
 * Checks the attack path in a sect battle. The test enters map 38 through an NPC, opens the battle
 * list with key 0, switches to the enemy list and attacks its first enemy. It then checks three
 * things: the request carries that enemy's id, a PvP stage of the sect type opens, and the same id
 * heads the fight's enemy side.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.sprite.HumanSprite;
import jallano.stage.FightStage;
import jallano.stage.PlayerVsPlayerStage;
import jallano.stage.TabListStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectBattleAttackTest {
	/** In the sect battle (map 38) key 0 shows the battle (6068); 本地 lists the enemies (6066); 攻击 on one (6061) starts the sect PK the server sends (2012). */
	@Test
	public void attackAnEnemyOfTheSectBattle() throws Exception {
		Device d = Device.toWorld();
		Shown.menu(d, 30, 228, 120, 348);
		d.waitMs(1000);
		Shown.npc(d, 0);
		// Waiting first for request 1140 with body 38 and then for the world stage ensures the map
		// has loaded before its id is read.
		Sent.await(d, 1140, "38", 8000);
		assertTrue(d.until("WorldStage", 15000));
		d.waitMs(1000);
		assertEquals(38, WorldStage.map.getId());
		// key 0: the battle list (6068)
		d.key("0");
		assertTrue(Shown.rows().contains("城门"));
		d.key("SOFT_RIGHT");
		d.tap(120, 452);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof TabListStage);
		assertEquals("1`B1!10`B1!0", Sent.await(d, 6066, "1`B1!10`B1!0", 5000));
		assertTrue(Shown.rows().contains("赵虎"));
		d.key("DPAD_CENTER");
		d.waitMs(100);
		d.shot("18_sect_menu");
		// 攻击, the first entry of 赵虎's menu
		d.tap(160, 228);
		// Index 1 of the recorded request is its body, here the id of the enemy picked from the
		// list.
		assertEquals("20021", Device.request(6061)[1]);
		assertTrue(d.until("PlayerVsPlayerStage", 10000));
		assertEquals(1, Fight.until(d, 20000, 1));
		d.shot("18_sect_pk");
		FightStage fight = (FightStage) MainMidlet.canvas.getCurrentStage();
		// The stage is cast to FightStage, so this line fails if the PvP stage is not a fight
		// stage.
		assertEquals(PlayerVsPlayerStage.SECT_PK, fight.getFightType());
		assertEquals(20021, ((HumanSprite) ((Vector<?>) Shown.of(fight, "enemySide")).elementAt(0)).getId());
	}
}
