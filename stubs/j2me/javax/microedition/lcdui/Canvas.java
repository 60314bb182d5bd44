// Stands in for the J2ME (MIDP) class javax.microedition.lcdui.Canvas on Android: a View that
// paints through a MIDP Graphics and turns Android keys and touches into MIDP events.
package javax.microedition.lcdui;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;

public abstract class Canvas extends View {

	public static final int UP = 1;
	public static final int DOWN = 6;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int FIRE = 8;
	public static final int GAME_A = 9;
	public static final int GAME_C = 11;
	public static final int GAME_D = 12;
	public static final int KEY_NUM0 = 48;
	public static final int KEY_NUM1 = 49;
	public static final int KEY_NUM9 = 57;

	private final Graphics g = new Graphics();

	// MIDP key codes pressed and not yet released
	private final HashSet<Integer> down = new HashSet<Integer>();

	/**
	 * MIDP's Canvas constructor takes no arguments; this one is an Android View constructor.
	 */
	public Canvas(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyRepeated(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	/** Directions and fire for the codes onKeyDownCanvas gives the DPAD; 0 for every other code. */
	public int getGameAction(int keyCode) {
		// Every other code gives 0, with no GAME_A to GAME_D mapping and without the
		// IllegalArgumentException MIDP throws for an invalid key code.
		switch (keyCode) {
		case -1: return UP;
		case -2: return DOWN;
		case -3: return LEFT;
		case -4: return RIGHT;
		case -5: return FIRE;
		}
		return 0;
	}

	/** Android key to MIDP key code; 0 if the key has none. */
	static int midpKey(int k) {
		if (k >= KeyEvent.KEYCODE_0 && k <= KeyEvent.KEYCODE_9) {
			return '0' + k - KeyEvent.KEYCODE_0;
		}
		if (k >= KeyEvent.KEYCODE_A && k <= KeyEvent.KEYCODE_Z) {
			return 'a' + k - KeyEvent.KEYCODE_A;
		}
		switch (k) {
		case KeyEvent.KEYCODE_STAR: return '*';
		case KeyEvent.KEYCODE_POUND: return '#';
		case KeyEvent.KEYCODE_DPAD_UP: return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN: return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT: return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT: return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER: return -5;
		case KeyEvent.KEYCODE_SOFT_LEFT:
		case KeyEvent.KEYCODE_MENU: return -100;
		case KeyEvent.KEYCODE_SOFT_RIGHT:
		case KeyEvent.KEYCODE_BACK: return -101;
		}
		return 0;
	}

	/** From Activity.onKeyDown. A key already down repeats; true if the key was delivered. */
	public boolean onKeyDownCanvas(int keyCode, KeyEvent event) {
		int k = midpKey(keyCode);
		if (k == 0) {
			return false;
		}
		if (down.add(k)) {
			keyPressed(k);
		} else {
			keyRepeated(k);
		}
		return true;
	}

	/** From Activity.onKeyUp (cancelled ups too): one keyReleased for each delivered press. */
	public boolean onKeyUpCanvas(int keyCode, KeyEvent event) {
		int k = midpKey(keyCode);
		if (k == 0 || !down.remove(k)) {
			return false;
		}
		keyReleased(k);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int x = (int) e.getX(), y = (int) e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			pointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
			pointerReleased(x, y);
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(android.graphics.Canvas c) {
		g.begin(c);
		paint(g);
		g.end();
	}

	/**
	 * The game loop (game.MyCanvas.run) never ends by itself and calls this outside its try blocks:
	 * once the activity is finishing or destroyed, the call ends that worker thread quietly.
	 */
	@Override
	public void postInvalidate() {
		Context c = getContext();
		if (c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed())
				&& Looper.myLooper() != Looper.getMainLooper()) {
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable ex) {
				}
			});
			throw new ThreadDeath();
		}
		super.postInvalidate();
	}
}
