/*
 * Robolectric tests for DeviceSpecificConfiguration, which answers per-device questions from
 * Build.MODEL, set here with ShadowBuild. Server settings are stored as a JSON array in the call
 * settings preferences. They take precedence over the model rules only after
 * applyAudioProfileSettings runs, and only while porting is enabled. restoreFlags turns those
 * shared flags off again after each test.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Device quirks by Build.MODEL, the LCMS server overrides and the capability JSON for the UI. */
@RunWith(RobolectricTestRunner.class)
public class ConfigDeviceTest {

    @After
    public void restoreFlags() {
        // These are static flags, so resetting them keeps one test's server overrides out of the
        // next.
        FeatureFlags.lcmsPortingEnabled = false;
        FeatureFlags.audioProfileSupported = false;
        FeatureFlags.volumeBoosterSupported = false;
        GlobalSettingsAgent.getInstance().audioProfileUpdated = false;
    }

    /** The server's settings array as CallSettings keeps it; the audio profile step applies it. */
    private static void receiveLcmsSettings(String json) {
        // Stored under lcmsSettings in the <package>_call_settings preferences. The audio profile
        // step applies them only with both flags below set.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName() + "_call_settings", Context.MODE_PRIVATE)
                .edit().putString("lcmsSettings", json).commit();
        FeatureFlags.audioProfileSupported = true;
        FeatureFlags.lcmsPortingEnabled = true;
        DeviceSpecificConfiguration.applyAudioProfileSettings();
    }

    @Test
    public void quirksFollowTheModel() {
        ShadowBuild.setModel("Nexus 6");
        assertTrue(DeviceSpecificConfiguration.isSleepingLogicRequired());
        // RG170 needs no sleeping logic and sleeps 2500 ms, while an unlisted model falls back to
        // 700 ms.
        ShadowBuild.setModel("RG170");
        assertFalse(DeviceSpecificConfiguration.isSleepingLogicRequired());
        assertEquals(2500L, DeviceSpecificConfiguration.getSleepDuration());
        ShadowBuild.setModel("Unlisted 1");
        assertEquals(700L, DeviceSpecificConfiguration.getSleepDuration());
    }

    @Test
    public void serverValuesOverrideTheModelRulesOnlyWhilePortingIsOn() {
        ShadowBuild.setModel("TC55");
        // The server's 123 ms sleep replaces the model's value while porting is on.
        receiveLcmsSettings("[{\"getSlpDur\": 123}, {\"isHwAcclDev\": true}]");
        assertEquals(123L, DeviceSpecificConfiguration.getSleepDuration());
        // TC55 has no hardware acceleration by its model rule; the server says it has.
        assertTrue(DeviceSpecificConfiguration.isHardwareAccelerationDevice());

        // With porting off the model rules apply again, so the sleep falls back to 700 ms and
        // acceleration to false.
        FeatureFlags.lcmsPortingEnabled = false;
        assertEquals(700L, DeviceSpecificConfiguration.getSleepDuration());
        assertFalse(DeviceSpecificConfiguration.isHardwareAccelerationDevice());
    }

    @Test
    public void deviceConfigInfoAppliesModelGatesAfterTheServer() throws Exception {
        // SM-T217A has GSM calls, vibrate alerts and privacy mode all off. The key gsmCallSuppport
        // is spelled the way the JSON carries it.
        ShadowBuild.setModel("SM-T217A");
        JSONObject info = DeviceSpecificConfiguration.getDeviceConfigInfo();
        assertFalse(info.getBoolean("gsmCallSuppport"));
        assertFalse(info.getBoolean("vibrateAlertSupport"));
        assertFalse(info.getBoolean("privacyModeSupport"));
        assertEquals("SM-T217A", info.getString("deviceModel"));

        // This model keeps GSM calls but loses Wi-Fi use.
        ShadowBuild.setModel("ONE TOUCH 4033X");
        info = DeviceSpecificConfiguration.getDeviceConfigInfo();
        assertTrue(info.getBoolean("gsmCallSuppport"));
        assertFalse(info.getBoolean("useWifiSupport"));

        // The server cannot turn privacy mode on for MSLB-MKZ, nor GSM calls off for RG930i.
        receiveLcmsSettings("[{\"privModeSupp\": true, \"gsmCallSup\": false}]");
        ShadowBuild.setModel("MSLB-MKZ");
        info = DeviceSpecificConfiguration.getDeviceConfigInfo();
        assertFalse(info.getBoolean("privacyModeSupport"));
        assertFalse(info.getBoolean("gsmCallSuppport"));
        ShadowBuild.setModel("RG930i");
        assertTrue(DeviceSpecificConfiguration.getDeviceConfigInfo().getBoolean("gsmCallSuppport"));
    }

    @Test
    public void uiFeaturesFollowTheDevice() throws Exception {
        // UV350 exposes the mobile API, quick call and the volume booster.
        // getUiFeaturesAccessibility also sets FeatureFlags.quickCallSupported as a side effect.
        FeatureFlags.volumeBoosterSupported = true;
        ShadowBuild.setModel("UV350");
        JSONObject features = DeviceSpecificConfiguration.getUiFeaturesAccessibility().getJSONObject(0);
        assertTrue(features.getBoolean("mobileApi"));
        assertTrue(features.getBoolean("isQuickCallSupported"));
        assertTrue(FeatureFlags.quickCallSupported);
        assertTrue(features.getBoolean("isVolumeBoosterSupported"));

        // MSLB-MKZ turns quick call, icv and the booster off, even with the booster flag on.
        ShadowBuild.setModel("MSLB-MKZ");
        features = DeviceSpecificConfiguration.getUiFeaturesAccessibility().getJSONObject(0);
        assertFalse(features.getBoolean("isQuickCallSupported"));
        assertFalse(features.getBoolean("icv"));
        assertFalse(features.getBoolean("isVolumeBoosterSupported"));
    }
}
