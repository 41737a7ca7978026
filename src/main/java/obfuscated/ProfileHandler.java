package obfuscated;

import org.json.JSONObject;

/** Sends profile requests from the rocker LED menu to the web UI as the event of the same name. */
public class ProfileHandler {
    private final UiBridge ui = new UiBridge();

    public void selectProfile() {
        ui.send("selectProfile", null);
    }

    public void loadProfile(JSONObject profile) {
        ui.send("loadProfile", profile);
    }

    public void exitProfile() {
        ui.send("exitProfile", null);
    }
}
