package jobs;

import device.Device;

/** Waits for the stand-in to receive a request (requests queue behind heartbeats and resource fetches). */
final class Sent {
	/** The content of the last request of this type, once it equals the expected one (or after ms). */
	static String await(Device d, int type, String expected, long ms) {
		String[] r = Device.request(type);
		for (long t = 0; t < ms && (r == null || !expected.equals(r[1])); t += 100) {
			d.waitMs(100);
			r = Device.request(type);
		}
		d.waitMs(800);
		return r == null ? null : r[1];
	}

	/** Waits until the records the test pushed have gone out with an answer (a heartbeat comes within 8 s), at most 12 s. */
	static void pushedOut(Device d) {
		for (int i = 0; i < 120 && !server.StandInServer.pushed.isEmpty(); i++) {
			d.waitMs(100);
		}
	}
}
