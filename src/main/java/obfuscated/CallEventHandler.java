package obfuscated;

/**
 * Receives call events that carry a value (e.g. ENUM_MAX_MSG_SIZE with the size limit in MB).
 * Registered through AppController.setCallEventHandler; CallUiRegistry hands it out as its call
 * event listener.
 */
public interface CallEventHandler {
    void onCallEvent(CallEvent event, long value);
}
