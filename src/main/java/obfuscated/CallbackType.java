package obfuscated;

/**
 * UI callbacks the engine interface is asked to invoke (CdeInterface.invokeCallback).
 */
public enum CallbackType {
    ENUM_CALLABLE_SCREEN_TRAVERSAL,
    ENUM_TAB_TRAVERSAL
}
