/*
 * Two subscription types, each carrying a fixed int code, 0 or 1, that getValue returns.
 */
package obfuscated;

/**
 * Subscription (filter) type of a group.
 */
public enum GroupFilterType {
    ENUM_GROUP_FILTER_PERSONAL(0),
    ENUM_GROUP_FILTER_CORPORATE_PRE_ARRANGED(1);

    private final int value;

    GroupFilterType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
