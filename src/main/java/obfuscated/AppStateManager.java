package obfuscated;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.UUID;

/** What the web UI asks of the platform through GenericPlugin. */
public class AppStateManager {
    private static final String TAG = "AppStateManager";
    public static final String PTX_LAST_ENTRY_KEY = "ptx.last.entry";
    public static final String EULA_CHANGED_KEY = "eula.change.detected";
    /** ET codes of MosRequestType, in its declaration order (see MosBluetoothServer.sendRequest). */
    private static final int[] MOS_REQUEST_CODES = {8, 9, 10, 11, 13, 14, 15, 16, 17, 18, 21, 22, 23, 25, 26, 27};
    private static final int TOUCH_TONE_MS = 150;

    private static AppStateManager instance;

    private volatile boolean tabScreenShown;
    private volatile JSONArray tabScreenTraversal;
    private volatile boolean webViewTouchRegistered;

    public static synchronized AppStateManager getInstance() {
        if (instance == null) {
            instance = new AppStateManager();
        }
        return instance;
    }

    // ---- traversal and MOS (metrico) test events

    /** Has the engine ask the UI to traverse to the tab screen. */
    public void onTabTraversal() {
        invokeCdeCallback(CallbackType.ENUM_TAB_TRAVERSAL);
    }

    /** Has the engine ask the UI to traverse to the callable (call) screen. */
    public void onCallScreenTraversal() {
        invokeCdeCallback(CallbackType.ENUM_CALLABLE_SCREEN_TRAVERSAL);
    }

    public void onTabScreenTraversal(JSONArray tabs) {
        tabScreenTraversal = tabs;
        LogHelper.logDebug(TAG, "tab screen traversal " + tabs);
    }

    /** A callable contact was selected: the MOS peer gets its "select first PTX contact" ack. */
    public void onCallableContactSelected(JSONArray contacts) {
        LogHelper.logDebug(TAG, "callable contact selected " + contacts);
        if (contacts != null && contacts.length() > 0) {
            MosEventsResponseHandler.getInstance().handleSelectFirstPtxContact();
        }
    }

    /** Sends the MOS request whose ET code the UI gives (e.g. 21 PTX text sent) to the MOS peer. */
    public void sendMetricoEvent(int eventType) {
        if (GlobalSettingsAgent.getInstance().getMetricoSupport() != 1) {
            return;
        }
        MosBluetoothServer server = MosBluetoothServer.getInstance();
        for (int i = 0; i < MOS_REQUEST_CODES.length; i++) {
            if (MOS_REQUEST_CODES[i] == eventType && server != null) {
                server.sendRequest(MosRequestType.values()[i]);
                return;
            }
        }
        LogHelper.logDebug(TAG, "sendMetricoEvent: no MOS request for ET=" + eventType);
    }

    /** Sends the UI's EEI event ({"EA":101,"SC":0,...}) to the mobile API apps as "EA=101;SC=0;...". */
    public void sendEeiEventData(JSONObject event) {
        StringBuilder data = new StringBuilder();
        for (Iterator<String> keys = event.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.append(key).append('=').append(event.opt(key)).append(';');
        }
        EeiEventSender.getInstance().sendEvent("", data.toString(), data.length());
    }

    private void invokeCdeCallback(CallbackType type) {
        CdeInterface cde = (CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE);
        if (cde == null) {
            LogHelper.logDebug(TAG, "no engine interface for " + type);
            return;
        }
        cde.invokeCallback(type);
    }

    // ---- engine

    /** Hands the request ({"apiId", "argCount", "argType", "argData"}) to the engine. */
    public JSONObject executeGenericApi(JSONObject request) throws JSONException {
        CdeInterface cde = (CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE);
        if (cde != null) {
            cde.setGenericApi(request);
        }
        JSONObject response = new JSONObject();
        response.put("apiId", request.opt("apiId"));
        response.put("result", cde != null);
        return response;
    }

    /** Keeps the PTT session alive after a call: it is started again if it has stopped. */
    public void sendKeepAlive() {
        if (!SessionManager.getInstance().isActive()) {
            LogHelper.logDebug(TAG, "sendKeepAlive: session not active, starting it");
            SessionManager.getInstance().startSession();
        }
    }

    // ---- app and device facts

    public JSONObject getAppVersion() throws JSONException {
        JSONObject version = new JSONObject();
        version.put("appVersion", APIAgent.getInstance().getAppVersion());
        version.put("versionCode", APIAgent.getInstance().getVersionCode());
        return version;
    }

    public String getHomeMcc() {
        return APIAgent.getInstance().getHomeMcc();
    }

    public String getHomeMnc() {
        return APIAgent.getInstance().getHomeMnc();
    }

    public boolean isNetworkConnected() {
        return APIAgent.getInstance().isNetworkUp();
    }

    public UUID getNameBasedUuid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    /** Passes the UI's app event (AppEvent ordinal) to AppController. */
    public void trackAppEvent(int eventType) {
        AppEvent[] events = AppEvent.values();
        AppEvent event = eventType >= 0 && eventType < events.length ? events[eventType] : AppEvent.ENUM_INVALID_EVENT;
        LogHelper.logEvent(LogHelper.CUI_TAG, "APP-EVENT", event.name(), String.valueOf(eventType));
        AppController.getInstance().onAppEvent(event);
    }

    // ---- logs

    public void writeWebUiLog(String log) {
        LogHelper.logInfo(LogHelper.CUI_TAG, log);
    }

    public void writeKpiLog(String log) {
        LogHelper.logInfo(LogHelper.KOD_PERF_TAG, log);
    }

    public void writeAuditLog(JSONObject log) {
        LogHelper.logEvent(LogHelper.CUI_TAG, "AUDIT", log.toString(), "");
    }

    // ---- screens and windows

    public void setTabScreenShown(boolean shown) {
        tabScreenShown = shown;
    }

    public void dismissSoftKeyboard() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public void openPttApp() {
        CallUiRegistry.Companion.getInstance().getUiController().bringToForeground(ActivityTracker.getContext());
    }

    public void moveToBackground() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.moveTaskToBack(true);
        }
    }

    /** Opens the address in the device's map app. */
    public void openThirdPartyMap(String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityTracker.getContext().startActivity(intent);
    }

    public void registerForWebViewTouch() {
        webViewTouchRegistered = true;
    }

    public void deregisterForWebViewTouch() {
        webViewTouchRegistered = false;
    }

    public void setSubLcdMessage(String message) {
        SubLcdController subLcd = CallUiRegistry.Companion.getInstance().getSubLcdController();
        if (subLcd == null) {
            LogHelper.logDebug(TAG, "no sub LCD for " + message);
            return;
        }
        subLcd.setMessage(message);
        subLcd.showErrorIndication();
    }

    public void showSystemToast(JSONObject toast) throws JSONException {
        ToastNotifier.showMessage(toast.getString("msg"));
    }

    // ---- clipboard, notifications, alerts, tones

    public void setClipboardText(String text) {
        APIAgent.getInstance().copyToClipboard(text);
    }

    public String getClipboardText() {
        return APIAgent.getInstance().readClipboardText();
    }

    public void dismissNotification(int id) {
        NotificationManagerCompat.from(ActivityTracker.getContext()).cancel(id);
    }

    /** The UI dismissed its alerts: the alert tone stops and is not repeated any more. */
    public void clearIpaQueue(JSONArray alerts) {
        APIAgent.cancelAlertRepeat();
        APIAgent.getInstance().stopTonePlayback();
        LogHelper.logDebug(TAG, "alerts dismissed " + alerts);
    }

    public void setDeviceEmergencyMode(boolean emergency) {
        APIAgent.getInstance().setDeviceEmergencyMode(emergency);
    }

    /** Plays the DTMF tone of each key in data[0] ("0"-"9", "*", "#"); false when there is none. */
    public boolean playTouchTone(JSONArray data) {
        String keys = data.optString(0, "");
        ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_DTMF, ToneGenerator.MAX_VOLUME / 2);
        boolean played = false;
        try {
            for (char key : keys.toCharArray()) {
                int tone = key == '*' ? ToneGenerator.TONE_DTMF_S : key == '#' ? ToneGenerator.TONE_DTMF_P
                        : Character.isDigit(key) ? ToneGenerator.TONE_DTMF_0 + (key - '0') : -1;
                if (tone >= 0) {
                    played = generator.startTone(tone, TOUCH_TONE_MS) | played;
                    Thread.sleep(TOUCH_TONE_MS);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            generator.release();
        }
        return played;
    }

    // ---- what the UI saves

    public void savePrivilegeType(int privilegeType) {
        JsonObjectData.setPrivilegeType(privilegeType);
    }

    public void saveTalkerInfo(String talkerInfo) {
        JsonObjectData.setVideoTalkerInfo(talkerInfo);
    }

    public void saveLocationWatcher(int locationWatcher) {
        JsonObjectData.setLocationWatcher(locationWatcher);
    }

    /** Keeps the UI's last PTX entry in the app's preferences; false when it could not be saved. */
    public boolean savePtxLastEntry(JSONObject entry) {
        return preferences().edit().putString(PTX_LAST_ENTRY_KEY, entry.toString()).commit();
    }

    public void onEulaChangeDetected(boolean changed) {
        preferences().edit().putBoolean(EULA_CHANGED_KEY, changed).apply();
        LogHelper.logDebug(TAG, "EULA change detected " + changed);
    }

    private static SharedPreferences preferences() {
        Context context = ActivityTracker.getContext();
        return PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new");
    }
}
