/*
 * Shows a named paragraph image and ignores input. The constructor sizes the item from the image
 * plus 2*zoom of height, and painting looks the image up again and draws it at the item's
 * top-left. If the lookup returns null, the size stays as inherited and nothing is drawn.
 */
package jallano.item;

import game.MyLayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.Resources;

//图片
public class ImageItem extends Item {
	private String  imageName;
	public ImageItem(String text) {
		this.imageName = text;
		Image img = Resources.getParagraphShowImage(imageName) ;
		if( img != null){
			itemHeight = img.getHeight() +
			MyLayer.getZoom() * 2;
			
			itemWidth = img.getWidth() ; 
		}		
	}

	public void itemPaint(Graphics g, int x, int y, boolean isSelected) {
		if( Resources.getParagraphShowImage(imageName) != null){
			g.drawImage(Resources.getParagraphShowImage(imageName), x, y,
				Graphics.TOP | Graphics.LEFT);
		}
	}

	public boolean canBeSelected() {
		return false;
	}

	public void itemKeyPressed(int keyCode, int keyAction) {

	}


	public void itemPointerPressed(int x, int y) {

		
	}

}
