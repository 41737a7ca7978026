package obfuscated;

/**
 * Result of a reported operation.
 */
public enum ResultCode {
    ENUM_SUCCESS
}
