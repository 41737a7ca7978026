package obfuscated;

/** Start-up step: starts the agent once everything it uses is in place. */
public final class StartupRunner {
    private StartupRunner() {
    }

    public static void run() {
        AppController.getInstance().startAgent();
    }
}
