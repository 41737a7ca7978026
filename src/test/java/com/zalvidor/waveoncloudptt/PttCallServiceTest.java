/*
 * Tests PttCallService, which shows an incoming call as the notification of a foreground service.
 * The notification uses a high-importance channel whose id ends in an index kept in default shared
 * preferences; a channel found at low importance is deleted and replaced under the next index. Its
 * full-screen intent opens StartupActivity with the caller's flag_activity extra, plus an extra
 * whose key and value depend on whether the app may draw over other apps.
 */
package com.zalvidor.waveoncloudptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import obfuscated.ActivityTracker;
import obfuscated.AppController;

@RunWith(RobolectricTestRunner.class)
public class PttCallServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private ServiceController<PttCallService> start(String alias) {
        // The service copies these inputs into the notification: the alias becomes its text, and
        // flag_activity travels on the full-screen intent.
        Intent intent = new Intent(app, PttCallService.class).putExtra("flag_activity", 21).putExtra("alias", alias);
        return Robolectric.buildService(PttCallService.class, intent).create().startCommand(0, 1);
    }

    private static Intent fullScreenIntent(Notification n) {
        // Reads back the Intent wrapped in the notification's full-screen PendingIntent.
        return shadowOf(n.fullScreenIntent).getSavedIntent();
    }

    @Test
    public void incomingCallShowsFullScreenNotificationInForeground() {
        ServiceController<PttCallService> controller = start("Alice");
        Notification n = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals(PttCallService.notificationId, shadowOf(controller.get()).getLastForegroundNotificationId());
        // With no channel stored yet, the index is 0.
        assertEquals("pttincoming_calls0", n.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("pttincoming_calls0").getImportance());
        assertEquals("Alice", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Notification.CATEGORY_CALL, n.category);
        assertNotNull(n.getLargeIcon());
        assertTrue(shadowOf(n.fullScreenIntent).isActivityIntent());
        assertEquals(StartupActivity.class.getName(), fullScreenIntent(n).getComponent().getClassName());
        assertEquals(21, fullScreenIntent(n).getIntExtra("flag_activity", 0));
        controller.destroy();
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
    }

    @Test
    public void endOfCallServiceLeavesTheShownUiInPlace() {
        // Setting up StartupActivity creates the WebView that AppController holds; the call
        // service is then started and destroyed at once.
        Robolectric.buildActivity(StartupActivity.class).setup();
        assertNotNull(AppController.getInstance().getWebView());
        start("Alice").destroy();
        // Ending the call service must neither stop the app nor drop its WebView.
        assertTrue(AppController.getInstance().isAppRunning());
        assertNotNull(AppController.getInstance().getWebView());
    }

    @Test
    public void lowImportanceChannelIsReplacedUnderNextIndex() {
        // Android does not let an app raise the importance of an existing channel. So when a
        // low-importance channel sits at index 0, the service deletes it, creates index 1 at high
        // importance, and stores 1 so that later starts use the new channel.
        nm.createNotificationChannel(new NotificationChannel("pttincoming_calls0", "PttIncoming", NotificationManager.IMPORTANCE_LOW));
        Notification n = shadowOf(start("Bob").get()).getLastForegroundNotification();
        assertEquals("pttincoming_calls1", n.getChannelId());
        assertNull(nm.getNotificationChannel("pttincoming_calls0"));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("pttincoming_calls1").getImportance());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("ptt_calls_notification_channel", 0));
    }

    @Test
    public void launchExtraTellsWhetherTheCallScreenCanBeDrawnOverOtherApps() {
        while (ActivityTracker.getInstance().isInForeground()) { // an activity left started by an earlier test
            ActivityTracker.getInstance().onActivityStopped(null);
        }
        // With overlays denied, the intent carries app_fg_state "bg_to_fg1". With overlays
        // allowed, it carries app_bg_state "bg_to_fg" instead, the pair StartupActivityTest uses
        // to bring the app forward.
        ShadowSettings.setCanDrawOverlays(false);
        Intent denied = fullScreenIntent(shadowOf(start("A").get()).getLastForegroundNotification());
        assertEquals("bg_to_fg1", denied.getStringExtra("app_fg_state"));
        ShadowSettings.setCanDrawOverlays(true);
        Intent allowed = fullScreenIntent(shadowOf(start("B").get()).getLastForegroundNotification());
        assertEquals("bg_to_fg", allowed.getStringExtra("app_bg_state"));
    }
}
