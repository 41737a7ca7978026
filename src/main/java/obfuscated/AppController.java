/*
 * Gives lifecycle and broadcast code one entry point into app-wide singletons such as
 * DeviceFeatures, POCMisc, APIAgent, CallUiRegistry, CallSettings and SessionManager, and most
 * methods forward a single call. The methods with their own logic react to screen, sub-display and
 * user-present intents, add window flags so call or alert UI can show over the lock screen, read
 * the launch origin from start intents, and drop Activity references on swipe-kill. Most state
 * lives in static fields of GlobalSettingsAgent and FeatureFlags that other code also writes, so
 * results here depend on call, alert and lock flags set elsewhere.
 */
package obfuscated;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.fenmezo.mcvideo.KodCamera2;
import com.fenmezo.platform.IDMValidationMgr;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class AppController {
    /**
     * Log tag for every Logger call in this class; it is public, static and not final, so other
     * code can reassign it.
     */
    public static String TAG = "CCFActivityLifeCycleAPIDelegator";
    /**
     * Set by getInstance on its first call and returned on every later call; because it is public
     * it can also be assigned directly.
     */
    public static AppController instance;

    /** User and video data of the current session (the video trimmer reads and updates it). */
    public SessionData sessionData = new SessionData();

    /**
     * Plain mutable holder with public fields; only handleVideoThread is volatile, and the maps
     * and JSON objects have no locking of their own.
     */
    public static class SessionData {
        public JSONObject currentUserInfo = new JSONObject();
        /** Set while a new user is pending; it replaces currentUserInfo when not empty. */
        public JSONObject newUserInfo = new JSONObject();
        /** Original file path of each picked video, by video key. */
        public HashMap<String, String> orgPathWithName = new HashMap<>();
        /** The thread handling the picked video, while one runs. */
        public volatile Thread handleVideoThread;

        /**
         * Reads the volatile field once, so the null check and the interrupt act on the same
         * Thread even if another thread swaps the field in between. Interrupt only sets that
         * thread's interrupt status, so it stops only if its own code checks the status. With no
         * thread stored, the call does nothing.
         */
        public void interruptHandleVideoThread() {
            Thread thread = handleVideoThread;
            if (thread != null) {
                thread.interrupt();
                handleVideoThread = null;
            }
        }
    }

    /**
     * Returns the live object, not a copy, so changes a caller makes are seen by everyone else who
     * holds the controller.
     */
    public SessionData getSessionData() {
        return sessionData;
    }

    /**
     * True while the keyguard restricts input (the lock screen or its emergency-call screen).
     */
    public static boolean isRestrictedMode(Context context) {
        // Uses the restricted-input check rather than isKeyguardLocked below, so the two static
        // helpers can disagree while the keyguard is showing.
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    public static boolean isReqIgnOpt() {
        return DeviceSpecificConfiguration.isIgnoreDevModSupported();
    }
    /**
     * Logs on every call, even though it only reads the current keyguard state.
     */
    public static boolean isKeyguardLocked(Context context) {
        Logger.log(TAG, "----------------ManageKeyguard initialize---------------");
        KeyguardManager sgMgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return sgMgr.isKeyguardLocked();
    }
    public static void clearCallUiState() {
        CallUiRegistry.CallUiHolder.getInstance().clearCallState();
    }
    public static boolean isXp5900FamilyDevice() {
        return DeviceSpecificConfiguration.isXp5900FamilyDevice();
    }
    public static boolean isVideoCallActive() {
        return POCMisc.getInstance().isVideoCallActive();
    }
    public static boolean isMoveAppBgOnNewIntent() {
        return DeviceSpecificConfiguration.isMoveAppToBackgroundOnNewIntent();
    }

    /**
     * @return WebView
     */
    public WebView getWebView() {
        // Reads the WebView from DeviceFeatures, while setWebView below stores one in
        // CallUiRegistry, so a set followed by a get can return different objects.
        return DeviceFeatures.getInstance().getWebView();
    }

    /**
     * @param sessionVal
     */
    public void setSessionValue(String sessionVal) {
        DeviceFeatures.getInstance().setSessionValue(sessionVal);
    }

    /**
     * All three conditions must hold. The call is stopped before the group-call flag is cleared,
     * so a second invocation finds the flag false and does nothing.
     */
    public void stopGroupCallIfNeeded() {
        if (POCMisc.getInstance().isGroupCallActive() && GlobalSettingsAgent.inCall && DeviceSpecificConfiguration.isMoveAppToBackgroundOnRestart()) {
            DeviceFeatures.getInstance().stopCall();
            POCMisc.getInstance().setGroupCallActive(false);
        }
    }

    /**
     * @return AppController
     */
    public static AppController getInstance() {
        // Lazy creation: the first caller builds the controller, and later callers share it and
        // its sessionData for as long as instance is not replaced.
        if (instance == null)
            instance = new AppController();
        return instance;
    }

    /**
     * @param event
     */
    public void setCallUiEvent(CallUiEvent event) {
        CallUiRegistry.CallUiHolder.getInstance().setCallUiEvent(event);
    }

    /**
     * @param uri
     */
    public void handleUri(Uri uri) {
        DeviceFeatures.getInstance().handleUri(uri);
    }

    /**
     * @param level
     */
    public void applyVolumeLevel(int level) {
        DeviceFeatures.getInstance().applyVolumeLevel(level);
    }

    /**
     * Order of teardown: the ringing flag is cleared first, then DeviceFeatures handles the kill,
     * this controller is removed from APIAgent's activity list, the swipe-kill flag is reset, and
     * the Activity is nulled in CallUiRegistry, APIAgent and AppContextHolder before the camera
     * singleton is dropped. An exception at any step skips every later step and is only logged.
     */
    public void onSwipeKill() {
        try {
            GlobalSettingsAgent.callRinging = false;
            Logger.log(TAG, "callRinging data onSwipeKill----->" + GlobalSettingsAgent.callRinging);
            DeviceFeatures.getInstance().onSwipeKill();
            APIAgent.getInstance().getActivities().remove(AppController.this);
            DeviceFeatures.getInstance().setSwipeKillFlag(false);
            CallUiRegistry.CallUiHolder.getInstance().setActivity(null);
            APIAgent.getInstance().setActivity(null);
            AppContextHolder.getInstance().setCurrentActivity(null);
            releaseCamera();
        } catch (Exception e) {
            Logger.log(TAG, "handleCodeOfOnDestroy>: " + e.getMessage());
        }

    }

    /**
     * @param context
     */
    public void installExceptionHandler(Activity activity, Context context) {

        // Installs CrashHandler as the default handler only when the package name equals one fixed
        // value; for any other package the existing default handler stays in place.
        if (context.getPackageName().equals("com.telefonica.ptt"))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(activity));
    }

    /**
     * @param application
     * @param activity
     */
    public void onActivityCreated(Application application, Activity activity) {
        // Publishes the Activity to APIAgent, AppContextHolder and CallUiRegistry before
        // DeviceFeatures runs its create, initialize and resume calls, and resume is always called
        // last.
        APIAgent.getInstance().setActivity(activity);
        AppContextHolder.getInstance().setCurrentActivity(activity);
        DeviceFeatures.getInstance().onActivityCreate();
        CallUiRegistry.CallUiHolder.getInstance().setActivity(activity);
        DeviceFeatures.getInstance().initializeApp(application, activity);
        DeviceFeatures.getInstance().onActivityResume();
    }

    /**
     * @param hbServiceAlive
     */
    public void setHeartbeatAlive(boolean hbServiceAlive) {
        POCMisc.getInstance().setHbServiceAlive(hbServiceAlive);
    }

    /**
     * @param intent
     * @param context
     * @param ptxOnClickNotifyData
     */
    public void handleScreenIntent(Intent intent, Context context, String ptxOnClickNotifyData) {
        // Dispatches on the intent action: screen off, screen on, user present, sub-screen off and
        // on (two action names each), and a sub-screen state broadcast carrying a boolean "state"
        // extra. A null intent returns at once, and an unmatched action changes nothing. Any
        // exception thrown inside, for example by equals when the intent has no action, is caught
        // and logged.
        try {
            if (intent == null) return;
            String intentAction = intent.getAction();
            // On screen off, DeviceFeatures is told first, the agent may be restarted, the lock
            // flag is stored as the string "true", and the alert store gets background =
            // !foregroundState together with the current lock state.
            if (intentAction.equals(Intent.ACTION_SCREEN_OFF)) {
                DeviceFeatures.getInstance().onScreenOff();
                Logger.log(TAG, "--------- Intent.ACTION_SCREEN_OFF -----------");

                if (SettingsStore.shouldRestartAgent()) {
                    getInstance().startAgent();
                }
                AppRuntime.getInstance().getCallAlertStore().setScreenLockFlag("true");
                GlobalSettingsAgent.screenOff = true;
                boolean lockState = ConnectionState.getInstance().isScreenLocked();
                AppRuntime.getInstance().getCallAlertStore().updateState(!GlobalSettingsAgent.foregroundState, lockState);
                // Window flags are cleared only with no voice or video call in progress, flags
                // previously set, an empty alert queue and DeviceFeatures reporting no window
                // flags. windowFlagsSet is then reset, so a second screen-off does not clear them
                // again.
                if (!GlobalSettingsAgent.inCall && !POCMisc.getInstance().isVideoCallActive()) {
                    if (GlobalSettingsAgent.windowFlagsSet && AlertQueue.getInstance().size() == 0 && !DeviceFeatures.getInstance().hasWindowFlags()) {
                        Logger.log(TAG, "Clear window flags, screen is off...");
                        DeviceFeatures.getInstance().clearWindowFlags();
                        GlobalSettingsAgent.windowFlagsSet = false;
                    }
                    // On a device with a usable sub-display, the flags are marked pending instead
                    // of being applied now.
                    if(FeatureFlags.subLcdSupported && GlobalSettingsAgent.subLcdEnabled && !GlobalSettingsAgent.subScreenDisabled){
                        GlobalSettingsAgent.windowFlagsPending = true;
                    }
                }
                // The app-state event is sent only after all the local screen-off flags have been
                // updated.
                APIAgent.getInstance().informAppStateToCDE(AppStateEvent.ENUM_EVENT_APP_SCREEN_OFF);
            } else if (intentAction.equals(Intent.ACTION_SCREEN_ON)) {
                GlobalSettingsAgent.screenOff = false;
                Logger.log(TAG, "--------- Intent.ACTION_SCREEN_ON -----------");
                APIAgent.getInstance().informAppStateToCDE(AppStateEvent.ENUM_EVENT_APP_SCREEN_ON);
                // Camped info is reposted only with auto start on, no emergency state and PTX not
                // disabled, and then only if there is no active call or the active call is a
                // remote ambient call. The model check and the empty-string check can still skip
                // the post.
                if (DeviceFeatures.autoStartEnabled && !EmergencyCallsManager.emrgState && !GlobalSettingsAgent.ptxDisabled &&
                        (!POCMisc.getInstance().isActiveCall() || POCMisc.getInstance().isRemoteAmbientCallActive())) {
                    if (!Build.MODEL.contains("sq80x") && SavedCampInfo.getInstance().getCampedInfo().length() > 0)
                        SavedCampInfo.getInstance().postCampedInfo(SavedCampInfo.getInstance().getCampedInfo());
                }
                // On one model string, emergency camped info is posted only in emergency state;
                // the null check comes first, so length() is never called on null.
                if (Build.MODEL.contains("toronto_sd7")) {
                    if (SavedCampInfo.getInstance().getEmrgCampedInfo() != null && EmergencyCallsManager.emrgState && SavedCampInfo.getInstance().getEmrgCampedInfo().length() > 0) {
                        Logger.log(TAG, "posting the getEmrgCampedInfo on ACTION_SCREEN_ON " + SavedCampInfo.getInstance().getEmrgCampedInfo());
                        SavedCampInfo.getInstance().postCampedInfo(SavedCampInfo.getInstance().getEmrgCampedInfo());
                    }
                }

                // Both inner branches set subLcdOn to true; they differ only in that alertPosted
                // is reset to false when an alert is pending. Example: enabled, not disabled,
                // alert pending gives alertPosted false and subLcdOn true; with no alert pending
                // only subLcdOn becomes true; with the sub-screen disabled nothing changes.
                boolean subLcdSupported = FeatureFlags.subLcdSupported;
                if (subLcdSupported) {
                    if (GlobalSettingsAgent.subLcdEnabled && !GlobalSettingsAgent.subScreenDisabled &&  CallSettings.getInstance().isAlertPending()){
                        GlobalSettingsAgent.alertPosted = false;
                        Logger.log(TAG, "GlobalSettingsAgent.IS_ALERT_POSTED is reset to true");
                        GlobalSettingsAgent.subLcdOn = true;
                        Logger.log(TAG, "ACTION_SUB_SCREEN_ON ::" + GlobalSettingsAgent.subLcdOn);
                    } else if (GlobalSettingsAgent.subLcdEnabled && !GlobalSettingsAgent.subScreenDisabled && !CallSettings.getInstance().isAlertPending()){
                        GlobalSettingsAgent.subLcdOn = true;
                    }
                }
            } else if (intentAction.equals(Intent.ACTION_USER_PRESENT)) {

                Logger.log(TAG, "--------- Intent.ACTION_USER_PRESENT -----------");
                // Acts only while the app is in the foreground and DeviceFeatures is not locked
                // out. The alert store is told the app is not in the background and the lock flag
                // becomes "false". The notification click is marked handled even when no click
                // data was passed.
                boolean fgState = GlobalSettingsAgent.foregroundState;
                boolean lockState = ConnectionState.getInstance().isScreenLocked();
                if (fgState && !DeviceFeatures.getInstance().isLockedOut()) {
                    Logger.log(TAG, "lockstate:ACTION_USER_PRESENT. fgState = " + fgState + ", lockState = " + lockState);
                    AppRuntime.getInstance().getCallAlertStore().updateState(!fgState, lockState);
                    AppRuntime.getInstance().getCallAlertStore().setScreenLockFlag("false");
                    if (ptxOnClickNotifyData != null) {
                        Logger.log(TAG, " ptxOnClickNotifyData = " + ptxOnClickNotifyData);
                        AppRuntime.getInstance().getNotificationHandler().handleNotificationData(ptxOnClickNotifyData);
                    }
                    Logger.log(TAG, "after notification click data given");
                    DeviceFeatures.getInstance().setNotificationClickHandled(true);
                }
            }
            else if (intentAction.equals("com.kyocera.android.intent.action.SUB_SCREEN_OFF") || intentAction.equals("com.fenmezo.intent.action.SUB_SCREEN_OFF")) {
                // A pending sub-screen flag is cleared only when the sub-display is enabled, but
                // alertPosted becomes true for every sub-screen-off broadcast.
                if (GlobalSettingsAgent.subLcdEnabled && GlobalSettingsAgent.subScreenPending)
                    GlobalSettingsAgent.subScreenPending = false;
                Logger.log(TAG, "--------- ACTION_SUB_SCREEN_OFF received-----------");
                GlobalSettingsAgent.alertPosted = true;
                // As with screen on, both inner branches end with subLcdOn false, and the
                // pending-alert test only changes what is logged.
                if (FeatureFlags.subLcdSupported) {
                    if (GlobalSettingsAgent.subLcdEnabled && !GlobalSettingsAgent.subScreenDisabled && CallSettings.getInstance().isAlertPending()){
                        Logger.log(TAG, "GlobalSettingsAgent.IS_ALERT_POSTED is reset to false");
                        GlobalSettingsAgent.subLcdOn = false;
                        Logger.log(TAG, "ACTION_SUB_SCREEN_OFF ::" + GlobalSettingsAgent.subLcdOn);
                    } else if (GlobalSettingsAgent.subLcdEnabled && !GlobalSettingsAgent.subScreenDisabled && !CallSettings.getInstance().isAlertPending()){
                        GlobalSettingsAgent.subLcdOn = false;
                    }
                }
            } else if (intentAction.equals("jp.kyocera.sublcd.SCREEN_STATE")) {
                // getBoolean returns false when the extras lack "state", so such a broadcast takes
                // the OFF branch; an intent with no extras at all throws here and ends in the
                // catch.
                boolean jpSubScreenState = intent.getExtras().getBoolean("state");

                if (jpSubScreenState) {
                    Logger.log(TAG, "--------- SUB_SCREEN_JP_INTENT-----ON-----" + intent.getExtras().getBoolean("state"));
                    boolean subLcdSupported = FeatureFlags.subLcdSupported;
                    if (subLcdSupported) {
                        if (GlobalSettingsAgent.subLcdEnabled && !GlobalSettingsAgent.subScreenDisabled && CallSettings.getInstance().isAlertPending()){
                            GlobalSettingsAgent.alertPosted = false;
                            Logger.log(TAG, "GlobalSettingsAgent.IS_ALERT_POSTED is reset to true");
                            GlobalSettingsAgent.subLcdOn = true;
                            Logger.log(TAG, "ACTION_SUB_SCREEN_ON ::" + GlobalSettingsAgent.subLcdOn);
                        } else if (GlobalSettingsAgent.subLcdEnabled && !GlobalSettingsAgent.subScreenDisabled && !CallSettings.getInstance().isAlertPending()){
                            GlobalSettingsAgent.subLcdOn = true;
                        }
                    }
                } else {
                    Logger.log(TAG, "---------SUB_SCREEN_JP_INTENT-----OFF-----"  + intent.getExtras().getBoolean("state"));
                    boolean subLcdSupported = FeatureFlags.subLcdSupported;
                    if (subLcdSupported) {
                        if (GlobalSettingsAgent.subLcdEnabled && !GlobalSettingsAgent.subScreenDisabled && CallSettings.getInstance().isAlertPending()){
                            Logger.log(TAG, "GlobalSettingsAgent.IS_ALERT_POSTED is reset to false");
                            GlobalSettingsAgent.subLcdOn = false;
                            Logger.log(TAG, "ACTION_SUB_SCREEN_OFF ::" + GlobalSettingsAgent.subLcdOn);
                        } else if (GlobalSettingsAgent.subLcdEnabled && !GlobalSettingsAgent.subScreenDisabled && !CallSettings.getInstance().isAlertPending()){
                            GlobalSettingsAgent.subLcdOn = false;
                        }
                    }
                }
            } else if (intentAction.equals("com.kyocera.android.intent.action.SUB_SCREEN_ON") || intentAction.equals("com.fenmezo.intent.action.SUB_SCREEN_ON")) {
                // alertPosted is reset before the feature checks, so it is false after every
                // sub-screen-on broadcast; the reset inside the first branch repeats it.
                GlobalSettingsAgent.alertPosted =  false;
                boolean subLcdSupported = FeatureFlags.subLcdSupported;
                if (subLcdSupported) {
                    if (GlobalSettingsAgent.subLcdEnabled && !GlobalSettingsAgent.subScreenDisabled && CallSettings.getInstance().isAlertPending()){
                        GlobalSettingsAgent.alertPosted = false;
                        Logger.log(TAG, "GlobalSettingsAgent.IS_ALERT_POSTED is reset to true");
                        GlobalSettingsAgent.subLcdOn = true;
                        Logger.log(TAG, "ACTION_SUB_SCREEN_ON ::" + GlobalSettingsAgent.subLcdOn);
                    } else if (GlobalSettingsAgent.subLcdEnabled && !GlobalSettingsAgent.subScreenDisabled && !CallSettings.getInstance().isAlertPending()){
                        GlobalSettingsAgent.subLcdOn = true;
                    }
                }
                Logger.log(TAG, "--------- ACTION received -----------:" + intentAction);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "exception in screenListner api", e);
        }
    }

    /**
     * @param screenshot
     */
    public void setScreenBitmap(Bitmap screenshot) {
        DeviceFeatures.getInstance().setScreenBitmap(screenshot);
    }

    public void applyWindowFlags(Context context, Activity activity) {
        // overlayDenied is refreshed from canDrawOverlays on every call, which overwrites any
        // value set through DeviceFeatures2.setOverlayDenied.
        if (Settings.canDrawOverlays(AppContextHolder.getAppContext())) {
            FeatureFlags.overlayDenied = false;
        } else if (!Settings.canDrawOverlays(AppContextHolder.getAppContext())) {
            FeatureFlags.overlayDenied = true;
        }
        // Flags are added only while overlays are denied. During a call, ringing, playback or a
        // video call, the window shows over the lock screen, turns the screen on and keeps it on,
        // and the call UI is refreshed if one is registered. Otherwise, with queued alerts and a
        // locked screen, it gets the first two flags but not keep-screen-on. Flags are never
        // cleared here.
        if (FeatureFlags.overlayDenied) {
            boolean lockState = ConnectionState.getInstance().isScreenLocked();
            Logger.log(TAG, "lockState: " + lockState);
            if (GlobalSettingsAgent.inCall || GlobalSettingsAgent.isRinging() || GlobalSettingsAgent.playbackActive || POCMisc.getInstance().isVideoCallActive()) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (CallUiRegistry.CallUiHolder.getInstance().getCallUi() != null) {
                    CallUiRegistry.CallUiHolder.getInstance().getCallUi().refresh();
                }
            } else if (AlertQueue.getInstance().size() > 0) {
                if (lockState) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                }
            }
        }
    }

    public void resetAppBgState() {
        POCMisc.getInstance().setAppBgFgStatus(AppBgState.APP_STATE_UNKNOWN);
    }

    /**
     * Restores window flags only after checkActivityRestart has set activityRestarted, and only
     * while one of the call, ringing, playback, video or lock conditions holds. The restart flag
     * is left set.
     */
    public void restoreWindowsAfterRestart() {
        boolean lockState = ConnectionState.getInstance().isScreenLocked();
        if (GlobalSettingsAgent.inCall || GlobalSettingsAgent.isRinging() || GlobalSettingsAgent.playbackActive
                || POCMisc.getInstance().isVideoCallActive() || lockState) {
            if (GlobalSettingsAgent.activityRestarted) {
                Logger.log(TAG, "Resetting Windows flags after activity restartced :" + GlobalSettingsAgent.activityRestarted);
                DeviceFeatures.getInstance().restoreWindowFlags();
            }
        }
    }

    /**
     * @param webView
     */
    public void setWebView(WebView webView) {
        CallUiRegistry.CallUiHolder.getInstance().setWebView(webView);
    }

    /**
     * @param flag
     */
    public void setCallStateFlag(boolean flag) {
        CallStateHolder.getInstance().setFlag(flag);
    }

    /**
     * @return boolean
     */
    public boolean isScreenLocked() {
        return ConnectionState.getInstance().isScreenLocked();
    }

    /**
     * @param intent
     * @param activity
     */
    public void handleMoveToBackgroundIntent(Intent intent, Activity activity) {
        // A missing extra sets the flag to false, while a null intent keeps whatever value was
        // stored before. The log line shows the value in effect either way.
        if (intent != null){
            POCMisc.getInstance().setMoveAppToBackgroundOnSwipe(intent.getBooleanExtra("moveApptoBackgroundOnSwipe", false));
        }
        Logger.log(TAG, "isMoveApptoBackgroundOnSwipe: " + POCMisc.getInstance().isMoveAppToBackgroundOnSwipe());
    }

    /**
     * @param context
     * @param application
     */
    public void initialize(Context context, Application application) {
        DeviceFeatures.getInstance().initialize(context, application);
    }

    public void onAppCreate() {
        // Runs the same DeviceFeatures create hook as onActivityCreated, but publishes no Activity
        // and does not initialize or resume.
        DeviceFeatures.getInstance().onActivityCreate();
    }

    public void refreshAppContext() {
        AppContextHolder.getInstance().refreshAppContext();
    }

    /**
     * @param isGroupCallActive
     */
    public void setGroupCallActive(boolean isGroupCallActive) {
        POCMisc.getInstance().setGroupCallActive(isGroupCallActive);
    }

    /**
     * @return boolean
     */
    public boolean isSetupComplete() {
        return DeviceFeatures.getInstance().isSetupComplete();
    }

    /**
     * @param keyList
     * @param iccidMap
     */
    public void applySettings(HashSet<String> keyList, Map<String, Boolean> iccidMap) {
        DeviceFeatures.getInstance().applySettings(keyList, iccidMap);
    }

    /**
     * @return boolean
     */
    public boolean isActivityPresent() {
        return AppContextHolder.getInstance().isActivityPresent();
    }

    /**
     * @param subLcdController
     */
    public void setSubLcdController(SubLcdController subLcdController) {
        CallUiRegistry.CallUiHolder.getInstance().setSubLcdController(subLcdController);
    }

    /**
     * @return boolean
     */
    public boolean isCallStateFlagSet() {
        return CallStateHolder.getInstance().isFlagSet();
    }

    public void refreshState() {
        DeviceFeatures.getInstance().refreshState();
    }

    /**
     * @return boolean
     */
    public boolean isFeatureEnabled() {
        return DeviceFeatures.getInstance().isFeatureEnabled();
    }

    /**
     * @param value
     */
    public void setAppState(boolean value) {
        DeviceFeatures.getInstance().setAppState(value);
    }

    /**
     * @return boolean
     */
    public boolean isPermissionGranted(Context ctx) {
        return PermissionHelper.getInstance().isGranted(ctx);
    }

    public void clearCallStateFlag(boolean flag) {
        // Always passes false to setFlagAlt, so this and setCallStateFlagAlt(false) leave the same
        // state.
        CallStateHolder.getInstance().setFlagAlt(false);
    }

    /**
     * @param flag
     */
    public void setCallStateFlagAlt(boolean flag) {
        CallStateHolder.getInstance().setFlagAlt(flag);
    }

    /**
     * @return boolean
     */
    public boolean isActivityReady() {
        return DeviceFeatures.getInstance().isActivityReady();
    }

    /**
     * @param settings
     */
    public void setDefaultValue(String settings) {
        DeviceFeatures.setDefaultValue(settings);
    }

    /**
     * @return boolean
     */
    public boolean isSessionAlive() {
        return AppRuntime.getInstance().isSessionAlive();
    }

    /**
     * @param setting
     */
    public void applySetting(String setting) {
        // The same string becomes both the primary and the secondary setting.
        CallSettings.getInstance().setPrimarySetting(setting);
        CallSettings.getInstance().setSecondarySetting(setting);
    }

    /**
     * @return boolean
     */
    public boolean isTabletDevice(Context ctx) {
        return DeviceSpecificConfiguration.isTabletDevice(ctx);
    }

    /**
     * @param key
     * @param value
     */
    public void applyAlertSetting(SettingsMessageType key, String value) {
        // The value is stored twice in CallSettings: as the message under the alert message type
        // and as the alert text.
        CallSettings.getInstance().setAlertMessage(SettingsMessageType.ENUM_SETTINGS_MESSAGE_ALERT, value);
        CallSettings.getInstance().setAlertText(value);
    }

    /**
     * @return boolean
     */
    public boolean isGroupCallActive() {
        return POCMisc.getInstance().isGroupCallActive();
    }

    public void clearSession() {
        SessionManager.getInstance().resetSession();
    }

    /**
     * @return boolean
     */
    public boolean isRestartSupported() {
        return DeviceFeatures.getInstance().isRestartSupported();
    }

    public void restoreState() {
        DeviceFeatures.getInstance().restoreState();
    }

    /**
     * @return boolean
     */
    public boolean isServiceActive() {
        return DeviceFeatures.getInstance().isServiceActive();
    }

    public void clearAppRuntime() {
        AppRuntime.getInstance().resetRuntime();
    }

    /**
     * @return boolean
     */
    public boolean isWindowActive() {
        return DeviceFeatures.getInstance().isWindowActive();
    }

    public void releaseAgent() {
        APIAgent.getInstance().releaseResources();
    }

    /**
     * @param file
     */
    public void loadFile(File file) {
        DeviceFeatures.getInstance().loadFile(file);
    }

    public void startAgent() {
        APIAgent.getInstance().startAgent();
    }

    public void resetAll() {

        // Order: DeviceFeatures refreshes its state, noOp runs, the alternate call-state flag is
        // cleared, and only then is restartPending reset.
        refreshState();
        noOp();
        clearCallStateFlag(false);
        GlobalSettingsAgent.restartPending = false;
    }

    public void resetState() {
        DeviceFeatures.getInstance().resetState();
    }

    public void clearState() {
        DeviceFeatures.getInstance().clearState();
    }

    /**
     * @param appEvent
     */
    public void onAppEvent(AppEvent appEvent) {}

    public void resetWindow() {
        DeviceFeatures.getInstance().resetWindow();
    }

    public void resetUi() {
        DeviceFeatures.getInstance().resetUi();
    }

    /**
     * @param intent
     */
    public void handleIntent(Intent intent) {
        DeviceFeatures.getInstance().handleIntent(intent);
    }

    public void onResumeHandler() {
        DeviceFeatures.getInstance().onResumeHandler();
    }

    public void onBackground() {
        DeviceFeatures.getInstance().onBackground();
    }

    public void stopMediaPlayback() {
        AppRuntime.getInstance().getMediaHandler().stop();
    }

    /**
     * @return boolean
     */
    public boolean isSensorAvailable() {
        return SensorHelper.getInstance().isSensorAvailable(AppContextHolder.getAppContext());
    }

    /**
     * @param keyEvent
     */
    public void handleKeyEvent(KeyEvent keyEvent) {
        DeviceFeatures.getInstance().handleKeyEvent(keyEvent);
    }

    public void clearWindowFlags() {
        DeviceFeatures.getInstance().clearWindowFlags();
    }

    public void restoreWindowFlags() {
        DeviceFeatures.getInstance().restoreWindowFlags();
    }

    public void stopCall() {
        DeviceFeatures.getInstance().stopCall();
    }

    public void onStopHandler() {
        DeviceFeatures.getInstance().onStopHandler();
    }

    public void releaseCamera() {
        KodCamera2.getInstance().setInstanceToNull();
    }

    public void onStart() {
        DeviceFeatures.getInstance().onStart();
    }

    public void releaseSensor() {
        SensorHelper.getInstance().release();
    }

    public void copyLogsToSdCard() {
        AppEngOptionManager.getInstance().copyEncryptedPttLogsToSdCard();
    }

    public void startSession() {
        SessionManager.getInstance().startSession();
    }

    /**
     * @param deviceVal
     */
    public void setDeviceValue(String deviceVal) {
        DeviceFeatures.getInstance().setDeviceValue(deviceVal);
    }

    public void stopSession() {
        SessionManager.getInstance().stopSession();
    }

    /**
     * Has an empty body; resetAll calls it between its other steps.
     */
    public void noOp() {
    }

    public void releaseAll() {
        DeviceFeatures.getInstance().releaseAll();
    }

    /**
     * @param uri
     * @param flag
     */
    public void handleUriFlag(Uri uri, boolean flag) {
        DeviceFeatures.getInstance().handleUriFlag(uri, flag);
    }

    public void reset() {
        DeviceFeatures.getInstance().reset();
    }

    public void reloadPreferences() {
        DeviceFeatures.getInstance().reloadPreferences();
    }

    public void saveState() {
        DeviceFeatures.getInstance().saveState();
    }

    /**
     * @return Activity
     */
    public Activity getActivity() {
        // Returns the Activity that onActivityCreated stored in APIAgent; after onSwipeKill it is
        // null until the next create.
        return APIAgent.getInstance().getCurrentActivity();
    }

    /**
     * @param intent
     * @param context
     */
    public void routeIntent(Intent intent, Context context) {
        IntentRouter.getInstance().routeIntent(intent, context);
    }

    public String getDeviceId() {
        return DeviceFeatures.getInstance().getDeviceId();
    }

    public void initIdmValidation() {
        // The IDM checks are turned off and launchFromIdm is set before the connection is opened.
        // handleStartIntent only reads the launch flag from the intent when IDM is not required,
        // so for a given isIdmRequired result just one of the two paths writes it.
        if (CallSettings.getInstance().isIdmRequired()) {
            FeatureFlags.idmCheckEnabled = false;
            GlobalSettingsAgent.launchFromIdm = true;
            // A launch made while no IDM service was present is no Mission Locker login.
            CallSettings.getInstance().setStartFromIdm(false);
            IDMValidationMgr.getInstance().initConnection();
        }
    }

    /**
     * @return Uri
     */
    public Uri getCameraUri() {
        return DeviceFeatures.getInstance().getCameraUri();
    }

    /**
     * @param intent
     */
    public void handleStartIntent(Intent intent) {
        // A launch by the app itself (an incoming call, or a launch from the background) brings it forward.
        if (intent != null && (intent.hasExtra(DeviceConstants.getFlagActivityExtra()) || intent.hasExtra("app_fg_state") || intent.hasExtra("app_bg_state"))) {
            // Any one of the three extras marks the app as moving from background to foreground;
            // values of the extras are not read.
            POCMisc.getInstance().setAppBgFgStatus(AppBgState.APP_STATE_BACKGROUND_TO_FOREGROUND);
        }
        // When IDM is not required, launchFromIdm comes from the "startReqFromIDMValidation" extra
        // (false if absent) and is copied into CallSettings so both hold the same value.
        if ((intent != null) && ( !CallSettings.getInstance().isIdmRequired())) {
            Logger.log(TAG, "MissionLocker app starting PTT app" + intent.getExtras());
            GlobalSettingsAgent.launchFromIdm = intent.getBooleanExtra("startReqFromIDMValidation", false);
            CallSettings.getInstance().setStartFromIdm(GlobalSettingsAgent.launchFromIdm);
            Logger.log(TAG, "MissionLocker Flag startReqFromIDMValidation ---> " + GlobalSettingsAgent.launchFromIdm);
        }
    }

    /**
     * @return boolean
     */
    public boolean isAppRunning() {
        return DeviceFeatures.getInstance().isAppRunning();
    }

    public void resetCallAlertIfDisabled() {
        // Does the same two resets as resetCallAlert, but only while overlays are denied, and then
        // also refreshes the call UI if one is registered.
        if (FeatureFlags.overlayDenied) {
            AppRuntime.callAlertStore.setAlertSource(null);
            AppRuntime.callAlertStore.setDirection(CallDirection.ENUM_DIR_UNKNOWN);
            if (CallUiRegistry.CallUiHolder.getInstance().getCallUi() != null) {
                CallUiRegistry.CallUiHolder.getInstance().getCallUi().refresh();
            }
        }
    }

    /**
     * @return String
     */
    public String getSessionId() {
        return DeviceFeatures.getInstance().getSessionId();
    }

    public void resetCallAlert() {
        AppRuntime.callAlertStore.setAlertSource(null);
        AppRuntime.callAlertStore.setDirection(CallDirection.ENUM_DIR_UNKNOWN);

    }

    /**
     * @return Uri
     */
    public Uri getContentUri() {
        return DeviceFeatures.getInstance().getContentUri();
    }

    /**
     * @param isScreenLocked
     * @param notificationId
     */
    public void setVolumeWithFlag(boolean isScreenLocked, int notificationId) {
        DeviceFeatures.getInstance().setVolumeWithFlag(isScreenLocked, notificationId);
    }

    /**
     * @return boolean
     */
    public boolean isCallStateFlagAlt() {
        return CallStateHolder.getInstance().isFlagAlt();
    }

    /**
     * @param cameraCallbacks
     */
    public void setCameraCallbacks(CameraCallbacks cameraCallbacks) {
        CallUiRegistry.CallUiHolder.getInstance().setCameraCallbacks(cameraCallbacks);
    }

    public void checkActivityRestart() {
        Logger.log(TAG, "-------Entering onCreate() isActivityRestarted: " + GlobalSettingsAgent.activityRestarted);
        Logger.log(TAG, "-------Entering onCreate() within isAppRestartFeatureSupported : -true isActivityRestarted: "
                + GlobalSettingsAgent.activityRestarted);
        CdeInterface cdeInterface = (CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE);
        // && binds tighter than ||, so this reads (interface present and state other than 1) or
        // restart supported. Example: interface null, restart supported and app initialized, so
        // the flag becomes true. Nothing here resets it to false.
        if ((cdeInterface != null) && (cdeInterface.getState() != 1) || DeviceFeatures.getInstance().isRestartSupported()) {
            if (POCMisc.getInstance().isAppInitialized()) {
                GlobalSettingsAgent.activityRestarted = true;
                Logger.log(TAG, "-------Entering onCreate() isActivityRestarted : -" + GlobalSettingsAgent.activityRestarted);
            }
        }
    }

    /**
     * @return Object
     */
    public Object getCurrentState() {
        return DeviceFeatures.getInstance().getCurrentState();
    }

    /**
     * @param callEventHandler
     */
    public void setCallEventHandler(CallEventHandler callEventHandler) {
        CallUiRegistry.CallUiHolder.getInstance().setCallEventHandler(callEventHandler);
    }

    /**
     * @return String
     */
    public String getAccountId() {
        return DeviceFeatures.getInstance().getAccountId();
    }

    /**
     * @param value
     */
    public void setStatusString(String value) {
        DeviceFeatures.getInstance().setStatusString(value);
    }

    /**
     * @return int
     */
    public int getCallStateValue() {
        return CallStateHolder.getInstance().getValue();
    }

    /**
     * @param value
     */
    public void setFlag(boolean value) {
        DeviceFeatures.getInstance().setFlag(value);
    }

    /**
     * @return String
     */
    public String getDefaultValue() {
        return DeviceFeatures.getDefaultValue();
    }

    public void initializeCallMonitor(Context context) {
        // Prepares the ConnectionState singleton whose isScreenLocked result is read by the
        // screen, window-flag and restart methods above.
        ConnectionState.getInstance().initialize(context);
    }
}
