package obfuscated;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.CellLocation;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import com.fenmezo.ui.receivers.AwsDmReceiver;
import java.io.FileDescriptor;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;

public class APIAgent {
    private static final String CLASS_NAME = "com.fenmezo.platform.APIAgent";
    public static boolean gcmTonePlaying = false;
    public static boolean audioInUse = false;
    public Context context;
    public TelephonyManager telephonyManager;
    public boolean firstNetUp;
    public boolean enabled2;
    public boolean featureEnabled;
    public PlatformModule platformModule;
    public AwsDmReceiver idmReceiver;
    public WifiManager.WifiLock wifiLock;
    public PowerManager.WakeLock wakeLock;
    public PowerManager.WakeLock wakeLock2;
    public PowerManager.WakeLock wakeLock3;
    public RequestCallback pendingCallback;
    public PowerManager.WakeLock cdeAlarmWakeLock;
    public Timer locationTimer;
    public TimerTask locationTask;
    public boolean cdeTimerActive;
    public Network activeNetwork;
    public Network activeNetwork2;
    public Vector<Integer> channelIds;
    public ExecutorService executor2;
    public ExecutorService executorPoolAlt;
    public String lacCache;
    public MediaPlayer alertPlayer;
    public final BroadcastReceiver phoneStateReceiver;
    public ExecutorService executor;
    public Network defaultNetwork;
    public BroadcastReceiver connectivityReceiver;
    public Timer toneTimer;
    public Timer pttReleaseTimer;
    public TimerTask pttReleaseTask;
    public Timer vmfTimer;
    public TimerTask vmfTask;
    public CountDownTimer countDownTimer;
    public CallStateCallback callStateCallback;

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
                Logger.debug(APIAgent.CLASS_NAME, "setEndUIVMFTimer :: expired for timerId:== 1012");
                JSONObject obj = new JSONObject();
                obj.put("id", 1012L);
                AppRuntime.getInstance().getEventHandler().handleEvent(obj);
            } catch (Exception e2) {
                Logger.debug(APIAgent.CLASS_NAME, "TimerTask :: setEndUIVMFTimer Exception...");
                e2.printStackTrace();
            }
        }
    }

    /**
     * Posts event id 1011 to the runtime event handler once the PTT key release timer fires.
     */
    public static class PttKeyReleaseTask extends TimerTask {
        public PttKeyReleaseTask() {
        }

        @Override
        public void run() {
            try {
                Logger.debug(APIAgent.CLASS_NAME, "UiTimerForPTTKeyRelease :: expired for timerId:== 1011");
                JSONObject obj = new JSONObject();
                obj.put("id", 1011L);
                AppRuntime.getInstance().getEventHandler().handleEvent(obj);
            } catch (Exception e2) {
                Logger.debug(APIAgent.CLASS_NAME, "TimerTask :: UiTimerForPTTKeyRelease Exception...");
                e2.printStackTrace();
            }
        }
    }

    public class IdmExpiryTask extends TimerTask {
        public IdmExpiryTask() {
        }

        @Override
        public void run() {
            Logger.debug(APIAgent.CLASS_NAME, "--- On IDMExpiryTask Expired calling onIdmTokenExpired() ---");
            APIAgent.onIdmTokenExpired(APIAgent.this);
        }
    }

    /**
     * Posts event id 1007 to the runtime event handler once the UI timer fires.
     */
    public class UiTimerTask extends TimerTask {
        public UiTimerTask() {
        }

        @Override
        public void run() {
            try {
                Logger.debug(APIAgent.CLASS_NAME, "UITimerTask :: expired for timerId:== 1007");
                JSONObject obj = new JSONObject();
                obj.put("id", 1007L);
                AppRuntime.getInstance().getEventHandler().handleEvent(obj);
            } catch (Exception e2) {
                Logger.debug(APIAgent.CLASS_NAME, "CountDownTimer :: uiTimer Exceptionn...");
                e2.printStackTrace();
            }
        }
    }

    /**
     * Releases wake lock 2, counts a location timeout, then clears the location state. It has no
     * catch, so an exception ends its Timer thread.
     */
    public class ResetDrxTask extends TimerTask {
        public ResetDrxTask() {
        }

        @Override
        public void run() {
            Logger.debug(APIAgent.CLASS_NAME, "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
            APIAgent.this.manageWakeLock2(0);
            GlobalSettingsAgent.getInstance().locationTimeoutCount++;
            APIAgent.this.clearLocationState();
        }
    }

    public class ToneRepeatTask extends TimerTask {
        @Override
        public void run() {
            Logger.debug(APIAgent.CLASS_NAME, "-------------On onToneRepeateTimerExpired------------");
            APIAgent.this.onToneRepeatTimerExpired();
        }
    }

    /**
     * Does the same steps as ResetDrxTask, but ends by stopping location updates instead of
     * clearing the location state.
     */
    public class LocationThresholdTask extends TimerTask {
        public LocationThresholdTask() {
        }

        @Override
        public void run() {
            Logger.debug(APIAgent.CLASS_NAME, "--- On LocationThresholdTask Expired calling unRegisterLocationListner() ---");
            APIAgent.this.manageWakeLock2(0);
            GlobalSettingsAgent.getInstance().locationTimeoutCount++;
            APIAgent.this.stopLocationUpdates();
        }
    }

    /**
     * A lock that was never created is logged as not held.
     */
    public void printWakeLockStatus() {
        Logger.debug(CLASS_NAME, "printWakeLockStatus()");
        if (this.wifiLock != null) {
            Logger.log(Logger.LEVEL_INFO, CLASS_NAME, Logger.CATEGORY_AGENT, "IS_WIFE_LOCK_FOR_WIFI_HELD = " + this.wifiLock.isHeld());
        } else {
            Logger.log(Logger.LEVEL_INFO, CLASS_NAME, Logger.CATEGORY_AGENT, "IS_WIFE_LOCK_FOR_WIFI_HELD = false");
        }
        if (this.wakeLock2 != null) {
            Logger.log(Logger.LEVEL_INFO, CLASS_NAME, Logger.CATEGORY_AGENT, "IS_SD_WAKE_LOCK_HELD = " + this.wakeLock2.isHeld());
        } else {
            Logger.log(Logger.LEVEL_INFO, CLASS_NAME, Logger.CATEGORY_AGENT, "IS_SD_WAKE_LOCK_HELD = false");
        }
        if (this.cdeAlarmWakeLock != null) {
            Logger.log(Logger.LEVEL_INFO, CLASS_NAME, Logger.CATEGORY_AGENT, "IS_CDE_ALARM_MANAGER_WAKE_LOCK_HELD = " + this.cdeAlarmWakeLock.isHeld());
        } else {
            Logger.log(Logger.LEVEL_INFO, CLASS_NAME, Logger.CATEGORY_AGENT, "IS_CDE_ALARM_MANAGER_WAKE_LOCK_HELD = false");
        }
    }

    /**
     * fd must be a FileDescriptor, otherwise the cast throws. Binding happens only when the agent
     * has a bound network, and a bind failure is logged, leaving the socket on the default route.
     */
    public void setFd(Object fd) {
        FileDescriptor descriptor = (FileDescriptor) fd;
        Logger.debug(CLASS_NAME, "setFD: isValidFD" + descriptor.valid());
        if (getAgent().getBoundNetwork() != null) {
            Network network = getAgent().getBoundNetwork();
            Logger.debug(CLASS_NAME, "setFD: network: " + network);
            try {
                if (network != null) {
                    network.bindSocket(descriptor);
                } else {
                    Logger.debug(CLASS_NAME, "Wifi Case? ");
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
                Logger.debug(CLASS_NAME, "startStopMediaPlayerThread");
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    APIAgent.gcmTonePlaying = false;
                    Logger.debug(CLASS_NAME, "startStopMediaPlayerThread release");
                } else {
                    Logger.debug(CLASS_NAME, "startStopMediaPlayerThread else release");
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
        Logger.debug(CLASS_NAME, "setUITimerPTTakeRelease() Entry for timerID:== 1011");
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
        Logger.debug(CLASS_NAME, "----- setAlarmToCancelLocListner called timeInMillisecond :- for 3 minutes ");
        if (FeatureFlags.cdeAlarmEnabled) {
            CdeAlarmManager.getInstance().setAlarm(this.context, 180000L, 679912L);
            Logger.debug(CLASS_NAME, "----- Called setAlarmorTimer for-----679912");
            return;
        }
        // Runs before the location timer fields are overwritten with the new timer.
        cancelToneTimer3();
        this.locationTimer = new Timer();
        LocationThresholdTask locationThresholdTask = new LocationThresholdTask();
        this.locationTask = locationThresholdTask;
        this.locationTimer.schedule(locationThresholdTask, 180000L);
        Logger.debug(CLASS_NAME, "----- setAlarmToCancelLocListner Java timer stated :- for 3 minutes ");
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
            cancelToneTimer2(679923L);
            cancelToneTimer2(679925L);
        }
    }

    public void putNotificationOnSubLcd(String str1, String str2, String str3) {
        Logger.debug(CLASS_NAME, " ------------ putNotificationOnSubLCD ---str1---" + str1 + "---str2---" + str2 + "---str3---" + str3);
        SubLcdController subLcdController = null;
        if (CallUiRegistry.CallUiHolder.getInstance().getSubLcdController() != null) {
            subLcdController = CallUiRegistry.CallUiHolder.getInstance().getSubLcdController();
        }
        // Only non-empty strings are pushed. A null or empty argument leaves that line as the
        // controller already has it.
        if (str1 != null && str1.length() != 0 && !FeatureFlags.subLcdDisabled && subLcdController != null) {
            subLcdController.setLine1(str1);
        }
        if (str2 != null && str2.length() != 0 && !FeatureFlags.subLcdDisabled && subLcdController != null) {
            subLcdController.setLine2(str2);
        }
        if (str3 != null && str3.length() != 0 && !FeatureFlags.subLcdDisabled && subLcdController != null) {
            subLcdController.setLine3(str3);
        }
        if (subLcdController != null) {
            subLcdController.setAlertText("");
            subLcdController.setDismissLabel(StringResources.getInstance().getString("str_system_alert_dismiss"));
        }
        // When the sub LCD is disabled or no controller exists, showAlert stays 0, and 0 still
        // marks the notification as shown below.
        int showAlert = !FeatureFlags.subLcdDisabled && subLcdController != null ? subLcdController.showAlert(2) : 0;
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
     * With CDE alarms on, id 23 is cancelled in both CdeAlarmManager and EmergencyAlarmHelper.
     * Otherwise the emergency alert timers are cancelled.
     */
    public void cancelEmergencyAlertAlarm() {
        Logger.debug(CLASS_NAME, "----- cancelEmergencyAlertAlarm called ----");
        if (FeatureFlags.cdeAlarmEnabled) {
            CdeAlarmManager.getInstance().cancelAlarm(23L);
            EmergencyAlarmHelper.cancelAlarm(23L);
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
                    APIAgent.prepareIdmExpiry(APIAgent.this);
                    if (!FeatureFlags.cdeAlarmEnabled) {
                        APIAgent.scheduleIdmExpiry(APIAgent.this, idmExpiryInMs);
                    } else {
                        APIAgent.getAgent().setCdeAlarm2(idmExpiryInMs, 679926L);
                    }
                }
            }.start();
        } catch (Exception e10) {
            Logger.debug(CLASS_NAME, "---Exception in startIDMExpiryAlarm()---" + e10.getMessage());
            e10.printStackTrace();
        }
    }

    public void enable3GForPtxUrl() {
        try {
            Logger.debug(CLASS_NAME, "Enter enable3GForPTXURL");
            Logger.debug(CLASS_NAME, "---------For non IMS device,s No routing table for Lollipop and above");
        } catch (Exception e10) {
            Logger.logException(CLASS_NAME, e10);
        }
    }

    /**
     * Returns the raw "level" extra, not a percentage scaled by "scale". 999 means no context or
     * no sticky battery intent, and a missing extra gives 0.
     */
    public int getBatteryLevel2() {
        int i10 = 999;
        Logger.debug(CLASS_NAME, "getBatteryStatus()");
        if (this.context != null) {
            // Passing a null receiver returns the last sticky BATTERY_CHANGED intent without
            // registering anything, so nothing needs unregistering.
            Intent registerReceiver = this.context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            if (registerReceiver == null) {
                Logger.debug(CLASS_NAME, "getBatteryStatus() >> Sticky intent is null.");
                return 999;
            }
            i10 = registerReceiver.getIntExtra("level", 0);
        }
        Logger.log(Logger.LEVEL_INFO, CLASS_NAME, Logger.CATEGORY_AGENT, "BATTERY_LEVEL = " + i10);
        return i10;
    }

    /**
     * The switch runs on the executor. A rejected submission is caught and logged, and the event
     * is then dropped.
     */
    public void informAppStateToCDE(final AppStateEvent event) {
        try {
            Logger.debug(CLASS_NAME, "informAppStateToCDE() called: " + event.name());
            this.executor.execute(new Runnable() {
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
                            APIAgent.setScreenState(APIAgent.this, false);
                            return;
                        case ENUM_EVENT_APP_SCREEN_ON:
                            APIAgent.setScreenState(APIAgent.this, true);
                            return;
                        default:
                            return;
                    }
                }
            });
        } catch (Exception e10) {
            e10.printStackTrace();
            Logger.debug(CLASS_NAME, "----informAppStateToCDE Exception" + event.name() + ":" + e10.getMessage());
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
                    Logger.debug(CLASS_NAME, "getCurrentMNC() : MNC from Preference = " + mncFromPlatform);
                } else if (this.telephonyManager.getSimState() != 5) {
                    Logger.debug(CLASS_NAME, "getCurrentMNC() >> SIM_STATE_NOT_READY = ");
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
                        Logger.debug(CLASS_NAME, "getCurrentMNC() : SIM_STATE_READY = " + mncFromPlatform);
                        GlobalSettingsAgent.getInstance().setMncFromPlatform(mncFromPlatform);
                    } else if (getPhoneType() != 2) {
                        Logger.debug(CLASS_NAME, "getCurrentMNC(): PHONE_TYPE_NOT_CDMA = ");
                        mncFromPlatform = "";
                    } else {
                        // The permission checks only log and the lookup goes ahead anyway. A
                        // SecurityException from getCellLocation lands in the catch below and
                        // yields the preference value, which is "" on this path.
                        if (Build.VERSION.SDK_INT >= 31) {
                            if (uk.a(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0 && uk.a(this.context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                                Logger.debug(CLASS_NAME, "getCurrentMNC() : Location permission not enabled.");
                            }
                        } else if (uk.a(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                            Logger.debug(CLASS_NAME, "getCurrentMNC() : Location permission not enabled.");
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
                            Logger.debug(CLASS_NAME, "getCurrentMNC() : PHONE_TYPE_CDMA = " + mncFromPlatform);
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
            Logger.debug(CLASS_NAME, "crash at MNC" + e10.getMessage());
        }
        Logger.debug(CLASS_NAME, "getCurrentMNC() = " + mncFromPlatform);
        return mncFromPlatform;
    }

    /**
     * Each call starts a new Timer thread and overwrites the field. Only the latest timer and task
     * stay reachable for cancelling.
     */
    public void setUiVmfTimer(int milliSeconds) {
        Logger.debug(CLASS_NAME, "setUIVMFTimer() Entry for timerID:== 1012");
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
            if (uk.a(this.context, "android.permission.READ_PHONE_STATE") != 0) {
                Logger.debug(CLASS_NAME, "getIMSI: Read Phone State Permission is disabled.");
            }
            List<SubscriptionInfo> activeSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            // A null list throws on size(), is caught below, and makes this return null.
            if (activeSubscriptionInfoList.size() > 0) {
                Logger.debug(CLASS_NAME, "activeSubscriptionInfoList.size(): " + activeSubscriptionInfoList.size());
                Logger.debug(CLASS_NAME, "subscriptionManager.getActiveSubscriptionInfoCount(): " + subscriptionManager.getActiveSubscriptionInfoCount());
                SubscriptionInfo subscriptionInfo = activeSubscriptionInfoList.get(0);
                if (subscriptionInfo != null) {
                    str = String.valueOf(subscriptionInfo.getSubscriptionId());
                } else if (activeSubscriptionInfoList.size() > 1) {
                    for (SubscriptionInfo subscriptionInfo2 : activeSubscriptionInfoList) {
                        if (subscriptionInfo2 != null) {
                            String valueOf = String.valueOf(subscriptionInfo2.getSubscriptionId());
                            Logger.debug(CLASS_NAME, "subscriptionInfo.getSubscriptionId() " + valueOf);
                            if (valueOf != null) {
                                str = valueOf;
                            }
                        }
                    }
                }
            } else {
                Logger.debug(CLASS_NAME, "No activeSubscriptionInfoList");
            }
            Logger.debug(CLASS_NAME, "getIMSI: " + str);
        } catch (Exception e10) {
            Logger.debug(CLASS_NAME, "getIMSI: " + e10.getMessage());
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
            Logger.debug(CLASS_NAME, "------- getOperatorName = " + this.telephonyManager.getNetworkOperatorName());
            return this.telephonyManager.getNetworkOperatorName();
        }
        Logger.debug(CLASS_NAME, "------- getNetworkOperatorName mTelephonyMgr is Null!!");
        return "NA";
    }

    /**
     * Returns 0.0 when there is no context or no stored version.
     */
    public float getStoredAppVersionName() {
        float f10 = 0.0f;
        if (this.context != null) {
            f10 = PrefsHelper.getPreferences(this.context, this.context.getPackageName() + "_preferences_new").getFloat("application.version.name", 0.0f);
            Logger.debug(CLASS_NAME, "storedAppVersionName: " + f10);
        }
        return f10;
    }
}
