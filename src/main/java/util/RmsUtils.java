/*
 * Stores game data in named RMS record stores through RmsDb, with APP_NAME prefixed to every store
 * name. Sprite images, sprite bins and map images are split into groups by record keys from
 * Resources. rmsReadAndWrite and mapImageWrite load requested entries into Resources caches and
 * write newly downloaded bytes back into each group's record. Each of these stores has a companion
 * "_name" store that holds the stored entry names per group; saveNameList, loadNameList and the
 * Resources name-list fields keep it in step. The small key/value helpers share open handles
 * through cacheRmsDb, which closeOverdueRmsDb trims after 15 s idle. Most methods catch and drop
 * exceptions, so lookups fail as null or false and int-returning saves as -1.
 */
package util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class RmsUtils {
	public static final String BAO_LIST = "baoList";
	public final static String MAP_IMAGE_STORE = "mapImg_new";
	public final static String MAP_BIN_STORE = "mapBin_new";
	public final static String ROLE_IMAGE_STORE = "roleImg";
	public final static String ROLE_BIN_STORE = "roleBin";
	public final static String FIGHT_SCENE="fight_scene";
	public final static String FIGHT_SCENE_ID="fight_scene_id";
	/**
	 * Prefix prepended to every store name this class opens, so MAP_BIN_STORE is opened as
	 * "lwsg_mapBin_new".
	 */
	public static final String APP_NAME = "lwsg_";
	public static String ICON_NAME ="icon";
	public static final String REAL_HEAD_NAME="realHead";
	public final static String VERSION = "version";
	/**
	 * Idle limit in milliseconds for cached handles: closeOverdueRmsDb closes a handle whose last
	 * access is more than 15000 ms (15 s) old.
	 */
	private static final long CLOSE_TIME = 15000;
	/**
	 * Sole record key in the BAO_LIST store; saveBaoList overwrites this one record and
	 * findBaoList reads it.
	 */
	private static String baoKey = "bao";
	/** npc出售物品列表ID */
	public static final String FUN_NPC_SELL_THING_LIST_NAME = "npcSellList";
	/** 购买过的物品分类*/
	public static final String SELL_THING_TABLE_NAME = "sellThing";
	/** 购买过的法宝分类*/
	public static final String SELL_ARMING_TABLE_NAME = "sellArming";
	/**购买过的坐骑常规表*/
	public static final String SELL_CORTEGE_TABLE_NAME = "sellCortege";
	
	/** 联系人版本号*/
	public static final String lastContactKey = "lastContactKey";
	/** 个人聊天数据*/
	public static final String personalChatKey = "pChatKey";
	
	/** 开放坐骑 */
	public static final String OPEN_CORTEGE_LIST_NAME = "openCortegeList";
	/** 打折时间表版本号*/
	public static final String listVersionKey = "listVersionKey";
	/** npc语音版本号*/
	public static final String npcVersionKey = "npcVersionKey";
	

	/**
	 * 对RMS的读写操作
	 * 
	 * @param storeName
	 *            store名称
	 * @param indexTable
	 *            索引列表
	 * @param dataTable
	 *            数据列表
	 */
	public static void rmsReadAndWrite(String storeName, Hashtable indexTable,
			Hashtable dataTable, boolean isNeedUpdate) {
		// indexTable maps "rms_", "delay_rms_" or "getnet_" plus a record key to a Vector of entry
		// names. Each entry used below is removed, so a second call with the same table finds it
		// already consumed.
		if (indexTable == null || indexTable.size() == 0) {
			return;
		}

		// 是否需要读取网络数据
		boolean getNetIsNull = false;
		// Despite the name, true means dataTable holds downloaded bytes, which switches on the
		// "getnet_" save path below.
		if (dataTable != null && dataTable.size() > 0) {
			getNetIsNull = true;
		}

		// 根据store读取索引过的key
		String[] keyG;
		// Map images use their own record keys, and any other store uses the sprite keys, so group
		// index i means a different record per key set.
		if (storeName.equals(MAP_IMAGE_STORE)) {
			keyG = Resources.mapImgRecordKey;
		} else {
			keyG = Resources.spriteRecordKey;
		}

		// 索引读取过的
		boolean rmsIsNull = true;
		// 延时索引读取
		boolean delayRmsIsNull = true;
		// 需要获取网络的
		boolean getNetNull = true;
		// Each flag starts true and drops to false the first time any record key has that kind of
		// entry, and it is not checked again. After the loop, a flag is true only when no group
		// has that kind of entry.
		for (int i = 0; i < keyG.length; i++) {
			if (rmsIsNull) {
				Vector indexV = (Vector) indexTable.get("rms_" + keyG[i]);
				if (indexV == null) {
					rmsIsNull = true;
				} else {
					rmsIsNull = false;
				}
			}
			if (delayRmsIsNull) {
				Vector indexV = (Vector) indexTable.get("delay_rms_" + keyG[i]);
				if (indexV == null) {
					delayRmsIsNull = true;
				} else {
					delayRmsIsNull = false;
				}
			}
			if (getNetNull) {
				Vector indexV = (Vector) indexTable.get("getnet_" + keyG[i]);
				if (indexV == null) {
					getNetNull = true;
				} else {
					getNetNull = false;
				}
			}
		}

		// 如果需要的索引都为空，那么不用读写
		if (getNetIsNull) {
			// Which entries count depends on the mode: with downloaded data all three do, with
			// isNeedUpdate only blocking and delayed reads do, otherwise only blocking reads. For
			// example, with no download, isNeedUpdate false and only "delay_rms_" entries, the
			// method returns here and leaves those entries in indexTable.
			if (delayRmsIsNull && getNetNull && rmsIsNull) {
				return;
			}
		} else if (isNeedUpdate) {
			if (delayRmsIsNull && rmsIsNull) {
				return;
			}
		} else {
			if (rmsIsNull) {
				return;
			}
		}

		// Stays null for stores other than the three resource stores; it is only published when a
		// getnet save sets isNull.
		String[][] nameList = null;
		if (storeName.equals(ROLE_BIN_STORE)) {
			nameList = Resources.spriteBinNameListInRms;
		} else if (storeName.equals(ROLE_IMAGE_STORE)) {
			nameList = Resources.spriteImgNameListInRms;
		} else if (storeName.equals(MAP_IMAGE_STORE)) {
			nameList = Resources.mapImgNameListInRms;
		}

		try {
			boolean isNull = false;
			// Opened directly rather than through open(), so this handle is not cached and is
			// closed after the loop.
			RmsDb rms = RmsDb.open(APP_NAME + storeName, false);
			if (rms != null) {
				for (int i = 0; i < keyG.length; i++) {
					// 阻塞读取
					Vector indexV = (Vector) indexTable.get("rms_" + keyG[i]);
					// Blocking reads are taken in every mode; entries for modes not active here
					// stay in indexTable.
					String[] names = StringUtils.vectorToString(indexV);
					indexTable.remove("rms_" + keyG[i]);

					String[] names2 = null;
					String[] saveTables = null;
					// 读取网络
					if (getNetIsNull) {
						// 非阻塞读取
						Vector indexV2 = (Vector) indexTable.get("delay_rms_" + keyG[i]);
						names2 = StringUtils.vectorToString(indexV2);
						indexTable.remove("delay_rms_" + keyG[i]);
						
						// 需要更新的
						Vector indexV3 = (Vector) indexTable.get("getnet_" + keyG[i]);
						// Names of downloaded entries whose bytes are to be stored into this
						// group's record.
						saveTables = StringUtils.vectorToString(indexV3);
						indexTable.remove("getnet_" + keyG[i]);
					} else if (isNeedUpdate) {
						// 非阻塞读取
						Vector indexV2 = (Vector) indexTable.get("delay_rms_" + keyG[i]);
						names2 = StringUtils.vectorToString(indexV2);
						indexTable.remove("delay_rms_" + keyG[i]);
					}

					Hashtable rmsDataTable = new Hashtable();
					// A group with nothing to read or save is skipped without loading its record.
					if ((names == null || names.length <= 0) && (saveTables == null || saveTables.length <= 0) && (names2 == null || names2.length <= 0)) {

					} else {
						// Loads the whole group record into rmsDataTable keyed by stored name; the
						// getnet path later adds to the same table and writes it back with saveV.
						rms.getV(keyG[i], rmsDataTable);
						if (names != null && names.length > 0) {
							for (int j = 0; j < names.length; j++) {
								try {
									if (storeName.equals(ROLE_BIN_STORE)) {
										// Entries are stored under the part after the first '/',
										// so "a/b" looks up "b"; a name without '/' gives indexOf
										// -1, and substring(0) keeps it whole.
										byte[] bs = (byte[]) rmsDataTable.get(names[j].substring(names[j].indexOf("/") + 1));
										Resources.getSpriteBin(names[j], bs);
									} else if (storeName.equals(ROLE_IMAGE_STORE)) {
										byte[] bs = (byte[]) rmsDataTable.get(names[j].substring(names[j].indexOf("/") + 1));
										// For an image, a missing entry leaves bs null, so
										// bs.length throws; any failure skips only this name and
										// the rest still load.
										Image im = Resources.zoomImage(Image.createImage(bs, 0, bs.length));
										Resources.addSpriteImageCache(names[j], im);
									} else if (storeName.equals(MAP_IMAGE_STORE)) {
										// Map image entries are stored under the stripped name,
										// the same as the sprite stores.
										byte[] bs = (byte[]) rmsDataTable.get(names[j].substring(names[j].indexOf("/") + 1));
										Image im = Resources.zoomImage(Image.createImage(bs, 0, bs.length));
										Resources.addMapElementImageCache(names[j], im);
									}
								} catch (Exception e) {
									continue;
								}
							}
						}

						// 读取网络
						if (getNetIsNull) {
							// 延时读取
							if (names2 != null && names2.length > 0) {
								for (int j = 0; j < names2.length; j++) {
									try {
										if (storeName.equals(ROLE_BIN_STORE)) {
											byte[] bs = (byte[]) rmsDataTable
													.get(names2[j]
															.substring(names2[j]
																	.indexOf("/") + 1));
											Resources.getSpriteBin(names2[j],
													bs);
										} else if (storeName
												.equals(ROLE_IMAGE_STORE)) {
											byte[] bs = (byte[]) rmsDataTable
													.get(names2[j]
															.substring(names2[j]
																	.indexOf("/") + 1));
											Image im = Resources
													.zoomImage(Image
															.createImage(bs, 0,
																	bs.length));
											Resources.addSpriteImageCache(
													names2[j], im);
										} else if (storeName
												.equals(MAP_IMAGE_STORE)) {
											byte[] bs = (byte[]) rmsDataTable
													.get(names2[j].substring(names2[j].indexOf("/") + 1));
											Image im = Resources
													.zoomImage(Image
															.createImage(bs, 0,
																	bs.length));
											Resources.addMapElementImageCache(
													names2[j], im);
										}
									} catch (Exception e) {
										continue;
									}
								}
							}

							// Downloaded bytes are moved out of dataTable by the full name, then
							// each name is cut to its stored form. A name with no bytes becomes
							// "", which saveNameList skips when writing the name store.
							if (saveTables != null && saveTables.length > 0) {
								isNull = true;
								for (int j = 0; j < saveTables.length; j++) {
									byte[] bs = (byte[]) dataTable
											.remove(saveTables[j]);
									saveTables[j] = saveTables[j]
											.substring(saveTables[j].indexOf("/") + 1);
									if (bs != null) {
										rmsDataTable.put(saveTables[j], bs);
									} else {
										saveTables[j] = "";
									}
								}
								// Writes back the full group, old entries plus new ones, under the
								// same record key.
								rms.saveV(keyG[i], rmsDataTable);
								// Merges the stored names into row i; the merged list is only
								// published after the handle is closed and only if something was
								// saved.
								nameList = Resources.addNameList(nameList, i,
										saveTables);
							}
						} else if (isNeedUpdate) {
							// 延时读取
							if (names2 != null && names2.length > 0) {
								for (int j = 0; j < names2.length; j++) {
									try {
										if (storeName.equals(ROLE_BIN_STORE)) {
											byte[] bs = (byte[]) rmsDataTable
													.get(names2[j]
															.substring(names2[j]
																	.indexOf("/") + 1));
											Resources.getSpriteBin(names2[j],
													bs);
										} else if (storeName
												.equals(ROLE_IMAGE_STORE)) {
											byte[] bs = (byte[]) rmsDataTable
													.get(names2[j]
															.substring(names2[j]
																	.indexOf("/") + 1));
											Image im = Resources
													.zoomImage(Image
															.createImage(bs, 0,
																	bs.length));
											Resources.addSpriteImageCache(
													names2[j], im);
										} else if (storeName
												.equals(MAP_IMAGE_STORE)) {
											byte[] bs = (byte[]) rmsDataTable
													.get(names2[j].substring(names2[j].indexOf("/") + 1));
											Image im = Resources
													.zoomImage(Image
															.createImage(bs, 0,
																	bs.length));
											Resources.addMapElementImageCache(
													names2[j], im);
										}
									} catch (Exception e) {
										continue;
									}
								}
							}
						}
					}
				}
			}
			rms.close();

			// 更新list
			if (isNull) {
				// Publishes the merged list to the matching Resources field and persists it so
				// loadNameList can restore it; an exception anywhere above skips this step.
				if (storeName.equals(ROLE_BIN_STORE)) {
					Resources.spriteBinNameListInRms = nameList;
				} else if (storeName.equals(ROLE_IMAGE_STORE)) {
					Resources.spriteImgNameListInRms = nameList;
				} else if (storeName.equals(MAP_IMAGE_STORE)) {
					Resources.mapImgNameListInRms = nameList;
				}
				saveNameList(storeName, nameList);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 地图图片的写操作
	 * 
	 * @param storeName
	 *            store名称
	 * @param indexTable
	 *            索引列表
	 * @param dataTable
	 *            数据列表
	 */
	public static void mapImageWrite(String storeName, Hashtable indexTable,
			Hashtable dataTable) {
		// Only "getnet_" entries are handled here: "rms_" and "delay_rms_" entries are neither
		// read nor removed. Record keys and the name list always come from the map image set,
		// whatever storeName is passed.
		if (indexTable == null || indexTable.size() == 0) {
			return;
		}

		// 是否需要读取网络数据
		if (dataTable == null || dataTable.size() <= 0) {
		}

		// 地图图片的key
		String[] keyG = Resources.mapImgRecordKey;

		// nanme数组
		String[][] nameList = Resources.mapImgNameListInRms;

		// 是否需要写操作
		boolean isNull = false;
		try {
			RmsDb rms = RmsDb.open(APP_NAME + storeName, false);
			if (rms != null) {
				// 根据key读写数据
				for (int i = 0; i < keyG.length; i++) {

					// Each "getnet_" entry is consumed whether or not it lists any names.
					Vector indexV = (Vector) indexTable.get("getnet_" + keyG[i]);
					// 这里是用于写操作的
					String[] saveTables = StringUtils.vectorToString(indexV);
					indexTable.remove("getnet_" + keyG[i]);

					// 用于存索引数据
					Hashtable rmsDataTable = new Hashtable();

					// Only groups with something to save are read and rewritten; loading the
					// record first keeps existing entries when saveV writes it back.
					if (saveTables != null && saveTables.length > 0) {
						rms.getV(keyG[i], rmsDataTable);
						if (saveTables != null && saveTables.length > 0) {
							isNull = true;
							for (int j = 0; j < saveTables.length; j++) {
								// Looked up by full name and then removed from dataTable whether
								// or not bytes were found.
								byte[] bs = (byte[]) dataTable
										.get(saveTables[j]);
								dataTable.remove(saveTables[j]);
								// Same '/' stripping as the sprite stores. Map images are saved
								// under the stripped name, matching the read path above.
								saveTables[j] = saveTables[j]
										.substring(saveTables[j].indexOf("/") + 1);
								if (bs != null) {
									rmsDataTable.put(saveTables[j], bs);
								} else {
									saveTables[j] = "";
								}
							}
							rms.saveV(keyG[i], rmsDataTable);
							nameList = Resources
									.addNameList(nameList, i, saveTables);
						}
					}
				}
			}
			rms.close();
		} catch (Exception e) {
		}

		// 更新list
		if (isNull) {
			// Runs outside the try, so if a later group fails after earlier groups were saved, the
			// names merged so far are still published and persisted.
			Resources.mapImgNameListInRms = nameList;
			saveNameList(storeName, nameList);
		}
	}

	/**
	 * 保存名字列表信息
	 * 
	 * @param storeName
	 *            store索引名称
	 * @param nameList
	 *            list数据
	 */
	public static void saveNameList(String storeName, String[][] nameList) {
		// Uses the same key choice as rmsReadAndWrite, so rows of nameList line up with record
		// keys by index.
		String[] keyG;
		if (storeName.equals(MAP_IMAGE_STORE)) {
			keyG = Resources.mapImgRecordKey;
		} else {
			keyG = Resources.spriteRecordKey;
		}

		StringBuffer[] sbNameList = new StringBuffer[keyG.length];
		for (int i = 0; i < keyG.length; i++) {
			sbNameList[i] = new StringBuffer();
		}

		// nameList must be non-null with at least one row per record key; this runs before the
		// try, so a shorter array throws to the caller.
		for (int i = 0; i < keyG.length; i++) {
			if (nameList[i] != null && nameList[i].length != 0) {
				for (int j = 0; j < nameList[i].length; j++) {
					// Each non-empty name is followed by StringUtils.strret, the last one
					// included. For example, row {"x", "", "y"} becomes "x", strret, "y", strret,
					// and a null or empty row becomes an empty record.
					if (nameList[i][j] != null && !nameList[i][j].equals("")) {
						sbNameList[i].append(nameList[i][j]);
						sbNameList[i].append(StringUtils.strret);
					}
				}
			}
		}

		RmsDb rms;
		try {
			// Names go to the companion store storeName plus "_name", one record per group key,
			// each overwritten in full.
			rms = RmsDb.open(APP_NAME + storeName + "_name", false);
			if (rms != null) {
				for (int m = 0; m < keyG.length; m++) {
					rms.save(keyG[m], sbNameList[m].toString().getBytes());
				}
			}
			rms.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 根据资源名称加载名字列表信息(NEW)
	 * 
	 * @param storeName
	 *            store名称
	 * @return 名字列表数组
	 */
	public static String[][] loadNameList(String storeName) {
		// 用于输出名字列表
		String[] keyG;
		// Inverse of saveNameList: reads one record per group key from the "_name" store and
		// splits it on StringUtils.strret.
		if (storeName.equals(MAP_IMAGE_STORE)) {
			keyG = Resources.mapImgRecordKey;
		} else {
			keyG = Resources.spriteRecordKey;
		}
		// Rows start null and stay null for groups with no record or an empty record, or when an
		// exception stops the loop; the array is returned either way.
		String[][] nameList = new String[keyG.length][];
		RmsDb rms;
		byte[] bs;
		try {
			rms = RmsDb.open(APP_NAME + storeName + "_name", false);
			if (rms != null) {
				for (int m = 0; m < keyG.length; m++) {
					bs = rms.getByKey(keyG[m]);
					if (bs != null && bs.length > 0) {
						String str = new String(bs);
						nameList[m] = StringUtils.split(str, String.valueOf(StringUtils.strret));
					}
				}
			}
			rms.close();
		} catch (Exception e) {
		}
		return nameList;
	}

	/**
	 * Open handles shared by open(), keyed by full table name. The key/value helpers go through
	 * it, while the resource, name-list and map bin methods open and close their own handles.
	 */
	private static Hashtable cacheRmsDb = new Hashtable(1);
	/** 关闭最后没有被访问的rmsdb(时间间隔15s) */
	public static void closeOverdueRmsDb() {
		for (Enumeration e = cacheRmsDb.keys(); e.hasMoreElements();) {
			String rmsName = (String) e.nextElement();
			RmsDb rdb = (RmsDb) cacheRmsDb.get(rmsName);
			if (rdb != null) {
				// For example, a handle last used 20000 ms ago is closed and dropped, while one
				// used 10000 ms ago stays cached.
				if(System.currentTimeMillis() - rdb.getLastAcccessTime() > CLOSE_TIME){
					rdb.close();
					cacheRmsDb.remove(rmsName);
				}
			}
		}
	}
	/** 关闭rmsdb */
	public static void closeRmsDb(String tableName){
		// Unknown names are ignored; the next open() for this name opens a fresh handle.
		if(cacheRmsDb.containsKey(tableName)){
			RmsDb rdb = (RmsDb) cacheRmsDb.get(tableName);
			rdb.close();
			cacheRmsDb.remove(tableName);
		}
	}

	/** 打开rms文件 */
	public static RmsDb open(String tableName) {
		String key = tableName;
		RmsDb rdb;
		// A cache hit refreshes the last-access time, which keeps the handle out of
		// closeOverdueRmsDb's reach for another CLOSE_TIME.
		if (cacheRmsDb.containsKey(key)) {
			((RmsDb) cacheRmsDb.get(key)).setLastAccess();
			rdb = (RmsDb) cacheRmsDb.get(key);
		} else {
			rdb = RmsDb.open(tableName, false);
			// A failed open is not cached, so the next call tries again.
			if(rdb != null){
				cacheRmsDb.put(key, rdb);
			}
		}
		return rdb;
	}

	/** 把npc出售物品列表信息存档 */
	public static void saveSellList(String[][] sellList) {
		// Each row is a key/value pair: row[0] is the record key and row[1] is stored as UTF-8.
		// The cached handle is left open after saving.
		if(sellList != null){
			try {
				RmsDb rms = open(APP_NAME + FUN_NPC_SELL_THING_LIST_NAME);
				if (rms != null) {
					for(int i = 0; i < sellList.length; i++){
						rms.save(sellList[i][0], sellList[i][1].getBytes("UTF-8"));
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**根据key获取已存的购买列表*/
	public static String findSellListByKey(String key){
		byte[] bs = null;
		try {
			RmsDb rms = open(APP_NAME + FUN_NPC_SELL_THING_LIST_NAME);
			if (rms != null) {
				bs = rms.getByKey(key);
				if (bs != null) {
					return new String(bs, "UTF-8");
				}
			}
		} catch (Exception e) {
		}
		// Reached when there was no handle or no record, or when the UTF-8 decode threw; in that
		// last case the bytes are decoded with the platform default charset.
		return bs == null ? null : new String(bs);
	}
	
	/** 把开放的坐骑列表栏信息存档 */
	public static void saveOpenCortegeList(String[][] openCortegeList) {
		if(openCortegeList != null){
			try {
				RmsDb rms = open(APP_NAME + OPEN_CORTEGE_LIST_NAME);
				if (rms != null) {
					for(int i = 0; i < openCortegeList.length; i++){
						rms.save(openCortegeList[i][0], openCortegeList[i][1].getBytes("UTF-8"));
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**根据key获取已存的坐骑列表栏更新列表*/
	public static String findOpenCortegeListByKey(String key){
		byte[] bs = null;
		try {
			RmsDb rms = open(APP_NAME + OPEN_CORTEGE_LIST_NAME);
			if (rms != null) {
				bs = rms.getByKey(key);
			}
		} catch (Exception e) {
		}
		// Null when the store cannot be opened, the key has no record, or the lookup throws.
		return bs == null ? null : new String(bs);
	}
	
	/**判断开放的坐骑列表栏中是否包含指定的类型*/
	public static boolean isContainsOpenCortegeType(String key){
		// A null key answers false without opening the store.
		if(key == null){
			return false;
		}
		boolean result = false;
		try {
			RmsDb rms = open(APP_NAME + RmsUtils.OPEN_CORTEGE_LIST_NAME);
			if (rms != null) {
				result = rms.isContains(key);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**保存购买物品列表*/
	public static void saveSellThingTable(String[][] sellThing) {
		if(sellThing != null){
			try {
				RmsDb rms = open(APP_NAME + SELL_THING_TABLE_NAME);
				if (rms != null) {
					for(int i = 0; i < sellThing.length; i++){
						rms.save(sellThing[i][0], sellThing[i][1].getBytes("UTF-8"));
					}
				}
			} catch (Exception e) {
			}
		}
	}
	/** 根据key获取已存的购买物品分类*/
	public static String findSellThingByKey(String key){
		String result = null;
		try {
			RmsDb rms = open(APP_NAME + SELL_THING_TABLE_NAME);
			if (rms != null) {
				// If getByKey returns null, the String constructor throws and the catch leaves
				// result null.
				result = new String(rms.getByKey(key), "UTF-8");
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**保存购买法宝列表 */
	public static void saveSellArmingTable(String[][] sellArming) {
		if(sellArming != null){
			try {
				RmsDb rms = open(APP_NAME + SELL_ARMING_TABLE_NAME);
				if (rms != null) {
					for(int i = 0;i < sellArming.length; i++){
						rms.save(sellArming[i][0], sellArming[i][1].getBytes("UTF-8"));
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**保存坐骑常规表*/
	public static void saveSellCortegeTable(String[][] sellThing){
		if(sellThing != null){
			try {
				RmsDb rms = open(APP_NAME + SELL_CORTEGE_TABLE_NAME);
				if (rms != null) {
					for(int i = 0; i< sellThing.length; i++){
						rms.save(sellThing[i][0], sellThing[i][1].getBytes("UTF-8"));
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/** 根据key获取已存的坐骑常规表*/
	public static String findSellCortegeByKey(String key){
		String result = null;
		try {
			RmsDb rms = open(APP_NAME + SELL_CORTEGE_TABLE_NAME);
			if (rms != null) {
				// As in findSellThingByKey, a null record ends in the catch and a null result.
				result = new String(rms.getByKey(key), "UTF-8");
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**保存藏宝信息*/
	public static int saveBaoList(String baoList){
		// -1 means no handle or a failure, including a null baoList; otherwise it is whatever
		// RmsDb.save returns.
		int result = -1;
		try {
			RmsDb rms = open(APP_NAME +BAO_LIST);
			if (rms != null) {
				result = rms.save(baoKey, baoList.getBytes("UTF-8"));
			}
		} catch (Exception e) {
		}
		return result;
	}
	/**查询藏宝信息*/
	public static String findBaoList(){
		String result = null;
		try {
			RmsDb rms = open(APP_NAME + RmsUtils.BAO_LIST);
			if (rms != null) {
				// Reads the single baoKey record; a missing or undecodable record yields null.
				result = new String(rms.getByKey(baoKey), "UTF-8");
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	// ------------------保存真实头像start----------------
	/**保存真实头像*/
	public static int saveRealHead(String key, byte[] value){
		// Returns the result of RmsDb.save, or -1 when the store cannot be opened or saving
		// throws.
		int result = -1;
		try {
			RmsDb rms = open(APP_NAME + REAL_HEAD_NAME);
			if (rms != null) {
				result = rms.save(key, value);
			}
		} catch (Exception e) {
		}
		return result;
	}
	/**查询真实头像*/
	public static byte[] findRealHeadByKey(String key){
		byte[] value = null;
		try {
			RmsDb rms = open(APP_NAME + REAL_HEAD_NAME);
			if (rms != null) {
				value = rms.getByKey(key);
			}
		} catch (Exception e) {
		}
		return value;
	}
	/**根据key值获取保存的头像或宠物头像的icon字节数组 */
	public static byte[] findIconHeadByKey(String key){
		// Reads the ICON_NAME store that saveIconImg writes; ICON_NAME is not final, so the store
		// used depends on its value at call time.
		byte[] value = null;
		try {
			RmsDb rms = open(APP_NAME + ICON_NAME);
			if (rms != null) {
				value = rms.getByKey(key);
			}
		} catch (Exception e) {
		}
		return value;
	}
	/**判断缓存中是否存在相同的真实头像*/
	public static boolean isContainsRealHead(String key){
		if(key == null){
			return false;
		}
		boolean result = false;
		try {
			RmsDb rms = open(APP_NAME + REAL_HEAD_NAME);
			if (rms != null) {
				result = rms.isContains(key);
			}
		} catch (Exception e) {
		}
		return result;
	}
	/**判断缓存中是否存在相同的人头像或坐骑头像*/
	public static boolean isContainsIconHead(String key){
		if(key == null){
			return false;
		}
		boolean result = false;
		try {
			RmsDb rms = open(APP_NAME + RmsUtils.ICON_NAME);
			if (rms != null) {
				result = rms.isContains(key);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 清除所有的新地图图库
	 */
	public static void emptyMapImg() {
		// RmsDb.empty also empties each store's "idx" companion. The in-memory list is reset too
		// so it matches the now empty store.
		RmsDb.empty(APP_NAME + MAP_IMAGE_STORE);
		RmsDb.empty(APP_NAME + MAP_IMAGE_STORE + "_name");
		Resources.mapImgNameListInRms = new String[Resources.mapImgRecordKey.length][];
	}

	/**删除所有老数据*/
	public static void clearOldData(){
		// Empties three stores by fixed name with the APP_NAME prefix; none of them is one of the
		// named store constants above.
		RmsDb.empty(APP_NAME + "mapBin");
		RmsDb.empty(APP_NAME + "mapImg");
		RmsDb.empty(APP_NAME + "fight_frame");
	}
	
	/**保存地图bin
	 * @param key 读取respack值
	 */
	public static int saveMapBin(String key, byte[] value){
		int result = -1;
		RmsDb rms = null;
		try {
			// Opens and closes its own handle on every call instead of using the cache, and tries
			// to close it again if save throws.
			rms = RmsDb.open(APP_NAME + MAP_BIN_STORE, false);
			if (rms != null) {
				result = rms.save(key, value);
				rms.close();
			}
		} catch (Exception e) {
			if(rms != null){
				try {
					rms.close();
				} catch (Exception e2) {
				}
			}
		}
		return result;
	} 
	/**
	 * 查询地图bin
	 * @param key 读取respack值
	 */
	public static byte[] findMapBinByKey(String key){
		byte[] value = null;
		RmsDb rms = null;
		try {
			rms = RmsDb.open(APP_NAME + MAP_BIN_STORE, false);
			if (rms != null) {
				value = rms.getByKey(key);
				rms.close();
			}
		} catch (Exception e) {
			if(rms != null){
				try {
					rms.close();
				} catch (Exception e2) {
				}
			}
			// Any failure yields null, even when bytes were read before the close threw.
			value = null;
		}
		return value;
	}

	/**
	 * 清除所有的地图BIN
	 */
	public static void emptyMapBin() {
		// Unlike emptyMapImg and emptySpriteImg, no "_name" store or Resources name list is reset
		// here.
		RmsDb.empty(APP_NAME + MAP_BIN_STORE);
	}
	
	
	/**
	 * 清除所有的精灵图库
	 */
	public static void emptySpriteImg() {
		RmsDb.empty(APP_NAME + ROLE_IMAGE_STORE);
		RmsDb.empty(APP_NAME + ROLE_IMAGE_STORE + "_name");
		// Resetting to one null row per sprite record key keeps the list the right size for a
		// later saveNameList.
		Resources.spriteImgNameListInRms = new String[Resources.spriteRecordKey.length][];
	}
	/**保存头像图库*/
	public static int saveIconImg(String key, byte[] value){
		int result = -1;
		try {
			RmsDb rms = open(APP_NAME + ICON_NAME);
			if (rms != null) {
				result = rms.save(key, value);
			}
		} catch (Exception e) {
		}
		return result;
	}
	/**保存战斗页面背景图库*/
	public static int saveFightScene(String key, byte[] value){
		int result = -1;
		try {
			RmsDb rms = open(APP_NAME + FIGHT_SCENE);
			if (rms != null) {
				result = rms.save(key, value);
			}
		} catch (Exception e) {
		}
		return result;
	}
	/**查询战斗页面图库*/
	public static byte[] findFightSceneByKey(String key){
		byte[] value = null;
		try {
			RmsDb rms = open(APP_NAME + FIGHT_SCENE);
			if (rms != null) {
				value = rms.getByKey(key);
			}
		} catch (Exception e) {
		}
		return value;
	}
	/**保存战斗页面背景图ID*/
	public static int saveFightSceneID(String key, byte[] value){
		int result = -1;
		try {
			RmsDb rms = open(APP_NAME + FIGHT_SCENE_ID);
			if (rms != null) {
				result = rms.save(key, value);
			}
		} catch (Exception e) {
		}
		return result;
	}
	/**判断ID缓存列表中是否存在某个key*/
	public static boolean isContainsFightSceneID(String key){
		if(key == null){
			return false;
		}
		// Keys "0" and "9" are reported present without touching the store.
		if(key.equals("0") || key.equals("9")){
			return true;
		}
		boolean result = false;
		try {
			RmsDb rms = open(APP_NAME + FIGHT_SCENE_ID);
			if (rms != null) {
				result = rms.isContains(key);
			}
		} catch (Exception e) {
		}
		return result;
	}
	/**判断图库缓存列表中是否存在某个key*/
	public static boolean isContainsFightSceneBin(String key){
		if(key == null){
			return false;
		}
		boolean result = false;
		try {
			RmsDb rms = open(APP_NAME + FIGHT_SCENE);
			if (rms != null) {
				result = rms.isContains(key);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 清除所有的精灵BIN
	 */
	public static void emptySpriteBin() {
		RmsDb.empty(APP_NAME + ROLE_BIN_STORE);
		RmsDb.empty(APP_NAME + ROLE_BIN_STORE + "_name");
		Resources.spriteBinNameListInRms = new String[Resources.spriteRecordKey.length][];
	}
	/**保存精灵bin*/
	public static int addSpriteBin(String key, byte[] value){
		int result = -1;
		try {
			RmsDb rms = open(APP_NAME + ROLE_BIN_STORE);
			if (rms != null) {
				// Uses RmsDb.add rather than save, and goes through the cached handle, not the
				// direct handle that rmsReadAndWrite opens on the same store.
				result = rms.add(key, value);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**保存联系人信息*/
	public static int saveLastContact(String key, byte[] value){
		int result = -1;
		try {
			RmsDb rms = open(APP_NAME + lastContactKey);
			if (rms != null) {
				result = rms.save(key, value);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**通过key获取联系人信息*/
	public static byte[] findLastContact(String key){
		byte[] value = null;
		try {
			RmsDb rms = open(APP_NAME + lastContactKey);
			if (rms != null) {
				value = rms.getByKey(key);
			}
		} catch (Exception e) {
		}
		return value;
	}
	
	/**保存个人聊天信息*/
	public static int savePersonalChat(String key, byte[] value){
		int result = -1;
		try {
			RmsDb rms = open(APP_NAME + personalChatKey);
			if (rms != null) {
				result = rms.save(key, value);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**通过key获取个人聊天信息*/
	public static byte[] findPersonalChat(String key){
		byte[] value = null;
		try {
			RmsDb rms = open(APP_NAME + personalChatKey);
			if (rms != null) {
				value = rms.getByKey(key);
			}
		} catch (Exception e) {
		}
		return value;
	}
	
	/**保存配置信息*/
	public static int saveConfig(Config config){
		int result = -1;
		try {
			RmsDb rms = open(APP_NAME + RmsUtils.CONFIG);
			if (rms != null) {
				// The whole Config is stored as one record keyed "config" inside the CONFIG store.
				result = rms.save("config", config.serialize());
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**获取配置信息*/
	public static Config findConfig(){
		byte[] value = null;
		try {
			RmsDb rms = open(APP_NAME + RmsUtils.CONFIG);
			if(rms != null){
				value = rms.getByKey("config");
			}
		} catch (Exception e) {
		}
		// deserialize is called even when no record was found or the store failed, with value
		// still null.
		return Config.deserialize(value);
	}
	
	
	/**
	 * Store name used by saveConfig and findConfig.
	 */
	public static final String CONFIG = "config";
	public static final String cortegeVersionKey = "cortegeVersionKey";
	public static final String openCortegeVersionKey = "openCortegeVersionKey";
	public static final String thingVersionKey = "thingVersionKey";
	public static final String armingVersionKey = "armingVersionKey";
	public static final String baoVersionKey = "baoVersionKey";
}
