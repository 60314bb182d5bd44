/*
 * Row data shared by list-style menus: an id, key, name, two sign values, display text, a
 * paragraph and an optional nested Vector of child rows. toString returns listContent, so a list
 * that draws rows through toString shows that text, and shows null until setListContent is called.
 */
package jallano.obj;

import java.util.Vector;

import jallano.item.Paragraph;

/**
 * 列表单元类为一些列表式菜单提供单元数据类
 * 
 */
public class ListUnit {

	private String key;

	private int id;

	private String name;

	private Paragraph paragraph;

	private int sign;

	private int sign2;

	private String listContent;

	private Vector listUnitV;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setParagraph(String pStr) {
		// Builds a new Paragraph from the string on every call and drops any earlier one. Use
		// replaceParagraph to store an existing Paragraph instead.
		paragraph = new Paragraph(pStr, 1, true);
	}

	public void replaceParagraph(Paragraph paragraph) {
		this.paragraph = paragraph;
	}

	public Paragraph getParagraph() {
		return paragraph;
	}

	/**
	 * @param listUnitV
	 *            The listUnitV to set.
	 */
	public void setListUnit(Vector listUnitV) {
		this.listUnitV = listUnitV;
	}

	/**
	 * @return Returns the listUnitV.
	 */
	public Vector getListUnit() {
		return listUnitV;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}

	public void setListContent(String listContent) {
		this.listContent = listContent;
	}

	public void setSign2(int sign2) {
		this.sign2 = sign2;
	}

	public int getSign() {
		return sign;
	}

	public String getListContent() {
		return listContent;
	}

	public int getSign2() {
		return sign2;
	}

	public String toString() {
		return listContent;
	}
}
