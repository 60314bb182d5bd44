/*
 * Animated map and battle sprite that draws each frame from cut-out parts of one or more images,
 * with motions swapped at runtime. A motion is a cell matrix (one row per frame, holding triples
 * of part index, x offset and y offset) plus an index matrix (six values per part: image slot, cut
 * x, cut y, cut width, cut height, transform), fetched by name from Resources together with its
 * images. initDefault stores a default motion that setDefaultMotion reinstates, and nextFrame
 * calls it once a non-looping motion ends. If a motion's data is not loaded yet, a fallback motion
 * built from "role/d_" resources is shown and each paint retries checkSpriteComplete until
 * everything is cached. Battle placement is kept apart from map placement as a base position plus
 * a movable offset.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;

import util.HashList;
import util.Resources;
import util.StringUtils;

/** 
 * A layer with the frame sequence of the cartoon, you can use the method nextFrame get next frame of the cartoon.
 * when the sprite inits, you can appoint frame and picture.
 * after achieving the frame info matrix, you should invoke initPaintPosition() to
 * compute the position of paint
 */
public abstract class MySprite extends MyLayer {
	/**
	 * Sprite kinds passed to the constructor; they decide whether fight arrays exist, whether a
	 * shadow is drawn, the collision radius and whether a missing motion falls back.
	 */
	public static final int NPC = 0;
	public static final int PLAYER = 1;
	public static final int CORTEGE = 2;
	public static final int FUN_NPC = 3;
	public static final int EMENY = 4;
	public static final int AUTISM = 5;
	public static final int ANIMAL = 6;
	public static final int EXIT = 7;
	public static final int SKILL = 8;
	public static final int GOLD = 9;
	public static final int ALIVEBUILDING = 10;
	public static final int HORSE = 11;
	protected int spriteType;

	/**
	 * Chooses which Resources cache is searched for missing images, map elements when true and
	 * sprite images when false.
	 */
	public boolean mapImageCache;
	/**
	 * Six ints per part: slot in motionImage, cut x, cut y, cut width, cut height and a Sprite
	 * transform; some fields are read as unsigned bytes by adding 256 when negative.
	 */
	protected int[] indexMatrix;
	protected int[] defaultMotionIndexMatrix;
	private int[] appearIndexMatrix;

	private short[][] appearCellMatrix;
	/**
	 * One row per frame, each row a run of (part index, x offset, y offset) triples relative to
	 * the sprite's anchor; numberFrames is its row count.
	 */
	protected short[][] cellMatrix;
	protected short[][] defaultMotionCellMatrix;

	protected String indexMatrixName, defaultMotionIndexMatrixName,
			cellMatrixName, defaultMotionCellMatrixName;
	protected String defaultMotionName;
	protected String motionName;
	protected String[] motionImageName, defaultMotionImageName;

	protected Image[] motionImage, defaultMotionImage;
	private Image[] appearMotionImage;

	/**
	 * for check
	 */
	protected String[] forCheckMotionImageName;
	/**
	 * Names of the motion that is still loading; they are kept while spriteComplete is false and
	 * cleared once checkSpriteComplete() applies them.
	 */
	protected String forCheckIndexMatrixName;
	protected String forCheckCellMatrixName;

	/**
	 * current frame information
	 */
	protected int sequenceIndex;
	/**
	 * numberFrames is 0 whenever cellMatrix is null; selectIndex is only incremented by the
	 * time-limited motions in nextFrame.
	 */
	protected int numberFrames, selectIndex;
	private int appearNumberFrames;
	private int appearSequenceIndex;
	protected boolean defaultIsLoop, isLoop;
	/**
	 * false while the fallback motion is shown in place of a motion whose data is not cached yet.
	 */
	private boolean showAppear, spriteComplete = true;
	protected boolean showName;
	protected int showNameType;
	/**
	 * 0 paints normally and 2 paints mirrored left-to-right; paint(g, x, y, t), initPaintPosition
	 * and getArea handle only these two values.
	 */
	protected int transType = 0;
	/**
	 * Chooses which fixed display name getName returns for names starting with "mag_"; only 0 and
	 * 1 are matched.
	 */
	protected int sex = 1;

	/**
	 * lastFrame: At last play lastFrame times
	 */
	private int lastFrame;
	/**
	 * Time of the last frame step for time-limited motions; minFrameTime is the gap in
	 * milliseconds that must pass before the next step.
	 */
	private long perFrameTime;
	private long minFrameTime = 200;

	/**
	 * member variable name
	 */
	private final String maleName = "乱舞游客", femaleName = "乱舞游客";
	private String realHeadId;

	private boolean beUpgrade;
	/**
	 * Countdown of paint calls that still draw the highlight rectangle; bePointed sets it to 10.
	 */
	int loadIndex = 0;
	/**
	 * Member variables for recording fight information, the first index is the
	 * stable component xy coordinate of the object, the last index is the
	 * component of the change of the xy coordinate of the object.
	 */
	private int[] fight_pos_x, fight_pos_y;
	private float fight_pos_dx, fight_pos_dy;

	/** used to save painting postion */
	private int paintMinX, paintMaxX, paintMinY, paintMaxY;
	private int paintMirrorMinX, paintMirrorMaxX;
	private int nameW;

	/**
	 * Width and height are multiplied by the inherited zoom factor, so with zoom 2 a 30 by 40
	 * sprite gives a 60 by 80 layer.
	 */
	public MySprite(int width, int height, int spriteType) {
		super(zoom * width, zoom * height);
		this.spriteType = spriteType;
		if (spriteType != FUN_NPC && spriteType != AUTISM
				&& spriteType != ANIMAL && spriteType != EXIT
				&& spriteType != GOLD && spriteType != ALIVEBUILDING
				&& spriteType != HORSE) {
			fight_pos_x = new int[2];
			fight_pos_y = new int[2];
		}
		spriteComplete = true;
	}

	public int getFightInit_x() {
		return fight_pos_x[0];
	}

	public int getFightInit_y() {
		return fight_pos_y[0];
	}

	public boolean isSpriteComplete() {
		return spriteComplete;
	}

	public void setSpriteComplete(boolean spriteComplete) {
		this.spriteComplete = spriteComplete;
	}

	@Override
	public void setName(String name) {
		// A null name is stored as "" so that the cached width is 0 and nothing downstream has to
		// handle null.
		if (name == null) {
			name = "";
		}
		super.setName(name);
		nameW = StringUtils.getFontWidth(name);
	}

	public int getNameWidth() {
		return nameW;
	}

	/**
	 * Retries the pending motion. It returns early if the sprite is complete, if either matrix is
	 * missing or if any named image is not yet in the cache. Null, empty and "role/.hf" names are
	 * skipped. Once everything is present, the pending motion is applied with the current
	 * motionName and isLoop, and the sprite is marked complete.
	 */
	public void checkSpriteComplete() {
		if (isSpriteComplete()) {
			return;
		}
		if (Resources.getSpriteCellMatrix(forCheckCellMatrixName) == null
				|| Resources.getSpriteIndexMatrix(forCheckIndexMatrixName) == null) {
			return;
		}
		for (int i = 0; i < forCheckMotionImageName.length; i++) {
			if (forCheckMotionImageName[i] == null
					|| forCheckMotionImageName[i].length() == 0
					|| forCheckMotionImageName[i].equals("role/.hf")) {
				continue;
			}
			if (mapImageCache) {
				if (Resources.getMapElementImageInCache(forCheckMotionImageName[i]) == null) {
					return;
				}
			} else {
				if (Resources.getSpriteImageInCache(forCheckMotionImageName[i]) == null) {
					return;
				}
			}
		}
		// Both matrices are present at this point, so setCurrentMotion does not fall back again.
		setCurrentMotion(this.motionName, forCheckMotionImageName,
				forCheckCellMatrixName, forCheckIndexMatrixName, this.isLoop);
		forCheckMotionImageName = null;
		forCheckCellMatrixName = null;
		forCheckIndexMatrixName = null;
		setSpriteComplete(true);

		return;
	}

	/**
	 * Only FUN_NPC, EMENY, NPC, PLAYER and CORTEGE are checked; other kinds keep whatever was set.
	 * If a matrix or image is missing, the names are stored for later retries and a fallback
	 * motion with the same motion name is shown. For a motion named "walk", that fallback reads
	 * "role/d_walk.bin" and "role/d_walk_i.bin".
	 */
	protected void checkSpriteComplete(String checkCellMatrixName,
			String checkIndexMatrixName, String motionName,
			String[] checkMotionImageName, boolean isLoop) {
		if (spriteType == FUN_NPC || spriteType == EMENY || spriteType == NPC
				|| spriteType == PLAYER || spriteType == CORTEGE) {
			boolean ready = true;
			if (Resources.getSpriteCellMatrix(checkCellMatrixName) == null
					|| Resources.getSpriteIndexMatrix(checkIndexMatrixName) == null) {
				ready = false;
			}
			if (mapImageCache) {
				for (int i = 0; i < checkMotionImageName.length; i++) {
					if (checkMotionImageName[i] == null
							|| checkMotionImageName[i].length() == 0
							|| checkMotionImageName[i].equals("role/.hf")) {
						continue;
					}
					// The loop keeps going after ready becomes false, so every image lookup is
					// still made.
					if (Resources.getMapElementImageInCache(checkMotionImageName[i]) == null
							&& ready) {
						ready = false;
					}
				}
			} else {
				// This branch uses getSpriteImage instead of the in-cache lookup used by the other
				// branch and by the retry.
				for (int i = 0; i < checkMotionImageName.length; i++) {
					if (checkMotionImageName[i] == null
							|| checkMotionImageName[i].length() == 0
							|| checkMotionImageName[i].equals("role/.hf")) {
						continue;
					}
					if (Resources.getSpriteImage(checkMotionImageName[i]) == null
							&& ready) {
						ready = false;
					}
				}
			}
			if (!ready) {
				this.forCheckCellMatrixName = checkCellMatrixName;
				this.forCheckIndexMatrixName = checkIndexMatrixName;
				this.forCheckMotionImageName = checkMotionImageName;
				setSpriteComplete(false);
				String[] motionImageName = new String[] { "role/d_h.hf",
						"role/d_b.hf", "role/d_arm.hf", "role/d_att.hf" };
				// Requested before the two matrix lookups, in the same way setAppearMotion
				// requests "m/appear".
				Resources.getSpriteBin("role/d_" + motionName);
				String cellMatrixName = "role/d_" + motionName + ".bin";
				String indexMatrixName = "role/d_" + motionName + "_i.bin";
				// The first fallback image is "role/d_h.hf", which setCurrentMotion checks, so the
				// fallback never enters this check again.
				setCurrentMotion(motionName, motionImageName, cellMatrixName,
						indexMatrixName, isLoop);
			}
		}
	}

	/**
	 * Copies only the size and sprite kind; the new sprite has no motion data.
	 */
	public MySprite(MySprite sprite) {
		this(sprite.getWidth(), sprite.getHeight(), sprite.getSpriteType());
	}

	/**
	 * Starts playing the appear animation over this sprite.
	 */
	public void setAppearMotion() {
		// Loads the overlay that nextFrame advances on its own and clears after its last frame.
		// The appear cell matrix must be available here, because its row count is read straight
		// away.
		appearMotionImage = new Image[] { Resources.getSpriteImage("m/appear1.hf"),
				Resources.getSpriteImage("m/appear2.hf") };
		Resources.getSpriteBin("m/appear");
		appearCellMatrix = Resources.getSpriteCellMatrix("m/appear.bin");
		appearIndexMatrix = Resources.getSpriteIndexMatrix("m/appear_i.bin");
		appearNumberFrames = appearCellMatrix.length;
		appearSequenceIndex = 0;
		showAppear = true;
	}

	public final int getSpriteType() {
		return spriteType;
	}

	/**
	 * If either matrix is missing, both are looked up again and the method returns with the old
	 * bounds still set. Otherwise it builds the box of each part of the current frame, centred on
	 * the part's offset, and keeps the union of these boxes. For example, a part at x offset 10
	 * with width 20 gives 0..20, or -20..0 when mirrored.
	 */
	protected void initPaintPosition() {
		if (cellMatrix == null || indexMatrix == null) {
			cellMatrix = Resources.getSpriteCellMatrix(cellMatrixName);
			indexMatrix = Resources.getSpriteIndexMatrix(indexMatrixName);
			if (cellMatrix != null) {
				numberFrames = cellMatrix.length;
			}
			return;
		}

		int minX = 0;
		int maxX = 0;
		int mirrorMinX = 0;
		int mirrorMaxX = 0;
		for (int i = 0; i < cellMatrix[sequenceIndex].length; i += 3) {
			// The picture index
			int index = cellMatrix[sequenceIndex][i];
			// The part index is stored as a signed byte, so -1 stands for part 255.
			if (index < 0) {
				index += 256;
			}
			// Index get the cutting picture width and height, if the image is
			// turned, the width and height exchanges.
			int cutw = indexMatrix[index * 6 + 3];
			int cuth = indexMatrix[index * 6 + 4];
			if (cutw < 0) {
				cutw += 256;
			}
			if (cuth < 0) {
				cuth += 256;
			}
			int trans = indexMatrix[index * 6 + 5];
			// For 90 and 270 degree rotations the drawn width and height are swapped.
			int[] size = changeSize(cutw, cuth, trans);
			// find the boundary
			if (transType == 0) {
				minX = cellMatrix[sequenceIndex][i + 1] - size[0] / 2;
				maxX = cellMatrix[sequenceIndex][i + 1] + size[0] / 2;
			}
			if (transType == 2) {
				mirrorMinX = -cellMatrix[sequenceIndex][i + 1] - size[0] / 2;
				mirrorMaxX = -cellMatrix[sequenceIndex][i + 1] + size[0] / 2;
			}
			int minY = cellMatrix[sequenceIndex][i + 2] - size[1] / 2;
			int maxY = cellMatrix[sequenceIndex][i + 2] + size[1] / 2;

			// The first part sets the bounds and each later part can only widen them.
			if (i == 0) {
				paintMinX = minX;
				paintMaxX = maxX;
				paintMirrorMinX = mirrorMinX;
				paintMirrorMaxX = mirrorMaxX;

				paintMinY = minY;
				paintMaxY = maxY;
			} else {
				if (paintMinX > minX) {
					paintMinX = minX;
				}
				if (paintMaxX < maxX) {
					paintMaxX = maxX;
				}
				if (paintMirrorMinX > mirrorMinX) {
					paintMirrorMinX = mirrorMinX;
				}
				if (paintMirrorMaxX < mirrorMaxX) {
					paintMirrorMaxX = mirrorMaxX;
				}
				if (paintMinY > minY) {
					paintMinY = minY;
				}
				if (paintMaxY < maxY) {
					paintMaxY = maxY;
				}
			}
		}
	}

	/**
	 * Returns the painted bounds of the current frame on screen: min x, max x,
	 * min y, max y.
	 */
	public int[] getArea() {
		// Adds the anchor (x + dx, y + dy) to the relative bounds. For example, x 100, dx 5 and
		// paintMinX -12 give area[0] = 93. For a transType other than 0 or 2, both x entries stay
		// 0.
		int[] area = new int[4];
		if (transType == 0) {
			area[0] = x + dx + paintMinX;
			area[1] = x + dx + paintMaxX;
		}
		if (transType == 2) {
			area[0] = x + dx + paintMirrorMinX;
			area[1] = x + dx + paintMirrorMaxX;
		}
		area[2] = y + dy + paintMinY;
		area[3] = y + dy + paintMaxY;

		return area;
	}

	/**
	 * According to the picture of turning points for different length and
	 * width.
	 */
	private int[] changeSize(int w, int h, int trans) {
		// For a transform outside the eight Sprite constants, both sizes stay 0.
		int[] size = new int[2];
		switch (trans) {
		case Sprite.TRANS_NONE:
		case Sprite.TRANS_ROT180:
		case Sprite.TRANS_MIRROR_ROT180:
		case Sprite.TRANS_MIRROR:
			size[0] = w;
			size[1] = h;
			break;

		case Sprite.TRANS_ROT90:
		case Sprite.TRANS_ROT270:
		case Sprite.TRANS_MIRROR_ROT270:
		case Sprite.TRANS_MIRROR_ROT90:
			size[0] = h;
			size[1] = w;
			break;
		}
		return size;
	}

	/**
	 * Images with a null name leave a null slot. setDefaultMotion then makes the default the
	 * current motion and runs the completeness check. The arrays are shared by reference, so slots
	 * that paint fills later also fill the default array.
	 */
	public final void initDefault(String motionName, String[] motionImageName,
			String cellMatrixName, String indexMatrixName, boolean isLoop) {
		this.defaultMotionName = motionName;
		this.defaultMotionImageName = motionImageName;
		this.defaultMotionCellMatrixName = cellMatrixName;
		this.defaultMotionIndexMatrixName = indexMatrixName;

		this.defaultMotionImage = new Image[this.defaultMotionImageName.length];
		for (int i = 0; i < this.defaultMotionImageName.length; i++) {
			if (this.defaultMotionImageName[i] != null) {
				this.defaultMotionImage[i] = Resources.getSpriteImage(this.defaultMotionImageName[i]);
			}
		}

		this.defaultMotionCellMatrix = Resources.getSpriteCellMatrix(this.defaultMotionCellMatrixName);
		this.defaultMotionIndexMatrix = Resources.getSpriteIndexMatrix(this.defaultMotionIndexMatrixName);

		this.defaultIsLoop = isLoop;
		setDefaultMotion();
		initPaintPosition();
	}

	/**
	 * Sets the base position of the sprite in a fight.
	 */
	public void setFightPos(int x, int y) {
		// Sets only the base position; the offset in index 1 is left unchanged.
		fight_pos_x[0] = x;
		fight_pos_y[0] = y;
	}

	public void clearFightMoveXY() {
		fight_pos_x[1] = 0;
		fight_pos_y[1] = 0;
	}

	/**
	 * Moves the sprite away from its fight position.
	 *
	 * @param x
	 *            x offset
	 * @param y
	 *            y offset
	 */
	public void fightMove(int x, int y) {
		// Offsets add up over calls, so two calls of (5, 0) move the sprite 10 to the right of its
		// base.
		fight_pos_x[1] += x;
		fight_pos_y[1] += y;
	}

	/** Returns the horizontal offset from the fight position. */
	public int getFightMoveX() {
		return fight_pos_x[1];
	}

	/** Whether the sprite is back at its fight position. */
	public boolean isBackEnd() {
		return fight_pos_x[1] == 0 && fight_pos_y[1] == 0;
	}

	/**
	 * Moves each offset toward 0 by one step and stops at 0 without passing it. The steps are
	 * expected to be positive. For example, an x offset of 7 with step 5 becomes 2, and the next
	 * call clamps -3 to 0. Comparing base + offset with base amounts to checking the sign of the
	 * offset.
	 */
	public void fightBack(int x, int y) {
		if (fight_pos_x[0] + fight_pos_x[1] > fight_pos_x[0]) {
			// moved right: step back to the left
			fight_pos_x[1] -= x;
			if (fight_pos_x[1] < 0) {
				fight_pos_x[1] = 0;
			}
		} else if (fight_pos_x[0] + fight_pos_x[1] < fight_pos_x[0]) {
			// moved left: step back to the right
			fight_pos_x[1] += x;
			if (fight_pos_x[1] > 0) {
				fight_pos_x[1] = 0;
			}
		}

		if (fight_pos_y[0] + fight_pos_y[1] > fight_pos_y[0]) {
			// moved down: step back up
			fight_pos_y[1] -= y;
			if (fight_pos_y[1] < 0) {
				fight_pos_y[1] = 0;
			}
		} else if (fight_pos_y[0] + fight_pos_y[1] < fight_pos_y[0]) {
			// moved up: step back down
			fight_pos_y[1] += y;
			if (fight_pos_y[1] > 0) {
				fight_pos_y[1] = 0;
			}
		}
	}

	public void setSelect(boolean beSelect) {
		this.beSelect = beSelect;
	}

	public boolean getSelect() {
		return beSelect;
	}

	/**
	 * set the default act
	 */
	public void setDefaultMotion() {
		// The current motion now shares the default arrays instead of copying them. The frame
		// index restarts at 0, and bounds and completeness are recomputed.
		this.motionName = this.defaultMotionName;
		this.motionImageName = this.defaultMotionImageName;
		this.indexMatrixName = this.defaultMotionIndexMatrixName;
		this.cellMatrixName = this.defaultMotionCellMatrixName;

		this.motionImage = this.defaultMotionImage;
		this.cellMatrix = this.defaultMotionCellMatrix;
		this.indexMatrix = this.defaultMotionIndexMatrix;

		this.isLoop = this.defaultIsLoop;
		sequenceIndex = 0;
		if (cellMatrix == null) {
			numberFrames = 0;
		} else {
			numberFrames = cellMatrix.length;
		}
		initPaintPosition();
		checkSpriteComplete(this.cellMatrixName, this.indexMatrixName,
				this.motionName, this.motionImageName, this.defaultIsLoop);
	}

	/**
	 * Leaves the motion and its data unchanged and only recomputes the paint bounds for the
	 * current frame.
	 */
	public void setCurrentMotion(String motionName, boolean isLoop) {
		initPaintPosition();
	}

	/**
	 * Loads every named image and both matrices. needDefault stays true only if no image and
	 * neither matrix could be loaded. motionImageName must have at least one entry, because its
	 * first name is compared against the fallback head image.
	 */
	public void setCurrentMotion(String motionName, String[] motionImageName,
			String cellMatrixName, String indexMatrixName, boolean isLoop) {
		this.motionName = motionName;
		this.motionImageName = motionImageName;
		this.cellMatrixName = cellMatrixName;
		this.indexMatrixName = indexMatrixName;

		this.motionImage = new Image[this.motionImageName.length];
		boolean needDefault = true;
		for (int i = 0; i < this.motionImageName.length; i++) {
			this.motionImage[i] = Resources.getSpriteImage(this.motionImageName[i]);
			if (needDefault && this.motionImage[i] != null) {
				needDefault = false;
			}
		}

		cellMatrix = Resources.getSpriteCellMatrix(cellMatrixName);
		this.indexMatrix = Resources.getSpriteIndexMatrix(indexMatrixName);

		if (cellMatrix != null || indexMatrix != null) {
			needDefault = false;
		}

		this.isLoop = isLoop;
		sequenceIndex = 0;
		if (cellMatrix == null) {
			numberFrames = 0;
		} else {
			numberFrames = cellMatrix.length;
		}

		initPaintPosition();
		// nothing of this motion is loaded yet and it is not the default
		// motion itself: fall back to the default motion meanwhile
		if (needDefault && !this.motionImageName[0].equals("role/d_h.hf")) {
			checkSpriteComplete(cellMatrixName, indexMatrixName, motionName,
					motionImageName, isLoop);
		}
	}

	/**
	 * Swaps only the matrices; the images and motion name stay. Image slots in the new index
	 * matrix must therefore fit the current motionImage array.
	 */
	public void setCurrentMotion(String cellMatrixName, String indexMatrixName,
			boolean isLoop) {
		this.cellMatrixName = cellMatrixName;
		this.indexMatrixName = indexMatrixName;
		cellMatrix = Resources.getSpriteCellMatrix(cellMatrixName);
		this.indexMatrix = Resources.getSpriteIndexMatrix(indexMatrixName);

		this.isLoop = isLoop;
		sequenceIndex = 0;
		if (cellMatrix == null) {
			numberFrames = 0;
		} else {
			numberFrames = cellMatrix.length;
		}
		initPaintPosition();
	}

	public final void setTransType(int transType) {
		this.transType = transType;
	}

	public final int getTransType() {
		return transType;
	}

	public int getNumberFrames() {
		return numberFrames;
	}

	public boolean isBeUpgrade() {
		return beUpgrade;
	}

	public int getFight_x() {
		return fight_pos_x[0] + fight_pos_x[1];
	}

	public int getFight_y() {
		return fight_pos_y[0] + fight_pos_y[1];
	}

	public void setMinFrameTime(int minFrameTime) {
		this.minFrameTime = minFrameTime;
	}

	/**
	 * The appear overlay advances first and independently of the motion; with 5 frames it shows
	 * frames 0 to 4 and is cleared on the call after frame 4. A non-looping motion that has ended
	 * is replaced by the default motion, which then advances in the same call.
	 */
	public void nextFrame() {
		if (showAppear && appearSequenceIndex >= appearNumberFrames - 1) {
			showAppear = false;
			appearSequenceIndex = 0;
			appearNumberFrames = 0;
			appearMotionImage = null;
			appearIndexMatrix = null;
			appearCellMatrix = null;
		} else if (showAppear) {
			appearSequenceIndex = (appearSequenceIndex + 1) % appearNumberFrames;
		}

		if (numberFrames == 0) {
			return;
		}
		if (isPlayEnd()) {
			setDefaultMotion();
			if (numberFrames == 0) {
				return;
			}
		}

		// these motions advance at most once per minFrameTime
		if (motionName.equals(GameLogic.actionName[0])
				|| motionName.equals(GameLogic.actionName[1])
				|| motionName.equals(GameLogic.actionName[6])
				|| motionName.equals(GameLogic.commonName[18])) {
			if (System.currentTimeMillis() - perFrameTime > minFrameTime) {
				perFrameTime = System.currentTimeMillis();
				sequenceIndex = (sequenceIndex + 1) % numberFrames;
			}
			selectIndex++;
			return;
		}
		// With 4 frames, no loop and lastFrame 2, the index reaches 3, the next two calls only
		// count lastFrame down, and the call after that reverts to the default motion.
		if (!isLoop && sequenceIndex >= numberFrames - 1) {
			if (lastFrame-- > 0) {
				sequenceIndex = numberFrames - 1;
			}
		} else {
			sequenceIndex = (sequenceIndex + 1) % numberFrames;
		}
	}

	public void setLastFrame(int lastFrame) {
		this.lastFrame = lastFrame;
	}

	public void setBeUpgrade(boolean beUpgrade) {
		this.beUpgrade = beUpgrade;
	}

	public boolean isPlayEnd() {
		// True only for a non-looping motion on its last frame whose extra hold count is used up.
		return !isLoop && sequenceIndex >= numberFrames - 1 && lastFrame <= 0;
	}

	public final int currentFrame() {
		return sequenceIndex;
	}

	public final String currentMotionName() {
		return motionName;
	}

	public boolean isNoName() {
		// Names starting with "mag_" count as no name; getName shows the fixed display name for
		// them instead.
		return name == null || name.startsWith("mag_");
	}

	@Override
	public String getName() {
		if (name != null && name.startsWith("mag_")) {
			if (sex == 0) {
				return maleName;
			} else if (sex == 1) {
				return femaleName;
			}
		}
		return name;
	}

	/**
	 * Handles a collision; subclasses can override it.
	 * 
	 * @return null here
	 */
	public String doCollides() {
		return null;
	}

	/**
	 * Whether the given sprite is within collision range of this one; NPCs
	 * have a larger range.
	 */
	public final boolean collidesWith(MySprite sprite) {
		// Compares squared distances, which avoids a square root. The radius is 60 × zoom when
		// this sprite is an NPC and 20 × zoom otherwise, and the test is strict. With zoom 1,
		// offsets of 30 and 40 give 2500, which is in range for an NPC (3600) but not for other
		// kinds (400).
		boolean inRange = true;
		if (spriteType == NPC) {
			int w = sprite.getX() - getX();
			int h = sprite.getY() - getY();
			int l = w * w + h * h;
			if (l >= (zoom * 60) * (zoom * 60)) {
				inRange = false;
			}
		} else {
			int w = sprite.getX() - getX();
			int h = sprite.getY() - getY();
			int l = w * w + h * h;
			if (l >= (zoom * 20) * (zoom * 20)) {
				inRange = false;
			}
		}
		return inRange;
	}

	/**
	 * print the sprite of the battle
	 * 
	 * @param g
	 *            Graphics objects
	 */
	public void paintFight(Graphics g) {
		if (g == null) {
			throw new NullPointerException();
		}
		// The shadow is drawn first, centred at base plus offset, so the sprite is painted over
		// it.
		g.drawImage(Resources.getMapStageImage("r/shadow.hf"), fight_pos_x[0]
				+ fight_pos_x[1], fight_pos_y[0] + fight_pos_y[1],
				Graphics.HCENTER | Graphics.VCENTER);
		paint(g, fight_pos_x[0] + fight_pos_x[1], fight_pos_y[0]
				+ fight_pos_y[1], transType);
	}

	/**
	 * While either matrix is missing, both are looked up and nothing is drawn this call. Parts
	 * whose image is not loaded are looked up in the chosen cache and skipped until they arrive,
	 * so a frame can appear part by part. The looked-up image is stored in motionImage, which may
	 * be the shared default array.
	 */
	public void paint(Graphics g, int paintX, int paintY, int paintTransType) {
		if (g == null) {
			throw new NullPointerException();
		}

		if (!spriteComplete) {
			checkSpriteComplete();
		}
		if (cellMatrix == null || indexMatrix == null) {
			cellMatrix = Resources.getSpriteCellMatrix(cellMatrixName);
			indexMatrix = Resources.getSpriteIndexMatrix(indexMatrixName);
			if (cellMatrix != null) {
				numberFrames = cellMatrix.length;
			}
			return;
		}

		for (int i = 0; i < cellMatrix[sequenceIndex].length; i += 3) {
			// The picture index
			int index = cellMatrix[sequenceIndex][i];
			if (index < 0) {
				index += 256;
			}
			// index of the image in motionImage; a missing one is looked up
			// in the cache and the part is skipped while it is not loaded
			int imageIndex = indexMatrix[index * 6];
			if (motionImage[imageIndex] == null) {
				if (motionImageName[imageIndex] == null) {
					continue;
				}
				if (mapImageCache) {
					motionImage[imageIndex] = Resources.getMapElementImageInCache(motionImageName[imageIndex]);
				} else {
					motionImage[imageIndex] = Resources.getSpriteImageInCache(motionImageName[imageIndex]);
				}
				if (motionImage[imageIndex] == null) {
					continue;
				}
			}
			// The index of image cut x
			int cutx = indexMatrix[index * 6 + 1];
			// index figure cut y
			int cuty = indexMatrix[index * 6 + 2];
			// Cutting picture width
			int cutw = indexMatrix[index * 6 + 3];
			// Cutting picture height
			int cuth = indexMatrix[index * 6 + 4];
			// transform
			int trans = indexMatrix[index * 6 + 5];

			if (cutx < 0) {
				cutx += 256;
			}
			if (cuty < 0) {
				cuty += 256;
			}

			// The paint location of the pictures
			int sx, sy;
			if (paintTransType == 0) {
				// x axis of the picture painting location
				sx = paintX + cellMatrix[sequenceIndex][i + 1];
				// The painting location of the picture y axis
				sy = paintY + cellMatrix[sequenceIndex][i + 2];
				g.drawRegion(motionImage[imageIndex], cutx, cuty, cutw, cuth,
						getEndTrans(paintTransType, trans), sx, sy,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			// When mirrored, each x offset is negated and the transform is swapped by getEndTrans,
			// so the whole frame flips around the anchor.
			if (paintTransType == 2) {
				// x axis of the picture painting location
				sx = paintX - cellMatrix[sequenceIndex][i + 1];
				// The painting location of the picture y axis
				sy = paintY + cellMatrix[sequenceIndex][i + 2];
				g.drawRegion(motionImage[imageIndex], cutx, cuty, cutw, cuth,
						getEndTrans(paintTransType, trans), sx, sy,
						Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/**
	 * get transformed trans
	 */
	protected int getEndTrans(int paintTrans, int trans) {
		if (paintTrans == 2) {
			switch (trans) {
			case 0:
				trans = 2;
				break;
			case 1:
				trans = 3;
				break;
			case 2:
				trans = 0;
				break;
			case 3:
				trans = 1;
				break;
			case 4:
				trans = 5;
				break;
			case 5:
				trans = 4;
				break;
			case 6:
				trans = 7;
				break;
			case 7:
				trans = 6;
				break;
			}
		}
		return trans;
	}

	public void setShowNameType(int type) {
		showNameType = type;
	}

	public void setShowName(boolean showName) {
		this.showName = showName;
	}

	private boolean beSelect;

	public void bePointed() {
		// Causes the next 10 paint calls to draw the highlight rectangle.
		loadIndex = 10;
	}

	@Override
	public void paint(Graphics g) {
		if (g == null) {
			throw new NullPointerException();
		}

		// The highlight and the completeness retry run before the visibility test, so they happen
		// even while the sprite is hidden. The red frame spans 30 × zoom by 40 × zoom above the
		// anchor, and the yellow one sits 1 pixel inside it.
		if (loadIndex > 0) {
			loadIndex--;
			g.setColor(0xFF0000);
			g.drawRect(x + dx - zoom * 15, y + dy - zoom * 40, zoom * 30,
					zoom * 40);
			g.setColor(0xFFFF00);
			g.drawRect(x + dx - zoom * 15 + 1, y + dy - zoom * 40 + 1,
					zoom * 28, zoom * 38);
		}

		if (!spriteComplete) {
			checkSpriteComplete();
		}
		if (visible == false) {
			return;
		}

		// Only character kinds get the ground shadow, which is drawn before the sprite so it sits
		// underneath.
		if (spriteType == PLAYER || spriteType == CORTEGE || spriteType == NPC
				|| spriteType == EMENY || spriteType == FUN_NPC) {
			g.drawImage(Resources.getMapStageImage("r/shadow.hf"), x + dx, y + dy,
					Graphics.HCENTER | Graphics.VCENTER);
		}

		// Sprite drawn
		paint(g, x + dx, y + dy, transType);

		// The appear overlay is painted last, on top of the sprite at the same anchor, and is
		// never mirrored.
		if (showAppear) {
			for (int i = 0; i < appearCellMatrix[appearSequenceIndex].length; i += 3) {
				// The picture index
				int index = appearCellMatrix[appearSequenceIndex][i];
				// index of the image in appearMotionImage
				int imageIndex = appearIndexMatrix[index * 6];
				int cutx = appearIndexMatrix[index * 6 + 1];
				int cuty = appearIndexMatrix[index * 6 + 2];
				// index to get to image width
				int cutw = appearIndexMatrix[index * 6 + 3];
				// index to get to the image high
				int cuth = appearIndexMatrix[index * 6 + 4];
				int trans = appearIndexMatrix[index * 6 + 5];

				if (cutx < 0) {
					cutx += 256;
				}
				if (cuty < 0) {
					cuty += 256;
				}

				int sx = getX() + getDx()
						+ appearCellMatrix[appearSequenceIndex][i + 1];
				// The painting location of the picture y axis
				int sy = getY() + getDy()
						+ appearCellMatrix[appearSequenceIndex][i + 2];

				g.drawRegion(appearMotionImage[imageIndex], cutx, cuty, cutw,
						cuth, trans, sx, sy, Graphics.HCENTER
								| Graphics.VCENTER);
			}
		}
	}

	public abstract String[] spriteHasAction();

	/**
	 * Does nothing here.
	 */
	public void clearImageCache(HashList imageList, HashList binList) {
	}

	public void setRealHeadId(String realHeadId) {
		this.realHeadId = realHeadId;
	}

	public String getRealHeadId() {
		return this.realHeadId;
	}

	/**
	 * fight_pos_dx and fight_pos_dy are only stored and returned; nothing else in this class reads
	 * them.
	 */
	public void setFight_pos_dx(float fight_pos_dx) {
		this.fight_pos_dx = fight_pos_dx;
	}

	public float getFight_pos_dx() {
		return this.fight_pos_dx;
	}

	public void setFight_pos_dy(float fight_pos_dy) {
		this.fight_pos_dy = fight_pos_dy;
	}

	public float getFight_pos_dy() {
		return this.fight_pos_dy;
	}
}
