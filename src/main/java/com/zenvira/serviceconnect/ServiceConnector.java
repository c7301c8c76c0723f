package com.zenvira.serviceconnect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zenvira.serviceconnect.interfaces.ServiceConnectCallback;

/**
 * Binds a service by the action name it answers and reports its connection events.
 */
public class ServiceConnector {
	private static final String TAG = "ServiceConnector";
	private Context mContext;

	public ServiceConnector(Context context) {
		mContext = context;
	}

	/**
	 * Binds, with BIND_AUTO_CREATE, the service whose Intent action is name. The action is resolved
	 * to its component first, since an implicit service Intent is refused.
	 * @param name action the service answers
	 * @param callback told of connects, disconnects and the service's death
	 */
	public void getServiceByName(String name, final ServiceConnectCallback callback) {
		Intent intent = new Intent(name);
		ResolveInfo info = mContext.getPackageManager().resolveService(intent, 0);
		if (info == null || info.serviceInfo == null) {
			Log.w(TAG, "Service " + name + " not found");
			return;
		}
		intent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
		mContext.bindService(intent, new ServiceConnection() {
			private boolean mConnectedBefore;

			@Override
			public void onServiceConnected(ComponentName componentName, IBinder service) {
				try {
					service.linkToDeath(new IBinder.DeathRecipient() {
						@Override
						public void binderDied() {
							callback.onServiceDied();
						}
					}, 0);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				boolean isReconnect = mConnectedBefore;
				mConnectedBefore = true;
				callback.onServiceConnected(service, isReconnect);
			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
				callback.onServiceDisconnected();
			}
		}, Context.BIND_AUTO_CREATE);
	}
}
