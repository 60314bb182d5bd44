/*
 * Shows a scrollable world map where the player moves a crosshair between places, sees which
 * places are open at their level and which hold task NPCs, and can ask to travel or read task
 * details. The constructor loads images, parses the world map data, builds the task markers and
 * centres the view on the player's current place. Each frame, StageRun moves the cursor from the
 * key states, and StagePaint draws the map, frame, points, labels, markers and crosshair using the
 * shared offsets worldDx and worldDy. Place ids are 1-based and index the parallel tables at id -
 * 1, while 0 means no place is under the cursor. Key and pointer input open a Menu, and its button
 * names come back through menuButtonAction.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Map;
import game.MyLayer;
import game.Stage;
import game.menu.Menu;
import game.menu.MenuButtonListener;

import java.lang.reflect.Array;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jallano.GameLogic;
import jallano.obj.Task;
import jallano.sprite.ShowSprite;

import util.HashList;
import util.Resources;
import util.StringUtils;
import util.Tools;

/**
 * 世界地图界面
 */
public class MapStage extends Stage implements AlertSoftKeyListener,
		MenuButtonListener {
	private int perW = 65;

	private int minSpeed = 4;

	private int maxFrame = 5;

	private int firstSpeed = 10;

	/**
	 * Horizontal step in zoomed world pixels per run. It is reset to firstSpeed on a fresh press
	 * and raised by addSpeed while the key stays held.
	 */
	private int xSpeed = firstSpeed;

	private int ySpeed = firstSpeed;

	private int addSpeed = 10;

	private int maxSpeed = 40;

	/**
	 * Speed-up steps taken during the current hold. It is capped at maxFrame, so the speed tops
	 * out at firstSpeed + maxFrame * addSpeed = 60.
	 */
	private int currentFrame;

	/**
	 * Milliseconds a key must stay held before the first speed-up; later speed-ups come every
	 * nextAddTime.
	 */
	private long firstAddTime = 1000;

	private long nextAddTime = 500;

	/**
	 * System time of the last fresh press or speed-up, the base for both delays.
	 */
	private long addTime;

	private int checkD = 10;

	/**
	 * True while a held direction is being tracked. It is cleared on any run where no direction is
	 * held on both this and the previous run, and that same run snaps the cursor back to the
	 * selected place.
	 */
	private boolean isMove;

	/**
	 * Level needed to travel to each place, indexed by id - 1; a player for whom isZhuanBoolean is
	 * true ignores it. Example: at level 25, entry 10 (needs 10) is open and entry 20 (needs 30)
	 * is refused.
	 */
	private final int[] cityLevel = { 1, // 0
			2, // 1
			30, // 2
			2, // 3
			0, // 4
			0, // 5
			7, // 6
			4, // 7
			3, // 8
			6, // 9
			10, // 10
			10, // 11
			10, // 12
			10, // 13
			10, // 14
			1,// 15
			1, // 16
			10,// 17
			13, // 18
			10, // 19
			30, // 20
			30, // 21
			45,// 22
			10,// 23
			20, // 24
			20, // 25
			30, // 26
			0, // 27
			20, // 28
			30,// 29
			0,// 30
			40, // 31
			20,// 32
			20, // 33
			20, // 34
			20, // 35
			15,// 36
			15,// 37
			0,// 38
			0,// 39
			30, // 40
			0,// 41
			40,// 42
			40, // 43
			40, // 44
			40, // 45
			40, // 46
			40, // 47
			40, // 48
			40, // 49
			40, // 50
			60, // 51
			60, // 52
			60, // 53
			60, // 54
			60, // 55
			60, // 56
			60, // 57
			60, // 58
			60, // 59
			60, // 60
			60, // 61
			60, // 62
			60, // 63
			60, // 64
			100,// 65
			100,// 66
			40, // 67
			100,// 68
			100,// 69
			100,// 70
			100,// 71
			0, // 72
			0, // 73
			0, // 74
			60,// 75
	};

	/**
	 * Place centres in unzoomed map pixels, indexed by id - 1. Entries of {0, 0} draw no point but
	 * still take part in the hit test of pointMapId.
	 */
	private final int[][] cityPosition = { { 308, 42 }, { 360, 72 },
			{ 282, 216 }, { 424, 88 }, { 0, 0 }, { 0, 0 }, { 424, 24 },
			{ 456, 56 }, { 456, 136 }, { 488, 184 }, { 504, 216 },
			{ 536, 248 }, { 520, 286 }, { 600, 352 }, { 600, 264 },
			{ 0, 0 }, { 424, 184 }, { 440, 232 }, { 392, 248 }, { 360, 268 },
			{ 344, 184 }, { 296, 120 }, { 244, 104 }, { 568, 200 }, { 0, 0 },
			{ 328, 248 }, { 376, 330 }, { 0, 0 }, { 0, 0 }, { 264, 280 },
			{ 0, 0 }, { 0, 0 }, { 552, 152 }, { 552, 88 }, { 584, 56 },
			{ 552, 24 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 248, 184 },
			{ 216, 292 }, { 136, 270 }, { 176, 312 }, { 88, 328 },
			{ 134, 354 }, { 216, 424 }, { 88, 440 }, { 120, 488 },
			{ 152, 536 }, { 206, 584 }, { 328, 440 }, { 424, 488 },
			{ 324, 562 }, { 488, 408 }, { 488, 360 }, { 570, 428 },
			{ 648, 408 }, { 712, 462 }, { 488, 472 }, { 456, 552 },
			{ 552, 584 }, { 648, 568 }, { 408, 600 }, { 382, 644 },
			{ 200, 184 }, { 152, 216 }, { 50, 266 }, { 104, 200 },
			{ 136, 136 }, { 42, 198 }, { 46, 108 }, { 0, 0 }, { 0, 0 },
			{ 0, 0 }, { 48, 144 } };

	/**
	 * Top-left corner of each place label in unzoomed map pixels; a zero coordinate hides the
	 * label.
	 */
	private final int[][] cityNamePosition = { { 276, 50 }, { 342, 80 },
			{ 269, 218 }, { 409, 95 }, { 0, 0 }, { 0, 0 }, { 430, 29 },
			{ 447, 65 }, { 465, 130 }, { 496, 176 }, { 469, 208 },
			{ 544, 242 }, { 526, 292 }, { 575, 360 }, { 610, 255 }, { 0, 0 },
			{ 413, 192 }, { 430, 240 }, { 396, 255 }, { 347, 270 },
			{ 328, 192 }, { 304, 116 }, { 208, 112 }, { 576, 194 }, { 0, 0 },
			{ 302, 256 }, { 366, 340 }, { 0, 0 }, { 436, 352 }, { 253, 288 },
			{ 0, 0 }, { 0, 0 }, { 560, 146 }, { 560, 84 }, { 592, 50 },
			{ 534, 32 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 236, 190 },
			{ 209, 299 }, { 118, 278 }, { 178, 320 }, { 68, 336 },
			{ 121, 355 }, { 198, 432 }, { 98, 438 }, { 128, 482 },
			{ 126, 544 }, { 184, 592 }, { 314, 448 }, { 416, 496 },
			{ 308, 570 }, { 478, 416 }, { 498, 356 }, { 557, 429 },
			{ 656, 402 }, { 702, 470 }, { 480, 480 }, { 438, 562 },
			{ 526, 592 }, { 624, 576 }, { 392, 610 }, { 369, 652 },
			{ 186, 186 }, { 134, 224 }, { 32, 274 }, { 90, 208 },
			{ 124, 144 }, { 23, 206 }, { 36, 116 }, { 0, 0 }, { 0, 0 },
			{ 0, 0 }, { 48, 144 } };

	/**
	 * Label text for each place, indexed like cityPosition; the blank entries go with {0, 0}
	 * positions.
	 */
	private final String[] cityNameStr = { "新手村外", // 0
			"新手村", // 1
			"洛阳", // 2
			"村外树林", // 3
			"", // 4
			"", // 5
			"山洞二层", // 6
			"山洞一层", // 7
			"战后废墟", // 8
			"麦田", // 9
			"下邳", // 10
			"军营", // 11
			"九里山山脚", // 12
			"九里山山腰", // 13
			"九里山山顶", // 14
			"阴阳道", // 15
			"战场(抢宝)", // 16
			"乌巢",// 17
			"官渡", // 18
			"许昌", // 19
			"曹军驻地",// 20
			"曹军大营",// 21
			"曹军校场", // 22
			"小沛",// 23
			"", // 24
			"虎牢关", // 25
			"龙脉", // 26
			"", // 27
			"", // 28
			"华山脚", // 29
			"", // 30
			"", // 31
			"琅琊", // 32
			"北海", // 33
			"渤海", // 34
			"北平", // 35
			"", // 36
			"", // 37
			"", // 38
			"", // 39
			"潼关", // 40
			"汉中", // 41
			"定军山", // 42
			"剑阁", // 43
			"绵竹关", // 44
			"成都", // 45
			"白帝城",// 46
			"峨嵋山",// 47
			"恶徒监牢",// 48
			"恶徒地牢",// 49
			"恶徒死牢", // 50
			"长坂坡",// 51
			"当阳", // 52
			"华容道", // 53
			"合肥", // 54
			"扬州", // 55
			"建业", // 56
			"曲阿", // 57
			"吴郡", // 58
			"赤壁", // 59
			"临江道", // 60
			"精锐一营", // 61
			"精锐二营", // 62
			"羽林一营", // 63
			"羽林二营", // 64
			"长安", // 65
			"五丈原", // 66
			"祁山", // 67
			"陈仓", // 68
			"街亭", // 69
			"鲜卑军营", // 70
			"西凉", // 71
			"", // 72
			"", // 73
			"", // 74
			"铁骑军营" // 75

	};

	private final byte[][] cityName = { { 81, 28, 60, 68 }, // 0
			{ 81, 28, 60 }, // 1
			{ 89, 78 }, // 2
			{ 60, 68, 58, 14 }, // 3
			{}, // 4
			{}, // 5
			{ 11, 88, 84, 37 }, // 6
			{ 11, 88, 49, 37 }, // 7
			{ 59, 35, 17, 23 }, // 8
			{ 39, 102 }, // 9
			{ 44, 4 }, // 10
			{ 71, 99 }, // 11
			{ 108, 67, 11, 11, 107 }, // 12
			{ 108, 67, 11, 11, 57 }, // 13
			{ 108, 67, 11, 11, 74 }, // 14
			{}, // 15
			{ 59, 8 }, // 16
			{ 5, 15 }, // 17
			{ 27, 43 }, // 18
			{ 85, 25 }, // 19
			{ 109, 71, 105, 13 }, // 20
			{ 109, 71, 56, 99 }, // 21
			{ 109, 71, 47, 8 }, // 22
			{ 69, 48 }, // 23
			{}, // 24
			{ 110, 79, 93 }, // 25
			{ 9, 3 }, // 26
			{}, // 27
			{}, // 28
			{ 36, 11, 107 }, // 29
			{}, // 30
			{}, // 31
			{ 55, 50 }, // 32
			{ 73, 30 }, // 33
			{ 41, 30 }, // 34
			{ 73, 45 }, // 35
			{}, // 36
			{}, // 37
			{}, // 38
			{}, // 39
			{ 66, 93 }, // 40
			{ 97, 22 }, // 41
			{ 24, 71, 11 }, // 42
			{ 76, 104 }, // 43
			{ 95, 16, 93 }, // 44
			{ 63, 75 }, // 45 成都 63 75
			{ 20, 96, 32 }, // 46
			{ 51, 106, 11 }, // 47
			{ 83, 100, 87, 79 }, // 48
			{ 83, 100, 13, 79 }, // 49
			{ 83, 100, 103, 79 }, // 50
			{ 72, 2, 98 }, // 51
			{ 26, 78 }, // 52
			{ 36, 6, 62 }, // 53
			{ 40, 65 }, // 54
			{ 7, 19 }, // 55
			{ 80, 33 }, // 56
			{ 0, 70 }, // 57
			{ 12, 92 }, // 58
			{ 53, 1 }, // 59
			{ 18, 86, 62 }, // 60
			{ 91, 21, 49, 99 }, // 61
			{ 91, 21, 84, 99 }, // 62
			{ 90, 14, 49, 99 }, // 63
			{ 90, 14, 84, 99 }, // 64
			{ 72, 31 }, // 65
			{ 77, 46, 101 }, // 66
			{ 52, 11 }, // 67
			{ 64, 38 }, // 68
			{ 29, 61 }, // 69
			{ 10, 34, 71, 99 }, // 70
			{ 82, 42 }, // 71
			{}, // 72
			{}, // 73
			{}, // 74
			{ 111, 112, 71, 99 } };

	/**
	 * Stage shown after a travel request is sent, while the back key returns to perStage instead.
	 */
	private Stage perFatherStage;

	/**
	 * Cursor position in zoomed world pixels, clamped by setMapPosition to 0..worldMapWidth and
	 * 0..worldMapHeight.
	 */
	private int worldX;

	private int worldY;

	private int worldMapWidth;

	private int worldMapHeight;

	private Image pointImage;

	private Image cornerImg;

	private Image[] kuangImg;

	/**
	 * Scroll offset of the world stage's map, subtracted when painting so this map lines up with
	 * worldDx.
	 */
	private int dx;

	private int dy;

	/**
	 * Place the player stands on, 1-based. It indexes the tables without a check, so it must be a
	 * valid id.
	 */
	private int currentMapId;

	/**
	 * Place under the cursor, 1-based, or 0 when the cursor is within no place's radius.
	 */
	private int selectMapId;

	private int myLevel;

	/**
	 * Screen position of the world map origin, so a world point p appears at p + worldDx. It is
	 * recomputed by setMapPosition and shifted by dragging.
	 */
	private int worldDx;

	private int worldDy;

	/**
	 * Key states from the previous run, used to tell a held key from a fresh press.
	 */
	private int perKeyStates;

	private Menu menu;

	private ShowSprite paoTaskSprite;

	private ShowSprite taskSprite;

	/**
	 * Maps a place id, stored as a string, to marker kind "q_1" or "q_2"; null when there are no
	 * tasks.
	 */
	private HashList taskPlace;

	private Map map;

	private int needFrame;

	private ShowSprite[] zhunSprite;

	/**
	 * Crosshair position in screen pixels.
	 */
	private int pointX;

	private int pointY;

	private int perNum;

	/**
	 * Task labels for the place whose menu was opened last, kept so menuButtonAction can match the
	 * chosen button to its Task.
	 */
	private HashList placeTaskV;

	/**
	 * Expects mapId to be a 1-based id within the tables, and WorldStage's map and player sprite
	 * to exist already, since both are read here.
	 */
	public MapStage(Stage perStage, Stage perFatherStage, int mapId) {
		super(perStage);
		this.perFatherStage = perFatherStage;
		// The world size is the map image size scaled by the display zoom, so zoom 2 gives 1504 by
		// 1376 pixels.
		worldMapWidth = 752 * MyLayer.getZoom();
		worldMapHeight = 688 * MyLayer.getZoom();
		pointImage = Resources.zoomImage(Resources.loadImageCode("w/1.hf"));
		cornerImg = Resources.loadImageCode("w/c.hf");
		kuangImg = new Image[2];
		kuangImg[0] = Resources.loadImageCode("w/k_0.hf");
		kuangImg[1] = Resources.loadImageCode("w/k_1.hf");
		// Copied from the world stage's map so this view uses the same scroll offsets.
		dx = WorldStage.map.getDx();
		dy = WorldStage.map.getDy();
		currentMapId = mapId;
		selectMapId = mapId;
		// Must run before pointX and pointY are set, because it is what fills in worldDx and
		// worldDy.
		setMapPosition(cityPosition[mapId - 1][0] * MyLayer.getZoom(),
				cityPosition[mapId - 1][1] * MyLayer.getZoom());
		myLevel = WorldStage.getMySprite().getLvl();
		paoTaskSprite = new ShowSprite(16, 16);
		paoTaskSprite.initDefault("m/m", "m/m_q_1", true);
		taskSprite = new ShowSprite(16, 16);
		taskSprite.initDefault("m/m", "m/m_q_2", true);
		zhunSprite = new ShowSprite[2];
		zhunSprite[0] = new ShowSprite(16, 16);
		zhunSprite[0].initDefault("w/z", "w/z_0", true);
		zhunSprite[1] = new ShowSprite(16, 16);
		zhunSprite[1].initDefault("w/z", "w/z_1", true);
		// Built once, so tasks added while this stage is open get no markers.
		taskPlace = initTask();
		map = getWorldMap();
		needFrame = (maxSpeed - firstSpeed) / addSpeed;
		pointX = cityPosition[currentMapId - 1][0] * MyLayer.getZoom() + worldDx;
		pointY = cityPosition[currentMapId - 1][1] * MyLayer.getZoom() + worldDy;
		super.setRightKeyName("返回");
	}

	/**
	 * Walks tasks from last to first and, for every NPC of each task, maps the NPC's map id to
	 * "q_1" for type 2 tasks and "q_2" for any other type. Tasks without NPCs are skipped, and the
	 * result is null when the task list is null or empty.
	 */
	private HashList initTask() {
		HashList taskP = null;
		if (GameLogic.taskList == null || GameLogic.taskList.size() == 0) {
			taskP = null;
		} else {
			taskP = new HashList(4, 4);
			for (int i = GameLogic.taskList.size() - 1; i >= 0; i--) {
				Task task = (Task) GameLogic.taskList.elementAt(i);
				if (task.getTaskNpc() == null)
					continue;
				for (int j = 0; j < task.getTaskNpc().length; j++) {
					if (task.getType() == 2) {
						taskP.add(String.valueOf(task.getTaskNpc()[j]
								.getNpcMapId()), "q_1");
					} else {
						taskP.add(String.valueOf(task.getTaskNpc()[j]
								.getNpcMapId()), "q_2");
					}
				}
			}
		}
		return taskP;
	}

	/**
	 * Collects the tasks that have an NPC on place mapId, keyed by a menu label: "<任>主:" plus the
	 * name for type 1, "<任>镖:" for type 2, no prefix for other types, then the NPC name in
	 * brackets. A task gives one entry per matching NPC. The result is null if nothing matched, so
	 * callers need only a null check.
	 */
	private HashList getPlaceTaskV(int mapId) {
		if (GameLogic.taskList == null || GameLogic.taskList.size() == 0)
			return null;
		HashList placeTaskV = new HashList(4, 4);
		for (int i = GameLogic.taskList.size() - 1; i >= 0; i--) {
			Task task = (Task) GameLogic.taskList.elementAt(i);
			if (task.getTaskNpc() == null)
				continue;
			for (int j = 0; j < task.getTaskNpc().length; j++) {
				if (task.getTaskNpc()[j].getNpcMapId() == mapId) {
					StringBuffer sb = new StringBuffer();
					sb.append("<任>");
					if (task.getType() == 1) {
						sb.append("主:");
					} else if (task.getType() == 2) {
						sb.append("镖:");
					}
					sb.append(task.getTaskName());
					sb.append(" [");
					sb.append(task.getTaskNpc()[j].getNpcName());
					sb.append("]");
					placeTaskV.add(sb.toString(), task);
				}
			}
		}
		if (placeTaskV.size() == 0) {
			placeTaskV = null;
		}
		return placeTaskV;
	}

	/**
	 * Paints back to front: background, clipped map, frame, place points and labels, task markers,
	 * player, crosshair, soft keys and finally the menu, so each layer covers the ones before it.
	 */
	public void StagePaint(Graphics g) {
		// 填充背景色
		g.setColor(0x0);
		g.fillRect(0, 0, Stage.getWidth(), Stage.getHeight());
		// 地图
		g.setClip(worldDx, worldDy, map.getWidth(), map.getHeight());
		// The map is drawn at worldDx - dx inside a clip of its own rectangle, and the clip is
		// then reset so later layers can reach the whole screen.
		map.paint(g, worldDx - dx, worldDy - dy);
		g.setClip(0, 0, Stage.getWidth(), Stage.getHeight());
		// 边框
		for (int i = 16; i < map.getWidth() - 15; i++) {
			// The frame is laid one pixel at a time from 16 to size - 16, leaving the ends to
			// cornerImg. Each piece is skipped unless it is near the screen, with an 18 pixel
			// margin across the edge.
			if (worldDx + i > 0
					&& worldDx + i < Stage.getWidth() + 1
					&& worldDy + 0 > -18
					&& worldDy + 0 < Stage.getHeight() + 18)
				g.drawImage(kuangImg[0], worldDx + i, worldDy + 0,
						Graphics.TOP | Graphics.LEFT);
		}
		// The bottom edge reuses the top piece with MIDP transform 3, a 180 degree rotation,
		// anchored at its bottom-left.
		for (int i = 16; i < map.getWidth() - 15; i++) {
			if (worldDx + i > 0
					&& worldDx + i < Stage.getWidth() + 1
					&& map.getHeight() + worldDy > -18
					&& map.getHeight() + worldDy < Stage.getHeight() + 18)
				g.drawRegion(kuangImg[0], 0, 0, kuangImg[0].getWidth(),
						kuangImg[0].getHeight(), 3, worldDx + i, map
								.getHeight()
								+ worldDy, Graphics.BOTTOM
								| Graphics.LEFT);
		}

		// The left edge steps down the map height with the vertical piece; the right edge below
		// reuses it rotated 180 degrees.
		for (int i = 16; i < map.getHeight() - 15; i++) {
			if (worldDx > -18
					&& worldDx < Stage.getWidth() + 18
					&& worldDy + i > 0
					&& worldDy + i < Stage.getHeight() + 1)
				g.drawImage(kuangImg[1], worldDx + 0, worldDy + i,
						Graphics.BOTTOM | Graphics.LEFT);
		}
		for (int i = 16; i < map.getHeight() - 15; i++) {
			if (map.getWidth() + worldDx > -18
					&& map.getWidth() + worldDx < Stage.getWidth() + 18
					&& worldDy + i > 0
					&& worldDy + i < Stage.getHeight() + 1)
				g.drawRegion(kuangImg[1], 0, 0, kuangImg[1].getWidth(),
						kuangImg[1].getHeight(), 3, map.getWidth() + worldDx,
						worldDy + i, Graphics.RIGHT | Graphics.BOTTOM);
		}
		// 4角
		if (worldDx + 0 > -38 && worldDy + 0 > -32)
			g.drawImage(cornerImg, worldDx + 0, worldDy + 0, Graphics.LEFT
					| Graphics.TOP);
		// The other three corners reuse cornerImg with MIDP transforms 2 (mirror), 1 (mirror plus
		// 180 degrees) and 3 (180 degrees), each anchored on its own corner of the map.
		if (map.getWidth() + worldDx < Stage.getWidth() + 38
				&& worldDy + 0 > -32)
			g.drawRegion(cornerImg, 0, 0, cornerImg.getWidth(), cornerImg
					.getHeight(), 2, map.getWidth() + worldDx, worldDy + 0,
					Graphics.RIGHT | Graphics.TOP);
		if (worldDx + 0 > -38
				&& map.getHeight() + worldDy < Stage.getHeight() + 32)
			g.drawRegion(cornerImg, 0, 0, cornerImg.getWidth(), cornerImg
					.getHeight(), 1, worldDx + 0, map.getHeight() + worldDy,
					Graphics.LEFT | Graphics.BOTTOM);
		if (map.getWidth() + worldDx < Stage.getWidth() + 38
				&& map.getHeight() + worldDy < Stage.getHeight() + 32)
			g.drawRegion(cornerImg, 0, 0, cornerImg.getWidth(), cornerImg
					.getHeight(), 3, map.getWidth() + worldDx, map.getHeight()
					+ worldDy, Graphics.RIGHT | Graphics.BOTTOM);
		// 地图点
		for (int i = 0; i < cityPosition.length; i++) {
			// A point is drawn only if its centre lies within 16 pixels beyond the screen edges;
			// all others are culled.
			if (worldDx + cityPosition[i][0] * MyLayer.getZoom() - 8 > -16
					&& worldDx + cityPosition[i][0] * MyLayer.getZoom() - 8 < Stage
							.getWidth() + 16
					&& worldDy + cityPosition[i][1] * MyLayer.getZoom() - 8 > -16
					&& worldDy + cityPosition[i][1] * MyLayer.getZoom() - 8 < Stage
							.getHeight() + 16) {
				// Five entries use the larger 40 by 28 region of pointImage at (32, 4), scaled by
				// zoom, with no level check. Every other entry uses one of two 16 by 16 frames.
				if (i != 2 && i != 19 && i != 45 && i != 56 && i != 65) {
					// Skips the placeholder entries, whose coordinates are zero.
					if (cityPosition[i][0] * MyLayer.getZoom() != 0
							&& cityPosition[i][1] * MyLayer.getZoom() != 0) {
						// Open places take the first frame and locked places the frame beside it.
						if (WorldStage.getMySprite().isZhuanBoolean()
								|| myLevel >= cityLevel[i]) {
							g.drawRegion(pointImage, 0, 0,
									MyLayer.getZoom() * 16, MyLayer.getZoom()
											* 16, 0, worldDx
											+ cityPosition[i][0]
											* MyLayer.getZoom(), worldDy
											+ cityPosition[i][1]
											* MyLayer.getZoom(),
									Graphics.VCENTER | Graphics.HCENTER);
						} else {
							g.drawRegion(pointImage, MyLayer.getZoom() * 16, 0,
									MyLayer.getZoom() * 16, MyLayer.getZoom()
											* 16, 0, worldDx
											+ cityPosition[i][0]
											* MyLayer.getZoom(), worldDy
											+ cityPosition[i][1]
											* MyLayer.getZoom(),
									Graphics.VCENTER | Graphics.HCENTER);
						}
					}
				} else {
					g.drawRegion(pointImage, MyLayer.getZoom() * 32,
							MyLayer.getZoom() * 4, MyLayer.getZoom() * 40,
							MyLayer.getZoom() * 28, 0, cityPosition[i][0]
									* MyLayer.getZoom() + worldDx,
							cityPosition[i][1] * MyLayer.getZoom() + worldDy,
							Graphics.VCENTER | Graphics.HCENTER);
				}
			}
			// Labels are culled with a margin of two character widths on each side and one font
			// height above the screen. They are hidden when either stored coordinate is zero.
			if (worldDx + cityNamePosition[i][0] * MyLayer.getZoom() > -2
					* StringUtils.CFW
					&& worldDx + cityNamePosition[i][0] * MyLayer.getZoom() < Stage
							.getWidth()
							+ 2 * StringUtils.CFW
					&& worldDy + cityNamePosition[i][1] * MyLayer.getZoom() > -1
							* StringUtils.FH
					&& worldDy + cityNamePosition[i][1] * MyLayer.getZoom() < Stage
							.getHeight()
					&& cityNamePosition[i][0] != 0
					&& cityNamePosition[i][1] != 0) {
				// 画地名，当前和选中的地点加描边
				g.setFont(StringUtils.font);
				// i is 0-based, hence the comparison with id - 1.
				if (!(i == currentMapId - 1 || i == selectMapId - 1)) {
					g.setColor(0xffff00);
					g.drawString(cityNameStr[i], worldDx
							+ cityNamePosition[i][0] * MyLayer.getZoom(),
							worldDy + cityNamePosition[i][1]
									* MyLayer.getZoom(), Graphics.TOP
									| Graphics.LEFT);
				} else {
					// The name is drawn in black shifted one pixel left, right, up and down, then
					// in yellow on top, which gives the outline.
					g.setColor(0x000000);
					g
							.drawString(cityNameStr[i], (worldDx
									+ cityNamePosition[i][0]
									* MyLayer.getZoom()) + 1, worldDy
									+ cityNamePosition[i][1]
									* MyLayer.getZoom(), Graphics.TOP
									| Graphics.LEFT);
					g
							.drawString(cityNameStr[i], (worldDx
									+ cityNamePosition[i][0]
									* MyLayer.getZoom()) - 1, worldDy
									+ cityNamePosition[i][1]
									* MyLayer.getZoom(), Graphics.TOP
									| Graphics.LEFT);
					g
							.drawString(cityNameStr[i], worldDx
									+ cityNamePosition[i][0]
									* MyLayer.getZoom(), (worldDy
									+ cityNamePosition[i][1]
									* MyLayer.getZoom()) - 1, Graphics.TOP
									| Graphics.LEFT);
					g
							.drawString(cityNameStr[i], worldDx
									+ cityNamePosition[i][0]
									* MyLayer.getZoom(), (worldDy
									+ cityNamePosition[i][1]
									* MyLayer.getZoom()) + 1, Graphics.TOP
									| Graphics.LEFT);
					g.setColor(0xffff00);
					g.drawString(cityNameStr[i], worldDx
							+ cityNamePosition[i][0] * MyLayer.getZoom(),
							worldDy + cityNamePosition[i][1]
									* MyLayer.getZoom(), Graphics.TOP
									| Graphics.LEFT);
				}
			}
		}
		if (taskPlace != null) {
			for (int i = 0; i < taskPlace.size(); i++) {
				// The keys are place ids that initTask stored as strings.
				int mapId = Tools.getInt((String) taskPlace.elementKeyAt(i));
				// 画任务标记
				if (((String) taskPlace.elementAt(i)).equals("q_1")) {
					paoTaskSprite.paint(g,
							cityPosition[mapId - 1][0] * MyLayer.getZoom()
									+ worldDx,
							cityPosition[mapId - 1][1] * MyLayer.getZoom()
									+ worldDy);
					// The shared sprite advances once for each marker drawn, so its animation rate
					// grows with the number of markers of that kind.
					paoTaskSprite.nextFrame();
				} else {
					taskSprite.paint(g, cityPosition[mapId - 1][0]
							* MyLayer.getZoom() + worldDx,
							cityPosition[mapId - 1][1] * MyLayer.getZoom()
									+ worldDy);
					taskSprite.nextFrame();
				}
			}
		}
		// Highlights the current place before the shadow and player are drawn over it.
		GameLogic.smallSelectSprite.paint(g, cityPosition[currentMapId - 1][0]
				* MyLayer.getZoom() + worldDx, cityPosition[currentMapId - 1][1]
				* MyLayer.getZoom() + worldDy, 0);
		GameLogic.smallSelectSprite.nextFrame();
		// 当前地图点
		g.drawImage(Resources.getMapStageImage("r/shadow.hf"),
				cityPosition[currentMapId - 1][0] * MyLayer.getZoom()
						+ worldDx, cityPosition[currentMapId - 1][1]
						* MyLayer.getZoom() + worldDy, Graphics.VCENTER
						| Graphics.HCENTER);
		WorldStage.getMySprite().paint(g,
				cityPosition[currentMapId - 1][0] * MyLayer.getZoom() + worldDx,
				cityPosition[currentMapId - 1][1] * MyLayer.getZoom() + worldDy,
				0);
		WorldStage.getMySprite().nextFrame();
		// Fixed image anchored at the top-right, 5 pixels in from the right edge.
		g.drawImage(Resources.getStageTempImage("w/n.hf"), getWidth() - 5, 10,
				Graphics.RIGHT | Graphics.TOP);

		// 瞄准线
		g.setColor(0x000000);
		// The crosshair has four arms two pixels thick, running from 6 to 20 pixels out, which
		// leaves a gap around pointX, pointY for the sprite.
		g.drawLine(pointX - 20, pointY - 1, pointX - 6, pointY - 1);
		g.drawLine(pointX - 20, pointY, pointX - 6, pointY);
		g.drawLine(pointX + 5, pointY - 1, pointX + 19, pointY - 1);
		g.drawLine(pointX + 5, pointY, pointX + 19, pointY);

		g.drawLine(pointX - 1, pointY - 20, pointX - 1, pointY - 6);
		g.drawLine(pointX, pointY - 20, pointX, pointY - 6);
		g.drawLine(pointX - 1, pointY + 5, pointX - 1, pointY + 19);
		g.drawLine(pointX, pointY + 5, pointX, pointY + 19);
		// Frame set 0 shows when no place is under the cursor, and set 1 when one is.
		if (selectMapId == 0) {
			zhunSprite[0].paint(g, pointX, pointY);
			zhunSprite[0].nextFrame();
		} else {
			zhunSprite[1].paint(g, pointX, pointY);
			zhunSprite[1].nextFrame();
		}
		// Soft key labels are hidden while the cursor moves. The middle key "操作" is offered only
		// when a place other than the current one is selected, and it is set only while unset, so
		// it is not reassigned every frame.
		if (!isMove) {
			if (selectMapId == 0 || selectMapId == currentMapId) {
				this.setMiddleKeyName(null);
			} else {
				if (super.getMiddleKeyName() == null) {
					this.setMiddleKeyName("操作");
				}
			}
			this.paintKeyName(g);
		}
		paintMenu(g);
	}

	/** 画菜单 */
	public final void paintMenu(Graphics g) {
		// The "back_b" block is drawn over the whole screen before the menu.
		if (menu != null && menu.isActive()) {
			Resources.drawBlock(g, 0, 0, getWidth(), getHeight(), "back_b");
			menu.paint(g);
		}
	}

	/**
	 * Runs the heartbeat, then moves the cursor by keys while no menu is open.
	 */
	public void StageRun(int keyStates) {
		// Prepared on every run before the early return, so it keeps going while the menu is open.
		GameLogic.prepareHeartBeat();
		if (menu != null && menu.isActive()) {
			return;
		}
		// Also runs on the first run after a release (keyStates 0 but perKeyStates set), which is
		// when move snaps the cursor onto the selected place.
		if (keyStates != 0 || perKeyStates != 0) {
			move(keyStates);
			// The crosshair follows the cursor through the offsets that setMapPosition has just
			// computed.
			pointX = worldX + worldDx;
			pointY = worldY + worldDy;
		}
	}

	/**
	 * Moves the cursor one step from the key bits: 4 lowers x, 0x20 raises x, 2 lowers y and 0x40
	 * raises y. A direction held on this and the previous run keeps moving and speeds up.
	 * Otherwise the cursor snaps to the selected place, and a newly pressed direction moves it by
	 * firstSpeed. It always ends by clamping through setMapPosition and remembering keyStates.
	 */
	private void move(int keyStates) {
		int x = worldX;
		int y = worldY;
		// Horizontal is tested first, so while keys on both axes stay held, only x keeps moving.
		if (((keyStates & 4) != 0 && (perKeyStates & 4) != 0)
				|| ((keyStates & 0x20) != 0 && (perKeyStates & 0x20) != 0)) {
			// Timeline of a hold: 10 for the first second, 20 after 1000 ms, then 30, 40, 50 and
			// 60 at each further 500 ms. After that currentFrame equals maxFrame and the speed
			// stays at 60.
			if (currentFrame == 0
					&& (System.currentTimeMillis() - addTime) > firstAddTime) {
				currentFrame++;
				xSpeed = xSpeed + addSpeed;
				addTime = System.currentTimeMillis();
			} else if (currentFrame < maxFrame
					&& (System.currentTimeMillis() - addTime) > nextAddTime) {
				currentFrame++;
				xSpeed = xSpeed + addSpeed;
				addTime = System.currentTimeMillis();
			}

			if ((keyStates & 4) != 0) {
				x = x - xSpeed;
			} else if ((keyStates & 0x20) != 0) {
				x = x + xSpeed;
			}
		} else if (((keyStates & 2) != 0 && (perKeyStates & 2) != 0)
				|| ((keyStates & 0x40) != 0 && (perKeyStates & 0x40) != 0)) {
			if (currentFrame == 0
					&& System.currentTimeMillis() - addTime > firstAddTime) {
				currentFrame++;
				ySpeed = ySpeed + addSpeed;
				addTime = System.currentTimeMillis();
			} else if (currentFrame < maxFrame
					&& System.currentTimeMillis() - addTime > nextAddTime) {
				currentFrame++;
				ySpeed = ySpeed + addSpeed;
				addTime = System.currentTimeMillis();
			}
			if ((keyStates & 2) != 0) {
				y = y - ySpeed;
			} else if ((keyStates & 0x40) != 0) {
				y = y + ySpeed;
			}
		} else {
			// Snaps to the selected place so a released cursor rests on its centre. With no place
			// selected, the cursor stays where it is.
			if (selectMapId != 0) {
				x = cityPosition[selectMapId - 1][0] * MyLayer.getZoom();
				y = cityPosition[selectMapId - 1][1] * MyLayer.getZoom();
			}
			isMove = false;
			currentFrame = 0;
		}
		// On a fresh press both axes may step, so a diagonal first press moves diagonally. Example
		// at zoom 1: resting on id 2 at (360, 72), pressing 0x20 gives x = 370, still within 15 of
		// id 2, so id 2 stays selected.
		if (!isMove) {
			if (((keyStates & 4) != 0)) {
				xSpeed = firstSpeed;
				x = x - xSpeed;
				isMove = true;
				addTime = System.currentTimeMillis();
			} else if (((keyStates & 0x20) != 0)) {
				xSpeed = firstSpeed;
				x = x + xSpeed;
				isMove = true;
				addTime = System.currentTimeMillis();
			}
			if (((keyStates & 2) != 0)) {
				ySpeed = firstSpeed;
				y = y - ySpeed;
				isMove = true;
				addTime = System.currentTimeMillis();
			} else if (((keyStates & 0x40) != 0)) {
				ySpeed = firstSpeed;
				y = y + ySpeed;
				isMove = true;
				addTime = System.currentTimeMillis();
			}
		}

		setMapPosition(x, y);
		// Stored last, so the next call compares against this run's keys.
		perKeyStates = keyStates;
	}

	/**
	 * Clamps the cursor and updates the selection, then computes offsets that put the cursor
	 * mid-screen. Near an edge the offset is held fixed, so the map border stays in view. Example:
	 * screen width 240 and worldX 300 give worldDx -180, so the cursor sits at screen x 120;
	 * worldX 5 at zoom 1 gives worldDx 110.
	 */
	private void setMapPosition(int sx, int sy) {
		if (sx <= 0) {
			worldX = 0;
		} else if (sx >= worldMapWidth) {
			worldX = worldMapWidth;
		} else {
			worldX = sx;
		}
		if (sy <= 0) {
			worldY = 0;
		} else if (sy >= worldMapHeight) {
			worldY = worldMapHeight;
		} else {
			worldY = sy;
		}
		pointMapId(worldX, worldY);
		// 计算地图绘制偏移，靠近边缘时保留边距
		int mx, my;
		// The near-edge test uses a plain 10, while the far-edge test uses 10 * zoom.
		if (worldX <= 10) {
			mx = getWidth() / 2 - 10 * MyLayer.getZoom();
		} else if (worldX >= worldMapWidth - 10 * MyLayer.getZoom()) {
			mx = getWidth() / 2 - worldMapWidth + 10 * MyLayer.getZoom();
		} else {
			mx = getWidth() / 2 - worldX;
		}
		if (worldY <= 10) {
			my = getHeight() / 2 - 10 * MyLayer.getZoom();
		} else if (worldY >= worldMapHeight - 10 * MyLayer.getZoom()) {
			my = getHeight() / 2 - worldMapHeight + 10 * MyLayer.getZoom();
		} else {
			my = getHeight() / 2 - worldY;
		}
		worldDx = mx;
		worldDy = my;
	}

	/**
	 * Selects the first place in table order whose centre lies strictly within 15 * zoom pixels of
	 * (x, y), in world pixels, and stores id i + 1, or 0 if there is none. Squared distances are
	 * compared, so at zoom 1 the limit is 225. The {0, 0} entries count too, so near the origin
	 * the first of them, entry 4, is chosen.
	 */
	private void pointMapId(int x, int y) {
		for (int i = 0; i < cityPosition.length; i++) {
			int d = (x - cityPosition[i][0] * MyLayer.getZoom())
					* (x - cityPosition[i][0] * MyLayer.getZoom())
					+ (y - cityPosition[i][1] * MyLayer.getZoom())
					* (y - cityPosition[i][1] * MyLayer.getZoom());
			if (d < (15 * MyLayer.getZoom() * 15 * MyLayer.getZoom())) {
				selectMapId = i + 1;
				return;
			}
		}
		selectMapId = 0;
	}

	/**
	 * Sends keys to the menu while it is open. Otherwise the right soft key or action 12 returns
	 * to perStage. Action 8 or 11 builds a menu for the selected place: "前往此地" unless it is the
	 * current place, plus one item per task label there. No menu is made when there are no items.
	 */
	public void keyPressed(int keyCode, int keyAction) {
		if (menu != null && menu.isActive()) {
			menu.menuKeyPressedAction(keyCode, keyAction);
		} else {
			if (keyCode == Stage.getRightKey()
					|| keyAction == 12) {
				this.canvasControlListener.setCurrentStage(super.perStage);
			} else if (keyAction == 8
					|| keyAction == 11) {
				if (selectMapId != 0) {
					Vector menuV = new Vector(2, 2);
					if (selectMapId != currentMapId) {
						menuV.addElement("前往此地");
					}
					// Labels are built only for places that have a marker, and placeTaskV is kept
					// for menuButtonAction.
					if (GameLogic.taskList != null && taskPlace != null
							&& taskPlace.get(String.valueOf(selectMapId)) != null) {
						placeTaskV = getPlaceTaskV(selectMapId);
						if (placeTaskV != null) {
							// Labels are added in reverse of their order in placeTaskV.
							for (int i = placeTaskV.size() - 1; i >= 0; i--) {
								String npcName = (String) placeTaskV
										.elementKeyAt(i);
								StringBuffer sb = new StringBuffer();
								sb.append(npcName);
								menuV.addElement(sb.toString());
							}
						}
					}
					if (menuV.size() != 0) {
						menu = new Menu(this);
						menu.append(StringUtils.vectorToString(menuV));
						menu.setToCenter();
						menu.activeMenu();
					}
				}
			}
		}
	}

	/**
	 * Builds the alert text in the [c=...] colour markup. The name always appears; the further
	 * sections follow, each on a new line through strret.
	 */
	private String getShowTask(Task task) {
		StringBuffer sb = new StringBuffer();
		sb.append(" [c=ccb204]名称:[/c]");
		sb.append(task.getTaskName());
		if (task.getTaskPoint() != null && !task.getTaskPoint().equals("")) {
			sb.append(StringUtils.strret);
			sb.append(" [c=ccb204]提示:[/c]");
			sb.append(task.getTaskPoint());
		}
		if (task.getTaskRequest() != null && !task.getTaskRequest().equals("")) {
			sb.append(StringUtils.strret);
			sb.append(" [c=ccb204]要求:[/c]");
			sb.append(task.getTaskRequest());
		}
		if (task.getTaskRequest() != null && !task.getTaskRequest().equals("")) {
			sb.append(StringUtils.strret);
			sb.append(" [c=ccb204]奖励:[/c]");
			sb.append(task.getTaskReward());
		}
		return sb.toString();
	}

	/**
	 * 从 w/1.bin 读取世界地图数据
	 */
	private Map getWorldMap() {
		int mapX = 0;
		int mapY = 0;
		int w;
		int h;

		// 地图w h
		int mapW;
		int mapH;
		int afterW;

		byte[] imageByte;// 图块名字字节
		String str;
		String[] imageName;// 图块名字
		Image[] image;
		// 图块字节
		byte[] cellByte;
		// 图块索引字节长度
		int cellLength;
		// 图块索引内容字节
		byte[] indexByte;
		// 查找
		int[] indexInt;

		// ------------ 物件1 封装成short -------
		int objectLength;
		int objectMotionLength;
		int perMotionLength;
		short[][][] objectByte;
		int afterObject;
		// ------------ 物件1 放置的位置 -----------------
		int showObjectLength;
		int[][] showObjectPositon;

		// ------------ NPC1 封装成short -------
		int npcLength;
		int npcMotionLength;
		short[][][] npcByte;
		int afterNpc;

		// ------------ npc2 放置的位置 -----------------
		int showNpcLength;
		Map worldMap;

		// Reads w/1.bin in one pass with the cursor id. Sections have no offsets, so they must be
		// read in this order, and every 16-bit value is big-endian through byteToInt.
		byte[] mapByte = Resources.getResources().readByteData("w/1.bin");
		int id = 0;
		w = mapByte[id++];
		h = mapByte[id++];
		mapW = w;
		mapH = h;
		// Centres the map when it is smaller than the screen. Example: cell size 16, 10 cells and
		// screen width 240 give mapX = (240 - 160) / 2 = 40.
		if (Map.getCellSize() * mapW < Stage.getWidth()) {
			mapX = (Stage.getWidth() - Map.getCellSize() * mapW) / 2;
		}
		if (Map.getCellSize() * mapH < Stage.getHeight()) {
			mapY = (Stage.getHeight() - Map.getCellSize() * mapH) / 2;
		}

		// A 2-byte length, then that many bytes decoded by StringUtils.BYTEtoUTF into
		// comma-separated tile image names. Each name is loaded as w/<name>.hf and zoomed.
		byte b1 = mapByte[id++];
		byte b2 = mapByte[id++];
		int sum = 0;
		sum = byteToInt(b1, b2);
		imageByte = new byte[sum];
		System.arraycopy(mapByte, id, imageByte, 0, sum);
		// ------------------------------------
		id = id + sum;
		str = StringUtils.BYTEtoUTF(imageByte);
		imageName = StringUtils.split(str, ",");
		image = new Image[imageName.length];
		for (int utxt = 0; utxt < image.length; utxt++) {
			image[utxt] = Resources.zoomImage(Resources
					.loadImageCode("w/" + imageName[utxt] + ".hf"));
		}
		// Raw cell bytes behind another 2-byte length, passed to the Map unchanged.
		b1 = mapByte[id++];
		b2 = mapByte[id++];
		sum = byteToInt(b1, b2);
		cellByte = new byte[sum];
		System.arraycopy(mapByte, id, cellByte, 0, sum);
		id = id + sum;

		b1 = mapByte[id++];
		b2 = mapByte[id++];
		sum = byteToInt(b1, b2);
		cellLength = sum;
		indexByte = new byte[sum];
		System.arraycopy(mapByte, id, indexByte, 0, sum);
		// -------------------------------------
		id = id + sum;
		indexInt = new int[cellLength];
		// Six-byte records. The first and last bytes stay signed; the middle four are read
		// unsigned (a stored -56 becomes 200) and scaled by zoom. The length must be a multiple of
		// 6.
		for (int i = 0; i < indexByte.length; i = i + 6) {
			indexInt[i] = indexByte[i];
			indexInt[i + 1] = indexByte[i + 1] < 0 ? indexByte[i + 1] + 256
					: indexByte[i + 1];
			indexInt[i + 1] = indexInt[i + 1] * MyLayer.getZoom();
			indexInt[i + 2] = indexByte[i + 2] < 0 ? indexByte[i + 2] + 256
					: indexByte[i + 2];
			indexInt[i + 2] = indexInt[i + 2] * MyLayer.getZoom();
			indexInt[i + 3] = indexByte[i + 3] < 0 ? indexByte[i + 3] + 256
					: indexByte[i + 3];
			indexInt[i + 3] = indexInt[i + 3] * MyLayer.getZoom();
			indexInt[i + 4] = indexByte[i + 4] < 0 ? indexByte[i + 4] + 256
					: indexByte[i + 4];
			indexInt[i + 4] = indexInt[i + 4] * MyLayer.getZoom();

			indexInt[i + 5] = indexByte[i + 5];
		}
		b1 = mapByte[id++];
		b2 = mapByte[id++];
		sum = byteToInt(b1, b2);
		afterW = sum;
		// --------------------------------------------------------
		b1 = mapByte[id++];
		// The object count and each motion count are single signed bytes. Each motion has a 2-byte
		// count of shorts, then count / 3 records of three 16-bit values; the first is kept raw
		// and the other two are scaled. i steps by 3 while id steps by 6.
		sum = b1;
		objectLength = sum;
		objectByte = new short[objectLength][][];
		for (int objectID = 0; objectID < objectLength; objectID++) {
			b1 = mapByte[id++];
			sum = b1;
			objectMotionLength = sum;
			objectByte[objectID] = new short[objectMotionLength][];
			for (int objectMotionID = 0; objectMotionID < objectMotionLength; objectMotionID++) {
				b1 = mapByte[id++];
				b2 = mapByte[id++];
				sum = byteToInt(b1, b2);
				perMotionLength = sum;
				objectByte[objectID][objectMotionID] = new short[perMotionLength];
				for (int i = 0; i < perMotionLength; i = i + 3) {
					objectByte[objectID][objectMotionID][i] = (short) byteToInt(
							mapByte[id], mapByte[id + 1]);
					objectByte[objectID][objectMotionID][i + 1] = (short) (byteToInt(
							mapByte[id + 2], mapByte[id + 3]) * MyLayer
							.getZoom());
					objectByte[objectID][objectMotionID][i + 2] = (short) (byteToInt(
							mapByte[id + 4], mapByte[id + 5]) * MyLayer
							.getZoom());
					id = id + 6;
				}
			}
		}
		afterObject = id;

		// --------------------------------------------------物件2----------------
		id = afterObject;

		b1 = mapByte[id++];
		b2 = mapByte[id++];
		sum = byteToInt(b1, b2);
		afterW = sum;
		// The placement count is read unsigned (0..255). Each placement is one signed byte plus
		// two 16-bit values scaled by zoom.
		b1 = mapByte[id++];
		sum = b1;
		if (sum < 0) {
			sum = 256 + sum;
		}
		showObjectLength = sum;
		int[] array = { showObjectLength, 3 };
		// Array.newInstance builds a showObjectLength by 3 int array, the same as new int[n][3].
		showObjectPositon = (int[][]) Array.newInstance(Integer.TYPE, array);
		for (int i = 0; i < showObjectLength; i++) {
			showObjectPositon[i][0] = mapByte[id++];
			showObjectPositon[i][1] = byteToInt(mapByte[id++], mapByte[id++]) * MyLayer.getZoom();
			showObjectPositon[i][2] = byteToInt(mapByte[id++], mapByte[id++]) * MyLayer.getZoom();
		}
		// --------------------------------------NPC1----------------------------
		b1 = mapByte[id++];
		// The NPC block has the same layout as the object block above and is read through to its
		// end.
		b2 = mapByte[id++];
		sum = byteToInt(b1, b2);
		afterW = sum;
		b1 = mapByte[id++];
		sum = b1;
		npcLength = sum;
		npcByte = new short[npcLength][][];
		for (int npcID = 0; npcID < npcLength; npcID++) {
			b1 = mapByte[id++];
			sum = b1;
			npcMotionLength = sum;
			npcByte[npcID] = new short[npcMotionLength][];
			for (int npcMotionID = 0; npcMotionID < npcMotionLength; npcMotionID++) {
				b1 = mapByte[id++];
				b2 = mapByte[id++];
				sum = byteToInt(b1, b2);
				perMotionLength = sum;
				npcByte[npcID][npcMotionID] = new short[perMotionLength];
				for (int i = 0; i < perMotionLength; i = i + 3) {
					npcByte[npcID][npcMotionID][i] = (short) byteToInt(
							mapByte[id], mapByte[id + 1]);
					npcByte[npcID][npcMotionID][i + 1] = (short) (byteToInt(
							mapByte[id + 2], mapByte[id + 3]) * MyLayer
							.getZoom());
					npcByte[npcID][npcMotionID][i + 2] = (short) (byteToInt(
							mapByte[id + 4], mapByte[id + 5]) * MyLayer
							.getZoom());
					id = id + 6;
				}
			}
		}
		afterNpc = id;
		// ------------------------NPC2 ---------------------------
		id = afterNpc;
		b1 = mapByte[id++];
		b2 = mapByte[id++];
		sum = byteToInt(b1, b2);
		afterW = sum;
		b1 = mapByte[id++];
		sum = b1;
		if (sum < 0) {
			sum = 256 + sum;
		}
		showNpcLength = sum;

		// The Map receives the size, tile images, cell and index data, the centring offset, the
		// object shapes and their placements.
		worldMap = new Map();
		worldMap.initMapData(mapW, mapH, image, imageName, cellByte, indexInt);
		worldMap.setPosition(mapX, mapY);
		worldMap.setObjectMatrix(objectByte);
		worldMap.setObjectList(showObjectPositon);
		return worldMap;

	}

	/**
	 * Joins two bytes big-endian: the high byte keeps its sign and the low byte is read unsigned.
	 * Examples: (1, -1) gives 511, and (-1, 0) gives -256.
	 */
	private int byteToInt(int t1, int t2) {
		int i = (t1 << 8) + ((t2 < 0) ? t2 + 256 : t2);
		return i;
	}

	public void alertSoftKeyAction(int alertType, int keyCode, int actionCode) {
	}

	public void alertSelect(int alertType, int i, Object object) {
	}

	/**
	 * Travel repeats the same level check as painting. If allowed, it shows an alert, sends
	 * request 188 with the id and switches to perFatherStage. Otherwise it names the level needed:
	 * at level 25, choosing id 21 reports 30. Any other button is a task label, matched against
	 * the keys of placeTaskV to show that task's details.
	 */
	public void menuButtonAction(String buttonName) {
		if (buttonName.equals("前往此地")) {
			if (selectMapId != currentMapId) {
				if (WorldStage.getMySprite().isZhuanBoolean()
						|| cityLevel[selectMapId - 1] <= myLevel) {
					canvasControlListener.showAlert(new Alert("获取路径信息", 11, this));
					GameLogic.getRequestListener().sendContent(
							188, String
									.valueOf(selectMapId));
					canvasControlListener.setCurrentStage(perFatherStage);
				} else {
					this.canvasControlListener.showAlert(new Alert("进入该地区需要等级达到"
							+ cityLevel[selectMapId - 1] + "级", 11, this));
				}
			}
		} else {
			if (placeTaskV != null && placeTaskV.size() != 0) {
				for (int i = 0; i < placeTaskV.size(); i++) {
					Task task = (Task) placeTaskV.elementAt(i);
					if (buttonName.equals((String) placeTaskV.elementKeyAt(i))) {
						canvasControlListener.showAlert(new Alert(
								getShowTask(task), 11, this));
						break;
					}
				}
			}
		}
	}

	public void doEvent(int index, Object object) {
	}

	/**
	 * Hit-tests the tap in world pixels by removing the offsets. Tapping the already selected
	 * place again acts like action 8 and opens its menu. Otherwise the crosshair jumps to the tap,
	 * or to the tapped place's centre. Always returns -1.
	 */
	public int pointerPressed(int x, int y) {
		if (menu != null && menu.isActive()) {
			menu.menuPointPressedAction(x, y);
		} else {
			int perSelectMapId = selectMapId;
			pointMapId(x - worldDx, y - worldDy);
			if (selectMapId != 0 && perSelectMapId == selectMapId) {
				keyPressed(0, 8);
			} else {
				if (selectMapId == 0) {
					pointX = x;
					pointY = y;
				} else {
					pointX = cityPosition[selectMapId - 1][0]
							* MyLayer.getZoom()
							+ worldDx;
					pointY = cityPosition[selectMapId - 1][1]
							* MyLayer.getZoom()
							+ worldDy;
				}
			}
		}
		return -1;
	}

	/**
	 * Treats preX and preY as a movement delta and shifts the crosshair and map together. worldX
	 * and worldY do not change, so the next setMapPosition recomputes the offsets from them and
	 * drops the drag.
	 */
	public int pointerDragged(int x, int y, int preX, int preY) {
		if (menu == null || !menu.isActive()) {
			pointX += preX;
			pointY += preY;
			worldDx += preX;
			worldDy += preY;
		}
		return -1;
	}

	public void alertPointerPressed(int pointerX, int pointerY) {
	}
}
