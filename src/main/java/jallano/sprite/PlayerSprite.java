/*
 * Moves a player sprite along a path and holds its social and equipment data. setAimPosition asks
 * PathFinding for a route from the current position. doAction is then called once per tick and
 * walks the parent chain of the returned Block one walk-speed step at a time. On the way it
 * switches to the walking motion and flips the sprite to face rightward moves, and it restores the
 * default motion on arrival. The remaining fields are plain holders that other code sets and
 * reads.
 */
package jallano.sprite;

import game.path.Block;
import game.path.PathFinding;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;
import jallano.obj.Arming;
import jallano.stage.WorldStage;

/*
 * 玩家 玩家装束精灵
 */
public class PlayerSprite extends RoleSprite {
	private Vector judgeV;// 记录要比较的内容 跟状态栏

	private int[] snsType;
	private Player[] snsPlayer;
	private Arming[] bodyArming;// 装备

	private String kDesc;// 加好友的描述

	// 移动用的
	private Block currentBlock;
	/**
	 * Stored by setCurrentMapPosition and returned by the getters; the walking code here reads
	 * getX and getY instead.
	 */
	private int currentMapX;
	private int currentMapY;

	private HorseSprite horseSprite;

	public PlayerSprite(int actionCount, int cellCount) {
		super(actionCount, cellCount);
	}

	public HorseSprite getHorseSprite() {
		return horseSprite;
	}

	public void setHorseSprite(HorseSprite horseSprite) {
		this.horseSprite = horseSprite;
	}

	public void setCurrentMapPosition(int pX, int pY) {
		currentMapX = pX;
		currentMapY = pY;
	}

	public int getCurrentMapX() {
		return currentMapX;
	}

	public int getCurrentMapY() {
		return currentMapY;
	}

	/**
	 * When finding returns null the sprite is placed straight on the target, so with no route it
	 * jumps there rather than walking.
	 */
	public void setAimPosition(int aimX, int aimY) {
		currentBlock = new PathFinding().finding(WorldStage.map, getX(), getY(),
				aimX, aimY, getWalkSpeed());
		if (currentBlock == null) {
			setPosition(aimX, aimY);
		}
	}

	// 走动
	public void doAction() {
		// A block counts as reached once both gaps are under the walk speed; with speed 4, x at 10
		// and the next block at c 13, dx is 3, so that block is taken as reached and its parent
		// becomes the new target.
		if (currentBlock != null) {

			if (currentBlock.parent == null) {
				currentBlock = null;
				return;
			}
			int dx = currentBlock.parent.c - getX();
			int dy = currentBlock.parent.r - getY();
			if (Math.abs(dx) < getWalkSpeed() && Math.abs(dy) < getWalkSpeed()) {
				currentBlock = currentBlock.parent;
				if (currentBlock.parent == null) {
					currentBlock = null;
					setDefaultMotion();
					return;
				}

				dx = currentBlock.parent.c - getX();
				dy = currentBlock.parent.r - getY();
			} else {
				// Set only when it is not already current, so the walk animation is not restarted
				// on every tick.
				if (!this.currentMotionName().equals(GameLogic.actionName[1]))
					this.setCurrentMotion(GameLogic.actionName[1], true);
			}

			int xdirection = 0, ydirection = 0;

			if (dx == 0) {
				xdirection = 0;
			} else {
				// Reduces the gap to its sign, so dx -7 gives -1; each axis then moves exactly
				// getWalkSpeed pixels and diagonal routes step on both axes at once.
				xdirection = dx / Math.abs(dx);
			}

			if (dy == 0) {
				ydirection = 0;
			} else {
				ydirection = dy / Math.abs(dy);
			}

			// 2: 水平镜像, 0: 不翻转
			if (xdirection == 1) {
				setTransType(2);
			} else {
				setTransType(0);
			}

			super.move(getWalkSpeed() * xdirection, getWalkSpeed() * ydirection);
		}
	}

	// 设置要对比的状态东东
	public void setJudgeV(Vector v) {
		judgeV = v;
	}

	// 获取要对比的状态栏内容
	public Vector getJudgeV() {
		return judgeV;
	}

	public void setSns(int[] model, Player[] player) {
		snsType = model;
		snsPlayer = player;
	}

	public int[] getSnsType() {
		return snsType;
	}

	public void setArming(Arming[] arming) {
		bodyArming = arming;
	}

	public Arming[] getArming() {
		return bodyArming;
	}

	public Player[] getSnsPlayer() {
		return snsPlayer;
	}

	public void setKDesc(String des) {
		kDesc = des;

	}

	public String getKDesc() {
		return kDesc;
	}

	private int relation = 0;

	public void setRelation(int re) {
		relation = re;
	}

	public int getRelation() {
		return relation;
	}

	private int online = 0;

	public void setOnline(int on) {
		online = on;
	}

	public int getOnline() {
		return online;
	}

	private int friendlyPoint = 0;

	public void setFriendlyPoint(int fp) {
		friendlyPoint = fp;
	}

	public int getFriendlyPoint() {
		return friendlyPoint;
	}

	public void paint(Graphics g) {
		super.paint(g);

		if (horse > 0) {

		}
	}

}
