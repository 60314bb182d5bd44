/*
 * Draws a two-row conversation box over the world view: the top row holds the NPC's portrait and
 * speech bubble, and the bottom row holds the player's portrait, bubble and, on the final talk, a
 * list of choices. initDialog derives the row heights and the offset tables from the dialog's
 * current paragraphs, and StagePaint reads those tables every frame. keyPressed and pointerPressed
 * advance the talk, move the highlighted choice or confirm it. Confirming sends the dialog and
 * choice ids through the request listener and returns to perStage, except the naming choice, which
 * opens an input stage whose result comes back through doEvent. initDialog must run again after
 * every talk change so the layout matches the new paragraphs.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.MySprite;
import game.Stage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import jallano.Dialog;
import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.obj.TaskSelect;
import jallano.sprite.NPCSprite;

import util.Resources;
import util.StringUtils;
import util.Tools;

public class DialogStage extends BaseStage implements AlertSoftKeyListener{
    /**
     * Text of both rows wrapped to contentW: index 0 is the NPC row and index 1 the player row,
     * and either entry may be null.
     */
    Paragraph[] paragraph;
    /**
     * Horizontal margin between the screen edge and the box, also used as the box's left x in
     * every paint call.
     */
    private static int alertD = (Stage.rowDh + 4);
    private final int space = 6 * MyLayer.getZoom();
    private final int dw = 4;
    private final int alertDW = 8 * MyLayer.getZoom();
    private final int hcW = 8 * MyLayer.getZoom();
    /**
     * Box width, leaving the alertD margin on both sides.
     */
    private final int alertW = getWidth() - alertD * 2;
    private final int headW = GameLogic.realHeadW + 6;
    private final int headH = GameLogic.realHeadH + 10;
    /**
     * Bubble width: the box width minus inner padding on both sides, the portrait column, the gap
     * hcW and rowDh on both sides.
     */
    private final int showW = alertW - alertDW * 2 - headW - hcW - Stage.rowDh * 2;
    private final int contentW = showW - alertDW * 2;
    /**
     * Smallest row height, so that a portrait and the name line under it always fit.
     */
    private final int minH = headH + StringUtils.FH;
    private int[] showH = new int[2];
    /**
     * Offsets from (alertD, topY); paintX[row][0] is the portrait x and paintX[row][1] the bubble
     * x; in row 1 the portrait is on the right and the bubble on the left.
     */
    private int[][] paintX = new int[2][2];
    private int[][] paintY = new int[2][2];
    /**
     * Offsets of each row's text start, set in initDialog.
     */
    private int[][] contentPosition = new int[2][2];
    private NPCSprite npcSprite;
    private Dialog dialog;
    private int totalH;
    private int topY;
    /**
     * Vertical offset of the choice list inside the player bubble, taken from the dialog.
     */
    private int paragraphSelectY;
    private boolean showSelect;
    /**
     * Index of the highlighted choice, wrapped within the choice count by keyPressed.
     */
    private int selectIndex;

    public DialogStage(Stage perStage, Dialog dialog, NPCSprite npcSprite) {
        super(perStage,null);
        this.npcSprite = npcSprite;
        this.dialog = dialog;
        initDialog();
    }

    private void initDialog() {
        // Reset because the loop below accumulates into totalH.
        totalH = 0;
        paragraph = dialog.getCurrentParagraph(contentW);
        for (int i = 0; i < paragraph.length; i++) {
        	if(paragraph[i] != null){
        		paragraph[i].setMoreHeight(false);
        		}
        }
        // While talk remains, the right key skips to the end and the middle key continues; on the
        // final talk the middle key selects a choice, or is hidden when there are none.
        if (dialog.hasNextTalk()) {
        	super.setRightKeyName("跳过");
        	super.setMiddleKeyName("继续");
        } else {
        	if (dialog.getSelectV() != null && dialog.getSelectV().size() > 0) {
                showSelect = true;
                paragraphSelectY = dialog.getSelectY();
            	super.setMiddleKeyName("选择");
            }else {
            	super.setMiddleKeyName(null);
			}
        	super.setRightKeyName("返回");
        }
        
        // Assumes the paragraph array has at least two entries, since both indices are read even
        // when null.
        for (int i = 0; i<2; i++) {
        	if (paragraph[i] == null) {
            	showH[i] = minH;
			}else {
				// Text height plus 8 pixels of padding above and below; contentPosition uses the
				// same 8 for the text start.
				showH[i] = paragraph[i].getItemHeight() + 8 * 2;
			}
        	
        	//选項部分
        	if (showSelect && i == 1) {
				 // The choice heights are added to the player row so the list fits inside its
				 // bubble.
				 for(int j =0;j<dialog.getSelectH().length;j++){
                 	showH[i] += dialog.getSelectH()[j];
                 } 
			}
        	showH[i] = Math.max(showH[i], minH);
            totalH += showH[i];
		}
        // Adds inner padding top and bottom plus the gap between rows; e.g. rows of 40 and 60 at
        // zoom 1 give 40+60+16+6 = 122.
        totalH += alertDW * 2 + space;
        // Centres the box vertically in the area above the soft key bar.
        topY = (getHeight() - totalH - softKeyH) / 2;
        paintX[0][0] = alertDW + Stage.rowDh;
        paintX[0][1] = alertDW + headW + hcW + Stage.rowDh;
        paintX[1][0] = alertW - alertDW - headW- Stage.rowDh;
        paintX[1][1] = alertDW + Stage.rowDh;
        
        paintY[0][0] = alertDW;
        paintY[0][1] = alertDW;
        // The second row starts below the first row's height plus the gap.
        paintY[1][0] = alertDW + showH[0] + space;
        paintY[1][1] = alertDW + showH[0] + space;
        contentPosition[0][0] = alertDW + headW + hcW + alertDW+ Stage.rowDh;
        contentPosition[0][1] = alertDW + 8+ Stage.rowDh;
        contentPosition[1][0] = alertDW + alertDW;
        contentPosition[1][1] = alertDW + showH[0] + space + 8;
    }

    public void StagePaint(Graphics g) {
    	// The world is painted first so the dialog overlays it.
    	GameLogic.worldStage.StagePaint(g);

    	g.setFont(StringUtils.font);
    	g.setColor(0x602815);
    	g.drawRect(alertD + 4, topY + 4, alertW-8, totalH-8);
    	Resources.drawBlock(g, alertD + 4, topY + 4, alertW - 8,
                totalH - 8, "back_b");  //背景
    	
        // Speaker 0 is the NPC, 1 the player and 3 both; a row that is not speaking keeps its
        // portrait, drawn with the selected flag off, but gets no bubble.
        if ((dialog.getCurrentTalkPerson() == 0||dialog.getCurrentTalkPerson() ==3)&&paragraph[0] != null) {
        	paintHeadImg(g, npcSprite, alertD + paintX[0][0], topY + paintY[0][0], true, 2,false);
            paintTalkBar(g, alertD + paintX[0][1], topY + paintY[0][1], showW, showH[0], false);
            paragraph[0].itemPaint(g, alertD + contentPosition[0][0], topY + contentPosition[0][1], false);
		}else {
			paintHeadImg(g, npcSprite, alertD + paintX[0][0], topY + paintY[0][0], false, 2,false);
		}
        if ((dialog.getCurrentTalkPerson() == 1||dialog.getCurrentTalkPerson() ==3)&&paragraph[1] != null) {
        	// The last argument is true only when the player's role type is above 10.
        	paintHeadImg(g, WorldStage.getMySprite(), alertD + paintX[1][0], topY + paintY[1][0], true, 0,WorldStage.getMySprite().getRoletype()>10);
        	paintTalkBar(g, alertD + paintX[1][1], topY + paintY[1][1], showW, showH[1], true);
        	//選項
        	if (showSelect) {
				// Sums the heights of the choices above the selected one; e.g. heights {20, 24,
				// 20} with index 2 give dy = 44.
				int dy = 0;
				if (selectIndex > 0) {
					for (int i = 0; i < selectIndex; i++) {
						dy += dialog.getSelectH()[i];
					}
				}
				g.setColor(0x4f82);
                // Highlight fill and three outlines for the selected choice, drawn before the text
                // so the text stays on top; pointIndex uses the same y formula.
                g.fillRect(alertD + contentPosition[1][0], topY + paintY[1][1] + 8 + paragraphSelectY + dy, showW - alertDW * 2, dialog.getSelectH()[selectIndex]);
                g.setColor(0xa3dbff);
        		g.drawRect(alertD +contentPosition[1][0], topY+paintY[1][1]+8+paragraphSelectY+dy, showW-alertDW*2-1, dialog.getSelectH()[selectIndex]-1);
        		g.setColor(0x4892c1);
				g.drawRect(alertD +contentPosition[1][0]-1, topY+paintY[1][1]+8+paragraphSelectY+dy-1, showW-alertDW*2+1, dialog.getSelectH()[selectIndex]+1);
				g.drawRect(alertD +contentPosition[1][0]+1, topY+paintY[1][1]+8+paragraphSelectY+dy+1, showW-alertDW*2-3, dialog.getSelectH()[selectIndex]-3);
			}
        	
        	paragraph[1].itemPaint(g, alertD + contentPosition[1][0], topY + contentPosition[1][1], false);
        	
        	
        	//選項文字
        	if (showSelect) {
        		// Choice texts are stacked directly below the player paragraph, each one offset by
        		// the heights before it.
        		int dy = paragraph[1].getItemHeight();
        		for (int i = 0; i < dialog.getSelectParagraph().length; i++) {
					dialog.getSelectParagraph()[i].itemPaint(g, alertD + contentPosition[1][0], topY + contentPosition[1][1]+dy, false);
					dy += dialog.getSelectParagraph()[i].getItemHeight();
				}
        		
			}
		}else {

			paintHeadImg(g, WorldStage.getMySprite(), alertD + paintX[1][0], topY + paintY[1][0], false, 0,WorldStage.getMySprite().getRoletype()>10);
		}

        
        // Four nested one-pixel outlines drawn after the content form the outer border.
        g.setColor(0x651a01);
		g.drawRect(alertD, topY, alertW-1, totalH-1);
		g.setColor(0xfffda0);
		g.drawRect(alertD+1, topY+1, alertW-3, totalH-3);
		g.setColor(0xf4761c);	
		g.drawRect(alertD+2, topY+2, alertW-5,totalH-5);
		g.setColor(0x651a01);
		g.drawRect(alertD+3, topY+3, alertW-7,totalH-7);  //边框
		
		// One corner image is placed at all four corners by mirroring or rotating it.
		g.drawImage(alertCImage, alertD- 1, topY- 1, Graphics.LEFT
                | Graphics.TOP);
        g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(),
                alertCImage.getHeight(), Sprite.TRANS_MIRROR, alertD
                        + alertW + 1, topY - 1, Graphics.RIGHT
                        | Graphics.TOP); // 右边
        g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(),
                alertCImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, alertD
                        - 1, topY + totalH + 1, Graphics.LEFT
                        | Graphics.BOTTOM);// 左
        g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(),
                alertCImage.getHeight(), Sprite.TRANS_ROT180, alertD + alertW
                        + 1, topY + totalH + 1, Graphics.RIGHT
                        | Graphics.BOTTOM);  //矩形边框
        super.paintKeyName(g);
    }

    private void paintTalkBar(Graphics g, int x, int y, int w, int h, boolean isAtLeft) {
        g.setColor(0x000000);
        // A black fill inset by 4, then four lines per edge at distances 0 to 3; the edges stop 7
        // pixels from each corner where the rounded corner images go.
        g.fillRect(x + 4, y + 4, w - 8, h - 8);
        g.setColor(0x701808);
        g.drawLine(x + 7, y, x + w - 8, y);
        g.drawLine(x + 7, y + h - 1, x + w - 8, y + h - 1);
        g.drawLine(x, y + 7, x, y + h - 8);
        g.drawLine(x + w - 1, y + 7, x + w - 1, y + h - 8);
        g.setColor(0xf8e868);
        g.drawLine(x + 7, y + 1, x + w - 8, y + 1);
        // The side highlights switch colour at three quarters of the bar height.
        g.drawLine(x + 1, y + 7, x + 1, h*3 / 4+y - 8);
        g.drawLine(x + w - 1 - 1, y + 7, x + w - 1 - 1, h*3 / 4+y - 8);
        g.setColor(0xf8b028);
        g.drawLine(x + 7, y + h - 1 - 1, x + w - 8, y + h - 1 - 1);
        g.drawLine(x + 1, h*3 / 4+y - 8, x + 1, y + h - 8);
        g.drawLine(x + w - 1 - 1, h*3 / 4+y - 8, x + w - 1 - 1, y + h - 8);
        g.setColor(0xf5c533);
        g.drawLine(x + 7, y + 2, x + w - 8, y + 2);
        g.drawLine(x + 7, y + h - 1 - 2, x + w - 8, y + h - 1 - 2);
        g.drawLine(x + 2, y + 7, x + 2, y + h - 8);
        g.drawLine(x + w - 1 - 2, y + 7, x + w - 1 - 2, y + h - 8);
        g.setColor(0x671f19);
        g.drawLine(x + 7, y + 3, x + w - 8, y + 3);
        g.drawLine(x + 7, y + h - 1 - 3, x + w - 8, y + h - 1 - 3);
        g.drawLine(x + 3, y + 7, x + 3, y + h - 8);
        g.drawLine(x + w - 1 - 3, y + 7, x + w - 1 - 3, y + h - 8);
        //圆角
        g.drawImage(Resources.getMapStageImage("r/t_t_c.hf"), x, y, Graphics.LEFT|Graphics.TOP );
        g.drawRegion(Resources.getMapStageImage("r/t_t_c.hf"), 0, 0, Resources.getMapStageImage(
                "r/t_t_c.hf").getWidth(),  Resources.getMapStageImage(
                "r/t_t_c.hf").getHeight(),
				Sprite.TRANS_MIRROR ,x+w , y, Graphics.TOP | Graphics.RIGHT);
        g.drawImage(Resources.getMapStageImage("r/t_b_c.hf"), x, y + h, Graphics.LEFT|Graphics.BOTTOM );
        g.drawRegion(Resources.getMapStageImage("r/t_b_c.hf"), 0, 0, Resources.getMapStageImage(
                "r/t_b_c.hf").getWidth(),  Resources.getMapStageImage(
                "r/t_b_c.hf").getHeight(),
				Sprite.TRANS_MIRROR , x+w , y + h, Graphics.RIGHT | Graphics.BOTTOM);
        // The tail points toward the portrait: to the right for the player row, whose portrait is
        // on the right, otherwise to the left.
        if (isAtLeft) {
        	g.drawRegion(Resources.getMapStageImage("r/t_t_j.hf"), 0,0, Resources.getMapStageImage("r/t_t_j.hf").getWidth(),Resources.getMapStageImage("r/t_t_j.hf").getHeight(),
    				Sprite.TRANS_MIRROR,x+w+10, y+5, Graphics.RIGHT | Graphics.TOP);
		}else {
			g.drawImage(Resources.getMapStageImage("r/t_t_j.hf"), x-10, y+5, Graphics.LEFT|Graphics.TOP );
		}
    }
    
    private void paintHeadImg(Graphics g, MySprite mySprite, int x, int y, boolean hasSelect, int trans,boolean isRelive) {
    	super.paintRealHead(g, x, y, hasSelect, mySprite.getRealHeadId(),isRelive);
        g.setColor(0xffff00);
        // The name is centred under the portrait column, headW wide and 10 pixels below the
        // portrait, matching the space headH reserves.
        g.drawString(mySprite.getName(), (GameLogic.realHeadW + 6)/2 + x, GameLogic.realHeadH + y + 10, Graphics.TOP | Graphics.HCENTER);
    }

    public void keyPressed(int keyCode, int keyAction) {
        if (dialog.hasNextTalk()) {
            // Right key or action 12 jumps to the end of the talk; any other key moves to the next
            // talk; either way the layout is rebuilt.
            if (keyCode == getRightKey() || keyAction == 12) {
                dialog.toEndTalk();
			}else {
				dialog.nextTalk();
			}
            initDialog();
        }else if(dialog.getSelectV() != null && dialog.getSelectV().size() != 0){
        	// Up and down wrap around; with 3 choices, up from 0 goes to 2 and down from 2 goes to
        	// 0.
        	if (keyAction == Canvas.UP) {
				selectIndex--;
				if (selectIndex < 0) {
					selectIndex = dialog.getSelectV().size() -1 ;
				}
			}else if (keyAction == Canvas.DOWN) {
				selectIndex ++;
				if (selectIndex > dialog.getSelectV().size() -1) {
					selectIndex = 0 ;
				}
		    }else if (keyAction == Canvas.FIRE || keyAction == 11) {
		    	final TaskSelect taskSelect = (TaskSelect) dialog.getSelectV().elementAt(selectIndex);
		    	// This one choice opens a name input stage; 900 is the event id that doEvent
		    	// checks for.
		    	if (taskSelect.getSelectName().equals("先取个名字")) {
		    		canvasControlListener.setCurrentStage(new OpStage(this, "输入您的名字(2-4个字)", 900, null, 0, 4, "1"));
		    	}else {
		    		canvasControlListener.showAlert(new Alert("剧情推进中", 1, this));
			    	 // Records whether the next step stays with the same NPC before the server is
			    	 // told about the choice.
			    	 WorldStage.isSameNpcToPush = taskSelect.getNextIsSameNpc();
			    	 if (taskSelect.isIsPathFind()) {
						// On the current map the player walks to the target at once; otherwise
						// request 168 asks for path data with map id, x and y joined by the "`B1!"
						// separator.
						if(taskSelect.getNextNpcMapId() == WorldStage.map.getId()) {
							WorldStage.doPathFind(taskSelect.getNextNpcX() * MyLayer.getZoom(), taskSelect.getNextNpcY() * MyLayer.getZoom());
				    		WorldStage.taskAutoPath = true;
				    		}else {
				    			canvasControlListener.showAlert(new Alert("获取路径信息", 11, this));
								GameLogic.getRequestListener().insertContent(168, taskSelect.getNextNpcMapId()+"`B1!" + taskSelect.getNextNpcX() + "`B1!" + taskSelect.getNextNpcY());
							}
					}
			    	 // Request 51 reports the dialog id and the chosen id, then control returns to
			    	 // the stage that opened this dialog.
			    	 GameLogic.getRequestListener().sendContent(51, dialog.getId() + "`B1!" + taskSelect.getSelectId());
			    	 canvasControlListener.setCurrentStage(perStage);
				}
		        
        	
		    }else if (keyCode == getRightKey() || keyAction == 12) {
                // With choices shown, the right key falls through to the base stage handling.
                super.keyPressed(keyCode, keyAction);
			}
        }else {
        	// With no more talk and no choices, any key closes the dialog.
        	canvasControlListener.setCurrentStage(perStage);
		}
    }

    public void StageRun(int keyStates) {
    	super.StageRun(keyStates);
    }

    //透过回调取得取名字的返回
	public void doEvent(int event, Object data){
		// Result of the name input stage; null data only hides the alert.
		if(event == 900) {
			if (data == null) {
				canvasControlListener.hideAlert();
			}else {
				String[] re = (String[]) data;
				int errorCode = Tools.getInt(re[0]);
				// A negative code in re[0] shows the message in re[1]; otherwise re[1] becomes the
				// player's name and the choice is reported with request 51, as in keyPressed.
				if(errorCode < 0){
					canvasControlListener.showAlert(new Alert(re[1], 11, this));
					}else {
						canvasControlListener.showAlert(new Alert("剧情推进中", 1, this));
						 TaskSelect taskSelect = (TaskSelect) dialog.getSelectV().elementAt(selectIndex);
				    	 WorldStage.isSameNpcToPush = taskSelect.getNextIsSameNpc();
				    	 WorldStage.getMySprite().setName(re[1]);
				    	 GameLogic.getRequestListener().sendContent(51, dialog.getId() + "`B1!" + taskSelect.getSelectId());
				    	 canvasControlListener.setCurrentStage(perStage);
					}
				}
		}
	}

	/**
	 * The alert callbacks need no handling here, so their bodies are empty.
	 */
	public void alertSoftKeyAction(int alertType, int indexId, int keyAction) {
		
	}

	public void alertSelect(int alertType, int id, Object data) {
		
	}

	public void alertPointerPressed(int indexId, int type) {
		
	}

	public int pointerPressed(int x, int y) {
		// While talk remains, or there are no choices, any tap acts as FIRE and so advances or
		// closes the dialog.
		if (dialog.hasNextTalk() || dialog.getSelectV() == null || dialog.getSelectV().size() <=0) {
    		keyPressed(0, Canvas.FIRE);
    		return -1;
		}
		// Only taps inside the highlight's horizontal span count; the first tap on a choice
		// selects it and a second tap confirms it.
		if (x > alertD +contentPosition[1][0] && x < alertD +contentPosition[1][0] + showW - alertDW * 2) {
			int selectIndex = pointIndex(y);
			if (selectIndex == -1) {
				return -1;
			}
			if (selectIndex == this.selectIndex) {
				keyPressed(0, Canvas.FIRE);
			}else {
				this.selectIndex = selectIndex;
			}
		}
        return -1;
	}
	/**
	 * Returns the first choice whose vertical band strictly contains y, or -1 if none does; e.g.
	 * heights {20, 20} and y = base + 25 fail band 0 (base to base+20) and match band 1.
	 */
	private int pointIndex(int y){
		for(int j =0;j<dialog.getSelectH().length;j++){
			int dy = 0;
			if (j > 0) {
				for (int j2 = 0; j2 < j; j2++) {
					dy+=dialog.getSelectH()[j2];
				}
			}
			
    	   if(y > topY + paintY[1][1] + 8 + paragraphSelectY + dy && y < topY + paintY[1][1] + 8+paragraphSelectY+dy+dialog.getSelectH()[j] ){
    	    	return j;
    	    } 
       }

		return -1;
	}

}
