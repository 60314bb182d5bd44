package javax.microedition.midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import device.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Lifecycle to MIDlet calls, the screen size, ending the game from a worker thread, app properties. */
@RunWith(J2meTestRunner.class)
public class MIDletTest {

	public static class TestMidlet extends MIDlet {
		Canvas canvas;
		String calls = "";

		@Override
		protected void startApp() {
			calls += "start ";
			initScreen();
			canvas = new Canvas(this, null) {
				@Override
				protected void paint(Graphics g) {
				}
			};
			setContentView(canvas);
		}

		@Override
		protected void pauseApp() {
			calls += "pause ";
		}

		@Override
		protected void destroyApp(boolean unconditional) {
			calls += "destroy" + unconditional + " ";
			notifyDestroyed(); // as MainMidlet does
		}
	}

	@Test
	public void lifecycleAndCanvasSize() {
		ActivityController<TestMidlet> ac = Robolectric.buildActivity(TestMidlet.class).setup();
		TestMidlet m = ac.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(m.getWidth() > 0);
		assertEquals(m.getWidth(), m.canvas.getWidth());
		assertEquals(m.getHeight(), m.canvas.getHeight());
		ac.pause().stop().destroy(); // the system ends it: destroyApp(true), once, though it calls notifyDestroyed
		assertEquals("start pause destroytrue ", m.calls);
	}

	@Test
	public void notifyDestroyedFromAWorkerFinishesAndEndsTheGameLoop() throws Exception {
		ActivityController<TestMidlet> ac = Robolectric.buildActivity(TestMidlet.class).setup();
		final TestMidlet m = ac.get();
		// like game.MyCanvas.run: an endless loop whose only way out is postInvalidate
		Thread loop = new Thread() {
			public void run() {
				for (;;) {
					m.canvas.postInvalidate();
					try {
						Thread.sleep(5);
					} catch (Exception e) {
					}
				}
			}
		};
		loop.start();
		Thread worker = new Thread() {
			public void run() {
				m.notifyDestroyed();
			}
		};
		worker.start();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(m.isFinishing());
		loop.join(5000);
		assertFalse(loop.isAlive());
		ac.pause().stop().destroy();
		assertEquals("start pause ", m.calls); // MIDP: no destroyApp after notifyDestroyed
	}

	@Test
	public void appPropertiesComeFromManifestMetaData() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		ActivityInfo ai = new ActivityInfo();
		ai.name = TestMidlet.class.getName();
		ai.packageName = pkg;
		ai.metaData = new Bundle();
		ai.metaData.putString("User-Id", "alice");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(ai);
		Bundle app = new Bundle();
		app.putInt("User-Pass", 123); // aapt stores a numeric android:value as an int
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(pkg).applicationInfo.metaData = app;
		TestMidlet m = Robolectric.buildActivity(TestMidlet.class).setup().get();
		assertEquals(new ComponentName(pkg, TestMidlet.class.getName()), m.getComponentName());
		assertEquals("alice", m.getAppProperty("User-Id"));
		assertEquals("123", m.getAppProperty("User-Pass"));
		assertNull(m.getAppProperty("MIDlet-Jar-URL"));
	}

	@Test
	public void platformRequestOpensTheUrl() {
		TestMidlet m = Robolectric.buildActivity(TestMidlet.class).setup().get();
		assertFalse(m.platformRequest("http://127.0.0.1/update"));
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://127.0.0.1/update", i.getDataString());
	}
}
