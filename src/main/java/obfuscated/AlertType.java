package obfuscated;

/**
 * Kind of an alert. getValue() is what POCMisc.getAlertType() holds; 0 there means no alert.
 */
public enum AlertType {
    ENUM_ALERT_TYPE_EMERGENCY(1),
    ENUM_INSTANT_PERSONAL_ALERT(2),
    ENUM_CALL_ALERT_TYPE_MISSED(3),
    ENUM_MISSED_CALL_ALERT(4);

    private final int value;

    AlertType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
