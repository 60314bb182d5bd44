/*
 * Holds the state of a player role on the map: profile, money and status fields, mostly kept
 * through plain getters and setters. It adds three things on top of HumanSprite. It builds the
 * image and frame-data file names for each animation from sex, role type, level, arming level,
 * horse and an optional resource override. It keeps a 20-row trail of past positions so that up to
 * three follower sprites walk behind the role. It paints the title, name, markers and an auto-path
 * banner above the body. setPosition reseeds the trail, move shifts it, and clone copies a chosen
 * subset of fields into a fresh sprite.
 */
package jallano.sprite;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.stage.WorldStage;

import util.Resources;
import util.StringUtils;

public class RoleSprite extends HumanSprite {
	private int yanState;
	private String yanTime;
	/**
	 * Values for state: isFighting counts only 1, 2 and 3 as fighting, so NORMAL (0), SELL (4) and
	 * JUNTUAN_ATT_BUILDING (5) are all non-fighting.
	 */
	public static final int FIGHT_NORMAL=1;
	public static final int FIGHT_QC=2;
	public static final int FIGHT_PK=3;
	
	public final static int NORMAL = 0;
	public final static int SELL = 4;
	public final static int JUNTUAN_ATT_BUILDING = 5;
	private int jtzAtPlace;
	
	private String sectName;
	private String areaName;
	private int areaId;
	private String shortAreaName;
	


	private int attpoint;
	/**
	 * Trail of recent positions, one row of {transType, x, y} per step, with row 0 the newest.
	 * Follower slot i reads row 5 + i * 4, so only rows 5, 9 and 13 are ever consumed.
	 */
	protected int[][] positionHistroy = new int[20][3];
	protected int[] corteId = new int[3];
	/**
	 * Three follower slots. Empty slots are null and are skipped by every loop over this array.
	 */
	protected CortegeSprite[] cortegeSprite = new CortegeSprite[3];
	
	private int userid;
	private long silver;
	private long gold;
	private String spouseName;
	private String masterName;
	private int  killNum;
	private int buildingLevel;
	
	private String allowIntr;
	private int allowLogin;
	private int fightState;
	private int bodyNum;
	private int canGetBodyNum;
	private int userBodyNum;
	private boolean isGetBodyNum;
	
	private int homeplaceId;
	private String homeplace;
	private int titleId;
	private Vector titleV;
	private String titleName;
	private String officialname;
	private String missionState;
	private int weight;
	private int pk_flag;
	
	private int spouseId;
	private int payRecord;
	private long lastExp;
	private int huoyuedu;
	private int max_weight;
	
	private String currentMapName;
	private int currentMapId;
	
	/**
	 * Starts as NORMAL. It is compared against the FIGHT_ constants by isFighting.
	 */
	private int state = NORMAL;
	
	private int currentMapFirghtType;
	/**
	 * A value of 1 makes paint draw the name in red and regardless of showNameType, the same as
	 * isRedName.
	 */
	private int hdIsEmeny;
	/**
	 * Starts at 1 and is joined into the "_arm.hf" layer file name. setArmingLevel maps 0 back to
	 * 1 so the name never contains "_0_arm".
	 */
	private int armingLevel = 1;
	private boolean autoFight;
	private int autoFightNum;
	private int masterId;
	private int discipleNum;
	private int sectId;
	private boolean isRedName;
	private boolean isShowTitle;
	private int miState;
	private String miTime;
	
	/**
	 * Maps a state key string to a description text. It is filled only through addDesc.
	 */
	private Hashtable descTable = new Hashtable(6);

	private int effect;
	private int[] effectValue;
	
	

	private boolean isResetPoint;
	private long moreWeightTime;
	
	private boolean canBeFather;
	public RoleSprite(int width, int height) {
		super(width, height, 1);
	}

	public boolean isCanBeFather() {
		return canBeFather;
	}
	
	public void setCanBeFather(boolean canBeFather) {
		this.canBeFather = canBeFather;
	}
	
	public boolean isRedName() {
		return isRedName;
	}

	public void setRedName(boolean isRedName) {
		this.isRedName = isRedName;
	}
	
	public int getHuodongIsEmeny() {
		return hdIsEmeny;
	}
	
	public void setHuodongIsEmeny(int h) {
		hdIsEmeny = h;
	}
	
	private String locateName;
	private int locateFightType;
	private int locateId;

	private int locateX;
	private int locateY;


	public final String getLocateName() {
		return locateName;
	}

	public final int getLocateFightType() {
		return locateFightType;
	}
	

	public final void setLocateFightType(int locateFightType) {
		this.locateFightType = locateFightType;
	}
	

	public final void setLocateName(String locateName) {
		this.locateName = locateName;
	}

	public final int getLocateId() {
		return locateId;
	}

	public final void setLocateId(int locateId) {
		this.locateId = locateId;
	}

	public final int getLocateX() {
		return locateX;
	}

	public final void setLocateX(int locateX) {
		this.locateX = locateX;
	}

	public final int getLocateY() {
		return locateY;
	}

	public final void setLocateY(int locateY) {
		this.locateY = locateY;
	}

	/**
	 * Hashtable rejects null keys and values with a NullPointerException. A repeated key replaces
	 * the earlier description.
	 */
	public void addDesc(String stateNo, String desc) {
		this.descTable.put(stateNo, desc);
	}

	/**
	 * Returns null when no description was added for the key.
	 */
	public String getDescByKey(String stateNo) {
		return (String) this.descTable.get(stateNo);
	}

	private Paragraph listShowParagraph;

	public Paragraph getListShowParagraph() {
		return listShowParagraph;
	}

	public void setSectName(String sectName) {
		this.sectName = sectName;
	}

	public String getSectName() {
		return sectName;
	}

	private boolean hasDetail;

	public void setHasDetail(boolean hasDetail) {
		this.hasDetail = hasDetail;
	}

	public boolean getHasDetail() {
		return hasDetail;
	}
	
	private String intr;

	public void setIntr(String intr) {
		this.intr = intr;
	}

	public String getIntr() {
		return intr;
	}
	
	public void setAllowLogin(int allowLogin) {
		this.allowLogin = allowLogin;
	}
	public void setTitleV(Vector titleV){
		this.titleV = titleV;
	}

	public Vector getTitleV() {
		return titleV;
	}
	public int getAllowLogin(){
		return this.allowLogin;
	}
	public void setAllowIntr(String allowIntr){
		this.allowIntr = allowIntr;
	}
	public String getAllowIntr(){
		return this.allowIntr;
	}
	public void setCurrentMapId(int currentMapId){
		this.currentMapId = currentMapId;
	}
	public int getCurrentMapId(){
		return currentMapId;
	}
	public void setCurrentMapName(String currentMapName){
		this.currentMapName = currentMapName;
	}
	public String getCurrentMapName(){
		return this.currentMapName;
	}
	
	private int[] tempCorteId;

	public void setTempCorteId(int[] tempCorteId) {
		this.tempCorteId = tempCorteId;
	}

	public int[] getTempCorteId() {
		return tempCorteId;
	}

	/**
	 * Resolves the three resource names for the given action and passes them to
	 * HumanSprite.initDefault. pngName is built from sex, role type and level, and binName from
	 * sex, base role type and action. Those inputs must therefore be set before this is called.
	 */
	public void initDefault(String actionName, boolean isForver) {
		String pngName = StringUtils.getPngName(getSex(), getRoletype(),
				getLvl());
		String binName = StringUtils.getDataName(getSex(), getBaseRoletype(),
				actionName);
		
		String[] imgs = null;
		String matrix = null;
		String imgindex = null;
		// Only the first two actions get names here. For any other action, imgs, matrix and
		// imgindex reach the superclass as null.
		if(actionName.equals(GameLogic.actionName[0])||actionName.equals(GameLogic.actionName[1])){
			// A shown horse adds a fourth image layer and picks a frame-data tier. Horse 1, 10 or
			// 11 uses "_h", 2 to 5 uses "_h1", and other values above 5 use "_h2". For example,
			// horse 7 gives binName + "_h2.bin" and binName + "_h2_i.bin".
			if(horse!=0&&!notShowHorse){
				// 10 and 11 are tested here first, so they take the "_h" tier even though they are
				// greater than 5.
				if(horse==1||horse==11||horse==10){
					imgs = new String[] { getSmallHeader(), pngName + "_b.hf",
							"role/" + getBaseRoletype() + "_"
									+ this.armingLevel + "_arm.hf","role/h_" + getShowHorse()+ ".hf" };
					Resources.getSpriteBin(binName +"_h");
					matrix = binName +"_h"+ ".bin";
					imgindex = binName + "_h_i.bin";
				}else if(horse>1&&horse<6){
					imgs = new String[] { getSmallHeader(), pngName + "_b.hf",
							"role/" + getBaseRoletype() + "_"
									+ this.armingLevel + "_arm.hf","role/h_" + getShowHorse() + ".hf" };
					Resources.getSpriteBin(binName +"_h1");
					matrix = binName +"_h1"+ ".bin";
					imgindex = binName + "_h1_i.bin";
				}else if(horse>5){
					imgs = new String[] { getSmallHeader(), pngName + "_b.hf",
							"role/" + getBaseRoletype() + "_"
									+ this.armingLevel + "_arm.hf","role/h_" + getShowHorse() + ".hf" };
					Resources.getSpriteBin(binName +"_h2");
					matrix = binName +"_h2"+ ".bin";
					imgindex = binName + "_h2_i.bin";
				}
			}else{
				// Without a shown horse, a non-null resArray replaces the whole look. Entries 0
				// and 1 name the two image layers, and entry 2 is the prefix for the action's
				// frame data, for example "role/" + resArray[2] + "_" + actionName + ".bin".
				if(resArray != null) {
					imgs = new String[] {
							"role/" + resArray[0] + ".hf",
							"role/" + resArray[1] + ".hf"
					};
					Resources.getSpriteBin("role/" + resArray[2] + "_" + actionName);
					matrix = "role/" + resArray[2] + "_" + actionName + ".bin";
					imgindex = "role/" + resArray[2] + "_" + actionName + "_i.bin";
				} else {
					imgs = new String[] { getSmallHeader(), pngName + "_b.hf",
							"role/" + getBaseRoletype() + "_"
									+ this.armingLevel + "_arm.hf" };
					Resources.getSpriteBin(binName);
					matrix = binName + ".bin";
					imgindex = binName + "_i.bin";
				}
			}
		}
		// The same resource names are used for any action name; only the null case above differs.
		super.initDefault(actionName, imgs, matrix, imgindex, isForver);
	}

	/**
	 * Resets the followers as well, so they do not keep playing an earlier motion after the role
	 * returns to its default.
	 */
	public void setDefaultMotion() {
		super.setDefaultMotion();
		for (int i = 0; i < cortegeSprite.length; i++) {
			if (cortegeSprite[i] != null) {
				cortegeSprite[i].setDefaultMotion();
			}
		}
	}

	/**
	 * Switches to a named motion. Walk-type motions (actions 0 and 1) follow the same horse and
	 * resArray rules as initDefault and are passed on to the followers. Attack-type motions always
	 * use the plain body plus an attack layer. Any other name changes nothing.
	 */
	public void setCurrentMotion(String motionName, boolean isForver) {
		String pngName = StringUtils.getPngName(getSex(), getRoletype(),
				getLvl());
		String binName = StringUtils.getDataName(getSex(), getBaseRoletype(),
				motionName);

		String actionName = motionName;
		String[] imgs = null;
		String matrix = null;
		String imgindex = null;
		if(actionName.equals(GameLogic.actionName[0])||actionName.equals(GameLogic.actionName[1])){
			if(horse!=0&&!notShowHorse){
				if(horse==1||horse==11||horse==10){

					imgs = new String[] { getSmallHeader(), pngName + "_b.hf",
							"role/" + getBaseRoletype() + "_"
									+ this.armingLevel + "_arm.hf","role/h_" + getShowHorse() + ".hf"  };
					String s = binName +"_h";
					Resources.getSpriteBin(binName +"_h");
					matrix = binName +"_h"+ ".bin";
					imgindex = binName + "_h_i.bin";
				}else if(horse>1&&horse<6){
					imgs = new String[] { getSmallHeader(), pngName + "_b.hf",
							"role/" + getBaseRoletype() + "_"
									+ this.armingLevel + "_arm.hf","role/h_" + getShowHorse() + ".hf"  };
					Resources.getSpriteBin(binName +"_h1");
					matrix = binName +"_h1"+ ".bin";
					imgindex = binName + "_h1_i.bin";
				}else if(horse>5){
					imgs = new String[] { getSmallHeader(), pngName + "_b.hf",
							"role/" + getBaseRoletype() + "_"
									+ this.armingLevel + "_arm.hf","role/h_" + getShowHorse() + ".hf"  };
					Resources.getSpriteBin(binName +"_h2");
					matrix = binName +"_h2"+ ".bin";
					imgindex = binName + "_h2_i.bin";
				}
			}else if(resArray != null) {
				imgs = new String[] {
						"role/" + resArray[0] + ".hf",
						"role/" + resArray[1] + ".hf"
				};
				Resources.getSpriteBin("role/" + resArray[2] + "_" + motionName);
				matrix = "role/" + resArray[2] + "_" + motionName + ".bin";
				imgindex = "role/" + resArray[2] + "_" + motionName + "_i.bin";
			}else{
				imgs = new String[] { getSmallHeader(), pngName + "_b.hf",
						"role/" + getBaseRoletype() + "_" + this.armingLevel
								+ "_arm.hf" };
				Resources.getSpriteBin(binName);
				matrix = binName + ".bin";
				imgindex = binName + "_i.bin";
			
			}
			// The followers are switched only in this branch. Attack-type motions below leave them
			// on their current motion.
			super
					.setCurrentMotion(motionName, imgs, matrix, imgindex,isForver);
			for (int i = 0; i < cortegeSprite.length; i++) {
				if (cortegeSprite[i] != null) {
					cortegeSprite[i].setCurrentMotion(motionName, isForver);
				}
			}
		} else if(motionName.equals(GameLogic.actionName[2]) ||
				motionName.equals(GameLogic.actionName[3]) ||
				motionName.equals(GameLogic.actionName[4]) ||
				motionName.equals(GameLogic.actionName[5]) ||
				motionName.equals(GameLogic.actionName[7]) ||
				motionName.equals(GameLogic.actionName[8])
				){

			// Actions 2 to 5, 7 and 8 ignore horse and resArray. They add pngName + "_att.hf" as a
			// fourth layer and read binName's frame data directly.
			String[] imgs1 = null;

			imgs1 = new String[] { getSmallHeader(), pngName + "_b.hf",
					"role/" + getBaseRoletype() + "_" + this.armingLevel
							+ "_arm.hf", pngName + "_att.hf" };
			Resources.getSpriteBin(binName);
			matrix = binName + ".bin";
			imgindex = binName + "_i.bin";
			super.setCurrentMotion(motionName, imgs1, matrix,imgindex, isForver);
		}
	}


	/**
	 * After the superclass moves the sprite, it pushes the new position into the trail and places
	 * each follower on an older row. The result is a fixed lag of 5, 9 or 13 steps.
	 */
	public void move(int dx, int dy) {
		super.move(dx, dy);
		// The loop runs from the last row down, so each row copies its predecessor before that
		// predecessor is overwritten. Row 0 is written last with the current transType and
		// position.
		for (int i = positionHistroy.length - 1; i >= 0; i--) {
			if (i == 0) {
				positionHistroy[i][0] = this.transType;
				positionHistroy[i][1] = getX();
				positionHistroy[i][2] = getY();
			} else {
				positionHistroy[i][0] = positionHistroy[i - 1][0];
				positionHistroy[i][1] = positionHistroy[i - 1][1];
				positionHistroy[i][2] = positionHistroy[i - 1][2];
			}

		}
		// each follower trails the role at its own step back in the position history
		for (int i = cortegeSprite.length - 1; i >= 0; i--) {
			if (cortegeSprite[i] != null) {
				// A row with a zero x or y is treated as unset. The follower then keeps its
				// current place rather than jumping to the origin.
				if (positionHistroy[5 + i * 4][1] != 0
						&& positionHistroy[5 + i * 4][2] != 0) {
					cortegeSprite[i]
							.setTransType(positionHistroy[5 + i * 4][0]);
					cortegeSprite[i]
							.setPosition(
									positionHistroy[5 + i * 4][1],
									positionHistroy[5 + i * 4][2]);
				}
			}
		}
	}

	/**
	 * Fills every row from the current position, lowering y by 1 per row, so row k holds getY() -
	 * k. For example, at y 100, followers 0, 1 and 2 land at y 95, 91 and 87, staggered instead of
	 * stacked.
	 */
	private void initPosition() {
		for (int i = 0; i < positionHistroy.length; i++) {
			if (i == 0) {
				positionHistroy[i][0] = this.transType;
				positionHistroy[i][1] = getX();
				positionHistroy[i][2] = getY();
			} else {
				positionHistroy[i][0] = positionHistroy[i - 1][0];
				positionHistroy[i][1] = positionHistroy[i - 1][1];
				positionHistroy[i][2] = positionHistroy[i - 1][2] - 1;
			}

		}
	}

	/**
	 * setPosition reseeds the trail first, so the followers are then placed on the fresh rows 5, 9
	 * and 13 around the new spot.
	 */
	public void resetPosition(int x, int y) {
		setPosition(x, y);
		int l = cortegeSprite.length;
		for (int i = l - 1; i >= 0; i--) {
			if (cortegeSprite[i] != null) {
				if (positionHistroy[5 + i * 4][1] != 0
						&& positionHistroy[5 + i * 4][2] != 0) {
					cortegeSprite[i]
							.setTransType(positionHistroy[5 + i * 4][0]);
					cortegeSprite[i]
							.setPosition(
									positionHistroy[5 + i * 4][1],
									positionHistroy[5 + i * 4][2]);
				}
			}
		}
	}

	/**
	 * Every position set through this override discards the walking trail and rebuilds it around
	 * the new point.
	 */
	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		initPosition();
	}

	/**
	 * Registers a follower in slot boardNum, which must be 0 to 2 to fit the three-slot array. It
	 * places the follower on that slot's trail row, or on the role's own position when the row has
	 * a zero coordinate.
	 */
	public void initCortegeSprite(CortegeSprite cortegeSprite, int boardNum) {
		// The role's current facing is the fallback. It is replaced by the recorded facing only
		// when the trail row is usable.
		cortegeSprite.setTransType(this.transType);
		if (positionHistroy[5 + boardNum * 4][1] != 0
				&& positionHistroy[5 + boardNum * 4][2] != 0) {
			cortegeSprite
					.setTransType(positionHistroy[5 + boardNum * 4][0]);
			cortegeSprite
					.setPosition(
							positionHistroy[5 + boardNum * 4][1],
							positionHistroy[5 + boardNum * 4][2]);
		} else {
			cortegeSprite.setPosition(getX(), getY());

		}
		this.cortegeSprite[boardNum] = cortegeSprite;
	}

	/**
	 * Installs a new empty array rather than nulling the slots. Arrays already returned by
	 * getCortegeSprite keep the old followers.
	 */
	public void clearCortegeSprite() {
		cortegeSprite = null;
		cortegeSprite = new CortegeSprite[3];

	}

	/**
	 * Returns the live array, so changes made by callers affect what move, paint and clone use.
	 */
	public CortegeSprite[] getCortegeSprite() {
		return cortegeSprite;
	}


	public int getUserid() {
		return userid;
	}

	public long getSilver() {
		return silver;
	}

	public long getGold() {
		return gold;
	}

	public String getHomeplace() {
		return homeplace;
	}

	public int getTitleId() {
		return titleId;
	}

	public int getWeight() {
		return weight;
	}

	public int getAttpoint() {
		return attpoint;
	}

	public String getTitleName() {
		return titleName;
	}

	public int getPk_flag() {
		return pk_flag;
	}

	public void setSpouseId(int spouseId) {
		this.spouseId = spouseId;
	}

	public int getSpouseId() {
		return spouseId;
	}

	public String getSpouseName() {
		return spouseName;
	}

	public String getOfficialname() {
		return officialname;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	/**
	 * Takes an int although the field is a long, so values outside int range cannot be set through
	 * this method. setGold works the same way.
	 */
	public void setSilver(int silver) {
		this.silver = silver;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void setHomeplace(String homeplace) {
		this.homeplace = homeplace;
	}


	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setAttpoint(int attpoint) {
		this.attpoint = attpoint;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public void setPk_flag(int pk_flag) {
		this.pk_flag = pk_flag;
	}

	public void setMasterName(String master) {
		this.masterName = master;
	}

	public String getMasterName() {
		return masterName;
	}

	public void setSpouseName(String spouseName) {
		this.spouseName = spouseName;
	}


	public void setOfficialname(String officialname) {
		this.officialname = officialname;
	}
	
	public int getHuoyuedu() {
		return huoyuedu;
	}

	public void setHuoyuedu(int huoyuedu) {
		this.huoyuedu = huoyuedu;
	}

	public int getMax_weight() {
		return max_weight;
	}

	public void setMax_weight(int max_weight) {
		this.max_weight = max_weight;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setLastExp(long lastExp) {
		this.lastExp = lastExp;
	}

	public long getLastExp() {
		return lastExp;
	}

	public void setEffect(int effect) {
		this.effect = effect;
	}

	public int getEffect() {
		return effect;
	}
	public void setEffectValue(int[] v) {
		this.effectValue = v;
	}

	public int[] getEffectValue() {
		return this.effectValue;
	}




public void setHomePlaceId(int homeplaceId){
	this.homeplaceId = homeplaceId;
}
public int getHomePlaceId(){
	return homeplaceId;
}

public void setKillNum(int num){
	this.killNum = num;
}

public void setBuildingLevel(int level){
	this.buildingLevel = level;
}

public void setPayRecord(int record){
	this.payRecord = record;
}

	public void setAutoFight(boolean autoFight) {
		this.autoFight = autoFight;
	}

	public void setMasterId(int mid) {
		this.masterId = mid;
	}

	public void setDiscipleNum(int dn) {
		this.discipleNum = dn;
	}

	public void setMiState(int miState) {
		this.miState = miState;
	}

	public void setMiTime(String miTime) {
		this.miTime = miTime;
	}

	public void setYanState(int yanState) {
		this.yanState = yanState;
	}

	public void setYanTime(String yanTime) {
		this.yanTime = yanTime;
	}

	public void setCurrentMapFirghtType(int currentMapFirghtType){
		this.currentMapFirghtType = currentMapFirghtType;
	}
	
	/**
	 * Zero is mapped to 1. Any other value, including negatives, is stored as given.
	 */
	public void setArmingLevel(int armingLevel){
		this.armingLevel= (armingLevel==0?1:armingLevel);
	}
	
	public void setMissionState(String missionState){
		this.missionState =missionState;
	}

	public void setBodyNum(int bodyNum) {
		this.bodyNum = bodyNum;
	}

	public void setFightState(int fightState) {
		this.fightState = fightState;
	}

	public void setCanGetBodyNum(int canGetBodyNum) {
		this.canGetBodyNum = canGetBodyNum;
	}

	public void setUserBodyNum(int userBodyNum) {
		this.userBodyNum = userBodyNum;
	}

	public void setIsGetBodyNum(boolean isGetBodyNum) {
		this.isGetBodyNum = isGetBodyNum;
	}

	public int getKillNum(){
		return killNum;
	}
	
	public int getBuildingLevel(){
		return buildingLevel;
	}

	public int getPayRecord() {
		return payRecord;
	}

	public int getAutoFightNum() {
		return autoFightNum;
	}

	public boolean isAutoFight() {
		return autoFight;
	}

	public int getMasterId() {
		return masterId;
	}

	public int getDiscipleNum() {
		return discipleNum;
	}

	public int getMiState() {
		return miState;
	}

	public String getMiTime() {
		return miTime;
	}

	public int getYanState() {
		return yanState;
	}

	public String getYanTime() {
		return yanTime;
	}

	public int getCurrentMapFirghtType(){
		return currentMapFirghtType;
	}

	public int getArmingLevel(){
		return armingLevel;
	}
	public String getMissionState(){
		return missionState;
	}

	public int getBodyNum() {
		return bodyNum;
	}

	public int getFightState() {
		return fightState;
	}

	public int getCanGetBodyNum() {
		return canGetBodyNum;
	}

	public int getUserBodyNum() {
		return userBodyNum;
	}

	public boolean isIsGetBodyNum() {
		return isGetBodyNum;
	}

	/**
	 * True only for the three FIGHT_ values of state.
	 */
	public boolean isFighting() {
		return state == FIGHT_NORMAL || state == FIGHT_QC || state == FIGHT_PK;
	}
	
	
	public void increatAutoFightBoutNum(){
		
	};
	/**
	 * Lists the eight actions setCurrentMotion handles; action 6 is not among them.
	 */
	public String[] spriteHasAction(){
		return new String[]{GameLogic.actionName[0],GameLogic.actionName[1],GameLogic.actionName[2],GameLogic.actionName[3],GameLogic.actionName[4],
				GameLogic.actionName[5],GameLogic.actionName[7],GameLogic.actionName[8]};
	}
/**
 * Builds a new sprite and copies identity, stats, resistance values, appearance and several flags.
 * Fields not set here, such as userid, money, names and the position trail, keep their defaults in
 * the copy.
 */
public RoleSprite clone(){
	jallano.sprite.RoleSprite role = new jallano.sprite.RoleSprite(getWidth(), getHeight());
	
	role.initSkillStatus();
	
	role.setId(getId());
	role.setName(getName());
	role.setRoletype(getRoletype());
	role.setSex(getSex());
	role.setExp(getExp());
	role.setLvl(getLvl());
	role.setArmingLevel(getArmingLevel());

	role.setHp(getHp());
	// Reads back from the copy after setHp, so the temporary HP equals the copied HP. The same
	// pattern is used for MP below.
	role.setTempHp(role.getHp());
	role.setHp_max(getHp_max());
	role.setHp_ini(getHp_ini());
	role.setHp_p(getHp_p());
	role.setMp(getMp());
	role.setTempMp(role.getMp());
	role.setMp_max(getMp_max());
	role.setMp_ini(getMp_ini());
	role.setMp_p(getMp_p());
	role.setSp(getSp());
	role.setSp_ini(getSp_ini());
	role.setSp_p(getSp_p());
	role.setAp(getAp());
	role.setAp_ini(getAp_ini());
	role.setAp_p(getAp_p());
	role.setDf(getDf());
	role.setMulDf(getMulDf());
	role.setCzl(getCzl());
	role.setSort(getSort());
	role.setLj_count(getLj_count());
	role.setAutoAttack(isAutoAttack());
	role.setResArray(getResArray());
	role.setSingleSmallHeader(getSingleSmallHeader());
	role.setRealHeadId(getRealHeadId());
	role.setHorse(getHorse());
	role.setSkill(getSkill());
	role.setNotShowHorse(isNotShowHorse());
	role.setAutoFight(isAutoFight());
	Resources.checkRoleSpriteRes(this, true, 2);
	// Runs after sex, role type, level, arming level, horse, resArray and notShowHorse are copied,
	// because initDefault builds its file names from them.
	role.initDefault(GameLogic.actionName[0], true);
	role.setFightState(getFightState());
	role.setBodyNum(getBodyNum());
	// Each non-null follower is cloned into the same slot, so the copy does not share follower
	// objects with this sprite.
	for(int i=0;i<cortegeSprite.length;i++){
		if(cortegeSprite[i]!=null){
			role.cortegeSprite[i]=cortegeSprite[i].clone();
		}
	}

	role.setPk_flag(getPk_flag());
	role.setSpouseId(getSpouseId());
	role.setPayRecord(getPayRecord());

	role.setR_mz(getR_mz());
	role.setR_bj(getR_bj());
	role.setR_lj(getR_lj());
	role.setR_fj(getR_fj());
	role.setR_zm(getR_zm());
	role.setR_mf(getR_mf());
	role.setR_fz(getR_fz());
	role.setR_hb(getR_hb());
	role.setK_wl(getK_wl());
	role.setK_xj(getK_xj());
	role.setK_luan(getK_luan());
	role.setK_wei(getK_wei());
	role.setK_suo(getK_suo());
	role.setK_sha(getK_sha());
	role.setK_yao(getK_yao());
	role.setK_du(getK_du());
	role.setK_ll(getK_ll());
	return role;
}




public void setJtzAtPlace(int jtzAtPlace) {
	this.jtzAtPlace = jtzAtPlace;
	}

public int getJtzAtPlace() {
	return jtzAtPlace;
}

/**
 * Marks the local player's own role. It adds the "me" marker, hides the follower icons and the
 * area prefix, and is part of the showNameType rule in paint.
 */
private boolean isMe = false;
public void setIsMe(boolean isMe) {
	this.isMe = isMe;
}

/**
 * Counts paint calls and drives the "me" marker animation through order.
 */
private int signIndex = 0;

/**
 * The initializer makes order {0, 1, 2, 1, 0}, a five-step cycle of marker frame indexes.
 */
private int[] order = new int[5];
{
	order[1] =  1;
	order[2] = 2;
	order[3] = 1;
}

/**
 * Draws the body through the superclass, then the overlays, each relative to getX() + getDx() and
 * getY() + getDy(). The overlays are follower icons, the "me" marker, title, name with an optional
 * "zhuan" icon, and the auto-path banner. All text sits dropDown pixels above the sprite origin.
 */
public void paint(Graphics g) {
	super.paint(g);
	// Overlays rise 34 * zoom pixels above the origin, or 46 * zoom when mounted.
	int dropDown = 34 * zoom;

	if(horse>0)
		dropDown = 46 * zoom;
	
	signIndex++;
	
	int corteSort =3;
	Image corteImage;
	
	
	// For other players only, when WorldStage asks for simple cortege display, small icons stand
	// in for followers with sort above 2. They are placed at 6 * zoom steps per slot, to the right
	// when transType is 0 and to the left otherwise.
	if(!isMe && visible){
		if(WorldStage.isNotShowCortege()){
			
			if (transType == 0) {
				for (int i = cortegeSprite.length - 1; i >= 0; i--) {
					if (cortegeSprite[i] != null && (corteSort = cortegeSprite[i].getSort()) > 2) {
						corteImage = WorldStage.cortegeSimpleShowImage;
						// The icon strip is cut in 10 * zoom wide cells chosen by sort - 3. For
						// example, sort 4 at zoom 1 reads the 10x13 cell at x 10.
						g.drawRegion(corteImage, (corteSort - 3) * 10 * zoom, 0, 10 * zoom, 13 * zoom, 0, getX() + getDx() + 12 + i * 6 * zoom, getY() + getDy() - dropDown, Graphics.TOP | Graphics.LEFT);
					}
				}
			} else {
				for (int i = cortegeSprite.length - 1; i >= 0; i--) {
					if (cortegeSprite[i] != null && (corteSort = cortegeSprite[i].getSort()) > 2) {
						corteImage = WorldStage.cortegeSimpleShowImage;
						g.drawRegion(corteImage, (corteSort - 3) * 10 * zoom, 0, 10 * zoom, 13 * zoom, 0, getX() + getDx() - 12 - i * 6 * zoom, getY() + getDy() - dropDown, Graphics.TOP | Graphics.RIGHT);
					}
				}
			}
		}
		
		
	}
	
	// The marker is drawn above the name, and one extra font height higher when a title line
	// exists.
	if(isMe) {
		Image img = Resources.getMapStageImage("r/me.hf");
		// Picks a 17-pixel-wide frame by order[signIndex % 5]. For example, signIndex 7 gives
		// order[2] = 2, which is the source x 34.
		g.drawRegion(img, order[signIndex % 5] * 17, 0, 17, 22, 0, getX() + getDx(), getY() + getDy() - dropDown - (getTitleName() == null ? StringUtils.FH : StringUtils.FH * 2) + 4, Graphics.BOTTOM | Graphics.HCENTER);
	}
	
	if (visible  && showName) {
		// The title shows when the sprite is the local player with showNameType 0 or 1, or for
		// anyone with showNameType 2 or 3.
		if(getTitleName() != null && 
				((showNameType == 0 || showNameType == 1) && isMe || showNameType == 2 || showNameType == 3)) {
			
			g.setFont(StringUtils.font);
			g.setColor(0);
			// Black copies offset one pixel right and one pixel up sit under the coloured text to
			// give it a shadow outline. The name uses the same technique.
			g.drawString(getTitleName(), getX() + getDx() + 1, getY() + getDy() - dropDown - StringUtils.FH, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString(getTitleName(), getX() + getDx() , getY() + getDy() - dropDown - StringUtils.FH - 1, Graphics.BOTTOM | Graphics.HCENTER);
			if(isShowTitle)
				g.setColor(0x33ffff);
			else
				g.setColor(0xffff00);
			g.drawString(getTitleName(), getX() + getDx() , getY() + getDy() - dropDown - StringUtils.FH, Graphics.BOTTOM | Graphics.HCENTER);
		}
		
		if(getName() != null) {
			
			// Red names ignore showNameType and are always drawn while names are shown.
			if(isRedName || hdIsEmeny==1) {
				g.setFont(StringUtils.font);
				g.setColor(0);
				g.drawString(getName(), getX() + getDx() + 1, 
						getY() + getDy() - dropDown, Graphics.BOTTOM
								| Graphics.HCENTER);
				g.drawString(getName(), getX() + getDx(), getY() + getDy()
						- dropDown - 1, Graphics.BOTTOM | Graphics.HCENTER);
				g.setColor(0xff3333);
				g.drawString(getName(), getX() + getDx(), 
						getY() + getDy() - dropDown ,Graphics.BOTTOM|Graphics.HCENTER);
				// Places the shared zhuanSprite left of the text by half the name width plus half
				// the icon width, with the name width including any area prefix. nextFrame
				// advances that one shared sprite on every draw, so several such roles on screen
				// speed up its animation.
				if (isZhuanBoolean()) {
						GameLogic.zhuanSprite.paint(
								g,
								getX() + getDx()
										- StringUtils.getFontWidth(getName())
										/ 2
										- GameLogic.zhuanSprite.getWidth()
										+ GameLogic.zhuanSprite.getWidth()
										/ 2,
										getY() + getDy() - dropDown - (StringUtils.FH -GameLogic.zhuanSprite.getHeight()) / 2);
						
						GameLogic.zhuanSprite.nextFrame();

				}
			}else {
				
				
				// Ordinary names follow the same visibility rule as the title, drawn in yellow.
				if(((showNameType == 0 || showNameType == 1) && isMe || showNameType == 2 || showNameType == 3)) {
					g.setFont(StringUtils.font);
					g.setColor(0);
					
					g.drawString(getName(), getX() + getDx() + 1, 
							getY() + getDy() - dropDown, Graphics.BOTTOM
									| Graphics.HCENTER);
					g.drawString(getName(), getX() + getDx(), getY() + getDy()
							- dropDown - 1, Graphics.BOTTOM | Graphics.HCENTER);
					
					g.setColor(0xffff00);
					
					g.drawString(getName(), getX() + getDx(), 
							getY() + getDy() - dropDown ,Graphics.BOTTOM|Graphics.HCENTER);
					if (isZhuanBoolean()) {
							GameLogic.zhuanSprite.paint(
									g,
									getX() + getDx()
											- StringUtils.getFontWidth(getName())
											/ 2
											- GameLogic.zhuanSprite.getWidth()
											+ GameLogic.zhuanSprite.getWidth()
											/ 2,
											getY() + getDy() - dropDown - (StringUtils.FH -GameLogic.zhuanSprite.getHeight()) / 2);
							
							GameLogic.zhuanSprite.nextFrame();
					}
					
				} 
			}
		}
	}
	
	// Draws a box 6 * CFW wide centred above the overlays, with three frame rectangles each
	// growing by one pixel, and the label "自动寻路中" inside.
	if(autoPath) {
		g.setFont(StringUtils.font);
		g.setColor(0x3F1F14);
		g.fillRect(getX() + getDx() - StringUtils.CFW * 6 / 2, getY() + getDy() - dropDown - StringUtils.FH + 4 - StringUtils.FH, StringUtils.CFW * 6, StringUtils.FH);
		g.setColor(0x4a0100);
		g.drawRect(getX() + getDx() - StringUtils.CFW * 6 / 2 - 1, getY() + getDy() - dropDown - StringUtils.FH + 4 - StringUtils.FH - 1, StringUtils.CFW * 6 + 1, StringUtils.FH + 1);
		g.setColor(0xffca4d);
		g.drawRect(getX() + getDx() - StringUtils.CFW * 6 / 2 - 2, getY() + getDy() - dropDown - StringUtils.FH + 4 - StringUtils.FH - 2, StringUtils.CFW * 6 + 3, StringUtils.FH + 3);
		g.setColor(0x4a0100);
		g.drawRect(getX() + getDx() - StringUtils.CFW * 6 / 2 - 3, getY() + getDy() - dropDown - StringUtils.FH + 4 - StringUtils.FH - 3, StringUtils.CFW * 6 + 5, StringUtils.FH + 5);
		g.setColor(0x49f9ff);
		g.drawString("自动寻路中", getX() + getDx(), getY() + getDy() - dropDown - StringUtils.FH + 4, Graphics.BOTTOM | Graphics.HCENTER);
	}
	
}

public void setSectId(int sectId) {
	this.sectId = sectId;
}

public int getSectId() {
	return sectId;
}

public void setShowTitle(boolean showTitle) {
	this.isShowTitle = showTitle;
}

public boolean isShowTitle() {
	return isShowTitle;
}



public void setMoreWeightTime(long moreWeightTime) {
	this.moreWeightTime = moreWeightTime;
}
public long getMoreWeightTime() {
	return this.moreWeightTime;
}

public void setResetPoint(boolean isResetPoint) {
	this.isResetPoint = isResetPoint;
}

public boolean isResetPoint() {
	return this.isResetPoint;
}

public void setAreaId(int areaId) {
	this.areaId = areaId;
}

public int getAreaId() {
	return this.areaId;
}

public void setAreaName(String areaName) {
	this.areaName = areaName;
	// Keeps the first character in angle brackets, for example "North" gives "<N>". A null or
	// empty name clears the prefix.
	if (this.areaName != null && this.areaName.length() > 0) this.shortAreaName = "<" + areaName.substring(0, 1) + ">";
	else this.shortAreaName = null;
}


public String getAreaName() {
	return areaName;
}

/**
 * Returns the bare name without the area prefix that getName may add.
 */
public String getOnlyName() {
	return super.getName();
}

/**
 * Other players' names get the short area prefix, for example "<N>" + name. The local player's own
 * name and names with no area are returned bare.
 */
public String getName() {
	return isMe || shortAreaName == null ? super.getName() : (shortAreaName + super.getName());
}

private boolean autoPath;
public void setAutoPath(boolean b) {
	this.autoPath = b;
}
public boolean isAutoPath() {
	return autoPath;
}



}
