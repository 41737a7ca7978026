// Stands in for the native push-to-talk engine's enum KN_EMERGENCY_TARGET_TYPE (SWIG typesafe style); swigToEnum keeps unnamed values as given.
package com.kn.jni;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class KN_EMERGENCY_TARGET_TYPE {
  private static final Map<Integer, KN_EMERGENCY_TARGET_TYPE> byValue = new ConcurrentHashMap<>();
  public static final KN_EMERGENCY_TARGET_TYPE KN_ET_TYPE_CORP_GROUP = swigToEnum(1);

  private final int swigValue;

  private KN_EMERGENCY_TARGET_TYPE(int swigValue) {
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }

  public static KN_EMERGENCY_TARGET_TYPE swigToEnum(int swigValue) {
    return byValue.computeIfAbsent(swigValue, KN_EMERGENCY_TARGET_TYPE::new);
  }
}
