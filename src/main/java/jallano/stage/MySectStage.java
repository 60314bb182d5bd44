/*
 * Shows one military group's screen: a header paragraph built from the Sect, then three tabs for
 * attributes, members and notable generals. Tab 0 lists attribute rows locally, while tabs 1 and 2
 * request a page of players from the server and draw the reply when it comes back through doEvent.
 * Keys and taps switch tabs, turn pages and open a context menu whose entries depend on isMySect,
 * membership and office type. Risky choices store checkType and open a confirm alert, and
 * alertSoftKeyAction sends the matching request. playerVector and currentPage are shared by all of
 * these and are indexed by tabIndex-1.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.MainMidlet;

import jallano.GameLogic;
import jallano.TextBoxListener;
import jallano.item.Paragraph;
import jallano.item.TwoPartStringItem;
import jallano.obj.Sect;
import jallano.sprite.Player;

import util.StringUtils;

public class MySectStage extends BaseStage implements AlertSoftKeyListener, TextBoxListener {

	/**
	 * Request codes for the two list tabs, indexed by tabIndex-1. initList also uses the same code
	 * as the description key whose value is shown in brackets after each player.
	 */
	private int[] listType = {
			191,
			192
	};
	
	/**
	 * Width of each TwoPartStringItem row. It is set during field initialisation, which runs after
	 * the superclass constructor, so getBaseWidth() is already usable.
	 */
	private final int twoPartW = getBaseWidth() + 0 - 3;
	
	/**
	 * Header paragraph, drawn in the fixed area by paintSolid rather than added as a list item.
	 */
	private Paragraph paragraph;
	
	//成员,名将列表
	private Vector[] playerVector;
	
	/**
	 * Zero-based page per list tab. Rows are numbered page*10+1+i, so on page 2 the first row
	 * shows 21.
	 */
	private int[] currentPage;
	
	/**
	 * Index into officeName picked from the appointment submenu. It is read when the RENMING
	 * confirmation is accepted.
	 */
	private int selectOfficeIndex;
	
	private String[] officeName = {"左丞相", "右丞相", "骠骑将军", "车骑将军", "征西将军", "征北将军", "征东将军", "征南将军", "精英"};
	
	/**
	 * Parallel to officeName. Each id is split into tens and units when sent, so 51 goes out as 5
	 * and 1, and 30 goes out as 3 and 0.
	 */
	private int[] officeId = {30,40,51,52,53,54,55,56,60};
	
	public static final String[] KANG_NAMES = {"抗物理", "抗封", "抗乱", "抗围", "抗风", "抗火", "抗毒", "抗雷"};
	/**
	 * Parallel to KANG_NAMES. Id 1 is absent, so kangName(1) falls through to the empty string.
	 */
	public static final int[] KANG_ID = {0,2,3,4,5,6,7,8};
	
	/**
	 * Labels are matched by equals in menuButtonAction. menuStr_13 is the exception: it gets a
	 * count suffix in the menu, so it is matched with startsWith.
	 */
	private String menuStr_0 = "说明",
		menuStr_1 = "军团聊天", 
		menuStr_2 = "军内群发", 
		menuStr_3 = "退位让贤", 
		menuStr_4 = "叛军出走", 
		menuStr_5 = "任命", 
		menuStr_51 = "免职",
		menuStr_6 = "开除", 
		
		menuStr_12 = "撤销申请", 
		menuStr_13 = "参军申请",
		menuStr_15 = "抗性设置", 
		menuStr_16 = "参军限制", 
		menuStr_17 = "修改口号", 
		menuStr_18 = "刷新";
	
	/**
	 * Marks which confirmation is pending until alertSoftKeyAction runs.
	 */
	private final int RENMING = 100, MIANZHI = 101, KAICHU = 102, PANTAO = 103, TUIWEI = 104; 
	
	/**
	 * 0 matches no constant, so accepting a confirm before any action is chosen sends nothing.
	 */
	private int checkType = 0;
	
	private boolean isMySect;
	
	private Sect sect;
	
	
	public MySectStage(Stage perStage, Sect sect, boolean isMySect){
		// Uses a fixed title for the player's own group and the group's name otherwise.
		super(perStage,isMySect?"我的军团"  : sect.getName());
		this.isMySect = isMySect;
		this.sect = sect;
		initSectInfo();
	}
	
	/**
	 * Rebuilds the base layout and replaces playerVector and currentPage with fresh arrays, which
	 * drops cached lists and resets pages to 0. doEvent calls it again after refresh replies 190
	 * and 211.
	 */
	private void initSectInfo(){
		super.initBase();
		playerVector = new Vector[2];
		currentPage = new int[2];
		
		StringBuffer psb = new StringBuffer();
		psb.append("[c=ffff00]");
		psb.append(sect.getName());
		psb.append("[/c]");
		// Only state 2 shows level, popularity and introduction. Any other state shows the "being
		// founded" tag instead.
		if(sect.getState()==2){
			psb.append("["+"[c=ffff00]"+sect.getLevel()+"级.");
			psb.append("声望:[/c][n]"+sect.getPopular()+"[/n]]");
			psb.append(StringUtils.strret);
			psb.append("——");
			psb.append(sect.getIntr());
		}else{
			psb.append("[[c=ffff00]成立中[/c]]");
		}
		
		// Office type 1 is the only type that also gets the grey note about automatic abdication.
		if(sect.getOfficeType()==1){
			psb.append(StringUtils.strret);
			psb.append(" [c=cccccc](连续7天不登陆将自动退位)[/c]");
		}
		
		paragraph = new Paragraph(
				getBaseWidth()-20,
				psb.toString(),
				1,
				false);

		// The 4 extra pixels leave room for the header, which paintSolid draws at y=2.
		int solidH = paragraph.getItemHeight() + 4;
		
		super.setLayout(21);
		super.appendSolid(solidH, 1);
		super.appendTab(
				new String[]{
						"属性",
						"成员",
						"名将"
		});
		initTabOne();
		changeKey();
	}
	
	
	/**
	 * Sets the soft-key labels for the current tab. On list tabs the middle key is hidden while
	 * the list is missing or empty, which matches the early return in keyPressed.
	 */
	private void changeKey(){
		if(super.getTabIndex()==0){
			if(isMySect){
				super.setLeftKeyName("军团排行");
			}else{
				if(GameLogic.mySect==null)
					super.setLeftKeyName("加入");

			}
			super.setMiddleKeyName("操作");
			super.setLeftSecondKeyName(null);
		}else{
			super.setLeftKeyName("上一页");
			super.setLeftSecondKeyName("下一页");
			if(playerVector[super.getTabIndex()-1]==null || playerVector[super.getTabIndex()-1].size()==0){
				super.setMiddleKeyName(null);
			}else{
				super.setMiddleKeyName("操作");
			}
		}
		
		super.setRightKeyName("返回");
	}
	
	/**
	 * Builds the context menu for the current tab and selection. It returns null when the selected
	 * player is the user; keyPressed turns that into an alert. On list tabs, office type 1 gets
	 * appoint or dismiss plus expel, type 2 gets only expel, and other members get the social
	 * entries alone.
	 */
	private String[] getMidMenuStr(){
		Vector<String> menuV = new Vector<String>(4,4);
		
		if(isMySect){
			if(super.getTabIndex()==0){
				if(sect.getIsIn()){
					if(sect.getOfficeType()==1){
						if(sect.getAddNum()!=0)
							menuV.addElement(menuStr_13 +"[" + sect.getAddNum()+"人]");
						menuV.addElement(menuStr_1);
						menuV.addElement(menuStr_2);
						if(sect.getState()==2)
							menuV.addElement(menuStr_3);
						menuV.addElement(menuStr_16);
						menuV.addElement(menuStr_17);
					}else if(sect.getOfficeType()==2){
						if(sect.getAddNum()!=0)
							menuV.addElement(menuStr_13 +"[" + sect.getAddNum()+"人]");
						menuV.addElement(menuStr_1);
						menuV.addElement(menuStr_2);
						if(sect.getState()==2)
							menuV.addElement(menuStr_4);
					}else{
						menuV.addElement(menuStr_1);
						if(sect.getState()==2)
							menuV.addElement(menuStr_4);
					}
					
					if(sect.getState()==2)
						menuV.addElement(menuStr_15);
				}else{
					menuV.addElement(menuStr_12);
					menuV.addElement(menuStr_1);
				}
				menuV.addElement(menuStr_0);
				menuV.addElement(menuStr_18);
			}else{
				Player player = getCurrentPlayer();
				if(player.getId() == WorldStage.getMyId()){
					return null;
				}
				if(sect.getIsIn()){
					if(sect.getOfficeType()==1){
						menuV.addElement("私聊");
						if(!GameLogic.isFriend(player.getId()))
							menuV.addElement("加为好友");
						menuV.addElement("查看资料");
						menuV.addElement("发邮包"); 
						// Spar is left out whenever the current map has type 5.
						if(WorldStage.map.getType()!=5)
							menuV.addElement("切磋");
						
						// A non-empty sectOfficeName means the player already holds an office, so
						// dismissal replaces appointment.
						if((player.getDescByKey("sectOfficeName")!=null) && !player.getDescByKey("sectOfficeName").equals(""))
							menuV.addElement(menuStr_51);
						else 
							menuV.addElement(menuStr_5);
						
						menuV.addElement(menuStr_6);
					}else if(sect.getOfficeType()==2){
						menuV.addElement("私聊");
						if(!GameLogic.isFriend(player.getId()))
							menuV.addElement("加为好友");
						menuV.addElement("查看资料");
						menuV.addElement("发邮包");
						if(WorldStage.map.getType()!=5)
							menuV.addElement("切磋");
						menuV.addElement(menuStr_6);
					}else{
						menuV.addElement("私聊");
						if(!GameLogic.isFriend(player.getId()))
							menuV.addElement("加为好友");
						menuV.addElement("查看资料");
						menuV.addElement("发邮包");
						if(WorldStage.map.getType()!=5)
							menuV.addElement("切磋");
					}
				}else{
					menuV.addElement("私聊");
					if(!GameLogic.isFriend(player.getId()))
						menuV.addElement("加为好友");
					menuV.addElement("查看资料");
					menuV.addElement("发邮包");
					if(WorldStage.map.getType()!=5)
						menuV.addElement("切磋");
				}
			}
		}else{
			if(super.getTabIndex()==0){
				menuV.addElement(menuStr_0);
			}else{
				Player player = getCurrentPlayer();
				menuV.addElement("私聊");
				if(!GameLogic.isFriend(player.getId()))
					menuV.addElement("加为好友");
				menuV.addElement("查看资料");
				menuV.addElement("发邮包");
				if(WorldStage.map.getType()!=5)
					menuV.addElement("切磋");
			}
		}
		return StringUtils.vectorToString(menuV);
	}
	
	/**
	 * Stores a server reply in the slot of the tab that is showing. It assumes the tab has not
	 * changed since getList sent the request; on tab 0 the reply is dropped.
	 */
	private void initList(Vector vector){

		if(super.getTabIndex()!=0){
			playerVector[super.getTabIndex()-1] = vector;
			initList();
		}
	}
	
	/**
	 * Replaces all items with one Paragraph per player, using the inline colour and image markup
	 * the Paragraph class renders. The user's name is yellow and offline players are grey.
	 */
	private void initList(){
		super.clearItem();
		for(int i=0;i<playerVector[super.getTabIndex()-1].size();i++){
			Player player = (Player) playerVector[super.getTabIndex()-1].elementAt(i);
			StringBuffer itemText = new StringBuffer();
			itemText.append(" [c=ccb204]");
			itemText.append(currentPage[super.getTabIndex()-1]*10+1+i);
			itemText.append(".");
			itemText.append("[/c]");
			if(player.getOnline() == 0){
				itemText.append("[c=a8a8a8]");
				itemText.append("[离线]");
				itemText.append("[/c]");
			}
			
			itemText.append("[i=3]"+player.getSmallHeader()+"[/i]");
			if(player.getId() == WorldStage.getMyId()){
				itemText.append("[c=ffff00]");
			}else if(player.getOnline() == 0){
				itemText.append("[c=a8a8a8]");
			}
			
			itemText.append(player.getName());
			// A closing tag is appended only when one of the two colour branches above opened a
			// tag.
			if(player.getId() == WorldStage.getMyId() || player.getOnline() == 0){
				itemText.append("[/c]");
			}

			itemText.append("[l]"+player.getRoleType()+","+player.getLevel()+",[/l]");
			itemText.append("["+player.getDescByKey(String.valueOf(listType[super.getTabIndex()-1]))+"]");
			Paragraph paragraph = new Paragraph(itemText.toString(), 1, true);
			super.append(paragraph);
		}
		
	}
	
	/**
	 * Linear lookup by id. An unknown id gives "" rather than an exception.
	 */
	public static String kangName(int id){
		for(int i=0;i<KANG_ID.length;i++){
			if(id==KANG_ID[i])
				return KANG_NAMES[i];
		}
		return "";
	}
	
	/**
	 * Fills tab 0. The third argument of each row is an event id from 0 to 5; menuButtonAction
	 * later reads it back with getEventId and passes it to showEventIntr for the help text.
	 */
	private void initTabOne(){
		super.clearItem();
		if(isMySect){
			// A group in state 1 shows only the join level and member counts, because popularity,
			// funds and resistances are not shown before state 2.
			if(sect.getState()==1){
				super.append(new TwoPartStringItem("入会要求", "达到"+sect.getMinLevelIn()+"级", 0,twoPartW));
				super.append(new TwoPartStringItem("军团成员[名将]", sect.getMemberNum()+"["+sect.getAceNum()+"]", 1,twoPartW));
			}else{
				StringBuffer kangSB = new StringBuffer();
				// Sect resistance slots are 1-based, with 0 meaning unset, so 1 is subtracted
				// before the lookup. For example, a slot value of 6 gives kangName(5), which is
				// KANG_NAMES[4], followed by the K_1 percentage.
				if(sect.getSectK_1() > 0){
					kangSB.append(kangName(sect.getSectK_1()-1));
					kangSB.append(sect.getK_1());
					kangSB.append("%,");
				}
				if(sect.getSectK_2() > 0){
					kangSB.append(kangName(sect.getSectK_2()-1));
					kangSB.append(sect.getK_2());
					kangSB.append("%,");
				}
				// If neither slot is set, the row shows a "none" marker instead of an empty value.
				if(kangSB.toString().equals(""))
					kangSB.append("(无)");
				
				super.append(new TwoPartStringItem("军团声望", sect.getPopular(), 2,twoPartW));
				super.append(new TwoPartStringItem("军团资金", sect.getMoney(), 3, twoPartW));
				super.append(new TwoPartStringItem("入会要求", "达到"+sect.getMinLevelIn()+"级", 0,twoPartW));
				super.append(new TwoPartStringItem("成员[一/二/三线]", sect.getMemberNum()+"["+sect.getFirstAceNum()+"/"+sect.getSecondAceNum()+"/"+sect.getThirdAceNum()+"]", 1,twoPartW));
				super.append(new TwoPartStringItem("我的贡献度", sect.getSupply()+"/15000", 4,twoPartW));
				super.append(new TwoPartStringItem("享受能力", kangSB.toString(), 5,twoPartW));
			}
		}else{
			// For another group, a null popularity shows as empty text and null funds show as "0".
			super.append(new TwoPartStringItem("军团声望", sect.getPopular()==null?"":sect.getPopular(), 2,twoPartW));
			super.append(new TwoPartStringItem("军团资金", sect.getMoney()==null?"0":sect.getMoney(), 3, twoPartW));
			super.append(new TwoPartStringItem("入会要求", "达到"+sect.getMinLevelIn()+"级", 0,twoPartW));
			super.append(new TwoPartStringItem("军团成员[名将]", sect.getMemberNum()+"["+sect.getAceNum()+"]", 1,twoPartW));
		}
	}
	
	@Override
	public void paintSolid(Graphics g){
		super.paintSolid(g);
		// Draws the header over the base solid area at offset (8,2).
		paragraph.itemPaint(g, 8, 2, false);
	}
	
	/**
	 * Clears the list and shows a type-1 waiting alert before sending the request. The reply
	 * arrives in doEvent as type 191 or 192.
	 */
	private void getList(){
		super.clearItem();
		canvasControlListener.showAlert(new Alert("获取列表中", 1, this));
		// 军团id、每页条数10、页码，以 `B1! 分隔
		GameLogic.getRequestListener().sendContent(
				listType[super.getTabIndex()-1],
				sect.getId()+"`B1!10`B1!"+currentPage[super.getTabIndex()-1]
		);
	}
	
	/**
	 * Maps a tab-0 row event id to its help text. Ids outside 0–5 give "", which is still shown
	 * because the caller only skips null.
	 */
	private String showEventIntr(int direction){
		switch(direction){
	        case 0:
	        	return ("等级需要达到"+sect.getMinLevelIn()+"级，才被允许申请参军");
	        case 1:
	        	return "军内成员数量，及各线名将数量"
	            +StringUtils.strret
	            +"我的军团共有：一线名将" +sect.getFirstAceNum()+"人；"
	            +"二线名将" +sect.getSecondAceNum()+"人；"
	            +"三线名将" +sect.getThirdAceNum()+"人";
	        case 2:
	        	return "升级军团的条件之一。声望增长通过军团战获得：周一至周五资格战，军团成员获胜一次即获得1声望，五天累计最多20声望；周末冠军战,冠军100声望,亚军80声望,季军50声望。" ;
	        case 3:
	        	return "升级军团的另一个条件。通过军团成员贡献获得。主公,丞相,将军,每周的俸禄由此扣除。当军团资金为0时,军团会自动解散" ;
	        case 4:
	        	return "贡献度上限15000,向军团捐献100两可增加增加1贡献度,贡献度每周衰减1%" ;
	        case 5:
	        	return "根据您对军团的贡献度折算您实际获得抗性加成";
	        default:
	        	return "";
    	}
	}
	
	@Override
	public void keyPressed(int keyCode,int keyAction){
		// Actions 8 and 11 open the context menu, but not on a list tab that has no rows.
		if(!super.isShowMenu() && (keyAction == 8 || keyAction == 11)){
			if(super.getTabIndex()>0 && (playerVector[super.getTabIndex()-1]==null || playerVector[super.getTabIndex()-1].size()==0)){
				return;
			}
			// getMidMenuStr runs once for this test and again to build the menu. The results match
			// because nothing changes between the two calls.
			if(getMidMenuStr()==null){
				canvasControlListener.showAlert(new Alert("无法对自己进行操作", 11, this));
				return;
			}
			super.appendMidMenu(getMidMenuStr());
		}
		
		// Paging returns before super.keyPressed, so the base stage never sees actions 10 and 9 on
		// list tabs. Paging back stops at page 0 without sending a request.
		if(!isShowMenu() && super.getTabIndex()>0){
			if(keyAction == 10){
				currentPage[super.getTabIndex()-1]++;
				getList();
				listCount = 0;
				return;
			}else if(keyAction == 9){
				if(currentPage[super.getTabIndex()-1] != 0){
					currentPage[super.getTabIndex()-1]--;
					getList();
					listCount = 0;
				}
				return;
			}
		}
		
		super.keyPressed(keyCode, keyAction);
		if(!super.isShowMenu()){
			// The base stage has handled the tab switch by now. The keys are relabelled, and the
			// new tab is filled from the cached list, from the server, or by rebuilding tab 0.
			if(keyAction == 2 || keyAction == 5){
				changeKey();
				if(super.getTabIndex()!=0){
					if(playerVector[super.getTabIndex()-1]==null){
						getList();
					}else{
						initList();
					}
				}else if(super.getTabIndex()==0){
					initTabOne();
				}
				listCount = 0;
			}else if(keyAction == 1){
				listCount = 0;
			}else if(keyAction == 6){
				listCount = 0;
			}else if(keyCode == getLeftKey() || keyAction == 9){
				if(super.getTabIndex()==0){
					if(isMySect){
						TabListStage groupNoticStage = new TabListStage(this, GameLogic.menuStr2[1], GameLogic.menuStr22, 0, 182, true);
						groupNoticStage.appendMidMenu(new String[]{"加入","军团资料","军团历史"});
						canvasControlListener.setCurrentStage(groupNoticStage);
					}else{
						if(GameLogic.mySect==null){
							if(WorldStage.getMySprite().getLvl()<10){
								canvasControlListener.showAlert(new Alert("您的等级未满10级,无法加入军团!", 11, this));
							}else{
								canvasControlListener.showAlert(new Alert("提交申请中", 1, this));
								GameLogic.getRequestListener().sendContent(200,String.valueOf(sect.getId())); 
							}
						}
					}
				}
			}
		}
	}
	
	// 确认框按下左键后，按 checkType 提交对应请求
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction){
		// Only type-19 alerts, the confirm dialogs opened in menuButtonAction, get here with an
		// effect, and only through the left key or action 9.
		if(alertType == 19 && (keyCode == getLeftKey() || keyAction == 9)){
			if(checkType == RENMING){
				canvasControlListener.showAlert(new Alert("提交任命请求", 1, this));
				// The payload joins sect id, player id, office tens digit and office units digit
				// with `B1!. Appointing to the office with id 51 therefore ends in 5`B1!1.
				GameLogic.getRequestListener().sendContent(
						197,
						sect.getId()+"`B1!"+getCurrentPlayer().getId()+"`B1!"+officeId[selectOfficeIndex]/10+"`B1!"+officeId[selectOfficeIndex]%10
				);
			}else if(checkType == MIANZHI){
				canvasControlListener.showAlert(new Alert("提交免职请求", 1, this));
				GameLogic.getRequestListener().sendContent(
						198,
						sect.getId()+"`B1!"+getCurrentPlayer().getId()
				);
			}else if(checkType == KAICHU){
				canvasControlListener.showAlert(new Alert("提交开除请求", 1, this));
				GameLogic.getRequestListener().sendContent(
						207,
						String.valueOf(getCurrentPlayer().getId())
				);
			}else if(checkType == PANTAO){
				canvasControlListener.showAlert(new Alert("叛逃中", 1, this));
				GameLogic.getRequestListener().sendContent(
						204, 
						sect.getId()+""
				);
			}else if(checkType == TUIWEI){
				canvasControlListener.showAlert(new Alert("退位中", 1, this));
				GameLogic.getRequestListener().sendContent(
						205, 
						sect.getId()+""
				);
			}
		}
	}
	
	public void alertSelect(int alertType, int selectIndex, Object object){

	}
	
	/**
	 * Handles server replies by type. For 191 and 192 a null reply becomes an empty list plus a
	 * notice. For 190, null returns to the previous stage, and otherwise the screen is rebuilt and
	 * the open list is fetched again.
	 */
	public void doEvent(int type, Object object){
		if(type == 191 || type == 192){
			if(object == null){
				initList(new Vector());
				canvasControlListener.showAlert(new Alert("无对应成员", 11, this));
			}else{
				initList((Vector)object);
				canvasControlListener.hideAlert();
			}
		}else if(type == 190){
			if(object==null){
				canvasControlListener.setCurrentStage(perStage);
			}else{
				sect = (Sect) object;
				initSectInfo();
				if(super.getTabIndex()>0){
					getList();
					listCount = 0;
				}
			}
			canvasControlListener.hideAlert();
		}else if(type == 194){
			canvasControlListener.showAlert(new Alert((String) object, 11, this));
			initTabOne();
		}else if(type == 195){
			canvasControlListener.showAlert(new Alert((String) object, 11, this));
		}else if(type == 197 || type == 198){
			// After an appointment or dismissal the list is fetched again so the new office names
			// appear.
			canvasControlListener.showAlert(new Alert((String) object, 11, this));
			getList();
		}else if(type == 211){
			if(object == null){
				canvasControlListener.showAlert(new Alert("无此军团信息",11,this));
			}else{
				this.sect = (Sect)object;
				initSectInfo();
				initTabOne();
				canvasControlListener.hideAlert();
			}
		}
	}
	
	/**
	 * Valid only on list tabs with a selected row. On tab 0 the index would be -1.
	 */
	private Player getCurrentPlayer(){
		return (Player) playerVector[super.getTabIndex()-1].elementAt(super.getCurrentSelectIndex());
	}
	
	/**
	 * Dispatches a chosen menu label. Any label not matched above is treated as an office name
	 * from the appointment submenu.
	 */
	public void menuButtonAction(String buttonName){
		if(buttonName.equals(menuStr_0)){
			// The cast assumes the selected item is a tab-0 row, and that is the only tab where
			// this label appears.
			String intr = showEventIntr(((TwoPartStringItem)getItem(getCurrentSelectIndex())).getEventId());
			if(intr!=null)
				canvasControlListener.showAlert(new Alert(intr, 11, this));
		}else if(buttonName.equals(menuStr_1)){
			// The previous stage is set first, and then the chat stage is opened with this screen
			// as its parent.
			this.canvasControlListener.setCurrentStage(perStage);
			Stage tabListStage = new GroupChatListStage(this,1,false);
			canvasControlListener.setCurrentStage(tabListStage);
		}else if(buttonName.equals(menuStr_2)){
			MainMidlet.canvas.showLocalInput("输入群发信息", null, 0, 30, this, true);
		}else if(buttonName.equals(menuStr_3)){
			checkType = TUIWEI;
			canvasControlListener.showAlert(new Alert("确认要退位让贤么？"+StringUtils.strret+"注:退位后将由官职高的成员接任主公职位,如果没有官员可继任,则自动解散。", 19, this));
		}else if(buttonName.equals(menuStr_4)){
			checkType = PANTAO;
			canvasControlListener.showAlert(new Alert("确认要从"+sect.getName()+"叛逃出走么？", 19, this));
		}else if(buttonName.equals(menuStr_5)){
			// Opens a second menu of office names. The selection comes back into this method
			// through the final else branch.
			appendMidMenu(officeName);
			super.activeMenu();
		}else if(buttonName.equals(menuStr_51)){
			checkType = MIANZHI;
			canvasControlListener.showAlert(new Alert("确认要免职？", 19, this));
		}else if(buttonName.equals(menuStr_6)){
			checkType = KAICHU;
			canvasControlListener.showAlert(new Alert("确认要开除？", 19, this));
		}else if(buttonName.equals("私聊")){
			GameLogic.eventSendPersonalMessage(this, getCurrentPlayer(), false);
		}else if(buttonName.equals("加为好友")){
			GameLogic.eventAddFriend(getCurrentPlayer().getId(), this);
		}else if(buttonName.equals("查看资料")){
			GameLogic.eventShowPlayerDetail(this, getCurrentPlayer(),this);
		}else if(buttonName.equals("发邮包")){
			GameLogic.eventSendMail(this, getCurrentPlayer());
		}else if(buttonName.equals("切磋")){
			GameLogic.eventSendFightAsk(getCurrentPlayer().getId(),textBoxListener);
		}else if(buttonName.equals(menuStr_12)){
			canvasControlListener.showAlert(new Alert("发送撤销申请中", 1, this));
			GameLogic.getRequestListener().sendContent(201, ""+sect.getId());
		}else if(buttonName.startsWith(menuStr_13)){
			ListStage listStage = new ListStage(this,"申请列表",202,String.valueOf(sect.getId()),true);
			listStage.appendMidMenu(new String[]{"查看资料","批准","不批准"});
			canvasControlListener.setCurrentStage(listStage);
		}else if(buttonName.equals(menuStr_15)){
			Stage opStage = new OpStage(this, "选择您的军团抗性(主副抗性不能重复)", sect.getSectK_1(), sect.getSectK_2());
			canvasControlListener.setCurrentStage(opStage);
		}else if(buttonName.equals(menuStr_16)){
			Stage opStage = new OpStage(this,"设置加入军团的最低等级",195, null, sect.getMinLevelIn(), 0, 99L,3,3);
			canvasControlListener.setCurrentStage(opStage);
		}else if(buttonName.equals(menuStr_17)){
			Stage opStage = new OpStage(this,"军团口号:",210,null,0,20,null);
			canvasControlListener.setCurrentStage(opStage);
		}else if(buttonName.equals(menuStr_18)){
			canvasControlListener.showAlert(new Alert("刷新军团信息中，请稍候", 1, this));
			GameLogic.getRequestListener().sendContent(190,"0");
		}else{
			// If no office name matches, selectOfficeIndex keeps its previous value, which starts
			// at 0.
			for(int i=0;i<officeName.length;i++){
				if(buttonName.equals(officeName[i])){
					selectOfficeIndex = i;
					break;
				}
			}
			checkType = RENMING;
			canvasControlListener.showAlert(new Alert("确认要把 " + getCurrentPlayer().getName() + " 任命为" + officeName[selectOfficeIndex] + "？", 19, this));
		}
	}
	
	/**
	 * Called back by the local input opened for group broadcast. A null text means the input was
	 * cancelled and nothing is sent; otherwise request 199 carries the sect id and the text.
	 */
	public void setText(String text){
		if(text != null){
			canvasControlListener.showAlert(new Alert("已经发送", 11, this));
			GameLogic.getRequestListener().sendContent(
					199,
					sect.getId()+"`B1!"+text
			);
		}
	}
	
	/**
	 * Mirrors keyPressed for touch. A tab tap (event 2) that changes the tab refreshes keys and
	 * content, and event 4 opens the menu through keyPressed(0, 8). The method always returns -1.
	 */
	public int pointerPressed(int x,int y){
		if(isShowMenu())super.pointerPressed(x, y);
		else{
			int perTabIndex = super.getTabIndex();
			int pointEvent = super.pointerPressed(x, y);
			if(pointEvent == 2 && perTabIndex != super.getTabIndex()){
				changeKey();
				if(super.getTabIndex()!=0){
					if(playerVector[super.getTabIndex()-1]==null){
						getList();
					}else{
						initList();
					}
				}else if(super.getTabIndex()==0){
					initTabOne();
				}
				listCount = 0;
			}else if(pointEvent == 4){
				this.keyPressed(0, 8);
			}else if(pointEvent == 3){
				listCount = 0;
			}
		}
		return -1;
	}
}
