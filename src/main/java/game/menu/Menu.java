/*
 * Implements a pop-up menu that stacks MenuModule entries vertically. Each append places the entry
 * at the running total height and widens the box to fit the widest entry. The menu draws only
 * after activeMenu, and it sits on the bottom edge until one of the setTo methods moves it. Key
 * and pointer input move or choose the selection. A choice checks the resource point, reports the
 * entry's button name to MenuButtonListener and deactivates the menu. An entry whose tree is
 * showing receives input first.
 */
package game.menu;

import game.MyLayer;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import jallano.obj.Point;

import util.Resources;
import util.StringUtils;

public class Menu {

    protected static final byte d = 1;
    private int dx;
    private int dy;
    private int showHeight;
    /**
     * Entries in display order; key digits and letters index into this list, separators included.
     */
    private Vector menuV = new Vector(4, 4);
    private MenuButtonListener menuButtonListener;
    protected static final byte mdy = 2;
    protected static final byte menuMaxNum = 10;
    private boolean beActive;
    protected static final byte mrw = 1;
    protected static final byte scrollW = 6;
    /**
     * Sum of all entry heights so far; it also serves as the next entry's y offset.
     */
    private int totalHeight;
    private int maxMenuWidth;
    /**
     * Index of the selected entry. It starts at 0, which may be a separator if one was appended
     * first.
     */
    private int menuIndex;
    /**
     * Scroll offset in pixels, moved by FH steps only when isShowMenuScrollBar is true.
     */
    private int scrollY;
    private int menuNum;
    private boolean isShowMenuScrollBar;
    /**
     * Padding around the entries, computed once from the zoom when the menu is built. Half of each
     * value goes on each side.
     */
    private int moreY = MyLayer.getZoom() * 10;
    private int moreX = MyLayer.getZoom() * 8;
    protected static final byte mrowSpacing = 1;

    public Menu(MenuButtonListener _menuButtonListener) {
        menuButtonListener = _menuButtonListener;
    }

    public void addSeparator() {
        append(new MenuSeparator());
    }

    public boolean isActive() {
        return beActive;
    }

    public void activeMenu() {
        beActive = true;
    }

    /**
     * Skips drawing while inactive or empty; the empty check also keeps elementAt(menuIndex) below
     * from throwing.
     */
    public void paint(Graphics g) {
        if (!beActive || menuV.size() == 0) {
            return;
        }

        // The box's top is dy + height - totalHeight - moreY, so with dy 0 the box rests on the
        // bottom of the screen.
        drawRect(g, dx + 0, dy + Stage.getHeight() - totalHeight - moreY, maxMenuWidth + moreX, totalHeight + moreY);

        for (int i = 0; i < menuNum; i++) {
            MenuModule menuModule = (MenuModule) menuV.elementAt(i);
            menuModule.paint(g, dx + moreX / 2, dy + Stage.getHeight() - totalHeight - moreY + moreY / 2 + menuModule.getModuleY(), maxMenuWidth);
        }

        // The selected entry's tree is drawn after all entries, so it covers them.
        MenuModule cmenuModule = (MenuModule) menuV.elementAt(menuIndex);
        cmenuModule.paintTree(g, dx + moreX / 2, dy + Stage.getHeight() - totalHeight - moreY + moreY / 2 + cmenuModule.getModuleY(), maxMenuWidth);

    }

    /**
     * Fills the box, then draws four nested 1-pixel borders, each inset one pixel further.
     */
    private void drawRect(Graphics g, int x, int y, int w, int h) {
        g.setColor(0x9A5C34);
        g.fillRect(x, y, w, h);

        g.setColor(0x882820);
        g.drawRect(x, y, w - 1, h - 1);

        g.setColor(0xF7B848);
        g.drawRect(x + 1, y + 1, w - 2 - 1, h - 2 - 1);

        g.setColor(0xC54C1F);
        g.drawRect(x + 2, y + 2, w - 4 - 1, h - 4 - 1);

        g.setColor(0x671F19);
        g.drawRect(x + 3, y + 3, w - 6 - 1, h - 6 - 1);
    }

    /**
     * Items of height 20 and 20 with a separator of 4 between them get y offsets 0, 20 and 24, for
     * a total of 44. The return value is the new entry's index.
     */
    public int append(MenuModule _mm) {
        _mm.setMenuButtonListener(menuButtonListener);
        _mm.setModuleY(totalHeight);
        menuV.addElement(_mm);
        totalHeight += _mm.getModuleHeight();
        showHeight = totalHeight;
        if (maxMenuWidth < _mm.getModuleWidth()) {
            maxMenuWidth = _mm.getModuleWidth();
        }
        initMenu();
        return menuV.size() - 1;
    }

    /**
     * Separators go only between items: {"A","B","C"} yields five entries with the items at 0, 2
     * and 4, and the method returns 4.
     */
    public int append(String[] menuStr) {
        for (int i = 0; i < menuStr.length; i++) {
            append(new MenuItem(menuStr[i]));
            if (i < menuStr.length - 1) {
                append(new MenuSeparator());
            }
        }
        return menuV.size() - 1;
    }

    /**
     * Resets the scrollbar flag after each append; showHeight is then equal to totalHeight.
     */
    private void initMenu() {
        menuNum = menuV.size();
        isShowMenuScrollBar = false;
    }

    /**
     * Throws NullPointerException while the height or width is 0, for example before any append or
     * with only separators. With height 320, totalHeight 100, FH 16 and moreY 10, dy is -97, which
     * puts the top at y = 113.
     */
    public void setToCenter() {
        if (totalHeight == 0 || maxMenuWidth == 0) {
            throw new NullPointerException();
        }
        dx = (Stage.getWidth() - maxMenuWidth - moreX) / 2;
        dy = -(Stage.getHeight() - totalHeight - StringUtils.FH - moreY) / 2;
    }

    public void setToRightCorner() {
        if (totalHeight == 0 || maxMenuWidth == 0) {
            throw new NullPointerException();
        }
        // Moves only horizontally, so the box's right edge meets the screen edge; dy is left as it
        // was.
        dx = Stage.getWidth() - maxMenuWidth - moreX;
    }

    public void setToLeftTopCorner() {
        if (totalHeight == 0 || maxMenuWidth == 0) {
            throw new NullPointerException();
        }
        // Moves only vertically, so the box's top lands at y = FH; dx is left as it was.
        dy = -(Stage.getHeight() - totalHeight - StringUtils.FH - moreY);
    }

    /**
     * Advances the resource point only when its name is "menuEvent" and its menu name equals this
     * button's name.
     */
    private void checkPoint(String buttonName) {
        Point point = Resources.getResources().getCurrentPoint();
        if (point != null && point.getPointName().equals("menuEvent") && point.getMenuName().equals(buttonName)) {
            Resources.getResources().toPointNext();
        }
    }

    /**
     * Checks run in order and each branch returns. First close, then the open-tree entry, then
     * direct selection, then UP and DOWN, then FIRE or GAME_C. Any other key does nothing.
     */
    public void menuKeyPressedAction(int keyCode, int keyAction) {
        // Closing hides the current entry's tree before deactivating; menuPointPressedAction
        // reuses this branch for taps outside the box.
        if (keyCode == Stage.getRightKey() || keyAction == Canvas.GAME_D) {
            getCurrentMenuModule().hideTree();
            beActive = false;
            return;
        }

        // While a tree shows, all keys go to it and none reach the selection logic below.
        if (getCurrentMenuModule().beShowTree()) {
            getCurrentMenuModule().defaultMenuItemKeyAction(keyCode, keyAction);
            // The action fires only when doOrder is true and a select, number or letter key was
            // pressed.
            if (getCurrentMenuModule().doOrder()
                    && (keyAction == Canvas.FIRE || keyAction == Canvas.GAME_C || (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)
                    || keyCode == 'r' || keyCode == 't' || keyCode == 'y'
                    || keyCode == 'f' || keyCode == 'g' || keyCode == 'h'
                    || keyCode == 'v' || keyCode == 'b' || keyCode == 'n'
                    || keyCode == 'm')) {
                checkPoint(getCurrentMenuModule().getButtonName());
                menuButtonListener.menuButtonAction(getCurrentMenuModule().getButtonName());
                beActive = false;
            }
            return;
        }

        if ((keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) || keyCode == 'r' || keyCode == 't' || keyCode == 'y'
                || keyCode == 'f' || keyCode == 'g' || keyCode == 'h'
                || keyCode == 'v' || keyCode == 'b' || keyCode == 'n'
                || keyCode == 'm') {
            int key = 0;
            if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
                // '1' maps to index 0 and '9' to index 8; '0' gives -1. The letters map row by
                // row: r, t, y to 0-2, f, g, h to 3-5, v, b, n to 6-8, and m to 9.
                key = keyCode - Canvas.KEY_NUM1;
            } else {
                switch (keyCode) {
                    case 'r':
                        key = 0;
                        break;
                    case 't':
                        key = 1;
                        break;
                    case 'y':
                        key = 2;
                        break;
                    case 'f':
                        key = 3;
                        break;
                    case 'g':
                        key = 4;
                        break;
                    case 'h':
                        key = 5;
                        break;
                    case 'v':
                        key = 6;
                        break;
                    case 'b':
                        key = 7;
                        break;
                    case 'n':
                        key = 8;
                        break;
                    case 'm':
                        key = 9;
                        break;
                }
            }
            // the 0 key selects the tenth entry
            if (key < 0) {
                key = 9;
            }
            // Indices count separators, so with append(String[]) an item's index is twice its
            // position, and key '2' (index 1) hits a separator and does nothing.
            if (key > menuV.size() - 1) {
                return;
            } else {
                MenuModule menuModule = (MenuModule) menuV.elementAt(key);
                if (menuModule instanceof MenuSeparator) {
                    return;
                }
                menuIndex = key;
                // An entry with a tree only becomes selected here; later keys are routed to it
                // through the check above.
                if (menuModule.isShowTree()) {
                    return;
                } else {
                    checkPoint(menuModule.getButtonName());
                    menuButtonListener.menuButtonAction(menuModule.getButtonName());
                    beActive = false;
                    return;
                }
            }
        }

        // UP and DOWN skip entries that cannot be selected and wrap around the ends of the list.
        if (keyAction == Canvas.UP) {
            findNearestNeighborUp();
            return;
        }

        if (keyAction == Canvas.DOWN) {
            findNearestNeighborDown();
            return;
        }

        // RIGHT is consumed with no effect in both cases.
        if (keyAction == Canvas.RIGHT) {
            if (getCurrentMenuModule().isShowTree()) {
                return;
            }
            return;
        }

        if (keyAction == Canvas.FIRE || keyAction == Canvas.GAME_C) {
            if (getCurrentMenuModule().isShowTree()) {
                return;
            }
            checkPoint(getCurrentMenuModule().getButtonName());
            menuButtonListener.menuButtonAction(getCurrentMenuModule().getButtonName());
            beActive = false;
            return;
        }

    }

    /**
     * An open tree gets the tap first; only when it claims the tap and doOrder is true does the
     * menu report the choice and close.
     */
    public void menuPointPressedAction(int x, int y) {
        if (getCurrentMenuModule().beShowTree() && getCurrentMenuModule().defaultMenuItemPointAction(x, y)) {
            if (getCurrentMenuModule().doOrder()) {
                menuButtonListener.menuButtonAction(getCurrentMenuModule().getButtonName());
                beActive = false;
            }
            return;
        }

        // Hit-tests the whole box, including padding; a tap outside closes the menu.
        if (x > dx && x < dx + maxMenuWidth + moreX && y > dy + Stage.getHeight() - totalHeight - moreY && y < dy + Stage.getHeight() - totalHeight - moreY + totalHeight + moreY) {
            for (int i = 0; i < menuV.size(); i++) {
                MenuModule menuModule = (MenuModule) menuV.elementAt(i);
                // Each entry's band starts where paint draws it. Strict comparisons mean a tap on
                // a band's exact edge selects nothing.
                int my = dy + Stage.getHeight() - totalHeight - moreY + moreY / 2 + menuModule.getModuleY();
                if (y > my && y < my + menuModule.getModuleHeight()) {
                    if (menuModule instanceof MenuSeparator) {
                        return;
                    }
                    menuIndex = i;
                    if (menuModule.isShowTree()) {
                        menuModule.isShowTree();
                        return;
                    }
                    menuButtonListener.menuButtonAction(menuModule.getButtonName());
                    beActive = false;
                    return;
                }
            }
        } else {
            menuKeyPressedAction(Stage.getRightKey(), 0);
        }

    }

    /**
     * Walks backwards from the selection, wrapping from 0 to the last entry, and stops at the
     * first entry that can be selected. If it reaches an entry above the scroll window, it selects
     * that entry when possible and scrolls up one FH.
     */
    private final void findNearestNeighborUp() {
        if (getCurrentMenuModule().getModuleY() - scrollY >= 0) {
            int ct = menuIndex;
            MenuModule cmenuModule;
            while (true) {
                if (getCurrentMenuModule().getModuleY() - scrollY < 0) {
                    return;
                }
                --ct;
                if (ct < 0) {
                    ct = menuV.size() - 1;
                }

                cmenuModule = (MenuModule) menuV.elementAt(ct);

                if (cmenuModule.getModuleY() - scrollY < 0) {
                    if (cmenuModule.canBeSelected()) {
                        menuIndex = ct;
                    }
                    if (isShowMenuScrollBar) {
                        scrollY -= StringUtils.FH;
                    }
                    return;
                }

                if (cmenuModule.canBeSelected()) {
                    menuIndex = ct;
                    return;
                }
            }
        } else {
            // The selection is already above the window, so only the scroll moves, never below 0.
            if (isShowMenuScrollBar && scrollY > 0) {
                scrollY -= StringUtils.FH;
            }
        }
    }

    /**
     * Mirror of findNearestNeighborUp: steps forward, wrapping to 0, and scrolls down one FH on
     * reaching an entry below showHeight.
     */
    private final void findNearestNeighborDown() {
        if (getCurrentMenuModule().getModuleY() + getCurrentMenuModule().getModuleHeight() - scrollY <= showHeight) {
            int ct = menuIndex;
            MenuModule menuModule;
            while (true) {
                if (getCurrentMenuModule().getModuleY() + getCurrentMenuModule().getModuleHeight() - scrollY > showHeight) {
                    return;
                }

                ct++;
                if (ct >= menuV.size()) {
                    ct = 0;
                }

                menuModule = (MenuModule) menuV.elementAt(ct);
                if (menuModule.getModuleY() + menuModule.getModuleHeight() - scrollY > showHeight) {
                    if (menuModule.canBeSelected()) {
                        menuIndex = ct;
                    }
                    if (isShowMenuScrollBar) {
                        scrollY += StringUtils.FH;
                    }
                    return;
                }

                if (menuModule.canBeSelected()) {
                    menuIndex = ct;
                    return;
                }
            }
        } else {
            // Scrolls at most to totalHeight - showHeight, so the last entry stays visible.
            if (isShowMenuScrollBar && scrollY < totalHeight - showHeight) {
                scrollY += StringUtils.FH;
            }
        }
    }

    /**
     * Throws ArrayIndexOutOfBoundsException from Vector.elementAt if the menu is empty.
     */
    private MenuModule getCurrentMenuModule() {
        return (MenuModule) menuV.elementAt(menuIndex);
    }

    /**
     * Replaces an entry in place and only widens the box. totalHeight is not changed, and the new
     * module gets no y offset or listener here, so the caller sets them. Returns false when the
     * index is past the end.
     */
    public boolean setMenuModule(MenuModule menuModule, int index) {
        boolean flag;
        if (index > menuV.size() - 1) {
            flag = false;
        } else {
            if (maxMenuWidth < menuModule.getModuleWidth()) {
                maxMenuWidth = menuModule.getModuleWidth();
            }
            menuV.removeElementAt(index);
            menuV.insertElementAt(menuModule, index);
            flag = true;
        }
        return flag;
    }
}
