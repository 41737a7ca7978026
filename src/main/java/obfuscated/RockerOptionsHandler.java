package obfuscated;

/** Sends rocker LED menu option choices to the web UI as the event of the same name. */
public class RockerOptionsHandler {
    private static RockerOptionsHandler instance;
    private final UiBridge ui = new UiBridge();

    public static synchronized RockerOptionsHandler getInstance() {
        if (instance == null) {
            instance = new RockerOptionsHandler();
        }
        return instance;
    }

    public void selectPttId() {
        ui.send("selectPttId", null);
    }

    /** ANN_ID, NT_ID or TR_ID. */
    public void selectGroupOption(String optionId) {
        ui.send("selectGroupOption", optionId);
    }

    /** Scan_ID or WIFI_ID. */
    public void selectOption(String optionId) {
        ui.send("selectOption", optionId);
    }

    /** Name_ID, Number_ID or About_ID. */
    public void selectInfoOption(String optionId) {
        ui.send("selectInfoOption", optionId);
    }

    public void selectAnnOption(String optionId) {
        ui.send("selectAnnOption", optionId);
    }

    public void selectNtOption(String optionId) {
        ui.send("selectNtOption", optionId);
    }

    public void selectTrOption(String optionId) {
        ui.send("selectTrOption", optionId);
    }
}
