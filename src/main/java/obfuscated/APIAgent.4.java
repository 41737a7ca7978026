package obfuscated;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityManager;
import com.kn.jni.KN_CallDetail;
import com.kn.jni.KN_END_CALL_REASON_E;
import com.fenmezo.persondownloneworker.LoneWorkerHandler;
import java.io.FileDescriptor;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import org.json.JSONObject;

public class APIAgent {
    private static final String LOG_TAG = "com.fenmezo.platform.APIAgent";
    private static final String PREFS_SUFFIX = "_preferences_new";

    public AudioRouter audioRouter;
    public final String agentName;
    public final String agentVersion;
    public final String authMsgIdExtraKey;
    public final String idmExtraKey;
    public final String clientKey;
    public final String prefsName;

    public Context context;

    public EventListener callAgent;

    public LocationManager locationManager;
    public boolean enabled;
    public boolean networkProviderEnabledFlag;
    public boolean callAnswered;
    public boolean callActiveFlag;
    public final int defaultTimeout;
    public final int retryInterval;
    public boolean channelToneOn;
    public PlatformSession platformSession;
    public PlatformConfig platformConfig;
    public long lastBatteryStatus;
    public boolean locationUpdatesActive;
    public boolean serviceStarted;
    public boolean networkAvailable;
    public String currentState;
    public long elapsedTime;
    public double latitude;
    public double longitude;
    public String cachedImsi;
    public String networkOperator;
    public int networkType;

    public WifiManager.WifiLock wifiLock;

    public LocationRequester audioHelper;
    public boolean networkCallbackRegistered;
    public Network activeNetwork;
    public Vector<Integer> channelIds;
    public Handler handler;
    public BroadcastReceiver radioTechReceiver;
    public TimerTask emergencyAlertTask;
    public Timer geoFenceTimer;
    public Timer alarmTimer2;
    public String[] excludedTones;
    public final BroadcastReceiver phoneStateReceiver;
    public BroadcastReceiver batteryReceiver;
    public BroadcastReceiver screenReceiver;
    public final BroadcastReceiver connectivityReceiver;
    public Network defaultNetwork;
    public BroadcastReceiver localeReceiver;
    public Timer heartbeatTimer;
    public TimerTask heartbeatTask;
    public Timer retryTimer;
    public long callStartTime;
    public CountDownTimer countDownTimer;
    public DataConnectionCallback dataConnectionCallback;
    public ServiceStateCallback serviceStateCallback;

    public class CallStateCallback extends TelephonyCallback
            implements TelephonyCallback.CallStateListener {

        @Override
        public void onCallStateChanged(int state) {
            dispatchCallState(APIAgent.this, state);
        }
    }

    public class DisplayInfoCallback extends TelephonyCallback
            implements TelephonyCallback.DisplayInfoListener {
        @Override
        public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
            int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
            Logger.d("com.fenmezo.platform.APIAgent",
                    "NetworkStateCallbackFor5G :: onDisplayInfoChanged() :: getOverrideNetworkType is:=== "
                            + overrideNetworkType);
            // These three override types set the same network type value. Any other override,
            // including none, resets it to -1.
            if (overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO ||
                    overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                    ||
                    overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED) {
                CallManager.getInstance().setPltNwkType(20);
            } else {
                CallManager.getInstance().setPltNwkType(-1);
            }
        }
    }

    public final void handleCallState(int state) {
        // With no listener set, every call state change is ignored, including the flag updates
        // below. A later IDLE therefore finds callActiveFlag and networkProviderEnabledFlag as
        // they were left.
        if (callAgent == null) {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                Logger.d("com.fenmezo.platform.APIAgent",
                        "----- PhoneStateListener:onCallStateChanged() >> GSM Call Answered ------");
                CallManager.getInstance().setGsmCallRinging(false);
                CallManager.getInstance().setGsmCallActive(true);
                if (AmbientCallChecker.isVideoRecordingStarted()) {
                    Logger.d(LOG_TAG, "PTX Video recording is started, cancel it...");
                    AgentConfig.getInstance().cancelVideoRecording();
                }

                audioRouter.resetAudioRoute();
                CallManager.getInstance().handleGsmCallChange(true);
                // Call timers are stopped whenever any PTT, alert, video or emergency call
                // coexists with the GSM call.
                if (CallState.isPttCallActive || CallState.isAlertCallActive() ||
                        CallManager.getInstance().isVideoCallActive() || CallState.isEmergencyActive) {
                    stopCallTimers();
                }

                callAnswered = true;
                String proxy_based_call_id = CallSettings.getInstance().getGsmCallAction();

                if (callActiveFlag) {
                    if (CallState.isPttCallActive && FeatureFlags.gsmCallInterworking &&
                            !CallManager.getInstance().isCallOnHold()) {
                        // getGsmCallAction() must return an integer in text form. Surrounding
                        // whitespace is trimmed, and anything else makes parseInt throw out of the
                        // whole handler.
                        if (Integer.parseInt(proxy_based_call_id.trim()) == 1) {
                            // Ending the active call runs on its own named thread so the call
                            // state callback is not held up. It only acts if a calls interface is
                            // registered and a current call id other than -1 exists.
                            new Thread() {
                                public void run() {
                                    Thread.currentThread().setName("CALL STATE OFFHOOK Thread");
                                    CallsInterface call_agent = (CallsInterface) ServiceLocator.getInstance()
                                            .getService(ServiceKey.ENUM_CALLS_INTERFACE);
                                    long current_gsm_call_id = AlarmScheduler.getInstance().getCurrentCallId();

                                    if (call_agent != null && current_gsm_call_id != -1) {
                                        KN_CallDetail _calldetail = new KN_CallDetail();
                                        _calldetail.setCall_id(current_gsm_call_id);
                                        _calldetail.setEndCallReason(
                                                KN_END_CALL_REASON_E.KN_END_CALL_REASON_NORMAL);
                                        _calldetail.setReleaseCall((short) 0);

                                        call_agent.endCall(_calldetail);
                                    }
                                }
                            }.start();
                        }
                    }
                    if (FeatureFlags.videoCallEnabled &&
                            CallManager.getInstance().isVideoCallActive() &&
                            FeatureFlags.gsmCallInterworking) {
                        if (Integer.parseInt(proxy_based_call_id.trim()) == 1) {
                            // This follows the same pattern as above for the active video call.
                            // The call is ended by its id in text form, and only when that id is
                            // not -1.
                            new Thread() {
                                public void run() {
                                    Thread.currentThread().setName("CALL STATE OFFHOOK Thread");
                                    CallsInterface call_agent = (CallsInterface) ServiceLocator.getInstance()
                                            .getService(ServiceKey.ENUM_CALLS_INTERFACE);
                                    long current_ptt_call_id = VideoCallRegistry.getInstance().getActiveCallId();

                                    if (call_agent != null && current_ptt_call_id != -1) {
                                        call_agent.endCallById(
                                                Long.toString(current_ptt_call_id));
                                    }
                                }
                            }.start();
                        }
                    }
                } else if (PresenceStateHolder.getInstance().isLoggedIn() &&
                        Integer.parseInt(proxy_based_call_id.trim()) == 2
                        && (CallState.isPttCallActive ||
                                CallManager.getInstance().isVideoCallActive())) {
                    callAgent.onEvent(1, -1L);
                }

                if ((CallState.isPttCallActive) ||
                        (FeatureFlags.videoCallEnabled && CallManager.getInstance().isVideoCallActive())) {
                    if (context != null) {
                        Intent intent = new Intent();
                        intent.setAction("com.fenmezo.ui.action.incoming_cellular_call");
                        BroadcastHelper.sendBroadcast(context, intent);
                    }
                    // Audio is routed here only for an outgoing call. An incoming call may already
                    // have been routed while ringing.
                    if (!callActiveFlag) {
                        routeCallAudio(true);
                    }
                    // The speaker is switched on for every device except when isEvolveDevice() is
                    // true.
                    if (!AmbientCallChecker.isEvolveDevice()) {
                        Logger.d(LOG_TAG,
                                "Do not call setSpeakerphoneOn(false) for Evolve device...");
                        AudioManager audioManager = (AudioManager) context
                                .getSystemService(Context.AUDIO_SERVICE);
                        audioRouter.setSpeakerOn(true);
                    }
                }
                if (!callActiveFlag) {
                    Logger.d(LOG_TAG,
                            "----- PhoneStateListener:onCallStateChanged() >> GSM Call Answered is an Outgoing Call ------");
                    // This records that an outgoing call was answered, so the IDLE handling later
                    // still runs its cleanup.
                    networkProviderEnabledFlag = true;
                    int callMode = CallSettings.getInstance().getCallMode();
                    if (PresenceStateHolder.getInstance().isLoggedIn()) {
                        if (!FeatureFlags.gsmCallInterworking
                                || (FeatureFlags.gsmCallInterworking && callMode != 2)
                                || (FeatureFlags.gsmCallInterworking && CallManager.getInstance().isCallOnHold())) {
                            callAgent.onEvent(1, -1L);
                        }
                    }
                }
                // On every answered GSM call the local lone worker alarm is reset and the
                // person-down service is stopped. On IDLE this happens only when each feature is
                // enabled and active.
                LoneWorkerHandler.SingletonHolder.getInstance().resetLocalAlarm();
                stopPersonDownService();
                break;
            }
            case TelephonyManager.CALL_STATE_RINGING: {
                Logger.d(LOG_TAG,
                        "----- PhoneStateListener:onCallStateChanged() >> GSM Call Ringing ------");
                CallManager.getInstance().setGsmCallActive(true);
                CallManager.getInstance().setGsmCallRinging(true);
                CdeLifecycleManager.getInstance().onGsmCallRinging();
                if (FeatureFlags.videoRecordingEnabled) {
                    // Only call type 3 stops video recording when the phone rings. IDLE resumes
                    // recording only for call type 4.
                    if (CallTypeResolver.getInstance().getCallType() != -1 &&
                            CallTypeResolver.getInstance().getCallType() == 3) {
                        Logger.d(LOG_TAG, "stopVideoRecording called in GSM Call Ringing state ");
                        CallManager2.Companion.getInstance().stopVideoRecording();
                    }
                }
                audioRouter.resetAudioRoute();
                // This marks the GSM call as one that rang first. On OFFHOOK, true means an
                // answered incoming call and false means an outgoing call. It must stay set until
                // IDLE clears it.
                this.callActiveFlag = true;
                if (AmbientCallChecker.shouldRouteAudioOnRinging()) {
                    routeCallAudio(true);
                }

                String proxy_based_call_id = CallSettings.getInstance().getGsmCallAction();

                if (FeatureFlags.gsmCallInterworking &&
                        (CallState.isPttCallActive || CallState.isAlertCallActive() ||
                                (FeatureFlags.videoCallEnabled &&
                                        CallManager.getInstance().isVideoCallActive()))
                        && !CallManager.getInstance().isCallOnHold()) {
                    // Each value of the GSM call action picks a branch. 0 drops the incoming GSM
                    // call, 1 lets it take over, and any other value does nothing further in this
                    // branch.
                    int callID = Integer.parseInt(proxy_based_call_id.trim());
                    switch (callID) {
                        case 0:
                            Logger.d(LOG_TAG,
                                    "----- Ongoing.. Continue ongoing call  ------");
                            dropGsmCall();
                            break;
                        case 1:
                            // The lock acquired here is released when the call state returns to
                            // IDLE.
                            PhoneLockManager.getInstance(context).acquire();
                            CallManager.getInstance().handleGsmCallChange(true);
                            stopCallTimers();
                            routeCallAudio(true);
                            Logger.d(LOG_TAG,
                                    "------ State is not logged in Case1; state =  " + "Case1 ----");
                            int presenceState = PresenceStateHolder.getInstance().getState();
                            if (presenceState != 2) {
                                Logger.d(LOG_TAG,
                                        "------ State is not logged in; state =  " + presenceState + " ----");
                            }
                            if (AmbientCallChecker.shouldEnableSpeakerOnRinging()) {
                                enableSpeakerphone();
                            }
                            if (PresenceStateHolder.getInstance().isLoggedIn()) {
                                callAgent.onEvent(0, -1L);
                            }
                            break;

                        default:
                            break;

                    }

                } else {
                    Logger.d(LOG_TAG,
                            "----- PhoneStateListener:onCallStateChanged() >> GSM Call Ringing ------");
                    CallManager.getInstance().handleGsmCallChange(true);
                    if (CallState.isPttCallActive
                            || CallState.isAlertCallActive()
                            || CallManager.getInstance().isVideoCallActive()
                            || CallState.isEmergencyActive) {
                        stopCallTimers();
                    }

                    if ((CallState.isPttCallActive ||
                            CallManager.getInstance().isVideoCallActive())) {
                        routeCallAudio(true);
                    }
                    if (AmbientCallChecker.shouldEnableSpeakerOnRinging()) {
                        enableSpeakerphone();
                    }
                    if (PresenceStateHolder.getInstance().isLoggedIn() &&
                            Integer.parseInt(proxy_based_call_id.trim()) != 2) {
                        callAgent.onEvent(0, -1L);
                    }
                    // Incoming GSM calls are handed to the alert store only when ring notification
                    // is on or an alert is pending.
                    if (FeatureFlags.gsmRingNotify ||
                            CallState.getInstance().isAlertPending()) {
                        CallAlertStore.getInstance().handleIncomingGsmCall();
                    }
                }

                // This runs after both branches, so turning the speaker off here wins over any
                // enableSpeakerphone() call made above.
                if (AmbientCallChecker.shouldTurnOffSpeakerOnRinging()) {
                    audioRouter.setSpeakerOn(false);
                    Logger.d(LOG_TAG,
                            "Gsm call is Ringing: Turned OFF Speaker...");
                }
                break;
            }
            case TelephonyManager.CALL_STATE_IDLE: {
                CallManager.getInstance().setGsmCallRinging(false);
                if (CallTypeResolver.getInstance().getCallType() == 4 &&
                        FeatureFlags.videoRecordingEnabled) {
                    CallManager2.Companion.getInstance().resumeAfterGsmCall();
                }
                // This release matches the acquire done when a GSM call rings with action 1.
                PhoneLockManager.getInstance(context).release();

                CallManager.getInstance().setGsmCallActive(false);
                if (CallManager2.Companion.getInstance().getActiveSession() != null) {
                    CallManager2.Companion.getInstance().getActiveSession().onGsmCallStateChanged(context, false);
                }
                // This sleeps for 1000 ms on the thread delivering the call state, so every later
                // IDLE step is delayed by one second.
                if (AmbientCallChecker.needsIdleDelay()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Logger.d(LOG_TAG,
                        "---- PhoneStateListener:onCallStateChanged() >> GSM Call Disconnected -----");
                if (CallState.getInstance().isLoneWorkerEnabled() &&
                        CallSettings.getInstance().isLoneWorkerActive()) {
                    LoneWorkerHandler.SingletonHolder.getInstance().resetLocalAlarm();
                }
                if (CallState.getInstance().isPersonDownEnabled() &&
                        CallSettings.getInstance().isPersonDownActive()) {
                    stopPersonDownService();
                }

                // This runs only when audio was on Bluetooth and Bluetooth audio is still
                // connected. countDownTimer must already be created here, because it is started
                // without a null check.
                if (audioRouter.getAudioRoute().equals(AudioRouter.AudioRoute.ENUM_ROUTE_TO_BT)
                        && AudioDeviceState.getInstance().getBtAudioState() == BtAudioState.ENUM_BT_AUDIO_CONNECTED) {

                    audioRouter.startLatch("DisconnectLatchForGsm");
                    countDownTimer.start();

                }
                // The default screen is shown only when no call is in progress and registration
                // fully or partially succeeded.
                if (FeatureFlags.gsmCallInterworking) {
                    if (!CallState.getInstance().isInCall()
                            && (CallAlertStore.getInstance().isAllRegSuccess()
                                    || CallAlertStore.getInstance().isPartialRegSuccess())) {
                        Logger.d(LOG_TAG,
                                "CALL_STATE_IDLE, ALL_REG_SUCCESS Not in GSM call");
                        AgentConfig.callToDefaultScreen();
                        CallState.getInstance().setDefaultScreenShown(true);

                    } else {
                        Logger.d(LOG_TAG,
                                "CallToDefaultScreen Not called Yet");
                    }
                }

                // Cleanup and event 23 happen only when logged in and a call was seen ringing,
                // placed or answered. An IDLE reported with no call before it does neither.
                if ((PresenceStateHolder.getInstance().isLoggedIn()) &&
                        (callActiveFlag || networkProviderEnabledFlag || callAnswered)) {
                    if (!(AmbientCallChecker.isEvolveDevice())) {
                        CallManager.getInstance().handleGsmCallChange(false);
                    }

                    callAgent.onEvent(23, -1L);

                    audioRouter.resetAudioRoute();

                    Logger.d(LOG_TAG,
                            "-----GlobalSettingsAgent.IS_PTT_CALL_ACTIVE"
                                    + CallState.isPttCallActive);
                    // With no PTT or video call left, audio goes back to the lone worker alarm
                    // route if that alarm is active. Otherwise, under the listed Bluetooth
                    // conditions, it is moved to Bluetooth.
                    if (!CallState.isPttCallActive
                            && !CallManager.getInstance().isVideoCallActive()) {
                        if (LoneWorkerHandler.SingletonHolder.getInstance().isAlarmActive()) {
                            audioRouter.restoreAudioRoute();
                        } else if (AmbientCallChecker.isEvolveDevice()
                                && CallSettings.getInstance().isBtAutoRouteEnabled()
                                && isBluetoothHeadsetConnected2()
                                && !(AudioDeviceState.getInstance().isBluetoothBusy())
                                && (PendingRequestQueue.getInstance().getPendingCount() == 0)
                                && (CallManager.getInstance().isBtRouteAllowed())) {
                            Logger.d(LOG_TAG,
                                    "Route Audio to BT on GSM Call end...");

                            // The 2000 ms wait runs on a separate thread so the callback returns
                            // at once. Bluetooth routing starts only after the wait, and any
                            // exception is logged and not rethrown.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        audioRouter.routeToBluetooth();
                                        audioRouter.startBluetoothAudio();
                                    } catch (Exception e) {
                                        Logger.d(LOG_TAG,
                                                "Exception Thread.sleep(2000) for Evolve device...");
                                        e.printStackTrace();
                                    }
                                }
                            });
                            thread.start();
                        }
                    } else {
                        // With a PTT or video call still present, Bluetooth PTT and pending
                        // Bluetooth call markers are cleared. Call audio is stopped in either
                        // sub-case.
                        if (audioRouter.getAudioRoute().equals(AudioRouter.AudioRoute.ENUM_ROUTE_TO_BT)) {
                            if (CallState.getInstance().isBtPttActive()) {
                                CallState.getInstance().setBtPttActive(false);
                            }

                            if (BluetoothAdapterProvider.btCallPending) {
                                BluetoothAdapterProvider.btCallPending = false;
                            }

                        } else if (AmbientCallChecker.isEvolveDevice()
                                && CallSettings.getInstance().isBtAutoRouteEnabled()
                                && isBluetoothHeadsetConnected2()) {
                            audioRouter.routeToBluetooth();
                        }
                        stopCallAudio();
                    }
                    if (AmbientCallChecker.isEvolveDevice()) {
                        CallManager.getInstance().handleGsmCallChange(false);
                    }
                }

                // Clearing both flags lets the next OFFHOOK without a RINGING be seen as outgoing.
                // It also lets an IDLE with no preceding call skip the cleanup block above.
                callActiveFlag = false;
                networkProviderEnabledFlag = false;
            }
                // This is reached only from CALL_STATE_IDLE, because the OFFHOOK and RINGING cases
                // break earlier. Queued requests are processed only once the GSM call has ended.
                int pending_flag_value = PendingRequestQueue.getInstance().getPendingCount();
                if (pending_flag_value > 0) {
                    CallAlertStore.getInstance().processPendingRequests();
                }

                break;
        }
    } // End of handlecallState function

    /**
     * idm is the delay in milliseconds before the task runs. A negative delay makes schedule
     * throw, and that is caught and logged here.
     */
    public final void startIdmExpiryTimer(final long idm) {
        try {
            expiryTimer = new Timer();
            expiryTask = new IdmExpiryTask();
            expiryTimer.schedule(expiryTask, idm);
            Logger.d(LOG_TAG,
                    "-----startIDMExpiryTimer scheduled for :- "
                            + idm);
        } catch (Exception ex) {
            Logger.d(LOG_TAG,
                    "---Exception in startIDMExpiryTimer()---");
            ex.printStackTrace();
        }
    }

    /**
     * In an emergency the alert player is reset and its alarm cancelled first. The tone timer is
     * cancelled in every case.
     */
    public void cancelPendingTimers() {
        if (CallState.isEmergencyActive) {
            if (alertPlayer != null) {
                alertPlayer.reset();
            }
            getInstance().cancelCdeAlarm(1001L);
        }
        cancelToneTimer2(679927L);
    }

    public void getUiLocationInfo(LocationRequester audioHelper) {
        Logger.d(LOG_TAG, "Entering getUILocationInfo");
        audioHelper.requestLocation(true);
    }

    /**
     * The listener reports only later changes in accessibility state. The state at the moment of
     * registration is not pushed to the UI.
     */
    public void registerAccessibilityListener() {
        Logger.d(LOG_TAG, "registerForTalkBackChanges");
        AccessibilityManager am = (AccessibilityManager) getContext2()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);

        final AccessibilityManager.AccessibilityStateChangeListener accessibilityListener =
                new AccessibilityManager.AccessibilityStateChangeListener() {
            @Override
            public void onAccessibilityStateChanged(boolean enabled_flag) {
                Logger.d(LOG_TAG,
                        "onAccessibilityStateChanged " + enabled_flag);
                if (enabled_flag) {
                    CallAlertStore.getInstance().getUiListener()
                            .setTalkBackEnabled(true);
                } else {
                    CallAlertStore.getInstance().getUiListener()
                            .setTalkBackEnabled(false);
                }
            }
        };
        am.addAccessibilityStateChangeListener(accessibilityListener);
    }

    /**
     * The text replaces the current primary clip as a plain-text clip labelled "label".
     */
    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppContextHolder.getAppContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Nothing is cancelled when heartbeat is disabled or below API 33. Exceptions are logged and
     * swallowed.
     */
    public void cancelFgsHeartbeatAlarm() {
        try {
            Logger.d(LOG_TAG, "cancelFGSHeartBeatAlarm");
            if (DeviceCapabilities2.getInstance().isHeartbeatDisabled()) {
                return;
            } else if (Build.VERSION.SDK_INT >= 33) {
                TimerScheduler.getInstance().cancelAlarm(679932L);
            }
        } catch (Exception e) {
            Logger.d(LOG_TAG,
                    "cancelFGSHeartBeatAlarm exception: " + e.getMessage());
        }
    }

    /**
     * This returns "" when there is no context, the key is missing or reading fails. The
     * preferences file name is the package name followed by PREFS_SUFFIX.
     */
    public String getActiveClient() {
        String activeClient = "";
        try {
            if (context != null) {
                SharedPreferences sharedPreferences = PrefsHelper.getPreferences(context, context.getPackageName() + PREFS_SUFFIX);
                activeClient = sharedPreferences.getString("active_client", "");
                Logger.d(LOG_TAG, "getActiveClient: " + activeClient);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(LOG_TAG, "Exception while getting Active Client");
        }
        return activeClient;
    }

    /**
     * The result is "Android/" plus the release string, for example "Android/13". It is null only
     * if building the string throws.
     */
    public String getOsVersionString() {
        try {
            String buildNo = "Android/" + Build.VERSION.RELEASE;
            Logger.d(LOG_TAG,
                    "--------------getBuildNumber-----------" + buildNo);
            return buildNo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The expiry is sent only while dmFlag is set. The flag is cleared in finally, so each arming
     * produces at most one expiry even if sending fails.
     */
    public class PreAlarmTimerTask extends TimerTask {
        public void run() {
            try {
                Logger.d(LOG_TAG,
                        "setUIPDLWPreAlarmTimer :: expired for timerId:== 1016");
                if (dmFlag) {
                    JSONObject respData = new JSONObject();
                    respData.put("id", 1016L);
                    CallAlertStore.getInstance().getUiListener().sendTimerExpiry(respData);
                }
            } catch (Exception ex) {
                Logger.d(LOG_TAG,
                        "TimerTask :: setUIPDLWPreAlarmTimer Exception...");
                ex.printStackTrace();
            } finally {
                dmFlag = false;
            }
        }
    }

    /**
     * On every run this sends expiry id 1015 to the UI listener, with errors logged only.
     */
    public class RetryTimerTask extends TimerTask {
        public void run() {
            try {
                Logger.d(LOG_TAG,
                        "setUILocSubRetryTimer :: expired for timerId:== 1015");
                JSONObject respData = new JSONObject();
                respData.put("id", 1015L);
                CallAlertStore.getInstance().getUiListener().sendTimerExpiry(respData);
            } catch (Exception ex) {
                Logger.d(LOG_TAG,
                        "TimerTask :: setUILocSubRetryTimer Exception...");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Once the timer expires, emergency tone completion is reported, and exceptions are logged
     * rather than propagated.
     */
    public class EmergencyToneTask extends TimerTask {
        public void run() {
            try {
                Logger.d(LOG_TAG,
                        "EmrgToneTimerTask Expired...");
                CdeLifecycleManager.getInstance().sendEmrgTonePlayOnCompletion(true, true);
            } catch (Exception ex) {
                Logger.d(LOG_TAG,
                        "EmrgToneTimerTask :: EmrgToneTimerTask Exception...");
                ex.printStackTrace();
            }
        }
    }

    /**
     * On every run this sends expiry id 1012 to the UI listener, with errors logged only.
     */
    public class EndVmfTask extends TimerTask {
        public void run() {
            try {
                Logger.d(LOG_TAG, "setEndUIVMFTimer :: expired for timerId:== 1012");
                JSONObject respData = new JSONObject();
                respData.put("id", 1012L);
                CallAlertStore.getInstance().getUiListener().sendTimerExpiry(respData);
            } catch (Exception ex) {
                Logger.d(LOG_TAG, "TimerTask :: setEndUIVMFTimer Exception...");
                ex.printStackTrace();
            }
        }
    }

    /**
     * startOffset and length locate the asset's bytes inside fileDescriptor, as with
     * AssetFileDescriptor. The values are stored as given, without checks.
     */
    public class AssetDescriptor {

        public AssetFileDescriptor assetFile;
        public FileDescriptor fileDescriptor;
        public long startOffset;
        public long length;

        public AssetDescriptor(AssetFileDescriptor assetFile,
                FileDescriptor fileDescriptor,
                long startOffset,
                long length) {
            this.assetFile = assetFile;
            this.fileDescriptor = fileDescriptor;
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
     * Passing null here makes handleCallState ignore all later call state changes.
     */
    public synchronized void setCallAgent(EventListener callAgent) {
        this.callAgent = callAgent;
    }

}
