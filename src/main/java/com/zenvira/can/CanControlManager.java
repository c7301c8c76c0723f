/*
 * Wraps a remote CAN service, reached through ServiceConnector, in one instance shared by the
 * whole process. The constructor asks for the service by CanHelper.CAN_SERVICE_NAME, and the
 * connect, died and disconnect callbacks set or clear the binder proxy in mCanBinder.
 * Connection-state listeners and data callbacks live in two lists, each guarded by its own mutex.
 * All local data callbacks are served by one Binder stub, mDataCallback, which is registered with
 * the service whenever a local callback is added or the service connects while callbacks exist.
 * When the service reports a changed module type, the stub fetches that module's info through the
 * getters below and hands it to every local callback. Each remote call copies mCanBinder into a
 * local first and returns null or does nothing when disconnected or when the call throws
 * RemoteException.
 */
package com.zenvira.can;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zenvira.can.aidl.ICanDataCallback;
import com.zenvira.can.aidl.ICanInterface;
import com.zenvira.can.bean.ACInfo;
import com.zenvira.can.bean.AirPurifierInfo;
import com.zenvira.can.bean.BaseCanInfo;
import com.zenvira.can.bean.CarInfo;
import com.zenvira.can.bean.DvrInfo;
import com.zenvira.can.bean.MeterInfo;
import com.zenvira.can.bean.OfLineInfo;
import com.zenvira.serviceconnect.ServiceConnector;
import com.zenvira.serviceconnect.interfaces.ServiceConnectCallback;

import java.util.ArrayList;
import java.util.List;

public class CanControlManager implements ServiceConnectCallback{
	private static final String TAG = "CanControlManager";
	/**
	 * volatile is what makes the double-checked locking in getInstance work: without it another
	 * thread could see the reference before the constructor's writes are visible.
	 */
	private static volatile CanControlManager sCanControlManager;
	private ServiceConnector mServiceConnector;
	private Context mContext;
	/**
	 * Null while disconnected. Readers copy it into a local before the null check, so a disconnect
	 * callback clearing it between the check and the call cannot cause a NullPointerException.
	 */
	private ICanInterface mCanBinder;
	/**
	 * Guards mStateListeners only. mDataCallbackMutext guards mCanDataCallbacks and the stub's
	 * register and unregister calls.
	 */
	private Object mStateMutex = new Object();
	private Object mDataCallbackMutext = new Object();
	private List<CanServiceConnectStateListener> mStateListeners = new ArrayList<>();
	private List<CanInfoCallback> mCanDataCallbacks = new ArrayList<>();

	/**
	 * CAN service connect state callback
	 *
	 */
	public interface CanServiceConnectStateListener{
		void onServiceConnected(boolean isReconnect);
		void onServiceDisconnected();
	}
	
	/**
	 * register can service connect state listener
	 * @param listener service connect state listener
	 */
	public void registerCanServiceConnectStateListener(CanServiceConnectStateListener listener){
		synchronized (mStateMutex) {
			// The contains check keeps duplicates out, so a listener added twice is still called
			// once per event.
			if (!mStateListeners.contains(listener)) {
				mStateListeners.add(listener);
			}
		}
	}

	/**
	 * unregister can service connect state listener
	 * @param listener service connect state listener
	 */
	public void unregisterCanServiceConnectStateListener(CanServiceConnectStateListener listener){
		synchronized (mStateMutex) {
			if (mStateListeners.contains(listener)) {
				mStateListeners.remove(listener);
			}
		}
	}
	
	private CanControlManager(Context context){
		mContext = context;
		// Connecting starts at construction. Connection events then arrive through the
		// ServiceConnectCallback methods of this object.
		mServiceConnector = new ServiceConnector(mContext);
		mServiceConnector.getServiceByName(CanHelper.CAN_SERVICE_NAME, this);
	}
	
	/**
	 * get can service connect instance
	 * @param context application context
	 * @return instance of can service connect
	 */
	public static CanControlManager getInstance(Context context){
		// The context from the first call is kept for the life of the process. Contexts passed on
		// later calls are ignored.
		if(sCanControlManager == null){
			synchronized(CanControlManager.class){
				if(sCanControlManager == null){
					sCanControlManager = new CanControlManager(context);
				}
			}
		}
		return sCanControlManager;
	}

	@Override
	public void onServiceConnected(IBinder service, boolean isReconnect) {
		Log.i(TAG, "onServiceConnected isReconnect = " + isReconnect);
		mCanBinder = ICanInterface.Stub.asInterface(service);
		// State listeners are told of the connection before the data stub is re-registered below.
		synchronized (mStateMutex) {
			for(CanServiceConnectStateListener listener : mStateListeners){
				listener.onServiceConnected(isReconnect);
			}
		}
		synchronized (mDataCallbackMutext) {
			// This completes registrations that registerCallback could only log while mCanBinder
			// was null. Without it, callbacks added during a disconnect would never receive data.
			if(mCanDataCallbacks.size() > 0){
				ICanInterface canBinder = mCanBinder;
				if (canBinder != null) {
					try {
						canBinder.registerCallback(mDataCallback);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}else{
					Log.w(TAG, "onServiceConnected but CanService not connencted");
				}
			}
		}

	}
	
	@Override
	public void onServiceDied() {
		// Only the binder is cleared, not mCanDataCallbacks, so the next onServiceConnected
		// registers the stub again for the callbacks already held.
		mCanBinder = null;
		synchronized (mStateMutex) {
			for(CanServiceConnectStateListener listener : mStateListeners){
				listener.onServiceDisconnected();
			}
		}
	}

	@Override
	public void onServiceDisconnected() {
		mCanBinder = null;
		synchronized (mStateMutex) {
			for(CanServiceConnectStateListener listener : mStateListeners){
				listener.onServiceDisconnected();
			}
		}
	}
	
	public boolean isServiceConnected(){
		// True from onServiceConnected until the next onServiceDied or onServiceDisconnected.
		if(mCanBinder != null){
			return true;
		}
		return false;
	}

	public interface CanInfoCallback{
		/**
		 * type is a CanHelper.MODULE_TYPE_* value and the info is the matching subclass. For
		 * example, MODULE_TYPE_AC (1) delivers the ACInfo from getACInfo().
		 */
		public void onCanDataChanged(int type, BaseCanInfo infoParcelable);
	}
	
	public void registerCallback(CanInfoCallback callback){
		synchronized (mDataCallbackMutext) {
			if(!mCanDataCallbacks.contains(callback)){
				mCanDataCallbacks.add(callback);
				ICanInterface canBinder = mCanBinder;
				if (canBinder != null) {
					try {
						// The same shared stub is sent again each time a new local callback is
						// added, not only for the first one.
						canBinder.registerCallback(mDataCallback);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}else{
					Log.w(TAG, "CanService not connencted");
				}
			}
		}
	}
	
	public void unregisterCallback(CanInfoCallback callback){
		synchronized (mDataCallbackMutext) {
			if(mCanDataCallbacks.contains(callback)){
				mCanDataCallbacks.remove(callback);
			}
			// The stub is unregistered from the service only once no local callbacks remain. The
			// check runs even when the given callback was not in the list.
			if(mCanDataCallbacks.size() == 0){
				ICanInterface canBinder = mCanBinder;
				if (canBinder != null) {
					try {
						canBinder.unregisterCallback(mDataCallback);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}else{
					Log.w(TAG, "CanService not connencted");
				}
			}
		}
	}
	
	/**
	 * One stub instance represents every local CanInfoCallback to the service, which passes only
	 * the module type. The data itself is pulled back through the getters.
	 */
	private ICanDataCallback mDataCallback = new ICanDataCallback.Stub() {
		
		@Override
		public void onCanDataChanged(int type) throws RemoteException {
			BaseCanInfo updateInfo = null;
			// Trace: type 3 calls getDvrInfo() and delivers a DvrInfo. Types 2 (air purifier) and
			// 4 (AVM) reach default, leave updateInfo null and deliver nothing.
			switch (type) {
			case CanHelper.MODULE_TYPE_CAR:
				updateInfo = getCarInfo();
				break;
			case CanHelper.MODULE_TYPE_AC:
				updateInfo = getACInfo();
				break;
			case CanHelper.MODULE_TYPE_DVR:
				updateInfo = getDvrInfo();
				break;
			case CanHelper.MODULE_TYPE_METER:
				updateInfo = getMeterInfo();
				break;

			default:
				break;
			}
			// Also null when the fetch failed or the binder was cleared in the meantime.
			if(updateInfo != null){
				synchronized (mDataCallbackMutext) {
					// The loop walks a copy. A callback that calls unregisterCallback on this same
					// thread (the lock is reentrant) therefore cannot disturb the iteration.
					for (CanInfoCallback canInfoCallback : new ArrayList<>(mCanDataCallbacks)) {
						canInfoCallback.onCanDataChanged(type, updateInfo);
					}
				}
			}
		}
	};
	
	/**
	 * send can command
	 * @param moduleID module id get from{@linkplain CanHelper}
	 * @param cmd command id get from{@linkplain CanHelper}
	 * @param value set value
	 * @param extraValue set extra value
	 */
	public void execCmd(int moduleID, int cmd, String value, String extraValue){
		// moduleID and cmd take CanHelper codes. The call is one-way from the caller's side: a
		// RemoteException or a missing connection is only logged.
		ICanInterface canBinder = mCanBinder;
		if (canBinder != null) {
			try {
				canBinder.execCmd(moduleID, cmd, value, extraValue);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			Log.w(TAG, "CanService not connencted");
		}
	}
	
	/**
	 * get ipk offline information
	 * @return OfLineInfo
	 */
	public OfLineInfo getOffLineInfo() {
		// This getter and the ones below return null both when disconnected and when the call
		// fails, so callers must check for null.
		ICanInterface canBinder = mCanBinder;
		if (canBinder != null) {
			try {
				return canBinder.getOfLineInfo();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			Log.w(TAG, "CanService not connencted");
		}
		return null;
	}
	
	/**
	 * get air conditioner  information
	 * @return ACInfo
	 */
	public ACInfo getACInfo(){
		ICanInterface canBinder = mCanBinder;
		if (canBinder != null) {
			try {
				return canBinder.getACInfo();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			Log.w(TAG, "CanService not connencted");
		}
		return null;
	}

	/**
	 * get air purifier information
	 * @return AirPurifierInfo
	 */
	public AirPurifierInfo getAirPurifierInfo(){
		ICanInterface canBinder = mCanBinder;
		if (canBinder != null) {
			try {
				return canBinder.getAirPurifierInfo();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			Log.w(TAG, "CanService not connencted");
		}
		return null;
	}
	
	/**
	 * get dash cam information
	 * @return DvrInfo
	 */
	public DvrInfo getDvrInfo(){
		ICanInterface canBinder = mCanBinder;
		if (canBinder != null) {
			try {
				return canBinder.getDvrInfo();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			Log.w(TAG, "CanService not connencted");
		}
		return null;
	}

	/**
	 * get vehicle information
	 * @return CarInfo
	 */
	public CarInfo getCarInfo(){
		ICanInterface canBinder = mCanBinder;
		if (canBinder != null) {
			try {
				return canBinder.getCarInfo();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			Log.w(TAG, "CanService not connencted");
		}
		return null;
	}

	/**
	 * get meter information
	 * @return MeterInfo
	 */
	public MeterInfo getMeterInfo(){
		ICanInterface canBinder = mCanBinder;
		if (canBinder != null) {
			try {
				return canBinder.getMeterInfo();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			Log.w(TAG, "CanService not connencted");
		}
		return null;
	}
	
}
