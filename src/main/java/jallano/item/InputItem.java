/*
 * A labelled, selectable text field that draws its label and a framed box holding showText, a
 * width-trimmed copy of text that is starred for PASSWORD. An action key hands label, text,
 * constraints, maxSize and this item to MainMidlet.canvas.showLocalInput. setText stores a new
 * value and rebuilds showText. In two-row mode the box starts at the left edge, on the line below
 * the label, instead of after the label.
 */
package jallano.item;

import game.MyLayer;
import game.Stage;

import javax.microedition.lcdui.Graphics;

import main.MainMidlet;

import jallano.TextBoxListener;

import util.StringUtils;

//文本框
public class InputItem extends Item implements TextBoxListener {
	private String label;
	private String text;// 输入框的文字
	private String showText;// 真正显示的文字
	private int topPad = 2;
	private int labelYOffset = 1;
	private int textXOffset = 7;
	private boolean isPassword;//是否为密码
	private static final int pad = 6;
	private int fieldX;
	private int fieldWidth;
	private int fieldHeight;
	private int constraints;
	private int rowNum = 1;
	
	private int maxSize;//最大长度
	
	private boolean isTwoRow;//是否为两行的框
	
	private boolean needBiaoQing;//表情
	
	public static final int ANY = 0;
	
	public static final int NUMERIC = 1;
	
	public static final int CHAR = 2;
	
	public static final int CHOICE_LIST = 4;

	public static final int PASSWORD = 5;
	
	public static final int NUM_AND_CHAR = 6; 
	
	public static final int PHONENUMBER = 7;
	
	public InputItem(String _label, String _text,int _maxSize, int _constraints, 
			boolean isTwoRow) {
		// The default width fits the label, the pad and five wide characters after it.
		this(_label,_text,_maxSize,_constraints,isTwoRow,StringUtils.getFontWidth(_label)+pad + StringUtils.CFW * 5);
	}
	
	/**
	 * 可指定是否需要表情输入
	 * @param _label
	 * @param _text
	 * @param _maxSize
	 * @param _constraints
	 * @param isTwoRow
	 * @param itemW
	 * @param needBiaoQing
	 */
	public InputItem(String _label, String _text,int _maxSize, int _constraints, 
			boolean isTwoRow,int itemW,boolean needBiaoQing) {
		this(_label,_text,_maxSize,_constraints,isTwoRow,itemW);
		this.needBiaoQing = needBiaoQing;
	}
	
	public InputItem(String _label, String _text,int _maxSize, int _constraints, 
			boolean isTwoRow,int itemW) {
		this.isTwoRow = isTwoRow;
		itemWidth = itemW;
		if(isTwoRow){
			rowNum = 2;//出现第二行
		}
		label = _label;
		if (label == null){
			label = "";
		}
		
		if(_constraints == PASSWORD){
			isPassword = true;
		}
		
		constraints = _constraints;
		//最大输入长度
		maxSize = _maxSize;
		
		
		// Height is one font height per row, plus 8*zoom of frame margin and rowDh above and
		// below. For example, FH 12, zoom 1, rowDh 2 and one row give 12+8+4 = 24.
		itemHeight = StringUtils.FH * rowNum + MyLayer.getZoom() * 8 +
			Stage.rowDh * 2;

		if(isTwoRow){
			fieldX = 0;
		}else{
			fieldX = StringUtils.getFontWidth(label) + pad;
		}
		
		// The box takes whatever width is left after fieldX, and setText uses that width to decide
		// on truncation.
		fieldWidth = itemWidth - fieldX;
		fieldHeight = StringUtils.FH + MyLayer.getZoom() * 6;
		setText(_text);
	}
	
	/**
	 * itemW保存的是菜单项的总宽度
	 */
	public InputItem(String _label, String _text,int itemW) {
		itemWidth = itemW;
		label = _label;
		if (label == null){
			label = "";
		}
		// This constructor leaves isTwoRow false, rowNum 1 and maxSize 0, and uses a plain 8 and
		// pad instead of zoom-scaled margins.
		constraints = CHOICE_LIST;
		itemHeight = StringUtils.FH * rowNum + 8 +
					Stage.rowDh * 2;
		if (isTwoRow) {
			fieldX = 0;
		} else {
			fieldX = pad + StringUtils.getFontWidth(label);
		}
		fieldWidth = itemWidth - fieldX;
		fieldHeight = StringUtils.FH + pad;
		setText(_text);
	}

	private static int cursorCount;

	public void itemPaint(Graphics g, int x, int y, boolean isSelected) {
		boolean isSelect = true;
		if ((y > Stage.getHeight() && itemHeight + y < 0) ) {
			return;
		}
		g.setFont(StringUtils.font);
		g.setColor(0xffff00);
		
		g.drawString(label, x, topPad + y + labelYOffset + Stage.rowDh,
				Graphics.TOP | Graphics.LEFT);
		
		// Shifts drawing down by rowDh, and by one more line in two-row mode. The matching
		// negative translates at the end must undo both, or later items are drawn offset.
		g.translate(0, Stage.rowDh);
		
		if(isTwoRow){
			g.translate(0, StringUtils.FH + 2);
		}
		
		if (isSelect) {
			g.setColor(0xFFFF99);
		} else {
			g.setColor(0x330000);
		}
		
		g.fillRect(fieldX + x + 2 + 1, y + 3 + 1, fieldWidth - 6,
				fieldHeight - 6);

		g.setColor(0x4D0200);
		g.drawRect(fieldX + x, y + 1, fieldWidth - 1, fieldHeight - 1);
		g.drawRect(fieldX + 2 + x, y + 3, fieldWidth - 5, fieldHeight - 5);
		//渐变外框
		g.setColor(0xFFF90A);//渐变框上
		// The bevel lines change colour halfway down the box, at (fieldHeight-2)/2: bright yellow
		// above, darker orange below.
		g.drawLine(fieldX + 1 + x, y + 2, 
				fieldX + 1 + fieldWidth - 2 - 1 + x, y + 2);
		g.drawLine(fieldX + 1 + x, y + 2, 
				fieldX + 1  + x, y + 2 + (fieldHeight - 2) / 2 - 1);
		g.drawLine(fieldX + 1 + fieldWidth - 2 - 1 + x, y + 2, 			
				fieldX + 1 + fieldWidth - 2 - 1 + x, y + 2 + (fieldHeight - 2) / 2 - 1);

		
		g.setColor(0xE9A213);//渐变框下
		g.drawLine(fieldX + 1 + x, y + 1 + fieldHeight - 2, 
				fieldX + 1 + fieldWidth - 2 - 1 + x , y + 1 + fieldHeight - 2);
		g.drawLine(fieldX + 1 + x, y + 2 + (fieldHeight - 2) / 2, 
					fieldX + 1 + x , y + 1 + fieldHeight - 2);
		g.drawLine(fieldX + 1 + fieldWidth - 2 - 1 + x, y + 2 + (fieldHeight - 2) / 2, 
				fieldX + 1 + fieldWidth - 2 - 1 + x , y + 1 + fieldHeight - 2);
		
		// Empty text shows a grey placeholder instead of an empty box.
		if (showText != null && !showText.equals("")) {
			if (isSelect) {
				g.setColor(0x000000);
			} else {
				g.setColor(0xffffff);
			}
			g.drawString(showText, fieldX + textXOffset + x, topPad + y
					+ labelYOffset, Graphics.TOP | Graphics.LEFT);
		} else {
			g.setColor(0x999999);
			g.drawString("<未输入>", fieldX + textXOffset + x, topPad + y
					+ labelYOffset, Graphics.TOP | Graphics.LEFT);
		}
		if (isTwoRow) {
			g.translate(0, - StringUtils.FH - 2);
		}
		g.translate(0, -Stage.rowDh);
	}

	public boolean canBeSelected() {
		return true;
	}

	public void itemKeyPressed(int keyCode, int keyAction) {
			if (keyAction == 8
					|| keyAction == 11) {
				MainMidlet.canvas.showLocalInput(label,text,constraints,maxSize,this,
						needBiaoQing);
		}
	}

	public void setText(String _text) {
		text = _text;
		// A null value is stored as the empty string, so getInputText does not return null after
		// construction.
		if(text == null){
			text = "";
		}
		int cw = StringUtils.getFontWidth(text);
		int showw = fieldWidth - textXOffset * 2;
		// Text wider than the box minus textXOffset on each side is cut to one wide character less
		// than that room. With fieldWidth 100 the room is 86, and the cut width is 86 - CFW.
		if(cw > showw){
			showText = StringUtils.cutString(text,
				(showw - StringUtils.CFW), true) ;
		}else{
			showText = text;
		}
		
		if(isPassword){
			StringBuffer sb = new StringBuffer();
			// Adds one asterisk per shown character, so a trimmed password shows as many stars as
			// the trimmed text, not the full one.
			for(int i = 0,l = showText.length();i < l ;i++ ){
				sb.append("*");
			}
			showText = sb.toString();
		}		
	}

	public String getInputText() {
		return text;
	}

	public void itemPointerPressed(int x, int y) {

	}

}
