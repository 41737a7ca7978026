package obfuscated;

/**
 * One user's emergency alert: who is in emergency, on which target, and the last alert type seen.
 */
public class AlertRecord implements AlertEntry {
    public String targetName;
    public String userInEmrg;
    public String userName;
    public AlertType alertCategory;
    public CallType callType;
    /** KN_EMERGENCY_ALERT_TYPE value of the last alert for this user. */
    public int emergencyType;
    public int startReason;
    public int cancelReason;
    public int targetType;
    public String targetId;
    public long timeStamp;
    /** Device status and location sent with the alert; filled by AlertQueue. */
    public final EmrgAlertInfoBuilder infoBuilder = new EmrgAlertInfoBuilder();

    public AlertRecord(String targetName, String userInEmrg, String userName, AlertType alertCategory, CallType callType,
                       int emergencyType, int startReason, int cancelReason, int targetType, String targetId, long timeStamp) {
        this.targetName = targetName;
        this.userInEmrg = userInEmrg;
        this.userName = userName;
        this.alertCategory = alertCategory;
        this.callType = callType;
        this.emergencyType = emergencyType;
        this.startReason = startReason;
        this.cancelReason = cancelReason;
        this.targetType = targetType;
        this.targetId = targetId;
        this.timeStamp = timeStamp;
        infoBuilder.setUserInEmrg(userInEmrg);
        infoBuilder.setTargetId(targetId);
    }

    public int getEmergencyType() {
        return emergencyType;
    }

    @Override
    public AlertType getAlertType() {
        return alertCategory;
    }

    @Override
    public CallType getCallType() {
        return callType;
    }

    /** The user's name, or the id without "tel:+" when no name is known. */
    @Override
    public String getName() {
        if (userName != null && !userName.isEmpty()) {
            return userName;
        }
        return userInEmrg == null ? "" : userInEmrg.replace("tel:+", "");
    }

    @Override
    public String getText() {
        return getName();
    }
}
