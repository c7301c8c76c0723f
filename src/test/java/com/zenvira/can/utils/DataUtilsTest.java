/*
 * Checks DataUtils' bit helpers with worked bytes, including unsigned reads and fields that would
 * run past bit 7.
 */
package com.zenvira.can.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvira.can.CanHelper;

import org.junit.Test;

public class DataUtilsTest {

	@Test
	public void helpersReadAndWriteBitFields() {
		// 0xB4 is 10110100; the three bits from bit 2 upward read 101, which is 5.
		assertEquals(5, DataUtils.getShortByBits((byte) 0xB4, 2, 3));
		assertEquals(0x1234, DataUtils.twobyte2int((byte) 0x12, (byte) 0x34));
		// 0x05 shifted into bits 2 to 4 gives 0x14 when the other bits are clear.
		assertEquals(0x14, DataUtils.getByte((byte) 0x00, (byte) 0x05, 2, 3));
		assertTrue(DataUtils.getBooleanByBit((byte) 0x04, CanHelper.BIT2));
		assertEquals("10110100", DataUtils.byteToBit((byte) 0xB4));
	}

	@Test
	public void getShortByBitsRefusesAFieldThatLeavesTheByte() {
		// A field over bits 6 to 8 runs past the byte and a negative width is refused, both as -1,
		// while offset 0 with width 8 takes the whole byte.
		assertEquals(-1, DataUtils.getShortByBits((byte) 0xFF, 6, 3));
		assertEquals(-1, DataUtils.getShortByBits((byte) 0xFF, 0, -1));
		assertEquals(0xFF, DataUtils.getShortByBits((byte) 0xFF, 0, 8));
	}

	@Test
	public void negativeBytesReadUnsigned() {
		assertEquals(0xFF, DataUtils.toUnsigned((byte) -1));
		assertEquals(0xFFFE, DataUtils.twobyte2int((byte) 0xFF, (byte) 0xFE));
		// 0xC0 is 11000000, so bits 5 to 7 read 110, which is 6.
		assertEquals(6, DataUtils.getShortByBits((byte) 0xC0, 5, 3));
	}

	@Test
	public void getBooleanByBitReadsBit7AndRefusesPositionsOutsideAByte() {
		assertTrue(DataUtils.getBooleanByBit((byte) 0x80, CanHelper.BIT7));
		assertFalse(DataUtils.getBooleanByBit((byte) 0x7F, CanHelper.BIT7));
		assertFalse(DataUtils.getBooleanByBit((byte) 0xFB, CanHelper.BIT2));
		assertFalse(DataUtils.getBooleanByBit((byte) 0xFF, (short) 0x100));
	}

	@Test
	public void getByteReplacesOnlyItsField() {
		// set bits and cleared bits both land, the bits outside the field stay
		assertEquals((byte) 0xE3, DataUtils.getByte((byte) 0xFF, (byte) 0x08, 2, 4));
		// The array lists the bits of 0xB4 from bit 7 down, the same order as byteToBit's string.
		assertArrayEquals(new byte[] {1, 0, 1, 1, 0, 1, 0, 0}, DataUtils.getByteArray((byte) 0xB4));
	}
}
