// Stands in for the native push-to-talk engine's enum KN_FEATURE_SET_BITS: bit indexes in the active feature set, clear of those the app reads by number.
package com.kn.jni;

public enum KN_FEATURE_SET_BITS {
  FEATURE_HOOK_SIGNALLING(72),
  FEATURE_FULL_DUPLEX(73),
  FEATURE_PBX_FULL_DUPLEX(74),
  FEATURE_USER_PROFILE_MANAGMENT(75),
  FEATURE_USERLESS_MODE_SUPPORT(76),
  FEATURE_MESSAGE_ONLY(77),
  FEATURE_3GPP_GEO_FENCE(78),
  FEATURE_BLAST_TONE_MEMBER(79),
  FEATURE_ASTRO_CONVTL_FREQ_SELECT(80),
  FEATURE_ASTRO_CONVTL_PRIVACY_STATUS(82);

  private final int swigValue;

  KN_FEATURE_SET_BITS(int swigValue) {
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }
}
