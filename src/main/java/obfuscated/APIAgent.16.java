package obfuscated;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.LocaleManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoNr;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import com.fenmezo.ui.receivers.ActivationTimeOutReceiver;
import com.fenmezo.ui.receivers.BatteryIntentReceiver;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

// Part of the APIAgent class: telephony listener registration, Wi-Fi lock, audio and
// locale helpers and UI timer tasks. Other members are declared in the other parts of the class.
public class APIAgent {
    private static final String TAG = "com.fenmezo.platform.APIAgent";
    public static boolean pttDetected = false;
    public Handler handler2;
    public Context context;
    public TelephonyManager telephonyManager;
    public boolean callActiveFlag;
    public boolean callAnswered;
    public boolean networkProviderEnabledFlag;
    public boolean wifiLockHeld;
    public BatteryIntentReceiver batteryReceiver = null;
    public int networkType;
    public WifiManager wifiManager;
    public PowerManager powerManager2;
    public WifiManager.WifiLock wifiLock;
    public boolean isStarted;
    public Timer alarmTimer3;
    public List<String> hostnames;
    public float brightness;
    public Network wifiNetwork;
    public Network boundNetwork;
    public long lastUpdateTime;
    public DisplayInfoCallback networkCallback;
    public PhoneStateListener phoneStateListener;
    public PhoneStateListener serviceStateListener;
    public PhoneStateListener dataConnectionListener;
    public BroadcastReceiver smsDeliveryReceiver;
    public boolean bluetoothHeadsetConnected;
    public BroadcastReceiver cbsConnectivityReceiver;
    public BroadcastReceiver mobileNetworkReceiver;
    public final BroadcastReceiver airplaneModeReceiver;
    public final BroadcastReceiver mobileInitialReceiver;
    public boolean busy;
    public String[] excludedTones;
    public final BroadcastReceiver phoneStateReceiver;
    public BroadcastReceiver wifiConnectivityReceiver;
    public BroadcastReceiver cbsNetworkReceiver;
    public BroadcastReceiver radioTechReceiver;
    public BroadcastReceiver connectivityReceiver;
    public Timer toneTimer;
    public TimerTask toneTimerTask;
    public Timer drxResetTimer;
    public TimerTask alarmTimerTask;
    public TimerTask latchTimerTask;
    public TimerTask pendingTimerTask;
    public BroadcastReceiver gpsDataClearReceiver;
    public PhoneStateListener displayInfoListener;
    public CountDownTimer activationCountDown;
    public DataConnectionCallback dataConnectionCallback;
    public ServiceStateCallback serviceStateCallback;
    public CellLocationCallback cellLocationListener2;
    public CallStateCallback callStateCallback;

    /**
     * Sends alert 1016 only if dmFlag is set when the timer expires. The finally clears dmFlag on
     * every run, even after an exception, so each arming yields at most one alert.
     */
    public class PreAlarmTimerTask extends TimerTask {
        public PreAlarmTimerTask() {
        }

        public void run() {
            try {
                Logger.d(APIAgent.TAG, "setUIPDLWPreAlarmTimer :: expired for timerId:== 1016");
                if (APIAgent.this.dmFlag) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("id", 1016L);
                    CallAlertStore.getInstance().getNotifier().sendAlert(jSONObject);
                }
            } catch (Exception e) {
                Logger.d(APIAgent.TAG, "TimerTask :: setUIPDLWPreAlarmTimer Exception...");
                e.printStackTrace();
            } finally {
                APIAgent.this.dmFlag = false;
            }
        }
    }

    /**
     * Sends {"id": 1013} when the timer fires. Exceptions are logged, not rethrown, because an
     * uncaught exception in a TimerTask ends the Timer's thread and its later tasks.
     */
    public class EmergencyHardKeyTimerTask extends TimerTask {
        public EmergencyHardKeyTimerTask() {
        }

        public void run() {
            try {
                Logger.d(APIAgent.TAG, "setUIEmrgHardKeyTimer :: expired for timerId:== 1013");
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("id", 1013L);
                CallAlertStore.getInstance().getNotifier().sendAlert(jSONObject);
            } catch (Exception e) {
                Logger.d(APIAgent.TAG, "TimerTask :: setUIEmrgHardKeyTimer Exception...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends {"id": 1009} on expiry. Exceptions are caught so the Timer thread survives.
     */
    public class VmfTimerTask extends TimerTask {
        public VmfTimerTask() {
        }

        public void run() {
            try {
                Logger.d(APIAgent.TAG, "setUIVMFTimer :: expired for timerId:== 1009");
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("id", 1009L);
                CallAlertStore.getInstance().getNotifier().sendAlert(jSONObject);
            } catch (Exception e) {
                Logger.d(APIAgent.TAG, "TimerTask :: setUIVMFTimer Exception...");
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
            if (APIAgent.getHandler(APIAgent.this) != null) {
                Message message = new Message();
                message.what = 9;
                message.obj = cellLocation;
                APIAgent.getHandler(APIAgent.this).sendMessage(message);
            }
        }
    }

    /**
     * Keeps the first 14 characters, e.g. "123456789012345" becomes "12345678901234". A shorter
     * input makes substring throw and is returned unchanged; null is returned as null.
     */
    public final String get14DigitImei2(String imei) {
        try {
            Logger.d(APIAgent.TAG, "get14DigitImei() Get 14 Digit IMEI from 15 Digit.. IMEI");
            return imei.substring(0, 14);
        } catch (Exception e) {
            e.printStackTrace();
            return imei;
        }
    }

    /**
     * Static, so it needs no APIAgent instance. It sends {"id": 1010} on expiry and catches
     * exceptions so the Timer thread survives.
     */
    public static class PttKeyPressTimerTask extends TimerTask {
        public PttKeyPressTimerTask() {
        }

        public void run() {
            try {
                Logger.d(APIAgent.TAG, "UiTimerForPTTKeyPress :: expired for timerId:== 1010");
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("id", 1010L);
                CallAlertStore.getInstance().getNotifier().sendAlert(jSONObject);
            } catch (Exception e) {
                Logger.d(APIAgent.TAG, "TimerTask :: UiTimerForPTTKeyPress Exception...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Each expiry increments emergencyAlertCount before the wake message is sent.
     */
    public class EmergencyAlertTask extends TimerTask {
        public EmergencyAlertTask() {
        }

        public void run() {
            Logger.d(APIAgent.TAG, "--- On EmergenceyAlertTimerTask Expired calling onEmergencyAlertTimerElapsed() ---");
            APIAgent.this.manageWakeLock2(0);
            CallState.getInstance().emergencyAlertCount += 1;
            APIAgent.this.sendWakeMessage();
        }
    }

    /**
     * bluetoothHeadsetConnected serves here as the registered marker for mobileInitialReceiver. It
     * is set on registering, so a second call doesn't register twice.
     */
    public void registerMobileNetworkListener2() {
        try {
            if (this.mobileInitialReceiver != null && !this.bluetoothHeadsetConnected) {
                Logger.d(TAG, "---- mMobileNetworkStateListenerInitial ----- ");
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                this.bluetoothHeadsetConnected = true;
                this.context.registerReceiver(this.mobileInitialReceiver, intentFilter);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Acts only while a call, alert or voice call is active. cancelToneTimer2 only logs the id and
     * cancels whichever tone timer is current. So the first call does the work and the rest find
     * nothing left.
     */
    public void stopTonesAndTimers2(boolean pttRelease) {
        if (CallState.getInstance().isCatoCalled() || CallState.getInstance().isAlertActive() || CallState.getInstance().isVoiceCall()) {
            if (pttRelease) {
                APIAgent.clearInstance();
                APIAgent.getInstance().resetAudioRouting2();
            }
            cancelToneTimer2(679922L);
            cancelToneTimer2(679923L);
            cancelToneTimer2(679924L);
            cancelToneTimer2(679925L);
        }
    }

    /**
     * Returns "" when the cell list is null or holds no NR cell, and keeps the last value found if
     * a call throws.
     */
    public String getNci2() {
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
                    str = String.valueOf((int) ((CellIdentityNr) ((CellInfoNr) next).getCellIdentity()).getNci());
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
    public String getRingerModeName2() {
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
        handleIntent2(intent);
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
            LocaleInfo localeInfo = ConfigurationUtils.toLocaleInfo(Resources.getSystem().getConfiguration());
            if (AmbientCallChecker.isLocaleActionRequired()) {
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
    public void unregisterMobileNetworkListener2() {
        try {
            if (this.mobileInitialReceiver != null) {
                Logger.d(TAG, "---- unregisterMobileNetworkStateListenerInitial ----- ");
                this.bluetoothHeadsetConnected = false;
                this.context.unregisterReceiver(this.mobileInitialReceiver);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Always returns a string. The fallback is returned when the device reports a null or empty
     * IMEI or a call throws. When isPttPackage2(7) holds, an IMEI of 15 or more digits is cut to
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
            if (isPttPackage2(7)) {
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
    public void startListening2() {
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
            if (PermissionCompat.checkPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                Logger.d(TAG, "register mPhoneStateLocationCallback... ");
                this.telephonyManager.registerTelephonyCallback(this.context.getMainExecutor(), this.cellLocationListener2);
            }
            Logger.d(TAG, "register NetworkStateCallbackFor5G... ");
            this.telephonyManager.registerTelephonyCallback(this.context.getMainExecutor(), this.networkCallback);
        } else {
            this.telephonyManager.listen(this.phoneStateListener, 32);
            this.telephonyManager.listen(this.dataConnectionListener, 64);
            this.telephonyManager.listen(this.serviceStateListener, 1);
            if (i >= 30) {
                Logger.d(TAG, "register for LISTEN_DISPLAY_INFO_CHANGED... ");
                this.telephonyManager.listen(this.displayInfoListener, 1048576);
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
        this.context.registerReceiver(this.phoneStateReceiver, new IntentFilter("android.net.wifi.RSSI_CHANGED"));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // At most one of these connectivity receivers is chosen. With CBS or IMS required, a
        // dedicated APN of 1 picks cbsConnectivityReceiver, 0 picks cbsNetworkReceiver, and any
        // other value registers none. Otherwise mobileNetworkReceiver is used.
        if (CallState.getInstance().cbsRequired || CallState.getInstance().imsRequired || (CallManager.getInstance().isNwkRoamingStateEnabled() && CallState.getInstance().imsPreferred && (CallState.getInstance().dedicatedApnType == 1 || CallState.getInstance().secondaryApnType == 1))) {
            if (CallState.getInstance().getDeviceDedicatedApn() == 1) {
                this.context.registerReceiver(this.cbsConnectivityReceiver, intentFilter);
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
        if (CallState.getInstance().dedicatedApnType == 1 && AmbientCallChecker.isE4750Device()) {
            IntentFilter intentFilter3 = new IntentFilter();
            intentFilter3.addAction("android.intent.action.RADIO_TECHNOLOGY");
            this.context.registerReceiver(this.radioTechReceiver, intentFilter3);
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
        this.context.registerReceiver(this.connectivityReceiver, intentFilter5);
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
    public void logMemoryUsage2() {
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
    public void setCellularNetwork2(Network network) {
        this.wifiNetwork = network;
    }

    /**
     * The id only appears in the log. The single toneTimer and toneTimerTask are cancelled and
     * nulled, so a repeated call is a no-op.
     */
    public void cancelToneTimer2(long nId) {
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
    public void acquireWifiLock2() {
        try {
            int i = Build.VERSION.SDK_INT;
            if (i <= 29) {
                // wifiLockHeld stops a second lock from being created and acquired. It is reset on
                // any exception, so a later call tries again.
                if (!this.wifiLockHeld) {
                    int i2 = isHighPerfLockSupported2(9) ? 3 : 1;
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
    public final void loadToneFileNames2() {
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
            if (FeatureFlags.heartbeatEnabled && !AmbientCallChecker.isOneTouchDevice()) {
                startForceDataAlarm6(50000, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "----- resetCdeHeartBeatAlarm Exit ----");
    }
}
