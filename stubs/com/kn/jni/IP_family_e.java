// Stands in for the native push-to-talk engine's enum IP_family_e (SWIG proper-enum style, values in declaration order).
package com.kn.jni;

public enum IP_family_e {
  IPV4_CLASS,
  IPV6_CLASS
}
