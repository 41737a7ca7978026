package obfuscated;

/**
 * Action configured for the programmable PTT key (PKA mode is set when it is not OPEN_PTT).
 */
public enum KeyAction {
    ENUM_ACTION_OPEN_PTT
}
