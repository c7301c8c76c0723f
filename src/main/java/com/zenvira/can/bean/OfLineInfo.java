/*
 * Extracts three single-bit flags from one CAN byte array and parcels that array as a
 * length-prefixed block, decoding it again whenever it is read back.
 */
package com.zenvira.can.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvira.can.utils.DataUtils;

public class OfLineInfo extends BaseCanInfo {
    public int mAirConditioner;//空调2
    public int mPanoramicParking;//全景停车
    public int mDrivingRecorder;//行车记录仪


    private OfLineInfo(Parcel source) {
        super(source);
    }

    public OfLineInfo() {
        super();
    }


    public static final Parcelable.Creator<OfLineInfo> CREATOR = new Parcelable.Creator<OfLineInfo>() {
        public OfLineInfo createFromParcel(Parcel source) {
            return new OfLineInfo(source);
        }

        public OfLineInfo[] newArray(int size) {
            return new OfLineInfo[size];
        }
    };

    /**
     * Writes the length then the bytes, or a lone 0 when the array is null or empty, which
     * readFromParcel turns back into null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (null != mSourceData && mSourceData.length > 0) {
            dest.writeInt(mSourceData.length);
            dest.writeByteArray(mSourceData);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    protected void readFromParcel(Parcel source) {
        int length = source.readInt();
        if (length > 0) {
            mSourceData = new byte[length];
            source.readByteArray(mSourceData);
        } else {
            mSourceData = null;
        }
        parserCanInfo();
    }


    @Override
    public int[] getModuleType() {
        // Returns null rather than a module list, so a caller must check for null before using the
        // result.
        return null;
    }

    @Override
    public void parserCanInfo() {
        // Reads indexes 4 and 6, so mSourceData needs at least 7 bytes; when it is null the three
        // flags keep their previous values.
        if (null != mSourceData) {
            mAirConditioner = DataUtils.getShortByBits(mSourceData[4], 0, 1);
            mPanoramicParking = DataUtils.getShortByBits(mSourceData[6], 1, 1);
            mDrivingRecorder = DataUtils.getShortByBits(mSourceData[6], 7, 1);
        }

    }

}
