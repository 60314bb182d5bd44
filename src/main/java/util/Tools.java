/*
 * Numeric helpers: draws from a shared java.util.Random, a separate clock-seeded generator for
 * display values, string parsing that falls back to 0 on failure, half-up rounding, and a mapping
 * from a digit-and-symbol string to int codes.
 */
package util;

import game.MyLayer;

import java.util.Random;

public class Tools {
	
	private static final int addend = 0x05;
	private static final int mask = (1 << 23) - 1;
	private static final int multiplier = 0x5DEECE;
	private static int seed;
	
	private static Random rand = new Random();
	
	public static final boolean randomResult(int randomPointLow, int randomPointHigh){
		// Draws 0 to 99 with both bounds inclusive, so low 0 and high 29 succeed for 30 of the 100
		// values.
		int i = rand.nextInt(100);
		return i>=randomPointLow && i<=randomPointHigh;
	}
	public static final int getRandomInt(int rangeInt){
		int i = rand.nextInt(rangeInt);
		return i;
	}
	
	public static final int getRandomIntForShow(int n){
		n*=MyLayer.getZoom();
		// Reseeds from the clock on each call, so calls in the same millisecond with the same n
		// return the same value.
		seed = (int)System.currentTimeMillis();
		if (n <= 0)
			throw new IllegalArgumentException("n must be positive");
		int bits,val;
		// A power-of-two n scales the 15 generated bits directly; any other n takes them modulo n.
		if ((-n & n) == n)
			return (int)((n * (long)next(15)) >> 15);

			do {
				bits = next(15);
				val = bits % n;
			} while (bits - val + (n - 1) < 0);
		
		return val;
	}

	private static int next(int bits) {
		seed = (seed * multiplier + addend) & mask;
		return (int) (seed >>> (23 - bits));
	}
	
	public static Integer toInteger(int value) {
		return new Integer(value);
	}

	public static Boolean toBoolean(boolean value) {
		return new Boolean(value);
	}
	
	public static int floatToint(float value){
		// Rounds half up: 2.5 gives 3, and -2.5 gives -2.
		return (int)Math.floor(0.5f+value);
	}

	public static final float getFloat(String intStr) {
		float f = 0;
		try {
			f = Float.parseFloat(intStr);
		} catch (Exception e) {
		}
		return f;
	}
	
	public static final int getInt(String intStr) {
		int i = 0;
		try {
			i = Integer.parseInt(intStr);
		} catch (Exception e) {
		}
		return i;
	}
	public static final long getLong(String intStr) {
		long l = 0;
		try {
			l = Long.parseLong(intStr);
		} catch (Exception e) {
		}
		return l;
	}
	
	public static final int[] getIntArray(String src){
		// Digits map to their value and / % - + * to 10 through 14, so 1/2 gives {1, 10, 2}; any
		// other character gives its code minus 48.
		char[] srcChar = src.toCharArray();
		int length = srcChar.length;
		int[] intArray = new int[length];
		for (int i = 0; i < length; i++) {
			if(srcChar[i]=='/'){
				intArray[i] = 10;
	        }else if(srcChar[i]=='%'){
				intArray[i] = 11;
	        }else if(srcChar[i]=='-'){
				intArray[i] = 12;
	        }else if(srcChar[i]=='+'){
				intArray[i] = 13;
	        }else if(srcChar[i]=='*'){
				intArray[i] = 14;
	        } else {
	        	intArray[i] = srcChar[i]-0x30;
			}
		}
		return intArray;
	}
}
