/*
 * Builds the rich-text strings shown for items, equipment and followers, using inline bracket tags
 * such as [c=...], [n=...], [l]...[/l] and [i=3]...[/i] around game values, with
 * StringUtils.strret separating lines. Public methods build layouts for medicine, stones,
 * equipment, shop entries, forging, ore combining and follower detail. They share private helpers:
 * armingName, armingEffect, armingRequest, insertPart and getKangStr. armingRequest reads the
 * player's sprite from WorldStage.getMySprite(), so any method reaching it needs that sprite
 * available. The only static state is the read-only price table.
 */
package jallano;

import java.util.Vector;

import jallano.obj.Arming;
import jallano.obj.Medicine;
import jallano.obj.ObjectSG;
import jallano.obj.Stone;
import jallano.sprite.CortegeSprite;
import jallano.stage.WorldStage;

import util.StringUtils;

public class GameInfo {
	
	/**
	 * Cost per equipment level, read as restoreArmingPrice[level-1] in getCurrentArmingSI. A
	 * level-1 item costs 100 and a level-10 item costs 4600, so only levels 1 to 10 index inside
	 * the array.
	 */
	private static int[] restoreArmingPrice={100,200,400,700,1100,1600,2200,2900,3700,4600};

	/**
	 * Short item summary: name and level, a type-specific line, then total weight. Types 1 to 3
	 * are cast to Medicine and type 6 to Stone, so an object reporting those types must really be
	 * that subclass or the cast throws.
	 */
	public static String getCurrentGoodsSimpleSI(ObjectSG goods){
		StringBuffer sb=new StringBuffer();
		sb.append(goods.getName());
		sb.append(" [l]"+goods.getLevel()+"[/l]");
		if(goods.getType()==1){
			sb.append(StringUtils.strret);
			// A flat amount of zero means the item heals by rate, so the rate is shown with the
			// extra icon; otherwise the flat amount is shown. For example, add_hp 0 with
			// add_hp_rate 30 shows the 30 and the icon.
			if(((Medicine)goods).getAdd_hp()==0){
				sb.append("血[n=10]"+((Medicine)goods).getAdd_hp_rate()+"[/n][i=3]r/11.hf[/i]");
			}else{
				sb.append("血[n=10]"+((Medicine)goods).getAdd_hp()+"[/n]");
			}
		}else if (goods.getType()==2){
			sb.append(StringUtils.strret);
			if(((Medicine)goods).getAdd_mp()==0){
				sb.append("精[n=10]"+((Medicine)goods).getAdd_mp_rate()+"[/n][i=3]r/11.hf[/i]");
			}else{
				sb.append("精[n=10]"+((Medicine)goods).getAdd_mp()+"[/n]");
			}
		}else if (goods.getType()==3){
			sb.append(StringUtils.strret);
			// Type 3 always shows both rates, whatever the flat amounts are.
			sb.append("血[n=10]"+((Medicine)goods).getAdd_hp_rate()+"[/n][i=3]r/11.hf[/i],"
						+"精[n=10]"+((Medicine)goods).getAdd_mp_rate()+"[/n][i=3]r/11.hf[/i]");
		}else if (goods.getType()==6){
			sb.append(StringUtils.strret);
			sb.append(goods.getDesc());
			sb.append(StringUtils.strret);
			sb.append(" [c=ccb204]嵌于：[/c]");
			sb.append(insertPart((Stone)goods));
		}
		sb.append(StringUtils.strret);
		sb.append("总重：");
		// Total weight is per-unit weight times count held; a stack of 4 items weighing 3 shows
		// 12.
		sb.append("[c=ffff00]"+(goods.getWeight()*goods.getHasNum())+"[/c]");
		// The count suffix is added only for stacks larger than one.
		if(goods.getHasNum()>1)
			sb.append("([c=ffff00]共"+goods.getHasNum()+"个[/c])");
		return sb.toString();
	}
	
	/**
	 * Labelled multi-line version of the item summary. It shows per-unit weight, the held count
	 * only when showNum is set, and the description; for type 6 it adds the stone's part list.
	 * Casts follow the same type rules as getCurrentGoodsSimpleSI.
	 */
	public static String getCurrentGoodsDetailSI(ObjectSG goods,boolean showNum){
		StringBuffer sb=new StringBuffer();
		sb.append(" [c=ccb204]名称：[/c]");
		sb.append(goods.getName());
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]等级：[/c]");
		sb.append("[c=ffff00]"+goods.getLevel()+"[/c]");
		sb.append(" 级");
		if(goods.getType()==1){
			sb.append(StringUtils.strret);
			sb.append(" [c=ccb204]效果：[/c]");
			if(((Medicine)goods).getAdd_hp()==0){
				sb.append("血[n=10]"+((Medicine)goods).getAdd_hp_rate()+"[/n][i=3]r/11.hf[/i]");
			}else{
				sb.append("血[n=10]"+((Medicine)goods).getAdd_hp()+"[/n]");
			}
		}else if (goods.getType()==2){
			sb.append(StringUtils.strret);
			sb.append(" [c=ccb204]效果：[/c]");
			if(((Medicine)goods).getAdd_mp()==0){
				sb.append("精[n=10]"+((Medicine)goods).getAdd_mp_rate()+"[/n][i=3]r/11.hf[/i]");
			}else{
				sb.append("精[n=10]"+((Medicine)goods).getAdd_mp()+"[/n]");
			}
		}else if (goods.getType()==3){
			sb.append(StringUtils.strret);
			sb.append(" [c=ccb204]效果：[/c]");
			sb.append("血[n=10]"+((Medicine)goods).getAdd_hp_rate()+"[/n][i=3]r/11.hf[/i],"
						+"精[n=10]"+((Medicine)goods).getAdd_mp_rate()+"[/n][i=3]r/11.hf[/i]");
		}
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]每个重：[/c]");
		sb.append(" [c=ffff00]"+goods.getWeight()+"[/c]");
		if(showNum){
			sb.append(StringUtils.strret);
			sb.append(" [c=ccb204]拥有数量：[/c]");
			sb.append(" [c=ffff00]"+goods.getHasNum()+"[/c]");
		}
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]介绍：[/c]");
		sb.append(goods.getDesc());
		if(goods.getType()==6){
			sb.append(StringUtils.strret);
			sb.append(" [c=ccb204]嵌于：[/c]");
			sb.append(insertPart((Stone)goods));
		}
		return sb.toString();
	}
	
	/**
	 * Tests each mask in Stone.insertPartValue against the stone's insertPart bits and appends the
	 * matching GameLogic.part name followed by a comma. For example, with masks 1, 2 and 4 an
	 * insertPart of 5 yields part[0] and part[2]. GameLogic.part must be at least as long as the
	 * mask array.
	 */
	private static String insertPart(Stone stone){
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<Stone.insertPartValue.length;i++){
			// The full mask must be present, not just any overlapping bit, for a part to be
			// listed.
			if((stone.getInsertPart()&Stone.insertPartValue[i])==Stone.insertPartValue[i]){
				sb.append(GameLogic.part[i]);
				sb.append(",");
			}
		}
		return sb.toString();
	}
	/**
	 * 装备名称
	 */
	public static String armingName(Arming arming){
		StringBuffer sb=new StringBuffer();
		// base_id picks one of six tag-and-suffix styles; case 5 is the only one without a [c=...]
		// tag. Any other base_id returns an empty string, so callers then show no name at all.
		switch(arming.getBase_id()){
			case 1:
				sb.append("[c=ff00ff]");
				sb.append(arming.getName());
				sb.append("[/c]");
				sb.append("([c=ff00ff]力量型[/c])");
				break;
			case 2:
				sb.append("[c=ff0000]");
				sb.append(arming.getName());
				sb.append("[/c]");
				sb.append("([c=ff0000]气血型[/c])");
				break;
			case 3:
				sb.append("[c=009cff]");
				sb.append(arming.getName());
				sb.append("[/c]");
				sb.append("([c=009cff]精力型[/c])");
				break;
			case 4:
				sb.append("[c=ffff00]");
				sb.append(arming.getName());
				sb.append("[/c]");
				sb.append("([c=ffff00]敏捷型[/c])");
				break;
			case 5:
				sb.append(arming.getName());
				sb.append("(均衡型)");
				break;
			case 6:
				sb.append("[c=00ff00]");
				sb.append(arming.getName());
				sb.append("[/c]");
				sb.append("([c=00ff00]等级型[/c])");
				break;
			default:
				break;
		}
		return sb.toString();
	}

	/**
	 * 装备效果
	 */
	public static String armingEffect(Arming arming){
		// Appends one "label[n=10]value[/n]," group for every nonzero stat, in a fixed order. For
		// example, a_qx 5 and ap 12 give "体[n=10]5[/n],攻[n=10]12[/n]". With every stat zero the
		// result is empty.
		StringBuffer compareSB = new StringBuffer();
		if(arming.getA_qx()!=0){
			compareSB.append("体");
			compareSB.append("[n=10]");
			compareSB.append(arming.getA_qx());
			compareSB.append("[/n],");
		}
		if(arming.getA_jl()!=0){
			compareSB.append("智");
			compareSB.append("[n=10]");
			compareSB.append(arming.getA_jl());
			compareSB.append("[/n],");
		}
		if(arming.getA_ll()!=0){
			compareSB.append("力");
			compareSB.append("[n=10]");
			compareSB.append(arming.getA_ll());
			compareSB.append("[/n],");
		}
		if(arming.getA_mj()!=0){
			compareSB.append("敏");
			compareSB.append("[n=10]");
			compareSB.append(arming.getA_mj());
			compareSB.append("[/n],");
		}
		if(arming.getHp()!=0){
			compareSB.append("血");
			compareSB.append("[n=10]");
			compareSB.append(arming.getHp());
			compareSB.append("[/n],");
		}
		if(arming.getMp()!=0){
			compareSB.append("精");
			compareSB.append("[n=10]");
			compareSB.append(arming.getMp());
			compareSB.append("[/n],");
		}
		if(arming.getAp()!=0){
			compareSB.append("攻");
			compareSB.append("[n=10]");
			compareSB.append(arming.getAp());
			compareSB.append("[/n],");
		}
		if(arming.getSp()!=0){
			compareSB.append("速");
			compareSB.append("[n=10]");
			compareSB.append(arming.getSp());
			compareSB.append("[/n],");
		}
		if(arming.getDf()!=0){
			compareSB.append("防");
			compareSB.append("[n=10]");
			compareSB.append(arming.getDf());
			compareSB.append("[/n],");
		}
		if(arming.getK_wl()!=0){
			compareSB.append("抗物理");
			compareSB.append("[n=10]");
			compareSB.append(arming.getK_wl());
			compareSB.append("[/n],");
		}
		if(arming.getK_xj()!=0){
			compareSB.append("抗玄击");
			compareSB.append("[n=10]");
			compareSB.append(arming.getK_xj());
			compareSB.append("[/n],");
		}
		if(arming.getK_suo()!=0){
			compareSB.append("抗封");
			compareSB.append("[n=10]");
			compareSB.append(arming.getK_suo());
			compareSB.append("[/n],");
		}
		if(arming.getK_luan()!=0){
			compareSB.append("抗乱");
			compareSB.append("[n=10]");
			compareSB.append(arming.getK_luan());
			compareSB.append("[/n],");
		}
		if(arming.getK_wei()!=0){
			compareSB.append("抗围");
			compareSB.append("[n=10]");
			compareSB.append(arming.getK_wei());
			compareSB.append("[/n],");
		}
		if(arming.getK_sha()!=0){
			compareSB.append("抗风");
			compareSB.append("[n=10]");
			compareSB.append(arming.getK_sha());
			compareSB.append("[/n],");
		}
		if(arming.getK_yao()!=0){
			compareSB.append("抗火");
			compareSB.append("[n=10]");
			compareSB.append(arming.getK_yao());
			compareSB.append("[/n],");
		}
		if(arming.getK_du()!=0){
			compareSB.append("抗毒");
			compareSB.append("[n=10]");
			compareSB.append(arming.getK_du());
			compareSB.append("[/n],");
		}
		if(arming.getK_ll()!=0){
			compareSB.append("抗雷");
			compareSB.append("[n=10]");
			compareSB.append(arming.getK_ll());
			compareSB.append("[/n],");
		}
		if(arming.getR_mz()!=0){
			compareSB.append("命中");
			compareSB.append("[n=10]");
			compareSB.append(arming.getR_mz());
			compareSB.append("[/n],");
		}
		if(arming.getR_bj()!=0){
			compareSB.append("暴击");
			compareSB.append("[n=10]");
			compareSB.append(arming.getR_bj());
			compareSB.append("[/n],");
		}
		if(arming.getR_fj()!=0){
			compareSB.append("反击");
			compareSB.append("[n=10]");
			compareSB.append(arming.getR_fj());
			compareSB.append("[/n],");
		}
		if(arming.getR_zm()!=0){
			compareSB.append("致命");
			compareSB.append("[n=10]");
			compareSB.append(arming.getR_zm());
			compareSB.append("[/n],");
		}
		if(arming.getR_mf()!=0){
			compareSB.append("法暴");
			compareSB.append("[n=10]");
			compareSB.append(arming.getR_mf());
			compareSB.append("[/n],");
		}
		if(arming.getR_fz()!=0){
			compareSB.append("反震");
			compareSB.append("[n=10]");
			compareSB.append(arming.getR_fz());
			compareSB.append("[/n],");
		}
		if(arming.getR_hb()!=0){
			compareSB.append("躲避");
			compareSB.append("[n=10]");
			compareSB.append(arming.getR_hb());
			compareSB.append("[/n],");
		}
		if(arming.getR_lj()!=0){
			compareSB.append("连击");
			compareSB.append("[n=10]");
			compareSB.append(arming.getR_lj());
			compareSB.append("[/n],");
		}
		if(arming.getLj_count()!=0){
			compareSB.append("连击数");
			compareSB.append("[n=10]");
			compareSB.append(arming.getLj_count());
			compareSB.append("[/n],");
		}
		// Drops the comma after the last group. The length check keeps deleteCharAt from running
		// on an empty buffer.
		if(compareSB.length()>0) compareSB.deleteCharAt(compareSB.length()-1);
		return compareSB.toString();
	}
	
	/**
	 * 装备需求
	 */
	private static String armingRequest(Arming arming){
		// Lists requirements against the current player sprite, marking each unmet one with the
		// [c=ff0000] tag. The sprite is fetched again for every comparison rather than held in a
		// local variable.
		StringBuffer sb=new StringBuffer();
		sb.append(" [c=ccb204]装备要求：[/c] ");
		if(arming.getRoleType()>0){
			if(arming.getRoleType()!=WorldStage.getMySprite().getBaseRoletype()) sb.append("[c=ff0000]");
			// roleType starts at 1, hence the -1 index into GameLogic.roleTypeName; zero or less
			// means no class restriction and skips this block.
			sb.append(GameLogic.roleTypeName[arming.getRoleType()-1]+"专属");
			if(arming.getRoleType()!=WorldStage.getMySprite().getBaseRoletype()) sb.append("[/c]");
			sb.append(",");
		}
		switch(arming.getBase_id()){
		case 1:
			// The strictly-greater test means a requirement equal to the player's points counts as
			// met and is left unmarked.
			if(arming.getN_ll()>WorldStage.getMySprite().getAp_p())sb.append("[c=ff0000]");
			sb.append("力量点满 ");
			if(arming.getN_ll()>WorldStage.getMySprite().getAp_p())sb.append("[/c]");
			sb.append("[c=ffff00]"+arming.getN_ll()+"[/c]");
			sb.append(",");
			break;
		case 2:
			if(arming.getN_qx()>WorldStage.getMySprite().getHp_p())sb.append("[c=ff0000]");
			sb.append("体质点满 ");
			if(arming.getN_qx()>WorldStage.getMySprite().getHp_p())sb.append("[/c]");
			sb.append("[c=ffff00]"+arming.getN_qx()+"[/c]");
			sb.append(",");
			break;
		case 3:
			if(arming.getN_jl()>WorldStage.getMySprite().getMp_p())sb.append("[c=ff0000]");
			sb.append("智力点满 ");
			if(arming.getN_jl()>WorldStage.getMySprite().getMp_p())sb.append("[/c]");
			sb.append("[c=ffff00]"+arming.getN_jl()+"[/c]");
			sb.append(",");
			break;
		case 4:
			if(arming.getN_mj()>WorldStage.getMySprite().getSp_p())sb.append("[c=ff0000]");
			sb.append("敏捷点满 ");
			if(arming.getN_mj()>WorldStage.getMySprite().getSp_p())sb.append("[/c]");
			sb.append("[c=ffff00]"+arming.getN_mj()+"[/c]");
			sb.append(",");
			break;
		case 5:
			// t counts how many of the four attribute requirements the player meets, and fewer
			// than two marks the line. The number shown is level*10, not any single n_ value. For
			// example, a level-3 item displays 30.
			int t=0;
			if(arming.getN_ll()<=WorldStage.getMySprite().getAp_p())
				t++;
			if(arming.getN_mj()<=WorldStage.getMySprite().getSp_p())
				t++;
			if(arming.getN_jl()<=WorldStage.getMySprite().getMp_p())
				t++;
			if(arming.getN_qx()<=WorldStage.getMySprite().getHp_p())
				t++;
			if(t<2)sb.append("[c=ff0000]");
			sb.append("任意两种属性点满 ");
			if(t<2)sb.append("[/c]");
			sb.append("[c=ffff00]"+(arming.getLevel()*10)+"[/c]");
			sb.append(",");
			break;
		default:
			break;
		}
		if(arming.getN_level()>0){
			if(arming.getN_level()>WorldStage.getMySprite().getLvl())sb.append("[c=ff0000]");
			sb.append("等级满 ");
			if(arming.getN_level()>WorldStage.getMySprite().getLvl())sb.append("[/c]");
			sb.append("[c=ffff00]"+arming.getN_level()+"[/c]");
			sb.append(",");
		}
		// Removes the trailing comma of the last entry. The header is always present, so with no
		// entries it removes the header's trailing space instead.
		if(sb.length()>0)sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}
	
	/**
	 * Level tag followed by exactly three socket icons: the first xqk use hole2 and the rest
	 * hole1. For example, xqk 1 gives hole2, hole1, hole1; an xqk above 3 still shows only three.
	 */
	public static String getBaseArmingInfo(Arming arming){
		StringBuffer sb=new StringBuffer();
		sb.append(" [l]"+arming.getLevel()+"[/l]");
		for(int i=0;i<3;i++){
			if(i<arming.getXqk()){
				sb.append(" [i=3]r/hole2.hf[/i]");
			}else{
				sb.append(" [i=3]r/hole1.hf[/i]");
			}
		}
		return sb.toString();
	}
	
	public static String getCurrentArmingSimpleSI(Arming arming){
		StringBuffer sb=new StringBuffer();
		sb.append(armingName(arming));
		sb.append(StringUtils.strret);
		sb.append(getBaseArmingInfo(arming));
		sb.append(StringUtils.strret);
		sb.append(armingEffect(arming));
		return sb.toString();
	}
	
	/**
	 * Follower equipment summary: name and sockets, then each inlaid stone's description followed
	 * by "/". Null socket entries are skipped, and a null or empty stone array adds no line.
	 */
	public static String getCurrentCortegeArmingSimpleSI(Arming arming){
		StringBuffer sb=new StringBuffer();
		sb.append(armingName(arming));
		sb.append(StringUtils.strret);
		sb.append(getBaseArmingInfo(arming));
		if(arming.getXqStone()!=null && arming.getXqStone().length>0)
		{
			sb.append(StringUtils.strret);
			for(int i=0;i<arming.getXqStone().length;i++)
			{
				if(arming.getXqStone()[i]!=null)
				{
					sb.append(arming.getXqStone()[i].getDesc());
					sb.append("/");
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Full equipment panel with name, level, weight, effects, description, sockets and
	 * requirements, ending with a line break. Its socket loop repeats the one in
	 * getBaseArmingInfo, without the level tag.
	 */
	public static String getCurrentArmingDetail(Arming arming){
		StringBuffer sb=new StringBuffer();
		sb.append(" [c=ccb204]名称：[/c]");
		sb.append(armingName(arming));
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]等级：[/c]");
		sb.append("[c=ffff00]"+arming.getLevel()+"[/c]");
		sb.append(" 级");
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]总重：[/c]");
		sb.append("[c=ffff00]"+arming.getWeight()+"[/c]");
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]效果：[/c]");
		sb.append(armingEffect(arming));
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]介绍：[/c]");
		sb.append(arming.getDesc());
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]宝石孔：[/c]");
		for(int i=0;i<3;i++){
			if(i<arming.getXqk()){
				sb.append(" [i=3]r/hole2.hf[/i]");
			}else{
				sb.append(" [i=3]r/hole1.hf[/i]");
			}
		}
		sb.append(StringUtils.strret);
		sb.append(armingRequest(arming));
		sb.append(StringUtils.strret);
		return sb.toString();
	}
	
	/**
	 * 商品详情
	 */
	public static String getCurrentObjectSGSI(ObjectSG obj,boolean isBuy,boolean canSell){
		// Type 9 is cast to Arming to get the styled name, and every other type shows its plain
		// name.
		StringBuffer sb=new StringBuffer();
		sb.append(" [c=ccb204]名称：[/c]");
		if(obj.getType()==9){
			Arming arming = (Arming)obj;
			sb.append(armingName(arming));
		}else{
			sb.append(obj.getName());
		}
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]等级：[/c]");
		sb.append(" [c=ffff00]"+obj.getLevel()+"[/c]");
		sb.append(" 级");
		sb.append(StringUtils.strret);
		// Buying shows the sale price with an icon chosen by price type: 0 and 1 each have an
		// icon, and other values show the number alone. Selling shows the recycle price only when
		// canSell is set, otherwise a refusal line.
		if(isBuy){
			sb.append(" [c=ccb204]出售价格：[/c]");
			if(obj.getPirceType()==0){
				sb.append("[i=3]r/z.hf[/i]");
			}else if(obj.getPirceType()==1){
				sb.append("[i=3]r/y.hf[/i]");
			}
			sb.append("[n=9]"+obj.getPrice()+"[/n]");
		}else{
			if(canSell){
				sb.append(" [c=ccb204]回收价格：[/c]");
				sb.append("[i=3]r/y.hf[/i]");
				sb.append("[n=9]"+obj.getHs_price()+"[/n]");
			}else{
				sb.append(" [c=ff0000]不可出售[/c]");
			}
		}
		// A non-empty effect string always wins. Medicine stats are computed only when selling and
		// no effect string is set, which requires types 1 to 3 to be Medicine.
		if(obj.getEffect()!=null && !obj.getEffect().equals("")){
			sb.append(StringUtils.strret);
			sb.append(" [c=ccb204]效果：[/c]");
			sb.append(obj.getEffect());
		}else if(!isBuy){
			if(obj.getType()==1){
				sb.append(StringUtils.strret);
				sb.append(" [c=ccb204]效果：[/c]");
				if(((Medicine)obj).getAdd_hp()==0){
					sb.append("血[n=10]"+((Medicine)obj).getAdd_hp_rate()+"[/n][i=3]r/11.hf[/i]");
				}else{
					sb.append("血[n=10]"+((Medicine)obj).getAdd_hp()+"[/n]");
				}
			}else if (obj.getType()==2){
				sb.append(StringUtils.strret);
				sb.append(" [c=ccb204]效果：[/c]");
				if(((Medicine)obj).getAdd_mp()==0){
					sb.append("精[n=10]"+((Medicine)obj).getAdd_mp_rate()+"[/n][i=3]r/11.hf[/i]");
				}else{
					sb.append("精[n=10]"+((Medicine)obj).getAdd_mp()+"[/n]");
				}
			}else if (obj.getType()==3){
				sb.append(StringUtils.strret);
				sb.append(" [c=ccb204]效果：[/c]");
				sb.append("血[n=10]"+((Medicine)obj).getAdd_hp_rate()+"[/n][i=3]r/11.hf[/i],"
							+"精[n=10]"+((Medicine)obj).getAdd_mp_rate()+"[/n][i=3]r/11.hf[/i]");
			}
		}
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]重：[/c]");
		sb.append(" [c=ffff00]"+obj.getWeight()+"[/c]");
		return sb.toString();
	}

	/**
	 * 商品详细信息
	 */
	public static String getCurrentObjectSGDetailSI(ObjectSG obj,boolean isBuy,boolean canSell){
		// Detail variant of the shop entry. It has no medicine fallback for the effect and adds
		// the description; for equipment (type 9) it also adds requirements against the current
		// player.
		StringBuffer sb=new StringBuffer();		
		sb.append(" [c=ccb204]名称：[/c]");
		if(obj.getType()==9){
			Arming arming = (Arming)obj;
			sb.append(armingName(arming));
		}else{
			sb.append(obj.getName());
		}
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]等级：[/c]");
		sb.append(" [c=ffff00]"+obj.getLevel()+"[/c]");
		sb.append(" 级");
		sb.append(StringUtils.strret);
		if(isBuy){
			sb.append(" [c=ccb204]出售价格：[/c]");
			if(obj.getPirceType()==0){
				sb.append("[i=3]r/z.hf[/i]");
			}else if(obj.getPirceType()==1){
				sb.append("[i=3]r/y.hf[/i]");
			}
			sb.append("[n=9]"+obj.getPrice()+"[/n]");
		}else{
			if(canSell){
				sb.append(" [c=ccb204]回收价格：[/c]");
				sb.append("[i=3]r/y.hf[/i]");
				sb.append("[n=9]"+obj.getHs_price()+"[/n]");
			}else{
				// This refusal text carries no colour tag, unlike the one in getCurrentObjectSGSI.
				sb.append("不可出售");
			}
		}
		if(obj.getEffect()!=null && !obj.getEffect().equals("")){
			sb.append(StringUtils.strret);
			sb.append(" [c=ccb204]效果：[/c]");
			sb.append(obj.getEffect());
		}
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]介绍：[/c]");
		sb.append(obj.getDesc());
		if(obj.getType()==9){
			Arming arming = (Arming)obj;
			sb.append(StringUtils.strret);
			sb.append(armingRequest(arming));
		}
		return sb.toString();
	}
	
	/**
	 * 获取锻造装备背包信息
	 */
	public static String getCurrentObjectSGSI(Arming arming){
		StringBuffer sb=new StringBuffer();
		sb.append(armingName(arming));
		sb.append(" [l]"+arming.getLevel()+"[/l]");
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]效果：[/c]");
		sb.append(arming.getEffect());
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]消耗：[/c]");
		sb.append("[c=ffff00]"+arming.getLevel()+"[/c]");
		sb.append(" 级");
		// typeId pairs map to three ore names (1 and 6, 2 and 3, 4 and 5); any other typeId leaves
		// just the level and "级" before the price.
		switch(arming.getTypeId()){
		case 1:
		case 6:
			sb.append("银矿");
			break;
		case 2:
		case 3:
			sb.append("铁矿");
			break;
		case 4:
		case 5:
			sb.append("金矿");
			break;
		default:
			break;
		}
		sb.append(",[i=3]r/y.hf[/i]");
		sb.append("[n=9]"+arming.getBuildPrice()+"[/n]");
		return sb.toString();
	}
	
	/**
	 * 获取矿石信息
	 */
	public static String getCurrentMixMineSI(ObjectSG obj){
		// Returns null, not an empty string, for a missing object, so callers must handle null.
		if(obj==null) return null;
		StringBuffer sb=new StringBuffer();
		sb.append(obj.getName());
		sb.append(" [l]"+obj.getLevel()+"[/l]");
		// Only levels below 10 show a combine cost; level 10 and above show the cannot-combine
		// line instead.
		if(obj.getLevel()<10){
			sb.append(StringUtils.strret);
			sb.append("花费:[i=3]r/y.hf[/i][n]"+obj.getBuildPrice()+"[/n]");
		}else{
			sb.append(StringUtils.strret);
			sb.append("(无法合成)");
		}
		return sb.toString();
	}
	
	/**
	 * 获取装备详细信息
	 */
	public static String getCurrentObjectSGDetailSI(Arming arming){
		// Forging entry from the one-argument getCurrentObjectSGSI overload, followed by the
		// requirement line.
		StringBuffer sb=new StringBuffer();
		sb.append(getCurrentObjectSGSI(arming));
		sb.append(StringUtils.strret);
		sb.append(armingRequest(arming));
		return sb.toString();
	}
	
	/**
	 * Null input returns null. A non-null item must have level 1 to 10 to index
	 * restoreArmingPrice.
	 */
	public static String getCurrentArmingSI(Arming arming){
		if(arming==null) return null;
		StringBuffer sb=new StringBuffer();
		sb.append(armingName(arming));
		sb.append(StringUtils.strret);
		sb.append(getBaseArmingInfo(arming));
		sb.append(StringUtils.strret);
		sb.append("花费：[i=3]r/y.hf[/i][n]"+restoreArmingPrice[arming.getLevel()-1]+"[/n]");
		sb.append(StringUtils.strret);
		sb.append(armingEffect(arming));
		return sb.toString();
	}
	
	/**
	 * Labelled name, level and effect block, built from the same helpers as the other equipment
	 * views.
	 */
	public static String insertArmingEffect(Arming arming){
		StringBuffer sb=new StringBuffer();
		sb.append(" [c=ccb204]装备名称：[/c]");
		sb.append(armingName(arming));
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]装备等级：[/c]");
		sb.append(" [l]"+arming.getLevel()+"[/l]");
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]装备效果：[/c]");
		sb.append(armingEffect(arming));
		return sb.toString();		
	}

	/**
	 * Follower panel: name, sort name, a [l] tag holding roletype and level, an optional skill
	 * line, then initial values, current values, attribute points and the top resistances.
	 */
	public static String getCurrentCortegeDetail(CortegeSprite cortegeSprite){
		StringBuffer sb=new StringBuffer();
		sb.append("[c=ffff00]");
		sb.append(cortegeSprite.getName());
		sb.append("[/c]");
		sb.append(StringUtils.getSortName(cortegeSprite.getSort()));
		sb.append(" [l]");
		sb.append(cortegeSprite.getRoletype()+","
				+cortegeSprite.getLvl()+",");
		sb.append("[/l]");
		//以下攻击技能显示
		if(cortegeSprite.getSort()<5 && cortegeSprite.getLvl() > 9)
		{
			sb.append(StringUtils.strret);
			sb.append(" [c=ccb204]技能：[/c]");
			if(cortegeSprite.getSkill()==null)
				sb.append("(未学)");
			else{
				// Shows zhuan+1 skills, capped at the array length. For example, zhuan 1 with
				// three skills lists the first two. The chineseNum lookup uses skill level minus
				// one, so skill levels start at 1.
				for(int i=0;i<cortegeSprite.getZhuan()+1;i++)
				{
					if(i<cortegeSprite.getSkill().length)
					{
						sb.append(cortegeSprite.getSkill()[i].getName());
						sb.append((cortegeSprite.getSkill()[i].getEffectType()==0)?"":"化境");
						sb.append(GameLogic.chineseNum[cortegeSprite.getSkill()[i].getLevel()-1]);
						sb.append("级");
						sb.append("("+String.valueOf(cortegeSprite.getSkill()[i].getSld())+"熟)");
					}
				}
			}
		}
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]初值(成长/血/精/攻/速)：[/c]");
		sb.append(StringUtils.strret);
		sb.append(cortegeSprite.getCzl());
		sb.append(" / ");
		sb.append(cortegeSprite.getHp_ini());
		sb.append(" / ");
		sb.append(cortegeSprite.getMp_ini());
		sb.append(" / ");
		sb.append(cortegeSprite.getAp_ini());
		sb.append(" / ");
		sb.append(cortegeSprite.getSp_ini());
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]数值(血/精/攻/速)：[/c]");
		sb.append(StringUtils.strret);
		sb.append(cortegeSprite.getHp_max());
		sb.append(" / ");
		sb.append(cortegeSprite.getMp_max());
		sb.append(" / ");
		sb.append(cortegeSprite.getAp());
		sb.append(" / ");
		sb.append(cortegeSprite.getSp());		
		sb.append(StringUtils.strret);
		sb.append(" [c=ccb204]属性(体/智/力/敏/[未配])：[/c]");
		sb.append(StringUtils.strret);
		sb.append(cortegeSprite.getHp_p());
		sb.append(" / ");
		sb.append(cortegeSprite.getMp_p());
		sb.append(" / ");
		sb.append(cortegeSprite.getAp_p());
		sb.append(" / ");
		sb.append(cortegeSprite.getSp_p());
		sb.append(" / [");
		sb.append(cortegeSprite.getAttpoint());
		sb.append("]");
		/* 显示抗性 */
		sb.append(StringUtils.strret);
		// The header includes the count of equipment the follower wears, from getArmingNum.
		sb.append(" [c=ccb204]抗性：(含"+cortegeSprite.getArmingNum()+"件装备)[/c]");
		sb.append(StringUtils.strret);
		sb.append(getKangStr(cortegeSprite));
		return sb.toString();
	}
	
	private static String getKangStr(CortegeSprite cortegeSprite)
	{
		// Parallel vectors keep each nonzero resistance value at the same index as its label. The
		// first line adds value then name, the rest name then value, but each adds one of both, so
		// indices stay aligned.
		Vector kangValueV=new Vector(4,4);
		Vector kangNameV=new Vector(4,4);
		if(cortegeSprite.getK_wl()!=0){kangValueV.addElement(new Integer(cortegeSprite.getK_wl()));kangNameV.addElement("抗物理");}
		if(cortegeSprite.getK_xj()!=0){kangNameV.addElement("抗玄击");kangValueV.addElement(new Integer(cortegeSprite.getK_xj()));}
		if(cortegeSprite.getK_suo()!=0){kangNameV.addElement("抗封锁");kangValueV.addElement(new Integer(cortegeSprite.getK_suo()));}
		if(cortegeSprite.getK_luan()!=0){kangNameV.addElement("抗扰乱");kangValueV.addElement(new Integer(cortegeSprite.getK_luan()));}
		if(cortegeSprite.getK_wei()!=0){kangNameV.addElement("抗围困");kangValueV.addElement(new Integer(cortegeSprite.getK_wei()));}
		if(cortegeSprite.getK_sha()!=0){kangNameV.addElement("抗风沙");kangValueV.addElement(new Integer(cortegeSprite.getK_sha()));}
		if(cortegeSprite.getK_yao()!=0){kangNameV.addElement("抗妖火");kangValueV.addElement(new Integer(cortegeSprite.getK_yao()));}
		if(cortegeSprite.getK_du()!=0){kangNameV.addElement("抗毒术");kangValueV.addElement(new Integer(cortegeSprite.getK_du()));}
		if(cortegeSprite.getK_ll()!=0){kangNameV.addElement("抗落雷");kangValueV.addElement(new Integer(cortegeSprite.getK_ll()));}
		int size=kangValueV.size();
		int value,value1,index;
		// 按抗性数值从大到小排序，名称同步移动
		for(int i=0;i<size-1;i++)
		{
			value=((Integer)kangValueV.elementAt(i)).intValue();
			index=i;
			for(int j=i+1;j<size;j++)
			{
				value1=((Integer)kangValueV.elementAt(j)).intValue();
				if(value<value1)
				{
					value=value1;
					index=j;
				}
			}
			// Moving the maximum to slot i by remove-and-insert shifts the elements in between
			// rather than swapping. Combined with the strict < test, equal values keep their
			// original order. The same move is applied to the names vector so labels follow
			// values.
			if(index!=i)
			{
				Object object;
				object=kangValueV.elementAt(index);
				kangValueV.removeElementAt(index);
				kangValueV.insertElementAt(object, i);
				object=kangNameV.elementAt(index);
				kangNameV.removeElementAt(index);
				kangNameV.insertElementAt(object, i);
			}
		}
		StringBuffer sb=new StringBuffer();
		// Only the three largest are printed, joined by a full-width comma with a percent sign
		// after each. For example, wl 10, du 30 and ll 20 give 抗毒术30%，抗落雷20%，抗物理10%. If every
		// resistance is zero the result is empty.
		for(int i=0;i<Math.min(3, kangValueV.size());i++)
		{
			if(i>0)
				sb.append("，");
			sb.append(kangNameV.elementAt(i));
			sb.append(kangValueV.elementAt(i));
			sb.append("%");
		}
		return sb.toString();
	}
}
