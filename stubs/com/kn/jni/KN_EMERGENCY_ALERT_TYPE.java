// Stands in for the native push-to-talk engine's enum KN_EMERGENCY_ALERT_TYPE (SWIG proper-enum style, values in declaration order).
package com.kn.jni;

public enum KN_EMERGENCY_ALERT_TYPE {
  KN_EA_TYPE_EMERGENCY_START,
  KN_EA_TYPE_EMERGENCY_CANCEL,
  KN_EA_TYPE_REMOTE_EMERGENCY_START,
  KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL,
  KN_EA_TYPE_EMERGENCY_UPDATE;

  public final int swigValue() {
    return ordinal();
  }

  public static KN_EMERGENCY_ALERT_TYPE swigToEnum(int swigValue) {
    KN_EMERGENCY_ALERT_TYPE[] all = values();
    if (swigValue >= 0 && swigValue < all.length) {
      return all[swigValue];
    }
    throw new IllegalArgumentException("No enum " + KN_EMERGENCY_ALERT_TYPE.class + " with value " + swigValue);
  }
}
