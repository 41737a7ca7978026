package obfuscated;

/**
 * State of the floor (the right to talk) in the current call.
 */
public enum FloorStatus {
    ENUM_FLOOR_IDLE,
    ENUM_FLOOR_GRANTED,
    ENUM_FLOOR_TAKEN
}
