/*
 * Keeps a tile map of fixed-size cells and draws it in layers: the tiles that fall on screen, then
 * placed multi-part objects that can cycle frames, then animated markers at each exit point.
 * Callers fill it in through initMapData and the setters for objects, object placements and exits,
 * and then call paint once per frame. paint shares state across calls: lazily loaded tile images,
 * per-object frame counters and an exit animation counter. A separate paintView draws falling
 * sprite effects kept in a list. currentCells converts pixel coordinates into cell values for
 * movement checks.
 */
package game;

import java.lang.reflect.Array;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import jallano.sprite.ShowSprite;

import util.Resources;
import util.Tools;

public class Map extends MyLayer {

	/**
	 * 新手村地图
	 */
	public static final int FRESH_VILLAGE_MAP = 1;

	/**
	 * 荒野地图
	 */
	public static final int WILD_MAP = 2;

	/**
	 * 练兵场地图
	 */
	public static final int TRAIN_MAP = 3;
	
	/**
	 * 活动场地图
	 */
	public static final int HUODONG_MAP = 5;
	
	/**
	 * 城池地图
	 */
	public static final int CITY_MAP = 6;
	
	/**
	 * 挖宝商城地图
	 */
	public static final int WABAO_MAP = 8;
	
	/**
	 * 标准瓦块的具体像素直径。
	 */
	public static final int baseTileSize = 16;

	/**
	 * 缩放后瓦块的具体像素直径（正方形）。
	 */
	public static int tileSize;

	/**
	 * Three exit marker images, loaded and scaled once for all maps. paint draws index 1 as a
	 * mirrored pair, index 2 as cycling frames and index 0 rotated on top.
	 */
	private static final Image[] exit = new Image[3];
	static {
		exit[0] = Resources.zoomImage(Resources.loadImageCode("r/exit.hf"));
		exit[1] = Resources.zoomImage(Resources.loadImageCode("r/exit1.hf"));
		exit[2] = Resources.zoomImage(Resources.loadImageCode("r/exit2.hf"));
		// Default cell size before any Map exists; every constructor overwrites this shared static
		// value.
		tileSize = baseTileSize;
	}
	/**
	 * 瓦块图的位图集。
	 */
	private Image[] sourceImage;

	private String[] sourceImageName;

	// number of columns in the matrix
	private int columns;

	// number of rows in the matrix
	private int rows;

	// number of static tiles, i.e. tiles defined by the user
	private int numberOfTiles;

	// number of animated tiles
	private int numOfAnimTiles;

	/**
	 * Cell values by [row][column]. A value of 1 is skipped when drawing, and a negative value is
	 * drawn as its absolute value. Any other value v selects index entry v - 2; for example, 2
	 * selects entry 0.
	 */
	private int[][] cellMatrix;

	/**
	 * Six ints per entry: image index, source x, source y, width, height and transform. Values
	 * below zero are read as unsigned bytes by adding 256.
	 */
	private int[] indexMatrix;

	private String level;

	private int standType = 0;

	private int fightType;

	/**
	 * These inc_ values, like standType, fightType and inc_roletype, are only stored and returned
	 * by their getters; nothing in this class reads them.
	 */
	private float inc_mzl;

	private float inc_ljl;

	private float inc_wlbjl;

	private float inc_fjl;

	private float inc_zml;

	private float inc_fsbjl;

	private float inc_fzl;

	private float inc_dsl;

	private int inc_roletype;

	/**
	 * 重新定位的X
	 */
	private int resetX;

	/**
	 * 重新定位的Y
	 */
	private int resetY;

	/**
	 * 出口坐标
	 */
	private int[][] exitPosition;


	/**
	 * Live falling-effect sprites for paintView, which adds them and later removes them.
	 */
	private Vector pathV = new Vector(4, 4);

	/**
	 * Counts paint calls made while exits exist, and picks one of six exit animation phases.
	 */
	private int loadIndex;

	/**
	 * 动态元素矩阵
	 * <p>
	 * 动态元素矩阵主要存储某个动态元素的序列帧索引矩阵，每个序列帧按<索引帧号，X偏移值，Y偏移值>三元组依次存储。
	 */
	private short[][][] objectMatrix;

	/**
	 * 当前应显示的动态元素的序列帧索引矩阵
	 */
	private int[][] objectList;

	/**
	 * 每一个动态元素应显示的序列帧的帧索引
	 */
	private int[] objectSequenceIndex;

	/**
	 * 地图的类型
	 */
	private int type;

	/**
	 * 地图的名字
	 */
	private String area;

	/**
	 * 地图的天气
	 */
	private int weather;

	/**
	 * 强制指定地图不能显示本方的角色
	 */
	private boolean enforceNotShowCortege;

	/**
	 * Objects with fewer than two frames get counter -1, so they always draw frame 0. The others
	 * start at 0, so the first paint shows frame 1.
	 */
	public void setObjectMatrix(short[][][] objectMatrix) {
		this.objectMatrix = objectMatrix;
		objectSequenceIndex = new int[objectMatrix.length];
		for (int i = 0; i < objectMatrix.length; i++) {
			if (objectMatrix[i].length < 2) {
				objectSequenceIndex[i] = -1;
			}
		}
	}

	/**
	 * 
	 * @param objectList
	 *            [x][0]=objectID,[x][1]=x,[x][2]=y(相对于地图左边的绝对偏移量）
	 */
	public void setObjectList(int[][] objectList) {
		// Column 0 counts from 1, and paint subtracts 1 to index objectMatrix, so setObjectMatrix
		// must run before paint draws a placement.
		this.objectList = objectList;
	}

	/**
	 * Each row is an [x, y] exit point in map pixels; paint shifts it by the layer offset and the
	 * translation.
	 */
	public void setExitPostiton(int[][] exitPostiton) {
		this.exitPosition = exitPostiton;
	}

	public void setResetPosition(int resetX, int resetY) {
		this.resetX = resetX;
		this.resetY = resetY;
	}

	public int getResetX() {
		return resetX;
	}

	public int getResetY() {
		return resetY;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public Map() {
		super(0, 0);
		// tileSize is static, so building any Map rescales the cells for every map and for
		// getCellSize.
		tileSize = baseTileSize * zoom;
	}

	public void setStandType(int stand) {
		standType = stand;
	}

	public void setFightType(int fight) {
		fightType = fight;
	}

	public void setInc_mzl(float inc_mzl) {
		this.inc_mzl = inc_mzl;
	}

	public void setInc_ljl(float inc_ljl) {
		this.inc_ljl = inc_ljl;
	}

	public void setInc_wlbjl(float inc_wlbjl) {
		this.inc_wlbjl = inc_wlbjl;
	}

	public void setInc_fjl(float inc_fjl) {
		this.inc_fjl = inc_fjl;
	}

	public void setInc_zml(float inc_zml) {
		this.inc_zml = inc_zml;
	}

	public void setInc_fsbjl(float inc_fsbjl) {
		this.inc_fsbjl = inc_fsbjl;
	}

	public void setInc_fzl(float inc_fzl) {
		this.inc_fzl = inc_fzl;
	}

	public void setInc_dsl(float inc_dsl) {
		this.inc_dsl = inc_dsl;
	}

	public void setInc_roletype(int inc_roletype) {
		this.inc_roletype = inc_roletype;
	}

	/**
	 * 初始化地图的数据
	 * 
	 * @param columns
	 *            地图有列数
	 * @param rows
	 *            地图的行数
	 * @param image
	 *            使用的地图块图片
	 * @param imageName
	 *            使用的地图块图片名字
	 * @param indexSrcMatrix
	 *            地图块图片的索引矩阵
	 */
	public void initMapData(int columns, int rows, Image[] image,
			String[] imageName, byte[] cellSrcMatrix, int[] indexSrcMatrix) {
		// A column count below 1 gives width -1, and the same rule gives height -1 for rows. The
		// size is set before the length check below, so it changes even when that check throws.
		setWidthImpl(columns < 1 || tileSize < 1 ? -1 : tileSize * columns);
		setHeightImpl(rows < 1 || tileSize < 1 ? -1 : rows * tileSize);
		// The index data must hold whole six-int entries, otherwise IllegalArgumentException is
		// thrown.
		if (indexSrcMatrix.length % 6 != 0) {
			throw new IllegalArgumentException();
		}
		this.columns = columns;
		this.rows = rows;
		sourceImage = image;
		sourceImageName = imageName;
		cellMatrix = new int[rows][columns];
		indexMatrix = indexSrcMatrix;
		numberOfTiles = indexSrcMatrix.length / 4;

		// The byte data is row-major. With 10 columns, i = 23 gives col 3 and row 2. Negative
		// bytes are stored unchanged, since setCell checks only positive values.
		for (int i = 0; i < cellSrcMatrix.length; i++) {
			int col = (int) (i % columns);
			int row = (int) ((i - col) / columns);
			setCell(col, row,cellSrcMatrix[i]);
		}
	}

	/**
	 * Returns a negative handle for a new animated tile that maps to staticTileIndex.
	 */
	public int createAnimatedTile(int staticTileIndex) {
		if (staticTileIndex < 0 || staticTileIndex >= numberOfTiles)
			throw new IndexOutOfBoundsException();

		// anim_to_static is initialized only if it is used to save memory
		if (anim_to_static == null) {
			// Slot 0 is never handed out, so handles start at -1.
			anim_to_static = new int[4];
			numOfAnimTiles = 1; // first element is used for special purposes
		} else if (numOfAnimTiles == anim_to_static.length) {
			// The table doubles when full. The first three calls return -1, -2 and -3; the fourth
			// finds the length equal to 4, grows the table to 8 and returns -4.
			int[] new_anim_tbl = new int[anim_to_static.length * 2];
			System
					.arraycopy(anim_to_static, 0, new_anim_tbl, 0,
							anim_to_static.length);
			anim_to_static = new_anim_tbl;
		}

		anim_to_static[numOfAnimTiles] = staticTileIndex;
		numOfAnimTiles++;
		return -(numOfAnimTiles - 1);
	}

	public void setAnimatedTile(int animatedTileIndex, int staticTileIndex) {
		if (staticTileIndex < 0 || staticTileIndex >= numberOfTiles)
			throw new IndexOutOfBoundsException();

		// Handles are negative, so negating one gives the table slot; only slots 1 to
		// numOfAnimTiles - 1 are valid.
		int i = -animatedTileIndex;
		if ((anim_to_static == null) || (i <= 0) || (i >= numOfAnimTiles)) {
			throw new IndexOutOfBoundsException();
		}
		anim_to_static[i] = staticTileIndex;
	}

	public int getAnimatedTile(int animatedTileIndex) {
		int i = -animatedTileIndex;
		if ((anim_to_static == null) || (i <= 0) || (i >= numOfAnimTiles)) {
			throw new IndexOutOfBoundsException();
		}
		return anim_to_static[i];
	}

	private int[] anim_to_static;

	/**
	 * Out-of-range positions throw, and positive values above numberOfTiles throw. Zero and
	 * negative values are stored without checks.
	 */
	private void setCell(int col, int row, int tileIndex) {
		if (col < 0 || col >= columns || row < 0 || row >= rows) {
			throw new IndexOutOfBoundsException();
		}

		if (tileIndex > 0) {
			if (tileIndex > numberOfTiles) {
				throw new IndexOutOfBoundsException("col = " + col + "/ row = "
						+ row + "/ numberOfTiles is " + numberOfTiles
						+ "/ tileIndex is " + tileIndex);
			}
		}
		cellMatrix[row][col] = tileIndex;
	}

	/**
	 * Unlike setCell, positions outside the map return -1 instead of throwing.
	 */
	public int getCell(int col, int row) {
		if (col < 0 || col >= columns || row < 0 || row >= rows) {
			return -1;
		}
		return cellMatrix[row][col];
	}

	/**
	 * The start cell must lie inside the map even when numCols or numRows is 0. The rectangle must
	 * fit entirely, or nothing is written.
	 */
	public void fillCells(int col, int row, int numCols, int numRows,
			int tileIndex) {
		if ((col < 0) || (col >= columns) || (row < 0) || (row >= rows)
				|| (numCols < 0) || (col + numCols > columns) || (numRows < 0)
				|| (row + numRows > rows)) {
			throw new IndexOutOfBoundsException();
		}

		// Positive values must be below numberOfTiles, which is stricter than setCell. Negative
		// values must be animated handles already created.
		if (tileIndex > 0) {
			if (tileIndex >= numberOfTiles) {
				throw new IndexOutOfBoundsException();
			}
		} else if (tileIndex < 0) {
			if ((anim_to_static == null) || (-tileIndex >= numOfAnimTiles)) {
				throw new IndexOutOfBoundsException();
			}
		}

		for (int rowCount = row; rowCount < row + numRows; rowCount++) {
			for (int columnCount = col; columnCount < col + numCols; columnCount++) {
				cellMatrix[rowCount][columnCount] = tileIndex;
			}
		}
	}

	/**
	 * 获取在地图坐标系统中运动单位的单位长度。本方法系本类自定义，不涉及JSR184相关内容。
	 * 
	 * @return 运动单位的单位长度
	 */
	public static final int getCellSize() {
		return (tileSize);
	}

	/**
	 * Retrieves the number of columns in this layer.
	 */
	public final int getColumns() {
		return columns;
	}

	/**
	 * Retrieves the number of rows in this layer.
	 */
	public final int getRows() {
		return rows;
	}

	public int getStandType() {
		return standType;
	}

	public int getFightType() {
		return fightType;
	}

	public float getInc_mzl() {
		return inc_mzl;
	}

	public float getInc_ljl() {
		return inc_ljl;
	}

	public float getInc_wlbjl() {
		return inc_wlbjl;
	}

	public float getInc_fjl() {
		return inc_fjl;
	}

	public float getInc_zml() {
		return inc_zml;
	}

	public float getInc_fsbjl() {
		return inc_fsbjl;
	}

	public float getInc_fzl() {
		return inc_fzl;
	}

	public float getInc_dsl() {
		return inc_dsl;
	}

	public int getInc_roletype() {
		return inc_roletype;
	}

	/**
	 * 根据坐标获取格子类型
	 */
	public int currentCells(int x, int y) {
		// Integer division truncates toward zero, so with 16-pixel cells x from -15 to 15 maps to
		// column 0, while x = 16 maps to column 1.
		return getCell(x / getCellSize(), y / getCellSize());
	}

	/**
	 * 获取坐标周围八个方向（按speed偏移）的格子类型
	 */
	public int[] currentCells(int x, int y, int speed) {
		// Order is top-left, top, top-right, left, right, bottom-left, bottom, bottom-right; the
		// centre cell is not included. Each probe moves speed pixels from (x, y), so it can still
		// fall in the same cell.
		int[] cellAround = { getCell((int) ((x - speed) / getCellSize()),
				(int) ((y - speed) / getCellSize())),
				getCell((int) (x / getCellSize()), (int) ((y - speed) / getCellSize())),
				getCell((int) ((x + speed) / getCellSize()),
						(int) ((y - speed) / getCellSize())),

				getCell((int) ((x - speed) / getCellSize()),
						(int) (y / getCellSize())),
				getCell((int) ((x + speed) / getCellSize()),
						(int) (y / getCellSize())),

				getCell((int) ((x - speed) / getCellSize()),
						(int) ((y + speed) / getCellSize())),
				getCell((int) (x / getCellSize()), (int) ((y + speed) / getCellSize())),
				getCell((int) ((x + speed) / getCellSize()),
						(int) ((y + speed) / getCellSize())), };
		return cellAround;
	}

	/**
	 * Each call removes expired effect sprites, may add a new one at the top edge, then draws all
	 * of them and moves each one a step.
	 */
	public final void paintView(Graphics graphics) {
		int x, y;
		// Walks backwards so that removeElementAt does not shift unvisited elements and skip one.
		for (int i = pathV.size() - 1; i > -1; i--) {
			ShowSprite showSprite = (ShowSprite) pathV.elementAt(i);
			x = showSprite.getX();
			y = showSprite.getY();
			if (x < -10 || y > getHeight() + 10) {
				pathV.removeElementAt(i);
			}
		}
		int type = Tools.getRandomIntForShow(15);
		// Random results 0 and 1 select the first sprite variant, 2 to 5 select the second, and
		// larger results add nothing this frame.
		if (type < 6) {
			if (type < 2) {
				type = 0;
			} else {
				type = 1;
			}
			ShowSprite showSprite = new ShowSprite(40, 40);
			// The spread covers the width plus half the height. For width 240 and height 320, the
			// step is (240 + 160) / 50 + 1 = 9, so x ranges over multiples of 9. Sprites that
			// start past the right edge drift left into view as they fall.
			showSprite.setPosition(Tools.getRandomIntForShow(50)
					* ((getWidth() + getHeight() / 2) / 50 + 1), 0);
			showSprite.setSpeed((Tools.getRandomIntForShow(3) + 1) * 3);
			showSprite.initDefault("m/hb", "m/hb_" + (type + 1), true);
			pathV.addElement(showSprite);
		}
		for (int i = 0; i < pathV.size(); i++) {
			ShowSprite showSprite = (ShowSprite) pathV.elementAt(i);
			showSprite.paint(graphics, showSprite.getX(), showSprite.getY());
			showSprite.nextFrame();
			// Each frame moves a sprite down by its speed and left by a third of that; speed 6
			// moves it 2 left and 6 down.
			showSprite.setPosition(showSprite.getX() - showSprite.getSpeed()
					/ 3, showSprite.getY() + showSprite.getSpeed());
		}
	}

	@Override
	public final void paint(Graphics graphics) {
		paint(graphics, 0, 0);
	}

	/**
	 * Draws tiles at the layer offset plus the translation, then objects, then exits.
	 */
	public final void paint(Graphics graphics, int translatex,
			int translatey) {
		if (graphics == null)
			throw new NullPointerException();

		if (!visible) {
			return;
		}

		int ty = dy + translatey;
		int objectX;
		int objectY;

		for (int row = 0; row < cellMatrix.length; row++, ty += tileSize) {
			// Skips rows lying entirely above or below the stage; for example, with 16-pixel
			// tiles, ty = -16 is skipped and ty = -15 is drawn.
			if (ty <= -tileSize || ty >= Stage.getHeight() + 1) {
				continue;
			}
			int tx = dx + translatex;
			for (int column = 0,
					totalCols = cellMatrix[row].length; column < totalCols; column++, tx += tileSize) {
				if (tx <= -tileSize
						|| tx >= Stage.getWidth() + 1) {
					continue;
				}
				int tileIndex = cellMatrix[row][column];
				if (tileIndex < 0) {
					tileIndex = -tileIndex;
				}
				// Cell value 1 is left blank.
				if (tileIndex == 1) {
					continue;
				}
				// Converts a cell value to an index entry: 2 becomes entry 0.
				tileIndex -= 2;
				int imageIndex = indexMatrix[tileIndex * 6];
				// Images are fetched from the cache by name on first use and kept. If the cache
				// has none, the tile is skipped this frame and retried on the next.
				if (sourceImage[imageIndex] == null) {
					sourceImage[imageIndex] = Resources
							.getMapElementImageInCache(sourceImageName[imageIndex]);
					if (sourceImage[imageIndex] == null) {
						continue;
					}
				}
				objectX = indexMatrix[tileIndex * 6 + 1];
				objectY = indexMatrix[tileIndex * 6 + 2];
				int transform = indexMatrix[tileIndex * 6 + 5];
				// Source offsets are read as unsigned bytes, so -56 becomes 200.
				if (objectX < 0) {
					objectX += 256;
				}
				if (objectY < 0) {
					objectY += 256;
				}
				// Anchor 20 is TOP | LEFT, so (tx, ty) is the tile's top-left corner.
				graphics.drawRegion(sourceImage[imageIndex], objectX,
						objectY, tileSize, tileSize, transform, tx, ty,
						20);
			}
		}

		if (objectList != null) {
			for (int i = 0; i < objectList.length; i++) {
				// Several placements of one object share its frame counter, so each placement
				// advances it once per paint.
				int objectID = objectList[i][0] - 1;
				int posX = objectList[i][1];
				int posY = objectList[i][2];
				short[][] oneObjectMatrix = objectMatrix[objectID];
				int curr = 0;
				// Advances before drawing and wraps: with three frames, the shown frames run 1, 2,
				// 0, 1 and so on.
				if (objectSequenceIndex[objectID] != -1) {
					curr = (objectSequenceIndex[objectID] + 1)
							% oneObjectMatrix.length;
					objectSequenceIndex[objectID] = curr;
				}
				// A frame holds triples of index entry, x offset and y offset. Unlike cells, the
				// index is used directly, without the -2 shift.
				for (int j = 0; j < oneObjectMatrix[curr].length; j = j + 3) {
					int index = oneObjectMatrix[curr][j];
					if (index < 0)
						index = index + 256;
					int imageIndex = indexMatrix[index * 6];
					if (sourceImage[imageIndex] == null) {
						sourceImage[imageIndex] = Resources
								.getMapElementImageInCache(sourceImageName[imageIndex]);
						if (sourceImage[imageIndex] == null) {
							continue;
						}
					}
					objectX = indexMatrix[index * 6 + 1];
					objectY = indexMatrix[index * 6 + 2];
					int objectWidth = indexMatrix[index * 6 + 3];
					int objectHeight = indexMatrix[index * 6 + 4];
					int transform = indexMatrix[index * 6 + 5];
					if (objectX < 0) {
						objectX += 256;
					}
					if (objectY < 0) {
						objectY += 256;
					}
					if (objectWidth < 0) {
						objectWidth += 256;
					}
					if (objectHeight < 0) {
						objectHeight += 256;
					}
					// Each part is centred on the placement position plus its frame offset. The
					// check below draws it only when half its size reaches past the stage edge
					// into view.
					int ox = dx + posX + oneObjectMatrix[curr][j + 1]
							+ translatex;
					int oy = dy + posY + oneObjectMatrix[curr][j + 2]
							+ translatey;
					if (objectWidth / 2 + ox > 0
							&& ox - objectWidth / 2 < Stage.getWidth()
							&& objectHeight / 2 + oy > 0
							&& oy - objectHeight / 2 < Stage.getHeight()) {
						graphics.drawRegion(sourceImage[imageIndex],
								objectX, objectY, objectWidth, objectHeight,
								transform, ox - objectWidth / 2, oy
										- objectHeight / 2, 20);
					}
				}
			}
		}
		if (exitPosition == null) {
			return;
		}
		// Advances once per paint, not per exit, so every exit shows the same phase.
		loadIndex++;
		for (int i = 0; i < exitPosition.length; i++) {
			// Draws exit[1] to the left of the point and its mirror to the right, making a pair
			// that is symmetric about the exit.
			graphics.drawImage(exit[1], exitPosition[i][0] + dx
					+ translatex, exitPosition[i][1] + dy + translatey,
					Graphics.RIGHT | Graphics.VCENTER);
			graphics.drawRegion(exit[1], 0, 0, exit[1].getWidth(), exit[1]
					.getHeight(), Sprite.TRANS_MIRROR, exitPosition[i][0]
					+ dx + translatex, exitPosition[i][1] + dy
					+ translatey, Graphics.LEFT | Graphics.VCENTER);
			// Phases 0, 1, 3 and 4 draw one 28 by 18 region centred on the point; phases 3 and 4
			// draw the same frame. Phases 2 and 5 draw a 14-wide region and its mirror side by
			// side.
			if (loadIndex % 6 == 0) {
				graphics.drawRegion(exit[2], 0, 0, 28, 18, Sprite.TRANS_NONE,
						exitPosition[i][0] + dx + translatex,
						exitPosition[i][1] + dy + translatey,
						Graphics.VCENTER | Graphics.HCENTER);
			} else if (loadIndex % 6 == 1) {
				graphics.drawRegion(exit[2], 0, 18, 28, 18, Sprite.TRANS_NONE,
						exitPosition[i][0] + dx + translatex,
						exitPosition[i][1] + dy + translatey,
						Graphics.VCENTER | Graphics.HCENTER);
			} else if (loadIndex % 6 == 2) {
				graphics.drawRegion(exit[2], 28, 0, 14, 18, Sprite.TRANS_NONE,
						exitPosition[i][0] + dx + translatex,
						exitPosition[i][1] + dy + translatey,
						Graphics.RIGHT | Graphics.VCENTER);
				graphics.drawRegion(exit[2], 28, 0, 14, 18, Sprite.TRANS_MIRROR,
						exitPosition[i][0] + dx + translatex,
						exitPosition[i][1] + dy + translatey,
						Graphics.LEFT | Graphics.VCENTER);
			} else if (loadIndex % 6 == 3) {
				graphics.drawRegion(exit[2], 0, 18, 28, 18,
						Sprite.TRANS_MIRROR, exitPosition[i][0] + dx
								+ translatex, exitPosition[i][1] + dy
								+ translatey, Graphics.VCENTER
								| Graphics.HCENTER);
			} else if (loadIndex % 6 == 4) {
				graphics.drawRegion(exit[2], 0, 18, 28, 18,
						Sprite.TRANS_MIRROR, exitPosition[i][0] + dx
								+ translatex, exitPosition[i][1] + dy
								+ translatey, Graphics.VCENTER
								| Graphics.HCENTER);
			} else if (loadIndex % 6 == 5) {
				graphics.drawRegion(exit[2], 28, 18, 14, 18, Sprite.TRANS_NONE,
						exitPosition[i][0] + dx + translatex,
						exitPosition[i][1] + dy + translatey,
						Graphics.RIGHT | Graphics.VCENTER);
				graphics.drawRegion(exit[2], 28, 18, 14, 18,
						Sprite.TRANS_MIRROR, exitPosition[i][0] + dx
								+ translatex, exitPosition[i][1] + dy
								+ translatey, Graphics.LEFT | Graphics.VCENTER);
			}
			// exit[0] is drawn last, rotated 180 degrees and centred, over the animated frames.
			graphics.drawRegion(exit[0], 0, 0, exit[0].getWidth(),
					exit[0].getHeight(), Sprite.TRANS_ROT180, exitPosition[i][0]
							+ dx + translatex, exitPosition[i][1] + dy
							+ translatey, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	/**
	 * @param enforceNotShowCortege
	 *            the enforceNotShowCortege to set
	 */
	public void setEnforceNotShowCortege(boolean enforceNotShowCortege) {
		// Only stored here; no drawing code in this class reads it.
		this.enforceNotShowCortege = enforceNotShowCortege;
	}

	/**
	 * @return the enforceNotShowCortege
	 */
	public boolean isEnforceNotShowCortege() {
		return enforceNotShowCortege;
	}

	/**
	 * @param weather
	 *            the weather to set
	 */
	public void setWeather(int weather) {
		// Only stored and returned; paint and paintView do not use it.
		this.weather = weather;
	}

	/**
	 * @return the weather
	 */
	public int getWeather() {
		return weather;
	}
}
