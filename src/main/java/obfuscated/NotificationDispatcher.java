package obfuscated;

import androidx.core.app.NotificationManagerCompat;

/**
 * Removes the app's posted notifications (e.g. those of a video that is no longer to be sent).
 */
public class NotificationDispatcher {
    private static NotificationDispatcher instance;

    public static synchronized NotificationDispatcher getInstance() {
        if (instance == null) {
            instance = new NotificationDispatcher();
        }
        return instance;
    }

    public void cancelAll() {
        NotificationManagerCompat.from(ActivityTracker.getAppContext()).cancelAll();
    }
}
