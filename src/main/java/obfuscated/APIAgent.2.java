package obfuscated;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Network;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.fenmezo.persondownloneworker.LoneWorkerHandler;
import com.fenmezo.ui.receivers.BatteryIntentReceiver;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

/**
 * Holds the process-wide call audio, tone and timer state; static members are shared by every
 * caller and most methods reach the singleton through getInstance().
 */
public class APIAgent {

    private static final String TAG = "com.fenmezo.platform.APIAgent";

    public static APIAgent instance;

    public static MediaPlayer sToneMediaPlayer = new MediaPlayer();

    public static Activity activity = null;

    public static boolean fakePowerOffMode = false;
    public static boolean gcmTonePlaying = false;
    public static boolean isEmergencyTonePlaying = false;
    public static boolean audioInUse = false;

    public long lastUpdateTime;
    public Handler handler;
    public boolean assetsLoaded;
    public final String applicationId;
    public final String agentName;
    public final String clientId;
    public Context context;
    public AgentListener agentListener;
    public TelephonyManager telephonyManager;
    public boolean networkProviderEnabledFlag;
    public boolean mobileDataFlag;
    public boolean firstNetUp;
    public boolean callAnswered;
    public final int defaultTimeout;
    public boolean ringingPlayed;
    public boolean callActive;
    public boolean cdeTimerActive;
    public AgentHelper agentHelper;
    public final int retryCount;
    public long lastUpdateMillis;
    public BatteryIntentReceiver batteryReceiver;
    public int callState;
    public String lastCallState;
    public double latitude;
    public double longitude;
    public int networkType;
    public int currentNetworkType;
    public final String apiAgentLockName;
    public TimerTask emergencyAlertTask;
    public Thread workerThread;
    public Map<String, AssetDescriptor> activeRequests;
    public final int maxRetries;
    public boolean imsiSyncThreadStarted;
    public boolean isUpdateProcessTaskActivated;
    public boolean pptCallInitiationStart;
    public long queryTime;
    public final Runnable imsiRunnable;
    public PhoneStateListener cellLocationListener;
    public PhoneStateListener serviceStateListener;
    public PhoneStateListener dataStateListener;
    public BroadcastReceiver radioTechReceiver;
    public String countryIso;
    public ArrayList<Long> timestamps;
    public final CountDownTimer countDownTimer;
    public Object imsiLock;
    public Thread imsiSyncThread;
    public boolean busy;
    public final BroadcastReceiver phoneStateReceiver;
    public BroadcastReceiver gpsReceiver;
    public Network activeNetwork;
    public TimerTask gpsTimerTask;
    public Timer mToneRepeatTimer;
    public CountDownTimer uiCountDownTimer;
    public TimerTask uiLocationUpdateTask;
    public TimerTask emergencyToneTask;
    public Timer alertTimer;
    public BroadcastReceiver networkReceiver;
    public Timer fiveGTimer;
    public CountDownTimer startUpTimer;
    public CountDownTimer retryCountDownTimer;
    public DataConnectionStateCallback dataConnectionCallback;
    public ServiceStateCallback serviceStateCallback;

    /**
     * Does not create the singleton, so it returns null until getInstance() has run once.
     */
    public static APIAgent peekInstance() {
        return instance;
    }

    /**
     * Access singleton instance *
     */
    public static synchronized APIAgent getInstance() {
        if (instance == null) {
            instance = new APIAgent();
        }
        return instance;
    }

    public static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    public static void resetPlayToneTaskMediaPlayer() {
        try {
            Logger.debug(TAG, "resetPlayToneTaskMediaPlayer start isEmergencyTonePlayInprogress " + isEmergencyTonePlaying + " isDistinctTonePlayInProgress " + audioInUse);
            if (isEmergencyTonePlaying || audioInUse) {
                return;
            }

            if (sToneMediaPlayer != null) {

                sToneMediaPlayer.reset();
                Logger.debug(TAG, "mMediaPlayer Reset...");
            }
        } catch (Exception e) {
            Logger.debug(TAG, "Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static MediaPlayer getToneMediaPlayer() {
        return sToneMediaPlayer;
    }

    /**
     * Returns its argument, so callers can assign and use the new player in one expression.
     */
    public static MediaPlayer setToneMediaPlayer(MediaPlayer sToneMPlayer) {
        sToneMediaPlayer = sToneMPlayer;
        return sToneMPlayer;
    }

    /**
     * Reads the static activity field for the null check but uses the current activity for the
     * display.
     */
    public static int getScreenOrientation() {
        Activity currentActivity = APIAgent.getInstance().getCurrentActivity();
        if (activity == null) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }

        Display display = currentActivity.getWindowManager()
                .getDefaultDisplay();

        int rotation = display.getRotation();
        Point size = new Point();
        display.getSize(size);

        // Map the rotation to an orientation, taking the natural orientation of the display into account
        if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180) {
            if (size.x <= size.y) {
                if (rotation == Surface.ROTATION_90) {
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            if (rotation != Surface.ROTATION_90) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        } else {
            if (size.x <= size.y) {
                if (rotation == Surface.ROTATION_0) {
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
            if (rotation != Surface.ROTATION_0) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        }

        // Reached for a wide size at ROTATION_0 or ROTATION_90.
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * Reads the static instance directly, so getInstance() must have run before this is called.
     */
    public static void routeVoiceCall(int callType) {
        AudioDeviceNotifier dt = AudioDeviceNotifier.getInstance(instance.getContext());
        dt.activate();
        PocCallAudioRouting.getInstance(instance.getContext2()).startVoiceCallAudioRouting2(false, callType);

        // The notifier stays active while a remote ambient call is active; otherwise it is
        // switched off once routing has started.
        if (!POCMisc.getInstance().isRemoteAmbientCallActive2())
            dt.deactivate();
    }

    /**
     * The flag guard makes repeated calls no-ops until setAudioInCall or
     * setAudioInCallAfterGsmCall sets the flag again.
     */
    public static synchronized void unsetAudioInCall1(final boolean isGsmCallActive) {

        try {
            Logger.debug(TAG, "----- unsetAudioInCall(isGSMCallActive) -----");

            // If the 1st call has not happenedd we shoudln't make the 2nd attempt
            if (!CallState.audioInCallCalled) {

                Logger.debug(TAG, "--- unsetAudioInCall(isGSMCallActive) >> " + "IS_setAudioInCall_CALLED = false: returning without " + "calling  stopVoiceCallAudioRouting()-----");
                return;
            }


            // Cleared before the stop thread starts, so a second call returns early even while the
            // first stop is still running.
            CallState.audioInCallCalled = false;

            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Thread.currentThread().setName("stopVoiceCallAudioRouting Thread");

                        PocCallAudioRouting.getInstance(APIAgent.peekInstance().getContext2()).stopVoiceCallRouting(isGsmCallActive);
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs on the calling thread without waiting for the stop thread to finish.
            AudioDeviceNotifier.getInstance(instance.getContext()).release();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Unlike setAudioInCall, this does not check for an active GSM call or for the flag.
     */
    public static synchronized void setAudioInCallAfterGsmCall() {
        Logger.debug(TAG, "----- setAudioInCallAfterGSMCALL() ---");
        AudioDeviceNotifier.getInstance(instance.getContext()).activate();
        AudioDeviceNotifier.getInstance(instance.getContext2()).deactivate();

        try {
            new Thread() {
                @Override
                public void run() {
                    Thread.currentThread().setName("setAudioInCallAfterGSMCALL Thread");
                    // The flag is set on the new thread, so until that thread runs,
                    // audioInCallCalled still reads false.
                    CallState.audioInCallCalled = true;
                    PocCallAudioRouting.getInstance(APIAgent.peekInstance().getContext2()).startVoiceCallAudioRouting2(true, 0);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call audio is routed only once per call: the audioInCallCalled flag blocks repeats until an
     * unset path clears it.
     */
    public static void setAudioInCall(int callType) {
        Logger.debug(TAG, "----- setAudioInCall() start ---");

        POCMisc fr = POCMisc.getInstance();
        // The speech output is stopped for every call type except ambient calls.
        if (!fr.isAmbientCallType(callType)) {
            if (CallState.catoSpeaker.isSpeaking()) {
                Logger.debug(TAG, "Stop Cato Speak...");
                CallState.catoSpeaker.stop();
            }
        }
        if (FeatureFlags.catoEnabled && !fr.isRemoteAmbientCallType(callType)) {
            CallUiRegistry vk = CallUiRegistry.Companion.getInstance();
            if (vk.getCallUi() != null && !CallSettings.getInstance().isCatoActive()) {
                vk.getCallUi().stopCato();
            }
            if (CallStateTracker.getInstance().getCallType() == 3) {
                MultimediaOperations.getInstance().stopPlayback();
            }
        }
        // Stop any active recording before the call audio is routed
        if (FeatureFlags.recordingEnabled || CallState.getInstance().isMcdataFeatureBitEnabled()) {
            if (fr.isPtxAudioRecordingStarted()) {
                Logger.debug(TAG, "------------ setAudioInCall Stop Audio recording -------------");
                AppRuntime.getInstance().stopAudioRecording();

            } else if (CallState.videoRecordingActive) {
                Logger.debug(TAG, "--------- setAudioInCall Stop Video recording -----------");
                // Saves the recording state in lastVideoRecordingActive before the session is
                // stopped.
                boolean wasVideoRecording = CallState.lastVideoRecordingActive = CallState.videoRecordingActive;
                DeviceFeatures.getInstance().stopRecordingSession();
                if (CallUiRegistry.Companion.getInstance().getCallUi() != null) {
                    CallUiRegistry.Companion.getInstance().getCallUi().stopVideoRecording(0);
                }
                if (wasVideoRecording) {
                    try {
                        // Blocks the calling thread for 500 ms after stopping video recording,
                        // before the audio route below is started.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        Logger.debug(TAG, "----- setAudioInCall() stopVideo exception thread.sleep ------" + e.getMessage());
                        e.printStackTrace();
                    }

                }
            } else if (CallState.videoRecordingRequested) {
                CallState.videoRecordingRequested = false;
            }
        }

        // Routing is skipped during a GSM call; setAudioInCallAfterGsmCall sets the flag and
        // routes audio once that call is over.
        if (!CallState.audioInCallCalled && !POCMisc.getInstance().isDeviceOnGsmCall()) {
            // Set before routing starts, so a second caller reaches the abort branch.
            CallState.audioInCallCalled = true;

            Logger.debug(TAG, "isEmergencyTonePlayInprogress =" + isEmergencyTonePlaying);
            LoneWorkerHandler loneWorker = LoneWorkerHandler.Companion.getInstance();
            // Tone players are left alone while an emergency tone or the lone worker siren is
            // playing.
            if (!isEmergencyTonePlaying && !loneWorker.isSirenPlaying()) {
                APIAgent.resetTonePlay();
            }

            if (DeviceSpecificConfiguration.isXp7700OrE6782()) {
                APIAgent.routeVoiceCall(callType);
            } else {
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Takes imsiLock, the lock the unsetAudioInCall thread holds while
                                // stopping routing, so start and stop of routing do not overlap.
                                synchronized (APIAgent.getInstance().imsiLock) {
                                    Thread.currentThread().setName("startVoiceCallRoute Thread");
                                    Logger.debug(TAG, "setUnsetAudioInCallThread :== " + APIAgent.getInstance());
                                    if (APIAgent.getInstance().imsiSyncThread != null)
                                        Logger.debug(TAG, "setUnsetAudioInCallThread getState():== " + APIAgent.getInstance().imsiSyncThread.getState());

                                    if (APIAgent.getInstance().busy) {
                                        Logger.debug(TAG, "setUnsetAudioInCallThread 3:== " + APIAgent.getInstance());
                                        APIAgent.getInstance().wait();
                                    }
                                    Logger.debug(TAG, "setUnsetAudioInCallThread 1:== " + APIAgent.getInstance());
                                    APIAgent.routeVoiceCall(callType);
                                    Logger.debug(TAG, "setUnsetAudioInCallThread 2:== " + APIAgent.getInstance());

                                }
                            } catch (Exception e) {
                                Logger.debug(TAG, "Exception :: setUnsetAudioInCallThread");
                            }

                        }
                    }).start();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (DeviceSpecificConfiguration.isExHandyOrX800()) {
                try {
                    EffectSettings.Companion.getAudioEffects().setPttCallStatus(EffectSettings.pttCallStatus);
                } catch (Exception e) {
                    Logger.debug(TAG, "setPTTCallStatus() In case of isEnhanceAudioSupported disabled");
                }
            }
            if (EffectSettings.Companion.getAudioEffects().isEnhanceAudioEnabled()) {
                // enhanceCallMode is refreshed from settings only when the calls service is not
                // connected; otherwise the current value is kept.
                CallHistoryService uiService = (CallHistoryService) ServiceLocator.getInstance().getService(ServiceType.ENUM_CALLS_INTERFACE);
                if (!uiService.isConnected()) {
                    EffectSettings.enhanceCallMode = CallSettings.getInstance().getEnhanceCallMode();
                }
                EffectSettings.Companion.getAudioEffects().applyEnhancement();
            }

            // unsetAudioInCall writes ptt_mode=0 and, for ambient calls, sends the matching 103
            // broadcast.
            if (fr.isAmbientCallType(callType)) {
                APIAgent.getInstance().setAudioEnhancer("ptt_mode=3");
                APIAgent.getInstance().sendCallStatusBroadcast(102, 0);
            } else {
                APIAgent.getInstance().setAudioEnhancer("ptt_mode=1");
            }
            if (DeviceSpecificConfiguration.isMslbOrLex()) {
                EffectSettings.Companion.getAudioEffects().setCallType(KN_SUPPL_SERV_CALL_TYPE.swigToEnum(callType));
            }
        } else {
            Logger.debug(TAG, "--- setAudioInCall() >> " + "Aborting operation ---");
        }
    }

    /**
     * Skipped while an emergency tone, ringing, a distinct tone or PTT detection is in progress;
     * the busy and GCM flags are cleared only when the players were reset.
     */
    public static void resetTonePlay() {
        try {
            APIAgent pAgent = APIAgent.getInstance();
            Logger.debug(TAG, "resetTonePlay start isGCMTonePlayInprogress " + gcmTonePlaying + " isCallInitiationToneProgress " + pttDetected);
            if (isEmergencyTonePlaying || CallState.isRinging() || audioInUse || pttDetected) {
                return;
            }
            if (sToneMediaPlayer != null) {
                sToneMediaPlayer.reset();
                Logger.debug(TAG, "mMediaPlayer Reset...");
            }
            if (pAgent.alertPlayer != null) {

                pAgent.alertPlayer.reset();
                Logger.debug(TAG, "mInCallMediaPlayer Reset...");
            }
            audioRoutingBusy = false;
            gcmTonePlaying = false;
            Logger.debug(TAG, "resetTonePlay mediaplyerReset");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Volume saving and enhancement teardown always run; only the routing stop is gated by the
     * audioInCallCalled flag.
     */
    public static synchronized void unsetAudioInCall(final int callType, final int reason) {
        Logger.debug(TAG, "--- unsetAudioInCall() -----" + " cType = " + callType + ", dReason = " + reason);

        AudioManager audioManager = (AudioManager) instance.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Stores the volume of the notifier's stream before routing is torn down.
        int currentStreamVolume = audioManager.getStreamVolume(AudioDeviceNotifier.getInstance(instance.getContext()).getStreamType());
        Logger.debug(TAG, "----- unsetAudioInCall() >> currentStreamVolume -----" + currentStreamVolume);

        CallState.audioRouteActive = false;

        AudioDeviceState.getInstance().storeVolume(currentStreamVolume);
        APIAgent.getInstance().setAudioEnhancer("ptt_mode=0");

        if (POCMisc.getInstance().isAmbientCallType(callType)) {
            APIAgent.getInstance().sendCallStatusBroadcast(103, reason);
        }
        if (EffectSettings.Companion.getAudioEffects().isEnhanceAudioEnabled()) {
            EffectSettings.enhanceCallMode = CallSettings.getInstance().getEnhanceCallMode();
            EffectSettings.Companion.getAudioEffects().releaseEnhancement();
        }
        if (DeviceSpecificConfiguration.isMslbOrLex()) {
            EffectSettings.Companion.getAudioEffects().clearCallType(KN_SUPPL_SERV_CALL_TYPE.swigToEnum(callType));
        }

        if (!CallState.audioInCallCalled) {
            Logger.debug(TAG, "--- unsetAudioInCall() >> IS_setAudioInCall_CALLED = " + "false: return without calling  stopVoiceCallAudioRouting()-----");
            return;
        }
        // Cleared before the stop thread starts, so a repeated call skips the routing stop.
        CallState.audioInCallCalled = false;

        try {
            // Kept in imsiSyncThread so setAudioInCall can log this thread's state.
            APIAgent.getInstance().imsiSyncThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (APIAgent.getInstance().imsiLock) {
                            Thread.currentThread().setName("unsetAudioInCall Thread");
                            // busy is true only while this thread is stopping routing under
                            // imsiLock.
                            APIAgent.getInstance().busy = true;
                            Logger.debug(TAG, "unsetAudioInCall 1");
                            PocCallAudioRouting.getInstance(APIAgent.peekInstance().getContext2()).stopCallAudioRouting(callType);
                            AudioDeviceNotifier.getInstance(APIAgent.peekInstance().getContext2()).release();
                            Logger.debug(TAG, "unsetAudioInCall 2");
                            APIAgent.getInstance().busy = false;
                            APIAgent.getInstance().notify();
                            Logger.debug(TAG, "unsetAudioInCall 3");
                        }
                    } catch (Exception e) {
                        Logger.debug(TAG, "synchronized unsetAudioInCall :: Exception");
                    }

                }
            });
            APIAgent.getInstance().imsiSyncThread.start();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any state other than IDLE, ringing or off-hook, counts as a call. Any exception yields
     * false.
     */
    public static synchronized boolean isDeviceOnCall() {

        try {
            TelephonyManager tm = (TelephonyManager) instance.getContext2().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                Logger.debug(TAG, "GSM call is active, isDeviceOnCall() = true");
                return true;
            }
            Logger.debug(TAG, "GSM call is NOT active, isDeviceOnCall() = false");

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /**
     * TelephonyCallback exists only from API 31; it forwards every call state change to
     * handleCallState.
     */
    public class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        @Override
        public void onCallStateChanged(int state) {
            handleCallState(state);
        }
    }

    /**
     * Exceptions are caught because an uncaught exception in a TimerTask cancels its Timer and
     * every later task on it.
     */
    public class RetryTimerTask extends TimerTask {

        @Override
        public void run() {


            try {


                Logger.debug(TAG, "setUILocSubRetryTimer :: expired for timerId:== 1015");


                JSONObject jsonobj = new JSONObject();

                jsonobj.put("id", 1015L);

                AppRuntime.getInstance().getEventDispatcher().dispatch(jsonobj);


            } catch (Exception e) {
                Logger.debug(TAG, "TimerTask :: setUILocSubRetryTimer Exception...");
                e.printStackTrace();
            }
        }
    }

    public class UILocationUpdateTask extends TimerTask {
        @Override
        public void run() {


            Logger.debug(TAG, "--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
            APIAgent.this.sendUiLocationMessage();



        }
    }

    public class EmergencyAlertTask extends TimerTask {
        @Override
        public void run() {


            Logger.debug(TAG, "--- On EmergenceyAlertTimerTask Expired calling onEmergencyAlertTimerElapsed() ---");
            APIAgent.this.manageWakeLock2(0);
            // Increments the count on every firing, so it counts elapsed alert intervals.
            CallState.getInstance().emergencyAlertCount += 1L;
            APIAgent.this.sendWakeMessage();



        }


    }

    public class EmergencyToneTask extends TimerTask {
        @Override
        public void run() {

            try {
                Logger.debug(TAG, "EmrgToneTimerTask Expired...");
                CdeLifecycleManager.getInstance().sendEmrgTonePlayOnCompletion(true, true);


            } catch (Exception e) {
                Logger.debug(TAG, "EmrgToneTimerTask :: EmrgToneTimerTask Exception...");
                e.printStackTrace();
            }

        }
    }

    public class UiTimerTask extends TimerTask {

        @Override
        public void run() {


            try {
                Logger.debug(TAG, "UITimerTask :: expired for timerId:== 1007");


                JSONObject jsonobj = new JSONObject();

                jsonobj.put("id", 1007L);

                AppRuntime.getInstance().getEventDispatcher().dispatch(jsonobj);


            } catch (Exception e) {
                Logger.debug(TAG, "CountDownTimer :: uiTimer Exceptionn...");
                e.printStackTrace();
            }
        }
    }

    public class ToneRepeatTask extends TimerTask {
        @Override
        public void run() {
            Logger.debug(TAG, "-------------On onToneRepeateTimerExpired------------");
            APIAgent.this.onToneRepeatTimerExpired();
        }
    }

    /**
     * openFd returns a slice of the package file: the descriptor covers the whole file and
     * startOffset and length locate the asset. assetFile is held alongside it.
     */
    public class AssetDescriptor {

        public AssetFileDescriptor assetFile;
        public FileDescriptor fileDescriptor;
        public long startOffset;
        public long length;

        public AssetDescriptor(AssetFileDescriptor assetFile, FileDescriptor fd, long startOffset, long length) {
            this.assetFile = assetFile;
            this.fileDescriptor = fd;
            this.startOffset = startOffset;
            this.length = length;

        }



        public FileDescriptor getFileDescriptor() {
            return fileDescriptor;
        }

        public long getLength() {
            return length;
        }

        public long getStartOffset() {
            return startOffset;
        }
    }

    /**
     * Opens a descriptor for each tone file name listed by loadToneFileNames and stores it in
     * activeRequests under that name.
     */
    public void loadInCallTonesAssets() {


        Logger.debug(TAG, "------Entering LoadInCallTonesAssetsOnLogin------");

        try {
            loadToneFileNames();

            int failCount = 0;
            for (String hostname : hostnames) {
                // load asset file descriptor
                try {
                    final AssetFileDescriptor afd = context.getAssets().openFd(hostname);

                    AssetDescriptor desc = new AssetDescriptor(afd, afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    activeRequests.put(hostname, desc);
                } catch (IOException e) {
                    failCount++;
                    Logger.debug(TAG, "File does not exists " + e.toString());
                }

            }

            // Set even when some or all files failed to open; it is false only when another
            // exception escapes the loop.
            assetsLoaded = true;
            // activeRequests is not cleared here, so the loaded count also includes entries from
            // earlier loads.
            Logger.debug(TAG, "------Exiting LoadInCallTonesAssetsOnLogin------" + " Successfully Loaded = " + (activeRequests.size()) + " Failed = " + failCount);

        } catch (Exception e) {
            assetsLoaded = false;
            Logger.debug(TAG, "Exception in loading Sounds from Assets" + e.toString());
        }


    }

    /**
     * Reschedules the foreground service heartbeat alarm on API 33 and above, unless the device
     * needs no heartbeat or heartbeat is disabled.
     */
    public void processFgsHeartBeatAlarm() {
        try {
            Logger.debug(TAG, "processFGSHeartBeatAlarm");
            if (DeviceCapabilities.getInstance().isFgsHeartbeatNotRequired()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 33 && !CallState.heartbeatDisabled) {
                // Cancels the pending alarm first, so each call leaves at most one alarm
                // scheduled.
                cancelFgsHeartbeatAlarm();
                // Seconds: fast mode gives 20 × 1000 = 20000 ms, otherwise 5 × 1000 = 5000 ms.
                int heartbeatTimer = CdeAlarmManager.fastHeartbeat ? 20 : 5;
                CdeAlarmManager.getInstance().schedule(PlatformUtils.getAppContext(), heartbeatTimer * 1000, 679932L);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "processFGSHeartBeatAlarm exception: " + e.getMessage());
        }

    }
}
