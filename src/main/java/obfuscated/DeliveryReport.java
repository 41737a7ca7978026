package obfuscated;

/**
 * Delivery counts of a broadcast group call.
 */
public class DeliveryReport {
    public int successCount;
    public int failureCount;

    public int getSuccessCount() { return successCount; }

    public int getFailureCount() { return failureCount; }

    public int getTotalCount() { return successCount + failureCount; }
}
