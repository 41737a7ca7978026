// Stands in for the native push-to-talk engine's struct KN_CallDetail (SWIG proxy): it holds the values set on it.
package com.kn.jni;

public class KN_CallDetail {
  private long call_id;
  private KN_END_CALL_REASON_E endCallReason;
  private short releaseCall;

  public void setCall_id(long call_id) {
    this.call_id = call_id;
  }

  public void setEndCallReason(KN_END_CALL_REASON_E endCallReason) {
    this.endCallReason = endCallReason;
  }

  public void setReleaseCall(short releaseCall) {
    this.releaseCall = releaseCall;
  }
}
