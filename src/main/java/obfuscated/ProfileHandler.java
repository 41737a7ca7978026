package obfuscated;

import com.fenmezo.ui.receivers.RockerButtonLedOptionsReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile chosen in the rocker device's LED menu. The profiles are
 * RockerButtonLedOptionsReceiver.profileArray ({profileName, isDefault}). AppRuntime.getProfileHandler()
 * hands out the one instance; the UI reads currentProfile.
 */
public class ProfileHandler {
    /** {profileName, isSelected, defaultValue} of the profile loaded last; null before. */
    public volatile JSONObject currentProfile;

    /** Shows the profile names on the LED, the loaded one marked "* " (CallUiRegistry.PROFILE_PREFIX). */
    public void selectProfile() throws JSONException {
        JSONArray profiles = RockerButtonLedOptionsReceiver.profileArray;
        String current = currentProfile != null ? currentProfile.optString("profileName") : null;
        StringBuilder names = new StringBuilder();
        for (int i = 0; profiles != null && i < profiles.length(); i++) {
            String name = profiles.getJSONObject(i).getString("profileName");
            names.append(names.length() > 0 ? "\n" : "").append(name.equals(current) ? CallUiRegistry.PROFILE_PREFIX + " " + name : name);
        }
        SavedCampInfo.getInstance().showMessage("", names.toString(), false);
    }

    public void loadProfile(JSONObject profile) {
        currentProfile = profile;
    }

    /** Leaves the profile list: the LED shows the camped screen again. */
    public void exitProfile() {
        SavedCampInfo.getInstance().navigateToLevel(0);
    }
}
