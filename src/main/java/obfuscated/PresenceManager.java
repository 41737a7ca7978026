/*
 * Keeps the user's presence and posts status-bar notifications under two fixed ids, one for
 * presence and one for notices. setPresence stores the state and, when asked, posts a text built
 * from string resources and login settings. showNotice posts the given text. Both go through
 * buildNotification, which creates the notification channel on first use and adds a tap action
 * that opens the app.
 */
package obfuscated;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.zalvidor.waveoncloudptt.R;

/** The user's presence as the app shows it in the status bar, and notices to the user. */
public class PresenceManager {
    public static final String TAG = "PresenceManager";
    public static final String CHANNEL_ID = "presence";
    /**
     * Posting again under the same id replaces the notification shown before instead of adding
     * another.
     */
    public static final int PRESENCE_NOTIFICATION_ID = 101;
    public static final int NOTICE_NOTIFICATION_ID = 102;

    private static PresenceManager instance;

    private volatile PresenceState presence;

    public static synchronized PresenceManager getInstance() {
        if (instance == null) {
            instance = new PresenceManager();
        }
        return instance;
    }

    /** Keeps the presence and, with notify, shows it. */
    public void setPresence(Context context, PresenceState state, boolean notify) {
        // Stored even when notify is false, so a state can be recorded without showing anything.
        presence = state;
        Logger.log(TAG, "setPresence " + state + " notify " + notify);
        if (!notify) {
            return;
        }
        StringResources strings = StringResources.getInstance();
        // The text always starts from the offline string. At most one reason is added, and manual
        // login takes precedence over the display-over-apps denial.
        String text = strings.getString("str_presence_offline");
        if (SettingsStore.getInstance().isManualLogin()) {
            text += " - " + strings.getString("str_manual_login_required");
        } else if (SettingsStore.getInstance().isDisplayOverPermissionDenied()) {
            text += " - " + strings.getString("str_display_over_permission_denied");
        }
        post(context, PRESENCE_NOTIFICATION_ID, text);
    }

    public void showNotice(String notice) {
        Logger.log(TAG, "showNotice " + notice);
        // Posts with the tracked context rather than one from the caller.
        post(ActivityTracker.getContext(), NOTICE_NOTIFICATION_ID, notice);
    }

    /** Posts text under id; a tap opens the app. */
    private void post(Context context, int id, String text) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, buildNotification(context, id, text));
    }

    /** The app's status-bar notification with text (also the PTT session service's foreground one). */
    public Notification buildNotification(Context context, int id, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only when absent, and it must exist before anything is posted to
        // it on Android 8 and later.
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.presence_sb_pending)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        // Without a launch intent, the notification has no tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // Using id as the request code keeps the presence and notice PendingIntents apart;
            // recent Android versions require FLAG_IMMUTABLE or FLAG_MUTABLE on new
            // PendingIntents.
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }
}
