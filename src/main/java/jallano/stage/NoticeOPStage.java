/*
 * Shows a modal notice dialog over the world stage: a portrait with a name, a speech bubble
 * holding wrapped text, and for most notices a list of choices below it. Each constructor picks
 * noticeType, fills the option list and soft-key labels, wraps the text to contentW, then computes
 * alertShowH, totalH and a vertically centred alertY. StagePaint and pointIndex both read that
 * layout. keyPressed moves selectIndex with wrap-around and, on confirm, opens an attribute stage
 * or sends a request code built from the selection, then usually returns to perStage. doEvent
 * handles server replies 381 (loyalty refresh) and 6012 (team details).
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.sprite.CortegeSprite;
import jallano.sprite.Player;

import util.HashList;
import util.Resources;
import util.StringUtils;

public class NoticeOPStage extends BaseStage implements AlertSoftKeyListener{
	////消息类型
	public static final int ADD_FRIENDS=15;				//收到加好友请求
	public static final int QIECUO=16;					//切磋收到
	public static final int SHOUTU=17;					//收到收徒请求
	public static final int BAISHI=18;					//收到拜你为师请求
	public static final int ME_UP=20;					//我升级啦！
	public static final int CORTEGE_UP=21;				//副将升级啦！
	public static final int CORTEGE_ZCD=22;				//副将忠诚度
	public static final int CORTEGE_LEVEL=23;			//副将升级阶啦！
	public static final int ORDER_TEAM=30;				//收到组队请求
	public static final int ASK_IN_TEAM=31;				//收到邀请加入队伍请求
	public static final int JB_PJ=55;					//解除关系通知界面
	public static final int LI_HUN=52;					//收到离婚请求
	public static final int KF_PING=60;                 //跨服服务评价
	
	public static final int SHOW_WORD=100;				//显示Paragraph
	
	/**
	 * Bottom padding added to totalH only when a choice list is shown.
	 */
	private final int alertDW=8;
	protected int selectIndex;
	protected int alertD=12;
	/**
	 * Computed during field initialisation from the stage width, leaving an alertD margin on each
	 * side; a 240 px wide screen gives 216.
	 */
	protected int alertW=this.getWidth()-alertD*2;
	protected int alertY;   
	protected final int rowDH=3;
	protected final int space=6;
	/**
	 * Each choice row is one font line plus 6 px; with FH=12 a row is 18 px.
	 */
	protected int alertRowSelectH=StringUtils.FH+space;//选择栏每行高度
	private int totalH;   //整个window的高度
	protected int alertShowH;
	protected Paragraph alertShowP;
	protected String[] alertSelectList;
	
	private Player player;
	protected final int hcW=8;//头像框的左上角与头像的距离
	private final int dw=3;//头像白色框的宽
	private final int headH=GameLogic.realHeadH+10;//真实头像区域框的高 
	/**
	 * The bubble is never shorter than the portrait frame plus one text line, so short messages
	 * still fit beside the head.
	 */
	private final int minH=headH+StringUtils.FH;//window最小的高度
	private final int headW=GameLogic.realHeadW+6;//真实头像区域框的宽
	/**
	 * The bubble starts at alertD+hcW*2+headW, so subtracting headW+hcW+16 from alertW leaves an 8
	 * px gap before the dialog's right edge.
	 */
	private final int showW=alertW-headW-hcW-16;//信息栏区域的宽
	/**
	 * Text is drawn 8 px inside the bubble on each side, hence 16 less than showW.
	 */
	private final int contentW=showW-16;//写内容的可用宽
	private CortegeSprite cortegeSprite;
	private int noticeType;
	/**
	 * True when the role type exceeds 10; it is passed to paintRealHead to choose the portrait
	 * style.
	 */
	private boolean isRelive;
	/**
	 * 升级提示界面
	 * @param perStage
	 */
	public NoticeOPStage(Stage perStage){
		super(perStage, null);
		this.player =new Player();
		// A placeholder speaker with id -1000 and a fixed head, so the portrait code in
		// paintNpcHead has a Player to read.
		this.player.setId(-1000);
		this.player.setRealHeadId("gn_16");
		this.player.setName("丫环");
		
		noticeType=ME_UP;
		// With no reset flag and level under 20, points were already auto-allocated, so no list is
		// built and no middle key is set; keyPressed then ignores all keys but dismissal.
		if(!WorldStage.getMySprite().isResetPoint()&&WorldStage.getMySprite().getLvl()<20){
			alertSelectList=null;
		}else{
			alertSelectList=new String[]{"立刻分配属性点"};
		}
		super.setRightKeyName("忽略");
		String showStr=null;
		if(!WorldStage.getMySprite().isResetPoint()&&WorldStage.getMySprite().getLvl()<20){
			showStr="主公，您升级了。已经自动帮您分配完4点属性点，您也可以在[c=ffff00]菜单-属性[/c]中重置并手动分配。";
		}else{
			showStr="主公，您变得更强了，我伺候您把属性点分配了吧？" + StringUtils.strret + " [c=ffff00]菜单-属性[/c]"; 
			super.setMiddleKeyName("选择");
		}
		this.alertShowP=new Paragraph(contentW, showStr, 1, false);
		if(this.alertShowP==null){
			alertShowH=minH;
		}else {
			// The extra 12 px covers the 6 px top offset used in paintNpcHead plus matching bottom
			// padding.
			alertShowH=Math.max(this.alertShowP.getItemHeight()+12, minH);
		}
		if (alertSelectList==null) {
			totalH=alertShowH+16;
		}else{
			// Example with FH=12 and one option: alertShowH+6+18+3+8, so a 60 px bubble gives a 95
			// px dialog.
			totalH=alertShowH+space+alertRowSelectH*alertSelectList.length+rowDH+alertDW;
		}
		// Centres the dialog; if totalH exceeds the screen height alertY goes negative and the top
		// is clipped.
		alertY=(this.getHeight()-totalH)/2;
	}
	/**
	 * 显示一段文字的界面
	 * @param perStage
	 * @param remark  显示的文字
	 */
	public NoticeOPStage(Stage perStage,String remark,Player player) {
        super(perStage, null);
        this.player = player;
	    this.isRelive= player.getRoleType()>10?true:false;
		noticeType=SHOW_WORD;
		// Text-only notice: no list and no left key, so only the right key or action 12 reaches
		// BaseStage.
		super.setLeftKeyName(null);
		super.setRightKeyName("返回");
		this.alertShowP=new Paragraph(contentW, remark, 1, false);
		if(this.alertShowP==null){
			alertShowH=minH;
		}else {
			alertShowH=Math.max(this.alertShowP.getItemHeight()+12, minH);
		}
		totalH=alertShowH+16;
		alertY=(this.getHeight()-totalH)/2;
	}
	public NoticeOPStage(Stage perStage,CortegeSprite cortegeSprite,int type){
		super(perStage, null);
		this.noticeType=type;
		this.cortegeSprite=cortegeSprite;
		// Portrait and name come from cortegeSprite for these types, which paintNpcHead checks by
		// noticeType.
		this.isRelive=cortegeSprite.getRoletype()>10?true:false;
		if(type==CORTEGE_UP){
			alertSelectList=new String[]{"立刻分配属性点"};
			this.alertShowP=new Paragraph(contentW, "主公，在您的带领下我又成长了，请指导我分配属性点。", 1, false);
		}else if(type==CORTEGE_ZCD){
			alertSelectList=new String[]{"奖赏副将"};
			// Text depends on the current loyalty; doEvent rebuilds it after event 381.
			this.alertShowP=new Paragraph(contentW, getCortegeFightTalk(), 1, false);
		}else if(type==CORTEGE_LEVEL){
			// This type sets no list, so the middle key stays unlabelled and totalH takes the
			// short form.
			this.alertShowP=new Paragraph(contentW, "如主公可赏赐卑职一本心法书，卑职将可快速提升实力为主公效力！", 1, false);
		}
		super.setRightKeyName("忽略");
		// For a type other than the three handled, alertShowP stays null and the height falls back
		// to minH.
		if(this.alertShowP==null){
			alertShowH=minH;
		}else {
			alertShowH=Math.max(this.alertShowP.getItemHeight()+12, minH);
		}
		if (alertSelectList==null) {
			totalH=alertShowH+16;
		}else{
			super.setMiddleKeyName("选择");
			totalH=alertShowH+space+alertRowSelectH*alertSelectList.length+rowDH+alertDW;
		}
		alertY=(this.getHeight()-totalH)/2;
	}
	
	
	/**
	 * 左侧显示的人物 相应的请求
	 * @param perStage 上一界面
	 * @param player 对方
	 * @param type  
	 */
	public NoticeOPStage(Stage perStage,Player player,int type){
		super(perStage, null);
		this.player=player;
		this.isRelive=player.getRoleType()>10?true:false;
		noticeType=type;
		String str=null;
		switch (noticeType) {
		case ADD_FRIENDS:
			str="我想加你为好友。";
			alertSelectList=new String[]{"查看对方资料","同意","拒绝"};
			break;
		case ORDER_TEAM:
			str="我想加入你的队伍";
			alertSelectList=new String[]{"查看对方资料","同意","拒绝"};
			break;
		case ASK_IN_TEAM:
			str="我想邀请你加入我的队伍";
			alertSelectList=new String[]{"查看对方资料","查看队伍详情","同意","拒绝"};
			break;
		case QIECUO:
			str="我想和你切磋。";
			alertSelectList=new String[]{"查看对方资料","同意","拒绝"};
			break;
		case SHOUTU:
			str="我想收你为徒。";
			alertSelectList=new String[]{"查看对方资料","同意","拒绝"};
			break;
		case BAISHI:
			str="我想拜你为师。";
			alertSelectList=new String[]{"查看对方资料","同意","拒绝"};
			break;
		case LI_HUN:
			str="我想和你离婚";
			alertSelectList=new String[]{"查看对方资料","同意","拒绝"};
			break;
		case JB_PJ:
			str="我与您解除了结拜关系";
			alertSelectList=new String[]{"查看对方资料","谅解","气愤"};
			break;
		// The rating has no ignore choice; keyPressed also swallows the right key for KF_PING, so
		// a rating must be picked.
		case KF_PING:
			str="请您对我本次服务进行评价";
			alertSelectList=new String[]{"满意","一般","不满意"};
			break;
		default:
			break;
		}
		super.setMiddleKeyName("选择");
		// Every other request type can be dismissed with the right key.
		if(noticeType!=KF_PING){
			super.setRightKeyName("忽略");
		}
		this.alertShowP=new Paragraph(contentW, str, 1, false);
		if(this.alertShowP==null){
			alertShowH=minH;
		}else {
			alertShowH=Math.max(this.alertShowP.getItemHeight()+12, minH);
		}
		if (alertSelectList==null) {
			totalH=alertShowH+16;
		}else{
			totalH=alertShowH+space+alertRowSelectH*alertSelectList.length+rowDH+alertDW;
		}
		alertY=(this.getHeight()-totalH)/2;
	}

	public NoticeOPStage(Stage perStage,Player player,String pay) {
        super(perStage, null);
        this.player = player;
        this.isRelive = player.getRoleType() > 10;
        // Reuses QIECUO handling in keyPressed, so accept and reject send code 2011 the same way;
        // the wager only changes the shown text.
        noticeType = QIECUO;
        alertSelectList = new String[]{"查看资料", "同意", "拒绝"};

        String str = "我想和你切磋。" + StringUtils.strret + "赌注：" + pay + "两";
        // This variant labels the left key instead of the middle one; keyPressed treats the left
        // key as confirm too.
        super.setLeftKeyName("选择");
        super.setRightKeyName("忽略");
        alertShowP = new Paragraph(contentW, str, 1, false);
        if (alertShowP == null) {
            alertShowH += 16;
        } else {
            alertShowH = Math.max(alertShowP.getItemHeight() + 12, minH);
        }

        // The list is always three rows here, so no null check is needed.
        totalH = alertShowH + space + alertRowSelectH * alertSelectList.length + rowDH + alertDW;
        alertY = (this.getHeight() - totalH) / 2;
    }
	
	@Override
	public void StagePaint(Graphics g) {
		// The world is repainted first so the dialog appears over the live scene.
		GameLogic.worldStage.StagePaint(g);
		g.setColor(0x602815);
		g.fillRect(alertD, alertY, alertW,  totalH);
		
		g.setFont(StringUtils.font);
		this.paintNpcHead(g);
		this.paintSelectList(g, alertSelectList);
		
		// The four nested borders are drawn after the contents so they stay on top of any overflow
		// at the edges.
		g.setColor(0x651a01);
		g.drawRect(alertD, alertY, alertW-1,  totalH-1);
		g.setColor(0xfffda0);
		g.drawRect(alertD+1, alertY+1, alertW-3,  totalH-3);
		g.setColor(0xf4761c);
		g.drawRect(alertD+2, alertY+2, alertW-5,  totalH-5);
		g.setColor(0x651a01);
		g.drawRect(alertD+3, alertY+3, alertW-7,  totalH-7);
		
		//边角
		g.drawImage(this.alertCImage, alertD-1, alertY-1,Graphics.TOP | Graphics.LEFT);
		// Transform 2 mirrors the corner image horizontally for the top-right corner; 1 flips it
		// vertically for bottom-left and 3 rotates it 180 degrees for bottom-right.
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), 2, alertD+alertW+1, alertY-1, Graphics.TOP | Graphics.RIGHT );
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), 1, alertD-1, alertY+totalH+1, Graphics.BOTTOM | Graphics.LEFT );
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), 3, alertD+alertW+1, alertY+totalH+1, Graphics.BOTTOM | Graphics.RIGHT);
		super.paintKeyName(g);
	}
	
	

	/**
	 * 绘制NPC头像
	 * @param g
	 */
	protected void paintNpcHead(Graphics g) {
		//头像
		if(this.noticeType!=CORTEGE_UP&&this.noticeType!=CORTEGE_ZCD&&this.noticeType!=CORTEGE_LEVEL){
			// Any notice type other than the three cortege types draws the player field, so those
			// constructors must have set it.
			this.paintHeadImg(g, this.player.getRealHeadId(),player.getName(), alertD+hcW, alertY+hcW);
		}else{
			this.paintHeadImg(g, cortegeSprite.getRealHeadId(),cortegeSprite.getName(), alertD+hcW, alertY+hcW);
		}
		
		//对话栏
		paintTalkBar(g, alertD+hcW*2+headW, alertY+hcW, showW, this.alertShowH,false); 
		//绘制
		g.setFont(StringUtils.font);
		// The +8 and +6 offsets match the 16 px trimmed in contentW and the padding added to
		// alertShowH.
		this.alertShowP.itemPaint(g, alertD+hcW*2+headW+8, alertY+hcW+6, false);
	}
	
	/**
	 * 绘制头像
	 * @param g
	 * @param headId
	 * @param name
	 * @param x
	 * @param y
	 */
	private void paintHeadImg(Graphics g, String headId,String name, int x, int y) {
		//头像
		super.paintRealHead(g, x, y, true, headId, isRelive);
		g.setColor(0xffff00);
		// Centres the name under the portrait frame, GameLogic.realHeadW+6 being the same width as
		// headW.
		g.drawString(name, x+(GameLogic.realHeadW+6)/2, y+GameLogic.realHeadH+10, Graphics.HCENTER | Graphics.TOP);
	}
	
	/**
	 * 绘制对话框
	 * @param g
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param isAtLeft 框是否在左边，朝左指
	 */
	private void paintTalkBar(Graphics g, int x, int y, int w, int h,
			boolean isAtLeft) {
		//绘制底色
		g.setColor(0x3f1f14);
		// The fill is inset 4 px so the frame lines drawn next sit outside it.
		g.fillRect(x+4, y+4, w-8, h-8);
		//各边框
		g.setColor(0x701808);
		// Edge lines start and stop 7 px from each corner so the corner images drawn later cover
		// the gaps.
		g.drawLine(x+7, y, x+w-8, y);
		g.drawLine(x+7, y+h-1, x+w-8, y+h-1);
		g.drawLine(x, y+7, x, y+h-8);
		g.drawLine(x+w-1, y+7, x+w-1, y+h-8);
		//四个角1
		g.setColor(0xf8e868);
		g.drawLine(x+7, y+1, x+w-8, y+1);
		// The inner vertical highlight changes colour at three quarters of the height, light
		// yellow above and orange below.
		g.drawLine(x+1, y+7, x+1, h*3/4+y-8);
		g.drawLine(x+w-1-1, y+7, x+w-1-1, h*3/4+y-8);
		//四个角2
		g.setColor(0xf8b028);
		g.drawLine(x+7, y+h-1-1, x+w-8, y+h-1-1);
		g.drawLine(x+1, h*3/4+y-8, x+1, y+h-8);
		g.drawLine(x+w-1-1, h*3/4+y-8, x+w-1-1, y+h-8);
		//四个角3
		g.setColor(0xf5c533);
		g.drawLine(x+7, y+2, x+w-8, y+2);
		g.drawLine(x+7, y+h-1-2, x+w-8, y+h-1-2);
		g.drawLine(x+2, y+7, x+2, y+h-8);
		g.drawLine(x+w-1-2, y+7, x+w-1-2, y+h-8);
		//四个角4
		g.setColor(0x671f19);
		g.drawLine(x+7, y+3, x+w-8, y+3);
		g.drawLine(x+7, y+h-1-3, x+w-8, y+h-1-3);
		g.drawLine(x+3, y+7, x+3, y+h-8);
		g.drawLine(x+w-1-3, y+7, x+w-1-3, y+h-8);
		
		//边角
		g.drawImage(Resources.getMapStageImage("r/t_t_c.hf"), x, y,Graphics.TOP | Graphics.LEFT);
		// Transform 2 mirrors the left corner image so one asset serves both sides.
		g.drawRegion(Resources.getMapStageImage("r/t_t_c.hf"), 0, 0, Resources.getMapStageImage("r/t_t_c.hf").getWidth(), Resources.getMapStageImage("r/t_t_c.hf").getHeight(), 2, x+w, y, Graphics.TOP | Graphics.RIGHT);
		g.drawImage(Resources.getMapStageImage("r/t_b_c.hf"), x, y+h, Graphics.BOTTOM | Graphics.LEFT);
		g.drawRegion(Resources.getMapStageImage("r/t_b_c.hf"), 0, 0, Resources.getMapStageImage("r/t_b_c.hf").getWidth(), Resources.getMapStageImage("r/t_b_c.hf").getHeight(), 2, x+w, y+h, Graphics.BOTTOM | Graphics.RIGHT);
		//箭头
		if(isAtLeft){
			g.drawRegion(Resources.getMapStageImage("r/t_t_j.hf"), 0, 0, Resources.getMapStageImage("r/t_t_j.hf").getWidth(), Resources.getMapStageImage("r/t_t_j.hf").getHeight(), 2, x+w+10, y+5, Graphics.TOP | Graphics.RIGHT);
		}else{
			// The only call in this class passes false, so the arrow is drawn 10 px left of the
			// bubble, pointing at the portrait.
			g.drawImage(Resources.getMapStageImage("r/t_t_j.hf"), x-10, y+5, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * 绘制对话栏下方的选择列表，当前选中行高亮
	 * 
	 * @param g
	 * @param selectList
	 */
	protected void paintSelectList(Graphics g, String[] selectList) {
		if (selectList==null) {
			return;
		}
			g.setColor(0);
			// One black strip behind all rows; it starts rowDH+space below the bubble, the same
			// origin pointIndex uses for hit testing.
			g.fillRect(alertD+hcW, alertY+alertShowH+rowDH+space, alertW-hcW*2,  alertRowSelectH*selectList.length);
			g.setFont(StringUtils.font);
			for (int i = 0; i < selectList.length; i++) {	
				if (selectIndex==i) {
					g.setColor(0x4F82);
					g.fillRect(alertD+hcW, alertY+alertShowH+rowDH+space+alertRowSelectH*i, alertW-hcW*2,  alertRowSelectH);
					//矩形框
					if(loadCount % 6>2){
						g.setColor(0xa3dbff);
						g.drawRect(alertD+hcW, alertY+alertShowH+rowDH+space+alertRowSelectH*i, alertW-hcW*2-1,  alertRowSelectH-1);
						g.setColor(0x4892c1);
						g.drawRect(alertD+hcW-1, alertY+alertShowH+rowDH+space+alertRowSelectH*i-1, alertW-hcW*2+1,  alertRowSelectH+1);
						g.drawRect(alertD+hcW+1, alertY+alertShowH+rowDH+space+alertRowSelectH*i+1, alertW-hcW*2-3,  alertRowSelectH-3);
					}else{
						g.setColor(0x4892c1);
						g.drawRect(alertD+hcW, alertY+alertShowH+rowDH+space+alertRowSelectH*i, alertW-hcW*2-1,  alertRowSelectH-1);
					}
				}
				//文字
				if (selectIndex==i) {
					g.setColor(0);
					// Four copies shifted by one pixel in black give the selected row an outline
					// behind the white text drawn next.
					g.drawString(selectList[i], this.getWidth()/2-1, alertY+alertShowH+rowDH+space+3+alertRowSelectH*i, Graphics.HCENTER | Graphics.TOP);
					g.drawString(selectList[i], this.getWidth()/2+1, alertY+alertShowH+rowDH+space+3+alertRowSelectH*i, Graphics.HCENTER | Graphics.TOP);
					g.drawString(selectList[i], this.getWidth()/2, alertY+alertShowH+rowDH+space+3+alertRowSelectH*i-1, Graphics.HCENTER | Graphics.TOP);
					g.drawString(selectList[i], this.getWidth()/2, alertY+alertShowH+rowDH+space+3+alertRowSelectH*i+1, Graphics.HCENTER | Graphics.TOP);
				}
				g.setColor(0xffffff);
				g.drawString(selectList[i], this.getWidth()/2, alertY+alertShowH+rowDH+space+3+alertRowSelectH*i, Graphics.HCENTER | Graphics.TOP);
				
			}
	}
	
	public String getCortegeFightTalk(){
		StringBuffer sb=new StringBuffer();
		// Bands by loyalty: above 100, 71 to 100, 41 to 70, 11 to 40, and 10 or less; a value of
		// 75 picks the second line, and exactly 100 also falls there.
		if(cortegeSprite.getZcd()>100){
			sb.append(" [c=00ff00]我的命是你的了！[/c]");
		}else if(cortegeSprite.getZcd()>70){
			sb.append(" [c=ffff00]我对现在的状况很满意,赴汤蹈火在所不辞！[/c]");
		}else if(cortegeSprite.getZcd()>40){
			sb.append(" [c=f8f8f8]如蒙主公赏赐,卑职必将尽心尽力奋勇杀敌！[/c]");
		}else if(cortegeSprite.getZcd()>10){
			sb.append(" [c=c1c1c1]主公,该发工钱了吧,兜里的零花钱不够使了！[/c]");
		}else {
			sb.append(" [c=c1c1c1]主公,家里已经揭不开锅了,还有啥心情打仗。[/c]");
		}
		// The numeric loyalty follows on its own line after the message.
		sb.append(StringUtils.strret);
		sb.append(" [忠诚度:");
		sb.append(cortegeSprite.getZcd());
		sb.append("]");
		return sb.toString();
	}
	

	public void keyPressed(int keyCode, int keyAction) {
		// Any key other than the right key or action 12 is ignored when no list exists, since
		// navigation would index a null array.
		if (keyCode!=this.getRightKey()&&keyAction!=12) {
			if(this.alertSelectList==null){
				return;
			}
		}else{
			// The rating notice cannot be dismissed, matching its missing right-key label.
			if(noticeType==KF_PING){
				return;
			}
			// After BaseStage handles the key, control still falls through to the navigation
			// checks below with the same keyAction.
			super.keyPressed(keyCode, keyAction);
		}
		
		if (keyAction==Canvas.UP) {
			selectIndex--;
			// Wraps around: with three options, UP from row 0 selects row 2.
			if (selectIndex<0) {
				selectIndex=alertSelectList.length-1;
			}
		}else if (keyAction==Canvas.DOWN) {
			selectIndex++;
			if (selectIndex>alertSelectList.length-1) {
				selectIndex=0;
			}
		}else if (keyAction==Canvas.FIRE||keyCode==this.getLeftKey()||keyAction==9||keyAction==11) {
			switch (noticeType) {
			case ME_UP:
				AttributeConfigStage attributeConfigStage=new AttributeConfigStage(perStage, 0, WorldStage.getMySprite(),false);
				canvasControlListener.setCurrentStage(attributeConfigStage);
				break;
			case CORTEGE_UP:
				AttributeConfigStage cattributeConfigStage=new AttributeConfigStage(perStage, cortegeSprite,false);
				canvasControlListener.setCurrentStage(cattributeConfigStage);
				break;
			case CORTEGE_ZCD:
				// At exactly 100 loyalty no request is sent and an alert says it is full.
				if(cortegeSprite.getZcd()==100){
					this.canvasControlListener.showAlert(new Alert("[c=ffff00]"+cortegeSprite.getName()+"[/c]忠诚度已满！",11,this));
					break;
				}
				this.canvasControlListener.showAlert(new Alert("提交请求中",1,this));
				// Request 383 carries only the cortege id; the refreshed text arrives later
				// through doEvent type 381.
				GameLogic.getRequestListener().sendContent(383, ""+cortegeSprite.getId());
				break;
			case ADD_FRIENDS:
				switch (selectIndex) {
				case 0:
					GameLogic.eventShowPlayerDetail(this, player, this);
					break;
				case 1://同意
				case 2://拒绝
					// Sends the row index as is, 1 for accept and 2 for reject, then the player
					// id; accepting player 42 sends "1`B1!42".
					GameLogic.getRequestListener().sendContent(75, selectIndex+"`B1!"+player.getId());
					canvasControlListener.setCurrentStage(perStage);
					break;
				}
				break;
			case ORDER_TEAM:
				switch (selectIndex) {
				case 0:
					GameLogic.eventShowPlayerDetail(this, player, this);
					break;
				case 1://同意
				case 2://拒绝
					// Shifts the index so accept sends 0 and reject 1, followed by the player id
					// and the team key.
					GameLogic.getRequestListener().sendContent(6002, (selectIndex-1)+"`B1!"+player.getId()+"`B1!"+player.getDescByKey("teamKey"));
					canvasControlListener.setCurrentStage(perStage);
					break;
				}
				break;
			case ASK_IN_TEAM:
				switch (selectIndex) {
				case 0:
					GameLogic.eventShowPlayerDetail(this, player, this);
					break;
				case 1:
					this.canvasControlListener.showAlert(new Alert("获取队伍信息中",1,this));
					// Stays on this stage behind a waiting alert; doEvent 6012 then opens the team
					// details or reports failure.
					GameLogic.getRequestListener().sendContent(6012, player.getDescByKey("teamKey"));
					break;
				case 2://同意
				case 3://拒绝
					// Rows 2 and 3 map to 0 for accept and 1 for reject.
					GameLogic.getRequestListener().sendContent(6010, (selectIndex-2)+"`B1!"+player.getDescByKey("teamKey"));
					canvasControlListener.setCurrentStage(perStage);
					break;
				}
				break;
			case QIECUO:
				switch (selectIndex) {
				case 0:
					GameLogic.eventShowPlayerDetail(this, player, this);
					break;
				case 1:
					// Accepting keeps this stage shown with a type 11 alert, which doEvent's
					// fallback branch does not hide.
					this.canvasControlListener.showAlert(new Alert("等待战斗发起",11,this));
					GameLogic.getRequestListener().sendContent(2011, "0`B1!");
					break;
				case 2:
					GameLogic.getRequestListener().sendContent(2011, "1`B1!");
					canvasControlListener.setCurrentStage(perStage);
					break;
				}
				break;
			case SHOUTU:
				switch (selectIndex) {
				case 0:
					GameLogic.eventShowPlayerDetail(this, player, this);
					break;
				case 1://同意
				case 2://拒绝
					// Unlike friend requests, the player id comes first and the raw row index
					// second.
					GameLogic.getRequestListener().sendContent(759, player.getId()+"`B1!"+selectIndex);
					canvasControlListener.setCurrentStage(perStage);
					break;
				}
				break;
			case BAISHI:
				switch (selectIndex) {
				case 0:
					GameLogic.eventShowPlayerDetail(this, player, this);
					break;
				case 1://同意
				case 2://拒绝
					GameLogic.getRequestListener().sendContent(757, player.getId()+"`B1!"+selectIndex);
					canvasControlListener.setCurrentStage(perStage);
					break;
				}
				break;
			case LI_HUN:
				switch (selectIndex) {
				case 0:
					GameLogic.eventShowPlayerDetail(this, player, this);
					break;
				case 1://同意
					// Accept sends "0" and reject "1" with no player id.
					GameLogic.getRequestListener().sendContent(6098, "0");
					canvasControlListener.setCurrentStage(perStage);
					break;
				case 2://拒绝
					GameLogic.getRequestListener().sendContent(6098, "1");
					canvasControlListener.setCurrentStage(perStage);
					break;
				}
				break;
			case JB_PJ:
				switch (selectIndex) {
				case 0:
					GameLogic.eventShowPlayerDetail(this, player, this);
					break;
				case 1://谅解
					// The last field is 1 for forgive and 2 for angry, after the mateId
					// description and the player id.
					GameLogic.getRequestListener().sendContent(6150, player.getDescByKey("mateId")+"`B1!"+player.getId()+"`B1!"+"1"+"`B1!");
					canvasControlListener.setCurrentStage(perStage);
					break;
				case 2://气愤
					GameLogic.getRequestListener().sendContent(6150, player.getDescByKey("mateId")+"`B1!"+player.getId()+"`B1!"+"2"+"`B1!");
					canvasControlListener.setCurrentStage(perStage);
					break;
				}
				break;
			case KF_PING:
				// Ratings are sent as 1 to 3, from row index plus one, after the "ping"
				// description value.
				GameLogic.getRequestListener().sendContent(910, player.getDescByKey("ping")+"`B1!"+(selectIndex+1));
				canvasControlListener.setCurrentStage(perStage);
				break;
			}
		}	
	}
	
	
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		
		
	}
	
	public void alertSelect(int alertType, int selectIndex, Object object) {
		
	}
	
	@Override
	public int pointerPressed(int x, int y) {
		// Only taps strictly inside the dialog's horizontal bounds are tested.
		if(x>alertD&&x<alertD+alertW){
			int index=pointIndex(y);
			if(index!=-1){
				// A first tap selects a row and a second tap on the same row confirms it through
				// the FIRE path of keyPressed.
				if (index==selectIndex) {
					this.keyPressed(0, Canvas.FIRE);
				}else {
					selectIndex=index;
				}
			};
		}
		// Returns -1 on every path.
		return -1;
	}
	
	/**
	 * 
	 * @param y
	 * @return   返回-1表示点击在选择栏外
	 */
	private int pointIndex(int y) {
		// Without choices no tap can select anything, which also keeps selectIndex within bounds.
		if(alertSelectList == null || alertSelectList.length ==0)return -1;
		for (int i = 0; i < alertSelectList.length; i++) {	
			// Strict comparisons mean a tap exactly on a row boundary matches no row.
			if(y>alertY+alertShowH+rowDH+space+alertRowSelectH*i&&y<alertY+alertShowH+rowDH+space+alertRowSelectH*i+alertRowSelectH){
				return i;
			}
		}
		return -1;
	}

	public void StageRun(int keyStates) {
		super.StageRun(keyStates);
	}
	
	@Override
	public void doEvent(int type, Object value) {
		//刷新副将忠诚度
		if(type==381){
			// Rebuilds the loyalty text with the new value and recomputes the bubble height, total
			// height and centred position.
			alertShowP=new Paragraph(contentW, this.getCortegeFightTalk(), 1, false);
			if(this.alertShowP==null){
				alertShowH=minH;
			}else {
				alertShowH=Math.max(this.alertShowP.getItemHeight()+12, minH);
			}
			if (alertSelectList==null) {
				totalH=alertShowH+space+rowDH;
			}else{
				super.setMiddleKeyName("选择");
				totalH=alertShowH+space+alertRowSelectH*alertSelectList.length+rowDH;
			}
			alertY=(this.getHeight()-totalH)/2;
		}else if(6012==type){
			// A null reply means the team could not be read, so an alert replaces the waiting one.
			if(value==null){
				
				this.canvasControlListener.showAlert(new Alert("无法查看队伍详情,该队伍可能已经解散",11,this));
			}else {
				// The reply is expected to be a HashList; this stage is passed as the parent so
				// closing the details returns here.
				Stage s=new TeamDetailStage(this, (HashList)value, false, null);
				canvasControlListener.setCurrentStage(s);
				canvasControlListener.hideAlert();
			}	
		}else{
			// Any other event closes the current alert unless it is a type 11 alert, such as the
			// full-loyalty or waiting-for-battle message.
			if(this.canvasControlListener.getShowAlertType()!=11)
				this.canvasControlListener.hideAlert();
		}
	}
	
}
