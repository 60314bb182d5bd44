/*
 * Opens the arming screen from the world with four key presses and waits up to 3 s for
 * ArmingStage.
 */
package jobs;

import device.Device;

/** The way into the arming screen: left soft key, 状态, its second entry 装备 (ArmingStage). */
final class Arm {
	private Arm() {
	}

	static void open(Device d) {
		d.key("SOFT_LEFT");
		d.key("DPAD_CENTER");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.until("ArmingStage", 3000);
	}
}
