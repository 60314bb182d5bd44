/*
 * Holds a map sprite whose frames are drawn cell by cell from a cell matrix and an index matrix.
 * The three initDefault overloads each set the default motion and then call setDefaultMotion and
 * initPaintPosition. The first resolves image names through the map image cache, the second takes
 * images directly, and the third picks images by level and builds role/jt_wall_<lv> matrix names.
 * paint draws the current frame, but a call made while the matrices are unloaded only loads them
 * and returns without drawing.
 */
package jallano.sprite;

import game.MySprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jallano.GameLogic;

import util.Resources;

public class MapNpcSprite extends MySprite {
	/**
	 * Rows are chosen by the level given to initDefault(int), which accepts 0 to 4, with 4 mapped
	 * to row 3. Each row holds one image name, so that overload builds a one-element image array.
	 */
	public static final  String qiangImageG[][]={{"battile-fencelong_a"},{"hulao-pass-fence_a"},{"tuqiangg"},{"chengdu-citywallg_a"}};
	public MapNpcSprite(int dx, int dy) {
		super(dx, dy, 5);
	}

	public MapNpcSprite() {
		super(0, 0, 5);
	}

	public final void initDefault(String motionName,
			String[] motionImageName, short[][] motionCellMatrix,
			int[] motionIndexMatrix, boolean isLoop) {
		defaultMotionName = motionName;
		defaultMotionImageName = motionImageName;
		// Both overloads that take matrices directly clear the resource names; only
		// initDefault(int) fills them.
		defaultMotionCellMatrixName = null;
		defaultMotionIndexMatrixName = null;

		// load motion images
		defaultMotionImage = new Image[defaultMotionImageName.length];
		for (int i = 0; i < defaultMotionImageName.length; i++)
			defaultMotionImage[i] = Resources
					.getMapElementImageInCache(defaultMotionImageName[i]);

		defaultMotionCellMatrix = motionCellMatrix;
		defaultMotionIndexMatrix = motionIndexMatrix;
		defaultIsLoop = isLoop;
		setDefaultMotion();
		initPaintPosition();
	}

	public final void initDefault(String motionName,
			Image[] motionImage, short[][] motionCellMatrix,
			int[] motionIndexMatrix, boolean isLoop) {
		defaultMotionName = motionName;
		defaultMotionCellMatrixName = null;
		defaultMotionIndexMatrixName = null;
		defaultMotionImage = motionImage;
		defaultMotionCellMatrix = motionCellMatrix;
		defaultMotionIndexMatrix = motionIndexMatrix;
		defaultIsLoop = isLoop;
		setDefaultMotion();
		initPaintPosition();
	}
	
	public final void initDefault(int lv) 
	{
		// Levels 3 and 4 share row 3 and the jt_wall_3 files. Any level above 4 or below 0 indexes
		// past qiangImageG.
		if(lv==4)
			lv=3;
		defaultMotionName = GameLogic.actionName[0];
		defaultMotionImageName = qiangImageG[lv];
		// The return value is not kept. The matrices are then fetched by the .bin and _i.bin names
		// built from the same base path.
		Resources.getSpriteBin("role/jt_wall_"+lv);
		defaultMotionCellMatrixName= "role/jt_wall_"+lv+".bin";
		defaultMotionIndexMatrixName= "role/jt_wall_"+lv+"_i.bin";
		
		defaultMotionCellMatrix = Resources
		.getSpriteCellMatrix(defaultMotionCellMatrixName);
		
		defaultMotionIndexMatrix = Resources
		.getSpriteIndexMatrix(defaultMotionIndexMatrixName);

		// load motion images
		defaultMotionImage = new Image[defaultMotionImageName.length];
		for (int i = 0; i < defaultMotionImageName.length; i++)
			defaultMotionImage[i] = Resources
					.getMapSpriteElementImage(defaultMotionImageName[i]);
		defaultIsLoop=true;
		setDefaultMotion();
		initPaintPosition();
		

	}

	public String[] spriteHasAction() {
		return null;
	}

	public void paint(Graphics g) {
		paint(g, getDx(), getDy());
	}

	public void paint(Graphics g, int dx, int dy) {
		if (g == null)
			throw new NullPointerException();

		// On this call nothing is drawn; drawing starts on the next call once both matrices load.
		// If the cell matrix is still null, the next call tries again.
		if (cellMatrix == null || indexMatrix == null) {
			// load cell & index matrix
			cellMatrix = Resources.getSpriteCellMatrix(cellMatrixName);
			indexMatrix = Resources.getSpriteIndexMatrix(indexMatrixName);
			if (cellMatrix != null) {
				// init paint position if cell matrix exists
				numberFrames = cellMatrix.length;
				initPaintPosition();
			}
			return;
		}

		// A frame row is a run of triples: cell index, x offset, y offset.
		for (int i = 0; i < cellMatrix[sequenceIndex].length; i += 3) {
			int cellIndex = cellMatrix[sequenceIndex][i];
			// Stored bytes are signed, so adding 256 maps negatives to 128..255; for example, -56
			// becomes cell 200.
			if (cellIndex < 0)
				cellIndex += 256;
			// Six ints per cell: image index, source x, y, width, height, transform; cell 200
			// starts at 1200.
			int imageIndex = indexMatrix[cellIndex * 6];

			if (motionImage[imageIndex] == null) {
				// try again
				motionImage[imageIndex] = Resources
						.getMapElementImageInCache(defaultMotionImageName[imageIndex]);
				// The image is retried by its default name each frame; while it stays null, that
				// cell is skipped and the rest of the frame still draws.
				if (motionImage[imageIndex] == null)
					continue;
			}

			int sx = indexMatrix[cellIndex * 6 + 1];// x
			int sy = indexMatrix[cellIndex * 6 + 2];// y
			int sw = indexMatrix[cellIndex * 6 + 3];// width
			int sh = indexMatrix[cellIndex * 6 + 4];// height
			int transform = indexMatrix[cellIndex * 6 + 5];// transform
			// Same signed-byte correction for the source rectangle; the transform value is used as
			// read.
			if (sx < 0)
				sx += 256;
			if (sy < 0)
				sy += 256;
			if (sw < 0)
				sw += 256;
			if (sh < 0)
				sh += 256;

			// Cell is centred at sprite position plus cell offset plus the caller's dx, dy.
			int x = getX() + cellMatrix[sequenceIndex][i + 1] + dx;
			int y = getY() + cellMatrix[sequenceIndex][i + 2] + dy;
			g.drawRegion(motionImage[imageIndex], sx, sy, sw, sh, transform, x,
					y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
