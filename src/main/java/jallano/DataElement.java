package jallano;

/**
 * One record waiting in DataSaveThread's queue: a DataSaveThread type, its RMS key and bytes.
 */
public class DataElement {
	/**
	 * Public fields set directly; there is no constructor or check.
	 */
	public int type;
	public String key;
	public byte[] data;
}
