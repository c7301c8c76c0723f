package com.zenvira.can.aidl;

/**
 * Change notice from the CAN service: only the module type travels, the app fetches the snapshot.
 */
interface ICanDataCallback {
	void onCanDataChanged(int type);
}
