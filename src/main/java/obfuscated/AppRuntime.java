/*
 * Keeps process-wide runtime state in one eagerly created instance: a single UiBridge handed out
 * under many role names, zone and profile handlers, the static call alert store, this session's
 * emergency alerts and a few volatile flags. UI-bound actions go through uiBridge.send as an event
 * name plus an optional payload (null when there is none). Tone requests go to APIAgent, and
 * app-running and session state are read from DeviceFeatures and SessionManager. resetRuntime
 * clears only the per-session part.
 */
package obfuscated;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Process-wide runtime: UI bridge, alert state, zone/profile handlers and emergency alerts. */
public class AppRuntime {
    public static final String TAG = "AppRuntime";

    private static final AppRuntime INSTANCE = new AppRuntime();

    /**
     * Static, so the same alert state is shared by every caller, whether reached through this
     * field or through getCallAlertStore.
     */
    public static final CallAlertState callAlertStore = new CallAlertState();

    /**
     * This one bridge is what every UI-facing getter below returns, so each role name reaches the
     * same object.
     */
    private final UiBridge uiBridge = new UiBridge();
    private final ZoneHandler zoneHandler = new ZoneHandler();
    private final ProfileHandler profileHandler = new ProfileHandler();
    /** Emergency alerts of this session, oldest first. */
    public final List<AlertRecord> alertRecords = Collections.synchronizedList(new ArrayList<>());

    public volatile JSONObject emrgConfig;
    public volatile boolean copyCompleted;
    public volatile boolean loggerEnabled;
    public volatile boolean consoleEnabled;

    public static AppRuntime getInstance() {
        return INSTANCE;
    }

    public CallAlertState getCallAlertStore() { return callAlertStore; }
    public ConfigStore getConfigStore() { return ConfigStore.getInstance(); }
    public ZoneHandler getZoneHandler() { return zoneHandler; }
    public ProfileHandler getProfileHandler() { return profileHandler; }

    /**
     * Every getter from here to getUiInfoClient returns uiBridge. Changing the bridge affects all
     * these roles at once. The last three compile only because UiBridge is also a
     * PttIntentHandler, ActivityLauncher and UIInfoClient.
     */
    public UiBridge getCallbackSender() { return uiBridge; }
    public UiBridge getCallLauncher() { return uiBridge; }
    public UiBridge getErrorListener() { return uiBridge; }
    public UiBridge getFloorController() { return uiBridge; }
    public UiBridge getGsmCallObserver() { return uiBridge; }
    public UiBridge getKnobHandler() { return uiBridge; }
    public UiBridge getLogPublishState() { return uiBridge; }
    public UiBridge getLogStore() { return uiBridge; }
    public UiBridge getMediaHandler() { return uiBridge; }
    public UiBridge getNotificationHandler() { return uiBridge; }
    public UiBridge getSmKeyHandler() { return uiBridge; }
    public UiBridge getStatusMessageHandler() { return uiBridge; }
    public UiBridge getTimerHandler() { return uiBridge; }
    public UiBridge getToneObserver() { return uiBridge; }
    public UiBridge getUiAgent() { return uiBridge; }
    public UiBridge getUiCallbacks() { return uiBridge; }
    public UiBridge getAuthHelper() { return uiBridge; }
    public UiBridge getAmbientTone() { return uiBridge; }
    public PttIntentHandler getPttIntentHandler() { return uiBridge; }
    public ActivityLauncher getActivityLauncher() { return uiBridge; }
    public UIInfoClient getUiInfoClient() { return uiBridge; }

    public void dispatchEvent(EventMessage message) {
        // The first argument is the event name the UI side receives; the message is passed as the
        // payload.
        uiBridge.send("dispatchEvent", message);
    }

    public void handleActivationTimeout() {
        uiBridge.send("activationTimeout", null);
    }

    public void handleLedDialog(JSONObject selection) {
        uiBridge.send("ledDialog", selection);
    }

    public void onIdmTokenExpiry() {
        uiBridge.send("idmTokenExpiry", null);
    }

    public void onIncomingPtt() {
        uiBridge.send("incomingPtt", null);
    }

    /** Dismisses the UI's incoming call alert (its tone is stopped by APIAgent). */
    public void stopAlert() {
        uiBridge.send("stopAlert", null);
    }

    /** The alert tone (1), also the one AlertRepeateReceiver repeats for these alerts. */
    public void playInstantPersonalAlertTone() {
        APIAgent.getInstance().playTone(1L, false);
    }

    /**
     * Uses the same tone id 1 as the instant personal alert, so a missed call sounds the same.
     */
    public void playMissedCallTone() {
        APIAgent.getInstance().playTone(1L, false);
    }

    public void stopAudioRecording() {
        MultimediaOperations.getInstance().stopRecordingAndSendToUi();
    }

    public void addAlertRecord(AlertRecord record) {
        alertRecords.add(record);
    }

    public void setEmrgConfig(JSONObject config) {
        emrgConfig = config;
    }

    public void setCopyCompleted(boolean completed) {
        copyCompleted = completed;
    }

    public void setLoggerEnabled(boolean enabled) {
        // The flag is stored here first and then sent to the UI, so it can be read locally without
        // a round trip.
        loggerEnabled = enabled;
        uiBridge.send("setLoggerEnabled", enabled);
    }

    public void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
        uiBridge.send("setConsoleEnabled", enabled);
    }

    /** The UI app is running (DeviceFeatures keeps it). */
    public boolean isAppRunning() {
        return DeviceFeatures.getInstance().isAppRunning();
    }

    public void setAppRunning(boolean running) {
        DeviceFeatures.getInstance().setAppState(running);
    }

    public boolean isSessionAlive() {
        return SessionManager.getInstance().isActive();
    }

    /** Drops the runtime state of the session: the call alert, the alerts and the emergency config. */
    public void resetRuntime() {
        // The loggerEnabled and consoleEnabled flags are left as they are, so logging settings
        // carry over into the next session. Only the call alert, the alert list, emrgConfig and
        // copyCompleted are reset.
        callAlertStore.setAlertSource(null);
        callAlertStore.setDirection(CallDirection.ENUM_DIR_UNKNOWN);
        callAlertStore.setScreenLockFlag("false");
        // Because alertRecords is a synchronized list, clear is one locked step and cannot
        // interleave with addAlertRecord.
        alertRecords.clear();
        emrgConfig = null;
        copyCompleted = false;
    }
}
