/*
 * Input callbacks for pointer taps and key presses; pointerPressed returns an int.
 */
package game;

public interface KeyListener {
	public  int pointerPressed(int x,int y);

	public void keyPressed(int keyCode , int keyAction);
}
