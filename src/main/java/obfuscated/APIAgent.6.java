package obfuscated;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import com.fenmezo.mcvideo.videosource.VideoSource;
import com.fenmezo.mcvideo.videosource.VideoSourceManager;
import com.fenmezo.ui.receivers.ForceDataAlarmReceiver;
import com.fenmezo.ui.receivers.LedDisplayReceivers;
import com.fenmezo.ui.receivers.PTTRockerIntentReceiver;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class APIAgent {
    private static final String TAG = "com.fenmezo.platform.APIAgent";

    public long callStartTime;
    public String cachedLocale;
    public String cachedImsi;
    public Handler handler2;
    public boolean enabled;
    public TimerTask stopTask;

    public static long lastCellUpdateTime = -1L;
    public TelephonyManager telephonyManager;

    public static Activity activity = null;
    public final String applicationId;

    public TimerTask emergencyTask;

    public long elapsedTime;

    public AgentDelegate agentDelegate;
    public EventListener callAgent;
    public PowerManager.WakeLock wakeLock3;
    public PowerManager powerManager3;
    public Context context;

    public AgentComponent agentComponent;
    public Thread workerThread;
    public long lastActivityTime;
    public WifiManager.WifiLock wifiLock;
    public HandlerThread mainHandlerThread;
    public HandlerThread auxHandlerThread;
    public HandlerThread backgroundHandlerThread;
    public Network network;
    public BroadcastReceiver stateReceiver;
    public BroadcastReceiver eventReceiver;
    public String statusText;
    public Timer geoFenceTimer;
    public TimerTask geoFenceTask;
    public final BroadcastReceiver connectivityReceiver;
    public BroadcastReceiver alarmReceiver;
    public Timer statusTimer;
    public CountDownTimer countDownTimer3;
    public Timer alarmTimer;
    public PhoneStateListener phoneStateListener;
    public TimerTask refreshTask;

    public class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        public void onCallStateChanged(int state) {
            APIAgent.handleCallStateChanged(APIAgent.this, state);
        }
    }

    public class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
        public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
            int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
            Logger.log(APIAgent.TAG, "NetworkStateCallbackFor5G :: onDisplayInfoChanged() :: getOverrideNetworkType is:=== " + overrideNetworkType);
            // LTE Advanced Pro, NR non-standalone and NR advanced overrides all map to 20. Every
            // other override, including none, maps to -1.
            switch (overrideNetworkType) {
                case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO:
                case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA:
                case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED:
                    POCMisc.getInstance().setDisplayNetworkType(20);
                    return;
                default:
                    POCMisc.getInstance().setDisplayNetworkType(-1);
                    return;
            }
        }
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
    public int getWifiStrength2() {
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

    public void cancelRepeatTimer2() {
        Logger.log(TAG, "-------------called cancelRepeatTimer() -----------");
        // When the alarm-based timers are enabled, only the alarm with this id is cancelled and
        // removed. The Timer fields below are then left untouched.
        if (FeatureFlags.cdeTimersEnabled) {
            Logger.log(TAG, "-------------called cancelCDEAlarm() for timer id -----------679914");
            CdeAlarmManager.getInstance().cancelAlarm(679914L);
            AlarmRegistry.remove(679914L);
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

    public int getCallState2() {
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

    public LedDisplayReceivers ledDisplayReceiver;
    public PTTRockerIntentReceiver pttRockerReceiver;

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
     * exactly zero calls manageWakeLock2(1), resets callStartTime to 30000 and restarts the wake
     * lock timer.
     */
    public void releaseWakeLockOnTasksDone() {
        Logger.log(TAG, "releaseWLOnTimerTasksDone ENtry..." + GlobalSettingsAgent.getInstance().pendingTimerTaskCount);
        GlobalSettingsAgent.getInstance().pendingTimerTaskCount--;
        if (GlobalSettingsAgent.getInstance().pendingTimerTaskCount == 0) {
            manageWakeLock2(1);
            callStartTime = 30000;
            if (countDownTimer3 != null) {
                countDownTimer3.cancel();
            }
            resetWakeLockTimer();
        }
        Logger.log(TAG, "releaseWLOnTimerTasksDone ENtry...");
    }

    public long lastEventTime;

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
            AudioRoute audioRoute = AppContextHolder.getInstance().getBluetoothHeadsetState();
            WiredHeadsetState wiredHeadsetState = AppContextHolder.getInstance().getWiredHeadsetState();
            switch (typeOfAlert) {
                case 18:
                    // The empty branch returns the initial true.
                    if ((audioRoute.equals(AudioRoute.ENUM_BLUETOOTH_HEADSET_CONNECTED)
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
                    if ((audioRoute.equals(AudioRoute.ENUM_BLUETOOTH_HEADSET_CONNECTED)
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
        alarmTimer = new Timer();
        emergencyTask = new EmergencyHardKeyTimerTask();
        alarmTimer.schedule(emergencyTask, i2);
    }

    public class EmergencyHardKeyTimerTask extends TimerTask {

        public EmergencyHardKeyTimerTask() {
        }

        @Override
        public void run() {
            try {
                Logger.log(APIAgent.TAG, "setUIEmrgHardKeyTimer :: expired for timerId:== 1013");
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("id", 1013L);
                AppRuntime.getInstance().getTimerManager().onTimerExpired(jSONObject);
            } catch (Exception e) {
                Logger.log(APIAgent.TAG, "TimerTask :: setUIEmrgHardKeyTimer Exception...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the location area code as text. Returns "" when there is no ready SIM, no cell
     * location, or an exception is thrown.
     */
    public String getLac2() {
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
            mPrefs.edit().putFloat("application.version.name", getAppVersion()).apply();
        }
    }

    public void unbindProcessFromNetwork() {
        Logger.log(TAG, "unBindProcessFromDedicatedNwk: isCDENeedsToBeNotified:==" + GlobalSettingsAgent.getInstance().cdeNeedsToBeNotified);
        GlobalSettingsAgent.getInstance();
        Logger.log(TAG, "unBindProcessFromDedicatedNwk: isPTTTrafficDedicated:==" + GlobalSettingsAgent.pttTrafficDedicated);
        if (GlobalSettingsAgent.getInstance().cdeNeedsToBeNotified) {
            GlobalSettingsAgent.getInstance();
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
            listener.stopListening();
        }
    }

    public class DisableTask extends TimerTask {

        @Override
        public void run() {
            audioHelper.setActive(false);
        }
    }
}
