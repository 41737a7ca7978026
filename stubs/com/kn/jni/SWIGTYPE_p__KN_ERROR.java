// Stands in for the native push-to-talk engine's SWIG pointer to a KN_ERROR: the engine writes a call's result into it.
package com.kn.jni;

public class SWIGTYPE_p__KN_ERROR {
  int value = KN_ERROR.KN_SUCCESS.swigValue();
}
