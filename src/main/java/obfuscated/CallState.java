package obfuscated;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import org.json.JSONArray;

/** Process-wide call and app state; its instance is the GlobalSettingsAgent instance. */
public class CallState extends GlobalSettingsAgent {

    private static CallState instance;

    /** UI timers carry ids 1000-1999; the platform's own timers 679900-679999. */
    private static final long UI_TIMER_FIRST = 1000L, UI_TIMER_LAST = 1999L;
    private static final long INTERNAL_TIMER_FIRST = 679900L, INTERNAL_TIMER_LAST = 679999L;

    public static final boolean belowAndroidN = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;

    /* Call, audio and network state set by the call and network code. */
    public static volatile boolean audioInCallCalled, audioRouteActive, callActive, dataCallPending;
    public static volatile boolean dataStateReset, deliveryReportEnabled, dndToneAllowed, drxNotificationEnabled;
    public static volatile boolean emergencyAlertActive, heartbeatDisabled, highPriorityNetworkRegistered;
    public static volatile boolean isPttCallActive, lastVideoRecordingActive, locationTracking;
    public static volatile boolean nativePickerOpened, pendingAlert, pttSessionActive, ptxEnabled, stopFloorBusyTone;
    public static volatile boolean useAlternateTone, videoRecordingActive, videoRecordingRequested, subLcdKeysRegistered;
    /** Call announcement speech; the same engine as GlobalSettingsAgent.textToSpeech. */
    public static TextToSpeech catoSpeaker;
    /** The calls shown: each slot holds a one-element array with the call's JSON object. */
    public static JSONArray primaryCallJson, secondaryCallJson, tertiaryCallJson, quaternaryCallJson;

    /* Network / APN choices of the APN framework configuration (loadApnFrameworkConfig). */
    public boolean cbsEnabledFlag, hipriEnabledFlag, imsPreferred, imsRequired, dedicatedApnEnabled, privateApnEnabled;
    public boolean ptxDefaultNetworkDisabled, roamingDataEnabled, roamingDedicatedApnEnabled;
    public int dedicatedApnType, secondaryApnType, roamingCbsState, roamingImsState;
    public int roamingModeGsm, roamingModeCdma, roamingModeA, roamingModeB;
    public int wakeLockCounter;

    private boolean previousGpsProviderStatus, previousNetworkProviderStatus, btPttActive, scoRequested;
    private boolean defaultScreenShown, locationEnabled, provisioned, registered;

    public static synchronized CallState getInstance() {
        if (instance == null) {
            instance = new CallState();
        }
        return instance;
    }

    /** The activity that handles the sign-in (auth code) request: the app's launcher activity. */
    public static Class<?> getHandlerClass() {
        return getLauncherActivityClass();
    }

    public static boolean isTelephonySupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** An alert call: a call to alert is being set up or an alert is shown for it. */
    public static boolean isAlertCallActive() {
        return IS_CALL_TO_ALERT;
    }

    /** Records that the sub display keys receiver is registered. */
    public static void setX2Flag(boolean registered) {
        subLcdKeysRegistered = registered;
    }

    /** The network roaming state as the service state reports it (persist stores it too). */
    public void setRoaming(boolean roaming, boolean persist) {
        SettingsStore.getInstance().setRoaming(roaming, persist);
    }

    public void decisionMakerForTraffic(boolean roaming, boolean persist) {
        setRoaming(roaming, persist);
    }

    public CarrierState getCarrier() {
        return getCarrierState();
    }

    public Object getCampGroupId() {
        return GroupManager.getInstance().campedGroupId;
    }

    /* Where home/current network values come from (the engineering options' fake values). */
    public boolean isMccFromPref() { return isMncFromPrefs(); }
    public boolean isHomeMccStored() { return isHomeMncFromPreferences(); }
    public boolean isDeviceTypeStored() { return isHomeMncFromPreferences(); }

    /** Without READ_PHONE_STATE the app may not use the SIM's identity. */
    public boolean isSimRestricted(Context context) {
        return context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
    }

    public boolean isGpsSettingEnabled() {
        LocationManager lm = (LocationManager) AppContextHolder.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isDndEnabled() { return isDndMode(); }

    public boolean isUiTimer(long timerId) { return timerId >= UI_TIMER_FIRST && timerId <= UI_TIMER_LAST; }

    public boolean isInternalTimer(long timerId) { return timerId >= INTERNAL_TIMER_FIRST && timerId <= INTERNAL_TIMER_LAST; }

    /* Call and alert state. */
    public boolean isInCall() { return inCall; }
    public boolean isVoiceCall() { return callInProgress; }
    public boolean isAlertActive() { return alertToneActive; }
    public boolean isAlertPending() { return AlertQueue.getInstance().size() > 0; }
    public boolean isCatoCalled() { return POCMisc.getInstance().isCatoCalled(); }

    /* Server feature bits. */
    public boolean isPbxAllowed() { return pbxEnabled; }
    public boolean isFeature3gppGeoFence() { return geoFenceEnabled; }
    public boolean isFeatureBlastToneMember() { return blastToneMemberEnabled; }

    /* The user's tone and alert settings. */
    public boolean isBluetoothToneEnabled() { return CallSettings.getInstance().isBluetoothToneEnabled(); }
    public boolean isHeadsetAlertEnabled() { return CallSettings.getInstance().isHeadsetAlertEnabled(); }
    public boolean isAlertAudioEnabled() { return CallSettings.getInstance().isAlertAudioEnabled(); }
    public boolean isPlayPreviewEnabled() { return CallSettings.getInstance().isPlayPreviewEnabled(); }

    /* Plain state. */
    public boolean getPreviousGpsProviderStatus() { return previousGpsProviderStatus; }
    public void setPreviousGpsProviderStatus(boolean enabled) { previousGpsProviderStatus = enabled; }
    public boolean getPreviousNetworkProviderStatus() { return previousNetworkProviderStatus; }
    public void setPreviousNetworkProviderStatus(boolean enabled) { previousNetworkProviderStatus = enabled; }
    public boolean isBtPttActive() { return btPttActive; }
    public void setBtPttActive(boolean active) { btPttActive = active; }
    public boolean isScoRequested() { return scoRequested; }
    public void setScoRequested(boolean requested) { scoRequested = requested; }
    public void setDefaultScreenShown(boolean shown) { defaultScreenShown = shown; }
    public void setLocationEnabled(boolean enabled) { locationEnabled = enabled; }
    public void setProvisioned(boolean provisioned) { this.provisioned = provisioned; }
    public boolean isRegistered() { return registered; }
    public void setRegistered(boolean registered) { this.registered = registered; }
}
