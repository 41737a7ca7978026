package obfuscated;

/**
 * Type of the logged-in user kept in POCMisc.
 */
public enum UserType {
    ENUM_USER_NORMAL
}
