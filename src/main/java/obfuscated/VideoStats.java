package obfuscated;

/**
 * Switch of the video statistics (debug info) shown during video calls.
 */
public class VideoStats {
    private static VideoStats instance;
    private volatile boolean enabled;

    public static synchronized VideoStats getInstance() {
        if (instance == null) {
            instance = new VideoStats();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
