/*
 * Holds one process-wide set of host state shared by the web UI and the call code: the application
 * context, the current activity and its cached WebView, foreground and running flags, values the
 * UI hands over and a map of boolean settings. initialize or initializeApp has to run first,
 * because many methods quietly do nothing while context or activity is null. Lifecycle callbacks
 * set the foreground flag, mirror it to GlobalSettingsAgent.foregroundState and report the
 * matching AppBgState to POCMisc. Window flag changes run on the activity's UI thread, web UI work
 * is posted to the WebView, and the reset methods clear handed-over values, transient flags and
 * settings.
 */
package obfuscated;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/** The host side of the app. */
public class DeviceFeatures {
    private static final String TAG = "DeviceFeatures";
    /** Window flags that show the call screen over the lock screen and keep it on. */
    public static final int CALL_WINDOW_FLAGS = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    /** The app supports restarting its activity (reported as isAppRestartFeatureSupported). */
    public static final boolean APP_RESTART_SUPPORTED = true;

    /** Device / build capabilities; nothing here sets them, so they keep these defaults (a device build would set them). */
    public static boolean autoStartEnabled = true;
    /**
     * isNonDisplayDevice returns this value, so true marks an LED-only device without a display.
     */
    public static boolean hasLedDisplay = false;
    public static boolean radioWidgetSupported = false;
    public static boolean realWearMode = false;
    public static boolean rockerLedSupported = false;
    public static boolean TRACK_PTT_KEY_STATE = false;
    public static boolean xcoverFakeDrxEnabled = false;
    public static boolean xcoverPttEnabled = false;
    public static boolean xcoverSideKeyEnabled = false;
    /**
     * Shared through the static getDefaultValue and setDefaultValue, not per instance.
     */
    public static String defaultValue = null;

    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls get the same
     * object.
     */
    private static DeviceFeatures instance;

    public BroadcastReceiver ringerModeReceiver = null;
    /**
     * Set only from getApplicationContext, never to the activity itself, so this singleton does
     * not keep an activity alive.
     */
    private Context context;
    private Application application;
    /**
     * The activity the UI runs in; null after onSwipeKill until initializeApp supplies a new one,
     * and while null the window and web view methods do nothing.
     */
    private Activity activity;
    /**
     * Cache of the activity's WebView; dropped whenever the activity changes or goes, so
     * getWebView searches the new view tree.
     */
    private WebView webView;
    private String sessionValue;
    private String deviceValue;
    private String statusString;
    private Uri cameraUri;
    private Uri contentUri;
    private Bitmap screenBitmap;
    private boolean appForeground;
    private boolean appRunning;
    private boolean featureEnabled;
    private boolean swipeKill;
    private boolean notificationClickHandled;
    private boolean drxActive;
    /**
     * Flags passed to setStreamVolume: FLAG_SHOW_UI by default, 0 while setVolumeWithFlag was last
     * told the screen is locked.
     */
    private int volumeFlags = AudioManager.FLAG_SHOW_UI;
    /**
     * Boolean settings by key, filled by applySettings and emptied by resetFeatures.
     */
    private final Map<String, Boolean> settings = new HashMap<>();

    public static synchronized DeviceFeatures getInstance() {
        if (instance == null) {
            instance = new DeviceFeatures();
        }
        return instance;
    }

    public static String getDefaultValue() {
        return defaultValue;
    }

    public static void setDefaultValue(String value) {
        defaultValue = value;
    }

    public static boolean isXcoverFakeDrxEnabled() {
        return xcoverFakeDrxEnabled;
    }

    public static boolean isXcoverPttEnabled() {
        return xcoverPttEnabled;
    }

    public static boolean isXcoverSideKeyEnabled() {
        return xcoverSideKeyEnabled;
    }

    /**
     * Keeps the application context of the given context and marks the app running; when this runs
     * first, initializeApp keeps this context and application.
     */
    public void initialize(Context context, Application application) {
        this.context = context.getApplicationContext();
        this.application = application;
        appRunning = true;
    }

    /**
     * Application and context are filled in only while still unset, but the activity is replaced
     * on every call and the WebView cache dropped, so the next getWebView searches the new
     * activity.
     */
    public void initializeApp(Application application, Activity activity) {
        if (this.application == null) {
            this.application = application;
        }
        if (context == null) {
            context = activity.getApplicationContext();
        }
        this.activity = activity;
        webView = null;
    }

    public boolean isSetupComplete() {
        return context != null && application != null;
    }

    public boolean isActivityReady() {
        return activity != null && !activity.isFinishing();
    }

    /** The activity's web view (the UI), found in its view tree. */
    public WebView getWebView() {
        // A search happens only while nothing is cached; a null result, from no activity, no
        // window or no WebView in the tree, is not cached, so the next call searches again.
        if (webView == null && activity != null && activity.getWindow() != null) {
            webView = findWebView(activity.getWindow().getDecorView());
        }
        return webView;
    }

    /**
     * Depth-first in child order, returning the first WebView met: if a layout's second child is a
     * WebView, the whole subtree of its first child is searched before that WebView is returned.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void onActivityCreate() {
        appRunning = true;
        LogHelper.logDebug(TAG, "activity created");
    }

    public void onActivityResume() {
        setAppForeground(true);
        POCMisc.getInstance().setAppBgFgStatus(AppBgState.APP_STATE_FOREGROUND);
    }

    public void onResumeHandler() {
        onActivityResume();
    }

    public void onStart() {
        appRunning = true;
    }

    /**
     * Reports only the transitional foreground-to-background state; appForeground is left
     * unchanged until onBackground.
     */
    public void onStopHandler() {
        POCMisc.getInstance().setAppBgFgStatus(AppBgState.APP_STATE_FOREGROUND_TO_BACKGROUND);
    }

    public void onBackground() {
        setAppForeground(false);
        POCMisc.getInstance().setAppBgFgStatus(AppBgState.APP_STATE_BACKGROUND);
    }

    /** A screen-off ends the screen session; the next user-present click is a new one. */
    public void onScreenOff() {
        notificationClickHandled = false;
    }

    public void setSwipeKillFlag(boolean swipeKill) {
        this.swipeKill = swipeKill;
    }

    /** The task was swiped away: the activity is gone and the app runs in the background. */
    public void onSwipeKill() {
        LogHelper.logDebug(TAG, "onSwipeKill, flag " + swipeKill);
        // Dropping the activity and the cached WebView turns window and web UI calls into no-ops
        // until initializeApp gives a new activity.
        setAppForeground(false);
        POCMisc.getInstance().setAppBgFgStatus(AppBgState.APP_STATE_BACKGROUND);
        activity = null;
        webView = null;
    }

    /**
     * The mirror in GlobalSettingsAgent.foregroundState is what refreshState reads back.
     */
    public void setAppForeground(boolean foreground) {
        appForeground = foreground;
        GlobalSettingsAgent.foregroundState = foreground;
    }

    public boolean isWindowActive() {
        // Needs both, so after onSwipeKill this is false even if the foreground flag is set again.
        return appForeground && activity != null;
    }

    public void setAppState(boolean running) {
        appRunning = running;
    }

    public boolean isAppRunning() {
        return appRunning;
    }

    public void setFlag(boolean value) {
        featureEnabled = value;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public void setNotificationClickHandled(boolean handled) {
        notificationClickHandled = handled;
    }

    /** The keyguard is still up, so the app cannot act for the user. */
    public boolean isLockedOut() {
        // With no context or no KeyguardManager the result is false, meaning not locked out.
        KeyguardManager km = context == null ? null : (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    public boolean isRestartSupported() {
        return APP_RESTART_SUPPORTED;
    }

    /** The PTT call service has been started. */
    public boolean isServiceActive() {
        return POCMisc.getInstance().serviceOnStartCommandCalled;
    }

    /** The permission screen is skipped only when every permission the app needs is granted. */
    public boolean isPermissionCheckSkipped() {
        return GlobalSettingsAgent.getInstance().hasRequiredPermissions();
    }

    public boolean isNonDisplayDevice() {
        return hasLedDisplay;
    }

    public boolean isNonDRXDevice() {
        // Inverse of the fake-DRX device quirk: a fake-DRX device reports false here.
        return !DeviceSpecificConfiguration.isFakeDrxDevice();
    }

    public boolean isDrxActive() {
        return drxActive;
    }

    public void resetDrx() {
        drxActive = false;
        LogHelper.logDebug(TAG, "DRX reset");
    }

    public boolean captureSelectedItemOnPttPress() {
        return FeatureFlags.SUB_LCD_SELECTION;
    }

    public void setSessionValue(String value) {
        sessionValue = value;
    }

    /**
     * Holds what setSessionValue or restoreState last stored; null after clearState.
     */
    public String getSessionId() {
        return sessionValue;
    }

    public void setDeviceValue(String value) {
        deviceValue = value;
    }

    public String getDeviceId() {
        return deviceValue;
    }

    public String getAccountId() {
        return GlobalSettingsAgent.getInstance().getUserId();
    }

    public void setStatusString(String value) {
        statusString = value;
    }

    public Object getCurrentState() {
        return statusString;
    }

    public void handleUri(Uri uri) {
        // Sets only the content URI; the camera URI is set through handleUriFlag with true.
        contentUri = uri;
    }

    /** flag true: the URI is where the camera writes its capture. */
    public void handleUriFlag(Uri uri, boolean flag) {
        if (flag) {
            cameraUri = uri;
        } else {
            contentUri = uri;
        }
    }

    public void loadFile(File file) {
        // A null file clears the content URI; otherwise it becomes a file URI for that path.
        contentUri = file == null ? null : Uri.fromFile(file);
    }

    public Uri getCameraUri() {
        return cameraUri;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public void setScreenBitmap(Bitmap bitmap) {
        screenBitmap = bitmap;
    }

    /** A new intent for the activity; some devices move the app back behind the caller. */
    public void handleIntent(Intent intent) {
        // The new-intent flag is set for every intent; the task moves back only when an activity
        // exists and the device quirk asks for it, and moveTaskToBack(true) moves it even when
        // this activity is not the task root.
        POCMisc.getInstance().setNewIntentReceived(true);
        if (activity != null && DeviceSpecificConfiguration.isMoveAppToBackgroundOnNewIntent()) {
            activity.moveTaskToBack(true);
        }
    }

    /** Hardware keys go to the web UI (navigation on non-touch devices). */
    public void handleKeyEvent(KeyEvent keyEvent) {
        final WebView view = getWebView();
        // Events are dropped when there is no WebView or no event; otherwise the dispatch is
        // posted to the WebView's thread.
        if (view != null && keyEvent != null) {
            view.post(() -> view.dispatchKeyEvent(keyEvent));
        }
    }

    public void setVolumeWithFlag(boolean isScreenLocked, int notificationId) {
        // On a locked screen no flags are passed, so the volume panel is not shown; notificationId
        // is only logged.
        volumeFlags = isScreenLocked ? 0 : AudioManager.FLAG_SHOW_UI;
        LogHelper.logDebug(TAG, "volume UI " + (volumeFlags != 0) + " for notification " + notificationId);
    }

    /** Sets the call stream's volume; the volume UI shows unless the screen is locked. */
    public void applyVolumeLevel(int level) {
        AudioManager am = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        int stream = DeviceSpecificConfiguration.getAudioStream();
        // The level is clamped to 0 through the stream's maximum: with a maximum of 15, level 20
        // sets 15 and level -3 sets 0; the flags come from the last setVolumeWithFlag.
        am.setStreamVolume(stream, Math.max(0, Math.min(level, am.getStreamMaxVolume(stream))), volumeFlags);
    }

    public void applySettings(HashSet<String> keyList, Map<String, Boolean> values) {
        for (String key : keyList) {
            // A missing or null value is stored as false and keys found only in values are
            // ignored: keys {a, b} with values {a: true} store a=true and b=false.
            settings.put(key, Boolean.TRUE.equals(values.get(key)));
        }
    }

    private void onWindow(final boolean add, final int flags) {
        // The activity is read once, so the posted change goes to the window current at the call;
        // with no activity the request is dropped, not queued.
        final Activity current = activity;
        if (current == null) {
            return;
        }
        current.runOnUiThread(() -> {
            Window window = current.getWindow();
            if (add) {
                window.addFlags(flags);
            } else {
                window.clearFlags(flags);
            }
        });
    }

    public boolean hasWindowFlags() {
        return activity != null && activity.getWindow() != null
                && (activity.getWindow().getAttributes().flags & CALL_WINDOW_FLAGS) != 0;
    }

    public void clearWindowFlags() {
        onWindow(false, CALL_WINDOW_FLAGS);
    }

    public void restoreWindowFlags() {
        onWindow(true, CALL_WINDOW_FLAGS);
    }

    public void resetWindow() {
        clearWindowFlags();
    }

    /**
     * Re-reads the engineering settings and, after delayMs, applies the screenshot policy to the
     * window (FLAG_SECURE while screenshots are not allowed).
     */
    public void refreshSettings(boolean reload, int delayMs) {
        if (reload) {
            // Reloading first updates the web debugging setting before the screenshot policy is
            // applied.
            reloadPreferences();
        }
        final WebView view = getWebView();
        // The macro is read when the runnable runs, not when it is scheduled; only the string
        // "true" adds FLAG_SECURE, and anything else, null included, clears it.
        Runnable apply = () -> onWindow("true".equals(AppEngOptionManager.getInstance().getScreenShotNotAllowedMacro()),
                WindowManager.LayoutParams.FLAG_SECURE);
        if (view != null) {
            view.postDelayed(apply, delayMs);
        } else {
            // Without a WebView the delay is ignored and the policy is applied at once.
            apply.run();
        }
    }

    public void reloadPreferences() {
        setWebContentDebug(AppEngOptionManager.getInstance().isWebContentDebugEnabled());
    }

    public void setWebContentDebug(final boolean enabled) {
        if (activity != null) {
            // The debugging switch is static and affects every WebView in the process; it changes
            // only while an activity exists to post to.
            activity.runOnUiThread(() -> WebView.setWebContentsDebuggingEnabled(enabled));
        }
    }

    /** Reloads the web UI. */
    public void resetUi() {
        final WebView view = getWebView();
        if (view != null) {
            view.post(view::reload);
        }
    }

    public void refreshState() {
        // Running if either an activity or the application is known; the foreground flag is
        // re-read from the public static mirror.
        appRunning = activity != null || application != null;
        appForeground = GlobalSettingsAgent.foregroundState;
    }

    /** Ends the active call on the user's behalf (the floor is released, then the call). */
    public void stopCall() {
        CallsInterface calls = (CallsInterface) ServiceLocator.getInstance().getService(ServiceKey.ENUM_CALLS_INTERFACE);
        // The call id is the callId field of POCMisc's call JSON; with no JSON, no such field or
        // no calls service nothing is ended, yet the active-call flag is cleared in every case.
        String callId = POCMisc.getInstance().getCallJson() == null ? null : POCMisc.getInstance().getCallJson().optString("callId", null);
        if (calls != null && callId != null) {
            calls.endCallById(callId);
        }
        POCMisc.getInstance().setActiveCall(false);
    }

    public void stopRecordingSession() {
        CallState.videoRecordingActive = false;
        POCMisc.getInstance().setPtxRecording(false);
    }

    /** Pings the heartbeat peer with the app's heartbeat answer, so the exchange starts again. */
    public void restartHeartbeatService() {
        if (context != null) {
            // Sent without a target package, so every receiver registered for this action gets it;
            // nothing is sent before a context is set.
            context.sendBroadcast(new Intent("com.heartbeat.exchange.resp"));
        }
    }

    /** Removes the receivers registered for API 30+ ringer-mode changes. */
    public void unregisterApi30Callbacks() {
        if (ringerModeReceiver != null && context != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; catching it lets the field still be cleared.
            try {
                context.unregisterReceiver(ringerModeReceiver);
            } catch (IllegalArgumentException e) {
                LogHelper.logDebug(TAG, "ringer mode receiver was not registered");
            }
            ringerModeReceiver = null;
        }
    }

    public void saveState() {
        if (context != null) {
            // Written to the preferences named after the package with the suffix _preferences_new;
            // apply writes asynchronously.
            PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                    .putString("host.session", sessionValue).putString("host.device", deviceValue).apply();
        }
    }

    public void restoreState() {
        if (context != null) {
            android.content.SharedPreferences prefs = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
            // Current values are the defaults, so a key not stored leaves the value in memory as
            // it is.
            sessionValue = prefs.getString("host.session", sessionValue);
            deviceValue = prefs.getString("host.device", deviceValue);
        }
    }

    /** Clears the values the UI handed over. */
    public void clearState() {
        // Only handed-over values; flags, settings, activity and context stay.
        sessionValue = null;
        deviceValue = null;
        statusString = null;
        cameraUri = null;
        contentUri = null;
        screenBitmap = null;
    }

    public void resetState() {
        // Clears the transient flags but leaves appForeground, appRunning and the settings map.
        featureEnabled = false;
        swipeKill = false;
        notificationClickHandled = false;
        drxActive = false;
    }

    public void resetFeatures() {
        resetState();
        settings.clear();
    }

    public void reset() {
        // clearState then resetFeatures, so values, flags and settings are all cleared while
        // context and activity stay.
        clearState();
        resetFeatures();
    }

    /** At the end of an incoming call: clears the window flags set for it; the shown UI stays. */
    public void releaseAll() {
        clearWindowFlags();
    }
}
