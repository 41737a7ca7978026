package obfuscated;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import com.fenmezo.jni.JNIBridge;
import com.fenmezo.persondownloneworker.LoneWorkerHandler;
import com.fenmezo.ui.receivers.AwsDmReceiver;
import com.fenmezo.ui.receivers.PTTRockerIntentReceiver;
import java.io.FileDescriptor;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;

public class APIAgent
{

    public static boolean audioInUse = false;
    public static boolean isEmergencyTonePlaying = false;

    /**
     * This stays null until initHandler runs, and notifyDefaultNetworkUp posts to it without a
     * null check.
     */
    public Handler handler2;
    public ProvideTokenIDM provideTokenIDM;

    public final String agentName;
    public final String agentVersion;
    public final String applicationId;
    public final String agentId;
    public final String authMsgIdExtraKey;
    public final String clientId;
    public final String agentTag;

    public Context context;
    public PlatformHelper platformHelper;
    public LocationManager locationManager;
    public boolean initialized;
    public boolean enabled2;
    public NetworkMonitor networkMonitor;
    public ConnectionHelper connectionHelper;
    public CallHelper callHelper;

    // thread that plays the in-call tones
    public Thread imsiThread;
    public long lastEventTime2;
    public long elapsedTime;
    public boolean enabled;
    public boolean imsSupport;
    public String carrierName;
    public double accuracy;
    public final boolean agentDebug;
    public int currentNetworkType;
    public PTTRockerIntentReceiver pttRockerIntentReceiver;
    public AwsDmReceiver awsDmReceiver;
    public int networkType;
    public WifiManager.WifiLock wifiLock;
    public HandlerThread backgroundThread;
    public HandlerThread alarmThread;
    public TimerTask cancelTimerTask;
    /**
     * The map is keyed by String, with each entry holding the open asset and its offset and
     * length.
     */
    public Map<String, AssetDescriptor> activeRequests;
    public boolean ethernetState;
    public Network activeNetwork;
    public long lastUpdateTime;
    public PhoneStateListener phoneStateListener;
    public final Runnable imsiRunnable;
    public PhoneStateListener callStateListener;
    public final BroadcastReceiver clearChannelToneReceiver;
    public BroadcastReceiver networkStateReceiver;
    public ExecutorService executorService;
    public BroadcastReceiver cdeServiceBroadcastReceiver;

    // Timer Repeat tone cycle
    public Timer repeatToneTimer;
    public Timer startEmergencyTimer;
    public CountDownTimer countDownTimer3;
    public Timer cancelTimer;
    public boolean dmFlag;
    public Timer dataTimer;
    public TimerTask dataTimerTask;
    public Timer toneTimer;

    public class RetryTimerTask extends TimerTask {
        public RetryTimerTask() {
        }

        @Override
        public void run() {
            // Exceptions are caught so the Timer thread survives, since an uncaught exception in a
            // TimerTask ends that Timer's thread. The expiry is sent as a JSON event with id 1015.
            try {
                Logger.info("com.fenmezo.platform.APIAgent", "setUILocSubRetryTimer :: expired for timerId:== 1015");
                JSONObject jObjs = new JSONObject();
                jObjs.put("id", 1015L);
                CallAlertStore.getInstance().getTimerEventHandler().onTimerExpired(jObjs);
            } catch (Exception e) {
                Logger.info("com.fenmezo.platform.APIAgent", "TimerTask :: setUILocSubRetryTimer Exception...");
                e.printStackTrace();
            }
        }
    }

    /**
     * The descriptor stays open with its offset and length, so playback can read just the asset's
     * slice of the underlying file.
     */
    public class AssetDescriptor {
        public AssetFileDescriptor assetFile;
        public FileDescriptor fileDescriptor;
        public long startOffset;
        public long length;

        public AssetDescriptor(AssetFileDescriptor assetFileDescriptor, FileDescriptor fileDescriptor2, long startOffset2, long length2) {
            this.assetFile = assetFileDescriptor;
            this.fileDescriptor = fileDescriptor2;
            this.startOffset = startOffset2;
            this.length = length2;
        }

        public FileDescriptor getFileDescriptor() {
            return this.fileDescriptor;
        }

        public long getLength() {
            return this.length;
        }

        public long getStartOffset() {
            return this.startOffset;
        }
    }

    public class VmfTimerTask extends TimerTask {
        public VmfTimerTask() {
        }

        @Override
        public void run() {
            // Same pattern as RetryTimerTask, with id 1009. The catch keeps the Timer thread
            // alive.
            try {
                Logger.info("com.fenmezo.platform.APIAgent", "setUIVMFTimer :: expired for timerId:== 1009");
                JSONObject jObjs = new JSONObject();
                jObjs.put("id", 1009L);
                CallAlertStore.getInstance().getTimerEventHandler().onTimerExpired(jObjs);
            } catch (Exception e) {
                Logger.info("com.fenmezo.platform.APIAgent", "TimerTask :: setUIVMFTimer Exception...");
                e.printStackTrace();
            }
        }
    }

    public class ToneRepeatTimerTask extends TimerTask {
        @Override
        public void run() {
            Logger.info("com.fenmezo.platform.APIAgent", "-------------On onToneRepeateTimerExpired------------");
            // handleToneRepeat catches its own exceptions, so this task needs no try block.
            APIAgent.this.handleToneRepeat();
        }
    }

    /**
     * TelephonyCallback requires API 31 or later. Call state changes are passed to handleCallState
     * on this agent.
     */
    public class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        public void onCallStateChanged(int state) {
            APIAgent.handleCallState(APIAgent.this, state);
        }
    }

    public class LocationThresholdTask extends TimerTask {
        public LocationThresholdTask() {
        }

        @Override
        public void run() {
            Logger.info("com.fenmezo.platform.APIAgent",
                    "--- On LocationThresholdTask Expired calling unRegisterLocationListner() ---");
            // On expiry the count is bumped and location updates stop, the same work as the 679912
            // branch in the handler.
            APIAgent.this.manageWakeLock2(0);
            CallState.getInstance().timerExpiryCount += 1L;
            APIAgent.this.stopLocationUpdates();
        }
    }

    public boolean isWifiUp() {
        boolean isConnected = true;
        try {
            Logger.info("com.fenmezo.platform.APIAgent", "Called isWifiUp");
            ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getAppContext().getSystemService("connectivity");
            Network network = this.activeNetwork;
            if (network != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                Logger.info("com.fenmezo.platform.APIAgent", "NetworkCapabilities: " + capabilities);
                // 1 = NetworkCapabilities.TRANSPORT_WIFI
                if (capabilities == null || !capabilities.hasTransport(1) || !isNetworkUsable(capabilities)) {
                    isConnected = false;
                }
            } else {
                isConnected = false;
            }
        } catch (Exception e) {
            Logger.info("com.fenmezo.platform.APIAgent", "isWifiUp Exception:" + e.getMessage());
            isConnected = false;
        }
        Logger.info("com.fenmezo.platform.APIAgent", "isWifiUp is: " + isConnected);
        return isConnected;
    }

    public void handleToneRepeat() {
        try {
            // The repeat tone plays only when no call is active or in progress and the agent is
            // either not busy or not in presence state 2. In every other case location updates are
            // reset instead.
            if (!CallState.callActive && !CallManager.getInstance().isCallInProgress()
                    && (!AppContextHolder.getInstance().isBusy() || PresenceStateHolder.getInstance().getState() != 2)) {
                CallSettings.getInstance().resetToneState();
                // With the alternate setting, tone 4 plays through playToneById. Otherwise alert
                // 22 plays through playAlertById.
                if (CallState.useAlternateTone) {
                    AppContextHolder.getInstance().playToneById(4L);
                } else {
                    AppContextHolder.getInstance().playAlertById(22L);
                }
            } else {
                resetLocationUpdates();
            }
        } catch (Exception e) {
            Logger.error("com.fenmezo.platform.APIAgent", "Error!", e);
        }
    }

    public final void onEmergencyAlertExpired() {
        Intent intent = new Intent();
        intent.setAction("com.zalvidor.intent.action.ACTION_EMERGENCY_CLEAR");
        // The static flag is cleared before the broadcast goes out, so anything reading it after
        // receiving the clear intent sees false.
        CallState.emergencyAlertActive = false;
        this.context.sendBroadcast(intent);
        CallAlertStore.getInstance().getEmergencyManager().setEmergencyActive(false);
        Logger.info("com.fenmezo.platform.APIAgent", "---------Emergency Alert Timer Expired-------");
    }

    public void stopLocationRequest(LocationRequester requester) {
        if (requester != null) {
            requester.stopUpdates();
            requester.setActive(false);
        }
    }

    public void registerLedKeyBoardReceiver() {
        try {
            // Registration happens only once: it is skipped while awsDmReceiver is set, and
            // unregistering clears it again. It also requires a context and the awsDm flag.
            if (this.awsDmReceiver == null && this.context != null && AgentConfig.awsDmEnabled) {
                Logger.info("com.fenmezo.platform.APIAgent", "----Entering register registerLedKeyBoardSelectReceiver()---");
                this.awsDmReceiver = new AwsDmReceiver();
                IntentFilter configurationInfoFilter = new IntentFilter();
                configurationInfoFilter.addAction("com.mcx.intent.action.PTT_CONFIGURATION_INFO");
                // Up to API 33 the receiver is registered without flags.
                if (Build.VERSION.SDK_INT <= 33) {
                    this.context.registerReceiver(this.awsDmReceiver, configurationInfoFilter);
                } else {
                    // newer platforms require an explicit export flag (2 = RECEIVER_EXPORTED)
                    this.context.registerReceiver(this.awsDmReceiver, configurationInfoFilter, 2);
                }
                Logger.info("com.fenmezo.platform.APIAgent", "-------registerLedKeyBoardSelectReceiver registered.");
            }
        } catch (Exception e) {
            Logger.info("com.fenmezo.platform.APIAgent", "----Exception while  registerLedKeyBoardSelectReceiver()---");
        }
    }

    public final void scheduleBusyToneTimer(int timeOut) {
        Logger.info("com.fenmezo.platform.APIAgent", "setBusyToneTimerOnPTTCallEnd()..." + timeOut);
        this.dataTimer = new Timer();
        BusyToneTimerTask busyToneTask = new BusyToneTimerTask();
        this.dataTimerTask = busyToneTask;
        // The delay is in milliseconds. A negative timeOut makes Timer.schedule throw
        // IllegalArgumentException.
        this.dataTimer.schedule(busyToneTask, (long) timeOut);
    }

    public Looper getHandlerLooper() {
        // The alarm thread's looper is preferred when that thread exists. Otherwise the looper of
        // handler2 is used, which needs initHandler to have run.
        if (this.alarmThread == null) {
            return this.handler2.getLooper();
        }
        return this.alarmThread.getLooper();
    }

    public void resetPreAlarmTimer() {
        if (this.cancelTimer != null) {
            Logger.info("com.fenmezo.platform.APIAgent", "resetUIPDLWPreAlarmTimer() Entry, Cancelling the Emergency Timer");
            this.dmFlag = false;
            // A cancelled Timer can't schedule again, so a new Timer has to be created before the
            // next pre-alarm.
            this.cancelTimer.cancel();
        }
    }

    @SuppressLint("NewApi")
    public final void initHandler() {
        // backgroundThread must be started before this runs, because its looper backs every
        // message handled here. Messages 9, 16 and 17 are tested first and the remaining ids go
        // through the switches below. Unknown ids fall through to the base handler.
        this.handler2 = new Handler(this.backgroundThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                boolean mode = false;
                Logger.info("com.fenmezo.platform.APIAgent", " --- mHandler --- msg.what :-" + msg.what);
                int i = msg.what;
                if (i != 9) {
                    if (i != 16) {
                        if (i != 17) {
                            switch (i) {
                                case 1:
                                    // For what 1 and what 4, msg.obj must be a Long, otherwise the
                                    // cast throws on this handler thread.
                                    APIAgent.this.startLocationUpdateAlarm(((Long) msg.obj).longValue());
                                    return;
                                case 2:
                                    APIAgent.this.cancelLocationUpdateAlarm();
                                    return;
                                case 3:
                                    APIAgent aPIAgent = APIAgent.this;
                                    APIAgent.rescheduleTimer(aPIAgent, APIAgent.getStoredTimerId(aPIAgent));
                                    APIAgent.this.releaseWakeLockOnTasksDone();
                                    return;
                                case 4:
                                    long timerId = ((Long) msg.obj).longValue();
                                    Logger.info("com.fenmezo.platform.APIAgent", "timerId value is:=== " + timerId);
                                    // For any timer other than 679913 that is neither a UI timer
                                    // nor an internal timer, the expiry is counted and
                                    // lastUpdateTime stamped before the id-specific branch below
                                    // runs. startAlarmTimer runs only while countDownTimer3 is
                                    // null, so repeated expiries don't start a second countdown.
                                    if (timerId != 679913 && !CallState.getInstance().isUiTimer(timerId) && !CallState.getInstance().isInternalTimer(timerId)) {
                                        APIAgent.this.manageWakeLock2(0);
                                        CallState.getInstance().timerExpiryCount++;
                                        APIAgent.this.lastUpdateTime = System.currentTimeMillis();
                                        if (APIAgent.this.countDownTimer3 == null) {
                                            APIAgent.this.startAlarmTimer();
                                        }
                                    }
                                    // The specific ids are tested before the UI-timer check. An id
                                    // that matches here is handled by its own branch even if
                                    // isUiTimer would also accept it.
                                    if (timerId == 12345) {
                                        OnDemandTimer.onTimerExpired();
                                        return;
                                    }
                                    if (timerId == 679910) {
                                        CallAlertStore.getInstance().onAlarmTimerExpired();
                                        return;
                                    }
                                    if (timerId == 679911) {
                                        APIAgent.this.notifyHandler();
                                        return;
                                    }
                                    if (timerId == 679912) {
                                        APIAgent.this.stopLocationUpdates();
                                        APIAgent.this.releaseWakeLockOnTasksDone();
                                        return;
                                    }
                                    if (timerId == 679913) {
                                        APIAgent.this.notifyForceDataAlarmElapsed();
                                        return;
                                    }
                                    if (timerId == 679914) {
                                        APIAgent.getInstance().handleToneRepeat();
                                        return;
                                    }
                                    if (timerId == 23) {
                                        APIAgent.this.sendWakeMessage();
                                        return;
                                    }
                                    if (timerId == 679915) {
                                        HeartbeatManager.getInstance().stop();
                                        HeartbeatManager.getInstance().start();
                                        APIAgent.this.releaseWakeLockOnTasksDone();
                                        return;
                                    }
                                    if (timerId == 679918) {
                                        LoginManager.Companion.getInstance().handleReloginTimer();
                                        return;
                                    }
                                    if (timerId == 679917) {
                                        LoginManager.Companion.getInstance().handleLoginTimeout();
                                        return;
                                    }
                                    if (timerId == 679928) {
                                        APIAgent.getInstance().handleSubscriptionTimer();
                                        APIAgent.this.manageWakeLock2(1);
                                        return;
                                    }
                                    if (timerId == 679919) {
                                        LoginManager.Companion.getInstance().handleSessionRefresh();
                                        return;
                                    }
                                    if (CallState.getInstance().isUiTimer(timerId)) {
                                        // timers owned by the UI are passed on as JSON events
                                        try {
                                            JSONObject jObjs = new JSONObject();
                                            jObjs.put("id", timerId);
                                            CallAlertStore.getInstance().getTimerEventHandler().onTimerExpired(jObjs);
                                            // Timer 1001 also raises UI event 41 when the alert
                                            // feature is on, an alert is pending and presence is
                                            // not away. Otherwise the JSON event alone is sent.
                                            if (timerId == 1001 && FeatureFlags.timerAlertEnabled && CallState.pendingAlert && !PresenceStateHolder.getInstance().isAway()) {
                                                APIAgent.getInstance().notifyUiEvent(41);
                                                return;
                                            }
                                            return;
                                        } catch (Exception e1) {
                                            Logger.info("com.fenmezo.platform.APIAgent", "onPlatformExpiryCB Exception: " + e1.getMessage());
                                            return;
                                        }
                                    } else if (timerId == 679916) {
                                        APIAgent.this.handleTimerExpiry();
                                        return;
                                    } else {
                                        if (timerId == 679923) {
                                            APIAgent.getInstance().notifyUiEvent(55);
                                            return;
                                        } else if (timerId == 679922) {
                                            APIAgent.getInstance().notifyUiEvent(56);
                                            return;
                                        } else if (timerId == 679925) {
                                            APIAgent.getInstance().notifyUiEvent(57);
                                            return;
                                        } else if (timerId == 679924) {
                                            APIAgent.getInstance().notifyUiEvent(64);
                                            return;
                                        } else if (timerId == 679927) {
                                            APIAgent.getInstance().notifyUiEvent(41);
                                            return;
                                        } else if (timerId == 679926) {
                                            APIAgent.onPttCallEnd(APIAgent.getInstance());
                                            APIAgent.this.releaseWakeLockOnTasksDone();
                                            return;
                                        } else if (timerId == 679929) {
                                            LoginManager.Companion.getInstance().handleTokenExpiry();
                                            APIAgent.this.releaseWakeLockOnTasksDone();
                                            return;
                                        }
                                        else  if (timerId == 679930) {
                                            LoginManager.Companion.getInstance().handleTokenRefresh();
                                            APIAgent.this.releaseWakeLockOnTasksDone();
                                            return;
                                        } else if (timerId == 679934) {
                                            APIAgent.this.checkHeartBeatServiceStatus();
                                            return;
                                        } else if (timerId == 679931) {
                                            Logger.info("com.fenmezo.platform.APIAgent", "Received LOANWORKER_LOCAL_TIMER_ID");
                                            LoneWorkerHandler.Companion.getInstance().showPreAlarmDialog(InactivityEvent.ENUM_EVENT_LONE_WORKER_INACTIVITY);
                                            return;
                                        }
                                        else  if (timerId == 679933) {
                                            Logger.info("com.fenmezo.platform.APIAgent", "Received PERSON_DOWN_INACTIVITY_TIMER_ID");
                                            LoneWorkerHandler.Companion.getInstance().showPreAlarmDialog(InactivityEvent.ENUM_EVENT_PERSON_DOWN_INACTIVITY);
                                            return;
                                        } else {
                                            // any other timer belongs to the native layer
                                            JNIBridge.receivedAlarmEvent(timerId);
                                            return;
                                        }
                                    }
                                case 5:
                                    APIAgent.this.resetCdeHeartbeatAlarm();
                                    return;
                                case 6:
                                    // DRX mode changes only in presence states 2 or 5. arg1 0
                                    // selects default mode and 1 selects reduced mode. Any other
                                    // arg1 leaves mode false, and that false is still reported
                                    // when DRX notifications are on.
                                    int presenceState = PresenceStateHolder.getInstance().getState();
                                    if (presenceState == 2 || presenceState == 5) {
                                        if (msg.arg1 == 0) {
                                            mode = AgentConfig.getInstance().setDrxMode(DrxMode.ENUM_DEFAULT_MODE.getValue());
                                        } else if (msg.arg1 == 1) {
                                            mode = AgentConfig.getInstance().setDrxMode(DrxMode.ENUM_REDUCED_MODE.getValue());
                                        }
                                        if (CallState.drxNotificationEnabled) {
                                            CallAlertStore.getInstance().notifyDrxModeChanged(mode);
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                case 7:
                                    Logger.info("com.fenmezo.platform.APIAgent", "mPltEvntsHandler: ID_SET_DRX_MODE Start. drxvalue =" + msg.arg1 + " duration =" + msg.arg2);
                                    Logger.info("com.fenmezo.platform.APIAgent", "mPltEvntsHandler: ID_SET_DRX_MODE End. result ="
                                            + AgentConfig.getInstance().setDrxModeWithDuration(msg.arg1, msg.arg2));
                                    return;
                                default:
                                    switch (i) {
                                        case 19:
                                            Logger.info("com.fenmezo.platform.APIAgent", "ID_RESTART_UI_LOC_TIMER..");
                                            APIAgent aPIAgent2 = APIAgent.this;
                                            APIAgent.rescheduleUiLocTimer(aPIAgent2, APIAgent.getUiLocTimerId(aPIAgent2));
                                            return;
                                        case 20:
                                            APIAgent.this.resetUiLocationTimer();
                                            return;
                                        case 21:
                                            // The 3G bearer is set before the one-second sleep and
                                            // the IP addresses are fetched after it. The sleep
                                            // blocks this handler thread, so every other queued
                                            // message waits that long too.
                                            BearerManager.getInstance().setActiveBearer(NetworkBearer.ENUM_NETWORK_BEARER_3G);
                                            try {
                                                Logger.info("com.fenmezo.platform.APIAgent", "In mPltEvntsHandler sleeping for 1 sec start");
                                                Thread.sleep(1000L);
                                                Logger.info("com.fenmezo.platform.APIAgent", "In mPltEvntsHandler sleeping for 1 sec end");
                                            } catch (Exception e2) {
                                                Logger.info("com.fenmezo.platform.APIAgent", "Exception in ID_CELLULAR_UP");
                                            }
                                            APIAgent.this.fetchIpAddresses(NetworkBearer.ENUM_NETWORK_BEARER_3G);
                                            APIAgent.notifyNetworkBearerChanged(APIAgent.this);
                                            return;
                                        case 22:
                                            try {
                                                BearerManager bearerManager = BearerManager.getInstance();
                                                NetworkBearer wifiBearer = NetworkBearer.ENUM_NETWORK_BEARER_WIFI;
                                                bearerManager.setActiveBearer(wifiBearer);
                                                APIAgent.this.fetchIpAddresses(wifiBearer);
                                                APIAgent.notifyNetworkBearerChanged(APIAgent.this);
                                                return;
                                            } catch (Exception e3) {
                                                Logger.info("com.fenmezo.platform.APIAgent", "ID_WIFI_UP Exception" + e3.getMessage());
                                                return;
                                            }
                                        case 23:
                                            APIAgent.refreshNetworkState(APIAgent.this);
                                            return;
                                        default:
                                            super.handleMessage(msg);
                                            return;
                                    }
                            }
                        } else {
                            APIAgent.handleNetworkEvent(APIAgent.this);
                        }
                    } else if (msg.arg1 == 0) {
                        APIAgent.setNetworkState(APIAgent.this, false);
                    } else {
                        APIAgent.setNetworkState(APIAgent.this, true);
                    }
                } else {
                    APIAgent.handleCellLocation(APIAgent.this, (CellLocation) msg.obj);
                    // The reference is dropped once the cell location has been handled, so the
                    // recycled Message no longer holds it.
                    msg.obj = null;
                }
            }
        };
    }

    public void notifyDefaultNetworkUp(boolean modified) {
        Logger.info("com.fenmezo.platform.APIAgent", "callDefNetworkUpForPtx() Entry..." + modified);
        Message message = new Message();
        // false routes to message 21 (cellular bearer) and true to 22 (wifi bearer). handler2 must
        // already have been created by initHandler.
        if (!modified) {
            message.what = 21;
            this.handler2.sendMessage(message);
            return;
        }
        message.what = 22;
        this.handler2.sendMessage(message);
    }

    public void unregisterLedKeyBoardReceiver() {
        try {
            if (AgentConfig.awsDmEnabled) {
                Logger.info("com.fenmezo.platform.APIAgent", "----Entering unregisterLedKeyBoardSelectReceiver()---");
                if (this.awsDmReceiver != null && this.context != null) {
                    Logger.info("com.fenmezo.platform.APIAgent", " UnRegistering LedKeyBoardSelectReceiver.");
                    this.context.unregisterReceiver(this.awsDmReceiver);
                    // Clearing the field lets registerLedKeyBoardReceiver register a fresh
                    // receiver later.
                    this.awsDmReceiver = null;
                    Logger.info("com.fenmezo.platform.APIAgent", "----Exiting unregister LedKeyBoardSelectReceiver()---");
                }
            }
        } catch (Exception e) {
            Logger.info("com.fenmezo.platform.APIAgent", "----Exception while  unregisterLedKeyBoardSelectReceiver()---");
        }
    }

    public void playInCallTones(long tone) {
        if (FeatureFlags.inCallTonesDisabled) {
            return;
        }
        Logger.info("com.fenmezo.platform.APIAgent", "Entering playInCallTones. Tone Id:" + tone);
        try {
            // a tone id of -1 stops the running tone thread
            if (tone != -1 || this.imsiThread == null) {
                // The tone id goes into lastEventTime2 under the lock, so the running thread picks
                // up the new tone rather than a second thread being started. A thread is created
                // only when imsiThread is null.
                synchronized (this) {
                    if (tone != -1) {
                        this.lastEventTime2 = tone;
                        this.enabled = true;
                        if (this.imsiThread == null) {
                            Logger.info("com.fenmezo.platform.APIAgent", "Entering playInCallTones. Starting thread:");
                            this.imsiThread = new PlayInCallToneThread();
                            this.imsiThread.start();
                        }
                    }
                }
                return;
            }
            // A tone id of -1 only stops the thread when stopFloorBusyTone is set or the running
            // tone is not 5. While tone 5 plays and stopFloorBusyTone is false, the stop request
            // is ignored and the thread keeps running.
            synchronized (this) {
                if (CallState.stopFloorBusyTone || this.lastEventTime2 != 5) {
                    this.lastEventTime2 = tone;
                    this.enabled = false;
                    Logger.info("com.fenmezo.platform.APIAgent", "Entering playInCallTones. Interrupting thread:");
                    this.imsiThread.interrupt();
                    this.imsiThread = null;
                    return;
                }
                Logger.info("com.fenmezo.platform.APIAgent", "Floor busy tone should play...");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("com.fenmezo.platform.APIAgent", "Exception in playInCallTones: " + e.getMessage());
        }
    }

    public void cancelLocationThresholdAlarm() {
        Logger.info("com.fenmezo.platform.APIAgent", "----- cancelLocationThresholdAlarm called ----");
        // With CDE alarms, id 679912 is cancelled in both the scheduler and the local alarms.
        // Without them, cancelToneTimer3 is used.
        if (FeatureFlags.useCdeAlarms) {
            Logger.info("com.fenmezo.platform.APIAgent", "----- cancelCDEAlarm called for timerId----679912");
            TimerScheduler.getInstance().cancelAlarm(679912L);
            LocalAlarms.cancel(679912L);
            return;
        }
        Logger.info("com.fenmezo.platform.APIAgent", "-----calling cancelLocationThresholdTimers()----679912");
        cancelToneTimer3();
    }

    public boolean isEnabled2() {
        return this.enabled2;
    }

    public synchronized void handleSimChange() {
        try {
            CdeInterface cdeInterface = (CdeInterface) ServiceLocator.getInstance().getService(ServiceKey.ENUM_CDE_INTERFACE);
            if (cdeInterface != null) {
                NetworkBearer bearerType = cdeInterface.getBearerType();
                Logger.info("com.fenmezo.platform.APIAgent", "------bearerType is -----" + bearerType);
                // When the bearer is wifi, wifi is up and wifi use is enabled, this returns early
                // and no restart follows, even if the IMSI changed.
                if (bearerType == NetworkBearer.ENUM_NETWORK_BEARER_WIFI && isWifiUp() && CallState.getInstance().isUseWifiEnabled()) {
                    Logger.info("com.fenmezo.platform.APIAgent", "WIFI SIM DETETCION NO RESTART");
                    return;
                }
            }
            // The SIM-changed flag is set before the sleep and the listener event. Registration,
            // provisioning, settings and cache are then cleared, and only after that is the
            // service stopped and restarted.
            if (checkImsiChange()) {
                CallManager.getInstance().setSimChanged(true);
                // This method is synchronized on this, so the five-second sleep holds the lock the
                // whole time. playInCallTones, which also synchronizes on this, waits for up to
                // that long.
                Thread.sleep(5000L);
                if (CallManager2.Companion.getInstance().getEventListener() != null) {
                    CallManager2.Companion.getInstance().getEventListener().onEvent(CallEvent.ENUM_SIM_CHANGED);
                }
                CallState.getInstance().setRegistered(false);
                CallState.getInstance().setProvisioned(false);
                CallSettings.getInstance().resetSettings();
                CallSettings.getInstance().resetCache();
                AgentConfig.getInstance().stopService();
                AgentConfig.getInstance().restartService(true, 3000);
            }
        } catch (Exception e) {
            Logger.info("com.fenmezo.platform.APIAgent", e.toString());
        }
    }

    public float getAppVersionNumber() {
        String appVersionName;
        float appVersionNumberFloat = 0.0f;
        try {
            if (this.context != null) {
                if (!FeatureFlags.stubModeEnabled) {
                    appVersionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
                } else {
                    appVersionName = PrefsHelper.getPreferences(this.context, "stub.app.shared.pref").getString("MANIFEST_APP_VERSION_NAME", null);
                    Logger.info("com.fenmezo.platform.APIAgent", "Version name of loaded POC APK is :-" + appVersionName);
                }
                // For "3.12.7" this yields 3.12f. "3.2" and "3.20" both give 3.2f, so minor
                // versions are not told apart. A name with one part, such as "3", a null context,
                // or a null name (the split throws and is caught) all give 0.0f.
                String[] versionNames = appVersionName.split("\\.");
                Logger.info("com.fenmezo.platform.APIAgent",
                        "Version Name before " + appVersionName + " versionNames.length " + versionNames.length);
                // only major.minor is used
                if (versionNames.length >= 2) {
                    appVersionNumberFloat = Float.valueOf(versionNames[0] + '.' + versionNames[1]).floatValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            appVersionNumberFloat = 0.0f;
        }
        Logger.info("com.fenmezo.platform.APIAgent", "App Version Number is " + appVersionNumberFloat);
        return appVersionNumberFloat;
    }
}
