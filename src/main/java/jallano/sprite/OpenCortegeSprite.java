/*
 * Stores one recruitable character's profile as plain fields with paired getters and setters:
 * name, sex, role type, sort, head image ids, an introduction text, and min/max pairs for hp, mp,
 * sp, ap and czl. Nothing links the fields or checks that a min stays at or below its max, so
 * callers must set both ends of each range. The class extends nothing, and its spriteHasAction
 * always returns null.
 */
package jallano.sprite;

public class OpenCortegeSprite
{
	private String name;
	private int sex;
	private int roletype;
	private int sort;
	private String realHeadId;

	private String intr;//介绍
	private int hp_iniMin;
	private int mp_iniMin;
	private int sp_iniMin;
	private int ap_iniMin;
	private int hp_iniMax;
	private int mp_iniMax;
	private int sp_iniMax;
	private int ap_iniMax;
	/**
	 * czl is the only range held as float; the hp, mp, sp and ap bounds are ints.
	 */
	private float czlMin;
	private float czlMax;
	private String smallHeadName;


	public int getAp_iniMax()
	{
		return ap_iniMax;
	}

	public int getAp_iniMin()
	{
		return ap_iniMin;
	}

	public float getCzlMax()
	{
		return czlMax;
	}

	public float getCzlMin()
	{
		return czlMin;
	}

	public int getHp_iniMax()
	{
		return hp_iniMax;
	}

	public int getHp_iniMin()
	{
		return hp_iniMin;
	}

	public String getIntr()
	{
		return intr;
	}

	public int getMp_iniMax()
	{
		return mp_iniMax;
	}

	public int getMp_iniMin()
	{
		return mp_iniMin;
	}

	public String getSmallHeadName()
	{
		return smallHeadName;
	}

	public int getSp_iniMax()
	{
		return sp_iniMax;
	}

	public int getSp_iniMin()
	{
		return sp_iniMin;
	}

	public void setAp_iniMax(int ap_iniMax)
	{
		this.ap_iniMax = ap_iniMax;
	}

	public void setAp_iniMin(int ap_iniMin)
	{
		this.ap_iniMin = ap_iniMin;
	}

	public void setCzlMax(float czlMax)
	{
		this.czlMax = czlMax;
	}

	public void setCzlMin(float czlMin)
	{
		this.czlMin = czlMin;
	}

	public void setHp_iniMax(int hp_iniMax)
	{
		this.hp_iniMax = hp_iniMax;
	}

	public void setHp_iniMin(int hp_iniMin)
	{
		this.hp_iniMin = hp_iniMin;
	}

	public void setIntr(String intr)
	{
		this.intr = intr;
	}

	public void setMp_iniMax(int mp_iniMax)
	{
		this.mp_iniMax = mp_iniMax;
	}

	public void setMp_iniMin(int mp_iniMin)
	{
		this.mp_iniMin = mp_iniMin;
	}

	public void setSmallHeadName(String smallHeadName)
	{
		this.smallHeadName = smallHeadName;
	}

	public void setSp_iniMax(int sp_iniMax)
	{
		this.sp_iniMax = sp_iniMax;
	}

	public void setSp_iniMin(int sp_iniMin)
	{
		this.sp_iniMin = sp_iniMin;
	}

	/**
	 * This offers no action names, unlike NPCSprite, which returns the first entry of
	 * GameLogic.actionName.
	 */
	public String[] spriteHasAction()
	{
		return null;
	}

	public void setName(String name)
	{
		this.name = name;

	}

	public String getName()
	{
		return name;
	}

	public void setSex(int sex)
	{
		this.sex = sex;
	}

	public int getSex()
	{
		return sex;
	}

	public void setRoletype(int roletype)
	{
		this.roletype = roletype;
	}

	public int getRoletype()
	{
		return roletype;
	}

	public void setSort(int sort)
	{
		this.sort = sort;
	}

	public int getSort()
	{
		return sort;
	}

	public void setRealHeadId(String realHeadId)
	{
		this.realHeadId = realHeadId;
	}

	public String getRealHeadId()
	{
		return realHeadId;
	}

}
