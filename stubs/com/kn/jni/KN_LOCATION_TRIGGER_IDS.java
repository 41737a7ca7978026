// Stands in for the native push-to-talk engine's enum KN_LOCATION_TRIGGER_IDS (SWIG proper-enum style, values in declaration order).
package com.kn.jni;

public enum KN_LOCATION_TRIGGER_IDS {
  KN_LOCATION_TRIGGER_EMERG_ACTIVATED,
  KN_LOCATION_TRIGGER_EMERG_CLEARED
}
