/*
 * Drives the person-down service through Robolectric's sensor shadow. setUp registers an
 * accelerometer and a magnetometer, stores a person-down config and starts the service, whose
 * sensor listener and detection thread then run during each test. Tests feed it acceleration
 * vectors, set its static counters or state directly, and check the thresholds it parsed, the
 * counters it keeps and the pre-alarm dialogs raised through the lone-worker handler and recorded
 * by UiEvents. The counters and thresholds are static, so tearDown restores the ones tests change
 * after destroying the service. The tilt hold and the detection thread need real time, while alarm
 * delays are run by advancing the main looper's clock.
 */
package com.fenmezo.persondownloneworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.fenmezo.ui.receivers.TestState;
import com.fenmezo.ui.receivers.UiEvents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

import obfuscated.CallStateHolder;
import obfuscated.EmergencyCallsManager;
import obfuscated.FloorStatus;
import obfuscated.GlobalSettingsAgent;
import obfuscated.POCMisc;

/** Person-down detection from the accelerometer and magnetometer, raising pre-alarms. */
@RunWith(RobolectricTestRunner.class)
public class PersonDownDetectionServiceTest {
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private ServiceController<PersonDownDetectionService> controller;
    private PersonDownDetectionService service;
    private UiEvents ui;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The sensors are added before the service starts, so both are available when it registers
        // its listener.
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        ui = UiEvents.listen();
        LoneWorkerHandler.getInstance().cancelLocalAlarm();
        EmergencyCallsManager.setEmrgState(false);
        EmergencyCallsManager.setCallState(1);
        CallStateHolder.getInstance().state = 2;
        POCMisc.getInstance().setFloorStatus(FloorStatus.ENUM_FLOOR_TAKEN);
        // Person-down is enabled both on the settings agent and in the stored setting.
        GlobalSettingsAgent.getInstance().setPersonDownEnabled(true);
        TestState.callSetting("personDown", true);
        // Tilt pre-alert 5 s, no-movement pre-alert 600, angle threshold 40 degrees, free fall on
        // with 12.7. The first test reads these back.
        TestState.callSetting("personDownConfig", "{\"preAlertTimeTilt\":5,\"preAlertTimeNoMovement\":600,"
                + "\"angleAlertValue\":40,\"isFreeFallSupported\":true,\"freeFallAcceleration\":12.7}");
        // Flags 0, start id 1. Later calls pass id 2 to make the service re-read the setting and
        // config.
        controller = Robolectric.buildService(PersonDownDetectionService.class).create().startCommand(0, 1);
        service = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        LoneWorkerHandler.getInstance().cancelLocalAlarm();
        ui.close();
        EmergencyCallsManager.setCallState(-1);
        CallStateHolder.getInstance().state = -1;
        GlobalSettingsAgent.getInstance().setPersonDownEnabled(false);
        // Restores the static values that tests overwrite, so the next service starts from 30 and
        // a zero count.
        PersonDownDetectionService.tiltAngleThreshold = 30f;
        PersonDownDetectionService.noMotionCount = 0;
    }

    @Test
    public void configIsParsedAndSensorsWatched() {
        assertEquals(40f, PersonDownDetectionService.tiltAngleThreshold, 0f);
        assertEquals(600, PersonDownDetectionService.preAlertTimeNoMovement);
        assertEquals(5, PersonDownDetectionService.preAlertTimeTilt);
        // The configured 12.7 comes out as 12.0, not as given.
        assertEquals(12.0, service.freeFallThreshold, 0.0);
        assertTrue(sensors.hasListener(service.sensorListener, accelerometer));
        assertTrue(sensors.hasListener(service.sensorListener, magnetometer));
        // Starting the service also registers it with the settings agent.
        assertSame(service, GlobalSettingsAgent.getInstance().getPersonDownDetectionService());
    }

    @Test
    public void detectionCountsSecondsWithoutMovement() throws Exception {
        // No sensor events are sent, yet the detection thread moves both counters above zero
        // within 3 s.
        LoneWorkerHandlerTest.waitFor(() -> PersonDownDetectionService.noMotionCount > 0
                && PersonDownDetectionService.angleAlertCount > 0, 3000);
    }

    @Test
    public void detectionStartsWhenEnabledAfterAStartWithTheSettingOff() throws Exception {
        Thread first = service.personDownThread;
        controller.destroy();
        // join waits up to 3 s for the old thread to end; it asserts nothing.
        first.join(3000);
        TestState.callSetting("personDown", false);
        controller = Robolectric.buildService(PersonDownDetectionService.class).create().startCommand(0, 1);
        service = controller.get();
        // With the setting off, the new thread is expected to end by itself.
        service.personDownThread.join(3000);
        TestState.callSetting("personDown", true);
        // A second start command after enabling the setting must start a fresh, live detection
        // thread.
        controller.startCommand(0, 2);
        assertTrue(service.personDownThread.isAlive());
    }

    @Test
    public void stillnessPastTheLimitRaisesPersonDownPreAlarm() {
        // 600 equals the configured no-movement limit. A 15 m/s² jolt counts as movement and
        // restarts the count without a dialog.
        PersonDownDetectionService.noMotionCount = 600;
        accelerate(0f, 15f, 0f);
        assertTrue(PersonDownDetectionService.noMotionCount < 2);
        PersonDownDetectionService.noMotionCount = 600;
        // A still sample lying flat (gravity on z) at the limit raises the person-down pre-alarm
        // (event 1) and restarts the count. "< 2" allows one tick of the detection thread.
        accelerate(0f, 0f, 9.81f);
        assertTrue(PersonDownDetectionService.noMotionCount < 2);
        assertEquals("[showPreAlarmDialog {\"detectionEvent\":1}]", ui.get().toString());
    }

    @Test
    public void stillnessRaisesNoPreAlarmWhenTheConfigGivesNoTime() {
        PersonDownDetectionService.preAlertTimeNoMovement = 0; // as in a new process
        // The restart re-reads an empty config, so no no-movement time is set and a still sample
        // raises nothing.
        TestState.callSetting("personDownConfig", "{}");
        controller.startCommand(0, 2);
        accelerate(0f, 0f, 9.81f);
        assertTrue(ui.get().isEmpty());
    }

    @Test
    public void tiltThenStillnessRaisesAngleAlert() throws Exception {
        tiltAndHold();
        // Nothing is shown during the hold. Only advancing the looper 6 s, past the 5 s tilt
        // pre-alert, raises the angle alert (event 2).
        assertTrue(ui.get().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[showPreAlarmDialog {\"detectionEvent\":2}]", ui.get().toString());
    }

    @Test
    public void movementDuringTiltMonitoringCancelsAngleAlert() throws Exception {
        tiltAndHold();
        // A jolt while the tilt is being watched cancels the pending angle alert.
        accelerate(0f, 15f, 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(ui.get().isEmpty());
    }

    @Test
    public void restAfterFreeFallRaisesFreeFallPreAlarm() {
        // Forces the state after a fall, so one no-movement check schedules the free-fall
        // pre-alarm (event 3), which the 6 s idle runs.
        service.freeFallState = PersonDownDetectionService.FreeFallState.STATE_REST;
        service.checkForNoMovement(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[showPreAlarmDialog {\"detectionEvent\":3}]", ui.get().toString());
    }

    @Test
    public void destroyStopsWatchingAndClearsPreAlarm() {
        PersonDownDetectionService.noMotionCount = 600;
        // Raises a person-down pre-alarm first, so destroy is seen to clear it as well as to
        // unregister the listener.
        accelerate(0f, 0f, 9.81f);
        assertTrue(LoneWorkerHandler.getInstance().isAlarmActive());
        controller.destroy();
        assertFalse(sensors.hasListener(service.sensorListener));
        assertFalse(LoneWorkerHandler.getInstance().isAlarmActive());
    }

    /** A 55 degree tilt, then 2.1 s later the device lies still at the new angle. */
    private void tiltAndHold() throws InterruptedException {
        // One magnetometer reading is sent before the accelerometer samples.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[] {0f, 20f, -40f}).build());
        // 5 then 60 degrees is a 55 degree change, more than the 40 degree threshold. After 2.1 s,
        // 61 degrees is 1 degree away, so the device is held at the new angle.
        tilt(5);
        tilt(60);
        Thread.sleep(2100);
        tilt(61);
    }

    private void tilt(double degrees) {
        // Splits gravity 9.81 between y and z so the magnitude stays 9.81. At 60 degrees y is
        // about 8.50 and z is 4.905.
        double rad = Math.toRadians(degrees);
        accelerate(0f, (float) (9.81 * Math.sin(rad)), (float) (9.81 * Math.cos(rad)));
    }

    private void accelerate(float x, float y, float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
        // Delivery is synchronous. Idling then runs any work the listener posted to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
