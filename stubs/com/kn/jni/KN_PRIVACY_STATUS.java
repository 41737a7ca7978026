// Stands in for the native push-to-talk engine's enum KN_PRIVACY_STATUS (SWIG proper-enum style, values in declaration order).
package com.kn.jni;

public enum KN_PRIVACY_STATUS {
  KN_PRIV_STATUS_NONE,
  KN_PRIV_STATUS_CLEAR,
  KN_PRIV_STATUS_CODED;

  public final int swigValue() {
    return ordinal();
  }
}
