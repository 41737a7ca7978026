// Stands in for the native push-to-talk engine's struct KN_GenericString (SWIG proxy): it holds the values set on it.
package com.kn.jni;

public class KN_GenericString {
  private int bufLen;
  private int bufSize;
  private String pbuf;

  public void setBufLen(int bufLen) {
    this.bufLen = bufLen;
  }

  public int getBufLen() {
    return bufLen;
  }

  public void setBufSize(int bufSize) {
    this.bufSize = bufSize;
  }

  public void setPbuf(String pbuf) {
    this.pbuf = pbuf;
  }

  public String getPbuf() {
    return pbuf;
  }
}
