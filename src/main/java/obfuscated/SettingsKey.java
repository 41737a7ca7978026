package obfuscated;

/**
 * Alert settings whose tones APIAgent.shouldPlayAlertAudio checks (CallSettings.isSettingEnabled).
 */
public enum SettingsKey {
    ENUM_SETTINGS_MESSAGE_ALERT,
    ENUM_SETTINGS_GEOFENCE_ALERT
}
