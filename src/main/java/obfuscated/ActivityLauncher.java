package obfuscated;

/**
 * Starts the app's activity again after the app was stopped from the task manager
 * (AppRuntime.getActivityLauncher()).
 */
public interface ActivityLauncher {
    void launch();
}
