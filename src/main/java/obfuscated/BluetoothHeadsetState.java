package obfuscated;

/**
 * Whether a Bluetooth headset is connected; drives call and alert routing.
 */
public enum BluetoothHeadsetState {
    ENUM_BLUETOOTH_HEADSET_CONNECTED,
    ENUM_BLUETOOTH_HEADSET_DISCONNECTED
}
