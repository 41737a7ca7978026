package obfuscated;

/**
 * Talk-group camping state reported by GroupsInterface.
 */
public enum CampingState {
    ENUM_CAMPING_STATE_OFF,
    ENUM_CAMPING_STATE_ON,
    ENUM_CAMPING_STATE_NOT_ALLOWED
}
