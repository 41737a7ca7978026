/*
 * Keeps call history in memory, newest first, and answers the CallsInterface and
 * CallHistoryService queries from it. addCall feeds the records and details. Each history query
 * copies the matching items into a new ElementList and keeps a reference to it until clearHistory
 * empties those lists. Ending a call goes to the engine through the CdeApi bindings, and the state
 * queries read POCMisc and GlobalSettingsAgent. The history methods share the lock on this object;
 * the call and state methods take none.
 */
package obfuscated;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_CallDetail;
import com.kn.jni.KN_END_CALL_REASON_E;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;

import java.util.ArrayList;
import java.util.List;

/** The calls service (ENUM_CALLS_INTERFACE): call history, ending calls and the current call state. */
public class CallsService implements CallsInterface, CallHistoryService {
    private static final String TAG = "CallsService";
    private final List<CallHistoryRecord> records = new ArrayList<>();
    private final List<CallHistoryDetail> details = new ArrayList<>();
    /** Collections handed to the UI since the last clearHistory. */
    private final List<ElementList> handedOut = new ArrayList<>();

    /** Stores a call the engine reports: its thread (replacing an older record of the thread) and its detail. */
    public synchronized void addCall(CallHistoryRecord record, CallHistoryDetail detail) {
        // Removes any older record whose thread id is non-null and equal to the new one, so each
        // thread keeps a single record; an older record with a null thread id is never removed.
        records.removeIf(old -> old.getThreadId() != null && old.getThreadId().equals(record.getThreadId()));
        records.add(0, record);
        if (detail != null) {
            // Details are not deduplicated, so every detail of a thread is kept, with the newest
            // at index 0.
            details.add(0, detail);
        }
    }

    private ElementList handOut(List<? extends Element> items) {
        ElementList list = new ElementList();
        for (Element item : items) {
            list.add(item);
        }
        // Tracked so that clearHistory can empty the list later; this tracking list grows with
        // each query until then.
        handedOut.add(list);
        return list;
    }

    @Override
    public synchronized ElementCollection getCallHistory() {
        return handOut(records);
    }

    @Override
    public synchronized ElementCollection getCallHistory(CallType callType) {
        List<CallHistoryRecord> matching = new ArrayList<>();
        for (CallHistoryRecord record : records) {
            // ENUM_ANY_CALL_TYPE matches every record; any other type must equal the record's
            // type.
            if (callType == CallType.ENUM_ANY_CALL_TYPE || record.getCallType() == callType) {
                matching.add(record);
            }
        }
        return handOut(matching);
    }

    @Override
    public synchronized ElementCollection getAllCallHistoryDetails() {
        return handOut(details);
    }

    @Override
    public synchronized ElementCollection getCallHistoryDetails(String threadId) {
        List<CallHistoryDetail> matching = new ArrayList<>();
        for (CallHistoryDetail detail : details) {
            // A null threadId matches no detail, so the result is an empty collection.
            if (threadId != null && threadId.equals(detail.getThreadId())) {
                matching.add(detail);
            }
        }
        return handOut(matching);
    }

    /** Empties the collections handed to the UI; the history itself stays. */
    @Override
    public synchronized void clearHistory() {
        for (ElementList list : handedOut) {
            // Each handed-out list is reset before its reference is dropped, so the UI's copies
            // stop yielding history items. With nothing handed out, this loop does nothing.
            list.iterator().reset();
        }
        handedOut.clear();
    }

    @Override
    public void endCall(KN_CallDetail callDetail) {
        // The error struct lives in native memory, and the finally block deletes it even if
        // KN_EndCall throws.
        SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
        try {
            CdeApi.KN_EndCall(callDetail, error);
            LogHelper.logDebug(TAG, "endCall: result " + CdeApi.get_enum_KN_ERROR(error));
        } finally {
            CdeApi.delete_KN_ERROR(error);
        }
    }

    @Override
    public void endCallById(String callId) {
        KN_CallDetail callDetail = new KN_CallDetail();
        try {
            // The id " 42 " is trimmed and sent as 42. A non-numeric id such as "abc" is only
            // logged, and nothing is sent. A null callId throws.
            callDetail.setCall_id(Long.parseLong(callId.trim()));
        } catch (NumberFormatException e) {
            LogHelper.logDebug(TAG, "endCallById: not a call id: " + callId);
            return;
        }
        callDetail.setEndCallReason(KN_END_CALL_REASON_E.KN_END_CALL_REASON_NORMAL);
        callDetail.setReleaseCall((short) 0);
        endCall(callDetail);
    }

    /** True while this client holds the floor (the right to talk) in the current call. */
    @Override
    public boolean hasFloor() {
        return POCMisc.getInstance().getFloorStatus() == FloorStatus.ENUM_FLOOR_GRANTED;
    }

    @Override
    public synchronized int getHistoryCount() {
        return records.size();
    }

    @Override
    public boolean isActive() {
        // Counts as active from call setup onwards, not only once the call is in progress.
        return GlobalSettingsAgent.callSetupInProgress || GlobalSettingsAgent.isCallInProgress();
    }

    @Override
    public boolean isCallActive() {
        return POCMisc.getInstance().isActiveCall();
    }

    /** True while the engine's transport is connected. */
    @Override
    public boolean isConnected() {
        return GlobalSettingsAgent.getInstance().isCdeTransportConnected();
    }
}
