// Stands in for the native push-to-talk engine's enum KN_END_CALL_REASON_E (SWIG proper-enum style, values in declaration order).
package com.kn.jni;

public enum KN_END_CALL_REASON_E {
  KN_END_CALL_REASON_NORMAL
}
