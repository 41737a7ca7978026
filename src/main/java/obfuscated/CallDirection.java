package obfuscated;

/**
 * Direction of a call record.
 */
public enum CallDirection {
    ENUM_DIR_UNKNOWN,
    ENUM_RECEIVED
}
