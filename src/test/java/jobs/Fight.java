/*
 * Drives fights by watching FightStage's private status field through reflection. until polls that
 * field every 240 ms while frames are drawn, and the other helpers press keys between statuses to
 * attack, rest or start a fight. tapWorld converts map points into screen taps, so the walking
 * helpers can reach an NPC or a moving monster group.
 */
package jobs;

import device.Device;
import game.Map;
import jallano.sprite.GroupSprite;
import jallano.stage.FightStage;
import jallano.stage.WorldStage;
import main.MainMidlet;

import java.lang.reflect.Field;

/**
 * Fight helpers for the fight tests. A fight advances on painted frames (FightStage.StagePaint counts
 * curframe): Device.waitMs draws the screen every 80 ms as a device would.
 */
final class Fight {
	private Fight() {
	}

	/** The fight screen's status (1 = the player's menu, 2 = the target, 101 = the round shown, 102 = the result). */
	static int status() throws Exception {
		Object st = MainMidlet.canvas.getCurrentStage();
		if (!(st instanceof FightStage)) {
			// MIN_VALUE matches no status, so until keeps waiting while some other stage is shown.
			return Integer.MIN_VALUE;
		}
		Field f = FightStage.class.getDeclaredField("status");
		f.setAccessible(true);
		return (Integer) f.get(st);
	}

	/** Draws frames until the fight screen shows one of these statuses, at most ms; the status reached. */
	static int until(Device d, long ms, int... statuses) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			int s = status();
			for (int w : statuses) {
				if (s == w) {
					// the game thread may still be inside setStatus: a user's key comes a moment later
					d.waitMs(240);
					return s;
				}
			}
			d.waitMs(240);
		}
		// On timeout the status at that moment is returned, so callers compare it with the one
		// they wanted.
		return status();
	}

	/** Taps the screen where the map point (x, y) shows: the player walks there. */
	static void tapWorld(Device d, int x, int y) {
		d.tap(x + Map.getDx() + WorldStage.map.getX(), y + Map.getDy() + WorldStage.map.getY());
	}

	/**
	 * Attacks the first enemy (攻击, the first entry) with the player (menu 1, target 2) and the companion in battle
	 * (关羽 of 381: menu 3, target 5) turn by turn until the result shows.
	 */
	static void attackToTheEnd(Device d) throws Exception {
		// The loop runs at most 40 turns. Each turn picks 攻击, waits for a target choice (2 or 5),
		// picks the target, then waits for the next menu (1 or 3) or the result 102.
		for (int turn = 0; turn < 40 && status() != 102; turn++) {
			d.key("DPAD_CENTER");
			until(d, 2000, 2, 5);
			d.key("DPAD_CENTER");
			until(d, 20000, 1, 3, 102);
		}
	}

	/** After the player's choice: the companion in battle (关羽 of 381), when its menu (3) shows, rests (休息, key 4); the next menu or the result. */
	static int companionRests(Device d) throws Exception {
		if (until(d, 20000, 1, 3, 102) == 3) {
			d.key("4");
		}
		return until(d, 20000, 1, 102);
	}

	/** From the world: walks to the task NPC of 5.txt, answers 动手吧 (51) and waits for the fight's first menu. */
	static void fightTaskNpc(Device d) throws Exception {
		d.tap(60, 362);
		d.waitMs(5000);
		// the focused NPC's name, top right, opens the dialog
		d.tap(285, 37);
		d.key("DPAD_CENTER");
		d.until("PlayerVsNpcStage", 10000);
		until(d, 20000, 1);
	}

	/**
	 * From the world: walks into the monster group of 5.txt (from 420,320; it runs from a higher level) until the
	 * fight's first menu. The first step ends below 军团使者 (240,300): a tap on an NPC opens its menu on arrival.
	 */
	static void meetMonsters(Device d) throws Exception {
		tapWorld(d, 260, 340);
		d.waitMs(5000);
		// the group moves: each second and a half the player is sent to where it stands now
		for (long end = System.currentTimeMillis() + 90000; !d.until("PlayerVsNpcStage", 100) && System.currentTimeMillis() < end;) {
			// Taps at the current position of every GroupSprite in a snapshot array of the world's
			// sprites.
			for (Object o : WorldStage.allSpriteV.toArray()) {
				if (o instanceof GroupSprite) {
					tapWorld(d, ((GroupSprite) o).getX(), ((GroupSprite) o).getY());
				}
			}
			d.waitMs(1500);
		}
		until(d, 20000, 1);
	}
}
