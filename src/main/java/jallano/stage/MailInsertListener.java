package jallano.stage;

import jallano.item.SellParagraphItem;

/**
 * Takes the part (goods, equipment, companion or stone) picked in MailApartStage.
 */
public interface MailInsertListener {
	/**
	 * The row's type field tells which kind of part was picked.
	 */
	public void appendPart(SellParagraphItem part);
}
