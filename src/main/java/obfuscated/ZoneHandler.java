package obfuscated;

/** Sends zone requests from the rocker LED menu to the web UI as the event of the same name. */
public class ZoneHandler {
    private final UiBridge ui = new UiBridge();

    public void selectZone(String optionId) {
        ui.send("selectZone", optionId);
    }

    public void refreshZones() {
        ui.send("refreshZones", null);
    }
}
