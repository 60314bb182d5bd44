/*
 * Provides the shared screen frame for game stages: a title bar across the top, then optional
 * strips stacked below it (tab row, selection strip, solid bar) and a scrolling list of Item
 * objects, plus an optional pop-up Menu. Each appended strip takes space at currentY and adds its
 * height to usedHeight, and initListPosition then recomputes where the list starts and how tall it
 * may be. So strips must be appended before items, and items before scrolling means anything.
 * append gives each item a view Y equal to the list height so far, and painting, hit testing and
 * key navigation all turn that into screen position by subtracting scrollY. When a menu exists and
 * is active it receives all key and pointer input first and is painted last, over a darkening
 * tint.
 */
package jallano.stage;

import game.MyLayer;
import game.Stage;
import game.menu.Menu;
import game.menu.MenuButtonListener;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.item.Item;
import jallano.item.Paragraph;

import util.Resources;
import util.StringUtils;
import util.Tools;

public abstract class BaseStage extends Stage implements MenuButtonListener {

  /**
   * Positions accepted by appendSolid: AT_NEXT stacks the bar at currentY, AT_BOTTOM pins it to
   * the bottom of the base area, and AT_MIDDLE centres it but is only allowed when the layout is
   * exactly SOLID_BAR.
   */
  public static final int AT_BOTTOM = 2;
  public static final int AT_MIDDLE = 3;
  public static final int AT_NEXT = 1;
  /**
   * Layout bit flags combined with | and tested by masking in StagePaint and the pointer handlers:
   * TAB 1, H_SELECT 2, ITEM_LIST 4, ITEM_VECTOR 8, SOLID_BAR 16. These share numbers with the AT_
   * and POINT_ constants but belong to a different set.
   */
  public static final int H_SELECT = 2;
  public static final int ITEM_LIST = 4;
  public static final int ITEM_VECTOR = 8;
  /**
   * Return codes of pointerPressed: 1 when an active menu took the tap, 2 when a different tab was
   * chosen, 3 when a new list item became selected, 4 when the already selected item was tapped
   * again. Unhandled taps return -1.
   */
  public static final int POINT_DO_ITEM = 4;
  public static final int POINT_MENU = 1;
  public static final int POINT_SELECT_ITEM = 3;
  public static final int POINT_TAB = 2;
  public static final int SOLID_BAR = 16;
  public static final int TAB = 1;

  private static Paragraph pageKeyP;

  /** 最上面的图条的高度 */
  private int topH = StringUtils.FH + 2 + MyLayer.getZoom() * 5;
  /** 最上面的图条 */
  private Image barImage;
  /** 图条每侧绘制的宽度 */
  private int topPaintW;
  /** 计数 */
  protected int loadCount;

  /**
   * Set by initScroll only when the items are taller than the list area; it gates drawing the
   * scroll bar and every change to scrollY made by dragging or key navigation.
   */
  private boolean isShowScrollBar;

  /**
   * Pixel offset of the list content, subtracted from each item's view Y; the handlers keep it
   * between 0 and totalHeight - hasHeight.
   */
  private int scrollY;
  /** 列表单元项目滚动速度 */
  protected final int scrollSpeed = StringUtils.FH + 6;
  protected final int listSpeed = 2;
  /** 列表单元的总高度 */
  private int totalHeight;

  /** layout格式 */
  private int layout;

  /** 纯色条Y值 */
  private int solidY;
  /** 纯色条高度 */
  private int solidHeight;
  /** 列表Y值 */
  private int listY;
  /** 列表可用高度 */
  private int hasHeight;
  /** 上层是否显示 */
  private boolean showPerStage;
  /** 顶部图条上的文字 */
  private String topStr;

  /**
   * Horizontal scroll step for the selected item's text when it is wider than the list. paintItem
   * advances it on each paint and sets it to -30 when the text has run past its end. Key and
   * pointer handling reset it to 0 so the text starts again from the left.
   */
  protected int listCount;
  /** 标签总数 */
  private int tabNum;
  /** 标签完整字符串 */
  private String[] tabStr;
  /** 标签显示字符串 */
  private String[] usedTabStr;
  /** 每个标签所需宽度 */
  private int[] perTabW;
  /** 标签分配到的宽度 */
  private int[] usedTabW;
  /** 标签高度 */
  private int tabHeight;
  /** 标签的位置 */
  private int tabY;
  /**
   * Added to the base width in every bar and list span; because it is 0 those spans equal
   * getBaseWidth().
   */
  protected final int thick = 0;
  /** 列表滚条宽度 */
  public final static int scrollW = 3;
  protected final int th = 2;
  protected final int tw = 8;
  private final int tabDW = 5;

  /** 标签之间的间距 */
  private static final int dividerHeight = 1;
  /** 当前选择项目的位置 */
  private int selectItemIndex;
  /** 表项Vector */
  private Vector itemVector;
  /** 当前布局的y位置 */
  private int currentY;
  /**
   * Total height taken by the title bar and every appended strip; hasHeight is the base height
   * minus this value and a 6-pixel margin.
   */
  private int usedHeight = 0;
  /**
   * Index of the highlighted tab. Left and right keys wrap it. When tabs do not fit, appendTab
   * keeps this tab at full width.
   */
  private int tabIndex;
  /**
   * Created by appendMidMenu and cleared by initBase; while it is non-null and active it owns all
   * input.
   */
  private Menu menu;
  /**
   * Stored and returned only; nothing in this class reads it.
   */
  private boolean morePage;

  /**
   * The title bar is the first occupant, so usedHeight and currentY both start at topH and the
   * first appended strip sits directly under it.
   */
  public BaseStage(Stage per, String topStr) {
    super(per);
    super.stageId = 200;
    this.topStr = topStr;
    usedHeight += topH;
    currentY = usedHeight;
    initImage();
    initListPosition();
    // Each half of the title image is drawn out from the centre, so the width taken from the image
    // is capped at half the screen. For example, a 120-pixel-wide image on a 176-pixel screen is
    // drawn 88 pixels to each side.
    topPaintW = barImage.getWidth() > getBaseWidth() / 2 ? getBaseWidth() / 2
        : barImage.getWidth();
  }

  private void initImage() {
    barImage = Resources.loadImageCode("r/bar.hf");
  }

  public void setShowPerStage(boolean showPerStage) {
    this.showPerStage = showPerStage;
  }

  public void setTopStr(String str){
      this.topStr = str;
  }

  /** 基层初始化 */
  public void initBase() {
    // Returns the stage to a bare title bar and empty list so a subclass can rebuild its layout.
    // tabIndex, showPerStage, topStr and morePage are not touched here.
    layout = 0;
    solidY = 0;
    tabY = 0;
    listY = 0;
    currentY = 0;
    solidHeight = 0;
    tabStr = null;
    usedTabStr = null;
    perTabW = null;
    usedTabW = null;
    tabHeight = 0;
    tabNum = 0;
    listCount = 0;
    menu = null;
    hasHeight = 0;
    // clearItem drops the list and resets selection, scroll and totalHeight before the list
    // geometry is recomputed below.
    clearItem();
    // usedHeight must return to exactly the title bar height, or every later append would shrink
    // the list by the old strips' heights again.
    usedHeight = topH;
    currentY = usedHeight;
    initListPosition();
  }

  /**
   * <pre>
   * 设置显示模式，如 TAB SOLID_BAR LIST
   * 
   * @param layout  layout格式表示为'TAB & LIST'
   * </pre>
   * 
   * @see #TAB
   * @see #H_SELECT
   * @see #SOLID_BAR
   * @see #ITEM_LIST
   * @see #ITEM_VECTOR
   * @param layout int layout格式
   */
  public void setLayout(int layout) {
    this.layout = layout;
    // Only the plain SOLID_BAR value (not SOLID_BAR combined with other flags) makes the bar fill
    // the rest of the screen. For example, with base height 200 and usedHeight 20 the bar is 177
    // pixels tall and starts at currentY.
    if (layout == SOLID_BAR) {
      solidHeight = getBaseHeight() - 3 - usedHeight;
      solidY = currentY;
    }
  }

  public int getLayout() {
    return layout;
  }

  /** 本层绘制 */
  @Override
  public void StagePaint(Graphics g) {
    // Paints back to front: background, optional previous stage, title bar, list and scroll bar,
    // tabs, solid bar, selection strip, soft key names, then the menu on top.
    int dx, dy;
    {// 清屏
      // Undoes any translation left by earlier drawing, so the background fill starts at the real
      // screen origin.
      dx = g.getTranslateX();
      dy = g.getTranslateY();
      g.translate(-dx, -dy);
      g.setColor(0x602815);
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    if (showPerStage) {
      // Lets an overlay-style stage show the screen it was opened from underneath its own parts.
      perStage.StagePaint(g);
    }
    topBarPaint(g);
    if ((layout & ITEM_VECTOR) == ITEM_VECTOR || (layout & ITEM_LIST) == ITEM_LIST) {
      // Each section below resets translation to the origin first because the painters use
      // absolute coordinates.
      dx = g.getTranslateX();
      dy = g.getTranslateY();
      g.translate(-dx, -dy);
      // The frame is 6 * zoom pixels taller than hasHeight; inside it, paintItem uses a 3-pixel
      // inset on each side.
      paintItem(g, listY, hasHeight + MyLayer.getZoom() * 6);
      // The scroll bar sits in the rightmost scrollW pixels beside the list and is drawn only when
      // isShowScrollBar is set.
      paintScroll(g, getBaseWidth() - scrollW, listY,
          hasHeight, totalHeight, scrollY, isShowScrollBar);
    }
    if ((layout & TAB) == TAB){
      dx = g.getTranslateX();
      dy = g.getTranslateY();
      g.translate(-dx, -dy);
      paintTab(g, tabY);
    }
    if ((layout & SOLID_BAR) == SOLID_BAR) {// 纯色条
      dx = g.getTranslateX();
      dy = g.getTranslateY();
      g.translate(-dx, -dy);
      // paintSolid draws at its own origin, so the bar is moved to solidY and the translation is
      // undone afterwards.
      g.translate(0, solidY);
      paintSolid(g);
      g.translate(0, -solidY);
    }
    if ((layout & H_SELECT) == H_SELECT) {
      dx = g.getTranslateX();
      dy = g.getTranslateY();
      g.translate(-dx, -dy);
      // The selection strip is painted at the strip position stored in tabY, the same field
      // appendSelect fills.
      g.translate(0, tabY);
      paintSelect(g);
      g.translate(0, -tabY);
    }
    // paintItem leaves the clip at the base area, which excludes the soft key row, so the full
    // screen is restored before the key names are drawn.
    g.setClip(0, 0, getWidth(), getHeight());
    super.paintKeyName(g);
    paintMenu(g);
  }

  /**
   * <pre>
   * 绘制菜单，如果菜单显示及绘制菜单
   * 
   * @param g  Graphics g游戏画笔对象
   * </pre>
   * 
   * @param g Graphics
   */
  public final void paintMenu(Graphics g) {
    // The same tint block is drawn twice so its darkening doubles before the menu is painted over
    // it.
    if (menu != null && menu.isActive()) {
      // 滤色层
      Resources.drawBlock(g, 0, 0, getWidth(), getHeight(), "back_b");
      Resources.drawBlock(g, 0, 0, getWidth(), getHeight(), "back_b");
      menu.paint(g);
    }
  }

  /**
   * <pre>
   * 绘制窗口最上方图条,比如战斗页面，背包页面，行军页面等统一的
   * </pre>
   */
  public final void topBarPaint(Graphics g) {
    // The fill stops at topH - 5 because the last five rows hold the one-pixel border lines drawn
    // below.
    g.setColor(0x721600);
    g.fillRect(0, 0, getBaseWidth() + thick, topH - 5);
    // Draws the image once per row offset. Each later draw covers the earlier one a row lower, so
    // the image's first pixel row ends up repeated down the bar. The left half is anchored RIGHT
    // at the centre and the mirrored copy is anchored LEFT, so the two meet in the middle.
    for (int i = 0; i < topH - 5; i++) {
      g.drawRegion(barImage, 0, 0, topPaintW, barImage.getHeight(), 0,
          getWidth() / 2, i, Graphics.TOP | Graphics.RIGHT);
      g.drawRegion(barImage, 0, 0, topPaintW, barImage.getHeight(),
          Sprite.TRANS_MIRROR, getWidth() / 2, i, Graphics.TOP
              | Graphics.LEFT);
    }
    g.setColor(0x45170e);
    g.drawLine(0, topH - 5, getBaseWidth() + thick - 1, topH - 5);
    g.setColor(0xffc847);
    g.drawLine(0, topH - 4, getBaseWidth() + thick - 1, topH - 4);
    g.setColor(0x50170d);
    g.drawLine(0, topH - 3, getBaseWidth() + thick - 1, topH - 3);
    g.setColor(0xecff51);
    g.drawLine(0, topH - 2, getBaseWidth() + thick - 1, topH - 2);
    g.setColor(0xf4761c);
    g.drawLine(0, topH - 1, getBaseWidth() + thick - 1, topH - 1);

    // 绘制字符串
    g.setFont(StringUtils.font);
    // An outline is made by drawing the title four times, offset one pixel up, down, left and
    // right of the centre row, then drawing it in bright yellow at that centre. Addition binds
    // tighter than >>, so the x value is half the base width.
    g.setColor(0x660000);
    g.drawString(topStr, getBaseWidth() + 0 >> 1, 0, Graphics.TOP
        | Graphics.HCENTER);
    g.drawString(topStr, getBaseWidth() + 0 >> 1, 2, Graphics.TOP
        | Graphics.HCENTER);
    g.drawString(topStr, (getBaseWidth() + 0 >> 1) - 1, 1, Graphics.TOP
        | Graphics.HCENTER);
    g.drawString(topStr, (getBaseWidth() + 0 >> 1) + 1, 1, Graphics.TOP
        | Graphics.HCENTER);
    g.setColor(0xffe400);
    g.drawString(topStr, getBaseWidth() + 0 >> 1, 1, Graphics.TOP
        | Graphics.HCENTER);
  }

  /**
   * <pre>
   * 绘制标签条
   * </pre>
   */
  private void paintTab(Graphics g, int y) {
    // Tabs are laid out left to right from x = 5, each followed by a 1-pixel gap. pointTabIndex
    // must use exactly the same stepping so taps match what is drawn. The selected tab gets a
    // textured inner block and a three-layer edge open at the bottom, while the others get a flat
    // fill and the inset frame.
    int dx = 5;
    g.setFont(StringUtils.font);
    for (int i = 0; i < tabNum; i++) {
      if (i == tabIndex) {// 选中状态
        g.setColor(0x9b6f6f);
        g.fillRect(dx, y, usedTabW[i], tabHeight);

        Resources.drawBlock(g, dx + 3, y + 3, usedTabW[i] - 6, tabHeight - 3,
            "back_tas", true);

        g.setColor(0x511b0d);
        g.drawLine(dx + 1, y + 0, usedTabW[i] - 2 + dx, y + 0);
        g.drawLine(dx + 0, y + 1, dx + 0, tabHeight + y);
        g.drawLine(usedTabW[i] - 1 + dx, y + 1, usedTabW[i] - 1 + dx, tabHeight
            + y);

        g.setColor(0xfdc94c);
        g.drawLine(dx + 2, y + 1, usedTabW[i] - 3 + dx, y + 1);
        g.drawLine(dx + 1, y + 2, dx + 1, tabHeight + y);
        g.drawLine(usedTabW[i] - 2 + dx, y + 2, usedTabW[i] - 2 + dx, tabHeight
            + y);

        g.setColor(0x511b0d);
        g.drawLine(dx + 3, y + 2, usedTabW[i] - 4 + dx, y + 2);
        g.drawLine(dx + 2, y + 3, dx + 2, tabHeight + y + 1);
        g.drawLine(usedTabW[i] - 3 + dx, y + 3, usedTabW[i] - 3 + dx, tabHeight
            + y + 1);
        g.drawLine(dx + 1, tabHeight + y + 1, dx + 1, tabHeight + y + 1);
        g.drawLine(usedTabW[i] - 2 + dx, tabHeight + y + 1, usedTabW[i] - 2
            + dx, tabHeight + y + 1);

      } else {
        // 未选状态
        g.setColor(0x46883f);
        g.fillRect(dx, y, usedTabW[i], tabHeight);
        g.setColor(0x46883f);
        g.fillRect(dx + 3, y + 3, usedTabW[i] - 6, tabHeight - 6);
        paintKuang(g, dx, y, usedTabW[i], tabHeight);
      }
      // Black shadow copies one pixel around the centre position outline the label. The final copy
      // is bright yellow for the selected tab and a dimmer yellow for the others.
      g.setColor(0x000000);
      g.drawString(usedTabStr[i], usedTabW[i] / 2 + dx, y + 1 + rowDh,
          Graphics.TOP | Graphics.HCENTER);
      g.drawString(usedTabStr[i], usedTabW[i] / 2 + dx, y + 3 + rowDh,
          Graphics.TOP | Graphics.HCENTER);
      g.drawString(usedTabStr[i], usedTabW[i] / 2 + dx + 1, y + 2 + rowDh,
          Graphics.TOP | Graphics.HCENTER);
      g.drawString(usedTabStr[i], usedTabW[i] / 2 + dx - 1, y + 2 + rowDh,
          Graphics.TOP | Graphics.HCENTER);
      if (i == tabIndex) {
        g.setColor(0xffff00);
      } else {
        g.setColor(0xcfcf00);
      }
      g.drawString(usedTabStr[i], usedTabW[i] / 2 + dx, y + 2 + rowDh,
          Graphics.TOP | Graphics.HCENTER);
      // The gap of 1 here matches the dividerHeight that appendTab reserves between tabs.
      dx += usedTabW[i] + 1;
    }
  }

  /**
   * <pre>
   * 绘制选择条背景
   * </pre>
   */
  public void paintSelect(Graphics g) {
    // Draws relative to the current translation; StagePaint moves the origin to tabY first and
    // uses tabHeight for the strip's height. There are three border lines at the top and three at
    // the bottom.
    g.setColor(0x602815);
    g.fillRect(0, 3, getBaseWidth() + thick, tabHeight - 6);
    g.setColor(0x511b0d);
    g.drawLine(0, 0, getBaseWidth() + thick - 1, 0);
    g.drawLine(0, tabHeight - 1, getBaseWidth() + thick - 1, tabHeight - 1);
    g.setColor(0xecff51);
    g.drawLine(0, 1, getBaseWidth() + thick - 1, 1);
    g.setColor(0xecff51);
    g.drawLine(0, tabHeight - 2, getBaseWidth() + thick - 1, tabHeight - 2);
    g.setColor(0x511b0d);
    g.drawLine(0, 2, getBaseWidth() + thick - 1, 2);
    g.drawLine(0, tabHeight - 3, getBaseWidth() + thick - 1, tabHeight - 3);
  }

  /**
   * <pre>
   * 绘制项目选择窗口的框框
   * 
   * @param g  Graphics 游戏画笔对象
   * @param y  int 绘制的y轴坐标
   * @param h  int 绘制的高度
   * </pre>
   * 
   * @param g Graphics
   * @param y int
   * @param h int
   */
  public void paintItem(Graphics g, int y, int h) {
    // 先铺底色
    g.setColor(0x77341b);
    // Draws the list frame and, if any items exist, every item clipped to the inner area that
    // starts 3 pixels in. Each item's screen Y is its view Y plus fy minus scrollY. In ITEM_LIST
    // mode every row can show the selection highlight and the selected row's wide text scrolls
    // sideways; in ITEM_VECTOR mode only items that report canBeSelected get the highlight.
    g.fillRect(0, y, getBaseWidth() + thick, h);
    // 然后画下框框
    paintKuang(g, 0, y, getBaseWidth() + thick, h);
    // 然后相关指示的东西
    int fy = y + 3;
    int fh = h - 6;

    // 当前没有选中项时只绘制背景
    if (getCurrentItem() != null) {
      g.setFont(StringUtils.font);
      // Keeps item drawing inside the frame so rows partly scrolled out of view are cut at its
      // inner edge.
      g.setClip(3 - 1, fy, getBaseWidth() - 6, fh);
      if ((layout & ITEM_LIST) == ITEM_LIST && itemVector != null) {
        for (int i = 0; i < itemVector.size(); i++) {
          Item item = ((Item) itemVector.elementAt(i));
          if (item.getItemViewY() + fy - scrollY < getBaseHeight()
              || item.getItemViewY() + fy - scrollY + item.getItemHeight() > 0) {
            if (selectItemIndex == i) {
              g.setColor(0x004f82);
              g.fillRect(3, item.getItemViewY() + fy - scrollY + 2 + 0,
                  getBaseWidth() + thick - 6 - 1, item.getItemHeight() - 6);
              // StageRun increments loadCount every tick, so the border blinks. For remainders 3,
              // 4 and 5 a thick three-layer border is drawn; for 0, 1 and 2 only a single inner
              // line.
              if (loadCount % 6 > 2) {
                g.setColor(0x4892c1);
                g.drawLine(1, item.getItemViewY() + fy - scrollY + 0 + 0,
                    getBaseWidth() + thick - 2 + 0, item.getItemViewY() + fy
                        - scrollY + 0 + 0);
                g.drawLine(1, item.getItemViewY() + fy - scrollY
                    + item.getItemHeight() - 2 + 0, getBaseWidth() + thick - 2
                    + 0, item.getItemViewY() + fy - scrollY
                    + item.getItemHeight() - 2 + 0);
                g.drawLine(0, item.getItemViewY() + fy - scrollY + 1 + 0, 0,
                    item.getItemViewY() + fy - scrollY + item.getItemHeight()
                        - 3 + 0);
                g.drawLine(getBaseWidth() + thick - 1 + 0,
                    item.getItemViewY() + fy - scrollY + 1 + 0,
                    getBaseWidth() + thick - 1 + 0,
                    item.getItemViewY() + fy - scrollY + item.getItemHeight()
                        - 3 + 0);
                g.setColor(0xa3dbff);
                g.drawLine(2, item.getItemViewY() + fy - scrollY + 1 + 0,
                    getBaseWidth() + thick - 3 + 0, item.getItemViewY() + fy
                        - scrollY + 1 + 0);
                g.drawLine(2, item.getItemViewY() + fy - scrollY
                    + item.getItemHeight() - 3 + 0, getBaseWidth() + thick - 3
                    + 0, item.getItemViewY() + fy - scrollY
                    + item.getItemHeight() - 3 + 0);
                g.drawLine(1, item.getItemViewY() + fy - scrollY + 2 + 0, 1,
                    item.getItemViewY() + fy - scrollY + item.getItemHeight()
                        - 4 + 0);
                g.drawLine(getBaseWidth() + thick - 2 + 0,
                    item.getItemViewY() + fy - scrollY + 2 + 0,
                    getBaseWidth() + thick - 2 + 0,
                    item.getItemViewY() + fy - scrollY + item.getItemHeight()
                        - 4 + 0);
                g.setColor(0x4892c1);
                g.drawLine(3, item.getItemViewY() + fy - scrollY + 2 + 0,
                    getBaseWidth() + thick - 4 + 0, item.getItemViewY() + fy
                        - scrollY + 2 + 0);
                g.drawLine(3, item.getItemViewY() + fy - scrollY
                    + item.getItemHeight() - 4 + 0, getBaseWidth() + thick - 4
                    + 0, item.getItemViewY() + fy - scrollY
                    + item.getItemHeight() - 4 + 0);
                g.drawLine(2, item.getItemViewY() + fy - scrollY + 3 + 0, 2,
                    item.getItemViewY() + fy - scrollY + item.getItemHeight()
                        - 5 + 0);
                g.drawLine(getBaseWidth() + thick - 3 + 0,
                    item.getItemViewY() + fy - scrollY + 3 + 0,
                    getBaseWidth() + thick - 3 + 0,
                    item.getItemViewY() + fy - scrollY + item.getItemHeight()
                        - 5 + 0);
              } else {
                g.setColor(0x4892c1);
                g.drawLine(2, item.getItemViewY() + fy - scrollY + 1 + 0,
                    getBaseWidth() + thick - 3 + 0, item.getItemViewY() + fy
                        - scrollY + 1 + 0);
                g.drawLine(2, item.getItemViewY() + fy - scrollY
                    + item.getItemHeight() - 3 + 0, getBaseWidth() + thick - 3
                    + 0, item.getItemViewY() + fy - scrollY
                    + item.getItemHeight() - 3 + 0);
                g.drawLine(1, item.getItemViewY() + fy - scrollY + 2 + 0, 1,
                    item.getItemViewY() + fy - scrollY + item.getItemHeight()
                        - 4 + 0);
                g.drawLine(getBaseWidth() + thick - 2 + 0,
                    item.getItemViewY() + fy - scrollY + 2 + 0,
                    getBaseWidth() + thick - 2 + 0,
                    item.getItemViewY() + fy - scrollY + item.getItemHeight()
                        - 4 + 0);
              }
            }
            // 分割线
            g.setColor(0x7d472d);
            // A divider line is drawn along the last pixel row of every item, whether selected or
            // not.
            g.drawLine(4,
                item.getItemViewY() + fy + item.getItemHeight() - 1 - scrollY,
                getBaseWidth() + thick - 2 - 6, item.getItemViewY() + fy
                    + item.getItemHeight() - 1 - scrollY);
            if (selectItemIndex == i) { // 单独的特殊显示 横向滚动之类的
              // Sideways scrolling applies only to text wider than base width - 3. Because of the
              // short circuit, listCount only advances for such items. Example: base width 176
              // gives a limit of 173 and a half-width of 86; a 300-pixel item resets once
              // listCount * 2 exceeds 214, at listCount 108.
              if (item.getItemWidth() > getBaseWidth() - 3 + 0
                  && ++listCount * 2 > item.getItemWidth()
                      - ((getBaseWidth() - 3 + 0) >> 1)) {
                // After the reset the x offset is 1 + 60, so the text re-enters from 60 pixels to
                // the right and scrolls left again.
                listCount = -30;
              }
              item.itemPaint(g, 1 - listCount * 2, item.getItemViewY() + fy
                  - scrollY, true);
            } else {
              item.itemPaint(g, 1, item.getItemViewY() + fy - scrollY, false);
            }
          }
        }
      } else if ((layout & ITEM_VECTOR) == ITEM_VECTOR) {
        for (int i = 0; i < itemVector.size(); i++) {
          Item item = ((Item) itemVector.elementAt(i));
          if (item.getItemViewY() + fy - scrollY < getBaseHeight()
              || item.getItemViewY() + fy - scrollY + item.getItemHeight() > 0) {
            if (item.canBeSelected()) {
              if (selectItemIndex == i) {
                g.setColor(0x004f82);
                g.fillRect(3, item.getItemViewY() + fy - scrollY + 2 + 0,
                    getBaseWidth() + thick - 6 - 1, item.getItemHeight() - 6);
                if (loadCount % 6 > 2) {
                  g.setColor(0x4892c1);
                  g.drawLine(1, item.getItemViewY() + fy - scrollY + 0 + 0,
                      getBaseWidth() + thick - 2 + 0, item.getItemViewY() + fy
                          - scrollY + 0 + 0);
                  g.drawLine(1, item.getItemViewY() + fy - scrollY
                      + item.getItemHeight() - 2 + 0, getBaseWidth() + thick
                      - 2 + 0, item.getItemViewY() + fy - scrollY
                      + item.getItemHeight() - 2 + 0);
                  g.drawLine(0, item.getItemViewY() + fy - scrollY + 1 + 0, 0,
                      item.getItemViewY() + fy - scrollY + item.getItemHeight()
                          - 3 + 0);
                  g.drawLine(getBaseWidth() + thick - 1 + 0, item.getItemViewY()
                      + fy - scrollY + 1 + 0, getBaseWidth() + thick - 1 + 0,
                      item.getItemViewY() + fy - scrollY + item.getItemHeight()
                          - 3 + 0);
                  g.setColor(0xa3dbff);
                  g.drawLine(2, item.getItemViewY() + fy - scrollY + 1 + 0,
                      getBaseWidth() + thick - 3 + 0, item.getItemViewY() + fy
                          - scrollY + 1 + 0);
                  g.drawLine(2, item.getItemViewY() + fy - scrollY
                      + item.getItemHeight() - 3 + 0, getBaseWidth() + thick
                      - 3 + 0, item.getItemViewY() + fy - scrollY
                      + item.getItemHeight() - 3 + 0);
                  g.drawLine(1, item.getItemViewY() + fy - scrollY + 2 + 0, 1,
                      item.getItemViewY() + fy - scrollY + item.getItemHeight()
                          - 4 + 0);
                  g.drawLine(getBaseWidth() + thick - 2 + 0, item
                      .getItemViewY()
                      + fy - scrollY + 2 + 0, getBaseWidth() + thick - 2 + 0,
                      item.getItemViewY() + fy - scrollY + item.getItemHeight()
                          - 4 + 0);
                  g.setColor(0x4892c1);
                  g.drawLine(3, item.getItemViewY() + fy - scrollY + 2 + 0,
                      getBaseWidth() + thick - 4 + 0, item.getItemViewY() + fy
                          - scrollY + 2 + 0);
                  g.drawLine(3, item.getItemViewY() + fy - scrollY
                      + item.getItemHeight() - 4 + 0, getBaseWidth() + thick
                      - 4 + 0, item.getItemViewY() + fy - scrollY
                      + item.getItemHeight() - 4 + 0);
                  g.drawLine(2, item.getItemViewY() + fy - scrollY + 3 + 0, 2,
                      item.getItemViewY() + fy - scrollY + item.getItemHeight()
                          - 5 + 0);
                  g.drawLine(getBaseWidth() + thick - 3 + 0, item
                      .getItemViewY()
                      + fy - scrollY + 3 + 0, getBaseWidth() + thick - 3 + 0,
                      item.getItemViewY() + fy - scrollY + item.getItemHeight()
                          - 5 + 0);
                } else {
                  g.setColor(0x4892c1);
                  g.drawLine(2, item.getItemViewY() + fy - scrollY + 1 + 0,
                      getBaseWidth() + thick - 3 + 0, item.getItemViewY() + fy
                          - scrollY + 1 + 0);
                  g.drawLine(2, item.getItemViewY() + fy - scrollY
                      + item.getItemHeight() - 3 + 0, getBaseWidth() + thick
                      - 3 + 0, item.getItemViewY() + fy - scrollY
                      + item.getItemHeight() - 3 + 0);
                  g.drawLine(1, item.getItemViewY() + fy - scrollY + 2 + 0, 1,
                      item.getItemViewY() + fy - scrollY + item.getItemHeight()
                          - 4 + 0);
                  g.drawLine(getBaseWidth() + thick - 2 + 0, item
                      .getItemViewY()
                      + fy - scrollY + 2 + 0, getBaseWidth() + thick - 2 + 0,
                      item.getItemViewY() + fy - scrollY + item.getItemHeight()
                          - 4 + 0);
                }
              }
            }
            // Vector items are drawn at x = 5 with no sideways scrolling; the flag tells the item
            // whether it is the selected one.
            item.itemPaint(g, 5, item.getItemViewY() + fy - scrollY,
                selectItemIndex == i);
          }
        }
      }
      // Restores the clip to the base area only; StagePaint widens it to the full screen before
      // painting the key names.
      g.setClip(0, 0, getBaseWidth(), getBaseHeight());
    }
  }

  /**
   * <pre>
   * 绘制滚动条
   * 
   * @param g            Graphics 游戏画笔对象
   * @param scrollPaintX int 滚动条x轴坐标
   * @param scrollPaintY int y轴坐标
   * @param scrollPaintH int 绘制滚动条的高度
   * @param totalHeight  int 总高度
   * @param paintY       int 当前滚动位置
   * @param showScroll   boolean 是否显示滚动条
   * </pre>
   */
 protected void paintScroll(Graphics g, int scrollPaintX,
     int scrollPaintY, int scrollPaintH, int totalHeight, int paintY, boolean showScroll) {
   // The dark track always fills the whole height. The thumb's position and length are
   // proportional to the scroll offset and to the visible share of the content. Example: height
   // 100, total 400, offset 150 gives py = top + 2 + 96 * 150 / 400 = top + 38 and a thumb 100 *
   // 100 / 400 = 25 pixels long (integer division).
   if (showScroll) {
     g.setColor(0x511b0d);
     g.fillRect(scrollPaintX, scrollPaintY, scrollW, scrollPaintH);

     if (totalHeight == 0) {
       // An empty list leaves only the track, which also avoids dividing by a zero total.
       return;
     }

     int py = scrollPaintY + 2 + (scrollPaintH - 4) * paintY / totalHeight - 0;
     int paintH = scrollPaintH * scrollPaintH / totalHeight;
     g.setColor(0xc1e9cb);
     g.drawLine(scrollPaintX, py, scrollPaintX, py + paintH - 1);
     g.setColor(0x7aae4a);
     g.drawLine(scrollPaintX + 1, py, scrollPaintX + 1, py + paintH - 1);
     g.setColor(0x47602e);
     g.drawLine(scrollPaintX + 2, py, scrollPaintX + 2, py + paintH - 1);
     // The thumb's two end pixels in the left column are redrawn in the dark colour to round its
     // ends.
     g.drawLine(scrollPaintX, py, scrollPaintX, py);
     g.drawLine(scrollPaintX, py + paintH - 1, scrollPaintX, py + paintH - 1);
   }
 }

  /**
   * <pre>
   * 绘制纯色条
   * 
   * @param g   Graphics 游戏画笔对象
   * </pre>
   */
  public void paintSolid(Graphics g) {
    // Draws at the translated origin set by StagePaint. The three border lines at each edge are
    // why appendSolid adds 6 to the requested height.
    g.setColor(0x602815);
    g.fillRect(0, 0, getBaseWidth() + thick, solidHeight);
    g.setColor(0x511b0d);
    g.drawLine(0, 0, getBaseWidth() + thick - 1, 0);
    g.drawLine(0, solidHeight - 1, getBaseWidth() + thick - 1, solidHeight - 1);
    g.setColor(0xffc847);
    g.drawLine(0, 1, getBaseWidth() + thick - 1, 1);
    g.setColor(0xffc847);
    g.drawLine(0, solidHeight - 2, getBaseWidth() + thick - 1, solidHeight - 2);
    g.setColor(0x511b0d);
    g.drawLine(0, 2, getBaseWidth() + thick - 1, 2);
    g.drawLine(0, solidHeight - 3, getBaseWidth() + thick - 1, solidHeight - 3);

  }

  /**
   * <pre>
   * 绘制选择框的框框
   * 
   * @param g   Graphics 游戏画笔对象
   * @param x   int x轴坐标
   * @param y   int y轴坐标
   * @param sX  int 绘制的宽度
   * @param sY  int 绘制的高度
   * </pre>
   * 
   * @param g Graphics
   * @param x int
   * @param y int
   * @param sX int
   * @param sY int
   */
  private void paintKuang(Graphics g, int x, int y, int sX, int sY) {
    // Draws four lines one pixel inside the box. Each starts two pixels from the corner, so the
    // corners stay open.
    g.setColor(0xfdc94c);

    g.drawLine(x + 2, y + 1, sX - 3 + x, y + 1);
    g.drawLine(x + 2, y + sY - 2, sX - 3 + x, y + sY - 2);
    g.drawLine(x + 1, y + 2, x + 1, y + sY - 3);
    g.drawLine(sX - 2 + x, y + 2, sX - 2 + x, y + sY - 3);
  }

  /**
   * <pre>
   * 绘制金钱
   * 
   * @param g  Graphics 游戏画笔对象
   * @param x  int x轴坐标
   * @param y  int y轴坐标
   * @param goldNum   long 金币数量
   * @param silverNum long 银币数量
   * </pre>
   */
   protected void paintMoney(Graphics g, int x, int y, long goldNum, long silverNum) {
    // Draws right to left, ending at x: silver digits, a gap of 2, the y.hf icon, a gap of 5 *
    // zoom, the gold digits, then the z.hf icon. Negative amounts are drawn as 0.
    long s = silverNum < 0 ? 0 : silverNum;
    long gg = goldNum < 0 ? 0 : goldNum;
    int[] gold = Tools.getIntArray(String.valueOf(gg));
    int[] silver = Tools.getIntArray(String.valueOf(s));
    int d = 0;
    Image v = Resources.getMapStageImage("r/m.hf", true);
    int w = 7 * MyLayer.getZoom();
    int h = 10 * MyLayer.getZoom();

    for (int i = silver.length - 1; i >= 0; i--) {
      // A negative entry from getIntArray is not drawn; it only moves the pen one pixel left.
      if (silver[i] < 0) {
        d--;
        continue;
      }
      // Entries more than four places from the right are taken from the second row of the sheet
      // (source y = h), so longer amounts change style from the fifth digit on.
      if (silver.length - i > 4) {
        g.drawRegion(v, silver[i] * w, h, // 超过四位的数字取第二行
            w, h, Sprite.TRANS_NONE, x + d, y, Graphics.RIGHT | Graphics.TOP);
      } else {
        g.drawRegion(v, silver[i] * w, 0, w, h, Sprite.TRANS_NONE, x + d, y,
            Graphics.RIGHT | Graphics.TOP);
      }
      // Each digit advances w - 1, so neighbouring glyphs overlap by one pixel. At zoom 1 that is
      // a 6-pixel step for 7-pixel cells.
      d -= w - 1;
    }
    // The icon is anchored LEFT, so its width plus 2 is subtracted before drawing; this puts its
    // right edge 2 pixels left of the last digit.
    d -= Resources.getMapStageImage("r/y.hf", true).getWidth() + 2;
    g.drawImage(Resources.getMapStageImage("r/y.hf", true), x + d, y,
        Graphics.LEFT | Graphics.TOP);
    d -= 5 * MyLayer.getZoom();
    for (int i = gold.length - 1; i >= 0; i--) {
      if (gold[i] < 0) {
        d--;
        continue;
      }
      if (gold.length - i > 4) {
        g.drawRegion(v, gold[i] * w, h, // 超过四位的数字取第二行
            w, h, Sprite.TRANS_NONE, x + d, y, Graphics.RIGHT | Graphics.TOP);
      } else {
        g.drawRegion(v, gold[i] * w, 0, w, h, Sprite.TRANS_NONE, x + d, y,
            Graphics.RIGHT | Graphics.TOP);
      }
      d -= w - 1;
    }
    d -= Resources.getMapStageImage("r/z.hf", true).getWidth() + 2;
    g.drawImage(Resources.getMapStageImage("r/z.hf", true), x + d, y - 1,
        Graphics.LEFT | Graphics.TOP);

  }

  /**
   * 绘制数字
   * 
   * @param g
   *          Graphics
   * @param num
   *          int
   * @param x
   *          int
   * @param y
   *          int
   * @param anchor
   *          int
   * @param numType
   *          String
   */
   protected void paintNum(Graphics g, int num, int x, int y, int anchor, String numType) {
    // Converts the number with String.valueOf and draws it with the String version, so a negative
    // int passes its '-' through getIntArray too.
    paintNum(g, String.valueOf(num), x, y, anchor, numType);
  }

  /**
   * 绘制数字
   * 
   * @param g
   *          Graphics
   * @param num
   *          String
   * @param x
   *          int
   * @param y
   *          int
   * @param anchor
   *          int
   * @param numType
   *          String
   */
  protected void paintNum(Graphics g, String num, int x, int y, int anchor, String numType) {
    // f sets the spacing: with a named sheet each glyph steps w - 1 (overlapping by a pixel); with
    // null, the "0" sheet is used and glyphs step w + 1. The sheet has 10 equal cells, or 11 for
    // the listed types, whose extra cell 10 is the minus glyph.
    int f = -1;
    if (numType == null) {
      numType = "0";
      f = 1;
    }
    Image fh = Resources.getMapStageImage("r/" + numType + ".hf", true);
    // 高度
    int eh = fh.getHeight();
    // 每个数字的宽度
    int w = fh.getWidth() / 10;
    if(numType.equals("fb_h") || numType.equals("fd_h") || numType.equals("fd") || numType.equals("fe")
        || numType.equals("fh") || numType.equals("fm")){
      w = fh.getWidth() / 11;
    }
    int[] ints = Tools.getIntArray(num);
    int ey = 0;
    // Glyphs are drawn VCENTER, so a TOP anchor moves them down 4 * zoom and a BOTTOM anchor moves
    // them up by the same amount. An anchor with neither LEFT nor RIGHT draws nothing.
    if ((anchor & Graphics.TOP) == Graphics.TOP){
      ey = 4 * MyLayer.getZoom();
    }else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM){
      ey = - 4 * MyLayer.getZoom();
    }
    int d = 0;
    if ((anchor & Graphics.LEFT) == Graphics.LEFT){
      for (int i = 0; i < ints.length; i++) {
        // The minus cell is reached by entry 12 on the fd_h, fd and fe sheets but by entry 10 on
        // fh and fm. Any other entry above 9 is drawn as its own image file r/<entry>.hf.
        if (ints[i] == 12 && (numType.equals("fd_h") || numType.equals("fd") || numType.equals("fe"))){// -
          g.drawRegion(fh, 10 * w, 0, w, eh, Sprite.TRANS_NONE, x + d,
              y + ey, Graphics.LEFT | Graphics.VCENTER);
        }else if (ints[i] == 10 && (numType.equals("fh") || numType.equals("fm"))){// -
          g.drawRegion(fh, 10 * w, 0, w, eh, Sprite.TRANS_NONE, x + d,
              y + ey, Graphics.LEFT | Graphics.VCENTER);
        }else if (ints[i] > 9) {// 大于9的值使用单独的图片
          g.drawImage(Resources.getMapStageImage("r/" + //
          String.valueOf(ints[i]) + ".hf", true), x + d, y + ey, //
          Graphics.LEFT | Graphics.VCENTER);
        } else {
          g.drawRegion(Resources.getMapStageImage("r/" + numType + ".hf", true),
              ints[i] * w, 0, w, eh, Sprite.TRANS_NONE, x + d, y + ey,
              Graphics.LEFT | Graphics.VCENTER);
        }
        // Example: a 10-cell sheet 80 pixels wide gives w = 8, so with f = -1 each glyph starts 7
        // pixels after the one before.
        d += f * 1 + w;
      }
    } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT){
      // RIGHT-anchored numbers are drawn from the last entry backwards, so d only moves left and
      // the final glyph's right edge sits at x.
      for (int i = ints.length - 1; i > -1; i--) {
        if (ints[i] == 12 && (numType.equals("fd_h") || numType.equals("fd") || numType.equals("fe"))){// -
          g.drawRegion(fh, 10 * w, 0, w, eh, Sprite.TRANS_NONE, x + d,
              y + ey, Graphics.RIGHT | Graphics.VCENTER);
        }else if (ints[i] == 10 && (numType.equals("fh") || numType.equals("fm"))){// -
          g.drawRegion(fh, 10 * w, 0, w, eh, Sprite.TRANS_NONE, x + d,
              y + ey, Graphics.RIGHT | Graphics.VCENTER);
        }else if (ints[i] > 9) {// 大于9的值使用单独的图片
          g.drawImage(Resources.getMapStageImage("r/" + //
          String.valueOf(ints[i]) + ".hf", true), x + d, y + ey, //
          Graphics.RIGHT | Graphics.VCENTER);
        } else {
          g.drawRegion(Resources.getMapStageImage("r/" + numType + ".hf", true),
              ints[i] * w, 0, w, eh, Sprite.TRANS_NONE, x + d, y +ey,
              Graphics.RIGHT | Graphics.VCENTER);
        }
        d -= f * 1 + w;
      }
    }
  }

  /**
   * 绘制头像
   * 
   * @param g
   *          Graphics
   * @param x
   *          int
   * @param y
   *          int
   * @param hasRole
   *          boolean
   * @param realHeadId
   *          String
   * @param isRelive
   *          boolean
   */
  protected void paintRealHead(Graphics g, int x, int y, boolean hasRole,
      String realHeadId, boolean isRelive) {
    // The portrait area is realHeadW by realHeadH at (x + 3, y + 3), inside a border that spans
    // realHeadW + 6 pixels. With a role, the background is one image drawn four times (plain,
    // mirrored, flipped and rotated) to fill each quarter, then framed with plate and corner
    // images. Without one, the area is a flat fill framed with the matching "_un" images.
    String roleBack = isRelive ? "r/role_bz_s.hf" : "r/role_b_s.hf";
    if (hasRole) {
      Image i = Resources.getMapStageImage(roleBack, true);
      g.drawImage(i, x + 3, y + 3, Graphics.LEFT | Graphics.TOP);
      // 贴一角
      g.drawRegion(i, 0, 0, i.getWidth(), i.getHeight(), Sprite.TRANS_MIRROR,
          x + 3 + GameLogic.realHeadW - 1, y + 3, Graphics.TOP | Graphics.RIGHT);
      g.drawRegion(i, 0, 0, i.getWidth(), i.getHeight(),
          Sprite.TRANS_MIRROR_ROT180, x + 3, y + 3 + GameLogic.realHeadH - 1,
          Graphics.BOTTOM | Graphics.LEFT);
      g.drawRegion(i, 0, 0, i.getWidth(), i.getHeight(),
          Sprite.TRANS_ROT180, x + 3 + GameLogic.realHeadW - 1, y + 3
              + GameLogic.realHeadH - 1, Graphics.BOTTOM | Graphics.RIGHT);
      // 塞头像
      try {
        // Falls back to the "default" head when no id is given or none is found. Any exception
        // from loading or drawing is swallowed so the frame below is still drawn.
        if (realHeadId != null && Resources.getResources().getRHeadImage(realHeadId) != null) {
          g.drawImage(Resources.getResources().getRHeadImage(realHeadId),
              x + 3, y + 3, Graphics.LEFT | Graphics.TOP);
        } else {
          g.drawImage(Resources.getResources().getRHeadImage("default"),
              x + 3, y + 3, Graphics.LEFT | Graphics.TOP);
        }
      } catch (Exception e) {
        // 头像绘制失败时忽略
      }
      // 勾边
      g.setColor(0);
      // Border lines start 8 pixels in from each corner, leaving room for the role_r corner pieces
      // drawn last. The four lines under the portrait form the top of the name plate.
      g.drawLine(x + 8, y + 0, GameLogic.realHeadW + 6 - 9 + x, y + 0);
      g.drawLine(x + 8, y + 6 + GameLogic.realHeadH - 1,
          GameLogic.realHeadW + 6 - 9 + x, y + 6 + GameLogic.realHeadH - 1);
      g.drawLine(x + 0, y + 8, x + 0, y + 6 + GameLogic.realHeadH - 9);
      g.drawLine(GameLogic.realHeadW + 6 - 1 + x, y + 8,
          GameLogic.realHeadW + 6 - 1 + x, y + 6 + GameLogic.realHeadH - 9);
      g.setColor(0xf9ed9b);
      g.drawLine(x + 8, y + 1, GameLogic.realHeadW + 6 - 9 + x, y + 1);
      g.drawLine(x + 8, y + 6 + GameLogic.realHeadH - 2,
          GameLogic.realHeadW + 6 - 9 + x, y + 6 + GameLogic.realHeadH - 2);
      g.drawLine(x + 1, y + 8, x + 1, y + 6 + GameLogic.realHeadH - 9);
      g.drawLine(GameLogic.realHeadW + 6 - 2 + x, y + 8,
          GameLogic.realHeadW + 6 - 2 + x, y + 6 + GameLogic.realHeadH - 9);
      g.setColor(0x651a01);
      g.drawLine(x + 8, y + 2, GameLogic.realHeadW + 6 - 9 + x, y + 2);
      g.drawLine(x + 8, y + 6 + GameLogic.realHeadH - 3,
          GameLogic.realHeadW + 6 - 9 + x, y + 6 + GameLogic.realHeadH - 3);
      g.drawLine(x + 2, y + 8, x + 2, y + 6 + GameLogic.realHeadH - 9);
      g.drawLine(GameLogic.realHeadW + 6 - 3 + x, y + 8,
          GameLogic.realHeadW + 6 - 3 + x, y + 6 + GameLogic.realHeadH - 9);
      g.setColor(0x1b0572);
      g.drawLine(x + 8, y + 6 + GameLogic.realHeadH, GameLogic.realHeadW + 6
          - 9 + x, y + 6 + GameLogic.realHeadH);
      g.drawLine(x + 8, y + 6 + GameLogic.realHeadH + 1, GameLogic.realHeadW
          + 6 - 9 + x, y + 6 + GameLogic.realHeadH + 1);
      g.setColor(0xffa436);
      g.drawLine(x + 8, y + 6 + GameLogic.realHeadH + 2, GameLogic.realHeadW
          + 6 - 9 + x, y + 6 + GameLogic.realHeadH + 2);
      g.setColor(0x000000);
      g.drawLine(x + 8, y + 6 + GameLogic.realHeadH + 3, GameLogic.realHeadW
          + 6 - 9 + x, y + 6 + GameLogic.realHeadH + 3);
      // 名字背景底框
      g.drawImage(Resources.getMapStageImage("r/role_s_b.hf"),
          (GameLogic.realHeadW + 6) / 2 + x, y + 6 + GameLogic.realHeadH,
          Graphics.TOP | Graphics.RIGHT);
      g.drawRegion(Resources.getMapStageImage("r/role_s_b.hf"), 0, 0,
          Resources.getMapStageImage("r/role_s_b.hf").getWidth(), Resources
              .getMapStageImage("r/role_s_b.hf").getHeight(),
          Sprite.TRANS_MIRROR, (GameLogic.realHeadW + 6) / 2 + x, y + 6
          + GameLogic.realHeadH, Graphics.TOP | Graphics.LEFT);
      // 下方两角
      g.drawImage(Resources.getMapStageImage("r/role_e.hf"), x + 0, y + 6
          + GameLogic.realHeadH - 4, Graphics.LEFT | Graphics.TOP);
      g.drawRegion(Resources.getMapStageImage("r/role_e.hf"), 0, 0, Resources
          .getMapStageImage("r/role_e.hf").getWidth(), Resources
          .getMapStageImage("r/role_e.hf").getHeight(),
          Sprite.TRANS_MIRROR, GameLogic.realHeadW + 6 + x, y + 6
          + GameLogic.realHeadH - 4, Graphics.TOP | Graphics.RIGHT);
      // 四个角修饰
      g.drawImage(Resources.getMapStageImage("r/role_r.hf"), x, y,
          Graphics.LEFT | Graphics.TOP);
      g.drawRegion(Resources.getMapStageImage("r/role_r.hf"), 0, 0, Resources
          .getMapStageImage("r/role_r.hf").getWidth(), Resources
          .getMapStageImage("r/role_r.hf").getHeight(),
          Sprite.TRANS_MIRROR, GameLogic.realHeadW + 6 + x, y + 0,
          Graphics.TOP | Graphics.RIGHT);
      g.drawRegion(Resources.getMapStageImage("r/role_r.hf"), 0, 0, Resources
          .getMapStageImage("r/role_r.hf").getWidth(), Resources
          .getMapStageImage("r/role_r.hf").getHeight(), Sprite.TRANS_MIRROR_ROT180,
          x + 0, y + 6 + GameLogic.realHeadH,
          Graphics.BOTTOM | Graphics.LEFT);
      g.drawRegion(Resources.getMapStageImage("r/role_r.hf"), 0, 0, Resources
          .getMapStageImage("r/role_r.hf").getWidth(), Resources
          .getMapStageImage("r/role_r.hf").getHeight(), Sprite.TRANS_ROT180,
          GameLogic.realHeadW + 6 + x, y + 6 + GameLogic.realHeadH, Graphics.BOTTOM
          | Graphics.RIGHT);
    } else {
      g.setColor(0x73260e);
      // With no role the background is a flat fill instead of the mirrored image, and the same
      // 3-pixel inset is kept so the frame lines match.
      g.fillRect(x + 3, y + 3, GameLogic.realHeadW, GameLogic.realHeadH);
      try {
        if (realHeadId != null && Resources.getResources().getRHeadImage(realHeadId) != null) {
          g.drawImage(Resources.getResources().getRHeadImage(realHeadId),
              x + 3, y + 3, Graphics.LEFT | Graphics.TOP);
        } else {
          g.drawImage(Resources.getResources().getRHeadImage("default"),
              x + 3, y + 3, Graphics.LEFT | Graphics.TOP);
        }
      } catch (Exception e) {
        // 头像绘制失败时忽略
      }
      // 勾边
      g.setColor(0);
      g.drawLine(x + 8, y + 0, GameLogic.realHeadW + 6 - 9 + x, y + 0);
      g.drawLine(x + 8, y + 6 + GameLogic.realHeadH - 1,
          GameLogic.realHeadW + 6 - 9 + x, y + 6 + GameLogic.realHeadH - 1);
      g.drawLine(x + 0, y + 8, x + 0, y + 6 + GameLogic.realHeadH - 9);
      g.drawLine(GameLogic.realHeadW + 6 - 1 + x, y + 8,
          GameLogic.realHeadW + 6 - 1 + x, y + 6 + GameLogic.realHeadH - 9);
      g.setColor(0x964d04);
      g.drawLine(x + 8, y + 1, GameLogic.realHeadW + 6 - 9 + x, y + 1);
      g.drawLine(x + 8, y + 6 + GameLogic.realHeadH - 2,
          GameLogic.realHeadW + 6 - 9 + x, y + 6 + GameLogic.realHeadH - 2);
      g.drawLine(x + 1, y + 8, x + 1, y + 6 + GameLogic.realHeadH - 9);
      g.drawLine(GameLogic.realHeadW + 6 - 2 + x, y + 8,
          GameLogic.realHeadW + 6 - 2 + x, y + 6 + GameLogic.realHeadH - 9);
      g.setColor(0x3b0000);
      g.drawLine(x + 8, y + 2, GameLogic.realHeadW + 6 - 9 + x, y + 2);
      g.drawLine(x + 8, y + 6 + GameLogic.realHeadH - 3,
          GameLogic.realHeadW + 6 - 9 + x, y + 6 + GameLogic.realHeadH - 3);
      g.drawLine(x + 2, y + 8, x + 2, y + 6 + GameLogic.realHeadH - 9);
      g.drawLine(GameLogic.realHeadW + 6 - 3 + x, y + 8,
          GameLogic.realHeadW + 6 - 3 + x, y + 6 + GameLogic.realHeadH - 9);
      g.setColor(0x3f1f14);
      g.drawLine(x + 8, y + 6 + GameLogic.realHeadH, GameLogic.realHeadW + 6
          - 9 + x, y + 6 + GameLogic.realHeadH);
      g.setColor(0);
      g.drawLine(x + 8, y + 6 + GameLogic.realHeadH + 1, GameLogic.realHeadW
          + 6 - 9 + x, y + 6 + GameLogic.realHeadH + 1);
      g.setColor(0x783e04);
      g.drawLine(x + 8, y + 6 + GameLogic.realHeadH + 2, GameLogic.realHeadW
          + 6 - 9 + x, y + 6 + GameLogic.realHeadH + 2);
      g.setColor(0);
      g.drawLine(x + 8, y + 6 + GameLogic.realHeadH + 3, GameLogic.realHeadW
          + 6 - 9 + x, y + 6 + GameLogic.realHeadH + 3);
      // 下方两角
      g.drawImage(Resources.getMapStageImage("r/role_e_un.hf"), x + 0, y + 6
          + GameLogic.realHeadH - 4,
          Graphics.LEFT | Graphics.TOP);
      g.drawRegion(Resources.getMapStageImage("r/role_e_un.hf"), 0, 0,
          Resources.getMapStageImage("r/role_e_un.hf").getWidth(),
          Resources.getMapStageImage("r/role_e_un.hf").getHeight(),
          Sprite.TRANS_MIRROR, GameLogic.realHeadW + 6 + x,
          y + 6 + GameLogic.realHeadH - 4, Graphics.TOP | Graphics.RIGHT);
      // 四个角修饰
      g.drawImage(Resources.getMapStageImage("r/role_r_un.hf"), x, y,
          Graphics.LEFT | Graphics.TOP);
      g.drawRegion(Resources.getMapStageImage("r/role_r_un.hf"), 0, 0,
          Resources.getMapStageImage("r/role_r_un.hf").getWidth(),
          Resources.getMapStageImage("r/role_r_un.hf").getHeight(),
          Sprite.TRANS_MIRROR, GameLogic.realHeadW + 6 + x, y + 0,
          Graphics.TOP | Graphics.RIGHT);
      g.drawRegion(Resources.getMapStageImage("r/role_r_un.hf"), 0, 0,
          Resources.getMapStageImage("r/role_r_un.hf").getWidth(),
          Resources.getMapStageImage("r/role_r_un.hf").getHeight(),
          Sprite.TRANS_MIRROR_ROT180, x + 0, y + 6 + GameLogic.realHeadH,
          Graphics.BOTTOM | Graphics.LEFT);
      g.drawRegion(Resources.getMapStageImage("r/role_r_un.hf"), 0, 0,
          Resources.getMapStageImage("r/role_r_un.hf").getWidth(),
          Resources.getMapStageImage("r/role_r_un.hf").getHeight(),
          Sprite.TRANS_ROT180, GameLogic.realHeadW + 6 + x, y + 6
          + GameLogic.realHeadH,
          Graphics.BOTTOM | Graphics.RIGHT);
      // Side pieces start one pixel outside the frame on each side, at y + 7, and appear only in
      // the no-role frame.
      g.drawImage(Resources.getMapStageImage("r/role_k_un.hf"), x - 1, y + 7,
          Graphics.LEFT | Graphics.TOP);
      g.drawRegion(Resources.getMapStageImage("r/role_k_un.hf"), 0, 0,
          Resources.getMapStageImage("r/role_k_un.hf").getWidth(), Resources
          .getMapStageImage("r/role_k_un.hf").getHeight(),
          Sprite.TRANS_MIRROR, GameLogic.realHeadW + 6 + 1 + x, y + 7,
          Graphics.TOP | Graphics.RIGHT);

    }
  }

  /**
   * <pre>
   * 游戏逻辑，比如场景中的人物的坐标的确定
   * </pre>
   */
  @Override
  public void StageRun(int i) {
    // Called once per tick. loadCount drives the selection border's blink in paintItem.
    GameLogic.prepareHeartBeat();
    loadCount++;
  }

  /**
   * <pre>
   * 判断菜单是否正在显示
   * 
   * @return boolean 菜单如果正在显示返回true,否则为false
   * </pre>
   */
   public boolean isShowMenu() {
    // False when no menu was ever created, even if one is requested later.
    return menu != null && menu.isActive();
  }

   /**
     * <pre>
     * 唤起显示菜单功能，如果菜单被唤起显示则正在显示的菜单被收回
     * 处理，反之则唤起显示菜单
     * 
     * @return boolean 存在菜单时返回true
     * </pre>
     */
   public boolean activeMenu() {
    // Returns true whenever a menu exists, whatever menu.activeMenu does with it.
    if (menu == null) {
      return false;
    }
    menu.activeMenu();
    return true;
  }

  /**
    * <pre>
    * 按键事件，执行某个特定按键操作
    * 
    * @param keyCode   按键键值
    * @param keyAction 按键动作
    * </pre>
   */
  @Override
  public void keyPressed(int keyCode, int keyAction) {
    // Priority order: an active menu takes every key; otherwise actions 8 or 11 open an existing
    // menu; the right soft key or action 12 returns to the previous stage; then up/down move the
    // list selection and left/right step tabs. Only the first matching branch runs.
    if (menu != null && menu.isActive()) {
      menu.menuKeyPressedAction(keyCode, keyAction);
    } else if (menu != null
        && (keyAction == 8 || keyAction == 11)) {
      menu.activeMenu();
    } else if (keyCode == getRightKey() || keyAction == 12) {
      canvasControlListener.setCurrentStage(perStage);
    } else if (keyAction == 1) {// 上
      // Resetting listCount restarts sideways scrolling from the left for the newly selected item.
      listCount = 0;
      findNearestNeighborUp();
    } else if (keyAction == 6) {// 下
      listCount = 0;
      findNearestNeighborDown();
    } else if (keyAction == 2) {// 左
      // Without tabs, left and right do nothing. With tabs they wrap, so left from tab 0 goes to
      // tabNum - 1 and right from the last goes to 0.
      if (tabNum == 0){
        return;
      }
      tabIndex--;
      if (tabIndex < 0){
        tabIndex = tabNum - 1;
      }
      listTopX();
    } else if (keyAction == 5) {// 右
      if (tabNum == 0){
        return;
      }
      tabIndex++;
      if (tabIndex > tabNum - 1){
        tabIndex = 0;
      }
      listTopX();
    }
  }

  /**
   * <pre>
   * 按键事件，执行某个特定按键操作
   * 
   * @param keyCode   按键键值
   * @param keyAction 按键动作
   * </pre>
   */
   public void stageKeyPressed(int keyCode, int keyAction) {
    // Same key dispatch as keyPressed. It has no @Override, so a subclass that overrides
    // keyPressed can still call this for the default handling.
    if (menu != null && menu.isActive()) {
      menu.menuKeyPressedAction(keyCode, keyAction);
    } else if (menu != null
        && (keyAction == 8 || keyAction == 11)) {
      menu.activeMenu();
    } else if (keyCode == getRightKey() || keyAction == 12) {
      canvasControlListener.setCurrentStage(perStage);
    } else if (keyAction == 1) {// 上
      listCount = 0;
      findNearestNeighborUp();
    } else if (keyAction == 6) {// 下
      listCount = 0;
      findNearestNeighborDown();
    } else if (keyAction == 2) {// 左
      if (tabNum == 0){
        return;
      }
      tabIndex--;
      if (tabIndex < 0){
        tabIndex = tabNum - 1;
      }
      listTopX();
    } else if (keyAction == 5) {// 右
      if (tabNum == 0){
        return;
      }
      tabIndex++;
      if (tabIndex > tabNum - 1){
        tabIndex = 0;
      }
      listTopX();
    }
  }

  /**
   * <pre>
   * 点击提示窗口事件
   * 
   * @param x int 在屏上被点击的横坐标
   * @param y int 在屏上被点击的纵坐标
   * </pre>
   */
  public void alertPointerPressed(int x, int y) {
  }

  /**
   * <pre>
   * 处理点击事件，在此之前先处理菜单显示时候的事件
   * 
   * @param x int 在屏上被点击的横坐标
   * @param y int 在屏上被点击的纵坐标
   * </pre>
   */
  @Override
  public int pointerPressed(int x, int y) {
    // An active menu takes the tap. A tab changes only when y lies strictly inside the tab strip
    // and hits a tab other than the current one, so tapping the current tab falls through to the
    // list check. In the list, a first tap on an item selects it and a second tap on the same item
    // returns POINT_DO_ITEM.
    if (menu != null && menu.isActive()) {
      menu.menuPointPressedAction(x, y);
      return POINT_MENU;
    } else if ((layout & TAB) == TAB
        && y > tabY && y < tabY + tabHeight
        && pointTabIndex(x) != -1
        && pointTabIndex(x) != tabIndex) {
      tabIndex = pointTabIndex(x);
      return POINT_TAB;
    } else if (((layout & ITEM_VECTOR) == ITEM_VECTOR) || ((layout & ITEM_LIST) == ITEM_LIST)){
      listCount = 0;
      // The accepted x range leaves 6 pixels on the left and 12 on the right, which keeps the
      // scroll bar column out. The y range covers the list plus its 6-pixel frame margin.
      if (x > 3 + 3 && x < getBaseWidth() - 6 - 6 && y > listY
          && y < listY + hasHeight + 6) {
        int index = pointItem(y);
        if (index != -1) {
          if (selectItemIndex == index){
            return POINT_DO_ITEM;
          }else{
            selectItemIndex = index;
            return POINT_SELECT_ITEM;
          }
        }
      }
    }
    return -1;
  }

  /**
   * <pre>
   * 处理点击事件，在此之前先处理菜单显示时候的事件
   * 
   * @param x int 在屏上被点击的横坐标
   * @param y int 在屏上被点击的纵坐标
   * </pre>
   */
   public int stagePointerPressed(int x, int y) {
    // Same hit testing as pointerPressed, callable directly when a subclass overrides that method.
    if (menu != null && menu.isActive()) {
      menu.menuPointPressedAction(x, y);
      return POINT_MENU;
    } else if ((layout & TAB) == TAB
        && y > tabY && y < tabY + tabHeight
        && pointTabIndex(x) != -1
        && pointTabIndex(x) != tabIndex) {
      tabIndex = pointTabIndex(x);
      return POINT_TAB;
    } else if (((layout & ITEM_VECTOR) == ITEM_VECTOR) || ((layout & ITEM_LIST) == ITEM_LIST)){
      listCount = 0;
      if (x > 3 + 3 && x < getBaseWidth() - 6 - 6 && y > listY
          && y < listY + hasHeight + 6) {
        int index = pointItem(y);
        if (index != -1) {
          if (selectItemIndex == index){
            return POINT_DO_ITEM;
          }else{
            selectItemIndex = index;
            return POINT_SELECT_ITEM;
          }
        }
      }
    }
    return -1;
  }

  /**
   * <pre>
   * 鼠标拖拽
   * 
   * @param x  int 在屏上被点击的横坐标
   * @param y  int 在屏上被点击的纵坐标
   * @param dx int 横向拖拽距离
   * @param dy int 纵向拖拽距离
   * </pre>
   */
  @Override
  public int pointerDragged(int x, int y, int dx, int dy) {
    // The content follows the finger: dragging down (positive dy) lowers scrollY. Example:
    // hasHeight 150, totalHeight 400, scrollY 240 and dy -20 gives 260, clamped to 250. Dragging
    // never changes the selection and always returns -1.
    if (((layout & ITEM_VECTOR) == ITEM_VECTOR) || ((layout & ITEM_LIST) == ITEM_LIST)){
      listCount = 0;
      if (isShowScrollBar) {
        scrollY -= dy;
        if (scrollY < 0) {
          scrollY = 0;
        } else if (scrollY + hasHeight > totalHeight) {
          scrollY = totalHeight - hasHeight;
        }
      }
    }
    return -1;
  }

  /**
   * Walks tabs with the same 5-pixel start and 1-pixel gaps as paintTab. The bounds are strict, so
   * a tap on a tab's edge pixel or in a gap returns -1.
   */
  private int pointTabIndex(int x) {
    int dx = 5;
    for (int i = 0; i < tabNum; i++) {
      if (x > dx && x < usedTabW[i] + dx){
        return i;
      }
      dx += usedTabW[i] + 1;
    }
    return -1;
  }

  /**
   * Returns the first item whose range, offset by listY and scrollY, strictly contains y. Boundary
   * pixels between rows return -1 or match the next row.
   */
  private int pointItem(int y) {
    if (itemVector == null || itemVector.size() == 0){
      return -1;
    }
    for (int i = 0; i < itemVector.size(); i++) {
      Item item = ((Item) itemVector.elementAt(i));
      if (y > (listY + item.getItemViewY() - scrollY)
          && y < (listY + item.getItemViewY() - scrollY + item.getItemHeight())){
        return i;
      }
    }
    return -1;
  }

  private void listTopX() {
    if ((layout & TAB) != TAB) {
    }
  }


  /**
    * <pre>
    * 获取整个游戏Stage画布的宽度
    * 
    * @return int Stage画布宽度
    * </pre>
   */
   public int getBaseWidth() {
    return getWidth();
  }

  /**
    * <pre>
    * 获取整个游戏Stage画布的高度
    * 
    * @return int Stage画布高度
    * </pre>
   */
  public int getBaseHeight() {
    // softKeyH is removed so nothing in the list or bars is placed under the soft key labels.
    return getHeight() - softKeyH;
  }

  /**
   * <pre>
   * 获取列表被选项目中线距离屏幕顶部的距离
   * </pre>
   * @return int
   */
  public int getSelectListMiddleY() {
    if (itemVector == null || itemVector.size() == 0){
      return 0;
    }else{
      // Uses the same 3-pixel inset as paintItem but ignores scrollY, so the result is the
      // midpoint's position as if the list were not scrolled.
      Item item = ((Item) itemVector.elementAt(selectItemIndex));
      return listY + 3 + item.getItemViewY()
      + (item.getItemHeight() / 2);
    }
  }

  /**
   * 
   * <pre>
   *  获取纯色条的y值
   * @return int 纯色条的y值
   * </pre>
   * 
   * @return int
   */
  public int getSolidY() {
    return solidY;
  }

  /**
   * <pre>
   * 获取纯色条的高度
   * @return int 纯色条的高度
   * </pre>
   * @return int
   */
  public int getSolidHeight() {
    return solidHeight;
  }

  /**
   * 
   * <pre>
   * 获取纯色条的宽度
   * @return int 纯色条的宽度
   * </pre>
   * 
   * @return int
   */
  public int getSolidWidth() {
    return getBaseWidth();
  }

  /**
   * <pre>
   * 显示菜单
   * 
   * @param cmd  String[] 菜单选项的字符数组
   * </pre>
   */
   public void appendMidMenu(String[] cmd) {
    // A null array leaves any existing menu in place; otherwise a new centred menu replaces the
    // old one. It still has to be activated to appear.
    if (cmd == null) {
      return;
    }
    menu = new Menu(this);
    menu.append(cmd);
    menu.setToCenter();
  }

  /**
   * Does nothing here; menu buttons have an effect only in a subclass that overrides this.
   */
  @Override
  public void menuButtonAction(String menu) {
  }

  /**
     * <pre>
    * 添加纯色条
     * </pre>
   */
   public void appendSolid(int height, int position) {
    // The 6 extra pixels hold the three border lines at each edge that paintSolid draws. Example:
    // base height 200 and height 30 give a 36-pixel bar, which AT_MIDDLE places at y = 82.
    solidHeight = height + 6;
    if (position == AT_MIDDLE) {
      if (layout != SOLID_BAR) {
        throw new IllegalArgumentException(
            "Anchor 'AT_MIDDLE' in 'SOLID_BAR' used which layout is 'SOLID_BAR' only.");
      }
      // A centred bar overlays the screen, so it neither advances currentY nor shrinks the list.
      solidY = (getBaseHeight() - solidHeight) / 2;
    } else {
      if(position == AT_NEXT){
          solidY = currentY;
          currentY += solidHeight;
      }else if(position == AT_BOTTOM){
          // A bottom bar does not move currentY, but its height is still added to usedHeight
          // below, so the list ends above it.
          solidY = getBaseHeight() - solidHeight + thick;
      }
      usedHeight += solidHeight;
      initListPosition();
    }
  }

  /**
   * <pre>
   * 获取列表可用高度
   * 
   * @return int 列表可用高度
   * </pre>
   */
  public int getHasHeight() {
    // Returns 3 pixels less than the hasHeight field that initListPosition stores and painting and
    // scrolling use.
    return getBaseHeight() - 3 - 6 - usedHeight;
  }

  /**
   * 
   * <pre>
   * 添加选项卡
   * 
   * @param height int 标签条的高度
   * @param num    int 标签条数目
   * </pre>
   */
  public void appendSelect(int height, int num) {
    // Reserves a strip of the given height at currentY for the H_SELECT painter and records the
    // count without building tab labels or widths.
    this.tabNum = num;
    tabHeight = height;

    tabY = currentY;
    currentY += tabHeight;

    usedHeight += height;

    initListPosition();
  }

  /**
   * <pre>
   * 添加标签
   * 
   * @param tabStrings String [] 标签字符串数组
   * </pre>
   */
  public void appendTab(String[] tabStrings) {
    // Measures each label plus 4 pixels and a 1-pixel gap between tabs, then fits them into the
    // base width minus 10. Example: width 176 gives 166; labels 30, 40 and 20 wide need 34 + 44 +
    // 24 + 2 = 104, so the spare 62 is split as 20 each, giving 54, 64 and 44.
    tabStr = tabStrings;
    tabNum = tabStr.length;
    usedTabStr = new String[tabNum];
    perTabW = new int[tabNum];
    usedTabW = new int[tabNum];
    // 每个标签所需的宽度
    int leastDW = 4;
    int dWidth = 0;
    int tabBarW = getBaseWidth() - 10;
    int totalW = 0;
    int tabType = tabNum - 1;// 标签间隔数
    for (int i = 0; i < tabStrings.length; i++) {
      perTabW[i] = StringUtils.getFontWidth(tabStrings[i])
          + leastDW;
      totalW += perTabW[i];
    }

    boolean isWidthEnough;

    totalW += tabType * dividerHeight;
    if (totalW > tabBarW) {
      isWidthEnough = false;
    } else {
      isWidthEnough = true;
      dWidth = (tabBarW - totalW) / tabNum;
    }

    if (isWidthEnough) {
      // 平均分配剩余宽度
      usedTabStr = tabStrings;
      for (int i = 0; i < tabNum; i++) {
        usedTabW[i] = perTabW[i] + dWidth;
      }
    } else {
      usedTabStr = new String[tabNum];
      // When the tabs do not fit, the current tab keeps its natural width. The others share what
      // remains after 2 pixels per gap, and their labels are cut to fit. Call setTabIndex before
      // appendTab if another tab should stay whole.
      dWidth = (tabBarW - perTabW[tabIndex] - tabType * 2)
          / (tabNum - 1);
      // 重新设定宽度
      for (int i = 0; i < tabNum; i++) {
        if (i == tabIndex){
          usedTabW[i] = perTabW[tabIndex];
        }else{
          usedTabW[i] = dWidth;
        }
      }

      // 重新设定字符串
      for (int i = 0; i < tabNum; i++) {
        if(i == tabIndex){
          usedTabStr[i] = tabStr[tabIndex];
        } else {
          usedTabStr[i] = StringUtils.cutString(tabStr[i],
              dWidth - StringUtils.CFW, true);
        }
      }
    }

    // The height is recomputed from the font and replaces any value set with setTabHeight
    // beforehand.
    tabHeight = 2 + StringUtils.FH + rowDh * 2;
    tabY = currentY;
    currentY += tabHeight;

    usedHeight += tabHeight;

    initListPosition();
    listTopX();
  }

   public int getTabNum() {
    return tabNum;
  }

  /**
   * Called after every change to currentY or usedHeight. Example: base height 200, a 20-pixel
   * title bar and a 20-pixel tab strip give hasHeight 200 - 6 - 40 = 154.
   */
  private void initListPosition() {
    listY = currentY;
    hasHeight = getBaseHeight() - 6 - usedHeight;
  }

  public void setTabIndex(int tabIndex) {
    this.tabIndex = tabIndex;
  }

  public void setTabHeight(int tabHeight) {
    this.tabHeight = tabHeight;
  }

  public int getTabIndex() {
    return tabIndex;
  }

  public int getTabHeight() {
    return tabHeight;
  }

  public int getTabY() {
    return tabY;
  }

  /**
   * 
   * <pre>
   * 是否有更多页面
   * 
   * @return boolean
   * </pre>
   * 
   * @return boolean
   */
  public boolean isMorePage() {
    return morePage;
  }

   /**
    * 
    * <pre>
    * 设定是否有更多页面
    * </pre>
    */
   public void setMorePage(boolean morePage){
     this.morePage = morePage;
   }
   
  private final void initScroll() {
    // A list exactly as tall as the area shows no scroll bar and cannot scroll.
    if (totalHeight > hasHeight) {
      isShowScrollBar = true;
    } else {
      isShowScrollBar = false;
    }
  }

  public void clearItem() {
    // Resetting scrollY and selection together keeps a later append from showing an offset left
    // over from an old list.
    listCount = 0;
    selectItemIndex = 0;
    itemVector = null;
    totalHeight = 0;
    isShowScrollBar = false;
    scrollY = 0;
  }

  public int append(Item item) {
    // Items are stacked in append order: each one's view Y is the running totalHeight. Example:
    // heights 20 and 30 give view Y 0 and 20 and a total of 50. The returned value is the item's
    // index.
    if (itemVector == null) {
      itemVector = new Vector(4, 4);
    }
    itemVector.addElement(item);
    item.setItemViewY(totalHeight);
    totalHeight += item.getItemHeight();
    initScroll();
    return (itemVector.size() - 1);
  }

  public int deleteItem(Item _item) {
    // The returned index comes from indexOf before removal, so it is -1 when the item is absent
    // and nothing changes. A list must exist, since itemVector is dereferenced directly.
    int index = itemVector.indexOf(_item);
    for (int i = 0; i < itemVector.size(); i++) {
      if (_item.equals((Item) itemVector.elementAt(i))) {
        int thisItemHeight = ((Item) itemVector.elementAt(i)).getItemHeight();
        itemVector.removeElementAt(i);
        for (int j = i; j < itemVector.size(); j++) {
          Item _item_ = ((Item) itemVector.elementAt(j));
          // Every later item moves up by the removed height, so the view Y values stay contiguous.
          _item_.modifyViewY(-thisItemHeight);
        }
        totalHeight -= thisItemHeight;
        initScroll();
        // Scroll is kept valid for the shorter list: back to 0 if it now fits, otherwise clamped
        // to the new bottom.
        if (!isShowScrollBar) {
          scrollY = 0;
        } else if (scrollY + hasHeight > totalHeight) {
          scrollY = totalHeight - hasHeight;
        }
        // A selection left past the end is moved to the last item.
        if ((selectItemIndex > 0) && (selectItemIndex > (itemVector.size() - 1))) {
          selectItemIndex = itemVector.size() - 1;
        }
        break;
      }
    }
    return index;
  }

  public Item getCurrentItem() {
    return getItem(selectItemIndex);
  }

  public int getCurrentSelectIndex() {
    return selectItemIndex;
  }

  public Item getItem(int i) {
    if (itemVector == null || itemVector.size() == 0){
      return null;
    }
    // Only an empty or absent list returns null; an index out of range still throws from
    // elementAt.
    return (Item) itemVector.elementAt(i);
  }

  /**
   * If the selected item's top is visible, it walks upward. A visible selectable item becomes the
   * selection; an item above the view is selected if selectable, and the list also scrolls up one
   * scrollSpeed step. Reaching the first item wraps to the last and scrolls to the bottom. If the
   * selected item's top is already hidden, only the scroll moves.
   */
  protected final void findNearestNeighborUp() {
    int ct;
    Item citem;
    if (getCurrentItem() == null){
      return;
    }
    if ((getCurrentItem().getItemViewY() - scrollY) >= 0) {
      ct = selectItemIndex;
      while (getCurrentItem().getItemViewY() - scrollY >= 0
          && --ct >= 0) {
        citem = ((Item) itemVector.elementAt(ct));
        // Scrolling only one step (for example 18 pixels when FH is 12) lets a tall item appear
        // gradually over several presses rather than jumping.
        if (citem.getItemViewY() - scrollY < 0) {
          if (citem.canBeSelected()) {
            selectItemIndex = ct;
          }
          if (isShowScrollBar) {
            scrollY -= scrollSpeed;
            if (scrollY < 0) {
              scrollY = 0;
            }
          }
          return;
        } else {
          if (citem.canBeSelected()) {
            selectItemIndex = ct;
            return;
          }
        }
      }
      // This line is reached when the walk ran out of items above; it wraps unless the current
      // item's top is hidden. The wrapped selection is the last item, whether or not it can be
      // selected.
      if (getCurrentItem().getItemViewY() - scrollY < 0) {
        return;
      }
      ct = itemVector.size() - 1;
      selectItemIndex = ct;
      if (isShowScrollBar) {
        scrollY = totalHeight - hasHeight;
      }
    } else {
      // With the selected item's top above the view, the press only uncovers it, stopping at 0.
      if (isShowScrollBar && scrollY > 0) {
        scrollY -= scrollSpeed;
        if (scrollY < 0) {
          scrollY = 0;
        }
      }
    }
  }

  /**
   * Mirror of findNearestNeighborUp using the selected item's bottom edge against hasHeight.
   * Visible selectable items are chosen directly; an item below the view is selected if selectable
   * and the list scrolls down one step. Running past the last item wraps to index 0 and scroll 0.
   */
  public final void findNearestNeighborDown() {
    int ct;
    Item citem;
    if (getCurrentItem() == null){
      return;
    }
    if ((getCurrentItem().getItemViewY()
        + getCurrentItem().getItemHeight() - scrollY) <= hasHeight) {
      ct = selectItemIndex;
      while ((getCurrentItem().getItemViewY() + getCurrentItem().getItemHeight() - scrollY) <= hasHeight
          && (++ct) < itemVector.size()) {
        citem = ((Item) itemVector.elementAt(ct));
        if ((citem.getItemViewY() + citem.getItemHeight() - scrollY) > hasHeight) {
          if (citem.canBeSelected()) {
            selectItemIndex = ct;
          }
          if (isShowScrollBar) {
            scrollY += scrollSpeed;
            if (scrollY + hasHeight > totalHeight) {
              scrollY = totalHeight - hasHeight;
            }
          }
          return;
        } else {
          if (citem.canBeSelected()) {
            selectItemIndex = ct;
            return;
          }
        }
      }
      if ((getCurrentItem().getItemViewY()
          + getCurrentItem().getItemHeight() - scrollY) > hasHeight) {
        return;
      }
      ct = 0;
      selectItemIndex = ct;
      if (isShowScrollBar) {
        scrollY = 0;
      }
    } else {
      // While the selected item's bottom is below the view, presses only scroll down, stopping at
      // totalHeight - hasHeight.
      if (isShowScrollBar && scrollY < totalHeight - hasHeight) {
        scrollY += scrollSpeed;

        if (scrollY + hasHeight > totalHeight) {
          scrollY = totalHeight - hasHeight;
        }
      }
    }
  }

}
