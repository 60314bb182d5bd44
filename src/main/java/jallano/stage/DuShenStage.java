/*
 * Runs a three-tab dice betting screen: the current round with its five bet types, the previous
 * round's dice result, and a ranking list paged ten players at a time. The constructor and the
 * refresh key send request 901, and tab 2 sends request 902. doEvent parses each reply into the
 * shared fields (betMoney, perTimesResult, winPlayer, the counters), then calls initTabInfo to
 * rebuild the tab's items and changeKey to relabel the soft keys. Tab 0 content reads betMoney, so
 * it depends on a 901 reply having arrived first. Keys and touches switch tabs, open OpStage to
 * place a bet, page the ranking, or open a player menu that menuButtonAction passes to GameLogic.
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

import util.StringUtils;
import util.Tools;

/**
 * 赌神界面
 */
public class DuShenStage extends BaseStage implements AlertSoftKeyListener{
	
	//tab按钮名称
	private String[] tabStr = new String[]{"当前局","上局结果","最新排行"};
	
	//本次开启时间
	private String openTime;
	
	//本次下注的金额
	private int[] betMoney;
	
	//下注的对应的字符串
	private String[] betName = new String[]{"买小","买大","买单","买双","买豹子"};
	
	//玩家的筹码
	private int myCmNumber;
	
	//玩家的名次
	private int myPosition;
	
	//排行用的
	private int currentPage;
	
	//顶部固定显示的文字
	private Paragraph topParagraph;
	
	//第几届、第几局
	private int thisTimes,juTimes;
	
	//上局结果
	private int[] perTimesResult;
	
	//排行玩家列表
	private Vector winPlayer;
	
	/**
	 * Only sends the 901 request here; the tab content is built later, when doEvent receives the
	 * reply.
	 */
	public DuShenStage(Stage perStage){
		super(perStage, "幸运王大赛");
		super.setLayout(4);
		getBetInfo();
		changeKey();
	}
	
	
	/**
	 * Soft-key labels follow the current tab; on tab 2 the paging and operation keys appear only
	 * when the ranking list has entries.
	 */
	private void changeKey(){
		super.setRightKeyName("返回");
		switch(super.getTabIndex()){
		case 0:
			super.setLeftKeyName("刷新");
			super.setMiddleKeyName("下注");
			super.setLeftSecondKeyName(null);
			break;
		case 1:
			super.setLeftKeyName(null);
			super.setMiddleKeyName(null);
			super.setLeftSecondKeyName(null);
			break;
		case 2:
			
			if(winPlayer == null || winPlayer.size() == 0){
				super.setMiddleKeyName(null);
				super.setLeftKeyName(null);
				super.setLeftSecondKeyName(null);
			}else{
				super.setLeftKeyName("上一页");
				super.setLeftSecondKeyName("下一页");
				super.setMiddleKeyName("操作");
			}
			break;
		}
	}
	
	private void initTabInfo(){
		// initBase clears the items, so each call rebuilds the tab from the current field values.
		super.initBase();
		switch(super.getTabIndex()){
		case 0://当前页
			super.setLayout(21);
			super.appendTab(tabStr);
			//当前信息
			StringBuffer sb = new StringBuffer();
			sb.append("第");
			sb.append(thisTimes);
			sb.append("届幸运王第");
			sb.append(juTimes);
			sb.append("局");
			sb.append(openTime);
			sb.append(StringUtils.strret);
			sb.append("您当前有[i=3]icon/cm.hf[/i][n=9]"+myCmNumber+"[/n]" +"，第"+myPosition+"名");
			// The paragraph is drawn at x 8 by paintSolid, so a width of base minus 16 leaves an
			// equal margin on each side.
			topParagraph = new Paragraph(this.getBaseWidth()-16, sb.toString(), 
					1, false);
			// Reserves a fixed area 4 pixels taller than the header text; the header is drawn
			// there by paintSolid, not added as a list item.
			super.appendSolid(topParagraph.getItemHeight()+4, 1);
			
			// The five rows follow the order of betName and betMoney, so selected row i matches
			// betName[i] and bet type i+1 in keyPressed.
			StringBuffer sb1 = new StringBuffer();
			sb1.append("[c=ffff00]");
			sb1.append("买小(1赔2)");
			sb1.append("[/c] 已下");
			sb1.append("[i=3]icon/cm.hf[/i]");
			sb1.append("[n=9]");
			sb1.append(betMoney[0]);
			sb1.append("[/n]");
			this.append(new Paragraph(this.getBaseWidth()-16, sb1.toString(), 
					1, true));
			
			StringBuffer sb11 = new StringBuffer();
			sb11.append("[c=ffff00]");
			sb11.append("买大(1赔2)");
			sb11.append("[/c] 已下");
			sb11.append("[i=3]icon/cm.hf[/i]");
			sb11.append("[n=9]");
			sb11.append(betMoney[1]);
			sb11.append("[/n]");
			this.append(new Paragraph(this.getBaseWidth()-16, sb11.toString(), 
					1, true));
			
			StringBuffer sb12 = new StringBuffer();
			sb12.append("[c=ffff00]");
			sb12.append("买单(1赔2)");
			sb12.append("[/c] 已下");
			sb12.append("[i=3]icon/cm.hf[/i]");
			sb12.append("[n=9]");
			sb12.append(betMoney[2]);
			sb12.append("[/n]");
			this.append(new Paragraph(this.getBaseWidth()-16, sb12.toString(), 
					1, true));
			
			StringBuffer sb13 = new StringBuffer();
			sb13.append("[c=ffff00]");
			sb13.append("买双(1赔2)");
			sb13.append("[/c] 已下");
			sb13.append("[i=3]icon/cm.hf[/i]");
			sb13.append("[n=9]");
			sb13.append(betMoney[3]);
			sb13.append("[/n]");
			this.append(new Paragraph(this.getBaseWidth()-16, sb13.toString(), 
					1, true));
			
			StringBuffer sb14 = new StringBuffer();
			sb14.append("[c=ffff00]");
			sb14.append("买豹子(1赔10)");
			sb14.append("[/c] 已下");
			sb14.append("[i=3]icon/cm.hf[/i]");
			sb14.append("[n=9]");
			sb14.append(betMoney[4]);
			sb14.append("[/n]");
			this.append(new Paragraph(this.getBaseWidth()-16, sb14.toString(), 
					1, true));
			break;
		case 1:
			super.setLayout(17);
			super.appendTab(tabStr);
			// The fixed area takes the whole remaining height, so the result text fills the tab.
			super.appendSolid(this.getHasHeight(), 1);
			StringBuffer sb2 = new StringBuffer();
			// Round 1 has no earlier round, so placeholder text is shown instead of dice.
			if(juTimes == 1){
				sb2.append(" [c=cfcfcf]<还没有上局信息>[/c]");
			}else{
				sb2.append("上局结果：");
				sb2.append(StringUtils.strret);
				for(int i = 0; i < perTimesResult.length; i++){
					// Each value is shown minus 1, for example a stored 4 displays as 3, while
					// result() classifies the raw values.
					sb2.append(" [n=7]"+(perTimesResult[i]-1)+"[/n]");
				}
				sb2.append(this.result(perTimesResult));
				sb2.append(StringUtils.strret);
			}
			topParagraph = new Paragraph(this.getBaseWidth()-16, sb2.toString(), 
					1, false);
			break;
		case 2://排行
			super.setLayout(5);
			super.appendTab(tabStr);
			if(winPlayer != null && winPlayer.size() != 0){
				for(int i = 0; i< winPlayer.size(); i++){
					Player player = (Player)winPlayer.elementAt(i);
					StringBuffer pS = new StringBuffer();
					//排行
					pS.append(" [c=ccb204]"+(i+1+currentPage*10)+"."+"[/c]");
					//头像
					pS.append("[i=3]"+player.getSmallHeader()+"[/i]");
					//姓名
					if(player.getId() == WorldStage.getMyId()){
						pS.append("[c=ffff00]");
					}
					pS.append(player.getName());
					if(player.getId() == WorldStage.getMyId()){
						pS.append("[/c]");
					}
					//类型和等级
					pS.append("[l]"+player.getRoleType()+","+player.getLevel()+",[/l]");
					//筹码
					int cmNum = Tools.getInt(player.getDescByKey("902"));
					pS.append("  [i=3]icon/cm.hf[/i][n=9]"+cmNum+"[/n]");
					super.append(new Paragraph(pS.toString(), 1, true));
				}
			}
			break;
		}
	}
	
	
	/**
	 * With three equal dice it returns only the triple label. Otherwise, a sum below 11 counts as
	 * small and any other as big, and even or odd decides the second label. For example 2,3,5 sums
	 * to 10, giving small and even. Any length other than 3 returns an empty string.
	 */
	private String result(int[] perTimesResult){
		String result = "";
		if(perTimesResult.length != 3){
			result = "";
		}else{
			//三骰是否相同
			if(perTimesResult[0] == perTimesResult[1] && perTimesResult[0] == perTimesResult[2]){
				result = "豹子(1赔10)";
				result = StringUtils.strret+" [c=ffff00]"+result+"[/c]";
			}else{
				int count = perTimesResult[0] + perTimesResult[1] + perTimesResult[2];
				StringBuffer sb = new StringBuffer();
				sb.append(StringUtils.strret);
				sb.append(" [c=ffff00]");
				if(count < 11){
					sb.append("小(1赔2)、");
				}else{
					sb.append("大(1赔2)、");
				}
				if(count % 2 == 0){
					sb.append("双(1赔2)");
				}else{
					sb.append("单(1赔2)");
				}
				sb.append("[/c]");
				result = sb.toString();
			}
		}
		return result;
	}
	
	/**
	 * 获取下注信息
	 */
	private void getBetInfo(){
		// The type 1 alert stays up until a reply arrives in doEvent, which hides it.
		canvasControlListener.showAlert(new Alert("获取当前场次信息", 1, this));
		GameLogic.getRequestListener().sendContent(901, "0");
	}
	
	/**
	 * 获取玩家排行
	 */
	private void getPerWinPlayer(){
		canvasControlListener.showAlert(new Alert("获取当前排行", 1, this));
		// Sends the page size 10 and currentPage, joined by the same "`B1!" separator used when
		// splitting 901 replies.
		GameLogic.getRequestListener().sendContent(902, "10`B1!"+currentPage);
	}
	
	/**
	 * topParagraph is built in initTabInfo. Tabs 0 and 1 draw it only once it is built, and tab 2
	 * does not draw it.
	 */
	public void paintSolid(Graphics g){
		super.paintSolid(g);
		if(topParagraph == null){
			return;
		}
		switch(super.getTabIndex()){
		case 0:
			topParagraph.itemPaint(g, 8,
					2, false);
			break;
		case 1:
			topParagraph.itemPaint(g, 8,
					8, false);
			break;
		}
	}
	
	public void keyPressed(int keyCode, int keyAction){
		// Action 8 or 11 opens OpStage on tab 0 for the selected bet type, with the player's chip
		// total passed as an argument. On tab 2 it opens the player menu. On tab 1 it does
		// nothing.
		if(keyAction == 8 || keyAction == 11){
			if(super.getTabIndex() == 0){//下注
				OpStage opStage = new OpStage(this, "您有[i=3]icon/cm.hf[/i][n=9]"+myCmNumber+"[/n]", 903,"输入"+betName[super.getCurrentSelectIndex()]+"的筹码数",
						500, 500,myCmNumber,4,4,super.getCurrentSelectIndex()+1+"");
				canvasControlListener.setCurrentStage(opStage);
				return;
			}else if(super.getTabIndex() == 2){
				if(!super.isShowMenu()){
					
					if(winPlayer == null || winPlayer.size() == 0){
						return;
					}
					String[] menu = null;
					// On maps of type 5 the menu omits the spar option.
					if(WorldStage.map.getType() != 5){
						menu = new String[]{"查看资料","私聊","发邮包", "切磋"};
					}else{
						menu = new String[]{"查看资料","私聊","发邮包"};
					}
					super.appendMidMenu(menu);
				}
			}else{
				return;
			}
		}
		// Paging works only while no menu is open. The previous-page key stops at page 0, and the
		// next-page key increments currentPage with no check here.
		if(!super.isShowMenu() && super.getTabIndex() == 2){
			if(keyCode == BaseStage.getLeftKey() || keyAction == 9){
				if(currentPage > 0){
					currentPage--;
					getPerWinPlayer();
				}
				return;
			}else if(keyAction == 10){
				currentPage++;
				getPerWinPlayer();
				return;
			}
		}
		
		// Tab switching happens in the base class first. Actions 2 and 5 then rebuild the newly
		// current tab, and the ranking is fetched only while winPlayer is null.
		super.keyPressed(keyCode, keyAction);
		if(!super.isShowMenu()){
			if(keyAction == 2 || keyAction == 5){
				if(winPlayer == null && super.getTabIndex() == 2){
					getPerWinPlayer();
				} 
				initTabInfo();
				changeKey();
			}else if(keyCode == BaseStage.getLeftKey() || keyAction == 9){//刷新
				if(super.getTabIndex() == 0){
					// Refresh applies only to tab 0 and sends 901 again.
					getBetInfo();
				}
			}
		}
	}
	
	public void menuButtonAction(String buttonName) {
		// The current selection is used directly as an index into winPlayer, the same order in
		// which the ranking rows were appended.
		Player player = (Player)winPlayer.elementAt(super.getCurrentSelectIndex());
		if(buttonName.equals("查看资料")){
			GameLogic.eventShowPlayerDetail(this, player, this);
		}else if(buttonName.equals("私聊")){
			GameLogic.eventSendPersonalMessage(this, player, false);
		}else if(buttonName.equals("发邮包")){
			GameLogic.eventSendMail(this, player);
		}else if(buttonName.equals("切磋")){
			GameLogic.eventSendFightAsk(player.getId(), textBoxListener);
		}
	}

	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		
	}

	public void alertSelect(int alertType, int selectIndex, Object alertObj) {
		
	}

	public void doEvent(int commandId, Object packet) {
		if(commandId == 901){
			if(packet != null){
				// Reply fields: 0 edition, 1 chips, 2 rank, 3 round, 4 seconds until the draw, 5–9
				// the five bet amounts, 10–12 the previous dice.
				String[] str = StringUtils.split((String)packet,"`B1!");
				int times = Tools.getInt(str[0]); //第几轮开奖
				// Clearing the list makes the next visit to tab 2 fetch the ranking again.
				winPlayer = null;
				thisTimes = times;
				myCmNumber = Tools.getInt(str[1]); //我的筹码
				myPosition = Tools.getInt(str[2]); //我的排名
				juTimes = Tools.getInt(str[3]); //第几局
				int time_temp = Tools.getInt(str[4]); //多少秒后开奖
				// A negative countdown is clamped to 0, so the deadline is never earlier than now.
				if(time_temp < 0){
					time_temp = 0;
				}
				// The [t] tag gets an absolute millisecond deadline; for example, 30 seconds
				// becomes the current time plus 30000.
				openTime = "[t]"+(System.currentTimeMillis()+time_temp*1000)+",请下注,正在开奖,[/t]";
				
				betMoney = new int[5];
				for(int i = 0; i< 5; i++){
					betMoney[i] = Tools.getInt(str[5+i]);
				}
				perTimesResult = new int[3];
				for(int i = 0; i < 3; i++){
					perTimesResult[i] = Tools.getInt(str[10+i]);
				}
				initTabInfo();
				// An alert of type 11, the one shown for command 216, is left visible rather than
				// hidden.
				if(canvasControlListener.getShowAlertType() != 11){
					canvasControlListener.hideAlert();
				}
				changeKey();
			}else{
				canvasControlListener.hideAlert();
			}
		}else if(commandId == 902){
			// The 902 packet is used as a Vector of Player objects, one per ranking row.
			winPlayer = (Vector)packet;
			initTabInfo();
			changeKey();
			canvasControlListener.hideAlert();
		}else if(commandId == 216){
			// Command 216 shows a type 11 alert and returns to the previous stage.
			canvasControlListener.showAlert(new Alert("幸运王已结束", 11, this));
			canvasControlListener.setCurrentStage(perStage);
		}
	}

	public void alertPointerPressed(int x, int y) {
		
	}

	public int pointerPressed(int x, int y) {
		if(super.isShowMenu()){
			super.pointerPressed(x, y);
		}else{
			
			// The tab index is saved before the base handles the touch, so a tab change can be
			// detected afterwards.
			int perTabIndex = super.getTabIndex();
			int pointEvent = super.pointerPressed(x, y);
			if(pointEvent == 2&& 
					perTabIndex != super.getTabIndex()){
				if(winPlayer == null && super.getTabIndex() == 2){
					getPerWinPlayer();
				} 
				initTabInfo();
				changeKey();
			}else if(pointEvent == 4){//触屏的话直接打开操作功能栏
				keyPressed(0, 8);
			}
		}
		
		// The result is -1 in both branches; the base class result is not passed on.
		return -1;
	}

}
