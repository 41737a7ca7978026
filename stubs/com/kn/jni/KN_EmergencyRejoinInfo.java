// Stands in for the native push-to-talk engine's struct KN_EmergencyRejoinInfo (SWIG proxy): it holds the values set on it.
package com.kn.jni;

public class KN_EmergencyRejoinInfo {
  private String emrgTarget;
  private KN_EMERGENCY_TARGET_TYPE emrgTargetType = KN_EMERGENCY_TARGET_TYPE.swigToEnum(0);
  private short isUserInEmrg;

  public String getEmrgTarget() {
    return emrgTarget;
  }

  public KN_EMERGENCY_TARGET_TYPE getEmrgTargetType() {
    return emrgTargetType;
  }

  public short getIsUserInEmrg() {
    return isUserInEmrg;
  }
}
