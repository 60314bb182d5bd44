// Stands in for the J2ME (MIDP) exception javax.microedition.rms.RecordStoreException on Android.
package javax.microedition.rms;

public class RecordStoreException extends Exception {

	/**
	 * MIDP also has a constructor without a message; this stub has none.
	 */
	public RecordStoreException(String message) {
		super(message);
	}
}
