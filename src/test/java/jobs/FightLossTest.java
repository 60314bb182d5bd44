package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.GameLogic;
import jallano.sprite.Emeny;
import jallano.stage.FightStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FightLossTest {
	/**
	 * The server sends a stronger 小妖 (166: ap 5000, hp 99999, always hits): the player and the companion attack,
	 * the game's fight logic lets the monster win; the result offers 返回阴阳道, the loss goes out (2030 outcome 0, HP 0)
	 * and the low-level player stays where he fell, on map 1, with the newcomer's revival notice.
	 */
	@Test
	public void fightWanderingMonstersToALoss() throws Exception {
		Device d = Device.toWorld();
		server.StandInServer.pushed.add("166`A6|501`B2@小妖`B2@d_b|d_h|d|d_arm|d_att|d_arm|d|`B2@1`B2@5000`B2@100`B2@99999`B2@99999`B2@10`B2@10`B2@0`B2@0`B2@0`B2@0`B2@1.0`B2@0`B2@0`B2@0`B2@0`B2@1`B2@100`B2@0`B2@0`B2@0`B2@0`B2@0`B2@0`B2@0`B2@0`B2@0`B2@0`B2@0`B2@0`B2@0`B2@0`B2@0`B2@0`B2@0`B2@0`B2@1`B2@1`B2@1`B2@`B1!`A5@");
		// Waits up to 200 × 100 ms = 20 s until monster 501 carries the pushed stats (ap 5000), so
		// the fight meets the stronger one.
		for (int i = 0; i < 200 && ((Emeny) GameLogic.groupEmenyTable.get("501")).getAp() != 5000; i++) {
			d.waitMs(100);
		}
		// Walks into the monster group until the fight's first menu shows.
		Fight.meetMonsters(d);
		// the player's and the companion's menus offer 攻击 only (level 1 on map 1): both attack until both fall
		Fight.attackToTheEnd(d);
		assertEquals(102, Fight.status());
		d.shot("18_monster_loss");
		// the result screen of a loss offers 返回阴阳道 only
		Field menu = FightStage.class.getDeclaredField("menu");
		menu.setAccessible(true);
		assertArrayEquals(new String[] { "返回阴阳道" }, (String[]) menu.get(MainMidlet.canvas.getCurrentStage()));
		// lost (0), the enemy 501 of level 1, then the player's id and HP 0
		assertTrue(Device.request(2030)[1], Device.request(2030)[1].startsWith("0`B1!501`B3#1`B2@`B1!10001`B2@0`B2@"));
		// 返回阴阳道: below level 16 the world again, with the notice of the newcomer's protection
		d.key("DPAD_CENTER");
		d.until("WorldStage", 5000);
		assertTrue(MainMidlet.canvas.getCurrentStage() instanceof WorldStage);
		assertEquals(1, WorldStage.map.getId());
		// The newcomer's revival notice shows once the world is back.
		assertTrue(CharacterScreens.alertText().startsWith("您正处于新手保护中，原地满血复活。"));
		// the world sprite keeps the HP it had (60 of 319: the fight's HP 0 went to the server only); no 自动吃药 (616)
		assertEquals(60, WorldStage.getMySprite().getHp());
		assertNull(Device.request(616));
		d.shot("18_monster_loss_world");
	}
}
