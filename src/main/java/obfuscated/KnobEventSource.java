/*
 * One shared source, reached through Listener.getSource(). dispatch wraps {"connectionStatus": 0}
 * in a one-element array and passes it to the runtime's knob handler.
 */
package obfuscated;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Source of the rotary knob's connection events; dispatch() reports the knob connected. */
public class KnobEventSource {
    private static final KnobEventSource SOURCE = new KnobEventSource();

    public static class Listener {
        public static KnobEventSource getSource() {
            return SOURCE;
        }
    }

    public void dispatch() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("connectionStatus", 0);
        AppRuntime.getInstance().getKnobHandler().setKnobStatus(new JSONArray().put(json));
    }
}
