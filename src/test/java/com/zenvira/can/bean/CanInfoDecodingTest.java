/*
 * Tests the CAN beans directly. Each isDataChanged<n> stores a raw frame and reports whether a
 * watched field changed, and parserCanInfo decodes the stored frames into fields. The beans cross
 * a Parcel as their raw frames and come out decoded on the other side. The settle helper feeds one
 * frame repeatedly to count how many watched fields it changes, and roundTrip writes a bean to a
 * Parcel and rebuilds it through its CREATOR.
 */
package com.zenvira.can.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CanInfoDecodingTest {

	private static <T extends Parcelable> T roundTrip(T info, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		try {
			info.writeToParcel(parcel, 0);
			// Rewinds to the start; without it createFromParcel would read from the end of what
			// was written.
			parcel.setDataPosition(0);
			return creator.createFromParcel(parcel);
		} finally {
			// Recycled in finally, so the pooled Parcel is returned even when writing or reading
			// throws.
			parcel.recycle();
		}
	}

	/** Feeds a frame until the bean reports no more changes; returns how many it reported. */
	private static int settle(java.util.function.Predicate<byte[]> isDataChanged, byte[] frame) {
		int changes = 0;
		// Each call reports at most one field, so the loop ends only once a call returns false,
		// that is, once the bean's cache matches the frame.
		while (isDataChanged.test(frame)) {
			changes++;
		}
		return changes;
	}

	@Test
	public void acFrameIsDetectedAndDecoded() {
		ACInfo info = new ACInfo();
		byte[] frame = {0, 0, 0, 0, 0, (byte) 0x90, 44, (byte) 0xA3, 0x17};
		assertTrue(info.isDataChanged1(frame));
		// One reported change is enough: parserCanInfo decodes every field asserted below from the
		// stored frame.
		info.parserCanInfo();
		assertEquals(22.0f, info.mLeftTemperature, 0f);
		assertEquals(2, info.mWindMode);
		assertEquals(3, info.mWindSpeed);
		assertEquals(1, info.mFrontWindowHeating);
		assertEquals(1, info.mRearWindowHeating);
		assertEquals(1, info.AcMaxMode);
		assertEquals(1, info.mCycleMode);
		assertEquals(1, info.mAuto);
		assertEquals(1, info.mAcPower);
		assertEquals(1, info.mAcindicator);
	}

	@Test
	public void changeDetectionReportsOneFieldPerCallAndIgnoresUnwatchedBytes() {
		ACInfo ac = new ACInfo();
		byte[] frame = {0, 0, 0, 0, 0, 0, 44, 0x23, 0x04};
		// temperature, wind mode, wind speed, cycle, auto, power, front, rear, max, indicator
		assertEquals(10, settle(ac::isDataChanged1, frame));
		// A clone with equal bytes reports nothing, so frames are compared by content, not by
		// array identity.
		assertFalse(ac.isDataChanged1(frame.clone()));
		frame[0] = 9;
		// Byte 0 is not watched by frame 1, so changing it reports nothing.
		assertFalse(ac.isDataChanged1(frame));
		frame[7] = 0x24;
		// Going from 0x23 to 0x24 changes bits 0 to 2 of byte 7, and that counts as exactly one
		// field.
		assertEquals(1, settle(ac::isDataChanged1, frame));

		CarInfo car = new CarInfo();
		assertTrue(car.isDataChanged1(new byte[] {0, 0, 1}));
		// Bytes 0 and 1 changed while byte 2 stayed 1, and no change is reported.
		assertFalse(car.isDataChanged1(new byte[] {7, 7, 1}));
		// a raw 0xFF equals the "nothing seen yet" cache
		assertFalse(new CarInfo().isDataChanged5(new byte[] {0, (byte) 0xFF}));
		assertFalse(new ACInfo().isDataChanged3(new byte[] {1, 2, 3}));
		assertEquals(2, settle(new ACInfo()::isDataChanged2, new byte[] {0, 2, 3}));

		byte[] lamp = {0, 0, 0, 0};
		CarInfo car8 = new CarInfo();
		assertTrue(car8.isDataChanged8(lamp));
		// Against the all-zero frame, 0xFE in byte 3 changes bits 1 to 7 and reports nothing,
		// while 1 changes bit 0 and reports a change.
		assertFalse(car8.isDataChanged8(new byte[] {0, 0, 0, (byte) 0xFE}));
		assertTrue(car8.isDataChanged8(new byte[] {0, 0, 0, 1}));
	}

	@Test
	public void wholeFrameComparisonTreatsNullAsNoChangeAndEqualContentsAsSame() {
		OfLineInfo info = new OfLineInfo();
		// A null frame is not a change, the first real frame is, and the same contents again are
		// not.
		assertFalse(info.isDataChanged(null));
		assertTrue(info.isDataChanged(new byte[] {1, 2}));
		assertFalse(info.isDataChanged(new byte[] {1, 2}));
		CarInfo car = new CarInfo();
		assertFalse(car.isDataChanged7(null));
		assertTrue(car.isDataChanged7(new byte[] {1}));
		assertFalse(car.isDataChanged7(new byte[] {1}));
	}

	@Test
	public void carSpeedSetsTheLimitFromFiveKmH() {
		CarInfo car = new CarInfo();
		car.isDataChanged3(new byte[] {0, 0, 0, 0, 89});
		car.parserCanInfo();
		assertTrue(car.mVehicleLimit);
		car.isDataChanged3(new byte[] {0, 0, 0, 0, 88});
		car.parserCanInfo();
		assertFalse(car.mVehicleLimit);
		// the high bits come from the low five bits of byte 3: 0x100 * 0.05625 = 14
		car.isDataChanged3(new byte[] {0, 0, 0, (byte) 0xE1, 0});
		car.parserCanInfo();
		assertEquals(1, car.mVehicleSpeed_MSB);
		assertTrue(car.mVehicleLimit);
	}

	@Test
	public void dvrMeterAndOffLineFramesDecode() {
		DvrInfo dvr = new DvrInfo();
		byte[] frame = {0, 0, 0, (byte) 0xDB, (byte) 0x9E, (byte) 0xB6, (byte) 0x5A, (byte) 0x93};
		assertTrue(dvr.isDataChanged1(frame));
		dvr.parserCanInfo();
		assertEquals(1, dvr.mDVRAVREnableSetStatus);
		assertEquals(1, dvr.mDVRWorkingStatus);
		assertEquals(0, dvr.mDVRSysError);
		assertEquals(3, dvr.mDVRSDcardStatus);
		assertEquals(0, dvr.mDVRTapeSetStatus);
		assertEquals(1, dvr.mDVREmergencyRecStatus);
		assertEquals(1, dvr.mDVRReplayStatus);
		assertEquals(2, dvr.mDVRGsensorSet);
		assertEquals(3, dvr.mDVRDateFormatSet);
		assertEquals(1, dvr.mDVRRecCycleSetStatus);
		assertEquals(0, dvr.mDVRResolutionSetStatus);
		assertEquals(1, dvr.mDVRFileListStatus);
		assertEquals(2, dvr.mDVRDeleteResult);
		assertEquals(1, dvr.mDVRPhotographResult);
		assertEquals(3, dvr.mDVRFormatSDResult);
		assertEquals(0, dvr.mDVRPlay);
		assertEquals(1, dvr.mDVRLock);
		assertEquals(10, dvr.mDVRCurrentReplayFileIndex);
		assertEquals(1, dvr.mDVRCurReplayDirectory);
		assertEquals(1, dvr.mDVRActiveStatus);
		assertEquals((byte) 0x93, dvr.mDVRSysImprintStatus);
		// The two imprint fields hold the high and low nibbles of 0x93, while the first keeps the
		// raw byte.
		assertEquals(9, dvr.mDVRSysImprintStatus1);
		assertEquals(3, dvr.mDVRSysImprintStatus2);

		// the emergency bit and the format result are watched by frames 2 and 3 alone
		DvrInfo bits = new DvrInfo();
		byte[] dvrFrame = new byte[8];
		// Settling on zeros first makes the caches match, so the next checks see only the two new
		// bits.
		settle(bits::isDataChanged1, dvrFrame);
		dvrFrame[3] = 0x40;
		dvrFrame[5] = 0x30;
		assertFalse(bits.isDataChanged1(dvrFrame));
		assertEquals(1, settle(bits::isDataChanged2, dvrFrame));
		// After frame 2 settles on this frame, frame 3 still reports its own change, so each frame
		// number keeps its own cache.
		assertEquals(1, settle(bits::isDataChanged3, dvrFrame));

		MeterInfo meter = new MeterInfo();
		assertTrue(meter.isDataChanged1(new byte[] {0, 0, 0, (byte) 0xAB, (byte) 0x9C, 0x02}));
		meter.parserCanInfo();
		assertEquals(3, meter.mICRequestImage);
		assertEquals(5, meter.mICCurrentImage);
		assertEquals(1, meter.mICUpdateReqACK);
		assertEquals(12, meter.mCKeyStatus);
		assertEquals(1, meter.mICCurrentTheme);
		assertEquals(0, meter.mICUSBACK);
		assertEquals(1, meter.mICUpdateCopyACK);
		assertEquals(2, meter.mUpdateCheck);

		OfLineInfo offLine = new OfLineInfo();
		assertTrue(offLine.isDataChanged(new byte[] {0, 0, 0, 0, 1, 0, (byte) 0x82}));
		offLine.parserCanInfo();
		assertEquals(1, offLine.mAirConditioner);
		assertEquals(1, offLine.mPanoramicParking);
		assertEquals(1, offLine.mDrivingRecorder);
	}

	@Test
	public void airPurifierDetectsChangesButDecodesNothing() {
		AirPurifierInfo info = new AirPurifierInfo();
		byte[] frame = new byte[12];
		frame[11] = 40;
		frame[10] = 80;
		// bytes 11, 7, 2 and 10 are watched
		assertEquals(4, settle(info::isDataChanged1, frame));
		frame[5] = 1;
		assertFalse(info.isDataChanged1(frame));
		// Decoding leaves these fields at zero even with 80 and 40 in bytes 10 and 11.
		info.parserCanInfo();
		assertEquals(0, info.mInsdAirPrtclMtrCDC);
		assertEquals(0, info.mAirClnrFltrLife);
	}

	@Test
	public void beansCrossTheParcelAsRawFramesAndDecodeAgain() {
		ACInfo ac = new ACInfo();
		ac.isDataChanged(new byte[] {5});
		ac.isDataChanged1(new byte[] {0, 0, 0, 0, 0, 0, 44, 0x23, 0x04});
		// This empty frame comes back null, as asserted below, while the one-byte base frame
		// survives.
		ac.mSourceData2 = new byte[0];
		ac.isDataChanged3(new byte[] {7, 8});
		// The copy is decoded on creation, so its temperature and wind mode match the original
		// without a parserCanInfo call.
		ACInfo acCopy = roundTrip(ac, ACInfo.CREATOR);
		assertArrayEquals(new byte[] {5}, acCopy.mSourceData);
		assertArrayEquals(ac.mSourceData1, acCopy.mSourceData1);
		assertNull(acCopy.mSourceData2);
		assertArrayEquals(ac.mSourceData3, acCopy.mSourceData3);
		assertEquals(22.0f, acCopy.mLeftTemperature, 0f);
		assertEquals(2, acCopy.mWindMode);

		CarInfo car = new CarInfo();
		byte[][] frames = new byte[11][];
		for (int i = 1; i <= 10; i++) {
			frames[i] = new byte[28];
			// Byte 0 of each frame carries its own number, so a frame copied into the wrong slot
			// would fail the comparison; slot 0 stays null, like the copied array's.
			frames[i][0] = (byte) i;
		}
		// 89 in byte 4 of frame 3 is the speed that sets the limit, which is checked again on the
		// copy.
		frames[3][4] = 89;
		car.isDataChanged1(frames[1]);
		car.isDataChanged2(frames[2]);
		car.isDataChanged3(frames[3]);
		car.isDataChanged4(frames[4]);
		car.isDataChanged5(frames[5]);
		car.isDataChanged6(frames[6]);
		car.isDataChanged7(frames[7]);
		car.isDataChanged8(frames[8]);
		car.isDataChanged9(frames[9]);
		car.isDataChanged10(frames[10]);
		CarInfo carCopy = roundTrip(car, CarInfo.CREATOR);
		// The base frame was never fed, so it comes back null.
		assertNull(carCopy.mSourceData);
		byte[][] copied = {null, carCopy.mSourceData1, carCopy.mSourceData2, carCopy.mSourceData3,
				carCopy.mSourceData4, carCopy.mSourceData5, carCopy.mSourceData6, carCopy.mSourceData7,
				carCopy.mSourceData8, carCopy.mSourceData9, carCopy.mSourceData10};
		assertArrayEquals(frames, copied);
		assertTrue(carCopy.mVehicleLimit);

		DvrInfo dvr = new DvrInfo();
		// Here, and for the meter and purifier below, an empty base frame comes back null.
		dvr.isDataChanged(new byte[0]);
		dvr.isDataChanged1(new byte[] {0, 0, 0, 1, 0, 0, 0, 0});
		DvrInfo dvrCopy = roundTrip(dvr, DvrInfo.CREATOR);
		assertNull(dvrCopy.mSourceData);
		assertArrayEquals(dvr.mSourceData1, dvrCopy.mSourceData1);
		assertEquals(1, dvrCopy.mDVRAVREnableSetStatus);

		MeterInfo meter = new MeterInfo();
		meter.isDataChanged(new byte[0]);
		meter.isDataChanged1(new byte[] {0, 0, 0, 3, 0, 0});
		// A frame set directly, without isDataChanged2, is still written and read back.
		meter.mSourceData2 = new byte[] {9};
		MeterInfo meterCopy = roundTrip(meter, MeterInfo.CREATOR);
		assertNull(meterCopy.mSourceData);
		assertArrayEquals(meter.mSourceData1, meterCopy.mSourceData1);
		assertArrayEquals(new byte[] {9}, meterCopy.mSourceData2);
		assertEquals(3, meterCopy.mICRequestImage);

		OfLineInfo offLine = new OfLineInfo();
		offLine.isDataChanged(new byte[] {0, 0, 0, 0, 1, 0, 0});
		OfLineInfo offLineCopy = roundTrip(offLine, OfLineInfo.CREATOR);
		assertArrayEquals(offLine.mSourceData, offLineCopy.mSourceData);
		assertEquals(1, offLineCopy.mAirConditioner);
		// A bean that never saw a frame writes null and reads back null.
		assertNull(roundTrip(new OfLineInfo(), OfLineInfo.CREATOR).mSourceData);

		AirPurifierInfo purifier = new AirPurifierInfo();
		purifier.isDataChanged(new byte[0]);
		purifier.isDataChanged1(new byte[12]);
		AirPurifierInfo purifierCopy = roundTrip(purifier, AirPurifierInfo.CREATOR);
		assertNull(purifierCopy.mSourceData);
		assertArrayEquals(new byte[12], purifierCopy.mSourceData1);
	}
}
