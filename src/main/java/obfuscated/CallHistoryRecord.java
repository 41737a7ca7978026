/*
 * One call history thread, held as public fields with plain getters. It covers the originator and
 * the called party, each with a name and an id, and keeps participant names and ids in two
 * separate arrays.
 */
package obfuscated;

import org.json.JSONObject;

/**
 * One call history thread (the latest call with a party or group), from CallsInterface.
 */
public class CallHistoryRecord implements Element {
    public String id;
    public String threadId;
    public long callId;
    public long timeStamp;
    public CallType callType;
    public CallDirection direction;
    public String originator;
    public String originatorId;
    public String calledParty;
    public String calledPartyId;
    public String groupName;
    public String phoneNumber;
    public String smValue;
    public String[] participantNames;
    public String[] participantIds;
    /**
     * Filled at construction from JsonObjectData.getAstroConvtlCallJson(), so a record has
     * frequency data even when no caller assigns this field.
     */
    public JSONObject freqData = JsonObjectData.getAstroConvtlCallJson();

    public String getId() { return id; }

    public String getThreadId() { return threadId; }

    public long getCallId() { return callId; }

    public long getTimeStamp() { return timeStamp; }

    public CallType getCallType() { return callType; }

    public CallDirection getDirection() { return direction; }

    public String getOriginator() { return originator; }

    public String getOriginatorId() { return originatorId; }

    public String getCalledParty() { return calledParty; }

    public String getCalledPartyId() { return calledPartyId; }

    public String getGroupName() { return groupName; }

    public String getPhoneNumber() { return phoneNumber; }

    public String getSmValue() { return smValue; }

    /**
     * Both participant getters return the stored array itself, so a caller that changes an element
     * changes the record.
     */
    public String[] getParticipantNames() { return participantNames; }

    public String[] getParticipantIds() { return participantIds; }

    /** {"freqData": {...}}; the inner object is empty unless the call was astro conventional. */
    public JSONObject getFreqData() { return freqData; }
}
