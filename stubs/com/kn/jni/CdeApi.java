// Stands in for the native push-to-talk engine's SWIG module CdeApi as an idle engine: it accepts each request and answers KN_SUCCESS.
package com.kn.jni;

import android.util.Log;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each request here only logs and writes KN_SUCCESS into pErr. The alert and message calls draw
 * their ids from one counter they share, masked to 32 bits, so the first id is 1 and an id comes
 * back only after 2^32 calls.
 */
public class CdeApi {
  private static final String TAG = "CdeApi";
  // Ids the engine hands out for alerts and messages (unsigned int).
  private static final AtomicLong lastId = new AtomicLong();

  public static SWIGTYPE_p__KN_ERROR new_KN_ERROR() {
    return new SWIGTYPE_p__KN_ERROR();
  }

  // Frees what new_KN_ERROR allocated; here the garbage collector does that.
  public static void delete_KN_ERROR(SWIGTYPE_p__KN_ERROR pErr) {
  }

  public static int get_enum_KN_ERROR(SWIGTYPE_p__KN_ERROR pErr) {
    return pErr.value;
  }

  public static void KN_SendEmergencyAlert(String target, unsigned_intp alertId, KN_EmergencyAlertInfo info, SWIGTYPE_p__KN_ERROR pErr) {
    alertId.value = nextId();
    Log.d(TAG, "KN_SendEmergencyAlert " + info.getAlertType() + " to " + target + ", alert id " + alertId.value);
    pErr.value = KN_ERROR.KN_SUCCESS.swigValue();
  }

  public static void KN_UpdateCall(long callId, KN_CallSupplInfo info, SWIGTYPE_p__KN_ERROR pErr) {
    Log.d(TAG, "KN_UpdateCall " + callId + ": " + info.getESuppServCallType());
    pErr.value = KN_ERROR.KN_SUCCESS.swigValue();
  }

  public static void KN_EndCall(KN_CallDetail callDetail, SWIGTYPE_p__KN_ERROR pErr) {
    Log.d(TAG, "KN_EndCall " + callDetail);
    pErr.value = KN_ERROR.KN_SUCCESS.swigValue();
  }

  public static void KN_SendStatusMessage(String participant, KN_STATUSMESSAGE_PARTICIPANT_TYPE type, KN_StatusMessageValue message, unsigned_intp msgId, SWIGTYPE_p__KN_ERROR pErr) {
    msgId.value = nextId();
    Log.d(TAG, "KN_SendStatusMessage " + message.getStatusMsgID() + " to " + participant + ", message id " + msgId.value);
    pErr.value = KN_ERROR.KN_SUCCESS.swigValue();
  }

  public static void KN_SendLocationTrigger(KN_LOCATION_TRIGGER_IDS triggerId, SWIGTYPE_p__KN_ERROR pErr) {
    Log.d(TAG, "KN_SendLocationTrigger " + triggerId);
    pErr.value = KN_ERROR.KN_SUCCESS.swigValue();
  }

  public static void KN_StopLocationTracking(SWIGTYPE_p__KN_ERROR pErr) {
    Log.d(TAG, "KN_StopLocationTracking");
    pErr.value = KN_ERROR.KN_SUCCESS.swigValue();
  }

  public static void KN_CampToGroup(String groupId, short isAffiliationMode, SWIGTYPE_p__KN_ERROR pErr) {
    Log.d(TAG, "KN_CampToGroup " + groupId + ", affiliation mode " + isAffiliationMode);
    pErr.value = KN_ERROR.KN_SUCCESS.swigValue();
  }

  private static long nextId() {
    return lastId.incrementAndGet() & 0xFFFFFFFFL;
  }
}
