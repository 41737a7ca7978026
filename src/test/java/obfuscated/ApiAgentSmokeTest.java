package obfuscated;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ApiAgentSmokeTest {
  @Test
  public void smoke() {
    Application app = RuntimeEnvironment.getApplication();
    APIAgent a = APIAgent.getInstance();
    System.out.println("ctx=" + a.getContext() + " started=" + a.serviceStarted + " isStarted=" + a.isStarted + " callAgent=" + a.callAgent);
    for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) System.out.println("RCV " + w.getBroadcastReceiver().getClass().getName() + " " + (w.getIntentFilter().countActions()>0?w.getIntentFilter().getAction(0):"-"));
    shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION");
    AppController.getInstance().releaseAgent();
    AppController.getInstance().startAgent();
    System.out.println("after: started=" + a.serviceStarted + " isStarted=" + a.isStarted);
    for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) System.out.println("RCV2 " + w.getBroadcastReceiver().getClass().getName() + " " + (w.getIntentFilter().countActions()>0?w.getIntentFilter().getAction(0):"-"));
  }
}
