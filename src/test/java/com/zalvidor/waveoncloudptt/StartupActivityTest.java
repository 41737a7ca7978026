/*
 * Runs StartupActivity through its lifecycle with Robolectric and checks what reaches the app's
 * shared state: the current activity in APIAgent, the foreground/background state in POCMisc, and
 * flags in GlobalSettingsAgent. It covers the launch extras for a start from IDM validation, move
 * to background on swipe, and the incoming-call bring-forward. It also covers what happens when
 * the device exposes a service for IDMValidationMgr.ACTION_IDM_SERVICE: the activity binds to it,
 * and after such launches a PTT key starts no activity. launchFromIdm is static, so @After clears
 * it for the next test.
 */
package com.zalvidor.waveoncloudptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;

import com.fenmezo.platform.IDMValidationMgr;
import com.fenmezo.ui.receivers.PTTRockerIntentReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import obfuscated.APIAgent;
import obfuscated.AppBgState;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.GlobalSettingsAgent;
import obfuscated.POCMisc;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {
    @After
    public void restore() {
        GlobalSettingsAgent.launchFromIdm = false;
    }

    @Test
    public void lifecycleReachesAppController() {
        // Starting from background shows that setup moves the state to foreground rather than
        // finding it there.
        POCMisc.getInstance().setAppBgState(AppBgState.APP_STATE_BACKGROUND);
        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class).setup();
        StartupActivity activity = controller.get();
        assertSame(activity, APIAgent.getInstance().getCurrentActivity());
        assertEquals(AppBgState.APP_STATE_FOREGROUND, POCMisc.getInstance().getAppBgState());
        assertTrue(GlobalSettingsAgent.foregroundState);
        // Pause and stop give only the in-between FOREGROUND_TO_BACKGROUND state; destroy
        // completes the move to BACKGROUND and clears the agent's current activity.
        controller.pause().stop();
        assertEquals(AppBgState.APP_STATE_FOREGROUND_TO_BACKGROUND, POCMisc.getInstance().getAppBgState());
        controller.destroy();
        assertNull(APIAgent.getInstance().getCurrentActivity());
        assertEquals(AppBgState.APP_STATE_BACKGROUND, POCMisc.getInstance().getAppBgState());
    }

    @Test
    public void startAndNewIntentExtrasReachAppController() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class)
                .putExtra("startReqFromIDMValidation", true).putExtra("moveApptoBackgroundOnSwipe", true);
        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class, start).setup();
        assertTrue(GlobalSettingsAgent.launchFromIdm);
        assertTrue(POCMisc.getInstance().isMoveAppToBackgroundOnSwipe());
        // A new intent without the extras sets both flags back to false, so each launch overwrites
        // the values of the one before.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class));
        assertEquals(false, GlobalSettingsAgent.launchFromIdm);
        assertEquals(false, POCMisc.getInstance().isMoveAppToBackgroundOnSwipe());
    }

    @Test
    public void launchFromMissionLockerValidationReachesTheWebUi() throws Exception {
        Robolectric.buildActivity(StartupActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class)
                .putExtra("startReqFromIDMValidation", true)).setup();
        // The flag also reaches the web UI's accessibility features, as mStartReqFromIDMValidation
        // in the first JSON object.
        assertTrue(DeviceSpecificConfiguration.getUiFeaturesAccessibility().getJSONObject(0).getBoolean("mStartReqFromIDMValidation"));
    }

    @Test
    public void incomingCallLaunchBringsTheAppFromTheBackground() {
        POCMisc.getInstance().setAppBgState(AppBgState.APP_STATE_BACKGROUND);
        // This is the extra pair that PttCallService puts on its full-screen intent when overlays
        // are allowed.
        Robolectric.buildActivity(StartupActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class)
                .putExtra("flag_activity", 21).putExtra("app_bg_state", "bg_to_fg")).setup();
        // The state becomes BACKGROUND_TO_FOREGROUND, and the app is marked as needing a
        // background move.
        assertEquals(AppBgState.APP_STATE_BACKGROUND_TO_FOREGROUND, POCMisc.getInstance().getAppBgState());
        assertTrue(POCMisc.getInstance().isAppBgMovementRequired());
    }

    /**
     * Registers a fake service that answers the IDM action in the package manager, so resolving
     * that action finds a component.
     */
    private static void installIdmService(Application app) {
        ComponentName idm = new ComponentName("com.example.idm", "com.example.idm.IdmService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(idm);
        shadowOf(app.getPackageManager()).addIntentFilterForService(idm, new IntentFilter(IDMValidationMgr.ACTION_IDM_SERVICE));
    }

    @Test
    public void whereDeviceRunsIdmServiceStartIsMarkedFromIdmAndValidationConnects() {
        Application app = RuntimeEnvironment.getApplication();
        installIdmService(app);
        Robolectric.buildActivity(StartupActivity.class,
                new Intent(app, StartupActivity.class).putExtra("startReqFromIDMValidation", false)).setup();
        assertTrue(GlobalSettingsAgent.launchFromIdm);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void launchFromMissionLockerWithoutIdmServiceLetsNoPttKeyThroughOnceTheServiceIsThere() {
        Application app = RuntimeEnvironment.getApplication();
        // The first launch is marked from IDM validation while no service exists; the service is
        // installed only afterwards, and a second activity is set up.
        Robolectric.buildActivity(StartupActivity.class, new Intent(app, StartupActivity.class).putExtra("startReqFromIDMValidation", true)).setup();
        installIdmService(app);
        Robolectric.buildActivity(StartupActivity.class, new Intent(app, StartupActivity.class)).setup();
        // Clearing the recorded activity starts makes the final assertion concern only what the
        // PTT key triggers.
        shadowOf(app).clearNextStartedActivities();
        // The key-down event is passed straight to the rocker receiver's onReceive, with no
        // broadcast in between.
        new PTTRockerIntentReceiver().onReceive(app, new Intent("com.fenmezo.intent.action.PTT_BUTTON")
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 228)));
        // Idling runs anything the receiver posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
