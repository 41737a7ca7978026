// Stands in for the native push-to-talk engine's JNI bridge: it accepts the events the app sends to the engine and logs them,
// and gives the engine's answers: the active feature set and emergency configuration as the engine's server provisions them
// (none until set), and its state, idle, since it never registers with a server.
package com.fenmezo.jni;

import android.util.Log;

import org.json.JSONObject;

public class JNIBridge {
  private static final String TAG = "JNIBridge";
  // The engine's state while it has not registered with a server.
  private static final int STATE_IDLE = 1;
  private static volatile String activeFeatureSet;
  private static volatile JSONObject emrgConfig;

  public static void receivedEvent(int eventId, long value) {
    Log.d(TAG, "event " + eventId + ": " + value);
  }

  public static void receivedEventString(int eventId, String data, String extra, long value) {
    Log.d(TAG, "event " + eventId + ": " + data + " " + extra + " " + value);
  }

  public static void receivedAlarmEvent(long timerId) {
    Log.d(TAG, "alarm " + timerId);
  }

  /** The active feature bits as a string of '0'/'1', bit 0 last; null until provisioned. */
  public static String getActiveFeatureSet() {
    return activeFeatureSet;
  }

  public static void setActiveFeatureSet(String featureSet) {
    activeFeatureSet = featureSet;
  }

  /** The emergency configuration; null until provisioned. */
  public static JSONObject getEmrgConfig() {
    return emrgConfig;
  }

  public static void setEmrgConfig(JSONObject config) {
    emrgConfig = config;
  }

  public static int getState() {
    return STATE_IDLE;
  }
}
