package obfuscated;

/**
 * Zone requests from the rocker device's LED menu (RockerButtonLedOptionsReceiver). The web UI
 * owns the zone list, so each request goes to it through UiBridge as the event of the same name
 * ("selectZone" with the option id, e.g. "Zone_North"). AppRuntime.getZoneHandler() hands out
 * the one instance.
 */
public class ZoneHandler {
    private final UiBridge ui = new UiBridge();

    public void selectZone(String optionId) {
        ui.send("selectZone", optionId);
    }

    public void refreshZones() {
        ui.send("refreshZones", null);
    }
}
