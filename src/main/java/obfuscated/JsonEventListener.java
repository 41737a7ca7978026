/*
 * Callback contract for sixteen events, each delivering a parsed JSON payload as a JSONObject or a
 * JSONArray. onEventK also receives a ChatEventType with its object. Implementers must provide all
 * sixteen methods, since none has a default body.
 */
package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

public interface JsonEventListener {
    void onEventB(JSONObject json);

    void onEventD(JSONArray array);

    void onEventA(JSONArray array);

    void onEventBLower(JSONArray array);

    void onEventE(JSONObject json);

    void onEventF(JSONObject json);

    void onEventH(JSONArray array);

    void onEventI(JSONArray array);

    void onEventJ(JSONArray array);

    void onEventK(ChatEventType type, JSONObject json);

    void onEventL(JSONObject json);

    void onEventN(JSONObject json);

    void onEventP(JSONObject json);

    void onEventQ(JSONArray array);

    void onEventW(JSONObject json);

    void onEventX(JSONObject json);
}
