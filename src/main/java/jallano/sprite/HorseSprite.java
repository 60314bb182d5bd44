/*
 * Holds a mount's experience, level, energy, health, mana, advancement, state, rebirth count and
 * growth rate as plain fields with getters and setters, and draws the mount over a shadow.
 * initDefault loads the single image role/h_<showType>.hf and chooses one of three shared motion
 * bin sets by type, so showType must be set before that call.
 */
package jallano.sprite;

import game.MySprite;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;

import util.Resources;

/**
 * 坐騎
 */
public class HorseSprite extends MySprite {

	/*坐騎狀態*/
	public static final int NOMAL_HORSE = 1;	//普通狀態
	public static final int MIDDLET_HORSE = 2;	//中級狀態
	public static final int ADVANCE_HORSE = 3;	//高級狀態
	
	/*經驗*/
	protected int exp;
	/*等級*/
	protected int lvl;
	/*sp精力*/
	protected int sp;
	/*血*/
	protected int hp;
	/*法力*/
	protected int mp;
	/*進階*/
	protected int ap;
	/*狀態*/
	protected int state;
	/*類型*/
	protected int type;
	/*當前showtype*/
	protected int showType;
	/*成長率*/
	private float czl;
	/*轉生次數*/
	protected int zhuan;
	
	public void setCzl(float czl) {
		this.czl = czl;
	}
	public float getCzl() {
		return czl;
	}

	public int getZhuan() {
		return zhuan;
	}
	public void setZhuan(int zhuan) {
		this.zhuan = zhuan;
	}
	public int getShowType() {
		return showType;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public HorseSprite(int type){
		super(40, 40, 11);
		this.type = type;
	}
	/**
	 * Type 0 loads nothing. Types 2 to 5 use h_2_s, 6 to 9 use h_3_s, and every other value uses
	 * h_1_s; that includes codes above 9 such as 23, because this method tests the raw field.
	 */
	public void initDefault(boolean isLoop){
		if(type == 0) return;
		String[] motionImageName = {"role/h_"+showType+".hf"};
		String binName = "role/h_1_s";
		if(type > 1 && type <6)
			binName = "role/h_2_s";
		else if(type > 5 && type<10)
			binName = "role/h_3_s";
		String cellMatrixName = binName+".bin";
		String indexMatrixName = binName+"_i.bin";
		Resources.getSpriteBin(binName);
		super.initDefault(GameLogic.actionName[0], motionImageName, cellMatrixName, indexMatrixName, isLoop);
	}
	public void paint(Graphics g,int dx,int dy,int transType){
		// The shadow is drawn first, centred on (dx, dy), so the mount is painted over it.
		g.drawImage(Resources.getMapStageImage("r/shadow.hf"), dx, dy, Graphics.VCENTER|Graphics.HCENTER);
		super.paint(g,dx,dy,transType);
	}
	public String[] spriteHasAction(){
		return null;
	}
	
	public int getAp() {
		return ap;
	}
	public int getExp() {
		return exp;
	}
	public int getHp() {
		return hp;
	}
	public int getLvl() {
		return lvl;
	}
	public int getMp() {
		return mp;
	}
	public int getSp() {
		return sp;
	}
	public int getState() {
		return state;
	}
	public int getType() {
		// Codes above 9 are reduced by integer division, so 23 gives 2; setType still stores the
		// raw value.
		return type>9?type/10:type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setSp(int sp) {
		this.sp = sp;
	}
	public void setMp(int mp) {
		this.mp = mp;
	}
	public void setLvl(int lvl) {
		this.lvl = lvl;
	}
	public void setHp(int hp) {
		this.hp = hp;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public void setAp(int ap) {
		this.ap = ap;
	}
	
}
