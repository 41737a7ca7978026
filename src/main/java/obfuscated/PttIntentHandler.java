package obfuscated;

import org.json.JSONObject;

/**
 * Makes the direct PTT call asked for by a PTT intent; the UI provides it (AppRuntime).
 * The request is {"action": 1 tel URI | 2 group id, "data": {...}}.
 */
public interface PttIntentHandler {
    void handlePttIntent(JSONObject request);
}
