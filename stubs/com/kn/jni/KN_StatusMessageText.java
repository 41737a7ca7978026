// Stands in for the native push-to-talk engine's struct KN_StatusMessageText (SWIG proxy): it holds the values set on it.
package com.kn.jni;

public class KN_StatusMessageText {
  private KN_GenericString formText = new KN_GenericString();
  private KN_GenericString longDescText = new KN_GenericString();
  private KN_GenericString shortDescText = new KN_GenericString();

  public void setFormText(KN_GenericString formText) {
    this.formText = formText;
  }

  public KN_GenericString getFormText() {
    return formText;
  }

  public void setLongDescText(KN_GenericString longDescText) {
    this.longDescText = longDescText;
  }

  public KN_GenericString getLongDescText() {
    return longDescText;
  }

  public void setShortDescText(KN_GenericString shortDescText) {
    this.shortDescText = shortDescText;
  }

  public KN_GenericString getShortDescText() {
    return shortDescText;
  }
}
