// Stands in for the native push-to-talk engine's enum KN_GENERIC_API_ID (SWIG proper-enum style, values in declaration order).
package com.kn.jni;

public enum KN_GENERIC_API_ID {
  KN_GENERIC_API_ID_DEC_DB,
  KN_GENERIC_API_ID_DEV_POWEROFF_INDICATION;

  public final int swigValue() {
    return ordinal();
  }
}
