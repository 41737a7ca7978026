// Stands in for the native push-to-talk engine's struct KN_CallHistRec (SWIG proxy): it holds the values set on it.
package com.kn.jni;

public class KN_CallHistRec {
  private KN_AstroConvtlHistInfo pAstroConvtlHistInfo;

  public KN_AstroConvtlHistInfo getPAstroConvtlHistInfo() {
    return pAstroConvtlHistInfo;
  }
}
