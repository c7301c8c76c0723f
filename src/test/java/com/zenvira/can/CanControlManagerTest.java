/*
 * Tests CanControlManager's connection tracking, callback fan-out, commands and getters against a
 * CanServiceStandIn binder installed under the CAN service action. Each test clears the manager
 * singleton and connects through the connect helper. It then drives the binding by hand, through
 * the recorded ServiceConnection or the captured death recipient. Listener and callback events go
 * into one list, mEvents, so each test can check their order in a single assertion.
 */
package com.zenvira.can;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenvira.can.bean.BaseCanInfo;
import com.zenvira.can.stubs.CanServiceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CanControlManagerTest {
	private static final byte[] AC_FRAME = {0, 0, 0, 0, 0, 0, 44, 0x23, 0x04};
	private static final ComponentName SERVICE = new ComponentName("com.zenvira.canservice", "CanService");

	private Application mApp;
	private IBinder.DeathRecipient mDeathRecipient;
	/**
	 * Keeps the death recipient instead of linking it, so a test can fire binderDied itself.
	 */
	private final CanServiceStandIn mService = new CanServiceStandIn() {
		@Override
		public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
			mDeathRecipient = recipient;
		}
	};
	private final List<String> mEvents = new ArrayList<>();
	private final CanControlManager.CanServiceConnectStateListener mListener = new CanControlManager.CanServiceConnectStateListener() {
		@Override
		public void onServiceConnected(boolean isReconnect) {
			mEvents.add("connected " + isReconnect);
		}

		@Override
		public void onServiceDisconnected() {
			mEvents.add("disconnected");
		}
	};
	private final List<BaseCanInfo> mData = new ArrayList<>();
	private final CanControlManager.CanInfoCallback mCallback = new CanControlManager.CanInfoCallback() {
		@Override
		public void onCanDataChanged(int type, BaseCanInfo info) {
			mEvents.add("data " + type);
			mData.add(info);
		}
	};

	/** Each test starts as a new app process would: no manager yet, the service installed. */
	@Before
	public void setUp() throws Exception {
		// Without this reset, the singleton would carry a manager, its bind and its listeners over
		// from the previous test.
		Field instance = CanControlManager.class.getDeclaredField("sCanControlManager");
		instance.setAccessible(true);
		instance.set(null, null);
		mApp = RuntimeEnvironment.getApplication();
		shadowOf(mApp.getPackageManager()).addServiceIfNotPresent(SERVICE);
		shadowOf(mApp.getPackageManager()).addIntentFilterForService(SERVICE, new IntentFilter(CanHelper.CAN_SERVICE_NAME));
		shadowOf(mApp).setComponentNameAndServiceForBindService(SERVICE, mService);
	}

	/**
	 * Idling the main looper delivers the bind, so the returned manager is connected and the
	 * listener has already recorded "connected false".
	 */
	private CanControlManager connect() {
		CanControlManager manager = CanControlManager.getInstance(mApp);
		manager.registerCanServiceConnectStateListener(mListener);
		ShadowLooper.idleMainLooper();
		return manager;
	}

	private ServiceConnection connection() {
		// Connect binds once, so the first recorded connection is the manager's; calling it
		// directly simulates the system's connection events.
		return shadowOf(mApp).getBoundServiceConnections().get(0);
	}

	@Test
	public void connectsAndFollowsDisconnectsAndReconnects() {
		CanControlManager manager = connect();
		assertTrue(manager.isServiceConnected());
		connection().onServiceDisconnected(SERVICE);
		assertFalse(manager.isServiceConnected());
		connection().onServiceConnected(SERVICE, mService);
		assertTrue(manager.isServiceConnected());
		// After the listener is removed, the second disconnect adds nothing, which the final list
		// shows.
		manager.unregisterCanServiceConnectStateListener(mListener);
		connection().onServiceDisconnected(SERVICE);
		assertEquals(List.of("connected false", "disconnected", "connected true"), mEvents);
	}

	@Test
	public void theServiceDeathCountsAsADisconnect() {
		CanControlManager manager = connect();
		// The death alone, with no onServiceDisconnected, is enough to mark the manager
		// disconnected and tell the listener.
		mDeathRecipient.binderDied();
		assertFalse(manager.isServiceConnected());
		assertEquals(List.of("connected false", "disconnected"), mEvents);
	}

	@Test
	public void withoutTheServiceNothingConnects() {
		// With the component gone the action resolves to nothing, so no bind happens and the
		// listener never fires.
		shadowOf(mApp.getPackageManager()).removeService(SERVICE);
		CanControlManager manager = connect();
		assertFalse(manager.isServiceConnected());
		assertTrue(mEvents.isEmpty());
	}

	@Test
	public void dataNoticesReachTheCallbacksWithTheFreshSnapshot() throws Exception {
		CanControlManager manager = connect();
		manager.registerCallback(mCallback);
		mService.feedFrame(CanHelper.MODULE_TYPE_AC, 1, AC_FRAME);
		// Index 0 holds "connected false" from connect, so the data event is the second entry.
		assertEquals("data 1", mEvents.get(1));
		// The callback gets the service's very bean object, not a copy, so its fields already hold
		// the decoded frame.
		assertSame(mService.getACInfo(), mData.get(0));
		assertEquals(22.0f, manager.getACInfo().mLeftTemperature, 0f);
	}

	@Test
	public void aCallbackRegisteredBeforeTheConnectReceivesOnConnect() throws Exception {
		CanControlManager manager = CanControlManager.getInstance(mApp);
		manager.registerCallback(mCallback);
		// Registered before the bind completed, the callback still receives data once the
		// connection arrives.
		ShadowLooper.idleMainLooper();
		mService.feedFrame(CanHelper.MODULE_TYPE_METER, 1, new byte[] {0, 0, 0, 3, 0, 0});
		mService.feedFrame(CanHelper.MODULE_TYPE_CAR, 3, new byte[] {0, 0, 0, 0, 89});
		mService.feedFrame(CanHelper.MODULE_TYPE_DVR, 1, new byte[8]);
		// Each notice type is the module value fed in, and an all-zero DVR frame still counts as a
		// change for a fresh bean.
		assertEquals(List.of("data 5", "data 0", "data 3"), mEvents);
		assertTrue(manager.getCarInfo().mVehicleLimit);
	}

	@Test
	public void aNoticeForAnotherTypeReachesNoCallback() throws Exception {
		CanControlManager manager = connect();
		manager.registerCallback(mCallback);
		mService.feedFrame(CanHelper.MODULE_TYPE_AIR_PURIFIER, 1, new byte[12]);
		mService.feedFrame(CanServiceStandIn.MODULE_OFFLINE, 0, new byte[7]);
		// The off-line bean reports its first non-null frame as a change, so at least that notice
		// is broadcast, yet no callback event is recorded.
		assertEquals(List.of("connected false"), mEvents);
	}

	@Test
	public void unregisteringTheLastCallbackUnregistersTheStubAtTheService() throws Exception {
		CanControlManager manager = connect();
		CanControlManager.CanInfoCallback other = (type, info) -> mEvents.add("other " + type);
		manager.registerCallback(mCallback);
		manager.registerCallback(other);
		// Two callbacks at the manager share one registration at the service.
		assertEquals(1, mService.mCallbacks.getRegisteredCallbackCount());
		manager.unregisterCallback(mCallback);
		assertEquals(1, mService.mCallbacks.getRegisteredCallbackCount());
		mService.feedFrame(CanHelper.MODULE_TYPE_AC, 1, AC_FRAME);
		manager.unregisterCallback(other);
		assertEquals(0, mService.mCallbacks.getRegisteredCallbackCount());
		// This frame differs from AC_FRAME but arrives after the last unregister, so nobody
		// records it; "other 1" comes from the earlier AC frame.
		mService.feedFrame(CanHelper.MODULE_TYPE_AC, 1, new byte[9]);
		assertEquals(List.of("connected false", "other 1"), mEvents);
	}

	@Test
	public void commandsReachTheServiceOnlyWhileConnected() {
		CanControlManager manager = connect();
		manager.execCmd(CanHelper.MODULE_TYPE_AC, CanHelper.AC_POWER, "1", "x");
		connection().onServiceDisconnected(SERVICE);
		// Sent after the disconnect, this command never reaches the service, so only the first
		// one, with its extra value x, is recorded.
		manager.execCmd(CanHelper.MODULE_TYPE_AC, CanHelper.AC_AUTO, "1", null);
		assertEquals(List.of(CanHelper.MODULE_TYPE_AC + " " + CanHelper.AC_POWER + " 1 x"), mService.mCommands);
	}

	@Test
	public void gettersReturnTheServiceBeansWhileConnectedAndNullAfter() {
		CanControlManager manager = connect();
		assertSame(mService.getCarInfo(), manager.getCarInfo());
		assertSame(mService.getACInfo(), manager.getACInfo());
		assertSame(mService.getDvrInfo(), manager.getDvrInfo());
		assertSame(mService.getMeterInfo(), manager.getMeterInfo());
		assertSame(mService.getAirPurifierInfo(), manager.getAirPurifierInfo());
		assertSame(mService.getOfLineInfo(), manager.getOffLineInfo());
		// After a disconnect every getter returns null rather than the last beans.
		connection().onServiceDisconnected(SERVICE);
		assertNull(manager.getCarInfo());
		assertNull(manager.getACInfo());
		assertNull(manager.getDvrInfo());
		assertNull(manager.getMeterInfo());
		assertNull(manager.getAirPurifierInfo());
		assertNull(manager.getOffLineInfo());
	}
}
