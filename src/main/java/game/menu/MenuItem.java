/*
 * Implements a selectable text entry one text row tall plus padding. It draws its name with a dark
 * copy one pixel lower as a shadow. The optional showTree flag makes beShowTree and doOrder return
 * true, so Menu routes input to the entry and fires its action.
 */
package game.menu;

import game.Stage;

import javax.microedition.lcdui.Graphics;

import util.StringUtils;

public class MenuItem extends MenuModule {

    private boolean showTree;

    public MenuItem(String _buttonName) {
        super(_buttonName);
        // Height is FH + 1 + 2 * rowDh: with FH 18 and rowDh 4, that is 27 pixels.
        moduleHeight = StringUtils.FH + 1 + 2 * Stage.rowDh;
    }

    public MenuItem(String _buttonName, boolean showTree) {
        this(_buttonName);
        this.showTree = showTree;
        // Repeats the height set by the delegated constructor; the result is the same.
        moduleHeight = StringUtils.FH + 1 + 2 * Stage.rowDh;
    }

    public void paint(Graphics g, int x, int y, int _drawSelectWidth) {
        g.setFont(StringUtils.font);
        g.setColor(0);
        // The dark pass one pixel lower is drawn first, so the coloured text sits above it as a
        // drop shadow.
        g.drawString(buttonName, StringUtils.CFW / 2 + x, y + 1 + Stage.rowDh + 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(menuFontColor);
        g.drawString(buttonName, StringUtils.CFW / 2 + x, y + 1 + Stage.rowDh, Graphics.TOP | Graphics.LEFT);
    }

    public boolean canBeSelected() {
        return true;
    }

    public void paintTree(Graphics g, int x, int y, int _drawSelectWidth) {
    }

    public boolean beShowTree() {
        return showTree;
    }

    public boolean doOrder() {
        return showTree;
    }

}
