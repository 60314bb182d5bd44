/*
 * Reads the character screens from outside: the current stage comes from the canvas, and private
 * fields are read by reflection up the class chain. Each row is rendered as text by its item type,
 * and the open alert's text is its paragraph content.
 */
package jobs;

import game.Alert;
import game.Stage;
import jallano.item.Paragraph;
import jallano.item.StringItem;
import jallano.item.TwoPartStringItem;
import jallano.stage.BaseStage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import main.MainMidlet;

/** What the character screens show: the current stage, its rows as text, the open alert's text. */
final class CharacterScreens {
	private CharacterScreens() {
	}

	static Stage stage() {
		return MainMidlet.canvas.getCurrentStage();
	}

	/** A private field of o (or of its superclasses). */
	static Object field(Object o, String name) throws Exception {
		// Walks from the object's class up to Object, because getDeclaredField sees only the
		// fields declared in one class.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look further up
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Each row of the stage as text: "left|right" for two-part rows, the content of paragraphs and string rows. */
	static List<String> rows(BaseStage s) throws Exception {
		List<String> out = new ArrayList<String>();
		// The guard only looks at row 0, so an empty stage yields an empty list; otherwise the end
		// of the rows is found when getItem throws for an index past the last one.
		for (int i = 0; s.getItem(0) != null; i++) {
			Object it;
			try {
				it = s.getItem(i);
			} catch (ArrayIndexOutOfBoundsException e) {
				break;
			}
			if (it instanceof TwoPartStringItem) {
				out.add(field(it, "part_1") + "|" + field(it, "part_2"));
			} else if (it instanceof Paragraph) {
				out.add(((Paragraph) it).getContent());
			} else if (it instanceof StringItem) {
				out.add(String.join("", (String[]) field(it, "strG")));
			}
		}
		return out;
	}

	/** The text of the open alert, or null. */
	static String alertText() throws Exception {
		Alert a = MainMidlet.canvas.getCurrentAlert();
		if (a == null || field(a, "paragraph") == null) {
			return null;
		}
		return ((Paragraph) field(a, "paragraph")).getContent();
	}
}
