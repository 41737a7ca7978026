package obfuscated;

/**
 * What raised a lone-worker / person-down pre-alarm (LoneWorkerHandler.showPreAlarmDialog). The
 * ordinal goes to the UI as "detectionEvent" and comes back in cancelOnPreAlarmDialog.
 */
public enum DetectionEvent {
    ENUM_EVENT_LONE_WORKER_INACTIVITY,
    ENUM_EVENT_PERSON_DOWN_INACTIVITY,
    ENUM_EVENT_ANGLE_ALERT,
    ENUM_EVENT_FREE_FALL
}
