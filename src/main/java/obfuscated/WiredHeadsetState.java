package obfuscated;

/**
 * Whether a wired headset is plugged in; drives call and alert routing.
 */
public enum WiredHeadsetState {
    ENUM_WIRED_HEADSET_CONNECTED,
    ENUM_WIRED_HEADSET_DISCONNECTED
}
