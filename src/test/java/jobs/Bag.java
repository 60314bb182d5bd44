/*
 * Gives the item tests a key path into the bag and reads the current alert's text from Alert's
 * private paragraph field by reflection. waitAlert repeats that reading every 100 ms until the
 * fragment appears or the time runs out.
 */
package jobs;

import device.Device;
import game.Alert;
import jallano.item.Paragraph;
import main.MainMidlet;

/** Helpers for the item tests: the way into the bag and the text of the alert on screen. */
final class Bag {
	private Bag() {
	}

	/** From the world: left soft key, 状态, then its third entry 物品 (BagStage type 2). */
	static void open(Device d) {
		d.key("SOFT_LEFT");
		d.key("DPAD_CENTER");
		d.key("DPAD_DOWN");
		d.key("DPAD_DOWN");
		d.key("DPAD_CENTER");
		d.until("BagStage", 3000);
	}

	/** The text of the alert shown now, or null. */
	static String alert() throws Exception {
		Alert a = MainMidlet.canvas.getCurrentAlert();
		if (a == null) {
			return null;
		}
		java.lang.reflect.Field f = Alert.class.getDeclaredField("paragraph");
		f.setAccessible(true);
		Paragraph p = (Paragraph) f.get(a);
		return p == null ? null : p.getContent();
	}

	/** Waits until the alert's text contains this, at most ms; the text at the end. */
	static String waitAlert(Device d, String part, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		String s = alert();
		// The text is returned at timeout even if it is null or lacks part, so callers must check
		// it; with 5000 ms the loop reads about 50 times.
		while ((s == null || !s.contains(part)) && System.currentTimeMillis() < end) {
			d.waitMs(100);
			s = alert();
		}
		return s;
	}
}
