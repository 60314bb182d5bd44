/*
 * Gold pickup sprite with one looping motion from the fixed m/gold resources. deadTime works as a
 * state switch: 0 draws the animation plus, when selected, an alternating dig icon; any other
 * value draws a fixed slice of the gold image instead. A name label box is drawn whenever the
 * sprite is selected, in either state. nextFrame advances selectIndex, which picks the dig icon
 * frame.
 */
package jallano.sprite;

import game.MySprite;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;

import util.Resources;
import util.StringUtils;

public class GoldSprite extends MySprite {
	private long deadTime;
	public GoldSprite(){
		super(0,0, 9);
	}
	
	public void initDefault() {
		String[] motionImageName = { "m/gold.hf"};
		Resources.getSpriteBin("m/gold");
		String cellMatrixName = "m/gold.bin";
		String indexMatrixName = "m/gold_i.bin";
		super.initDefault(GameLogic.actionName[0], motionImageName,
				cellMatrixName, indexMatrixName, true);
	}
	public void setDeadTime(long deadTime) {
		this.deadTime = deadTime;
	}
	public long getDeadTime() {
		return deadTime;
	}
	
	public void nextFrame(){
		selectIndex++;
		super.nextFrame();
	}
	
	public void paint(Graphics g) {
		if (g == null) {
			// A null Graphics fails here explicitly rather than at the first drawing call.
			throw new NullPointerException();
		}
		if (visible) {
			if(this.getSelect()){ //选中效果
				g.setFont(StringUtils.font);
				g.setColor(0xbb5029);
				g.fillRect(getX()+getDx() - getNameWidth() / 2 , getY()+getDy() - 25 * zoom - StringUtils.FH, getNameWidth(), StringUtils.FH );
				g.setColor(0x4A0100);
				g.drawRect(getX()+getDx() - getNameWidth() / 2 - 1 , getY()+getDy() - 25 * zoom - StringUtils.FH - 1, getNameWidth() + 1 , StringUtils.FH + 1) ;
				g.setColor(0xffca4d);
				g.drawRect(getX()+getDx() - getNameWidth() / 2 - 2 , getY()+getDy() - 25 * zoom - StringUtils.FH - 2, getNameWidth() + 3 , StringUtils.FH + 3 );
				g.setColor(0x4A0100);
				g.drawRect(getX()+getDx() - getNameWidth() / 2 - 3 , getY()+getDy() - 25 * zoom - StringUtils.FH - 3, getNameWidth() + 5 , StringUtils.FH + 5);
				
				g.drawImage(Resources.getMapStageImage("r/p_s.hf"), getX()+getDx() - getNameWidth() / 2 + 1, getY()+getDy() - 25 * zoom , Graphics.TOP | Graphics.LEFT);
			    
			    g.setColor(0xffff00);
				g.drawString(getName(), getX()+getDx(), getY()+getDy() - 25 * zoom , Graphics.BOTTOM | Graphics.HCENTER);
			}
			if(deadTime==0L){
				super.paint(g);
				if(super.getSelect()){
					// selectIndex%3==0 picks the 13*zoom square at the top of dig.hf for one tick
					// in three. The other two ticks use the 15 by 12 region below it, e.g. at zoom
					// 2 a 30 by 24 cut starting at y 26.
					if(selectIndex%3==0){
						g.drawRegion(Resources.getSpriteImage("m/dig.hf"), 0, 0, 13 * zoom , 13 * zoom, 0, getX()+getDx() + 6 * zoom, getY()+getDy() - 15 * zoom , Graphics.VCENTER | Graphics.HCENTER);
					}else{
						g.drawRegion(Resources.getSpriteImage("m/dig.hf"), 0, 13 * zoom, 15 * zoom , 12* zoom, 0, getX()+getDx() + 5 * zoom, getY()+getDy() - 7 * zoom , Graphics.VCENTER | Graphics.HCENTER);
					}
				}
			}else{
				// Draws a 23*zoom wide strip starting 17*zoom in from the left of gold.hf, at full
				// image height, in place of the animated frame.
				g.drawRegion(Resources.getSpriteImage("m/gold.hf"), 17 * zoom, 0, 23 * zoom , Resources.getSpriteImage("m/gold.hf").getHeight(), 0, getX()+getDx() - 12 * zoom, getY()+getDy() - 6 * zoom , Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public String[] spriteHasAction() {
		// Returns null, not an empty array.
		return null;
	}

}
