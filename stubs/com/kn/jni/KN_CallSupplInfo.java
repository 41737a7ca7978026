// Stands in for the native push-to-talk engine's struct KN_CallSupplInfo (SWIG proxy): it holds the values set on it.
package com.kn.jni;

public class KN_CallSupplInfo {
  private String emrgCancelledBy;
  private KN_SUPPL_SERV_CALL_TYPE eSuppServCallType = KN_SUPPL_SERV_CALL_TYPE.swigToEnum(0);
  private short isHotMicReq;
  private KN_GroupAstroConvtlChangeInfo pAstroConvtlInfo;
  private KN_LocationInfo sEmrgOrgLocation = new KN_LocationInfo();
  private String userInEmrg;

  public void setEmrgCancelledBy(String emrgCancelledBy) {
    this.emrgCancelledBy = emrgCancelledBy;
  }

  public String getEmrgCancelledBy() {
    return emrgCancelledBy;
  }

  public void setESuppServCallType(KN_SUPPL_SERV_CALL_TYPE eSuppServCallType) {
    this.eSuppServCallType = eSuppServCallType;
  }

  public KN_SUPPL_SERV_CALL_TYPE getESuppServCallType() {
    return eSuppServCallType;
  }

  public void setIsHotMicReq(short isHotMicReq) {
    this.isHotMicReq = isHotMicReq;
  }

  /**
   * Always null in this stub, since nothing here sets pAstroConvtlInfo; a SWIG proxy getter reads
   * the pointer from the native struct on each call, so it gives whatever native code stored
   * there.
   */
  public KN_GroupAstroConvtlChangeInfo getPAstroConvtlInfo() {
    return pAstroConvtlInfo;
  }

  public void setSEmrgOrgLocation(KN_LocationInfo sEmrgOrgLocation) {
    this.sEmrgOrgLocation = sEmrgOrgLocation;
  }

  public void setUserInEmrg(String userInEmrg) {
    this.userInEmrg = userInEmrg;
  }

  public String getUserInEmrg() {
    return userInEmrg;
  }
}
