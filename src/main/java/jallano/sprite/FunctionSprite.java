/*
 * Map sprite for a function NPC. After setResArray, initDefault builds a single looping motion
 * from resArray, and paint draws the animation, an optional name label and a bobbing marker above
 * it. nextFrame advances the superclass animation and signIndex, which drives the bob and the
 * sign_b frame. Which marker shows depends on getId(), GameLogic.hasNewGongGao and
 * FunctionStage.paohuanTaskTips, read at each paint.
 */
package jallano.sprite;

import game.MySprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jallano.GameLogic;
import jallano.stage.FunctionStage;

import util.Resources;
import util.StringUtils;

public class FunctionSprite extends MySprite {
	protected String[] resArray;
	private String intr;
	
	private String config;
	/**
	 * Grows by one per nextFrame and is never reset; only its remainders are used.
	 */
	private int signIndex;
	public FunctionSprite(int width,int height) {
		super(width,height,3);
	}
	public void nextFrame(){
		super.nextFrame();
		signIndex++;
	}
	
	/**
	 * resArray must be set first, or resArray.length throws NullPointerException.
	 */
	public void initDefault(){
		motionName= GameLogic.actionName[0];
		String[] motionImageName;
		// Exactly three slots means two images; any other length uses slot 3 as a third image and
		// so needs at least four entries. Slot 2 names the matrices in both cases.
		if(resArray.length==3){
			motionImageName = new String[2];
			motionImageName[0] = "role/"+resArray[0]+".hf";
			motionImageName[1] = "role/"+resArray[1]+".hf";
		}else{
			motionImageName = new String[3];
			motionImageName[0] = "role/"+resArray[0]+".hf";
			motionImageName[1] = "role/"+resArray[1]+".hf";
			motionImageName[2] = "role/"+resArray[3]+".hf";
		}
		Resources.getSpriteBin("role/"+resArray[2]+"_"+motionName);
		String cellMatrixName = "role/"+resArray[2]+"_"+motionName+".bin";
		String indexMatrixName = "role/"+resArray[2]+"_"+motionName+"_i.bin";
		super.initDefault( motionName, motionImageName, cellMatrixName, indexMatrixName, true);
	}
	public String[] getResArray() {
		return resArray;
	}
	public void setResArray(String[] resArray) {
		this.resArray = resArray;
	}
	public void setIntr(String intr) {
		this.intr = intr;
	}
	public String getIntr() {
		return intr;
	}
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
	public String[] spriteHasAction() {
		return new String[]{GameLogic.actionName[0]};
	}
	
	public void paint(Graphics g){
		super.paint(g);
		// showNameType 0 or 2 shows the label only while selected; 1 or 3 always show it.
		if(visible && showName && getName()!=null && getName()!=null &&
				( (showNameType==0 || showNameType==2)&& getSelect()|| showNameType==1 || showNameType==3)){
			if(this.getSelect()){ //选中效果
				g.setFont(StringUtils.font);
				g.setColor(0xbb5029);
				g.fillRect(getX()+getDx() - getNameWidth() / 2 , getY()+getDy()  - getHeight() - StringUtils.FH, getNameWidth(), StringUtils.FH );
				g.setColor(0x4A0100);
				g.drawRect(getX()+getDx() - getNameWidth() / 2 - 1 , getY()+getDy()  - getHeight() - StringUtils.FH - 1 , getNameWidth() + 1 , StringUtils.FH + 1);
				g.setColor(0xffca4d);
				g.drawRect(getX()+getDx() - getNameWidth() / 2 - 2 , getY()+getDy()  - getHeight() - StringUtils.FH - 2 , getNameWidth() + 3 , StringUtils.FH + 3 );
				g.setColor(0x4A0100);
				g.drawRect(getX()+getDx() - getNameWidth() / 2 - 3 , getY()+getDy()  - getHeight() - StringUtils.FH - 3, getNameWidth() + 5 , StringUtils.FH + 5);
			       
				g.drawImage(Resources.getMapStageImage("r/p_s.hf"), getX()+getDx() - getNameWidth() / 2 + 1, getY()+getDy()  - getHeight() , Graphics.TOP | Graphics.LEFT);
				
			    g.setColor(0xffff00);
				g.drawString(getName(), getX()+getDx(), getY()+getDy()- getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
			}else{
			
				g.setFont(StringUtils.font);
				// Masks to 0, i.e. black, for the one-pixel shadow drawn right and up; the
				// 0x00ff00 green text goes on top.
				g.setColor(0x00ffffff & 0x000000);
				g.drawString(getName(), getX()+getDx() + 1, getY()+getDy() - getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
				g.drawString(getName(), getX()+getDx(), getY()+getDy() - 1 - getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
				g.setColor(0x00ffffff & 0x00ff00);
				g.drawString(getName(), getX()+getDx(), getY()+getDy() - getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
		
		// Ids 23 to 27 get the sign only while FunctionStage.paohuanTaskTips is null; id 99 gets
		// it while GameLogic.hasNewGongGao is set.
		if(getId()==99&&GameLogic.hasNewGongGao || ((getId()==23||getId()==24||getId()==25||getId()==26||getId()==27)
				&&FunctionStage.paohuanTaskTips==null)){
			if(getSelect()){
				// Vertical bob: signIndex/2%4 runs 0,0,1,1,2,2,3,3, mapped to offsets
				// 0,0,1,1,2,2,2,2, so the marker moves down two pixels and jumps back every eight
				// frames.
				g.drawImage(Resources.getMapStageImage("r/npc4.hf", true),getX()+getDx(),getY()+getDy()-getHeight()- StringUtils.FH +2+(signIndex/2%4<=1?signIndex/2%4:2), Graphics.BOTTOM | Graphics.HCENTER);
			}else{
				Image imgtt=Resources.getMapStageImage("r/sign_b.hf", true);
				// Source x is 0 while signIndex%14 is 0 to 9, and 10*zoom times 1 to 4 for 10 to
				// 13, so the sign holds its first frame for ten ticks, then plays four more
				// 10*zoom wide frames.
				g.drawRegion(imgtt, 10*zoom*(signIndex%14>9?signIndex%14-9:0), 0, 10*zoom, 24*zoom, 0, getX()+getDx(),
						getY()+getDy()-getHeight()- StringUtils.FH + 4+(signIndex/2%4<=1?signIndex/2%4:2), Graphics.BOTTOM | Graphics.HCENTER);
			}
		}else if(getSelect()){
			g.drawImage(Resources.getMapStageImage("r/npc2.hf", true),getX()+getDx(),getY()+getDy()-getHeight()- StringUtils.FH + 2+(signIndex/2%4 <=1?signIndex/2%4:2), Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
	public void setConfig(String config) {
		this.config = config;
	}
	public String getConfig() {
		return config;
	}
}
