package obfuscated;

/**
 * Whether a USB headset is attached; drives call and alert routing.
 */
public enum UsbAudioStates {
    ENUM_USB_HEADSET_CONNECTED,
    ENUM_USB_HEADSET_DISCONNECTED
}
