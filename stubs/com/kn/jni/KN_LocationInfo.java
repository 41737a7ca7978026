// Stands in for the native push-to-talk engine's struct KN_LocationInfo (SWIG proxy): it holds the values set on it.
package com.kn.jni;

/**
 * Here each field is a plain Java String, while a SWIG proxy reads and writes the native struct
 * through its pointer on every get and set.
 */
public class KN_LocationInfo {
  private String altitude;
  private String cellId;
  private String horiztlAccuracy;
  private String lac;
  private String latitude;
  private String longitude;
  private String mcc;
  private String mnc;
  private String timeStamp;
  private String verticalAccuracy;

  public void setAltitude(String altitude) {
    this.altitude = altitude;
  }

  public String getAltitude() {
    return altitude;
  }

  public void setCellId(String cellId) {
    this.cellId = cellId;
  }

  public String getCellId() {
    return cellId;
  }

  public void setHoriztlAccuracy(String horiztlAccuracy) {
    this.horiztlAccuracy = horiztlAccuracy;
  }

  public String getHoriztlAccuracy() {
    return horiztlAccuracy;
  }

  public void setLac(String lac) {
    this.lac = lac;
  }

  public String getLac() {
    return lac;
  }

  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  public String getLatitude() {
    return latitude;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  public String getLongitude() {
    return longitude;
  }

  public void setMcc(String mcc) {
    this.mcc = mcc;
  }

  public String getMcc() {
    return mcc;
  }

  public void setMnc(String mnc) {
    this.mnc = mnc;
  }

  public String getMnc() {
    return mnc;
  }

  public void setTimeStamp(String timeStamp) {
    this.timeStamp = timeStamp;
  }

  public String getTimeStamp() {
    return timeStamp;
  }

  public void setVerticalAccuracy(String verticalAccuracy) {
    this.verticalAccuracy = verticalAccuracy;
  }

  public String getVerticalAccuracy() {
    return verticalAccuracy;
  }
}
