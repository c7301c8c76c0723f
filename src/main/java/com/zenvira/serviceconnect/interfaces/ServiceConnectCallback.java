package com.zenvira.serviceconnect.interfaces;

import android.os.IBinder;

/**
 * Connection events of a service bound by ServiceConnector.
 */
public interface ServiceConnectCallback {
	/**
	 * @param service the service's binder
	 * @param isReconnect false on the first connect, true on every later one
	 */
	void onServiceConnected(IBinder service, boolean isReconnect);

	void onServiceDied();

	void onServiceDisconnected();
}
