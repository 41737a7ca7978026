// Stands in for the native push-to-talk engine's struct KN_DeviceStatusInfo (SWIG proxy): it holds the values set on it.
package com.kn.jni;

/**
 * Each getter returns what its setter last stored, or zero before any set, and no value is
 * range-checked.
 */
public class KN_DeviceStatusInfo {
  private int batteryAvailability;
  private short batteryCharging;
  private int cellSignalStrength;
  private int wifiSignalStrength;

  public void setBatteryAvailability(int batteryAvailability) {
    this.batteryAvailability = batteryAvailability;
  }

  public int getBatteryAvailability() {
    return batteryAvailability;
  }

  public void setBatteryCharging(short batteryCharging) {
    this.batteryCharging = batteryCharging;
  }

  public short getBatteryCharging() {
    return batteryCharging;
  }

  public void setCellSignalStrength(int cellSignalStrength) {
    this.cellSignalStrength = cellSignalStrength;
  }

  public int getCellSignalStrength() {
    return cellSignalStrength;
  }

  public void setWifiSignalStrength(int wifiSignalStrength) {
    this.wifiSignalStrength = wifiSignalStrength;
  }

  public int getWifiSignalStrength() {
    return wifiSignalStrength;
  }
}
