/*
 * Runs the main world-map screen. Each frame, StageRun advances timers, rebuilds and depth-sorts
 * the visible sprites from allSpriteV, moves the player by keys or along a found path, and picks
 * the nearest interactive sprite as focusNPC. StagePaint then draws the map, the sprites and the
 * overlay. Much of the state is static and shared with the rest of the game, so other code drives
 * this screen through static setters and doEvent codes. setMap must run before the first paint or
 * run, because almost every step reads map.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Map;
import game.MyLayer;
import game.MySprite;
import game.SimpleChatAlert;
import game.Stage;
import game.menu.Menu;
import game.path.Block;
import game.path.PathFinding;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jallano.Dialog;
import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.obj.ActivityInfo;
import jallano.obj.Arming;
import jallano.obj.KillRecord;
import jallano.obj.ObjectSG;
import jallano.obj.Point;
import jallano.sprite.AutoMoveSprite;
import jallano.sprite.CortegeSprite;
import jallano.sprite.Emeny;
import jallano.sprite.ExitSprite;
import jallano.sprite.FunctionSprite;
import jallano.sprite.GoldSprite;
import jallano.sprite.GroupSprite;
import jallano.sprite.NPCSprite;
import jallano.sprite.Player;
import jallano.sprite.PlayerSprite;
import jallano.sprite.RoleSprite;

import util.HashList;
import util.Resources;
import util.StringUtils;
import util.Tools;

/**
 * Implements AlertSoftKeyListener so alerts shown with this stage as listener send their soft keys
 * to alertSoftKeyAction, which dispatches on the alert type numbers 19 and 20 given to those
 * alerts.
 */
public class WorldStage extends Stage implements AlertSoftKeyListener {
	/**
	 * Current map, assigned by setMap or NEW_MAP_EVENT. Painting, movement, path finding and
	 * camera code all read it without a null check.
	 */
	public static Map map = null;
	
	/**
	 * The player's own sprite. getMySprite creates a default one on first use, but many methods
	 * read this field directly and so rely on it having been set.
	 */
	public static RoleSprite mySprite;

	/**
	 * Cached player id, refreshed on every getMyId call.
	 */
	public static int myId;

	/**
	 * Every sprite on the current map. sequenceSprite culls it into showSpriteV each frame. Fought
	 * groups leave it and are re-added by aliveEmeny once their timer runs out.
	 */
	public static Vector allSpriteV = new Vector(4, 4);

	/**
	 * Visible sprites in drawing order. Each sequenceSprite call replaces this Vector with a new
	 * one, so a reference kept across frames goes stale.
	 */
	public static Vector showSpriteV = new Vector(4, 4);
	
	/**
	 * Radius for focusing a nearby sprite. It is squared before comparison with squared distances;
	 * for example, zoom 2 gives 120 and a threshold of 14400.
	 */
	private final int activeDistance = (60 * MyLayer.getZoom());

	/**
	 * Nearest interactive sprite chosen each frame by StageRun. Its name box is painted at the top
	 * right, and activeFocusNPC acts on it.
	 */
	private MySprite focusNPC = null;

	private boolean pointerPath;
	
	/**
	 * Gold spot whose dig request is pending; doEvent 510 stamps its dead time when the reply
	 * arrives.
	 */
	private GoldSprite tempGoldSprite;

	/**
	 * Sprite the player tapped or is walking toward. When auto walking ends while both this and
	 * focusNPC are set, StageRun clears it and calls activeFocusNPC.
	 */
	private MySprite pointSprite;

	/**
	 * Event codes accepted by doEvent. MAP_P_EVENT carries a packed position string; the others
	 * carry a route array, a Map, a Dialog or an Emeny array.
	 */
	public static final int MAP_P_EVENT = 5000;

	public static final int AUTO_PATH_EVENT = 5001;

	public static final int NEW_MAP_EVENT = 5003;

	public static final int SHOW_DIALOG_EVENT = 5004;

	public static final int MISSION_NPC_FIGHT = 5005;

	private static final long aliveTime = 120000L;

	/**
	 * Players in the local area. On an ordinary map, keyAction 10 shows an alert when this is
	 * empty and opens LocalPlayerStage otherwise.
	 */
	public static HashList areaPlayerSprites = new HashList(4, 4);

	public static HashList juntuanSpriteList = new HashList(4, 4);

	public static int areaPlayerNum = 1;

	/**
	 * Pending notices keyed by addNewNotice. Each value is an int array: index 0 holds the notice
	 * kind, index 1 a player or object id, index 2 an extra value. showNotice consumes them oldest
	 * first.
	 */
	public static HashList newNoticeV = new HashList(4, 4);

	/**
	 * Messages waiting for the centre alert. paintAlertAtCenterOfScreen takes the head only when
	 * no centre alert is showing.
	 */
	public static Vector showStrList = new Vector(1, 1);

	/**
	 * Centre alert phase: 0 unfolding, 1 holding, 2 folding. count counts frames within the
	 * current phase.
	 */
	private static int showState = 0;

	private static int count = 0;

	/**
	 * Frames the centre alert stays fully open in phase 1, minus one.
	 */
	private static int showCenterCount = 30;

	private static Paragraph[] centerAlertP;

	private static int showCenterAlertH;

	private static int centerFoldSpeed;

	/**
	 * Ascending thresholds compared with dy²/(dx²+dy²) in paintGuide. The index of the first
	 * threshold above that ratio selects the arrow frame.
	 */
	private static double[] rSinV = { 0.0096, 0.0843, 0.2222, 0.4025, 0.5975,
			0.7778, 0.9157, 0.9904, 1 };

	/**
	 * For each arrow frame, the x offset and width of its cell in the guide image before zoom
	 * scaling. It uses the same index as rSinV, and the table mirrors around its middle entry.
	 */
	private static int[][] cutX = { { 0, 21 }, { 21, 21 }, { 42, 21 },
			{ 63, 20 }, { 83, 20 }, { 63, 20 }, { 42, 21 }, { 21, 21 },
			{ 0, 21 } };

	/**
	 * True while a centre alert is on screen. setShowAlertAtCenterOfScreen sets it and the end of
	 * the fold phase clears it.
	 */
	private static boolean showInMap;

	/**
	 * Return-to-world request text. When doChange fires, a non-null value is sent with request
	 * 102, and its first field before the `B1! separator is passed to setBackToWorld.
	 */
	private static String backStr = null;

	/**
	 * Set by sequenceSprite from AutoMoveSprite.doAction. When true, the next StageRun switches to
	 * a WaitStage and resets the flag.
	 */
	private static boolean doChange = false;

	/**
	 * Menus set by appendMenu. Index 0 opens with the left key; index 1 opens with the right key
	 * when no notice is pending.
	 */
	private Menu[] worldMenu;

	/**
	 * Menu currently in front. While it is active, keys and taps go to it and StageRun skips
	 * respawns, sorting, movement and focus updates.
	 */
	protected Menu menu;

	private int autoX;

	private int autoY;

	/**
	 * Set when the chat key raised the no-name alert. alertSoftKeyAction type 20 then only opens
	 * the name input or dismisses, without the map-1 exit behaviour.
	 */
	public boolean opForName;

	/**
	 * Next step of the found path. Each Block links to the following waypoint through parent, and
	 * a null parent marks the end.
	 */
	private static Block currentBlock;

	/**
	 * Multi-map route rows of map id, x and y in unzoomed units; contiunePathFind reads them on
	 * each map.
	 */
	private static int[][] path;


	/**
	 * When true, the view is narrowed by bands of height playCutY above and below. The bands grow
	 * each frame up to playCutH.
	 */
	private static boolean showPlay;

	/**
	 * Height of each band: half of the screen height minus the screen width. For example, a 240 by
	 * 320 screen gives 40.
	 */
	private int playCutH;

	private static int playCutY;

	/**
	 * Band growth per frame, one fifth of playCutH, so the bands close in about five frames.
	 */
	private int cutDY = 8;

	/**
	 * Cycles 0 to 4 each frame. The notice icon is drawn only at 3 and 4, which makes it blink.
	 */
	private int showNotice = 0;

	/**
	 * True while the player follows a found path. setAutoPath mirrors it to mySprite at each
	 * change.
	 */
	private static boolean autoPathFinding;

	public static Image cortegeSimpleShowImage;

	public static Vector emptyGoldSprite;

	public static String taskTips;
	
	/**
	 * Set when a walk was started for a task; reaching the end then calls activeFocusNPC. Any
	 * direction key or tap clears it.
	 */
	public static boolean taskAutoPath;

	/**
	 * Timed-work countdown state: the paragraph shown above the chat box or place line, the end
	 * time in milliseconds, and the type sent with request 861 on expiry.
	 */
	private static Paragraph timeWorkParagraph;

	private static long timeWorkEndTime;

	private static int timeWorkType;

	/**
	 * Frame counter that drives the blinking colours, guide arrow rows and the rotation of
	 * activity paragraphs.
	 */
	private int loadIndex = 0;

	/**
	 * Tap marker state: 0 none, 1 unreachable marker, 2 reachable marker. It returns to 0 once the
	 * marker's animation makes it invisible.
	 */
	private int pointState;

	/**
	 * Milliseconds before a spot in emptyGoldSprite returns to allSpriteV on map 27.
	 */
	private final long goldFullTime = 60*1000;

	/**
	 * Frames yanHuaSprite has been visible; after 100 it is hidden and dropped.
	 */
	private int showYHTimes = 0;

	/**
	 * Pending exit event. Index 0 is the reason: 1 means level too low, 2 or 3 means no name on
	 * map 1 or 2. Index 1 becomes 1 once handled, so the response fires once per contact.
	 */
	private int[] spriteEvent = null;

	private String taskKT = "键查任务";

	private int autoMoveCount = 4;
	
	/**
	 * When doEvent 160 arrives with this set, the flag is cleared and the focused NPC's dialog is
	 * reopened.
	 */
	public static boolean isSameNpcToPush;

	/**
	 * Sets stage id 100, which StagePaint compares with the current stage id to decide whether to
	 * draw the overlay. Also names the soft keys, loads the cortege image and sizes the bands.
	 */
	public WorldStage() {
		super(null);
		stageId = 100;
		super.setLeftKeyName("菜单");
		super.setLeftSecondKeyName("本地");
		super.setMiddleKeyName("聊天");
		super.setRightKeyName("常用");
		
		cortegeSimpleShowImage = Resources.zoomImage(Resources.loadImageCode("r/cs.hf"));
		
		playCutH = (Stage.getHeight() - Stage.getWidth()) / 2;
		cutDY = playCutH / 5;
	}

	/**
	 * Starts a countdown ending minute minutes from now; for example, 5 gives an end time 300000
	 * ms ahead. The green paragraph's [t] tag carries that end time, and StageRun sends request
	 * 861 with type once it passes.
	 */
	public static void setTimeWork(int type, int minute, String intr) {
		timeWorkType = type;
		timeWorkEndTime = System.currentTimeMillis() + minute * 60 * 1000;
		StringBuffer sb = new StringBuffer();
		sb.append("[c=00ff00]");
		sb.append(intr);
		sb.append("-[/c]");
		sb.append("[t]").append(timeWorkEndTime).append(",,[/t]");
		timeWorkParagraph = new Paragraph(Stage.getWidth() - 8, sb.toString(),
				1, false);
	}

	/**
	 * A zero end time keeps both StageRun and StagePaint from acting on the countdown.
	 */
	public static void cleanTimeWork() {
		timeWorkType = 0;
		timeWorkEndTime = 0l;
		timeWorkParagraph = null;
	}

	/**
	 * Queued text appears only after any current centre alert has folded away.
	 */
	public static void addShowAlertAtCenterOfScreen(String showStr) {
		showStrList.addElement(showStr);
	}

	/**
	 * Shows text in the centre alert at once, replacing any current alert. The text is split at
	 * StringUtils.strret into one paragraph per line, and their heights are summed.
	 */
	public static void setShowAlertAtCenterOfScreen(String showStr, int count) {
		// A trailing separator makes the split below also yield the last line.
		if (!showStr.endsWith(String.valueOf(StringUtils.strret)))
			showStr += StringUtils.strret;
		showCenterCount = count;
		String[] showG = StringUtils.split(showStr, String
				.valueOf(StringUtils.strret));
		centerAlertP = new Paragraph[showG.length];
		showCenterAlertH = 0;
		for (int i = 0; i < showG.length; i++) {
			centerAlertP[i] = new Paragraph(getWidth() - 20, showG[i], 1, false);
			showCenterAlertH += centerAlertP[i].getItemHeight();
		}
		// The extra 4 keeps the height at least 4. centerFoldSpeed below is then at least 1, so
		// the divisions by it in the paint phases never divide by zero.
		showCenterAlertH += 4;
		// Fold step per frame, so the alert opens or closes in about three frames; for example,
		// height 64 gives a step of 21.
		centerFoldSpeed = showCenterAlertH / 3;
		showInMap = true;
		showState = 0;
	}

	/**
	 * Builds the status paragraph for activity 29 from its short message and, when a message id is
	 * set, a [t] tag carrying it. A fresh ActivityInfo is created if none exists, but it is stored
	 * only when some text was produced.
	 */
	public static void initHdmP1() {
		ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong
				.get(String.valueOf(29));
		if (activityInfo == null) {
			activityInfo = new ActivityInfo();
			activityInfo.setCurrentActivityType(29);
		}
		StringBuffer sb = new StringBuffer();
		if (activityInfo.getActivityShortMessage() != null
				&& !activityInfo.getActivityShortMessage().equals("")) {
			sb.append(activityInfo.getActivityShortMessage());
		}
		if (activityInfo.getActivityMessageId() != 0) {
			sb
					.append(" [t]")
					.append(activityInfo.getActivityMessageId())
					.append(",保护期,等待挑战中,[/t]");
		}
		if (sb.length() != 0) {
			Paragraph paragraph = new Paragraph(Stage.getWidth() - 10, sb
					.toString(), 1, false);
			activityInfo.setHdmSingleParagraph(paragraph);
			GameLogic.currentHuoDong.add(String.valueOf(29), activityInfo);
		}
	}

	/**
	 * Same as initHdmP1, for activity 74.
	 */
	public static void initHdmP2() {
		ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong
				.get(String.valueOf(74));
		if (activityInfo == null) {
			activityInfo = new ActivityInfo();
			activityInfo.setCurrentActivityType(74);
		}
		StringBuffer sb = new StringBuffer();
		if (activityInfo.getActivityShortMessage() != null
				&& !activityInfo.getActivityShortMessage().equals("")) {
			sb.append(activityInfo.getActivityShortMessage());
		}
		if (activityInfo.getActivityMessageId() != 0) {
			sb
					.append(" [t]")
					.append(activityInfo.getActivityMessageId())
					.append(",保护期,等待挑战中,[/t]");
		}
		if (sb.length() != 0) {
			Paragraph paragraph = new Paragraph(Stage.getWidth() - 10, sb
					.toString(), 1, false);
			activityInfo.setHdmSingleParagraph(paragraph);
			GameLogic.currentHuoDong.add(String.valueOf(74), activityInfo);
		}
	}

	public final void appendMenu(Menu[] menu) {
		this.worldMenu = menu;
	}

	public static void setMySprite(RoleSprite mySprite) {
		WorldStage.mySprite = mySprite;
	}

	/**
	 * Refreshes myId from the sprite; getMySprite creates a default sprite first if none exists.
	 */
	public static int getMyId() {
		myId = getMySprite().getId();
		return myId;
	}

	/**
	 * Creates a placeholder RoleSprite on first use. Code that reads the mySprite field directly
	 * bypasses this.
	 */
	public static RoleSprite getMySprite() {
		if (mySprite == null)
			mySprite = new RoleSprite(21, 38);
		return mySprite;
	}

	/**
	 * Turning the bands off resets playCutY, so the camera and clip use the full height again.
	 * Turning them on lets StageRun grow them.
	 */
	public static void setShowPlay(boolean showPlay1) {
		showPlay = showPlay1;
		if(!showPlay)
			playCutY = 0;
	}

	/**
	 * Draws one frame. The map and sprites are drawn in map space, then the overlay in screen
	 * space. Markers, names and overlay are drawn only when this stage is current, and most of the
	 * overlay only when showPlay is off.
	 */
	@Override
	public void StagePaint(Graphics g) {
		g.setColor(0x031112);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (showPlay) {
			Resources.drawBlock(g, 0, 0, getWidth(), getHeight(), "wen_10p");
		}
		
		// Until the matching negative translate, all drawing uses map coordinates.
		g.translate(map.getX(), map.getY());
		// Clips to the on-screen map area. The top starts at least playCutY down and the height
		// loses both bands, so the bands stay empty.
		g.setClip(Math.max(Map.getDx(), 0), Math.max(Map.getDy(), playCutY),
				map.getWidth() < getWidth() ? map.getWidth() : getWidth(),
				map.getHeight() < getMapHeight() - 2 * playCutY ? map
						.getHeight() : getMapHeight() - 2 * playCutY);
		map.paint(g);
		// True only when this stage (id 100, set in the constructor) is current. Another stage
		// drawing over it still gets the map and sprites, but no selection markers, names or
		// overlay.
		boolean isMap = canvasControlListener.getCurrentStageId()==100?true:false;
		int i;
		for (i = 0; i < showSpriteV.size(); i++) {
			MySprite msprite = (MySprite) showSpriteV.elementAt(i);
			int spriteType = msprite.getSpriteType();
			// The selection marker is drawn under the sprite, except for id 200, whose marker is
			// drawn after it. Function sprites (type 3) with ids 28 to 39, 201 or 202 get the
			// large marker.
			if (isMap&&msprite.getSelect()&&msprite.getId()!=200) {
				if (spriteType == 3
						&& ((msprite.getId() > 27 && msprite.getId() < 40)
								|| msprite.getId() == 201 || msprite.getId() == 202)) {
					GameLogic.bigSelectSprite.setPosition(msprite.getX(),
							msprite.getY());
					GameLogic.bigSelectSprite.paint(g);
					GameLogic.bigSelectSprite.nextFrame();
				} else {
					GameLogic.smallSelectSprite.setPosition(msprite.getX(),
							msprite.getY());
					GameLogic.smallSelectSprite.paint(g);
					GameLogic.smallSelectSprite.nextFrame();
				}
			}
			msprite.setShowNameType(GameLogic.config.getShowName());
			msprite.setShowName(isMap);
			msprite.paint(g);
			msprite.nextFrame();
			if(isMap&&msprite.getSelect()&&msprite.getId()==200) {
				GameLogic.smallSelectSprite.setPosition(msprite.getX(),
						msprite.getY());
				GameLogic.smallSelectSprite.paint(g);
				GameLogic.smallSelectSprite.nextFrame();
			}
			// A role sprite whose state is above 0 and not 4 gets firghtSprite[state - 1] over its
			// head, so state must stay within that array's length.
			if (spriteType == 1) {
				int state = ((RoleSprite) msprite).getState();
				if (state > 0 && state != 4) {
					GameLogic.firghtSprite[state - 1].setPosition(msprite
							.getX(), msprite.getY() - 40 - StringUtils.FH);
					GameLogic.firghtSprite[state - 1].paint(g);
					GameLogic.firghtSprite[state - 1].nextFrame();
				}
			} else if (spriteType == 2) {
				boolean isTop = ((CortegeSprite) msprite).isIsTop();
				if (isTop) {
					GameLogic.topCortegeSprite.setPosition(msprite.getX(),
							msprite.getY() - 35);
					GameLogic.topCortegeSprite.paint(g);
					GameLogic.topCortegeSprite.nextFrame();
				}
			}
		}
		if(isMap) {
			// A tap marker animates until its sprite reports invisible, then pointState returns to
			// 0.
			if (pointState == 1) {
				GameLogic.unReachSprite.paint(g);
				GameLogic.unReachSprite.nextFrame();
				if (!GameLogic.unReachSprite.isVisible()) {
					pointState = 0;
				}
			} else if (pointState == 2) {
				GameLogic.canReachSprite.paint(g);
				GameLogic.canReachSprite.nextFrame();
				if (!GameLogic.canReachSprite.isVisible()) {
					pointState = 0;
				}
			}
			if (GameLogic.yanHuaSprite != null && GameLogic.yanHuaSprite.isVisible()) {
				GameLogic.yanHuaSprite.paint(g);
				GameLogic.yanHuaSprite.nextFrame();
			}
		}
		// Undoes the map translation and restores the full clip before drawing the overlay.
		g.translate(-map.getX(), -map.getY());

		g.setClip(0, 0, Stage.getWidth(), Stage.getHeight());
		
		// Overlay order: player panel, team list or cortege panel, guide arrow, centre alert, task
		// tip, focus name, chat or place line, soft keys, activity text, notice icon, and the
		// active menu last.
		if (isMap&&!showPlay) {
			paintLeftTop(g);
			if (GameLogic.teamState == 1) {
				if (GameLogic.isTeamLead)
					g.drawImage(Resources.getMapStageImage("r/t0.hf"), 1*MyLayer.getZoom(), 1*MyLayer.getZoom(), Graphics.TOP
							| Graphics.LEFT);
				else
					g.drawImage(Resources.getMapStageImage("r/t1.hf"), 1*MyLayer.getZoom(), 1*MyLayer.getZoom(), Graphics.TOP
							| Graphics.LEFT);
				// l counts drawn rows. The player's own entry is skipped, so the rows stay
				// contiguous.
				int l = 0;
				for (i = 0; i < GameLogic.teamMemberList.size(); i++) {
					Player player = (Player) GameLogic.teamMemberList
							.elementAt(i);
					if(player.getId()==getMyId())continue;
					// A member whose desc 6001 is "1" gets the t2 icon. Otherwise the first list
					// entry gets t0 and the others t1.
					if(player.getDescByKey("6001")!=null&&player.getDescByKey("6001").equals("1")) {
						g.drawImage(Resources.getMapStageImage("r/t2.hf", true), 1*MyLayer.getZoom(),
								35 * MyLayer.getZoom()+ l * StringUtils.FH + StringUtils.FH / 2,
								Graphics.VCENTER | Graphics.LEFT);
					} else {
						if (i == 0)
							g.drawImage(Resources.getMapStageImage("r/t0.hf", true), 1*MyLayer.getZoom(),
									35 * MyLayer.getZoom()+ l * StringUtils.FH + StringUtils.FH / 2,
									Graphics.VCENTER | Graphics.LEFT);
						else
							g.drawImage(Resources.getMapStageImage("r/t1.hf", true), 1*MyLayer.getZoom(),
									35 * MyLayer.getZoom()+ l * StringUtils.FH + StringUtils.FH / 2,
									Graphics.VCENTER | Graphics.LEFT);
					}
					// The name is drawn in black one pixel up and one pixel left, then in yellow
					// on top, which gives a shadow.
					g.setColor(0);
					g.drawString(player.getName(), 1*MyLayer.getZoom() + 17*MyLayer.getZoom(), 35* MyLayer.getZoom()
							+ l * StringUtils.FH - 1, Graphics.TOP
							| Graphics.LEFT);
					g.drawString(player.getName(), 1*MyLayer.getZoom() + 16*MyLayer.getZoom(), 35*MyLayer.getZoom()
							+ l * StringUtils.FH, Graphics.TOP
							| Graphics.LEFT);
					g.setColor(0xFFFF00);
					g.drawString(player.getName(),1*MyLayer.getZoom() + 17*MyLayer.getZoom(), 35*MyLayer.getZoom()
							+ l * StringUtils.FH, Graphics.TOP
							| Graphics.LEFT);
					l++;
				}
			} else {
				paintCortegeLeftTop(g);
			}
			// On map 16 below level 30, the arrow points at a fixed spot. Otherwise it points at
			// the point stored for the current map id, if there is one.
			if (GameLogic.pointList != null && GameLogic.pointList.size() > 0) {
				if (map.getId() == 16 && mySprite.getLvl() < 30) {
					paintGuide(g, 400*MyLayer.getZoom(), 320*MyLayer.getZoom());
				} else {
					int[] point = (int[]) GameLogic.pointList.get(String
							.valueOf(map.getId()));
					if (point != null)
						paintGuide(g, point[0]*MyLayer.getZoom(), point[1]*MyLayer.getZoom());
				}
			}
			paintAlertAtCenterOfScreen(g);
			g.setFont(StringUtils.font);
			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong
					.get(String.valueOf(map.getId()));
			// The task tip or kill counter shows only when no activity is registered under the
			// current map id, because the activity text uses the top area.
			if (activityInfo == null) {
				if(taskTips != null) {
					// 绘制右上角的消息
					g.setColor(0);
					// Four black copies, each offset one pixel around the position, form an
					// outline for the coloured copy drawn last.
					g.drawString(taskTips, getWidth() - 2-1, 2, Graphics.TOP
							| Graphics.RIGHT);
					g.drawString(taskTips, getWidth() - 2+1, 2, Graphics.TOP
							| Graphics.RIGHT);
					g.drawString(taskTips, getWidth() - 2, 1, Graphics.TOP
							| Graphics.RIGHT);
					g.drawString(taskTips, getWidth() - 2, 3, Graphics.TOP
							| Graphics.RIGHT);
					// Below level 21 the colour changes every two frames: loadIndex 2 and 3 give
					// yellow, 4 and 5 give green.
					if (getMySprite().getLvl() < 21) {
						if(loadIndex/2%2==1) g.setColor(0xffff00);
						else g.setColor(0x00ff00);
					} else {
						g.setColor(0xffff00);
					}
					g.drawString(taskTips, getWidth() - 2, 2, Graphics.TOP
							| Graphics.RIGHT);
				} else if(GameLogic.taskKillRecord != null && GameLogic.taskKillRecord.size() > 0 ) {
					// Only the first kill record is shown, as killed over total for its NPC name.
					KillRecord killRecord = (KillRecord)GameLogic.taskKillRecord.elementAt(0);
					String str = "杀死"+killRecord.getNpcName()+":"+killRecord.getKillNum()+"/"+killRecord.getTotalNum();
					g.setColor(0);
					g.drawString(str, getWidth() - 2-1, 2, Graphics.TOP
							| Graphics.RIGHT);
					g.drawString(str, getWidth() - 2+1, 2, Graphics.TOP
							| Graphics.RIGHT);
					g.drawString(str, getWidth() - 2, 1, Graphics.TOP
							| Graphics.RIGHT);
					g.drawString(str, getWidth() - 2, 3, Graphics.TOP
							| Graphics.RIGHT);
					if (getMySprite().getLvl() < 21) {
						if(loadIndex/2%2==1) g.setColor(0xffff00);
						else g.setColor(0x00ff00);
					} else {
						g.setColor(0xffff00);
					}
					g.drawString(str, getWidth() - 2, 2, Graphics.TOP
							| Graphics.RIGHT);
				}
			}
			// Box width is CFW per character plus 12, right-aligned just below the first text row.
			// pointerPressed tests the same area to call activeFocusNPC.
			if (focusNPC != null && focusNPC.getName() != null) {
				paintBackRect(g, getWidth()
						- StringUtils.CFW * focusNPC.getName().length() - 6 - 6,
						StringUtils.FH + 2, StringUtils.CFW
								* focusNPC.getName().length() + 6 + 6,
						StringUtils.FH + 6 + Stage.rowDh * 2, focusNPC
								.getName());
			}
			if (GameLogic.simpleChatAlert.isVisible()) {
				GameLogic.simpleChatAlert.StagePaint(g);
				// The countdown is drawn only before its end time. It sits above the chat box when
				// that is visible, otherwise above the place line.
				if (timeWorkEndTime != 0
						&& System.currentTimeMillis() < timeWorkEndTime
						&& timeWorkParagraph != null) {
					Resources.drawBlock(g, 0, getMapHeight()
							- GameLogic.simpleChatAlert.getSimpleHeight()
							- timeWorkParagraph.getItemHeight() - 4,
							getWidth(), timeWorkParagraph.getItemHeight(),
							"back_l");
					timeWorkParagraph.itemPaint(g, 4, getMapHeight()
							- GameLogic.simpleChatAlert.getSimpleHeight()
							- timeWorkParagraph.getItemHeight() - 4, false);
				}
			} else {
				// Position is divided by zoom, so it is shown in unzoomed map units.
				String place = map.getName() + "[" + mySprite.getX()
						/ MyLayer.getZoom() + "," + mySprite.getY()/MyLayer.getZoom() + "]";
				g.setColor(0);
				g.drawString(place, getWidth() / 2 - 1, getMapHeight()
						- StringUtils.FH, Graphics.TOP | Graphics.HCENTER);
				g.drawString(place, getWidth() / 2 + 1, getMapHeight()
						- StringUtils.FH, Graphics.TOP | Graphics.HCENTER);
				g.drawString(place, getWidth() / 2, getMapHeight()
						- StringUtils.FH - 1, Graphics.TOP | Graphics.HCENTER);
				g.drawString(place, getWidth() / 2, getMapHeight()
						- StringUtils.FH + 1, Graphics.TOP | Graphics.HCENTER);
				g.setColor(0xffff00);
				g.drawString(place, getWidth() / 2, getMapHeight()
						- StringUtils.FH, Graphics.TOP | Graphics.HCENTER);
				if (timeWorkEndTime != 0
						&& System.currentTimeMillis() < timeWorkEndTime
						&& timeWorkParagraph != null) {
					Resources.drawBlock(g, 0, getMapHeight()
							- StringUtils.FH
							- timeWorkParagraph.getItemHeight(), getWidth(),
							timeWorkParagraph.getItemHeight(), "back_l");
					timeWorkParagraph.itemPaint(g, 4, getMapHeight()
							- StringUtils.FH
							- timeWorkParagraph.getItemHeight(), false);
				}
			}
			super.paintKeyName(g);
			// Activity text is a rotating paragraph group, a single status paragraph, or both
			// stacked. They share one backdrop sized to their heights plus 10.
			if (activityInfo != null) {
				Paragraph[] hdmParagraphG = activityInfo.getHdmParagraphG();
				Paragraph hdmParagraph = activityInfo.getHdmSingleParagraph();
				if (hdmParagraphG != null && hdmParagraph != null) {
					// (loadIndex / 20) % length advances every 20 frames. With 3 paragraphs,
					// frames 0 to 19 show the first, 20 to 39 the second, 40 to 59 the third, and
					// frame 60 wraps back.
					Resources.drawBlock(g, 0, 0, getWidth(),
							hdmParagraphG[(loadIndex / 20)
									% hdmParagraphG.length].getItemHeight()
									+ hdmParagraph.getItemHeight() + 10,
							"back_l");
					hdmParagraphG[(loadIndex / 20) % hdmParagraphG.length]
							.itemPaint(g, 5, 5, false);
					hdmParagraph.itemPaint(g, 5,
							5
									+ hdmParagraphG[(loadIndex / 20)
											% hdmParagraphG.length]
											.getItemHeight(), false);
				} else if (hdmParagraphG == null && hdmParagraph != null) {
					Resources.drawBlock(g, 0, 0, getWidth(), hdmParagraph
							.getItemHeight()
							+ 10, "back_l");
					hdmParagraph.itemPaint(g, 5, 5, false);
				} else if (hdmParagraphG != null && hdmParagraph == null) {
					Resources.drawBlock(g, 0, 0, getWidth(),
							hdmParagraphG[(loadIndex / 20)
									% hdmParagraphG.length].getItemHeight()
									+ 10, "back_l");
					hdmParagraphG[(loadIndex / 20) % hdmParagraphG.length]
							.itemPaint(g, 5, 5, false);
				}						
			}
			// The right quarter of the soft key bar shows an icon for the oldest pending notice.
			if (newNoticeV != null && newNoticeV.size() > 0) {
				paintBackRect(g, getWidth() * 3 / 4, getHeight() - softKeyH,
						getWidth() / 4, softKeyH, "");
				if (showNotice > 2) {
					// Chooses one of four 20-pixel cells of noticeImage by notice kind, grouped as
					// in addNewNotice: private messages at 0, invitations at 20, system messages
					// at 40, parcels at 60. Other kinds draw no icon.
					switch (((int[]) newNoticeV.elementAt(0))[0]) {
					case 60:
					case 55:
					case 52:
					case 51:
					case 50:
					case 23:
					case 22:
					case 21:
					case 20:
					case 9:
					case 5:
					case 4:
						g.drawRegion(noticeImage, 20*MyLayer.getZoom(), 0, 20*MyLayer.getZoom(), 20*MyLayer.getZoom(), 0,
								getWidth() * 7 / 8, getMapHeight()
										+ Stage.softKeyH / 2, Graphics.VCENTER
										| Graphics.HCENTER);
						break;
					case 400:
					case 401:
					case 3:
					case 110:
					case 113:
					case 114:
					case 203:
						g.drawRegion(noticeImage, 40*MyLayer.getZoom(), 0, 20*MyLayer.getZoom(), 20*MyLayer.getZoom(), 0,
								getWidth() * 7 / 8, getMapHeight()
										+ Stage.softKeyH / 2, Graphics.VCENTER
										| Graphics.HCENTER);
						break;
					case 1:
					case 2:
						g.drawRegion(noticeImage, 0, 0, 20*MyLayer.getZoom(), 20*MyLayer.getZoom(), 0,
								getWidth() * 7 / 8, getMapHeight()
										+ Stage.softKeyH / 2, Graphics.VCENTER
										| Graphics.HCENTER);
						break;
					case 116:
						g.drawRegion(noticeImage, 60*MyLayer.getZoom(), 0, 20*MyLayer.getZoom(), 20*MyLayer.getZoom(), 0,
								getWidth() * 7 / 8, getMapHeight()
										+ Stage.softKeyH / 2, Graphics.VCENTER
										| Graphics.HCENTER);
						break;
					}
				}
			}
			// The active menu is drawn last, over two layers of the back_b block covering the
			// whole screen.
			if (menu != null && menu.isActive()) {
				Resources.drawBlock(g, 0, 0, getWidth(), getHeight(), "back_b");
				Resources.drawBlock(g, 0, 0, getWidth(), getHeight(), "back_b");
				menu.paint(g);
			}
			
		}
	}
	
	

	/**
	 * Draws a blinking arrow near the player, pointing at (x, y) in map coordinates. The signs of
	 * dx and dy pick two transforms per quadrant. The ratio dy²/(dx²+dy²) picks a frame from
	 * rSinV; frames below 4 use trans_1, the rest trans_2. Example at zoom 1 with dx 300 and dy
	 * 400: the ratio is 0.64, the first threshold above it is 0.7778 at index 5, so frame 5 with
	 * trans_2 = 1.
	 */
	private void paintGuide(Graphics g, int x, int y) {
		int trans_1 = 0;
		int trans_2 = 0;
		int xP = 0;
		int yP = 0;
		double dy = y - getMySprite().getY();
		double dx = x - getMySprite().getX();
		// Distance stays squared. Nothing is drawn within 20 zoomed pixels of the target, which
		// also rules out dividing by zero below.
		double distance = dy * dy + dx * dx;
		if (distance < 20 * MyLayer.getZoom() * 20 * MyLayer.getZoom())
			return;
		if (dy > 0 && dx > 0) {
			xP = 1;
			yP = 1;
			trans_1 = 5;
			trans_2 = 1;
		} else if (dy > 0 && dx < 0) {
			xP = -1;
			yP = 1;
			trans_1 = 4;
			trans_2 = 3;
		} else if (dy < 0 && dx < 0) {
			xP = -1;
			yP = -1;
			trans_1 = 6;
			trans_2 = 2;
		} else if (dy < 0 && dx > 0) {
			xP = 1;
			yP = -1;
			trans_1 = 7;
			trans_2 = 0;
		} else if (dy == 0) {
			if (dx > 0) {
				xP = 1;
				yP = 0;
				trans_1 = 5;
				trans_2 = 5;
			} else {
				xP = -1;
				yP = 0;
				trans_1 = 6;
				trans_2 = 6;
			}
		} else if (dx == 0) {
			if (dy > 0) {
				xP = 0;
				yP = 1;
				trans_1 = 3;
				trans_2 = 3;
			} else {
				xP = 0;
				yP = -1;
				trans_1 = 0;
				trans_2 = 0;
			}
		}
		// When dx is 0 the ratio is 1, no threshold exceeds it, and rate stays 0. That branch sets
		// trans_1 equal to trans_2, so the choice has no effect.
		double sinV = (dy * dy) / (dx * dx + dy * dy);
		int rate = 0;
		for (int i = 0; i < rSinV.length; i++) {
			if (sinV < rSinV[i]) {
				rate = i;
				break;
			}
		}
		int trans;
		if (rate < 4) {
			trans = trans_1;
		} else {
			trans = trans_2;
		}
		// paintDistance is a squared offset capped at (80 zoomed pixels)². The arrow sits that far
		// from the player along the direction. In the example above the cap 6400 applies, giving
		// offsets 48 right and 64 down, 80 pixels in total.
		double paintDistance = Math.min(80 * MyLayer.getZoom() * 80 * MyLayer.getZoom(),
				(distance - 100 * MyLayer.getZoom()) / 4);
		int paintX = getMySprite().getX() + RoleSprite.getDx()
				+ xP
				* (int) Math.sqrt(dx * dx * paintDistance / (dx * dx + dy
						* dy));
		int paintY = getMySprite().getY() + RoleSprite.getDy()
				+ yP
				* (int) Math.sqrt(dy * dy * paintDistance / (dx * dx + dy
						* dy));
		g.translate(map.getX(), map.getY());
		// The guide image has two 24-pixel rows, and loadIndex % 2 alternates between them each
		// frame.
		g.drawRegion(Resources.getMapStageImage("r/guide.hf", true),
				cutX[rate][0]*MyLayer.getZoom(), 24 * (loadIndex % 2)*MyLayer.getZoom(),
				cutX[rate][1]*MyLayer.getZoom(), 24*MyLayer.getZoom(), trans, paintX,
				paintY, Graphics.VCENTER | Graphics.HCENTER);
		g.translate(-map.getX(), -map.getY());
	}

	/**
	 * Steps the centre alert by one frame. When none is showing, it dequeues the next message.
	 * Phase 0 grows a backdrop centred two fifths down the screen; with height 64 and step 21 it
	 * draws heights 1, 22 and 43, then moves on when count reaches 3. Phase 1 holds the text for
	 * showCenterCount + 1 frames. Phase 2 shrinks the backdrop and ends the alert.
	 */
	private void paintAlertAtCenterOfScreen(Graphics g) {
		if (!showInMap) {
			if (showStrList.size() > 0) {
				setShowAlertAtCenterOfScreen((String) showStrList.elementAt(0),
						30);
				showStrList.removeElementAt(0);
			}
		} else
			switch (showState) {
			case 0:
				Resources.drawBlock(g, 0, getHeight() * 2 / 5 - count * centerFoldSpeed / 2,
						getWidth(), count * centerFoldSpeed + 1, "back_b");
				Resources.drawBlock(g, 0, getHeight() * 2 / 5 - count * centerFoldSpeed / 2,
						getWidth(), count * centerFoldSpeed + 1, "back_b");
				count++;
				if (count > showCenterAlertH / centerFoldSpeed - 1) {
					showState = 1;
					count = 0;
				}
				break;
			case 1:
				Resources.drawBlock(g, 0, getHeight() * 2 / 5 - showCenterAlertH / 2 + 2,
						getWidth(), showCenterAlertH, "back_b");
				Resources.drawBlock(g, 0, getHeight() * 2 / 5 - showCenterAlertH / 2 + 2,
						getWidth(), showCenterAlertH, "back_b");
				int dy = 2;
				// Each line is centred horizontally, and the lines stack from 2 pixels below the
				// backdrop top.
				for (int i = 0; i < centerAlertP.length; i++) {
					centerAlertP[i].itemPaint(g, getWidth() / 2
							- centerAlertP[i].getUseWidth() / 2,
							getHeight() * 2 / 5 - showCenterAlertH / 2 + dy, false);
					dy += centerAlertP[i].getItemHeight();
				}
				count++;
				if (count > showCenterCount) {
					showState = 2;
					count = 0;
				}
				break;
			// Height shrinks by centerFoldSpeed per frame from the full height, for example 64,
			// 43, 22. The alert closes once count passes height / step - 1.
			case 2:
				Resources.drawBlock(g, 0, getHeight() * 2 / 5
						- (showCenterAlertH / 2 - count * centerFoldSpeed / 2),
						getWidth(), showCenterAlertH - count * centerFoldSpeed,
						"back_b");
				Resources.drawBlock(g, 0, getHeight() * 2 / 5
						- (showCenterAlertH / 2 - count * centerFoldSpeed / 2),
						getWidth(), showCenterAlertH - count * centerFoldSpeed,
						"back_b");
				count++;
				if (count > showCenterAlertH / centerFoldSpeed - 1) {
					showInMap = false;
					showState = 0;
					count = 0;
				}
				break;
			}
	}

	/**
	 * Player panel at the top left: level digits, MP bar, HP bar, frame image, and the small
	 * portrait once it is in the image cache.
	 */
	private void paintLeftTop(Graphics g) {
		if (mySprite != null) {
			g.drawImage(llvImage, 27*MyLayer.getZoom(), 21*MyLayer.getZoom(), Graphics.TOP | Graphics.LEFT);
			paintNum(g, mySprite.getLvl(), 50*MyLayer.getZoom(), 22*MyLayer.getZoom());
			paintHMP(g, 38*MyLayer.getZoom(), 16*MyLayer.getZoom(), mySprite.getMp(), mySprite.getMp_max(),
					1, false);
			paintHMP(g, 36*MyLayer.getZoom(), 9*MyLayer.getZoom(), mySprite.getHp(), mySprite.getHp_max(),
					0, false);
			g.drawImage(lrImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			if (Resources.getSpriteImageInCache(mySprite.getSmallHeader()) != null)
				g.drawRegion(Resources.getSpriteImageInCache(mySprite
						.getSmallHeader()), 0, 0, Resources
					.getSpriteImageInCache(mySprite.getSmallHeader())
					.getWidth(), Resources.getSpriteImageInCache(
						mySprite.getSmallHeader()).getHeight(),
						2, 22*MyLayer.getZoom(), 27*MyLayer.getZoom(), Graphics.BOTTOM
								| Graphics.HCENTER);
		}
	}

	/**
	 * 绘制随从的头像、等级与血蓝条
	 */
	private void paintCortegeLeftTop(Graphics g) {
		// Show type 0 hides the panel. Type 1 shows level and portrait, type 2 adds HP and MP
		// bars, and type 3 is like 2 but hidden on maps of type 6. Slots 0 to 2 are read, empty
		// ones skipped, with rows 28 zoomed pixels apart.
		if (mySprite.getCortegeSprite() != null
				&& GameLogic.config.getCortegeShowType() != 0) {
			if (GameLogic.config.getCortegeShowType() == 1) {
				for (int i = 0; i < 3; i++) {
					if (mySprite.getCortegeSprite()[i] == null)
						continue;
					g.drawImage(llvImage, 14*MyLayer.getZoom(), i * 28*MyLayer.getZoom() + 50*MyLayer.getZoom(),
							Graphics.TOP | Graphics.LEFT);
					paintNum(g, mySprite.getCortegeSprite()[i].getLvl(),
							38*MyLayer.getZoom(), i * 28*MyLayer.getZoom() + 51*MyLayer.getZoom());
					g.drawImage(lcImage, 0, i * 28*MyLayer.getZoom() + 35*MyLayer.getZoom(),
							Graphics.TOP | Graphics.LEFT);
					Image smallHeadImg = Resources
							.getSpriteImageInCache(mySprite.getCortegeSprite()[i]
									.getSmallHeader());
					if (smallHeadImg != null)
						g
								.drawRegion(smallHeadImg, 0, 0,
										Resources
												.getSpriteImage(
														mySprite
																.getCortegeSprite()[i]
																.getSmallHeader())
												.getWidth(),
										Resources
												.getSpriteImage(
														mySprite
																.getCortegeSprite()[i]
																.getSmallHeader())
												.getHeight(),
										2, 13*MyLayer.getZoom(),
										i * 28*MyLayer.getZoom() + 58*MyLayer.getZoom(), Graphics.BOTTOM
												| Graphics.HCENTER);
				}
			} else if (GameLogic.config.getCortegeShowType() == 2) {
				for (int i = 0; i < 3; i++) {
					if (mySprite.getCortegeSprite()[i] == null)
						continue;
					g.drawImage(llvImage, 14*MyLayer.getZoom(), i * 28*MyLayer.getZoom() + 50*MyLayer.getZoom(),
							Graphics.TOP | Graphics.LEFT);
					paintNum(g, mySprite.getCortegeSprite()[i].getLvl(),
							38*MyLayer.getZoom(), i * 28*MyLayer.getZoom() + 51*MyLayer.getZoom());
					paintHMP(g, 26*MyLayer.getZoom(), i * 28*MyLayer.getZoom() + 45*MyLayer.getZoom(), mySprite
							.getCortegeSprite()[i].getMp(), mySprite
							.getCortegeSprite()[i].getMp_max(), 1, true);
					paintHMP(g, 24*MyLayer.getZoom(), i * 28*MyLayer.getZoom() + 40*MyLayer.getZoom(), mySprite
							.getCortegeSprite()[i].getHp(), mySprite
							.getCortegeSprite()[i].getHp_max(), 0, true);
					g.drawImage(lcImage, 0, i * 28*MyLayer.getZoom() + 35*MyLayer.getZoom(),
							Graphics.TOP | Graphics.LEFT);
					Image smallHeadImg = Resources
							.getSpriteImageInCache(mySprite.getCortegeSprite()[i]
									.getSmallHeader());
					if (smallHeadImg != null)
						g
								.drawRegion(smallHeadImg, 0, 0,
										Resources
												.getSpriteImage(
														mySprite
																.getCortegeSprite()[i]
																.getSmallHeader())
												.getWidth(),
										Resources
												.getSpriteImage(
														mySprite
																.getCortegeSprite()[i]
																.getSmallHeader())
												.getHeight(),
										2, 13*MyLayer.getZoom(),
										i * 28*MyLayer.getZoom() + 58*MyLayer.getZoom(), Graphics.BOTTOM
												| Graphics.HCENTER);
				}
			} else if (GameLogic.config.getCortegeShowType() == 3) {
				if (map.getType() == 6)
					return;
				for (int i = 0; i < 3; i++) {
					if (mySprite.getCortegeSprite()[i] == null)
						continue;
					g.drawImage(llvImage, 14*MyLayer.getZoom(), i * 28*MyLayer.getZoom() + 50*MyLayer.getZoom(),
							Graphics.TOP | Graphics.LEFT);
					paintNum(g, mySprite.getCortegeSprite()[i].getLvl(),
							38*MyLayer.getZoom(), i * 28*MyLayer.getZoom() + 51*MyLayer.getZoom());
					paintHMP(g, 26*MyLayer.getZoom(), i * 28*MyLayer.getZoom() + 45*MyLayer.getZoom(), mySprite
							.getCortegeSprite()[i].getMp(), mySprite
							.getCortegeSprite()[i].getMp_max(), 1, true);
					paintHMP(g, 24*MyLayer.getZoom(), i * 28*MyLayer.getZoom() + 40*MyLayer.getZoom(), mySprite
							.getCortegeSprite()[i].getHp(), mySprite
							.getCortegeSprite()[i].getHp_max(), 0, true);
					g.drawImage(lcImage, 0, i * 28*MyLayer.getZoom() + 35*MyLayer.getZoom(),
							Graphics.TOP | Graphics.LEFT);
					Image smallHeadImg = Resources
							.getSpriteImageInCache(mySprite.getCortegeSprite()[i]
									.getSmallHeader());
					if (smallHeadImg != null)
						g
								.drawRegion(smallHeadImg, 0, 0,
										Resources
												.getSpriteImage(
														mySprite
																.getCortegeSprite()[i]
																.getSmallHeader())
												.getWidth(),
										Resources
												.getSpriteImage(
														mySprite
																.getCortegeSprite()[i]
																.getSmallHeader())
												.getHeight(),
										2, 13*MyLayer.getZoom(),
										i * 28*MyLayer.getZoom() + 58*MyLayer.getZoom(), Graphics.BOTTOM
												| Graphics.HCENTER);
				}
			}
		}
	}

	/**
	 * Draws num from r/g.hf, whose width splits into ten equal cells indexed by digit value. It
	 * walks numArray from the last element, drawing each cell right-anchored at x + drawX. Each
	 * step moves left by one pixel less than a cell, so neighbours overlap by a pixel.
	 */
	private void paintNum(Graphics g, int num, int x, int y) {
		int[] numArray = Tools.getIntArray(String.valueOf(num));
		Image numImg = Resources.getMapStageImage("r/g.hf", true);
		int perW = numImg.getWidth() / 10;
		int perH = numImg.getHeight();
		int drawX = 0;
		for (int i = numArray.length - 1; i > -1; i--) {
			g.drawRegion(numImg, numArray[i] * perW, 0, perW, perH,
					0, x + drawX, y, Graphics.TOP
							| Graphics.RIGHT);
			drawX -= perW - 1;
		}
	}
	

	/**
	 * Draws a bar totalW wide: 30 zoomed pixels for corteges, 35 otherwise. Type 0 or 1 chooses
	 * the colour. The missing share is then darkened from the right. A zero maxcp draws nothing.
	 */
	protected void paintHMP(Graphics g, int x, int y, int cp, int maxcp,
			int type, boolean cortegeType) {
		if (maxcp != 0) {
			int totalW;
			if (cortegeType) {
				totalW = 30*MyLayer.getZoom();
			} else {
				totalW = 35*MyLayer.getZoom();
			}
			// The missing width scales linearly. At zoom 1 with totalW 35, cp 30 of 100 gives 70 *
			// 35 / 100 = 24 dark pixels.
			int cpW = (maxcp - cp) * totalW / maxcp;
			// If the share of a non-zero cp rounds to the whole bar, one zoomed pixel of fill
			// stays visible.
			if (cpW == totalW && cp != 0)
				cpW = totalW - 1*MyLayer.getZoom();
			if (type == 0) {
				g.setColor(0xa30c00);
			} else
				g.setColor(0x110d7d);
			g.drawRect(x-1*MyLayer.getZoom(), y-1*MyLayer.getZoom(), 1*MyLayer.getZoom()+totalW, 3*MyLayer.getZoom());
			g.drawRect(x-1*MyLayer.getZoom() +1, y-1*MyLayer.getZoom()  +1, 1*MyLayer.getZoom()+totalW -2, 3*MyLayer.getZoom() -2);
			if (cortegeType&&type == 0) {
				g.drawRegion(hmkImage, 0, 0, hmkImage.getWidth(), hmkImage.getHeight()-1*MyLayer.getZoom(), 0,
						x-4*MyLayer.getZoom() - (35*MyLayer.getZoom() - totalW), y-3*MyLayer.getZoom(), Graphics.TOP
								| Graphics.LEFT);
			} else {
				g.drawImage(hmkImage, x-4*MyLayer.getZoom() - (35*MyLayer.getZoom() - totalW), y-3*MyLayer.getZoom(),
						Graphics.TOP | Graphics.LEFT);
			}
			// Fill rows come from hmpImage row type * zoom, cropped from the left so shorter
			// cortege bars use the image's right end. Two rows are drawn, four when zoom is above
			// 1.
			g.drawRegion(hmpImage, 35*MyLayer.getZoom() - totalW, type*MyLayer.getZoom(), totalW, 1, 0, x,
					y, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(hmpImage, 35*MyLayer.getZoom() - totalW, type*MyLayer.getZoom(), totalW, 1, 0, x,
					y+1, Graphics.TOP | Graphics.LEFT);
			if(MyLayer.getZoom()>1) {
				g.drawRegion(hmpImage, 35*MyLayer.getZoom() - totalW, type*MyLayer.getZoom(), totalW, 1, 0, x,
						y+2, Graphics.TOP | Graphics.LEFT);
				g.drawRegion(hmpImage, 35*MyLayer.getZoom() - totalW, type*MyLayer.getZoom(), totalW, 1, 0, x,
						y+3, Graphics.TOP | Graphics.LEFT);
			}
			if (cpW != 0) {
				g.setColor(0x390000);
				g.fillRect(x + totalW - cpW, y, cpW, 2*MyLayer.getZoom());
			}
		}
	}

	/**
	 * backStr is acted on only the next time doChange fires in StageRun.
	 */
	public static void setLSBackStr(String value) {
		backStr = value;
	}

	/**
	 * Advances one frame: counters, band growth, any pending map change, timed-work expiry and
	 * heartbeat. Then, unless a menu is active, it respawns, re-sorts sprites, moves the player
	 * and re-picks focusNPC.
	 */
	@Override
	public void StageRun(int keyStates) {
		loadIndex++;
		showNotice++;
		if (showNotice > 4) {
			showNotice = 0;
		}
		// While the bands grow, the camera recentres every frame so the player stays in the
		// shrinking view.
		if (showPlay) {
			playCutY += cutDY;
			if (playCutY >= playCutH)
				playCutY = playCutH;
			setMapPosition(mySprite.getX(), mySprite.getY());
		}
		// Handles a map change requested through doChange. With backStr set, it sends request 102
		// and returns to the map given by its first field; otherwise it only shows the wait stage.
		// Either way, path finding and backStr are reset.
		if (doChange) {
			canvasControlListener.hideAlert();
			if (backStr == null) {
				WaitStage stage = new WaitStage(this);
				canvasControlListener.setCurrentStage(stage);
				GameLogic.clearForChangeMap();
			} else {
				GameLogic.getRequestListener().insertContent(102,backStr);
				WaitStage stage = new WaitStage(this);
				stage.setBackToWorld(Tools.getInt(StringUtils.split(backStr, "`B1!")[0]));
				canvasControlListener.setCurrentStage(stage);
				GameLogic.clearForChangeMap();
			}
			stopAutoPathFinding();
			doChange = false;
			backStr = null;
		}
		// Expiry is reported once, because clearing the end time stops this branch. StagePaint
		// also stops drawing the countdown.
		if ((timeWorkEndTime != 0)
				&& (System.currentTimeMillis() > timeWorkEndTime)) {
			timeWorkEndTime = 0;
			GameLogic.getRequestListener().sendContent(861,
					String.valueOf(timeWorkType));
		}
		GameLogic.prepareHeartBeat();
		if (menu == null || !menu.isActive()) {
			// Spots in emptyGoldSprite are refilled only on map 27.
			if (map.getId() == 27) {
				fullGold();
			}
			aliveEmeny();
			sequenceSprite();// 排序
			if (mySprite != null && canvasControlListener.canDoMove()) {
				// yanHuaSprite is hidden and dropped after 100 visible frames.
				if ((GameLogic.yanHuaSprite != null)
						&& (GameLogic.yanHuaSprite.isVisible())) {
					showYHTimes++;
					if (showYHTimes > 100) {
						GameLogic.yanHuaSprite.setVisible(false);
						GameLogic.yanHuaSprite = null;
						showYHTimes = 0;
					}
				}
				// Bits 4, 0x20, 2 and 0x40 are the left, right, up and down flags read by
				// playerMove. Pressing any of them cancels auto walking, including a task walk.
				if (autoPathFinding
						&& ((keyStates & 4) != 0 || (keyStates & 0x20) != 0
								|| (keyStates & 2) != 0 || (keyStates & 0x40) != 0)) {
					stopAutoPathFinding();// 键盘操作停止自动寻路
					taskAutoPath = false;
				}
				// When idle with no keys, the player switches to a standing action unless already
				// in action 0 or 8. When moving or auto walking, the player switches to action 1
				// if not already in it.
				if (!autoPathFinding && keyStates == 0) {
					if (mySprite != null
							&& mySprite.currentMotionName() != null
							&& !mySprite.currentMotionName().equals(
									GameLogic.actionName[0])
							&& !mySprite.currentMotionName().equals(
									GameLogic.actionName[8])) {
						if (mySprite.getHorse() == 0
								&& mySprite.getBaseRoletype() == 2) {// 无坐骑且角色类型为2时使用另一种站立动作
							mySprite.setCurrentMotion(
									GameLogic.actionName[8], false);
						} else {
							mySprite.setDefaultMotion();
						}
					}
				} else if (!mySprite.currentMotionName().equals(
						GameLogic.actionName[1])) {
					mySprite.setCurrentMotion(GameLogic.actionName[1], true);
				}
				if (autoPathFinding) {
					// playerAutoPathFinding returns true once no step is left. Arriving while a
					// tapped sprite is still focused opens it.
					if (playerAutoPathFinding()) {
						if (pointSprite != null && focusNPC != null) {
							pointSprite = null;
							activeFocusNPC();
						}
					}
				} else {
					playerMove(keyStates);
				}
				MySprite tempFocusNPC = null;
				MySprite eventSprite = null;
				boolean endCheck = false;
				// Scans visible sprites to update NPC mission flags, take exits, start fights, and
				// keep the nearest eligible sprite within activeDistance. endCheck stops the scan
				// once an exit event is raised.
				for (int i = 0; i < showSpriteV.size() && !endCheck; i++) {
					MySprite otherSprite = (MySprite) showSpriteV
							.elementAt(i);
					switch (otherSprite.getSpriteType()) {
					// NPCs go on to the distance test. First, an NPC that cannot yet continue gets
					// the flag once its task conditions pass or a kill record names it as parent.
					// The breaks inside leave only the switch or the kill-record loop.
					case 0:
					case 6:
						NPCSprite npcSprite = (NPCSprite) otherSprite;

						if (!npcSprite.isCanDoNextMission()) {
							if (npcSprite.isHasNextMission()
									&& npcSprite.getTaskStatus() != null
									&& npcSprite.getTaskStatus().length > 0) {
								if (checkMissionNpcCanCon(npcSprite
										.getTaskStatus())) {
									npcSprite.setCanDoNextMission(true);
									break;
								}
							}
							if (GameLogic.taskKillRecord != null
									&& GameLogic.taskKillRecord.size() > 0) {
								for (int k = 0; k < GameLogic.taskKillRecord
										.size(); k++) {
									KillRecord killRecord = (KillRecord) GameLogic.taskKillRecord
											.elementAt(k);
									if (npcSprite.getId() == killRecord
											.getNpcParentId()) {
										npcSprite
												.setCanDoNextMission(true);
										break;
									}
								}
							}
						}
						break;
					case 3:
						break;
					case 9:
						// A dug gold spot is deselected and skipped for focus until its dead time
						// is cleared.
						GoldSprite goldSprite = (GoldSprite) otherSprite;
						if (goldSprite.getDeadTime() > 0) {
							goldSprite.setSelect(false);
							continue;
						}
						break;
					case 1:
						int state = ((RoleSprite) otherSprite).getState();
						continue;
					case 7:
						// Exits skip the distance test. Touching one focuses it and, if no event
						// is pending, either raises a one-time event or changes map at once. The
						// events are: level too low without isZhuanBoolean, or no name on maps 1
						// and 2.
						ExitSprite exitSprite = (ExitSprite) otherSprite;
						boolean isCollidesWith = otherSprite
								.collidesWith(mySprite);
						if (isCollidesWith) {
							tempFocusNPC = otherSprite;
							eventSprite = otherSprite;
						}
						if (isCollidesWith && spriteEvent == null) {
							if (mySprite.getLvl() < exitSprite
									.getEnterLevel()&&!mySprite.isZhuanBoolean()) {
								spriteEvent = new int[2];
								spriteEvent[0] = 1;
								endCheck = true;
								continue;
							} else if (map.getId() == 1
									&& mySprite.isNoName()) {
								spriteEvent = new int[2];
								spriteEvent[0] = 2;
								endCheck = true;
								continue;
							} else if (map.getId() == 2
									&& mySprite.isNoName()) {
								spriteEvent = new int[2];
								spriteEvent[0] = 3;
								endCheck = true;
								continue;
							} else {
								changeMap((ExitSprite) otherSprite);
							}
						}
						continue;
					case 4:
						// Touching a group removes it from allSpriteV and starts a fight. While
						// auto walking, only players of level 21 or more trigger this, and never
						// while a fight stage is already current.
						if ((!autoPathFinding || getMySprite().getLvl() >= 21)
								&& otherSprite.collidesWith(mySprite)
								&& !(canvasControlListener
										.getCurrentStage() instanceof PlayerVsNpcStage)) {
							allSpriteV.removeElement(otherSprite);
							Stage stage = new PlayerVsNpcStage(this,
									(GroupSprite) otherSprite);
							canvasControlListener.setCurrentStage(stage);
						}
						continue;
					default:
						continue;
					}
					// Squared distances avoid a square root. The closest sprite within range wins;
					// for example, squared distances 900 and 400 keep the sprite at 400.
					// Deselecting here clears last frame's highlight.
					int dw = mySprite.getX() - otherSprite.getX();
					int dh = mySprite.getY() - otherSprite.getY();
					otherSprite.setSelect(false);
					int dl = dw * dw + dh * dh;
					if (dl < activeDistance * activeDistance) {
						if (tempFocusNPC == null) {
							tempFocusNPC = otherSprite;
						} else {
							int fw = mySprite.getX()
									- tempFocusNPC.getX();
							int fh = mySprite.getY()
									- tempFocusNPC.getY();
							int fl = fw * fw + fh * fh;
							if (fl > dl) {
								tempFocusNPC = otherSprite;
							}
						}
					}
				}
				// If no exit is touched, the pending event is cleared so the next contact raises
				// it again. A raised event is shown once and then marked in index 1.
				if (eventSprite == null) {
					spriteEvent = null;
				} else if (spriteEvent != null && spriteEvent[1] == 0) {
					switch (spriteEvent[0]) {
					case 1:
						canvasControlListener
								.showAlert(new Alert(
										"您的等级不够"
												+ ((ExitSprite) eventSprite)
														.getEnterLevel()
												+ "级，无法进入这个场景。(按方向键离开)",
										11, this));
						break;
					case 2:
						canvasControlListener.showAlert(new HeadInfoAlert(
								GameLogic.kfPlayer, "您还没有名字，不好混的。马上取个名字吧？",
								false, this, 20));
						break;
					case 3:
						Stage opStage10w = new OpStage(this,
								"输入您的名字(2-4个字)", 900, null, 0, 4, "3");
						canvasControlListener.setCurrentStage(opStage10w);
						break;
					}
					spriteEvent[1] = 1;
				}
				// The chosen sprite is highlighted, except exits, which are focused only for their
				// events.
				focusNPC = tempFocusNPC;
				if (focusNPC != null
						&& focusNPC.getSpriteType() != 7) {
					focusNPC.setSelect(true);
				}
			}
		}
	}

	/**
	 * Hands over to a WaitStage aimed at the exit's target and clears map-specific game state.
	 */
	private void changeMap(ExitSprite exitSprite) {
		WaitStage stage = new WaitStage(this);
		stage.setNextMap(exitSprite.getId(), exitSprite.getNextId());
		canvasControlListener.setCurrentStage(stage);
		GameLogic.clearForChangeMap();
	}

	/**
	 * Walks one step along currentBlock and returns false while still moving. It returns true when
	 * there is no path or the last waypoint is reached; path finding then stops, and a task walk
	 * opens the focused NPC. Waypoint c and r are compared with the sprite's x and y, so they hold
	 * pixel positions.
	 */
	private boolean playerAutoPathFinding() {
		boolean result = true;
		if (currentBlock != null) {
			if (currentBlock.parent == null) {
				stopAutoPathFinding();
				if (taskAutoPath) {
					taskAutoPath = false;
					activeFocusNPC();
				}
			} else {
				int dx = currentBlock.parent.c - mySprite.getX();
				int dy = currentBlock.parent.r - mySprite.getY();
				// A waypoint counts as reached when both offsets are below the walk speed. The
				// walker then aims at the next waypoint in the same frame.
				if ((Math.abs(dx) < mySprite.getWalkSpeed())
						&& (Math.abs(dy) < mySprite.getWalkSpeed())) {
					currentBlock = currentBlock.parent;
					if (currentBlock.parent == null) {
						stopAutoPathFinding();
						if (taskAutoPath) {
							taskAutoPath = false;
							activeFocusNPC();
						}
						return result;
					}
					dx = currentBlock.parent.c - mySprite.getX();
					dy = currentBlock.parent.r - mySprite.getY();
				}
				// Each axis moves a full walk step in the direction of its offset, so both axes
				// can move at once. Example with speed 4, dx 10 and dy 0: the player moves 4 right
				// and faces right (trans type 2).
				int xdirection = (dx == 0) ? 0 : (dx / Math.abs(dx));
				int ydirection = (dy == 0) ? 0 : (dy / Math.abs(dy));
				if (xdirection == 1) {
					mySprite.setTransType(2);
				} else
					mySprite.setTransType(0);
				mySprite.move(mySprite.getWalkSpeed() * xdirection, mySprite
						.getWalkSpeed()
						* ydirection);
				setMapPosition(mySprite.getX(), mySprite.getY());
				result = false;
			}
		}
		return result;
	}

	/**
	 * Moves the player one walk step per pressed direction, checking neighbouring cells from
	 * map.currentCells. As used here, indices 0 1 2 are the row above, 3 and 4 are left and right,
	 * 5 6 7 are the row below, and a negative value blocks. If the direct cell is blocked, the
	 * player slides along the other axis when both cells on that side are open. For example, left
	 * blocked with 0 and 1 open moves up.
	 */
	private void playerMove(int keyStates) {
		int[] currentCells = map.currentCells(mySprite.getX(), mySprite.getY(),
				mySprite.getWalkSpeed());

		// Left sets trans type 0 and right sets 2. Up and down change it only when sliding
		// sideways.
		if ((keyStates & 4) != 0) {
			mySprite.setTransType(0);
			if (currentCells[3] < 0) {
				if (currentCells[0] > 0 && currentCells[1] > 0) {
					mySprite.move(0, -mySprite.getWalkSpeed());
				} else if (currentCells[5] > 0 && currentCells[6] > 0) {
					mySprite.move(0, mySprite.getWalkSpeed());
				}
			} else
				mySprite.move(-mySprite.getWalkSpeed(), 0);
		}
		if ((keyStates & 0x20) != 0) {
			mySprite.setTransType(2);
			if (currentCells[4] < 0) {
				if (currentCells[2] > 0 && currentCells[1] > 0) {
					mySprite.move(0, -mySprite.getWalkSpeed());
				} else if (currentCells[7] > 0 && currentCells[6] > 0) {
					mySprite.move(0, mySprite.getWalkSpeed());
				}
			} else
				mySprite.move(mySprite.getWalkSpeed(), 0);
		}
		if ((keyStates & 2) != 0) {
			if (currentCells[1] < 0) {
				if (currentCells[0] > 0 && currentCells[3] > 0) {
					mySprite.setTransType(0);
					mySprite.move(-mySprite.getWalkSpeed(), 0);
				} else if (currentCells[2] > 0 && currentCells[4] > 0) {
					mySprite.setTransType(2);
					mySprite.move(mySprite.getWalkSpeed(), 0);
				}
			} else
				mySprite.move(0, -mySprite.getWalkSpeed());
		}
		if ((keyStates & 0x40) != 0) {
			if (currentCells[6] < 0) {
				if (currentCells[5] > 0 && currentCells[3] > 0) {
					mySprite.setTransType(0);
					mySprite.move(-mySprite.getWalkSpeed(), 0);
				} else if (currentCells[7] > 0 && currentCells[4] > 0) {
					mySprite.setTransType(2);
					mySprite.move(mySprite.getWalkSpeed(), 0);
				}
			} else
				mySprite.move(0, mySprite.getWalkSpeed());
		}
		// The camera follows after all moves, even when no key moved the player.
		setMapPosition(mySprite.getX(), mySprite.getY());
	}

	/**
	 * Returns groups that have been dead for over two minutes to allSpriteV, with their dead time
	 * cleared. The list is walked from the end so removals do not shift entries not yet visited.
	 */
	private void aliveEmeny() {
		int size = GameLogic.deadSprite.size();
		if (size == 0)
			return;
		for (int i = size - 1; i >= 0; i--) {
			Object object = GameLogic.deadSprite.elementAt(i);
			if (System.currentTimeMillis()
					- ((GroupSprite) object).getDeadTime() > 2 * 60 * 1000) {
				((GroupSprite) object).setDeadTime(0);
				GameLogic.deadSprite.removeElement((GroupSprite) object);
				allSpriteV.addElement((GroupSprite) object);
			}
		}
	}

	/**
	 * Like aliveEmeny, for gold spots, using goldFullTime; returns early when no empty spots are
	 * stored.
	 */
	private void fullGold() {
		if (emptyGoldSprite == null)
			return;
		int size = emptyGoldSprite.size();
		if (size == 0)
			return;
		for (int i = size - 1; i >= 0; i--) {
			GoldSprite gs = (GoldSprite) emptyGoldSprite.elementAt(i);
			if (System.currentTimeMillis() - gs.getDeadTime() > goldFullTime) {
				gs.setDeadTime(0);
				emptyGoldSprite.removeElement(gs);
				allSpriteV.addElement(gs);
			}
		}
	}

	/**
	 * Rebuilds showSpriteV from allSpriteV. Other players' corteges are hidden when corteges are
	 * off, sprites overlapping the screen are kept, per-sprite actions run, and the result is
	 * sorted into drawing order.
	 */
	public static void sequenceSprite() {
		int num = 0;
		showSpriteV = new Vector(40, 4);
		int i;
		for (i = 0; i < allSpriteV.size(); i++) {
			MySprite mySprite = (MySprite) allSpriteV.elementAt(i);
			if (isNotShowCortege()
					&& mySprite.getSpriteType() == 2
					&& !GameLogic.myCortegeSpriteTable.contains(mySprite)) {
				mySprite.setVisible(false);
			} else {
				int[] spriteArea = mySprite.getArea();
				// The area is read as left, right, top and bottom in screen space. A sprite is
				// kept unless it lies wholly off one side; for example, a right edge at 0 or less
				// drops it.
				if (!(spriteArea[1] <= 0 || spriteArea[0] >= getWidth()
						|| spriteArea[3] <= 0 || spriteArea[2] >= getMapHeight())) {
					mySprite.setVisible(true);
					showSpriteV.addElement(mySprite);
					num++;
				} else
					mySprite.setVisible(false);

				// Groups act only while visible, aiming at the player's level and position. Player
				// and auto-move sprites act even off screen. Gold spots clear their dead time
				// after two minutes. On map 1, NPCs update their point-me hint.
				if (mySprite.getSpriteType() == 4) {
					if (mySprite.isVisible()) {
						((GroupSprite) mySprite).setAimPosition(getMySprite()
								.getLvl(), getMySprite().getX(), getMySprite()
								.getY());
						((GroupSprite) mySprite).doAction();
					}
				} else if (mySprite instanceof PlayerSprite) {
					((PlayerSprite) mySprite).doAction();
				} else if (mySprite instanceof AutoMoveSprite) {
					doChange = ((AutoMoveSprite) mySprite).doAction();
				} else if (mySprite.getSpriteType() == 9) {
					if (((GoldSprite) mySprite).getDeadTime() != 0
							&& System.currentTimeMillis()
									- ((GoldSprite) mySprite).getDeadTime() > 2 * 60 * 1000) {
						((GoldSprite) mySprite).setDeadTime(0);
					}
				} else if (map.getId() == 1
						&& mySprite.getSpriteType() == 0) {
					((NPCSprite) mySprite).checkShowPointMe();
				}
			}
		}
		// Gold spots move to the front so they draw first, under everything else. The rest are
		// selection-sorted by y * 1000 + x, so lower sprites draw later and overlap higher ones.
		// For example, (120, 300) gives 300120 and (50, 310) gives 310050, so the first draws
		// earlier. This keeps y-first order while x stays below 1000.
		int size = showSpriteV.size();
		for (i = 0; i < size - 1; i++) {
			MySprite mySprite = (MySprite) showSpriteV.elementAt(i);
			if (mySprite.getSpriteType() == 9) {
				showSpriteV.removeElementAt(i);
				showSpriteV.insertElementAt(mySprite, 0);
			} else {
				int xy = mySprite.getY() * 1000 + mySprite.getX();
				int index = i;
				for (int j = i + 1; j < size; j++) {
					MySprite mySprite1 = (MySprite) showSpriteV.elementAt(j);
					int xy1 = mySprite1.getY() * 1000 + mySprite1.getX();
					if (xy > xy1) {
						index = j;
						xy = xy1;
					}
				}
				if (index != i) {
					MySprite mySprite1 = (MySprite) showSpriteV
							.elementAt(index);
					showSpriteV.removeElementAt(index);
					showSpriteV.insertElementAt(mySprite1, i);
				}
			}
		}
	}

	/**
	 * Centres the camera on map point (sx, sy), clamped at the map edges; a dimension smaller than
	 * the view keeps offset 0. The left pin tests the point's current screen x. Example with view
	 * width 240 and map width 800: sx 500 gives 120 - 500 = -380, and sx 700 is past 680, so the
	 * offset pins at 240 - 800 = -560.
	 */
	public static void setMapPosition(int sx, int sy) {
		int mx = 0;
		int my = 0;
		if (sx <= 0) {
			sx = 0;
		} else if (sx >= map.getWidth()) {
			sx = map.getWidth();
		}
		if (sy <= 0) {
			sy = 0;
		} else if (sy >= map.getHeight()) {
			sy = map.getHeight();
		}

		int x = sx + map.getX();
		int y = sy + map.getY();
		if (map.getWidth() >= getWidth()) {
			if (x <= getWidth() / 2) {
				mx = 0;
			} else if (sx >= map.getWidth() - getWidth() / 2) {
				mx = getWidth() - map.getWidth();
			} else {
				mx = getWidth() / 2 - sx;
			}
		}
		// Vertically, the view is the map height less both bands, and the final offset is pushed
		// down by playCutY so it sits below the top band.
		if (map.getHeight() >= getMapHeight() - 2 * playCutY) {
			if (y <= (getMapHeight() - 2 * playCutY) / 2) {
				my = 0;
			} else if (sy >= map.getHeight() - (getMapHeight() - 2 * playCutY)
					/ 2) {
				my = getMapHeight() - 2 * playCutY - map.getHeight();
			} else {
				my = (getMapHeight() - 2 * playCutY) / 2 - sy;
			}
		}
		MyLayer.setOffsetPosition(mx, playCutY + my);
	}

	/**
	 * Opens a DialogStage for the focused NPC; a null dialog does nothing. focusNPC is cast to
	 * NPCSprite, so it must be one when a dialog is given.
	 */
	public void setDialog(Dialog dialog) {
		if (dialog != null)
			canvasControlListener.setCurrentStage(new DialogStage(this, dialog,
					(NPCSprite) focusNPC));
	}

	public static void setMap(Map map1) {
		map = null;
		map = map1;
	}

	/**
	 * Corteges are hidden when the map enforces it or the config option is 1.
	 */
	public static boolean isNotShowCortege() {
		return map.isEnforceNotShowCortege()
				|| GameLogic.config.getMapShowCortege() == 1;
	}

	/**
	 * Squared distance from the player to (x, y).
	 */
	private int getDistance(int x, int y) {
		int dx = x - getMySprite().getX();
		int dy = y - getMySprite().getY();
		return dx * dx + dy * dy;
	}

	/**
	 * Replaces every control character 0 to 31 with a space, then trims; for example, "a\tb\n"
	 * becomes "a b".
	 */
	public static String getFormatString(String text) {
		for (byte cb = 0; cb < 32; cb++) {
			text = text.replace((char) cb, ' ');
		}
		return text.trim();
	}

	/**
	 * Shows a top banner for the notice group of nn[0], with a tap hint below level 20, then
	 * stores nn under key. Kinds outside the listed groups are stored without a banner.
	 */
	public static void addNewNotice(String key, int[] nn) {
		Vector tt = new Vector();
		StringBuffer sb = new StringBuffer();
		switch (nn[0]) {
		case 1:
		case 2:
			sb.append(" [c=00ff00]收到一条私人消息[/c]");
			if (getMySprite().getLvl() < 20)
				sb.append(" [c=d2d200]<点击右下角图标查看>[/c]");
			tt.addElement(sb.toString());
			canvasControlListener.showTopAirAlert(tt);
			break;
		case 3:
		case 110:
		case 113:
		case 114:
		case 203:
		case 400:
		case 401:
			sb.append(" [c=00ff00]收到一条系统信息[/c]");
			if (getMySprite().getLvl() < 20)
				sb.append(" [c=d2d200]<点击右下角图标查看>[/c]");
			tt.addElement(sb.toString());
			canvasControlListener.showTopAirAlert(tt);
			break;
		case 20:
		case 21:
		case 23:
		case 22:
		case 9:
		case 50:
		case 51:
		case 52:
		case 55:
		case 60:
		case 5:
		case 4:
			sb.append(" [c=00ff00]收到一条邀请信息[/c]");
			if (getMySprite().getLvl() < 20)
				sb.append(" [c=d2d200]<点击右下角图标查看>[/c]");
			tt.addElement(sb.toString());
			canvasControlListener.showTopAirAlert(tt);
			break;
		case 116:
			sb.append(" [c=00ff00]收到一个邮包[/c]");
			if (getMySprite().getLvl() < 20)
				sb.append(" [c=d2d200]<点击右下角图标查看>[/c]");
			tt.addElement(sb.toString());
			canvasControlListener.showTopAirAlert(tt);
			break;
		}
		newNoticeV.add(key, nn);
	}

	/**
	 * While a menu is active, every key goes to it; otherwise keys map to the actions below.
	 */
	@Override
	public void keyPressed(int keyCode, int keyAction) {
		if (menu != null && menu.isActive()) {
			menu.menuKeyPressedAction(keyCode, keyAction);
		} else {
			// Keys 109 and 48 open the battle status list on maps 29, 74, 37, 38, 25, 75 and 73
			// when that map's activity is registered. Otherwise they open the group chat list.
			if (keyCode == 109 || keyCode == 48) {
				if (map.getId() == 29
						&& GameLogic.currentHuoDong.get(String.valueOf(29)) != null) {
					String[] menu = { "本场战绩", "查看资料", "私聊", "发邮包" };
					String topS = "查询本场战况中";
					ListStage listStage = new ListStage(this, topS, 2025,
							null, true);
					listStage.appendMidMenu(menu);
					canvasControlListener.setCurrentStage(listStage);
				} else if (map.getId() == 74
						&& GameLogic.currentHuoDong.get(String.valueOf(74)) != null) {
					String[] menu = { "本场战绩", "查看资料" };
					String topS = "查询本场战况中";
					ListStage listStage = new ListStage(this, topS, 102025,
							null, true);
					listStage.appendMidMenu(menu);
					canvasControlListener.setCurrentStage(listStage);
				} else if (map.getId() == 37
						&& GameLogic.currentHuoDong.get(String.valueOf(37)) != null) {
					String topS = "本场战况";
					ListStage listStage = new ListStage(this, topS, 6051,
							null, true);
					canvasControlListener.setCurrentStage(listStage);
				} else if (map.getId() == 38
						&& GameLogic.currentHuoDong.get(String.valueOf(38)) != null) {
					gameLogic.changeStage(11, "当前战况", 6068, null);
				} else if (map.getId() == 25
						&& GameLogic.currentHuoDong.get(String.valueOf(25)) != null) {
					Stage listStage = new ListStage(this, "当前战况", 6177, null, true);
					canvasControlListener.setCurrentStage(listStage);
				} else if (map.getId() == 75
						&& GameLogic.currentHuoDong.get(String.valueOf(75)) != null) {
					Stage listStage = new ListStage(this, "当前战况", 106177, null, true);
					canvasControlListener.setCurrentStage(listStage);
				} else if (map.getId() == 73
						&& GameLogic.currentHuoDong.get(String.valueOf(73)) != null) {
					Stage listStage = new ListStage(this, "当前战况", 6203, null, true);
					canvasControlListener.setCurrentStage(listStage);
				} else {
					GroupChatListStage groupChatListStage = new GroupChatListStage(
							this, GameLogic.simpleChatAlert
									.getCurrentChannelIndex(), false);
					canvasControlListener.setCurrentStage(groupChatListStage);
				}
			} else if (keyCode == 117||keyCode == '*') {
				if(GameLogic.simpleChatAlert.getCurrentChannel()==3) {
				}else if (getMySprite().isNoName()) {
					canvasControlListener
							.showAlert(new HeadInfoAlert(
									GameLogic.kfPlayer,
									"您还没有名字，说话了也认不出你。马上取个名字吧？",
									false, this, 20));
					opForName = true;
				} else {
					if (GameLogic.simpleChatAlert.getCurrentChannel() == 1) {
						if (GameLogic.mySect == null) {
							canvasControlListener.showAlert(new Alert(
									"您还没有军团，无法在军团频道发言", 11, this));
							return;
						}
						if (!GameLogic.mySect.getIsIn()) {
							canvasControlListener.showAlert(new Alert(
									"您还不是正式成员，无法在军团频道发言", 11, this));
							return;
						}
					}
					Stage opStage = new OpStage(this, "您想说什么？",
							GameLogic.simpleChatAlert
								.getCurrentChannel(), 0, GameLogic.channelName[GameLogic.simpleChatAlert
							                                                       										.getCurrentChannel()]);
					canvasControlListener.setCurrentStage(opStage);
				}
			} else if (keyAction == 8 || keyAction == 11) {
				GameLogic.simpleChatAlert
						.setVisible(!GameLogic.simpleChatAlert.isVisible());
			} else if (keyAction == 10) {
				if (map.getId() == 38) {
					TabListStage jtPlayerStage = new TabListStage(this, "战场人员",
							new String[] { "本区敌对", "我方全部" }, 0, 6066,
							true);
					jtPlayerStage.appendMidMenu(new String[] { "攻击", "查看资料" });
					canvasControlListener.setCurrentStage(jtPlayerStage);
				} else if (map.getId() == 25
						&& GameLogic.currentHuoDong.get(String.valueOf(25)) != null) {
					ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong
							.get(String.valueOf(25));
					Stage listStage = new ListStage(this, "我方成员", 6171, String
							.valueOf(activityInfo.getState()), true);
					canvasControlListener.setCurrentStage(listStage);
				} else if (map.getId() == 75
						&& GameLogic.currentHuoDong.get(String.valueOf(75)) != null) {
					ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong
							.get(String.valueOf(75));
					Stage listStage = new ListStage(this, "我方成员", 106171, String
							.valueOf(activityInfo.getState()), true);
					canvasControlListener.setCurrentStage(listStage);
				} else if (map.getId() == 73) {
					Stage listStage = new ListStage(this, "对手列表", 6201, null, true);
					canvasControlListener.setCurrentStage(listStage);
				} else {
					if (areaPlayerSprites == null
							|| areaPlayerSprites.size() == 0) {
						canvasControlListener.showAlert(new Alert(
								"无本地玩家", 11, this));
					} else {
						Stage localPlayerStage = new LocalPlayerStage(this);
						canvasControlListener.setCurrentStage(localPlayerStage);
					}
				}
			}else if (worldMenu != null && (keyCode == getLeftKey() || keyAction == 9)) {
				if (!worldMenu[0].isActive()) {
					menu = worldMenu[0];
					menu.activeMenu();
				}
			}else if (keyCode == Stage.getRightKey()|| keyAction == 12) {
				if (newNoticeV != null && newNoticeV.size() != 0) {
					showNotice();
				} else if (!worldMenu[1].isActive()) {
					worldMenu[1].setToCenter();
					menu = worldMenu[1];
					menu.activeMenu();
				}
			}
		}
	}

	/**
	 * Removes the oldest notice before acting on it, so a notice that fails is still consumed; any
	 * exception is caught and ignored. Player-related kinds look the player up in
	 * GameLogic.noticePlayerTable.
	 */
	private void showNotice() {
		if ((newNoticeV != null) && (newNoticeV.size() != 0)) {
			try {
				int[] nn = (int[]) newNoticeV.elementAt(0);
				newNoticeV.removeAt(0);
				switch (nn[0]) {
				case 1:
				case 2:
					if (nn[1] == 1001) {
						PersonalChatStage chatListStage = new PersonalChatStage(
								this, GameLogic.kfPlayer, false);
						canvasControlListener.setCurrentStage(chatListStage);
					} else {
						// The key is the player id, prefixed with nn[2] and an underscore when
						// nn[2] is non-zero; for example, {1, 5678, 3} looks up "3_5678".
						String key = String.valueOf(nn[1]);
						if (nn[2] != 0) {
							key = String.valueOf(nn[2]) + "_"
									+ String.valueOf(nn[1]);
						}
						PersonalChatStage chatListStage = new PersonalChatStage(
								this, (Player) GameLogic.noticePlayerTable
										.get(key), false);
						clearNoticePlayerSprite(nn[1]);
						canvasControlListener.setCurrentStage(chatListStage);
					}
					break;
				case 3:
				case 110:
				case 203:
					// A system notice shows every stored system message, joined by line
					// separators.
					StringBuffer systemSb = new StringBuffer();
					for (int i = 0; i < GameLogic.systemNotice.size(); i++) {
						String notice = (String) GameLogic.systemNotice
								.elementAt(i);
						systemSb.append(notice);
						systemSb.append(StringUtils.strret);
					}
					gameLogic.changeStage(10, 0,
							new String[] { "系统信息", systemSb.toString() });
					break;
				case 50:
				case 51:
				case 52:
				case 55:
				case 21:
				case 20:
				case 4:
					// Invitation kinds map to a NoticeOPStage type: 4 to 15, 20 to 17, 21 to 18,
					// 50 to 30, 51 to 31, and 52 and 55 to themselves.
					int noticeType = 0;
					if (nn[0] == 4) {
						noticeType = 15;
					} else if (nn[0] == 20) {
						noticeType = 17;
					} else if (nn[0] == 21) {
						noticeType = 18;
					} else if (nn[0] == 50) {
						noticeType = 30;
					} else if (nn[0] == 51) {
						noticeType = 31;
					} else if (nn[0] == 52) {
						noticeType = 52;
					} else if (nn[0] == 55) {
						noticeType = 55;
					}
					Player player0 = (Player) GameLogic.noticePlayerTable
							.get(String.valueOf(nn[1]));
					clearNoticePlayerSprite(nn[1]);
					canvasControlListener.setCurrentStage(new NoticeOPStage(
							this, player0, noticeType));
					break;
				case 22:
				case 23:
				case 5:
					String talk = null;
					if (nn[0] == 5) {
						talk = "我们已经是好友了，多联系！";
					} else if (nn[0] == 22) {
						talk = "师傅好，以后请多多关照！";
					} else if (nn[0] == 23) {
						talk = "好徒弟，有困难可以找为师！";
					}
					Player player1 = (Player) GameLogic.noticePlayerTable
							.get(String.valueOf(nn[1]));
					clearNoticePlayerSprite(nn[1]);
					canvasControlListener.setCurrentStage(new NoticeOPStage(
							this, talk, player1));
					break;
				case 9:
					Player player = (Player) GameLogic.noticePlayerTable
							.get(String.valueOf(nn[1]));
					clearNoticePlayerSprite(nn[1]);
					canvasControlListener.setCurrentStage(new NoticeOPStage(
							this, player, String.valueOf(nn[2])));
					break;
				case 60:
					canvasControlListener.setCurrentStage(new NoticeOPStage(
							this, GameLogic.kfPlayer, 60));
					break;
				case 113:
					CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable
							.get(String.valueOf(nn[1]));
					canvasControlListener.setCurrentStage(new NoticeOPStage(
							this, cortegeSprite, 21));
					break;
				case 114:
					canvasControlListener.setCurrentStage(new NoticeOPStage(
							this));
					break;
				case 116:
					Stage mailListStage = new TabListStage(this, "邮件列表",
							new String[] { "收件箱", "发件箱" }, 0, 812,
							true);
					canvasControlListener.setCurrentStage(mailListStage);
					break;
				case 400:
					CortegeSprite cortegeSprite1 = (CortegeSprite) GameLogic.myCortegeSpriteTable
							.get(String.valueOf(nn[1]));
					canvasControlListener.setCurrentStage(new NoticeOPStage(
							this, cortegeSprite1, 22));
					break;
				case 401:
					CortegeSprite cortegeSprite2 = (CortegeSprite) GameLogic.myCortegeSpriteTable
							.get(String.valueOf(nn[1]));
					canvasControlListener.setCurrentStage(new NoticeOPStage(
							this, cortegeSprite2, 23));
					break;
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Drops the player entry only when no notice left in newNoticeV refers to the same id.
	 * showNotice has already removed the current notice, so only the others count.
	 */
	private void clearNoticePlayerSprite(int id) {
		if (canClearNoticePlayerSprite(id)) {
			GameLogic.noticePlayerTable.removeByKey(String.valueOf(id));
		}
	}

	private boolean canClearNoticePlayerSprite(int id) {
		boolean result = true;
		for (int i = 0; i < newNoticeV.size(); i++) {
			int[] nn = (int[]) newNoticeV.elementAt(i);
			if (id == nn[1]) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Acts on focusNPC by type. NPCs open a dialog, function sprites open FunctionStage, and gold
	 * spots start digging. For NPCs and function sprites, the tutorial point advances when it
	 * waits on this sprite's id.
	 */
	public void activeFocusNPC() {
		if (focusNPC != null) {
			if (focusNPC.getSpriteType() == 0) {
				Point point = Resources.getResources().getCurrentPoint();
				if (point != null) {
					if (point.getPointName().equals("jqnpcEvent")
							&& point.getKeyCode() == focusNPC.getId()) {
						Resources.getResources().toPointNext();
					}
				}
				NPCSprite tSprite = (NPCSprite) focusNPC;
				// An NPC named as parent by the first kill record opens its normal dialog
				// directly, skipping the task check.
				if (GameLogic.taskKillRecord != null
						&& GameLogic.taskKillRecord.size() > 0) {
					KillRecord killRecord = (KillRecord) GameLogic.taskKillRecord
							.elementAt(0);
					if (focusNPC.getId() == killRecord.getNpcParentId()) {
						Dialog dialog = new Dialog();
						dialog.setTalk(tSprite.getTalkStr());
						dialog.setSelectV(tSprite.getSelectV());
						dialog.setReward(tSprite.getReward());
						dialog.setId(tSprite.getId());
						dialog.setName(tSprite.getName());
						setDialog(dialog);
						return;
					}

				}
				// The normal dialog opens when the NPC is already cleared, has no conditions, or
				// passes them now. Otherwise its fail text is shown, if it has one.
				if (tSprite.isCanDoNextMission()
						|| (tSprite.getTaskStatus() == null || tSprite
								.getTaskStatus().length == 0)
						|| checkMissionNpcCanCon(tSprite.getTaskStatus())) {
					if (tSprite.getTalkStr() != null) {
						Dialog dialog = new Dialog();
						dialog.setTalk(tSprite.getTalkStr());
						dialog.setSelectV(tSprite.getSelectV());
						dialog.setReward(tSprite.getReward());
						dialog.setId(tSprite.getId());
						dialog.setName(tSprite.getName());
						setDialog(dialog);
					}
				} else {
					if (tSprite.getFailStr() != null) {
						Dialog dialog = new Dialog();
						dialog.setTalk(tSprite.getFailStr());
						dialog.setId(tSprite.getId());
						dialog.setName(tSprite.getName());
						setDialog(dialog);
					}
				}
			} else if (focusNPC.getSpriteType() == 3) {
				Point point = Resources.getResources().getCurrentPoint();
				if (point != null) {
					if (point.getPointName().equals("gnnpcEvent")
							&& point.getKeyCode() == focusNPC.getId()) {
						Resources.getResources().toPointNext();
					}
				}
				canvasControlListener.setCurrentStage(new FunctionStage(this,
						(FunctionSprite) focusNPC));
			} else if (focusNPC.getSpriteType() == 9
					&& ((GoldSprite) focusNPC).getDeadTime() == 0) {
				// Digging needs a pay record of 2 or more. If activity 27 shows zero digs left,
				// alert type 19 offers to buy more. Otherwise request 510 is sent and the spot is
				// remembered for the reply.
				if(getMySprite().getPayRecord()<2) {
					canvasControlListener.showAlert(new Alert("您未使用充值卡进行充值，无法参加挖宝活动。",11,this));
				}  else {
					ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong
							.get(String.valueOf(27));
					if (activityInfo != null && activityInfo.getCount() == 0) {
						canvasControlListener.showAlert(new Alert(
								"您的剩余挖掘次数为0，是否花10000两购买100次挖掘次数？", 19,
								this));
					} else {
						tempGoldSprite = (GoldSprite) focusNPC;
						canvasControlListener.showAlert(new Alert("我挖啊挖啊挖",
								1, this));
						GameLogic.getRequestListener().sendContent(510,
								String.valueOf(0));
					}
				}
			}
		}
	}

	/**
	 * Searches a path from the player to map point (x, y) at the walk speed. A null result leaves
	 * auto walking off, and pointerPressed then sees the null currentBlock and shows the
	 * unreachable marker.
	 */
	public static void doPathFind(int x, int y) {

		currentBlock = new PathFinding().finding(map, mySprite.getX(), mySprite
				.getY(), x, y, mySprite.getWalkSpeed());
		if (currentBlock == null) {
			autoPathFinding = false;
			mySprite.setAutoPath(autoPathFinding);
		} else {
			autoPathFinding = true;
			mySprite.setAutoPath(autoPathFinding);
		}
	}

	/**
	 * Stores a multi-map route and turns auto walking on; contiunePathFind then picks the leg for
	 * the current map.
	 */
	public void setPath(int[][] path1) {
		path = path1;
		autoPathFinding = true;
		mySprite.setAutoPath(autoPathFinding);
	}

	/**
	 * Starts the leg of the route for mapId. The first row with that id gives the target, which is
	 * zoomed, path-found and used to choose pointSprite. With no such row, or no active route,
	 * auto walking stops. currentBlock is cleared first so no old path survives.
	 */
	public static void contiunePathFind(int mapId) {
		if (autoPathFinding && path != null) {
			currentBlock = null;
			for (int i = 0; i < path.length; i++) {
				if (path[i][0] == mapId) {
					doPathFind(path[i][1]*MyLayer.getZoom(), path[i][2]*MyLayer.getZoom());
					GameLogic.worldStage.checkPointerSprite(path[i][1]*MyLayer.getZoom(),path[i][2]*MyLayer.getZoom());
					return;
				}
			}
			autoPathFinding = false;
			mySprite.setAutoPath(autoPathFinding);
		} else {
			autoPathFinding = false;
			mySprite.setAutoPath(autoPathFinding);
		}
	}

	/**
	 * Clears the walking flag, the current path and the route together.
	 */
	public static void stopAutoPathFinding() {
		autoPathFinding = false;
		mySprite.setAutoPath(autoPathFinding);
		currentBlock = null;
		path = null;
	}

	/**
	 * True if any owned item of type 9 has the given class id.
	 */
	private boolean checkHasArming(int classId) {
		boolean ok = false;
		for (int i = 0; i < GameLogic.myArmingObject.size(); i++) {
			ObjectSG objectSG = (ObjectSG) GameLogic.myArmingObject
					.elementAt(i);
			if (objectSG.getType() == 9
					&& ((Arming) objectSG).getClass_id() == classId) {
				ok = true;
				break;
			}
		}
		return ok;
	}

	/**
	 * Checks task condition rows of kind, arg1 and arg2. Most kinds return false as soon as they
	 * fail, and kind 3 returns its result at once without checking later rows. The result is true
	 * only if some row set checkResult, and kind 7 passes without setting it. With level 35 and
	 * 600 gold, {{7,0,30},{16,0,500}} returns true, but {{7,0,30}} alone returns false.
	 */
	private boolean checkMissionNpcCanCon(int[][] taskStatus) {
		boolean checkResult = false;
		for (int i = 0; i < taskStatus.length; i++) {
			switch (taskStatus[i][0]) {
			// Kind 1: some equipped item, looked up as "9." plus its id, has class arg1. Empty
			// slots hold 0 and are skipped.
			case 1:
				if (GameLogic.myArmingObject == null)
					return false;
				checkResult = false;
				for (int j = 0; j < GameLogic.bodyArming.length; j++) {
					if (GameLogic.bodyArming[j] == 0)
						continue;
					Arming arming = (Arming) GameLogic.myArmingObject
							.get(String.valueOf(9)
									+ "."
									+ String
											.valueOf(GameLogic.bodyArming[j]));
					if (arming.getClass_id() == taskStatus[i][1]) {
						checkResult = true;
					}
				}
				if (!checkResult)
					return false;
				break;
			case 2:
				if (GameLogic.myObjectSG == null
						|| GameLogic.myObjectSG.size() == 0)
					return false;
				checkResult = checkHasArming(taskStatus[i][1]);
				if (!checkResult) {
					return false;
				}
				break;
			case 3:
				// Kind 3: the kill record stored under arg1 has at least arg2 kills.
				KillRecord killRecord = (KillRecord) GameLogic.taskKillRecord
						.get(String.valueOf(taskStatus[i][1]));
				checkResult = killRecord == null ? false : killRecord
						.getKillNum() >= taskStatus[i][2];
				return checkResult;
			// Kind 4: no unspent attribute points remain.
			case 4:
				if (mySprite.getAttpoint() > 0)
					return false;
				checkResult = true;
				break;
			// Kind 5: at least arg2 of object arg1 are held.
			case 5:
				if (GameLogic.myObjectSG == null
						|| GameLogic.myObjectSG.size() == 0)
					return false;
				ObjectSG bsg = (ObjectSG) GameLogic.myObjectSG
						.get(String.valueOf(taskStatus[i][1]));
				if (bsg != null) {
					if (bsg.getHasNum() < taskStatus[i][2]) {
						return false;
					} else
						checkResult = true;
				} else
					return false;
				break;
			case 7:
				if (mySprite.getLvl() < taskStatus[i][2])
					return false;
				break;
			case 8:
				checkResult = true;
				break;
			case 9:
				if (mySprite.getBaseRoletype() == taskStatus[i][1]) {
					checkResult = true;
				} else {
					return false;
				}
				break;
			case 10:
				if (mySprite.getSex() == taskStatus[i][1]) {
					checkResult = true;
				} else {
					return false;
				}
				break;
			// Kinds 11, 13 and 18 only set the result when a match is found and never fail by
			// themselves. The matches are a cortege with parent arg1, skill arg1 with getSld of at
			// least arg2, or an item of level arg2.
			case 11:
				if (GameLogic.myCortegeSpriteTable == null
						|| GameLogic.myCortegeSpriteTable.size() == 0)
					return false;
				for (int j = 0; j < GameLogic.myCortegeSpriteTable.size(); j++) {
					CortegeSprite cortegeSprite = (CortegeSprite) GameLogic.myCortegeSpriteTable
							.elementAt(j);
					if (cortegeSprite != null) {
						if (cortegeSprite.getParentId() == taskStatus[i][1]) {
							checkResult = true;
						}
					}
				}
				break;
			case 13:
				for (int j = 0; j < getMySprite().getSkill().length; j++) {
					if (getMySprite().getSkill()[j].getId() == taskStatus[i][1]) {
						if (getMySprite().getSkill()[j].getSld() >= taskStatus[i][2]) {
							checkResult = true;
						}
					}
				}
				break;
			// Kind 15: an object keyed "6." plus arg1 exists.
			case 15:
				if (GameLogic.myObjectSG == null
						|| GameLogic.myObjectSG.size() == 0)
					return false;
				Object sgObject = GameLogic.myObjectSG.get(String
						.valueOf(6)
						+ "."
						+ String.valueOf(taskStatus[i][1]));
				if (sgObject == null) {
					return false;
				}
				checkResult = true;
				break;
			case 16:
				if (mySprite.getGold() < taskStatus[i][2])
					return false;
				checkResult = true;
				break;
			case 17:
				if (mySprite.getSilver() < taskStatus[i][2])
					return false;
				checkResult = true;
				break;
			case 18:
				if ((GameLogic.myArmingObject == null || GameLogic.myArmingObject
						.size() == 0)) {
					return false;
				}
				for (int j = 0; j < GameLogic.myArmingObject.size(); j++) {
					ObjectSG objectSG = (ObjectSG) GameLogic.myArmingObject
							.elementAt(j);
					if (objectSG.getType() == 9
							&& ((Arming) objectSG).getLevel() == taskStatus[i][2]) {
						checkResult = true;
					}
				}
				break;
			// Kinds 20 to 39 each test one character of the mission state string, at index kind -
			// 20; for example, kind 23 needs character 3 to be '1'.
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
				char[] missionState = getMySprite().getMissionState()
						.toCharArray();
				if (missionState[taskStatus[i][0] - 20] == '1') {
					checkResult = true;
				} else {
					return false;
				}
				break;
			}
		}
		return checkResult;
	}

	/**
	 * Handles soft keys of alerts this stage raised: type 20 is the no-name prompt, type 19 the
	 * dig purchase offer.
	 */
	@Override
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		switch (alertType) {
		case 20:
			// Dismissing the name prompt opened from chat just closes it. On map 1 the player
			// still leaves through the focused exit; elsewhere the pending request is cancelled.
			if (keyCode == getRightKey() || keyAction == 12) {
				if (opForName) {
					opForName = false;
				} else {
					if (map.getId() == 1) {
						changeMap((ExitSprite) focusNPC);
					} else
						GameLogic.getRequestListener().cancelRequest();
				}
				canvasControlListener.hideAlert();
			} else if (keyCode == getLeftKey() || keyAction == 9) {
				if (opForName) {
					canvasControlListener.hideAlert();
					Stage opStage10w = new OpStage(this, "输入您的名字(2-4个字)",
							900, null, 0, 4, "2");
					canvasControlListener.setCurrentStage(opStage10w);
					opForName = false;
				} else if (map.getId() == 1) {
					canvasControlListener.hideAlert();
					Stage opStage10w = new OpStage(this, "输入您的名字(2-4个字)",
							900, null, 0, 4, "2");
					canvasControlListener.setCurrentStage(opStage10w);
				}
			}
			break;
		case 19:
			// Accepting sends purchase request 511 and shows a waiting alert.
			if (keyCode == getLeftKey() || keyAction == 9) {
				canvasControlListener.showAlert(new Alert("购买中",
						1, this));
				GameLogic.getRequestListener().sendContent(511,
						String.valueOf(0));
			} else if (keyCode == getRightKey() || keyAction == 12) {
				canvasControlListener.hideAlert();
			}
			break;
		}
	}

	@Override
	public void alertSelect(int alertType, int selectIndex, Object object) {

	}

	/**
	 * Dispatches results and commands by type code. Payloads are cast without checks, so each
	 * payload must match its code.
	 */
	@Override
	public void doEvent(int type, Object object) {
		if (type == MAP_P_EVENT) {
			if (map != null) {
				// The position is packed as x * 10000 + y; for example, "1230456" gives x 123 and
				// y 456.
				long p = Long.parseLong((String) object);
				int x = (int) (p / (long) 10000);
				int y = (int) (p % (long) 10000);
				setMapPosition(x, y);
			}
		} else if (type == AUTO_PATH_EVENT) {
			// Stores the route, then starts its leg for the current map.
			int[][] path = (int[][]) object;
			setPath(path);
			contiunePathFind(map.getId());
		} else if (type == NEW_MAP_EVENT) {
			setMap((Map) object);
		} else if (type == SHOW_DIALOG_EVENT) {
			Object dialogObject = (Dialog) object;
			setDialog((Dialog) dialogObject);
		} else if (type == MISSION_NPC_FIGHT) {
			Stage stage = new PlayerVsNpcStage(this, (Emeny[]) object,
					focusNPC);
			canvasControlListener.setCurrentStage(stage);
			canvasControlListener.hideAlert();
		} else if (type == 160) {
			if(!canvasControlListener.noAlertToShow()) {
				if(!isSameNpcToPush){
					if(canvasControlListener.getShowAlertType()==0||canvasControlListener.getShowAlertType()==1) {
						canvasControlListener.hideAlert();
					}
				} else {
					isSameNpcToPush = false;
					if(canvasControlListener.getShowAlertType()==0||canvasControlListener.getShowAlertType()==1) {
						canvasControlListener.hideAlert();
					}
					if (focusNPC != null && focusNPC instanceof NPCSprite) {
						NPCSprite tSprite = (NPCSprite)focusNPC;
						if (tSprite.isCanDoNextMission()
								|| (tSprite.getTaskStatus() == null || tSprite
										.getTaskStatus().length == 0)
								|| checkMissionNpcCanCon(tSprite.getTaskStatus())) {
							if (tSprite.getTalkStr() != null) {
								Dialog dialog = new Dialog();
								dialog.setTalk(tSprite.getTalkStr());
								dialog.setSelectV(tSprite.getSelectV());
								dialog.setReward(tSprite.getReward());
								dialog.setId(tSprite.getId());
								dialog.setName(tSprite.getName());
								setDialog(dialog);
							}
						} else {
							if (tSprite.getFailStr() != null) {
								Dialog dialog = new Dialog();
								dialog.setTalk(tSprite.getFailStr());
								dialog.setId(tSprite.getId());
								dialog.setName(tSprite.getName());
								setDialog(dialog);
							}
						}
					}
				}
			}
		} else if (type == 7308) {
			
		} else if (type == 1601) {
			canvasControlListener.hideAlert();
			Stage infoStage = new ArmingStage(this);
			canvasControlListener.setCurrentStage(infoStage);
		} else if (type == 1604) {
			canvasControlListener.hideAlert();
			gameLogic.changeStage(1, 2);
		} else if (type == 110) {
			backStr = (String) object;
		} else if (type == 510) {
			canvasControlListener.showAlert(new Alert((String) object, 11, this));
			ActivityInfo activityInfo = (ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(27));
			if(activityInfo != null && activityInfo.getCount()>=0) {
				tempGoldSprite.setDeadTime(System.currentTimeMillis());
			}
		} else if (type == 2012) {
			canvasControlListener.hideAlert();
		} else if (type == 900) {
			if(object==null) {
				canvasControlListener.hideAlert();
			} else {
				String[] parts = (String[])object;
				if(Tools.getInt(parts[0])<0) {
					canvasControlListener.showAlert(new Alert(parts[1],11,this));
				} else {
					canvasControlListener.hideAlert();
					getMySprite().setName(parts[1]);
					if(focusNPC!=null&&focusNPC instanceof ExitSprite) {
						changeMap((ExitSprite)focusNPC);
					}
				}
			}
		} else if (type == 2017) {
			if(FunctionStage.deadToBack!=null) {
				String[] ss = StringUtils.split(FunctionStage.deadToBack.toString(),"#");
				if(ss.length>0) {
					String[] ss1 = StringUtils.split(ss[1],"|");	
					GameLogic.getRequestListener().insertContent(102,ss1[2]);
					WaitStage stage = new WaitStage(this);
					stage.setBackToWorld(Tools.getInt(ss1[3]));
					canvasControlListener.setCurrentStage(stage);
					GameLogic.clearForChangeMap();
				}
			}
		} else if(type == 201) {
			if(map.getType()!=5)
				GameLogic.showFunSprite(40);
		} else if(type == 205) {
			if(map.getType()!=5 ) GameLogic.showFunSprite(45);
		} else if(type == 207) {
			if(map.getType()!=5 )
				GameLogic.showFunSprite(47);
		} else if(type == 865) {
			if(map.getType()!=5 )
				GameLogic.showFunSprite(58);
		} else if(type == 210) {
			if(map.getType()!=5 )
				GameLogic.showFunSprite(210);
		} else if(type == 212) {
			if(map.getType()!=5 )
				GameLogic.showFunSprite(213);
		} else if(type == 215) {
			GameLogic.showFunSprite(215);
		} else if(type == 221) {
			if(map.getType()!=5 ) GameLogic.showFunSprite(100);
		} else if(type == 7113) {
			if(object!=null) {
				((CortegeSprite)GameLogic.myCortegeSpriteTable.get(object)).setUpgradeMotion();
			}
		} else if(type == 7114) {
			getMySprite().initDefault(GameLogic.actionName[0],true);
			getMySprite().setUpgradeMotion();
		} else if (type == 386 || type == 305) {
			canvasControlListener.showAlert(new Alert((String) object, 11, this));
		} else if (type == 512) {
			ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(27));
			if(activityInfo != null) {
				StringBuffer sb = new StringBuffer();
				for(int i = 0; i < activityInfo.getActivityMessage().size();i++) {
					sb.append(activityInfo.getActivityMessage().elementAt(i));
					sb.append(StringUtils.strret);
				}
				Paragraph[] hdmParagraph = new Paragraph[1];
				hdmParagraph[0] = new Paragraph(getWidth() - 10, sb.toString(), 1, false);
				activityInfo.setHdmParagraphG(hdmParagraph);
			}
		}
	}

	@Override
	public void alertPointerPressed(int x, int y) {

	}

	/**
	 * Chooses pointSprite for a point in map coordinates. A sprite whose name box contains the
	 * point wins; otherwise the nearest NPC, function or gold sprite within activeDistance;
	 * otherwise null.
	 */
	public void checkPointerSprite(int x, int y) {
		pointSprite = bePointedSprite(Map.getDx() + x, Map.getDy() + y);
		if (pointSprite == null) {
			MySprite tempFocusNPC = null;
			for (int i = 0; i < allSpriteV.size(); i++) {
				MySprite otherSprite = (MySprite) allSpriteV.elementAt(i);
				switch (otherSprite.getSpriteType()) {
				case 0:
				case 3:
				case 9:
					int dw = Map.getDx() + x - otherSprite.getX();
					int dh = Map.getDy() + y - otherSprite.getY();
					int dl = dw * dw + dh * dh;
					if (dl < activeDistance * activeDistance) {
						if (tempFocusNPC == null) {
							tempFocusNPC = otherSprite;
						} else {
							int fw = Map.getDx() + x - tempFocusNPC.getX();
							int fh = Map.getDy() + y - tempFocusNPC.getY();
							int fl = fw * fw + fh * fh;
							if (fl > dl) {
								tempFocusNPC = otherSprite;
							}
						}
					}
					break;

				}
			}
			pointSprite = tempFocusNPC;
		}
	}

	/**
	 * Returns the first NPC, function or gold sprite whose name box contains (x, y), after calling
	 * bePointed on it. The box is as wide as the name and rises from the sprite's foot by 39
	 * zoomed pixels plus one text row.
	 */
	private MySprite bePointedSprite(int x, int y) {
		for (int i = 0; i < allSpriteV.size(); i++) {
			MySprite otherSprite = (MySprite) allSpriteV.elementAt(i);
			switch (otherSprite.getSpriteType()) {
			case 0:
			case 3:
			case 9:
				if (x >= otherSprite.getX() + MySprite.getDx()
						- otherSprite.getNameWidth() / 2
						&& x <= otherSprite.getX()
								+ MySprite.getDx()
								+ otherSprite.getNameWidth() / 2
						&& y >= otherSprite.getY() + MySprite.getDy()
								- 34*MyLayer.getZoom() - StringUtils.FH
								- 5*MyLayer.getZoom()
						&& y <= otherSprite.getY() + MySprite.getDy()) {
					otherSprite.bePointed();
					return otherSprite;
				}
				break;
			}
		}
		return null;
	}

	/**
	 * Handles a tap in screen coordinates, and the first match wins. The order is: active menu,
	 * team icon, player panel, team list, focus name box, chat header, focused sprite on the map,
	 * then a walk to the tapped cell. Always returns -1.
	 */
	@Override
	public int pointerPressed(int x, int y) {
		if (menu != null && menu.isActive()) {
			stopAutoPathFinding();
			menu.menuPointPressedAction(x, y);
		} else if (GameLogic.teamState == 1
				&& x < 15*MyLayer.getZoom() && y < 13*MyLayer.getZoom()) {
			Stage teamDetailStage = new TeamDetailStage(this,
					GameLogic.teamMemberList, true,null);
			canvasControlListener.setCurrentStage(teamDetailStage);
		} else if (x < 38*MyLayer.getZoom() * MyLayer.getZoom()
				&& y < 32*MyLayer.getZoom()) {
			gameLogic.changeStage(1, 2);

		} else {
			if (GameLogic.teamState == 1) {
				int memberSize = GameLogic.teamMemberList.size();
				if (memberSize > 1 && y > 35 * MyLayer.getZoom() + StringUtils.FH / 2
						&& y < 35 * MyLayer.getZoom() + StringUtils.FH * memberSize
								+ StringUtils.FH / 2
						&& x < 13*MyLayer.getZoom() + StringUtils.CFW * 2) {
					Stage teamDetailStage = new TeamDetailStage(this,
							GameLogic.teamMemberList, true,null);
					canvasControlListener.setCurrentStage(teamDetailStage);
					return -1;
				}
			}
			// Same area as the name box StagePaint draws for focusNPC.
			if (focusNPC != null && focusNPC.getName() != null && x > getWidth() - StringUtils.CFW * focusNPC.getName().length() - 6 - 6
					&& x < getWidth() && y > StringUtils.FH + 2 && y < StringUtils.FH + 2 + StringUtils.FH
							+ 6) {
				// 点击屏幕顶部人物名称
				activeFocusNPC();
				return -1;
			}
			if (GameLogic.simpleChatAlert.isVisible() && y > getMapHeight() - GameLogic.simpleChatAlert.getSimpleHeight()
					&& y < getMapHeight() - GameLogic.simpleChatAlert.getSimpleHeight()
							+ SimpleChatAlert.showSimpleChatTopH - 1) {
				// The right end of the chat header holds one tab per channel plus a close tab,
				// each perChannelW wide, and the tab number is rounded up. Example with width 240,
				// perChannelW 30 and four tabs: the strip starts at 117. x 150 gives offset 33 and
				// tab 2, so channel index 1; x 237 gives 120, exactly tab 4, which hides the chat.
				int chatNum = GameLogic.simpleChatAlert.getChatGroup().length + 1;
				if (x > getWidth()
						- GameLogic.simpleChatAlert.perChannelW * chatNum - 4
								+ 1
						&& x < getWidth()) {
					int pointDX = x
							- (getWidth()
									- GameLogic.simpleChatAlert.perChannelW
									* chatNum - 4 + 1);
					int pointNum;
					if (pointDX % GameLogic.simpleChatAlert.perChannelW == 0) {
						pointNum = pointDX
								/ GameLogic.simpleChatAlert.perChannelW;
					} else {
						pointNum = pointDX
								/ GameLogic.simpleChatAlert.perChannelW + 1;
					}
					if (pointNum == chatNum) {
						GameLogic.simpleChatAlert.setVisible(false);
					} else if (pointNum > 0 && pointNum < chatNum) {
						GameLogic.simpleChatAlert.setChannelState(0);
						GameLogic.simpleChatAlert
								.setCurrentChannelIndex(pointNum - 1);
					}
					return -1;
				} else if (x > 0 && x < 35*MyLayer.getZoom()) {
					keyPressed(42, 0);
					return -1;
				} else if (x > 35*MyLayer.getZoom() && x < 77*MyLayer.getZoom()) {
					keyPressed(48, 0);
					return -1;
				}
			}
			// Converts screen to map coordinates by removing the map's translation.
			int i = x - map.getX();
			int i1 = y - map.getY();
			if (focusNPC != null && focusNPC.getName() != null) {
				int nameW = StringUtils.getFontWidth(focusNPC.getName());
				if (i > focusNPC.getX() + MySprite.getDx() - nameW / 2
						&& i < focusNPC.getX() + MySprite.getDx() + nameW / 2
						&& i1 > focusNPC.getY() + MySprite.getDy() - 34*MyLayer.getZoom()
								- StringUtils.FH - 5*MyLayer.getZoom()
						&& i1 < focusNPC.getY() + MySprite.getDy()) {
					activeFocusNPC();
					return -1;
				}
				// On map 1, an NPC showing its point-me hint also reacts to taps on the hint area
				// above its name.
				if (map.getId() == 1 && focusNPC.getSpriteType() == 0) {
					NPCSprite npcSprite = (NPCSprite) focusNPC;
					if (npcSprite.isShowPointMe()) {
						if (i > npcSprite.getX() + NPCSprite.getDx() - 30*MyLayer.getZoom()
								&& i < npcSprite.getX() + NPCSprite.getDx()
										+ 30*MyLayer.getZoom()
								&& i1 > npcSprite.getY() + NPCSprite.getDy()
										- 34*MyLayer.getZoom() - StringUtils.FH
										+ -52*MyLayer.getZoom()
								&& i1 < npcSprite.getY() + NPCSprite.getDy()
										- 34*MyLayer.getZoom() - StringUtils.FH
										+ -22*MyLayer.getZoom()) {
							activeFocusNPC();
							return -1;
						}
					}
				}
			}
			// The walk target also subtracts Map.getDx and getDy. A tap on a blocked cell skips
			// the search, so currentBlock stays null after the stop above and the unreachable
			// marker shows.
			int goX = i - Map.getDx();
			int goY = i1 - Map.getDy();
			stopAutoPathFinding();
			taskAutoPath = false;
			if (map.currentCells(goX, goY) >= 0) {			
				doPathFind(goX, goY);
			}
			// Remembers a tapped sprite so StageRun opens it on arrival.
			pointSprite = bePointedSprite(i, i1);
			if (currentBlock == null) {
				pointState = 1;
				pointerPath = false;
				GameLogic.unReachSprite.setVisible(true);
				GameLogic.unReachSprite.setPosition(goX, goY);

				GameLogic.unReachSprite.setDefaultMotion();
			} else {
				pointState = 2;
				pointerPath = true;
				GameLogic.canReachSprite.setVisible(true);
				GameLogic.canReachSprite.setPosition(goX, goY);
				GameLogic.canReachSprite.setDefaultMotion();
			}
		}
		return -1;
	}

	/**
	 * Drags are ignored and return 0.
	 */
	@Override
	public int pointerDragged(int x, int y, int px, int py) {
		return 0;
	}
}
