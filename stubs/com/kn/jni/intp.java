// Stands in for the native push-to-talk engine's SWIG int pointer: it reads the int the engine keeps at an address.
package com.kn.jni;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class intp {
  // The ints the engine stand-in has put at an address.
  static final Map<Long, Integer> memory = new ConcurrentHashMap<>();

  private final long swigCPtr;

  public intp(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public int value() {
    Integer value = memory.get(swigCPtr);
    if (value == null) {
      throw new IllegalStateException("No int at address " + swigCPtr);
    }
    return value;
  }
}
