/*
 * Shows a label and a value, the first left-aligned and the second right-aligned inside horizontal
 * padding, and moves them onto two rows when they don't fit together. Selectable items get 2 *
 * Stage.rowDh of extra height, with the text pushed down by rowDh, and they change colour with
 * focus. getEventId returns the id from the first constructor.
 */
package jallano.item;

import game.MyLayer;
import game.Stage;

import javax.microedition.lcdui.Graphics;

import util.StringUtils;

public class TwoPartStringItem extends Item {
    private String part_1;
    private String part_2;
    private boolean canBeSelected;
    private int eventId;//事件id
    /**
     * Field initialisers run before either constructor body, so dx and th are ready when the
     * height is computed.
     */
    private int dx = 5 * MyLayer.getZoom();
    private int th = 2 * MyLayer.getZoom();
    private boolean showTwoRow;
    private boolean moreHeight = true;//当Selected时item多出一行
    
	public TwoPartStringItem(String _part_1, String _part_2, int eventId, int Item_Width) {
		//默认是selected
		this(_part_1, _part_2, Item_Width, true);
		this.eventId = eventId;
	}
	
	public TwoPartStringItem(String _part_1, String _part_2, int Item_Width, boolean selected) {
		itemWidth = Item_Width;
		canBeSelected = selected;
		part_1 = _part_1;
		part_2 = _part_2;
		moreHeight = selected;
		
		int strWidth = StringUtils.getFontWidth(part_1) + StringUtils.getFontWidth(part_2);

		// Two rows are used when both widths plus two CFW exceed the padded width; at zoom 1 a
		// width of 100 leaves 90, and parts of 40 and 30 with CFW 12 give 94, so two rows.
		if (strWidth + StringUtils.CFW + StringUtils.CFW > itemWidth - dx - dx) {
			showTwoRow = true;
			itemHeight = 2 * StringUtils.FH + 2 * th + (moreHeight ? 2 * Stage.rowDh : 0);
		} else {
			showTwoRow = false;
			itemHeight = StringUtils.FH + 1 + 2 * th + (moreHeight ? 2 * Stage.rowDh : 0);
		}
	} 

	public boolean canBeSelected() {
		return canBeSelected;
	}

	public void itemKeyPressed(int key, int keyAction) {
	}

	public void itemPaint(Graphics g, int clipX, int clipY, boolean selected) {
		if (canBeSelected) {
			if (selected) {
				g.setColor(0xFFE79E);
			} else {
				g.setColor(0xFFB200);
			}
		} else {
			g.setColor(0xFFE79E);
		}
		if (showTwoRow) {
			g.drawString(part_1, dx + clipX, th + clipY + (moreHeight ? Stage.rowDh : 0) , Graphics.LEFT | Graphics.TOP);
			g.drawString(part_2, itemWidth + clipX - dx, th + clipY + StringUtils.FH + (moreHeight ? Stage.rowDh : 0) , Graphics.RIGHT | Graphics.TOP);
		} else {
			g.drawString(part_1, dx + clipX, th + clipY + (moreHeight ? Stage.rowDh : 0) , Graphics.LEFT | Graphics.TOP);
			g.drawString(part_2, itemWidth + clipX - dx, th + clipY  + (moreHeight ? Stage.rowDh : 0), Graphics.RIGHT | Graphics.TOP);
		}
	}

	
	public int getEventId() {
		return eventId;
	}

	public void itemPointerPressed(int moveX, int moveY) {
	}
	
}
