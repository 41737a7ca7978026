package obfuscated;

/**
 * Kind of a call alert shown to the user.
 */
public enum CallAlertType {
    ENUM_ALERT_TYPE_CALL(0),
    ENUM_ALERT_TYPE_EMERGENCY(1),
    ENUM_ALERT_TYPE_SM(2);

    private final int value;

    CallAlertType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
