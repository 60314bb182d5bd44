/*
 * Receives the button name of the menu entry the user chose.
 */
package game.menu;

public interface MenuButtonListener {
    void menuButtonAction(String buttonName);
}
