package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import jallano.obj.Arming;
import jallano.obj.Medicine;
import jallano.obj.ObjectSG;
import jallano.obj.Stone;
import jallano.stage.WorldStage;
import util.StringUtils;
import util.Tools;

public class Parser implements ResponseListener {

	private GameLogic gameLogic;
	private CanvasEvent canvasEvent;

	private void parser_310(String nr_str) {
		// keys of the current entries; those not sent again are removed afterwards
		Hashtable tempTable = new Hashtable();
		// Only types 1, 2 and 3 are collected. Other objects in the same table are left alone by
		// this refresh.
		if (GameLogic.myObjectSG != null) {
			for (int i = 0; i < GameLogic.myObjectSG.size(); i++) {
				ObjectSG objectSG = (ObjectSG) GameLogic.myObjectSG.elementAt(i);
				if (objectSG.getType() == 1 || objectSG.getType() == 2
						|| objectSG.getType() == 3) {
					tempTable.put(GameLogic.myObjectSG.elementKeyAt(i), GameLogic.myObjectSG.elementKeyAt(i));
				}
			}
		}

		// An empty message still runs the removal step below, which clears every entry of these
		// types.
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				// The index must be greater than 0 so that the record has a non-empty first field
				// before the separator.
				if (ss[i].indexOf("`B2@") > 0) {
					String[] info = StringUtils.split(ss[i], "`B2@");
					if (info.length > 1) {
						int type = Tools.getInt(info[4]);

						// Hashtable.contains checks values, not keys. It finds the id here because
						// every entry was stored with its key as its value.
						if (tempTable.contains(info[0])) {
							tempTable.remove(info[0]);
						}

						Medicine medicine = new Medicine(type);
						medicine.setId(Tools.getInt(info[0]));
						medicine.setHasNum(Tools.getInt(info[1]));
						medicine.setName(info[2]);
						medicine.setLevel(Tools.getInt(info[3]));
						medicine.setUsedType(Tools.getInt(info[5]));
						medicine.setPresent(Tools.getInt(info[6]));
						medicine.setAdd_hp(Tools.getInt(info[7]));
						medicine.setAdd_mp(Tools.getInt(info[8]));
						medicine.setAdd_hp_rate(Tools.getInt(info[9]));
						medicine.setAdd_mp_rate(Tools.getInt(info[10]));
						medicine.setWeight(Tools.getInt(info[11]));
						medicine.setDesc(info[12]);
						medicine.setPic(info[13]);
						medicine.setHs_price(Tools.getInt(info[14]));
						// The list position is passed through, so the entries keep the order in
						// which they were sent.
						gameLogic.insertObjectSG(medicine, i);
					}
				}
			}
		}

		// Entries of these types that were not in the new list are dropped. This makes the list a
		// full replacement rather than a merge.
		if (tempTable.size() != 0) {
			Enumeration e = tempTable.keys();
			while (e.hasMoreElements()) {
				GameLogic.myObjectSG.remove(e.nextElement());
			}
		}
		// The event is raised after the removals, so listeners see the final list.
		canvasEvent.doEvent(310, null);
	}

	private void parser_311(String nr_str) {
		Hashtable tempTable = new Hashtable();
		if (GameLogic.myArmingObject != null) {
			for (int i = 0; i < GameLogic.myArmingObject.size(); i++) {
				ObjectSG objectSG = (ObjectSG) GameLogic.myArmingObject.elementAt(i);
				// Only type 5 entries are replaced. Other arming entries in the shared table are
				// kept.
				if (objectSG.getType() == 5) {
					tempTable.put(GameLogic.myArmingObject.elementKeyAt(i), GameLogic.myArmingObject.elementKeyAt(i));
				}
			}
		}

		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				if (ss[i].indexOf("`B2@") > 0) {
					String[] info = StringUtils.split(ss[i], "`B2@");
					if (info.length > 1) {
						Tools.getInt(info[4]);

						if (tempTable.contains(info[0])) {
							tempTable.remove(info[0]);
						}

						ObjectSG mine = new ObjectSG(5);
						mine.setId(Tools.getInt(info[0]));
						mine.setHasNum(Tools.getInt(info[1]));
						mine.setName(info[2]);
						mine.setLevel(Tools.getInt(info[3]));
						mine.setUsedType(Tools.getInt(info[5]));
						mine.setPresent(Tools.getInt(info[6]));
						mine.setWeight(Tools.getInt(info[11]));
						mine.setDesc(info[12]);
						mine.setPic(info[13]);
						mine.setHs_price(Tools.getInt(info[14]));
						// The build price is optional. A record of 15 fields leaves it unset.
						if (info.length > 15) {
							mine.setBuildPrice(Tools.getInt(info[15]));
						}
						// This is keyed by plain id, so a repeated id replaces the earlier entry.
						GameLogic.myArmingObject.add(String.valueOf(mine.getId()), mine);
					}
				}
			}
		}

		if (tempTable.size() != 0) {
			Enumeration e = tempTable.keys();
			while (e.hasMoreElements()) {
				GameLogic.myArmingObject.remove(e.nextElement());
			}
		}
		canvasEvent.doEvent(311, null);
	}

	private void parser_312(String nr_str) {
		Hashtable tempTable = new Hashtable();
		if (GameLogic.myObjectSG != null) {
			for (int i = 0; i < GameLogic.myObjectSG.size(); i++) {
				ObjectSG objectSG = (ObjectSG) GameLogic.myObjectSG.elementAt(i);
				// Types 4, 7 and 8 are refreshed here, and 1 to 3 are refreshed separately, so the
				// two refreshes share one table without removing each other's entries.
				if (objectSG.getType() == 7
						|| objectSG.getType() == 4
						|| objectSG.getType() == 8) {
					tempTable.put(GameLogic.myObjectSG.elementKeyAt(i), GameLogic.myObjectSG.elementKeyAt(i));
				}
			}
		}

		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				if (ss[i].indexOf("`B2@") > 0) {
					String[] info = StringUtils.split(ss[i], "`B2@");
					if (info.length > 1) {
						int type = Tools.getInt(info[4]);

						if (tempTable.contains(info[0])) {
							tempTable.remove(info[0]);
						}

						// The object type comes from field 4. Unlike the medicine refresh, fields
						// 7 to 10 and 14 are not read.
						ObjectSG objectSG = new ObjectSG(type);
						objectSG.setId(Tools.getInt(info[0]));
						objectSG.setHasNum(Tools.getInt(info[1]));
						objectSG.setName(info[2]);

						objectSG.setLevel(Tools.getInt(info[3]));
						objectSG.setUsedType(Tools.getInt(info[5]));
						objectSG.setPresent(Tools.getInt(info[6]));
						objectSG.setWeight(Tools.getInt(info[11]));
						objectSG.setDesc(info[12]);
						objectSG.setPic(info[13]);
						GameLogic.myObjectSG.add(String.valueOf(objectSG.getId()), objectSG);
					}
				}
			}
		}

		if (tempTable.size() != 0) {
			Enumeration e = tempTable.keys();
			while (e.hasMoreElements()) {
				GameLogic.myObjectSG.remove(e.nextElement());
			}
		}
		canvasEvent.doEvent(312, null);
	}

	private void parser_313(String nr_str) {
		// This message holds a single item, split by the record separator rather than the field
		// separator. The item goes to a table chosen by its type.
		String[] info = StringUtils.split(nr_str, "`B1!");

		if (info != null && info.length > 1) {
			int type = Tools.getInt(info[4]);
			// Types not listed here are not stored, but the event is still raised.
			switch (type) {
			case 1:
			case 2:
			case 3:
				Medicine medicine = new Medicine(type);
				medicine.setId(Tools.getInt(info[0]));
				medicine.setHasNum(Tools.getInt(info[1]));
				medicine.setName(info[2]);
				medicine.setLevel(Tools.getInt(info[3]));
				medicine.setUsedType(Tools.getInt(info[5]));
				medicine.setPresent(Tools.getInt(info[6]));
				medicine.setAdd_hp(Tools.getInt(info[7]));
				medicine.setAdd_mp(Tools.getInt(info[8]));
				medicine.setAdd_hp_rate(Tools.getInt(info[9]));
				medicine.setAdd_mp_rate(Tools.getInt(info[10]));
				medicine.setWeight(Tools.getInt(info[11]));
				medicine.setDesc(info[12]);
				medicine.setPic(info[13]);
				// The price is optional for medicine here. Without it, 14 fields are enough.
				if (info.length > 14) {
					medicine.setHs_price(Tools.getInt(info[14]));
				}
				GameLogic.myObjectSG.add(String.valueOf(medicine.getId()), medicine);
				break;
			case 4:
			case 7:
			case 8:
				ObjectSG objectSG = new ObjectSG(type);
				objectSG.setId(Tools.getInt(info[0]));
				objectSG.setHasNum(Tools.getInt(info[1]));
				objectSG.setName(info[2]);
				objectSG.setLevel(Tools.getInt(info[3]));
				objectSG.setUsedType(Tools.getInt(info[5]));
				objectSG.setPresent(Tools.getInt(info[6]));
				objectSG.setWeight(Tools.getInt(info[11]));
				objectSG.setDesc(info[12]);
				objectSG.setPic(info[13]);
				GameLogic.myObjectSG.add(String.valueOf(objectSG.getId()), objectSG);
				break;
			case 5:
				ObjectSG mine = new ObjectSG(5);
				mine.setId(Tools.getInt(info[0]));
				mine.setHasNum(Tools.getInt(info[1]));
				mine.setName(info[2]);
				mine.setLevel(Tools.getInt(info[3]));
				mine.setUsedType(Tools.getInt(info[5]));
				mine.setPresent(Tools.getInt(info[6]));
				mine.setWeight(Tools.getInt(info[11]));
				mine.setDesc(info[12]);
				mine.setPic(info[13]);
				// Unlike medicine, this branch reads field 14 without a length check, so a type 5
				// record needs at least 15 fields.
				mine.setHs_price(Tools.getInt(info[14]));
				if (info.length > 15) {
					mine.setBuildPrice(Tools.getInt(info[15]));
				}
				GameLogic.myArmingObject.add(String.valueOf(mine.getId()), mine);
				break;
			}
		}
		canvasEvent.doEvent(313, null);
	}

	private void parser_314(String nr_str) {
		// Each field is a key that is removed from both tables. A key missing from one table is
		// simply not found there.
		String[] info = StringUtils.split(nr_str, "`B1!");

		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				GameLogic.myObjectSG.removeByKey(info[i]);
				GameLogic.myArmingObject.removeByKey(info[i]);
			}
		}
		canvasEvent.doEvent(314, null);
	}

	private void parser_317(String nr_str) {
		String[] info = StringUtils.split(nr_str, "`B1!");

		if (info != null) {
			// The first field is silver and the second is gold.
			WorldStage.getMySprite().setSilver(Tools.getInt(info[0]));
			WorldStage.getMySprite().setGold(Tools.getInt(info[1]));
		}
	}

	private void parser_318(String nr_str) {
		String[] info = StringUtils.split(nr_str, "`B1!");

		if (info != null) {
			WorldStage.getMySprite().setWeight(Tools.getInt(info[0]));
			WorldStage.getMySprite().setMax_weight(Tools.getInt(info[1]));

			// The third field is optional. Without it, the earlier time value is kept.
			if (info.length > 2) {
				WorldStage.getMySprite().setMoreWeightTime(Tools.getLong(info[2]));
			}
		}
	}

	private void parser_319(String nr_str) {
		String[] info = StringUtils.split(nr_str, "`B1!");
		// All 30 fields are read in a fixed order. The positions must match the sender exactly.
		if (info != null) {
			WorldStage.getMySprite().setHp(Tools.getInt(info[0]));
			WorldStage.getMySprite().setHp_max(Tools.getInt(info[1]));
			WorldStage.getMySprite().setMp(Tools.getInt(info[2]));
			WorldStage.getMySprite().setMp_max(Tools.getInt(info[3]));
			WorldStage.getMySprite().setAp(Tools.getInt(info[4]));
			WorldStage.getMySprite().setSp(Tools.getInt(info[5]));
			WorldStage.getMySprite().setDf(Tools.getInt(info[6]));
			WorldStage.getMySprite().setWeight(Tools.getInt(info[7]));

			WorldStage.getMySprite().setHp_p(Tools.getInt(info[8]));
			WorldStage.getMySprite().setMp_p(Tools.getInt(info[9]));
			WorldStage.getMySprite().setAp_p(Tools.getInt(info[10]));
			WorldStage.getMySprite().setSp_p(Tools.getInt(info[11]));

			WorldStage.getMySprite().setR_mz(Tools.getInt(info[12]));
			WorldStage.getMySprite().setR_bj(Tools.getInt(info[13]));
			WorldStage.getMySprite().setR_fj(Tools.getInt(info[14]));
			WorldStage.getMySprite().setR_zm(Tools.getInt(info[15]));
			WorldStage.getMySprite().setR_mf(Tools.getInt(info[16]));
			WorldStage.getMySprite().setR_fz(Tools.getInt(info[17]));
			WorldStage.getMySprite().setR_hb(Tools.getInt(info[18]));

			WorldStage.getMySprite().setK_wl(Tools.getInt(info[19]));
			WorldStage.getMySprite().setK_xj(Tools.getInt(info[20]));
			WorldStage.getMySprite().setK_wei(Tools.getInt(info[21]));
			WorldStage.getMySprite().setK_luan(Tools.getInt(info[22]));
			WorldStage.getMySprite().setK_suo(Tools.getInt(info[23]));
			WorldStage.getMySprite().setK_sha(Tools.getInt(info[24]));
			WorldStage.getMySprite().setK_yao(Tools.getInt(info[25]));
			WorldStage.getMySprite().setK_ll(Tools.getInt(info[26]));
			WorldStage.getMySprite().setK_du(Tools.getInt(info[27]));
			WorldStage.getMySprite().setR_lj(Tools.getInt(info[28]));
			WorldStage.getMySprite().setLj_count(Tools.getInt(info[29]));
		}
	}

	private void parser_330(String nr_str) {
		Hashtable tempTable = new Hashtable();
		if (GameLogic.myArmingObject != null) {
			for (int i = 0; i < GameLogic.myArmingObject.size(); i++) {
				ObjectSG objectSG = (ObjectSG) GameLogic.myArmingObject.elementAt(i);
				// Only type 6 entries are candidates for removal in this refresh.
				if (objectSG.getType() == 6) {
					tempTable.put(GameLogic.myArmingObject.elementKeyAt(i), GameLogic.myArmingObject.elementKeyAt(i));
				}
			}
		}

		String[] ss = StringUtils.split(nr_str, "`B1!");
		// Records without a non-empty first field before the separator are skipped.
		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				if (ss[i].indexOf("`B2@") > 0) {
					String[] info = StringUtils.split(ss[i], "`B2@");
					if (info.length > 1) {
						int type = Tools.getInt(info[4]);

						if (tempTable.contains(info[0])) {
							tempTable.remove(info[0]);
						}

						Stone stone = new Stone();
						stone.setId(Tools.getInt(info[0]));
						stone.setHasNum(Tools.getInt(info[1]));
						stone.setName(info[2]);
						stone.setLevel(Tools.getInt(info[3]));
						stone.setUsedType(Tools.getInt(info[5]));
						stone.setPresent(Tools.getInt(info[6]));
						stone.setWeight(Tools.getInt(info[11]));
						stone.setDesc(info[12]);
						stone.setPic(info[13]);
						stone.setHs_price(Tools.getInt(info[14]));
						// Field 15 is read for every stone, so stone records need at least 16
						// fields.
						stone.setInsertPart(Tools.getInt(info[15]));

						// The key is the type, a dot, then the id, which matches the key format
						// used for armings.
						GameLogic.myArmingObject.add(String.valueOf(type) + "." + String.valueOf(stone.getId()), stone);
					}
				}
			}
		}

		if (tempTable.size() != 0) {
			Enumeration e = tempTable.keys();
			while (e.hasMoreElements()) {
				GameLogic.myArmingObject.remove(e.nextElement());
			}
		}
		canvasEvent.doEvent(330, null);

	}

	private void parser_320(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				if (ss[i].indexOf("`B2@") > 0) {
					String[] info = StringUtils.split(ss[i], "`B2@");

					// Only records with at least 46 fields are read. Indexes up to 45 are used,
					// and index 42 is never read.
					if (info.length > 45) {
						Arming arming = new Arming();

						arming.setId(Tools.getInt(info[0]));
						arming.setName(info[1]);
						arming.setClass_id(Tools.getInt(info[2]));
						arming.setTypeId(Tools.getInt(info[3]));
						arming.setBase_id(Tools.getInt(info[4]));
						arming.setPic(info[5]);
						arming.setDesc(info[6]);
						arming.setLevel(Tools.getInt(info[7]));
						arming.setWeight(Tools.getInt(info[8]));
						arming.setN_qx(Tools.getInt(info[9]));
						arming.setN_jl(Tools.getInt(info[10]));
						arming.setN_ll(Tools.getInt(info[11]));
						arming.setN_mj(Tools.getInt(info[12]));
						arming.setN_level(Tools.getInt(info[13]));
						arming.setK_wl(Tools.getInt(info[14]));
						arming.setK_xj(Tools.getInt(info[15]));
						arming.setK_suo(Tools.getInt(info[16]));
						arming.setK_luan(Tools.getInt(info[17]));
						arming.setK_wei(Tools.getInt(info[18]));
						arming.setK_sha(Tools.getInt(info[19]));
						arming.setK_yao(Tools.getInt(info[20]));
						arming.setK_du(Tools.getInt(info[21]));
						arming.setK_ll(Tools.getInt(info[22]));
						arming.setAp(Tools.getInt(info[23]));
						arming.setDf(Tools.getInt(info[24]));
						arming.setHp(Tools.getInt(info[25]));
						arming.setMp(Tools.getInt(info[26]));
						arming.setSp(Tools.getInt(info[27]));
						arming.setA_qx(Tools.getInt(info[28]));
						arming.setA_jl(Tools.getInt(info[29]));
						arming.setA_ll(Tools.getInt(info[30]));
						arming.setA_mj(Tools.getInt(info[31]));
						arming.setR_mz(Tools.getInt(info[32]));
						arming.setR_bj(Tools.getInt(info[33]));
						arming.setR_fj(Tools.getInt(info[34]));
						arming.setR_zm(Tools.getInt(info[35]));
						arming.setR_mf(Tools.getInt(info[36]));
						arming.setR_fz(Tools.getInt(info[37]));
						arming.setR_hb(Tools.getInt(info[38]));
						arming.setR_lj(Tools.getInt(info[39]));
						arming.setLj_count(Tools.getInt(info[40]));
						arming.setIs_lock(Tools.getInt(info[41]));

						// Index 43 holds the inlaid stones as one sub-list, split by a third
						// separator.
						String[] stoneS = StringUtils.split(info[43], "`B3#");

						if (stoneS != null && stoneS.length > 0) {
							// six fields per inlaid stone, the last one is its 1-based slot
							Stone[] stone = new Stone[3];
							// Each stone takes six fields, and a trailing group with fewer than
							// six is ignored. With 14 fields, only s = 0 and s = 6 are read.
							for (int s = 0; s + 5 < stoneS.length; s += 6) {
								// The slot index is 1-based, so "2" puts the stone in stone[1].
								// Slots outside 1..3 are skipped, which keeps the three-element
								// array from being indexed out of range.
								int p = Tools.getInt(stoneS[s + 5]) - 1;
								if (p < 0 || p >= stone.length) {
									continue;
								}
								stone[p] = new Stone();
								stone[p].setId(Tools.getInt(stoneS[s]));
								stone[p].setName(stoneS[s + 1]);
								stone[p].setDesc(stoneS[s + 2]);
								stone[p].setPic(stoneS[s + 3]);
								stone[p].setLevel(Tools.getInt(stoneS[s + 4]));
							}
							arming.setXqStone(stone);
							// The stone count is fields divided by six, rounded down, so 13 fields
							// count as 2 stones. It does not depend on how many slots were
							// actually filled.
							arming.setXqk(stoneS.length / 6);
						}
						// These are read after the stones, so a record without stones still gets
						// its role type and build id.
						arming.setRoleType(Tools.getInt(info[44]));
						arming.setBuildObjectId(Tools.getInt(info[45]));

						// The key is the arming type, a dot, then the id. This keeps ids from
						// clashing with other entries in the same table.
						GameLogic.myArmingObject.add(
								String.valueOf(arming.getType()) + "." + String.valueOf(arming.getId()), arming);
					}
				}
			}
		}
		// Levels are recalculated once, after the whole list is loaded, and not once per item.
		GameLogic.initArmingLevel(false);
	}

}
