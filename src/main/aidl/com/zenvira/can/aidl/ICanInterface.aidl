package com.zenvira.can.aidl;

import com.zenvira.can.aidl.ICanDataCallback;
import com.zenvira.can.bean.ACInfo;
import com.zenvira.can.bean.AirPurifierInfo;
import com.zenvira.can.bean.CarInfo;
import com.zenvira.can.bean.DvrInfo;
import com.zenvira.can.bean.MeterInfo;
import com.zenvira.can.bean.OfLineInfo;

/**
 * Binder interface of the head unit's CAN service (zh_can_service).
 */
interface ICanInterface {
	void registerCallback(ICanDataCallback callback);
	void unregisterCallback(ICanDataCallback callback);
	void execCmd(int moduleID, int cmd, String value, String extraValue);
	OfLineInfo getOfLineInfo();
	ACInfo getACInfo();
	AirPurifierInfo getAirPurifierInfo();
	DvrInfo getDvrInfo();
	CarInfo getCarInfo();
	MeterInfo getMeterInfo();
}
