package obfuscated;

/**
 * The MOS test peer's session: parses its "ET=n;SI=<session>;VI=<version>;" messages into a
 * MosEventType and keeps the session and version ids that acks and requests echo back.
 */
public class MosSession {

    private static final String TAG = "MosSession";
    private static final MosSession INSTANCE = new MosSession();

    private volatile String sessionId = "";
    private volatile String versionId = "";
    private volatile String eventType = null;

    public static MosSession getInstance() {
        return INSTANCE;
    }

    /**
     * Parses the first {@code length} characters of a received message. Unknown keys are skipped;
     * an unknown or missing event code leaves no event type.
     */
    public synchronized void processMessage(String message, int length) {
        eventType = null;
        if (message == null || length <= 0) {
            return;
        }
        String text = message.substring(0, Math.min(length, message.length()));
        LogHelper.logDebug(TAG, "processMessage: " + text);
        for (String field : text.split(";")) {
            int separator = field.indexOf('=');
            if (separator <= 0) {
                continue;
            }
            String key = field.substring(0, separator).trim();
            String value = field.substring(separator + 1).trim();
            if (key.equals("SI")) {
                sessionId = value;
            } else if (key.equals("VI")) {
                versionId = value;
            } else if (key.equals("ET")) {
                try {
                    MosEventType type = MosEventType.fromCode(Integer.parseInt(value));
                    eventType = type == MosEventType.UNKNOWN ? null : type.name();
                } catch (NumberFormatException e) {
                    LogHelper.logDebug(TAG, "processMessage: bad event code " + value);
                }
            }
        }
    }

    /**
     * Name of the event the last message carried, or null when it carried none.
     */
    public String getEventType() {
        return eventType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getVersionId() {
        return versionId;
    }
}
