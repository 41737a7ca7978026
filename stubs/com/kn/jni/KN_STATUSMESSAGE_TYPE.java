// Stands in for the native push-to-talk engine's enum KN_STATUSMESSAGE_TYPE (SWIG proper-enum style, values in declaration order).
package com.kn.jni;

public enum KN_STATUSMESSAGE_TYPE {
  KN_STATUSMESSAGE_TYPE_INVALID,
  KN_STATUSMESSAGE_TYPE_INSTANT,
  KN_STATUSMESSAGE_TYPE_FORM;

  public static KN_STATUSMESSAGE_TYPE swigToEnum(int swigValue) {
    KN_STATUSMESSAGE_TYPE[] all = values();
    if (swigValue >= 0 && swigValue < all.length) {
      return all[swigValue];
    }
    throw new IllegalArgumentException("No enum " + KN_STATUSMESSAGE_TYPE.class + " with value " + swigValue);
  }
}
