// Stands in for the J2ME (MIDP) class javax.microedition.rms.RecordStore on Android. Each store is a
// directory files/rms/<name>/ holding a "meta" file (next id, version) and one file per record id,
// each written to a temporary file and renamed. One lock guards every operation, as MIDP asks.
package javax.microedition.rms;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class RecordStore {

	// open stores by name: one shared object per name, counted
	private static final Hashtable<String, RecordStore> open = new Hashtable<String, RecordStore>();

	private final String name;
	private final File dir;
	private final HashSet<Integer> ids = new HashSet<Integer>();
	private int openCount, nextId = 1, version;

	private RecordStore(String name, File dir) {
		this.name = name;
		this.dir = dir;
	}

	private static File dir(String name) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			if (ch < 128 && (Character.isLetterOrDigit(ch) || ch == '_')) {
				sb.append(ch);
			} else {
				sb.append(String.format("%%%04x", (int) ch));
			}
		}
		return new File(new File(MIDlet.appContext.getFilesDir(), "rms"), sb.toString());
	}

	/**
	 * Unlike MIDP, which throws IllegalArgumentException for a store name that is empty or longer
	 * than 32 characters, this stub accepts any name and only turns it into a directory name
	 * through dir.
	 */
	public static RecordStore openRecordStore(String name, boolean create) throws RecordStoreException {
		synchronized (RecordStore.class) {
			RecordStore rs = open.get(name);
			if (rs == null) {
				File dir = dir(name);
				if (!dir.isDirectory()) {
					if (!create) {
						throw new RecordStoreNotFoundException(name);
					}
					if (!dir.mkdirs()) {
						throw new RecordStoreException("cannot create " + name);
					}
				}
				rs = new RecordStore(name, dir);
				String[] files = dir.list();
				for (int i = 0; i < files.length; i++) {
					try {
						int id = Integer.parseInt(files[i]);
						rs.ids.add(id);
						rs.nextId = Math.max(rs.nextId, id + 1);
					} catch (NumberFormatException e) {
					}
				}
				File meta = new File(dir, "meta");
				if (meta.exists()) {
					try {
						DataInputStream in = new DataInputStream(new FileInputStream(meta));
						try {
							rs.nextId = Math.max(rs.nextId, in.readInt());
							rs.version = in.readInt();
						} finally {
							in.close();
						}
					} catch (IOException e) {
						throw new RecordStoreException(e.toString());
					}
				}
				open.put(name, rs);
			}
			rs.openCount++;
			return rs;
		}
	}

	/** Refuses a store that is still open. */
	public static void deleteRecordStore(String name) throws RecordStoreException {
		synchronized (RecordStore.class) {
			if (open.containsKey(name)) {
				throw new RecordStoreException(name + " is open");
			}
			File dir = dir(name);
			if (!dir.isDirectory()) {
				throw new RecordStoreNotFoundException(name);
			}
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
			if (!dir.delete()) {
				throw new RecordStoreException("cannot delete " + name);
			}
		}
	}

	public void closeRecordStore() throws RecordStoreException {
		synchronized (RecordStore.class) {
			checkOpen();
			if (--openCount == 0) {
				open.remove(name);
			}
		}
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		synchronized (RecordStore.class) {
			checkOpen();
			int id = nextId;
			write(String.valueOf(id), data, offset, numBytes);
			ids.add(id);
			nextId++;
			changed();
			return id;
		}
	}

	public void setRecord(int recordId, byte[] data, int offset, int numBytes) throws RecordStoreException {
		synchronized (RecordStore.class) {
			record(recordId);
			write(String.valueOf(recordId), data, offset, numBytes);
			changed();
		}
	}

	public void deleteRecord(int recordId) throws RecordStoreException {
		synchronized (RecordStore.class) {
			if (!record(recordId).delete()) {
				throw new RecordStoreException("cannot delete record " + recordId);
			}
			ids.remove(recordId);
			changed();
		}
	}

	/** A copy of the data, or null if the record is empty. */
	public byte[] getRecord(int recordId) throws RecordStoreException {
		synchronized (RecordStore.class) {
			File f = record(recordId);
			byte[] d = new byte[(int) f.length()];
			if (d.length == 0) {
				return null;
			}
			try {
				DataInputStream in = new DataInputStream(new FileInputStream(f));
				try {
					in.readFully(d);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new RecordStoreException(e.toString());
			}
			return d;
		}
	}

	public int getNumRecords() throws RecordStoreException {
		synchronized (RecordStore.class) {
			checkOpen();
			return ids.size();
		}
	}

	/** Bytes of all the store's files. */
	public int getSize() throws RecordStoreException {
		synchronized (RecordStore.class) {
			checkOpen();
			long n = 0;
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				n += files[i].length();
			}
			return (int) n;
		}
	}

	public int getVersion() throws RecordStoreException {
		synchronized (RecordStore.class) {
			checkOpen();
			return version;
		}
	}

	public String getName() throws RecordStoreException {
		checkOpen();
		return name;
	}

	private void checkOpen() throws RecordStoreNotOpenException {
		if (openCount <= 0) {
			throw new RecordStoreNotOpenException(name);
		}
	}

	private File record(int id) throws RecordStoreException {
		checkOpen();
		if (!ids.contains(id)) {
			throw new InvalidRecordIDException(name + ": " + id);
		}
		return new File(dir, String.valueOf(id));
	}

	private void changed() throws RecordStoreException {
		version++;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		try {
			out.writeInt(nextId);
			out.writeInt(version);
		} catch (IOException e) {
		}
		write("meta", b.toByteArray(), 0, b.size());
	}

	private void write(String file, byte[] data, int offset, int n) throws RecordStoreException {
		File tmp = new File(dir, file + ".tmp");
		try {
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				if (n > 0) {
					out.write(data, offset, n);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			String m = String.valueOf(e.getMessage());
			throw m.indexOf("ENOSPC") >= 0 ? new RecordStoreFullException(m) : new RecordStoreException(m);
		}
		if (!tmp.renameTo(new File(dir, file))) {
			throw new RecordStoreException("cannot write " + file);
		}
	}
}
