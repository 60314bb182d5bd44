/*
 * Text and date helpers for a font-based UI. initFont must run before cutString, the width form of
 * autoWrapString or getFontWidth, because they all measure with the static font it sets. Other
 * methods build role image paths and [c=...] colour markup, split on literal separators, and
 * format dates by replacing pattern tokens using one shared GMT+8 Calendar. vectorToString turns
 * the Vectors built by the splitting methods into String arrays.
 */
package util;

import game.MyLayer;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class StringUtils {
	//汉字的宽度
	public static int CFW;
	//字母W的宽度
	public static int EFW;
	//数字的宽度
	public static int NFW;
	public static int FH;
	public static Font font;
	public static final String menu_0 = ("返回");
	public static final String menu_1 = ("查看资料");
	public static final String menu_2 = ("私聊");
	public static final String menu_3 = ("加为好友");
	public static final String menu_4 = ("发邮包");
	public static final String menu_5 = ("切磋");
	public static final String menu_6 = ("PK");
	public static final String menu_7 = ("选择");
	public static final String menu_8 = ("详情");
	public static final String menu_9 = ("操作");
	public static final String menu_10 = ("寻找");
	public static final String menu_11 = ("收他为徒");
	public static final String menu_12 = ("解除");
	public static final String menu_13 = ("邀请入队");
	public static final String menu_14 = ("PK记录");
	public static final String menu_15 = ("删除[5000两]");
	public static final String menu_16 = ("上一页");
	public static final String menu_17 = ("下一页");
	public static final String DROP = ("丢弃");
	public static final String AUTO = "自动吃药";
	public static final String USE = ("使用");
	public static void initFont(){
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 14);
		CFW = font.stringWidth("我");
		EFW = font.stringWidth("W");
		NFW = font.stringWidth("9");
		// FH adds one zoom step to the font height, e.g. a font height of 16 at zoom 2 gives 18.
		FH = font.getHeight()+1*MyLayer.getZoom();
	}
	/**
	 *		
	 * @Title: getPngName
	 * @Description: 根据职业id，性别，等级，获得角色贴图名称
	 * @param sex
	 * @param roleType
	 * @param level
	 * @return String    返回类型
	 */
	public static String getPngName(int sex, int roleType, int level){
		// Levels fall into bands 20 wide capped at 4, and any roleType above 10 forces band 5; the
		// band is written as two digits. E.g. sex 0, roleType 3, level 130 gives band 6, capped to
		// 4, so role/0304; sex 1, roleType 12, level 45 gives role/1205.
		int levelPart = level/20;
		if (levelPart>4) {
			levelPart = 4;
		}
		if(roleType>10){
			levelPart = 5;
		}
		return getPath(sex, roleType)+ sex +  (roleType % 10) + (levelPart < 10 ? "0"+levelPart:String.valueOf(levelPart));
	}
	
	public static String getDataName(int sex, int roleType, String actionName){
		// Only the last digit of roleType is used, e.g. sex 1, roleType 12 and action walk give
		// role/12_walk.
		return getPath(sex, roleType)+ sex +  (roleType % 10) + "_" + actionName;
	}
	
	public static String getPath(int sex, int roleType)
	{
		// Both arguments are ignored; every path starts in the same folder.
		return "role/";
	}
	public static String colorStr(String str, String color)
	{
		return "[c=" + color + "]" + str +	"[/c]";
	}
	
	public static String getSortName(int sort){
		// Only sort 3, 4 and 5 get a tag, written in the same markup colorStr produces; any other
		// value gives an empty string.
		String s = "";
		switch (sort) {
		case 3:
			s = "[c=fd7500]<将>[/c]";
			break;
		case 4:
			s = "[c=fff02c]<英>[/c]";
			break;
		case 5:
			s = "[c=f5f5f5]<常>[/c]";
			break;
		}
		return s;
	}

	public static String[] split(String original, String regex) {
		// 如果原始字符串为空，则返回null
		if (original == null) {
			return null;
		}

		// 用来保存每个子串的Vector
		Vector v = new Vector(4, 4);
		// The separator is matched as a literal string, not a pattern. E.g. splitting a,b,c on a
		// comma gives {a, b}, and a string without the separator gives an empty array rather than
		// one element.
		int index = 0;

		// startIndex表示每个分隔符出现的位置，length表示原始字符串的长度
		int startIndex = original.indexOf(regex);
		final int length = original.length();

		// 循环查找original中的regex，并记录子串（最后一个分隔符之后的部分不记录）
		while (startIndex < length && startIndex != -1) {
			String temp = original.substring(index, startIndex);
			v.addElement(temp);
			index = startIndex + regex.length();
			startIndex = original.indexOf(regex, index);
		}
		return vectorToString(v);
	}

	/**
	 * setCalendar
	 */
	private static Calendar cal = Calendar.getInstance(TimeZone
			.getTimeZone("GMT+8"));

	/**
	 * nowDate
	 * 
	 * @return now date
	 */
	public static final String nowDate() {
		return formatDateTime(new Date(), "yyyy-MM-dd");
	}

	/**
	 * now time
	 * 
	 * @return now time
	 */
	public static final String nowTime() {
		return formatDateTime(new Date(), "HH:mm:ss");
	}

	/**
	 * now timestamp
	 * 
	 * @return now timestamp
	 */
	public static final String nowTimestamp() {
		// A null pattern makes formatDateTime use its default layout, which ends with
		// milliseconds.
		return formatDateTime(new Date(), null);
	}

	/**
	 * now timestamp
	 * 
	 * @return now timestamp
	 */
	public static final String nowTimestamp(String pattern) {
		Date d = new Date();
		return formatDateTime(d, pattern);
	}

	/**
	 * format date
	 * 
	 * @param mtime
	 * @param pattern
	 * @return format string
	 */
	public static final String formatDateTime(long mtime, String pattern) {

		Date date = new Date(mtime);

		return formatDateTime(date, pattern);

	}

	/**
	 * format date
	 * 
	 * @param date
	 * @param pattern
	 * @return format string
	 */
	public static final String formatDateTime(Date date, String pattern) {

		// The shared Calendar is set from this date at the start of each call, so every field read
		// below comes from it in GMT+8.
		cal.setTime(date);

		String s = (pattern != null ? pattern : "yyyy-MM-dd HH:mm:ss,ZZZ");

		if (s.indexOf("yyyy") >= 0) {
			s = replaceAll(s, "yyyy", String.valueOf(cal
					.get(Calendar.YEAR)));
		}

		if (s.indexOf("MM") >= 0) {
			// Tokens are case-sensitive, so MM is the month and mm the minutes; the month needs +1
			// because Calendar counts from 0, e.g. index 0 becomes 01.
			s = replaceAll(s, "MM", zeroPadding(
					cal.get(Calendar.MONTH) + 1, 2));
		}

		if (s.indexOf("dd") >= 0) {
			s = replaceAll(s, "dd", zeroPadding(cal
					.get(Calendar.DATE), 2));
		}

		if (s.indexOf("HH") >= 0) {
			s = replaceAll(s, "HH", zeroPadding(cal
					.get(Calendar.HOUR_OF_DAY), 2));
		}

		if (s.indexOf("mm") >= 0) {
			s = replaceAll(s, "mm", zeroPadding(cal
					.get(Calendar.MINUTE), 2));
		}

		if (s.indexOf("ss") >= 0) {
			s = replaceAll(s, "ss", zeroPadding(cal
					.get(Calendar.SECOND), 2));
		}

		if (s.indexOf("ZZZ") >= 0) {
			// Milliseconds are padded to three digits, e.g. 7 becomes 007.
			s = replaceAll(s, "ZZZ", zeroPadding(cal
					.get(Calendar.MILLISECOND), 3));
		}

		return s;

	}

	/**
	 * zero padding
	 * 
	 * @param val
	 * @param len
	 * @return padded string
	 */
	private static final String zeroPadding(int val, int len) {
		// Prepends zeros up to len characters and never truncates: 5 with len 2 gives 05, while
		// 123 with len 2 stays 123.
		StringBuffer sb = new StringBuffer();
		String tmp = String.valueOf(val);
		for (int i = 0; i < (len - tmp.length()); i++) {
			sb.append("0");
		}
		sb.append(tmp);
		return sb.toString();
	}

	/**
	 * replace all
	 * 
	 * @param src
	 * @param find
	 * @param repl
	 * @return string with every occurrence of find replaced by repl
	 */
	public static final String replaceAll(String src, String find,
			String repl) {
		// Matches literally, left to right and without overlap, resuming after each replacement:
		// replacing aa by b in aaa gives ba.
		int np = 0;
		int cp = src.indexOf(find, 0);
		StringBuffer sb = new StringBuffer();
		while (cp > -1) {
			sb.append(src.substring(np, cp)).append(repl);
			np = cp + find.length();
			cp = src.indexOf(find, np);
		}
		return sb.append(src.substring(np)).toString();
	}

	public static final String ISOtoUTF(String str) {
		String result = null;
		try {
			// Reinterprets the chars as ISO-8859-1 bytes and decodes them as UTF-8; a null input
			// or unsupported encoding makes the result null.
			result = new String(str.getBytes("ISO-8859-1"), "UTF-8");
		} catch (Exception e) {
		}
		return result;
	}

	public static final String BYTEtoUTF(byte[] b) {
		String result = null;
		try {
			result = new String(b, "UTF-8");
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String unescapeCDATA(String str) {
		// The match index selects the character, so escapeSource and escapeDest must stay in the
		// same order. An & that starts no known entity is dropped with an error printed, e.g.
		// a&lt;b&x becomes a<bx.
		String escapeSource = "<>&'\"";
		String[] escapeDest = { "&lt;", "&gt;", "&amp;", "&apos;", "&quot;" };
		StringBuffer res = new StringBuffer();
		while (true) {
			int pos = str.indexOf('&');
			if (pos == -1) {
				res.append(str);
				return res.toString();
			}

			res.append(str.substring(0, pos));
			str = str.substring(pos);
			int i = 0;
			boolean found = false;
			do {
				if (str.startsWith(escapeDest[i])) {
					found = true;
				} else {
					i++;
				}
			} while (!found && (i < escapeDest.length));

			if (found) {
				res.append(escapeSource.charAt(i));
				str = str.substring(escapeDest[i].length());
			} else {
				System.err.println("Parsing error: wrong escape character");
				str = str.substring(1);
			}
		}
	}
	
	/**
	 * 截取字符串
	 * @param string String
	 * @param width int 宽度
	 * @param needEnd boolean
	 * @return String
	 */
	public static final String cutString(String string, int width, boolean needEnd) {

		// A string that fits is returned whole, even with line breaks inside. Otherwise the scan
		// stops at the first line break, keeping it, or at the first character that pushes the
		// width past the limit, leaving that character out; the ellipsis is then added when
		// needEnd is set.
		if (getFontWidth(string) > width) {

			int end = 0;

			int length = 0;

			for (int i = 0; i < string.length(); i++) {
				length++;
				//strret 为换行标识符；
				if (string.charAt(i) == strret) {
					end = i + 1;
					break;
				} else if (font.substringWidth(string, 0, length) > width) {
					end = i;
					break;
				}

			}

			string = string.substring(0, end) + (needEnd ? "…" : "");

			return string;

		} else {
			return string;
		}
	}
	
	/**
	 * Line break character used by cutString and both forms of autoWrapString.
	 */
	public static char strret = '\n';
	
	/**
	 * 自动切割字符串
	 * @param string String
	 * @param width int
	 * @return String[]
	 */
	public static final String[] autoWrapString(String string, int width) {

		if (string == null) {
			return null;
		}

		// One trailing line break is removed so it does not produce an empty last line.
		if (string.endsWith(String.valueOf(strret))) {

			string = string.substring(0, string.length() - 1);

		}

		Vector strvector = new Vector(4, 4);

		int begin = 0;

		int length = 0;

		strvector.removeAllElements();

		for (int i = 0; i < string.length(); i++) {

			length++;

			// A line closes at the last character, at a line break, or when the text from begin
			// overflows width. The last character stays on its line even if it overflows, while an
			// overflowing inner character starts the next line, hence length restarts at 1. An
			// empty string gives an empty array.
			if (i >= string.length() - 1
					|| string.substring(i, i + 1).equals(String.valueOf(strret))
					|| font.substringWidth(string, begin, length) > width) {

				int end;

				if (i >= string.length() - 1) {
					end = i + 1;
				} else {
					end = i;
				}

				strvector.addElement(string.substring(begin, end));

				if (string.substring(i, i + 1).equals(String.valueOf(strret))) {
					begin = (i + 1);
				} else {
					begin = i;
				}

				length = 1;

			}

		}

		return vectorToString(strvector);

	}

	/**
	 * 自动字符串切割
	 * 
	 * @param original
	 * @return final String[]
	 */
	public static final String[] autoWrapString(String original) {
		return vectorToString(autoWrapStringV(original));
	}
	/**
	 * 自动字符串切割
	 * @param original String
	 * @return Vector
	 */
	public static final Vector autoWrapStringV(String original) {

		// 如果原始字符串为空，则返回null
		if (original == null) {
			return null;
		}

		if (original.endsWith(String.valueOf(strret))) {

			original = original.substring(0, original.length() - 1);

		}

		// 用来保存每个子串的Vector
		Vector v = new Vector(4, 4);
		int index = 0;

		// startIndex表示每个换行符出现的位置，length表示原始字符串的长度
		int startIndex = original.indexOf(strret);
		final int length = original.length();

		// 循环查找original中的strret，并记录子串
		while (startIndex < length && startIndex != -1) {
			String temp = original.substring(index, startIndex);
			v.addElement(temp);
			index = startIndex + String.valueOf(strret).length();
			startIndex = original.indexOf(strret, index);
		}
		// Unlike split, the text after the last break is kept, so a, newline, b gives [a, b] and
		// an empty string gives one empty element.
		v.addElement(original.substring(index));
		return v;
	}
	/**
	 * 转成String[]
	 * @param vector Vector
	 * @return final String[]
	 */
	public static final String[] vectorToString(Vector vector) {
		// Null passes through as null; each element must be a String or the cast throws.
		if (vector == null) {
			return null;
		}

		final int length = vector.size();

		String[] str = new String[length];

		for (int i = 0; i < length; i++) {

			str[i] = (String) vector.elementAt(i);
		}

		return str;
	}
	
	/**
	 * 获得字符串在字体下的宽度
	 * @param str String
	 * @return int
	 */
	public static final int getFontWidth(String str) {
		// Depends on initFont having set font.
		return font.stringWidth(str);
	}

}
