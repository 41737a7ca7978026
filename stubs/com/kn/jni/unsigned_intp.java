// Stands in for the native push-to-talk engine's SWIG unsigned int pointer: an out-parameter the engine writes.
package com.kn.jni;

public class unsigned_intp {
  long value;

  public long value() {
    return value;
  }

  public unsigned_intp cast() {
    return this;
  }
}
