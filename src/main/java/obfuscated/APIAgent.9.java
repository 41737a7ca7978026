package obfuscated;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import com.fenmezo.ui.receivers.AlarmReceiver;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

/**
 * Holds Android system-service handles (connectivity, telephony, alarms, power, audio) and
 * forwards device state to callAgent as numbered events. Most methods catch and log their own
 * exceptions, so callers never see a failure.
 */
public class APIAgent {

    private static final String TAG = "com.fenmezo.platform.APIAgent";

    public static long lastCellUpdateTime = -1L;
    public static boolean fakePowerOffMode = false;
    public Context context;
    public EventListener callAgent;
    public TelephonyManager telephonyManager;
    public boolean firstNetUp;
    public LollipopNetworkCallback lollipopNetworkCallback;
    public CbsNetworkCallback cbsNetworkCallback;
    public ImsNetworkCallback imsNetworkCallback;
    public DefaultNetworkCallback defaultNetworkCallback;
    public EthernetNetworkCallback ethernetNetworkCallback;
    /**
     * Created lazily by setCdeAlarm; stays null until the first alarm is set. Each entry maps a
     * timer id to itself.
     */
    public ConcurrentHashMap<Long, Long> alarmTimers;
    public long lastBatteryStatus;
    public double latitude;
    public String cachedLocale;
    public String cachedImsi;
    public PowerManager powerManager2;
    public WifiManager.WifiLock wifiLock;
    public PowerManager.WakeLock wakeLock;
    public Timer uiLocationTimer;
    public TimerTask uiLocationTimerTask;
    public Timer emergencyAlertTimer;
    public TimerTask callTimerTask;
    public Map<String, AssetFileDescriptor> assetDescriptors;
    public boolean channelToneOn;
    public final Runnable deferredRunnable;
    public final CountDownTimer countDownTimer2;
    public final BroadcastReceiver primaryReceiver;
    public final BroadcastReceiver secondaryReceiver;
    public BroadcastReceiver dynamicReceiver;
    public BroadcastReceiver optionalReceiver;
    public BroadcastReceiver extraReceiver;
    public Timer toneTimer;
    public TimerTask toneTimerTask;
    public TimerTask alarmTimerTask;
    public DataConnectionCallback dataConnectionCallback;

    /**
     * Does nothing unless mobileHighPriorityUp is set, and clears that flag only after every
     * release step succeeds. If a step throws, the catch leaves the flag true, so a later call
     * retries.
     */
    public void unregisterHighPriorityNetwork() {
        try {
            Logger.log(TAG, "--------------unRegisterForKeeingMobileHighPriorUp --" + GlobalSettingsAgent.mobileHighPriorityUp);

            if ((FeatureFlags.forceDataSupported) && !(DeviceSpecificConfiguration.isOneTouchDevice())) {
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
                        if (DeviceSpecificConfiguration.isEthernetEnabled()) {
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
                }
            } else {
                Logger.log(TAG, "--------ForceData feature not supported --------");
                if (DeviceSpecificConfiguration.isEthernetEnabled()) {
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
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public void cancelCdeAlarm(long timerId){
        Logger.log(TAG,"Entering cancelCDEAlarm");
        manageWakeLock2(1);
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
    public void callNetworkUp2() {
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
                && !AppContextHolder.getInstance().getAudioRoute().equals(AudioRoute.ENUM_BLUETOOTH_HEADSET_CONNECTED)){
            // Samsung S5: turn the speaker on only if it is not already on
            if ((!AudioDeviceState.getInstance().isHeadsetConnected())
                    && (!audioManager.isSpeakerphoneOn())){
                Logger.log(TAG,"Enabling Speaker for Samsung S5 device...");
                audioManager.setSpeakerphoneOn(true);
            }
        }else if(GlobalSettingsAgent.forceSpeakerOn
                || POCMisc.getInstance().isVideoCallActive()){
            if((!AppContextHolder.getInstance().getAudioRoute().equals(AudioRoute.ENUM_BLUETOOTH_HEADSET_CONNECTED))){
                try {
                    // Blocks the calling thread for the device tone delay. If the thread is
                    // interrupted, the interrupt is swallowed and the speaker is still enabled.
                    Thread.sleep(DeviceSpecificConfiguration.getTonePlayDelay());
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
                if ((uk.a(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                        (uk.a(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    // The permission checks only log and the lookup still runs. Any exception it
                    // throws is caught below, and the empty result is returned.
                    Logger.log(TAG, "----- getCellID() >> Location Permission not enabled ----");
                }
            } else {
                if (uk.a(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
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
    public void setToneAlarm2(long tone, int interval) {
        try {
            Logger.log(TAG, "setToneAlarm() Start " + tone + " " + interval);

            Logger.log(TAG, "---setToneAlarm () called with Timer---");
            // The previous timer for this tone is cancelled first. Each call then starts a new
            // Timer with its own thread.
            cancelToneTimer2(tone);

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

    /**
     * Timer task that reports the expiry of the UI timer (id 1007).
     */
    public class UiTimerTask extends TimerTask {
        public UiTimerTask() {}

        @Override
        public void run() {
            try {
                Logger.log(TAG, "UITimerTask :: expired for timerId:== 1007");
                JSONObject profile = new JSONObject();
                profile.put("id", 1007L);
                AppRuntime.getInstance().getTimerEventHandler().onTimerExpired(profile);
            } catch (Exception e) {
                Logger.log(TAG, "CountDownTimer :: uiTimer Exceptionn...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Timer task that reports the expiry of the PDLW pre-alarm timer (id 1016)
     * while dmFlag is set, and clears the flag afterwards.
     */
    public class PreAlarmTimerTask extends TimerTask {
        public PreAlarmTimerTask() {}

        @Override
        public void run() {

            try {
                Logger.log(TAG, "setUIPDLWPreAlarmTimer :: expired for timerId:== 1016");

                // The finally clause clears dmFlag even if reporting fails, so each setting of the
                // flag is reported at most once.
                if (dmFlag) {
                    JSONObject profile = new JSONObject();
                    profile.put("id", 1016L);
                    AppRuntime.getInstance().getTimerEventHandler().onTimerExpired(profile);
                }
            } catch (Exception e) {
                Logger.log(TAG, "TimerTask :: setUIPDLWPreAlarmTimer Exception...");
                e.printStackTrace();
            } finally {
                dmFlag = false;
            }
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
}
