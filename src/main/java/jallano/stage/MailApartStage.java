/*
 * Shows a grid of entries taken from GameLogic's object, arming or cortege lists, from which the
 * user picks one to attach to a mail or trade, and turns the pick into a SellParagraphItem handed
 * to a MailInsertListener. The main constructor filters the global lists by partType and, when
 * showContentType is 1, drops entries already listed in the given sellParagraphItemG; it then
 * sizes and centres the grid. Focus moves through moveFocus or pointer taps. Confirming a filled
 * slot either appends it at once (showContentType 3) or opens a quantity/price dialog built by
 * initShowMoney and drawn by paintSelectMoney. The dialog's confirm key validates the inputs,
 * builds the item text, fills the item, calls appendPart and returns to perStage.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import jallano.GameInfo;
import jallano.GameLogic;
import jallano.item.InputItem;
import jallano.item.Paragraph;
import jallano.item.SellParagraphItem;
import jallano.obj.Arming;
import jallano.obj.Medicine;
import jallano.obj.ObjectSG;
import jallano.obj.Stone;
import jallano.sprite.CortegeSprite;

import util.HashList;
import util.Resources;
import util.StringUtils;
import util.Tools;

/**
 * A RectBaseStage whose grid drawing, float window and key labels come from the base class; this
 * class owns the layout numbers, the filtered list and the price dialog state.
 */
public class MailApartStage extends RectBaseStage implements AlertSoftKeyListener//物品列表
{
	private int rectLeftDX = 14;							//方框左起点坐标偏移量
	private int rectTopDY = 10;							//方框顶部坐标偏移量
	
	/**
	 * Frame of the grid; opRectX and opRectY start as margins used by the column and row formulas,
	 * then are overwritten to centre the frame.
	 */
	private int opRectX = 10;
	private int opRectY = 10;
	private int opRectW;
	private int opRectH;
	/**
	 * Frame of the quantity/price dialog, recomputed by initShowMoney each time the dialog opens;
	 * paintSelectMoney and pointerPressed both lay rows out from these values.
	 */
	private int mOpRectX;
	private int mOpRectY;
	private int mOpRectW;
	private int mOpRectH;
	
	/**
	 * Dialog labels; showContentType 1 and 2 replace some of them in the constructor.
	 */
	private String sellNumS = "交易数量";
	private String sellMoneyS = "交易总价";
	private String sellUser = "";
	
	/**
	 * startRow is the first visible grid row; pointDy accumulates drag distance at 10 pixels per
	 * row.
	 */
	private int startRow;			//开始的行
	private int pointDy;
	/**
	 * Flat index row * rectColumnNum + column; it may point past the end of showList onto an empty
	 * trailing slot, which getNoShow and getSelectObject detect.
	 */
	private int selectIndex;
	
	/**
	 * totalRowNum is the number of rows needed for every entry; rectRowNum is the number that fit
	 * on screen, capped at totalRowNum.
	 */
	private int totalRowNum;
	private int rectRowNum;
	private int rectColumnNum;
	private HashList showList;
	
	/**
	 * Besides 0 and 1, the code uses 2 for CortegeSprite entries, 3 for type-9 objects only and 4
	 * for type-6 objects only.
	 */
	private int partType;	//零件种类，0表示物品，1表示装备
	private Paragraph paragraph;
	/**
	 * mainInputItem is the quantity field when the dialog has one and the price field otherwise;
	 * otherInputItem, when present, holds the price or the buyer ID.
	 */
	private InputItem mainInputItem;
	private InputItem otherInputItem;
	/**
	 * 0 focuses mainInputItem and 1 focuses otherInputItem.
	 */
	private int selectMoneyIndex;
	private boolean showMoney;
	/**
	 * True when both dialog fields are editable and the focus may toggle between them.
	 */
	private boolean selectNum;
	/**
	 * Stock count of the chosen object when the dialog has a quantity field, 0 otherwise; confirm
	 * logic uses 0 to tell the field layouts apart.
	 */
	private int totalNum;
	
	/**
	 * 0 builds a short gift/price text, 1 a sell summary, 2 a consignment with a buyer ID field, 3
	 * appends the entry with no dialog.
	 */
	private int showContentType;
	
	private MailInsertListener mailInsertListener;
	
	public MailApartStage(Stage perStage,int partType,
							MailInsertListener mailInsertListener,int showContentType,SellParagraphItem[] sellParagraphItemG)
	{
		// partType 2 uses fixed cells of 26 and gaps of 8, each scaled by MyLayer.getZoom(); the
		// other types use the shared icon sizes.
		super(perStage,null,(partType==2?26*MyLayer.getZoom():Stage.iconRectEdgeWidth),(partType==2?26*MyLayer.getZoom():Stage.iconRectEdgeHeight),
				(partType==2?8*MyLayer.getZoom():Stage.iconRectBlankW),(partType==2?8*MyLayer.getZoom():Stage.iconRectBlankH));
		this.partType = partType;
		this.mailInsertListener = mailInsertListener;
		this.showContentType = showContentType;
		if(showContentType==1)
		{
			sellNumS = "出售数量";
			sellMoneyS = "出售单价";
		}
		else if(showContentType==2)
		{
			sellMoneyS = "寄售价格";
			sellUser = "指定购买人ID";
		}
		
		// Keys of entries already present in sellParagraphItemG; a matching key keeps the entry
		// out of showList.
		Hashtable tempCompleteTable = new Hashtable();
		if(partType==2)
		{
			if(showContentType==1&&sellParagraphItemG!=null)
			{
				for(int i = 0 ; i < sellParagraphItemG.length ; i++)
				{
					if(sellParagraphItemG[i]!=null)
					{
						// Only cortege items of type 3 in state 0 hide a CortegeSprite.
						if(sellParagraphItemG[i].getType()==3&&sellParagraphItemG[i].getState()==0)
						{
							tempCompleteTable.put(String.valueOf(sellParagraphItemG[i].getId()),String.valueOf(sellParagraphItemG[i].getId()));
						}
					}
				}
			}
			// One row of five cells. With zoom 1: opRectW = 2*14 + (26+8)*5 - 8 = 190.
			rectRowNum = 1;
			totalRowNum = 1;
			rectColumnNum = 5;
			opRectW = 2 * rectLeftDX + (rectEdgeWidth + rectBlankW) * rectColumnNum - rectBlankW;
			opRectH = 2 * rectTopDY + (rectEdgeHeight + rectBlankH) * rectRowNum - rectBlankH;

			opRectX = (getWidth() - opRectW) / 2;
			opRectY = (getHeight() - opRectH - softKeyH) / 2;
			
			showList = new HashList(5);
			for (int i = 0; i < GameLogic.myCortegeSpriteTable.size(); i++)
			{
				CortegeSprite cortegeSprite = (CortegeSprite)GameLogic.myCortegeSpriteTable.elementAt(i);
				// Cortege entries busy according to GameLogic.isNotOnWar are left out.
				if(GameLogic.isNotOnWar(cortegeSprite.getId()))//没有在战斗中
				{
					if(!tempCompleteTable.containsKey(String.valueOf(cortegeSprite.getId())))
					{
						showList.add(String.valueOf(cortegeSprite.getId()), cortegeSprite);
					}
				}
			}
		}
		else
		{
			showList = new HashList(5,4);
			if(partType==0)
			{
				if(showContentType==1&&sellParagraphItemG!=null)
				{
					for(int i = 0 ; i < sellParagraphItemG.length ; i++)
					{
						if(sellParagraphItemG[i]!=null)
						{
							if(sellParagraphItemG[i].getType()==1)
							{
								tempCompleteTable.put(String.valueOf(sellParagraphItemG[i].getId()),String.valueOf(sellParagraphItemG[i].getId()));
							}
						}
					}
				}
				for (int i = 0; i < GameLogic.myObjectSG.size(); i++)
				{
					ObjectSG objectSG = (ObjectSG)GameLogic.myObjectSG.elementAt(i);
					// Only objects whose getPresent() is 0 are offered.
					if(objectSG.getPresent()==0)//有库存
					{
						if(!tempCompleteTable.containsKey(String.valueOf(objectSG.getId())))
						{
							showList.add(String.valueOf(objectSG.getId()), objectSG);
						}
					}
				}
			}
			else if (partType == 1)
			{
				if(showContentType==1&&sellParagraphItemG!=null)
				{
					for(int i = 0 ; i < sellParagraphItemG.length ; i++)
					{
						if(sellParagraphItemG[i]!=null)
						{
							if(sellParagraphItemG[i].getType()==2)
							{
								// Items of type 2 are keyed "9.id" and type 5 "6.id", matching the
								// lookups below for objects of type 9 and 6; the confirm step maps
								// the object types back to these same item types.
								tempCompleteTable.put(9+"."+String.valueOf(sellParagraphItemG[i].getId()),String.valueOf(sellParagraphItemG[i].getId()));
							}
							else if(sellParagraphItemG[i].getType()==5)
							{
								tempCompleteTable.put(6+"."+String.valueOf(sellParagraphItemG[i].getId()),String.valueOf(sellParagraphItemG[i].getId()));
							}
							else
							{
								tempCompleteTable.put(String.valueOf(sellParagraphItemG[i].getId()),String.valueOf(sellParagraphItemG[i].getId()));
							}
						}
					}
				}
				
				for (int i = 0; i < GameLogic.myArmingObject.size(); i++)
				{
					ObjectSG objectSG = (ObjectSG)GameLogic.myArmingObject.elementAt(i);
					if(objectSG.getType()==9)//装备
					{
						// Type-9 objects must also not be worn according to GameLogic.isNotOnBody.
						if(objectSG.getPresent()==0&&GameLogic.isNotOnBody(objectSG.getId()))//未穿戴
						{
							if(!tempCompleteTable.containsKey(9+"."+String.valueOf(objectSG.getId())))
							{
								showList.add(String.valueOf(objectSG.getId()), objectSG);
							}
						}
					}
					else if(objectSG.getType()==6)
					{
						if(objectSG.getPresent()==0)//有库存
						{
							if(!tempCompleteTable.containsKey(6+"."+String.valueOf(objectSG.getId())))
							{
								showList.add(String.valueOf(objectSG.getId()), objectSG);
							}
						}
					}
					else
					{
						if(objectSG.getPresent()==0)//有库存
						{
							if(!tempCompleteTable.containsKey(String.valueOf(objectSG.getId())))
							{
								showList.add(String.valueOf(objectSG.getId()), objectSG);
							}
						}
					}
				}
			}
			else if (partType == 3)
			{
				for (int i = 0; i < GameLogic.myArmingObject.size(); i++)
				{
					ObjectSG objectSG = (ObjectSG)GameLogic.myArmingObject.elementAt(i);
					if(objectSG.getType()==9)//装备
					{
						if (objectSG.getPresent() == 0 && GameLogic.isNotOnBody(objectSG.getId()))//未穿戴
						{
							showList.add(String.valueOf(objectSG.getId()), objectSG);
						}
					}
				}
			}
			else if(partType==4)
			{
				for (int i = 0; i < GameLogic.myArmingObject.size(); i++)
				{
					ObjectSG objectSG = (ObjectSG)GameLogic.myArmingObject.elementAt(i);
					if(objectSG.getType()==6)//是纹玉
					{
						if(objectSG.getPresent()==0)//有库存
						{
							showList.add(String.valueOf(objectSG.getId()), objectSG);
						}
					}
				}
			}
			
			// Fits as many columns as the width allows. Example with width 240, 30-pixel cells and
			// 4-pixel gaps: (240 - 20 - 28 + 4) / 34 = 5 columns; opRectW = 34*5 - 4 + 28 = 194,
			// so opRectX = (240 - 194) / 2 = 23.
			rectColumnNum = (getWidth() - 2 * opRectX - 2 * rectLeftDX + rectBlankW) / (rectEdgeWidth + rectBlankW);
			opRectW = (rectEdgeWidth + rectBlankW) * rectColumnNum - rectBlankW + rectLeftDX * 2;
			opRectX = (getWidth() - opRectW) / 2;
			// Ceiling division: 12 entries over 5 columns give 3 rows; an empty list gives 0 rows,
			// so rectRowNum drops to 0 as well.
			totalRowNum = showList.size() % rectColumnNum == 0?showList.size() / rectColumnNum:showList.size() / rectColumnNum + 1;
			// Uses the starting opRectY margin of 10, before the frame is recentred below.
			rectRowNum = (getHeight() - softKeyH - 2 * opRectY - 2 * rectTopDY + rectBlankH) / (rectEdgeHeight + rectBlankH);
			if (totalRowNum < rectRowNum)
			{
				rectRowNum = totalRowNum;
			}
			opRectH = (rectEdgeHeight + rectBlankH) * rectRowNum - rectBlankH + rectTopDY * 2;
			
			// Centres the frame vertically in the area above the soft key bar.
			opRectY = (getHeight() - softKeyH - opRectH) / 2;
		}
		
		// The float window for index 0 is prepared first; changeKey then picks the labels from
		// whether that slot is empty.
		initFloatWindows();
		changeKey();
	}
	
	/**
	 * Builds the grid from a caller-supplied list; showContentType 3 makes confirming append the
	 * entry directly. Elements are cast to ObjectSG for the float text and to Stone when chosen.
	 */
	public MailApartStage(Stage perStage,
			MailInsertListener mailInsertListener,HashList showList)
	{
		super(perStage,null,Stage.iconRectEdgeWidth,Stage.iconRectEdgeHeight,Stage.iconRectBlankW,Stage.iconRectBlankH);
		partType = 4;
		this.mailInsertListener = mailInsertListener;
		this.showContentType = 3;
		
		this.showList = showList;
			
		// Same column and row sizing as the main constructor, on the shared icon sizes.
		rectColumnNum = (getWidth() - 2 * opRectX - 2 * rectLeftDX + rectBlankW) / (rectEdgeWidth + rectBlankW);
		opRectW = (rectEdgeWidth + rectBlankW) * rectColumnNum - rectBlankW + rectLeftDX * 2;
		opRectX = (getWidth() - opRectW) / 2;
		totalRowNum = showList.size() % rectColumnNum == 0?showList.size() / rectColumnNum:showList.size() / rectColumnNum + 1;
		rectRowNum = (getHeight() - softKeyH - 2 * opRectY - 2 * rectTopDY + rectBlankH) / (rectEdgeHeight + rectBlankH);
		if (totalRowNum < rectRowNum)
		{
			rectRowNum = totalRowNum;
		}
		opRectH = (rectEdgeHeight + rectBlankH) * rectRowNum - rectBlankH + rectTopDY * 2;
		
		opRectY = (getHeight() - softKeyH - opRectH) / 2;
		
		initFloatWindows();
		changeKey();
	}
	
	/**
	 * False when filtering left nothing to show.
	 */
	public boolean hasShow()
	{
		return showList.size() > 0;
	}
	
	/**
	 * Draws the previous stage underneath, then a black frame with four nested coloured borders,
	 * with the corner image placed at each corner by drawRegion mirror/rotate transforms and
	 * matching anchors (20 top-left, 24 top-right, 36 bottom-left, 40 bottom-right).
	 */
	public void StagePaint(Graphics g)
	{
		perStage.StagePaint(g);
		g.setColor(0);
		g.fillRect(opRectX,opRectY,opRectW,opRectH);
		//阴影
		g.setColor(0x701808);
		g.drawRect(opRectX,opRectY,opRectW - 1,opRectH - 1);
		g.setColor(0xf8e868);
		g.drawRect(opRectX + 1,opRectY + 1,opRectW - 3,opRectH - 3);
		g.setColor(0x882820);
		g.drawRect(opRectX + 2,opRectY + 2,opRectW - 5,opRectH - 5);
		g.setColor(0xA2623B);
		g.drawRect(opRectX + 3,opRectY + 3,opRectW - 7,opRectH - 7);
		
		g.drawImage(alertCImage, opRectX , opRectY, 20);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), 2, opRectX + opRectW, opRectY , 24);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), 1, opRectX , opRectY + opRectH, 36);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), 3, opRectX + opRectW, opRectY + opRectH, 40);
		
		paintRect(g,opRectX + rectLeftDX,opRectY + rectTopDY,true,startRow,selectIndex,showList,rectRowNum,rectColumnNum,partType);

		paintFloatWindows(g);
		// The dialog is painted over the grid and its float window; the key names are drawn last
		// so they stay on top.
		if(showMoney)
		{
			paintSelectMoney(g);
		}
		
		super.paintKeyName(g);
	}
	
	/**
	 * In the dialog the left and right keys confirm and go back; on the grid the middle add key
	 * appears only when the focused slot holds an entry.
	 */
	private void changeKey()
	{
		if(showMoney)
		{
			super.setLeftKeyName("确定");
			super.setRightKeyName("返回");
		}
		else
		{
			if(getNoShow())
			{
				super.setLeftKeyName(null);
				super.setMiddleKeyName(null);
				super.setRightKeyName("返回");
			}
			else
			{
				super.setLeftKeyName(null);
				super.setMiddleKeyName("添加");
				super.setRightKeyName("返回");
			}
		}
	}
	
	/**
	 * Dims the whole screen with the back_b block, then draws the dialog frame like StagePaint.
	 * The header starts 8 pixels in and each field sits under the previous one; pointerPressed
	 * hit-tests with the same offsets, so both must change together.
	 */
	private void paintSelectMoney(Graphics g)
	{
		Resources.drawBlock(g, 0, 0, getWidth(), getHeight(), "back_b");
		
		g.setColor(0);
		g.fillRect(mOpRectX,mOpRectY,mOpRectW,mOpRectH);
		//阴影
		g.setColor(0x701808);
		g.drawRect(mOpRectX,mOpRectY,mOpRectW - 1,mOpRectH - 1);
		g.setColor(0xf8e868);
		g.drawRect(mOpRectX + 1,mOpRectY + 0 + 1,mOpRectW - 3,mOpRectH - 3);
		g.setColor(0x882820);
		g.drawRect(mOpRectX + 2,mOpRectY + 0 + 2,mOpRectW - 5,mOpRectH - 5);
		g.setColor(0xA2623B);
		g.drawRect(mOpRectX + 3,mOpRectY + 0 + 3,mOpRectW - 7,mOpRectH - 7);
		g.drawImage(alertCImage, mOpRectX , mOpRectY, 20);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), 2, mOpRectW + 0 + mOpRectX, mOpRectY + 0, 24);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), 1, mOpRectX+ 0, mOpRectY + 0 + mOpRectH, 36);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), 3, mOpRectW + 0 + mOpRectX, mOpRectY + 0 + mOpRectH, 40);
		
		paragraph.itemPaint(g, mOpRectX + 8, mOpRectY + 8, false);
		mainInputItem.itemPaint(g, mOpRectX + 8, mOpRectY + 8 + paragraph.getItemHeight(), selectMoneyIndex==0);
		if(otherInputItem!=null)
		{
			otherInputItem.itemPaint(g, mOpRectX + 8, mOpRectY + 8 + paragraph.getItemHeight() + mainInputItem.getItemHeight(), selectMoneyIndex==1?true:false);
		}
	}
	
	/**
	 * Builds the markup text for the float window, choosing fields by partType and the object's
	 * type; lines are separated with StringUtils.strret.
	 */
	private String getSelectObjectSI(Object obj)
	{
		StringBuffer sb = new StringBuffer();
		if(partType==0)//物品
		{
			ObjectSG objSG = (ObjectSG)obj;
			sb.append(objSG.getName());
			if(objSG.getType()==1)//加血
			{
				sb.append(StringUtils.strret);
				// A zero flat HP amount means the medicine works by rate, so the rate is shown
				// instead.
				if(((Medicine)obj).getAdd_hp()==0)
				{
					sb.append("血[n=10]"+((Medicine)obj).getAdd_hp_rate()+"[/n][i=3]r/11.hf[/i]");
				}
				else
				{
					sb.append("血[n=10]"+((Medicine)obj).getAdd_hp()+"[/n]");
				}
			}
			else if(objSG.getType()==2)//加精
			{
				sb.append(StringUtils.strret);
				if(((Medicine)obj).getAdd_mp()==0)
				{
					sb.append("精[n=10]"+((Medicine)obj).getAdd_mp_rate()+"[/n][i=3]r/11.hf[/i]");
				}
				else
				{
					sb.append("精[n=10]"+((Medicine)obj).getAdd_mp()+"[/n]");
				}
			}
			else if(objSG.getType()==3)//加精血
			{
				// Type 3 always shows both rates, never flat amounts.
				sb.append(StringUtils.strret);
				sb.append("血[n=10]"+((Medicine)obj).getAdd_hp_rate()+"[/n][i=3]r/11.hf[/i],"+
						"精[n=10]"+((Medicine)obj).getAdd_mp_rate()+"[/n][i=3]r/11.hf[/i]");
			}
			else if(objSG.getType() == 6)
			{
				sb.append(StringUtils.strret);
				sb.append(objSG.getDesc());
			}
			else
			{
				if(objSG.getEffect()!=null)
				{
					sb.append(StringUtils.strret);
					sb.append(objSG.getEffect());
				}
			}
		}
		else if(partType==1)//装备
		{
			ObjectSG objSG = (ObjectSG)obj;
			if(objSG.getType()==9)
			{
				Arming arming = (Arming) obj;
				sb.append(GameInfo.armingName(arming));
				sb.append(StringUtils.strret);
				sb.append(GameInfo.getBaseArmingInfo(arming));
			}
			else if(objSG.getType()==6)
			{
				sb.append(objSG.getName());
				sb.append("[l]"+objSG.getLevel()+"[/l]");
				sb.append(StringUtils.strret);
				sb.append(objSG.getDesc());
			}
			else
			{
				sb.append(objSG.getName());
				if(objSG.getEffect()!=null)
				{
					sb.append(StringUtils.strret);
					sb.append(objSG.getEffect());
				}
			}
		}
		else if(partType==3)//仅装备
		{
			Arming arming = (Arming) obj;
			sb.append(GameInfo.armingName(arming));
			sb.append(StringUtils.strret);
			sb.append(GameInfo.getBaseArmingInfo(arming));
		}
		else if(partType==4)
		{
			ObjectSG objSG = (ObjectSG)obj;
			sb.append(objSG.getName());
			sb.append("[l]"+objSG.getLevel()+"[/l]");
			sb.append(StringUtils.strret);
			sb.append(objSG.getDesc());
		}
		else if(partType==2)//仅副将
		{
			CortegeSprite cortegeSprite = (CortegeSprite) obj;
			sb.append(cortegeSprite.getName());
			sb.append(StringUtils.strret);
			sb.append(" [l]"+cortegeSprite.getRoletype() + "," + cortegeSprite.getLvl() + ",[/l]");
		}
		return sb.toString();
	}
	
	/**
	 * Returns null when the focus sits on an empty trailing slot.
	 */
	private Object getSelectObject()
	{
		return selectIndex>showList.size()-1?null:showList.elementAt(selectIndex);
	}
	
	/**
	 * Places the float window at the focused cell. Example: selectIndex 7, 5 columns, startRow 1
	 * gives column 2 and visible row 7/5 - 1 = 0. Nothing changes on an empty slot, so the
	 * previous window stays.
	 */
	private void initFloatWindows()
	{
		if(selectIndex<=showList.size()-1)
		{
			String content = getSelectObjectSI(getSelectObject());
			int x = opRectX + rectLeftDX + (rectEdgeWidth + rectBlankW) * (selectIndex % rectColumnNum);
			int y = opRectY + rectTopDY + (rectEdgeHeight + rectBlankH) * (selectIndex / rectColumnNum - startRow);
			super.initFloatWindows(content, x, y);
		}
	}
	public boolean getNoShow()
	{
		return selectIndex>showList.size()-1;
	}
	
	/**
	 * Resets the dialog state, then chooses the fields by partType, the object's type and
	 * showContentType, and sizes the dialog as header + 16 pixels of padding + field heights,
	 * centred above the soft keys. It runs only after keyPressed has checked that a slot is
	 * filled.
	 */
	private void initShowMoney()
	{
		totalNum = 0;
		otherInputItem = null;
		selectMoneyIndex = 0;
		if(partType==2)
		{
			CortegeSprite cortegeSprite = (CortegeSprite)getSelectObject();
			// Only the consignment mode adds a second field, the buyer ID, so only then can focus
			// toggle.
			if(showContentType==2)
			{
				selectNum = true;
			}
			else
			{
				selectNum = false;
			}
			mOpRectW = super.getBaseWidth();
			mOpRectX = (RectBaseStage.getWidth() - super.getBaseWidth()) / 2;
			
			StringBuffer sb = new StringBuffer();
			sb.append("[i=3]"+cortegeSprite.getSmallHeader()+"[/i]   ");
			sb.append(cortegeSprite.getName());
			sb.append("[l]"+cortegeSprite.getRoletype() + "," + cortegeSprite.getLvl() + ",[/l]");
			
			paragraph = new Paragraph(sb.toString(),1,false);
			
			mainInputItem = new InputItem(sellMoneyS,"0",7,1,false,mOpRectW - 16);
			
			if(showContentType==2)
			{
				otherInputItem = new InputItem(sellUser,"0",7,1,false,mOpRectW - 16);
				mOpRectH = paragraph.getItemHeight() + 16 + mainInputItem.getItemHeight() + otherInputItem.getItemHeight();
			}
			else
			{
				mOpRectH = paragraph.getItemHeight() + 16 + mainInputItem.getItemHeight();
			}
			mOpRectY = (RectBaseStage.getHeight() - mOpRectH - softKeyH) / 2;
		}
		else
		{
			if(partType==1||partType==3||partType==4)
			{
				ObjectSG objectSG = (ObjectSG)getSelectObject();
				// Type-5 objects get a quantity field preset to "1", labelled with the stock
				// count, plus a price field.
				if(objectSG.getType()==5)
				{
					selectNum = true;
					totalNum = objectSG.getShowNum();
					mOpRectW = super.getBaseWidth();
					mOpRectX = (RectBaseStage.getWidth() - super.getBaseWidth()) / 2;
					
					StringBuffer sb = new StringBuffer();
					sb.append("[i=3]icon/"+objectSG.getPic()+".hf[/i]   ");
					sb.append(objectSG.getName());
					
					paragraph = new Paragraph(sb.toString(),1,false);
					
					mainInputItem = new InputItem(sellNumS+" [共"+totalNum+"]","1",7,1,false,mOpRectW - 16);
					otherInputItem = new InputItem(sellMoneyS,"0",7,1,false,mOpRectW - 16);
					
					mOpRectH = paragraph.getItemHeight() + 16 + mainInputItem.getItemHeight() + otherInputItem.getItemHeight();
					mOpRectY = (RectBaseStage.getHeight() - mOpRectH - softKeyH) / 2;
				}
				else
				{
					if(showContentType==2)
					{
						selectNum = true;
					}
					else
					{
						selectNum = false;
					}
					mOpRectW = super.getBaseWidth();
					mOpRectX = (RectBaseStage.getWidth() - super.getBaseWidth()) / 2;
					
					StringBuffer sb = new StringBuffer();
					sb.append("[i=3]icon/"+objectSG.getPic()+".hf[/i]   ");
					sb.append(objectSG.getName());
					
					paragraph = new Paragraph(sb.toString(),1,false);
					mainInputItem = new InputItem(sellMoneyS,"0",7,1,false,mOpRectW - 16);
					if(showContentType==2)
					{
						otherInputItem = new InputItem(sellUser,"0",7,1,false,mOpRectW - 16);
						mOpRectH = paragraph.getItemHeight() + 16 + mainInputItem.getItemHeight() + otherInputItem.getItemHeight();
					}
					else
					{
						mOpRectH = paragraph.getItemHeight() + 16 + mainInputItem.getItemHeight();
					}
					mOpRectY = (RectBaseStage.getHeight() - mOpRectH - softKeyH) / 2;
				}
			}
			else if(partType==0)
			{
				// partType 0 reads the entry straight from showList; type-6 objects get only a
				// price field, all others get quantity plus price.
				ObjectSG objectSG = (ObjectSG)showList.elementAt(selectIndex);		
				if(objectSG.getType() == 6)
				{
					selectNum = false;
					mOpRectW = super.getBaseWidth();
					mOpRectX = (RectBaseStage.getWidth() - super.getBaseWidth()) / 2;
					
					StringBuffer sb = new StringBuffer();
					sb.append("[i=3]icon/"+objectSG.getPic()+".hf[/i]   ");
					sb.append(objectSG.getName());
					
					paragraph = new Paragraph(sb.toString(),1,false);
					mainInputItem = new InputItem(sellMoneyS,"0",7,1,false,mOpRectW - 16);
					mOpRectH = paragraph.getItemHeight() + 16 + mainInputItem.getItemHeight();
					mOpRectY = (RectBaseStage.getHeight() - mOpRectH - softKeyH) / 2;
				}
				else
				{
					selectNum = true;
					totalNum = objectSG.getShowNum();
					mOpRectW = super.getBaseWidth();
					mOpRectX = (RectBaseStage.getWidth() - super.getBaseWidth()) / 2;
					
					StringBuffer sb = new StringBuffer();
					sb.append("[i=3]icon/"+objectSG.getPic()+".hf[/i]   ");
					sb.append(objectSG.getName());
					
					paragraph = new Paragraph(sb.toString(),1,false);
					
					mainInputItem = new InputItem(sellNumS+" [共"+totalNum+"]","1",7,1,false,mOpRectW - 16);
					otherInputItem = new InputItem(sellMoneyS,"0",7,1,false,mOpRectW - 16);
					
					mOpRectH = paragraph.getItemHeight() + 16 + mainInputItem.getItemHeight() + otherInputItem.getItemHeight();
					mOpRectY = (RectBaseStage.getHeight() - mOpRectH - softKeyH) / 2;
				}
			}
		}
	}
	
	/**
	 * Alerts raised here only inform, so their key and selection callbacks do nothing.
	 */
	public void alertSoftKeyAction(int menuId, int keyCode, int keyAction)
	{
	}
	
	public void alertSelect(int alertId, int menuIndex, Object selectObj)
	{
		
	}
	
	/**
	 * Scrolls by at most one row, which is enough because focus moves by one cell or one row.
	 * Example: rectRowNum 3, 5 columns, startRow 0, selectIndex 15: 15 - 15 + 1 > 0, so startRow
	 * becomes 1.
	 */
	private void checkShowRect()
	{
		if (selectIndex - startRow * rectColumnNum < 0)
		{
			startRow--;
		}
		if (selectIndex - (startRow + rectRowNum) * rectColumnNum + 1 > 0)
		{
			startRow++;
		}
	}
	
	/**
	 * Grid navigation is suspended while the dialog is open.
	 */
	public void StageRun(int cmd)
	{
		super.StageRun(cmd);
		if(!showMoney)
		{
			moveFocus(cmd);
		}
	}
	
	/**
	 * Bits 4 and 0x20 step focus back and forward by one cell; bits 2 and 0x40 step by a whole
	 * row. Each wraps over every slot in the grid, empty trailing ones included, and wrapping also
	 * jumps startRow to the last or first page.
	 */
	private void moveFocus(int cmd)
	{
		if (!super.isShowMenu())
		{
			if ((cmd & 4) != 0)
			{
				selectIndex--;
				if (selectIndex < 0)
				{
					selectIndex = totalRowNum * rectColumnNum - 1;
					startRow = totalRowNum - rectRowNum;
				}
				else
				{
					checkShowRect();
				}
				initFloatWindows();
				changeKey();
			}
			if ((cmd & 0x20) != 0)
			{
				selectIndex++;
				if (selectIndex > totalRowNum * rectColumnNum - 1)
				{
					selectIndex = 0;
					startRow = 0;
				}
				else
				{
					checkShowRect();
				}
				initFloatWindows();
				changeKey();
			}
			if ((cmd & 2) != 0)
			{
				selectIndex -= rectColumnNum;
				if (selectIndex < 0)
				{
					// Keeps the column when wrapping upward. Example: 3 rows of 5, selectIndex 2:
					// 2 - 5 = -3, then 15 - 3 = 12, the same column in the last row.
					selectIndex = totalRowNum * rectColumnNum + selectIndex;
					startRow = totalRowNum - rectRowNum;
				}
				else
				{
					checkShowRect();
				}
				initFloatWindows();
				changeKey();
			}
			if ((cmd & 0x40) != 0)
			{
				selectIndex += rectColumnNum;
				if (selectIndex > totalRowNum * rectColumnNum - 1)
				{
					selectIndex -= totalRowNum * rectColumnNum;
					startRow = 0;
				}
				else
				{
					checkShowRect();
				}
				initFloatWindows();
				changeKey();
			}
		}
	}
	
	/**
	 * Dialog keys: actions 1 and 6 toggle the focused field when selectNum allows it; 8 and 11 go
	 * to the focused input; the right key or action 12 closes the dialog; the left key or action 9
	 * validates and appends.
	 */
	public void keyPressed(int keyCode, int actionID)
	{
		if(showMoney)
		{
			if(actionID == 1 ||
					actionID == 6)
			{
				if(selectNum)
				{
					selectMoneyIndex = selectMoneyIndex==0?1:0;
				}
				else
				{
					selectMoneyIndex = 0;
				}
			}
			else if(actionID == 8 ||
					actionID == 11)
			{
				if(selectMoneyIndex==0)
				{
					mainInputItem.itemKeyPressed(keyCode, actionID);
				}
				else if(selectMoneyIndex==1)
				{
					otherInputItem.itemKeyPressed(keyCode, actionID);
				}
			}
			else if(keyCode == getRightKey() ||
					actionID == 12)
			{
				showMoney = false;
				changeKey();
			}
			else if(keyCode == getLeftKey() ||
					actionID == 9)
			{
				StringBuffer contentSB = new StringBuffer();
				int sellNum = 0;
				int sellMoney = 0;
				// Field meaning depends on the mode. In mode 2 without a quantity field (totalNum 0)
				// the main field is the price. Otherwise the main field is the quantity and the
				// second field is the price.
				if(selectNum)
				{
					if(showContentType==2&&totalNum==0)
					{
						sellMoney = Tools.getInt(mainInputItem.getInputText());
					}
					else
					{
						sellNum = Tools.getInt(mainInputItem.getInputText());
						sellMoney = Tools.getInt(otherInputItem.getInputText());
					}
					// Quantity checks are skipped in mode 2 when the dialog has no quantity
					// field.
					if(showContentType!=2||totalNum>0)
					{
						if(sellNum>totalNum)
						{
							canvasControlListener.showAlert(new Alert("您没有这么多该物品",11,this));
							return;
						}
						if(sellNum==0)
						{
							canvasControlListener.showAlert(new Alert("数量不能为“0”",11,this));
							return;
						}
						if(sellNum<0)
						{
							canvasControlListener.showAlert(new Alert("请输入正确的出售数量",11,this));
							return;
						}
					}
					// Price rules differ by mode: modes 1 and 2 need a price above 0, while mode 0
					// accepts 0 and shows a separate marker instead of a price.
					if(showContentType==1)
					{
						if(sellMoney<=0)
						{
							canvasControlListener.showAlert(new Alert("请设定您要出售的单价",11,this));
							return;
						}
					}
					else if(showContentType==0)
					{
						if(sellMoney<0)
						{
							canvasControlListener.showAlert(new Alert("请输入正确的出售价格",11,this));
							return;
						}
					}
					else if(showContentType==2)
					{
						if(sellMoney<=0)
						{
							canvasControlListener.showAlert(new Alert("请输入正确的寄售价格",11,this));
							return;
						}
					}
					
					// Mode 0 builds a single line of header, count and price; the other modes
					// build a three-line summary of unit price, count and name.
					if(showContentType==0)
					{
						contentSB.append(paragraph.getContent());
						contentSB.append("[[c=ffff00]");
						contentSB.append(sellNum);
						contentSB.append("[/c]个]");
						
						contentSB.append(sellMoney==0?"[赠送]":"[提取需[i=3]r/y.hf[/i][n=9]" + sellMoney + "[/n]]");
					}
					else
					{
						contentSB.append(" [c=ccb204]出售单价：[/c][i=3]r/y.hf[/i][n=9]" + sellMoney + "[/n]");
						contentSB.append(StringUtils.strret);
						contentSB.append(" [c=ccb204]出售数量：[/c][c=ffff00]");
						contentSB.append(sellNum);
						contentSB.append("[/c]");
						contentSB.append(StringUtils.strret);
						contentSB.append(" [c=ccb204]名称：[/c]");
						contentSB.append(paragraph.getContent());
					}
				}
				else
				{
					sellMoney = Tools.getInt(mainInputItem.getInputText());
					if(sellMoney<0)
					{
						canvasControlListener.showAlert(new Alert("请输入正确的出售价格",11,this));
						return;
					}
					if(showContentType==0)
					{
						contentSB.append(paragraph.getContent());
						contentSB.append(sellMoney==0?"[赠送]":"[提取需[i=3]r/y.hf[/i][n=9]" + sellMoney + "[/n]银两]");
					}
					else if(showContentType!=2)
					{
						if(sellMoney==0)
						{
							canvasControlListener.showAlert(new Alert("请设定您要出售的单价",11,this));
							return;
						}
						contentSB.append(" [c=ccb204]出售单价：[/c][i=3]r/y.hf[/i][n=9]" + sellMoney + "[/n]");
						contentSB.append(StringUtils.strret);
						contentSB.append(" [c=ccb204]出售数量：[/c][c=ffff00]");
						contentSB.append(1);
						contentSB.append("[/c]");
						contentSB.append(StringUtils.strret);
						contentSB.append(" [c=ccb204]名称：[/c]");
						contentSB.append(paragraph.getContent());
					}
				}
				
				SellParagraphItem sellP;
				// Mode 0 uses the compact constructor; the others get a width 16 pixels wider than
				// the base width.
				if(showContentType==0)
				{
					sellP = new SellParagraphItem(contentSB.toString(),1);
				}
				else
				{
					sellP = new SellParagraphItem(super.getBaseWidth() + 16,contentSB.toString(),1,false);
				}
				
				// In mode 2 without a quantity field, the second input holds the buyer ID, so it
				// is copied into the item's other info.
				if(showContentType==2&&totalNum==0)
				{
					sellP.setOtherInfo(otherInputItem.getInputText());
				}
				// Item type 3 marks a cortege entry; objects get 5 for type 6, 1 for type 5 (or
				// any non-6 type under partType 0) and 2 otherwise, the same codes the constructor
				// filters on.
				if(partType==2)//将
				{
					CortegeSprite cortegeSprite = (CortegeSprite)getSelectObject();
					sellP.setId(cortegeSprite.getId());
					sellP.setName(cortegeSprite.getName());
					sellP.setLevel(cortegeSprite.getLvl());
					sellP.setNum(sellNum);
					sellP.setPic(cortegeSprite.getSmallHeader());
					sellP.setPrice(sellMoney);
					sellP.setObject(cortegeSprite);
					sellP.setType(3);
					// For sort 3 at level 40 or above, this warning is only informational; the
					// part is still appended below.
					if(cortegeSprite.getSort()==3){
						if(cortegeSprite.getLvl()>=40){
							canvasControlListener.showAlert(new Alert("交易40级以上(含40级)将才将损失副将忠诚度！",11,this));
						}
					}
				}
				else
				{
					ObjectSG objectSG = (ObjectSG)showList.elementAt(selectIndex);
					sellP.setId(objectSG.getId());
					sellP.setName(objectSG.getName());
					sellP.setLevel(objectSG.getLevel());
					sellP.setNum(sellNum);
					sellP.setPic(objectSG.getPic());
					sellP.setPrice(sellMoney);
					if(partType==0)
					{
						if(objectSG.getType() == 6)
						{
							sellP.setObject(objectSG);
							sellP.setType(5);
						}
						else
						{
							sellP.setObject(objectSG);
							sellP.setType(1);
						}
					}
					else if(partType==1||partType==3||partType==4)
					{
						if(objectSG.getType() == 6)
						{
							sellP.setObject(objectSG);
							sellP.setType(5);
						}
						else if(objectSG.getType() == 5)
						{
							sellP.setObject(objectSG);
							sellP.setType(1);
						}
						else
						{
							sellP.setObject(objectSG);
							sellP.setType(2);
						}
						
						if((partType==3||partType==4)&&otherInputItem!=null)
						{
							// For partType 3 and 4 this reads the buyer field, built only in mode 2
							// without a quantity field. Stacked goods have a price there instead,
							// so they name no buyer (0); with any other setup nothing is stored.
							sellP.setOtherInfo(totalNum==0?otherInputItem.getInputText():"0");
						}
					}
				}
				
				// Hands the item to the listener, goes back to the previous stage, and closes the
				// dialog so the grid shows again if this stage is reused.
				mailInsertListener.appendPart(sellP);
				canvasControlListener.setCurrentStage(perStage);
				showMoney = false;
				changeKey();
			}
		} else
		{
			// On the grid, the right key or action 12 goes to the base handler; actions 8 and 11
			// act only on a filled slot.
			if ((actionID == 12 || keyCode == getRightKey()))
			{
				super.keyPressed(keyCode, actionID);
			}
			else if((actionID == 8 ||
					actionID == 11) && getSelectObject()!=null)
			{
				// Mode 3 skips the dialog and appends an item with empty text that carries only
				// the Stone.
				if(showContentType==3){
					SellParagraphItem sellParagraph = new SellParagraphItem("",1);
					sellParagraph.setObject((Stone)showList.elementAt(selectIndex));
					mailInsertListener.appendPart(sellParagraph);
					canvasControlListener.setCurrentStage(perStage);
				}else{
					showMoney = true;
					changeKey();
					initShowMoney();
				}
			}
		}
	}
	
	public void alertPointerPressed(int x, int y)
	{
	}
	
	/**
	 * A menu takes the tap first. In the dialog, a tap on a field focuses it and sends it action
	 * 8. On the grid, tapping the focused slot acts like action 8, and tapping another slot only
	 * moves the focus.
	 */
	public int pointerPressed(int x, int y)
	{
		if(super.isShowMenu())
		{
			super.pointerPressed(x, y);
		} else
		{
			if(showMoney)
			{
				if(x > mOpRectX + 8 && x < mOpRectX + 8 + mOpRectW - 16)
				{
					if(mainInputItem!=null)
					{
						if(y > mOpRectY + 8 + paragraph.getItemHeight() && 
								y < mOpRectY + 8 + paragraph.getItemHeight() + mainInputItem.getItemHeight())
						{
							selectMoneyIndex = 0;
							mainInputItem.itemKeyPressed(0, 8);
						}
					}
					
					if(otherInputItem!=null)
					{
						if(y > mOpRectY + 8 + paragraph.getItemHeight() + mainInputItem.getItemHeight() &&
								y < mOpRectY + 8 + paragraph.getItemHeight() + mainInputItem.getItemHeight() + otherInputItem.getItemHeight())
						{
							selectMoneyIndex = 1;
							otherInputItem.itemKeyPressed(0, 8);
						}
					}
				}
			}
			else
			{
				int packageIndex = pointPackage(x, y);//点击包裹中该第几个物品
				if (packageIndex != -1)
				{
					if (packageIndex == selectIndex)
					{
						keyPressed(0, 8);
					} else
					{
						selectIndex = packageIndex;
						initFloatWindows();
					}
				}
			}
		}
		return -1;
	}
	
	/**
	 * Scrolls only when some rows are hidden; every 10 pixels of drag moves one row. Example: 6
	 * rows with 3 visible, a 25-pixel upward drag (draggedY -25) gives pointDy 25 and startRow 2,
	 * clamped to the range 0..3. The float window is cleared because its cell may have moved.
	 */
	public int pointerDragged(int x, int y, int draggedX, int draggedY)
	{
		if (totalRowNum > rectRowNum)//有滚动条的时候
		{
			super.clearFloatWindows();
			this.pointDy = pointDy - draggedY;
			int dStartIndex = pointDy / 10;
			if (dStartIndex < 0)
			{
				this.pointDy = 0;
				startRow = 0;
			} else if (dStartIndex > totalRowNum - rectRowNum)
			{
				this.pointDy = (totalRowNum - rectRowNum) * 10;
				startRow = (totalRowNum - rectRowNum);
			} else
			{
				startRow = dStartIndex;
			}
		}
		return -1;
	}
	
	/**
	 * Maps a tap to a flat index on the visible rows offset by startRow; each hit box is the cell
	 * plus 2 pixels, with strict bounds. The result may be an empty trailing slot; -1 means no
	 * cell was hit.
	 */
	private int pointPackage(int x, int y)
	{
		for (int i = 0; i < rectRowNum; i++)
		{
			for (int j = 0; j < rectColumnNum; j++)
			{
				if (x > (opRectX + rectLeftDX + (rectEdgeWidth + rectBlankW) * j) &&
						x < (opRectX + rectLeftDX + (rectEdgeWidth + rectBlankW) * j + rectEdgeWidth + 2) &&
						y > (opRectY + rectTopDY + (rectEdgeHeight + rectBlankH) * i) &&
						y < (opRectY + rectTopDY + (rectEdgeHeight + rectBlankH) * i + rectEdgeHeight + 2))
					return (startRow + i) * rectColumnNum + j;
			}
		}
		return -1;
	}
}
