package obfuscated;

/**
 * Holds the Bluetooth SCO audio link state that the SCO receiver reports; routing reads it
 * through AudioDeviceState.getBtAudioState().
 */
public class BluetoothAudioState {

    private static final BluetoothAudioState INSTANCE = new BluetoothAudioState();

    private volatile BtAudioState state = BtAudioState.ENUM_BT_AUDIO_DISCONNECTED;

    public static BluetoothAudioState getInstance() {
        return INSTANCE;
    }

    public void setState(BtAudioState state) {
        LogHelper.logDebug("BluetoothAudioState", "setState: " + this.state + " -> " + state);
        this.state = state;
    }

    public BtAudioState getState() {
        return state;
    }

    /**
     * True while a SCO connection has been asked for and is not yet up.
     */
    public boolean isScoPending() {
        return state == BtAudioState.ENUM_BT_AUDIO_CONNECTING;
    }
}
