/*
 * Drives the app's device-state broadcast receivers under Robolectric and checks what each one
 * leaves behind: stored configuration and battery values, UI events, a toggled console flag, a
 * scheduled job, a started service or activity, and the headset states held by
 * PocCallAudioRouting. Most tests register a receiver through the shared APIAgent, post an intent
 * limited to the app's package with send, and let the main looper deliver it before asserting.
 * UiEvents records UI events from setUp to tearDown, and tearDown undoes the static observer and
 * feature state that would otherwise carry into the next test.
 */
package com.fenmezo.ui.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zalvidor.waveoncloudptt.StartupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import obfuscated.APIAgent;
import obfuscated.BluetoothHeadsetState;
import obfuscated.ConfigStore;
import obfuscated.DeviceFeatures;
import obfuscated.GlobalSettingsAgent;
import obfuscated.PocCallAudioRouting;
import obfuscated.WiredHeadsetState;

/** Device-state receivers: configuration, battery, LED requests, auto start, wired and Bluetooth headsets. */
@RunWith(RobolectricTestRunner.class)
public class DeviceReceiversTest {
    private Application app;
    private UiEvents ui;
    /**
     * APIAgent is a singleton, so receiver fields and flags set in one test stay on this instance;
     * tests reset the ones they depend on before registering.
     */
    private final APIAgent agent = APIAgent.getInstance();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ui = UiEvents.listen();
    }

    @After
    public void tearDown() {
        ui.close();
        // The headset observers are held statically or by a singleton, so dropping them here keeps
        // one test's routing object from receiving the next test's broadcasts.
        BluetoothHeadsetStateReceiver.unregisterObserver();
        WiredHeadsetplugReciever.getInstance().unregisterObserver();
        DeviceFeatures.hasLedDisplay = false;
    }

    @Test
    public void dmConfigurationIsStoredAndApplied() {
        // Cleared so registerDmReceiver starts with no receiver left from an earlier test.
        agent.awsDmReceiver = null;
        agent.registerDmReceiver();
        // The extra arrives as the string "2"; the asserts below show it is kept as that string
        // and also parsed into the int setting 2.
        send(new Intent("com.mcx.intent.action.PTT_CONFIGURATION_INFO").putExtra("ims-restriction", "2"));
        agent.unregisterDmReceiver();
        assertEquals("2", ConfigStore.getInstance().get("ims-restriction"));
        assertEquals(2, GlobalSettingsAgent.getInstance().imsRestriction);
    }

    @Test
    public void batteryLowAndOkayAreStored() {
        // The battery broadcasts below are only handled once startListening has run, and the phone
        // permission is granted before it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        agent.isStarted = false;
        agent.startListening();
        // Sent without setPackage, unlike send, so the looper is idled by hand after each
        // broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        // Low stores 0 and okay stores 1; batteryStatus would give -1 if nothing had been written.
        assertEquals(0, batteryStatus());
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, batteryStatus());
    }

    @Test
    public void ledDisplayRequestsGoToUiOrSwitchLogging() {
        DeviceFeatures.hasLedDisplay = true;
        agent.ledDisplayReceiver = null;
        agent.registerLedDisplayReceivers();
        // The console flag is static; its value before the broadcasts is kept so the toggle can be
        // checked and then undone.
        boolean console = GlobalSettingsAgent.consoleEnabled;
        send(new Intent("com.mcx.intent.action.CURRENT_SCREEN_INFO").putExtra("screen", "home"));
        send(new Intent("com.mcx.intent.action.CONSOLE_LOGGING"));
        send(new Intent("com.mcx.intent.action.COLLECT_PTT_LOGS"));
        agent.unregisterLedDisplayReceivers();
        assertTrue(ui.get().contains("sendEvent [{\"eventType\":\"CURRENT_SCREEN_INFO\"},{\"screen\":\"home\"}]"));
        assertEquals(!console, GlobalSettingsAgent.consoleEnabled);
        GlobalSettingsAgent.consoleEnabled = console;
        // Job id 50 is the one AutoLogPublisherIntentServiceTest finds pending for
        // AutoLogPublisherIntentService after an on-demand publish; here COLLECT_PTT_LOGS must
        // have scheduled it.
        assertNotNull(shadowOf(app.getSystemService(JobScheduler.class)).getPendingJob(50));
    }

    @Test
    public void autoStartLaunchesAppThroughNetworkListenerService() {
        agent.registerAppAutoStartReceiver();
        send(new Intent("com.fenmezo.ui.auto.start"));
        // The auto start receiver does not open the app itself; it starts NetworkListenerService
        // with LaunchApp set true.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NetworkListenerService.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("LaunchApp", false));
        // With internet on the active network, the service run from that same intent goes straight
        // on to StartupActivity.
        TestState.network(true);
        Robolectric.buildService(NetworkListenerService.class, start).create().startCommand(0, 1);
        assertEquals(StartupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void networkListenerWaitsForNetworkUntilUnregistered() {
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Without internet the service registers a network callback instead of launching, which
        // the counts below track.
        TestState.network(false);
        int before = cm.getNetworkCallbacks().size();
        Robolectric.buildService(NetworkListenerService.class, new Intent().putExtra("LaunchApp", true)).create().startCommand(0, 1);
        assertEquals(before + 1, cm.getNetworkCallbacks().size());
        // A new service instance is enough to remove the callback the first one registered, so the
        // count returns to its starting value.
        new NetworkListenerService().unregisterReceivers();
        assertEquals(before, cm.getNetworkCallbacks().size());
    }

    @Test
    public void wiredHeadsetPlugTellsCallAudioRouting() {
        PocCallAudioRouting routing = PocCallAudioRouting.getInstance(app);
        // The wired receiver reports to an observer object that PocCallAudioRouting exposes, while
        // the Bluetooth test registers the routing object itself.
        WiredHeadsetplugReciever.getInstance().registerObserver(routing.iEarPieceSateObserver);
        // The headset plug receiver comes from registerShutdownReceivers, so plug broadcasts are
        // only handled after this call.
        agent.registerShutdownReceivers();
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED, routing.wiredState);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WiredHeadsetState.ENUM_WIRED_HEADSET_DISCONNECTED, routing.wiredState);
    }

    @Test
    public void bluetoothHeadsetConnectionTellsCallAudioRouting() {
        PocCallAudioRouting routing = PocCallAudioRouting.getInstance(app);
        BluetoothHeadsetStateReceiver.registerObserver(routing);
        send(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        assertEquals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED, routing.bluetoothState);
        // CONNECTING leaves the state at CONNECTED; only CONNECTED and DISCONNECTED change it
        // here.
        send(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTING));
        assertEquals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED, routing.bluetoothState);
        send(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        assertEquals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_DISCONNECTED, routing.bluetoothState);
    }

    private int batteryStatus() {
        return app.getSharedPreferences(app.getPackageName() + "_preferences_new", Context.MODE_PRIVATE).getInt("battery_status", -1);
    }

    private void send(Intent intent) {
        // setPackage limits delivery to this app's receivers, and idling the main looper runs
        // onReceive before the caller asserts.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
