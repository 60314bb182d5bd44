/*
 * A destructible map building. It is a FunctionSprite with its own hit points, a pass-through
 * flag, an area and a level. initDefault picks the image names and the .bin cell/index matrix
 * paths from a type and an icon code, loads them through Resources, then sets a looping default
 * motion and the paint position. paint draws the sprite and, when maxHp is non-zero, a 60-pixel
 * health bar with an "hp/maxHp" label above it.
 */
package jallano.sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jallano.GameLogic;

import util.Resources;
import util.StringUtils;

/*******************************************************************************
 * 游戏中的可破坏建筑物
 * 
 * 
 */
public class AliveBuildingSprite extends FunctionSprite {

	/**
	 * Rows are chosen by the ones digit of the icon code for type 3. Row 0 is empty and never read
	 * here, because an ones digit of 0 always switches to the destroyed table.
	 */
	public static final String[][] menImageG = new String[][] {
			// 0
			{},
			// 1虎牢关
			{ "hulao-pass-towers_a", "weilan" },
			// 2
			{ "tuqiangg", "tuqiang3_a", "battile-fire_a", "hulao-pass-gateground_a", "hulao-pass-light_a",
					"tuqiang1_a", "tuqiang5_a", "tuqiang4_a" },
			// 3
			{ "chengdu-citywallcornerg", "chengdu-gate1", "chengdu-minorgate_a", "chengdu-house_a",
					"chengdu-housegate_a" }, };

	public static final String[][] menDestroyImageG = new String[][] {
			// 0
			{"battile-brokenleaf_b", "battile-fence_a" },
			// 1虎牢关
			{"hulao-pass-towers_a", "battile-brokenleaf_b" },
			// 2
			{ "tuqiangg", "tuqiangc_a", "tuqiang1_a", "tuqianga_a", "tuqiangb_a" },
			// 3
			{ "poqiang1", "chengdu-houseg", "chengdu-citywallcornerg", "chengdu-minorgate_a",
					"battile-offaltimber1_a" }, };

	/**
	 * Indexed directly by the icon value for type 1, so icon must be 0 or 1.
	 */
	public static final String[][] qiImageG = new String[][] {
			//0 敌方
			{ "jiaopai-banner", "chibi-Tower" },
			//1 自己方
			{ "jiaopai-bulebanner", "chibi-Tower" }, };

	private final int maxHp;
	private int hp;
	
	private boolean canThrough;//可穿越
	private int belongArea;//所属地区
	private int level;//等级
	/**
	 * hp starts full. maxHp is final, so only hp changes after construction.
	 */
	public AliveBuildingSprite( int maxHp, boolean canThrough ) {
		super( 0, 40 );
		this.maxHp = maxHp;
		hp = maxHp;
		this.canThrough = canThrough;
		mapImageCache = true;
		super.setSpriteComplete( true );
	}

	public final void initDefault( int type, int icon ) {
		defaultMotionName = GameLogic.actionName[0];

		String bin = null;
		switch ( type ) {
		// Door codes: the tens digit picks intact (0) or destroyed, and the ones digit picks the
		// row. For example, 3 loads menImageG[3] from role/jt_door_3, and 12 loads
		// menDestroyImageG[2] from role/jt_bdoor_2.
		case 3:
			// 十位为0时是完好的门，否则是被破坏的门
			int needType = icon / 10;
			icon = icon % 10;
			// Ones digit 0 forces the destroyed set. So 0 or 10 both use menDestroyImageG[0] and
			// jt_bdoor_0.
			if ( icon == 0 ) {
				needType = 1;
			}
			// Ones digit 4 reuses row 3. For example, 4 becomes jt_door_3 and 14 becomes
			// jt_bdoor_3.
			if ( icon == 4 ) {
				icon = 3;
			}

			if ( needType == 0 ) {
				defaultMotionImageName = menImageG[icon];
				bin = "role/jt_door_" + icon;
				// The sprite bin is requested by its base path before the .bin and _i.bin matrices
				// with the same base are fetched below.
				Resources.getSpriteBin( bin );
				defaultMotionCellMatrixName = "role/jt_door_" + icon + ".bin";
				defaultMotionIndexMatrixName = "role/jt_door_" + icon
						+ "_i.bin";
			} else {
				defaultMotionImageName = menDestroyImageG[icon];
				bin = "role/jt_bdoor_" + icon;
				Resources.getSpriteBin( bin );
				defaultMotionCellMatrixName = "role/jt_bdoor_" + icon
						+ ".bin";
				defaultMotionIndexMatrixName = "role/jt_bdoor_" + icon
						+ "_i.bin";
			}

			break;
		case 1:
			//旗帜
			defaultMotionImageName = qiImageG[icon];
			bin = "role/jt_qi";
			Resources.getSpriteBin( bin );
			defaultMotionCellMatrixName = "role/jt_qi" + ".bin";
			defaultMotionIndexMatrixName = "role/jt_qi" + "_i.bin";
			break;
		default:
			break;
		}

		defaultMotionCellMatrix = Resources
				.getSpriteCellMatrix( defaultMotionCellMatrixName );
		defaultMotionIndexMatrix = Resources
				.getSpriteIndexMatrix( defaultMotionIndexMatrixName );
		// One Image per name in the chosen row, in the same order as the names.
		defaultMotionImage = new Image[defaultMotionImageName.length];
		for ( int i = 0; i < defaultMotionImageName.length; i++ ) {
			defaultMotionImage[i] = Resources
					.getMapSpriteElementImage( defaultMotionImageName[i] );
		}
		defaultIsLoop = true;

		setDefaultMotion();
		initPaintPosition();
	}

	public int getMaxHp() {
		return maxHp;
	}

	/**
	 * The value is stored as given. The bar below stays within its 60-pixel outline only while hp
	 * is between 0 and maxHp.
	 */
	public void setHP( int hp ) {
		this.hp = hp;
	}

	public int getHp() {
		return hp;
	}
	
	public boolean isCanThrough() {
		return canThrough;
	}
	
	public void nextFrame() {
		// selectIndex advances once per frame before the parent's frame step runs.
		selectIndex++;
		super.nextFrame();
	}

	public void paint( Graphics g ) {
		super.paint( g );

		// maxHp 0 skips the bar entirely, which also avoids dividing by zero.
		if ( maxHp != 0 ) {
			g.setColor( 0xFF0000 );
			// Width scales hp to 60 pixels. For example, hp 50 of 200 gives 15, filled from x+15
			// to x+30, so the bar shrinks from the left.
			int w = hp * 60 / maxHp;
			g.fillRect( getX() + getDx() + 30 - w, getY() + getDy()
					- getHeight() - StringUtils.FH - 1 - 9, w, 6 );

			g.setColor( 0xFFFFFF );
			g.drawRect( getX() + getDx() - 30, getY() + getDy() - getHeight()
					- StringUtils.FH - 1 - 9, 59, 5 );

			// The black copy sits 1 pixel right and 1 pixel up from the yellow text drawn over it,
			// acting as a shadow.
			g.setColor( 0x00 );
			g.drawString( hp + "/" + maxHp, getX() + getDx() + 1, getY() + getDy()
					- getHeight() - StringUtils.FH - 1 - 10, Graphics.HCENTER | Graphics.BOTTOM );

			g.setColor( 0xFFFF00 );
			g.drawString( hp + "/" + maxHp, getX() + getDx(), getY() + getDy()
					- getHeight() - StringUtils.FH - 10, Graphics.HCENTER | Graphics.BOTTOM );
		}
	}

	/**
	 * A building offers no actions.
	 */
	public String[] spriteHasAction() {
		return null;
	}

	public void setBelongArea( int belongArea ) {
	    this.belongArea = belongArea;
    }

	public int getBelongArea() {
	    return belongArea;
    }

	public void setLevel( int level ) {
	    this.level = level;
    }

	public int getLevel() {
	    return level;
    }
}
