/*
 * Robolectric tests for timers, where an engine timer scheduled through callAgent becomes an
 * AlarmManager alarm aimed at AlarmReceiver. Each test makes an alarm fire by running the receiver
 * with that alarm's intent, and locates alarms by timer id with the inherited alarmsFor helper.
 * Whether the engine received an expiry is read back from the JNIBridge log.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import com.fenmezo.ui.receivers.AlarmReceiver;
import com.fenmezo.ui.receivers.EmergencyAlertAlarmReceiver;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/** Engine and platform timers: alarm set, AlarmReceiver, onAlarmTimerElapsed, dispatch by id. */
public class ApiAgentTimerTest extends ApiAgentBase {

  /**
   * True only when JNIBridge logged exactly "alarm <id>", the line these tests take as the engine
   * receiving that timer's expiry.
   */
  private boolean engineGotAlarm(long timerId) {
    return ShadowLog.getLogsForTag("JNIBridge").stream().anyMatch(l -> l.msg.equals("alarm " + timerId));
  }

  @Test
  public void engineTimerFiresThroughAlarmReceiverBackToEngine() {
    // A 30000 ms timer must become a single alarm at elapsedRealtime + 30000. Its intent must
    // target AlarmReceiver and carry this process's PID.
    agent.callAgent.scheduleTimer(4242, 30000L);
    List<ScheduledAlarm> alarms = alarmsFor(4242);
    assertEquals(1, alarms.size());
    assertEquals(SystemClock.elapsedRealtime() + 30000L, alarms.get(0).getTriggerAtMs());
    Intent intent = intentOf(alarms.get(0));
    assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
    assertEquals(android.os.Process.myPid(), intent.getIntExtra("PID", 0));

    new AlarmReceiver().onReceive(app, intent);
    idle();
    assertTrue(engineGotAlarm(4242));
  }

  @Test
  public void alarmOfAnEarlierProcessIsNotDispatched() {
    agent.callAgent.scheduleTimer(4243, 1000L);
    // A different PID extra makes the intent look like it came from an earlier process. The
    // receiver must drop it, so the engine never sees the expiry.
    Intent intent = intentOf(alarmsFor(4243).get(0)).putExtra("PID", android.os.Process.myPid() + 1);
    new AlarmReceiver().onReceive(app, intent);
    idle();
    assertTrue(!engineGotAlarm(4243));
  }

  @Test
  public void cancelledEngineTimerLeavesNoAlarm() {
    agent.callAgent.scheduleTimer(4244, 1000L);
    // Cancelling removes the scheduled alarm itself, not only the engine's record of the timer.
    agent.cancelCdeAlarm(4244);
    assertEquals(0, alarmsFor(4244).size());
  }

  @Test
  public void uiTimerGoesToTheUiNotTheEngine() {
    List<String> ui = uiEvents();
    // Id 1005 must reach the UI as onTimerExpired with that id, and must not reach the engine.
    agent.onAlarmTimerElapsed(1005, android.os.Process.myPid());
    idle();
    assertTrue(ui.contains("onTimerExpired {\"id\":1005}"));
    assertTrue(!engineGotAlarm(1005));
  }

  @Test
  public void foregroundServiceHeartbeatIsArmedAtStartAndRearmedOnExpiry() {
    // The agent is restarted with the flag on, so the heartbeat alarm is armed at start.
    FeatureFlags.heartbeatEnabled = true;
    try {
      AppController.getInstance().releaseAgent();
      AppController.getInstance().startAgent();
      List<ScheduledAlarm> first = alarmsFor(679932);
      assertEquals(1, first.size());
      // Advancing 5 s before firing shows the rearm is computed from the time of expiry: the new
      // trigger is the advanced elapsedRealtime plus 5000 ms.
      ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
      new AlarmReceiver().onReceive(app, intentOf(first.get(0)));
      idle();
      List<ScheduledAlarm> next = alarmsFor(679932);
      assertEquals(1, next.size());
      assertEquals(SystemClock.elapsedRealtime() + 5000L, next.get(0).getTriggerAtMs());
    } finally {
      FeatureFlags.heartbeatEnabled = false;
    }
  }

  @Test
  public void emergencyAlertTimerClearsTheEmergency() throws Exception {
    // The receiver must clear the flag and send the emergency clear action as a regular broadcast,
    // which the application shadow records.
    CallState.emergencyAlertActive = true;
    new EmergencyAlertAlarmReceiver().onReceive(app, new Intent("emergencyalert.alarm.receive"));
    idle();
    assertTrue(!CallState.emergencyAlertActive);
    List<Intent> sent = org.robolectric.Shadows.shadowOf(app).getBroadcastIntents();
    assertTrue(sent.stream().anyMatch(i -> "com.zalvidor.intent.action.ACTION_EMERGENCY_CLEAR".equals(i.getAction())));
  }

  @Test
  public void locationUpdateRunsBeforeTheIntervalEndsThenEveryInterval() {
    FeatureFlags.useCdeAlarm = true;
    try {
      // With a 300 s interval, the first alarm is set 60 s early at now + 240000 ms. After it
      // fires, the next alarm is a full interval away at now + 300000 ms.
      agent.setLocationUpdateAlarm(300);
      idle();
      ScheduledAlarm first = alarmsFor(679911).get(0);
      assertEquals(SystemClock.elapsedRealtime() + 240000L, first.getTriggerAtMs());
      new AlarmReceiver().onReceive(app, intentOf(first));
      idle();
      assertEquals(SystemClock.elapsedRealtime() + 300000L, alarmsFor(679911).get(0).getTriggerAtMs());
    } finally {
      FeatureFlags.useCdeAlarm = false;
    }
  }

  @Test
  public void engineTimerExpiryKeepsTheDeviceAwakeForEachWakeWindow() {
    GlobalSettingsAgent.getInstance().setClientActivated(true);
    try {
      // Two rounds show that the lock is taken again on each expiry after it has been released,
      // not just once.
      for (int window = 0; window < 2; window++) {
        agent.onAlarmTimerElapsed(4246, android.os.Process.myPid());
        idle();
        assertTrue(agent.cdeAlarmWakeLock.isHeld());
        // Moving lastUpdateTime back and the clock forward by the same 30 s makes the wake window
        // look over, so after idle the lock must be released.
        agent.lastUpdateTime -= 30000; // the agent stamps expiries with the wall clock, which Robolectric does not move
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        idle();
        assertTrue(!agent.cdeAlarmWakeLock.isHeld());
      }
    } finally {
      GlobalSettingsAgent.getInstance().setClientActivated(false);
    }
  }
}
