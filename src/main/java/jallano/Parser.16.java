package jallano;

import connect.ResponseListener;
import game.CanvasEvent;
import java.util.Vector;
import jallano.item.SellParagraphItem;
import jallano.obj.Arming;
import jallano.obj.Market;
import jallano.obj.Medicine;
import jallano.obj.ObjectSG;
import jallano.obj.Skill;
import jallano.obj.Stone;
import jallano.sprite.CortegeSprite;
import jallano.sprite.Player;
import jallano.stage.BaseStage;
import jallano.stage.WorldStage;
import util.Resources;
import util.StringUtils;
import util.Tools;

// Handlers that decode server response strings for items, cortege sprites,
// markets and player lists, then pass the results to the canvas event.
public class Parser implements ResponseListener {
	private CanvasEvent canvasEvent;

	private void parser_811(String nr_str) {
		// Field 0 selects the kind of object; each case reads its own fixed field layout, and an
		// unknown kind or item type produces no event.
		String[] ss = StringUtils.split(nr_str, "`B1!");

		int partType = Tools.getInt(ss[0]);
		switch (partType) {
		case 1:// 物品
		{
			// Item subtypes share one layout: 1-3 become Medicine with HP/MP fields, while 4, 7, 8
			// and 5 skip fields 8-11, and 5 also reads a recovery price.
			int type = Tools.getInt(ss[5]);
			switch (type) {
			case 1:
			case 2:
			case 3:
			{ // Medicine
				Medicine medicine = new Medicine(type);
				medicine.setId(Tools.getInt(ss[1]));
				medicine.setName(ss[3]);
				medicine.setLevel(Tools.getInt(ss[4]));
				medicine.setUsedType(Tools.getInt(ss[6]));
				medicine.setPresent(Tools.getInt(ss[7]));
				medicine.setAdd_hp(Tools.getInt(ss[8]));
				medicine.setAdd_mp(Tools.getInt(ss[9]));
				medicine.setAdd_hp_rate(Tools.getInt(ss[10]));
				medicine.setAdd_mp_rate(Tools.getInt(ss[11]));
				medicine.setWeight(Tools.getInt(ss[12]));
				medicine.setDesc(ss[13]);
				medicine.setPic(ss[14]);
				medicine.setHasDetail(true);
				canvasEvent.doEvent(811, medicine);
			}
				break;
			case 4:
			case 7:
			case 8: { // ObjectSG
				ObjectSG objectSG = new ObjectSG(type);
				objectSG.setId(Tools.getInt(ss[1]));
				objectSG.setName(ss[3]);
				objectSG.setLevel(Tools.getInt(ss[4]));
				objectSG.setUsedType(Tools.getInt(ss[6]));
				objectSG.setPresent(Tools.getInt(ss[7]));
				objectSG.setWeight(Tools.getInt(ss[12]));
				objectSG.setDesc(ss[13]);
				objectSG.setPic(ss[14]);
				objectSG.setHasDetail(true);
				canvasEvent.doEvent(811, objectSG);
			}
				break;
			case 5: { // Mine
				ObjectSG mine = new ObjectSG(5);
				mine.setId(Tools.getInt(ss[1]));
				mine.setName(ss[3]);
				mine.setLevel(Tools.getInt(ss[4]));
				mine.setUsedType(Tools.getInt(ss[6]));
				mine.setPresent(Tools.getInt(ss[7]));
				mine.setWeight(Tools.getInt(ss[12]));
				mine.setDesc(ss[13]);
				mine.setPic(ss[14]);
				mine.setHs_price(Tools.getInt(ss[15]));
				// The build price is optional and is only set when a sixteenth field follows the
				// recovery price.
				if (ss.length > 16) {
					mine.setBuildPrice(Tools.getInt(ss[16]));
				}
				mine.setHasDetail(true);
				canvasEvent.doEvent(811, mine);
			}
				break;
			}
		}
			break;
		case 2: // 装备
		{
			Arming arming = new Arming();
			arming.setId(Tools.getInt(ss[1]));
			arming.setName(ss[2]);
			arming.setClass_id(Tools.getInt(ss[3]));
			arming.setTypeId(Tools.getInt(ss[4]));
			arming.setBase_id(Tools.getInt(ss[5]));
			arming.setPic(ss[6]);
			arming.setDesc(ss[7]);
			arming.setLevel(Tools.getInt(ss[8]));
			arming.setWeight(Tools.getInt(ss[9]));
			arming.setN_qx(Tools.getInt(ss[10]));
			arming.setN_jl(Tools.getInt(ss[11]));
			arming.setN_ll(Tools.getInt(ss[12]));
			arming.setN_mj(Tools.getInt(ss[13]));
			arming.setN_level(Tools.getInt(ss[14]));
			arming.setK_wl(Tools.getInt(ss[15]));
			arming.setK_xj(Tools.getInt(ss[16]));
			arming.setK_suo(Tools.getInt(ss[17]));
			arming.setK_luan(Tools.getInt(ss[18]));
			arming.setK_wei(Tools.getInt(ss[19]));
			arming.setK_sha(Tools.getInt(ss[20]));
			arming.setK_yao(Tools.getInt(ss[21]));
			arming.setK_du(Tools.getInt(ss[22]));
			arming.setK_ll(Tools.getInt(ss[23]));
			arming.setAp(Tools.getInt(ss[24]));
			arming.setDf(Tools.getInt(ss[25]));
			arming.setHp(Tools.getInt(ss[26]));
			arming.setMp(Tools.getInt(ss[27]));
			arming.setSp(Tools.getInt(ss[28]));
			arming.setA_qx(Tools.getInt(ss[29]));
			arming.setA_jl(Tools.getInt(ss[30]));
			arming.setA_ll(Tools.getInt(ss[31]));
			arming.setA_mj(Tools.getInt(ss[32]));
			arming.setR_mz(Tools.getInt(ss[33]));
			arming.setR_bj(Tools.getInt(ss[34]));
			arming.setR_fj(Tools.getInt(ss[35]));
			arming.setR_zm(Tools.getInt(ss[36]));
			arming.setR_mf(Tools.getInt(ss[37]));
			arming.setR_fz(Tools.getInt(ss[38]));
			arming.setR_hb(Tools.getInt(ss[39]));
			arming.setR_lj(Tools.getInt(ss[40]));
			arming.setLj_count(Tools.getInt(ss[41]));
			arming.setIs_lock(Tools.getInt(ss[42]));
			// 镶嵌宝石: 每6个字段一组, 最后一个字段是槽位(从1开始)
			String[] stoneS = StringUtils.split(ss[44], "`B2@");
			if (stoneS != null && stoneS.length > 0) {
				Stone[] stone = new Stone[3];
				for (int s = 0; s < stoneS.length; s += 6) {
					// The last field of each six-field stone group is a 1-based slot, so
					// subtracting 1 maps slots 1..3 onto stone[0..2]; a slot outside 1..3 throws
					// ArrayIndexOutOfBoundsException, and a repeated slot lets the later group
					// overwrite the earlier one.
					int p = Tools.getInt(stoneS[s + 5]) - 1;
					stone[p] = new Stone();
					stone[p].setId(Tools.getInt(stoneS[s]));
					stone[p].setName(stoneS[s + 1]);
					stone[p].setDesc(stoneS[s + 2]);
					stone[p].setPic(stoneS[s + 3]);
					stone[p].setLevel(Tools.getInt(stoneS[s + 4]));
				}
				arming.setXqStone(stone);
				// The inlay count is the number of complete six-field groups, so 12 fields give 2
				// even if the slots used are 1 and 3; any leftover fields are dropped from the
				// count.
				arming.setXqk(stoneS.length / 6);
			}
			arming.setRoleType(Tools.getInt(ss[45]));
			arming.setBuildObjectId(Tools.getInt(ss[46]));
			arming.setHasDetail(true);
			canvasEvent.doEvent(811, arming);
		}
			break;
		case 3:
		case 10:
		{
			// Kinds 3 and 10 share the same cortege layout.
			CortegeSprite cortegeSprite = new CortegeSprite(0, 0);
			// fightstate
			cortegeSprite.setFightState(Tools.getInt(ss[1]));
			// id
			cortegeSprite.setId(Tools.getInt(ss[2]));
			// roletype
			cortegeSprite.setRoletype(Tools.getInt(ss[3]));
			// name
			cortegeSprite.setName(ss[4]);
			// exp
			cortegeSprite.setExp(Tools.getInt(ss[6]));
			// level
			cortegeSprite.setLvl(Tools.getInt(ss[7]));
			// hp
			cortegeSprite.setHp(Tools.getInt(ss[8]));
			// hp_max
			cortegeSprite.setHp_max(Tools.getInt(ss[9]));
			// mp
			cortegeSprite.setMp(Tools.getInt(ss[10]));
			// mp_max
			cortegeSprite.setMp_max(Tools.getInt(ss[11]));
			// ap
			cortegeSprite.setAp(Tools.getInt(ss[12]));
			// sp
			cortegeSprite.setSp(Tools.getInt(ss[13]));
			// df
			cortegeSprite.setDf(Tools.getInt(ss[14]));
			// hp_p
			cortegeSprite.setHp_p(Tools.getInt(ss[15]));
			// mp_p
			cortegeSprite.setMp_p(Tools.getInt(ss[16]));
			// ap_p
			cortegeSprite.setAp_p(Tools.getInt(ss[17]));
			// sp_p
			cortegeSprite.setSp_p(Tools.getInt(ss[18]));
			// 潜力点数
			cortegeSprite.setAttpoint(Tools.getInt(ss[19]));
			// 武将介绍
			cortegeSprite.setIntr(ss[20]);
			// 几率属性
			cortegeSprite.setR_mz(Tools.getInt(ss[21]));
			cortegeSprite.setR_bj(Tools.getInt(ss[22]));
			cortegeSprite.setR_fj(Tools.getInt(ss[23]));
			cortegeSprite.setR_zm(Tools.getInt(ss[24]));
			cortegeSprite.setR_mf(Tools.getInt(ss[25]));
			cortegeSprite.setR_fz(Tools.getInt(ss[26]));
			cortegeSprite.setR_hb(Tools.getInt(ss[27]));
			cortegeSprite.setR_lj(Tools.getInt(ss[28]));
			cortegeSprite.setLj_count(Tools.getInt(ss[29]));
			// 抗性属性
			cortegeSprite.setK_wl(Tools.getInt(ss[30]));
			cortegeSprite.setK_xj(Tools.getInt(ss[31]));
			cortegeSprite.setK_suo(Tools.getInt(ss[32]));
			cortegeSprite.setK_luan(Tools.getInt(ss[33]));
			cortegeSprite.setK_wei(Tools.getInt(ss[34]));
			cortegeSprite.setK_sha(Tools.getInt(ss[35]));
			cortegeSprite.setK_yao(Tools.getInt(ss[36]));
			cortegeSprite.setK_du(Tools.getInt(ss[37]));
			cortegeSprite.setK_ll(Tools.getInt(ss[38]));

			// sort
			cortegeSprite.setSort(Tools.getInt(ss[39]));
			cortegeSprite.setMqd(Tools.getInt(ss[40]));
			cortegeSprite.setZcd(Tools.getInt(ss[41]));

			// A non-empty resource field is split on "|" and used as the sprite's resource list;
			// when it is empty the resources are resolved the way a role sprite's are.
			if (ss[5] != null && !ss[5].equals("")) {
				String[] resArray = StringUtils.split(ss[5], "|");
				cortegeSprite.setResArray(resArray);
				Resources.checkRoleConfig(resArray, cortegeSprite.spriteHasAction(), false, 2);
			} else {
				Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite, false, 2);
			}
			String[] allSkill = StringUtils.split(ss[42], "`B2@");
			if (allSkill != null && allSkill.length > 0) {
				// Each skill takes seven fields, so 21 fields make 3 skills; if the count is not a
				// multiple of 7 the loop reads past the end of allSkill.
				Skill[] skill = new Skill[allSkill.length / 7];
				for (int s = 0; s < allSkill.length; s += 7) {
					skill[s / 7] = new Skill();
					skill[s / 7].setId(Tools.getInt(allSkill[s]));
					skill[s / 7].setName(allSkill[s + 1]);
					skill[s / 7].setEffectType(Tools.getInt(allSkill[s + 2]));
					skill[s / 7].setLevel(Tools.getInt(allSkill[s + 3]));
					skill[s / 7].setSld(Tools.getInt(allSkill[s + 4]));
					skill[s / 7].setEffect(allSkill[s + 5]);
					skill[s / 7].setUsed(Tools.getInt(allSkill[s + 6]));
				}
				cortegeSprite.setSkill(skill);
			}
			cortegeSprite.setZhuan(Tools.getInt(ss[44]));
			// 获取真实头像
			cortegeSprite.setRealHeadId(ss[45]);
			// Unlike the other numeric fields this one is parsed with Float.parseFloat, so a blank
			// or malformed value throws NumberFormatException instead of going through
			// Tools.getInt.
			cortegeSprite.setCzl(Float.parseFloat(ss[46]));
			// ini
			cortegeSprite.setHp_ini(Tools.getInt(ss[47]));
			cortegeSprite.setMp_ini(Tools.getInt(ss[48]));
			cortegeSprite.setAp_ini(Tools.getInt(ss[49]));
			cortegeSprite.setSp_ini(Tools.getInt(ss[50]));
			// 性别
			cortegeSprite.setSex(Tools.getInt(ss[51]));
			cortegeSprite.setParentId(Tools.getInt(ss[52]));
			// 单个小头像
			cortegeSprite.setSingleSmallHeader(ss[53]);
			cortegeSprite.setIsTop(Tools.getInt(ss[54]));
			// Field 55 is optional; shorter responses leave the arming count untouched.
			if (ss.length > 55) {
				cortegeSprite.setArmingNum(Tools.getInt(ss[55]));
			}
			// 详细信息标记
			cortegeSprite.setHasDetail(true);

			// Initialization comes after every field and the resource list are set, so the default
			// action sees the finished sprite before it goes to the canvas event.
			cortegeSprite.initDefault(GameLogic.actionName[0], true);
			canvasEvent.doEvent(811, cortegeSprite);
		}
			break;
		case 5: // 宝石
		{
			Stone stone = new Stone();
			// id
			stone.setId(Tools.getInt(ss[1]));
			// name
			stone.setName(ss[3]);
			// level
			stone.setLevel(Tools.getInt(ss[4]));
			stone.setUsedType(Tools.getInt(ss[6]));
			stone.setPresent(Tools.getInt(ss[7]));
			stone.setWeight(Tools.getInt(ss[12]));
			stone.setDesc(ss[13]);
			stone.setPic(ss[14]);
			// 回收价格
			stone.setHs_price(Tools.getInt(ss[15]));
			// 镶嵌部位
			stone.setInsertPart(Tools.getInt(ss[16]));
			// 详细信息标记
			stone.setHasDetail(true);
			canvasEvent.doEvent(811, stone);
		}
			break;
		}
	}

	/**
	 * 获取实时时间显示
	 * 
	 * @param nr_str
	 *            String
	 */
	private void parser_860(final String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		// The fields are passed in the order 3, 1, 2, so a response needs at least four fields
		// even though only length > 0 is checked.
		if (ss.length > 0) {
			WorldStage.setTimeWork(Tools.getInt(ss[3]), Tools.getInt(ss[1]), ss[2]);
		}
	}

	private void parser_865(final String nr_str) {
		if (nr_str == null || nr_str.equals("")) {
			return;
		}
		// The whole response is stored unparsed as function-sprite config under key "58"; empty
		// input is ignored and no event fires.
		GameLogic.addFunSpriteConfig(String.valueOf(58), nr_str);
		canvasEvent.doEvent(865, null);
	}

	private void parser_870(final String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			// Each record becomes one Player in response order, with an initial capacity equal to
			// the record count.
			Vector marketV = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setRoleType(Tools.getInt(ss1[2]));
				player.setSex(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				player.setRealHeadId(ss1[5]);
				player.addDesc(String.valueOf(870), ss1[6]);
				StringBuffer pS = new StringBuffer();
				pS.append("[c=00ff00]");
				pS.append(player.getDescByKey(String.valueOf(870)));
				pS.append("[/c]");
				pS.append(" ");
				// The text uses inline markup: [c=...] sets colour, [i=3] embeds an image, and
				// each tag must be closed in order.
				pS.append("[i=3]" + player.getSmallHeader() + "[/i]");
				// The current player's name is wrapped in a yellow colour tag so it stands out in
				// the list; the check runs twice to open and close the same tag.
				if (player.getId() == WorldStage.getMyId()) {
					pS.append("[c=ffff00]");
				}
				pS.append(player.getName());
				if (player.getId() == WorldStage.getMyId()) {
					pS.append("[/c]");
				}
				player.setToStringResult(pS.toString());

				marketV.addElement(player);
			}
			canvasEvent.doEvent(870, marketV);
		} else {
			canvasEvent.doEvent(870, null);
		}
	}

	private void parser_871(final String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			Market market = new Market();

			// Field 0 is the owner's user id, and the name, total price and item list follow it.
			market.setUserId(Tools.getInt(ss[0]));
			// 摊位名称
			market.setMarketName(ss[1]);
			// 总价, 为0时逐个显示单价
			market.setAllPrice(Tools.getInt(ss[2]));

			String[] ss1 = StringUtils.split(ss[3], "`B2@");

			if (ss1 != null && ss1.length > 0) {
				SellParagraphItem[] sellPG = new SellParagraphItem[5];
				for (int i = 0; i < ss1.length; i++) {
					String[] ss2 = StringUtils.split(ss1[i], "`B3#");
					int position = Tools.getInt(ss2[0]);
					int type = Tools.getInt(ss2[1]);
					int id = Tools.getInt(ss2[2]);
					String name = ss2[3];
					int num = Tools.getInt(ss2[4]);
					int price = Tools.getInt(ss2[5]);
					String pic = ss2[6];
					if (type == 3) {
						// Only type 3 pictures are stored as a bare name, so they are expanded
						// into a role resource path; other types keep the picture string as sent.
						pic = "role/" + pic + ".hf";
					}

					StringBuffer contentSB = new StringBuffer();
					// With a total price of 0 each item shows its own unit price; otherwise the
					// unit-price line is left out and only quantity and name appear.
					if (market.getAllPrice() == 0) {
						contentSB.append(" [c=ccb204]出售单价：[/c][i=3]r/y.hf[/i][n=9]" + price + "[/n]");
						contentSB.append(StringUtils.strret);
					}
					contentSB.append(" [c=ccb204]出售数量：[/c][c=ffff00]");
					contentSB.append(num);
					contentSB.append("[/c]个");
					contentSB.append(StringUtils.strret);
					contentSB.append(" [c=ccb204]名称：[/c]");
					contentSB.append(name);

					// The item width is the stage width minus 36, for example 240 - 20 - 16 = 204
					// pixels.
					SellParagraphItem sellP = new SellParagraphItem(BaseStage.getWidth() - 20 - 16,
							contentSB.toString(), 1, false);

					sellP.setId(id);

					sellP.setType(type);
					sellP.setPrice(price);
					sellP.setNum(num);

					sellP.setPic(pic);

					sellP.setState(1);

					// The position field indexes directly into the five-slot array, so it must be
					// 0..4; empty slots stay null and a repeated position keeps only the last
					// item.
					sellPG[position] = sellP;
				}
				market.setSellPG(sellPG);
			}
			canvasEvent.doEvent(871, market);
		} else {
			canvasEvent.doEvent(871, null);
		}
	}

	/**
	 * Same layout as the 871 handler but without the leading user id, so every field index is one
	 * lower.
	 */
	private void parser_875(final String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			Market market = new Market();
			// 摊位名称
			market.setMarketName(ss[0]);
			// 总价, 为0时逐个显示单价
			market.setAllPrice(Tools.getInt(ss[1]));

			String[] ss1 = StringUtils.split(ss[2], "`B2@");

			if (ss1 != null && ss1.length > 0) {
				SellParagraphItem[] sellPG = new SellParagraphItem[5];
				for (int i = 0; i < ss1.length; i++) {
					String[] ss2 = StringUtils.split(ss1[i], "`B3#");
					int position = Tools.getInt(ss2[0]);
					int type = Tools.getInt(ss2[1]);
					int id = Tools.getInt(ss2[2]);
					String name = ss2[3];
					int num = Tools.getInt(ss2[4]);
					int price = Tools.getInt(ss2[5]);
					String pic = ss2[6];
					if (type == 3) {
						pic = "role/" + pic + ".hf";
					}

					StringBuffer contentSB = new StringBuffer();
					if (market.getAllPrice() == 0) {
						contentSB.append(" [c=ccb204]出售单价：[/c][i=3]r/y.hf[/i][n=9]" + price + "[/n]");
						contentSB.append(StringUtils.strret);
					}
					contentSB.append(" [c=ccb204]出售数量：[/c][c=ffff00]");
					contentSB.append(num);
					contentSB.append("[/c]");
					contentSB.append(StringUtils.strret);
					contentSB.append(" [c=ccb204]名称：[/c]");
					contentSB.append(name);

					SellParagraphItem sellP = new SellParagraphItem(BaseStage.getWidth() - 20 - 16,
							contentSB.toString(), 1, false);

					sellP.setId(id);

					sellP.setType(type);
					sellP.setPrice(price);
					sellP.setNum(num);

					sellP.setPic(pic);

					sellP.setState(1);

					sellPG[position] = sellP;
				}
				market.setSellPG(sellPG);
			}

			canvasEvent.doEvent(875, market);
		} else {
			canvasEvent.doEvent(875, null);
		}
	}

	private void parser_880(final String nr_str) {
		canvasEvent.doEvent(880, nr_str);
	}

	private void parser_882(final String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		String[] ss1;
		// Unlike the 870 list, an empty response fires no event here.
		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setRoleType(Tools.getInt(ss1[2]));
				player.setSex(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				player.addDesc(String.valueOf(882), ss1[5]);
				listVector.addElement(player);
			}

			canvasEvent.doEvent(882, listVector);
		}
	}

	private void parser_885(final String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		String[] ss1;
		if (ss != null && ss.length > 0) {
			Vector listVector = new Vector(ss.length, 4);
			for (int i = 0; i < ss.length; i++) {
				ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setRoleType(Tools.getInt(ss1[2]));
				player.setSex(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				player.addDesc(String.valueOf(885), ss1[5]);
				// The back text is the description wrapped in square brackets, so "abc" is shown
				// as "[abc]".
				player.setBackStr("[" + player.getDescByKey(String.valueOf(885)) + "]");
				listVector.addElement(player);
			}

			canvasEvent.doEvent(885, listVector);
		}
	}
}
