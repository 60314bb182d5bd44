/*
 * Shows a centred training panel over the previous stage for one cortege sprite. The header
 * paragraph states the held count of two item entries and the sprite's name, type and level,
 * followed by five attribute rows and a sixth row naming the current owner. Up and down keys cycle
 * a selection index from 0 to 5 with wrap-around, and confirming either sends request 388 for rows
 * 0-4 or opens the owner's player detail for row 5. Event 387 writes the returned attributes and
 * best values into the sprite and this stage. Events 313 and 314 rebuild the header so the held
 * count is refreshed.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.obj.ObjectSG;
import jallano.sprite.CortegeSprite;
import jallano.sprite.Player;

import util.Resources;
import util.StringUtils;
import util.Tools;

/**   功能：培养屏幕界面*/
public class CortegeTrainStage extends BaseStage implements AlertSoftKeyListener{

	/**
	 * Built by initTrainParagraph; its item height offsets every row drawn below it, so it must
	 * exist before the layout is computed.
	 */
	private Paragraph paragraph; // 用来显示的段落类

	private CortegeSprite cortegeSprite;				//当前武将数据

	/**
	 * Values 0-4 select an attribute row; 5 selects the owner row, and the middle key label
	 * changes with it.
	 */
	private int trainSelectIndex;						//培养菜单选项

	/**
	 * Sum of held counts for entries "68" and "266"; missing entries add nothing, and 0 blocks
	 * training with an alert.
	 */
	private int num;									//将令数量

	private String[] trainName={"成长","气血","精力","攻击","速度"};

	/**
	 * Computed once in the constructor, so the panel does not re-centre if the header height
	 * changes later.
	 */
	private int opRectY;						//操作框 矩形的Y 底部矩形的原始位置
	private int opRectH;						//操作框 矩形的高度

	/**
	 * Widths measured from sample text; the constructor then widens dataW to spread the two value
	 * columns.
	 */
	private int typeW=StringUtils.getFontWidth("成长：");
	private int dataW=StringUtils.getFontWidth("0.89");

	/**
	 * One text line plus rowDh padding above and below; the row text is drawn at row top + rowDh.
	 */
	private int rowH=StringUtils.FH+Stage.rowDh*2;


	/**
	 * Stays null until the first 387 event, so the third column and its "最优" heading are hidden
	 * until then.
	 */
	private String[] realValue;				//当前武将数据(最优属性)  realMaxCzl,realMaxHp,realMaxMp,realMaxAp,realMaxSp

	private int realBelongId;				//现任骑将位置拥有者ID

	private String realBelongName;				//现任骑将位置拥有者名称


	public CortegeTrainStage(Stage perStage,CortegeSprite cortegeSprite) {
		super(perStage,null);

		this.cortegeSprite=cortegeSprite;
		initTrainParagraph();
		// Seven rows (heading row, five attributes, owner row) plus the header and 16 px of
		// padding; e.g. header 30 and rowH 20 give 30+8+140+8 = 186.
		opRectH=paragraph.getItemHeight()+8+rowH*(trainName.length+2)+2+6;
		// Centres the panel vertically; on base height 320 with opRectH 186 the top is 67.
		opRectY=(getBaseHeight()-opRectH)/2;
		// Half of the leftover width goes to each data column; e.g. width 240, typeW 48, dataW 32
		// give dw = (240-48-64-16)/2 = 56, so dataW becomes 88.
		int dw=(super.getBaseWidth()-typeW-dataW*2-16)/2;
		dataW+=dw;
		changeKey();
	}

	/**
	 * Called after every selection change so the middle soft key reads "详细资料" on the owner row and
	 * "培养" elsewhere.
	 */
	private void changeKey(){
		if(trainSelectIndex==5)
			super.setMiddleKeyName("详细资料");
		else
			super.setMiddleKeyName("培养");
		super.setLeftKeyName("真将说明");
		super.setRightKeyName("返回");
	}

	public void StagePaint(Graphics g) {
		// The previous stage is painted first so this panel overlays it as a dialog.
		perStage.StagePaint(g);
		g.setColor(0);
		// Black fill, then four nested 1-px rectangles, each inset by one pixel and shrunk by two,
		// form the frame.
		g.fillRect(2, opRectY, getWidth()-4, opRectH);
		g.setColor(0x701808);
		g.drawRect(2, opRectY, getWidth()-4-1, opRectH-1);
		g.setColor(0xF8E868);
		g.drawRect(3, opRectY+1, getWidth()-4-3, opRectH-3);
		g.setColor(0x882820);
		g.drawRect(4, opRectY+2, getWidth()-4-5, opRectH-5);
		g.setColor(0xA2623B);
		g.drawRect(5, opRectY+3, getWidth()-4-7, opRectH-7);

		// One corner image is mirrored or rotated so that the same image decorates all four
		// corners.
		g.drawImage(alertCImage, 2, opRectY, Graphics.TOP|Graphics.LEFT);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), Sprite.TRANS_MIRROR, 2+getWidth()-4, opRectY, Graphics.TOP|Graphics.RIGHT);

		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, 2, opRectH+opRectY, Graphics.BOTTOM|Graphics.LEFT);
		g.drawRegion(alertCImage, 0, 0, alertCImage.getWidth(), alertCImage.getHeight(), Sprite.TRANS_ROT180, 2+getWidth()-4, opRectH+opRectY, Graphics.BOTTOM|Graphics.RIGHT);


		//绘制操作文字；
		g.setFont(StringUtils.font);
		paragraph.itemPaint(g, 8, opRectY+3+2+1, false);
		// Right edge of the second column, typeW+8+dataW-2, is shared by this heading and the
		// values below it.
		g.drawString("我的", typeW+8+dataW-2*1+0, opRectY+3+4+1+paragraph.getItemHeight(), Graphics.TOP|Graphics.RIGHT);

		//绘制选中提示框；
		if(trainSelectIndex<5){
			g.setColor(0x4F82);
			// rowH*(index+1) skips the heading row, so index 0 highlights the first attribute
			// line.
			g.fillRect(1, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(trainSelectIndex+1), this.getBaseWidth()-2 , rowH);
			g.setColor(0xA3DBFF);
			g.drawRect(1, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(trainSelectIndex+1), this.getBaseWidth()-1-2, rowH-1);
			g.drawRect(2, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(trainSelectIndex+1)+1, this.getBaseWidth()-3-2, rowH-3);
			g.setColor(0x4892C1);
			g.drawRect(0, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(trainSelectIndex+1)-1, this.getBaseWidth()+1-2, rowH+1);
			g.drawRect(3, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(trainSelectIndex+1)+2, this.getBaseWidth()-5-2, rowH-5);

		}else if(trainSelectIndex==5){
			g.setColor(0x4F82);
			// The owner row sits at rowH*6 with a +6 offset, matching where the owner text is
			// drawn.
			g.fillRect(1, opRectY+3+6+1+paragraph.getItemHeight()+rowH*(trainName.length+1), this.getBaseWidth()-2 , rowH);
			g.setColor(0xA3DBFF);
			g.drawRect(1, opRectY+3+6+1+paragraph.getItemHeight()+rowH*(trainName.length+1), this.getBaseWidth()-1-2, rowH-1);
			g.drawRect(2, opRectY+3+6+1+paragraph.getItemHeight()+rowH*(trainName.length+1)+1, this.getBaseWidth()-3-2, rowH-3);
			g.setColor(0x4892C1);
			g.drawRect(0, opRectY+3+6+1+paragraph.getItemHeight()+rowH*(trainName.length+1)-1, this.getBaseWidth()+1-2, rowH+1);
			g.drawRect(3, opRectY+3+6+1+paragraph.getItemHeight()+rowH*(trainName.length+1)+2, this.getBaseWidth()-5-2, rowH-5);

		}

		g.setColor(0xCCB204);
		g.drawString(trainName[0], 8, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(1)+Stage.rowDh, Graphics.TOP|Graphics.LEFT);
		g.drawString(trainName[1], 8, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(2)+Stage.rowDh, Graphics.TOP|Graphics.LEFT);
		g.drawString(trainName[2], 8, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(3)+Stage.rowDh, Graphics.TOP|Graphics.LEFT);
		g.drawString(trainName[3], 8, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(4)+Stage.rowDh, Graphics.TOP|Graphics.LEFT);
		g.drawString(trainName[4], 8, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(5)+Stage.rowDh, Graphics.TOP|Graphics.LEFT);

		//绘制*属性值
		g.setColor(0xFFFFFF);
		// Reads the sprite directly, so values updated by a 387 event show on the next paint.
		g.drawString(String.valueOf(cortegeSprite.getCzl()), typeW+8+dataW-2*1+0, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(1)+Stage.rowDh, Graphics.TOP|Graphics.RIGHT);
		g.drawString(String.valueOf(cortegeSprite.getHp_ini()), typeW+8+dataW-2*1+0, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(2)+Stage.rowDh, Graphics.TOP|Graphics.RIGHT);
		g.drawString(String.valueOf(cortegeSprite.getMp_ini()), typeW+8+dataW-2*1+0, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(3)+Stage.rowDh, Graphics.TOP|Graphics.RIGHT);
		g.drawString(String.valueOf(cortegeSprite.getAp_ini()), typeW+8+dataW-2*1+0, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(4)+Stage.rowDh, Graphics.TOP|Graphics.RIGHT);
		g.drawString(String.valueOf(cortegeSprite.getSp_ini()), typeW+8+dataW-2*1+0, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(5)+Stage.rowDh, Graphics.TOP|Graphics.RIGHT);


		//绘制现任骑将属性值
		g.setColor(0xFFFF00);
		if(realValue!=null){
			g.drawString("最优", typeW+8+dataW*2-2*0+0, opRectY+3+4+1+paragraph.getItemHeight(), Graphics.TOP|Graphics.RIGHT);

			// The best column is right-aligned 2 px past the edge of its "最优" heading.
			g.drawString(realValue[0], typeW+8+dataW*2-2*0+2, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(1)+Stage.rowDh, Graphics.TOP|Graphics.RIGHT);
			g.drawString(realValue[1], typeW+8+dataW*2-2*0+2, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(2)+Stage.rowDh, Graphics.TOP|Graphics.RIGHT);
			g.drawString(realValue[2], typeW+8+dataW*2-2*0+2, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(3)+Stage.rowDh, Graphics.TOP|Graphics.RIGHT);
			g.drawString(realValue[3], typeW+8+dataW*2-2*0+2, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(4)+Stage.rowDh, Graphics.TOP|Graphics.RIGHT);
			g.drawString(realValue[4], typeW+8+dataW*2-2*0+2, opRectY+3+4+1+paragraph.getItemHeight()+rowH*(5)+Stage.rowDh, Graphics.TOP|Graphics.RIGHT);

		}
		// Shown only when the last 387 reply carried a non-empty owner name.
		if(realBelongName!=null&&!realBelongName.equals(""))
			g.drawString("此将属于："+realBelongName, typeW+8+dataW*2-2*0+4, opRectY+3+6+1+paragraph.getItemHeight()+rowH*(trainName.length+1), Graphics.TOP|Graphics.RIGHT);




		super.paintKeyName(g);

	}

	private void initTrainParagraph(){
		num=0;
		// Each lookup may return null when the item is not held; only found entries add to num.
		ObjectSG objectSG1=(ObjectSG)GameLogic.myObjectSG.get("68");
		ObjectSG objectSG2=(ObjectSG)GameLogic.myObjectSG.get("266");
		if(objectSG1!=null){
			num+=objectSG1.getHasNum();
		}
		if(objectSG2!=null){
			num+=objectSG2.getHasNum();
		}


		StringBuffer pSB=new StringBuffer();						//前提条件
		// Colour and icon tags are read by Paragraph; the cost shown here is the constant 1, not a
		// computed value.
		pSB.append(" [c=ffff00]培养一次消耗[/c]");
		pSB.append("[c=00ff00]");
		pSB.append(1);
		pSB.append("[/c]");
		pSB.append("[c=ffff00]");
		pSB.append("枚将军令，您共有[/c]");
		pSB.append(" [c=00ff00]");
		pSB.append(num);
		pSB.append("[/c]");
		pSB.append("[c=ffff00]");
		pSB.append("枚");
		pSB.append("[/c]");
		pSB.append(" [i=3]icon/order1.hf[/i]");
		pSB.append("[c=ffff00]");
		pSB.append("将军令 ");
		pSB.append("[/c]");
		pSB.append(StringUtils.strret);
		pSB.append("副将名：");
		pSB.append(cortegeSprite.getName());
		pSB.append("[l]");
		pSB.append(cortegeSprite.getRoletype());
		pSB.append(",");
		pSB.append(cortegeSprite.getLvl());
		pSB.append(",[/l]");



		// Width is the base width minus 16, matching the 8 px side margin used when the paragraph
		// is painted.
		paragraph= new Paragraph(this.getBaseWidth()-16, pSB.toString(), 1 ,false);
	}

	public void keyPressed(int keyCode, int keyAction) {


		// Action 1 moves up and action 6 moves down; both wrap between 0 and 5.
		if(keyAction==1){
			if(trainSelectIndex>0)
				trainSelectIndex--;
			else
				trainSelectIndex=5;
			changeKey();
		}else if(keyAction==6){
			if(trainSelectIndex<5)
				trainSelectIndex++;
			else
				trainSelectIndex=0;

			changeKey();
		}else{

			// The right key or action 12 goes to the base class, which handles going back.
			if(keyCode==getRightKey()||keyAction==12){
				super.keyPressed(keyCode, keyAction);
			}else if(keyAction==8||keyAction==11){
				if(trainSelectIndex<5){
					// Training needs a held count above 0; otherwise an informational alert of
					// type 11 is shown.
					if(num==0){
						canvasControlListener.showAlert(new Alert("您没有多余的将军令",11,this));
					}
					else{
						canvasControlListener.showAlert(new Alert("培养"+trainName[trainSelectIndex]+"中",1,this));
						// Row numbers are sent 1-based; e.g. sprite 1024 on the 攻击 row (index 3)
						// sends "1024`B1!4".
						GameLogic.getRequestListener().sendContent(388,cortegeSprite.getId()+"`B1!"+(trainSelectIndex+1));

					}
				}else if(trainSelectIndex==5){
					//获取现任其他名将
					Player player=(Player)GameLogic.playerCache.get(String.valueOf(realBelongId));
					// Reuses a cached Player when one exists; otherwise a bare Player carrying
					// only the id and name from the last reply is passed on.
					if(player==null){
						player=new Player();
					}
					player.setId(realBelongId);
					player.setName(realBelongName);
					GameLogic.eventShowPlayerDetail(this, player,this);
				}

			}else if(keyCode==getLeftKey()||keyAction==9){
				// The explanation text comes from the resource key "realIntr" and is shown as an
				// alert of type 11.
				canvasControlListener.showAlert(new Alert(Resources.getText("realIntr"),11,this)	);
			}

		}
	}



	public void doEvent(int eventType, Object object){
		// The reply array needs at least 14 entries: 0 id, 2 growth as float, 3-6 attribute ints,
		// 7-8 owner, 9-13 best values; entry 1 is not read.
		if(eventType==387){
			String[] bb=(String[])object;
			int cortegeId=Tools.getInt(bb[0]);//武将ID

			// A reply for another sprite updates nothing here but still closes the progress alert
			// below.
			if(cortegeSprite.getId()==cortegeId){
				cortegeSprite.setCzl(Tools.getFloat(bb[2]));
				cortegeSprite.setHp_ini(Tools.getInt(bb[3]));
				cortegeSprite.setMp_ini(Tools.getInt(bb[4]));
				cortegeSprite.setAp_ini(Tools.getInt(bb[5]));
				cortegeSprite.setSp_ini(Tools.getInt(bb[6]));
				realBelongId=Tools.getInt(bb[7]);
				realBelongName=bb[8];
				realValue=new String[5];
				realValue[0]=bb[9];
				realValue[1]=bb[10];
				realValue[2]=bb[11];
				realValue[3]=bb[12];
				realValue[4]=bb[13];

			}

			//培养过程提示窗通过此种方式关闭
			if(canvasControlListener.getShowAlertType()!=11){
				// Alerts of type 11, such as the no-items notice, stay open; the type-1 progress
				// alert is closed by the reply.
				canvasControlListener.hideAlert();
			}
		}else if(eventType==313||eventType==314){
			// Rebuilds the header with a freshly summed count; the panel height computed in the
			// constructor is not recalculated.
			initTrainParagraph();
			canvasControlListener.hideAlert();
		}

	}
	/**
	 * No alert key handling is needed; the alerts here are closed by events or by the alert
	 * itself.
	 */
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
	}

	@Override
	public void alertSelect(int alertType, int Action, Object object) {

	}
	/**
	 * 
	 * 功能：触屏事件
	 */
	public int pointerPressed(int x, int y) {

		int index=pointerIndex(x,y);

		if(index!=-1){
			// Tapping the row that is already selected acts like confirm (action 8); tapping any
			// other row only selects it.
			if(index==trainSelectIndex){
				keyPressed(0, 8);
			}else{
				trainSelectIndex=index;
				changeKey();
			}
		}

		// Always returns -1 whether or not a row was hit.
		return -1;
	}

	private int pointerIndex(int x, int y){
		int index=-1;
		// Hits must fall strictly inside the horizontal highlight span, away from the panel's
		// outer pixel.
		if(x>1&&x<this.getBaseWidth()+1-2){
			for(int i=0;i<trainName.length+1;i++){
				// Row i spans the open range between rowH*(i+1) and rowH*(i+2) below the header;
				// e.g. base 100 and rowH 20 put y=135 in row 0, while y=120 exactly hits no row.
				if(y>opRectY+3+4+1+paragraph.getItemHeight()+rowH*(i+1)&&
						y<opRectY+3+4+1+paragraph.getItemHeight()+rowH*(i+2)){
					index=i;
					break;
				}
			}
		}

		return index;
	}





}
