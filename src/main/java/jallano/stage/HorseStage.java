/*
 * Shows either the player's own horses or the full set of nine to adopt. The horses stand spaced
 * evenly around a tilted ellipse, with a detail paragraph and soft keys for the horse at the
 * front. Left or right keys, arrow taps or a wide horizontal drag start a rotation. StageRun
 * advances the rotation over frame ticks, recomputing positions and draw order each tick and
 * moving selectIndex one slot before the turn ends. Ride, rest, train and adopt actions show a
 * waiting alert and send a numbered request; doEvent hides the alert and rebuilds the details and
 * key labels when a matching reply id arrives.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.obj.Skill;
import jallano.sprite.HorseSprite;

import util.Resources;
import util.StringUtils;

/**
 * Alerts shown here report back through alertSoftKeyAction, which acts only on the training
 * confirmation, alert id 19.
 */
public class HorseStage extends BaseStage implements AlertSoftKeyListener{
	
	private int horseNum;
	/**
	 * Slot offset added to each horse index when positions are recomputed during a rotation; it
	 * moves by wayType when a rotation completes and wraps within 0..horseNum-1.
	 */
	private int anchorIndex;
	private boolean doMotion;
	private int motionCount;
	/**
	 * Index into horseSpriteG of the front horse; the constructor places it at 90 degrees, the
	 * nearest point of the ring.
	 */
	private int selectIndex;
	private int moveTotal;
	/**
	 * Rotation direction: 1 for code 2 (left arrow), -1 for code 5 (right arrow).
	 */
	private double wayType;
	private int dh=MyLayer.getZoom()*12;
	/**
	 * Tilt of the ring in degrees; vertical offsets are scaled by sin(15°), about 0.26, so the
	 * circle is drawn as a flat ellipse.
	 */
	private double dyAngle =15;
	private int frame = 4;
	private final int perListW=StringUtils.CFW*7;
    private int R = MyLayer.getZoom()*180;
    private int showType=0;//0-显示已拥有马匹,1-显示全部马匹
    private HorseSprite[] horseSpriteG=new HorseSprite[9];
    /**
     * Ownership flags indexed by horse type minus 1, filled only in the all-horses view.
     */
    private int[] hasHorse=new int[9];
    private boolean draggedController=false;
    private int showR;
    /**
     * Horse indices sorted by ascending y, so far horses are painted first and nearer ones over
     * them.
     */
    private int[] indexList;
    private int smallImgW;
    private int smallImgH;
    private int r;
    private int blank;
    private int iconH;
    private double angel;
    private int[][] placeXY;
    private double perAngle;
	/**
	 * In the owned view the array is rotated so the ridden horse (state 1) lands at index 0, the
	 * front slot; with none ridden, table order is kept. Worked case: zoom 1 and width 240 give R
	 * 180 and r = 90 - 19 = 71; nine horses give angel 40 and perAngle 10, and the front horse
	 * sits at y = 71 × 0.2588 ≈ 18.
	 */
	public HorseStage(Stage perStage,int showType) {
		super(perStage, showType==0?"我的坐骑":"马棚");
		this.showType=showType;
		super.setLayout(24);
		if(showType==0){
			int onIndex=0;
			horseNum=GameLogic.myHorseSpriteTable.size();
			horseSpriteG=new HorseSprite[horseNum];
			for(int i=0;i<horseNum;i++){
				HorseSprite horseSprite=(HorseSprite)GameLogic.myHorseSpriteTable.elementAt(i);
				if(horseSprite.getState()==1){
					onIndex=i;
				}
			}
			//从当前骑乘的马开始排列
			for(int i=0;i<horseNum;i++){
				horseSpriteG[i]=(HorseSprite)GameLogic.myHorseSpriteTable.elementAt((onIndex+i)%horseNum);
				Resources.checkHorseSpriteRes(horseSpriteG[i], 1);
			}
		}else{
			horseSpriteG=new HorseSprite[9];
			for(int i=0;i<horseSpriteG.length;i++){
				HorseSprite horseSprite=new HorseSprite(i+1);
				int type=i+1;
				if(i==0){
					// The first horse gets a display type of the player's sex plus 10 instead of
					// its own type.
					type=WorldStage.getMySprite().getSex()+10;
				}
				horseSprite.setShowType(type);
				horseSprite.initDefault(true);
				horseSpriteG[i]=horseSprite;
				Resources.checkHorseSpriteRes(horseSpriteG[i], 1);
			}
			for(int i=0;i<GameLogic.myHorseSpriteTable.size();i++){
				HorseSprite horseSprite=(HorseSprite)GameLogic.myHorseSpriteTable.elementAt(i);
				hasHorse[horseSprite.getType()-1]=1;
			}
			horseNum=horseSpriteG.length;
		}
		
		super.setRightKeyName("返回");
		smallImgW=MyLayer.getZoom()*38;
		smallImgH=MyLayer.getZoom()*34;
		if(getWidth()>320){
			R = MyLayer.getZoom()*240;
		}else if(getWidth()>176){
			R = MyLayer.getZoom()*180;
		}else{
			R = MyLayer.getZoom()*128;
		}
		r= R/2-smallImgW/2;
		// 360/horseNum is integer division before widening, so seven horses give 51, not 51.43.
		angel = 360/horseNum;
		perAngle = (angel/frame);
		placeXY = new int[horseNum][2];
		indexList=new int[horseNum];
		//马匹沿倾斜的圆环排列
		for (int i = 0; i < placeXY.length; i++) {
			indexList[i]=i;
			// Subtracting selectIndex puts the selected horse at 90 degrees, where sin is 1 and y
			// is largest.
			double angle  = angel*(i-selectIndex);
			angle +=90;
			angle=angle*Math.PI/180;
			placeXY[i][0] = (int)(r*Math.cos(angle));
			placeXY[i][1] = (int)(r*Math.sin(angle)* Math.sin(dyAngle*Math.PI/180));
		}
		//按y坐标排序,近处的马后绘制
		for (int i = indexList.length-1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
				if (placeXY[indexList[j]][1] > placeXY[indexList[j+1]][1]) {
					int t = indexList[j];
					indexList[j]=indexList[j+1];
					indexList[j+1]=t;
				}
			}
		}
		
		// The front horse has the largest y, so showR is the ellipse's vertical half-height used
		// to size the area.
		showR = placeXY[selectIndex][1];
		blank=dh;
		iconH = showR*2 + dh*2 + MyLayer.getZoom()*30+StringUtils.FH;
		
		super.appendSolid(iconH, 1);
		changeKey();
		initHorseDetail();
	
	}
	public void paintSolid(Graphics g) {
		super.paintSolid(g);
		g.setColor(0x0);
		g.setFont(StringUtils.font);
		for (int i = 0; i < indexList.length; i++) {
			if(showType==0){
				// The ridden horse is drawn with the player's own sprite instead of the horse
				// sprite.
				if(horseSpriteG[indexList[i]].getState()==1){
					WorldStage.getMySprite().paint(g, placeXY[indexList[i]][0]+(getBaseWidth()>>1), placeXY[indexList[i]][1] + blank+showR + dh+smallImgH/2, 0);
					WorldStage.getMySprite().nextFrame();
				}else{
					horseSpriteG[indexList[i]].paint(g, placeXY[indexList[i]][0]+(getBaseWidth()>>1), placeXY[indexList[i]][1] + blank+showR + dh+smallImgH/2, 0);
					horseSpriteG[indexList[i]].nextFrame();
				}
			}else{
				horseSpriteG[indexList[i]].paint(g, placeXY[indexList[i]][0]+(getBaseWidth()>>1), placeXY[indexList[i]][1] + blank+showR + dh+smallImgH/2, 0);
				horseSpriteG[indexList[i]].nextFrame();
			}
		}
		// The name is hidden while a rotation is in progress.
		if (motionCount == 0) {
			g.setColor(0xffffff);
			g.drawString(Resources.getArrayText("horseName")[horseSpriteG[selectIndex].getType()-1], (getBaseWidth())/2, iconH - StringUtils.FH - StringUtils.FH/2, Graphics.HCENTER|Graphics.TOP);
		}
		Image stageTempImage = Resources.getStageTempImage("r/arrow.hf", true);
		int leftArrowX=(getBaseWidth()-0)/2 - perListW/2;
		// The left arrow shifts 5 px left on the first tick of a wayType 1 rotation; the right
		// arrow below is the same image mirrored and shifts right for wayType -1.
		g.drawImage(stageTempImage,leftArrowX +((wayType==1&&motionCount==1)?-5:0),iconH - StringUtils.FH,Graphics.HCENTER|Graphics.VCENTER);
			stageTempImage = Resources.getStageTempImage("r/arrow.hf", true);
			int wid = Resources.getStageTempImage("r/arrow.hf", true).getWidth();
			int middleX = getBaseWidth()/2;
			int sy = 0;
			int ey = Resources.getStageTempImage("r/arrow.hf", true).getHeight();
			g.drawRegion(stageTempImage, 0, sy, wid, ey, Sprite.TRANS_MIRROR,middleX + perListW/2 +((wayType==-1&&motionCount==1)?5:0),iconH - StringUtils.FH,Graphics.HCENTER|Graphics.VCENTER);
		g.setColor(0xffffff);
		g.setColor(0xffff00);
		g.fillTriangle((getBaseWidth()-0)/2 - 5,iconH-8+8,(getBaseWidth()-0)/2 - 5 + 5,iconH-8+3,(getBaseWidth()-0)/2 - 5 + 10,iconH-8+8);
	}
	
	public void StageRun(int loopCount) {
		super.StageRun(loopCount);
		if(doMotion){
			motionCount++;
			for(int i=0;i<placeXY.length;i++){
				int index=i+anchorIndex;
				// Each tick adds perAngle, so after frame ticks the shift is exactly angel, one
				// slot, which matches the base angle the next rotation starts from once
				// anchorIndex is updated.
				double angle=angel*index+wayType*motionCount*perAngle;
				angle+=90;
				angle=angle*Math.PI/180;
				placeXY[i][0] = (int)(r*Math.cos(angle));
				placeXY[i][1] = (int)(r*Math.sin(angle)* Math.sin(dyAngle*Math.PI/180));
			}
			// Re-sorted every tick because depth order changes as horses pass the sides.
			for (int i = indexList.length-1; i > 0; i--) {
				for (int j = 0; j < i; j++) {
					if (placeXY[indexList[j]][1] > placeXY[indexList[j+1]][1]) {
						int t = indexList[j];
						indexList[j]=indexList[j+1];
						indexList[j+1]=t;
					}
				}
			}
			// Selection switches at tick 3 of 4, so details and keys update before the turn ends.
			// With wayType 1 and nine horses, selectIndex 0 becomes 8, the horse whose angle
			// reaches 90 degrees.
			if(motionCount==frame*3/4){
				int tempIndex=selectIndex - (int)wayType*1;
				while(tempIndex<0)
					tempIndex+=horseNum;
				selectIndex =tempIndex%horseNum;
				changeKey();
				initHorseDetail();
			}else if(motionCount>=frame){
				// The compound assignment casts the double back to int.
				anchorIndex+=wayType*1;
				if(anchorIndex>horseNum-1)
					anchorIndex=0;
				else if(anchorIndex<0)
					anchorIndex=horseNum-1;
				motionCount=0;
				doMotion=false;
				
			}
		}
	}
	/**
	 * Owned view: the left key trains and the middle key rests or rides, depending on state. Shop
	 * view: the left key adopts only unowned horses, and there is no middle key.
	 */
	private void changeKey(){
		if(showType==0){
			super.setLeftKeyName("训练");
			if(horseSpriteG[selectIndex].getState()==1){
				super.setMiddleKeyName("休息");
			}else{
				super.setMiddleKeyName("骑乘");
			}
		}else{
			if(hasHorse[selectIndex]==1){
				super.setLeftKeyName(null);
			}else{
				super.setLeftKeyName("领养");
			}
			super.setMiddleKeyName(null);
		}
	}
	
	/**
	 * Replaces the stage's items with one paragraph in inline markup: colour, icon and number
	 * tags. Speed bonus is 25% for type 1, 50% for types 2–5 and 75% otherwise. Prices are 2980
	 * for types 2–5 and 8880 for types 6–9; other unowned types except type 1 get no price line.
	 */
	private void initHorseDetail() {
		super.clearItem();
		
		StringBuffer sBuffer=new StringBuffer();
		if(showType==0){
			sBuffer.append(" [c=ffff00]移动速度提高");
			if(horseSpriteG[selectIndex].getType()==1){
				sBuffer.append("25%");
			}else if(horseSpriteG[selectIndex].getType()>1&&horseSpriteG[selectIndex].getType()<6){
				sBuffer.append("50%");
			}else{
				sBuffer.append("75%");
			}
			sBuffer.append("[/c]");
			sBuffer.append(StringUtils.strret);
			sBuffer.append(" [c=ccb204]级别：[/c]");
			sBuffer.append(horseSpriteG[selectIndex].getLvl());
			sBuffer.append(StringUtils.strret);
			sBuffer.append(" [c=ccb204]升级所需经验：[/c]");
			sBuffer.append(horseSpriteG[selectIndex].getExp());
			sBuffer.append(StringUtils.strret);
			sBuffer.append(" [c=ccb204]气血加成：[/c]");
			sBuffer.append(horseSpriteG[selectIndex].getHp());
			sBuffer.append(StringUtils.strret);
			sBuffer.append(" [c=ccb204]精力加成：[/c]");
			sBuffer.append(horseSpriteG[selectIndex].getMp());
			sBuffer.append(StringUtils.strret);
			sBuffer.append(" [c=ccb204]攻击加成：[/c]");
			sBuffer.append(horseSpriteG[selectIndex].getAp());
			sBuffer.append(StringUtils.strret);
			sBuffer.append(" [c=ccb204]速度加成：[/c]");
			sBuffer.append(horseSpriteG[selectIndex].getSp());
			sBuffer.append(StringUtils.strret);
		}else{
			if(hasHorse[selectIndex]==1){
				sBuffer.append("[c=ff0000]已拥有[/c]");
				sBuffer.append(StringUtils.strret);
			}else{
				if(horseSpriteG[selectIndex].getType()==1){
					sBuffer.append("[c=ffff00]免费领养[/c]");
					sBuffer.append(StringUtils.strret);
				}else if(horseSpriteG[selectIndex].getType()>1&&horseSpriteG[selectIndex].getType()<6){
					sBuffer.append("购买：[i=3]r/z.hf[/i][n=9]2980[/n]");
					sBuffer.append(StringUtils.strret);
				}else if(horseSpriteG[selectIndex].getType()>5&&horseSpriteG[selectIndex].getType()<10){
					sBuffer.append("购买：[i=3]r/z.hf[/i][n=9]8880[/n]");
					sBuffer.append(StringUtils.strret);
				}
			}
			// In this view the position equals type minus 1, so horseIntr is indexed by position.
			sBuffer.append(Resources.getArrayText("horseIntr")[selectIndex]);
		}
		
		super.append(new Paragraph(super.getBaseWidth()-16,sBuffer.toString(), 1, false));
	}

	/**
	 * Returns the player's skill at index; no horse data is read.
	 */
	public Skill getSelectSkill(int index) {
		return WorldStage.getMySprite().getSkill()[index];
	}
	/**
	 * Type 1 training costs 2000 shown with the r/y.hf icon; every other type costs 20 with the
	 * r/z.hf icon.
	 */
	private String getAlertStr(HorseSprite horseSprite){
		StringBuffer sb=new StringBuffer();
		sb.append("训练一次[c=ffff00]");
		sb.append(Resources.getArrayText("horseName")[horseSprite.getType()-1]);
		sb.append("[/c]需要花费");
		if(horseSprite.getType()==1){
			sb.append("[i=3]r/y.hf[/i]");
			sb.append("[n=9]2000[/n]。");
		}else{
			sb.append("[i=3]r/z.hf[/i]");
			sb.append("[n=9]20[/n]。");
		}
		sb.append(StringUtils.strret);
		sb.append("是否训练？");
		return sb.toString();
	}
	public void keyPressed(int keyCode, int code) {
		// Input is dropped while a rotation runs, so selectIndex stays fixed until it finishes.
		if(doMotion)
			return;
		// Codes 8 and 11 toggle riding in the owned view; the request carries the horse id and the
		// wanted state, 1 when the current state is 0 and 0 otherwise.
		if(code==8||code==11){
			if(showType!=1){
				String tempStr;
				if(horseSpriteG[selectIndex].getState()==1)
					tempStr="休息";
				else
					tempStr="乘骑";
				canvasControlListener.showAlert(new Alert("提交"+tempStr+"请求中", 1, this));
				GameLogic.getRequestListener().sendContent(352, horseSpriteG[selectIndex].getId()+"`B1!"+(horseSpriteG[selectIndex].getState()==0?"1":"0"));
			}
		} else if (keyCode == getLeftKey()||code==9) {
			if(showType==0){
				canvasControlListener.showAlert(new Alert(getAlertStr(horseSpriteG[selectIndex]), 19, this));
			}else{
				if(hasHorse[selectIndex]!=1){
					// Horses after the first need level 50 unless isZhuanBoolean is true.
					if(selectIndex>0&&!WorldStage.getMySprite().isZhuanBoolean()&&WorldStage.getMySprite().getLvl()<50){
						canvasControlListener.showAlert(new Alert("未满50级无法领养该坐骑", 11, this));
					}else{
						canvasControlListener.showAlert(new Alert("领养该坐骑中", 1, this));
						// The adoption request sends the type number, selectIndex + 1.
						GameLogic.getRequestListener().sendContent(351, String.valueOf(selectIndex+1));
					}
				}
			}
		} else {
			if (code == 2) {
				changeKey();
				wayType=1; 
				doMotion=true;
			}
			else if (code == 5) {
				changeKey();
				wayType=-1;
				doMotion=true;
			}
			else {
				super.keyPressed(keyCode, code);
			}
		}
	}

	public void doEvent(int event_id, Object event_argv) {
		if(event_id == 352||event_id==354||event_id==353){
			canvasControlListener.hideAlert();
			initHorseDetail();
			changeKey();
		}else if(event_id==351){
			// Marks whichever horse is selected when the reply arrives.
			hasHorse[selectIndex]=1;
			initHorseDetail();
			changeKey();
			canvasControlListener.hideAlert();
		}
	}
	public void alertSoftKeyAction(int idx, int code, int keyCode) {
		if(idx==19){
			// Only the left key or code 9 on the training confirmation sends the training request
			// with the horse id.
			if(code==getLeftKey()||keyCode==9){
				canvasControlListener.showAlert(new Alert("提交训练请求中", 1, this));
				GameLogic.getRequestListener().sendContent(356, String.valueOf(horseSpriteG[selectIndex].getId()));
			}
		}
	}
	public void alertSelect(int idx, int index, Object argv) {
	}
	public void alertPointerPressed(int x, int y) {}
	
	/**
	 * Hit boxes are arrow-sized rectangles centred where paintSolid draws the arrows, offset by
	 * getSolidY; a left-arrow hit acts as code 2 and a right-arrow hit as code 5. Always returns
	 * -1.
	 */
	public int pointerPressed(int x, int y) {
		if(y>super.getSolidY()+iconH - StringUtils.FH -Resources.getStageTempImage("r/arrow.hf", true).getHeight()/2
				&&y<super.getSolidY()+iconH - StringUtils.FH +Resources.getStageTempImage("r/arrow.hf", true).getHeight()/2){
			if(x>(getBaseWidth()-0)/2 - perListW/2 - Resources.getStageTempImage("r/arrow.hf", true).getWidth()/2
					&&x<(getBaseWidth()-0)/2 - perListW/2 +Resources.getStageTempImage("r/arrow.hf", true).getWidth()/2){
				keyPressed(0, 2);
			}else if(x>(getBaseWidth()-0)/2 + perListW/2 - Resources.getStageTempImage("r/arrow.hf", true).getWidth()/2
					&&x<(getBaseWidth()-0)/2 + perListW/2 +Resources.getStageTempImage("r/arrow.hf", true).getWidth()/2){
				keyPressed(0, 5);
			}
		}
		return -1;
	}
	/**
	 * startx is summed as a horizontal delta. In the top half of the screen, a total beyond a
	 * third of the width (80 px on a 240 px screen) fires one rotation and resets the sum:
	 * negative acts like the left arrow, positive like the right. Other y positions go to the base
	 * class.
	 */
	public int pointerDragged(int x, int y, int startx, int starty) {
		moveTotal +=startx;
		if(y>0&&y<getHeight()/2){
			if(moveTotal>getWidth()/3||moveTotal<-getWidth()/3){
				draggedController=true;
			}
			if(draggedController){
				if(moveTotal<0){
					keyPressed(0, 2);
				}else if(moveTotal>0){
					keyPressed(0, 5);
				}
				moveTotal=0;
				draggedController=false;
			}
		}else{
			super.pointerDragged(x, y, startx, starty);
		}
		return -1;
	}
	
	
	
}
