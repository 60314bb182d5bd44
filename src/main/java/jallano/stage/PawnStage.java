/*
 * Drives the consignment screen in two modes: the no-id constructor shows the player's own
 * listing, and the roleId constructor shows someone else's listing for purchase. Each constructor
 * shows a waiting alert and sends a request code; the reply reaches doEvent, which splits it on
 * "`B1!" and reads fields by fixed positions. It then hands the remaining fields to getObjectInfo
 * to build the item text, and replaces the screen contents with one Paragraph. In own mode, the
 * middle key opens a category menu, appendApart opens the item picker, and appendPart submits the
 * chosen item with code 6500. Cancelling a listing goes through a type 19 confirm alert and sends
 * 6503.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import jallano.GameInfo;
import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.item.SellParagraphItem;
import jallano.obj.Arming;
import jallano.obj.Skill;
import jallano.obj.Stone;
import jallano.sprite.CortegeSprite;
import jallano.sprite.Player;

import util.Resources;
import util.StringUtils;
import util.Tools;

public class PawnStage extends BaseStage implements AlertSoftKeyListener, MailInsertListener{
	/**
	 * Set only from a 6502 reply and used as the purchase amount; the 6511 branch declares its own
	 * local price, so in own-listing mode this field stays 0.
	 */
	private int price;
	/**
	 * sellPlayer is set only in viewing mode, and the buy key does nothing until it is non-null,
	 * so pressing it before the reply arrives is ignored; buyPlayer is set only when a reply names
	 * a buyer id other than 0.
	 */
	private Player buyPlayer, sellPlayer;
	private SellParagraphItem sellParagraphItem;

	private String time;
	/**
	 * Own-listing mode: init shows the add-listing help text straight away, and if the server
	 * reports an active listing, doEvent replaces that text with the listing details.
	 */
	public PawnStage(Stage perStage) {
		super(perStage, "我的寄售品");
		//向服务器请求
		canvasControlListener.showAlert(new Alert("获取我的寄售品信息中", 1, this));
		// The waiting alert of type 1 stays up until doEvent calls hideAlert, which happens
		// whether or not the reply is null.
		GameLogic.getRequestListener().sendContent(6511, "0");//0为获取自己的信息
		init();
		super.setRightKeyName("返回");
	}
	
	/**
	 * Viewing mode: the left key is labelled for buying at once, but a purchase can only start
	 * after the 6502 reply has filled sellPlayer and price.
	 */
	public PawnStage(Stage perStage, int roleId) {
		super(perStage, "寄售品详情");
		super.setLayout(8);
		canvasControlListener.showAlert(new Alert("获取寄售品信息中", 1, this));
		//向服务器请求
		GameLogic.getRequestListener().sendContent(6502, String.valueOf(roleId));
		super.setLeftKeyName("购买");
		super.setRightKeyName("返回");
	}
	/**
	 * Rebuilds the empty own-listing state: it clears all items, appends the rules paragraph, and
	 * turns the middle key back on; the constructor and the cancel confirmation both call it.
	 */
	private void init(){
		super.setLayout(8);
		super.clearItem();
		StringBuffer sbSell = new StringBuffer();
		sbSell.append("添加寄售品:");
		sbSell.append(StringUtils.strret);
		sbSell.append(" [c=00ff00]寄售提示：[/c]");
		sbSell.append(StringUtils.strret);
		sbSell.append(" [c=00ff00]1.寄售使用交易货币为金砖[/c]");
		sbSell.append(StringUtils.strret);
		sbSell.append(" [c=00ff00]2.每次寄售需缴纳手续费[/c][i=3]r/y.hf[/i][n=9]2000[/n]");
		sbSell.append(StringUtils.strret);
		sbSell.append(" [c=00ff00]3.可以指定购买人，如不指定则所有玩家都可以购买[/c]");
		sbSell.append(StringUtils.strret);
		sbSell.append(" [c=00ff00]4.只可以寄售装备、宝石、副将，其他物品不可寄售[/c]");
		sbSell.append(StringUtils.strret);
		sbSell.append(" [c=00ff00]5.寄售商品在24小时后仍无人购买，将自动撤单，手续费不退还[/c]");
		// The paragraph is 16 pixels narrower than the base width, the same width the detail
		// paragraphs in doEvent use.
		Paragraph paragraphSell = new Paragraph(super.getBaseWidth() - 16, sbSell.toString(), 1, false);
		super.append(paragraphSell);
		super.setMiddleKeyName("添加寄售");
	}
	public void keyPressed(int keyCode, int keyAction) {
		// Read before super.keyPressed runs, so the check below uses the menu state at the moment
		// of the press, not the state after the base class handled it.
		boolean showMenu = super.isShowMenu();
		super.keyPressed(keyCode, keyAction);
		// The left key label selects the action: "撤销" exists only while an own listing is shown,
		// and "购买" only in viewing mode.
		if((keyCode == BaseStage.getLeftKey() || keyAction == 9) && super.getLeftKeyName() != null){
			if(super.getLeftKeyName().equals("撤销")){
				canvasControlListener.showAlert(new Alert("确定要删除您寄售的商品么？", 19, this));
			}else if(super.getLeftKeyName().equals("购买") && sellPlayer != null){
				// The buy stage gets request code 6505, the listing price (which is also shown in
				// its prompt), and the seller id as a string.
				Stage opStage = new OpStage(this, "请输入您购买需要花费的金砖数[i=3]r/z.hf[/i][n=9]" + price + "[/n]", 6505, null, 0, price, price, 10, 1, String.valueOf(sellPlayer.getId()));
				canvasControlListener.setCurrentStage(opStage);
			}
		}else if(!showMenu && super.getLeftKeyName() == null && (keyAction == 8 || keyAction == 11)){
			super.appendMidMenu(new String[]{"装备", "宝石", "副将"});
			super.activeMenu();
		}
	}

	/**
	 * Handles only the left-key confirmation of the type 19 delete alert; any other alert or key
	 * is ignored.
	 */
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		if(alertType == 19 && (keyCode == BaseStage.getLeftKey() || keyAction == 9)){
			//删除此项目
			super.setLeftKeyName(null);
			super.initBase();
			init();
			canvasControlListener.showAlert(new Alert("删除寄售品中，请稍候", 1, this));
			GameLogic.getRequestListener().sendContent(6503, "0");
		}
	}

	public void alertSelect(int alertType, int selectIndex, Object content) {
	}


	/**
	 * A null result only hides the waiting alert and leaves the current items in place, so own
	 * mode keeps the help text and viewing mode keeps an empty page.
	 */
	public void doEvent(int type, Object result) {
		if(type == 6511){
			if(result == null){
				canvasControlListener.hideAlert();
			}else{
				// 6511 layout: 0 time, 1 price, 2 item type, 3 buyer id, 4 to 7 buyer name, role
				// type, sex and level, and the item fields from index 8.
				String[] allInfos = StringUtils.split((String) result, "`B1!");
				String time = allInfos[0];	//寄售成功时间
				int price = Tools.getInt(allInfos[1]);	//寄售价格
				int partType = Tools.getInt(allInfos[2]);	//寄售物类型
				int buyId = Tools.getInt(allInfos[3]);	//购买人的id，为0则代表任何人都可以购买
				// A buyer id of 0 means anyone may buy; fields 4 to 7 are used only when the buyer
				// is missing from playerCache, yet the item fields still start at 8 either way.
				if(buyId != 0){
					buyPlayer = (Player) GameLogic.playerCache.get(String.valueOf(buyId));
					if(buyPlayer == null){
						//缓存中没有则新建购买人
						buyPlayer = new Player();
						buyPlayer.setId(buyId);
						buyPlayer.setName(allInfos[4]);
						buyPlayer.setRoleType(Tools.getInt(allInfos[5]));
						buyPlayer.setSex(Tools.getInt(allInfos[6]));
						buyPlayer.setLevel(Tools.getInt(allInfos[7]));
					}
				}
				StringBuffer strBuf = new StringBuffer();
				strBuf.append(" [c=00ff00]寄售时间：[/c]" + time);
				strBuf.append(StringUtils.strret);
				strBuf.append(" [c=00ff00]寄售价格：[/c][i=3]r/z.hf[/i][n=9]" + price + "[/n]");
				strBuf.append(StringUtils.strret);
				if(buyPlayer != null){
					strBuf.append(" [c=00ff00]指定购买人：[/c]" + buyPlayer.getName());
					strBuf.append(StringUtils.strret);
				}
				strBuf.append(" [c=00ff00]出售品详情：[/c]");
				strBuf.append(StringUtils.strret);
				//寄售物信息从固定位置开始
				strBuf.append(getObjectInfo(partType, allInfos, 8));
				super.clearItem();
				Paragraph paragraphMsg = new Paragraph(super.getBaseWidth() - 16, strBuf.toString(), 1, false);
				super.append(paragraphMsg);
				// Once a listing exists, the add entry is removed and the left key becomes cancel,
				// which keyPressed routes to the delete confirmation.
				super.setMiddleKeyName(null);//不能再添加寄售
				super.setLeftKeyName("撤销");
				canvasControlListener.hideAlert();
			}
		}else if(type == 6502){//查看寄售品详情
			if(result == null){
				canvasControlListener.hideAlert();
			}else{
				// 6502 layout: 0 item type, 1 price, 2 time, 3 seller id, 4 seller name, 5 buyer
				// id, 6 buyer name, and the item fields from index 7.
				String[] allInfos = StringUtils.split((String) result, "`B1!");
				int partType = Tools.getInt(allInfos[0]);	//寄售物类型
				// Stored in the field rather than a local, because keyPressed reads it when the
				// buyer presses the buy key.
				price = Tools.getInt(allInfos[1]);	//购买价格
				String time = allInfos[2];	//寄售成功时间
				int sellId = Tools.getInt(allInfos[3]);	//寄售人的id
				sellPlayer = (Player) GameLogic.playerCache.get(String.valueOf(sellId));
				if(sellPlayer == null){
					//缓存中没有则新建寄售人
					sellPlayer = new Player();
					sellPlayer.setId(sellId);
					sellPlayer.setName(allInfos[4]);
				}
				int buyId = Tools.getInt(allInfos[5]);	//购买人的id，为0则代表任何人都可以购买
				if(buyId != 0){
					buyPlayer = (Player) GameLogic.playerCache.get(String.valueOf(buyId));
					if(buyPlayer == null){
						//缓存中没有则新建购买人
						buyPlayer = new Player();
						buyPlayer.setId(buyId);
						buyPlayer.setName(allInfos[6]);
					}
				}
				StringBuffer strBuf = new StringBuffer();
				strBuf.append(" [c=00ff00]寄售人：[/c]" + sellPlayer.getName());
				strBuf.append(StringUtils.strret);
				strBuf.append(" [c=00ff00]寄售时间：[/c]" + time);
				strBuf.append(StringUtils.strret);
				strBuf.append(" [c=00ff00]寄售价格：[/c][i=3]r/z.hf[/i][n=9]" + price + "[/n]");
				strBuf.append(StringUtils.strret);
				if(buyPlayer != null){
					strBuf.append(" [c=00ff00]指定购买人：[/c]" + buyPlayer.getName());
					strBuf.append(StringUtils.strret);
				}
				strBuf.append(" [c=00ff00]出售品详情：[/c]");
				strBuf.append(StringUtils.strret);
				strBuf.append(getObjectInfo(partType, allInfos, 7));
				super.clearItem();
				Paragraph paragraphMsg = new Paragraph(super.getBaseWidth() - 16, strBuf.toString(), 1, false);
				super.append(paragraphMsg);
				canvasControlListener.hideAlert();
			}
		}
	}
	/**
	 * j is the index of the first item field; each case skips one leading field and then reads its
	 * fields in a fixed order, so adding or reordering a server field shifts every later read. An
	 * unknown type returns an empty string.
	 */
	private String getObjectInfo(int type, String[] allInfos, int j){
		StringBuffer strBuf = new StringBuffer();
		switch(type){//1装备 2副将 3宝石
		case 1:
			j++;	//跳过未使用的字段
			Arming arming = new Arming();
			arming.setId(Tools.getInt((allInfos)[j++]));
			arming.setName((allInfos)[j++]);
			arming.setClass_id(Tools.getInt((allInfos)[j++]));
			arming.setTypeId(Tools.getInt((allInfos)[j++]));
			arming.setBase_id(Tools.getInt((allInfos)[j++]));
			arming.setPic((allInfos)[j++]);
			arming.setDesc((allInfos)[j++]);
			arming.setLevel(Tools.getInt((allInfos)[j++]));
			arming.setWeight(Tools.getInt((allInfos)[j++]));
			arming.setN_qx(Tools.getInt((allInfos)[j++]));
			arming.setN_jl(Tools.getInt((allInfos)[j++]));
			arming.setN_ll(Tools.getInt((allInfos)[j++]));
			arming.setN_mj(Tools.getInt((allInfos)[j++]));
			arming.setN_level(Tools.getInt((allInfos)[j++]));
			arming.setK_wl(Tools.getInt((allInfos)[j++]));
			arming.setK_xj(Tools.getInt((allInfos)[j++]));
			arming.setK_suo(Tools.getInt((allInfos)[j++]));
			arming.setK_luan(Tools.getInt((allInfos)[j++]));
			arming.setK_wei(Tools.getInt((allInfos)[j++]));
			arming.setK_sha(Tools.getInt((allInfos)[j++]));
			arming.setK_yao(Tools.getInt((allInfos)[j++]));
			arming.setK_du(Tools.getInt((allInfos)[j++]));
			arming.setK_ll(Tools.getInt((allInfos)[j++]));
			arming.setAp(Tools.getInt((allInfos)[j++]));
			arming.setDf(Tools.getInt((allInfos)[j++]));
			arming.setHp(Tools.getInt((allInfos)[j++]));
			arming.setMp(Tools.getInt((allInfos)[j++]));
			arming.setSp(Tools.getInt((allInfos)[j++]));
			arming.setA_qx(Tools.getInt((allInfos)[j++]));
			arming.setA_jl(Tools.getInt((allInfos)[j++]));
			arming.setA_ll(Tools.getInt((allInfos)[j++]));
			arming.setA_mj(Tools.getInt((allInfos)[j++]));
			arming.setR_mz(Tools.getInt((allInfos)[j++]));
			arming.setR_bj(Tools.getInt((allInfos)[j++]));
			arming.setR_fj(Tools.getInt((allInfos)[j++]));
			arming.setR_zm(Tools.getInt((allInfos)[j++]));
			arming.setR_mf(Tools.getInt((allInfos)[j++]));
			arming.setR_fz(Tools.getInt((allInfos)[j++]));
			arming.setR_hb(Tools.getInt((allInfos)[j++]));
			arming.setR_lj(Tools.getInt((allInfos)[j++]));
			arming.setLj_count(Tools.getInt((allInfos)[j++]));
			arming.setIs_lock(Tools.getInt((allInfos)[j++]));
			j++;	//跳过未使用的字段
			// The inlaid stones are one "`B2@" list with six fields per stone: id, name, desc,
			// pic, level and a 1-based slot. For example, a length of 12 gives two stones and xqk
			// 2, and a slot value of "3" fills xqStone[2]; a slot outside 1 to 3 fails the array
			// index.
			String[] itemst = StringUtils.split(allInfos[j++], "`B2@");
			if(itemst != null && itemst.length > 0){
				Stone[] xqStone = new Stone[3];
				int p = 0;
				for (int k = 0; k < itemst.length; k+= 6) {
					p = Tools.getInt(itemst[k + 5]) - 1;
					xqStone[p] = new Stone();
					xqStone[p].setId(Tools.getInt((itemst)[k]));
						xqStone[p].setName((itemst)[k + 1]);
						xqStone[p].setDesc((itemst)[k + 2]);
						xqStone[p].setPic((itemst)[k + 3]);
						xqStone[p].setLevel(Tools.getInt((itemst)[k + 4]));
				}
				arming.setXqStone(xqStone);
				arming.setXqk(itemst.length / 6);
			}
			arming.setRoleType(Tools.getInt((allInfos)[j++]));
			arming.setBuildObjectId(Tools.getInt((allInfos)[j++]));
			arming.setHasDetail(true);
			strBuf.append(GameInfo.getCurrentArmingDetail(arming));
			break;
		case 2:
			j++;	//跳过未使用的字段
			CortegeSprite cortegeSprite = new CortegeSprite(0, 0);
			cortegeSprite.setFightState(Tools.getInt(allInfos[j++]));
			cortegeSprite.setId(Tools.getInt(allInfos[j++]));
			cortegeSprite.setRoletype(Tools.getInt(allInfos[j++]));
			cortegeSprite.setName(allInfos[j++]);
			// Only the index is kept here, because loading resources uses spriteHasAction, so it
			// runs after the other attributes are set.
			int resIndex = j++;	//副将资源信息，在属性设置完后加载
			
			cortegeSprite.setExp(Tools.getInt(allInfos[j++]));
			cortegeSprite.setLvl(Tools.getInt(allInfos[j++]));
			cortegeSprite.setHp(Tools.getInt(allInfos[j++]));
			cortegeSprite.setHp_max(Tools.getInt(allInfos[j++]));
			cortegeSprite.setMp(Tools.getInt(allInfos[j++]));
			cortegeSprite.setMp_max(Tools.getInt(allInfos[j++]));
			cortegeSprite.setAp(Tools.getInt(allInfos[j++]));
			cortegeSprite.setSp(Tools.getInt(allInfos[j++]));
			cortegeSprite.setDf(Tools.getInt(allInfos[j++]));
			cortegeSprite.setHp_p(Tools.getInt(allInfos[j++]));
			cortegeSprite.setMp_p(Tools.getInt(allInfos[j++]));
			cortegeSprite.setAp_p(Tools.getInt(allInfos[j++]));
			cortegeSprite.setSp_p(Tools.getInt(allInfos[j++]));
			cortegeSprite.setAttpoint(Tools.getInt(allInfos[j++]));
			cortegeSprite.setIntr(allInfos[j++]);
			cortegeSprite.setR_mz(Tools.getInt(allInfos[j++]));
			cortegeSprite.setR_bj(Tools.getInt(allInfos[j++]));
			cortegeSprite.setR_fj(Tools.getInt(allInfos[j++]));
			cortegeSprite.setR_zm(Tools.getInt(allInfos[j++]));
			cortegeSprite.setR_mf(Tools.getInt(allInfos[j++]));
			cortegeSprite.setR_fz(Tools.getInt(allInfos[j++]));
			cortegeSprite.setR_hb(Tools.getInt(allInfos[j++]));
			cortegeSprite.setR_lj(Tools.getInt(allInfos[j++]));
			cortegeSprite.setLj_count(Tools.getInt(allInfos[j++]));
			cortegeSprite.setK_wl(Tools.getInt(allInfos[j++]));
			cortegeSprite.setK_xj(Tools.getInt(allInfos[j++]));
			cortegeSprite.setK_suo(Tools.getInt(allInfos[j++]));
			cortegeSprite.setK_luan(Tools.getInt(allInfos[j++]));
			cortegeSprite.setK_wei(Tools.getInt(allInfos[j++]));
			cortegeSprite.setK_sha(Tools.getInt(allInfos[j++]));
			cortegeSprite.setK_yao(Tools.getInt(allInfos[j++]));
			cortegeSprite.setK_du(Tools.getInt(allInfos[j++]));
			cortegeSprite.setK_ll(Tools.getInt(allInfos[j++]));
			cortegeSprite.setSort(Tools.getInt(allInfos[j++]));
			cortegeSprite.setMqd(Tools.getInt(allInfos[j++]));
			cortegeSprite.setZcd(Tools.getInt(allInfos[j++]));
			//设置副将的Resources
			if(allInfos[resIndex] == null || allInfos[resIndex].equals("")){
				Resources.checkCortegeSpriteLikeRoleSpriteRes(cortegeSprite, false, 2);
			}else{
				String[] resArray = StringUtils.split(allInfos[resIndex], "|");
				cortegeSprite.setResArray(resArray);
				Resources.checkRoleConfig(resArray, cortegeSprite.spriteHasAction(), false, 2);//加载副将资源
			}
			// Skills come in groups of seven fields; for example, a length of 14 gives skill[0]
			// from indexes 0 to 6 and skill[1] from indexes 7 to 13. An empty list leaves the
			// skills unset.
			String[] allSkill = StringUtils.split(allInfos[j++], "`B2@");	//副将技能
			if(allSkill != null && allSkill.length > 0){
				Skill[] skill = new Skill[allSkill.length / 7];
				for (int k = 0; k < allSkill.length; k+= 7) {
					skill[k/7] = new Skill();
					skill[k/7].setId(Tools.getInt(allSkill[k]));
					skill[k/7].setName(allSkill[k + 1]);
					skill[k/7].setEffectType(Tools.getInt(allSkill[k + 2]));
					skill[k/7].setLevel(Tools.getInt(allSkill[k + 3]));
					skill[k/7].setSld(Tools.getInt(allSkill[k + 4]));
					skill[k/7].setEffect(allSkill[k + 5]);
					skill[k/7].setUsed(Tools.getInt(allSkill[k + 6]));
				}
				cortegeSprite.setSkill(skill);
			}
			j++;	//跳过未使用的字段
			
			cortegeSprite.setZhuan(Tools.getInt(allInfos[j++]));
			cortegeSprite.setRealHeadId(allInfos[j++]);	//真实人物的头像
			// Float.parseFloat throws NumberFormatException on a non-numeric field, unlike the
			// Tools.getInt reads around it.
			cortegeSprite.setCzl(Float.parseFloat(allInfos[j++]));
			cortegeSprite.setHp_ini(Tools.getInt(allInfos[j++]));
			cortegeSprite.setMp_ini(Tools.getInt(allInfos[j++]));
			cortegeSprite.setAp_ini(Tools.getInt(allInfos[j++]));
			cortegeSprite.setSp_ini(Tools.getInt(allInfos[j++]));
			cortegeSprite.setSex(Tools.getInt(allInfos[j++]));
			cortegeSprite.setParentId(Tools.getInt(allInfos[j++]));	//人物id
			
			
			cortegeSprite.setSingleSmallHeader(allInfos[j++]);	//单独的小头像信息
			cortegeSprite.setIsTop(Tools.getInt(allInfos[j++]));
			//这里可能会有一个新数据，用来存放副将的装备数目
			if(allInfos.length > j){
				cortegeSprite.setArmingNum(Tools.getInt(allInfos[j++]));
			}
			cortegeSprite.setHasDetail(true);
			// initDefault is called last, after the resources and the detail flag are in place,
			// and then the text is built from the finished sprite.
			cortegeSprite.initDefault(GameLogic.actionName[0], true);
			strBuf.append(" " + GameInfo.getCurrentCortegeDetail(cortegeSprite));
			break;
		case 3:
			// The gem layout skips single fields at three points and four in a row before the
			// weight, so the stone setters read their values from fixed offsets.
			j++;	//跳过未使用的字段
			Stone stone = new Stone();
			stone.setId(Tools.getInt(allInfos [j++ ]));
			j++;	//跳过未使用的字段
			stone.setName(allInfos [j++ ]);
			stone.setLevel(Tools.getInt(allInfos [j++ ]));
			j++;	//跳过未使用的字段
			stone.setUsedType(Tools.getInt(allInfos [j++ ]));
			stone.setPresent(Tools.getInt(allInfos [j++ ]));
			j += 4;	//跳过未使用的字段
			stone.setWeight(Tools.getInt(allInfos [j++ ]));
			stone.setDesc(allInfos [j++ ]);
			stone.setPic(allInfos [j++ ]);
			stone.setHs_price(Tools.getInt(allInfos [j++ ]));
			stone.setInsertPart(Tools.getInt(allInfos [j++]));
			stone.setHasDetail(true);
			strBuf.append(GameInfo.getCurrentGoodsDetailSI(stone, false));
			break;
		default: break;
		}
		return strBuf.toString();
				
	}

	/**
	 * Converts the picker's item type into a request code: 2 becomes 1, 3 becomes 2, 5 becomes 3,
	 * and anything else stays 0. For example, type 3 with id 57, price 100 and other info "x"
	 * sends "2`B1!57`B1!100`B1!x" as 6500.
	 */
	public void appendPart(SellParagraphItem sellParagraphItem) {
		this.sellParagraphItem = sellParagraphItem;
		canvasControlListener.showAlert(new Alert("提交我的寄售品信息中", 1, this));
		int type = 0;//内部使用的type
		if(sellParagraphItem.getType() == 2){
			type = 1;
		}else if(sellParagraphItem.getType() == 3){
			type = 2;
		}else if(sellParagraphItem.getType() == 5){
			type = 3;
		}
		GameLogic.getRequestListener().sendContent(6500, type + "`B1!" + sellParagraphItem.getId() + "`B1!" + sellParagraphItem.getPrice() + "`B1!" + sellParagraphItem.getOtherInfo());
	}

	/**
	 * Maps the menu label to an appendApart code: equipment 1, gems 2, sidekicks 3; an unknown
	 * label does nothing.
	 */
	public void menuButtonAction( String buttonName) {
		if(buttonName.equals("装备")){
			appendApart(1);
		}else if(buttonName.equals("宝石")){
			appendApart(2);
		}else if(buttonName.equals("副将")){
			appendApart(3);
		}
	}
	/**
	 * Each branch builds a MailApartStage with its own category code (3 for equipment, 4 for gems,
	 * 2 for sidekicks) and shows it only when hasShow reports something to list. Otherwise it
	 * shows a type 11 alert naming the missing category.
	 */
	private void appendApart(int type){
		if(type == 1){
			//判断装备区是否有可寄售装备，如果没有则弹出警告
			MailApartStage mailApartStage = new MailApartStage(this, 3, this, 2, null);
			if(mailApartStage.hasShow()){
				canvasControlListener.setCurrentStage(mailApartStage);
			}else{
				canvasControlListener.showAlert(new Alert("无可寄售的装备", 11, this));
			}
		}else if(type == 2){
			MailApartStage mailApartStage = new MailApartStage(this, 4, this, 2, null);
			if(mailApartStage.hasShow()){
				canvasControlListener.setCurrentStage(mailApartStage);
			}else{
				canvasControlListener.showAlert(new Alert("无可寄售的宝石", 11, this));
			}
		}else if(type == 3){
			MailApartStage mailApartStage = new MailApartStage(this, 2, this, 2, null);
			if(mailApartStage.hasShow()){
				canvasControlListener.setCurrentStage(mailApartStage);
			}else{
				canvasControlListener.showAlert(new Alert("无可寄售的副将", 11, this));
			}
		}
	}
	/**
	 * Touches reach the base class only while the menu is open, so they do nothing on the plain
	 * page; the method returns -1 in every case.
	 */
	public int pointerPressed(int x, int y) {
		if(super.isShowMenu()){
			super.pointerPressed(x, y);
		}
		return -1;
	}

	
}
