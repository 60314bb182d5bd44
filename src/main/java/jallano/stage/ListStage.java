/*
 * Shows a list of rows from the server and turns key, pointer and menu actions on those rows into
 * requests or new stages, with orderId choosing the behaviour at each step. A stage built from a
 * Vector shows the rows at once. A stage built from a request body sends orderId and that body
 * through getNoticeList under a loading alert. The answer comes back through doEvent, which
 * rebuilds the rows with initList and resets the soft keys with changeKey. The row class under the
 * cursor depends on orderId (Sect, ListUnit, Player, Title, Task or CortegeSprite), so
 * getCurrentListUnit, keyPressed, doEvent and menuButtonAction must agree on that mapping.
 * currentPage and hasMore drive paging: the previous and next keys move the page and request it
 * again.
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
import jallano.item.Paragraph;
import jallano.obj.ActivityInfo;
import jallano.obj.ListUnit;
import jallano.obj.Sect;
import jallano.obj.Task;
import jallano.obj.TaskNpc;
import jallano.obj.Title;
import jallano.sprite.CortegeSprite;
import jallano.sprite.Player;

import util.HashList;
import util.StringUtils;
import util.Tools;

/**
 * The stage is its own alert and text box listener, so alerts shown here report back into
 * alertSoftKeyAction, and text typed for a new rating reaches setText.
 */
public class ListStage extends BaseStage implements AlertSoftKeyListener, TextBoxListener{

	/**
	 * Current rows. Null means nothing was loaded. An empty Vector means an empty answer. Several
	 * key rules treat these two cases differently; orderId 83 offers "新建" on the left key when
	 * there are no rows.
	 */
	private Vector listVector;
	/**
	 * Request code the list was loaded with. It also selects the layout, the soft key names, the
	 * row class and the handlers used throughout the stage.
	 */
	private int orderId;
	/**
	 * Request body sent with orderId. The 6171 and 106171 key rules compare it with an activity
	 * state as a string, and 41006 passes it on to the 41002 list after the row id.
	 */
	private String content;
	
	/**
	 * Optional text painted in the reserved top band by paintSolid. doEvent may replace it on 2026
	 * and 1810 answers.
	 */
	private Paragraph intrStrP;
	
	/**
	 * Zero-based page index. Row numbers are offset by currentPage*10, which matches the page size
	 * of 10 sent in getNoticeList.
	 */
	private int currentPage;
	/**
	 * When true, each request carries the page size and page index, and the left keys become the
	 * previous-page and next-page keys.
	 */
	private boolean hasMore;
	/**
	 * Text of the blocking alert shown while a request is pending. The second constructor rebuilds
	 * it from the title.
	 */
	private String loadingStr="获取信息中，请稍候";
	
	/**
	 * Builds the stage from rows already at hand, so no request is sent.
	 */
	public ListStage(Stage perStage, String topStr, int orderId, Vector listVector, String intrStr,
			String content) {
		super(perStage, topStr);
		this.orderId=orderId;
		this.content=content;
		// Without intro text only layout 4 is set. With intro text, layout 20 is set and a band of
		// font height plus two row gaps is reserved at the top for paintSolid.
		if(intrStr==null)
			super.setLayout(4);
		else{
			super.setLayout(20);
			super.appendSolid(StringUtils.FH+Stage.rowDh*2, 2);
			intrStrP=new Paragraph(intrStr, 1, true);
		}
		// The rows must exist before changeKey runs, because several key rules read listVector and
		// the selected row.
		this.initList(listVector);
		this.changeKey();
	}
	
	/**
	 * Builds an empty stage and requests its rows at once; the answer arrives in doEvent.
	 */
	public ListStage(Stage perStage, String topStr, int orderId, String content, boolean hasMore) {
		super(perStage, topStr);
		this.orderId=orderId;
		this.content=content;
		this.hasMore=hasMore;
		super.setMorePage(hasMore);
		// Example: the title 排行 gives a loading text of 获取排行中，请稍候.
		loadingStr="获取"+topStr+"中，请稍候";
		// Among the layouts set in this class, only layout 8 has bit 1<<3, which initList tests to
		// wrap rows to the base width minus 16. So only 6205 wraps its rows.
		if(orderId==6205)
			super.setLayout(8);
		else if(orderId==2025||orderId==102025||orderId==920||orderId==181||orderId==83){
			super.setLayout(20);
			if(orderId==920){
				intrStrP=new Paragraph("应战后按左键刷新", 1, true);
			}else if(orderId==83){
				intrStrP=new Paragraph(this.getBaseWidth()-16," [c=e4e4e4]说明:新建或删除评价需要支付[/c][c=ffff00]10金砖[/c][c=e4e4e4],好友间可以互相评价。[/c]",1, true);
			}
			// The band height follows the intro paragraph when one exists, so the wrapped text for
			// 83 fits inside it.
			if(intrStrP==null){
				super.appendSolid(StringUtils.FH+Stage.rowDh*2, 2);
			}else{
				super.appendSolid(intrStrP.getItemHeight()+Stage.rowDh*2, 2);
			}
		}
		else
			super.setLayout(4);
		// changeKey runs before the request because no rows exist yet. The answer in doEvent runs
		// it again.
		this.changeKey();
		this.getNoticeList();
	}

	/**
	 * Takes effect only on the next getNoticeList call, since the constructor has already sent the
	 * first request with the old text.
	 */
	public void setLoadingStr(String loadingStr) {
		this.loadingStr = loadingStr;
	}

	/**
	 * Clears the shown rows, shows a type 1 loading alert and sends orderId with a body built from
	 * content and paging. Example: content "42" on page 2 gives "42`B1!10`B1!2". No content with
	 * paging gives "10`B1!0" on the first page. No content and no paging gives "0", so an empty
	 * body is never sent.
	 */
	private void getNoticeList(){
		super.clearItem();
		canvasControlListener.showAlert(new Alert(loadingStr,
				1, this));
		StringBuffer sb=new StringBuffer();
		if(content!=null)
			sb.append(content);
		if(hasMore){
			// The separator is added only when content came first, so a paged request without
			// content starts with the page size.
			if(sb.length()>0)
				sb.append("`B1!");
			// page size, then page index
			sb.append(10).append("`B1!").append(currentPage);
		}
		if(sb.length()==0)
			sb.append("0");
		GameLogic.getRequestListener().sendContent(orderId, sb.toString());
	}
	
	/**
	 * Sets the soft key names from orderId and the current rows. It runs after loads and after
	 * cursor actions, so the labels follow the selected row. The right key is always labelled 返回.
	 * With hasMore, the paging labels override whatever left key the branch chose.
	 */
	private void changeKey(){
		super.setRightKeyName("返回");
		// The left key creates a team. The middle key depends on the row's sign: sign 1 offers a
		// menu, and any other sign opens team details directly.
		if(orderId==6013){
			super.setLeftKeyName("创建队伍");
			if(this.getCurrentListUnit()==null)
				super.setMiddleKeyName(null);
			else{
				if(((ListUnit)this.getCurrentListUnit()).getSign()==1)
					super.setMiddleKeyName("操作");
				else
					super.setMiddleKeyName("详情");
			}
		}else if(orderId==6051||
				orderId==6055||
				orderId==6080){
			if(this.getCurrentListUnit()==null){
				super.setLeftKeyName(null);
				super.setMiddleKeyName(null);
			}else{
				super.setLeftKeyName("军团资料");
				if(orderId==6080)
					super.setMiddleKeyName("战功排行");
				else
					super.setMiddleKeyName("军团战绩");
			}
		}else if(orderId==6120||orderId==6128||orderId==6151){
			if(this.getCurrentListUnit()==null)
				return;
			else{
				Player p=(Player)this.getCurrentListUnit();
				if(p.getId()>0){
					super.setLeftKeyName("查看资料");
				}else if(FunctionStage.mateCreater==WorldStage.getMySprite().getId()){
					super.setLeftKeyName("邀请好友");
				}else{
					super.setLeftKeyName(null);
				}
			}
		}else if(orderId==0){
			// getCurrentListUnit returns null for an empty list, and then no middle key is shown.
			Title t=(Title)this.getCurrentListUnit();
			if(t==null)
				super.setMiddleKeyName(null);
			else if(t.getState()==2)
				super.setMiddleKeyName("取消显示");
			else
				super.setMiddleKeyName("显示");
		}else if(orderId==6161){
			super.setLeftKeyName(null);
			super.setMiddleKeyName("详情");
		}else if(orderId==6201){
			super.setLeftKeyName(null);
			ActivityInfo ai=((ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(73)));
			if(ai!=null)
				super.setMiddleKeyName("攻击");
			else
				super.setMiddleKeyName(null);
		}else if(orderId==6171){
			super.setLeftKeyName(null);
			ActivityInfo ai=((ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(25)));
			if(ai!=null&&!(this.content.equals(String.valueOf(ai.getState())))){
				super.setMiddleKeyName("攻击");
			}else
				super.setMiddleKeyName(null);
		}else if(orderId==106171){
			super.setLeftKeyName(null);
			ActivityInfo ai=((ActivityInfo)GameLogic.currentHuoDong.get(String.valueOf(75)));
			if(ai!=null&&!(this.content.equals(String.valueOf(ai.getState())))){
				super.setMiddleKeyName("攻击");
			}else
				super.setMiddleKeyName(null);
		}
		else if(orderId==920){
			super.setLeftKeyName("刷新");
			if(listVector!=null&&listVector.size()>0)
				super.setMiddleKeyName("操作");
			else
				super.setMiddleKeyName(null);
		}else if(orderId==8002){
			if(listVector==null||listVector.size()==0){
				super.setMiddleKeyName(null);
			}else{
				Player sp=(Player)listVector.elementAt(super.getCurrentSelectIndex());
				int state=Tools.getInt(sp.getDescByKey("8002_state"));
				String addr=sp.getDescByKey("8002_sname");
				if(addr!=null&&!addr.equals("")){
					if(state==0){
						super.setMiddleKeyName("领取");
					}else{
						super.setMiddleKeyName(null);
					}
				}else{
					super.setMiddleKeyName("操作");
				}
			}
		}else if(orderId==951){
			if(listVector==null||listVector.size()==0){
				super.setMiddleKeyName(null);
			}else{
				super.setMiddleKeyName("领取");
			}
		}else if(orderId==-1){
			if(listVector==null||listVector.size()==0){
				super.setLeftKeyName(null);
				super.setMiddleKeyName(null);
			}else{
				super.setLeftKeyName("详情");
				super.setMiddleKeyName("寻路");
			}
		}else if(orderId==83){
			if(listVector==null||listVector.size()==0){
				super.setLeftKeyName("新建");
				super.setMiddleKeyName(null);
			}else{
				super.setLeftKeyName(null);
				super.setMiddleKeyName("操作");
			}
		}else if(orderId==41006){
			if(listVector==null||listVector.size()==0){
				super.setLeftKeyName(null);
			}else{
				ListUnit lu=(ListUnit)this.getCurrentListUnit();
				if(lu.getSign()>0)
					super.setLeftKeyName("修补");
				else
					super.setLeftKeyName(null);
			}
		}else if(orderId==41002){
			super.setLeftKeyName("兑换");
		}else if(listVector!=null&&listVector.size()!=0){
			if(orderId!=6512&&
					orderId!=904&&
					orderId!=884&&
					orderId!=905&&
					orderId!=883&&
					orderId!=6177&&
					orderId!=106177&&
					orderId!=6203&&
					orderId!=102022&&
					orderId!=6205)
				super.setMiddleKeyName("操作");
		}else
			super.setMiddleKeyName(null);
			
		// Paging keys are set last so they win over the left label chosen above.
		if(hasMore){
			super.setLeftKeyName("上一页");
			super.setLeftSecondKeyName("下一页");
		}
	}
	
	/**
	 * Stores the Vector as the live row list and rebuilds one Paragraph per row from its toString,
	 * prefixed with the row's overall number. A null Vector clears the rows and leaves listVector
	 * null, which keeps null and empty apart.
	 */
	private void initList(Vector listVector){
		this.listVector=listVector;
		super.clearItem();
		if(listVector!=null){
			for(int i=0;i<listVector.size();i++){
				Object obj=listVector.elementAt(i);
				final StringBuffer sb = new StringBuffer();
				// Ranking orders use a yellow 第n名 prefix, and the others use a plain number. Both
				// continue across pages: on page 1 the third row reads 13, from 2+1+1*10 for the
				// ranked style and 1*10+1+2 for the plain style.
				if(orderId==2020||
						orderId==2025||
						orderId==102025){
					sb.append("[c=ffff00]");
					sb.append("第"+(i+1+currentPage*10)+"名");
					sb.append("[/c] ");
				}else{
					sb.append(" [c=ccb204]");
					sb.append(currentPage*10+1+i);
					sb.append(".");
					sb.append("[/c]");
				}		
				sb.append(obj.toString());
				Paragraph itemP;
				// Layout bit 1<<3 narrows each row to the base width minus 16; otherwise Paragraph
				// picks its own width.
				if((super.getLayout()&1<<3)==1<<3){
					itemP =new Paragraph(this.getBaseWidth()-16, sb.toString(), 1, true);
				}else
					itemP =new Paragraph(sb.toString(), 1, true);
				super.append(itemP);
			}
		}
	}
	
	@Override
	public void paintSolid(Graphics g){
		if(intrStrP!=null)
			intrStrP.itemPaint(g, (this.getBaseWidth()-intrStrP.getItemWidth())/2, Stage.rowDh+1, false);
	}
	
	/**
	 * Casts the selected row to the class that orderId implies. It returns null for an empty or
	 * unloaded list and for orders not listed, such as -1 and 181. It always returns null for
	 * 6177, 106177, 6203 and 6205. A new orderId must go into the matching group here so the casts
	 * in changeKey and the handlers line up.
	 */
	private Object getCurrentListUnit(){
		Object obj=null;
		if(listVector!=null&&listVector.size()!=0){
			if(orderId==6177||
					orderId==106177
					||orderId==6203
					||orderId==6205){
				return null;
			}else if(orderId==6051||
					orderId==6055||
					orderId==6080){
				obj=(Sect)listVector.elementAt(super.getCurrentSelectIndex());
			}else if(orderId==883||
					orderId==904||
					orderId==905||
					orderId==6013||
					orderId==884||
					orderId==891||
					orderId==951||
					orderId==83||
					orderId==6501||
					orderId==6512||
					orderId==102020||
					orderId==41006||
					orderId==41002){
				obj=(ListUnit)listVector.elementAt(super.getCurrentSelectIndex());
			}else if(orderId==6052||
					orderId==2021||
					orderId==102021||
					orderId==202||
					orderId==2025||
					orderId==102025||
					orderId==86||
					orderId==885||
					orderId==750||
					orderId==751||
					orderId==762||
					orderId==2020||
					orderId==565||
					orderId==88||
					orderId==6090||
					orderId==6092||
					orderId==6120||
					orderId==6009||
					orderId==6127||
					orderId==6125||
					orderId==6128||
					orderId==6151||
					orderId==19||
					orderId==6161||
					orderId==6081||
					orderId==6178||
					orderId==106178||
					orderId==6201||
					orderId==6176||
					orderId==106176||
					orderId==6171||
					orderId==106171||
					orderId==920||
					orderId==8002||
					orderId==902||
					orderId==102022||
					orderId==102026||
					orderId==6603
					){
				obj=(Player)listVector.elementAt(super.getCurrentSelectIndex());
			}else if(orderId==0){
				obj=(Title)listVector.elementAt(super.getCurrentSelectIndex());
			}
		}
		return obj;
	}
	
	@Override
	public void keyPressed(int keyCode, int keyAction) {
		// Actions 8 and 11 with no menu open act on the selected row. On an empty or unloaded list
		// they are swallowed, so no handler below reads a missing row.
		if((!this.isShowMenu())&&(keyAction==8||keyAction==11)){
			if(listVector==null||listVector.size()==0)
				return;
			
			// A row without sign 1 fetches team details at once, and doEvent opens them on type
			// 6012. Sign 1 opens a two-entry menu handled in menuButtonAction.
			if(orderId==6013){
				ListUnit lu=(ListUnit)this.getCurrentListUnit();
				if(lu.getSign()!=1){
					canvasControlListener.showAlert(new Alert("获取队伍信息中",
						1, this));
			
					GameLogic.getRequestListener().sendContent(
						6012, ((ListUnit)this.getCurrentListUnit()).getKey());
					return;
				}else{
					super.appendMidMenu(new String[] { "申请加入","队伍详情"});
				}
			}else if(orderId==6051||orderId==6055){
				Sect s=(Sect)listVector.elementAt(super.getCurrentSelectIndex());
				String[] menu;
				if(WorldStage.map.getType()==5){
					menu=new String[]{"查看资料","私聊","发邮包"};
				}
				else{
					menu=new String[]{"查看资料","私聊","发邮包","切磋"};
				}
				ListStage new_level = new ListStage(this, "军团详细战绩", 6052, String.valueOf(s.getId()),true);
				new_level.appendMidMenu(menu);
				canvasControlListener.setCurrentStage(new_level);
				return;
			}else if(orderId==6080){
				Sect s=(Sect)listVector.elementAt(super.getCurrentSelectIndex());
				String[] menu;
				if(WorldStage.map.getType()==5){
					menu=new String[]{"查看资料","私聊","发邮包"};
				}
				else{
					menu=new String[]{"查看资料","私聊","发邮包","切磋"};
				}
				ListStage new_level = new ListStage(this, "军团战功排行", 6081, String.valueOf(s.getId()),true);
				new_level.appendMidMenu(menu);
				canvasControlListener.setCurrentStage(new_level);
				return;
			}else if(orderId==0){
				Title t=(Title)this.getCurrentListUnit();
				if(t.getState()==2){
					canvasControlListener.showAlert(new Alert("取消显示这个称号中",
							1, this));
					GameLogic.getRequestListener().sendContent(61, String.valueOf(0));
					return;
				}else{
					canvasControlListener.showAlert(new Alert("设定显示称号中",
							1, this));
					GameLogic.getRequestListener().sendContent(61, String.valueOf(t.getId()));
					return;
				}
			}else if(orderId==6161){
				Player sp=(Player)this.getCurrentListUnit();
				StringBuffer sb=new StringBuffer();
				sb.append(" [c=ffff00]")
					.append(sp.getDescByKey("6161_mylevel"))
					.append("级[/c]时 在")
					.append(sp.getDescByKey("6161_place"))
					.append(" 被 [c=ffff00]")
					.append(sp.getName())
					.append("[/c] PK").append(StringUtils.strret)
					.append(" [c=ccb204]损失：[/c]")
					.append(sp.getDescByKey("6161_exp"))
					.append("经验 ")
					.append("[i=3]r/y.hf[/i][n=9]")
					.append(sp.getDescByKey("6161_money"))
					.append("[/n]").append(StringUtils.strret)
					.append(" [c=ccb204]时间：[/c]")
					.append(sp.getDescByKey("6161_time"));
				canvasControlListener.showAlert(new Alert(sb.toString(), 11, this));
				return;
			}else if(orderId==6201){
				Player sp=(Player)this.getCurrentListUnit();
				if(sp.getDescByKey("6201_fight")!=null&&sp.getDescByKey("6201_fight").equals("1")){
					canvasControlListener.showAlert(new Alert("对方正在战斗中，请选择其他玩家", 11, this));
					return;
				}else{
					canvasControlListener.showAlert(new Alert("发送战斗请求中",
							1, this));
					GameLogic.getRequestListener().sendContent(
							6202, String.valueOf(sp.getId()));
					return;
				}
			}else if(orderId==6171){
				Player sp=(Player)listVector.elementAt(super.getCurrentSelectIndex());
				canvasControlListener.showAlert(new Alert("发送战斗请求中",
						1, this));
				GameLogic.getRequestListener().sendContent(
						6172, String.valueOf(sp.getId()));
				return;
			}else if(orderId==106171){
				Player sp=(Player)listVector.elementAt(super.getCurrentSelectIndex());
				canvasControlListener.showAlert(new Alert("发送战斗请求中",
						1, this));
				GameLogic.getRequestListener().sendContent(
						106172, String.valueOf(sp.getAreaId())+"`B1!"+String.valueOf(sp.getId()));
				return;
			}else if(orderId==8002){
				Player p=((Player)listVector.elementAt(super.getCurrentSelectIndex()));
				int state=Tools.getInt(p.getDescByKey("8002_state"));
				String addr=p.getDescByKey("8002_sname");
				if(addr!=null&&!addr.equals("")){
					if(state==0){
						canvasControlListener.showAlert(new Alert("领取奖励中",
								1, this));
						GameLogic.getRequestListener().sendContent(
								8003, p.getDescByKey("8002_lid")+"`B1!"+
								p.getId()+"`B1!"+p.getDescByKey("8002_sid"));
						return;
					}
				}else{
					String[] menus;
					if(WorldStage.map.getType()==5){
						menus=new String[]{"领取奖励","查看资料", "私聊", "发邮包"};
					}else{
						menus=new String[]{"领取奖励","查看资料", "私聊", "发邮包","切磋"};
					}
					this.appendMidMenu(menus);
				}
			}else if(orderId==951){
				ListUnit lu=(ListUnit)listVector.elementAt(super.getCurrentSelectIndex());
				if(lu.getSign()==0){
					canvasControlListener.showAlert(new Alert("未达到领取此奖励的要求", 11, this));
					return;
				}else if(lu.getSign()==1){
					canvasControlListener.showAlert(new Alert("领取奖励中，请稍候",
							1, this));
					GameLogic.getRequestListener().sendContent(
							951, String.valueOf(lu.getId()));
					return;
				}else if(lu.getSign()==2){
					canvasControlListener.showAlert(new Alert("奖励已领取", 11, this));
				}
				return;
			}else if(orderId==-1){
				Task t=((Task)listVector.elementAt(super.getCurrentSelectIndex()));
				if(t==null||t.getTaskNpc()==null)
					return;
				if(t.getTaskNpc().length==1){
					if(t.getTaskNpc()[0].getNpcMapId()==WorldStage.map.getId()){
						canvasControlListener.showAlert(new Alert("获取路径信息中",
								11, this));
						WorldStage.doPathFind(t.getTaskNpc()[0].getNpcX()*MyLayer.getZoom(), t.getTaskNpc()[0].getNpcY()*MyLayer.getZoom());
						GameLogic.worldStage.checkPointerSprite(t.getTaskNpc()[0].getNpcX()*MyLayer.getZoom(), t.getTaskNpc()[0].getNpcY()*MyLayer.getZoom());
						canvasControlListener.hideAlert();
					}else{
						canvasControlListener.showAlert(new Alert("获取路径信息中",
								11, this));
						GameLogic.getRequestListener().sendContent(
								168, String.valueOf(t.getTaskNpc()[0].getNpcMapId())
								+"`B1!"+String.valueOf(t.getTaskNpc()[0].getNpcX())+
								"`B1!"+String.valueOf(t.getTaskNpc()[0].getNpcY()));
					}
					canvasControlListener.setCurrentStage(perStage);
					return;
				}else if(t.getTaskNpc().length>1){
					String[] botMenu=new String[t.getTaskNpc().length];
					for(int i=0;i<t.getTaskNpc().length;i++){
						botMenu[i]="找"+t.getTaskNpc()[i].getNpcName()+" ["+t.getTaskNpc()[i].getNpcMapName()+"]";
					}
					this.appendMidMenu(botMenu);
				}	
			}
		}
		
		// Action 10 always moves to the next page and sends a request. Action 9 on page 0 is
		// swallowed, so the page index never drops below zero.
		if((!this.isShowMenu())&&this.hasMore){
			if(keyAction==10){
				currentPage++;
				this.getNoticeList();
				return;
			}else if(keyAction==9){
				if(currentPage!=0){
					currentPage--;
					this.getNoticeList();
				}
				return;
			}
		}
		
		// BaseStage handles the key before the per-order rules, so the checks below read the state
		// as BaseStage left it.
		super.keyPressed(keyCode, keyAction);
		
		if(!this.isShowMenu()){
			// The left key or action 9 creates a team. Levels below 10 are refused locally. On
			// type 6000, doEvent opens TeamDetailStage on perStage. changeKey then runs for every
			// key that reaches this branch.
			if(orderId==6013){
				if(keyCode==BaseStage.getLeftKey()||keyAction==9){
					if(WorldStage.getMySprite().getLvl()<10){
						canvasControlListener.showAlert(new Alert("等级大于10级才能创建队伍", 11, this));
						return;
					}
					canvasControlListener.showAlert(new Alert("创建队伍中",
							1, this));

					GameLogic.getRequestListener().sendContent(
							6000, "0");
				}
				this.changeKey();
			}else if(orderId==6120||orderId==6128||
					orderId==6151){
				if(keyCode==BaseStage.getLeftKey()||keyAction==9){
					Player p=(Player)listVector.elementAt(super.getCurrentSelectIndex());
					if("邀请好友".equals(super.getLeftKeyName())){
						ListStage new_level = new ListStage(
								this, "可邀请结拜好友列表", 6125,
								null, true);
						String[] menus={"查看资料","邀请结拜"};
						new_level.appendMidMenu(menus);
						canvasControlListener.setCurrentStage(new_level);
					}else if("查看资料".equals(super.getLeftKeyName())){
						GameLogic.eventShowPlayerDetail(this, p, this);
					}
				}
				this.changeKey();
			}else if(orderId==6051||orderId==6055||
					orderId==6080){
				if(keyCode==BaseStage.getLeftKey()||keyAction==9){
					Sect s=(Sect)listVector.elementAt(super.getCurrentSelectIndex());
					canvasControlListener.showAlert(new Alert("获取军团资料中",
							1, this));
					GameLogic.getRequestListener().sendContent(
							211, String.valueOf(s.getId()));

					Stage sect_info = new MySectStage(this, s,false);
					canvasControlListener.setCurrentStage(sect_info);
				}	
			}else if(orderId==920){
				if(keyCode==BaseStage.getLeftKey()||keyAction==9){
					this.getNoticeList();
					listVector=new Vector(10,4);
					this.changeKey();
				}
			}else if(orderId==-1){
				if(keyCode==BaseStage.getLeftKey()||keyAction==9){
					Task t=((Task)listVector.elementAt(super.getCurrentSelectIndex()));
					if(t!=null){
						StringBuffer sb=new StringBuffer();
						sb.append(" [c=ccb204]名称:[/c]")
							.append(t.getTaskName());
						if(t.getTaskPoint()!=null&&!t.getTaskPoint().equals("")){
							sb.append(StringUtils.strret)
								.append(" [c=ccb204]提示:[/c]")
								.append(t.getTaskPoint());
						}
						if(t.getTaskRequest()!=null&&!t.getTaskRequest().equals("")){
							sb.append(StringUtils.strret)
								.append(" [c=ccb204]要求:[/c]")
								.append(t.getTaskRequest());
						}
						if(t.getTaskReward()!=null&&!t.getTaskReward().equals("")){
							sb.append(StringUtils.strret)
								.append(" [c=ccb204]奖励:[/c]")
								.append(t.getTaskReward());
						}
						canvasControlListener.showAlert(new Alert(sb.toString(), 11, this));
					}
				}
			}else if(orderId==83){
				if(keyCode==BaseStage.getLeftKey()||keyAction==9){
					if(listVector==null||listVector.size()==0)
						this.newJudge();
				}
			}else if(orderId==41006){
				if(keyCode==BaseStage.getLeftKey()||keyAction==8){
					if(listVector==null||listVector.size()==0){
						return;
					}else{
						ListUnit lu=(ListUnit)this.getCurrentListUnit();
						if(lu.getSign()==0)
							return;
						else{
							Vector v=getCanUseList();
							if(v.size()==0)
								canvasControlListener.showAlert(new Alert("当前没有5级技能熟练度（大于24000）或化境技能熟练度用于修补", 11, this));
							else{
								ListStage new_level = new ListStage(this, "选择兑换", 41002,
										v, lu.getListContent(),
										String.valueOf(lu.getId())+"`B1!"+content);
								canvasControlListener.setCurrentStage(new_level);
							}
						}
					}
				}else if(keyAction==6||keyAction==1){
					this.changeKey();
				}
			}else if(orderId==41002){
				if(keyCode==BaseStage.getLeftKey()||keyAction==8){
					OpStage ops = new OpStage(perStage, ((ListUnit)this.getCurrentListUnit()).getListContent(),
							41002, null, 0, 0, 
							((ListUnit)this.getCurrentListUnit()).getSign2(),
							5, 5, ((ListUnit)this.getCurrentListUnit()).getSign()
							+"`B1!"+((ListUnit)this.getCurrentListUnit()).getId()+"`B1!"+content);
					canvasControlListener.setCurrentStage(ops);
				}
			}else{
				if(keyAction==6||keyAction==1)
					this.changeKey();
			}
		}
	}

	@Override
	public void alertSelect(int alertType, int menuIndex, Object obj){
		
	}
	
	@Override
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction){
		if(alertType==19){
			if(orderId==83){
				if(keyCode==BaseStage.getLeftKey()||keyAction==9){
					this.newJudge();
					canvasControlListener.hideAlert();
				}
			}
		}
		
	}
	
	@Override
	public void doEvent(int type, Object obj) {
		// These types pass the object straight to initList, so a null answer leaves listVector
		// null.
		if(type==6013||type==951){
			initList((Vector)obj);
			this.changeKey();
			canvasControlListener.hideAlert();
		}else if(type==6012){
			if(obj==null){
				canvasControlListener.showAlert(new Alert("无法查看队伍详情,该队伍可能已经解散",
						 11, this));
			}else{
				Stage ts=new TeamDetailStage(this, (HashList)obj,false,((ListUnit)this.getCurrentListUnit()).getKey());
				canvasControlListener.setCurrentStage(ts);
				canvasControlListener.hideAlert();
			}
		}else if(type==6000){
			Stage ts=new TeamDetailStage(perStage, GameLogic.teamMemberList,true,null);
			canvasControlListener.setCurrentStage(ts);
			canvasControlListener.hideAlert();
		}else if(type==86||
				type==202||
				type==750||
				type==751||
				type==6090||
				type==6092||
				type==885||
				type==6120||
				type==6127||
				type==6125||
				type==6128||
				type==6151||
				type==2020||
				type==2021||
				type==102021||
				type==2022||
				type==2025||
				type==102025||	
				type==6052||
				type==6066||
				type==19||
				type==6051||
				type==6055||
				type==883||
				type==884||
				type==762||
				type==88||
				type==6161||
				type==6080||
				type==6081||
				type==891||
				type==6177||
				type==106177||
				type==6203||
				type==6178||
				type==106178||
				type==6202||
				type==6205||
				type==6201||
				type==6171||
				type==106171||
				type==6176||
				type==106176||
				type==920||
				type==8002||
				type==904||
				type==905||
				type==902||
				type==6501||
				type==6512||
				type==181||
				type==172||
				type==173||
				type==83||
				type==102020||
				type==102022||
				type==102026||
				type==41006||
				type==6603){
			
			// A null answer becomes an empty Vector plus a message chosen by type. 6171 and 106171
			// skip this and go to initList with null, so listVector stays null and no message
			// shows.
			if(obj==null&&type!=6171&&type!=106171){
				String alertStr="无对应列表信息";
				if(type==88){
					alertStr="无搜索结果";
				}else if(type==6177||type==106177){
					alertStr="无当前战况";
				}else if(type==6176||type==106176){
					alertStr="无当前战功";
				}
				this.initList(new Vector());
				this.changeKey();
				canvasControlListener.showAlert(new Alert(alertStr, 11, this));
			}else{
				this.initList((Vector) obj);
				this.changeKey();
				// The loading alert is hidden unless a type 11 message is showing, so a message
				// raised while loading stays visible.
				if(canvasControlListener.getShowAlertType()!=11)
						canvasControlListener.hideAlert();
			}
		}else if(type==8003){
			// Stores the returned string as the selected row's 8002_state, which changeKey and
			// keyPressed read the next time they run.
			Player sp=((Player)listVector.elementAt(super.getCurrentSelectIndex()));
			sp.addDesc("8002_state", (String)obj);
		}else if(type==197||type==198){
			// Shows the returned message, then requests the list again for the current page.
			canvasControlListener.showAlert(new Alert((String)obj, 11, this));
			this.getNoticeList();
		}else if(type==203){
			// Removes the row that was acted on locally instead of reloading, then renumbers the
			// rest through initList.
			listVector.removeElementAt(super.getCurrentSelectIndex());
			this.initList(listVector);
			changeKey();
			canvasControlListener.showAlert(new Alert((String)obj, 11, this));
		}else if(type==303){
			// Only the title list reloads, from the titles the own sprite now holds.
			if(orderId==0){
				this.initList(WorldStage.getMySprite().getTitleV());
				this.changeKey();
			}
		}else if(type==2026){
			// A rank that parses to 0 gets a fixed text. Any other rank reads like 第5名 in yellow.
			// A null answer leaves the intro unchanged.
			if(obj!=null){
				int myRank=Tools.getInt(((String)obj));
				if(myRank==0){
					intrStrP=new Paragraph("您未参加本场斗将", 1, true);
				}else{
					intrStrP=new Paragraph("您排名[c=ffff00]第"+myRank+"[/c]", 1, true);
				}
			}
		}else if (type==1810){
			// A string answer becomes the intro text; either way the loading alert is closed.
			if(obj==null){
				canvasControlListener.hideAlert();
			}else{
				intrStrP=new Paragraph(((String)obj), 1, true);
				canvasControlListener.hideAlert();
			}
		}
		else if(type==82
				||type==84
				||type==85){
			canvasControlListener.showAlert(new Alert((String)obj, 11, this));
		}else if(type==6130){
			// Shows the message and returns to the parent stage.
			canvasControlListener.showAlert(new Alert((String)obj, 11, this));
			canvasControlListener.setCurrentStage(perStage);
		}
	}

	@Override
	public void menuButtonAction(String menuName){
		if(orderId==6013){
			// Join requests and team details both use the selected row's key as the request body.
			if(menuName.equals("申请加入")){
				canvasControlListener.showAlert(new Alert("申请已提交,等待队长同意", 25, this));
				GameLogic.getRequestListener().sendContent(6001, ((ListUnit)this.getCurrentListUnit()).getKey());
				return;
			}else if(menuName.equals("队伍详情")){
				canvasControlListener.showAlert(new Alert("获取队伍信息中",
						1, this));
				GameLogic.getRequestListener().sendContent(
						6012, ((ListUnit)this.getCurrentListUnit()).getKey());
				return;
			}
		}else if(orderId==86||
				orderId==202||
				orderId==750||
				orderId==751||
				orderId==762||
				orderId==2020||
				orderId==565||
				orderId==6090||
				orderId==6092||
				orderId==885||
				orderId==6052||
				orderId==6127||
				orderId==6125||
				orderId==2021||
				orderId==102021||
				orderId==2025||
				orderId==102025||
				orderId==19||
				orderId==88||
				orderId==6009||
				orderId==6081||
				orderId==6178||
				orderId==106178||
				orderId==6176||
				orderId==106176||
				orderId==920||
				orderId==902||
				orderId==8002||
				orderId==21||
				orderId==102026||
				orderId==6603){
			
			// Every order in this group treats the selected row as a Player.
			Player p=(Player)(listVector.elementAt(super.getCurrentSelectIndex()));
			// players of the own area (or without area) cannot target themselves, except for these entries
			if((p.getAreaId()==0||p.getAreaId()==GameLogic.config.getMyAreaId())
					&&p.getId()==WorldStage.getMyId()
					&&!menuName.equals("本场战绩")&&!menuName.equals("详细战绩")&&!menuName.equals("发起挑战")){
				canvasControlListener.showAlert(new Alert("无法对自己进行这个操作", 11, this));
				return;
			}
			
			// Only 6176 and 106176 open a detailed record. The cross list sends area id and player
			// id, with a two-entry menu.
			if (menuName.equals("详细战绩")) {
				if(orderId==6176){
					ListStage new_level;
					String[] menus;
					if(WorldStage.map.getType()==5){
						menus=new String[]{"查看资料","私聊","发邮包"};
					}
					else{
						menus=new String[]{"查看资料","私聊","发邮包","切磋"};
					}
					new_level = new ListStage(this, "详细战绩", 6178, String.valueOf(p.getId()),true);
					new_level.appendMidMenu(menus);
					canvasControlListener.setCurrentStage(new_level);
				}else if(orderId==106176){
					ListStage new_level;
					String[] menus=new String[]{"查看资料","私聊"};
					new_level = new ListStage(this, "详细战绩", 106178, String.valueOf(p.getAreaId())+"`B1!"+String.valueOf(p.getId()),true);
					new_level.appendMidMenu(menus);
					canvasControlListener.setCurrentStage(new_level);
				}
			}else if (menuName.equals("查看资料")) {
				GameLogic.eventShowPlayerDetail(this, p, this);
				return;
			} else if (menuName.equals("私聊")) {
				GameLogic.eventSendPersonalMessage(this, p, false);
				return;
			} else if (menuName.equals("发邮包")) {
				GameLogic.eventSendMail(this, p);
				return;
			} else if(menuName.equals("切磋")){
				GameLogic.eventSendFightAsk(p.getId(), textBoxListener);
				return;
			}else if(menuName.equals("批准")){
				canvasControlListener.showAlert(new Alert("提交批准请求", 1, this));
				GameLogic.getRequestListener().sendContent(203, p.getId()+"`B1!"+1);
				return;
			}else if(menuName.equals("不批准")){
				canvasControlListener.showAlert(new Alert("提交不批准请求", 1, this));
				GameLogic.getRequestListener().sendContent(203, p.getId()+"`B1!"+2);
				return;
			}else if(menuName.equals("收他为徒")){
				canvasControlListener.showAlert(new Alert("提交收徒请求", 1, this));
				GameLogic.getRequestListener().sendContent(756, String.valueOf(p.getId()));
				return;
			}else if(menuName.equals("拜他为师")){
				canvasControlListener.showAlert(new Alert("提交拜师请求", 1, this));
				GameLogic.getRequestListener().sendContent(758, String.valueOf(p.getId()));
				return;
			}else if(menuName.equals("帖子详情")){
				String title=null;
				if(orderId==750){
					title=p.getName()+"的拜师贴";
				}else if(orderId==751){
					title=p.getName()+"的招徒贴";
				}
				if(p.getId()!=WorldStage.myId){
					gameLogic.changeStage(10, 0,// 准备载入下一个画面
							new String[]{title
							,p.getDescByKey("750_1")});
				}else{
					if(orderId==750)
						gameLogic.changeStage(14, null,// 准备载入下一个画面
								0,
								p.getDescByKey("750_1"));
					else
						gameLogic.changeStage(15, null,// 准备载入下一个画面
								0,
								p.getDescByKey("750_1"));
				}
		
			}else if(menuName.equals("本场战绩")){
				ListStage new_level;
				// 2025 opens list 2021 keyed by player id. 102025 opens 102021 keyed by area id
				// and player id, with a shorter menu.
				String[] menus;
				if(orderId==2025){
					if(WorldStage.map.getType()==5){
						menus=new String[]{"查看资料","私聊","发邮包"};
					}
					else{
						menus=new String[]{"查看资料","私聊","发邮包","切磋"};
					}
					new_level = new ListStage(this, "本场详细战绩", 2021, String.valueOf(p.getId()),true);
					new_level.appendMidMenu(menus);
					canvasControlListener.setCurrentStage(new_level);
				}else if(orderId==102025){
					if(WorldStage.map.getType()==5){
						menus=new String[]{"查看资料"};
					}
					else{
						menus=new String[]{"查看资料","切磋"};
					}
					new_level = new ListStage(this, "本场详细战绩", 102021, 
							String.valueOf(p.getAreaId())+"`B1!"+String.valueOf(p.getId()),true);
					new_level.appendMidMenu(menus);
					canvasControlListener.setCurrentStage(new_level);
				}
				
			}else if(menuName.equals("加为好友")){
				GameLogic.eventAddFriend(p.getId(), this);
			}else if(menuName.equals("邀请加入")){
				canvasControlListener.showAlert(new Alert("已向对方发送组队邀请,等待他的回复.", 25, this));
				GameLogic.getRequestListener().sendContent(6009, String.valueOf(p.getId()));
			}else if(menuName.equals("攻击")){
				canvasControlListener.showAlert(new Alert("已向对方发起攻击.", 1, this));
				GameLogic.getRequestListener().sendContent(6061, String.valueOf(p.getId()));
			}else if(menuName.equals("向他求婚")||menuName.equals("向她求婚")){
				canvasControlListener.showAlert(new Alert("正在"+menuName, 1, this));
				GameLogic.getRequestListener().sendContent(6091, ""+p.getId());
			}else if(menuName.equals("我要嫁他")||menuName.equals("我要娶她")){
				canvasControlListener.showAlert(new Alert("月老正在牵线...", 1, this));
				GameLogic.getRequestListener().sendContent(6095, p.getId()+"`B1!0");
			}else if(menuName.equals("与他结拜")||menuName.equals("与她结拜")||menuName.equals("与Ta结拜")){
				// Opens the seat list on this stage's parent, so going back skips this list. The
				// body is the row's mateid detail.
				ListStage new_level = new ListStage(
						this.getPerStage(), "结拜席位", 6128,
						p.getDescByKey("mateid"), false);
				String[] menus={"查看资料"};
				new_level.appendMidMenu(menus);
				canvasControlListener.setCurrentStage(new_level);
			}else if(menuName.equals("邀请结拜")){
				canvasControlListener.showAlert(new Alert("已向对方发送结拜邀请,请等待他的回复.", 25, this));
				GameLogic.getRequestListener().sendContent(6126, String.valueOf(p.getId()));
			}else if(menuName.equals("PK")){
				canvasControlListener.showAlert(new Alert("已向对方发起PK,请等待开战.", 25, this));
				GameLogic.getRequestListener().sendContent(2008, String.valueOf(p.getId())+"`B1!"+"0");
			}else if(menuName.equals("应战")){
				// Opens the challenge stage with the row's 920* and 920_ details. 发起挑战 opens a
				// blank one instead.
				Stage caiq=new CaiStage(this,p.getDescByKey("920*"),p.getDescByKey("920_"));
				canvasControlListener.setCurrentStage(caiq);
			}else if(menuName.equals("发起挑战")){
				Stage caiq=new CaiStage(this);
				canvasControlListener.setCurrentStage(caiq);
			}else if(menuName.equals("领取奖励")){
				canvasControlListener.showAlert(new Alert("领取奖励中", 1, this));
				GameLogic.getRequestListener().sendContent(
						8003, p.getDescByKey("8002_lid")+"`B1!"+
						p.getId()+"`B1!"+p.getDescByKey("8002_sid"));
			}
		}else if(orderId==891){
			// Uses the cached Player for the row id, or a new Player holding only the id, so the
			// detail and chat handlers always get an object.
			ListUnit lu=(ListUnit)listVector.elementAt(super.getCurrentSelectIndex());
			Player sp=(Player)GameLogic.playerCache.get(String.valueOf(lu.getId()));
			if(sp==null){
				sp=new Player();
				sp.setId(lu.getId());
			}
			if (menuName.equals("摊位详情")) {
				canvasControlListener.showAlert(new Alert("获取玩家摊位信息中",
						1, this));
				GameLogic.getRequestListener().sendContent(
						871, String.valueOf(lu.getId()));

				// The market stage is told whether the stall is the player's own by comparing the
				// row id with the own id.
				Stage new_level = new MyMarketStage(this, lu.getId()==WorldStage.getMyId());
				canvasControlListener.setCurrentStage(new_level);
			}else if(menuName.equals("摊主成交记录")){
				this.gameLogic.changeStage(11, "成交记录",
						872, String.valueOf(lu.getId())); 
			}else if(menuName.equals("摊主资料")){
				GameLogic.eventShowPlayerDetail(this, sp, this);
			}else if(menuName.equals("和摊主私聊")){
				if(lu.getId()==WorldStage.getMyId())
					canvasControlListener.showAlert(new Alert("无法和自己聊天", 11, this));
				else
					GameLogic.eventSendPersonalMessage(this, sp, false);
			}
		}else if(orderId==6501){
			// Buying opens an amount input whose prompt shows the row's sign as the price. The row
			// sign also goes in as a bound, and the row id goes in as the body for 6505.
			ListUnit lu=(ListUnit)listVector.elementAt(super.getCurrentSelectIndex());
			if (menuName.equals("购买")) {
				OpStage opstage = new OpStage(
						this,
						"请输入您购买需要花费的金砖数[i=3]r/z.hf[/i][n=9]"+lu.getSign()+"[/n]",
						6505, null, 0, lu.getSign(), lu.getSign(), 10, 2,
						String.valueOf(String.valueOf(lu.getId())));
				canvasControlListener.setCurrentStage(opstage);
			}else if(menuName.equals("寄售品详情")){
				Stage new_level = new PawnStage(this, lu.getId());
				canvasControlListener.setCurrentStage(new_level);
			}else if(menuName.equals("卖主资料")){
				Player sp=(Player)GameLogic.playerCache.get(String.valueOf(lu.getId()));
				if(sp==null){
					sp=new Player();
					sp.setId(lu.getId());
					sp.setName(lu.getName());
				}
				GameLogic.eventShowPlayerDetail(this, sp, this);
			}
		}else if(orderId==181){
			// Retinue info is a local alert built from the sprite itself. Owner info uses the
			// cached Player, or a new one holding the owner id and name.
			CortegeSprite cs=(CortegeSprite)listVector.elementAt(super.getCurrentSelectIndex());
			if (menuName.equals("副将信息")) {
				StringBuffer cortegeIntr=new StringBuffer();
				cortegeIntr.append("[i=3]"+cs.getSmallHeader()+"[/i]");
				cortegeIntr.append(cs.getName());
				cortegeIntr.append(StringUtils.getSortName(cs.getSort()));
				cortegeIntr.append(StringUtils.strret);
				cortegeIntr.append(" [l]"+cs.getRoletype()+","+cs.getLvl()+",[/l]");
				canvasControlListener.showAlert(new Alert(cortegeIntr.toString(), 11, this));
			}else if(menuName.equals("主公信息")){
				Player sp=(Player)GameLogic.playerCache.get(String.valueOf(cs.getOwnerId()));
				if(sp==null){
					sp=new Player();
					sp.setId(cs.getOwnerId());
					sp.setName(cs.getOwnerName());
				}
				GameLogic.eventShowPlayerDetail(this, sp, this);
			}
		}else if(orderId==-1){
			// The label is matched back to its NPC by the 找 plus name prefix. When two names share
			// a prefix, the first NPC in the array wins.
			if(menuName.startsWith("找")){
				Task t=((Task)listVector.elementAt(super.getCurrentSelectIndex()));
				TaskNpc tn=null;
				for(int i=0;i<t.getTaskNpc().length;i++){
					if(menuName.startsWith("找"+t.getTaskNpc()[i].getNpcName())){
						tn=t.getTaskNpc()[i];
						break;
					}
				}
				if(tn!=null){
					if(tn.getNpcMapId()==WorldStage.map.getId()){
						canvasControlListener.showAlert(new Alert("获取路径信息中",
								11, this));
						// As in the single-NPC path, these coordinates are scaled by the
						// zoom.
						WorldStage.doPathFind(tn.getNpcX()*MyLayer.getZoom(), tn.getNpcY()*MyLayer.getZoom());
						canvasControlListener.hideAlert();
					}else{
						canvasControlListener.showAlert(new Alert("获取路径信息中",
								11, this));
						GameLogic.getRequestListener().sendContent(
								168, String.valueOf(tn.getNpcMapId())
								+"`B1!"+String.valueOf(tn.getNpcX())+
								"`B1!"+String.valueOf(tn.getNpcY()));
					}
					canvasControlListener.setCurrentStage(perStage);
				}
			}
		}else if(orderId==83){
			// Delete sends the row id with request 84. Vote sends the own id and the row id with
			// request 85. The vote details list opens keyed by the row id.
			ListUnit lu=(ListUnit)listVector.elementAt(super.getCurrentSelectIndex());
			if (menuName.equals("新建[10金砖]")) {
				this.newJudge();
			}else if(menuName.equals("删除[10金砖]")){
				canvasControlListener.showAlert(new Alert("提交评价信息中", 1, this));
				GameLogic.getRequestListener().sendContent(84, ""+lu.getId());
			}else if(menuName.equals("赞同")){
				canvasControlListener.showAlert(new Alert("提交投票中", 1, this));
				GameLogic.getRequestListener().sendContent(85, 
						WorldStage.getMyId()+"`B1!"+lu.getId());
			}else if(menuName.equals("票数详情")){
				ListStage new_level;
				String[] menus;
				if(WorldStage.map.getType()==5){
					menus=new String[]{"查看资料","私聊","发邮包"};
				}
				else{
					menus=new String[]{"查看资料","私聊","发邮包","切磋"};
				}
				new_level = new ListStage(this, "投票列表", 86, String.valueOf(lu.getId()),true);
				new_level.appendMidMenu(menus);
				canvasControlListener.setCurrentStage(new_level);
			}
		}else if(orderId==102020){
			// Any entry opens the detailed ranking for the row id; the label is not checked.
			ListUnit lu=(ListUnit)listVector.elementAt(super.getCurrentSelectIndex());
			ListStage new_level = new ListStage(this, "详细排名", 102022, String.valueOf(lu.getId()),true);
			canvasControlListener.setCurrentStage(new_level);
			return;
		}
	}
	
	/**
	 * Refuses when gold is exactly 0. Otherwise it opens a text input whose result comes back
	 * through setText.
	 */
	private void newJudge(){
		if(WorldStage.getMySprite().getGold()==0L)
			canvasControlListener.showAlert(new Alert("您金砖数为“0”,无法发表评价,请返回", 11,
					this));
		else
			MainMidlet.canvas.showLocalInput("输入您的评价", null, 0,
					6, this, false);
	}
	
	/**
	 * Collects skills of the player and of each retinue sprite whose proficiency can be exchanged.
	 * A skill with effect type above 0 and positive sld counts in full. A skill of level 5 or more
	 * counts only its sld above 24000. Example: a level 6 skill with sld 30000 gives 6000 with
	 * effect type 0, and 30000 with effect type 1. sign is 0 for the player's own skills and the
	 * sprite id for retinue skills; sign2 holds the usable amount.
	 */
	private Vector getCanUseList(){
		Vector tmp = new Vector(4, 4);
		for(int i=0;i<WorldStage.getMySprite().getSkill().length;i++){
			StringBuffer sb=new StringBuffer();
			int sldNum=0;
			if(WorldStage.getMySprite().getSkill()[i].getEffectType()>0&&
					WorldStage.getMySprite().getSkill()[i].getSld()>0){
				sb.append(WorldStage.getMySprite().getName());
				sb.append("[c=eeff7e]<技>[/c][c=00ff00]");
				sb.append(WorldStage.getMySprite().getSkill()[i].getName());
				sldNum=WorldStage.getMySprite().getSkill()[i].getSld();						
				sb.append("[/c]("+sldNum+")");
			}else if(WorldStage.getMySprite().getSkill()[i].getLevel()>=5&&
					WorldStage.getMySprite().getSkill()[i].getSld()>24000){
				sb.append(WorldStage.getMySprite().getName());
				sb.append("[c=eeff7e]<技>[/c][c=00ff00]");
				sb.append(WorldStage.getMySprite().getSkill()[i].getName());
				sldNum=WorldStage.getMySprite().getSkill()[i].getSld()-24000;
				sb.append("[/c]("+sldNum+")");
			}else
				continue;
			ListUnit lu=new ListUnit();
			lu.setId(WorldStage.getMySprite().getSkill()[i].getId());
			lu.setSign(0);
			lu.setSign2(sldNum);
			lu.setListContent(sb.toString());
			tmp.addElement(lu);
		}
		
		for(int i=0;i<GameLogic.myCortegeSpriteTable.size();i++){
			CortegeSprite sp=(CortegeSprite)GameLogic.myCortegeSpriteTable.elementAt(i);
			// Sprites without a skill array are skipped so the inner loop never reads null.
			if(sp.getSkill()==null)
				continue;
			for(int s=0;s<sp.getSkill().length;s++){
				StringBuffer sb=new StringBuffer();
				int sldNum=0;
				if(sp.getSkill()[s].getEffectType()>0&&
						sp.getSkill()[s].getSld()>0){
					sb.append(sp.getName());
					sb.append("[c=eeff7e]<技>[/c][c=00ff00]");
					sb.append(sp.getSkill()[s].getName());
					sldNum=sp.getSkill()[s].getSld();						
					sb.append("[/c]("+sldNum+")");
				}else if(sp.getSkill()[s].getLevel()>=5&&
						sp.getSkill()[s].getSld()>24000){
					sb.append(sp.getName());
					sb.append("[c=eeff7e]<技>[/c][c=00ff00]");
					sb.append(sp.getSkill()[s].getName());
					sldNum=sp.getSkill()[s].getSld()-24000;
					sb.append("[/c]("+sldNum+")");
				}else
					continue;
				ListUnit lu=new ListUnit();
				lu.setId(sp.getSkill()[s].getId());
				lu.setSign(sp.getId());
				lu.setSign2(sldNum);
				lu.setListContent(sb.toString());
				tmp.addElement(lu);
			}
		}
		return tmp;
	}

	@Override
	public void setText(String text) {
		if(text==null||text.equals("")){
			canvasControlListener.showAlert(new Alert("您未输入任何内容", 11, this));
		}else{
			canvasControlListener.showAlert(new Alert("提交评价信息中", 1, this));
			GameLogic.getRequestListener().sendContent(82, WorldStage.getMyId()+"`B1!"+text);
		}
	}

	@Override
	public int pointerPressed(int x, int y) {
		if(this.isShowMenu()){
			super.pointerPressed(x, y);
		}else{
		int buttonId = super.pointerPressed(x, y);
		if (buttonId == 4) {
			this.keyPressed(0, 8);
		} else if (buttonId == 3) {
			this.changeKey();
		}
		}
		return -1;
	}

	@Override
	public void reload(int param){
		if(orderId==6501){
			this.getNoticeList();
		}else if(param==1&&orderId==920){
			if(listVector!=null){
				Player p=(Player)listVector.elementAt(super.getCurrentSelectIndex());
				p.setShowGrey(true);
				p.setBackStr(" [c=aaaaaa]已应战[/c]");
				initList(listVector);
			}
		}else if(orderId==41006){
			this.getNoticeList();
		}
	}
	
}
