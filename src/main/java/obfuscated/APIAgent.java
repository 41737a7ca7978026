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
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.telephony.TelephonyCallback;
import android.view.Display;
import android.view.Surface;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.fenmezo.persondownloneworker.LoneWorkerHandler;
import java.io.FileDescriptor;
import java.io.IOException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.IntentFilter;
import android.telephony.gsm.GsmCellLocation;
import com.kn.jni.KN_CLIENT_TYPE;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.view.accessibility.AccessibilityManager;
import com.kn.jni.KN_CallDetail;
import com.kn.jni.KN_END_CALL_REASON_E;
import android.content.pm.PackageManager;
import com.kn.jni.IP_family_e;
import com.kn.jni.KN_APP_STATE;
import com.kn.jni.KN_IP_PREFERENCE_E;
import com.fenmezo.persondownloneworker.PersonDownDetectionService;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.telephony.SignalStrength;
import android.telephony.cdma.CdmaCellLocation;
import com.fenmezo.mcvideo.videosource.VideoSource;
import com.fenmezo.mcvideo.videosource.VideoSourceManager;
import com.fenmezo.ui.receivers.ForceDataAlarmReceiver;
import java.io.File;
import java.util.Calendar;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import com.fenmezo.ui.receivers.AlarmReceiver;
import android.text.format.DateFormat;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoWcdma;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Vibrator;
import com.fenmezo.ui.receivers.WiredHeadsetplugReciever;
import com.fenmezo.ui.util.logger.AutoLogPublisherIntentService;
import java.util.concurrent.CountDownLatch;
import org.json.JSONArray;
import android.os.Environment;
import android.system.OsConstants;
import com.fenmezo.ui.receivers.ActivationTimeOutReceiver;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import com.fenmezo.jni.JNIBridge;
import com.kn.jni.KN_DISCONNECT_REASON;
import com.fenmezo.ui.receivers.EmergencyAlertAlarmReceiver;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import android.Manifest;
import android.database.Cursor;
import android.app.LocaleManager;
import android.content.res.Resources;
import android.os.LocaleList;
import java.util.Iterator;
import android.telecom.TelecomManager;
import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import com.fenmezo.ui.receivers.AlertRepeateReceiver;
import com.zalvidor.waveoncloudptt.R;

/**
 * Holds the process-wide call audio, tone and timer state; static members are shared by every
 * caller and most methods reach the singleton through getInstance().
 *
 * Agent that ties platform callbacks (telephony, broadcasts, Bluetooth, timers, alarms, wake
 * locks) to the rest of the app. Most members are reached from the field declarations below and
 * from the inner timer tasks.
 *
 * Holds Android system-service handles (connectivity, telephony, alarms, power, audio) and
 * forwards device state to callAgent as numbered events. Most methods catch and log their own
 * exceptions, so callers never see a failure.
 *
 * Bridges platform events such as timers, tones, volume changes and emergency broadcasts to the
 * app runtime and UI. Most members are public and read or written directly by other classes, so
 * field changes affect callers outside this file.
 *
 * It also covers telephony listener registration, the Wi-Fi lock, audio and locale helpers,
 * wake locks, networking and sub-LCD emergency alerts.
 */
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
    public PocCallAudioRouting audioRouter;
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
    public ConnectionState callMonitor;
    public DataMonitor dataMonitor;
    public AudioMonitor audioMonitor;
    public VoiceMonitor voiceMonitor;
    public final int cbsNetworkType;
    public Thread audioThread;
    public long lastEventTime;
    public long elapsedTime;
    public boolean bluetoothHeadsetConnected;
    public long lastAlarmTime;
    /**
     * Created lazily by setCdeAlarm; stays null until the first alarm is set. Each entry maps a
     * timer id to itself.
     */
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
    public DisplayInfoCallback networkStateCallback;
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
    // Timers / tasks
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
    public AccessibilityManager.AccessibilityStateChangeListener accessibilityListener;
    public PhoneStateListener fiveGNetworkStateListener;
    public Timer statusTimer;
    public CountDownTimer disconnectLatchTimer;
    public CountDownTimer btConnectedTimer;
    public BroadcastReceiver localeChangeReceiver;
    public int serviceState;
    public static final String TAG = "com.fenmezo.platform.APIAgent";
    public static APIAgent instance;
    public static MediaPlayer sToneMediaPlayer = new MediaPlayer();
    public static Activity activity = null;
    public static boolean fakePowerOffMode = false;
    public static boolean gcmTonePlaying = false;
	
	/**
	 * These flags are static, so every instance shares the same tone-in-progress state.
	 */
	public static boolean isEmergencyTonePlaying = false;
    public boolean assetsLoaded;
    public AgentListener agentListener;
    public boolean networkProviderEnabledFlag;
    public boolean ringingPlayed;
    public AgentHelper agentHelper;
    public long lastUpdateMillis;
    public int callState;
    public String lastCallState;
    public int networkType;
    public int currentNetworkType;
    public TimerTask emergencyAlertTask;
    public boolean imsiSyncThreadStarted;
    public boolean isUpdateProcessTaskActivated;
    public boolean pptCallInitiationStart;
    public long queryTime;
    public PhoneStateListener dataStateListener;
    public String countryIso;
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
    public DataConnectionCallback dataConnectionCallback;
    public ServiceStateCallback serviceStateCallback;
    public long firstTimestamp;
    public long secondTimestamp;
    public boolean stateFlag;
    public AgentService agentService;
    public AgentController agentController;
    public LocationRequester uiLocationPlugin;
    public LocationRequester locationPlugin;
    public HandlerThread handlerThread;
    public Timer drxResetTimer;
    public TimerTask drxResetTask;
    /**
     * This stays null until initHandler runs, and notifyDefaultNetworkUp posts to it without a
     * null check.
     */
    public Handler handler2;
    public TimerTask locationUpdateTask;
    public Timer locationUpdateTimer;
    public BroadcastReceiver stateReceiver;
    public Timer uiVmfTimer;
    public TimerTask uiVmfTask;
    public TimerTask pendingTimerTask;
    public Timer auxiliaryTimer;
    public Timer latchTimer;
    public TimerTask latchTimerTask;
    private static final String PREFS_SUFFIX = "_preferences_new";
    public EventListener callAgent;
    public boolean callActiveFlag;
    public PlatformSession platformSession;
    public PlatformConfig platformConfig;
    public boolean locationUpdatesActive;
    public boolean serviceStarted;
    public boolean networkAvailable;
    public String currentState;
    public String cachedImsi;
    public String networkOperator;
    public LocationRequester audioHelper;
    public boolean networkCallbackRegistered;
    public Timer alarmTimer2;
    public BroadcastReceiver screenReceiver;
    public Network defaultNetwork;
    public BroadcastReceiver localeReceiver;
    public Timer retryTimer;
    public long callStartTime;
    public Handler messageHandler;
    public AgentComponent agentComponent;
    public boolean statusFlag;
    public Timer toneTimer;
    public TimerTask toneTimerTask;
    public Timer dataTimer;
    public Timer alarmTimer;
    public Timer alarmTimer4;
    public CellLocationCallback cellLocationCallback;
    public CallStateCallback callStateCallback;
    public String cachedLocale;
    public static long lastCellUpdateTime = -1L;
    public AgentDelegate agentDelegate;
    public long lastActivityTime;
    public HandlerThread mainHandlerThread;
    public HandlerThread auxHandlerThread;
    public HandlerThread backgroundHandlerThread;
    public Network network;
    public BroadcastReceiver eventReceiver;
    public String statusText;
    public BroadcastReceiver alarmReceiver;
    public CountDownTimer countDownTimer3;
    public TimerTask refreshTask;
    public static final String ACTION = "com.fenmezo.ui.action.cde_alarm_receiver";
	/**
	 * Static, so it is shared by every instance; registerWiFiNetworkCallback unregisters the old
	 * callback before replacing it.
	 */
	public static WifiNetworkCallback wifiNetworkCallback = null;
    public static boolean pttDetected = false;
    public LollipopNetworkCallback lollipopNetworkCallback;
    public CbsNetworkCallback cbsNetworkCallback;
    public ImsNetworkCallback imsNetworkCallback;
    public DefaultNetworkCallbackPtx defaultNetworkCallback;
    public EthernetNetworkCallback ethernetNetworkCallback;
    public boolean isStarted;
    public TimerTask uiTimerTask;
    public static PlatformHelper sPlatformHelper = null;
    public boolean airplaneModeFlag;
    public String carrierName;
    public LedDisplayReceivers ledDisplayReceiverAlt;
    public int pendingRetries;
    public TimerTask expiryTask;
    public Timer expiryTimer;
    public TimerTask alarmTimerTask;
    public Timer alarmTimer3;
    public TimerTask idmTask;
    public TimerTask alarmTimerTask2;
    public BroadcastReceiver screenStateReceiver;
    public TimerTask toneRepeatTask;
    public TimerTask uiLocationTimerTask;
    public Timer emergencyAlertTimer;
    public TimerTask callTimerTask;
  public CountDownTimer countDownTimer2;
    public BroadcastReceiver dynamicReceiver;
    public BroadcastReceiver optionalReceiver;
    public BroadcastReceiver extraReceiver;
	public Timer glrTimer;
	public Timer exitEmrgTimer;
    public Timer emrgToneTimer;
	public TimerTask glrTimerTask;
	public double latitude2;
    public boolean enabled2;
    public LocationRequester initialEmergencyRequest;
    public PlatformEventListener platformListener;
    public Timer cancelTimer;
    public TimerTask cancelTask;
    public Network currentNetwork;
    public boolean suspendPending;
    public static final String HOME_NID = "home.nid";
    public ApiCallback apiCallback;
    public String imsi;
    public long eventTimestamp;
    public TimerTask locationTimerTask;
    public Network activeNetwork2;
    public BroadcastReceiver networkStateReceiver;
    public ProvideTokenIDM provideTokenIDM;
    public PlatformHelper platformHelper;
    public boolean initialized;
    public ConnectionHelper connectionHelper;
    public CallHelper callHelper;
    // thread that plays the in-call tones
    public Thread imsiThread;
    public long lastEventTime2;
    public boolean imsSupport;
    public PTTRockerIntentReceiver pttRockerIntentReceiver;
    public TimerTask cancelTimerTask;
    public boolean ethernetState;
    public PhoneStateListener callStateListener;
    public BroadcastReceiver cdeServiceBroadcastReceiver;
    // Timer Repeat tone cycle
    public Timer repeatToneTimer;
    public Timer startEmergencyTimer;
    public TimerTask dataTimerTask;
    public int toneState;
    public String lastCallStateText;
    public AwsDmReceiver dmReceiver;
    public TimerTask emergencyAlertTimerTask;
    public boolean lowBatteryTimerActive;
    public TimerTask periodicTask;
    public Timer periodicTimer;
    public Timer uiTimer;
    public Timer offlineAlertTimer;
    public Timer secondaryAlarmTimer;
    public CountDownTimer wakeLockCountDownTimer;
    public Timer emergencyHardKeyTimer;
    public PlatformModule platformModule;
    public LocationRequester secondaryLocationRequest;
    public TimerTask imsiTimerTask;
    public Timer emergencyToneTimer;
    public TimerTask heartbeatTimerTask;
    public TimerTask emrgToneTimerTask;
    public CountDownTimer activationCountDown;
	public boolean ignoreFirstLocation;
	public PlatformMonitor platformMonitor;
    public PowerManager.WakeLock cdeAlarmWakeLock;
	public boolean xgpsLocationSet;
    public boolean featureEnabled;
    public AwsDmReceiver idmReceiver;
    public RequestCallback pendingCallback;
    public ExecutorService executor2;
    public Timer pttReleaseTimer;
    public TimerTask pttReleaseTask;
    public Timer vmfTimer;
    public TimerTask vmfTask;
    public TelephonyManager telManager;
    public boolean force3gConnected;
    public SessionController sessionController;
    public double accuracy2;
    public Vector<Integer> pendingIds;
    public String[] storedStrings;
    public Timer _timer;
    public TimerTask timerTask;
  public static boolean mbNetDown = false;
  public boolean audioInitialized;
  public TimerTask emergencyAlertTask2;
    /**
     * This is static, so every APIAgent instance shares the same activity reference.
     */
    public static Activity mActivity = null;
    public TelephonyManager mTelephonyMgr;
    public LocationManager mLocationManager;
    public boolean mOnCall;
    public boolean mProcessCallState;
    public AgentService mAgentService;
    public long mAgentId;
    public String mNetworkOp;
    public int mVoiceNetworkType;
    public WifiManager mWifiManager;
    public SessionController mSessionController;
    public TimerTask locationThresholdTask;
    public boolean mAudioInUse;
    public long lastLocationTime;
    public Timer mTimer;
    public BroadcastReceiver mRadioTechChangeReceiver;
    public long lastAlertTime;
    public Timer mToneTimer;
    public PhoneStateListener mPhoneStateListener;

    /**
     * Builds every listener, receiver, timer and worker pool the agent uses, starts three
     * HandlerThreads, and calls initHandler() last so that it sees all of them already in place. The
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
        // The wake window after a timer expiry, 30 s as createWakeLockTimer restores it.
        callStartTime = 30000L;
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
                APIAgent.this.handleCallState(state);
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
                    if (GlobalSettingsAgent.getInstance().isActivated())
                    {
                        APIAgent.this.handleSimChange();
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
                APIAgent.this.serviceState = serviceState.getState();
                Logger.debug("com.fenmezo.platform.APIAgent",
                        "---------SIM ServiceState is--------" + APIAgent.this.serviceState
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
                            APIAgent.this.callAgent.onEvent(7, -1L);
                            APIAgent.this.registerHighPriorityNetwork();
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
                            APIAgent.this.callAgent.onEvent(7, -1L);
                            APIAgent.this.registerHighPriorityNetwork();
                        }
                    }
                    // On devices where isE4750Device is true, regaining service while mobile data
                    // is the path also re-requests the network, even when roaming did not change.
                    if (serviceState.getState() == ServiceState.STATE_IN_SERVICE
                            && DeviceSpecificConfiguration.isE4750Device()
                            && (!CallState.getInstance().isUseWifiEnabled() || CallState.getInstance().isUseWifiEnabled()
                                    && !AppContextHolder.getInstance().isNativeWifiOn()))
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent",
                                "onServiceStateChanged: STATE_IN_SERVICE. call RequestNetwork");
                        APIAgent.this.registerHighPriorityNetwork();
                    }
                }
                switch (APIAgent.this.serviceState)
                {
                    case ServiceState.STATE_IN_SERVICE:
                        Logger.debug("com.fenmezo.platform.APIAgent", "--------- STATE_IN_SERVICE --------");
                        // Replace any pending IMSI check with a fresh delayed one
                        handler.removeCallbacks(APIAgent.this.imsiRunnable);
                        // The delay collapses bursts. Each in-service callback removes the pending
                        // run before posting a new one, so of several callbacks within 200 ms only
                        // the last one checks the IMSI.
                        handler.postDelayed(APIAgent.this.imsiRunnable, 200L);
                        break;
                    case ServiceState.STATE_OUT_OF_SERVICE:
                        Logger.debug("com.fenmezo.platform.APIAgent", "--------- STATE_OUT_OF_SERVICE --------");
                        // The SIM check runs on its own thread because it sleeps. On devices that
                        // do not require the check, out-of-service is only logged.
                        if (DeviceSpecificConfiguration.shouldLogoutOnSimRemoval())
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
                                                        + APIAgent.this.telephonyManager.getSimState());
                                        // The 300 ms wait lets the SIM state settle before it is
                                        // read. An interrupt only cuts the wait short; the check
                                        // below still runs.
                                        Thread.sleep(300L);
                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                "------ Done with Sleep, Latest SIM STATE update  ------"
                                                        + APIAgent.this.telephonyManager.getSimState());
                                    }
                                    catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    if (APIAgent.this.telephonyManager != null)
                                    {
                                        // Only GSM phones are checked; any other phone type leaves
                                        // out-of-service without an event.
                                        if (APIAgent.this.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
                                        {
                                            Logger.debug("com.fenmezo.platform.APIAgent",
                                                    "------GSM  ------"
                                                            + APIAgent.this.telephonyManager.getSimState());
                                            int simState = APIAgent.this.telephonyManager.getSimState();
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
                                            else if (APIAgent.this.callAgent != null)
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent",
                                                        "-------TelephonyManager.SIM_STATE_ABSENT ------");
                                                APIAgent.this.callAgent.onEvent(36, -1L);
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
                        APIAgent.this.currentNetworkType = 0;
                    }
                    else
                    {
                        APIAgent.this.currentNetworkType = networkType;
                        if (APIAgent.this.callAgent != null)
                        {
                            // The connected event is held back while a call is in progress, or
                            // when the device check says it isn't needed. Even then, the
                            // data-reset flag is still cleared and onDataConnected still runs
                            // below, in every connected case.
                            if (!CallState.callInProgress && AmbientCallChecker.isDataConnectedEventRequired())
                            {
                                Logger.debug("com.fenmezo.platform.APIAgent",
                                        "----------- Call is not active send onDataConnectionStateChanged CONNECTED event ------------ ");
                                APIAgent.this.callAgent.onEvent(6, 1L);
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
                        APIAgent.this.sendNetworkBearerMessage();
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
                if (APIAgent.this.handler2 != null)
                {
                    Message msg = new Message();
                    msg.what = 9;
                    msg.obj = location;
                    APIAgent.this.handler2.sendMessage(msg);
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
                            APIAgent.this.callAgent.onEvent(2, -1L);
                            // This sleep holds onReceive on the receiving thread for 5 s, so the
                            // power-off event has time to go out before the device goes down.
                            // Making it longer risks the platform's broadcast-receiver timeout;
                            // the same applies to the delay further down.
                            Thread.sleep(5000L);
                            return;
                        }
                        if (APIAgent.this.callAgent != null)
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
                            // The power-off flag is saved before the event is sent, and only when
                            // a listener exists and the config asks for it.
                            if (AgentConfig.powerOffRequired)
                            {
                                SavedCampInfo.getInstance().setPowerOffFlag(true);
                                Logger.debug("com.fenmezo.platform.APIAgent", "------- setPowerOffFlag true");
                            }
                            APIAgent.this.callAgent.onEvent(2, -1L);
                        }
                        if (AmbientCallChecker.needsShutdownDelay())
                        {
                            Thread.sleep(5000L);
                        }
                    }
                    else if (action.equals("android.intent.action.QUICKBOOT_POWEROFF"))
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "------- HTC:ACTION_QUICKBOOT_POWEROFF ------");
                        if (APIAgent.this.callAgent != null)
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
                            APIAgent.this.callAgent.onEvent(2, -1L);
                        }
                    }
                    else if (action.equals("com.htc.intent.action.QUICKBOOT_POWEROFF"))
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "------- HTC: ACTION_HTC_M8_POWER_OFF ------");
                        if (APIAgent.this.callAgent != null)
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
                            APIAgent.this.callAgent.onEvent(2, -1L);
                        }
                    }
                    else if (action.equals("com.zalvidor.powerdownservice.intent.action.shutdown"))
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "------- RN: ACTION_RADIONEXT_POWER_OFF ------");
                        if (APIAgent.this.callAgent != null)
                        {
                            Logger.debug("com.fenmezo.platform.APIAgent", "------- mEventListener:EVENT_POWER_OFF ------");
                            APIAgent.this.callAgent.onEvent(2, -1L);
                        }
                        // This action also shuts the app context down, even when no event listener
                        // is set.
                        AppContextHolder.getInstance().shutdown();
                    }
                    else if (action.equals("android.intent.action.CAMERA_BUTTON"))
                    {
                        if (APIAgent.this.callAgent != null)
                        {
                            APIAgent.this.callAgent.onEvent(16, -1L);
                        }
                    }
                    else if (action.equals("android.intent.action.AIRPLANE_MODE"))
                    {
                        // Reads the current setting rather than an intent extra. A value above 0
                        // means airplane mode is on and sends event 5; anything else sends event
                        // 4.
                        if (Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) > 0)
                        {
                            if (APIAgent.this.callAgent != null)
                            {
                                APIAgent.this.callAgent.onEvent(5, -1L);
                            }
                        }
                        else if (APIAgent.this.callAgent != null)
                        {
                            APIAgent.this.callAgent.onEvent(4, -1L);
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
                    long lastSmsMsgId = GlobalSettingsAgent.pendingSmsMessageId;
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
                            if (!APIAgent.this.smsFailureReported)
                            {
                                APIAgent.this.smsFailureReported = true;
                                if (APIAgent.this.callAgent != null)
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
                                            APIAgent.this.callAgent.onEvent(18, msgId);
                                        }
                                    }.start();
                                }
                            }
                        }
                        else if (APIAgent.this.callAgent != null)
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
                                    APIAgent.this.callAgent.onEvent(18, msgId);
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
                                    APIAgent.this.callAgent.onEvent(17, msgId);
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
                                                APIAgent.this.callAgent.onEvent(6, -1L);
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
                                                APIAgent.this.callAgent.onEvent(7, -1L);
                                            }
                                        }
                                        break;
                                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                                        // This test reduces to: Wi-Fi connected with use-Wi-Fi on,
                                        // or a change that is not HIPRI. For example, use-Wi-Fi on
                                        // with Wi-Fi connected and a HIPRI change gives true and
                                        // is only logged. Use-Wi-Fi off with a HIPRI change goes
                                        // on to the connect handling.
                                        if (APIAgent.this.isWifiUp() && useWifi
                                                && (!useWifi || APIAgent.this.isWifiUp())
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
                                                                + APIAgent.this.firstNetUp);
                                                // firstNetUp is cleared only when the broadcast can
                                                // actually be sent. With no context it stays true,
                                                // and the next connect tries again. Event 6 goes out
                                                // either way.
                                                if (APIAgent.this.firstNetUp)
                                                {
                                                    if (APIAgent.this.context != null)
                                                    {
                                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                                "--- First Time Network Up Broadcast ----");
                                                        APIAgent.this.firstNetUp = false;
                                                        Intent firstTimeNetworkUpIntent = new Intent();
                                                        firstTimeNetworkUpIntent.setAction("com.fenmezo.ui.action.first_time_network_up");
                                                        BroadcastHelper.sendLocalBroadcast(APIAgent.this.context,
                                                                firstTimeNetworkUpIntent);
                                                    }
                                                    APIAgent.this.callAgent.onEvent(6, -1L);
                                                }
                                                else
                                                {
                                                    Logger.debug("com.fenmezo.platform.APIAgent",
                                                            "---------- Not First Time ---------");
                                                    APIAgent.this.callAgent.onEvent(6, -1L);
                                                }
                                            }
                                            else
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent",
                                                        "------- State.DISCONNECTED--------");
                                                APIAgent.this.callAgent.onEvent(7, -1L);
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
                                            if (APIAgent.this.firstNetUp)
                                            {
                                                if (APIAgent.this.context != null)
                                                {
                                                    Logger.debug("com.fenmezo.platform.APIAgent",
                                                            "--- First Time Network Up Broadcast ----");
                                                    APIAgent.this.firstNetUp = false;
                                                    Intent firstTimeNetworkUpIntent = new Intent();
                                                    firstTimeNetworkUpIntent.setAction("com.fenmezo.ui.action.first_time_network_up");
                                                    BroadcastHelper.sendLocalBroadcast(APIAgent.this.context,
                                                            firstTimeNetworkUpIntent);
                                                }
                                                APIAgent.this.callAgent.onEvent(6, -1L);
                                            }
                                            else
                                            {
                                                APIAgent.this.callAgent.onEvent(6, -1L);
                                            }
                                        }
                                        else if (!AppEngOptionManager.getInstance().isFakeLteEnabled())
                                        {
                                            APIAgent.this.callAgent.onEvent(7, -1L);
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
                                        if (useWifi && APIAgent.this.isWifiUp()
                                                && changeNetworkEventType == ConnectivityManager.TYPE_MOBILE_HIPRI)
                                        {
                                            Logger.debug("com.fenmezo.platform.APIAgent",
                                                    "----------TYPE_MOBILE_HIPRI State.CONNECTED...Giving wi-fi up --------- ");
                                            APIAgent.this.callAgent.onEvent(34, -1L);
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
                                    && (PermissionHelper.checkSelfPermission(APIAgent.this.context,
                                            "android.permission.ACCESS_FINE_LOCATION") == 0
                                            || PermissionHelper.checkSelfPermission(APIAgent.this.context,
                                                    "android.permission.ACCESS_COARSE_LOCATION") == 0))
                            {
                                CallState.getInstance().setLocationEnabled(true);
                                if (APIAgent.this.uiLocationPlugin != null)
                                {
                                    APIAgent.this.uiLocationPlugin.startLocationRequest();
                                }
                                // Updates are started on the controller first. The location
                                // refresh then runs on a new thread so that onReceive does not
                                // wait for it.
                                new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        APIAgent.getInstance().restartLocationUpdates();
                                    }
                                }).start();
                                Logger.debug("com.fenmezo.platform.APIAgent", "---------Location is enabled-------");
                            }
                            else
                            {
                                CallState.getInstance().setLocationEnabled(false);
                                if (APIAgent.this.uiLocationPlugin != null)
                                {
                                    APIAgent.this.uiLocationPlugin.stopLocationRequest();
                                }
                                Logger.debug("com.fenmezo.platform.APIAgent", "---------Location is not enabled-------");
                            }
                        }
                        else if (playServicesChecker.isLocationEnabled()
                                && PermissionHelper.checkSelfPermission(AppContextHolder.getAppContext(),
                                        "android.permission.ACCESS_FINE_LOCATION") == 0)
                        {
                            CallState.getInstance().setLocationEnabled(true);
                            if (APIAgent.this.uiLocationPlugin != null)
                            {
                                APIAgent.this.uiLocationPlugin.startLocationRequest();
                            }
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    APIAgent.getInstance().restartLocationUpdates();
                                }
                            }).start();
                            Logger.debug("com.fenmezo.platform.APIAgent", "---------Location is enabled-------");
                        }
                        else
                        {
                            CallState.getInstance().setLocationEnabled(false);
                            if (APIAgent.this.uiLocationPlugin != null)
                            {
                                APIAgent.this.uiLocationPlugin.stopLocationRequest();
                            }
                            Logger.debug("com.fenmezo.platform.APIAgent", "---------Location is not enabled-------");
                        }
                        // While an emergency is active, location is requested again only if
                        // tracking is on, self emergency info exists, and either no update alert
                        // has been sent yet or a location update is set.
                        if (CallState.locationTracking
                                && EmergencyCallsManager.isEmrgState()
                                && EmergencyCallsManager.selfEmrgInfo != null
                                && (!EmergencyCallsManager.locUpdateAlertSent
                                        || EmergencyCallsManager.SingletonHolder.getInstance().isLocUpdateSet))
                        {
                            EmergencyCallsManager.SingletonHolder.getInstance().requestLocationForEmrg();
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
                                if (APIAgent.this.uiLocationPlugin != null)
                                {
                                    APIAgent.this.uiLocationPlugin.requestLocation(true);
                                }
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
                    ((AudioManager) APIAgent.this.context.getSystemService("audio"))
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
                    APIAgent.this.callAgent.onEvent(6, -1L);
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
                        APIAgent.this.callAgent.onEvent(7, -1L);
                    }
                    else
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "---- isAirplaneMode off start hirpi if needed ------");
                        // Every airplane-mode-off broadcast starts the 15 s timer. Turning
                        // airplane mode back on does not cancel it here.
                        APIAgent.this.force3GUpTimer.start();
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
                                BroadcastHelper.sendLocalBroadcast(APIAgent.this.context, firstNetUpIntent);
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
                            CellInfo2.getInstance().setSignalStrength(String.valueOf(APIAgent.this.getWifiStrength()));
                            CellInfo2.getInstance().setChannel(String.valueOf(APIAgent.this.wifiChannel));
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
                                                        String.valueOf(APIAgent.this.getWifiStrength()));
                                                CellInfo2.getInstance().setChannel(
                                                        String.valueOf(APIAgent.this.wifiChannel));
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
                                        if (APIAgent.this.isWifiUp() && useWifi
                                                && (!useWifi || APIAgent.this.isWifiUp())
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
                                                                + APIAgent.this.firstNetUp);
                                                if (APIAgent.this.firstNetUp)
                                                {
                                                    if (APIAgent.this.context != null)
                                                    {
                                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                                "--- First Time Network Up Broadcast ----");
                                                        APIAgent.this.firstNetUp = false;
                                                        Intent firstTimeNetworkUpIntent = new Intent();
                                                        firstTimeNetworkUpIntent.setAction("com.fenmezo.ui.action.first_time_network_up");
                                                        BroadcastHelper.sendLocalBroadcast(APIAgent.this.context,
                                                                firstTimeNetworkUpIntent);
                                                    }
                                                    APIAgent.this.callAgent.onEvent(6, -1L);
                                                }
                                                else
                                                {
                                                    Logger.debug("com.fenmezo.platform.APIAgent",
                                                            "---------- Not First Time ---------");
                                                    APIAgent.this.callAgent.onEvent(6, -1L);
                                                }
                                            }
                                            else
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent", "------- State.DISCONNECTED--------");
                                                APIAgent.this.callAgent.onEvent(7, -1L);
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
                                        if (APIAgent.this.isWifiUp() && useWifi
                                                && (!useWifi || APIAgent.this.isWifiUp())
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
                                                                + APIAgent.this.firstNetUp);
                                                if (APIAgent.this.firstNetUp)
                                                {
                                                    if (APIAgent.this.context != null)
                                                    {
                                                        Logger.debug("com.fenmezo.platform.APIAgent",
                                                                "--- First Time Network Up Broadcast ----");
                                                        APIAgent.this.firstNetUp = false;
                                                        Intent firstTimeNetworkUpIntent = new Intent();
                                                        firstTimeNetworkUpIntent.setAction("com.fenmezo.ui.action.first_time_network_up");
                                                        BroadcastHelper.sendLocalBroadcast(APIAgent.this.context,
                                                                firstTimeNetworkUpIntent);
                                                    }
                                                    APIAgent.this.callAgent.onEvent(6, -1L);
                                                }
                                                else
                                                {
                                                    Logger.debug("com.fenmezo.platform.APIAgent",
                                                            "---------- Not First Time ---------");
                                                    APIAgent.this.callAgent.onEvent(6, -1L);
                                                }
                                            }
                                            else
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent",
                                                        "------- State.DISCONNECTED--------");
                                                APIAgent.this.callAgent.onEvent(7, -1L);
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
                                    if (APIAgent.this.isWifiUp() && useWifi
                                            && (!useWifi || APIAgent.this.isWifiUp())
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
                                                            + APIAgent.this.firstNetUp);
                                            if (APIAgent.this.firstNetUp)
                                            {
                                                if (APIAgent.this.context != null)
                                                {
                                                    Logger.debug("com.fenmezo.platform.APIAgent",
                                                            "--- First Time Network Up Broadcast ----");
                                                    APIAgent.this.firstNetUp = false;
                                                    Intent firstTimeNetworkUpIntent = new Intent();
                                                    firstTimeNetworkUpIntent.setAction("com.fenmezo.ui.action.first_time_network_up");
                                                    BroadcastHelper.sendLocalBroadcast(APIAgent.this.context,
                                                            firstTimeNetworkUpIntent);
                                                }
                                                APIAgent.this.callAgent.onEvent(6, -1L);
                                            }
                                            else
                                            {
                                                Logger.debug("com.fenmezo.platform.APIAgent",
                                                        "---------- Not First Time ---------");
                                                APIAgent.this.callAgent.onEvent(6, -1L);
                                            }
                                        }
                                        else
                                        {
                                            Logger.debug("com.fenmezo.platform.APIAgent",
                                                    "------- State.DISCONNECTED--------");
                                            APIAgent.this.callAgent.onEvent(7, -1L);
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
                        Intent serviceIntent = new Intent(APIAgent.this.context, NetworkListenerService.class);
                        serviceIntent.putExtra("LaunchApp", true);
                        APIAgent.this.context.startService(serviceIntent);
                        NetworkListenerService networkListenerService = new NetworkListenerService();
                        Logger.debug("com.fenmezo.platform.APIAgent", "Unregister receiver from mStartAppOnBootUp...");
                        networkListenerService.unregisterReceivers();
                    }
                    // One-shot: any non-null action, matching or not, unregisters this receiver.
                    // Unregistering a receiver that is no longer registered throws, and that lands
                    // in the catch below.
                    APIAgent.this.context.unregisterReceiver(APIAgent.this.autoStartReceiver);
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
                        btAudioState.setState(BtAudioState.ENUM_BT_AUDIO_DISCONNECTED);
                        // The audioRouter field is not assigned in this constructor, and
                        // disconnectLatchTimer is assigned only near the end of it. This receiver
                        // must not get a SCO broadcast until both are set, or these calls fail.
                        APIAgent.this.audioRouter.resetBtDisconnectedLatch("stopBluetoothSCO");
                        if (CallState.getInstance().isScoRequested())
                        {
                            CallState.getInstance().setScoRequested(false);
                        }
                        APIAgent.this.audioRouter.resetGsmLatch("DisconnectLatchForGsm");
                        // Cancelling the disconnect latch timer stops its own later release of the
                        // same latch, which has just been released directly here.
                        APIAgent.this.disconnectLatchTimer.cancel();
                    }
                    else if (btScoState == 10)
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "scoreceiver: STATE_AUDIO_DISCONNECTED...");
                        // scoActive is cleared only if the router no longer reports Bluetooth
                        // audio as active. The disconnected status is set either way.
                        if (!APIAgent.this.audioRouter.isBluetoothScoStateOn())
                        {
                            BluetoothAdapterProvider.scoStarted = false;
                        }
                        btAudioState.setState(BtAudioState.ENUM_BT_AUDIO_DISCONNECTED);
                        APIAgent.this.audioRouter.resetBtDisconnectedLatch("stopRoutingAudioToBt");
                        APIAgent.this.audioRouter.resetGsmLatch("DisconnectLatchForGsm");
                        APIAgent.this.disconnectLatchTimer.cancel();
                    }
                    else if (btScoState == 2)
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "scoreceiver: SCO_AUDIO_STATE_CONNECTING...");
                        btAudioState.setState(BtAudioState.ENUM_BT_AUDIO_CONNECTING);
                    }
                    else if (btScoState == 11)
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "scoreceiver: STATE_AUDIO_CONNECTING...");
                        btAudioState.setState(BtAudioState.ENUM_BT_AUDIO_CONNECTING);
                    }
                    else if (btScoState == 1)
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "scoreceiver: SCO_AUDIO_STATE_CONNECTED...");
                        btAudioState.setState(BtAudioState.ENUM_BT_AUDIO_CONNECTED);
                        APIAgent.this.audioRouter.resetBtConnectedLatch("startBluetoothSCO");
                    }
                    else if (btScoState == 12)
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent", "scoreceiver: STATE_AUDIO_CONNECTED...");
                        btAudioState.setState(BtAudioState.ENUM_BT_AUDIO_CONNECTED);
                        APIAgent.this.audioRouter.resetBtConnectedLatch("startRoutingAudioToBt");
                    }
                    // On connect, the route is updated only when no audio thread exists and a PTT
                    // session is active. Otherwise connecting just records the state and starts
                    // Bluetooth audio.
                    if (APIAgent.this.audioThread == null && (btScoState == 1 || btScoState == 12)
                            && CallState.pttSessionActive)
                    {
                        APIAgent.this.audioRouter.setAudioMode(DeviceSpecificConfiguration.getAudioMode());
                    }
                    // This runs after the stop calls above. On a disconnect state (0 or 10) it
                    // resumes Bluetooth audio, undoing that disconnect, when all of these hold:
                    // the device keeps SCO on disconnect, Bluetooth PTT is on, no SCO request is
                    // pending, a Bluetooth device is connected, and no call is active.
                    if (DeviceSpecificConfiguration.isAlwaysBtRoutingRequired() && CallSettings.getInstance().isBluetoothPttEnabled()
                            && !BluetoothAudioState.getInstance().isScoPending()
                            && APIAgent.this.isBluetoothHeadsetConnected() && !CallManager.getInstance().isCallActive()
                            && (btScoState == 0 || btScoState == 10))
                    {
                        Logger.debug("com.fenmezo.platform.APIAgent",
                                "Bluetooth is connected, So do not stop the SCO on SCO_AUDIO_STATE_DISCONNECTED...");
                        APIAgent.this.audioRouter.setBluetoothScoOn(true);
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
                    CallManager.getInstance().setPltNwkType(-1);
                }
                else
                {
                    CallManager.getInstance().setPltNwkType(20);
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
                APIAgent.this.audioRouter.resetGsmLatch("DisconnectLatchForGsm");
            }

            @Override
            public void onTick(long millisUntilFinished)
            {
            }
        };
        activationCountDown = new CountDownTimer(3000L, 1000L)
        {
            @Override
            public void onFinish()
            {
                PocCallAudioRouting.getInstance(APIAgent.this.context).resetBtDisconnectedLatch("DisconnectLatchForGsm");
            }

            @Override
            public void onTick(long millisUntilFinished)
            {
            }
        };
        btConnectedTimer = new CountDownTimer(3000L, 1000L)
        {
            @Override
            public void onFinish()
            {
                PocCallAudioRouting.getInstance(APIAgent.this.context).resetBtConnectedLatch("DisconnectLatchForGsm");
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
                        AppRuntime.getInstance().getUiAgent().send("onLocaleChanged", null);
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
            networkStateCallback = new DisplayInfoCallback();
            dataConnectionCallback = new DataConnectionCallback();
            serviceStateCallback = new ServiceStateCallback();
            cellLocationCallback = new CellLocationCallback();
            callStateCallback = new CallStateCallback();
        }
        // initHandler() runs last, after the three HandlerThreads have been started and every receiver,
        // listener and timer above exists. HandlerThread.getLooper() waits until its thread is
        // running, so handlers built on those loopers get a ready Looper.
        initHandler();
    }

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
        PocCallAudioRouting.getInstance(instance.getContext2()).startVoiceCallAudioRouting(false, callType);

        // The notifier stays active while a remote ambient call is active; otherwise it is
        // switched off once routing has started.
        if (!POCMisc.getInstance().isRemoteAmbientCallActive())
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

                        PocCallAudioRouting.getInstance(APIAgent.peekInstance().getContext2()).stopVoiceCallAudioRouting(isGsmCallActive);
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
                    PocCallAudioRouting.getInstance(APIAgent.peekInstance().getContext2()).startVoiceCallAudioRouting(true, 0);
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
            if (CallTypeResolver.getInstance().getCallType() == 3) {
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
            LoneWorkerHandler loneWorker = LoneWorkerHandler.SingletonHolder.getInstance();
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
                                // Takes lock, the lock the unsetAudioInCall thread holds while
                                // stopping routing, so start and stop of routing do not overlap.
                                synchronized (APIAgent.getInstance().lock) {
                                    Thread.currentThread().setName("startVoiceCallRoute Thread");
                                    Logger.debug(TAG, "setUnsetAudioInCallThread :== " + APIAgent.getInstance());
                                    if (APIAgent.getInstance().imsiSyncThread != null)
                                        Logger.debug(TAG, "setUnsetAudioInCallThread getState():== " + APIAgent.getInstance().imsiSyncThread.getState());

                                    if (APIAgent.getInstance().busy) {
                                        Logger.debug(TAG, "setUnsetAudioInCallThread 3:== " + APIAgent.getInstance());
                                        APIAgent.getInstance().lock.wait();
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

        AudioDeviceState.getInstance().setVolume(currentStreamVolume);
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
                        synchronized (APIAgent.getInstance().lock) {
                            Thread.currentThread().setName("unsetAudioInCall Thread");
                            // busy is true only while this thread is stopping routing under
                            // lock.
                            APIAgent.getInstance().busy = true;
                            Logger.debug(TAG, "unsetAudioInCall 1");
                            PocCallAudioRouting.getInstance(APIAgent.peekInstance().getContext2()).stopVoiceCallAudioRouting2(callType);
                            AudioDeviceNotifier.getInstance(APIAgent.peekInstance().getContext2()).release();
                            Logger.debug(TAG, "unsetAudioInCall 2");
                            APIAgent.getInstance().busy = false;
                            APIAgent.getInstance().lock.notify();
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
            if (DeviceCapabilities.getInstance().isHeartbeatDisabled()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 33 && !CallState.heartbeatDisabled) {
                // Cancels the pending alarm first, so each call leaves at most one alarm
                // scheduled.
                cancelFgsHeartbeatAlarm();
                // Seconds: fast mode gives 20 × 1000 = 20000 ms, otherwise 5 × 1000 = 5000 ms.
                int heartbeatTimer = CdeAlarmManager.fastHeartbeat ? 20 : 5;
                CdeAlarmManager.getInstance().setAlarm(AppContextHolder.getAppContext(), heartbeatTimer * 1000, 679932L);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "processFGSHeartBeatAlarm exception: " + e.getMessage());
        }

    }

    public void notifyAlertToSubLcd(AlertEntry alert, String title, String message) {
        int shownIndex = -1;
        Logger.d("com.fenmezo.platform.APIAgent", "Alert Notifying to sub-lcd ");
        SubLcdController notifier;
        if (CallUiRegistry.CallUiHolder.getInstance().getSubLcdController() != null) {
            notifier = CallUiRegistry.CallUiHolder.getInstance().getSubLcdController();
        } else {
            notifier = null;
        }
        if (alert != null) {
            if (!FeatureFlags.noSubLcd && notifier != null) {
                notifier.setAlertText(message);
            }
            if (!FeatureFlags.noSubLcd && notifier != null) {
                notifier.setTitle(title);
                notifier.setSubTitle("");
                notifier.setBody("");
                notifier.setFooter("");
                shownIndex = notifier.display(2);
            }
            if (shownIndex > -1) {
                GlobalSettingsAgent.subLcdAlertPending = true;
            }
        }
    }

    public void setUiLocationPlugin(LocationRequester uiLocationHelper) {

        Logger.d("com.fenmezo.platform.APIAgent", "setUILocationPluginInstance");
        this.uiLocationPlugin = uiLocationHelper;

    }

    /*
     * check the build version of the os and register pttRockerIntent
     * */
    public void registerPttRockerIntent() {
        try {
            if (this.context != null) {

                if (FeatureFlags.pttRockerSupported) {
                    if (DeviceSpecificConfiguration.isPttRockerIntentSupportedDevice()) {
                        Logger.d("com.fenmezo.platform.APIAgent", "----Entering setPTTRockerIntent()---");

                        pttRockerReceiver = new PTTRockerIntentReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("com.fenmezo.intent.action.ACTION_BUTTON_NEXT");
                        intentFilter.addAction("com.fenmezo.intent.action.ACTION_BUTTON_PREVIOUS");
                        intentFilter.addAction("com.zalvidor.intent.action.ACTION_BUTTON_PREVIOUS_PRESS");
                        intentFilter.addAction("com.zalvidor.intent.action.ACTION_BUTTON_PREVIOUS_RELEASE");
                        intentFilter.addAction("com.fenmezo.intent.action.PTT.ZONE");
                        intentFilter.addAction("android.intent.action.PTT.USER");
                        intentFilter.addAction("com.fenmezo.intent.action.PTT.CHANNEL");
                        intentFilter.addAction("android.intent.action.PTT.CHANNEL");
                        intentFilter.addAction("android.intent.action.PTT.CHANNEL.next");
                        intentFilter.addAction("android.intent.action.PTT.CHANNEL.prev");
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU)
                        {
                            this.context.registerReceiver(pttRockerReceiver, intentFilter);
                        }
                        else{
                            this.context.registerReceiver(pttRockerReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                        }

                        Logger.d("com.fenmezo.platform.APIAgent", "-------PTTRockerIntentReceiver registered.");
                    }

                }
            }

        } catch (Exception e) {
            Logger.d("com.fenmezo.platform.APIAgent", "----Exception while  registerPTTRockerIntent()---");
        }

    }

    public void restartLocationUpdates() {
        try {
            cancelLocationUpdateAlarm();
            if (CallSettings.getInstance().getLocationUpdateInterval() != 0
                    && CallSettings.getInstance().getLocationMode() != 3
                    && (!AppContextHolder.getInstance().isInBackground() || !(uiLocationPlugin != null && uiLocationPlugin.active)
                    || !((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                setLocationUpdateAlarm(CallSettings.getInstance().getLocationUpdateInterval());
            }
        } catch (Exception e) {
            Logger.e("com.fenmezo.platform.APIAgent", "Error!", e);
        }
    }

    @SuppressLint("MissingPermission")
    public void setAlarmToResetDrx() {
        Logger.d("com.fenmezo.platform.APIAgent", "----- setAlarmToResetDrx called timeInMillisecond :- for 5 seconds ");
        if (FeatureFlags.alarmTimerEnabled) {
            CdeAlarmManager.getInstance().setAlarm(context, 30000L, 679916L);
            Logger.d("com.fenmezo.platform.APIAgent", "----- Called setAlarmorTimer for-----679916");
        } else {
            cancelDrxResetTimer();
            drxResetTimer = new Timer();
            drxResetTask = new ResetDrxTask();
            drxResetTimer.schedule(drxResetTask, 30000L);
            Logger.d("com.fenmezo.platform.APIAgent", "----- setAlarmToCancelLocListner Java timer stated :- for 30000ms");
        }
    }

    public void stopLocationUpdateTimer() {
        try {
            Logger.d("com.fenmezo.platform.APIAgent", "--------- stopLocationUpdateTimer :- ");
            Handler currentHandler = handler2;
            if (currentHandler != null) {
                currentHandler.sendEmptyMessage(20);
            }
            Timer timer = locationUpdateTimer;
            if (timer != null) {
                timer.cancel();
                locationUpdateTimer = null;
            }
            TimerTask task = locationUpdateTask;
            if (task != null) {
                task.cancel();
                locationUpdateTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Returns false if the previous process with the given pid exited because
     * its permissions were revoked, or if exit reasons are not available.
     */
    public boolean isExitNotPermissionRevoked(int previousPid) {
        if (Build.VERSION.SDK_INT >= 30) {
            Context appContext = AppContextHolder.getAppContext();
            AppContextHolder.getAppContext();
            boolean result = true;
            for (ApplicationExitInfo info : ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE))
                    .getHistoricalProcessExitReasons(null, previousPid, 0)) {
                Logger.d("com.fenmezo.platform.APIAgent",
                        String.format("Crash reason: %d, description: %s", Integer.valueOf(info.getReason()),
                        info.getDescription()));
                Logger.d("com.fenmezo.platform.APIAgent", String.format("Crash PID: %d", Integer.valueOf(info.getPid())));
                Logger.d("com.fenmezo.platform.APIAgent", "Prev PID:" + previousPid);
                try {
                    if (info.getDescription() != null && info.getDescription().contains("permissions revoked")
                            && info.getPid() == previousPid) {
                        Logger.d("com.fenmezo.platform.APIAgent", "Crash PID:" + previousPid);
                        result = false;
                    }
                } catch (Exception e) {
                    Logger.d("com.fenmezo.platform.APIAgent",
                            "---------------- Exception reason is null ---------" + e.getMessage());
                }
            }
            return result;
        }
        return false;
    }

    /**
     * Unregisters pttRockerReceiver if PTT rocker intents are supported
     */
    public void unregisterPttRockerIntent() {
        try {

            if (DeviceSpecificConfiguration.isPttRockerIntentSupportedDevice()) {
                Logger.d("com.fenmezo.platform.APIAgent", "----Entering unregisterPTTRockerIntent()---");

                if (pttRockerReceiver != null && this.context != null) {
                    Logger.d("com.fenmezo.platform.APIAgent", " UnRegistering rockerIntentReceiver.");
                    this.context.unregisterReceiver(pttRockerReceiver);
                    Logger.d("com.fenmezo.platform.APIAgent", "----Exiting unregisterPTTRockerIntent()---");

                }
            }

        } catch (Exception e) {
            Logger.d("com.fenmezo.platform.APIAgent", "----Exception while  unregisterPTTRockerIntent()---");
        }
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public void registerGpsReceiver() {
        try {
            AppContextHolder.getAppContext().registerReceiver(gpsReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        } catch (Exception e) {
            Logger.d("com.fenmezo.platform.APIAgent", "---Exception gpsReceiver registerReceiver---" + e.getMessage());
        }
    }

    public final BearerType getNetworkBearer() {
        CdeInterface cdeInterface = (CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE);
        if (cdeInterface != null) {
            return cdeInterface.getNetworkBearer();
        }
        return BearerType.ENUM_NETWORK_BEARER_INVALID;
    }

    public void initCblIpAddress() {
        Logger.d("com.fenmezo.platform.APIAgent", "initCBLIPAddress Start");
        if (context != null) {
            if (isWifiUp() && GlobalSettingsAgent.getInstance().isUseWifiEnabled()) {
                Message message = new Message();
                message.what = 22;
                handler2.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 21;
                handler2.sendMessage(message);
            }
            Logger.d("com.fenmezo.platform.APIAgent", "initCBLIPAddress End");
        }
    }

    public void cancelLocationUpdateAlarm() {
        Logger.d("com.fenmezo.platform.APIAgent", "----- cancelLocationUpdateAlarm called ----");
        if (FeatureFlags.alarmTimerEnabled) {
            CdeAlarmManager.getInstance().cancelAlarm(679911L);
            legacyCancelCdeAlarm(679911L);
        } else {
            cancelToneRepeatTimer();
        }
    }

    /*
     * Returns the primary scrambling code of the serving GSM/UMTS cell, or an
     * empty string if it is not available.
     */
    public String getPsc() {
        String result = "";
        try {
            if (getPhoneType() == 2) {
                return "";
            }
            Logger.d("com.fenmezo.platform.APIAgent", "--------------GSM or DATA or Wifi only Device -----------");
            if (Build.VERSION.SDK_INT >= 31) {
                if (PermissionHelper.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0
                        && PermissionHelper.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    Logger.d("com.fenmezo.platform.APIAgent", "getPSC: Location Permission disabled.");
                }
            } else if (PermissionHelper.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                Logger.d("com.fenmezo.platform.APIAgent", "getPSC: Location Permission disabled.");
            }
            CellLocation cellLocation = telephonyManager.getCellLocation();
            if (cellLocation != null) {
                int psc = ((GsmCellLocation) cellLocation).getPsc();
                if (psc != -1) {
                    result = "" + psc;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getStoredVersionNumber() {
        Context currentContext = context;
        int versionNumber = 0;
        if (currentContext != null) {
            versionNumber = PrefsHelper.getPreferences(currentContext, context.getPackageName() + "_preferences_new").getInt("application.version.number", 0);
            Logger.d("com.fenmezo.platform.APIAgent", "getStoredVersionNumber: " + versionNumber);
        }
        return versionNumber;
    }

    public int getClientType() {
        boolean clientFlag = FeatureFlags.clientFlag;
        if (GlobalSettingsAgent.getInstance().getCarrierState() == CarrierState.ENUM_OFF_CARRIER) {
            return KN_CLIENT_TYPE.KN_CROSS_CARRIER_CLIENT.ordinal();
        }
        if (DeviceSpecificConfiguration.getPhoneType() == 0) {
            return KN_CLIENT_TYPE.KN_WIFI_ONLY_CLIENT.ordinal();
        }
        if (DeviceSpecificConfiguration.getPhoneType() != 0) {
            if ((FeatureFlags.wifiOnlySupported && CallSettings.getInstance().isWifiOnlyPreferred()) || GlobalSettingsAgent.getInstance().forceWifiNetwork) {
                return KN_CLIENT_TYPE.KN_WIFI_ONLY_CLIENT.ordinal();
            }
            return KN_CLIENT_TYPE.KN_HANDSET_CLIENT.ordinal();
        }
        return 0;
    }

    public void bindProcessToDedicatedNetwork() {
        Logger.d("com.fenmezo.platform.APIAgent", "bindProcessToDedicatedNwk: isCDENeedsToBeNotified:==" + GlobalSettingsAgent.getInstance().cdeNeedsToBeNotified);
        Logger.d("com.fenmezo.platform.APIAgent", "bindProcessToDedicatedNwk: isPTTTrafficDedicated:==" + GlobalSettingsAgent.pttTrafficDedicated);
        if (GlobalSettingsAgent.getInstance().cdeNeedsToBeNotified) {
            if (GlobalSettingsAgent.pttTrafficDedicated && getActiveNetwork() != null
                    && (!isWifiUp() || !GlobalSettingsAgent.getInstance().isUseWifiEnabled()
                    || GlobalSettingsAgent.getInstance().isUseWifiEnabled() && !isWifiUp())) {
                Logger.d("com.fenmezo.platform.APIAgent",
                        "--------------setProcessDefaultNetwork Android M api used --"
                        + ((ConnectivityManager) getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).bindProcessToNetwork(getActiveNetwork()));
            }
        }
    }

    public void releasePartialWakeLock() {
        Logger.d("com.fenmezo.platform.APIAgent", "----------------releasePartialWakeLock)---------------");
        PowerManager.WakeLock currentLock = wakeLock;
        if (currentLock != null && currentLock.isHeld()) {
            wakeLock.release();
        }
        if (wakeLock != null) {
            Logger.d("com.fenmezo.platform.APIAgent",
                    "----------------Lock mWakeLock.isHeld()---------------" + wakeLock.isHeld());
        }
    }

    public void setUiVmfTimer(int delayMillis) {
        Logger.d("com.fenmezo.platform.APIAgent", "setUIVMFTimer() Entry for timerID:== 1009");
        uiVmfTimer = new Timer();
        uiVmfTask = new VmfTimerTask();
        uiVmfTimer.schedule(uiVmfTask, delayMillis);
    }

    public void notifyPendingAlertToSubLcd() {
        Logger.d("com.fenmezo.platform.APIAgent", " Pending Alert Notifying to sub-lcd ");
        AlertEntry pendingAlert = AlertQueue.getInstance().getPendingAlert();
        if (pendingAlert != null) {
            SubLcdController notifier = null;
            if (CallUiRegistry.CallUiHolder.getInstance().getSubLcdController() != null) {
                notifier = CallUiRegistry.CallUiHolder.getInstance().getSubLcdController();
            }
            switch (pendingAlert.getAlertType()) {
                case ENUM_INSTANT_PERSONAL_ALERT:
                    if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()
                            && CallSettings.getInstance().getAlertSetting() != 1 && !CallState.pttSessionActive) {
                        if (!FeatureFlags.noSubLcd && notifier != null) {
                            notifier.setTag(StringResources.getInstance().getString("str_ptt_alert_type"));
                        }
                        break;
                    }
                    return;
                case ENUM_CALL_ALERT_TYPE_MISSED:
                    if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()
                            && CallSettings.getInstance().getMissedCallSetting() != 1 && !CallState.pttSessionActive) {
                        if (!FeatureFlags.noSubLcd && notifier != null) {
                            notifier.setTag(StringResources.getInstance().getString("str_ptt_missed_call_type"));
                        }
                        break;
                    }
                    return;
                case ENUM_MISSED_CALL_ALERT:
                    if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()
                            && CallSettings.getInstance().getMissedCallSetting() != 1 && !CallState.pttSessionActive) {
                        if (pendingAlert.getCallType() == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL) {
                            if (!FeatureFlags.noSubLcd && notifier != null) {
                                notifier.setTag(StringResources.getInstance().getString("str_video_missed_group_call_type"));
                            }
                            break;
                        }
                        if (!FeatureFlags.noSubLcd && notifier != null) {
                            notifier.setTag(StringResources.getInstance().getString("str_video_missed_call_type"));
                        }
                        break;
                    }
                    return;
                default:
                    break;
            }
            if (!FeatureFlags.noSubLcd && notifier != null) {
                notifier.setTitle(pendingAlert.getName());
            }
            if (pendingAlert.getCallType() == CallType.ENUM_ADHOC_GROUP_CALL && !FeatureFlags.noSubLcd && notifier != null) {
                notifier.setTitle(StringResources.getInstance().getString("str_quick_group_name"));
            }
            if (pendingAlert.getCallType() == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL && !FeatureFlags.noSubLcd && notifier != null) {
                notifier.setTitle(StringResources.getInstance().getString("str_quick_video_group_name"));
            }
            int shownIndex;
            if (!FeatureFlags.noSubLcd && notifier != null) {
                notifier.setSubTitle("");
                notifier.setBody("");
                notifier.setFooter(StringResources.getInstance().getString("str_system_alert_dismiss"));
                shownIndex = notifier.display(2);
            } else {
                shownIndex = -1;
            }
            if (shownIndex > -1) {
                GlobalSettingsAgent.subLcdAlertPending = true;
            }
        }
    }

    public void processWifiEvent() {
        try {
            Logger.d("com.fenmezo.platform.APIAgent", "Called processWifiEvent");
            if (GlobalSettingsAgent.getInstance().isUseWifiEnabled()) {
                if (getInstance().isWifiUp()) {
                    if (firstNetUp && context != null) {
                        Logger.d("com.fenmezo.platform.APIAgent", "--- First Time Network Up Broadcast ----");
                        firstNetUp = false;
                        Intent intent = new Intent();
                        intent.setAction("com.fenmezo.ui.action.first_time_network_up");
                        BroadcastHelper.sendBroadcast(context, intent);
                    }
                    callAgent.onEvent(34, -1L);
                    if (GlobalSettingsAgent.pttTrafficDedicated && !ptxOverDefaultNetwork) {
                        Logger.d("com.fenmezo.platform.APIAgent", "Send PTX over Default Network...");
                        setIpAddressToCbl();
                        getInstance().setPtxOverDefaultNetwork(true);
                    }
                } else {
                    callAgent.onEvent(35, -1L);
                }
            }
            Logger.d("com.fenmezo.platform.APIAgent", "END processWifiEvent");
        } catch (Exception e) {
            Logger.d("com.fenmezo.platform.APIAgent", "processWifiEvent Exception: " + e.getMessage());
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
                if (CallState.videoRecordingActive) {
                    Logger.d(TAG, "PTX Video recording is started, cancel it...");
                    AgentConfig.getInstance().cancelVideoRecording();
                }

                audioRouter.resetAudioRouting3();
                CallManager.getInstance().handleGsmCallChange(true);
                // Call timers are stopped whenever any PTT, alert, video or emergency call
                // coexists with the GSM call.
                if (CallState.isPttCallActive || CallState.isAlertCallActive() ||
                        CallManager.getInstance().isVideoCallActive() || EmergencyCallsManager.isEmrgState()) {
                    cancelPendingTimers();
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
                                    long current_ptt_call_id = AlarmScheduler.getInstance().getCurrentCallId();

                                    if (call_agent != null && current_ptt_call_id != -1) {
                                        call_agent.endCallById(
                                                Long.toString(current_ptt_call_id));
                                    }
                                }
                            }.start();
                        }
                    }
                } else if (CallStateHolder.getInstance().getState() == 2 &&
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
                        unsetAudioInCall1(true);
                    }
                    // The speaker is switched on for every device except when isEvolveDevice() is
                    // true.
                    if (!DeviceSpecificConfiguration.isEsnOrEvolveDevice()) {
                        Logger.d(TAG,
                                "Do not call setSpeakerphoneOn(false) for Evolve device...");
                        AudioManager audioManager = (AudioManager) context
                                .getSystemService(Context.AUDIO_SERVICE);
                        audioRouter.setSpeakerOn(true);
                    }
                }
                if (!callActiveFlag) {
                    Logger.d(TAG,
                            "----- PhoneStateListener:onCallStateChanged() >> GSM Call Answered is an Outgoing Call ------");
                    // This records that an outgoing call was answered, so the IDLE handling later
                    // still runs its cleanup.
                    networkProviderEnabledFlag = true;
                    int callMode = CallSettings.getInstance().getCallMode();
                    if (CallStateHolder.getInstance().getState() == 2) {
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
                Logger.d(TAG,
                        "----- PhoneStateListener:onCallStateChanged() >> GSM Call Ringing ------");
                CallManager.getInstance().setGsmCallActive(true);
                CallManager.getInstance().setGsmCallRinging(true);
                CdeLifecycleManager.getInstance().onGsmCallRinging();
                if (FeatureFlags.videoRecordingEnabled) {
                    // Only call type 3 stops video recording when the phone rings. IDLE resumes
                    // recording only for call type 4.
                    if (CallTypeResolver.getInstance().getCallType() != -1 &&
                            CallTypeResolver.getInstance().getCallType() == 3) {
                        Logger.d(TAG, "stopVideoRecording called in GSM Call Ringing state ");
                        CallUiRegistry.Companion.getInstance().getCallUi().stopVideoRecording(0);
                    }
                }
                audioRouter.resetAudioRouting3();
                // This marks the GSM call as one that rang first. On OFFHOOK, true means an
                // answered incoming call and false means an outgoing call. It must stay set until
                // IDLE clears it.
                this.callActiveFlag = true;
                if (AmbientCallChecker.shouldRouteAudioOnRinging()) {
                    unsetAudioInCall1(true);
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
                            Logger.d(TAG,
                                    "----- Ongoing.. Continue ongoing call  ------");
                            dropGsmCall();
                            break;
                        case 1:
                            // The lock acquired here is released when the call state returns to
                            // IDLE.
                            PhoneLockManager.getInstance(context).acquire();
                            CallManager.getInstance().handleGsmCallChange(true);
                            cancelPendingTimers();
                            unsetAudioInCall1(true);
                            Logger.d(TAG,
                                    "------ State is not logged in Case1; state =  " + "Case1 ----");
                            int presenceState = CallStateHolder.getInstance().getState();
                            if (presenceState != 2) {
                                Logger.d(TAG,
                                        "------ State is not logged in; state =  " + presenceState + " ----");
                            }
                            if (DeviceSpecificConfiguration.isEnableSpeakerForGsmCall()) {
                                enableSpeakerphone();
                            }
                            if (CallStateHolder.getInstance().getState() == 2) {
                                callAgent.onEvent(0, -1L);
                            }
                            break;

                        default:
                            break;

                    }

                } else {
                    Logger.d(TAG,
                            "----- PhoneStateListener:onCallStateChanged() >> GSM Call Ringing ------");
                    CallManager.getInstance().handleGsmCallChange(true);
                    if (CallState.isPttCallActive
                            || CallState.isAlertCallActive()
                            || CallManager.getInstance().isVideoCallActive()
                            || EmergencyCallsManager.isEmrgState()) {
                        cancelPendingTimers();
                    }

                    if ((CallState.isPttCallActive ||
                            CallManager.getInstance().isVideoCallActive())) {
                        unsetAudioInCall1(true);
                    }
                    if (DeviceSpecificConfiguration.isEnableSpeakerForGsmCall()) {
                        enableSpeakerphone();
                    }
                    if (CallStateHolder.getInstance().getState() == 2 &&
                            Integer.parseInt(proxy_based_call_id.trim()) != 2) {
                        callAgent.onEvent(0, -1L);
                    }
                    // Incoming GSM calls are handed to the alert store only when ring notification
                    // is on or an alert is pending.
                    if (FeatureFlags.gsmRingNotify ||
                            CallState.getInstance().isAlertPending()) {
                        AppRuntime.getInstance().getGsmCallObserver().onGsmCallStateChanged(true);
                    }
                }

                // This runs after both branches, so turning the speaker off here wins over any
                // enableSpeakerphone() call made above.
                if (!DeviceSpecificConfiguration.isEnableSpeakerForGsmCall()) {
                    audioRouter.setSpeakerOn(false);
                    Logger.d(TAG,
                            "Gsm call is Ringing: Turned OFF Speaker...");
                }
                break;
            }
            case TelephonyManager.CALL_STATE_IDLE: {
                CallManager.getInstance().setGsmCallRinging(false);
                if (CallTypeResolver.getInstance().getCallType() == 4 &&
                        FeatureFlags.videoRecordingEnabled) {
                    AppRuntime.getInstance().getUiAgent().send("resumeAfterGsmCall", null);
                }
                // This release matches the acquire done when a GSM call rings with action 1.
                PhoneLockManager.getInstance(context).release();

                CallManager.getInstance().setGsmCallActive(false);
                if (AppRuntime.getInstance().getGsmCallObserver() != null) {
                    AppRuntime.getInstance().getGsmCallObserver().onGsmCallStateChanged(false);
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
                Logger.d(TAG,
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
                // connected. disconnectLatchTimer must already be created here, because it is started
                // without a null check.
                if (audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_BT)
                        && AudioDeviceState.getInstance().getBtAudioState() == BtAudioState.ENUM_BT_AUDIO_CONNECTED) {

                    audioRouter.setGsmLatch("DisconnectLatchForGsm");
                    disconnectLatchTimer.start();

                }
                // The default screen is shown only when no call is in progress and registration
                // fully or partially succeeded.
                if (FeatureFlags.gsmCallInterworking) {
                    if (!CallState.getInstance().isInCall()
                            && CallState.getInstance().isRegistered()) {
                        Logger.d(TAG,
                                "CALL_STATE_IDLE, ALL_REG_SUCCESS Not in GSM call");
                        AgentConfig.callToDefaultScreen();
                        CallState.getInstance().setDefaultScreenShown(true);

                    } else {
                        Logger.d(TAG,
                                "CallToDefaultScreen Not called Yet");
                    }
                }

                // Cleanup and event 23 happen only when logged in and a call was seen ringing,
                // placed or answered. An IDLE reported with no call before it does neither.
                if ((CallStateHolder.getInstance().getState() == 2) &&
                        (callActiveFlag || networkProviderEnabledFlag || callAnswered)) {
                    if (!(DeviceSpecificConfiguration.isEsnOrEvolveDevice())) {
                        CallManager.getInstance().handleGsmCallChange(false);
                    }

                    callAgent.onEvent(23, -1L);

                    audioRouter.resetAudioRouting3();

                    Logger.d(TAG,
                            "-----GlobalSettingsAgent.IS_PTT_CALL_ACTIVE"
                                    + CallState.isPttCallActive);
                    // With no PTT or video call left, audio goes back to the lone worker alarm
                    // route if that alarm is active. Otherwise, under the listed Bluetooth
                    // conditions, it is moved to Bluetooth.
                    if (!CallState.isPttCallActive
                            && !CallManager.getInstance().isVideoCallActive()) {
                        if (LoneWorkerHandler.SingletonHolder.getInstance().isSirenPlaying()) {
                            audioRouter.reroute();
                        } else if (DeviceSpecificConfiguration.isEsnOrEvolveDevice()
                                && CallSettings.getInstance().isBtAutoRouteEnabled()
                                && isBluetoothHeadsetConnected()
                                && !(AudioDeviceState.getInstance().isBluetoothBusy())
                                && (PendingRequestQueue.getInstance().getPendingCount() == 0)
                                && (CallManager.getInstance().isBtRouteAllowed())) {
                            Logger.d(TAG,
                                    "Route Audio to BT on GSM Call end...");

                            // The 2000 ms wait runs on a separate thread so the callback returns
                            // at once. Bluetooth routing starts only after the wait, and any
                            // exception is logged and not rethrown.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        audioRouter.routeAudioToBluetoothHeadset();
                                        audioRouter.setBluetoothScoOn(true);
                                    } catch (Exception e) {
                                        Logger.d(TAG,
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
                        if (audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_BT)) {
                            if (CallState.getInstance().isBtPttActive()) {
                                CallState.getInstance().setBtPttActive(false);
                            }

                            if (BluetoothAdapterProvider.btCallPending) {
                                BluetoothAdapterProvider.btCallPending = false;
                            }

                        } else if (DeviceSpecificConfiguration.isEsnOrEvolveDevice()
                                && CallSettings.getInstance().isBtAutoRouteEnabled()
                                && isBluetoothHeadsetConnected()) {
                            audioRouter.routeAudioToBluetoothHeadset();
                        }
                        setAudioInCallAfterGsmCall();
                    }
                    if (DeviceSpecificConfiguration.isEsnOrEvolveDevice()) {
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
                    PendingRequestQueue.getInstance().processPendingRequests();
                }

                break;
        }
    }

 // End of handlecallState function

    /**
     * idm is the delay in milliseconds before the task runs. A negative delay makes schedule
     * throw, and that is caught and logged here.
     */
    public final void startIdmExpiryTimer(final long idm) {
        try {
            expiryTimer = new Timer();
            expiryTask = new IdmExpiryTask();
            expiryTimer.schedule(expiryTask, idm);
            Logger.d(TAG,
                    "-----startIDMExpiryTimer scheduled for :- "
                            + idm);
        } catch (Exception ex) {
            Logger.d(TAG,
                    "---Exception in startIDMExpiryTimer()---");
            ex.printStackTrace();
        }
    }

    /**
     * In an emergency the alert player is reset and its alarm cancelled first. The tone timer is
     * cancelled in every case.
     */
    public void cancelPendingTimers() {
        if (EmergencyCallsManager.isEmrgState()) {
            if (alertPlayer != null) {
                alertPlayer.reset();
            }
            getInstance().cancelCdeAlarm(1001L);
        }
        cancelToneTimer(679927L);
    }

    public void getUiLocationInfo(LocationRequester audioHelper) {
        Logger.d(TAG, "Entering getUILocationInfo");
        audioHelper.requestLocation(true);
    }

    /**
     * The listener reports only later changes in accessibility state. The state at the moment of
     * registration is not pushed to the UI.
     */
    public void registerAccessibilityListener() {
        Logger.d(TAG, "registerForTalkBackChanges");
        AccessibilityManager am = (AccessibilityManager) getContext2()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);

        accessibilityListener =
                new AccessibilityManager.AccessibilityStateChangeListener() {
            @Override
            public void onAccessibilityStateChanged(boolean enabled_flag) {
                Logger.d(TAG,
                        "onAccessibilityStateChanged " + enabled_flag);
                if (enabled_flag) {
                    AppRuntime.getInstance().getUiAgent()
                            .setTalkBackEnabled(true);
                } else {
                    AppRuntime.getInstance().getUiAgent()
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
            Logger.d(TAG, "cancelFGSHeartBeatAlarm");
            if (DeviceCapabilities.getInstance().isHeartbeatDisabled()) {
                return;
            } else if (Build.VERSION.SDK_INT >= 33) {
                CdeAlarmManager.getInstance().cancelAlarm(679932L);
            }
        } catch (Exception e) {
            Logger.d(TAG,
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
                Logger.d(TAG, "getActiveClient: " + activeClient);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, "Exception while getting Active Client");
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
            Logger.d(TAG,
                    "--------------getBuildNumber-----------" + buildNo);
            return buildNo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passing null here makes handleCallState ignore all later call state changes.
     */
    public synchronized void setCallAgent(EventListener callAgent) {
        this.callAgent = callAgent;
    }

    /**
     * Tears down every telephony listener and broadcast receiver. Each unregistration sits in its
     * own try block, so one failure (for example, unregisterReceiver throwing
     * IllegalArgumentException for a receiver that was never registered) does not skip the rest.
     */
    public void unregisterFromBroadcasts() {
        try {
            Logger.log("com.fenmezo.platform.APIAgent", "--- unregisterFromBroadcasts ---");
            if (this.context != null) {
                // Below API 30, or when skipApi30Callbacks is set, there is nothing of this kind
                // to remove.
                if (Build.VERSION.SDK_INT >= 30 && !FeatureFlags.skipApi30Callbacks) {
                    DeviceFeatures.getInstance().unregisterApi30Callbacks();
                }
                try {
                    if (this.telephonyManager != null) {
                        // API 31+ uses TelephonyCallback objects. Older releases detach each
                        // PhoneStateListener by calling listen with 0 (LISTEN_NONE).
                        if (Build.VERSION.SDK_INT >= 31) {
                            this.telephonyManager.unregisterTelephonyCallback(this.callStateCallback);
                            this.telephonyManager.unregisterTelephonyCallback(this.dataConnectionCallback);
                            this.telephonyManager.unregisterTelephonyCallback(this.cellLocationCallback);
                            this.telephonyManager.unregisterTelephonyCallback(this.serviceStateCallback);
                            Logger.log("com.fenmezo.platform.APIAgent", "Unregister NetworkStateCallbackFor5G... ");
                            this.telephonyManager.unregisterTelephonyCallback(this.networkStateCallback);
                        } else {
                            this.telephonyManager.listen(this.phoneStateListener, 0);
                            this.telephonyManager.listen(this.dataConnectionListener, 0);
                            this.telephonyManager.listen(this.cellLocationListener, 0);
                            this.telephonyManager.listen(this.serviceStateListener, 0);
                            if (Build.VERSION.SDK_INT >= 30) {
                                // The platform network type goes back to -1 when the display-info
                                // listener is detached.
                                POCMisc.getInstance().setPltNwkType(-1);
                                this.telephonyManager.listen(this.fiveGNetworkStateListener, 0);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Exception while unregister mTelephonyMgr : " + e.getMessage());
                }
                try {
                    if (this.phoneEventReceiver != null) {
                        this.context.unregisterReceiver(this.phoneEventReceiver);
                        Logger.log("com.fenmezo.platform.APIAgent", "unregistering from mPhoneEventReceiver");
                    }
                    // Cleared even when the field was already null, so a second call skips this
                    // receiver instead of unregistering it again.
                    this.phoneEventReceiver = null;
                } catch (Exception e) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Exception while unregister mPhoneEventReceiver: " + e.getMessage());
                }
                try {
                    if (this.smsDeliveryReceiver != null) {
                        this.context.unregisterReceiver(this.smsDeliveryReceiver);
                        Logger.log("com.fenmezo.platform.APIAgent", "unregistering from mSmsDeliveryListener");
                    }
                    this.smsDeliveryReceiver = null;
                } catch (Exception e) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Exception while unregister mSmsDeliveryListener: " + e.getMessage());
                }
                try {
                    if (this.mobileNetworkReceiver != null) {
                        this.context.unregisterReceiver(this.mobileNetworkReceiver);
                        Logger.log("com.fenmezo.platform.APIAgent", "unregistering from mMobileNetworkStateListener");
                    }
                    this.mobileNetworkReceiver = null;
                } catch (Exception e) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Exception while unregister mMobileNetworkStateListener: " + e.getMessage());
                }
                try {
                    // This receiver is unregistered and cleared only when the dedicated APN
                    // setting is 1. Otherwise the field keeps its reference.
                    if (GlobalSettingsAgent.getInstance().getDeviceDedicatedApn() == 1) {
                        if (this.imsNetworkReceiver != null) {
                            this.context.unregisterReceiver(this.imsNetworkReceiver);
                            Logger.log("com.fenmezo.platform.APIAgent", "unregistering from mMobileIMSNetworkStateListener");
                        }
                        this.imsNetworkReceiver = null;
                    }
                } catch (Exception e) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Exception while unregister mMobileIMSNetworkStateListener: " + e.getMessage());
                }
                try {
                    // && binds tighter than ||, so this reads: cbsEnabled OR cbsForced OR (roaming
                    // AND cbsRequired AND (cbsMode == 1 OR cbsModeAlt == 1)). When it is false,
                    // the receiver is left as is.
                    if (GlobalSettingsAgent.getInstance().cbsEnabled || GlobalSettingsAgent.getInstance().cbsForced
                            || POCMisc.getInstance().isNwkRoamingStateEnabled() && GlobalSettingsAgent.getInstance().cbsRequired
                            && (GlobalSettingsAgent.getInstance().cbsMode == 1 || GlobalSettingsAgent.getInstance().cbsModeAlt == 1)) {
                        if (this.cbsNetworkReceiver != null) {
                            this.context.unregisterReceiver(this.cbsNetworkReceiver);
                            Logger.log("com.fenmezo.platform.APIAgent", "unregistering from mMobileCBSNetworkStateListener");
                        }
                        this.cbsNetworkReceiver = null;
                    }
                } catch (Exception e) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Exception while unregister mMobileCBSNetworkStateListener: " + e.getMessage());
                }
                try {
                    if (this.wifiConnectivityReceiver != null) {
                        this.context.unregisterReceiver(this.wifiConnectivityReceiver);
                        Logger.log("com.fenmezo.platform.APIAgent", "unregistering from mWiFiConnectivityReceiver");
                        // Cleared only after a successful unregister. If the unregister fails, the
                        // field keeps its reference.
                        this.wifiConnectivityReceiver = null;
                    }
                } catch (Exception e) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Exception while unregister mWiFiConnectivityReceiver: " + e.getMessage());
                }
                try {
                    // This receiver is never nulled here. A repeated call reaches
                    // unregisterReceiver again, and the resulting exception is only logged.
                    if (GlobalSettingsAgent.getInstance().cbsMode == 1 && DeviceSpecificConfiguration.isE4750Device()) {
                        if (this.phoneTypeReceiver != null) {
                            this.context.unregisterReceiver(this.phoneTypeReceiver);
                            Logger.log("com.fenmezo.platform.APIAgent", "unregistering from mChangePhoneTypeReceiver");
                        }
                    }
                } catch (Exception e) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Exception while unregister mChangePhoneTypeReceiver: " + e.getMessage());
                }
                try {
                    if (this.batteryReceiver != null) {
                        this.context.unregisterReceiver(this.batteryReceiver);
                        this.batteryReceiver = null;
                        Logger.log("com.fenmezo.platform.APIAgent", "unregisterFromBroadcast batteryIntentReceiver unregistered..");
                    }
                } catch (Exception e) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Exception while unregister batteryIntentReceiver: " + e.getMessage());
                }
                try {
                    // Final receivers cannot be cleared. A second teardown tries to unregister
                    // them again, and that exception is only logged.
                    if (this.wifiStrengthReceiver != null) {
                        this.context.unregisterReceiver(this.wifiStrengthReceiver);
                    }
                } catch (Exception e) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Exception while unregister mWifiStrengthReceiver: " + e.getMessage());
                }
                try {
                    if (this.scoReceiver != null) {
                        // Pending Bluetooth routing and SCO starts and stops are cancelled, and
                        // the GSM disconnect latch released, before the receiver goes. This is the
                        // same sequence as a headset disconnect in setBluetoothHeadsetState.
                        this.audioRouter.resetBtConnectedLatch("startRoutingAudioToBt");
                        this.audioRouter.resetBtConnectedLatch("startBluetoothSCO");
                        this.audioRouter.resetBtDisconnectedLatch("stopRoutingAudioToBt");
                        this.audioRouter.resetBtDisconnectedLatch("stopBluetoothSCO");
                        this.audioRouter.resetGsmLatch("DisconnectLatchForGsm");
                        this.context.unregisterReceiver(this.scoReceiver);
                        Logger.log("com.fenmezo.platform.APIAgent", "unregistering from scoReceiver");
                    }
                    this.scoReceiver = null;
                } catch (Exception e) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Exception while unregister scoReceiver: " + e.getMessage());
                }
                try {
                    if (this.airplaneModeReceiver != null) {
                        this.context.unregisterReceiver(this.airplaneModeReceiver);
                        Logger.log("com.fenmezo.platform.APIAgent", "unregistering from mAeroplaneModeListener");
                    }
                } catch (Exception e) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Exception while unregister mAeroplaneModeListener: " + e.getMessage());
                }
                try {
                    if (DeviceFeatures.getInstance().ringerModeReceiver != null) {
                        this.context.unregisterReceiver(DeviceFeatures.getInstance().ringerModeReceiver);
                        Logger.log("com.fenmezo.platform.APIAgent", "unregistering from ringerModeReceiver");
                    }
                    DeviceFeatures.getInstance().ringerModeReceiver = null;
                } catch (Exception e) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Exception while unregister ringerModeReceiver: " + e.getMessage());
                }
                try {
                    if (DeviceSpecificConfiguration.isLocaleActionRequired()) {
                        this.context.unregisterReceiver(this.localeChangeReceiver);
                    }
                } catch (Exception e) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Exception while unregister localeChangeReceiver: " + e.getMessage());
                }
                // These helpers run last and outside any try of their own. An exception from one
                // skips the helpers after it and is caught by the outer handler.
                unregisterWifiNetworkCallback();
                unregisterLedDisplayReceivers();
                unregisterNonDisplayReceivers();
                unregisterRockerButtonReceiver();
                unregisterPttRockerIntent();
                unregisterRemainingReceivers();
                unregisterDmReceiver();
            }
        } catch (Exception e) {
            Logger.log("com.fenmezo.platform.APIAgent", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The knob connection state is stored in channelToneOn as given.
     */
    public void setRotaryKnobConnState(boolean knobConnectionState) {
        Logger.log("com.fenmezo.platform.APIAgent", "setRotaryKnobAccessoryConnState: knobConnectionState: " + knobConnectionState);
        this.channelToneOn = knobConnectionState;
    }

    /**
     * One-shot, not repeating. With the alarm-manager flag set, it arms alarm 679914 and returns.
     * Otherwise cancelRepeatTimer runs first, then a new Timer schedules a single run of
     * ToneRepeatTask.
     */
    @SuppressLint({"MissingPermission"})
    public void setRepeatingAlarmNetworkLoss(int seconds) {
        try {
            Logger.log("com.fenmezo.platform.APIAgent", "setRepeatingAlarmNetworkLoss() Start");
            if (FeatureFlags.useAlarmManager) {
                Logger.log("com.fenmezo.platform.APIAgent", "---Calling setRepeatingAlarmNetworkLoss() for timer id ---" + 679914);
                // seconds * 1000 is int arithmetic. It stays positive only for seconds up to
                // 2,147,483, e.g. 30 -> 30000 ms.
                CdeAlarmManager.getInstance().setAlarm(this.context, seconds * 1000, 679914L);
                return;
            }
            Logger.log("com.fenmezo.platform.APIAgent", "---setRepeatingAlarmNetworkLoss () called with Timer---");
            cancelRepeatTimer();
            this.geoFenceTimer = new Timer();
            this.geoFenceTask = new ToneRepeatTask();
            this.geoFenceTimer.schedule(this.geoFenceTask, seconds * 1000);
        } catch (Exception e) {
            Logger.logWithDetail("com.fenmezo.platform.APIAgent", "setRepeatingAlarmNetworkLoss () Error!", e.toString());
        }
    }

    /**
     * True only when this app's package matches the hard-coded name and the second named package
     * is installed. Returns false when context is null.
     */
    public boolean isLitePackage() {
        boolean isLite = false;
        if (this.context != null) {
            if (this.context.getPackageName().equals("com.verizon.pushtotalkplus")) {
                PackageManager packageManager = this.context.getPackageManager();
                try {
                    // Flag 1 is PackageManager.GET_ACTIVITIES. Only the presence of the package
                    // matters here. NameNotFoundException means it is not installed.
                    packageManager.getPackageInfo("com.verizon.bootstrapclient", 1);
                    isLite = true;
                } catch (PackageManager.NameNotFoundException e) {
                    isLite = false;
                }
            } else {
                Logger.log("com.fenmezo.platform.APIAgent", "----- Non lite client package so returning false -----");
                return false;
            }
        }
        return isLite;
    }

    /**
     * Requires telephonyManager to be set. A null manager throws NullPointerException to the
     * caller.
     */
    public int getPhoneType() {
        return this.telephonyManager.getPhoneType();
    }

    /**
     * Returns 0 when context is null or the key has never been written. The preferences file name
     * is the package name plus "_preferences_new".
     */
    public int getStoredVersionNumberForUpgrade() {
        int versionNumber = 0;
        if (this.context != null) {
            SharedPreferences preferences = (hasPreferencesFile(getContext())
                    ? PrefsHelper.getPreferencesWithOption(this.context, this.context.getPackageName() + "_preferences_new", true)
                    : PrefsHelper.getPreferences(this.context, this.context.getPackageName() + "_preferences_new"));
            versionNumber = preferences.getInt("application.version.number", 0);
            Logger.log("com.fenmezo.platform.APIAgent", "getStoredVersionNumberForUpgrade: " + versionNumber);
        }
        return versionNumber;
    }

    /**
     * Screen off always reports background. Screen on reports foreground only when the app is in
     * the foreground. Nothing is sent when the CDE interface is not registered.
     */
    public final void updateNonCallAppStateToCde(boolean screenOn) {
        try {
            Logger.log("com.fenmezo.platform.APIAgent", "UpdateNonCallAppStateToCDE() ScreenState : " + screenOn);
            KN_APP_STATE invalidState = KN_APP_STATE.KN_APP_STATE_INVALID;
            KN_APP_STATE appState = screenOn ? !isPocAppOnForeground() ? KN_APP_STATE.KN_APP_NON_CALL_STATE_BACKGROUND : KN_APP_STATE.KN_APP_NON_CALL_STATE_FOREGROUND : KN_APP_STATE.KN_APP_NON_CALL_STATE_BACKGROUND;
            CdeInterface cdeInterface = (CdeInterface) ServiceLocator.getInstance().getInterface(ServiceInterfaceType.ENUM_CDE_INTERFACE);
            if (cdeInterface != null) {
                cdeInterface.setAppState(appState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isKnownTimerId(long timerId) {
        return timerId == 41L || timerId == 51L || timerId == 52L || timerId == 55L || timerId == 57L;
    }

    /**
     * Holds a partial wake lock (level 1) while rescheduling, so the CPU stays awake until the
     * check finishes.
     */
    public final void restartLocationAlarm(long elapsedTime) {
        if (this.context == null) {
            Logger.log("com.fenmezo.platform.APIAgent", "Context is null, return without restartAlarm ");
            return;
        }
        PowerManager.WakeLock wakeLock = ((PowerManager) this.context.getSystemService("power"))
                .newWakeLock(1, "kodiakptt:com.fenmezo.platform.APIAgent");
        try {
            if (wakeLock != null) {
                wakeLock.acquire();
            }
            // elapsedTime 0 skips rescheduling, but shouldStopUpdates is still consulted.
            if (elapsedTime != 0L) {
                Logger.log("com.fenmezo.platform.APIAgent", "---------  locationAlarmTimeElapsed --- Restarted Location Update Timer :- " + elapsedTime);
                scheduleLocationUpdate(elapsedTime);
            }
            // uiLocationPlugin must be set. A NullPointerException here lands in the catch block,
            // which still releases the wake lock.
            if (this.uiLocationPlugin.shouldStopUpdates(elapsedTime)) {
                setAlarmToCancelLocationListener();
            }
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    }

    /**
     * No-op when no person-down detection service is registered.
     */
    public final void resetPersonDownNoMotionCount() {
        PersonDownDetectionService personDownDetectionService = GlobalSettingsAgent.getInstance().getPersonDownDetectionService();
        if (personDownDetectionService != null) {
            personDownDetectionService.resetNoMotionCount();
        }
    }

    /**
     * Posts message what = 5 to messageHandler. When no handler is set, the event is dropped.
     */
    public void notifyForceDataAlarmElapsed() {
        Logger.log("com.fenmezo.platform.APIAgent", "Entering notifyOnForceDataAlarmElapsed");
        if (this.handler2 != null) {
            Message message = new Message();
            message.what = 5;
            this.handler2.sendMessage(message);
        }
        Logger.log("com.fenmezo.platform.APIAgent", "Exiting notifyOnForceDataAlarmElapsed");
    }

    public void noOp() {
    }

    /**
     * Updates SCO, the Bluetooth provider and the BT-RSM feature flag, then persists the
     * connection state.
     */
    public void setBluetoothHeadsetState(boolean bluetoothHeadsetConnected, String deviceName) {
        try {
            if (DeviceSpecificConfiguration.isBtScoRoutingRequired()) {
                // The stop branch also runs when a headset is connected but SCO auto-start is off.
                if (bluetoothHeadsetConnected && CallSettings.getInstance().isScoAutoStartEnabled()) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Bluetooth is connected, So start the SCO immediately.");
                    this.audioRouter.setBluetoothScoOn(true);
                } else {
                    Logger.log("com.fenmezo.platform.APIAgent", "Bluetooth is connected, So stop the SCO immediately.");
                    this.audioRouter.setBluetoothScoOn(false);
                }
            }
            BluetoothAdapterProvider bluetoothProvider = BluetoothAdapterProvider.getInstance(this.context);
            if (bluetoothHeadsetConnected && !DeviceSpecificConfiguration.isHeadsetConnectHandlingDisabled()) {
                bluetoothProvider.onHeadsetConnected();
            }
            if (!bluetoothHeadsetConnected) {
                // Order on disconnect: cancel pending starts, notify the provider, cancel pending
                // stops, then release the latch.
                this.audioRouter.resetBtConnectedLatch("startRoutingAudioToBt");
                this.audioRouter.resetBtConnectedLatch("startBluetoothSCO");
                bluetoothProvider.onHeadsetDisconnected();
                this.audioRouter.resetBtDisconnectedLatch("stopRoutingAudioToBt");
                this.audioRouter.resetBtDisconnectedLatch("stopBluetoothSCO");
                this.audioRouter.resetGsmLatch("DisconnectLatchForGsm");
            }
            // A null deviceName skips both branches. When rgRsmMode is 1, the connect branch is
            // taken regardless of the device name. Only the disconnect branch changes feature
            // support.
            if (deviceName != null && (deviceName.contains("RG RSM 1") || GlobalSettingsAgent.rgRsmMode == 1) && bluetoothHeadsetConnected) {
                Logger.log("com.fenmezo.platform.APIAgent", "setBluetoothHeadsetState set ptt key support to UI for RG BTRSM device");
            } else if (deviceName != null && deviceName.contains("RG RSM 1") && !bluetoothHeadsetConnected) {
                Logger.log("com.fenmezo.platform.APIAgent", "setBluetoothHeadsetState unset ptt key support to UI for RG BTRSM device");
                GlobalSettingsAgent.rgRsmMode = 0;
            }
            // The app-wide context is used here, not this.context, so the write does not depend on
            // this agent's context being set. commit() writes synchronously, and its result
            // decides which log line appears.
            SharedPreferences.Editor edit = PrefsHelper.getPreferences(AppContextHolder.getAppContext(), AppContextHolder.getAppContext().getPackageName() + "_preferences_new").edit();
            edit.putBoolean("android.bluetooth.headset.extra.STATE", bluetoothHeadsetConnected);
            if (edit.commit()) {
                Logger.log("com.fenmezo.platform.APIAgent", "----- setBluetoothHeadsetConnectionState () >> BT state successfully added to Shared preference; State =  " + bluetoothHeadsetConnected);
            } else {
                Logger.log("com.fenmezo.platform.APIAgent", "----- setBluetoothHeadsetConnectionState () >> Shared preference failed to add BT state -----");
            }
        } catch (Exception e) {
            Logger.logException("com.fenmezo.platform.APIAgent", e);
        }
    }

    public int getCurrentNetworkType() {
        Logger.log("com.fenmezo.platform.APIAgent", " CurrentNetworkType := " + this.currentNetworkType);
        return this.currentNetworkType;
    }

    /**
     * Only the four exact densities 120, 160, 240 and 320 map to an enum. Any other dpi, such as
     * 480, or a null context returns ENUM_DENSITY_UNKOWN.
     */
    public ScreenDensity getDeviceScreenDensity() {
        Logger.log("com.fenmezo.platform.APIAgent", "getDeviceScreenDensity() called");
        ScreenDensity density = ScreenDensity.ENUM_DENSITY_UNKOWN;
        try {
            if (this.context != null) {
                switch (this.context.getResources().getDisplayMetrics().densityDpi) {
                    case 120:
                        density = ScreenDensity.ENUM_DENSITY_LOW;
                        Logger.log("com.fenmezo.platform.APIAgent", "Density enum is ENUM_DENSITY_LOW");
                        break;
                    case 160:
                        density = ScreenDensity.ENUM_DENSITY_MEDIUM;
                        Logger.log("com.fenmezo.platform.APIAgent", "Density enum is ENUM_DENSITY_MEDIUM");
                        break;
                    case 240:
                        density = ScreenDensity.ENUM_DENSITY_HIGH;
                        Logger.log("com.fenmezo.platform.APIAgent", "Density enum is ENUM_DENSITY_HIGH");
                        break;
                    case 320:
                        density = ScreenDensity.ENUM_DENSITY_XHIGH;
                        Logger.log("com.fenmezo.platform.APIAgent", "Density enum is ENUM_DENSITY_XHIGH");
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Logger.log("com.fenmezo.platform.APIAgent", "Error in getDeviceScreenDensity() : " + e);
        }
        return density;
    }

    /**
     * A 3G active bearer selects the cellular preference and addresses. Any other bearer selects
     * the default ones. IPv4 is chosen for every preference except IPv6.
     */
    public final void setIpAddressToCbl() {
        try {
            Logger.log("com.fenmezo.platform.APIAgent", "setIPAddressToCbl Entering ");
            String ipAddress;
            JSONObject jsonObject;
            if (NetworkBearerInfo.getInstance().getActivePtxBearer() == BearerType.ENUM_NETWORK_BEARER_3G) {
                if (NetworkBearerInfo.getInstance().getCellularIpPreference() == KN_IP_PREFERENCE_E.KN_IP_PREF_IPV6) {
                    ipAddress = NetworkBearerInfo.getInstance().getCellularIpv6Address();
                    MultimediaOperations.getInstance().setIpFamily(IP_family_e.IPV6_CLASS);
                } else {
                    ipAddress = NetworkBearerInfo.getInstance().getCellularIpv4Address();
                    MultimediaOperations.getInstance().setIpFamily(IP_family_e.IPV4_CLASS);
                }
                MultimediaOperations.getInstance().setClientIpAddress(ipAddress);
                Logger.log("com.fenmezo.platform.APIAgent", "setIPAddressToCbl Active ptx Bearer =" + NetworkBearerInfo.getInstance().getActivePtxBearer());
                Logger.log("com.fenmezo.platform.APIAgent", "setIPAddressToCbl Active ptxIpaddress =" + ipAddress);
                jsonObject = new JSONObject();
                // Both branches finish by reporting error "504" with the active bearer, after the
                // client address has been set.
                jsonObject.put("error", "504");
                jsonObject.put("bearerType", POCMisc.getInstance().getActiveBearer());
                Logger.log("com.fenmezo.platform.APIAgent", "setIPAddressToCbl jsonObject: " + jsonObject.toString());
                AppRuntime.getInstance().getErrorListener().onError(jsonObject);
            } else {
                if (NetworkBearerInfo.getInstance().getDefaultIpPreference() == KN_IP_PREFERENCE_E.KN_IP_PREF_IPV6) {
                    ipAddress = NetworkBearerInfo.getInstance().getDefaultIpv6Address();
                    MultimediaOperations.getInstance().setIpFamily(IP_family_e.IPV6_CLASS);
                } else {
                    ipAddress = NetworkBearerInfo.getInstance().getDefaultIpv4Address();
                    MultimediaOperations.getInstance().setIpFamily(IP_family_e.IPV4_CLASS);
                }
                MultimediaOperations.getInstance().setClientIpAddress(ipAddress);
                Logger.log("com.fenmezo.platform.APIAgent", "setIPAddressToCbl Active ptx Bearer =" + NetworkBearerInfo.getInstance().getActivePtxBearer());
                Logger.log("com.fenmezo.platform.APIAgent", "setIPAddressToCbl Active ptxIpaddress =" + ipAddress);
                jsonObject = new JSONObject();
                jsonObject.put("error", "504");
                jsonObject.put("bearerType", POCMisc.getInstance().getActiveBearer());
                Logger.log("com.fenmezo.platform.APIAgent", "setIPAddressToCbl jsonObject: " + jsonObject.toString());
                AppRuntime.getInstance().getErrorListener().onError(jsonObject);
            }
            Logger.log("com.fenmezo.platform.APIAgent", "setIPAddressToCbl Exit ");
        } catch (Exception e) {
            Logger.log("com.fenmezo.platform.APIAgent", "setIPAddressToCbl =" + e.getMessage());
        }
    }

    /**
     * Releases only when held. Releasing a reference-counted wake lock that is not held throws a
     * RuntimeException.
     */
    public void releasePmWakeLock() {
        if (this.wakeLock3 != null) {
            if (this.wakeLock3.isHeld()) {
                this.wakeLock3.release();
                Logger.log("com.fenmezo.platform.APIAgent", "sq80x pm wake lock stopped");
                return;
            }
            Logger.log("com.fenmezo.platform.APIAgent", "sq80x pm wake lock already stopped");
            return;
        }
        Logger.log("com.fenmezo.platform.APIAgent", "sq80x pm wake lock not initialized so not stopping");
    }

    public void enable3G(String[] strArr) {
        try {
            Logger.log(TAG, "Enter enable3G");
            Logger.log(TAG, "---------For non IMS device,s No routing table for Lollipop and above");
        } catch (Exception e2) {
            Logger.logException(TAG, e2);
        }
    }

    /**
     * Builds yyMMddHHmmss in the default time zone, then appends the UTC offset text, cachedLocale
     * and cachedImsi. Null fields are appended as the text "null". Returns null if anything
     * throws.
     */
    public String formatTimeStamp(long timeStamp) {
        try {
            String utcOffsetToTimezone = getUtcOffsetSign(timeStamp);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeStamp);
            StringBuffer stringBuffer = new StringBuffer();
            String valueOf = String.valueOf(calendar.get(1));
            // Keeps the last two digits of the year, which assumes a four-digit year.
            stringBuffer.append(valueOf.substring(2, valueOf.length()));
            // Calendar months are zero-based, so January (0) becomes 01. Field 5 below is the day
            // of the month.
            int i2 = calendar.get(2) + 1;
            if (i2 < 10) {
                stringBuffer.append("0" + i2);
            } else {
                stringBuffer.append(i2);
            }
            int i3 = calendar.get(5);
            if (i3 < 10) {
                stringBuffer.append("0" + i3);
            } else {
                stringBuffer.append(i3);
            }
            // Field 11 is the 24-hour HOUR_OF_DAY, so 3 pm becomes 15. Fields 12 and 13 are minute
            // and second.
            int i4 = calendar.get(11);
            if (i4 < 10) {
                stringBuffer.append("0" + i4);
            } else {
                stringBuffer.append(i4);
            }
            int i5 = calendar.get(12);
            if (i5 < 10) {
                stringBuffer.append("0" + i5);
            } else {
                stringBuffer.append(i5);
            }
            int i6 = calendar.get(13);
            if (i6 < 10) {
                stringBuffer.append("0" + i6);
            } else {
                stringBuffer.append(i6);
            }
            stringBuffer.append(utcOffsetToTimezone + cachedLocale + cachedImsi);
            Logger.log(TAG, "--------- formattedTimeStamp ------- " + stringBuffer.toString());
            return stringBuffer.toString();
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the connected Wi-Fi RSSI as (rssi + 113) / 2 with integer division, so -73 dBm gives
     * 20. Returns 0 when Wi-Fi is off, when no access point is associated (null BSSID), or when
     * the lookup throws.
     */
    public int getWifiStrength() {
        int asu = 0;
        try {
            Logger.log(TAG, "----- getWifiStrength() -----");
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                asu = 0;
            } else {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo == null || wifiInfo.getBSSID() == null) {
                    asu = 0;
                } else {
                    // RSSI in dBm converted to ASU
                    asu = (wifiInfo.getRssi() + 113) / 2;
                }
            }
            Logger.log(TAG, "----- getWifiStrength() >> Wifi signal strength in ASU = " + asu + " -----");
            return asu;
        } catch (Exception e2) {
            Logger.log(TAG, "----- getWifiStrength() >> unable to get wifi signal ---");
            return 0;
        }
    }

    /**
     * The partial wake lock is created once and then reused. The isHeld check matters because wake
     * locks are reference counted by default, so a second acquire would need a second release. It
     * is acquired with no timeout and stays held until it is released elsewhere.
     */
    public void acquireWakeLock() {
        if (powerManager3 == null) {
            powerManager3 = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        }
        if (powerManager3 != null) {
            Logger.log(TAG, "sq80x pm not null");
            if (wakeLock3 == null) {
                wakeLock3 = powerManager3.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SQ80X-DoNotSleep:");
            }
            if (wakeLock3 != null) {
                if (!wakeLock3.isHeld()) {
                    wakeLock3.acquire();
                    Logger.log(TAG, "sq80x pm wake lock held");
                    return;
                }
                Logger.log(TAG, "sq80x wake lock already held");
                return;
            }
            Logger.log(TAG, "sq80x pm wakelock null even after initialization");
            return;
        }
        Logger.log(TAG, "sq80x pm null even after initialization");
    }

    public void cancelRepeatTimer() {
        Logger.log(TAG, "-------------called cancelRepeatTimer() -----------");
        // When the alarm-based timers are enabled, only the alarm with this id is cancelled and
        // removed. The Timer fields below are then left untouched.
        if (FeatureFlags.cdeTimersEnabled) {
            Logger.log(TAG, "-------------called cancelCDEAlarm() for timer id -----------679914");
            CdeAlarmManager.getInstance().cancelAlarm(679914L);
            legacyCancelCdeAlarm(679914L);
            return;
        }
        if (geoFenceTimer != null) {
            geoFenceTimer.cancel();
            geoFenceTimer = null;
        }
        if (geoFenceTask != null) {
            geoFenceTask.cancel();
            geoFenceTask = null;
        }
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    public int getCallState() {
        if (telephonyManager != null) {
            return telephonyManager.getCallState();
        }
        // 0 matches TelephonyManager.CALL_STATE_IDLE, so a missing manager reads as idle.
        return 0;
    }

    public boolean hasPreferencesFile(Context context) {
        try {
            // File.list returns null when the folder is missing. The resulting exception is caught
            // and reported as false. The file name matches the preferences name used by
            // saveAppVersion.
            String[] list = new File(context.getFilesDir().getParent() + "/shared_prefs/").list();
            Logger.log(TAG, "<------getSharedPreferences----->");
            for (int i2 = 0; i2 < list.length; i2++) {
                if (list[i2].equals(context.getPackageName() + "_preferences_new.xml")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e2) {
            Logger.log(TAG, "Exception" + e2.getMessage());
            return false;
        }
    }

    public void registerLedDisplayReceivers() {
        try {
            // Returns early when a receiver is already registered, so repeated calls never
            // register a second one.
            if (null != ledDisplayReceiver || null == context || !DeviceFeatures.hasLedDisplay) {
                return;
            }
            Logger.log(TAG, "----Entering registerReceiversforLedDisplay---");
            ledDisplayReceiver = new LedDisplayReceivers();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.mcx.intent.action.PTT_SETTINGS");
            intentFilter.addAction("com.mcx.intent.action.SEND_IPA");
            intentFilter.addAction("com.mcx.intent.action.CURRENT_SCREEN_INFO");
            intentFilter.addAction("com.mcx.intent.action.EMERGENCY_EXTRA");
            intentFilter.addAction("com.mcx.intent.action.COLLECT_PTT_LOGS");
            intentFilter.addAction("com.mcx.intent.action.PORTAL_CONFIG_INFO");
            intentFilter.addAction("com.mcx.intent.action.CONSOLE_LOGGING");
            if (Build.VERSION.SDK_INT <= 33) {
                context.registerReceiver(ledDisplayReceiver, intentFilter);
            } else {
                // Flag 2 is Context.RECEIVER_EXPORTED. From API 34 a runtime receiver for
                // non-system broadcasts must state whether it is exported, and this one lets other
                // apps send these actions.
                context.registerReceiver(ledDisplayReceiver, intentFilter, 2);
            }
            Logger.log(TAG, "-------registerReceiversforLedDisplay registered.");
        } catch (Exception e2) {
            Logger.log(TAG, "----Exception while  registerReceiversforLedDisplay()---");
        }
    }

    /**
     * Each finished timer task lowers the shared counter. Only the call that brings the count to
     * exactly zero calls manageWakeLock(1), resets callStartTime to 30000 and restarts the wake
     * lock timer.
     */
    public void releaseWakeLockOnTasksDone() {
        Logger.log(TAG, "releaseWLOnTimerTasksDone ENtry..." + GlobalSettingsAgent.getInstance().pendingTimerTaskCount);
        GlobalSettingsAgent.getInstance().pendingTimerTaskCount--;
        if (GlobalSettingsAgent.getInstance().pendingTimerTaskCount == 0) {
            manageWakeLock(1);
            callStartTime = 30000;
            if (countDownTimer3 != null) {
                countDownTimer3.cancel();
            }
            resetWakeLockTimer();
        }
        Logger.log(TAG, "releaseWLOnTimerTasksDone ENtry...");
    }

    public void startLocationUpdateAlarm(long intervalTime) {
        long time;
        cancelLocationUpdateAlarm();
        lastEventTime = intervalTime * 1000;
        // intervalTime is in seconds and lastEventTime holds it in milliseconds. The alarm delay
        // is set shorter than the interval, so the update runs before the interval ends. At 180 s
        // or more it fires one minute early: 300 gives 300000 - 60000 = 240000 ms.
        if (intervalTime >= 180) {
            time = lastEventTime - 60000;
        } else if (intervalTime >= 90 && intervalTime <= 180) {
            time = ((intervalTime * 2) / 3) * 1000;
            time = lastEventTime - time;
        } else if (intervalTime < 0 || intervalTime > 89) {
            time = 0;
        } else {
            time = ((intervalTime * 1) / 3) * 1000;
            time = lastEventTime - time;
        }
        Logger.log(TAG, "--------- startLocationUpdateAlarm ---  mUserData :- " + time + " -- timeInMilliSecsFromServer :-- " + lastEventTime);
        scheduleLocationUpdate(time);
    }

    public String getStoragePathText() {
        return getStoragePath();
    }

    public int getMaxVolume() {
        try {
            AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (mgr != null) {
                // Reports the maximum volume of the voice-call stream. Returns 0 when the audio
                // service is missing or throws.
                return mgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            }
            return 0;
        } catch (Exception e2) {
            e2.printStackTrace();
            return 0;
        }
    }

    /**
     * A network counts as usable only when it has internet capability, has been validated and is
     * not suspended. Null capabilities give false.
     */
    public final boolean isNetworkUsable(NetworkCapabilities networkCapabilities) {
        if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            Logger.log(TAG, "NetworkCapabilities values NET_CAPABILITY_INTERNET = " + networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) + " NET_CAPABILITY_VALIDATED = " + networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) + " Testing log : NET_CAPABILITY_NOT_SUSPENDED = " + networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED) + " isPrivateNetworkSupported = false");
            return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
        } else {
            Logger.log(TAG, "Returning hasNetworkCapability NET_CAPABILITY_INTERNET = "
                    + (networkCapabilities != null
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)));
            return false;
        }
    }

    public void notifySubLcdAlert(String tag) {
        String str = " Pending  Alert Notifying to sub-lcd Tag-NAME:(" + tag + ")";
        int slot = 0;
        Logger.log(TAG, str);
        if (!FeatureFlags.disableSubLcdAlert && CallUiRegistry.CallUiHolder.getInstance().getSubLcdController() != null) {
            SubLcdController cacheInstance = CallUiRegistry.CallUiHolder.getInstance().getSubLcdController();
            cacheInstance.setTag(tag);
            cacheInstance.setTitle("");
            cacheInstance.setSubTitle("");
            cacheInstance.setBody("");
            cacheInstance.setFooter("");
            slot = cacheInstance.display(2);
        }
        // slot starts at 0, so the pending flag is still set when the alert is disabled or no
        // sub-display controller exists. Only a negative result from display leaves the flag
        // unset.
        if (slot > -1) {
            GlobalSettingsAgent.subLcdAlertPending = true;
        }
    }

    public void unregisterLedDisplayReceivers() {
        try {
            if (!DeviceFeatures.hasLedDisplay) {
                return;
            }
            Logger.log(TAG, "----Entering unregisterReceiversforLedDisplay()---");
            if (null == ledDisplayReceiver || null == context) {
                return;
            }
            Logger.log(TAG, " UnRegistering unregisterReceiversforLedDisplay.");
            context.unregisterReceiver(ledDisplayReceiver);
            // Cleared so that registerLedDisplayReceivers can register again and a second
            // unregister returns early.
            ledDisplayReceiver = null;
            Logger.log(TAG, "----Exiting unregister unregisterReceiversforLedDisplay()---");
        } catch (Exception e2) {
            Logger.log(TAG, "----Exception while  unregisterReceiversforLedDisplay()---");
        }
    }

    public void cancelCdeHeartBeatAlarm() {
        Logger.log(TAG, "Entering cancelCdeHeartBeatAlarm");
        Intent intent = new Intent(AppContextHolder.getAppContext(), ForceDataAlarmReceiver.class);
        intent.setAction("com.fenmezo.ui.action.network_update_alarm_receive");
        intent.putExtra("PID", android.os.Process.myPid());
        AlarmManager alarmManager = ((AlarmManager) AppContextHolder.getAppContext().getSystemService(Context.ALARM_SERVICE));
        PendingIntent pendingIntent;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE is added.
        // AlarmManager.cancel matches alarms by action, component and request code 0, not by the
        // PID extra, so these must stay equal to the ones used when the alarm was set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(AppContextHolder.getAppContext(), 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(AppContextHolder.getAppContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        alarmManager.cancel(pendingIntent);
        Logger.log(TAG, "Exiting cancelCdeHeartBeatAlarm");
    }

    /**
     * Type 18 is governed by the message alert setting and type 19 by the geofence alert setting.
     * Any other type returns false. If a Bluetooth or wired headset is connected and the setting
     * is on, the alert plays whatever the ringer mode is. Otherwise it needs the setting on and
     * the ringer in normal mode. An exception returns true.
     */
    public final boolean shouldPlayAlertAudio(int typeOfAlert) {
        boolean z = true;
        try {
            BluetoothHeadsetState audioRoute = AppContextHolder.getInstance().getBluetoothHeadsetState();
            WiredHeadsetState wiredHeadsetState = AppContextHolder.getInstance().getWiredHeadsetState();
            switch (typeOfAlert) {
                case 18:
                    // The empty branch returns the initial true.
                    if ((audioRoute.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED)
                        && CallSettings.getInstance().isSettingEnabled(SettingsKey.ENUM_SETTINGS_MESSAGE_ALERT))
                            || (wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)
                                && CallSettings.getInstance().isSettingEnabled(SettingsKey.ENUM_SETTINGS_MESSAGE_ALERT))) {
                        // a connected headset plays the alert regardless of the ringer mode
                    } else {
                        z = CallSettings.getInstance().isSettingEnabled(SettingsKey.ENUM_SETTINGS_MESSAGE_ALERT);
                        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        if (null != mAudioManager && mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                            Logger.log(TAG, "---------Device is in Silent/Vibrate mode---------");
                            z = false;
                        }
                    }
                    return z;
                case 19:
                    if ((audioRoute.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED)
                        && CallSettings.getInstance().isSettingEnabled(SettingsKey.ENUM_SETTINGS_GEOFENCE_ALERT))
                            || (wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)
                                && CallSettings.getInstance().isSettingEnabled(SettingsKey.ENUM_SETTINGS_GEOFENCE_ALERT))) {
                        z = true;
                        return z;
                    }
                    z = CallSettings.getInstance().isSettingEnabled(SettingsKey.ENUM_SETTINGS_GEOFENCE_ALERT);
                    AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (null != mAudioManager && mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                        Logger.log(TAG, "---------Device is in Silent/Vibrate mode---------");
                        z = false;
                    }
                    return z;
                default:
                    z = false;
                    return z;
            }
        } catch (Exception e2) {
            Logger.log(TAG, "---------shouldGCMAlertAudioPlay() exception ---------" + e2.getMessage());
        }
        return true;
    }

    public void sendWakeMessage() {
        // Does nothing when no handler is attached.
        if (handler2 != null) {
            handler2.sendEmptyMessage(23);
        }
    }

    public void registerBackCamera() {
        VideoSourceManager.getInstance().registerSource(new VideoSource("Back Camera", VideoSource.ConnectionState.CONNECTED));
    }

    public void callNetworkDown() {
        if (callAgent == null) {
            return;
        }
        Logger.log(TAG, "Entering callNetworkDown...");
        callAgent.onEvent(7, -1L);
    }

    /**
     * i2 is the delay in milliseconds. The task runs once on a new Timer thread and reports the
     * expiry of timer id 1013.
     */
    public void scheduleEmergencyKeyTimer(int i2) {
        Logger.log(TAG, "setUIEmrgHardKeyTimer() Entry for timerID:== 1013");
        emergencyHardKeyTimer = new Timer();
        emergencyTask = new EmergencyHardKeyTimerTask();
        emergencyHardKeyTimer.schedule(emergencyTask, i2);
    }

    /**
     * Returns the location area code as text. Returns "" when there is no ready SIM, no cell
     * location, or an exception is thrown.
     */
    public String getLac() {
        int lac;
        String str = "";
        try {
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT
                    || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN
                    || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_NOT_READY) {
                Logger.log(TAG, "getLAC: return due to no sim in device");
                return "";
            } else if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                if (Build.VERSION.SDK_INT >= 31) {
                    // A missing location permission is only logged. The lookup still runs, and a
                    // refusal is caught below, returning "".
                    if (PermissionHelper.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                            != PackageManager.PERMISSION_GRANTED
                            && PermissionHelper.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                            != PackageManager.PERMISSION_GRANTED) {
                        Logger.log(TAG, "getLAC: Location Permission disabled.");
                    }
                } else {
                    if (PermissionHelper.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                            != PackageManager.PERMISSION_GRANTED) {
                        Logger.log(TAG, "getLAC: Location Permission disabled.");
                    }
                }
                // On CDMA phones the network id stands in for the LAC, and -1 means unknown.
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
                if (cdmaCellLocation != null) {
                    lac = cdmaCellLocation.getNetworkId();
                    if (lac != -1) {
                        str = "" + lac;
                    }
                }
                Logger.log(TAG, "getLAC: PHONE_TYPE_CDMA " + " LAC = " + str);
                return str;
            } else {
                if (Build.VERSION.SDK_INT >= 31) {
                    if (PermissionHelper.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                            != PackageManager.PERMISSION_GRANTED
                            && PermissionHelper.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                            != PackageManager.PERMISSION_GRANTED) {
                        Logger.log(TAG, "getLAC1: Location Permission disabled.");
                    }
                } else {
                    if (PermissionHelper.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                            != PackageManager.PERMISSION_GRANTED) {
                        Logger.log(TAG, "getLAC1: Location Permission disabled.");
                    }
                }
                // Any phone type other than CDMA is read as a GSM location. If the cast fails, the
                // exception handler returns "".
                GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                if (gsmCellLocation != null) {
                    lac = gsmCellLocation.getLac();
                    // A GSM LAC is 16 bits, so -1 or anything above 65535 is treated as unknown
                    // and left as "".
                    if (lac != -1 && lac <= 65535) {
                        str = "" + lac;
                    }
                }
                Logger.log(TAG, "getLAC: PHONE_TYPE other than " + "CDMA  LAC = " + str);
                return str;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return str;
        }
    }

    public void saveAppVersion() {
        if (context != null) {
            SharedPreferences mPrefs = PrefsHelper.getSharedPreferences(context, context.getPackageName() + "_preferences_new");
            mPrefs.edit().putFloat("application.version.name", getAppVersionNumber()).apply();
        }
    }

    public void unbindProcessFromNetwork() {
        Logger.log(TAG, "unBindProcessFromDedicatedNwk: isCDENeedsToBeNotified:==" + GlobalSettingsAgent.getInstance().cdeNeedsToBeNotified);
        Logger.log(TAG, "unBindProcessFromDedicatedNwk: isPTTTrafficDedicated:==" + GlobalSettingsAgent.pttTrafficDedicated);
        if (GlobalSettingsAgent.getInstance().cdeNeedsToBeNotified) {
            if (GlobalSettingsAgent.pttTrafficDedicated) {
                ConnectivityManager connectivityManager = (ConnectivityManager) APIAgent.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Passing null clears the process binding, so traffic follows the default network
                // again. This runs only when both the notify flag and the dedicated-traffic flag
                // are set.
                boolean bindProcessToNetwork = connectivityManager.bindProcessToNetwork(null);
                Logger.log(TAG, "--------------setProcessDefaultNetwork Android "
                        + "M api used Unbind Network Process-----------" + bindProcessToNetwork);
            }
        }
    }

    @SuppressLint("Range")
    public int getCellSignalLevel3() {
        // 999 means the level could not be read. Real levels are capped at 4, the top of the 0 to
        // 4 range of SignalStrength.getLevel.
        int level = 999;
        Logger.log(TAG, "----- getCellSignalLevel() -----");
        try {
            SignalStrength signalStrength = telephonyManager.getSignalStrength();
            if (signalStrength != null) {
                level = signalStrength.getLevel();
                Logger.log(TAG, "getCellSignalLevel signalStrength.getLevel =" + level);
            } else {
                Logger.log(TAG, "getCellSignalLevel signalStrength is NULL");
            }
        } catch (Exception exception) {
            Logger.log(TAG, " Exception in CELLULAR SIGNAL STRENGTH Level ");
        }
        if (level > 4 && level != 999) {
            level = 4;
        }
        Logger.logWithLevel(Logger.DEFAULT_LEVEL, TAG, Logger.DEFAULT_MODULE, "CELLULAR SIGNAL STRENGTH Level = " + level);
        return level;
    }

    public void stopUILocationListening(LocationRequester listener) {
        Logger.log(TAG, "Entering stopUILocationListening");
        if (listener != null) {
            listener.stopLocationRequest();
        }
    }

    public Set<Activity> getActivities() {
        return this.activities;
    }

    /**
     * Returns "1" for phone type 1 (PHONE_TYPE_GSM), "2" for type 2 (PHONE_TYPE_CDMA), and "0" for
     * any other type or when there is no TelephonyManager.
     */
    public String getCarrierNetworkType() {
        String str2 = "0";
        if (this.telephonyManager != null) {
            Logger.log(TAG, "------- getCarrierNetworkType PhoneType = " + this.telephonyManager.getPhoneType());
            if (this.telephonyManager.getPhoneType() == 1) {
                str2 = "1";
            } else if (this.telephonyManager.getPhoneType() == 2) {
                str2 = "2";
            }
            // Tablet mode with this package check overrides the phone type and always reports "1".
            if (DeviceSpecificConfiguration.isCcForTabletEnabled() && isPttPackage(2)) {
                return "1";
            }
            return str2;
        }
        Logger.log(TAG, "------- getCarrierNetworkType mTelephonyMgr is Null!!");
        return "0";
    }

    public LocationRequester getUiLocationPlugin() {
        Logger.log(TAG, "getUILocationPluginInstance");
        return this.uiLocationPlugin;
    }

    public void setBluetoothA2dpConnectionState(boolean z) {
        try {
            SharedPreferences.Editor edit = PrefsHelper.getPreferences(AppContextHolder.getAppContext(), AppContextHolder.getAppContext().getPackageName() + "_preferences_new").edit();
            edit.putBoolean("bluetoothA2DPkey", z);
            // commit() writes synchronously and returns whether the write succeeded. The result is
            // only logged.
            if (edit.commit()) {
                Logger.log(TAG, "----- setBluetoothA2DPConnectionState() >> Bluetooth A2DP state successfully added to Shared preference -----");
            } else {
                Logger.log(TAG, "----- setBluetoothA2DPConnectionState() >> Bluetooth A2DP Shared preference failed to add BT A2DP state -----");
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Drops the id from alarmTimers, then cancels the matching AlarmManager broadcast. The map
     * entry is gone even if the cancel below throws, because that exception is only printed.
     */
    public final void legacyCancelCdeAlarm(long j) {
        try {
            ConcurrentHashMap<Long, Long> concurrentHashMap = alarmTimers;
            if (concurrentHashMap != null && concurrentHashMap.containsKey(Long.valueOf(j))) {
                Logger.log(TAG, "legacyCancelCDEAlarm: Removed timer: " + j);
                alarmTimers.remove(Long.valueOf(j));
            }
            Intent intent = new Intent(context, AlarmReceiver.class);
            // The timer id is appended to the action so each timer gets its own PendingIntent. For
            // example, id 42 gives ACTION followed by "42". With a shared action, timers could not
            // be told apart when cancelling.
            StringBuffer stringBuffer = new StringBuffer(ACTION);
            stringBuffer.append(j);
            intent.setAction(stringBuffer.toString());
            Bundle bundle = new Bundle();
            bundle.putLong("timer_id", j);
            bundle.putInt("PID", android.os.Process.myPid());
            intent.putExtras(bundle);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            // From API 31 a PendingIntent must declare mutability, so FLAG_CANCEL_CURRENT plus
            // FLAG_MUTABLE is passed (0x10000000 | 0x02000000 = 301989888). Below 31,
            // FLAG_CANCEL_CURRENT alone (268435456) is passed. AlarmManager.cancel matches on
            // action and component, not extras, so the action built above is what selects the
            // alarm.
            alarmManager.cancel(Build.VERSION.SDK_INT >= 31 ? PendingIntent.getBroadcast(context, 0, intent, 301989888) : PendingIntent.getBroadcast(context, 0, intent, 268435456));
            Logger.log(TAG, "Exiting legacyCancelCDEAlarm");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getVersionInfo() {
        return getStoragePath();
    }

    public String getTac() {
        String str = "";
        try {
            Logger.log(TAG, "----- getTAC() -----");
            if (Build.VERSION.SDK_INT >= 31) {
                if (PermissionHelper.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0 && PermissionHelper.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    Logger.log(TAG, "getTAC: Location Permission disabled.");
                }
            } else if (PermissionHelper.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                Logger.log(TAG, "getTAC: Location Permission disabled.");
            }
            // This runs whatever the uk.a checks above return, since those branches only log. Any
            // exception from here on is caught and gives the value of str, "" at that point.
            List<CellInfo> allCellInfo = this.telephonyManager.getAllCellInfo();
            if (allCellInfo != null) {
                // The TAC of the last registered cell is returned
                for (CellInfo cellInfo : allCellInfo) {
                    if (cellInfo.isRegistered()) {
                        int i = 0;
                        Logger.log(TAG, "-------------- CellInfoLte -----------");
                        if (cellInfo instanceof CellInfoLte) {
                            i = ((CellInfoLte) cellInfo).getCellIdentity().getTac();
                        } else if (cellInfo instanceof CellInfoNr) {
                            Logger.log(TAG, "-------------- CellInfoNr -----------");
                            // The cast is needed because CellInfoNr.getCellIdentity returns the
                            // base CellIdentity type.
                            i = ((CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity()).getTac();
                        }
                        // A registered cell that is neither LTE nor NR yields "0". If no cell is
                        // registered, the result stays "".
                        str = "" + String.valueOf(i);
                    } else {
                        Logger.log(TAG, "-------------- CellInfoLte is not Registered -----------");
                    }
                }
                return str;
            }
            Logger.log(TAG, "----- getTAC() >> CellInfoList is NULL; Aborting ----");
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "----- getTAC() >> Error in getting Tac-----");
        }
        return str;
    }

    public void registerHighPriorityNetwork() {
        Logger.log(TAG, "-------------Called registerForKeeingMobileHighPriorUp()--------" + CallState.highPriorityNetworkRegistered);
        // With a null context and the check flag set, nothing is registered. Past that point,
        // CallState.highPriorityNetworkRegistered makes repeated calls no-ops until the flag is
        // cleared.
        if (FeatureFlags.contextCheckRequired && this.context == null) {
            Logger.log(TAG, "-------registerForKeeingMobileHighPriorUp mCxt is NULL so Returning ");
        } else if (!FeatureFlags.forceDataSupported || DeviceSpecificConfiguration.isForceDataSupportToBeDisabled()) {
            Logger.log(TAG, "--------ForceData feature not supported --------");
            // When force data is off, only an Ethernet request can be made, and only once.
            if (!DeviceSpecificConfiguration.isEthernetSupported() || CallState.highPriorityNetworkRegistered || isHighPriorityRegistered()) {
                return;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // Capability 12 is NET_CAPABILITY_INTERNET and transport 3 is TRANSPORT_ETHERNET.
            builder.addCapability(12);
            builder.addTransportType(3);
            NetworkRequest build = builder.build();
            if (this.ethernetNetworkCallback != null) {
                this.ethernetNetworkCallback = null;
            }
            this.ethernetNetworkCallback = new EthernetNetworkCallback();
            try {
                Logger.log(TAG, "EthernetNetworkCallback : Network Capability----12");
                Logger.log(TAG, "EthernetNetworkCallback : Network TransportType----3");
                connectivityManager.requestNetwork(build, this.ethernetNetworkCallback);
                Logger.log(TAG, "-------------registerForKeeingMobileHighPriorUp ethernetNetworkCallback NET_CAPABILITY_INTERNET added");
                // The flag is set only after requestNetwork returns. A SecurityException leaves it
                // false, so a later call tries again.
                CallState.highPriorityNetworkRegistered = true;
            } catch (SecurityException e) {
                Logger.log(TAG, e.getMessage());
                CallState.highPriorityNetworkRegistered = false;
            }
        } else if (!CallState.highPriorityNetworkRegistered) {
            ConnectivityManager connectivityManager2 = (ConnectivityManager) this.context.getSystemService("connectivity");
            NetworkRequest.Builder builder2 = new NetworkRequest.Builder();
            if (CallState.getInstance().dedicatedApnEnabled || CallState.getInstance().privateApnEnabled) {
                try {
                    // The PTX default-network request is made in addition to the IMS or CBS
                    // request below. It is not tracked by highPriorityNetworkRegistered.
                    if (CallState.ptxEnabled && !CallState.getInstance().ptxDefaultNetworkDisabled) {
                        Logger.log(TAG, "-------registerForKeeingMobileHighPriorUp DefaultNetworkCallbackPTX NET_CAPABILITY_INET added");
                        NetworkRequest.Builder builder3 = new NetworkRequest.Builder();
                        builder3.addCapability(12);
                        builder3.addTransportType(0);
                        NetworkRequest build2 = builder3.build();
                        DefaultNetworkCallbackPtx defaultNetworkCallback = this.defaultNetworkCallback;
                        if (defaultNetworkCallback != null) {
                            // The previous callback is unregistered first so only one request of
                            // this kind stays live.
                            connectivityManager2.unregisterNetworkCallback(defaultNetworkCallback);
                            this.defaultNetworkCallback = null;
                        }
                        this.defaultNetworkCallback = new DefaultNetworkCallbackPtx();
                        Logger.log(TAG, "DefaultNetworkCallbackPTX : Network Capability----12");
                        Logger.log(TAG, "DefaultNetworkCallbackPTX : Network TransportType----0");
                        connectivityManager2.requestNetwork(build2, this.defaultNetworkCallback);
                    }
                    if (CallState.getInstance().getDeviceDedicatedApn() == 1) {
                        // Here the flag is set before requestNetwork. Any exception in this block,
                        // including one from the PTX request above, resets it to false.
                        CallState.highPriorityNetworkRegistered = true;
                        Logger.log(TAG, "-------registerForKeeingMobileHighPriorUp imsNetworkCallback NET_CAPABILITY_IMS added");
                        // Capability 4 is NET_CAPABILITY_IMS, and transport 0 is
                        // TRANSPORT_CELLULAR.
                        builder2.addCapability(4);
                        builder2.addTransportType(0);
                        NetworkRequest build3 = builder2.build();
                        ImsNetworkCallback imsNetworkCallback = this.imsNetworkCallback;
                        if (imsNetworkCallback != null) {
                            connectivityManager2.unregisterNetworkCallback(imsNetworkCallback);
                            this.imsNetworkCallback = null;
                        }
                        this.imsNetworkCallback = new ImsNetworkCallback();
                        Logger.log(TAG, "IMSNetworkCallBack : Network Capability----4");
                        Logger.log(TAG, "IMSNetworkCallBack : Network TransportType----0");
                        connectivityManager2.requestNetwork(build3, this.imsNetworkCallback);
                    } else if (CallState.getInstance().getDeviceDedicatedApn() == 0) {
                        CallState.highPriorityNetworkRegistered = true;
                        Logger.log(TAG, "-------registerForKeeingMobileHighPriorUp cbsNetworkCallback NET_CAPABILITY_CBS added");
                        // Capability 5 is NET_CAPABILITY_CBS.
                        builder2.addCapability(5);
                        builder2.addTransportType(0);
                        NetworkRequest build4 = builder2.build();
                        CbsNetworkCallback cbsNetworkCallback = this.cbsNetworkCallback;
                        if (cbsNetworkCallback != null) {
                            connectivityManager2.unregisterNetworkCallback(cbsNetworkCallback);
                            this.cbsNetworkCallback = null;
                        }
                        this.cbsNetworkCallback = new CbsNetworkCallback();
                        Logger.log(TAG, "CBSNetworkCallBack : Network Capability----5");
                        Logger.log(TAG, "CBSNetworkCallBack : Network TransportType----0");
                        connectivityManager2.requestNetwork(build4, this.cbsNetworkCallback);
                    } else {
                        // A dedicated APN value other than 0 or 1 registers nothing and leaves the
                        // flag false, so the next call tries again.
                        Logger.log(TAG, "-------registerForKeeingMobileHighPriorUp traffic type is neither CBS nor IMS");
                    }
                } catch (Exception e2) {
                    Logger.log(TAG, e2.getMessage());
                    CallState.highPriorityNetworkRegistered = false;
                }
            } else if (POCMisc.getInstance().isNwkRoamingStateEnabled() && CallState.getInstance().roamingDedicatedApnEnabled && (CallState.getInstance().roamingImsState == 1 || CallState.getInstance().roamingCbsState == 1)) {
                try {
                    if (CallState.getInstance().getDeviceDedicatedApn() == 1) {
                        CallState.highPriorityNetworkRegistered = true;
                        Logger.log(TAG, "-------registerForKeeingMobileHighPriorUp imsNetworkCallback NET_CAPABILITY_INTERNET added");
                        builder2.addCapability(12);
                        builder2.addTransportType(0);
                        NetworkRequest build5 = builder2.build();
                        ImsNetworkCallback imsNetworkCallback = this.imsNetworkCallback;
                        if (imsNetworkCallback != null) {
                            connectivityManager2.unregisterNetworkCallback(imsNetworkCallback);
                            this.imsNetworkCallback = null;
                        }
                        this.imsNetworkCallback = new ImsNetworkCallback();
                        Logger.log(TAG, "IMSNetworkCallBack : Network Capability----12");
                        Logger.log(TAG, "IMSNetworkCallBack : Network TransportType----0");
                        connectivityManager2.requestNetwork(build5, this.imsNetworkCallback);
                    } else if (CallState.getInstance().getDeviceDedicatedApn() == 0) {
                        CallState.highPriorityNetworkRegistered = true;
                        Logger.log(TAG, "-------registerForKeeingMobileHighPriorUp cbsNetworkCallback NET_CAPABILITY_INTERNET added");
                        builder2.addCapability(12);
                        builder2.addTransportType(0);
                        NetworkRequest build6 = builder2.build();
                        CbsNetworkCallback cbsNetworkCallback = this.cbsNetworkCallback;
                        if (cbsNetworkCallback != null) {
                            connectivityManager2.unregisterNetworkCallback(cbsNetworkCallback);
                            this.cbsNetworkCallback = null;
                        }
                        this.cbsNetworkCallback = new CbsNetworkCallback();
                        Logger.log(TAG, "CBSNetworkCallBack : Network Capability----12");
                        Logger.log(TAG, "CBSNetworkCallBack: Network TransportType----0");
                        connectivityManager2.requestNetwork(build6, this.cbsNetworkCallback);
                    } else {
                        Logger.log(TAG, "-------registerForKeeingMobileHighPriorUp traffic type is neither CBS nor IMS");
                    }
                } catch (Exception e3) {
                    Logger.log(TAG, e3.getMessage());
                    CallState.highPriorityNetworkRegistered = false;
                }
            } else if (DeviceSpecificConfiguration.isEthernetSupported()) {
                builder2.addCapability(12);
                builder2.addTransportType(3);
                NetworkRequest build7 = builder2.build();
                if (this.ethernetNetworkCallback != null) {
                    this.ethernetNetworkCallback = null;
                }
                this.ethernetNetworkCallback = new EthernetNetworkCallback();
                try {
                    Logger.log(TAG, "EthernetNetworkCallback : Network Capability----12");
                    Logger.log(TAG, "EthernetNetworkCallback : Network TransportType----3");
                    connectivityManager2.requestNetwork(build7, this.ethernetNetworkCallback);
                    Logger.log(TAG, "-------------registerForKeeingMobileHighPriorUp ethernetNetworkCallback NET_CAPABILITY_INTERNET added");
                    CallState.highPriorityNetworkRegistered = true;
                } catch (SecurityException e4) {
                    Logger.log(TAG, e4.getMessage());
                    CallState.highPriorityNetworkRegistered = false;
                }
            } else {
                // Last case: an INTERNET request over cellular.
                builder2.addCapability(12);
                builder2.addTransportType(0);
                NetworkRequest build8 = builder2.build();
                if (this.lollipopNetworkCallback != null) {
                    this.lollipopNetworkCallback = null;
                }
                this.lollipopNetworkCallback = new LollipopNetworkCallback();
                try {
                    Logger.log(TAG, "LollipopNetworkCallback : Network Capability----12");
                    Logger.log(TAG, "LollipopNetworkCallback : Network TransportType----0");
                    connectivityManager2.requestNetwork(build8, this.lollipopNetworkCallback);
                    Logger.log(TAG, "-------------registerForKeeingMobileHighPriorUp lollipopNetworkCallback NET_CAPABILITY_INTERNET added");
                    CallState.highPriorityNetworkRegistered = true;
                } catch (SecurityException e5) {
                    Logger.log(TAG, e5.getMessage());
                    CallState.highPriorityNetworkRegistered = false;
                }
            }
        } else {
            Logger.log(TAG, "registerForKeeingMobileHighPriorUp ------------registerForKeeingMobileHighPriorUp Already Registered / Non touch device----------");
        }
    }

    public String getHomeMcc() {
        String homeMcc = "000";
        if (CallState.getInstance().isHomeMccStored()) {
            if (this.context != null) {
                SharedPreferences preferences = PrefsHelper.getPreferences(this.context, this.context.getPackageName() + "_preferences_new");
                if (preferences != null) {
                    // When the stored flag is set but nothing was saved, this returns "" rather
                    // than the "000" default.
                    homeMcc = preferences.getString("home.mcc", "");
                }
            }
        } else {
            try {
                // Tablet mode skips the SIM check. Otherwise the SIM must be in state 5
                // (SIM_STATE_READY) and not restricted. If neither holds, "000" is returned.
                if (DeviceSpecificConfiguration.isCcForTabletEnabled() || (this.telephonyManager.getSimState() == 5 && !CallState.getInstance().isSimRestricted(this.context))) {
                    if (DeviceSpecificConfiguration.isHomeMccMncUnavailable()) {
                        homeMcc = "311";
                    } else {
                        String simOperator = this.telephonyManager.getSimOperator();
                        if (simOperator != null) {
                            // The MCC is the first three characters of the SIM operator, e.g.
                            // "310260" gives "310". A shorter value throws, is caught, and leaves
                            // "000".
                            homeMcc = simOperator.substring(0, 3);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.log(TAG, "------- getHomeMCC Exception thrown = " + e.getMessage());
                e.printStackTrace();
            }
        }
        Logger.log(TAG, "------- getHomeMCC=" + homeMcc);
        return homeMcc;
    }

    public final void onIdmTokenExpiry() {
        Logger.log(TAG, "onIdmTokenExpiry");
        AppRuntime.getInstance().onIdmTokenExpiry();
    }

    public void registerDmReceiver() {
        try {
            // An existing receiver causes an early return, so repeated calls keep a single
            // registration.
            if (this.awsDmReceiver != null || this.context == null) {
                return;
            }
            Logger.log(TAG, "----Entering register registerDMReceiver()---");
            this.awsDmReceiver = new AwsDmReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.mcx.intent.action.PTT_CONFIGURATION_INFO");
            // From API 34 a runtime receiver must state whether it is exported. Flag 2 is
            // RECEIVER_EXPORTED, so the configuration broadcast can come from other apps.
            if (Build.VERSION.SDK_INT <= 33) {
                this.context.registerReceiver(this.awsDmReceiver, intentFilter);
            } else {
                this.context.registerReceiver(this.awsDmReceiver, intentFilter, 2);
            }
            Logger.log(TAG, "-------registerDMReceiver registered.");
        } catch (Exception unused) {
            Logger.log(TAG, "----Exception while  registerDMReceiver()---");
        }
    }

    public void unregisterWifiNetworkCallback() {
        try {
            // wifiNetworkCallback is static, so this clears the callback shared by every APIAgent
            // instance.
            if (wifiNetworkCallback != null) {
                ((ConnectivityManager) this.context.getSystemService("connectivity")).unregisterNetworkCallback(wifiNetworkCallback);
                wifiNetworkCallback = null;
            }
        } catch (Exception e) {
            Logger.log(TAG, "Exception unRegisterWiFiNetworkEventCallback: " + e.getMessage());
        }
    }

    /**
     * If the router throws, the result is !z, the opposite of the requested value.
     */
    public boolean applyPolicy(boolean z) {
        try {
            return this.audioRouter.setSpeakerphoneEnabled(z);
        } catch (Exception e) {
            e.printStackTrace();
            return !z;
        }
    }

    public void handleTimerEvent(int i) {
        try {
            // The event is forwarded only when no GSM call is in progress and either a call is
            // ringing or a PTT call is active. Otherwise it is dropped.
            if (!POCMisc.getInstance().isDeviceOnGsmCall() && (CallState.isRinging() || CallState.pttCallActive)) {
                AppContextHolder.getCallHandler().onCallEvent(i);
            }
        } catch (Exception e) {
            Logger.error(TAG, "Error!", e);
        }
    }

    /**
     * Holds a partial wake lock (level 1) while the next alarm is set and the location plugin
     * runs, so the CPU cannot sleep between the two.
     */
    public final void restartAlarm(long j) {
        Context context = this.context;
        if (context == null) {
            Logger.log(TAG, "Context is null, return without restartAlarm ");
            return;
        }
        PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService("power")).newWakeLock(1, "kodiakptt:" + TAG);
        try {
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            // An interval of 0 schedules no further alarm, but the plugin is still told the alarm
            // fired, with 0.
            if (j != 0) {
                Logger.log(TAG, "---------  locationAlarmTimeElapsed --- Restarted Location Update Timer :- " + j);
                setAlarmForUiLocation(j);
            }
            this.uiLocationPlugin.onLocationAlarm(j);
            // The lock is released on both the normal path and the exception path.
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    }

    /**
     * The mode picks the network to check. A dedicated, private or roaming dedicated APN uses
     * getActiveNetwork(). Force data uses getDefaultNetwork(). Otherwise the system's active
     * network is checked. Only CONNECTED counts; a null network or info, or any exception, gives
     * false.
     */
    public boolean isMobileDataUp() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (CallState.getInstance().dedicatedApnEnabled || CallState.getInstance().privateApnEnabled || (POCMisc.getInstance().isNwkRoamingStateEnabled() && CallState.getInstance().roamingDedicatedApnEnabled && (CallState.getInstance().roamingImsState == 1 || CallState.getInstance().roamingCbsState == 1))) {
                if (getActiveNetwork() != null) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(getActiveNetwork());
                    if (networkInfo != null) {
                        NetworkInfo.State state = networkInfo.getState();
                        Logger.log(TAG, "---------isMobileDataUP(): Network State --------" + state);
                        if (state == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    } else {
                        Logger.log(TAG, "---------isMobileDataUP(): NetworkInfo is NULL --------");
                    }
                } else {
                    Logger.log(TAG, "---------isMobileDataUP(): getDedicatedNwkInstance is NULL --------");
                }
            } else if (FeatureFlags.forceDataSupported) {
                if (getDefaultNetwork3() != null) {
                    NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(getDefaultNetwork3());
                    NetworkInfo.State state2 = NetworkInfo.State.UNKNOWN;
                    if (networkInfo2 != null) {
                        state2 = networkInfo2.getState();
                    }
                    Logger.log(TAG, "---------isMobileDataUP(): Network TYPE_MOBILE State --------" + state2);
                    if (state2 == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            } else {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                NetworkInfo.State state3 = NetworkInfo.State.UNKNOWN;
                if (activeNetworkInfo != null) {
                    state3 = activeNetworkInfo.getState();
                }
                Logger.log(TAG, "---------isMobileDataUP(): Network TYPE_MOBILE State --------" + state3);
                if (state3 == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return false;
    }

    // ────────────────────────────────────── audio / wifi / volume
    public void releaseWifiWakeLock() {
        try {
            if (this.wifiLock == null) return;
            Logger.trace(Logger.LEVEL, Logger.MODULE, Logger.COMPONENT,
                    "WiFi Wake Lock Status before releasing = " + this.wifiLock.isHeld());
            if (this.wifiLockHeld) {
                if (this.wifiLock != null && this.wifiLock.isHeld()) {
                    this.wifiLock.release();
                }
                Logger.trace(Logger.LEVEL, Logger.MODULE, Logger.COMPONENT,
                        "returned releaseWiFiWakeLock() with status = " + this.wifiLock.isHeld());
                this.wifiLockHeld = false;
            } else {
                Logger.info(TAG, "----------------Lock already Released---------------");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void unmuteMicrophoneIfMuted() {
        AudioManager am = (AudioManager) this.context.getSystemService("audio");
        if (am.isMicrophoneMute() && !POCMisc.getInstance().isDeviceOnGsmCall()) {
            Logger.info(TAG, "Unmute the Microphone as it is muted while playing the Emergency tones.");
            am.setMicrophoneMute(false);
        }
    }

    // ────────────────────────────────────── Wi-Fi signal & version
    public int getWifiSignalLevel() {
        int level = 999;
        try {
            Logger.info(TAG, "----- getWifiStrengthLevel() -----");
            WifiManager wm = (WifiManager) this.context.getSystemService("wifi");
            if (wm.getWifiState() == 3) {
                WifiInfo info = wm.getConnectionInfo();
                if (info != null && info.getBSSID() != null) {
                    level = WifiManager.calculateSignalLevel(info.getRssi(), 5);
                }
            }
            Logger.info(TAG, "----- getWifiStrengthLevel() >> Wifi signal strength in level = " + level + " -----");
        } catch (Exception ex) {
            Logger.info(TAG, "----- getWifiStrengthLevel() >> unable to get wifi signal level ---");
        }
        return level;
    }

    public boolean isNetworkUp() {
        Logger.info(TAG, "isNetworkUp start");
        try {
            if (GlobalSettingsAgent.getInstance().forcePocNetwork
                    || GlobalSettingsAgent.getInstance().forceWifiNetwork) {
                return hasValidPocNetwork();
            }
            if (POCMisc.getInstance().isNetworkOverrideEnabled()) {

                GlobalSettingsAgent gsa = GlobalSettingsAgent.getInstance();
                if (gsa.networkOverrideActive
                        && (gsa.primaryNetworkMode == 1 || gsa.secondaryNetworkMode == 1)) {
                    return hasValidPocNetwork();
                }
            }
            if (AmbientCallChecker.isPocNetworkPreferred()) return hasValidPocNetwork();
            ConnectivityManager cm =
                    (ConnectivityManager) this.context.getSystemService("connectivity");
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                Logger.info(TAG, "------ isNetworkUp()  -----false");
                return false;
            }
            if (CallStateHolder.getInstance().isEnabled()
                    && AmbientCallChecker.isCarrierCheckRequired()) {
                GlobalSettingsAgent.getInstance().refreshCarrierState();
                CarrierState offCarrier = CarrierState.ENUM_OFF_CARRIER;
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
        Logger.info(TAG, "------ isNetworkUp()  -----true");
        return true;
    }

    public String getWebViewVersion() {
        Logger.info(TAG, "getWebViewVersion: " + this.lacCache);
        if (this.lacCache == null) {
            try {
                this.lacCache = CallSettings.getInstance().getWebViewPackageVersion();
            } catch (Exception ex) {
                Logger.info(TAG, "Android System WebView is not found" + ex.getMessage());
                this.lacCache = CallSettings.getInstance().getWebViewPackageVersion();
            }
        }
        Logger.info(TAG, "getWebViewVersion: " + this.lacCache);
        return this.lacCache;
    }

    // ────────────────────────────────────── tones & resources
    // Some tones are always available; the rest are returned only when the tone is allowed.
    public final APIAgent.AssetDescriptor getToneResource(int id) {
        if (id == 4) {
            return context.getPackageName().equals("com.blink.ptt")
                    ? activeRequests.get("last.wav")
                    : activeRequests.get("Network_Up.wav");
        }
        if (id == 5) return activeRequests.get("floorbusy.wav");
        if (id == 23) return activeRequests.get("BTLE_Connected.wav");
        if (id == 24) return activeRequests.get("BTLE_Disconnected.wav");
        if (id == 41) return activeRequests.get("IncomingVideoTone.wav");
        if (id == 64) return activeRequests.get("phoneCallDialTone.wav");
        if (id == 51) return activeRequests.get("IncomingConfirmPullVideoTone.wav");
        if (id == 52) return activeRequests.get("FloorAcquired.wav");
        if (id == 55) return activeRequests.get("pvtCallRingTone.wav");
        if (id == 56) return activeRequests.get("pvtCallDialTone.wav");
        if (id == 57) return activeRequests.get("phoneCallRingTone.wav");
        if (!CallSettings.getInstance().isTonePlaybackAllowed()) return null;
        if (id == 9) return activeRequests.get("FloorAcquired.wav");
        if (id == 20) return activeRequests.get("IncomingCall-Pri1.wav");
        if (id == 25) return activeRequests.get("endcall.wav");
        if (id == 16 || id == 32 || id == 65) return activeRequests.get("FloorFree.wav");
        if (id == 17) return activeRequests.get("IncomingCall.wav");
        if (id == 33) return context.getPackageName().equals("com.blink.ptt")
                ? activeRequests.get("last.wav")
                : activeRequests.get("Network_Up.wav");
        if (id == 39) return activeRequests.get("emrgIncomingCall.wav");
        if (id == 40) return activeRequests.get("Video_success_tone.wav");
        return null;
    }

    public String getCdeInterfaceVersion() {
        String v = null;
        try {
            CdeInterface cdeInterface = (CdeInterface)
                    ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE);
            if (cdeInterface != null) {
                v = cdeInterface.getVersion();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return v;
    }

    public String getCblTag() {
        try {
            if (FeatureFlags.cblBuild && this.context != null) {
                return this.context.getResources().getString(StringResources.app_android_cbl_tag);
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public final void cancelIDMTimer() {
        try {
            Logger.info(TAG, "---Entering cancelIDMExpiryTimer---");
            if (FeatureFlags.useAlarmManagerTimers) {
                CdeAlarmManager.getInstance().cancelAlarm(679926L);
                legacyCancelCdeAlarm(679926L);
            } else {
                if (expiryTimer != null) {
                    expiryTimer.cancel();
                    expiryTimer = null;
                }
                if (expiryTask != null) {
                    expiryTask.cancel();
                    expiryTask = null;
                }
            }
        } catch (Exception ex) {
            Logger.info(TAG, "---Exception in cancelPeriodicTimer---" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public final void cancelAlarmTimer() {
        if (alarmTimer != null) {
            alarmTimer.cancel();
            alarmTimer = null;
        }
        if (alarmTimerTask != null) {
            alarmTimerTask.cancel();
            alarmTimerTask = null;
        }
    }

    public boolean isUsing24HourFormat() {
        boolean val = false;
        try {
            val = DateFormat.is24HourFormat(this.getContext());
        } catch (Exception ex) {
            Logger.info(TAG, ex.getMessage());
        }
        Logger.info(TAG, "24 hour format : " + Boolean.toString(val));
        return val;
    }

    public void registerFrontCamera() {

        VideoSourceManager.getInstance().registerSource(
                new VideoSource("Front Camera", VideoSource.ConnectionState.CONNECTED));

    }

    public void registerNonDisplayReceivers() {
        try {
            if (ledDisplayReceiverAlt != null || context == null) return;
            Logger.info(TAG, "----Entering registerReceiversforNonDisplay---");
            ledDisplayReceiverAlt = new LedDisplayReceivers();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.mcx.intent.action.PTT_SETTINGS");
            filter.addAction("com.mcx.intent.action.EMERGENCY_EXTRA");
            filter.addAction("com.mcx.intent.action.COLLECT_PTT_LOGS");
            filter.addAction("com.mcx.intent.action.PORTAL_CONFIG_INFO");
            filter.addAction("com.mcx.intent.action.CONSOLE_LOGGING");
            if (Build.VERSION.SDK_INT <= 33) {
                context.registerReceiver(ledDisplayReceiverAlt, filter);
            } else {
                context.registerReceiver(ledDisplayReceiverAlt, filter, Context.RECEIVER_EXPORTED);
            }
            Logger.info(TAG, "-------registerReceiversforNonDisplay registered.");
        } catch (Exception ex) {
            Logger.info(TAG, "----Exception while  registerReceiversforNonDisplay()---");
        }
    }

    public void unregisterNonDisplayReceivers() {
        try {
            Logger.info(TAG, "----Entering unregisterReceiversforNonDisplay()---");
            if (ledDisplayReceiverAlt == null || context == null) return;
            Logger.info(TAG, " UnRegistering unregisterReceiversforNonDisplay.");
            context.unregisterReceiver(ledDisplayReceiverAlt);
            ledDisplayReceiverAlt = null;
            Logger.info(TAG, "----Exiting unregister unregisterReceiversforNonDisplay()---");
        } catch (Exception ex) {
            Logger.info(TAG, "----Exception while  unregisterReceiversforNonDisplay()---");
        }
    }

    public final void maximizeMusicVolume() {
        AudioManager am = (AudioManager) this.context.getSystemService("audio");
        int maxMusic = am.getStreamMaxVolume(3);
        Logger.info(TAG, "-------------- Music Volume is ------" + am.getStreamVolume(3)
                + "---Natative Max is --" + maxMusic);
        am.setStreamVolume(3, maxMusic, 0);
        Logger.info(TAG, "--------------Now the Music volume is-----" + am.getStreamVolume(3));
    }

    public final void notifySmsSent(long id) {
        Logger.info(TAG, "updateSMSSentEvent called");
        new Thread() {
            public void run() {
                Thread.currentThread().setName("Sms sent Success Thread");
                try {
                    Logger.info(TAG, "updateSMSSentEvent: Sms Success Start...");
                    Thread.sleep(1000L);
                    APIAgent.this.callAgent.onEvent(17, id);
                    Logger.info(TAG, "updateSMSSentEvent: Sms Success End...");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    public String getLocaleName() {
        String localeName = "NA";
        try {
            localeName = this.getAppLanguage(true);
        } catch (Exception ex) {
            Logger.info(TAG, ex.getMessage());
        }
        Logger.info(TAG, "Locale : " + localeName);
        return localeName;
    }

    public void notifyHandler() {
        if (this.handler2 != null) {
            this.handler2.sendEmptyMessage(3);
        }
    }

    public void registerAppAutoStartReceiver() {
        try {
            Logger.info(TAG, "---registerForAppAutoStart() Broadcast----");
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fenmezo.ui.auto.start");
            if (Build.VERSION.SDK_INT <= 33) {
                this.context.registerReceiver(this.autoStartReceiver, filter);
            } else {
                this.context.registerReceiver(this.autoStartReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void sendMessageWithArgs(int what, int arg) {
        if (DeviceFeatures.getInstance().isNonDisplayDevice()
                && GlobalSettingsAgent.getInstance().isLedNotificationEnabled()
                && this.handler2 != null) {
            Message msg = new Message();
            msg.what = 7;
            msg.arg1 = what;
            msg.arg2 = arg;
            this.handler2.sendMessage(msg);
        }
    }

    public void unregisterSubLcdKeysReceiver() {
        Logger.info(TAG, "----- UnRegistering mSubLcdKeysReceivers ----");
        if (subLcdKeysReceiver == null) return;
        Logger.info(TAG, "----- UnRegistering----");
        getContext().unregisterReceiver(subLcdKeysReceiver);
    }

    public void unregisterGpsDataClearReceiver() {
        try {
            if (gpsDataClearReceiver != null) {
                Logger.info(TAG, "unRegistering gpsDataClearReceiver");
                this.context.unregisterReceiver(gpsDataClearReceiver);
            }
            gpsDataClearReceiver = null;
        } catch (Exception ex) {
            Logger.info(TAG, "----Exception while  unregisterGpsDataClearReceiver()---" + ex.getMessage());
        }
    }

    public void checkTalkBackState() {
        new Thread(new Runnable() {
            public void run() {
                Thread.currentThread().setName("getTalkBackState Thread");
                AccessibilityManager manager = (AccessibilityManager)
                        getContext().getSystemService("accessibility");
                boolean touchExplorationEnabled = manager.isTouchExplorationEnabled();
                Logger.info(TAG, "Accessibility manager isEnabled? " + touchExplorationEnabled);
                if (touchExplorationEnabled) {
                    Logger.info(TAG, "Accessibility manager isEnabled? " + touchExplorationEnabled);
                    AppRuntime.getInstance().getUiAgent().setTalkBackEnabled(true);
                    return;
                }
                AppRuntime.getInstance().getUiAgent().setTalkBackEnabled(false);
                Logger.info(TAG, "Accessibility manager Automation CATO? " + touchExplorationEnabled);
                if (AppEngOptionManager.getInstance().getCatoCode()) {
                    AppRuntime.getInstance().getUiAgent().setTalkBackEnabled(AppEngOptionManager.getInstance().getCatoCode());
                }
            }
        }).start();
    }

    public String getVersionString() {
        return this.getStoragePath();
    }

    public void scheduleSubRetryTimer(int millis) {
        Logger.info(TAG, "setUILocSubRetryTimer() Entry for timerID:== 1015");
        this.fiveGTimer = new Timer();
        this.stopTask = new RetryTimerTask();
        this.fiveGTimer.schedule(this.stopTask, millis);
    }

    public void saveApplicationVersion() {
        if (this.context != null) {
            SharedPreferences prefs =
                    PrefsHelper.getPreferences(this.context, this.context.getPackageName() + "_preferences_new");
            prefs.edit().putInt("application.version.number", getVersionNumber()).apply();
        }
    }

    public String readClipboardText() {
        ClipboardManager cm = (ClipboardManager)
                AppContextHolder.getContext().getSystemService("clipboard");
        ClipData data = cm.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            return data.getItemAt(0).getText().toString();
        }
        Logger.info(TAG, "Clipboard is empty");
        return "";
    }

    // Converts Arabic-Indic and Extended Arabic-Indic digits to ASCII digits.
    public String toAsciiDigits(String src) {
        char[] result = new char[src.length()];
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if (c >= 1632 && c <= 1641) {
                result[i] = (char) (c - 1584);
            } else if (c >= 1776 && c <= 1785) {
                result[i] = (char) (c - 1728);
            } else {
                result[i] = c;
            }
        }
        return new String(result);
    }

    /**
     * Does nothing unless mobileHighPriorityUp is set, and clears that flag only after every
     * release step succeeds. If a step throws, the catch leaves the flag true, so a later call
     * retries.
     */
    public void unregisterHighPriorityNetwork() {
        try {
            Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp --" + GlobalSettingsAgent.mobileHighPriorityUp);

            if ((FeatureFlags.forceDataSupported) && !(DeviceSpecificConfiguration.isOneTouch4033Family())) {
                if (GlobalSettingsAgent.mobileHighPriorityUp) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Without CBS or IMS, and with no roaming mode 1 active, only the single
                    // ethernet or mobile callback is held. Otherwise the CBS, IMS and default
                    // callbacks are released instead.
                    if (!GlobalSettingsAgent.getInstance().cbsNetworkEnabled &&
                            !GlobalSettingsAgent.getInstance().imsNetworkEnabled &&
                            (!POCMisc.getInstance().isNwkRoamingStateEnabled() ||
                                    !GlobalSettingsAgent.getInstance().roamingEnabled ||
                                    (GlobalSettingsAgent.getInstance().roamingMode != 1 &&
                                            GlobalSettingsAgent.getInstance().secondaryRoamingMode != 1))) {
                        if (DeviceSpecificConfiguration.isEthernetSupported()) {
                            if (ethernetNetworkCallback != null) {
                                Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp ethernetNetworkCallback");
                                connectivityManager.unregisterNetworkCallback(ethernetNetworkCallback);
                                // Each field is nulled right after unregistering, so a repeated
                                // call skips it. ConnectivityManager throws
                                // IllegalArgumentException for a callback that is no longer
                                // registered.
                                ethernetNetworkCallback = null;
                                getInstance().setBoundNetwork(null);
                            }
                        } else {
                            if (lollipopNetworkCallback != null) {
                                Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp lollipopNetworkCallback");
                                connectivityManager.unregisterNetworkCallback(lollipopNetworkCallback);
                                lollipopNetworkCallback = null;
                                getInstance().setBoundNetwork(null);
                            }
                        }

                    } else {
                        if (cbsNetworkCallback != null) {
                            Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp cbsNetworkCallback");
                            connectivityManager.unregisterNetworkCallback(cbsNetworkCallback);
                            cbsNetworkCallback = null;
                        }
                        if (imsNetworkCallback != null) {
                            Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp imsNetworkCallback");
                            connectivityManager.unregisterNetworkCallback(imsNetworkCallback);
                            imsNetworkCallback = null;
                        }

                        setCellularNetwork(null);

                        if (defaultNetworkCallback != null) {
                            Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp defNwkCallbackPtx");
                            connectivityManager.unregisterNetworkCallback(defaultNetworkCallback);
                            defaultNetworkCallback = null;
                            POCMisc.getInstance().setDefaultNetwork(null);
                        }
                    }

                    setMobileHighPriorityBound(false);
                    // Binding to null unbinds the whole process, so sockets go back to the system
                    // default network. This runs after the callbacks are gone.
                    Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp setProcessDefaultNetwork Android M api used --" + connectivityManager.bindProcessToNetwork(null));
                    GlobalSettingsAgent.mobileHighPriorityUp = false;
                    CallState.highPriorityNetworkRegistered = false;
                }
            } else {
                Logger.log(TAG, "--------ForceData feature not supported --------");
                if (DeviceSpecificConfiguration.isEthernetSupported()) {
                    if (GlobalSettingsAgent.mobileHighPriorityUp) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                        if (ethernetNetworkCallback != null) {
                            Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp ethernetNetworkCallback");
                            connectivityManager.unregisterNetworkCallback(ethernetNetworkCallback);
                            ethernetNetworkCallback = null;
                            getInstance().setBoundNetwork(null);
                        }

                        setMobileHighPriorityBound(false);
                        Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp ");
                        Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp setProcessDefaultNetwork Android M api used --" + connectivityManager.bindProcessToNetwork(null));
                        GlobalSettingsAgent.mobileHighPriorityUp = false;
                        CallState.highPriorityNetworkRegistered = false;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public void cancelCdeAlarm(long timerId){
        Logger.log(TAG,"Entering cancelCDEAlarm");
        manageWakeLock(1);
        try {
            if (FeatureFlags.cdeAlarmManagerEnabled) {
                CdeAlarmManager.getInstance().cancelAlarm(timerId);
            }
            else {
                legacyCancelCdeAlarm(timerId);
            }
            Logger.log(TAG,"Exiting cancelCDEAlarm");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Signals to the framework that the network is up.
     */
    public void callNetworkUp() {
        try {
            if (callAgent != null) {
                // The flag is cleared before the broadcast, so at most one first-time broadcast is
                // sent. Event 6 still goes out on every call.
                boolean aFirstTime = firstNetUp;
                Logger.log(TAG, "--- callNetworkUp(): mIsFirstTime ----" + aFirstTime);
                if (aFirstTime) {
                    if (context != null) {
                        Logger.log(TAG, "--- First Time Network Up Broadcast from NetworkCallback----");
                        this.firstNetUp = false;

                        // Broadcast intent using local intent manager.
                        final Intent intent = new Intent();
                        intent.setAction("com.fenmezo.ui.action.first_time_network_up");
                        BroadcastHelper.sendLocalBroadcast(context, intent);
                    }
                    // This runs even when context is null. getPackageName then throws, the catch
                    // swallows it, and event 6 is not sent.
                    Logger.log(TAG, "---ACTION_APP_AUTO_START Broadcast from NetworkCallback----");
                    final Intent autoAppStart = new Intent();
                    autoAppStart.setAction("com.fenmezo.ui.auto.start");
                    // Setting the package makes the broadcast explicit to this app. Implicit
                    // broadcasts do not reach manifest receivers on newer Android.
                    autoAppStart.setPackage(context.getPackageName());
                    context.sendBroadcast(autoAppStart);
                }
                Logger.log(TAG, "-------ConnectivityManager.TYPE_MOBILE State.CONNECTED 2--------");
                callAgent.onEvent(6, -1L);
            }
        } catch (Exception e) {
            Logger.log(TAG, "-----Exception in callNetworkUp()-----");
        }
    }

    public void sendBatteryStatusEvent(long batteryStatus) {
        Logger.log(TAG,"------- sendBatteryStatusEvent batteryStatus="+batteryStatus);

        // 0xffffffff is an int literal, so it widens to -1L. Only a status of -1 is dropped; a
        // long value of 4294967295 is still forwarded.
        if(batteryStatus != 0xffffffff) {
            if (callAgent != null) {
                callAgent.onEvent(41, batteryStatus);
            } else {
                Logger.log(TAG,"sendBatteryStatusEvent mEventListener is Null");
            }
        }
    }

    public final void enableSpeakerphone(){

        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        // On the SM-G900V the speaker is switched on without the tone delay, and only when no
        // wired headset is connected and the speaker is not already on.
        if (DeviceSpecificConfiguration.getModel().contains("SM-G900V") &&
                (GlobalSettingsAgent.forceSpeakerOn
                        || POCMisc.getInstance().isVideoCallActive())
                && !AppContextHolder.getInstance().getAudioRoute().equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED)){
            // Samsung S5: turn the speaker on only if it is not already on
            if ((!AudioDeviceState.getInstance().isHeadsetConnected())
                    && (!audioManager.isSpeakerphoneOn())){
                Logger.log(TAG,"Enabling Speaker for Samsung S5 device...");
                audioManager.setSpeakerphoneOn(true);
            }
        }else if(GlobalSettingsAgent.forceSpeakerOn
                || POCMisc.getInstance().isVideoCallActive()){
            if((!AppContextHolder.getInstance().getAudioRoute().equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED))){
                try {
                    // Blocks the calling thread for the device tone delay. If the thread is
                    // interrupted, the interrupt is swallowed and the speaker is still enabled.
                    Thread.sleep(DeviceSpecificConfiguration.getDefaultToneDelay());
                }catch(InterruptedException ie){
                }

                audioManager.setSpeakerphoneOn(true);
            }
        }
    }

    /**
     * Get the platform version tag.
     *
     * @return the String version, or null on failure
     */
    public String getPlatformVersionTag() {
        try {
            if(context != null){
                return context.getResources().getString(R.string.app_platform_version_tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Get the cell id of the registered cell from the list of all cell infos.
     * If several registered cells report a valid id, the last one wins.
     *
     * @return String, empty if no id is available
     */
    public String getCellId() {
        String ci = "";

        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            Logger.log(TAG, "getCellID Android version >= 17 Use getAllCellInfo api");
            // From API 31, coarse location is accepted as an alternative to fine.
            if (sdkVersion >= 31) {
                if ((PermissionHelper.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                        (PermissionHelper.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    // The permission checks only log and the lookup still runs. Any exception it
                    // throws is caught below, and the empty result is returned.
                    Logger.log(TAG, "----- getCellID() >> Location Permission not enabled ----");
                }
            } else {
                if (PermissionHelper.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Logger.log(TAG, "----- getCellID() >> Location Permission not enabled ----");
                }
            }

            List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();

            if (cellInfoList == null) {
                Logger.log(TAG, "----- getCellID() >> CellInfoList is NULL; Aborting ----");
                return ci;
            }

            Logger.log(TAG, "----- getCellID() >> CellInfoList Size=" + cellInfoList.size());

            // Only registered cells with an id other than -1 overwrite ci. With several such
            // cells, the last one in list order wins; with none, the result stays empty.
            for (CellInfo cellInfo : cellInfoList) {

                if (cellInfo instanceof CellInfoLte) {
                    if (cellInfo.isRegistered()) {
                        CellInfoLte lteCellInfo = (CellInfoLte) cellInfo;
                        int ciValue = lteCellInfo.getCellIdentity().getCi();
                        if (ciValue != -1) {
                            ci = String.valueOf(ciValue);
                            Logger.log(TAG, "----- getCellID() >> CellInfoLte =" + ci);
                        } else {
                            Logger.log(TAG, "----- getCellID() >> CellInfoLte ciValue is -1");
                        }
                    } else {
                        Logger.log(TAG, "----- getCellID() >> CellInfoLte is not registered");
                    }
                } else if (cellInfo instanceof CellInfoCdma) {
                    if (cellInfo.isRegistered()) {
                        CellInfoCdma cdmaCellInfo = (CellInfoCdma) cellInfo;
                        int ciValue = cdmaCellInfo.getCellIdentity().getBasestationId();
                        if (ciValue != -1) {
                            ci = String.valueOf(ciValue);
                            Logger.log(TAG, "----- getCellID() >> CellInfoCdma =" + ci);
                        } else {
                            Logger.log(TAG, "----- getCellID() >> CellInfoCdma ciValue is -1");
                        }
                    } else {
                        Logger.log(TAG, "----- getCellID() >> CellInfoCdma is not registered");
                    }
                } else if (cellInfo instanceof CellInfoWcdma) {
                    if (cellInfo.isRegistered()) {
                        CellInfoWcdma wcdmaCellInfo = (CellInfoWcdma) cellInfo;
                        int ciValue = wcdmaCellInfo.getCellIdentity().getCid();
                        if (ciValue != -1) {
                            ci = String.valueOf(ciValue);
                            Logger.log(TAG, "----- getCellID() >> CellInfoWCdma =" + ci);
                        } else {
                            Logger.log(TAG, "----- getCellID() >> CellInfoWCdma ciValue is -1");
                        }
                    } else {
                        Logger.log(TAG, "----- getCellID() >> CellInfoWCdma is not registered");
                    }
                } else if (cellInfo instanceof CellInfoGsm) {
                    if (cellInfo.isRegistered()) {
                        CellInfoGsm gsmCellInfo = (CellInfoGsm) cellInfo;
                        int ciValue = gsmCellInfo.getCellIdentity().getCid();
                        if (ciValue != -1) {
                            ci = String.valueOf(ciValue);
                            Logger.log(TAG, "----- getCI() >> CellInfoGsm = " + ci);
                        } else {
                            Logger.log(TAG, "----- getCellID() >> CellInfoGsm ciValue is -1");
                        }
                    } else {
                        Logger.log(TAG, "----- getCI() >> CellInfoGsm is not registered");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ci;
    }

    @SuppressLint("MissingPermission")
    public void setToneAlarm(long tone, int interval) {
        try {
            Logger.log(TAG, "setToneAlarm() Start " + tone + " " + interval);

            Logger.log(TAG, "---setToneAlarm () called with Timer---");
            // The previous timer for this tone is cancelled first. Each call then starts a new
            // Timer with its own thread.
            cancelToneTimer(tone);

            toneTimer = new Timer();
            toneTimerTask = new ToneTimerTask(tone);
            // interval is in seconds and the product is computed in int. For example, 5 gives 5000
            // ms. Any interval above 2147483 overflows to a negative delay, Timer.schedule rejects
            // it, and the error is only logged.
            toneTimer.schedule(toneTimerTask, interval * 1000);
        } catch (Exception ex) {
            Logger.logWithDetail(TAG, "setToneAlarm () Error!", ex.toString());
        }
    }

    /**
     * Get the sign of the UTC offset at the given time. The offset hours and
     * minutes are stored as two-digit strings in cachedLocale and cachedImsi.
     *
     * @return String, "+" or "-".
     */
    public String getUtcOffsetSign(long aCurrentTimeOfCall) {
        // If context is null, "+" is returned and cachedLocale/cachedImsi keep their previous
        // values. The same holds when an exception occurs or no time zone is found.
        String sign = "+";

        try {
            Calendar calendarInst = null;

            Configuration config = new Configuration();
            //Asserting current locale config first 'Settings.System.getConfiguration'
            if (context != null) {
                Settings.System.getConfiguration(context.getContentResolver(), config);
            } else {
                return sign;
            }

            Locale locale = config.locale;

            if (locale == null) {
                calendarInst = Calendar.getInstance();
            } else {
                calendarInst = Calendar.getInstance(locale);
            }

            TimeZone tz = calendarInst.getTimeZone();
            if (tz != null) {
                long currTime = aCurrentTimeOfCall;
                Date date = new Date(currTime);
                TimeZone tzTmp = TimeZone.getTimeZone(tz.getID());
                boolean isDayLight = tzTmp.inDaylightTime(date);
                Logger.log(TAG, "--------isDayLight----------" + isDayLight);
                // The offset is taken at the given instant, so daylight time is included. For
                // example, 19800000 ms gives sign "+", hours "05" and minutes "30" (330 % 60). An
                // offset of -12600000 gives "-", "03" and "30".
                int offsetMillis = tzTmp.getOffset(currTime);
                int offsetAbsMillis = Math.abs(offsetMillis);

                int offsetHrs = offsetAbsMillis / (1000 * 60 * 60);
                // A zero offset yields "-" here, with "00" and "00".
                sign = offsetMillis > 0 ? "+" : "-";

                cachedLocale = offsetHrs + "";
                // Pads values below 10 to two digits. Values of 10 or more are left as they are.
                if (offsetHrs < 10) {
                    cachedLocale = "0" + offsetHrs;
                }

                int match = (offsetAbsMillis / (1000 * 60)) % 60;
                cachedImsi = match + "";
                if (match < 10) {
                    cachedImsi = "0" + match;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Get the home MNC.
     * <p>
     * Defaults to "000" if the information is unavailable.
     *
     * @return String
     */
    public String getHomeMnc() {
        String homeMnc = "000";

        if (GlobalSettingsAgent.getInstance().isHomeMncFromPreferences()){
            if ((context != null)){
                SharedPreferences sharedpref = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
                if (sharedpref != null) {
                    // A missing key gives "" here, not "000". "000" remains only when context or
                    // the preferences are null.
                    homeMnc = sharedpref.getString("home.mnc", "");
                }
            }

        } else {
            try {
                // SIM state 5 is SIM_STATE_READY
                if (DeviceSpecificConfiguration.isCcForTabletEnabled()
                        || ((telephonyManager.getSimState() == 5)
                        && !GlobalSettingsAgent.getInstance().isAirplaneModeOn(context))) {

                    if (DeviceSpecificConfiguration.isHomeMccMncUnavailable()) {
                        homeMnc = "480";
                    } else {
                        String imsi = telephonyManager.getSimOperator();

                        if (imsi != null) {
                            // getSimOperator is MCC followed by MNC, so everything after the first
                            // three characters becomes the MNC. A string shorter than three
                            // characters throws; the catch keeps "000".
                            String mcc = imsi.substring(0, 3);
                            homeMnc = imsi.substring(3);
                        }
                    }
                }
            } catch (Exception e) {

                Logger.log(TAG,"------- getHomeMNC Exception thrown = " +e.getMessage());
                e.printStackTrace();
            }
        }

        Logger.log(TAG,"------- getHomeMNC="+homeMnc);

        return homeMnc;
    }

    public final void cancelUiLocationTimers() {
        Logger.log(TAG, "cancelUILocationTimers");
        if (uiLocationTimer != null) {
            uiLocationTimer.cancel();
            // A cancelled Timer cannot schedule again and would throw IllegalStateException.
            // Nulling the fields makes the next user create a fresh one.
            uiLocationTimer = null;
        }
        if (uiLocationTimerTask != null) {
            uiLocationTimerTask.cancel();
            uiLocationTimerTask = null;
        }
    }

    public String getVersionString2() {
        return getStoragePath();
    }

    public String getTimezoneId(){
        TimeZone tz = TimeZone.getDefault();
        Logger.log(TAG, "Timezone id :"  + tz.getID());
        return tz.getID();
    }

    @SuppressLint("MissingPermission")
    public final void setCdeAlarm(long timeout, long timerId){

        try{
            Logger.log(TAG,"Entering setCDEAlarm");
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmReceiver.class);
            // The timer id is appended to the action so each id gets its own PendingIntent. The
            // request code is always 0, and intents that differ only in extras would otherwise
            // match and replace each other's alarms.
            StringBuffer action = new StringBuffer("com.fenmezo.ui.action.cde_alarm_receiver");
            action.append(timerId);
            intent.setAction(action.toString());

            Bundle bundle = new Bundle();
            bundle.putLong("timer_id", timerId);
            bundle.putInt("PID", android.os.Process.myPid());
            intent.putExtras(bundle);

            Logger.log(TAG, "setCDEAlarm action: " + action.toString() + "AlarmReceiver : " + AlarmReceiver.class.getCanonicalName());

            PendingIntent pi;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From API 31 a mutability flag must be given explicitly. FLAG_CANCEL_CURRENT
                // drops any earlier PendingIntent for this id, so the new extras take effect.
                pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

            // Clears any alarm still set for this id, so the same id never has two pending alarms.
            alarmManager.cancel(pi);

            if(alarmTimers == null){
                alarmTimers = new ConcurrentHashMap<>();
            }

            // The remove and then put leaves exactly one entry per id.
            if(alarmTimers.containsKey(timerId)){
                Logger.log(TAG, "setCDEAlarm. removing existing entry. timer_id: "+ timerId);
                alarmTimers.remove(timerId);
            }

            Logger.log(TAG, "setCDEAlarm. Adding the entry. timer_id:"+ timerId);
            alarmTimers.put(timerId, timerId);
            Logger.log(TAG,"Entering setAlarmForCDE called setExactAndAllowWhileIdle");
            // The time is counted from boot and includes deep sleep, and the alarm wakes the
            // device and fires during Doze. For example, a timeout of 30000 fires about 30 s from
            // now.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeout, pi);
            Logger.log(TAG,"Exiting setCDEAlarm");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void acquirePartialWakeLock(){

        Logger.log(TAG,"----------------aquirePartialWakeLock)---------------");

        powerManager2 = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The lock is created once and reused. Wake locks are reference-counted by default, so the
        // isHeld check keeps repeated calls from stacking acquisitions that would each need a
        // release.
        if (wakeLock == null)
            wakeLock = powerManager2.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sampleapp:POC PARTIAL_WAKE_LOCK");
        if (!wakeLock.isHeld())
            wakeLock.acquire();
        Logger.log(TAG, "----------------Lock mWakeLock.isHeld()---------------" + wakeLock.isHeld());
    }

	public final void playChannelTone(long tone) {  

		if (FeatureFlags.ProtocolSupportEventTest) 
			return;    

		// Only the error tone (37) vibrates here. A vibration failure is swallowed so the tone
		// still plays.
		if(tone == 37 && CallState.getInstance().isVibrateEnabled() && !isDeviceOnCall()){
			// playing vibration for 1000 milli secs
			try {
				vibrateDevice(1000); 
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		// This stores the tone id, not a time.
		elapsedTime = tone;

		try {
			final String TAG_METHOD_NAME = "playChannelToneTask";
			AssetFileDescriptor afd = null;  


			Logger.debug("com.fenmezo.platform.APIAgent", "---"+TAG_METHOD_NAME+" :: ThreadID:---" + Thread.currentThread().getId());

			AudioManager am =(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int currentMode = am.getRingerMode();
			int lStreamType = DeviceSpecificConfiguration.getToneStreamType(tone);
			Logger.debug("com.fenmezo.platform.APIAgent", "--- "+TAG_METHOD_NAME+" ::lStreamType ---" + lStreamType);
			MediaPlayer player = new MediaPlayer();
			setPlayerListeners(player);

			player.reset();
			// Only ids 34 to 37 map to an asset. Any other id leaves afd null, the offset read
			// below throws, and the outer catch only logs it, so nothing plays.
			if (tone == 35) 	// mid Channel Tone
				afd = context.getAssets().openFd("mid_channel.wav");
			else if (tone == 36) 	// last channel tone
				afd = context.getAssets().openFd("last_channel.wav");
			else if (tone == 34)   // first channel tone
				afd = context.getAssets().openFd("first_channel.wav");
			else if (tone == 37)  { // Error tone
				afd = context.getAssets().openFd("error.wav");			
			}

			// Assets are stored inside the package, so the descriptor covers a slice of a larger
			// file. The offset and length limit playback to that slice.
			long start = afd.getStartOffset();
			long end = afd.getLength();

			player.setDataSource(afd.getFileDescriptor(), start, end);

			float streamVol = CallState.getInstance().getToneVolumeLevel3();
			Logger.debug("com.fenmezo.platform.APIAgent", "-----"+TAG_METHOD_NAME+"::toneVolumeLevel-----"+streamVol);
			// A stored volume of 0 is treated as full volume, so channel tones are never silent
			// because of this setting.
			if (streamVol == 0f || streamVol == 0.0) {
				streamVol = 1.0f;
			}  

		 	BluetoothHeadsetState audioRoute = AppContextHolder.getInstance().getAudioRoute(); 
		 	WiredHeadsetState wiredHeadsetState = AppContextHolder.getInstance().getWiredHeadsetState();
			if (currentMode == AudioManager.RINGER_MODE_NORMAL) {
				player.setAudioStreamType(lStreamType);

			} else {
				// Outside normal ringer mode, tones for which isFloorTone is true keep the
				// player's default stream type.
				if (!isFloorTone(tone)) {
					player.setAudioStreamType(lStreamType);
				}
			}


			// Focus is requested before routing and playback, so other audio ducks instead of
			// stopping.
			requestAudioFocus(am, lStreamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
			if(AudioDeviceState.getInstance().isSpeakerphoneOn() == true){
				if(isDeviceOnCall()){
					Logger.debug("com.fenmezo.platform.APIAgent", "-----"+TAG_METHOD_NAME+"::isDeviceOnCall-- retrun from here---"+isDeviceOnCall());
					// On a call in speaker mode the method returns before the speaker is switched
					// on, so no tone plays.
					return;
				}
				audioRouter.setSpeakerOn(true);
			}else if(DeviceSpecificConfiguration.isBtScoRoutingRequired() && audioRoute.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED) && CallState.getInstance().isBluetoothToneEnabled()){
				boolean isBluetoothEnabled = audioRouter.isBluetoothScoStateOn();
				if(isBluetoothEnabled == false){  
					audioRouter.setBluetoothScoOn(true);
					try {
						if (!DeviceSpecificConfiguration.isAlwaysBtRoutingRequired()  && AudioDeviceState.getInstance().getBtAudioState() != BtAudioState.ENUM_BT_AUDIO_CONNECTED) { 
							CountDownLatch receiverLatch = audioRouter.getBtConnectedLatch();
							// This await has no timeout, so the calling thread blocks until the
							// router counts the latch down.
							receiverLatch.await();
						}
					}catch (InterruptedException inter) {
						Logger.error("com.fenmezo.platform.APIAgent", inter);
					} 
				}
			}else if(wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)){
				audioRouter.routeAudioToWiredHeadset();
				try {
					// This pause gives the wired-headset route time to take effect before the tone
					// starts.
					Thread.sleep(300);
				}catch (InterruptedException inter) {
					Logger.error("com.fenmezo.platform.APIAgent", inter);
				}
			}else if(audioRoute.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED) && CallState.getInstance().isBluetoothToneEnabled()){//For Voice Control Buttons 
				boolean isBluetoothEnabled = audioRouter.isBluetoothScoStateOn();
				if(isBluetoothEnabled == false){
					audioRouter.setBluetoothScoOn(true);
					try {
						if(!DeviceSpecificConfiguration.isAlwaysBtRoutingRequired()){
							// This branch waits a fixed delay instead of the SCO latch used in the
							// branch above.
							Thread.sleep(DeviceSpecificConfiguration.getAudioRouteDelay());
						}
					}catch (InterruptedException inter) {
						Logger.error("com.fenmezo.platform.APIAgent", inter);
					}
				}
			}else if(CallManager.getInstance().isSpeakerPreferred() == true && currentMode == AudioManager.RINGER_MODE_NORMAL 
					|| ((AudioDeviceState.getInstance().isSpeakerphoneOn() == false) && audioRoute.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_DISCONNECTED) )){
				audioRouter.setSpeakerOn(true);
			}

			// In vibrate ringer mode the device vibrates as well as playing the tone, unless a
			// call is active.
			if(currentMode == AudioManager.RINGER_MODE_VIBRATE && !isDeviceOnCall()){
				vibrateDevice(1000);
			}

			Logger.debug("com.fenmezo.platform.APIAgent", "---"+TAG_METHOD_NAME+"::toneVolumeLevel---"+streamVol);
			player.setVolume(streamVol, streamVol);
			player.prepare();
			player.start();
			Logger.debug("com.fenmezo.platform.APIAgent", "---"+TAG_METHOD_NAME+":: Played Tone-------" + tone);
			Logger.debug("com.fenmezo.platform.APIAgent", "---"+TAG_METHOD_NAME+" :: Played Tone------- ThreadID: " + Thread.currentThread().getId());

			// The descriptor is closed only after start succeeds. The exception path skips this
			// close.
			afd.close();

		} catch (Exception e) {
			e.printStackTrace(); 
			Logger.debug("com.fenmezo.platform.APIAgent", "---playChannelToneTask:: Exception---" + e.getMessage());
		}
	}

	public boolean isBatteryCharging() {
		Logger.debug("com.fenmezo.platform.APIAgent", "isBatteryCharging()");

		boolean batteryCharging = false;

		// Get the current battery charging state from the sticky ACTION_BATTERY_CHANGED broadcast,
		// read through a null BroadcastReceiver.
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

		// Registering a null receiver returns the current sticky battery intent without
		// registering anything, so nothing needs unregistering.
		Intent batteryStatus = context.registerReceiver(null, ifilter);

		// If the "Sticky Intent" is obtained correctly,
		if (batteryStatus != null) {
			// Get the battery charging status.
	        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

	        // Check if the charging state is any of the charging types.
	        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
	                             status == BatteryManager.BATTERY_STATUS_FULL;

	        // This override forces true whatever the status is. It applies only when the sticky
	        // intent exists; a null intent always gives false.
	        if (AmbientCallChecker.assumeBatteryCharging()) {
	        	batteryCharging = true;
	        }
	        else {
	        	batteryCharging = isCharging;
	        }

	        Logger.event(Logger.EVENT_LOG, "com.fenmezo.platform.APIAgent", Logger.INFO_LEVEL, "BATTERY_STATUS = " + status + " return : " + batteryCharging);
		}
		else {
			Logger.debug("com.fenmezo.platform.APIAgent", "isBatteryCharging() >> Sticky intent is null.");
		}

		return batteryCharging;
	}

	// Requires VIBRATE permission
	public void vibrateDevice(int durationMs) {
		if(DeviceSpecificConfiguration.isPartialWakeLockRequiredAtVibrate()) {
			Logger.debug("com.fenmezo.platform.APIAgent", "--------- vibrateDevice acquired PARTIAL_WAKE_LOCK for 2 secs ---------");
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "voiceapp:com.fenmezo.platform.APIAgent");
			if(wakeLock != null) {
				// The 2000 ms timeout releases the lock on its own and covers the 1000 ms
				// vibrations used by callers. The lock is not kept.
				wakeLock.acquire(2000);
			}
		}
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(durationMs);
	}

	public void publishAutoLog() {
		try {
			// A value of 1 aborts the rollover completely.
			if(CallState.getInstance().getMetricoSupport() == 1){
				Logger.debug("com.fenmezo.platform.APIAgent", "------------Log Roll Over Aborted: MOS SCORE FLAG ENABLED-------");
				return;
			}

			int autoLogPublishState = CallState.getInstance().getAutoLogPublishState3();
			Logger.debug("com.fenmezo.platform.APIAgent", "autoLogpublisher " + autoLogPublishState);
			// State 2 sends a plain rollover. Every other state sends the same action typed
			// "Archive".
			if (autoLogPublishState == 2) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Thread.currentThread().setName("onLogRollOver Thread");
						// If the context is null at run time, the thread exits without enqueuing
						// anything.
						if (APIAgent.this.context != null) {
							Intent intent = new Intent(APIAgent.this.context, AutoLogPublisherIntentService.class);
							intent.setAction("cde_log_rollover");

							// Enqueues the work based on intent.
							AutoLogPublisherIntentService.enqueueLogPublish(APIAgent.this.context, intent);
						}
					}
				}).start();
			}
			else {
				Logger.debug("com.fenmezo.platform.APIAgent", "---------Auto Log rollover Publisher Disabled---------");
				new Thread(new Runnable() {
					@Override
					public void run() {
						Thread.currentThread().setName("onLogRollOver Thread");
						if (APIAgent.this.context != null) {
							Intent intent = new Intent(APIAgent.this.context, AutoLogPublisherIntentService.class);
							intent.setAction("cde_log_rollover");
							intent.setType("Archive");
							// Enqueues the work based on intent.
							AutoLogPublisherIntentService.enqueueLogPublish(APIAgent.this.context, intent);
						}
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void registerShutdownReceivers () {
		try {
			if (context != null) {
				int sdkInt = Build.VERSION.SDK_INT;
				// Above API 33 the flag-taking overload is used, because newer platforms require
				// an export flag when a receiver takes non-system broadcasts such as the vendor
				// power-off actions.
				if (sdkInt <= Build.VERSION_CODES.TIRAMISU) {
					context.registerReceiver(phoneEventReceiver, new IntentFilter("com.htc.intent.action.QUICKBOOT_POWEROFF"));
				} else {
					context.registerReceiver(phoneEventReceiver, new IntentFilter("com.htc.intent.action.QUICKBOOT_POWEROFF"), Context.RECEIVER_EXPORTED);
				}
				if (sdkInt <= Build.VERSION_CODES.TIRAMISU) {
					context.registerReceiver(phoneEventReceiver, new IntentFilter("android.intent.action.QUICKBOOT_POWEROFF"));
				} else {
					context.registerReceiver(phoneEventReceiver, new IntentFilter("android.intent.action.QUICKBOOT_POWEROFF"), Context.RECEIVER_EXPORTED);
				}
				context.registerReceiver(phoneEventReceiver, new IntentFilter(Intent.ACTION_SHUTDOWN));

				if (sdkInt <= Build.VERSION_CODES.TIRAMISU) {
					context.registerReceiver(phoneEventReceiver, new IntentFilter(Intent.ACTION_CAMERA_BUTTON));
				} else {
					context.registerReceiver(phoneEventReceiver, new IntentFilter(Intent.ACTION_CAMERA_BUTTON), Context.RECEIVER_EXPORTED);
				}

				context.registerReceiver(phoneEventReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
				
				context.registerReceiver(WiredHeadsetplugReciever.getInstance(), new IntentFilter(Intent.ACTION_HEADSET_PLUG));

					// Register locale change to update UI elements
                try{
                    // This registration has its own try, so a failure here is logged and the outer
                    // catch is not reached.
                    if(DeviceSpecificConfiguration.isLocaleActionRequired())
                        context.registerReceiver(localeChangeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
                }catch(Exception e){
                	Logger.debug("com.fenmezo.platform.APIAgent","Exception while register localeChangeReceiver : "+e.getMessage());
                }
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	public void playToneWhenIdle(long timeInMilles, String contact, String text) {
		// Without a ready SIM on a telephony device nothing is sent. Otherwise the text is sent
		// even though the next line is indented.
		if(CallState.isTelephonySupported(context) && telephonyManager.getSimState()!=TelephonyManager.SIM_STATE_READY)return;
			sendTextMessageViaIntent(timeInMilles, contact, text);
	}

	public void pickNativeTone(String pickerType) {
		// These flags are set before the picker opens, so leaving the app counts as a native
		// dialog, not a move to the background.
		CallState.nativePickerOpened = true;
		CallManager.getInstance().setAppBgFgStatus(AppBgState.APP_STATE_BACKGROUND_NATIVEDIALOG);
		Logger.event(Logger.EVENT_LOG, Logger.MODULE_TAG, Logger.TRACE_LEVEL, "CALLED SET_SELECTED_TONE Plugin for Native Device tone");
		Logger.debug("com.fenmezo.platform.APIAgent", "Entering native picker Activity to pick native tone!");
		// Set an intent for choose a ringtone

		final int RINGTONE_PICKER_REQUEST_CODE_INCOMMING = 99;
		final int RINGTONE_PICKER_REQUEST_CODE_OUTGOING = 100;
		final int RINGTONE_PICKER_REQUEST_CODE_GEOFENCE = 98;


		// the stored tone setting is ';'-separated, with the uri at index 2
		String embedText[] = null;
		Uri nativeTone = null; 
		// The default notification tone is kept when the setting has no ';' or when the picker
		// type is geofence.
		nativeTone = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);

		if(pickerType.equals("IPA_TONE")){
			String currTone = CallSettings.getInstance().getIpaTone();
			// A value that has ';' but fewer than three fields throws here. "NA" in the third
			// field selects the default notification tone, so "a;b;NA" gives the default.
			if (currTone.contains(";")) {
				embedText = currTone.split(";");
				if(embedText[2].equals("NA")){
					nativeTone = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
				}else{
					nativeTone = Uri.parse(embedText[2]);
				}    
			}
		}else if(pickerType.equals("Message_Tone")){
			String currTonex = CallSettings.getInstance().getMessageTone();
			if (currTonex.contains(";")) {
				embedText = currTonex.split(";");
				if(embedText[2].equals("NA")){
					nativeTone = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
				}else{
					nativeTone = Uri.parse(embedText[2]);
				}    
			}
		}

		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");  
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		Ringtone currentRingtone = RingtoneManager.getRingtone(context, nativeTone);
		intent.putExtra(currentRingtone + "", true);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, nativeTone == null ? null : nativeTone);

		// Checking which tone is set to display in native picker Activity

		if(pickerType.equals("IPA_TONE")){
			Logger.debug("com.fenmezo.platform.APIAgent", "Native tone for IPA!");
			// The request code marks which setting the picked tone belongs to when the result
			// returns. An unknown pickerType opens no picker.
			activity.startActivityForResult(intent, RINGTONE_PICKER_REQUEST_CODE_INCOMMING); 
		}else if(pickerType.equals("Message_Tone")){
			Logger.debug("com.fenmezo.platform.APIAgent", "Native tone for Message!");
			activity.startActivityForResult(intent, RINGTONE_PICKER_REQUEST_CODE_OUTGOING);  
		}else if(pickerType.equals("Message_Tone_Geofence")){
			Logger.debug("com.fenmezo.platform.APIAgent", "Native tone for Geofence!");
			activity.startActivityForResult(intent, RINGTONE_PICKER_REQUEST_CODE_GEOFENCE);
		}

		Logger.debug("com.fenmezo.platform.APIAgent", "Native tone picker open to choose ringtone!");
	}

	public void requestInitialEmergencyLocation() {
		// The requester is created once and reused. Later calls only request updates again.
		if (initialEmergencyRequest == null) {
			initialEmergencyRequest = new LocationRequester(
					LocationRequester.RequestType.INSTANCE_INITIAL_EMERGENCY);
		}

		Logger.debug("com.fenmezo.platform.APIAgent", "Request location updates for initial emergency");

		initialEmergencyRequest.startLocationRequest();
	}

    /**
	 * Returns the current location info.
	 */
	public String getLocationInfo() {
		Logger.debug("com.fenmezo.platform.APIAgent", "--------- Entering getLocationInfo :- ");
		JSONObject fix = uiLocationPlugin != null ? uiLocationPlugin.getLocation() : null;
		String location = fix != null ? fix.toString() : null;
		return location;
	}

	public boolean shouldAlertAudioPlay() {
		boolean retVal = false;
		try {
			BluetoothHeadsetState audioRoute = AppContextHolder.getInstance().getAudioRoute();
			WiredHeadsetState wiredHeadsetState = AppContextHolder.getInstance().getWiredHeadsetState();
			// The headset alert setting applies only while a headset is connected. Otherwise the
			// general alert-audio setting decides.
			if (audioRoute.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED) && CallState.getInstance().isHeadsetAlertEnabled()) {
				retVal = true;
			}
			else if (wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED) && CallState.getInstance().isHeadsetAlertEnabled()) {
				retVal = true;
			}
			else if (CallState.getInstance().isAlertAudioEnabled()) {
				retVal = true;
			}
		} catch (Exception e) {	
			Logger.error("com.fenmezo.platform.APIAgent", e);  
			// Any failure while reading state counts as allowed, so alerts play rather than go
			// silent.
			retVal = true;
		}
		return retVal;
	}

	/**
	 * stop location updates
	 */
	public void stopLocationUpdates() {
		if(uiLocationPlugin!=null){
			uiLocationPlugin.stopLocationRequest();
		}
	}

	public void playTone(final long tone, final boolean isUserEvent) {
		if (FeatureFlags.ProtocolSupportEventTest) 
			return;

		try {
			Logger.debug("com.fenmezo.platform.APIAgent", "---Playing Tone-------" + tone);
			Logger.event(Logger.EVENT_LOG, "com.fenmezo.platform.APIAgent", Logger.INFO_LEVEL, "---Playing Tone------- id = " + tone);
			Logger.debug("com.fenmezo.platform.APIAgent", "---------------isGCMTonePlayInprogress in playtone ------------------" + gcmTonePlaying);

			if(CallState.getInstance().isDndEnabled()){
				// Under DND every tone is dropped unless dndToneAllowed is set.
				if(!CallState.dndToneAllowed){
					Logger.debug("com.fenmezo.platform.APIAgent", "Device in DND so no playTone!");
					return;
				}
			}

			if(FeatureFlags.WarningToneSupport  && tone == 21 && !CallSettings.getInstance().isWarningToneEnabled()) {
				return;
			}

			// When alert audio is off, tones 22 and 53 are dropped for these settings, and only
			// the location updates are reset.
			if(shouldAlertAudioPlay() == false  && (CallSettings.getInstance().getAlertMode() != 0 && CallSettings.getInstance().getAlertToneSetting() != 3) && (tone == 22 || tone == 53)){
				Logger.debug("com.fenmezo.platform.APIAgent", "-----shouldAlertAudioPlay() is false so dont play tone, only Set alarm aftert for N/w down and connect ----");
				resetLocationUpdates();
				return;
			}

			if (isUserEvent == true && CallState.getInstance().isVibrateEnabled() && !isDeviceOnCall()) {
				try {
					// For user events these ids do not vibrate, except 55 and 57 when ring-vibrate
					// is on. All other ids vibrate for 1000 ms.
					if (tone == 21 || tone == 56 || tone == 64
							|| tone == 55 || tone == 57
							|| tone == 49) {
						if ((tone == 57 || tone == 55) && CallSettings.getInstance().isRingVibrateEnabled()) {
							vibrateDevice(1000);
						}
					} else {
						vibrateDevice(1000);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			// Tone 1 clears the tone-18 guard.
			if(tone == 1) {
				gcmTonePlaying = false;
			}

			// Tones 5 and 25 skip the alert-audio checks. Only an active call blocks them.
			if (tone == 5 || tone == 25 ) {
				try {
					if(!isDeviceOnCall()) {
						playTone(tone);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (tone == 38 || tone == 70 || 
					tone == 66 || tone == 34 || tone == 35 || tone == 36 || 
					tone == 37 || tone == 48 || tone == 54) {
				try { 
					if (tone == 35) {
						// The mid channel tone is delayed 600 ms on the calling thread.
						Thread.sleep(600);
					}
					else if (tone == 38 || tone == 70
							|| tone == 66) {
							// This sets the flag before playback and skips the guard further down.
							isEmergencyTonePlaying = true;
					}else if (tone == 54) {
							audioInUse = true;
			       	}
					Logger.debug("com.fenmezo.platform.APIAgent", "---playTone called for Rocker channel change---" + tone);
					if(!isDeviceOnCall()){
						playTone(tone);
					}
				}catch (Exception e) {
					e.printStackTrace();
				} 
			} else if ((tone == 18 && shouldPlayAlertAudio((int)tone)) || 
					(tone != 18 && shouldAlertAudioPlay())) {
				if(isDeviceOnCall()) {
					return;
				}
				try {
					Logger.debug("com.fenmezo.platform.APIAgent", "playTone isGCMTonePlayInprogress calling playToneTask isGCMTonePlayInprogress: "+ gcmTonePlaying);
					if (tone == 18) {
						// While gcmTonePlaying is set, a repeated tone 18 is dropped. The catch
						// below clears the flag, so a failed attempt does not block later ones.
						if (gcmTonePlaying) {
							Logger.debug("com.fenmezo.platform.APIAgent", "playTone. GCM tone is being played. Ignore");
							return;
						}
						gcmTonePlaying = true;
					}
					else if (FeatureFlags.emergencyToneEnabled) {
						if (tone == 38 || tone == 70
								 || tone == 66) {
							if(isEmergencyTonePlaying){
		 						Logger.debug("com.fenmezo.platform.APIAgent", "playTone. EMERGENCY_ALERT tone is being played. Ignore");
		 						return;
		 					}
		 					isEmergencyTonePlaying = true;
		 				}
					}
					playTone(tone);
				} 
				catch (Exception e) {
					gcmTonePlaying = false;
					Logger.debug("com.fenmezo.platform.APIAgent", "Exception in playTone." + e.getMessage());
					Logger.debug("com.fenmezo.platform.APIAgent", "playTone isGCMTonePlayInprogress Exception : " +gcmTonePlaying);
					e.printStackTrace();
				}
			}
			else if (tone == 40 && shouldAlertAudioPlay() == true && !isDeviceOnCall()) {
		    	Logger.debug("com.fenmezo.platform.APIAgent", "playTone. Video success tone is being played");
		    	playTone(tone);
		    }
		    else if (tone == 41 && shouldAlertAudioPlay() == true && !isDeviceOnCall()) {
		    	Logger.debug("com.fenmezo.platform.APIAgent", "playTone. Video Incoming Call tone is being played");
		    	playTone(tone);
		    }
		    else if (tone == 51 && shouldAlertAudioPlay() == true && !isDeviceOnCall()) {
		    	Logger.debug("com.fenmezo.platform.APIAgent", "playTone. Video Confirm Pull Incoming Call tone is being played");
		    	playTone(tone);
		    }
		    else if (tone == 52 && shouldAlertAudioPlay() == true && !isDeviceOnCall()) {
		    	Logger.debug("com.fenmezo.platform.APIAgent", "playTone. Video UnConfirm Pull Incoming Call tone is being played");
		    	playTone(tone);
		    }
			else if (tone == 1 && shouldAlertAudioPlay() == true && !isDeviceOnCall()) {
				Logger.debug("com.fenmezo.platform.APIAgent", "playTone. IPA tone is being played");
				playTone(tone);
			}
			else if (((tone == 49) || (tone == 50)) && shouldAlertAudioPlay() == true && !isDeviceOnCall()) {
				playTone(tone);
			}
		    else if (((tone == 56) || (tone == 64)) && shouldAlertAudioPlay() == true && !isDeviceOnCall()) {
		    	Logger.debug("com.fenmezo.platform.APIAgent", "playTone. PTT Dialing tone is being played");
		    	playTone(tone);
		    }
		    else if (((tone == 55) || (tone == 57)) && shouldAlertAudioPlay() == true && !isDeviceOnCall()) {
		    	Logger.debug("com.fenmezo.platform.APIAgent", "playTone. PTT Ringing tone is being played");
		    	playTone(tone);
		    }
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setToneFlag(boolean state) {
		this.enabled2 = state;
	}

	public boolean isPocAppOnForeground() {
		Logger.debug("com.fenmezo.platform.APIAgent", "-----isPocAppOnForeground(): IS_POC_APP_IN_FOREGROUND -----" + GlobalSettingsAgent.foregroundState);
		return GlobalSettingsAgent.foregroundState;
	}

	public boolean hasCamera() {
		// This feature means a camera facing away from the screen, so a device with only a front
		// camera returns false.
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public String getAppVersion() {
		if (context != null) {
			return context.getResources().getString(StringResources.app_version);
		}
		else {
			// With no context an empty string is returned instead of throwing.
			return "";
		}
	}

    /**
     * Measures a tone asset in milliseconds and adds bufferTime. For example, a 1200 ms file with
     * bufferTime 300 gives 1500. If the asset cannot be opened or prepared, the result is 0 with
     * no buffer added, and that 0 is still stored for IDs 9 and 39.
     */
    public int setToneDuration(int toneID, int bufferTime, String toneFileName)
    {
        Logger.debug(TAG, "setToneDuration: toneID: " + toneID + " bufferTime: " + bufferTime + " toneFileName: " + toneFileName);
        int duration                           = 0;
        MediaPlayer mp = new MediaPlayer();
        AssetFileDescriptor filedescriptor = null;
        try
        {
            filedescriptor = context.getAssets().openFd(toneFileName);
            if(filedescriptor != null) {
                long startoffset = filedescriptor.getStartOffset();
                long length = filedescriptor.getLength();
                mp.setDataSource(filedescriptor.getFileDescriptor(), startoffset, length);
                mp.prepare();
                duration = mp.getDuration()+bufferTime;
            }
            if(filedescriptor != null)
                filedescriptor.close();
            mp.release();
        }
        catch(Exception e)
        {
            Logger.debug(TAG, "Exception: "+ e.getMessage());
        }
        // Only IDs 9 and 39 are cached in GlobalSettingsAgent. For any other ID the duration is
        // only returned.
        switch(toneID)
        {
            case 9:
                GlobalSettingsAgent.floorAcquiredToneDuration = duration;
                Logger.debug(TAG, "ID_FLOOR_AQUIRED_TONE_DURATION: "+GlobalSettingsAgent.floorAcquiredToneDuration);
                break;
            case 39:
                GlobalSettingsAgent.emrgIncomingCallToneDuration = duration;
                Logger.debug(TAG, "EMRG_INCOMING_CALL_TONE_DURATION: "+GlobalSettingsAgent.emrgIncomingCallToneDuration);
                break;
        }
        return duration;
    }

    /**
     * Also rebinds audioRouter to the new context. This must run before any method that uses
     * context or audioRouter.
     */
    public synchronized void setContext(Context context)
    {
        this.context = context;
        audioRouter = PocCallAudioRouting.getInstance(context);
    }

    /**
     * Returns ConnectivityManager's RESTRICT_BACKGROUND_STATUS_* value unchanged.
     */
    public int getDataSaverState()
    {
        ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        int state = connMgr.getRestrictBackgroundStatus();
        Logger.debug(TAG, "getDataSaverState state ="+state);
        return state;
    }

    /**
     * Does nothing when no request is pending. Clearing the field makes a second call a no-op
     * instead of removing updates twice.
     */
    public void cancelInitialEmergencyLocation()
    {
        if(initialEmergencyRequest != null)
        {
            Logger.debug(TAG, "cancel location updates for initial emergency");
            initialEmergencyRequest.stopLocationRequest();

            initialEmergencyRequest = null;


        }
    }

    /**
     * Acts only while the static gcmTonePlaying flag is set. It clears the tone state before
     * resetting audio routing.
     */
    public synchronized void resetPttTone()
    {
        boolean resetTone = gcmTonePlaying;
        if(resetTone) {
            Logger.debug(TAG, "Reset tone PTX tone play ");
            stopAlertTone();
            resetAudioRouting();
        }
    }

    /**
     * Needs the phone-state permission at runtime, or the call throws SecurityException. The
     * platform may return null or an empty string when no number is known, and telephonyManager
     * must already be set.
     */
    @SuppressLint("MissingPermission")
    public String getPhoneNumber()
    {
        if (telephonyManager == null)
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getLine1Number();
    }

    /**
     * Reports the headset as connected exactly when channelToneOn is true.
     */
    public RotaryKnobState getRotaryKnobConnState()
    {
        RotaryKnobState knobConnectionState = RotaryKnobState.ENUM_ROTARY_KNOB_HEADSET_DISCONNECTED;
        if(channelToneOn)
        {
            knobConnectionState = RotaryKnobState.ENUM_ROTARY_KNOB_HEADSET_CONNECTED;
        }
        Logger.debug(TAG, "getRotaryKnobAccessoryConnState: knobConnectionState: "+knobConnectionState);
        return knobConnectionState;
    }

    /**
     * Has three paths. The first is hands-free over Bluetooth while audio is active. The second is
     * any other model during an active call, and the third is model R5 during an active call. The
     * extras are unboxed with casts, so a missing extra throws NullPointerException; only the
     * first path's cast runs outside a try block.
     */
    public final void updateVolumeChangeToUI(Intent intent) {
        Logger.debug(TAG, "Entering updateVolumeChangeToUI");
        if (DeviceSpecificConfiguration.isVolumeChangeActionDevice() &&
                audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_BT) &&
                (GlobalSettingsAgent.handsFreeActive || POCMisc.getInstance().isVideoCallActive() ||
                        GlobalSettingsAgent.isRinging() || GlobalSettingsAgent.textToSpeech.isSpeaking() || GlobalSettingsAgent.speakerAlertPending) && GlobalSettingsAgent.routingAllowed) {
            Logger.debug(TAG, "Update volume to UI for Hands Free device...");
            int currentVolumeLevel = (int) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_VALUE");
            int currentVolumeLevel2 = currentVolumeLevel;
            Logger.debug(TAG, "currentVolumeLevel is:=== " + currentVolumeLevel2);
            int streamType = (int) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_TYPE");
            Logger.debug(TAG, "Streamtype is:=== " + streamType);
            int prevVolumelevel = (int) intent.getExtras().get("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE");
            Logger.debug(TAG, "PreviousVol is:=== " + prevVolumelevel);
            updateConfigValue(currentVolumeLevel2);

            // Only changes on the app's own stream are pushed. The level sent is read back from
            // AudioManager, not taken from the extra.
            if (streamType == AudioDeviceNotifier.getInstance(context).getStreamType()) {

                AudioManager spttAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                AudioDeviceState.getInstance().setVolume(spttAudioManager.getStreamVolume(AudioDeviceNotifier.getInstance(context).getStreamType()));

                try {
                    JSONArray volumeArray = new JSONArray();
                    JSONObject jObjectData = new JSONObject();

                    jObjectData.put("minVolume", 0);
                    jObjectData.put("maxVolume", spttAudioManager.getStreamMaxVolume(AudioDeviceNotifier.getInstance(context).getStreamType()));
                    jObjectData.put("currentVolume", AudioDeviceState.getInstance().getVolume(spttAudioManager));
                    volumeArray.put(jObjectData);

                    final UIInfoClient uiInfoClient = AppRuntime.getInstance().getUiInfoClient();
                    uiInfoClient.updateVolume(volumeArray);
                } catch (Exception exception) {
                    Logger.debug(TAG, "Exception in updateVolumeChangeToUI()...");
                    exception.printStackTrace();
                }

            }
        } else {
            if( !DeviceSpecificConfiguration.getModel().equals("R5")) {

                if(POCMisc.getInstance().isActiveCall()) {
                Logger.debug(TAG, "UPDATE VOLUME CHANGE FROM BG TO UI");
                int streamType = (int) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_TYPE");
                Logger.debug(TAG, "UPDATE VOLUME CHANGE FROM BG TO UI typestream" + streamType);
                AudioManager spttAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                int currentVolumeLevel = (int) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_VALUE");
                if (GlobalSettingsAgent.getInstance().isBtAudioEnabled() && AppContextHolder.getInstance().getCurrentAudioRoute().equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED) && !getInstance().isPocAppOnForeground()) {
                    // This value is passed as the flags argument to adjustStreamVolume. It is 1
                    // (FLAG_SHOW_UI) only on a BlueParrot connection when updateConfigValue
                    // returns true, and 0 otherwise.
                    int currentVolumeLevel3 = DeviceSpecificConfiguration.isConnectBtBlueParrot() ? updateConfigValue(currentVolumeLevel) ? 1 : 0 : 0;
                    try {
                        // Direction 0 is ADJUST_SAME, so the level stays as it is; the call can
                        // only show the system volume UI.
                        spttAudioManager.adjustStreamVolume(AudioDeviceNotifier.getInstance(context).getStreamType(), 0, currentVolumeLevel3);
                    } catch (Exception e) {
                        Logger.error(TAG, "updateVolumeChangeToUI exception" + e.getMessage());
                    }
                } else {
                    try {
                        // Reacts only to voice-call stream changes, and only while the app is in
                        // the background or on the listed models.
                        if (streamType == AudioManager.STREAM_VOICE_CALL && (!getInstance().isPocAppOnForeground() || DeviceSpecificConfiguration.getModel().contains("EVOLVE") || DeviceSpecificConfiguration.getModel().contains("H78XCT6RZ") || DeviceSpecificConfiguration.getModel().contains("M78TFT6RZ"))) {
                            currentVolumeLevel = (int) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_VALUE");
                            int currentVolumeLevel2 = AudioDeviceState.getInstance().getVolume(spttAudioManager);
                            Logger.debug(TAG, "UPDATE VOLUME CHANGE FROM BG TO UI prevVolumeLevel " + currentVolumeLevel2 + " currentVolumeLevel " + currentVolumeLevel);
                            // Skips unchanged levels, so repeated broadcasts at the same volume do
                            // not flood the UI.
                            if (currentVolumeLevel2 != currentVolumeLevel && GlobalSettingsAgent.routingAllowed) {
                                AudioDeviceState.getInstance().setVolume(currentVolumeLevel);
                                JSONArray volumeArray2 = new JSONArray();
                                JSONObject jObjectData2 = new JSONObject();
                                jObjectData2.put("minVolume", 0);
                                jObjectData2.put("maxVolume", spttAudioManager.getStreamMaxVolume(AudioDeviceNotifier.getInstance(context).getStreamType()));
                                jObjectData2.put("currentVolume", currentVolumeLevel);
                                volumeArray2.put(jObjectData2);
                                final UIInfoClient uiInfoClient2 = AppRuntime.getInstance().getUiInfoClient();
                                uiInfoClient2.updateVolume(volumeArray2);
                                Logger.debug(TAG, " jsonArray:=== " + volumeArray2);
                            }
                        }
                    } catch (Exception e2) {
                        Logger.debug(TAG, " Exception:=== " + e2);
                    }
                }
            }
        }else if(DeviceSpecificConfiguration.getModel().equals("R5")
                    && POCMisc.getInstance().isActiveCall()) {
                try {
                    int currentVolumeLevel = (int) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_VALUE");
                    Logger.debug(TAG, "MODEL_HANDSFREE_R5 currentVolumeLevel is:=== " + currentVolumeLevel);
                    AudioManager spttAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    int currentStreamVolume = spttAudioManager.getStreamVolume(AudioDeviceNotifier.getInstance(context).getStreamType());
                    Logger.debug(TAG, "MODEL_HANDSFREE_R5 currentStreamVolume " + currentStreamVolume);
                    // On R5 a stream volume of 0 is never pushed, and neither is a level equal to
                    // the cached one.
                    if (currentStreamVolume != 0 && currentStreamVolume != AudioDeviceState.getInstance().getVolume(spttAudioManager)) {
                        AudioDeviceState.getInstance().setVolume(currentStreamVolume);
                        JSONArray volumeArray2 = new JSONArray();
                        JSONObject jObjectData2 = new JSONObject();
                        jObjectData2.put("minVolume", 0);
                        jObjectData2.put("maxVolume", spttAudioManager.getStreamMaxVolume(AudioDeviceNotifier.getInstance(context).getStreamType()));
                        jObjectData2.put("currentVolume", currentStreamVolume);
                        volumeArray2.put(jObjectData2);
                        final UIInfoClient uiInfoClient2 = AppRuntime.getInstance().getUiInfoClient();
                        uiInfoClient2.updateVolume(volumeArray2);
                        Logger.debug(TAG, "MODEL_HANDSFREE_R5 jsonArray:=== " + volumeArray2);
                    }
                } catch (Exception e2) {
                    Logger.debug(TAG, "MODEL_HANDSFREE_R5 Exception:=== " + e2);
                }
            }
        }
    }

    /**
     * Broadcasts the SOS set or cancel action with isSelfChange=true. Nothing is sent while
     * context is null, and failures are only logged.
     */
    public void setDeviceEmergencyMode(boolean Mode)
    {
        try
        {
            if(context != null)
            {
                Intent intent = new Intent();
                intent.putExtra("isSelfChange", true);
                if(Mode) { 
                    if (Build.MODEL.contains("LEX"))
                    intent.setAction("com.zalvidor.intent.action.ACTION_EMERGENCY_ALERT");
                    intent.setAction("com.fenmezo.intent.action.APP_SOS");
                }else{ 
                    if (Build.MODEL.contains("LEX"))
                    intent.setAction("com.zalvidor.intent.action.ACTION_EMERGENCY_CLEAR");
                    intent.setAction("com.fenmezo.intent.action.APP_SOS_CANCEL");
                }
                context.sendBroadcast(intent);
                Logger.debug(TAG, "--------setDeviceEmergencyMode called with emergencyMode-----"+Mode);
            }
        }catch(Exception e){
            Logger.debug(TAG, "------Exception while setDeviceEmergencyMode-----"+e.getMessage());
        }
    }

    public boolean isSuspendedFlag()
    {
        return suspended;
    }

    /**
     * The delay must not be negative, or Timer.schedule throws IllegalArgumentException. dmFlag is
     * set only after scheduling, and PreAlarmTimerTask checks it when it fires.
     */
    public void setUIPDLWPreAlarmTimer(int value_in_ms)
    {
        Logger.debug(TAG, "setUIPDLWPreAlarmTimer() Entry for timerID:== 1016");
        cancelTimer = new Timer();
        cancelTask = new PreAlarmTimerTask();
        cancelTimer.schedule(cancelTask, value_in_ms);
        dmFlag = true;

    }

    /**
     * Returns the string "1" when Wi-Fi use is enabled and "0" otherwise, not a boolean.
     */
    public String getNetworkBindFlag()
    {
        String flag = "0";
        if(GlobalSettingsAgent.getInstance().isUseWifiEnabled()) {
            flag = "1";
        }
        return flag;
    }

    /**
     * Resets DRX while it is active. When DRX is inactive, this expiry releases the wake lock
     * instead.
     */
    public void onResetDrxTimerElapsed()
    {
        Logger.debug(TAG, "onResetDrxTimerElapsed called");
        if(DeviceFeatures.getInstance().isDrxActive())
        {
            DeviceFeatures.getInstance().resetDrx();
        }
        else
        {
            releaseWakeLockOnTasksDone();
        }
    }

    /**
     * Both listeners release the player, so the caller must not reuse or release it after playback
     * ends.
     */
    public final void setPlayerListeners(final MediaPlayer mediaPlayer)
    {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            // This route is captured when the listeners are attached, not when playback completes.
            // The Bluetooth restore below therefore follows the route at the start of the tone.
            public final BluetoothHeadsetState initialAudioRoute = AppContextHolder.getInstance().getCurrentAudioRoute();

            @Override
            public void onCompletion(MediaPlayer mp)
            {
                Logger.debug(TAG, "---PlayChannelTonethread :: onCompletion()---");
                if (mediaPlayer != null)
                {
                    // An earpiece route in announcement mode 0 turns off speaker routing for the
                    // alert.
                    if(audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE) &&
                        GlobalSettingsAgent.getInstance().getChannelAnnouncementMode() == 0)
                    {
                        audioRouter.routeAlertToSpeaker(false);
                    }

                    try
                    {
                        // Holds the callback thread 100 ms before release, or 200 ms on a wired
                        // accessory.
                        Thread.sleep(100);
                        if(audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_WIRED_ACCESSORY))
                        {
                            Thread.sleep(100);
                        }
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    mediaPlayer.release();
                    LoneWorkerHandler loneWorkerInstance = LoneWorkerHandler.SingletonHolder.getInstance();
                    // While the siren plays, routing is left untouched so the siren keeps its
                    // output.
                    if (loneWorkerInstance.isSirenPlaying() == false)  // if siren is not playing
                    {
                        if (initialAudioRoute.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED)
                                && GlobalSettingsAgent.getInstance().isBtAudioEnabled()
                                && !GlobalSettingsAgent.getInstance().muteActive
                                && !GlobalSettingsAgent.getInstance().textToSpeech.isSpeaking()
                                && GlobalSettingsAgent.getInstance().getChannelAnnouncementMode() == 0)
                        {
                            if(DeviceSpecificConfiguration.isCoronaBtAccessory() || DeviceSpecificConfiguration.isSonicBtAccessory())
                            {
                                audioRouter.disableSpeaker();
                            }
                            else if(!DeviceSpecificConfiguration.isAlwaysBtRoutingRequired())
                            {
                                Logger.debug(TAG, "---PlayChannelTonethread :: onCompletion()---Turn OFF BT.");
                                audioRouter.stopBtRoutingForChannelChange();
                                audioRouter.resetAudioRouting3();
                            }
                        }
                    }
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                Logger.debug(TAG, "---PlayChannelTonethread :: OnErrorListener()---");
                if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT)
                {
                    Logger.debug(TAG, "---PlayChannelTonethread :: OnErrorListener() -- MEDIA_ERROR_TIMED_OUT-----");
                }
                else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED)
                {
                    Logger.debug(TAG, "-----PlayChannelTonethread :: OnErrorListener() -- MEDIA_ERROR_SERVER_DIED-----");
                }
                else
                {
                    Logger.debug(TAG, "---PlayChannelTonethread :: OnErrorListener()---" + what);
                }

                if (mediaPlayer != null)
                {
                    mediaPlayer.release();
                }
                // Returning true marks the error as handled, so the completion listener is not
                // also called. This keeps the player from being released twice.
                return true;
            }
        });
    }

    // Returns true when the running package matches the package of the given flavour id.
    public boolean isPttPackage(int returnValue) {
        switch(returnValue) {
            case 1:
                return this.context.getPackageName().equals("com.bell.ptt");
            case 2:
                return this.context.getPackageName().equals("com.att.eptt") || this.context.getPackageName().equals("com.att.eptt");
            case 3:
                return this.context.getPackageName().equals("com.verizon.pushtotalkplus");
            case 4:
                return this.context.getPackageName().equals("com.ptt.bravo");
            case 5:
                return this.context.getPackageName().equals("com.telefonica.ptt");
            case 6:
                return this.context.getPackageName().equals("com.fenmezo.poc");
            case 7:
                return this.context.getPackageName().equals("com.sprint.sdcplus");
            case 8:
                return this.context.getPackageName().equals("com.proximus.ptt");
            case 9:
                return this.context.getPackageName().equals("com.hotmobile.mirs4g.ptt");
            case 10:
                return this.context.getPackageName().equals("com.ecotel.ptt");
            case 11:
                return this.context.getPackageName().equals("com.teco.smartradio");
            case 12:
                return this.context.getPackageName().equals("com.zalvidor.waveptt");
            case 13:
                return this.context.getPackageName().equals("com.zalvidor.esnptt");
            case 14:
                return this.context.getPackageName().equals("com.zalvidor.sfrdefaultmcptt");
            case 15:
                return this.context.getPackageName().equals("com.kpn.ptt");
            case 16:
                return this.context.getPackageName().equals("com.zalvidor.spfptt");
            case 17:
                return this.context.getPackageName().equals("com.waveisrael.ptt");
            case 18:
                return this.context.getPackageName().equals("com.zalvidor.waveoncloudptt");
            case 19:
                return this.context.getPackageName().equals("com.telstrabusinessandenterprise.pushtotalk_02");
            case 20:
                return this.context.getPackageName().equals("com.telstrabusinessandenterprise.modelptt_02");
            case 21:
                return this.context.getPackageName().equals("com.zalvidor.waveoncloudAustralia");
            case 22:
                return this.context.getPackageName().equals("com.zalvidor.waveoncloudMexico");
            case 23:
                return this.context.getPackageName().equals("com.zalvidor.waveoncloudEMEA");
            case 24:
                return this.context.getPackageName().equals("com.zalvidor.waveoncloudJapan");
            case 25:
                return this.context.getPackageName().equals("com.zalvidor.waveoncloudKorea");
            case 26:
                return this.context.getPackageName().equals("com.zalvidor.hktptt");
            case 27:
                return this.context.getPackageName().equals("com.zalvidor.wavegovaus");
            case 28:
                return this.context.getPackageName().equals("com.zalvidor.wavegovcanada");
            case 29:
                return this.context.getPackageName().equals("com.fenmezo.mcvideo");
            case 30:
                return this.context.getPackageName().equals("com.zalvidor.dsbwaveptt");
            case 31:
                return this.context.getPackageName().equals("com.zalvidor.wavelite");
            case 33:
                return this.context.getPackageName().equals("com.zalvidor.waveptxMexico");
            case 34:
                return this.context.getPackageName().equals("com.zalvidor.sfrmcptt");
            case 35:
                return this.context.getPackageName().equals("com.zalvidor.wavepttoneapp");
            case 36:
                return this.context.getPackageName().equals("com.zalvidor.qafptt");
            case 37:
                return this.context.getPackageName().equals("com.zalvidor.teliaptt");
            case 38:
                return this.context.getPackageName().equals("com.zalvidor.teliaentptt");
            case 39:
                return this.context.getPackageName().equals("sa.stcsc.forun");
            case 40:
                return this.context.getPackageName().equals("com.zalvidor.romaniaptt");
            case 41:
                return this.context.getPackageName().equals("com.zalvidor.waveoncloudSingapore");
            case 42:
                return this.context.getPackageName().equals("com.blink.ptt");
            case 43:
                return this.context.getPackageName().equals("com.zalvidor.ipolptt");
            case 44:
                return this.context.getPackageName().equals("com.zalvidor.psniptt");
            case 45:
                return this.context.getPackageName().equals("com.kpn.ptt");
            case 46:
                return this.context.getPackageName().equals("com.mcptt.pdrm");
            case 47:
                return this.context.getPackageName().equals("com.zalvidor.waveonpremverizon");
            case 48:
                return this.context.getPackageName().equals("com.zalvidor.waveoncloudIndia");
            case 49:
                return this.context.getPackageName().equals("com.kpn.kpnptt");
            case 50:
                return this.context.getPackageName().equals("com.kpn.kpnptt1");
            case 51:
                return this.context.getPackageName().equals("sa.stcsc.bcn");
            case 52:
                return this.context.getPackageName().equals("com.zalvidor.spfpttprod");
            // Any id without a case, such as 32, 0 or anything above 52, yields false.
            default:
                return false;
        }
    }

    public void registerRockerButtonReceiver() {
        try {
            // The null check on the field keeps the receiver from being registered twice. Any
            // exception is only logged.
            if (this.rockerLedReceiver == null && this.context != null && DeviceFeatures.rockerLedSupported) {
                Logger.debug(TAG, "----Entering register RockerButtonLedOptionsReceiver()---");
                this.rockerLedReceiver = new RockerButtonLedOptionsReceiver();
                IntentFilter rockerLedIntentFilter = new IntentFilter();
                rockerLedIntentFilter.addAction("com.mcx.intent.action.PTT_LED_OPTIONS_INFO");
                if (Build.VERSION.SDK_INT <= 33) {
                    this.context.registerReceiver(this.rockerLedReceiver, rockerLedIntentFilter);
                } else {
                    // From API 34 on, a receiver registered at runtime for a non-system broadcast
                    // must declare whether it is exported. This overload passes that flag.
                    this.context.registerReceiver(this.rockerLedReceiver, rockerLedIntentFilter, 2);
                }
                Logger.debug(TAG, "-------RockerButtonLedOptionsReceiver registered.");
            }
        } catch (Exception e) {
            Logger.debug(TAG, "----Exception while  RockerButtonLedOptionsReceiver()---");
        }
    }

    @SuppressLint({"MissingPermission"})
    public final void scheduleLocationUpdate(long defferedMilis) {
        Logger.debug(TAG, "----- setAlarm called timeInMillisecond :- " + defferedMilis);
        if (FeatureFlags.useCdeAlarm) {
            Logger.debug(TAG, "-----Calling setAlarmorTimer for timer id  :- " + 679911L);
            // When the CDE alarm is in use, the update is handed to it under this timer id and no
            // Timer is created.
            CdeAlarmManager.getInstance().setAlarm(this.context, defferedMilis, 679911L);
            return;
        }
        cancelToneRepeatTimer();
        this.locationTimer = new Timer();
        this.locationTimerTask = new LocationUpdateTask();
        // This is a one-shot delay in milliseconds. Each call creates a new Timer.
        this.locationTimer.schedule(this.locationTimerTask, defferedMilis);
        Logger.debug(TAG, "-----mLocationUpdateTimer scheduled for :- " + defferedMilis);
    }

    public String getAddressString() {
        return getStoragePath();
    }

    public void cancelUiLocSubRetryTimer() {
        if (this.fiveGTimer != null) {
            Logger.debug(TAG, "resetUILocSubRetryTimer() Entry, Cancelling the Timer");
            // A cancelled java.util.Timer cannot accept new tasks. The field is not cleared, so a
            // new Timer must be created before any later scheduling.
            this.fiveGTimer.cancel();
        }
    }

    public void startHeartBeatTimer() {
        Logger.debug(TAG, "Entering StartHeartBeatTimer");
        // The delay is 30000 ms, so the heartbeat status is checked again 30 seconds later.
        getInstance().setCdeAlarm2(30000L, 679934L);
        Logger.debug(TAG, "Exiting StartHeartBeatTimer");
    }

    public String addCheckDigitToImei(String imei) {
        String imei1 = imei;
        try {
            Logger.debug(TAG, "addCheckDigitToIMEI()");
            if (imei1 != null) {
                int iteration_sum = 0;
                // Only a 14-digit value gets a check digit. A null input, or one of any other
                // length, is returned unchanged, so a 15-digit IMEI passes through as it is.
                if (imei.length() == 14) {
                    Logger.debug(TAG, "In case of IMEI with 14 digit in lex11 devices, Add the check digit");
                    char[] clmnArray = imei.toCharArray();
                    // Luhn sum: every second digit counted from the right is doubled
                    for (int i = 14; i > 0; i--) {
                        // Character.getNumericValue returns -1 for a character with no numeric
                        // value and 10 or more for letters. Such input is not rejected, and it
                        // produces a meaningless check digit.
                        int clmnValue = Character.getNumericValue(clmnArray[i - 1]);
                        if (i % 2 == 0) {
                            clmnValue *= 2;
                            if (clmnValue >= 10) {
                                // A doubled digit of 10 or more is replaced by the sum of its two
                                // digits. For example, 7 doubled is 14, which becomes 1 + 4 = 5.
                                clmnValue = (clmnValue % 10) + (clmnValue / 10);
                            }
                        }
                        iteration_sum += clmnValue;
                    }
                    Logger.debug(TAG, "IMEI sum for the 14 digit is: " + iteration_sum);
                    // The check digit is the amount that brings the Luhn sum up to a multiple of
                    // ten. Multiplying by 9 and taking the last digit gives the same result as (10
                    // - sum % 10) % 10. For example, a sum of 67 gives 603 % 10 = 3, and 67 + 3 =
                    // 70. A sum that is already a multiple of ten gives 0.
                    int checkDigit = (iteration_sum * 9) % 10;
                    StringBuilder sb = new StringBuilder();
                    sb.append(imei1);
                    sb.append(checkDigit);
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, "addCheckDigitToIMEI() from Exception" + e.getMessage());
            e.printStackTrace();
        }
        return imei1;
    }

    public void setBoundNetwork(Network boundNetwork) {
        this.boundNetwork = boundNetwork;
    }

    public void unregisterRockerButtonReceiver() {
        try {
            if (DeviceFeatures.rockerLedSupported) {
                Logger.debug(TAG, "----Entering unregister RockerButtonLedOptionsReceiver()---");
                if (this.rockerLedReceiver != null && this.context != null) {
                    Logger.debug(TAG, " UnRegistering RockerButtonLedOptionsReceiver.");
                    this.context.unregisterReceiver(this.rockerLedReceiver);
                    // Clearing the field lets registerRockerButtonReceiver register a fresh
                    // receiver later.
                    this.rockerLedReceiver = null;
                    Logger.debug(TAG, "----Exiting unregister RockerButtonLedOptionsReceiver()---");
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, "----Exception while  unregisterRockerButtonLedOptions()---");
        }
    }

    public String getHomeNid() {
        String homeNid;
        String homeNid2 = "000";
        SharedPreferences sharedPrefs;
        Logger.debug(TAG, "--------------Entering getHomeNID-----------");
        // The home NID comes either from the stored preference or from the current CDMA cell. It
        // never comes from both.
        if (!GlobalSettingsAgent.getInstance().isHomeNidFromPrefs()) {
            try {
                if (getPhoneType() == 2) {
                    Logger.debug(TAG, "--------------CDMA Device -----------");
                    if (Build.VERSION.SDK_INT >= 31) {
                        if (!(PermissionUtil.checkPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0 || PermissionUtil.checkPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == 0)) {
                            Logger.debug(TAG, "----- getHomeNID() >> Location Permission disabled. ----");
                        }
                    } else if (PermissionUtil.checkPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                        Logger.debug(TAG, "----- getHomeNID() >> Location Permission disabled. ----");
                    }
                    CellLocation loc = this.telephonyManager.getCellLocation();
                    if (loc != null) {
                        // The cast is reached only when getPhoneType() reports 2, which this code
                        // treats as CDMA. A -1 network id leaves the default "000" in place. A
                        // cast failure is caught below and also leaves the default.
                        int currentNid = ((CdmaCellLocation) loc).getNetworkId();
                        if (currentNid != -1) {
                            homeNid2 = String.valueOf(currentNid);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.debug(TAG, "------- getHomeNID Exception thrown = " + e.getMessage());
                e.printStackTrace();
            }
            homeNid = homeNid2;
        } else if (this.context == null || (sharedPrefs = PrefsHelper.getPreferences(this.context, this.context.getPackageName() + "_preferences_new")) == null) {
            homeNid = homeNid2;
        } else {
            // If the key is unset, the preference lookup returns an empty value. Only "0" is
            // mapped to "000" below, so an empty value is returned as it is.
            homeNid = sharedPrefs.getString(HOME_NID, "");
        }
        // A stored or reported NID of "0" is reported as "000". This matches the default used when
        // no NID is available.
        if (homeNid.equals("0")) {
            homeNid = "000";
        }
        Logger.debug(TAG, "--------------getHomeNID-----------" + homeNid);
        return homeNid;
    }

    public int getRoamingState() {
        // Returns 1 while roaming and 0 otherwise. It also returns 0 when there is no
        // TelephonyManager.
        if (this.telephonyManager == null || !this.telephonyManager.isNetworkRoaming()) {
            return 0;
        }
        return 1;
    }

    public void checkHeartBeatServiceStatus() {
        Logger.debug(TAG, "----Entering checkHeartBitSerStatus()--- isHBServiceAlive value ==" + POCMisc.getInstance().isHbServiceAlive());
        if (!POCMisc.getInstance().isHbServiceAlive()) {
            Logger.debug(TAG, "---- checkHeartBitSerStatus()  Restarting the Heartbeat Service---");
            DeviceFeatures.getInstance().restartHeartbeatService();
        }
        // The alive flag is cleared on every check and the check is then rescheduled. The next
        // check sees true only if something set the flag again in the meantime. Otherwise the
        // heartbeat service is restarted at that check.
        POCMisc.getInstance().setHbServiceAlive(false);
        startHeartBeatTimer();
        Logger.debug(TAG, "----Exiting checkHeartBitSerStatus()---- isHBServiceAlive value ==" + POCMisc.getInstance().isHbServiceAlive());
    }

    public int getVersionCode() {
        int versionCode = 0;
        // Returns 0 when there is no context or when the package cannot be found.
        if (this.context != null) {
            try {
                versionCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public String resolveDomainName(String domainName, int addr_family) {
        new ArrayList<>();
        String resolvedip = null;
        InetAddress[] addrs;
        try {
            Logger.debug(TAG, "Domain Name : " + domainName + " addr_family : " + addr_family);
            if (getInstance().getActiveNetwork() != null) {
                Network mActiveNetwork = getInstance().getActiveNetwork();
                Logger.debug(TAG, "network : " + mActiveNetwork);
                try {
                    // A path, and then a port, is cut from the name before the lookup. For
                    // example, "host:8080/path" becomes "host". The port is stripped only when a
                    // slash is present, so "host:8080" is passed on as it is.
                    if (domainName.contains("/")) {
                        domainName = domainName.substring(0, domainName.indexOf("/"));
                        if (domainName.contains(":")) {
                            domainName = domainName.substring(0, domainName.indexOf(":"));
                        }
                    }
                    if (mActiveNetwork != null) {
                        // Network.getAllByName looks the name up on that specific network rather
                        // than on the process default network.
                        addrs = mActiveNetwork.getAllByName(domainName);
                        if (addrs != null && addrs.length > 0) {
                            int index = 0;
                            while (true) {
                                if (index >= addrs.length) {
                                    break;
                                }
                                InetAddress currentInetAddress = addrs[index];
                                // The first address of the requested family wins, and the others
                                // are ignored. The method returns null if no address of that
                                // family exists or if resolution fails.
                                if ((currentInetAddress instanceof Inet4Address) && addr_family == OsConstants.AF_INET) {
                                    resolvedip = currentInetAddress.toString();
                                    break;
                                } else if ((currentInetAddress instanceof Inet6Address) && addr_family == OsConstants.AF_INET6) {
                                    resolvedip = currentInetAddress.toString();
                                    break;
                                } else {
                                    index++;
                                }
                            }
                        }
                    } else {
                        Logger.debug(TAG, "WIFI CASE RESLOVE");
                        addrs = InetAddress.getAllByName(domainName);
                        if (addrs != null && addrs.length > 0) {
                            int index2 = 0;
                            while (true) {
                                if (index2 >= addrs.length) {
                                    break;
                                }
                                InetAddress currentInetAddress2 = addrs[index2];
                                if ((currentInetAddress2 instanceof Inet4Address) && addr_family == OsConstants.AF_INET) {
                                    resolvedip = currentInetAddress2.toString();
                                    break;
                                } else if ((currentInetAddress2 instanceof Inet6Address) && addr_family == OsConstants.AF_INET6) {
                                    resolvedip = currentInetAddress2.toString();
                                    break;
                                } else {
                                    index2++;
                                }
                            }
                        }
                    }
                    // InetAddress.toString() has the form "hostname/literal". Everything up to the
                    // slash is dropped, so only the numeric address is returned. If no address of
                    // the requested family was found, resolvedip is still null here.
                    if (resolvedip.contains("/")) {
                        resolvedip = resolvedip.substring(resolvedip.indexOf('/') + 1, resolvedip.length());
                    }
                    Logger.debug(TAG, "Domain Name : " + domainName + " Resolved to: " + resolvedip);
                } catch (UnknownHostException ex) {
                    Logger.debug(TAG, "Domain Name Not Resolved; UnknownHostException: " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex2) {
            Logger.debug(TAG, "Domain Name Not Resolved; Exception: " + ex2.getMessage());
            ex2.printStackTrace();
        }
        return resolvedip;
    }

    public Context getContext() {
        return this.context;
    }

    public boolean isBluetoothA2dpConnected() {
        try {
            // This reports the stored preference value, not a live Bluetooth query. A missing key
            // or any exception gives false.
            boolean bluetoothA2dpConnected = PrefsHelper.getPreferences(AppContextHolder.getAppContext(), AppContextHolder.getAppContext().getPackageName() + "_preferences_new").getBoolean("bluetoothA2DPkey", false);
            Logger.debug(TAG, "----- isBluetoothA2DPConnected() >> Bluetooth A2DP state :" + bluetoothA2dpConnected);
            return bluetoothA2dpConnected;
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return false;
        }
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    @SuppressLint({"SdCardPath"})
    public String getSdCardPath() {
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        Logger.debug(TAG, "---SDCARD Storage Path" + Environment.getExternalStorageDirectory().getPath());
        // The fixed path is used only when the platform returns an empty or null path.
        if (sdCardPath == null || sdCardPath.equals("")) {
            return "/sdcard/PTT/";
        }
        return sdCardPath;
    }

    public Network getFallbackNetwork() {
        return this.activeNetwork2;
    }

    public void cancelActivationTimeoutAlarm() {
        Intent messageIntent;
        PendingIntent pendingIntent;
        Logger.debug(TAG, "----- cancelAlarmForActivationTimeOut called timeInMillisecond :- ");
        Intent messageIntent2 = new Intent(this.context, ActivationTimeOutReceiver.class);
        messageIntent2.setAction("activation.timeout.alarm.receive");
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService("alarm");
        if (Build.VERSION.SDK_INT >= 31) {
            messageIntent = messageIntent2;
            // To cancel the alarm, the PendingIntent must match the one used to set it: the same
            // receiver class, action and request code 0. From API 31 on, a PendingIntent must
            // declare its mutability, which is why this branch passes a flag. The older branch
            // passes none.
            pendingIntent = PendingIntent.getBroadcast(this.context, 0, messageIntent2, 33554432);
        } else {
            messageIntent = messageIntent2;
            pendingIntent = PendingIntent.getBroadcast(this.context, 0, messageIntent, 0);
        }
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            Logger.debug(TAG, "----- cancelAlarmForActivationTimeOut :- ");
        }
    }

    public void clearSharedInstance() {
        instance = null;
    }

    public void sendNetworkBearerMessage() {
        // arg1 is 1 only when currentNetworkType is 13 and the bearer is 3G. Every other
        // combination sends 0. If handler2 is null, nothing is sent.
        if (this.currentNetworkType != 13 || getNetworkBearer() != BearerType.ENUM_NETWORK_BEARER_3G) {
            if (this.handler2 != null) {
                Message msg = new Message();
                msg.what = 6;
                msg.arg1 = 0;
                this.handler2.sendMessage(msg);
            }
        } else if (this.handler2 != null) {
            Message msg2 = new Message();
            msg2.what = 6;
            msg2.arg1 = 1;
            this.handler2.sendMessage(msg2);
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
            if (!CallState.callActive && !GlobalSettingsAgent.isCallInProgress()
                    && (!AppContextHolder.getInstance().isBusy() || CallStateHolder.getInstance().getState() != 2)) {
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
        EmergencyCallsManager.setEmrgState(false);
        Logger.info("com.fenmezo.platform.APIAgent", "---------Emergency Alert Timer Expired-------");
    }

    public void stopLocationRequest(LocationRequester requester) {
        if (requester != null) {
            requester.stopLocationRequest();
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
        if (this.videoCompressionThread == null) {
            return this.handler2.getLooper();
        }
        return this.videoCompressionThread.getLooper();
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
        // platformEventsThread must be started before this runs, because its looper backs every
        // message handled here. Messages 9, 16 and 17 are tested first and the remaining ids go
        // through the switches below. Unknown ids fall through to the base handler.
        this.handler2 = new Handler(this.platformEventsThread.getLooper()) {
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
                                    aPIAgent.restartLocationAlarm(aPIAgent.lastEventTime);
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
                                        APIAgent.this.manageWakeLock(0);
                                        CallState.getInstance().timerExpiryCount++;
                                        APIAgent.this.lastUpdateTime = System.currentTimeMillis();
                                        if (APIAgent.this.countDownTimer3 == null) {
                                            APIAgent.this.createWakeLockTimer();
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
                                        AppRuntime.getInstance().getTimerHandler().send("onAlarmTimerExpired", timerId);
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
                                        APIAgent.this.reSetCdeHeartBeatAlarm3();
                                        APIAgent.this.releaseWakeLockOnTasksDone();
                                        return;
                                    }
                                    if (timerId == 679918) {
                                        JNIBridge.receivedAlarmEvent(timerId);
                                        return;
                                    }
                                    if (timerId == 679917) {
                                        JNIBridge.receivedAlarmEvent(timerId);
                                        return;
                                    }
                                    if (timerId == 679928) {
                                        JNIBridge.receivedAlarmEvent(timerId);
                                        APIAgent.this.manageWakeLock(1);
                                        return;
                                    }
                                    if (timerId == 679919) {
                                        JNIBridge.receivedAlarmEvent(timerId);
                                        return;
                                    }
                                    if (CallState.getInstance().isUiTimer(timerId)) {
                                        // timers owned by the UI are passed on as JSON events
                                        try {
                                            JSONObject jObjs = new JSONObject();
                                            jObjs.put("id", timerId);
                                            AppRuntime.getInstance().getTimerHandler().onTimerExpired(jObjs);
                                            // Timer 1001 also raises UI event 41 when the alert
                                            // feature is on, an alert is pending and presence is
                                            // not away. Otherwise the JSON event alone is sent.
                                            if (timerId == 1001 && FeatureFlags.timerAlertEnabled && CallState.pendingAlert && !CallState.getInstance().isDndEnabled()) {
                                                APIAgent.getInstance().handleTimerEvent(41);
                                                return;
                                            }
                                            return;
                                        } catch (Exception e1) {
                                            Logger.info("com.fenmezo.platform.APIAgent", "onPlatformExpiryCB Exception: " + e1.getMessage());
                                            return;
                                        }
                                    } else if (timerId == 679916) {
                                        APIAgent.this.onResetDrxTimerElapsed();
                                        return;
                                    } else {
                                        if (timerId == 679923) {
                                            APIAgent.getInstance().handleTimerEvent(55);
                                            return;
                                        } else if (timerId == 679922) {
                                            APIAgent.getInstance().handleTimerEvent(56);
                                            return;
                                        } else if (timerId == 679925) {
                                            APIAgent.getInstance().handleTimerEvent(57);
                                            return;
                                        } else if (timerId == 679924) {
                                            APIAgent.getInstance().handleTimerEvent(64);
                                            return;
                                        } else if (timerId == 679927) {
                                            APIAgent.getInstance().handleTimerEvent(41);
                                            return;
                                        } else if (timerId == 679926) {
                                            APIAgent.this.onIdmTokenExpiry();
                                            APIAgent.this.releaseWakeLockOnTasksDone();
                                            return;
                                        } else if (timerId == 679929) {
                                            JNIBridge.receivedAlarmEvent(timerId);
                                            APIAgent.this.releaseWakeLockOnTasksDone();
                                            return;
                                        }
                                        else  if (timerId == 679930) {
                                            JNIBridge.receivedAlarmEvent(timerId);
                                            APIAgent.this.releaseWakeLockOnTasksDone();
                                            return;
                                        } else if (timerId == 679934) {
                                            APIAgent.this.checkHeartBeatServiceStatus();
                                            return;
                                        } else if (timerId == 679931) {
                                            Logger.info("com.fenmezo.platform.APIAgent", "Received LOANWORKER_LOCAL_TIMER_ID");
                                            LoneWorkerHandler.SingletonHolder.getInstance().showPreAlarmDialog(DetectionEvent.ENUM_EVENT_LONE_WORKER_INACTIVITY);
                                            return;
                                        }
                                        else  if (timerId == 679933) {
                                            Logger.info("com.fenmezo.platform.APIAgent", "Received PERSON_DOWN_INACTIVITY_TIMER_ID");
                                            LoneWorkerHandler.SingletonHolder.getInstance().showPreAlarmDialog(DetectionEvent.ENUM_EVENT_PERSON_DOWN_INACTIVITY);
                                            return;
                                        } else {
                                            // any other timer belongs to the native layer
                                            JNIBridge.receivedAlarmEvent(timerId);
                                            return;
                                        }
                                    }
                                case 5:
                                    APIAgent.this.reSetCdeHeartBeatAlarm3();
                                    return;
                                case 6:
                                    // DRX mode changes only in presence states 2 or 5. arg1 0
                                    // selects default mode and 1 selects reduced mode. Any other
                                    // arg1 leaves mode false, and that false is still reported
                                    // when DRX notifications are on.
                                    int presenceState = CallStateHolder.getInstance().getState();
                                    if (presenceState == 2 || presenceState == 5) {
                                        if (msg.arg1 == 0) {
                                            mode = AgentConfig.getInstance().setDrxMode(DrxMode.ENUM_DEFAULT_MODE.getValue());
                                        } else if (msg.arg1 == 1) {
                                            mode = AgentConfig.getInstance().setDrxMode(DrxMode.ENUM_REDUCED_MODE.getValue());
                                        }
                                        if (CallState.drxNotificationEnabled) {
                                            AppRuntime.getInstance().getUiAgent().send("notifyDrxModeChanged", mode);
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
                                            aPIAgent2.restartAlarm(aPIAgent2.uiLocationInterval);
                                            return;
                                        case 20:
                                            APIAgent.this.cancelUiLocationTimers();
                                            return;
                                        case 21:
                                            // The 3G bearer is set before the one-second sleep and
                                            // the IP addresses are fetched after it. The sleep
                                            // blocks this handler thread, so every other queued
                                            // message waits that long too.
                                            NetworkBearerInfo.getInstance().setActiveBearer(BearerType.ENUM_NETWORK_BEARER_3G);
                                            try {
                                                Logger.info("com.fenmezo.platform.APIAgent", "In mPltEvntsHandler sleeping for 1 sec start");
                                                Thread.sleep(1000L);
                                                Logger.info("com.fenmezo.platform.APIAgent", "In mPltEvntsHandler sleeping for 1 sec end");
                                            } catch (Exception e2) {
                                                Logger.info("com.fenmezo.platform.APIAgent", "Exception in ID_CELLULAR_UP");
                                            }
                                            APIAgent.this.fetchIpAddresses(BearerType.ENUM_NETWORK_BEARER_3G);
                                            APIAgent.this.setIpAddressToCbl();
                                            return;
                                        case 22:
                                            try {
                                                NetworkBearerInfo bearerManager = NetworkBearerInfo.getInstance();
                                                BearerType wifiBearer = BearerType.ENUM_NETWORK_BEARER_WIFI;
                                                bearerManager.setActiveBearer(wifiBearer);
                                                APIAgent.this.fetchIpAddresses(wifiBearer);
                                                APIAgent.this.setIpAddressToCbl();
                                                return;
                                            } catch (Exception e3) {
                                                Logger.info("com.fenmezo.platform.APIAgent", "ID_WIFI_UP Exception" + e3.getMessage());
                                                return;
                                            }
                                        case 23:
                                            APIAgent.this.onEmergencyAlertExpired();
                                            return;
                                        default:
                                            super.handleMessage(msg);
                                            return;
                                    }
                            }
                        } else {
                            APIAgent.this.scheduleHourlyAlarm();
                        }
                    } else if (msg.arg1 == 0) {
                        APIAgent.this.callNetworkDown();
                    } else {
                        APIAgent.this.callNetworkUp();
                    }
                } else {
                    APIAgent.this.handleCellLocationChange((CellLocation) msg.obj);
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
            CdeAlarmManager.getInstance().cancelAlarm(679912L);
            legacyCancelCdeAlarm(679912L);
            return;
        }
        Logger.info("com.fenmezo.platform.APIAgent", "-----calling cancelLocationThresholdTimers()----679912");
        cancelToneTimer3();
    }

    public boolean isEnabled() {
        return this.enabled2;
    }

    public synchronized void handleSimChange() {
        try {
            CdeInterface cdeInterface = (CdeInterface) ServiceLocator.getInstance().getService(ServiceKey.ENUM_CDE_INTERFACE);
            if (cdeInterface != null) {
                BearerType bearerType = cdeInterface.getBearerType();
                Logger.info("com.fenmezo.platform.APIAgent", "------bearerType is -----" + bearerType);
                // When the bearer is wifi, wifi is up and wifi use is enabled, this returns early
                // and no restart follows, even if the IMSI changed.
                if (bearerType == BearerType.ENUM_NETWORK_BEARER_WIFI && isWifiUp() && CallState.getInstance().isUseWifiEnabled()) {
                    Logger.info("com.fenmezo.platform.APIAgent", "WIFI SIM DETETCION NO RESTART");
                    return;
                }
            }
            // The SIM-changed flag is set before the sleep and the listener event. Registration,
            // provisioning, settings and cache are then cleared, and only after that is the
            // service stopped and restarted.
            if (checkImsiChange()) {
                POCMisc.getInstance().setSimSwapDetected(true);
                // This method is synchronized on this, so the five-second sleep holds the lock the
                // whole time. playInCallTones, which also synchronizes on this, waits for up to
                // that long.
                Thread.sleep(5000L);
                if (CallUiRegistry.Companion.getInstance().getCallEventListener() != null) {
                    CallUiRegistry.Companion.getInstance().getCallEventListener().onCallEvent(CallEvent.ENUM_SIM_CHANGED, 0L);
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

    public void sendCallStatusBroadcast(int callState, int disconnectReason) {
        Logger.log("com.fenmezo.platform.APIAgent", "Entering sendAmbientCallBroadcast. callState = " + callState + ", isFakePowerOffMode = " + fakePowerOffMode + ", dReason = " + disconnectReason);
        // Only Evolve and Sq80x devices receive the PTT_CALL_STATUS broadcast. Other devices
        // return with no exit log.
        if (!DeviceSpecificConfiguration.isEsnOrEvolveDevice()) {
            return;
        }
        // State 102 is always broadcast. State 103 is suppressed in fake power-off mode unless the
        // disconnect reason is KN_DISCONNECT_REASON_NORMAL.
        if (callState == 102) {
            Intent intent = new Intent();
            intent.setAction("com.mcx.intent.action.PTT_CALL_STATUS");
            intent.putExtra("android.intent.extra.USER", 102);
            context.sendBroadcast(intent);
        } else if (callState == 103 && (!fakePowerOffMode || disconnectReason == KN_DISCONNECT_REASON.KN_DISCONNECT_REASON_NORMAL.swigValue())) {
            Intent intent = new Intent();
            intent.setAction("com.mcx.intent.action.PTT_CALL_STATUS");
            intent.putExtra("android.intent.extra.USER", 103);
            context.sendBroadcast(intent);
        }
        Logger.log("com.fenmezo.platform.APIAgent", "Exiting sendAmbientCallBroadcast.");
    }

    public void acquireScreenDimWakeLock() {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            this.powerManager2 = powerManager;
            // Flag 6 is SCREEN_DIM_WAKE_LOCK, which keeps the screen on but dimmed. acquire()
            // without a timeout holds it until it is released elsewhere.
            this.wakeLock2 = powerManager.newWakeLock(6, "pttclient:POC_SCREEN_DIM_WAKE_LOCK");
            maximizeMusicVolume();
            PowerManager.WakeLock wakeLock = this.wakeLock2;
            if (wakeLock != null && !wakeLock.isHeld()) {
                this.wakeLock2.acquire();
                Logger.log("com.fenmezo.platform.APIAgent", "WAKE_LOCK_TAG pttclient:POC_SCREEN_DIM_WAKE_LOCK STATE: RELEASED Wakelock held state: " + this.wakeLock2.isHeld());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("com.fenmezo.platform.APIAgent", "aquireScreenDimWakeLock Exception");
        }
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void scheduleUiTimer(int delayMs) {
        Logger.log("com.fenmezo.platform.APIAgent", "setUITimer() Entry for timerID:== 1007");
        Timer timer = new Timer();
        this.uiTimer = timer;
        TimerTask uiTask = new UiTimerTask();
        this.uiTimerTask = uiTask;
        // Timer.schedule throws IllegalArgumentException for a negative delayMs.
        timer.schedule(uiTask, (long) delayMs);
    }

    public void cancelEmergencyHardKeyTimer() {
        // The timer is cancelled but keeps its reference. A cancelled Timer cannot be scheduled
        // again.
        if (emergencyHardKeyTimer != null) {
            Logger.log("com.fenmezo.platform.APIAgent", "resetUIEmrgHardKeyTimer() Entry, Cancelling the Emergency Timer");
            emergencyHardKeyTimer.cancel();
        }
    }

    public String getMultiValueImei() {
        String imei2 = getImei3();
        try {
            Logger.log("com.fenmezo.platform.APIAgent", "getMultiValueImei()");
            if (imei2 == null) {
                Logger.log("com.fenmezo.platform.APIAgent", "getMultiValueImei() imei is null");
                return imei2;
            }
            // A 15-digit value is joined with truncateImei's result and a 14-digit value with
            // addCheckDigitToImei's result. For example, "123456789012345" becomes
            // "123456789012345-" followed by truncateImei's output. Any other length, or a failure
            // in either helper, returns the raw IMEI, and null stays null.
            if (imei2.length() == 15) {
                return imei2 + "-" + get14DigitImei(imei2);
            } else if (imei2.length() != 14) {
                return imei2;
            } else {
                return imei2 + "-" + addCheckDigitToImei(imei2);
            }
        } catch (Exception e) {
            Logger.log("com.fenmezo.platform.APIAgent", "getMultiValueImei() from Exception" + e.getMessage());
            e.printStackTrace();
            return imei2;
        }
    }

    public int getToneState() {
        return toneState;
    }

    public void scheduleTimer(int timerId, long delay) {
        callAgent.scheduleTimer(timerId, delay);
    }

    public void saveActiveClient(String activeClient) {
        Context context2 = context;
        if (context2 != null) {
            // With a null context the value is silently not saved.
            SharedPreferences prefs = PrefsHelper.getPreferences(context2, context.getPackageName() + "_preferences_new");
            prefs.edit().putString("active_client", activeClient).apply();
        }
    }

    public Network getActiveNetwork() {
        // This returns the stored wifiNetwork field, not activeNetwork.
        return this.wifiNetwork;
    }

    @SuppressLint({"MissingPermission"})
    public void scheduleEmergencyAlert(long delayMillis) {
        Intent intent;
        Logger.log("com.fenmezo.platform.APIAgent", "----- setAlarmForEmergencyAlert called timeInMillisecond :- " + delayMillis);
        if (FeatureFlags.useAlarmManager) {
            // CDE alarm 23 is always set for 300000 ms (5 minutes), whatever delayMillis is.
            CdeAlarmManager.getInstance().setAlarm(context, 300000L, 23L);
            Logger.log("com.fenmezo.platform.APIAgent", "----- Called setAlarmorTimer for-----23");
            Context context2 = context;
            intent = new Intent(context2, EmergencyAlertAlarmReceiver.class);
            intent.setAction("emergencyalert.alarm.receive");
            AlarmManager alarmManager = (AlarmManager) context2.getSystemService("alarm");
            // FLAG_MUTABLE (33554432) is passed from API 31 on, where a PendingIntent must declare
            // its mutability. Request code 0 and the fixed action mean every call yields the same
            // PendingIntent, so setExact replaces any earlier alarm instead of adding one.
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getBroadcast(context2, 0, intent, 33554432) : PendingIntent.getBroadcast(context2, 0, intent, 0);
            // Type 2 is ELAPSED_REALTIME_WAKEUP, so the trigger time is measured from
            // SystemClock.elapsedRealtime() and the device wakes to deliver it. For example, a
            // delay of 60000 fires one minute after this call, even if the device is asleep.
            alarmManager.setExact(2, SystemClock.elapsedRealtime() + delayMillis, pendingIntent);
            return;
        }
        // The Timer path cancels earlier emergency alert timers first, so only one
        // EmergencyAlertTask is pending.
        cancelEmergencyAlertTimers();
        this.emergencyAlertTimer = new Timer();
        TimerTask alertTask = new EmergencyAlertTask();
        this.emergencyAlertTimerTask = alertTask;
        emergencyAlertTimer.schedule(alertTask, delayMillis);
        Logger.log("com.fenmezo.platform.APIAgent", "-----mEmergencyAlertTimer scheduled for :- " + delayMillis);
    }

    public boolean isSuspended() {
        return this.suspended;
    }

    public void sendUiLocationMessage() {
        Handler videoHandler = this.handler2;
        // Message 19 is dropped when no handler2 is set.
        if (videoHandler != null) {
            videoHandler.sendEmptyMessage(19);
        }
    }

    public void startPeriodicTask(int intervalSeconds, LocationRequester requester) {
        audioHelper = requester;
        // restartAlarm(0) runs before the new periodic timer is created.
        restartAlarm(0L);
        this.periodicTimer = new Timer();
        // Each tick calls audioHelper.setActive(false), so audioHelper must be set before the
        // timer starts, as it is just above.
        TimerTask locationTimerTask = new DisableTask();
        periodicTask = locationTimerTask;
        // The interval is multiplied in int arithmetic, so 30 seconds gives 30000 ms for both the
        // first delay and the period. Values above 2147483 seconds overflow, and Timer.schedule
        // throws IllegalArgumentException for a period of zero or less.
        this.periodicTimer.schedule(locationTimerTask, (long) (intervalSeconds * 1000), (long) (intervalSeconds * 1000));
    }

    public int getCellSignalLevel() {
        // Falls back to 99 when the signal strength cannot be read and caps valid levels at 4.
        int signalLevel = 99;
        try {
            SignalStrength signalStrength = this.telephonyManager.getSignalStrength();
            if (signalStrength == null) {
                Logger.log("com.fenmezo.platform.APIAgent", "getCellSignalLevel signalStrength is NULL");
            } else {
                int level = signalStrength.getLevel();
                signalLevel = level;
                Logger.log("com.fenmezo.platform.APIAgent", "getCellSignalLevel signalStrength.getLevel =" + level);
                if (level > 4 && level != 99) {
                    signalLevel = 4;
                    Logger.log("com.fenmezo.platform.APIAgent", "getCellSignalLevel signalStrength.getLevel inside loop =" + 4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logEvent(Logger.LOG_LEVEL, "com.fenmezo.platform.APIAgent", Logger.LOG_CATEGORY, "CELLULAR SIGNAL STRENGTH = " + signalLevel);
        return signalLevel;
    }

    public final boolean checkImsiChange() {
        try {
            SharedPreferences prefs = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
            String localImsi = prefs.getString("imsi", "");
            Logger.log("com.fenmezo.platform.APIAgent", "IMSI from Local Prefs = " + localImsi);
            String platformImsi = AppContextHolder.getInstance().getImsi();
            Logger.log("com.fenmezo.platform.APIAgent", "IMSI from Platform = " + platformImsi);
            // An empty IMSI on either side is never treated as a change.
            if (localImsi.equals("") || platformImsi.equals("")) {
                return false;
            }
            boolean isActivated = GlobalSettingsAgent.getInstance().isActivated();
            Logger.log("com.fenmezo.platform.APIAgent", " isActivated = " + isActivated);
            if (localImsi.equals(platformImsi)) {
                Logger.log("com.fenmezo.platform.APIAgent", " IMSI are same = " + AppContextHolder.getInstance().getImsiState());
            }
            if (AppContextHolder.getInstance().hasFeature(4) && isActivated) {
                return false;
            }
            if (localImsi.equals(platformImsi) && AppContextHolder.getInstance().getImsiState() == 0) {
                return false;
            }
            // Once both IMSIs are non-empty, this method returns true only when the client is
            // activated, feature 4 is absent and the stored IMSI differs from the platform IMSI.
            if ((!platformImsi.equals("") && !localImsi.equals(platformImsi)) || AppContextHolder.getInstance().getImsiState() == 0 || !isActivated) {
                if (localImsi.equals("") && isActivated) {
                    Logger.log("com.fenmezo.platform.APIAgent", "First Activated over wifi and Insert SIM, then ignore IMSI change...as wifi activated client. Updating IMSI");
                    prefs.edit().putString("imsi", platformImsi).apply();
                    return false;
                }
                if (!isActivated) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Client is not activated...");
                    return false;
                }
                Logger.log("com.fenmezo.platform.APIAgent", "IMSI Change Detected ");
                // The new IMSI is stored before deactivation, so the same change is reported once,
                // not on every check.
                prefs.edit().putString("imsi", platformImsi).apply();
                GlobalSettingsAgent.getInstance().setClientActivated(false);
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.logError("com.fenmezo.platform.APIAgent", "Exception in LifeCyclePlugin execute() : " + e);
            return false;
        }
    }

    public String getHomeSid() {
        String homeSid;
        if (GlobalSettingsAgent.getInstance().useStoredHomeSid()) {
            Context context2 = this.context;
            if (context2 == null) {
                homeSid = "000";
            } else {
                SharedPreferences prefs = PrefsHelper.getPreferences(context2, context2.getPackageName() + "_preferences_new");
                if (prefs == null) {
                    homeSid = "000";
                } else {
                    homeSid = prefs.getString("home.sid", "");
                }
            }
        } else {
            try {
                // Phone type 2 is PHONE_TYPE_CDMA. Only CDMA devices read the SID from
                // CdmaCellLocation, and -1 there means the system ID is unknown.
                if (getPhoneType() == 2) {
                    Logger.log("com.fenmezo.platform.APIAgent", "--------------CDMA Device -----------");
                    if (Build.VERSION.SDK_INT >= 31) {
                        // A missing location permission is only logged. getCellLocation still
                        // runs, and any exception it throws falls into the "000" default.
                        if (PermissionUtil.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0 && PermissionUtil.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                            Logger.log("com.fenmezo.platform.APIAgent", "----- getHomeSID() >> Location Permission disabled. ----");
                        }
                    } else if (PermissionUtil.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                        Logger.log("com.fenmezo.platform.APIAgent", "----- getHomeSID() >> Location Permission disabled. ----");
                    }
                    CellLocation cellLocation = this.telephonyManager.getCellLocation();
                    if (cellLocation != null) {
                        int systemId = ((CdmaCellLocation) cellLocation).getSystemId();
                        if (systemId == -1) {
                            homeSid = "000";
                        } else {
                            homeSid = String.valueOf(systemId);
                        }
                    } else {
                        homeSid = "000";
                    }
                } else {
                    homeSid = "000";
                }
            } catch (Exception e) {
                Logger.log("com.fenmezo.platform.APIAgent", "------- getHomeSID Exception thrown = " + e.getMessage());
                e.printStackTrace();
                homeSid = "000";
            }
        }
        // A SID of "0" is normalized to "000", the same value used for every failure path. A
        // stored SID that is missing is returned as "".
        if (homeSid.equals("0")) {
            homeSid = "000";
        }
        Logger.log("com.fenmezo.platform.APIAgent", "--------------getHomeSID-----------" + homeSid);
        return homeSid;
    }

    public void resetWakeLockTimer() {
        Logger.log("com.fenmezo.platform.APIAgent", "Reset the WakeLock Timer...");
        CountDownTimer countDownTimer = this.countDownTimer3;
        if (countDownTimer != null) {
            countDownTimer = null;
        }
        this.countDownTimer3 = countDownTimer;
    }

    public void enableHipri() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            // The method is looked up on every call but invoked only when hipriEnabled is set.
            // Network type 0 is TYPE_MOBILE. Reflection failures are printed and not rethrown.
            Method method = Class.forName(connectivityManager.getClass().getName()).getMethod("startUsingNetworkFeature", new Class[]{Integer.TYPE, String.class});
            method.setAccessible(true);
            Logger.log("com.fenmezo.platform.APIAgent", "Entering Invoke = ");
            if (FeatureFlags.hipriEnabled) {
                method.invoke(connectivityManager, new Object[]{0, "enableHIPRI"});
            }
            Logger.log("com.fenmezo.platform.APIAgent", "Exit Invoke = ");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (InvocationTargetException e3) {
            e3.printStackTrace();
        } catch (ClassNotFoundException e4) {
            e4.printStackTrace();
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }

    public void playChannelTone2(final long channelId) {
        if (FeatureFlags.channelTonesDisabled) {
            return;
        }
        // Tones play unless vibrate-for-tone is on and playback is not allowed. In that case the
        // device may vibrate for 1000 ms instead, but never during a GSM call or for channel 21.
        if (!FeatureFlags.vibrateForChannelTone || CallSettings.getInstance().isTonePlaybackAllowed()) {
            try {
                // Playback runs on executorPool so the caller is not blocked. The thread is
                // renamed per channel to make the logs traceable, and a rejected task is caught
                // and logged.
                executorPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        Thread.currentThread().setName("Thread_PlayChannelTone" + channelId);
                        Logger.log("com.fenmezo.platform.APIAgent", "----executorService.execute():PlayChannelTones for channel id ?----" + channelId);
                        APIAgent.this.playChannelTone(channelId);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("com.fenmezo.platform.APIAgent", "----Exception in PlayChannelTones for channel id ?----" + channelId);
            }
        } else if (!(channelId == 38 && channelId == 70 && channelId == 66) && GlobalSettingsAgent.getInstance().isVibrateEnabled() && !POCMisc.getInstance().isDeviceOnGsmCall() && channelId != 21) {
            try {
                vibrateDevice(1000);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public int getVersionNumber() {
        int versionCode = 0;
        try {
            if (FeatureFlags.stubApkLoaded) {
                // When the stub APK is loaded, the version comes from the stub preferences.
                // Failures and a null context yield 0.
                versionCode = PrefsHelper.getPreferences(context, "stub.app.shared.pref").getInt("MANIFEST_APP_VERSION_CODE", 0);
                Logger.log("com.fenmezo.platform.APIAgent", "Version code of loaded APK is :-" + versionCode);
            } else {
                Context context2 = this.context;
                if (context2 != null) {
                    versionCode = context2.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("com.fenmezo.platform.APIAgent", "getVersionNumber is " + versionCode);
        return versionCode;
    }

    public void setFirstNetUp(boolean firstNetUp) {
        Logger.log("com.fenmezo.platform.APIAgent", "------------------- setFirstNetUp to -----------------" + firstNetUp);
        this.firstNetUp = firstNetUp;
    }

    public void onCleanup() {
    }

    public boolean isBluetoothHeadsetConnected() {
        try {
            // This reads a cached preference, not the live Bluetooth state. It is false when the
            // key is absent or on any error.
            boolean connected = PrefsHelper.getPreferences(AppContextHolder.getAppContext(), context.getPackageName() + "_preferences_new").getBoolean("android.bluetooth.headset.extra.STATE", false);
            Logger.log("com.fenmezo.platform.APIAgent", "BT Connection state is:=== " + connected);
            return connected;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("com.fenmezo.platform.APIAgent", "----- isBluetoothHeadsetConnected() >> Error! " + e);
            return false;
        }
    }

    public void clearCdeAlarmTimersOnLogout() {
        Logger.log("com.fenmezo.platform.APIAgent", "Entering clearCDEAlarmTimersOnLogout");
        if (FeatureFlags.useAlarmManager) {
            // In AlarmManager mode the CDE alarms are owned by CdeAlarmManager, and alarmTimers is
            // not touched.
            CdeAlarmManager.getInstance().cancelAll();
        } else if (alarmTimers != null) {
            // ConcurrentHashMap iterators are weakly consistent, so legacyCancelCdeAlarm may
            // change the map during this loop without a ConcurrentModificationException.
            for (Long longValue : alarmTimers.keySet()) {
                long longValue2 = longValue.longValue();
                Logger.log("com.fenmezo.platform.APIAgent", "clearCDEAlarmTimersOnLogout: timerId " + longValue2);
                legacyCancelCdeAlarm(longValue2);
            }
            // The map is dropped after logout, so later users of alarmTimers must handle null.
            alarmTimers = null;
        }
    }

    public String getBaseBandVersion() {
        String baseBandVersion = "";
        try {
            if (DeviceSpecificConfiguration.isE6782AndE6560()) {
                Class loadClass = context.getClassLoader().loadClass("android.os.SystemProperties");
                baseBandVersion = (String) loadClass.getMethod("get", new Class[]{String.class}).invoke(loadClass, new Object[]{new String("ro.build.swversion")});
                Logger.log("com.fenmezo.platform.APIAgent", "--------------getBaseBandVersion()" + baseBandVersion);
            } else if (getSdkVersion() < 13) {
                Class loadClass2 = context.getClassLoader().loadClass("android.os.SystemProperties");
                baseBandVersion = (String) loadClass2.getMethod("get", new Class[]{String.class}).invoke(loadClass2, new Object[]{new String("gsm.version.baseband")});
            } else {
                baseBandVersion = Build.getRadioVersion();
                if ((baseBandVersion == null || baseBandVersion.equals("")) && DeviceSpecificConfiguration.isRealWearDevice()) {
                    baseBandVersion = "T727VVRS4DVI3";
                }
            }
        } catch (Exception e) {
            Logger.log("com.fenmezo.platform.APIAgent", "-------------- Failed in getting BaseBandVersion" + e.getMessage());
        }
        // Build.DISPLAY is appended even when no baseband was found. For example, radio "R1" with
        // display "D2" gives "R1_D2", and an empty radio gives "_D2".
        String displayId = Build.DISPLAY;
        if (displayId != null && !displayId.isEmpty()) {
            Logger.log("com.fenmezo.platform.APIAgent", "-------------- baseBandNumber retrired is " + baseBandVersion + "_" + displayId);
            baseBandVersion = baseBandVersion + "_" + displayId;
        }
        return baseBandVersion;
    }

    /**
     * Alarms carry the PID of the process that set them. A different PID means the alarm was set
     * by an earlier process, so it is never dispatched here.
     */
    public void onAlarmTimerElapsed(long timerId, int intentPid)
    {
        int currentPid = android.os.Process.myPid();
        Logger.log(TAG, "Entering notifyOnAlarmTimerElapse timer_id: " + timerId + " currentPid: "
                + currentPid + " PID from intent: " + intentPid);

        if(currentPid != intentPid)
        {
            Logger.log(TAG, "Looks to be alarm set in the previous session, ignore: timer_id: " + timerId
                    + " intentPid: " + intentPid + " Current PID: " + currentPid);

            // Only on API 33 and above may timer 679932 restart the UI, and only while the app is
            // not yet initialized.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                if(timerId == 679932L
                        && !CallManager.getInstance().isAppInitialized())
                {
                    if(isExitNotPermissionRevoked(intentPid))
                    {
                        Logger.log(TAG, "Looks to be app is stopped through FGS TaskManager "
                                + "So start the activity");
                        // Release comes before launch. When the flag is on or no launcher exists,
                        // the alarm activity is left in place.
                        if(!FeatureFlags.startActivityOnAlarm
                                && AppRuntime.getInstance().getActivityLauncher() != null)
                        {
                            releaseAlarmActivity();
                            ((ActivityLauncher) AppRuntime.getInstance().getActivityLauncher()).launch();
                        }
                    }
                    else
                    {
                        releaseAlarmActivity();
                    }
                }
            }

            return;
        }

        // In the current process, 679932 only releases the alarm activity. It returns before the
        // CDE alarm is cancelled and before any handler message is sent.
        if(timerId == 679932L)
        {
            releaseAlarmActivity();
            return;
        }

        // The CDE manager's record of this timer is cancelled before dispatch, for every id except
        // 679932.
        if (FeatureFlags.cdeAlarmEnabled)
        {
            CdeAlarmManager.getInstance().cancelAlarm(timerId);
        }

        // Timer 999, which scheduleHourlyAlarm sets, goes to message 17 and returns early. All
        // other ids go to message 4. With handler2 null the expiry is dropped.
        if (timerId == 999L)
        {
            if (handler2 != null)
            {
                Message message = new Message();
                message.what = 17;
                message.obj = timerId;
                handler2.sendMessage(message);
            }
            return;
        }

        if (handler2 != null)
        {
            Message message = new Message();
            message.what = 4;
            message.obj = timerId;
            handler2.sendMessage(message);
        }

        Logger.log(TAG, "Exiting notifyOnAlarmTimerElapse");
    }

    /**
     * Each call builds a new SubLcdKeysReceivers and stores it in subLcdKeysReceiver.
     */
    public void registerSubLcdKeysReceiver()
    {
        CallState.setX2Flag(true);
        Logger.log(TAG, "registerForSubLcdKeysIntent");
        subLcdKeysReceiver = new SubLcdKeysReceivers();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mcx.intent.externalsoftkey");
        // Above API 33, registering for a non-system broadcast requires an export flag.
        // RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU)
        {
            getContext().registerReceiver(subLcdKeysReceiver, intentFilter);
        }
        else
        {
            getContext().registerReceiver(subLcdKeysReceiver, intentFilter,
                    Context.RECEIVER_EXPORTED);
        }
    }

    /**
     * Returns true only when the stored state actually changed. Passing the current value writes
     * nothing and returns false.
     */
    public final boolean updateConfigValue(int newState)
    {
        if(AudioDeviceState.getInstance().getState() != newState)
        {
            AudioDeviceState.getInstance().setState(newState);
            return true;
        }

        return false;
    }

    public void onIdle()
    {
    }

    /**
     * Skipped while audioRoutingBusy is set, which playTone does before queuing a tone. instance
     * must be non-null, because its context is used rather than this one.
     */
    public void resetAudioRouting()
    {
        Logger.log(TAG, "resetAudioRouting() called... " + audioRoutingBusy);

        if (!audioRoutingBusy)
        {
            PocCallAudioRouting.getInstance(instance.context).resetAudioRouting3();
        }
    }

    public Context getContext2()
    {
        return context;
    }

    /**
     * A stored type is read from "device_Type" and is "" when absent, or null if context or prefs
     * are missing. Otherwise it is "3" for a device with no phone radio and tablet CC off, else
     * "0".
     */
    public String getDeviceType()
    {
        String devType = null;
        if (CallState.getInstance().isDeviceTypeStored())
        {
            if(context != null)
            {
                SharedPreferences pref = PrefsHelper.getPreferences(context,
                        context.getPackageName() + "_preferences_new");

                if (pref != null)
                {
                    devType = pref.getString("device_Type", "");
                }
            }
        }
        else
        {
            if (DeviceSpecificConfiguration.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE
                    && !DeviceSpecificConfiguration.isCcForTabletEnabled())
            {
                devType = "3";
            }
            else
            {
                devType = "0";
            }
        }

        return devType;
    }

    /**
     * Keep manageWakeLock(0) and manageWakeLock(1) paired around the scheduling and the signal
     * read.
     */
    public void setCdeAlarm2(long timeInterval, long timerId)
    {
        Logger.log(TAG, "Entering setAlarmForCDE");
        manageWakeLock(0);
        if (FeatureFlags.cdeAlarmEnabled)
        {
            CdeAlarmManager.getInstance().setAlarm(context, timeInterval, timerId);
        }
        else
        {
            setCdeAlarm(timeInterval, timerId);
        }

        getCellSignalLevel();
        manageWakeLock(1);
        Logger.log(TAG, "Exiting setAlarmForCDE");
    }

    /**
     * Clearing the field makes a second call a no-op. If unregistering throws, for example because
     * the receiver was never registered, the error is logged and the field stays set.
     */
    public void unregisterDmReceiver()
    {
        try
        {
            Logger.log(TAG, "----Entering unregisterDMReceiver()---");
            if (awsDmReceiver != null && context != null)
            {
                Logger.log(TAG, " UnRegistering DMReceiver.");
                context.unregisterReceiver(awsDmReceiver);
                awsDmReceiver = null;
                Logger.log(TAG, "----Exiting unregisterDMReceiver()---");
            }
        }catch (Exception e){
            Logger.log(TAG, "----Exception while  unregisterDMReceiver()---");
        }
    }

    public boolean isFloorTone(long toneId)
    {
        if (toneId == 17 ||
                toneId == 20 ||
                toneId == 9 ||
                toneId == 5 ||
                toneId == 16 ||
                toneId == 4 ||
                toneId == 25 ||
                toneId == 33 ||
                toneId == 32 ||
                toneId == 39 ||
                toneId == 40 ||
                toneId == 65)
        {
            Logger.log(TAG, "isFloorTonePlay");
            return true;
        }
        return false;
    }

    /**
     * A cancelled Timer cannot be scheduled again, so both fields are nulled and later calls do
     * nothing.
     */
    public final void cancelEmergencyAlertTimers()
    {
        Logger.log(TAG, "cancelEATimers");
        if (emergencyAlertTimer != null)
        {
            emergencyAlertTimer.cancel();
            emergencyAlertTimer = null;
        }
        if (callTimerTask != null)
        {
            callTimerTask.cancel();
            callTimerTask = null;
        }
    }

    /**
     * Clears imsiTimer and imsiTimerTask. Each field is checked on its own, so either may already
     * be null.
     */
    public final void cancelToneTimer3()
    {
        if (imsiTimer != null)
        {
            imsiTimer.cancel();
            imsiTimer = null;
        }
        if (imsiTimerTask != null)
        {
            imsiTimerTask.cancel();
            imsiTimerTask = null;
        }
    }

    /**
     * For id "12" and title "Chime", the key is "12?title=Chime" and the value is "title=Chime".
     * Equal keys overwrite earlier entries.
     */
    public Map<String, String> getRingtoneMap()
    {
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = manager.getCursor();
        Map<String, String> list = new HashMap<String, String>();
        while (cursor.moveToNext())
        {
            String notificationTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            String notificationId = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            list.put(notificationId + "?title=" + notificationTitle, "title=" + notificationTitle);
        }
        cursor.close();
        return list;
    }

    public boolean hasValidPocNetwork()
    {
        Logger.log(TAG, "pocAppHasValidNetwork called");

        Logger.log(TAG, "pocAppHasValidNetwork IP fetch complete");

        if(CallState.getInstance().isUseWifiEnabled() && isWifiUp())
        {
            return true;
        }
        else if(!CallState.getInstance().isUseWifiEnabled() && isMobileDataUp())
        {
            if(CallStateHolder.getInstance().isCallConnected())
            {
                if (DeviceSpecificConfiguration.isCcFeatureEnabledForIpv6Clients())
                {
                    CarrierState carrierState = CallState.getInstance().getCarrier();

                    if(carrierState != CarrierState.ENUM_OFF_CARRIER)
                    {
                    }
                }
            }

            return true;
        }
        else if(CallState.getInstance().isUseWifiEnabled() && !isWifiUp() && isMobileDataUp())
        {
            if(CallStateHolder.getInstance().isCallConnected())
            {
                if (DeviceSpecificConfiguration.isCcFeatureEnabledForIpv6Clients())
                {
                    CarrierState carrierState = CallState.getInstance().getCarrier();

                    if(carrierState != CarrierState.ENUM_OFF_CARRIER)
                    {
                    }
                }
            }

            return true;
        }
        else if(CallState.getInstance().isUseWifiEnabled() && !isWifiUp() && isMobileDataUp())
        {
            Logger.log(TAG, "---- UseWifi=" + CallState.getInstance().isUseWifiEnabled()
                    + " Device Wifi=" + isWifiUp()
                    + " isMobileIMSUp=" + isMobileDataUp());
            return true;
        }

        return false;
    }

    /**
     * bindProcessToDedicatedNwk runs before the activity starts. FLAG_ACTIVITY_NEW_TASK is
     * required when starting an activity from a non-Activity context.
     */
    public void sendAuthCodeRequest(long messageId, String uri, String redirect_uri)
    {
        Logger.log(TAG, "sendAuthCodeReqInfo MessageId: " + messageId);
        bindProcessToDedicatedNetwork();

        Intent handler = new Intent(context, CallState.getHandlerClass());
        handler.putExtra("reqUriString", uri);
        handler.putExtra("redirectUri", redirect_uri);
        handler.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        handler.putExtra("AUTH_MSG_ID", messageId);
        context.startActivity(handler);

        AppRuntime.getInstance().getAuthHelper().notifyAuthStarted();
    }

    /**
     * A stored non-empty MCC is returned as is. Paths that end in "" without storing it are
     * retried on the next call.
     */
    public String getCurrentMcc()
    {
        String mcc = CallState.getInstance().getStoreMcc();
        if (mcc == null || mcc.equals(""))
        {
            // Set once the value is known; a failure while storing it keeps the value
            boolean mccFound = false;
            try
            {
                if (CallState.getInstance().isMccFromPref())
                {
                    if(context != null)
                    {
                        SharedPreferences pref = PrefsHelper.getPreferences(context,
                                context.getPackageName() + "_preferences_new");

                        if (pref != null)
                        {
                            mcc = pref.getString("mcc", "");
                        }
                        else
                        {
                            mcc = "";
                        }
                        mccFound = true;
                        CallState.getInstance().setMccFromPlatform(mcc);
                    }
                    else
                    {
                        mcc = "";
                    }
                }
                else
                {
                    // SIM not ready stores "" as the platform MCC.
                    if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY)
                    {
                        Logger.log(TAG, "getCurrentMNC() : SIM_STATE_NOT_READY = ");
                        CallState.getInstance().setMccFromPlatform("");
                        mcc = "";
                    }
                    else
                    {
                        String networkOperator;

                        networkOperator = telephonyManager.getNetworkOperator();
                        // The network operator string starts with the three-digit MCC, so "310260"
                        // gives "310".
                        if (networkOperator != null && !networkOperator.isEmpty()
                                && networkOperator.length() >= 3)
                        {
                            mcc = networkOperator.substring(0, 3);
                            mccFound = true;
                            Logger.log(TAG, "getCurrentMCC(): SIM_STATE_READY = " + mcc);
                            CallState.getInstance().setMccFromPlatform(mcc);
                        }
                        else
                        {
                            // On CDMA the value comes from the cell's network id, with -1 mapped
                            // to "". A missing location permission is only logged. A
                            // SecurityException from getCellLocation falls to the catch below.
                            if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
                            {
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                                {
                                    if (PermissionUtil.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                                            != PackageManager.PERMISSION_GRANTED
                                            && PermissionUtil.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                                            != PackageManager.PERMISSION_GRANTED)
                                    {
                                        Logger.log(TAG, "getCurrentMCC(): Location Permission disabled.");
                                    }
                                }
                                else
                                {
                                    if (PermissionUtil.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                                            != PackageManager.PERMISSION_GRANTED)
                                    {
                                        Logger.log(TAG, "getCurrentMCC(): Location Permission disabled.");
                                    }
                                }

                                CellLocation location = telephonyManager.getCellLocation();
                                if (location != null)
                                {
                                    mcc = ((CdmaCellLocation) location).getNetworkId() != -1
                                            ? String.valueOf(((CdmaCellLocation) location).getNetworkId())
                                            : "";
                                    mccFound = true;
                                    Logger.log(TAG, "getCurrentMCC(): PHONE_TYPE_CDMA = " + mcc);
                                    CallState.getInstance().setMccFromPlatform(mcc);
                                }
                                else
                                {
                                    mcc = "";
                                }
                            }
                            else
                            {
                                Logger.log(TAG, "getCurrentMCC(): PHONE_TYPE_NOT_CDMA = ");
                                mcc = "";
                            }
                        }
                    }
                }
            }
            catch(Exception e)
            {
                if (!mccFound)
                {
                    mcc = "";
                }
                e.printStackTrace();
                Logger.log(TAG, "crash at MCC" + e.getMessage());
            }
        }

        Logger.log(TAG, "getCurrentMCC() = " + mcc);
        return mcc;
    }

    /**
     * The duration is a delay in milliseconds and fires once. A negative value makes
     * Timer.schedule throw.
     */
    public void setEmergencyToneTimer(int duration)
    {
        Logger.log(TAG, "setEmrgToneTimer()..." + duration);
        emrgToneTimer = new Timer();
        emrgToneTimerTask = new EmergencyToneTask();
        emrgToneTimer.schedule(emrgToneTimerTask, duration);
    }

    /**
     * Stores the new timer in emergencyToneTimer and heartbeatTimerTask. On expiry,
     * PttKeyPressTimerTask sends timer id 1010.
     */
    public void setPttKeyPressTimer(int duration)
    {
        Logger.log(TAG, "setUITimerPTTKeyPress() Entry for timerID:== 1010");
        emergencyToneTimer = new Timer();
        heartbeatTimerTask = new PttKeyPressTimerTask();
        emergencyToneTimer.schedule(heartbeatTimerTask, duration);
    }

    /**
     * 3600000 ms is 60 × 60 × 1000, one hour. Id 999 routes the expiry to message 17 in
     * onAlarmTimerElapsed.
     */
    public final void scheduleHourlyAlarm()
    {
        if (FeatureFlags.cbLiteEnabled)
        {
            CbLiteInterface ser = (CbLiteInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CBLITE_INTERFACE);
            ser.setServiceState(2);
            setCdeAlarm2(3600000L, 999L);
        }
    }

    /**
     * Stops only uiLocationPlugin. secondaryLocationRequest is left running.
     */
    public void stopLocationListening()
    {
        Logger.log(TAG, "stopLocationListening");
        if (uiLocationPlugin != null)
        {
            uiLocationPlugin.stopLocationRequest();
        }
    }

    public void playPreviewTone(long toneId, boolean stopPrevious)
    {
        if(FeatureFlags.tonesDisabled)
        {
            return;
        }

        try
        {
            Logger.log(this.getClass().getName(), "---playPreviewToneSelection-------" + toneId);

            // Vibrates for 1000 ms only when stopPrevious and preview are on, no GSM call is
            // active, and the tone is not 21. A vibration failure does not stop the tone.
            if (stopPrevious && CallState.getInstance().isPlayPreviewEnabled()
                    && !CallManager.getInstance().isDeviceOnGsmCall()
                    && toneId != 21L)
            {
                try
                {
                    vibrateDevice(1000);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Only the notification chime is played here, and not during a GSM call
            if(toneId == 18L)
            {
                if(!CallManager.getInstance().isDeviceOnGsmCall())
                {
                    try
                    {
                        if(toneId == 18L)
                        {
                            if(gcmTonePlaying)
                            {
                                Logger.log(TAG, "playTone. GCM tone is being played. Ignore");
                            }
                            gcmTonePlaying = true;
                        }

                        playTone(toneId);
                    }
                    catch(Exception e)
                    {
                        // The flag is cleared only on failure, so a throwing playTone does not
                        // leave it set.
                        gcmTonePlaying = false;
                        Logger.log(TAG, "Exception in playTone." + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }
        catch(Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Returns 0 when Wi-Fi is not enabled, there is no BSSID (not associated) or the lookup
     * throws. Otherwise it returns the link speed in Mbps.
     */
    public final int getWifiLinkSpeed()
    {
        int linkSpeed = 0;
        try
        {
            Logger.log(TAG, "----- getWifiLinkSpeed() -----");

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
            {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                if (wifiInfo != null && wifiInfo.getBSSID() != null)
                {
                    linkSpeed = wifiInfo.getLinkSpeed();
                }
            }

            Logger.log(TAG, "----- getWifiLinkSpeed() = " + linkSpeed + "-----");
        } catch (Exception ex)
        {
            Logger.log(TAG, "-----getWifiLinkSpeed() >> unable to get wifi link speed ---"
                    + ex.getMessage());
        }
        return linkSpeed;
    }

    public final void playTone(long toneId)
    {
        if(FeatureFlags.tonesDisabled)
        {
            return;
        }

        // Set before the task is queued, so resetAudioRouting leaves routing alone from here on.
        audioRoutingBusy = true;
        if (DeviceSpecificConfiguration.isMediaPlayResetRequired())
        {
            // On devices that need it, tones 38, 66 and 70 get a fresh MediaPlayer. reset() comes
            // before release(), and the old player is discarded.
            if (toneId == 38L
                    || toneId == 66L
                    || toneId == 70L)
            {
                if (sToneMediaPlayer != null)
                {
                    sToneMediaPlayer.reset();
                    sToneMediaPlayer.release();
                    sToneMediaPlayer = null;
                }

                sToneMediaPlayer = new MediaPlayer();
            }
        }

        // Playback runs on executorPoolAlt, off the caller's thread. The pool must be set before
        // any tone is played.
        executorPoolAlt.execute(new TonePlaybackTask(this, toneId));
    }

    @SuppressLint("MissingPermission")
    public final void setAlarmForUiLocation(long timeInMillisecond)
    {
        Logger.log(TAG, "----- setAlarmForUILocation called timeInMillisecond :- " + timeInMillisecond);

        //First cancel the existing alarm if any
        cancelUiLocationTimers();
        uiLocationInterval = timeInMillisecond;
        // A new Timer is made each time, because the cancelled one cannot be scheduled again.
        uiLocationTimer = new Timer();
        uiLocationTimerTask = new UILocationUpdateTask();
        uiLocationTimer.schedule(uiLocationTimerTask, timeInMillisecond);

        Logger.log(TAG, "-----mUILocationUpdateTimer scheduled for :- " + timeInMillisecond);
    }

    /**
     * The timer fires once, after callStartTime ms. For example, with callStartTime 30000 and the
     * last update 12000 ms earlier, the next timer runs for 18000 ms.
     */
    public void createWakeLockTimer()
    {
        Logger.log(TAG, "createWakeLockTimer Entry...");

        countDownTimer3 = new CountDownTimer(callStartTime, callStartTime)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
            }

            @Override
            public void onFinish()
            {
                long currentTime = System.currentTimeMillis();
                long wakeLockTime = currentTime - lastUpdateTime;

                // Once enough time has passed since lastUpdateTime, the counter is zeroed, the
                // window goes back to 30 s, and the timer is reset.
                if (wakeLockTime >= callStartTime)
                {
                    Logger.log(APIAgent.TAG, "Release the WakeLock...");
                    CallState.getInstance().wakeLockCounter = 0;
                    manageWakeLock(1);

                    callStartTime = 30 * 1000;

                    resetWakeLockTimer();
                }
                else if (CallState.getInstance().wakeLockCounter >= 1)
                {
                    callStartTime -= wakeLockTime;
                    Logger.log(TAG, "wakeLockTime is :==== " + callStartTime);
                    createWakeLockTimer();
                }
            }
        }.start();
    }

    public int getBatteryPercentage()
    {
        int batteryLevel = 0;
        try
        {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = context.registerReceiver(null, ifilter);

            int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
            int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

            // The float division keeps the fraction: level 45 of scale 100 gives 45, where integer
            // division would give 0.
            batteryLevel = (int) (((float) level / (float) scale) * 100.0f);
        }catch(Exception e){
            Logger.log(APIAgent.TAG, "Exception in getBatteryPercentage" + e.getMessage());
        }

        return batteryLevel;
    }

    /**
     * A null argument clears activity but leaves activities unchanged.
     */
    public void setActivity(Activity activ)
    {
        activity = activ;
        if(activity != null)
        {
            Logger.log(TAG, "setActivity: " + activity);
            activities.add(activity);
        }

        Logger.log(TAG, "activityStack " + activities.size());
    }

    /**
     * Keeps the first 14 characters, e.g. "123456789012345" becomes "12345678901234". A shorter
     * input makes substring throw and is returned unchanged; null is returned as null.
     */
    public final String get14DigitImei(String imei) {
        try {
            Logger.d(APIAgent.TAG, "get14DigitImei() Get 14 Digit IMEI from 15 Digit.. IMEI");
            return imei.substring(0, 14);
        } catch (Exception e) {
            e.printStackTrace();
            return imei;
        }
    }

    /**
     * bluetoothHeadsetConnected serves here as the registered marker for initialNetworkReceiver. It
     * is set on registering, so a second call doesn't register twice.
     */
    public void registerMobileNetworkListener() {
        try {
            if (this.initialNetworkReceiver != null && !this.bluetoothHeadsetConnected) {
                Logger.d(TAG, "---- mMobileNetworkStateListenerInitial ----- ");
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                this.bluetoothHeadsetConnected = true;
                this.context.registerReceiver(this.initialNetworkReceiver, intentFilter);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Acts only while a call, alert or voice call is active. cancelToneTimer only logs the id and
     * cancels whichever tone timer is current. So the first call does the work and the rest find
     * nothing left.
     */
    public void stopTonesAndTimers(boolean pttRelease) {
        if (CallState.getInstance().isCatoCalled() || CallState.getInstance().isAlertActive() || CallState.getInstance().isVoiceCall()) {
            if (pttRelease) {
                APIAgent.getInstance().resetAudioRouting();
            }
            cancelToneTimer(679922L);
            cancelToneTimer(679923L);
            cancelToneTimer(679924L);
            cancelToneTimer(679925L);
        }
    }

    /**
     * Returns "" when the cell list is null or holds no NR cell, and keeps the last value found if
     * a call throws.
     */
    public String getNci() {
        String str = "";
        try {
            Logger.d(TAG, "----- getNci() -----");
            List<CellInfo> allCellInfo = this.telephonyManager.getAllCellInfo();
            if (allCellInfo == null) {
                Logger.d(TAG, "----- getCI() >> CellInfoList is NULL; Aborting ----");
                return "";
            }
            Iterator<CellInfo> it = allCellInfo.iterator();
            // The last NR cell in the list wins
            while (it.hasNext()) {
                CellInfo next = it.next();
                if (next instanceof CellInfoNr) {
                    str = String.valueOf(((CellIdentityNr) ((CellInfoNr) next).getCellIdentity()).getNci());
                    if (str == null) {
                        str = "";
                    }
                    Logger.d(TAG, "----- getNCI() >> CellInfoNr = " + str + "-----");
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "----- getNCI() >> CellInfoNr :: Exception" + e.getMessage());
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Ringer modes 0 to 3 map to names. Any other value, or an exception, yields "error".
     */
    public String getRingerModeName() {
        try {
            int ringerMode = ((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
            if (ringerMode == 2) {
                return "Normal";
            }
            if (ringerMode == 0) {
                return "Silent";
            }
            if (ringerMode == 1) {
                return "Vibrate";
            }
            if (ringerMode == 3) {
                return "CustomSilent";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "error";
    }

    public void handleVolumeChange(Intent intent) {
        updateVolumeChangeToUI(intent);
        // Stream type 5 is STREAM_NOTIFICATION. A missing extra defaults to 0 and leaves
        // brightness unchanged.
        if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 0) == 5) {
            Logger.d(TAG, "[TonePlayDebug]--- On handleVolumeChange ");
            this.brightness = CallState.getInstance().getToneVolumeLevel3();
        }
    }

    /**
     * With z true returns the full BCP 47 tag (for example "en-US"), otherwise only the language
     * ("en"). Per-app locales are read only when isLocaleActionRequired(); otherwise the system
     * configuration's first locale is used. Any exception falls back to the default locale's
     * language.
     */
    public String getAppLanguage(boolean z) {
        Locale locale;
        String str;
        try {
            LocaleListCompat localeInfo = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
            if (DeviceSpecificConfiguration.isLocaleActionRequired()) {
                LocaleList applicationLocales = ((LocaleManager) this.context.getSystemService(Context.LOCALE_SERVICE)).getApplicationLocales();
                if (!applicationLocales.isEmpty()) {
                    locale = applicationLocales.get(0);
                } else {
                    locale = Locale.getDefault();
                }
            } else {
                if (!localeInfo.isEmpty()) {
                    locale = localeInfo.get(0);
                } else {
                    Logger.d(TAG, "-------Locale List is empty so, using Locale.getDefault() 1 ------");
                    locale = Locale.getDefault();
                    Logger.d(TAG, "-------Locale.getDefault() value 1------" + locale);
                }
            }
            if (locale == null) {
                return null;
            }
            if (z) {
                str = locale.toLanguageTag();
            } else {
                str = locale.getLanguage();
            }
            return str;
        } catch (Exception e) {
            String language = Locale.getDefault().getLanguage();
            Logger.d(TAG, "-------Exception in getAppCurrentLanguage()------" + e.getMessage());
            return language;
        }
    }

    /**
     * The marker is cleared before unregistering. Unregistering a receiver that isn't registered
     * throws IllegalArgumentException, which is caught and logged.
     */
    public void unregisterMobileNetworkListener() {
        try {
            if (this.initialNetworkReceiver != null) {
                Logger.d(TAG, "---- unregisterMobileNetworkStateListenerInitial ----- ");
                this.bluetoothHeadsetConnected = false;
                this.context.unregisterReceiver(this.initialNetworkReceiver);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Always returns a string. The fallback is returned when the device reports a null or empty
     * IMEI or a call throws. When isPttPackage(7) holds, an IMEI of 15 or more digits is cut to
     * its first 14, which drops the Luhn check digit of a 15-digit IMEI.
     */
    @SuppressLint({"MissingPermission"})
    public String getImei3() {
        // Fallback IMEI used when the device reports none
        String str = "013330003230535";
        try {
            String imei = this.telephonyManager.getImei();
            Logger.d(TAG, "getImei()=" + imei);
            if (imei == null || imei.equals("")) {
                Logger.d(TAG, " IMEI when Null or Empty =" + "013330003230535" + " Length=" + 15);
                imei = "013330003230535";
            }
            if (isPttPackage(7)) {
                Logger.d(TAG, "Contoso device IMEI =" + imei + " Length=" + imei.length());
                if (imei.length() >= 15) {
                    imei = imei.substring(0, 14);
                    Logger.d(TAG, "After striping IMEI =" + imei + " Length=" + imei.length());
                }
            }
            Logger.d(TAG, "IMEI returned=" + imei + " Length=" + imei.length());
            str = imei;
        } catch (Exception e) {
            Logger.d(TAG, "getIMEI Exception: " + e.getMessage());
        }
        return str;
    }

    /**
     * Idempotent: returns at once once isStarted is set. On API 31+ without READ_PHONE_STATE it
     * returns before setting the flag, so a later call can still register after the permission is
     * granted.
     */
    public void startListening() {
        Logger.d(TAG, "listen = " + this.isStarted);
        if (this.isStarted) {
            return;
        }
        int i = Build.VERSION.SDK_INT;
        if (i >= 31 && AppContextHolder.getApplicationContext().checkSelfPermission("android.permission.READ_PHONE_STATE") == -1) {
            Logger.d(TAG, "READ_PHONE_STATE state permission required to register mTelephonyMgr");
            return;
        }
        // The flag is set before any registration, so if a register call below throws, later calls
        // still return early and nothing gets registered twice.
        this.isStarted = true;
        if (this.telephonyManager == null) {
            this.telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
        }
        // API 31+ uses TelephonyCallback delivered on the main thread. Older releases use
        // PhoneStateListener event masks: 32 for call state, 64 for data connection state, 1 for
        // service state, and 1048576 for display info from API 30.
        if (i >= 31) {
            this.telephonyManager.registerTelephonyCallback(this.context.getMainExecutor(), this.callStateCallback);
            this.telephonyManager.registerTelephonyCallback(this.context.getMainExecutor(), this.dataConnectionCallback);
            this.telephonyManager.registerTelephonyCallback(this.context.getMainExecutor(), this.serviceStateCallback);
            // Cell location updates need fine location. Without it only this callback is skipped
            // and the others still register.
            if (PermissionHelper.checkPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                Logger.d(TAG, "register mPhoneStateLocationCallback... ");
                this.telephonyManager.registerTelephonyCallback(this.context.getMainExecutor(), this.cellLocationCallback);
            }
            Logger.d(TAG, "register NetworkStateCallbackFor5G... ");
            this.telephonyManager.registerTelephonyCallback(this.context.getMainExecutor(), this.networkStateCallback);
        } else {
            this.telephonyManager.listen(this.phoneStateListener, 32);
            this.telephonyManager.listen(this.dataConnectionListener, 64);
            this.telephonyManager.listen(this.serviceStateListener, 1);
            if (i >= 30) {
                Logger.d(TAG, "register for LISTEN_DISPLAY_INFO_CHANGED... ");
                this.telephonyManager.listen(this.fiveGNetworkStateListener, 1048576);
            }
        }
        registerShutdownReceivers();
        // Up to API 33 the receiver is registered without an export flag. From API 34 flag 2
        // (RECEIVER_EXPORTED) is passed, which that release requires for receivers of non-system
        // broadcasts.
        if (i <= 33) {
            this.context.registerReceiver(this.smsDeliveryReceiver, new IntentFilter("com.fenmezo.ui.action.sms_sent"));
        } else {
            this.context.registerReceiver(this.smsDeliveryReceiver, new IntentFilter("com.fenmezo.ui.action.sms_sent"), 2);
        }
        this.context.registerReceiver(this.wifiStrengthReceiver, new IntentFilter("android.net.wifi.RSSI_CHANGED"));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // At most one of these connectivity receivers is chosen. With CBS or IMS required, a
        // dedicated APN of 1 picks imsNetworkReceiver, 0 picks cbsNetworkReceiver, and any
        // other value registers none. Otherwise mobileNetworkReceiver is used.
        if (CallState.getInstance().cbsRequired || CallState.getInstance().imsRequired || (CallManager.getInstance().isNwkRoamingStateEnabled() && CallState.getInstance().imsPreferred && (CallState.getInstance().dedicatedApnType == 1 || CallState.getInstance().secondaryApnType == 1))) {
            if (CallState.getInstance().getDeviceDedicatedApn() == 1) {
                this.context.registerReceiver(this.imsNetworkReceiver, intentFilter);
            } else if (CallState.getInstance().getDeviceDedicatedApn() == 0) {
                this.context.registerReceiver(this.cbsNetworkReceiver, intentFilter);
            } else {
                Logger.d(TAG, "Dedicated network type neither CBS nor IMS.");
            }
        } else {
            this.context.registerReceiver(this.mobileNetworkReceiver, intentFilter);
        }
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("android.intent.action.AIRPLANE_MODE");
        this.context.registerReceiver(this.airplaneModeReceiver, intentFilter2);
        // Reuses the CONNECTIVITY_CHANGE filter built above, so the Wi-Fi receiver sees the same
        // broadcasts as the chosen mobile receiver.
        this.context.registerReceiver(this.wifiConnectivityReceiver, intentFilter);
        registerWiFiNetworkCallback();
        if (CallState.getInstance().dedicatedApnType == 1 && DeviceSpecificConfiguration.isE4750Device()) {
            IntentFilter intentFilter3 = new IntentFilter();
            intentFilter3.addAction("android.intent.action.RADIO_TECHNOLOGY");
            this.context.registerReceiver(this.phoneTypeReceiver, intentFilter3);
        }
        Logger.d(TAG, "Registering batteryIntentReceiver for Android O devices");
        this.batteryReceiver = new BatteryIntentReceiver();
        IntentFilter intentFilter4 = new IntentFilter();
        intentFilter4.addAction("android.intent.action.BATTERY_LOW");
        intentFilter4.addAction("android.intent.action.BATTERY_OKAY");
        // Flag 4 is RECEIVER_NOT_EXPORTED: the receiver still gets system battery broadcasts but
        // not ones sent by other apps.
        this.context.registerReceiver(this.batteryReceiver, intentFilter4, 4);
        IntentFilter intentFilter5 = new IntentFilter();
        intentFilter5.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");
        intentFilter5.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
        // Priority only changes delivery order for ordered broadcasts.
        intentFilter5.setPriority(1000);
        this.context.registerReceiver(this.scoReceiver, intentFilter5);
        Logger.d(TAG, "Registered scoReceiver...");
        // brightness holds the tone volume level. It is refreshed here and in handleVolumeChange.
        this.brightness = CallState.getInstance().getToneVolumeLevel3();
        try {
            Logger.d(TAG, "Registering gpsDataClearReceiver");
            IntentFilter intentFilter6 = new IntentFilter();
            intentFilter6.addAction("android.intent.action.PACKAGE_DATA_CLEARED");
            intentFilter6.addDataScheme("package");
            // Type 1 is PatternMatcher.PATTERN_LITERAL, so only data-cleared events for exactly
            // this package match. The try keeps a failure here from propagating after all other
            // receivers are registered.
            intentFilter6.addDataSchemeSpecificPart("com.google.android.gms", 1);
            this.context.registerReceiver(this.gpsDataClearReceiver, intentFilter6);
        } catch (Exception e) {
            Logger.d(TAG, "register gpsDataClearReceiver error : " + e.getMessage());
        }
    }

    /**
     * 1048576 bytes is one MiB and the divisions truncate. A max of 536870912 bytes logs 512, and
     * 209715200 bytes in use logs 200, so 312 is reported as available.
     */
    public void logMemoryUsage() {
        try {
            Runtime runtime = Runtime.getRuntime();
            long max = runtime.maxMemory() / 1048576;
            long j = runtime.totalMemory();
            long freeMemory = runtime.freeMemory();
            long j2 = j - freeMemory;
            Logger.d(TAG, "Max available heap memory for the app in MB:" + max);
            long j3 = j2 / 1048576;
            Logger.d(TAG, "heap memory used by the app in MB:" + j3);
            Logger.d(TAG, "available heap memory for the app in MB:" + (max - j3));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) this.context.getSystemService("activity")).getMemoryInfo(memoryInfo);
            long j4 = memoryInfo.availMem / 1048576;
            long j5 = memoryInfo.totalMem / 1048576;
            Logger.d(TAG, "Total memory available in the device in MB:" + ((double) j5));
            Logger.d(TAG, "Memory available in the device in MB:" + ((double) j4));
            // The percentage uses exact byte counts, not the truncated MiB values.
            Logger.d(TAG, "Memory available in Percentage" + ((((double) memoryInfo.availMem) / ((double) memoryInfo.totalMem)) * 100.0d));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, e);
        }
    }

    /**
     * A null listener means no focus-change callbacks arrive. i is the stream type and i2 the
     * duration hint.
     */
    public final void requestAudioFocus(AudioManager audioManager, int i, int i2) {
        audioManager.requestAudioFocus(null, i, i2);
    }

    public Network getDefaultNetwork3() {
        Logger.d(TAG, "getDefNwkInstance===== " + this.boundNetwork);
        return this.boundNetwork;
    }

    @SuppressLint({"MissingPermission"})
    public void setActivationTimeoutAlarm() {
        Logger.d(TAG, "----- setAlarmForActivationTimeOut called timeInMillisecond :- ");
        Intent intent = new Intent(this.context, ActivationTimeOutReceiver.class);
        intent.setAction("activation.timeout.alarm.receive");
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        // From API 31 a PendingIntent must state its mutability; 33554432 is FLAG_MUTABLE. Request
        // code 0 with the same intent matches any earlier one, so setExact replaces a pending
        // alarm instead of adding a second.
        PendingIntent broadcast = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getBroadcast(this.context, 0, intent, 33554432) : PendingIntent.getBroadcast(this.context, 0, intent, 0);
        // Type 2 is ELAPSED_REALTIME_WAKEUP. The alarm fires 900000 ms (15 minutes) from now,
        // counts time spent asleep and wakes the device.
        alarmManager.setExact(2, SystemClock.elapsedRealtime() + 900000, broadcast);
    }

    /**
     * Posts message 2 to handler2 and does nothing if handler2 is null.
     */
    public void stopLocationUpdateTimer3() {
        try {
            Logger.d(TAG, "--------- stopLocationUpdateTimer :- ");
            Handler handler = this.handler2;
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores into wifiNetwork, not boundNetwork, which is what getDefaultNetwork3 returns.
     */
    public void setCellularNetwork(Network network) {
        this.wifiNetwork = network;
    }

    /**
     * The id only appears in the log. The single toneTimer and toneTimerTask are cancelled and
     * nulled, so a repeated call is a no-op.
     */
    public void cancelToneTimer(long nId) {
        Logger.d(TAG, "-------------called cancelToneTimer() ----------- id :" + nId);
        Timer timer = this.toneTimer;
        if (timer != null) {
            timer.cancel();
            this.toneTimer = null;
        }
        TimerTask timerTask = this.toneTimerTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.toneTimerTask = null;
        }
    }

    /**
     * Acts only up to API 29 and does nothing on later releases. Mode 3 (WIFI_MODE_FULL_HIGH_PERF)
     * is used when supported, otherwise 1 (WIFI_MODE_FULL).
     */
    public void acquireWifiLock() {
        try {
            int i = Build.VERSION.SDK_INT;
            if (i <= 29) {
                // wifiLockHeld stops a second lock from being created and acquired. It is reset on
                // any exception, so a later call tries again.
                if (!this.wifiLockHeld) {
                    int i2 = isPttPackage(9) ? 3 : 1;
                    WifiManager wifiManager = (WifiManager) this.context.getSystemService("wifi");
                    this.wifiManager = wifiManager;
                    WifiManager.WifiLock createWifiLock = wifiManager.createWifiLock(i2, "POCWifiLock");
                    this.wifiLock = createWifiLock;
                    Logger.log(Logger.logCategory, Logger.logModule, Logger.debugLevel, "Called aquiredWiFiWakeLock() " + this.wifiLockHeld);
                    Logger.log(Logger.logCategory, Logger.logModule, Logger.infoLevel, "WiFi Wake Lock Status Before acquiring = " + this.wifiLock.isHeld());
                    WifiManager.WifiLock wifiLock = this.wifiLock;
                    if (wifiLock != null && !wifiLock.isHeld()) {
                        this.wifiLock.acquire();
                    }
                    Logger.log(Logger.logCategory, Logger.logModule, Logger.infoLevel, "returned aquiredWiFiWakeLock() with status WIFI LOCK = " + this.wifiLock.isHeld());
                    this.wifiLockHeld = true;
                    return;
                }
                Logger.d(TAG, "----------------Lock already Aquired---------------");
            }
        } catch (Exception e) {
            this.wifiLockHeld = false;
            e.printStackTrace();
        }
    }

    /**
     * Clears first so repeated calls don't duplicate entries. If hostnames is null the exception
     * is caught and nothing is loaded.
     */
    public final void loadToneFileNames() {
        try {
            if (!this.hostnames.isEmpty()) {
                this.hostnames.clear();
            }
            this.hostnames.add("Network_Down.wav");
            this.hostnames.add("IncomingVideoTone.wav");
            this.hostnames.add("IncomingConfirmPullVideoTone.wav");
            this.hostnames.add("IncomingCall.wav");
            this.hostnames.add("FloorAcquired-80ms.wav");
            this.hostnames.add("FloorAcquired.wav");
            this.hostnames.add("floorbusy.wav");
            this.hostnames.add("emrgIncomingCall.wav");
            this.hostnames.add("FloorFree-80ms.wav");
            this.hostnames.add("FloorFree.wav");
            this.hostnames.add("IncomingCall-Pri1.wav");
            this.hostnames.add("endcall.wav");
            this.hostnames.add("last.wav");
            this.hostnames.add("Network_Up.wav");
            this.hostnames.add("Video_success_tone.wav");
            this.hostnames.add("BTLE_Connected.wav");
            this.hostnames.add("BTLE_Disconnected.wav");
            this.hostnames.add("pvtCallRingTone.wav");
            this.hostnames.add("phoneCallRingTone.wav");
            this.hostnames.add("pvtCallDialTone.wav");
            this.hostnames.add("phoneCallDialTone.wav");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 50000 ms is 50 seconds. Skipped when the heartbeat is disabled or on one-touch devices.
     */
    public void reSetCdeHeartBeatAlarm3() {
        try {
            Logger.d(TAG, "----- resetCdeHeartBeatAlarm Entry ----");
            if (FeatureFlags.heartbeatEnabled && !DeviceSpecificConfiguration.isOneTouch4033Family()) {
                startForceDataAlarm(50000, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "----- resetCdeHeartBeatAlarm Exit ----");
    }

	public final void dropGsmCall() {
		try {
			Logger.log("com.fenmezo.platform.APIAgent", "----- Entering dropGSMCallOnNonPriority() ------");

			TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
			if(tm != null){
				// Only a true result sets callAnswered; a false result leaves it as it was. A
				// SecurityException from endCall is caught and logged below.
				boolean isCallDropped = tm.endCall();
				if (isCallDropped) {
					callAnswered = true;
				}
				Logger.log("com.fenmezo.platform.APIAgent", "-----tm.endCall() success ------" + isCallDropped);

			}
			Logger.log("com.fenmezo.platform.APIAgent", "----- Leaving dropGSMCallOnNonPriority() ------");
		} catch (Exception e) {
			Logger.log("com.fenmezo.platform.APIAgent", "----- Exception dropGSMCallOnNonPriority() ------" +  e.getMessage());
		}
	}

	public int getBatteryLevel() {
		Logger.log("com.fenmezo.platform.APIAgent", "getBatteryStatus()");
		IntentFilter batFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Use null for BroadcastReceiver since we are retrieving
		// the battery status from a sticky intent
		Intent battery = context.registerReceiver(null, batFilter);
		if (battery == null) {
			Logger.log("com.fenmezo.platform.APIAgent","getBatteryStatus() >> Sticky intent is null.");
			return 0;
		}

		// This is the raw level relative to EXTRA_SCALE, not rescaled here. It is 0 when the extra
		// is missing, just as when there is no sticky intent.
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		Logger.logDetailed(Logger.DEFAULT_LEVEL, "com.fenmezo.platform.APIAgent", Logger.DEFAULT_MODULE, "BATTERY_LEVEL = " + level);

		return level;
	}

	public final void handleCellLocationChange(CellLocation cellLocation) {
		try {

			Logger.log("com.fenmezo.platform.APIAgent", "onCellLocationChanged()");

			// A null location is ignored without clearing ignoreFirstLocation, so the next
			// non-null callback is still treated as the first one.
			if (cellLocation == null) {
				return;
			}


			CellInfo2 myCellInfo2 = CellInfo2.getInstance();

			myCellInfo2.setLac(getLac());
			myCellInfo2.setPsc(getPsc());
			myCellInfo2.setTac(getTac());
			myCellInfo2.setNci(getNci());
			myCellInfo2.update();
			myCellInfo2.setCellId(getCellId());
			myCellInfo2.setEci(getCellId());

			// The first callback only seeds the stored MCC/MNC and sends no roaming event. Later
			// callbacks are compared against these values.
			if(ignoreFirstLocation){
				ignoreFirstLocation = false;

				Logger.log("com.fenmezo.platform.APIAgent", "Ignore First Location Change");
				// Update Global setting store with first callback from framework
				GlobalSettingsAgent.getInstance().setMccFromPlatform(getCurrentMcc());
				GlobalSettingsAgent.getInstance().setMncFromPlatform(getCurrentMnc());
			} else {
				// If fake roaming is enabled ignore location change events
				if(GlobalSettingsAgent.getInstance().isFakeRoamingEnabled()){
					Logger.log("com.fenmezo.platform.APIAgent", "Ignoring Cell Location Change as Fake roaming is enabld");
					return;
				}
				String mccStr = "";
				String mncStr = "";

				// Only a ready SIM reads the operator. In any other state mccStr and mncStr stay
				// empty and are compared and stored as empty.
				int simState = telephonyManager.getSimState();
				switch (simState) {
					case TelephonyManager.SIM_STATE_READY:
						String currNwOperator = telephonyManager.getNetworkOperator();
						Logger.log("com.fenmezo.platform.APIAgent", "Value from getNetworkOperator = " + currNwOperator);

						// The operator string is the MCC (3 digits) followed by the MNC, e.g.
						// "310260" gives MCC "310" and MNC "260". A string of exactly 3 characters
						// gives an empty MNC.
						if (currNwOperator != null && !currNwOperator.isEmpty() && currNwOperator.length()>=3) {

							mccStr = currNwOperator.substring(0, 3);
							try {
								mncStr = currNwOperator.substring(3);
							} catch (IndexOutOfBoundsException iobe) {
								Logger.log("com.fenmezo.platform.APIAgent", "IndexOutOfBoundsException in getNetworkOperator = " + iobe.toString());

								CdmaCellLocation cdmaCelLoc = null;
								if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
									// This cast is reached only when the phone type is CDMA.
									cdmaCelLoc = (CdmaCellLocation) cellLocation;
									int SID = 0;
									SID = cdmaCelLoc.getSystemId();

									if (SID != -1)
										mncStr = String.valueOf(SID);
								}
							}
						} else {
							// If the operator string can't be used on a CDMA phone, SID goes into
							// the MNC slot and NID into the MCC slot. A value of -1 means
							// unavailable and leaves that slot empty.
							CdmaCellLocation cdmaCelLoc = null;
							if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
								cdmaCelLoc = (CdmaCellLocation) cellLocation;
								int SID = 0, NID = 0;

								SID = cdmaCelLoc.getSystemId();

								if (SID != -1)
									mncStr = String.valueOf(SID);

								NID = cdmaCelLoc.getNetworkId();

								if (NID != -1)
									mccStr = String.valueOf(NID);

								Logger.log("com.fenmezo.platform.APIAgent", "PHONE_TYPE_CDMA : SID NID values are = " + SID,NID);


							}

						}
						break;

					default:
						Logger.log("com.fenmezo.platform.APIAgent", "SIM_STATE_NOT_READY");
						break;
				}

				// If there is no change in MCC and MNC, return from here without sending event to DM service.
				if(GlobalSettingsAgent.getInstance().getStoreMcc().equals(mccStr) &&
						GlobalSettingsAgent.getInstance().getMncFromPlatform().equals(mncStr)) {
					Logger.log("com.fenmezo.platform.APIAgent", "Ignoring Cell Location Change as ther is no mcc/mnc change");
					return;
				}

				// Update global setting store with mcc and mnc, even when they are empty.
				GlobalSettingsAgent.getInstance().setMccFromPlatform(mccStr);
				GlobalSettingsAgent.getInstance().setMncFromPlatform(mncStr);

				// The format is "mcc;mnc;lac;cellId", e.g. "310;260;1234;5678". The native call
				// runs on its own thread so this callback returns without waiting for it.
				final String roamingInfo = mccStr + ";" + mncStr + ";"+ getLac()+";"+ getCellId();
				new Thread(new Runnable() {
					public void run() {
						Thread.currentThread().setName("roamingThread");
						JNIBridge.receivedEventString(12, roamingInfo, "", -1L);
					}

				}).start();
			}
		} catch (Exception e) {
			Logger.logException("com.fenmezo.platform.APIAgent", e);
		}

	}

	
	public final void sendTextMessageViaIntent(long messageId, String destinationAddr, String message) {

		try {
			Logger.log("com.fenmezo.platform.APIAgent", "sendTextMsgViaIntent MessageId: " + messageId);
			Logger.log("com.fenmezo.platform.APIAgent", "sendTextMsgViaIntent destinationAddr: " + destinationAddr);
			Logger.log("com.fenmezo.platform.APIAgent", "sendTextMsgViaIntent message: " + message);

			// Kept in a static field so the failure thread and notifySmsSent can read it later. A
			// newer call overwrites it, so the delayed failure report sends whatever id is current
			// when it fires.
			GlobalSettingsAgent.pendingSmsMessageId = messageId;

			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);

			smsIntent.setData(Uri.parse(String.format("smsto: %s", destinationAddr)));
			smsIntent.putExtra("sms_body", message);

			try {
				// Without a current activity nothing is launched, yet the success log and the
				// activation branch below still run.
				if(getCurrentActivity() != null)	{
					getCurrentActivity().startActivityForResult(smsIntent, 888);
				}
				Logger.log("com.fenmezo.platform.APIAgent", "sendTextMsgViaIntent SMS sent successfully!");

			} catch (Exception e) {
				Logger.log("com.fenmezo.platform.APIAgent", "Can't resolve app for ACTION_SENDTO Intent.");

				//Handle Text Message sent Failure
				//insert time delay
				new Thread() {
					public void run() {
						Thread.currentThread().setName("Sms sent Failure Thread");
						try {
							Logger.log("com.fenmezo.platform.APIAgent", "Sms Failure Start...");

							Thread.sleep(1000L);
							APIAgent.this.callAgent.onEvent(18, GlobalSettingsAgent.pendingSmsMessageId);

							Logger.log("com.fenmezo.platform.APIAgent", "Sms Failure End...");

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
				// This return skips the activation branch, so the IMSI is not stored when the
				// intent could not be started.
				return;
			}

			// For activation messages, store the IMSI in preferences
			if (message != null && message.contains("ACTIVATE")) {
				SharedPreferences sp = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
				Logger.log("com.fenmezo.platform.APIAgent", "IMSI from Local Prefs = " + sp.getString("imsi", ""));
				sp.edit().putString("imsi", getImsi()).apply();

				// Report the SMS as sent
				notifySmsSent(GlobalSettingsAgent.pendingSmsMessageId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Manage Wakelocks: 0 acquires, 1 releases the drift timer lock, 2 acquires a timed lock
	public void manageWakeLock(int indicator)
	{
		Logger.log("com.fenmezo.platform.APIAgent", "Entering manageWakeLock: "+indicator);

		try
		{
			// The PowerManager and drift-timer lock are created lazily. The lock is created only
			// in the same pass that finds powerManager null.
			if (null == powerManager)
			{
				Context context = this.context;

				if (null == context)
				{
					Logger.log("com.fenmezo.platform.APIAgent", "Application Context is Null");
					return;
				}

				powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				Logger.log("com.fenmezo.platform.APIAgent", "Power Mgr Obj was Null");

				if (null == cdeAlarmWakeLock)
				{
					Logger.log("com.fenmezo.platform.APIAgent", "Wake Lock Obj was Null");
					cdeAlarmWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "pttclient:CDE-DRIFT-TIMER");
				}
			}

			// The lazy setup above runs even before activation, but no indicator takes effect
			// until the client is activated.
			if(false == GlobalSettingsAgent.getInstance().isActivated()) {
				Logger.log("com.fenmezo.platform.APIAgent", "manageWakeLock returning as client not activated");
				return;
			}

			switch (indicator)
			{
				case 0:
					if (false == CdeAlarmManager.wakeLockDisabled && null != cdeAlarmWakeLock)
					{
						// The isHeld guard keeps the reference-counted lock at a single count, so
						// the one release in case 1 frees it.
						if (!cdeAlarmWakeLock.isHeld())
						{
							cdeAlarmWakeLock.acquire();
							Logger.log("com.fenmezo.platform.APIAgent", "WAKE_LOCK_TAG pttclient:CDE-DRIFT-TIMER STATE: ACQUIRED Wakelock held state: "+cdeAlarmWakeLock.isHeld());
						}
					}
					break;

				case 1:
					if (null != cdeAlarmWakeLock)
					{
						try
						{
							// Releasing a lock that isn't held throws, so release is done only
							// when it is held.
							if (cdeAlarmWakeLock.isHeld())
							{
								cdeAlarmWakeLock.release();
								Logger.log("com.fenmezo.platform.APIAgent", "WAKE_LOCK_TAG pttclient:CDE-DRIFT-TIMER STATE: RELEASED Wakelock held state: "+cdeAlarmWakeLock.isHeld());
							}
						}
						catch (Exception e)
						{
							Logger.log("com.fenmezo.platform.APIAgent", "---Exception while mWLock.release()---");
						}
					}
					break;

				case 2:
					// This local shadows the powerManager field.
					PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
					// A new lock is made on every call and no reference is kept. It is never held
					// yet, so it is always acquired, and the 10000 ms timeout (10 s) is what
					// releases it.
					PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "pttclient:ACQUIRE_TIMEOUT_LOCK");
					if (!wakeLock.isHeld())
					{
						wakeLock.acquire(10000L);
						Logger.log("com.fenmezo.platform.APIAgent", "WAKE_LOCK_TAG pttclient:ACQUIRE_TIMEOUT_LOCK STATE: ACQUIRED Wakelock held state: "+wakeLock.isHeld());
					}
					break;

				default:
					break;
			}
		}
		catch (Exception e)
		{
			Logger.log("com.fenmezo.platform.APIAgent", "---Exception while manageWakeLock()---");
		}

		Logger.log("com.fenmezo.platform.APIAgent", "Exiting manageWakeLock");
	}

	public void registerWiFiNetworkCallback() {
		try {
			Logger.log("com.fenmezo.platform.APIAgent", "Called registerWiFiNetworkCallback");

			ConnectivityManager connectivityManager = (ConnectivityManager)
					AppContextHolder.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkRequest.Builder builder = new NetworkRequest.Builder();
			// set the transport type do WIFI
			builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
			builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

			NetworkRequest networkRequest = builder.build();
			// unregister any previous callback before registering
			unregisterWifiNetworkCallback();

			wifiNetworkCallback = new WifiNetworkCallback();
			connectivityManager.requestNetwork(networkRequest, wifiNetworkCallback);

		} catch (Exception ex) {
			Logger.log("com.fenmezo.platform.APIAgent", "Exception registerWiFiNetworkCallback: " + ex.getMessage());
		}
	}

	@SuppressLint("MissingPermission")
	public int getNetworkType() {
		int nwType = 0;

		try {
			// A missing permission is only logged. The telephony call below may then throw, and
			// the catch returns 0 (NETWORK_TYPE_UNKNOWN).
			if (PermissionHelper.checkSelfPermission(this.context, "android.permission.READ_PHONE_STATE") != 0) {
				Logger.log( "com.fenmezo.platform.APIAgent", "Read Phone State Permission disabled." );
			}

			// Build Version Specific Functionality
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				nwType = telephonyManager.getNetworkType();
			} else {
				nwType = telephonyManager.getDataNetworkType();
			}

			Logger.log("com.fenmezo.platform.APIAgent", "-----Start getNetworkType " + nwType);

			// Unless the network is NR, use the override network type when one is set
			if( nwType != TelephonyManager.NETWORK_TYPE_NR && POCMisc.getInstance().getPltNwkType() != -1 ) {
				nwType = POCMisc.getInstance().getPltNwkType();
				Logger.log("com.fenmezo.platform.APIAgent", "Network type returned by telephonyDisplayInfo.getOverrideNetworkType() is:=== " + nwType);
			}

			Logger.log("com.fenmezo.platform.APIAgent", "NetworkType is:=== " + nwType);
		} catch (Exception e) {
			Logger.log("com.fenmezo.platform.APIAgent", "Exception in getNetworkType()..." + e.getMessage());
			e.printStackTrace();
		}

		return nwType;
	}

	public String getStoragePath() {
		String filePath;
		char fileSeperator = '/';

		int installPath = StorageConfig.getInstance().getIntSetting(3, context);

		// internal storage path
		if(installPath == 0){
			filePath = context.getFilesDir().getAbsolutePath() + fileSeperator;
		}
		//External storage path
		else {
			filePath = StorageConfig.getInstance().getStringSetting(4, context);
		}

		// If the path could not be read, fall back to the default path.
		if(filePath != null) {
			return filePath;
		}
		else {
			return BuildInfo.defaultPath;
		}
	}

	public void notifySubLcdEmergency(KN_EMERGENCY_ALERT_TYPE eaAlertType){
		// If there is any emergency is progress stop here
		if(EmergencyCallsManager.emrgState){
			Logger.log("com.fenmezo.platform.APIAgent", "Not displaying any other msg to sub lcd since emergency is active");
			return;
		}else{
			Logger.log("com.fenmezo.platform.APIAgent", " Pending emergency Alert Notifying to sub-lcd ");
		}

		AlertEntry itemToBeDisplayed = AlertQueue.getInstance().getPendingAlert();
		if(itemToBeDisplayed != null){
			// For these two options the method returns before anything is marked as displayed.
			if(CallSettings.getInstance().getEmergencyNotificationOption() == 1 || CallSettings.getInstance().getEmergencyNotificationOption() == 3){
				Logger.log("com.fenmezo.platform.APIAgent", "Emergency state is Either tone / none");
				return;
			}

			SubLcdController callinfo = null;
			if(CallUiRegistry.Companion.getInstance().getSubLcdController() != null){
				callinfo = CallUiRegistry.Companion.getInstance().getSubLcdController();
			}

			switch(eaAlertType){
				case KN_EA_TYPE_EMERGENCY_START:
					if(!FeatureFlags.subLcdSuppressed && null != callinfo){
						callinfo.setTitle(StringResources.getInstance().getString("str_emerg_declared"));
						callinfo.setMessage(itemToBeDisplayed.getText());
					}
					break;

				case KN_EA_TYPE_EMERGENCY_CANCEL:
					if(!FeatureFlags.subLcdSuppressed && null != callinfo){
						callinfo.setTitle(StringResources.getInstance().getString("str_emerg_canceled"));
						callinfo.setMessage(itemToBeDisplayed.getText());
					}
					break;

				case KN_EA_TYPE_REMOTE_EMERGENCY_START:
					if(!FeatureFlags.subLcdSuppressed && null != callinfo){
						callinfo.setTitle(StringResources.getInstance().getString("str_emerg_declared"));
						callinfo.setMessage(itemToBeDisplayed.getText());
					}
					break;

				case KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL:
					if(!FeatureFlags.subLcdSuppressed && null != callinfo){
						callinfo.setTitle(StringResources.getInstance().getString("str_emerg_canceled"));
						callinfo.setMessage(itemToBeDisplayed.getText());
					}
					break;

				default:
					break;
			}

			// Starts at 0, so when the sub-LCD is suppressed or has no controller, the message is
			// still marked as displayed.
			int result = 0;

			if(!FeatureFlags.subLcdSuppressed && null != callinfo){
				callinfo.setSubTitle("");
				callinfo.setSecondaryText("");
				callinfo.setDismissText(StringResources.getInstance().getString("str_system_alert_dismiss"));
				result = callinfo.display(2);
			}

			// Mark the scroll msg as displayed unless sub-lcd returned a negative response
			if(result > -1){
				GlobalSettingsAgent.scrollMsgDisplayed = true;
			}
		}
	}

	/**
	 * Schedules an exact alarm that triggers the ForceDataAlarmReceiver broadcast,
	 * holding a wakelock while scheduling.
	 */
	@SuppressLint("MissingPermission")
	public final void startForceDataAlarm(long timer, boolean isPeriodic) {
		Logger.log("com.fenmezo.platform.APIAgent", "Entering startForceDataAlarm ");
		PowerManager.WakeLock wl = null;
		if(context == null) {
			Logger.log("com.fenmezo.platform.APIAgent", "Context is null, return without starting Data alarm");
			return;
		}
		// Acquire wake lock
		try {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// The wake lock is held only while the alarm is being scheduled. The finally block
			// releases it even if scheduling throws.
			wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "pttclient:com.fenmezo.platform.APIAgent");
			if(wl != null)
				wl.acquire();

			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			//Force Data Usage..
			Intent intent1 = new Intent(context, ForceDataAlarmReceiver.class);
			intent1.setAction("com.fenmezo.ui.action.network_update_alarm_receive");
			intent1.putExtra("PID", android.os.Process.myPid() );

			PendingIntent pi = null;
			// From S onward a mutability flag is required. FLAG_CANCEL_CURRENT replaces any
			// earlier request-code-0 intent so the new PID extra is used.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
				pi = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
			else
				pi = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);

			// Cancelling first leaves at most one pending force-data alarm.
			am.cancel(pi);
			// timer is a delay in ms from now on the elapsed clock, and the alarm wakes the
			// device. For example, 30000 fires about 30 s later.
			am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timer, pi);

			// Reached only if scheduling did not throw.
			enableHipri();
		} catch (Exception e) {
			// scheduling failures are ignored
		} finally {
			if(wl != null)
				wl.release();
		}
	}

	public void setAudioEnhancer(String value) {
		// Passes the key-value pairs to the AudioManager on supported devices
		Logger.log("com.fenmezo.platform.APIAgent", "setAudioEnhancer Start");

		// On other devices this method only logs.
		if(DeviceSpecificConfiguration.isEsnOrEvolveDevice()) {

			try {
				AudioManager am;
				Logger.log("com.fenmezo.platform.APIAgent", "setAudioEnhancer start keyValuePairs="+ value);
				am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
				am.setParameters(value);

			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("com.fenmezo.platform.APIAgent", "Exception in setAudioEnhancer="+ e.getMessage());
			}
		}
		Logger.log("com.fenmezo.platform.APIAgent", "setAudioEnhancer End");
	}

	/**
	 * Reads the battery level, stores the battery state in prefs
	 * and sends the battery status event.
	 **/
	public void updateBatteryStateForDrxDevices() {

		if (GlobalSettingsAgent.getInstance().isDrxDevice()) {
			Logger.log("com.fenmezo.platform.APIAgent", "updateBatteryStateForDrxDevices called");
			try {
				SharedPreferences sp2;
				int battery_status;
				sp2 = PrefsHelper.getPreferences(getContext(), getContext().getPackageName() + "_preferences_new");
				battery_status = sp2.getInt("battery_status", 1);

				// A level of 20 or more is stored as 1 (okay), and anything lower as 0 (low). For
				// example, 19 gives 0, and a missing battery intent gives level 0 and so also
				// counts as low.
				if (getBatteryLevel() >= 20) {

					// Prefs are written only when the state changes, but the event below is sent
					// on every call.
					if (battery_status != 1) {
						SharedPreferences.Editor spe = sp2.edit();
						spe.putInt("battery_status", 1);
						Logger.log("com.fenmezo.platform.APIAgent", "-------------updateBatteryStateForDrxDevices set battery_okay preference : -----------" + spe.commit());
					}

				} else {
					if (battery_status != 0) {//Battery is low.!
						SharedPreferences.Editor spe = sp2.edit();
						spe.putInt("battery_status", 0);
						Logger.log("com.fenmezo.platform.APIAgent", "-------------updateBatteryStateForDrxDevices set battery_low preference : -----------" + spe.commit());
					}
				}
				battery_status = sp2.getInt("battery_status", 1); //If key not found, return 1
				APIAgent.getInstance().sendBatteryStatusEvent(battery_status);
			} catch (Exception e) {
				Logger.log("com.fenmezo.platform.APIAgent", "------------- updateBatteryStateForDrxDevices Exception while setting battery_status preference : -----------");
				e.printStackTrace();
			}
		}
	}

	public final void cancelToneRepeatTimer() {
		// The fields are nulled because a cancelled Timer can't be rescheduled, so the next start
		// must create a new one.
		if (locationTimer != null) {
			locationTimer.cancel();
			locationTimer = null;
		}
		if (locationTimerTask != null) {
			locationTimerTask.cancel();
			locationTimerTask = null;
		}
	}

	// Starts listening to cell location changes once
	public void listenToCellLocation() {
		Logger.log("com.fenmezo.platform.APIAgent", "listenToCellLocation: " + cellListening);

		// The guard keeps the listener from being registered twice.
		if (cellListening)
			return;

		if (telephonyManager == null)
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		try{
			telephonyManager.listen(cellLocationListener, PhoneStateListener.LISTEN_CELL_LOCATION);
		}catch (Exception e){
			Logger.log("com.fenmezo.platform.APIAgent", "Exception : " + e.getMessage());
		}

		// This is set even when listen threw, so a failed registration is not retried.
		cellListening = true;
	}

    /**
     * A lock that was never created is logged as not held.
     */
    public void printWakeLockStatus() {
        Logger.debug(TAG, "printWakeLockStatus()");
        if (this.wifiLock != null) {
            Logger.log(Logger.LEVEL_INFO, TAG, Logger.CATEGORY_AGENT, "IS_WIFE_LOCK_FOR_WIFI_HELD = " + this.wifiLock.isHeld());
        } else {
            Logger.log(Logger.LEVEL_INFO, TAG, Logger.CATEGORY_AGENT, "IS_WIFE_LOCK_FOR_WIFI_HELD = false");
        }
        if (this.wakeLock2 != null) {
            Logger.log(Logger.LEVEL_INFO, TAG, Logger.CATEGORY_AGENT, "IS_SD_WAKE_LOCK_HELD = " + this.wakeLock2.isHeld());
        } else {
            Logger.log(Logger.LEVEL_INFO, TAG, Logger.CATEGORY_AGENT, "IS_SD_WAKE_LOCK_HELD = false");
        }
        if (this.cdeAlarmWakeLock != null) {
            Logger.log(Logger.LEVEL_INFO, TAG, Logger.CATEGORY_AGENT, "IS_CDE_ALARM_MANAGER_WAKE_LOCK_HELD = " + this.cdeAlarmWakeLock.isHeld());
        } else {
            Logger.log(Logger.LEVEL_INFO, TAG, Logger.CATEGORY_AGENT, "IS_CDE_ALARM_MANAGER_WAKE_LOCK_HELD = false");
        }
    }

    /**
     * fd must be a FileDescriptor, otherwise the cast throws. Binding happens only when the agent
     * has a bound network, and a bind failure is logged, leaving the socket on the default route.
     */
    public void setFd(Object fd) {
        FileDescriptor descriptor = (FileDescriptor) fd;
        Logger.debug(TAG, "setFD: isValidFD" + descriptor.valid());
        if (getInstance().getDefaultNetwork3() != null) {
            Network network = getInstance().getDefaultNetwork3();
            Logger.debug(TAG, "setFD: network: " + network);
            try {
                if (network != null) {
                    network.bindSocket(descriptor);
                } else {
                    Logger.debug(TAG, "Wifi Case? ");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Checks the player on the main thread 1100 ms later. It stops the player only if it is still
     * playing, and only then clears gcmTonePlaying. The player is not released here.
     */
    public final void startStopMediaPlayerThread(final MediaPlayer mediaPlayer) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "startStopMediaPlayerThread");
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    APIAgent.gcmTonePlaying = false;
                    Logger.debug(TAG, "startStopMediaPlayerThread release");
                } else {
                    Logger.debug(TAG, "startStopMediaPlayerThread else release");
                }
            }
        }, 1100L);
    }

    public void setFeatureEnabled(boolean enabled) {
        this.featureEnabled = enabled;
    }

    /**
     * Each call starts a new Timer thread and overwrites the field. Only the latest timer and task
     * stay reachable for cancelling.
     */
    public void setUiTimerPttKeyRelease(int milliSeconds) {
        Logger.debug(TAG, "setUITimerPTTakeRelease() Entry for timerID:== 1011");
        this.pttReleaseTimer = new Timer();
        PttKeyReleaseTask pttKeyReleaseTask = new PttKeyReleaseTask();
        this.pttReleaseTask = pttKeyReleaseTask;
        this.pttReleaseTimer.schedule(pttKeyReleaseTask, milliSeconds);
    }

    /**
     * Arms a 3-minute (180000 ms) location cutoff. It uses the CDE alarm with id 679912 when that
     * feature is on, otherwise a Java Timer running LocationThresholdTask.
     */
    @SuppressLint({"MissingPermission"})
    public final void setAlarmToCancelLocationListener() {
        Logger.debug(TAG, "----- setAlarmToCancelLocListner called timeInMillisecond :- for 3 minutes ");
        if (FeatureFlags.cdeAlarmEnabled) {
            CdeAlarmManager.getInstance().setAlarm(this.context, 180000L, 679912L);
            Logger.debug(TAG, "----- Called setAlarmorTimer for-----679912");
            return;
        }
        // Runs before the location timer fields are overwritten with the new timer.
        cancelToneTimer3();
        this.imsiTimer = new Timer();
        LocationThresholdTask locationThresholdTask = new LocationThresholdTask();
        this.imsiTimerTask = locationThresholdTask;
        this.imsiTimer.schedule(locationThresholdTask, 180000L);
        Logger.debug(TAG, "----- setAlarmToCancelLocListner Java timer stated :- for 3 minutes ");
    }

    /**
     * Acts only while ringing with no active call. reset() returns the alert player to idle, so it
     * must be set up again before the next play.
     */
    public void stopTonePlayback() {
        CallHistoryService callHistoryService = (CallHistoryService) ServiceLocator.getInstance().getService(ServiceType.ENUM_CALLS_INTERFACE);
        if (GlobalSettingsAgent.isRinging() && !callHistoryService.isActive()) {
            MediaPlayer mediaPlayer = this.alertPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            cancelToneTimer(679923L);
            cancelToneTimer(679925L);
        }
    }

    public void putNotificationOnSubLcd(String str1, String str2, String str3) {
        Logger.debug(TAG, " ------------ putNotificationOnSubLCD ---str1---" + str1 + "---str2---" + str2 + "---str3---" + str3);
        SubLcdController subLcdController = null;
        if (CallUiRegistry.CallUiHolder.getInstance().getSubLcdController() != null) {
            subLcdController = CallUiRegistry.CallUiHolder.getInstance().getSubLcdController();
        }
        // Only non-empty strings are pushed. A null or empty argument leaves that line as the
        // controller already has it.
        if (str1 != null && str1.length() != 0 && !FeatureFlags.SUB_LCD_DISABLED && subLcdController != null) {
            subLcdController.setLine1(str1);
        }
        if (str2 != null && str2.length() != 0 && !FeatureFlags.SUB_LCD_DISABLED && subLcdController != null) {
            subLcdController.setLine2(str2);
        }
        if (str3 != null && str3.length() != 0 && !FeatureFlags.SUB_LCD_DISABLED && subLcdController != null) {
            subLcdController.setLine3(str3);
        }
        if (subLcdController != null) {
            subLcdController.setAlertText("");
            subLcdController.setDismissLabel(StringResources.getInstance().getString("str_system_alert_dismiss"));
        }
        // When the sub LCD is disabled or no controller exists, showAlert stays 0, and 0 still
        // marks the notification as shown below.
        int showAlert = !FeatureFlags.SUB_LCD_DISABLED && subLcdController != null ? subLcdController.showAlert(2) : 0;
        if (showAlert > -1) {
            GlobalSettingsAgent.notificationShown = true;
        }
    }

    public void setBoundNetwork2(Network network) {
        this.activeNetwork2 = network;
    }

    // Timer ids that belong to the emergency alert flow
    public boolean isEmergencyAlertCode(long timerId) {
        return timerId == 4L || timerId == 33L || timerId == 53L || timerId == 22L;
    }

    /**
     * With CDE alarms on, id 23 is cancelled in both CdeAlarmManager and the legacy alarm registry.
     * Otherwise the emergency alert timers are cancelled.
     */
    public void cancelEmergencyAlertAlarm() {
        Logger.debug(TAG, "----- cancelEmergencyAlertAlarm called ----");
        if (FeatureFlags.cdeAlarmEnabled) {
            CdeAlarmManager.getInstance().cancelAlarm(23L);
            legacyCancelCdeAlarm(23L);
            return;
        }
        cancelEmergencyAlertTimers();
    }

    /**
     * Work runs on a fresh thread per call. prepareIdmExpiry always runs before the expiry is
     * scheduled, either as a timer or as CDE alarm 679926. The catch covers only starting the
     * thread.
     */
    public void startIdmExpiryAlarm(final long idmExpiryInMs) {
        try {
            new Thread() {
                @Override
                public void run() {
                    Thread.currentThread().setName("Thread-startIDMExpiryAlarm");
                    APIAgent.this.cancelIDMTimer();
                    if (!FeatureFlags.cdeAlarmEnabled) {
                        APIAgent.this.startIdmExpiryTimer(idmExpiryInMs);
                    } else {
                        APIAgent.getInstance().setCdeAlarm2(idmExpiryInMs, 679926L);
                    }
                }
            }.start();
        } catch (Exception e10) {
            Logger.debug(TAG, "---Exception in startIDMExpiryAlarm()---" + e10.getMessage());
            e10.printStackTrace();
        }
    }

    public void enable3GForPtxUrl() {
        try {
            Logger.debug(TAG, "Enter enable3GForPTXURL");
            Logger.debug(TAG, "---------For non IMS device,s No routing table for Lollipop and above");
        } catch (Exception e10) {
            Logger.logException(TAG, e10);
        }
    }

    /**
     * Returns the raw "level" extra, not a percentage scaled by "scale". 999 means no context or
     * no sticky battery intent, and a missing extra gives 0.
     */
    public int getBatteryLevel2() {
        int i10 = 999;
        Logger.debug(TAG, "getBatteryStatus()");
        if (this.context != null) {
            // Passing a null receiver returns the last sticky BATTERY_CHANGED intent without
            // registering anything, so nothing needs unregistering.
            Intent registerReceiver = this.context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            if (registerReceiver == null) {
                Logger.debug(TAG, "getBatteryStatus() >> Sticky intent is null.");
                return 999;
            }
            i10 = registerReceiver.getIntExtra("level", 0);
        }
        Logger.log(Logger.LEVEL_INFO, TAG, Logger.CATEGORY_AGENT, "BATTERY_LEVEL = " + i10);
        return i10;
    }

    /**
     * The switch runs on the executor. A rejected submission is caught and logged, and the event
     * is then dropped.
     */
    public void informAppStateToCDE(final AppStateEvent event) {
        try {
            Logger.debug(TAG, "informAppStateToCDE() called: " + event.name());
            this.singleExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Pool threads keep this name after the task ends, until another task renames
                    // them.
                    Thread.currentThread().setName("UpdateAppStateToCDE_Thread_" + event.name());
                    switch (event) {
                        case ENUM_EVENT_APP_BACKGROUND:
                            DeviceFeatures.getInstance().setAppForeground(false);
                            return;
                        case ENUM_EVENT_APP_FOREGROUND:
                            DeviceFeatures.getInstance().setAppForeground(true);
                            return;
                        case ENUM_EVENT_APP_SCREEN_OFF:
                            APIAgent.this.updateNonCallAppStateToCde(false);
                            return;
                        case ENUM_EVENT_APP_SCREEN_ON:
                            APIAgent.this.updateNonCallAppStateToCde(true);
                            return;
                        default:
                            return;
                    }
                }
            });
        } catch (Exception e10) {
            e10.printStackTrace();
            Logger.debug(TAG, "----informAppStateToCDE Exception" + event.name() + ":" + e10.getMessage());
        }
    }

    /**
     * Resolves the MNC in this order: the cached platform value, then the stored preference, then
     * the SIM, then the CDMA cell. An empty string means it could not be found, and callers get ""
     * rather than null.
     */
    public String getCurrentMnc() {
        String mncFromPlatform = GlobalSettingsAgent.getInstance().getMncFromPlatform();
        String mncFromPrefs = "";
        // Once a value is read from the network, a failure while logging or storing it keeps that value
        boolean mncResolved = false;
        try {
            // A cached non-empty value is returned as is; nothing below runs.
            if (mncFromPlatform == null || mncFromPlatform.equals("")) {
                if (GlobalSettingsAgent.getInstance().isMncFromPrefs()) {
                    if (this.context != null) {
                        // This is the same preference file that getStoredAppVersionName reads.
                        SharedPreferences preferences = PrefsHelper.getPreferences(this.context, this.context.getPackageName() + "_preferences_new");
                        if (preferences != null) {
                            mncFromPrefs = preferences.getString("mnc", "");
                        }
                        // The preference value is cached even when it is empty, so a later call
                        // skips the SIM and cell lookups only if it is non-empty.
                        GlobalSettingsAgent.getInstance().setMncFromPlatform(mncFromPrefs);
                    }
                    mncFromPlatform = mncFromPrefs;
                    Logger.debug(TAG, "getCurrentMNC() : MNC from Preference = " + mncFromPlatform);
                } else if (this.telephonyManager.getSimState() != 5) {
                    Logger.debug(TAG, "getCurrentMNC() >> SIM_STATE_NOT_READY = ");
                    GlobalSettingsAgent.getInstance().setMncFromPlatform("");
                    mncFromPlatform = "";
                } else {
                    String networkOperator = this.telephonyManager.getNetworkOperator();
                    // The network operator string is MCC (3 digits) followed by the MNC. For
                    // example, "310260" gives "260". Fewer than 4 characters leaves no MNC.
                    if (networkOperator != null && !networkOperator.isEmpty() && networkOperator.length() >= 4) {
                        networkOperator.substring(0, 3);
                        mncFromPlatform = networkOperator.substring(3);
                        mncResolved = true;
                        Logger.debug(TAG, "getCurrentMNC() : SIM_STATE_READY = " + mncFromPlatform);
                        GlobalSettingsAgent.getInstance().setMncFromPlatform(mncFromPlatform);
                    } else if (getPhoneType() != 2) {
                        Logger.debug(TAG, "getCurrentMNC(): PHONE_TYPE_NOT_CDMA = ");
                        mncFromPlatform = "";
                    } else {
                        // The permission checks only log and the lookup goes ahead anyway. A
                        // SecurityException from getCellLocation lands in the catch below and
                        // yields the preference value, which is "" on this path.
                        if (Build.VERSION.SDK_INT >= 31) {
                            if (PermissionHelper.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0 && PermissionHelper.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                                Logger.debug(TAG, "getCurrentMNC() : Location permission not enabled.");
                            }
                        } else if (PermissionHelper.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                            Logger.debug(TAG, "getCurrentMNC() : Location permission not enabled.");
                        }
                        CellLocation cellLocation = this.telephonyManager.getCellLocation();
                        // A null cell location is not cached, so the next call retries.
                        if (cellLocation == null) {
                            mncFromPlatform = "";
                        } else {
                            int systemId = ((CdmaCellLocation) cellLocation).getSystemId();
                            // A system id of -1 means it is unknown. The empty result is still
                            // cached.
                            if (systemId != -1) {
                                mncFromPlatform = String.valueOf(systemId);
                            } else {
                                mncFromPlatform = "";
                            }
                            mncResolved = true;
                            Logger.debug(TAG, "getCurrentMNC() : PHONE_TYPE_CDMA = " + mncFromPlatform);
                            GlobalSettingsAgent.getInstance().setMncFromPlatform(mncFromPlatform);
                        }
                    }
                }
            }
        } catch (Exception e10) {
            if (!mncResolved) {
                mncFromPlatform = mncFromPrefs;
            }
            e10.printStackTrace();
            Logger.debug(TAG, "crash at MNC" + e10.getMessage());
        }
        Logger.debug(TAG, "getCurrentMNC() = " + mncFromPlatform);
        return mncFromPlatform;
    }

    /**
     * Each call starts a new Timer thread and overwrites the field. Only the latest timer and task
     * stay reachable for cancelling.
     */
    public void setEndUiVmfTimer(int milliSeconds) {
        Logger.debug(TAG, "setUIVMFTimer() Entry for timerID:== 1012");
        this.vmfTimer = new Timer();
        EndVmfTask endVmfTask = new EndVmfTask();
        this.vmfTask = endVmfTask;
        this.vmfTimer.schedule(endVmfTask, milliSeconds);
    }

    @SuppressLint({"MissingPermission"})
    public String getImsi() {
        String str = null;
        try {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(getContext());
            // This check only logs and does not stop the lookup. A missing permission surfaces as
            // an exception caught below.
            if (PermissionHelper.checkSelfPermission(this.context, "android.permission.READ_PHONE_STATE") != 0) {
                Logger.debug(TAG, "getIMSI: Read Phone State Permission is disabled.");
            }
            List<SubscriptionInfo> activeSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            // A null list throws on size(), is caught below, and makes this return null.
            if (activeSubscriptionInfoList.size() > 0) {
                Logger.debug(TAG, "activeSubscriptionInfoList.size(): " + activeSubscriptionInfoList.size());
                Logger.debug(TAG, "subscriptionManager.getActiveSubscriptionInfoCount(): " + subscriptionManager.getActiveSubscriptionInfoCount());
                SubscriptionInfo subscriptionInfo = activeSubscriptionInfoList.get(0);
                if (subscriptionInfo != null) {
                    str = String.valueOf(subscriptionInfo.getSubscriptionId());
                } else if (activeSubscriptionInfoList.size() > 1) {
                    for (SubscriptionInfo subscriptionInfo2 : activeSubscriptionInfoList) {
                        if (subscriptionInfo2 != null) {
                            String valueOf = String.valueOf(subscriptionInfo2.getSubscriptionId());
                            Logger.debug(TAG, "subscriptionInfo.getSubscriptionId() " + valueOf);
                            if (valueOf != null) {
                                str = valueOf;
                            }
                        }
                    }
                }
            } else {
                Logger.debug(TAG, "No activeSubscriptionInfoList");
            }
            Logger.debug(TAG, "getIMSI: " + str);
        } catch (Exception e10) {
            Logger.debug(TAG, "getIMSI: " + e10.getMessage());
            e10.printStackTrace();
        }
        return str;
    }

    /**
     * Returns "NA" when there is no telephony manager.
     */
    public String getOperatorName() {
        TelephonyManager telephonyManager = this.telephonyManager;
        if (telephonyManager != null) {
            Logger.debug(TAG, "------- getOperatorName = " + this.telephonyManager.getNetworkOperatorName());
            return this.telephonyManager.getNetworkOperatorName();
        }
        Logger.debug(TAG, "------- getNetworkOperatorName mTelephonyMgr is Null!!");
        return "NA";
    }

    /**
     * Returns 0.0 when there is no context or no stored version.
     */
    public float getStoredAppVersionName() {
        float f10 = 0.0f;
        if (this.context != null) {
            f10 = PrefsHelper.getPreferences(this.context, this.context.getPackageName() + "_preferences_new").getFloat("application.version.name", 0.0f);
            Logger.debug(TAG, "storedAppVersionName: " + f10);
        }
        return f10;
    }

    /**
     * Fetches the IPv6 and IPv4 addresses for the given bearer type and stores them.
     *
     * @param bearerType bearer for which the addresses are fetched
     */
    public synchronized void fetchIpAddresses(final BearerType bearerType) {
        Logger.debug(TAG, "getIpAddres for bearerType = " + bearerType);
        DatagramSocket socketv4 = null;
        DatagramSocket socketv6 = null;
        // Index 0 holds the IPv4 address and index 1 the IPv6 address; an entry stays null when no
        // usable address is found.
        final String[] ipAdreess = {null, null};
        try {
            {
                try {
                    Logger.debug("", "Create socket to fetch IPV6 address");
                    socketv6 = new java.net.DatagramSocket();
                    if (POCMisc.getInstance().getDefaultNetwork() != null) {
                        // The socket is bound to the default network before connect, so the route
                        // and local address come from that network rather than the process
                        // default.
                        POCMisc.getInstance().getDefaultNetwork().bindSocket(socketv6);
                    }
                    // Connecting a UDP socket sends no packet; it only chooses a route, after
                    // which getLocalAddress reports the source address the system would use. An
                    // IPv6 literal forces an IPv6 route.
                    socketv6.connect(new java.net.InetSocketAddress("1::1", 3333));
                    final java.net.InetAddress address = socketv6.getLocalAddress();
                    boolean publicIpv6 = true;
                    if (address != null) {
                        if (IpAddressUtils.getInstance().isPublicAddress(address)) {
                            publicIpv6 = true;
                        } else {
                            publicIpv6 = false;
                            ipAdreess[1] = null;
                        }
                    }
                    if (publicIpv6) {
                        String ipv6Address = null;
                        ipv6Address = address.toString();
                        if ((ipv6Address != null) && (ipv6Address.length() > 0)) {
                            // InetAddress.toString() gives "/" followed by the literal when no
                            // host name is held, so substring(1) drops the slash, e.g.
                            // "/2001:db8::5" becomes "2001:db8::5".
                            ipAdreess[1] = ipv6Address.substring(1);
                            Logger.debug(TAG, "V6 IP:" + ipAdreess[1]);
                        }
                    }
                    //Cleanup local_socket for V6
                    socketv6.close();
                    socketv6 = null;
                } catch (final Exception e) {
                    Logger.debug(TAG, " Exception while creating socket for IPV6 address:-" + e.getMessage());
                    if (socketv6 != null) {
                        try {
                            socketv6.close();
                            socketv6 = null;
                        } catch (final Exception ee) {
                            Logger.debug(TAG, "Exception on closing socketv6" + ee.getMessage());
                        }
                    }
                } finally {
                    if (socketv6 != null) {
                        try {
                            socketv6.close();
                            socketv6 = null;
                        } catch (final Exception e) {
                            Logger.debug(TAG, "Exception on closing socketv6" + e.getMessage());
                        }
                    }
                }
            }

            {
                try {
                    Logger.debug(TAG, "fetching IPV4 Address");
                    socketv4 = new java.net.DatagramSocket();
                    if (POCMisc.getInstance().getDefaultNetwork() != null) {
                        Logger.debug(TAG, "Def Nwk is not null...");
                        POCMisc.getInstance().getDefaultNetwork().bindSocket(socketv4);
                    }
                    // Name lookup or connect failures are caught below and leave the IPv4 entry
                    // null.
                    socketv4.connect(new java.net.InetSocketAddress(AppContextHolder.getAppContext().getResources().getString(R.string.hostname), 4444));
                    final java.net.InetAddress addressv4 = socketv4.getLocalAddress();
                    // Starts false, so a null local address leaves the IPv4 entry unset.
                    boolean publicIpv4 = false;
                    if (addressv4 != null) {
                        if (IpAddressUtils.getInstance().isPublicAddress(addressv4)) {
                            publicIpv4 = true;
                        } else {
                            publicIpv4 = false;
                        }
                    }

                    if (publicIpv4) {
                        String ipv4Address = null;
                        ipv4Address = addressv4.toString();
                        // The socket is closed early here; the finally block sees null and skips
                        // the close.
                        socketv4.close();
                        socketv4 = null;

                        if (ipv4Address != null && ipv4Address.length() > 0) {
                            // On the 3G bearer, addresses inside the reserved ranges are dropped.
                            // On WiFi, any public address is kept. Other bearer types never fill
                            // the IPv4 entry.
                            if (bearerType == BearerType.ENUM_NETWORK_BEARER_3G) {
                                final String ipAddr_final = ipv4Address.substring(1);
                                final boolean reservedIP = IpAddressUtils.getInstance()
                                        .isReservedAddress(ipAddr_final, IpAddressUtils.getInstance().reservedRanges,
                                                IpAddressUtils.getInstance().reservedMasks);
                                if (reservedIP) {
                                    Logger.debug(TAG, "This is reserved IPV4 address=" + ipAddr_final);
                                } else {
                                    Logger.debug(TAG, "This is Not reserved IPV4 address=" + ipAddr_final);
                                    ipAdreess[0] = ipAddr_final;
                                }
                            }
                            if (bearerType == BearerType.ENUM_NETWORK_BEARER_WIFI) {
                                ipAdreess[0] = ipv4Address.substring(1);
                            }
                            Logger.debug(TAG, "V4 IP:" + ipAdreess[0]);
                        }
                    }
                } catch (final Exception e) {
                    Logger.debug(TAG, " Exception while creating socket for IPV4 address:-" + e.getMessage());
                } finally {
                    if (socketv4 != null) {
                        try {
                            socketv4.close();
                            socketv4 = null;
                        } catch (final Exception e) {
                            Logger.debug(TAG, "Exception on closing socketv4" + e.getMessage());
                        }
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            Logger.debug("", "bad case,socket or other exception" + e.getMessage().toString());
            Logger.debug("", "Take action on V4 LTE support" + e.getMessage().toString());
        }
        Logger.debug(TAG, "getIpAddres ipAdreess[1] IPv6 = " + ipAdreess[1]);
        Logger.debug(TAG, "getIpAddres ipAdreess[0] IPv4= " + ipAdreess[0]);
        Logger.debug(TAG, "getIpAddres bearerType = " + bearerType);
        // Only 3G and WiFi results are stored. Both entries are written even when null, so a
        // failed fetch clears the previously stored address for that bearer.
        if (bearerType == BearerType.ENUM_NETWORK_BEARER_3G) {
            NetworkBearerInfo.getInstance().setCellularIpv4(ipAdreess[0]);
            NetworkBearerInfo.getInstance().setCellularIpv6(ipAdreess[1]);
        }
        if (bearerType == BearerType.ENUM_NETWORK_BEARER_WIFI) {
            NetworkBearerInfo.getInstance().setWifiIpv4(ipAdreess[0]);
            NetworkBearerInfo.getInstance().setWifiIpv6(ipAdreess[1]);
        }
    }

    /**
     * Method for getting the SSID of the wifi network to which the device is connection.
     *
     * @return SSID Name of the connected wifi connection
     */
    public String getWifiSsid() {
        // Returns "" when WiFi is not enabled, when no SSID is reported, or when the lookup
        // throws.
        String wifiSSID = "";
        try {
            final WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                wifiSSID = wifiManager.getConnectionInfo().getSSID();
                if (wifiSSID == null) {
                    wifiSSID = "";
                }
            }
            Logger.debug(TAG, "----- getWifiSSID() >> SSID : " + wifiSSID);
        } catch (final Exception e) {
            Logger.debug(TAG, "----- getWifiSSID() >> Error! in tetching SSID. " + e.getMessage());
            e.printStackTrace();
        }
        return wifiSSID;
    }

    public void playToneById(final long toneId) {
        // Stays -1 for any tone ID not listed, and the method then returns without touching any
        // timer.
        long timerInMilliseconds = -1;
        // Every tone repeats 3 times except ID 41, which repeats 4 times.
        int repeatCount = 3;

        // This ID-to-code table must stay in step with the reverse mapping in ToneTimerTask.run().
        if (toneId == 56L) {
            timerInMilliseconds = 679922L;
        } else if (toneId == 55L) {
            timerInMilliseconds = 679923L;
        } else if (toneId == 64L) {
            timerInMilliseconds = 679924L;
        } else if (toneId == 57L) {
            timerInMilliseconds = 679925L;
        } else if (toneId == 41L) {
            timerInMilliseconds = 679927L;
            repeatCount = 4;
        }

        if (timerInMilliseconds == -1) {
            return;
        }
        try {
            // Called for the same code before either set call below.
            cancelToneTimer(timerInMilliseconds);
            // During an active call, only IDs 57 and 55 are set, and only when in-call tones are
            // enabled. Outside a call, every listed ID is set.
            if (((GlobalSettingsAgent.isInCallToneEnabled() && (toneId == 57L || toneId == 55L))
                    || !POCMisc.getInstance().isActiveCall()
            )) {
                setToneAlarm(timerInMilliseconds, repeatCount);
            }
            // This check is independent of the one above. When both hold for ID 41, setToneAlarm
            // runs twice for the same code.
            if (FeatureFlags.privateToneSupported
                    && toneId == 41L
                    && GlobalSettingsAgent.privateToneEnabled
                    && !CallStateHolder.getInstance().isBusy()) {
                setToneAlarm(timerInMilliseconds, repeatCount);
            }
        } catch (final Exception e) {
            Logger.error(TAG, "Error!", e);
        }
    }

    public boolean isForce3gConnected() {
        Logger.debug(TAG, "Android N force 3G connected " + this.force3gConnected);
        return this.force3gConnected;
    }

    /**
     * True once the PTX traffic has been moved to the default network (processWifiEvent); read by
     * NetworkManager.
     */
    public boolean ptxOverDefaultNetwork;
    /** Dialing or ringing tone (55, 56, 57, 64) to play again while the call is still set up. */
    public long pendingToneId;
    /** An emergency alert tone was moved from the earpiece to the speaker during an ambient call. */
    public boolean earpieceAlertActive;
    /** A dialing or ringing tone was moved from the earpiece to the speaker. */
    public boolean secondaryEarpieceActive;
    /** A tone of TonePlaybackTask was routed to the speaker and must be routed back when it ends. */
    public boolean routeToSpeaker;
    /** Delay of the last UI location timer (setAlarmForUiLocation), re-armed on each expiry. */
    public long uiLocationInterval;

    public void setPtxOverDefaultNetwork(boolean overDefaultNetwork) {
        ptxOverDefaultNetwork = overDefaultNetwork;
    }

    public long getPendingToneId() {
        return pendingToneId;
    }

    public void setPendingToneId(long toneId) {
        pendingToneId = toneId;
    }

    public boolean shouldRouteToSpeaker() {
        return routeToSpeaker;
    }

    public void setRouteToSpeaker(boolean toSpeaker) {
        routeToSpeaker = toSpeaker;
    }

    /**
     * Registers the agent's run-time receivers and telephony and network callbacks and hands the
     * engine its event listener. A second call registers only what the first could not.
     */
    public synchronized void startAgent() {
        if (context == null) {
            return;
        }
        if (serviceStarted) {
            // Registers what an earlier start could not without READ_PHONE_STATE.
            startListening();
            return;
        }
        serviceStarted = true;
        if (callAgent == null) {
            setCallAgent(new EventListener() {
                @Override
                public void onEvent(int eventId, long value) {
                    JNIBridge.receivedEvent(eventId, value);
                }

                @Override
                public void scheduleTimer(int timerId, long delay) {
                    setCdeAlarm2(delay, timerId);
                }
            });
        }
        startListening();
        if (Build.VERSION.SDK_INT < 31) {
            listenToCellLocation();
        }
        registerMobileNetworkListener();
        registerGpsReceiver();
        registerAppAutoStartReceiver();
        registerPttRockerIntent();
        registerLedDisplayReceivers();
        if (DeviceFeatures.getInstance().isNonDisplayDevice()) {
            registerNonDisplayReceivers();
        }
        registerLedKeyBoardReceiver();
        registerRockerButtonReceiver();
        if (FeatureFlags.subLcdSupported) {
            registerSubLcdKeysReceiver();
        }
        registerAccessibilityListener();
        registerHighPriorityNetwork();
        processFgsHeartBeatAlarm();
    }

    /**
     * The opposite of startAgent: every receiver and callback is unregistered and the timers the
     * agent runs are cancelled.
     */
    public synchronized void releaseResources() {
        // unregisterFromBroadcasts drops these receivers, which only the constructor makes; they
        // are kept so that the next startAgent registers them again.
        BroadcastReceiver[] receivers = {phoneEventReceiver, smsDeliveryReceiver, mobileNetworkReceiver,
                imsNetworkReceiver, cbsNetworkReceiver, wifiConnectivityReceiver, scoReceiver, gpsDataClearReceiver};
        unregisterFromBroadcasts();
        phoneEventReceiver = receivers[0];
        smsDeliveryReceiver = receivers[1];
        mobileNetworkReceiver = receivers[2];
        imsNetworkReceiver = receivers[3];
        cbsNetworkReceiver = receivers[4];
        wifiConnectivityReceiver = receivers[5];
        scoReceiver = receivers[6];
        gpsDataClearReceiver = receivers[7];
        try {
            context.unregisterReceiver(WiredHeadsetplugReciever.getInstance());
        } catch (Exception e) {
            Logger.log(TAG, "WiredHeadsetplugReciever not registered");
        }
        if (accessibilityListener != null) {
            ((AccessibilityManager) getContext2().getSystemService(Context.ACCESSIBILITY_SERVICE))
                    .removeAccessibilityStateChangeListener(accessibilityListener);
        }
        unregisterHighPriorityNetwork();
        cancelFgsHeartbeatAlarm();
        cancelLocationUpdateAlarm();
        cancelUiLocationTimers();
        cancelRepeatTimer();
        isStarted = false;
        serviceStarted = false;
    }

    /** Unregisters the receivers unregisterFromBroadcasts does not name itself. */
    public void unregisterRemainingReceivers() {
        unregisterMobileNetworkListener();
        unregisterGpsDataClearReceiver();
        unregisterLedKeyBoardReceiver();
        try {
            unregisterSubLcdKeysReceiver();
            subLcdKeysReceiver = null;
        } catch (Exception e) {
            Logger.log(TAG, "unregisterSubLcdKeysReceiver: " + e.getMessage());
        }
        try {
            AppContextHolder.getAppContext().unregisterReceiver(gpsReceiver);
        } catch (Exception e) {
            Logger.log(TAG, "gpsReceiver not registered");
        }
        try {
            context.unregisterReceiver(autoStartReceiver);
        } catch (Exception e) {
            Logger.log(TAG, "autoStartReceiver not registered");
        }
    }

    /** Re-reads the phone type after a radio technology change and refreshes the cell info. */
    public void updatePhoneType() {
        if (telephonyManager != null) {
            networkType = telephonyManager.getPhoneType();
            CellInfo2.getInstance().update();
        }
    }

    /** Has the location update alarm (re)started on the platform thread (message 1). */
    public void setLocationUpdateAlarm(long intervalSeconds) {
        if (handler2 != null) {
            Message message = new Message();
            message.what = 1;
            message.obj = intervalSeconds;
            handler2.sendMessage(message);
        }
    }

    /**
     * Arms the next network-loss tone (timer 679914, handleToneRepeat) while the network is still
     * down, so the tone repeats until the network is back.
     */
    public void resetLocationUpdates() {
        if (context != null && !isNetworkUp()) {
            setRepeatingAlarmNetworkLoss((int) (retryDelayMillis / 1000));
        }
    }

    public void cancelDrxResetTimer() {
        if (drxResetTimer != null) {
            drxResetTimer.cancel();
            drxResetTimer = null;
        }
        if (drxResetTask != null) {
            drxResetTask.cancel();
            drxResetTask = null;
        }
    }

    public void setMobileHighPriorityBound(boolean bound) {
        networkBound = bound;
    }

    /** True while the process is bound to a high-priority (mobile or ethernet) network. */
    public boolean isHighPriorityRegistered() {
        return networkBound;
    }

    /** A cellular call ends person-down detection; it starts again with the next emergency. */
    public void stopPersonDownService() {
        if (context != null) {
            context.stopService(new Intent(context, PersonDownDetectionService.class));
        }
    }

    /** Lets go of the wake lock the alarm took and arms the next foreground service heartbeat. */
    public void releaseAlarmActivity() {
        manageWakeLock(1);
        processFgsHeartBeatAlarm();
    }

    /** Loads the in-call tone assets the first time a tone plays. */
    public void initAudio() {
        loadInCallTonesAssets();
        audioInitialized = assetsLoaded;
    }

    /** Stops the alert tone and clears its in-progress guard. */
    public void stopAlertTone() {
        gcmTonePlaying = false;
        resetPlayToneTaskMediaPlayer();
    }

    /** Cancels the repeating alert alarm of AlertRepeateReceiver and resets its count. */
    public static void cancelAlertRepeat() {
        Context appContext = AppContextHolder.getAppContext();
        Intent intent = new Intent(appContext, AlertRepeateReceiver.class);
        intent.putExtra("PID", android.os.Process.myPid());
        PendingIntent operation = PendingIntent.getBroadcast(appContext, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        ((AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE)).cancel(operation);
        AlertRepeateReceiver.repeatCounter = 0;
    }

    /** The sub-LCD key answers the current alert; the UI sends the response. */
    public void respondToAlert() {
        AppRuntime.getInstance().getUiAgent().send("respondToAlert", null);
    }

    public void respondToEmergencyAlert(KN_EMERGENCY_ALERT_TYPE alertType) {
        AppRuntime.getInstance().getUiAgent().send("respondToEmergencyAlert", alertType.swigValue());
    }

    public void refreshRadioMenu() {
        AppRuntime.getInstance().getUiAgent().send("refreshRadioMenu", null);
    }

    public void refreshRadioChannelList() {
        AppRuntime.getInstance().getUiAgent().send("refreshRadioChannelList", null);
    }

    public void refreshRadioWidget() {
        AppRuntime.getInstance().getUiAgent().send("refreshRadioWidget", null);
    }

    public void refreshRadioWidgetChannels() {
        AppRuntime.getInstance().getUiAgent().send("refreshRadioWidgetChannels", null);
    }

    /** A PTT (or video) call of this app is active. */
    public boolean isCallActive() {
        return POCMisc.getInstance().isCallActive();
    }

    /** The call status indicator is off while the app runs without its UI (standalone mode). */
    public boolean isIndicatorDisabled() {
        return FeatureFlags.standaloneMode;
    }

    /**
     * Network callbacks. Each one keeps the network it stands for in the agent and hands network
     * up and down to the engine on the platform thread (message 16, arg1 1 up / 0 down).
     */
    public void postNetworkState(boolean up) {
        if (handler2 != null) {
            Message message = new Message();
            message.what = 16;
            message.arg1 = up ? 1 : 0;
            handler2.sendMessage(message);
        }
    }

    /** Wi-Fi with internet: the Wi-Fi bearer (message 22) and the Wi-Fi up / down events. */
    public class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            Logger.log(TAG, "WifiNetworkCallback onAvailable " + network);
            activeNetwork = network;
            notifyDefaultNetworkUp(true);
            processWifiEvent();
        }

        @Override
        public void onLost(Network network) {
            Logger.log(TAG, "WifiNetworkCallback onLost " + network);
            if (network.equals(activeNetwork)) {
                activeNetwork = null;
                processWifiEvent();
            }
        }
    }

    /** Mobile network kept up (force data) while the process uses it. */
    public class LollipopNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            onHighPriorityNetwork(network);
        }

        @Override
        public void onLost(Network network) {
            onHighPriorityNetworkLost(network);
        }
    }

    /** Ethernet network, on devices where it replaces the mobile network. */
    public class EthernetNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            onHighPriorityNetwork(network);
        }

        @Override
        public void onLost(Network network) {
            onHighPriorityNetworkLost(network);
        }
    }

    /** Dedicated IMS APN network PTT traffic runs on. */
    public class ImsNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            onDedicatedNetwork(network);
        }

        @Override
        public void onLost(Network network) {
            onDedicatedNetworkLost(network);
        }
    }

    /** Dedicated CBS APN network PTT traffic runs on. */
    public class CbsNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            onDedicatedNetwork(network);
        }

        @Override
        public void onLost(Network network) {
            onDedicatedNetworkLost(network);
        }
    }

    /** Mobile network with internet that PTX traffic uses next to a dedicated PTT network. */
    public class DefaultNetworkCallbackPtx extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            Logger.log(TAG, "DefaultNetworkCallbackPtx onAvailable " + network);
            POCMisc.getInstance().setDefaultNetwork(network);
        }

        @Override
        public void onLost(Network network) {
            Logger.log(TAG, "DefaultNetworkCallbackPtx onLost " + network);
            POCMisc.getInstance().setDefaultNetwork(null);
        }
    }

    public final void onHighPriorityNetwork(Network network) {
        Logger.log(TAG, "high priority network available " + network);
        setBoundNetwork(network);
        GlobalSettingsAgent.mobileHighPriorityUp = true;
        setMobileHighPriorityBound(((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).bindProcessToNetwork(network));
        notifyDefaultNetworkUp(false);
        postNetworkState(true);
    }

    public final void onHighPriorityNetworkLost(Network network) {
        Logger.log(TAG, "high priority network lost " + network);
        if (network.equals(boundNetwork)) {
            setBoundNetwork(null);
            GlobalSettingsAgent.mobileHighPriorityUp = false;
            ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).bindProcessToNetwork(null);
            setMobileHighPriorityBound(false);
            postNetworkState(false);
        }
    }

    public final void onDedicatedNetwork(Network network) {
        Logger.log(TAG, "dedicated network available " + network);
        setCellularNetwork(network);
        GlobalSettingsAgent.mobileHighPriorityUp = true;
        bindProcessToDedicatedNetwork();
        notifyDefaultNetworkUp(false);
        postNetworkState(true);
    }

    public final void onDedicatedNetworkLost(Network network) {
        Logger.log(TAG, "dedicated network lost " + network);
        if (network.equals(getActiveNetwork())) {
            setCellularNetwork(null);
            unbindProcessFromNetwork();
            postNetworkState(false);
        }
    }

    /* Types of fields the agent declares and leaves null. */
    public static class DeviceStateMonitor {}
    public static class NetworkMonitor {}
    public static class DataMonitor {}
    public static class AudioMonitor {}
    public static class VoiceMonitor {}
    public static class LockHandler {}
    public static class AgentListener {}
    public static class AgentHelper {}
    public static class AgentService {}
    public static class AgentController {}
    public static class PlatformSession {}
    public static class PlatformConfig {}
    public static class AgentComponent {}
    public static class AgentDelegate {}
    public static class PlatformHelper {}
    public static class PlatformEventListener {}
    public static class ApiCallback {}
    public static class ProvideTokenIDM {}
    public static class ConnectionHelper {}
    public static class CallHelper {}
    public static class PlatformModule {}
    public static class PlatformMonitor {}
    public static class SessionController {}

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

	public class RetryTimerTask extends TimerTask {
		@Override
		public void run() {

			// Exceptions are caught here because an uncaught exception in a java.util.Timer task
			// ends that Timer's thread and cancels its other tasks.
			try {
				Logger.log("com.fenmezo.platform.APIAgent", "setUILocSubRetryTimer :: expired for timerId:== 1015");

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", 1015L);
				AppRuntime.getInstance().getTimerHandler().onTimerExpired(jsonObject);
			} catch (Exception e) {
				Logger.log("com.fenmezo.platform.APIAgent", "TimerTask :: setUILocSubRetryTimer Exception...");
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
			Logger.log("com.fenmezo.platform.APIAgent", "--- On EmergenceyAlertTimerTask Expired calling onEmergencyAlertTimerElapsed() ---");
			// Takes the drift-timer wake lock (indicator 0) before counting the expiry and sending
			// the wake message, so the device stays awake while this work runs.
			APIAgent.this.manageWakeLock(0);
			GlobalSettingsAgent.getInstance().emergencyAlertTimerExpiryCount += 1L;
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
        public UiTimerTask() {
        }

        @Override
        public void run() {
            // Reports expiry of timer id 1007 through the same callback. Exceptions are caught so
            // the Timer thread survives.
            try {
                Logger.log("com.fenmezo.platform.APIAgent", "UITimerTask :: expired for timerId:== 1007");
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("id", 1007L);
                AppRuntime.getInstance().getTimerHandler().onTimerExpired(jSONObject);
            } catch (Exception e) {
                Logger.log("com.fenmezo.platform.APIAgent", "CountDownTimer :: uiTimer Exceptionn...");
                e.printStackTrace();
            }
        }
    }

	
	/**
	 * This runs on the owning Timer's thread, not the main thread.
	 */
	public class ToneRepeatTask extends TimerTask {
		@Override
		public void run() {
			Logger.debug("com.fenmezo.platform.APIAgent", "-------------On onToneRepeateTimerExpired------------");
			handleToneRepeat();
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

    public class ResetDrxTask extends TimerTask {
        public ResetDrxTask() {
        }

        @Override
        public void run() {
            Logger.log("com.fenmezo.platform.APIAgent", "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
            // Each expiry task calls manageWakeLock(0) and counts the expiry before it runs its
            // own action.
            APIAgent.this.manageWakeLock(0);
            GlobalSettingsAgent.getInstance().timerExpiryCount += 1L;
            APIAgent.this.onResetDrxTimerElapsed();
        }
    }

    /**
     * TelephonyCallback exists only from API 31, so this class may be registered only there.
     */
    public class DisplayInfoCallback
            extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
        public DisplayInfoCallback() {}

        @Override
        public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
            int getOverrideNetworkType =  telephonyDisplayInfo.getOverrideNetworkType();

            Logger.log(TAG,"NetworkStateCallbackFor5G :: onDisplayInfoChanged() :: getOverrideNetworkType is:=== "+ getOverrideNetworkType);
            // These three override types set the network type to 20. Every other value, including
            // none, resets it to -1.
            if(getOverrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO
                    || getOverrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                    || getOverrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED)

            {
                POCMisc.getInstance().setPltNwkType(20);
            }
            else{
                POCMisc.getInstance().setPltNwkType(-1);

            }
        }
    }

    /**
     * One-shot UI timer for id 1016. It reports expiry only while dmFlag is set, and the finally
     * block clears dmFlag on every run, so each firing consumes the flag even when the listener
     * call throws.
     */
    public class PreAlarmTimerTask extends TimerTask {
        public PreAlarmTimerTask() {
        }

        @Override
        public void run() {
            // Every exception is caught here. An uncaught exception in a TimerTask kills the Timer
            // thread and cancels every other task on that Timer.
            try {
                Logger.log("com.fenmezo.platform.APIAgent", "setUIPDLWPreAlarmTimer :: expired for timerId:== 1016");
                if (APIAgent.this.dmFlag) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", 1016L);
                    AppRuntime.getInstance().getTimerHandler().onTimerExpired(jsonObject);
                }
            } catch (Exception e) {
                Logger.log("com.fenmezo.platform.APIAgent", "TimerTask :: setUIPDLWPreAlarmTimer Exception...");
                e.printStackTrace();
            } finally {
                APIAgent.this.dmFlag = false;
            }
        }
    }

    /**
     * Posts event id 1012 to the runtime event handler once the VMF timer fires.
     */
    public class EndVmfTask extends TimerTask {
        public EndVmfTask() {
        }

        @Override
        public void run() {
            // Exceptions are caught so a failure does not escape run(), because an uncaught
            // exception ends the Timer thread.
            try {
                Logger.debug(APIAgent.TAG, "setEndUIVMFTimer :: expired for timerId:== 1012");
                JSONObject obj = new JSONObject();
                obj.put("id", 1012L);
                AppRuntime.getInstance().getTimerHandler().onTimerExpired(obj);
            } catch (Exception e2) {
                Logger.debug(APIAgent.TAG, "TimerTask :: setEndUIVMFTimer Exception...");
                e2.printStackTrace();
            }
        }
    }

    /**
     * Static, unlike the other tasks, because it reads no state from the enclosing agent. Expiry
     * is always reported for id 1010.
     */
    public static class PttKeyPressTimerTask extends TimerTask {
        public PttKeyPressTimerTask() {
        }

        @Override
        public void run() {
            try {
                Logger.log("com.fenmezo.platform.APIAgent", "UiTimerForPTTKeyPress :: expired for timerId:== 1010");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", 1010L);
                AppRuntime.getInstance().getTimerHandler().onTimerExpired(jsonObject);
            } catch (Exception e) {
                Logger.log("com.fenmezo.platform.APIAgent", "TimerTask :: UiTimerForPTTKeyPress Exception...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports expiry for UI timer id 1009 on the Timer thread, not the main thread.
     */
    public class VmfTimerTask extends TimerTask {
        public VmfTimerTask() {
        }

        @Override
        public void run() {
            try {
                Logger.log("com.fenmezo.platform.APIAgent", "setUIVMFTimer :: expired for timerId:== 1009");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", 1009L);
                AppRuntime.getInstance().getTimerHandler().onTimerExpired(jsonObject);
            } catch (Exception e) {
                Logger.log("com.fenmezo.platform.APIAgent", "TimerTask :: setUIVMFTimer Exception...");
                e.printStackTrace();
            }
        }
    }

    public class EmergencyHardKeyTimerTask extends TimerTask {
        public EmergencyHardKeyTimerTask() {
        }

        @Override
        public void run() {
            // An exception thrown out of a java.util.Timer task ends that Timer's thread. It is
            // therefore caught and logged here.
            try {
                Logger.debug(APIAgent.TAG, "setUIEmrgHardKeyTimer :: expired for timerId:== 1013");
                JSONObject jsonTimerObject = new JSONObject();
                jsonTimerObject.put("id", 1013L);
                AppRuntime.getInstance().getTimerHandler().onTimerExpired(jsonTimerObject);
            } catch (Exception e) {
                Logger.debug(APIAgent.TAG, "TimerTask :: setUIEmrgHardKeyTimer Exception...");
                e.printStackTrace();
            }
        }
    }

    public class DisableTask extends TimerTask {
        @Override
        public void run() {
            APIAgent.this.audioHelper.setActive(false);
        }
    }

    public class ToneTimerTask extends TimerTask {

        public long toneCode;

        public ToneTimerTask(long toneCode) {
            this.toneCode = toneCode;
        }

        @Override
        public void run() {

            Logger.log(TAG, "-------------On onToneTimerExpired------------" + toneCode);

            // Map the tone timer code to the event to handle
            if (toneCode == 679922L) {
                handleTimerEvent(56);
            } else if (toneCode == 679923L) {
                handleTimerEvent(55);
            } else if (toneCode == 679924L) {
                handleTimerEvent(64);
            } else if (toneCode == 679925L) {
                handleTimerEvent(57);
            } else if (toneCode == 679927L) {
                handleTimerEvent(41);
            }
        }
    }

    public class LocationUpdateTask extends TimerTask {
        public LocationUpdateTask() {
        }

        @Override
        public void run() {
            Logger.debug(APIAgent.TAG, "--- On LcationUpdateTask Expired calling onLocationTimerElapsed() ---");
            APIAgent.this.manageWakeLock(0);
            // This runs on the Timer's own thread, not the main thread. The counter is incremented
            // before the handler is notified.
            GlobalSettingsAgent.getInstance().locationUpdateCount++;
            APIAgent.this.notifyHandler();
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
            APIAgent.this.manageWakeLock(0);
            CallState.getInstance().timerExpiryCount += 1L;
            APIAgent.this.stopLocationUpdates();
        }
    }

    public static class PttKeyReleaseTask extends TimerTask {
        public PttKeyReleaseTask() {
        }

        @Override
        public void run() {
            // An uncaught exception in a TimerTask kills its Timer thread, so failures are caught
            // and logged here. Expiry is reported to the timer callback as id 1011.
            try {
                Logger.log("com.fenmezo.platform.APIAgent", "UiTimerForPTTKeyRelease :: expired for timerId:== 1011");
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("id", 1011L);
                AppRuntime.getInstance().getTimerHandler().onTimerExpired(jSONObject);
            } catch (Exception e) {
                Logger.log("com.fenmezo.platform.APIAgent", "TimerTask :: UiTimerForPTTKeyRelease Exception...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main executor given at registration, so the 100 ms sleep holds the main thread.
     * The cell location is then forwarded as message 9, but only if a handler exists.
     */
    public class CellLocationCallback extends TelephonyCallback implements TelephonyCallback.CellLocationListener {
        public void onCellLocationChanged(CellLocation cellLocation) {
            Logger.d(APIAgent.TAG, "PSL Entering onCellLocationChanged");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Logger.e(APIAgent.TAG, e);
            }
            if (APIAgent.this.handler2 != null) {
                Message message = new Message();
                message.what = 9;
                message.obj = cellLocation;
                APIAgent.this.handler2.sendMessage(message);
            }
        }
    }

    public class IdmExpiryTask extends TimerTask {
        public IdmExpiryTask() {
        }

        @Override
        public void run() {
            Logger.debug(APIAgent.TAG, "--- On IDMExpiryTask Expired calling onIdmTokenExpired() ---");
            APIAgent.this.onIdmTokenExpiry();
        }
    }

    public class BusyToneTimerTask extends TimerTask {

        @Override
        public void run() {
            try {
                Logger.debug(TAG, "BusyToneTimerTask Expired...");
                // Acts only when no audio mode has been set and lastEventTime2 is 5. Resetting it
                // to -1 makes a later expiry do nothing.
                if (!GlobalSettingsAgent.audioModeSet && lastEventTime2 == 5) {
                    lastEventTime2 = -1;
                    enabled = false;
                    Logger.debug(TAG, "BusyToneTimerTask :: Interrupting PlayInCallTOneThread...");

                    // The volume reset runs on its own thread, so the timer thread is not held by
                    // it.
                    Runnable rr = () -> {
                        Thread.currentThread().setName("resetVolumeLevel Thread");
                        AudioDeviceNotifier notifier = AudioDeviceNotifier.getInstance(APIAgent.getInstance().getContext());
                        notifier.resetVolumeLevel();
                    };
                    new Thread(rr).start();

                    // Interrupted and then cleared, so a later expiry cannot interrupt the same
                    // thread again.
                    imsiThread.interrupt();
                    imsiThread = null;
                }

            } catch (final Exception e) {
                Logger.debug(TAG, "BusyToneTimerTask Exception...");
                e.printStackTrace();
            }
        }
    }

  public class PlayInCallToneThread extends Thread {
    public int retries;
    public int streamType;
    public AudioManager audioManager = null;
    public AssetFileDescriptor assetFile = null;

        /**
         * Safe to call more than once for the descriptor, because it is nulled after closing and a
         * second call skips the close.
         */
        public final void releaseResources() {
            Logger.debug(TAG, "-----releaseResources-----");
            try {
                if (assetFile != null) {
                    assetFile.close();
                    assetFile = null;
                }
            } catch (final Exception e) {
                Logger.debug(TAG, "Exception:" + e.getMessage());
            }
            AppContextHolder.getAudioSession().release();

            // The microphone is unmuted only after events 9 and 40, and only when it is currently
            // muted.
            if ((lastEventTime2 == 9L || lastEventTime2 == 40L)
                    && audioManager.isMicrophoneMute()) {
                final long unMuteMicTimer = DeviceSpecificConfiguration.getUnMuteMicDelay((int) lastEventTime2);
                Logger.debug(TAG, " delay in PlayInCallTonethread releaseResources: " +
                        unMuteMicTimer);

                // A nonzero delay defers the unmute through audioHandler, while zero unmutes at
                // once.
                if (unMuteMicTimer != 0) {
                    // removeCallbacks drops only a pending post of the same Runnable instance.
                    // Removing before posting keeps a single delayed unmute queued when that
                    // instance is reused.
                    audioHandler.removeCallbacks(microphoneUnmuteTask);
                    audioHandler.postDelayed(microphoneUnmuteTask, unMuteMicTimer);
                } else {
                    audioManager.setMicrophoneMute(false);
                }
                Logger.debug(TAG, "----- unMuteMicrophone() >> Microphone unmuted -----");
                Logger.log(Logger.DEFAULT_CHANNEL, "com.fenmezo.platform.APIAgent", Logger.DEFAULT_LEVEL, "----- " +
                        "unMuteMicrophone() >> Microphone unmuted -----");
            }

            // When an audio mode has been set, routing and audio focus are left as they are.
            if (!GlobalSettingsAgent.audioModeSet) {
                Logger.debug(TAG, "---------------Reset audio routing ------------------");
                audioRouter.resetAudioRouting3();
                audioManager.abandonAudioFocus(null);
            } else {
                Logger.debug(TAG, "---------------Not Resetting audio routing " +
                        "as set mode is called------------------");
            }
        }


    /**
     * Must run after every new MediaPlayer, or that player plays with no completion or error
     * handling.
     */
    public final void configureListeners() {

      APIAgent.this.alertPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
          AppLog.debug("com.fenmezo.platform.APIAgent", "-----PlayInCallTonethread onCompletion -----");
          AppLog.write(AppLog.DEFAULT_MODULE, "com.fenmezo.platform.APIAgent", AppLog.DEFAULT_LEVEL, "----PlayInCallTonethread onCompletion ----- id = " + APIAgent.this.lastEventTime2);
          // Id 39 reports its end here with true as the second flag. The error listener sends
          // false for the same id.
          if (APIAgent.this.lastEventTime2 == 39L) {
            CdeLifecycleManager.getInstance().sendEmrgTonePlayOnCompletion(false, true);
          }

          PocCallAudioRouting router = APIAgent.this.audioRouter;
          // With BT audio mode on a BT route, there is a 150 ms pause before the audio profile
          // mode is restored. The error path restores it without the pause.
          if (GlobalSettingsAgent.btAudioModeEnabled && router.getActiveRoutingDevice() == PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_BT) {
            try {
              Thread.sleep(150L);
            } catch (InterruptedException interrupted) {
              interrupted.printStackTrace();
            }

            router.setAudioMode(DeviceSpecificConfiguration.getAudioStream());
          }

          // Set before each play in run and cleared on completion, error and exception, so it
          // stays set only while a tone is playing.
          APIAgent.pttDetected = false;
          long toneId = APIAgent.this.lastEventTime2;
          // Ids 4 and 33 restart location updates once their tone ends.
          if (toneId == 4L || toneId == 33L) {
            AppLog.debug("com.fenmezo.platform.APIAgent", "-----Set alarm aftert N/w down and connectot ----");
            APIAgent.this.resetLocationUpdates();
          }

          // When one of the tones 55, 56, 57 or 64 is handled here, the pending tone id is not replayed
          alarmCheck:
          {
            if (GlobalSettingsAgent.getInstance().isOutgoingCallPending() || GlobalSettingsAgent.getInstance().isIncomingCallPending() || GlobalSettingsAgent.getInstance().isCallSetupPending()) {
              long currentToneId = APIAgent.this.lastEventTime2;
              if ((currentToneId == 55L || currentToneId == 56L || currentToneId == 57L || currentToneId == 64L) && GlobalSettingsAgent.isRinging()) {
                long alarmId = AlarmScheduler.getInstance().getScheduledAlarmId();
                if (alarmId != -1L) {
                  AppLog.debug("com.fenmezo.platform.APIAgent", "-----Set alarm for Dialing or Ringing tone ----" + alarmId);
                  APIAgent.this.playToneById(APIAgent.this.lastEventTime2);
                }

                break alarmCheck;
              }
            }

            if (APIAgent.this.getPendingToneId() != 0L && GlobalSettingsAgent.isRinging()) {
              long alarmId = AlarmScheduler.getInstance().getScheduledAlarmId();
              if (alarmId != -1L) {
                AppLog.debug("com.fenmezo.platform.APIAgent", "-----Set alarm for Dialing or Ringing tone ----" + alarmId);
                APIAgent.this.playToneById(APIAgent.this.getPendingToneId());
              }
            }
          }

          // Id 41 is replayed only with the feature flag on, while a call is in progress but not
          // yet active.
          if (FeatureFlags.toneReplayEnabled && APIAgent.this.lastEventTime2 == 41L && GlobalSettingsAgent.callInProgress && !CallStateHolder.getInstance().isCallActive()) {
            APIAgent.this.playToneById(APIAgent.this.lastEventTime2);
          }

          // The pending id is cleared after every completion, so a pending tone is replayed at
          // most once per completion.
          APIAgent.this.setPendingToneId(0L);
          UsbAudioStates usbState = AppContextHolder.getInstance().getUsbHeadsetState();
          AppLog.debug("com.fenmezo.platform.APIAgent", "usb state" + usbState);
          // During an ambient call, ids 41, 51 and 52 always set mode 3. Ids 55 and 57 set it only
          // without a USB headset, and every other id leaves the mode alone.
          resetMode:
          if (POCMisc.getInstance().isAmbientCallActive()) {
            long currentToneId = APIAgent.this.lastEventTime2;
            if (currentToneId != 41L && currentToneId != 51L && currentToneId != 52L) {
              if (usbState.equals(UsbAudioStates.ENUM_USB_HEADSET_CONNECTED)) {
                break resetMode;
              }

              long latestToneId = APIAgent.this.lastEventTime2;
              if (latestToneId != 57L && latestToneId != 55L) {
                break resetMode;
              }
            }

            AppLog.debug("reseting the mode", "" + APIAgent.this.lastEventTime2);
            APIAgent.this.audioRouter.setAudioMode(3);
          }

          // This undoes the speaker switch that run makes for an emergency alert heard on the
          // earpiece. It acts only while the route is still the earpiece.
          if (POCMisc.getInstance().isAmbientCallActive() && APIAgent.this.isEmergencyAlertCode(APIAgent.this.lastEventTime2)
              && APIAgent.this.earpieceAlertActive) {
            if (APIAgent.this.isEmergencyAlertCode(APIAgent.this.lastEventTime2) && APIAgent.this.audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE)) {
              APIAgent.this.audioRouter.routeAlertToSpeaker(false);
              APIAgent.this.earpieceAlertActive = false;
            }
          }

          // This is the matching undo for the known-timer earpiece case set in run. The error
          // listener repeats it, so both end paths restore the route.
          if (APIAgent.this.secondaryEarpieceActive && APIAgent.this.isKnownTimerId(APIAgent.this.lastEventTime2)
              && APIAgent.this.audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE)) {
            APIAgent.this.audioRouter.routeAlertToSpeaker(false);
            APIAgent.this.secondaryEarpieceActive = false;
          }

          // BT SCO is turned off only for id 25 with the named headset and package, and only when
          // neither speech nor the siren is playing. Any of these still active keeps SCO on.
          if (!GlobalSettingsAgent.btAudioModeEnabled && APIAgent.this.audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_BT)) {
            if (!GlobalSettingsAgent.textToSpeech.isSpeaking() && APIAgent.this.lastEventTime2 == 25L
                && GlobalSettingsAgent.headsetName.equals("OCW_HEADSET_FENMEZO")
                && APIAgent.this.context.getPackageName().equals("com.blink.ptt")
                && !LoneWorkerHandler.SingletonHolder.getInstance().isSirenPlaying()) {
              AppLog.debug("com.fenmezo.platform.APIAgent", "---PlayInCallTonethread :: onCompletion()---Turn OFF BT SCO.");
              APIAgent.this.audioRouter.stopBtRoutingForChannelChange();
              APIAgent.this.audioRouter.resetAudioRouting3();
            }
          }

          // The tone is finished before the id 5 teardown below, so that step sees the finished
          // state.
          PlayInCallToneThread.this.releaseResources();
          // Id 5 ends the tone thread: setting -1 stops the loop in run, and clearing enabled
          // keeps anything from starting first. The timers are cancelled and the volume reset runs
          // on its own thread, off the listener's thread.
          if (!GlobalSettingsAgent.btAudioModeEnabled && APIAgent.this.lastEventTime2 == 5L) {
            APIAgent.this.lastEventTime2 = -1L;
            APIAgent.this.enabled = false;
            AppLog.debug("com.fenmezo.platform.APIAgent", "on Completion :: Entering playInCallTones. Interrupting thread:");
            Timer timer = APIAgent.this.dataTimer;
            if (timer != null) {
              timer.cancel();
            }

            TimerTask task = APIAgent.this.dataTimerTask;
            if (task != null) {
              task.cancel();
            }

            Thread resetThread = new Thread(new Runnable() {
              public void run() {
                Thread.currentThread().setName("resetVolumeLevel Thread");
                AudioDeviceNotifier.getInstance(APIAgent.getInstance().getContext2()).resetVolumeLevel();
              }
            });
            resetThread.start();
            APIAgent.this.imsiThread.interrupt();
            APIAgent.this.imsiThread = null;
          }

        }
      });
      APIAgent.this.alertPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int extra) {
          AppLog.debug("com.fenmezo.platform.APIAgent", "-----Error: setOnErrorListener----- Error occured while playing the tone");
          if (APIAgent.this.lastEventTime2 == 39L) {
            CdeLifecycleManager.getInstance().sendEmrgTonePlayOnCompletion(false, false);
          }

          PocCallAudioRouting router = APIAgent.this.audioRouter;
          if (GlobalSettingsAgent.btAudioModeEnabled && router.getActiveRoutingDevice() == PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_BT) {
            router.setAudioMode(DeviceSpecificConfiguration.getAudioStream());
          }

          // extra is checked before what, so a timeout is logged as such whatever what holds.
          if (extra == -110) {
            AppLog.debug("com.fenmezo.platform.APIAgent", "-----Error: MEDIA_ERROR_TIMED_OUT-----");
          } else if (what == 100) {
            AppLog.debug("com.fenmezo.platform.APIAgent", "-----Error: MEDIA_ERROR_SERVER_DIED-----");
          } else {
            AppLog.debug("com.fenmezo.platform.APIAgent", "-----mMediaPlayer.setOnErrorListener-----" + what);
          }

          APIAgent.pttDetected = false;
          if (POCMisc.getInstance().isAmbientCallActive() && APIAgent.this.isEmergencyAlertCode(APIAgent.this.lastEventTime2) && APIAgent.this.earpieceAlertActive) {
            if (APIAgent.this.isEmergencyAlertCode(APIAgent.this.lastEventTime2) && APIAgent.this.audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE)) {
              APIAgent.this.audioRouter.routeAlertToSpeaker(false);
              APIAgent.this.earpieceAlertActive = false;
            }
          }

          if (APIAgent.this.secondaryEarpieceActive && APIAgent.this.isKnownTimerId(APIAgent.this.lastEventTime2) && APIAgent.this.audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE)) {
            APIAgent.this.audioRouter.routeAlertToSpeaker(false);
            APIAgent.this.secondaryEarpieceActive = false;
          }

          PlayInCallToneThread.this.releaseResources();
          // Release happens under the APIAgent lock, and the null tells run to rebuild the player
          // before the next tone.
          if (APIAgent.this.alertPlayer != null) {
            synchronized (APIAgent.this) {
              APIAgent.this.alertPlayer.release();
              APIAgent.this.alertPlayer = null;
            }
          }

          // Returning true marks the error as handled, so MediaPlayer does not also call the
          // completion listener for this failure.
          return true;
        }
      });
    }

    public void run() {
      AppLog.debug("com.fenmezo.platform.APIAgent", "Entering PlayInCallTonethread");
      Thread.currentThread().setName("PlayInCallToneThread");
      this.audioManager = (AudioManager) APIAgent.this.context.getSystemService("audio");
      int ringerMode = this.audioManager.getRingerMode();
      APIAgent.this.alertPlayer = new MediaPlayer();
      this.configureListeners();

      // The thread lives until lastEventTime2 is -1, which only the id 5 path in onCompletion sets
      // here. While enabled is false it polls every 50 ms, so a new tone starts by setting the id
      // and then enabled.
      while (APIAgent.this.lastEventTime2 != -1L) {
        if (!APIAgent.this.enabled) {
          try {
            Thread.sleep(50L);
          } catch (InterruptedException interrupted) {
            AppLog.debug("com.fenmezo.platform.APIAgent", "Thread got interrupted" + interrupted.getMessage());
            interrupted.printStackTrace();
          }
        } else {
          // Each play attempt is caught on its own, so one failure does not end the tone loop.
          try {
            // The error listener releases and nulls the player, so it is rebuilt here. Listeners
            // belong to one player instance and must be attached to each new one.
            if (APIAgent.this.alertPlayer == null) {
              APIAgent.this.alertPlayer = new MediaPlayer();
              this.configureListeners();
            }

            AppLog.debug("com.fenmezo.platform.APIAgent", "---Playing Tone PlayInCallToneThread-------" + APIAgent.this.lastEventTime2);
            this.streamType = DeviceSpecificConfiguration.getToneStreamType(APIAgent.this.lastEventTime2);
            AppLog.debug("com.fenmezo.platform.APIAgent", "----- lStreamType -----" + this.streamType);
            MediaPlayer player = APIAgent.this.alertPlayer;
            if (player != null) {
              player.reset();
              // While a call is pending, ids 55, 56, 57 and 64 are remembered as pending.
              // onCompletion can then replay them while ringing, and clears the pending id
              // afterwards.
              if (GlobalSettingsAgent.getInstance().isOutgoingCallPending() || GlobalSettingsAgent.getInstance().isIncomingCallPending() || GlobalSettingsAgent.getInstance().isCallSetupPending()) {
                long toneId = APIAgent.this.lastEventTime2;
                if (toneId == 55L || toneId == 56L || toneId == 57L || toneId == 64L) {
                  APIAgent.this.setPendingToneId(toneId);
                }
              }

              APIAgent.pttDetected = true;
              AppLog.debug("com.fenmezo.platform.APIAgent", " PlayInCallTonethread mMediaPlayer.reset()");
              if (!APIAgent.this.audioInitialized) {
                APIAgent.this.initAudio();
              }

              // The tone id is narrowed to int to look up its asset. A null descriptor skips
              // playback for this pass.
              AssetDescriptor descriptor = APIAgent.this.getToneResource((int) APIAgent.this.lastEventTime2);
              if (descriptor != null) {
                APIAgent.this.alertPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                float toneVolume = GlobalSettingsAgent.getInstance().getToneVolumeLevel();
                AppLog.debug("com.fenmezo.platform.APIAgent", "----- toneVolumeLevel From FW-----" + toneVolume);
                // The device fix forces 0.1 over any setting. Otherwise a stored level of 0 is
                // taken as full volume 1.0, so a zero setting never silences tones.
                if (DeviceSpecificConfiguration.isFixedToneVolumeRequired()) {
                  AppLog.debug("com.fenmezo.platform.APIAgent", "----- toneVolumeLevel reduced to 0.1f-----");
                  toneVolume = 0.1F;
                } else if (toneVolume == 0.0 || toneVolume == 0.0F) {
                  toneVolume = 1.0F;
                }

                BluetoothHeadsetState bluetoothState = AppContextHolder.getInstance().getBluetoothHeadsetState();
                WiredHeadsetState wiredState = AppContextHolder.getInstance().getWiredHeadsetState();
                UsbAudioStates usbState = AppContextHolder.getInstance().getUsbHeadsetState();
                // Usage 1 is USAGE_MEDIA and content type 2 is CONTENT_TYPE_MUSIC. The stream type
                // still comes from the tone id through the legacy stream setting.
                APIAgent.this.alertPlayer.setAudioAttributes((new AudioAttributes.Builder()).setUsage(1).setLegacyStreamType(this.streamType).setContentType(2).build());
                if (FeatureFlags.streamAudioFocusEnabled && Build.MODEL.contains("MSLB-MKZ")) {
                  APIAgent.this.requestAudioFocus(this.audioManager, this.streamType, 3);
                } else {
                  // Focus gain 3 is AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, which lets other audio
                  // keep playing quieter under the tone.
                  this.audioManager.requestAudioFocus(new AudioFocusRequest.Builder(3).build());
                }

                AppLog.debug("com.fenmezo.platform.APIAgent", "APIAgent isBluetoothScoOn() =" + this.audioManager.isBluetoothScoOn());
                // In speaker mode, an optional per-tone delay comes first. The speaker route is
                // forced only for ids 17, 20 and 5, or while ringing or in a call.
                if (AudioDeviceState.getInstance().isSpeakerphoneOn()) {
                  long playDelay = DeviceSpecificConfiguration.getPlayToneDelay(APIAgent.this.lastEventTime2);
                  if (playDelay != 0L) {
                    try {
                      Thread.sleep(playDelay);
                    } catch (InterruptedException interrupted) {
                      AppLog.error("com.fenmezo.platform.APIAgent", interrupted);
                    }
                  }

                  CallHistoryService callsService = (CallHistoryService) ServiceLocator.getInstance().getService(ServiceType.ENUM_CALLS_INTERFACE);
                  long toneId = APIAgent.this.lastEventTime2;
                  if (toneId == 17L || toneId == 20L || toneId == 5L || GlobalSettingsAgent.isRinging() || callsService.isCallActive() || GlobalSettingsAgent.callInProgress) {
                    APIAgent.this.audioRouter.routeAlertToSpeaker(true);
                  }
                } else {
                  // Routing picks the first match: prioritized BT, then USB, wired, BT, the two
                  // earpiece cases, and the speaker as the last choice. Reordering changes which
                  // output wins when several are connected.
                  if (DeviceSpecificConfiguration.isBtRoutingToBePrioritized() && bluetoothState.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED) && GlobalSettingsAgent.getInstance().isBluetoothHeadsetEnabled()) {
                    if (!APIAgent.this.audioRouter.isBluetoothScoStateOn()) {
                      APIAgent.this.audioRouter.routeAlertToBtHeadset();
                    }
                  } else if (usbState.equals(UsbAudioStates.ENUM_USB_HEADSET_CONNECTED)) {
                    AppLog.debug("com.fenmezo.platform.APIAgent", "Inside USB connected state");
                    // The USB route sets mode 0 first and then waits 100 ms before playback
                    // starts.
                    APIAgent.this.audioRouter.setAudioMode(0);
                    APIAgent.this.audioRouter.routeAlertToUsbHeadset();

                    try {
                      Thread.sleep(100L);
                    } catch (InterruptedException interrupted) {
                      AppLog.error("com.fenmezo.platform.APIAgent", interrupted);
                    }
                  } else if (wiredState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) {
                    APIAgent.this.audioRouter.routeAlertToWiredHeadset();

                    try {
                      // Wired headsets wait 2000 ms on the listed device, or 300 ms when the
                      // device is not R5; other devices start at once.
                      if (DeviceSpecificConfiguration.isXp7700MusicTone(APIAgent.this.lastEventTime2)) {
                        Thread.sleep(2000L);
                        GlobalSettingsAgent.wiredHeadsetDelayPending = false;
                      } else if (DeviceSpecificConfiguration.isNotR5OrMslb()) {
                        AppLog.debug("com.fenmezo.platform.APIAgent", "Device is not R5");
                        Thread.sleep(300L);
                      }
                    } catch (InterruptedException interrupted) {
                      AppLog.error("com.fenmezo.platform.APIAgent", interrupted);
                    }
                  } else if (bluetoothState.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED) && GlobalSettingsAgent.getInstance().isBluetoothHeadsetEnabled()) {
                    if (!APIAgent.this.audioRouter.isBluetoothScoStateOn()) {
                      APIAgent.this.audioRouter.routeAlertToBtHeadset();
                    }
                  } else if (POCMisc.getInstance().isAmbientCallActive() && ringerMode == 2 && APIAgent.this.isEmergencyAlertCode(APIAgent.this.lastEventTime2) && APIAgent.this.audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE)) {
                    // The flag records that this alert was moved off the earpiece, so the
                    // completion and error listeners know to move it back. Ringer mode 2 is
                    // RINGER_MODE_NORMAL.
                    APIAgent.this.earpieceAlertActive = true;
                    APIAgent.this.audioRouter.routeAlertToSpeaker(true);
                  } else if (APIAgent.this.isKnownTimerId(APIAgent.this.lastEventTime2) && ringerMode == 2 && APIAgent.this.audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE)) {
                    // This is a separate flag for known timer ids, so its undo is tracked apart
                    // from the emergency case.
                    APIAgent.this.secondaryEarpieceActive = true;
                    APIAgent.this.audioRouter.routeAlertToSpeaker(true);
                  } else if (!APIAgent.this.audioRouter.isBluetoothScoStateOn()) {
                    APIAgent.this.audioRouter.routeAlertToSpeaker(false);
                    if (DeviceSpecificConfiguration.isRgToneDelayDevice()) {
                      AppLog.debug(this.getClass().getName(), "---playToneTask 2-------" + APIAgent.this.lastEventTime2);

                      try {
                        if (!DeviceSpecificConfiguration.isAlwaysBtRoutingRequired()) {
                          long toneDelay = DeviceSpecificConfiguration.getToneDelay(APIAgent.this.lastEventTime2);
                          if (toneDelay != 0L) {
                            Thread.sleep(toneDelay);
                          }
                        }
                      } catch (InterruptedException interrupted) {
                        AppLog.error("com.fenmezo.platform.APIAgent", interrupted);
                      }
                    }
                  }
                }

                // Ids 9 and 40 mute the microphone unless it is already muted or the model is
                // XP9900. Nothing in this thread unmutes it.
                if (APIAgent.this.lastEventTime2 == 9L || APIAgent.this.lastEventTime2 == 40L) {
                  if (!this.audioManager.isMicrophoneMute() && !DeviceSpecificConfiguration.getModel().contains("XP9900")) {
                    this.audioManager.setMicrophoneMute(true);
                    AppLog.debug("com.fenmezo.platform.APIAgent", "----- MuteMicrophone() >> Microphone muted -----");
                    AppLog.write(AppLog.DEFAULT_MODULE, "com.fenmezo.platform.APIAgent", AppLog.DEFAULT_LEVEL, "----- MuteMicrophone() >> Microphone muted -----");
                  }
                }

                AppLog.debug("com.fenmezo.platform.APIAgent", "-----PlayInCallTonethread toneVolumeLevel-----" + toneVolume);
                APIAgent.this.alertPlayer.setVolume(toneVolume, toneVolume);
                AppLog.debug("com.fenmezo.platform.APIAgent", "--- Before mInCallMediaPlayer.prepare()-------");
                APIAgent.this.alertPlayer.prepare();
                AppLog.debug("com.fenmezo.platform.APIAgent", "--- After mInCallMediaPlayer.prepare()-------");
                if (!DeviceSpecificConfiguration.isAlwaysBtRoutingRequired() && APIAgent.this.audioRouter.getActiveRoutingDevice() == PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_BT) {
                  try {
                    if (AudioDeviceState.getInstance().getBtAudioState() != BtAudioState.ENUM_BT_AUDIO_CONNECTED) {
                      // When audio is routed to BT, playback waits until BT audio reports
                      // connected. await has no timeout, so this thread blocks until the latch
                      // opens.
                      APIAgent.this.audioRouter.getBtConnectedLatch().await();
                    }
                  } catch (InterruptedException interrupted) {
                    AppLog.error("com.fenmezo.platform.APIAgent", interrupted);
                  }
                }

                if (APIAgent.this.lastEventTime2 == 39L) {
                  // getDuration is only valid after prepare, so this must stay below prepare().
                  // The timer gets 200 ms beyond the tone, e.g. a 3000 ms tone arms it for 3200
                  // ms.
                  APIAgent.this.setEmergencyToneTimer(APIAgent.this.alertPlayer.getDuration() + 200);
                }

                if (!GlobalSettingsAgent.btAudioModeEnabled && APIAgent.this.lastEventTime2 == 5L) {
                  // Same rule as id 39: the length is known only after prepare. It is stored with
                  // the 200 ms margin, e.g. 1500 ms becomes 1700.
                  APIAgent.this.scheduleBusyToneTimer(APIAgent.this.alertPlayer.getDuration() + 200);
                }

                APIAgent.this.alertPlayer.start();
                // Clearing enabled right after start makes each enable play exactly once. The lock
                // is the one the error listener holds while it releases the player.
                synchronized (APIAgent.this) {
                  APIAgent.this.enabled = false;
                }

                AppLog.debug("com.fenmezo.platform.APIAgent", "--- PlayInCallTonethread Played Tone-------" + APIAgent.this.lastEventTime2);
                AppLog.write(AppLog.DEFAULT_MODULE, "com.fenmezo.platform.APIAgent", AppLog.DEFAULT_LEVEL, "--- PlayInCallTonethread Played Tone------- id = " + APIAgent.this.lastEventTime2);
                AppLog.debug("com.fenmezo.platform.APIAgent", "Tone Length is: " + APIAgent.this.alertPlayer.getDuration());
                if (this.assetFile != null) {
                  this.assetFile.close();
                }
              }
            }
          } catch (Exception exception) {
            exception.printStackTrace();
            AppLog.debug("com.fenmezo.platform.APIAgent", "Exception PlayInCallTonethread: " + exception.getMessage());
            APIAgent.this.enabled = false;
            APIAgent.pttDetected = false;
            if (APIAgent.this.alertPlayer != null) {
              APIAgent.this.alertPlayer.release();
            }

            APIAgent.this.alertPlayer = null;
            APIAgent.this.alertPlayer = new MediaPlayer();
            this.configureListeners();
            PocCallAudioRouting router = APIAgent.this.audioRouter;
            if (GlobalSettingsAgent.btAudioModeEnabled && router.getActiveRoutingDevice() == PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_BT) {
              router.setAudioMode(DeviceSpecificConfiguration.getAudioStream());
            }
          }
        }
      }

      // When the thread exits, the player is reset, released and nulled, so a later thread starts
      // from a new player.
      if (APIAgent.this.alertPlayer != null) {
        APIAgent.this.alertPlayer.reset();
        APIAgent.this.alertPlayer.release();
      }

      APIAgent.this.alertPlayer = null;
    }
  }

    public class ServiceStateCallback extends TelephonyCallback implements TelephonyCallback.ServiceStateListener {

        public void onServiceStateChanged(ServiceState state) {
            // A null state is dropped and the stored service state is left as it was.
            if (state == null) {
                Logger.debug("com.fenmezo.platform.APIAgent","SSC serviceState is NULL");
                return;
            } else {
                // The state is stored before the roaming logic, so the switch below reads the
                // value from this report and not the previous one.
                APIAgent.this.serviceState = state.getState();
                Logger.debug("com.fenmezo.platform.APIAgent", "---------SSC SIM ServiceState is--------" + APIAgent.this.serviceState + " isRoaming=" + state.getRoaming());
                // Roaming handling runs only when either roaming mode is 1. Otherwise only the
                // service-state switch below acts.
                if ((CallState.getInstance().roamingModeA == 1 || CallState.getInstance().roamingModeB == 1)) {

                    boolean roaming = state.getRoaming();
                    Logger.debug("com.fenmezo.platform.APIAgent", "------SSC onServiceStateChanged isRoamingEnabled=" + roaming);
                    // This acts only when roaming differs from the stored flag. A repeated report
                    // with the same roaming value does nothing.
                    if (roaming && !CallManager.getInstance().isNwkRoamingStateEnabled()) {
                        Logger.debug("com.fenmezo.platform.APIAgent", "--- SSC serviceStateChange received and isRoamingEnabled=" + roaming);
                        CallState.getInstance().decisionMakerForTraffic(roaming, false);
                        // The traffic decision is made before the new roaming flag is stored. The
                        // next report is then compared against this value.
                        CallManager.getInstance().setNwkRoamingState(roaming);

                        // The high-priority network is only re-requested when data is not on
                        // Wi-Fi, meaning use-Wi-Fi is off or native Wi-Fi is off. The unregister,
                        // event 7 and register steps run in that order.
                        if (!CallState.getInstance().isUseWifiEnabled() || (CallState.getInstance().isUseWifiEnabled() && !AppContextHolder.getInstance().isNativeWifiOn())) {
                            unregisterHighPriorityNetwork();
                            APIAgent.this.callAgent.onEvent(7, -1L);
                            registerHighPriorityNetwork();
                        }

                    } else if (!roaming && CallManager.getInstance().isNwkRoamingStateEnabled()) {
                        Logger.debug("com.fenmezo.platform.APIAgent", "--- SSC serviceStateChange received and isRoamingEnabled=" + roaming);
                        CallState.getInstance().decisionMakerForTraffic(roaming, false);
                        CallManager.getInstance().setNwkRoamingState(roaming);

                        if (!CallState.getInstance().isUseWifiEnabled() || (CallState.getInstance().isUseWifiEnabled() && !AppContextHolder.getInstance().isNativeWifiOn())) {
                            unregisterHighPriorityNetwork();
                            APIAgent.this.callAgent.onEvent(7, -1L);
                            registerHighPriorityNetwork();
                        }

                    }

                    // State 0 is in service. On an isE4750Device device it requests the
                    // high-priority network again, with the same Wi-Fi condition as above, whether
                    // or not roaming changed.
                    if (state.getState() == 0 && DeviceSpecificConfiguration.isE4750Device() && (!CallState.getInstance().isUseWifiEnabled() || (CallState.getInstance().isUseWifiEnabled() && !AppContextHolder.getInstance().isNativeWifiOn()))) {
                        Logger.debug("com.fenmezo.platform.APIAgent", "SSC onServiceStateChanged: STATE_IN_SERVICE. call RequestNetwork");
                        registerHighPriorityNetwork();
                    }
                }

                switch (APIAgent.this.serviceState) {
                    case ServiceState.STATE_IN_SERVICE:
                        Logger.debug("com.fenmezo.platform.APIAgent", "--------- SSC STATE_IN_SERVICE --------");
                        APIAgent.this.handler.removeCallbacks(APIAgent.this.imsiRunnable);
                        // Removing the pending runnable before posting means a burst of in-service
                        // reports within 200 ms runs the service runnable only once, 200 ms after
                        // the last report.
                        APIAgent.this.handler.postDelayed(APIAgent.this.imsiRunnable, 200L);
                        break;
                    case ServiceState.STATE_OUT_OF_SERVICE:
                        Logger.debug("com.fenmezo.platform.APIAgent", "--------- SSC STATE_OUT_OF_SERVICE --------");
                        if (DeviceSpecificConfiguration.shouldLogoutOnSimRemoval()) {

                            new Thread() {
                                @Override
                                public void run() {
                                    Thread.currentThread().setName("STATE OUT OF SERVICE Thread");
                                    try {
                                        Logger.debug("com.fenmezo.platform.APIAgent", "------ SSC Sleep for some time Let the SIM STATE update  ------" + APIAgent.this.telephonyManager.getSimState());
                                        // This waits 300 ms on its own thread, so the SIM state
                                        // read below has had time to change without blocking the
                                        // telephony callback.
                                        Thread.sleep(300);
                                        Logger.debug("com.fenmezo.platform.APIAgent", "------ SSC Done with Sleep, Latest SIM STATE update  ------" + APIAgent.this.telephonyManager.getSimState());
                                    } catch (InterruptedException e) {
                                        // An interrupt only cuts the wait short. The SIM check
                                        // below still runs.
                                        e.printStackTrace();
                                    }

                                    if (APIAgent.this.telephonyManager != null) {
                                        // Event 36 is only raised while the presence state is 2.
                                        // Any other presence state ignores the SIM state.
                                        if (CallStateHolder.getInstance().getState() == 2) {

                                            Logger.debug("com.fenmezo.platform.APIAgent", "------SSC GSM  ------" + APIAgent.this.telephonyManager.getSimState());
                                            switch (APIAgent.this.telephonyManager.getSimState()) {
                                                // Any of these five SIM states counts as the SIM
                                                // being unusable and raises event 36. Every other
                                                // SIM state is only logged.
                                                case TelephonyManager.SIM_STATE_ABSENT:
                                                case TelephonyManager.SIM_STATE_UNKNOWN:
                                                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                                                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                                                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                                                    if (APIAgent.this.callAgent != null) {
                                                        Logger.debug("com.fenmezo.platform.APIAgent", "-------SSC TelephonyManager.SIM_STATE_ABSENT ------");
                                                        APIAgent.this.callAgent.onEvent(36, -1L);
                                                    }
                                                    break;
                                                default:
                                                    Logger.debug("com.fenmezo.platform.APIAgent", "------SSC default  ------");
                                                    break;
                                            }
                                        }
                                    } else {
                                        Logger.debug("com.fenmezo.platform.APIAgent", "--------- SSC mTelephonyMgr is NULL --------");
                                    }

                                }
                            }.start();
                        }
                        break;
                    case ServiceState.STATE_EMERGENCY_ONLY:
                        Logger.debug("com.fenmezo.platform.APIAgent", "--------- SSC STATE_EMERGENCY_ONLY --------");
                        break;
                    case ServiceState.STATE_POWER_OFF:
                        Logger.debug("com.fenmezo.platform.APIAgent", "--------- SSC STATE_POWER_OFF --------");
                        break;
                    default:
                        break;
                }
            }

        }
    }

    public class DataConnectionCallback extends TelephonyCallback implements TelephonyCallback.DataConnectionStateListener {
        public void onDataConnectionStateChanged(int paramInt1, int paramInt2) {
            Logger.debug("com.fenmezo.platform.APIAgent", "DCC onDataConnectionStateChanged: st= " + paramInt1 + ";nwType = " + paramInt2);
            // While native Wi-Fi carries data, mobile data changes are ignored entirely and the
            // stored network type is not updated.
            if (FeatureFlags.nativeWifiSupported && CallState.getInstance().isUseWifiEnabled() && AppContextHolder.getInstance().isNativeWifiOn()) {
                Logger.debug("com.fenmezo.platform.APIAgent", "----- DCC UseWifi ON and Native Wifi ON ignoring onDataConnectionStateChange ------");
                return;
            }
            switch (paramInt1) {
                case TelephonyManager.DATA_CONNECTED:
                    APIAgent.this.currentNetworkType = paramInt2;
                    if (APIAgent.this.callAgent != null) {
                        // Event 6 with value 1 is only sent when no call is in progress and calls
                        // are allowed. During a call the connection is recorded silently.
                        if (!CallState.callInProgress && AmbientCallChecker.isDataConnectedEventRequired()) {
                            Logger.debug("com.fenmezo.platform.APIAgent", "----------- DCC Call is not active send onDataConnectionStateChanged CONNECTED event ------------ ");
                            APIAgent.this.callAgent.onEvent(6, 1L);
                        } else {
                            Logger.debug("com.fenmezo.platform.APIAgent", "----------- DCC Call is active do nothing on onDataConnectionStateChanged CONNECTED event------------ ");
                        }
                    }else {
                        Logger.debug("com.fenmezo.platform.APIAgent", "DCC mEventListener is null ");
                    }
                    // The pending data call flag is cleared on every connect, even when there is
                    // no listener or a call is active.
                    CallState.dataCallPending = false;

                    APIAgent.this.sendNetworkBearerMessage();
                    return;
                case TelephonyManager.DATA_DISCONNECTED:
                    // A disconnect keeps the last network type. Only other states, such as
                    // connecting or suspended, reset it to unknown.
                    return;
                default:
                    APIAgent.this.currentNetworkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
                    Logger.debug("com.fenmezo.platform.APIAgent", "DCC mCurrentNetworkType is NETWORK_TYPE_UNKNOWN ");
                    return;

            }
        }


    }
}
