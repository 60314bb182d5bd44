package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import device.Device;
import device.J2meTestRunner;
import jallano.stage.WorldStage;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimedWorkTest {
	/** The server starts a timed work of one minute (860 pushed): the countdown shows; when it runs out the client sends 861 and the answer shows. */
	@Test
	public void timedWorkEnds() throws Exception {
		Device d = Device.toWorld();
		server.StandInServer.pushed.add("860`A6|1`B1!1`B1!修炼`B1!3`B1!`A5@");
		// timeWorkParagraph is private and static, so it is read by reflection with a null target.
		Field f = WorldStage.class.getDeclaredField("timeWorkParagraph");
		f.setAccessible(true);
		// Poll up to 100 × 200 ms = 20 s for the 860 push to set it.
		for (int i = 0; i < 100 && f.get(null) == null; i++) {
			d.waitMs(200);
		}
		assertNotNull(f.get(null));
		d.shot("timed_work");
		// 80 s covers the one-minute countdown plus a margin.
		assertEquals("3", Sent.await(d, 861, "3", 80000));
		assertEquals("修炼结束，获得经验100", Shown.alert());
	}
}
