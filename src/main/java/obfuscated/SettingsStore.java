package obfuscated;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

/** App-wide settings and state read by the receivers, the plugin and the video trimmer. */
public class SettingsStore {
    public static final String TAG = "SettingsStore";

    private static SettingsStore instance;

    private static volatile Class<?> serviceClass;
    private static volatile boolean trimming;
    private static volatile boolean videoSendPending;
    private static volatile boolean videoCallForced;
    private static volatile boolean ledOptionsPresent;
    private static volatile JSONObject ledKeyboardInfo;

    private Context context;
    private volatile boolean roaming;
    private volatile boolean manualLogin;
    private volatile boolean displayOverPermissionDenied;
    private volatile boolean videoAllowedDuringCall;
    private volatile String currentVideoKey;
    private volatile boolean videoSelected;
    private volatile boolean fileSizeExceeded;
    private volatile boolean videoProcessing;
    private volatile boolean videoCompressing;

    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    /** Keeps the context and reads back the stored roaming state. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        roaming = PrefsHelper.getPreferences(this.context, this.context.getPackageName() + "_preferences_new").getBoolean("roaming", false);
    }

    private Context context() {
        return context != null ? context : ActivityTracker.getContext();
    }

    // ---- the app service, session and agent

    /** The service the PTT session runs in (started by SessionManager). */
    public static void setServiceClass(Class<?> service) {
        serviceClass = service;
    }

    public static Class<?> getServiceClass() {
        return serviceClass;
    }

    /** The service is enabled unless its component was disabled in the package manager. */
    public boolean isServiceEnabled() {
        Context ctx = context();
        if (serviceClass == null || ctx == null) {
            return false;
        }
        int state = ctx.getPackageManager().getComponentEnabledSetting(new ComponentName(ctx, serviceClass));
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
    }

    /** The agent is restarted when a session was started but the app no longer runs. */
    public static boolean shouldRestartAgent() {
        return SessionManager.getInstance().isActive() && !AppRuntime.getInstance().isAppRunning();
    }

    public boolean isActivated() {
        return GlobalSettingsAgent.getInstance().isActivated();
    }

    public boolean isConnectedToServer() {
        return GlobalSettingsAgent.getInstance().isCdeTransportConnected();
    }

    public void setManualLogin(boolean manual) {
        manualLogin = manual;
    }

    public boolean isManualLogin() {
        return manualLogin;
    }

    public void setDisplayOverPermissionDenied(boolean denied) {
        displayOverPermissionDenied = denied;
    }

    public boolean isDisplayOverPermissionDenied() {
        return displayOverPermissionDenied;
    }

    // ---- device and telephony

    /** The app icon, as the large icon of the incoming-call notification. */
    public Bitmap getLargeIcon(Context ctx) {
        return BitmapFactory.decodeResource(ctx.getResources(), ctx.getApplicationInfo().icon);
    }

    /** 1 when the SIM is ready, else 0. */
    public int getSimState() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY ? 1 : 0;
    }

    /** 1 when mobile data is connected, else 0. */
    public int getDataState() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getDataState() == TelephonyManager.DATA_CONNECTED ? 1 : 0;
    }

    public boolean isRoaming() {
        return roaming;
    }

    /** Keeps the roaming state; persist also stores it for the next start. */
    public void setRoaming(boolean isRoaming, boolean persist) {
        roaming = isRoaming;
        if (persist) {
            Context ctx = context();
            PrefsHelper.getPreferences(ctx, ctx.getPackageName() + "_preferences_new").edit().putBoolean("roaming", isRoaming).apply();
        }
    }

    /** Hands the network roaming state on to the call state. */
    public void setRoamingState(boolean isRoaming) {
        POCMisc.getInstance().setNwkRoamingState(isRoaming);
    }

    public boolean isDeviceOwner() {
        Context ctx = context();
        DevicePolicyManager dpm = (DevicePolicyManager) ctx.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.isDeviceOwnerApp(ctx.getPackageName());
    }

    /** Network time ("automatic date and time") is on. */
    public boolean isTimeSyncEnabled() {
        return Settings.Global.getInt(context().getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    public boolean isSystemLockConnected() {
        return ConnectionState.getInstance().isDeviceLocked();
    }

    public static boolean isSubLcdSupported() {
        return DeviceFeatures2.isSubLcdSupported();
    }

    // ---- calls

    public static boolean isInCall() {
        return GlobalSettingsAgent.inCall;
    }

    public static boolean isCallConnected() {
        return CallStateHolder.getInstance().isCallConnected();
    }

    public static boolean isCallOnHold() {
        return POCMisc.getInstance().isCallOnHold();
    }

    public boolean isPttCallActive() {
        return GlobalSettingsAgent.pttCallActive;
    }

    public boolean isGsmCallActive() {
        return POCMisc.getInstance().isDeviceOnGsmCall();
    }

    /** A cellular (also VoLTE) voice call puts the audio in MODE_IN_CALL. */
    public boolean isVolteCallActive() {
        AudioManager am = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.getMode() == AudioManager.MODE_IN_CALL;
    }

    public boolean isVideoCallActive() {
        return POCMisc.getInstance().isVideoCallActive();
    }

    public static boolean isVideoCallEnabled() {
        return FeatureFlags.videoCallEnabled;
    }

    public static boolean isVideoCallForced() {
        return videoCallForced;
    }

    public boolean isVideoAllowedDuringCall() {
        return videoAllowedDuringCall;
    }

    // ---- the video being picked, trimmed and sent

    /** The server's attachment limit in bytes; 0 or less when none is known. */
    public long getMaxFileSize() {
        return GlobalSettingsAgent.getInstance().getMaxAttachmentSize();
    }

    /** The picked video's attachment JSON (filePath, fileName, fileSize, ...), kept by GlobalSettingsAgent. */
    public void setVideoJSONObject(JSONObject video) {
        GlobalSettingsAgent.getInstance().setVideoObject(video);
    }

    public JSONObject getVideoJSONObject() {
        return GlobalSettingsAgent.getInstance().videoObject;
    }

    public boolean isCompressionCompleted() {
        return GlobalSettingsAgent.getInstance().compressionDone;
    }

    public void setCurrentVideoKey(String key) {
        currentVideoKey = key;
    }

    public String getCurrentVideoKey() {
        return currentVideoKey;
    }

    /** Drops the current video selection; the key stays so the original can still be cleaned up. */
    public void clearVideoRequest() {
        videoSelected = false;
    }

    /** The attachment is the compressed video waiting to be sent. */
    public boolean hasAttachments() {
        return getVideoJSONObject() != null;
    }

    public void clearAttachments() {
        setVideoJSONObject(null);
        GlobalSettingsAgent.getInstance().setCompressionDone(false);
    }

    public void setVideoSelected(boolean selected) {
        videoSelected = selected;
    }

    public void setFileSizeExceeded(boolean exceeded) {
        fileSizeExceeded = exceeded;
    }

    public void setVideoProcessing(boolean processing) {
        videoProcessing = processing;
    }

    public void setVideoCompressing(boolean compressing) {
        videoCompressing = compressing;
    }

    public static void setTrimmingState(boolean isTrimming) {
        trimming = isTrimming;
    }

    public static boolean isVideoSendPending() {
        return videoSendPending;
    }

    // ---- LED keyboard (rocker devices)

    public static void setLedKeyboardInfo(JSONObject info) {
        ledKeyboardInfo = info;
    }

    public static void setLedOptionsPresent(boolean present) {
        ledOptionsPresent = present;
    }
}
