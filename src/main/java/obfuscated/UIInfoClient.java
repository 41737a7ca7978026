package obfuscated;

import org.json.JSONArray;

/**
 * Takes device information to the UI (AppRuntime.getUiInfoClient()).
 */
public interface UIInfoClient {
    /** [{minVolume, maxVolume, currentVolume}] of the call stream. */
    void updateVolume(JSONArray volume);
}
