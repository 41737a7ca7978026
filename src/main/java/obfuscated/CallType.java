package obfuscated;

/**
 * Type of a call, alert or history record; getValue() is the number the UI JSON carries.
 */
public enum CallType {
    ENUM_ANY_CALL_TYPE,
    ENUM_ONE_TO_ONE_PRIVATE_CALL,
    ENUM_PRE_ARRANGED_GROUP_CALL,
    ENUM_ADHOC_GROUP_CALL,
    ENUM_BROADCAST_GROUP_CALL,
    ENUM_INSTANT_PERSONAL_ALERT,
    ENUM_STATUS_MESSAGE_ALERT,
    ENUM_PRIVATE_VIDEO_CALL,
    ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL,
    ENUM_ADHOC_GROUP_VIDOE_CALL,
    ENUM__GROUP_VIDEO_CALL;

    public int getValue() {
        return ordinal();
    }
}
