/*
 * Holds the data for one skill: id, name, effect type and description, level, upgrade points, an
 * equipped value, and two ints named npcSkillBran and npcSkillEran. Every field is set and read
 * through plain accessors, with no checks.
 */
package jallano.obj;

/**
 * 技能类
 * 
 */
public class Skill {

	/**
	 * 默认构造函数
	 */
	public Skill() {
	}

	/**
	 * Numeric fields start at 0 and strings at null until their setters run.
	 */
	private int id;

	private String name;

	/** 技能 效果类型 */
	private int effectType;

	/** 技能 等级 */
	private int level;

	/** 技能 升级点 */
	private int sld;

	/** 是否装备技能 */
	private int used;

	/** 技能的效果描述 */
	private String effect;

	private int npcSkillBran;

	private int npcSkillEran;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setEffectType(int effectType) {
		this.effectType = effectType;
	}

	public int getEffectType() {
		return effectType;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setSld(int sld) {
		this.sld = sld;
	}

	public int getSld() {
		return sld;
	}

	public void setUsed(int used) {
		this.used = used;
	}

	public int getUsed() {
		return used;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public void setNpcSkillBran(int npcSkillBran) {
		this.npcSkillBran = npcSkillBran;
	}

	public void setNpcSkillEran(int npcSkillEran) {
		this.npcSkillEran = npcSkillEran;
	}

	public String getEffect() {
		return this.effect;
	}

	public int getNpcSkillBran() {
		return npcSkillBran;
	}

	public int getNpcSkillEran() {
		return npcSkillEran;
	}
}
