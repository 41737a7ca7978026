/*
 * Adds the emergency's own time stamp, alert type, start and cancel reasons and target to a
 * CallAlertEvent; the fields are public and are read through plain getters.
 */
package obfuscated;

/**
 * An emergency alert, with the emergency's own time stamp, reasons and target.
 */
public class EmergencyCallAlertEvent extends CallAlertEvent {
    public long emergencyTimeStamp;
    public int emrgAlertType;
    public int emrgStartReason;
    public int emrgCancelReason;
    public int targetType;
    public String targetId;

    public EmergencyCallAlertEvent() {
        // Presets the inherited alert type, so a new instance is already an emergency alert
        // without the caller setting it.
        alertType = CallAlertType.ENUM_ALERT_TYPE_EMERGENCY;
    }

    public long getEmergencyTimeStamp() { return emergencyTimeStamp; }

    public int getEmrgAlertType() { return emrgAlertType; }

    public int getEmrgStartReason() { return emrgStartReason; }

    public int getEmrgCancelReason() { return emrgCancelReason; }

    public int getTargetType() { return targetType; }

    public String getTargetId() { return targetId; }
}
