package obfuscated;

/**
 * Device capabilities asked by the PTT key, audio and history code, answered from the device quirk
 * table (DeviceSpecificConfiguration) and the feature flags.
 */
public class DeviceCapabilities {
    private static DeviceCapabilities instance;

    public static synchronized DeviceCapabilities getInstance() {
        if (instance == null) {
            instance = new DeviceCapabilities();
        }
        return instance;
    }

    public boolean isRealWearDevice() {
        return DeviceSpecificConfiguration.isRealWearDevice();
    }

    public boolean isLexL11Device() {
        return DeviceSpecificConfiguration.isLexL11Device();
    }

    public boolean isLexL11eDevice() {
        return DeviceSpecificConfiguration.getModel().contains("LEX L11e");
    }

    /** Ruggear devices send their PTT key as "cn.ruggear.customkey.MyAction". */
    public boolean isRuggearDevice() {
        String manufacturer = DeviceSpecificConfiguration.getManufacturerName();
        return manufacturer != null && manufacturer.toLowerCase().contains("ruggear");
    }

    /** The Ruggear custom key intent carries the key-down state as an extra. */
    public boolean hasCustomKeyDownExtra() {
        return isRuggearDevice();
    }

    public boolean isVailDevice() {
        return DeviceSpecificConfiguration.getModel().contains("Vail");
    }

    public boolean isPTTKeyIntentHandlingOnlyDevice() {
        return DeviceSpecificConfiguration.isPttIntentOnlyDevice();
    }

    public boolean handlesPttInBackground() {
        return DeviceSpecificConfiguration.isPttKeyIntentHandledInBgAndFg();
    }

    /** The PTT key goes straight to a floor request, without the UI. */
    public boolean acquiresFloorDirectly() {
        return DeviceSpecificConfiguration.isBgPttKeyHandlingOnly();
    }

    public boolean isWiredHeadsetPttDevice() {
        return DeviceSpecificConfiguration.isPttKeySupportedDevice(DeviceSpecificConfiguration.getModel());
    }

    /** The PTT key intent carries the number to call (Kyocera feature phones). */
    public boolean supportsTelUriInPttIntent() {
        return DeviceSpecificConfiguration.isKyoceraDevice();
    }

    /** Short speed-dial codes (up to 100 entries). */
    public boolean isSpeedDialSupported() {
        return DeviceSpecificConfiguration.is100SpeedDialOptionsRequired();
    }

    public boolean isBluetoothHeadsetSupported() {
        return DeviceSpecificConfiguration.isBluetoothSettingSupported();
    }

    public boolean isHeartbeatDisabled() {
        return !FeatureFlags.isHeartbeatEnabled();
    }

    /** Devices with a display keep a call history for the UI; LED-only devices do not. */
    public boolean isHistorySupported() {
        return !DeviceFeatures.getInstance().isNonDisplayDevice();
    }
}
