package obfuscated;

import org.json.JSONObject;

/**
 * A call alert (missed call, instant personal alert, status message, emergency) shown to the user.
 */
public class CallAlertEvent {
    public CallAlertType alertType = CallAlertType.ENUM_ALERT_TYPE_CALL;
    public CallType callType;
    public String displayName;
    public String name;
    public String originatorName;
    public String telUri;
    public long timeStamp;
    /** The event as received, used as is for status message alerts. */
    public JSONObject jsonObject = new JSONObject();

    public CallAlertType getAlertType() { return alertType; }

    public CallType getCallType() { return callType; }

    public String getDisplayName() { return displayName; }

    public String getName() { return name; }

    public String getOriginatorName() { return originatorName; }

    public String getTelUri() { return telUri; }

    public long getTimeStamp() { return timeStamp; }

    public JSONObject getJsonObject() { return jsonObject; }
}
