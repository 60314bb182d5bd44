/*
 * Draws an experience bar: a fixed-width dark track placed to the right of the bar image's width.
 * The track is filled in proportion to exp over totalExp by stamping that image once per pixel
 * column. Input is ignored.
 */
package jallano.item;

import game.MyLayer;

import javax.microedition.lcdui.Graphics;

import util.Resources;

public class ExpItem extends Item {
	private int exp;
	private int totalExp;
	private int paintW ;
	private int imgW;
	
	/**
	 * 经验菜单项
	 * @param exp
	 * @param totalExp
	 */
	public ExpItem(int exp,int totalExp){
		
		this.exp = exp;
		this.totalExp = totalExp;
		paintW = 80 * MyLayer.getZoom();
		imgW = Resources.getStageTempImage("r/ex.hf", true).getWidth();
		//左边图与经验条
		itemWidth = paintW + imgW ;
		itemHeight = 16 * MyLayer.getZoom() ;
	}
	
	public void itemPaint(Graphics g, int x, int y, boolean isSelected) {
		
		int expW; //经过转换的经验值
		if(totalExp == 0){
			expW = paintW - 2 * MyLayer.getZoom();
		}else{
			// The fill scales the inner track (track minus 2*zoom) by exp/totalExp; with zoom 1,
			// 30 of 60 fills 78*30/60 = 39 columns. A zero total fills the whole track.
			expW = (paintW -2 * MyLayer.getZoom()) * exp / totalExp;
		}
		
		// Keeps any nonzero progress visible when integer division rounds it down to zero.
		if(expW == 0 && exp != 0){
			expW = 1 * MyLayer.getZoom();
		}
	
		g.setColor(0x3B3B3B);
		g.fillRect(imgW + x , y + 5 * MyLayer.getZoom() , paintW , 6 * MyLayer.getZoom());
		g.setColor(0x000000);
		g.drawRect(imgW + x, y + 5 * MyLayer.getZoom(), paintW - 1 , 5 * MyLayer.getZoom());
		
		for(int i = 0 ; i < expW ; i++){
			g.drawImage(Resources.getStageTempImage("r/ex.hf", true), 
					imgW + x + 1 * MyLayer.getZoom() + i, 
					y + 6 * MyLayer.getZoom(), Graphics.TOP | Graphics.LEFT);
		}
		
	}

	public boolean canBeSelected() {
		return false;
	}

	public void itemKeyPressed(int keyCode, int keyAction) {

	}

	@Override
	public void itemPointerPressed(int x, int y) {
	
}

}
