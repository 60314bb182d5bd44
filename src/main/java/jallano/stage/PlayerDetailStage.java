/*
 * Shows one player's details on a five-tab screen: attributes, three companion slots, relations,
 * judgements and a biography text. The constructor builds tab 0, shows a loading alert and sends
 * request 16; doEvent receives responses 16, 17 and 83, then rebuilds the current tab through
 * initTabInfo followed by changeKey. Tab changes from keys or taps reset selectIndex and run the
 * same pair of calls. initTabInfo computes layout fields that paintSolid and pointIndex read
 * later, and initShowParagraph fills the shared paragraph field or appends list rows. Middle-menu
 * labels on tabs 2 and 3 are matched by menuButtonAction, which sends further requests.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.MainMidlet;

import jallano.GameLogic;
import jallano.TextBoxListener;
import jallano.item.HMPItem;
import jallano.item.LevelItem;
import jallano.item.Paragraph;
import jallano.item.TwoPartStringItem;
import jallano.obj.ListUnit;
import jallano.obj.Skill;
import jallano.sprite.PlayerSprite;

import util.Resources;
import util.StringUtils;

public class PlayerDetailStage extends BaseStage implements
		AlertSoftKeyListener,TextBoxListener{
	/**
	 * Tab labels in index order; the tab numbers switched on in initTabInfo, changeKey, paintSolid
	 * and keyPressed follow this order.
	 */
	private String[] tabStr={"属性","副将","关系","个性","生平"};
	private PlayerSprite playerSprite;
	/**
	 * Spacing scaled by zoom, so zoom 2 gives 8 pixels.
	 */
	private int dh=4*MyLayer.getZoom(); 
	/**
	 * Set before the first request 83, so the judgement list is requested once per stage even if
	 * the reply leaves judgeV null.
	 */
	private boolean hasJudgeList=false;

	/**
	 * Width given to every TwoPartStringItem row on tab 0.
	 */
	protected final int twoPartW=getBaseWidth()+0-3;
	
	/**
	 * Cleared in the constructor when the player has a non-zero area id that differs from the
	 * local one; while false, changeKey removes the middle key and keyPressed opens no middle
	 * menu.
	 */
	private boolean isMyArea=true;
	
	public PlayerDetailStage(Stage perStage,PlayerSprite playerSprite) {
		super(perStage,playerSprite.getName());
		this.playerSprite=playerSprite;
		this.playerSprite.initDefault(GameLogic.actionName[0], true);
		// Tab 0 is built from data the sprite already holds, so the screen has content while the
		// reply to request 16 is pending.
		initTabInfo();
		canvasControlListener.showAlert(new Alert("获取详情中", 1, this));
		//发送
		GameLogic.getRequestListener().sendContent(16, playerSprite.getId()+"`B1!"+playerSprite.getAreaId());
		if(playerSprite.getAreaId()!=0&&playerSprite.getAreaId()!=GameLogic.config.getMyAreaId()){
			isMyArea=false;
		}
	}
	
	private void changeKey(){
		if(isMyArea){
			switch(super.getTabIndex()){
			case 2:
				// The relations tab offers the middle key only when a relation array exists, which
				// matches the early return in keyPressed.
				if(this.playerSprite.getSnsPlayer()==null){
					super.setMiddleKeyName(null);
					break;
				}
				super.setMiddleKeyName("操作");
				
				break;
			case 3:
				super.setMiddleKeyName("操作");
				break;
			case 0:
			case 1:
			case 4:
				super.setMiddleKeyName(null);
				break;
			default :
				break;
			}
			
		}else{
			super.setMiddleKeyName(null);
		}
		
		
		super.setLeftKeyName("私聊");
		super.setRightKeyName("返回");
	}
	
	/**
	 * Rebuilds the current tab from scratch: it resets the base items, drops the old paragraph,
	 * then sets the layout and adds the tab strip for that tab.
	 */
	private void initTabInfo(){
		super.initBase();
		this.paragraph=null;
		switch(super.getTabIndex()){
		case 0:
			super.setLayout(25);
			super.appendTab(tabStr);
			// Example: with zoom 1 and a head height of 50, solidH is 50+10+8 = 68.
			solidH=GameLogic.realHeadH+MyLayer.getZoom()*10+dh*2;
			super.appendSolid(solidH,1);
			super.setRightKeyName("返回");
			// paintSolid case 0 paints these two items directly and never appends them, so they
			// must be created here before tab 0 paints.
			hmpItem=new HMPItem(playerSprite.getHp(),playerSprite.getHp_max(),playerSprite.getMp(),playerSprite.getMp_max(),true);
			levelItem=new LevelItem(playerSprite.getRoletype(),playerSprite.getLvl());
			
			//阶层
			super.append(new TwoPartStringItem("阶层",playerSprite.getDescByKey("line")==null?"无":playerSprite.getDescByKey("line"),twoPartW,false));
			
			super.append(new TwoPartStringItem("称号",playerSprite.getTitleName()==null?"无":playerSprite.getTitleName(),twoPartW,false));
			super.append(new TwoPartStringItem("军团",playerSprite.getSectName()==null?"无":playerSprite.getSectName(),twoPartW,false));
			// The building level is used directly as an index, so it must lie inside the
			// buildingLevel array.
			super.append(new TwoPartStringItem("房产",GameLogic.buildingLevel[playerSprite.getBuildingLevel()],twoPartW,false));
			
			
			super.append(new TwoPartStringItem("活力值",String.valueOf(playerSprite.getHuoyuedu()),twoPartW,false));
			super.append(new TwoPartStringItem("已杀",String.valueOf(playerSprite.getKillNum()),twoPartW,false));
			super.append(new TwoPartStringItem("抗性",playerSprite.getKDesc()==null?"无":playerSprite.getKDesc(),twoPartW,false));
			super.append(new TwoPartStringItem("攻击",String.valueOf(playerSprite.getAp()),twoPartW,false));
			super.append(new TwoPartStringItem("防御",String.valueOf(playerSprite.getDf()),twoPartW,false));
			
			break;
		case 1:
			super.setLayout(17);
			super.appendTab(tabStr);
			solidH=super.getHasHeight();
			super.appendSolid(solidH,1);
			perRectH=40*MyLayer.getZoom();
			// Three slots with four equal gaps: with zoom 1 and solidH 160, rectDh is (160-120)/4
			// = 10, so the slots start at y 10, 60 and 110.
			rectDh=(solidH-perRectH*3)/4;
			perRectW=26*MyLayer.getZoom();
			// The right info area is the solid width minus both slot columns and four spacings.
			// For example, 176-2-52-16 = 106 at zoom 1.
			rightInfoW=super.getSolidWidth()-2-perRectW*2-dh*2-dh*2;
			initShowParagraph();
			
			
			break;
		case 2:
			super.setLayout(5);
			
			
			super.appendTab(tabStr);
			initShowParagraph();
			
			
			break;
		case 3:
			super.setLayout(5);
			super.appendTab(tabStr);
		
			// The list is fetched only on the first visit and only if it is absent; the reply
			// arrives as doEvent type 83.
			if(!hasJudgeList&&playerSprite.getJudgeV()==null){
				hasJudgeList=true;
				canvasControlListener.showAlert(new Alert("获取性格列表中", 1, this));
				//发送
				GameLogic.getRequestListener().sendContent(83, playerSprite.getId()+"");
			}
			
			initShowParagraph();
			
			
			break;
		case 4:
			super.setLayout(9);
			
			
			super.appendTab(tabStr);
			// The biography is requested on every visit while it is still null; the reply arrives
			// as doEvent type 17.
			if(playerSprite.getIntr()==null){
				canvasControlListener.showAlert(new Alert("获取生平中", 1, this));
				//发送
				GameLogic.getRequestListener().sendContent(17, playerSprite.getId()+"");
			}
			initShowParagraph();
			break;
		}
		
	}
	
	private Paragraph paragraph;
	
	
	/**
	 * Tabs 1 and 4 build one paragraph in the field. Tab 1's paragraph is only painted inside the
	 * solid area, while tab 4's is also appended. Tabs 2 and 3 append one paragraph per entry as
	 * selectable rows.
	 */
	private void initShowParagraph(){
		StringBuffer sb;
		String[] str;
		switch(super.getTabIndex()){
		case 1:
			sb=new StringBuffer();
			// selectIndex stays within 0..2, the same three slots that paintSolid reads.
			if(playerSprite.getCortegeSprite()!=null&&playerSprite.getCortegeSprite()[selectIndex]!=null){
				sb.append(playerSprite.getCortegeSprite()[selectIndex].getName());
				sb.append(StringUtils.getSortName(playerSprite.getCortegeSprite()[selectIndex].getSort()));
				sb.append(" [l]"+playerSprite.getCortegeSprite()[selectIndex].getRoletype()+","+playerSprite.getCortegeSprite()[selectIndex].getLvl()+",[/l]");
				sb.append(StringUtils.strret);
				sb.append(playerSprite.getCortegeSprite()[selectIndex].getFightDesc());
				sb.append(StringUtils.strret);
				
				sb.append(" [c=ccb204]成长率：[/c]");
				sb.append(playerSprite.getCortegeSprite()[selectIndex].getCzl());
				sb.append(StringUtils.strret);
				
				sb.append(" [c=ccb204]气血初值：[/c]");
				sb.append(playerSprite.getCortegeSprite()[selectIndex].getHp_ini());
				sb.append(StringUtils.strret);
				
				sb.append(" [c=ccb204]精力初值：[/c]");
				sb.append(playerSprite.getCortegeSprite()[selectIndex].getMp_ini());
				sb.append(StringUtils.strret);
				
				sb.append(" [c=ccb204]攻击初值：[/c]");
				sb.append(playerSprite.getCortegeSprite()[selectIndex].getAp_ini());
				sb.append(StringUtils.strret);
				
				sb.append(" [c=ccb204]速度初值：[/c]");
				sb.append(playerSprite.getCortegeSprite()[selectIndex].getSp_ini());
				sb.append(StringUtils.strret);
				
				sb.append(" [c=ccb204]抗性：[/c]");
				sb.append(playerSprite.getCortegeSprite()[selectIndex].getKDesc());
				
			}else{
				sb.append("(无)");
			}
			// The paragraph is narrowed by 10 so its text fits inside the yellow frame drawn in
			// paintSolid.
			paragraph=new Paragraph(rightInfoW-10,sb.toString(),1,true);
			break;
		case 2:
			if(playerSprite.getSnsPlayer()!=null){
				for(int i=0;i<playerSprite.getSnsPlayer().length;i++){
					sb=new StringBuffer();
					sb.append("  ");
					// Rows are appended in array order; menuButtonAction indexes getSnsPlayer()
					// with the current select index.
					sb.append(GameLogic.getRelationShip(playerSprite.getSnsPlayer()[i].getRelation(),playerSprite.getSnsPlayer()[i].getSex(),false,true));
					sb.append(".");
					sb.append("[i=3]");
					sb.append(playerSprite.getSnsPlayer()[i].getSmallHeader());
					sb.append("[/i]");
					sb.append(playerSprite.getSnsPlayer()[i].getName());
					
					sb.append("[l]");
					sb.append(playerSprite.getSnsPlayer()[i].getBaseRoleType());
					sb.append(",");
					sb.append(playerSprite.getSnsPlayer()[i].getLevel());
					sb.append(",");
					sb.append("[/l]");
					super.append(new Paragraph(sb.toString(),1,true));
				}
			}
			break;
		case 3:
			if(playerSprite.getJudgeV()!=null){
				for(int i=0;i<playerSprite.getJudgeV().size();i++){
					ListUnit listUnit=(ListUnit)playerSprite.getJudgeV().elementAt(i);
					sb=new StringBuffer();
					sb.append("[c=ccb204]");
					// Row numbers start at 1, so the first entry is shown as "1.".
					sb.append((i+1));
					sb.append(".[/c]");
					sb.append(listUnit.toString());
					super.append(new Paragraph(sb.toString(),1,true));
				}
			}
			
			break;
		case 4:
			sb=new StringBuffer();
			// Queue entries split on line breaks are joined with full-width semicolons into one
			// colored line; for example, "a" and "b" become "a；b；".
			if(playerSprite.getDescByKey("personalQueue")!=null&&!playerSprite.getDescByKey("personalQueue").equals("")){
				str=StringUtils.split(playerSprite.getDescByKey("personalQueue"), String.valueOf(StringUtils.strret));
				sb.append(" [c=ffff00]");
				for(int i=0;i<str.length;i++){
					sb.append(str[i]);
					sb.append("；");
				}
				sb.append("[/c]");
				sb.append(StringUtils.strret);
			}
			if(playerSprite.getIntr()!=null){
				sb.append(playerSprite.getIntr());
			}else{
				sb.append("(无相关信息)");
			}
			// Tab 4's paragraph is stored and also appended; paintSolid case 4 reads the stored
			// field.
			paragraph=new Paragraph(getBaseWidth()-12-16,sb.toString(),1,false);
			super.append(paragraph);
			break;
		}
	}
	
	private HMPItem hmpItem;
	private LevelItem levelItem;
	private int perRectH;
	private int perRectW;
	private int selectIndex;
	private int loadIndex=0;
	private int solidH;
	private int rectDh;
	private int rightInfoW;
	@Override
	public void paintSolid(Graphics g) {
		g.setColor(0x602815);
		// The background covers the whole solid area before each tab draws its own content.
		g.fillRect(0, 0,getBaseWidth()+0, super.getSolidHeight());
		switch (super.getTabIndex()) {
		case 0:
			super.paintRealHead(g,6*MyLayer.getZoom(),dh+2,true,playerSprite.getRealHeadId(),playerSprite.getRoletype()>10);
			g.setColor(0xffff00);
			g.drawString(playerSprite.getName()+"[ID:"+playerSprite.getId()+"]", GameLogic.realHeadW+16+6, 4, 20);
			hmpItem.itemPaint(g,GameLogic.realHeadW+16+6*MyLayer.getZoom(),4*MyLayer.getZoom()+StringUtils.FH+3*MyLayer.getZoom(),false);
			levelItem.itemPaint(g,GameLogic.realHeadW+16+6*MyLayer.getZoom(),solidH-4*MyLayer.getZoom()-12*MyLayer.getZoom(),false);
			if(playerSprite.getHorseSprite()!=null){
				playerSprite.getHorseSprite().paint(g,super.getBaseWidth()-40*MyLayer.getZoom(),solidH-4*MyLayer.getZoom()-9*MyLayer.getZoom(),0);
				playerSprite.getHorseSprite().nextFrame();
				g.drawImage(Resources.getStageTempImage("r/lv.hf", true), super.getBaseWidth()-40*MyLayer.getZoom()-13*MyLayer.getZoom(), solidH-4*MyLayer.getZoom()-12*MyLayer.getZoom(), 20);
				paintNum(g,playerSprite.getHorseSprite().getLvl(),super.getBaseWidth()-40*MyLayer.getZoom()-13*MyLayer.getZoom()+32*MyLayer.getZoom(),solidH-4*MyLayer.getZoom()-9*MyLayer.getZoom(),24,"g");
				
			}
			break;
		case 1:
			
			for(int i=0;i<3;i++){
				g.setColor(0xaf8f70);
				g.drawRect(dh+perRectW/2+2, rectDh+(perRectH+rectDh)*i, perRectW, perRectH);
				
				// The selected slot blinks: loadIndex%6>2 holds for values 3, 4 and 5 of every six
				// frames, so the outline shows for half the time.
				if(selectIndex==i&&loadIndex%6>2){
					g.setColor(0xffff00);
					g.drawRect(dh+perRectW/2+2-1, rectDh+(perRectH+rectDh)*i-1, perRectW-1+2, perRectH-1+2);
				}
			}
			if(playerSprite.getCortegeSprite()!=null){
				for(int i=0;i<3;i++){
					if(playerSprite.getCortegeSprite()[i]!=null){
						// Top companions get an extra marker drawn to the left of their slot.
						if(playerSprite.getCortegeSprite()[i].isIsTop()){
							GameLogic.topCortegeSprite.paint(g,dh+perRectW/2+2+1-9,rectDh+(perRectH+rectDh)*i+18);
						}
						playerSprite.getCortegeSprite()[i].paint(g,dh+perRectW/2+2+perRectW/2,rectDh+(perRectH+rectDh)*i+(perRectH+38)/2,2);
						playerSprite.getCortegeSprite()[i].nextFrame();
					}
				}
			}
			g.setColor(0xffff00);
			// Frames the right info area, which starts just past the slot columns.
			g.drawRect(dh*2+2+perRectW*2, 0, super.getSolidWidth()-(dh*2+2+perRectW*2+2), solidH);
			if(paragraph!=null){
				paragraph.itemPaint(g, dh*2+2+perRectW*2+dh, 1, false);
			}
			break;
		case 4:
			// Safe to read because initShowParagraph case 4 always assigns paragraph.
			paragraph.itemPaint(g, 5, 5, false);
			break;
		}
	}
	
	/**
	 * Draws one tick every two pixels in a 2-pixel column; levels above 10 fill that column with
	 * 10 ticks and put the rest in a second column 3 pixels to the right. For example, level 13
	 * gives 10 ticks plus 3.
	 */
	protected void paintLevel(Graphics g,int x,int y,int h,int level){
		if(level<11){
			g.setColor(0);
			g.fillRect(x, y, 2,h);
			g.setColor(0xffff00);
			for(int l=0;l<level;l++){
				g.drawLine(x, l*2+y, x+1, l*2+y);
			}
		}else{
			g.setColor(0);
			g.fillRect(x, y, 5,h);
			g.setColor(0xffff00);
			int l;
			for(l=0;l<10;l++){
				g.drawLine(x, l*2+y, x+1, l*2+y);
			}
			for(l=0;l<level-10;l++){
				g.drawLine(x+3, l*2+y, x+1+3, l*2+y);
			}
		}
	}
	
	public void StageRun(int keyStates) {
		super.StageRun(keyStates);
		// Advanced once per frame to drive the blink in paintSolid.
		loadIndex++;
	}

	public void keyPressed(int keyCode, int keyAction) {
		// Middle-action keys 8 and 11 open the tab's menu before the base class sees the key;
		// other actions are handled after the base call.
		if(!super.isShowMenu()&&(keyAction==8||keyAction==11)){
			if(!isMyArea){
				return;
			}else{
				switch (super.getTabIndex()) {
				case 0:
				case 1:
					return;
				case 2:
					if(this.playerSprite.getSnsPlayer()==null){
						return;
					}
					// Map type 5 drops the fourth option; the menu for vote details applies the
					// same rule.
					if(WorldStage.map.getType()==5){
						appendMidMenu(new String[]{"查看资料","私聊","发邮包"});	
					}else{
						appendMidMenu(new String[]{"查看资料","私聊","发邮包","切磋"});	
					}
					
					
					break;
				case 3:
					String[] str;
					
					if(playerSprite.getJudgeV()==null){
						// With no judgements loaded, adding one is the only option.
						str=new String[]{"新增[10金砖]"};
					}else{
						str=new String[]{"赞同","新增[10金砖]","票数详情"};
					}
					appendMidMenu(str);	
					break;
				default :
					break;
				}
			}
		}
		
		
		super.keyPressed(keyCode, keyAction);
		
		if(super.isShowMenu()){
			return;
		}
		// After base handling, actions 2 and 5 rebuild the tab with the selection reset to the
		// first slot.
		if(keyAction==2||keyAction==5){
			selectIndex=0;
			initTabInfo();
			changeKey();
		}else if(keyAction==1){
			switch(super.getTabIndex()){
			case 1:
				if(selectIndex>0){
					selectIndex--;
				}else{
					selectIndex=2;
				}
				initShowParagraph();
				break;
			
			}
		}else if(keyAction==6){
			switch(super.getTabIndex()){
			case 1:
				if(selectIndex<2){
					selectIndex++;
				}else{
					selectIndex=0;
				}	
				initShowParagraph();
				break;
			
			}
		}else if(keyCode==BaseStage.getLeftKey()||keyAction==9){
			GameLogic.eventSendPersonalMessage(this,playerSprite,false);
		}
		
	}

	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		
		
	}

	public void alertSelect(int alertType, int selectIndex, Object obj) {
		
	}

	
	/**
	 * Handles replies. For type 16, a non-null object replaces the sprite; type 17 carries the
	 * queue text at index 0 and the biography at 1. For type 83, null means no judgements and
	 * shows a type-11 alert; otherwise the list is stored, and the loading alert is hidden only if
	 * no type-11 alert is showing.
	 */
	public void doEvent(int type, Object object) {
		if(type==16){
			if(object!=null){
				playerSprite=(PlayerSprite)object;
			}
			super.setTopStr(playerSprite.getName());
			initTabInfo();
			changeKey();
			//隐藏
			canvasControlListener.hideAlert();
		}else if(type==17){
			String[] sp=(String[])object;
			playerSprite.addDesc("personalQueue", sp[0]);
			playerSprite.setIntr(sp[1]);
			initTabInfo();
			changeKey();
			canvasControlListener.hideAlert();
		}else if(type==83){
			if(object==null){
				canvasControlListener.showAlert(new Alert("该玩家还没有被评价", 11, this));
			}else{
				playerSprite.setJudgeV((Vector)object);
				initTabInfo();
				changeKey();
				//隐藏
				if(canvasControlListener.getShowAlertType()!=11){
					canvasControlListener.hideAlert();
				}
			}
		}
	}
	
	public Skill getSelectSkill(int index){
		// The index is not range-checked against the skill array.
		return playerSprite.getSkill()[index];
	}
	
	/**
	 * Actions are chosen by comparing labels, so each label must exactly match a string passed to
	 * appendMidMenu.
	 */
	public void menuButtonAction(String buttonName){
		switch(super.getTabIndex()){
		case 2:
			if(buttonName.equals("查看资料")){
				GameLogic.eventShowPlayerDetail(this,this.playerSprite.getSnsPlayer()[super.getCurrentSelectIndex()],this);				
			}else if(buttonName.equals("私聊")){
				GameLogic.eventSendPersonalMessage(this,this.playerSprite.getSnsPlayer()[super.getCurrentSelectIndex()],false);
			}else if(buttonName.equals("发邮包")){
				GameLogic.eventSendMail(this,this.playerSprite.getSnsPlayer()[super.getCurrentSelectIndex()]);
			}else if(buttonName.equals("切磋")){
				GameLogic.eventSendFightAsk(this.playerSprite.getSnsPlayer()[super.getCurrentSelectIndex()].getId(),textBoxListener);
			}
			break;
		case 3:
			if(buttonName.equals("赞同")){
				canvasControlListener.showAlert(new Alert("提交投票中", 1, this));
				// The vote payload is the player id, the separator, then the id of the judgement
				// in the selected row.
				GameLogic.getRequestListener().sendContent(85, playerSprite.getId()+"`B1!"+((ListUnit)playerSprite.getJudgeV().elementAt(super.getCurrentSelectIndex())).getId());
			}
			else if(buttonName.equals("新增[10金砖]")){
				newJudge();
			}
			else if(buttonName.equals("票数详情")){
				String[] menu;
				if(WorldStage.map.getType()==5){
					menu=new String[]{"查看资料","私聊","发邮包"};	
				}else{
					menu=new String[]{"查看资料","私聊","发邮包","切磋"};	
				}
				// Opens a list for request 86 keyed by the selected judgement id, with its own
				// middle menu.
				ListStage localStage=new ListStage(this, "投票列表", 86,((ListUnit)playerSprite.getJudgeV().elementAt(super.getCurrentSelectIndex())).getId()+"", true);
				localStage.appendMidMenu(menu);
				
				canvasControlListener.setCurrentStage(localStage);
			}
			
			break;
		}
	}

	/**
	 * Checks friendship first, then at least 10 gold; only when both pass does it open text input,
	 * whose result comes back through setText.
	 */
	private void newJudge(){
		if(!GameLogic.isFriend(playerSprite.getId())){
			canvasControlListener.showAlert(new Alert("他不是您的好友,无法对他进行评价", 11, this));
			return;
		}else if(WorldStage.getMySprite().getGold()<10){
			canvasControlListener.showAlert(new Alert("您拥有的金砖数不足[i=3]r/z.hf[/i][n=9]10[/n],无法发表评价,请返回", 11, this));
			return;
		}else{
			MainMidlet.canvas.showLocalInput("输入您的评价", null, 0, 6, this,false);
		}
	}
	
	public void setText(String text) {
		canvasControlListener.showAlert(new Alert("提交评价信息中", 1, this));
		// Sends the judgement text after the player id and separator, under a loading alert.
		GameLogic.getRequestListener().sendContent(82, playerSprite.getId()+"`B1!"+text);
		return;
	}
	
	/**
	 * Base result 2 with a changed tab rebuilds the tab, 4 acts as a middle-key press, and 3
	 * refreshes tab 1's text. Any other result on tab 1 selects the tapped slot, or presses the
	 * middle key if that slot is already selected. The method always returns -1.
	 */
	public int pointerPressed(int x, int y){
		if(super.isShowMenu()){
			super.pointerPressed(x, y);
		}else{
			// Saved before the base call so a tab change can be detected afterwards.
			int historyTab=super.getTabIndex();
			
			int pointEvent=super.pointerPressed(x, y);
			if(pointEvent==2&&historyTab!=super.getTabIndex()){
				selectIndex=0;
				initTabInfo();
				changeKey();
			}else if(pointEvent==4){
				keyPressed(0, 8);
			}else if(pointEvent==3){
				if(super.getTabIndex()==1){
					initShowParagraph();
				}
			}else{
				
				switch(super.getTabIndex()){
				case 1:
					int index=pointIndex(x,y);
					if(index!=-1){
						if(index==selectIndex){
							keyPressed(0, 8);
						}else{
							selectIndex=index;
							initShowParagraph();
						}
					}
				
					break;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Hit-tests the slot outlines from paintSolid in screen coordinates by adding getSolidY; the
	 * bounds are exclusive, and a miss returns -1.
	 */
	private int pointIndex(int x,int y){
		if(x>dh+perRectW/2+2-1&&x<dh+perRectW/2+2-1+perRectW-1+2){
			for(int i=0;i<3;i++){
				if(y>super.getSolidY()+rectDh+(perRectH+rectDh)*i-1&&y<super.getSolidY()+rectDh+(perRectH+rectDh)*i-1+perRectH-1+2){
					return i;
				}
			}
		}
		return -1;
	}
}
