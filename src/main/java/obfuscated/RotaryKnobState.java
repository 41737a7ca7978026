package obfuscated;

/**
 * Whether the rotary knob accessory is connected (APIAgent.getRotaryKnobConnState).
 */
public enum RotaryKnobState {
    ENUM_ROTARY_KNOB_HEADSET_CONNECTED,
    ENUM_ROTARY_KNOB_HEADSET_DISCONNECTED
}
