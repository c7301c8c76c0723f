/*
 * Runs an app's use of CanControlManager against a CanServiceStandIn binder under Robolectric. The
 * service object is registered for the CAN_SERVICE_NAME action. The app then gets the manager,
 * registers a connection listener and a data callback, and idles the main looper so the bind
 * completes. Frames passed to feedFrame reach the callback and the manager's getters, and execCmd
 * lands in the service's mCommands. After the callback is unregistered, a later frame still
 * changes the bean that getACInfo returns, but nothing is printed from the callback.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;

import com.zenvira.can.CanControlManager;
import com.zenvira.can.CanHelper;
import com.zenvira.can.bean.BaseCanInfo;
import com.zenvira.can.stubs.CanServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * How an app uses the library. Android runs here under Robolectric, and the head unit's CAN
 * service is the stand-in from stubs/. Run: mvn -B -q test -Dtest=CanClientExample
 * -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class CanClientExample {

	@Test
	public void run() throws Exception {
		// The host's part: the stand-in answers zh_can_service.
		Application app = RuntimeEnvironment.getApplication();
		CanServiceStandIn service = new CanServiceStandIn();
		ComponentName component = new ComponentName("com.zenvira.canservice", "CanService");
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
		// The filter lets the CAN_SERVICE_NAME action resolve to this component, and the next line
		// makes binding that component hand back the service object.
		shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(CanHelper.CAN_SERVICE_NAME));
		shadowOf(app).setComponentNameAndServiceForBindService(component, service);

		// The app's part.
		CanControlManager manager = CanControlManager.getInstance(app);
		manager.registerCanServiceConnectStateListener(new CanControlManager.CanServiceConnectStateListener() {
			@Override
			public void onServiceConnected(boolean isReconnect) {
				System.out.println("connected, isReconnect = " + isReconnect);
			}

			@Override
			public void onServiceDisconnected() {
				System.out.println("disconnected");
			}
		});
		CanControlManager.CanInfoCallback callback = new CanControlManager.CanInfoCallback() {
			@Override
			public void onCanDataChanged(int type, BaseCanInfo info) {
				System.out.println("data changed, type " + type + ": " + info);
			}
		};
		manager.registerCallback(callback);
		// The bind's onServiceConnected is delivered through the main looper, so the listener
		// prints and the manager is connected only after this idle.
		ShadowLooper.idleMainLooper();

		// Frames from the MCU: AC at 22.0 degrees, wind mode 2, speed 3, power on; car at raw speed
		// 89 (5 km/h, over the limit); meter showing image 3.
		service.feedFrame(CanHelper.MODULE_TYPE_AC, 1, new byte[] {0, 0, 0, 0, 0, 0, 44, 0x23, 0x04});
		service.feedFrame(CanHelper.MODULE_TYPE_CAR, 3, new byte[] {0, 0, 0, 0, 89});
		service.feedFrame(CanHelper.MODULE_TYPE_METER, 1, new byte[] {0, 0, 0, 3, 0, 0});
		System.out.println("speed limit reached: " + manager.getCarInfo().mVehicleLimit);

		// The service records the command as "moduleID cmd value extraValue", so a null extra
		// value shows as the word null.
		manager.execCmd(CanHelper.MODULE_TYPE_AC, CanHelper.AC_POWER, "1", null);
		System.out.println("the service received: " + service.mCommands);

		System.out.println("getCarInfo: " + manager.getCarInfo());
		System.out.println("getACInfo: " + manager.getACInfo());
		System.out.println("getDvrInfo: " + manager.getDvrInfo());
		System.out.println("getMeterInfo: " + manager.getMeterInfo());
		System.out.println("getAirPurifierInfo: " + manager.getAirPurifierInfo());
		System.out.println("getOffLineInfo: " + manager.getOffLineInfo());

		// This was the only callback, so the manager also drops its registration at the service.
		manager.unregisterCallback(callback);
		System.out.println("callback unregistered; feeding one more AC frame (22.5 degrees)");
		service.feedFrame(CanHelper.MODULE_TYPE_AC, 1, new byte[] {0, 0, 0, 0, 0, 0, 45, 0x23, 0x04});
		// The getter returns the service's own bean, so it shows the new reading even though no
		// callback ran.
		System.out.println("AC temperature now " + manager.getACInfo().mLeftTemperature + ", no callback above");
	}
}
