/*
 * Gives the companion tests their ways in: the 副将 screen from the status menu, the 副将官 NPC tapped
 * at a point relative to the map, and one entry of the selected companion's menu. It also builds a
 * 381 record for a 马超 companion with a chosen id, type, level, zhuan and skills.
 */
package jobs;

import device.Device;

/** Helpers for the companion tests: the way into 随身副将 (状态 → 副将). */
final class Cortege {
	private Cortege() {
	}

	/** From the world: left soft key, 状态, its fourth entry 副将 (MyCortegeStage). */
	static void open(Device d) {
		d.key("SOFT_LEFT");
		d.key("DPAD_CENTER");
		for (int i = 0; i < 3; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
		d.until("MyCortegeStage", 3000);
	}

	/** Taps 副将官 (68 pixels below the start): the player walks to him and his menu opens; picks row n (0 = 马棚). */
	static void officer(Device d, int n) {
		// The map's position plus its scroll offsets turns the map point (240, 240) into screen
		// coordinates, as Fight.tapWorld does.
		d.tap(jallano.stage.WorldStage.map.getX() + game.Map.getDx() + 240, jallano.stage.WorldStage.map.getY() + game.Map.getDy() + 240);
		d.until("FunctionStage", 10000);
		for (int i = 0; i < n; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
	}

	/** Opens the selected companion's menu (middle key) and picks entry n (0 = the first). */
	static void menu(Device d, int n) {
		d.key("DPAD_CENTER");
		for (int i = 0; i < n; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
	}

	/**
	 * A 381 record (fields as in 5.txt) of a resting 将才 named 马超 with this id, role type, level, zhuan and skills
	 * (7 `B2@ fields each), for a test to push as news of a companion who joins or changes.
	 */
	static String maChao(int id, int roletype, int lvl, int zhuan, String skills) {
		// The fields keep the 381 order; id, role type, level, skills and zhuan fill their fixed
		// positions and all the others stay constant.
		String[] f = { "0", "" + id, "" + roletype, "马超", "d_b|d_h|d|d_arm|d_att|d_arm|d|", "500", "" + lvl, "800", "800",
				"100", "100", "60", "30", "20", "0", "0", "0", "0", "0", "马超，字孟起，扶风茂陵人。", "90", "5", "3", "1", "0", "0", "2",
				"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "3", "500", "60", skills, "", "" + zhuan, "01_1",
				"1.3", "30", "20", "10", "10", "1", "0", "01_1", "0", "" };
		// The fields are joined with `B1!, with one trailing separator, between the 381`A6| header
		// and the closing `A5@.
		return "381`A6|" + String.join("`B1!", f) + "`B1!`A5@";
	}
}
