/*
 * Inspects the state left by PocApplication.onCreate, which Robolectric has already run when the
 * test begins. It checks that the application object reaches the app's static holders, that device
 * setup is complete, and that ServiceLocator holds an instance of the expected class for each
 * service type. It then checks the two receivers registered at run time: a HomeButtonDetection for
 * close-system-dialogs, and the agent's auto-start receiver, whose broadcast starts
 * NetworkListenerService.
 */
package com.zalvidor.waveoncloudptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenmezo.ui.db.ImageColorDBHelper;
import com.fenmezo.ui.receivers.NetworkListenerService;
import com.zalvidor.waveoncloudptt.receivers.HomeButtonDetection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import obfuscated.APIAgent;
import obfuscated.ActivityTracker;
import obfuscated.CallsService;
import obfuscated.CbLiteInterfaceImpl;
import obfuscated.CdeInterfaceImpl;
import obfuscated.DeviceFeatures;
import obfuscated.GroupsService;
import obfuscated.ServiceLocator;
import obfuscated.ServiceType;
import obfuscated.SmtpEmailSender;

/**
 * The start in the main process. The app's singletons are static and Robolectric keeps statics
 * between the tests of one sandbox: the extra (empty) instrumented package gives this class a
 * sandbox of its own, so its single test sees the start of a new process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zalvidor.waveoncloudptt.newprocess")
public class PocApplicationStartTest {
    @Test
    public void onCreateInMainProcessCreatesAndConnectsSingletons() {
        Application app = RuntimeEnvironment.getApplication();
        // assertSame compares identity, so each holder must keep this exact Application object and
        // not some other Context.
        assertSame(app, PocApplication.appContext);
        assertSame(app, APIAgent.getInstance().getContext());
        assertSame(app, ActivityTracker.getContext());
        assertTrue(DeviceFeatures.getInstance().isSetupComplete());
        ServiceLocator locator = ServiceLocator.getInstance();
        // Each service type must map to an instance of its concrete class.
        assertTrue(locator.getService(ServiceType.ENUM_CDE_INTERFACE) instanceof CdeInterfaceImpl);
        assertTrue(locator.getService(ServiceType.ENUM_CBLITE_INTERFACE) instanceof CbLiteInterfaceImpl);
        assertTrue(locator.getService(ServiceType.ENUM_CALLS_INTERFACE) instanceof CallsService);
        assertTrue(locator.getService(ServiceType.ENUM_GROUPS_INTERFACE) instanceof GroupsService);
        assertTrue(locator.getService(ServiceType.ENUM_SEND_EMAIL_INTERFACE) instanceof SmtpEmailSender);
        assertTrue(locator.getService(ServiceType.ENUM_COLOR_DB_HELPER) instanceof ImageColorDBHelper);
        // run-time receivers: ActivityTracker's home key, the agent's auto start
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                .stream().anyMatch(r -> r instanceof HomeButtonDetection));
        // Setting the package limits the broadcast to receivers in this app.
        app.sendBroadcast(new Intent("com.fenmezo.ui.auto.start").setPackage(app.getPackageName()));
        // sendBroadcast only queues delivery on the main looper; idling it runs the receiver
        // before the started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService returns the oldest service start that has not yet been read, so
        // the network listener must be the first start recorded.
        assertEquals(NetworkListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
