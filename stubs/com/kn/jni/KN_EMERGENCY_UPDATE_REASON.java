// Stands in for the native push-to-talk engine's enum KN_EMERGENCY_UPDATE_REASON (SWIG proper-enum style, values in declaration order).
package com.kn.jni;

public enum KN_EMERGENCY_UPDATE_REASON {
  KN_EU_REASON_LOCATION;

  public final int swigValue() {
    return ordinal();
  }
}
