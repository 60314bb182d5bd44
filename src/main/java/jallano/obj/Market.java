/*
 * List row for a map market. It adds the owner id, market name, total price and up to five
 * sale-slot items to the fields it inherits from ListUnit.
 */
package jallano.obj;

import jallano.item.SellParagraphItem;

/**
 * 地图市场信息类
 * 
 */
public class Market extends ListUnit {

	/**
	 * 市场所属玩家的id
	 */
	private int userId;
	private String marketName;
	private int allPrice;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userid) {
		userId = userid;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketname) {
		this.marketName = marketname;
	}

	public int getAllPrice() {
		return allPrice;
	}

	public void setAllPrice(int allPrice) {
		this.allPrice = allPrice;
	}

	private SellParagraphItem sellPG[];

	public void setSellPG(SellParagraphItem spi[]) {
		this.sellPG = spi;
	}

	public SellParagraphItem[] getSellPG() {
		return this.sellPG;
	}

	public boolean setSellPG(int site, SellParagraphItem spg) {
		// Accepts sites up to 4 and creates a five-slot array on first use. For example, site 5
		// returns false and site 2 stores and returns true. A negative site still reaches the
		// array index and throws. An array set earlier through the array setter is used as it is.
		if (site > 4)
			return false;
		if (this.sellPG == null) {
			this.sellPG = new SellParagraphItem[5];
		}
		this.sellPG[site] = spg;
		return true;
	}
}
