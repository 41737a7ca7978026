package obfuscated;

/**
 * Presence of the user as PresenceManager shows it.
 */
public enum PresenceState {
    ENUM_PRESENCE_OFFLINE
}
