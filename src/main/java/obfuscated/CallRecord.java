package obfuscated;

/**
 * Includes Call record attributes.
 * 
 */
public class CallRecord {
    /** Call record call direction. */
    public CallDirection direction;

    /** Call record call mode. */
    public CallType callMode;

    /** Call start time. */
    public long startTime;

    /** Call end time. */
    public long endTime;

    /** Call duration. */
    public long duration;
    
    /** Called party uri. */
    public String uri;

    /**
     * startTime, endTime and duration stay 0, and uri stays null, until they are set.
     */
    public CallRecord() {
        direction   = CallDirection.ENUM_DIR_UNKNOWN;
        callMode    = CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL;
        uri         = null;
    }
}
