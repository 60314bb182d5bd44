/*
 * Draws the grid panels used for inventory-style screens: numbered rows of framed cells filled
 * with item, weapon, stone, escort or emote icons, each with a level bar and stack count. The
 * panel also draws a scroll bar, the player's weight and gold and silver line, and a pop-up text
 * box with a pointer triangle. Subclasses call paintRect, paintScroll and paintMyBag from their
 * paint code and pass the visible window as a first row plus a row count. The pop-up box is laid
 * out once by initFloatWindows, drawn by paintFloatWindows and dropped by clearFloatWindows.
 * StageRun advances loadIndex, which paces every flashing effect.
 */
package jallano.stage;

import game.MyLayer;
import game.Stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.item.Paragraph;
import jallano.obj.Arming;
import jallano.obj.ObjectSG;
import jallano.obj.Stone;
import jallano.sprite.CortegeSprite;
import jallano.sprite.ShowSprite;

import util.HashList;
import util.Resources;
import util.StringUtils;
import util.Tools;

public class RectBaseStage extends BaseStage {

    /**
     * Values for the drawType argument of paintRect; each selects how a list element is cast and
     * drawn.
     */
    public static final int GOODS_RECT = 0;//道具
    public static final int ARMING_RECT = 1;//武器

    public static final int CORTEGE_RECT = 2;//出征信息
    public static final int ONLY_ARMING_RECT = 3;//只显示武器

    public static final int ONLY_STONE_RECT = 4;//只显示石头
    public static final int SHOWSPRITE_RECT = 5;// 显示表情


    /**
     * Per-item usable flags, indexed by the same absolute index as the list passed to paintRect;
     * null means no item gets the unusable overlay.
     */
    private boolean[] canUsed;//是否可用
    private int floatHeight;//浮框高
    private Paragraph floatParagraph;//浮框内容
    private int floatWidth;//浮框宽
    /**
     * Top-left corner of the pop-up box, set by initFloatWindows.
     */
    private int floatX;
    private int floatY;

    /**
     * Set to nine times the zoom; paintRect takes its own parameter of the same name and uses that
     * instead of this field.
     */
    protected int rowNumW;

    /**
     * Frame counter raised once per StageRun; the selection outline and the flashing pop-up show
     * only when loadIndex % 6 is 3, 4 or 5, so they blink on for three ticks out of six.
     */
    protected int loadIndex;//闪烁计数
    protected int packageInfoH;

    /**
     * Names in atlas order: the position in this array picks the tile in icon/icon.hf, ten tiles
     * per atlas row.
     */
    private boolean isFlashFloat;//是否闪浮框
    //图集中道具图标的名字
    protected String[] iconName = {"ah", "ak1", "ak2", "ak3", "at1", "at2", "at3", "aw1", "aw2",
            "aw3", "ax", "az", "stone1", "stone2", "stone3", "stone4", "stone5", "stone6",
            "stone7", "stone8", "stone9", "stone10", "stone11", "stone12", "iron", "silver", "gold",
            "hp", "mp", "hmp", "ore1", "ore2", "ore3", "jian", "double1", "ebook1", "ebook2",
            "ebook3", "jineng1", "jineng2", "jineng3", "jineng4", "jineng5",
            "order1", "order2", "key1", "key2", "key3", "hammer1", "hammer2",
            "hammer3", "kefu", "zero", "mask1", "mask2", "box1", "box2", "box3", "flower", "gamble1",
            "gamble2", "gbook1", "gbook2", "gbook3", "gbook4", "gohome", "bag", "flower10", "flower100"};


    /**
     * The level bar fills the left strip of a cell, so icons are drawn levelBarWidth to the right
     * of the cell's edge.
     */
    int levelBarWidth = MyLayer.getZoom() * 2;//等级宽度
    int levelBarGap = MyLayer.getZoom() * 1;//等级间隙

    private int floatPadding;
    private int floatTriangleLength;
    /**
     * Three x,y pairs: the tip of the pointer triangle at 0 and 1, then its two base corners at 2
     * to 5; null until initFloatWindows runs.
     */
    private int[] trianglePosition;

    /**
     * Cell size and the gaps between cells; cell (row i, column ii) starts at paintX + ii *
     * (rectEdgeWidth + rectBlankW) and paintY + i * (rectEdgeHeight + rectBlankH).
     */
    protected int rectEdgeWidth;
    protected int rectEdgeHeight;
    protected int rectBlankW;
    protected int rectBlankH;


    /**
     * Stores the cell geometry and scales the padding and triangle sizes by the zoom, so callers
     * pass sizes already scaled to the screen.
     */
    public RectBaseStage(Stage perStage, String topStr, int rectEdgeWidth, int rectEdgeHeight, int rectBlankW, int rectBlankH) {
        super(perStage, topStr);
        rowNumW = MyLayer.getZoom() * 9;
        loadIndex = 0;
        packageInfoH = MyLayer.getZoom() * 22;
        floatPadding = MyLayer.getZoom() * 2;
        floatTriangleLength = MyLayer.getZoom() * 8;

        this.rectEdgeWidth = rectEdgeWidth;
        this.rectEdgeHeight = rectEdgeHeight;
        this.rectBlankW = rectBlankW;
        this.rectBlankH = rectBlankH;
        super.setLayout(Graphics.TOP);

    }

    /**
     * Linear search for an exact name match; -1 tells paintRect to load a separate image by name
     * through Resources.getIconImage instead of cutting a tile from the atlas.
     */
    protected int iconIndex(String[] list, String iconName) {
        for (int ni = 0; ni < list.length; ni++) {
            if (list[ni].equals(iconName)) {
                return ni;
            }
        }
        return -1;
    }

    public void setCanUsed(boolean[] canUsed) {
        this.canUsed = canUsed;
    }

    public boolean[] getCanUsed() {
        return canUsed;
    }

    /**
     * Draws drawRowNum rows of rowNumW cells starting at list row selectRow; the element in a cell
     * is at index (i + selectRow) * rowNumW + ii. For example, with rowNumW 5 and selectRow 2, the
     * top-left cell shows element 10. Cells past the end of the list get only their frame.
     */
    protected void paintRect(Graphics g, int paintX, int paintY, boolean isDrawSelect, int selectRow, int selectIndex,
                             HashList list, int drawRowNum, int rowNumW, int drawType) {
        int strY;
        int addr;
        Image iconImage;

        for (int i = 0; i < drawRowNum; i++) {
            // Row numbers are 1-based and count from the list start, so the row label is i + 1 +
            // selectRow and stays right-aligned 3 pixels left of the grid.
            strY = paintY + i * ((rectEdgeHeight + rectBlankH)) + 1;//-8 数字那个差
            super.paintNum(g, i + 1 + selectRow, paintX - 3, strY + (rectEdgeHeight - 8) / 2, Graphics.TOP | Graphics.RIGHT, null);
            for (int ii = 0; ii < rowNumW; ii++) {
                // Fill is inset by one pixel so the lighter outline drawn next is not covered.
                g.setColor(0xA4512F);
                g.fillRect(ii * ((rectEdgeWidth + rectBlankW)) + paintX + 1, i * ((rectEdgeHeight + rectBlankH)) + paintY + 1, rectEdgeWidth - 2, rectEdgeHeight - 2);
                g.setColor(0xAF8F70);
                g.drawRect(ii * ((rectEdgeWidth + rectBlankW)) + paintX, i * ((rectEdgeHeight + rectBlankH)) + paintY, rectEdgeWidth, rectEdgeHeight);

                if (isDrawSelect) {
                    // selectIndex is an absolute item index, so its row is selectIndex / rowNumW
                    // and its column selectIndex % rowNumW; for example, 12 with 5 columns is row
                    // 2, column 2, which is drawn at i = 1 when selectRow is 1. The two yellow
                    // rectangles sit 1 and 2 pixels outside the frame.
                    if (i + selectRow == selectIndex / rowNumW && ii == selectIndex % rowNumW && loadIndex % 6 > 2) {
                        g.setColor(0xffff00);
                        g.drawRect(ii * ((rectEdgeWidth + rectBlankW)) + paintX - 1, i * ((rectEdgeHeight + rectBlankH)) + paintY - 1, rectEdgeWidth - 1 + 2, rectEdgeHeight - 1 + 2);//宽度录是减了1的
                        g.drawRect(ii * ((rectEdgeWidth + rectBlankW)) + paintX - 2, i * ((rectEdgeHeight + rectBlankH)) + paintY - 2, rectEdgeWidth - 1 + 4, rectEdgeHeight - 1 + 4);//宽度录是减了1的
                    }
                }

                // Guard against reading past the list; the same index is used for canUsed below,
                // so canUsed must be at least as long as any drawn part of the list.
                if ((i + selectRow) * rowNumW + ii < list.size()) {
                    switch (drawType) {
                        case ARMING_RECT:
                            ObjectSG objectSG = (ObjectSG) list.elementAt((i + selectRow) * rowNumW + ii);
                            addr = iconIndex(iconName, objectSG.getPic());

                            // Type 9 elements are cast to Arming and get a background tile from
                            // icon/t.hf chosen by base id, three tiles per row of 20 by 20 zoomed
                            // pixels; base id 5 gives column 1, row 1, source x and y both 20 *
                            // zoom.
                            if (objectSG.getType() == 9) {
                                Arming arming = (Arming) objectSG;

                                iconImage = Resources.getMapStageImage("icon/t.hf", true);
                                g.drawRegion(iconImage,
                                        MyLayer.getZoom() * 20 * ((arming.getBase_id() - 1) % 3), MyLayer.getZoom() * 20 * ((arming.getBase_id() - 1) / 3),
                                        MyLayer.getZoom() * 20, MyLayer.getZoom() * 20,
                                        Sprite.TRANS_NONE, (rectEdgeWidth + rectBlankW) * ii + paintX + 1, (rectEdgeHeight + rectBlankH) * i + paintY + 1, Graphics.TOP | Graphics.LEFT);

                                // Atlas tiles are 18 by 20 zoomed pixels, ten per row; addr 23
                                // gives column 3, row 2, so the source is x = 54 * zoom, y = 40 *
                                // zoom.
                                if (addr == -1) {
                                    //没有找到该道具
                                    iconImage = Resources.getIconImage(arming.getPic());
                                    g.drawImage(iconImage, ((rectEdgeWidth + rectBlankW) * ii + paintX + 1) + levelBarWidth, (rectEdgeHeight + rectBlankH) * i + paintY + 1, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    //找到该道具
                                    iconImage = Resources.getMapStageImage("icon/icon.hf", true);
                                    g.drawRegion(iconImage,
                                            MyLayer.getZoom() * 18 * (addr % 10), MyLayer.getZoom() * 20 * (addr / 10),
                                            MyLayer.getZoom() * 18, MyLayer.getZoom() * 20,
                                            Sprite.TRANS_NONE, ((rectEdgeWidth + rectBlankW) * ii + paintX + 1) + levelBarWidth, (rectEdgeHeight + rectBlankH) * i + paintY + 1, Graphics.TOP | Graphics.LEFT);
                                }

                                // The unusable overlay is drawn after the icon so it covers it,
                                // and before the level bar so the bar stays visible.
                                if (canUsed != null) {
                                    if (!canUsed[(i + selectRow) * rowNumW + ii]) {
                                        Image image = Resources.getMapStageImage("icon/un.hf", true);
                                        g.drawImage(image,
                                                ii * ((rectEdgeWidth + rectBlankW)) + paintX + 1,
                                                i * ((rectEdgeHeight + rectBlankH)) + paintY + 1, Graphics.TOP | Graphics.LEFT);
                                    }
                                }

                                paintLevel(g, (rectEdgeWidth + rectBlankW) * ii + paintX + 1, i * ((rectEdgeHeight + rectBlankH)) + paintY + 1, rectEdgeHeight - 2, arming.getLevel());


                            } else {
                                if (addr == -1) {
                                    //没有找到该道具
                                    iconImage = Resources.getIconImage(objectSG.getPic());
                                    g.drawImage(iconImage, ((rectEdgeWidth + rectBlankW) * ii + paintX + 1) + levelBarWidth, (rectEdgeHeight + rectBlankH) * i + paintY + 1, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    //找到该道具
                                    iconImage = Resources.getMapStageImage("icon/icon.hf", true);
                                    g.drawRegion(iconImage,
                                            MyLayer.getZoom() * 18 * (addr % 10), MyLayer.getZoom() * 20 * (addr / 10),
                                            MyLayer.getZoom() * 18, MyLayer.getZoom() * 20,
                                            Sprite.TRANS_NONE, ((rectEdgeWidth + rectBlankW) * ii + paintX + 1) + levelBarWidth, (rectEdgeHeight + rectBlankH) * i + paintY + 1, Graphics.TOP | Graphics.LEFT);
                                }
                                // A count is drawn only for stacks of two or more, anchored to the
                                // cell's bottom-right corner in the "n" digit style.
                                if (objectSG.getShowNum() > 1) {
                                    paintNum(g, objectSG.getShowNum(),
                                            (rectEdgeWidth + rectBlankW) * ii + paintX + rectEdgeWidth,
                                            (rectEdgeHeight + rectBlankH) * i + paintY + rectEdgeHeight, Graphics.BOTTOM | Graphics.RIGHT,
                                            "n");
                                }

                                // The level bar is drawn last in each branch so it sits over the
                                // icon's left strip.
                                paintLevel(g, (rectEdgeWidth + rectBlankW) * ii + paintX + 1, i * ((rectEdgeHeight + rectBlankH)) + paintY + 1, rectEdgeHeight - 2, objectSG.getLevel());
                            }

                            break;
                        // Plain items: icon, count and level bar, with no weapon background and no
                        // unusable overlay.
                        case GOODS_RECT:
                            ObjectSG goods = (ObjectSG) list.elementAt((i + selectRow) * rowNumW + ii);
                            addr = iconIndex(iconName, goods.getPic());
                            if (addr == -1) {
                                //没有找到该道具
                                iconImage = Resources.getIconImage(goods.getPic());
                                g.drawImage(iconImage, ((rectEdgeWidth + rectBlankW) * ii + paintX + 1) + levelBarWidth, (rectEdgeHeight + rectBlankH) * i + paintY + 1, Graphics.TOP | Graphics.LEFT);
                            } else {
                                //找到该道具
                                iconImage = Resources.getMapStageImage("icon/icon.hf", true);
                                g.drawRegion(iconImage,
                                        MyLayer.getZoom() * 18 * (addr % 10), MyLayer.getZoom() * 20 * (addr / 10),
                                        MyLayer.getZoom() * 18, MyLayer.getZoom() * 20,
                                        Sprite.TRANS_NONE, (((rectEdgeWidth + rectBlankW) * ii + paintX + 1) + levelBarWidth), (rectEdgeHeight + rectBlankH) * i + paintY + 1, Graphics.TOP | Graphics.LEFT);
                            }
                            if (goods.getShowNum() > 1) {
                                paintNum(g, goods.getShowNum(),
                                        (rectEdgeWidth + rectBlankW) * ii + paintX + rectEdgeWidth,
                                        (rectEdgeHeight + rectBlankH) * i + paintY + rectEdgeHeight, Graphics.BOTTOM | Graphics.RIGHT,
                                        "n");
                            }
                            paintLevel(g, (rectEdgeWidth + rectBlankW) * ii + paintX + 1, i * ((rectEdgeHeight + rectBlankH)) + paintY + 1, rectEdgeHeight - 2, goods.getLevel());
                            break;
                        case CORTEGE_RECT:
                            CortegeSprite cs = (CortegeSprite) list.elementAt((i + selectRow) * rowNumW + ii);
                            // Escort cells show a small portrait, falling back to a default
                            // portrait image when the sprite's own portrait cannot be loaded.
                            iconImage = Resources.getSpriteImage(cs.getSmallHeader());

                            if (iconImage == null)
                                iconImage = Resources.getSpriteImage("role/d_h.hf");//找不到头像时用默认头像

                            g.drawImage(iconImage, ((rectEdgeWidth + rectBlankW) * ii + paintX + 2) + levelBarWidth, (rectEdgeHeight + rectBlankH) * i + paintY + 3, Graphics.TOP | Graphics.LEFT);
                            if (cs.isIsTop())//这里是画队伍中位置值时候绘制的。
                            {
                                // The shared top-position marker sprite is painted at a fixed
                                // offset inside the cell and moved on one frame each time it is
                                // drawn, so its animation follows the paint rate.
                                GameLogic.topCortegeSprite.paint(g, (rectEdgeWidth + rectBlankW) * ii + paintX + 1 + 4, (rectEdgeHeight + rectBlankH) * i + paintY + 1 + 11);
                                GameLogic.topCortegeSprite.nextFrame();
                            }
                            break;
                        case ONLY_ARMING_RECT:
                            // Like the weapon branch of ARMING_RECT, but every element is treated
                            // as an Arming and no stack count is drawn.
                            Arming armingWS = (Arming) list.elementAt((i + selectRow) * rowNumW + ii);
                            addr = iconIndex(iconName, armingWS.getPic());

                            iconImage = Resources.getMapStageImage("icon/t.hf", true);
                            g.drawRegion(iconImage,
                                    MyLayer.getZoom() * 20 * ((armingWS.getBase_id() - 1) % 3), MyLayer.getZoom() * 20 * ((armingWS.getBase_id() - 1) / 3),
                                    MyLayer.getZoom() * 20, MyLayer.getZoom() * 20,
                                    Sprite.TRANS_NONE, (rectEdgeWidth + rectBlankW) * ii + paintX + 1, (rectEdgeHeight + rectBlankH) * i + paintY + 1, Graphics.TOP | Graphics.LEFT);
                            if (addr == -1) {
                                //没有找到该道具
                                iconImage = Resources.getIconImage(armingWS.getPic());
                                g.drawImage(iconImage, ((rectEdgeWidth + rectBlankW) * ii + paintX + 1) + levelBarWidth, (rectEdgeHeight + rectBlankH) * i + paintY + 1, Graphics.TOP | Graphics.LEFT);
                            } else {
                                //找到该道具
                                iconImage = Resources.getMapStageImage("icon/icon.hf", true);
                                g.drawRegion(iconImage,
                                        MyLayer.getZoom() * 18 * (addr % 10), MyLayer.getZoom() * 20 * (addr / 10),
                                        MyLayer.getZoom() * 18, MyLayer.getZoom() * 20,
                                        Sprite.TRANS_NONE, ((rectEdgeWidth + rectBlankW) * ii + paintX + 1) + levelBarWidth, (rectEdgeHeight + rectBlankH) * i + paintY + 1, Graphics.TOP | Graphics.LEFT);
                            }
                            if (canUsed != null) {
                                if (!canUsed[(i + selectRow) * rowNumW + ii]) {
                                    Image image = Resources.getMapStageImage("icon/un.hf", true);
                                    g.drawImage(image, ii * ((rectEdgeWidth + rectBlankW)) + paintX + 1, i * ((rectEdgeHeight + rectBlankH)) + paintY + 1, Graphics.TOP | Graphics.LEFT);
                                }
                            }

                            paintLevel(g, (rectEdgeWidth + rectBlankW) * ii + paintX + 1, i * ((rectEdgeHeight + rectBlankH)) + paintY + 1, rectEdgeHeight - 2, armingWS.getLevel());
                            break;
                        case ONLY_STONE_RECT:
                            // Same layout as plain items, but elements are cast to Stone.
                            Stone stone = (Stone) list.elementAt((i + selectRow) * rowNumW + ii);
                            addr = iconIndex(iconName, stone.getPic());
                            if (addr == -1) {
                                //没有找到该道具
                                iconImage = Resources.getIconImage(stone.getPic());
                                g.drawImage(iconImage, ((rectEdgeWidth + rectBlankW) * ii + paintX + 1) + levelBarWidth, (rectEdgeHeight + rectBlankH) * i + paintY + 1, Graphics.TOP | Graphics.LEFT);
                            } else {
                                //找到该道具
                                iconImage = Resources.getMapStageImage("icon/icon.hf", true);
                                g.drawRegion(iconImage,
                                        MyLayer.getZoom() * 18 * (addr % 10), MyLayer.getZoom() * 20 * (addr / 10),
                                        MyLayer.getZoom() * 18, MyLayer.getZoom() * 20,
                                        Sprite.TRANS_NONE, ((rectEdgeWidth + rectBlankW) * ii + paintX + 1) + levelBarWidth, (rectEdgeHeight + rectBlankH) * i + paintY + 1, Graphics.TOP | Graphics.LEFT);
                            }
                            if (stone.getShowNum() > 1) {
                                paintNum(g, stone.getShowNum(),
                                        (rectEdgeWidth + rectBlankW) * ii + paintX + rectEdgeWidth,
                                        (rectEdgeHeight + rectBlankH) * i + paintY + rectEdgeHeight, Graphics.BOTTOM | Graphics.RIGHT,
                                        "n");
                            }

                            paintLevel(g, (rectEdgeWidth + rectBlankW) * ii + paintX + 1, i * ((rectEdgeHeight + rectBlankH)) + paintY + 1, rectEdgeHeight - 2, stone.getLevel());
                            break;
                        case SHOWSPRITE_RECT:
                            // Emote sprites come from GameLogic.biaoqingList, not from list; the
                            // passed list only sets how many cells are filled. Each is drawn
                            // centred across the cell and anchored at its bottom and moved on one
                            // frame per paint.
                            ShowSprite shs = (ShowSprite) GameLogic.biaoqingList.elementAt((i + selectRow) * rowNumW + ii);
                            shs.paint(g, (rectEdgeWidth + rectBlankW) * ii + paintX + 1 + 2 + (rectEdgeWidth - 4) / 2, (rectEdgeHeight + rectBlankH) * i + paintY + 1 + (rectEdgeHeight - 1));
                            shs.nextFrame();
                            break;
                    }
                }


            }
        }

    }


    /**
     * Draws one tick per level, spaced 2 * zoom apart, in a black bar of height h. Levels above 10
     * fill a first column with 10 ticks and put the rest in a second column levelBarGap to the
     * right; level 13 gives 10 ticks plus 3.
     */
    protected void paintLevel(Graphics g, int x, int y, int h, int level) {
        if (level < 11) {
            g.setColor(0);
            g.fillRect(x, y, levelBarWidth, h);
            g.setColor(0xffff00);
            for (int i = 0; i < level; i++)
                g.drawLine(x, y + i * 2 * MyLayer.getZoom(), x + levelBarWidth - 1 * MyLayer.getZoom(), y + i * 2 * MyLayer.getZoom());
        } else {
            g.setColor(0);
            g.fillRect(x, y, levelBarWidth * 2 + levelBarGap, h);
            g.setColor(0xffff00);
            for (int i = 0; i < 10; i++)
                g.drawLine(x, y + i * 2 * MyLayer.getZoom(), x + levelBarWidth - 1 * MyLayer.getZoom(), y + i * 2 * MyLayer.getZoom());
            for (int i = 0, j = level - 10; i < j; i++)
                g.drawLine(x + levelBarWidth + levelBarGap, y + i * 2 * MyLayer.getZoom(), x + levelBarWidth - 1 * MyLayer.getZoom() + levelBarWidth + levelBarGap, y + i * 2 * MyLayer.getZoom());

        }
    }

    /**
     * Draws the weight line at (x, y) on the left, then gold and silver amounts right-aligned
     * against getSolidWidth() - x. Gold goes on the first line and silver 10 * zoom lower.
     */
    protected void paintMyBag(Graphics g, int x, int y) {
        g.setFont(StringUtils.font);
        g.setColor(0xffff00);

        //x,y为左上角数据
        String zhongStr = "负重:";
        // While the extra-weight time has not passed, the label shows the time left: over 24 hours
        // in whole days (50 hours gives 2 days), 1 to 24 hours in hours, and under one hour in
        // minutes.
        if (WorldStage.getMySprite().getMoreWeightTime() > System.currentTimeMillis()) {
            String showTime;
            int hour = (int) ((WorldStage.getMySprite().getMoreWeightTime() - System.currentTimeMillis()) / (1000 * 60 * 60));
            if (hour > 24) {
                showTime = (hour / 24) + "天";
            } else if (hour > 0) {
                showTime = hour + "时";
            } else {
                showTime = ((WorldStage.getMySprite().getMoreWeightTime() - System.currentTimeMillis()) / (1000 * 60)) + "分";
            }

            zhongStr = "负重(" + showTime + "):";
        }
        g.drawString(zhongStr, x, y - 2, Graphics.TOP | Graphics.LEFT);
        paintNum(g, WorldStage.getMySprite().getWeight() + "/" + WorldStage.getMySprite().getMax_weight(),
                x + StringUtils.getFontWidth(zhongStr), y - 2 + StringUtils.FH / 3, Graphics.TOP | Graphics.LEFT, null);


        long goldNum = WorldStage.getMySprite().getGold();
        long silverNum = WorldStage.getMySprite().getSilver();
        // Negative balances are shown as zero.
        if (goldNum < 0) {
            goldNum = 0;
        }
        if (silverNum < 0) {
            silverNum = 0;
        }
        int[] gArr = Tools.getIntArray(goldNum + "");
        int[] sArr = Tools.getIntArray(silverNum + "");
        // Digits are placed from the rightmost one leftward, starting 8 pixels in from the right
        // edge, and each digit moves the pen 7 * zoom - 1 pixels left.
        int intX = -8;
        Image numImg = Resources.getMapStageImage("r/m.hf", true);
        for (int i = sArr.length - 1; i >= 0; i--) {
            // Entries below zero draw nothing and only move the pen one pixel left.
            if (sArr[i] < 0)
                intX--;//占位标记符
            else {
                // From the fifth digit counting from the right, digits are cut from the second row
                // of the r/m.hf strip, so large amounts use a different digit style.
                if (sArr.length - i > 4) {
                    g.drawRegion(numImg,
                            sArr[i] * 7 * MyLayer.getZoom(), 10 * MyLayer.getZoom(),
                            7 * MyLayer.getZoom(), 10 * MyLayer.getZoom(),
                            Sprite.TRANS_NONE, super.getSolidWidth() - x + intX, y + 10 * MyLayer.getZoom(), Graphics.TOP | Graphics.RIGHT);
                } else {
                    g.drawRegion(numImg,
                            sArr[i] * 7 * MyLayer.getZoom(), 0,
                            7 * MyLayer.getZoom(), 10 * MyLayer.getZoom(),
                            Sprite.TRANS_NONE, super.getSolidWidth() - x + intX, y + 10 * MyLayer.getZoom(), Graphics.TOP | Graphics.RIGHT);
                }
                intX -= (7 * MyLayer.getZoom() - 1);
            }
        }
        // The silver icon goes to the left of the silver digits, with a 2-pixel gap.
        intX -= (Resources.getMapStageImage("r/y.hf", true).getWidth() + 2);
        g.drawImage(Resources.getMapStageImage("r/y.hf", true), super.getSolidWidth() - x + intX, 10 * MyLayer.getZoom() + y, Graphics.TOP | Graphics.LEFT);

        // Pen reset so the gold digits line up on the same right edge as the silver ones.
        intX = -8;
        for (int i = gArr.length - 1; i >= 0; i--) {
            if (gArr[i] < 0)
                intX--;//占位标记符
            else {
                if (gArr.length - i > 4) {
                    g.drawRegion(numImg,
                            gArr[i] * 7 * MyLayer.getZoom(), 10 * MyLayer.getZoom(),
                            7 * MyLayer.getZoom(), 10 * MyLayer.getZoom(),
                            Sprite.TRANS_NONE, super.getSolidWidth() - x + intX, y, Graphics.TOP | Graphics.RIGHT);
                } else {
                    g.drawRegion(numImg,
                            gArr[i] * 7 * MyLayer.getZoom(), 0,
                            7 * MyLayer.getZoom(), 10 * MyLayer.getZoom(),
                            Sprite.TRANS_NONE, super.getSolidWidth() - x + intX, y, Graphics.TOP | Graphics.RIGHT);
                }
                intX -= (7 * MyLayer.getZoom() - 1);
            }
        }
        // The gold icon goes to the left of the gold digits, with a gap of 2 * zoom.
        intX -= (Resources.getMapStageImage("r/z.hf", true).getWidth() + 2 * MyLayer.getZoom());
        g.drawImage(Resources.getMapStageImage("r/z.hf", true), super.getSolidWidth() - x + intX, y, Graphics.TOP | Graphics.LEFT);
    }


    /**
     * Draws a 3-pixel-wide track of height paintH with a three-shade thumb. The thumb starts at
     * selectRow * (paintH - 4) / dataNum + 2 and is paintH * drawRowNum / dataNum tall. For
     * example, paintH 100, dataNum 20, drawRowNum 5 and selectRow 4 give a start of 21 and a
     * height of 25. dataNum must be above zero when isDrawScroll is true.
     */
    protected void paintScroll(Graphics g, boolean isDrawScroll, int paintX, int paintY, int paintH, int dataNum, int drawRowNum, int selectRow) {
        if (isDrawScroll) {
            g.setColor(0x511B0D);
            g.fillRect(paintX, paintY, 3, paintH);

            int startY = selectRow * (paintH - 4) / dataNum;//2为上下砖头
            startY += 2;
            int slideH = paintH * drawRowNum / dataNum;

            g.setColor(0xC1E9CB);
            g.drawLine(paintX, paintY + startY, paintX, paintY + startY + slideH - 1);
            g.setColor(0x7AAE4A);
            g.drawLine(paintX + 1, paintY + startY, paintX + 1, paintY + startY + slideH - 1);
            g.setColor(0x47602E);
            g.drawLine(paintX + 2, paintY + startY, paintX + 2, paintY + startY + slideH - 1);


            // Redraws the end pixels of the left column in the darkest shade, the last colour set.
            g.drawLine(paintX, paintY + startY, paintX, paintY + startY);
            g.drawLine(paintX, paintY + startY + slideH - 1, paintX, paintY + startY + slideH - 1);

        }

    }

    /**
     * 绘制浮框
     */
    protected void paintFloatWindows(Graphics g) {
        // getNoShow returns true in this class, so the pop-up is drawn only by subclasses that
        // override it to return false.
        if (this.getNoShow()) {
            return;
        }

        // Draws only after initFloatWindows has run and before clearFloatWindows; both calls set
        // or clear floatParagraph and trianglePosition together.
        if (floatParagraph != null) {
            Resources.drawBlock(g, floatX, floatY, floatWidth, floatHeight, "back_l");

            g.setColor(0);
            // The edge from one base corner to the other is drawn as a line as well as being
            // filled, so the triangle's base is visible where it meets the box.
            g.drawLine(trianglePosition[2], trianglePosition[3], trianglePosition[4], trianglePosition[5]);
            g.fillTriangle(trianglePosition[0], trianglePosition[1], trianglePosition[2], trianglePosition[3], trianglePosition[4], trianglePosition[5]);

            g.setFont(StringUtils.font);
            floatParagraph.itemPaint(g, floatX + floatPadding, floatY + floatPadding, false);
            // loadIndex is also raised here, so while the box flashes, the blink of the selection
            // outline runs faster too.
            if (isFlashFloat && loadIndex++ % 6 > 2) {
                Resources.drawBlock(g, floatX, floatY, floatWidth, floatHeight, "back_b");
            }
        }
    }


    /**
     * Turns on the flashing overlay over the pop-up box, which shows three ticks out of six.
     */
    protected void setFlashFloat(boolean is) {
        isFlashFloat = is;
    }


    /**
     * Lays out the pop-up for text str next to the anchor point (smallRectX + floatX2Left,
     * smallRectY + floatX2Right) inside a windowWidth by windowHeight area. The box is sized from
     * the wrapped text plus padding. An offset of 0 means half the box width or height, and a zero
     * horizontal offset also shifts smallRectX left by that half.
     */
    protected void initFloatWindows(String str, int smallRectX, int smallRectY, int windowWidth, int windowHeight, int floatX2Left, int floatX2Right) {
        trianglePosition = new int[6];
        floatParagraph = new Paragraph(windowWidth, str, 1, false);
        floatHeight = floatParagraph.getItemHeight() + 2 * floatPadding;
        floatWidth = floatParagraph.getUseWidth() + 4 * MyLayer.getZoom();
        if (floatX2Left == 0) {
            floatX2Left = floatWidth / 2;
            smallRectX = smallRectX - floatX2Left;
        }

        if (floatX2Right == 0)
            floatX2Right = floatHeight / 2;

        // The zoomed starting value is always replaced by 1 or -1 below; it is the step that
        // nudges the far base corner when the box goes above the anchor.
        int i = 1 * MyLayer.getZoom();
        int XDiff = 0;
        // If the box fits to the right of the anchor, floatX works out to smallRectX and the
        // triangle widens rightward. Otherwise the box ends floatWidth - floatX2Left left of
        // smallRectX, and XDiff pushes it back so it does not start left of 0. For example, width
        // 240, smallRectX 200, offset 20 and box width 80 leave only 20 of the needed 60, so
        // floatX becomes 140.
        if (windowWidth - (smallRectX + floatX2Left) >= (floatWidth - floatX2Left)) {//够
            floatX = smallRectX + floatX2Left - floatX2Left;
            trianglePosition[0] = smallRectX + floatX2Left;
            trianglePosition[2] = smallRectX + floatX2Left;
            trianglePosition[4] = smallRectX + floatX2Left + floatTriangleLength;
            i = 1;
        } else {
            if (smallRectX < (floatWidth - floatX2Left))
                XDiff = (floatWidth - floatX2Left) - smallRectX;

            floatX = smallRectX - (floatWidth - floatX2Left) + XDiff;
            trianglePosition[0] = smallRectX;
            trianglePosition[2] = smallRectX;
            trianglePosition[4] = smallRectX - floatTriangleLength;
            i = -1;
        }

        // The box goes below the anchor when it and the triangle fit. Otherwise it goes above,
        // with the triangle's base one pixel above the box's bottom row, and the tip stays at
        // smallRectY.
        if (windowHeight - (smallRectY + floatX2Right) >= floatHeight + floatTriangleLength) {//够
            floatY = smallRectY + floatX2Right + floatTriangleLength;
            trianglePosition[1] = smallRectY + floatX2Right;
            trianglePosition[3] = smallRectY + floatX2Right + floatTriangleLength;
            trianglePosition[5] = smallRectY + floatX2Right + floatTriangleLength;
        } else {
            floatY = smallRectY - floatTriangleLength - floatHeight;
            trianglePosition[1] = smallRectY;
            trianglePosition[3] = trianglePosition[5] = smallRectY - floatTriangleLength - 1;
            trianglePosition[4] += i;
        }

    }


    /**
     * Drops the pop-up so paintFloatWindows draws nothing until initFloatWindows runs again.
     */
    protected void clearFloatWindows() {
        floatParagraph = null;
        trianglePosition = null;
    }


    /**
     * Anchors the pop-up at the bottom-right corner of a cell whose top-left corner is
     * (smallRectX, smallRectY), laid out inside the stage's full solid area.
     */
    protected void initFloatWindows(String str, int smallRectX, int smallRectY) {
        if (this.getNoShow()) {
            return;
        }
        initFloatWindows(str, smallRectX, smallRectY,
                getSolidWidth(), getSolidHeight(),
                rectEdgeWidth, rectEdgeHeight);

    }

    /**
     * Returns true in this class, so paintFloatWindows and the three-argument initFloatWindows
     * return at once unless a subclass overrides it.
     */
    public boolean getNoShow() {
        return true;
    }


    @Override
    public void doEvent(int eventType, Object data) {

    }


    /**
     * Raises loadIndex after the base stage's own handling, which drives every blink and paces the
     * animated sprites between paints.
     */
    @Override
    public void StageRun(int keyState) {
        super.StageRun(keyState);
        loadIndex ++;
    }
}
