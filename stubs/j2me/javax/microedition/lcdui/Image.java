// Stands in for the J2ME (MIDP) class javax.microedition.lcdui.Image on Android: an immutable Bitmap.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Image {

	private final Bitmap bitmap;

	/** Not MIDP: wraps a bitmap (util.Resources makes scaled copies this way). */
	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Decodes PNG (or other self-identifying) data; IllegalArgumentException if it can't. */
	public static Image createImage(byte[] data, int offset, int length) {
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length);
		if (b == null) {
			throw new IllegalArgumentException("undecodable image data");
		}
		return new Image(b);
	}

	/** Not MIDP. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
