// Stands in for the J2ME (MIDP) exception javax.microedition.rms.RecordStoreNotFoundException on Android.
package javax.microedition.rms;

public class RecordStoreNotFoundException extends RecordStoreException {

	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}
