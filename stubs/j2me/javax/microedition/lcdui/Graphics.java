// Stands in for the J2ME (MIDP) class javax.microedition.lcdui.Graphics on Android: draws on the
// android.graphics.Canvas of a Canvas view, keeping the MIDP translation, clip, colour and font.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private static final Font DEFAULT_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 14);

	// (px,py) of the region -> (a*px + b*py, d*px + e*py) plus the shift into the box; a b d e per transform
	private static final int[] TRANS = { 1, 0, 0, 1, 1, 0, 0, -1, -1, 0, 0, 1, -1, 0, 0, -1,
			0, 1, 1, 0, 0, -1, 1, 0, 0, 1, -1, 0, 0, -1, -1, 0 };

	private android.graphics.Canvas c;
	private int tx, ty, base;
	private Font font;
	private final Paint fill = new Paint(), text = new Paint(Paint.ANTI_ALIAS_FLAG), bmp = new Paint();
	private final Path path = new Path();
	private final Matrix matrix = new Matrix();
	private final float[] mv = new float[9];
	private final Rect src = new Rect(), dst = new Rect();

	Graphics() {
	}

	/** Starts a frame on c with the MIDP initial state: origin 0,0, whole clip, black, default font. */
	void begin(android.graphics.Canvas c) {
		this.c = c;
		base = c.save();
		tx = ty = 0;
		setColor(0);
		setFont(null);
	}

	void end() {
		c.restoreToCount(base);
	}

	public void setColor(int rgb) {
		fill.setColor(0xFF000000 | rgb);
		text.setColor(0xFF000000 | rgb);
	}

	public void setColor(int r, int g, int b) {
		setColor(r << 16 | g << 8 | b);
	}

	public void setFont(Font f) {
		font = f == null ? DEFAULT_FONT : f;
		text.setTypeface(font.paint.getTypeface());
		text.setTextSize(font.paint.getTextSize());
	}

	public void translate(int x, int y) {
		tx += x;
		ty += y;
	}

	public int getTranslateX() {
		return tx;
	}

	public int getTranslateY() {
		return ty;
	}

	/** Replaces the clip; x,y are in translated coordinates. */
	public void setClip(int x, int y, int w, int h) {
		c.restoreToCount(base);
		base = c.save();
		c.clipRect(x + tx, y + ty, x + tx + Math.max(w, 0), y + ty + Math.max(h, 0));
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w > 0 && h > 0) {
			c.drawRect(x + tx, y + ty, x + tx + w, y + ty + h, fill);
		}
	}

	/** Outline covering (w+1) x (h+1) pixels. */
	public void drawRect(int x, int y, int w, int h) {
		if (w >= 0 && h >= 0) {
			fillRect(x, y, w + 1, 1);
			fillRect(x, y + h, w + 1, 1);
			fillRect(x, y, 1, h + 1);
			fillRect(x + w, y, 1, h + 1);
		}
	}

	/** One-pixel line, both end points drawn. */
	public void drawLine(int x1, int y1, int x2, int y2) {
		if (y1 == y2 || x1 == x2) {
			fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
		} else {
			c.drawLine(x1 + tx + .5f, y1 + ty + .5f, x2 + tx + .5f, y2 + ty + .5f, fill);
			c.drawPoint(x2 + tx + .5f, y2 + ty + .5f, fill);
		}
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		path.rewind();
		path.moveTo(x1 + tx, y1 + ty);
		path.lineTo(x2 + tx, y2 + ty);
		path.lineTo(x3 + tx, y3 + ty);
		path.close();
		c.drawPath(path, fill);
	}

	public void drawString(String s, int x, int y, int anchor) {
		// Anchors are not checked and BASELINE counts as TOP; MIDP throws IllegalArgumentException
		// for an invalid anchor and puts a BASELINE string's baseline on y.
		int bl = (anchor & BOTTOM) != 0 ? y - (font.height - font.ascent) : y + font.ascent;
		int w = (anchor & (HCENTER | RIGHT)) != 0 ? font.stringWidth(s) : 0;
		c.drawText(s, left(x, w, anchor) + tx, bl + ty, text);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap b = img.getBitmap();
		c.drawBitmap(b, left(x, b.getWidth(), anchor) + tx, top(y, b.getHeight(), anchor) + ty, bmp);
	}

	/** The region is transformed first; the anchor places the transformed box. */
	public void drawRegion(Image img, int xs, int ys, int w, int h, int transform, int xd, int yd, int anchor) {
		Bitmap b = img.getBitmap();
		if (xs < 0 || ys < 0 || w < 0 || h < 0 || xs + w > b.getWidth() || ys + h > b.getHeight()) {
			throw new IllegalArgumentException("region outside the image");
		}
		// A transform outside 0 to 7 throws ArrayIndexOutOfBoundsException here, not MIDP's
		// IllegalArgumentException.
		int i = transform * 4, a = TRANS[i], bb = TRANS[i + 1], d = TRANS[i + 2], e = TRANS[i + 3];
		int bw = transform < 4 ? w : h, bh = transform < 4 ? h : w;
		mv[0] = a;
		mv[1] = bb;
		mv[2] = (a < 0 ? w : 0) + (bb < 0 ? h : 0) + left(xd, bw, anchor) + tx;
		mv[3] = d;
		mv[4] = e;
		mv[5] = (d < 0 ? w : 0) + (e < 0 ? h : 0) + top(yd, bh, anchor) + ty;
		mv[8] = 1;
		matrix.setValues(mv);
		src.set(xs, ys, xs + w, ys + h);
		dst.set(0, 0, w, h);
		c.save();
		c.concat(matrix);
		c.drawBitmap(b, src, dst, bmp);
		c.restore();
	}

	private static int left(int x, int w, int anchor) {
		return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
	}

	private static int top(int y, int h, int anchor) {
		return (anchor & VCENTER) != 0 ? y - h / 2 : (anchor & BOTTOM) != 0 ? y - h : y;
	}
}
