/*
 * Drives PTTApplicationService through Robolectric's ServiceController to check that it runs in
 * the foreground with the presence notification. It also checks that every start, not only the
 * first, starts the agent again: the agent's receivers are present after a start, gone after
 * destroy, and back after the next start. The second test shows that the phone-state receivers are
 * added only by a start made after READ_PHONE_STATE is granted.
 */
package com.zalvidor.waveoncloudptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import obfuscated.PresenceManager;

@RunWith(RobolectricTestRunner.class)
public class PTTApplicationServiceTest {
    private ServiceController<PTTApplicationService> start(Application app) {
        // Each call builds a new service instance and runs create and then one start command
        // (flags 0, start id 1).
        return Robolectric.buildService(PTTApplicationService.class, new Intent(app, PTTApplicationService.class)).create().startCommand(0, 1);
    }

    @Test
    public void sessionServiceRunsInForegroundAndStartsTheAgentEachTime() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<PTTApplicationService> controller = start(app);
        Notification n = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals(PresenceManager.PRESENCE_NOTIFICATION_ID, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertEquals("Push-to-talk is running", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // the session ends (the agent's receivers go) and starts again (they come back)
        Intent autoStart = new Intent("com.fenmezo.ui.auto.start").setPackage(app.getPackageName());
        controller.destroy();
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        // No receiver answers the auto-start action after destroy, so destroying the service
        // releases the agent.
        assertFalse(shadowOf(app).hasReceiverForIntent(autoStart));
        start(app);
        assertTrue(shadowOf(app).hasReceiverForIntent(autoStart));
    }

    @Test
    public void startAfterThePhonePermissionIsGrantedRegistersThePhoneReceivers() {
        Application app = RuntimeEnvironment.getApplication();
        Intent batteryLow = new Intent(Intent.ACTION_BATTERY_LOW);
        start(app);
        // Battery low serves as the probe for the phone-dependent receivers: without the
        // permission, the first start leaves it unhandled.
        assertFalse(shadowOf(app).hasReceiverForIntent(batteryLow));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The same app is started again, which shows that the receivers are added at start time
        // and not only on the first start.
        start(app);
        assertTrue(shadowOf(app).hasReceiverForIntent(batteryLow));
    }
}
