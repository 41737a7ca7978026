// Stands in for the native push-to-talk engine's SWIG void pointer, as the engine hands it to a callback.
package com.kn.jni;

public class SWIGTYPE_p_void {
  private long swigCPtr;

  public static long getCPtr(SWIGTYPE_p_void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
