/*
 * Holds an NPC on top of HumanSprite that builds motion resource names from resArray, stores quest
 * dialogue, rewards and task status set from outside, and paints a name label and quest markers
 * over the body. nextFrame advances signIndex, which drives both the bobbing offset and the frame
 * choice of every marker. The flags hasNextMission and canDoNextMission decide which marker
 * appears. showPointMe turns on only through checkShowPointMe, and nothing here turns it off
 * again.
 */
package jallano.sprite;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jallano.GameLogic;

import util.Resources;
import util.StringUtils;

/**
 * 系统基本NPC类
 */
public class NPCSprite extends HumanSprite
{
	/**
	 * String[][] talkStr; 
	 * 任务对话介绍,String[0]----如果未接任务放第一句，有第二句则弹出对话框
	 *				  		如果已接未完成任务放第一句，有第二句则弹出对话框
	 *				  		如果已完成任务放第一句，有第二句则弹出对话框
	 *		String[1]-----如果未接任务不放句子
	 *				  		如果已接未完成任务不放句子
	 *				  		如果已完成任务放第二句，弹出对话框
	 *		String[2]-----如果未接任务放句子，接任务
	 *				  		如果已接未完成任务放句子，加入刷新任务状态tagMiss=2,消息尾部加上TaskStatusStr=1
	 *				  		如果已完成任务放句子，完成任务
	 * 
	 *		String[3]------如果未接任务 放句子，结束会话
	 *				  		 如果已接未完成任务 放句子，结束会话
	 *				  		 如果已完成任务 放句子，完成任务
	 *		注意：任务是一个链状结构，如果刚做完一个，则可能紧接着下一个
	 * 		 此时tagMiss=2,返回TaskStatusStr=2, 本地string[0]处理:从tagMiss=2可以看到求接受任务对话，显示talkStr(string[0])
	 * 				tagMiss=2且无接受任务按钮，这就需要根据tagMiss==0完成任务对话开给talkStr(string[0]第一句从0标签求接受任务收任务) talkStr 
	 */
	private String[][] talkStr;
	private String[][] failStr;// 任务失败时对话介绍
	private Vector selectV;//选项类型
	private	String reward;//最大的奖励
	private boolean hasNextMission =false;//是否有任务
	private boolean showPointMe=false;//显示点我
	private boolean canDoNextMission=false;//是否可以做下一个任务
	private int signIndex;// 显示任务图标用
	private boolean hasMoreTalk=false;
	/*
	 * 任务状态 
	 * MissionId ,MissionStatus
	 */
	private int[][] taskStatus;
	
	/**
	 * Sets the flag only when both mission flags are true at call time, and never clears it. A
	 * later change of either flag leaves it on.
	 */
	public void checkShowPointMe()
	{
		if(hasNextMission && canDoNextMission)
			showPointMe=true;
	}
	
	public boolean isShowPointMe() {
		return showPointMe;
	}

	public NPCSprite(int defaultDX, int defaultDY)
	{
		super(defaultDX, defaultDY, 0);
	}
	
	/**
	 * For actionName[0] or [1], images come from resArray[0], [1] and optionally [3], and matrices
	 * from resArray[2]. For actionName[6], matrices come from resArray[8] and the third layer from
	 * resArray[7]. For example, resArray {"a","b","c"} with actionName[0] gives role/a.hf,
	 * role/b.hf, null and role/c_<motion>.bin.
	 */
	public void initDefault(String motionName, boolean isLoop) 
	{

		String[] motionImage = null;
		String cellMatrixName = null;
		String indexMatrixName = null;

		if (motionName.equals(GameLogic.actionName[0])
				|| motionName.equals(GameLogic.actionName[1])) 
		{
			motionImage = new String[3];// 底纹，图像，武器／坐骑
			motionImage[0] = "role/" + resArray[0] + ".hf";
			motionImage[1] = "role/" + resArray[1] + ".hf";
			if (resArray.length > 3)
				motionImage[2] = "role/" + resArray[3] + ".hf";
			else
				motionImage[2] = null;
			Resources.getSpriteBin("role/" + resArray[2]
					+ "_" + motionName);
			cellMatrixName = "role/" + resArray[2] + "_" + motionName + ".bin";
			indexMatrixName = "role/" + resArray[2] + "_" + motionName
					+ "_i.bin";
		} else if (motionName.equals(GameLogic.actionName[6])) 
		{
			if (resArray.length > 8 && resArray[8]!=null) 
			{
				motionImage = new String[3];// 底纹，图像，武器／坐骑
				motionImage[0] = "role/" + resArray[0] + ".hf";
				motionImage[1] = "role/" + resArray[1] + ".hf";
				motionImage[2] = "role/" + resArray[7] + ".hf";
				Resources.getSpriteBin("role/"
						+ resArray[8] + "_" + motionName);
				cellMatrixName = "role/" + resArray[8] + "_" + motionName
						+ ".bin";
				indexMatrixName = "role/" + resArray[8] + "_" + motionName
						+ "_i.bin";
			} else {
				// Without resArray[8], the default motion is left untouched rather than set to
				// nulls.
				return;
			}
		}

		// Any motion name outside those three branches reaches here with the images and both
		// matrix names null.
		super.initDefault(motionName, motionImage, cellMatrixName,
				indexMatrixName, isLoop);
	}
	
	/**
	 * Like initDefault, this leaves the third layer null when resArray has three or fewer
	 * entries.
	 */
	public void setCurrentMotion(String motionName, boolean isLoop) 
	{
		// Unlike initDefault, every motion name here uses resArray[2] for the matrices, including
		// actionName[6].
		String[] motionImage = new String[3];// 底纹，图像，武器／坐骑
		motionImage[0] = "role/" + resArray[0] + ".hf";
		motionImage[1] = "role/" + resArray[1] + ".hf";
		motionImage[2] = resArray.length > 3 ? "role/" + resArray[3] + ".hf" : null;

		Resources.getSpriteBin("role/" + resArray[2] + "_"
				+ motionName);
		String cellMatrixName = "role/" + resArray[2] + "_" + motionName
				+ ".bin";
		String indexMatrixName = "role/" + resArray[2] + "_" + motionName
				+ "_i.bin";
		super.setCurrentMotion(motionName, motionImage, cellMatrixName,
				indexMatrixName, isLoop);
	}

	public void setTaskStatus(int[][] taskStatus) {
		this.taskStatus = taskStatus;
	}
	public int[][] getTaskStatus() {
		return taskStatus;
	}

	public void setFailStr(String[][] failStr) {
		this.failStr = failStr;
	}
	public String[][] getFailStr() {
		return failStr;
	}
	
	public void setTalkStr(String[][] talkStr) {
		this.talkStr = talkStr;
	}
	
	public String[][] getTalkStr() {
		return talkStr;
	}
	public void setSelectV(Vector selectV) {
		this.selectV = selectV;
	}
	public Vector getSelectV() {
		return selectV;
	}
	public void setReward(String reward) {
		this.reward = reward;
	}
	public String getReward() {
		return reward;
	}

	public boolean isHasNextMission() {
		return hasNextMission;
	}

	public boolean isCanDoNextMission() {
		return canDoNextMission;
	}
	public boolean isHasMoreTalk() {
		return hasMoreTalk;
	}

	public void setCanDoNextMission(boolean canDoNextMission) {
		this.canDoNextMission = canDoNextMission;
	}

	public void setHasNextMission(boolean hasNextMission) {
		this.hasNextMission = hasNextMission;
	}

	public void setHasMoreTalk(boolean hasMoreTalk) {
		this.hasMoreTalk = hasMoreTalk;
	}


	public void nextFrame() //帧
	{
		super.nextFrame();
		signIndex++;
	}

	public void paint(Graphics g) 
	{
		super.paint(g);
		if (visible) //如果可见
		{
			if (showName && getName() != null) //显示名称
			{
				// && binds before ||, so types 0 and 2 show the name only while selected, and
				// types 1 and 3 always do.
				if ((showNameType == 0 || showNameType == 2 ) && getSelect() || //选中 //根据显示名称的方式 显示npc的方式 根据是否是选中状态
					 showNameType == 1 || showNameType == 3) //显示名称根据类型是直接打印类型
				{
					if(getSelect())
					{
						g.setFont(StringUtils.font);
						//背景
						g.setColor(0xbb5029);
						// The box spans FH pixels ending at the head line
						// getY()+getDy()-getHeight(), where the text is bottom-anchored.
						g.fillRect(getX()
								+ getDx() - getNameWidth() / 2, getY() + getDy()
								- getHeight() - StringUtils.FH,getNameWidth(), StringUtils.FH);
						g.setColor(0x4a0100);
						// Three outlines, each one pixel further out and two pixels larger, give a
						// dark, light, dark frame.
						g.drawRect(getX()
								+ getDx() - getNameWidth() / 2-1, getY() + getDy()
								- getHeight() - StringUtils.FH-1,getNameWidth()+1, StringUtils.FH+1);
						g.setColor(0xffca4d);		
						g.drawRect(getX()
								+ getDx() - getNameWidth() / 2-2, getY() + getDy()
								- getHeight() - StringUtils.FH-2,getNameWidth()+3, StringUtils.FH+3);
						g.setColor(0x4a0100);
						g.drawRect(getX()
								+ getDx() - getNameWidth() / 2-3, getY() + getDy()
								- getHeight() - StringUtils.FH-3,getNameWidth()+5, StringUtils.FH+5);
						g.drawImage(Resources.getMapStageImage("r/p_s.hf"), getX()
								+ getDx() - getNameWidth() / 2+1, getY() + getDy()
								- getHeight(),Graphics.LEFT | Graphics.TOP);
						g.setColor(0xffff00);		
						g.drawString(getName(), getX() + getDx(), getY() + getDy()
								- getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
					}
					else
					{
						g.setFont(StringUtils.font);
						g.setColor(0x000000);		
						// Black copies offset one pixel right and one pixel up make a shadow under
						// the green text drawn last.
						g.drawString(getName(), getX() + getDx() + 1, getY() + getDy()
								- getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
						g.drawString(getName(), getX() + getDx(), getY() + getDy()
								- getHeight() - 1, Graphics.HCENTER | Graphics.BOTTOM);
						g.setColor(0x00ff00);		
						g.drawString(getName(), getX() + getDx(), getY() + getDy()
								- getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
					}
				}
			}
		}
			
		if(hasNextMission && canDoNextMission)
		{
			if(getSelect())
			{
				Image npc4=Resources.getMapStageImage("r/npc4.hf",true);
				// The bob term ((signIndex/2)%4)>1?2:… yields 0,1,2,2 for each pair of frames, so
				// it repeats every 8 frames.
				g.drawImage(npc4,getX()+ getDx(),getY() + getDy()
						- getHeight() - StringUtils.FH+2+(((signIndex/2)%4)>1?2:(signIndex/2)%4),Graphics.HCENTER | Graphics.BOTTOM);
			}
			else
			{
				// Frames of r/sign.hf are 10×24 scaled by zoom, laid out side by side.
				int w = 10 * zoom;// 图片宽
				int h = 24 * zoom;
				
				int curr = signIndex % 14;// 
				int sx = 0;
				int sy = 0;
				// Of 14 ticks, 0–9 hold frame 0 and 10–13 step through frames 1–4. With zoom 1,
				// tick 12 reads from sx 30.
				if (curr > 9) 
					sx = w * (curr - 9);
				 else
					sx = 0;
				g.drawRegion(Resources.getMapStageImage("r/sign.hf",true), sx,
						sy, w, h, 0, getX() + getDx(), getY() + getDy()
						- getHeight() - StringUtils.FH+4+(((signIndex/2)%4)>1?2:(signIndex/2)%4),
						Graphics.HCENTER|Graphics.BOTTOM);					
			}
			if(showPointMe && getSelect())
			{
				int dianWH=60*zoom;
				Image dian= Resources.getMapStageImage("r/dian.hf",true);
				// Two 60×30 frames alternate every two ticks, drawn 24*zoom higher than the quest
				// marker.
				g.drawRegion(dian, ((signIndex/2)%2)*dianWH, 0,60*zoom,
						30*zoom, 0, getX() + getDx(),
						getY() + getDy() - getHeight() - StringUtils.FH+2-24*zoom+
						(((signIndex/2)%4)>1?2:signIndex/2%4), Graphics.HCENTER
								| Graphics.BOTTOM);
			}
		}
		else
		{
			// With no pending mission, only a selected NPC gets the npc1 marker.
			if(getSelect())
				g.drawImage(Resources.getMapStageImage("r/npc1.hf",true),getX()
					+ getDx(), getY()+ getDy() - getHeight()
					- StringUtils.FH + 2+(((signIndex/2)%4)>1?2:signIndex/2%4),Graphics.HCENTER
					| Graphics.BOTTOM);
		}
	}

	public String[] spriteHasAction() {
		return new String[]{GameLogic.actionName[0]};
	}
}
