/*
 * Foreground service that, on each start command, reads a launch id and a caller alias from the
 * start intent and posts a high-priority, silent call notification. The notification's full-screen
 * intent opens the app's StartupActivity. It goes on a channel named 'pttincoming_calls' plus an
 * index kept in default shared preferences, so a channel the user has demoted can be replaced by a
 * fresh high-importance one. startForeground promotes the service using the fixed notificationId.
 * onDestroy releases all app controller resources before removing that notification, and binding
 * is not supported.
 */
package com.zalvidor.waveoncloudptt;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Pair;

import androidx.core.app.NotificationCompat;

import obfuscated.ActivityTracker;
import obfuscated.AppController;
import obfuscated.AppHelper;
import obfuscated.DeviceConstants;
import obfuscated.LogHelper;
import obfuscated.SettingsStore;

public class PttCallService extends Service {
    /**
     * A fixed id is reused by every startForeground call, so each new call notification replaces
     * the previous one instead of stacking.
     */
    public static int notificationId = 100;
    public static String TAG = "PttCallService";

    public void showPttCallNotification(int mLaunchId,String alias) {
        try {
            LogHelper.logDebug(TAG, "showPttCallNotification start launch: " + mLaunchId);
            Context context = ActivityTracker.getContext();
            // The activity class is looked up by name from the package name at run time; a
            // ClassNotFoundException lands in the catch below and no notification is posted.
            Intent i = new Intent(context, Class.forName(this.getApplicationContext().getPackageName() + ".StartupActivity"));
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(DeviceConstants.getFlagActivityExtra(), mLaunchId);
            // The extra key itself differs by case: 'app_fg_state' when the app can neither draw
            // overlays nor is in the foreground, 'app_bg_state' otherwise.
            if(!Settings.canDrawOverlays(PocApplication.appContext) && !ActivityTracker.getInstance().isInForeground()) {
                i.putExtra("app_fg_state","bg_to_fg1");
            } else {
                i.putExtra("app_bg_state","bg_to_fg");
            }
            PendingIntent pi;
            // From Android 12 (API 31, S) a PendingIntent must state its mutability explicitly;
            // with request code 0 and FLAG_UPDATE_CURRENT, each call overwrites the extras of the
            // pending intent left by the previous call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityTracker.getContext());
            // A missing preference starts the index at 0, which gives channel
            // 'pttincoming_calls0'.
            int chIndex = prefs.getInt("ptt_calls_notification_channel", 0);
            LogHelper.logDebug(TAG, "chIndex: " + chIndex);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            android.app.NotificationChannel oldChan = mNotificationManager.getNotificationChannel("pttincoming_calls" + chIndex);

            LogHelper.logDebug(TAG, "oldChan: " + oldChan);
            boolean doCreate = true;
            // A channel whose importance was lowered is replaced by a new one under the next index.
            if (oldChan != null) {
                if (oldChan.getImportance() < android.app.NotificationManager.IMPORTANCE_HIGH) {
                    mNotificationManager.deleteNotificationChannel("pttincoming_calls" + chIndex);
                    // For example, index 0 whose channel was lowered to default importance is
                    // deleted, the stored index becomes 1, and 'pttincoming_calls1' is created
                    // below.
                    chIndex += 1;
                    prefs.edit().putInt("ptt_calls_notification_channel", chIndex).apply();
                    LogHelper.logDebug(TAG, "oldChan chanIndex increased to : " + chIndex);
                } else {
                    // An existing channel still at high importance is reused as it is and nothing
                    // is created.
                    doCreate = false;
                }
            } // if oldChan == null the channel is created for the first time

            LogHelper.logDebug(TAG, "NotificationChannel create : " + doCreate);

            if (doCreate) {
                String channel = "pttincoming_calls" + chIndex;
                android.app.NotificationChannel androidChannel = null;

                // An app cannot raise a channel's importance after creation, which is why a
                // demoted channel is replaced rather than updated. Sound, vibration and lights are
                // all off, so the alert is visual only.
                androidChannel = new android.app.NotificationChannel(channel, "PttIncoming", android.app.NotificationManager.IMPORTANCE_HIGH);
                androidChannel.setDescription("no sound");
                androidChannel.setSound(null, null);
                androidChannel.enableVibration(false);
                androidChannel.enableLights(false);
                mNotificationManager.createNotificationChannel(androidChannel);
                LogHelper.logDebug(TAG, "Created Channel: " + androidChannel);
            }

            NotificationCompat.Builder gcmNotificationBuilder = new NotificationCompat.Builder(ActivityTracker.getContext(), "pttincoming_calls" + chIndex);

            SettingsStore settingsStore = SettingsStore.getInstance();
            gcmNotificationBuilder.setLargeIcon(settingsStore.getLargeIcon(ActivityTracker.getContext()));
            gcmNotificationBuilder.setContentText(alias);
            gcmNotificationBuilder.setSmallIcon(R.drawable.presence_sb_pending);
            gcmNotificationBuilder.setPriority(android.app.Notification.PRIORITY_MAX);

            gcmNotificationBuilder.setCategory(android.app.Notification.CATEGORY_CALL);

            // The pending intent built above becomes the full-screen intent, so the system may
            // launch the startup activity directly instead of only showing the notification.
            gcmNotificationBuilder.setFullScreenIntent(pi, true);
            android.app.Notification notification = gcmNotificationBuilder.build();

            // Any exception in the steps above is only logged, so a failure before this call
            // leaves the service running without foreground status or notification.
            startForeground(notificationId, notification);
        } catch (Exception e) {
            LogHelper.logDebug(TAG, "showPttCallNotification Exception: " + e.getMessage());
            e.printStackTrace();
        }
        LogHelper.logDebug(TAG, "showPttCallNotification end");
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogHelper.logDebug(TAG, "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        LogHelper.logDebug(TAG, "onCreate: " + this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogHelper.logDebug(TAG, "onDestroy: " + this);
        // App controller resources are released before the base teardown, and stopForeground(true)
        // then removes the call notification.
        AppController.getInstance().releaseAll();
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.logDebug(TAG, "onStartCommand flags: " + flags + "startId: " + startId);
        LogHelper.logDebug(TAG, "pttCallService: " + this);

        // AppHelper.parseIntent supplies the launch id in first and, in second, the alias that is
        // shown as the notification text.
        Pair<Integer, String> pttCallsInfo = AppHelper.parseIntent(intent);
        int mLaunchId = pttCallsInfo.first;
        String alias = pttCallsInfo.second;

        showPttCallNotification(mLaunchId,alias);
        // Every start command reposts the notification; the restart behavior is whatever the base
        // class returns.
        return super.onStartCommand(intent, flags, startId);
    }
}
