/*
 * Device stand-in: the phone is not rebuilt. Robolectric hosts the app; this class launches MainMidlet, plays a
 * script of touches, keys, typed text and waits on it, and writes PNG screen shots under target/shots/.
 * Script lines: wait MS | until STAGE MS | tap X Y | drag X1 Y1 X2 Y2 | key NAME-or-CODE | text WORDS | shot NAME
 * (# starts a comment; until waits for the stage class with that simple name, at most MS)
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import main.MainMidlet;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class Device {
	public final MainMidlet midlet;
	private final android.graphics.Canvas screen = new android.graphics.Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
	private long drawn;
	/** The stages shown since the last touch, key or text, in order (a loading screen may come and go between looks). */
	private final java.util.List<String> shown = new java.util.ArrayList<String>();

	/** Launches MainMidlet as Android would (create, start, resume). */
	public Device() {
		midlet = Robolectric.buildActivity(MainMidlet.class).setup().get();
	}

	/** Lets the game loop and the network worker run for ms, running what they post to the main thread. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			look();
			// the screen is drawn as a phone draws it after each postInvalidate (stages lay out while they paint)
			if (System.currentTimeMillis() - drawn >= 80) {
				drawn = System.currentTimeMillis();
				MainMidlet.canvas.draw(screen);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * After a touch, key or text: waits, at most 10 s, until the network worker has no request queued or in flight and the game loop has
	 * run two frames since, as a user waits for the screen to answer (a busy machine answers late).
	 */
	private void settle() {
		try {
			long end = System.currentTimeMillis() + 10000, last = TICK.getLong(MainMidlet.canvas);
			for (int frames = 0; frames < 2 && System.currentTimeMillis() < end;) {
				shadowOf(Looper.getMainLooper()).idle();
				look();
				Thread.sleep(10);
				if (networkBusy()) {
					frames = 0;
				} else if (TICK.getLong(MainMidlet.canvas) != last) {
					frames++;
				}
				last = TICK.getLong(MainMidlet.canvas);
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The game loop's frame start, the network worker's flag and queue (read, not changed). */
	private static final java.lang.reflect.Field TICK = accessible(game.MyCanvas.class, "temptime"),
			BUSY = accessible(connect.CommunicationManager.class, "busy"),
			QUEUE = accessible(connect.CommunicationManager.class, "sendQueue");

	private static java.lang.reflect.Field accessible(Class<?> c, String name) {
		try {
			java.lang.reflect.Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean networkBusy() throws ReflectiveOperationException {
		Object net = jallano.GameLogic.getRequestListener();
		return net != null && (BUSY.getBoolean(net) || !((java.util.Vector<?>) QUEUE.get(net)).isEmpty());
	}

	/**
	 * Waits until the stage of the class with this simple name is shown, or has been since the last touch, key or
	 * text, at most ms; false if it never is.
	 */
	public boolean until(String stage, long ms) {
		long end = System.currentTimeMillis() + ms;
		look();
		while (!shown.contains(stage)) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			waitMs(100);
		}
		shown.subList(0, shown.lastIndexOf(stage) + 1).clear();
		look();
		return true;
	}

	private void look() {
		game.Stage s = MainMidlet.canvas.getCurrentStage();
		String name = s == null ? null : s.getClass().getSimpleName();
		if (name != null && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(name))) {
			shown.add(name);
		}
	}

	private void touch(int action, int x, int y) {
		shown.clear();
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		MainMidlet.canvas.dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		waitMs(100);
		settle();
	}

	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		waitMs(100);
		settle();
	}

	/** A key by Android name without KEYCODE_ (LEFT_SOFT = SOFT_LEFT, BACK, DPAD_UP, 1, STAR, A ...) or by number. */
	public void key(String name) {
		int code = name.matches("-?\\d+") && name.length() > 1 ? Integer.parseInt(name)
				: KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase());
		shown.clear();
		midlet.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		midlet.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		waitMs(100);
		settle();
	}

	/** Fills the open input dialog and confirms it. */
	public void text(String words) {
		AlertDialog d = null;
		for (long end = System.currentTimeMillis() + 5000; (d == null || !d.isShowing()) && System.currentTimeMillis() < end;) {
			waitMs(50);
			d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		}
		shown.clear();
		EditText edit = (EditText) shadowOf(d).getView();
		edit.setText(words);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitMs(100);
		settle();
	}

	/** Draws the screen into target/shots/NAME.png. */
	public File shot(String name) throws IOException {
		waitMs(100);
		Bitmap b = Bitmap.createBitmap(MainMidlet.canvas.getWidth(), MainMidlet.canvas.getHeight(),
				Bitmap.Config.ARGB_8888);
		MainMidlet.canvas.draw(new android.graphics.Canvas(b));
		File f = new File("target/shots/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Plays one script line. */
	public void step(String line) throws IOException {
		String[] w = line.trim().split("\\s+", 2);
		if (w[0].isEmpty() || w[0].startsWith("#")) {
			return;
		}
		System.out.println("device: " + line.trim());
		String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
		switch (w[0]) {
		case "wait": waitMs(Long.parseLong(a[0])); break;
		case "until": System.out.println("device: " + (until(a[0], Long.parseLong(a[1])) ? "reached " : "not reached ") + a[0]); break;
		case "tap": tap(Integer.parseInt(a[0]), Integer.parseInt(a[1])); break;
		case "drag": drag(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])); break;
		case "key": key(a[0]); break;
		case "text": text(w.length > 1 ? w[1] : ""); break;
		case "shot": System.out.println("device: wrote " + shot(a[0])); break;
		default: throw new IllegalArgumentException("unknown script step: " + line);
		}
	}

	/** Starts the stand-in server and launches the app, then plays the start script into the world (as a user). */
	public static Device toWorld() throws IOException {
		server.StandInServer.start(0);
		Device d = new Device();
		d.play(new File("stubs/device/start.txt"));
		return d;
	}

	/** The last request of this type that the stand-in server received: {type, content, sid}, or null. */
	public static String[] request(int type) {
		synchronized (server.StandInServer.received) {
			for (int i = server.StandInServer.received.size() - 1; i >= 0; i--) {
				if (server.StandInServer.received.get(i)[0].equals(String.valueOf(type))) {
					return server.StandInServer.received.get(i);
				}
			}
		}
		return null;
	}

	public void play(File script) throws IOException {
		try (BufferedReader r = new BufferedReader(new FileReader(script))) {
			for (String line; (line = r.readLine()) != null;) {
				step(line);
			}
		}
	}
}
