/*
 * Holds the user's settings and login state and turns them into bytes and back for storage.
 * serialize and deserialize must write and read the same fields in the same order with the same
 * types, or every later field is misread. isClearOldData is not in the byte stream, so it is false
 * after each load. serialize writes null strings as "", so they come back as empty strings.
 * freshAlertType is a bit set that can only gain bits through addFreshAlertType.
 */
package util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 配置文件
 * 
 * 
 */
public class Config {

	private boolean isUseProxy = false;// 是否启用proxy
	private String username;
	private String password;
	private int strangeChatSetType = 0;// 陌生人聊天
	private int strangeMailSetType = 0;// 陌生人邮件
	private int showPersonSetType = 0;// 场景人物控制
	private int cortegeShowType = 0;// 驿站保镖开关
	private int showName = 0;// 是否显示NPC名称
	private int quickEat = 0;// 快速进食
	private boolean dlRes;// 下载资源
	private boolean dlGobalMap;// 下载地图
	private boolean alreadyReg;// 是否已经注册
	private boolean hasDefaultPersonNumber;// 判断是否取默认的可见人物数量
	private String sid;
	private String serverIp;
	private String serverPath;
	private int roleId;
	private int freshAlertType = 0;// 首页提示类别
	private boolean isClearOldData;// 是否清除过期数据
	private boolean firstNetSetHelp;//第一次网络设置提示
	private int mapShowCortege = 0;//地图上显示驿站
	private int myAreaId;
	
	public void addFreshAlertType(int type) {
		// Bits are ORed in: adding 1 and then 4 leaves 5.
		this.freshAlertType |= type;
	}
	
	public boolean hasFreshAlertType(int type) {
		// Every bit in type must be set. With 5 stored, type 5 or 4 gives true and type 2 gives
		// false; type 0 always gives true.
		return (this.freshAlertType & type) == type;
	}
	
	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public boolean isUseProxy() {
		return isUseProxy;
	}

	public void setUseProxy(boolean isUseProxy) {
		this.isUseProxy = isUseProxy;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * Only the server, role and area are reset; sid, username and password are kept.
	 */
	public void clearLoginHistroy() {
		serverIp = "";
		serverPath = "";
		roleId = 0;
		myAreaId = 0;
	}
	
	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public void setMyAreaId(int myAreaId) {
		this.myAreaId = myAreaId;
	}
	
	public int getMyAreaId(){
		return myAreaId;
	}
	
	/**
	 * The "?v=hf" suffix is stored back into the field, so it is added only once. For example,
	 * "/game" becomes "/game?v=hf" on every call, and because serialize writes the field, the
	 * suffix is saved after any call here.
	 */
	public String getServerPath() {
		if (serverPath == null) {
			serverPath = "";
		}
		if (!serverPath.endsWith("?v=hf")) {
			serverPath += "?v=hf";
		}
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public boolean isAlreadyReg() {
		return alreadyReg;
	}

	public void setAlreadyReg(boolean alreadyReg) {
		this.alreadyReg = alreadyReg;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public int getShowPersonSetType() {
		return showPersonSetType;
	}

	public int getStrangeChatSetType() {
		return strangeChatSetType;
	}

	public int getStrangeMailSetType() {
		return strangeMailSetType;
	}

	/**
	 * Reads the same field as isUseProxy.
	 */
	public boolean isIsUseProxy() {
		return isUseProxy;
	}

	public int getCortegeShowType() {
		return cortegeShowType;
	}

	public int getShowName() {
		return showName;
	}

	public int getQuickEat() {
		return quickEat;
	}

	public boolean isDlRes() {
		return dlRes;
	}

	public boolean isDlGobalMap() {
		return dlGobalMap;
	}

	public boolean isHasDefaultPersonNumber() {
		return hasDefaultPersonNumber;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setStrangeChatSetType(int strangeChatSetType) {
		this.strangeChatSetType = strangeChatSetType;
	}

	public void setStrangeMailSetType(int strangeMailSetType) {
		this.strangeMailSetType = strangeMailSetType;
	}

	public void setShowPersonSetType(int showPersonSetType) {
		this.showPersonSetType = showPersonSetType;
	}

	/**
	 * Writes the same field as setUseProxy.
	 */
	public void setIsUseProxy(boolean isUseProxy) {
		this.isUseProxy = isUseProxy;
	}

	public void setCortegeShowType(int cortegeShowType) {
		this.cortegeShowType = cortegeShowType;
	}

	public void setShowName(int showName) {
		this.showName = showName;
	}

	public void setQuickEat(int quickEat) {
		this.quickEat = quickEat;
	}

	public void setDlRes(boolean dlRes) {
		this.dlRes = dlRes;
	}

	public void setDlGobalMap(boolean dlGobalMap) {
		this.dlGobalMap = dlGobalMap;
	}

	public void setHasDefaultPersonNumber(boolean hasDefaultPersonNumber) {
		this.hasDefaultPersonNumber = hasDefaultPersonNumber;
	}

	public static Config deserialize(byte[] data) {
		if (data == null) {
			// A null input gives defaults. serverPath stays null until it is set, and getServerPath
			// treats it as empty.
			return new Config();
		}
		Config config = null;
		// If any read fails, for example when the stream is shorter than this layout, the
		// exception is swallowed and the partly filled Config is returned. Fields not yet read
		// keep their defaults.
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
					data));
			config = new Config();
			boolean isUseProxy = dis.readBoolean();
			config.setUseProxy(isUseProxy);
			config.setUsername(dis.readUTF());
			config.setPassword(dis.readUTF());
			config.setStrangeChatSetType(dis.readInt());
			config.setShowPersonSetType(dis.readInt());
			config.setCortegeShowType(dis.readInt());
			config.setShowName(dis.readInt());
			config.setQuickEat(dis.readInt());
			config.setDlRes(dis.readBoolean());
			config.setDlGobalMap(dis.readBoolean());
			config.setAlreadyReg(dis.readBoolean());
			config.setStrangeMailSetType(dis.readInt());
			config.setHasDefaultPersonNumber(dis.readBoolean());
			config.setSid(dis.readUTF());
			config.setServerIp(dis.readUTF());
			config.setServerPath(dis.readUTF());
			config.setRoleId(dis.readInt());
			// The new Config starts with 0, so ORing in the stored value restores it exactly.
			config.addFreshAlertType(dis.readInt());
			config.setFirstNetSetHelp(dis.readBoolean());
			config.setMapShowCortege(dis.readInt());
			config.setMyAreaId(dis.readInt());
			
		} catch (Exception e) {
		}

		return config;
	}

	/**
	 * The field order here is the stored format and must match deserialize one for one.
	 */
	public byte[] serialize() {
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		try {
			dos.writeBoolean(isUseProxy);
			// writeUTF fails on null, so null strings are written as empty strings.
			dos.writeUTF(username == null ? "" : username);
			dos.writeUTF(password == null ? "" : password);
			dos.writeInt(strangeChatSetType);
			dos.writeInt(showPersonSetType);
			dos.writeInt(cortegeShowType);
			dos.writeInt(showName);
			dos.writeInt(quickEat);
			dos.writeBoolean(dlRes);
			dos.writeBoolean(dlGobalMap);
			dos.writeBoolean(alreadyReg);
			dos.writeInt(strangeMailSetType);
			dos.writeBoolean(hasDefaultPersonNumber);
			dos.writeUTF(sid == null ? "" : sid);
			dos.writeUTF(serverIp == null ? "" : serverIp);
			dos.writeUTF(serverPath == null ? "" : serverPath);
			dos.writeInt(roleId);
			dos.writeInt(freshAlertType);
			dos.writeBoolean(firstNetSetHelp);
			dos.writeInt(mapShowCortege);
			dos.writeInt(myAreaId);
		} catch (Exception e) {
		}
		// If a write throws, the bytes written before the failure are still returned.
		return bas.toByteArray();
	}

	/**
	 * This flag is not in the serialized data and resets to false on each load.
	 */
	public void setClearOldData(boolean isClearOldData) {
		this.isClearOldData = isClearOldData;
	}

	public boolean isClearOldData() {
		return isClearOldData;
	}

	public void setFirstNetSetHelp(boolean firstNetSetHelp) {
		this.firstNetSetHelp = firstNetSetHelp;
	}

	public boolean isFirstNetSetHelp() {
		return firstNetSetHelp;
	}

	public int getMapShowCortege() {
		return mapShowCortege;
	}

	public void setMapShowCortege(int mapShowCortege) {
		this.mapShowCortege = mapShowCortege;
	}

}
