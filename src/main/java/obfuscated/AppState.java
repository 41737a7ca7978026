package obfuscated;

/**
 * State of the video flow (pick or record, trim, send) that VideoTrimmer returns to idle when a
 * trim is cancelled, retaken or fails.
 */
public final class AppState {
    private static final AppState IDLE = new AppState("idle");
    private static volatile AppState state = IDLE;

    private final String name;

    private AppState(String name) {
        this.name = name;
    }

    public static AppState getIdleState() {
        return IDLE;
    }

    public static void setState(AppState newState) {
        LogHelper.logDebug("AppState", "video flow state " + state + " -> " + newState);
        state = newState;
    }

    @Override
    public String toString() {
        return name;
    }
}
