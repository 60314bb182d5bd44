/*
 * Stores byte-array values under string keys in two MIDP record stores: the named table holds the
 * values, and a second store, the name plus "idx", holds one record that serializes the
 * key-to-record-id map. The constructor loads that map into a Hashtable. Every lookup goes through
 * the map to a record id and then to the table. saveIndex rewrites the stored map after add, after
 * save of a new key and after delete by key. getV and saveV pack a whole Hashtable of byte arrays
 * into one keyed record.
 */
package util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RmsDb {

	private boolean isReadOnly = false;

	private RecordStore table;
	private RecordStore index;

	/**
	 * Maps each key to an Integer record id in table; isContains, getByKey and getRidByKey answer
	 * from it without reading the index store.
	 */
	private Hashtable cacheKey;

	private long lastAccessTime;

	public RmsDb(String tableName, boolean readOnly)
			throws RecordStoreFullException, RecordStoreNotFoundException,
			RecordStoreException {

		table = RecordStore.openRecordStore(tableName, true);
		index = RecordStore.openRecordStore(tableName + "idx", true);
		// loadIndex reads the index field, so this call must come after that store is opened;
		// opening with true creates missing stores, so a new name starts with an empty map.
		cacheKey = loadIndex(tableName);
		isReadOnly = readOnly;
		lastAccessTime = System.currentTimeMillis();

	}

	public RmsDb(String tableName) throws RecordStoreFullException,
			RecordStoreNotFoundException, RecordStoreException {

		this(tableName, false);

	}

	public void setLastAccess() {
		this.lastAccessTime = System.currentTimeMillis();
	}

	public long getLastAcccessTime() {
		return this.lastAccessTime;
	}

	public static final RmsDb open(String tableName) {
		return open(tableName, false);
	}

	/**
	 * Any RecordStoreException from the constructor is swallowed and null is returned, so callers
	 * must check the result.
	 */
	public static final RmsDb open(String tableName, boolean isReadOnly) {
		RmsDb result = null;
		try {
			result = new RmsDb(tableName, isReadOnly);
		} catch (RecordStoreFullException rsfe) {
		} catch (RecordStoreNotFoundException rsnfe) {
		} catch (RecordStoreException rse) {
		}
		return result;
	}

	/**
	 * Deletes both stores by name and ignores each failure, such as an absent or still-open store;
	 * the second deletion runs even if the first fails.
	 */
	public static final void empty(String tableName) {
		try {
			RecordStore.deleteRecordStore(tableName);
		} catch (Exception e) {
		}
		try {
			RecordStore.deleteRecordStore(tableName + "idx");
		} catch (Exception e) {
		}
	}

	/**
	 * Returns 0 whenever the table call throws, for instance on a closed store; only the table
	 * store is measured, never the index.
	 */
	public final int getSize() {
		int result = 0;
		try {
			result = table.getSize();
		} catch (Exception e) {
		}
		return result;
	}

	public final int getVersion() {
		int result = 0;
		try {
			result = table.getVersion();
		} catch (Exception e) {
		}
		return result;
	}

	public final int getRecords() {
		int result = 0;
		try {
			result = table.getNumRecords();
		} catch (Exception e) {
		}
		return result;
	}

	public final int add(String key, byte[] value)
			throws RecordStoreNotOpenException, RecordStoreFullException,
			RecordStoreException {

		if (isReadOnly) {
			isReadOnly = false;
		}

		// A new record is added even if the key already exists, and the map entry then points at
		// the new id; save overwrites in place instead.
		int rid = table.addRecord(value, 0, value.length);
		cacheKey.put(key, new Integer(rid));
		saveIndex();

		return rid;
	}

	public final int save(String key, byte[] value)
			throws RecordStoreNotOpenException, RecordStoreFullException,
			RecordStoreException {

		if (isReadOnly) {
			isReadOnly = false;
		}

		int rid = 0;

		// An existing key keeps its record id, so only the table record changes and the stored
		// index needs no rewrite.
		if (cacheKey.containsKey(key)) {
			rid = ((Integer) cacheKey.get(key)).intValue();
			table.setRecord(rid, value, 0, value.length);
		} else {
			rid = table.addRecord(value, 0, value.length);
			cacheKey.put(key, new Integer(rid));
			if (!isReadOnly) {
				// save persists the index only when it adds a new key; keys removed through delete
				// by record id change just the in-memory map and are lost when the store is
				// reopened.
				saveIndex();
			}
		}

		return rid;

	}

	public final void update(String key, byte[] value)
			throws RecordStoreNotOpenException, InvalidRecordIDException,
			RecordStoreFullException, RecordStoreException {

		if (isReadOnly) {
			isReadOnly = false;
		}

		if (cacheKey.containsKey(key)) {
			int rid = ((Integer) cacheKey.get(key)).intValue();
			table.setRecord(rid, value, 0, value.length);
		} else {
			throw new IllegalArgumentException(key + " Record not exists!");
		}

	}

	public final void delete(String key) throws RecordStoreNotOpenException,
			InvalidRecordIDException, RecordStoreException {

		if (isReadOnly) {
			isReadOnly = false;
		}

		if (cacheKey.containsKey(key)) {
			int rid = ((Integer) cacheKey.get(key)).intValue();
			table.deleteRecord(rid);
			cacheKey.remove(key);
			saveIndex();
		} else {
			throw new IllegalArgumentException(key + " Record not exists!");
		}

	}

	public final void delete(int id) throws RecordStoreNotOpenException,
			InvalidRecordIDException, RecordStoreException {

		if (isReadOnly) {
			isReadOnly = false;
		}

		table.deleteRecord(id);
		// Linear scan over the map; only the first key that maps to this id is removed, and the
		// break also ends the enumeration right after the Hashtable changes.
		Enumeration e = cacheKey.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			Integer data = (Integer) cacheKey.get(key);
			if (data.intValue() == id) {
				cacheKey.remove(key);
				break;
			}
		}

	}

	public final void deleteAll() throws RecordStoreNotFoundException,
			RecordStoreNotOpenException, RecordStoreException {

		// Closes this instance's stores, then deletes them by name; the index deletion's failure is
		// ignored, the table's is thrown to the caller.
		String name = table.getName();
		// The name is read before close because a closed store cannot report it, and MIDP refuses
		// to delete a store that is still open.
		close();
		RecordStore.deleteRecordStore(name);
		try {
			RecordStore.deleteRecordStore(name + "idx");
		} catch (Exception e) {
		}

	}

	public final void close() {
		try {
			table.closeRecordStore();
			index.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public final boolean isContains(String key) {
		return cacheKey.containsKey(key);
	}

	public final byte[] getByKey(String key) {
		byte[] byId;
		if (cacheKey.containsKey(key)) {
			int rid = ((Integer) cacheKey.get(key)).intValue();
			byId = getById(rid);
		} else {
			byId = null;
		}
		return byId;
	}

	/**
	 * Returns -1 for an unknown key; MIDP record ids start at 1, so -1 never names a real record.
	 */
	public final int getRidByKey(String key) {
		return cacheKey.containsKey(key) ? ((Integer) cacheKey.get(key))
				.intValue() : -1;
	}

	/**
	 * Reads the layout saveV writes: a short count, then per entry a UTF name, an int length and
	 * that many bytes put into h. A null h or unknown key does nothing; a parse error stops
	 * midway, keeping entries already added.
	 */
	public final void getV(String key, Hashtable h) {
		try {
			if (h != null) {
				byte[] body = getByKey(key);
				if (body != null) {
					ByteArrayInputStream bais = new ByteArrayInputStream(
							body);
					DataInputStream dis = new DataInputStream(bais);
					int count = dis.readShort();
					for (int i = 0; i < count; i++) {
						String name = dis.readUTF();
						byte[] v = new byte[dis.readInt()];
						dis.read(v);
						h.put(name, v);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Writes a short count of h.size(), then each entry as UTF key, int length and raw bytes, and
	 * stores the result through save, which overwrites an existing key or adds a new one.
	 */
	public final void saveV(String key, Hashtable h) throws RecordStoreException {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeShort(h.size());

			for (Enumeration images = h.keys(); images.hasMoreElements();) {
				try {
					String imageKey = (String) images.nextElement();
					byte[] imageData = (byte[]) h.get(imageKey);
					dos.writeUTF(imageKey);
					dos.writeInt(imageData.length);
					dos.write(imageData, 0, imageData.length);
				} catch (Exception e) {
				}
			}

			byte[] data = baos.toByteArray();

			save(key, data);
		} catch (IOException e) {
		}
	}

	/**
	 * Returns null for an invalid id or unreadable store, since every exception is swallowed.
	 */
	public final byte[] getById(int id) {
		byte[] data = null;
		try {
			data = table.getRecord(id);
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * Decodes record 1 of the index store as a short count followed by pairs of UTF key and short
	 * record id. Any exception ends decoding and returns the map built so far, so a missing or
	 * damaged index yields an empty or partial map.
	 */
	private Hashtable loadIndex(String tableName) {
		Hashtable cache = new Hashtable();

		try {

			if (index.getNumRecords() > 0) {

				byte[] body = index.getRecord(1);

				if (body != null) {
					ByteArrayInputStream bais = new ByteArrayInputStream(
							body);
					DataInputStream dis = new DataInputStream(bais);
					int count = dis.readShort();
					for (int i = 0; i < count; i++) {
						String key = dis.readUTF();
						int rid = dis.readShort();
						cache.put(key, new Integer(rid));
					}
					dis.close();
					bais.close();
				}

			}

		} catch (Exception e) {
		}

		return cache;
	}

	/**
	 * Rewrites the whole map in the layout loadIndex reads. The first write adds the only record,
	 * which gets id 1 in a new store; later writes overwrite id 1. Errors are ignored and leave
	 * the earlier stored index unchanged.
	 */
	private final void saveIndex() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeShort(cacheKey.size());
			Enumeration en = cacheKey.keys();
			while (en.hasMoreElements()) {
				String key = (String) en.nextElement();
				Integer rid = (Integer) cacheKey.get(key);
				dos.writeUTF(key);
				dos.writeShort(rid.intValue());
			}
			dos.flush();

			byte[] data = baos.toByteArray();
			if (index.getNumRecords() == 0) {
				index.addRecord(data, 0, data.length);
			} else {
				index.setRecord(1, data, 0, data.length);
			}
		} catch (Exception e) {
		}

	}

}
