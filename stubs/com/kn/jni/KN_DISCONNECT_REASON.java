// Stands in for the native push-to-talk engine's enum KN_DISCONNECT_REASON (SWIG proper-enum style, values in declaration order).
package com.kn.jni;

public enum KN_DISCONNECT_REASON {
  KN_DISCONNECT_REASON_NORMAL;

  public final int swigValue() {
    return ordinal();
  }
}
