package jobs;

import device.Device;

/** Helpers for the companion tests (issue 13): the way into 随身副将 (状态 → 副将). */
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

	/** Opens the selected companion's menu (middle key) and picks entry n (0 = the first). */
	static void menu(Device d, int n) {
		d.key("DPAD_CENTER");
		for (int i = 0; i < n; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
	}
}
