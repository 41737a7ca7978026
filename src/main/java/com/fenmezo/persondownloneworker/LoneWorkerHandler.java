/*
 * Runs the lone-worker inactivity timer and the pre-alarm that follows it. resetLocalAlarm loads
 * the timeout from the lone-worker JSON config, zeroes the shared static count and starts a
 * LocalAlarmThread that adds one about every second. When the count reaches the timeout, the
 * thread calls showPreAlarmDialog, which checks emergency, call and floor state and then either
 * shows the pre-alarm through the ambient tone or restarts counting. cancelOnPreAlarmDialog and
 * onEmergencyStateChanged end a pre-alarm and restart or stop the counter. Separately,
 * schedulePreAlarmTone hands playSirenTone to a single daemon thread that routes audio and loops a
 * siren, and stopSirenTone ends it under a lock shared with the start step.
 */
package com.fenmezo.persondownloneworker;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.fenmezo.ui.receivers.BluetoothHeadsetStateReceiver;
import com.fenmezo.ui.receivers.WiredHeadsetplugReciever;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import obfuscated.APIAgent;
import obfuscated.AppContextHolder;
import obfuscated.AppRestartStateMachine;
import obfuscated.AppRuntime;
import obfuscated.AppBgState;
import obfuscated.AudioDeviceState;
import obfuscated.BluetoothHeadsetState;
import obfuscated.BtAudioState;
import obfuscated.CallSettings;
import obfuscated.CallStateHolder;
import obfuscated.CallUiRegistry;
import obfuscated.CdeLifecycleManager;
import obfuscated.ConnectionState;
import obfuscated.DetectionEvent;
import obfuscated.DeviceFeatures;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.EmergencyCallsManager;
import obfuscated.EventMessage;
import obfuscated.FloorStatus;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger;
import obfuscated.POCMisc;
import obfuscated.PocCallAudioRouting;
import obfuscated.UsbAudioStates;
import obfuscated.WiredHeadsetState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance; the static fields inactivityCount, inactivityTimeout and preAlarmActive
 * hold the timer state that both the alarm thread and outside callers read.
 */
public class LoneWorkerHandler {
    private static final String TAG = "com.fenmezo.platform.LoneWorkerHandler";

    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Runtime that dispatchMessage forwards events to, fetched once when the instance is built.
     */
    private AppRuntime controller = null;
    /**
     * Current counting thread, or null when none runs; resetLocalAlarm starts a thread only while
     * this is null.
     */
    private LocalAlarmThread localAlarmThread;
    /**
     * Set when the pre-alarm is shown and cleared by an expired cancelOnPreAlarmDialog, by
     * onEmergencyStateChanged and by cancelLocalAlarm; while it is set, showPreAlarmDialog ignores
     * every further request.
     */
    static boolean preAlarmActive = false;
    private MediaPlayer sirenPlayer;
    /**
     * Guards sirenPlayer between the thread that prepares it and stopSirenTone, so a stop that
     * arrives between prepare and start is not lost.
     */
    private final Object sirenLock = new Object();
    /**
     * Set by stopSirenTone and cleared near the top of playSirenTone; read under sirenLock just
     * before the player would start.
     */
    private volatile boolean sirenStopRequested = false;
    /**
     * Held only when the model-specific branch in playSirenTone requested focus; abandonSirenFocus
     * releases it and clears the field.
     */
    private volatile AudioFocusRequest sirenFocusRequest;
    /**
     * Filled lazily from APIAgent in playSirenTone when still null.
     */
    public Context context;
    /**
     * Single worker for siren playback; created on demand by schedulePreAlarmTone and shut down by
     * stopSirenTone(false).
     */
    private ExecutorService executor = null;
    /**
     * Event of the last pre-alarm shown, stored by displayPreAlarmDialog.
     */
    private DetectionEvent detectionEvent;

    private LoneWorkerHandler() {
        controller = AppRuntime.getInstance();

    }  
    /**
     * Singleton Holder static class
     */
    public static class SingletonHolder {
        /**
         * Created when the holder class is first loaded, which the JVM does once and under its
         * class-init lock, so every getInstance path returns this object.
         */
        private static final LoneWorkerHandler instance = new LoneWorkerHandler();

        public static LoneWorkerHandler getInstance() {
            return SingletonHolder.instance;
        }
    }

    /** The same single instance, for callers that reach it as Companion.getInstance(). */
    public static final class Companion {
        public static LoneWorkerHandler getInstance() {
            return SingletonHolder.getInstance();
        }
    }

    public static LoneWorkerHandler getInstance() {
        return SingletonHolder.getInstance();
    }

    /** True while a pre-alarm is shown, until it is dismissed or reset. */
    public boolean isAlarmActive() {
        return preAlarmActive;
    }

    /**
     * Ticks of inactivity counted so far; the alarm thread and the reset methods write it under
     * the LoneWorkerHandler class lock.
     */
    private static volatile long inactivityCount = 0;

    public static long getInactivityCount() {
        return inactivityCount;
    }

    /**
     * Background counter that ticks about once a second and asks for the pre-alarm when the count
     * reaches inactivityTimeout.
     */
    private class LocalAlarmThread extends Thread {
        private volatile boolean cancelled = false;

        public void cancel() {
            // The flag is volatile, so the loop in run sees it at its next check.
            cancelled = true;
            // Wakes the thread from its sleep, so it counts no further tick after the cancel.
            interrupt();
        }

        @Override
        public void run() {
            Logger.log(TAG, "LWInActivityThread called isCancel " + !cancelled);
            // Each thread has its own flag, so a cancelled thread ends even when a new one starts.
            while ((!cancelled)) {
                try {
                    // An interrupt from cancel ends this sleep with an exception, which is logged
                    // below; the loop then exits on the cancelled flag.
                    Thread.sleep(1000);
                    synchronized (LoneWorkerHandler.class) {
                        ++inactivityCount;
                    }
                    // Example: with a timeout of 60, the sixtieth tick calls showPreAlarmDialog
                    // and the count goes back to 0. If the request is refused or ignored, the next
                    // request comes 60 ticks later.
                    if (inactivityCount >= inactivityTimeout) {
                        SingletonHolder.getInstance().showPreAlarmDialog(DetectionEvent.ENUM_EVENT_LONE_WORKER_INACTIVITY);
                        resetInactivityCount();
                    }
                    Logger.log(TAG, "mInActivityCount " + getInactivityCount());
                } catch (Exception ex) {
                    Logger.log(TAG, "LWInActivityThread " + ex.getMessage());
                }
            }
        }
    }

    /**
     * id is the alarmFrequency passed to schedulePreAlarmTone and chooses the stream type through
     * DeviceSpecificConfiguration.getToneStreamType.
     */
    public void playSirenTone(final long id) {
        // Stop any siren that is already playing before starting a new one.
        stopSirenTone(true);
        // Cleared only after the stop above, so from here on only a stop from another thread can
        // prevent the start at the end.
        sirenStopRequested = false;
        if (context == null) {
            context = APIAgent.getInstance().getContext();
        }
        PocCallAudioRouting pocCallAudioRouting = PocCallAudioRouting
                .getInstance(context);
        // The routing object observes Bluetooth and wired headset changes so output can follow
        // them while the siren plays; stopSirenTone(false) removes these observers.
        BluetoothHeadsetStateReceiver.registerObserver(pocCallAudioRouting);
        WiredHeadsetplugReciever.getInstance().registerObserver(pocCallAudioRouting.iEarPieceSateObserver);
        sirenPlayer = new MediaPlayer();
        try {

            AssetFileDescriptor descriptor = AppContextHolder.getAppContext().getAssets().openFd("pre_alarm_tone.wav");
            if (id == 71L || id == 72L || id == 73L || id == 80L) {
                descriptor.close();
            }
            if (id == 71L) {
                descriptor = context.getAssets().openFd("pre_alarm_tone.wav");
            } else if (id == 72L) {
                descriptor = context.getAssets().openFd("pre_alarm_tone.wav");
            } else if (id == 73L) {
                descriptor = context.getAssets().openFd("pre_alarm_tone.wav");
            } else if (id == 80L) {
                descriptor = context.getAssets().openFd("pre_alarm_tone.wav");
            }

            // Offset and length locate this entry inside the packaged assets, so the player reads
            // only the tone data.
            long start = descriptor.getStartOffset();
            long end = descriptor.getLength();
            sirenPlayer.setDataSource(descriptor.getFileDescriptor(), start, end);
            descriptor.close();
            AudioManager audioManager = (AudioManager) AppContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = audioManager.getRingerMode();
            int lStreamType = DeviceSpecificConfiguration.getToneStreamType(id);
            Logger.log(TAG, "----- lStreamType -----" + lStreamType);
            float toneVolumeLevel = GlobalSettingsAgent.getInstance().getToneVolumeLevel3();
            Logger.log(TAG, "playSireanTone() toneVolumeLevel " + toneVolumeLevel);
            // A stored level of 0 would play the siren silently, so 0.5 is used instead. Unless
            // the device check below is true, the level is read again and 0 then becomes 1.0.
            if (toneVolumeLevel == 0.0f) {
                toneVolumeLevel = 0.5f;
                Logger.log(TAG, "playSireanTone() toneVolumeLevel set from 0.0f to " + toneVolumeLevel);
            }
            if (!DeviceSpecificConfiguration.isPixel3()) {
                toneVolumeLevel = GlobalSettingsAgent.getInstance().getToneVolumeLevel3();
                Logger.log(TAG, "----- toneVolumeLevel-----" + toneVolumeLevel);
                if (toneVolumeLevel == 0.0 || toneVolumeLevel == 0.0f) {
                    toneVolumeLevel = 1.0f;
                }
            }
            // One model string gets notification attributes and a transient, duckable focus
            // request. On other devices the stream type is set only in normal ringer mode, so in
            // silent or vibrate mode the player keeps its default stream.
            if (Build.MODEL.contains("VanGogh")) {
                sirenPlayer.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build()
                );
                sirenFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK).build();
                audioManager.requestAudioFocus(sirenFocusRequest);
            } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                sirenPlayer.setAudioStreamType(lStreamType);
            }
            // Routing can block for the headset settle waits in routeAudioOutput, often hundreds
            // of milliseconds, so this whole method runs on the executor thread when it is started
            // through schedulePreAlarmTone.
            routeAudioOutput();

            setPlayerListeners(sirenPlayer);
            sirenPlayer.setVolume(toneVolumeLevel, toneVolumeLevel);
            // Looping means the tone never completes on its own; only stopSirenTone ends it.
            sirenPlayer.setLooping(true);
            sirenPlayer.prepare();

            // Under the lock, a stop that arrived during prepare wins: the prepared player is
            // released and any focus is given up, so the siren never starts.
            synchronized (sirenLock) {
                if (sirenStopRequested) {
                    sirenPlayer.release();
                    sirenPlayer = null;
                    abandonSirenFocus();
                } else {
                    sirenPlayer.start();
                }
            }
        } catch (IOException e) {
            Logger.log(TAG, "playSireanTone " + e.getMessage());
        }
    }

    /**
     * Both listeners only log. Returning true from onError marks the error as handled, so the
     * player does not go on to call the completion listener.
     */
    private void setPlayerListeners(MediaPlayer sirenPlayer) {
        sirenPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.log(TAG, "onCompletion()...");
            }
        });
        sirenPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.log(TAG, "onError()...");
                return true;
            }
        });
    }

    /**
     * Puts the event ordinal under the key detectionEvent in the JSON passed to the ambient tone.
     * It marks the pre-alarm active, and when the app is not in the foreground and overlay
     * permission is granted, it makes the call UI overlay visible first.
     */
    private void displayPreAlarmDialog(final DetectionEvent detectionEvent) {
        JSONObject jsonObject = new JSONObject();
        try {
            CdeLifecycleManager.getInstance().handlePtxVideoRecording(true);
            jsonObject.put("detectionEvent", detectionEvent.ordinal());
            Logger.log(TAG, " displayPreAlarmDialog jsonObject " + jsonObject.toString());
            Logger.logEvent(Logger.MODULE, Logger.LEVEL, Logger.CATEGORY, "showPreAlarmDialog called for " + detectionEvent);
            // Set before the dialog is shown, so a tick that arrives meanwhile is rejected by
            // showPreAlarmDialog.
            preAlarmActive = true;
            this.detectionEvent = detectionEvent;
            if (!APIAgent.getInstance().isPocAppOnForeground()) {
                if(CallUiRegistry.Companion.getInstance().getCallUi() != null) {
                    if(Settings.canDrawOverlays(AppContextHolder.getAppContext())) {
                        CallUiRegistry.Companion.getInstance().getCallUi().setOverlayState(View.VISIBLE);
                    }
                }
            }
            AppRuntime.getInstance().getAmbientTone().showPreAlarmDialog(jsonObject);
        } catch (JSONException e) {
            Logger.log(TAG, " displayPreAlarmDialog jsonObject exception : " + e.getMessage());
        }
    }

    public void dispatchMessage(EventMessage msg) {
        controller.dispatchEvent(msg);
    }

    /**
     * A true result stops the counting thread. A false result clears the pre-alarm flag and
     * restarts counting through resetLocalAlarm, whose own checks may still decline to start it.
     */
    public void onEmergencyStateChanged(boolean pEmergencyResult) {
        try {
            Logger.log(TAG, "--Entering in onEmergStateChanged()--" + pEmergencyResult);
            preAlarmActive = false;
            if (pEmergencyResult) {
                cancelLocalAlarm();
            } else {
                resetLocalAlarm();
            }
        } catch (Exception ex) {
            Logger.log(TAG, "--Exception in onEmrgStateChanged()--" + ex.getMessage());
        }
    }

    /**
     * detectionEvent is a DetectionEvent ordinal, the same value displayPreAlarmDialog puts in its
     * JSON. When isTaskExpired is false, preAlarmActive stays set, so new pre-alarms stay blocked.
     */
    public void cancelOnPreAlarmDialog(boolean isTaskExpired, int detectionEvent) {
        try {
            Logger.log(TAG, "-- Entering cancelOnPreAlarmDialog-- detectionEvent " + detectionEvent);
            // Features are reset when the app is moving to the foreground, or is in the foreground
            // and connected. This runs whatever the call state checked next.
            if (POCMisc.getInstance().getAppBgState().getValue() == AppBgState.APP_STATE_BACKGROUND_TO_FOREGROUND.getValue()
                    || (POCMisc.getInstance().getAppBgState().getValue() == AppBgState.APP_STATE_FOREGROUND.getValue()
                    && ConnectionState.getInstance().isConnected())) {
                DeviceFeatures.getInstance().resetFeatures();
            }
            // When the call state is 8, nothing below runs: the flag stays set and no counter
            // restarts.
            if (CallStateHolder.getInstance().getState() != 8) {
                if (isTaskExpired) {
                    preAlarmActive = false;
                    // Each event restarts only its own detector, and only when its feature bit is
                    // on. Lone-worker inactivity restarts this class's counter, while person-down
                    // inactivity and angle alerts reset counts in the detection service.
                    if (GlobalSettingsAgent.getInstance().isLoneWorkerFeatureBitEnabled()
                            && detectionEvent == DetectionEvent.ENUM_EVENT_LONE_WORKER_INACTIVITY.ordinal()) {
                        resetLocalAlarm();
                        Logger.log(TAG, "cancelOnPreAlarmDialog-- resetLocalAlarm called");
                    } else if (GlobalSettingsAgent.getInstance().isPersonDownFeatureBitEnabled()
                            && detectionEvent == DetectionEvent.ENUM_EVENT_PERSON_DOWN_INACTIVITY.ordinal()) {
                        Logger.log(TAG, "cancelOnPreAlarmDialog-- resetPersonDownNoMotionCount called");
                        resetPersonDownCount();
                    } else if (GlobalSettingsAgent.getInstance().isPersonDownFeatureBitEnabled()
                            && detectionEvent == DetectionEvent.ENUM_EVENT_ANGLE_ALERT.ordinal()) {
                        Logger.log(TAG, "cancelOnPreAlarmDialog-- resetPersonDownAngleAlertCount called");
                        if (GlobalSettingsAgent.getInstance().getPersonDownDetectionService() != null) {
                            GlobalSettingsAgent.getInstance().getPersonDownDetectionService().resetAngleAlertCount();
                        }
                    }
                } else {
                    Logger.log(TAG, "pre alarm dialog not reset, again display after cal");
                }
            }
        } catch (Exception e) {
            Logger.log(TAG, "Exception in cancelOnPreAlarmDialog:" + e.getMessage());
        }
    }

    /**
     * Does nothing when no person-down detection service is registered.
     */
    private void resetPersonDownCount() {
        PersonDownDetectionService personDownObject = GlobalSettingsAgent.getInstance().getPersonDownDetectionService();
        if (personDownObject != null) {
            personDownObject.resetNoMotionCount();
        }
    }

    /**
     * Decides between showing the pre-alarm and restarting the counters. The branches below are
     * tried in order: GSM call or PTX recording first, then floor not granted, then floor granted
     * with an ambient call, then floor granted with a lone-worker or person-down event.
     */
    public void showPreAlarmDialog(final DetectionEvent detectionEvent) {
        try {
            /* check if App in emergency or not */
            if (!EmergencyCallsManager.emrgState) {
                Logger.log(TAG, "showPreAlarmDialog called for " + detectionEvent);
                //ignore multiple pre-alarm request
                if (preAlarmActive) {
                    Logger.log(TAG, "returning from showPreAlarmDialog as pre alarm is in progress");
                    return;
                }
                // Nothing happens unless getCallState returns 1; for other values the request is
                // dropped and the alarm thread's count simply starts again.
                int canDeclareSelfEmrg = EmergencyCallsManager.getCallState();
                Logger.log(TAG, "showPreAlarmDialog canDeclareSelfEmrg : " + canDeclareSelfEmrg);
                Logger.log(TAG, "On LocalAlarmTask Expired POCMisc.getInstance().getFloorStatus() : " + POCMisc.getInstance().getFloorStatus());
                if (canDeclareSelfEmrg == 1) {
                    // During a GSM call or PTX audio recording, both the lone-worker and
                    // person-down counts restart instead of the dialog showing, whichever event
                    // came in.
                    if ((POCMisc.getInstance().isDeviceOnGsmCall() || POCMisc.getInstance().isPtxAudioRecordingStarted())) {
                        Logger.log(TAG, " displayPreAlarmDialog device in GSM call or PTX Audio Recording started");
                        resetLocalAlarm();
                        resetPersonDownCount();
                    } else if (POCMisc.getInstance().getFloorStatus() != FloorStatus.ENUM_FLOOR_GRANTED) {
                            Logger.log(TAG, " displayPreAlarmDialog floor is not granted, LW and PD events occured");
                            displayPreAlarmDialog(detectionEvent);
                    } else if ((POCMisc.getInstance().getFloorStatus() == FloorStatus.ENUM_FLOOR_GRANTED)
                            && (POCMisc.getInstance().isRemoteAmbientCallActive() || POCMisc.getInstance().isAmbientCallActive())) {
                        Logger.log(TAG, " displayPreAlarmDialog floor is granted, ambient call is active and PD events occurred");
                        displayPreAlarmDialog(detectionEvent);
                    } else if ((POCMisc.getInstance().getFloorStatus() == FloorStatus.ENUM_FLOOR_GRANTED)
                            && (detectionEvent == DetectionEvent.ENUM_EVENT_LONE_WORKER_INACTIVITY)) {
                        Logger.log(TAG, " displayPreAlarmDialog floor is granted and LW IA events occured");
                            resetLocalAlarm();
                    } else if ((POCMisc.getInstance().getFloorStatus() == FloorStatus.ENUM_FLOOR_GRANTED)
                            && (detectionEvent == DetectionEvent.ENUM_EVENT_PERSON_DOWN_INACTIVITY)) {
                        Logger.log(TAG, " displayPreAlarmDialog floor is granted and PD IA events occured");
                        resetPersonDownCount();
                    } else {
                        Logger.log(TAG, " displayPreAlarmDialog else part");
                    }
                }
            } else {
                Logger.log(TAG, "already in Emergency state");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "Exception in showPreAlarmDialog:" + e.getMessage());
        }
    }

    /**
     * Picks one output for alert sound, in this order: speakerphone already on; Bluetooth first
     * when device config prioritizes it and SCO is enabled; USB headset; wired headset; Bluetooth
     * with SCO; otherwise speaker. The headset branches sleep on the calling thread afterwards.
     */
    public void routeAudioOutput() {

        BluetoothHeadsetState audioRoute = AppContextHolder.getInstance().
                getBluetoothState();
        WiredHeadsetState wiredHeadsetState = AppContextHolder.getInstance().
                getWiredState();
        UsbAudioStates usbAudioStates = AppContextHolder.getInstance().
                getUsbState();
        AudioManager audioManager =
                (AudioManager) AppContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();

       if (AudioDeviceState.getInstance().isSpeakerphoneOn()) {
            PocCallAudioRouting
                    .getInstance(AppContextHolder.getAppContext()).routeAlertToSpeaker(true);
        } else if (DeviceSpecificConfiguration.isBtRoutingToBePrioritized() && audioRoute.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED)
                && GlobalSettingsAgent.getInstance().isBtScoEnabled()) {
            PocCallAudioRouting
                    .getInstance(AppContextHolder.getAppContext()).routeAlertToBtHeadset();
            try {
                // The sleep gives the SCO link time to come up before the tone starts. When device
                // config asks for it and the link is still not connected, one more equal wait
                // follows. With a 700 ms duration, the wait is 700 or 1400 ms.
                Thread.sleep(DeviceSpecificConfiguration.getSleepDuration());
                if (DeviceSpecificConfiguration.isBtOptimisationNeeded()
                        && (AudioDeviceState.getInstance().getBtAudioState() != BtAudioState.ENUM_BT_AUDIO_CONNECTED)) {
                    Logger.log(TAG, "SCO_CONNECTED not recevied in 700ms ,again waiting for 700ms");

                    Thread.sleep(DeviceSpecificConfiguration.getSleepDuration());
                    Logger.log(TAG, "Extra waiting for SCO_CONNECT Completed ");

                }
            } catch (InterruptedException e) {
                Logger.error(TAG, e);
            }
        } else if (usbAudioStates.equals(UsbAudioStates.ENUM_USB_HEADSET_CONNECTED)) {
            Logger.log(TAG, "Inside USB connected state");
            // USB output first switches the audio mode to normal, then waits 100 ms after routing;
            // a wired headset waits 300 ms instead.
            PocCallAudioRouting.getInstance(AppContextHolder.getAppContext()).setAudioMode(AudioManager.MODE_NORMAL);
            PocCallAudioRouting.getInstance(AppContextHolder.getAppContext()).routeAlertToWiredHeadset();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Logger.error(TAG, e);
            }
        }else if (wiredHeadsetState.equals(
                WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) {
            PocCallAudioRouting
                    .getInstance(AppContextHolder.getAppContext()).routeAlertToWiredHeadset();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Logger.error(TAG, e);
            }
        } else if (audioRoute.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED)
                && GlobalSettingsAgent.getInstance().isBtScoEnabled()) {
            PocCallAudioRouting
                    .getInstance(AppContextHolder.getAppContext()).routeAlertToBtHeadset();
            try {
                Thread.sleep(DeviceSpecificConfiguration.getSleepDuration());
                if (DeviceSpecificConfiguration.isBtOptimisationNeeded()
                        && (AudioDeviceState.getInstance().getBtAudioState() != BtAudioState.ENUM_BT_AUDIO_CONNECTED)) {
                    Logger.log(TAG, "SCO_CONNECTED not recevied in 700ms ,again waiting for 700ms");

                    Thread.sleep(DeviceSpecificConfiguration.getSleepDuration());
                    Logger.log(TAG, "Extra waiting for SCO_CONNECT Completed ");

                }
            } catch (InterruptedException e) {
                Logger.error(TAG, e);
            }
        } else if (POCMisc.getInstance().isAmbientCallActive() && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            PocCallAudioRouting
                    .getInstance(AppContextHolder.getAppContext()).routeAlertToSpeaker(true);
        } else {
            PocCallAudioRouting
                    .getInstance(AppContextHolder.getAppContext()).routeAlertToSpeaker(true);
        }
    }

    /**
     * The running thread compares against the new value on its next tick; resetLocalAlarm later
     * overwrites it from the config.
     */
    public void setInactivityTimeout(long intervalCount) {
        inactivityTimeout = intervalCount;
    }

    /**
     * Does nothing when no focus is held; clearing the field keeps a second call from abandoning
     * again.
     */
    private void abandonSirenFocus() {
        if (sirenFocusRequest != null) {
            AudioManager audioManager = (AudioManager) AppContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocusRequest(sirenFocusRequest);
            sirenFocusRequest = null;
        }
    }

    /**
     * With isContinuePlaying true, as playSirenTone calls it, only the current player is stopped.
     * With false, the executor also shuts down, the headset observers are removed and call routing
     * is restored.
     */
    public void stopSirenTone(boolean isContinuePlaying) {
        Logger.log(TAG, "stopSireanTone() called " + sirenPlayer);

        // A player that is not playing is neither stopped nor released here; one still being
        // prepared is released instead of started once this has run.
        synchronized (sirenLock) {
            sirenStopRequested = true;
            abandonSirenFocus();
            if (sirenPlayer != null && sirenPlayer.isPlaying()) {
                sirenPlayer.stop();
                sirenPlayer.reset();
                sirenPlayer.release();
                sirenPlayer = null;
            }
        }
        // shutdown still lets a play task that is already queued run; the next
        // schedulePreAlarmTone creates a new executor.
        if (!isContinuePlaying) {
            if(executor != null) {
                executor.shutdown();
                executor = null;
            }
            BluetoothHeadsetStateReceiver.unregisterObserver();
            WiredHeadsetplugReciever.getInstance().unregisterObserver();
            PocCallAudioRouting pocCallAudioRouting = PocCallAudioRouting.getInstance(APIAgent.getInstance().getContext());
            /* Reroute audio for an active PTT, GSM or video call, otherwise reset the routing */
            if (GlobalSettingsAgent.pttCallActive
                    || POCMisc.getInstance().isDeviceOnGsmCall() || POCMisc.getInstance().isVideoCallActive()) {
                Logger.log(TAG, "stopSirenTone :: Reroute audio if PTT call is active.");
                pocCallAudioRouting.reroute();
            } else {
                Logger.log(TAG, "stopSirenTone :: Reroute audio if none of the call is active.");
                pocCallAudioRouting.resetAudioRouting3();
            }
        }
    }

    /**
     * Cancel Pre Alram Local Timer.
     */
    public void cancelLocalAlarm() {
        try {
            // Unlike resetLocalAlarm this has no preconditions; counting stays stopped until
            // resetLocalAlarm is called again.
            if (localAlarmThread != null) {
                localAlarmThread.cancel();
                // Dropping the reference lets the next resetLocalAlarm start a new thread.
                localAlarmThread = null;
            }
            // Cleared under the same class lock the thread uses to increment the count.
            synchronized (LoneWorkerHandler.class) {
                LoneWorkerHandler.inactivityCount = 0;
            }
            preAlarmActive = false;
            Logger.log(TAG, "---Exiting cancelLocalAlarm---");
        } catch (Exception e) {
            Logger.log(TAG, "Exception in cancelLocalAlarm :" + e.getMessage());
        }
    }

    /**
     * Ticks of about one second that must pass before a pre-alarm; 60 until resetLocalAlarm loads
     * noActivityAlarmTime or setInactivityTimeout changes it.
     */
    private static long inactivityTimeout = 60;
	
    public long getInactivityTimeout() {
        return inactivityTimeout;
    }

    /**
     * A single thread means siren plays run one after another in submission order; the daemon flag
     * keeps it from holding the JVM open.
     */
    public void createExecutor() {
        executor = Executors.newFixedThreadPool(1, new ThreadFactory() {

            @Override
            public Thread newThread(Runnable runnable) {

                Thread t = Executors.defaultThreadFactory().newThread(runnable);
                t.setDaemon(true);
                return t;
            }
        });
    }

    /**
     * Returns at once; alarmFrequency is passed through as the tone id for playSirenTone on the
     * worker thread.
     */
    public void schedulePreAlarmTone(final long alarmFrequency) {
        if (executor == null) {
            createExecutor();
        }
        executor.execute(new Runnable() {
            public void run() {
                Thread.currentThread().setName("Thread_PlayPreAlarmTones");
                Logger.log(TAG, "----executorService.execute():PlayPreAlarmTones----");
                playSirenTone(alarmFrequency);
            }
        });
    }

    /**
     * False both when no player exists and while one is still being prepared.
     */
    public boolean isSirenPlaying() {
        return sirenPlayer != null ? sirenPlayer.isPlaying() : false;
    }

    /**
     * Restarts inactivity counting from zero. It declines when the restart state machine is at 37
     * with a call state other than 2, during a user switch, in an emergency, when lone-worker mode
     * is off, or when getCallState is not 1.
     */
    public void resetLocalAlarm() {
        try {
            if ((AppRestartStateMachine.getInstance().getState() == 37 && CallStateHolder.getInstance().getState() != 2)
                    || GlobalSettingsAgent.getInstance().isUserSwitchHappening()) {
                Logger.log(TAG, "App is not logged in or deactivated.");
            } else if(EmergencyCallsManager.emrgState){
                Logger.log(TAG, "Already in emergency state");
            }else if ((CallSettings.getInstance().isLoneWorkerModeEnabled())) {
                Logger.log(TAG, "resetLocalAlarm called");


                try {
                    int canDeclareSelfEmrg = EmergencyCallsManager.getCallState();
                    Logger.log(TAG, "resetLocalAlarm called canDeclareSelfEmrg : " + canDeclareSelfEmrg);
                    if (canDeclareSelfEmrg == 1) {

                        String loneWorkerJson = CallSettings.getInstance().getLoneWorkerConfigJson();
                        // A missing or non-numeric noActivityAlarmTime throws a JSONException,
                        // which is caught below and leaves the old timeout, the count and the
                        // thread as they were.
                        JSONObject loneWorkerJsonObject = new JSONObject(loneWorkerJson);
                        inactivityTimeout = (loneWorkerJsonObject.getLong("noActivityAlarmTime"));
                        synchronized (LoneWorkerHandler.class) {
                            inactivityCount = 0;
                        }
                        // While a thread is running it is kept, so repeated resets only zero the
                        // count and never start a second counter.
                        if (localAlarmThread == null) {
                            localAlarmThread = new LocalAlarmThread();
                            localAlarmThread.start();
                        }
                    } else {
                        Logger.log(TAG, "resetLocalAlarm called cannot DeclareSelfEmrg");
                    }

                } catch (Exception e) {
                    Logger.log(TAG, "exception in resetLocalAlarm e " + e.getMessage());
                }
            } else {
                Logger.log(TAG, "LoanWorkerMode is disabled");
            }
        } catch (Exception ex) {
            Logger.log(TAG, "exception in resetLocalAlarm ex " + ex.getMessage());
        }
    }

    /**
     * Zeroes the count without touching the thread or the timeout; the alarm thread calls this
     * after each trigger.
     */
    public void resetInactivityCount() {
        Logger.log(TAG, "reset mInActivityCount");
        synchronized (LoneWorkerHandler.class) {
            inactivityCount = 0;
        }
    }
}
