/*
 * Shows a rock-paper-scissors picker over the previous stage, with three image cells the player
 * moves between by keys or touch. The first constructor sets up placing a new bet: confirming
 * opens a silver/gold menu, and each entry opens an input stage with request code 921. The second
 * sets up answering an existing challenge: confirming asks through an alert, then sends request
 * 922 with the stored content. Both constructors compute one shared layout, which StagePaint and
 * pointIndex reuse so drawing and hit-testing agree.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.item.Paragraph;

import util.Resources;
import util.StringUtils;

public class CaiStage extends BaseStage implements AlertSoftKeyListener{
	/**
	 * Labels for the three choices, in the same order as the frames of the cai.hf strip; both are
	 * indexed by selectIndex.
	 */
	private String name[]=new String[]{"石头","剪刀","布"};
	private String menu[]=new String[]{"下银两","下金子"};
	
	/**
	 * Current choice, kept in 0..2 by the wrap-around in keyPressed and by pointIndex.
	 */
	private int selectIndex;

	private int opRectX = 10;
	private int opRectY = 10;
	private int opRectW;
	private int opRectH;
	private int rectX;
	private int rectW = 32;
	private int dw = Stage.rowDh*2+16;
	private int dh = Stage.rowDh*2+12;
	private int imageW;
	
	private String content;
	private Paragraph paragraph;
	
	/**
	 * True when placing a new bet, false when answering a challenge; it picks the middle-key label
	 * and what the confirm key does.
	 */
	private boolean creat;
	
	public CaiStage(Stage s) {
		super(s, null);
		// Frames are square, so the strip's height gives each frame's size; a cell adds one pixel
		// of border on each side.
		imageW = Resources.getStageTempImage("r/cai.hf",true).getHeight();
		rectW = imageW+2;
		creat = true;
		opRectW = getWidth()- opRectX*2;
		paragraph = new Paragraph(opRectW-16, "选择您要出的拳后，选择您要压注的类型和金额：", 1, false);
		// Panel height is the text band plus 6, one cell, a dh margin above and below it, and one
		// font line for the labels.
		opRectH = paragraph.getItemHeight()+6+rectW+dh*2+StringUtils.FH;
		opRectY = (getHeight()-opRectH-softKeyH)/2;
		// Centres three cell-plus-gap pairs; for example opRectW 220, rectW 34 and dw 30 give
		// (220-102-90)/2 = 14.
		rectX = (opRectW -rectW*3-dw*3)/2;	
		changeKey();
	}
	public CaiStage(Stage s,String prize,String content){
		super(s, null);
		imageW = Resources.getStageTempImage("r/cai.hf",true).getHeight();
		rectW = imageW+2;
		creat = false;
		this.content = content;
		opRectW = getWidth()- opRectX*2;
		paragraph = new Paragraph(opRectW-16, "选择您应战要出的拳，获胜后将获得"+prize+"的[c=ffff00]95%[/c]", 1, false);
		opRectH = paragraph.getItemHeight()+6+rectW+dh*2+StringUtils.FH;
		opRectY = (getHeight()-opRectH-softKeyH)/2;
		rectX = (opRectW -rectW*3-dw*3)/2;	
		changeKey();
	}
	
	private void changeKey(){
		super.setRightKeyName("返回");
		if(creat)
			super.setMiddleKeyName("下注");
		else
			super.setMiddleKeyName("应战");
	}
	
	@Override
	public void StagePaint(Graphics g) {
		// The previous stage is painted first so this panel appears on top of it.
		super.perStage.StagePaint(g);
		g.setColor(0xA4512F);
		g.fillRect(opRectX,opRectY,opRectW,paragraph.getItemHeight()+6);
		
		g.setColor(0x602815);
		g.fillRect(opRectX,opRectY+6+paragraph.getItemHeight(),opRectW,rectW+dh*2+StringUtils.FH);
		paragraph.itemPaint(g, opRectX+8, opRectY+4, false);
		for (int i = 0; i < 3; i++) {
			g.setColor(0x818181);
			g.drawRect(opRectX+rectX+(rectW+dw)*i, opRectY+6+paragraph.getItemHeight()+dh, rectW-1, rectW-1);
			if(selectIndex==i){
				g.setColor(0xffff00);
				g.drawRect(opRectX+rectX+(rectW+dw)*i-1, opRectY+6+paragraph.getItemHeight()+dh-1, rectW-1+2, rectW-1+2);
			}
			g.drawRegion(Resources.getStageTempImage("r/cai.hf",true), i*imageW, 0, imageW, imageW,Sprite.TRANS_NONE, opRectX+rectX+(rectW+dw)*i+1, opRectY+6+paragraph.getItemHeight()+dh+1, Graphics.LEFT|Graphics.TOP);
			g.setColor(0xffff00);
			g.drawString(name[i], opRectX+rectX+(rectW+dw)*i+1+rectW/2, opRectY+6+paragraph.getItemHeight()+dh+1+rectW+2, Graphics.HCENTER|Graphics.TOP);
		}
		// Four outlines, each inset one more pixel, then the corner image is mirrored or rotated
		// into the other three corners.
		g.setColor(0x701808);
		g.drawRect(opRectX, opRectY, opRectW-1, opRectH-1);
		g.setColor(0xF8E868);
		g.drawRect(opRectX+1, opRectY+1, opRectW-3, opRectH-3);
		g.setColor(0x882820);
		g.drawRect(opRectX+2, opRectY+2, opRectW-5, opRectH-5);
		g.setColor(0xA2623B);
		g.drawRect(opRectX+3, opRectY+3, opRectW-7, opRectH-7);
		g.drawImage(alertCImage, opRectX, opRectY, Graphics.LEFT|Graphics.TOP);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), Sprite.TRANS_MIRROR, opRectX+opRectW, opRectY, Graphics.TOP|Graphics.RIGHT);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, opRectX, opRectY+opRectH, Graphics.BOTTOM|Graphics.LEFT);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), Sprite.TRANS_ROT180, opRectX+opRectW, opRectY+opRectH, Graphics.RIGHT|Graphics.BOTTOM);
		paintKeyName(g);
		paintMenu(g);
	}
	@Override
	public void doEvent(int code, Object param) {
		
	}

	@Override
	public void keyPressed(int keycode, int action) {
		if(!super.isShowMenu()){
			// On action 8 or 11, answering a challenge shows a confirmation alert with flag 19 and
			// stops. Betting appends the bet menu before the base class handles the same key.
			if(action==8||action==11){
				if(!creat){
					canvasControlListener.showAlert(new Alert("您确定出[n=6]"+(selectIndex)+"[/n]应战么？",19,this));
					return ;
				}
				super.appendMidMenu(menu);
			}
		}
		super.keyPressed(keycode, action);
		// This check comes after super.keyPressed, so a key the menu took doesn't also move the
		// selection. Left from 0 wraps to 2, and right from 2 wraps to 0.
		if(!super.isShowMenu()){
			if(action==2){
				selectIndex --;
				if(selectIndex<0)
					selectIndex = 2;
			}else if(action==5){
				selectIndex ++;
				if(selectIndex>2)
					selectIndex = 0;
			}
		}
	}
	private int pointIndex(int x,int y){
		// Bounds are strict, so a point on a cell's edge or in a gap returns -1.
		if(y>opRectY+6+paragraph.getItemHeight()+dh&&y<opRectY+6+paragraph.getItemHeight()+dh+rectW){
			for (int i = 0; i < 3; i++) {
				if(x>opRectX+rectX+(rectW+dw)*i&&x<opRectX+rectX+(rectW+dw)*i+rectW){
					return i;
				}
			}
		}
		return -1;
	}
	public int pointerPressed(int x,int y){
		super.pointerPressed(x, y);
		int index = pointIndex( x, y);
		if(index!=-1){
			// Tapping the selected cell confirms as if action 8 were pressed; tapping another cell
			// only selects it.
			if(index == selectIndex){
				keyPressed(0,8);
			}else{
				selectIndex = index;
			}
		}
		return -1;
	}
	@Override
	public void menuButtonAction(String name) {
		if(name.equals("下银两")){
			// The amount's upper limit is the player's silver capped at 100000 (gold is capped at
			// 10000 below). The choice is passed as selectIndex+1, so 0..2 becomes 1..3.
			Stage stage = new OpStage(this,"您出[n=6]"+(selectIndex)+"[/n]，您有[i=3]r/y.hf[/i][n=9]"+WorldStage.getMySprite().getSilver()+"[/n]"+StringUtils.strret +
					"提示：娱乐心态切莫贪婪！"+StringUtils.strret,921,"请输入下注银两数",1000,1000,Math.min(WorldStage.getMySprite().getSilver(),100000L),10,1,String.valueOf(selectIndex+1));
			canvasControlListener.setCurrentStage(stage);
		}else if(name.equals("下金子")){
			Stage stage = new OpStage(this,"您出[n=6]"+(selectIndex)+"[/n]，您有[i=3]r/z.hf[/i][n=9]"+WorldStage.getMySprite().getGold()+"[/n]"+StringUtils.strret +
					"提示：娱乐心态切莫贪婪！"+StringUtils.strret,921,"请输入下注金砖数",100,100,Math.min(WorldStage.getMySprite().getGold(),10000L),10,2,String.valueOf(selectIndex+1));
			canvasControlListener.setCurrentStage(stage);
		}
	}
	@Override
	public void alertSelect(int type, int select, Object object) {
		
	}
	@Override
	public void alertSoftKeyAction(int flag, int keycode, int action) {
		// Flag 19 matches the confirmation alert raised in keyPressed.
		if(flag==19){
			if(keycode==getLeftKey()||action==9){
				canvasControlListener.showAlert(new Alert("提交应战中，请稍候",1,this));
				// The choice, as selectIndex+1, follows the stored challenge content. The previous
				// stage is then reloaded and made current without waiting for a reply.
				GameLogic.getRequestListener().sendContent(922, content+"`B1!"+(selectIndex+1));
				
				perStage.reload(1);
				canvasControlListener.setCurrentStage(perStage);
			}else if(keycode==getRightKey()||action==12){
				canvasControlListener.hideAlert();
			}
		}
	}

}
