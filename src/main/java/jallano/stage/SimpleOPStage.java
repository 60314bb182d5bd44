/*
 * Draws a three-column, four-row panel of twelve shortcuts over the previous stage and opens the
 * screen or alert for the chosen cell. selectIndex holds the highlighted cell, and keys, letter
 * and keypad shortcuts, and pointer taps all end in op. op switches on the cell index to change
 * stages through gameLogic or canvasControlListener. The cell geometry is computed once in field
 * initializers, and StagePaint and pointIndex each derive cell rectangles from it, so layout
 * changes must be kept consistent in both.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;

import util.StringUtils;

//简单操作界面
public class SimpleOPStage extends BaseStage implements AlertSoftKeyListener {

	/**
	 * Cell index 0..11 in the same order as name, with column selectIndex % 3 and row selectIndex
	 * / 3.
	 */
	private int selectIndex;
	
	private String[] name = { "属性", "地图", "好友", "物品", "排行", "邮包",
			"副将", "宝库", "任务", "发言", "频道", "简聊" };
	
	private int perRectW = StringUtils.getFontWidth("好友") + 0 + Stage.rowDh * 3;
	
	private int perRectH = StringUtils.FH + 4 + Stage.rowDh * 4;
	
	/**
	 * Three cells, two 1-pixel dividers and a 4-pixel border on each side: with 40-pixel cells the
	 * width is 40*3+2+8 = 130. The height is built the same way from four rows and three dividers.
	 */
	private int opRectW = perRectW * 3 + 2 + 8;
	
	private int opRectH = perRectH * 4 + 3 + 8;
	
	private int opRectX = (getWidth() - opRectW) / 2;
	
	private int opRectY = (getHeight() - opRectH) / 2;
	
	public SimpleOPStage(Stage perStage) {
		super(perStage, null);
		super.setRightKeyName("返回");
		super.setLeftKeyName("选择");
	}

	@Override
	public void doEvent(int type, Object object) {
	}

	@Override
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
	}

	@Override
	public void alertSelect(int alertType, int selectIndex, Object object) {
	}
	
	@Override
	public void StagePaint(Graphics g) {
		// The previous stage is painted first so the panel appears over it; the fill and four
		// nested frames form the border.
		perStage.StagePaint(g);
		
		g.setColor(0x77341b);
		g.fillRect(opRectX, opRectY, opRectW, opRectH);
		
		g.setColor(0x701808);
		g.drawRect(opRectX, opRectY, opRectW - 1, opRectH - 1);
		
		g.setColor(0xf8e868);
		g.drawRect(opRectX + 1, opRectY + 1, opRectW - 3, opRectH - 3);
		
		g.setColor(0x882820);
		g.drawRect(opRectX + 2, opRectY + 2, opRectW - 5, opRectH - 5);
		
		g.setColor(0xa2623b);
		g.drawRect(opRectX + 3, opRectY + 3, opRectW - 7, opRectH - 7);
		
		g.setColor(0xaaaaaa);
		int i = 0;
		for(i = 0; i < 3; i++) {
			g.drawLine(opRectX + 4, opRectY + perRectH * (i + 1) + i + 4, opRectX + opRectW - 4, opRectY + perRectH * (i + 1) + i + 4);
		}
		
		for(i = 0; i < 2; i++) {
			g.drawLine(opRectX + perRectW * (i + 1) + i + 4, opRectY + 4, opRectX + perRectW * (i + 1) + i + 4, opRectY + opRectH - 4);
		}
		
		g.setFont(StringUtils.font);
		for(i = 0; i < name.length; i++) {
			if(selectIndex == i) {
				g.setColor(0x3f1f14);
				// Cell i is offset by its size plus one divider per column and row: i = 7 is
				// column 1, row 2, at x = opRectX + perRectW + 5.
				g.fillRect(opRectX + (perRectW + 1) * (i % 3) + 4, opRectY + (perRectH + 1) * (i / 3) + 4, perRectW, perRectH);
				
				// The outline blinks, drawn when loadCount % 6 is 3, 4 or 5.
				if(loadCount % 6 > 2) {
					g.setColor(0x4892c1);
					g.drawRect(opRectX + (perRectW + 1) * (i % 3) + 4, opRectY + (perRectH + 1) * (i / 3) + 4, perRectW - 1, perRectH - 1);
					
					g.setColor(0xa3dbff);
					g.drawRect(opRectX + (perRectW + 1) * (i % 3) + 4 - 1, opRectY + (perRectH + 1) * (i / 3) + 4 - 1, perRectW + 1, perRectH + 1);
				}
				
				g.setColor(0xffff00);
			} else {
				g.setColor(0xdddddd);
			}
			
			// Anchor 20 is Graphics.TOP | Graphics.LEFT, so the label's top-left corner sits rowDh
			// in and 2 + 2*rowDh down.
			g.drawString(name[i], opRectX + (perRectW + 1) * (i % 3) + 4 + 0 + Stage.rowDh, opRectY + (perRectH + 1) * (i / 3) + 4 + 2 + Stage.rowDh * 2, 20);
		}
		
		super.paintKeyName(g);
	}
	
	@Override
	public void keyPressed(int keyCode, int keyAction) {
		// 字母快捷键 r t y / f g h / v b n / u j m 对应十二个格子
		if(keyCode == 114) {
			op(0);
		} else if(keyCode == 116) {
			op(1);
		} else if(keyCode == 121) {
			op(2);
		} else if(keyCode == 102) {
			op(3);
		} else if(keyCode == 103) {
			op(4);
		} else if(keyCode == 104) {
			op(5);
		} else if(keyCode == 118) {
			op(6);
		} else if(keyCode == 98) {
			op(7);
		} else if(keyCode == 110) {
			op(8);
		} else if(keyCode == 117) {
			op(9);
		} else if(keyCode == 106) {
			op(10);
		} else if(keyCode == 109) {
			op(11);
		} else if(keyCode >= 49 && keyCode <= 57) {
			selectIndex = keyCode - 49;
			op(keyCode - 49);
		} else if(keyAction == 1) {
			// Vertical moves step a row of three and wrap within 0..11: up from 1 gives -2, then
			// 10.
			selectIndex -= 3;
			if(selectIndex < 0) {
				selectIndex += 12;
			}
		} else if(keyAction == 6) {
			selectIndex += 3;
			if(selectIndex > 11) {
				selectIndex -= 12;
			}
		} else if(keyAction == 2) {
			// Horizontal moves wrap across rows, so 11 plus one becomes 0.
			selectIndex -= 1;
			if(selectIndex < 0) {
				selectIndex += 12;
			}
		} else if(keyAction == 5) {
			selectIndex += 1;
			if(selectIndex > 11) {
				selectIndex -= 12;
			}
		} else if(keyAction == 8 || keyCode == getLeftKey() || keyAction == 9 || keyAction == 11) {
			op(selectIndex);
		} else if(keyCode == 42) {
			selectIndex = 9;
			op(9);
		} else if(keyCode == 48) {
			selectIndex = 10;
			op(10);
		} else if(keyCode == 35) {
			selectIndex = 11;
			op(11);
		} else if(keyCode == getRightKey() || keyAction == 12) {
			super.keyPressed(keyCode, keyAction);
		}
	}
	
	private void op(int index) {
		switch(index) {
		case 0:
			gameLogic.changeStage(1);
			break;
		case 1:
			// These map ids show an alert instead of opening the map.
			if(WorldStage.map.getId() == 16) {
				canvasControlListener.showAlert(new Alert("无法在阴阳道查看全局地图", 11, this));
			} else if(WorldStage.map.getId() == 27 || WorldStage.map.getId() == 29 || WorldStage.map.getId() == 37 || WorldStage.map.getId() == 38 ||
					WorldStage.map.getId() == 25 || WorldStage.map.getId() == 73 || WorldStage.map.getId() == 74 ||
					WorldStage.map.getId() == 75) {
				canvasControlListener.showAlert(new Alert("无法在活动场景查看全局地图", 11, this));
			} else {
				Stage mapStage = new MapStage(this, perStage, WorldStage.map.getId());
				canvasControlListener.setCurrentStage(mapStage);
			}
			break;
		case 2:
			gameLogic.changeStage(2);
			break;
		case 3:
			Stage goodsStage = new BagStage(this, "我的物品", null, 2);
			canvasControlListener.setCurrentStage(goodsStage);
			break;
		case 4:
			String[] menu;
			// On maps of type 5 the fourth entry, 切磋, is left out.
			if(WorldStage.map.getType() == 5) {
				menu = new String[3];
				menu[0] = "查看资料";
				menu[1] = "私聊";
				menu[2] = "发邮包";
			} else {
				menu = new String[4];
				menu[0] = "查看资料";
				menu[1] = "私聊";
				menu[2] = "发邮包";
				menu[3] = "切磋";
			}
			TabListStage groupNoticStage = new TabListStage(canvasControlListener.getCurrentStage(), GameLogic.menuStr2[0],
					GameLogic.menuStr21, 0, 180, true);
			
			groupNoticStage.appendMidMenu(menu);
			canvasControlListener.setCurrentStage(groupNoticStage);
			break;
		case 5:
			Stage newMailStage = new NewMailStage(this);
			canvasControlListener.setCurrentStage(newMailStage);
			break;
		case 6:
			if(GameLogic.myCortegeSpriteTable == null || GameLogic.myCortegeSpriteTable.size() == 0) {
				canvasControlListener.showAlert(new Alert("我还没有任何副将", 11, this));
			} else {
				Stage myCortegeStage = new MyCortegeStage(this);
				canvasControlListener.setCurrentStage(myCortegeStage);
			}
			break;
		case 7:
			Stage businessStage = new BusinessStage(this, 3, 600);
			canvasControlListener.setCurrentStage(businessStage);
			break;
		case 8:
			Vector taskV;
			// The tasks are copied into a new Vector, which is empty for a null or empty list; the
			// hint text is passed only below level 11.
			if(GameLogic.taskList == null || GameLogic.taskList.size() == 0) {
				taskV = new Vector();
			} else {
				taskV = new Vector(GameLogic.taskList.size());
				for(int i = 0; i < GameLogic.taskList.size(); i++) {
					taskV.addElement(GameLogic.taskList.elementAt(i));
				}
			}
			Stage listStage = new ListStage(this, "任务列表", -1, taskV, WorldStage.getMySprite().getLvl() < 11 ? " [c=fffccf]按[/c] [c=fff9a1]中间键[/c] [c=fffccf]寻路[/c]" : null, null);
			canvasControlListener.setCurrentStage(listStage);
			break;
		case 9:
			// Channel 3 does nothing. A player without a name is prompted and opForName is set,
			// and channel 1 also needs a sect whose getIsIn is true.
			if(GameLogic.simpleChatAlert.getCurrentChannel() == 3) {
				break;
			}
			if(WorldStage.getMySprite().isNoName()) {
				canvasControlListener.showAlert(new HeadInfoAlert(GameLogic.kfPlayer, "您还没有名字，说话了也认不出你。马上取个名字吧？", false, GameLogic.worldStage, 20));
				GameLogic.worldStage.opForName = true;
				break;
			}
			if(GameLogic.simpleChatAlert.getCurrentChannel() == 1) {
				if(GameLogic.mySect == null) {
					canvasControlListener.showAlert(new Alert("您还没有军团，无法在军团频道发言", 11, this));
					break;
				}
				if(!GameLogic.mySect.getIsIn()) {
					canvasControlListener.showAlert(new Alert("您还不是正式成员，无法在军团频道发言", 11, this));
					break;
				}
			}
			Stage opStage = new OpStage(this, "您想说什么？", GameLogic.simpleChatAlert.getCurrentChannel(),
					0, GameLogic.channelName[GameLogic.simpleChatAlert.getCurrentChannel()]);
			canvasControlListener.setCurrentStage(opStage);
			break;
		case 10:
			GroupChatListStage groupChatListStage = new GroupChatListStage(this, 0, false);
			canvasControlListener.setCurrentStage(groupChatListStage);
			break;
		case 11:
			// Toggles the chat overlay and closes this panel.
			GameLogic.simpleChatAlert.setVisible(!GameLogic.simpleChatAlert.isVisible());
			canvasControlListener.setCurrentStage(perStage);
			break;
		default:
			break;
		}
	}
	
	@Override
	public int pointerPressed(int x, int y) {
		// A first tap only highlights a cell and a second tap on it runs op; taps outside every
		// cell change nothing.
		int index = pointIndex(x, y);
		if(index != -1) {
			if(index == selectIndex) {
				op(index);
			} else {
				selectIndex = index;
			}
		}
		return -1;
	}
	
	private int pointIndex(int x, int y) {
		int index = -1;
		// Bounds are strict, so points on dividers or edges match no cell.
		for(int i = 0; i < 12; i++) {
			if(y > opRectY + perRectH * (i / 3) + i / 3 + 4 && y < opRectY + perRectH * (i / 3 + 1) + i / 3 + 4 &&
					x > opRectX + perRectW * (i % 3) + i % 3 + 4 && x < opRectX + perRectW * (i % 3 + 1) + i % 3 + 4) {
				index = i;
				break;
			}
		}
		return index;
	}
}
