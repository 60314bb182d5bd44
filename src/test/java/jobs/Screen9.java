/*
 * Reads private fields off the current stage and alert by reflection, so tests can check on-screen
 * text without accessors.
 */
package jobs;

import java.lang.reflect.Field;

import game.Alert;

import jallano.item.Paragraph;
import jallano.stage.ServerSelectStage;

import main.MainMidlet;

/** What the screen shows, read from the current stage and alert. */
final class Screen9 {
	/** The title of the current ServerSelectStage. */
	static String topStr() throws Exception {
		return (String) field(ServerSelectStage.class, "topStr").get(MainMidlet.canvas.getCurrentStage());
	}

	/** The text of the alert on screen, or null. */
	static String alertText() throws Exception {
		Alert a = MainMidlet.canvas.getCurrentAlert();
		return a == null ? null : ((Paragraph) field(Alert.class, "paragraph").get(a)).getContent();
	}

	/**
	 * Finds only fields declared on c itself, not inherited ones, and lifts the access check so
	 * private fields can be read.
	 */
	static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
