package obfuscated;

import org.json.JSONObject;

/**
 * Profile requests from the rocker device's LED menu (RockerButtonLedOptionsReceiver). The web UI
 * owns the profiles, so each request goes to it through UiBridge as the event of the same name
 * ("loadProfile" with {profileName, isSelected, defaultValue}). AppRuntime.getProfileHandler()
 * hands out the one instance.
 */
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
