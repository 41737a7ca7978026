package obfuscated;

/**
 * Kind of a settings message stored by CallSettings.setAlertMessage.
 */
public enum SettingsMessageType {
    ENUM_SETTINGS_MESSAGE_ALERT
}
