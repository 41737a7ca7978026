/*
 * Each alarm test arms an alarm through the app's own setter, finds it in Robolectric's alarm
 * shadow by the receiver class it targets, fires it, then drains the main looper and APIAgent's
 * handler looper so the receiver's work is done before assertions. Results are read as UI events,
 * rearmed alarms with their trigger times, and static counters. Other tests broadcast straight to
 * a receiver to cover its guards: activation state, login in progress, repeat mode and limit,
 * network registration, and a PID from another process. tearDown resets the settings and feature
 * flags the tests change.
 */
package com.fenmezo.ui.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.fenmezo.persondownloneworker.LoneWorkerHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.List;

import obfuscated.APIAgent;
import obfuscated.CallStateHolder;
import obfuscated.EmergencyCallsManager;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;

/** The alarm-driven receivers: each alarm is set by the program's own setter and fired by the alarm manager. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {
    private Application app;
    private ShadowAlarmManager alarms;
    private UiEvents ui;
    private final GlobalSettingsAgent settings = GlobalSettingsAgent.getInstance();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ui = UiEvents.listen();
        LoneWorkerHandler.getInstance().cancelLocalAlarm();
        EmergencyCallsManager.setEmrgState(false);
        // The repeat counter is static, so each test starts it at 0.
        AlertRepeateReceiver.repeatCounter = 0;
    }

    @After
    public void tearDown() {
        ui.close();
        LoneWorkerHandler.getInstance().cancelLocalAlarm();
        EmergencyCallsManager.setCallState(-1);
        CallStateHolder.getInstance().state = -1;
        settings.setClientActivated(false);
        settings.loginInProgress = false;
        settings.alertRepeatMode = 0;
        FeatureFlags.heartbeatEnabled = false;
        FeatureFlags.useAlarmManager = false;
    }

    @Test
    public void loneWorkerTimerAlarmRaisesPreAlarm() {
        EmergencyCallsManager.setCallState(1);
        // Uses the same timer id that the cross-process test sends as timer_id.
        APIAgent.getInstance().setCdeAlarm2(1000, 679931);
        fire(AlarmReceiver.class);
        // The message prints the recorded events if the check fails.
        assertTrue(ui.get().toString(), ui.get().contains("showPreAlarmDialog {\"detectionEvent\":0}"));
    }

    @Test
    public void activationTimeoutAlarmTellsUiWhileNotActivated() {
        APIAgent.getInstance().setActivationTimeoutAlarm();
        // Due 900000 ms (15 min) after now. Exact equality relies on the clock not moving between
        // the setter and this read.
        assertEquals(SystemClock.elapsedRealtime() + 900000, alarmsFor(ActivationTimeOutReceiver.class).get(0).triggerAtTime);
        fire(ActivationTimeOutReceiver.class);
        assertTrue(ui.get().contains("activationTimeout"));
    }

    @Test
    public void activationTimeoutIgnoredWhenActivatedOrLoggingIn() {
        settings.setClientActivated(true);
        // Sent while activated, then while logging in. Neither broadcast may tell the UI.
        send(new Intent("activation.timeout.alarm.receive").setPackage(app.getPackageName()));
        settings.setClientActivated(false);
        settings.loginInProgress = true;
        send(new Intent("activation.timeout.alarm.receive").setPackage(app.getPackageName()));
        assertFalse(ui.get().contains("activationTimeout"));
    }

    @Test
    public void alertRepeatRearmsItselfEvery20Seconds() {
        TestState.network(true);
        CallStateHolder.getInstance().state = 2;
        settings.alertRepeatMode = 2;
        // With the network registered, state 2 and mode 2, firing must rearm exactly one alarm
        // 20000 ms ahead and count one repeat.
        new AlertRepeateReceiver().rescheduleAlarm(app);
        fire(AlertRepeateReceiver.class);
        List<ScheduledAlarm> next = alarmsFor(AlertRepeateReceiver.class);
        assertEquals(1, next.size());
        assertEquals(SystemClock.elapsedRealtime() + 20000, next.get(0).triggerAtTime);
        assertEquals(1, AlertRepeateReceiver.repeatCounter);
    }

    @Test
    public void alertRepeatStopsInOnceModeAndAfterThirtyRepeats() {
        TestState.network(true);
        CallStateHolder.getInstance().state = 2;
        settings.alertRepeatMode = 0;
        // Mode 0 neither counts nor rearms.
        sendAlertRepeat(Process.myPid());
        assertEquals(0, AlertRepeateReceiver.repeatCounter);
        assertTrue(alarmsFor(AlertRepeateReceiver.class).isEmpty());
        settings.alertRepeatMode = 1;
        AlertRepeateReceiver.repeatCounter = 28;
        // In mode 1, 28 goes to 29 and rearms. The next broadcast, which would be the thirtieth,
        // resets the counter to 0 and arms nothing.
        sendAlertRepeat(Process.myPid());
        assertEquals(29, AlertRepeateReceiver.repeatCounter);
        assertEquals(1, alarmsFor(AlertRepeateReceiver.class).size());
        sendAlertRepeat(Process.myPid());
        assertEquals(0, AlertRepeateReceiver.repeatCounter);
        assertTrue(alarmsFor(AlertRepeateReceiver.class).isEmpty());
    }

    @Test
    public void alertRepeatStopsWhenNotRegistered() {
        // Without a network the client is not registered, so the receiver neither counts nor
        // rearms.
        TestState.network(false);
        CallStateHolder.getInstance().state = 2;
        settings.alertRepeatMode = 2;
        sendAlertRepeat(Process.myPid());
        assertEquals(0, AlertRepeateReceiver.repeatCounter);
        assertTrue(alarmsFor(AlertRepeateReceiver.class).isEmpty());
    }

    @Test
    public void alarmsOfAnotherProcessAreDropped() {
        EmergencyCallsManager.setCallState(1);
        TestState.network(true);
        CallStateHolder.getInstance().state = 2;
        settings.alertRepeatMode = 2;
        FeatureFlags.heartbeatEnabled = true;
        // Alarms carry the PID of the process that armed them. All three receivers must drop one
        // from any other PID.
        int other = Process.myPid() + 1;
        send(new Intent(app, AlarmReceiver.class).putExtra("timer_id", 679931L).putExtra("PID", other));
        sendAlertRepeat(other);
        send(new Intent(app, ForceDataAlarmReceiver.class).setAction("com.fenmezo.ui.action.network_update_alarm_receive")
                .putExtra("PID", other));
        assertFalse(ui.get().contains("showPreAlarmDialog {\"detectionEvent\":0}"));
        assertEquals(0, AlertRepeateReceiver.repeatCounter);
        assertTrue(alarmsFor(AlertRepeateReceiver.class).isEmpty());
        assertTrue(alarmsFor(ForceDataAlarmReceiver.class).isEmpty());
    }

    @Test
    public void forceDataAlarmRearmsHeartbeatDataAlarm() {
        FeatureFlags.heartbeatEnabled = true;
        // The rearmed alarm is due 50000 ms from now, not after the 1000 given here.
        APIAgent.getInstance().startForceDataAlarm(1000, false);
        fire(ForceDataAlarmReceiver.class);
        List<ScheduledAlarm> next = alarmsFor(ForceDataAlarmReceiver.class);
        assertEquals(1, next.size());
        assertEquals(SystemClock.elapsedRealtime() + 50000, next.get(0).triggerAtTime);
    }

    @Test
    public void emergencyAlertAlarmCountsTheExpiry() {
        // With the flag set, the emergency alert is armed as an alarm, so fire finds one. Firing
        // adds exactly one expiry.
        FeatureFlags.useAlarmManager = true;
        long before = settings.emergencyAlertTimerExpiryCount;
        APIAgent.getInstance().scheduleEmergencyAlert(60000);
        fire(EmergencyAlertAlarmReceiver.class);
        assertEquals(before + 1, settings.emergencyAlertTimerExpiryCount);
    }

    private void sendAlertRepeat(int pid) {
        send(new Intent(app, AlertRepeateReceiver.class).putExtra("PID", pid));
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        idleAll();
    }

    private void fire(Class<?> receiver) {
        // Fires the first matching alarm. If none is armed, get(0) throws and the test fails.
        alarms.fireAlarm(alarmsFor(receiver).get(0));
        idleAll();
    }

    private void idleAll() {
        shadowOf(Looper.getMainLooper()).idle();
        // Drains APIAgent's own looper only if it created one, then the main looper again for work
        // posted back from it.
        Handler handler = APIAgent.getInstance().handler2;
        if (handler != null) {
            shadowOf(handler.getLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<ScheduledAlarm> alarmsFor(Class<?> receiver) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms without a PendingIntent are skipped. Matching is by component class, so an
            // alarm set with an action-only intent is not found.
            Intent target = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (target != null && target.getComponent() != null
                    && receiver.getName().equals(target.getComponent().getClassName())) {
                found.add(alarm);
            }
        }
        return found;
    }
}
