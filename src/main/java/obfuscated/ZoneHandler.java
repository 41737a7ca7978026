package obfuscated;

/**
 * The zone chosen in the rocker device's LED menu (RockerButtonLedOptionsReceiver), whose zone
 * options are named "Zone_<name>". AppRuntime.getZoneHandler() hands out the one instance; the
 * UI reads selectedZone.
 */
public class ZoneHandler {
    /** The selected zone as the menu names it ("Zone_North" → "Zone North"). */
    public volatile String selectedZone = GlobalSettingsAgent.ZONE_NONE;

    public void selectZone(String optionId) {
        selectedZone = optionId.replace("_", " ");
    }

    /** Shows the selected zone on the LED. */
    public void refreshZones() {
        SavedCampInfo.getInstance().showMessage("", selectedZone, true);
    }
}
