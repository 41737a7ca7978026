// Stands in for the native push-to-talk engine's enum KN_SUPPL_SERV_CALL_TYPE (SWIG proper-enum style, values in declaration order).
package com.kn.jni;

public enum KN_SUPPL_SERV_CALL_TYPE {
  KN_SUPPL_SERV_CALL_TYPE_NONE,
  KN_SUPPL_SERV_CALL_TYPE_EMERGENCY,
  KN_SUPPL_SERV_CALL_TYPE_AMBIENT,
  KN_SUPPL_SERV_CALL_TYPE_DISCRETE,
  KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT,
  KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT,
  KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT_REJOIN,
  KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT_REJOIN;

  public final int swigValue() {
    return ordinal();
  }

  public static KN_SUPPL_SERV_CALL_TYPE swigToEnum(int swigValue) {
    KN_SUPPL_SERV_CALL_TYPE[] all = values();
    if (swigValue >= 0 && swigValue < all.length) {
      return all[swigValue];
    }
    throw new IllegalArgumentException("No enum " + KN_SUPPL_SERV_CALL_TYPE.class + " with value " + swigValue);
  }
}
