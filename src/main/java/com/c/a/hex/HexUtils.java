/*
 * Builds two 256-entry lookup tables that map each byte value to the ASCII hex digit of its high
 * and low nibble. It also offers plain equality checks for primitives and objects.
 */
package com.c.a.hex;

/**
 * 检测等于
 * 
 */
public final class HexUtils {
	
	private static final byte hexHigh[];
	private static final byte hexLow[];

	static { 
		byte[] hex={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
		byte[] high=new byte[256];
		byte[] low=new byte[256];
		for(int i=0;i<256;i++){
			// For i = 0xAB, high gets 'A' (0xAB>>>4 = 10) and low gets 'B' (0xAB&0xf = 11).
			high[i]=hex[(i&0xff)>>>4];
			low[i]=hex[i&0xf];
		} 
		hexHigh=high;
		hexLow=low;
	}

	public static boolean byteEquals(byte byte1, byte byte2) {
		return byte1 == byte2;
	}

	public static boolean shortEquals(short short1, short short2) {
		return short1 == short2;
	}

	public static boolean equals(int int1, int int2) {
		return int1 == int2;
	}

	public static boolean longEquals(long long1, long long2) {
		return long1 == long2;
	}

	/**
	 * Calls equals on the first argument, so object1 must not be null. A null object2 is left to
	 * that object's own equals.
	 */
	public static boolean equals(Object object1, Object object2) {
		return object1.equals(object2);
	}
	
	
}
