package connect;

/**
 * 服务器应答的接收者(Parser)。每次应答先整体交给 read，随后调用一次 readEnd。
 */
public interface ResponseListener {

	/** 一次应答的全部内容(多条记录 type`A6|payload`A5@)。 */
	public void read(String response);

	/** read 之后调用，空应答也调用。 */
	public void readEnd();
}
