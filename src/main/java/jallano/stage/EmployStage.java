/*
 * Shows a tabbed list of hirable companions, fetching each tab's list from the server once and
 * caching it in listVector by tab index. The constructor and tab switches call getNoticeList,
 * which shows a loading alert and sends a request; the reply reaches doEvent, which fills the list
 * through initList, then builds the selected entry's panel text in initCortegeIntr and sets the
 * soft key labels in changeKey. The left key acts on the selected entry's fight state: state 0
 * opens a confirm alert whose acceptance in alertSoftKeyAction sends a hire request, and states 1
 * and 2 send a request whose reply in doEvent updates the state. paintSolid draws the selected
 * entry's paragraphs and animated sprite in the fixed panel above the list.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import jallano.GameInfo;
import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.item.TwoPartStringItem;
import jallano.sprite.CortegeSprite;

import util.StringUtils;
import util.Tools;

public class EmployStage  extends BaseStage implements AlertSoftKeyListener{
	private Paragraph intrParagraph;
	private Paragraph nameParagraph;
	/**
	 * This default is replaced in the constructor by a message built from the title.
	 */
	private String loadingStr="获取信息中，请稍候";
	private int perRectW=26;
	private int perRectH=40;
	/**
	 * Computed during field initialization, before the constructor body runs, from the base class
	 * width.
	 */
	private int perRowW=getBaseWidth()+0-3;
	/**
	 * Indexed directly by getFightState(), so a state outside 0 to 2 makes initList throw.
	 */
	private String[] stateStr=new String[]{"未雇佣","已雇佣","已出战"};
	private String[] tabStr;
	private int orderId;
	/**
	 * One slot per tab. Null means not yet fetched; an empty Vector means fetched with no entries,
	 * so that tab is not requested again.
	 */
	private Vector[] listVector;
	public EmployStage(Stage perStage,String topStr,String[] tabStr,int orderId){
		super(perStage,topStr);
		super.appendTab(tabStr);
		this.tabStr=tabStr;
		this.orderId=orderId;
		this.loadingStr="获取"+topStr+"中，请稍候";
		listVector=new Vector[tabStr.length];
		// One row of at least 16 pixels plus 4, then three text lines plus 4. For example FH=12
		// gives 16+4+36+4=60.
		int solidH=Math.max(StringUtils.FH, 16)+4+StringUtils.FH*3+4;
		super.setLayout(21);
		super.appendSolid(solidH,1); 
		changeKey();
		getNoticeList();
	}
	
	/**
	 * Right is always back. Middle and left are set only when the current tab has entries, and a
	 * fight state outside 0 to 2 leaves the left label as it was.
	 */
	private void changeKey(){
		super.setRightKeyName("返回");
		if(listVector!=null&& listVector[super.getTabIndex()]!=null&& listVector[super.getTabIndex()].size()!=0){
			super.setMiddleKeyName("详情");
			CortegeSprite cortegeSprite=getSelectCortege();
			if(cortegeSprite.getFightState()==0){
				super.setLeftKeyName("雇佣");
			}else if(cortegeSprite.getFightState()==1){
				super.setLeftKeyName("出战");
			}else if(cortegeSprite.getFightState()==2){
				super.setLeftKeyName("休息");
			}
		}
	}
	
	/**
	 * The reply arrives in doEvent as type 8005 and replaces the loading alert.
	 */
	private void getNoticeList(){
		super.clearItem();
		canvasControlListener.showAlert(new Alert(loadingStr,1, this));
		GameLogic.getRequestListener().sendContent(orderId, String.valueOf(super.getTabIndex()));
	}
	
	/**
	 * nameParagraph is reset to null first so paintSolid skips it when there is no selection. The
	 * fee shown for an unhired entry is 120 on tab 0 and 288 on any other tab.
	 */
	private void initCortegeIntr(){
		CortegeSprite cortegeSprite=getSelectCortege();
		nameParagraph=null;
		if(cortegeSprite!=null){
			StringBuffer sb = new StringBuffer();
			sb.append(" [c=ffff00]");
			sb.append(cortegeSprite.getName());
			sb.append("[/c]");
			sb.append(StringUtils.getSortName(cortegeSprite.getSort()));
			sb.append(" [l]");
			sb.append(cortegeSprite.getRoletype()+",");
			sb.append(cortegeSprite.getLvl()+",");
			sb.append("[/l]");
			sb.append("[p]");
			sb.append(cortegeSprite.getHp());
			sb.append(",");
			sb.append(cortegeSprite.getHp_max());
			sb.append(",");
			sb.append(cortegeSprite.getMp());
			sb.append(",");
			sb.append(cortegeSprite.getMp_max());
			sb.append(",");
			sb.append("[/p]");
			nameParagraph = new Paragraph(sb.toString(), 1, false);
			nameParagraph.setMoreHeight(false);
			StringBuffer sb1 = new StringBuffer();
			sb1.append(cortegeSprite.getIntr());
			sb1.append(StringUtils.strret);
			if(cortegeSprite.getFightState()==0){
				sb1.append(" [c=ffff00]雇佣费：[/c]");
				if(super.getTabIndex()==0){
					sb1.append("[i=3]r/z.hf[/i][n=9]120[/n]");	
				}else{
					sb1.append("[i=3]r/z.hf[/i][n=9]288[/n]");	
				}
			}else if(cortegeSprite.getFightState()==1){
				sb1.append(" [c=ffff00]已雇佣[/c]");
			}else if(cortegeSprite.getFightState()==2){
				sb1.append(" [c=ffff00]已出战[/c]");
			}
			intrParagraph = new Paragraph(super.getBaseWidth(), sb1.toString(), 1, false);
			intrParagraph.setMoreHeight(false);
		}
		
	}
	
	/**
	 * The vector is stored even when null or empty, so a tab with no entries is cached rather than
	 * fetched again.
	 */
	private void initList(Vector vector){
		listVector[super.getTabIndex()]=vector;
		// The items are always cleared. Only a non-empty list rebuilds them.
		super.clearItem();
		if(vector==null||vector.size()==0){
			return;
		}
		for(int i=0;i<vector.size();i++){
			CortegeSprite cortegeSprite=(CortegeSprite) vector.elementAt(i);
			String stateS=stateStr[cortegeSprite.getFightState()];
			// getState() is treated as seconds and turned into whole hours.
			int hour=cortegeSprite.getState()/3600;
			if(cortegeSprite.getFightState()>0){
		
				if(hour<24){
					stateS+="(小于1天)";
				}else{
					// Days round up: 50 hours gives 50/24+1 = 3 days, while 48 hours gives exactly
					// 2.
					stateS+=(hour%24==0?"("+hour/24+"天)":"("+(hour/24+1)+"天)");
				}
			}
			append(new TwoPartStringItem(cortegeSprite.getName(),stateS, 1,perRowW));
		}
	}
	
	public void paintSolid(Graphics g) {
		g.setColor(0x602815);
		g.fillRect(0, 0, getBaseWidth()+0, super.getSolidHeight());
		if(listVector ==null||listVector[super.getTabIndex()]==null||listVector[super.getTabIndex()].size()==0){
			return;
		}
		
		if(nameParagraph!=null){
			nameParagraph.itemPaint(g, 8, 2, false);
		}
		g.setColor(0xaf8f70);
		// The frame sits at x = 26/2+8 = 21 and is centred on the three text lines below the name
		// row.
		g.drawRect(perRectW/2+8, StringUtils.FH+4+(StringUtils.FH*3-perRectH)/2, perRectW, perRectH);
		// The sprite is drawn inside the frame, and nextFrame on each paint advances its
		// animation.
		getSelectCortege().paint(g,perRectW+8,StringUtils.FH+4+(StringUtils.FH*3-perRectH)/2+(perRectH+38)/2,2);
		getSelectCortege().nextFrame();
		if(intrParagraph!=null){
			intrParagraph.itemPaint(g, perRectW*2+24,StringUtils.FH+4,false);
		}
		
	}
	
	public void keyPressed(int keyCode,int keyAction){
		if (keyAction == 8
				|| keyAction == 11) {
			if(getSelectCortege()==null){
				return;
			}
			// Details already held are shown at once. Otherwise request 811 is sent, and its reply
			// is shown by doEvent.
			if(getSelectCortege().isHasDetail()){
				canvasControlListener.showAlert(new Alert(GameInfo.getCurrentCortegeDetail(getSelectCortege()),11,this));		
			}else{
				canvasControlListener.showAlert(new Alert("获取佣兵详情中",1,this));
				GameLogic.getRequestListener().sendContent(811, "10`B1!" + getSelectCortege().getId());
			}
		} else if (keyCode == BaseStage.getLeftKey()
				|| keyAction == 9) {
			if(getSelectCortege()==null){
				return;
			}
			if(getSelectCortege().getFightState()==0){
				StringBuffer sb=new StringBuffer();
				sb.append("是否要花费");
				if(super.getTabIndex()==0){
					sb.append("[i=3]r/z.hf[/i][n=9]120[/n]");	
				}else{
					sb.append("[i=3]r/z.hf[/i][n=9]288[/n]");	
				}
				sb.append("雇用 [c=00ff00]"+getSelectCortege().getName()+"[/c]");
				canvasControlListener.showAlert(new Alert(sb.toString(),19,this));
			}else if(getSelectCortege().getFightState()==1){
				canvasControlListener.showAlert(new Alert("提交出战请求中",1,this));
				// The suffix 2 or 1 follows the current state of 1 or 2; the reply in doEvent sets
				// the new state.
				GameLogic.getRequestListener().sendContent(8007, getSelectCortege().getId()+"`B1!2");
			}else if(getSelectCortege().getFightState()==2){
				canvasControlListener.showAlert(new Alert("提交休息请求中",1,this));
				GameLogic.getRequestListener().sendContent(8007, getSelectCortege().getId()+"`B1!1");
			}
		} else {
			if (keyAction == 2
					|| keyAction == 5) {
				// tab switch: reload the list for the new tab if not cached yet
				super.keyPressed(keyCode, keyAction);
				followTab();
				if(listVector[super.getTabIndex()]==null){
					getNoticeList();
				}else{
					initList(listVector[super.getTabIndex()]);
					initCortegeIntr();
				}
				changeKey();
			} else if (keyAction == 1
					|| keyAction == 6) {
				super.keyPressed(keyCode, keyAction);
				// Selection moved, so the panel text is rebuilt for the new index.
				initCortegeIntr();
				changeKey();
			} else {
				super.keyPressed(keyCode, keyAction);
			}
		}
		
		
	}
	
	/**
	 * Order ids 692 and 693 are mapped to tabs 0 and 1, so later requests follow the tab.
	 */
	private void followTab(){
		// Any other order id is left fixed for every tab.
		if(orderId==692||orderId==693){//雇佣佣兵
			if(super.getTabIndex()==0){
				orderId=692;	
			}else if(super.getTabIndex()==1){
				orderId=693;
			}
		}
	}
	
	private CortegeSprite getSelectCortege(){
		// Null when the current tab has no entries; otherwise the entry at the base class's
		// current selection index.
		return listVector!=null&&listVector[super.getTabIndex()]!=null&&listVector[super.getTabIndex()].size()!=0?(CortegeSprite) listVector[super.getTabIndex()].elementAt(super.getCurrentSelectIndex()):null;
	}

	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		// Only the hire confirmation, type 19, accepted with the left key or action 9 sends
		// request 8006.
		if((alertType==19)&&(keyCode==BaseStage.getLeftKey()||keyAction==9)){
			canvasControlListener.showAlert(new Alert("提交雇佣请求中",1,this));
			GameLogic.getRequestListener().sendContent(8006, String.valueOf(getSelectCortege().getId()));
		}
	}

	public void alertSelect(int alertType, int selectIndex, Object object) {
		
	}

	public void doEvent(int type, Object object) {
		if(type==8005){
			if(object==null){
				// A null reply caches an empty list for the tab and shows a type 11 notice instead
				// of the loading alert.
				initList(new Vector());
				changeKey();
				canvasControlListener.showAlert(new Alert("无对应的信息",11,this));
				return;
			}
			initList((Vector) object);
			initCortegeIntr();
			changeKey();
			// A type 11 notice already showing is kept open.
			if (canvasControlListener.getShowAlertType() != 11) {
				canvasControlListener.hideAlert();
			}
		}else if(type==8007){
			// The reply string is parsed as the new fight state, and the list is rebuilt so its
			// state label refreshes.
			getSelectCortege().setFightState(Tools.getInt((String) object));
			initList(listVector[super.getTabIndex()]);
			initCortegeIntr();
			canvasControlListener.hideAlert();
		}else if(type==811){
			canvasControlListener.showAlert(new Alert(GameInfo.getCurrentCortegeDetail((CortegeSprite)object),11,this));
		}
	}
	
	/**
	 * While the menu is open, the touch goes only to the base class.
	 */
	public int pointerPressed(int x, int y) {
		if(super.isShowMenu()){
			super.pointerPressed(x,y);
			return -1;
		}
		// Captured before the base call so a tab change by touch can be detected.
		int perTabIndex=super.getTabIndex();
		int pointEvent=super.pointerPressed(x,y);
		// The tab changed by touch.
		if(pointEvent==2&&perTabIndex!= super.getTabIndex()){
			followTab();
			listCount=0;
			if(listVector[super.getTabIndex()]==null){
				getNoticeList();
			}else{
				initList(listVector[super.getTabIndex()]);
				initCortegeIntr();
			}
			changeKey();
		}else if(pointEvent==4){
			// A touch on the detail area reuses the same path as key action 8.
			keyPressed(0, 8);
		}else if(pointEvent==3){
			listCount=0;
			initCortegeIntr();
			changeKey();
		}
		// -1 is returned in every case.
		return -1;
	}
	
}
