/*
 * Hosts whichever stage is current, drives it from a background thread at a fixed tick, and paints
 * the stage with its overlays: the guide tip, the two floating message queues, the single modal
 * alert and the tap sprite. Key and touch callbacks turn input into a held-direction bitmask or
 * into game actions and route them to the alert when one is showing, otherwise to the stage. The
 * input callbacks write `currentStage`, `alert` and `keyState`, and the loop thread reads them.
 * Nothing runs or paints until `setCurrentStage` has supplied a stage.
 */
package game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.MainMidlet;

import jallano.GameLogic;
import jallano.TextBoxListener;
import jallano.obj.Point;
import jallano.stage.FightStage;

import util.Resources;

public class MyCanvas extends Canvas implements CanvasControlListener, Runnable {

    /**
     * Replaced through `setCurrentStage`, which releases the previous stage and reloads the new
     * one.
     */
    private Stage currentStage;

    /**
     * At most one modal alert at a time; while it is set, it receives the input before the stage
     * does.
     */
    private Alert alert;

    private AirAlert topAirAlert, bottomAirAlert;

    /**
     * Start time of the current loop tick, used to work out how long to sleep.
     */
    private long temptime;

    /**
     * Target length of one loop tick, in milliseconds.
     */
    private final long waittime = 80;

    private long freshTime;

    private Thread thread;

    /**
     * Bitmask of held directions: `keyPressed` ORs in a bit for game actions 1, 2, 5 and 6, and
     * `keyReleased` subtracts it; `run` passes it to the stage and alert on every tick.
     */
    private int keyState;

    /**
     * `isPointerPressed` marks a touch still counted as a tap; a drag past the threshold clears it
     * so the release is not taken as a tap.
     */
    private boolean isPointerPressed, isPointerDragged;

    /**
     * Last drag sample; 0 in both means no sample yet, and `pointerReleased` resets them to that.
     */
    private int perX, perY;

    public MyCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Screen size is set before the loop thread starts, so stages see it from the first tick.
        setScreen();

        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void paint(Graphics g) {

        // Draw order is stage, guide tip, bottom bubbles, top bubbles, alert, tap sprite; each
        // layer covers the ones drawn before it.
        Stage cs = currentStage;
        try {
            if (cs != null) {
                currentStage.StagePaint(g);

                // Stage 400 shows no guide tip, stage 300 shows the war tip, and every other stage
                // shows the normal one.
                if (currentStage.getStageId() != 400 &&
                        currentStage.getStageId() != 300) {
                    // 游戏导航
                    paintPoint(g, Resources.getResources().getCurrentPoint());
                } else if (currentStage.getStageId() == 300) {
                    paintPoint(g, Resources.getResources().getCurrentWarPoint());
                }

                if (bottomAirAlert != null) {
                    bottomAirAlert.StagePaint(g);
                }
                if (topAirAlert != null) {
                    topAirAlert.StagePaint(g);
                }

                // 当前显示的对话框
                if (alert != null && (alert.getAlertType() == 10 || currentStage.getStageId() != 400)) {
                    // Same visibility rule as in `run`: an alert is painted if its type is 10 or
                    // the stage is not 400, but never for types 0, 1 or 12 on stage 300.
                    if (!(currentStage.getStageId() == 300 &&
                            (alert.getAlertType() == 0 || alert.getAlertType() == 1 || alert.getAlertType() == 12))) {
                        alert.StagePaint(g);
                    }
                }

                if (GameLogic.dianjiSprite != null && GameLogic.dianjiSprite.isVisible()) {
                    GameLogic.dianjiSprite.paint(g, GameLogic.dianjiSprite.getX(), GameLogic.dianjiSprite.getY());
                    // The frame advances on each paint, so the tap animation runs at the repaint
                    // rate.
                    GameLogic.dianjiSprite.nextFrame();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void run() {

        // 设置程序一直运行
        //noinspection InfiniteLoopStatement
        for (;;) {

            // 获取时间"tick"
            temptime = System.currentTimeMillis();
            if (currentStage != null) {
                try {
                    currentStage.StageRun(keyState);

                    // 气泡
                    if (bottomAirAlert != null) {
                        bottomAirAlert.setCurrentStageType(currentStage.getStageId());
                        bottomAirAlert.showNextFloatMessage();
                    }
                    if (topAirAlert != null) {
                        topAirAlert.showNextFloatMessage();
                    }
                    if (alert != null && (alert.getAlertType() == 10
                            || currentStage.getStageId() != 400)) {
                        if (!(currentStage.getStageId() == 300 &&
                                (alert.getAlertType() == 0 || alert.getAlertType() == 1 || alert.getAlertType() == 12))) {
                            alert.StageRun(keyState);
                            // 出现一段时间后消失的alert单独处理
                            if (alert != null && (alert.getAlertType() == 25
                                    || alert.getAlertType() == 27
                                    || alert.getAlertType() == 28)) {
                                int activeTime = alert.doDisappearMessage();
                                if (activeTime != 0) {
                                    hideAlert();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            postInvalidate();
            freshTime = System.currentTimeMillis() - temptime;
            // Sleeps only for what is left of the 80 ms tick; for example, a 30 ms update sleeps
            // about 50 ms, and an update taking 80 ms or more starts the next tick at once.
            if (freshTime < waittime) {
                try {
                    Thread.sleep(waittime - (System.currentTimeMillis() - temptime));
                } catch (Exception e) {
                }
            }
        }
    }

    // 绘制游戏提示
    private void paintPoint(Graphics g, Point point) {
        // The box is the paragraph size plus 8 px of side padding and 4 px of top and bottom
        // padding. It is centred horizontally, and its vertical centre is at `place` quarters of
        // the height; for example, place 2 on an 800 px screen centres it at y 400.
        if (point != null) {
            int fixw = 8;
            int fixh = 4;
            int w = point.getShowParagraph().getUseWidth() + 2 * fixw;
            int h = point.getShowParagraph().getItemHeight() + 2 * fixh;

            g.setColor(0x139f);
            g.fillRect(getWidth() / 2 - w / 2, getHeight() * point.getPlace() / 4 - h / 2, w, h);
            g.setColor(0xc5bd00);
            // The border sits 1 px inside the filled box, which is why its size is reduced by 3.
            g.drawRect(getWidth() / 2 - w / 2 + 1, getHeight() * point.getPlace() / 4 - h / 2 + 1,
                    w - 3, h - 3);

            point.getShowParagraph().itemPaint(g, getWidth() / 2 - w / 2 + fixw,
                    getHeight() * point.getPlace() / 4 - h / 2 + fixh, false);
        }
    }

    @Override
    public void keyPressed(int keyCode) {
        if (currentStage != null) {
            // 游戏导航\教学提示：按键推进当前提示
            if (currentStage.getStageId() != 400 &&
                    currentStage.getStageId() != 300) {
                Point point = Resources.getResources().getCurrentPoint();
                // A "keyEvent" tip advances when its key is pressed; a tip key code of 0 accepts
                // any key.
                if (point != null && point.getPointName().equals("keyEvent")
                        && (point.getKeyCode() == keyCode || point.getKeyCode() == 0)) {
                    Resources.getResources().toPointNext();
                }
            }

            // 软键和这些字母键不转换为游戏动作
            int gameAction = 0;
            // The soft keys and the listed key codes keep action 0, so the direction bits and
            // action checks below ignore them.
            if (keyCode != Stage.getLeftKey() && keyCode != Stage.getRightKey() && keyCode != 114
                    && keyCode != 116 && keyCode != 121 && keyCode != 102
                    && keyCode != 103 && keyCode != 104 && keyCode != 118
                    && keyCode != 98 && keyCode != 110 && keyCode != 117
                    && keyCode != 106 && keyCode != 109)
                gameAction = getGameAction(keyCode);

            // Each bit is 1 shifted by the action number: action 1 sets 2, 2 sets 4, 5 sets 0x20
            // and 6 sets 0x40.
            if (gameAction == 1) {
                keyState = keyState | 2;
            }
            if (gameAction == 6) {
                keyState = keyState | 0x40;
            }
            if (gameAction == 2) {
                keyState = keyState | 4;
            }
            if (gameAction == 5) {
                keyState = keyState | 0x20;
            }

            // Alert判断
            if (alert != null) {
                // While an alert is set, the stage gets no keys; each alert type decides how the
                // key is used.
                switch (alert.getAlertType()) {
                    // Type 0 swallows every key.
                    case 0:
                        return;

                    case 1:
                    case 12:
                        // For types 1 and 12, the right soft key or action 12 cancels the pending
                        // request and closes the alert.
                        if (keyCode == Stage.getRightKey() || gameAction == 12) {
                            GameLogic.getRequestListener().cancelRequest();
                            hideAlert();
                        }
                        return;
                    case 19:
                    case 71:
                    case 72:
                    case 73:
                        if (keyCode == Stage.getRightKey() || gameAction == 12) {
                            hideAlert();
                        } else {
                            alert.keyPressed(keyCode, gameAction);
                        }
                        return;

                    case 11:
                    case 23:
                    case 25:
                        hideAlert();
                        return;

                    case 80:
                        // Type 80 has no return, so after this check it also runs type 81's check:
                        // the left soft key or action 9 starts the update jump and ends the
                        // application.
                        if (keyCode == Stage.getRightKey() || gameAction == 12) {
                            hideAlert();
                        }
                    case 81:
                        if (keyCode == Stage.getLeftKey() || gameAction == 9) {
                            GameLogic.jumpForUpdate();
                            MainMidlet.instance.notifyDestroyed();
                        }
                        return;

                    case 2:
                        if (keyCode == Stage.getRightKey() || gameAction == 12) {
                            hideAlert();
                        } else if (keyCode == Stage.getLeftKey() || gameAction == 9) {
                            GameLogic.getRequestListener().reRequest();
                        }
                        return;
                    default:
                        alert.keyPressed(keyCode, gameAction);
                        return;
                }
            }
            currentStage.keyPressed(keyCode, gameAction);
        }
    }

    @Override
    public void keyRepeated(int keyCode) {
        // Repeats are handled as fresh presses: ORing a bit already set changes nothing, but a
        // repeat can advance a tip again.
        keyPressed(keyCode);
    }

    @Override
    public void keyReleased(int keyCode) {
        // 软键和这些字母键不转换为游戏动作
        int gameAction = 0;
        if (keyCode != Stage.getLeftKey() && keyCode != Stage.getRightKey() && keyCode != 114
                && keyCode != 116 && keyCode != 121 && keyCode != 102
                && keyCode != 103 && keyCode != 104 && keyCode != 118
                && keyCode != 98 && keyCode != 110 && keyCode != 117
                && keyCode != 106 && keyCode != 109)
            gameAction = getGameAction(keyCode);

        // Subtracts the same value that `keyPressed` ORed in for the same action, so a press
        // followed by a release clears the bit.
        if (gameAction == 1) {
            keyState = keyState - 2;
        }
        if (gameAction == 6) {
            keyState = keyState - 64;
        }
        if (gameAction == 2) {
            keyState = keyState - 4;
        }
        if (gameAction == 5) {
            keyState = keyState - 32;
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        isPointerPressed = true;
        // Shows the tap sprite at the touch point and restarts its animation; the action itself is
        // chosen on release.
        if (currentStage != null && GameLogic.dianjiSprite != null) {
            GameLogic.dianjiSprite.setVisible(true);
            GameLogic.dianjiSprite.setPosition(x, y);
            GameLogic.dianjiSprite.setDefaultMotion();
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        // Drags are ignored while an alert is showing.
        if (currentStage != null && alert == null) {
            // A drag counts only when a previous sample exists and one axis moved more than 10 px.
            // For example, from (100,200) to (115,203) the stage gets a delta of (15,3), and the
            // touch stops being a tap.
            if ((Math.abs(x - perX) > 10 && perX != 0) || (Math.abs(y - perY) > 10 && perY != 0)) {
                isPointerPressed = false;
                isPointerDragged = true;
                if (perX != 0 || perY != 0)
                    currentStage.pointerDragged(x, y, x - perX, y - perY);
            }
            // The sample is updated on every move, so a drag that moves less than 10 px per sample
            // is never reported.
            perX = x;
            perY = y;
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (currentStage != null) {
            // Only a touch that was not turned into a drag is handled as a tap.
            if (isPointerPressed) {
                isPointerPressed = false;
                isPointerDragged = false;
                // Alert判断
                if (alert != null) {
                    // Types 0, 11, 23 and 25 are settled before the tap position is used: type 0
                    // blocks it, and the other three close on any tap.
                    switch (alert.getAlertType()) {
                        case 0:
                            return;
                        case 11:
                        case 23:
                        case 25:
                            hideAlert();
                            return;
                    }
                }
                // 处理键的状态
                int gameAction = 0;
                // 点击位于底部软键区域
                if (y < getHeight() && y >= getHeight() - Stage.softKeyH) {
                    // 非战斗画面：按横向四等分映射为动作
                    if (!(currentStage instanceof FightStage)) {
                        // The bar is split into quarters that give actions 9 to 12. On a 480 px
                        // screen, x 100 gives 9 and x 300 gives 11; x 0 or a tap exactly on 120,
                        // 240 or 360 falls to the last branch and gives 12.
                        if (x > 0 && x < getWidth() / 4)
                            gameAction = 9;
                        else if (x > getWidth() / 4 && x < getWidth() / 2)
                            gameAction = 10;
                        else if (x > getWidth() / 2 && x < getWidth() * 3 / 4)
                            gameAction = 11;
                        else
                            gameAction = 12;
                        // Alert判断
                        if (alert != null) {
                            // Mirrors the key handling, with actions 9 and 12 standing in for the
                            // left and right soft keys; type 80 checks both itself instead of
                            // falling through.
                            switch (alert.getAlertType()) {
                                case 0:
                                    return;
                                case 2:
                                    if (gameAction == 12) {
                                        hideAlert();
                                    } else if (gameAction == 9) {
                                        GameLogic.getRequestListener().reRequest();
                                    }
                                    return;
                                case 81:
                                    if (gameAction == 9) {
                                        GameLogic.jumpForUpdate();
                                        MainMidlet.instance.notifyDestroyed();
                                    }
                                    return;
                                case 80:
                                    if (gameAction == 12) {
                                        hideAlert();
                                    }
                                    if (gameAction == 9) {
                                        GameLogic.jumpForUpdate();
                                        MainMidlet.instance.notifyDestroyed();
                                    }
                                    return;
                                case 1:
                                case 12:
                                    if (gameAction == 12) {
                                        GameLogic.getRequestListener().cancelRequest();
                                        hideAlert();
                                    }
                                    return;
                                case 19:
                                case 71:
                                case 72:
                                case 73:
                                    if (gameAction == 12) {
                                        hideAlert();
                                    } else {
                                        alert.keyPressed(0, gameAction);
                                    }
                                    return;

                                case 11:
                                case 23:
                                case 25:
                                    hideAlert();
                                    return;
                            }
                            // Any type not listed gets the action with key code 0.
                            alert.keyPressed(0, gameAction);
                            return;
                        }
                        // With no alert, a bar tap reaches the stage as a key press with key code
                        // 0.
                        currentStage.keyPressed(0, gameAction);
                    } else {
                        // The fight stage takes raw pointer positions even in the bar area.
                        if (alert != null) {
                            alert.pointerPressed(x, y);
                        } else {
                            currentStage.pointerPressed(x, y);
                        }
                    }
                } else {
                    if (alert != null)
                        alert.pointerPressed(x, y);
                    else
                        currentStage.pointerPressed(x, y);
                }
            }
            // The state is reset after every release, so the next touch starts as a tap with no
            // drag sample.
            isPointerPressed = false;
            isPointerDragged = false;
            perX = perY = 0;
        }
    }

    @Override
    public void setCurrentStage(Stage stage) {
        // The new stage is set before the old one is released. `reload(0)` then needs a non-null
        // stage.
        Stage perStage = currentStage;
        this.currentStage = stage;
        if (perStage != null) {
            perStage.release();
        }
        currentStage.reload(0);
    }

    @Override
    public Stage getCurrentStage() {
        return currentStage;
    }

    @Override
    public Alert getCurrentAlert() {
        return alert;
    }

    @Override
    public int getCurrentStageId() {
        // Needs a stage to be set; there is no null check here.
        return currentStage.getStageId();
    }

    @Override
    public void showBottomAirAlert(Vector alertMessage) {
        // Created on first use and kept afterwards, so later messages queue on the same instance.
        if (bottomAirAlert == null) {
            bottomAirAlert = new AirAlert(0);
        }
        bottomAirAlert.addFloatMessage(alertMessage);
    }

    @Override
    public void showTopAirAlert(Vector alertMessage) {
        if (topAirAlert == null) {
            topAirAlert = new AirAlert(1);
        }
        topAirAlert.addFloatMessage(alertMessage);
    }

    @Override
    public void showAlert(Alert a) {
        // Replaces any alert already showing; there is no stack of alerts.
        this.alert = a;
    }

    @Override
    public void hideAlert() {
        alert = null;
    }

    @Override
    public boolean noAlertToShow() {
        return alert == null;
    }

    @Override
    public int getShowAlertType() {
        return alert == null ? -1 : alert.getAlertType();
    }

    @Override
    public boolean canDoMove() {
        // Movement is allowed exactly when no alert is set, the same test as `noAlertToShow`.
        return alert == null; // 当前没有需要显示的对话框
    }

    @Override
    public void setScreen() {
        // The size comes from the application instance rather than from this view's own measured
        // size.
        Stage.initScreen(MainMidlet.instance.getWidth(), MainMidlet.instance.getHeight());
    }

    // 本地Dialog
    public void showLocalInput(String lable, String initial, int constraint, int maxsize,
                               final TextBoxListener tbl, boolean biaoQing) {
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        final EditText textEntryView = new EditText(getContext());
        b.setIcon(android.R.drawable.ic_dialog_info);
        b.setTitle(lable);
        textEntryView.setTextSize(14);
        textEntryView.setMinLines(1);
        textEntryView.setMaxLines(3);
        textEntryView.setText(initial);
        // Input is limited to `maxsize` characters; the starting text is set before the filter.
        textEntryView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxsize) });// 最大输入的数量
        b.setView(textEntryView);
        b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Confirming passes the text as typed to the listener; cancelling closes the
                // dialog without calling the listener.
                tbl.setText(textEntryView.getText().toString());
            }
        });
        b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        b.create().show();
    }
}
