// Stands in for the J2ME (MIDP 2) class javax.microedition.lcdui.game.GameCanvas on Android: only
// the key state bits are used; the values are MIDP's (1 << Canvas game action).
package javax.microedition.lcdui.game;

public final class GameCanvas {

	public static final int UP_PRESSED = 1 << 1;
	public static final int LEFT_PRESSED = 1 << 2;
	public static final int RIGHT_PRESSED = 1 << 5;
	public static final int DOWN_PRESSED = 1 << 6;

	/**
	 * MIDP's GameCanvas is a Canvas to subclass; this one can be neither subclassed nor made.
	 */
	private GameCanvas() {
	}
}
