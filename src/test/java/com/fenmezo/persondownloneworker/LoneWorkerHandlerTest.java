/*
 * Exercises the lone-worker handler under Robolectric: the inactivity countdown that raises a
 * pre-alarm dialog, how cancelling and emergencies stop and restart it, when a pre-alarm may be
 * shown, and the siren tone with its audio routing. Every test works on one handler singleton and
 * on global state such as the emergency manager, call state, floor status and settings, so setUp
 * puts these in a known idle state and tearDown cancels the countdown and resets them; otherwise a
 * countdown or flag from one test would leak into the next. Dialogs are observed as strings
 * recorded by a UiEvents listener opened per test. The countdown and siren run on real time, so
 * those tests poll with waitFor or sleep instead of advancing the looper clock.
 */
package com.fenmezo.persondownloneworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.os.Looper;
import android.view.View;

import com.fenmezo.jni.JNIBridge;
import com.fenmezo.ui.receivers.TestState;
import com.fenmezo.ui.receivers.UiEvents;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import obfuscated.AudioDeviceState;
import obfuscated.BluetoothHeadsetState;
import obfuscated.CallStateHolder;
import obfuscated.CallUiRegistry;
import obfuscated.DetectionEvent;
import obfuscated.EmergencyCallsManager;
import obfuscated.FloorStatus;
import obfuscated.GlobalSettingsAgent;
import obfuscated.POCMisc;
import obfuscated.PocCallAudioRouting;

/** The lone-worker countdown, its pre-alarm and the siren. */
@RunWith(RobolectricTestRunner.class)
public class LoneWorkerHandlerTest {
    /**
     * The same object that the other tests reach through getInstance, which is why the countdown
     * is cancelled both before and after every test.
     */
    private final LoneWorkerHandler handler = LoneWorkerHandler.getInstance();
    private final GlobalSettingsAgent settings = GlobalSettingsAgent.getInstance();
    private UiEvents ui;

    @Before
    public void setUp() {
        // Opened per test so that ui.get() holds only this test's events; tearDown closes it.
        ui = UiEvents.listen();
        handler.cancelLocalAlarm();
        EmergencyCallsManager.setEmrgState(false);
        // Baseline is no emergency and an idle call state. FLOOR_TAKEN still allows a pre-alarm
        // (the first test gets one), unlike FLOOR_GRANTED, which blocks it.
        EmergencyCallsManager.setCallState(1);
        CallStateHolder.getInstance().state = 2;
        POCMisc.getInstance().setFloorStatus(FloorStatus.ENUM_FLOOR_TAKEN);
        TestState.callSetting("loneWorker", true);
        // A one-second timeout lets the first test see the pre-alarm well within its 4000 ms wait.
        // Tests that need a countdown that runs but does not expire override this with 300.
        TestState.callSetting("loneWorkerConfig", "{\"noActivityAlarmTime\":1}");
    }

    @After
    public void tearDown() {
        handler.cancelLocalAlarm();
        ui.close();
        EmergencyCallsManager.setEmrgState(false);
        EmergencyCallsManager.setCallState(-1);
        CallStateHolder.getInstance().state = -1;
        POCMisc.getInstance().setGsmCallActive(false);
        POCMisc.getInstance().setFloorStatus(FloorStatus.ENUM_FLOOR_TAKEN);
        settings.setLoneWorkerEnabled(false);
        settings.setPersonDownEnabled(false);
        // Clears the feature string and emergency config injected from the engine side, so a later
        // feature-bit update cannot enable lone worker again.
        JNIBridge.setActiveFeatureSet(null);
        JNIBridge.setEmrgConfig(null);
    }

    @Test
    public void inactivityCountdownRaisesPreAlarmAtTimeout() throws Exception {
        // Overlays allowed and the app in the background, so the pre-alarm is expected to show
        // through the call UI overlay, which the last assertion checks.
        ShadowSettings.setCanDrawOverlays(true);
        GlobalSettingsAgent.foregroundState = false;
        handler.resetLocalAlarm();
        // With the one-second timeout from setUp, the countdown expires on its own and raises a
        // pre-alarm with event 0 while nothing else acts.
        waitFor(() -> ui.get().contains("showPreAlarmDialog {\"detectionEvent\":0}"), 4000);
        assertTrue(handler.isAlarmActive());
        assertEquals(View.VISIBLE, ((CallUiRegistry.DefaultCallUi) CallUiRegistry.Companion.getInstance().getCallUi()).overlayState);
    }

    @Test
    public void loneWorkerBitAndEmergencyConfigFromTheEngineStartTheCountdown() throws Exception {
        TestState.callSetting("loneWorkerConfig", "{\"noActivityAlarmTime\":300}");
        // As the server provisions them: feature bit 125 (lone worker) and the right to declare an own emergency.
        JNIBridge.setActiveFeatureSet("001" + "0".repeat(125));
        JNIBridge.setEmrgConfig(new JSONObject().put("selfEmrgInitFlag", 1));
        // Both engine readers are called before the setting and the counter are checked.
        POCMisc.getInstance().updateFeatureBits();
        EmergencyCallsManager.SingletonHolder.getInstance().getEmrgConfigInfo();
        assertTrue(settings.isLoneWorkerEnabled());
        // With a 300-second timeout, a counter above zero within 3 s shows that the countdown is
        // running but has not yet reached the pre-alarm.
        waitFor(() -> LoneWorkerHandler.getInactivityCount() > 0, 3000);
    }

    @Test
    public void cancelStopsTheCountdown() throws Exception {
        handler.resetLocalAlarm();
        handler.cancelLocalAlarm();
        // 1.6 s is longer than the one-second timeout, so an uncancelled countdown would have
        // fired by now. The count staying 0 and no UI events show the cancel took effect.
        Thread.sleep(1600);
        assertFalse(handler.isAlarmActive());
        assertEquals(0, LoneWorkerHandler.getInactivityCount());
        assertTrue(ui.get().isEmpty());
    }

    @Test
    public void emergencyStopsAndItsEndRestartsTheCountdown() throws Exception {
        TestState.callSetting("loneWorkerConfig", "{\"noActivityAlarmTime\":300}");
        // Leaving an emergency restarts the countdown and reloads the timeout from the config,
        // which is why 300 is read back here.
        handler.onEmergencyStateChanged(false);
        assertEquals(300, handler.getInactivityTimeout());
        waitFor(() -> LoneWorkerHandler.getInactivityCount() > 0, 3000);
        handler.onEmergencyStateChanged(true);
        // Entering an emergency stops the countdown. The sleep gives a tick that is already
        // running time to finish before the count is checked to be 0.
        Thread.sleep(1600);
        assertEquals(0, LoneWorkerHandler.getInactivityCount());
    }

    @Test
    public void allSingletonFormsReachOneInstance() {
        // The holder, companion and static accessors must all return the one instance that the
        // shared setup and teardown rely on.
        assertSame(LoneWorkerHandler.SingletonHolder.getInstance(), LoneWorkerHandler.Companion.getInstance());
        assertSame(LoneWorkerHandler.SingletonHolder.getInstance(), LoneWorkerHandler.getInstance());
    }

    @Test
    public void dismissedPreAlarmResetsTheCounterOfItsEvent() {
        ServiceController<PersonDownDetectionService> service = Robolectric.buildService(PersonDownDetectionService.class).create();
        settings.setPersonDownEnabled(true);
        settings.setLoneWorkerEnabled(true);
        handler.showPreAlarmDialog(DetectionEvent.ENUM_EVENT_PERSON_DOWN_INACTIVITY);
        // Passing false keeps the pre-alarm active. Only true, below, dismisses it.
        handler.cancelOnPreAlarmDialog(false, DetectionEvent.ENUM_EVENT_PERSON_DOWN_INACTIVITY.ordinal());
        assertTrue(handler.isAlarmActive());
        PersonDownDetectionService.noMotionCount = 9;
        PersonDownDetectionService.angleAlertCount = 4;
        // Dismissing a person-down inactivity pre-alarm zeroes only the no-motion counter (9 to
        // 0). The angle counter keeps its 4 until its own event is dismissed.
        handler.cancelOnPreAlarmDialog(true, DetectionEvent.ENUM_EVENT_PERSON_DOWN_INACTIVITY.ordinal());
        assertFalse(handler.isAlarmActive());
        assertEquals(0, PersonDownDetectionService.noMotionCount);
        assertEquals(4, PersonDownDetectionService.angleAlertCount);
        handler.cancelOnPreAlarmDialog(true, DetectionEvent.ENUM_EVENT_ANGLE_ALERT.ordinal());
        assertEquals(0, PersonDownDetectionService.angleAlertCount);
        TestState.callSetting("loneWorkerConfig", "{\"noActivityAlarmTime\":300}");
        // Dismissing a lone-worker pre-alarm reloads the timeout from the config that was just
        // changed to 300.
        handler.cancelOnPreAlarmDialog(true, DetectionEvent.ENUM_EVENT_LONE_WORKER_INACTIVITY.ordinal());
        assertEquals(300, handler.getInactivityTimeout());
        service.destroy();
    }

    @Test
    public void preAlarmOnlyOnceAndNotInEmergencyCallOrWhileTalking() {
        // A long timeout keeps the countdown's own pre-alarm out of the recorded events.
        TestState.callSetting("loneWorkerConfig", "{\"noActivityAlarmTime\":300}");
        // Three blocked cases in turn: an emergency, an active GSM call, and the floor granted
        // (talking). None of them records a dialog.
        EmergencyCallsManager.setEmrgState(true);
        handler.showPreAlarmDialog(DetectionEvent.ENUM_EVENT_LONE_WORKER_INACTIVITY);
        EmergencyCallsManager.setEmrgState(false);
        POCMisc.getInstance().setGsmCallActive(true);
        handler.showPreAlarmDialog(DetectionEvent.ENUM_EVENT_LONE_WORKER_INACTIVITY);
        POCMisc.getInstance().setGsmCallActive(false);
        POCMisc.getInstance().setFloorStatus(FloorStatus.ENUM_FLOOR_GRANTED);
        handler.showPreAlarmDialog(DetectionEvent.ENUM_EVENT_LONE_WORKER_INACTIVITY);
        assertTrue(ui.get().isEmpty());
        POCMisc.getInstance().setFloorStatus(FloorStatus.ENUM_FLOOR_IDLE);
        // With the floor idle the angle alert shows (event 2). The lone-worker request that
        // follows is dropped because a pre-alarm is already up, so only one event is recorded.
        handler.showPreAlarmDialog(DetectionEvent.ENUM_EVENT_ANGLE_ALERT);
        handler.showPreAlarmDialog(DetectionEvent.ENUM_EVENT_LONE_WORKER_INACTIVITY);
        assertEquals("[showPreAlarmDialog {\"detectionEvent\":2}]", ui.get().toString());
    }

    @Test
    public void sirenPlaysPreAlarmToneUntilStopped() throws Exception {
        // The media shadow reports a 60 s track, so the tone keeps playing until it is stopped.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        handler.schedulePreAlarmTone(71L);
        waitFor(handler::isSirenPlaying, 3000);
        PocCallAudioRouting routing = PocCallAudioRouting.getInstance(RuntimeEnvironment.getApplication());
        // While the siren plays, a headset-connected broadcast updates the routing's state.
        headset(BluetoothProfile.STATE_CONNECTED);
        assertEquals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED, routing.bluetoothState);
        handler.stopSirenTone(false);
        assertFalse(handler.isSirenPlaying());
        // After the siren stops, a disconnect broadcast no longer changes the recorded state; it
        // stays CONNECTED.
        headset(BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED, routing.bluetoothState);
    }

    @Test
    public void sirenEndDuringAGsmCallReroutesTheCallAudio() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PocCallAudioRouting routing = PocCallAudioRouting.getInstance(RuntimeEnvironment.getApplication());
        // Offers the built-in speaker as a communication device so that routing has a speaker to
        // choose.
        shadowOf(PocCallAudioRouting.audioManager).setAvailableCommunicationDevices(
                List.of(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()));
        handler.schedulePreAlarmTone(71L);
        waitFor(handler::isSirenPlaying, 3000);
        // A GSM call with speakerphone on and routing required, then the speaker turned off in
        // routing. Stopping the siren must turn the speakerphone state back on.
        POCMisc.getInstance().setGsmCallActive(true);
        AudioDeviceState.getInstance().setSpeakerphoneOn(true);
        routing.mIsRoutingRequired = true;
        routing.disableSpeakerPhoneState(false);
        handler.stopSirenTone(false);
        assertTrue(routing.isSpeakerPhoneStateOn());
    }

    private static void headset(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(BluetoothProfile.EXTRA_STATE, state));
        // Runs the broadcast receiver on the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (on the real clock) for a condition another thread makes true. */
    static void waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        // The condition is checked before each 50 ms sleep, and only sleep time is counted. With
        // millis 3000 that allows 60 sleeps; at 3000 a still-false condition fails with "timed
        // out".
        for (long waited = 0; !condition.getAsBoolean(); waited += 50) {
            assertTrue("timed out", waited < millis);
            Thread.sleep(50);
        }
    }
}
