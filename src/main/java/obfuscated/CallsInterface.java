package obfuscated;

import com.kn.jni.KN_CallDetail;

/**
 * The calls service (ServiceLocator key ENUM_CALLS_INTERFACE): call history and ending calls.
 */
public interface CallsInterface {
    /** History threads, one CallHistoryRecord each. */
    ElementCollection getCallHistory();

    ElementCollection getCallHistory(CallType callType);

    /** Every CallHistoryDetail of every thread. */
    ElementCollection getAllCallHistoryDetails();

    ElementCollection getCallHistoryDetails(String threadId);

    /** Frees the history objects once they were handed to the UI. */
    void clearHistory();

    void endCall(KN_CallDetail callDetail);

    void endCallById(String callId);

    boolean hasFloor();
}
