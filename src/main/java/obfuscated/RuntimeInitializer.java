package obfuscated;

/**
 * Start-up step: the run-time configuration is read from the configuration files and applied.
 */
public final class RuntimeInitializer {
    private RuntimeInitializer() {
    }

    public static void init() {
        AppRuntime.getInstance().getConfigStore().applyConfigFile();
    }
}
