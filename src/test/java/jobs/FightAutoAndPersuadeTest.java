package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.WorldStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FightAutoAndPersuadeTest {
	/**
	 * At level 20 with a pay record (the task answer 51), the right soft key turns on auto-fight and the game fights
	 * the task NPC's enemy to the end by itself; then the wandering monster is persuaded (劝降, key 7) until the game's
	 * roll succeeds and 2007 names it (the companion in battle rests meanwhile).
	 */
	@Test
	public void autoFightThenPersuadeAMonster() throws Exception {
		Device d = Device.toWorld();
		Fight.fightTaskNpc(d);
		d.key("SOFT_RIGHT");
		assertTrue(WorldStage.getMySprite().isAutoFight());
		assertEquals(102, Fight.until(d, 60000, 102));
		// The report names the task NPC's enemy 702.
		assertTrue(Device.request(2030)[1].startsWith("1`B1!702`B3#1`B2@"));
		// back to the world (the NPC talks again: close it)
		d.key("DPAD_CENTER");
		// These waits are not asserted; the walk in meetMonsters depends on being back on the
		// world.
		d.until("DialogStage", 20000);
		d.key("SOFT_RIGHT");
		d.until("WorldStage", 5000);
		Fight.meetMonsters(d);
		// Stops once 2007 has been sent (the persuasion worked), when the menu is gone, or after
		// 40 rounds.
		for (int round = 0; round < 40 && Fight.status() == 1 && Device.request(2007) == null; round++) {
			d.key("7");
			Fight.companionRests(d);
		}
		// 2007 names the monster 501 that was persuaded.
		assertEquals("501", Device.request(2007)[1]);
	}
}
