package javax.microedition.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.midlet.MIDlet;

import device.J2meTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** MIDP record store rules on files: ids from 1 never reused, data kept across close/reopen, open counts. */
@RunWith(J2meTestRunner.class)
public class RecordStoreTest {

	public static class Empty extends MIDlet {
		protected void startApp() {
		}

		protected void pauseApp() {
		}

		protected void destroyApp(boolean unconditional) {
		}
	}

	@Before
	public void startMidlet() {
		Robolectric.buildActivity(Empty.class).create(); // gives RecordStore its context
	}

	@Test
	public void idsStartAtOneAreNeverReusedAndDataSurvivesReopen() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("lwsg_roleBinidx", true);
		assertEquals(1, rs.addRecord(new byte[] { 9, 1, 2, 9 }, 1, 2));
		assertEquals(2, rs.addRecord(null, 0, 0));
		assertEquals(3, rs.addRecord(new byte[] { 3 }, 0, 1));
		rs.deleteRecord(3);
		rs.setRecord(1, new byte[] { 5, 6, 7 }, 0, 3);
		int version = rs.getVersion();
		rs.closeRecordStore();

		rs = RecordStore.openRecordStore("lwsg_roleBinidx", true);
		assertEquals(2, rs.getNumRecords());
		assertArrayEquals(new byte[] { 5, 6, 7 }, rs.getRecord(1));
		assertNull(rs.getRecord(2)); // empty record
		assertEquals(4, rs.addRecord(new byte[] { 4 }, 0, 1)); // 3 is not reused
		assertTrue(rs.getVersion() > version);
		rs.getRecord(1)[0] = 0; // a copy
		assertEquals(5, rs.getRecord(1)[0]);
		try {
			rs.getRecord(3);
			fail();
		} catch (InvalidRecordIDException e) {
		}
		rs.closeRecordStore();
	}

	@Test
	public void oneSharedStorePerNameWithOpenCount() throws Exception {
		RecordStore a = RecordStore.openRecordStore("s", true);
		RecordStore b = RecordStore.openRecordStore("s", false);
		assertSame(a, b);
		a.closeRecordStore();
		b.addRecord(new byte[] { 1 }, 0, 1); // still open once
		try {
			RecordStore.deleteRecordStore("s");
			fail();
		} catch (RecordStoreException e) { // open stores are not deleted
			assertEquals(RecordStoreException.class, e.getClass());
		}
		b.closeRecordStore();
		try {
			b.getNumRecords();
			fail();
		} catch (RecordStoreNotOpenException e) {
		}
		RecordStore.deleteRecordStore("s");
		try {
			RecordStore.openRecordStore("s", false);
			fail();
		} catch (RecordStoreNotFoundException e) {
		}
		RecordStore c = RecordStore.openRecordStore("s", true); // a new, empty store
		assertEquals(0, c.getNumRecords());
		assertEquals(1, c.addRecord(new byte[] { 1 }, 0, 1));
		c.closeRecordStore();
	}
}
