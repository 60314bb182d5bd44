/*
 * Turns a markup string into a row layout of child Items and paints them. The parser splits the
 * text at bracket tags and sends each piece to an add method, which creates a text, image, number,
 * HP/MP, experience, clock, level, motion or key item. In wrapping mode, items collect in
 * tempVector as the current row, and the row is flushed into itemVector when an item overflows
 * maxWidth or a line break occurs. In non-wrapping mode, every item goes straight into itemVector
 * on a single line, and itemWidth grows as the x cursor. Within a row, items of different heights
 * are aligned by the anchor through getItemDViewY, and itemPaint draws the children at their
 * stored offsets.
 */
package jallano.item;

import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jallano.GameLogic;
import jallano.sprite.ShowSprite;
import jallano.stage.WorldStage;

import util.Resources;
import util.StringUtils;
import util.Tools;

/**
 * The inherited itemWidth and itemHeight double as layout cursors: itemHeight is the y where the
 * current row starts (wrap mode) or the line height (non-wrap mode), and itemWidth is the running
 * x in non-wrap mode.
 */
public class Paragraph extends Item
{	

	/**
	 * Anchor values read by getItemDViewY: TOP leaves a shorter item at the row top, CENTER moves
	 * it down by half the height difference, and BOTTOM moves it down by the full difference.
	 */
	public static final int TOP = 0;

	public static final int CENTER = 1;

	public static final int BOTTOM = 2;

	// tag
	private final String lsK = "[";
	/**
	 * Joined with a tag letter and rrK to build the closing tag the parser searches for, e.g. 'c'
	 * gives "[/c]".
	 */
	private final String elsK = "[/";
	private final String rrK = "]";
	private final String equalStr = "=";
	/**
	 * Placeholder replaced in parser by the player's name, wrapped in a colour tag.
	 */
	private final String cUserName = "[u]";

	// 直接显示
	private Vector itemVector;

	// 非直接显示 
	private Vector tempVector;

	/**
	 * Height of the row still held in tempVector, which is the tallest item placed on it so far;
	 * it is reset to 0 at each flush.
	 */
	private int perRowH;
	// 最大显示宽度
	private int maxWidth;
	/**
	 * X cursor within the current wrapped row; the next item is placed here and then it advances
	 * by the item's width.
	 */
	private int totalWidth;
	// 实际使用宽度
	private int useMaxWidth;
	// 需要处理换行
	private boolean needWrap;
	private boolean canBeSelected;
	/**
	 * When true, itemPaint moves every child down by Stage.rowDh, which matches the top half of
	 * the padding that getItemHeight adds.
	 */
	private boolean moreHeight=true;
	private int anchor;
	/**
	 * Raw markup as given, plus anything added by appendContent; this is the text before the
	 * user-name substitution.
	 */
	private String content;
	/**
	 * When set, a bracketed word that is not a known tag is looked up in GameLogic.biaoqingList
	 * and drawn as a sprite.
	 */
	private boolean showBiaoQing = false;

	/**
	 * 处理文本中的命令形式
	 * @param width
	 * @param content
	 * @param anchor
	 * @param showBiaoQing
	 * @param canBeSelected
	 */
	@SuppressWarnings("unchecked")
	public Paragraph(int width, String content, int anchor, boolean showBiaoQing,boolean canBeSelected)
	{
		// Both vectors start with room for 4 elements and grow by 4.
		this.itemVector = new Vector(4, 4);
		this.tempVector = new Vector(4, 4);
		// In wrap mode itemWidth keeps the full given width and is never advanced, so setToRight
		// can measure spare space against it.
		this.itemWidth = width;
		this.maxWidth = width;
		this.anchor = anchor;
		this.needWrap = true;
		this.content = content;
		this.canBeSelected = canBeSelected;
		this.showBiaoQing = showBiaoQing;
		// Must run last, because parser reads needWrap, maxWidth, showBiaoQing and both vectors.
		parser(content);
	}
	
	public void setMoreHeight(boolean moreHeight) {
		this.moreHeight = moreHeight;
	}

	/**
	 * Builds a single-line paragraph: tempVector stays unset, because only the wrap branches touch
	 * it, and itemWidth advances as items are appended.
	 */
	public Paragraph(String content, int anchor, boolean canBeSelected)
	{
		this.itemVector = new Vector(4, 4);
		this.anchor = anchor;
		this.needWrap = false;
		this.content = content;
		parser(content);
		// Set after parsing, which is fine because nothing in parser reads this flag.
		this.canBeSelected = canBeSelected;
	}

	public Paragraph(int width, String content, int anchor, boolean canBeSelected)
	{
		// Wrapping paragraph with emoticon lookup turned off.
		this(width, content, anchor, false,canBeSelected);
	}

	public int getUseWidth()
	{
		// Widest row seen in wrap mode; the non-wrap branches never update it.
		return useMaxWidth;
	}

	/**
	 * Extra horizontal shift added to every child in itemPaint, set only by setToRight.
	 */
	private int dx = 0;

	/**
	 * Shifts the content right by three CFW units, but never past the spare space. Example: if CFW
	 * is 12, dx starts at 36; with itemWidth 200 and useMaxWidth 180 it is clamped to 20. Because
	 * it reads useMaxWidth at call time, call it after parsing and again after appendContent.
	 */
	public void setToRight()
	{
		dx = StringUtils.CFW * 3;
		if ((itemWidth - useMaxWidth) < dx)
		{
			dx = itemWidth - useMaxWidth;
		}
	}

	public String getContent()
	{
		return content;
	}
	
	
	public void itemPaint(Graphics g, int x, int y, boolean isSelected)
	{
		// Children store their positions relative to the paragraph, so only x, y, dx and the
		// optional row offset are added. The isSelected argument is ignored, and every child is
		// drawn unselected.
		for (int i = 0; i < itemVector.size(); i++)
		{
			Item item = (Item) itemVector.elementAt(i);
			int itemX = item.getItemViewX() + x;
			itemX = itemX + dx;
			int itemY = y + item.getItemViewY();
			item.itemPaint(g, itemX, itemY + (moreHeight?Stage.rowDh:0), false);
		}
	}

	/**
	 * Has no key handling of its own; the children receive no input from here.
	 */
	public void itemKeyPressed(int keyCode, int keyAction)
	{
	}

	public void itemPointerPressed(int x, int y)
	{
	}

	public int getItemHeight()
	{
		// Adds one rowDh above and below the laid-out content; itemPaint uses the upper one when
		// moreHeight is true.
		return itemHeight + Stage.rowDh * 2;
	}

	public boolean canBeSelected()
	{
		return canBeSelected;
	}

	/**
	 * Scans for each '[' in turn; startP marks the first character of plain text not yet emitted,
	 * and endP is the search position. Only the letters c, i, n, p, e, t, l, m and k start tags,
	 * and any other bracket stays literal text unless it names an emoticon.
	 */
	private void parser(String content)
	{
		
		// The name is put inside a colour tag, so the 'c' branch below colours it like any other
		// tagged text.
		if (content.indexOf(cUserName) != -1 && WorldStage.getMySprite().getName()!=null)
		{
			content = StringUtils.replaceAll(content, cUserName, "[c=ffff00]" + WorldStage.getMySprite().getName() + "[/c]");
		}
		int startP = 0;
		int endP = -1;
		int length = content.length();

		String partContent;
		while (true)
		{

			// Starts searching one past the last handled character, so a closing tag is never
			// scanned again.
			endP = content.indexOf(lsK, endP + 1);
			// No '[' is left, so everything from startP to the end is plain text and parsing
			// stops. This is the only exit from the loop.
			if (endP == -1)
			{
				partContent = content.substring(startP);
				addString(partContent);
				break;
			}
			// A '[' as the final character cannot start a tag. The next search starts at length,
			// returns -1, and the tail including the '[' is emitted as text.
			if (endP + 1 >= length)
			{
				continue;
			}
			char t = content.charAt(endP + 1);
			// Unknown tag letter: only the emoticon lookup can consume it; otherwise the bracket
			// stays in the pending plain text.
			if (t != 'c' && t != 'i' && t != 'n' && t != 'p' && t != 'e'&&t!='t'&&t!='l'&&t!='m'&&t!='k')
			{
			if (showBiaoQing)
				{
					int ec = content.indexOf(rrK, endP);
					if (ec != -1)
					{
						int tempStartP = endP;
						int tempEndP = content.indexOf(rrK, tempStartP);
						// The word between the brackets is the lookup key, e.g. "[abc]" gives
						// "abc".
						String tempPartContent = content.substring(tempStartP + 1, tempEndP);
						ShowSprite showSprite = ((ShowSprite)GameLogic.biaoqingList.get(tempPartContent));
						if (showSprite != null)
						{
							// Text before the emoticon is emitted first so the order on screen
							// follows the source.
							partContent = content.substring(startP, endP);
							addString(partContent);
							addMotion(showSprite);
							// Resumes after the ']': the plain text restarts there, and the next
							// '[' search begins at ec + 1.
							startP = ec + 1;
							endP = ec;
							continue;
						}
					}
				}
				// startP is unchanged, so the bracket and word end up in a later plain-text run.
				continue;
			}
			// Flushes the text before a recognised tag, even if the tag turns out to be unclosed.
			partContent = content.substring(startP, endP);
			addString(partContent);

			// startP now points at the '['. If no closing tag exists, the continue below leaves it
			// there, and the whole tag is later emitted as plain text.
			startP = endP;
			String endStr = new StringBuilder().append(elsK).append(t).append(rrK).toString();

			int ec = content.indexOf(endStr, endP);
			if (ec == -1)
			{
				continue;
			}
			int color = 0;
			int type = 0;
			// Every branch ends with startP just past the closing tag and endP on its last
			// character, so the next '[' search starts right after it.
			switch (t)
			{
			case 'c': // 设置文本颜色
				// endP moves just past the opening ']', and the colour is the hex between '=' and
				// ']'. For example, "[c=ff0000]" gives colorS "ff0000" and color 0xff0000. A tag
				// without '=' or with non-hex digits makes parseInt throw.
				endP = content.indexOf(rrK, endP) + 1;
				partContent = content.substring(startP, endP);
				startP = endP;
				String colorS = partContent.substring(partContent.indexOf(equalStr) + 1, partContent.length() - 1);
				color = Integer.parseInt(colorS, 16);

				// The coloured text lies between the opening tag and the closing tag.
				partContent = content.substring(startP, ec);
				startP = ec + endStr.length();
				// Example: a closing "[/c]" at ec 20 gives startP 24 and endP 23, so the next
				// search starts at 24.
				endP = endStr.length() + ec - 1;
				addString(partContent, color);
				break;
			// For these tags the opening tag is skipped, along with any "=..." it carries, and
			// only the text between the tags is passed to the matching add method.
			case 'e': //经验
			case 'p': //血魔
			case 't': //时间
			case 'l': //等级
			case 'm': // 动作和表情
			case 'k': 
				endP = content.indexOf(rrK, endP)+1;
				startP = endP ;
				endP = ec ;
				partContent = content.substring(startP, endP);
				startP = endP + endStr.length();
				endP = endStr.length() + endP - 1;
				if(t=='p'){
					addHMP(partContent);
				}else if (t=='e'){
					addExp(partContent);
				}else if(t=='t'){
					addTime(partContent);
				}else if(t=='l'){
					addLevel(partContent);
				}else if(t=='m'){
					addMotion(partContent);
				}else if(t=='k'){
					addKey(partContent);
				}
				break;
			// Image tag: the number after '=' selects how addImage builds the path, and the inner
			// text is the image name.
			case 'i': // 图片
				endP = content.indexOf(rrK, endP) + 1;
				partContent = content.substring(startP, endP);
				startP = endP;
				type = Tools.getInt(partContent.substring(partContent.indexOf(equalStr) + 1, partContent.length() - 1));
				endP = ec;
				partContent = content.substring(startP, endP);
				startP = endP + endStr.length();
				endP = endStr.length() + endP - 1;
				addImage(partContent, type);
				break;
			// Number tag: an optional hex value after '=' packs the style, and it stays 0 when
			// there is no '='. The inner text is the number itself.
			case 'n':
				endP = content.indexOf(rrK, endP) + 1;
				partContent = content.substring(startP, endP);
				int equ = partContent.indexOf(equalStr);
				type = 0;
				if (equ != -1)
				{
					type = Integer.parseInt(partContent.substring(equ + 1, partContent.length() - 1), 16);
				}
				startP = endP;
				endP = ec;
				partContent = content.substring(startP, endP);
				startP = endP + endStr.length();
				endP = endStr.length() + endP - 1;
				// See addNumImg for how the packed type is split.
				addNumImg(Tools.getInt(partContent), type);

				break;
			default:
				break;
			}
		}

		// 结束！
		if (needWrap)
		{
			// The last row is only held in tempVector, so without this flush it would never be
			// painted or counted in itemHeight. The flush also leaves totalWidth at 0, so text
			// added later through appendContent starts on a new row.
			for (int i = 0; i < tempVector.size(); i++)
			{
				itemVector.addElement(tempVector.elementAt(i));
			}
			tempVector.removeAllElements();
			itemHeight += perRowH;
			useMaxWidth = Math.max(useMaxWidth, totalWidth);
			totalWidth = 0;
			perRowH = 0;
		}
	}

	/**
	 * Parses only the new text and continues from the current layout state, then returns how much
	 * itemHeight grew. Example: itemHeight 40 with one added 16-pixel row returns 16. In non-wrap
	 * mode it returns a non-zero value only when a taller item raises the line height.
	 */
	public int appendContent(String content)
	{
		this.content += content;
		int perItemHeight = this.itemHeight;
		parser(content);
		return this.itemHeight - perItemHeight;
	}
	/**
	 * Skips null and empty runs, which the parser produces between adjacent tags; the default
	 * colour is 0xffffff.
	 */
	private void addString(String partContent)
	{
		if (partContent == null || partContent.length() == 0)
		{
			return;
		}
		addString(partContent, 0xffffff);
	}

	/**
	 * 处理文本
	 * @param content
	 */

	private void addString(String content, int color)
	{
		if (content == null)
		{
			return;
		}
		// Wrap mode: each part after the first starts a new row, because of the flush at the
		// bottom of the loop.
		if (needWrap)
		{
			String[] part = StringUtils.autoWrapString(content);
			for (int p = 0; p < part.length; p++)
			{
				int width = StringUtils.getFontWidth(part[p]);
				int i;
				// The part is wider than the space left on the row, so it is split across rows.
				if (width > maxWidth - totalWidth)
				{
					// 按照宽度来截取
					int leaveW = maxWidth - totalWidth;
					// The head that fits is placed through this same method, and the row is then
					// flushed before the rest is handled.
					String cut = StringUtils.cutString(part[p], leaveW, false);
					addString(cut, color);
					for (i = 0; i < tempVector.size(); i++)
					{
						itemVector.addElement(tempVector.elementAt(i));
					}
					tempVector.removeAllElements();
					itemHeight += perRowH;
					useMaxWidth = Math.max(useMaxWidth, totalWidth);
					totalWidth = 0;
					perRowH = 0;
					// The rest is the part after the head, measured in characters of the original
					// part.
					String leaveString = part[p].substring(cut.length());
					// Each chunk a full maxWidth wide goes straight into itemVector as its own
					// row, so its height adds to itemHeight immediately.
					while (StringUtils.getFontWidth(leaveString) > maxWidth)
					{
						cut = StringUtils.cutString(leaveString, maxWidth, false);
						StringItem stringItem = new StringItem(color, cut);
						stringItem.setItemViewX(totalWidth);
						stringItem.setItemViewY(itemHeight);
						itemVector.addElement(stringItem);
						itemHeight += stringItem.getItemHeight();
						useMaxWidth = Math.max(useMaxWidth, totalWidth);
						totalWidth = 0;
						perRowH = 0;

						leaveString = leaveString.substring(cut.length());
					}
					// What is left starts a new pending row in tempVector, so later items can join
					// it on the same line.
					if (leaveString.length() > 0)
					{
						StringItem stringItem = new StringItem(color, leaveString);
						stringItem.setItemViewX(totalWidth);
						stringItem.setItemViewY(itemHeight);
						tempVector.addElement(stringItem);
						perRowH = stringItem.getItemHeight();
						totalWidth = StringUtils.getFontWidth(leaveString);
						useMaxWidth = Math.max(useMaxWidth, totalWidth);
					}
				}
				else
				{
					// The part fits: it is placed at the cursor on the current row.
					StringItem stringItem = new StringItem(color, part[p]);
					stringItem.setItemViewX(totalWidth);
					stringItem.setItemViewY(itemHeight);
					// Aligns the row by anchor. A taller item moves the items already on the row
					// down, and a shorter item moves itself down. Example with CENTER: perRowH 12
					// and a new 20-pixel item move the existing items down 4, and perRowH becomes
					// 20.
					if (perRowH != stringItem.getItemHeight())
					{
						if (perRowH < stringItem.getItemHeight())
						{
							// This local shadows the field, so the row start itemHeight is left
							// unchanged.
							int itemHeight = stringItem.getItemHeight();
							int dy = this.getItemDViewY(itemHeight - perRowH);
							perRowH = stringItem.getItemHeight();
							for (int i1 = 0; i1 < tempVector.size(); i1++)
							{
								((Item) tempVector.elementAt(i1)).addItemViewY(dy);
							}
						}
						else if (perRowH > stringItem.getItemHeight())
						{
							int dy = this.getItemDViewY(perRowH - stringItem.getItemHeight());
							stringItem.addItemViewY(dy);
						}
					}
					tempVector.addElement(stringItem);
					totalWidth += width;
					useMaxWidth = Math.max(useMaxWidth, totalWidth);
				}
				// A break between parts flushes the row, even if it is only partly filled.
				if (p < part.length - 1)
				{
					for (i = 0; i < tempVector.size(); i++)
					{
						itemVector.addElement(tempVector.elementAt(i));
					}
					tempVector.removeAllElements();
					itemHeight += perRowH;
					useMaxWidth = Math.max(useMaxWidth, totalWidth);
					totalWidth = 0;
					perRowH = 0;
				}
			}
		}
		else
		{
			
			// Non-wrap mode: one line, where itemHeight is the height of the line and a taller
			// item moves every earlier item in itemVector.
			int width = StringUtils.getFontWidth(content);
			
			StringItem stringItem = new StringItem(color, content);
			stringItem.setItemViewX(itemWidth);
			if (itemHeight != stringItem.getItemHeight())
			{
				if (itemHeight < stringItem.getItemHeight())
				{
					int dy = this.getItemDViewY(stringItem.getItemHeight() - itemHeight);
					itemHeight = stringItem.getItemHeight();
					for (int i = 0; i < itemVector.size(); i++)
					{
						((Item) itemVector.elementAt(i)).addItemViewY(dy);
					}
				}
				else if (itemHeight > stringItem.getItemHeight())
				{
					int dy = this.getItemDViewY(itemHeight - stringItem.getItemHeight());
					stringItem.addItemViewY(dy);
				}
			}
			itemVector.addElement(stringItem);
			// Moves the single-line cursor; the line never breaks, whatever its width.
			itemWidth += width;
		}
	}

	/**
	 * 处理图片，type 决定 imageStr 如何组合成图片路径
	 * @param imageStr
	 */
	private void addImage(String imageStr, int type)
	{
		// Type 1 takes the first "|"-separated field and type 2 the whole string, and both become
		// "icon/<name>.hf". Type 3 uses the path as given. Any other type, or an image the
		// Resources lookup returns null for, adds nothing.
		if (needWrap)
		{
			if (type == 1)
			{
				String[] strG = StringUtils.split(imageStr, "|");
				if (strG.length > 0)
				{
					imageStr = new StringBuilder().append("icon/").append(strG[0]).append(".hf").toString();
					type = 3;
				}
				else
				{
					return;
				}
			}
			else if (type == 2)
			{
				imageStr = new StringBuilder().append("icon/").append(imageStr).append(".hf").toString();
				type = 3;
			}
			
			// A ".png" suffix is swapped for ".hf" both for the lookup and for the ImageItem, so
			// the two always refer to the same file.
			Image img = Resources.getParagraphShowImage(StringUtils.replaceAll(imageStr, ".png", ".hf"));
			if (img != null && type == 3)
			{
				ImageItem imageItem = new ImageItem(StringUtils.replaceAll(imageStr, ".png", ".hf"));
				int width = imageItem.getItemWidth();
				// Unlike text, an image is never split: if it does not fit, the row is flushed and
				// the image starts the next row.
				if (width > maxWidth - totalWidth)
				{
					// 宽度不够，换行
					for (int i = 0; i < tempVector.size(); i++)
					{
						itemVector.addElement(tempVector.elementAt(i));
					}
					tempVector.removeAllElements();
					itemHeight += perRowH;
					useMaxWidth = Math.max(useMaxWidth, totalWidth);
					totalWidth = 0;
					perRowH = 0;
					imageItem.setItemViewX(totalWidth);
					imageItem.setItemViewY(itemHeight);
					tempVector.addElement(imageItem);
					perRowH = imageItem.getItemHeight();
					totalWidth = width;
					useMaxWidth = Math.max(useMaxWidth, totalWidth);
				}
				else
				{
					imageItem.setItemViewX(totalWidth);
					imageItem.setItemViewY(itemHeight);
					if (perRowH != imageItem.getItemHeight())
					{
						if (perRowH < imageItem.getItemHeight())
						{
							int itemHeight = imageItem.getItemHeight();
							int dy = this.getItemDViewY(itemHeight - perRowH);
							perRowH = imageItem.getItemHeight();
							for (int i = 0; i < tempVector.size(); i++)
							{
								((Item) tempVector.elementAt(i)).addItemViewY(dy);
							}
						}
						else if (perRowH > imageItem.getItemHeight())
						{
							int dy = this.getItemDViewY(perRowH - imageItem.getItemHeight());
							imageItem.addItemViewY(dy);
						}
					}
					tempVector.addElement(imageItem);
					totalWidth += width;
					useMaxWidth = Math.max(useMaxWidth, totalWidth);
				}
			}
		}
		else
		{
			// In single-line mode, type 1 uses the first field as the full path without the
			// "icon/" prefix and ".hf" suffix that wrap mode adds.
			if (type == 1)
			{
				String[] strG = StringUtils.split(imageStr, "|");
				if (strG.length > 0)
				{
					imageStr = strG[0];
					type = 3;
				}
				else
				{
					return;
				}
			}
			else if (type == 2)
			{
				imageStr = new StringBuilder().append("icon/").append(imageStr).append(".hf").toString();
				type = 3;
			}
			Image img = Resources.getParagraphShowImage(StringUtils.replaceAll(imageStr, ".png", ".hf"));
			if (img != null && type == 3)
			{
				ImageItem imageItem = new ImageItem(StringUtils.replaceAll(imageStr, ".png", ".hf"));
				int width = imageItem.getItemWidth();

				// Images sit at the single-line cursor and follow the same height alignment as
				// text.
				imageItem.setItemViewX(itemWidth);
				if (itemHeight != imageItem.getItemHeight())
				{
					if (itemHeight < imageItem.getItemHeight())
					{
						int dy = this.getItemDViewY(imageItem.getItemHeight() - itemHeight);
						itemHeight = imageItem.getItemHeight();
						for (int i = 0; i < itemVector.size(); i++)
						{
							((Item) itemVector.elementAt(i)).addItemViewY(dy);
						}
					}
					else if (itemHeight > imageItem.getItemHeight())
					{
						int dy = this.getItemDViewY(itemHeight - imageItem.getItemHeight());
						imageItem.addItemViewY(dy);
					}
				}
				itemVector.addElement(imageItem);
				itemWidth += width;
			}
		}
	}

	private void addNumImg(int num, int type)
	{
		// The packed type holds the style in its low four bits and the sign in the next four bits.
		// Example: 0x21 gives ctype 1 and sign 2, and higher bits are dropped.
		int ctype = type & 0x0f;
		int sign = (type & 0xf0) >> 4;
		NumItem numItem = new NumItem(num, ctype, sign);
		int width = numItem.getItemWidth();
		if (needWrap)
		{
			// Same row logic as images: if the number does not fit, it starts a fresh row.
			if (width > maxWidth - totalWidth)
			{
				// 宽度不够，换行
				for (int i = 0; i < tempVector.size(); i++)
				{
					itemVector.addElement(tempVector.elementAt(i));
				}
				tempVector.removeAllElements();
				itemHeight += perRowH;
				// useMaxWidth is not updated here because every placement already folded the row's
				// totalWidth into it.
				totalWidth = 0;
				perRowH = 0;
				numItem.setItemViewX(totalWidth);
				numItem.setItemViewY(itemHeight);
				tempVector.addElement(numItem);
				perRowH = numItem.getItemHeight();
				totalWidth = width;
				useMaxWidth = Math.max(useMaxWidth, totalWidth);
			}
			else
			{
				numItem.setItemViewX(totalWidth);
				numItem.setItemViewY(itemHeight);
				if (perRowH != numItem.getItemHeight())
				{
					if (perRowH < numItem.getItemHeight())
					{
						int itemHeight = numItem.getItemHeight();
						int dy = this.getItemDViewY(itemHeight - perRowH);
						perRowH = numItem.getItemHeight();
						for (int i = 0; i < tempVector.size(); i++)
						{
							((Item) tempVector.elementAt(i)).addItemViewY(dy);
						}
					}
					else if (perRowH > numItem.getItemHeight())
					{
						int dy = this.getItemDViewY(perRowH - numItem.getItemHeight());
						numItem.addItemViewY(dy);
					}
				}
				tempVector.addElement(numItem);
				totalWidth += width;
				useMaxWidth = Math.max(useMaxWidth, totalWidth);
			}
		}
		else
		{
			numItem.setItemViewX(itemWidth);
			if (itemHeight != numItem.getItemHeight())
			{
				if (itemHeight < numItem.getItemHeight())
				{
					int dy = this.getItemDViewY(numItem.getItemHeight() - itemHeight);
					itemHeight = numItem.getItemHeight();
					for (int i = 0; i < itemVector.size(); i++)
					{
						((Item) itemVector.elementAt(i)).addItemViewY(dy);
					}
				}
				else if (itemHeight > numItem.getItemHeight())
				{
					int dy = this.getItemDViewY(itemHeight - numItem.getItemHeight());
					numItem.addItemViewY(dy);
				}
			}
			itemVector.addElement(numItem);
			itemWidth += width;
		}
	}
	
	/**
	 * Expects "hp,maxhp,mp,maxmp"; with fewer than four comma fields, the array access throws.
	 */
	private void addHMP(String content){
		String[] hmpS = StringUtils.split(content,",");
		int hp = Tools.getInt(hmpS[0]);
		int maxhp = Tools.getInt(hmpS[1]);
		int mp = Tools.getInt(hmpS[2]);
		int maxmp = Tools.getInt(hmpS[3]);
		HMPItem hmpItem = new HMPItem(hp,maxhp,mp,maxmp,false);

		// From here on, placement matches addNumImg: overflow starts a new row, otherwise the item
		// joins the row with anchor alignment.
		int width = hmpItem.getItemWidth();
		if(needWrap)
		{
			if (width > maxWidth - totalWidth)
			{
				// 宽度不够，换行
				for (int i = 0; i < tempVector.size(); i++)
				{
					itemVector.addElement(tempVector.elementAt(i));
				}
				tempVector.removeAllElements();
				itemHeight += perRowH;
				totalWidth = 0;
				perRowH = 0;
				hmpItem.setItemViewX(totalWidth);
				hmpItem.setItemViewY(itemHeight);
				tempVector.addElement(hmpItem);
				perRowH = hmpItem.getItemHeight();
				totalWidth = width;
				useMaxWidth = Math.max(useMaxWidth, totalWidth);
			}
			else
			{
				hmpItem.setItemViewX(totalWidth);
				hmpItem.setItemViewY(itemHeight);
				if (perRowH != hmpItem.getItemHeight())
				{
					if (perRowH < hmpItem.getItemHeight())
					{
						int itemHeight = hmpItem.getItemHeight();
						int dy = this.getItemDViewY(itemHeight - perRowH);
						perRowH = hmpItem.getItemHeight();
						for (int i = 0; i < tempVector.size(); i++)
						{
							((Item) tempVector.elementAt(i)).addItemViewY(dy);
						}
					}
					else if (perRowH > hmpItem.getItemHeight())
					{
						int dy = this.getItemDViewY(perRowH - hmpItem.getItemHeight());
						hmpItem.addItemViewY(dy);
					}
				}
				tempVector.addElement(hmpItem);
				totalWidth += width;
				useMaxWidth = Math.max(useMaxWidth, totalWidth);
			}
		}
		else
		{
			hmpItem.setItemViewX(itemWidth);
			if (itemHeight != hmpItem.getItemHeight())
			{
				if (itemHeight < hmpItem.getItemHeight())
				{
					int dy = this.getItemDViewY(hmpItem.getItemHeight() - itemHeight);
					itemHeight = hmpItem.getItemHeight();
					for (int i = 0; i < itemVector.size(); i++)
					{
						((Item) itemVector.elementAt(i)).addItemViewY(dy);
					}
				}
				else if (itemHeight > hmpItem.getItemHeight())
				{
					int dy = this.getItemDViewY(itemHeight - hmpItem.getItemHeight());
					hmpItem.addItemViewY(dy);
				}
			}
			itemVector.addElement(hmpItem);
			itemWidth += width;
		}
	}
	
	/**
	 * Expects "exp,total" as two comma fields; the item is then laid out like the others.
	 */
	private void addExp(String content){
		String[] hmpS = StringUtils.split(content,",");
		int exp = Tools.getInt(hmpS[0]);
		int totalExp = Tools.getInt(hmpS[1]);
		ExpItem expItem = new ExpItem(exp,totalExp);
		int width = expItem.getItemWidth();
		if(needWrap)
		{
			if (width > maxWidth - totalWidth)
			{
				for (int i = 0; i < tempVector.size(); i++)
				{
					itemVector.addElement(tempVector.elementAt(i));
				}
				tempVector.removeAllElements();
				itemHeight += perRowH;
				totalWidth = 0;
				perRowH = 0;
				expItem.setItemViewX(totalWidth);
				expItem.setItemViewY(itemHeight);
				tempVector.addElement(expItem);
				perRowH = expItem.getItemHeight();
				totalWidth = width;
				useMaxWidth = Math.max(useMaxWidth, totalWidth);
			}
			else
			{
				expItem.setItemViewX(totalWidth);
				expItem.setItemViewY(itemHeight);
				if (perRowH != expItem.getItemHeight())
				{
					if (perRowH < expItem.getItemHeight())
					{
						int itemHeight = expItem.getItemHeight();
						int dy = this.getItemDViewY(itemHeight - perRowH);
						perRowH = expItem.getItemHeight();
						for (int i = 0; i < tempVector.size(); i++)
						{
							((Item) tempVector.elementAt(i)).addItemViewY(dy);
						}
					}
					else if (perRowH > expItem.getItemHeight())
					{
						int dy = this.getItemDViewY(perRowH - expItem.getItemHeight());
						expItem.addItemViewY(dy);
					}
				}
				tempVector.addElement(expItem);
				totalWidth += width;
				useMaxWidth = Math.max(useMaxWidth, totalWidth);
			}
		}
		else
		{
			expItem.setItemViewX(itemWidth);
			if (itemHeight != expItem.getItemHeight())
			{
				if (itemHeight < expItem.getItemHeight())
				{
					int dy = this.getItemDViewY(expItem.getItemHeight() - itemHeight);
					itemHeight = expItem.getItemHeight();
					for (int i = 0; i < itemVector.size(); i++)
					{
						((Item) itemVector.elementAt(i)).addItemViewY(dy);
					}
				}
				else if (itemHeight > expItem.getItemHeight())
				{
					int dy = this.getItemDViewY(itemHeight - expItem.getItemHeight());
					expItem.addItemViewY(dy);
				}
			}
			itemVector.addElement(expItem);
			itemWidth += width;
		}
	}

	/**
	 * Each of up to three comma fields is read separately, and a missing field is caught and left
	 * as "". The first field is parsed as a long.
	 */
	private void addTime(String content){
		String[] c =StringUtils.split(content, ",");
		String c1 = "";
		try{
			c1=c[0];
		}catch (Exception e) {
		}
		String c2 = "";
		try{
			c2=c[1];
		}catch (Exception e) {
		}
		String c3 = "";
		try{
			c3=c[2];
		}catch (Exception e) {
		}	
		
		
		
		ClockItem clockItem = new ClockItem(Tools.getLong(c1),c2,c3);
		int width = clockItem.getItemWidth();

		// Laid out exactly like the other single items.
		if(needWrap)
		{
			if (width > maxWidth - totalWidth)
			{
				// 宽度不够，换行
				for (int i = 0; i < tempVector.size(); i++)
				{
					itemVector.addElement(tempVector.elementAt(i));
				}
				tempVector.removeAllElements();
				itemHeight += perRowH;
				totalWidth = 0;
				perRowH = 0;
				clockItem.setItemViewX(totalWidth);
				clockItem.setItemViewY(itemHeight);
				tempVector.addElement(clockItem);
				perRowH = clockItem.getItemHeight();
				totalWidth = width;
				useMaxWidth = Math.max(useMaxWidth, totalWidth);
			}
			else
			{
				clockItem.setItemViewX(totalWidth);
				clockItem.setItemViewY(itemHeight);
				if (perRowH != clockItem.getItemHeight())
				{
					if (perRowH < clockItem.getItemHeight())
					{
						int itemHeight = clockItem.getItemHeight();
						int dy = this.getItemDViewY(itemHeight - perRowH);
						perRowH = clockItem.getItemHeight();
						for (int i = 0; i < tempVector.size(); i++)
						{
							((Item) tempVector.elementAt(i)).addItemViewY(dy);
						}
					}
					else if (perRowH > clockItem.getItemHeight())
					{
						int dy = this.getItemDViewY(perRowH - clockItem.getItemHeight());
						clockItem.addItemViewY(dy);
					}
				}
				tempVector.addElement(clockItem);
				totalWidth += width;
				useMaxWidth = Math.max(useMaxWidth, totalWidth);
			}
		}
		else
		{
			clockItem.setItemViewX(itemWidth);
			if (itemHeight != clockItem.getItemHeight())
			{
				if (itemHeight < clockItem.getItemHeight())
				{
					int dy = this.getItemDViewY(clockItem.getItemHeight() - itemHeight);
					itemHeight = clockItem.getItemHeight();
					for (int i = 0; i < itemVector.size(); i++)
					{
						((Item) itemVector.elementAt(i)).addItemViewY(dy);
					}
				}
				else if (itemHeight > clockItem.getItemHeight())
				{
					int dy = this.getItemDViewY(itemHeight - clockItem.getItemHeight());
					clockItem.addItemViewY(dy);
				}
			}
			itemVector.addElement(clockItem);
			itemWidth += width;
		}
	}

	/**
	 * Accepts one or two comma-separated integers; with more than two fields nothing is added.
	 */
	private void addLevel(String content){
		LevelItem levelItem;
		if(content.indexOf(",")==-1){
			levelItem =new LevelItem(Tools.getInt(content));
		}else{
			String[] c = StringUtils.split(content,",");
			if(c.length==1){
				levelItem =new LevelItem(Tools.getInt(c[0]));
			}else if(c.length==2){
				levelItem =new LevelItem(Tools.getInt(c[0]),Tools.getInt(c[1]));
			}else{
				return;
			}
		}
		
		// The width is taken from the built item, so wrap decisions follow the item's own
		// measurement.
		int width = levelItem.getItemWidth();
		if(needWrap)
		{
			if (width > maxWidth - totalWidth)
			{
				// 宽度不够，换行
				for (int i = 0; i < tempVector.size(); i++)
				{
					itemVector.addElement(tempVector.elementAt(i));
				}
				tempVector.removeAllElements();
				itemHeight += perRowH;
				totalWidth = 0;
				perRowH = 0;
				levelItem.setItemViewX(totalWidth);
				levelItem.setItemViewY(itemHeight);
				tempVector.addElement(levelItem);
				perRowH = levelItem.getItemHeight();
				totalWidth = width;
				useMaxWidth = Math.max(useMaxWidth, totalWidth);
			}
			else
			{
				levelItem.setItemViewX(totalWidth);
				levelItem.setItemViewY(itemHeight);
				if (perRowH != levelItem.getItemHeight())
				{
					if (perRowH < levelItem.getItemHeight())
					{
						int itemHeight = levelItem.getItemHeight();
						int dy = this.getItemDViewY(itemHeight - perRowH);
						perRowH = levelItem.getItemHeight();
						for (int i = 0; i < tempVector.size(); i++)
						{
							((Item) tempVector.elementAt(i)).addItemViewY(dy);
						}
					}
					else if (perRowH > levelItem.getItemHeight())
					{
						int dy = this.getItemDViewY(perRowH - levelItem.getItemHeight());
						levelItem.addItemViewY(dy);
					}
				}
				tempVector.addElement(levelItem);
				totalWidth += width;
				useMaxWidth = Math.max(useMaxWidth, totalWidth);
			}
		}
		else
		{
			levelItem.setItemViewX(itemWidth);
			if (itemHeight != levelItem.getItemHeight())
			{
				if (itemHeight < levelItem.getItemHeight())
				{
					int dy = this.getItemDViewY(levelItem.getItemHeight() - itemHeight);
					itemHeight = levelItem.getItemHeight();
					for (int i = 0; i < itemVector.size(); i++)
					{
						((Item) itemVector.elementAt(i)).addItemViewY(dy);
					}
				}
				else if (itemHeight > levelItem.getItemHeight())
				{
					int dy = this.getItemDViewY(itemHeight - levelItem.getItemHeight());
					levelItem.addItemViewY(dy);
				}
			}
			itemVector.addElement(levelItem);
			itemWidth += width;
		}
	}

	/**
	 * Builds a motion item from the inner text of an 'm' tag; placement is the same as for the
	 * other single items.
	 */
	private void addMotion(String content)
	{
		MotionItem motionItem = new MotionItem(content);
		int width = motionItem.getItemWidth();
		if (needWrap)
		{
			if (width > maxWidth - totalWidth)
			{
				// 宽度不够，换行
				for (int i = 0; i < tempVector.size(); i++)
				{
					itemVector.addElement(tempVector.elementAt(i));
				}
				tempVector.removeAllElements();
				itemHeight += perRowH;
				totalWidth = 0;
				perRowH = 0;
				motionItem.setItemViewX(totalWidth);
				motionItem.setItemViewY(itemHeight);
				tempVector.addElement(motionItem);
				perRowH = motionItem.getItemHeight();
				totalWidth = width;
				useMaxWidth = Math.max(useMaxWidth, totalWidth);
			}
			else
			{
				motionItem.setItemViewX(totalWidth);
				motionItem.setItemViewY(itemHeight);
				if (perRowH != motionItem.getItemHeight())
				{
					if (perRowH < motionItem.getItemHeight())
					{
						int itemHeight = motionItem.getItemHeight();
						int dy = this.getItemDViewY(itemHeight - perRowH);
						perRowH = motionItem.getItemHeight();
						for (int i = 0; i < tempVector.size(); i++)
						{
							((Item) tempVector.elementAt(i)).addItemViewY(dy);
						}
					}
					else if (perRowH > motionItem.getItemHeight())
					{
						int dy = this.getItemDViewY(perRowH - motionItem.getItemHeight());
						motionItem.addItemViewY(dy);
					}
				}
				tempVector.addElement(motionItem);
				totalWidth += width;
				useMaxWidth = Math.max(useMaxWidth, totalWidth);
			}
		}
		else
		{
			motionItem.setItemViewX(itemWidth);
			if (itemHeight != motionItem.getItemHeight())
			{
				if (itemHeight < motionItem.getItemHeight())
				{
					int dy = this.getItemDViewY(motionItem.getItemHeight() - itemHeight);
					itemHeight = motionItem.getItemHeight();
					for (int i = 0; i < itemVector.size(); i++)
					{
						((Item) itemVector.elementAt(i)).addItemViewY(dy);
					}
				}
				else if (itemHeight > motionItem.getItemHeight())
				{
					int dy = this.getItemDViewY(itemHeight - motionItem.getItemHeight());
					motionItem.addItemViewY(dy);
				}
			}
			itemVector.addElement(motionItem);
			itemWidth += width;
		}
	}

	/**
	 * Used for emoticons found in GameLogic.biaoqingList; this builds the item from the sprite
	 * itself rather than a name.
	 */
	private void addMotion(ShowSprite showSprite)
	{
		MotionItem motionItem = new MotionItem(showSprite);
		int width = motionItem.getItemWidth();
		if (needWrap)
		{
			if (width > maxWidth - totalWidth)
			{
				// 宽度不够，换行
				for (int i = 0; i < tempVector.size(); i++)
				{
					itemVector.addElement(tempVector.elementAt(i));
				}
				tempVector.removeAllElements();
				itemHeight += perRowH;
				totalWidth = 0;
				perRowH = 0;
				motionItem.setItemViewX(totalWidth);
				motionItem.setItemViewY(itemHeight);
				tempVector.addElement(motionItem);
				perRowH = motionItem.getItemHeight();
				totalWidth = width;
				useMaxWidth = Math.max(useMaxWidth, totalWidth);
			}
			else
			{
				motionItem.setItemViewX(totalWidth);
				motionItem.setItemViewY(itemHeight);
				if (perRowH != motionItem.getItemHeight())
				{
					if (perRowH < motionItem.getItemHeight())
					{
						int itemHeight = motionItem.getItemHeight();
						int dy = this.getItemDViewY(itemHeight - perRowH);
						perRowH = motionItem.getItemHeight();
						for (int i = 0; i < tempVector.size(); i++)
						{
							((Item) tempVector.elementAt(i)).addItemViewY(dy);
						}
					}
					else if (perRowH > motionItem.getItemHeight())
					{
						int dy = this.getItemDViewY(perRowH - motionItem.getItemHeight());
						motionItem.addItemViewY(dy);
					}
				}
				tempVector.addElement(motionItem);
				totalWidth += width;
				useMaxWidth = Math.max(useMaxWidth, totalWidth);
			}
		}
		else
		{
			motionItem.setItemViewX(itemWidth);
			if (itemHeight != motionItem.getItemHeight())
			{
				if (itemHeight < motionItem.getItemHeight())
				{
					int dy = this.getItemDViewY(motionItem.getItemHeight() - itemHeight);
					itemHeight = motionItem.getItemHeight();
					for (int i = 0; i < itemVector.size(); i++)
					{
						((Item) itemVector.elementAt(i)).addItemViewY(dy);
					}
				}
				else if (itemHeight > motionItem.getItemHeight())
				{
					int dy = this.getItemDViewY(itemHeight - motionItem.getItemHeight());
					motionItem.addItemViewY(dy);
				}
			}
			itemVector.addElement(motionItem);
			itemWidth += width;
		}
	}
	
	/**
	 * Builds a key item from the inner text of a 'k' tag and places it with the same row rules.
	 */
	private void addKey(String content){
		KeyItem keyItem = new KeyItem(content);		
		int width = keyItem.getItemWidth();
		if(needWrap)
		{
			if (width > maxWidth - totalWidth)
			{
				// 宽度不够，换行
				for (int i = 0; i < tempVector.size(); i++)
				{
					itemVector.addElement(tempVector.elementAt(i));
				}
				tempVector.removeAllElements();
				itemHeight += perRowH;
				totalWidth = 0;
				perRowH = 0;
				keyItem.setItemViewX(totalWidth);
				keyItem.setItemViewY(itemHeight);
				tempVector.addElement(keyItem);
				perRowH = keyItem.getItemHeight();
				totalWidth = width;
				useMaxWidth = Math.max(useMaxWidth, totalWidth);
			}
			else
			{
				keyItem.setItemViewX(totalWidth);
				keyItem.setItemViewY(itemHeight);
				if (perRowH != keyItem.getItemHeight())
				{
					if (perRowH < keyItem.getItemHeight())
					{
						int itemHeight = keyItem.getItemHeight();
						int dy = this.getItemDViewY(itemHeight - perRowH);
						perRowH = keyItem.getItemHeight();
						for (int i = 0; i < tempVector.size(); i++)
						{
							((Item) tempVector.elementAt(i)).addItemViewY(dy);
						}
					}
					else if (perRowH > keyItem.getItemHeight())
					{
						int dy = this.getItemDViewY(perRowH - keyItem.getItemHeight());
						keyItem.addItemViewY(dy);
					}
				}
				tempVector.addElement(keyItem);
				totalWidth += width;
				useMaxWidth = Math.max(useMaxWidth, totalWidth);
			}
		}
		else
		{
			keyItem.setItemViewX(itemWidth);
			if (itemHeight != keyItem.getItemHeight())
			{
				if (itemHeight < keyItem.getItemHeight())
				{
					int dy = this.getItemDViewY(keyItem.getItemHeight() - itemHeight);
					itemHeight = keyItem.getItemHeight();
					for (int i = 0; i < itemVector.size(); i++)
					{
						((Item) itemVector.elementAt(i)).addItemViewY(dy);
					}
				}
				else if (itemHeight > keyItem.getItemHeight())
				{
					int dy = this.getItemDViewY(itemHeight - keyItem.getItemHeight());
					keyItem.addItemViewY(dy);
				}
			}
			itemVector.addElement(keyItem);
			itemWidth += width;
		}
	}

	/**
	 * Turns a height difference into the downward shift for the shorter side, based on the anchor.
	 * Example: a difference of 7 gives 0 for TOP, 3 for CENTER (integer division) and 7 for
	 * BOTTOM.
	 */
	private int getItemDViewY(int totalDY)
	{
		switch (anchor)
		{
		case TOP:
			// 使用初始的位置
			totalDY = 0;
			break;
		case CENTER:
			// 偏移一半的位置
			totalDY = (totalDY / 2);
			break;
		case BOTTOM:
			// 偏移全部的位置
			break;
		// An unknown anchor value behaves like TOP.
		default:
			totalDY = 0;
			break;
		}
		return totalDY;
	}

}
