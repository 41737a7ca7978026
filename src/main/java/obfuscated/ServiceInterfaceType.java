package obfuscated;

/**
 * ServiceLocator keys under the name APIAgent uses; the constants are ServiceType's.
 */
public final class ServiceInterfaceType {
    public static final ServiceType ENUM_CDE_INTERFACE = ServiceType.ENUM_CDE_INTERFACE;

    private ServiceInterfaceType() {
    }
}
