/*
 * Sends every logging call of the app through print. print builds the message once, writes it to
 * android.util.Log when isConsoleOn allows the level, and appends a timestamped line to the
 * session file when one is open and the logger option is on. The many public methods are aliases
 * that differ only in level and in how they join their extra arguments into the message. The
 * session writer is shared state: startSession replaces it and print reads it, both under the
 * Logger class lock. The console and file gates are independent, so a line can reach either, both
 * or neither.
 */
package obfuscated;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's logger: android.util.Log while console output is on, and the session log file while one is open. */
public class Logger {

    /** Levels are android.util.Log priorities. */
    public static final int TRACE_LEVEL = Log.VERBOSE;
    /**
     * DEFAULT_LEVEL, LEVEL and debugLevel all equal Log.DEBUG (3), so choosing among them changes
     * nothing in the output.
     */
    public static final int DEFAULT_LEVEL = Log.DEBUG;
    public static final int LEVEL = Log.DEBUG;
    public static final int debugLevel = Log.DEBUG;
    /**
     * Every name from here down to LEVEL_KEY_EVENT equals Log.INFO (4).
     */
    public static final int INFO_LEVEL = Log.INFO;
    public static final int infoLevel = Log.INFO;
    public static final int LEVEL_INFO = Log.INFO;
    public static final int LOG_LEVEL = Log.INFO;
    public static final int EVENT_LEVEL = Log.INFO;
    public static final int LEVEL_FLOOR = Log.INFO;
    public static final int LEVEL_KEY_EVENT = Log.INFO;

    /** Channels, modules, categories and tags; the first text argument of a call is its tag. */
    public static final String DEFAULT_CHANNEL = "PLT";
    public static final String DEFAULT_MODULE = "PLT";
    public static final String MODULE = "PLT";
    public static final String MODULE_TAG = "PLT";
    public static final String LOG_MODULE = "PLT";
    public static final String logModule = "PLT";
    public static final String LOG_SUBMODULE = "MOBILE-API";
    public static final String COMPONENT = "AGENT";
    public static final String LOG_COMPONENT = "AGENT";
    public static final String CATEGORY = "EVENT";
    public static final String EVENT_CATEGORY = "EVENT";
    public static final String EVENT_LOG = "EVENT";
    public static final String LOG_CATEGORY = "EVENT";
    public static final String logCategory = "AGENT";
    public static final String CATEGORY_AGENT = "AGENT";
    public static final String CATEGORY_CALLS = "CALLS";
    public static final String CATEGORY_CALL_RESULT = "CALL-RESULT";
    public static final String CATEGORY_EMERGENCY = "EMERGENCY";
    public static final String CATEGORY_FLOOR = "FLOOR";
    public static final String TAG_FLOOR = "FLOOR";
    public static final String CATEGORY_KEY_EVENT = "KEY-EVENT";

    public static final String STATUS_CALLED = "CALLED";
    public static final String STATUS_INVOKED = "INVOKED";
    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_FAILURE = "FAILURE";
    public static final String STATUS_EXCEPTION = "EXCEPTION";

    public static final String API_SEND_EMERGENCY_ALERT = "SEND_EMERGENCY_ALERT";
    public static final String API_SEND_EMERGENCY_ALERT_RESULT = "SEND_EMERGENCY_ALERT_RESULT";
    public static final String API_EMERGENCY_CONFIG_CALLBACK = "EMERGENCY_CONFIG_CALLBACK";
    public static final String API_SEND_STATUS_MESSAGE = "SEND_STATUS_MESSAGE";
    public static final String API_UPDATE_CALL = "UPDATE_CALL";
    public static final String API_UPDATE_CALL_RESULT = "UPDATE_CALL_RESULT";

    /**
     * print formats with this only inside its synchronized block, so its own calls to the shared
     * formatter never overlap.
     */
    public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /** File of the platform log session (the "PLT" log that log publishing rolls over). */
    public static final String SESSION_FILE = "poc_PLT_logs.txt";

    /** Letters of the Log priorities 2 (VERBOSE) to 7 (ASSERT), indexed by priority. */
    private static final String LEVEL_LETTERS = "??VDIWEA";

    /**
     * Null when no session is open or opening failed. startSession sets it, print and
     * isSessionActive read it, and all three hold the Logger class lock, which static synchronized
     * methods also take.
     */
    private static PrintWriter sessionWriter;

    /** Console output needs "print log to console" on and the flag of the line's level. */
    static boolean isConsoleOn(int level) {
        // Master switch: with console output off no level is printed, whatever its own flag says.
        if (!GlobalSettingsAgent.consoleEnabled) {
            return false;
        }
        switch (level) {
            case Log.VERBOSE:
                return GlobalSettingsAgent.verboseEnabled;
            case Log.DEBUG:
                return GlobalSettingsAgent.debugEnabled;
            case Log.INFO:
                return GlobalSettingsAgent.infoEnabled;
            case Log.WARN:
                return GlobalSettingsAgent.warnEnabled;
            // ERROR, ASSERT and any other value land here, so they follow the error flag.
            default:
                return GlobalSettingsAgent.errorEnabled;
        }
    }

    /** Writes one line to the console and to the session file. */
    static void print(int level, String tag, String msg, Throwable t) {
        // A null msg prints as "null". With a throwable, its stack trace follows on new lines, and
        // the same text goes to both outputs.
        String text = t == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(t);
        if (isConsoleOn(level)) {
            // String.valueOf turns a null tag into "null" before it reaches Log.println.
            Log.println(level, String.valueOf(tag), text);
        }
        // Same lock as startSession, so a line is never written to a writer that is being closed
        // or replaced.
        synchronized (Logger.class) {
            if (sessionWriter != null && GlobalSettingsAgent.loggerEnabled) {
                // level & 7 picks the letter: Log.WARN (5) gives 'W', for a line such as
                // "<timestamp> W/PLT: text". Priorities 0 and 1 give '?'.
                sessionWriter.println(TIMESTAMP_FORMAT.format(new Date()) + " " + LEVEL_LETTERS.charAt(level & 7) + "/" + tag + ": " + text);
            }
        }
    }

    /** Opens (appending) the session log file in dir, else in the files directory; closes any open one first. */
    public static synchronized void startSession(String dir, Context context) {
        // Closing the earlier writer first keeps repeated calls from leaving old writers open on
        // the same file.
        if (sessionWriter != null) {
            sessionWriter.close();
            sessionWriter = null;
        }
        // When dir is null, context must be non-null, because its files directory is used instead.
        File file = new File(dir != null ? dir : context.getFilesDir().getPath(), SESSION_FILE);
        try {
            // Append mode keeps the lines of earlier sessions. Autoflush pushes each println to
            // the file at once rather than leaving it buffered.
            sessionWriter = new PrintWriter(new FileWriter(file, true), true);
        } catch (IOException e) {
            // On failure sessionWriter stays null, so file output stays off. The error goes
            // straight to Log because there is no session to receive it.
            Log.e("Logger", "startSession: cannot open " + file, e);
        }
    }

    /** A session counts while its file is open and the logger option is on. */
    public static synchronized boolean isSessionActive() {
        // The console switch plays no part here; only the file and the logger option count.
        return sessionWriter != null && GlobalSettingsAgent.loggerEnabled;
    }

    public static void d(String tag, String msg) { print(Log.DEBUG, tag, msg, null); }

    public static void debug(String tag, String msg) { print(Log.DEBUG, tag, msg, null); }

    public static void log(String tag, String msg) { print(Log.DEBUG, tag, msg, null); }

    public static void log(String tag, String msg, Throwable t) { print(Log.DEBUG, tag, msg, t); }

    /**
     * Appends the number after a space: log("X", "count", 3) logs "count 3" at DEBUG.
     */
    public static void log(String tag, String msg, int value) { print(Log.DEBUG, tag, msg + " " + value, null); }

    /**
     * Level first, then tag, with the category in brackets: log(Log.INFO, "PLT", "FLOOR",
     * "granted") logs "[FLOOR] granted" under tag PLT.
     */
    public static void log(int level, String tag, String category, String msg) { print(level, tag, "[" + category + "] " + msg, null); }

    /**
     * Same output as the level-first overload, but the bracketed channel comes first and the level
     * third. The position of the int is what tells the two overloads apart.
     */
    public static void log(String channel, String tag, int level, String msg) { print(level, tag, "[" + channel + "] " + msg, null); }

    /**
     * logWithLevel and logDetailed both just forward to the level-first log overload.
     */
    public static void logWithLevel(int level, String tag, String module, String msg) { log(level, tag, module, msg); }

    public static void logDetailed(int level, String tag, String module, String msg) { log(level, tag, module, msg); }

    /**
     * Joins detail after a space at DEBUG; a null detail prints as "null".
     */
    public static void logWithDetail(String tag, String msg, String detail) { print(Log.DEBUG, tag, msg + " " + detail, null); }

    public static void info(String tag, String msg) { print(Log.INFO, tag, msg, null); }

    public static void logInfo(String tag, String msg) { print(Log.INFO, tag, msg, null); }

    /**
     * A Throwable third argument picks this overload over the format overload below, so the stack
     * trace is printed and no formatting happens.
     */
    public static void logInfo(String tag, String msg, Throwable t) { print(Log.INFO, tag, msg, t); }

    /** msg is a format string for args, as in String.format. */
    public static void logInfo(String tag, String msg, Object... args) { print(Log.INFO, tag, String.format(Locale.US, msg, args), null); }

    public static void logVerbose(String tag, String msg) { print(Log.VERBOSE, tag, msg, null); }

    public static void logWarning(String tag, String msg) { print(Log.WARN, tag, msg, null); }

    /**
     * The message is the throwable's toString, followed by its stack trace; error(tag, t),
     * exception and logException do the same.
     */
    public static void e(String tag, Throwable t) { print(Log.ERROR, tag, String.valueOf(t), t); }

    public static void e(String tag, String msg, Throwable t) { print(Log.ERROR, tag, msg, t); }

    public static void error(String tag, String msg) { print(Log.ERROR, tag, msg, null); }

    public static void error(String tag, Throwable t) { print(Log.ERROR, tag, String.valueOf(t), t); }

    public static void error(String tag, String msg, Throwable t) { print(Log.ERROR, tag, msg, t); }

    /**
     * Java picks the more specific Throwable overload when the third argument is a Throwable, so
     * this one only joins other objects as text after a space.
     */
    public static void error(String tag, String msg, Object detail) { print(Log.ERROR, tag, msg + " " + detail, null); }

    public static void logError(String tag, String msg) { print(Log.ERROR, tag, msg, null); }

    public static void logError(String tag, String msg, Throwable t) { print(Log.ERROR, tag, msg, t); }

    public static void logError(String tag, String msg, String detail) { print(Log.ERROR, tag, msg + " " + detail, null); }

    public static void exception(String tag, Throwable t) { print(Log.ERROR, tag, String.valueOf(t), t); }

    public static void logException(String tag, Throwable t) { print(Log.ERROR, tag, String.valueOf(t), t); }

    /**
     * module becomes the tag and the other parts are joined by spaces at INFO: logEvent("PLT",
     * "MOBILE-API", "AGENT", "up") logs "MOBILE-API AGENT up" under tag PLT.
     */
    public static void logEvent(String module, String subModule, String component, String msg) { print(Log.INFO, module, subModule + " " + component + " " + msg, null); }

    public static void logEvent(int level, String tag, String category, String msg) { log(level, tag, category, msg); }

    public static void logEvent(String category, String tag, int level, String msg) { log(category, tag, level, msg); }

    /**
     * Here the first argument is the tag; category is bracketed before msg.
     */
    public static void logEvent(String module, int level, String category, String msg) { log(level, module, category, msg); }

    public static void event(String channel, String tag, int level, String msg) { log(channel, tag, level, msg); }

    /**
     * The caller picks the level; component is put before msg with a space, under tag module.
     */
    public static void trace(int level, String module, String component, String msg) { print(level, module, component + " " + msg, null); }

    /**
     * category is the tag: consoleInfo("CALLS", "CALLED", "UPDATE_CALL", "id 5") logs "CALLED
     * UPDATE_CALL: id 5" at INFO. Like every method here, it also reaches the session file when
     * one is active.
     */
    public static void consoleInfo(String category, String status, String api, String msg) { print(Log.INFO, category, status + " " + api + ": " + msg, null); }

    /**
     * Same layout as consoleInfo, at DEBUG.
     */
    public static void consoleDebug(String category, String status, String api, String msg) { print(Log.DEBUG, category, status + " " + api + ": " + msg, null); }
}
