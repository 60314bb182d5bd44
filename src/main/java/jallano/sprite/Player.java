package jallano.sprite;

import java.util.Hashtable;

import jallano.GameLogic;
import jallano.stage.WorldStage;

import util.StringUtils;

/**
 * 玩家角色类
 */
public class Player {
	/** 显示的名字 */
	private String name;
	/** 角色id */
	private int id;
	/** 角色等级 */
	private int level;
	/** 角色性别 */
	private int sex;
	/** 角色自定义头像ID */
	private String realHeadId;
	/** 基础职业（职业类型个位数） */
	private int baseRoleType = 1;
	/** 角色职业 */
	private int roleType = 1;
	/** 是否在线 */
	private int online;
	/** 称号 */
	private String titleName;
	/** 所在区域ID */
	private int areaId;
	/** 所在区域名称 */
	private String areaName;
	/** 短区域名称 */
	private String shortAreaName;

	private int friendlyPoint;
	/** 关系 */
	private int relation =  0;
	/** 单个小头像*/
	private String smallHeader;

	private Hashtable descTable;
	/**
	 * 名字前面和后面附加的图标或文字
	 */
	private String frontStr;
	private String backStr;
	private String toStringResult;
	private boolean zhuanBoolean;

	public boolean isZhuanBoolean() {
		return zhuanBoolean;
	}

	public void setFriendlyPoint(int friendlyPoint) {
		this.friendlyPoint = friendlyPoint;
	}

	public int getFriendlyPoint() {
		return friendlyPoint;
	}

	public void addDesc(String pname, String pvalue) {
		if (descTable == null)
			descTable = new Hashtable(6);
		descTable.put(pname, pvalue);
	}

	public String getDescByKey(String pname) {
		if (descTable == null)
			return null;
		return (String) descTable.get(pname);
	}

	/**
	 *获取编号
	 *@return 返回这个值
	 */
	public int getId() {
		return id;
	}

	/**
	 *获取等级
	 *@return 返回这个值
	 */
	public int getLevel() {
		return level;
	}

	/**
	 *获取角色名
	 *@return 返回这个值
	 */
	public String getName() {
		// Puts the short area tag from setAreaName in front of the name when an area is set;
		// getOnlyName returns the name alone.
		return shortAreaName == null ? name : shortAreaName + name;
	}
	public String getOnlyName(){
		return name;
	}

	/**
	 * 获取头部图片名字
	 *@return 返回这个值
	 */
	public String getRealHeadId() {
		return realHeadId;
	}

	/**
	 *获取角色类型
	 *@return 返回这个值
	 */
	public int getRoleType() {
		return roleType;
	}

	/**
	 *获取性别
	 *@return 返回这个值
	 */
	public int getSex() {
		return sex;
	}

	/**
	 *获取在线状态
	 *@return 返回这个值
	 */
	public int getOnline() {
		return online;
	}

	/**
	 *获取称号
	 *@return 返回这个值
	 */
	public String getTitleName() {
		return titleName;
	}

	/**
	 *设置性别
	 *@param psex 参数说明
	 */
	public void setSex(int psex) {
		sex = psex;
	}

	/**
	 *设置角色类型
	 *@param proleType 参数说明
	 */
	public void setRoleType(int proleType) {
		// baseRoleType is the last digit of the role type, for example 13 gives 3. zhuanBoolean is
		// true only when the value is above 10, so 10 itself gives false.
		roleType = proleType;
		baseRoleType = proleType % 10;
		if(proleType > 10){
			zhuanBoolean = true;
		}else{
			zhuanBoolean = false;
		}
	}
	/**
	 *获取基础职业
	 *@return 返回这个值
	 */
	public int getBaseRoleType() {
		return baseRoleType;
	}
	
	/**
	 *设置自定义头部图名字
	 *@param prealHeadId 参数说明
	 */
	public void setRealHeadId(String prealHeadId) {
		realHeadId = prealHeadId;
	}
	
	/**
	 *设置角色名字
	 *@param pname 参数说明
	 */
	public void setName(String pname) {
		name = pname;
	}
	
	/**
	 *设置等级
	 *@param plevel 参数说明
	 */
	public void setLevel(int plevel) {
		level = plevel;
	}

	/**
	 *设置id
	 *@param pid 参数说明
	 */
	public void setId(int pid) {
		id = pid;
	}
	
	/**
	 *设置称谓
	 *@param ptitleName 参数说明
	 */
	public void setTitleName(String ptitleName) {
		titleName = ptitleName;
	}
	public void setOnline(int ponline) {
		online = ponline;
	}
	public void setRelation(int relation) {
		this.relation = relation;
	}
	
	/**
	 *设置单头像
	 *@param pheader 头像名
	 */
	public void setSingleSmallHeader(String pheader){
		smallHeader = pheader;
	}
	/**
	 *获取单头像
	 *@return 返回这个值
	 */
	public String getSingleSmallHeader(){
		return smallHeader;
	}
	/**
	 * 获得小头像
	 */
	public String getSmallHeader(){
		String smallHeader1;
		// A custom header wins; otherwise the file name is built from sex, roleType and level with
		// the _h suffix added.
		if(smallHeader != null && !smallHeader.equals("")){
			smallHeader1 = smallHeader;
			smallHeader1 = "role/" + smallHeader1 + ".hf";
		}else{
			smallHeader1 = StringUtils.getPngName(sex, roleType, level);
			smallHeader1  = smallHeader1 + "_h.hf";
		}
		
		return smallHeader1;
	}
	public int getRelation() {
		return relation;
	}

	/**
	 *设置前部显示字符串
	 *@param pfrontStr 参数说明
	 */
	public void setFrontStr(String pfrontStr){
		frontStr = pfrontStr;
	}

	/**
	 *设置后部显示字符串
	 *@param pbackStr 参数说明
	 */
	public void setBackStr(String pbackStr){
		backStr = pbackStr;
	}

	/**
	 * 是否为离线类型
	 */
	private boolean showOnlineType;

	/**
	 *是否显示离线类型
	 *@param pbo 参数说明
	 */
	public void setShowOnlineType(boolean pbo){
		// Marks an offline player grey and sets the offline prefix, replacing any earlier
		// frontStr; an online player loses the prefix and grey an earlier offline state set.
		showOnlineType = pbo;
		if(online == 0){
			this.frontStr = "[c=a8a8a8][离线][/c]";
			this.showGrey = true;
		}else if("[c=a8a8a8][离线][/c]".equals(frontStr)){
			this.frontStr = null;
			this.showGrey = false;
		}
	}

	/**
	 * 是否为显示灰色状态
	 */
	private boolean showGrey;

	/**
	 *是否显示灰色
	 *@param pbo 参数说明
	 */
	public void setShowGrey(boolean pbo){
		showGrey = pbo;
	}

	/**
	 *设置toString显示的字符串
	 *@param ptoStr 参数说明
	 */
	public void setToStringResult(String ptoStr){
		toStringResult = ptoStr;
	}

	/**
	 * 获取角色对象转换成字符串(Lable)
	 * @return 字符串
	 */
	public String toString() {
		// 如果id为0则显示为<空>
		if (id == 0) {
			return "<空>";
		}
		if(toStringResult != null){
			return toStringResult;
		}
		StringBuffer str = new StringBuffer();


		if(frontStr != null){
			str.append(frontStr);
		}
		str.append("[i=3]" + getSmallHeader() + "[/i]");
		if(showGrey){
			str.append("[c=a8a8a8]");
		}else if(id == WorldStage.getMyId() && (areaId == 0 || areaId == GameLogic.config.getMyAreaId())){
			str.append("[c=ffff00]");
		}
		if(areaName != null && !areaName.equals("")){
			str.append("<" + areaName + ">");
		}
		if(name != null){
			str.append(name);
		}
		// Must repeat exactly the conditions that opened a colour tag above, so every [c=...] gets
		// its closing tag.
		if(showGrey || (id == WorldStage.getMyId() && (areaId == 0 || areaId == GameLogic.config.getMyAreaId()))){
			str.append("[/c]");
		}


		// Adds the role type and level inside a [l] tag after the name.
		str.append("[l]" + roleType + "," + level + "," + "[/l]");

		if(backStr != null){
			str.append(backStr);
		}
		return str.toString();
	}

	/**
	 * 获取角区域Id
	 * @return 区域Id
	 */
	public int getAreaId() {
		return areaId;
	}

	/**
	 * 设置区域Id
	 * @param pareaId 区域ID
	 */
	public void setAreaId(int pareaId) {
		this.areaId = pareaId;
	}

	/**
	 * 获取角色区域名称
	 * @return 角色区域名称
	 */
	public String getAreaName() {
		return areaName;
	}

	/**
	 * 设置角色区域名称
	 * @param pareaName 区域名称
	 */
	public void setAreaName(String pareaName) {
		this.areaName = pareaName;
		if (this.areaName != null && this.areaName.length() > 0) {
			// Keeps only the first character in angle brackets, for example an area name such as
			// "East Zone" gives "<E>".
			this.shortAreaName = '<' + areaName.substring(0, 1) + '>';
		} else {
			this.shortAreaName = null;
		}
	}

}
