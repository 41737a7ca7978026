// Stands in for the native push-to-talk engine's enum KN_STATUSMESSAGE_PARTICIPANT_TYPE (SWIG typesafe style); swigToEnum keeps unnamed values as given.
package com.kn.jni;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class KN_STATUSMESSAGE_PARTICIPANT_TYPE {
  private static final Map<Integer, KN_STATUSMESSAGE_PARTICIPANT_TYPE> byValue = new ConcurrentHashMap<>();
  public static final KN_STATUSMESSAGE_PARTICIPANT_TYPE KN_STATUSMESSAGE_PARTICIPANT_TYPE_INVALID = swigToEnum(-1);

  private final int swigValue;

  private KN_STATUSMESSAGE_PARTICIPANT_TYPE(int swigValue) {
    this.swigValue = swigValue;
  }

  public static KN_STATUSMESSAGE_PARTICIPANT_TYPE swigToEnum(int swigValue) {
    return byValue.computeIfAbsent(swigValue, KN_STATUSMESSAGE_PARTICIPANT_TYPE::new);
  }
}
