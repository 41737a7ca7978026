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

import com.fenmezo.platform.IDMValidationMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import obfuscated.APIAgent;
import obfuscated.AppBgState;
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
        POCMisc.getInstance().setAppBgState(AppBgState.APP_STATE_BACKGROUND);
        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class).setup();
        StartupActivity activity = controller.get();
        assertSame(activity, APIAgent.getInstance().getCurrentActivity());
        assertEquals(AppBgState.APP_STATE_FOREGROUND, POCMisc.getInstance().getAppBgState());
        assertTrue(GlobalSettingsAgent.foregroundState);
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
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class));
        assertEquals(false, GlobalSettingsAgent.launchFromIdm);
        assertEquals(false, POCMisc.getInstance().isMoveAppToBackgroundOnSwipe());
    }

    @Test
    public void whereDeviceRunsIdmServiceStartIsMarkedFromIdmAndValidationConnects() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName idm = new ComponentName("com.example.idm", "com.example.idm.IdmService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(idm);
        shadowOf(app.getPackageManager()).addIntentFilterForService(idm, new IntentFilter(IDMValidationMgr.ACTION_IDM_SERVICE));
        Robolectric.buildActivity(StartupActivity.class,
                new Intent(app, StartupActivity.class).putExtra("startReqFromIDMValidation", false)).setup();
        assertTrue(GlobalSettingsAgent.launchFromIdm);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }
}
