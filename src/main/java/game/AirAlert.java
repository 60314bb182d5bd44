/*
 * Shows short text messages one at a time in a strip at the top or bottom of the screen, each for
 * a fixed time. Callers queue strings with addFloatMessage and call showNextFloatMessage
 * repeatedly. That call swaps in the next message once the current one has timed out, and
 * StagePaint draws whatever message is current.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import jallano.item.Paragraph;

import util.Resources;

public class AirAlert {
	public static final int TOP=1;
	public static final int BOTTOM=0;
	/**
	 * Pending strings. addFloatMessage appends them in order, and showNextFloatMessage takes them
	 * from the end, so the last string added is shown first.
	 */
	private Vector floatMessageV=new Vector(4,4);//巡航信息排队
	private int alertTW=4,alertTH=2;
	private Paragraph paragraph;
	private int alertShowH;
	private int alertY;
	private long startShowTime;
	/**
	 * Milliseconds a message stays up before showNextFloatMessage replaces it or reports the queue
	 * empty.
	 */
	private long showTime=3000;//显示一条文字的时间
	private int currentStageType;
	/**
	 * StagePaint compares this with 0 (BOTTOM); any other value, such as TOP, draws the strip at
	 * the top of the screen.
	 */
	private int pos;
	
	public AirAlert(int pos){
		this.pos=pos;
	}

	public void addFloatMessage(Vector messageV) {
		for(int i=0;i<messageV.size();i++){
			floatMessageV.addElement(messageV.elementAt(i));
		}
	}

	

	public void setCurrentStageType(int currentStageType) {
		this.currentStageType = currentStageType;
	}

	  
	/**
	 * Returns 1 only when the current message has timed out and nothing is queued, and it then
	 * clears paragraph so StagePaint draws nothing; otherwise returns 0. startShowTime starts at
	 * 0, so the first call shows a message at once.
	 */
	public int showNextFloatMessage() {
		if(System.currentTimeMillis()-startShowTime>showTime){
			if(floatMessageV.size()>0){
				String content=(String)floatMessageV.elementAt(floatMessageV.size()-1);
				floatMessageV.removeElementAt(floatMessageV.size()-1);
				initFloatMessage(content);
			}else {
				paragraph=null;
				return 1;
			}
		}
		return 0;
	}

	public void cleanFloatMessage() {
		floatMessageV.removeAllElements();
		paragraph=null;
	}

	
	private void initFloatMessage(String content) {
		// The text width leaves alertTH pixels on each side: on a 240-pixel screen the paragraph
		// is 236 wide. If the text is 20 high, alertShowH becomes 24.
		paragraph=new Paragraph(Stage.getWidth()-alertTH*2,content,1,true,false);
		paragraph.setMoreHeight(false);
		alertShowH=paragraph.getItemHeight()+alertTH*2;
		// This only places the bottom strip; the top variant draws at y 0 and ignores alertY.
		alertY=Stage.getHeight()-alertShowH;
		startShowTime=System.currentTimeMillis();
	}


	/**
	 * Stage渲染方法
	 */
	public void StagePaint(Graphics g) {
		if(paragraph!=null){
			if(pos==0){
				// The bottom strip is raised by softKeyH so it sits above the soft key bar.
				Resources.drawBlock(g,0, alertY-Stage.softKeyH, Stage.getWidth(), alertShowH , "back_l");
				paragraph.itemPaint(g, alertTW, alertY+alertTH-Stage.softKeyH, false);
			}else {
				Resources.drawBlock(g,0, 0, Stage.getWidth(), alertShowH , "back_l");
				paragraph.itemPaint(g, alertTW, alertTH, false);
			}
		}
	}

	

}
