package obfuscated;

/**
 * Keys of the service interfaces kept by ServiceLocator. ServiceKey, InterfaceType and
 * ServiceInterfaceType name the same constants.
 */
public enum ServiceType {
    ENUM_CDE_INTERFACE,
    ENUM_CALLS_INTERFACE,
    ENUM_GROUPS_INTERFACE,
    ENUM_CBLITE_INTERFACE,
    ENUM_GEOLOCATION_INTERFACE,
    ENUM_COLOR_DB_HELPER,
    ENUM_ON_EEI_EVENT_INTERFACE,
    ENUM_SEND_EMAIL_INTERFACE
}
