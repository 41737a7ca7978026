package obfuscated;

/**
 * App state changes reported to the engine (APIAgent.informAppStateToCDE).
 */
public enum AppStateEvent {
    ENUM_EVENT_APP_BACKGROUND,
    ENUM_EVENT_APP_FOREGROUND,
    ENUM_EVENT_APP_SCREEN_OFF,
    ENUM_EVENT_APP_SCREEN_ON
}
