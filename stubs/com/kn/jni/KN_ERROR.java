// Stands in for the native push-to-talk engine's enum KN_ERROR (SWIG proper-enum style, values in declaration order).
package com.kn.jni;

public enum KN_ERROR {
  KN_SUCCESS,
  KN_FAILURE;

  public final int swigValue() {
    return ordinal();
  }
}
