// Stands in for the J2ME (MIDP) exception javax.microedition.rms.InvalidRecordIDException on Android.
package javax.microedition.rms;

public class InvalidRecordIDException extends RecordStoreException {

	public InvalidRecordIDException(String message) {
		super(message);
	}
}
