/*
 * Exercises PocApplication and its startup helpers on the shared Robolectric application. It
 * covers four cases: onCreate stops early in a secondary process, ComponentInitializer run again
 * replaces nothing, StartupTasks arms the heartbeat check alarm only while the heartbeat service
 * is not alive, and low memory drops the tracked activity only when a flag allows it. FeatureFlags
 * fields are static and outlive a test, so the @After hook sets the two that the tests change back
 * to false.
 */
package com.zalvidor.waveoncloudptt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Process;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import obfuscated.ActivityTracker;
import obfuscated.ComponentInitializer;
import obfuscated.FeatureFlags;
import obfuscated.POCMisc;
import obfuscated.ServiceLocator;
import obfuscated.ServiceType;
import obfuscated.StartupTasks;

@RunWith(RobolectricTestRunner.class)
public class PocApplicationTest {
    /**
     * The cast relies on Robolectric having created a PocApplication as the application object.
     */
    private final PocApplication app = (PocApplication) RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        FeatureFlags.releaseOnLowMemory = false;
        FeatureFlags.heartbeatEnabled = false;
    }

    /**
     * Fakes the running-process list. The entry with this process's pid gets the package name plus
     * ownName; a second entry with the next pid gets the package name plus otherName. For example,
     * runIn(":secondary", "") names this process pkg:secondary and the other one plain pkg. The
     * other entry is listed first, so a match by list position alone would pick the wrong entry.
     */
    private void runIn(String ownName, String otherName) {
        String pkg = app.getPackageName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new RunningAppProcessInfo(pkg + otherName, Process.myPid() + 1, null),
                new RunningAppProcessInfo(pkg + ownName, Process.myPid(), null)));
    }

    @Test
    public void onCreateInSecondaryProcessStopsEarly() {
        // Both markers are cleared first, so they stay null only if onCreate stops early; a full
        // run would set them again.
        PocApplication.appContext = null;
        ServiceLocator.getInstance().register(ServiceType.ENUM_CDE_INTERFACE, null);
        runIn(":secondary", "");
        app.onCreate();
        assertNull(PocApplication.appContext);
        assertNull(ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE));
        // only this process's own entry counts: another process named ":secondary" does not stop it
        runIn("", ":secondary");
        app.onCreate();
        assertSame(app, PocApplication.appContext);
        assertNotNull(ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE));
    }

    @Test
    public void componentInitializerRunAgainCreatesNoSecondSet() {
        // Robolectric has already run onCreate, so all four services should exist. The first loop
        // records them and names the missing type if one is null.
        ServiceLocator locator = ServiceLocator.getInstance();
        ServiceType[] keys = {ServiceType.ENUM_CDE_INTERFACE, ServiceType.ENUM_CBLITE_INTERFACE,
                ServiceType.ENUM_CALLS_INTERFACE, ServiceType.ENUM_COLOR_DB_HELPER};
        Object[] first = new Object[keys.length];
        for (int i = 0; i < keys.length; i++) {
            first[i] = locator.getService(keys[i]);
            assertNotNull(keys[i].name(), first[i]);
        }
        // A second init must keep every registration; assertSame fails if any entry was replaced
        // by a new object.
        ComponentInitializer.init();
        for (int i = 0; i < keys.length; i++) {
            assertSame(keys[i].name(), first[i], locator.getService(keys[i]));
        }
    }

    /**
     * Looks among the alarms scheduled on the shadow AlarmManager for one whose PendingIntent
     * carries the heartbeat-check action.
     */
    private boolean heartbeatCheckArmed() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .anyMatch(a -> "com.fenmezo.ui.action.cde_alarm_receiver679934".equals(shadowOf(a.operation).getSavedIntent().getAction()));
    }

    @Test
    public void startArmsHeartbeatCheckOnlyWhileHeartbeatIsUnanswered() {
        // The heartbeat feature is switched on so that StartupTasks considers the check at all.
        // While the service is reported alive, start schedules no alarm.
        FeatureFlags.heartbeatEnabled = true;
        POCMisc.getInstance().setHbServiceAlive(true);
        StartupTasks.start();
        assertFalse(heartbeatCheckArmed());
        // Once the service is reported not alive, a second start arms the check.
        POCMisc.getInstance().setHbServiceAlive(false);
        StartupTasks.start();
        assertTrue(heartbeatCheckArmed());
    }

    @Test
    public void lowMemoryDropsCurrentActivityOnlyWhereReleaseIsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The activity is only built, not set up; its resume is reported to ActivityTracker by
        // hand.
        ActivityTracker.getInstance().onActivityResumed(activity);
        FeatureFlags.releaseOnLowMemory = false;
        // With the flag off, even a running-low trim keeps the tracked activity.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertSame(activity, ActivityTracker.getInstance().getCurrentActivity());
        FeatureFlags.releaseOnLowMemory = true;
        // With the flag on, onLowMemory clears it.
        app.onLowMemory();
        assertNull(ActivityTracker.getInstance().getCurrentActivity());
    }
}
