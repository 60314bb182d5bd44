// Stands in for the J2ME (MIDP) exception javax.microedition.rms.RecordStoreNotOpenException on Android.
package javax.microedition.rms;

public class RecordStoreNotOpenException extends RecordStoreException {

	public RecordStoreNotOpenException(String message) {
		super(message);
	}
}
