// Stands in for the native push-to-talk engine's enum KN_MCVDEO_PRIV_ANSWER_MODE (SWIG proper-enum style, values in declaration order).
package com.kn.jni;

public enum KN_MCVDEO_PRIV_ANSWER_MODE {
  KN_MC_VIDEO_PULL_ANSWER_MODE_AUTO
}
