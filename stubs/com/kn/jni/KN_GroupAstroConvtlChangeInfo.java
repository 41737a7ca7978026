// Stands in for the native push-to-talk engine's struct KN_GroupAstroConvtlChangeInfo (SWIG proxy): it holds the values set on it.
package com.kn.jni;

public class KN_GroupAstroConvtlChangeInfo {
  private KN_PRIVACY_STATUS ePrivacyStatus = KN_PRIVACY_STATUS.KN_PRIV_STATUS_NONE;
  private int iFreqID;

  public KN_PRIVACY_STATUS getEPrivacyStatus() {
    return ePrivacyStatus;
  }

  public int getIFreqID() {
    return iFreqID;
  }
}
