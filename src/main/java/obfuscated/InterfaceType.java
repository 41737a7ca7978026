package obfuscated;

/**
 * ServiceLocator keys under the name DeviceSpecificConfiguration uses; the constants are
 * ServiceType's.
 */
public final class InterfaceType {
    public static final ServiceType ENUM_GEOLOCATION_INTERFACE = ServiceType.ENUM_GEOLOCATION_INTERFACE;

    private InterfaceType() {
    }
}
