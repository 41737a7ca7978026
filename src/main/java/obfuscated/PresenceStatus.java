package obfuscated;

/**
 * Presence of the user as reported to the UI.
 */
public final class PresenceStatus {
    private PresenceStatus() {
    }

    /** Pending presence; the vector form is used by the E46xx / E48xx feature phones. */
    public enum PresenceState {
        ENUM_PRESENCE_PENDING,
        ENUM_PRESENCE_PENDING_VECTOR
    }
}
