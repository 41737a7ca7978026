package obfuscated;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import com.fenmezo.ui.receivers.AwsDmReceiver;
import com.fenmezo.ui.receivers.BatteryIntentReceiver;
import com.fenmezo.ui.receivers.LedDisplayReceivers;
import com.fenmezo.ui.receivers.NetworkListenerService;
import com.fenmezo.ui.receivers.PTTRockerIntentReceiver;
import com.fenmezo.ui.receivers.RockerButtonLedOptionsReceiver;
import com.fenmezo.ui.receivers.SubLcdKeysReceivers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class APIAgent
{
    /**
     * Static, so this value is shared by every APIAgent instance rather than owned by one; the
     * same holds for the three fields below.
     */
    public static WifiNetworkCallback sharedWifiNetworkCallback = null;
    public static Activity currentActivity = null;
    public static boolean audioInUse = false;
    public static boolean audioRoutingBusy = false;
    public AudioRouter audioRouter;
    public final String agentId;
    public final String paddingFourZeros;
    public final String paddingSevenZeros;
    public final String agentName;
    public final String agentVersion;
    public final String notAvailableValue;
    public final String messageIdExtraKey;
    public final String authMsgIdExtraKey;
    public final String silentProfileName;
    public final String normalProfileName;
    public final String vibrateProfileName;
    public final String customSilentProfileName;
    public Context context;
    public DeviceStateMonitor deviceStateMonitor;
    public TelephonyManager telephonyManager;
    public LocationManager locationManager;
    public boolean firstNetUp;
    public boolean busy;
    public boolean suspended;
    public boolean callActive;
    public final int stateIdle;
    public boolean dnsSwitch;
    public boolean callAnswered;
    public boolean flagAfterDns;
    public boolean channelBusyOn;
    public boolean cdeTimerActive;
    public final int imsiTimeoutMillis;
    public final int imsiIntervalMillis;
    public final int networkTypeId;
    public boolean wifiLockHeld;
    public NetworkMonitor networkMonitor;
    public CallMonitor callMonitor;
    public DataMonitor dataMonitor;
    public AudioMonitor audioMonitor;
    public VoiceMonitor voiceMonitor;
    public final int cbsNetworkType;
    public Thread audioThread;
    public long lastEventTime;
    public long elapsedTime;
    public boolean bluetoothHeadsetConnected;
    public long lastAlarmTime;
    public ConcurrentHashMap<Long, Long> alarmTimers;
    public BatteryIntentReceiver batteryReceiver;
    public int lastNetworkType;
    public boolean networkProviderEnabled;
    public boolean mobileDataFlag;
    public String smsMessage;
    public String smsAddress;
    public long lastUpdateTime;
    public double latitude;
    public double longitude;
    public double altitude;
    public double accuracy;
    public double bearing;
    public double speed;
    public String lacCache;
    public String cellIdCache;
    public long lastCallTime;
    public final boolean instantCallEnabled;
    public int smsRetryCount;
    public PTTRockerIntentReceiver pttRockerReceiver;
    public RockerButtonLedOptionsReceiver rockerLedReceiver;
    public AwsDmReceiver awsDmReceiver;
    public AwsDmReceiver awsDmStatusReceiver;
    public LedDisplayReceivers ledDisplayReceiver;
    public LedDisplayReceivers subLedDisplayReceiver;
    public String cellularStrength;
    public String currentPlmn;
    public int wifiStrength;
    public int wifiChannel;
    public WifiManager wifiManager;
    public PowerManager powerManager;
    public PowerManager powerManager2;
    public WifiManager.WifiLock wifiLock;
    public PowerManager.WakeLock wakeLock;
    public PowerManager.WakeLock wakeLock2;
    public PowerManager.WakeLock wakeLock3;
    public LockHandler lockHandler;
    public LockHandler lockHandler2;
    public LockHandler lockHandler3;
    public PowerManager powerManager3;
    public PowerManager.WakeLock wakeLock4;
    public final int lockModeNone;
    public final int lockModePartial;
    public final int lockModeFull;
    public final String apiAgentLockName;
    public HandlerThread platformEventsThread;
    public HandlerThread locationEventsThread;
    public HandlerThread videoCompressionThread;
    public boolean networkBound;
    public boolean networkRequested;
    public Timer smsRetryTimer;
    public TimerTask smsRetryTask;
    public Timer registrationTimer;
    public TimerTask registrationTask;
    public Timer keepAliveTimer;
    public TimerTask keepAliveTask;
    public Timer locationTimer;
    public TimerTask locationTask;
    public Timer wifiScanTimer;
    public TimerTask wifiScanTask;
    public Timer networkTimer;
    public TimerTask networkTask;
    public Thread imsiSyncThread;
    public int lastErrorCode;
    public List<String> hostnames;
    public Map<String, AssetFileDescriptor> assetDescriptors;
    public Map<String, AssetDescriptor> activeRequests;
    public final int maxRetries;
    public float brightness;
    public boolean channelToneOn;
    public boolean muted;
    public boolean dmFlag;
    public Network wifiNetwork;
    public Network activeNetwork;
    public Network cbsNetwork;
    public Vector<Integer> channelIds;
    public long lastBatteryStatus;
    public NetworkStateCallback5G networkStateCallback;
    public ExecutorService executorPool;
    public ExecutorService executorPoolAlt;
    public PhoneStateListener phoneStateListener;
    public Handler handler;
    public final Runnable imsiRunnable;
    public PhoneStateListener serviceStateListener;
    public PhoneStateListener dataConnectionListener;
    public PhoneStateListener cellLocationListener;
    public BroadcastReceiver phoneEventReceiver;
    public int networkRetryCount;
    public BroadcastReceiver smsDeliveryReceiver;
    public boolean smsFailureReported;
    public BroadcastReceiver imsNetworkReceiver;
    public BroadcastReceiver mobileNetworkReceiver;
    public BroadcastReceiver gpsReceiver;
    public String deviceId;
    public TimerTask stopTask;
    public Timer callTimer;
    public ArrayList<Long> timestamps;
    public Timer gsmTimer;
    public TimerTask gsmTimerTask;
    public MediaPlayer alertPlayer;
    public Handler audioHandler;
    public final Runnable microphoneUnmuteTask;
    public final CountDownTimer force3GUpTimer;
    public final BroadcastReceiver airplaneModeReceiver;
    public final BroadcastReceiver initialNetworkReceiver;
    public Object lock;
    public Thread workerThread;
    public boolean cellListening;
    public Set<Activity> activities;
    public String[] excludedTones;
    public final BroadcastReceiver wifiStrengthReceiver;
    public BroadcastReceiver wifiConnectivityReceiver;
    public ExecutorService singleExecutor;
    public BroadcastReceiver cbsNetworkReceiver;
    public BroadcastReceiver phoneTypeReceiver;
    public final BroadcastReceiver autoStartReceiver;
    public Network boundNetwork;
    public BroadcastReceiver scoReceiver;
    public Timer uiLocationTimer;
    public TimerTask uiLocationTask;
    public Timer geoFenceTimer;
    public TimerTask geoFenceTask;
    public Timer emergencyTimer;
    public TimerTask emergencyTask;
    public Timer presenceTimer;
    public TimerTask presenceTask;
    public Timer heartbeatTimer;
    public TimerTask heartbeatTask;
    public Timer reconnectTimer;
    public TimerTask reconnectTask;
    public long retryDelayMillis;
    public CountDownTimer countDownTimer;
    public SubLcdKeysReceivers subLcdKeysReceiver;
    public Timer powerKeyTimer;
    public TimerTask powerKeyTask;
    public Timer dnsTimer;
    public TimerTask dnsTask;
    public boolean enabled;
    public Timer wifiLostTimer;
    public TimerTask wifiLostTask;
    public Timer imsiTimer;
    public TimerTask imsiTask;
    public BroadcastReceiver gpsDataClearReceiver;
    public PhoneStateListener fiveGNetworkStateListener;
    public Timer statusTimer;

    /**
     * Builds every listener, receiver, timer and worker pool the agent uses, starts three
     * HandlerThreads, and calls init() last so that init() sees all of them already in place. The
     * CountDownTimers and the PhoneStateListeners built here bind to the Looper of the
     * constructing thread, so this constructor has to run on a thread that has one, normally the
     * main thread. Nothing here registers a receiver or listener with the system; each anonymous
     * object acts only after something registers it. Every construction starts three more
     * HandlerThreads that this constructor never quits, so a second agent adds three more live
     * threads.
     */
    public APIAgent()
    {
        agentId = "000";
        paddingFourZeros = "0000";
        paddingSevenZeros = "0000000";
        agentName = "0";
        agentVersion = "0";
        notAvailableValue = "NA";
        messageIdExtraKey = "MSG_ID";
        authMsgIdExtraKey = "AUTH_MSG_ID";
        silentProfileName = "Silent";
        normalProfileName = "Normal";
        vibrateProfileName = "Vibrate";
        customSilentProfileName = "CustomSilent";
        context = null;
        deviceStateMonitor = null;
        telephonyManager = null;
        locationManager = null;
        // Starts true, so the first connect seen by any of the network receivers sends the
        // first-time network-up broadcast. The receivers clear it only once that broadcast has
        // actually gone out.
        firstNetUp = true;
        busy = false;
        suspended = false;
        callActive = false;
        stateIdle = 0;
        dnsSwitch = true;
        callAnswered = false;
        flagAfterDns = false;
        channelBusyOn = false;
        cdeTimerActive = false;
        imsiTimeoutMillis = 50000;
        imsiIntervalMillis = 30000;
        networkTypeId = 11;
        wifiLockHeld = false;
        networkMonitor = null;
        callMonitor = null;
        dataMonitor = null;
        audioMonitor = null;
        voiceMonitor = null;
        cbsNetworkType = 12;
        audioThread = null;
        lastEventTime = -1L;
        elapsedTime = -1L;
        bluetoothHeadsetConnected = false;
        lastAlarmTime = 0L;
        alarmTimers = null;
        batteryReceiver = null;
        lastNetworkType = -1;
        networkProviderEnabled = false;
        mobileDataFlag = false;
        smsMessage = null;
        smsAddress = null;
        lastUpdateTime = 0L;
        latitude = 0.0;
        longitude = 0.0;
        altitude = 0.0;
        accuracy = 0.0;
        bearing = 0.0;
        speed = 0.0;
        lacCache = null;
        cellIdCache = null;
        lastCallTime = 0L;
        instantCallEnabled = false;
        smsRetryCount = 0;
        pttRockerReceiver = null;
        rockerLedReceiver = null;
        awsDmReceiver = null;
        awsDmStatusReceiver = null;
        ledDisplayReceiver = null;
        subLedDisplayReceiver = null;
        cellularStrength = "0";
        currentPlmn = "0";
        wifiStrength = 0;
        wifiChannel = 0;
        wifiManager = null;
        powerManager = null;
        powerManager2 = null;
        wifiLock = null;
        wakeLock = null;
        wakeLock2 = null;
        wakeLock3 = null;
        lockHandler = null;
        lockHandler2 = null;
        lockHandler3 = null;
        powerManager3 = null;
        wakeLock4 = null;
        lockModeNone = 0;
        lockModePartial = 1;
        lockModeFull = 2;
        apiAgentLockName = "exampleptt:com.fenmezo.platform.APIAgent";
        platformEventsThread = null;
        locationEventsThread = null;
        videoCompressionThread = null;
        networkBound = false;
        networkRequested = false;
        smsRetryTimer = null;
        smsRetryTask = null;
        registrationTimer = null;
        registrationTask = null;
        keepAliveTimer = null;
        keepAliveTask = null;
        locationTimer = null;
        locationTask = null;
        wifiScanTimer = null;
        wifiScanTask = null;
        networkTimer = null;
        networkTask = null;
        imsiSyncThread = null;
        lastErrorCode = -1;
        hostnames = new ArrayList<>();
        assetDescriptors = new HashMap<>();
        activeRequests = new HashMap<>();
        maxRetries = 65535;
        brightness = 0.0F;
        channelToneOn = false;
        muted = false;
        dmFlag = false;
        wifiNetwork = null;
        activeNetwork = null;
        cbsNetwork = null;
        channelIds = new Vector<>();
        lastBatteryStatus = 0L;
        networkStateCallback = null;
        // At most two worker threads. newFixedThreadPool queues further tasks without bound, so a
        // burst of submissions waits rather than being rejected.
        executorPool = Executors.newFixedThreadPool(2, new ThreadFactory()
        {
            @Override
            public Thread newThread(Runnable runnable)
            {
                // Delegates to the default factory, so naming and priority stay the same; only the
                // daemon flag changes. Daemon workers do not hold the Java runtime open on their
                // own.
                Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                thread.setDaemon(true);
                return thread;
            }
        });
        executorPoolAlt = Executors.newFixedThreadPool(2, new ThreadFactory()
        {
            @Override
            public Thread newThread(Runnable runnable)
            {
                // Same daemon wrapping as executorPool.
                Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                thread.setDaemon(true);
                return thread;
            }
        });
        // Passes on only the call state; the phone number argument is dropped. A
        // PhoneStateListener built with the no-argument constructor delivers its callbacks on the
        // Looper of the thread that created it.
        phoneStateListener = new PhoneStateListener()
        {
            @Override
            public void onCallStateChanged(int state, String phoneNumber)
            {
                APIAgent.handleCallState(APIAgent.this, state);
            }
        };
        // Bound to the main Looper, so imsiRunnable and anything else posted here runs on the main
        // thread, whichever thread posts it.
        handler = new Handler(Looper.getMainLooper());
        imsiRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Catches every exception. A throw escaping a main-Looper callback would end the
                // process; here a failed IMSI check is only printed.
                try
                {
                    Logger.debug("com.fenmezo.platform.APIAgent", "---- IMSIThread ------");
                    // The IMSI check runs only when the presence holder asks for it; otherwise the
                    // post does nothing beyond logging.
                    if (PresenceStateHolder.getInstance().isImsiCheckRequired())
                    {
                        APIAgent.this.checkImsi();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        serviceStateListener = new PhoneStateListener()
        {
            @Override
            public void onServiceStateChanged(ServiceState serviceState)
            {
                // A null ServiceState is ignored entirely. The stored service state stays
                // unchanged, and no roaming or SIM handling runs.
                if (serviceState == null)
                {
                    Logger.debug("com.fenmezo.platform.APIAgent", "serviceState is NULL");
                    return;
                }
                APIAgent.setServiceState(APIAgent.this, serviceState.getState());
                Logger.debug("com.fenmezo.platform.APIAgent",
                        "---------SIM ServiceState is--------" + APIAgent.getServiceState(APIAgent.this)
                                + " isRoaming=" + serviceState.getRoaming());
                // Roaming handling applies only when one of the two roaming modes equals 1.
                // Otherwise the roaming flags are never touched here, though the in-service and
                // out-of-service handling below still runs.
                if (CallState.getInstance().roamingModeGsm == 1 || CallState.getInstance().roamingModeCdma == 1)
                {
                    boolean isRoamingEnabled = serviceState.getRoaming();
                    Logger.debug("com.fenmezo.platform.APIAgent",
                            "------onServiceStateChanged isRoamingEnabled=" + isRoamingEnabled);
                    // Acts only on a change. This branch fires when roaming is now on but the
                    // stored network roaming state is off, and the branch below fires on the
                    // reverse. A repeated callback with the same roaming value matches neither, so
                    // the network is not re-requested on every service-state update.
                    if (isRoamingEnabled && !CallManager.getInstance().isNwkRoamingStateEnabled())
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent",
                                "--- serviceStateChange received and isRoamingEnabled=" + isRoamingEnabled);
                        // Both roaming stores are written before updatePhoneType and
                        // requestNetwork run. A later callback with the same roaming value
                        // therefore finds them already equal and takes neither branch.
                        CallState.getInstance().setRoaming(isRoamingEnabled, false);
                        CallManager.getInstance().setNwkRoamingState(isRoamingEnabled);
                        // This test reduces to: use-Wi-Fi off, or native Wi-Fi off. Only when
                        // mobile data carries the traffic are the phone type refreshed, event 7
                        // sent and the network requested. With use-Wi-Fi on and native Wi-Fi on,
                        // the roaming change is still recorded above, but nothing else happens.
                        if (!CallState.getInstance().isUseWifiEnabled() || CallState.getInstance().isUseWifiEnabled()
                                && !AppContextHolder.getInstance().isNativeWifiOn())
                        {
                            APIAgent.this.updatePhoneType();
                            APIAgent.getEventListener(APIAgent.this).onEvent(7, -1L);
                            APIAgent.this.requestNetwork();
                        }
                    }
                    else if (!isRoamingEnabled && CallManager.getInstance().isNwkRoamingStateEnabled())
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent",
                                "--- serviceStateChange received and isRoamingEnabled=" + isRoamingEnabled);
                        CallState.getInstance().setRoaming(isRoamingEnabled, false);
                        CallManager.getInstance().setNwkRoamingState(isRoamingEnabled);
                        if (!CallState.getInstance().isUseWifiEnabled() || CallState.getInstance().isUseWifiEnabled()
                                && !AppContextHolder.getInstance().isNativeWifiOn())
                        {
                            APIAgent.this.updatePhoneType();
                            APIAgent.getEventListener(APIAgent.this).onEvent(7, -1L);
                            APIAgent.this.requestNetwork();
                        }
                    }
                    // On devices where isE4750Device is true, regaining service while mobile data
                    // is the path also re-requests the network, even when roaming did not change.
                    if (serviceState.getState() == ServiceState.STATE_IN_SERVICE
                            && AmbientCallChecker.isE4750Device()
                            && (!CallState.getInstance().isUseWifiEnabled() || CallState.getInstance().isUseWifiEnabled()
                                    && !AppContextHolder.getInstance().isNativeWifiOn()))
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent",
                                "onServiceStateChanged: STATE_IN_SERVICE. call RequestNetwork");
                        APIAgent.this.requestNetwork();
                    }
                }
                switch (APIAgent.getServiceState(APIAgent.this))
                {
                    case ServiceState.STATE_IN_SERVICE:
                        Logger.debug("com.fenmezo.platform.APIAgent", "--------- STATE_IN_SERVICE --------");
                        // Replace any pending IMSI check with a fresh delayed one
                        handler.removeCallbacks(APIAgent.getImsiRunnable(APIAgent.this));
                        // The delay collapses bursts. Each in-service callback removes the pending
                        // run before posting a new one, so of several callbacks within 200 ms only
                        // the last one checks the IMSI.
                        handler.postDelayed(APIAgent.getImsiRunnable(APIAgent.this), 200L);
                        break;
                    case ServiceState.STATE_OUT_OF_SERVICE:
                        Logger.debug("com.fenmezo.platform.APIAgent", "--------- STATE_OUT_OF_SERVICE --------");
                        // The SIM check runs on its own thread because it sleeps. On devices that
                        // do not require the check, out-of-service is only logged.
                        if (AmbientCallChecker.isSimStateCheckRequired())
                        {
                            new Thread()
                            {
                                @Override
                                public void run()
                                {
                                    Thread.currentThread().setName("STATE OUT OF SERVICE Thread");
                                    try
                                    {
                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                "------ Sleep for some time Let the SIM STATE update  ------"
                                                        + APIAgent.getTelephonyManager(APIAgent.this).getSimState());
                                        // The 300 ms wait lets the SIM state settle before it is
                                        // read. An interrupt only cuts the wait short; the check
                                        // below still runs.
                                        Thread.sleep(300L);
                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                "------ Done with Sleep, Latest SIM STATE update  ------"
                                                        + APIAgent.getTelephonyManager(APIAgent.this).getSimState());
                                    }
                                    catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    if (APIAgent.getTelephonyManager(APIAgent.this) != null)
                                    {
                                        // Only GSM phones are checked; any other phone type leaves
                                        // out-of-service without an event.
                                        if (PresenceStateHolder.getInstance().getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
                                        {
                                            Logger.debug("com.fenmezo.platform.APIAgent",
                                                    "------GSM  ------"
                                                            + APIAgent.getTelephonyManager(APIAgent.this).getSimState());
                                            int simState = APIAgent.getTelephonyManager(APIAgent.this).getSimState();
                                            // Event 36 goes out only for unknown, absent,
                                            // PIN-locked, PUK-locked or network-locked SIMs. Any
                                            // other SIM state is just logged.
                                            if (simState != TelephonyManager.SIM_STATE_UNKNOWN
                                                    && simState != TelephonyManager.SIM_STATE_ABSENT
                                                    && simState != TelephonyManager.SIM_STATE_PIN_REQUIRED
                                                    && simState != TelephonyManager.SIM_STATE_PUK_REQUIRED
                                                    && simState != TelephonyManager.SIM_STATE_NETWORK_LOCKED)
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent", "------default  ------");
                                            }
                                            else if (APIAgent.getEventListener(APIAgent.this) != null)
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent",
                                                        "-------TelephonyManager.SIM_STATE_ABSENT ------");
                                                APIAgent.getEventListener(APIAgent.this).onEvent(36, -1L);
                                            }
                                        }
                                    }
                                    else
                                    {
                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                "--------- mTelephonyMgr is NULL --------");
                                    }
                                }
                            }.start();
                        }
                        break;
                    case ServiceState.STATE_EMERGENCY_ONLY:
                        Logger.debug("com.fenmezo.platform.APIAgent", "--------- STATE_EMERGENCY_ONLY --------");
                        break;
                    case ServiceState.STATE_POWER_OFF:
                        Logger.debug("com.fenmezo.platform.APIAgent", "--------- STATE_POWER_OFF --------");
                        break;
                }
            }
        };
        dataConnectionListener = new PhoneStateListener()
        {
            @Override
            public void onDataConnectionStateChanged(int state, int networkType)
            {
                Logger.debug("com.fenmezo.platform.APIAgent",
                        "onDataConnectionStateChanged: st= " + state + ";nwType = " + networkType);
                // With the legacy network flag set and both use-Wi-Fi and native Wi-Fi on, mobile
                // data state changes are ignored completely, and the stored data network type is
                // not updated either.
                if (FeatureFlags.legacyNetworkEnabled && CallState.getInstance().isUseWifiEnabled()
                        && AppContextHolder.getInstance().isNativeWifiOn())
                {
                    Logger.debug("com.fenmezo.platform.APIAgent",
                            "----- UseWifi ON and Native Wifi ON ignoring onDataConnectionStateChange ------");
                    return;
                }
                // DATA_DISCONNECTED leaves the stored data network type as it was. Every other
                // non-connected state, such as connecting or suspended, resets it to 0.
                if (state != TelephonyManager.DATA_DISCONNECTED)
                {
                    if (state != TelephonyManager.DATA_CONNECTED)
                    {
                        APIAgent.setDataNetworkType(APIAgent.this, 0);
                    }
                    else
                    {
                        APIAgent.setDataNetworkType(APIAgent.this, networkType);
                        if (APIAgent.getEventListener(APIAgent.this) != null)
                        {
                            // The connected event is held back while a call is in progress, or
                            // when the device check says it isn't needed. Even then, the
                            // data-reset flag is still cleared and onDataConnected still runs
                            // below, in every connected case.
                            if (!CallState.callInProgressFlag && AmbientCallChecker.isDataConnectedEventRequired())
                            {
                                Logger.debug("com.fenmezo.platform.APIAgent",
                                        "----------- Call is not active send onDataConnectionStateChanged CONNECTED event ------------ ");
                                APIAgent.getEventListener(APIAgent.this).onEvent(6, 1L);
                            }
                            else
                            {
                                Logger.debug("com.fenmezo.platform.APIAgent",
                                        "----------- Call is active do nothing on onDataConnectionStateChanged CONNECTED event------------ ");
                            }
                        }
                        else
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent", "mEventListener is null ");
                        }
                        CallState.dataStateReset = false;
                        APIAgent.this.onDataConnected();
                    }
                }
            }
        };
        cellLocationListener = new PhoneStateListener()
        {
            @Override
            public void onCellLocationChanged(CellLocation location)
            {
                Logger.debug("com.fenmezo.platform.APIAgent", "Entering onCellLocationChanged");
                try
                {
                    // This sleep blocks the Looper thread that delivers the callback for 100 ms on
                    // each cell change, before the location is forwarded.
                    Thread.sleep(100L);
                }
                catch (InterruptedException e)
                {
                    Logger.error("com.fenmezo.platform.APIAgent", e);
                }
                // Cell location changes go to the platform handler as message 9, with the
                // CellLocation as obj. When that handler is not set yet, the change is dropped
                // rather than queued.
                if (APIAgent.getPlatformHandler(APIAgent.this) != null)
                {
                    Message msg = new Message();
                    msg.what = 9;
                    msg.obj = location;
                    APIAgent.getPlatformHandler(APIAgent.this).sendMessage(msg);
                }
            }
        };
        phoneEventReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();
                Logger.debug("com.fenmezo.platform.APIAgent", "-- mPhoneEventReceiver ACTION -- " + action);
                try
                {
                    // With powerOffIgnored set, a shutdown broadcast matches none of the branches
                    // below and is ignored. The quick-boot and power-down actions further down are
                    // still handled.
                    if (action.equals("android.intent.action.ACTION_SHUTDOWN") && !FeatureFlags.powerOffIgnored)
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "------- ACTION_SHUTDOWN ------");
                        // When full shutdown is not supported, only the power-off event is sent.
                        // The power-off flag is not saved, and the optional delay check below is
                        // skipped.
                        if (!AmbientCallChecker.supportsFullShutdown())
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent",
                                    "------- Samsung Jelly Bean Version,  Send only Power off to CDE------");
                            Logger.debug("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
                            APIAgent.getEventListener(APIAgent.this).onEvent(2, -1L);
                            // This sleep holds onReceive on the receiving thread for 5 s, so the
                            // power-off event has time to go out before the device goes down.
                            // Making it longer risks the platform's broadcast-receiver timeout;
                            // the same applies to the delay further down.
                            Thread.sleep(5000L);
                            return;
                        }
                        if (APIAgent.getEventListener(APIAgent.this) != null)
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
                            // The power-off flag is saved before the event is sent, and only when
                            // a listener exists and the config asks for it.
                            if (AgentConfig.powerOffRequired)
                            {
                                SavedCampInfo.getInstance().setPowerOffFlag(true);
                                Logger.debug("com.fenmezo.platform.APIAgent", "------- setPowerOffFlag true");
                            }
                            APIAgent.getEventListener(APIAgent.this).onEvent(2, -1L);
                        }
                        if (AmbientCallChecker.needsShutdownDelay())
                        {
                            Thread.sleep(5000L);
                        }
                    }
                    else if (action.equals("android.intent.action.QUICKBOOT_POWEROFF"))
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "------- HTC:ACTION_QUICKBOOT_POWEROFF ------");
                        if (APIAgent.getEventListener(APIAgent.this) != null)
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
                            APIAgent.getEventListener(APIAgent.this).onEvent(2, -1L);
                        }
                    }
                    else if (action.equals("com.htc.intent.action.QUICKBOOT_POWEROFF"))
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "------- HTC: ACTION_HTC_M8_POWER_OFF ------");
                        if (APIAgent.getEventListener(APIAgent.this) != null)
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
                            APIAgent.getEventListener(APIAgent.this).onEvent(2, -1L);
                        }
                    }
                    else if (action.equals("com.zalvidor.powerdownservice.intent.action.shutdown"))
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "------- RN: ACTION_RADIONEXT_POWER_OFF ------");
                        if (APIAgent.getEventListener(APIAgent.this) != null)
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
                            APIAgent.getEventListener(APIAgent.this).onEvent(2, -1L);
                        }
                        // This action also shuts the app context down, even when no event listener
                        // is set.
                        AppContextHolder.getInstance().shutdown();
                    }
                    else if (action.equals("android.intent.action.CAMERA_BUTTON"))
                    {
                        if (APIAgent.getEventListener(APIAgent.this) != null)
                        {
                            APIAgent.getEventListener(APIAgent.this).onEvent(16, -1L);
                        }
                    }
                    else if (action.equals("android.intent.action.AIRPLANE_MODE"))
                    {
                        // Reads the current setting rather than an intent extra. A value above 0
                        // means airplane mode is on and sends event 5; anything else sends event
                        // 4.
                        if (Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) > 0)
                        {
                            if (APIAgent.getEventListener(APIAgent.this) != null)
                            {
                                APIAgent.getEventListener(APIAgent.this).onEvent(5, -1L);
                            }
                        }
                        else if (APIAgent.getEventListener(APIAgent.this) != null)
                        {
                            APIAgent.getEventListener(APIAgent.this).onEvent(4, -1L);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        networkRetryCount = 0;
        smsDeliveryReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                try
                {
                    if (intent.getAction().equals("com.fenmezo.ui.action.sms_sent"))
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent",
                                "mSmsDeliveryListener: Invalid action received. action = " + intent.getAction());
                    }
                    BaseBundle extras = intent.getExtras();
                    long msgId = extras.getLong("MSG_ID");
                    // A broadcast without extras throws here and lands in the outer catch, so no
                    // delivery event is sent for it.
                    boolean isSentIntent = extras.getBoolean("com.fenmezo.ui.action.sms_sent", false);
                    int resultCode = getResultCode();
                    Logger.debug("com.fenmezo.platform.APIAgent", "mSmsDeliveryListener: msgId: " + msgId);
                    Logger.debug("com.fenmezo.platform.APIAgent", "mSmsDeliveryListener: isSentIntent: " + isSentIntent);
                    Logger.debug("com.fenmezo.platform.APIAgent", "mSmsDeliveryListener: getResultCode: " + resultCode);
                    long lastSmsMsgId = CallState.lastSmsMsgId;
                    // Only a result for the most recently sent SMS is reported. A stored id of 0
                    // means none is pending, so every result is dropped in that case, whatever its
                    // id.
                    if (lastSmsMsgId == 0L || lastSmsMsgId != msgId)
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent",
                                "mSmsDeliveryListener: Not Sending SMS Delivery status to CDE as Msg ids Mismatch: ");
                        return;
                    }
                    Logger.debug("com.fenmezo.platform.APIAgent",
                            "mSmsDeliveryListener: Sending SMS Delivery status to CDE as Msg ids Matching : "
                                    + resultCode);
                    // -1 is Activity.RESULT_OK; 0..4 are the known SMS failure codes
                    if (resultCode != -1)
                    {
                        // A result code outside -1 and 0..4 reports failure at most once while
                        // smsFailureReported stays true. The flag is set before the listener
                        // check, so even a result that arrives with no listener blocks later
                        // reports. Known codes 0..4 report every time.
                        if (resultCode != 0 && resultCode != 1 && resultCode != 2 && resultCode != 3 && resultCode != 4)
                        {
                            if (!APIAgent.isSmsFailureReported(APIAgent.this))
                            {
                                APIAgent.setSmsFailureReported(APIAgent.this, true);
                                if (APIAgent.getEventListener(APIAgent.this) != null)
                                {
                                    // Failure events wait 1 s and success events 10 s, each on a
                                    // new thread, so onReceive returns at once. Because of the
                                    // different waits, a failure event can be delivered before a
                                    // success event whose broadcast arrived earlier.
                                    new Thread()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            Thread.currentThread().setName("Sms Failure for default errorCode");
                                            try
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent",
                                                        "Sms Failure for default errorCode.. sleep for 1 sec...");
                                                Thread.sleep(1000L);
                                            }
                                            catch (InterruptedException e)
                                            {
                                                e.printStackTrace();
                                            }
                                            APIAgent.getEventListener(APIAgent.this).onEvent(18, msgId);
                                        }
                                    }.start();
                                }
                            }
                        }
                        else if (APIAgent.getEventListener(APIAgent.this) != null)
                        {
                            new Thread()
                            {
                                @Override
                                public void run()
                                {
                                    Thread.currentThread().setName("Sms Failure Thread");
                                    try
                                    {
                                        Logger.debug("com.fenmezo.platform.APIAgent", "Sms Failure... sleep for 1 sec...");
                                        Thread.sleep(1000L);
                                    }
                                    catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    APIAgent.getEventListener(APIAgent.this).onEvent(18, msgId);
                                }
                            }.start();
                        }
                    }
                    else
                    {
                        new Thread()
                        {
                            @Override
                            public void run()
                            {
                                Thread.currentThread().setName("Sms Success Thread");
                                try
                                {
                                    Logger.debug("com.fenmezo.platform.APIAgent", "Sms Success... sleep for 10 sec...");
                                    Thread.sleep(10000L);
                                    APIAgent.getEventListener(APIAgent.this).onEvent(17, msgId);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        // Starts false, so the first unrecognised SMS failure code after construction is reported.
        smsFailureReported = false;
        imsNetworkReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                try
                {
                    CallState.getInstance().isUseWifiEnabled();
                    if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
                    {
                        NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                                .getAllNetworkInfo();
                        for (int i = 0; i < allNetworkInfo.length; i++)
                        {
                            // Only logs. No event is sent for any network type, including type 11.
                            if (allNetworkInfo[i].getType() == 11)
                            {
                                Logger.debug("com.fenmezo.platform.APIAgent",
                                        "mMobileIMSNetworkStateListener: For lollipop and above No need to update cde");
                            }
                        }
                        Logger.debug("com.fenmezo.platform.APIAgent", "---- After Loop -------");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        mobileNetworkReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                boolean useWifi = CallState.getInstance().isUseWifiEnabled();
                try
                {
                    // There are two paths. The first runs only when the legacy network flag is set
                    // on a device that does not use network callbacks; every other case takes the
                    // second path below. Both act only on CONNECTIVITY_CHANGE.
                    if (FeatureFlags.legacyNetworkEnabled && !AmbientCallChecker.usesNetworkCallbacks())
                    {
                        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent", "------- mMobileNetworkStateListener Entry----------");
                            // The networkType extra names the network the broadcast is about. When
                            // it is missing, the -1 default matches no type checked below, so
                            // nothing but logging happens.
                            int changeNetworkEventType = intent.getIntExtra("networkType", -1);
                            Logger.debug("com.fenmezo.platform.APIAgent",
                                    "------- changeNetworkEventType is  -------:" + changeNetworkEventType);
                            NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                                    .getAllNetworkInfo();
                            for (int i = 0; i < allNetworkInfo.length; i++)
                            {
                                switch (allNetworkInfo[i].getType())
                                {
                                    case ConnectivityManager.TYPE_MOBILE:
                                        NetworkInfo.State state = allNetworkInfo[i].getState();
                                        // An entry is acted on only when the broadcast itself
                                        // concerned mobile. A mobile entry that shows up while
                                        // handling a Wi-Fi broadcast is skipped.
                                        if (changeNetworkEventType == ConnectivityManager.TYPE_MOBILE)
                                        {
                                            if (state == NetworkInfo.State.CONNECTED)
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent",
                                                        "---------TYPE_MOBILE --- State.CONNECTED ------ Checking for HIPRI-------");
                                                APIAgent.getEventListener(APIAgent.this).onEvent(6, -1L);
                                            }
                                            else if (!useWifi && CallState.belowAndroidN)
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent",
                                                        "-------ConnectivityManager.TYPE_MOBILE State.DISCONNECTED Below Android N--------");
                                            }
                                            else
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent",
                                                        "-------ConnectivityManager.TYPE_MOBILE State.DISCONNECTED--------");
                                                APIAgent.getEventListener(APIAgent.this).onEvent(7, -1L);
                                            }
                                        }
                                        break;
                                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                                        // This test reduces to: Wi-Fi connected with use-Wi-Fi on,
                                        // or a change that is not HIPRI. For example, use-Wi-Fi on
                                        // with Wi-Fi connected and a HIPRI change gives true and
                                        // is only logged. Use-Wi-Fi off with a HIPRI change goes
                                        // on to the connect handling.
                                        if (APIAgent.this.isWifiConnected() && useWifi
                                                && (!useWifi || APIAgent.this.isWifiConnected())
                                                || changeNetworkEventType != ConnectivityManager.TYPE_MOBILE_HIPRI)
                                        {
                                            Logger.debug("com.fenmezo.platform.APIAgent",
                                                    "---------- Change type is not ConnectivityManager.TYPE_MOBILE_HIPRI / not Wifi channel use case --------");
                                        }
                                        else
                                        {
                                            Logger.debug("com.fenmezo.platform.APIAgent",
                                                    "------- mMobileNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_HIPRI ----");
                                            if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED)
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent",
                                                        "---------- State.CONNECTED --------- mIsFirstTime State is "
                                                                + APIAgent.isFirstTime(APIAgent.this));
                                                // firstNetUp is cleared only when the broadcast can
                                                // actually be sent. With no context it stays true,
                                                // and the next connect tries again. Event 6 goes out
                                                // either way.
                                                if (APIAgent.isFirstTime(APIAgent.this))
                                                {
                                                    if (APIAgent.getContextOf(APIAgent.this) != null)
                                                    {
                                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                                "--- First Time Network Up Broadcast ----");
                                                        APIAgent.setFirstTime(APIAgent.this, false);
                                                        Intent firstTimeNetworkUpIntent = new Intent();
                                                        firstTimeNetworkUpIntent.setAction("com.fenmezo.ui.action.first_time_network_up");
                                                        BroadcastHelper.sendLocalBroadcast(APIAgent.getContextOf(APIAgent.this),
                                                                firstTimeNetworkUpIntent);
                                                    }
                                                    APIAgent.getEventListener(APIAgent.this).onEvent(6, -1L);
                                                }
                                                else
                                                {
                                                    Logger.debug("com.fenmezo.platform.APIAgent",
                                                            "---------- Not First Time ---------");
                                                    APIAgent.getEventListener(APIAgent.this).onEvent(6, -1L);
                                                }
                                            }
                                            else
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent",
                                                        "------- State.DISCONNECTED--------");
                                                APIAgent.getEventListener(APIAgent.this).onEvent(7, -1L);
                                            }
                                        }
                                        break;
                                }
                            }
                            Logger.debug("com.fenmezo.platform.APIAgent", "---- After Loop -------");
                        }
                    }
                    else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "------- mMobileNetworkStateListener Entry----------");
                        int changeNetworkEventType = intent.getIntExtra("networkType", -1);
                        Logger.debug("com.fenmezo.platform.APIAgent",
                                "------- changeNetworkEventType is  -------:" + changeNetworkEventType);
                        NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                                .getAllNetworkInfo();
                        for (int i = 0; i < allNetworkInfo.length; i++)
                        {
                            switch (allNetworkInfo[i].getType())
                            {
                                case ConnectivityManager.TYPE_MOBILE:
                                    if (changeNetworkEventType == ConnectivityManager.TYPE_MOBILE)
                                    {
                                        NetworkInfo.State state = allNetworkInfo[i].getState();
                                        NetworkInfo.DetailedState detailedState = allNetworkInfo[i].getDetailedState();
                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                "mMobileNetworkStateListener: TYPE_MOBILE_STATE = " + state.name()
                                                        + " ;TYPE_MOBILE_DETAILED_STATE = " + detailedState.name()
                                                        + " isConnected = " + allNetworkInfo[i].isConnected());
                                        // On this path a connected mobile entry sends event 6
                                        // whether or not the first-time broadcast could be sent.
                                        if (state == NetworkInfo.State.CONNECTED)
                                        {
                                            if (APIAgent.isFirstTime(APIAgent.this))
                                            {
                                                if (APIAgent.getContextOf(APIAgent.this) != null)
                                                {
                                                    Logger.debug("com.fenmezo.platform.APIAgent",
                                                            "--- First Time Network Up Broadcast ----");
                                                    APIAgent.setFirstTime(APIAgent.this, false);
                                                    Intent firstTimeNetworkUpIntent = new Intent();
                                                    firstTimeNetworkUpIntent.setAction("com.fenmezo.ui.action.first_time_network_up");
                                                    BroadcastHelper.sendLocalBroadcast(APIAgent.getContextOf(APIAgent.this),
                                                            firstTimeNetworkUpIntent);
                                                }
                                                APIAgent.getEventListener(APIAgent.this).onEvent(6, -1L);
                                            }
                                            else
                                            {
                                                APIAgent.getEventListener(APIAgent.this).onEvent(6, -1L);
                                            }
                                        }
                                        else if (!AppEngOptionManager.getInstance().isFakeLteEnabled2())
                                        {
                                            APIAgent.getEventListener(APIAgent.this).onEvent(7, -1L);
                                        }
                                    }
                                    else
                                    {
                                        Logger.debug("TAG",
                                                " ----------------  Change type is not TYPE_MOBILE / Phone type is NONE -----");
                                    }
                                    break;
                                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                                    Logger.debug("com.fenmezo.platform.APIAgent",
                                            "------- mMobileNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_HIPRI ----");
                                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED)
                                    {
                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                "----------TYPE_MOBILE_HIPRI State.CONNECTED --------- ");
                                        // Event 34 is sent only when HIPRI is connected during a
                                        // HIPRI change while use-Wi-Fi is on and Wi-Fi is
                                        // connected. All other HIPRI states are only logged.
                                        if (useWifi && APIAgent.this.isWifiConnected()
                                                && changeNetworkEventType == ConnectivityManager.TYPE_MOBILE_HIPRI)
                                        {
                                            Logger.debug("com.fenmezo.platform.APIAgent",
                                                    "----------TYPE_MOBILE_HIPRI State.CONNECTED...Giving wi-fi up --------- ");
                                            APIAgent.getEventListener(APIAgent.this).onEvent(34, -1L);
                                        }
                                        else
                                        {
                                            Logger.debug("com.fenmezo.platform.APIAgent",
                                                    "-------TYPE_MOBILE_HIPRI State.wi-fi down --------");
                                        }
                                    }
                                    else
                                    {
                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                "-------TYPE_MOBILE_HIPRI State.DISCONNECTED--------");
                                    }
                                    break;
                            }
                        }
                        Logger.debug("com.fenmezo.platform.APIAgent", "---- After Loop -------");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        gpsReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                try
                {
                    if (intent.getAction().matches("android.location.PROVIDERS_CHANGED"))
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "onReceive android.location.PROVIDERS_CHANGED:");
                        LocationManager locationManager = (LocationManager) APIAgent.this.getContext()
                                .getSystemService("location");
                        boolean isGpsProviderEnabled = locationManager.isProviderEnabled("gps");
                        boolean isNetworkProviderEnabled = locationManager.isProviderEnabled("network");
                        // Duplicate provider broadcasts are dropped. Nothing below runs unless the
                        // GPS or network provider state differs from the last stored pair.
                        if (isGpsProviderEnabled == CallState.getInstance().getPreviousGpsProviderStatus()
                                && isNetworkProviderEnabled == CallState.getInstance().getPreviousNetworkProviderStatus())
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent",
                                    "Duplicate android.location.PROVIDERS_CHANGED event. do nothing and return");
                            return;
                        }
                        Logger.debug("com.fenmezo.platform.APIAgent",
                                "isGpsProviderEnabled: " + isGpsProviderEnabled + "isNetworkProviderEnabled:"
                                        + isNetworkProviderEnabled);
                        // The new pair is stored before the permission checks. A later broadcast
                        // with the same states is then treated as a duplicate, even if location
                        // was not started this time.
                        CallState.getInstance().setPreviousGpsProviderStatus(isGpsProviderEnabled);
                        CallState.getInstance().setPreviousNetworkProviderStatus(isNetworkProviderEnabled);
                        PlayServicesChecker playServicesChecker = (PlayServicesChecker) ServiceLocator.getInstance()
                                .getService(ServiceKey.ENUM_GEOLOCATION_INTERFACE);
                        // From API 31 on, either fine or coarse permission is enough to start
                        // location updates; below that only fine location counts. A result of 0 is
                        // PERMISSION_GRANTED.
                        if (Build.VERSION.SDK_INT >= 31)
                        {
                            if (playServicesChecker.isLocationEnabled()
                                    && (PermissionCompat.checkSelfPermission(APIAgent.getContextOf(APIAgent.this),
                                            "android.permission.ACCESS_FINE_LOCATION") == 0
                                            || PermissionCompat.checkSelfPermission(APIAgent.getContextOf(APIAgent.this),
                                                    "android.permission.ACCESS_COARSE_LOCATION") == 0))
                            {
                                CallState.getInstance().setLocationEnabled(true);
                                CallAlertStore.getInstance().getLocationController().startLocationUpdates();
                                // Updates are started on the controller first. The location
                                // refresh then runs on a new thread so that onReceive does not
                                // wait for it.
                                new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        APIAgent.getInstance().updateLocation();
                                    }
                                }).start();
                                Logger.debug("com.fenmezo.platform.APIAgent", "---------Location is enabled-------");
                            }
                            else
                            {
                                CallState.getInstance().setLocationEnabled(false);
                                CallAlertStore.getInstance().getLocationController().stopLocationUpdates();
                                Logger.debug("com.fenmezo.platform.APIAgent", "---------Location is not enabled-------");
                            }
                        }
                        else if (playServicesChecker.isLocationEnabled()
                                && PermissionCompat.checkSelfPermission(AppContextHolder.getAppContext(),
                                        "android.permission.ACCESS_FINE_LOCATION") == 0)
                        {
                            CallState.getInstance().setLocationEnabled(true);
                            CallAlertStore.getInstance().getLocationController().startLocationUpdates();
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    APIAgent.getInstance().updateLocation();
                                }
                            }).start();
                            Logger.debug("com.fenmezo.platform.APIAgent", "---------Location is enabled-------");
                        }
                        else
                        {
                            CallState.getInstance().setLocationEnabled(false);
                            CallAlertStore.getInstance().getLocationController().stopLocationUpdates();
                            Logger.debug("com.fenmezo.platform.APIAgent", "---------Location is not enabled-------");
                        }
                        // While an emergency is active, location is requested again only if
                        // tracking is on, self emergency info exists, and either no update alert
                        // has been sent yet or a location update is set.
                        if (CallState.locationTracking
                                && EmergencyLocationManager.Companion.getInstance().isEmergencyActive()
                                && EmergencyLocationManager.selfEmrgInfo != null
                                && (!EmergencyLocationManager.locUpdateAlertSent
                                        || EmergencyLocationManager.Companion.getInstance().isLocUpdateSet()))
                        {
                            EmergencyLocationManager.Companion.getInstance().requestLocationForEmrg2();
                        }
                        if (CallState.getInstance().isGpsSettingEnabled())
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent",
                                    "Doing geo fence operation as gps setting is enabled.");
                            // Fences are refreshed only when the GPS setting is on and at least
                            // one of the 3GPP geo-fence or blast-tone member features is enabled.
                            if (!CallState.getInstance().isFeature3gppGeoFence()
                                    && !CallState.getInstance().isFeatureBlastToneMember())
                            {
                                Logger.debug("com.fenmezo.platform.APIAgent", "Neither 3gpp nor blast fence enabled.");
                            }
                            else
                            {
                                GeoFenceManager.getInstance().refreshFences();
                            }
                        }
                        else
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent", "GPS setting is not enabled");
                        }
                    }
                }
                catch (Exception e)
                {
                    Logger.debug("com.fenmezo.platform.APIAgent", "gpsReceiver Exception:" + e.getMessage());
                }
            }
        };
        deviceId = null;
        stopTask = null;
        callTimer = null;
        timestamps = new ArrayList<>();
        gsmTimer = null;
        gsmTimerTask = null;
        alertPlayer = null;
        audioHandler = new Handler(Looper.getMainLooper());
        // Restores the microphone to its unmuted state
        microphoneUnmuteTask = new Runnable()
        {
            @Override
            public void run()
            {
                // Any failure, including a missing context, is printed, and the microphone is left
                // as it was.
                try
                {
                    ((AudioManager) APIAgent.getContextOf(APIAgent.this).getSystemService("audio"))
                            .setMicrophoneMute(false);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        // Runs 15 s with a tick every 2 s: about seven ticks that only log, then onFinish. For
        // example, ticks fall near 2, 4, ... 14 s, and the finish comes at 15 s.
        force3GUpTimer = new CountDownTimer(15000L, 2000L)
        {
            @Override
            public void onFinish()
            {
                Logger.debug("com.fenmezo.platform.APIAgent",
                        "mForce3GUpTimerAfterAeroplaneModeOff --------- onFinish ---------");
                // Same mobile-path test as in the service-state listener. With use-Wi-Fi and
                // native Wi-Fi both on, the timer finishes without forcing data up and without
                // sending event 6.
                if (!CallState.getInstance().isUseWifiEnabled() || CallState.getInstance().isUseWifiEnabled()
                        && !AppContextHolder.getInstance().isNativeWifiOn())
                {
                    AppContextHolder.getInstance().forceMobileDataUp();
                    APIAgent.getEventListener(APIAgent.this).onEvent(6, -1L);
                }
            }

            @Override
            public void onTick(long millisUntilFinished)
            {
                Logger.debug("com.fenmezo.platform.APIAgent",
                        "mForce3GUpTimerAfterAeroplaneModeOff --------- 2 Secs elapsed --------");
            }
        };
        airplaneModeReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent.getAction().equals("android.intent.action.AIRPLANE_MODE"))
                {
                    // Reads the intent's state extra. A missing extra counts as airplane mode off
                    // and starts the timer.
                    boolean airplaneModeOn = intent.getBooleanExtra("state", false);
                    Logger.debug("com.fenmezo.platform.APIAgent",
                            "------- mAeroplaneModeListener mode state = ----:" + airplaneModeOn);
                    if (airplaneModeOn)
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "---- isAirplaneMode on disable the hirpi ------");
                        // HIPRI is disabled before event 7 is sent, so listeners handling that
                        // event run after it is already down.
                        AppContextHolder.getInstance().disableHipri();
                        APIAgent.getEventListener(APIAgent.this).onEvent(7, -1L);
                    }
                    else
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "---- isAirplaneMode off start hirpi if needed ------");
                        // Every airplane-mode-off broadcast starts the 15 s timer. Turning
                        // airplane mode back on does not cancel it here.
                        APIAgent.getAirplaneModeOffTimer(APIAgent.this).start();
                    }
                }
            }
        };
        initialNetworkReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                try
                {
                    if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
                    {
                        NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                                .getAllNetworkInfo();
                        boolean isBroadcastSent = false;
                        for (int i = 0; i < allNetworkInfo.length; i++)
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent",
                                    "------- mMobileNetworkStateListenerInitial: NetworkInfo.Type = ----"
                                            + allNetworkInfo[i].getType());
                            Logger.debug("com.fenmezo.platform.APIAgent",
                                    "------- mMobileNetworkStateListenerInitial: NetworkInfo.State = ----"
                                            + allNetworkInfo[i].getState());
                            int type = allNetworkInfo[i].getType();
                            // && binds tighter than ||, so types 0 (mobile) and 1 (Wi-Fi) always
                            // qualify, while 11 and 12 qualify only when both the CBS and HIPRI
                            // flags are set. In every case the entry must also be CONNECTED. For
                            // example, a connected type 12 entry with the CBS flag off sends
                            // nothing, while a connected type 1 entry always does.
                            if ((type == 0 || type == 1
                                    || (type == 11 || type == 12) && CallState.getInstance().cbsEnabledFlag
                                            && CallState.getInstance().hipriEnabledFlag)
                                    && allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED)
                            {
                                Intent firstNetUpIntent = new Intent();
                                firstNetUpIntent.setAction("com.fenmezo.ui.action.first_time_network_up_initial");
                                BroadcastHelper.sendLocalBroadcast(APIAgent.getContextOf(APIAgent.this), firstNetUpIntent);
                                isBroadcastSent = true;
                            }
                            // At most one initial broadcast goes out per connectivity change, and
                            // the loop stops at the first qualifying entry. The receiver stays
                            // registered, so a later change can send the broadcast again.
                            if (isBroadcastSent)
                            {
                                Logger.debug("com.fenmezo.platform.APIAgent", "---- Breaking From Loop ---");
                                break;
                            }
                        }
                        Logger.debug("com.fenmezo.platform.APIAgent", "---- After Loop -------");
                        return;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        lock = new Object();
        workerThread = null;
        cellListening = false;
        activities = new HashSet<>();
        excludedTones = null;
        wifiStrengthReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent.getAction().equals("android.net.wifi.RSSI_CHANGED"))
                {
                    Logger.debug("com.fenmezo.platform.APIAgent", "----- mWifiStrengthReceiver -----");
                    // Each RSSI change starts a new thread so onReceive returns quickly. A burst
                    // of changes starts one thread per change.
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Thread.currentThread().setName("WifiStrengthReceiver Thread");
                            // Strength and channel are read on the worker thread and stored as
                            // strings.
                            CellInfo2.getInstance().setSignalStrength(String.valueOf(APIAgent.this.getWifiSignalStrength()));
                            CellInfo2.getInstance().setChannel(String.valueOf(APIAgent.getWifiChannel(APIAgent.this)));
                        }
                    }).start();
                }
            }
        };
        wifiConnectivityReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                try
                {
                    if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
                    {
                        Thread thread = new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context
                                            .getSystemService("connectivity")).getAllNetworkInfo();
                                    // This receiver is the only one here that tolerates a null
                                    // network list; a null list just skips the update.
                                    if (allNetworkInfo != null)
                                    {
                                        for (int i = 0; i < allNetworkInfo.length; i++)
                                        {
                                            if (allNetworkInfo[i].getType() == 1
                                                    && allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED)
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent",
                                                        "----- mWiFiConnectivityReceiver:onReceive() >> TYPE_WIFI State.CONNECTED ----- ");
                                                CellInfo2.getInstance().setSsid(APIAgent.this.getWifiSsid());
                                                // Radio type is set to the fixed string 802.11 for
                                                // every connected Wi-Fi entry. SSID, strength and
                                                // channel are refreshed alongside it.
                                                CellInfo2.getInstance().setRadioType("802.11");
                                                CellInfo2.getInstance().setSignalStrength(
                                                        String.valueOf(APIAgent.this.getWifiSignalStrength()));
                                                CellInfo2.getInstance().setChannel(
                                                        String.valueOf(APIAgent.getWifiChannel(APIAgent.this)));
                                            }
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    Logger.debug("com.fenmezo.platform.APIAgent", e.getMessage());
                                }
                            }
                        });
                        thread.setName("wiFiConnectivityReceiver");
                        thread.start();
                    }
                }
                catch (Exception e)
                {
                    Logger.error("com.fenmezo.platform.APIAgent", e);
                }
            }
        };
        // A single thread runs tasks one at a time in submission order, so work posted to this
        // executor never overlaps with other work posted to it.
        singleExecutor = Executors.newFixedThreadPool(1, new ThreadFactory()
        {
            @Override
            public Thread newThread(Runnable runnable)
            {
                // Same daemon wrapping as the two pools above.
                Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                thread.setDaemon(true);
                return thread;
            }
        });
        cbsNetworkReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                try
                {
                    if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "------- mMobileCBSNetworkStateListener Entry----------");
                        boolean useWifi = CallState.getInstance().isUseWifiEnabled();
                        int changeNetworkEventType = intent.getIntExtra("networkType", -1);
                        Logger.debug("com.fenmezo.platform.APIAgent",
                                "-------mMobileCBSNetworkStateListener changeNetworkEventType is  -------:"
                                        + changeNetworkEventType);
                        // Only broadcasts about Wi-Fi (type 1) are handled here. Any other change
                        // type returns at once; the log says those are left to the network
                        // callbacks.
                        if (changeNetworkEventType != 1)
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent",
                                    "----- To be handled in CBSNetworkCallback / IMSNetworkCallback----------");
                            return;
                        }
                        NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                                .getAllNetworkInfo();
                        for (int i = 0; i < allNetworkInfo.length; i++)
                        {
                            switch (allNetworkInfo[i].getType())
                            {
                                case ConnectivityManager.TYPE_MOBILE:
                                {
                                    NetworkInfo.State state = allNetworkInfo[i].getState();
                                    Logger.debug("com.fenmezo.platform.APIAgent",
                                            "------- mMobileCBSNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE ---- STATE = "
                                                    + state.name());
                                    // Mobile and HIPRI entries are handled only while network
                                    // roaming is on, one roaming mode equals 1 and roaming data is
                                    // enabled. CBS entries below take the opposite view and are
                                    // ignored in exactly that state.
                                    if (CallManager.getInstance().isNwkRoamingStateEnabled()
                                            && (CallState.getInstance().roamingModeGsm == 1
                                                    || CallState.getInstance().roamingModeCdma == 1)
                                            && CallState.getInstance().roamingDataEnabled)
                                    {
                                        if (APIAgent.this.isWifiConnected() && useWifi
                                                && (!useWifi || APIAgent.this.isWifiConnected())
                                                || changeNetworkEventType != 0)
                                        {
                                            Logger.debug("com.fenmezo.platform.APIAgent",
                                                    "----------mMobileCBSNetworkStateListener Change type is not TYPE_MOBILE || not isUseWifi is enabled use case --------");
                                        }
                                        else
                                        {
                                            Logger.debug("com.fenmezo.platform.APIAgent",
                                                    "------- mMobileCBSNetworkStateListener: isNwkRoamingStateEnabled true CONNECTIVITY_CHANGE;Type = TYPE_MOBILE ----");
                                            if (state == NetworkInfo.State.CONNECTED)
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent",
                                                        "---------- State.CONNECTED --------- mIsFirstTime State is "
                                                                + APIAgent.isFirstTime(APIAgent.this));
                                                if (APIAgent.isFirstTime(APIAgent.this))
                                                {
                                                    if (APIAgent.getContextOf(APIAgent.this) != null)
                                                    {
                                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                                "--- First Time Network Up Broadcast ----");
                                                        APIAgent.setFirstTime(APIAgent.this, false);
                                                        Intent firstTimeNetworkUpIntent = new Intent();
                                                        firstTimeNetworkUpIntent.setAction("com.fenmezo.ui.action.first_time_network_up");
                                                        BroadcastHelper.sendLocalBroadcast(APIAgent.getContextOf(APIAgent.this),
                                                                firstTimeNetworkUpIntent);
                                                    }
                                                    APIAgent.getEventListener(APIAgent.this).onEvent(6, -1L);
                                                }
                                                else
                                                {
                                                    Logger.debug("com.fenmezo.platform.APIAgent",
                                                            "---------- Not First Time ---------");
                                                    APIAgent.getEventListener(APIAgent.this).onEvent(6, -1L);
                                                }
                                            }
                                            else
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent", "------- State.DISCONNECTED--------");
                                                APIAgent.getEventListener(APIAgent.this).onEvent(7, -1L);
                                            }
                                        }
                                    }
                                    else
                                    {
                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                "------- mMobileCBSNetworkStateListener: isNwkRoamingStateEnabled false. Not in roaming so ignoring TYPE_MOBILE events -------");
                                    }
                                    break;
                                }
                                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                                {
                                    NetworkInfo.State state = allNetworkInfo[i].getState();
                                    Logger.debug("com.fenmezo.platform.APIAgent",
                                            "------- mMobileCBSNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_HIPRI ---- STATE = "
                                                    + state.name());
                                    if (CallManager.getInstance().isNwkRoamingStateEnabled()
                                            && (CallState.getInstance().roamingModeGsm == 1
                                                    || CallState.getInstance().roamingModeCdma == 1)
                                            && CallState.getInstance().roamingDataEnabled)
                                    {
                                        if (APIAgent.this.isWifiConnected() && useWifi
                                                && (!useWifi || APIAgent.this.isWifiConnected())
                                                || changeNetworkEventType != 5)
                                        {
                                            Logger.debug("com.fenmezo.platform.APIAgent",
                                                    "----------mMobileCBSNetworkStateListener Change type is not TYPE_MOBILE_HIPRI || not isUseWifi is enabled use case --------");
                                        }
                                        else
                                        {
                                            Logger.debug("com.fenmezo.platform.APIAgent",
                                                    "------- mMobileCBSNetworkStateListener: isNwkRoamingStateEnabled true CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_HIPRI ----");
                                            if (state == NetworkInfo.State.CONNECTED)
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent",
                                                        "---------- State.CONNECTED --------- mIsFirstTime State is "
                                                                + APIAgent.isFirstTime(APIAgent.this));
                                                if (APIAgent.isFirstTime(APIAgent.this))
                                                {
                                                    if (APIAgent.getContextOf(APIAgent.this) != null)
                                                    {
                                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                                "--- First Time Network Up Broadcast ----");
                                                        APIAgent.setFirstTime(APIAgent.this, false);
                                                        Intent firstTimeNetworkUpIntent = new Intent();
                                                        firstTimeNetworkUpIntent.setAction("com.fenmezo.ui.action.first_time_network_up");
                                                        BroadcastHelper.sendLocalBroadcast(APIAgent.getContextOf(APIAgent.this),
                                                                firstTimeNetworkUpIntent);
                                                    }
                                                    APIAgent.getEventListener(APIAgent.this).onEvent(6, -1L);
                                                }
                                                else
                                                {
                                                    Logger.debug("com.fenmezo.platform.APIAgent",
                                                            "---------- Not First Time ---------");
                                                    APIAgent.getEventListener(APIAgent.this).onEvent(6, -1L);
                                                }
                                            }
                                            else
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent",
                                                        "------- State.DISCONNECTED--------");
                                                APIAgent.getEventListener(APIAgent.this).onEvent(7, -1L);
                                            }
                                        }
                                    }
                                    else
                                    {
                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                "------- mMobileCBSNetworkStateListener: isNwkRoamingStateEnabled false. Not in roaming so ignoring TYPE_MOBILE_HIPRI events -------");
                                    }
                                    break;
                                }
                                // 12 is the type the log text calls TYPE_MOBILE_CBS, the same
                                // value as cbsNetworkType.
                                case 12:
                                {
                                    NetworkInfo.State state = allNetworkInfo[i].getState();
                                    Logger.debug("com.fenmezo.platform.APIAgent",
                                            "------- mMobileCBSNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_CBS ---- STATE = "
                                                    + state.name());
                                    if (APIAgent.this.isWifiConnected() && useWifi
                                            && (!useWifi || APIAgent.this.isWifiConnected())
                                            || changeNetworkEventType != 12)
                                    {
                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                "----------mMobileCBSNetworkStateListener Change type is not TYPE_MOBILE_CBS / not isUseWifi is enabled use case --------");
                                    }
                                    else
                                    {
                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                "------- mMobileCBSNetworkStateListener: CONNECTIVITY_CHANGE;Type = TYPE_MOBILE_CBS ----");
                                        if (CallManager.getInstance().isNwkRoamingStateEnabled()
                                                && (CallState.getInstance().roamingModeGsm == 1
                                                        || CallState.getInstance().roamingModeCdma == 1)
                                                && CallState.getInstance().roamingDataEnabled)
                                        {
                                            Logger.debug("com.fenmezo.platform.APIAgent",
                                                    "------- mMobileCBSNetworkStateListener: TYPE_MOBILE_CBS. Roaming enabled so ignoring CBS events");
                                        }
                                        else if (state == NetworkInfo.State.CONNECTED)
                                        {
                                            Logger.debug("com.fenmezo.platform.APIAgent",
                                                    "---------- State.CONNECTED --------- mIsFirstTime State is "
                                                            + APIAgent.isFirstTime(APIAgent.this));
                                            if (APIAgent.isFirstTime(APIAgent.this))
                                            {
                                                if (APIAgent.getContextOf(APIAgent.this) != null)
                                                {
                                                    Logger.debug("com.fenmezo.platform.APIAgent",
                                                            "--- First Time Network Up Broadcast ----");
                                                    APIAgent.setFirstTime(APIAgent.this, false);
                                                    Intent firstTimeNetworkUpIntent = new Intent();
                                                    firstTimeNetworkUpIntent.setAction("com.fenmezo.ui.action.first_time_network_up");
                                                    BroadcastHelper.sendLocalBroadcast(APIAgent.getContextOf(APIAgent.this),
                                                            firstTimeNetworkUpIntent);
                                                }
                                                APIAgent.getEventListener(APIAgent.this).onEvent(6, -1L);
                                            }
                                            else
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent",
                                                        "---------- Not First Time ---------");
                                                APIAgent.getEventListener(APIAgent.this).onEvent(6, -1L);
                                            }
                                        }
                                        else
                                        {
                                            Logger.debug("com.fenmezo.platform.APIAgent",
                                                    "------- State.DISCONNECTED--------");
                                            APIAgent.getEventListener(APIAgent.this).onEvent(7, -1L);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        Logger.debug("com.fenmezo.platform.APIAgent", "---- After Loop -------");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        phoneTypeReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Logger.debug("com.fenmezo.platform.APIAgent", "mChangePhoneTypeReceiver: " + intent.getAction());
                if (intent.getAction().equals("android.intent.action.RADIO_TECHNOLOGY"))
                {
                    APIAgent.this.updatePhoneType();
                }
            }
        };
        autoStartReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                try
                {
                    String action = intent.getAction();
                    // A null action returns before the unregister call. The receiver therefore
                    // stays registered and waits for the next broadcast.
                    if (action == null)
                    {
                        return;
                    }
                    Logger.debug("com.fenmezo.platform.APIAgent", "-- Action = " + action);
                    if (action.equals("com.fenmezo.ui.auto.start"))
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "---- onReceive() mStartAppOnBootUp()-------" + action);
                        // Starts the listener service with LaunchApp set to true.
                        Intent serviceIntent = new Intent(APIAgent.getContextOf(APIAgent.this), NetworkListenerService.class);
                        serviceIntent.putExtra("LaunchApp", true);
                        APIAgent.getContextOf(APIAgent.this).startService(serviceIntent);
                        NetworkListenerService networkListenerService = new NetworkListenerService();
                        Logger.debug("com.fenmezo.platform.APIAgent", "Unregister receiver from mStartAppOnBootUp...");
                        networkListenerService.unregisterReceivers();
                    }
                    // One-shot: any non-null action, matching or not, unregisters this receiver.
                    // Unregistering a receiver that is no longer registered throws, and that lands
                    // in the catch below.
                    APIAgent.getContextOf(APIAgent.this).unregisterReceiver(APIAgent.getAutoStartReceiver(APIAgent.this));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        boundNetwork = null;
        scoReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent == null)
                {
                    Logger.debug("com.fenmezo.platform.APIAgent", "scoReceiver: intent is null return...");
                    return;
                }
                String action = intent.getAction();
                Logger.debug("com.fenmezo.platform.APIAgent", "scoReceiver: action is " + action);
                if (action == null)
                {
                    return;
                }
                // Only these two actions produce a state. Any other action keeps -1 and skips the
                // state handling below entirely.
                boolean isScoAudioStateUpdate = action.equals("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");
                int btScoState = -1;
                if (isScoAudioStateUpdate)
                {
                    btScoState = intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1);
                }
                else if (action.equals("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED"))
                {
                    btScoState = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                }
                Logger.debug("com.fenmezo.platform.APIAgent", "bt_sco_state is " + btScoState);
                BluetoothAudioState btAudioState = BluetoothAudioState.getInstance();
                if (action.equals("android.media.ACTION_SCO_AUDIO_STATE_UPDATED")
                        || action.equals("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED"))
                {
                    // 0/1/2 are AudioManager SCO states, 10/11/12 are BluetoothHeadset audio states
                    if (btScoState == 0)
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "scoreceiver: SCO_AUDIO_STATE_DISCONNECTED...");
                        btAudioState.setState(BtAudioStatus.ENUM_BT_AUDIO_DISCONNECTED);
                        // The audioRouter field is not assigned in this constructor, and
                        // disconnectLatchTimer is assigned only near the end of it. This receiver
                        // must not get a SCO broadcast until both are set, or these calls fail.
                        APIAgent.this.audioRouter.stopBluetoothAudio("stopBluetoothSCO");
                        if (CallState.getInstance().isScoRequested())
                        {
                            CallState.getInstance().setScoRequested(false);
                        }
                        APIAgent.this.audioRouter.releaseLatch("DisconnectLatchForGsm");
                        // Cancelling the disconnect latch timer stops its own later release of the
                        // same latch, which has just been released directly here.
                        APIAgent.this.disconnectLatchTimer.cancel();
                    }
                    else if (btScoState == 10)
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "scoreceiver: STATE_AUDIO_DISCONNECTED...");
                        // scoActive is cleared only if the router no longer reports Bluetooth
                        // audio as active. The disconnected status is set either way.
                        if (!AudioRouter.getInstance(APIAgent.getContextOf(APIAgent.this)).isBluetoothAudioActive())
                        {
                            BluetoothState.scoActive = false;
                        }
                        btAudioState.setState(BtAudioStatus.ENUM_BT_AUDIO_DISCONNECTED);
                        APIAgent.this.audioRouter.stopBluetoothAudio("stopRoutingAudioToBt");
                        APIAgent.this.audioRouter.releaseLatch("DisconnectLatchForGsm");
                        APIAgent.this.disconnectLatchTimer.cancel();
                    }
                    else if (btScoState == 2)
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "scoreceiver: SCO_AUDIO_STATE_CONNECTING...");
                        btAudioState.setState(BtAudioStatus.ENUM_BT_AUDIO_CONNECTING);
                    }
                    else if (btScoState == 11)
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "scoreceiver: STATE_AUDIO_CONNECTING...");
                        btAudioState.setState(BtAudioStatus.ENUM_BT_AUDIO_CONNECTING);
                    }
                    else if (btScoState == 1)
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "scoreceiver: SCO_AUDIO_STATE_CONNECTED...");
                        btAudioState.setState(BtAudioStatus.ENUM_BT_AUDIO_CONNECTED);
                        APIAgent.this.audioRouter.startBluetoothAudio("startBluetoothSCO");
                    }
                    else if (btScoState == 12)
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "scoreceiver: STATE_AUDIO_CONNECTED...");
                        btAudioState.setState(BtAudioStatus.ENUM_BT_AUDIO_CONNECTED);
                        APIAgent.this.audioRouter.startBluetoothAudio("startRoutingAudioToBt");
                    }
                    // On connect, the route is updated only when no audio thread exists and a PTT
                    // session is active. Otherwise connecting just records the state and starts
                    // Bluetooth audio.
                    if (APIAgent.this.audioThread == null && (btScoState == 1 || btScoState == 12)
                            && CallState.pttSessionActive)
                    {
                        APIAgent.this.audioRouter.updateAudioRoute(AmbientCallChecker.getBluetoothAudioMode());
                    }
                    // This runs after the stop calls above. On a disconnect state (0 or 10) it
                    // resumes Bluetooth audio, undoing that disconnect, when all of these hold:
                    // the device keeps SCO on disconnect, Bluetooth PTT is on, no SCO request is
                    // pending, a Bluetooth device is connected, and no call is active.
                    if (AmbientCallChecker.keepsScoOnDisconnect() && CallSettings.getInstance().isBluetoothPttEnabled()
                            && !BluetoothAudioState.getInstance().isScoPending()
                            && APIAgent.this.isBluetoothConnected() && !CallManager.getInstance().isCallActive()
                            && (btScoState == 0 || btScoState == 10))
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent",
                                "Bluetooth is connected, So do not stop the SCO on SCO_AUDIO_STATE_DISCONNECTED...");
                        APIAgent.this.audioRouter.resumeBluetoothAudio();
                    }
                }
            }
        };
        uiLocationTimer = null;
        uiLocationTask = null;
        geoFenceTimer = null;
        geoFenceTask = null;
        emergencyTimer = null;
        emergencyTask = null;
        presenceTimer = null;
        presenceTask = null;
        heartbeatTimer = null;
        heartbeatTask = null;
        reconnectTimer = null;
        reconnectTask = null;
        retryDelayMillis = 30000L;
        countDownTimer = null;
        subLcdKeysReceiver = null;
        powerKeyTimer = null;
        powerKeyTask = null;
        dnsTimer = null;
        dnsTask = null;
        enabled = false;
        wifiLostTimer = null;
        wifiLostTask = null;
        imsiTimer = null;
        imsiTask = null;
        gpsDataClearReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Logger.debug("com.fenmezo.platform.APIAgent", "gpsDataClearReceiver onReceive called");
                try
                {
                    // Only logs. A PACKAGE_DATA_CLEARED broadcast without data throws inside the
                    // try and is logged by the catch.
                    if (intent.getAction().equals("android.intent.action.PACKAGE_DATA_CLEARED"))
                    {
                        if (intent.getData().toString().equals("package:com.google.android.gms"))
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent", "google play service package data cleared.");
                        }
                        else
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent", "Not a gps package.");
                        }
                    }
                }
                catch (Exception e)
                {
                    Logger.debug("com.fenmezo.platform.APIAgent", "gpsDataClearReceiver Exception:" + e.getMessage());
                }
            }
        };
        fiveGNetworkStateListener = new PhoneStateListener()
        {
            @Override
            public void onDisplayInfoChanged(TelephonyDisplayInfo info)
            {
                int overrideNetworkType = info.getOverrideNetworkType();
                Logger.debug("com.fenmezo.platform.APIAgent",
                        "m5GNetworkStateListener :: onDisplayInfoChanged() :: getOverrideNetworkType is:=== "
                                + overrideNetworkType);
                // Override types 2..4 are the 5G display modes; 20 is NETWORK_TYPE_NR
                if (overrideNetworkType != 2 && overrideNetworkType != 3 && overrideNetworkType != 4)
                {
                    // Every other override type, including none, clears the stored value to -1.
                    CallManager.getInstance().setOverrideNetworkType(-1);
                }
                else
                {
                    CallManager.getInstance().setOverrideNetworkType(20);
                }
            }
        };
        statusTimer = null;
        latchTimer = null;
        // Runs 3 s with a tick each second. The ticks do nothing; only onFinish acts. The stop and
        // start latch timers below use the same 3000 ms and 1000 ms timing.
        disconnectLatchTimer = new CountDownTimer(3000L, 1000L)
        {
            @Override
            public void onFinish()
            {
                APIAgent.this.audioRouter.releaseLatch("DisconnectLatchForGsm");
            }

            @Override
            public void onTick(long millisUntilFinished)
            {
            }
        };
        stopLatchTimer = new CountDownTimer(3000L, 1000L)
        {
            @Override
            public void onFinish()
            {
                AudioRouter.getInstance(APIAgent.getContextOf(APIAgent.this)).stopBluetoothAudio("DisconnectLatchForGsm");
            }

            @Override
            public void onTick(long millisUntilFinished)
            {
            }
        };
        startLatchTimer = new CountDownTimer(3000L, 1000L)
        {
            @Override
            public void onFinish()
            {
                AudioRouter.getInstance(APIAgent.getContextOf(APIAgent.this)).startBluetoothAudio("DisconnectLatchForGsm");
            }

            @Override
            public void onTick(long millisUntilFinished)
            {
            }
        };
        localeChangeReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                try
                {
                    String action = intent.getAction();
                    Logger.debug("com.fenmezo.platform.APIAgent", "--- LOCALE CHANGED --- " + action);
                    // Only LOCALE_CHANGED reaches the UI manager. A null action throws inside the
                    // try and is only logged.
                    if (action.equals("android.intent.action.LOCALE_CHANGED"))
                    {
                        ((UiManager) CallAlertStore.getInstance().getUiManager()).onLocaleChanged();
                    }
                }
                catch (Exception e)
                {
                    Logger.debug("com.fenmezo.platform.APIAgent", "Exception in localeChangeReceiver - onReceive");
                }
            }
        };
        (platformEventsThread = new HandlerThread("platform_events_thread")).start();
        (locationEventsThread = new HandlerThread("location_events_thread")).start();
        (videoCompressionThread = new HandlerThread("video_compression_thread")).start();
        // These callback objects are created only on API 31 and above. On lower levels this
        // constructor leaves them unset, so any code using them has to check the API level or null
        // first.
        if (Build.VERSION.SDK_INT >= 31)
        {
            networkStateCallback = new NetworkStateCallback5G(null);
            dataConnectionCallback = new DataConnectionStateCallback();
            serviceStateCallback = new ServiceStateCallback();
            cellLocationCallback = new CellLocationListener();
            callStateCallback = new CallStateCallback();
        }
        // init() runs last, after the three HandlerThreads have been started and every receiver,
        // listener and timer above exists. HandlerThread.getLooper() waits until its thread is
        // running, so handlers built on those loopers get a ready Looper.
        init();
    }
}
