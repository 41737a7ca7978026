package obfuscated;

import com.zalvidor.waveoncloudptt.PTTApplicationService;

/**
 * Start-up step: the session runs in PTTApplicationService (also when the user, not the boot,
 * starts the app), and the heartbeat exchange starts where it is enabled, as on boot.
 */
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
