package obfuscated;

/**
 * Background / foreground state of the app and the events that move it (POCMisc.setAppBgFgStatus).
 */
public enum AppBgState {
    APP_STATE_UNKNOWN,
    APP_STATE_FOREGROUND,
    APP_STATE_BACKGROUND,
    APP_STATE_FOREGROUND_TO_BACKGROUND,
    APP_STATE_BACKGROUND_TO_FOREGROUND,
    APP_STATE_BACKGROUND_LOCKSCREEN,
    APP_STATE_LOCKSCREEN_TO_FOREGROUND,
    APP_STATE_BACKGROUND_PTX_CAMERA,
    APP_STATE_BACKGROUND_PTX_GALLERY,
    APP_STATE_BACKGROUND_PTXINTENT,
    APP_STATE_BACKGROUND_NATIVEDIALOG;

    public int getValue() {
        return ordinal();
    }
}
