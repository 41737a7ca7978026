/*
 * Maps integer event codes to named event types. fromCode scans every constant in declaration
 * order and returns UNKNOWN for any code that no constant carries.
 */
package obfuscated;

public enum MosEventType {
    /**
     * Fallback for unmatched codes; passing -1 itself also returns it.
     */
    UNKNOWN(-1),
    CONNECT(0x1),
    CONNECTED(0x2),
    OPERATOR_CHANGED(0x5),
    DEVICE_STATUS_CHANGED(0x14),
    BATTERY_STATUS_CHANGED(0x19),
    RECORDING_STATUS_CHANGED(0x1e),
    SET_NETWORK_CONNECTION_STATUS(0x32),
    NETWORK_STATUS_CHANGED(0x33),
    REQUEST_HTTP_TOKEN(0x3c),
    ;

    public final int code;

    MosEventType(int i) {
        code = i;
    }

    public static MosEventType fromCode(int code) {
        for (MosEventType mosEventType : values()) {
            if (mosEventType.code == code) {
                return mosEventType;
            }
        }
        return UNKNOWN;
    }
}
