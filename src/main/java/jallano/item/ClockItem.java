/*
 * Counts down to a fixed end time and shows the hours, minutes and seconds left after an intro
 * text. Once the time has passed it shows a fixed result text instead. getLastTime rebuilds the
 * string on every paint and, as a side effect, sets isOver, which is never reset. The width is
 * measured once, from the text at construction time.
 */
package jallano.item;

import javax.microedition.lcdui.Graphics;

import util.StringUtils;

//倒计时菜单项
public class ClockItem extends Item {
	private long endLong;// 结束时间
	private String intr;// 介绍
	private String result;// 结果,结束到了应该显示的内容
	private boolean isOver;//倒计时是否结束
	
	/**
	 * Offset shared by all clocks and subtracted along with the current time, so every countdown
	 * is measured against the corrected clock.
	 */
	public static long checkTime;//时差校正
	
	public ClockItem(long endLong, String intr, String result) {
		this.endLong = endLong;
		this.intr = intr;
		this.result = result;
		itemWidth = Math.max(StringUtils.getFontWidth(getLastTime()), StringUtils
				.getFontWidth(result));
		itemHeight = StringUtils.FH;
	}

	/**
	 * 绘制菜单项
	 * 
	 * @param g
	 * @param x
	 * @param y
	 */
	public void itemPaint(Graphics g, int x, int y, boolean isSelected) {
		g.setFont(StringUtils.font);
		g.setColor(0xffff00);
		g.drawString(getLastTime(), x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void itemKeyPressed(int keyCode, int keyAction) {

	}

	/**
	 * 获取剩余的时间
	 * 
	 * @return
	 */
	private String getLastTime() {
		long lastTime = endLong - checkTime - System.currentTimeMillis();
		if (lastTime < 0) {
			isOver = true;
			return result;
		} else {
			// Example: 3,725,000 ms left gives hour 1, minute 62-60=2 and second 3725-3600-120=5,
			// shown as intro+1时02分05秒.
			int hour = (int) (lastTime / (60 * 60 * 1000));
			int minute = (int) (lastTime / (60 * 1000) - hour * 60);
			int second = (int) (lastTime / 1000 - hour * 60 * 60 - minute * 60);
			StringBuffer showTime = new StringBuffer();
			showTime.append(intr);
			if (hour > 0) {
				showTime.append(hour);
				showTime.append("时");
			}
			

			if (minute > 0) {
				if (minute > 9) {
					showTime.append(minute);
					showTime.append("分");
				} else if (minute > 0) {
					showTime.append("0");
					showTime.append(minute);
					showTime.append("分");
				}
			} else if (hour > 0) {
				showTime.append("00分");
			}

			if (second > 0) {
				if (second > 9) {
					showTime.append(second);
					showTime.append("秒");
				} else if (second > 0) {
					showTime.append("0");
					showTime.append(second);
					showTime.append("秒");
				}
			} else if (minute > 0) {
				showTime.append("00秒");
			}
			return showTime.toString();
		}
	}

	public boolean canBeSelected() {
		return false;
	}

	public boolean getIsOver() {
		return isOver;
	}
	
	@Override
	public void itemPointerPressed(int x, int y) {

		
	}
}
