// Stands in for the native push-to-talk engine's struct KN_EmergencyAlertInfo (SWIG proxy): it holds the values set on it.
package com.kn.jni;

/**
 * Nothing in this stub sets alertDeliveryInd, isAlertAck, updateReason or userNameInEmrg, so their
 * getters always give 0, 0, KN_EU_REASON_LOCATION and null; a SWIG proxy getter reads each field
 * from the native struct on each call, where native code may have written it.
 */
public class KN_EmergencyAlertInfo {
  private short alertDeliveryInd;
  private KN_EMERGENCY_ALERT_TYPE alertType = KN_EMERGENCY_ALERT_TYPE.swigToEnum(0);
  private String auId;
  private KN_EMERGENCY_CANCEL_REASON cancelReason = KN_EMERGENCY_CANCEL_REASON.swigToEnum(0);
  private String emrgTarget;
  private KN_EMERGENCY_TARGET_TYPE emrgTargetType = KN_EMERGENCY_TARGET_TYPE.swigToEnum(0);
  private short isAlertAck;
  private KN_DeviceStatusInfo sDeviceStatusInfo = new KN_DeviceStatusInfo();
  private KN_LocationInfo sEmrgOrgLocation = new KN_LocationInfo();
  private KN_EMERGENCY_START_REASON startReason = KN_EMERGENCY_START_REASON.swigToEnum(0);
  private KN_EMERGENCY_UPDATE_REASON updateReason = KN_EMERGENCY_UPDATE_REASON.KN_EU_REASON_LOCATION;
  private String userInEmrg;
  private String userNameInEmrg;

  public short getAlertDeliveryInd() {
    return alertDeliveryInd;
  }

  public void setAlertType(KN_EMERGENCY_ALERT_TYPE alertType) {
    this.alertType = alertType;
  }

  public KN_EMERGENCY_ALERT_TYPE getAlertType() {
    return alertType;
  }

  public void setAuId(String auId) {
    this.auId = auId;
  }

  public String getAuId() {
    return auId;
  }

  public void setCancelReason(KN_EMERGENCY_CANCEL_REASON cancelReason) {
    this.cancelReason = cancelReason;
  }

  public KN_EMERGENCY_CANCEL_REASON getCancelReason() {
    return cancelReason;
  }

  public void setEmrgTarget(String emrgTarget) {
    this.emrgTarget = emrgTarget;
  }

  public String getEmrgTarget() {
    return emrgTarget;
  }

  public void setEmrgTargetType(KN_EMERGENCY_TARGET_TYPE emrgTargetType) {
    this.emrgTargetType = emrgTargetType;
  }

  public KN_EMERGENCY_TARGET_TYPE getEmrgTargetType() {
    return emrgTargetType;
  }

  public short getIsAlertAck() {
    return isAlertAck;
  }

  public void setSDeviceStatusInfo(KN_DeviceStatusInfo sDeviceStatusInfo) {
    this.sDeviceStatusInfo = sDeviceStatusInfo;
  }

  public KN_DeviceStatusInfo getSDeviceStatusInfo() {
    return sDeviceStatusInfo;
  }

  public void setSEmrgOrgLocation(KN_LocationInfo sEmrgOrgLocation) {
    this.sEmrgOrgLocation = sEmrgOrgLocation;
  }

  public KN_LocationInfo getSEmrgOrgLocation() {
    return sEmrgOrgLocation;
  }

  public void setStartReason(KN_EMERGENCY_START_REASON startReason) {
    this.startReason = startReason;
  }

  public KN_EMERGENCY_START_REASON getStartReason() {
    return startReason;
  }

  public KN_EMERGENCY_UPDATE_REASON getUpdateReason() {
    return updateReason;
  }

  public void setUserInEmrg(String userInEmrg) {
    this.userInEmrg = userInEmrg;
  }

  public String getUserInEmrg() {
    return userInEmrg;
  }

  public String getUserNameInEmrg() {
    return userNameInEmrg;
  }
}
