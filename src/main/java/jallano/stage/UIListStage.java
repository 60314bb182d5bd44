/*
 * A BaseStage whose key, pointer, event, menu and reload handling are handed to listener objects
 * given at construction, so one class can serve many list screens. It can also page a server-side
 * list: getNoticeList moves currentPage, clears the items, shows a loading alert and sends orderId
 * with the content, a page size of 10 and the page number.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.CanvasEvent;
import game.KeyListener;
import game.Stage;
import game.menu.MenuButtonListener;

import jallano.GameLogic;
import jallano.ReloadStageListener;

public class UIListStage extends BaseStage {

    /**
     * Starts at -1 so the first next-page call asks for page 0.
     */
    private int currentPage = -1; //0起
    private String loadingStr = "获取信息中，请稍候";

    private KeyListener keyListener;
    private CanvasEvent canvasEvent;
    private MenuButtonListener menuButtonListener;
    private ReloadStageListener reloadStageListener;

    private int orderId;
    private String content;


    public UIListStage(Stage perStage, String topStr, int orderId, String content, KeyListener keyListener, CanvasEvent canvasEvent, MenuButtonListener menuButtonListener, ReloadStageListener reloadStageListener) {
        super(perStage, topStr);
        this.keyListener = keyListener;
        this.canvasEvent = canvasEvent;
        this.menuButtonListener = menuButtonListener;
        this.reloadStageListener = reloadStageListener;
        this.orderId = orderId;
        this.content = content;
    }

    /**
     * Leaves orderId at 0 and content null, so paging uses an empty content prefix.
     */
    public UIListStage(Stage perStage, String topStr, KeyListener keyListener, CanvasEvent canvasEvent, MenuButtonListener menuButtonListener, ReloadStageListener reloadStageListener) {
        super(perStage, topStr);
        this.keyListener = keyListener;
        this.canvasEvent = canvasEvent;
        this.menuButtonListener = menuButtonListener;
        this.reloadStageListener = reloadStageListener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setLoadingStr(String loadingStr) {
        this.loadingStr = loadingStr;
    }

    /**
     * Going back from page 0 does nothing, and going forward has no upper limit here; for example,
     * from -1 a next-page call sets page 0 and sends content + "`B1!10`B1!0".
     */
    public void getNoticeList(AlertSoftKeyListener alertSoftKeyListener, boolean getNextPage) {
        if (getNextPage) {
            currentPage++;
        } else {
            if (currentPage == 0) { //已经是第一页
                return;
            }
            currentPage--;
        }
        // Keeps a null content from being concatenated as the text "null".
        if (content == null) {
            content = "";
        }
        super.clearItem();
        canvasControlListener.showAlert(new Alert(loadingStr, 1, alertSoftKeyListener));
        GameLogic.getRequestListener().sendContent(orderId,
                content + "`B1!" + 10 + "`B1!" + currentPage +"");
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

    /**
     * The state argument is ignored; the listener's reload takes none.
     */
    public void reload(int state) {
        reloadStageListener.reload();
    }

    public int pointerPressed(int x, int y) {
        return keyListener.pointerPressed(x, y);
    }
}
