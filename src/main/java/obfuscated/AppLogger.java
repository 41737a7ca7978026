package obfuscated;

/** Another name of Logger, used by LogHelper and the MOS handler. */
public class AppLogger extends Logger {

    /** LogHelper.logEvent: module, message, parameters and action. */
    public static void event(String module, String message, String params, String action) {
        logEvent(module, message, params, action);
    }

    public static void verbose(String tag, String msg) {
        logVerbose(tag, msg);
    }

    /** A function trace; it carries no module tag of its own. */
    public static void trace(String text) {
        trace(TRACE_LEVEL, DEFAULT_MODULE, "TRACE", text);
    }
}
