package obfuscated;

/**
 * Network bearer a PTT or PTX connection runs on.
 */
public enum BearerType {
    ENUM_NETWORK_BEARER_INVALID,
    ENUM_NETWORK_BEARER_3G,
    ENUM_NETWORK_BEARER_WIFI,
    ENUM_NETWORK_BEARER_OTHERS
}
