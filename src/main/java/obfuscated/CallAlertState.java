/*
 * Holds the incoming call alert's display state as volatile public fields, so each write is seen
 * by readers on other threads; updateState writes background and locked together.
 */
package obfuscated;

/** State of the incoming call alert the UI shows (AppRuntime.callAlertStore). */
public class CallAlertState {
    /**
     * Kept as text rather than a boolean; it reads "false" until setScreenLockFlag is called.
     */
    public volatile String screenLockFlag = "false";
    public volatile boolean background;
    public volatile boolean locked;
    public volatile String alertSource;
    public volatile CallDirection direction = CallDirection.ENUM_DIR_UNKNOWN;

    public void setScreenLockFlag(String flag) {
        screenLockFlag = flag;
    }

    public void updateState(boolean background, boolean locked) {
        this.background = background;
        this.locked = locked;
    }

    public void setAlertSource(String source) {
        alertSource = source;
    }

    public void setDirection(CallDirection direction) {
        this.direction = direction;
    }
}
