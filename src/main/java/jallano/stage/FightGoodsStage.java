/*
 * Draws the fight menu's bag as a 4 by 4 grid of cells over a tiled background, with row numbers,
 * item icons, stack counts and level bars, plus a floating box with the selected item's name and
 * description. Each info row is read by position: 0 name, 1 description, 2 id, 3 count, 4 icon
 * name, 5 level. Key moves, taps and drags change selectIndex and the first visible row startRow,
 * then call initFloatWindows so the box geometry matches the new selection. itemPaint only reads
 * that state. The window size is fixed in the constructor, and rows beyond the visible four are
 * reached by scrolling.
 */
package jallano.stage;

import game.MyLayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jallano.fight.SelectMenu;

import util.Resources;
import util.StringUtils;
import util.Tools;

public class FightGoodsStage extends SelectMenu {
    /** 背包信息表 */
    private String[][] info;
    /** 展示行数 */
    private int rectRowNum;
    /** 展示列数 */
    private int rectColumnNum;
    /** 方块边长 */
    private int rectEdgeLength = MyLayer.getZoom() * 22;
    /** 方块间距 */
    private int rectBlank = MyLayer.getZoom() * 4;
    /** 展示的第一行 */
    private int startRow;
    /** 行号区域宽度 */
    private final int rowNumW = 9;
    /** 选中框闪烁计数 */
    private int loadIndex;
    /** 展示方块起始x坐标 */
    private int gridX = MyLayer.getZoom() * 7 + rowNumW;
    /** 展示方块起始y坐标 */
    private int gridY = MyLayer.getZoom() * 16;
    /** 浮动框信息 */
    private String[] showContent;
    /** 浮动框信息 */
    private int floatHeight;
    /** 浮动框信息 */
    private int floatWidth;
    /** 浮动框信息 */
    private int floatX;
    /** 浮动框信息 */
    private int floatY;
    /**
     * 三角形信息，坐标记录，共6个坐标点，每两个一组代表一个点。
     */
    private int trianglePosition[];
    /** 浮动框边框与内容的偏移量 */
    private int floatPadding = MyLayer.getZoom() * 2;
    /** 浮动框与显示选项的重叠量 */
    private int floatOverlap = rectEdgeLength;
    /** 三角形的高 */
    private int triangleHeight = MyLayer.getZoom() * 8;
    /** 滑动偏移量 */
    private int pointDy;
    /**
     * Index into info of the selected cell, counted row by row across the whole bag; it may point
     * at a padded empty cell past info.length.
     */
    private int selectIndex;
    public FightGoodsStage(String[][] info) {
        this.info = info;
        this.rectColumnNum = 4;
        this.rectRowNum = 4;
        // Rounds up to whole rows, so 9 goods give 3 rows and 17 give 5; a bag shorter than the
        // visible 4 rows is padded to 4 so wrapping and scrolling always cover a full window.
        totalRowNum=info.length%rectColumnNum==0?info.length/rectColumnNum:info.length/rectColumnNum+1;
        if(totalRowNum<rectRowNum){
            totalRowNum = rectRowNum;
        }
        // With zoom 1 each cell takes 26 px, so WIN_H is 104 + 12 + 16 = 132 and WIN_W is 104 + 16
        // + 9 = 129; these sizes bound the floating box placement.
        WIN_H = (rectEdgeLength + rectBlank) * rectRowNum + MyLayer.getZoom() * 12 + MyLayer.getZoom() * 16;
        WIN_W = (rectEdgeLength + rectBlank) * rectColumnNum + gridX + rowNumW;
        // Must run after WIN_W and WIN_H are set, because the box is wrapped to WIN_W and placed
        // against both; for an empty bag it returns early and trianglePosition stays null.
        initFloatWindows();
    }
    /**
     * Row count of the whole bag including padding; wrap-around uses totalRowNum * rectColumnNum
     * cells and the last valid startRow is totalRowNum - rectRowNum.
     */
    private int totalRowNum;  
   
    @Override
    public void itemPaint(Graphics g, int x, int y) {
        // Background first, then the grid, then the floating box, so the box covers the cells it
        // overlaps.
        paintFloor(g, x, y);
        paintRect(g, x + gridX, y + gridY);
        paintFloatWindows(g, x, y);
    }
    /**
     * 绘制背景
     * 
     * @param g
     * @param x
     * @param y
     */
    private void paintFloor(Graphics g, int x, int y) {
        drawBlock(g, x, y, WIN_W, WIN_H,"back_b");
        g.setColor(0xfcad1b);
        g.drawRect(x + 2, y + 2, WIN_W, WIN_H - 5); 
        g.setColor(0x663300);
 		g.fillRect(x + 8, y +  5, WIN_W - 15, 8);
 		g.fillRect(x + 8, WIN_H + y - 5 - 8, WIN_W - 15, 8);
 		g.setColor(0xffff00);
 		g.fillTriangle((WIN_W >> 1) - 4 + x, y + 4 + 8, (WIN_W >> 1) - 4 + 5 + x, y + 4 + 3,
                (WIN_W >> 1) - 4 + 10 + x, y + 4 + 8);
        g.fillTriangle((WIN_W >> 1) - 4 + x, WIN_H + y - 4 - 8, (WIN_W >> 1) - 4 + 5 + x, WIN_H
                + y - 4 - 4, (WIN_W >> 1) - 4 + 10 + x, WIN_H + y - 4 - 8);
        g.setColor(0xfcad1b);
        g.drawRect(x + 8, y +  5, WIN_W - 15, 8);
        g.drawRect(x + 8, WIN_H + y - 5 - 8, WIN_W - 15, 8);
    }
    /**
     * 绘制带底纹的块
     * 
     * @param g
     * @param x
     * @param y
     * @param w
     * @param h
     * @param imgName
     *            不带后缀的底纹文件名
     */
    public static final void drawBlock(Graphics g, int x, int y, int w, int h, String imgName) {
        // Tiles the image from the top-left corner, rounding the tile count up, so the last column
        // and row spill past w and h; with w 100 and a 30 px tile, xn is 4 and the block covers
        // 120 px.
        Image img = Resources.getStageTempImage("r/" + imgName+".hf");
        if (w == img.getWidth() && h == img.getHeight()) {
            g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        int xn;
        if (w % img.getWidth() == 0) {
            xn = w / img.getWidth();
        } else {
            xn = w / img.getWidth() + 1;
        }
        int yn;
        if (h % img.getHeight() == 0) {
            yn = h / img.getHeight();
        } else {
            yn = h / img.getHeight() + 1;
        }
        for (int j = 0; j < yn; j++) {
            for (int i = 0; i < xn; i++) {
                g.drawImage(img, img.getWidth() * i + x, img.getHeight() * j + y,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
    }
    /**
     * 绘制出背包方块、物品图标、物品数量、选中框
     * 
     * @param x
     * @param y
     */
    protected void paintRect(Graphics g, int x, int y) {
        for (int i = 0; i < rectRowNum; i++) {
            // Row labels show the absolute row number, so after scrolling to startRow 2 the first
            // visible row reads 3; they are right-aligned 3 px left of the grid.
            paintNum(g, String.valueOf(i + 1 + startRow), x - 3, (rectEdgeLength + rectBlank) * i + y + 1
                    + (rectEdgeLength - 8) / 2, Graphics.TOP | Graphics.RIGHT,null);
            for (int j = 0; j < rectColumnNum; j++) {
                g.setColor(0xaf8f70);
                g.drawRect((rectEdgeLength + rectBlank) * j + x, (rectEdgeLength + rectBlank) * i + y,
                        rectEdgeLength, rectEdgeLength);
                // The selected cell is matched by absolute row and column, so it is highlighted
                // only while its row lies in the visible window.
                if (startRow + i == selectIndex / rectColumnNum && j == selectIndex % rectColumnNum) {
                    // 选中框闪烁效果
                    if (loadIndex++ % 6 > 2) {
                        // loadIndex advances only on paints that reach the selected cell, and
                        // remainders 3 to 5 of 6 draw the frame, so it shows for three paints and
                        // hides for three.
                        g.setColor(0xffff00);
                        g.drawRect((rectEdgeLength + rectBlank) * j + x - 1, (rectEdgeLength + rectBlank)
                                * i + y - 1, rectEdgeLength - 1 + 2, rectEdgeLength - 1 + 2);
                    }
                }
                // Cells past the end of info are padding: they get a frame but no icon, count or
                // level.
                if ((startRow + i) * rectColumnNum + j < info.length) {
                    String[] goods = info[(startRow + i) * rectColumnNum + j];
                    // 物品图标
                    Image img = Resources.getIconImage(goods[4]);
                    if (img != null) {
                        g.drawImage(img,
                                (rectEdgeLength + rectBlank) * j + x + 1, (rectEdgeLength + rectBlank) * i
                                        + y + 1,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    // 数量
                    if (Tools.getInt(goods[3])>1) {
                        // Counts of 1 or less are not drawn; larger ones sit in the cell's
                        // bottom-right corner using the glyph set n.
                        paintNum(g, goods[3], (rectEdgeLength + rectBlank) * j + x + rectEdgeLength,
                                (rectEdgeLength + rectBlank) * i + y + rectEdgeLength,
                                Graphics.BOTTOM | Graphics.RIGHT,"n");
                    }
                    // 等级柱
                    paintLevel(g, (rectEdgeLength + rectBlank) * j + x + 1, (rectEdgeLength + rectBlank)
                            * i + y + 1, rectEdgeLength - 2, Tools.getInt(goods[5]));
                }
            }
        }
    }
    /**
     * 绘制等级条
     * 
     * @param g
     * @param x
     * @param y
     * @param h
     * @param level
     */
    protected void paintLevel(Graphics g, int x, int y, int h, int level) {
        // 黑色作为背景
        if(level<11){
            // Up to 10 levels fit one 2 px column with one tick every 2 px, so level 4 draws ticks
            // at y, y + 2, y + 4 and y + 6.
            g.setColor(0x000000);
            g.fillRect(x, y, 2, h);
            g.setColor(0xffff00);
            for (int l = 0; l < level; l++) {
                g.drawLine(x, l * 2 + y, x + 1, l * 2 + y);
            }
        }else{
            // From level 11 a second column starts 3 px to the right: level 13 fills all 10 ticks
            // on the left and 3 on the right.
            g.setColor(0x000000);
            g.fillRect(x, y, 5, h);
            g.setColor(0xffff00);
            int l;
            for (l = 0; l < 10; l++) {
                g.drawLine(x, l * 2 + y, x + 1, l * 2 + y);
            }
            for (l = 0; l < level - 10; l++) {
                g.drawLine(x + 3, l * 2 + y, x + 1 + 3, l * 2 + y);
            }
        }
    }
    /**
     * 绘制数字
     * 
     * @param num
     * @param x
     * @param y
     * @param anchor
     */
    protected void paintNum(Graphics g, String num, int x, int y, int anchor,String color) {
        // A null colour selects the default glyph image r/0.hf.
        if(color==null)
            color="0";
        // Each entry indexes a glyph slice, except -5 and -3, which are drawn from their own
        // images.
        int[] n = Tools.getIntArray(num);
        // Drawing is relative to the anchor point; the matching translate back at the end must
        // stay, or every later draw on g is shifted.
        g.translate(x, y);
        int drawY = 0;
        // Glyphs are drawn vertically centred, so a top anchor moves the centre down 4 * zoom and
        // a bottom anchor moves it up by the same amount.
        if ((anchor & Graphics.TOP) == Graphics.TOP) {
            // 顶部对齐
            drawY = MyLayer.getZoom() * 4;
        } else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
            drawY = MyLayer.getZoom() * -4;
        }
        int drawX = 0;
        // 水平靠左
        Image numImg = Resources.getMapStageImage("r/"+color+".hf",true);
        // The strip is split into equal slices, 10 by default and 11 for the listed sets, so a 100
        // px strip gives 10 px glyphs.
        int i = numImg.getWidth() / 10;
        int h = numImg.getHeight();
        if(color.equals("fb_h")||color.equals("fd")||color.equals("fe")||color.equals("fh")||color.equals("fm")){
            i = numImg.getWidth() / 11;
        }
        if ((anchor & Graphics.LEFT) == Graphics.LEFT) {
            for (int i1 = 0; i1 < n.length; i1++) {
                if (n[i1] == -5) {
                    g.drawImage(Resources.getMapStageImage("r/11.hf",true), drawX, drawY, Graphics.LEFT | Graphics.VCENTER);
                }else if(n[i1] == -3){
                    g.drawImage(Resources.getMapStageImage("r/12.hf",true), drawX, drawY, Graphics.LEFT | Graphics.VCENTER);
                }else {
                    g.drawRegion(numImg, i * n[i1], 0, i, h, 0, drawX, drawY, Graphics.LEFT | Graphics.VCENTER);
                }
                // Each glyph advances by its width minus 1, so adjacent glyphs overlap by one
                // pixel.
                drawX += i - 1;
            }
        } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            // 水平靠右
            for (int i1 = n.length - 1; i1 > -1; i1--) {
                // Right alignment walks the entries from last to first, moving left, so the final
                // glyph ends at the anchor x.
                if (n[i1] == -5) {
                    g.drawImage(Resources.getMapStageImage("r/11.hf",true), drawX, drawY, Graphics.RIGHT | Graphics.VCENTER);
                }else if(n[i1] == -3){
                    g.drawImage(Resources.getMapStageImage("r/12.hf",true), drawX, drawY, Graphics.RIGHT | Graphics.VCENTER);
                }else {
                    g.drawRegion(numImg, i * n[i1], 0, i, h, 0, drawX, drawY, Graphics.RIGHT | Graphics.VCENTER);
                }
                drawX -= i - 1;
            }
        }
        g.translate(-x, -y);
    }
    /**
     * 绘制浮动框
     * 
     * @param g
     * @param x
     * @param y
     */
    private void paintFloatWindows(Graphics g, int x, int y) {
        // Padded cells have no goods, so no floating box is drawn for them, nor for a cell
        // scrolled out of the visible rows.
        if (selectIndex > info.length - 1 || selectIndex / rectColumnNum < startRow
                || selectIndex / rectColumnNum >= startRow + rectRowNum)
            return;
        // 绘制浮动框
        g.setColor(0xffb23e);
        // floatX and floatY are window-relative values from initFloatWindows, so the window origin
        // is added here.
        g.fillRect(floatX + x, floatY + y, floatWidth, floatHeight);
        g.setColor(0xc54c1f);
        g.drawRect(floatX + x, floatY + y, floatWidth - 1, floatHeight - 1);
        // 三角形连接浮动框与选中的物品单元格
        g.setColor(0xffb23e);
        // Redraws the triangle's base in the fill colour over the box border, so pointer and box
        // read as one shape.
        g.drawLine(trianglePosition[2] + x, trianglePosition[3] + y, trianglePosition[4] + x,
                trianglePosition[5] + y);
        g.fillTriangle(trianglePosition[0] + x, trianglePosition[1] + y, trianglePosition[2] + x,
                trianglePosition[3] + y, trianglePosition[4] + x, trianglePosition[5] + y);
        // 绘制内容
        g.setFont(StringUtils.font);
        g.setColor(0xc54c1f);
        // The two border-coloured lines outline only the triangle's outer edges, which meet at the
        // tip on the cell.
        g.drawLine(trianglePosition[0] + x, trianglePosition[1] + y, trianglePosition[2] + x,
                trianglePosition[3] + y);
        g.drawLine(trianglePosition[0] + x, trianglePosition[1] + y, trianglePosition[4] + x,
                trianglePosition[5] + y);
        g.setColor(0x000000);
        // Lines are stacked FH apart from the padded top-left corner of the box.
        for (int i = 0; i < showContent.length; i++) {
            g.drawString(showContent[i], floatX + floatPadding + x, floatY + y + floatPadding + StringUtils.FH * i, Graphics.LEFT
                    | Graphics.TOP);
        }
    }
    /**
     * 初始化浮动框信息
     */
    private void initFloatWindows() {
        // For a padded cell nothing is recomputed; the previous box values stay, but
        // paintFloatWindows skips them.
        if (selectIndex > info.length - 1)
            return;
        // Six values as x,y pairs: the tip at the cell, then two base points on the box edge, all
        // reassigned below.
        trianglePosition = new int[6];
        String content = getCurrentGoodsSI(getCurrentGoods()) + StringUtils.strret
                + getSelectInfo(getCurrentGoods());
        // 选中格子位置
        int x = gridX + (rectEdgeLength + rectBlank) * (selectIndex % rectColumnNum);
        int y = gridY + (rectEdgeLength + rectBlank) * (selectIndex / rectColumnNum - startRow) + StringUtils.FH;
        // Text is wrapped to the full window width, then the box is sized to the widest wrapped
        // line plus padding on both sides.
        showContent = StringUtils.autoWrapString(content, WIN_W);
        // 浮动框宽高（考虑余量）
        floatHeight = StringUtils.FH * showContent.length + floatPadding * 2;
        floatWidth = 0;
        for (int i = 0; i < showContent.length; i++) {
            floatWidth = Math.max(StringUtils.getFontWidth(showContent[i]) + floatPadding * 2,
                    floatWidth);
        }
        int i = MyLayer.getZoom()*1;
        int djd = 0;
        int dx;
        // 浮动框初始x坐标，在container中的绝对坐标，+container的x坐标=绝对坐标
        if ((WIN_W - (rectEdgeLength + x) >= floatWidth - floatOverlap)) {
            floatX = rectEdgeLength + x - floatOverlap + rowNumW+7;
            trianglePosition[0] = rectEdgeLength + x;
            trianglePosition[2] = rectEdgeLength + x;
            trianglePosition[4] = rectEdgeLength + x + triangleHeight;
            dx = MyLayer.getZoom() * 1;
        } else {
            // Placed left, a box wider than x plus the overlap would start at a negative x; djd
            // pushes it right so floatX becomes 0.
            if (x < floatWidth - floatOverlap) {
                djd = floatWidth - floatOverlap - x;
            }
            floatX = x - (floatWidth - floatOverlap) +djd;
            trianglePosition[0] = x; 
            trianglePosition[2] = x;
            trianglePosition[4] = x - triangleHeight ;
            dx = MyLayer.getZoom() * -1;
        }
        // Below the cell when the height under it holds both triangle and box; otherwise the box
        // is placed above the cell with the triangle pointing up to it.
        if ((WIN_H - (rectEdgeLength + y) >= floatHeight + triangleHeight)) {
            floatY = triangleHeight + y;
            trianglePosition[1] = y;
            trianglePosition[3] = triangleHeight + y;
            trianglePosition[5] = triangleHeight + y;
        } else {
            floatY = y - triangleHeight - floatHeight -  rectEdgeLength;
            trianglePosition[1] = y - rectEdgeLength;
            trianglePosition[3] = y - triangleHeight - 1 - rectEdgeLength;
            trianglePosition[5] = y - triangleHeight - 1 - rectEdgeLength;
            // Only the above-the-cell case shifts the third point by dx, one zoom step toward the
            // side chosen for the box.
            trianglePosition[4] += dx;
        }
    }
    /**
     * 获得当前选中的物品/装备基本信息 包括物品/装备名称 等级 部分属性等信息
     * 
     * @param goods
     * @return
     */
    private String getCurrentGoodsSI(String[] goods) {
        // Only the name at position 0 is returned.
        StringBuffer sb = new StringBuffer();
        sb.append(goods[0]);
        return sb.toString();
    }
    /**
     * 获得当前选中的物品/装备
     * 
     * @return
     */
    private String[] getCurrentGoods() {
        // Null for padded cells past info.length; callers use this to tell an empty cell from
        // goods.
        return selectIndex > info.length - 1 ? null : info[selectIndex];
    }
    /**
     * 检查当前选中的格子是否超出范围
     */
    private void checkShowRect() {
        // 超出上一行，显示区域所有往上滚动
        if (selectIndex - startRow * rectColumnNum < 0) {
            --startRow;
        }
        // 超出下一行，显示区域所有往下滚动
        if (selectIndex - (startRow + rectRowNum) * rectColumnNum + 1 > 0) {
            // One row per call suffices because key moves change selectIndex by at most one row;
            // with startRow 0, selectIndex 16 gives 16 - 16 + 1 > 0, so startRow becomes 1.
            ++startRow;
        }
    }

    @Override
    public void left() {
        --selectIndex;
        if (selectIndex < 0){
            // Stepping left from the first cell wraps to the last padded cell and shows the final
            // window, even when that cell has no goods.
            selectIndex=totalRowNum*rectColumnNum-1;
            startRow=totalRowNum-rectRowNum;
        }else{
            checkShowRect();
        }
        // Recomputed after every move so the box matches the selection before the next paint.
        initFloatWindows();
        
    }

    @Override
    public void right() {
        ++selectIndex;
        if (selectIndex > totalRowNum*rectColumnNum - 1){
            // Stepping right past the last padded cell wraps to the first cell and the top window.
            selectIndex=0;
            startRow=0;
        }else{
            checkShowRect();
        }
        initFloatWindows();
    }

    @Override
    public void up() {
        selectIndex -= rectColumnNum;
        if (selectIndex < 0){
            // Adding the total keeps the column: with 5 rows (20 cells), selectIndex 2 becomes -2
            // and then 18, in the last row.
            selectIndex=totalRowNum*rectColumnNum+selectIndex;
            startRow=totalRowNum-rectRowNum;
        }else{
            checkShowRect();
        }
        initFloatWindows();
    }

    @Override
    public void down() {
        selectIndex += rectColumnNum;
        if (selectIndex > totalRowNum*rectColumnNum - 1){
            // Mirror of up: with 20 cells, 18 + 4 = 22 wraps to 2 in the first row.
            selectIndex=selectIndex-totalRowNum*rectColumnNum;
            startRow=0;
        }else{
            checkShowRect();
        }
        initFloatWindows();
    }

    @Override
    public boolean setSelectIndex(int key_num) {
        // Selection by number key always reports false here.
        return false;
    }

    @Override
    public int getSelectId(){
        // The id is read from position 2; empty cells report 0.
        return getCurrentGoods() == null ? 0 : Tools.getInt(getCurrentGoods()[2]);
    }
    
    @Override
    public String getSelectName() {
        return getCurrentGoods() == null ? null : getCurrentGoods()[0];
    }
    @Override
    public String getSelectInfo() {
        // The no-argument form returns an empty string; descriptions come from the overload below.
        return "";
    }
    /**
     * 获得物品的描述信息
     * 
     * @param goods
     */
    public String getSelectInfo(String[] goods) {
        return goods == null ? "" :goods[1];
    }
    @Override
    public int point(int x, int y){
        // Returns 0 when the tapped cell was already selected, and -1 for a first tap on a cell or
        // a miss, so a second tap on the same cell confirms it.
        int i=-1;
        int packageIndex=pointPackage(x,y);
        if(packageIndex!=-1){
            if(packageIndex==selectIndex){
                i=0;
            }else{
                // A tap may select a padded empty cell, which then shows no box.
                selectIndex=packageIndex;
                initFloatWindows();
            }
        }
        return i;
    }
    /**
     * 判断当前指针指向的包裹格子
     * @param x
     * @param y
     */
    private int pointPackage(int x, int y) {
    	for(int i=0;i<rectRowNum;i++){
    		for(int j=0;j<rectColumnNum;j++){
    			// The hit test adds no window offset, so x and y must be window-relative; a hit
    			// lies strictly inside the cell's edge length plus 2 px.
    			if(x > gridX + (rectEdgeLength + rectBlank) * j 
    			        && x <  gridX + (rectEdgeLength + rectBlank) * j+rectEdgeLength+2
    			        && y > gridY + (rectEdgeLength + rectBlank) * i 
    			        && y < gridY + (rectEdgeLength + rectBlank) * i+rectEdgeLength+2){
    				// Maps a visible cell to its absolute index, including padded cells past
    				// info.length.
    				return (startRow+i) * rectColumnNum + j;
    			}
    		}
    	}
    	return -1; 
    }
    
    @Override
    public int pointerDragged(int x, int y, int dx, int dy) {

        // Only bags with more rows than the window scroll.
        if(totalRowNum>rectRowNum){
            // pointDy accumulates drag distance with its sign reversed, and every 10 px is one
            // row: dragging up 25 px gives pointDy 25 and startRow 2.
            pointDy -= dy;
            int dStartIndex = pointDy / 10;
            if (dStartIndex < 0) {
                pointDy = 0;
                startRow=0;
            } else if (dStartIndex > totalRowNum - rectRowNum) {
                pointDy = (totalRowNum - rectRowNum) * 10;
                startRow=totalRowNum-rectRowNum;
            } else {
                // Only the visible rows move here; selectIndex is left unchanged.
                startRow = dStartIndex;      
            }
            // The floating box follows the selected cell to its new row.
            initFloatWindows();
        }
        // Returns -1 in every case.
        return -1;
    }
}
