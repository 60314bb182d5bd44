package game.menu;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a thin divider two pixels thick inside a 4-pixel band. It cannot be selected, so keyboard
 * navigation steps past it and a direct key or tap on it returns without choosing anything.
 */
public class MenuSeparator extends MenuModule {
    public MenuSeparator() {
        moduleHeight = 4;
    }

    public void paint(Graphics g, int x, int y, int _drawSelectWidth) {
        g.setColor(0x441100);
        // Two 1-pixel lines of different colours across the full draw width give the divider a
        // grooved look.
        g.drawLine(x, y + 1, x + _drawSelectWidth - 1, y + 1);
        g.setColor(0xE97E49);
        g.drawLine(x, y + 1 + 1, x + _drawSelectWidth - 1, y + 1 + 1);
    }

    public boolean canBeSelected() {
        return false;
    }

    public void paintTree(Graphics g, int x, int y, int _drawSelectWidth) {
    }
}
