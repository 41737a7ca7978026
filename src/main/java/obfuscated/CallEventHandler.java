package obfuscated;

/** Receives call events that carry a value (e.g. ENUM_MAX_MSG_SIZE with the limit in MB). */
public interface CallEventHandler {
    void onCallEvent(CallEvent event, long value);
}
