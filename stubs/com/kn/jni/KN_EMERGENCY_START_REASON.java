// Stands in for the native push-to-talk engine's enum KN_EMERGENCY_START_REASON (SWIG typesafe style); swigToEnum keeps unnamed values as given.
package com.kn.jni;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class KN_EMERGENCY_START_REASON {
  private static final Map<Integer, KN_EMERGENCY_START_REASON> byValue = new ConcurrentHashMap<>();

  private final int swigValue;

  private KN_EMERGENCY_START_REASON(int swigValue) {
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }

  public static KN_EMERGENCY_START_REASON swigToEnum(int swigValue) {
    return byValue.computeIfAbsent(swigValue, KN_EMERGENCY_START_REASON::new);
  }
}
