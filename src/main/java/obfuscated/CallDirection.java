package obfuscated;

/**
 * Direction of a call record; getValue() is the number the UI JSON carries.
 */
public enum CallDirection {
    ENUM_DIR_UNKNOWN,
    ENUM_RECEIVED;

    public int getValue() {
        return ordinal();
    }
}
