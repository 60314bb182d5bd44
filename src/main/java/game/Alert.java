/*
 * A modal message box drawn as a Stage over a dimmed screen. The constructor picks soft-key
 * labels, display timers and layout from alertType, wraps the text in a Paragraph and centres the
 * box vertically. Network and building-attack types also show an animated sprite beside the text.
 * Key and pointer input goes to the AlertSoftKeyListener along with alertType. doEvent code 6075
 * refreshes the durability line of the building-attack alert.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import jallano.item.Paragraph;
import jallano.sprite.AliveBuildingSprite;
import jallano.sprite.ShowSprite;

import util.Resources;
import util.StringUtils;

public class Alert extends Stage{
	public static final int NET_CONNECT=0;
	public static final int NET_CONNECT_CAN_CANCEL=1;
	public static final int NET_ERROR=2;
	public static final int EXIT=9;
	public static final int KICK_OUT=10;
	public static final int MESSAGE=11;
	public static final int GET_MAP_DATA=12;
	
	public static final int SHORT_SHOW_MESSAGE=25;
	public static final int SHORT_SHOW_MESSAGE_NOT_KEY=27;
	public static final int DL_MAP_SHOW_MESSAGE_NOT_KEY=28;
	
	public  static final int CHECK_OP=19;//验证初始操作
	public static final int CHECK_OP_SP=20;//验证特戏操作
	public final static int DETAIL_WIDTH_REALHEAD=23;
	
	public final static int ALERT_PATH=71;
	public final static int ALERT_NOTICE=72;
	public final static int ALERT_JUMP=73;
	
	/**
	 * 地图更新的专用alert
	 */
	public final static int UPDATE_CAN_CANCEL=80;
	public final static int UPDATE_NO_CANCEL=81;
	/**
	 * Margin, inner horizontal padding and inner vertical padding, all scaled by the zoom factor.
	 */
	protected int alertD=12*MyLayer.getZoom(),alertTW=10*MyLayer.getZoom(),alertTH=10*MyLayer.getZoom();
	protected int alertW=getWidth()-alertD*2;
	protected final int rowDH=3;
	protected int alertRowSelectH=StringUtils.FH+6;
	protected final int dH=2;
	protected final int space=6;
	/**
	 * Text width inside the box: at zoom 1 on a 240-wide screen, alertW is 216 and this is 196.
	 */
	private int alertStrW=alertW-alertTW*2;
	protected int alertType;
	private AlertSoftKeyListener alertSoftKeyListener;
	private int motionType;
	private ShowSprite showSprite;
	private int trans;
	protected Paragraph paragraph;
	protected int alertShowH;
	protected int alertY;
	/**
	 * Only the three timed message types set showTime and startShowTime; for any other type both
	 * stay 0.
	 */
	private long showTime;
	private long startShowTime;
	
	protected int selectIndex;
	
	/**进攻建筑时的警告**/
	public final static int JT_ATT_BUILDING=100;
	private AliveBuildingSprite aliveBuildingSprite;
	private long restHp;
	private String aliveIntr;
	
	private int loadCount;
	
	protected int otherId;
	
	public Alert(int alertType,AlertSoftKeyListener alertSoftKeyListener){
		super(null);
		this.alertType=alertType;
		this.alertSoftKeyListener=alertSoftKeyListener;
	}
	
	/**
	 * 创建警告框实例--可滚屏展示
	 * @param alertStr
	 * @param alertType
	 */
	public Alert(String alertStr,int alertType,AlertSoftKeyListener alertSoftKeyListener){
		super(null);
		this.alertType=alertType;
		this.alertSoftKeyListener=alertSoftKeyListener;
		// Each case sets only the soft-key labels or the timer its type needs. Types with no case
		// keep the Stage defaults.
		switch(this.alertType){
		case GET_MAP_DATA:
			super.setRightKeyName("取消");
			break;
		case NET_CONNECT:
			break;
		case NET_CONNECT_CAN_CANCEL:
			super.setRightKeyName("取消");
			break;
		case KICK_OUT:super.setLeftKeyName("确定");break;
		case EXIT:
		case CHECK_OP:
		case CHECK_OP_SP:
		case NET_ERROR:super.setLeftKeyName("确定");super.setRightKeyName("取消");break;
		case SHORT_SHOW_MESSAGE://简单展示类
			showTime=3000;
			startShowTime=System.currentTimeMillis();
			break;
		case SHORT_SHOW_MESSAGE_NOT_KEY://简单展示类
			showTime=6000;
			startShowTime=System.currentTimeMillis();
			break;
		case DL_MAP_SHOW_MESSAGE_NOT_KEY:
			showTime=80000;
			startShowTime=System.currentTimeMillis();
			break;
		case ALERT_PATH:
			super.setLeftKeyName("立即前往");
			super.setRightKeyName("返回");
			break;
		case ALERT_NOTICE:
			super.setLeftKeyName("详情");
			super.setRightKeyName("返回");
			break;
		case ALERT_JUMP:
			super.setLeftKeyName("立即查看");
			super.setRightKeyName("返回");
			break;
		// With no break here, UPDATE_CAN_CANCEL also gets the left "立即更新" key, so it has both
		// keys, while UPDATE_NO_CANCEL has only the left one.
		case UPDATE_CAN_CANCEL:
			super.setRightKeyName("取消");
		case UPDATE_NO_CANCEL:
			super.setLeftKeyName("立即更新");
			break;
		case JT_ATT_BUILDING:
			super.setRightKeyName("取消");
			break;
		default:
		}
		// These types draw an animated sprite to the left of the text (motionType 1), so the text
		// width shrinks by one more padding plus the sprite width.
		if(this.alertType==NET_CONNECT||this.alertType==NET_CONNECT_CAN_CANCEL||this.alertType==GET_MAP_DATA||this.alertType==JT_ATT_BUILDING){
			motionType=1;
			showSprite=new ShowSprite(40, 40);
			showSprite.initDefault("m/a_n", "m/a_n", true);
			trans=0;
			alertStrW=alertStrW-(alertTW+showSprite.getWidth());
			paragraph=new Paragraph(alertStrW, alertStr, 1, false);
			// The box height fits the taller of text and sprite. At zoom 1 (alertTH 10), text 30
			// high gives 50 and a 40-high sprite gives 60, so 60 is used.
			alertShowH=Math.max(paragraph.getItemHeight()+alertTH*2, showSprite.getHeight()+alertTH*2) ;
		}else {
			paragraph=new Paragraph(alertStrW, alertStr, 1, false);
			if(alertType==MESSAGE){
				// MESSAGE reserves another padding plus one font row for the "<点击屏幕返回>" hint that
				// StagePaint draws near the bottom.
				alertShowH=paragraph.getItemHeight()+alertTH*2+alertTH+StringUtils.FH;
			}else {
				alertShowH=paragraph.getItemHeight()+alertTH*2;
			}
		}
		// On a 320-high screen a 60-high box gets alertY 130.
		alertY=(getHeight()-alertShowH)/2;
	}
	
	/**
	 * 活动坚城警告
	 * @param aliveBuildingSprite
	 * @param alertSoftKeyListener
	 */
	public Alert(AliveBuildingSprite aliveBuildingSprite,AlertSoftKeyListener alertSoftKeyListener){
		// The chained constructor has already built the text box. The rest adds the durability
		// line, swaps the sprite and recomputes the height and position.
		this("正在进攻"+aliveBuildingSprite.getName()+"中，无法移动。",JT_ATT_BUILDING,alertSoftKeyListener);
		this.aliveBuildingSprite=aliveBuildingSprite;
		this.restHp=aliveBuildingSprite.getHp();
		StringBuffer sb=new StringBuffer();
		sb.append("耐久");
		// Negative hit points are shown as 0, so the line reads, for example, "耐久0/500".
		sb.append(this.restHp>0?this.restHp:0);
		sb.append("/");
		sb.append(aliveBuildingSprite.getMaxHp());
		aliveIntr=sb.toString();
		
		motionType=1;
		showSprite=new ShowSprite(40, 40);
		showSprite.initDefault("m/jt_att", "m/jt_att", true);
		trans=0;
		alertStrW=alertStrW-(alertTW-showSprite.getWidth());
		alertShowH+=StringUtils.FH;
		alertShowH=Math.max(alertShowH, showSprite.getHeight()+alertTH*2) ;
		alertY=(getHeight()-alertShowH)/2;
	}
	
	/**
	 * Returns 2 once showTime ms have passed since construction, otherwise 0; for types without a
	 * timer this is 2 straight away.
	 */
	public int doDisappearMessage(){
		if(System.currentTimeMillis()-startShowTime>showTime){
			return 2;
		}
		return 0;
	}
	
	
	/**
	 * Stage渲染方法
	 */
	public void StagePaint(Graphics g) {
		Resources.drawBlock(g,0, 0, getWidth(), getHeight(), "back_b");
		g.setFont(StringUtils.font);
		g.setColor(0xffffff);
		switch(alertType){
		case GET_MAP_DATA:
		case NET_CONNECT:
		case NET_CONNECT_CAN_CANCEL:
		case NET_ERROR:
		case KICK_OUT:
		case EXIT:
		case CHECK_OP:
		case CHECK_OP_SP:
		case MESSAGE:
		case SHORT_SHOW_MESSAGE:
		case SHORT_SHOW_MESSAGE_NOT_KEY:
		case DL_MAP_SHOW_MESSAGE_NOT_KEY:
		case ALERT_PATH:
		case ALERT_NOTICE:
		case ALERT_JUMP:
		case UPDATE_CAN_CANCEL:
		case UPDATE_NO_CANCEL:
		case JT_ATT_BUILDING:
			paintShowParagraph(g);
			if(alertType==MESSAGE){
				g.setColor(0xd2d200);
				// Centred horizontally, one font row plus a padding above the box bottom, inside
				// the space added at construction.
				g.drawString("<点击屏幕返回>", getWidth()/2, alertY+alertShowH-StringUtils.FH-alertTH , Graphics.HCENTER | Graphics.TOP);
			}
			break;
			default:
			break;
		}
		super.paintKeyName(g);
	}
	
	/**
	 * 简单信息展示类paint操作
	 */
	private void paintShowParagraph(Graphics g){
		if(paragraph!=null){
			paintRect(g);
			switch(motionType){
			// motionType 0 centres the paragraph horizontally using its actual used width.
			case 0:paragraph.itemPaint(g, (getWidth()-paragraph.getUseWidth())/2, alertY+alertTH, false);break;
			case 1:
				// The sprite is drawn and advanced one frame on each paint, so it animates at the
				// paint rate.
				showSprite.paint(g, alertD+alertTW+15, alertY+(alertShowH+40*MyLayer.getZoom())/2, trans);
				showSprite.nextFrame();
				paragraph.itemPaint(g, alertD+alertTW*2+30, alertY+(alertShowH-paragraph.getItemHeight())/2,false);
				if(this.alertType==JT_ATT_BUILDING&&this.aliveIntr!=null){
					g.setColor(0xffffff);
					g.drawString(aliveIntr, alertD+alertTW*2+30, alertY+(alertShowH+paragraph.getItemHeight()-rowDh)/2,Graphics.TOP|Graphics.LEFT);
				}
				break;
			}
		}
	}
	
	protected final void paintRect(Graphics g){
		//背景
		g.setColor(0);
		// The box is filled black, then four one-pixel frames are drawn, each inset by one pixel
		// and two pixels smaller, giving a layered border.
		g.fillRect(alertD, alertY,alertW, alertShowH);
		
		g.setColor(0x701808);
		g.drawRect(alertD, alertY,alertW-1, alertShowH-1);
		
		g.setColor(0xf8e868);
		g.drawRect(alertD+1, alertY+1,alertW-3, alertShowH-3);
		
		g.setColor(0x882820);
		g.drawRect(alertD+2, alertY+2,alertW-5, alertShowH-5);
		
		g.setColor(0xa2623b);
		g.drawRect(alertD+3, alertY+3,alertW-7, alertShowH-7);

		// The same corner image goes on all four corners, mirrored or rotated so each one points
		// outward.
		g.drawImage(alertCImage, alertD, alertY, Graphics.LEFT|Graphics.TOP);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), Sprite.TRANS_MIRROR, alertD+alertW, alertY, Graphics.TOP|Graphics.RIGHT);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, alertD, alertY+alertShowH, Graphics.BOTTOM|Graphics.LEFT);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), Sprite.TRANS_ROT180, alertD+alertW, alertY+alertShowH, Graphics.BOTTOM|Graphics.RIGHT);
	}
	
	public void keyPressed(int keyCode, int keyAction) {
		// All keys go to the listener with alertType, so one listener can tell which dialog was
		// answered.
		alertSoftKeyListener.alertSoftKeyAction(alertType, keyCode, keyAction);
	}
	
	

	public int getAlertType() {
		return alertType;
	}

	/**
	 * Stage逻辑方法
	 */
	public void StageRun(int keyStates) {
		// Only counts ticks; nothing else changes per frame.
		loadCount++;
	}
	
	public void doEvent(int event,Object params){
		switch(event){
		// Rebuilds the durability text from the sprite's current hit points; other alerts ignore
		// this event.
		case 6075:
			if(this.aliveBuildingSprite!=null){
				this.restHp=aliveBuildingSprite.getHp();
				StringBuffer sb=new StringBuffer();
				sb.append("耐久");
				sb.append(this.restHp>0?this.restHp:0);
				sb.append("/");
				sb.append(aliveBuildingSprite.getMaxHp());
				aliveIntr=sb.toString();
			}
		}
	}

	public int pointerDragged(int x, int y, int w, int h) {
		return 0;
	}

	public int pointerPressed(int x, int y) {
		alertSoftKeyListener.alertPointerPressed(x, y);
		// Every tap is forwarded to the listener, then -1 is returned.
		return -1;
	}
}
