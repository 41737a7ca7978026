/*
 * One call within a call history thread, held as public fields with plain getters; threadId names
 * the thread it belongs to.
 */
package obfuscated;

/**
 * One call of a call history thread.
 */
public class CallHistoryDetail implements Element {
    public String threadId;
    public long timeStamp;
    public long callDuration;
    public CallType callType;
    public CallDirection callDirection;
    public String originator;
    /**
     * Left null when the call has no delivery report.
     */
    public DeliveryReport deliveryReport;

    public String getThreadId() { return threadId; }

    public long getTimeStamp() { return timeStamp; }

    public long getCallDuration() { return callDuration; }

    public CallType getCallType() { return callType; }

    public CallDirection getCallDirection() { return callDirection; }

    public String getOriginator() { return originator; }

    /**
     * This is only a null check on deliveryReport, so getDeliveryReport returns null exactly when
     * this returns false.
     */
    public boolean hasDeliveryReport() { return deliveryReport != null; }

    public DeliveryReport getDeliveryReport() { return deliveryReport; }
}
