/*
 * Builds one map NPC from a string array. res[0] is the name. res[1] is a menu name when the name
 * is "menuEvent", or a key code otherwise. res[2] is the shown text. res[3] is the place.
 */
package jallano.obj;

import game.Stage;

import jallano.item.Paragraph;

import util.StringUtils;
import util.Tools;

/**
 * 大地图上的NPC.每个NPC有触发显示,行动的按键定义
 */
public class Point {

	private int keyCode;

	private String menuName;

	private int place;

	private String pointName;

	private Paragraph showParagraph;

	/** 参数数组构造函数 */

	public Point(String[] res) {
		initPoint(res);
	}

	private void initPoint(String[] res) {
		pointName = res[0].trim();
		// Only one of menuName and keyCode gets set. The other keeps its default, null or 0.
		if (pointName.equals("menuEvent")) {
			menuName = res[1].trim();
		} else {
			keyCode = Tools.getInt(res[1].trim());
		}

		// Each # becomes StringUtils.strret followed by a space, before the text is wrapped to the
		// stage width.
		String showText = StringUtils.replaceAll(res[2].trim(), "#", StringUtils.strret + " ");

		showParagraph = new Paragraph(Stage.getWidth(), showText,
				1, false);
		place = Tools.getInt(res[3].trim());
	}

	/**
	 * @return the pointName
	 */
	public String getPointName() {
		return pointName;
	}

	/**
	 * @return the keyCode
	 */
	public int getKeyCode() {
		return keyCode;
	}

	public String getMenuName() {
		return menuName;
	}

	public Paragraph getShowParagraph() {
		return showParagraph;
	}

	public int getPlace() {
		return place;
	}
}
