/*
 * Robolectric tests for PocCallAudioRouting, which sets the AudioManager communication device for
 * calls and alerts. setUp rebuilds the router singleton and offers earpiece, speaker, wired,
 * Bluetooth SCO and USB devices. It also clears every accessory, speaker and GSM flag and collects
 * the notifySpeaker events that the router sends to the UI. A wired headset is faked through the
 * shadow's output devices and a Bluetooth headset through a stored preference. The chosen route is
 * read back from getCommunicationDevice.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowLog;

/** Call and alert audio routing over the communication devices of the AudioManager. */
@RunWith(RobolectricTestRunner.class)
public class AudioRoutingTest {
    /**
     * Route value used when no communication device is set.
     */
    private static final int NONE = -1;
    private Application app;
    private AudioManager audioManager;
    private PocCallAudioRouting router;
    /**
     * Data strings of notifySpeaker UI events, in the order they were received.
     */
    private final List<String> speakerStates = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Cleared before getInstance, so the router does not keep the previous test's AudioManager
        // or context.
        PocCallAudioRouting.audioManager = null;
        PocCallAudioRouting.appContext = null;
        router = PocCallAudioRouting.getInstance(app);
        router.ringerReceiverRegistered = false;
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                if ("notifySpeaker".equals(i.getStringExtra(UiBridge.EXTRA_EVENT))) {
                    speakerStates.add(i.getStringExtra(UiBridge.EXTRA_DATA));
                }
            }
        }, new IntentFilter(UiBridge.ACTION_UI_EVENT));
        // Every device type is offered, so when a type is not chosen, that reflects the router's
        // priority rather than a missing device.
        List<AudioDeviceInfo> devices = new ArrayList<>();
        for (int type : new int[] {AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER,
                AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_USB_HEADSET}) {
            devices.add(AudioDeviceInfoBuilder.newBuilder().setType(type).build());
        }
        shadowOf(audioManager).setAvailableCommunicationDevices(devices);
        AudioDeviceState.getInstance().setSpeakerphoneOn(false);
        AppContextHolder.getInstance().setUsbHeadsetEnabled(false);
        BluetoothAdapterProvider.scoStarted = false;
        POCMisc.getInstance().setGsmCallActive(false);
        bluetoothHeadset(false);
        wiredHeadset(false);
    }

    private void wiredHeadset(boolean plugged) {
        shadowOf(audioManager).setOutputDevices(plugged
                ? Arrays.asList(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build())
                : new ArrayList<>());
    }

    private void bluetoothHeadset(boolean connected) {
        // The Bluetooth headset state is written under this preference key. commit writes it
        // synchronously, so the router sees it immediately.
        app.getSharedPreferences(app.getPackageName() + "_preferences_new", Context.MODE_PRIVATE).edit()
                .putBoolean("android.bluetooth.headset.extra.STATE", connected).commit();
    }

    private int route() {
        AudioDeviceInfo device = audioManager.getCommunicationDevice();
        return device == null ? NONE : device.getType();
    }

    /** Routing after a Bluetooth change runs on a thread of its own. */
    private void awaitRoute(int type) throws InterruptedException {
        // Polls at most 150 times at 20 ms, about 3 s, then asserts, so a route that never arrives
        // fails with the last value seen.
        for (int i = 0; i < 150 && route() != type; i++) {
            Thread.sleep(20);
        }
        assertEquals(type, route());
    }

    @Test
    public void voiceCallTakesFocusAndTheHeadsetAndRestoresNormalModeAtTheEnd() {
        wiredHeadset(true);

        // The wired headset takes the call audio, and the focus request uses the router's own
        // listener.
        router.startVoiceCallAudioRouting(false, 0);
        assertEquals(AudioDeviceInfo.TYPE_WIRED_HEADSET, route());
        assertTrue(shadowOf(audioManager).getLastAudioFocusRequest().listener == router.audioFocusListener);

        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // Ending the call resets the mode to normal. Enabling the speaker afterwards leaves the
        // route on the wired headset.
        router.stopVoiceCallAudioRouting2(0);
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
        router.setSpeakerphoneEnabled(true);
        assertEquals(AudioDeviceInfo.TYPE_WIRED_HEADSET, route());
    }

    @Test
    public void speakerChoiceThenUsbThenWiredThenBluetoothTakeTheCallAudio() throws Exception {
        // With wired and Bluetooth both present, the wired headset wins. USB overrides it while
        // enabled, and the speaker overrides both when chosen.
        wiredHeadset(true);
        bluetoothHeadset(true);
        router.startVoiceCallAudioRouting(false, 0);
        assertEquals(AudioDeviceInfo.TYPE_WIRED_HEADSET, route());

        router.enableUsbHeadset(true);
        assertEquals(AudioDeviceInfo.TYPE_USB_HEADSET, route());
        router.enableUsbHeadset(false);
        assertEquals(AudioDeviceInfo.TYPE_WIRED_HEADSET, route());

        router.setSpeakerphoneEnabled(true);
        // Enabling the speaker changes the route asynchronously, so the test polls for it.
        awaitRoute(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER);
        router.setSpeakerphoneEnabled(false);
        assertEquals(AudioDeviceInfo.TYPE_WIRED_HEADSET, route());
        // The notifySpeaker broadcasts are delivered through the main looper, so the looper is
        // idled before the last two states are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("true", "false"), speakerStates.subList(speakerStates.size() - 2, speakerStates.size()));

        // Unplugging the wired headset while Bluetooth is still connected moves the route to SCO.
        // It also sends the wired state change as a regular broadcast carrying the enum name.
        wiredHeadset(false);
        router.iEarPieceSateObserver.onReceive(WiredHeadsetState.ENUM_WIRED_HEADSET_DISCONNECTED);
        assertEquals(AudioDeviceInfo.TYPE_BLUETOOTH_SCO, route());
        Intent plug = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.fenmezo.ui.action.wired_accessary_state_changed", plug.getAction());
        assertEquals("ENUM_WIRED_HEADSET_DISCONNECTED", plug.getStringExtra("com.fenmezo.ui.extra.wired_accessary_state_key"));

        // With every accessory gone and no speaker chosen, the route ends with no communication
        // device set.
        bluetoothHeadset(false);
        router.onBluetoothStateChanged(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_DISCONNECTED);
        awaitRoute(NONE);
        router.stopVoiceCallAudioRouting2(0);
    }

    @Test
    public void callEndStopsRoutingOnItsThreadWithoutError() throws Exception {
        wiredHeadset(true);
        // setAudioInCall routes on a thread of its own, so the test waits for the wired route.
        APIAgent.setAudioInCall(0);
        awaitRoute(AudioDeviceInfo.TYPE_WIRED_HEADSET);
        // Clearing the log means the check below sees only lines from unsetAudioInCall.
        ShadowLog.clear();
        APIAgent.unsetAudioInCall(0, 0);
        // Joining the agent's thread waits for the routing stop to finish before the log is read.
        APIAgent.getInstance().imsiSyncThread.join(3000);
        assertTrue(ShadowLog.getLogsForTag(APIAgent.TAG).stream().anyMatch(l -> l.msg.equals("unsetAudioInCall 3")));
    }

    @Test
    public void alertGoesToTheSpeakerOnlyOffAGsmCall() {
        // Alert routing sets the speaker and clears it again, but the speaker is not set while a
        // GSM call is active.
        router.routeAlertToSpeaker(true);
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, route());
        router.routeAlertToSpeaker(false);
        assertEquals(NONE, route());

        POCMisc.getInstance().setGsmCallActive(true);
        router.routeAlertToSpeaker(true);
        assertEquals(NONE, route());
    }
}
