package obfuscated;

/**
 * State of the Bluetooth SCO audio link, as reported by the SCO broadcasts.
 */
public enum BtAudioState {
    ENUM_BT_AUDIO_CONNECTED,
    ENUM_BT_AUDIO_CONNECTING,
    ENUM_BT_AUDIO_DISCONNECTED
}
