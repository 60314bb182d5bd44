package jobs;

import java.lang.reflect.Field;
import java.util.Vector;

import game.Stage;
import jallano.item.Paragraph;
import jallano.stage.BaseStage;
import main.MainMidlet;

/** What the current screen shows: the stage, the alert's text, the text of the stage's rows. */
final class Shown {
	/**
	 * Opens the world's left menu and taps the entries at these points, as a user does. The screen is
	 * drawn after each step, as a phone draws it: a submenu places itself when it is painted.
	 */
	static void menu(device.Device d, int... xy) {
		d.key("SOFT_LEFT");
		for (int i = 0; i < xy.length; i += 2) {
			// Each tap waits for a paint, or a submenu would not yet be at its place.
			d.waitMs(100);
			d.tap(xy[i], xy[i + 1]);
		}
		d.waitMs(100);
	}

	/** Talks to the merchant by the start position (a tap on its name at the top), then picks menu row n (0 = 药品). */
	static void npc(device.Device d, int n) {
		d.waitMs(100);
		// The merchant's name at top right. until's result is ignored here; callers assert the
		// next stage.
		d.tap(300, 28);
		d.until("FunctionStage", 3000);
		for (int i = 0; i < n; i++) {
			d.key("DPAD_DOWN");
		}
		d.waitMs(100);
		d.key("DPAD_CENTER");
	}

	static Stage stage() {
		return MainMidlet.canvas.getCurrentStage();
	}

	static String alert() throws Exception {
		Object a = MainMidlet.canvas.getCurrentAlert();
		// Returns "" when no alert or paragraph is shown.
		Paragraph p = a == null ? null : (Paragraph) field(game.Alert.class, "paragraph").get(a);
		return p == null ? "" : p.getContent();
	}

	static String rows() throws Exception {
		// itemVector is read by reflection. A null vector gives "", and only Paragraph items
		// count, each ending in a newline, e.g. "(空位)\n".
		Vector<?> v = (Vector<?>) field(BaseStage.class, "itemVector").get(stage());
		StringBuilder sb = new StringBuilder();
		for (Object o : v == null ? new Vector<Object>() : v) {
			if (o instanceof Paragraph) {
				sb.append(((Paragraph) o).getContent()).append('\n');
			}
		}
		return sb.toString();
	}

	static Object of(Object o, String name) throws Exception {
		// Looks the field up on the runtime class and its superclasses.
		return field(o.getClass(), name).get(o);
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		// getDeclaredField sees only a class's own fields, so the loop walks up. setAccessible
		// lets private fields be read.
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
