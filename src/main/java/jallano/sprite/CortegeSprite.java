/*
 * Builds the attendant character sprite used in battles and its data record. The class chooses
 * animation files for idle and attack motions and holds the attendant's stats and ownership
 * fields. Resource paths come from one of two sources. Either resArray is set and supplies file
 * stems by position, or it is null and names are derived from sex, role type, level and weapon
 * level. spriteHasAction lists the motions the sprite can play, and clone uses it when checking
 * resources. clone copies the source's fields onto a new sprite before its default motion is
 * initialised, because initDefault reads those fields.
 */
package jallano.sprite;

import jallano.GameLogic;
import jallano.obj.Arming;

import util.Resources;
import util.StringUtils;

public class CortegeSprite extends HumanSprite{
	/**
	 * Paint type 2 is fixed for every attendant sprite.
	 */
	public CortegeSprite(int width,int height){
		//sprite type 2
		super(width,height,2);
	}
	
	/**
	 * Sets up the default motion. Only actionName[0] and [1] are matched here, and both use the
	 * three-image idle set.
	 */
	public void initDefault(String motionName,boolean isLoop){
		String pngName = StringUtils.getPngName(getSex(), getRoletype(), getLvl());
		String dataName = StringUtils.getDataName(getSex(), getBaseRoletype(), motionName);
		String[] motionImageName = null;
		String cellMatrixName = null;
		String indexMatrixName = null;
		if(motionName.equals(GameLogic.actionName[0])||motionName.equals(GameLogic.actionName[1])){
				// Without resArray, the image list is the small header, the level-based body file
				// and the weapon file for getArmLevel(). The matrices are named from getDataName.
				if(resArray==null){
					motionImageName = new String[]{getSmallHeader(),pngName+"_b.hf","role/"+getBaseRoletype()+"_"+getArmLevel()+"_arm.hf"};
					Resources.getSpriteBin(dataName);
					cellMatrixName = dataName+".bin";
					indexMatrixName = dataName+"_i.bin";
				}else{
					// With resArray, positions 0, 1 and 3 are image stems, and position 2 is the
					// stem for motion data. For example, stem "x" with motion m gives
					// "role/x_m.bin" and "role/x_m_i.bin".
					motionImageName = new String[]{"role/"+resArray[0]+".hf","role/"+resArray[1]+".hf","role/"+resArray[3]+".hf"};
					Resources.getSpriteBin("role/"+resArray[2]+"_"+motionName);
					cellMatrixName = "role/"+resArray[2]+"_"+motionName+".bin";
					indexMatrixName = "role/"+resArray[2]+"_"+motionName+"_i.bin";
				}
		}
		super.initDefault(motionName, motionImageName, cellMatrixName, indexMatrixName,isLoop);
	}
	
	/**
	 * Same choice between name-derived and resArray-based resources as initDefault. The
	 * attack-type motions, actionName[2] to [5] and [7], add further image files on top of the
	 * idle set.
	 */
	public void setCurrentMotion(String motionName,boolean isLoop){
		String pngName = StringUtils.getPngName(getSex(), getRoletype(), getLvl());
		String dataName = StringUtils.getDataName(getSex(), getBaseRoletype(), motionName);
		String[] motionImageName = null;
		String cellMatrixName = null;
		String indexMatrixName = null;
		if(motionName.equals(GameLogic.actionName[0])||motionName.equals(GameLogic.actionName[1])){
				if(resArray==null){
					motionImageName = new String[]{getSmallHeader(),pngName+"_b.hf","role/"+getBaseRoletype()+"_"+getArmLevel()+"_arm.hf"};
					Resources.getSpriteBin(dataName);
					cellMatrixName = dataName+".bin";
					indexMatrixName = dataName+"_i.bin";
				}else{
					motionImageName = new String[]{"role/"+resArray[0]+".hf","role/"+resArray[1]+".hf","role/"+resArray[3]+".hf"};
					Resources.getSpriteBin("role/"+resArray[2]+"_"+motionName);
					cellMatrixName = "role/"+resArray[2]+"_"+motionName+".bin";
					indexMatrixName = "role/"+resArray[2]+"_"+motionName+"_i.bin";
				}
		}else if(motionName.equals(GameLogic.actionName[2])||motionName.equals(GameLogic.actionName[3])
				||motionName.equals(GameLogic.actionName[4])||motionName.equals(GameLogic.actionName[5])
				||motionName.equals(GameLogic.actionName[7])){
					if(resArray==null){
						// Attack motions append pngName+"_att.hf" as a fourth image.
						motionImageName = new String[]{getSmallHeader(),pngName+"_b.hf","role/"+getBaseRoletype()+"_"+getArmLevel()+"_arm.hf",pngName+"_att.hf"};
						Resources.getSpriteBin(dataName);
						cellMatrixName = dataName+".bin";
						indexMatrixName = dataName+"_i.bin";
						super.setCurrentMotion(motionName, motionImageName, cellMatrixName, indexMatrixName,isLoop);
					}else{
						// With resArray, attack motions also load positions 4 and 5 as images.
						// Their matrices use position 6 as the stem instead of position 2, so
						// resArray needs at least seven entries here.
						motionImageName = new String[]{"role/"+resArray[0]+".hf","role/"+resArray[1]+".hf","role/"+resArray[3]+".hf",
								"role/"+resArray[4]+".hf","role/"+resArray[5]+".hf"};
						Resources.getSpriteBin("role/"+resArray[6]+"_"+motionName);
						cellMatrixName = "role/"+resArray[6]+"_"+motionName+".bin";
						indexMatrixName = "role/"+resArray[6]+"_"+motionName+"_i.bin";
					}
			}
		super.setCurrentMotion(motionName, motionImageName, cellMatrixName, indexMatrixName,isLoop);
	}
	
	/**
	 * Both values start at 0 and are only changed through their setters.
	 */
	private int zhuan = 0;
	private int mqd = 0;
	public int getArmLevel(){
		// Weapon level is the level in tens plus one, capped at 10. For example, level 0 gives 1,
		// level 35 gives 4, level 95 gives 10, and level 120 gives 13, which is cut back to 10.
		int arml = getLvl()/10+1;
		if(arml>10)arml=10;
		return arml;
	}
	public void setKDesc(String kDesc){
		this.kDesc = kDesc;
	}
	public String getKDesc(){
		return this.kDesc;
	}
	
	public void setFightDesc(String fightDesc){
		this.fightDesc = fightDesc;
	}
	public String getFightDesc(){
		return this.fightDesc;
	}
	
	public void setFightState(int fightState){
		this.fightState = fightState;
	}
	public int getFightState(){
		return this.fightState;
	}
	
	public void setState(int state){
		this.state = state;
	}
	public int getState(){
		return this.state;
	}
	
	public int getAttpoint() {
		return attpoint;
	}
	public void setAttpoint(int attpoint) {
		this.attpoint = attpoint;
	}
	public void setIntr(String intr){
		this.intr = intr;
	}
	public String getIntr(){
		return intr;
	}
	public void setMqd(int mqd){
		this.mqd = mqd;
	}
	public int getMqd(){
		return this.mqd;
	}
	
	public void setZhuan(int zhuan){
		this.zhuan = zhuan;
	}
	public int getZhuan(){
		return zhuan;
	}
	
	public void setZcd(int zcd){
		this.zcd = zcd;
	}
	private int parentId;
	public void setParentId(int parentId){
		this.parentId = parentId;
	}
	private int ownerId;
	public void setOwnerId(int ownerId){
		this.ownerId = ownerId;
	}
	private String ownerName;
	public void setOwnerName(String ownerName){
		this.ownerName = ownerName;
	}
	private boolean isTop;
	/**
	 * Only 1 counts as true; every other value, including 2, makes the flag false.
	 */
	public void setIsTop(int isTopI){
		this.isTop = isTopI==1;
	}
	public int getZcd(){
		return zcd;
	}
	
	public int getParentId() {
		return parentId;
	}
	public int getOwnerId() {
		return ownerId;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public boolean isIsTop() {
		return isTop;
	}
	private int zcd = 0;
	private int state;
	private int fightState;
	private String fightDesc;
	private String kDesc;
	private int attpoint;
	private String intr;
	/**
	 * Six fixed display labels. Nothing in this class indexes into the array.
	 */
	public static final String[] sortStr = {"国士","帅才","将才","英才","常人","任务"};
	
	//精灵有的动作
	public String[] spriteHasAction(){
		// A sort value below 5 adds actionName[7] to the six shared actions. Otherwise
		// actionName[7] is left out. actionName[6] is never listed.
		return getSort()<5?new String[]{GameLogic.actionName[0],GameLogic.actionName[1],GameLogic.actionName[2],GameLogic.actionName[3],GameLogic.actionName[4],GameLogic.actionName[5],
				GameLogic.actionName[7]}:new String[]{GameLogic.actionName[0],GameLogic.actionName[1],GameLogic.actionName[2],GameLogic.actionName[3],GameLogic.actionName[4],GameLogic.actionName[5]};
	}
	
	/**
	 * Copies stats, resistances and resource settings into a new sprite. The owner fields, fight
	 * state and descriptions, attpoint, intr, equipment, the display string and hasDetail are not
	 * copied and keep their defaults.
	 */
	public CortegeSprite clone(){
		CortegeSprite sprite = new CortegeSprite(getWidth(),getHeight());
		// Skill status is initialised before any setter runs, so the copied skill set afterwards
		// lands on a prepared sprite.
		sprite.initSkillStatus();
		sprite.setId(getId());
		sprite.setName(getName());
		sprite.setRoletype(getRoletype());
		sprite.setSex(getSex());
		sprite.setExp(getExp());
		sprite.setLvl(getLvl());
		
		sprite.setHp(getHp());
		// The temporary HP starts from the HP just copied, so the clone begins at full current HP.
		sprite.setTempHp(sprite.getHp());
		sprite.setHp_max(getHp_max());
		sprite.setHp_ini(getHp_ini());
		sprite.setHp_p(getHp_p());
		
		sprite.setMp(getMp());
		sprite.setTempMp(sprite.getMp());
		sprite.setMp_max(getMp_max());
		sprite.setMp_ini(getMp_ini());
		sprite.setMp_p(getMp_p());
		
		sprite.setSp(getSp());
		sprite.setSp_ini(getSp_ini());
		sprite.setSp_p(getSp_p());
		
		sprite.setAp(getAp());
		sprite.setAp_ini(getAp_ini());
		sprite.setAp_p(getAp_p());
		
		sprite.setDf(getDf()); 
		sprite.setMulDf(getMulDf());
		
		sprite.setCzl(getCzl());

		sprite.setSort(getSort());
		sprite.setMqd(getMqd());
		sprite.setZcd(getZcd());
		sprite.setZhuan(getZhuan());
		sprite.setParentId(getParentId());
		
		sprite.setLj_count(getLj_count());
		
		sprite.setAutoAttack(isAutoAttack());
		
		// resArray, the header, the head id and the horse flag must be set before initDefault
		// below, because that call reads them to build file paths.
		sprite.setResArray(getResArray());
		sprite.setSingleSmallHeader(getSingleSmallHeader());
		sprite.setRealHeadId(getRealHeadId());
		sprite.setSkill(getSkill());
		sprite.setNotShowHorse(isNotShowHorse());
		// The resource check runs on this sprite's configuration. It uses resArray together with
		// spriteHasAction when resArray exists, and the name-derived check when it does not.
		if(getResArray()!=null){
			Resources.checkRoleConfig(getResArray(),spriteHasAction(), true, 2);
		}else{
			Resources.checkCortegeSpriteLikeRoleSpriteRes(this,true, 2);
		}
		// Puts the clone into actionName[0], looping, as its default motion.
		sprite.initDefault(GameLogic.actionName[0], true);
		
		// The hit and resistance rates are set after motion setup. Nothing in the setup shown
		// reads them.
		sprite.setR_mz(getR_mz());
		sprite.setR_bj(getR_bj());
		sprite.setR_lj(getR_lj());
		sprite.setR_fj(getR_fj());
		sprite.setR_zm(getR_zm());
		sprite.setR_mf(getR_mf());
		sprite.setR_fz(getR_fz());
		sprite.setR_hb(getR_hb());
		
		sprite.setK_wl(getK_wl());
		sprite.setK_xj(getK_xj());
		sprite.setK_luan(getK_luan());
		sprite.setK_wei(getK_wei());
		sprite.setK_suo(getK_suo());
		sprite.setK_sha(getK_sha());
		sprite.setK_yao(getK_yao());
		sprite.setK_du(getK_du());
		sprite.setK_ll(getK_ll());
		return sprite;
	}
	
	private int armingNum;
	private Arming[] armingG;
	private String cortegeSpriteStr;
	
	public void setCortegeSpriteStr(String indexStr){
		this.cortegeSpriteStr = indexStr;
	}
	
	public String toString(){
		// Returns the string set through setCortegeSpriteStr, or null if it was never set.
		return cortegeSpriteStr;
	}
	
	public void setArmingG(Arming[] armingG){
		this.armingG = armingG;
	}
	
	public Arming[] getArmingG(){
		return armingG;
	}
	
	public void setArmingNum(int armingNum){
		this.armingNum = armingNum;
	}
	public int getArmingNum(){
		return this.armingNum;
	}

	/**
	 * A plain flag that is set and read from outside. This class does not use it.
	 */
	private boolean hasDetail;

	public boolean isHasDetail() {
		return hasDetail;
	}

	public void setHasDetail(boolean hasDetail) {
		this.hasDetail = hasDetail;
	}
}
