package obfuscated;

import com.fenmezo.platform.LcmsDeviceSpecificConfiguration;

/**
 * Applies settings that come from the audio profile and from the LCMS server.
 */
public class SettingsController {
    private static final String TAG = "SettingsController";
    private static SettingsController instance;

    public static synchronized SettingsController getInstance() {
        if (instance == null) {
            instance = new SettingsController();
        }
        return instance;
    }

    /**
     * Marks the stored audio profile as applied; DeviceSpecificConfiguration.getAudioMode, getAudioSource
     * and getAudioStream read it from now on.
     */
    public void applyAudioSettings() {
        GlobalSettingsAgent.getInstance().audioProfileUpdated = true;
        LogHelper.logDebug(TAG, "audio profile applied: mode " + DeviceSpecificConfiguration.getAudioMode()
                + ", source " + DeviceSpecificConfiguration.getAudioSource()
                + ", stream " + DeviceSpecificConfiguration.getAudioStream());
    }

    /** The store of LCMS device parameters; apply(JSONArray) takes the server's settings array. */
    public LcmsDeviceSpecificConfiguration getLcmsSettings() {
        return LcmsDeviceSpecificConfiguration.getInstance();
    }
}
