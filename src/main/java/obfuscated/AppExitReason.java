package obfuscated;

/**
 * Why an app exit was started; each constant documents its initiator.
 */
public enum AppExitReason {
    /** Constant ENUM_APP_EXIT_WEB_VIEW
     * exit function initiated by WebView */
    ENUM_APP_EXIT_WEB_VIEW,
    /** Constant ENUM_APP_EXIT_ROOTED_DEVICE
    * exit function initiated because it is a rooted device */
    ENUM_APP_EXIT_ROOTED_DEVICE;
}
