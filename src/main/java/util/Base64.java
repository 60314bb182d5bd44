package util;

/**
 * Base64 (standard alphabet) decoding of the images the server sends as text.
 */
public class Base64 {
	public static byte[] decode(String s) {
		// Throws IllegalArgumentException on line breaks or other characters outside the alphabet.
		return java.util.Base64.getDecoder().decode(s);
	}
}
