/*
 * Sends key, selected-index, rocker and rotary-knob intents to the app and checks the UI events,
 * call settings and counters they change. setUp turns on the radio-client and rotary-knob flags
 * and sets the call state to 2, the state the knob tests act in; tearDown restores every static
 * setting a test may touch and cancels the lone-worker alarm. UiEvents records UI events in order,
 * and send limits each intent to the app's package and runs the main looper so its receiver has
 * finished before assertions.
 */
package com.fenmezo.ui.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.fenmezo.persondownloneworker.LoneWorkerHandler;
import com.fenmezo.persondownloneworker.PersonDownDetectionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import obfuscated.APIAgent;
import obfuscated.CallSettings;
import obfuscated.CallStateHolder;
import obfuscated.CallUiRegistry;
import obfuscated.EmergencyCallsManager;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;

/** Key, index and knob receivers: each broadcast goes through the receiver the manifest or APIAgent registers. */
@RunWith(RobolectricTestRunner.class)
public class KeyReceiversTest {
    private Application app;
    private UiEvents ui;
    private final GlobalSettingsAgent settings = GlobalSettingsAgent.getInstance();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ui = UiEvents.listen();
        FeatureFlags.radioClientEnabled = true;
        FeatureFlags.rotaryKnobEnabled = true;
        CallStateHolder.getInstance().state = 2;
    }

    @After
    public void tearDown() {
        ui.close();
        // Cancels any alarm the lone-worker countdown scheduled so none outlives the test.
        LoneWorkerHandler.getInstance().cancelLocalAlarm();
        FeatureFlags.radioClientEnabled = false;
        FeatureFlags.rotaryKnobEnabled = false;
        GlobalSettingsAgent.mocClient = false;
        CallStateHolder.getInstance().state = -1;
        EmergencyCallsManager.setCallState(-1);
        settings.setLoneWorkerEnabled(false);
        settings.setPersonDownEnabled(false);
        settings.forceWifiNetwork = false;
        GlobalSettingsAgent.flipState = 0;
        GlobalSettingsAgent.speakerKeyActive = false;
    }

    @Test
    public void smKeyGoesToUiWithTheCodeOfItsAction() {
        // The two callback requests carry no key event: priority voice callback maps to SM key
        // code 2 and voice callback to 1.
        send(new Intent("com.fenmezo.intent.action.REQUEST_PRIORITY_VOICE_CALLBACK"));
        send(new Intent("com.fenmezo.intent.action.REQUEST_VOICE_CALLBACK"));
        // SendPTxMessage passes its key event's code through unchanged, here KEYCODE_F3.
        send(new Intent("com.zalvidor.intent.action.SendPTxMessage")
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F3)));
        String smKey = "sendEvent [{\"eventType\":\"SM_KEY\"},{\"smKeyCode\":";
        // The whole list is compared, so the three events must arrive in send order and nothing
        // else may be emitted.
        assertEquals("[" + smKey + "2}], " + smKey + "1}], " + smKey + KeyEvent.KEYCODE_F3 + "}]]", ui.get().toString());
    }

    @Test
    public void smKeyRestartsLoneWorkerCountdownAndPersonDownCount() {
        // Lone worker with a 300 no-activity alarm time and person-down are turned on both in the
        // stored call settings and in GlobalSettingsAgent.
        TestState.callSetting("loneWorker", true);
        TestState.callSetting("loneWorkerConfig", "{\"noActivityAlarmTime\":300}");
        TestState.callSetting("personDown", true);
        settings.setLoneWorkerEnabled(true);
        settings.setPersonDownEnabled(true);
        EmergencyCallsManager.setCallState(1);
        ServiceController<PersonDownDetectionService> service = Robolectric.buildService(PersonDownDetectionService.class).create();
        // Both counters are moved away from their reset values first, 7 no-motion counts and a
        // timeout of 5, so the asserts prove the key reset them to 0 and the configured 300.
        PersonDownDetectionService.noMotionCount = 7;
        LoneWorkerHandler.getInstance().setInactivityTimeout(5);
        send(new Intent("com.fenmezo.intent.action.REQUEST_VOICE_CALLBACK"));
        assertEquals(300, LoneWorkerHandler.getInstance().getInactivityTimeout());
        assertEquals(0, PersonDownDetectionService.noMotionCount);
        service.destroy();
    }

    @Test
    public void selectedIndexGoesToUiWithFlipStateAndSetsSelection() {
        // flipState is copied into the message beside the selected index.
        GlobalSettingsAgent.flipState = 1;
        send(new Intent("com.kyocera.intent.action.PTT_SELECTED_INDEX").putExtra("EXTRA_PTT_SELECTED_INDEX", 3));
        assertTrue(ui.get().contains("sendMessage {\"flipState\":1,\"selectedIndex\":3}"));
        // With the keyguard unlocked, index 3 leaves the selection handler at 21; after locking
        // it, index 4 leaves it at 1.
        assertEquals(21, CallUiRegistry.Companion.getInstance().getSelectionHandler().index);
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        send(new Intent("com.fenmezo.intent.action.PTT_SELECTED_INDEX").putExtra("EXTRA_PTT_SELECTED_INDEX", 4));
        assertEquals(1, CallUiRegistry.Companion.getInstance().getSelectionHandler().index);
    }

    @Test
    public void subLcdSoftKeyGoesToUiAsSmKeyEvent() {
        // This receiver is registered by APIAgent rather than the manifest, so it is added just
        // for the broadcast and removed before asserting.
        APIAgent.getInstance().registerSubLcdKeysReceiver();
        send(new Intent("com.mcx.intent.externalsoftkey")
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1)));
        APIAgent.getInstance().unregisterSubLcdKeysReceiver();
        assertTrue(ui.get().contains("sendEvent [{\"eventType\":\"SM_KEY\"},{\"smKeyCode\":" + KeyEvent.KEYCODE_F1 + "}]"));
    }

    @Test
    public void pttRockerIntentReachesHardKeyProcessor() {
        // The URI becomes the call id and EXTRA_PTT_TYPE 2 becomes action 2; groupName and
        // callScreen, not given in the intent, come out as "" and "0".
        send(new Intent("com.fenmezo.intent.action.PTT_BUTTON").putExtra("EXTRA_PTT_URI", "grp-7").putExtra("EXTRA_PTT_TYPE", 2));
        // The event list is the failure message, so a mismatch shows what was actually sent.
        assertTrue(ui.get().toString(), ui.get().contains(
                "handlePttIntent {\"action\":2,\"data\":{\"id\":\"grp-7\",\"groupName\":\"\",\"callScreen\":\"0\"}}"));
    }

    @Test
    public void rotaryKnobConnectionIsReportedAndSetsCallMode() {
        // For a knob connection only the key event's action matters: ACTION_DOWN reports
        // connectionStatus 0, turns the channel tone on and sets call mode 1.
        send(knobConnection(KeyEvent.ACTION_DOWN));
        assertTrue(ui.get().contains("setKnobStatus [{\"connectionStatus\":0}]"));
        assertTrue(APIAgent.getInstance().channelToneOn);
        assertEquals(1, CallSettings.getInstance().getCallMode());
        // Set first so the asserts after the disconnect show ACTION_UP clears it.
        GlobalSettingsAgent.speakerKeyActive = true;
        // ACTION_UP reports connectionStatus 1, turns the tone off and sets call mode 0.
        send(knobConnection(KeyEvent.ACTION_UP));
        assertTrue(ui.get().contains("setKnobStatus [{\"connectionStatus\":1}]"));
        assertFalse(APIAgent.getInstance().channelToneOn);
        assertFalse(GlobalSettingsAgent.speakerKeyActive);
        assertEquals(0, CallSettings.getInstance().getCallMode());
    }

    @Test
    public void rotaryKnobPositionGoesToUi() {
        settings.forceWifiNetwork = true;
        // An ACTION_UP VOLUME_UP key event on a position intent is reported as rotateAction 1,
        // with the knob id and position copied through.
        send(new Intent("com.fenmezo.intent.action.ROTARY_KNOB").putExtra("Intent.EXTRA_KNOB_ID", "kyocera_speakerkey_knob")
                .putExtra("Intent.EXTRA_KNOB_POSITION", 4)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(ui.get().contains(
                "sendKnobData [{\"knobID\":\"kyocera_speakerkey_knob\",\"knobPosition\":4,\"rotateAction\":1}]"));
        // A position from this knob id also leaves speakerKeyActive set, which tearDown clears.
        assertTrue(GlobalSettingsAgent.speakerKeyActive);
    }

    @Test
    public void rotaryKnobIgnoredForMocOrNonRadioClientAndShowsNetworkDown() {
        // Three refused cases in turn, each undone before the next: a MOC client, radio client
        // off, then the network-down call state.
        GlobalSettingsAgent.mocClient = true;
        send(knobConnection(KeyEvent.ACTION_DOWN));
        GlobalSettingsAgent.mocClient = false;
        FeatureFlags.radioClientEnabled = false;
        send(knobConnection(KeyEvent.ACTION_DOWN));
        FeatureFlags.radioClientEnabled = true;
        CallStateHolder.getInstance().state = CallStateHolder.NETWORK_DOWN_STATE;
        send(knobConnection(KeyEvent.ACTION_DOWN));
        // None of the three emits a UI event, and the network-down case shows the network-down
        // toast.
        assertTrue(ui.get().isEmpty());
        assertEquals(app.getString(com.zalvidor.waveoncloudptt.R.string.str_nw_down_msg_oidc), ShadowToast.getTextOfLatestToast());
    }

    private static Intent knobConnection(int status) {
        // The status argument becomes the key event's action, ACTION_DOWN or ACTION_UP in these
        // tests; the key code is always KEYCODE_UNKNOWN.
        return new Intent("com.fenmezo.intent.action.ROTARY_KNOB_CONNECTION")
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(status, KeyEvent.KEYCODE_UNKNOWN));
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
