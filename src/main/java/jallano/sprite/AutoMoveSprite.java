/*
 * A sprite that walks along a path found by PathFinding on WorldStage.map. resArray supplies two
 * .hf image names and a base name for the .bin files, so it is set before initDefault or
 * setCurrentMotion runs. setAimPosition stores the starting Block. Each doAction call then moves
 * one step of walkSpeed toward that block's parent and advances through the parent chain until it
 * ends, switching to the actionName[0] motion.
 */
package jallano.sprite;

import game.MySprite;
import game.Stage;
import game.path.Block;
import game.path.PathFinding;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.stage.WorldStage;

import util.Resources;
import util.StringUtils;

/*
 * 可进行自动寻路的精灵
 */
public class AutoMoveSprite extends MySprite {
	private Block currentBlock;// 寻路算法返回的下一个block
	protected String[] resArray;//船资源
	/**
	 * Pixel step per doAction call on each axis. It is also passed to PathFinding.
	 */
	private int walkSpeed = 4;//船的移动速度

	public AutoMoveSprite( int width, int height ) {
		super( width, height, 5 );
	}

	/**
	 * Loads the looping actionName[1] motion from resArray. setCurrentMotion loads actionName[0]
	 * the same way, but not looping.
	 */
	public void initDefault() {
		motionName = GameLogic.actionName[1];
		String[] motionImageName = new String[] { "role/" + resArray[0] + ".hf", "role/" + resArray[1] + ".hf" };
		Resources.getSpriteBin( "role/" + resArray[2] + "_" + motionName );
		String cellMatrixName = "role/" + resArray[2] + "_" + motionName + ".bin";
		String indexMatrixName = "role/" + resArray[2] + "_" + motionName + "_i.bin";
		super.initDefault( motionName, motionImageName, cellMatrixName, indexMatrixName, true );
	}

	public void setCurrentMotion() {
		motionName = GameLogic.actionName[0];
		String[] motionImageName = new String[] { "role/" + resArray[0] + ".hf", "role/" + resArray[1] + ".hf" };
		Resources.getSpriteBin( "role/" + resArray[2] + "_" + motionName );
		String cellMatrixName = "role/" + resArray[2] + "_" + motionName + ".bin";
		String indexMatrixName = "role/" + resArray[2] + "_" + motionName + "_i.bin";
		super.setCurrentMotion( motionName, motionImageName, cellMatrixName, indexMatrixName, false );
	}

	public Block setAimPosition( int startX, int startY, int aimX, int aimY ) {
		// Walks up the parent chain from the returned block until one lies inside the visible
		// area. If none does, it returns null and doAction will not move.
		currentBlock = new PathFinding().finding( WorldStage.map, startX, startY, aimX, aimY, walkSpeed );
		// 沿路径回溯，直到找到位于屏幕可见区域内的节点
		while ( currentBlock != null ) {
			int tempX = currentBlock.c + getDx();
			int tempY = currentBlock.r + getDy();
			// Vertical margin for a centred square of width × width. For example, 240×320 gives
			// 40, so y must lie within 40..280.
			int startCut = ( Stage.getHeight() - Stage.getWidth() ) / 2;
			if ( tempX >= 0 && tempX <= Stage.getWidth() && tempY >= startCut && tempY <= Stage.getHeight() - startCut )
				break;
			else
				currentBlock = currentBlock.parent;
		}
		return currentBlock;
	}

	public boolean doAction() {
		boolean done = true;

		// With no block left, each call re-applies the standing motion and reports done.
		if ( currentBlock == null ) {
			setCurrentMotion();
		} else {
			if ( currentBlock.parent == null ) {
				currentBlock = null;
				setCurrentMotion();

			} else {
				int offx = currentBlock.parent.c - getX();
				int offy = currentBlock.parent.r - getY();
				// Within less than walkSpeed of the next node on both axes, it advances to that
				// node. If that was the last node, the path is cleared and true is returned
				// without setting the standing motion; the next call sets it.
				if ( Math.abs( offx ) < walkSpeed && Math.abs( offy ) < walkSpeed ) {
					currentBlock = currentBlock.parent;
					if ( currentBlock.parent == null ) {
						currentBlock = null;
						return done;
					}
					offx = currentBlock.parent.c - getX();
					offy = currentBlock.parent.r - getY();
				}

				int xdirection = 0;
				if ( offx != 0 ) {
					// Only the sign is kept. Each axis moves a full walkSpeed, so offx 10 and offy
					// -2 give move(4, -4).
					xdirection = offx / Math.abs( offx );
				}

				int ydirection = 0;
				if ( offy != 0 ) {
					ydirection = offy / Math.abs( offy );
				}

				/* 判断走路方向是向前还是向后 */
				if ( xdirection == 1 ) {
					// Moving right mirrors the frames. Moving left or straight vertically uses the
					// untransformed frames.
					setTransType( Sprite.TRANS_MIRROR );
				} else {
					setTransType( Sprite.TRANS_NONE );
				}
				super.move( xdirection * walkSpeed, ydirection * walkSpeed );
				done = false;
			}
		}
		return done;
	}

	public String[] getResArray() {
		return resArray;
	}

	public void setResArray( String[] resArray ) {
		this.resArray = resArray;
	}

	public void setVisible( boolean visible ) {
		super.setVisible( visible );
	}

	public String[] spriteHasAction() {
		return new String[] { GameLogic.actionName[0], GameLogic.actionName[1] };
	}

	/**
	 * Always true here, so paint shows the name whenever the other conditions hold.
	 */
	public boolean getSelect() {
		return true;
	}

	public void paint( Graphics g ) {
		super.paint( g );
		if ( visible && showName && getName() != null ) {

			if ( getSelect() ) {

				// Only name types 0 and 2 draw the name. It gets two black copies, one right and
				// one up, then green text on top.
				if ( showNameType == 0 || showNameType == 2 ) {
					g.setFont( StringUtils.font );
					g.setColor( 0x00 );
					g.drawString( getName(), getX() + getDx() + 1, getY() + getDy() - getHeight(), Graphics.HCENTER
							| Graphics.BOTTOM );
					g.drawString( getName(), getX() + getDx(), getY() + getDy() - getHeight() - 1, Graphics.HCENTER
							| Graphics.BOTTOM );
					g.setColor( 0x00FF00 );
					g.drawString( getName(), getX() + getDx(), getY() + getDy() - getHeight(), Graphics.HCENTER
							| Graphics.BOTTOM );
				}	
			}
		}
	}

}
