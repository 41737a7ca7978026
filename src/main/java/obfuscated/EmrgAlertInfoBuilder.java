/*
 * Carries the device status and location of a user in emergency as public fields, set through
 * setters or directly and read through getters. Nothing is parsed or checked, so location values
 * stay the strings they were given; unset numbers read 0, unset strings null and the charging flag
 * false.
 */
package obfuscated;

/**
 * Device status and origin location of a user in emergency, as received with the alert.
 */
public class EmrgAlertInfoBuilder {
    /**
     * userInEmrg and targetId have setters but no getters, so readers use these fields directly.
     */
    public String userInEmrg;
    public String targetId;
    public int batteryAvailability;
    public int cellSignalStrength;
    public int wifiSignalStrength;
    public boolean batteryCharging;
    public String cellId;
    /**
     * Accuracy, coordinates, cell and network codes, time stamp and altitude are strings, kept
     * exactly as set.
     */
    public String horizontalAccuracy;
    public String lac;
    public String latitude;
    public String longitude;
    public String mcc;
    public String mnc;
    public String timeStamp;
    public String verticalAccuracy;
    public String altitude;

    public void setUserInEmrg(String userInEmrg) { this.userInEmrg = userInEmrg; }

    public void setTargetId(String targetId) { this.targetId = targetId; }

    public void setBatteryAvailability(int batteryAvailability) { this.batteryAvailability = batteryAvailability; }

    /**
     * The getters are named apart from their fields: getBatteryLevel returns batteryAvailability,
     * getCellSignal and getWifiSignal the two signal strengths.
     */
    public int getBatteryLevel() { return batteryAvailability; }

    public void setCellSignalStrength(int cellSignalStrength) { this.cellSignalStrength = cellSignalStrength; }

    public int getCellSignal() { return cellSignalStrength; }

    public void setWifiSignalStrength(int wifiSignalStrength) { this.wifiSignalStrength = wifiSignalStrength; }

    public int getWifiSignal() { return wifiSignalStrength; }

    public void setBatteryCharging(boolean batteryCharging) { this.batteryCharging = batteryCharging; }

    /**
     * Returns batteryCharging, so true means the battery is charging, not that a battery is
     * present.
     */
    public boolean getBatteryStatus() { return batteryCharging; }

    public void setCellId(String cellId) { this.cellId = cellId; }

    public String getCellId() { return cellId; }

    public void setHorizontalAccuracy(String horizontalAccuracy) { this.horizontalAccuracy = horizontalAccuracy; }

    public String getHorizontalAccuracy() { return horizontalAccuracy; }

    public void setLac(String lac) { this.lac = lac; }

    public String getLac() { return lac; }

    public void setLatitude(String latitude) { this.latitude = latitude; }

    public String getLatitude() { return latitude; }

    public void setLongitude(String longitude) { this.longitude = longitude; }

    public String getLongitude() { return longitude; }

    public void setMcc(String mcc) { this.mcc = mcc; }

    public String getMcc() { return mcc; }

    public void setMnc(String mnc) { this.mnc = mnc; }

    public String getMnc() { return mnc; }

    public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }

    public String getTimeStamp() { return timeStamp; }

    public void setVerticalAccuracy(String verticalAccuracy) { this.verticalAccuracy = verticalAccuracy; }

    public String getVerticalAccuracy() { return verticalAccuracy; }

    public void setAltitude(String altitude) { this.altitude = altitude; }

    public String getAltitude() { return altitude; }
}
