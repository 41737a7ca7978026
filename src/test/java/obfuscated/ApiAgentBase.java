package obfuscated;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * The app is started by Robolectric (PocApplication starts the agent). Each test restarts the
 * agent the way the session service does, with the phone permissions granted, and stands in for
 * the engine with a listener that records the events the agent hands it ("id:value").
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiAgentBase {
  protected Application app;
  protected APIAgent agent;
  protected final List<String> events = new CopyOnWriteArrayList<>();

  @Before
  public void restartAgent() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION");
    agent = APIAgent.getInstance();
    AppController.getInstance().releaseAgent();
    AppController.getInstance().startAgent();
    EventListener started = agent.callAgent;
    agent.setCallAgent(new EventListener() {
      @Override public void onEvent(int eventId, long value) { events.add(eventId + ":" + value); }
      @Override public void scheduleTimer(int timerId, long delay) { started.scheduleTimer(timerId, delay); }
    });
  }

  @After
  public void stopAgent() {
    AppController.getInstance().releaseAgent();
    agent.telephonyManager = null; // cached from this test's app; the next test has another
  }

  /** Runs what the main thread and the agent's platform thread have queued. */
  protected void idle() {
    shadowOf(Looper.getMainLooper()).idle();
    shadowOf(agent.handler2.getLooper()).idle();
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** The alarms whose intent carries the given timer id. */
  protected List<ScheduledAlarm> alarmsFor(long timerId) {
    List<ScheduledAlarm> found = new ArrayList<>();
    for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
      Intent intent = alarm.operation == null ? new Intent() : shadowOf(alarm.operation).getSavedIntent();
      if (intent.getLongExtra("timer_id", -1) == timerId) {
        found.add(alarm);
      }
    }
    return found;
  }

  protected static Intent intentOf(ScheduledAlarm alarm) {
    return shadowOf(alarm.operation).getSavedIntent();
  }

  /** Collects the app's local broadcasts of one action. */
  protected List<Intent> localBroadcasts(String action) {
    List<Intent> received = new CopyOnWriteArrayList<>();
    LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) { received.add(intent); }
    }, new IntentFilter(action));
    return received;
  }

  /** The UI events (UiBridge) the app sends, by event name. */
  protected List<String> uiEvents() {
    List<String> names = new CopyOnWriteArrayList<>();
    LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        names.add(intent.getStringExtra(UiBridge.EXTRA_EVENT) + " " + intent.getStringExtra(UiBridge.EXTRA_DATA));
      }
    }, new IntentFilter(UiBridge.ACTION_UI_EVENT));
    return names;
  }
}
