package obfuscated;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import com.kn.jni.KN_CLIENT_TYPE;
import com.fenmezo.ui.receivers.PTTRockerIntentReceiver;
import com.fenmezo.ui.receivers.SubLcdKeysReceivers;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class APIAgent {
    public long firstTimestamp;
    public long secondTimestamp;
    public Handler handler;
    public final String apiTag;
    public Context context;
    public EventNotifier eventNotifier;
    public TelephonyManager telephonyManager;
    public boolean firstNetUp;
    public final int firstLimit;
    public final int secondLimit;
    public boolean stateFlag;
    public AgentService agentService;
    public AgentController agentController;
    public PTTRockerIntentReceiver pttRockerReceiver;
    public PowerManager.WakeLock wakeLock;
    public PowerManager.WakeLock wakeLock2;
    public LocationRequester uiLocationPlugin;
    public LocationRequester locationPlugin;
    public PowerManager powerManager;
    public HandlerThread handlerThread;
    public Timer drxResetTimer;
    public TimerTask drxResetTask;
    public PhoneStateListener phoneStateListener;
    public Handler handler2;
    public BroadcastReceiver gpsReceiver;
    public TimerTask locationUpdateTask;
    public Timer locationUpdateTimer;
    public final BroadcastReceiver statusReceiver;
    public BroadcastReceiver stateReceiver;
    public Timer uiVmfTimer;
    public TimerTask uiVmfTask;
    public TimerTask pendingTimerTask;
    public CountDownTimer countDownTimer;
    public SubLcdKeysReceivers subLcdKeysReceiver;
    public Timer auxiliaryTimer;
    public Timer latchTimer;
    public TimerTask latchTimerTask;

    /*
     * Notifies the UI that the VMF timer (id 1009) has expired.
     */
    public class UiVmfTimerTask extends TimerTask {
        public UiVmfTimerTask() {}

        @Override
        public void run() {
            try {
                Logger.d("com.fenmezo.platform.APIAgent", "setUIVMFTimer :: expired for timerId:== 1009");
                JSONObject object = new JSONObject();
                object.put("id", 1009L);
                UiBridge.getInstance().getTimerListener().onTimerExpired(object);
            } catch (Exception e) {
                Logger.d("com.fenmezo.platform.APIAgent", "TimerTask :: setUIVMFTimer Exception...");
                e.printStackTrace();
            }
        }
    }

    /*
     * Resets DRX and unregisters the location listener when it expires.
     */
    public class ResetDrxTask extends TimerTask {
        public ResetDrxTask() {}

        @Override
        public void run() {
            Logger.d("com.fenmezo.platform.APIAgent", "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
            APIAgent.this.setDrxState(0);
            ClientState.getInstance().drxResetCount += 1L;
            APIAgent.this.unregisterLocationListener();
        }
    }

    public void notifyAlertToSubLcd(AlertInfo alert, String title, String message) {
        int shownIndex = -1;
        Logger.d("com.fenmezo.platform.APIAgent", "Alert Notifying to sub-lcd ");
        SubLcdNotifier notifier;
        if (UiPluginRegistry.Companion.getInstance().getSubLcdNotifier() != null) {
            notifier = UiPluginRegistry.Companion.getInstance().getSubLcdNotifier();
        } else {
            notifier = null;
        }
        if (alert != null) {
            if (!FeatureFlags.noSubLcd && notifier != null) {
                notifier.showAlert(alert, message);
            }
            if (!FeatureFlags.noSubLcd && notifier != null) {
                notifier.setTitle(title);
                notifier.setSubtitle("");
                notifier.setDetail("");
                notifier.setSoftKeyLabel("");
                shownIndex = notifier.display(2);
            }
            if (shownIndex > -1) {
                ClientState.subLcdAlertActive = true;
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
                    if (AmbientCallChecker.isPttRockerIntentSupported()) {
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
            resetLocationUpdates();
            if (CallSettings.getInstance().getLocationUpdateInterval() != 0
                    && CallSettings.getInstance().getLocationMode() != 3
                    && (!AppContextHolder.getInstance().isInBackground() || !ClientState.locationServiceActive
                    || LocationState.getInstance().getProviderState() != 2)) {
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
            TimerScheduler.getInstance().setAlarm(context, 30000L, 679916L);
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
            Handler currentHandler = handler;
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

            if (AmbientCallChecker.isPttRockerIntentSupported()) {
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

    public final NetworkBearer getNetworkBearer() {
        CdeInterface cdeInterface = (CdeInterface) ComponentRegistry.getInstance().getComponent(ComponentType.ENUM_CDE_INTERFACE);
        if (cdeInterface != null) {
            return cdeInterface.getNetworkBearer();
        }
        return NetworkBearer.ENUM_NETWORK_BEARER_INVALID;
    }

    public void initCblIpAddress() {
        Logger.d("com.fenmezo.platform.APIAgent", "initCBLIPAddress Start");
        if (context != null) {
            if (isWifiConnected() && ClientState.getInstance().isWifiEnabled()) {
                Message message = new Message();
                message.what = 22;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 21;
                handler.sendMessage(message);
            }
            Logger.d("com.fenmezo.platform.APIAgent", "initCBLIPAddress End");
        }
    }

    public void cancelLocationUpdateAlarm() {
        Logger.d("com.fenmezo.platform.APIAgent", "----- cancelLocationUpdateAlarm called ----");
        if (FeatureFlags.alarmTimerEnabled) {
            TimerScheduler.getInstance().cancelAlarm(679911L);
            AlarmHelper.cancelAlarm(679911L);
        } else {
            cancelLocationUpdateTask();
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
            versionNumber = PreferenceHelper.getPreferences(currentContext, context.getPackageName() + "_preferences_new").getInt("application.version.number", 0);
            Logger.d("com.fenmezo.platform.APIAgent", "getStoredVersionNumber: " + versionNumber);
        }
        return versionNumber;
    }

    public int getClientType() {
        boolean clientFlag = FeatureFlags.clientFlag;
        if (ClientState.getInstance().getCarrierType() == CarrierType.ENUM_OFF_CARRIER) {
            return KN_CLIENT_TYPE.KN_CROSS_CARRIER_CLIENT.ordinal();
        }
        if (AmbientCallChecker.getPhoneCount() == 0) {
            return KN_CLIENT_TYPE.KN_WIFI_ONLY_CLIENT.ordinal();
        }
        if (AmbientCallChecker.getPhoneCount() != 0) {
            if ((FeatureFlags.wifiOnlySupported && CallSettings.getInstance().isWifiOnlyPreferred()) || ClientState.forceWifiOnlyClient) {
                return KN_CLIENT_TYPE.KN_WIFI_ONLY_CLIENT.ordinal();
            }
            return KN_CLIENT_TYPE.KN_HANDSET_CLIENT.ordinal();
        }
        return 0;
    }

    public void bindProcessToDedicatedNetwork() {
        Logger.d("com.fenmezo.platform.APIAgent", "bindProcessToDedicatedNwk: isCDENeedsToBeNotified:==" + ClientState.getInstance().cdeNeedsToBeNotified);
        ClientState.getInstance();
        Logger.d("com.fenmezo.platform.APIAgent", "bindProcessToDedicatedNwk: isPTTTrafficDedicated:==" + ClientState.pttTrafficDedicated);
        if (ClientState.getInstance().cdeNeedsToBeNotified) {
            ClientState.getInstance();
            if (ClientState.pttTrafficDedicated && getDedicatedNetwork() != null
                    && (!isWifiConnected() || !ClientState.getInstance().isWifiEnabled()
                    || ClientState.getInstance().isWifiEnabled() && !isWifiConnected())) {
                Logger.d("com.fenmezo.platform.APIAgent",
                        "--------------setProcessDefaultNetwork Android M api used --"
                        + ((ConnectivityManager) getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).bindProcessToNetwork(getDedicatedNetwork()));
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
        uiVmfTask = new UiVmfTimerTask();
        uiVmfTimer.schedule(uiVmfTask, delayMillis);
    }

    public void notifyPendingAlertToSubLcd() {
        Logger.d("com.fenmezo.platform.APIAgent", " Pending Alert Notifying to sub-lcd ");
        PendingAlert pendingAlert = AlertQueue.getInstance().getPendingAlert();
        if (pendingAlert != null) {
            SubLcdNotifier notifier = null;
            if (UiPluginRegistry.Companion.getInstance().getSubLcdNotifier() != null) {
                notifier = UiPluginRegistry.Companion.getInstance().getSubLcdNotifier();
            }
            switch (pendingAlert.getAlertType()) {
                case ENUM_INSTANT_PERSONAL_ALERT:
                    if (ClientState.getInstance().isInstantAlertNotificationEnabled(getContext())
                            && CallSettings.getInstance().getAlertSetting() != 1 && !CallSessionState.active) {
                        if (!FeatureFlags.noSubLcd && notifier != null) {
                            notifier.setAlertType(StringResources.getInstance().getString("str_ptt_alert_type"));
                        }
                        break;
                    }
                    return;
                case ENUM_CALL_ALERT_TYPE_MISSED:
                    if (ClientState.getInstance().isMissedCallNotificationEnabled(getContext())
                            && CallSettings.getInstance().getMissedCallSetting() != 1 && !CallSessionState.active) {
                        if (!FeatureFlags.noSubLcd && notifier != null) {
                            notifier.setAlertType(StringResources.getInstance().getString("str_ptt_missed_call_type"));
                        }
                        break;
                    }
                    return;
                case ENUM_CALL_ALERT_TYPE_MCVIDEO:
                    if (ClientState.getInstance().isMissedCallNotificationEnabled(getContext())
                            && CallSettings.getInstance().getMissedCallSetting() != 1 && !CallSessionState.active) {
                        if (pendingAlert.getCallType() == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL) {
                            if (!FeatureFlags.noSubLcd && notifier != null) {
                                notifier.setAlertType(StringResources.getInstance().getString("str_video_missed_group_call_type"));
                            }
                            break;
                        }
                        if (!FeatureFlags.noSubLcd && notifier != null) {
                            notifier.setAlertType(StringResources.getInstance().getString("str_video_missed_call_type"));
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
                notifier.setSubtitle("");
                notifier.setDetail("");
                notifier.setSoftKeyLabel(StringResources.getInstance().getString("str_system_alert_dismiss"));
                shownIndex = notifier.display(2);
            } else {
                shownIndex = -1;
            }
            if (shownIndex > -1) {
                ClientState.subLcdAlertActive = true;
            }
        }
    }

    public void processWifiEvent() {
        try {
            Logger.d("com.fenmezo.platform.APIAgent", "Called processWifiEvent");
            if (ClientState.getInstance().isWifiEnabled()) {
                if (getInstance().isWifiConnected()) {
                    if (firstNetUp && context != null) {
                        Logger.d("com.fenmezo.platform.APIAgent", "--- First Time Network Up Broadcast ----");
                        firstNetUp = false;
                        Intent intent = new Intent();
                        intent.setAction("com.fenmezo.ui.action.first_time_network_up");
                        BroadcastHelper.sendBroadcast(context, intent);
                    }
                    eventNotifier.notifyEvent(34, -1L);
                    ClientState.getInstance();
                    if (ClientState.pttTrafficDedicated && !ClientState.getInstance().ptxOverDefaultNetwork) {
                        Logger.d("com.fenmezo.platform.APIAgent", "Send PTX over Default Network...");
                        PtxSender.getInstance().sendPtx(null);
                        getInstance().setPtxOverDefaultNetwork(true);
                    }
                } else {
                    eventNotifier.notifyEvent(35, -1L);
                }
            }
            Logger.d("com.fenmezo.platform.APIAgent", "END processWifiEvent");
        } catch (Exception e) {
            Logger.d("com.fenmezo.platform.APIAgent", "processWifiEvent Exception: " + e.getMessage());
        }
    }

    public Looper getHandlerLooper() {
        return handlerThread.getLooper();
    }
}
