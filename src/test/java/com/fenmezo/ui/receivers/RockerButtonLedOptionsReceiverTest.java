/*
 * Posts PTT_LED_OPTIONS_INFO intents, each an option id, a key and an optional info text, to the
 * receiver APIAgent registers in setUp, and checks which UI events or LED display messages each
 * choice produces. UiEvents records UI events in order, while ledMessages reads the second line of
 * every LED display broadcast sent so far. setUp turns on the radio-client and rocker-LED flags
 * that gate the receiver, and tearDown unregisters it and resets the emergency, transport and
 * engine feature-set state a test may change.
 */
package com.fenmezo.ui.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenmezo.jni.JNIBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import obfuscated.APIAgent;
import obfuscated.DeviceFeatures;
import obfuscated.EmergencyCallsManager;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.LedDisplayManager;
import obfuscated.POCMisc;

/** The rocker device's LED menu choices, broadcast to the receiver APIAgent registers. */
@RunWith(RobolectricTestRunner.class)
public class RockerButtonLedOptionsReceiverTest {
    private Application app;
    private UiEvents ui;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ui = UiEvents.listen();
        FeatureFlags.radioClientEnabled = true;
        DeviceFeatures.rockerLedSupported = true;
        // Cleared so registerRockerButtonReceiver starts with no receiver left from an earlier
        // test.
        APIAgent.getInstance().rockerLedReceiver = null;
        APIAgent.getInstance().registerRockerButtonReceiver();
    }

    @After
    public void tearDown() {
        APIAgent.getInstance().unregisterRockerButtonReceiver();
        ui.close();
        FeatureFlags.radioClientEnabled = false;
        DeviceFeatures.rockerLedSupported = false;
        EmergencyCallsManager.setEmrgState(false);
        GlobalSettingsAgent.getInstance().cdeTransportConnected = false;
        // Clears the feature set the engine-bit test installs.
        JNIBridge.setActiveFeatureSet(null);
    }

    @Test
    public void zoneOptionsSelectAndRefreshZones() {
        send("ZONES_ID", "SELECT", null);
        assertEquals("[refreshZones]", ui.get().toString());
        send("Zone_North", "SELECT", null);
        send("Zone_None", "SELECT", null);
        // ZONES_ID and Zone_None both refresh the zone list, while a zone name selects that zone;
        // the whole list is compared, so order counts.
        assertEquals("[refreshZones, selectZone Zone_North, refreshZones]", ui.get().toString());
    }

    @Test
    public void profileOptionsSelectExitAndLoadProfiles() throws Exception {
        // One profile, Night, marked default.
        RockerButtonLedOptionsReceiver.setProfileArray(new JSONArray()
                .put(new JSONObject().put("profileName", "Night").put("isDefault", true)));
        send("Switch_Profile", "SELECT", null);
        // Selected twice, yet the count below expects a single selectProfile event.
        send("Switch_Profile", "SELECT", null);
        // Option 9 carries the chosen profile line in the info extra: "Exit" leaves the profiles,
        // and "* Night" loads Night with the leading "* " gone, marked selected and default.
        send("9", "SELECT", "Exit");
        send("9", "SELECT", "* Night");
        assertEquals(1, count("selectProfile"));
        assertTrue(ui.get().contains("exitProfile"));
        assertTrue(ui.get().contains("loadProfile {\"profileName\":\"Night\",\"isSelected\":true,\"defaultValue\":true}"));
    }

    @Test
    public void menuOptionsGoToUi() {
        send("PTT_ID", "SELECT", null);
        send("ANN_ID", "SELECT", null);
        send("WIFI_ID", "SELECT", null);
        send("About_ID", "SELECT", null);
        send("ANN_2", "SELECT", null);
        send("NT_3", "SELECT", null);
        send("TR_4", "SELECT", null);
        // Only SELECT acts: the UP key on TR_1 adds nothing, so the list ends at TR_4.
        send("TR_1", "UP", null);
        assertEquals("[selectPttId, selectGroupOption ANN_ID, selectOption WIFI_ID, selectInfoOption About_ID, "
                + "selectAnnOption ANN_2, selectNtOption NT_3, selectTrOption TR_4]", ui.get().toString());
    }

    @Test
    public void keyInfoGoesToLedDialog() {
        // An alert id with info sends the id and the chosen option to the LED dialog as JSON.
        send("ALERT_5", "SELECT", "Yes");
        assertTrue(ui.get().contains("ledDialog {\"alertID\":\"ALERT_5\",\"optionSelected\":\"Yes\"}"));
    }

    @Test
    public void emergencyBlocksMenuOptionsWithMessage() throws Exception {
        EmergencyCallsManager.setEmrgState(true);
        for (String option : new String[] {"ZONES_ID", "Zone_North", "PTT_ID", "9", "ANN_ID", "Scan_ID"}) {
            send(option, "SELECT", "P1");
        }
        // During an emergency no menu action reaches the UI; only ledDialog events may appear.
        for (String event : ui.get()) {
            assertTrue(event, event.startsWith("ledDialog"));
        }
        List<String> messages = ledMessages();
        // Four of the six options produce an LED message, each the emergency-active text.
        assertEquals(4, messages.size());
        for (String message : messages) {
            assertEquals(app.getString(com.zalvidor.waveoncloudptt.R.string.str_emrg_active), message);
        }
    }

    @Test
    public void scanNeedsNetworkAndTransport() throws Exception {
        // With cdeTransportConnected left false, the scan is refused and the first LED message is
        // the network-down text.
        send("Scan_ID", "SELECT", null);
        assertFalse(ui.get().contains("selectOption Scan_ID"));
        assertEquals(app.getString(com.zalvidor.waveoncloudptt.R.string.str_nw_down_msg_oidc), ledMessages().get(0));
    }

    @Test
    public void ignoredUnlessRadioClient() {
        FeatureFlags.radioClientEnabled = false;
        send("PTT_ID", "SELECT", "Yes");
        assertTrue(ui.get().isEmpty());
    }

    @Test
    public void radioClientFeatureBitFromTheEngineTurnsTheOptionsOn() {
        FeatureFlags.radioClientEnabled = false;
        // The server's feature set with bit 44 (radio client) on.
        JNIBridge.setActiveFeatureSet("0".repeat(83) + "1" + "0".repeat(44));
        // Must run after the feature set is installed; it turns the radio-client flag back on, as
        // the selectPttId event shows.
        POCMisc.getInstance().updateFeatureBits();
        send("PTT_ID", "SELECT", null);
        assertTrue(ui.get().contains("selectPttId"));
    }

    private int count(String event) {
        // Counts exact matches only, so an event carrying data after the name is not counted.
        int n = 0;
        for (String e : ui.get()) {
            n += e.equals(event) ? 1 : 0;
        }
        return n;
    }

    private List<String> ledMessages() throws Exception {
        List<String> lines = new ArrayList<>();
        // getBroadcastIntents holds every broadcast sent since the test began, in send order, so
        // index 0 is the first LED message.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (LedDisplayManager.ACTION_LED_DISPLAY.equals(intent.getAction())) {
                // optString gives "" when a message has no line2.
                lines.add(new JSONObject(intent.getStringExtra(LedDisplayManager.EXTRA_INFO)).optString("line2"));
            }
        }
        return lines;
    }

    private void send(String option, String key, String info) {
        Intent intent = new Intent("com.mcx.intent.action.PTT_LED_OPTIONS_INFO").setPackage(app.getPackageName())
                .putExtra("msi.intent.extra.option.id", option).putExtra("msi.intent.extra.key", key);
        // The info extra is added only when given, so tests can send an intent without it.
        if (info != null) {
            intent.putExtra("msi.intent.extra.key.info", info);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
