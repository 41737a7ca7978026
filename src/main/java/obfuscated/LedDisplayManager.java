/*
 * Keeps the latest LED entries by kind and broadcasts each entry as JSON text in an intent extra.
 * display sorts an entry into an emergency, call or camped-group slot and then sends it, while
 * showKeyboard sends without keeping anything. The slots are volatile, so other threads reading
 * them through the getters see the latest reference without locking.
 */
package obfuscated;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/** The LED display of devices without a screen for the app (DeviceFeatures.hasLedDisplay). */
public class LedDisplayManager {
    private static final String TAG = "LedDisplayManager";
    public static final String ACTION_LED_DISPLAY = "com.mcx.intent.action.PTT_LED_DISPLAY_INFO";
    public static final String ACTION_LED_KEYBOARD = "com.mcx.intent.action.PTT_LED_KEYBOARD_INFO";
    public static final String EXTRA_INFO = "msi.intent.extra.key.info";

    private static LedDisplayManager instance;

    /**
     * Starts as an empty object, not null, while the call and emergency slots start null until
     * first set.
     */
    private volatile JSONObject campedGroupInfo = new JSONObject();
    private volatile JSONObject callDisplayInfo;
    private volatile JSONObject emergencyDisplayInfo;
    private volatile JSONObject emergencyCampedInfo;

    public static synchronized LedDisplayManager getInstance() {
        if (instance == null) {
            instance = new LedDisplayManager();
        }
        return instance;
    }

    public static boolean isLedSupported() {
        return DeviceFeatures.hasLedDisplay;
    }

    public static boolean isCallActive() {
        return SettingsStore.isInCall();
    }

    /** This device holds the floor of the call. */
    public static boolean isTransmitting() {
        // When ServiceLocator has no calls service, this reports false.
        CallsInterface calls = (CallsInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CALLS_INTERFACE);
        return calls != null && calls.hasFloor();
    }

    public boolean isInEmergency() {
        return EmergencyCallsManager.emrgState;
    }

    /** Shows the entry and keeps it by kind. */
    public void display(JSONObject info) {
        if (info == null) {
            LogHelper.logDebug(TAG, "display: nothing to show");
            return;
        }
        // Order decides the slot. An entry with an emerginfo key is kept as emergency even during
        // a call; otherwise, during a call, it is kept as the call entry. Otherwise it is kept as
        // camped group only if grptype is non-negative, a missing grptype giving -1. An entry that
        // matches none of these is still sent but not kept.
        if (info.has("emerginfo")) {
            emergencyDisplayInfo = info;
        } else if (isCallActive()) {
            callDisplayInfo = info;
        } else if (info.optInt("grptype", -1) >= 0) {
            campedGroupInfo = info;
        }
        send(ACTION_LED_DISPLAY, info);
    }

    public void showKeyboard(JSONObject info) {
        send(ACTION_LED_KEYBOARD, info);
    }

    public JSONObject getCampedGroupInfo() {
        return campedGroupInfo;
    }

    public JSONObject getCallDisplayInfo() {
        return callDisplayInfo;
    }

    public JSONObject getEmergencyDisplayInfo() {
        return emergencyDisplayInfo;
    }

    public JSONObject getEmergencyCampedInfo() {
        return emergencyCampedInfo;
    }

    public void setEmergencyCampedInfo(JSONObject info) {
        emergencyCampedInfo = info;
    }

    /**
     * Without an application context the entry is logged and dropped; nothing is queued for later.
     */
    private void send(String action, JSONObject info) {
        Context context = ActivityTracker.getAppContext();
        if (context == null) {
            LogHelper.logDebug(TAG, "no context, dropped " + info);
            return;
        }
        Intent intent = new Intent(action);
        // info must be non-null, since toString is called on it; display checks for null, but
        // showKeyboard passes its argument straight through.
        intent.putExtra(EXTRA_INFO, info.toString());
        context.sendBroadcast(intent);
        LogHelper.logDebug(TAG, action + " " + info);
    }
}
