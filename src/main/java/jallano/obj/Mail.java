/*
 * Holds the data for one mail, adding a date, a sender id and name, message text and an attachment
 * state to what ListUnit holds. Every field has a plain getter and setter. Nothing is checked or
 * derived, so state keeps whatever value the setter was given.
 */
package jallano.obj;

/**
 * 邮件: id, list text (toString) and attachments (a Vector of SellParagraphItem) come from
 * ListUnit.
 */
public class Mail extends ListUnit {
	private String date;
	private int senderId;
	private String senderName;
	private String message;
	/* 0 有未获取的附件, 1 都已获取 */
	private int state;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getSenderId() {
		return senderId;
	}

	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
