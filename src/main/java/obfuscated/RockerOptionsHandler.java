package obfuscated;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Choices made in the rocker device's LED options menu (RockerButtonLedOptionsReceiver). The UI
 * reads them from selections; the PTT id and info items and the switches are shown on the LED.
 */
public class RockerOptionsHandler {
    private static RockerOptionsHandler instance;

    /**
     * "ANN_ID" / "NT_ID" / "TR_ID" → the option picked in that list (e.g. "ANN_2"), "GROUP" → the
     * list opened last, "Scan_ID" / "WIFI_ID" → "ON" or "OFF".
     */
    public final Map<String, String> selections = new ConcurrentHashMap<>();

    public static synchronized RockerOptionsHandler getInstance() {
        if (instance == null) {
            instance = new RockerOptionsHandler();
        }
        return instance;
    }

    /** Shows the user's own PTT number. */
    public void selectPttId() {
        SavedCampInfo.getInstance().showMessage("", GlobalSettingsAgent.getInstance().getSelfMobileNumber(), true);
    }

    /** Opens the ANN_ID, NT_ID or TR_ID list one level down. */
    public void selectGroupOption(String optionId) {
        selections.put("GROUP", optionId);
        SavedCampInfo.getInstance().navigateToLevel(2);
    }

    public void selectAnnOption(String optionId) {
        pick("ANN_ID", optionId);
    }

    public void selectNtOption(String optionId) {
        pick("NT_ID", optionId);
    }

    public void selectTrOption(String optionId) {
        pick("TR_ID", optionId);
    }

    /** Scan_ID and WIFI_ID switch between ON and OFF. */
    public void selectOption(String optionId) {
        String value = "ON".equals(selections.get(optionId)) ? "OFF" : "ON";
        selections.put(optionId, value);
        SavedCampInfo.getInstance().showMessage(optionId.replace("_ID", ""), value, true);
    }

    /** Name_ID, Number_ID and About_ID show the user id, the own number and the app version. */
    public void selectInfoOption(String optionId) {
        String info;
        if (optionId.equalsIgnoreCase("Name_ID")) {
            info = GlobalSettingsAgent.getInstance().userId;
        } else if (optionId.equalsIgnoreCase("Number_ID")) {
            info = GlobalSettingsAgent.getInstance().getSelfMobileNumber();
        } else {
            info = APIAgent.getInstance().getAppVersion();
        }
        SavedCampInfo.getInstance().showMessage("", info, true);
    }

    /** Keeps the option picked in a list and goes back to the menu. */
    private void pick(String list, String optionId) {
        selections.put(list, optionId);
        SavedCampInfo.getInstance().navigateToLevel(1);
    }
}
