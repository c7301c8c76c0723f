/*
 * Stand-in for the head unit's CAN service (zh_can_service). The real service runs on the car's
 * head unit and reads the CAN bus through the MCU; this plain replacement keeps one bean per
 * module, takes the MCU's frames through feedFrame, and keeps the commands it receives. It does
 * not simulate the car.
 */
package com.zenvira.can.stubs;

import android.os.RemoteCallbackList;
import android.util.Log;

import com.zenvira.can.CanHelper;
import com.zenvira.can.aidl.ICanDataCallback;
import com.zenvira.can.aidl.ICanInterface;
import com.zenvira.can.bean.ACInfo;
import com.zenvira.can.bean.AirPurifierInfo;
import com.zenvira.can.bean.BaseCanInfo;
import com.zenvira.can.bean.CarInfo;
import com.zenvira.can.bean.DvrInfo;
import com.zenvira.can.bean.MeterInfo;
import com.zenvira.can.bean.OfLineInfo;

import java.util.ArrayList;
import java.util.List;

public class CanServiceStandIn extends ICanInterface.Stub {
	private static final String TAG = "CanServiceStandIn";
	/** Module value of the off-line bean, which has no CanHelper module type. */
	public static final int MODULE_OFFLINE = -1;

	private final CarInfo mCarInfo = new CarInfo();
	private final ACInfo mACInfo = new ACInfo();
	private final DvrInfo mDvrInfo = new DvrInfo();
	private final MeterInfo mMeterInfo = new MeterInfo();
	private final AirPurifierInfo mAirPurifierInfo = new AirPurifierInfo();
	private final OfLineInfo mOfLineInfo = new OfLineInfo();
	public final RemoteCallbackList<ICanDataCallback> mCallbacks = new RemoteCallbackList<>();
	/** Each command received, as "moduleID cmd value extraValue". */
	public final List<String> mCommands = new ArrayList<>();

	/**
	 * One frame from the MCU: stored through the module bean's isDataChanged<frame> (frame 0 is the
	 * base isDataChanged); when that reports a change the bean is decoded and every callback told.
	 */
	public void feedFrame(int module, int frame, byte[] data) throws Exception {
		BaseCanInfo info = bean(module);
		String method = frame == 0 ? "isDataChanged" : "isDataChanged" + frame;
		boolean changed = (Boolean) info.getClass().getMethod(method, byte[].class).invoke(info, (Object) data);
		if (!changed) {
			return;
		}
		info.parserCanInfo();
		int count = mCallbacks.beginBroadcast();
		try {
			for (int i = 0; i < count; i++) {
				mCallbacks.getBroadcastItem(i).onCanDataChanged(module);
			}
		} finally {
			mCallbacks.finishBroadcast();
		}
	}

	private BaseCanInfo bean(int module) {
		switch (module) {
		case CanHelper.MODULE_TYPE_CAR:
			return mCarInfo;
		case CanHelper.MODULE_TYPE_AC:
			return mACInfo;
		case CanHelper.MODULE_TYPE_AIR_PURIFIER:
			return mAirPurifierInfo;
		case CanHelper.MODULE_TYPE_DVR:
			return mDvrInfo;
		case CanHelper.MODULE_TYPE_METER:
			return mMeterInfo;
		case MODULE_OFFLINE:
			return mOfLineInfo;
		default:
			throw new IllegalArgumentException("no module " + module);
		}
	}

	@Override
	public void registerCallback(ICanDataCallback callback) {
		mCallbacks.register(callback);
	}

	@Override
	public void unregisterCallback(ICanDataCallback callback) {
		mCallbacks.unregister(callback);
	}

	@Override
	public void execCmd(int moduleID, int cmd, String value, String extraValue) {
		String command = moduleID + " " + cmd + " " + value + " " + extraValue;
		Log.i(TAG, "execCmd " + command);
		mCommands.add(command);
	}

	@Override
	public OfLineInfo getOfLineInfo() {
		return mOfLineInfo;
	}

	@Override
	public ACInfo getACInfo() {
		return mACInfo;
	}

	@Override
	public AirPurifierInfo getAirPurifierInfo() {
		return mAirPurifierInfo;
	}

	@Override
	public DvrInfo getDvrInfo() {
		return mDvrInfo;
	}

	@Override
	public CarInfo getCarInfo() {
		return mCarInfo;
	}

	@Override
	public MeterInfo getMeterInfo() {
		return mMeterInfo;
	}
}
