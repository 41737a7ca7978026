package obfuscated;

/**
 * Told when the Bluetooth headset connects or disconnects.
 */
public interface BluetoothHeadsetStateObserver {
    void onBluetoothStateChanged(BluetoothHeadsetState bluetoothHeadsetState);
}
