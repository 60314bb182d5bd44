/*
 * Plays a single-action animation built from one or more images plus two matrix files, drawing
 * each frame's cells centred around a given point. initDefault registers the default action from
 * the file names. nextFrame steps through the frames and hides a non-looping sprite after its last
 * one. paint loads the matrices on its first call and draws nothing until a later call.
 */
package jallano.sprite;

import game.MySprite;
import game.Stage;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;

import util.Resources;

/*
 * 用于无需复杂动作的动画显示
 */
public class ShowSprite extends MySprite {

	public ShowSprite(int width, int height) {
		super(width, height, 5);
	}

	/**
	 * With pngName "a" and binName "b" the files used are a.hf, b.bin and b_i.bin.
	 */
	public void initDefault(String pngName, String binName, boolean isLoop) {
		// 设置默认动作
		String[] motionImageName = { pngName + ".hf" };
		String cellMatrixName = binName + ".bin";
		String indexMatrixName = binName + "_i.bin";

		Resources.getSpriteBin(binName);
		super.initDefault(GameLogic.actionName[0], motionImageName,
				cellMatrixName, indexMatrixName, isLoop);
	}

	public void initDefault(String[] pngNameG, String binName, boolean isLoop) {
		// 设置默认动作
		String[] motionImageName = pngNameG;
		String cellMatrixName = binName + ".bin";
		String indexMatrixName = binName + "_i.bin";

		Resources.getSpriteBin(binName);
		super.initDefault(GameLogic.actionName[0], motionImageName,
				cellMatrixName, indexMatrixName, isLoop);
	}

	public void nextFrame() {
		if (isLoop) {
			super.nextFrame();
		} else {
			// With numberFrames 4, frames 0 to 3 play, and the call made on frame 3 hides the
			// sprite instead of advancing it.
			if (sequenceIndex < (numberFrames - 1)) {
				super.nextFrame();
			} else {//不循环的话 播放一次之后就自动消失
				setVisible(false);
			}
		}
	}

	public void paint(Graphics g, int paintX, int paintY) {

		if (g == null) {
			throw new NullPointerException();
		}

		if (cellMatrix != null && indexMatrix != null) {
			// Each frame row holds triples of cell index, x offset and y offset, hence the step of
			// 3.
			for (int i = 0; i < cellMatrix[sequenceIndex].length; i = i + 3) {
				int index = cellMatrix[sequenceIndex][i];
				// Values are stored signed, so negatives are shifted by 256 to read as 0 to 255;
				// -56 becomes 200.
				if (index < 0) {
					index += 256;
				}

				// Six entries per cell: image slot, cut x, cut y, width, height and transform.
				int imageIndex = indexMatrix[index * 6];
				if (motionImage[imageIndex] == null) {
					motionImage[imageIndex] = Resources
							.getSpriteImageInCache(motionImageName[imageIndex]);
					// A cell whose image is not yet in the cache is skipped, and the image is
					// looked up again on the next paint.
					if (motionImage[imageIndex] == null) {
						continue;
					}
				}

				int cutx = indexMatrix[index * 6 + 1];
				int cuty = indexMatrix[index * 6 + 2];
				int cutw = indexMatrix[index * 6 + 3];
				int cuth = indexMatrix[index * 6 + 4];
				int trans = indexMatrix[index * 6 + 5];
				if (cutx < 0) {
					cutx += 256;
				}
				if (cuty < 0) {
					cuty += 256;
				}
				if (cutw < 0) {
					cutw += 256;
				}
				if (cuth < 0) {
					cuth += 256;
				}

				// 不翻转
				if (transType == 0) {
					int sx = paintX + cellMatrix[sequenceIndex][i + 1];
					int sy = paintY + cellMatrix[sequenceIndex][i + 2];

					// The cell is drawn only when, centred on sx and sy, its half width and half
					// height reach into the stage area.
					if ((sx + cutw / 2) > 0 && (sx - cutw / 2) < Stage.getWidth()
							&& (sy + cuth / 2) > 0
							&& (sy - cuth / 2) < Stage.getHeight()) {
						try {
							g.drawRegion(motionImage[imageIndex], cutx, cuty, cutw,
									cuth, getEndTrans(transType, trans), sx, sy,
									Graphics.HCENTER | Graphics.VCENTER);
						} catch (Exception e) {

						}
					}
				}

				// 水平镜像
				if (transType == 2) {
					// Mirrored drawing negates the x offset, so the cells land on the other side
					// of paintX.
					int sx = paintX - cellMatrix[sequenceIndex][i + 1];
					int sy = paintY + cellMatrix[sequenceIndex][i + 2];
					if ((sx + cutw / 2) > 0 && (sx - cutw / 2) < Stage.getWidth() && (sy + cuth / 2) > 0 && (sy - cuth / 2) < Stage.getHeight()) {
						g.drawRegion(motionImage[imageIndex], cutx, cuty,
								cutw, cuth, getEndTrans(transType, trans), sx,
								sy, Graphics.HCENTER | Graphics.VCENTER);

					}
				}

			}
		} else {
			// This call only loads the matrices and sets numberFrames from the row count; nothing
			// is drawn until the next paint.
			cellMatrix = Resources.getSpriteCellMatrix(cellMatrixName);
			indexMatrix = Resources.getSpriteIndexMatrix(indexMatrixName);
			if (cellMatrix != null) {
				numberFrames = cellMatrix.length;
			}
		}
	}

	private int speed;

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getSpeed() {
		return speed;
	}

	public String[] spriteHasAction() {
		return new String[] { GameLogic.actionName[0] };
	}
}
