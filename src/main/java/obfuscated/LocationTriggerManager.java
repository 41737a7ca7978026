/*
 * Each call allocates an engine error holder, makes the engine call, logs the error code read back
 * from the holder and then frees it. Results are only logged, never returned to the caller.
 */
package obfuscated;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_LOCATION_TRIGGER_IDS;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;

/**
 * Tells the engine about location-reporting triggers (emergency activated / cleared) and stops the
 * engine's trigger-based location tracking.
 */
public class LocationTriggerManager {
    private static final String TAG = "LocationTriggerManager";

    public void sendTrigger(KN_LOCATION_TRIGGER_IDS triggerId) {
        SWIGTYPE_p__KN_ERROR pErr = CdeApi.new_KN_ERROR();
        CdeApi.KN_SendLocationTrigger(triggerId, pErr);
        LogHelper.logDebug(TAG, "KN_SendLocationTrigger " + triggerId + " returned " + CdeApi.get_enum_KN_ERROR(pErr));
        // The holder is freed only after its value has been read for the log line above.
        CdeApi.delete_KN_ERROR(pErr);
    }

    public void stopTracking() {
        SWIGTYPE_p__KN_ERROR pErr = CdeApi.new_KN_ERROR();
        // Same pattern as sendTrigger: this call takes no trigger and only reports its error code
        // through the holder.
        CdeApi.KN_StopLocationTracking(pErr);
        LogHelper.logDebug(TAG, "KN_StopLocationTracking returned " + CdeApi.get_enum_KN_ERROR(pErr));
        CdeApi.delete_KN_ERROR(pErr);
    }

    // Holds the single shared instance
    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded; callers reach the one instance through
         * this class.
         */
        public static final LocationTriggerManager instance = new LocationTriggerManager();

        public static LocationTriggerManager getInstance() {
            return instance;
        }
    }
}
