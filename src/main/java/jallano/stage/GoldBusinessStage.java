/*
 * Shows a gold-brick trading panel over the world view: a supply list of up to three rows, a
 * demand list below a divider, and the player's money in a footer. On creation it shows a waiting
 * alert and sends request 565; the reply comes back through doEvent, which replaces both lists and
 * closes the alert, while events 5651 and 5652 store the best buy and lowest sell prices. Keys and
 * taps move a single selection index across both lists. Soft keys open OpStage for buying or
 * selling, or TabListStage for the player's orders. Tapping the selected row a second time opens
 * that row's player list.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.obj.ListUnit;

import util.StringUtils;
import util.Tools;

public class GoldBusinessStage extends BaseStage implements AlertSoftKeyListener {

	private Vector[] listVector = new Vector[2];// 0：供给，1：需求，listVector[0]最多3项，靠下对齐画到第3行

	private int opRectX = 10 * MyLayer.getZoom(), opRectY = 10 * MyLayer.getZoom();
	private int opRectW = getWidth() - opRectX * 2;
	/**
	 * Six rows, each FH + 2*rowDh tall, plus padding and the footer line; with FH=12 and rowDh=2
	 * this is 16*6+8+8+12+4+4 = 132.
	 */
	private int opRectH = (StringUtils.FH + rowDh * 2)
			* 6 + 8 + 8+ StringUtils.FH + rowDh  * 2+4;
	private int selectIndex;// 小于listVector[0].size()时为供给项下标，
							// 否则减去listVector[0].size()为需求项下标

	private long buyHeightPrice, sellLowPrice;// 当前交易最高买价，出售的底价,无买单buyHeightPrice＝0

	public GoldBusinessStage(Stage perStage) {
		super(perStage, null);
		// Centres the panel vertically in the space above the soft-key bar, replacing the fixed
		// initial Y.
		opRectY = (getHeight() - softKeyH - opRectH)/2;
		listVector[0] = new Vector(3);
		listVector[1] = new Vector(3);
		// getList runs last, so its alert appears once the keys are set; the lists stay empty
		// until event 565 arrives.
		changeKey();
		getList();
	}

	private String[] name = { "我要购买", "我要出售" };
	
	private void changeKey() {
		super.setLeftKeyName("求购金砖");
		super.setLeftSecondKeyName("出售金砖");
		super.setRightKeyName("返回");
		super.setMiddleKeyName("我的订单");
	}

	/**
	 * Paints back to front: the world stage, the panel fill, supply rows, divider, demand rows,
	 * footer, borders, corner images, then the keys and menu.
	 */
	public void StagePaint(Graphics g) {
		GameLogic.worldStage.StagePaint(g);

		g.setColor(0xa4512f);
		g.fillRect(opRectX, opRectY, opRectW, 6);
		g.setColor(0x602815);
		g.fillRect(opRectX, opRectY + 6, opRectW, opRectH - (StringUtils.FH + 10));
		g.setColor(0xa4512f);
		g.fillRect(opRectX, opRectY + opRectH - 4 - StringUtils.FH * MyLayer.getZoom(), opRectW, StringUtils.FH * MyLayer.getZoom() + 4);
		int k;
		k=0;
		// The supply rows are bottom-aligned: with 2 items, i runs 1..2 while k runs 0..1, so row
		// 0 stays blank.
		for(int i=3-listVector[0].size();i<3;i++){
			if (selectIndex == k) {
				g.setColor(0x3F1F14);
				g.fillRect(opRectX, opRectY + 6 + (StringUtils.FH + rowDh * 2) * i, opRectW, StringUtils.FH + rowDh * 2);
				// Makes the selection frame blink: for three of every six loadCount values it
				// draws a two-colour frame, otherwise a single red one.
				if (loadCount % 6 > 2) {
					g.setColor(0x4892c1);
					g.drawRect(opRectX + 0, opRectY + 6 + (StringUtils.FH + rowDh * 2) * i, opRectW + 0 - 1, StringUtils.FH + rowDh * 2 - 1);
					g.setColor(0xa3dbff);
					g.drawRect(opRectX + 0 - 1, opRectY + 6 + (StringUtils.FH + rowDh * 2) * i - 1, opRectW + 0 + 1, StringUtils.FH + rowDh * 2 + 1);
				} else {
					g.setColor(0xB01814);
					g.drawRect(opRectX + 0, opRectY + 6 + (StringUtils.FH + rowDh * 2) * i, opRectW + 0 - 1, StringUtils.FH + rowDh * 2 - 1);
				}
			}
			((ListUnit)listVector[0].elementAt(k)).getParagraph().itemPaint(g, opRectX + 16, opRectY + 6 + (StringUtils.FH + rowDh * 2) * i,
			true);
			k++;
		}

		// Draws a dark line with a light line one pixel below it, just under row 3, to separate
		// supply from demand.
		g.setColor(0x441100);
		g.drawLine(opRectX+8, opRectY+8
				+ (StringUtils.FH + rowDh * 2)*3, opRectX+8
						+ opRectW-16, opRectY+8
						+ (StringUtils.FH + rowDh * 2)*3);
		g.setColor(0xe97e49);
		g.drawLine(opRectX+8, opRectY+8 + 1
				+ (StringUtils.FH + rowDh * 2)*3, opRectX+8
						+ opRectW-16, opRectY+8 + 1
						+ (StringUtils.FH + rowDh * 2)*3);
		
		for (int i = 0; i < listVector[1].size(); i++) {
			if (selectIndex == listVector[0].size() + i) {
				g.setColor(0x3F1F14);
				// Demand rows start at row 3 with a 12 px top offset instead of 6, so they sit
				// clear of the divider.
				g.fillRect(opRectX, opRectY + 12 + (StringUtils.FH + rowDh * 2) * (i+3), opRectW, StringUtils.FH + rowDh * 2);
				if (loadCount % 6 > 2) {
					g.setColor(0x4892c1);
					g.drawRect(opRectX + 0, opRectY + 12 + (StringUtils.FH + rowDh * 2) * (i+3), opRectW + 0 - 1, StringUtils.FH + rowDh * 2 - 1);
					g.setColor(0xa3dbff);
					g.drawRect(opRectX + 0 - 1, opRectY + 12 + (StringUtils.FH + rowDh * 2) * (i+3) - 1, opRectW + 0 + 1, StringUtils.FH + rowDh * 2 + 1);
				} else {
					g.setColor(0xB01814);
					g.drawRect(opRectX + 0, opRectY + 12 + (StringUtils.FH + rowDh * 2) * (i+3), opRectW + 0 - 1, StringUtils.FH + rowDh * 2 - 1);
				}
			}
			((ListUnit)listVector[1].elementAt(i)).getParagraph().itemPaint(g, opRectX + 16, opRectY + 12 + (StringUtils.FH + rowDh * 2) * (i+3),
					true);
		}
		
		g.setColor(0x0);	
		// The label is drawn four times in black, shifted one pixel in each direction, then once
		// in yellow on top, which gives it an outline.
		g.drawString("我的帐户:", opRectX+12 - 1,
				opRectY + opRectH - 2 - StringUtils.FH * MyLayer.getZoom(), Graphics.TOP | Graphics.LEFT);
		g.drawString("我的帐户:", opRectX+12 + 1,
				opRectY + opRectH - 2 - StringUtils.FH * MyLayer.getZoom(), Graphics.TOP | Graphics.LEFT);
		g.drawString("我的帐户:", opRectX+12,
				opRectY + opRectH - 2 - StringUtils.FH * MyLayer.getZoom()-1, Graphics.TOP | Graphics.LEFT);
		g.drawString("我的帐户:", opRectX+12,
				opRectY + opRectH - 2 - StringUtils.FH * MyLayer.getZoom()+1, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xffff00);
		g.drawString("我的帐户:", opRectX+12,
				opRectY + opRectH - 2 - StringUtils.FH * MyLayer.getZoom(), Graphics.TOP | Graphics.LEFT);
		paintMoney(g, opRectX + opRectW - 12, opRectY + opRectH - 2 - MyLayer.getZoom()*16, WorldStage.getMySprite().getGold(),WorldStage.getMySprite().getSilver());
		
		g.setColor(0x701808);
		g.drawRect(opRectX, opRectY, opRectW - 1, opRectH-1);
		g.setColor(0xf8e868);
		g.drawRect(opRectX + 1, opRectY + 1, opRectW - 3, opRectH - 3);
		g.setColor(0x882820);
		g.drawRect(opRectX + 2, opRectY + 2, opRectW - 5, opRectH - 5);
		g.setColor(0xa2623b);
		g.drawRect(opRectX + 3, opRectY + 3, opRectW - 7, opRectH - 7);
		
		// The one corner image is flipped or rotated to fill all four corners.
		g.drawImage(alertCImage, opRectX, opRectY,
				Graphics.TOP | Graphics.LEFT);
		g.drawRegion(alertCImage, 0, 0, alertCImage
				.getWidth(),alertCImage.getHeight(),
				Sprite.TRANS_MIRROR, opRectX + opRectW,
				opRectY, Graphics.TOP | Graphics.RIGHT);
		g.drawRegion(alertCImage, 0, 0, alertCImage
				.getWidth(),alertCImage.getHeight(),
				Sprite.TRANS_MIRROR_ROT180, opRectX, opRectY
						+ opRectH, Graphics.BOTTOM | Graphics.LEFT);
		g.drawRegion(alertCImage, 0, 0, alertCImage
				.getWidth(),alertCImage.getHeight(),
				Sprite.TRANS_ROT180, opRectX + opRectW,
				opRectY + opRectH, Graphics.BOTTOM | Graphics.RIGHT);
		paintKeyName(g);
		paintMenu(g);
	}

	private void getList() {
		// Alert type 1 stays up until doEvent receives 565.
		canvasControlListener.showAlert(new Alert("获取供求信息中", 1,this));
		GameLogic.getRequestListener().sendContent(565,"0");
	}

	public void keyPressed(int keyCode, int keyAction) {
		// Key action 9 also starts a buy. The dialog is pre-filled with the current lowest sell
		// price and opened in mode 1.
		if(keyCode==getLeftKey()||keyAction == 9){//求购金砖
			StringBuffer text = new StringBuffer();
			text.append("当前出售最低价:");
			text.append("[i=3]r/y.hf[/i][n=9]");
			text.append(sellLowPrice);
			text.append("[/n]/");
			text.append("[i=3]r/z.hf[/i][n=9]" + 1 + "[/n]");
			text.append(StringUtils.strret);
			text.append("输入您要购入的价格和数量");
			
			OpStage opStage = new OpStage(this, text.toString(), String
					.valueOf(sellLowPrice), 1);
			canvasControlListener.setCurrentStage(opStage);
		}else if(keyAction == 10){//出售金砖
			StringBuffer text = new StringBuffer();
			// A best bid of 0 means there are no bids, so the price part of the message is left
			// out. The dialog is still pre-filled with 0.
			if(buyHeightPrice==0){
				text.append("当前还没有人出价求购");
			}else{
				text.append("当前求购最高价:");
				text.append("[i=3]r/y.hf[/i][n=9]");
				text.append(buyHeightPrice);
				text.append("[/n]/");
				text.append("[i=3]r/z.hf[/i][n=9]" + 1 + "[/n]");
			}
			text.append(StringUtils.strret);
			text.append("输入您要出售的价格和数量");
			
			OpStage opStage = new OpStage(this, text.toString(), String
					.valueOf(buyHeightPrice), 2);
			canvasControlListener.setCurrentStage(opStage);
		}else if(keyAction == 8|| keyAction == 11){//我的订单
			TabListStage myOrderStage = new TabListStage(this, "我的订单", new String[]{"未成交","已成交"}, 0,567,false);
			canvasControlListener.setCurrentStage(myOrderStage);
		}else if(keyCode == getRightKey()||keyAction == 12){//返回
			super.keyPressed(keyCode, keyAction);
		}else if (keyAction == 1) {
			selectIndex--;
			if(selectIndex<0){
				selectIndex = listVector[0].size()+listVector[1].size()-1;
			}
		}else if (keyAction == 6) {
			selectIndex++;
			if(selectIndex>listVector[0].size()+listVector[1].size()-1){
				selectIndex = 0;
			}
		}
	}

	/**
	 * Maps the combined index to the supply or demand row and returns that row's player vector, or
	 * null when the index is in neither list.
	 */
	private Vector getCurrentSelectPlayerV(){
		if(selectIndex<listVector[0].size()){
			return ((ListUnit)listVector[0]
			.elementAt(selectIndex)).getListUnit();
		}else if(selectIndex-listVector[0].size()<listVector[1].size()){
			return ((ListUnit)listVector[1]
			.elementAt(selectIndex-listVector[0].size())).getListUnit();
		}
		return null;
	}
	
	/**
	 * Event 565 replaces the whole array, including the vectors built in the constructor. The
	 * alert is closed only if its type is 0 or 1, so other alerts stay up.
	 */
	public void doEvent(int type, Object object) {
		if (type == 5651) {
			String val = (String)object;
			buyHeightPrice = Tools.getLong(val);
		} else if (type == 5652) {
			String val = (String)object;
			sellLowPrice = Tools.getLong(val);
		} else if (type == 565) {
			listVector = (Vector[])object;
			if (canvasControlListener.getShowAlertType() == 0 || canvasControlListener.getShowAlertType() == 1) {
				canvasControlListener.hideAlert();
			}
		} 
	}

	public void alertSoftKeyAction(int alertEvent, 
			int keyCode,int keyAction) {

	}

	public void alertSelect(int alertEvent, int selectIndex, Object object) {
		
	}
	
	/**
	 * A first tap on a row selects it. Tapping the already selected row opens its player list, and
	 * the menu has no sparring entry on map type 5. It always returns -1.
	 */
	public int pointerPressed(int x, int y) {
		if (super.isShowMenu()) {
			super.pointerPressed(x, y);
		} else {
			int index = pointIndex(x, y);
			if (index != -1) {
				if (index == this.selectIndex) {
					String[] menu;
					if(WorldStage.map.getType() == 5){
						menu = new String[]{"查看资料", "私聊", "发邮包"};
					}else{
						menu = new String[]{"查看资料", "私聊", "发邮包", "切磋"};
					}
					ListStage playerListStage = new ListStage(this, "供求名单",565, getCurrentSelectPlayerV(),null,null);
					playerListStage.appendMidMenu(menu);
					canvasControlListener.setCurrentStage(playerListStage);
				} else {
					selectIndex = index;
				}
			}
		}
		return -1;
	}

	/**
	 * Checks a point against the row bands, skipping an 8 px inner margin. It returns the same
	 * combined index that painting uses, and -1 for a miss. The bounds are strict, so a point on a
	 * row edge counts as a miss.
	 */
	private int pointIndex(int x, int y) {
		if (x > opRectX+8 && x < opRectX+opRectW-8) {
			int k = 0;
			for(int i=3-listVector[0].size();i<3;i++){
				if (y > opRectY + 6 + (StringUtils.FH + rowDh * 2) * i && y < opRectY + 6 + (StringUtils.FH + rowDh * 2) * (i+1)) {
					return k;
				}
				k++;
			}
			k = 0;
			for (int i = 0; i < listVector[1].size(); i++) {
				if (y > opRectY + 6 + (StringUtils.FH + rowDh * 2) * (i+3) && y < opRectY + 6 + (StringUtils.FH + rowDh * 2) * (i+4)) {
					return k+listVector[0].size();
					}
				k++;
			}
		} 
		return -1;
	}
}
