package obfuscated;

/**
 * The last user action that led to a floor request.
 */
public enum LastActionType {
    ENUM_UNKNOWN
}
