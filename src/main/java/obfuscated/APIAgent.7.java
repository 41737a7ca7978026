package obfuscated;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.TelephonyManager;
import com.fenmezo.ui.receivers.AlarmReceiver;
import com.fenmezo.ui.receivers.AwsDmReceiver;
import com.fenmezo.ui.receivers.BatteryIntentReceiver;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public class APIAgent {
    private static final String TAG = "com.fenmezo.platform.APIAgent";
    public static final String ACTION = "com.fenmezo.ui.action.cde_alarm_receiver";
    public static WifiNetworkCallback wifiNetworkCallback = null;
    public static boolean pttDetected = false;
    public AudioRouter audioRouter;
    public final String apiTag;
    public Context context;
    public TelephonyManager telephonyManager;
    public LollipopNetworkCallback lollipopNetworkCallback;
    public CbsNetworkCallback cbsNetworkCallback;
    public ImsNetworkCallback imsNetworkCallback;
    public DefaultNetworkCallbackPtx defaultNetworkCallback;
    public EthernetNetworkCallback ethernetNetworkCallback;
    public long lastAlarmTime;
    public ConcurrentHashMap<Long, Long> alarmTimers;
    public BatteryIntentReceiver batteryReceiver;
    public AwsDmReceiver awsDmReceiver;
    public WifiManager.WifiLock wifiLock;
    public LocationRequester uiLocationPlugin;
    public boolean isStarted;
    public boolean cellListening;
    public Timer toneTimer;
    public boolean cdeTimerActive;
    public TimerTask uiTimerTask;
    public Timer locationTimer;
    public ArrayList<Long> timestamps;
    public Set<Activity> activities;
    public final BroadcastReceiver phoneStateReceiver;
    public BroadcastReceiver connectivityReceiver;
    public Timer alarmTimer;
    public CountDownTimer countDownTimer;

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
            if (PhoneTypeHelper.isCcForTabletEnabled() && isPttPackage(2)) {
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
                if (uk.a(context, "android.permission.ACCESS_FINE_LOCATION") != 0 && uk.a(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    Logger.log(TAG, "getTAC: Location Permission disabled.");
                }
            } else if (uk.a(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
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
        } else if (!FeatureFlags.forceDataSupported || PhoneTypeHelper.isForceDataDisabled()) {
            Logger.log(TAG, "--------ForceData feature not supported --------");
            // When force data is off, only an Ethernet request can be made, and only once.
            if (!PhoneTypeHelper.isEthernetEnabled() || CallState.highPriorityNetworkRegistered || isHighPriorityRegistered()) {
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
                    CallState.getInstance();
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
            } else if (PhoneTypeHelper.isEthernetEnabled()) {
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
                if (PhoneTypeHelper.isCcForTabletEnabled() || (this.telephonyManager.getSimState() == 5 && !CallState.getInstance().isSimRestricted(this.context))) {
                    if (PhoneTypeHelper.isHomeMccMncUnavailable()) {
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
            return this.audioRouter.applyPolicy(z);
        } catch (Exception e) {
            e.printStackTrace();
            return !z;
        }
    }

    /**
     * Reports expiry of the fixed UI timer id 1007 to the UI timer listener. Failures are logged
     * and not rethrown, so the Timer thread keeps running.
     */
    public class UiTimerTask extends TimerTask {
        public UiTimerTask() {
        }

        @Override
        public void run() {
            try {
                Logger.log(TAG, "UITimerTask :: expired for timerId:== 1007");
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("id", 1007L);
                AppRuntime.getInstance().getUiTimerListener().onTimerExpired(jSONObject);
            } catch (Exception e) {
                Logger.log(TAG, "CountDownTimer :: uiTimer Exceptionn...");
                e.printStackTrace();
            }
        }
    }

    public void handleTimerEvent(int i) {
        try {
            // The event is forwarded only when no GSM call is in progress and either a call is
            // ringing or a PTT call is active. Otherwise it is dropped.
            if (!CallState.gsmCallActive && !POCMisc.getInstance().isDeviceOnGsmCall() && (CallState.isRinging() || CallState.pttCallActive)) {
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
                if (getDefaultNetwork() != null) {
                    NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(getDefaultNetwork());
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
}
