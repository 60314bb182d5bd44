package jallano;

import connect.CommunicationManager;
import connect.ErrorListener;

import game.Alert;
import game.AlertSoftKeyListener;
import game.CanvasControlListener;
import game.CanvasEvent;
import game.KeyListener;
import game.Stage;
import game.menu.MenuButtonListener;
import java.util.Vector;

import main.MainMidlet;
import jallano.obj.Sect;
import jallano.sprite.Player;
import jallano.stage.ArmingStage;
import jallano.stage.BagStage;
import jallano.stage.BaseStage;
import jallano.stage.HorseStage;
import jallano.stage.ListStage;
import jallano.stage.LogoStage;
import jallano.stage.MapStage;
import jallano.stage.MyCortegeStage;
import jallano.stage.MyMarketStage;
import jallano.stage.MySectStage;
import jallano.stage.MySkillStage;
import jallano.stage.NewMailStage;
import jallano.stage.OpStage;
import jallano.stage.PersonalChatStage;
import jallano.stage.ServerSelectStage;
import jallano.stage.SettingStage;
import jallano.stage.SimpleOPStage;
import jallano.stage.TabListStage;
import jallano.stage.TeamDetailStage;
import jallano.stage.WorldStage;
import util.Config;
import util.HashList;
import util.Resources;
import util.RmsUtils;
import util.StringUtils;

/**
 * Routes world menu clicks by comparing the clicked button's label against the menu string arrays.
 * Every label must therefore be unique across all arrays, because the first matching branch wins
 * and later branches with the same text are never reached.
 */
public class GameLogic implements ErrorListener,
									AlertSoftKeyListener, 
									CanvasEvent, 
									KeyListener,
									MenuButtonListener, 
									ReloadStageListener, TextBoxListener{
	
	private static CanvasControlListener canvasControlListener;
	public static Config config;
	public static int payForChannel = 0;

	public boolean isChangeAccount;
	public static String newVession;
	public static Vector systemNotice;
	public static int teamState = 0;
	public static HashList teamMemberList = new HashList(5,4);
	public static Player kfPlayer;
	public static HashList taskList;
	
	public static util.HashList myHorseSpriteTable;
	
	public static util.HashList myCortegeSpriteTable;
	
	public static Sect mySect;
	
	String[] mainMenuStr = {"财神"};
	String[] menuStr0 = {"属性","装备","物品","副将","技能","坐骑","称号","性格","生平"};
	public static String[] menuStr2;
	public static String[] menuStr21;
	public static String[] menuStr22;
	
	String[] menuStr3 = {"发邮包","邮箱","市场","摊位"};
	public static String[] rightMenuStr;
	
	String[] menuStr241 = {"物","围","乱","封","风","火","雷","毒"};
	
	String[] menuStr7 = {"重置坐标","充值","客服","游戏设置","更换角色","检查更新","退出游戏"};
	
	

	/**
	 * 在世界里一些菜单点击处理函数
	 * @param buttonName
	 */
	@Override
	public void menuButtonAction(String buttonName){
		
		// Any stage with a positive type handles its own menu buttons, so a name that also appears
		// in the world menus below never reaches the world handlers while such a stage is current.
		// Only stage type 0 or below falls through to the name matching.
		if(this.canvasControlListener.getCurrentStage().getStageType() > 0){
			
			stageMenuButtonAction(
					(BaseStage)this.canvasControlListener.getCurrentStage()
					, buttonName);
			
		}else if(buttonName.equals(menuStr0[0])){
			changeStage(1);
		}else if(buttonName.equals(menuStr0[2])){
			Stage goodsStage = 
			new BagStage(canvasControlListener.getCurrentStage(), "我的物品", null, 2);
			this.canvasControlListener.setCurrentStage(goodsStage);
		}else if(buttonName.equals(menuStr0[1])){
			Stage infoStage = 
				new ArmingStage(canvasControlListener.getCurrentStage());
			this.canvasControlListener.setCurrentStage(infoStage);
		}else if(buttonName.equals(menuStr0[3])){
			// A null or empty cortege table shows an alert instead of an empty stage.
			if(myCortegeSpriteTable == null 
					|| myCortegeSpriteTable.size() == 0){
				this.canvasControlListener.showAlert(
						new Alert("我还没有任何副将", 11, this));
			}else{
				Stage myCortegeStage = 
					new MyCortegeStage(canvasControlListener.getCurrentStage());
				this.canvasControlListener.setCurrentStage(myCortegeStage);
			}
		}else if(buttonName.equals(menuStr0[4])){
			// The skill stage is only opened when the sprite has at least one skill.
			if(WorldStage.getMySprite().getSkill() == null 
					|| WorldStage.getMySprite().getSkill().length == 0){
				this.canvasControlListener.showAlert(
						new Alert("我还没有学任何技能", 11, this));
			}else{
				Stage infoStage = 
					new MySkillStage(canvasControlListener.getCurrentStage(), 
							WorldStage.getMySprite().getSkill(), 
							WorldStage.getMySprite().getLvl(),
							WorldStage.getMySprite().getRoletype(), true);
				this.canvasControlListener.setCurrentStage(infoStage);
			}
		}else if(buttonName.equals(menuStr7[1])){
			// A payment record below 2 only adds a first-payment notice on top. The recharge stage
			// still opens either way, because changeStage(13) runs unconditionally after the
			// alert.
			if(WorldStage.getMySprite().getPayRecord() < 2){ 
				this.canvasControlListener.showAlert(
						new Alert(Resources.getText("firstPay"), 11, this));
			}
			changeStage(13);
		}else if(buttonName.equals(menuStr3[0])){
			Stage newMailStage = 
			new NewMailStage(canvasControlListener.getCurrentStage());
			canvasControlListener.setCurrentStage(newMailStage);
		}else if(buttonName.equals(menuStr3[1])){
				Stage mailListStage = 
				new TabListStage(canvasControlListener.getCurrentStage(), 
						"邮件列表", new String[]{"收件箱","发件箱"}, 0,812, true);
				canvasControlListener.setCurrentStage(mailListStage);
		}else if(buttonName.equals(menuStr3[2])){
			Stage marketListStage = 
				  new TabListStage(canvasControlListener.getCurrentStage(), 
						"跳蚤市场", new String[]{"摊位","药品","书籍","宝石","副将"},
						0, 890,true);
			canvasControlListener.setCurrentStage(marketListStage);
	}else if(buttonName.equals(menuStr3[3])){
			// The stall checks run in this order: payment record first, then level 20. A player
			// who fails both sees only the payment message.
			if(WorldStage.getMySprite().getPayRecord() < 2){ 
				this.canvasControlListener.showAlert(
						new Alert("您未使用充值卡进行充值，无法使用摊位出售物品。", 11, this));
			}else if(WorldStage.getMySprite().getLvl() < 20){
				this.canvasControlListener.showAlert(
						new Alert("您未满20级，无法使用摊位功能！", 11, this));
			}else{
				// The stall stage is made current before the loading alert is shown and request
				// 875 is sent, so the reply finds the stall stage already in place.
				Stage myMarketStage = 
				  new MyMarketStage(canvasControlListener.getCurrentStage(), true);
					canvasControlListener.setCurrentStage(myMarketStage);
					this.canvasControlListener.showAlert(
							new Alert("获取我的摊位信息中", 1, this));
					this.getRequestListener().sendContent(875,"0");
			}
		}else if(buttonName.equals(menuStr5[0])){
			StringBuffer systemSb = new StringBuffer();
			// Throws a NullPointerException if systemNotice has not been assigned yet. Each notice
			// is followed by a line break.
			for(int i=0;i<systemNotice.size();i++){
				String str = (String)systemNotice.elementAt(i);
				systemSb.append(str);
				systemSb.append(StringUtils.strret);
			}
			changeStage(10,0,
					new String[] {"系统信息", systemSb.toString()});
		}else if(buttonName.equals(menuStr5[1])){
			OpStage opStage = 
				new OpStage(canvasControlListener.getCurrentStage(), 
						2050,3,
						"请输入您当前的帐号密码，获取[c=00ff00]绑定手机号[/c]所需的指令");
		    canvasControlListener.setCurrentStage(opStage);
		}else if(buttonName.equals(menuStr5[2])){
			// The config is saved before the password form opens, because a successful change
			// requires logging in again.
			RmsUtils.saveConfig(config);
			OpStage opStage = 
				new OpStage(canvasControlListener.getCurrentStage(),
						2051,1,
						" [c=ffff00]修改密码成功后请退出游戏重新登陆![/c]"+StringUtils.strret+
						"输入您当前的帐号密码，及[c=00ff00]新密码[/c]");
		    canvasControlListener.setCurrentStage(opStage);
		}else if(buttonName.equals(menuStr5[3])){
			// The config is saved before the account form opens, for the same reason: a successful
			// change requires logging in again.
			RmsUtils.saveConfig(config);
			OpStage opStage = 
				new OpStage(canvasControlListener.getCurrentStage(), 
						2052, 2,
						" [c=ffff00]修改帐号成功后请退出游戏重新登陆![/c]"+StringUtils.strret+
						"输入您当前的帐号密码，及[c=00ff00]新帐号[/c]");
		    canvasControlListener.setCurrentStage(opStage);
		}else if(buttonName.equals(menuStr5[4])){
			OpStage opStage = 
				new OpStage(canvasControlListener.getCurrentStage(), 
						2055, 3,
						"请输入您当前的帐号密码，获取[c=ff0000]解除绑定手机号[/c]所需的指令");
		    canvasControlListener.setCurrentStage(opStage);
		    
		}else if(buttonName.equals(menuStr5[5])){
			Stage selectBiaoQingStage = 
					  new BagStage(canvasControlListener.getCurrentStage(), 
							  menuStr5[5], null, 3);
			canvasControlListener.setCurrentStage(selectBiaoQingStage);
		}else if(buttonName.equals("军团")){
			if(mySect == null){
				this.canvasControlListener.showAlert(
						new Alert("你还没有加入军团,是否查看军团榜？", 19, GameLogic.this));
			}else{
		    	Stage sectStage = 
		    	new MySectStage(canvasControlListener.getCurrentStage(), 
		    			mySect, true);
			    canvasControlListener.setCurrentStage(sectStage);
			}
		}else if(buttonName.equals("好友")){
			changeStage(2);
		}else if(buttonName.equals(menuStr7[2])){
			Stage chatListStage = 
			new PersonalChatStage(canvasControlListener.getCurrentStage(), 
					kfPlayer, false);
			canvasControlListener.setCurrentStage(chatListStage);
		}else if(buttonName.equals("任务")){
			Vector taskV;
			// An empty task list still opens the list stage, using an empty Vector. The copy means
			// the stage does not hold the shared taskList itself.
			if(taskList == null || taskList.size() == 0){
				taskV = new Vector();
			}else{
				taskV = new Vector(taskList.size());
				for(int i=0;i<taskList.size();i++){
					taskV.addElement(taskList.elementAt(i));
				} 
			}
			Stage listStage = 
				new ListStage(canvasControlListener.getCurrentStage(), 
						"任务列表", -1, taskV, 
						WorldStage.getMySprite().getLvl() < 11?
							" [c=fffccf]按[/c] [c=fff9a1]中间键[/c] [c=fffccf]寻路[/c]":
							null,
						null);
			canvasControlListener.setCurrentStage(listStage);
		}else if(buttonName.equals(menuStr2[0])){
			String[] menu ;
				// On maps of type 5 the player menu leaves out the duel entry "切磋". The same rule
				// is repeated for menuStr2[3].
				if(WorldStage.map.getType() == 5){
					menu = new String[]{"查看资料","私聊","发邮包",
							"加为好友"};
				}else{
					menu = new String[]{"查看资料","私聊","发邮包",
							"加为好友","切磋"};
				}
				TabListStage groupNoticStage = new TabListStage(this.canvasControlListener.
						getCurrentStage(),menuStr2[0], menuStr21, 0,  180, true);
				groupNoticStage.appendMidMenu(menu);
			this.canvasControlListener.setCurrentStage(groupNoticStage);
		}else if(buttonName.equals(menuStr2[1])){
				TabListStage groupNoticStage = new TabListStage(this.canvasControlListener.
						getCurrentStage(),menuStr2[1], menuStr22, 0,  182, true);
				groupNoticStage.appendMidMenu(
						new String[]{"加入","军团资料","军团历史"});
			this.canvasControlListener.setCurrentStage(groupNoticStage);
		}else if(buttonName.equals(menuStr2[2])){
			ListStage groupNoticStage = new ListStage(this.canvasControlListener.
				getCurrentStage(),menuStr2[2], 181, null, true);
			groupNoticStage.appendMidMenu(new String[]{"副将信息","主公信息"});
			this.canvasControlListener.setCurrentStage(groupNoticStage);
		}else if(buttonName.equals(menuStr2[3])){
			String[] menu ;
			
			if(WorldStage.map.getType() == 5){
				menu = new String[]{"查看资料","私聊","发邮包",
						"加为好友"};
			}else{
				menu = new String[]{"查看资料","私聊","发邮包",
						"加为好友","切磋"};
			}
			TabListStage groupNoticStage = new TabListStage(this.canvasControlListener.
					getCurrentStage(),menuStr2[3], menuStr241, 0, 183, true);
			groupNoticStage.appendMidMenu(menu);
			this.canvasControlListener.setCurrentStage(groupNoticStage);
		}else if(buttonName.equals(mainMenuStr[0])){
			this.showFunSprite(43);
		}else if(buttonName.equals(menuStr0[5])){
			// Unlike the cortege check above, there is no null test here. myHorseSpriteTable must
			// already be assigned before this button can be pressed.
			if(myHorseSpriteTable.size() == 0){
				this.canvasControlListener.showAlert(
						new Alert("您还没有坐骑", 11, GameLogic.this));
			}else{
				Stage myHorseStage = new HorseStage(
						canvasControlListener.getCurrentStage(), 0);
				canvasControlListener.setCurrentStage(myHorseStage);
			}
		}else if(buttonName.equals(menuStr0[6])){
			Stage rListStage = 
				new ListStage(canvasControlListener.getCurrentStage(), 
						"我的称号",0, WorldStage.getMySprite().getTitleV(), 
						null, null);
				canvasControlListener.setCurrentStage(rListStage);
		}else if(buttonName.equals(menuStr0[7])){
			
			ListStage myJudgeStage = new ListStage(
					canvasControlListener.getCurrentStage(),
					"我的性格", 83,
					String.valueOf(WorldStage.getMyId()) , false);
			myJudgeStage.appendMidMenu(new String[]{"新建[10金砖]","赞同",
					"票数详情","删除[10金砖]"});
			this.canvasControlListener.setCurrentStage(myJudgeStage);
		}else if(buttonName.equals(menuStr0[8])){	
			this.changeStage(11,"我的生平", 87, String.valueOf(WorldStage.getMyId()));
		}else if(buttonName.equals(menuStr7[0])){
			//活动场景中不能重置坐标
			if( WorldStage.map.getId() == 27 || WorldStage.map.getId() == 29
						|| WorldStage.map.getId() == 37 || WorldStage.map.getId() == 38
						|| WorldStage.map.getId() == 25 
						|| WorldStage.map.getId() == 73 
						|| WorldStage.map.getId() == 74){
				canvasControlListener.showAlert(
						new Alert("无法在活动场景使用重置坐标功能", 11, this));
			}else{ 
				// Auto pathfinding is stopped before the sprite is moved. Otherwise it would keep
				// steering from the old position after the reset.
				WorldStage.stopAutoPathFinding();
				WorldStage.getMySprite().resetPosition(
						WorldStage.map.getResetX(),
						WorldStage.map.getResetY());
				// The map view is moved to the same reset point as the sprite, so the camera
				// follows the sprite to its new place.
				WorldStage.setMapPosition(
						WorldStage.map.getResetX(),
						WorldStage.map.getResetY());
			}
		}else if(buttonName.equals(menuStr7[3])){
			Stage settingStage = 
				new SettingStage(canvasControlListener.getCurrentStage());
			this.canvasControlListener.setCurrentStage(settingStage);
		}else if(buttonName.equals(menuStr7[4])){//更换角色
			// Auto pathfinding is stopped on both branches before the stage is switched away from
			// the world.
			WorldStage.stopAutoPathFinding();
			
			// When isChangeAccount is set, the code goes straight back to server selection without
			// logging in again and clears the flag. A second press therefore takes the other
			// branch.
			if(this.isChangeAccount){
				Stage logoStage = new LogoStage(GameLogic.this, false);
				
				this.canvasControlListener.setCurrentStage(logoStage);
				
			CommunicationManager.setServer("login.gamestudio.example",
					"/game_portal/service?v=hf");
				backToSelectServer();
				this.canvasControlListener.hideAlert();
				isChangeAccount = false;
			}else{
				this.canvasControlListener.showAlert(
						new Alert("退出中请稍候", 1, GameLogic.this));
				// The logo stage is only created as the parent of the server-select stage, so
				// backing out of server selection lands on the logo.
				Stage logoStage = new LogoStage(GameLogic.this, false);
				Stage sStage = new ServerSelectStage(logoStage, null,
	                    this, false);
				this.canvasControlListener.setCurrentStage(sStage);
				CommunicationManager.setServer("login.gamestudio.example",
				"/game_portal/service?v=hf");
				//清除服务器信息
				this.getRequestListener().clear();
				// Request 3 joins username, password, cid, version, platform, screen size and the
				// literal 11, each separated by "`B1!". The field order is fixed by whatever reads
				// this message.
				this.getRequestListener().sendContent(
						3,
		                this.config.getUsername()
	                    + "`B1!" + this.config.getPassword()
	                    + "`B1!" + Resources.getResources().getCid()
	                    + "`B1!" + MainMidlet.version
	                    + "`B1!" + MainMidlet.platform
	                    + "`B1!" + Stage.getScreenSize()
	                    + "`B1!" + 11);
				backToSelectServer();
			}
		}else if(buttonName.equals(menuStr7[5])){
			//更新检查选择
			StringBuffer desc = new StringBuffer();
			if(this.newVession == null){
				desc.append(" [c=ffff00]乱舞三国OL ("+MainMidlet.version+")[/c]");
				desc.append(StringUtils.strret);
				desc.append(" [c=dbd800]您的客户端为最新版本，不需要更新[/c]");
				desc.append(StringUtils.strret);
				desc.append(StringUtils.strret);
				// Only payForChannel 2 shows the alternate store text when the client is up to
				// date. The update-available branch always shows the studio text.
				if(payForChannel == 2){
                    desc.append("  多酷游戏中心");
                    desc.append(StringUtils.strret);
                    desc.append("  (duokoo.baidu.com/game)");
				}else{
                    desc.append("  星辰工作室");
                    desc.append(StringUtils.strret);
                    desc.append("  (wap.gamestudio.example)");
                }
				this.canvasControlListener.showAlert(		
							new Alert(desc.toString(), 11, this));
			}else{
				desc.append(" [c=dbd800]乱舞三国OL (");
				desc.append(MainMidlet.version);
				desc.append(")[/c]");
				desc.append(StringUtils.strret);
				desc.append(" [c=ffff00]当前最新版本:"+this.newVession+"[/c]");
				desc.append(StringUtils.strret);
				desc.append(" [c=ffff00]立即点击左键更新！[/c]");
				desc.append(StringUtils.strret);
				
				desc.append("  星辰工作室");
				desc.append(StringUtils.strret);
				desc.append("  (wap.gamestudio.example)");
				this.alertForUpdate(desc.toString(), 80);
			}
			
		}else if(buttonName.equals(menuStr7[6])){
			this.canvasControlListener.showAlert(
					new Alert("是否需要退出游戏?", 9, GameLogic.this));
		}else if(buttonName.equals(rightMenuStr[1])){
			changeStage(16);
		}else if(buttonName.equals(rightMenuStr[0])){
			Stage simpleOPStage = 
				new SimpleOPStage(canvasControlListener.getCurrentStage());
			this.canvasControlListener.setCurrentStage(simpleOPStage);
		}else if(buttonName.equals(rightMenuStr[2])){
			if(teamState == 1){
				Stage teamDetailStage =  new TeamDetailStage(this.
						canvasControlListener.getCurrentStage(), 
						teamMemberList, true, null);
				this.canvasControlListener.setCurrentStage(teamDetailStage);
			}else{
				ListStage listStage = new ListStage(
						canvasControlListener.getCurrentStage(), 
						"组队频道", 6013,
						null, false);
				listStage.setLoadingStr("获取队伍列表中，请稍候");
				canvasControlListener.setCurrentStage(listStage);
			}
		}else if(buttonName.equals(rightMenuStr[3])){
			
			// Map 16 gets its own message and is checked before the activity-scene list.
			if(WorldStage.map.getId() == 16){
				this.canvasControlListener.showAlert(
						new Alert("无法在阴阳道查看全局地图", 11, this));
			}else if(WorldStage.map.getId() == 27 || WorldStage.map.getId() == 29
					|| WorldStage.map.getId() == 37 || WorldStage.map.getId() == 38
					|| WorldStage.map.getId() == 25 || WorldStage.map.getId() == 73
					|| WorldStage.map.getId() == 74 || WorldStage.map.getId() == 75){
				this.canvasControlListener.showAlert(
						new Alert("无法在活动场景查看全局地图", 11, this));
			}else{  
				Stage mapStage = 
					new MapStage(this.canvasControlListener.getCurrentStage(), 
								this.canvasControlListener.getCurrentStage(), 
								WorldStage.map.getId());
				this.canvasControlListener.setCurrentStage(mapStage);
			}
		}else if(buttonName.equals(menuStr4[0])){
			// On type 5 maps summoning is refused, except on the one activity map that has its own
			// summon id, for example map 25 leading to sprite 211. On other maps the default id is
			// used, here 210.
			if(WorldStage.map.getType() == 5 && WorldStage.map.getId() != 25){
				this.canvasControlListener.showAlert(
						new Alert("在此场景无法召唤", 11, this));
			}else if(WorldStage.map.getId() == 25){
				this.showFunSprite(211);
			}else{
				this.showFunSprite(210);
			}
		}else if(buttonName.equals(menuStr4[1])){
			// These summon buttons have no activity-map exception, so every type 5 map refuses
			// them.
			if(WorldStage.map.getType() ==5){
				this.canvasControlListener.showAlert(
						new Alert("在此场景无法召唤", 11, this));
			}else{
				this.showFunSprite(215);
			}
		}else if(buttonName.equals(menuStr4[2])){
			// This follows the same pattern as the other summon branches, with map 29 using 41 and
			// other maps using 40.
			if(WorldStage.map.getType() == 5  && WorldStage.map.getId() != 29){
				this.canvasControlListener.showAlert(
						new Alert("在此场景无法召唤", 11, this));
			}else if( WorldStage.map.getId() == 29){
				this.showFunSprite(41);
			}else{
				this.showFunSprite(40);
			}
		}else if(buttonName.equals(menuStr4[3])){
			if(WorldStage.map.getType() == 5){
				this.canvasControlListener.showAlert(
						new Alert("在此场景无法召唤", 11, this));
			}else{
				this.showFunSprite(100);
			}
		}else if(buttonName.equals(menuStr4[4])){
			// Map 37 uses 46 and other maps use 45.
			if(WorldStage.map.getType() == 5  && WorldStage.map.getId() != 37){
				this.canvasControlListener.showAlert(
						new Alert("在此场景无法召唤", 11, this));
			}else if(WorldStage.map.getId() == 37){
				this.showFunSprite(46);
			}else{
				this.showFunSprite(45);
			}
		}else if(buttonName.equals(menuStr4[5])){
			// Map 38 uses 48 and other maps use 47.
			if(WorldStage.map.getType() == 5 && WorldStage.map.getId() != 38){
				this.canvasControlListener.showAlert(
						new Alert("在此场景无法召唤", 11, this));
			}else if(WorldStage.map.getId() == 38){
				this.showFunSprite(48);
			}else{
				this.showFunSprite(47);
			}
		}else if(buttonName.equals(menuStr4[6])){
			// Map 73 uses 214 and other maps use 213.
			if(WorldStage.map.getType() == 5 
					&& WorldStage.map.getId() != 73){
				this.canvasControlListener.showAlert(
						new Alert("在此场景无法召唤", 11, this));
			
			}else if(WorldStage.map.getId() == 73){
				this.showFunSprite(214);
			}else{
				this.showFunSprite(213);
			}
		}else if(buttonName.equals(menuStr4[7])){
			if(WorldStage.map.getType() == 5){
				this.canvasControlListener.showAlert(
						new Alert("在此场景无法召唤", 11, this));
			}else{
				this.showFunSprite(58);
			}
		}
	}
}
