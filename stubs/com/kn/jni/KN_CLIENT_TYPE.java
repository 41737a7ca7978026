// Stands in for the native push-to-talk engine's enum KN_CLIENT_TYPE (SWIG proper-enum style, values in declaration order).
package com.kn.jni;

public enum KN_CLIENT_TYPE {
  KN_HANDSET_CLIENT,
  KN_WIFI_ONLY_CLIENT,
  KN_CROSS_CARRIER_CLIENT
}
