package obfuscated;

/**
 * What a PTT key press does while the app is idle (GlobalSettingsAgent.PTT_KEY_CURRENTMODE):
 * nothing, open the landing page, or open the PTT app.
 */
public enum PttKeyFeatureAction {
    ENUM_ACTION_NORMAL,
    ENUM_ACTION_LANDING_PAGE,
    ENUM_ACTION_OPEN_PTT
}
