// Stands in for the native push-to-talk engine's enum KN_VIDEO_TRANSMISSION_STATUS (SWIG proper-enum style, values in declaration order).
package com.kn.jni;

public enum KN_VIDEO_TRANSMISSION_STATUS {
  KN_TRANSMISSION_UNKNOWN
}
