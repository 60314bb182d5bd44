/*
 * Abstract base for fight selection menus: subclasses supply directional moves, pointer handling,
 * item painting and the selected entry's name, info and id. The base only stores the window width
 * and height in public fields with accessors.
 */
package jallano.fight;

import javax.microedition.lcdui.Graphics;

public abstract class SelectMenu {
	public abstract void up();

	public abstract void down();

	public abstract void left();

	public abstract void right();

	public abstract int pointerDragged(int x, int y, int pointx, int pointy);
	
	public abstract int point(int x, int y);

	public abstract void itemPaint(Graphics g, int y, int width);

	public abstract boolean setSelectIndex(int index);

	public abstract String getSelectName();

	public abstract String getSelectInfo();

	public abstract int getSelectId();

	
	public int WIN_W;

	public int WIN_H;

	public int getWIN_W() {
		return WIN_W;
	}

	public void setWIN_W(int win_w) {
		WIN_W = win_w;
	}

	public int getWIN_H() {
		return WIN_H;
	}

	public void setWIN_H(int win_h) {
		WIN_H = win_h;
	}
}
