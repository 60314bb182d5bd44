/*
 * A selectable checkbox-style entry tied to one slot of a boolean array that several items can
 * share. Painting reads result[choiceIndex] to pick the box image frame and the label colour. An
 * action key makes this slot the only true one in the array. The box sits boxX from the left and
 * is centred vertically, with the label after it.
 */
package jallano.item;

import game.MyLayer;
import game.Stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.Resources;
import util.StringUtils;

public class ChoiceItem extends Item {
	private int topPad = 0;
	private int labelGap = MyLayer.getZoom() * 8;
	private int boxGap = 6 * MyLayer.getZoom();
	private int boxX = (StringUtils.CFW * 2 + boxGap);
	private int choiceIndex;
	private String label;
	private boolean[] result;
	private static Image selectImg;
	private static int selectW;

	public ChoiceItem(String label, int choiceIndex, boolean result[], int itemW
			) {
		this.label = label;
		this.choiceIndex = choiceIndex;
		this.result = result;// 结果
		itemWidth = itemW;
		selectImg = Resources.getStageTempImage("r/s.hf", true);
		itemHeight = StringUtils.FH + topPad * 2 + Stage.rowDh*2;

		// The image holds two square frames side by side, unchecked at 0 and checked at selectW,
		// so one frame is half the width.
		selectW = selectImg.getWidth() / 2;

		if (itemHeight < selectW + 2 * MyLayer.getZoom()) {
			itemHeight = selectW + 2 * MyLayer.getZoom();
		}

	}

	/**
	 * 绘制扩展菜单项
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param isSelected 是否选中
	 */
	public void itemPaint(Graphics g, int x, int y, boolean isSelected) {
		g.drawRegion(selectImg, result[choiceIndex] ? selectW : 0, 0, selectW,
				selectW, 0, x + boxX, y + itemHeight / 2,
				Graphics.VCENTER | Graphics.LEFT);
		g.setFont(StringUtils.font);
		if (result[choiceIndex]) {
			g.setColor(0xffff00);// 选中
		} else {
			g.setColor(0x999999);// 灰色
		}
		g.drawString(label, boxX + x + selectW + labelGap, topPad + y +Stage.rowDh,
				Graphics.TOP | Graphics.LEFT);

	}

	public void itemKeyPressed(int keyCode, int keyAction) {
		if (keyAction == 8
				|| keyAction == 11) {
			// 单选：先取消所有选项，再选中本项
			for (int i = 0; i < result.length; i++) {
				result[i] = false; // 取消已选中的
			}
			// After the clearing loop this slot is false, so the toggle always sets it true;
			// pressing a checked item leaves it checked.
			result[choiceIndex] = !result[choiceIndex];
		}
	}

	public boolean canBeSelected() {
		return true;
	}

	public void itemPointerPressed(int x, int y) {
	}

}
