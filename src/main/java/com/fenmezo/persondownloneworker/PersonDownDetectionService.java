/*
 * Watches the accelerometer and magnetometer for a wearer who has gone still or tipped over, and
 * raises pre-alarm dialogs through LoneWorkerHandler. onCreate registers the sensor listener and
 * loads thresholds from the JSON person-down config. onStartCommand reloads that config and, when
 * EmergencyCallsManager.getCallState() returns 1, starts a thread that adds one to static counters
 * each second. Each accelerometer event either resets the no-motion counter or, once it reaches
 * preAlertTimeNoMovement, fires an inactivity pre-alarm. Every sensor event also recomputes pitch
 * and drives a NORMAL, TILT_DETECTED, MONITOR state machine whose CountDownTimer fires an angle
 * pre-alarm.
 */
package com.fenmezo.persondownloneworker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.CountDownTimer;
import android.os.IBinder;

import obfuscated.CallSettings;
import obfuscated.EmergencyCallsManager;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger;
import obfuscated.DetectionEvent;

import org.json.JSONObject;

public class PersonDownDetectionService extends Service {

    /**
     * Minimum pitch jump, in degrees, between two consecutive pitch readings that moves the tilt
     * state from NORMAL to TILT_DETECTED; parsePersonDownConfig replaces it with angleAlertValue.
     */
    public static float tiltAngleThreshold = 30f;

    /**
     * Milliseconds the pitch must stay within 5 degrees of the detection anchor before
     * TILT_DETECTED becomes MONITOR.
     */
    public static long tiltStableTime = 2000L;
    /**
     * Length in milliseconds of both the free-fall and the angle-alert CountDownTimer.
     */
    public static long noMovementTimeout = 5000L;

    /**
     * Seconds of stillness counted by PersonDownThread; static, so shared by every service
     * instance, and set back to 0 by any accelerometer reading outside the resting band or after
     * an inactivity pre-alarm.
     */
    public static long noMotionCount = 0;
    /**
     * Incremented once a second by PersonDownThread while angleCountEnabled, and cleared by
     * startDetection.
     */
    public static long angleAlertCount = 0;
    public static boolean noMotionCountEnabled;
    public static boolean angleCountEnabled;
    public static boolean personDownEnabled;
    /**
     * Values parsed from the person-down JSON config; preAlertTimeNoMovement is compared directly
     * with noMotionCount, so it acts as a number of seconds.
     */
    public static long preAlertTimeTilt;
    public static long preAlertTimeNoMovement;
    public static double angleAlertValue;
    public static double freeFallAcceleration;
    public static PersonDownDetectionService instance = null;
    public SensorDataListener sensorListener = null;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magneticSensor;
    public boolean detectionActive = false;
    public boolean cancelled = false;
    public int retryCount = 3;
    /**
     * Default free-fall threshold; replaced by freeFallAcceleration when the config marks free
     * fall as supported.
     */
    public double freeFallThreshold = 15.00f;
    public double minAccelerationLimit = 9.5f;
    public double maxAccelerationLimit = 10.5f;
    public double defaultFreeFallAcceleration = 15f;
    /**
     * Compared with the gyroscope rate magnitude, and only while freeFallState is STATE_FALL, to
     * set freeFallDetected.
     */
    public double gyroscopeThreshold = 2.5f;
    public final double baseGyroscopeThreshold = 2.5f;
    public FreeFallState freeFallState = FreeFallState.STATE_NORMAL;
    /**
     * Squared length of the last accelerometer vector, not its length: at rest it is about 9.81
     * squared, roughly 96, which is why the resting band in the code is 80 to 110, about 8.9 to
     * 10.5 m/s².
     */
    public double mResultantAcceleration;
    public boolean freeFallDetected = false;
    public PersonDownThread personDownThread;
    public CountDownTimer freeFallTimer;
    public CountDownTimer angleAlertTimer;
    /**
     * Pitch from the previous detectTiltAngleChange call; it starts at 0, which the tilt check
     * treats as no earlier reading.
     */
    public float previousPitch;
    /**
     * Latest accelerometer and magnetometer vectors, overwritten in place by each event and fed
     * together to SensorManager.getRotationMatrix.
     */
    public final float[] gravity = new float[3];
    public final float[] geomagneticValues = new float[3];
    public float pitch;
    /**
     * Anchor pitch while TILT_DETECTED; changes of up to 5 degrees keep it, while larger ones move
     * it and restart the stability clock held in lastPitchChangeTime.
     */
    public float anglePitchAtDetection = 0;
    public long lastPitchChangeTime = 0;
    public AlertState alertState;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        GlobalSettingsAgent.getInstance().setPersonDownService(this);
        Logger.log("PersonDownDetectionService", "onCreate() called 1 " + instance);
        //INitialize SensorManager
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        //Initialize SensorListener
        sensorListener = new SensorDataListener();

        // Initialize Sensor instances
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        //Register DeviceSensor
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        // Without a magnetometer no pitch is computed, so tilt detection is off and only the
        // accelerometer inactivity check runs.
        if (magneticSensor != null) {
            sensorManager.registerListener(sensorListener,
                    magneticSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        //Initialize fallrest state
        freeFallState = FreeFallState.STATE_NORMAL;

        // The three enable flags are static and this class only ever sets them true, so once set
        // they stay on for later instances.
        if (GlobalSettingsAgent.getInstance().isPersonDownFeatureBitEnabled()) {
            personDownEnabled = true;
            noMotionCountEnabled = true;
            angleCountEnabled = true;

        }
        alertState = AlertState.NORMAL;
        // Config is loaded after the state reset, so when parsing succeeds the thresholds come
        // from the stored JSON rather than the field defaults.
        parsePersonDownConfig();

    }

    /**
     * Reads the person-down JSON and copies its values into the static fields and
     * freeFallThreshold. getLong and getDouble throw on a missing or non-numeric key, and the
     * catch only logs. A partial config therefore leaves earlier keys applied and later ones at
     * their previous values; a config lacking angleAlertValue, for example, updates both pre-alert
     * times but keeps tiltAngleThreshold at 30 or its last value. freeFallAcceleration is read
     * with getLong, so a fractional value is truncated.
     */
    public final void parsePersonDownConfig() {
        String personDownConfig = CallSettings.getInstance().getPersonDownConfig();
        try {
            JSONObject obj = new JSONObject(personDownConfig);
            preAlertTimeTilt = obj.getLong("preAlertTimeTilt");
            preAlertTimeNoMovement = obj.getLong("preAlertTimeNoMovement");
            angleAlertValue = obj.getDouble("angleAlertValue");
            Logger.log("PersonDownDetectionService", "angleAlertValue" + angleAlertValue);
            tiltAngleThreshold = (float) angleAlertValue;
            // isFreeFallSupported is optional; when it is absent or false, freeFallThreshold keeps
            // its current value.
            if (obj.has("isFreeFallSupported")) {
                if (obj.getBoolean("isFreeFallSupported")) {
                    freeFallAcceleration = obj.getLong("freeFallAcceleration");
                    freeFallThreshold = freeFallAcceleration;
                }
            }
            Logger.log("PersonDownDetectionService", " parsePersonDownConfig personDownConfig " + personDownConfig);
        } catch (Exception e) {
            Logger.log("PersonDownDetectionService", "exception in parsePersonDownConfig " + e.getMessage());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("PersonDownDetectionService", "onDestroy() called");

        freeFallDetected = false;
        sensorManager.unregisterListener(sensorListener);
        if (freeFallTimer != null) {
            freeFallTimer.cancel();
        }
        if (angleAlertTimer != null) {
            angleAlertTimer.cancel();
        }
        try {
            // Sets the cancelled flag, which ends the thread's loop after at most one more
            // one-second pass, and drops the reference; preAlarmActive is cleared only if that
            // call does not throw.
            cancelPersonDownThread();
            LoneWorkerHandler.preAlarmActive = false;
        } catch (Exception e) {
            Logger.log("PersonDownDetectionService", "onStartCommand " + e.getMessage());
        }
    }


    /*
     * This method run in Ours main thread
     * */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("PersonDownDetectionService", "onStartCommand() called");
        parsePersonDownConfig();
        try {
            // Detection starts only when the call state is exactly 1. Any other value, or an
            // exception from the lookup, leaves the thread unstarted, although the sensor listener
            // stays registered.
            int canDeclareSelfEmrg = EmergencyCallsManager.getCallState();
            Logger.log("PersonDownDetectionService", "onStartCommand() called canDeclareSelfEmrg : " + canDeclareSelfEmrg);
            if (canDeclareSelfEmrg == 1) {
                startDetection();
            }
        } catch (Exception e) {
            Logger.log("PersonDownDetectionService", "onStartCommand " + e.getMessage());
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A null reference makes this a no-op, so repeated calls do nothing after the first.
     */
    public void cancelPersonDownThread() {
        if (personDownThread != null) {
            personDownThread.cancel();
            personDownThread = null;
        }
    }

    public void resetAngleAlertCount() {
        angleAlertCount = 0;
    }

    public void resetNoMotionCount() {
        Logger.log("PersonDownDetectionService", "reset noMotionCount");
        noMotionCount = 0;
    }

    public void startDetection() {
        // Counters are reset even when a thread is already running. A second thread is never
        // started while a live one is referenced.
        resetNoMotionCount();
        resetAngleAlertCount();
        // isAlive also catches a thread whose run already returned, for example because
        // person-down was disabled in CallSettings when it started.
        if (personDownThread == null || !personDownThread.isAlive()) {
            personDownThread = new PersonDownThread();
            personDownThread.start();
        }
    }

    /**
     * Runs the tilt state machine on each new pitch. A jump of at least tiltAngleThreshold from
     * the previous pitch moves NORMAL to TILT_DETECTED; with a threshold of 30, going from 10 to
     * 45 degrees gives 35 and triggers, while 10 to 35 gives 25 and does not. Only consecutive
     * readings are compared, so a slow tilt spread over many events never triggers. MONITOR lasts
     * only while acceleration stays in the resting band.
     */
    public void detectTiltAngleChange(float pitch) {
        Logger.log("PersonDownDetectionService", "detectTiltAngleChange" + " previousPitch : " + previousPitch + " \n pitch : " + pitch + " \n State: " + alertState + "\n angleDetectPitch: " + anglePitchAtDetection + "\n lastPitchChangeTime: " + lastPitchChangeTime + "\n System.currentTimeMillis() : " + System.currentTimeMillis());
        // A previousPitch of exactly 0 counts as no earlier sample, so neither the first call nor
        // any reading after a pitch of exactly 0 can trigger.
        if (previousPitch != 0 && Math.abs(previousPitch - pitch) >= tiltAngleThreshold) {
            // A new jump while already in TILT_DETECTED or MONITOR does not move the anchor here.
            if (alertState == AlertState.NORMAL) {
                Logger.log("PersonDownDetectionService", "Angle Alert State Changed To TILT_DETECTED");
                alertState = AlertState.TILT_DETECTED;
                anglePitchAtDetection = pitch;
                lastPitchChangeTime = System.currentTimeMillis();
            }
        }
        if (alertState == AlertState.TILT_DETECTED) {
            // Example with tiltStableTime 2000: with anchor 45 at t=0, later pitches of 47 and 44
            // keep the anchor, and the first call at or after t=2000 switches to MONITOR. A pitch
            // of 52 would instead become the new anchor and restart the 2000 ms wait. The switch
            // is only checked when a sensor event arrives.
            if (Math.abs(pitch - anglePitchAtDetection) <= 5) {
                // has person stopped moving the sensor
                if (System.currentTimeMillis() - lastPitchChangeTime >= tiltStableTime) {
                    Logger.log("PersonDownDetectionService", "Angle Alert State Changed To MONITOR");
                    alertState = AlertState.MONITOR;
                }

            } else {
                anglePitchAtDetection = pitch;
                lastPitchChangeTime = System.currentTimeMillis();
            }
        }
        if (alertState == AlertState.MONITOR) {
            Logger.log("PersonDownDetectionService", "State.MONITOR");
            // Called on every event in MONITOR, but it only creates a timer while angleAlertTimer
            // is null, so later events do not restart the countdown.
            checkForNoMovement(2);
            // Same 80 to 110 band of squared acceleration as the inactivity check: any reading
            // outside it, such as the device being moved, cancels the angle alert.
            if (mResultantAcceleration < 110 && mResultantAcceleration > 80) {
                Logger.log("PersonDownDetectionService", "mResultantAcceleration AA " + mResultantAcceleration);

            } else {
                Logger.log("PersonDownDetectionService", "Angle Alert State reset to STATE_NORMAL " + mResultantAcceleration);
                alertState = AlertState.NORMAL;
                lastPitchChangeTime = 0;
                anglePitchAtDetection = 0;
                // Cancelling and dropping the reference lets the next MONITOR entry start a fresh
                // timer.
                if (angleAlertTimer != null) {
                    angleAlertTimer.cancel();
                }
                angleAlertTimer = null;
            }
        }

        // Stored after all checks, so the next call compares against this reading.
        previousPitch = pitch;
    }

    /**
     * Starts a one-shot CountDownTimer of noMovementTimeout, either for free fall (check 1, only
     * in STATE_REST) or for the angle alert (check 2, only in MONITOR); any other check value or
     * state does nothing. A timer is created only while its field is null. onFinish rechecks the
     * state, and the pre-alarm fires only if the state is unchanged since the countdown began.
     */
    public final void checkForNoMovement(int check) {
        Logger.log("PersonDownDetectionService", "checkForNoMovement..." + check);
        if (check == 1 && freeFallState == FreeFallState.STATE_REST) {
            if(freeFallTimer == null) {
                freeFallTimer = new CountDownTimer(noMovementTimeout, 1000) {
                    @Override
                    public void onTick(long l) {
                        Logger.log("PersonDownDetectionService", "noMovementForFreeFall onTick Called..." + l);
                    }

                    @Override
                    public void onFinish() {
                        Logger.log("PersonDownDetectionService", "noMovementForFreeFall onFinish Called...");
                        if (freeFallState == FreeFallState.STATE_REST) {
                            Logger.log("PersonDownDetectionService", "noMovementForFreeFall onFinish Called FreeFallState.STATE_REST...");
                            freeFallState = FreeFallState.STATE_NORMAL;
                            LoneWorkerHandler.Companion.getInstance().showPreAlarmDialog(DetectionEvent.ENUM_EVENT_FREE_FALL);
                            freeFallDetected = false;
                            freeFallTimer = null;
                        }
                    }
                };
                freeFallTimer.start();
            }
        } else if (check == 2 && alertState == AlertState.MONITOR) {
            if(angleAlertTimer == null) {
                angleAlertTimer = new CountDownTimer(noMovementTimeout, 1000) {
                    @Override
                    public void onTick(long l) {
                        Logger.log("PersonDownDetectionService", "noMovementForAngleAlert onTick Called..." + l);
                    }

                    @Override
                    public void onFinish() {
                        Logger.log("PersonDownDetectionService", "noMovementForAngleAlert onFinish Called...");
                        if (alertState == AlertState.MONITOR) {
                            LoneWorkerHandler.Companion.getInstance().showPreAlarmDialog(DetectionEvent.ENUM_EVENT_ANGLE_ALERT);
                            angleAlertTimer = null;
                            alertState = AlertState.NORMAL;
                            lastPitchChangeTime = 0;
                            anglePitchAtDetection = 0;
                            Logger.log("PersonDownDetectionService", "Angle Alert State Set to STATE_NORMAL ");
                        }
                    }
                };
                angleAlertTimer.start();
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Routes each event by sensor type to update the acceleration, gravity or magnetic fields.
     * Then, whenever a magnetometer exists, it recomputes pitch and runs the tilt state machine,
     * so every accelerometer and magnetometer event passes through detectTiltAngleChange.
     */
    public class SensorDataListener implements SensorEventListener {


        @Override
        public void onSensorChanged(SensorEvent event) {

            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    double x = event.values[0], y = event.values[1], z = event.values[2];
                    // Example: x=0, y=0, z=9.81 gives 96.2, inside the band; a shake reaching 12
                    // m/s² gives 144 and resets noMotionCount.
                    mResultantAcceleration = Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2);
                    Logger.log("PersonDownDetectionService", "ForGravityCheck " + mResultantAcceleration);
                    System.arraycopy(event.values, 0, gravity, 0, event.values.length);
                    //here we will get the gravity values
                    if (mResultantAcceleration < 110 && mResultantAcceleration > 80) {
                        Logger.log("PersonDownDetectionService", "noMotionCount " + noMotionCount + " preAlertTimeNoMovement " + preAlertTimeNoMovement);
                        // After a pre-alarm the count restarts at 0. Another alarm needs a further
                        // full preAlertTimeNoMovement seconds of stillness. Without a configured
                        // time (0) no inactivity pre-alarm is raised.
                        if (preAlertTimeNoMovement > 0 && noMotionCount >= preAlertTimeNoMovement) {
                            noMotionCount = 0;
                            Logger.log("PersonDownDetectionService", "testing no movement detected");
                            LoneWorkerHandler.Companion.getInstance().showPreAlarmDialog(DetectionEvent.ENUM_EVENT_PERSON_DOWN_INACTIVITY);
                        }
                    } else {
                        Logger.log("PersonDownDetectionService", "noMotionCount reset to 0 ra :" + mResultantAcceleration);
                        noMotionCount = 0;
                    }


                    break;
                case Sensor.TYPE_GYROSCOPE:
                    double gyroX = event.values[0], gyroY = event.values[1], gyroZ = event.values[2];
                    // Unlike the accelerometer value, this is a true magnitude, the square root of
                    // the summed squares, so it compares directly with gyroscopeThreshold in the
                    // sensor's rate units.
                    double gyroMagnitude = Math.sqrt(Math.pow(gyroX, 2) + Math.pow(gyroY, 2) + Math.pow(gyroZ, 2));
                    if (freeFallState == FreeFallState.STATE_FALL) {
                        Logger.log("PersonDownDetectionService", "Gyroscope magnitude : " + gyroMagnitude);
                        if (gyroMagnitude > gyroscopeThreshold) {
                            freeFallDetected = true;
                        }
                    }

                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    Logger.log("PersonDownDetectionService", "sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD ");
                    // The magnetic vector is only stored here; pitch uses it below together with
                    // the latest gravity copy.
                    System.arraycopy(event.values, 0, geomagneticValues, 0, event.values.length);
                    break;

            }

            // Derive the pitch from the accelerometer and magnetometer readings
            if (magneticSensor != null && geomagneticValues != null && gravity != null) {
                float[] rotationMatrix = new float[9];
                // When getRotationMatrix cannot build a matrix from the two vectors it returns
                // false and pitch keeps its last value. detectTiltAngleChange still runs with that
                // value, and a repeated pitch cannot register a jump.
                if (SensorManager.getRotationMatrix(rotationMatrix, new float[9], gravity, geomagneticValues)) {
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(rotationMatrix, orientation);
                    // orientation[1] is the pitch in radians about the device x axis, converted to
                    // degrees to match the degree thresholds.
                    pitch = (float) Math.toDegrees(orientation[1]);
                }
                detectTiltAngleChange(pitch);
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    }


    /**
     * Background loop that runs only if CallSettings enables person-down when it starts. It wakes
     * every second and increments the enabled counters until the service's cancelled flag is set;
     * these increments turn noMotionCount into the seconds count checked in onSensorChanged.
     */
    public class PersonDownThread extends Thread {
        @Override
        public void run() {
            if (CallSettings.getInstance().isPersonDownEnabled()) {
                Logger.log("PersonDownDetectionService", "PersonDownThread called" + " isCancel " + !cancelled);
                while (!cancelled) {
                    // An InterruptedException from sleep is caught and logged like any other
                    // exception, so interrupting the thread does not stop it; only cancelled does.
                    try {
                        Thread.sleep(1000);
                        if (isNoMotionCountEnabled()) {
                            Logger.log("PersonDownDetectionService", "noMotionCount increment");
                            incrementNoMotionCount();
                        }
                        if (isAngleCountEnabled()) {
                            incrementAngleAlertCount();
                        }
                        Logger.log("PersonDownDetectionService", "noMotionCount " + getNoMotionCount() + " angleAlertCount " + getAngleAlertCount());

                    } catch (Exception e) {
                        Logger.log("PersonDownDetectionService", "PersonDownThread " + e.getMessage());
                    }
                }
            }

        }

        public void cancel() {
            setCancelled(PersonDownDetectionService.this, true);
        }
    }

    /**
     * Free-fall stages, each with a level from -1 to 2. Each constant's constructor writes level +
     * 1 to LevelHolder.level, and constants are built in declaration order, so once the enum loads
     * LevelHolder.level is 3, from STATE_IMPACT's level 2.
     */
    public enum FreeFallState {
        STATE_NORMAL(-1),
        STATE_REST(0),
        STATE_FALL(1),
        STATE_IMPACT(2);

        public final int level;

        FreeFallState(int level) {
            this.level = level;
            LevelHolder.setLevel(level + 1);
        }

        public static class LevelHolder {
            public static int level = 0;

            public static int setLevel(int level) {
                LevelHolder.level = level;
                return level;
            }
        }
    }

    /**
     * Tilt stages: NORMAL, then TILT_DETECTED after a pitch jump, then MONITOR once the pitch has
     * held steady. Both the angle timer finishing and an out-of-band reading return the state to
     * NORMAL.
     */
    public enum AlertState {
        NORMAL,
        TILT_DETECTED,
        MONITOR;
    }

    /**
     * Post-increment: returns the count before adding one; PersonDownThread ignores the result.
     */
    public static long incrementNoMotionCount() {
        return noMotionCount++;
    }

    public static boolean isNoMotionCountEnabled() {
        return noMotionCountEnabled;
    }

    public static long incrementAngleAlertCount() {
        return angleAlertCount++;
    }

    public static long getPreAlertTimeNoMovement() {
        return preAlertTimeNoMovement;
    }


    /**
     * The static accessors from here on take the service explicitly for instance fields; each
     * setter returns the value it stored, not the old one.
     */
    public static boolean isCancelled(PersonDownDetectionService service) {
        return service.cancelled;
    }

    public static boolean isAngleCountEnabled() {
        return angleCountEnabled;
    }

    public static long getAngleAlertCount() {
        return angleAlertCount;
    }

    public static long getNoMotionCount() {
        return noMotionCount;
    }

    public static double getGyroscopeThreshold(PersonDownDetectionService service) {
        return service.gyroscopeThreshold;
    }

    public static double setResultantAcceleration(PersonDownDetectionService service, double resultantAcceleration) {
        service.mResultantAcceleration = resultantAcceleration;
        return resultantAcceleration;
    }

    public static AlertState getAlertState(PersonDownDetectionService service) {
        return service.alertState;
    }

    public static long setLastPitchChangeTime(PersonDownDetectionService service, long lastPitchChangeTime) {
        service.lastPitchChangeTime = lastPitchChangeTime;
        return lastPitchChangeTime;
    }

    public static float setAnglePitchAtDetection(PersonDownDetectionService service, float anglePitchAtDetection) {
        service.anglePitchAtDetection = anglePitchAtDetection;
        return anglePitchAtDetection;
    }

    public static CountDownTimer setAngleAlertTimer(PersonDownDetectionService service, CountDownTimer angleAlertTimer) {
        service.angleAlertTimer = angleAlertTimer;
        return angleAlertTimer;
    }

    public static AlertState setAlertState(PersonDownDetectionService service, AlertState alertState) {
        service.alertState = alertState;
        return alertState;
    }

    public static float[] getGravity(PersonDownDetectionService service) {
        return service.gravity;
    }

    public static float[] getGeomagneticValues(PersonDownDetectionService service) {
        return service.geomagneticValues;
    }

    public static float getPitch(PersonDownDetectionService service) {
        return service.pitch;
    }

    public static Sensor getMagneticSensor(PersonDownDetectionService service) {
        return service.magneticSensor;
    }

    public static float setPitch(PersonDownDetectionService service, float pitch) {
        service.pitch = pitch;
        return pitch;
    }

    public static long setNoMotionCount(long noMotionCount) {
        PersonDownDetectionService.noMotionCount = noMotionCount;
        return noMotionCount;
    }

    public static CountDownTimer setFreeFallTimer(PersonDownDetectionService service, CountDownTimer freeFallTimer) {
        service.freeFallTimer = freeFallTimer;
        return freeFallTimer;
    }

    public static double getResultantAcceleration(PersonDownDetectionService service) {
        return service.mResultantAcceleration;
    }

    public static boolean setFreeFallDetected(PersonDownDetectionService service, boolean freeFallDetected) {
        service.freeFallDetected = freeFallDetected;
        return freeFallDetected;
    }

    /**
     * Used by PersonDownThread.cancel; the flag belongs to the service, so true stops the loop of
     * every PersonDownThread of this service at its next check.
     */
    public static boolean setCancelled(PersonDownDetectionService service, boolean cancelled) {
        service.cancelled = cancelled;
        return cancelled;
    }
}
