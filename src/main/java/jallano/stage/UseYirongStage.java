/*
 * Shows a panel over the previous stage where the player picks a new head portrait from a list of
 * names, three at a time. The constructor sends request 502 with the player's sex, doEvent
 * receives the name array, then asks for the visible page's images with request 503 and caches the
 * decoded images in headTable by name. Keys, taps and drags move selectIndex within a page or turn
 * the page, which starts a slide that StageRun advances and StagePaint draws. Confirming through
 * alert type 19 sends request 504 with the chosen name and switches back to perStage.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.item.Paragraph;

import util.Base64;
import util.Resources;
import util.StringUtils;

public class UseYirongStage extends BaseStage implements AlertSoftKeyListener
{
	/**
	 * Yellow title line drawn in the top band of the panel; its height drives the panel layout.
	 */
	private Paragraph paragraph;
	/**
	 * Slot within the visible page, 0 to 2; the chosen name is headNameG[currentPageStartIndex +
	 * selectIndex].
	 */
	private int selectIndex;
	private int opRectX = 10;
	private int opRectY = 10;
	private int opRectW;
	private int opRectH;
	/**
	 * Decoded, zoomed portraits keyed by head name; a name with no entry is painted with
	 * defaultImage.
	 */
	private Hashtable headTable;
	private String[] headNameG;
	
	/**
	 * Index into headNameG of the first of the three slots shown; it stays between 0 and
	 * headNameG.length - 3.
	 */
	private int currentPageStartIndex;
	/**
	 * Start index of the page being slid out, painted only while doMotion is set.
	 */
	private int perPageStartIndex;
	
	private Image defaultImage;
	/**
	 * Equal gap before, between and after the three head slots.
	 */
	private int headSpace;
	/**
	 * Half of the pixels left over from the integer division in headSpace, added so the row is
	 * centred.
	 */
	private int headDX;	
	
	/**
	 * Horizontal step of the slide per StageRun tick.
	 */
	private int perDX = getBaseWidth()/4;
	private boolean doMotion;
	/**
	 * Slide direction: -1 after paging back, 1 after paging forward, 0 when idle.
	 */
	private int wayType;
	private int motionCount;
	
	private int buttonH;
	
	private boolean draggedController = false;// 开始进入拖动
	/**
	 * Horizontal drag distance added up since the last page turn.
	 */
	private int moveTotal;
	
	public UseYirongStage(Stage perStage)
	{
		super(perStage,null);
		String intr = "[c=ffff00]选择您想要更换的头像：[/c]";
		paragraph = new Paragraph(intr, 1, false);
		opRectW = getWidth() - opRectX*2;
		// Panel height is the title band, the head frame, the number label and zoom-scaled padding
		// stacked together.
		opRectH = paragraph.getItemHeight()+6+2+GameLogic.realHeadH+(MyLayer.getZoom()*8)+StringUtils.FH+(MyLayer.getZoom()*8)+buttonH;
		// Centres the panel vertically in the area above the soft key bar.
		opRectY = (getHeight()-softKeyH-opRectH)/2;
		getHeadName();
		defaultImage = Resources.zoomImage(Resources.loadImageCode("head/default.hf"));
		// Width left after the 8 and two 12 pixel margins and three frames of realHeadW+6, split
		// into four gaps; for a base width of 240 and realHeadW 40 the remainder is 70, so
		// headSpace is 17.
		headSpace = (getBaseWidth()-8-12-12-((GameLogic.realHeadW+6)*3))/4;
		// Continuing that example, (70 - 17*4)/2 gives a headDX of 1.
		headDX = (getBaseWidth()-8-12-12-((GameLogic.realHeadW+6)*3)-(headSpace*4))/2;
		headTable = new Hashtable(9);
		
		super.setRightKeyName("返回");
		super.setMiddleKeyName("选择");
	}
	/**
	 * Shows a waiting alert and requests the list of selectable head names, passing the player's
	 * sex as the only argument.
	 */
	public void getHeadName()
	{
		canvasControlListener.showAlert(new Alert("获取可选头像列表中",1,this));
		GameLogic.getRequestListener().sendContent(502, String.valueOf(((WorldStage.getMySprite()).getSex())));
	}
	/**
	 * Requests images for a comma-terminated list of names; an empty or null list sends nothing,
	 * so a page whose heads are all cached makes no request.
	 */
	public void getHeadData(String headNames)
	{
		
		if(headNames != null && !headNames.equals(""))
		{
			canvasControlListener.showAlert(new Alert("获取头像中",1,this));
			GameLogic.getRequestListener().sendContent(503, headNames);
		}
	}
	

	public void StagePaint(Graphics g)
	{
		// The previous stage is painted first so the panel appears laid over it.
		perStage.StagePaint(g);
		g.setColor(0x00a4512f);
		g.fillRect(opRectX,opRectY,opRectW,paragraph.getItemHeight()+6);
		g.setColor(0x00602815);
		g.fillRect(opRectX,opRectY+6+paragraph.getItemHeight(),opRectW,opRectH-(paragraph.getItemHeight()+6));
		paragraph.itemPaint(g, opRectX+8, opRectY+4, false);
		// Nothing of the head row is drawn until the name list from request 502 has arrived.
		if(headNameG!=null)
		{
			if(doMotion)
			{
				// The clip keeps the two sliding pages inside the panel; it is reset to the full
				// screen afterwards so later drawing is not cut off.
				g.setClip(opRectX, opRectY, opRectW-1, opRectH-1);
				// The old page moves by perDX per tick in the slide direction.
				paintHeadList(g,opRectX+4+(wayType*perDX*motionCount),opRectY+12+paragraph.getItemHeight(),perPageStartIndex);
				// The new page starts one screen width away on the opposite side and moves by the
				// same amount, so the two pages travel together.
				paintHeadList(g,opRectX+4-(wayType*1*getWidth())+(wayType*perDX*motionCount),opRectY+12+paragraph.getItemHeight(),currentPageStartIndex);
				g.setClip(0,0, BaseStage.getWidth(), BaseStage.getHeight());
			}else
			{				
				paintHeadList(g,opRectX+4,opRectY+12+paragraph.getItemHeight(),currentPageStartIndex);
				// Page arrows are shown only when no slide is running; the right one is the same
				// image mirrored and anchored at its right edge.
				g.drawImage(Resources.getStageTempImage("r/"+"arrow.hf", true), opRectX+6, opRectY+12+paragraph.getItemHeight()+(GameLogic.realHeadH/2)+5,Graphics.LEFT|Graphics.TOP);
				g.drawRegion(Resources.getStageTempImage("r/"+"arrow.hf", true), 0, 0, Resources.getStageTempImage("r/"+"arrow.hf", true).getWidth(), Resources.getStageTempImage("r/"+"arrow.hf", true).getHeight(),Sprite.TRANS_MIRROR,opRectX+opRectW-6,opRectY+12+paragraph.getItemHeight()+(GameLogic.realHeadH/2)+5,Graphics.RIGHT|Graphics.TOP);
			}
		}

		// Four nested one-pixel rectangles in different colours form the panel border.
		g.setColor(0x00701808);
		g.drawRect(opRectX, opRectY, opRectW-1, opRectH-1);
		g.setColor(0x00f8e868);
		g.drawRect(opRectX+1, opRectY+1, opRectW-3, opRectH-3);
		g.setColor(0x00882820);
		g.drawRect(opRectX+2, opRectY+2, opRectW-5, opRectH-5);
		g.setColor(0x00a2623b);
		g.drawRect(opRectX+3, opRectY+3, opRectW-7, opRectH-7);
		// One corner image is mirrored and rotated to decorate all four corners.
		g.drawImage(alertCImage, opRectX, opRectY,Graphics.LEFT|Graphics.TOP);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), Sprite.TRANS_MIRROR, opRectX+opRectW, opRectY,Graphics.RIGHT|Graphics.TOP);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, opRectX, opRectY+opRectH,Graphics.LEFT|Graphics.BOTTOM);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), Sprite.TRANS_ROT180, opRectX+opRectW, opRectY+opRectH,Graphics.RIGHT|Graphics.BOTTOM);
		paintKeyName(g);
	}
	/**
	 * Paints three consecutive names from startIndex, so headNameG must hold at least startIndex +
	 * 3 entries.
	 */
	private void paintHeadList(Graphics g,int x,int y,int startIndex)
	{
		for(int i = startIndex;i-startIndex<3;i++)
		{
			// The slot whose position equals selectIndex gets the highlighted frame.
			if(selectIndex == i-startIndex)
			{
				// Slot position k lies at headDX + headSpace + (realHeadW + 6 + headSpace) * k
				// from the given x; pointIndex uses the same formula for hit testing.
				paintRealHead(g,headDX+headSpace+(((GameLogic.realHeadW+6)+headSpace)*(i-startIndex))+x, y+5,(Image)headTable.get(headNameG[i]), true,false);
			}else
			{
				paintRealHead(g,headDX+headSpace+(((GameLogic.realHeadW+6)+headSpace)*(i-startIndex))+x, y+5,(Image)headTable.get(headNameG[i]), false,false);
			}
			g.setFont(StringUtils.font);
			g.setColor(0x00ffff00);
			// The label is the 1-based index in the whole list, not the slot position, so it keeps
			// counting across pages.
			g.drawString(String.valueOf((i+1)), headDX+headSpace+(((GameLogic.realHeadW+6)+headSpace)*(i-startIndex))+x+(GameLogic.realHeadW/2), y+5+GameLogic.realHeadH+6, Graphics.TOP|Graphics.HCENTER);
		}		
	}
	/**
	 * Draws one portrait inside a layered frame; the picture sits 3 pixels in from the top left
	 * corner of a frame realHeadW+6 wide.
	 */
	private void paintRealHead(Graphics g,int x,int y,Image headImg,boolean hasRole,boolean isRelive)
	{
		String selectBackName;
		if(isRelive)
		{
			selectBackName = "r/"+"role_bz_s.hf";
		}else
		{
			selectBackName = "r/"+"role_b_s.hf";
		}		
		
		// hasRole picks the highlighted frame style; otherwise a darker frame with its own edge
		// images is drawn.
		if(hasRole)
		{
			Resources.getMapStageImage(selectBackName,true);
			g.drawImage(Resources.getMapStageImage("r/"+"role_b_s.hf",true), x+3, y+3, Graphics.LEFT|Graphics.TOP);
			g.drawRegion(Resources.getMapStageImage("r/"+"role_b_s.hf",true), 0, 0, Resources.getMapStageImage("r/"+"role_b_s.hf",true).getWidth(), Resources.getMapStageImage("r/"+"role_b_s.hf",true).getHeight(), Sprite.TRANS_MIRROR, GameLogic.realHeadW+3+x-1, y+3, Graphics.RIGHT|Graphics.TOP);
			g.drawRegion(Resources.getMapStageImage("r/"+"role_b_s.hf",true), 0, 0, Resources.getMapStageImage("r/"+"role_b_s.hf",true).getWidth(), Resources.getMapStageImage("r/"+"role_b_s.hf",true).getHeight(), Sprite.TRANS_MIRROR_ROT180, x+3,y+3+GameLogic.realHeadH-1, Graphics.LEFT|Graphics.BOTTOM);
			g.drawRegion(Resources.getMapStageImage("r/"+"role_b_s.hf",true), 0, 0, Resources.getMapStageImage("r/"+"role_b_s.hf",true).getWidth(), Resources.getMapStageImage("r/"+"role_b_s.hf",true).getHeight(), Sprite.TRANS_ROT180, GameLogic.realHeadW+3+x-1, y+3+GameLogic.realHeadH-1, Graphics.RIGHT|Graphics.BOTTOM);
			// Falls back to the default image while a portrait is still loading or failed to
			// decode.
			if(headImg == null)
			{
				g.drawImage(defaultImage,x+3,y+3,Graphics.TOP|Graphics.LEFT);
			}else
			{
				g.drawImage(headImg,x+3,y+3,Graphics.TOP|Graphics.LEFT);
			}
			
			g.setColor(0x00000000);
			// Each colour draws a short line on each side 8 pixels in from the corners, leaving
			// room for the corner images.
			g.drawLine(x+8,y+0,GameLogic.realHeadW+6-9+x,y+0);
			g.drawLine(x+8,y+6+GameLogic.realHeadH-1,GameLogic.realHeadW+6-9+x,y+6+GameLogic.realHeadH-1);
			g.drawLine(x+0,y+8,x+0,y+6+GameLogic.realHeadH-9);
			g.drawLine(GameLogic.realHeadW+6-1+x,y+8,GameLogic.realHeadW+6-1+x,y+6+GameLogic.realHeadH-9);
			g.setColor(0x00f9ed9b);
			g.drawLine(x+8,y+1,GameLogic.realHeadW+6-9+x,y+1);
			g.drawLine(x+8,y+6+GameLogic.realHeadH-2,GameLogic.realHeadW+6-9+x,y+6+GameLogic.realHeadH-2);
			g.drawLine(x+1,y+8,x+1,y+6+GameLogic.realHeadH-9);
			g.drawLine(GameLogic.realHeadW+6-2+x,y+8,GameLogic.realHeadW+6-2+x,y+6+GameLogic.realHeadH-9);
			g.setColor(0x00651a01);
			g.drawLine(x+8,y+2,GameLogic.realHeadW+6-9+x,y+2);
			g.drawLine(x+8,y+6+GameLogic.realHeadH-3,GameLogic.realHeadW+6-9+x,y+6+GameLogic.realHeadH-3);
			g.drawLine(x+2,y+8,x+2,y+6+GameLogic.realHeadH-9);
			g.drawLine(GameLogic.realHeadW+6-3+x,y+8,GameLogic.realHeadW+6-3+x,y+6+GameLogic.realHeadH-9);
			g.setColor(0x001b0572);
			g.drawLine(x+8,y+6+GameLogic.realHeadH,GameLogic.realHeadW+6-9+x,y+6+GameLogic.realHeadH);
			
			g.drawLine(x+8,y+6+GameLogic.realHeadH+1,GameLogic.realHeadW+6-9+x,y+6+GameLogic.realHeadH+1);
			g.setColor(0x00ffa436);
			g.drawLine(x+8,y+6+GameLogic.realHeadH+2,GameLogic.realHeadW+6-9+x,y+6+GameLogic.realHeadH+2);
			g.setColor(0x00000000);
			g.drawLine(x+8,y+6+GameLogic.realHeadH+3,GameLogic.realHeadW+6-9+x,y+6+GameLogic.realHeadH+3);
			
			
			
			g.drawImage(Resources.getMapStageImage("r/"+"role_s_b.hf"), ((GameLogic.realHeadW+6)/2)+x,y+6+GameLogic.realHeadH,Graphics.RIGHT|Graphics.TOP);
			g.drawRegion(Resources.getMapStageImage("r/"+"role_s_b.hf"), 0, 0, Resources.getMapStageImage("r/"+"role_s_b.hf").getWidth(), Resources.getMapStageImage("r/"+"role_s_b.hf").getHeight(), Sprite.TRANS_MIRROR, ((GameLogic.realHeadW+6)/2)+x,GameLogic.realHeadH+(y+6), Graphics.LEFT|Graphics.TOP);
			
			g.drawImage(Resources.getMapStageImage("r/"+"role_e.hf"), x+0,y+6+GameLogic.realHeadH-4,Graphics.LEFT|Graphics.TOP);
			g.drawRegion(Resources.getMapStageImage("r/"+"role_e.hf"), 0, 0, Resources.getMapStageImage("r/"+"role_e.hf").getWidth(), Resources.getMapStageImage("r/"+"role_e.hf").getHeight(), Sprite.TRANS_MIRROR, GameLogic.realHeadW+6+x,y+6+GameLogic.realHeadH-4, Graphics.RIGHT|Graphics.TOP);
			g.drawImage(Resources.getMapStageImage("r/"+"role_r.hf"), x+0,y+0,Graphics.LEFT|Graphics.TOP);
			g.drawRegion(Resources.getMapStageImage("r/"+"role_r.hf"), 0, 0, Resources.getMapStageImage("r/"+"role_r.hf").getWidth(), Resources.getMapStageImage("r/"+"role_r.hf").getHeight(), Sprite.TRANS_MIRROR, GameLogic.realHeadW+6+x,y+0, Graphics.RIGHT|Graphics.TOP);
			g.drawRegion(Resources.getMapStageImage("r/"+"role_r.hf"), 0, 0, Resources.getMapStageImage("r/"+"role_r.hf").getWidth(), Resources.getMapStageImage("r/"+"role_r.hf").getHeight(), Sprite.TRANS_MIRROR_ROT180, x+0,GameLogic.realHeadH+(y+6),Graphics.LEFT|Graphics.BOTTOM);
			g.drawRegion(Resources.getMapStageImage("r/"+"role_r.hf"), 0, 0, Resources.getMapStageImage("r/"+"role_r.hf").getWidth(), Resources.getMapStageImage("r/"+"role_r.hf").getHeight(), Sprite.TRANS_ROT180, GameLogic.realHeadW+6+x,GameLogic.realHeadH+(y+6), Graphics.RIGHT|Graphics.BOTTOM);
		}else
		{
			g.setColor(0x0073260e);
			g.fillRect(x+3, y+3,GameLogic.realHeadW,GameLogic.realHeadH);
			if(headImg == null)
			{
				g.drawImage(defaultImage,x+3,y+3,Graphics.TOP|Graphics.LEFT);
			}else
			{
				g.drawImage(headImg,x+3,y+3,Graphics.TOP|Graphics.LEFT);
			}
			g.setColor(0x00000000);
			g.drawLine(x+8,y+0,GameLogic.realHeadW+6-9+x,y+0);
			g.drawLine(x+8,y+6+GameLogic.realHeadH-1,GameLogic.realHeadW+6-9+x,y+6+GameLogic.realHeadH-1);
			g.drawLine(x+0,y+8,x+0,y+6+GameLogic.realHeadH-9);
			g.drawLine(GameLogic.realHeadW+6-1+x,y+8,GameLogic.realHeadW+6-1+x,y+6+GameLogic.realHeadH-9);
			g.setColor(0x00964d04);
			g.drawLine(x+8,y+1,GameLogic.realHeadW+6-9+x,y+1);
			g.drawLine(x+8,y+6+GameLogic.realHeadH-2,GameLogic.realHeadW+6-9+x,y+6+GameLogic.realHeadH-2);
			g.drawLine(x+1,y+8,x+1,y+6+GameLogic.realHeadH-9);
			g.drawLine(GameLogic.realHeadW+6-2+x,y+8,GameLogic.realHeadW+6-2+x,y+6+GameLogic.realHeadH-9);
			g.setColor(0x003b0000);
			g.drawLine(x+8,y+2,GameLogic.realHeadW+6-9+x,y+2);
			g.drawLine(x+8,y+6+GameLogic.realHeadH-3,GameLogic.realHeadW+6-9+x,y+6+GameLogic.realHeadH-3);
			g.drawLine(x+2,y+8,x+2,y+6+GameLogic.realHeadH-9);
			g.drawLine(GameLogic.realHeadW+6-3+x,y+8,GameLogic.realHeadW+6-3+x,y+6+GameLogic.realHeadH-9);
			g.setColor(0x003f1f14);
			g.drawLine(x+8,y+6+GameLogic.realHeadH,GameLogic.realHeadW+6-9+x,y+6+GameLogic.realHeadH);
			g.setColor(0x00000000);
			g.drawLine(x+8,y+6+GameLogic.realHeadH+1,GameLogic.realHeadW+6-9+x,y+6+GameLogic.realHeadH+1);
			g.setColor(0x00783e04);			
			g.drawLine(x+8,y+6+GameLogic.realHeadH+2,GameLogic.realHeadW+6-9+x,y+6+GameLogic.realHeadH+2);
			g.setColor(0x00000000);
			g.drawLine(x+8,y+6+GameLogic.realHeadH+3,GameLogic.realHeadW+6-9+x,y+6+GameLogic.realHeadH+3);
			g.drawImage(Resources.getMapStageImage("r/"+"role_e_un.hf"), x+0,y+6+GameLogic.realHeadH-4,Graphics.LEFT|Graphics.TOP);
			g.drawRegion(Resources.getMapStageImage("r/"+"role_e_un.hf"), 0, 0, Resources.getMapStageImage("r/"+"role_e_un.hf").getWidth(), Resources.getMapStageImage("r/"+"role_e_un.hf").getHeight(), Sprite.TRANS_MIRROR, GameLogic.realHeadW+6+x,y+6+GameLogic.realHeadH-4, Graphics.RIGHT|Graphics.TOP);
			g.drawImage(Resources.getMapStageImage("r/"+"role_r_un.hf"), x+0,y+0,Graphics.LEFT|Graphics.TOP);
			g.drawRegion(Resources.getMapStageImage("r/"+"role_r_un.hf"), 0, 0, Resources.getMapStageImage("r/"+"role_r_un.hf").getWidth(), Resources.getMapStageImage("r/"+"role_r_un.hf").getHeight(), Sprite.TRANS_MIRROR, GameLogic.realHeadW+6+x,y+0, Graphics.RIGHT|Graphics.TOP);
			g.drawRegion(Resources.getMapStageImage("r/"+"role_r_un.hf"), 0, 0, Resources.getMapStageImage("r/"+"role_r_un.hf").getWidth(), Resources.getMapStageImage("r/"+"role_r_un.hf").getHeight(), Sprite.TRANS_MIRROR_ROT180, x+0,GameLogic.realHeadH+(y+6),Graphics.LEFT|Graphics.BOTTOM);
			g.drawRegion(Resources.getMapStageImage("r/"+"role_r_un.hf"), 0, 0, Resources.getMapStageImage("r/"+"role_r_un.hf").getWidth(), Resources.getMapStageImage("r/"+"role_r_un.hf").getHeight(), Sprite.TRANS_ROT180, GameLogic.realHeadW+6+x,GameLogic.realHeadH+(y+6), Graphics.RIGHT|Graphics.BOTTOM);
			g.drawImage(Resources.getMapStageImage("r/"+"role_k_un.hf"), x-1,y+7,Graphics.LEFT|Graphics.TOP);
			g.drawRegion(Resources.getMapStageImage("r/"+"role_k_un.hf"), 0, 0, Resources.getMapStageImage("r/"+"role_k_un.hf").getWidth(), Resources.getMapStageImage("r/"+"role_k_un.hf").getHeight(), Sprite.TRANS_MIRROR, GameLogic.realHeadW+6+1+x,y+7, Graphics.RIGHT|Graphics.TOP);
		}
	}
	/**
	 * Moves the slide forward one step per tick; with perDX 60 and a width of 240 the slide ends
	 * when motionCount reaches 4, because 5 * 60 exceeds 240.
	 */
	public void StageRun(int keyStates)
	{
		if(doMotion)
		{
			motionCount++;
			if((motionCount+1)*perDX>getWidth())
			{
				doMotion = false;
				motionCount = 0;
				wayType = 0;
			}
		}
	}
	public void keyPressed(int key, int keyCode)
	{
		// Handled by the base stage: the right soft key or key code 12.
		if(key == getRightKey()||keyCode==12)
		{
			super.keyPressed(key, keyCode);
		}else if(keyCode == 2)
		{
			// Moving left past slot 0 wraps to slot 2 of the previous page.
			selectIndex--;
			if(selectIndex<0)
			{
				selectIndex = 2;
				wayType = -1;
				doMotion = true;
				perPageStartIndex = currentPageStartIndex;
				// Paging back from the first page goes to the last full page; with 7 names the
				// start goes from 0 to 4.
				currentPageStartIndex=currentPageStartIndex-3;
				if(currentPageStartIndex<0)
				{
					currentPageStartIndex=headNameG.length-3;
				}
				// request the heads of the new page that are not loaded yet
				StringBuffer sb = new StringBuffer();
				for(int i = 0;i<3;i++)
				{
					if(headTable.get(headNameG[currentPageStartIndex+i])==null)
					{
						sb.append(headNameG[currentPageStartIndex+i]);
						sb.append(",");
					}
				}
				getHeadData(sb.toString());
			}		
		}else if(keyCode == 5)
		{
			// Moving right past slot 2 wraps to slot 0 of the next page.
			selectIndex++;
			if(selectIndex>2)
			{
				selectIndex = 0;
				wayType = 1;
				doMotion = true;
				perPageStartIndex = currentPageStartIndex;
				currentPageStartIndex=currentPageStartIndex+3;
				// A start that would run past the end goes to the last full page, unless the old
				// page already was the last one, in which case it wraps to 0; with 7 names the
				// starts go 0, 3, 4, 0.
				if(currentPageStartIndex>headNameG.length-3)
				{
					currentPageStartIndex=(perPageStartIndex>=headNameG.length-3)?0:headNameG.length-3;
				}
				// request the heads of the new page that are not loaded yet
				StringBuffer sb = new StringBuffer();
				for(int i = 0;i<3;i++)
				{
					if(headTable.get(headNameG[currentPageStartIndex+i])==null)
					{
						sb.append(headNameG[currentPageStartIndex+i]);
						sb.append(",");
					}
				}
				getHeadData(sb.toString());
			}
		}else if(keyCode == 8||keyCode == 11)
		{
			// Key codes 8 and 11 open a type 19 confirmation alert; the actual change happens in
			// alertSoftKeyAction.
			canvasControlListener.showAlert(new Alert("确定更换为这个头像么？",19,this));
		}
	}
	/**
	 * Handles the replies to requests 502 and 503; a null object means no data and shows an alert
	 * instead.
	 */
	public void doEvent(int type, Object object)
	{
		if(type==502)
		{
			if(object!=null)
			{
				// Requests the first page at once, so the list must contain at least three names.
				headNameG = (String[])object;
				canvasControlListener.hideAlert();
				StringBuffer sb = new StringBuffer();
				for(int i = 0;i<3;i++)
				{
					sb.append(headNameG[i]);
					sb.append(",");
				}
				getHeadData(sb.toString());	
			}else
			{
				canvasControlListener.showAlert(new Alert("无可选头像列表",11,this));
			}
		}else if(type==503)
		{
			if(object!=null)
			{
				String[] entries = (String[])object;
				for(int i = 0;i<entries.length;i++)
				{
					// Each entry is split at the separator into a name and Base64 image data;
					// entries without exactly two parts or with empty data are skipped.
					String[] values = StringUtils.split(entries[i], "`B2@");
					if(values!=null&&values.length==2&&(!values[1].equals("")))
					{
						String iconID = values[0];
						byte[] data = Base64.decode(values[1]);						
						// Images are zoomed before they are cached, so painting needs no further
						// scaling.
						headTable.put(iconID, Resources.zoomImage(Image.createImage(data, 0, data.length)));
					}
				}
				canvasControlListener.hideAlert();
			}else
			{
				canvasControlListener.showAlert(new Alert("无对应的头像",11,this));
			}
		}		
	}
	public void alertSoftKeyAction(
			int alertType, int keyCode, int keyAction)
	{
		if(alertType==19)
		{
			// The change request goes out with the name under the cursor and the stage switches to
			// perStage right away, without waiting for a reply.
			if(keyCode==getLeftKey()||keyAction==9)
			{
				canvasControlListener.showAlert(new Alert("更改头像中，请稍候",1,this));				GameLogic.getRequestListener().sendContent(504, headNameG[currentPageStartIndex+selectIndex]);
				canvasControlListener.setCurrentStage(perStage);				
			}else if(keyCode==getRightKey()||keyAction==12)
			{
				canvasControlListener.hideAlert();
			}
		}
	}
	public void alertSelect(
			int alertType, int selectIndex, Object object)
	{
		
	}
	public void alertPointerPressed(int x,int y)
	{
	
	}
	/**
	 * Handles taps on the arrows and head slots; it always returns -1.
	 */
	public int pointerPressed(int x, int y)
	{
		if(x>opRectX+6&&
				x<opRectX+6+Resources.getStageTempImage("r/"+"arrow.hf", true).getWidth()&&
				y>opRectY+12+paragraph.getItemHeight()+(GameLogic.realHeadH/2)+5&&
				y<opRectY+12+paragraph.getItemHeight()+(GameLogic.realHeadH/2)+5+Resources.getStageTempImage("r/"+"arrow.hf", true).getHeight()
				
		)
		{
			// Subtracting 3 first makes the decrement in keyPressed drop below 0 from any slot, so
			// a tap on the arrow always turns the page; from slot 1 the index goes to -2, then -3,
			// and wraps to slot 2.
			selectIndex = selectIndex - 3;
			this.keyPressed(0,2);
		}else if(x>opRectX+opRectW-6-Resources.getStageTempImage("r/"+"arrow.hf", true).getWidth()&&
				x<opRectX+opRectW-6&&
				y>opRectY+12+paragraph.getItemHeight()+(GameLogic.realHeadH/2)+5&&
				y<opRectY+12+paragraph.getItemHeight()+(GameLogic.realHeadH/2)+5+Resources.getStageTempImage("r/"+"arrow.hf", true).getHeight())
		{
			// Adding 3 makes the increment in keyPressed go above 2 from any slot, so the page
			// always turns forward and the selection lands on slot 0.
			selectIndex = selectIndex + 3;
			this.keyPressed(0,5);
		}else
		{
			int index=pointIndex(x,y);
			if(index!=-1)
			{
				// Tapping the slot that is already selected opens the confirmation; tapping
				// another slot only selects it.
				if(index==selectIndex)
				{
					this.keyPressed(0,8);
				}else
				{
					selectIndex = index;
				}
			}
		}
		return -1;
	}
	/**
	 * Maps a point to a slot position 0 to 2 on the static, unshifted page, or -1 when no frame is
	 * hit; all bounds are exclusive.
	 */
	private int pointIndex(int x,int y)
	{
		if(y>opRectY+12+paragraph.getItemHeight()+5&&y<opRectY+12+paragraph.getItemHeight()+5+6+GameLogic.realHeadH)
		{
			for(int i = 0;i < 3;i++)
			{
				if(x>headDX+headSpace+(((GameLogic.realHeadW+6)+headSpace)*i)+opRectX+4&&
						x<headDX+headSpace+(((GameLogic.realHeadW+6)+headSpace)*i)+opRectX+4+6+GameLogic.realHeadW)
				{
					return i;
				}
	
			}
		}

		return -1;
	}
	
	public int pointerDragged(int x,int y,int dx,int dy)
	{
		moveTotal = moveTotal + dx;
		// A drag turns the page once its total passes a third of the width; at width 240 three
		// moves of -30 reach -90 and go back one page.
		if (moveTotal > getWidth()/3 || moveTotal < -getWidth()/3) {
			draggedController = true;
		}
		if (draggedController)
		{
			if (moveTotal < 0) {
				selectIndex = selectIndex - 3;
				this.keyPressed(0,2);
			} else if (moveTotal > 0) {
				selectIndex = selectIndex + 3;
				this.keyPressed(0,5);
			}
			// The total is cleared after each turn, so a long drag can turn several pages.
			moveTotal = 0;
			draggedController = false;
		}
		return -1;
	}
}
