/*
 * Shows the players in the current area as a paged list with a fixed top region for the selected
 * entry. Page 0 is built from the sprites held in WorldStage.areaPlayerSprites. Later pages are
 * requested from the server by getList and arrive through doEvent as Player objects. Moving the
 * selection calls initSolidParagraph, which refreshes the head, name and detail paragraph that
 * paintSolid draws. The middle key builds a menu from initMenu, and menuButtonAction sends the
 * chosen request; every reader of showList casts its elements by whether currentPage is 0.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.sprite.Player;
import jallano.sprite.PlayerSprite;
import jallano.sprite.RoleSprite;

import util.HashList;
import util.StringUtils;

/**
 * 本地玩家显示
 */
public class LocalPlayerStage extends BaseStage implements AlertSoftKeyListener{

	/**
	 * 0 means the locally held sprites; any higher value means a page fetched from the server, and
	 * it decides whether showList holds RoleSprite or Player elements.
	 */
	private int currentPage;
	/**
	 * 当前节点的名字
	 */
	private String showName;

	private final String menu_0 = "收他为徒";
	private final String menu_7 = "邀请入队";
	private final String menu_8 = "拜他为师";
	/**
	 * Height of the fixed region, computed once in the constructor from placeholder content.
	 */
	private int solidH;

	/**
	 * 当前头像是否按转生类型(职业类型大于10)显示
	 */
	private boolean isRelive;

	/**
	 * 当前节点的头像
	 */
	private String showRealHeadId;

	/**
	 * Points at WorldStage.areaPlayerSprites on page 0 and is replaced by the server's list in
	 * doEvent for other pages.
	 */
	private HashList showList;
	/**
	 * 对象的可显示宽度
	 */
	private int showW;

	/**
	 * 固定区段落 当移动选择的时候,要重新赋值
	 */
	private Paragraph solidParagraph;
	/**
	 * 构造
	 * @param perStage
	 */
	public LocalPlayerStage( Stage perStage){
		// The count in the title is fixed here; doEvent type 11 rewrites it when the count
		// changes.
		super(perStage , "本地玩家[共"+WorldStage.areaPlayerNum+"人]");
		super.setLayout(20);
		// Paging keys appear only when the area count exceeds the number of sprites held locally,
		// meaning some players can only be fetched page by page.
		if( WorldStage.areaPlayerNum >  WorldStage.areaPlayerSprites.size() ){
			super.setLeftKeyName("上一页");
			super.setLeftSecondKeyName("下一页");
		}
		super.setMiddleKeyName("操作");
		super.setRightKeyName("返回");
		// Width left for the detail paragraph beside the head image after the head width and
		// margins.
		showW = (getBaseWidth()- GameLogic.realHeadW - 6 - 24);

		// 用占位内容计算固定区的高度
		StringBuffer sb = new StringBuffer();
		// The placeholder includes all three optional lines, so the measured height covers the
		// tallest real entry.
		sb.append("[l]");
		sb.append( ( 1 )+","+0+",");
		sb.append("[/l]");
		sb.append(StringUtils.strret);
		sb.append("称号:[c=ffff00]");
		sb.append("a");
		sb.append("[/c]");
		sb.append(StringUtils.strret);
		sb.append("军团:[c=ffff00]");
		sb.append("a");
		sb.append("[/c]");
		sb.append(StringUtils.strret);
		sb.append("师傅:[c=ffff00]");
		sb.append("a");
		sb.append("[/c]");

		solidParagraph = new Paragraph( showW , sb.toString() , 1 , false);
		// Takes the taller of the head-plus-name column and the paragraph; for example, a 40-pixel
		// head and a 16-pixel font give 40+6+10+16 = 72 for the column.
		solidH = Math.max( ((GameLogic.realHeadH) +6 + 10 + StringUtils.FH) , solidParagraph.getItemHeight() );

		super.appendSolid(solidH,2);
		// initItem must run before initSolidParagraph, which reads the current selection from the
		// rebuilt list.
		initItem();
		initSolidParagraph();
	}

	/**
	 * Rebuilds every row from showList, and on page 0 first points showList back at the local
	 * sprites.
	 */
	private void initItem() {
		super.clearItem();
		if( currentPage == 0 ){
			showList = WorldStage.areaPlayerSprites;
			for (int i = 0; i < showList.size() ; i++) {
				RoleSprite roleSprite = ((RoleSprite)showList.elementAt(i));
				StringBuffer itemText = new StringBuffer();
				itemText.append(" [c=ccb204]");
				
				int rank = 1;
                if (currentPage > 0) {
                    rank = ((currentPage - 1) * 10 + WorldStage.areaPlayerSprites.size()) + 1;
                }
	
	            itemText.append((rank + i) + ".");

				itemText.append("[/c]");
				itemText.append("[i=3]"+roleSprite.getSmallHeader()+"[/i]");
				// Red-named players are shown in red and the local player (same id and same area)
				// in yellow; the closing tag repeats the same test so the tags always pair.
				if(roleSprite.isRedName()) {
					itemText.append("[c=ff0000]");
				}else if(roleSprite.getId() == WorldStage.getMyId() && roleSprite.getAreaId() == GameLogic.config.getMyAreaId()) {
					itemText.append("[c=ffff00]");
				}
				itemText.append(roleSprite.getName());
				if(roleSprite.isRedName()) {
					itemText.append("[/c]");
				}else if(roleSprite.getId() == WorldStage.getMyId() && roleSprite.getAreaId() == GameLogic.config.getMyAreaId()) {
					itemText.append("[/c]");
				}
					if (roleSprite.getTitleName()!=null && !roleSprite.getTitleName().equals("")) {
						itemText.append(" [");
						itemText.append(roleSprite.getTitleName()); 
						itemText.append("]");
					}
				// Role type and level go in an [l] tag, the same form the fixed region uses.
				itemText.append("[l]"+roleSprite.getRoletype()+","+roleSprite.getLvl()+",[/l]");
				Paragraph paragraph = new Paragraph(itemText.toString(),1,true);
				super.append( paragraph );
			}
		}else{
			for (int i = 0; i < showList.size() ; i++) {
				Player player = ((Player)showList.elementAt(i));
				StringBuffer itemText = new StringBuffer();
				itemText.append(" [c=ccb204]");
				
				// On later pages numbering continues after the local sprites and the earlier full
				// pages of 10; with 7 local sprites, page 2 starts at (1*10+7)+1 = 18.
				int rank = 1;
                if (currentPage > 0) {
                    rank = ((currentPage - 1) * 10 + WorldStage.areaPlayerSprites.size()) + 1;
                }
	
	            itemText.append((rank + i) + ".");

				itemText.append("[/c]");
				itemText.append("[i=3]"+player.getSmallHeader()+"[/i]");
				boolean redName = false;
				// A Player has no red-name flag of its own, so it is read from the description key
				// "redName" equal to "1".
				if (player.getDescByKey("redName")!=null && player.getDescByKey("redName").equals("1")){
					redName = true;
				}
				if(redName) {
					itemText.append("[c=ff0000]");
				}
				itemText.append(player.getName());
				
				if(redName) {
					itemText.append("[/c]");
				}
				
				if (player.getTitleName()!=null && !player.getTitleName().equals("")) {
					itemText.append("[");
					itemText.append(player.getTitleName()); 
					itemText.append("]");
				}
				itemText.append("[l]"+player.getRoleType()+","+player.getLevel()+",[/l]");
				Paragraph paragraph = new Paragraph(itemText.toString(),1,true);

				super.append( paragraph );
			}
		}
	}
	/**
	 * Reads the selected entry and resets the head id, name, reborn flag and paragraph that
	 * paintSolid uses.
	 */
	private void initSolidParagraph(){
		StringBuffer sb = new StringBuffer();
		if( currentPage == 0 ){
			RoleSprite roleSprite = (RoleSprite) showList.elementAt(super.getCurrentSelectIndex());
			// A null entry shows a "left this scene" message and no head image instead of details.
			if(roleSprite == null) {
				showRealHeadId = null;
				showName = "";
				sb.append("该玩家已经离开本场景");
			}else{
				sb.append("[l]");
				sb.append( (roleSprite.getRoletype())+","+roleSprite.getLvl()+",");
				sb.append("[/l]");
				if(roleSprite.getTitleName()!=null && !roleSprite.getTitleName().equals("")) {
					sb.append(StringUtils.strret);
					sb.append("称号:[c=ffff00]");
					sb.append( roleSprite.getTitleName() );
					sb.append("[/c]");
				}
				if(roleSprite.getSectName()!=null && !roleSprite.getSectName().equals("")) {
					sb.append(StringUtils.strret);
					sb.append("军团:[c=ffff00]");
					sb.append( roleSprite.getSectName() );
					sb.append("[/c]");
				}
				// A master name of "无" counts as no master, the same rule keyPressed uses for
				// hasMaster.
				if(roleSprite.getMasterName()!=null && !roleSprite.getMasterName().equals("")&& !roleSprite.getMasterName().equals("无")) {
					sb.append(StringUtils.strret);
					sb.append("师傅:[c=ffff00]");
					sb.append( roleSprite.getMasterName() );
					sb.append("[/c]");
				}

				showRealHeadId = roleSprite.getRealHeadId();
				showName = roleSprite.getName();
				// Role types above 10 switch the head image to the reborn style.
				isRelive = (roleSprite.getRoletype() > 10);
			}
		}else{
			Player player = (Player) showList.elementAt(super.getCurrentSelectIndex());
			sb.append("[l]");
			sb.append( (player.getRoleType())+","+player.getLevel()+",");
			sb.append("[/l]");
			if(player.getTitleName()!=null && !player.getTitleName().equals("")) {
				sb.append(StringUtils.strret);
				sb.append("称号:[c=ffff00]");
				sb.append( player.getTitleName() );
				sb.append("[/c]");
			}
			// For Player entries, the sect and master names come from description keys rather than
			// getters.
			if(player.getDescByKey("sectName")!=null && !(player.getDescByKey("sectName")).equals("")) {
				sb.append(StringUtils.strret);
				sb.append("军团:[c=ffff00]");
				sb.append( player.getDescByKey("sectName") );
				sb.append("[/c]");
			}
			if(player.getDescByKey("masterName")!=null && !(player.getDescByKey("masterName")).equals("")) {
				sb.append(StringUtils.strret);
				sb.append("师傅:[c=ffff00]");
				sb.append( player.getDescByKey("masterName") );
				sb.append("[/c]");
			}

			showRealHeadId = player.getRealHeadId();
			showName = player.getName();
			isRelive = (player.getRoleType() > 10);
		}
		// Rebuilt on every selection change because the number of optional lines varies.
		solidParagraph = new Paragraph( showW , sb.toString() , 1 , false);
	}
	/**
	 * Draws the head at (8,4), the name centered under it, and the paragraph to the right of the
	 * head column.
	 */
	public void paintSolid(Graphics g) {
		super.paintSolid(g);
		if( showRealHeadId != null ){
			super.paintRealHead(g, 8, 4, true, showRealHeadId , isRelive);
		}
		if( showName != null ){
			g.setFont(StringUtils.font);
			g.setColor(0xffff00);
			// The x value centers the name under the head column, which starts at 8 and spans
			// realHeadW+6.
			g.drawString(showName , ((GameLogic.realHeadW+6)/2)+8 , GameLogic.realHeadH+10+4 ,Graphics.TOP|Graphics.HCENTER);
		}
		if( solidParagraph != null ){
            solidParagraph.itemPaint(g, (GameLogic.realHeadW) + 8 + 6 + 2, 2, false);
		}
	}

	/**
	 * Nulling these makes paintSolid draw nothing while a page is loading.
	 */
	private void clearSolid(){
		showRealHeadId = null;
		showName = null;
		solidParagraph = null;
	}

	/**
	 * 本地玩家的菜单
	 * @param id
	 * @param areaId
	 * @param level
	 * @param hasMaster
	 * @param canBeFather
	 */
	private String[] initMenu(int id,int areaId,int level,boolean hasMaster,boolean canBeFather) {
		// An area id of 0 or our own area counts as the same area; players from other areas get
		// only 私聊 and 查看资料.
		boolean isMyArea = true;
		if(areaId != 0 && areaId != GameLogic.config.getMyAreaId()) {
			isMyArea = false;
		}
		Vector menuV = new Vector(6,4);
		// Inviting needs us to lead a team with under 5 members and a level gap of at most 10; at
		// our level 30, a level 41 player gets no invite.
		if(isMyArea && GameLogic.isTeamLead && GameLogic.teamMemberList.size()<5 && Math.abs(WorldStage.getMySprite().getLvl()-level) <= 10){//我是队长 队伍未满
			menuV.addElement(menu_7);//邀请入队
		}
		// Taking a disciple needs the target to be below our level and have no master.
		if(isMyArea && GameLogic.isCanAcceptDisciple() && (level < WorldStage.getMySprite().getLvl()) && !hasMaster) {    //我的等级比它高  可以收徒
			menuV.addElement(menu_0);
		}
		// Asking to become a disciple needs our level below 50, no master of our own, and a target
		// that can act as a master.
		if(isMyArea && WorldStage.getMySprite().getLvl()<50 && (WorldStage.getMySprite().getMasterName()==null || WorldStage.getMySprite().getMasterName().equals("")) && canBeFather) {
			menuV.addElement(menu_8);
		}
		menuV.addElement("私聊");
		if(isMyArea && !GameLogic.isFriend(id)) {
			menuV.addElement("加为好友");
		}
		menuV.addElement("查看资料");
		if(isMyArea) {
			menuV.addElement("发邮包");
		}
		// 切磋 is left out on map type 5, and PK on map types 1, 5 and 6.
		if(isMyArea && WorldStage.map.getType() != 5) {
			menuV.addElement("切磋");
		}
		if(isMyArea && WorldStage.map.getType() != 6 && WorldStage.map.getType() != 5 &&  WorldStage.map.getType() != 1) {
			menuV.addElement("PK");
		}
		String[] menuStr = StringUtils.vectorToString( menuV );
		return menuStr;
	}

	/**
	 * With no menu open, key actions 8 and 11 build and open the context menu; every other key
	 * goes to paging or to the base list handling.
	 */
	public void keyPressed(int keyCode, int keyAction) {
		if( super.isShowMenu() || (keyAction != 8 && keyAction != 11) ){
			// Paging keys work only when the paging soft keys are shown and no menu is open.
			if( !super.isShowMenu() && WorldStage.areaPlayerNum >  WorldStage.areaPlayerSprites.size()){
				if( keyAction == 10 ){
					currentPage++;
					getList();
					return;
				}else if( keyAction == 9 ){
					if( currentPage == 0 )
						return;
					currentPage--;
					if( currentPage > 0 ){
						getList();
						return;
					}else{
						initItem();
						initSolidParagraph();
						return;
					}
				}
			}
			super.keyPressed(keyCode, keyAction);
			// After key actions 1 or 6 move the selection, the fixed region is rebuilt for the new
			// entry.
			if( !super.isShowMenu() && (keyAction == 1 || keyAction == 6) ){
				 initSolidParagraph();
			}
		}else{
			if(currentPage == 0) {
				RoleSprite roleSprite = ((RoleSprite) showList.elementAt(super.getCurrentSelectIndex()));
				// hasMaster is true unless the master name is null, empty or "无".
				super.appendMidMenu( initMenu(roleSprite.getId(),roleSprite.getAreaId(),roleSprite.getLvl(),!(roleSprite.getMasterName()==null || roleSprite.getMasterName().equals("") || roleSprite.getMasterName().equals("无")),roleSprite.isCanBeFather()) );
			}else{
				Player player = ((Player) showList.elementAt(super.getCurrentSelectIndex()));
				// canBeFather is read from the description key "canBeFather" equal to "1".
				super.appendMidMenu( initMenu(player.getId(),player.getAreaId(),player.getLevel() ,!(player.getDescByKey("masterName")==null || player.getDescByKey("masterName").equals("") || player.getDescByKey("masterName").equals("无")),(player.getDescByKey("canBeFather").equals("1")) ) );
			}
			super.activeMenu();
		}
	}

	/**
	 * 获取列表
	 */
	private void getList(){
		// Clears the list and the fixed region and shows a loading alert; the response comes back
		// through doEvent type 14.
		super.clearItem();
		clearSolid();
		canvasControlListener.showAlert( new Alert("获取列表中" , 1 , this ) );
		// Sends the map id, the page and a page size of 10, the same 10 used in the rank
		// numbering.
		GameLogic.getRequestListener().sendContent(14, WorldStage.map.getId()+"`B1!"+currentPage+"`B1!"+10);
	}

	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		// Any soft key on one of this stage's alerts only closes it.
		canvasControlListener.hideAlert();
	}

	public void alertSelect(int alertType, int selectIndex, Object object) {
		
	}
	
	public void menuButtonAction(String buttonName) {
		// Blocks an action only when the selected entry has our id and its area is 0 or ours.
		if( currentPage == 0 ){
			RoleSprite roleSprite = (RoleSprite)showList.elementAt( (super.getCurrentSelectIndex()));
			if(!(roleSprite.getAreaId() == 0 || roleSprite.getAreaId() == GameLogic.config.getMyAreaId()) || roleSprite.getId() != WorldStage.getMyId()) {
				// On page 0 the same entry is recast as PlayerSprite for the event helpers.
				PlayerSprite playerSprite = (PlayerSprite)showList.elementAt((super.getCurrentSelectIndex()));
				if( buttonName.equals("私聊") ){//私聊
					GameLogic.eventSendPersonalMessage(this,playerSprite,false);
				}else if( buttonName.equals("加为好友") ){//加为好友
					GameLogic.eventAddFriend(playerSprite.getId(),this);
				}else if(buttonName.equals("查看资料")) {//查看资料
					GameLogic.eventShowPlayerDetail(this, playerSprite,this);
				}else if(buttonName.equals("发邮包")) {//发邮包
					// Page 0 mail passes the id and unique name, while later pages pass the whole
					// Player.
					GameLogic.eventSendMail(this, playerSprite.getId(),playerSprite.getOnlyName());
				}else if(buttonName.equals("切磋")) {//切磋
					GameLogic.eventSendFightAsk( playerSprite.getId() , this.textBoxListener);
				}else if(buttonName.equals("PK")) {//PK
					this.canvasControlListener.showAlert(new Alert("已向对方发起PK，请等待开战",25,this));
					GameLogic.getRequestListener().sendContent(2008, playerSprite.getId()+"`B1!"+"0");
				}else if(buttonName.equals(menu_0)) {//收他为徒
					this.canvasControlListener.showAlert(new Alert("已向对方发送收徒邀请，等待他的回复",25,this));
					GameLogic.getRequestListener().sendContent(756, String.valueOf(playerSprite.getId()));
				}else if(buttonName.equals(menu_7)) {//邀请加入小队
					this.canvasControlListener.showAlert(new Alert("已向对方发送组队邀请，等待他的回复",25,this));
					GameLogic.getRequestListener().sendContent(6009, String.valueOf(playerSprite.getId()));
				}else if(buttonName.equals(menu_8)) {//拜他为师
					this.canvasControlListener.showAlert(new Alert("已向对方发送拜师请求，等待他的回复",1,this));
					GameLogic.getRequestListener().sendContent(758, String.valueOf(playerSprite.getId()));
				}
			}else{
				this.canvasControlListener.showAlert( new Alert("无法对自己进行这个操作",11,this) );
			}
		}else{
			Player player = ((Player)showList.elementAt( (super.getCurrentSelectIndex())));
			if(!(player.getAreaId() == 0 || player.getAreaId() == GameLogic.config.getMyAreaId()) || player.getId() != WorldStage.getMyId()) {
				if( buttonName.equals("私聊") ){//私聊
					GameLogic.eventSendPersonalMessage(this,player,false);
				}else if( buttonName.equals("加为好友") ){//加为好友
					GameLogic.eventAddFriend(player.getId(),this);
				}else if(buttonName.equals("查看资料")) {//查看资料
					GameLogic.eventShowPlayerDetail(this, player,this);
				}else if(buttonName.equals("发邮包")) {//发邮包
					GameLogic.eventSendMail(this, player);
				}else if(buttonName.equals("切磋")) {//切磋
					GameLogic.eventSendFightAsk( player.getId() , this.textBoxListener);
				}else if(buttonName.equals("PK")) {//PK
					this.canvasControlListener.showAlert(new Alert("已向对方发起PK，请等待开战",25,this));
					GameLogic.getRequestListener().sendContent(2008, player.getId()+"`B1!"+"0");
				}else if(buttonName.equals(menu_0)) {//收他为徒
					this.canvasControlListener.showAlert(new Alert("已向对方发送收徒邀请，等待他的回复",25,this));
					GameLogic.getRequestListener().sendContent(756, String.valueOf(player.getId()));
				}else if(buttonName.equals(menu_7)) {//邀请加入小队
					this.canvasControlListener.showAlert(new Alert("已向对方发送组队邀请，等待他的回复",25,this));
					GameLogic.getRequestListener().sendContent(6009,  String.valueOf(player.getId()));
				}else if(buttonName.equals(menu_8)) {//拜他为师
					this.canvasControlListener.showAlert(new Alert("已向对方发送拜师请求，等待他的回复",1,this));
					GameLogic.getRequestListener().sendContent(758, String.valueOf(player.getId()));
				}
			}else{
				this.canvasControlListener.showAlert( new Alert("无法对自己进行这个操作",11,this) );
			}
		}
	}

	
	public void doEvent(int type, Object paramObj) {
		// A null result means no further page exists, so currentPage steps back and the list is
		// rebuilt from the showList still held from before.
		if( type == 14 ){
			if( paramObj == null ){
				currentPage--;
				initItem();
				initSolidParagraph();
				canvasControlListener.showAlert( new Alert("没有更多的本地玩家",11,this) );
			}else{
				showList = (HashList)paramObj;
				initItem();
				initSolidParagraph();
				canvasControlListener.hideAlert();
			}
		}else if( type == 13 || type == 12 ){
			if( WorldStage.areaPlayerNum >  WorldStage.areaPlayerSprites.size() ){
				super.setLeftKeyName("上一页");
				super.setLeftSecondKeyName("下一页");
			}else{
				super.setLeftKeyName(null);
				super.setLeftSecondKeyName(null);
			}
			if(currentPage==0) {
				initItem();
				initSolidParagraph();
			}
		}else if( type == 11 ){
			super.setTopStr("本地玩家[共"+WorldStage.areaPlayerNum+"人]");
			if( WorldStage.areaPlayerNum >  WorldStage.areaPlayerSprites.size() ){
				super.setLeftKeyName("上一页");
				super.setLeftSecondKeyName("下一页");
			}
		}
	}

	public int pointerPressed(int x, int y) {
		if( super.isShowMenu() ){
			super.pointerPressed(x, y);
		}else{
			int pointEvent = super.pointerPressed(x, y);
			// Pointer event 4 acts as the select key, and event 3 refreshes the fixed region; the
			// method always returns -1.
			if( pointEvent == 4 ){
				keyPressed(0, 8);
			}else if( pointEvent == 3 ){
				initSolidParagraph();
			}
		}
		return -1;
	}
}
