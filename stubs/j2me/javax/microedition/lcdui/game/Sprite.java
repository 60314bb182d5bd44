// Stands in for the J2ME (MIDP 2) class javax.microedition.lcdui.game.Sprite on Android: only the
// transform constants are used (Graphics.drawRegion); the values are MIDP's.
package javax.microedition.lcdui.game;

public final class Sprite {

	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	private Sprite() {
	}
}
