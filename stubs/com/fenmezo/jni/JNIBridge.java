// Stands in for the native push-to-talk engine's JNI bridge: it accepts the events the app sends to the engine and logs them.
package com.fenmezo.jni;

import android.util.Log;

public class JNIBridge {
  private static final String TAG = "JNIBridge";

  public static void receivedEvent(int eventId, long value) {
    Log.d(TAG, "event " + eventId + ": " + value);
  }

  public static void receivedEventString(int eventId, String data, String extra, long value) {
    Log.d(TAG, "event " + eventId + ": " + data + " " + extra + " " + value);
  }

  public static void receivedAlarmEvent(long timerId) {
    Log.d(TAG, "alarm " + timerId);
  }
}
