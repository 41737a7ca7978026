package obfuscated;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.kn.jni.IP_family_e;
import com.kn.jni.KN_APP_STATE;
import com.kn.jni.KN_IP_PREFERENCE_E;
import com.fenmezo.persondownloneworker.PersonDownDetectionService;
import com.fenmezo.ui.receivers.BatteryIntentReceiver;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

/**
 * Agent that ties platform callbacks (telephony, broadcasts, Bluetooth, timers, alarms, wake
 * locks) to the rest of the app. Most members are reached from the field declarations below and
 * from the inner timer tasks.
 */
public class APIAgent {
    public Handler messageHandler;
    public PocCallAudioRouting audioRouter;
    public Context context;
    public TelephonyManager telephonyManager;
    public AgentComponent agentComponent;
    public AgentService agentService;
    public final int fixedValue;
    public BatteryIntentReceiver batteryReceiver;
    public int currentNetworkType;
    public PowerManager.WakeLock wakeLock3;
    public LocationRequester locationRequest;
    public final int fixedCount;
    public final int fixedLimit;
    public final String fixedLabel;
    public boolean channelToneOn;
    public NetworkStateCallback5G networkCallback;
    public PhoneStateListener phoneStateListener;
    public PhoneStateListener serviceStateListener;
    public PhoneStateListener dataConnectionListener;
    public PhoneStateListener cellLocationListener;
    public BroadcastReceiver phoneEventReceiver;
    public BroadcastReceiver smsDeliveryReceiver;
    public boolean statusFlag;
    public BroadcastReceiver cbsConnectivityReceiver;
    public BroadcastReceiver mobileNetworkReceiver;
    public ArrayList<Long> timestamps;
    public Timer geoFenceTimer;
    public TimerTask geoFenceTask;
    public final BroadcastReceiver airplaneModeReceiver;
    public final BroadcastReceiver phoneStateReceiver;
    public BroadcastReceiver wifiConnectivityReceiver;
    public BroadcastReceiver cbsNetworkReceiver;
    public BroadcastReceiver radioTechReceiver;
    public BroadcastReceiver connectivityReceiver;
    public Timer toneTimer;
    public TimerTask toneTimerTask;
    public Timer dataTimer;
    public Timer alarmTimer;
    public Timer alarmTimer4;
    public PhoneStateListener displayInfoListener;
    public final BroadcastReceiver displayReceiver;
    public DataConnectionStateCallback dataConnectionCallback;
    public ServiceStateCallback serviceStateCallback;
    public CellLocationCallback cellLocationCallback;
    public CallStateCallback callStateCallback;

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
                    AppRuntime.getInstance().getUiTimerListener().onTimerExpired(jsonObject);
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
                AppRuntime.getInstance().getUiTimerListener().onTimerExpired(jsonObject);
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
                AppRuntime.getInstance().getUiTimerListener().onTimerExpired(jsonObject);
            } catch (Exception e) {
                Logger.log("com.fenmezo.platform.APIAgent", "TimerTask :: setUIVMFTimer Exception...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the Timer's background thread, so onToneRepeatTimerExpired must tolerate being
     * called off the main thread.
     */
    public class ToneRepeatTask extends TimerTask {
        @Override
        public void run() {
            Logger.log("com.fenmezo.platform.APIAgent", "-------------On onToneRepeateTimerExpired------------");
            APIAgent.this.onToneRepeatTimerExpired();
        }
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
                            this.telephonyManager.unregisterTelephonyCallback(this.networkCallback);
                        } else {
                            this.telephonyManager.listen(this.phoneStateListener, 0);
                            this.telephonyManager.listen(this.dataConnectionListener, 0);
                            this.telephonyManager.listen(this.cellLocationListener, 0);
                            this.telephonyManager.listen(this.serviceStateListener, 0);
                            if (Build.VERSION.SDK_INT >= 30) {
                                // The platform network type goes back to -1 when the display-info
                                // listener is detached.
                                POCMisc.getInstance().setPltNwkType(-1);
                                this.telephonyManager.listen(this.displayInfoListener, 0);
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
                        if (this.cbsConnectivityReceiver != null) {
                            this.context.unregisterReceiver(this.cbsConnectivityReceiver);
                            Logger.log("com.fenmezo.platform.APIAgent", "unregistering from mMobileIMSNetworkStateListener");
                        }
                        this.cbsConnectivityReceiver = null;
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
                    if (GlobalSettingsAgent.getInstance().cbsMode == 1 && DeviceSpecificConfiguration.isChangePhoneTypeSupported()) {
                        if (this.radioTechReceiver != null) {
                            this.context.unregisterReceiver(this.radioTechReceiver);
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
                    if (this.phoneStateReceiver != null) {
                        this.context.unregisterReceiver(this.phoneStateReceiver);
                    }
                } catch (Exception e) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Exception while unregister mWifiStrengthReceiver: " + e.getMessage());
                }
                try {
                    if (this.connectivityReceiver != null) {
                        // Pending Bluetooth routing and SCO starts and stops are cancelled, and
                        // the GSM disconnect latch released, before the receiver goes. This is the
                        // same sequence as a headset disconnect in setBluetoothHeadsetState.
                        this.audioRouter.cancelPendingStart("startRoutingAudioToBt");
                        this.audioRouter.cancelPendingStart("startBluetoothSCO");
                        this.audioRouter.cancelPendingStop("stopRoutingAudioToBt");
                        this.audioRouter.cancelPendingStop("stopBluetoothSCO");
                        this.audioRouter.releaseLatch("DisconnectLatchForGsm");
                        this.context.unregisterReceiver(this.connectivityReceiver);
                        Logger.log("com.fenmezo.platform.APIAgent", "unregistering from scoReceiver");
                    }
                    this.connectivityReceiver = null;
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
                    if (DeviceSpecificConfiguration.isLocaleChangeSupported()) {
                        this.context.unregisterReceiver(this.displayReceiver);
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
     * Otherwise cancelRepeatTimer2 runs first, then a new Timer schedules a single run of
     * ToneRepeatTask.
     */
    @SuppressLint({"MissingPermission"})
    public void setRepeatingAlarmNetworkLoss2(int seconds) {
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
            cancelRepeatTimer2();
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
            KN_APP_STATE appState = screenOn ? !isPocAppOnForeground2() ? KN_APP_STATE.KN_APP_NON_CALL_STATE_BACKGROUND : KN_APP_STATE.KN_APP_NON_CALL_STATE_FOREGROUND : KN_APP_STATE.KN_APP_NON_CALL_STATE_BACKGROUND;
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
            // locationRequest must be set. A NullPointerException here lands in the catch block,
            // which still releases the wake lock.
            if (this.locationRequest.shouldStopUpdates(elapsedTime)) {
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
        if (this.messageHandler != null) {
            Message message = new Message();
            message.what = 5;
            this.messageHandler.sendMessage(message);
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
            if (DeviceSpecificConfiguration.isBluetoothScoControlled()) {
                // The stop branch also runs when a headset is connected but SCO auto-start is off.
                if (bluetoothHeadsetConnected && CallSettings.getInstance().isScoAutoStartEnabled()) {
                    Logger.log("com.fenmezo.platform.APIAgent", "Bluetooth is connected, So start the SCO immediately.");
                    this.audioRouter.startSco();
                } else {
                    Logger.log("com.fenmezo.platform.APIAgent", "Bluetooth is connected, So stop the SCO immediately.");
                    this.audioRouter.stopSco();
                }
            }
            BluetoothAdapterProvider bluetoothProvider = BluetoothAdapterProvider.getInstance(this.context);
            if (bluetoothHeadsetConnected && !DeviceSpecificConfiguration.isHeadsetConnectHandlingDisabled()) {
                bluetoothProvider.onHeadsetConnected();
            }
            if (!bluetoothHeadsetConnected) {
                // Order on disconnect: cancel pending starts, notify the provider, cancel pending
                // stops, then release the latch.
                this.audioRouter.cancelPendingStart("startRoutingAudioToBt");
                this.audioRouter.cancelPendingStart("startBluetoothSCO");
                bluetoothProvider.onHeadsetDisconnected();
                this.audioRouter.cancelPendingStop("stopRoutingAudioToBt");
                this.audioRouter.cancelPendingStop("stopBluetoothSCO");
                this.audioRouter.releaseLatch("DisconnectLatchForGsm");
            }
            // A null deviceName skips both branches. When rgRsmMode is 1, the connect branch is
            // taken regardless of the device name. Only the disconnect branch changes feature
            // support.
            if (deviceName != null && (deviceName.contains("RG RSM 1") || GlobalSettingsAgent.rgRsmMode == 1) && bluetoothHeadsetConnected) {
                Logger.log("com.fenmezo.platform.APIAgent", "setBluetoothHeadsetState set ptt key support to UI for RG BTRSM device");
            } else if (deviceName != null && deviceName.contains("RG RSM 1") && !bluetoothHeadsetConnected) {
                Logger.log("com.fenmezo.platform.APIAgent", "setBluetoothHeadsetState unset ptt key support to UI for RG BTRSM device");
                FeatureSupportNotifier.getInstance().setFeatureSupport(UiFeature.ENUM_PTT_KEY_BTRSM, false);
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
    public ScreenDensity getDeviceScreenDensity2() {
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
            if (NetworkBearerInfo.getInstance().getActivePtxBearer() == NetworkBearer.ENUM_NETWORK_BEARER_3G) {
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
}
