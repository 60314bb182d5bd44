/*
 * A BaseStage with a tab row built from tabStr, whose key, pointer, event, menu and reload
 * handling all go to listener objects given at construction; reload drops its state argument.
 */
package jallano.stage;

import game.CanvasEvent;
import game.KeyListener;
import game.Stage;
import game.menu.MenuButtonListener;

import jallano.ReloadStageListener;

public class UITabListStage extends BaseStage {

    private KeyListener keyListener;
    private CanvasEvent canvasEvent;
    private MenuButtonListener menuButtonListener;
    private ReloadStageListener reloadStageListener;

    public UITabListStage(Stage perStage, String topStr, String[] tabStr, KeyListener keyListener, CanvasEvent canvasEvent, MenuButtonListener menuButtonListener, ReloadStageListener reloadStageListener) {
        super(perStage, topStr);
        this.keyListener = keyListener;
        this.canvasEvent = canvasEvent;
        this.menuButtonListener = menuButtonListener;
        this.reloadStageListener = reloadStageListener;
        // Tabs are added last, after the listeners are stored.
        super.appendTab(tabStr);
    }

    public void menuButtonAction(String buttonName) {
        menuButtonListener.menuButtonAction(buttonName);
    }

    public void keyPressed(int keyCode, int keyAction) {
        keyListener.keyPressed(keyCode, keyAction);
    }

    public void doEvent(int type, Object object) {
        canvasEvent.doEvent(type, object);
    }

    public void reload(int state) {
        reloadStageListener.reload();
    }

    public int pointerPressed(int x, int y) {
        return keyListener.pointerPressed(x, y);
    }
}
