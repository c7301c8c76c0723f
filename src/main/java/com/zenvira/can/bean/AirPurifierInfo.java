/*
 * Carries air-purifier CAN data as two raw frames and reports when watched bytes of the second
 * frame change. Both frames cross processes with the same length-prefixed scheme as the AC bean,
 * written and read in the same order. readFromParcel runs from the base constructor and ends by
 * calling parserCanInfo.
 */
package com.zenvira.can.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvira.can.CanHelper;

public class AirPurifierInfo extends BaseCanInfo {

	public int mInsdAirPrtclMtrCDC;
	public int mAirClnrFltrLife;
	public int mOtsdAirPrtclMtrCDC;
	public boolean mAirClnrOnOffDspCmd;
	/**
	 * It has no initializer, so the value read during the base constructor is kept.
	 */
	protected byte[] mSourceData1;
	
	public AirPurifierInfo() {
	}

	private AirPurifierInfo(Parcel source) {
		super(source);
	}

	public final static Parcelable.Creator<AirPurifierInfo> CREATOR = new Parcelable.Creator<AirPurifierInfo>() {
		@Override
		public AirPurifierInfo createFromParcel(Parcel source) {
			return new AirPurifierInfo(source);
		}

		@Override
		public AirPurifierInfo[] newArray(int size) {
			return new AirPurifierInfo[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (mSourceData != null && mSourceData.length > 0) {
			dest.writeInt(mSourceData.length);
			dest.writeByteArray(mSourceData);
		} else {
			dest.writeInt(0);
		}
		if (mSourceData1 != null && mSourceData1.length > 0) {
			dest.writeInt(mSourceData1.length);
			dest.writeByteArray(mSourceData1);
		} else {
			dest.writeInt(0);
		}
	}

	@Override
	protected void readFromParcel(Parcel source) {
		// A non-positive length restores null, matching the lone 0 written for an absent frame.
		int length = source.readInt();
		if (length > 0) {
			mSourceData = new byte[length];
			source.readByteArray(mSourceData);
		} else {
			mSourceData = null;
		}
		
		length = source.readInt();
		if (length > 0) {
			mSourceData1 = new byte[length];
			source.readByteArray(mSourceData1);
		} else {
			mSourceData1 = null;
		}

		parserCanInfo();
	}
	
	/**
	 * The caches start at -1 and hold signed bytes from indexes 11, 7, 2 and 10 of mSourceData1.
	 */
	int insdAirPrtclMtrCDC = -1;
	int airClnrOnOffDspCmd = -1;
	int otsdAirPrtclMtrCDC = -1;
	int airClnrFltrLife = -1;

	/**
	 * Returns true at the first of the four bytes that differs from its cache and updates only
	 * that cache, so several changed bytes are reported over successive calls. The frame needs at
	 * least twelve bytes.
	 */
	public boolean isDataChanged1(byte[] data) {
		mSourceData1 = data;
		
		if (insdAirPrtclMtrCDC != mSourceData1[11]) {
			insdAirPrtclMtrCDC = mSourceData1[11];
			return true;
		}else if (airClnrOnOffDspCmd != mSourceData1[7]) {
			airClnrOnOffDspCmd = mSourceData1[7];
			return true;
		}else if (otsdAirPrtclMtrCDC != mSourceData1[2]) {
			otsdAirPrtclMtrCDC = mSourceData1[2];
			return true;
		}else if (airClnrFltrLife != mSourceData1[10]) {
			airClnrFltrLife = mSourceData1[10];
			return true;
		}

		return false;
	}

	@Override
	public int[] getModuleType() {
		return new int[] { CanHelper.MODULE_TYPE_AIR_PURIFIER };
	}

	@Override
	public void parserCanInfo() {
	}

	@Override
	public String toString() {
		return "ACInfo [mInsdAirPrtclMtrCDC=" + mInsdAirPrtclMtrCDC + "mAirClnrOnOffDspCmd=" + mAirClnrOnOffDspCmd + "mOtsdAirPrtclMtrCDC=" + mOtsdAirPrtclMtrCDC + "mAirClnrFltrLife=" + mAirClnrFltrLife + "]";
	}
}
