/*
 * Records one action of a fight: an action type from the constants below, the attacker as an int
 * array and as a sprite, the targets as int arrays and as sprites, a description, and a list of
 * combo values. Target sprites accumulate through addAttackObjectSprite, and the indexed getters
 * return null for out-of-range indexes. Combo values are read by calling nextLj before each
 * getLjRec.
 */
package jallano.fight.bean;

import java.util.Vector;

import jallano.sprite.HumanSprite;

public class AttackLogs {
	public final static int COMMMON_ATT = 1;

	public final static int SKILL_ATT = 2;

	public final static int USE_GOODS = 3;

	public final static int FLEE_ATT = 4;

	public final static int DEFEND_ATT = 5;

	public final static int CATCH_NPC = 6;

	public final static int CALL_CORTEGE = 7;

	public final static int CHANGE_CORTEGE = 8;

	public final static int DU_LAST_HURT = 9;

	public final static int HUI_TIAN_SKILL_LAST_HURT = 10;

	public final static int COMMMON_BJ = 11;

	public final static int COMMMON_ZM = 12;

	public final static int COMMMON_FZ = 13;

	public final static int COMMMON_FJ = 14;

	public final static int MP_BZ = 15;

	public final static int GOODS_OVER = 16; // 物品没有了

	public final static int CATCH_FAIL = 17;

	public final static int FLEE_FAIL = 18;

	public final static int CHANGE_CORTEGE_FAIL = 19;

	public final static int CALL_CORTEGE_FAIL = 20;
	
	public final static int COMMMON_LJ = 21; // 普通连击
	
	public final static int CATCH_FAIL_NO_MP = 22; // 捕捉失败，没有mp
	
	public final static int COMMMON_FSBJ = 23; // 法术暴击
		
	// 攻击方
	private int[] attacker;

	// 用来记录攻击的目标
	private Vector attackObject;

	/**
	 * Created empty up front, so adding, searching and toString need no null check.
	 */
	private Vector attackObjectSprite = new Vector();
	
	// 攻击方sprite
	private HumanSprite attackerSprite;

	// 攻击类型
	private int attackType;

	// 攻击类型id
	private int attackTypeId;

	// 描述
	private String descr;

	private int[] ljRec;

	/**
	 * Number of combo entries advanced through; it starts at 0, so getLjRec needs a prior nextLj.
	 */
	private int ljIndex;

	public void addAttackObjectSprite(HumanSprite o) {
		attackObjectSprite.addElement(o);
	}

	public Vector getAttackObject() {
		return attackObject;
	}

	public Vector getAttackObjectSprite() {
		return attackObjectSprite;
	}
	
	/**
	 * Linear scan matching objectIndex that skips null entries; returns false when no targets were
	 * added.
	 */
	public boolean isAttackObject(int objectIndex) {
		boolean isa = false;
		down:for(int i=0;i<attackObjectSprite.size();i++){
			HumanSprite hs = (HumanSprite)attackObjectSprite.elementAt(i);
			if(hs!=null && hs.getObjectIndex()==objectIndex){
				isa = true;
				break down;
			}
		}
		return isa;
	}

	public HumanSprite getAttackObjectSprite(int i) {
		if (attackObjectSprite != null && i < attackObjectSprite.size()
				&& i >= 0) {
			return (HumanSprite) attackObjectSprite.elementAt(i);
		}
		return null;
	}

	public int getAttackTypeId() {
		return attackTypeId;
	}

	public int[] getAttackObject(int i) {
		if (attackObject != null && i < attackObject.size() && i >= 0) {
			return (int[]) attackObject.elementAt(i);
		}
		return null;
	}

	public int getAttackType() {
		return attackType;
	}

	public int[] getAttacker() {
		return attacker;
	}

	public HumanSprite getAttackerSprite() {
		return attackerSprite;
	}

	public String getDescr() {
		return descr;
	}

	/**
	 * Returns the entry nextLj last advanced to. Example: with {30, 45}, nextLj then getLjRec
	 * gives 30, a second pair gives 45, and a third nextLj returns false and leaves 45 current.
	 */
	public int getLjRec() {
		return ljRec[ljIndex - 1];
	}

	public boolean nextLj() {
		boolean isNext = false;
		// Advances only while entries remain; returns false for a null array or once all entries
		// are used.
		if (ljRec != null && ljIndex < ljRec.length) {
			ljIndex++;
			isNext = true;
		}
		return isNext;
	}

	public void setAttackTypeId(int attackTypeId) {
		this.attackTypeId = attackTypeId;
	}

	public void setAttackObject(Vector attackObject) {
		this.attackObject = attackObject;
	}

	public void setAttackType(int attackType) {
		this.attackType = attackType;
	}

	public void setAttacker(int[] actor) {
		this.attacker = actor;
	}

	public void setAttackerSprite(HumanSprite attackerSprite) {
		this.attackerSprite = attackerSprite;
	}

	public void setLjRec(int[] ljRec) {
		this.ljRec = ljRec;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}
	
	/**
	 * Lists each target sprite's objectIndex with three leading spaces, for example "   2   5";
	 * the result is empty when there are no targets.
	 */
	public String toString() {
		String s = "";
		if(attackObjectSprite!=null){
			for(int i=0;i<attackObjectSprite.size();i++){
				s = s + "   " + ((HumanSprite)attackObjectSprite.elementAt(i)).getObjectIndex();
			}
		}
		return s;
	}
}
