/*
 * Holds a damage value that shrinks with each elapsed round, plus a lastBout round count and a
 * counter of rounds done.
 */
package jallano.fight.bean;

import util.Tools;

public class WgjdBean {

	// 伤害血量值
	private int hurtHp;
	
	private int lastBout;
	
	private int doneBoutCount = 0;

	public WgjdBean(int hurtHp, int lastBout) {
		this.hurtHp = hurtHp;
		this.lastBout = lastBout;
	}
	
	public void increateDoneBoutCount() {
		this.doneBoutCount++;
	}
	
	// 每经过一回合，伤害衰减为原来的0.75
	public int getHurtHp() {
		// Example: a base of 100 after two rounds goes 100, 75, 56.25 before Tools.floatToint
		// converts it.
		float tmpHurtHp = hurtHp;
		for(int i = 1; i<=this.doneBoutCount; i++) {
			tmpHurtHp = tmpHurtHp * 0.75F;
		}
		return Tools.floatToint(tmpHurtHp);
	}

	public int getLastBout() {
		return lastBout;
	}
	
	public int getDoneBoutCount() {
		return this.doneBoutCount;
	}
	

	public void setHurtHp(int hurtHp) {
		this.hurtHp = hurtHp;
	}

	public void setLastBout(int lastBout) {
		this.lastBout = lastBout;
	}
}
