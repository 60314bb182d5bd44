package connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;
import device.J2meTestRunner;
import main.MainMidlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkErrorAlertTest {
	/** Quick play with the server down shows the network error alert; its left key sends the request again. */
	@Test
	public void anUnreachableServerGivesTheErrorAlertAndTheLeftKeyRetries() throws Exception {
		int port = StandInServer.start(0);
		StandInServer.stop();
		System.setProperty("connect.host", "127.0.0.1:" + port);
		Device d = new Device();
		d.waitMs(6500);
		d.tap(160, 365);
		d.waitMs(4000);
		assertEquals(2, MainMidlet.canvas.getShowAlertType());
		StandInServer.start(port);
		d.key("SOFT_LEFT");
		assertTrue(d.until("ServerSelectStage", 10000));
		assertEquals("1", Device.request(1)[0]);
	}
}
