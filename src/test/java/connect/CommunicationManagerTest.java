package connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.StandInServer;

/** The queue, framing and sid rules of the client's network layer, against the stand-in server over loopback. */
public class CommunicationManagerTest {
	private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
	private CommunicationManager cm;
	private int port;

	@Before
	public void start() throws Exception {
		port = StandInServer.start(0);
		CommunicationManager.setSid(null);
		cm = new CommunicationManager(new ErrorListener() {
			public void reportError(String s) { events.add("error"); }
			public void alertWait(String s) { }
			public void reportMessage(String s) { }
		}, new ResponseListener() {
			public void read(String s) { events.add("read " + s); }
			public void readEnd() { events.add("end"); }
		});
	}

	@After
	public void stop() {
		StandInServer.stop();
	}

	private String[] last(int back) {
		List<String[]> r = StandInServer.received;
		return r.get(r.size() - back);
	}

	@Test
	public void insertsGoFirstWithTheNextSendAndTheSidWithEveryRequest() throws Exception {
		CommunicationManager.setSid("s 1");
		cm.insertContent(501, "1,");
		cm.insertContent(500, "0");
		cm.insertContent(501, "2,");
		cm.insertContent(500, "1");
		cm.sendContent(6, "a`B1!b");
		assertEquals("read 6`A6|1`A5@", events.poll(10, TimeUnit.SECONDS));
		assertEquals("end", events.poll(1, TimeUnit.SECONDS));
		assertEquals(3, StandInServer.received.size());
		assertArrayEquals(new String[] {"501", "1,2,", "s 1"}, last(3));
		assertArrayEquals(new String[] {"500", "1", "s 1"}, last(2));
		assertArrayEquals(new String[] {"6", "a`B1!b", "s 1"}, last(1));
		// a heartbeat right after a send waits for waitBeatTime; then it sends what is queued
		cm.insertContent(10, "5`B1!6`B1!0");
		cm.doHeartBeat();
		assertNull(events.poll(500, TimeUnit.MILLISECONDS));
		CommunicationManager.waitBeatTime = 0;
		cm.doHeartBeat();
		assertTrue(events.poll(10, TimeUnit.SECONDS).startsWith("read "));
		assertArrayEquals(new String[] {"10", "5`B1!6`B1!0", "s 1"}, last(1));
		CommunicationManager.waitBeatTime = 8000;
	}

	@Test
	public void aFailedSendIsReportedAndReRequestSendsItAgain() throws Exception {
		StandInServer.stop();
		System.setProperty("connect.host", "127.0.0.1:" + port);
		cm.insertContent(500, "0");
		cm.sendContent(6, "x");
		assertEquals("error", events.poll(20, TimeUnit.SECONDS));
		StandInServer.start(port);
		cm.reRequest();
		assertEquals("read 6`A6|1`A5@", events.poll(10, TimeUnit.SECONDS));
		assertEquals(2, StandInServer.received.size());
		assertArrayEquals(new String[] {"500", "0", ""}, last(2));
		assertArrayEquals(new String[] {"6", "x", ""}, last(1));
	}
}
