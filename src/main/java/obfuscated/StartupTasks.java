package obfuscated;

import com.zalvidor.waveoncloudptt.PTTApplicationService;

/** Start-up step: sets the session service and starts the heartbeat where enabled. */
public final class StartupTasks {
    private StartupTasks() {
    }

    public static void start() {
        SettingsStore.setServiceClass(PTTApplicationService.class);
        if (FeatureFlags.isHeartbeatEnabled() && !FeatureFlags.isHeartbeatActive()) {
            ActivityTracker.getInstance().startPresence();
        }
    }
}
