/*
 * Broadcast receiver that handles system time, date, boot, quick-boot and shutdown broadcasts,
 * reporting time changes and bringing the PTT session up after a device start. startOnBoot does
 * the start: it records the overlay permission and initializes the tracker and settings. It then
 * decides from the device model and the 'autostart' preference whether to start, and either marks
 * presence offline or starts the session, UI and presence. When the SIM or data state is 1, it
 * registers a one-shot ServiceStateCallback that compares the network's roaming flag with the
 * stored one and restarts the session on a change. The static fields hold the application context,
 * the telephony manager used to unregister that callback, and whether a boot start went ahead.
 */
package com.zalvidor.waveoncloudptt.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import com.zalvidor.waveoncloudptt.PTTApplicationService;
import com.zalvidor.waveoncloudptt.PocApplication;

import obfuscated.ActivityTracker;
import obfuscated.AppController;
import obfuscated.AppHelper;
import obfuscated.DeviceConstants;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.FeatureFlags;
import obfuscated.LogHelper;
import obfuscated.OperationType;
import obfuscated.PrefsHelper;
import obfuscated.PresenceManager;
import obfuscated.PresenceState;
import obfuscated.ResultCode;
import obfuscated.SettingsStore;

public class AppAutostartMgr extends BroadcastReceiver {
    /**
     * Set true only once startOnBoot passes its gates with autostart enabled; nothing here resets
     * it, and a later startOnBoot only logs its value.
     */
    public static boolean bootCompleted = false;
    public static Context appContext = null;
    /**
     * Assigned only when the roaming callback is registered; both callbacks check it for null
     * before unregistering.
     */
    public static TelephonyManager telephonyManager;

    /**
     * Legacy listener form of the same roaming check as ServiceStateCallback; after one state
     * change it stops listening by passing LISTEN_NONE, so it acts once per registration.
     */
    public static final PhoneStateListener serviceStateListener = new PhoneStateListener()
    {
        @Override
        public void onServiceStateChanged(ServiceState ss)
        {
            if(null == ss)
                return;
            LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "---------SIM ServiceState is--------" + ss.getState());
            // Roaming is acted on only when the SIM or data state is 1.
            if(SettingsStore.getInstance().getSimState() == 1 || SettingsStore.getInstance().getDataState() == 1)
            {
                boolean isRoamingEnabled = ss.getRoaming();
                LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "------onServiceStateChanged isRoamingEnabled="+isRoamingEnabled);
                // Work happens only when the network roaming flag differs from the stored one. For
                // example, stored false with the network roaming stores true and restarts the
                // session, while equal values fall through to the state refresh.
                if(isRoamingEnabled  && !SettingsStore.getInstance().isRoaming())
                  {
                    LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "--- serviceStateChange received and isRoamingEnabled="+ isRoamingEnabled);
                    SettingsStore.getInstance().setRoaming(isRoamingEnabled, true);
                    SettingsStore.getInstance().setRoamingState(isRoamingEnabled);
                   // This condition skips the restart only when the app is device owner and in the
                   // foreground, so a visible device-owner session is not torn down.
                   if(!SettingsStore.getInstance().isDeviceOwner() || (SettingsStore.getInstance().isDeviceOwner() && !ActivityTracker.getInstance().isInForeground()))  {
                        ActivityTracker.getInstance().stopSession();
                        ActivityTracker.getInstance().startSession();
                    }
                  } else if (!isRoamingEnabled && SettingsStore.getInstance().isRoaming()) {
                    LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "--- serviceStateChange received and isRoamingEnabled="+ isRoamingEnabled);
                    SettingsStore.getInstance().setRoaming(isRoamingEnabled, true);
                    SettingsStore.getInstance().setRoamingState(isRoamingEnabled);
                    if(!SettingsStore.getInstance().isDeviceOwner() || (SettingsStore.getInstance().isDeviceOwner() && !ActivityTracker.getInstance().isInForeground()))  {
                        ActivityTracker.getInstance().stopSession();
                        ActivityTracker.getInstance().startSession();
                    }
                   }
            }
            // The refresh runs whether or not the SIM or data state was 1.
            AppController.getInstance().refreshState();
            if(null != telephonyManager)
                telephonyManager.listen(getServiceStateListener(), PhoneStateListener.LISTEN_NONE);
        };
    };

    public static PhoneStateListener getServiceStateListener() {
        return serviceStateListener;
    }
    /**
     * Synchronized on the class so boot and quick-boot broadcasts arriving together cannot run the
     * start sequence in parallel; any exception is logged and silently ends the start.
     */
    public static synchronized void startOnBoot(Context context) {
        try {
            appContext = context.getApplicationContext();
            int sdkInt = Build.VERSION.SDK_INT;

            // Together the two branches store the current overlay permission; the flag is false
            // exactly when drawing over other apps is allowed.
            if (Settings.canDrawOverlays(PocApplication.appContext)) {
                FeatureFlags.setOverlayPermissionDenied(false);
            } else if ((!Settings.canDrawOverlays(PocApplication.appContext))) {
                FeatureFlags.setOverlayPermissionDenied(true);
            }

            ActivityTracker.getInstance().initializeReceiver(appContext);
            SettingsStore.getInstance().init(appContext);

            // Tablets and devices reported as legacy get force-data support turned off; other
            // devices keep whatever value was set before.
            if (DeviceSpecificConfiguration.isTablet()) {
                FeatureFlags.setForceDataSupported(false);
                LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "------- forceDataSupported value set to " + FeatureFlags.isForceDataSupported());
            } else if (DeviceSpecificConfiguration.isLegacyDevice()) {
                FeatureFlags.setForceDataSupported(false);
                LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "------- forceDataSupported value set to " + FeatureFlags.isForceDataSupported());
            }
            if (bootCompleted) {
                LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "--- mIsBootCompleted = true ----- ");
            } else {
                LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "--- mIsBootCompleted = false ---- ");
            }

            // For example "com.zalvidor.waveoncloudptt_preferences_new". An unset
            // "autostart" counts as true.
            final String prefsName = context.getPackageName() + "_preferences_new";
            SharedPreferences prefs = PrefsHelper.getPreferences(context, prefsName);
            // Autostart is always off on the models given by DeviceConstants.
            final boolean isAutoStartEnabled = DeviceConstants.getNoAutostartModel().equals(Build.MODEL) || Build.MODEL.contains(DeviceConstants.getNoAutostartModelPart()) ? false : prefs.getBoolean("autostart", true);

            LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "--- isAutoStartEnabled : " + isAutoStartEnabled);
            String loginState = AppHelper.isManualLoginState() ? "true" : "false";
            LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "--- getManualLoginState--" + loginState);
            // In manual login state the app does not start. Presence is set offline, with the
            // manual login flag held true only around that call and then cleared.
            if (isAutoStartEnabled && AppHelper.isManualLoginState()) {
                SettingsStore.getInstance().setManualLogin(true);
                PresenceManager.getInstance().setPresence(appContext, PresenceState.ENUM_PRESENCE_OFFLINE, true);
                SettingsStore.getInstance().setManualLogin(false);
            } else {
                // API 34 is Android 14; without overlay permission the start is abandoned after
                // presence is marked offline. The permission-denied flag is set only for that
                // call, and bootCompleted is not set.
                if (sdkInt >= 34 && !Settings.canDrawOverlays(PocApplication.appContext)) {
                    LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "On reboot, Not starting app as SDK>=34 and display over permission deny.");
                    SettingsStore.getInstance().setDisplayOverPermissionDenied(true);
                    PresenceManager.getInstance().setPresence(appContext, PresenceState.ENUM_PRESENCE_OFFLINE, true);
                    SettingsStore.getInstance().setDisplayOverPermissionDenied(false);
                    return;
                } else {
                    LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "On reboot proceeding to start the service.");
                }
                if (isAutoStartEnabled) {
                    bootCompleted = true;
                    // Nothing starts unless the service is enabled in settings, even though
                    // bootCompleted is already true.
                    if (SettingsStore.getInstance().isServiceEnabled()) {
                        if (!SettingsStore.getInstance().isDeviceOwner() || (SettingsStore.getInstance().isDeviceOwner() && !ActivityTracker.getInstance().isInForeground())) {
                            ActivityTracker.getInstance().startSession();
                            ActivityTracker.getInstance().startUi();
                        }
                        // Presence is started only when the heartbeat feature is on but not yet
                        // active, so a repeated start does not launch it twice.
                        if (FeatureFlags.isHeartbeatEnabled() && !FeatureFlags.isHeartbeatActive()) {
                            ActivityTracker.getInstance().startPresence();
                        }
                        // With neither SIM nor data state equal to 1, no roaming check is needed
                        // and the state is refreshed at once. Otherwise the callback below checks
                        // roaming on the next service state report.
                        if (SettingsStore.getInstance().getSimState() != 1 && SettingsStore.getInstance().getDataState() != 1) {
                            AppController.getInstance().refreshState();
                        } else {
                            if (!SettingsStore.getInstance().isDeviceOwner() || (SettingsStore.getInstance().isDeviceOwner() && !ActivityTracker.getInstance().isInForeground())) {
                                LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "--------- start listen to TelephonyMgr SERVICE_STATE");
                                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                                LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "--------- New Telephony CallBack---------");
                                // Callbacks are delivered on the main thread through the main
                                // executor; a new callback instance is registered on each pass,
                                // and each one removes itself after its first report.
                                telephonyManager.registerTelephonyCallback(appContext.getMainExecutor(), new ServiceStateCallback());
                            }
                            // This refresh runs right away; the callback refreshes again after its
                            // roaming check.
                            AppController.getInstance().refreshState();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "Exception: " + e.getMessage());
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "-- AppAutostartMgr Action = " + intent.getAction());
        try {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // The service class is set for every non-null action before any branch runs.
            SettingsStore.setServiceClass(PTTApplicationService.class);

            // Date changes are always reported; time-zone changes are reported when time-change
            // reporting or time sync is on, and manual time changes only when time-change
            // reporting is on.
            if (action.equals(Intent.ACTION_DATE_CHANGED))
                AppHelper.reportOperation(OperationType.ENUM_OPERATION_SYSTEM_DATE_CHANGED, ResultCode.ENUM_SUCCESS);
            else if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                LogHelper.logTrace(intent.getStringExtra("time-zone"));
                if (FeatureFlags.isTimeChangeReportEnabled() || SettingsStore.getInstance().isTimeSyncEnabled())
                    AppHelper.reportOperation(OperationType.ENUM_OPERATION_TIME_ZONE_CHANGED, ResultCode.ENUM_SUCCESS);
            } else if (action.equals(Intent.ACTION_TIME_CHANGED)) {
                if (FeatureFlags.isTimeChangeReportEnabled())
                    AppHelper.reportOperation(OperationType.ENUM_OPERATION_DEVICE_TIME_CHANGED, ResultCode.ENUM_SUCCESS);
            } else if ((action.equals(Intent.ACTION_BOOT_COMPLETED)
                    && !FeatureFlags.isBootStartDisabled())
                    || action.equals(DeviceConstants.getMobileApiAction())
                    || action.equals(DeviceConstants.getQuickbootPowerOnAction())) {
                // Boot completed starts the app only when boot start is not disabled; the mobile
                // API and quick-boot power-on actions start it regardless of that flag.
                startOnBoot(context);
            } else if (action.equals(Intent.ACTION_SHUTDOWN)
                    || action.equals("android.intent.action.QUICKBOOT_POWEROFF")
                    || action.equals(DeviceConstants.getHtcQuickbootPowerOffAction())) {
                // Shutdown and power-off actions are only logged; no session teardown happens
                // here.
                LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "-------------- ShutDown/PowerOff broadcast message received ---------------");
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failing broadcast does not crash the
            // receiver.
            e.printStackTrace();
        }
    }
    /**
     * Telephony callback registered by startOnBoot; it performs the roaming check once and then
     * unregisters itself.
     */
    public static class ServiceStateCallback extends TelephonyCallback implements TelephonyCallback.ServiceStateListener {

        @Override
        public void onServiceStateChanged(ServiceState ss) {
            if (null == ss)
                return;
            LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "---------SIM ServiceState is--------" + ss.getState());
            if (SettingsStore.getInstance().getSimState() == 1 || SettingsStore.getInstance().getDataState() == 1) {
                boolean isRoamingEnabled = ss.getRoaming();
                LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "------onServiceStateChanged isRoamingEnabled=" + isRoamingEnabled);
                // Same transition rule as the legacy listener: the stored roaming flag changes
                // only when the network value differs from it. The session then restarts unless
                // the app is device owner and in the foreground.
                if (isRoamingEnabled && !SettingsStore.getInstance().isRoaming()) {
                    LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "--- serviceStateChange received and isRoamingEnabled=" + isRoamingEnabled);
                    SettingsStore.getInstance().setRoaming(isRoamingEnabled, true);
                    SettingsStore.getInstance().setRoamingState(isRoamingEnabled);
                    if (!SettingsStore.getInstance().isDeviceOwner() || (SettingsStore.getInstance().isDeviceOwner() && !ActivityTracker.getInstance().isInForeground())) {
                        ActivityTracker.getInstance().stopSession();
                        ActivityTracker.getInstance().startSession();
                    }
                } else if (!isRoamingEnabled && SettingsStore.getInstance().isRoaming()) {
                    LogHelper.logDebug("com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr", "--- serviceStateChange received and isRoamingEnabled=" + isRoamingEnabled);
                    SettingsStore.getInstance().setRoaming(isRoamingEnabled, true);
                    SettingsStore.getInstance().setRoamingState(isRoamingEnabled);
                    if (!SettingsStore.getInstance().isDeviceOwner() || (SettingsStore.getInstance().isDeviceOwner() && !ActivityTracker.getInstance().isInForeground())) {
                        ActivityTracker.getInstance().stopSession();
                        ActivityTracker.getInstance().startSession();
                    }
                }
            }
            // After the refresh the callback unregisters itself, so later service state changes go
            // unobserved until startOnBoot registers another one.
            AppController.getInstance().refreshState();
            if (null != telephonyManager)
                telephonyManager.unregisterTelephonyCallback(this);
        }
    }
}
