package obfuscated;

/**
 * Video transmission mode kept in POCMisc.
 */
public enum TransmissionMode {
    ENUM_UNKNOWN
}
