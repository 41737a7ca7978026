/*
 * A singleton queue of pending alerts, oldest at the head, with every public method other than the
 * aliases synchronized on the instance. Emergency events reach it through updateAlert. A cancel
 * removes the user's record. Any other type creates the record on first sight or updates it, then
 * merges the target, device status and location into its info builder. getAllAlerts turns the
 * queued records into JSON for the UI, and the getters read the head.
 */
package obfuscated;

import com.kn.jni.KN_DeviceStatusInfo;
import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import com.kn.jni.KN_LocationInfo;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queue of the alerts pending for the user, oldest first. Emergency alerts are kept one per user in
 * emergency until that emergency is cancelled.
 */
public class AlertQueue {
    private static final String TAG = "AlertQueue";
    private static final AlertQueue instance = new AlertQueue();

    /**
     * Records are found by a linear scan on the user id.
     */
    private final LinkedList<AlertEntry> alerts = new LinkedList<>();

    public static AlertQueue getInstance() {
        return instance;
    }

    public synchronized AlertEntry getCurrentAlert() {
        return alerts.peekFirst();
    }

    /** The alert to show next, which is the current one. */
    public AlertEntry getPendingAlert() {
        // Same as getCurrentAlert: the head of the queue, or null when it is empty.
        return getCurrentAlert();
    }

    public synchronized void removeCurrentAlert() {
        alerts.pollFirst();
    }

    public synchronized int size() {
        return alerts.size();
    }

    public int getSize() {
        return size();
    }

    /**
     * Cancels remove the user's emergency. Other types add it, or update its type, target, device
     * status and location; a null location or status leaves the held one.
     */
    public synchronized void updateAlert(KN_EMERGENCY_ALERT_TYPE alertType, String userInEmrg, String targetId,
                                         KN_LocationInfo location, KN_DeviceStatusInfo deviceStatus) {
        // A record is created only when none is found, so the queue holds at most one record per
        // user.
        AlertRecord record = findRecord(userInEmrg);
        if (alertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_CANCEL
                || alertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL) {
            if (record != null) {
                // A cancel for a user with no record only logs.
                alerts.remove(record);
            }
            LogHelper.logDebug(TAG, "emergency of " + userInEmrg + " cancelled, queue size " + alerts.size());
            return;
        }
        if (record == null) {
            // The name resolved for the alert record just added to AppRuntime, else the contact's.
            List<AlertRecord> added = AppRuntime.getInstance().alertRecords;
            AlertRecord last = added.isEmpty() ? null : added.get(added.size() - 1);
            // The name from AppRuntime's newest alert record is reused only when that record has
            // the same user and the same alert type value.
            String name = last != null && userInEmrg.equals(last.userInEmrg) && last.emergencyType == alertType.swigValue()
                    ? last.userName : ContactCache.getInstance().getContactName(userInEmrg);
            // Empty target name, -1 for start reason, cancel reason and target type, and the
            // current time; the record goes to the tail.
            record = new AlertRecord("", userInEmrg, name,
                    AlertType.ENUM_ALERT_TYPE_EMERGENCY, CallType.ENUM_ANY_CALL_TYPE, alertType.swigValue(),
                    -1, -1, -1, targetId, System.currentTimeMillis());
            alerts.add(record);
        } else if (alertType != KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_UPDATE) {
            record.emergencyType = alertType.swigValue();
        }
        // A null target keeps the one already held.
        if (targetId != null) {
            record.targetId = targetId;
            record.infoBuilder.setTargetId(targetId);
        }
        if (deviceStatus != null) {
            record.infoBuilder.setBatteryAvailability(deviceStatus.getBatteryAvailability());
            record.infoBuilder.setCellSignalStrength(deviceStatus.getCellSignalStrength());
            record.infoBuilder.setWifiSignalStrength(deviceStatus.getWifiSignalStrength());
            // The native charging value is an int, and any nonzero value means charging.
            record.infoBuilder.setBatteryCharging(deviceStatus.getBatteryCharging() != 0);
        }
        // Applies to new and existing records alike; a null location leaves the held one.
        setLocation(record, location);
        LogHelper.logDebug(TAG, "emergency of " + userInEmrg + " updated, queue size " + alerts.size());
    }

    public synchronized void updateLocation(String userInEmrg, KN_LocationInfo location) {
        // Nothing changes when the user has no record or the location is null.
        setLocation(findRecord(userInEmrg), location);
    }

    public synchronized EmrgAlertInfoBuilder findInfoBuilder(String userInEmrg) {
        AlertRecord record = findRecord(userInEmrg);
        // Returns the record's own builder, so changes made through it change the queued alert.
        return record == null ? null : record.infoBuilder;
    }

    /** The queued emergencies, in the shape of the incoming alert sent to the UI. */
    public synchronized JSONArray getAllAlerts() {
        JSONArray array = new JSONArray();
        for (AlertEntry entry : alerts) {
            // Only emergency records are written; other alert entries are skipped.
            if (!(entry instanceof AlertRecord)) {
                continue;
            }
            AlertRecord record = (AlertRecord) entry;
            try {
                JSONObject object = new JSONObject();
                object.put("emrgAlertType", record.emergencyType);
                object.put("userInEmrg", record.userInEmrg);
                // getName falls back to the id without "tel:+" when no name is held.
                object.put("userNameInEmrg", record.getName());
                object.put("targetId", record.targetId);
                object.put("timeStamp", record.timeStamp);
                JsonObjectData.putEmergencyOrgInfo(object, record.infoBuilder, null);
                array.put(object);
            } catch (JSONException e) {
                // A record that fails is logged and left out, and the others are still added.
                LogHelper.logErr(TAG, "getAllAlerts: " + e.getMessage());
            }
        }
        return array;
    }

    private AlertRecord findRecord(String userInEmrg) {
        for (AlertEntry entry : alerts) {
            // Records with a null user id never match.
            if (entry instanceof AlertRecord && ((AlertRecord) entry).userInEmrg != null
                    && ((AlertRecord) entry).userInEmrg.equals(userInEmrg)) {
                return (AlertRecord) entry;
            }
        }
        return null;
    }

    /**
     * Static and unsynchronized, so it relies on the caller holding the queue's lock.
     */
    private static void setLocation(AlertRecord record, KN_LocationInfo location) {
        if (record == null || location == null) {
            return;
        }
        EmrgAlertInfoBuilder builder = record.infoBuilder;
        builder.setCellId(location.getCellId());
        builder.setHorizontalAccuracy(location.getHoriztlAccuracy());
        builder.setLac(location.getLac());
        builder.setLatitude(location.getLatitude());
        builder.setLongitude(location.getLongitude());
        builder.setMcc(location.getMcc());
        builder.setMnc(location.getMnc());
        builder.setTimeStamp(location.getTimeStamp());
        builder.setVerticalAccuracy(location.getVerticalAccuracy());
        builder.setAltitude(location.getAltitude());
    }
}
