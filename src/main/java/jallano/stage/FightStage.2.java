package jallano.stage;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.fight.BoutAniPro;
import jallano.item.Paragraph;
import jallano.sprite.FunctionSprite;
import jallano.sprite.HumanSprite;
import jallano.sprite.Player;
import jallano.sprite.PlayerSprite;
import jallano.sprite.RoleSprite;

import util.Cache;
import util.Resources;
import util.StringUtils;

public class FightStage extends Stage implements AlertSoftKeyListener {
protected static int fightWidth;
private Cache fightScreenFor40Cache;
//专门存放40屏分辨率下的临时资源

//绘制开场动画
public boolean drawStart;
public boolean drawEnd;
public boolean drawCharacter;
private Image Left_w;
private Image Right_w;
private Image fight_name_back;
public Paragraph startParagraph;
private int flashStep1;
private int flashStep2;
private int flashStep3;
private int flashStep5;
private int flashStep6;
public Image secen_temp1;
public Image secen_temp2;
public int rectDY;
protected int headH;
protected int headDX;
protected int sHeadX;
protected int headDY;
protected int roletype1;
protected int lvl1;
protected int roletype2;
protected int lvl2;
protected int roleid1;
protected int roleid2;
public String name1;
public String name2;
public String header1;
public String header2;
public Paragraph p1;
public Paragraph p2;
private int autoNoticeFrame;

private boolean flash_scene;
private int flash_RGB;

public Vector enemySide;

public Vector mySide;
private int enemySideRoleId;

public PlayerSprite emenySprite;

private Hashtable change_cortege_temp;

protected BoutAniPro aniPro1;
protected BoutAniPro aniPro2;
protected RoleSprite me;
protected int scene_x_offset;
public int translate;
public int shakeX;
public int shakeY;
boolean flag;


public void addMySideObject(HumanSprite sprite) {
	int index = 0;
	// Slot reuse is only tried once the side already holds four or more sprites; below that every
	// sprite is appended.
	if (mySide.size() >= 4) {
		for(int i=0;i<mySide.size();i++){
			HumanSprite tempSprite = (HumanSprite) mySide.elementAt(i);
			if(tempSprite!=null){
				// Only a non-player sprite (type other than 1) whose temporary HP is zero or less
				// may be overwritten; player sprites keep their slot even when dead.
				if(tempSprite.getSpriteType()!=1 && tempSprite.getTempHp()<=0){
					index = i;
					break;
				}
			}
		}
	}
	sprite.setTransType(0);
	
	// Index 0 is never a reused slot: a dead non-player at position 0 is not replaced, and the new
	// sprite is appended instead.
	if (index > 0) {
		mySide.setElementAt(sprite,index);
	}else{
		mySide.addElement(sprite);
	}
	
	sideFlag = sprite.getFightSide();
	
	// The first sprite added to my side fixes the right-hand name, head and label shown in the
	// opening animation; later sprites do not change them.
	if(name2==null){
		name2 = sprite.getName();
		header2 = sprite.getRealHeadId();
		lvl2 = sprite.getLvl();
		roleid2 = sprite.getId();
		roletype2 = sprite.getRoletype();
		// A missing head id falls back to "default", the same key paintStart uses when the head
		// image is absent.
		if(header2==null)header2 = "default";
		p2 = new Paragraph("[l]"+roletype2+","+lvl2+",[/l][c=ffff00]"+name2+"[/c]",1,false);
	}
}

public void setEnemySideRoleId(int enemySideRoleId) {
	this.enemySideRoleId = enemySideRoleId;
}

public void addEnemySideObject(HumanSprite sprite) 
{
	int index = 0;
	if(enemySide.size() >= 4)
	{
		for(int i=0;i<enemySide.size();i++)
		{
			HumanSprite tempSprite = (HumanSprite) enemySide.elementAt(i);
			if(tempSprite!=null)
			{
				if(tempSprite.getSpriteType()!=1 && tempSprite.getTempHp()<=0)
				{
					index = i;
					break;
				}
			}
		}
	}
	
	
	// Only a player-type enemy is cached, so a later lookup by id can find its profile after the
	// fight.
	if(sprite.getSpriteType()==1)
	{
		emenySprite = (PlayerSprite) sprite;
		// Enemies from another area are keyed as "areaId_id" and same-area enemies by the bare id.
		// For example, area 3, id 57 gives "3_57"; area 0 or my own area gives "57".
		boolean isOtherArea = (emenySprite.getAreaId()!=0 && emenySprite.getAreaId()!=GameLogic.config.getMyAreaId());
		Player player = (Player)GameLogic.playerCache.get((isOtherArea?emenySprite.getAreaId()+"_":"")+emenySprite.getId());
		// An existing cache entry is left untouched, so a repeat opponent keeps the first stored
		// profile.
		if(player == null)
		{
			//保存敌人的信息
			Player player1 = new Player();
			player1.setId(emenySprite.getId());
			player1.setLevel(emenySprite.getLvl());
			player1.setRoleType(emenySprite.getRoletype());
			player1.setName(emenySprite.getName());
			player1.setRealHeadId(emenySprite.getRealHeadId());
			player1.setOnline(1);
			player1.setSex(emenySprite.getSex());
			player1.setSingleSmallHeader(emenySprite.getSingleSmallHeader());
			player1.setTitleName(emenySprite.getTitleName());
			player1.setAreaId(emenySprite.getAreaId());
			player1.setAreaName(emenySprite.getAreaName());
			GameLogic.playerCache.add((isOtherArea?emenySprite.getAreaId()+"_":"")+emenySprite.getId(), player1);
		}
	}
	
	
	sprite.setTransType(2);
	if (index > 0) {
		enemySide.setElementAt(sprite,index);
	}else{
		enemySide.addElement(sprite);
	}
	
	
	// As with my side, the first enemy added supplies the left-hand name, head and label.
	if(name1==null){
		name1 = sprite.getName();
		header1 = sprite.getRealHeadId();
		lvl1 = sprite.getLvl();
		roleid1 = sprite.getId();
		roletype1 = sprite.getRoletype();
		if(header1==null)header1 = "default";
		p1 = new Paragraph("[c=ffff00]"+name1+"[/c][l]"+roletype1+","+lvl1+",[/l]",1,false);
	}
	
}

public static int getWidth(){
	return fightWidth;
}

private int fightType;
public int getFightType() {
	return fightType;
}

private boolean autoNotice;

public void initFlashScene(int RGB){
	flash_RGB = RGB;
	flash_scene = true;
}

public boolean isDrawWindows(){
	return drawStart || drawEnd;
}

public int curframe;
protected int sideFlag;
protected int topH = MyLayer.getZoom()*32;

protected int bottomH = 0;
protected int status = 0;
int scene_offset_y;

public void initPlayerSidePos(){
	// Each row pairs an objectIndex with the sprite's position in mySide, so the sort reorders
	// rows without moving the sprites themselves.
	int[][] order = new int[mySide.size()][2];
	for(int i=0;i<mySide.size();i++){
		HumanSprite tempSprite = (HumanSprite)mySide.elementAt(i);
		order[i][0] = tempSprite.getObjectIndex();
		order[i][1] = i;
	}

	//按objectIndex排序,决定站位顺序
	for(int i=0;i<order.length;i++){
		for(int j=i+1;j<order.length;j++){
			if(order[j][0]<order[i][0]){
				int[] temp = order[i];
				order[i] = order[j];
				order[j] = temp;
			}
		}
	}
	
	for(int j=0;j<order.length;j++){
		HumanSprite tempSprite = (HumanSprite)mySide.elementAt(order[j][1]);
		if(tempSprite!=null){
			tempSprite.setCurrentMotion(GameLogic.actionName[0], true);

			// The position table is chosen by side size (size-1), so it must have a layout for
			// every count mySide can reach. An empty side skips the loop.
			tempSprite.setFightPos(playerSidePos[mySide.size()-1][j][0], playerSidePos[mySide.size()-1][j][1]+scene_offset_y);
		}
	}
}

public void initEnemySidePos()
{
	for(int i=0;i<enemySide.size();i++)
	{
		HumanSprite tempSprite = (HumanSprite)enemySide.elementAt(i);
		if(tempSprite!=null)
		{
			tempSprite.setCurrentMotion(GameLogic.actionName[0], true);
			// Enemies keep their list order, unlike my side, which is sorted by objectIndex first.
			tempSprite.setFightPos(enemySidePos[enemySide.size()-1][i][0], enemySidePos[enemySide.size()-1][i][1]+scene_offset_y);
		}
	}
}

private int[][][] playerSidePos;

private int[][][] enemySidePos;


int showBoxFrame;
private FunctionSprite boxSprite;


public void changeCortege(int replaceObjectIndex){
}

public HumanSprite getChangeCortege(int objectIndex){
	Enumeration en = change_cortege_temp.elements();
	while(en.hasMoreElements()){
		HumanSprite cortege = (HumanSprite) en.nextElement();
		if(cortege!=null && cortege.getObjectIndex()==objectIndex){
			return cortege;
		}
	}
	return null;
}

public void addChangeCortege(int replaceObjectIndex,HumanSprite sprite){
	if(change_cortege_temp==null){
		change_cortege_temp = new Hashtable(2);
	}
	// The key is the replaced objectIndex as a string. Adding again for the same index overwrites
	// the earlier pending sprite.
	change_cortege_temp.put(String.valueOf(replaceObjectIndex), sprite);
}

public HumanSprite removeChangeCortege(int replaceObjectIndex){
	// Returns null when nothing is pending for that index. The table is created lazily, so this
	// call needs an earlier addChangeCortege.
	return (HumanSprite) change_cortege_temp.remove(String.valueOf(replaceObjectIndex));
}

public void initPrizeBoxSprite(int x,int y){
	boxSprite = new FunctionSprite(30*MyLayer.getZoom(),40*MyLayer.getZoom());
	boxSprite.setId(90);
	boxSprite.setName("箱子");
	boxSprite.setRealHeadId("gn_30");
	
	// A box dropped on the left half is moved to the horizontal centre and vertically centred
	// above the bottom bar.
	if(x<getWidth()/2){
		x=getWidth()/2;
		y = (Stage.getHeight()-bottomH)/2;
	}
	boxSprite.setPosition(x, y);
	String[] resArray = StringUtils.split("gn1_90_h|gn1_14_arm|gn1_90|","|");
	boxSprite.setResArray(resArray);
	boxSprite.initDefault();
	
}

public int rectX;
public int rectW;
public int rectH;
protected int rectY;
public void initStart() {
	String Left_w_Pic = null;
	String Right_w_Pic = null;
	// Types 0 and 1 share one pair of banner images, type 21 has its own, and every other type
	// uses the third pair. paintStart draws types 0/1 differently to match.
	if(fightType==0 || fightType==1){
		Left_w_Pic="ff/j.hf";
		Right_w_Pic = "ff/j-ray.hf";
	}else{
		if(fightType==21){
			Left_w_Pic="ff/p.hf";
			Right_w_Pic = "ff/k.hf";
		}else{
			Left_w_Pic = "ff/v.hf";
			Right_w_Pic = "ff/s.hf";
		}
	}
	Left_w = getFightScreenImage(Left_w_Pic);
	Right_w = getFightScreenImage(Right_w_Pic);
	fight_name_back = getFightScreenImage("ff/fight_name_back.hf");
	drawStart = true;
}

private void clearFightResultStageTempImage(){
	fightScreenFor40Cache.clear();
	// A fresh cache replaces the cleared one, so later getFightScreenImage calls still have
	// somewhere to store images.
	fightScreenFor40Cache = new Cache(100, false);
}

private void clearStartStageTempImage(){
	fightScreenFor40Cache.remove("ff/back_1.hf");
	fightScreenFor40Cache.remove("ff/j.hf");
	fightScreenFor40Cache.remove("ff/j-ray.hf");
	fightScreenFor40Cache.remove("ff/p.hf");
	fightScreenFor40Cache.remove("ff/k.hf");
	fightScreenFor40Cache.remove("ff/v.hf");
	fightScreenFor40Cache.remove("ff/s.hf");
}

private void clearFightingStageTempImage(){
	fightScreenFor40Cache.remove("ff/bj_w.hf");
	fightScreenFor40Cache.remove("ff/fj_w.hf");
	fightScreenFor40Cache.remove("ff/lj_w.hf");
	fightScreenFor40Cache.remove("ff/zm_w.hf");
	fightScreenFor40Cache.remove("ff/fz_w.hf");
	fightScreenFor40Cache.remove("ff/fb_w.hf");
	fightScreenFor40Cache.remove("ff/wz_w.hf");
	fightScreenFor40Cache.remove("ff/sel_tit_1.hf");
	fightScreenFor40Cache.remove("ff/sel_tit_2.hf");
	fightScreenFor40Cache.remove("ff/sel_tit_3.hf");
	fightScreenFor40Cache.remove("ff/select_flag.hf");
	fightScreenFor40Cache.remove("ff/select_flag1.hf");
	fightScreenFor40Cache.remove("ff/mo.hf");
	fightScreenFor40Cache.remove("ff/xuanzhong.hf");
	fightScreenFor40Cache.remove("ff/sword.hf");
	fightScreenFor40Cache.remove("ff/hpmpcao.hf");
	fightScreenFor40Cache.remove("ff/sp_back.hf");
	fightScreenFor40Cache.remove("ff/auto_str1.hf");
	fightScreenFor40Cache.remove("ff/auto_str2.hf");
	fightScreenFor40Cache.remove("ff/auto_str3.hf");
	
	// The shared matrix and sprite image temp caches are emptied along with the fight-screen
	// images once the fight UI is no longer drawn.
	Resources.cleanMatrixTempCache();
	Resources.cleanSpriteImageTempCache();
}

public int skill_moving_down;
public void paintStart(Graphics g) {
	// Frame windows split the intro: banners slide in over frames 1-4, name backs from 7-9, and
	// heads from 4-9. Each step counter grows once per frame inside its window.
	if(curframe<=4)flashStep1++;
	if(curframe>=4 && curframe<=6)flashStep2++;
	if(curframe>=7 && curframe<=9)flashStep3++;
	if(curframe>=4 && curframe<=9)flashStep6++;
	
	flashStep5+=15*MyLayer.getZoom();
	
	int Left_shuiyin_w = 30*MyLayer.getZoom();
	
	// This clamps the growing offset so the panel edge stops at rectY instead of passing it.
	if(getHeight()-flashStep5<rectY){
		flashStep5 = getHeight()-rectY;
	}
	
	g.setColor(0x231916);
	g.fillRect(0, 0, Stage.getWidth(), Stage.getHeight());
	
	if(flashStep3>0){
		g.setClip(Stage.getWidth()/2-MyLayer.getZoom()*10, 0, Stage.getWidth()/2, Stage.getHeight());
		g.drawImage(fight_name_back, Stage.getWidth()/2+flashStep3*22*MyLayer.getZoom(), headH+headDY-25*MyLayer.getZoom(), Graphics.RIGHT|Graphics.BOTTOM);
	
		g.setClip(0, 0, Stage.getWidth()/2+MyLayer.getZoom()*10, Stage.getHeight());
		g.drawRegion(fight_name_back, 0, 0, fight_name_back.getWidth(), fight_name_back.getHeight(), Sprite.TRANS_MIRROR, Stage.getWidth()/2-flashStep3*22*MyLayer.getZoom(), headH+headDY-21*MyLayer.getZoom(), Graphics.LEFT|Graphics.TOP);
	}
	
	g.setClip(0, 0, Stage.getWidth(), Stage.getHeight());
	if(flashStep6>0)
	{
		if(Resources.getResources().getRHeadImage(header2)==null){
			g.drawImage(Resources.getResources().getRHeadImage("default"), sHeadX+flashStep6*headDX, headH+headDY, Graphics.RIGHT|Graphics.BOTTOM);
		}else{
			g.drawImage(Resources.getResources().getRHeadImage(header2), sHeadX+flashStep6*headDX, headH+headDY, Graphics.RIGHT|Graphics.BOTTOM);
		}
		
		if(p2!=null){
			p2.itemPaint(g, sHeadX+flashStep6*headDX-p2.getItemWidth(), headH+headDY, false);
		}
		if(Resources.getResources().getRHeadImage(header1)==null){
			g.drawImage(Resources.getResources().getRHeadImage("default"), Stage.getWidth()-flashStep6*headDX-sHeadX, headH+headDY-25, Graphics.LEFT|Graphics.BOTTOM);
		}else{
			g.drawImage(Resources.getResources().getRHeadImage(header1), Stage.getWidth()-flashStep6*headDX-sHeadX, headH+headDY-25, Graphics.LEFT|Graphics.BOTTOM);
		}
		if(p1!=null){
			p1.itemPaint(g, Stage.getWidth()-flashStep6*headDX-sHeadX, headH+headDY-25, false);
		}
	}
	
	
	if(fightType==0 || fightType==1){
		// After three steps the banners stop sliding and stay fixed at the centre.
		if(flashStep1<=3){
			g.drawImage(Right_w, -20*MyLayer.getZoom()+flashStep1*40, headH+headDY-30*MyLayer.getZoom(), 10);
			g.drawImage(Left_w, -Left_shuiyin_w+flashStep1*40, headH+headDY-25*MyLayer.getZoom(), 3);
			g.drawRegion(Right_w,0,0,Right_w.getWidth(),Right_w.getHeight(),2,Stage.getWidth()-(flashStep1*30-10)*MyLayer.getZoom(),headH+headDY-30*MyLayer.getZoom(),6);
			g.drawRegion(Left_w,0,0,Left_w.getWidth(),Left_w.getHeight(),2,Stage.getWidth()-flashStep1*30*MyLayer.getZoom(),headH+headDY-25*MyLayer.getZoom(),3);
		}else{
			g.drawImage(Left_w, Stage.getWidth()/2, headH+headDY-25*MyLayer.getZoom(), 3);
			g.drawRegion(Left_w,0,0,Left_w.getWidth(),Left_w.getHeight(),2,Stage.getWidth()/2,headH+headDY-25*MyLayer.getZoom(),3);
		}
	}else{
		if(flashStep1<=3){
			g.drawImage(Left_w, flashStep1*45, headH+headDY-10*MyLayer.getZoom(), 40);
			g.drawImage(Right_w, Stage.getWidth()-47*flashStep1*MyLayer.getZoom(), headH+headDY-30*MyLayer.getZoom(), 20);
		}else{
			g.drawImage(Left_w, Stage.getWidth()/2+10*MyLayer.getZoom(), headH+headDY-10*MyLayer.getZoom(), 40);
			g.drawImage(Right_w, Stage.getWidth()/2-15*MyLayer.getZoom(), headH+headDY-30*MyLayer.getZoom(), 20);
		}
	}
	if(startParagraph!=null){
		g.setColor(0x683721);
		g.fillRect(rectX, rectY, rectW, rectH);
		g.setColor(0x671f19);
		g.drawRect(rectX, rectY, rectW-1, rectH-1);
		g.setColor(0xfdfd71);
		g.drawRect(rectX+1, rectY+1, rectW-3, rectH-3);
		g.setColor(0xde841d);
		g.drawRect(rectX+2, rectY+2, rectW-5, rectH-5);
		startParagraph.itemPaint(g,rectX+(rectW-startParagraph.getItemWidth())/2, rectY+rectDY, false);
	}
	
	
	// Frame 20 sets status -100. The intro only ends after status is moved on to -99 and a later
	// frame arrives, and the ending resets curframe to 0 for the fight.
	if(curframe==20){
		setStatus(-100);
	}
	if(curframe>20 && status == -99){
		setStatus(0);
		drawStart = false;
		Left_w = null;
		Right_w = null;
		curframe = 0;
		clearStartStageTempImage();
	}
}

@Override
public void StagePaint(Graphics g) 
{
	curframe++;
	
	if(drawStart){
		paintStart(g);
	}
	else
	{
		// The post-increment makes the prize box stay up for about 16 frames in status 106 before
		// switching to the result screen and freeing fight resources.
		if(status == 106 && showBoxFrame++>15){
			setStatus(102);
			clearFightingStageTempImage();
			clearFightSpriteRes();
		}
		if(status == 102){
			paintFightResult(g);
		}else{
			translate();
	    	// Scene and shake offsets are applied for the background only and undone before the
	    	// overlays. Every translate below has a matching reverse, so the net translation
	    	// returns to the scene offset.
	    	g.translate(scene_x_offset, 0);
	    	g.translate(shakeX, shakeY);
			if(secen_temp1!=null && secen_temp2!=null){
				paintFightTempScene(g);
			}else{
				paintNormalFightScene(g, 0, translate);	
			}
			
		    g.translate(-shakeX, -shakeY);
	    	if(aniPro1.drawBlackBack || aniPro2.drawBlackBack){
	    		g.setColor(0);
	    		g.fillRect(0, topH, getWidth(), Stage.getHeight()-bottomH-topH);
	    	}
	    	
	    	if(flash_scene){
	    		flash_scene = false;
	    		g.setColor(flash_RGB);
	    		g.fillRect(0, topH, getWidth(), Stage.getHeight()-bottomH-topH);
	    	}
	    	
	    	// Characters get the extra skill_moving_down shift, which the overlays do not.
	    	g.translate(translate+shakeX, shakeY+skill_moving_down);
	    	if(drawCharacter){
	    		paintMySide(g);
	    		paintEnemySide(g);
				if(boxSprite!=null){
					boxSprite.paint(g, boxSprite.getX(), boxSprite.getY(), 0);
					boxSprite.nextFrame();
				}
	    	}
	    	
	    	g.translate(-translate-shakeX, -shakeY-skill_moving_down);
	    	
	    	if(status!=101 && status!=102){
	    		paintTurnSpriteTopInfo(g);	
	    	}
	    	
			paintSkillSprite(g);
			
	    	paintTopBlackForInfo(g);
			
	    	
		    switch(status){
		    case 1:  
		    case 3:  
		    	paintAttackTypeList(g);
		    	break;
		    case 2:  
		    case 5:  
		    case 12:
		    case 15:
		    case 16:
		    case 17:
		    	paintSelectItem(g);
		    	paintSelectAttackType(g);
		    	break;
		    case 6:
		    case 7:
		    case 8:
		    case 9:
		    case 10:
		    case 11:
		    	paintRollMenuList(g);
		    	paintSelectAttackType(g);
		    	break;
		    case 101:
		    	g.translate(shakeX, shakeY);
		    	boutAniProPaint(g);
		    	g.translate(-shakeX,-shakeY);
		    	break;
		    }
		    

            // The auto-fight hint only applies from level 20 upwards, while choosing or animating
            // a turn.
            if(me.getState()==1 && me.getLvl()>=20 && (status == 1 || status == 3 || status == 101)){
    			if(autoNotice){
    				g.setClip(0, getHeight()-bottomH -StringUtils.FH, getWidth(), StringUtils.FH);
    				drawString(g,"使用过充值卡即可永久开启自动战斗",autoNoticeFrame%3==0?0xfffafa:0xffff00,0x791414,getWidth()-autoNoticeFrame*8,getHeight()-bottomH -StringUtils.FH,20);
    				g.setClip(0, 0, Stage.getWidth(), Stage.getHeight());
    				// The notice scrolls left 8 pixels a frame for 41 frames, then hides until
    				// autoNotice is set again.
    				if(++autoNoticeFrame>40){
    					autoNoticeFrame = 0;
    					autoNotice = false;
    				}
    			}else{
    				g.drawImage(me.isAutoFight()?getFightScreenImage("ff/auto_str1.hf"):getFightScreenImage("ff/auto_str2.hf"), getWidth()/2, getHeight()-bottomH, Graphics.BOTTOM|Graphics.HCENTER);
    			}
			}else if(status == 2 || status == 5 || status == 12 || status == 15 || status == 16 || status == 17 || status == 6 || status == 8 || status == 7 || status == 9 || status == 10 || status == 11){
				g.drawImage(getFightScreenImage("ff/auto_str3.hf"), getWidth()/2, getHeight()-bottomH, Graphics.BOTTOM|Graphics.HCENTER);
			}
            
            
            g.setColor(0);
			g.fillRect(0, Stage.getHeight()-bottomH, Stage.getWidth(), bottomH);
			
			topBarPaint(g);
		    
		    g.translate(-scene_x_offset, 0);
		    g.setClip(0, 0, Stage.getWidth(), Stage.getHeight());
		    // If any positive x translation is left over, it is cleared so the next frame starts
		    // from the origin.
		    if(g.getTranslateX()>0){
		    	g.translate(-g.getTranslateX(), 0);
		    }
		}
	    
	}
}

}
