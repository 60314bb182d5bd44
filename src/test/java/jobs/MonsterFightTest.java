package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.stage.FightStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonsterFightTest {
	/** Walk into the group, key 3 on the one-entry menu, attack round by round until the game's fight logic ends it, see the prizes, go back. */
	@Test
	public void fightWanderingMonstersToAWin() throws Exception {
		Device d = Device.toWorld();
		Fight.meetMonsters(d);
		// Meeting the group sends 1 with an empty body.
		assertEquals("", Device.request(1)[1]);
		// the level-1 role's menu has one entry: the shortcut of the third does nothing
		d.key("3");
		// The key leaves the status at 1, and attacking then runs on until 102.
		assertEquals(1, Fight.status());
		Fight.attackToTheEnd(d);
		assertEquals(102, Fight.status());
		// Gives the result screen time to draw before the shot.
		d.waitMs(2000);
		d.shot("18_monster_result");
		// won (1), the enemy 501 of level 1, then the player's id and state
		assertTrue(Device.request(2030)[1].startsWith("1`B1!501`B3#1`B2@`B1!10001`B2@"));
		assertTrue(Device.request(2006)[1].startsWith("60`B2@50`B2@"));
		// the prizes of record 2000, as the result screen shows them
		assertEquals("战斗结束，获得经验与银两", FightStage.jl_info);
		assertEquals("12", FightStage.p_info[0]);
		assertNotNull(FightStage.prize_goods);
		// 返回场景: the world again, the group resting among the dead
		d.key("DPAD_CENTER");
		// The until result is not asserted. The instanceof check below is what fails if the world
		// does not come back.
		d.until("WorldStage", 5000);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof WorldStage);
		assertEquals(1, GameLogic.deadSprite.size());
	}
}
