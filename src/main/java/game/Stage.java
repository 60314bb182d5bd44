/*
 * Provides the shared base for game screens. It holds static state that every stage reads: screen
 * size, row padding, soft-key strip height, listeners, the game logic and preloaded images. The
 * static init methods fill this state in and must run before any stage paints or handles input.
 * Each subclass supplies painting, per-step logic, key, pointer and event handling. This base
 * class draws a bottom strip with up to four labelled soft-key slots, and it keeps a reference to
 * the stage it was built from.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jallano.GameLogic;
import jallano.TextBoxListener;

import util.Resources;
import util.StringUtils;

public abstract class Stage {

    /**
     * Public stage-kind and transition codes; this class only exposes them and never reads them
     * itself.
     */
    public static final int MAP_STAGE = 100;
    public static final int INFO_STAGE = 200;
    public static final int FIGHT_STAGE = 300;
    public static final int CHANGE_MAP = 400;
    private static int LEFT_KEY;
    private static int RIGHT_KEY;
    protected int stageId;
    private static int SCREEN_WIDTH;
    private static int SCREEN_HEIGHT;
    /**
     * Vertical text padding in pixels, chosen by initScreen from the screen height.
     */
    public static int rowDh;

    /**
     * Icon frame sizes scaled by MyLayer.getZoom(), fixed once initScreen runs.
     */
    public static int iconRectEdgeWidth;
    public static int iconRectEdgeHeight;
    public static int iconRectBlankW;
    public static int iconRectBlankH;
    /**
     * Height of the soft-key strip at the bottom of the screen; getMapHeight subtracts it from the
     * screen height.
     */
    public static int softKeyH;
    private static String screenSize;

    public int getStageType() {
        return stageType;
    }

    public void setStageType(int stageType) {
        this.stageType = stageType;
    }
    protected int stageType;
    /**
     * Stage passed to the constructor, handed back by getPerStage; it may be null if the caller
     * passed null.
     */
    protected Stage perStage;
    // 图片资源
    protected static Image noticeImage;
    protected static Image hmkImage;
    protected static Image hmpImage;
    protected static Image keyBImage;
    public static Image channelImage;
    protected static Image alertCImage;
    protected static Image llvImage;
    protected static Image lrImage;
    protected static Image lcImage;
    /**
     * Shared by every stage; initListener and initGameLogic set these once, and any later call
     * replaces them for all stages.
     */
    protected static GameLogic gameLogic;
    protected static KeyListener keyListener;
    protected static TextBoxListener textBoxListener;
    protected static CanvasControlListener canvasControlListener;
    private String leftKeyName;
    private String leftSecondKeyName;
    private String middleKeyName;
    private String rightKeyName;

    public Stage(Stage perStage){
        this.perStage = perStage;
    }

    public static void initListener(CanvasControlListener _canvasControlListener, KeyListener _keyListener, TextBoxListener _textBoxListener) {
        canvasControlListener = _canvasControlListener;
        keyListener = _keyListener;
        textBoxListener = _textBoxListener;
    }

    public static void initGameLogic(GameLogic _gameLogic) {
        Stage.gameLogic = _gameLogic;
    }

    /**
     * Reads StringUtils.FH and MyLayer.getZoom() once, so both must hold their final values before
     * this runs. Taller screens get more padding: with FH 18, a height of 640 gives rowDh 9, 480
     * gives 6, and 320 gives 4.
     */
    public static void initScreen(int _SCREEN_WIDTH, int _SCREEN_HEIGHT) {
        SCREEN_WIDTH = _SCREEN_WIDTH;
        SCREEN_HEIGHT = _SCREEN_HEIGHT;
        screenSize = SCREEN_WIDTH + "x" + SCREEN_HEIGHT;
        if (SCREEN_HEIGHT > 600) {
            Stage.rowDh = StringUtils.FH / 2;
        } else if (SCREEN_HEIGHT > 400) {
            Stage.rowDh = StringUtils.FH / 3;
        } else {
            Stage.rowDh = StringUtils.FH / 4;
        }
        iconRectEdgeWidth = 22 * MyLayer.getZoom();
        iconRectEdgeHeight = 22 * MyLayer.getZoom();
        iconRectBlankW = 4 * MyLayer.getZoom();
        iconRectBlankH = 4 * MyLayer.getZoom();
        // With zoom 1, FH 18 and rowDh 4, the strip is 18 + 2 + 6 + 8 = 34 pixels high.
        softKeyH = StringUtils.FH + MyLayer.getZoom() * 2 + 6 * MyLayer.getZoom() + rowDh * 2;
    }

    public static String getScreenSize() {
        return screenSize;
    }

    public static int getWidth() {
        return SCREEN_WIDTH;
    }

    public static int getHeight() {
        return SCREEN_HEIGHT;
    }

    /**
     * With height 320 and softKeyH 34, the map area is 286 pixels high.
     */
    public static int getMapHeight() {
        return getHeight() - softKeyH;
    }

    /**
     * Until this is called, both key codes are 0. Menu compares incoming key codes against the
     * right key to close itself.
     */
    public static void initKey() {
        LEFT_KEY = -100;
        RIGHT_KEY = -101;
    }

    public static int getLeftKey() {
        return LEFT_KEY;
    }

    public static int getRightKey() {
        return RIGHT_KEY;
    }

    public final int getStageId() {
        return stageId;
    }

    public Stage getPerStage() {
        return perStage;
    }

    public abstract void StagePaint(Graphics g);

    public abstract void StageRun(int step);

    public void reload(int action) {
    }

    /**
     * Clears the per-stage temporary images; an override keeps this only by calling
     * super.release().
     */
    public void release() {
        Resources.clearStageTempImage();
    }

    // 按键事件处理
    public abstract void keyPressed(int code, int type);

    // 触摸事件处理
    public abstract int pointerPressed(int moreX, int moreY);

    public abstract int pointerDragged(int moreX, int moreY, int x, int y);

    // 事件响应
    public abstract void doEvent(int eventId, Object data);

    public String getLeftKeyName() {
        return leftKeyName;
    }

    public String getLeftSecondKeyName() {
        return leftSecondKeyName;
    }

    public String getMiddleKeyName() {
        return middleKeyName;
    }

    public String getRightKeyName() {
        return rightKeyName;
    }

    public void setLeftKeyName(String leftKeyName) {
        this.leftKeyName = leftKeyName;
    }

    public void setLeftSecondKeyName(String leftSecondKeyName) {
        this.leftSecondKeyName = leftSecondKeyName;
    }

    public void setMiddleKeyName(String middleKeyName) {
        this.middleKeyName = middleKeyName;
    }

    public void setRightKeyName(String rightKeyName) {
        this.rightKeyName = rightKeyName;
    }

    /**
     * Fills the whole strip first, then gives each non-null label one quarter of the width. On a
     * 240-pixel screen the slots start at x = 0, 60, 120 and 180, each 60 wide. A null name leaves
     * its slot as plain fill.
     */
    public void paintKeyName(Graphics g) {
        g.setColor(0);
        g.fillRect(0, getHeight() - softKeyH, getWidth(), softKeyH);
        g.setFont(StringUtils.font);
        if (getLeftKeyName() != null) {
            paintBackRect(g, 0, getHeight() - softKeyH, getWidth() / 4, softKeyH, getLeftKeyName());
        }
        if (getLeftSecondKeyName() != null) {
            paintBackRect(g, getWidth() / 4, getHeight() - softKeyH, getWidth() / 4, softKeyH, getLeftSecondKeyName());
        }
        if (getMiddleKeyName() != null) {
            paintBackRect(g, getWidth() * 2 / 4, getHeight() - softKeyH, getWidth() / 4, softKeyH, getMiddleKeyName());
        }
        if (getRightKeyName() != null) {
            paintBackRect(g, getWidth() * 3 / 4, getHeight() - softKeyH, getWidth() / 4, softKeyH, getRightKeyName());
        }
    }

    /**
     * Draws a bevelled button: a filled inner box, two nested frames, lit edges on the upper half
     * and shaded edges on the lower half, then the label centred horizontally.
     */
    public void paintBackRect(Graphics g, int x, int y, int w, int h, String keyName) {
        g.setColor(0x333300);
        g.fillRect(x + 3, y + 4, w - 6, h - 6);
        g.setColor(0x4D0200);
        g.drawRect(x, y + 1, w - 1, h - 1);
        g.drawRect(x + 2, y + 3, w - 5, h - 5);
        g.setColor(0xFFF90A);
        g.drawLine(x + 1, y + 2, x + w + 1 - 3, y + 2);
        // The side highlights stop at half the inner height, where the shaded lines below take
        // over.
        g.drawLine(x + 1, y + 2, x + 1, y + 2 + (h - 2) / 2 - 1);
        g.drawLine(x + w + 1 - 3, y + 2, x + w + 1 - 3, y + 2 + (h - 2) / 2 - 1);
        g.setColor(0xE9A213);
        g.drawLine(x + 1, y + 1 + h - 2, x + w + 1 - 3, y + 1 + h - 2);
        g.drawLine(x + 1, y + 2 + (h - 2) / 2, x + 1, y + 1 + h - 2);
        g.drawLine(x + w + 1 - 3, y + 2 + (h - 2) / 2, x + w + 1 - 3, y + 1 + h - 2);
        g.setColor(0xffff00);
        // The offsets sum to 5, so the label's top sits at y + 5 + rowDh.
        g.drawString(keyName, w / 2 + x, y + 3 + 2 - 1 + 1 + Stage.rowDh, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Loads the images shared by all stages; every image except alertCImage is passed through
     * zoomImage to scale it.
     */
    public static void initStageImage() {
        alertCImage = Resources.loadImageCode("r/alert_c.hf");
        noticeImage = Resources.zoomImage(Resources.loadImageCode("r/notice.hf"));
        llvImage = Resources.zoomImage(Resources.loadImageCode("r/llv.hf"));
        lrImage = Resources.zoomImage(Resources.loadImageCode("r/lr.hf"));
        lcImage = Resources.zoomImage(Resources.loadImageCode("r/lc.hf"));
        hmkImage = Resources.zoomImage(Resources.loadImageCode("r/hmk.hf"));
        hmpImage = Resources.zoomImage(Resources.loadImageCode("r/hmp.hf"));
        keyBImage = Resources.zoomImage(Resources.loadImageCode("r/keyb.hf"));
        channelImage = Resources.zoomImage(Resources.loadImageCode("r/p.hf"));
        // Requests a collection after the loads, so temporary data from decoding can be freed
        // before play.
        System.gc();
    }
}
