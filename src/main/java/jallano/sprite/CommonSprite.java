/*
 * Loads and draws sprites whose animation comes from packed resource files. Effects, selection
 * markers and fight-scene decorations are built this way. setCurrentMotion maps a motion name to a
 * resource folder and one or more image files, then passes these to the inherited initDefault.
 * paint draws only while the current frame index is inside the frame count. clearImageCache
 * reports the default motion's file names back to the caller. Two small helpers are added on top
 * of the base sprite: an integer slot the scene can set and read, and direct access to the frame
 * position.
 */
package jallano.sprite;

import game.MySprite;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;

import util.HashList;
import util.Resources;

/**
 * A general sprite that takes its size and paint type from the caller, unlike the role subclasses,
 * which fix their own paint type.
 */
public class CommonSprite extends MySprite{
	public CommonSprite(int width,int height,int paintType){
		super(width,height,paintType);
	}
	
	//显示
	public void paint(Graphics g,int x,int y,int transType){ 
		// Skips drawing once the frame counter has reached or passed the frame count, so an index
		// left past the end draws nothing instead of reaching the base paint.
		if(currentFrame()<getNumberFrames()){
			super.paint(g, x, y,transType);
		}
	}
	
	/**
	 * The branch is picked by matching the motion name against fixed names. Each branch builds
	 * paths from a folder prefix and the motion name. For example, "p_u" gives the image list
	 * {"ff/p_u.hf"}, the cell matrix "ff/p_u.bin" and the index matrix "ff/p_u_i.bin". A name that
	 * matches no branch changes nothing, so the sprite keeps whatever motion it had.
	 */
	public void setCurrentMotion(String motionName,boolean isLoop){
		String[] motionImageName = null;
		String cellMatrixName = null;
		String indexMatrixName = null;
		// Branches are checked in order and the first equal name wins. A name that matches no
		// branch does not set up a motion.
		if(motionName.equals(GameLogic.commonName[10])){
			motionImageName = new String[]{"fs/wgjd_dh.hf"};
			// The sprite binary is requested by its extensionless path before initDefault runs,
			// and the .bin and _i.bin names are built from that same path.
			Resources.getSpriteBin("fs/"+motionName);
			cellMatrixName = "fs/"+motionName+".bin";
			indexMatrixName = "fs/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals(GameLogic.commonName[11])){
			motionImageName = new String[]{"ff/xuanzhong.hf"};
			Resources.getSpriteBin("ff/"+motionName);
			cellMatrixName = "ff/"+motionName+".bin";
			indexMatrixName = "ff/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals(GameLogic.commonName[15])){
			motionImageName = new String[]{"fs/yhly.hf"};
			Resources.getSpriteBin("fs/"+motionName);
			cellMatrixName = "fs/"+motionName+".bin";
			indexMatrixName = "fs/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals(GameLogic.commonName[17])){
			motionImageName = new String[]{"fs/s_wei.hf"};
			Resources.getSpriteBin("fs/"+motionName);
			cellMatrixName = "fs/"+motionName+".bin";
			indexMatrixName = "fs/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals(GameLogic.commonName[18])){
			motionImageName = new String[]{"fs/s_du.hf"};
			Resources.getSpriteBin("fs/"+motionName);
			cellMatrixName = "fs/"+motionName+".bin";
			indexMatrixName = "fs/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals(GameLogic.commonName[19])){
			motionImageName = new String[]{"fs/s_luan.hf"};
			Resources.getSpriteBin("fs/"+motionName);
			cellMatrixName = "fs/"+motionName+".bin";
			indexMatrixName = "fs/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals(GameLogic.scene_sprite_name[0])){
			motionImageName = new String[]{"fightscene/s0_s_sb.hf"};
			Resources.getSpriteBin("fightscene/"+motionName);
			cellMatrixName = "fightscene/"+motionName+".bin";
			indexMatrixName = "fightscene/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals(GameLogic.scene_sprite_name[1])){
			// This motion draws from two image files, one at the resource root and one in the
			// fightscene folder.
			motionImageName = new String[]{"taohuaa.hf","fightscene/s0_s_sy.hf"};
			Resources.getSpriteBin("fightscene/"+motionName);
			cellMatrixName = "fightscene/"+motionName+".bin";
			indexMatrixName = "fightscene/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals(GameLogic.scene_sprite_name[2])){
			motionImageName = new String[]{"fightscene/s1_s_hy.hf"};
			Resources.getSpriteBin("fightscene/"+motionName);
			cellMatrixName = "fightscene/"+motionName+".bin";
			indexMatrixName = "fightscene/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals(GameLogic.scene_sprite_name[4])){
			// Three image files feed this one motion, and the cell matrix refers to them by their
			// position in this array.
			motionImageName = new String[]{"fightscene/hole-background1.hf","fightscene/hole-background2.hf","fightscene/hole-background3.hf"};
			Resources.getSpriteBin("fightscene/"+motionName);
			cellMatrixName = "fightscene/"+motionName+".bin";
			indexMatrixName = "fightscene/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals(GameLogic.scene_sprite_name[5])){
			motionImageName = new String[]{"fightscene/butterfly.hf"};
			Resources.getSpriteBin("fightscene/"+motionName);
			cellMatrixName = "fightscene/"+motionName+".bin";
			indexMatrixName = "fightscene/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals(GameLogic.scene_sprite_name[6])){
			motionImageName = new String[]{"fightscene/s4_fire.hf"};
			Resources.getSpriteBin("fightscene/"+motionName);
			cellMatrixName = "fightscene/"+motionName+".bin";
			indexMatrixName = "fightscene/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals(GameLogic.scene_sprite_name[7])){
			motionImageName = new String[]{"fightscene/s3_flag.hf"};
			Resources.getSpriteBin("fightscene/"+motionName);
			cellMatrixName = "fightscene/"+motionName+".bin";
			indexMatrixName = "fightscene/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals(GameLogic.scene_sprite_name[8])){
			motionImageName = new String[]{"fightscene/s3_dayan.hf"};
			Resources.getSpriteBin("fightscene/"+motionName);
			cellMatrixName = "fightscene/"+motionName+".bin";
			indexMatrixName = "fightscene/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals(GameLogic.scene_sprite_name[9])){
			// Shares its image file with scene_sprite_name[5], but it reads its own cell and index
			// matrices, so the two motions can differ.
			motionImageName = new String[]{"fightscene/butterfly.hf"};
			Resources.getSpriteBin("fightscene/"+motionName);
			cellMatrixName = "fightscene/"+motionName+".bin";
			indexMatrixName = "fightscene/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals("p_u")){
			motionImageName = new String[]{"ff/p_u.hf"};
			Resources.getSpriteBin("ff/"+motionName);
			cellMatrixName = "ff/"+motionName+".bin";
			indexMatrixName = "ff/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals("c_u")){
			motionImageName = new String[]{"ff/c_u.hf"};
			Resources.getSpriteBin("ff/"+motionName);
			cellMatrixName = "ff/"+motionName+".bin";
			indexMatrixName = "ff/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals(GameLogic.scene_sprite_name[10])){
			// Uses the "c/" folder for the image, the sprite binary and both matrices.
			motionImageName = new String[]{"c/dayan.hf"};
			Resources.getSpriteBin("c/"+motionName);
			cellMatrixName = "c/"+motionName+".bin";
			indexMatrixName = "c/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals("htmd_1")){
			motionImageName = new String[]{"fs/htmd_1.hf"};
			Resources.getSpriteBin("fs/"+motionName);
			cellMatrixName = "fs/"+motionName+".bin";
			indexMatrixName = "fs/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals("htmd_2")){
			motionImageName = new String[]{"fs/htmd_2.hf"};
			Resources.getSpriteBin("fs/"+motionName);
			cellMatrixName = "fs/"+motionName+".bin";
			indexMatrixName = "fs/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals("htmd_3")){
			motionImageName = new String[]{"fs/htmd_3.hf"};
			Resources.getSpriteBin("fs/"+motionName);
			cellMatrixName = "fs/"+motionName+".bin";
			indexMatrixName = "fs/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals("htmd_q")){
			motionImageName = new String[]{"fs/htmd_q.hf"};
			Resources.getSpriteBin("fs/"+motionName);
			cellMatrixName = "fs/"+motionName+".bin";
			indexMatrixName = "fs/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}else if(motionName.equals("htmd_y")){
			motionImageName = new String[]{"fs/htmd_y.hf"};
			Resources.getSpriteBin("fs/"+motionName);
			cellMatrixName = "fs/"+motionName+".bin";
			indexMatrixName = "fs/"+motionName+"_i.bin";
			super.initDefault(motionName,motionImageName,cellMatrixName,indexMatrixName,isLoop);
		}
		
	}
	
	/**
	 * Holds whatever index the scene assigns. This class only stores it and returns it.
	 */
	private int scene_rand_index;
	public void setScene_rand_index(int index){
		this.scene_rand_index = index;
	}
	
	public int getScene_rand_index(){
		return scene_rand_index;
		
	}
		//精灵有的动作
		public String[] spriteHasAction(){
			// Returns null because this sprite kind declares no action list. Callers that iterate
			// the result must check for null.
			return null;
		}
		
		public void setCurrentFrame(int frameIndex){
			// Writes the inherited sequence index directly, with no range check. paint's frame
			// guard is what keeps an out-of-range value from being drawn.
			this.sequenceIndex = frameIndex;
		}
		
		/**
		 * Adds each default-motion image name to imageList, keyed by the name itself, and adds
		 * both default matrix file names to binList the same way. Nothing is freed here; the
		 * filled lists go back to the caller.
		 */
		public void clearImageCache(HashList imageList,HashList binList) {
			for(int i=0;i<defaultMotionImageName.length;i++){
				imageList.add(defaultMotionImageName[i],defaultMotionImageName[i]);
			}
			binList.add(defaultMotionCellMatrixName,defaultMotionCellMatrixName);
			binList.add(defaultMotionIndexMatrixName,defaultMotionIndexMatrixName);
		}
}
