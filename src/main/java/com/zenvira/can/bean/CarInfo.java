/*
 * Keeps raw byte frames in numbered slots, reports when chosen bytes in each frame change, and
 * carries the frames across an Android Parcel. Each isDataChangedN call stores its frame in
 * mSourceDataN and compares selected bytes with cached values for that slot, returning true at the
 * first difference it finds. parserCanInfo derives the two speed parts and mVehicleLimit from
 * mSourceData3, and readFromParcel reruns it after restoring the frames. writeToParcel and
 * readFromParcel must handle the base mSourceData and slots 1 to 10 in the same order, each as a
 * length followed by the bytes. getModuleType reports ten CanHelper message ids.
 */
package com.zenvira.can.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvira.can.CanHelper;
import com.zenvira.can.utils.DataUtils;

import java.util.Arrays;

/**
 * 车身状态信息解析
 */

public class CarInfo extends BaseCanInfo {
    public boolean mIPKOverSpeedFunctionStatus;
    public int mIPKOverSpeedThreshholdValue;
    public int mDASFCMMainSwitchFeedback;
    public int mDASFCMMainSensitivityFeedback;
    public boolean mDASTSRMainSwitchFeedback;
    public int mDASLKAMainSwitchFeedback;
    public int mDASLDWAccuracyFeadback;
    public boolean mFrontPDCEnableStatus;
    public boolean mBSDSwitchStatusFeedback;
    public boolean mDDDSwitchStatusFeadback;
    public boolean mAutoFollowMeHomeOption;
    public int mFollowMeHomeDuration;
    public int mFindMyCarFeedbackOptions;
    public int mFindMyCarDuration;
    public int mWelcomeLightDuration;
    public boolean mAmbientLightOption;
    public int mRemoteLockingFeedbackOptions;
    public int mPassiveSinglePointEntryOption;
    public boolean mAutoUnlockingOption;
    public int mSinglePointEntryOption;
    public boolean mAutomaticLockOption;
    public boolean mMirrorAutoFoldOption;
    public boolean mAirClnrOnOffDspCmd;
    public int mALCSwFeedback;
    public int mALCLumLvlReqFeedback;
    public int mALCColLvlReqFeedback;
    public int mMirrorAutoDippingFeedback;
    public boolean mDSMWelcomeFuncFeedback;
    public boolean mDSMKeyRecognitionFeedback;
    public boolean mDSMClearMemoryFeedback;
    public int mHandbrakesignal;
    public boolean mVehicleLimit;
    /**
     * Set by parserCanInfo from byte 3 of mSourceData3 through DataUtils.getShortByBits with
     * arguments 0 and 5.
     */
    public int mVehicleSpeed_MSB;
    /**
     * Byte 4 of mSourceData3 as a signed Java byte, so a raw 0xC8 is stored as -56.
     */
    public int mVehicleSpeed_LSB;
    /**
     * Raw frames; slots 1 to 10 are each filled by the isDataChanged method of the same number and
     * are held by reference, not copied.
     */
    protected byte[] mSourceData1;
    protected byte[] mSourceData2;
    protected byte[] mSourceData3;
    protected byte[] mSourceData4;
    protected byte[] mSourceData5;
    protected byte[] mSourceData6;
    protected byte[] mSourceData7;
    protected byte[] mSourceData8;
    protected byte[] mSourceData9;
    protected byte[] mSourceData10;
    protected byte[] mSourceData11;


    /**
     * Starts with every frame null, so parserCanInfo leaves the speed fields at 0 and
     * mVehicleLimit false until mSourceData3 is set.
     */
    public CarInfo() {
    }

    /**
     * Used by CREATOR to rebuild an instance; the Parcel goes straight to the BaseCanInfo
     * constructor.
     */
    private CarInfo(Parcel source) {
        super(source);
    }


    public static final Parcelable.Creator<CarInfo> CREATOR = new Parcelable.Creator<CarInfo>() {

        @Override
        public CarInfo createFromParcel(Parcel source) {
            return new CarInfo(source);
        }

        @Override
        public CarInfo[] newArray(int size) {
            return new CarInfo[size];
        }

    };

    /**
     * Writes eleven records, the base mSourceData first and then slots 1 to 10, each as an int
     * length followed by what writeByteArray writes; a null or empty array becomes a lone 0, which
     * readFromParcel turns back into null.
     */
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

        if (mSourceData4 != null && mSourceData4.length > 0) {
            dest.writeInt(mSourceData4.length);
            dest.writeByteArray(mSourceData4);
        } else {
            dest.writeInt(0);
        }

        if (mSourceData5 != null && mSourceData5.length > 0) {
            dest.writeInt(mSourceData5.length);
            dest.writeByteArray(mSourceData5);
        } else {
            dest.writeInt(0);
        }
        if (mSourceData6 != null && mSourceData6.length > 0) {
            dest.writeInt(mSourceData6.length);
            dest.writeByteArray(mSourceData6);
        } else {
            dest.writeInt(0);
        }

        if (mSourceData7 != null && mSourceData7.length > 0) {
            dest.writeInt(mSourceData7.length);
            dest.writeByteArray(mSourceData7);
        } else {
            dest.writeInt(0);
        }

        if (mSourceData8 != null && mSourceData8.length > 0) {
            dest.writeInt(mSourceData8.length);
            dest.writeByteArray(mSourceData8);
        } else {
            dest.writeInt(0);
        }

        if (mSourceData9 != null && mSourceData9.length > 0) {
            dest.writeInt(mSourceData9.length);
            dest.writeByteArray(mSourceData9);
        } else {
            dest.writeInt(0);
        }

        if (mSourceData10 != null && mSourceData10.length > 0) {
            dest.writeInt(mSourceData10.length);
            dest.writeByteArray(mSourceData10);
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * Reads the records in exactly the order writeToParcel wrote them, so a change to the field
     * order must be made in both methods. A length of 0 gives null; any other length sizes a fresh
     * array that readByteArray fills, and readByteArray throws if that size differs from the
     * length it finds in the Parcel.
     */
    @Override
    protected void readFromParcel(Parcel source) {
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
        length = source.readInt();
        if (length > 0) {
            mSourceData4 = new byte[length];
            source.readByteArray(mSourceData4);
        } else {
            mSourceData4 = null;
        }
        length = source.readInt();
        if (length > 0) {
            mSourceData5 = new byte[length];
            source.readByteArray(mSourceData5);
        } else {
            mSourceData5 = null;
        }
        length = source.readInt();
        if (length > 0) {
            mSourceData6 = new byte[length];
            source.readByteArray(mSourceData6);
        } else {
            mSourceData6 = null;
        }
        length = source.readInt();
        if (length > 0) {
            mSourceData7 = new byte[length];
            source.readByteArray(mSourceData7);
        } else {
            mSourceData7 = null;
        }
        length = source.readInt();
        if (length > 0) {
            mSourceData8 = new byte[length];
            source.readByteArray(mSourceData8);
        } else {
            mSourceData8 = null;
        }
        length = source.readInt();
        if (length > 0) {
            mSourceData9 = new byte[length];
            source.readByteArray(mSourceData9);
        } else {
            mSourceData9 = null;
        }
        length = source.readInt();
        if (length > 0) {
            mSourceData10 = new byte[length];
            source.readByteArray(mSourceData10);
        } else {
            mSourceData10 = null;
        }

        // The decoded speed fields and mVehicleLimit are not written to the Parcel, so they are
        // rebuilt here from the restored mSourceData3.
        parserCanInfo();
    }

    @Override
    public int[] getModuleType() {
        // Builds a new array on each call, so callers may change the result without affecting
        // later calls.
        return new int[]{CanHelper.COM_MSG_290_CAN, CanHelper.COM_MSG_293_CAN, CanHelper.COM_MSG_318_CAN,
                CanHelper.COM_MSG_28A_CAN, CanHelper.COM_MSG_379_CAN, CanHelper.COM_MSG_514_CAN,
                CanHelper.COM_MSG_516_CAN, CanHelper.COM_MSG_56A_CAN, CanHelper.COM_MSG_581_CAN,
                CanHelper.COM_MSG_6F1_CAN};
    }

    @Override
    public void parserCanInfo() {
        // With no speed frame stored yet, the speed fields and mVehicleLimit keep whatever values
        // they already had.
        if (mSourceData3 != null) {
            mVehicleSpeed_MSB = DataUtils.getShortByBits(mSourceData3[3], 0, 5);
            mVehicleSpeed_LSB = mSourceData3[4];
            // Scales the value from DataUtils.twobyte2int by 0.05625, truncates toward zero, then
            // keeps only the low 8 bits, so the result lies in 0..255. If twobyte2int returns 100,
            // the product 5.625 becomes 5 and sets mVehicleLimit; 88 gives 4.95, then 4, which
            // clears it.
            int vehicleSpeed = (int) (DataUtils.twobyte2int((byte) mVehicleSpeed_MSB, mSourceData3[4]) * 0.05625) & 0xFF;
            if (vehicleSpeed >= 5) {
                mVehicleLimit = true;
            } else {
                mVehicleLimit = false;
            }
        }
    }

    /**
     * Last seen byte 2 of slot 1. Each cache field below starts at -1, which equals a
     * sign-extended 0xFF byte, so a first frame carrying 0xFF in a watched position is not
     * reported as a change.
     */
    int dASLDWAccuracyFeadback = -1;

    /**
     * data must be non-null and at least 3 bytes long. The frame is stored even when false is
     * returned, so mSourceData1 always holds the latest frame.
     */
    public boolean isDataChanged1(byte[] data) {
        this.mSourceData1 = data;
        if (dASLDWAccuracyFeadback == this.mSourceData1[2]) {
            return false;
        } else {
            dASLDWAccuracyFeadback = this.mSourceData1[2];
            return true;
        }
    }

    /**
     * Last seen bytes 3, 4, 1 and 6 of slot 2.
     */
    int dASFCMMainSwitchFeedback = -1;
    int dASFCMMainSensitivityFeedback = -1;
    int dASTSRMainSwitchFeedback = -1;
    int dASLKAMainSwitchFeedback = -1;

    /**
     * Needs at least 7 bytes. Each check returns as soon as one byte differs, leaving the later
     * caches stale. If bytes 3 and 4 both change, the first call updates only the byte 3 cache and
     * returns true, the same frame passed again updates byte 4 and returns true, and a third call
     * returns false.
     */
    public boolean isDataChanged2(byte[] data) {
        this.mSourceData2 = data;
        if (dASFCMMainSwitchFeedback != this.mSourceData2[3]) {
            dASFCMMainSwitchFeedback = this.mSourceData2[3];
            return true;
        }
        if (dASFCMMainSensitivityFeedback != this.mSourceData2[4]) {
            dASFCMMainSensitivityFeedback = this.mSourceData2[4];
            return true;
        }
        if (dASTSRMainSwitchFeedback != this.mSourceData2[1]) {
            dASTSRMainSwitchFeedback = this.mSourceData2[1];
            return true;
        }
        if (dASLKAMainSwitchFeedback != this.mSourceData2[6]) {
            dASLKAMainSwitchFeedback = this.mSourceData2[6];
            return true;
        }
        return false;
    }

    /**
     * Last seen speed parts of slot 3, decoded the same way as in parserCanInfo.
     */
    int vehicleSpeed_MSB = -1;
    int vehicleSpeed_LSB = -1;

    /**
     * Needs at least 5 bytes. It stores the frame that parserCanInfo reads but does not call it,
     * so the speed fields and mVehicleLimit reflect this frame only after parserCanInfo runs.
     */
    public boolean isDataChanged3(byte[] data) {
        this.mSourceData3 = data;
        int speedMSB = DataUtils.getShortByBits(mSourceData3[3], 0, 5);
        if (vehicleSpeed_MSB != speedMSB) {
            vehicleSpeed_MSB = speedMSB;
            return true;
        }
        // Sign-extended like mVehicleSpeed_LSB, so the cache and parserCanInfo agree on the value.
        int speedLSB = mSourceData3[4];
        if (vehicleSpeed_LSB != speedLSB) {
            vehicleSpeed_LSB = speedLSB;
            return true;
        }
        return false;
    }

    /**
     * Last seen byte 13 of slot 4.
     */
    int frontPDCEnableStatus = -1;

    /**
     * Needs at least 14 bytes; only byte 13 is compared.
     */
    public boolean isDataChanged4(byte[] data) {
        this.mSourceData4 = data;
        if (frontPDCEnableStatus != this.mSourceData4[13]) {
            frontPDCEnableStatus = this.mSourceData4[13];
            return true;
        }
        return false;
    }

    /**
     * Last seen byte 1 of slot 5.
     */
    int dDDSwitchStatusFeadback = -1;

    /**
     * Needs at least 2 bytes; only byte 1 is compared.
     */
    public boolean isDataChanged5(byte[] data) {
        this.mSourceData5 = data;
        if (dDDSwitchStatusFeadback != this.mSourceData5[1]) {
            dDDSwitchStatusFeadback = this.mSourceData5[1];
            return true;
        }
        return false;
    }

    /**
     * Last seen byte 7 of slot 6.
     */
    int airClnrOnOffDspCmd = -1;

    /**
     * Needs at least 8 bytes; only byte 7 is compared.
     */
    public boolean isDataChanged6(byte[] data) {
        this.mSourceData6 = data;
        if (airClnrOnOffDspCmd != this.mSourceData6[7]) {
            airClnrOnOffDspCmd = this.mSourceData6[7];
            return true;
        }
        return false;
    }

    /**
     * Compares the whole frame with the one stored last time instead of caching single bytes, and
     * stores the new frame only when they differ. A first non-null frame differs from the initial
     * null and returns true, while null after null returns false. Passing the same array object
     * again after changing its contents compares it with itself and returns false.
     */
    public boolean isDataChanged7(byte[] data) {
        if (Arrays.equals(this.mSourceData7, data)) {
            return false;
        } else {
            this.mSourceData7 = data;
            return true;
        }
    }

    /**
     * Last seen result of getShortByBits on byte 3 of slot 8.
     */
    int bCM_SmallLampStatus = -1;

    /**
     * Needs at least 4 bytes. Only the value getShortByBits extracts from byte 3 with arguments 0
     * and 1 is compared, so other bits of that byte can change without a true result.
     */
    public boolean isDataChanged8(byte[] data) {
        mSourceData8 = data;
        int bcmStatus = DataUtils.getShortByBits(mSourceData8[3], 0, 1);
        if (bCM_SmallLampStatus != bcmStatus) {
            bCM_SmallLampStatus = bcmStatus;
            return true;
        }
        return false;
    }

    /**
     * Last seen bytes 5, 6, 9, 10, 11, 13, 20, 21, 23, 24, 25 and 27 of slot 9, one cache for
     * each.
     */
    int autoFollowMeHomeOption = -1;
    int followMeHomeDuration = -1;
    int findMyCarFeedbackOptions = -1;
    int findMyCarDuration = -1;
    int welcomeLightDuration = -1;
    int ambientLightOption = -1;
    int remoteLockingFeedbackOptions = -1;
    int passiveSinglePointEntryOption = -1;
    int autoUnlockingOption = -1;
    int singlePointEntryOption = -1;
    int automaticLockOption = -1;
    int mirrorAutoFoldOption = -1;

    /**
     * Needs at least 28 bytes because byte 27 is read. As in isDataChanged2, the chain stops at
     * the first differing byte and updates only that cache, so a frame with several changed bytes
     * returns true once for each of them on repeated calls.
     */
    public boolean isDataChanged9(byte[] data) {
        this.mSourceData9 = data;

        if (autoFollowMeHomeOption != this.mSourceData9[5]) {
            autoFollowMeHomeOption = this.mSourceData9[5];
            return true;
        } else if (followMeHomeDuration != this.mSourceData9[6]) {
            followMeHomeDuration = this.mSourceData9[6];
            return true;
        } else if (findMyCarFeedbackOptions != this.mSourceData9[9]) {
            findMyCarFeedbackOptions = this.mSourceData9[9];
            return true;
        } else if (findMyCarDuration != this.mSourceData9[10]) {
            findMyCarDuration = this.mSourceData9[10];
            return true;
        } else if (welcomeLightDuration != this.mSourceData9[11]) {
            welcomeLightDuration = this.mSourceData9[11];
            return true;
        } else if (ambientLightOption != this.mSourceData9[13]) {
            ambientLightOption = this.mSourceData9[13];
            return true;
        } else if (remoteLockingFeedbackOptions != this.mSourceData9[20]) {
            remoteLockingFeedbackOptions = this.mSourceData9[20];
            return true;
        } else if (passiveSinglePointEntryOption != this.mSourceData9[21]) {
            passiveSinglePointEntryOption = this.mSourceData9[21];
            return true;
        } else if (autoUnlockingOption != this.mSourceData9[23]) {
            autoUnlockingOption = this.mSourceData9[23];
            return true;
        } else if (singlePointEntryOption != this.mSourceData9[24]) {
            singlePointEntryOption = this.mSourceData9[24];
            return true;
        } else if (automaticLockOption != this.mSourceData9[25]) {
            automaticLockOption = this.mSourceData9[25];
            return true;
        } else if (mirrorAutoFoldOption != this.mSourceData9[27]) {
            mirrorAutoFoldOption = this.mSourceData9[27];
            return true;
        }

        return false;
    }

    /**
     * Last seen bytes 13 and 14 of slot 10.
     */
    int iPKOverSpeedFunctionStatus = -1;
    int iPKOverSpeedThreshholdValue = -1;

    /**
     * Needs at least 15 bytes. Byte 14 is checked only when byte 13 matches its cache.
     */
    public boolean isDataChanged10(byte[] data) {
        this.mSourceData10 = data;
        if (iPKOverSpeedFunctionStatus != this.mSourceData10[13]) {
            iPKOverSpeedFunctionStatus = this.mSourceData10[13];
            return true;
        } else if (iPKOverSpeedThreshholdValue != this.mSourceData10[14]) {
            iPKOverSpeedThreshholdValue = this.mSourceData10[14];
            return true;
        } else
            return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CarInfo [mIPKOverSpeedFunctionStatus=").append(this.mIPKOverSpeedFunctionStatus).append(", mIPKOverSpeedThreshholdValue=").append(this.mIPKOverSpeedThreshholdValue).append(",mDASFCMMainSwitchFeedback=").append(this.mDASFCMMainSwitchFeedback).append(",mDASFCMMainSensitivityFeedback=").append(this.mDASFCMMainSensitivityFeedback).append(",mDASTSRMainSwitchFeedback=").append(this.mDASTSRMainSwitchFeedback).append(",mDASLKAMainSwitchFeedback=").append(this.mDASLKAMainSwitchFeedback).append(",mDASLDWAccuracyFeadback=").append(this.mDASLDWAccuracyFeadback).append(",mFrontPDCEnableStatus=").append(this.mFrontPDCEnableStatus).append(",mBSDSwitchStatusFeedback=").append(this.mBSDSwitchStatusFeedback).append(",mDDDSwitchStatusFeadback=").append(this.mDDDSwitchStatusFeadback).append(",mAutoFollowMeHomeOption=").append(this.mAutoFollowMeHomeOption).append(",mFollowMeHomeDuration=").append(this.mFollowMeHomeDuration).append(",mFindMyCarFeedbackOptions=").append(this.mFindMyCarFeedbackOptions).append(",mFindMyCarDuration=").append(this.mFindMyCarDuration).append(",mWelcomeLightDuration=").append(this.mWelcomeLightDuration).append(",mAmbientLightOption=").append(this.mAmbientLightOption).append(",mRemoteLockingFeedbackOptions=").append(this.mRemoteLockingFeedbackOptions).append(",PassiveSinglePointEntryOption=").append(this.mPassiveSinglePointEntryOption).append(",mAutoUnlockingOption=").append(this.mAutoUnlockingOption).append(",mSinglePointEntryOption=").append(this.mSinglePointEntryOption).append(",mAutomaticLockOption=").append(this.mAutomaticLockOption).append(",mMirrorAutoFoldOption=").append(this.mMirrorAutoFoldOption).append(",mAirClnrOnOffDspCmd=").append(this.mAirClnrOnOffDspCmd).append(",mALCSwFeedback=").append(this.mALCSwFeedback).append(",mALCLumLvlReqFeedback=").append(this.mALCLumLvlReqFeedback).append(",mALCColLvlReqFeedback=").append(this.mALCColLvlReqFeedback).append(",mMirrorAutoDippingFeedback=").append(this.mMirrorAutoDippingFeedback).append(",mDSMWelcomeFuncFeedback=").append(this.mDSMWelcomeFuncFeedback).append(",mDSMKeyRecognitionFeedback=").append(this.mDSMKeyRecognitionFeedback).append(",mDSMClearMemoryFeedback=").append(this.mDSMClearMemoryFeedback).append("]");
        return sb.toString();
    }

}
