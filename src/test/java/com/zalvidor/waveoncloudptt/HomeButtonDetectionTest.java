/*
 * Checks that HomeButtonDetection moves the shared POCMisc app state to background only when a
 * close-system-dialogs intent carries the reason "homekey". Each test starts from foreground and
 * calls the receiver's onReceive directly.
 */
package com.zalvidor.waveoncloudptt;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.zalvidor.waveoncloudptt.receivers.HomeButtonDetection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obfuscated.AppBgState;
import obfuscated.POCMisc;

@RunWith(RobolectricTestRunner.class)
public class HomeButtonDetectionTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void inForeground() {
        // POCMisc is a singleton kept between tests, so the state is reset before each test;
        // otherwise a home-key test would leave it in background.
        POCMisc.getInstance().setAppBgState(AppBgState.APP_STATE_FOREGROUND);
    }

    private void closeSystemDialogs(String reason) {
        Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // A null reason leaves the extra out, which covers intents that carry no reason at all.
        if (reason != null) {
            intent.putExtra("reason", reason);
        }
        new HomeButtonDetection().onReceive(app, intent);
    }

    @Test
    public void homeKeySendsAppToBackground() {
        closeSystemDialogs("homekey");
        assertEquals(AppBgState.APP_STATE_BACKGROUND, POCMisc.getInstance().getAppBgState());
    }

    @Test
    public void otherOrNoReasonIsIgnored() {
        closeSystemDialogs("recentapps");
        closeSystemDialogs(null);
        assertEquals(AppBgState.APP_STATE_FOREGROUND, POCMisc.getInstance().getAppBgState());
    }
}
