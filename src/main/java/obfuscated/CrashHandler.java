package obfuscated;

import android.app.Activity;

/**
 * Uncaught-exception handler for an activity: logs the crash, finishes the activity and hands the
 * exception on to the handler installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Activity activity) {
        this.activity = activity;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.logError("CrashHandler", "Uncaught exception in " + thread.getName(), throwable);
        if (activity != null) {
            activity.finish();
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
