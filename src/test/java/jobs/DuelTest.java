/*
 * Duels a friend from start to finish. 切磋 with a stake sends 2010 and PlayerVsPlayerStage opens as
 * a DUEL, then one attack sends round 2013. The fight reaches its result with the enemy at 0 hp,
 * the player as winner and the result text, and 返回场景 returns to the world.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import jallano.sprite.HumanSprite;
import jallano.stage.FightStage;
import jallano.stage.PlayerVsPlayerStage;
import main.MainMidlet;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DuelTest {
	/** A friend's 切磋 asks the stake (2010); he agrees and the duel starts (2012); the player's attack is a round (2013) that ends it, with its result (2000). */
	@Test
	public void duelAFriend() throws Exception {
		Device d = Device.toWorld();
		d.key("SOFT_LEFT");
		// The tap opens the friends circle, and centre opens the first friend's menu.
		d.tap(28, 100);
		d.key("DPAD_CENTER");
		// 切磋 in 张三's menu, then the stake
		d.tap(160, 260);
		d.text("100");
		assertEquals("20001`B1!0`B1!100", Device.request(2010)[1]);
		assertTrue(d.until("PlayerVsPlayerStage", 10000));
		assertEquals(PlayerVsPlayerStage.DUEL, ((FightStage) MainMidlet.canvas.getCurrentStage()).getFightType());
		assertEquals(1, Fight.until(d, 20000, 1));
		// Centre picks 攻击, the first menu entry, and centre again picks the first target.
		d.key("DPAD_CENTER");
		d.key("DPAD_CENTER");
		// the player (objectIndex 1, the role) attacks (1) the enemy 20001 (objectIndex 2)
		assertEquals("1`B2@1`B2@10001`B2@20001`B2@1`B2@1`B2@0`B2@2`B1!", Device.request(2013)[1]);
		// Waits up to 30 s of drawn frames for status 102, the result.
		assertEquals(102, Fight.until(d, 30000, 102));
		d.shot("18_duel_result");
		// the round's log played out by the game: the enemy's 80 hp gone, the player the winner of the header
		FightStage fight = (FightStage) MainMidlet.canvas.getCurrentStage();
		assertEquals(0, ((HumanSprite) ((Vector<?>) Shown.of(fight, "enemySide")).elementAt(0)).getTempHp());
		assertEquals(10001, Shown.of(fight, "winer"));
		// the result (2000) replaces the waiting text
		assertEquals("你战胜了对手", FightStage.jl_info);
		// 返回场景
		d.key("DPAD_CENTER");
		assertTrue(d.until("WorldStage", 5000));
	}
}
