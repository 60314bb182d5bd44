// Stands in for the J2ME (MIDP) exception javax.microedition.rms.RecordStoreFullException on Android.
package javax.microedition.rms;

public class RecordStoreFullException extends RecordStoreException {

	public RecordStoreFullException(String message) {
		super(message);
	}
}
