// Stands in for the J2ME (MIDP) class javax.microedition.lcdui.Font on Android: a typeface and a
// size in pixels, measured with its own Paint (fonts are measured from several threads).
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {

	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// ascent (positive) and line height: ascent + descent + leading
	final int ascent, height;

	private Font(int style, int size) {
		paint.setTypeface(Typeface.defaultFromStyle(style));
		paint.setTextSize(size);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		ascent = -fm.ascent;
		height = -fm.ascent + fm.descent + fm.leading;
	}

	/** size is in pixels (MIDP only knows SIZE_SMALL/MEDIUM/LARGE; the game asks for 14). */
	public static Font getFont(int face, int style, int size) {
		// face is ignored; MIDP throws for a size other than its three.
		return new Font(style, size);
	}

	public int getHeight() {
		return height;
	}

	public int stringWidth(String s) {
		synchronized (paint) {
			return (int) Math.ceil(paint.measureText(s));
		}
	}

	/** offset and length, as in MIDP. */
	public int substringWidth(String s, int offset, int length) {
		synchronized (paint) {
			return (int) Math.ceil(paint.measureText(s, offset, offset + length));
		}
	}
}
