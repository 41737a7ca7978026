// Stands in for the native push-to-talk engine's enum KN_IP_PREFERENCE_E (SWIG proper-enum style, values in declaration order).
package com.kn.jni;

public enum KN_IP_PREFERENCE_E {
  KN_IP_PREF_IPV4,
  KN_IP_PREF_IPV6
}
