package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import device.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Pixels land where MIDP puts them: anchors, the 8 region transforms, clip, translation, shapes, text. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {

	private Bitmap out;

	private Graphics frame(int w, int h) {
		out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics();
		g.begin(new android.graphics.Canvas(out));
		return g;
	}

	/** Pictures are drawn with the colours of letters a-f; read gives them back, '.' for transparent. */
	private static final String LETTERS = "abcdef";

	private static int colour(char ch) {
		return ch == '.' ? 0 : Color.rgb(40 * LETTERS.indexOf(ch) + 20, 0, 255);
	}

	private String read(int x0, int y0, int w, int h) {
		StringBuilder sb = new StringBuilder();
		for (int y = y0; y < y0 + h; y++) {
			for (int x = x0; x < x0 + w; x++) {
				int p = out.getPixel(x, y);
				sb.append(p == 0 ? '.' : LETTERS.charAt((Color.red(p) - 20) / 40));
			}
			sb.append('/');
		}
		return sb.toString();
	}

	@Test
	public void drawRegionTransformsThenAnchorsTheTransformedBox() {
		Bitmap src = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888); // region abc/def at (1,1)
		for (int i = 0; i < 6; i++) {
			src.setPixel(1 + i % 3, 1 + i / 3, colour(LETTERS.charAt(i)));
		}
		Image img = new Image(src);
		// MIDP: the mirror variants mirror first, then rotate clockwise
		String[] want = { "abc/def/", "def/abc/", "cba/fed/", "fed/cba/",
				"ad/be/cf/", "da/eb/fc/", "cf/be/ad/", "fc/eb/da/" };
		for (int t = 0; t < 8; t++) {
			Graphics g = frame(20, 20);
			g.translate(2, 1);
			// bottom right corner of the transformed box at (10,10): 3x2, or 2x3 for t >= 4
			g.drawRegion(img, 1, 1, 3, 2, t, 10, 10, Graphics.BOTTOM | Graphics.RIGHT);
			int bw = t < 4 ? 3 : 2, bh = t < 4 ? 2 : 3;
			assertEquals("transform " + t, want[t], read(12 - bw, 11 - bh, bw, bh));
			int inked = 0;
			for (int y = 0; y < 20; y++) {
				for (int x = 0; x < 20; x++) {
					inked += out.getPixel(x, y) != 0 ? 1 : 0;
				}
			}
			assertEquals("nothing outside the box, transform " + t, 6, inked);
		}
	}

	@Test
	public void drawImageAnchors() {
		Bitmap b = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour('a'));
		Image img = new Image(b);
		Graphics g = frame(20, 20);
		g.drawImage(img, 10, 10, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals("....../.aaaa./.aaaa./....../", read(7, 8, 6, 4));
		g = frame(20, 20);
		g.drawImage(img, 10, 10, Graphics.BOTTOM | Graphics.RIGHT);
		assertEquals("....../.aaaa./.aaaa./....../", read(5, 7, 6, 4));
		g = frame(20, 20);
		g.drawImage(img, 10, 10, 0); // 0 is TOP|LEFT
		assertEquals("....../.aaaa./.aaaa./....../", read(9, 9, 6, 4));
	}

	@Test
	public void setClipReplacesInTranslatedCoordinatesAndTranslateKeepsIt() {
		Graphics g = frame(30, 20);
		g.translate(5, 5);
		g.setClip(0, 0, 4, 4); // device (5,5)-(9,9)
		g.translate(10, 0); // clip stays in place
		assertEquals(15, g.getTranslateX());
		assertEquals(5, g.getTranslateY());
		g.setColor(0x00ff0000); // high byte ignored: opaque
		g.fillRect(-20, -20, 100, 100);
		assertEquals(0xffff0000, out.getPixel(5, 5));
		assertEquals(0xffff0000, out.getPixel(8, 8));
		assertEquals(0, out.getPixel(9, 9));
		assertEquals(0, out.getPixel(4, 5));
		g.setClip(0, 0, 2, 2); // disjoint from the old clip: replaced, not intersected
		g.setColor(0, 0, 255);
		g.fillRect(-20, -20, 100, 100);
		assertEquals(0xff0000ff, out.getPixel(16, 6));
		assertEquals(0, out.getPixel(17, 6));
		assertEquals(0xffff0000, out.getPixel(5, 5));
		g.setClip(0, 0, 0, 5); // empty
		g.fillRect(-20, -20, 100, 100);
		assertEquals(0, out.getPixel(15, 8));
	}

	@Test
	public void rectsAndLinesCoverMidpPixels() {
		Graphics g = frame(20, 20);
		g.setColor(colour('a'));
		g.drawRect(2, 2, 3, 2); // 4 x 3 pixels
		g.drawLine(8, 12, 5, 12); // both ends
		g.drawLine(12, 2, 15, 5); // diagonal, both ends
		g.fillRect(0, 15, 0, 4); // w 0: nothing
		assertEquals("....../.aaaa./.a..a./.aaaa./....../", read(1, 1, 6, 5));
		assertEquals("....../.aaaa./....../", read(4, 11, 6, 3));
		assertEquals("aaaa.", "" + at(12, 2) + at(13, 3) + at(14, 4) + at(15, 5) + at(16, 6));
		assertEquals('.', at(0, 16));
		g.setColor(colour('b'));
		g.fillTriangle(0, 19, 10, 19, 0, 9);
		assertEquals("b.", "" + at(2, 17) + at(9, 10));
	}

	private char at(int x, int y) {
		return read(x, y, 1, 1).charAt(0);
	}

	@Test
	public void drawStringAnchors() {
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 14);
		int w = f.stringWidth("WWW");
		int[][] cases = { { Graphics.TOP | Graphics.LEFT, 0, 0 }, { Graphics.BOTTOM | Graphics.RIGHT, -w, -f.getHeight() },
				{ Graphics.TOP | Graphics.HCENTER, -w / 2, 0 } };
		for (int[] c : cases) {
			Graphics g = frame(100, 60);
			g.setFont(f);
			g.drawString("WWW", 50, 30, c[0]);
			int[] box = inkBox();
			int left = 50 + c[1], top = 30 + c[2];
			assertTrue("left " + box[0], box[0] >= left - 1 && box[0] <= left + 2);
			assertTrue("right " + box[2], box[2] <= left + w && box[2] >= left + w - 3);
			assertTrue("top " + box[1], box[1] >= top && box[1] <= top + 4);
			assertTrue("bottom " + box[3], box[3] < top + f.getHeight() && box[3] > top + f.getHeight() / 2);
		}
	}

	/** minX, minY, maxX, maxY of the drawn pixels. */
	private int[] inkBox() {
		int[] b = { 999, 999, -1, -1 };
		for (int y = 0; y < out.getHeight(); y++) {
			for (int x = 0; x < out.getWidth(); x++) {
				if (out.getPixel(x, y) != 0) {
					b[0] = Math.min(b[0], x);
					b[1] = Math.min(b[1], y);
					b[2] = Math.max(b[2], x);
					b[3] = Math.max(b[3], y);
				}
			}
		}
		return b;
	}
}
