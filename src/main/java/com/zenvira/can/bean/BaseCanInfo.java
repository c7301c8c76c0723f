/*
 * Base for parcelable CAN beans that keep a raw frame and let subclasses decode it.
 */
package com.zenvira.can.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public abstract class BaseCanInfo implements Parcelable {
	public BaseCanInfo() {

	}

	/**
	 * Runs the subclass readFromParcel before the subclass's own field initializers.
	 */
	protected BaseCanInfo(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * 保存的原始数据
	 */
	protected byte[] mSourceData;

	/**
	 * 添加的新的数据是否和之前的数据不同
	 */
	public boolean isDataChanged(byte[] data) {
		// Arrays.equals treats two nulls as equal; a new frame is stored by reference.
		if(Arrays.equals(mSourceData, data)){
			return false;
		} else {
			mSourceData = data;
			return true;
		}
	}

	/**
	 * 解析数据
	 */
	public abstract void parserCanInfo();

	/**
	 * 如果为多个模块可以继承返回
	 */
	public abstract int[] getModuleType();

	public int describeContents() {
		return 0;
	}

	protected abstract void readFromParcel(Parcel source);
}
