/*
 * Key-driven helpers for the sect screens. open reaches the sect screen from the world menu, and
 * the two menu helpers pick a row of the operations menu by position or by name. leave chains them
 * to step down as chief and then quit.
 */
package jobs;

import device.Device;

/** The sect screens: the world menu's 军团 and the rows of MySectStage's 操作 menu. */
final class Sects {
	private Sects() {
	}

	/** 军团 in the world's left soft key menu. */
	static void open(Device d) {
		d.key("SOFT_LEFT");
		d.tap(28, 68);
		d.waitMs(500);
	}

	/** Opens the 操作 menu and taps its row (0 = top; the chief's tab 属性: 参军申请, 军团聊天, 军内群发, 退位让贤, 参军限制, 修改口号, 抗性设置, 说明, 刷新). */
	static void menu(Device d, int row) {
		d.key("DPAD_CENTER");
		// Assumes the focus starts on the top row each time the menu opens.
		for (int i = 0; i < row; i++) {
			d.key("DPAD_DOWN");
		}
		d.key("DPAD_CENTER");
	}

	/** Opens the 操作 menu and taps the row whose name starts with name (the rows depend on office, friends, map). */
	static void menu(Device d, String name) throws Exception {
		d.key("DPAD_CENTER");
		int row = 0;
		// Only MenuItem entries are counted, so other objects in menuV don't shift the row index
		// used for the presses; the first name that matches the prefix wins.
		for (Object m : (java.util.Vector<?>) CharacterScreens.field(CharacterScreens.field(CharacterScreens.stage(), "menu"), "menuV")) {
			if (m instanceof game.menu.MenuItem) {
				String n = ((game.menu.MenuItem) m).getButtonName();
				if (n.startsWith(name)) {
					for (int i = 0; i < row; i++) {
						d.key("DPAD_DOWN");
					}
					d.key("DPAD_CENTER");
					return;
				}
				row++;
			}
		}
		// Reached when no row matches, with the menu left open.
		throw new AssertionError("no row " + name);
	}

	/** From the world, as the sect's chief: 退位让贤 and 叛军出走, each confirmed, and the last alert closed (the role has no sect). */
	static void leave(Device d) throws Exception {
		open(d);
		menu(d, "退位让贤");
		d.key("SOFT_LEFT");
		menu(d, "叛军出走");
		d.key("SOFT_LEFT");
		d.tap(160, 230);
	}
}
