package obfuscated;

/**
 * Screen density classes of APIAgent.getDeviceScreenDensity (120, 160, 240 and 320 dpi).
 */
public enum ScreenDensity {
    ENUM_DENSITY_UNKOWN,
    ENUM_DENSITY_LOW,
    ENUM_DENSITY_MEDIUM,
    ENUM_DENSITY_HIGH,
    ENUM_DENSITY_XHIGH
}
