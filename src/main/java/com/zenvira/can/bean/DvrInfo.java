/*
 * Decodes DVR status frames, held as raw byte arrays, into integer status fields and carries those
 * bytes across an Android Parcel. A caller hands each incoming frame to one of the isDataChanged
 * methods. That method stores the frame as mSourceData1 and compares freshly extracted bit fields
 * against a private cache, so unchanged frames can be skipped. parserCanInfo later fills the
 * public m-prefixed fields from whichever frame was stored last. The cache and the public fields
 * are separate sets, so a change check never updates the public values, and a parcel round trip
 * re-runs the decoding.
 */
package com.zenvira.can.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvira.can.CanHelper;
import com.zenvira.can.utils.DataUtils;

public class DvrInfo extends BaseCanInfo {
    /**
     * Public decoded values, written only by parserCanInfo; as int fields they read 0 until a
     * frame has been parsed.
     */
    public int mDVRAVREnableSetStatus;//DVR操作状态
    public int mDVRWorkingStatus;//DVR工作状态
    public int mDVRSysError;//系统故障
    public int mDVRSDcardStatus;//SD卡状态
    public int mDVRTapeSetStatus;//录音设置状态
    public int mDVREmergencyRecStatus;//紧急录音状态
    public int mDVRReplayStatus;//回放模式状态
    public int mDVRGsensorSet;//G-Sensor 设置状态
    public int mDVRDateFormatSet;//日期格式设置状态
    public int mDVRRecCycleSetStatus;//循环录像设置状态
    public int mDVRResolutionSetStatus;//回放模式下分辨率变化状态
    public int mDVRFileListStatus;//回放模式下文件列表状态
    public int mDVRDeleteResult;//删除操作反馈
    public int mDVRPhotographResult;//拍照反馈
    public int mDVRFormatSDResult;//格式化SD卡反馈
    public int mDVRPlay;//播放/暂停操作状态
    public int mDVRLock;//加锁解锁状态
    public int mDVRCurrentReplayFileIndex;//当前回放文件索引
    public int mDVRCurReplayDirectory;//当前回放状态目录
    public int mDVRActiveStatus;//回放触发状态
    /**
     * Holds the whole of byte 7 as a signed value, so a byte of 0xF0 is stored as -16, not 240.
     */
    public int mDVRSysImprintStatus;//<系统程序印记状态
    /**
     * Holds the field of byte 7 that starts at bit position 4 with width 4; the field below takes
     * position 0 with width 4, so together they split the byte that the field above keeps whole.
     */
    public int mDVRSysImprintStatus1;//<系统图像印记状态
    public int mDVRSysImprintStatus2;//<系统声音印记状态
    /**
     * Last frame passed to any isDataChanged method or read from a parcel. While it is null,
     * parserCanInfo leaves every public field untouched.
     */
    protected byte[] mSourceData1;


    private DvrInfo(Parcel source) {
        super(source);
    }


    /**
     * Rebuilds a DvrInfo through the private Parcel constructor when the object crosses a Parcel
     * boundary.
     */
    public static final Parcelable.Creator<DvrInfo> CREATOR = new Parcelable.Creator<DvrInfo>() {
        public DvrInfo createFromParcel(Parcel source) {
            return new DvrInfo(source);
        }

        public DvrInfo[] newArray(int size) {
            return new DvrInfo[size];
        }
    };

    /**
     * Each array is written as an int length followed by its bytes, and a lone 0 stands for null
     * or empty. For example, a 10-byte mSourceData with a null mSourceData1 writes 10, the ten
     * bytes, then 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (null != mSourceData && mSourceData.length > 0) {
            dest.writeInt(mSourceData.length);
            dest.writeByteArray(mSourceData);
        } else {
            dest.writeInt(0);
        }
        // This must stay second, because readFromParcel reads the arrays in exactly this order.
        if (null != mSourceData1 && mSourceData1.length > 0) {
            dest.writeInt(mSourceData1.length);
            dest.writeByteArray(mSourceData1);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    protected void readFromParcel(Parcel source) {
        // The length prefix sizes the array before readByteArray fills it; reordering these reads
        // would swap the two arrays.
        int length = source.readInt();
        if (length > 0) {
            mSourceData = new byte[length];
            source.readByteArray(mSourceData);
        } else {
            // An empty array written out comes back as null, not as a zero-length array.
            mSourceData = null;
        }
        length = source.readInt();
        if (length > 0) {
            mSourceData1 = new byte[length];
            source.readByteArray(mSourceData1);
        } else {
            mSourceData1 = null;
        }
        // Decoding straight after reading means the receiver sees populated public fields without
        // calling parserCanInfo itself.
        parserCanInfo();
    }

    public DvrInfo() {
        super();
    }


    /**
     * Cache for change detection, kept apart from the public fields. Starting at -1 makes the
     * first frame count as changed whenever its first extracted field differs from -1.
     */
    int dVRAVREnableSetStatus = -1;//DVR操作状态
    int dVRWorkingStatus = -1;//DVR工作状态
    int dVRSysError = -1;//系统故障
    int dVRSDcardStatus = -1;//SD卡状态
    int dVRTapeSetStatus = -1;//录音设置状态
    int dVREmergencyRecStatus = -1;//紧急录音状态
    int dVRReplayStatus = -1;//回放模式状态
    int dVRGsensorSet = -1;//G-Sensor 设置状态
    int dVRDateFormatSet = -1;//日期格式设置状态
    int dVRRecCycleSetStatus = -1;//循环录像设置状态
    int dVRResolutionSetStatus = -1;//回放模式下分辨率变化状态
    int dVRFileListStatus = -1;//回放模式下文件列表状态
    int dVRDeleteResult = -1;//删除操作反馈
    int dVRPhotographResult = -1;//拍照反馈
    int dVRFormatSDResult = -1;//格式化SD卡反馈
    int dVRPlay = -1;//播放/暂停操作状态
    int dVRLock = -1;//加锁解锁状态
    int dVRCurrentReplayFileIndex = -1;//当前回放文件索引
    int dVRCurReplayDirectory = -1;//当前回放状态目录
    int dVRActiveStatus = -1;//回放触发状态
    /**
     * Only the whole of byte 7 is cached, so a change in either half of that byte is caught
     * through this one value.
     */
    int dVRSysImprintStatus = -1;//<系统程序印记状态

    /**
     * sourceData must be non-null and hold at least 8 bytes, since indexes 3 through 7 are read.
     * Bit 6 of byte 3 and the field at position 4 of byte 5 are not compared here; isDataChanged2
     * and isDataChanged3 cover them.
     */
    public boolean isDataChanged1(byte[] sourceData) {
        // The frame is stored before any comparison, so it becomes the one parserCanInfo decodes
        // even when the method returns false.
        mSourceData1 = sourceData;
        int dVRAVREnableSetStatus = DataUtils.getShortByBits(mSourceData1[3], 0, 1);//DVR操作状态
        int dVRWorkingStatus = DataUtils.getShortByBits(mSourceData1[3], 1, 1);//DVR工作状态
        int dVRSysError = DataUtils.getShortByBits(mSourceData1[3], 2, 1);//系统故障
        int dVRSDcardStatus = DataUtils.getShortByBits(mSourceData1[3], 3, 2);//SD卡状态
        int dVRTapeSetStatus = DataUtils.getShortByBits(mSourceData1[3], 5, 1);//录音设置状态
        int dVRReplayStatus = DataUtils.getShortByBits(mSourceData1[3], 7, 1);//回放模式状态
        int dVRGsensorSet = DataUtils.getShortByBits(mSourceData1[4], 0, 2);//G-Sensor 设置状态
        int dVRDateFormatSet = DataUtils.getShortByBits(mSourceData1[4], 2, 2);//日期格式设置状态
        int dVRRecCycleSetStatus = DataUtils.getShortByBits(mSourceData1[4], 4, 2);//循环录像设置状态
        int dVRResolutionSetStatus = DataUtils.getShortByBits(mSourceData1[4], 6, 1);//回放模式下分辨率变化状态
        int dVRFileListStatus = DataUtils.getShortByBits(mSourceData1[4], 7, 1);//回放模式下文件列表状态
        int dVRDeleteResult = DataUtils.getShortByBits(mSourceData1[5], 0, 2);//删除操作反馈
        int dVRPhotographResult = DataUtils.getShortByBits(mSourceData1[5], 2, 2);//拍照反馈
        int dVRPlay = DataUtils.getShortByBits(mSourceData1[5], 6, 1);//播放/暂停操作状态
        int dVRLock = DataUtils.getShortByBits(mSourceData1[5], 7, 1);//加锁解锁状态
        int dVRCurrentReplayFileIndex = DataUtils.getShortByBits(mSourceData1[6], 0, 4);//当前回放文件索引
        int dVRCurReplayDirectory = DataUtils.getShortByBits(mSourceData1[6], 4, 2);//当前回放状态目录
        int dVRActiveStatus = DataUtils.getShortByBits(mSourceData1[6], 6, 2);//回放触发状态
        // Taken as a signed byte, the same way parserCanInfo stores it, so cache and public value
        // agree for bytes above 127.
        int dVRSysImprintStatus = mSourceData1[7];//<系统印记状态
        // Each check stores only its own field and returns at once, so later differing fields are
        // left for the next call. If both working status and lock differ, the first call updates
        // working status, a second call with the same frame updates lock, and a third returns
        // false.
        if (this.dVRAVREnableSetStatus != dVRAVREnableSetStatus) {
            this.dVRAVREnableSetStatus = dVRAVREnableSetStatus;
            return true;
        }
        if (this.dVRWorkingStatus != dVRWorkingStatus) {
            this.dVRWorkingStatus = dVRWorkingStatus;
            return true;
        }
        if (this.dVRSysError != dVRSysError) {
            this.dVRSysError = dVRSysError;
            return true;
        }
        if (this.dVRSDcardStatus != dVRSDcardStatus) {
            this.dVRSDcardStatus = dVRSDcardStatus;
            return true;
        }
        if (this.dVRTapeSetStatus != dVRTapeSetStatus) {
            this.dVRTapeSetStatus = dVRTapeSetStatus;
            return true;
        }
        if (this.dVRReplayStatus != dVRReplayStatus) {
            this.dVRReplayStatus = dVRReplayStatus;
            return true;
        }
        if (this.dVRGsensorSet != dVRGsensorSet) {
            this.dVRGsensorSet = dVRGsensorSet;
            return true;
        }
        if (this.dVRDateFormatSet != dVRDateFormatSet) {
            this.dVRDateFormatSet = dVRDateFormatSet;
            return true;
        }
        if (this.dVRRecCycleSetStatus != dVRRecCycleSetStatus) {
            this.dVRRecCycleSetStatus = dVRRecCycleSetStatus;
            return true;
        }
        if (this.dVRResolutionSetStatus != dVRResolutionSetStatus) {
            this.dVRResolutionSetStatus = dVRResolutionSetStatus;
            return true;
        }
        if (this.dVRFileListStatus != dVRFileListStatus) {
            this.dVRFileListStatus = dVRFileListStatus;
            return true;
        }
        if (this.dVRDeleteResult != dVRDeleteResult) {
            this.dVRDeleteResult = dVRDeleteResult;
            return true;
        }
        if (this.dVRPhotographResult != dVRPhotographResult) {
            this.dVRPhotographResult = dVRPhotographResult;
            return true;
        }
        if (this.dVRPlay != dVRPlay) {
            this.dVRPlay = dVRPlay;
            return true;
        }
        if (this.dVRLock != dVRLock) {
            this.dVRLock = dVRLock;
            return true;
        }
        if (this.dVRCurrentReplayFileIndex != dVRCurrentReplayFileIndex) {
            this.dVRCurrentReplayFileIndex = dVRCurrentReplayFileIndex;
            return true;
        }
        if (this.dVRCurReplayDirectory != dVRCurReplayDirectory) {
            this.dVRCurReplayDirectory = dVRCurReplayDirectory;
            return true;
        }
        if (this.dVRActiveStatus != dVRActiveStatus) {
            this.dVRActiveStatus = dVRActiveStatus;
            return true;
        }
        if (this.dVRSysImprintStatus != dVRSysImprintStatus) {
            this.dVRSysImprintStatus = dVRSysImprintStatus;
            return true;
        }
        // Reached only when every compared field already matches the cache.
        return false;
    }

    /**
     * Watches only the field of byte 3 at bit position 6, which isDataChanged1 skips. It needs at
     * least 4 bytes and replaces mSourceData1 with this frame as well.
     */
    public boolean isDataChanged2(byte[] sourceData) {
        mSourceData1 = sourceData;
        int dVREmergencyRecStatus = DataUtils.getShortByBits(mSourceData1[3], 6, 1);//紧急录音状态
        if (this.dVREmergencyRecStatus != dVREmergencyRecStatus) {
            this.dVREmergencyRecStatus = dVREmergencyRecStatus;
            return true;
        }
        return false;
    }

    /**
     * Watches only the 2-bit field of byte 5 starting at position 4. It needs at least 6 bytes and
     * also overwrites mSourceData1, so a later parserCanInfo decodes every field from this frame.
     */
    public boolean isDataChanged3(byte[] sourceData) {
        mSourceData1 = sourceData;
        int dVRFormatSDResult = DataUtils.getShortByBits(mSourceData1[5], 4, 2);//格式化SD卡反馈
        if (this.dVRFormatSDResult != dVRFormatSDResult) {
            this.dVRFormatSDResult = dVRFormatSDResult;
            return true;
        }
        return false;
    }


    @Override
    public int[] getModuleType() {
        // A new single-element array is built on each call, so a caller may change the result
        // without affecting other callers.
        return new int[]{CanHelper.MODULE_TYPE_DVR};
    }

    @Override
    public void parserCanInfo() {
        // Requires at least 8 bytes in mSourceData1. Unlike isDataChanged1, every field is
        // assigned, including the emergency-recording and format-SD fields.
        if (null != mSourceData1) {
            mDVRAVREnableSetStatus = DataUtils.getShortByBits(mSourceData1[3], 0, 1);//DVR操作状态
            mDVRWorkingStatus = DataUtils.getShortByBits(mSourceData1[3], 1, 1);//DVR工作状态
            mDVRSysError = DataUtils.getShortByBits(mSourceData1[3], 2, 1);//系统故障
            mDVRSDcardStatus = DataUtils.getShortByBits(mSourceData1[3], 3, 2);//SD卡状态
            mDVRTapeSetStatus = DataUtils.getShortByBits(mSourceData1[3], 5, 1);//录音设置状态
            mDVREmergencyRecStatus = DataUtils.getShortByBits(mSourceData1[3], 6, 1);//紧急录音状态
            mDVRReplayStatus = DataUtils.getShortByBits(mSourceData1[3], 7, 1);//回放模式状态
            mDVRGsensorSet = DataUtils.getShortByBits(mSourceData1[4], 0, 2);//G-Sensor 设置状态
            mDVRDateFormatSet = DataUtils.getShortByBits(mSourceData1[4], 2, 2);//日期格式设置状态
            mDVRRecCycleSetStatus = DataUtils.getShortByBits(mSourceData1[4], 4, 2);//循环录像设置状态
            mDVRResolutionSetStatus = DataUtils.getShortByBits(mSourceData1[4], 6, 1);//回放模式下分辨率变化状态
            mDVRFileListStatus = DataUtils.getShortByBits(mSourceData1[4], 7, 1);//回放模式下文件列表状态
            mDVRDeleteResult = DataUtils.getShortByBits(mSourceData1[5], 0, 2);//删除操作反馈
            mDVRPhotographResult = DataUtils.getShortByBits(mSourceData1[5], 2, 2);//拍照反馈
            mDVRFormatSDResult = DataUtils.getShortByBits(mSourceData1[5], 4, 2);//格式化SD卡反馈
            mDVRPlay = DataUtils.getShortByBits(mSourceData1[5], 6, 1);//播放/暂停操作状态
            mDVRLock = DataUtils.getShortByBits(mSourceData1[5], 7, 1);//加锁解锁状态
            mDVRCurrentReplayFileIndex = DataUtils.getShortByBits(mSourceData1[6], 0, 4);//当前回放文件索引
            mDVRCurReplayDirectory = DataUtils.getShortByBits(mSourceData1[6], 4, 2);//当前回放状态目录
            mDVRActiveStatus = DataUtils.getShortByBits(mSourceData1[6], 6, 2);//回放触发状态
            mDVRSysImprintStatus = mSourceData1[7];//<系统程序印记状态
            mDVRSysImprintStatus1 = DataUtils.getShortByBits(mSourceData1[7], 4, 4);//<系统图像印记状态
            mDVRSysImprintStatus2 = DataUtils.getShortByBits(mSourceData1[7], 0, 4);//<系统声音印记状态
        }

    }


    @Override
    public String toString() {
        // Joins the public decoded fields with no separator between entries.
        return "PressureInfo [" + "mDVRAVREnableSetStatus=" + mDVRAVREnableSetStatus + "mDVRWorkingStatus=" + mDVRWorkingStatus + "mDVRSysError=" + mDVRSysError + "mDVRSDcardStatus=" + mDVRSDcardStatus + "mDVRTapeSetStatus=" + mDVRTapeSetStatus + "mDVREmergencyRecStatus=" + mDVREmergencyRecStatus + "mDVRReplayStatus=" + mDVRReplayStatus + "mDVRGsensorSet=" + mDVRGsensorSet + "mDVRDateFormatSet=" + mDVRDateFormatSet + "mDVRRecCycleSetStatus=" + mDVRRecCycleSetStatus + "mDVRResolutionSetStatus=" + mDVRResolutionSetStatus + "mDVRFileListStatus=" + mDVRFileListStatus + "mDVRDeleteResult=" + mDVRDeleteResult + "mDVRPhotographResult=" + mDVRPhotographResult + "mDVRFormatSDResult=" + mDVRFormatSDResult + "mDVRPlay=" + mDVRPlay + "mDVRLock=" + mDVRLock + "mDVRCurrentReplayFileIndex=" + mDVRCurrentReplayFileIndex + "mDVRSysImprintStatus=" + mDVRSysImprintStatus + "mDVRSysImprintStatus1=" + mDVRSysImprintStatus1 + "mDVRSysImprintStatus2=" + mDVRSysImprintStatus2 + "]";
    }


}
