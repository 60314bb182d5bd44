package game;

import javax.microedition.lcdui.Graphics;

import main.MainMidlet;

/**
 * Base of MySprite and Map: position, size, visibility, id and name of one layer, plus the
 * zoom and the camera offset shared by all layers.
 */
public abstract class MyLayer {
	/** Art scale: 1 below 480 pixels of screen width, 2 from 480 up (0 until first asked). */
	protected static int zoom;
	/** Camera offset added to every layer's position when it is drawn. */
	protected static int dx, dy;

	/**
	 * Layer coordinates. The shared camera offset dx, dy is added only when drawing.
	 */
	protected int x, y;
	private int width, height;
	protected boolean visible = true;
	protected String name;
	private int id;

	public MyLayer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Worked out once from the screen width that MainMidlet.initScreen recorded. */
	public static int getZoom() {
		// Cached after the first call, so it must not run before the screen width is known.
		if (zoom == 0) {
			zoom = MainMidlet.instance.getWidth() >= 480 ? 2 : 1;
		}
		return zoom;
	}

	public static int getDx() {
		return dx;
	}

	public static int getDy() {
		return dy;
	}

	/**
	 * One offset for every layer, not for each instance.
	 */
	public static void setOffsetPosition(int x, int y) {
		dx = x;
		dy = y;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * These parameters hide the static camera offset; only this layer moves.
	 */
	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	protected void setWidthImpl(int width) {
		this.width = width;
	}

	protected void setHeightImpl(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public abstract void paint(Graphics g);
}
