/*
 * Decodes instrument cluster frames into public integer fields and carries up to three raw byte
 * arrays through an Android Parcel. isDataChanged1 stores a frame as mSourceData1 and reports
 * whether any of eight bit fields differs from a private cache. parserCanInfo copies those same
 * eight fields from mSourceData1 into the public m-prefixed fields. mSourceData and mSourceData2
 * are parceled alongside, but nothing here decodes them.
 */
package com.zenvira.can.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvira.can.CanHelper;
import com.zenvira.can.utils.DataUtils;

public class MeterInfo extends BaseCanInfo {
    /**
     * Public decoded values, set only by parserCanInfo; they read 0 until a frame has been parsed.
     */
    public int mICRequestImage;//仪表请求的图片
    public int mICCurrentImage;//仪表当前图片
    public int mCKeyStatus;//仪表按键状态
    public int mICCurrentTheme;//仪表当前主题
    public int mICUpdateReqACK;//升级请求应答
    public int mICUSBACK;//USB升级包是否准备好
    public int mICUpdateCopyACK;//拷贝文件应答
    public int mUpdateCheck;//升级文件校验结果
    /**
     * Frame decoded by parserCanInfo and replaced by each isDataChanged1 call.
     */
    protected byte[] mSourceData1;
    /**
     * Only parceled here; no method shown reads its bytes.
     */
    protected byte[] mSourceData2;


    private MeterInfo(Parcel source) {
        super(source);
    }


    public static final Parcelable.Creator<MeterInfo> CREATOR = new Parcelable.Creator<MeterInfo>() {
        public MeterInfo createFromParcel(Parcel source) {
            return new MeterInfo(source);
        }

        public MeterInfo[] newArray(int size) {
            return new MeterInfo[size];
        }
    };

    /**
     * The three arrays go out in fixed order, each as an int length then its bytes, with a lone 0
     * for null or empty.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (null != mSourceData && mSourceData.length > 0) {
            dest.writeInt(mSourceData.length);
            dest.writeByteArray(mSourceData);
        } else {
            dest.writeInt(0);
        }
        if (null != mSourceData1 && mSourceData1.length > 0) {
            dest.writeInt(mSourceData1.length);
            dest.writeByteArray(mSourceData1);
        } else {
            dest.writeInt(0);
        }
        if (null != mSourceData2 && mSourceData2.length > 0) {
            dest.writeInt(mSourceData2.length);
            dest.writeByteArray(mSourceData2);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    protected void readFromParcel(Parcel source) {
        // Reads must follow the write order exactly; a zero length restores that array as null.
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
        // Decoding runs right after reading, so a received object already has its public fields
        // filled.
        parserCanInfo();
    }

    public MeterInfo() {
        super();
    }

    /**
     * Change-detection cache, separate from the public fields; -1 makes the first frame register
     * as changed whenever its first compared field differs from -1.
     */
    int iCRequestImage = -1;//仪表请求的图片
    int iCCurrentImage = -1;//仪表当前图片
    int iKeyStatus = -1;//仪表按键状态
    int iCUpdateReqACK = -1;//升级请求应答
    int iCCurrentTheme = -1;//仪表当前主题
    int iCUSBACK = -1;//USB升级包是否准备好
    int iCUpdateCopyACK = -1;//拷贝文件应答
    int updateCheck = -1;//升级文件校验结果


    /**
     * sourceData must be non-null with at least 6 bytes, since indexes 3 to 5 are read. The frame
     * is kept as mSourceData1 even when false is returned.
     */
    public boolean isDataChanged1(byte[] sourceData) {
        mSourceData1 = sourceData;
        int iCRequestImage = DataUtils.getShortByBits(mSourceData1[3], 0, 3);
        int iCCurrentImage = DataUtils.getShortByBits(mSourceData1[3], 3, 4);
        int iCUpdateReqACK = DataUtils.getShortByBits(mSourceData1[3], 7, 1);
        int iKeyStatus = DataUtils.getShortByBits(mSourceData1[4], 0, 4);
        int iCCurrentTheme = DataUtils.getShortByBits(mSourceData1[4], 4, 2);
        int iCUSBACK = DataUtils.getShortByBits(mSourceData1[4], 6, 1);
        int iCUpdateCopyACK = DataUtils.getShortByBits(mSourceData1[4], 7, 1);
        int updateCheck = DataUtils.getShortByBits(mSourceData1[5], 0, 2);
        // Only the first differing field is stored before returning, so a frame with two changes
        // reports true on two successive calls before one returns false.
        if (this.iCRequestImage != iCRequestImage) {
            this.iCRequestImage = iCRequestImage;
            return true;
        }
        if (this.iCCurrentImage != iCCurrentImage) {
            this.iCCurrentImage = iCCurrentImage;
            return true;
        }
        if (this.iCUpdateReqACK != iCUpdateReqACK) {
            this.iCUpdateReqACK = iCUpdateReqACK;
            return true;
        }
        if (this.iKeyStatus != iKeyStatus) {
            this.iKeyStatus = iKeyStatus;
            return true;
        }
        if (this.iCCurrentTheme != iCCurrentTheme) {
            this.iCCurrentTheme = iCCurrentTheme;
            return true;
        }
        if (this.iCUSBACK != iCUSBACK) {
            this.iCUSBACK = iCUSBACK;
            return true;
        }
        if (this.iCUpdateCopyACK != iCUpdateCopyACK) {
            this.iCUpdateCopyACK = iCUpdateCopyACK;
            return true;
        }
        if (this.updateCheck != updateCheck) {
            this.updateCheck = updateCheck;
            return true;
        }
        return false;
    }


    @Override
    public int[] getModuleType() {
        // Builds a fresh single-element array on every call.
        return new int[]{CanHelper.MODULE_TYPE_METER};
    }

    @Override
    public void parserCanInfo() {
        // Needs at least 6 bytes; with a null mSourceData1 the public fields keep their previous
        // values.
        if (null != mSourceData1) {
            mICRequestImage = DataUtils.getShortByBits(mSourceData1[3], 0, 3);//仪表请求的图片
            mICCurrentImage = DataUtils.getShortByBits(mSourceData1[3], 3, 4);//仪表当前图片
            mICUpdateReqACK = DataUtils.getShortByBits(mSourceData1[3], 7, 1);//升级请求应答
            mCKeyStatus = DataUtils.getShortByBits(mSourceData1[4], 0, 4);//仪表按键状态
            mICCurrentTheme = DataUtils.getShortByBits(mSourceData1[4], 4, 2);//仪表当前主题
            mICUSBACK = DataUtils.getShortByBits(mSourceData1[4], 6, 1);//USB升级包是否准备好
            mICUpdateCopyACK = DataUtils.getShortByBits(mSourceData1[4], 7, 1);//拷贝文件应答
            mUpdateCheck = DataUtils.getShortByBits(mSourceData1[5], 0, 2);//升级文件校验结果
        }

    }


    @Override
    public String toString() {
        // Lists only the requested image value, not the other decoded fields.
        return "MeterInfo [" + "mICRequestImage=" + mICRequestImage + "]";
    }


}
