/*
 * Moves a wandering map sprite through four states: each doAction call either random-walks near
 * its start point, follows a target whose position and level setAimPosition supplies, runs to a
 * hide point when the target's level is too far above its own, or walks back to the start.
 * Standing pauses and speech bubbles are timed with System.currentTimeMillis. paint draws the
 * sprite with an outlined name, the bubble and a bobbing marker icon. setResArray must be called
 * before initDefault or setCurrentMotion, and setPosition sets the start point that every state
 * uses.
 */
package jallano.sprite;

import game.MyLayer;
import game.MySprite;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;

import util.Resources;
import util.StringUtils;
import util.Tools;

public class GroupSprite extends MySprite {
	
	/* 前進方向 */
	private int fdirection = 0;
	
	
	/* 步行速度 */
	private int walkSpeed = MyLayer.getZoom()*2;
	
	/* 跟隨速度 */
	private int fallowSpeed = MyLayer.getZoom()*4;
	
	
	/**
	 * Rows are indexed by state: row 0 for MOVE, 1 for FOLLOW and 2 for HIDE. There is no row for
	 * BACK, and initTalkStr only runs while the state is one of the first three.
	 */
	private String[][] talk = {
			{"还没人来","巡逻苦啊","吹个大气球","天气不错","好大的太阳","妈咪妈咪轰","般若般罗密","寻寻觅觅","郁闷中…",
				"漫漫长路","颓废也是美","我很彪悍","我本佳人","谁来招降我","最近想砍人","独孤求败"},
			{"留下买路财!","纳命来!","哪里跑!","打打..打劫!","找死!","砍你!","呔!受死!","扁你!","你死定了!","打劫脚底板!","来将通名!"},
			{"哎呀妈呀","大侠饶命","算你狠","高手,快闪","饿地神呢~","下次收拾你","什么情况","风紧,扯呼","鬼啊~~","别追我","来打我呀","你厉害","甘拜下风"}
	};
	
	/**
	 * Static, so every instance shares it, and the most recent setAimPosition call sets the flee
	 * threshold for all of them.
	 */
	private static int moreLevel = 5;	//等級差超過此值則跑開
	/**
	 * 四種狀態
	 * 0移動
	 * 1跟隨
	 * 2逃避
	 * 3返回起始點
	 */
	private int state = 0;
	private static final int MOVE = 0,FOLLOW = 1,HIDE = 2,BACK = 3;
	
	private int aimLevel,aimX,aimY;	//目標的資訊，對象的信息
	/**
	 * These distances are fixed once at class load from the zoom and are compared squared; at zoom
	 * 1 the sight test is w*w+h*h <= 2500.
	 */
	private static final int moveD = 30*MyLayer.getZoom();	//隨機移動的距離
	private static final int followD = 60*MyLayer.getZoom();	//與起始點的最大距離
	private static final int sightD = 50*MyLayer.getZoom();	//主角與對象間的距離
	private long deadTime;
	/**
	 * Each entry decodes to a different one of the eight headings: 8 right, 10 right-down, 2 down,
	 * 6 left-down, 4 left, 5 left-up, 1 up, 9 right-up.
	 */
	private int[] eightDirection = {8,10,2,6,4,5,1,9};
	
	private int fx,fy;	//起始點
	private int level;
	/**
	 * Zero means the sprite is not standing; otherwise it holds the time a standing pause began.
	 */
	private long startStandTime;
	private long standTime = 1000*3;
	private String[] resArray;
	
	private String talkStr;
	/**
	 * Zero hides the bubble; otherwise it holds the time talkStr was chosen, and doAction clears
	 * it after talkTime.
	 */
	private long showTalkTime;
	private long talkTime = 1000*3;
	private int walkCount;
	
	public GroupSprite(int width, int height) {
		super(width, height, 4);
	}
	
	/**
	 * Records the start point and picks a random heading. An x field of 0 or 2 (vertical or
	 * rightward) selects transform 2, and leftward selects 0.
	 */
	public void setPosition(int fx, int fy){
		this.fx = fx;
		this.fy = fy;
		fdirection = eightDirection[Tools.getRandomInt(eightDirection.length)];
		if(((fdirection >> 2) & 3) % 2 == 0){
			setTransType(2);
		}else{
			setTransType(0);
		}
		super.setPosition(fx, fy);
	}
	
	/**
	 * sprite的資源
	 * @param resArray
	 */
	public void setResArray(String[] resArray){
		this.resArray = resArray;
	}
	
	/**
	 * 組合圖片名稱集合
	 * @param motionName
	 */
	private String[] splicingImage(String motionName){
		String[] motionImageName = new String[4];
		motionImageName[0] = "role/" + resArray[0] + ".hf";
		motionImageName[1] = "role/" + resArray[1] + ".hf";
		motionImageName[2] = resArray.length > 3 ? "role/" + resArray[3] + ".hf" : null;
		motionImageName[3] = resArray.length > 9 ? "role/" + resArray[9] + ".hf" : null;
		return motionImageName;
	}
	
	/**
	 * Motion data is role/<resArray[2]>_<motionName>.bin plus an _i.bin index. The name without
	 * extension goes through Resources.getSpriteBin before the parent receives the derived names.
	 */
	public void initDefault(String motionName, boolean isLoop){
		String[] motionImageName = splicingImage("");
		Resources.getSpriteBin("role/" + resArray[2] + "_" + motionName);
		String cellMatrixName = "role/" + resArray[2] + "_" + motionName + ".bin";
		String indexMatrixName = "role/" + resArray[2] + "_" + motionName +  "_i.bin";
		
		super.initDefault(motionName, motionImageName, cellMatrixName, indexMatrixName, isLoop);
	}
	
	/**
	 * Callers in this class switch to the walk motion only when it is not already current, so a
	 * running loop is not restarted.
	 */
	public void setCurrentMotion(String motionName, boolean isLoop){
		String[] motionImageName = splicingImage("");
		Resources.getSpriteBin("role/" + resArray[2] + "_" + motionName);
		String cellMatrixName = "role/" + resArray[2] + "_" + motionName + ".bin";
		String indexMatrixName = "role/" + resArray[2] + "_" + motionName + "_i.bin";
		
		super.setCurrentMotion(motionName, motionImageName, cellMatrixName, indexMatrixName, isLoop);
	}
	
	/**
	 * 初始化一些狀態
	 */
	public void initSprite(){
		state = MOVE;
		super.setPosition(fx, fy);
	}
	
	/**
	 * 主角移動時改變gril的信息
	 * @param level
	 * @param x
	 * @param y
	 */
	public void setAimPosition(int level, int x, int y){
		this.aimLevel = level;
		this.aimX = x;
		this.aimY = y;
		if(level < 20){
			moreLevel = 3;
		}else{
			moreLevel = 5;
		}
	}
	
	/**
	 * 根據狀態做相應的事
	 */
	public void doAction(){
		if(showTalkTime != 0 && System.currentTimeMillis() - showTalkTime > talkTime){
			showTalkTime = 0;
		}
		switch(state){
		case MOVE:
			doFreeMove();
			break;
		case FOLLOW:
			doMoveTo(aimX, aimY);
			break;
		case HIDE:
			doMoveTo(hideX, hideY);
			break;
		case BACK:
			doMoveTo(fx, fy);
			break;
		}
	}
	
	/**
	 * 跟著主角跑到目標點
	 * @param tx
	 * @param ty
	 */
	public void doMoveTo(int tx, int ty){
		// A target of (0,0) is treated as unset.
		if(tx == 0 && ty == 0) return;
		int w = tx - getX();
		int h = ty - getY();
		// Arrival tolerance is under 3 pixels on each axis; each step is capped at the remaining
		// distance on that axis, so the point is reached.
		if(Math.abs(w) < 3 && Math.abs(h) < 3){
			// On arrival only HIDE changes state here: it starts a standing pause and returns to
			// MOVE. BACK is switched after its last step further down.
			if(state == HIDE && startStandTime == 0){
				startStandTime = System.currentTimeMillis();
				setDefaultMotion();
				state = MOVE;
			}
			return;
		}
		int xdirection, ydirection;
		if(w == 0){
			xdirection = 0;
		}else{
			xdirection = w/Math.abs(w);
		}
		if(h == 0){
			ydirection = 0;
		}else{
			ydirection = h/Math.abs(h);
		}
		if(!currentMotionName().equals(GameLogic.actionName[1])){
			setCurrentMotion(GameLogic.actionName[1], true);
		}
		if(xdirection == 1){
			setTransType(2);
		}else{
			setTransType(0);
		}
		// Diagonal steps move up to fallowSpeed on both axes, so diagonal travel is faster than straight
		// travel.
		super.setPosition(getX() + Math.min(fallowSpeed, Math.abs(w))*xdirection, getY() + Math.min(fallowSpeed, Math.abs(h))*ydirection);
		// FOLLOW gives up at followD or more from the start (60 pixels at zoom 1) and switches to
		// BACK; BACK ends within 3 pixels of the start and begins a standing pause.
		if(state == FOLLOW && checkFollowMax()){
			state = BACK;
		}else if(state == BACK && Math.abs(getX() - fx) < 3 && Math.abs(getY() - fy) < 3){
			state = MOVE;
			startStandTime = System.currentTimeMillis();
			setDefaultMotion();
		}
	}
	
	
	/**
	 * Computed in doFreeMove from the start point, not from the current position.
	 */
	private int hideX,hideY;	//躲避的終點
	
	/**
	 * 自由移動狀態
	 */
	public void doFreeMove(){
		// A target within sightD interrupts wandering. The rest of this call still runs in the
		// same tick, so one more pause check or free step follows.
		if(checkSightDistance()){
			if((aimLevel - level > moreLevel) && state != HIDE){
				int w = aimX - getX();
				int h = aimY - getY();
				int xdirection, ydirection;
				if(w == 0){
					xdirection = 0;
				}else{
					// The sign is negated so the offset points away from the target.
					xdirection = -w/Math.abs(w);
				}
				if(h == 0){
					ydirection = 0;
				}else{
					ydirection = -h/Math.abs(h);
				}
				
				// The hide point lies 24 pixels from the start on one axis, or 16 on each axis
				// diagonally; a target up-left of the sprite gives (fx+16, fy+16).
				if(xdirection == 0){
					hideX = fx;
					hideY = fy+ ydirection*24;
				}else if(ydirection == 0){
					hideX = fx+ xdirection*24;
					hideY = fy;
				}else{
					hideX = fx+ xdirection*16;
					hideY = fy+ ydirection*16;
				}
				// Cleared so that doMoveTo's arrival check can start a fresh standing pause.
				startStandTime = 0;
				state = HIDE;
				initTalkStr();
			}else{
				state = FOLLOW;
				initTalkStr();
			}
		}
		//判斷站立時長
		if(startStandTime != 0){
			if(System.currentTimeMillis() - startStandTime > standTime){
				startStandTime = 0;
				initDirection();
			}
			return;
		}
		//判斷步行時長
		if(walkCount > 5){
			walkCount = 0;
			initDirection();
		}else if(checkMoveMax()){
			initDirection();
		}
		walkCount++;
		super.setPosition(getX() + getXDirection()*walkSpeed, getY() + getYDirection()*walkSpeed);
	}
	
	/**
	 * If the draw repeats the current heading, the sprite stands for standTime instead of turning.
	 * Otherwise the walk motion starts if needed and the sprite is faced by the new x field.
	 */
	private void initDirection(){
		initTalkStr();
		int nextDirection = eightDirection[Tools.getRandomInt(eightDirection.length)];
		if(fdirection == nextDirection){
			startStandTime = System.currentTimeMillis();
			setDefaultMotion();
		}else{
			fdirection = nextDirection;
			if(!currentMotionName().equals(GameLogic.actionName[1])){
				setCurrentMotion(GameLogic.actionName[1], true);
			}
			if(((fdirection >> 2) & 3) % 2 == 0){
				setTransType(2);
			}else{
				setTransType(0);
			}
		}
	}
	
	private void initTalkStr(){
		// A new line is picked only when no bubble is showing and a random value out of 200 is
		// below 10, so most calls say nothing.
		if(showTalkTime == 0 && Tools.getRandomInt(200) < 10){
			talkStr = talk[state][Tools.getRandomInt(talk[state].length)];
			showTalkTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * 與起始點的距離是否已達moveD且下一步仍在遠離起始點
	 * @return
	 */
	private boolean checkMoveMax(){
		int w = getX() - fx;
		int h = getY() - fy;
		int l = w*w + h*h;
		w = getX() + getXDirection()*walkSpeed - fx;
		h = getY() + getYDirection()*walkSpeed - fy;
		int dl = w*w + h*h;
		return dl >= l && l >= moveD*moveD;
	}
	
	/**
	 * 判斷與主角的距離
	 * @return
	 */
	private boolean checkSightDistance(){
		int w = getX() - aimX;
		int h = getY() - aimY;
		int l = w*w + h*h;
		return l <= sightD*sightD;
	}
	
	/**
	 * 與起始點的距離是否已達followD
	 * @return
	 */
	private boolean checkFollowMax(){
		int w = getX() - fx;
		int h = getY() - fy;
		int l = w*w + h*h;
		return l >= followD*followD;
	}
	
	/**
	 * Maps field value 1 to -1 and 2 to +1, and 0 stays 0; no eightDirection entry has a field
	 * value of 3.
	 */
	private int getXDirection(){
		int xd = ((fdirection >> 2) & 3);
		if(xd == 1){
			xd = -1;
		}else if(xd == 2){
			xd = 1;
		}
		return xd;
	}
	
	private int getYDirection(){
		int yd = fdirection & 3;
		if(yd == 1){
			yd = -1;
		}else if(yd == 2){
			yd = 1;
		}
		return yd;
	}
	
	
	
	/**
	 * 設置死亡時間
	 * @param deadTime
	 */
	public void setDeadTime(long deadTime){
		this.deadTime = deadTime;
	}
	
	public long getDeadTime(){
		return deadTime;
	}
	
	public void setLevel(int level){
		this.level = level;
	}

	/**
	 * Stored and returned as given; nothing else in this class reads it.
	 */
	private int[][] emenyConfig;
	
	public void setEmenyConfig(int[][] emenyConfig){
		this.emenyConfig = emenyConfig;
	}
	public int getLevel(){
		return level;
	}
	
	public int[][] getEmenyConfig(){
		return emenyConfig;
	}
	
	/**
	 * Starts at a random value so the markers of different sprites bob out of step.
	 */
	private int signIndex = Tools.getRandomInt(3);
	public void paint(Graphics g){
		super.paint(g);
		// Advances on every paint, even while hidden, because it is incremented before the
		// visibility checks.
		signIndex++;
		if(!visible) return;
		if(!showName) return;
		int dy = 0;
		// The name shows when it is set and either showNameType is 1 or 3, or it is 0 or 2 and the
		// sprite is selected. dy then raises the bubble one font height above the name.
		if(getName() != null && ((showNameType == 0 || showNameType == 2) && getSelect() || showNameType == 1 || showNameType == 3)){
			dy = StringUtils.FH;
			g.setFont(StringUtils.font);
			// Two black copies, one shifted right and one shifted up, with white text on top give
			// an outline.
			g.setColor(0);
			g.drawString(getName(), getX()+getDx() + 1, getY()+getDy() - getHeight(), Graphics.HCENTER|Graphics.BOTTOM);
			g.drawString(getName(), getX()+getDx(), getY()+getDy() - getHeight() -1, Graphics.HCENTER|Graphics.BOTTOM);
			g.setColor(0xffffff);
			g.drawString(getName(), getX()+getDx(), getY()+getDy() - getHeight(), Graphics.HCENTER|Graphics.BOTTOM);
		}
		if(talkStr != null && showTalkTime != 0){
			g.setFont(StringUtils.font);
			g.setColor(0);
			g.drawString(talkStr, getX()+getDx() + 1, getY()+getDy() - getHeight() - dy, Graphics.HCENTER|Graphics.BOTTOM);
			g.drawString(talkStr, getX()+getDx(), getY()+getDy() - getHeight() - dy -1, Graphics.HCENTER|Graphics.BOTTOM);
			g.setColor(0x00ffff);
			g.drawString(talkStr, getX()+getDx(), getY()+getDy() - getHeight() - dy, Graphics.HCENTER|Graphics.BOTTOM);
			// The marker offset signIndex/2%4, capped at 2, runs 0,0,1,1,2,2,2,2 over eight
			// paints; while a bubble shows, the marker sits one more font height higher.
			g.drawImage(Resources.getMapStageImage("r/npc3.hf", true), getX()+getDx(), getY()+ getDy() - getHeight()-dy + 2 - StringUtils.FH + (signIndex/2%4 <= 1 ? signIndex/2%4 : 2), Graphics.HCENTER|Graphics.BOTTOM);
		}else{
			g.drawImage(Resources.getMapStageImage("r/npc3.hf", true), getX()+getDx(), getY()+ getDy() - getHeight()-dy + 2 + (signIndex/2%4 <= 1 ? signIndex/2%4 : 2), Graphics.HCENTER|Graphics.BOTTOM);
		}
	}
	

	/**
	 * Index 1 is the walk motion that doMoveTo and initDirection switch to.
	 */
	public String[] spriteHasAction(){
		return new String[]{GameLogic.actionName[0], GameLogic.actionName[1]};
	}
}
