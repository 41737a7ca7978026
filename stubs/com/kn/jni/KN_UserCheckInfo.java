// Stands in for the native push-to-talk engine's struct KN_UserCheckInfo (SWIG proxy): it holds the values set on it.
package com.kn.jni;

public class KN_UserCheckInfo {
  private short bBatteryCharging;
  private short bEmergencyStatus;
  private int iBatteryAvailability;
  private int iCellSignalStrength;
  private int iWifiSignalStrength;
  private int reqInfoBit;
  private KN_LocationInfo stLocationInfo = new KN_LocationInfo();

  public short getBBatteryCharging() {
    return bBatteryCharging;
  }

  public short getBEmergencyStatus() {
    return bEmergencyStatus;
  }

  public int getIBatteryAvailability() {
    return iBatteryAvailability;
  }

  public int getICellSignalStrength() {
    return iCellSignalStrength;
  }

  public int getIWifiSignalStrength() {
    return iWifiSignalStrength;
  }

  public int getReqInfoBit() {
    return reqInfoBit;
  }

  public KN_LocationInfo getStLocationInfo() {
    return stLocationInfo;
  }
}
