/*
 * Shows a loading screen while the client switches maps. It requests the map's server info, loads
 * or downloads the map binary and its images, parses them into a Map and world sprites, and hands
 * control back once everything is ready. The set…Map methods fix exitId and changeMapState and
 * then call initMap, which queues the info request and turns on the per-tick loop in StageRun.
 * StageRun drives the bar and the bird animation and, while no reply is pending, sends the next
 * request. doEvent receives the replies and records each finished part as a bit in dataState; when
 * dataState reaches 15, changeMap installs the map into WorldStage and switches to the previous
 * stage or to a held fight stage.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Map;
import game.MyLayer;
import game.Stage;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.obj.ActivityInfo;
import jallano.obj.Position;
import jallano.sprite.AliveBuildingSprite;
import jallano.sprite.ExitSprite;
import jallano.sprite.GoldSprite;
import jallano.sprite.MapNpcSprite;
import jallano.sprite.RoleSprite;
import jallano.sprite.ShowSprite;

import util.Resources;
import util.RmsUtils;
import util.StringUtils;
import util.Tools;

public class WaitStage extends Stage implements AlertSoftKeyListener{
	
	/**
	 * Every set…Map method sets this to 1 except setSpaceMap, which uses 4. StageRun turns 4 into
	 * a request for message 10, and doEvent type 100 turns it back into 1 using the map id from
	 * the reply.
	 */
	private int changeMapState=0;//1读取地图数据 4先请求地图信息
	/**
	 * Chooses the request netGetMapInfo queues. A positive id other than 1000 and 10000 goes out
	 * as message 100 and a negative one as 101 with the stored position. 10000 goes out as 103
	 * with nextMapId, while 1000 and 0 send nothing.
	 */
	private int exitId;
	private int nextMapId;
	private int nowX;
	private int nowY;
	
	//是否等待服务器返回消息
	private boolean waitResult=false;
	/**
	 * Raw map binary, either read locally in StageRun or delivered by doEvent type 1140. It stays
	 * set, so later ticks do not fetch it again.
	 */
	private byte[]mapData;
	/**
	 * All four bits together make 15 (1+2+4+8), the only value at which StageRun calls changeMap.
	 * For example, with binary, info and role ready but images still downloading, the value is 11
	 * and the switch waits.
	 */
	private int dataState;//个位1代表mapData，十位1代表100返回消息，百位1代表map图片加载完毕，千位表示人物是否加入
	/**
	 * Makes the clearing of map image tables in StageRun happen on the first tick only.
	 */
	private boolean doNotNeedClean;
	
	//控制进度条
	private int loadingX=30;
	private int loadingDX=2;
	/**
	 * Number of cells the bar holds. With an example 14-pixel cap and 13-pixel cell on a 240-wide
	 * screen it is (240-60-32+1)/14 = 10.
	 */
	private int loadingNum;//计算的总框数
	/**
	 * Upper limit for showLoadingNum, counted in half-cells. It starts at 1 and growLoadingMax
	 * raises it at each finished step, up to twice loadingNum.
	 */
	private int loadingMaxNum=1;
	/**
	 * Filled amount counted in half-cells: paintLoading draws showLoadingNum/2 whole cells, plus a
	 * 7-pixel half cell when the value is odd.
	 */
	private int showLoadingNum;
	/**
	 * Total bar width, used both to centre the bar and to place the mirrored right cap.
	 */
	private int loadingW;
	
	//等待状态，控制进度条上方文本提示
	private String waitStateStr="";
	
	//切换完成后恢复的战斗界面
	private Stage fightStage;
	
	//背景飞鸟动画效果
	private ShowSprite birdsSprite1;
	private ShowSprite birdsSprite2;
	
	private Image versionImage;

	//提示
	private Paragraph paragraph;
	
	//变化场景显示地图方框
	private int mapX=(getWidth()-MyLayer.getZoom()*240)/2,mapY=getHeight()/3,mapH=MyLayer.getZoom()*70+8;
	
	/**
	 * Builds the loading screen for perStage, the stage changeMap returns to. It picks one random
	 * tip for the paragraph, sizes the bar from the image widths and chooses one of the two bird
	 * flight directions at random.
	 */
	public WaitStage(Stage perStage){
		super(perStage);
		stageId=400;
		// Fresh Map that loadMapData and setMapOtherData fill and that changeMap hands to
		// WorldStage.
		map = new Map();
		
		// 创建显示提示的段落
		int contentW=0;
		// Wider screens leave extra margin for the tip text: at width 320 the paragraph is 320-115
		// = 205 pixels wide, and at width 240 it is 210.
		if(getWidth()>240){
			contentW = getWidth()-25-90;
		}else {
			contentW = getWidth()-30;
		}
		versionImage=Resources.loadImageCode("r/version.hf");
		paragraph = new Paragraph(contentW, "[c=ffff00]“"+Resources.getArrayText("tipS")[Tools.getRandomInt(Resources.getArrayText("tipS").length)]+"”[/c]", 1, false);
		
		// 等待过程进度条
		loadingNum = (getWidth() - loadingX * 2 -(Resources.getStageTempImage("r/lt.hf").getWidth() * 2 + loadingDX * 2)+1)/ (Resources.getStageTempImage("r/li.hf").getWidth()+1);
		// Caps, gaps and whole cells add up to the width; the example above gives 28+4+14*10-1 =
		// 171.
		loadingW = (Resources.getStageTempImage("r/lt.hf").getWidth() * 2 + loadingDX * 2 + (Resources.getStageTempImage("r/li.hf").getWidth()+1) * loadingNum-1);
		// The width is rounded down to whole cells, so loadingX is recomputed to centre the bar
		// instead of keeping the initial 30-pixel margin; 171 on 240 gives 34.
		loadingX = (getWidth()-loadingW)/2;
		
		// 载入背景鸟动画
		flyState = Tools.getRandomInt(2);
		// Each bird starts at the first coordinate pair of its row: row flyState*2 belongs to the
		// first bird and row flyState*2+1 to the second.
		birdsSprite1 = new ShowSprite(0, 0);
		birdsSprite1.initDefault("w/niao", "w/niao1", true);
		birdsSprite1.setPosition(flyPath[flyState * 2 + 0][0]*MyLayer.getZoom(), mapY+4+flyPath[flyState * 2 + 0][1]*MyLayer.getZoom());
		birdsSprite2 = new ShowSprite(0, 0);
		birdsSprite2.initDefault("w/niao", "w/niao2", true);
		birdsSprite2.setPosition(flyPath[flyState * 2 + 1][0]*MyLayer.getZoom(), mapY+4+flyPath[flyState * 2 + 1][1]*MyLayer.getZoom());
		// Each path stores x,y pairs, so the frame count is half the row length.
		frame1 = flyPath[flyState * 2 + 0].length / 2;
		frame2 = flyPath[flyState * 2 + 1].length / 2;
		currentFrame=0;
		
		// The static download flags are reset so a value left from an earlier switch cannot hold
		// back dataState bit 8.
		waitGetImage=false;
		waitGetBin=false;
	}
	
	
	/**
	 * 向服务器发送移动到新的地图
	 * @param exitMapId
	 * @param nextMapId
	 */
	public void setNextMap(int exitMapId,int nextMapId){
		// netGetMapInfo later sends this exit id as message 100 unless it is 0, 1000, 10000 or
		// negative.
		this.exitId=exitMapId;
		this.nextMapId=nextMapId;
		changeMapState=1;//以下同方法
		initMap(null);
	}
	
	/**
	 * 开始地图
	 * @param nextMapId
	 */
	public void setStartMap(int nextMapId){
		// exitId keeps its current value, so the request netGetMapInfo queues depends on it; at 0
		// none is queued.
		this.nextMapId=nextMapId;
		changeMapState=1;//以下同方法
		initMap(null);
	}
		
	/**
	 * 切换到指定地图
	 * @param nextMapId
	 */
	public void setChangeMap(int nextMapId){
		this.nextMapId=nextMapId;
		changeMapState=1;
		// 10000 makes netGetMapInfo ask by map id with message 103 rather than by exit.
		exitId=10000;
		initMap(null);
	}
	
	/**
	 * 请求进入空间地图,请求地图信息
	 * @param type
	 */
	public void setSpaceMap(int type){
		// The type is stored in exitId, so a negative type makes netGetMapInfo send message 101
		// with the player's current position.
		exitId=type;
		changeMapState=4;
		// The position is stored divided by the zoom, in the base units that message 101 carries.
		nowX=WorldStage.getMySprite().getX()/MyLayer.getZoom();
		nowY=WorldStage.getMySprite().getY()/MyLayer.getZoom();
		initMap(null);
	}
	
	
	/**
	 * Called from doEvent type 110 with the map id from that message. exitId 1000 means
	 * netGetMapInfo sends nothing, since the 110 handler has already queued message 102.
	 */
	public void setBackToWorld(int exitMapId){
		nextMapId=exitMapId;
		exitId=1000;
		changeMapState=1;
		nowX=WorldStage.getMySprite().getX()/MyLayer.getZoom();
		nowY=WorldStage.getMySprite().getY()/MyLayer.getZoom();
		initMap(null);
	}
	
	/**
	 * Shared tail of the set…Map methods. It sets the status text (a default when alertStr is
	 * null), gives the bar its first growth and queues the info request. It then sets doPaintSign
	 * so that StageRun starts its request loop.
	 */
	private void initMap(String alertStr){
		if(alertStr==null){
			waitStateStr="检查资源中";
		}else {
			waitStateStr=alertStr;
		}
		growLoadingMax("start");
		netGetMapInfo();
		
		doPaintSign=true;
	}
	
	/**
	 * Draws the whole screen each frame, back to front: background fill, tip text, map picture,
	 * birds, the frame around the picture, the bar and the version image.
	 */
	public void StagePaint(Graphics g) {
		g.setFont(StringUtils.font);
				
		g.setColor(0x031112);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		// 绘制提示文本
		paragraph.itemPaint(g, 15*MyLayer.getZoom(), getHeight()/5-paragraph.getItemHeight()/2, false);
		g.setColor(0xffffff);
		// 绘地图背景图
		g.drawImage(Resources.getStageTempImage("w/changemap_"+MyLayer.getZoom()+".hf"), getWidth()/2, mapY+4, Graphics.HCENTER|Graphics.TOP);
		
		// 绘制鸟动画
		if(currentFrame>0){
			if(currentFrame<frame1){
				// Path coordinates are in 240-wide units; they are scaled by the zoom and offset
				// from the picture's top-left corner.
				birdsSprite1.paint(g, mapX+flyPath[flyState * 2 + 0][currentFrame*2]*MyLayer.getZoom(), mapY+4+flyPath[flyState * 2 + 0][currentFrame*2+1]*MyLayer.getZoom());
				birdsSprite1.nextFrame();
			}
			if(currentFrame<frame2){
				birdsSprite2.paint(g, mapX+flyPath[flyState * 2 + 1][currentFrame*2]*MyLayer.getZoom(), mapY+4+flyPath[flyState * 2 + 1][currentFrame*2+1]*MyLayer.getZoom());
				birdsSprite2.nextFrame();
			}
		}

		g.setColor(0x651a01);
		
		// Four nested rectangles, each one pixel inside the last, draw a bordered frame around the
		// picture that is 240*zoom wide.
		g.drawRect(mapX-4, mapY, MyLayer.getZoom()*240+7, mapH);
		g.setColor(0xfffda0);
		
		g.drawRect(mapX-3,  mapY+1, MyLayer.getZoom()*240+5, mapH-3);
		g.setColor(0xf4761c);
		g.drawRect(mapX-2, mapY+2, MyLayer.getZoom()*240+3, mapH-5);
		
		g.setColor(0x651a01);
		g.drawRect(mapX-1, mapY+3, MyLayer.getZoom()*240+1, mapH-7);
		
		// 绘制等待进度条
		paintLoading(g, loadingX, getHeight()*3/4);
		
		// 绘版本号
		g.drawImage(versionImage, getWidth()/2, getHeight()-2, Graphics.HCENTER|Graphics.BOTTOM);
	}
	
	/**
	 * 绘制进度条
	 * @param g
	 * @param x
	 * @param y
	 */
	private void paintLoading(Graphics g,int x,int y) {
		g.setFont(StringUtils.font);
		
		// The status text sits one font height above the bar.
		g.setColor(0xffff00);
		g.drawString(waitStateStr, getWidth()/2, y-StringUtils.FH, Graphics.HCENTER|Graphics.TOP);
		
		g.setColor(0x651a01);
		// Dark and light lines form the top and bottom rails between the caps, making the bar 15
		// pixels tall.
		g.drawLine(x+12, y+0, loadingW+x-13, y+0);
		g.drawLine(x+12, y+2, loadingW+x-13, y+2);
		g.drawLine(x+12, y+12, loadingW+x-13, y+12);
		g.drawLine(x+12, y+14, loadingW+x-13, y+14);
		
		g.setColor(0xffc847);
		g.drawLine(x+12, y+1, loadingW+x-13, y+1);
		g.drawLine(x+12, y+13, loadingW+x-13, y+13);
		
		g.setColor(0x633302);
		// Fills the bar's interior behind the cells.
		g.fillRect(x+9, y+3, loadingW-18, 9);
		
		// The left cap is drawn as is; the right cap is the same image mirrored and right-aligned
		// at x+loadingW.
		g.drawImage(Resources.getStageTempImage("r/lt.hf"), x, y, Graphics.LEFT| Graphics.TOP);
		g.drawRegion(Resources.getStageTempImage("r/lt.hf"), 0, 0, Resources.getStageTempImage("r/lt.hf").getWidth(), Resources.getStageTempImage("r/lt.hf").getHeight(), Sprite.TRANS_MIRROR, x + loadingW, y, Graphics.RIGHT| Graphics.TOP);
	
		int i = 0;
		// Empty cells are drawn first, each 14 pixels apart, and the filled image is then painted
		// over the first showLoadingNum/2 of them.
		for (; i < loadingNum; i++) {
			g.drawImage(Resources.getStageTempImage("r/li.hf"), x + 14 + i * 14, y + 4, Graphics.LEFT| Graphics.TOP);
		}
		for (i = 0; i < showLoadingNum/2; i++) {
			g.drawImage(Resources.getStageTempImage("r/li_1.hf"), x + 14 + i * 14, y + 4, Graphics.LEFT| Graphics.TOP);
		}
		
		// A half cell is drawn only when the count is odd and the bar is not already full. For
		// example, showLoadingNum 7 gives 3 full cells and a 7-pixel slice of the fourth.
		if(showLoadingNum/2<loadingNum){
			if(showLoadingNum%2==1){
				g.drawRegion(Resources.getStageTempImage("r/li_1.hf"), 0, 0, 7, Resources.getStageTempImage("r/li_1.hf").getHeight(), Sprite.TRANS_NONE, x + 14 + (showLoadingNum/2) * 14, y + 4, Graphics.LEFT| Graphics.TOP);
			}
		}
	}
	
	
	// 鸟飞行路径，每组为x,y坐标对
	private int[][] flyPath = {
			// 外飞
			// flyState=0,frame1
			{ 1, 5, 4, 10, 8, 15, 12, 20, 17, 24, 22, 27, 27, 30, 33, 33, 39, 35, 46, 36, 53, 37, 60, 37, 65, 37, 70, 37, 74, 37, 78, 36, 82, 35, 86, 34, 90, 33, 94, 32, 97, 31, 100, 30, 103, 29, 106, 28, 109, 27, 112, 26, 115, 25, 118, 24, 121, 23, 124, 22, 128, 21, 132, 20, 136, 19, 140, 18, 144, 17, 148, 16, 152, 15, 156, 15, 160, 14, 164, 14, 169, 14, 174, 14, 179, 14, 184, 14, 189, 14, 195, 14, 201, 14, 206, 14, 211, 14, 217, 14, 222, 15, 228, 15, 234, 16, 239, 17 },
			// flyState=0,frame2
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 26, 6, 29, 10, 32, 14, 34, 18, 36, 22, 38, 27, 40, 32, 42, 38, 43, 44, 44, 51, 44, 58, 44, 64, 44, 69, 44, 73, 43, 77, 43, 81, 42, 85, 41, 89, 40, 93, 39, 97, 38, 101, 38, 104, 37, 107, 36, 110, 35, 113, 35, 116, 34, 119, 34, 122, 33, 125, 32, 129, 31, 133, 30, 137, 29, 141, 28, 145, 28, 149, 27, 153, 27, 157, 26, 161, 26, 165, 25, 169, 25, 173, 25, 177, 25, 181, 25, 185, 25, 191, 25, 197, 25, 203, 25, 209, 26, 215, 27, 221, 27, 227, 28, 233, 29, 239, 31 },
			// 内飞
			// flyState=1,frame1
			{ 239, 42, 232, 47, 225, 51, 218, 55, 211, 57, 205, 59, 199, 61, 192, 63, 184, 65, 177, 65, 170, 65, 165, 62, 160, 61, 154, 60, 149, 58, 145, 57, 140, 56, 136, 55, 132, 54, 128, 53, 124, 52, 120, 51, 117, 50, 114, 49, 111, 48, 108, 47, 105, 46, 102, 45, 99, 44, 96, 44, 92, 44, 89, 44, 86, 43, 83, 42, 80, 41, 77, 40, 73, 40, 70, 39, 66, 38, 62, 37, 58, 37, 55, 37, 52, 36, 49, 35, 46, 34, 42, 34, 38, 34, 33, 35, 27, 37, 21, 38, 16, 40, 11, 42, 6, 44, 1, 46
			},
			// flyState=1,frame2
			{ 0, 0, 0, 0, 0, 0, 0, 0, 239, 52, 235, 55, 230, 58, 224, 61, 217, 62, 210, 62, 205, 62, 200, 60, 195, 61, 190, 60, 186, 59, 182, 58, 178, 57, 174, 56, 170, 54, 167, 52, 163, 51, 159, 50, 155, 49, 151, 48, 147, 47, 143, 46, 139, 46, 135, 46, 130, 46, 125, 48, 120, 49, 114, 50, 108, 50, 103, 51, 98, 51, 93, 51, 88, 51, 84, 51, 80, 50, 76, 49, 72, 49, 68, 48, 65, 47, 61, 46, 57, 45, 53, 45, 49, 44, 45, 44, 41, 44, 37, 44, 33, 44, 29, 44, 25, 45, 20, 46, 15, 47, 9, 49, 3, 51
			} };

	/**
	 * Number of x,y pairs in the first bird's current row; StageRun resets it whenever the
	 * direction flips.
	 */
	private int frame1;// 帧数
	private int frame2;// 帧数
	/**
	 * Index of the pair to draw; it runs up to the larger of frame1 and frame2.
	 */
	private int currentFrame;
	/**
	 * 0 selects the two rows whose x grows, 1 the two rows whose x shrinks; StageRun mirrors the
	 * sprites when it switches to 1.
	 */
	private int flyState;

	/**
	 * Keys are ignored while the map loads.
	 */
	@Override
	public void keyPressed(int keyCode, int keyAction) {
		
	}
	
	/**
	 * Pointer input is ignored during loading.
	 */
	@Override
	public int pointerPressed(int pointerX, int pointerY) {
		return -1;
	}

	@Override
	public int pointerDragged(int pointerX, int pointerY, int dx, int dy) {
		return 0;
	}
	
	/**
	 * Start and length of the current bird pause. Both begin at 0, so the first tick already
	 * advances the animation.
	 */
	private long startWaitTime;
	private long waitTime;
	//场景宽
	private int w;
	//场景高
	private int h;
	//切换后是否继续寻路
	private boolean needContiunePathFind;
	/**
	 * Cell section of the map binary, copied out by loadMapData and passed to the Map.
	 */
	private byte[] cellByte;
	private int[] indexInt;
	/**
	 * Laid out as [object][motion][values], where the values come in triples: a raw value, then a
	 * zoomed x and a zoomed y.
	 */
	private short[][][] objectByte;
	private Map map;
	/**
	 * One row per placed object: its index, then its zoomed x and y.
	 */
	private int[][] showObjectPositon;
	
	/**
	 * These flags are only cleared here and in doEvent. While either is true, events 5888, 1102
	 * and 1103 cannot set dataState bit 8.
	 */
	public static boolean waitGetImage=false;
	public static boolean waitGetBin=false;
	
	/**
	 * Map image names in list order, shared with the NPC sprites and the Map.
	 */
	private String[]imageName;
	
	/**
	 * Called every tick. It advances the bird animation on its timer and clears map images once.
	 * While loading is active it also advances the bar, calls changeMap at dataState 15 and issues
	 * the next request when none is pending.
	 */
	@Override
	public void StageRun(int keyStates) {

		// When a path ends, the birds pause for 2500 ms and the other direction then starts from
		// currentFrame -1, which is not drawn.
		if(System.currentTimeMillis()-startWaitTime>waitTime){
			if(currentFrame<Math.max(frame1, frame2)){
				currentFrame++;
			}else {
				if(flyState==0){
					birdsSprite1.setTransType(Sprite.TRANS_MIRROR);
					birdsSprite2.setTransType(Sprite.TRANS_MIRROR);
					flyState=1;
					frame1 = flyPath[flyState * 2 + 0].length / 2;
					frame2 = flyPath[flyState * 2 + 1].length / 2;
					startWaitTime=System.currentTimeMillis();
					waitTime=2500;
					currentFrame=-1;
				}else {
					birdsSprite1.setTransType(Sprite.TRANS_NONE);
					birdsSprite2.setTransType(Sprite.TRANS_NONE);
					flyState=0;
					frame1 = flyPath[flyState * 2 + 0].length / 2;
					frame2 = flyPath[flyState * 2 + 1].length / 2;
					startWaitTime=System.currentTimeMillis();
					waitTime=2500;
					currentFrame=-1;
				}
			}
		}
		
		// 一旦进入等待界面即清理图片资源
		if(!doNotNeedClean){
			// Runs once per WaitStage. Fresh tables discard the previous map's image state before
			// the new map's images are checked.
			doNotNeedClean=true;
			Resources.clearMapElementImage();
			Resources.netMapImgTable=new Hashtable<>();
			Resources.needMapImgTable=new Hashtable<>();
		}
		
		if(doPaintSign){
			
			// The bar creeps one half-cell per tick up to loadingMaxNum, so it never shows more
			// than the completed steps allow.
			showLoadingNum++;
			if (loadingMaxNum < showLoadingNum) {
				showLoadingNum = loadingMaxNum;
			}
			// changeMap returns early while the player sprite lacks detail; since dataState stays
			// 15, it is retried on every tick.
			if(dataState==15){
				changeMap();
			}
			// waitResult blocks a second request until doEvent clears it on the reply.
			if(!waitResult){
				// Space maps first ask for info with message 10. The reply arrives as event 100,
				// which supplies the map id whose binary is then loaded.
				if(changeMapState==4){
					waitStateStr = "获取地图信息中";
					waitResult=true;
					GameLogic.getRequestListener().sendContent(10, null);
				}else if(changeMapState==1){
					// A cached or stored binary is used before asking the server.
					if(mapData==null){
						mapData=Resources.getMapBin(""+nextMapId);
					}
					if(mapData==null){
						waitStateStr = "获取地图数据中";
						waitResult=true;
						// Message 1140 requests the binary. doEvent type 1140 stores it and clears
						// waitResult, so the next tick takes the else branch.
						GameLogic.getRequestListener().sendContent(1140, ""+nextMapId);
					}else {
						// With the binary present, parsing happens now and message 10 is sent.
						// waitResult stays true afterwards, so this branch runs once.
						dataState|=1;
						waitResult=true;
						waitStateStr = "获取地图信息中";
						loadMapData(mapData);
						GameLogic.getRequestListener().sendContent(10, null);
					}
					
				}
			}
		}
	}

	/**
	 * Queues the exit or map request answered by event 100. It does nothing once bit 2 is set, so
	 * a repeated initMap after the info has arrived sends no duplicate.
	 */
	private void netGetMapInfo(){
		if((dataState&2)==0){
			if(exitId>0&&exitId!=1000&&exitId!=10000){
				GameLogic.getRequestListener().insertContent(100, ""+exitId);
			}else {
				if(exitId<0){
					GameLogic.getRequestListener().insertContent(101, Math.abs(exitId)+"`B1!"+nowX+"`B1!"+nowY);
				}else if(exitId==10000){
					GameLogic.getRequestListener().insertContent(103, ""+nextMapId);
				}
			}
		}
	}
	
	/**
	 * Dispatches server and game events by type, updating the dataState bits and the request state
	 * that StageRun reads.
	 */
	@Override
	public void doEvent(int type, Object object) {
		if(type==100){
			setMapOtherData((String)object);
			// For a space map the reply names the map, so the state returns to 1 and the next tick
			// loads that map's binary.
			if(changeMapState==4){
				changeMapState=1;
				nextMapId=map.getId();
				waitResult=false;
			}
		}else if(type==1140){
			mapData = (byte[]) object;
			dataState|=1;
			// The request loop is released only if StageRun was waiting for this binary; a binary
			// that arrives unasked is just kept for the next check.
			if(waitResult){
				changeMapState = 1;
				waitResult = false;
			}
		}

		else if(type==1141){
			// Marks the image download as finished: the tables are written to storage and bit 4 is
			// set.
			dealMapImage(false);
			dataState|=4;
		}
		
		else if(type==110){
			// The message is passed on as request 102, and its first field is the map to return
			// to.
			String backStr=(String)object;
			GameLogic.getRequestListener().insertContent(102, backStr);
			String[] parts=StringUtils.split(backStr, "`B1!");
			setBackToWorld(Tools.getInt(parts[0]));
		}
		
		else if(type==2012){//获取战斗界面
			// A fight stage handed over here replaces perStage as the stage shown after changeMap.
			if(object!=null){
				fightStage=(Stage)object;
			}
		}else if(type==2015){//转发给战斗界面
			if(fightStage!=null){
				fightStage.doEvent(2015, object);
			}
		}else if(type==2010){//转发给战斗界面
			if(fightStage!=null){
				fightStage.doEvent(2010, object);
			}
		}else if(type==5888){
			// Bit 8 needs both download flags clear. Events 1102 and 1103 each clear their own
			// flag and then apply the same test.
			if(!waitGetImage&&!waitGetBin){
				dataState|=8;
			}
        }else if(type==1102){//角色资源下载完毕
        	waitGetBin=false;
        	if(!waitGetImage&&!waitGetBin){
				dataState|=8;
				growLoadingMax("start read role Data 1102 "+dataState);
			}
        }else if(type==1103){
        	waitGetImage=false;
        	if(!waitGetImage&&!waitGetBin){
				dataState|=8;
				growLoadingMax("start read role Data 1103 "+dataState);
			}
        }else if(type==5998){
        	waitStateStr="加载人物数据中";
        }
	}

	/**
	 * Parses the map binary as a fixed sequence of sections, reading from tempIndex, which only
	 * moves forward. The order is: width and height bytes, length-prefixed blocks for image names,
	 * cells and layer indexes, then objects, object positions, NPCs and NPC positions. Two-byte
	 * values come from byteToInt, and coordinates are multiplied by the zoom here, so every stored
	 * position is already in screen pixels.
	 */
	private void loadMapData(byte[] mapData){
		int tempIndex=0;
		w = mapData[tempIndex++];
		h = mapData[tempIndex++];
		//如果地图小于手机所支持的，需要居中显示
		int temp_x=0;
		int temp_y=0;
		// Maps smaller than the screen are centred. For example, w 10 with a cell size of 16 is
		// 160 pixels, so on a 240-wide screen temp_x is 40.
		if(w*Map.getCellSize() < Stage.getWidth()){
			temp_x = (Stage.getWidth() - w*Map.getCellSize())/2;
		}
		if(h*Map.getCellSize() < Stage.getHeight()){
			temp_y = (Stage.getHeight() - h*Map.getCellSize())/2;
		}
		//地图图片列表的名称字符串长度
		int lt=0;
		byte[] tempByte;
		String imageNameStr;
		
		// The name list is a two-byte length followed by the UTF bytes of comma-separated names.
		lt=byteToInt(mapData[tempIndex++], mapData[tempIndex++]);
		tempByte=new byte[lt];
		System.arraycopy(mapData, tempIndex, tempByte, 0, lt);
		tempIndex+=lt;
		imageNameStr = (StringUtils.BYTEtoUTF(tempByte));
		imageName  = StringUtils.split(imageNameStr,",");
		
		Vector<String> imageNameV=new Vector<String>(imageName.length,4);
		for (int p = 0; p < imageName.length; p++) {
			imageNameV.addElement(imageName[p]);
		}
		
		//添加地图图片列表中没有但需要在地图中显示的图片
		if(nextMapId==38){
			for (int ll= 0; ll< AliveBuildingSprite.menImageG.length; ll++) {
				for (int k = 0; k < AliveBuildingSprite.menImageG[ll].length; k++) {
					imageNameV.addElement(AliveBuildingSprite.menImageG[ll][k]);
				}
			}
			for (int ll= 0; ll< AliveBuildingSprite.menDestroyImageG.length; ll++) {
				for (int k = 0; k < AliveBuildingSprite.menDestroyImageG[ll].length; k++) {
					imageNameV.addElement(AliveBuildingSprite.menDestroyImageG[ll][k]);
				}
			}
			for (int ll= 0; ll< AliveBuildingSprite.qiImageG.length; ll++) {
				for (int k = 0; k < AliveBuildingSprite.qiImageG[ll].length; k++) {
					imageNameV.addElement(AliveBuildingSprite.qiImageG[ll][k]);
				}
			}
			for (int ll= 0; ll< MapNpcSprite.qiangImageG.length; ll++) {
				for (int k = 0; k < MapNpcSprite.qiangImageG[ll].length; k++) {
					imageNameV.addElement(MapNpcSprite.qiangImageG[ll][k]);
				}
			}
		}else if(nextMapId==25||nextMapId==75){
			for (int ll= 0; ll< AliveBuildingSprite.qiImageG.length; ll++) {
				for (int k = 0; k < AliveBuildingSprite.qiImageG[ll].length; k++) {
					imageNameV.addElement(AliveBuildingSprite.qiImageG[ll][k]);
				}
			}
		}
		
		//检测图片是否需要从网络下载
		boolean needNet=Resources.checkMapImage(StringUtils.vectorToString(imageNameV));
		// If any image must be downloaded, bit 4 waits for event 1141; otherwise it is set here at
		// once.
		if(needNet){
			waitStateStr="获取地图资源中";
			dealMapImage(true);
		}else {
			dealMapImage(false);
			dataState|=4;
		}
		
		cellByte = null;
		lt=byteToInt(mapData[tempIndex++], mapData[tempIndex++]);
		cellByte = new byte[lt];
		System.arraycopy(mapData, tempIndex, cellByte, 0, lt);
		tempIndex+=lt;
		
		//图层索引byte[]
		byte[] indexByte = null;
		int len = 0;
		len=byteToInt(mapData[tempIndex++], mapData[tempIndex++]);
		indexByte = new byte[len];
		System.arraycopy(mapData, tempIndex, indexByte, 0, len);
		tempIndex+=len;
		indexInt = new int[len];
		
		int ii=0;
		// The index block is read in groups of six bytes. Bytes 0 and 5 keep their sign, while
		// bytes 1 to 4 are taken as 0-255 and scaled by the zoom; for example, byte -56 becomes
		// 200, which is 400 at zoom 2.
		for (ii = 0; ii < indexByte.length;) {
			indexInt[ii]=indexByte[ii];
			
			indexInt[ii+1] = ((indexByte[ii+1]<0)?(indexByte[ii+1]+256):(indexByte[ii+1]))*MyLayer.getZoom();
			indexInt[ii+2] = ((indexByte[ii+2]<0)?(indexByte[ii+2]+256):(indexByte[ii+2]))*MyLayer.getZoom();
			indexInt[ii+3] = ((indexByte[ii+3]<0)?(indexByte[ii+3]+256):(indexByte[ii+3]))*MyLayer.getZoom();
			indexInt[ii+4] = ((indexByte[ii+4]<0)?(indexByte[ii+4]+256):(indexByte[ii+4]))*MyLayer.getZoom();
			indexInt[ii+5]=indexByte[ii+5];
			ii+=6;
		}
		//跳过该段长度
		byteToInt(mapData[tempIndex++], mapData[tempIndex++]);
		
		int objectNum = mapData[tempIndex++];
		objectByte= new short[objectNum][][];
		//处理对象图片
		for (int j = 0; j < objectNum; j++) {
			// Each object has a count of motions. Each motion is a two-byte length in shorts
			// followed by triples of a raw value and a zoomed x and y, so the inner loop advances
			// f by three per pass.
			int motionNum = mapData[tempIndex++];
			objectByte[j]= new short[motionNum][];
			for (int k = 0; k < motionNum; k++) {
				int perMotionLength = byteToInt(mapData[tempIndex++], mapData[tempIndex++]);
				objectByte[j][k] = new short[perMotionLength];
				
				for (int f = 0; f < perMotionLength; f++) {
					objectByte[j][k][f]=(short) (byteToInt(mapData[tempIndex++], mapData[tempIndex++]));
					objectByte[j][k][++f]=(short)(byteToInt(mapData[tempIndex++], mapData[tempIndex++])*MyLayer.getZoom());
					objectByte[j][k][++f]=(short)(byteToInt(mapData[tempIndex++], mapData[tempIndex++])*MyLayer.getZoom());
				}
			}
		}
		
		//处理对象标记  xy 坐标 
		byteToInt(mapData[tempIndex++], mapData[tempIndex++]);
		int showObjectNum = 0;
		showObjectNum=(mapData[tempIndex++]);
		// The count byte is treated as unsigned, so -1 means 255 placed objects.
		if(showObjectNum<0){
			showObjectNum+=256;
		}
		showObjectPositon = new int[showObjectNum][3];
		for (int j = 0; j < showObjectNum; j++) {
			showObjectPositon[j][0] = (mapData[tempIndex++]);
			showObjectPositon[j][1]=byteToInt(mapData[tempIndex++], mapData[tempIndex++])*MyLayer.getZoom();
			showObjectPositon[j][2]=byteToInt(mapData[tempIndex++], mapData[tempIndex++])*MyLayer.getZoom();
		}

		short [][][] npcByte;
		byteToInt(mapData[tempIndex++], mapData[tempIndex++]);
		// NPC definitions use the same layout as objects.
		int npcNum = mapData[tempIndex++];
		npcByte= new short[npcNum][][];
		//处理NPC图片数据
		for (int j = 0; j < npcNum; j++) {
			int motionNum = mapData[tempIndex++];
			npcByte[j]= new short[motionNum][];
			
			for (int k = 0; k < motionNum; k++) {
				int perMotionLength = byteToInt(mapData[tempIndex++], mapData[tempIndex++]);
				npcByte[j][k] = new short[perMotionLength];
				
				for (int f = 0; f < perMotionLength; f++) {
					npcByte[j][k][f]=(short) (byteToInt(mapData[tempIndex++], mapData[tempIndex++]));
					npcByte[j][k][++f]=(short)(byteToInt(mapData[tempIndex++], mapData[tempIndex++])*MyLayer.getZoom());
					npcByte[j][k][++f]=(short)(byteToInt(mapData[tempIndex++], mapData[tempIndex++])*MyLayer.getZoom());
				}
			}
		}
		
		//处理NPC标记 xy 坐标 
		byteToInt(mapData[tempIndex++], mapData[tempIndex++]);
		int showNpcNum = 0;
		showNpcNum=(mapData[tempIndex++]);
		if(showNpcNum<0){
			showNpcNum+=256;
		}
		// NPC positions stay local; each one becomes a MapNpcSprite added to
		// WorldStage.allSpriteV.
		int [][] showNpcPositon = new int[showNpcNum][3];
		for (int j = 0; j < showNpcNum; j++) {
			showNpcPositon[j][0] = (mapData[tempIndex++]);
			showNpcPositon[j][1]=byteToInt(mapData[tempIndex++], mapData[tempIndex++])*MyLayer.getZoom();
			showNpcPositon[j][2]=byteToInt(mapData[tempIndex++], mapData[tempIndex++])*MyLayer.getZoom();
		}
		for (int j = 0; j < showNpcPositon.length; j++) {
			MapNpcSprite mapNpcSprite = new MapNpcSprite(0,0);
			// The first field of a position is a 1-based NPC number, hence the -1 when picking its
			// motion data.
			mapNpcSprite.initDefault(GameLogic.actionName[0], imageName, npcByte[showNpcPositon[j][0]-1],indexInt, true);
			mapNpcSprite.setPosition(showNpcPositon[j][1], showNpcPositon[j][2]);
			WorldStage.allSpriteV.addElement(mapNpcSprite);
		}

		// The Map gets an empty Image array sized to the name list; no images are loaded here.
		map.initMapData(w, h, new Image[imageName.length], imageName, cellByte, indexInt);
		map.setPosition(temp_x, temp_y);
		map.setObjectMatrix(objectByte);
		map.setObjectList(showObjectPositon);	//地图初始化设置
		growLoadingMax("finish read map");
	}
	
	/**
	 * Raises the bar's limit by two fifths of the cell count, in half-cells, capped at the full
	 * bar. With 10 cells each call adds 4, and the fifth call reaches the cap of 20. The reason
	 * text is not used.
	 */
	private void growLoadingMax(String reason){
		loadingMaxNum+=loadingNum*2/5;
		if(loadingNum*2<loadingMaxNum){//最多两边加起来时刚好
			loadingMaxNum=loadingNum*2;
		}
	}
	
	/**
	 * Parses the event 100 text. Fields split by the first-level separator give map id, type,
	 * stand type, name, area, an exit list, rebirth point, player position and fight type,
	 * followed by optional fields from index 11, 20 and 21. It builds exit sprites and position
	 * entries, moves the player, sets bit 2, and adds event sprites for maps 27, 38, 25 and 75.
	 */
	private void setMapOtherData(String str){
		//解析100信息
		String[] parts;
		parts=StringUtils.split(str, "`B1!");
		// Fields 0 to 10 are read without a length test, so every event 100 message carries at
		// least 11 of them.
		if(parts!=null&&parts.length>0){
			map.setId(Tools.getInt(parts[0]));
			map.setType(Tools.getInt(parts[1]));
			// Map types 5 and 6 show the chat alert, in mode 2 for maps 74 and 75 and mode 0 for
			// the rest; every other type hides it.
			if(map.getType()==6||map.getType()==5){
				if(map.getId()==74||map.getId()==75){
					GameLogic.simpleChatAlert.init(2, false, false);
				}else{
					GameLogic.simpleChatAlert.init(0, false, false);
				}
				GameLogic.simpleChatAlert.setVisible(true);
			}else{
				GameLogic.simpleChatAlert.init(0, false, false);
				GameLogic.simpleChatAlert.setVisible(false);
			}
			map.setStandType(Tools.getInt(parts[2]));
			map.setName(parts[3]);
			map.setArea(parts[4]);
			//地图出口列表数据
			if(parts[5].length()>0){
				String[] parts2=null;//地图出口列表解析
				String[] parts3=null;//地图出口信息解析
				parts2=StringUtils.split(parts[5], "`B2@");
				if(parts2!=null&&parts2.length>0){
					int[][] exitPosition=new int[parts2.length][2];
		
					for (int i = 0; i < parts2.length; i++) {
						// Each exit has ten second-level fields: id, x, y, min and max level, next
						// name, next description, next id, entry level and fight type.
						parts3=StringUtils.split(parts2[i], "`B3#");
						exitPosition[i][0]= Tools.getInt(parts3[1])*MyLayer.getZoom();
						exitPosition[i][1]= Tools.getInt(parts3[2])*MyLayer.getZoom();
						
						ExitSprite exitSprite=new ExitSprite(0,0);
						exitSprite.setId(Tools.getInt(parts3[0]));
						exitSprite.setPosition(exitPosition[i][0],exitPosition[i][1]);
						exitSprite.setMinLevel(Tools.getInt(parts3[3]));
						exitSprite.setMaxLevel(Tools.getInt(parts3[4]));
						exitSprite.setNextName(parts3[5]);
						exitSprite.setNextDesc(parts3[6]);
						exitSprite.setNextId(Tools.getInt(parts3[7]));
						exitSprite.setEnterLevel(Tools.getInt(parts3[8]));
						exitSprite.initLevelDesc();
						exitSprite.setFightType(Tools.getInt(parts3[9]));
						WorldStage.allSpriteV.addElement(exitSprite);

						Position position= new Position();
						position.setPositionName("出口:"+exitSprite.getNextName());
						position.setType(0);
						position.setPositionX(exitPosition[i][0]);
						position.setPositionY(exitPosition[i][1]);
						// Exits are also recorded in positionList[1], keyed by exit id.
						GameLogic.positionList[1].add(String.valueOf(exitSprite.getId()),position);
					}
					map.setExitPostiton(exitPosition);
				}
			}
			
			//重生点 foot 坐标
			map.setResetPosition(Tools.getInt(parts[6])*MyLayer.getZoom(), Tools.getInt(parts[7])*MyLayer.getZoom());
			
			map.setFightType(Tools.getInt(parts[10]));
			// Fields 11 to 19 are read together, so a message with more than 11 fields carries all
			// of them.
			if(parts.length>11){
				map.setInc_dsl(Tools.getFloat(parts[11]));
				map.setInc_fjl(Tools.getFloat(parts[12]));
				map.setInc_fsbjl(Tools.getFloat(parts[13]));
				map.setInc_fzl(Tools.getFloat(parts[14]));
				map.setInc_ljl(Tools.getFloat(parts[15]));
				map.setInc_mzl(Tools.getFloat(parts[16]));
				map.setInc_wlbjl(Tools.getFloat(parts[17]));
				map.setInc_zml(Tools.getFloat(parts[18]));
				map.setInc_roletype(Tools.getInt(parts[19]));
			}
			if(parts.length>20){
				map.setEnforceNotShowCortege(Tools.getInt(parts[20])==1?true:false);
			}
			if(parts.length>21){
				map.setWeather(Tools.getInt(parts[21]));
			}
			dataState|=2;
			RoleSprite mySprite = WorldStage.getMySprite();
			// Fields 8 and 9 are the player's new position in base units, scaled here.
			mySprite.resetPosition(Tools.getInt(parts[8])*MyLayer.getZoom(),Tools.getInt(parts[9])*MyLayer.getZoom());//更改主精灵位置
			
			// Set on every parsed reply, so changeMap always resumes path finding.
			needContiunePathFind = true;
			growLoadingMax("get 100 message");

			if(map.getId()==27){
				//增加挖矿点精灵
				WorldStage.emptyGoldSprite = new Vector<>(4,4);
				// Map 27 gets one sprite per entry in GameLogic.goldPosition.
				for (int j = 0; j < GameLogic.goldPosition.length; j++) {
					GoldSprite goldSprite = new GoldSprite();
					goldSprite.setName("挖我");
					goldSprite.initDefault();
					goldSprite.setPosition(GameLogic.goldPosition[j][0]*MyLayer.getZoom(), GameLogic.goldPosition[j][1]*MyLayer.getZoom());
					WorldStage.allSpriteV.addElement(goldSprite);
				}
			}else if(map.getId()==38){
				//读取当前活动信息
				ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(38));
				// Rows 0 and 1 of getJtInfo describe the two sides: [0] is the key prefix in
				// juntuanSpriteList and [1] the level that picks hit points, name and appearance.
				// Each side gets a gate, a flag and wall NPCs.
				if(activityInfo!=null&&activityInfo.getJtInfo()!=null){
					AliveBuildingSprite aliveBuildingSprite = new AliveBuildingSprite(GameLogic.jtMaxHp[activityInfo.getJtInfo()[0][1]][0], true);
					aliveBuildingSprite.setId(200);
					aliveBuildingSprite.setPosition(GameLogic.jtPosition_m[0][0]*MyLayer.getZoom(), GameLogic.jtPosition_m[0][1]*MyLayer.getZoom());
					aliveBuildingSprite.setBelongArea(-1);
					aliveBuildingSprite.setName(GameLogic.chineseNum[activityInfo.getJtInfo()[0][1]]+"级城门");
					aliveBuildingSprite.setRealHeadId("gn_200");
					aliveBuildingSprite.setLevel(activityInfo.getJtInfo()[0][1]);
					aliveBuildingSprite.initDefault(3, activityInfo.getJtInfo()[0][1]);
					WorldStage.juntuanSpriteList.add(activityInfo.getJtInfo()[0][0]+"_m", aliveBuildingSprite);
					WorldStage.allSpriteV.addElement(aliveBuildingSprite);
					
					aliveBuildingSprite = new AliveBuildingSprite(GameLogic.jtMaxHp[activityInfo.getJtInfo()[1][1]][0], true);
					aliveBuildingSprite.setId(200);
					aliveBuildingSprite.setPosition(GameLogic.jtPosition_m[1][0]*MyLayer.getZoom(), GameLogic.jtPosition_m[1][1]*MyLayer.getZoom());
					aliveBuildingSprite.setBelongArea(1);
					aliveBuildingSprite.setName(GameLogic.chineseNum[activityInfo.getJtInfo()[1][1]]+"级城门");
					aliveBuildingSprite.setRealHeadId("gn_200");
					aliveBuildingSprite.setLevel(activityInfo.getJtInfo()[1][1]);
					aliveBuildingSprite.initDefault(3, activityInfo.getJtInfo()[1][1]);
					WorldStage.juntuanSpriteList.add(activityInfo.getJtInfo()[1][0]+"_m", aliveBuildingSprite);
					WorldStage.allSpriteV.addElement(aliveBuildingSprite);
					
					aliveBuildingSprite = new AliveBuildingSprite(GameLogic.jtMaxHp[activityInfo.getJtInfo()[0][1]][1], true);
					aliveBuildingSprite.setId(201);
					aliveBuildingSprite.setPosition(GameLogic.jtPosition_q[0][0]*MyLayer.getZoom(), GameLogic.jtPosition_q[0][1]*MyLayer.getZoom());
					aliveBuildingSprite.setBelongArea(-1);
					aliveBuildingSprite.setName(GameLogic.chineseNum[activityInfo.getJtInfo()[0][1]]+"级军旗");
					aliveBuildingSprite.setRealHeadId("gn_201");
					aliveBuildingSprite.initDefault(1, 0);
					WorldStage.juntuanSpriteList.add(activityInfo.getJtInfo()[0][0]+"_q", aliveBuildingSprite);
					WorldStage.allSpriteV.addElement(aliveBuildingSprite);
					
					aliveBuildingSprite = new AliveBuildingSprite(GameLogic.jtMaxHp[activityInfo.getJtInfo()[1][1]][1], true);
					aliveBuildingSprite.setId(201);
					aliveBuildingSprite.setPosition(GameLogic.jtPosition_q[1][0]*MyLayer.getZoom(), GameLogic.jtPosition_q[1][1]*MyLayer.getZoom());
					aliveBuildingSprite.setBelongArea(1);
					aliveBuildingSprite.setName(GameLogic.chineseNum[activityInfo.getJtInfo()[1][1]]+"级军旗");
					aliveBuildingSprite.setRealHeadId("gn_201");
					aliveBuildingSprite.initDefault(1, 1);
					WorldStage.juntuanSpriteList.add(activityInfo.getJtInfo()[1][0]+"_q", aliveBuildingSprite);
					WorldStage.allSpriteV.addElement(aliveBuildingSprite);
					
					int[][] position = GameLogic.jtPosition_w[0];
					for (int i = 0; i < position.length; i++) {
						MapNpcSprite mapNpcSprite = new MapNpcSprite();
						mapNpcSprite.setPosition(position[i][0]*MyLayer.getZoom(), position[i][1]*MyLayer.getZoom());
						mapNpcSprite.initDefault(activityInfo.getJtInfo()[0][1]);
						WorldStage.allSpriteV.addElement(mapNpcSprite);
					}
					position = GameLogic.jtPosition_w[1];
					for (int i = 0; i < position.length; i++) {
						MapNpcSprite mapNpcSprite = new MapNpcSprite();
						mapNpcSprite.setPosition(position[i][0]*MyLayer.getZoom(), position[i][1]*MyLayer.getZoom());
						mapNpcSprite.initDefault(activityInfo.getJtInfo()[1][1]);
						WorldStage.allSpriteV.addElement(mapNpcSprite);
					}
				}
			}else if(map.getId()==25){
				ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(25));
				if(activityInfo!=null){
					int myBelong=activityInfo.getState();//1代表正方2代表反方
					
					// Two flags are placed at fixed base positions, one per side. Activity state 1
					// or 2 decides which one is named as the player's own.
					AliveBuildingSprite aliveBuildingSprite = new AliveBuildingSprite(0, true);
					aliveBuildingSprite.setId(202);
					aliveBuildingSprite.setPosition(320*MyLayer.getZoom(), 272*MyLayer.getZoom());
					aliveBuildingSprite.setBelongArea(1);
					aliveBuildingSprite.setName(myBelong==1?"我方军旗":"敌方军旗");
					aliveBuildingSprite.setRealHeadId("gn_201");
					aliveBuildingSprite.initDefault(1, 0);
					WorldStage.allSpriteV.addElement(aliveBuildingSprite);
					
					aliveBuildingSprite = new AliveBuildingSprite(0, true);
					aliveBuildingSprite.setId(202);
					aliveBuildingSprite.setPosition(576*MyLayer.getZoom(), 384*MyLayer.getZoom());
					aliveBuildingSprite.setBelongArea(2);
					aliveBuildingSprite.setName(myBelong==2?"我方军旗":"敌方军旗");
					aliveBuildingSprite.setRealHeadId("gn_201");
					aliveBuildingSprite.initDefault(1, 1);
					WorldStage.allSpriteV.addElement(aliveBuildingSprite);
				}
			}else if(map.getId()==75){
				ActivityInfo activityInfo = (ActivityInfo) GameLogic.currentHuoDong.get(String.valueOf(75));
				if(activityInfo!=null){
					int myBelong=activityInfo.getState();//1代表正方2代表反方
					
					// Map 75 repeats the map 25 layout with id 203.
					AliveBuildingSprite aliveBuildingSprite = new AliveBuildingSprite(0, true);
					aliveBuildingSprite.setId(203);
					aliveBuildingSprite.setPosition(320*MyLayer.getZoom(), 272*MyLayer.getZoom());
					aliveBuildingSprite.setBelongArea(1);
					aliveBuildingSprite.setName(myBelong==1?"我方军旗":"敌方军旗");
					aliveBuildingSprite.setRealHeadId("gn_201");
					aliveBuildingSprite.initDefault(1, 0);
					WorldStage.allSpriteV.addElement(aliveBuildingSprite);
					
					aliveBuildingSprite = new AliveBuildingSprite(0, true);
					aliveBuildingSprite.setId(203);
					aliveBuildingSprite.setPosition(576*MyLayer.getZoom(), 384*MyLayer.getZoom());
					aliveBuildingSprite.setBelongArea(2);
					aliveBuildingSprite.setName(myBelong==2?"我方军旗":"敌方军旗");
					aliveBuildingSprite.setRealHeadId("gn_201");
					aliveBuildingSprite.initDefault(1, 1);
					WorldStage.allSpriteV.addElement(aliveBuildingSprite);
				}
			}
		}
	}
	

	/**
	 * Alerts shown by changeMap use this stage as listener but need no reaction from it.
	 */
	@Override
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {

	}

	@Override
	public void alertPointerPressed(int pointerX, int pointerY) {
		
	}
	
	/**
	 * Completes the switch. It stops the player and followers, installs the map and shows at most
	 * one first-time tip. It then shows the map name banner, resumes path finding and switches
	 * stage.
	 */
	private void changeMap(){
		
		
		// Returns unchanged until the player sprite exists with details loaded; StageRun calls
		// again on the next tick.
		if(WorldStage.getMySprite()==null||WorldStage.getMySprite().getHasDetail()==false){
			return;
		}
		//更改人物状态为站立
		WorldStage.getMySprite().initDefault(GameLogic.actionName[0], true);
		
		//设置随从人物停下
		for (int i = 0; i < WorldStage.getMySprite().getCortegeSprite().length; i++) {
			if(WorldStage.getMySprite().getCortegeSprite()[i]!=null){
				WorldStage.getMySprite().getCortegeSprite()[i].initDefault(GameLogic.actionName[0], true);
			}
		}
		
		// Download bookkeeping for this switch is dropped.
		Resources.netMapImgTable=new Hashtable<>();
		//当前地图
		WorldStage.setMap(map);
		// Centres the view on the player, whose position setMapOtherData has just set.
		WorldStage.setMapPosition(WorldStage.getMySprite().getX(),WorldStage.getMySprite().getY());
		WorldStage.sequenceSprite();
		
		canvasControlListener.setCurrentStage(perStage);
		
		// The tips form an else-if chain, so at most one shows per switch. Config flags 1, 2 and 4
		// make each of the first three show only once, while the map 1 tip shows every time.
		if(map.getId()==16&&!GameLogic.config.hasFreshAlertType(1)){
			canvasControlListener.showAlert(new Alert("和右下角的[c=00ff00]孟婆[/c]对话，可以返回上个场景，也可以回家哦！",11,this));
			GameLogic.config.addFreshAlertType(1);
		}else if(WorldStage.map.getId()!=1&&WorldStage.getMySprite().getLvl()<30&&map.getType()==2&&!GameLogic.config.hasFreshAlertType(2)){
			canvasControlListener.showAlert(new Alert("您已进入"+GameLogic.mapType[map.getType()]+"，和标示有 [i=3]r/npc3.hf[/i] 的敌人接触将会进入战斗。",11,this));
			GameLogic.config.addFreshAlertType(2);
		}else if(WorldStage.getMySprite().getLvl()>1&&WorldStage.getMySprite().getLvl()<30&&map.getType()==3&&!GameLogic.config.hasFreshAlertType(4)){
			canvasControlListener.showAlert(new Alert("您已进入"+GameLogic.mapType[map.getType()]+"，被标示为 [i=3]r/npc3.hf[/i] 的敌人数量较大，小心！记得战斗结束后[c=ffff00]快速吃药[/c]。",11,this));
			GameLogic.config.addFreshAlertType(4);
		}else if(map.getId()==1){
			canvasControlListener.showAlert(new Alert("[c=00ff00]救命啊！！！快用手指点我和我说话！！！[/c]"+StringUtils.strret+"（一女子的呼喊声传来）",11, this));
		}
		
		StringBuffer mapName = new StringBuffer();
		mapName.append(" [c=ffff00]"+map.getName()+"[/c] ");
		int count;
		// Map 16 gets a two-line banner with count 50; other maps show their type name with count
		// 30.
		if(map.getId()==16){
			mapName.append(StringUtils.strret);
			mapName.append("<到右下角找[c=00ff00]孟婆[/c]还阳>");
			count = 50;
		}else{
			mapName.append(GameLogic.mapType[map.getType()]);
			count=30;
		}
		WorldStage.setShowAlertAtCenterOfScreen(mapName.toString(),count);
		if(needContiunePathFind){
			WorldStage.contiunePathFind(map.getId());
		}
		
		if(showFunSprite){
			showFunSprite=false;
			GameLogic.showFunSprite(40);
		}
		
		//考虑切换回原来的战斗界面
		if(fightStage!=null){
			canvasControlListener.setCurrentStage(fightStage);
		}
		//load完map后，可进行 垃圾回收
		System.gc();
	}
	
	@Override
	public void alertSelect(int alertType, int selectIndex, Object object) {

	}

	/**
	 * Combines two bytes big-endian; only the low byte is brought into 0-255 before adding. For
	 * example, (1, -1) gives 256+255 = 511.
	 */
	private int byteToInt(int t1,int t2){
		t2=(t2<0)?(t2+256):t2;
		int i=(t1<<8)+t2;
		return i;
	}
	
	/**
	 * When set, changeMap calls GameLogic.showFunSprite(40) once and clears it.
	 */
	public boolean showFunSprite;
	
	//是否已开始加载
	private boolean doPaintSign=false;
	/**
	 * With needLoad, it moves each record key's pending net_ list to a getnet_ key, joins all
	 * names with commas and requests them with message 1141. It then returns before storage is
	 * touched; event 1141 later calls it again with false. Without needLoad, or when nothing is
	 * pending, it hands both tables to RmsUtils.rmsReadAndWrite, whose last argument is true only
	 * in the false case.
	 */
	private void dealMapImage(boolean needLoad){
		if(Resources.needMapImgTable!=null){
			if(needLoad){
				StringBuffer netGetString=new StringBuffer();
				for (int i = 0; i < Resources.mapImgRecordKey.length; i++) {
					Vector nameV = (Vector) Resources.needMapImgTable.get("net_"+Resources.mapImgRecordKey[i]);
					if(nameV!=null&&nameV.size()>0){
						for (int j = 0; j < nameV.size(); j++) {
							netGetString.append((String)nameV.elementAt(j));
							netGetString.append(",");
						}
						// Renaming net_ to getnet_ keeps the list for when the download arrives
						// while taking it out of the pending set.
						Resources.needMapImgTable.put("getnet_"+Resources.mapImgRecordKey[i], nameV);
					}
					Resources.needMapImgTable.remove("net_"+Resources.mapImgRecordKey[i]);
				}
				if(netGetString.length()>0){
					GameLogic.getRequestListener().sendContent(1141, netGetString.toString());
					return;
				}
			}
			RmsUtils.rmsReadAndWrite("mapImg_new", Resources.needMapImgTable,Resources.netMapImgTable,!needLoad);
		}
	}
}
