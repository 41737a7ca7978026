package obfuscated;

/**
 * Device operations the app reports (AppHelper.reportOperation).
 */
public enum OperationType {
    ENUM_OPERATION_SYSTEM_DATE_CHANGED,
    ENUM_OPERATION_TIME_ZONE_CHANGED,
    ENUM_OPERATION_DEVICE_TIME_CHANGED
}
