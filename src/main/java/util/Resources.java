/*
 * Finds game resources through a chain of lookups: in-memory caches first, then files packaged on
 * the class path. For role/ sprites and map images, a miss leads to a registration step instead.
 * need and needMap sort each missing name into an eight-way record bucket by hash and into the
 * need*, net* or onlyNet* tables. pending, headPending and iconPending keep a name from being
 * looked up twice until a clean or clear call resets them. Sprite bins are parsed into zoom-scaled
 * part indexes and frame cells. The class also loads the key=value text table.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import android.graphics.Bitmap;

import game.MyLayer;
import jallano.GameLogic;
import jallano.obj.Point;
import jallano.sprite.CortegeSprite;
import jallano.sprite.HorseSprite;
import jallano.sprite.HumanSprite;
import jallano.sprite.RoleSprite;
import main.MainMidlet;

/**
 * 资源管理：打包文件(类路径，如 r/x.hf、w/1.bin、t/str.txt)、图片和精灵矩阵缓存、
 * RMS 与网络下载的登记(见 RmsUtils.rmsReadAndWrite 和 Parser.readEnd)、文字表、指引点。
 * 精灵 bin 格式(打包、RMS、服务器 1102 相同，大端)：
 * s16 n; n 字节 = 每部件 6 字节 imageNo,srcX,srcY,w,h,trans (中间四项无符号并乘 zoom)；
 * s16 帧数; 每帧 s16 m (3 的倍数), m 个 s16 = (部件, dx, dy)，dx/dy 乘 zoom。
 */
public class Resources {

	private static Resources resources;

	/**
	 * This is a lazy singleton, synchronized so that concurrent first calls share one instance;
	 * the caches are static, and the instance itself holds only cid and the point queues.
	 */
	public static synchronized Resources getResources() {
		if (resources == null) {
			resources = new Resources();
		}
		return resources;
	}

	// ---------- RMS 记录键与名字表；net*/need*/onlyNet* 表 ----------
	public static final String[] spriteRecordKey = { "0", "1", "2", "3", "4", "5", "6", "7" };
	/**
	 * These are the bucket keys, indexed by recordIndex(name, 8); the same index picks the row of
	 * the matching *NameListInRms table.
	 */
	public static final String[] mapImgRecordKey = { "0", "1", "2", "3", "4", "5", "6", "7" };
	/**
	 * Row k lists the names RMS holds in bucket k. The rows stay null until initRes runs, so
	 * before that every name counts as absent from RMS.
	 */
	public static String[][] spriteBinNameListInRms = new String[8][];
	public static String[][] spriteImgNameListInRms = new String[8][];
	public static String[][] mapImgNameListInRms = new String[8][];

	/** 只从网络取一次、不存盘的名字(role/ 之后的部分)，由 readEnd 发 1103/1102 */
	public static Vector netGetImageName = new Vector(4, 4);
	public static Vector netGetBinName = new Vector(4, 4);
	/** 下载到的数据：全名 -> byte[]，待 RmsUtils 存盘 */
	public static Hashtable netSpriteImgTable = new Hashtable();
	public static Hashtable netSpriteBinTable = new Hashtable();
	public static Hashtable netMapImgTable = new Hashtable();
	/** "rms_"/"delay_rms_"/"net_"/"getnet_" + 记录键 -> Vector 全名 */
	public static Hashtable needSpriteImgTable = new Hashtable();
	public static Hashtable needSpriteBinTable = new Hashtable();
	public static Hashtable needMapImgTable = new Hashtable();
	/** role/ 之后的名字 -> "tempCache" 或名字本身 */
	public static HashList onlyNetSpriteImageNameTable = new HashList();
	public static HashList onlyNetSpriteBinNameTable = new HashList();

	// ---------- 缓存 ----------
	private static Hashtable stageImages = new Hashtable(), stageTemp = new Hashtable();
	private static Hashtable spriteImages = new Hashtable(), spriteTemp = new Hashtable();
	private static Hashtable mapElements = new Hashtable(), heads = new Hashtable();
	/**
	 * A parsed bin takes two keys: name_i.bin maps to an int[] part index and name.bin to a
	 * short[][] of frames. Lookups try matrices before matrixTemp.
	 */
	private static Hashtable matrices = new Hashtable(), matrixTemp = new Hashtable();
	/** 没有打包的文件名(只记录一次日志) */
	private static Hashtable missing = new Hashtable();
	/** 已登记(读 RMS 或下载)的精灵图片/bin、头像、图标，避免重复请求 */
	private static Hashtable pending = new Hashtable(), headPending = new Hashtable(),
			iconPending = new Hashtable();
	private static Hashtable texts;
	private static Image placeholder;

	private String cid;
	private Vector points = new Vector(), warPoints = new Vector();

	/**
	 * Must run before need or needMap sorts any names, since both test names against these rows.
	 */
	public void initRes() {
		spriteBinNameListInRms = RmsUtils.loadNameList(RmsUtils.ROLE_BIN_STORE);
		spriteImgNameListInRms = RmsUtils.loadNameList(RmsUtils.ROLE_IMAGE_STORE);
		mapImgNameListInRms = RmsUtils.loadNameList(RmsUtils.MAP_IMAGE_STORE);
	}

	public void initStrRes() {
		texts();
	}

	/** 渠道号：应用属性 Channel-Id(清单 meta-data)，没有时 "1000" */
	public String getCid() {
		// Worked out once. If the property is missing or the call throws, the value falls back to
		// "1000", and the result is cached.
		if (cid == null) {
			try {
				cid = MainMidlet.instance.getAppProperty("Channel-Id");
			} catch (Exception e) {
			}
			if (cid == null) {
				cid = "1000";
			}
		}
		return cid;
	}

	public String getExitUrl() {
		return "";
	}

	// ---------- 打包文件 ----------
	/** 打包文件的全部字节，没有时 null(记一次日志) */
	public byte[] readByteData(String path) {
		return packaged(path);
	}

	private static byte[] packaged(String path) {
		// A path that missed once stays in missing, so later calls return null after one lookup
		// and without a second log line; a null path returns null without logging.
		if (path == null || missing.containsKey(path)) {
			return null;
		}
		try {
			InputStream in = Resources.class.getResourceAsStream("/" + path);
			if (in != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
				return out.toByteArray();
			}
		} catch (Exception e) {
		}
		// Reached when the resource is absent or reading threw. Nothing in this class removes the
		// mark, so the path is never read again.
		missing.put(path, "");
		System.out.println("Resources: not packaged: " + path);
		return null;
	}

	private static boolean isPackaged(String path) {
		return !missing.containsKey(path) && Resources.class.getResource("/" + path) != null;
	}

	private static Image toImage(byte[] b) {
		try {
			return b == null ? null : Image.createImage(b, 0, b.length);
		} catch (Exception e) {
			return null;
		}
	}

	/** 打包图片，可缩放；没有时 null */
	private static Image load(String path, boolean zoom) {
		Image img = toImage(packaged(path));
		return zoom ? zoomImage(img) : img;
	}

	/** 缺图时的替代图(一次生成的 16x16 品红方块) */
	private static synchronized Image placeholder() {
		// Synchronized so that only one bitmap is built. Every miss shares this instance, and
		// cached stores it for missing paths.
		if (placeholder == null) {
			Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
			b.eraseColor(0xffff00ff);
			placeholder = new Image(b);
		}
		return placeholder;
	}

	/** 打包图片(不缩放)，没有时替代图 */
	public static Image loadImageCode(String path) {
		Image img = load(path, false);
		return img == null ? placeholder() : img;
	}

	public static Image zoomImage(Image img) {
		return zoomImage(img, MyLayer.getZoom());
	}

	public static Image zoomImage(Image img, float f) {
		// A factor of 1 or a null image returns the argument itself. Sizes are rounded and kept at
		// least one pixel, e.g. 15x7 at 2 gives 30x14, and a 7-pixel side at 0.05 gives 1 instead
		// of 0.
		if (img == null || f == 1) {
			return img;
		}
		int w = Math.max(1, Math.round(img.getWidth() * f));
		int h = Math.max(1, Math.round(img.getHeight() * f));
		return new Image(Bitmap.createScaledBitmap(img.getBitmap(), w, h, false));
	}

	// ---------- 界面图片缓存 ----------
	private static Image cached(Hashtable cache, String path, boolean zoom) {
		// Zoomed and plain copies of a path live under different keys, the zoomed one with a "#z"
		// suffix. A missing file caches the placeholder, so it is not retried until the cache is
		// cleared.
		String key = zoom ? path + "#z" : path;
		Image img = (Image) cache.get(key);
		if (img == null) {
			img = load(path, zoom);
			if (img == null) {
				img = placeholder();
			}
			cache.put(key, img);
		}
		return img;
	}

	/** 长期缓存的界面图片 */
	public static Image getMapStageImage(String path) {
		return cached(stageImages, path, false);
	}

	public static Image getMapStageImage(String path, boolean zoom) {
		return cached(stageImages, path, zoom);
	}

	/** 本界面缓存的图片，Stage.release 时清掉 */
	public static Image getStageTempImage(String path) {
		return cached(stageTemp, path, false);
	}

	public static Image getStageTempImage(String path, boolean zoom) {
		return cached(stageTemp, path, zoom);
	}

	public static void addStageTempImageCache(String key, Image img) {
		if (key != null && img != null) {
			stageTemp.put(key, img);
		}
	}

	public static void cleanStageTempImageCache(String path) {
		stageTemp.remove(path);
		stageTemp.remove(path + "#z");
	}

	public static void clearStageTempImage() {
		stageTemp.clear();
		// Icons are cached in stageTemp, so iconPending is cleared with it; otherwise a dropped
		// icon would stay pending and show the placeholder on every later call.
		iconPending.clear();
	}

	/** Paragraph 的 [i=..] 图片；没有时 null */
	public static Image getParagraphShowImage(String path) {
		if (path == null) {
			return null;
		}
		if (path.startsWith("role/")) {
			return getSpriteImage(path);
		}
		Image img = (Image) stageImages.get(path + "#z");
		if (img == null) {
			img = load(path, true);
			if (img != null) {
				stageImages.put(path + "#z", img);
			} else if (path.startsWith("icon/")) {
				// A missing icon/ path falls back to the icon lookup with the folder and .hf
				// stripped, e.g. icon/ab.hf asks for ab. That result is not cached under the #z
				// key.
				img = getIconImage(StringUtils.replaceAll(path.substring(5), ".hf", ""));
			}
		}
		return img;
	}

	/** 把底纹 r/name.hf 平铺在矩形上(最后一行一列可超出) */
	public static void drawBlock(Graphics g, int x, int y, int w, int h, String name) {
		drawBlock(g, x, y, w, h, name, false);
	}

	public static void drawBlock(Graphics g, int x, int y, int w, int h, String name, boolean zoom) {
		Image img = getStageTempImage("r/" + name + ".hf", zoom);
		// Tiles from the top-left corner in whole tiles, e.g. w=50 with a 16-pixel tile draws at
		// 0, 16, 32 and 48, so the last column spans 48 to 64.
		int iw = img.getWidth(), ih = img.getHeight();
		for (int j = 0; j < h; j += ih) {
			for (int i = 0; i < w; i += iw) {
				g.drawImage(img, x + i, y + j, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	// ---------- 物品图标、真实头像 ----------
	/** 图标：缓存 -> RMS -> 打包 icon/pic.hf -> 排入心跳 501；从不返回 null */
	public static Image getIconImage(String pic) {
		if (pic == null) {
			return placeholder();
		}
		Image img = (Image) stageTemp.get(pic);
		// iconPending limits the RMS and packaged lookups to one per pic until clearStageTempImage
		// runs. A pic found nowhere is added once to GameLogic.shortIconList and shows the
		// placeholder meanwhile.
		if (img == null && !iconPending.containsKey(pic)) {
			iconPending.put(pic, "");
			img = zoomImage(toImage(RmsUtils.findIconHeadByKey(pic)));
			if (img == null) {
				img = load("icon/" + pic + ".hf", true);
			}
			if (img != null) {
				stageTemp.put(pic, img);
			} else if (!GameLogic.shortIconList.containsKey(pic)) {
				GameLogic.shortIconList.add(pic, pic);
			}
		}
		return img == null ? placeholder() : img;
	}

	/** 真实头像：缓存 -> 打包 head/id.hf -> RMS -> 请求 500(只一次)；未到时 null */
	public Image getRHeadImage(String id) {
		if (id == null || id.length() == 0) {
			return null;
		}
		Image img = (Image) heads.get(id);
		if (img == null) {
			// A head may be cached under the bare id or under its packaged path, since
			// addRHeadImageCache stores whatever key it is given.
			img = (Image) heads.get("head/" + id + ".hf");
		}
		if (img == null && !headPending.containsKey(id)) {
			headPending.put(id, "");
			img = load("head/" + id + ".hf", true);
			if (img == null) {
				img = zoomImage(toImage(RmsUtils.findRealHeadByKey(id)));
			}
			if (img != null) {
				heads.put(id, img);
			} else if (GameLogic.getRequestListener() != null) {
				// The trailing comma lets insertContent join pending ids into one request, e.g.
				// "7," then "9," become "7,9,". Until the head is cached, this method keeps
				// returning null.
				GameLogic.getRequestListener().insertContent(500, id + ",");
			}
		}
		return img;
	}

	public static void addRHeadImageCache(String key, Image img) {
		if (key != null && img != null) {
			heads.put(key, img);
		}
	}

	public static void doHasRealHeadInRmsCache(String key) {
		// Drops the pending mark so the next getRHeadImage looks the id up again.
		headPending.remove(key);
	}

	public static void clearRHeadImage() {
		heads.clear();
		headPending.clear();
	}

	// ---------- 地图元素图片 ----------
	public static Image getMapElementImageInCache(String name) {
		return name == null ? null : (Image) mapElements.get(name);
	}

	public static Image getMapSpriteElementImage(String name) {
		return getMapElementImageInCache(name);
	}

	public static void addMapElementImageCache(String name, Image img) {
		if (name != null && img != null) {
			mapElements.put(name, img);
		}
	}

	public static void clearMapElementImage() {
		mapElements.clear();
	}

	// ---------- 精灵图片 ----------
	/** 缓存 -> 打包文件(缩放) -> role/ 的登记读 RMS 或下载(返回 null)；其它缺图给替代图 */
	public static Image getSpriteImage(String name) {
		// A name ending in "/.hf" has an empty base, as in "role/" + "" + ".hf", and gives null.
		if (name == null || name.endsWith("/.hf")) {
			return null;
		}
		Image img = getSpriteImageInCache(name);
		// A pending name returns null until an add*Cache call stores its image. A non-role miss
		// gets the placeholder, which is not cached; the repeated miss stays cheap because
		// packaged remembers it.
		if (img == null && !pending.containsKey(name)) {
			img = load(name, true);
			if (img != null) {
				spriteImages.put(name, img);
			} else if (name.startsWith("role/")) {
				need(name, false, true, 1);
			} else {
				img = placeholder();
			}
		}
		return img;
	}

	public static Image getSpriteImageInCache(String name) {
		if (name == null) {
			return null;
		}
		Image img = (Image) spriteImages.get(name);
		return img != null ? img : (Image) spriteTemp.get(name);
	}

	public static void addSpriteImageCache(String name, Image img) {
		if (name != null && img != null) {
			spriteImages.put(name, img);
		}
	}

	public static void addSpriteImageTempCache(String name, Image img) {
		if (name != null && img != null) {
			spriteTemp.put(name, img);
		}
	}

	public static void cleanSpriteImageCache() {
		spriteImages.clear();
		// pending is shared by sprite images and bins, so clearing it lets any of them be
		// registered again.
		pending.clear();
	}

	public static void cleanSpriteImageCache(String name) {
		spriteImages.remove(name);
		pending.remove(name);
	}

	public static void cleanSpriteImageTempCache() {
		spriteTemp.clear();
		pending.clear();
	}

	// ---------- 精灵矩阵 ----------
	/** 保证 name+".bin"(帧) 和 name+"_i.bin"(部件) 在缓存中：打包 name.bin，role/ 的登记读 RMS 或下载 */
	public static void getSpriteBin(String name) {
		// This has no return value; callers read the result later with getSpriteCellMatrix(name +
		// ".bin") and getSpriteIndexMatrix(name + "_i.bin").
		if (name == null || getSpriteCellMatrix(name + ".bin") != null || pending.containsKey(name)) {
			return;
		}
		byte[] b = packaged(name + ".bin");
		if (b != null) {
			getSpriteBin(name, b);
		} else if (name.startsWith("role/")) {
			need(name, true, true, 1);
		}
	}

	public static void getSpriteBin(String name, byte[] data) {
		parseBin(name, data, matrices);
	}

	public static void getSpriteBinTemp(String name, byte[] data) {
		parseBin(name, data, matrixTemp);
	}

	private static void parseBin(String name, byte[] data, Hashtable table) {
		if (name == null || data == null) {
			return;
		}
		try {
			int z = MyLayer.getZoom();
			DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data));
			// The first short is a byte count, six bytes per part. In each group, bytes 0 and 5
			// stay signed and unscaled, while bytes 1 to 4 are read unsigned and multiplied by
			// zoom, e.g. byte 0xC8 at zoom 2 gives 400.
			int[] index = new int[in.readShort()];
			for (int i = 0; i < index.length; i++) {
				int v = in.readByte();
				index[i] = i % 6 == 0 || i % 6 == 5 ? v : (v & 0xff) * z;
			}
			short[][] cells = new short[in.readShort()][];
			for (int f = 0; f < cells.length; f++) {
				cells[f] = new short[in.readShort()];
				for (int i = 0; i < cells[f].length; i++) {
					// In each frame, every triple keeps its part index and scales both offsets,
					// e.g. (3, -5, 12) at zoom 2 becomes (3, -10, 24).
					cells[f][i] = (short) (in.readShort() * (i % 3 == 0 ? 1 : z));
				}
			}
			// Both keys are stored only after the whole bin has parsed, so a short or malformed
			// bin leaves the table as it was and is only logged.
			table.put(name + "_i.bin", index);
			table.put(name + ".bin", cells);
		} catch (Exception e) {
			System.out.println("Resources: bad sprite bin " + name);
		}
	}

	public static short[][] getSpriteCellMatrix(String key) {
		if (key == null) {
			return null;
		}
		Object m = matrices.get(key);
		return (short[][]) (m != null ? m : matrixTemp.get(key));
	}

	public static int[] getSpriteIndexMatrix(String key) {
		if (key == null) {
			return null;
		}
		Object m = matrices.get(key);
		return (int[]) (m != null ? m : matrixTemp.get(key));
	}

	public static void cleanMatrixCache() {
		matrices.clear();
		// pending also covers images, so this lets pending image names register again too.
		pending.clear();
	}

	public static void cleanMatrixCache(String key) {
		matrices.remove(key);
	}

	public static void cleanMatrixTempCache() {
		matrixTemp.clear();
	}

	// ---------- 登记：读 RMS 或下载 ----------
	private static int recordIndex(String s, int n) {
		// String.hashCode is fixed by the language, so a name lands in the same bucket on every
		// run. The mask keeps negative hashes in range, e.g. -7 becomes 2147483641, and 2147483641
		// % 8 = 1.
		return (s.hashCode() & 0x7fffffff) % n;
	}

	private static boolean contains(String[] list, String s) {
		for (int i = 0; list != null && i < list.length; i++) {
			if (s.equals(list[i])) {
				return true;
			}
		}
		return false;
	}

	private static void add(Hashtable table, String key, String name) {
		Vector v = (Vector) table.get(key);
		if (v == null) {
			v = new Vector(4, 4);
			table.put(key, v);
		}
		if (!v.contains(name)) {
			v.addElement(name);
		}
	}

	/**
	 * 精灵图片(bin=false)或 bin 未缓存也未打包时登记一次：在 RMS 名字表里就读 RMS(mode 2 延时)，
	 * 否则 save 时排入 "net_"(下载后存盘)，不 save 时排入 onlyNet 和 netGet(mode 3 进临时缓存)。
	 */
	private static synchronized void need(String name, boolean bin, boolean save, int mode) {
		if (name == null || pending.containsKey(name)) {
			return;
		}
		// s is the part after the first slash, e.g. role/ab_1.hf gives ab_1.hf. RMS name lists,
		// onlyNet and netGet use s, while the need tables use the full name.
		String s = name.substring(name.indexOf('/') + 1);
		// Skips an empty base, one starting with a dot, and anything already cached or packaged.
		// These early returns do not mark the name pending.
		if (s.length() == 0 || s.startsWith(".")
				|| (bin ? getSpriteCellMatrix(name + ".bin") != null : getSpriteImageInCache(name) != null)
				|| isPackaged(bin ? name + ".bin" : name)) {
			return;
		}
		// The name is marked before it is filed, so any later call for it returns at once until a
		// clean call removes the mark.
		pending.put(name, "");
		String key = spriteRecordKey[recordIndex(s, spriteRecordKey.length)];
		Hashtable needTable = bin ? needSpriteBinTable : needSpriteImgTable;
		if (contains((bin ? spriteBinNameListInRms : spriteImgNameListInRms)[recordIndex(s, spriteRecordKey.length)], s)) {
			// For example, a bin whose s sits in bucket 3 and is listed in RMS goes under rms_3,
			// or under delay_rms_3 with mode 2. If it is not in RMS but save is set, it goes under
			// net_3.
			add(needTable, (mode == 2 ? "delay_rms_" : "rms_") + key, name);
		} else if (save) {
			add(needTable, "net_" + key, name);
		} else {
			(bin ? onlyNetSpriteBinNameTable : onlyNetSpriteImageNameTable).add(s, mode == 3 ? "tempCache" : s);
			(bin ? netGetBinName : netGetImageName).addElement(s);
		}
	}

	private static void need(String[] names, boolean bin, boolean save, int mode) {
		for (int i = 0; names != null && i < names.length; i++) {
			need(names[i], bin, save, mode);
		}
	}

	/** 按 resArray 登记：图片 0,1,3(,4,5 攻击类动作,7 act,9)；bin [2] 站走，[8] act，[6] 其它动作 */
	public static void checkRoleConfig(String[] res, String[] actions, boolean save, int mode) {
		if (res == null) {
			return;
		}
		boolean att = false, act = false;
		// Each action picks the res slot for its bin. actionName[6] uses res[8], actionName[0] and
		// [1] use res[2], and any other action uses res[6] and turns on the attack images.
		for (int i = 0; actions != null && i < actions.length; i++) {
			int p = 2;
			if (actions[i].equals(GameLogic.actionName[6])) {
				p = 8;
				act = true;
			} else if (!actions[i].equals(GameLogic.actionName[0]) && !actions[i].equals(GameLogic.actionName[1])) {
				p = 6;
				att = true;
			}
			if (p < res.length && res[p] != null) {
				need("role/" + res[p] + "_" + actions[i], true, save, mode);
			}
		}
		// Image slots 0, 1, 3 and 9 are always tried, 4 and 5 only after an attack action, and 7
		// only after actionName[6]. A -1 marks a skipped slot, and slots past res.length or
		// holding null are skipped too.
		int[] img = { 0, 1, 3, att ? 4 : -1, att ? 5 : -1, act ? 7 : -1, 9 };
		for (int i = 0; i < img.length; i++) {
			if (img[i] >= 0 && img[i] < res.length && res[img[i]] != null) {
				need("role/" + res[img[i]] + ".hf", false, save, mode);
			}
		}
	}

	private static void checkHuman(HumanSprite h, int armLevel, boolean save, int mode) {
		String png = StringUtils.getPngName(h.getSex(), h.getRoletype(), h.getLvl());
		// Registers four images (small header, body, the weapon for the given arm level and the
		// attack image), then one bin for each action the sprite has.
		need(new String[] { h.getSmallHeader(), png + "_b.hf",
				"role/" + h.getBaseRoletype() + "_" + armLevel + "_arm.hf", png + "_att.hf" }, false, save, mode);
		String[] a = h.spriteHasAction();
		for (int i = 0; a != null && i < a.length; i++) {
			need(StringUtils.getDataName(h.getSex(), h.getBaseRoletype(), a[i]), true, save, mode);
		}
	}

	public static void checkRoleSpriteRes(RoleSprite r, boolean save, int mode) {
		if (r == null) {
			return;
		}
		if (r.getResArray() != null) {
			checkRoleConfig(r.getResArray(), r.spriteHasAction(), save, mode);
			// A sprite with a resArray uses only its config, so no horse resources are registered
			// for it.
			return;
		}
		checkHuman(r, r.getArmingLevel(), save, mode);
		int h = r.getHorse();
		if (h != 0 && !r.isNotShowHorse()) {
			need("role/h_" + r.getShowHorse() + ".hf", false, save, mode);
			// Horse values 1, 10 and 11 use _h, other values below 6 use _h1, and the rest use
			// _h2; e.g. 4 gives _h1 and 7 gives _h2. Only the first two actions get horse bins.
			String suffix = h == 1 || h == 10 || h == 11 ? "_h" : h < 6 ? "_h1" : "_h2";
			for (int i = 0; i < 2; i++) {
				need(StringUtils.getDataName(r.getSex(), r.getBaseRoletype(), GameLogic.actionName[i]) + suffix,
						true, save, mode);
			}
		}
	}

	public static void checkCortegeSpriteLikeRoleSpriteRes(CortegeSprite c, boolean save, int mode) {
		if (c == null) {
			return;
		}
		if (c.getResArray() != null) {
			checkRoleConfig(c.getResArray(), c.spriteHasAction(), save, mode);
		} else {
			checkHuman(c, c.getArmLevel(), save, mode);
		}
	}

	public static void checkHorseSpriteRes(HorseSprite h, int mode) {
		if (h == null || h.getType() == 0) {
			return;
		}
		int t = h.getType();
		need("role/h_" + h.getShowType() + ".hf", false, true, mode);
		// Types 2 to 5 share h_2_s, types 6 to 9 share h_3_s, and any other type (1, 10 and up)
		// uses h_1_s. Horse resources are always saved.
		need(t > 1 && t < 6 ? "role/h_2_s" : t > 5 && t < 10 ? "role/h_3_s" : "role/h_1_s", true, true, mode);
	}

	public static void checkSmallHeadRes(String[] imageNames) {
		need(imageNames, false, true, 1);
	}

	/** RmsUtils 存盘后扩展名字表第 i 行(去掉空名和重复) */
	public static String[][] addNameList(String[][] list, int i, String[] names) {
		// Clones only the outer array, so the caller's table keeps its old row. Row i is rebuilt
		// from its old names followed by new non-empty names not yet present, e.g. {a,b} plus
		// {b,"",c} collects a, b, c.
		String[][] r = (String[][]) list.clone();
		Vector v = new Vector(4, 4);
		for (int j = 0; r[i] != null && j < r[i].length; j++) {
			v.addElement(r[i][j]);
		}
		for (int j = 0; names != null && j < names.length; j++) {
			if (names[j] != null && names[j].length() > 0 && !v.contains(names[j])) {
				v.addElement(names[j]);
			}
		}
		r[i] = StringUtils.vectorToString(v);
		return r;
	}

	// ---------- 地图 ----------
	/** 地图 bin：RMS(lwsg_mapBin_new)，没有时 null(调用者发 1140/1146) */
	public static byte[] getMapBin(String mapId) {
		byte[] b = RmsUtils.findMapBinByKey(mapId);
		return b == null || b.length == 0 ? null : b;
	}

	/** 未缓存的地图元素图片：在 RMS 的排入 "rms_"，其它排入 "net_"；有要下载的返回 true */
	public static boolean checkMapImage(String[] names) {
		return needMap(names, true);
	}

	/** 同上，名字取自地图 bin 开头的图片名表；只登记要下载的 */
	public static boolean checkMapImageComplete(int mapId, byte[] mapData) {
		// Bytes 2 and 3 hold the big-endian length n of the name table, which starts at byte 4 and
		// holds comma-separated UTF-8 names; e.g. 0x01 0x05 gives n = 261.
		int n = (mapData[2] << 8) + (mapData[3] & 0xff);
		return needMap(StringUtils.split(StringUtils.BYTEtoUTF(java.util.Arrays.copyOfRange(mapData, 4, 4 + n)), ","),
				false);
	}

	/**
	 * There is no pending set here, so repeated calls file names again and add's duplicate check
	 * keeps buckets unique. With rms false, names already in RMS are skipped rather than filed.
	 */
	private static synchronized boolean needMap(String[] names, boolean rms) {
		boolean net = false;
		for (int i = 0; names != null && i < names.length; i++) {
			String s = names[i];
			if (s == null || s.length() == 0 || mapElements.containsKey(s)) {
				continue;
			}
			int k = recordIndex(s, mapImgRecordKey.length);
			if (contains(mapImgNameListInRms[k], s)) {
				if (rms) {
					add(needMapImgTable, "rms_" + mapImgRecordKey[k], s);
				}
			} else {
				add(needMapImgTable, "net_" + mapImgRecordKey[k], s);
				net = true;
			}
		}
		return net;
	}

	// ---------- 文字表 t/str.txt：key=value，数组 key.0=... ----------
	private static synchronized Hashtable texts() {
		if (texts == null) {
			texts = new Hashtable();
			byte[] b = packaged("t/str.txt");
			// A missing file yields an empty table that stays cached. Each line needs text before
			// its first =. Key and value are trimmed, which also strips the \r of CRLF lines, and
			// a later duplicate key wins.
			String[] lines = StringUtils.split(b == null ? "" : StringUtils.BYTEtoUTF(b) + "\n", "\n");
			for (int i = 0; i < lines.length; i++) {
				int e = lines[i].indexOf('=');
				if (e > 0) {
					texts.put(lines[i].substring(0, e).trim(), lines[i].substring(e + 1).trim());
				}
			}
		}
		return texts;
	}

	public static String getText(String key) {
		String s = (String) texts().get(key);
		return s == null ? "" : s;
	}

	public static String[] getArrayText(String key) {
		Vector v = new Vector(8, 8);
		// Reads key.0, key.1 and so on up to the first missing index; e.g. with key.0, key.1 and
		// key.3 set, only two entries come back.
		for (String s; (s = (String) texts().get(key + "." + v.size())) != null;) {
			v.addElement(s);
		}
		return StringUtils.vectorToString(v);
	}

	// ---------- 指引点(消息 31/32)：记录以 `B1! 结尾，字段以 `B2@ 结尾 ----------
	private static Vector parsePoints(String str) {
		Vector v = new Vector(4, 4);
		String[] ps = StringUtils.split(str, "`B1!");
		for (int i = 0; ps != null && i < ps.length; i++) {
			String[] f = StringUtils.split(ps[i], "`B2@");
			if (f != null && f.length >= 4) {
				v.addElement(new Point(f));
			}
		}
		return v;
	}

	public void newPointStrean(String str) {
		points = parsePoints(str);
	}

	public void newWarPointStrean(String str) {
		warPoints = parsePoints(str);
	}

	public synchronized Point getCurrentPoint() {
		return points.isEmpty() ? null : (Point) points.firstElement();
	}

	public synchronized void toPointNext() {
		if (!points.isEmpty()) {
			points.removeElementAt(0);
		}
	}

	public synchronized Point getCurrentWarPoint() {
		return warPoints.isEmpty() ? null : (Point) warPoints.firstElement();
	}

	public synchronized void toWarPointNext() {
		if (!warPoints.isEmpty()) {
			warPoints.removeElementAt(0);
		}
	}
}
