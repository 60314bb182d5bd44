/*
 * Describes one server the player can choose: name, id, ip, path, two state values, intro text, a
 * last-login marker, an SMS number and content, and the role sprites available on it. roleNum has
 * no setter of its own. setRoleSprite derives it from the length of the array it is given, so the
 * count is right only when roles are set through that method.
 */
package jallano.obj;

import jallano.sprite.RoleSprite;

/**
 * <p>
 * 服务器
 * </p>
 * 
 */
public class Server {
	/** 服务器名 */
	private String serverName;

	/**
	 * Written only inside setRoleSprite. It reads 0 until a non-null array is set.
	 */
	private int roleNum;

	/** 服务器ip */
	private String serverIp;

	/** 服务器路径 */
	private String serverPath;
	/** 最近登录过的服务器标记 */
	private int lastServerSign;

	/** 服务器id */
	private int serverId;

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public int getServerId() {
		return serverId;
	}

	public void setLastServerSign(int lastServerSign) {
		this.lastServerSign = lastServerSign;
	}

	public int getLastServerSign() {
		return lastServerSign;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public String getServerIp() {
		return serverIp;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public String getServerPath() {
		return serverPath;
	}

	/**
	 * Stored by reference. The caller's array is kept as it was passed in.
	 */
	private RoleSprite[] roleList;

	public void setRoleSprite(RoleSprite[] roleList) {
		this.roleList = roleList;
		// A null array is stored, but roleNum keeps its previous value. For example, after setting
		// 3 roles and then null, getRoleNum still returns 3 while getRoleSprite returns null.
		if (roleList != null) {
			roleNum = roleList.length;
		}
	}

	public RoleSprite[] getRoleSprite() {
		return roleList;
	}

	public int getRoleNum() {
		return roleNum;
	}

	private String intr;

	private int state;

	private int state2;

	public int getState2() {
		return state2;
	}

	public String getIntr() {
		return intr;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setState2(int state2) {
		this.state2 = state2;
	}

	public void setIntr(String intr) {
		this.intr = intr;
	}

	public int getState() {
		return state;
	}
	/** 发送短信通道 */
	private String sendNumber;

	/** 发送短信的内容 */
	private String sendContent;

	/**
	 * @param sendNumber
	 *            The sendNumber to set.
	 */
	public void setSendNumber(String sendNumber) {
		this.sendNumber = sendNumber;
	}

	/**
	 * @return Returns the sendNumber.
	 */
	public String getSendNumber() {
		return sendNumber;
	}

	/**
	 * @param sendContent
	 *            The sendContent to set.
	 */
	public void setSendContent(String sendContent) {
		this.sendContent = sendContent;
	}

	/**
	 * @return Returns the sendContent.
	 */
	public String getSendContent() {
		return sendContent;
	}

}
