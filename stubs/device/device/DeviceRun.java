/*
 * Device stand-in, run as a program: starts the stand-in server (unless -Dport names a running one), launches
 * MainMidlet and plays the script -Dscript (default stubs/device/start.txt). Screen shots go to target/shots/.
 *   mvn -B test -Dtest=DeviceRun [-Dscript=FILE] [-Dport=N]
 */
package device;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceRun {
	@Test
	public void play() throws Exception {
		String port = System.getProperty("port");
		if (port == null) {
			StandInServer.start(0);
		} else {
			System.setProperty("connect.host", "127.0.0.1:" + port);
		}
		new Device().play(new File(System.getProperty("script", "stubs/device/start.txt")));
	}
}
