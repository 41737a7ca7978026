package obfuscated;

import com.fenmezo.jni.JNIBridge;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Timer;

/**
 * Platform side of the push-to-talk engine's life-cycle: restart requests, the end of the
 * emergency tone, and the notices the engine needs (GSM call ringing, upgrade).
 */
public class CdeLifecycleManager {
    private static final String TAG = "CdeLifecycleManager";
    // JNIBridge.receivedEvent ids of the notices below (12 and 30 are the cell-info and log-level events).
    static final int EVENT_RESTART_REQUEST = 40;
    static final int EVENT_EMRG_TONE_DONE = 41;
    static final int EVENT_GSM_CALL_RINGING = 42;
    static final int EVENT_UPGRADE_INDICATED = 43;
    // The custom configuration file in the app's files directory (copied in, or edited by AppEngOptionManager).
    static final String CUSTOM_CONFIG_FILE = "kn_up_custom_fenmezo.xml";

    private static CdeLifecycleManager instance;

    // The emergency tone timer whose tone has been reported, so a tone is reported once.
    private Timer reportedToneTimer;

    public static synchronized CdeLifecycleManager getInstance() {
        if (instance == null) {
            instance = new CdeLifecycleManager();
        }
        return instance;
    }

    /** Cleared again by AppController.resetAll once the app is back after the restart. */
    public void setRestartPending(boolean pending) {
        GlobalSettingsAgent.restartPending = pending;
    }

    /** Hands a pending restart to the engine. */
    public void refreshState() {
        if (GlobalSettingsAgent.restartPending) {
            LogHelper.logDebug(TAG, "refreshState: engine restart requested");
            JNIBridge.receivedEvent(EVENT_RESTART_REQUEST, 1);
        }
    }

    /** The saved custom configuration (managed mode), or null when none is saved. */
    public String getSavedCustomConfig() {
        File file = new File(AppContextHolder.getAppContext().getFilesDir(), CUSTOM_CONFIG_FILE);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogHelper.logDebug(TAG, "getSavedCustomConfig: " + e.getMessage());
            return null;
        }
    }

    /**
     * Tells the engine that the emergency tone (id 39) has ended: from the player's listeners
     * (timedOut false), or from APIAgent's emergency tone timer when no listener came first. The
     * first report of a tone cancels its timer; a later one for the same tone is dropped.
     */
    public void sendEmrgTonePlayOnCompletion(boolean timedOut, boolean played) {
        Timer toneTimer = APIAgent.getInstance().emrgToneTimer;
        synchronized (this) {
            if (toneTimer != null && toneTimer == reportedToneTimer) {
                return;
            }
            reportedToneTimer = toneTimer;
        }
        if (toneTimer != null) {
            toneTimer.cancel();
        }
        LogHelper.logDebug(TAG, "emergency tone ended: timedOut " + timedOut + ", played " + played);
        // Bit 0: the tone played; bit 1: the timer ended it.
        JNIBridge.receivedEvent(EVENT_EMRG_TONE_DONE, (played ? 1 : 0) | (timedOut ? 2 : 0));
    }

    /** With stop set, a PTX video recording in progress is cancelled (the pre-alarm takes over). */
    public void handlePtxVideoRecording(boolean stop) {
        if (stop && AmbientCallChecker.isVideoRecordingStarted()) {
            LogHelper.logDebug(TAG, "handlePtxVideoRecording: cancelling the recording");
            AgentConfig.getInstance().cancelVideoRecording();
        }
    }

    public void onGsmCallRinging() {
        JNIBridge.receivedEvent(EVENT_GSM_CALL_RINGING, 1);
    }

    public void onUpgradeIndicated() {
        JNIBridge.receivedEvent(EVENT_UPGRADE_INDICATED, 1);
    }
}
