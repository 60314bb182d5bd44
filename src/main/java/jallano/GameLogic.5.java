package jallano;

import android.telephony.SmsManager;

import connect.CommunicationManager;
import connect.ErrorListener;

import game.Alert;
import game.AlertSoftKeyListener;
import game.CanvasControlListener;
import game.CanvasEvent;
import game.KeyListener;
import game.MyLayer;
import game.Stage;
import game.menu.MenuButtonListener;
import java.util.Vector;

import main.MainMidlet;

import jallano.item.ClockItem;
import jallano.obj.Task;
import jallano.sprite.FunctionSprite;
import jallano.sprite.Player;
import jallano.sprite.PlayerSprite;
import jallano.stage.BaseStage;
import jallano.stage.GroupChatListStage;
import jallano.stage.LogoStage;
import jallano.stage.OpStage;
import jallano.stage.TabListStage;
import jallano.stage.TeamDetailStage;
import jallano.stage.WorldStage;

import util.Cache;
import util.Config;
import util.HashList;
import util.Resources;
import util.RmsUtils;
import util.StringUtils;
import util.Tools;

public class GameLogic implements ErrorListener, AlertSoftKeyListener,CanvasEvent,
								KeyListener,MenuButtonListener,ReloadStageListener,TextBoxListener{
	public static HashList[] snsPlayerList;
	public static final int [] showPersonNum;
	public static int bodyArming[];//用户身上穿的道具
	public static HashList taskList;//任务列表
	public static Cache playerCache;
	public static String []menuStr2;
	public static String []menuStr22;
	private static CanvasControlListener canvasControlListener;
	public static Config config;//游戏的设置
	private static FunctionSprite shiFunSprite;
	private SendMessage sendMessage;
	private boolean sendSMS;
	
	public static boolean isCanAcceptDisciple(){
		int myLvl = WorldStage.getMySprite().getLvl();
		int num = myLvl /10;
		if(num >5){
			num =5;
		}
		return num > WorldStage.getMySprite().getDiscipleNum();
	}
 	
	public static boolean deletePlayer(int id,int areaId){
		String key ;
		if(areaId>0){
			key=areaId+"_"+id;
		}else{
			key=""+id;
		}
		boolean isDel = false;
		PlayerSprite playSprite = (PlayerSprite) WorldStage.areaPlayerSprites.get(key);
		isDel = deletePlayer(playSprite);
		return isDel;
	}
	
	public static boolean deletePlayer(PlayerSprite playSprite){
		boolean isDel =false;
		if(playSprite!=null){
			if(playSprite.getCortegeSprite()!=null){
				for(int j=0;j<playSprite.getCortegeSprite().length;j++){
			   		if(playSprite.getCortegeSprite()[j]!=null){
			   			WorldStage.allSpriteV.removeElement(playSprite.getCortegeSprite()[j]);	
			   		}
			   	}
			}
           WorldStage.areaPlayerSprites.remove(playSprite);
           WorldStage.allSpriteV.removeElement(playSprite);
           isDel = true;
		}
		return isDel;
	}

	public static boolean isFriend(int id){
		for(int i=0;i<snsPlayerList[0].size();i++){
			Player player = (Player) snsPlayerList[0].elementAt(i);
			if(player.getId() == id) return true;
		}
		for(int i=0;i<snsPlayerList[1].size();i++){
			Player player = (Player) snsPlayerList[1].elementAt(i);
			if(player.getId() == id) return true;
		}
		return false;
	}

	public static boolean isNotOnBody(int id){
		for(int i=0;i<bodyArming.length;i++){
			if(id == bodyArming[i]){
				return false;
			}
		}
		return true;
	}

	
	/**
	 * 设置新任务进任务列表
	 */
	public void setTask(Task newTask){
		if(taskList==null){
			taskList = new HashList(4,4);
		}
		if(taskList.size()==0){
			taskList.add(""+newTask.getTaskId(), newTask);
		}else{
			Task task = (Task)(taskList.get(""+newTask.getTaskId()));
			if(task == null){
				if(newTask.getType() == 1){
					 Task mainTask =(Task) taskList.elementAt(0);
					 if(mainTask.getType()==2){
						 taskList.insertElementAt(""+newTask.getTaskId(), newTask, 1);
					 }else{
						 taskList.insertElementAt(""+newTask.getTaskId(), newTask, 0);
					 }
				}else{
					if(newTask.getType()!=2){
						int insertIndex=0;
						for(int i=0;i<taskList.size();i++){
							task=(Task) taskList.elementAt(i);
							insertIndex=i+1;
							if(task.getType()==0&&newTask.getTaskId()<=task.getTaskId()){
								break;
							}
						}
						taskList.insertElementAt(""+newTask.getTaskId(), newTask, insertIndex);
						return;
					}
					taskList.insertElementAt(""+newTask.getTaskId(), newTask, 0);
				}
			}else{
				taskList.add(""+newTask.getTaskId(), newTask);
			}
		}
	}
	
	
	public static void orderLastContact(Player player){
		if(snsPlayerList[2].indexOf(player)==0){
			return;
		}
		if(snsPlayerList[2].contains(player)){
			snsPlayerList[2].remove(player);
			snsPlayerList[2].insertElementAt(""+player.getId(), player, 0);
		}else{
			snsPlayerList[2].insertElementAt(""+player.getId(), player, 0);
			if(snsPlayerList[2].size()>20){
				snsPlayerList[2].removeAt(snsPlayerList[2].size()-1);
			}
		}
		StringBuffer buffer = new StringBuffer();
		//获得加头像组装
		for(int i=0;i<snsPlayerList[2].size();i++){
			Player contactPlayer = (Player) snsPlayerList[2].elementAt(i);
			if(contactPlayer.getAreaId()==0||contactPlayer.getAreaId()==config.getMyAreaId()){
				buffer.append(contactPlayer.getId()).append("|").append(contactPlayer.getName()).append("|");
				buffer.append(contactPlayer.getLevel()).append("|");
				buffer.append(contactPlayer.getRoleType()).append("|");
				buffer.append(contactPlayer.getSex()).append("|");
				buffer.append(contactPlayer.getRealHeadId()).append("|");
				buffer.append(contactPlayer.getAreaId()).append("|");
				buffer.append(contactPlayer.getAreaName()).append("|");
				buffer.append("#");
			}
		}
		try {
			RmsUtils.saveLastContact(WorldStage.getMyId()+"", buffer.toString().getBytes("UTF-8"));
		} catch (Exception e) {
		}
	}
	public static String loadLastContact(){
		String content;
		try {
			content = new String(RmsUtils.findLastContact(WorldStage.getMyId()+""),"UTF-8");
		} catch (Exception e) {
			return  null;
		}
		if(content==null || content.equals("")){
			return null;
		}
		//临时拼接数字
		StringBuffer idBuff= new StringBuffer();
		String[] playerInfos = StringUtils.split(content, "#");
		if(playerInfos !=null&& playerInfos.length>0){
			for (int i=0;i<playerInfos.length;i++) {
				String[] infos = StringUtils.split(playerInfos[i], "|");
				int id = Tools.getInt(infos[0]);
				idBuff.append(infos[0]).append(",");
				boolean isExist=true;
				Player player=(Player) playerCache.get(""+id);
				if(player==null){
					player = new Player();
					player.setId(id);
					isExist=false;
				}
				if(id == 1001){
					player.setSingleSmallHeader("jn0_52_h");
				}
				player.setName(infos[1]);
				player.setLevel(Tools.getInt(infos[2]));
				player.setRoleType(Tools.getInt (infos[3]));
				player.setSex(Tools.getInt(infos[4]));
				player.setRealHeadId(infos[5]);
				if(infos.length>6){
					player.setAreaId(Tools.getInt(infos[6]));
					player.setAreaName(infos[7]);
				}
				if(!isExist){
					playerCache.add(""+id, player);
				}
				snsPlayerList[2].add(""+player.getId(), player);
				
			}
		}
		return idBuff.toString();
	}
	
	/**取得好友列表字符串
	 */
	public static String getSnsPlayerBackStr(Player player,int index){
		StringBuffer str=new StringBuffer();
		if(player.getOnline()==0){
			str.append("[c=a8a8a8]");
		}
		str.append(getRelationShip(player.getRelation(), player.getSex(), false, false));
		if(index<2){
			str.append(".友好度").append(player.getFriendlyPoint());
		}
		if(player.getOnline()==0){
			str.append("[/c]");
		}
		return str.toString();
	}
	
	public void setStrangeSetConfig(int strangeSet){
		config.setStrangeChatSetType(strangeSet & 0x01);
		config.setStrangeMailSetType((strangeSet >>>1) & 0x01);
		RmsUtils.saveConfig(config);
	}
	public void setShowPersonNumConfig(int showNum){
		for(int i=0;i<showPersonNum.length;i++){
			if(showNum==showPersonNum[i]){
				config.setShowPersonSetType(i);
				break;
			}
		}
		RmsUtils.saveConfig(config);
	}
	
	/**六品祥瑞
	 */
	public static void appendWuShiQu(int disx,int disy){
		shiFunSprite=new FunctionSprite(MyLayer.getZoom()*30,MyLayer.getZoom()*40);
		shiFunSprite.setId(90);
		shiFunSprite.setName("箱子");
		shiFunSprite.setRealHeadId("gn_30");
		shiFunSprite.setPosition(disx, disy);
		String []str =StringUtils.split("gn1_90_h|gn1_14_arm|gn1_90|", "|");
		Resources.checkRoleConfig(str, shiFunSprite.spriteHasAction(), true, 2);
		shiFunSprite.setResArray(str);
		shiFunSprite.initDefault();
		shiFunSprite.setIntr("(不知是谁遗失的箱子)");
		WorldStage.allSpriteV.addElement(shiFunSprite);
	}
	
	public static void removeWuShiQu(){
		WorldStage.allSpriteV.removeElement(shiFunSprite);
	}
	
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		if (canvasControlListener.getCurrentStage().getStageType() > 0) {
			stageAlertSoftKeyAction((BaseStage)canvasControlListener.getCurrentStage(), alertType, keyCode, keyAction);
		}else{
			switch (alertType) {
			//退出询问的左键事件
			case 9:
				if(keyCode==Stage.getLeftKey()||keyAction==9){
					canvasControlListener.showAlert(new Alert("退出游戏中  [t]"+(System.currentTimeMillis()+ClockItem.checkTime+6000L)+",请稍候...,,[/t]", 1, this));
					 getRequestListener().sendContent(808,"0");
					 new DoExit().start();
				}else if(keyCode==Stage.getRightKey()||keyAction==12){
					hideAlert();
				}
				break;
			case 10:
				if(keyCode==Stage.getLeftKey()||keyAction==9){
					Stage stage = new LogoStage(this,false);
					canvasControlListener.setCurrentStage(stage);
					CommunicationManager.setServer("login.game.example", "/game_portal/service?v=hf");
					backToSelectServer();
					hideAlert();
				}
				break;
			case 19:
		          if(keyCode==Stage.getLeftKey()||keyAction == 9) {
		        	  if(sendSMS){
		        		  sendSMS=false;
		        		  canvasControlListener.showAlert(new Alert("发送指令中，请稍候", 11, this));
		        		  sendMessage.start();
		        	  }else{
		        		  TabListStage mailListStage = new TabListStage(canvasControlListener.getCurrentStage(), menuStr2[1], menuStr22, 0,182,true);
		      			  mailListStage.appendMidMenu(new String[]{"加入","军团资料","军团历史"});
		      			  canvasControlListener.setCurrentStage(mailListStage);
		        	  }
		          }
		          break;
			default:
				break;
			}
		}
	}

	public void alertSelect(int alertType, int selectIndex, Object obj) {
	}
	public void doEvent(int type, Object object) {
		if(canvasControlListener.getCurrentAlert()!=null){
			canvasControlListener.getCurrentAlert().doEvent(type, object);
		}
		if(type==1000){
		     if(canvasControlListener.getShowAlertType()!=12){
		    	 canvasControlListener.showAlert(new Alert((String)object, 11, this));
		     }
		}else if(type==999){
			Vector tt = new Vector();
			tt.addElement(object);
			showTopAlert(tt);
		}else{
			if(type == 10086){
				if(object == null){
					canvasControlListener.showAlert(new Alert("无法获取对应指令", 11, this));
					return;
				}
				String[] strs = (String[])object;
				sendSMS = true;
				sendMessage = new SendMessage(strs[0], strs[1]);
				canvasControlListener.showAlert(new Alert("已收到短信指令，是否立即发送", 19, this));
			}else if(type==2008){
				  if(object ==null){
					  doEvent(2017, null);
					  return ;
				  }
				  if(canvasControlListener.getCurrentStage().getStageId() == 200 || canvasControlListener.getCurrentStage().getStageId()==100){
					  changeStage(100, 0, object);
				  }
			}
			
			if(canvasControlListener.getCurrentStage().getStageType() > 0) {
				doStageEvent((BaseStage) canvasControlListener.getCurrentStage(), type, object);
			}else {
				if(canvasControlListener.getCurrentStage() instanceof OpStage || 
						(canvasControlListener.getCurrentStage() instanceof GroupChatListStage &&(type!=70&&type!=71))
						|| (canvasControlListener.getCurrentStage() instanceof TabListStage &&(type==5651||type==5652||type==565)   )
						||(canvasControlListener.getCurrentStage() instanceof TeamDetailStage &&(type!=6005&&type!=6007&&type!=6006&&type!=6008&&type!=6015&&type!=6001   ))){
					if(canvasControlListener.getCurrentStage().getPerStage().getStageType() > 0) {
						doStageEvent((BaseStage) canvasControlListener.getCurrentStage().getPerStage(),type,object);
					}else {
						canvasControlListener.getCurrentStage().getPerStage().doEvent(type, object);
					}
				}else {
					canvasControlListener.getCurrentStage().doEvent(type, object);
				}	
			}
		}
	}
	class SendMessage extends Thread{
		private String phoneNum;
		private String message;
		
		SendMessage(String _phoneNum,String _message){
			phoneNum = _phoneNum;
			message = _message;
		}
		
		public void run(){
			try{
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(phoneNum, null, message, null, null);
				alertMessage("短信已发送");
			}catch(Exception e){
				alertMessage("短信发送失败");
			}
		}
		
	}
	
	/**提示信息,不用关闭
	 */
	private void alertMessage(String alertStr){
		canvasControlListener.showAlert(new Alert(alertStr,11, this));
	}
	
	
	public static void toSelectBiaoQing(SGTextBox sgTextBox){
	}
	
	/**
	 * select stages
	 */
	public void changeStage(int stage) {
		changeStage(stage, null, 0, null);
	}

	/**
	 * select stages
	 */
	public void changeStage(int stage, int indexStr) {
		changeStage(stage, null, indexStr, null);
	}
	
	/**
	 * select stages
	 */
	public void changeStage(int stage, int indexStr,Object obj) {
		changeStage(stage, null, indexStr,obj);
	}
	
	/**
	 * 切换界面(以当前界面的上一级界面作为返回界面)
	 */
	public void repeatPaper(int newType, String topStr, int indexStr,Object obj) {
		changeStage(canvasControlListener.getCurrentStage().getPerStage(), newType, topStr, indexStr, obj);
	}
	
	public void changeStage(int stage, String topStr, int indexStr,Object obj) {
		changeStage(canvasControlListener.getCurrentStage(), stage, topStr, indexStr, obj);
	}
	
	class DoExit extends Thread{
		private long waitTime=1000*6;//6秒钟
		private long startTime=System.currentTimeMillis();
		public void run(){
			while(true){
				if((System.currentTimeMillis()-startTime)>=waitTime){
					break;
				}
				try{
				sleep(1000);
				}catch(Exception e){
				    MainMidlet.instance.notifyDestroyed();
				}
			}
			MainMidlet.instance.destroyApp(Resources.getResources().getExitUrl());
		}
	}
	
}
