package obfuscated;

import org.json.JSONException;
import org.json.JSONObject;

/** Camped-group info of the LED display (rocker devices) and the LED's menu. */
public class SavedCampInfo {
    public static final String TAG = "SavedCampInfo";

    private static SavedCampInfo instance;

    /** Menu level shown on the LED: 0 is the main (camped) screen. */
    private volatile int level;
    private volatile boolean powerOff;

    public static synchronized SavedCampInfo getInstance() {
        if (instance == null) {
            instance = new SavedCampInfo();
        }
        return instance;
    }

    public JSONObject getCampedInfo() {
        return LedDisplayManager.getInstance().getCampedGroupInfo();
    }

    public JSONObject getEmrgCampedInfo() {
        return LedDisplayManager.getInstance().getEmergencyCampedInfo();
    }

    public void setEmrgCampedInfo(JSONObject info) {
        LedDisplayManager.getInstance().setEmergencyCampedInfo(info);
    }

    /** Shows the camped info on the LED, unless the device is powering off. */
    public void postCampedInfo(JSONObject info) {
        Logger.log(TAG, "postCampedInfo " + info + " powerOff " + powerOff);
        if (powerOff) {
            return;
        }
        LedDisplayManager.getInstance().display(info);
    }

    /** Shows title and msg on the two LED lines; with timeout the LED clears them by itself. */
    public void showMessage(String title, String msg, boolean timeout) {
        try {
            JSONObject message = new JSONObject();
            message.put("id", "");
            message.put("line1", title);
            message.put("line2", msg);
            message.put("timeout", timeout);
            LedDisplayManager.getInstance().display(message);
        } catch (JSONException e) {
            Logger.error(TAG, "showMessage", e);
        }
    }

    /** Moves the LED menu to level; level 0 shows the camped info again. */
    public void navigateToLevel(int level) {
        this.level = level;
        Logger.log(TAG, "navigateToLevel " + level);
        if (level == 0 && getCampedInfo() != null) {
            postCampedInfo(getCampedInfo());
        }
    }

    /** Set when the device is powering off, so no more camped info is posted. */
    public void setPowerOffFlag(boolean powerOff) {
        this.powerOff = powerOff;
    }
}
