/*
 * Holds climate-control CAN data as the inherited mSourceData plus three more raw frames, and
 * decodes the first of those into public fields. Callers pass new frames to isDataChanged1 and
 * isDataChanged2, which return whether a watched value moved. parserCanInfo then turns
 * mSourceData1 into the temperature, wind, cycle, power and heating fields. Only the raw frames
 * cross processes: writeToParcel and readFromParcel handle the four arrays in the same fixed
 * order, and reading ends by re-parsing, so the decoded fields are rebuilt on the receiving side.
 */
package com.zenvira.can.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvira.can.CanHelper;
import com.zenvira.can.utils.DataUtils;

public class ACInfo extends BaseCanInfo{

	public int mAc;
	public int mAcValid;
	public int mBlowerOnOffSts;
	public int mBlowerOnOffStsValid;
	public int mAcPower;
	public int mAuto;
	public int mFrontWindowHeating;
	public int mRearWindowHeating;
	public int mRearWindowHeatingValid;
	public int mDisplayActive;
	public int AcMaxMode;
	public int mIsSeatHeatEffect;
	public int mSystemWorkingStatus;
	public int mQuality;

	public int mAMBientTemp;
	public int mAMBientTempValid;
	public int mPressureSts;
	public int mPressureStsValid;
	public int mLeftSeatHeatLevel;
	public int mRightSeatHeatLevel;
	/**
	 * Set by parserCanInfo to the raw value from mSourceData1[6] times 0.5, so a raw 45 gives
	 * 22.5.
	 */
	public float mLeftTemperature;// 左侧温度
	public int mRightTemperature;
	public int mPM25Value;
	public int mWindMode;
	public int mWindSpeed;
	public int mCycleMode;
	public int mSync;
	public int mRear;
	public int mAirClnrOnOffDspCmd;
	public int mLeftVentilation;
	public int mRightVentilation;
	
	public int mAcindicator;
	public int mAcPressure;
	/**
	 * These must stay without initializers: readFromParcel fills them from inside the base
	 * constructor, and a field initializer would run afterwards and overwrite what was read.
	 */
	protected byte[] mSourceData1;
	protected byte[] mSourceData2;
	protected byte[] mSourceData3;
	
	public ACInfo(){
		
	}
	
	/**
	 * The base constructor calls readFromParcel, and the -1 caches below are assigned only after
	 * it returns, so an unparceled copy starts with every cache at -1.
	 */
	private ACInfo(Parcel source) {
		super(source);
	}
	
	public final static Parcelable.Creator<ACInfo> CREATOR = new Parcelable.Creator<ACInfo>() {
		@Override
		public ACInfo createFromParcel(Parcel source) {
			return new ACInfo(source);
		}

		@Override
		public ACInfo[] newArray(int size) {
			return new ACInfo[size];
		}
	};
	

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each frame is written as an int length followed by the array, or as a lone 0 when it is
		// null or empty; the order mSourceData, 1, 2, 3 must match readFromParcel.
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
		if (mSourceData2 != null && mSourceData2.length > 0) {
			dest.writeInt(mSourceData2.length);
			dest.writeByteArray(mSourceData2);
		} else {
			dest.writeInt(0);
		}
		
		if (mSourceData3 != null && mSourceData3.length > 0) {
			dest.writeInt(mSourceData3.length);
			dest.writeByteArray(mSourceData3);
		} else {
			dest.writeInt(0);
		}
	}

	@Override
	protected void readFromParcel(Parcel source) {
		// A length of 0 or less restores null. Otherwise the array is sized to exactly that
		// length, because readByteArray expects the destination length to match what was written.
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
		length = source.readInt();
		if (length > 0) {
			mSourceData2 = new byte[length];
			source.readByteArray(mSourceData2);
		} else {
			mSourceData2 = null;
		}

		length = source.readInt();
		if (length > 0) {
			mSourceData3 = new byte[length];
			source.readByteArray(mSourceData3);
		} else {
			mSourceData3 = null;
		}
		// Decodes the restored mSourceData1 so the public fields hold values as soon as
		// unparceling ends.
		parserCanInfo();
	}
	
	
	int LeftTemperature = -1;
	int windMode = -1;
	int windSpeed = -1;
	int cycleMode = -1;
	int auto = -1;
	int acPower = -1;
	int frontWindowHeating = -1;
	int rearWindowHeating = -1;
	int acMaxMode = -1;
	int acindicator = -1;
	/**
	 * Stores the frame, then compares ten decoded values with their caches in a fixed order. It
	 * returns true at the first mismatch and updates only that one cache. If a frame changes both
	 * temperature and wind speed, the first call reports and caches temperature, and a second call
	 * with the same frame reports wind speed; false comes only when all ten match. The frame needs
	 * at least nine bytes.
	 */
	public boolean isDataChanged1(byte[] data) {
		mSourceData1 = data;
		/** 左侧温度*/
		int LeftTemperature1 = DataUtils.getShortByBits(mSourceData1[6], 0, 7);
		/** 风向调节*/
		int windMode1 = DataUtils.getShortByBits(mSourceData1[7], 4, 3);
		/** 风量调节*/
		int windSpeed1 = DataUtils.getShortByBits(mSourceData1[7], 0, 4);
		/** 内循环设置*/
		int cycleMode1 = DataUtils.getShortByBits(mSourceData1[8], 0, 1);
		/** 自动*/
		int auto1 = DataUtils.getShortByBits(mSourceData1[8], 1, 1);
		/** 电源*/
		int acPower1 = DataUtils.getShortByBits(mSourceData1[8], 2, 1);
		/** 前窗加热*/
		int frontWindowHeating1 = DataUtils.getShortByBits(mSourceData1[7], 7, 1);
		/** 后窗加热*/
		int rearWindowHeating1 = DataUtils.getShortByBits(mSourceData1[5], 4, 1);	
		/** 最大AC制冷*/
		int acMaxMode1 = DataUtils.getShortByBits(mSourceData1[5], 7, 1);
		/** ac开关状态*/
		int acindicator1 = DataUtils.getShortByBits(mSourceData1[8], 4, 1);
		
		if (LeftTemperature != LeftTemperature1) {
			LeftTemperature = LeftTemperature1;
			return true;
		} else if (windMode != windMode1) {
			windMode = windMode1;
			return true;
		} else if (windSpeed != windSpeed1) {
			windSpeed = windSpeed1;
			return true;
		} else if (cycleMode != cycleMode1) {
			cycleMode = cycleMode1;
			return true;
		} else if (auto != auto1) {
			auto = auto1;
			return true;
		} else if (acPower != acPower1) {
			acPower = acPower1;
			return true;
		} else if (frontWindowHeating != frontWindowHeating1) {
			frontWindowHeating = frontWindowHeating1;
			return true;
		} else if (rearWindowHeating != rearWindowHeating1) {
			rearWindowHeating = rearWindowHeating1;
			return true;
		}  else if (acMaxMode != acMaxMode1) {
			acMaxMode = acMaxMode1;
			return true;
		} else if (acindicator != acindicator1) {
			acindicator = acindicator1;
			return true;
		}
		
		return false;
	}
	
	int leftSeatHeatLevel = -1;
	int rightSeatHeatLevel = -1;
	
	/**
	 * Uses the same first-mismatch scheme over bytes 1 and 2, compared as signed values; the frame
	 * needs at least three bytes.
	 */
	public boolean isDataChanged2(byte[] data) {
		mSourceData2 = data;
		/** 座椅加热等级*/
		if (leftSeatHeatLevel != mSourceData2[1]) {
			leftSeatHeatLevel = mSourceData2[1];
			return true;
		}else if (rightSeatHeatLevel != mSourceData2[2]) {
			rightSeatHeatLevel = mSourceData2[2];
			return true;
		}
		
		return false;
	}
	
	/**
	 * Keeps the frame for parceling and always returns false.
	 */
	public boolean isDataChanged3(byte[] data) {
		mSourceData3 = data;
		return false;
	}


	@Override
	public int[] getModuleType() {
		return new int[] { CanHelper.MODULE_TYPE_AC };
	}

	@Override
	public void parserCanInfo() {
		// Uses the same bit positions as isDataChanged1. When mSourceData1 is null the public
		// fields keep their values, and mSourceData2 and mSourceData3 are not read here.
		if(mSourceData1 != null){
			/** 电源*/
			mAcPower = DataUtils.getShortByBits(mSourceData1[8], 2, 1);
			/** 自动*/
			mAuto = DataUtils.getShortByBits(mSourceData1[8], 1, 1);
			/** 前窗加热*/
			mFrontWindowHeating = DataUtils.getShortByBits(mSourceData1[7], 7, 1);
			/** 后窗加热*/
			mRearWindowHeating = DataUtils.getShortByBits(mSourceData1[5], 4, 1);
			/** 最大AC制冷*/
			AcMaxMode = DataUtils.getShortByBits(mSourceData1[5], 7, 1);
			/** 左侧温度*/
			mLeftTemperature = (float) (DataUtils.getShortByBits(mSourceData1[6], 0, 7)*0.5);//值 = HEX* 0.5
			/** 风向调节*/
			mWindMode = DataUtils.getShortByBits(mSourceData1[7], 4, 3);
			/** 风量调节*/
			mWindSpeed = DataUtils.getShortByBits(mSourceData1[7], 0, 4);
			/** 内循环设置*/
			mCycleMode = DataUtils.getShortByBits(mSourceData1[8], 0, 1);
			/**ac开关状态*/
			mAcindicator = DataUtils.getShortByBits(mSourceData1[8], 4, 1);
		}
	}

	@Override
	public String toString() {
		return "ACInfo [mAc=" + mAc + ", mAcPower=" + mAcPower + ", mAuto=" + mAuto + ", mFrontWindowHeating=" + mFrontWindowHeating + ", mRearWindowHeating=" + mRearWindowHeating 
				+ ", mIsSeatHeatEffect=" + mIsSeatHeatEffect + ", mSystemWorkingStatus=" + mSystemWorkingStatus + ", mQuality=" + mQuality + ", mAMBientTemp=" + mAMBientTemp 
				+ ", mLeftSeatHeatLevel=" + mLeftSeatHeatLevel + ", mRightSeatHeatLevel=" + mRightSeatHeatLevel
				+ ", mLeftTemperature=" + mLeftTemperature + ", mRightTemperature=" + mRightTemperature + ", mPM25Value=" + mPM25Value 
				+ ", mWindMode=" + mWindMode + ", mWindSpeed=" + mWindSpeed + ", mCycleMode=" + mCycleMode + "]";
	}
}
