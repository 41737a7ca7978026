/*
 * Checks how the autostart receiver reacts to boot, a mobile API action, time changes and a
 * roaming change under Robolectric. Each test feeds an intent either as an application broadcast
 * or straight to a new receiver, and drains the main looper. It then reads what the shadows
 * recorded: started and stopped services, started activities, posted notifications, log lines and
 * stored settings. The static bootCompleted flag, the feature flags, overlay permission and SIM
 * state are reset before each test, because they persist across tests in one process.
 */
package com.zalvidor.waveoncloudptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.zalvidor.waveoncloudptt.receivers.AppAutostartMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.stream.Collectors;

import obfuscated.ActivityTracker;
import obfuscated.DeviceFeatures;
import obfuscated.FeatureFlags;
import obfuscated.POCMisc;
import obfuscated.PresenceManager;
import obfuscated.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class AppAutostartMgrTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void notBootedYet() {
        // restoreFlags also runs after each test; calling it here as well makes every test start
        // from the same flags.
        restoreFlags();
        AppAutostartMgr.bootCompleted = false;
        // Overlay permission granted and no SIM are the defaults a test changes when it needs a
        // different path.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
    }

    @After
    public void restoreFlags() {
        DeviceFeatures.autoStartEnabled = true;
        FeatureFlags.timeChangeReportEnabled = false;
    }

    /**
     * Calls the receiver directly instead of broadcasting, so the action needs no manifest filter;
     * any work the receiver posts runs before this returns.
     */
    private void receive(String action) {
        new AppAutostartMgr().onReceive(app, new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStartedService() {
        // Pops the next recorded service start, so repeated calls walk through the starts in
        // order; returns null once none are left.
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    private void appPrefs(String key, boolean value) {
        // Writes to the app's own preferences file by name; commit is synchronous, so the receiver
        // sees the value at once.
        app.getSharedPreferences(app.getPackageName() + "_preferences_new", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    private String presenceText() {
        // Throws if no presence notification was posted, which turns a missing notification into a
        // test failure.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(PresenceManager.PRESENCE_NOTIFICATION_ID);
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void bootCompletedStartsSessionAndUi() {
        // Sent as a real broadcast to the package, so the receiver is reached through its manifest
        // registration.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppAutostartMgr.bootCompleted);
        assertEquals(PTTApplicationService.class.getName(), nextStartedService());
        assertEquals(StartupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bootWithoutOverlayPermissionPostsOfflinePresenceOnly() {
        // Without overlay permission, boot starts nothing, bootCompleted stays false and the
        // presence notification asks for the permission; the stored denied flag is expected to
        // stay false.
        ShadowSettings.setCanDrawOverlays(false);
        receive(Intent.ACTION_BOOT_COMPLETED);
        assertNull(nextStartedService());
        assertFalse(AppAutostartMgr.bootCompleted);
        assertEquals("Offline - allow display over other apps", presenceText());
        assertFalse(SettingsStore.getInstance().isDisplayOverPermissionDenied());
    }

    @Test
    public void bootAfterManualLogoutPostsOfflinePresenceOnly() {
        // MANUAL_LOGOUT is stored in the same preferences file that the receiver is expected to
        // read.
        appPrefs("MANUAL_LOGOUT", true);
        receive(Intent.ACTION_BOOT_COMPLETED);
        assertNull(nextStartedService());
        assertEquals("Offline - please log in", presenceText());
        assertFalse(SettingsStore.getInstance().isManualLogin());
    }

    @Test
    public void deviceOwnerAppInForegroundKeepsItsSession() {
        // Device owner plus a started activity: boot counts as completed but starts neither the
        // service nor the activity. The finally block balances the start with a stop, so the
        // tracker is restored even if receive throws.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setDeviceOwner(new ComponentName(app, AppAutostartMgr.class));
        ActivityTracker.getInstance().onActivityStarted(null);
        try {
            receive(Intent.ACTION_BOOT_COMPLETED);
        } finally {
            ActivityTracker.getInstance().onActivityStopped(null);
        }
        assertTrue(AppAutostartMgr.bootCompleted);
        assertNull(nextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void autostartSettingOffStartsNothing() {
        appPrefs("autostart", false);
        receive(Intent.ACTION_BOOT_COMPLETED);
        assertNull(nextStartedService());
        assertFalse(AppAutostartMgr.bootCompleted);
    }

    @Test
    public void mobileApiStartsAppWhereBootStartIsDisabled() {
        // With boot start turned off by the device feature, boot starts nothing, yet the mobile
        // API action still starts the service.
        DeviceFeatures.autoStartEnabled = false;
        receive(Intent.ACTION_BOOT_COMPLETED);
        assertNull(nextStartedService());
        receive("com.mcx.intent.action.mobileapi");
        assertEquals(PTTApplicationService.class.getName(), nextStartedService());
    }

    @Test
    public void timeChangesAreReportedToTheEngineAsTheirFlagsAllow() {
        // Of six deliveries, three are expected in the log, in order: the date change at once, the
        // time-zone change only after AUTO_TIME is 1, and the time change only once
        // timeChangeReportEnabled is also on.
        ShadowLog.clear();
        receive(Intent.ACTION_DATE_CHANGED);
        receive(Intent.ACTION_TIMEZONE_CHANGED);
        receive(Intent.ACTION_TIME_CHANGED);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        receive(Intent.ACTION_TIMEZONE_CHANGED);
        receive(Intent.ACTION_TIME_CHANGED);
        FeatureFlags.timeChangeReportEnabled = true;
        receive(Intent.ACTION_TIME_CHANGED);
        assertEquals(Arrays.asList("event 47: ENUM_OPERATION_SYSTEM_DATE_CHANGED ENUM_SUCCESS -1",
                "event 47: ENUM_OPERATION_TIME_ZONE_CHANGED ENUM_SUCCESS -1", "event 47: ENUM_OPERATION_DEVICE_TIME_CHANGED ENUM_SUCCESS -1"),
                ShadowLog.getLogsForTag("JNIBridge").stream().map(l -> l.msg).collect(Collectors.toList()));
    }

    @Test
    public void roamingChangeAfterBootIsStoredAndRestartsSession() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM at boot is what makes the roaming change below reach the receiver; the boot
        // start is popped first, so the later pop sees only the restart.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        receive(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(PTTApplicationService.class.getName(), nextStartedService());
        ServiceState roaming = new ServiceState();
        roaming.setRoaming(true);
        // Changing the shadow's service state triggers the registered callback; after draining,
        // roaming is stored in three places and the service is stopped and started again.
        shadowOf(tm).setServiceState(roaming);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingsStore.getInstance().isRoaming());
        assertTrue(POCMisc.getInstance().isNwkRoamingStateEnabled());
        assertTrue(app.getSharedPreferences(app.getPackageName() + "_preferences_new", Context.MODE_PRIVATE).getBoolean("roaming", false));
        assertEquals(PTTApplicationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(PTTApplicationService.class.getName(), nextStartedService());
        // the callback unregistered itself after its report: a later change restarts nothing
        shadowOf(tm).setServiceState(new ServiceState());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStoppedService());
        assertNull(nextStartedService());
    }
}
