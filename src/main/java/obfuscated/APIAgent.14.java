package obfuscated;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.CellLocation;
import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import com.kn.jni.KN_DISCONNECT_REASON;
import com.fenmezo.ui.receivers.AwsDmReceiver;
import com.fenmezo.ui.receivers.EmergencyAlertAlarmReceiver;
import com.fenmezo.ui.receivers.LedDisplayReceivers;
import com.fenmezo.ui.receivers.RockerButtonLedOptionsReceiver;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;

public class APIAgent {
    public static boolean fakePowerOffMode = false;
    public Handler handler2;
    public final String applicationId;
    public final String clientId;
    public final String clientName;
    public Context context;
    public CallAgent callAgent;
    public TelephonyManager telephonyManager;
    public boolean firstNetUp;
    public boolean callAnswered;
    public boolean suspended;
    public PlatformHelper platformHelper;
    public ConcurrentHashMap<Long, Long> alarmTimers;
    public int toneState;
    public String lastCallStateText;
    public double accuracy;
    public RockerButtonLedOptionsReceiver rockerLedReceiver;
    public AwsDmReceiver dmReceiver;
    public AwsDmReceiver awsDmReceiver;
    public LedDisplayReceivers ledDisplayReceiver;
    public PowerManager powerManager2;
    public PowerManager.WakeLock wakeLock2;
    public LocationRequester audioHelper;
    public Timer emergencyAlertTimer;
    public TimerTask emergencyAlertTimerTask;
    public Thread workerThread;
    public int lastErrorCode;
    public final int maxRetries;
    public float brightness;
    public boolean cdeTimerActive;
    public boolean lowBatteryTimerActive;
    public Network wifiNetwork;
    public ExecutorService executorService;
    public TimerTask periodicTask;
    public Timer periodicTimer;
    public Set<Activity> activities;
    public final BroadcastReceiver phoneStateReceiver;
    public Network activeNetwork;
    public BroadcastReceiver connectivityReceiver;
    public Timer drxResetTimer;
    public Timer uiTimer;
    public TimerTask uiTimerTask;
    public Timer offlineAlertTimer;
    public Timer secondaryAlarmTimer;
    public CountDownTimer wakeLockCountDownTimer;
    public Timer emergencyHardKeyTimer;
    public Timer alarmTimer;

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
                AppRuntime.getInstance().getTimerCallback().onTimerExpired(jSONObject);
            } catch (Exception e) {
                Logger.log("com.fenmezo.platform.APIAgent", "TimerTask :: UiTimerForPTTKeyRelease Exception...");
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
                AppRuntime.getInstance().getTimerCallback().onTimerExpired(jSONObject);
            } catch (Exception e) {
                Logger.log("com.fenmezo.platform.APIAgent", "CountDownTimer :: uiTimer Exceptionn...");
                e.printStackTrace();
            }
        }
    }

    public void sendCallStatusBroadcast(int callState, int disconnectReason) {
        Logger.log("com.fenmezo.platform.APIAgent", "Entering sendAmbientCallBroadcast. callState = " + callState + ", isFakePowerOffMode = " + fakePowerOffMode + ", dReason = " + disconnectReason);
        // Only Evolve and Sq80x devices receive the PTT_CALL_STATUS broadcast. Other devices
        // return with no exit log.
        if (!DeviceSpecificConfiguration.isEvolveOrSq80x()) {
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

    public String getMultiValueImei2() {
        String imei2 = getImei2();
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
                return imei2 + "-" + truncateImei(imei2);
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
        // Each tick calls audioHelper.onTimerTick(false), so audioHelper must be set before the
        // timer starts, as it is just above.
        TimerTask locationTimerTask = new DisableTask();
        periodicTask = locationTimerTask;
        // The interval is multiplied in int arithmetic, so 30 seconds gives 30000 ms for both the
        // first delay and the period. Values above 2147483 seconds overflow, and Timer.schedule
        // throws IllegalArgumentException for a period of zero or less.
        this.periodicTimer.schedule(locationTimerTask, (long) (intervalSeconds * 1000), (long) (intervalSeconds * 1000));
    }

    public int getCellSignalLevel2() {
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
            SharedPreferences prefs = PrefsHelper.getPreferences(getApplicationContext(), getApplicationContext().getPackageName() + "_preferences_new");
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
        CountDownTimer countDownTimer = this.wakeLockCountDownTimer;
        if (countDownTimer != null) {
            countDownTimer = null;
        }
        this.wakeLockCountDownTimer = countDownTimer;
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
                // Playback runs on executorService so the caller is not blocked. The thread is
                // renamed per channel to make the logs traceable, and a rejected task is caught
                // and logged.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Thread.currentThread().setName("Thread_PlayChannelTone" + channelId);
                        Logger.log("com.fenmezo.platform.APIAgent", "----executorService.execute():PlayChannelTones for channel id ?----" + channelId);
                        APIAgent.playChannelTone(APIAgent.this, channelId);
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

    public boolean isBluetoothHeadsetConnected2() {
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

    public String getBaseBandVersion2() {
        String baseBandVersion = "";
        try {
            if (DeviceSpecificConfiguration.isE6782OrE6560Family()) {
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

    public class ResetDrxTask extends TimerTask {
        public ResetDrxTask() {
        }

        @Override
        public void run() {
            Logger.log("com.fenmezo.platform.APIAgent", "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
            // Each expiry task calls manageWakeLock2(0) and counts the expiry before it runs its
            // own action.
            APIAgent.this.manageWakeLock2(0);
            GlobalSettingsAgent.getInstance().timerExpiryCount += 1L;
            APIAgent.this.resetDrx();
        }
    }

    public class ToneRepeatTask extends TimerTask {
        @Override
        public void run() {
            Logger.log("com.fenmezo.platform.APIAgent", "-------------On onToneRepeateTimerExpired------------");
            APIAgent.this.onToneRepeatTimerExpired();
        }
    }

    public class DisableTask extends TimerTask {
        @Override
        public void run() {
            APIAgent.this.audioHelper.onTimerTick(false);
        }
    }

    public class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {

        /**
         * TelephonyCallback requires API 31. Call state changes are forwarded to handleCallState
         * with this agent.
         */
        @Override
        public void onCallStateChanged(int state) {
            APIAgent.handleCallState(APIAgent.this, state);
        }
    }

    public class EmergencyAlertTask extends TimerTask {
        public EmergencyAlertTask() {
        }

        @Override
        public void run() {
            Logger.log("com.fenmezo.platform.APIAgent", "--- On EmergenceyAlertTimerTask Expired calling onEmergencyAlertTimerElapsed() ---");
            APIAgent.this.manageWakeLock2(0);
            GlobalSettingsAgent.getInstance().timerExpiryCount += 1L;
            APIAgent.this.sendWakeMessage();
        }
    }

    public class LocationThresholdTask extends TimerTask {
        public LocationThresholdTask() {
        }

        @Override
        public void run() {
            Logger.log("com.fenmezo.platform.APIAgent", "--- On LocationThresholdTask Expired calling unRegisterLocationListner() ---");
            APIAgent.this.manageWakeLock2(0);
            GlobalSettingsAgent.getInstance().timerExpiryCount += 1L;
            APIAgent.this.stopLocationUpdates();
        }
    }

    public class UILocationUpdateTask extends TimerTask {
        public UILocationUpdateTask() {
        }

        @Override
        public void run() {
            Logger.log("com.fenmezo.platform.APIAgent", "--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
            APIAgent.this.sendUiLocationMessage();
        }
    }
}
