package com.fenmezo.ui.receivers;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import obfuscated.APIAgent;
import obfuscated.AppContextHolder;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE ctx=" + APIAgent.getInstance().getContext() + " app=" + AppContextHolder.getAppContext());
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            System.out.println("PROBE recv " + w.getBroadcastReceiver().getClass().getName() + " " + (w.getIntentFilter().countActions() > 0 ? w.getIntentFilter().getAction(0) : ""));
        }
    }
}
