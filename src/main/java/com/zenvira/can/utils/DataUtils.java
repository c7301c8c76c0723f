/*
 * Static helpers that read and write bits inside single bytes: testing a flag, extracting a bit
 * field, joining two bytes into an unsigned 16-bit value, and overwriting a bit range. The range
 * writer expands the source byte into a bit array and then sets or clears target bits one at a
 * time.
 */
package com.zenvira.can.utils;

import android.util.Log;

public class DataUtils {

	private static final String TAG = "DataUtils";

	public static void printData(byte[] data) {
		int length = data == null ? 0 : data.length;
		if (length == 0) {
			Log.w(TAG, "Emprt data");
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			sb.append(String.format("%x ", toUnsigned(data[i])));
		}
		Log.i(TAG, "printData " + sb.toString());
	}

	public static short toUnsigned(byte b) {
		// Masking drops sign extension, so byte -1 yields 255.
		return (short) ((b) & 0xff);
	}

	public static boolean getBooleanByBit(byte b, short position) {
		// Position is a mask, so 0x04 tests bit 2; masks above 0x80 fall outside a byte and give
		// false.
		if (position <= 0x80) {
			if (position == 0x80) {
				if ((toUnsigned(b) & position) == position) {
					return true;
				} else {
					return false;
				}
			} else {
				if ((b & position) == position) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
	}

	public static int getShortByBits(byte b, int start, int bitnum) {

		if ((start + bitnum) > 8 || bitnum < 0) {
			return -1;
		}

		// Example: b=0xB4, start=2, bitnum=3 gives (180>>2)&7 = 45&7 = 5; requests past bit 7
		// return -1.
		return (toUnsigned(b) >> start) & ((1 << bitnum) - 1);
	}

	// b1 is the high byte, b2 the low byte
	public static int twobyte2int(byte b1, byte b2) {
		// Masking each byte first keeps the result in 0..65535, e.g. 0x12,0xFF gives 0x12FF =
		// 4863.
		int low = b2 & 0xFF;
		int high = b1 & 0xFF;
		int value = 0x0000;

		value |= high << 8;
		value |= low;

		return value;
	}



	public static byte[] getByteArray(byte b) {
		byte[] array = new byte[8];
		// Filling from index 7 down puts the most significant bit at index 0 and the least at
		// index 7.
		for (int i = 7; i >= 0; i--) {
			array[i] = (byte) (b & 1);
			b = (byte) (b >> 1);
		}
		return array;
	}

	public static String byteToBit(byte b) {
		return ""
				+ (byte) ((b >> 7) & 0x1) + (byte) ((b >> 6) & 0x1)
				+ (byte) ((b >> 5) & 0x1) + (byte) ((b >> 4) & 0x1)
				+ (byte) ((b >> 3) & 0x1) + (byte) ((b >> 2) & 0x1)
				+ (byte) ((b >> 1) & 0x1) + (byte) ((b >> 0) & 0x1);
	}

	private static int setBit(int num, int i) {
		return num | (1 << i);
	}

	private static int clearBit(int num, int i) {
		return num & ~(1 << i);
	}

	// Copies the lowest 'length' bits of value2 into value1, starting at bit 'start'
	public static byte getByte(byte value1, byte value2,
			int start, int length) {
		int data = toUnsigned(value1);
		byte[] data1 = getByteArray(value2);
		int nIndex = 7;
		int j = 0;
		// Walking from index 7 reads value2 from its least significant bit, placed at bit start,
		// the next at start+1; e.g. value2=0b101, start=4, length=3 sets bit 4, clears bit 5, sets
		// bit 6.
		for (int i = nIndex; i > nIndex - length; i--) {
			if (data1[i] == 0) {
				data = clearBit(data, start + j);
			} else if (data1[i] == 1) {
				data = setBit(data, start + j);
			}
			j++;
		}
		return (byte) data;
	}


}
