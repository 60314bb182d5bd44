/*
 * Provides the base for menu entries. Menu stacks them vertically through setModuleY and reads
 * their width and height to size its box. Entries answer whether they can be selected and how they
 * draw. The defaults say an entry has no tree, issues no order and ignores key and pointer input,
 * so Menu treats it as a plain entry. Width comes from the text width plus padding.
 */
package game.menu;

import game.MyLayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.StringUtils;

public abstract class MenuModule {

    protected int moduleX;
    protected int moduleY;
    protected int menuFontColor = 0xffffff;
    private MenuButtonListener menuButtonListener;
    protected int moduleWidth;
    protected int moduleHeight;
    /**
     * Extra width added to every entry; it is 0 unless a subclass changes it before the width is
     * computed.
     */
    protected int dw = 0;
    protected Image menuIcon;
    protected String buttonName;

    /**
     * Leaves buttonName null and width 0; MenuSeparator uses this constructor.
     */
    public MenuModule() {
    }

    public MenuModule(String _buttonName) {
        buttonName = _buttonName;
        // Needs StringUtils.font to be set before any named entry is built. A null name would
        // throw here.
        moduleWidth = StringUtils.font.stringWidth(buttonName) + StringUtils.CFW * MyLayer.getZoom() + dw;
    }

    public MenuModule(String _buttonName, Image _menuIcon) {
        this(_buttonName);
        menuIcon = _menuIcon;
    }

    public abstract void paintTree(Graphics g, int x, int y, int _drawSelectWidth);

    public void setMenuButtonListener(MenuButtonListener _menuButtonListener) {
        menuButtonListener = _menuButtonListener;
    }

    public String getButtonName() {
        return buttonName;
    }

    public boolean beShowTree() {
        return false;
    }

    public void hideTree() {
    }

    public boolean isShowTree() {
        return false;
    }

    public int getModuleWidth() {
        return moduleWidth;
    }

    public int getModuleHeight() {
        return moduleHeight;
    }

    public abstract boolean canBeSelected();

    public abstract void paint(Graphics g, int x, int y, int _drawSelectWidth);

    public int getModuleX() {
        return moduleX;
    }

    public int getModuleY() {
        return moduleY;
    }

    public void setModuleY(int _moduleY) {
        moduleY = _moduleY;
    }

    public void defaultMenuItemKeyAction(int keyCode, int keyAction) {
    }

    /**
     * Returning true claims the tap for an open tree; the default claims nothing.
     */
    public boolean defaultMenuItemPointAction(int x, int y) {
        return false;
    }

    public boolean doOrder() {
        return false;
    }
}
