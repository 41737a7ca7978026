/*
 * Sends the heartbeat action as a broadcast to the app's own package and checks how its receiver
 * responds. The receiver is expected to answer with a response broadcast, mark the heartbeat
 * service alive in shared state, and post a battery notice only while the app is not exempt from
 * battery optimization.
 */
package com.zalvidor.waveoncloudptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obfuscated.POCMisc;
import obfuscated.PresenceManager;

@RunWith(RobolectricTestRunner.class)
public class AppHBReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void heartbeat() {
        // Scoped to the package so it reaches this app's manifest receiver; the looper is drained
        // so posted work finishes before the checks.
        app.sendBroadcast(new Intent("com.heartbeat.exchange").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void heartbeatIsAnsweredAndMarksServiceAlive() {
        // Cleared first, so the assert proves that this heartbeat set the flag.
        POCMisc.getInstance().setHbServiceAlive(false);
        heartbeat();
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.heartbeat.exchange.resp".equals(i.getAction())));
        assertTrue(POCMisc.getInstance().isHbServiceAlive());
    }

    @Test
    public void batteryNoticeOnlyWhileAppIsNotExemptFromOptimization() {
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // While the app is exempt, no notice is posted; once it is not exempt, the next heartbeat
        // posts the notice with the warning text.
        shadowOf(pm).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        heartbeat();
        assertNull(shadowOf(notifications()).getNotification(PresenceManager.NOTICE_NOTIFICATION_ID));
        shadowOf(pm).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        heartbeat();
        assertEquals("Battery optimization is on for this app. Allow it to run unrestricted in the background to keep receiving calls.",
                shadowOf(notifications()).getNotification(PresenceManager.NOTICE_NOTIFICATION_ID)
                        .extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
    }
}
