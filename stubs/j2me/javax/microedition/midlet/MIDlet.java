// Stands in for the J2ME (MIDP) class javax.microedition.midlet.MIDlet on Android: the MIDlet is an Activity.
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

public abstract class MIDlet extends Activity {

	/** Application context, kept for RecordStore (which has no Context of its own). */
	public static Context appContext;

	private int width, height;

	// set once the MIDlet is destroyed, so destroyApp and finish run only once
	private volatile boolean destroyed;

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		// startApp runs only here, once; MIDP calls it again on each resume after pauseApp.
		startApp();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseApp();
	}

	@Override
	protected void onDestroy() {
		// The system ends the MIDlet: destroyApp, unless the MIDlet already said it is destroyed.
		if (!destroyed) {
			destroyed = true;
			destroyApp(true);
		}
		super.onDestroy();
	}

	/** Must run before setContentView: no title, full screen, and the size the canvas will get. */
	protected void initScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Any thread. Finishes the activity (on the UI thread); once it is finishing, the game loop
	 * ends at its next Canvas.postInvalidate. The process itself is left to Android.
	 */
	public final void notifyDestroyed() {
		if (destroyed) {
			return;
		}
		destroyed = true;
		runOnUiThread(new Runnable() {
			public void run() {
				finish();
			}
		});
	}

	/** The app property from the manifest: a meta-data of the activity, else of the application; null if absent. */
	public final String getAppProperty(String name) {
		try {
			PackageManager pm = getPackageManager();
			Bundle md = pm.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
			Object v = md == null ? null : md.get(name);
			if (v == null) {
				md = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
				v = md == null ? null : md.get(name);
			}
			return v == null ? null : v.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Opens the URL in another app; the MIDlet need not exit first, so it returns false. */
	public final boolean platformRequest(String url) {
		// With no app for the URL this throws ActivityNotFoundException, not MIDP's
		// ConnectionNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}
}
