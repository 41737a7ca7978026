/*
 * Acts as the shared settings and state hub. Static fields carry call, key, screen, logging and
 * server feature state read across the app, while instance fields carry APN framework
 * configuration, client state and per-feature bits. getInstance returns the CallState singleton,
 * so the CallState writes in the APN methods land on that same object when called through it.
 * loadApnFrameworkConfig turns ConfigStore strings into fields and must run before
 * applyApnFrameworkConfig, which derives the CBS and dedicated APN results from them. Other
 * methods answer device questions on demand from Android services (permissions, location, airplane
 * and do-not-disturb mode) or forward to other settings classes.
 */
package obfuscated;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import com.fenmezo.persondownloneworker.PersonDownDetectionService;
import com.kn.jni.KN_CLIENT_TYPE;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** App-wide settings and state: shared static flags, server feature bits, APN configuration, device facts. */
public class GlobalSettingsAgent {

    private static final String TAG = "GlobalSettingsAgent";
    public static final String ZONE_NONE = "Zone None";

    /* Call, key, screen and routing state shared across the app. */
    public static boolean ACTION_SUB_SCREEN_OFF, ALLOW_BACKGROUND_PTT, IGNORE_PTT_KEY, IS_ALERT_PENDING, IS_APP_VISIBLE;
    public static boolean IS_CALL_INITIATED_FROM_SUB_LCD, IS_CALL_TO_ALERT, IS_FLIP_DEVICE_MODE, IS_FLIP_OPENED;
    public static boolean IS_HISTORY_AVAILABLE, IS_LOCK_SCREEN_SHOWN, IS_PTT_CALL_ACTIVE, IS_PTT_KEY_EVENT;
    public static boolean IS_SUB_LCD_DISPLAY_OFF, IS_WINDOW_FOCUSED, NOTIFY_FLOOR_REQUEST;
    public static boolean activityRestarted, alertPosted, alertToneActive, appStartedFromBootup, audioModeSet;
    public static boolean audioRoutingChanged, audioStateRestorePending, bleAudioEnabled, bleConnected;
    public static boolean bluetoothRoutingBusy, btAudioModeEnabled, callInProgress, callRinging, callSetupInProgress;
    public static boolean externalIdmCliEnabled, forceSpeakerOn, foregroundState, gsmRoutingSkipped;
    public static boolean handsFreeActive, hotMicEnabled, inCall, launchFromIdm, locationPublishEnabled, lockScreenOn;
    public static boolean mcpttEnabled, mobileHighPriorityUp, nativeCallInProgress, notificationShown, playbackActive;
    public static boolean privateToneEnabled, pttCallActive, pttFunctionsOff, pttTrafficDedicated, ptxDisabled;
    public static boolean ptxIntentLaunched, restartPending, routingAllowed, screenOff, scrollMsgDisplayed, setModeCalled;
    public static boolean speakerAlertPending, speakerKeyActive, speakerMuted;
    public static boolean subLcdAlertPending, subLcdEnabled, subLcdOn, subScreenDisabled, subScreenPending;
    public static boolean tonePlaybackActive, vpttCallActive, windowFlagsPending, windowFlagsSet, wiredHeadsetDelayPending;
    /**
     * Read back through the static isMocClient and its instance alias isMocClientSupported.
     */
    public static boolean mocClient;
    /* Server feature bits (POCMisc sets them from the feature bit string). */
    public static boolean adbgFeatureEnabled, ambientListeningFeatureBit, bgcFeatureEnabled, campGroupFeatureEnabled;
    public static boolean discreteListeningFeatureBit, emergencyCallAlertsEnabled, enhancedStatusMessageEnabled;
    public static boolean inCallCqiFeatureEnabled, locationPublishFeatureEnabled, preCallCqiFeatureEnabled;
    public static boolean presenceRobustnessFeatureEnabled, presenceRobustnessExtEnabled, ptxSipPushNotificationEnabled;
    public static boolean qppPtxEnabled, tgscFeatureEnabled, userCheckFeatureBit, userServiceFeatureBit;
    /* Logging switches (AppEngOptionManager sets them); until then the console gets every level (log level 1). */
    public static boolean consoleEnabled = true, debugEnabled = true, errorEnabled = true, infoEnabled = true;
    public static boolean verboseEnabled = true, warnEnabled = true, loggerEnabled, loggerStarted;
    public static int logLevel = 1;

    public static String bleDeviceName = "", btDeviceName = "", headsetName = "", channelBeforeEmrg = "";
    /**
     * hotMicState starts at -1; every other int in these two lines starts at 0.
     */
    public static int btConnectionState, flipState, hotMicState = -1, PTT_KEY_STATE, rgRsmMode;
    public static int emergencyToneTimer, emrgIncomingCallToneDuration, floorAcquiredToneDuration, floorAcquiredUnmuteDelay;
    public static long pendingSmsMessageId;
    /**
     * Starts in ENUM_ACTION_NORMAL. pkaMode has no start value and stays null until assigned.
     */
    public static PttKeyFeatureAction PTT_KEY_CURRENTMODE = PttKeyFeatureAction.ENUM_ACTION_NORMAL;
    public static KeyAction pkaMode;
    public static JSONArray pendingPttIntentData;
    /** Speech output; created by {@link #initSpeech(Context)} at start-up. */
    public static TextToSpeech textToSpeech;

    /* APN framework configuration and network state. */
    public boolean apnFrameworkEnabled, cbsEnabled, cbsForced, cbsNetworkEnabled, cbsRequired, cdeNeedsToBeNotified;
    public boolean forcePocNetwork, forceWifiNetwork, imsNetworkEnabled, mapTrafficDedicated, muteActive;
    public boolean networkOverrideActive, ptxTrafficDedicated, roamingEnabled, audioProfileUpdated;
    /**
     * These are all zero at construction. loadApnFrameworkConfig passes each current value as the
     * default, so a key absent from ConfigStore leaves the earlier value in place.
     */
    public int cbsMode, cbsModeAlt, roamingMode, secondaryRoamingMode, primaryNetworkMode, secondaryNetworkMode;
    public int deviceDedicatedApn, dataPreference;
    public String networkModeSetting = "";
    public int locationUpdateCount, pendingTimerTaskCount;
    public long timerExpiryCount, emergencyAlertTimerExpiryCount;
    /* Server feature bits kept on the instance. */
    public boolean astroFreqSelectEnabled, astroPrivacyStatusEnabled, blastToneMemberEnabled, confirmedVideoPullEnabled;
    public boolean drxEnabled, fullDuplexEnabled, geoFenceEnabled, hookSignallingEnabled, loneWorkerEnabled;
    public boolean mcVideoGroupRxEnabled, mcVideoRxEnabled, mcVideoTxEnabled, mcpttUser, messageOnlyEnabled, pbxEnabled;
    public boolean personDownEnabled, ptxGeofenceEnabled, ptxLocationEnabled, ptxMultimediaEnabled, ptxTextEnabled;
    public boolean sdsFdsEnabled, unconfirmedVideoPullEnabled, userProfileManagementEnabled, userlessModeEnabled;
    public boolean xcapCouchEnabled;
    /* Client, call and device state that the engine and UI layers set. */
    public boolean clientActivated, loginInProgress, cdeTransportConnected, hotMic, apnSwitchPending, eeiEventPending;
    public boolean compressionDone, newCompressionEnabled, videoDebugInfo, audioChannelRequired, btAudioRouted, btScoCalled;
    public boolean callConnecting, callSetupPending, incomingCallInProgress, incomingCallPending, outgoingCallInProgress;
    public boolean outgoingCallPending, dbKeyChange, ledNotificationEnabled, personDownSuspended, speedDialEnabled;
    public boolean userSwitchHappening, useWifiEnabled, vmfEnabled, audioProfileEnabled;
    public int accessoryMode, alertRepeatMode, btRoutingMode, channelAnnouncementMode, imsRestriction, metricoSupport;
    public int mosState, speedDialCapacity;
    public long maxAttachmentSize;
    public String btAccessoryName = "", configPath = "", engGenericSettings = "", userId = "";
    public String mccFromPlatform = "", mncFromPlatform = "";
    public JSONArray genericSettings = new JSONArray();
    public JSONObject videoObject;
    /**
     * Stays ENUM_INVALID_CARRIER until refreshCarrierState runs; getCarrierState returns it
     * without recomputing.
     */
    public CarrierState carrierState = CarrierState.ENUM_INVALID_CARRIER;
    public PersonDownDetectionService personDownService;

    /**
     * Returning the CallState singleton means CallState is a subclass, and every instance field
     * here lives on that one object. The method locks GlobalSettingsAgent.class.
     */
    public static synchronized GlobalSettingsAgent getInstance() {
        return CallState.getInstance();
    }

    /** Creates the speech output; the start-up calls this with the application context. */
    public static void initSpeech(Context context) {
        // Only the first call creates the engine, and later calls keep it even if they pass
        // another context. The listener only logs the init status, so an engine that failed to
        // initialise is still stored and shared with CallState.catoSpeaker.
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context, status -> LogHelper.logDebug(TAG, "TextToSpeech init: " + status));
            CallState.catoSpeaker = textToSpeech;
        }
    }

    private static Context appContext() {
        return AppContextHolder.getAppContext();
    }

    private static SharedPreferences prefs() {
        // Each call resolves the app context and opens the preferences named after the package
        // plus "_preferences_new"; saveSettingsDoc writes there.
        return PrefsHelper.getPreferences(appContext(), appContext().getPackageName() + "_preferences_new");
    }

    /* ---- Device facts ---- */

    public static boolean isAirplaneModeOn(Context context) {
        // Settings.Global stores the mode as an int: any non-zero value counts as on, and 0 is
        // assumed when the setting is absent.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** True when every dangerous permission the app requests is granted. */
    public boolean hasRequiredPermissions() {
        // Walks the manifest's requested permissions. A null list passes, names the platform
        // cannot resolve are skipped, only PROTECTION_DANGEROUS entries are checked, and the first
        // ungranted one is logged and returns false. If the app's own package info cannot be read,
        // the answer is false.
        Context context = appContext();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return true;
            }
            for (String permission : info.requestedPermissions) {
                PermissionInfo pi;
                try {
                    pi = pm.getPermissionInfo(permission, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                if ((pi.getProtection() == PermissionInfo.PROTECTION_DANGEROUS)
                        && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    LogHelper.logDebug(TAG, "hasRequiredPermissions: missing " + permission);
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's launcher activity. */
    public static Class<?> getLauncherActivityClass() {
        Context context = appContext();
        // getLaunchIntentForPackage returns null when no launcher activity is declared. The
        // resulting NullPointerException is caught together with any class loading failure and
        // rethrown as IllegalStateException, so callers get a class or an exception.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            return Class.forName(launch.getComponent().getClassName());
        } catch (Exception e) {
            throw new IllegalStateException("no launcher activity", e);
        }
    }

    public static Class<?> getAClass() {
        // Alias of getLauncherActivityClass, with the same exception.
        return getLauncherActivityClass();
    }

    /** With scoped storage (or no SD card) the app works in its own external files directory. */
    public boolean isUsingTempDir() {
        // True on Android 10 and later whatever the card state; on earlier versions, true when
        // AppEngOptionManager reports no mounted SD card.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !AppEngOptionManager.isSdCardMounted();
    }

    public static File getTempDir() {
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // directory is the fallback.
        File dir = appContext().getExternalFilesDir(null);
        return dir != null ? dir : appContext().getFilesDir();
    }

    /** A new file for captured media; type 1 is video. */
    public static File createCaptureFile(int type) {
        // Names come out as VID_<stamp>_<digits>.mp4 for type 1 and IMG_<stamp>_<digits>.jpg for
        // any other type. createTempFile adds the unique digits, so two captures in the same
        // second do not clash. An IOException is logged and turned into a null return, which
        // callers must handle.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        try {
            return File.createTempFile((type == 1 ? "VID_" : "IMG_") + stamp + "_", type == 1 ? ".mp4" : ".jpg", getTempDir());
        } catch (IOException e) {
            LogHelper.logDebug(TAG, "createCaptureFile: " + e.getMessage());
            return null;
        }
    }

    public void deleteRecursively(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory; for a
        // plain file, listFiles returns null and only the final delete runs. A failure is logged
        // and the walk continues.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (!file.delete()) {
            LogHelper.logDebug(TAG, "deleteRecursively: not deleted " + file);
        }
    }

    public boolean isMcdInConfigDir() {
        // MCD files sit in the app's own directory exactly when isUsingTempDir is true.
        return isUsingTempDir();
    }

    public String getMcdFilePath() {
        // Built from AppContextHolder's storage path and ending in a slash, such as
        // "<storage>/PTT/MCD_INBOX/", so callers can append a file name.
        return AppContextHolder.getInstance().getStoragePath() + "/PTT/MCD_INBOX/";
    }

    /** Keeps the local settings document (stored under its "_id"). */
    public void saveSettingsDoc(Map<String, Object> doc) {
        // The key is String.valueOf of the "_id" entry, so a document without one is stored under
        // "null". The map becomes a JSON string, and apply writes it in the background, replacing
        // any earlier document with the same key.
        prefs().edit().putString(String.valueOf(doc.get("_id")), new JSONObject(doc).toString()).apply();
    }

    public boolean isDndMode() {
        NotificationManager nm = (NotificationManager) appContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Filters above INTERRUPTION_FILTER_ALL (priority only, none, alarms only) count as do not
        // disturb. ALL and the unknown value 0 do not, and a missing service gives false.
        return nm != null && nm.getCurrentInterruptionFilter() > NotificationManager.INTERRUPTION_FILTER_ALL;
    }

    /* Last known device location (emergency location fallback). */
    private Location cachedLocation() {
        // Without either location permission, no provider is queried and null is returned, so the
        // getters below fall back to zero.
        if (appContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && appContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) appContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Looks at every enabled provider and keeps the fix with the latest timestamp; accuracy is
        // not compared, so a newer but coarser fix wins.
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    /**
     * Each getter calls cachedLocation again, so latitude and longitude read in turn may come from
     * different fixes if a newer one arrives in between. 0 stands for no fix.
     */
    public double getCachedLatitude() {
        Location l = cachedLocation();
        return l == null ? 0.0 : l.getLatitude();
    }

    public double getCachedLongitude() {
        Location l = cachedLocation();
        return l == null ? 0.0 : l.getLongitude();
    }

    public double getCachedAltitude() {
        Location l = cachedLocation();
        return l == null ? 0.0 : l.getAltitude();
    }

    public float getCachedAccuracy() {
        Location l = cachedLocation();
        return l == null ? 0f : l.getAccuracy();
    }

    public float getVerticalAccuracy() {
        Location l = cachedLocation();
        // Also zero when the fix carries no vertical accuracy, not only when there is no fix.
        return l == null || !l.hasVerticalAccuracy() ? 0f : l.getVerticalAccuracyMeters();
    }

    public long getCachedTime() {
        Location l = cachedLocation();
        return l == null ? 0L : l.getTime();
    }

    /* ---- Client type and carrier ---- */

    public static ClientType getClientType() {
        // The engine's int is used as an index into KN_CLIENT_TYPE.values(), so it must lie within
        // that enum's range. Wi-Fi only and cross-carrier map across, and every other constant
        // becomes the handset client.
        int type = APIAgent.getInstance().getClientType();
        switch (KN_CLIENT_TYPE.values()[type]) {
            case KN_WIFI_ONLY_CLIENT:
                return ClientType.ENUM_WIFI_ONLY_CLIENT;
            case KN_CROSS_CARRIER_CLIENT:
                return ClientType.ENUM_CROSS_CARRIER_CLIENT;
            default:
                return ClientType.ENUM_HANDSET_CLIENT;
        }
    }

    /** The client configuration the server assigned (stored code), else the device's own type. */
    public ClientType getActiveClientType() {
        // The stored string is trimmed before parsing, so " 2 " reads as 2. Text that is not a
        // number falls back to the device's own type from getClientType.
        String active = APIAgent.getInstance().getActiveClient();
        try {
            return ClientType.fromCode(Integer.parseInt(active.trim()));
        } catch (NumberFormatException e) {
            return getClientType();
        }
    }

    public static boolean isMocClient() {
        return mocClient;
    }

    public boolean isMocClientSupported() {
        return isMocClient();
    }

    /** On carrier when the serving network is the home network. */
    public void refreshCarrierState() {
        // Both current codes are needed: a null or empty MCC or MNC gives ENUM_INVALID_CARRIER.
        // With current 123/45 and home 123/45 the state is ENUM_ON_CARRIER; home 123/46 gives
        // ENUM_OFF_CARRIER, because both codes must match.
        APIAgent agent = APIAgent.getInstance();
        String mcc = agent.getCurrentMcc();
        String mnc = agent.getCurrentMnc();
        if (mcc == null || mcc.isEmpty() || mnc == null || mnc.isEmpty()) {
            carrierState = CarrierState.ENUM_INVALID_CARRIER;
        } else if (mcc.equals(agent.getHomeMcc()) && mnc.equals(agent.getHomeMnc())) {
            carrierState = CarrierState.ENUM_ON_CARRIER;
        } else {
            carrierState = CarrierState.ENUM_OFF_CARRIER;
        }
        LogHelper.logDebug(TAG, "refreshCarrierState: " + carrierState);
    }

    public CarrierState getCarrierState() {
        return carrierState;
    }

    /**
     * Only stores the platform value. getStoreMcc and getMncFromPlatform return these fields, and
     * nothing here compares them with APIAgent's codes.
     */
    public void setMccFromPlatform(String mcc) {
        mccFromPlatform = mcc;
    }

    public String getStoreMcc() {
        return mccFromPlatform;
    }

    public void setMncFromPlatform(String mnc) {
        mncFromPlatform = mnc;
    }

    public String getMncFromPlatform() {
        return mncFromPlatform;
    }

    /* Fake roaming / cross-carrier values are entered in the engineering options. */
    public boolean isFakeRoamingEnabled() {
        // These aliases answer from just two engineering options: the roaming and MNC ones from
        // the fake roaming setting, and the home MNC, NID and SID ones from the fake cross-carrier
        // setting.
        return AppEngOptionManager.getInstance().isFakeRoamingSettingsEnabled();
    }

    public boolean isRoamingLocationEnabled() {
        return isFakeRoamingEnabled();
    }

    public boolean isMncFromPrefs() {
        return isFakeRoamingEnabled();
    }

    public boolean isHomeMncFromPreferences() {
        return AppEngOptionManager.getInstance().isFakeCrossCarrierEnabled();
    }

    public boolean isHomeNidFromPrefs() {
        return isHomeMncFromPreferences();
    }

    public boolean useStoredHomeSid() {
        return isHomeMncFromPreferences();
    }

    public String getSelfMobileNumber() {
        return APIAgent.getInstance().getPhoneNumber();
    }

    /**
     * Same APIAgent phone number as getSelfMobileNumber.
     */
    public String getOwnNumber() {
        return getSelfMobileNumber();
    }

    /* ---- APN framework configuration (read by SAXConfigurationHandler into ConfigStore) ---- */

    private static int configInt(String key, int def) {
        // A missing key and a value that does not parse as an integer after trimming both give
        // def, so "1 " counts as 1 while "yes" gives the default.
        String value = ConfigStore.getInstance().get(key);
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void loadApnFrameworkConfig() {
        // Boolean keys default to 0 and are on only when the value is exactly 1, so a value of 2
        // reads as off.
        apnFrameworkEnabled = configInt("apn-framework-enabled", 0) == 1;
        // The mode integers pass their current value as the default, so a reload without these
        // keys keeps the previous settings.
        deviceDedicatedApn = configInt("device-dedicated-apn", deviceDedicatedApn);
        cbsMode = configInt("cbs-mode", cbsMode);
        roamingMode = configInt("roaming-mode", roamingMode);
        secondaryRoamingMode = configInt("secondary-roaming-mode", secondaryRoamingMode);
        primaryNetworkMode = configInt("primary-network-mode", primaryNetworkMode);
        secondaryNetworkMode = configInt("secondary-network-mode", secondaryNetworkMode);
        dataPreference = configInt("data-preference", dataPreference);
        cbsModeAlt = configInt("secondary-cbs-mode", cbsModeAlt);
        cbsForced = configInt("cbs-forced", 0) == 1;
        cbsRequired = configInt("cbs-required", 0) == 1;
        imsNetworkEnabled = configInt("ims-enabled", 0) == 1;
        roamingEnabled = configInt("roaming-enabled", 0) == 1;
        networkOverrideActive = configInt("network-override", 0) == 1;
        forcePocNetwork = configInt("force-poc-network", 0) == 1;
        forceWifiNetwork = configInt("force-wifi-network", 0) == 1;
        // These keys go onto the CallState singleton, which is this same object when the method is
        // called through getInstance.
        CallState state = CallState.getInstance();
        state.secondaryApnType = configInt("secondary-apn-type", 0);
        state.privateApnEnabled = configInt("private-apn", 0) == 1;
        state.imsRequired = configInt("ims-required", 0) == 1;
        state.imsPreferred = configInt("ims-preferred", 0) == 1;
        state.ptxDefaultNetworkDisabled = configInt("ptx-default-network-disabled", 0) == 1;
        state.roamingDataEnabled = configInt("roaming-data", 0) == 1;
        state.roamingDedicatedApnEnabled = configInt("roaming-dedicated-apn", 0) == 1;
        state.roamingImsState = configInt("roaming-ims", 0);
        state.roamingCbsState = configInt("roaming-cbs", 0);
        LogHelper.logDebug(TAG, "loadApnFrameworkConfig: enabled " + apnFrameworkEnabled);
    }

    /** Traffic goes over the dedicated APN only while the APN framework is on. */
    public void applyApnFrameworkConfig() {
        // Reads the fields that loadApnFrameworkConfig set, so it must run after it. With the
        // framework on and cbs-mode 1, cbsEnabled is true; cbs-mode 2, or the framework off, gives
        // false. The dedicated APN flag follows the same rule with device-dedicated-apn, while its
        // type is copied whatever its value.
        cbsEnabled = apnFrameworkEnabled && cbsMode == 1;
        cbsNetworkEnabled = cbsEnabled;
        CallState state = CallState.getInstance();
        state.dedicatedApnEnabled = apnFrameworkEnabled && deviceDedicatedApn == 1;
        state.dedicatedApnType = deviceDedicatedApn;
        state.cbsEnabledFlag = cbsEnabled;
        state.hipriEnabledFlag = FeatureFlags.hipriEnabled;
        // Both roaming mode pairs on CallState receive the same primary and secondary values.
        state.roamingModeGsm = state.roamingModeA = roamingMode;
        state.roamingModeCdma = state.roamingModeB = secondaryRoamingMode;
    }

    public boolean isPttTrafficDedicated() {
        // These three read ConfigStore on every call instead of a loaded field, so they follow the
        // latest parsed configuration, but they stay false while the framework is off.
        return apnFrameworkEnabled && configInt("ptt-traffic-dedicated", 0) == 1;
    }

    public boolean isPtxTrafficDedicated() {
        return apnFrameworkEnabled && configInt("ptx-traffic-dedicated", 0) == 1;
    }

    public boolean isMapTrafficDedicated() {
        return apnFrameworkEnabled && configInt("map-traffic-dedicated", 0) == 1;
    }

    public int getDeviceDedicatedApn() {
        return deviceDedicatedApn;
    }

    public int getDataPreference() {
        return dataPreference;
    }

    public String getNetworkModeSetting() {
        return networkModeSetting;
    }

    public void setImsRestriction(int restriction) {
        imsRestriction = restriction;
    }

    /**
     * Returns the flag that setApnSwitchPending writes.
     */
    public boolean getApnSwitchStatus() {
        return apnSwitchPending;
    }

    public void setApnSwitchPending(boolean pending) {
        apnSwitchPending = pending;
    }

    /* ---- Settings held elsewhere ---- */

    public int getAutoLogPublishState3() {
        // The getters from here to isVibrateEnabled hold no state; each call forwards to
        // AppEngOptionManager, PlayToneManager or CallSettings.
        return AppEngOptionManager.getInstance().getAutoLogPublishState();
    }

    public String getSenderEmailId() {
        return AppEngOptionManager.getInstance().getEmailId();
    }

    public String getNetworkRecordHandle() {
        return AppEngOptionManager.getInstance().getEmailPassword();
    }

    public float getToneVolumeLevel() {
        return PlayToneManager.getInstance().getToneVolumeLevel();
    }

    public float getToneVolumeLevel3() {
        return getToneVolumeLevel();
    }

    public boolean isBluetoothEnabled() {
        return CallSettings.getInstance().isBluetoothEnabled();
    }

    public boolean isBluetoothHeadsetEnabled() {
        // isBluetoothHeadsetEnabled, isBtAudioEnabled and isBtScoEnabled all return the one
        // CallSettings Bluetooth switch.
        return isBluetoothEnabled();
    }

    public boolean isBtAudioEnabled() {
        return isBluetoothEnabled();
    }

    public boolean isBtScoEnabled() {
        return isBluetoothEnabled();
    }

    public boolean isVibrateEnabled() {
        return CallSettings.getInstance().isRingVibrateEnabled();
    }

    public static boolean isCallInProgress() {
        return callInProgress;
    }

    public static boolean isRinging() {
        return callRinging;
    }

    public static boolean isFloorControlBusy() {
        // Busy only when another party holds the floor; ENUM_FLOOR_GRANTED and ENUM_FLOOR_IDLE
        // both give false.
        return POCMisc.getInstance().getFloorStatus() == FloorStatus.ENUM_FLOOR_TAKEN;
    }

    public static boolean isInCallToneEnabled() {
        return FeatureFlags.inCallToneSupported;
    }

    public static boolean isSubLcdKeySupported() {
        return DeviceFeatures2.isSubLcdSupported();
    }

    /** A key press on the locked device makes no call unless calls from the lock screen are on. */
    public static boolean shouldIgnoreMakeCall(boolean deviceLocked) {
        // With deviceLocked true and lock-screen calls off, the result is true and the call is
        // skipped; an unlocked device gives false whatever the setting.
        return deviceLocked && !CallSettings.getInstance().isCallFromLockScreenEnabled();
    }

    public static void setPendingPttIntentData(JSONArray data) {
        pendingPttIntentData = data;
    }

    public static void setPresenceRobustnessExtEnabled(boolean enabled) {
        presenceRobustnessExtEnabled = enabled;
    }

    /* ---- Plain state ---- */

    public boolean isActivated() { return clientActivated; }
    /**
     * Plain fields with accessors: the setters only assign, with no validation or synchronization.
     */
    public void setClientActivated(boolean activated) { clientActivated = activated; }
    public boolean isLoginInProgress() { return loginInProgress; }
    public boolean isCdeTransportConnected() { return cdeTransportConnected; }
    public boolean isHotMic() { return hotMic; }
    public void setHotMic(boolean on) { hotMic = on; }
    public void setEeiEventPending(boolean pending) { eeiEventPending = pending; }
    public void setCompressionDone(boolean done) { compressionDone = done; }
    public boolean isNewCompressionEnabled() { return newCompressionEnabled; }
    public void setVideoDebugInfo(boolean enabled) { videoDebugInfo = enabled; }
    public void setVideoObject(JSONObject video) { videoObject = video; }
    public void setConfigPath(String path) { configPath = path; }
    public void setPersonDownService(PersonDownDetectionService service) { personDownService = service; }
    /**
     * Returns the service that setPersonDownService stored last, or null before any call.
     */
    public PersonDownDetectionService getPersonDownDetectionService() { return personDownService; }
    public boolean isAudioChannelRequired() { return audioChannelRequired; }
    public boolean isAudioProfileEnabled() { return audioProfileEnabled; }
    public boolean isBtAudioRouted() { return btAudioRouted; }
    public boolean isBtScoCalled() { return btScoCalled; }
    public boolean isCallConnecting() { return callConnecting; }
    public boolean isCallSetupPending() { return callSetupPending; }
    public boolean isIncomingCallInProgress() { return incomingCallInProgress; }
    public boolean isIncomingCallPending() { return incomingCallPending; }
    public boolean isOutgoingCallInProgress() { return outgoingCallInProgress; }
    public boolean isOutgoingCallPending() { return outgoingCallPending; }
    public boolean isDbKeyChange() { return dbKeyChange; }
    public boolean isLedNotificationEnabled() { return ledNotificationEnabled; }
    public boolean isPersonDownSuspended() { return personDownSuspended; }
    public boolean isSpeedDialEnabled() { return speedDialEnabled; }
    public int getSpeedDialCapacity() { return speedDialCapacity; }
    public boolean isUserSwitchHappening() { return userSwitchHappening; }
    public boolean isUseWifiEnabled() { return useWifiEnabled; }
    public boolean isVmfEnabled() { return vmfEnabled; }
    public int getAccessoryMode() { return accessoryMode; }
    public int getAlertRepeatMode() { return alertRepeatMode; }
    public String getBtAccessoryName() { return btAccessoryName; }
    public int getBtRoutingMode() { return btRoutingMode; }
    public int getChannelAnnouncementMode() { return channelAnnouncementMode; }
    public String getEngGenericSettings() { return engGenericSettings; }
    public JSONArray getGenericSettings() { return genericSettings; }
    public long getMaxAttachmentSize() { return maxAttachmentSize; }
    public int getMetricoSupport() { return metricoSupport; }
    public int getMosState() { return mosState; }
    public String getUserId() { return userId; }

    /* Server feature bits. */
    public void setAstroFreqSelectEnabled(boolean on) { astroFreqSelectEnabled = on; }
    public void setAstroPrivacyStatusEnabled(boolean on) { astroPrivacyStatusEnabled = on; }
    public void setBlastToneMemberEnabled(boolean on) { blastToneMemberEnabled = on; }
    public void setConfirmedVideoPullEnabled(boolean on) { confirmedVideoPullEnabled = on; }
    public void setDrxEnabled(boolean on) { drxEnabled = on; }
    /**
     * isDrxDevice reports the server DRX bit set through setDrxEnabled.
     */
    public boolean isDrxDevice() { return drxEnabled; }
    public void setFullDuplexEnabled(boolean on) { fullDuplexEnabled = on; }
    public void setGeoFenceEnabled(boolean on) { geoFenceEnabled = on; }
    public void setHookSignallingEnabled(boolean on) { hookSignallingEnabled = on; }
    public void setLoneWorkerEnabled(boolean on) { loneWorkerEnabled = on; }
    public boolean isLoneWorkerEnabled() { return loneWorkerEnabled; }
    /**
     * Both lone worker getters return the same field, as do the two person down getters, and
     * isMcpttUser with isMcpttSupported.
     */
    public boolean isLoneWorkerFeatureBitEnabled() { return loneWorkerEnabled; }
    public void setMcVideoGroupRxEnabled(boolean on) { mcVideoGroupRxEnabled = on; }
    public void setMcVideoRxEnabled(boolean on) { mcVideoRxEnabled = on; }
    public void setMcVideoTxEnabled(boolean on) { mcVideoTxEnabled = on; }
    public void setMcpttUser(boolean on) { mcpttUser = on; }
    public boolean isMcpttUser() { return mcpttUser; }
    public boolean isMcpttSupported() { return mcpttUser; }
    public void setMessageOnlyEnabled(boolean on) { messageOnlyEnabled = on; }
    public void setPbxEnabled(boolean on) { pbxEnabled = on; }
    public void setPersonDownEnabled(boolean on) { personDownEnabled = on; }
    public boolean isPersonDownEnabled() { return personDownEnabled; }
    public boolean isPersonDownFeatureBitEnabled() { return personDownEnabled; }
    public void setPtxGeofenceEnabled(boolean on) { ptxGeofenceEnabled = on; }
    public void setPtxLocationEnabled(boolean on) { ptxLocationEnabled = on; }
    public void setPtxMultimediaEnabled(boolean on) { ptxMultimediaEnabled = on; }
    public void setPtxTextEnabled(boolean on) { ptxTextEnabled = on; }
    public void setSdsFdsEnabled(boolean on) { sdsFdsEnabled = on; }
    /** MCData is the SDS/FDS service. */
    public boolean isMcdataFeatureBitEnabled() { return sdsFdsEnabled; }
    public void setUnconfirmedVideoPullEnabled(boolean on) { unconfirmedVideoPullEnabled = on; }
    public void setUserProfileManagementEnabled(boolean on) { userProfileManagementEnabled = on; }
    public void setUserlessModeEnabled(boolean on) { userlessModeEnabled = on; }
    public void setXcapCouchEnabled(boolean on) { xcapCouchEnabled = on; }
    /**
     * This instance bit is separate from the static FeatureFlags.xcapCouchEnabled; setting one
     * does not change the other.
     */
    public boolean isXcapCouchEnabled() { return xcapCouchEnabled; }
}
