package jallano;
import connect.ResponseListener;

import game.CanvasEvent;
import game.Stage;
import java.util.Vector;
import jallano.item.Paragraph;
import jallano.obj.ListUnit;
import jallano.obj.Skill;
import jallano.sprite.CortegeSprite;
import jallano.sprite.HumanSprite;
import jallano.sprite.Player;
import jallano.sprite.PlayerSprite;
import jallano.sprite.RoleSprite;
import jallano.stage.FightStage;
import jallano.stage.PlayerVsPlayerStage;
import jallano.stage.WorldStage;
import util.Resources;
import util.RmsUtils;
import util.StringUtils;
import util.Tools;

public class Parser implements ResponseListener{

	private GameLogic gameLogic;

	private CanvasEvent canvasEvent;

	/**
	 * Builds notice list units from records split by `B1! and fields by `B2@. Each record needs at
	 * least 8 fields, since field 7 holds the type. An empty split sends event 890 with null.
	 */
	private void parser_890(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss.length>0){
			Vector marketV = new Vector(ss.length,4);
			for(int i=0;i<ss.length;i++){
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				ListUnit listUnit = new ListUnit();
				// 公告id
				listUnit.setId(Tools.getInt(ss1[0]));
				int type = Tools.getInt(ss1[7]);
				StringBuffer sb = new StringBuffer();
				sb.append("[i=3]r/y.hf[/i][n=9]"+ss1[5]+"[/n]");
				if(type==1){
					sb.append("[i=3]r/14.hf[/i]");
					sb.append("[c=ffff00]"+ss1[4]+"[/c] "); // 国王名称
				}
				sb.append("[i=3]"+ss1[2]+".hf[/i]"); // 头像
				// The player's own notice is drawn yellow and others green; type 1 adds the king's
				// name and type 3 adds the country name.
				if(listUnit.getId()==WorldStage.getMyId()){
					sb.append("[c=ffff00]"+ss1[1]+"[/c]"); // 市场名称
				}else{
					sb.append("[c=00ff00]"+ss1[1]+"[/c]"); // 市场名称
				}
				if(type==3){				
					int sort = Tools.getInt(ss1[6]);
					sb.append(StringUtils.getSortName(sort)); //国家
				}
				sb.append("[l]"+ss1[3]+"[/l]"); // 公告内容
				listUnit.setListContent(sb.toString());
				marketV.addElement(listUnit);
			}
			canvasEvent.doEvent(890, marketV);
		}else{
			canvasEvent.doEvent(890, null);
		}
	}

	/**
	 * Same layout as 890, except the market name is always yellow.
	 */
	private void parser_891(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss.length>0){
			Vector marketV = new Vector(ss.length,4);
			for(int i=0;i<ss.length;i++){
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				ListUnit listUnit = new ListUnit();
				// 公告id
				listUnit.setId(Tools.getInt(ss1[0]));
				int type = Tools.getInt(ss1[7]);
				StringBuffer sb = new StringBuffer();
				sb.append("[i=3]r/y.hf[/i][n=9]"+ss1[5]+"[/n]");
				if(type==1){
					sb.append("[i=3]r/14.hf[/i]");
					sb.append("[c=ffff00]"+ss1[4]+"[/c] "); // 国王名称
				}
				sb.append("[i=3]"+ss1[2]+".hf[/i]"); // 头像
				sb.append("[c=ffff00]"+ss1[1]+"[/c]"); // 市场名称
				if(type==3){				
					int sort = Tools.getInt(ss1[6]);
					sb.append(StringUtils.getSortName(sort)); //国家
				}
				sb.append("[l]"+ss1[3]+"[/l]"); // 公告内容
				listUnit.setListContent(sb.toString());
				marketV.addElement(listUnit);
			}
			canvasEvent.doEvent(891, marketV);
		}else{
			canvasEvent.doEvent(891, null);
		}
	}

	private void parser_900(String nr_str) {
		String[] ss = StringUtils.split(nr_str, "`B1!");
		if (ss.length > 0) {
			// Registration is marked done and saved only when the reply has at least one field.
			GameLogic.config.setAlreadyReg(true);
			RmsUtils.saveConfig(GameLogic.config);
			canvasEvent.doEvent(900, ss);
		}
	}

	private void parser_902(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss.length>0){
			Vector marketV = new Vector(ss.length,4);
			for(int i=0;i<ss.length;i++){
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[0]);
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[1]);
				player.setRoleType(Tools.getInt(ss1[2]));
				player.setSex(Tools.getInt(ss1[3]));
				player.setLevel(Tools.getInt(ss1[4]));
				player.addDesc(String.valueOf(902), ss1[5]);
				player.setBackStr("  [i=3]icon/cm.hf[/i][n=9]"+ss1[5]+"[/n]");
				marketV.addElement(player);
			}
			canvasEvent.doEvent(902, marketV);
		}else{
			canvasEvent.doEvent(902, null);
		}
	}
	
	private void parserStringList(int type, String nr_str){
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss.length>0){
			Vector lunV = new Vector(ss.length);
			for(int i=0;i<ss.length;i++){
				ListUnit listUnit = new ListUnit();
				listUnit.setListContent(ss[i]);
				lunV.addElement(listUnit);
			}
			canvasEvent.doEvent(type, lunV);
		}else{
			canvasEvent.doEvent(type, null);
		}
	}

	private void parser_901(String nr_str) {
		canvasEvent.doEvent(901, nr_str);
	}

	/**
	 * Field 1 picks the icon: 1 and 2 have one each, and other values get none. No event is sent
	 * when the list is empty.
	 */
	private void parser_920(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss!=null && ss.length>0){
			Vector listVector = new Vector(ss.length,4);
			for(int i=0;i<ss.length;i++){
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				// Here the player id is field 3, while field 0 is kept under the "920_"
				// description key.
				int id = Tools.getInt(ss1[3]);	
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[4]);
				player.setRoleType(Tools.getInt(ss1[5]));
				player.setSex(Tools.getInt(ss1[6]));
				player.setLevel(Tools.getInt(ss1[7]));
				StringBuffer sb = new StringBuffer();
				if(Tools.getInt(ss1[1])==1){
					sb.append("[i=3]r/y.hf[/i]");
				}else if(Tools.getInt(ss1[1])==2){
					sb.append("[i=3]r/z.hf[/i]");
				}
				sb.append("[n=9]"+ss1[2]+"[/n]");
				player.addDesc("920*", sb.toString());
				player.addDesc("920_", ss1[0]);
				player.setBackStr(" 挑战"+sb.toString());
				listVector.addElement(player);
			}
			canvasEvent.doEvent(920, listVector);
		}
	}

	private void parser_923(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss!=null && ss.length>0){
			Vector listVector = new Vector(ss.length,4);
			for (int i = 0; i < ss.length; i++) {
				listVector.addElement(ss[i]);
			}
			canvasEvent.doEvent(923, listVector);
		}else{
			canvasEvent.doEvent(923, null);
		}
	}

	private void parser_924(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss!=null && ss.length>0){
			Vector listVector = new Vector(ss.length,4);
			for(int i=0;i<ss.length;i++){
				String[] ss1 = StringUtils.split(ss[i], "`B2@");
				int id = Tools.getInt(ss1[1]);	
				Player player = new Player();
				player.setId(id);
				player.setName(ss1[2]);
				player.setRoleType(Tools.getInt(ss1[3]));
				player.setSex(Tools.getInt(ss1[4]));
				player.setLevel(Tools.getInt(ss1[5]));
				// The description key carries field 0, so each record gets its own key.
				player.addDesc("924_"+ss1[0], ss1[6]);
				player.setBackStr("("+ss1[6]+")");
				listVector.addElement(player);
			}
			canvasEvent.doEvent(924, listVector);		
		}else{
			canvasEvent.doEvent(924, null);
		}
	}

	private void parser_950(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		canvasEvent.doEvent(950, ss);		
	}
	
	private void parser_951(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss.length>0){
			Vector lunV = new Vector(ss.length);
			for(int i=0;i<ss.length;i++){
				String[] ss1 = StringUtils.split(ss[i],"`B2@");
				ListUnit listUnit = new ListUnit();
				listUnit.setId(Tools.getInt(ss1[0]));
				listUnit.setSign(Tools.getInt(ss1[2]));
				StringBuffer pS = new StringBuffer();
				// The sign picks the label: 0 target, 1 unclaimed, 2 claimed; any other value
				// shows the text alone.
				if(listUnit.getSign()==0){
					pS.append(" [c=00ff00][目标][/c] ");
					pS.append(ss1[1]);
				}else if(listUnit.getSign()==1){
					pS.append(" [c=ffff00][未领取] ");
					pS.append(ss1[1]);
					pS.append("[/c]");
				}else if(listUnit.getSign()==2){
					pS.append(" [c=a8a8a8][已领] ");
					pS.append(ss1[1]);
					pS.append("[/c]");
				}else{
					pS.append(ss1[1]);
				}
				listUnit.setListContent(pS.toString());
				lunV.addElement(listUnit);
			}
			canvasEvent.doEvent(951, lunV);
		}else{
			canvasEvent.doEvent(951, null);
		}
	}

	private void parser_1500(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		if(ss.length>0){
			int type = Tools.getInt(ss[0]);
			// Expects at least four fields: type, version, link and description. Type 1 raises
			// alert 80, any other type alert 81.
			GameLogic.newVession = ss[1];
			GameLogic.updateUrl  = ss[2];
			String desc = ss[3];
			gameLogic.alertForUpdate(desc, type==1?80:81);
		}
	}

	private void parser_1501(String nr_str) {
		gameLogic.setStrangeSetConfig(Tools.getInt(nr_str));
	}
	
	private void parser_1502(String nr_str) {
		gameLogic.setShowPersonNumConfig(Tools.getInt(nr_str));
	}

	private void parser_2000(String nr_str) {
		FightStage.setFightResult(nr_str);
	}

	private void parser_2008(String nr_str) {
		String[] ss = StringUtils.split(nr_str,"`B1!");
		canvasEvent.doEvent(2008, ss);		
	}

	private void parser_2009(String nr_str) {
		//请求进入AR系统
		GameLogic.getRequestListener().sendContent(2009, "0`B1!");
	}	

	private void parser_2012(String nr_str) {
		String[] ss1 = StringUtils.split(nr_str, "`B1!");
		if(ss1.length>0){
			String fightType = ss1[0];
			String p1        = ss1[1]; // 我方
			String p2        = ss1[2]; // 敌方
			
			String[] p1_array = StringUtils.split(p1,"`B2@");
			// A PvP stage is built from one `B1!-separated message: field 0 the fight type, 1 our
			// side, 2 the enemy side; each side lists units split by `B2@, each unit's fields
			// split by `B3#. Integer.parseInt throws on a non-numeric fight type, unlike
			// Tools.getInt.
			PlayerVsPlayerStage stage=new PlayerVsPlayerStage(GameLogic.worldStage,Integer.parseInt(fightType));
			int i=0;
			for(;i<p1_array.length;i++){
				String[] parts=StringUtils.split(p1_array[i], "`B3#");
				if(parts!=null && parts.length>0){
					HumanSprite sprite = null;
					// Field 1 equal to 1 marks the role itself; any other value builds a follower
					// sprite, and the casts further down depend on this same test.
					if(Tools.getInt(parts[1])==1){
						sprite = new RoleSprite(0, 0);
						// Area id and name are read only when the unit carries more than 23
						// fields, so shorter records keep the sprite's default area.
						if(parts.length>23){
							((RoleSprite)sprite).setAreaId(Tools.getInt(parts[23]));
							((RoleSprite)sprite).setAreaName(parts[24]);
						}
					}else
						sprite=new CortegeSprite(0, 0);
					
					sprite.initSkillStatus(); //技能置为可用
					
					sprite.setId(Tools.getInt(parts[0]));
					sprite.setObjectIndex(Tools.getInt(parts[2]));
					sprite.setName(parts[3]);
					sprite.setRoletype(Tools.getInt(parts[4]));
					sprite.setSex(Tools.getInt(parts[5]));
					sprite.setExp(Tools.getInt(parts[6]));
					sprite.setLvl(Tools.getInt(parts[7]));
					sprite.setHp(Tools.getInt(parts[8]));
					// The temp HP and MP copies are taken right after each setter, so they start
					// equal to the values sent for this fight.
					sprite.setTempHp(sprite.getHp());
					sprite.setHp_max(Tools.getInt(parts[9]));
					sprite.setMp(Tools.getInt(parts[10]));
					sprite.setTempMp(sprite.getMp());
					sprite.setMp_max(Tools.getInt(parts[11]));
					sprite.setFightSide(Tools.getInt(parts[13]));
					sprite.setSingleSmallHeader(parts[14]);
					sprite.setSort(Tools.getInt(parts[15]));
					sprite.setDf(Tools.getInt(parts[16]));
					sprite.setAp(Tools.getInt(parts[17]));
					sprite.setK_wl(Tools.getInt(parts[18]));
					sprite.setRealHeadId(parts[19]);
					sprite.setHorse(Tools.getInt(parts[20]));
					sprite.setArmingLevel(Tools.getInt(parts[21]));
					sprite.setAiNpc(Tools.getInt(parts[22])==1);
					// A unit that arrives with zero HP is flagged to show the defeat picture from
					// the start.
					if(sprite.getTempHp()==0){
						sprite.setShowFailPic(true);
					}
					
					//**** 角色的资源如果已经存在, 就不读取资源
					if(parts[12]==null || parts[12].equals("") || parts[12].equals("null")){
						if(Tools.getInt(parts[1])==1)
							Resources.checkRoleSpriteRes((RoleSprite)sprite, true,2);						
						else
							Resources.checkCortegeSpriteLikeRoleSpriteRes((CortegeSprite)sprite,
									true, 2);
					}else{
						String[] resArray=StringUtils.split(parts[12], "|");
						sprite.setResArray(resArray);
						Resources.checkRoleConfig(resArray,sprite.spriteHasAction(), true,2);
					}
					
					// initDefault runs only after the resources are checked, so the default action
					// is set on a sprite whose resources have been requested.
					sprite.initDefault(GameLogic.actionName[0],true);
					
					// Our followers get their skills from the local follower table by id; if the
					// table has no entry, the sprite's skills are set to null.
					if(sprite.getSpriteType()==2){
						CortegeSprite cs=(CortegeSprite)GameLogic.myCortegeSpriteTable.get(String.valueOf(sprite.getId()));
						Skill[] skill = null;
						if(cs!=null)
							skill=cs.getSkill();
						sprite.setSkill(skill);
					}
					stage.addMySideObject(sprite);
				}
			}
			
			// Only the last unit whose type field is 1 sets the enemy role id; if none has it, the
			// id stays 0.
			int enemySideRoleId=0,enemySideAreaId=0;
			String[] p2_array = StringUtils.split(p2,"`B2@");
			for(i=0;i<p2_array.length;i++){
				String[] parts=StringUtils.split(p2_array[i], "`B3#");
				if(parts!=null && parts.length>0){
					HumanSprite sprite = null;
					if(Tools.getInt(parts[1])==1){
						// Enemy units are placed at 21,38, while our units start at 0,0.
						sprite = new PlayerSprite(21,38);
						enemySideRoleId=Tools.getInt(parts[0]);
						if(parts.length>23){
							((RoleSprite)sprite).setAreaId(Tools.getInt(parts[23]));
							((RoleSprite)sprite).setAreaName(parts[24]);
						}
					}else
						sprite=new CortegeSprite(21,38);
					
					sprite.initSkillStatus(); //技能置为可用
					
					sprite.setId(Tools.getInt(parts[0]));
					sprite.setObjectIndex(Tools.getInt(parts[2]));
					sprite.setName(parts[3]);
					sprite.setRoletype(Tools.getInt(parts[4]));
					sprite.setSex(Tools.getInt(parts[5]));
					sprite.setExp(Tools.getInt(parts[6]));
					sprite.setLvl(Tools.getInt(parts[7]));
					sprite.setHp(Tools.getInt(parts[8]));
					sprite.setTempHp(sprite.getHp());
					sprite.setHp_max(Tools.getInt(parts[9]));
					sprite.setMp(Tools.getInt(parts[10]));
					sprite.setTempMp(sprite.getMp());
					sprite.setMp_max(Tools.getInt(parts[11]));
					sprite.setFightSide(Tools.getInt(parts[13]));
					sprite.setSingleSmallHeader(parts[14]);
					sprite.setSort(Tools.getInt(parts[15]));
					sprite.setDf(Tools.getInt(parts[16]));
					sprite.setAp(Tools.getInt(parts[17]));
					sprite.setK_wl(Tools.getInt(parts[18]));
					sprite.setRealHeadId(parts[19]);
					sprite.setHorse(Tools.getInt(parts[20]));
					sprite.setArmingLevel(Tools.getInt(parts[21]));
					sprite.setAiNpc(Tools.getInt(parts[22])==1);
					if(sprite.getTempHp()==0){
						sprite.setShowFailPic(true);
					}
					
					//**** 角色的资源如果已经存在, 就不读取资源
					if(parts[12]==null || parts[12].equals("") || parts[12].equals("null")){
						if(Tools.getInt(parts[1])==1){
							String key = String.valueOf(enemySideRoleId);
							if(parts.length>23){
								enemySideAreaId=Tools.getInt(parts[23]);
							}
							// The cache key gets an area prefix only when the enemy is in a
							// nonzero area other than ours, e.g. area 7, role 1234 gives "7_1234";
							// in our own area the key is just "1234".
							if(enemySideAreaId!=0){
								if(enemySideAreaId!=GameLogic.config.getMyAreaId()){
									key = enemySideAreaId+"_"+key;
								}
							}
							Player player = (Player)GameLogic.playerCache.get(key);
							// A missing cache entry is filled from the sprite just read; an
							// existing entry keeps its name and level, and only its area is
							// updated.
							if(player==null){
								player = new Player();
								player.setId(enemySideRoleId);
								player.setName(sprite.getName());
								player.setSex(sprite.getSex());
								player.setRoleType(sprite.getRoletype());
								player.setLevel(sprite.getLvl());
								player.setRealHeadId(sprite.getRealHeadId());
								GameLogic.playerCache.add(key, player);
							}
							if(parts.length>23){
								player.setAreaId(enemySideAreaId);
								player.setAreaName(parts[24]);
							}
							Resources.checkRoleSpriteRes((RoleSprite)sprite, true, 3);
						}else{
							Resources.checkCortegeSpriteLikeRoleSpriteRes((CortegeSprite)sprite,
									true, 3);
						}
					}else{
						String[] resArray=StringUtils.split(parts[12], "|");
						sprite.setResArray(resArray);
						Resources.checkRoleConfig(resArray,sprite.spriteHasAction(), true,3);
					}
					
					sprite.initDefault(GameLogic.actionName[0], true);
					
					stage.addEnemySideObject(sprite);
				}
			}
			
			stage.setEnemySideRoleId(enemySideRoleId);
			// This key must be built the same way as the cache key above, so the chat history
			// matches the same player.
			String key = String.valueOf(enemySideRoleId);
			if(enemySideAreaId!=0){
				if(enemySideAreaId!=GameLogic.config.getMyAreaId()){
					key = enemySideAreaId+"_"+key;
				}
			}
			// Chat history is loaded only once per key; later fights reuse the vector already in
			// the table.
			Vector userMessageV = (Vector)GameLogic.personalChatTable.get(key);
			if(userMessageV==null){
				userMessageV = new Vector(4,4);
				byte[] chatByte = RmsUtils.findPersonalChat(String.valueOf(WorldStage.getMyId()) + "_"
						+ String.valueOf(enemySideRoleId));
				if (chatByte != null) {
					try {
						// Stored chat is decoded as UTF-8 and split on the line separator into one
						// list unit per line. A decoding or layout error leaves the vector partly
						// filled, and it is still stored.
						String str = new String(chatByte, "UTF-8");
						String[] chatStr = StringUtils.split(str,
								String.valueOf(StringUtils.strret));
						for (int j = 0; j < chatStr.length; j++) {
							ListUnit unit = new ListUnit();
							unit.setListContent(chatStr[j]);
							Paragraph paragtaph = new Paragraph(
									Stage.getWidth() - 4, chatStr[j], 1, false);
							unit.replaceParagraph(paragtaph);
							userMessageV.addElement(unit);
						}
					} catch (Exception e) {
					}
				}
				GameLogic.personalChatTable.put(key, userMessageV);
			}
			gameLogic.hideAlert();
			GameLogic.simpleChatAlert.init(true, true);
			// Stage 400 gets the new stage through an event; any other current stage is replaced
			// directly.
			if(gameLogic.getCanvasControlListener().getCurrentStageId()==400){
				canvasEvent.doEvent(2012,stage);
			}else
				gameLogic.getCanvasControlListener().setCurrentStage(stage);
		}
	}
}
