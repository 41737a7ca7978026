package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.webkit.WebView;

import com.fenmezo.platform.IDMValidationMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The user's call settings, kept in the call settings preferences (unset keys answer their default). */
public class CallSettings {

    private static final String TAG = "CallSettings";
    private static final String START_FROM_IDM = "startFromIdm";
    private static CallSettings instance;

    public static synchronized CallSettings getInstance() {
        if (instance == null) {
            instance = new CallSettings();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.getAppContext();
        return PrefsHelper.getPreferences(context, context.getPackageName() + "_call_settings");
    }

    private static boolean on(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private static int num(String key, int def) {
        return prefs().getInt(key, def);
    }

    private static String text(String key, String def) {
        return prefs().getString(key, def);
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The Mission Locker (IDM) logged the user in: the app was started from its validation. */
    public static boolean isMissionLockerLoggedIn() {
        return on(START_FROM_IDM, false);
    }

    public void setStartFromIdm(boolean fromIdm) {
        prefs().edit().putBoolean(START_FROM_IDM, fromIdm).apply();
    }

    /** IDM validation is required where the device runs the IDM service. */
    public boolean isIdmRequired() {
        return IDMValidationMgr.getInstance().isIdmServiceAvailable();
    }

    /* ---- The settings document ---- */

    /** The settings as one JSON object in a one-element array. */
    public JSONArray getSettingsArray() {
        return new JSONArray().put(new JSONObject(prefs().getAll()));
    }

    /** Device parameters sent by the LCMS server (a JSON array), empty when none. */
    public JSONArray getLcmsSettingsData() {
        try {
            return new JSONArray(text("lcmsSettings", "[]"));
        } catch (JSONException e) {
            LogHelper.logDebug(TAG, "getLcmsSettingsData: " + e.getMessage());
            return new JSONArray();
        }
    }

    public void setPrimarySetting(String setting) { put("primarySetting", setting); }
    public void setSecondarySetting(String setting) { put("secondarySetting", setting); }

    /** Stores an alert message setting under its type; isSettingEnabled reads it by the same name. */
    public void setAlertMessage(SettingsMessageType type, String value) { put(type.name(), value); }
    public void setAlertText(String text) { put("alertText", text); }

    /** An alert setting is on unless its stored value says otherwise ("0", "false", "off"). */
    public boolean isSettingEnabled(Enum<?> key) {
        String value = text(key.name(), "1").trim();
        return !(value.equals("0") || value.equalsIgnoreCase("false") || value.equalsIgnoreCase("off"));
    }

    /** Logout: the user's settings are dropped. */
    public void resetSettings() {
        boolean fromIdm = isMissionLockerLoggedIn();
        prefs().edit().clear().putBoolean(START_FROM_IDM, fromIdm).apply();
    }

    /** Reloads the settings file (it may have been written by the other process). */
    public void resetCache() {
        Context context = AppContextHolder.getAppContext();
        PrefsHelper.getPreferencesWithOption(context, context.getPackageName() + "_call_settings", true);
    }

    /** Before a repeated alert tone: no tone counts as playing any more. */
    public void resetToneState() {
        GlobalSettingsAgent.tonePlaybackActive = false;
        GlobalSettingsAgent.alertToneActive = false;
    }

    /* ---- Call state the key handling asks through the settings ---- */

    public boolean isInCall() { return CallState.getInstance().isInCall(); }
    public int getIncomingCallState() { return GlobalSettingsAgent.getInstance().isIncomingCallInProgress() ? 1 : 0; }
    public int getOutgoingCallState() { return GlobalSettingsAgent.getInstance().isOutgoingCallInProgress() ? 1 : 0; }
    public boolean isAlertPending() { return AlertQueue.getInstance().size() > 0; }
    public boolean hasOpenChannel() { return !APIAgent.getInstance().channelIds.isEmpty(); }

    /** With vibrate-for-tone, tones play only while the ringer is in normal mode. */
    public boolean isTonePlaybackAllowed() {
        AudioManager am = (AudioManager) AppContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        return am == null || am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /** The installed WebView's version, "" when there is none. */
    public String getWebViewPackageVersion() {
        PackageInfo info = WebView.getCurrentWebViewPackage();
        return info == null ? "" : info.versionName;
    }

    /* ---- Audio ---- */

    public String getAudioProfile() { return text("audioProfile", "0"); }
    public void setAudioProfile(String profile) { put("audioProfile", profile); }
    public String getClockRate() { return text("clockRate", "16000"); }
    public String getChannelCount() { return text("channelCount", "2"); }
    public int getEnhanceCallMode() { return num("enhanceCallMode", 0); }

    /* ---- Calls ---- */

    public int getCallMode() { return num("callMode", 0); }
    /** A rotary knob connected switches to knob call mode (1), disconnected back to 0. */
    public void setCallMode(boolean knob) { prefs().edit().putInt("callMode", knob ? 1 : 0).apply(); }
    public boolean getBackgroundCallMode() { return on("backgroundCallMode", false); }
    public String getGsmCallAction() { return text("gsmCallAction", "1"); }
    public boolean isCallFromLockScreenEnabled() { return on("callFromLockScreen", true); }
    public boolean isFlipClosedCallEnabled() { return on("flipClosedCall", false); }
    public boolean isWifiOnlyPreferred() { return on("wifiOnly", false); }
    public boolean isEmergencyLaunchOnly() { return on("emergencyLaunchOnly", false); }
    public boolean isCdeRestartDisabled() { return on("cdeRestartDisabled", false); }
    public int getDisplayMode() { return num("displayMode", 0); }

    /* ---- Bluetooth ---- */

    public boolean isBluetoothEnabled() { return on("bluetooth", true); }
    public boolean isBluetoothCallEnabled() { return isBluetoothEnabled(); }
    public boolean isBluetoothPttEnabled() { return on("bluetoothPtt", true); }
    public boolean isBtAutoRouteEnabled() { return on("bluetoothAutoRoute", true); }
    public boolean isScoAutoStartEnabled() { return isBtAutoRouteEnabled(); }
    boolean isBluetoothToneEnabled() { return on("bluetoothTone", true); }

    /* ---- Tones, alerts and notifications ---- */

    public boolean isRingVibrateEnabled() { return on("ringVibrate", true); }
    public boolean isAlertToneEnabled() { return on("alertTone", true); }
    public boolean isWarningToneEnabled() { return on("warningTone", true); }
    public boolean isCatoActive() { return on("cato", false); }
    public String getIpaTone() { return text("ipaTone", ""); }
    public String getMessageTone() { return text("messageTone", ""); }
    public int getAlertMode() { return num("alertMode", 1); }
    public int getAlertSetting() { return num("alertSetting", 0); }
    public int getAlertToneSetting() { return num("alertToneSetting", 0); }
    public int getMissedCallSetting() { return num("missedCallSetting", 0); }
    public int getEmergencyNotificationOption() { return num("emergencyNotification", 0); }
    boolean isHeadsetAlertEnabled() { return on("headsetAlert", true); }
    boolean isAlertAudioEnabled() { return on("alertAudio", true); }
    boolean isPlayPreviewEnabled() { return on("playPreview", true); }

    /* ---- Location ---- */

    /** Seconds between location updates; 0 turns periodic updates off. */
    public int getLocationUpdateInterval() { return num("locationUpdateInterval", 0); }
    public int getLocationMode() { return num("locationMode", 0); }

    /* ---- Lone worker and person down ---- */

    public boolean isLoneWorkerModeEnabled() { return on("loneWorker", false); }
    public boolean isLoneWorkerAllowed() { return isLoneWorkerModeEnabled(); }
    public boolean isLoneWorkerActive() { return isLoneWorkerModeEnabled(); }
    public boolean isPttAllowed() { return isLoneWorkerModeEnabled(); }
    public String getLoneWorkerConfigJson() { return text("loneWorkerConfig", "{}"); }
    public boolean isPersonDownEnabled() { return on("personDown", false); }
    public boolean isPersonDownAllowed() { return isPersonDownEnabled(); }
    public boolean isPersonDownActive() { return isPersonDownEnabled(); }
    public boolean isPersonDownSupported() { return isPersonDownEnabled(); }
    public String getPersonDownConfig() { return text("personDownConfig", "{}"); }
}
