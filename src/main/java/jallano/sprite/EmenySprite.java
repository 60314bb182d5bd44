/*
 * Builds resource file names for an enemy's animations from slots of resArray and passes them to
 * the HumanSprite setup methods. initDefault covers actionName[0], [1] and [6], and
 * setCurrentMotion covers [0] and [2] to [5]. For any other motion name, both pass null names on
 * to the superclass. Each branch calls Resources.getSpriteBin with the path stem before building
 * the matching .bin and _i.bin names.
 */
package jallano.sprite;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;

import util.Resources;

public class EmenySprite extends HumanSprite {

	private int open_lvl;

	public EmenySprite(int width,int height){
		super(width,height,4);
	}
	public void initDefault(String motionName,boolean isLoop ){
		String[] motionImageName = null;
		String cellMatrixName = null;
		String indexMatrixName = null;
		if(motionName.equals(GameLogic.actionName[0])||motionName.equals(GameLogic.actionName[1])){
			motionImageName = new String[3];
			motionImageName[0] = "role/"+resArray[0]+".hf";
			motionImageName[1] = "role/"+resArray[1]+".hf";
			// With three or fewer slots the third image is null; e.g. resArray {"a","b","c"} gives
			// role/a.hf, role/b.hf, null, and matrices role/c_<motion>.bin and
			// role/c_<motion>_i.bin.
			motionImageName[2] = resArray.length > 3 ? "role/"+resArray[3]+".hf":null;
			Resources.getSpriteBin("role/"+resArray[2]+"_"+motionName);
			cellMatrixName = "role/"+resArray[2]+"_"+motionName+".bin";
			indexMatrixName = "role/"+resArray[2]+"_"+motionName+"_i.bin";
		}else if(motionName.equals(GameLogic.actionName[6])){
			// Returns before super.initDefault when slot 8 is absent or null, so no setup happens
			// for that motion.
			if(resArray.length<=8||resArray[8]==null)return;
			motionImageName = new String[3];
			motionImageName[0] = "role/"+resArray[0]+".hf";
			motionImageName[1] = "role/"+resArray[1]+".hf";
			motionImageName[2] = "role/"+resArray[7]+".hf";
			Resources.getSpriteBin("role/"+resArray[8]+"_"+motionName);
			{
				cellMatrixName = "role/"+resArray[8]+"_"+motionName+".bin";
				indexMatrixName = "role/"+resArray[8]+"_"+motionName+"_i.bin";
			}
		}
		super.initDefault(motionName, motionImageName, cellMatrixName, indexMatrixName,isLoop);
		
	}
	
	public void setCurrentMotion(String motionName,boolean isLoop){
		String[] motionImageName = null;
		String cellMatrixName = null;
		String indexMatrixName = null;
		if(motionName.equals(GameLogic.actionName[0])){
			motionImageName = new String[3];
			motionImageName[0] = "role/"+resArray[0]+".hf";
			motionImageName[1] = "role/"+resArray[1]+".hf";
			motionImageName[2] = resArray.length > 3 ? "role/"+resArray[3]+".hf":null;
			Resources.getSpriteBin("role/"+resArray[2]+"_"+motionName);
			cellMatrixName = "role/"+resArray[2]+"_"+motionName+".bin";
			indexMatrixName = "role/"+resArray[2]+"_"+motionName+"_i.bin";
		}else if (motionName.equals(GameLogic.actionName[2])||motionName.equals(GameLogic.actionName[3])
				||motionName.equals(GameLogic.actionName[4])||motionName.equals(GameLogic.actionName[5])){
			// Reads slots 3 to 6 unconditionally, so this branch needs a resArray of at least
			// seven entries or it throws ArrayIndexOutOfBoundsException.
			motionImageName = new String[5];
			motionImageName[0] = "role/"+resArray[0]+".hf";
			motionImageName[1] = "role/"+resArray[1]+".hf";
			motionImageName[2] = "role/"+resArray[3]+".hf";
			motionImageName[3] = "role/"+resArray[4]+".hf";
			motionImageName[4] = "role/"+resArray[5]+".hf";
			Resources.getSpriteBin("role/"+resArray[6]+"_"+motionName);
			{
				cellMatrixName = "role/"+resArray[6]+"_"+motionName+".bin";
				indexMatrixName = "role/"+resArray[6]+"_"+motionName+"_i.bin";
			}
		}
		super.setCurrentMotion(motionName, motionImageName, cellMatrixName, indexMatrixName,isLoop);
	}
	
	public int getOpen_lvl() {
		return open_lvl;
	}
	
	public void setOpen_lvl(int open_lvl) {
		this.open_lvl = open_lvl;
	}
	
	/**
	 * Lists actionName[0] to [5]; actionName[6] is not included even though initDefault can set it
	 * up.
	 */
	public String[] spriteHasAction() {
		return new String[]{GameLogic.actionName[0],GameLogic.actionName[1],GameLogic.actionName[2],GameLogic.actionName[3]
		                    ,GameLogic.actionName[4],GameLogic.actionName[5]};
	}
	
	public void paint(Graphics g){
		super.paint(g);
	}
}
