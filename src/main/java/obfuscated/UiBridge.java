/*
 * Turns each UI event method into a local broadcast through send. The event extra carries the
 * method's name, and the argument goes out as string data. The one exception is stop, which sends
 * "stopMedia". The class keeps no state and implements several callback interfaces, so platform
 * code can hand the same object to any of them. launch is the only method that sends no broadcast.
 */
package obfuscated;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

/** Tells the web UI of platform events: a local broadcast ACTION_UI_EVENT (EXTRA_EVENT = method name, EXTRA_DATA = argument). */
public class UiBridge implements PttIntentHandler, ActivityLauncher, UIInfoClient, POCMisc.SpeakerNotifier {
    public static final String TAG = "UiBridge";
    public static final String ACTION_UI_EVENT = "com.fenmezo.ui.action.ui_event";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_DATA = "data";

    /**
     * String.valueOf turns data into text. A JSONArray or JSONObject arrives as its JSON text, a
     * boolean as "true" or "false", and an int as digits. For example, notifySpeaker(true) sends
     * event "notifySpeaker" with data "true", so receivers must read EXTRA_DATA as a String.
     */
    public void send(String event, Object data) {
        Context context = AppContextHolder.getAppContext();
        // Without an application context the event is only logged and is lost; nothing queues it
        // for later.
        if (context == null) {
            Logger.log(TAG, "no context, dropped " + event);
            return;
        }
        Intent intent = new Intent(ACTION_UI_EVENT).putExtra(EXTRA_EVENT, event);
        // Skipping a null data keeps EXTRA_DATA absent. Otherwise String.valueOf would send the
        // text "null".
        if (data != null) {
            intent.putExtra(EXTRA_DATA, String.valueOf(data));
        }
        Logger.log(TAG, "send " + event + " " + data);
        BroadcastHelper.sendLocalBroadcast(context, intent);
    }

    public void notifySpeaker(boolean speakerOn) { send("notifySpeaker", speakerOn); }

    // Attachments and recordings.
    public void sendAttachments(JSONArray attachments) { send("sendAttachments", attachments); }
    public void sendErrorAttachments(JSONArray attachments) { send("sendErrorAttachments", attachments); }
    /**
     * The code arrives as decimal text, for example 404 as "404".
     */
    public void sendErrorCode(int code) { send("sendErrorCode", code); }
    public void sendRecordedAudio(JSONArray attachments) { send("sendRecordedAudio", attachments); }

    // Calls, floor and keys.
    public void makeCall(String call) { send("makeCall", call); }
    /**
     * Events with a null argument carry only EXTRA_EVENT.
     */
    public void showHistory() { send("showHistory", null); }
    public void acquireFloor(JSONArray call) { send("acquireFloor", call); }
    public void releaseFloor(JSONArray call) { send("releaseFloor", call); }
    @Override
    public void handlePttIntent(JSONObject request) { send("handlePttIntent", request); }
    public void onGsmCallStateChanged(boolean active) { send("onGsmCallStateChanged", active); }
    public void setTonePlayed(boolean played) { send("setTonePlayed", played); }
    public void sendKnobData(JSONArray data) { send("sendKnobData", data); }
    public void setKnobStatus(JSONArray status) { send("setKnobStatus", status); }
    /**
     * Both objects are packed into one two-element array, [event, key], so the receiver gets a
     * single JSON array text.
     */
    public void sendEvent(JSONObject event, JSONObject key) { send("sendEvent", new JSONArray().put(event).put(key)); }
    public void sendMessage(String message) { send("sendMessage", message); }
    public void sendStatusMessage(String message) { send("sendStatusMessage", message); }
    public void handleNotificationData(String data) { send("handleNotificationData", data); }
    /**
     * This is the only method whose event name differs from the method name.
     */
    public void stop() { send("stopMedia", null); }

    // Timers, errors, accessibility and sign-in.
    public void onTimerExpired(JSONObject timer) { send("onTimerExpired", timer); }
    public void onError(JSONObject error) { send("onError", error); }
    public void setTalkBackEnabled(boolean enabled) { send("setTalkBackEnabled", enabled); }
    public void notifyAuthStarted() { send("notifyAuthStarted", null); }
    /**
     * The UIInfoClient entry point. The [{minVolume, maxVolume, currentVolume}] array goes out as
     * its JSON text.
     */
    @Override
    public void updateVolume(JSONArray volume) { send("updateVolume", volume); }

    // Logs.
    public void storeLogs(JSONArray settings) { send("storeLogs", settings); }
    public void clearLogs() { send("clearLogs", null); }
    public void clearPrivateZips() { send("clearPrivateZips", null); }
    public void onPublishSuccess() { send("onPublishSuccess", null); }
    public void onPublishFailure() { send("onPublishFailure", null); }
    public void onCopySuccess() { send("onCopySuccess", null); }
    public void onCopyFailure() { send("onCopyFailure", null); }

    // Emergencies and the lone-worker pre-alarm.
    public void onEmergencyAlert(JSONObject info) { send("onEmergencyAlert", info); }
    public void onEmergencyAlertAck(JSONObject info) { send("onEmergencyAlertAck", info); }
    public void onEmergencyConfig(JSONObject config) { send("onEmergencyConfig", config); }
    public void onEmergencyDeliveryStatus(JSONObject info) { send("onEmergencyDeliveryStatus", info); }
    public void onEmergencyRejoin(JSONObject info) { send("onEmergencyRejoin", info); }
    public void onAllEmergencyAlerts(JSONArray alerts) { send("onAllEmergencyAlerts", alerts); }
    public void onUpdateEmrgCallRes(int result) { send("onUpdateEmrgCallRes", result); }
    /** Shows the pre-alarm dialog ({detectionEvent}). */
    public void showPreAlarmDialog(JSONObject preAlarm) { send("showPreAlarmDialog", preAlarm); }

    /** Opens the app's launcher activity. */
    @Override
    public void launch() {
        // Rather than broadcasting, this asks the registry's navigator to bring the app forward,
        // using the application context.
        CallUiRegistry.Companion.getInstance().getNavigator().bringToForeground(AppContextHolder.getAppContext());
    }
}
