// Stands in for the native push-to-talk engine's enum KN_APP_STATE (SWIG proper-enum style, values in declaration order).
package com.kn.jni;

public enum KN_APP_STATE {
  KN_APP_STATE_INVALID,
  KN_APP_NON_CALL_STATE_FOREGROUND,
  KN_APP_NON_CALL_STATE_BACKGROUND
}
