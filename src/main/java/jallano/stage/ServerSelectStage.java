/*
 * Drives the pre-game screens as one stage: picking a server, picking or deleting a role on it,
 * and creating a new role. The state field switches paint, key, pointer and per-frame logic
 * between these three views. Server data is a Vector of Server objects, either passed in or
 * delivered later through doEvent. The chosen server's address is pushed to CommunicationManager
 * and saved in the config before role requests go out. Role lists, creation results and deletions
 * come back through doEvent, and entering a role runs inGame, which queues startup requests and
 * hands control to a WaitStage.
 */
package jallano.stage;

import connect.CommunicationManager;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;
import game.menu.Menu;
import game.menu.MenuButtonListener;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.MainMidlet;

import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.obj.Server;
import jallano.sprite.RoleSprite;
import jallano.sprite.SkillSprite;

import util.Resources;
import util.RmsUtils;
import util.StringUtils;

/**
 * Implements the alert and menu callbacks so that confirmation alerts of type 19 and the
 * enter/delete popup report back to this stage.
 */
public class ServerSelectStage extends Stage implements AlertSoftKeyListener,MenuButtonListener{
	//业务逻辑
	private Vector serverV;
	/**
	 * When true, the stage opens in role creation and blinks the create label. After the role list
	 * for the new role comes back, it enters the game at once instead of returning to the role
	 * list.
	 */
	private boolean isQuick;
	/**
	 * Used only by inGame, to build the world handed to the WaitStage.
	 */
	private GameLogic gameLogic;
	//状态0，服务器列表 1角色列表 2创建角色
	private int state = 0;
	/**
	 * The three values of state; every paint, key, pointer and run branch tests against these.
	 */
	private final int SELECT_SERVER=0;
	private final int SELECT_ROLE=1;
	private final int CREAT_ROLE=2;
	//顶栏标题
	protected String topStr;
	//服务器列表
	private int scrollW = 8;
	/**
	 * Number of server rows that fit in the list area, fixed in the constructor; rows startIndex
	 * to startIndex + showRowNum - 1 are painted.
	 */
	private int showRowNum;
	/**
	 * Set by initVector once the server count exceeds showRowNum. The up-key wrap reads it to jump
	 * the window to the last page.
	 */
	private boolean isShowServerScrollBar;
	/**
	 * Size of serverV, refreshed by initVector whenever a new list is installed.
	 */
	private int totalRowNum;
	/**
	 * Absolute index into serverV of the highlighted server. getCurrentServer reads it, so it also
	 * picks which server role lists and requests refer to.
	 */
	private int selectServerIndex;
	/**
	 * Height of the role strip in the role list; the constructor replaces this start value
	 * according to screen height and adds room for a text line.
	 */
	private int perRoleH = MyLayer.getZoom() * 90;
	//保存已划过的距离
	private int pointDy;
	/**
	 * First server row shown. Keyboard moves keep selectServerIndex between startIndex and
	 * startIndex + showRowNum - 1.
	 */
	private int startIndex;
	//角色列表
	private int dx = 4;
	protected final int dH = 1;
	/**
	 * Height of the title bar, one text line plus ten pixels; nearly every vertical position below
	 * is measured from it.
	 */
	protected final int topH = StringUtils.FH + 2 + 8;
	protected int th = 2;
	/**
	 * Left edge of the scrolling server notice, starting at the right edge of the screen; StageRun
	 * moves it left by scrollSpeed each frame.
	 */
	private int noticeX = getWidth();
	private int scrollSpeed = 4;
	/**
	 * Built from the server's intro text on entering the role list; it stays null when that text
	 * is null or empty, which hides the ticker.
	 */
	private Paragraph noticeParagraph;
	private int roleSpace = 6;
	private int selectW;
	private int perRoleDX;
	private int selectH = 76 * MyLayer.getZoom() + rowDh * 2;
	private int arrawDw = rowDh + 2 * MyLayer.getZoom();
	private int selectKW;
	private int selectKDX;
	private int selectSpace;
	private int selectDX;
	private int selectDY;
	/**
	 * Unscaled counterparts of selectH and arrawDw; the creation view lays out its preview area
	 * and the head label decoration with these.
	 */
	private int selectH1 = 76 + rowDh * 2;
	private int arrawDw1 = rowDh + 2;
	private int selectKW1;
	private int selectSpace1;
	private int selectDY1;
	/**
	 * Extra vertical padding for tall screens. It stays 0 unless the unscaled height exceeds 320,
	 * and is then a third of the height left over after 320 pixels, the soft keys and the head
	 * label.
	 */
	private int screenD;
	private int headSpace;
	private int headDX;
	/**
	 * Head image names preloaded in quick mode. Each is a two-digit prefix plus an index of 1 to
	 * 3, the same shape getHeadImage and paintHeadList build as cache keys.
	 */
	private String[] name={"01_1","01_2","01_3","02_1","02_2","02_3","03_1","03_2","03_3","11_1","11_2","11_3","12_1","12_2","12_3","13_1","13_2","13_3"};
	private Image AngleImage;
	private Image barImage;
	private Image selectAngleImage;
	private Image shadowImage;
	private Image roleImage;
	private Image roleCImage;
	private Image selectBackImage;
	private Image roleSImage;
	private Image defaultImage;
	private Image roleBackImage;

	/**
	 * Step of the slide animation, a quarter of the screen width. StageRun ends the slide once one
	 * more step would pass the full width.
	 */
	private int perDX = getWidth() / 4;
	
	private Image selectBImage;

	//选择滚动列表相关记录
	private int perSelectRoleIndex;
	/**
	 * Text for the current selection: the role's name, type, level and map in the role list, or
	 * the class description in the creation view. perRoleParagraph keeps the previous text while a
	 * slide draws both.
	 */
	private Paragraph roleParagraph;
	private Paragraph perRoleParagraph;
	/**
	 * Horizontal offset of the creation preview sprite. It is set to -30 during the attack pose
	 * for base types other than 3, and back to 0 when that pose ends.
	 */
	private int spriteDx;
	/**
	 * Frame counter of the creation preview; every 21 paints, paintRoleSprite advances the pose
	 * cycle.
	 */
	private int frameState;
	private RoleSprite roleSprite;
	private SkillSprite skillSprite;
	private SkillSprite skillSprite_1;
	/**
	 * doMotion, motionCount and wayType drive the horizontal slide shown after a selection
	 * changes. wayType is -1, 0 or 1 and sets which way the panels move.
	 */
	private boolean doMotion;
	private int motionCount;
	private int wayType;
	private int sex;
	private int roleType;
	private int infoH;
	/**
	 * Creation row that left and right change: 0 class, 1 sex, 2 head. It wraps within 0..2.
	 */
	private int selectRowIndex;
	/**
	 * Absolute index of the selected role slot on the current server, also used directly to index
	 * its role array.
	 */
	private int selectRoleIndex;
	/**
	 * First of the three visible role slots; it only moves when the server has more than three
	 * roles.
	 */
	private int selectRoleStartIndex;
	/**
	 * Chosen portrait, 0 to 2; the create request and the image keys use head + 1.
	 */
	private int head;
	private Image headAngleImage;
	private int intrH;
	private Image headBarImage;
	private Image headCImage;
	private int headH;
	private int headNameH;
	private Image serverStatusImage;
	private Image arrowImage;
	private int listH;
	private int accountH;
	private int rowH;
	private Image serverNewImage;
	private Image serverTuiImage;
	private int perRoleW;
	private int roleH;
	/**
	 * Enter/delete popup opened by the middle key on an existing role. While active, it takes all
	 * key and pointer input.
	 */
	private Menu menu;
	/**
	 * Counts frames in the creation view; paint uses it to blink the quick-mode create label.
	 */
	private int loadIndex;
	
	/**
	 * Builds the stage either at the server list or, when isQuick, straight in role creation. A
	 * null serverV shows a waiting alert and starts from an empty list until doEvent 4 supplies
	 * one. All layout sizes are computed once here from screen size, zoom and font metrics.
	 */
	public ServerSelectStage(Stage perStage,Vector serverV,GameLogic gameLogic,boolean isQuick){
		super(perStage);

		// Taller screens get a 90-unit role strip and others 74, scaled by the zoom factor; the
		// next step adds a text line for slot numbers.
		if(getHeight() > 240)
			perRoleH = MyLayer.getZoom() * 90;
		else
			perRoleH = MyLayer.getZoom() * 74;
		
		perRoleH += StringUtils.FH + 4;
		// Fallback portrait for any head name that is null or missing from the cache.
		defaultImage = Resources.zoomImage(Resources.loadImageCode("head/default.hf"));
		//设置业务逻辑
		this.serverV = serverV;
		this.gameLogic = gameLogic;
		this.isQuick = isQuick;
		// Quick mode skips the server and role lists and opens role creation directly. initServer
		// runs here only when the list is already known; otherwise event 4 runs it.
		if(isQuick){
			state = CREAT_ROLE;
			initRoleSprite();
			initSkillSprite();
			initRoleDetail();
			if(serverV != null)
				initServer();
		}
		initTopStr();
		if(serverV == null){
			serverV = new Vector(4, 4);
			super.canvasControlListener.showAlert(new Alert("获取列表中", 0, this));
		}
		
		// The account bar takes one text line plus five pixels, and the list gets the height left
		// between it, the title and the soft keys.
		accountH=StringUtils.FH + 2 + 2 + 1;
		listH=getHeight() - accountH - topH - softKeyH - 1;
		rowH = (StringUtils.FH + 8 - 6) + 4 + 2 + 2 + rowDh *  2;
		// Fits as many rows of the natural height as possible, then stretches rowH so they fill
		// the list. With listH 208 and a natural rowH of 30, showRowNum is 200 / 30 = 6 and rowH
		// becomes 200 / 6 = 33.
		showRowNum = (listH - 8) / rowH;
		rowH = (listH - 8)/ showRowNum;
		
		// The role strip is split into six equal columns, with the three slots centered on columns
		// 1, 3 and 5. On a 240-pixel screen, perRoleW = 232 / 6 = 38, perRoleDX = (232 - 228) / 2
		// = 2, and slot anchors fall at 44, 120 and 196.
		perRoleW = (getWidth() - 8) / 6;
		perRoleDX = ((getWidth()-8) - perRoleW * 6)/2;
		// infoH is the height left under the role strip for the portrait and detail text, less one
		// text line reserved for the notice ticker.
		infoH = getHeight() - topH - softKeyH - perRoleH - StringUtils.FH - rowDh * 2	- 2;
		selectBackImage = Resources.zoomImage(Resources.loadImageCode("r/select_back.hf"));
		
		// These five images are used at their stored size; the rest go through zoomImage.
		roleSImage = Resources.loadImageCode("r/role_s.hf");
		roleCImage = Resources.loadImageCode("r/role_c.hf");
		roleImage = Resources.loadImageCode("r/role.hf");
		selectBImage = Resources.loadImageCode("r/select_b.hf");
		serverNewImage = Resources.loadImageCode("r/s_n.hf");
		serverTuiImage = Resources.loadImageCode("r/s_t.hf");
		serverStatusImage = Resources.zoomImage(Resources.loadImageCode("r/s_s.hf"));
		barImage = Resources.zoomImage(Resources.loadImageCode("r/bar.hf"));
		arrowImage = Resources.zoomImage(Resources.loadImageCode("r/arrow.hf"));
		AngleImage = Resources.zoomImage(Resources.loadImageCode("r/angle1.hf"));
		selectAngleImage = Resources.zoomImage(Resources.loadImageCode("r/angle2.hf"));
		headAngleImage = Resources.zoomImage(Resources.loadImageCode("r/angle3.hf"));
		headBarImage = Resources.zoomImage(Resources.loadImageCode("r/bar1.hf"));
		headCImage = Resources.zoomImage(Resources.loadImageCode("r/cc.hf"));
		roleBackImage = Resources.zoomImage(Resources.loadImageCode("r/role_st1.hf"));
		shadowImage = Resources.zoomImage(Resources.loadImageCode("r/shadow.hf"));
		initVector(serverV);
		
		roleH=StringUtils.FH + 10;
		selectDY=(selectH - roleH * 2) / 3;
		// Selector widths are measured with a three-character string, so each box fits three
		// full-width characters.
		selectKW=StringUtils.getFontWidth("啊啊啊") + selectBImage.getWidth() * 2;
		selectW=StringUtils.getFontWidth("啊啊啊") + selectKW + arrowImage.getWidth() * 2 + arrawDw * 2;
		selectKDX=StringUtils.getFontWidth("啊啊啊") + arrowImage.getWidth() + arrawDw;
		selectSpace=(getWidth() - selectW) - 65;
		selectSpace = selectSpace / 3;
		selectDX=(getWidth() - selectW - 65 - selectSpace * 3) / 2;
		headNameH = StringUtils.FH + 4;
		selectDY1 = (selectH1 - roleH * 2) / 3;
		selectKW1 = StringUtils.getFontWidth("啊啊啊");
		// Each creation row has a two-character label and up to three boxes, with the remaining
		// width split into five gaps. With 12-pixel characters on a 240-pixel screen, selectKW1 =
		// 36 and selectSpace1 = (240 - 132) / 5 = 21.
		selectSpace1 = ((getWidth()) - (selectKW1 * 3 + StringUtils.getFontWidth("啊啊")))/ 5;
		
		headH = MyLayer.getZoom() * 80;
		intrH = getHeight() - (topH + 5 + selectH + headNameH + headH + softKeyH);
		if(getHeight() / MyLayer.getZoom() > 320){
			screenD = (getHeight() - 320 - softKeyH - headNameH) / 3;
		}
		
		// Three portraits, each realHeadW plus a six-pixel frame, share the width with four equal
		// gaps, and headDX centers the rounding remainder. With width 240 and realHeadW 50,
		// headSpace = 72 / 4 = 18 and headDX = 0.
		headSpace=(getWidth() - (GameLogic.realHeadW + 6 + GameLogic.realHeadW + 6 + GameLogic.realHeadW + 6));
		headSpace = headSpace / 4;
		headDX=(getWidth() - (GameLogic.realHeadW + 6 + GameLogic.realHeadW + 6 + GameLogic.realHeadW + 6) - headSpace * 4) / 2;
		
		// Quick mode starts in the creation view, so every head image in name is loaded, zoomed
		// and added to the portrait cache. paintRealHead can then find them by name instead of
		// drawing the default image.
		if(isQuick){
			for(int i=0;i<name.length;i++){
				String imageName="head/"+name[i]+".hf";
				Image roleImage=Resources.loadImageCode(imageName);
				roleImage = Resources.zoomImage(roleImage);
				Resources.addRHeadImageCache(imageName, roleImage);
			}
		}
		
		// The menu's button labels are the exact strings menuButtonAction compares against.
		menu=new Menu(this);
		menu.append(new String[]{"进入","删除"});
		menu.setToCenter();
	}
	
	/**
	 * Sets the title and soft-key labels for the current state. In the role list, the left key
	 * reads 创建 (create) for an empty slot and 进入 (enter) for a role, and the middle key 操作 appears
	 * only for a role. keyPressed branches on these labels, so this must run after every change of
	 * state or selection.
	 */
	private void initTopStr(){
		if(state == SELECT_SERVER){
			topStr="选择服务器";
			super.setLeftKeyName("进入");
			super.setRightKeyName("返回");
			super.setMiddleKeyName(null);
		}else if(state == SELECT_ROLE){
			topStr="选择角色";
			// A slot counts as empty when the server has no role array or selectRoleIndex is past
			// its end.
			if(getCurrentServer().getRoleSprite() == null || getCurrentServer().getRoleSprite().length - 1 < selectRoleIndex){
				super.setLeftKeyName("创建");
				super.setMiddleKeyName(null);
			}else{
				super.setLeftKeyName("进入");
				super.setMiddleKeyName("操作");
			}
			super.setRightKeyName("返回");
		}else if(state == CREAT_ROLE){
			topStr="创建角色";
			if(isQuick){
				super.setLeftKeyName("立即创建");
			}else{
				super.setLeftKeyName("创建");
				super.setMiddleKeyName(null);
			}
			super.setRightKeyName("返回");
		}
	}
	/**
	 * Installs a server list and refreshes the row count. A null list becomes an empty Vector, so
	 * painting and key handling always have a list to read.
	 */
	private void initVector(Vector serverV){
		this.serverV = serverV;
		if(this.serverV == null)
			this.serverV = new Vector(4, 4);
		
		totalRowNum = this.serverV.size();
		
		if(totalRowNum > showRowNum)
			isShowServerScrollBar = true;
	}
	
	/**
	 * Clears the screen and draws the shared title bar, then the view for the current state, the
	 * soft keys, and finally the popup menu if it is active. Role sprites and the preview advance
	 * a frame on each call, so their animation speed follows the paint rate.
	 */
	public void StagePaint(Graphics g){
		g.setFont(StringUtils.font);
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		//顶栏
		g.setColor(0x721600);
		g.fillRect(0, 0, getWidth(), topH - 4);
		// The bar image is stamped once per pixel row, once normally and once mirrored about the
		// center line, to fill the title background.
		for(int i=0;i<topH-4;i++){
			g.drawImage(barImage,getWidth()/2,i,Graphics.TOP|Graphics.RIGHT);
			g.drawRegion(barImage,0,0,barImage.getWidth(),barImage.getHeight(),2,getWidth()/2,i,Graphics.TOP|Graphics.LEFT);
		}
		g.setColor(0x0086bd);
		g.drawLine(0, topH, getWidth(), topH);
		g.setColor(0x671f19);
		g.drawLine(0, topH - 4, getWidth(), topH - 4);
		g.setColor(0xfdfd71);
		g.drawLine(0, topH - 3, getWidth(), topH - 3);
		g.setColor(0xde841d);
		g.drawLine(0, topH - 2, getWidth(), topH - 2);
		g.setColor(0x671f19);
		g.drawLine(0, topH - 1, getWidth(), topH - 1);
		g.setColor(0x660000);
		// The title is drawn four times at one-pixel offsets in dark red, then once on top in
		// yellow, to outline it; the account name and status words use the same trick.
		g.drawString(topStr, (getWidth() >> 1) + 1, 5, Graphics.HCENTER | Graphics.TOP);
		g.drawString(topStr, (getWidth() >> 1) - 1, 5, Graphics.HCENTER | Graphics.TOP);
		g.drawString(topStr, getWidth() >> 1, 4, Graphics.HCENTER | Graphics.TOP);
		g.drawString(topStr, getWidth() >> 1, 6, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xffe400);
		g.drawString(topStr, getWidth() >> 1, 5, Graphics.HCENTER | Graphics.TOP);
				
		if(state == SELECT_SERVER){
			//帐号
			//背景
			//上下边框
			g.setColor(0xa76638);
			g.drawRect(0, topH + 1, getWidth() - 1, accountH - 2);
			g.setColor(0xc48e54);
			g.fillRect(1, topH + 2, getWidth() - 2, accountH - 3);
			
			//字
			g.setColor(0x000000);
			g.drawString("帐号：" + GameLogic.config.getUsername(), 23, topH + 1 + 2, Graphics.LEFT | Graphics.TOP);
			g.drawString("帐号：" + GameLogic.config.getUsername(), 21, topH + 1 + 2, Graphics.LEFT | Graphics.TOP);
			g.drawString("帐号：" + GameLogic.config.getUsername(), 22, topH + 1 + 2+1, Graphics.LEFT | Graphics.TOP);
			g.drawString("帐号：" + GameLogic.config.getUsername(), 22, topH + 1 + 2-1, Graphics.LEFT | Graphics.TOP);
			g.setColor(0xffffff);
			g.drawString("帐号：" + GameLogic.config.getUsername(), 22, topH + 1 + 2, Graphics.LEFT | Graphics.TOP);
			//列
			g.setColor(0x3f1f14);
			g.fillRect(0, topH+accountH, getWidth(), listH);
			// Only the visible window is painted: row i shows server startIndex + i. The count is
			// limited to min(showRowNum, totalRowNum), so a short list is never read past its end.
			for(int i=0;i<Math.min(showRowNum, totalRowNum);i++){
				g.setColor(0xde671d);
				g.drawLine(0, topH + accountH + 8 + rowH * i+1, 0, topH + accountH + 8 + rowH * i + 1 +rowH-3);
				g.drawLine(getWidth()-1, topH + accountH + 8 + rowH * i+1, getWidth()-1, topH + accountH + 8 + rowH * i + 1 +rowH-3);
				g.setColor(0xe59517);
				g.drawRect(1, topH + accountH + 8 + rowH * i+1, (getWidth()-3), rowH-3);
				g.setColor(0x410008);
				g.drawRect(2, topH + accountH + 8 + rowH * i+2, (getWidth()-5), rowH-5);
				g.setColor(0x6d1b0f);
				g.fillRect(3, topH + accountH + 8 + rowH * i + 3, (getWidth()-6), (rowH-6));
				g.drawLine(3, topH + accountH + 8 + rowH * i + 3, getWidth()-7, topH + accountH + 8 + rowH * i + 3);
				g.setColor(0x0086bd);
				g.drawLine(3, topH + accountH + 8 + rowH * i + 3, getWidth()-4, topH + accountH + 8 + rowH * i + 3);

				g.setColor(0xdf2700);
				g.fillRect(3, topH + accountH + 8 + rowH * i + 4, (getWidth()-6), (rowH-8));
				for(int j=0;j<rowH-8;j++){
					g.drawRegion(barImage, 0, 0, selectBackImage.getWidth(), selectBackImage.getHeight(), 2, getWidth()/2, topH + accountH + 8 + rowH * i + 4+j, Graphics.TOP | Graphics.RIGHT);
					g.drawImage(barImage, getWidth()/2, topH + accountH + 8 + rowH * i + 4 + j, Graphics.TOP | Graphics.LEFT);
				}
				
				g.setColor(0x0086bd);
				g.drawLine(3, topH + accountH + 8 + rowH * i +rowH-4, getWidth()-4, topH + accountH + 8 + rowH * i + rowH-4);
				//区选基础
				if(startIndex + i!=selectServerIndex)
				 Resources.drawBlock(g, 0, topH + accountH + 8 + rowH * i + 1, getWidth(), rowH - 1,"unselect_on");
				//区名
				if(startIndex + i==selectServerIndex)
					g.setColor(0xffff00);
				else
					g.setColor(0xcaca00);
				// A server with roles shows their count after its name; for example, two roles
				// give name(2).
				String showName = getServer(startIndex + i).getServerName();
				if(getServer(startIndex + i).getRoleSprite() != null && getServer(startIndex + i).getRoleSprite().length != 0){
					showName = getServer(startIndex + i).getServerName() + "(" + getServer(startIndex + i).getRoleSprite().length + ")";
				}
				g.drawString(showName, getWidth()/2, topH + accountH + 8 + rowH * i+ 5+rowDh, Graphics.HCENTER|Graphics.TOP);
				//标签
				if (getServer(startIndex + i).getState() == 4) {
					// getState 4 and 3 each pick a tag image drawn right-aligned left of the name
					// area; other values draw no tag.
					g.drawImage(serverNewImage, getWidth()/2 - StringUtils.CFW*4, topH + accountH + 8 + rowH * i + rowH / 2, Graphics.VCENTER | Graphics.RIGHT);
				} else if(getServer(startIndex + i).getState() == 3){
					g.drawImage(serverTuiImage, getWidth()/2 - StringUtils.CFW*4, topH + accountH + 8 + rowH * i + rowH / 2, Graphics.VCENTER | Graphics.RIGHT);
				}
				//状态
				if(getServer(startIndex + i).getState2() == 1){
					//繁忙
					g.drawRegion(serverStatusImage, serverStatusImage.getWidth()/4, 0, serverStatusImage.getWidth()/4, serverStatusImage.getHeight(), 0, getWidth()/2 + StringUtils.CFW*3, topH + accountH + 8 + rowH * i + rowH / 2, Graphics.LEFT | Graphics.VCENTER);
					g.setColor(0x000000);
					g.drawString("繁忙", getWidth()/2 + StringUtils.CFW*3 + 12 + 1, topH + accountH + 8 + rowH * i + 5 + rowDh, Graphics.LEFT|Graphics.TOP);
					g.drawString("繁忙", getWidth()/2 + StringUtils.CFW*3 + 12, topH + accountH + 8 + rowH * i + 5 -1+ rowDh, Graphics.LEFT|Graphics.TOP);
					g.setColor(0xffff00);
					g.drawString("繁忙", getWidth()/2 + StringUtils.CFW*3 + 12, topH + accountH + 8 + rowH * i + 5 + rowDh, Graphics.LEFT|Graphics.TOP);
				}else if(getServer(startIndex + i).getState2() == 2){
					//爆满
					g.drawRegion(serverStatusImage, serverStatusImage.getWidth()* 2/4, 0, serverStatusImage.getWidth()/4, serverStatusImage.getHeight(), 0, getWidth()/2 + StringUtils.CFW*3, topH + accountH + 8 + rowH * i + rowH / 2, Graphics.LEFT | Graphics.VCENTER);
					g.setColor(0xffcccc);
					g.drawString("爆满", getWidth()/2 + StringUtils.CFW*3 + 12 + 1, topH + accountH + 8 + rowH * i + 5 + rowDh, Graphics.LEFT|Graphics.TOP);
					g.drawString("爆满", getWidth()/2 + StringUtils.CFW*3 + 12, topH + accountH + 8 + rowH * i + 5 -1+ rowDh, Graphics.LEFT|Graphics.TOP);
					g.setColor(0xff0000);
					g.drawString("爆满", getWidth()/2 + StringUtils.CFW*3 + 12, topH + accountH + 8 + rowH * i + 5 + rowDh, Graphics.LEFT|Graphics.TOP);
				
				}else if(getServer(startIndex + i).getState2() == 5){
					//关闭
					g.drawRegion(serverStatusImage, serverStatusImage.getWidth()* 3/4, 0, serverStatusImage.getWidth()/4, serverStatusImage.getHeight(), 0, getWidth()/2 + StringUtils.CFW*3, topH + accountH + 8 + rowH * i + rowH / 2, Graphics.LEFT | Graphics.VCENTER);
					g.setColor(0x494949);
					g.drawString("关闭", getWidth()/2 + StringUtils.CFW*3 + 12 + 1, topH + accountH + 8 + rowH * i + 5 + rowDh, Graphics.LEFT|Graphics.TOP);
					g.drawString("关闭", getWidth()/2 + StringUtils.CFW*3 + 12, topH + accountH + 8 + rowH * i + 5 -1+ rowDh, Graphics.LEFT|Graphics.TOP);
					g.setColor(0xc6c5c5);
					g.drawString("关闭", getWidth()/2 + StringUtils.CFW*3 + 12, topH + accountH + 8 + rowH * i + 5 + rowDh, Graphics.LEFT|Graphics.TOP);
	
				}else {
					// The status image is a strip of four equal frames. state2 values 1, 2 and 5
					// use frames 1, 2 and 3 with a text label, and any other value uses frame 0
					// alone.
					g.drawRegion(serverStatusImage, serverStatusImage.getWidth()/4* 0, 0, serverStatusImage.getWidth()/4, serverStatusImage.getHeight(), 0, getWidth()/2 + StringUtils.CFW*3, topH + accountH + 8 + rowH * i + rowH / 2, Graphics.LEFT | Graphics.VCENTER);
				}
			}
		}else if(state == SELECT_ROLE){
			//滚动区
			g.setColor(0xaa6836);
			g.drawLine(0,topH+1,getWidth(),topH+1);
			g.setColor(0x5c2f1d);
			g.fillRect(0, topH+2, getWidth(), perRoleH);
			g.setColor(0x671f19);
			g.drawLine(0, topH+2+perRoleH, getWidth(), topH+2+perRoleH);
			g.setColor(0xf7b848);
			g.drawLine(0, topH+3+perRoleH, getWidth(), topH+3+perRoleH);
			g.setColor(0x410200);
			g.drawLine(0, topH+4+perRoleH, getWidth(), topH+4+perRoleH);
			g.setColor(0x653807);
			g.drawLine(0, topH+5+perRoleH, getWidth(), topH+5+perRoleH);
			
			// Each slot frame is one corner image drawn four times with mirror and rotation
			// transforms around the slot center; the selected slot uses the highlighted image.
			for(int i=0;i<3;i++){
				if(selectRoleStartIndex+i==selectRoleIndex){
					g.drawImage(roleSImage, perRoleDX + 4+perRoleW + perRoleW*2*i, topH+2+perRoleH/2, Graphics.BOTTOM | Graphics.RIGHT);
					g.drawRegion(roleSImage, 0, 0, roleSImage.getWidth(), roleSImage.getHeight(), 2, perRoleDX + 3+perRoleW + perRoleW*2*i, topH+2+perRoleH/2, Graphics.BOTTOM | Graphics.LEFT);
					g.drawRegion(roleSImage, 0, 0, roleSImage.getWidth(), roleSImage.getHeight(), 1, perRoleDX + 4+perRoleW + perRoleW*2*i, topH+2+perRoleH/2-1, Graphics.TOP | Graphics.RIGHT);
					g.drawRegion(roleSImage, 0, 0, roleSImage.getWidth(), roleSImage.getHeight(), 3, perRoleDX + 3+perRoleW + perRoleW*2*i, topH+2+perRoleH/2-1, Graphics.TOP | Graphics.LEFT);
				}else{
					g.drawImage(roleImage, perRoleDX + 4+perRoleW + perRoleW*2*i, topH+2+perRoleH/2, Graphics.BOTTOM | Graphics.RIGHT);
					g.drawRegion(roleImage, 0, 0, roleImage.getWidth(), roleImage.getHeight(), 2, perRoleDX + 3+perRoleW + perRoleW*2*i, topH+2+perRoleH/2, Graphics.BOTTOM | Graphics.LEFT);
					g.drawRegion(roleImage, 0, 0, roleImage.getWidth(), roleImage.getHeight(), 1, perRoleDX + 4+perRoleW + perRoleW*2*i, topH+2+perRoleH/2-1, Graphics.TOP | Graphics.RIGHT);
					g.drawRegion(roleImage, 0, 0, roleImage.getWidth(), roleImage.getHeight(), 3, perRoleDX + 3+perRoleW + perRoleW*2*i, topH+2+perRoleH/2-1, Graphics.TOP | Graphics.LEFT);
				}		        
			}
			// Slot numbers appear only when the server has more than three roles. They show
			// 1-based absolute indices, so the user can tell where the window is.
			if(getCurrentServer().getRoleNum()>3){
				g.setColor(0xffff00);
				for(int i=0;i<3;i++)
					g.drawString(String.valueOf(selectRoleStartIndex+i+1), perRoleDX + 4+perRoleW + perRoleW*2*i, topH+2+perRoleH-2-StringUtils.FH, Graphics.HCENTER|Graphics.TOP);
			}
			// The cursor around the selected slot is placed by its position within the window,
			// selectRoleIndex - selectRoleStartIndex, so it stays on screen as the window scrolls.
			g.drawImage(roleCImage, perRoleDX + 4+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex) + 2, topH+2+perRoleH/2-30, Graphics.BOTTOM | Graphics.RIGHT);
	        g.drawRegion(roleCImage, 0, 0, roleCImage.getWidth(), roleCImage.getHeight(), 5, perRoleDX + 3+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+30, topH+2+perRoleH/2+2, Graphics.BOTTOM | Graphics.LEFT);
	        g.drawRegion(roleCImage, 0, 0, roleCImage.getWidth(), roleCImage.getHeight(), 3, perRoleDX + 4+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex) + 2, topH+2+perRoleH/2-1+30, Graphics.TOP | Graphics.RIGHT);
	        g.drawRegion(roleCImage, 0, 0, roleCImage.getWidth(), roleCImage.getHeight(), 6, perRoleDX + 3+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex) - 30 -5, topH+2+perRoleH/2-1-2, Graphics.TOP | Graphics.LEFT);
	        g.setColor(0xf9f4a2);
	        g.drawLine(perRoleDX + 3+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)-30 -5+2, topH+2+perRoleH/2-1-2-1, perRoleDX + 4+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+2-6, topH+2+perRoleH/2-30-4);
	        g.drawLine(perRoleDX + 3+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+30+3, topH+2+perRoleH/2+2, perRoleDX + 4+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+2, topH+2+perRoleH/2-1+30+3);
	        g.setColor(0xf9ac52);
	        g.drawLine(perRoleDX + 4+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex) + 2, topH+2+perRoleH/2-30-4, perRoleDX + 3+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+30+3, topH+2+perRoleH/2+2-6);
	        g.drawLine(perRoleDX + 4+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+2-6, topH+2+perRoleH/2-1+30+3, perRoleDX + 3+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)-30-5 + 2, topH+2+perRoleH/2-1-2+5);
	        g.setColor(0x000000);
	        g.drawLine(perRoleDX + 3+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)-30 -5+2-1, topH+2+perRoleH/2-1-2-1, perRoleDX + 4+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+2-6, topH+2+perRoleH/2-30-4-1);
	        g.drawLine(perRoleDX + 3+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)-30 -5+2+1, topH+2+perRoleH/2-1-2-1, perRoleDX + 4+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+2-6, topH+2+perRoleH/2-30-4+1);
	        g.drawLine(perRoleDX + 3+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+30+3-1, topH+2+perRoleH/2+2, perRoleDX + 4+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+2, topH+2+perRoleH/2-1+30+3-1);
	        g.drawLine(perRoleDX + 3+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+30+3+1, topH+2+perRoleH/2+2, perRoleDX + 4+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+2, topH+2+perRoleH/2-1+30+3+1);
	        g.drawLine(perRoleDX + 4+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+2, topH+2+perRoleH/2-30-4-1, perRoleDX + 3+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+30+3+1, topH+2+perRoleH/2+2-6);
	        g.drawLine(perRoleDX + 4+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+2, topH+2+perRoleH/2-30-4+1, perRoleDX + 3+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+30+3-1, topH+2+perRoleH/2+2-6);
	        g.drawLine(perRoleDX + 4+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+2-6, topH+2+perRoleH/2-1+30+3-1, perRoleDX + 3+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)-30 -5+2+1,topH+2+perRoleH/2-1-2+5);
	        g.drawLine(perRoleDX + 4+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)+2-6, topH+2+perRoleH/2-1+30+3+1, perRoleDX + 3+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex)-30 -5+2-1,topH+2+perRoleH/2-1-2+5);
	        
			// Each visible role stands on a shadow and advances one frame per paint. A role whose
			// getAllowLogin is 1 gets an extra marker; the same value makes entering show
			// getAllowIntr instead.
			if(getCurrentServer().getRoleSprite() != null){
				for(int i=0;i<3;i++){
					if(getCurrentServer().getRoleSprite().length > i){
						g.drawImage(Resources.getMapStageImage("r/shadow.hf", true), perRoleDX + 4+perRoleW + perRoleW*2*i, topH+2+perRoleH/2+21-4, Graphics.VCENTER|Graphics.HCENTER);

						getCurrentServer().getRoleSprite()[selectRoleStartIndex+i].paint(g, perRoleDX + 4+perRoleW + perRoleW*2*i, topH+2+perRoleH/2+21-4, 0);
						getCurrentServer().getRoleSprite()[selectRoleStartIndex+i].nextFrame();
						//准入
						if(getCurrentServer().getRoleSprite()[selectRoleStartIndex+i].getAllowLogin() == 1){
							g.drawImage(Resources.getStageTempImage("r/jin.hf", true), perRoleDX + 4+perRoleW + perRoleW*2*i, topH+2+perRoleH/2+21-4-10-10, Graphics.VCENTER|Graphics.HCENTER);
						}
					}
				}
			}
			// The arrow under the strip points at the selected slot.
			g.drawRegion(Resources.getStageTempImage("r/arrow.hf", true), 0, 0, 
    				Resources.getStageTempImage("r/arrow.hf", true).getWidth(), 
    				Resources.getStageTempImage("r/arrow.hf", true).getHeight(), 
    				Sprite.TRANS_ROT90, perRoleDX + 4+perRoleW + perRoleW*2*(selectRoleIndex-selectRoleStartIndex) + 2-7, topH + 5 + perRoleH, 
    				Graphics.BOTTOM|Graphics.LEFT);
			
			//后边
			g.setColor(0x3f1f14);
			g.fillRect(0, topH+6+perRoleH, getWidth(), infoH - 6);
			// During a slide, the previous panel is offset by wayType * moveDx and the new one by
			// the same amount less a full screen width. With wayType 1, width 240 and moveDx 120,
			// the old panel sits 120 pixels right of its rest position and the new one 120 pixels
			// left of it.
			int moveDx=motionCount*perDX;
			if(doMotion){
				paintRoleIntr(g, getWidth()/3-GameLogic.realHeadW/2+wayType*moveDx, topH+1+perRoleH+infoH/2-GameLogic.realHeadH/2, perSelectRoleIndex,perRoleParagraph);
				paintRoleIntr(g, getWidth()/3-GameLogic.realHeadW/2-wayType*getWidth()+wayType*moveDx, topH+1+perRoleH+infoH/2-GameLogic.realHeadH/2, selectRoleIndex, roleParagraph);
			}else
				paintRoleIntr(g, getWidth()/3-GameLogic.realHeadW/2, topH+1+perRoleH+infoH/2-GameLogic.realHeadH/2, selectRoleIndex, roleParagraph);
			
			// The ticker is drawn at noticeX on the line just below the detail panel.
			if(noticeParagraph != null){
				noticeParagraph.itemPaint(g, noticeX, topH + perRoleH + infoH+1, false);
			}
		}else if(state == CREAT_ROLE){
			// Creation view, top to bottom: a preview area of height selectH1 + screenD with the
			// animated sprite, the class and sex selector rows, the head label bar, then the
			// portrait row.
			g.setColor(0x000000);
			g.fillRect(0, topH+1, getWidth(), selectH1+screenD);
			g.drawImage(roleBackImage, getWidth() / 2, topH+1+selectH1/2+rowDh*3/2+screenD/2, Graphics.VCENTER | Graphics.HCENTER);
			paintRoleSprite(g);
			g.setColor(0xefb50b);
			g.drawLine(0, topH+2+selectH1+screenD, getWidth(), topH+2+selectH1+screenD);
			g.setColor(0x000000);
			g.drawLine(0, topH+3+selectH1+screenD, getWidth(), topH+3+selectH1+screenD);
			
			//明细边
			g.setColor(0x3f1f14);
			g.fillRect(0, topH+4+selectH1+screenD, getWidth(), selectH1+screenD);
			
			// Box i of a row starts at totalW * (i + 1) in the translated space, which leaves the
			// first slot for the row label.
			int totalW=selectSpace1+selectKW1;
			g.setColor(0xffff00);
			//条目
			g.drawString("职业", selectSpace1-rowDh, topH+4+selectDY1+selectH1+5+screenD+screenD/2-rowDh + rowDh / 4, Graphics.LEFT|Graphics.TOP);
			g.translate(selectSpace1-rowDh, topH+4+selectDY1+selectH1+screenD+screenD/2-rowDh);
			
			// One box per class name. The box for roleType gets the bright fill, outline colors
			// and corner image, and its text turns black.
			for(int i=0;i<GameLogic.roleTypeName.length;i++){
				//边
				g.setColor(roleType == i?0xfcf760:0x79503c);
				g.fillRect(totalW*(i+1)+3-rowDh/2, 3, selectKW1-6 + rowDh, roleH-6 + rowDh);
		        g.setColor(0x000000);
		        g.drawLine(totalW*(i+1)+5-rowDh/2, 1, totalW*(i+1)+6+selectKW1-10 + rowDh/2, 1);
		        g.drawLine(totalW*(i+1)+5-rowDh/2, roleH-2 + rowDh, totalW*(i+1)+4+selectKW1-10 + rowDh/2, roleH-2 + rowDh);
		        g.drawLine(totalW*(i+1)-rowDh/2, 5, totalW*(i+1)-rowDh/2, roleH+4-10 + rowDh);
		        g.drawLine(totalW*(i+1)+selectKW1-1 + rowDh/2, 5, totalW*(i+1)+selectKW1-1 + rowDh/2, roleH+4-10 + rowDh);
		        g.setColor(roleType == i?0xffff00:0xff9000);
		        g.drawLine(totalW*(i+1)+5-rowDh/2, 2, totalW*(i+1)+6+selectKW1-10 + rowDh/2, 2);
		        g.drawLine(totalW*(i+1)+5-rowDh/2, roleH-3 + rowDh, totalW*(i+1)+4+selectKW1-10 + rowDh/2, roleH-3 + rowDh);
		        g.drawLine(totalW*(i+1)+1-rowDh/2, 5, totalW*(i+1)+1-rowDh/2, roleH+4-10 + rowDh);
		        g.drawLine(totalW*(i+1)+selectKW1-2 + rowDh/2, 5, totalW*(i+1)+selectKW1-2 + rowDh/2, roleH+4-10 + rowDh);
		        g.setColor(0x761300);
		        g.drawLine(totalW*(i+1)+5-rowDh/2, 3, totalW*(i+1)+6+selectKW1-10 + rowDh/2, 3);
		        g.drawLine(totalW*(i+1)+5-rowDh/2,roleH-4 + rowDh, totalW*(i+1)+4+selectKW1-10 + rowDh/2, roleH-4 + rowDh);
		        g.drawLine(totalW*(i+1)+2-rowDh/2, 5, totalW*(i+1)+2-rowDh/2, roleH+4-10 + rowDh);
		        g.drawLine(totalW*(i+1)+selectKW1-3 + rowDh/2, 5, totalW*(i+1)+selectKW1-3 + rowDh/2, roleH+4-10 + rowDh);
		        g.drawRegion(roleType == i?selectAngleImage:AngleImage, 0, 0, 5, 5, Sprite.TRANS_NONE, totalW*(i+1)-rowDh/2, 1, Graphics.TOP | Graphics.LEFT);
		        g.drawRegion(roleType == i?selectAngleImage:AngleImage, 0, 0, 5, 5, Sprite.TRANS_MIRROR, totalW*(i+1)+selectKW1+rowDh/2, 1, Graphics.TOP | Graphics.RIGHT);
		        g.drawRegion(roleType == i?selectAngleImage:AngleImage, 0, 0, 5, 5, Sprite.TRANS_MIRROR_ROT180, totalW*(i+1)-rowDh/2, roleH-1 + rowDh, Graphics.BOTTOM | Graphics.LEFT);
		        g.drawRegion(roleType == i?selectAngleImage:AngleImage, 0, 0, 5, 5, Sprite.TRANS_ROT180, totalW*(i+1)+selectKW1+rowDh/2, roleH-1 + rowDh, Graphics.BOTTOM | Graphics.RIGHT);
				
		        g.setColor(roleType == i?0x000000:0xffc600);
				g.drawString(GameLogic.roleTypeName[i], totalW*(i+1) + selectKW1/2, rowDh/4+5, Graphics.HCENTER | Graphics.TOP);
			}
			
			g.translate(-(selectSpace1-rowDh), -(topH+4+selectDY1+selectH1+screenD+screenD/2-rowDh + rowDh / 4));
			g.setColor(0xffff00);
			g.drawString("性别", selectSpace1-rowDh, topH+4+selectDY1+roleH+selectDY1+rowDh+selectH1+5+screenD+screenD/2+rowDh/2 + rowDh / 4, Graphics.LEFT|Graphics.TOP);
			g.translate(selectSpace1-rowDh, topH+4+selectDY1+roleH+selectDY1+rowDh+selectH1+screenD+screenD/2+rowDh/2 + rowDh / 4);
			
			// The sex row has two boxes. Index 0 is labelled 女 (female) and 1 男 (male), and this
			// index is sent as sex in the create request.
			for(int i=0;i<2;i++){
				//边
				g.setColor(sex == i?0xfcf760:0x79503c);
				g.fillRect(totalW*(i+1)+3-rowDh/2, 3, selectKW1-6 + rowDh, roleH-6 + rowDh);
		        g.setColor(0x000000);
		        g.drawLine(totalW*(i+1)+5-rowDh/2, 1, totalW*(i+1)+6+selectKW1-10 + rowDh/2, 1);
		        g.drawLine(totalW*(i+1)+5-rowDh/2, roleH-2 + rowDh, totalW*(i+1)+4+selectKW1-10 + rowDh/2, roleH-2 + rowDh);
		        g.drawLine(totalW*(i+1)-rowDh/2, 5, totalW*(i+1)-rowDh/2, roleH+4-10 + rowDh);
		        g.drawLine(totalW*(i+1)+selectKW1-1 + rowDh/2, 5, totalW*(i+1)+selectKW1-1 + rowDh/2, roleH+4-10 + rowDh);
		        g.setColor(sex == i?0xffff00:0xff9000);
		        g.drawLine(totalW*(i+1)+5-rowDh/2, 2, totalW*(i+1)+6+selectKW1-10 + rowDh/2, 2);
		        g.drawLine(totalW*(i+1)+5-rowDh/2, roleH-3 + rowDh, totalW*(i+1)+4+selectKW1-10 + rowDh/2, roleH-3 + rowDh);
		        g.drawLine(totalW*(i+1)+1-rowDh/2, 5, totalW*(i+1)+1-rowDh/2, roleH+4-10 + rowDh);
		        g.drawLine(totalW*(i+1)+selectKW1-2 + rowDh/2, 5, totalW*(i+1)+selectKW1-2 + rowDh/2, roleH+4-10 + rowDh);
		        g.setColor(0x761300);
		        g.drawLine(totalW*(i+1)+5-rowDh/2, 3, totalW*(i+1)+6+selectKW1-10 + rowDh/2, 3);
		        g.drawLine(totalW*(i+1)+5-rowDh/2,roleH-4 + rowDh, totalW*(i+1)+4+selectKW1-10 + rowDh/2, roleH-4 + rowDh);
		        g.drawLine(totalW*(i+1)+2-rowDh/2, 5, totalW*(i+1)+2-rowDh/2, roleH+4-10 + rowDh);
		        g.drawLine(totalW*(i+1)+selectKW1-3 + rowDh/2, 5, totalW*(i+1)+selectKW1-3 + rowDh/2, roleH+4-10 + rowDh);
		        g.drawRegion(sex == i?selectAngleImage:AngleImage, 0, 0, 5, 5, Sprite.TRANS_NONE, totalW*(i+1)-rowDh/2, 1, Graphics.TOP | Graphics.LEFT);
		        g.drawRegion(sex == i?selectAngleImage:AngleImage, 0, 0, 5, 5, Sprite.TRANS_MIRROR, totalW*(i+1)+selectKW1+rowDh/2, 1, Graphics.TOP | Graphics.RIGHT);
		        g.drawRegion(sex == i?selectAngleImage:AngleImage, 0, 0, 5, 5, Sprite.TRANS_MIRROR_ROT180, totalW*(i+1)-rowDh/2, roleH-1 + rowDh, Graphics.BOTTOM | Graphics.LEFT);
		        g.drawRegion(sex == i?selectAngleImage:AngleImage, 0, 0, 5, 5, Sprite.TRANS_ROT180, totalW*(i+1)+selectKW1+rowDh/2, roleH-1 + rowDh, Graphics.BOTTOM | Graphics.RIGHT);
		        
				g.setColor(sex == i?0x000000:0xffc600);
				g.drawString(i == 0?"女":"男", totalW*(i+1) + selectKW1/2, rowDh/4+5, Graphics.HCENTER | Graphics.TOP);
			}
			
			
			g.translate(-(selectSpace1-rowDh), -(topH+4+selectDY1+roleH+selectDY1+rowDh+selectH1+screenD+screenD/2+rowDh/2 + rowDh / 4));
			g.setColor(0xefb50b);
			g.drawLine(0, topH+4+selectH1*2+screenD*2 - rowDh / 2, getWidth(), topH+4+selectH1*2+screenD*2 - rowDh / 2);
			g.setColor(0x723500);
			g.drawLine(0, topH+5+selectH1*2+screenD*2 - rowDh / 2, getWidth(), topH+5+selectH1*2+screenD*2 - rowDh / 2);
			// The head bar image is tiled across the width, with one extra tile covering the
			// remainder.
			for(int i=0;i<getWidth() / headBarImage.getWidth() + 1;i++){
				g.drawImage(headBarImage, headBarImage.getWidth()*i+0, topH+4+selectH1*2+1+screenD*2 - rowDh / 2, Graphics.TOP|Graphics.LEFT);
			}
			g.setColor(0x411304);
			// When the text height plus two exceeds twice the corner height, the label box is
			// text-tall and filler columns sit between the corners. Otherwise the box is exactly
			// two corner images tall and the corners touch.
			if(StringUtils.FH + 2 >= headAngleImage.getHeight() * 2 && StringUtils.FH + 2 != headAngleImage.getHeight() * 2){
				g.fillRect(getWidth()/2-StringUtils.CFW*3, topH+7+selectH1*2+screenD*2, StringUtils.CFW*3, StringUtils.FH + 2);
				g.fillRect(getWidth()/2, topH+7+selectH1*2+screenD*2, StringUtils.CFW*3, StringUtils.FH + 2);
				g.drawImage(headAngleImage, getWidth()/2-StringUtils.CFW*3, topH+7+selectH1*2+screenD*2,Graphics.TOP|Graphics.RIGHT);
				g.drawRegion(headAngleImage, 0, 0, headAngleImage.getWidth(), headAngleImage.getHeight(), Sprite.TRANS_MIRROR, getWidth()/2+StringUtils.CFW*3, topH+7+selectH1*2+screenD*2, Graphics.TOP|Graphics.LEFT);
				g.drawRegion(headAngleImage, 0, 0, headAngleImage.getWidth(), headAngleImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, getWidth()/2-StringUtils.CFW*3, topH+7+selectH1*2+StringUtils.FH+2+screenD*2, Graphics.BOTTOM|Graphics.RIGHT);
				g.drawRegion(headAngleImage, 0, 0, headAngleImage.getWidth(), headAngleImage.getHeight(), Sprite.TRANS_ROT180, getWidth()/2+StringUtils.CFW*3, topH+7+selectH1*2+StringUtils.FH+2+screenD*2, Graphics.BOTTOM|Graphics.LEFT);
				
				g.fillRect(getWidth()/2-StringUtils.CFW*3-headAngleImage.getWidth(), topH+7+selectH1*2+headAngleImage.getHeight()+screenD*2, headAngleImage.getWidth(), topH+7+selectH1*2 + StringUtils.FH + 2 - headAngleImage.getHeight() - (topH+7+selectH1*2+headAngleImage.getHeight()));
				g.fillRect(getWidth()/2+StringUtils.CFW*3, topH+7+selectH1*2+headAngleImage.getHeight()+screenD*2, headAngleImage.getWidth(), topH+7+selectH1*2 + StringUtils.FH + 2 - headAngleImage.getHeight() - (topH+7+selectH1*2+headAngleImage.getHeight()));
			}else{
				g.fillRect(getWidth()/2-StringUtils.CFW*3, topH+7+selectH1*2+screenD*2, StringUtils.CFW*3, headAngleImage.getHeight() * 2);
				g.fillRect(getWidth()/2, topH+7+selectH1*2+screenD*2, StringUtils.CFW*3, headAngleImage.getHeight() * 2);
				g.drawImage(headAngleImage, getWidth()/2-StringUtils.CFW*3, topH+7+selectH1*2+screenD*2,Graphics.TOP|Graphics.RIGHT);
				g.drawRegion(headAngleImage, 0, 0, headAngleImage.getWidth(), headAngleImage.getHeight(), Sprite.TRANS_MIRROR, getWidth()/2+StringUtils.CFW*3, topH+7+selectH1*2+screenD*2, Graphics.TOP|Graphics.LEFT);
				g.drawRegion(headAngleImage, 0, 0, headAngleImage.getWidth(), headAngleImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, getWidth()/2-StringUtils.CFW*3, topH+7+selectH1*2+headAngleImage.getHeight()+screenD*2, Graphics.TOP|Graphics.RIGHT);
				g.drawRegion(headAngleImage, 0, 0, headAngleImage.getWidth(), headAngleImage.getHeight(), Sprite.TRANS_ROT180, getWidth()/2+StringUtils.CFW*3, topH+7+selectH1*2+headAngleImage.getHeight()+screenD*2, Graphics.TOP|Graphics.LEFT);
			}
			// Decorative images sit on both sides of the 头像选择 label, arrawDw1 pixels beyond its
			// corners.
			g.drawImage(headCImage, getWidth() / 2 - StringUtils.CFW*3 - headAngleImage.getWidth() - arrawDw1, topH+6+selectH1*2+2+StringUtils.FH / 2 + screenD*2, Graphics.VCENTER | Graphics.RIGHT);
			g.drawImage(headCImage, getWidth() / 2 + StringUtils.CFW*3 + headAngleImage.getWidth() + arrawDw1, topH+6+selectH1*2+2+StringUtils.FH / 2 + screenD*2, Graphics.VCENTER | Graphics.LEFT);
			
			g.setColor(0xffffff);
			g.drawString("头像选择", getWidth()/2, topH+6+selectH1*2+2 + screenD*2, Graphics.HCENTER|Graphics.TOP);
			
			
			g.setColor(0xefb50b);
			g.drawLine(0, topH+9+selectH1*2 + screenD*2+StringUtils.FH + 2 + rowDh/2, getWidth(), topH+9+selectH1*2 + screenD*2+StringUtils.FH + 2 + rowDh/2);
			g.setColor(0x723500);
			g.drawLine(0, topH+10+selectH1*2 + screenD*2+StringUtils.FH + 2 + rowDh/2, getWidth(), topH+10+selectH1*2 + screenD*2+StringUtils.FH + 2 + rowDh/2);
			
			g.setColor(0x3f1f14);
			g.fillRect(0, topH+11+selectH1*2+screenD*2+StringUtils.FH + 2 + rowDh / 2, getWidth(), getHeight() - (topH+8+selectH1*2+headNameH));
			
			
			// The portrait row slides like the role detail. While doMotion is set it is drawn
			// twice, one screen width apart, and both copies use the current head prefix.
			if(doMotion){
				paintHeadList(g, motionCount*perDX*wayType+4, topH+11+selectH1*2+screenD*2+StringUtils.FH + 2 + rowDh / 2 + (getHeight()-softKeyH- (topH+11+selectH1*2+screenD*2+StringUtils.FH + 2 + rowDh / 2))/2 -(GameLogic.realHeadH+10)/2,getHeadImage());
	
				paintHeadList(g, 4 - 1*wayType*getWidth() + motionCount*perDX*wayType, topH+11+selectH1*2+screenD*2+StringUtils.FH + 2 + rowDh / 2 + (getHeight()-softKeyH- (topH+11+selectH1*2+screenD*2+StringUtils.FH + 2 + rowDh / 2))/2 -(GameLogic.realHeadH+10)/2,getHeadImage());
			}else
				paintHeadList(g, 4, topH+11+selectH1*2+screenD*2+StringUtils.FH + 2 + rowDh / 2 + (getHeight()-softKeyH- (topH+11+selectH1*2+screenD*2+StringUtils.FH + 2 + rowDh / 2))/2 -(GameLogic.realHeadH+10)/2,getHeadImage());
		}
		// Soft keys are painted after the view content, and the left key gets an extra back
		// rectangle under its label.
		super.paintKeyName(g);
		paintBackRect(g, 0, getHeight() - softKeyH, getWidth() / 2, softKeyH, getLeftKeyName());
		
		// In quick mode the create label is redrawn over the normal one. It is green when
		// loadIndex % 6 is 3 to 5 and white otherwise, so it blinks every three frames.
		if(isQuick && state == CREAT_ROLE){
			if(loadIndex % 6 > 2){
				g.setColor(0x000000);
				g.drawString(super.getLeftKeyName(), getWidth() / 4+1, getHeight()-softKeyH+3+2+rowDh, Graphics.HCENTER | Graphics.TOP);
				g.drawString(super.getLeftKeyName(), getWidth() / 4-1, getHeight()-softKeyH+3+2+rowDh, Graphics.HCENTER | Graphics.TOP);
		        g.drawString(super.getLeftKeyName(), getWidth() / 4, getHeight()-softKeyH+3+2+rowDh, Graphics.HCENTER | Graphics.TOP);
		        g.drawString(super.getLeftKeyName(), getWidth() / 4, getHeight()-softKeyH+3+2+rowDh, Graphics.HCENTER | Graphics.TOP);
		        g.setColor(0x00ff00);
		        g.drawString(super.getLeftKeyName(), getWidth() / 4, getHeight()-softKeyH+3+2+rowDh, Graphics.HCENTER | Graphics.TOP);
			}else{
				g.setColor(0x000000);
				g.drawString(super.getLeftKeyName(), getWidth() / 4+1, getHeight()-softKeyH+3+2+rowDh, Graphics.HCENTER | Graphics.TOP);
				g.drawString(super.getLeftKeyName(), getWidth() / 4-1, getHeight()-softKeyH+3+2+rowDh, Graphics.HCENTER | Graphics.TOP);
		        g.drawString(super.getLeftKeyName(), getWidth() / 4, getHeight()-softKeyH+3+2+rowDh, Graphics.HCENTER | Graphics.TOP);
		        g.drawString(super.getLeftKeyName(), getWidth() / 4, getHeight()-softKeyH+3+2+rowDh, Graphics.HCENTER | Graphics.TOP);
		        g.setColor(0xffffff);
		        g.drawString(super.getLeftKeyName(), getWidth() / 4, getHeight()-softKeyH+3+2+rowDh, Graphics.HCENTER | Graphics.TOP);
			}
		}
		// The menu is painted last, over a dimming block, so it sits above every view and the soft
		// keys.
		if(menu != null && menu.isActive()){
			Resources.drawBlock(g, 0, 0, getWidth(), 
					getHeight(), "back_b");
			Resources.drawBlock(g, 0, 0, getWidth(), 
					getHeight(), "back_b");
			menu.paint(g);
		}
	}
	
	/**
	 * Animates the creation preview through a fixed pose cycle that advances every 21 calls.
	 * Starting in pose 0 on foot, the steps are: mount and stay in pose 0, switch to pose 1,
	 * dismount in pose 1, then cast pose 4. Cast turns into attack pose 2 right after drawing, and
	 * pose 2 returns to pose 0. The skill effects are drawn only during poses 4 and 2.
	 */
	private void paintRoleSprite(Graphics g){
		frameState++;
		if(frameState > 20){
			frameState = 0;
			if(roleSprite.currentMotionName().equals(GameLogic.actionName[0])){
				if(roleSprite.getHorse() == 0){
					roleSprite.setHorse(1);
					roleSprite.setCurrentMotion(GameLogic.actionName[0], true);
				}else{
					roleSprite.setCurrentMotion(GameLogic.actionName[1], true);
				}
			}else if(roleSprite.currentMotionName().equals(GameLogic.actionName[1])){
				if(roleSprite.getHorse() == 0)
					roleSprite.setCurrentMotion(GameLogic.actionName[4], true);
				else{
					roleSprite.setHorse(0);
					roleSprite.setCurrentMotion(GameLogic.actionName[1], true);
				}
			}else if(roleSprite.currentMotionName().equals(GameLogic.actionName[2]) 
					|| roleSprite.currentMotionName().equals(GameLogic.actionName[4])){
				roleSprite.setHorse(0);
				roleSprite.setCurrentMotion(GameLogic.actionName[0], true);
			}
		}
		
		// The sprite and its shadow stand at the preview center, shifted right by 20 zoomed units
		// plus spriteDx.
		g.drawImage(shadowImage, getWidth()/2+(spriteDx+20)*MyLayer.getZoom(), topH+1+selectH1 / 2 +10+rowDh*3/2+screenD/2, Graphics.VCENTER|Graphics.HCENTER);
		roleSprite.paint(g, getWidth()/2+(spriteDx+20)*MyLayer.getZoom(), topH+1+selectH1 / 2 +10+rowDh*3/2+screenD/2, 0);
		roleSprite.nextFrame();
		// Cast pose 4 becomes pose 2 on an even frameState, which is already true on the call that
		// reset frameState to 0. Pose 2 returns to pose 0 when frameState reaches a multiple of 6,
		// and the skill sprites are rebuilt so their effects restart.
		if(roleSprite.currentMotionName().equals(GameLogic.actionName[4]) && frameState % 2 == 0){
			if(roleSprite.getBaseRoletype() != 3)
				spriteDx = -30;
			roleSprite.setCurrentMotion(GameLogic.actionName[2], true);
		}else if(roleSprite.currentMotionName().equals(GameLogic.actionName[2]) && frameState % 6 == 0){
			roleSprite.setCurrentMotion(GameLogic.actionName[0], true);
			initSkillSprite();
			spriteDx = 0;
		}
		// Base type 3 draws both effects at a fixed spot left of center. Other types draw the
		// first effect on the sprite and, during pose 2, the second one 30 pixels further left and
		// 10 pixels up.
		if(roleSprite.currentMotionName().equals(GameLogic.actionName[2]) && roleSprite.getBaseRoletype() == 3){
			skillSprite.paint(g, getWidth()/2+-20*MyLayer.getZoom(), topH+1+selectH1 / 2 +10+rowDh*3/2+screenD/2, 0);
			skillSprite.nextFrame();
			skillSprite_1.paint(g, getWidth()/2+-20*MyLayer.getZoom(), topH+1+selectH1 / 2 +10+rowDh*3/2+screenD/2, 0);
			skillSprite_1.nextFrame();
		}else if(roleSprite.currentMotionName().equals(GameLogic.actionName[4]) || roleSprite.currentMotionName().equals(GameLogic.actionName[2])){
			skillSprite.paint(g, getWidth()/2+(spriteDx+20)*MyLayer.getZoom(), topH+1+selectH1 / 2 +10+rowDh*3/2+screenD/2, 0);
			skillSprite.nextFrame();
			if(roleSprite.currentMotionName().equals(GameLogic.actionName[2])){
				skillSprite_1.paint(g, getWidth()/2+(spriteDx+20)*MyLayer.getZoom() - 30, topH+1+selectH1 / 2 +10+rowDh*3/2-10+screenD/2, 2);
				skillSprite_1.nextFrame();
			}
		}
	}
	/**
	 * Draws one detail panel at x, y. It shows the portrait of role srIndex if that role exists,
	 * flagged when its roletype is above 10, or an empty frame if not. The paragraph goes to the
	 * portrait's right, centered in a 70-pixel band.
	 */
	private void paintRoleIntr(Graphics g,int x,int y,int srIndex,Paragraph paragraph){
		if(getCurrentServer().getRoleSprite() != null && getCurrentServer().getRoleSprite().length > srIndex){
			paintRealHead(g, x+0, y+0,getCurrentServer().getRoleSprite()[srIndex].getRealHeadId(),true,getCurrentServer().getRoleSprite()[srIndex].getRoletype()>10);
		}else{
			paintRealHead(g, x+0, y+0,null,false,false);
		}			
		paragraph.itemPaint(g, GameLogic.realHeadW + 6 + roleSpace + x, (70 - paragraph.getItemHeight()) / 2 + y, false);
	}
	
	/**
	 * Draws the three portrait choices for prefix headBS with names headBS + 1 to headBS + 3; only
	 * index head gets the selected frame. x shifts the whole row for the slide animation.
	 */
	private void paintHeadList(Graphics g,int x,int y,String headBS){
		for(int i=0;i<3;i++){
			if(head == i)
				paintRealHead(g, headDX+headSpace+(GameLogic.realHeadW + 6 + headSpace) * i + x, y + 5,headBS+((i+1)),true,false);
			else
				paintRealHead(g, headDX+headSpace+(GameLogic.realHeadW + 6 + headSpace) * i + x, y + 5,headBS+((i+1)),false,false);
		}
	}
	
	/**
	 * Draws a portrait frame whose inner image sits 3 pixels in from x, y and measures realHeadW
	 * by realHeadH. The frame adds 6 pixels each way plus a base strip below. hasRole picks the
	 * bright frame and ornaments, otherwise a dark one. A null or uncached name falls back to
	 * defaultImage.
	 */
	private void paintRealHead(Graphics g,int x,int y,String realHeadName,boolean hasRole,boolean isRelive){
		String selectBackName;
		if(isRelive)
			selectBackName="r/role_bz_s.hf";
		else
			selectBackName="r/role_b_s.hf";
		
		if(hasRole){
			Resources.getMapStageImage(selectBackName, true);
			g.drawImage(Resources.getMapStageImage("r/role_b_s.hf", true), x + 3, y + 3,Graphics.TOP|Graphics.LEFT);
			g.drawRegion(Resources.getMapStageImage("r/role_b_s.hf", true), 0, 0, Resources.getMapStageImage("r/role_b_s.hf", true).getWidth(), Resources.getMapStageImage("r/role_b_s.hf", true).getHeight(), Sprite.TRANS_MIRROR, GameLogic.realHeadW + 3 + x - 1, y + 3, Graphics.TOP | Graphics.RIGHT);
			g.drawRegion(Resources.getMapStageImage("r/role_b_s.hf", true), 0, 0, Resources.getMapStageImage("r/role_b_s.hf", true).getWidth(), Resources.getMapStageImage("r/role_b_s.hf", true).getHeight(), Sprite.TRANS_MIRROR_ROT180, x + 3, y + 3 + GameLogic.realHeadH - 1, Graphics.BOTTOM | Graphics.LEFT);
			g.drawRegion(Resources.getMapStageImage("r/role_b_s.hf", true), 0, 0, Resources.getMapStageImage("r/role_b_s.hf", true).getWidth(), Resources.getMapStageImage("r/role_b_s.hf", true).getHeight(), Sprite.TRANS_ROT180, GameLogic.realHeadW + 3 + x - 1, y + 3 + GameLogic.realHeadH - 1, Graphics.BOTTOM | Graphics.RIGHT);
			
			if(realHeadName != null && Resources.getResources().getRHeadImage(realHeadName) != null)
				g.drawImage(Resources.getResources().getRHeadImage(realHeadName), x + 3, y + 3,Graphics.TOP|Graphics.LEFT);
			else
				g.drawImage(defaultImage, x + 3, y + 3,Graphics.TOP|Graphics.LEFT);
			
			g.setColor(0x000000);
			g.drawLine(x+8,y+0,GameLogic.realHeadW + 6-9 + x, y+0);
			g.drawLine(x+8,y+6 + GameLogic.realHeadH - 1,GameLogic.realHeadW + 6-9 + x, y+6 + GameLogic.realHeadH - 1);
			g.drawLine(x+0,y+8,x+0, y+6 + GameLogic.realHeadH-9);
			g.drawLine(GameLogic.realHeadW + 6-1 + x, y+8, GameLogic.realHeadW + 6-1 + x, y+6 + GameLogic.realHeadH-9);
			
			g.setColor(0xf9ed9b);
			g.drawLine(x+8,y+1,GameLogic.realHeadW + 6-9 + x, y+1);
			g.drawLine(x+8,y+6 + GameLogic.realHeadH - 2,GameLogic.realHeadW + 6-9 + x, y+6 + GameLogic.realHeadH - 2);
			g.drawLine(x+1,y+8,x+1, y+6 + GameLogic.realHeadH-9);
			g.drawLine(GameLogic.realHeadW + 6-2 + x, y+8, GameLogic.realHeadW + 6-2 + x, y+6 + GameLogic.realHeadH-9);
			
			g.setColor(0x651a01);
			g.drawLine(x+8,y+2,GameLogic.realHeadW + 6-9 + x, y+2);
			g.drawLine(x+8,y+6 + GameLogic.realHeadH - 3,GameLogic.realHeadW + 6-9 + x, y+6 + GameLogic.realHeadH - 3);
			g.drawLine(x+2,y+8,x+2, y+6 + GameLogic.realHeadH-9);
			g.drawLine(GameLogic.realHeadW + 6-3 + x, y+8, GameLogic.realHeadW + 6-3 + x, y+6 + GameLogic.realHeadH-9);
	        
			g.setColor(0x1b0572);
			g.drawLine(x+8,y+6 + GameLogic.realHeadH,GameLogic.realHeadW + 6-9 + x, y+6 + GameLogic.realHeadH);
			g.drawLine(x+8,y+6 + GameLogic.realHeadH + 1,GameLogic.realHeadW + 6-9 + x, y+6 + GameLogic.realHeadH + 1);
			g.setColor(0xffa436);
			g.drawLine(x+8,y+6 + GameLogic.realHeadH + 2,GameLogic.realHeadW + 6-9 + x, y+6 + GameLogic.realHeadH + 2);
			g.setColor(0x000000);
			g.drawLine(x+8,y+6 + GameLogic.realHeadH + 3,GameLogic.realHeadW + 6-9 + x, y+6 + GameLogic.realHeadH + 3);

			g.drawImage(Resources.getMapStageImage("r/role_s_b.hf"), (GameLogic.realHeadW + 6)/2 + x, y+6 + GameLogic.realHeadH, Graphics.TOP|Graphics.RIGHT);
	        g.drawRegion(Resources.getMapStageImage("r/role_s_b.hf"), 0, 0, Resources.getMapStageImage("r/role_s_b.hf").getWidth(), Resources.getMapStageImage("r/role_s_b.hf").getHeight(), Sprite.TRANS_MIRROR, (GameLogic.realHeadW + 6)/2 + x, GameLogic.realHeadH+(y+6), Graphics.TOP|Graphics.LEFT);
			
			g.drawImage(Resources.getMapStageImage("r/role_e.hf"), x + 0, y+6 + GameLogic.realHeadH-4,Graphics.TOP|Graphics.LEFT);
			g.drawRegion(Resources.getMapStageImage("r/role_e.hf"), 0, 0, Resources.getMapStageImage("r/role_e.hf").getWidth(), Resources.getMapStageImage("r/role_e.hf").getHeight(), Sprite.TRANS_MIRROR, (GameLogic.realHeadW + 6) + x, y+6 + GameLogic.realHeadH-4, Graphics.TOP|Graphics.RIGHT);
						
			g.drawImage(Resources.getMapStageImage("r/role_r.hf"), x + 0, y + 0,Graphics.TOP|Graphics.LEFT);
			g.drawRegion(Resources.getMapStageImage("r/role_r.hf"), 0, 0, Resources.getMapStageImage("r/role_r.hf").getWidth(), Resources.getMapStageImage("r/role_r.hf").getHeight(), Sprite.TRANS_MIRROR, (GameLogic.realHeadW + 6) + x, y + 0,Graphics.TOP|Graphics.RIGHT);
			g.drawRegion(Resources.getMapStageImage("r/role_r.hf"), 0, 0, Resources.getMapStageImage("r/role_r.hf").getWidth(), Resources.getMapStageImage("r/role_r.hf").getHeight(), Sprite.TRANS_MIRROR_ROT180, x + 0, GameLogic.realHeadH+(y+6), Graphics.BOTTOM|Graphics.LEFT);
			g.drawRegion(Resources.getMapStageImage("r/role_r.hf"), 0, 0, Resources.getMapStageImage("r/role_r.hf").getWidth(), Resources.getMapStageImage("r/role_r.hf").getHeight(), Sprite.TRANS_ROT180, (GameLogic.realHeadW + 6) + x, GameLogic.realHeadH+(y+6), Graphics.BOTTOM|Graphics.RIGHT);
		}else{
			g.setColor(0x73260e);
			g.fillRect(x + 3, y + 3, GameLogic.realHeadW,GameLogic.realHeadH);

			if(realHeadName != null && Resources.getResources().getRHeadImage(realHeadName) != null){
				g.drawImage(Resources.getResources().getRHeadImage(realHeadName), x + 3, y + 3,Graphics.TOP|Graphics.LEFT);
			}else{
				g.drawImage(defaultImage, x + 3, y + 3,Graphics.TOP|Graphics.LEFT);
			}

			g.setColor(0x000000);
			g.drawLine(x+8,y+0,GameLogic.realHeadW + 6-9 + x, y+0);
			g.drawLine(x+8,y+6 + GameLogic.realHeadH - 1,GameLogic.realHeadW + 6-9 + x, y+6 + GameLogic.realHeadH - 1);
			g.drawLine(x+0,y+8,x+0, y+6 + GameLogic.realHeadH-9);
			g.drawLine(GameLogic.realHeadW + 6-1 + x, y+8, GameLogic.realHeadW + 6-1 + x, y+6 + GameLogic.realHeadH-9);
			
			g.setColor(0x964d04);
			g.drawLine(x+8,y+1,GameLogic.realHeadW + 6-9 + x, y+1);
	        g.drawLine(x+8,y+6 + GameLogic.realHeadH - 2,GameLogic.realHeadW + 6-9 + x, y+6 + GameLogic.realHeadH - 2);
	        g.drawLine(x+1,y+8,x+1, y+6 + GameLogic.realHeadH-9);
	        g.drawLine(GameLogic.realHeadW + 6-2 + x, y+8, GameLogic.realHeadW + 6-2 + x, y+6 + GameLogic.realHeadH-9);

	        g.setColor(0x3b0000);
	        g.drawLine(x+8,y+2,GameLogic.realHeadW + 6-9 + x, y+2);
	        g.drawLine(x+8,y+6 + GameLogic.realHeadH - 3,GameLogic.realHeadW + 6-9 + x, y+6 + GameLogic.realHeadH - 3);
	        g.drawLine(x+2,y+8,x+2, y+6 + GameLogic.realHeadH-9);
	        g.drawLine(GameLogic.realHeadW + 6-3 + x, y+8, GameLogic.realHeadW + 6-3 + x, y+6 + GameLogic.realHeadH-9);
	        
			g.setColor(0x3f1f14);
			g.drawLine(x+8,y+6 + GameLogic.realHeadH,GameLogic.realHeadW + 6-9 + x, y+6 + GameLogic.realHeadH);
			g.setColor(0x000000);
			g.drawLine(x+8,y+6 + GameLogic.realHeadH + 1,GameLogic.realHeadW + 6-9 + x, y+6 + GameLogic.realHeadH + 1);
			g.setColor(0x783e04);
			g.drawLine(x+8,y+6 + GameLogic.realHeadH + 2,GameLogic.realHeadW + 6-9 + x, y+6 + GameLogic.realHeadH + 2);
			g.setColor(0x000000);
			g.drawLine(x+8,y+6 + GameLogic.realHeadH + 3,GameLogic.realHeadW + 6-9 + x, y+6 + GameLogic.realHeadH + 3);

			g.drawImage(Resources.getMapStageImage("r/role_e_un.hf"), x + 0, y + 6 + GameLogic.realHeadH-4,Graphics.TOP|Graphics.LEFT);
	        g.drawRegion(Resources.getMapStageImage("r/role_e_un.hf"), 0, 0, Resources.getMapStageImage("r/role_e_un.hf").getWidth(), Resources.getMapStageImage("r/role_e_un.hf").getHeight(), Sprite.TRANS_MIRROR, GameLogic.realHeadW + 6 + x, y + 6 + GameLogic.realHeadH-4, Graphics.TOP|Graphics.RIGHT);
	        g.drawImage(Resources.getMapStageImage("r/role_r_un.hf"), x + 0, y + 0,Graphics.TOP|Graphics.LEFT);
	        g.drawRegion(Resources.getMapStageImage("r/role_r_un.hf"), 0, 0, Resources.getMapStageImage("r/role_r_un.hf").getWidth(), Resources.getMapStageImage("r/role_r_un.hf").getHeight(), Sprite.TRANS_MIRROR, GameLogic.realHeadW + 6 + x, y + 0,Graphics.TOP|Graphics.RIGHT);
	        g.drawRegion(Resources.getMapStageImage("r/role_r_un.hf"), 0, 0, Resources.getMapStageImage("r/role_r_un.hf").getWidth(), Resources.getMapStageImage("r/role_r_un.hf").getHeight(), Sprite.TRANS_MIRROR_ROT180, x + 0, GameLogic.realHeadH+(y+6), Graphics.BOTTOM|Graphics.LEFT);
	        g.drawRegion(Resources.getMapStageImage("r/role_r_un.hf"), 0, 0, Resources.getMapStageImage("r/role_r_un.hf").getWidth(), Resources.getMapStageImage("r/role_r_un.hf").getHeight(), Sprite.TRANS_ROT180, GameLogic.realHeadW + 6 + x, GameLogic.realHeadH+(y+6), Graphics.BOTTOM|Graphics.RIGHT);
	        
			g.drawImage(Resources.getMapStageImage("r/role_k_un.hf"), x-1, y + 7,Graphics.TOP|Graphics.LEFT); 
	        g.drawRegion(Resources.getMapStageImage("r/role_k_un.hf"), 0, 0, Resources.getMapStageImage("r/role_k_un.hf").getWidth(), Resources.getMapStageImage("r/role_k_un.hf").getHeight(), Sprite.TRANS_MIRROR, GameLogic.realHeadW + 6+1 + x, y+7, Graphics.TOP|Graphics.RIGHT);
		}
	}
	
	/**
	 * Both accessors cast without bounds checks, so callers must keep selectServerIndex and
	 * startIndex + i inside serverV.
	 */
	private Server getCurrentServer(){
		return getServer(selectServerIndex);
	}
	private Server getServer(int index){
		return (Server) serverV.elementAt(index);
	}
	
	/**
	 * Builds the head-image prefix from the preview sprite: the sex digit, the base role type
	 * digit and an underscore. For example, sex 1 with base type 2 gives "12_", and paintHeadList
	 * appends 1 to 3.
	 */
	private String getHeadImage(){
		StringBuffer resName= new StringBuffer();

		resName.append(roleSprite.getSex());
		resName.append(roleSprite.getBaseRoletype());
		resName.append("_");
		return resName.toString();
	}
	
	/**
	 * Rebuilds roleParagraph for the current view. In creation it is the roleType entry of the
	 * roleIntr text array. Otherwise the previous text moves to perRoleParagraph for the slide,
	 * and the new text lists the role's name, roletype, level and current map, or a grey 未创建 (not
	 * created) for an empty slot.
	 */
	private void initRoleDetail(){
		if(state == CREAT_ROLE){
			roleParagraph=new Paragraph(getWidth()-20,Resources.getArrayText("roleIntr")[roleType],1,false);
		}else{
			perRoleParagraph=roleParagraph;
			StringBuffer sb=new StringBuffer();
			if(getCurrentServer().getRoleSprite() == null || getCurrentServer().getRoleSprite().length <= 0
					|| selectRoleIndex >= getCurrentServer().getRoleSprite().length){
				sb.append("[c=959595]");
				sb.append("未创建");
				sb.append("[/c]");
			}else{
				sb.append(" [c=ffff00]");
				sb.append(getCurrentServer().getRoleSprite()[selectRoleIndex].getName());
				sb.append("[/c]");
				sb.append(StringUtils.strret);
				sb.append(" [l]");
				sb.append(getCurrentServer().getRoleSprite()[selectRoleIndex].getRoletype());
				sb.append(",");
				sb.append(getCurrentServer().getRoleSprite()[selectRoleIndex].getLvl());
				sb.append(",");
				sb.append("[/l]");
				sb.append(StringUtils.strret);
				sb.append(" [c=ffcc00]");
				sb.append("在");
				sb.append("[/c]");
				sb.append(getCurrentServer().getRoleSprite()[selectRoleIndex].getCurrentMapName());
			}
			
			
			roleParagraph=new Paragraph(getWidth(),sb.toString(),1,false);
		}
	}
	
	/**
	 * Creates the creation preview at level 0 in pose 0. Its roletype is roleType + 1, so class
	 * index 0..2 becomes 1..3.
	 */
	private void initRoleSprite(){
		roleSprite = new RoleSprite(21, 38);
		roleSprite.setRoletype(roleType+1);
		roleSprite.setSex(sex);
		roleSprite.setLvl(0);
		roleSprite.initDefault(GameLogic.actionName[0], true);
	}
	
	/**
	 * Rebuilds the two effect sprites for the preview's base type. Type 3 uses an attack effect
	 * and a common effect. Other types use common effect 28 plus effect 2 for type 1 or for type 2
	 * with sex 0, and effect 24 otherwise.
	 */
	private void initSkillSprite(){
		if(roleSprite.getBaseRoletype() == 3){
			skillSprite = new SkillSprite(0, 0, 8);
			skillSprite.setCurrentMotion(GameLogic.attName[0], false);
			
			skillSprite_1 = new SkillSprite(0, 0, 8);
			skillSprite_1.setCurrentMotion(GameLogic.commonName[29], false);
		}else{
			skillSprite = new SkillSprite(0, 0, 8);
			skillSprite.setCurrentMotion(GameLogic.commonName[28], false);
			String name;
			if(roleSprite.getBaseRoletype() == 1 || (roleSprite.getBaseRoletype() == 2 && roleSprite.getSex() == 0))
				name = GameLogic.commonName[2];
			else
				name = GameLogic.commonName[24];
			
			skillSprite_1 = new SkillSprite(0, 0, 8);
			skillSprite_1.setCurrentMotion(name, false);
		}
	}
	
	/**
	 * Points CommunicationManager at the selected server and saves its address and area id to the
	 * config in the record store, so later requests go to that server. Does nothing when the
	 * selected entry is null.
	 */
	private void initServer(){
		if(getCurrentServer()!=null){
			CommunicationManager.setServer(getCurrentServer().getServerIp(), getCurrentServer().getServerPath());
			GameLogic.config.setServerIp(getCurrentServer().getServerIp());
			GameLogic.config.setServerPath(getCurrentServer().getServerPath());
			GameLogic.config.setMyAreaId(getCurrentServer().getServerId());
			RmsUtils.saveConfig(GameLogic.config);
		}
	}

	/**
	 * Handles keys for the current view. Actions 1 and 6 step up and down and 2 and 5 left and
	 * right. The left soft key or actions 8 to 11 confirm, and the right soft key or action 12
	 * goes back; the exact set of codes varies per view as the branches show.
	 */
	public void keyPressed(int keyCode,int keyAction){
		//选择服务器
		if(state == SELECT_SERVER){
			if(keyAction == 1){
				// Moving up pulls startIndex back when the selection sits on the first visible
				// row. From the first server it wraps to the last and, if the list scrolls, shows
				// the final page.
				if(selectServerIndex > 0){
					if(selectServerIndex == startIndex)
						startIndex--;
					selectServerIndex--;
				}else{
					selectServerIndex=totalRowNum -1;
					if(isShowServerScrollBar)
						startIndex=totalRowNum-showRowNum;
				}
			}else if(keyAction == 6){
				// Moving down pushes the window one row when the selection is on its last visible
				// row; past the last server, both indices wrap to the top.
				if(selectServerIndex < totalRowNum - 1){
					if(selectServerIndex == startIndex+showRowNum-1)
						startIndex++;
					selectServerIndex++;
				}else{
					selectServerIndex=0;
					startIndex = 0;
				}
			}else if(keyCode == getLeftKey() || keyAction == 8 || keyAction == 9 || keyAction == 10 || keyAction == 11){
				// A pending update (updataStr non-null) takes priority: entering is replaced by a
				// type 19 alert whose confirm opens updataStr[1] and exits the MIDlet.
				if(GameLogic.updataStr != null){
					StringBuffer sb = new StringBuffer();
					sb.append("游戏版本已更新至[c=ffff00]");
					sb.append(GameLogic.updataStr[0]);
					sb.append("[/c],立即更新？");
					sb.append(StringUtils.strret);
					sb.append("(当前版本为[c=ffff00]");
					sb.append(MainMidlet.version);
					sb.append("[/c])");
					canvasControlListener.showAlert(new Alert(sb.toString(), 19, this));
				}else{
					// state2 5 shows the server's intro and stays on the list; state2 2 shows a
					// notice and then carries on into the role list.
					if(getServer(selectServerIndex).getState2() == 2){
						canvasControlListener.showAlert(new Alert("服务器人数已满，请选择其他服务器登录。", 11, this));
					}else if(getServer(selectServerIndex).getState2() == 5){
						canvasControlListener.showAlert(new Alert(getServer(selectServerIndex).getIntr(), 11, this));
						return;
					}
					// On entering the role list, labels and detail are refreshed for the selected
					// server, the ticker is rebuilt from its intro, and initServer points requests
					// at it.
					state = SELECT_ROLE;
					initTopStr();
					initRoleDetail();
					noticeParagraph = null;
					if(getCurrentServer().getIntr() != null && !getCurrentServer().getIntr().equals("")){
						noticeParagraph = new Paragraph(getCurrentServer().getIntr(), 1, false);
					}
					initServer();
				}
			}else if(keyCode == getRightKey() || keyAction == 12){
				// Back from the server list returns to the stage passed to the constructor.
				canvasControlListener.setCurrentStage(perStage);
			}
		}else if(state == SELECT_ROLE){
			if(menu != null && menu.isActive()){
				menu.menuKeyPressedAction(keyCode, keyAction);
				return;
			}else if(keyCode == getRightKey() || keyAction == 12){
				// Leaving the role list switches requests back to the fixed login address and
				// resets the role window, so the next server starts at its first slot.
				CommunicationManager.setServer("login.game.example", "/game_portal/service?v=hf");
				state = SELECT_SERVER;
				initTopStr();
				selectRoleStartIndex = 0;
				selectRoleIndex = 0;
			}else{
				if(keyAction == 2){
					perSelectRoleIndex=selectRoleIndex;
					// With three or fewer roles, the three slots stay fixed and the cursor cycles
					// 2, 1, 0 over them, empty ones included. With more, the window follows the
					// cursor, and left from slot 0 jumps to the last role; five roles give
					// selectRoleIndex 4 and selectRoleStartIndex 2.
					if(getCurrentServer().getRoleNum() < 4){
						selectRoleIndex--;
						if(selectRoleIndex<0)
							selectRoleIndex=2;	
					}else{
						if(selectRoleIndex>0){
							if(selectRoleIndex==selectRoleStartIndex)
								selectRoleStartIndex--;
							selectRoleIndex--;
						}else{
							selectRoleIndex=getCurrentServer().getRoleNum()-1;
							selectRoleStartIndex = getCurrentServer().getRoleNum() - 3;
						}
					}
					// Detail and labels are rebuilt before the slide starts. wayType is -1 for
					// left and 1 for right.
					initRoleDetail();
					initTopStr();
					wayType=-1;
					doMotion=true;
				}else if(keyAction == 5){
					perSelectRoleIndex=selectRoleIndex;
					if(getCurrentServer().getRoleNum() < 4){
						selectRoleIndex++;
						if(selectRoleIndex>2)
							selectRoleIndex=0;
					}else{
						// Right mirrors left: the window advances when the cursor is on its third
						// slot, and past the last role both indices reset to 0.
						if(selectRoleIndex < getCurrentServer().getRoleNum() - 1){
							if(selectRoleIndex == selectRoleStartIndex + 3 -1)
								selectRoleStartIndex++;
							selectRoleIndex++;
						}else{
							selectRoleIndex=0;
							selectRoleStartIndex = 0;
						}
					}
					initRoleDetail();
					initTopStr();
					wayType=1;
					doMotion=true;
				}else if(keyCode == getLeftKey() || keyAction == 9 || keyAction == 10){
					// Enter and create both talk to the selected server. The action taken depends
					// on the left-key label initTopStr chose.
					CommunicationManager.setServer(getCurrentServer().getServerIp(), getCurrentServer().getServerPath());
					if(super.getLeftKeyName().equals("进入")){
						// The role is picked with selectRoleIndex alone, which is already an
						// absolute index, as initRoleDetail uses.
						if(getCurrentServer().getRoleSprite()[selectRoleIndex].getAllowLogin() == 1){
							canvasControlListener.showAlert(new Alert(getCurrentServer().getRoleSprite()[selectRoleIndex].getAllowIntr(), 11, this));
						}else{
							canvasControlListener.showAlert(new Alert("初始化中，请稍候", 0, this));
							inGame();
						}
					}else if(super.getLeftKeyName().equals("创建")){
						// Creation starts from a fresh preview sprite and effects before the view
						// switches.
						initRoleSprite();
						initSkillSprite();
						state = CREAT_ROLE;
						initTopStr();
						initRoleDetail();
					}
				}else if((keyAction == 8 || keyAction == 11) && super.getMiddleKeyName() != null){
					menu.activeMenu();
				}
			}
		}else if(state == CREAT_ROLE){
			// Back from creation returns to the role list and rebuilds its labels and detail.
			if(keyCode == getRightKey() || keyAction == 12){
				state = SELECT_ROLE;
				initTopStr();
				initRoleDetail();
			}else{
				// Up and down choose which row left and right will change, wrapping within 0..2.
				if(keyAction == 1){
					selectRowIndex--;
					if(selectRowIndex < 0)
						selectRowIndex=2;
				}else if(keyAction == 6){
					selectRowIndex++;
					if(selectRowIndex > 2)
						selectRowIndex=0;
				}else if(keyAction == 2){
					// Left steps the chosen row back: class wraps 0 to 2, sex toggles, and head
					// wraps within 0..2. Afterwards the preview sprite and effects are rebuilt
					// from the current class and sex, whichever row changed.
					if(selectRowIndex==0){
						roleType--;
						if(roleType<0)
							roleType=2;
						
						initRoleDetail();
						wayType=-1;
						doMotion=true;
						//词条滚动处理
					}else if(selectRowIndex==1){
						sex = sex == 0 ? 1 : 0;
						wayType=-1;
						doMotion=true;
					}else if(selectRowIndex==2){
						head--;
						if(head<0)
							head=2;
					}
					roleSprite.setRoletype(roleType+1);
					roleSprite.setSex(sex);
					roleSprite.initDefault(GameLogic.actionName[0], true);
					initSkillSprite();
				}else if(keyAction == 5){
					if(selectRowIndex==0){
						roleType++;
						if(roleType>2)
							roleType=0;
						
						initRoleDetail();
						wayType=1;
						doMotion=true;
					}else if(selectRowIndex==1){
						sex = sex == 0 ? 1 : 0;
						wayType=1;
						doMotion=true;
					}else if(selectRowIndex==2){
						head++;
						if(head>2)
							head=0;
					}
					roleSprite.setRoletype(roleType+1);
					roleSprite.setSex(sex);
					roleSprite.initDefault(GameLogic.actionName[0], true);
					initSkillSprite();
				}else if(keyCode == getLeftKey() || keyAction == 9 || keyAction == 10 || keyAction == 8 || keyAction == 11){
					canvasControlListener.showAlert(new Alert("正在创建中", 0, this));
					StringBuffer sb = new StringBuffer();
					sb.append(roleSprite.getSex());
					sb.append(roleSprite.getBaseRoletype());
					sb.append("_");
					sb.append(head+1);
					GameLogic.getRequestListener().sendContent(7, "`B1!"+(roleType+1)+"`B1!"+sex+"`B1!"+sb.toString()+"`B1!1");
					if(!isQuick){
						state = SELECT_ROLE;
						initTopStr();
						initRoleDetail();
					}
				}
			}
		}
	}
	/**
	 * Starts play with the role at selectRoleIndex. It saves the role id and queues the startup
	 * requests, first the role id with version and time. It then sets the role as the world's own
	 * sprite and switches to a WaitStage that builds the world and opens the role's current map.
	 * The alert is hidden just before the stage change, and map-change state is cleared last.
	 */
	private void inGame(){
		GameLogic.config.setRoleId(getCurrentServer().getRoleSprite()[selectRoleIndex].getId());
		RmsUtils.saveConfig(GameLogic.config);
		
		GameLogic.getRequestListener().insertContent(5, 
				getCurrentServer().getRoleSprite()[selectRoleIndex].getId()+ "`B1!" + MainMidlet.version + "`B1!"+ System.currentTimeMillis());

		// The saved flag makes the show-name setting and request 1502 happen only the first time a
		// config enters the game.
		if(!GameLogic.config.isHasDefaultPersonNumber()){
			GameLogic.config.setHasDefaultPersonNumber(true);
			RmsUtils.saveConfig(GameLogic.config);
			GameLogic.config.setShowName(3);
			RmsUtils.saveConfig(GameLogic.config);
			GameLogic.getRequestListener().insertContent(1502, String.valueOf(10));
		}

		GameLogic.getRequestListener().insertContent(690, String.valueOf(0));
		GameLogic.getRequestListener().insertContent(630, String.valueOf(0));
		GameLogic.getRequestListener().insertContent(1677, "1");
		WorldStage.setMySprite(getCurrentServer().getRoleSprite()[selectRoleIndex]);
		String send = GameLogic.loadLastContact();
		if(send != null && !send.equals("")){
			GameLogic.getRequestListener().insertContent(79, send);
		}
		WaitStage waitStage = new WaitStage(gameLogic.initWorld());
		waitStage.setStartMap(getCurrentServer().getRoleSprite()[selectRoleIndex].getCurrentMapId());
		canvasControlListener.hideAlert();
		canvasControlListener.setCurrentStage(waitStage);
		GameLogic.clearForChangeMap();
	}
	/**
	 * Alert type 19 serves two confirmations, told apart by the view: the update prompt in the
	 * server list and the delete prompt from menuButtonAction in the role list. Confirming a
	 * delete sends request 90 with the server id and role id, and the result comes back as doEvent
	 * 90. Exceptions from the platform request are swallowed.
	 */
	public void alertSoftKeyAction(int alertType,int keyCode,int keyAction){
		if(alertType == 19 && (keyCode == Stage.getLeftKey() || keyAction == 9)){
			if(state == SELECT_SERVER){
				try {
					MainMidlet.instance.platformRequest(GameLogic.updataStr[1]);
					MainMidlet.instance.notifyDestroyed();
				} catch (Exception e) {
				}
			}else if(state == SELECT_ROLE){
				canvasControlListener.showAlert(new Alert("正在删除角色中", 0, this));
				GameLogic.getRequestListener().sendContent(90, 
						getCurrentServer().getServerId()+"`B1!"+getCurrentServer().getRoleSprite()[selectRoleIndex].getId()+"`B1!");
			}
		}
	}
	
	public void alertSelect(int id,int selectIndex,Object obj){}
	
	/**
	 * Receives server replies: 4 delivers the server list, 7 the role array for the current
	 * server, 8 a message to show, and 90 a delete result. For 4, 7 and 8 a null object is
	 * ignored; for 90 it shows a failure alert.
	 */
	public void doEvent(int eventId,Object obj){
		if(eventId == 4 && obj != null){
			serverV=(Vector) obj;
			initVector(serverV);
			canvasControlListener.hideAlert();
			// In quick mode the list arrives while creation is already on screen, so the server is
			// set up here instead of when leaving the server list.
			if(state == CREAT_ROLE)
				initServer();
		}else if(eventId == 7 && obj != null){
			// In quick mode, the role list returned after creation leads straight into the game
			// with the role at selectRoleIndex.
			getCurrentServer().setRoleSprite((RoleSprite[])obj);
			if(isQuick){
				inGame();
			}else{
				initRoleDetail();
				initTopStr();
			}
			canvasControlListener.hideAlert();
		}else if(eventId == 8 && obj != null){
			canvasControlListener.showAlert(new Alert((String)obj, 11, this));
		}else if(eventId == 90){
			if(obj != null){
				int[] id=(int[])obj;
				// The delete result holds the server id and role id. The first server with that id
				// has its array rebuilt one shorter without that role; for example, ids 5, 8, 9
				// minus 8 give 5, 9.
				for(int i=0;i<serverV.size();i++){
					Server server=(Server)serverV.elementAt(i);
					if(server.getServerId() == id[0] && server.getRoleSprite().length > 0){
						RoleSprite[] roleList=new RoleSprite[server.getRoleSprite().length-1];
						int n=0;
						for(int j=0;j<server.getRoleSprite().length;j++){
							if(server.getRoleSprite()[j].getId() != id[1]){
								roleList[n]=server.getRoleSprite()[j];
								n++;
							}
						}
						
						server.setRoleSprite(roleList);
						break;
					}
				}
				// The role window resets to the first slot, since the old index may now be past
				// the end of the shorter array.
				selectRoleStartIndex = 0;
				selectRoleIndex = 0;
				initRoleDetail();
				initTopStr();
				canvasControlListener.hideAlert();
			}else{
				canvasControlListener.showAlert(new Alert("删除角色失败", 11, this));
			}
		}
	}
	
	/**
	 * Per-frame logic: scrolls the notice ticker in the role list, counts blink frames in the
	 * creation view, and advances any slide animation.
	 */
	public void StageRun(int keyStates){
		
		if(state == SELECT_ROLE){
			//滚动区
			noticeX -= scrollSpeed;
			// The ticker restarts at the right edge once it has scrolled fully past the left edge.
			if(noticeParagraph != null){
				if(noticeX + noticeParagraph.getItemWidth() < 0){
					noticeX = getWidth();
				}
			}
		}
		if(state == CREAT_ROLE){
			loadIndex++;
		}
		if(doMotion){
			motionCount++;
			// The slide ends once one more step would pass the screen width. With width 240 and
			// perDX 60, paint sees motionCount 1, 2 and 3, and the run that reaches 4 resets
			// everything and drops the previous paragraph.
			if((motionCount+1)*perDX>getWidth()){
				doMotion=false;
				motionCount=0;
				wayType=0;
				perRoleParagraph=null;
				perSelectRoleIndex=0;
			}
		}
	}
	
	
	/**
	 * Touch input mirrors the keys: tapping the selected item confirms it through keyPressed, and
	 * tapping another item selects it. An active menu takes the tap first. The result is -1 in
	 * every case.
	 */
	public int pointerPressed(int x,int y){
		if(menu != null && menu.isActive()){
			menu.menuPointPressedAction(x, y);
			return -1;
		}
		if(state == SELECT_SERVER){
			// Server rows are matched by y alone, and the row index found is relative to
			// startIndex.
			int index = pointIndex(x, y);
			if(index != -1){
				if(startIndex + index == selectServerIndex)
					keyPressed(0, 8);
				else
					selectServerIndex = startIndex + index;
			}
		}else if(state == SELECT_ROLE){
			// The role strip accepts taps in a 60-pixel band around its center line. The slot
			// found is relative to the window and is then made absolute.
			if(y > topH + (perRoleH / 2) - (60 / 2) && y < topH + (perRoleH / 2) + (60 / 2)){
				int pointIndex = getSelectIndex(x);
				if(pointIndex != -1)
					pointIndex += selectRoleStartIndex;
				if(pointIndex == selectRoleIndex)
					keyPressed(getLeftKey(), 0);
				else if(pointIndex != -1){
					if(pointIndex > selectRoleIndex)
						wayType = 1;
					else
						wayType = -1;
					
					selectRoleIndex = pointIndex;
					
					initRoleDetail();
					initTopStr();
					
					doMotion = true;
				}
			}else
			if(noticeParagraph != null && y >topH+perRoleH+infoH+1 && y < topH+perRoleH+infoH+1+noticeParagraph.getItemHeight()){
				canvasControlListener.showAlert(new Alert(getCurrentServer().getIntr(), 11, this));
			}
		}else if(state == CREAT_ROLE){
			// Creation hit areas follow the painted rows: class boxes, sex boxes, then the
			// portrait row. A tap on a class or sex box always slides with wayType 1.
			if (y > topH + 4 + selectDY1 + selectH1 + screenD + screenD / 2
					- rowDh
					&& y < topH + 4 + selectDY1 + selectH1 + screenD
							+ screenD / 2 - rowDh + roleH + rowDh) {
				int i = getSelectRole(x, GameLogic.roleTypeName.length);
				if (i != -1) {
					roleType = i;
					wayType = 1;
					initRoleDetail();
					doMotion = true;
					roleSprite.setRoletype(roleType + 1);
					roleSprite.setSex(sex);
					roleSprite.initDefault(GameLogic.actionName[0], true);
					initSkillSprite();
				}
			} else if (y > topH + 4 + selectDY1 + roleH + selectDY1 + rowDh
					+ selectH1 + screenD + screenD / 2 + rowDh / 2
					&& y < topH + 4 + selectDY1 + roleH + selectDY1 + rowDh
							+ selectH1 + screenD + screenD / 2 + rowDh / 2
							+ roleH + rowDh) {
				int i = getSelectRole(x, 2);
				if (i != -1) {
					sex = i;
					wayType = 1;
					doMotion = true;
					roleSprite.setRoletype(roleType + 1);
					roleSprite.setSex(sex);
					roleSprite.initDefault(GameLogic.actionName[0], true);
					initSkillSprite();
				}
			} else if (y > topH + 11 + selectH1 * 2 + screenD * 2 + StringUtils.FH + 2 + rowDh
					/ 2
					+ (getHeight() - softKeyH- (topH + 11 + selectH1 * 2 + screenD * 2 + StringUtils.FH + 2 + rowDh
					/ 2))
					/ 2 - GameLogic.realHeadH / 2
					&& y < topH + 11 + selectH1 * 2 + screenD * 2 + StringUtils.FH + 2 + rowDh
					/ 2
					+ (getHeight() - softKeyH- (topH + 11 + selectH1 * 2 + screenD * 2 + StringUtils.FH + 2 + rowDh
					/ 2))
					/ 2 - GameLogic.realHeadH / 2 + GameLogic.realHeadH) {
				int pointIndex = getSelectHead(x);
				if (pointIndex != -1) {
					head = pointIndex;
				}
			} else if(y < getHeight() && y > getHeight() - StringUtils.FH * 3 / 2 && x > 0 && x < StringUtils.CFW*8){
				keyPressed(getLeftKey(), 0);
			}
		}
		return -1;
	}
	/**
	 * Dragging scrolls the server list only when it has more rows than fit. The running total
	 * pointDy maps to startIndex at 10 pixels per row and is clamped. For example, pointDy 35
	 * shows from row 3; below 0 it snaps to the top, and beyond the last page to totalRowNum -
	 * showRowNum. The selection itself is not moved.
	 */
	public int pointerDragged(int x,int y,int px,int py){
		if(totalRowNum > showRowNum){
			pointDy -= py;
			
			int dStartIndex = pointDy / 10;
			if(dStartIndex < 0){
				pointDy = 0;
				startIndex = 0;
			}else if(dStartIndex > totalRowNum - showRowNum){
				pointDy = (totalRowNum - showRowNum) * 10;
				startIndex = totalRowNum - showRowNum;
			}else
				startIndex = dStartIndex;
		}
		return -1;
	}
	
	/**
	 * Returns the visible row whose band contains y, from 0 to min(showRowNum, totalRowNum) - 1,
	 * or -1 if none does.
	 */
	private int pointIndex(int x,int y){
		for(int i=0;i<Math.min(showRowNum, totalRowNum);i++){
			if(y > topH + accountH + 8 + rowH * i && y < topH + accountH + 8 + rowH * (i + 1))
				return i;
		}
		return -1;
	}
	/**
	 * Returns the visible slot whose center lies within 30 pixels of x, or -1. On a 240-pixel
	 * screen the centers are 43, 119 and 195, one pixel left of the painted anchors.
	 */
	private int getSelectIndex(int x) {
		for (int i = 0; i < 3; i++) {
			if (x > perRoleDX + 3 + perRoleW + perRoleW * 2 * i
					- (60 / 2)
					&& x < perRoleDX + 3 + perRoleW + perRoleW * 2 * i
							+ (60 / 2))
				return i;
		}
		return -1;
	}
	
	/**
	 * Returns the box under x among length boxes of a creation row, or -1. Box i starts at
	 * selectSpace1 + (i + 1) * (selectSpace1 + selectKW1) - rowDh and is selectKW1 + rowDh wide.
	 * With selectSpace1 21 and selectKW1 36, box 0 runs from 78 - rowDh to 114.
	 */
	private int getSelectRole(int x,int length) {
		for (int i = 0; i < length; i++) {
			if (x > selectSpace1
					+ (i + 1) * (selectSpace1 + selectKW1)
					- rowDh
					&& x < selectSpace1
							+ (i + 1) * (selectSpace1 + selectKW1)
							+ selectKW1)
				return i;
		}
		return -1;
	}
	
	/**
	 * Returns the portrait under x, or -1, using the positions paintHeadList draws with x = 4; the
	 * hit width is realHeadW, without the frame. With headDX 0, headSpace 18 and realHeadW 50,
	 * portrait 0 spans 22 to 72 and portrait 1 starts at 96.
	 */
	private int getSelectHead(int x) {
		for (int i = 0; i < 3; i++) {
			if (x > headDX + 4
					+ headSpace
					+ (GameLogic.realHeadW + 6 + headSpace)
					* i
					&& x < headDX + 4
							+ headSpace
							+ (GameLogic.realHeadW + 6 + headSpace)
							* i + GameLogic.realHeadW)
				return i;
		}
		return -1;
	}
	
	public void alertPointerPressed(int x,int y){}

	/**
	 * Menu choices for an existing role. 进入 enters like the left key and respects the login block.
	 * 删除 first switches requests to the fixed login address, then, for roles below level 30 only,
	 * asks for confirmation with the role's detail text; alertSoftKeyAction handles that
	 * confirmation.
	 */
	@Override
	public void menuButtonAction(String buttonName) {
		if(buttonName.equals("进入")){
			if(getCurrentServer().getRoleSprite()[selectRoleIndex].getAllowLogin() == 1){
				canvasControlListener.showAlert(new Alert(getCurrentServer().getRoleSprite()[selectRoleIndex].getAllowIntr(), 11, this));
			}else{
				canvasControlListener.showAlert(new Alert("初始化中，请稍候", 0, this));
				inGame();
			}
		}else if(buttonName.equals("删除")){
			CommunicationManager.setServer("login.game.example", "/game_portal/service?v=hf");
			if(getCurrentServer().getRoleSprite()[selectRoleIndex].getLvl() < 30){
				StringBuffer sb = new StringBuffer();
				sb.append("确定要删除这个角色么？");
				sb.append(StringUtils.strret);
				sb.append(roleParagraph.getContent());
				canvasControlListener.showAlert(new Alert(sb.toString(), 19, this));
			}else{
				canvasControlListener.showAlert(new Alert("只能删除小于30级的角色！", 11, this));
			}
		}
	}
	
}
