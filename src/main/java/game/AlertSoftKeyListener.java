/*
 * Callbacks an Alert uses to pass taps and key presses back to its owner, tagged with the alert
 * type.
 */
package game;

public interface AlertSoftKeyListener {

	public void alertPointerPressed(int x, int y);

	
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction);

	public void alertSelect(int alertType, int selectType, Object value);
	
}
