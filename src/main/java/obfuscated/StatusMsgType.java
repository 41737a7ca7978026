package obfuscated;

/**
 * Status message type codes sent to the UI.
 */
public enum StatusMsgType {
    ENUM_STATUSMESSAGE_TYPE_INVALID(-1),
    ENUM_STATUSMESSAGE_TYPE_INSTANT(0),
    ENUM_STATUSMESSAGE_TYPE_FORM(1);

    private final int value;

    StatusMsgType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
