package obfuscated;

/**
 * ServiceLocator keys under the name some callers use; the constants are ServiceType's.
 */
public final class ServiceKey {
    public static final ServiceType ENUM_CDE_INTERFACE = ServiceType.ENUM_CDE_INTERFACE;
    public static final ServiceType ENUM_CALLS_INTERFACE = ServiceType.ENUM_CALLS_INTERFACE;
    public static final ServiceType ENUM_GROUPS_INTERFACE = ServiceType.ENUM_GROUPS_INTERFACE;
    public static final ServiceType ENUM_GEOLOCATION_INTERFACE = ServiceType.ENUM_GEOLOCATION_INTERFACE;
    public static final ServiceType ENUM_COLOR_DB_HELPER = ServiceType.ENUM_COLOR_DB_HELPER;

    private ServiceKey() {
    }
}
