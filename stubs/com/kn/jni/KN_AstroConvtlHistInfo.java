// Stands in for the native push-to-talk engine's struct KN_AstroConvtlHistInfo (SWIG proxy): it holds the values set on it.
package com.kn.jni;

public class KN_AstroConvtlHistInfo {
  private KN_PRIVACY_STATUS ePrivacyStatus = KN_PRIVACY_STATUS.KN_PRIV_STATUS_NONE;
  private String frequencyName;
  private int iFreqID;

  public KN_PRIVACY_STATUS getEPrivacyStatus() {
    return ePrivacyStatus;
  }

  public String getFrequencyName() {
    return frequencyName;
  }

  public int getIFreqID() {
    return iFreqID;
  }
}
