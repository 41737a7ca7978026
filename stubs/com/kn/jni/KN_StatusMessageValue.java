// Stands in for the native push-to-talk engine's struct KN_StatusMessageValue (SWIG proxy): it holds the values set on it.
package com.kn.jni;

public class KN_StatusMessageValue {
  private int orderID;
  private int statusMsgID;
  private KN_StatusMessageText statusMsgText = new KN_StatusMessageText();
  private KN_STATUSMESSAGE_TYPE statusMsgType = KN_STATUSMESSAGE_TYPE.swigToEnum(0);

  public void setOrderID(int orderID) {
    this.orderID = orderID;
  }

  public int getOrderID() {
    return orderID;
  }

  public void setStatusMsgID(int statusMsgID) {
    this.statusMsgID = statusMsgID;
  }

  public int getStatusMsgID() {
    return statusMsgID;
  }

  public void setStatusMsgText(KN_StatusMessageText statusMsgText) {
    this.statusMsgText = statusMsgText;
  }

  public KN_StatusMessageText getStatusMsgText() {
    return statusMsgText;
  }

  public void setStatusMsgType(KN_STATUSMESSAGE_TYPE statusMsgType) {
    this.statusMsgType = statusMsgType;
  }

  public KN_STATUSMESSAGE_TYPE getStatusMsgType() {
    return statusMsgType;
  }
}
