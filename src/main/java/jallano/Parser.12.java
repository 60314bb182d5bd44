package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import jallano.obj.Arming;
import jallano.obj.Skill;
import jallano.obj.Stone;
import jallano.sprite.CortegeSprite;
import jallano.sprite.HorseSprite;
import jallano.stage.WorldStage;
import util.Resources;
import util.StringUtils;
import util.Tools;

public class Parser implements ResponseListener {
	
	private GameLogic gameLogic;
	private CanvasEvent canvasEvent;
	
	private void parser_333(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		String[] stoneS;
		// A record needs at least 42 fields before any index is read; ss[43] to ss[45] are read as
		// well, so a record of 42 to 45 fields still fails below. Field 42 is skipped.
		if (ss.length > 41) {
			String armingKey = ss[0];
			// Items of this kind are stored under the key "9.<id>". The existing object is reused,
			// so views that hold it see the update in place.
			Arming arming = (Arming)GameLogic.myArmingObject.get(new StringBuilder(String.valueOf(String.valueOf(9))).append(".").append(armingKey).toString());
			if (arming == null) {
				arming = new Arming();
			}
			arming.setId(Tools.getInt(ss[0]));
			arming.setName(ss[1]);
			arming.setClass_id(Tools.getInt(ss[2]));
			arming.setTypeId(Tools.getInt(ss[3]));
			arming.setBase_id(Tools.getInt(ss[4]));
			arming.setPic(ss[5]);
			arming.setDesc(ss[6]);
			arming.setLevel(Tools.getInt(ss[7]));
			
			arming.setWeight(Tools.getInt(ss[8]));
			arming.setN_qx(Tools.getInt(ss[9]));
			arming.setN_jl(Tools.getInt(ss[10]));
			arming.setN_ll(Tools.getInt(ss[11]));
			arming.setN_mj(Tools.getInt(ss[12]));
			arming.setN_level(Tools.getInt(ss[13]));
			arming.setK_wl(Tools.getInt(ss[14]));
			arming.setK_xj(Tools.getInt(ss[15]));
			arming.setK_suo(Tools.getInt(ss[16]));
			arming.setK_luan(Tools.getInt(ss[17]));
			arming.setK_wei(Tools.getInt(ss[18]));
			arming.setK_sha(Tools.getInt(ss[19]));
			arming.setK_yao(Tools.getInt(ss[20]));
			arming.setK_du(Tools.getInt(ss[21]));
			arming.setK_ll(Tools.getInt(ss[22]));
			
			arming.setAp(Tools.getInt(ss[23]));
			arming.setDf(Tools.getInt(ss[24]));
			arming.setHp(Tools.getInt(ss[25]));
			arming.setMp(Tools.getInt(ss[26]));
			arming.setSp(Tools.getInt(ss[27]));
			arming.setA_qx(Tools.getInt(ss[28]));
			arming.setA_jl(Tools.getInt(ss[29]));
			arming.setA_ll(Tools.getInt(ss[30]));
			arming.setA_mj(Tools.getInt(ss[31]));
			arming.setR_mz(Tools.getInt(ss[32]));
			arming.setR_bj(Tools.getInt(ss[33]));
			arming.setR_fj(Tools.getInt(ss[34]));
			arming.setR_zm(Tools.getInt(ss[35]));
			arming.setR_mf(Tools.getInt(ss[36]));
			arming.setR_fz(Tools.getInt(ss[37]));
			arming.setR_hb(Tools.getInt(ss[38]));
			arming.setR_lj(Tools.getInt(ss[39]));
			arming.setLj_count(Tools.getInt(ss[40]));
			
			arming.setIs_lock(Tools.getInt(ss[41]));
			
			stoneS = StringUtils.split(ss[43], "`B2@");
			if ((stoneS != null) && (stoneS.length > 0)) {
				Stone[] stone = new Stone[3];
				int p = 0;
				for (int s = 0; s < stoneS.length; s += 6) {
					// Each stone record is 6 fields and field 5 is a 1-based slot number, so slot
					// 1..3 maps to index 0..2 of a 3-element array; a slot outside 1..3 throws.
					// Example: 12 fields give two stones and setXqk(2), even if they fill slots 1
					// and 3.
					p = (Tools.getInt(stoneS[s+5]))-1;
					stone[p] = new Stone();
					stone[p].setId(Tools.getInt(stoneS[s]));
					stone[p].setName(stoneS[s + 1]);
					stone[p].setDesc(stoneS[s + 2]);
					stone[p].setPic(stoneS[s + 3]);
					stone[p].setLevel(Tools.getInt(stoneS[s + 4]));
				}
				arming.setXqStone(stone);
				// The count of socketed stones comes from the field count, not from how many array
				// slots are filled, so a repeated slot overwrites the earlier stone but still
				// counts twice.
				arming.setXqk(stoneS.length/6);
			} else {
				arming.setXqStone(null);
				arming.setXqk(0);
			}
			
			arming.setRoleType(Tools.getInt(ss[44]));
			arming.setBuildObjectId(Tools.getInt(ss[45]));
			// Re-adding under the same key keeps the table in step when the object was just
			// created above.
			GameLogic.myArmingObject.add(new StringBuilder(String.valueOf(String.valueOf(9))).append(".")
					.append(String.valueOf(arming.getId())).toString(), arming);
			this.canvasEvent.doEvent(333, arming);
		}
	}

	/**
	 * Removes every listed id from the "9." key space; ids that are not present are ignored. The
	 * event fires even when nothing was removed.
	 */
	private void parser_335(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			for (int i = 0; i < ss.length; i++) {
				if (GameLogic.myArmingObject.containsKey(new StringBuilder(String.valueOf(String.valueOf(9)))
						.append(".").append(ss[i]).toString())) {
					GameLogic.myArmingObject.removeByKey(new StringBuilder(String.valueOf(String
							.valueOf(9))).append(".").append(ss[i]).toString());
				}
			}
		}
		this.canvasEvent.doEvent(335, null);
	}

	public void parser_336(String nr_str) {
		WorldStage.getMySprite().setPayRecord(Tools.getInt(nr_str));
	}
	
	/**
	 * Stones are keyed as "<type>.<id>", where type comes from field 4. The check only ensures 2
	 * fields, yet fields up to 15 are read, so a short record throws.
	 */
	private void parser_343(String nr_str) {
		String[] info = StringUtils.split(nr_str, "`B1!");
		if ((info != null) && (info.length > 1)) {
			int type = Tools.getInt(info[4]);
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
			stone.setInsertPart(Tools.getInt(info[15]));
			GameLogic.myArmingObject.add(new StringBuilder(String.valueOf(String.valueOf(type))).append(".")
					.append(String.valueOf(stone.getId())).toString(), stone);
			this.canvasEvent.doEvent(343, null);
		}
	}
	
	/**
	 * Removes ids only from the "6." key space, so entries stored under any other type prefix are
	 * left alone.
	 */
	private void parser_344(String nr_str) {
		String[] info = StringUtils.split(nr_str, "`B1!");
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				GameLogic.myArmingObject.removeByKey(new StringBuilder(String.valueOf(String.valueOf(6))).append(".").append(info[i]).toString());
			}
		}
		this.canvasEvent.doEvent(344, null);
	}
	
	/**
	 * A null body skips the removal, but the event is still sent and passes the raw string through
	 * unchanged.
	 */
	private void parser_41005(String nr_str) {
		if (nr_str != null) {
			GameLogic.myArmingObject.removeByKey(new StringBuilder(String.valueOf(String.valueOf(6))).append(".").append(nr_str).toString());
		}
		this.canvasEvent.doEvent(41005, nr_str);
	}
	
	/**
	 * Only entries that contain the inner separator after position 0 are parsed; any other entry
	 * is silently skipped. Fields 9 and 10 are optional, which lets shorter records still load.
	 */
	private void parser_350(String nr_str) {
		HorseSprite horseSprite;
		String[] ss = StringUtils.split(nr_str, "`B1!");
		int state = 0;
		if (ss != null) {
			for (int i = 0; i < ss.length; i++) {
				if (ss[i].indexOf("`B2@") > 0) {
					String[] ss1 = StringUtils.split(ss[i], "`B2@");
					int type = Tools.getInt(ss1[2]);
					horseSprite = new HorseSprite(type);
					horseSprite.setShowType(type);
					horseSprite.setId(Tools.getInt(ss1[0]));
					state = Tools.getInt(ss1[1]);
					// State 1 means the horse in use, so the player's sprite takes on this horse's
					// type. If several entries have state 1, the last one wins.
					if (state == 1) {
						WorldStage.getMySprite().setHorse(type);
					}
					horseSprite.setState(state);
					horseSprite.setLvl(Tools.getInt(ss1[3]));
					horseSprite.setExp(Tools.getInt(ss1[4]));
					horseSprite.setHp(Tools.getInt(ss1[5]));
					horseSprite.setMp(Tools.getInt(ss1[6]));
					horseSprite.setAp(Tools.getInt(ss1[7]));
					horseSprite.setSp(Tools.getInt(ss1[8]));
					if (ss1.length > 9) {
						horseSprite.setCzl(Tools.getFloat(ss1[9]));
					}
					if (ss1.length > 10) {
						horseSprite.setZhuan(Tools.getInt(ss1[10]));
					}
					horseSprite.initDefault(true);
					// Resources are checked before the sprite is added, so a listed horse already
					// has its graphics requested.
					Resources.checkHorseSpriteRes(horseSprite, 1);
					GameLogic.myHorseSpriteTable.add(ss1[0], horseSprite);
				}
			}
		}
		// The player sprite is rebuilt after all entries are applied, so a horse change shows up
		// in the default action.
		WorldStage.getMySprite().initDefault(GameLogic.actionName[0], true);
		this.canvasEvent.doEvent(350, null);
	}
	
	/**
	 * Clears the mount first, then marks only the matching id as state 1 and all others as 0. If
	 * no horse matches, the player is left with no mount.
	 */
	private void parser_352(String nr_str) {
		int id = Tools.getInt(nr_str);
		WorldStage.getMySprite().setHorse(0);
		for (int i = 0; i < GameLogic.myHorseSpriteTable.size(); i++) {
			HorseSprite horseSprite = (HorseSprite)GameLogic.myHorseSpriteTable.elementAt(i);
			if (horseSprite.getId() == id) {
				horseSprite.setState(1);
				WorldStage.getMySprite().setHorse(horseSprite.getType());
				Resources.checkRoleSpriteRes(WorldStage.getMySprite(), true, 2);
			} else {
				horseSprite.setState(0);
			}
		}
		WorldStage.getMySprite().initDefault(GameLogic.actionName[0], true);
		this.canvasEvent.doEvent(352, null);
	}

	
	/**
	 * Updates the horse in place when its id is already known; a new one is added only once it is
	 * fully filled, which avoids a duplicate key.
	 */
	private void parser_353(String nr_str) {
		HorseSprite horseSprite;
		String[] ss = StringUtils.split(nr_str, "`B1!");
		int state = 0;
		boolean isExist = true;
		if (ss != null) {
			int type = Tools.getInt(ss[2]);
			horseSprite = (HorseSprite)GameLogic.myHorseSpriteTable.get(ss[0]);
			if (horseSprite == null) {
				horseSprite = new HorseSprite(type);
				horseSprite.setShowType(type);
				horseSprite.setId(Tools.getInt(ss[0]));
				isExist = false;
			}
			state = Tools.getInt(ss[1]);
			if (state == 1) {
				WorldStage.getMySprite().setHorse(type);
			}
			horseSprite.setState(state);
			horseSprite.setLvl(Tools.getInt(ss[3]));
			horseSprite.setExp(Tools.getInt(ss[4]));
			horseSprite.setHp(Tools.getInt(ss[5]));
			horseSprite.setMp(Tools.getInt(ss[6]));
			horseSprite.setAp(Tools.getInt(ss[7]));
			horseSprite.setSp(Tools.getInt(ss[8]));
			if (ss.length > 9) {
				horseSprite.setCzl(Tools.getFloat(ss[9]));
			}
			if (ss.length > 10) {
				horseSprite.setZhuan(Tools.getInt(ss[10]));
			}
			horseSprite.initDefault(true);
			if (!isExist) {
				GameLogic.myHorseSpriteTable.add(ss[0], horseSprite);
			}
		}
		WorldStage.getMySprite().initDefault(GameLogic.actionName[0], true);
		this.canvasEvent.doEvent(353, null);
	}
	
	private void parser_354(String nr_str) {
		HorseSprite horseSprite;
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss != null) {
			horseSprite = (HorseSprite)GameLogic.myHorseSpriteTable.get(ss[0]);
			if (horseSprite != null) {
				horseSprite.setExp(Tools.getInt(ss[1]));
			}
		}
		this.canvasEvent.doEvent(354, null);
	}
	
	private void parser_331(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		this.canvasEvent.doEvent(331, ss);
	}
	
	private void parser_332(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		this.canvasEvent.doEvent(332, ss);
	}
	
	/**
	 * Field 0 is skipped and fields 1.. fill a fixed array of 6, so more than 7 fields throws.
	 */
	private void parser_325(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			int i;
			int[] armId = new int[6];
			for (i = 1; i < ss.length; i++) {
				armId[i - 1] = Tools.getInt(ss[i]);
			}
			this.gameLogic.setBodyArming(armId);
		}
		// Arming levels are recomputed even when the message is empty.
		GameLogic.initArmingLevel(false);
	}

	private void parser_380(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		CortegeSprite cortegeSprite;
		if (ss.length > 0) {
			int i;
			String[] allSkill;
			String[] allArming;
			String[] stoneS;
			String[] info;
			Skill[] skill;
			Stone[] stone;
			Arming[] arming;
			String[] resArray;
			boolean isExist;
			int p=0;
			for (i = 0; i < ss.length; i++) {
				// Each companion is a record split by the inner separator, with its id in field 1;
				// an existing sprite is updated in place so references to it stay valid.
				if (ss[i].indexOf("`B2@") > 0) {
					info = StringUtils.split(ss[i], "`B2@");
					if (info.length > 1) {
						isExist = true;
						cortegeSprite = (CortegeSprite)GameLogic.myCortegeSpriteTable.get(info[1]);
						if (cortegeSprite == null) {
							cortegeSprite = new CortegeSprite(21, 38);
							cortegeSprite.setId(Tools.getInt(info[1]));
							isExist = false;
						}
						cortegeSprite.setFightState(Tools.getInt(info[0]));
						cortegeSprite.setRoletype(Tools.getInt(info[2]));
						cortegeSprite.setName(info[3]);
						cortegeSprite.setExp(Tools.getInt(info[5]));
						cortegeSprite.setLvl(Tools.getInt(info[6]));
						cortegeSprite.setHp(Tools.getInt(info[7]));
						cortegeSprite.setHp_max(Tools.getInt(info[8]));
						cortegeSprite.setMp(Tools.getInt(info[9]));
						cortegeSprite.setMp_max(Tools.getInt(info[10]));
						cortegeSprite.setAp(Tools.getInt(info[11]));
						cortegeSprite.setSp(Tools.getInt(info[12]));
						cortegeSprite.setDf(Tools.getInt(info[13]));
						cortegeSprite.setHp_p(Tools.getInt(info[14]));
						cortegeSprite.setMp_p(Tools.getInt(info[15]));
						cortegeSprite.setAp_p(Tools.getInt(info[16]));
						cortegeSprite.setSp_p(Tools.getInt(info[17]));
						cortegeSprite.setAttpoint(Tools.getInt(info[18]));
						cortegeSprite.setIntr(info[19]);
						cortegeSprite.setR_mz(Tools.getInt(info[20]));
						cortegeSprite.setR_bj(Tools.getInt(info[21]));
						cortegeSprite.setR_fj(Tools.getInt(info[22]));
						cortegeSprite.setR_zm(Tools.getInt(info[23]));
						cortegeSprite.setR_mf(Tools.getInt(info[24]));
						cortegeSprite.setR_fz(Tools.getInt(info[25]));
						cortegeSprite.setR_hb(Tools.getInt(info[26]));
						cortegeSprite.setR_lj(Tools.getInt(info[27]));
						cortegeSprite.setLj_count(Tools.getInt(info[28]));
						cortegeSprite.setK_wl(Tools.getInt(info[29]));
						cortegeSprite.setK_xj(Tools.getInt(info[30]));
						cortegeSprite.setK_suo(Tools.getInt(info[31]));
						cortegeSprite.setK_luan(Tools.getInt(info[32]));
						cortegeSprite.setK_wei(Tools.getInt(info[33]));
						cortegeSprite.setK_sha(Tools.getInt(info[34]));
						cortegeSprite.setK_yao(Tools.getInt(info[35]));
						cortegeSprite.setK_du(Tools.getInt(info[36]));
						cortegeSprite.setK_ll(Tools.getInt(info[37]));
						cortegeSprite.setSort(Tools.getInt(info[38]));
						cortegeSprite.setMqd(Tools.getInt(info[39]));
						cortegeSprite.setZcd(Tools.getInt(info[40]));
						
						allSkill = StringUtils.split(info[41], "`B3#");
						if ((allSkill != null) && (allSkill.length > 0)) {
							// Skills come in groups of 7 fields. A trailing group shorter than 7
							// leaves the array too small for the last index, so the field count
							// must be a multiple of 7. Example: 14 fields give 2 skills.
							skill = new Skill[allSkill.length/7];
							for (int s = 0; s < allSkill.length; s += 7) {
								skill[s/7] = new Skill();
								skill[s/7].setId(Tools.getInt(allSkill[s]));
								skill[s/7].setName(allSkill[s + 1]);
								skill[s/7].setEffectType(Tools.getInt(allSkill[s + 2]));
								skill[s/7].setLevel(Tools.getInt(allSkill[s + 3]));
								skill[s/7].setSld(Tools.getInt(allSkill[s + 4]));
								skill[s/7].setEffect(allSkill[s + 5]);
								skill[s/7].setUsed(Tools.getInt(allSkill[s + 6]));
							}
							cortegeSprite.setSkill(skill);
						} else {
							cortegeSprite.setSkill(null);
						}
						// Field 42 is not read. Field 45 uses Float.parseFloat, which throws on a
						// malformed value instead of going through Tools.
						cortegeSprite.setZhuan(Tools.getInt(info[43]));
						cortegeSprite.setRealHeadId(info[44]);
						cortegeSprite.setCzl(Float.parseFloat(info[45]));
						cortegeSprite.setHp_ini(Tools.getInt(info[46]));
						cortegeSprite.setMp_ini(Tools.getInt(info[47]));
						cortegeSprite.setAp_ini(Tools.getInt(info[48]));
						cortegeSprite.setSp_ini(Tools.getInt(info[49]));
						cortegeSprite.setSex(Tools.getInt(info[50]));
						cortegeSprite.setParentId(Tools.getInt(info[51]));
						cortegeSprite.setSingleSmallHeader(info[52]);
						cortegeSprite.setIsTop(Tools.getInt(info[53]));
						
						// Equipment is optional. When field 54 is missing, any equipment set
						// earlier on an existing sprite is kept.
						if (info.length > 54) {
							allArming = StringUtils.split(info[54], "`B3#");
							if ((allArming != null) && (allArming.length > 0)) {
								arming = new Arming[3];
								for (int a = 0; a < allArming.length; a += 9) {
									// Each equipment group is 9 fields, and field 0 is a 1-based
									// slot into a 3-element array; its stones use the next nested
									// separator and the same 6-field, 1-based slot layout.
									p = Tools.getInt(allArming[a])-1;
									arming[p] = new Arming();
									arming[p].setId(Tools.getInt(allArming[a + 1]));
									arming[p].setName(allArming[a + 2]);
									arming[p].setDesc(allArming[a + 3]);
									arming[p].setPic(allArming[a + 4]);
									arming[p].setLevel(Tools.getInt(allArming[a + 5]));
									arming[p].setBase_id(Tools.getInt(allArming[a + 6]));
									arming[p].setTypeId(Tools.getInt(allArming[a + 7]));
						
									stoneS = StringUtils.split(allArming[a + 8], "`B4$");
									if ((stoneS != null) && (stoneS.length > 0)) {
										stone = new Stone[3];
										for (int s = 0; s < stoneS.length; s += 6) {
											int sp = (Tools.getInt(stoneS[s + 5]))-1;
											stone[sp] = new Stone();
											stone[sp].setId(Tools.getInt(stoneS[s]));
											stone[sp].setName(stoneS[s + 1]);
											stone[sp].setDesc(stoneS[s + 2]);
											stone[sp].setPic(stoneS[s + 3]);
											stone[sp].setLevel(Tools.getInt(stoneS[s + 4]));
										}
										arming[p].setXqStone(stone);
										arming[p].setXqk(stoneS.length/6);
									}
								}
								cortegeSprite.setArmingG(arming);
								cortegeSprite.setArmingNum(allArming.length/9);
							} else {
								cortegeSprite.setArmingG(null);
								cortegeSprite.setArmingNum(0);
							}
						}
						
						// A non-empty field 4 lists resources separated by "|". When it is empty,
						// resources are looked up the way they are for a role sprite.
						if ((info[4] != null) && (!info[4].equals(""))) {
							resArray = StringUtils.split(info[4], "|");
							cortegeSprite.setResArray(resArray);
							Resources.checkRoleConfig(resArray, cortegeSprite.spriteHasAction(), true, 1);
						} else {
							Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite, true, 1);
						}
						cortegeSprite.initDefault(GameLogic.actionName[0], true);
						if (!isExist) {
							GameLogic.myCortegeSpriteTable.add(String.valueOf(cortegeSprite.getId()), cortegeSprite);
						}
					}
				}
			}
		}
		// Companions queued on the player are attached only after the whole list is parsed, so
		// their ids can be resolved in the table. A zero id marks an empty position.
		if (WorldStage.getMySprite().getTempCorteId() != null) {
			for(int i = 0;i < WorldStage.getMySprite().getTempCorteId().length;i++)
			{
				if(WorldStage.getMySprite().getTempCorteId()[i] != 0)
				{
					cortegeSprite = (CortegeSprite)GameLogic.myCortegeSpriteTable.get(String.valueOf(WorldStage.getMySprite().getTempCorteId()[i]));
					WorldStage.getMySprite().initCortegeSprite(cortegeSprite,i);
					WorldStage.allSpriteV.addElement(cortegeSprite);
					// A value below 51 queues notice 400 for this companion under the key
					// "400_<id>".
					if (cortegeSprite.getZcd() < 51) {
						int[] newNotice = new int[3];
						newNotice[0] = 400;
						newNotice[1] = cortegeSprite.getId();
						WorldStage.addNewNotice(new StringBuilder(String.valueOf(newNotice[0])).append("_").append(newNotice[1])
								.toString(), newNotice);
					}
				}
			}
			// The queue is cleared so the same companions are not attached twice.
			WorldStage.getMySprite().setTempCorteId(null);
		}
	}
}
