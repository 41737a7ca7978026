/*
 * Holds the app's feature switches as public static booleans that any class reads or assigns
 * directly, and every field starts false until configuration or device code writes it. Several
 * methods return or set a field here, while isBootStartDisabled, setOverlayPermissionDenied and
 * isHeartbeatActive go to DeviceFeatures, DeviceFeatures2 and POCMisc instead. Nothing here
 * synchronizes, so visibility of a write across threads depends on the callers.
 */
package obfuscated;

/**
 * App-wide feature switches (static flags read across the app; the config and device code set them).
 */
public class FeatureFlags {

    /**
     * These switches have no accessor. featureJ and featureJLower, or featureM and featureMLower,
     * are distinct fields, so a name must match exactly, case included.
     */
    public static boolean abandonFocusDisabled, accessoryCompatible;
    public static boolean activationViaCodeOnly, ADVANCED_PTT_KEY, alarmTimerEnabled, alertsDisabled;
    public static boolean ambientFeatureSupported, appLaunchRestricted, audioProfileSupported;
    public static boolean backgroundLaunchDisabled, blastToneSupported, callPriority;
    public static boolean callScrsfdSupported, callWidgetSupported, catoEnabled, cbClient, cblBuild;
    public static boolean cblFipsSupported, cbLiteEnabled, cdeAlarmEnabled, cdeAlarmManagerEnabled;
    public static boolean cdeTimersEnabled, channelTonesDisabled, checkAlertToneSetting, clientFlag;
    public static boolean colorAvatarEnabled, contextCheckRequired, deviceSharingPhase2, disableSubLcdAlert;
    public static boolean dispatcherMode, emergencyAlert, emergencyCallAlertsSupported, emergencyToneEnabled;
    public static boolean emrCallnAlertsSupported, explicitLoginSupported, featureA0, featureA, featureB0;
    public static boolean featureD0, featureE, featureF0, featureG, featureG0, featureI0, featureJ;
    public static boolean featureJLower, featureK, featureK0, featureL, featureM, featureMLower, featureO;
    public static boolean featureP, featureP0, featurePhoneMode, featurePLower, featureQ, featureR0;
    public static boolean featureS0, featureT, featureU, featureU0, FLIP_DEVICE, forceDataSupported;
    public static boolean fullDuplexSupported, gdprSupported, geoFence3gppSupported, geoFenceSupported;
    public static boolean gsmCallInterworking, gsmRingNotify, heartbeatEnabled, hideChannelPicker;
    public static boolean hipriEnabled, hMenuLogoutSupported, hookSignallingSupported, idmCheckEnabled;
    public static boolean imageZoomEnabled, inAppCameraAvailable, inCallTones, inCallTonesDisabled;
    public static boolean inCallToneSupported, isActivationViaCodeSupported, isCBSAPNSupported;
    public static boolean isPortingViaLCMSSupported;
    public static boolean javaTimersSupported, languageSupport, LAUNCH_ON_PTT_DISABLED;
    public static boolean lcmsPortingEnabled, legacyNetworkEnabled, lockScreenOptSupported, mcVideoSupported;
    public static boolean nativeDialerSpeedDialEnabled, nativeToneSupported, nativeWifiSupported;
    public static boolean nonTouchSpeedDial, noSubLcd, oneTouchPttKeyAction;
    public static boolean overlayDenied, pkaModeSupported, playIncallToneUsingSoundPool, powerOffIgnored;
    public static boolean privateToneSupported, ProtocolSupportEventTest, PTT_KEY_ACTION_SUPPORTED;
    public static boolean pttKeyUserAssign, pttRockerSupported;
    public static boolean ptxBgSyncSupported, ptxEnabled, ptxSipPushMessageSupported, ptxSupported;
    public static boolean ptxSupportForNonTouch, quickCallSupported, radioClientEnabled, recordingEnabled;
    public static boolean redEndKeySupported, reducedToneSet, restartCdeOnEmergency, restBasedPtx;
    public static boolean rotaryKnobEnabled, routingDelayEnabled, selectedIndexEnabled;
    public static boolean settingSearchSupported, simpleUi, skipApi30Callbacks, smartPhoneMode;
    public static boolean standaloneMode, startActivityOnAlarm, statusMessageEnabled, stealthModeEnabled;
    public static boolean streamAudioFocusEnabled, stubApkLoaded, stubModeEnabled, SUB_LCD_DISABLED;
    public static boolean SUB_LCD_SELECTION, subLcdAlertEnabled, subLcdSupported;
    public static boolean subLcdSuppressed, tabOidcCodeSupported, timerAlertEnabled, toneReplayEnabled;
    public static boolean tonesDisabled, trimZeroSupported, uadFeatureEnabled, ucEnhancementSupported;
    public static boolean useAlarmManagerTimers, useAlarmManager, useCdeAlarm, useCdeAlarms;
    public static boolean userLessModeSupported, userProfileSupported, useWifiSupport;
    public static boolean vibrateForChannelTone, videoCallEnabled, videoRecordingEnabled, vmfSupported;
    public static boolean voiceFeatureEnabled, volumeBoosterSupported, volumeSliderSupported;
    public static boolean WarningToneSupport, wifiOnlySupported, wirelessAccessorySupported;
    public static boolean xcapCouchEnabled;

    /** Read through the methods below. */
    public static boolean timeChangeReportEnabled, releaseOnLowMemory;

    /** Start at boot follows the device autostart capability. */
    public static boolean isBootStartDisabled() {
        // The value is computed on each call rather than stored: while
        // DeviceFeatures.autoStartEnabled is true this returns false, and a change to that field
        // changes the answer at once.
        return !DeviceFeatures.autoStartEnabled;
    }

    /**
     * Returns the static field as last assigned, with false as its only default.
     */
    public static boolean isTimeChangeReportEnabled() {
        return timeChangeReportEnabled;
    }

    /** Whether the app drops its cached UI state when the system reports low memory. */
    public static boolean shouldRelease() {
        // Has no state of its own: the answer is releaseOnLowMemory as last assigned, false until
        // then.
        return releaseOnLowMemory;
    }

    public static boolean isForceDataSupported() {
        return forceDataSupported;
    }

    /**
     * Writes the same field that isForceDataSupported reads, so this pair is equivalent to
     * assigning forceDataSupported directly.
     */
    public static void setForceDataSupported(boolean supported) {
        forceDataSupported = supported;
    }

    public static void setOverlayPermissionDenied(boolean denied) {
        // Passes the value to DeviceFeatures2.setOverlayDenied and does not assign this class's
        // overlayDenied field, so code reading FeatureFlags.overlayDenied does not see this call.
        DeviceFeatures2.setOverlayDenied(denied);
    }

    public static boolean isHeartbeatEnabled() {
        // Reports only the configured switch; whether the heartbeat service is answering comes
        // from isHeartbeatActive.
        return heartbeatEnabled;
    }

    /** Whether the heartbeat service answered (the heartbeat receiver records it). */
    public static boolean isHeartbeatActive() {
        // Asks POCMisc on every call instead of caching, so the result follows whatever POCMisc
        // holds at that moment and can differ from isHeartbeatEnabled.
        return POCMisc.getInstance().isHbServiceAlive();
    }
}
