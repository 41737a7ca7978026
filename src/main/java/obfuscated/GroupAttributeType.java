package obfuscated;

/**
 * Attribute of a group: a normal talk group or a broadcast group.
 */
public enum GroupAttributeType {
    ENUM_GRP_ATTR_NORMAL(0),
    ENUM_GRP_ATTR_BROADCAST(1);

    private final int value;

    GroupAttributeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
